/*
 * Shows a date and/or time as one text line. createDefaultItem fills mItem.time from the current
 * clock with default patterns. getLine turns those stored fields back into text and also writes
 * the result into mItem.content, so content follows the most recently formatted line.
 */
package com.lanmelor.templet;

import android.content.Context;

import com.lanmelor.templet.core.ITime;
import com.lanmelor.templet.core.Item;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date/time item (type 8): the date part and the time part of mItem.time, each in its
 * SimpleDateFormat pattern ("" hides it), in the mItem.text style.
 */
public class TimeItemView extends TextLineItemView {

    public TimeItemView(Context context, TempletView templetView) {
        super(context, templetView, null);
    }

    public TimeItemView(Context context, TempletView templetView, Item item) {
        super(context, templetView, item);
    }

    @Override
    public Item createDefaultItem() {
        if (mItem == null) {
            mItem = new Item();
        }
        mItem.type = Constant.TYPE_TIME;
        Calendar cal = Calendar.getInstance();
        // Reusing an existing ITime keeps its id. Seconds are not set here, so a new ITime keeps 0
        // and an existing one keeps its old value.
        ITime time = mItem.time == null ? new ITime() : mItem.time;
        time.dateFormat = "yyyy-MM-dd";
        time.timeFormat = "HH:mm";
        time.year = cal.get(Calendar.YEAR);
        // Stored 0-based, as Calendar gives it, which is the form cal.set in getLine expects back.
        time.month = cal.get(Calendar.MONTH);
        time.day = cal.get(Calendar.DAY_OF_MONTH);
        time.hour = cal.get(Calendar.HOUR_OF_DAY);
        time.minute = cal.get(Calendar.MINUTE);
        mItem.time = time;
        createDefaults();
        // getLine reads mItem.time, so it must run after the time is assigned above.
        mItem.content = getLine();
        return mItem;
    }

    @Override
    String getLine() {
        ITime time = mItem.time;
        Calendar cal = Calendar.getInstance();
        // The Calendar starts at now, so milliseconds keep the current value. Calendar is lenient
        // by default, so out-of-range fields roll over; for example, day 32 becomes the 1st of the
        // following month.
        cal.set(time.year, time.month, time.day, time.hour, time.minute, time.second);
        String date = format(time.dateFormat, cal);
        String clock = format(time.timeFormat, cal);
        // A space joins the parts only when both are non-empty. With dateFormat "", the line is
        // just the clock text, with no leading space.
        String line = date.isEmpty() || clock.isEmpty() ? date + clock : date + " " + clock;
        mItem.content = line;
        return line;
    }

    private static String format(String pattern, Calendar cal) {
        // A null or empty pattern hides that part. An invalid pattern makes SimpleDateFormat throw
        // IllegalArgumentException, which is not caught here.
        if (pattern == null || pattern.isEmpty()) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(cal.getTime());
    }
}
