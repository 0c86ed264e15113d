/*
 * Describes one catalogue category with an int id, the int parentId linking it to another
 * category, a name, a picture string and a selected flag.
 */
package com.ralvivo.labelprinter.main.bean;

/**
 * One catalogue category; parentId is 0 for a top-level one. Stored by DBHelper (selected is UI state only).
 */
public class CategoryItemBean {
    private int id;
    private int parentId;
    private String name;
    private String picture;
    /**
     * selected starts false on each new instance, so a freshly built category shows as unselected
     * until setSelected(true) is called.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
