package com.ralvivo.labelprinter.main.bean;

/**
 * Printer status parsed from a status frame; state 2 means the frame carried label data.
 */
public class StateBean {
    public int state;
    public String en13;
    public int type;
    public int width;
    public int height;
    public int angle;
    public int material;
    public int color;
    public int leghth;
}
