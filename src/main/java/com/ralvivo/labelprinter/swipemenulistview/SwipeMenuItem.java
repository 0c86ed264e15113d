package com.ralvivo.labelprinter.swipemenulistview;

import android.content.Context;

/**
 * One button of a swipe menu: background, width in px, title and its size (sp) and colour.
 */
public class SwipeMenuItem {
    final Context mContext;
    int mBackground;
    int mWidth;
    int mTitle;
    int mTitleSize;
    int mTitleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(int resId) {
        mBackground = resId;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setTitle(int resId) {
        mTitle = resId;
    }

    public void setTitleSize(int size) {
        mTitleSize = size;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }
}
