package com.ralvivo.labelprinter.main.view.bean;

/**
 * A language row: flag icon, name and whether it is the chosen one.
 */
public class LanguageBean {

    private int iconResId;
    private int textResId;
    private boolean checked;

    public LanguageBean(int iconResId, int textResId, boolean checked) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.checked = checked;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
