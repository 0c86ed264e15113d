/*
 * Lists spreadsheet files found under external storage and returns the one picked to the caller.
 * initData runs a recursive search that fills mFiles, then binds a RecyclerView adapter that reads
 * mFiles by position. Tapping a row sets RESULT_OK with the absolute path under file_path and
 * finishes, while the back control finishes with no result.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地表格文件列表：查找 .xls/.xlsx，点选后返回 file_path
 */
public class ExcelFileListActivity extends SuperActivity {

    private RecyclerView mFilesRv;
    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_excellist);
        mFilesRv = findViewById(R.id.excellist_rv);
    }

    private void search(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        // listFiles returns null for a directory it cannot read, which ends that branch. The root
        // is searched at depth 0 and a call returns once depth exceeds 4, so files in the root and
        // up to four directory levels below it are found: root/a/b/c/d/x.xlsx is listed, but
        // root/a/b/c/d/e/x.xlsx is not.
        if (files == null || depth > 4) return;
        for (File f : files) {
            // Lower-casing lets names ending in .XLSX or .Xls match as well.
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                search(f, depth + 1);
            } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
                mFiles.add(f);
            }
        }
    }

    @Override
    protected void initData() {
        search(Environment.getExternalStorageDirectory(), 0);
        // An empty list still gets an adapter with no rows, so the toast is the only sign that
        // nothing was found.
        if (mFiles.isEmpty()) {
            WidgetUtil.showToast(R.string.search_excel_nofiles, this);
        }
        mFilesRv.setLayoutManager(new LinearLayoutManager(this));
        mFilesRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_excel_preview_right_text_item, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final File file = mFiles.get(position);
                ((TextView) holder.itemView).setText(file.getName());
                holder.itemView.setOnClickListener(v -> {
                    setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                return mFiles.size();
            }
        });
    }

    @Override
    protected void initEvent() {
        // Finishing here without setResult gives the caller RESULT_CANCELED and no file_path.
        findViewById(R.id.excellist_back_ll).setOnClickListener(v -> finish());
    }
}
