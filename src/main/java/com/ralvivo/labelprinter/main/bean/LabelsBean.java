/*
 * Reply listing catalogue labels: data wraps a labels list of LabelItemBean, beside the code and
 * msg inherited from BaseBean.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class LabelsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<LabelItemBean> labels;

        public List<LabelItemBean> getLabels() {
            return labels;
        }

        public void setLabels(List<LabelItemBean> labels) {
            this.labels = labels;
        }

    }
}
