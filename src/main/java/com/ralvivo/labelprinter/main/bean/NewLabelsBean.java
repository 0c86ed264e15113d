/*
 * Reply listing product-slot labels: data wraps a labels list of NewLabelItemBean beside the code
 * and msg inherited from BaseBean.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class NewLabelsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<NewLabelItemBean> labels;

        public List<NewLabelItemBean> getLabels() {
            return labels;
        }

        public void setLabels(List<NewLabelItemBean> labels) {
            this.labels = labels;
        }

    }
}
