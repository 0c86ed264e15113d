/*
 * Reply listing logos: data wraps a logos list of LogoBean beside the code and msg inherited from
 * BaseBean.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class LogoResultBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<LogoBean> logos;

        public List<LogoBean> getLogos() {
            return logos;
        }

        public void setLogos(List<LogoBean> logos) {
            this.logos = logos;
        }

    }
}
