package com.ralvivo.labelprinter.bluetooth.yp11;

/**
 * One image of a {@link PrintData} job.
 */
public class ImgBean {
}
