/*
 * Lists the given strings in a BaseAdapter, each row showing its 1-based number and the string
 * itself. The array is held by reference, so edits to it appear in the rows after the next notify.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;

/**
 * 一维码编码格式列表
 */
public class CodeTypeAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final String[] mTypes;

    public CodeTypeAdapter(Context context, String[] types) {
        mInflater = LayoutInflater.from(context);
        mTypes = types;
    }

    @Override
    public int getCount() {
        return mTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return mTypes[position];
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so an id stays the same only while the array order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered, because the two texts below overwrite
            // whatever a recycled row showed.
            convertView = mInflater.inflate(R.layout.adapter_onecode_item_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.onecode_item_index)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.onecode_item_content)).setText(mTypes[position]);
        return convertView;
    }
}
