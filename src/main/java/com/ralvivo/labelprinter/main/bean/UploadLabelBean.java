/*
 * Holds a label's name, category id, device type, int width and length, and a picture string, all
 * of them fields that LabelItemBean also has.
 */
package com.ralvivo.labelprinter.main.bean;

/**
 * Unlike LabelItemBean it has no id field and no paper, rotation, tail, en13 or edit settings, so
 * only these six values are carried.
 */
public class UploadLabelBean {
    private String labelName;
    private int categoryId;
    private String deviceType;
    private int labelWidth;
    private int labelLength;
    private String picture;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public int getLabelLength() {
        return labelLength;
    }

    public void setLabelLength(int labelLength) {
        this.labelLength = labelLength;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

}
