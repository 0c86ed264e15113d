/*
 * Lists spreadsheet files recorded in a Realm database and lets the user add, open, preview or
 * delete them. Files arrive either as the data URI of the intent that starts or re-enters this
 * screen, or from the system document picker. In both cases uriToFile copies the stream into a
 * myfiles folder under the app root, and insertToDB records the copy once per path. After an
 * import the adapter is rebuilt from a full query of the database. Tapping a row starts one of two
 * editor screens for a result, and onActivityResult passes that result back to this screen's
 * caller and finishes.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.db.FileBeanRealm;
import com.ralvivo.labelprinter.common.utils.FileUtil;
import com.ralvivo.labelprinter.common.utils.PackageUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.common.widget.SelectDialog;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.FilesAdapter;
import com.ralvivo.labelprinter.main.view.bean.FileBean;
import com.lanmelor.templet.util.TLog;

import io.realm.Realm;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyFilesActivity extends SuperActivity implements View.OnClickListener, FilesAdapter.OnItemClickListener {

    private LinearLayout mBackLl;
    private TextView mWXTv, mQQTv, mLocalTv;
    private RecyclerView mFilesRv;

    /**
     * Passed to the adapter when it is created and reassigned by the FROM_LOCAL result branch;
     * onResume and the picker branch load into local lists instead.
     */
    List<FileBean> fileBeans;

    private FilesAdapter adapter;

    private Realm mRealm;

    private int mType;

    /**
     * Request codes for startActivityForResult that onActivityResult branches on. FROM_LOCAL
     * results carry a file path to record, while FROM_EDIT and FROM_EDIT_ALL come back from the
     * two editor screens.
     */
    private static final int FROM_LOCAL = 0;
    private static final int FROM_EDIT = 1;
    private static final int FROM_EDIT_ALL = 2;
    private CardView cardView;
    /**
     * When true, onPause shows the card view; onResume hides the card and resets this to false.
     */
    private Boolean isTip = false;

    /**
     * Read from the zh_type extra (default -1), passed to the editor screens and returned to the
     * caller under itemview_type.
     */
    private int itemViewType;
    private boolean isFromEdit;

    private boolean isMulti;

    private String filePath;

    @Override
    protected void onPause() {
        super.onPause();

        if (isTip) {
            cardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Realm is obtained before the base onCreate runs, so it is already open for anything
        // that call reaches and for onResume; onDestroy closes it.
        mRealm = Realm.getDefaultInstance();
        super.onCreate(savedInstanceState);

        // Not used here beyond being passed on to the editor screens as from_edit.
        isFromEdit = getIntent().getBooleanExtra("from_edit", false);

        mType = getIntent().getIntExtra("to_type", -1);

        //100表示多类型
        itemViewType = getIntent().getIntExtra("zh_type", -1);

        // Together with itemViewType 100, this flag makes onItemClick open ExcelOpenActivity
        // instead of ExcelOpenOldActivity.
        isMulti = getIntent().getBooleanExtra("is_mutilview", false);

        // A to_type of 1 or 2 opens one of two external apps through PackageUtil as soon as the
        // screen is created; -1 (missing extra) or any other value opens nothing.
        if (mType != -1) {
            if (mType == 1) {
                PackageUtil.startQQApp(this);
            } else if (mType == 2) {
                PackageUtil.startWeiXinApp(this);
            }
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // onResume reads getIntent().getData(), so without this a file shared while the activity
        // already exists would be ignored and the old URI would be processed again.
        setIntent(intent); // 更新当前 Intent
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden on every resume and shown again only if isTip is set before the next pause.
        cardView.setVisibility(View.GONE);

        isTip = false;


        // The intent keeps its data URI, so every resume with the same intent processes it again;
        // insertToDB skips the duplicate because that path is already recorded.
        Uri uri = getIntent().getData();
        if (uri != null) {
            Uri uri2 = getIntent().getData();
            String path = getIntent().getData().getPath();
            TLog.e("leilei->", "path:" + path);

            // The raw URI path is only logged; the copied file's path returned by uriToFile
            // replaces it, and null means nothing was copied.
            path = uriToFile(getSelf(), uri2);

            if (path != null && new File(path).exists()) {
                insertToDB(path);
            }

        }



        // The list is rebuilt from the database on every resume, not only after an import, so rows
        // changed elsewhere also show up.
        List<FileBean> fileBeans = FileBeanRealm.queryAllFileBeans(mRealm);
        if (fileBeans == null) {
            fileBeans = new CopyOnWriteArrayList<>();
        }
        adapter.clear();
        adapter.addAll(fileBeans);
        adapter.notifyDataSetChanged();
    }


    /**
     * Despite its name, returns the DISPLAY_NAME column of the first row, such as "report.xlsx",
     * not a file path. It returns null when the query yields no row or throws; the cursor is
     * closed in every case.
     */
    public static String getPathFromUri(ContentResolver contentResolver, Uri uri) {
        String filename = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } catch (Exception e) {
            Log.e("FileUtils", "Error getting file name from uri", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filename;
    }

    /**
     * Copies the document behind a URI into APP_ROOT/myfiles and returns the copy's path, or null.
     * URIs that match one of the listed provider prefixes, or whose path ends in xls or xlsx, are
     * named after the last segment of their lowercased path. Other content URIs are passed to the
     * three-argument overload, which names the copy after its display name. Any other scheme
     * returns null.
     */
    public static String uriToFile(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        if (uri != null) {
            // Lowercasing means the copy's file name is lowercased too, and the extension checks
            // also match upper-case names.
            String path = uri.getPath().toLowerCase();
            if (path != null) {
                if (uri.toString().toLowerCase().startsWith("content://com.tencent.mobileqq.fileprovider")
                        || uri.toString().toLowerCase().startsWith("content://com.tencent.mm.external.fileprovider")
                        || uri.toString().toLowerCase().startsWith("content://com.tencent.mtt.fileprovider")
                        || path.endsWith("xlsx")
                        || path.endsWith("xls")
                        || uri.toString().toLowerCase().startsWith("file:///storage/emulated/0/android/data/com.tencent.mm")) {

                    String target = MyApplication.APP_ROOT + "/myfiles";
                    new File(target).mkdirs();
                    // Example: a path "/docs/Sheet.XLSX" becomes "/docs/sheet.xlsx", so target is
                    // APP_ROOT + "/myfiles/sheet.xlsx".
                    target += path.substring(path.lastIndexOf("/"));

                    // File URIs under that data folder get ".xlsx" appended, so the copy gets a
                    // spreadsheet extension whatever the source name ends with.
                    if(uri.toString().toLowerCase().startsWith("file:///storage/emulated/0/android/data/com.tencent.mm")){
                        target += ".xlsx";
                    }

                    InputStream in = null;
                    try {
                        in = contentResolver.openInputStream(uri);
                        // A failed copy deletes the partial target so no truncated file is left in
                        // myfiles.
                        if (!write(in, new FileOutputStream(target))) {
                            new File(target).delete();
                            return null;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        closeQuietly(in);
                    }
                    return target;
                } else {
                    // The overload is only reached for content URIs; its exceptions are caught and
                    // logged, and the method then returns null.
                    if (uri.toString().toLowerCase().startsWith("content"))
                        try {
                            return uriToFile(context, uri, uri.toString().toLowerCase().startsWith("content"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
        }
        return null;
    }

    /**
     * Copies a content URI into APP_ROOT/myfiles under the provider's display name and returns the
     * new path, or null when the name escapes the folder or the copy fails.
     */
    public static String uriToFile(Context context, Uri uri, boolean bool) {
        ContentResolver contentResolver = context.getContentResolver();
        if (uri != null) {
            String fileName = getPathFromUri(context.getContentResolver(), uri);

            String target = MyApplication.APP_ROOT + "/myfiles";
            File dir = new File(target);
            dir.mkdirs();

            target += "/";
            // getName keeps only the last path segment of the display name. A null name goes
            // through String.valueOf and produces a file called "null".
            target += new File(String.valueOf(fileName)).getName();

            try {
                // Canonical paths must show the target directly inside myfiles. Example: a display
                // name of ".." gives myfiles/.., whose canonical parent lies above myfiles, so the
                // method returns null and copies nothing.
                if (!dir.getCanonicalFile().equals(new File(target).getCanonicalFile().getParentFile())) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            InputStream in = null;
            try {
                in = contentResolver.openInputStream(uri);
                if (!write(in, new FileOutputStream(target))) {
                    new File(target).delete();
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                closeQuietly(in);
            }
            return target + "";
        }
        return null;
    }

    /**
     * Copies all of in to out with a 1 MiB buffer and returns true on success or false on any
     * IOException. Both streams end up closed on every path, so callers must not reuse them.
     */
    public static boolean write(InputStream in, OutputStream out) {
        try {
            int read;
            byte[] buffer = new byte[1024 * 1024];
            // Loops until read returns -1 at end of stream; a read of 0 bytes just runs the loop
            // again.
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            // The finally block closes both streams again; closing a Closeable that is already
            // closed has no effect.
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Closes a stream that may be null and discards any IOException, for cleanup where a failed
     * close must not replace the real result.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Adds a FileBean for filePath only if no row with that exact path exists, and returns true
     * only when it inserted one. The name is the text after the last '/', for example
     * "/a/myfiles/b.xlsx" gives "b.xlsx", and the size is FileUtil's formatting of the file's byte
     * length.
     */
    private boolean insertToDB(String filePath) {
        File file = new File(filePath);

        List<FileBean> list = FileBeanRealm.queryByFilePath(mRealm, filePath);
        TLog.e("SuperActivity", "list = " + list.size());
        if (list != null && list.size() < 1) {
            FileBean fileBean = new FileBean();
            fileBean.setFilePath(filePath);
            fileBean.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1));
            String size = FileUtil.getFileSize(file.length());
            fileBean.setFileSize(size);
            FileBeanRealm.insertFileBean(mRealm, fileBean);
            return true;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, no method here may use mRealm.
        mRealm.close();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_files);

        mBackLl = findViewById(R.id.login_back_ll);

        cardView = findViewById(R.id.card_view);

        mWXTv = findViewById(R.id.file_from_wx_tv);
        mQQTv = findViewById(R.id.file_from_qq_tv);

        mLocalTv = findViewById(R.id.file_from_local_tv);

        mFilesRv = findViewById(R.id.file_datas_rv);
    }

    @Override
    protected void initData() {
        mFilesRv.setLayoutManager(new LinearLayoutManager(this));
        // Rows are filled later through clear and addAll in onResume and onActivityResult.
        adapter = new FilesAdapter(this, fileBeans, R.layout.adapter_my_file);
        mFilesRv.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
        mWXTv.setOnClickListener(this);
        mQQTv.setOnClickListener(this);
        mLocalTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_back_ll) {
            this.finish();
        } else if (id == R.id.file_from_wx_tv) {
            PackageUtil.startWeiXinApp(this);
        } else if (id == R.id.file_from_qq_tv) {
            PackageUtil.startQQApp(this);
        } else if (id == R.id.file_from_local_tv) {
            Intent intent = new Intent(this, ExcelFileListActivity.class);

            openDocumentPicker();
        }
    }

    // Must differ from FROM_LOCAL, FROM_EDIT and FROM_EDIT_ALL
    private int PICK_EXCEL_REQUEST = 3;

    private void openDocumentPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"});
        intent.setType("*/*");
        startActivityForResult(intent, PICK_EXCEL_REQUEST);
    }

    @Override
    public void onItemClick(FileBean fileBean) {
        if (itemViewType == 100 || isMulti) {
            Intent intent = new Intent(this, ExcelOpenActivity.class);
            intent.putExtra("file_path", fileBean.getFilePath());
            intent.putExtra("file_name", fileBean.getFileName());
            intent.putExtra("from_edit", isFromEdit);
            intent.putExtra("itemView_type", itemViewType);
            startActivityForResult(intent, FROM_EDIT_ALL);
        } else {
            Intent intent = new Intent(this, ExcelOpenOldActivity.class);
            intent.putExtra("file_path", fileBean.getFilePath());
            intent.putExtra("file_name", fileBean.getFileName());
            intent.putExtra("from_edit", isFromEdit);
            intent.putExtra("itemView_type", itemViewType);
            startActivityForResult(intent, FROM_EDIT);
        }
    }

    @Override
    public void onDelete(final FileBean fileBean) {
        WidgetUtil.showDialog(this, new SelectDialog.OnSelectClickListener() {
            @Override
            public void sureClickListener() {
                FileBeanRealm.deleteFileBean(mRealm, fileBean.getFileName());
                adapter.remove(fileBean);
            }

            @Override
            public void cancelClickListener() {

            }
        }, getString(R.string.sure_to_delete), getString(R.string.btn_sure), getString(R.string.btn_cancel), true);
    }

    @Override
    public void onPreview(FileBean fileBean) {
        Intent intent = new Intent(this, ExcelPreviewActivity.class);
        intent.putExtra("file_path", fileBean.getFilePath());
        intent.putExtra("file_name", fileBean.getFileName());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_EXCEL_REQUEST) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Picked files always go through the display-name overload, so their copies
                    // keep the provider's name rather than a lowercased path segment.
                    String finalPath = uriToFile(getSelf(), uri, true);
                    if (finalPath != null && new File(finalPath).exists()) {
                        insertToDB(finalPath);
                    }
                }


                List<FileBean> fileBeans = FileBeanRealm.queryAllFileBeans(mRealm);
                if (fileBeans == null) {
                    fileBeans = new CopyOnWriteArrayList<>();
                }
                adapter.clear();
                adapter.addAll(fileBeans);
                adapter.notifyDataSetChanged();
            } else if (requestCode == FROM_LOCAL) {
                String filePath = data.getStringExtra("file_path");
                if (filePath != null) {
                    // The list is refreshed only when a new row was inserted; a path that is
                    // already recorded leaves the adapter as it is.
                    boolean success = insertToDB(filePath);
                    if (success) {
                        fileBeans = FileBeanRealm.queryAllFileBeans(mRealm);
                        if (fileBeans == null) {
                            fileBeans = new CopyOnWriteArrayList<>();
                        }
                        adapter.clear();
                        adapter.addAll(fileBeans);
                    }
                }
            } else if (requestCode == FROM_EDIT_ALL) {

                // A multi-type edit ends this screen too and returns only the item view type to
                // its caller.
                Intent intent = new Intent();
                intent.putExtra("itemview_type", itemViewType);
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == FROM_EDIT) {

                // The editor's keys are renamed for the caller: text_content becomes content, type
                // becomes result_type, and onecode_type becomes onecodeType. A missing int extra
                // becomes -1 and missing text becomes null.
                String textContent = data.getStringExtra("text_content");
                int type = data.getIntExtra("type", -1);
                int specifiType = data.getIntExtra("onecode_type", -1);
                Intent intent = new Intent();
                intent.putExtra("content", textContent);
                intent.putExtra("itemview_type", itemViewType);
                intent.putExtra("result_type", type);
                intent.putExtra("onecodeType", specifiType);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
