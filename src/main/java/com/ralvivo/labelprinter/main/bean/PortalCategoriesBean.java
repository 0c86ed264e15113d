/*
 * Reply whose data is a single CategoryItemBean rather than a list of them.
 */
package com.ralvivo.labelprinter.main.bean;

public class PortalCategoriesBean extends BaseBean {
    private CategoryItemBean data;

    public CategoryItemBean getData() {
        return data;
    }

    public void setData(CategoryItemBean data) {
        this.data = data;
    }

}
