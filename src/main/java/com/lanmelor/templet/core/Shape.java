/*
 * Holds a shape or line item's outline settings with its row id. The fields are public and
 * mirrored by getter/setter pairs, and copy gives an id-less duplicate.
 */
package com.lanmelor.templet.core;

import java.io.Serializable;

/**
 * Entity mapped to table "SHAPE": shape 0-5 (Constant.SHAPE_*) for type 5, LINE_H/LINE_S for type 6 lines; lineType 0 solid, 1 dashed.
 */
public class Shape implements Serializable {

    private Long id;
    public int shape;
    public int lineType;
    /**
     * Stored as a float with no bounds check here.
     */
    public float lineWidth;

    /**
     * Arguments follow column order, id first.
     */
    public Shape(Long id, int shape, int lineType, float lineWidth) {
        this.id = id;
        this.shape = shape;
        this.lineType = lineType;
        this.lineWidth = lineWidth;
    }

    public Shape() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getShape() {
        return this.shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getLineType() {
        return this.lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Copies everything except id. */
    public Shape copy() {
        // id stays null, so the copy is not tied to the source's row.
        Shape s = new Shape();
        s.shape = shape;
        s.lineType = lineType;
        s.lineWidth = lineWidth;
        return s;
    }

    @Override
    public String toString() {
        // Prints id along with the three settings, so a copy shows id=null.
        return "Shape{" +
                "id=" + id +
                ", shape=" + shape +
                ", lineType=" + lineType +
                ", lineWidth=" + lineWidth +
                '}';
    }
}
