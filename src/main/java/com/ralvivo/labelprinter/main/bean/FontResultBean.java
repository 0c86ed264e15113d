/*
 * Reply listing fonts: data wraps a fonts list of FontBean on top of the code and msg inherited
 * from BaseBean.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class FontResultBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<FontBean> fonts;

        public List<FontBean> getFonts() {
            return fonts;
        }

        public void setFonts(List<FontBean> fonts) {
            this.fonts = fonts;
        }

    }
}
