/*
 * Callback contract whose single method receives an int index.
 */
package com.ralvivo.labelprinter.bluetooth.yp11;

public interface PrintImgInterface {

    void index(int i);
}
