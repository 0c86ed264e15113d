/*
 * Holds one saved label template: the print settings, a preview string, and the label elements,
 * grouped as a list of lists, all reachable as public fields or through getters and setters.
 */
package com.lanmelor.templet.ios;

import java.util.List;

public class IOSItem {
    public IOSPrintSet printerSetting;
    public String preview;
    public List<List<IOSLabel>> labels;

    public IOSPrintSet getPrinterSetting() {
        return printerSetting;
    }

    public void setPrinterSetting(IOSPrintSet printerSetting) {
        this.printerSetting = printerSetting;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    /**
     * Returns the stored list itself, so changes made through it change this item.
     */
    public List<List<IOSLabel>> getLabels() {
        return labels;
    }

    public void setLabels(List<List<IOSLabel>> labels) {
        this.labels = labels;
    }

    @Override
    public String toString() {
        return "IOSItem{" +
                "printerSetting=" + printerSetting +
                ", preview='" + preview + '\'' +
                ", labels=" + labels +
                '}';
    }
}
