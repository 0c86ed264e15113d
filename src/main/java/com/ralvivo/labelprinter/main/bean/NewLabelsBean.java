package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class NewLabelsBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
