/*
 * PrintUtil calls ok() to request the next page and timeOut() when a reply comes back null.
 */
package com.ralvivo.labelprinter.bluetooth.yp11;

public interface TimeOutInterface {

    void timeOut();

    void ok();
}
