/*
 * Shows each country's name and number in a BaseAdapter and puts a header with the group letter on
 * the first row of each group, found by scanning the list from the top. Headers match groups only
 * when the list is ordered by letter, as CountryComparator orders it. updateListView swaps in the
 * new list by reference and redraws.
 */
package com.ralvivo.labelprinter.main.view.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Country rows; the first row of each letter group shows the letter above it.
 */
public class CountrySortAdapter extends BaseAdapter {

    private final Context mContext;
    private List<CountrySortModel> mList;

    public CountrySortAdapter(Context context, List<CountrySortModel> list) {
        this.mContext = context;
        this.mList = list == null ? new ArrayList<CountrySortModel>() : list;
    }

    public void updateListView(List<CountrySortModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coogame_country_item, parent, false);
        }
        CountrySortModel model = mList.get(position);
        TextView catalog = convertView.findViewById(R.id.country_catalog);
        // Each call scans from the top, so the cost grows with the row's position. For rows A, A,
        // B: row 2 finds 'B' first at index 2 and gets a header, while row 1 finds 'A' at index 0
        // and gets none.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(model.sortLetters);
        } else {
            catalog.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.country_name)).setText(model.countryName);
        ((TextView) convertView.findViewById(R.id.country_number)).setText(model.countryNumber);
        return convertView;
    }

    /**
     * The letter of the row's group, as a char value.
     */
    public int getSectionForPosition(int position) {
        String letters = mList.get(position).sortLetters;
        // Only the first char counts, and null or empty letters map to '#', so they group with
        // rows whose letter is "#".
        return letters == null || letters.isEmpty() ? '#' : letters.charAt(0);
    }

    /**
     * The first row of the group with this letter, or -1 when there is none.
     */
    public int getPositionForSection(int section) {
        // Returns the first match, so a letter that appears in separate runs of an unsorted list
        // has a header only at its first run.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }
}
