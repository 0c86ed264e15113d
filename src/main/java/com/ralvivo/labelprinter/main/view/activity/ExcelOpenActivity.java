/*
 * Reads a spreadsheet into text and lets the user map each column of one sheet to text, a
 * one-dimension code or a two-dimension code, then hands the chosen columns to the editor through
 * CacheDataHelper. readSheets turns the whole file into sheets of rows of cell strings once, in
 * initData. showSheet rebuilds mColumns from the selected sheet, and ColumnAdapter draws that
 * shared list. Each row's edit button opens showTypePop, which writes the choice back into the
 * Column only when it is confirmed, and the toggle button flips whether the column is used. load
 * then serialises the used columns into the cache and closes with RESULT_OK.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开表格：每一列选择转换为文本、一维码或二维码，导入到编辑界面（多条记录）
 */
public class ExcelOpenActivity extends SuperActivity {

    /**
     * Column.type and the "itemView_type" extra both use these values, and ExcelOpenOldActivity
     * compares its extra against TYPE_ONE.
     */
    static final int TYPE_TEXT = 0;
    static final int TYPE_ONE = 1;
    static final int TYPE_TWO = 2;

    private TabLayout mSheetTab;
    private RecyclerView mColumnsRv;
    /**
     * Sheets as readSheets returns them, indexed like the tabs: sheet, then row, then cell text.
     */
    private List<List<List<String>>> mSheets = new ArrayList<>();
    /**
     * Columns of the sheet on screen; showSheet clears and refills it, and ColumnAdapter reads it
     * on every bind.
     */
    private final List<Column> mColumns = new ArrayList<>();
    private int mItemViewType;

    /**
     * One spreadsheet column holds its title, the cells below the header row, the chosen type, the
     * code format used when type is TYPE_ONE, and whether load exports it. codeType starts at 3,
     * which is the value the excel_code128 button sets in showTypePop.
     */
    static class Column {
        String name;
        List<String> values = new ArrayList<>();
        int type;
        int codeType = 3;
        boolean used = true;
    }

    /**
     * 读取表格所有工作表，每个工作表为行的列表，每行为单元格文本
     */
    static List<List<List<String>>> readSheets(String path, List<String> names) {
        List<List<List<String>>> sheets = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        // A formula cell gives the result the spreadsheet saved, not the formula text.
        formatter.setUseCachedValuesForFormulaCells(true);
        // Opens the file read-only with no password. Any failure, from a missing file to an
        // unreadable format, is caught below, and the sheets completed so far are returned, so
        // callers get an empty list rather than an exception.
        try (Workbook workbook = WorkbookFactory.create(new File(path), null, true)) {
            for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
                Sheet sheet = workbook.getSheetAt(s);
                if (names != null) names.add(sheet.getSheetName());
                List<List<String>> rows = new ArrayList<>();
                // Row indexes run up to getLastRowNum inclusive, and a missing row still adds an
                // empty list. List index r therefore stays the sheet's row r, and entry 0 is the
                // sheet's first row, which showSheet treats as the header.
                for (int r = 0; r <= sheet.getLastRowNum(); r++) {
                    Row row = sheet.getRow(r);
                    List<String> cells = new ArrayList<>();
                    if (row != null) {
                        // getLastCellNum is one past the last cell, so c covers every position. A
                        // blank cell inside the row becomes "" so later cells keep their column
                        // index; cells only in A and C give ["a", "", "c"].
                        for (int c = 0; c < row.getLastCellNum(); c++) {
                            Cell cell = row.getCell(c);
                            cells.add(cell == null ? "" : formatter.formatCellValue(cell));
                        }
                    }
                    rows.add(cells);
                }
                sheets.add(rows);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sheets;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_excelopen);
        mSheetTab = findViewById(R.id.excel_open_sheet_tab);
        mColumnsRv = findViewById(R.id.excelopen_rv);
        TextView title = findViewById(R.id.excelopen_title);
        title.setText(getIntent().getStringExtra("file_name"));
    }

    @Override
    protected void initData() {
        // The default of 100 lies outside TYPE_TEXT..TYPE_TWO, so without this extra showSheet
        // leaves every column as a used text column.
        mItemViewType = getIntent().getIntExtra("itemView_type", 100);
        List<String> names = new ArrayList<>();
        // names is filled in the same sheet order as mSheets, so tab position i selects mSheets
        // entry i.
        mSheets = readSheets(getIntent().getStringExtra("file_path"), names);
        // An unreadable file and a workbook with no sheets both give an empty list and this toast;
        // the screen then has no tabs and no columns.
        if (mSheets.isEmpty()) {
            WidgetUtil.showToast(R.string.open_excel_nodatas, this);
        }
        for (String name : names) {
            mSheetTab.addTab(mSheetTab.newTab().setText(name));
        }
        mColumnsRv.setLayoutManager(new LinearLayoutManager(this));
        mColumnsRv.setAdapter(new ColumnAdapter());
        // The first sheet is shown directly because the tab listener is attached only later, in
        // initEvent.
        showSheet(0);
    }

    /**
     * Builds one Column per column position of the sheet, taking row 0 as titles and the remaining
     * rows as values. An index past the sheets, or an empty sheet, leaves the list empty.
     */
    private void showSheet(int index) {
        mColumns.clear();
        if (index < mSheets.size() && !mSheets.get(index).isEmpty()) {
            List<List<String>> rows = mSheets.get(index);
            List<String> header = rows.get(0);
            int count = 0;
            // The column count comes from the widest row, not the header width, so data past the
            // last title still gets a column. Header ["Name"] with a row ["a","b"] gives two
            // columns: "Name" and the generated title for 2.
            for (List<String> row : rows) count = Math.max(count, row.size());
            for (int c = 0; c < count; c++) {
                Column column = new Column();
                // A missing or empty title falls back to the numbered string resource, using the
                // 1-based column position.
                column.name = c < header.size() && !header.get(c).isEmpty() ? header.get(c)
                        : getString(R.string.excel_cloum_title, c + 1);
                for (int r = 1; r < rows.size(); r++) {
                    // Short rows are padded with "" so every column has one value per data row,
                    // keeping values at the same index on the same row across columns.
                    column.values.add(c < rows.get(r).size() ? rows.get(r).get(c) : "");
                }
                // When the caller asked for a specific type, every column gets that type but only
                // the first stays used; the user can turn others on with the toggle.
                if (mItemViewType >= TYPE_TEXT && mItemViewType <= TYPE_TWO) {
                    column.type = mItemViewType;
                    column.used = c == 0;
                }
                mColumns.add(column);
            }
        }
        mColumnsRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.excelopen_back_ll).setOnClickListener(v -> finish());
        findViewById(R.id.excel_open_load).setOnClickListener(v -> load());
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

    /**
     * 每个选用的列为一条 JSON 数组，一维码列同时记下编码格式
     */
    private void load() {
        // Both cache lists are cleared first so data from an earlier import is not mixed into this
        // one.
        CacheDataHelper cache = CacheDataHelper.getInstance();
        cache.clearExcelData();
        cache.clearCodeType();
        Gson gson = new Gson();
        for (Column column : mColumns) {
            // Disabled columns are left out, and so are columns with no data rows, such as those
            // from a sheet holding only its header.
            if (!column.used || column.values.isEmpty()) continue;
            // Each column becomes one JSON array of its cell strings, for example
            // ["apple","pear"].
            String json = gson.toJson(column.values);
            if (column.type == TYPE_ONE) {
                // addCodeType is called only for one-dimension columns and in the same order as
                // their data, so the code types line up one to one with the EXCEL_LOAD_ONE
                // entries.
                cache.addExcelData(CacheDataHelper.EXCEL_LOAD_ONE, json);
                cache.addCodeType(column.codeType);
            } else if (column.type == TYPE_TWO) {
                cache.addExcelData(CacheDataHelper.EXCEL_LOAD_TWO, json);
            } else {
                cache.addExcelData(CacheDataHelper.EXCEL_LOAD_TEXT, json);
            }
        }
        // The data travels through CacheDataHelper, so the result intent carries no extras.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Any type other than one- or two-dimension is shown as text, matching the fallback in load.
     */
    private String typeName(Column column) {
        return getString(column.type == TYPE_ONE ? R.string.zh_onecode
                : column.type == TYPE_TWO ? R.string.zh_twocode : R.string.zh_text);
    }

    /**
     * 选择列的转换格式；EAN 码要求整列为 8 或 13 位数字。chooseType 为 false 时只选一维码的编码格式
     */
    static void showTypePop(final Activity activity, final Column column, boolean chooseType, final Runnable chosen) {
        View pop = LayoutInflater.from(activity).inflate(R.layout.open_excel_pop, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(pop).create();
        ((TextView) pop.findViewById(R.id.zh_lieming)).setText(column.name);
        ((View) pop.findViewById(R.id.zh_text).getParent()).setVisibility(chooseType ? View.VISIBLE : View.GONE);
        // ids and codeTypes are parallel: the button at ids[i] stores codeTypes[i]. So excel_ean13
        // stores 5 and excel_ean8 stores 4, the two values checked on OK.
        final int[] ids = {R.id.excel_code128, R.id.excel_code39, R.id.excel_code93, R.id.excel_ean13, R.id.excel_ean8};
        final int[] codeTypes = {3, 1, 2, 5, 4};
        // One-element arrays hold the pending choice so the click lambdas can change it. The
        // Column itself changes only when OK passes validation, so closing the dialog any other
        // way discards the choice.
        final int[] type = {column.type};
        final int[] codeType = {column.codeType};
        final View barcode = pop.findViewById(R.id.excel_barcode);
        // The barcode format panel starts from the column's current type and is visible only while
        // one-dimension is selected.
        barcode.setVisibility(type[0] == TYPE_ONE ? View.VISIBLE : View.GONE);
        pop.findViewById(R.id.zh_text).setOnClickListener(v -> {
            type[0] = TYPE_TEXT;
            barcode.setVisibility(View.GONE);
        });
        pop.findViewById(R.id.zh_onecode).setOnClickListener(v -> {
            type[0] = TYPE_ONE;
            barcode.setVisibility(View.VISIBLE);
        });
        pop.findViewById(R.id.zh_twocode).setOnClickListener(v -> {
            type[0] = TYPE_TWO;
            barcode.setVisibility(View.GONE);
        });
        for (int i = 0; i < ids.length; i++) {
            final int t = codeTypes[i];
            pop.findViewById(ids[i]).setOnClickListener(v -> codeType[0] = t);
        }
        pop.findViewById(R.id.zh_ok).setOnClickListener(v -> {
            // EAN formats need every value in the column to be all digits of an exact length: 8
            // for codeType 4 and 13 for 5. With 4, "12345678" passes, but "1234567" or "1234567a"
            // shows the format error and keeps the dialog open with nothing saved. A column with
            // no values passes.
            if (type[0] == TYPE_ONE && (codeType[0] == 4 || codeType[0] == 5)) {
                int len = codeType[0] == 4 ? 8 : 13;
                for (String value : column.values) {
                    if (value.length() != len || !value.matches("\\d+")) {
                        WidgetUtil.showToast(R.string.zh_error_format, activity);
                        return;
                    }
                }
            }
            column.type = type[0];
            column.codeType = codeType[0];
            // The dialog is dismissed before chosen runs, so the callback may finish the activity,
            // as ExcelOpenOldActivity's does.
            dialog.dismiss();
            chosen.run();
        });
        dialog.show();
    }

    /**
     * Each row shows the column title, its first value as a sample, the current type, and an icon
     * for the used state.
     */
    private class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_open_excel_item, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Column column = mColumns.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.adapter_excel_name_tv)).setText(column.name);
            ((TextView) v.findViewById(R.id.adapter_excel_content_tv)).setText(
                    column.values.isEmpty() ? "" : column.values.get(0));
            ((TextView) v.findViewById(R.id.adapter_excel_zh_tv)).setText(typeName(column));
            ((ImageView) v.findViewById(R.id.adapter_excel_icon_iv)).setImageResource(
                    column.used ? R.drawable.excel_oepn_icon_edit : R.drawable.excel_open_icon_jy);
            LinearLayout edit = v.findViewById(R.id.adapter_excel_edit_ll);
            // Opens the type dialog with the type choice shown, and redraws the whole list once a
            // choice is confirmed.
            edit.setOnClickListener(view -> showTypePop(ExcelOpenActivity.this, column, true, this::notifyDataSetChanged));
            // Toggles whether load exports the column; the redraw swaps the icon to match.
            v.findViewById(R.id.adapter_excel_jy_ll).setOnClickListener(view -> {
                column.used = !column.used;
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return mColumns.size();
        }
    }
}
