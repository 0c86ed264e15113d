package com.ralvivo.labelprinter.main.bean;

import java.util.List;

public class AppVersionResultBean {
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
        private List<AppVersionBean> apps;

        public List<AppVersionBean> getApps() {
            return apps;
        }

        public void setApps(List<AppVersionBean> apps) {
            this.apps = apps;
        }

    }
}
