/*
 * Reply listing templates: data wraps a labels list of TemplateItemBean, beside the code and msg
 * inherited from BaseBean.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class TemplateResultBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<TemplateItemBean> labels;

        public List<TemplateItemBean> getLabels() {
            return labels;
        }

        public void setLabels(List<TemplateItemBean> labels) {
            this.labels = labels;
        }

    }
}
