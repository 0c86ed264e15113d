/*
 * Holds one cell of a table element: its row and column index, its row and column span, a merge
 * flag, its content with font and text-style settings, two width and height pairs, and a numeric
 * view tag. Every field is public and also has a getter and setter, and both routes reach the same
 * field. No method here validates spans against the table, keeps the two size pairs consistent or
 * computes anything; values pass through as given, so zero or negative indexes, spans or sizes are
 * stored unchanged.
 */
package com.lanmelor.templet.ios;

public class IOSTableItem {

    public boolean autoSwap;
    /**
     * A plain int index; no bounds are checked against the owning table's column count.
     */
    public int colum;
    public String content;
    /**
     * Span across columns; paired with crossRow below, neither is tied to isMerger by any code
     * here.
     */
    public int crossColum;
    public int crossRow;
    public String fontName;
    /**
     * Its getter is isMerger and its setter is setMerger, following the bean naming rule for
     * booleans.
     */
    public boolean isMerger;
    /**
     * Two size pairs are kept, item and origin; nothing in this class converts between them or
     * checks that they match.
     */
    public float itemHeight;
    public float itemWidth;
    public int lbAlignment;
    public int lbColumSpace;
    public float lbFontSize;
    public boolean lbIsHeigWeight;
    public boolean lbIsLine;
    public boolean lbIsQinxie;
    public int lbRowSpace;
    /**
     * Stored as an int code, with no meaning given to its values in this class.
     */
    public int lbTextDirection;
    public float originHeight;
    public float originWidth;
    public int row;
    /**
     * Stored as a long here, while the other element classes in this package keep viewTag as a
     * String.
     */
    public long viewTag;

    public boolean isAutoSwap() {
        return autoSwap;
    }

    public void setAutoSwap(boolean autoSwap) {
        this.autoSwap = autoSwap;
    }

    public int getColum() {
        return colum;
    }

    public void setColum(int colum) {
        this.colum = colum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCrossColum() {
        return crossColum;
    }

    public void setCrossColum(int crossColum) {
        this.crossColum = crossColum;
    }

    public int getCrossRow() {
        return crossRow;
    }

    public void setCrossRow(int crossRow) {
        this.crossRow = crossRow;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * The method and the field share the name isMerger, which Java allows because fields and
     * methods live in separate namespaces.
     */
    public boolean isMerger() {
        return isMerger;
    }

    /**
     * The parameter is named merger, so the plain assignment reaches the field without needing
     * this.
     */
    public void setMerger(boolean merger) {
        isMerger = merger;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    public float getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getLbAlignment() {
        return lbAlignment;
    }

    public void setLbAlignment(int lbAlignment) {
        this.lbAlignment = lbAlignment;
    }

    public int getLbColumSpace() {
        return lbColumSpace;
    }

    public void setLbColumSpace(int lbColumSpace) {
        this.lbColumSpace = lbColumSpace;
    }

    public float getLbFontSize() {
        return lbFontSize;
    }

    public void setLbFontSize(float lbFontSize) {
        this.lbFontSize = lbFontSize;
    }

    public boolean isLbIsHeigWeight() {
        return lbIsHeigWeight;
    }

    public void setLbIsHeigWeight(boolean lbIsHeigWeight) {
        this.lbIsHeigWeight = lbIsHeigWeight;
    }

    public boolean isLbIsLine() {
        return lbIsLine;
    }

    public void setLbIsLine(boolean lbIsLine) {
        this.lbIsLine = lbIsLine;
    }

    public boolean isLbIsQinxie() {
        return lbIsQinxie;
    }

    public void setLbIsQinxie(boolean lbIsQinxie) {
        this.lbIsQinxie = lbIsQinxie;
    }

    public int getLbRowSpace() {
        return lbRowSpace;
    }

    public void setLbRowSpace(int lbRowSpace) {
        this.lbRowSpace = lbRowSpace;
    }

    public int getLbTextDirection() {
        return lbTextDirection;
    }

    public void setLbTextDirection(int lbTextDirection) {
        this.lbTextDirection = lbTextDirection;
    }

    public float getOriginHeight() {
        return originHeight;
    }

    public void setOriginHeight(float originHeight) {
        this.originHeight = originHeight;
    }

    public float getOriginWidth() {
        return originWidth;
    }

    public void setOriginWidth(float originWidth) {
        this.originWidth = originWidth;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Returns the primitive long, so an unset tag reads as 0 rather than null.
     */
    public long getViewTag() {
        return viewTag;
    }

    public void setViewTag(long viewTag) {
        this.viewTag = viewTag;
    }

    @Override
    public String toString() {
        // Renders every field; only content and fontName are quoted, and viewTag prints as a
        // number.
        return "IOSTableItem{" +
                "autoSwap=" + autoSwap +
                ", colum=" + colum +
                ", content='" + content + '\'' +
                ", crossColum=" + crossColum +
                ", crossRow=" + crossRow +
                ", fontName='" + fontName + '\'' +
                ", isMerger=" + isMerger +
                ", itemHeight=" + itemHeight +
                ", itemWidth=" + itemWidth +
                ", lbAlignment=" + lbAlignment +
                ", lbColumSpace=" + lbColumSpace +
                ", lbFontSize=" + lbFontSize +
                ", lbIsHeigWeight=" + lbIsHeigWeight +
                ", lbIsLine=" + lbIsLine +
                ", lbIsQinxie=" + lbIsQinxie +
                ", lbRowSpace=" + lbRowSpace +
                ", lbTextDirection=" + lbTextDirection +
                ", originHeight=" + originHeight +
                ", originWidth=" + originWidth +
                ", row=" + row +
                ", viewTag=" + viewTag +
                '}';
    }
}
