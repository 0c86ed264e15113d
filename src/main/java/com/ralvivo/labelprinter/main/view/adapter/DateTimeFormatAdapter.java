/*
 * Builds one list of pattern strings at construction: a localized "none" entry at index 0, then
 * the time patterns, or the date patterns with the Chinese ones first when asked. getView shows
 * each entry, colours the current one orange and tags the row with a prefix, so a click handler
 * can tell the kind from the tag alone.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日期/时间格式列表，行的 tag 为 "date:格式" 或 "time:格式"
 */
public class DateTimeFormatAdapter extends BaseAdapter {
    private static final String[] DATE_CN = {"yyyy年MM月dd日", "yyyy年MM月", "MM月dd日"};
    private static final String[] DATE = {"yyyy-MM-dd", "yyyy-MM", "MM-dd", "yyyy/MM/dd", "yyyy/MM", "MM/dd", "dd/MM/yyyy"};
    private static final String[] TIME = {"HH:mm:ss", "HH:mm", "hh:mm:ss", "hh:mm"};

    private final LayoutInflater mInflater;
    private final boolean isTime;
    private final List<String> mFormats = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is highlighted until setCurPosition is called.
     */
    private int mCurPosition = -1;

    public DateTimeFormatAdapter(Context context, boolean isTime, boolean isChinese) {
        mInflater = LayoutInflater.from(context);
        this.isTime = isTime;
        mFormats.add(context.getString(R.string.time_date_no));
        if (isTime) {
            mFormats.addAll(Arrays.asList(TIME));
        } else {
            if (isChinese) {
                mFormats.addAll(Arrays.asList(DATE_CN));
            }
            mFormats.addAll(Arrays.asList(DATE));
        }
    }

    /**
     * 按格式定位当前项，空格式对应“无”
     */
    public void setCurPosition(String format) {
        // Null or empty selects the "none" row; a format not in the list gives -1 from indexOf, so
        // "yyyy.MM.dd" highlights nothing.
        mCurPosition = format == null || format.isEmpty() ? 0 : mFormats.indexOf(format);
    }

    public void setCurPosition(int position) {
        mCurPosition = position;
    }

    @Override
    public int getCount() {
        return mFormats.size();
    }

    @Override
    public Object getItem(int position) {
        return mFormats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_timeordate_item_layout, parent, false);
        }
        String format = mFormats.get(position);
        TextView tv = convertView.findViewById(R.id.adapter_time_tv);
        tv.setText(format);
        // The colour changes only when getView runs again, so callers must notify the adapter
        // after setCurPosition.
        tv.setTextColor(position == mCurPosition ? Color.parseColor("#F5A623") : Color.BLACK);
        // For the "none" row the tag carries the localized "none" text after the prefix.
        convertView.setTag((isTime ? "time:" : "date:") + format);
        return convertView;
    }
}
