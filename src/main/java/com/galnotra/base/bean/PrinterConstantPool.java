package com.galnotra.base.bean;

public class PrinterConstantPool {
    /**
     * Reply timeout in ms for tasks queued without a callback.
     */
    public static int PTINT_TIME_OUT = 3000;
}
