/*
 * Reply holding a list of categories: data wraps a categories list of CategoryItemBean. An
 * instance whose data was never set returns null from getData.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class CategoriesBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<CategoryItemBean> categories;

        public List<CategoryItemBean> getCategories() {
            return categories;
        }

        public void setCategories(List<CategoryItemBean> categories) {
            this.categories = categories;
        }

    }
}
