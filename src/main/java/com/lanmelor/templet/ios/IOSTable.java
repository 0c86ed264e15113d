/*
 * Holds a table element of a label layout: placement, size, row and column counts, two flags, a
 * view tag and type, and two strings for grid and item-size data. Each field can be read or
 * written either directly or through its getter and setter, and both paths reach the same field.
 * Nothing here checks that rows and columns agree with the two strings.
 */
package com.lanmelor.templet.ios;

public class IOSTable {
    public int columns;
    /**
     * Read through isCoveredGird, following the bean naming rule for boolean getters.
     */
    public boolean coveredGird;
    public float height;
    public int rows;
    public boolean sigleSelect;
    public String viewTag;
    public int viewType;
    public float width;
    public float x;
    public float y;

    /**
     * Kept as one raw String; this class never parses it or checks it against rows or columns.
     */
    public String arrayGirdInfo;

    /**
     * Also stored unparsed, and toString prints it between single quotes.
     */
    public String arrayItemsSize;

    /**
     * Returns the public field directly, so a value written to the field is returned here
     * unchanged.
     */
    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public boolean isCoveredGird() {
        return coveredGird;
    }

    public void setCoveredGird(boolean coveredGird) {
        this.coveredGird = coveredGird;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public boolean isSigleSelect() {
        return sigleSelect;
    }

    public void setSigleSelect(boolean sigleSelect) {
        this.sigleSelect = sigleSelect;
    }

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getArrayGirdInfo() {
        return arrayGirdInfo;
    }

    public void setArrayGirdInfo(String arrayGirdInfo) {
        this.arrayGirdInfo = arrayGirdInfo;
    }

    public String getArrayItemsSize() {
        return arrayItemsSize;
    }

    public void setArrayItemsSize(String arrayItemsSize) {
        this.arrayItemsSize = arrayItemsSize;
    }

    @Override
    public String toString() {
        // Renders all twelve fields, quoting the view tag and both grid strings; a null in any of
        // these prints as null.
        return "IOSTable{" +
                "columns=" + columns +
                ", coveredGird=" + coveredGird +
                ", height=" + height +
                ", rows=" + rows +
                ", sigleSelect=" + sigleSelect +
                ", viewTag='" + viewTag + '\'' +
                ", viewType=" + viewType +
                ", width=" + width +
                ", x=" + x +
                ", y=" + y +
                ", arrayGirdInfo='" + arrayGirdInfo + '\'' +
                ", arrayItemsSize='" + arrayItemsSize + '\'' +
                '}';
    }
}
