/*
 * Holds four strings: a telephone number, the content text, fileKeys and picturePaths.
 */
package com.ralvivo.labelprinter.main.bean;

public class SuggestionBean {
    private String telephone;
    private String content;
    /**
     * fileKeys and picturePaths are single Strings, not lists, so when several keys or paths are
     * carried, whoever sets them has to join them into one string and whoever reads them has to
     * split it.
     */
    private String fileKeys;
    private String picturePaths;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileKeys() {
        return fileKeys;
    }

    public void setFileKeys(String fileKeys) {
        this.fileKeys = fileKeys;
    }

    public String getPicturePaths() {
        return picturePaths;
    }

    public void setPicturePaths(String picturePaths) {
        this.picturePaths = picturePaths;
    }

}
