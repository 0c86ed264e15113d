/*
 * Describes one logo: an int id, the int categoryId it is filed under, a name and a picture
 * string.
 */
package com.ralvivo.labelprinter.main.bean;

public class LogoBean {
    /**
     * id and categoryId default to 0 on a new instance, so a logo whose ids were never set cannot
     * be told apart from one whose ids really are 0.
     */
    private int id;
    private int categoryId;
    private String name;
    private String picture;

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

}
