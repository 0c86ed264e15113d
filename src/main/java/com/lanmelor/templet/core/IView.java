/*
 * Declares the contract for an element that can be drawn onto an Android Canvas and edited by
 * touch. It covers a UUID, index and total for multi-record data, zooming, translation, rotation
 * and size limits, and producing or copying Item records. No implementation is included here, so
 * the behaviour of each method depends on the implementing class.
 */
package com.lanmelor.templet.core;

import android.graphics.Canvas;

public interface IView {
    public String uuid();
    public void setIndex(int index);
    public int getCurrentIndex();
    public int getTotal();
    public void createUUID();
    public void setDatas(String data);
    public void setIndexData(String data);
    public void init();
    public void draw(Canvas canvas);
    public void click(float x,float y);
    public void doubleClick();
    public boolean isMultiView();
    public Item convertToItem();
    public void showNext();
    public void showPrev();
    public int getMinWidth();
    public int getMinHeight();
    public int getMaxWidth();
    public int getMaxHeight();
    public void zoomIn();
    public void zoomOut();
    public boolean translateForNormal(float x,float y,float oldx,float oldy);
    public boolean translateForStretch(float x,float y,float oldx,float oldy);
    public boolean translate(float x,float y,float oldx,float oldy);
    public void rotate();
    public Item copy();
    public Item createDefaultItem();
    public void convertByRotate();
}
