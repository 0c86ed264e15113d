package com.ralvivo.labelprinter.main.bean;

public class PortalCategoriesBean {
    private int code;
    private String msg;
    private CategoryItemBean data;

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

    public CategoryItemBean getData() {
        return data;
    }

    public void setData(CategoryItemBean data) {
        this.data = data;
    }

}
