/*
 * Holds a single telephone string, read and written through one getter and setter pair.
 */
package com.ralvivo.labelprinter.main.bean;

public class MessageBean {
    private String telephone;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

}
