/*
 * Describes a label built from product slots: id, categoryId, a name, int width and length, and
 * productValue, a list of Product entries that each place one product field on the label.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class NewLabelItemBean {
    private int id;
    private int categoryId;
    private String labelName;
    private int labelWidth;
    private int labelLength;
    /**
     * productValue is null until set; once set, the same list object is stored and returned, so
     * changes made through the list from getProductValue show up in this bean.
     */
    private List<Product> productValue;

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

    public List<Product> getProductValue() {
        return productValue;
    }

    public void setProductValue(List<Product> productValue) {
        this.productValue = productValue;
    }

}
