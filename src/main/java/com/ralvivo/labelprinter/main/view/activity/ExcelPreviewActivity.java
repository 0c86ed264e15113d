/*
 * Shows a read-only view of a spreadsheet: one tab per sheet and, for the selected sheet, one list
 * row per sheet row, each showing a 1-based number followed by its cell texts.
 * ExcelOpenActivity.readSheets loads every sheet once, in initData. showSheet points mRows at the
 * chosen sheet and redraws, and the adapter reads mRows on each bind, so a tab change shows that
 * sheet. The edit button only closes the screen.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.labelprinter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格预览：按工作表显示所有行
 */
public class ExcelPreviewActivity extends SuperActivity {

    private TabLayout mSheetTab;
    private RecyclerView mRowsRv;
    /**
     * Every sheet from the file, indexed like the tabs.
     */
    private List<List<List<String>>> mSheets = new ArrayList<>();
    /**
     * Rows of the selected sheet; it refers to an entry of mSheets rather than holding a copy.
     */
    private List<List<String>> mRows = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_excel_preview);
        mSheetTab = findViewById(R.id.excel_preview_sheet_tab);
        mRowsRv = findViewById(R.id.excel_preview_right_content);
    }

    @Override
    protected void initData() {
        List<String> names = new ArrayList<>();
        mSheets = ExcelOpenActivity.readSheets(getIntent().getStringExtra("file_path"), names);
        for (String name : names) {
            mSheetTab.addTab(mSheetTab.newTab().setText(name));
        }
        mRowsRv.setLayoutManager(new LinearLayoutManager(this));
        mRowsRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_excel_preview_right_item, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
                ((TextView) holder.itemView.findViewById(R.id.excel_preview_right_index_itemid))
                        .setText(String.valueOf(position + 1));
                LinearLayout cells = holder.itemView.findViewById(R.id.excel_preview_left_index_itemid);
                // Row views are recycled, so the previous row's cell views are removed before this
                // row's are added; otherwise cells from an earlier row would remain.
                cells.removeAllViews();
                for (String cell : mRows.get(position)) {
                    // Inflated with the row container as parent but not attached, so it gets the
                    // container's layout params, then added explicitly below.
                    TextView tv = (TextView) inflater.inflate(R.layout.adapter_excel_preview_right_text_item, cells, false);
                    tv.setText(cell);
                    cells.addView(tv);
                }
            }

            @Override
            public int getItemCount() {
                return mRows.size();
            }
        });
        // With no sheets, showSheet(0) gives an empty list, so the screen stays blank.
        showSheet(0);
    }

    private void showSheet(int index) {
        mRows = index < mSheets.size() ? mSheets.get(index) : new ArrayList<List<String>>();
        mRowsRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.excel_preview_edit).setOnClickListener(v -> finish());
        mSheetTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSheet(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
