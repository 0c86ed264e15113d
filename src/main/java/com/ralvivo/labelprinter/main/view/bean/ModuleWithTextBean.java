/*
 * Holds two resource ids, an icon and a text, that are set once in the constructor and only read
 * afterwards.
 */
package com.ralvivo.labelprinter.main.view.bean;

/**
 * A menu tile: icon and text resources.
 */
public class ModuleWithTextBean {

    private int iconResId;
    private int textResId;

    public ModuleWithTextBean(int iconResId, int textResId) {
        this.iconResId = iconResId;
        this.textResId = textResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
