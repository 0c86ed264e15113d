/*
 * Describes one stored template: a Long id, a label name, an int categoryId, the value string and
 * a softwareType string.
 */
package com.ralvivo.labelprinter.main.bean;

public class TemplateItemBean {
    /**
     * id is a boxed Long, so it stays null rather than 0 until set, and unboxing it to a long
     * while it is null throws NullPointerException.
     */
    private Long id;
    private String labelName;
    private int categoryId;
    private String value;
    private String softwareType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

}
