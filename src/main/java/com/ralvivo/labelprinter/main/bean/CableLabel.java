/*
 * Holds a tail direction as a string and a tail length as an int; tailLength reads 0 until it is
 * set.
 */
package com.ralvivo.labelprinter.main.bean;

public class CableLabel {
    private String tailDirection;
    private int tailLength;

    public String getTailDirection() {
        return tailDirection;
    }

    public void setTailDirection(String tailDirection) {
        this.tailDirection = tailDirection;
    }

    public int getTailLength() {
        return tailLength;
    }

    public void setTailLength(int tailLength) {
        this.tailLength = tailLength;
    }

}
