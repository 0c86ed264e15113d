/*
 * Lists font beans by name in a BaseAdapter that reuses the date/time row layout, and tags each
 * row with its bean so a click handler can read the font from the view. The adapter copies the
 * entries of the caller's list, so later changes to that list show only after refresh.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.bean.FontsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体列表，行的 tag 为该行的 FontsBean
 */
public class ZitiAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<FontsBean> mFonts = new ArrayList<>();

    public ZitiAdapter(Context context, List<FontsBean> fonts) {
        mInflater = LayoutInflater.from(context);
        // Copying the entries means a null list throws here instead of at first draw.
        mFonts.addAll(fonts);
    }

    public void refresh(List<FontsBean> fonts) {
        mFonts.clear();
        mFonts.addAll(fonts);
        // Needed because the adapter's own copy changed and the list view must redraw its rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFonts.size();
    }

    @Override
    public Object getItem(int position) {
        return mFonts.get(position);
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
        FontsBean bean = mFonts.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_time_tv)).setText(bean.getName());
        convertView.setTag(bean);
        return convertView;
    }
}
