/*
 * Plain data holder for a print request or control signal: pause and restart flags, copy count,
 * start, end and total values, and the templates or views to print.
 */
package com.ralvivo.labelprinter.common.event;

import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.Templet;

import java.util.List;

public class PrintEevent {

    public boolean isPause;
    public boolean isRestart;
    public boolean isAABB;
    public boolean isMutlPrint=false;
    public int copies;
    public int start;
    public int end;
    public int total;

    public List<TempletView> templetViews;
    public List<Templet> templets;
    public Templet templet;
}
