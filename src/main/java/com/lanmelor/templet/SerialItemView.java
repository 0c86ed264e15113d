/*
 * Builds the serial line from the item's Serial part and its index, and stores the result in
 * mItem.content. Every setter writes its field and recomputes the line at once. Drawing, sizing
 * and stretching come from TextLineItemView.
 */
package com.lanmelor.templet;

import android.content.Context;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.Serial;

/**
 * Serial number item (type 9): prefix + number + suffix, where label i (1-based, setIndex) shows
 * start + (i - 1) * increase, zero-padded to the digits of start.
 */
public class SerialItemView extends TextLineItemView {

    public SerialItemView(Context context, TempletView templetView) {
        super(context, templetView, null);
    }

    public SerialItemView(Context context, TempletView templetView, Item item) {
        super(context, templetView, item);
    }

    @Override
    public Item createDefaultItem() {
        if (mItem == null) {
            mItem = new Item();
        }
        mItem.type = Constant.TYPE_SERIAL;
        Serial serial = mItem.serial == null ? new Serial() : mItem.serial;
        serial.prefix = "";
        serial.profix = "";
        // The defaults give 1, 2, 3 ... for labels 1, 2, 3.
        serial.start = "1";
        serial.increase = 1;
        mItem.serial = serial;
        mItem.index = 1;
        createDefaults();
        mItem.content = getLine();
        return mItem;
    }

    @Override
    String getLine() {
        Serial serial = mItem.serial;
        String start = serial.start == null ? "" : serial.start;
        String number = start;
        try {
            // An index below 1 is treated as 1. Example: start "007", increase 5 and index 3 give
            // 7 + 2 * 5 = 17, which is padded to "017".
            long value = Long.parseLong(start) + (long) (Math.max(mItem.index, 1) - 1) * serial.increase;
            number = String.valueOf(value);
            // The minus sign does not count toward the width, and negative values are never
            // padded, so start "-05" at index 1 gives "-5".
            int digits = start.startsWith("-") ? start.length() - 1 : start.length();
            while (value >= 0 && number.length() < digits) {
                number = "0" + number;
            }
        } catch (NumberFormatException e) {
            // not a number: shown as typed
        }
        String line = (serial.prefix == null ? "" : serial.prefix) + number
                + (serial.profix == null ? "" : serial.profix);
        mItem.content = line;
        return line;
    }

    public void setPrefix(String prefix) {
        mItem.serial.prefix = prefix;
        getLine();
    }

    public void setProfix(String profix) {
        mItem.serial.profix = profix;
        getLine();
    }

    public void setStart(String start) {
        mItem.serial.start = start;
        getLine();
    }

    public void setIncrease(float increase) {
        // The fractional part is dropped, so 2.7 becomes 2.
        mItem.serial.increase = (int) increase;
        getLine();
    }

    /**
     * Label index (1-based) whose number is shown.
     */
    @Override
    public void setIndex(int index) {
        mItem.index = index;
        getLine();
    }

    @Override
    public int getCurrentIndex() {
        return mItem.index;
    }
}
