/*
 * Holds three strings, userName, verCode and password, each null until set and each read and
 * written through its own getter and setter.
 */
package com.ralvivo.labelprinter.main.bean;

public class RegisterBean {
    private String userName;
    private String verCode;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
