package com.ralvivo.labelprinter.main.view.bean;

import android.content.Intent;

/**
 * One row of a settings or help list: icon (-1 for none), text, the screen it opens, and for
 * type 1 (cache) or 2 (version) a message shown at the row's end.
 */
public class SettingBean {

    private int iconResId;
    private int textResId;
    private Intent intent;
    private String msg;
    private int type;

    public SettingBean(int iconResId, int textResId, Intent intent) {
        this(iconResId, textResId, intent, null, 0);
    }

    public SettingBean(int iconResId, int textResId, int type) {
        this(iconResId, textResId, null, null, type);
    }

    public SettingBean(int iconResId, int textResId, Intent intent, String msg, int type) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.intent = intent;
        this.msg = msg;
        this.type = type;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }
}
