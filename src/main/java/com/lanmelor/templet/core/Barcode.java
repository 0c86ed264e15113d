/*
 * Holds one barcode item's code type and text position with its row id. The fields are public and
 * also mirrored by getter/setter pairs, and copy gives an id-less duplicate.
 */
package com.lanmelor.templet.core;

import java.io.Serializable;

/**
 * Entity mapped to table "BARCODE": a 1-D or QR code's settings. codeType 0-6 = Constant.CODABAR..ITF, 20 = QR; textLocation 0 none, 1 above, 2 below.
 */
public class Barcode implements Serializable {

    private Long id;
    public int codeType;
    public int textLocation;

    /**
     * Sets all three columns, including id.
     */
    public Barcode(Long id, int codeType, int textLocation) {
        this.id = id;
        this.codeType = codeType;
        this.textLocation = textLocation;
    }

    public Barcode() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCodeType() {
        return this.codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getTextLocation() {
        return this.textLocation;
    }

    public void setTextLocation(int textLocation) {
        this.textLocation = textLocation;
    }

    /** Copies everything except id. */
    public Barcode copy() {
        // id stays null, so the copy is not tied to the source's row.
        Barcode barcode = new Barcode();
        barcode.codeType = codeType;
        barcode.textLocation = textLocation;
        return barcode;
    }

    @Override
    public String toString() {
        // Includes id, which copy leaves null, so a copy and its source can be told apart in logs.
        return "Barcode{" +
                "id=" + id +
                ", codeType=" + codeType +
                ", textLocation=" + textLocation +
                '}';
    }
}
