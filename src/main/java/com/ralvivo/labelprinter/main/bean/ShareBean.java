package com.ralvivo.labelprinter.main.bean;

/**
 * A shared template: value holds the template JSON, key is the share code the server hands out.
 */
public class ShareBean {
    private String key;
    private String telephone;
    private String value;
    private String softwareType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    /**
     * Writes the same softwareType field that getSoftwareType reads.
     */
    public void setSoftWareType(String softwareType) {
        this.softwareType = softwareType;
    }
}
