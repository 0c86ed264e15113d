/*
 * Wraps the words_result list of Words entries, each holding one string; the list is null until
 * set.
 */
package com.ralvivo.labelprinter.main.bean;

import java.util.List;

/**
 * Text recognition reply: the recognised lines.
 */
public class YuYinResult {
    private List<Words> words_result;

    public List<Words> getWords_result() {
        return words_result;
    }

    public void setWords_result(List<Words> words_result) {
        this.words_result = words_result;
    }
}
