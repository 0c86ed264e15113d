/*
 * Lists every non-empty cell of every sheet in one flat list and returns the tapped cell's text to
 * the caller, together with the element type and a code format. Reading is done by
 * ExcelOpenActivity.readSheets. For a one-dimension element, the tapped cell goes through
 * ExcelOpenActivity.showTypePop with only the format choice shown, so the EAN length check applies
 * to that single value.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开表格（单条）：点选一个单元格，把其内容交给当前元素
 */
public class ExcelOpenOldActivity extends SuperActivity {

    private RecyclerView mCellsRv;
    private final List<String> mCells = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_excelopen_old);
        mCellsRv = findViewById(R.id.excelopen_rv);
        ((TextView) findViewById(R.id.excelopen_title)).setText(getIntent().getStringExtra("file_name"));
    }

    @Override
    protected void initData() {
        // No names list is passed because this screen has no sheet tabs.
        List<List<List<String>>> sheets = ExcelOpenActivity.readSheets(getIntent().getStringExtra("file_path"), null);
        for (List<List<String>> rows : sheets) {
            for (List<String> row : rows) {
                for (String cell : row) {
                    // Empty cells are dropped, so the list runs in reading order: sheet by sheet,
                    // row by row, left to right.
                    if (!cell.isEmpty()) mCells.add(cell);
                }
            }
        }
        if (mCells.isEmpty()) {
            WidgetUtil.showToast(R.string.open_excel_nodatas, this);
        }
        mCellsRv.setLayoutManager(new LinearLayoutManager(this));
        mCellsRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_excel_preview_right_text_item, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final String cell = mCells.get(position);
                ((TextView) holder.itemView).setText(cell);
                holder.itemView.setOnClickListener(v -> select(cell));
            }

            @Override
            public int getItemCount() {
                return mCells.size();
            }
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.excelopen_back_ll).setOnClickListener(v -> finish());
    }

    private void select(String cell) {
        // The caller's element type, or -1 when the extra is absent, which takes the plain path
        // below.
        int type = getIntent().getIntExtra("itemView_type", -1);
        if (type != ExcelOpenActivity.TYPE_ONE) {
            // Non-barcode types return 3 as the format, the same default a new Column carries.
            select(cell, type, 3);
            return;
        }
        // 一维码：像整列导入一样选择编码格式
        ExcelOpenActivity.Column column = new ExcelOpenActivity.Column();
        column.name = cell;
        column.type = type;
        column.values.add(cell);
        // A throwaway Column holding just this cell lets the dialog validate it. The result is
        // sent only when OK passes; dismissing the dialog leaves this screen open.
        ExcelOpenActivity.showTypePop(this, column, false, () -> select(cell, type, column.codeType));
    }

    /**
     * Sets RESULT_OK with the cell text, element type and code format, then closes.
     */
    private void select(String cell, int type, int codeType) {
        Intent intent = new Intent();
        intent.putExtra("text_content", cell);
        intent.putExtra("type", type);
        intent.putExtra("onecode_type", codeType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
