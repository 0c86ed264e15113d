/*
 * Carries one catalogue label's settings: its id and category, names, device type, size, paper and
 * rotation settings, tail settings, a picture reference and two further strings, en13 and edit. It
 * implements Serializable, so a whole instance can be written as one object, for example as a
 * Serializable extra in an Intent or Bundle; every field is a primitive or a String, and both are
 * serializable.
 */
package com.ralvivo.labelprinter.main.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before such a change then fail to
 * deserialize with InvalidClassException.
 */
public class LabelItemBean implements Serializable {
    private int id;
    private int categoryId;
    private String labelName;
    private String labelEnglish;
    private String deviceType;
    /**
     * labelWidth and labelLength are ints, so fractional sizes cannot be stored here, unlike the
     * float sizes in Product.Position.
     */
    private int labelWidth;
    private int labelLength;
    private String paperType;
    private int rotationAngle;
    private String paperDirection;
    /**
     * tailDirection and tailLength have the same names and types as the two CableLabel fields.
     */
    private String tailDirection;
    private int tailLength;
    private String picture;
    private String en13;
    private String edit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelEnglish() {
        return labelEnglish;
    }

    public void setLabelEnglish(String labelEnglish) {
        this.labelEnglish = labelEnglish;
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

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public String getPaperDirection() {
        return paperDirection;
    }

    public void setPaperDirection(String paperDirection) {
        this.paperDirection = paperDirection;
    }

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getEn13() {
        return en13;
    }

    public void setEn13(String en13) {
        this.en13 = en13;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

}
