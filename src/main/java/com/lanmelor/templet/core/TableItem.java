/*
 * A plain data holder for one table cell. It keeps its position and size in int pixels-style
 * fields, its grid coordinates, merge state, selection flags and text. All fields except the two
 * ids are public, so callers may read and write them directly or through the getters and setters;
 * both routes touch the same storage. copy() produces a detached duplicate for editing or pasting.
 */
package com.lanmelor.templet.core;

import java.io.Serializable;

/**
 * Entity mapped to table "TABLE_ITEM": one cell of a table, linked to its TableDB by tableItemId. mergeId -1 means not merged.
 */
public class TableItem implements Serializable {

    /**
     * Null until a value is assigned; the no-argument constructor and copy() both leave it null.
     */
    private Long id;
    /**
     * Also null after copy(), so a duplicated cell belongs to no table until this is set.
     */
    private Long tableItemId;
    public int left;
    public int top;
    public int width;
    public int height;
    /**
     * right and bottom are stored as given, not computed from left + width or top + height, so
     * nothing keeps them in step when left, top, width or height change.
     */
    public int right;
    public int bottom;
    public int row;
    public int col;
    public int rowNum;
    public int colNum;
    /**
     * The default of -1 applies only through the no-argument constructor; the full constructor
     * overwrites it with whatever mergeId the caller passes.
     */
    public int mergeId = -1;
    public boolean isSelected;
    public boolean isMerge;
    public boolean isMulti;
    public String content;

    /**
     * Assigns every field, ids included, in parameter order; swapping two ints of the same type
     * here compiles silently, so argument order must match exactly.
     */
    public TableItem(Long id, Long tableItemId, int left, int top, int width, int height, int right, int bottom, int row, int col, int rowNum, int colNum, int mergeId, boolean isSelected, boolean isMerge, boolean isMulti, String content) {
        this.id = id;
        this.tableItemId = tableItemId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.right = right;
        this.bottom = bottom;
        this.row = row;
        this.col = col;
        this.rowNum = rowNum;
        this.colNum = colNum;
        this.mergeId = mergeId;
        this.isSelected = isSelected;
        this.isMerge = isMerge;
        this.isMulti = isMulti;
        this.content = content;
    }

    /**
     * Leaves ids and content null, all ints 0 except mergeId at -1, and all flags false.
     */
    public TableItem() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTableItemId() {
        return this.tableItemId;
    }

    public void setTableItemId(Long tableItemId) {
        this.tableItemId = tableItemId;
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRight() {
        return this.right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getRow() {
        return this.row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return this.col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getRowNum() {
        return this.rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getColNum() {
        return this.colNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public int getMergeId() {
        return this.mergeId;
    }

    public void setMergeId(int mergeId) {
        this.mergeId = mergeId;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean getIsMerge() {
        return this.isMerge;
    }

    public void setIsMerge(boolean isMerge) {
        this.isMerge = isMerge;
    }

    public boolean getIsMulti() {
        return this.isMulti;
    }

    public void setIsMulti(boolean isMulti) {
        this.isMulti = isMulti;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Copies everything except id and tableItemId. */
    public TableItem copy() {
        // Built through the no-argument constructor, so id and tableItemId stay null rather than
        // being carried over.
        TableItem item = new TableItem();
        item.left = left;
        item.top = top;
        item.width = width;
        item.height = height;
        item.right = right;
        item.bottom = bottom;
        item.row = row;
        item.col = col;
        item.rowNum = rowNum;
        item.colNum = colNum;
        item.mergeId = mergeId;
        item.isSelected = isSelected;
        item.isMerge = isMerge;
        item.isMulti = isMulti;
        // The String reference is shared, but strings are immutable, so changing one item's
        // content later cannot alter the other's.
        item.content = content;
        return item;
    }

    @Override
    public String toString() {
        // Leaves out tableItemId, right, bottom, rowNum, colNum, isSelected and isMulti.
        return "TableItem{" +
                "id=" + id +
                ", row=" + row +
                ", col=" + col +
                ", left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                ", mergeId=" + mergeId +
                ", isMerge=" + isMerge +
                ", content='" + content + '\'' +
                '}';
    }
}
