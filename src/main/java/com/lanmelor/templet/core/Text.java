/*
 * Serializable font settings for a text element: size, font type, colour, spacing, alignment
 * (sort), line spacing (hang), three style flags and an insert location, plus a database id. The
 * full constructor and accessors map fields one to one. copy() gives Item.copyOne an independent
 * instance so that editing one element's text style does not change another's.
 */
package com.lanmelor.templet.core;

public class Text implements java.io.Serializable {

    private Long id;

    /** 字体大小 */
    public int size;

    /** 字体类型 */
    public String fontType;

    /** 字体颜色 */
    public int color;

    /** 字体间距 */
    public float spacing;

    /** 左中右置顶 */
    public int sort;

    /** 字体行距 */
    public float hang;

    /** 字体加粗 */
    public boolean B;

    /** 字体下划线 */
    public boolean U;

    /** 字体斜体 */
    public boolean I;

    /** 插入的位置 */
    public int location;

    public Text(Long id, int size, String fontType, int color, float spacing, int sort, float hang, boolean bold, boolean underline, boolean italic, int location) {
        this.id = id;
        this.size = size;
        this.fontType = fontType;
        this.color = color;
        this.spacing = spacing;
        this.sort = sort;
        this.hang = hang;
        this.B = bold;
        this.U = underline;
        this.I = italic;
        this.location = location;
    }

    /**
     * Leaves the numeric fields at 0, the flags false and fontType null; Item creates its default
     * text part through this constructor.
     */
    public Text() {
    }


    /**
     * Prints fontType without quotes, unlike the String fields in the other classes' toString, so
     * a null font and the text "null" look the same here.
     */
    @Override
    public String toString() {
        return "Text{" +
                "id=" + id +
                ", size=" + size +
                ", fontType=" + fontType +
                ", color=" + color +
                ", spacing=" + spacing +
                ", sort=" + sort +
                ", hang=" + hang +
                ", B=" + B +
                ", U=" + U +
                ", I=" + I +
                ", location=" + location +
                '}';
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getFontType() {
        return this.fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSpacing() {
        return this.spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public float getHang() {
        return this.hang;
    }

    public void setHang(float hang) {
        this.hang = hang;
    }

    public boolean getB() {
        return this.B;
    }

    public void setB(boolean bold) {
        this.B = bold;
    }

    public boolean getU() {
        return this.U;
    }

    public void setU(boolean underline) {
        this.U = underline;
    }

    public boolean getI() {
        return this.I;
    }

    public void setI(boolean italic) {
        this.I = italic;
    }

    public int getLocation() {
        return this.location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * Copies every style field but not id, so the duplicate starts with a null id. fontType is a
     * String, so sharing the reference is enough to keep the two instances independent.
     */
    public Text copy() {
        Text currentText = new Text();
        currentText.size = size;
        currentText.color = color;
        currentText.B = B;
        currentText.fontType = fontType;
        currentText.I = I;
        currentText.U = U;
        currentText.sort = sort;
        currentText.location = location;
        currentText.spacing = spacing;
        currentText.hang = hang;
        return currentText;
    }
}
