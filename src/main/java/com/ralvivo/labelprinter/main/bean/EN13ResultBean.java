package com.ralvivo.labelprinter.main.bean;

public class EN13ResultBean {
    private int code;
    private String msg;
    private EN13ResultData data;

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

    public EN13ResultData getData() {
        return data;
    }

    public void setData(EN13ResultData data) {
        this.data = data;
    }

}
