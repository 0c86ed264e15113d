package com.ralvivo.labelprinter.main.view.bean;

import android.content.Intent;

/**
 * One row of the contact list: icon, text and the screen it opens.
 */
public class ContactBean {

    private int iconResId;
    private int textResId;
    private Intent intent;

    public ContactBean(int iconResId, int textResId, Intent intent) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.intent = intent;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public Intent getIntent() {
        return intent;
    }
}
