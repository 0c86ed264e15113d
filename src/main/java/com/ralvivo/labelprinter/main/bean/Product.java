package com.ralvivo.labelprinter.main.bean;

/**
 * One product slot of a NewLabelItemBean: index picks the ProductInfo field (0-9) shown there,
 * type 1 and 2 are barcodes, position is in label units.
 */
public class Product {
    public int index;
    public int type;
    public Position position;
    private float fontsize;

    public float getFontsize() {
        return fontsize;
    }

    public void setFontsize(float fontsize) {
        this.fontsize = fontsize;
    }

    public static class Position {
        public float x;
        public float y;
        public float width;
        public float height;
    }
}
