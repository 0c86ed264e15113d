package com.ralvivo.labelprinter.main.bean;

/**
 * One recognised line of a YuYinResult.
 */
public class Words {
    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
