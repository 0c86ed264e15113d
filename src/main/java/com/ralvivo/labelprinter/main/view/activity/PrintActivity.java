/*
 * Lets the user set copies, page range, collation and printer settings for label templets whose
 * ids arrive in the intent, then sends them to the printer service and records each printed label
 * in the database. initView loads the templets from TempletDB, expands them into a list of
 * TempletView pages, and builds the progress dialog. A click on start runs print(), which checks
 * the input and the service's connection state, rebuilds the page list and posts a PrintEevent on
 * the default EventBus. BTEvent callbacks then arrive on the main thread in onPrintStateChanged,
 * which updates the progress dialog and updates or inserts the templet rows. The fields copy,
 * minPage, maxPage, tempMin, tempMax, isFinished and pauseIs are shared by the text watchers,
 * click handlers, page builder and event handler.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.yp11.PrintUtil;
import com.ralvivo.labelprinter.bluetooth.yp11.Utils;
import com.ralvivo.labelprinter.common.event.BTEvent;
import com.ralvivo.labelprinter.common.event.PrintEevent;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.common.widget.SelectDialog;
import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.util.TLog;
import com.lanmelor.templet.util.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通过蓝牙调用打印机
 */
public class PrintActivity extends SuperActivity implements View.OnClickListener {
    private LinearLayout mBackLl;
    private ImageView mCopyLess, mCopyAdd, mAABB, mConcentrationLess, mConcentrationAdd, mHOffsetLess, mHOffsetAdd, mVOffsetLess, mVOffsetAdd;
    private TextView mPrintStart, mPrintInfo;
    /**
     * Text watchers on these three fields parse them into copy, minPage and maxPage on every edit.
     */
    private EditText mCopy, mPageMin, mPageMax;

    /**
     * Created in initView and closed in onDestroy; stays null when initView finishes before
     * reaching its creation.
     */
    private TempletDB templetDB;
    /**
     * isMulti becomes true only when a single id loads a templet with more than one page.
     * isFinished is false from posting a print until a failure, finish, last success or the cancel
     * button, and the back button checks it.
     */
    private boolean isMulti, isFinished = true;
    /**
     * copy is 0 after empty or non-positive input, which print() rejects. tempMin and tempMax span
     * the built page list (1 to its size), and tempMax - tempMin + 1 is the progress total; for
     * example, 2 copies of a 3-page templet give 6.
     */
    private int copy = 1, minPage, maxPage, totalPage, tempMax, tempMin;

    private RelativeLayout mPagesParent;
    private LinearLayout mAABBParent;
    private TextView mConcentrationTv, mHOffsetTv, mVOffsetTv;
    private AlertDialog mAlertDialog;
    private String deviceName;
    /**
     * Templet ids read from the "templet_ids" intent extra; null or empty makes initView finish
     * the activity.
     */
    private long[] ids = null;
    private List<Templet> templetList = new CopyOnWriteArrayList<Templet>();
    private List<TempletView> templetViewsList = new CopyOnWriteArrayList<TempletView>();
    /**
     * When true, each templet's copies are built together; when false, the whole set of templets
     * is repeated copy times.
     */
    private boolean isAABB = true;
    /**
     * Loaded from preferences in initView; the click handlers keep it between 1 and 15 and save it
     * on each change.
     */
    private int mConcentration = 0;
    /**
     * Horizontal and vertical offsets are kept between -6 and 6 and saved on each change.
     */
    private int mHOffset = 0;
    private int mVOffset = 0;
    /**
     * Set after the cancel button pauses the service; while it is set and PrintUtil has a device
     * item, showProgressDialog does not reopen the dialog.
     */
    private boolean pauseIs = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onPrintStateChanged receive BTEvent posts; onDestroy unregisters it so
        // a destroyed activity is not called.
        EventBus.getDefault().register(this);
        // Keeps the screen on while this screen is shown, so a long job is not interrupted by the
        // display turning off; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        // The null check covers the case where initView finished before creating the database.
        if (templetDB != null) templetDB.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void serviceConn() {
        super.serviceConn();
    }

    /**
     * 打印的状态回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintStateChanged(BTEvent event) {
        // Handles four states. PRINT_START opens the progress dialog, shows "index/total", and
        // records the print. PRINT_SUCCESS records the print again and marks the job done at the
        // last index. PRINT_FAILED and PRINT_FINISH re-enable the start button and clear the pause
        // flag.
        TLog.e("SuperActivity",event.state+"PrintActivity:templetId11 =   "+(event.state == BTEvent.PRINT_FINISH));
        if (event.state == BTEvent.PRINT_START) {
            showProgressDialog();
            int currenIndex = event.currenIndex;
            mProgressCancelBtn.setText(getString(R.string.print_cancel));
            // The denominator is the built page count, e.g. tempMin 1 and tempMax 6 show "3/6" for
            // index 3.
            mProgressText.setText(getString(R.string.print_run) + currenIndex + "/" + (tempMax - tempMin + 1));
            Templet templet = event.templet;
            if (templet != null){
                TLog.e("SuperActivity","PrintActivity:数据库操作1 = "+templet.getId()+"  "+templet.getSaveType());
                // Save type 1 means a stored row: it is marked printed, its print count goes up by
                // one, it is stamped with the current time and updated in place.
                if (templet.getSaveType() == 1){
                    if (templet != null && templet.getId() != null) {
                        if (!templet.getIsPrinted()) {
                            templet.setIsPrinted(true);
                        }
                        templet.setPrintNum(templet.getPrintNum() + 1);
                        templet.setTempletTime(TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                        templetDB.updateTempletForPrint(templet);
                    }
                }else {
                    TLog.e("SuperActivity","PrintActivity:数据库操作2 = "+templet.getId());
                    // A templet without an id is skipped, so nothing is inserted for it.
                    if (templet != null && templet.getId() != null) {
                        if (!templet.getIsPrinted()) {
                            templet.setIsPrinted(true);
                        }
                        // event.itemLists must be non-null here, or the loop throws; each item
                        // goes into a new list through copyOne().
                        List<Item> itemLists = event.itemLists;
                        List<Item> list = new ArrayList<Item>();
                        for (Item item : itemLists){
                            list.add(item.copyOne());
                        }
                        // The id is cleared before insertTemplet so the row is written without the
                        // old id.
                        templet.setId(null);
                        // For a 40.7 x 30 label the name is "/.label-40-30-<millis>.png" under
                        // filesDir + "/print/images", because the int casts truncate the size.
                        String destPath = Utils.getContext().getFilesDir().getPath()
                                + "/print/images" + createImageFileName(templet);
                        Log.e("YP11", "save6: "+destPath);
                        File destFile = new File(destPath);
                        // The parent folder is created with mkdirs when the target file does not
                        // yet exist, so the FileOutputStream can open it.
                        if (!destFile.exists()){
                            destFile.getParentFile().mkdirs();
                        }
                        // copyFileUsingFileStreams catches IOException itself, so the next lines
                        // run whether or not the copy completed.
                        copyFileUsingFileStreams(new File(templet.getPicPath()),destFile);
                        templet.setPicPath(destPath);
                        templet.setSaveType(1);
                        templet.setTempletTime(TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                        templetDB.insertTemplet(templet, list);

                    }
                }
            }
        } else if (event.state == BTEvent.PRINT_SUCCESS) {
            Templet templet = event.templet;
            if (templet != null){
                TLog.e("SuperActivity","PrintActivity:数据库操作3 = "+templet.getId()+"  "+templet.getSaveType());
                if (templet.getSaveType() == 1){
                    if (templet != null && templet.getId() != null) {
                        if (!templet.getIsPrinted()) {
                            templet.setIsPrinted(true);
                        }
                        templet.setPrintNum(templet.getPrintNum() + 1);
                        templet.setTempletTime(TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                        templetDB.updateTempletForPrint(templet);
                    }
                }else {
                    TLog.e("SuperActivity","PrintActivity:数据库操作4 = "+templet.getId());
                    if (templet != null && templet.getId() != null) {
                        if (!templet.getIsPrinted()) {
                            templet.setIsPrinted(true);
                        }
                        List<Item> itemLists = event.itemLists;
                        List<Item> list = new ArrayList<Item>();
                        for (Item item : itemLists){
                            list.add(item.copyOne());
                        }
                        templet.setId(null);
                        String destPath = Utils.getContext().getFilesDir().getPath()
                                + "/print/images" + createImageFileName(templet);
                        Log.e("YP11", "save6: "+destPath);
                        File destFile = new File(destPath);
                        if (!destFile.exists()){
                            destFile.getParentFile().mkdirs();
                        }
                        copyFileUsingFileStreams(new File(templet.getPicPath()),destFile);
                        templet.setPicPath(destPath);
                        templet.setSaveType(1);
                        templet.setTempletTime(TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                        templetDB.insertTemplet(templet, list);
                    }
                }
            }
            mProgressCancelBtn.setText(getString(R.string.print_cancel));
            int currenIndex = event.currenIndex;
            // Only the last page switches the button to "yes", which makes the cancel handler just
            // dismiss the dialog. For example, with 6 pages, index 6 sets isFinished and clears
            // pauseIs, while index 5 leaves the job running.
            if (currenIndex == tempMax - tempMin + 1) {
                mProgressCancelBtn.setText(R.string.yes);
                mProgressText.setText(getString(R.string.print_complete) + currenIndex + "/" + (tempMax - tempMin + 1));
                isFinished = true;
                pauseIs = false;
            }
        }else if (event.state == BTEvent.PRINT_FAILED){
            isFinished = true;
            pauseIs = false;
            mPrintStart.setEnabled(true);
            mProgressDialog.dismiss();
        }else if (event.state == BTEvent.PRINT_FINISH) {
            mPrintStart.setEnabled(true);
            pauseIs = false;
            isFinished = true;
        }
    }

    private String createImageFileName(Templet templet) {
        // The millisecond timestamp separates names; two calls for labels of the same size in the
        // same millisecond give the same name.
        return "/.label-" + (int)templet.labelWidth + "-" + (int)templet.labelHeight + "-" + System.currentTimeMillis() + ".png";
    }


    /**
     * Copies in 1024-byte chunks until read returns -1 at end of file. IOException is printed and
     * not rethrown, and both streams are closed in finally.
     */
    private static void copyFileUsingFileStreams(File source, File dest) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears id and templetId on each item, and the ids of its table cells and of its text,
     * barcode, serial, time and logo parts. Returns at once on a null or empty list. Cells are
     * walked using table.row and table.cloum, so tableItems must be at least that large.
     */
    private void clearItems(List<Item> items) {
        if (items == null || items.size() <= 0) return;
        for (Item item : items) {
            item.id = null;
            item.templetId = null;
            if (item.table != null) {
                TableItem[][] tableItems = item.table.tableItems;
                for (int row = 0; row < item.table.row; row++) {
                    for (int col = 0; col < item.table.cloum; col++) {
                        tableItems[row][col].setId(null);
                        tableItems[row][col].setTableItemId(null);
                    }
                }
            }

            if (item.text != null) {
                item.text.setId(null);
            }
            if (item.barcode != null) {
                item.barcode.setId(null);
            }
            if (item.serial != null) {
                item.serial.setId(null);
            }
            if (item.time != null) {
                item.time.setId(null);
            }
            if (item.logo != null) {
                item.logo.setId(null);
            }
        }
    }

    private void showOptionDialog(int currentState) {
        // Any open option dialog is dismissed first so only one is shown.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        int id = R.layout.yp10s_invalid_option_dialog;
        // State 3 selects the "haveno" layout; every other non-2 state selects the "invalid"
        // layout.
        if (currentState == 3) {
            id = R.layout.yp10s_haveno_option_dialog;
        }
        showYP10SDialog(id);
    }

    /**
     * Inflates the layout, wires its single button to dismiss, and stores the new dialog in
     * mAlertDialog so the next call can dismiss it.
     */
    private void showYP10SDialog(int layoutId) {
        View dialogView = LayoutInflater.from(this).inflate(layoutId, null);
        Button btn = dialogView.findViewById(R.id.yp10s_dialog_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }
    /**
     * Writes the logcat lines containing the package name to labelprinter_log.txt in the app's
     * external files folder. FileOutputStream without append replaces earlier contents on each
     * call, and any exception is only printed.
     */
    private void saveLogcatToFile() {
        try {
            File file = new File(getExternalFilesDir(null), "labelprinter_log.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            // The -d flag makes logcat dump and exit, so readLine reaches end of stream instead of
            // blocking.
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", "logcat -d | grep com.ralvivo.labelprinter"});
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            FileOutputStream fos = new FileOutputStream(file);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                fos.write((line + "\n").getBytes());
            }
            fos.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Checks run in order: copy count, page range, service present, printer open or device item
     * set, service state 2, and only then the page list is built and posted. Each failed check
     * shows a toast or dialog and returns.
     */
    private void print() {
        //通过service发送给打印机
        TLog.e("leilei:print:", "isMulti = " + isMulti + " minPage = " + minPage + " maxPage = " + maxPage +" totalPage = "+totalPage);
        if (copy == 0) {
            WidgetUtil.showToast(R.string.print_copy_min_options, this);
            return;
        }

        // In multi mode minPage must be at least 1 and not above maxPage, and maxPage must not
        // exceed totalPage. For example, totalPage 5, minPage 2 and maxPage 6 fail the second
        // check with "2~5".
        if (isMulti && (minPage < 1 || minPage > maxPage)) {
            WidgetUtil.showToast("打印页码有效值为1~" + totalPage + ",请重新设置", this);
            return;
        }
        if (isMulti && (maxPage < minPage || maxPage > totalPage)) {
            WidgetUtil.showToast("有效值为" + minPage + "~" + totalPage + ",请重新设置", this);
            return;
        }
        if (mService != null) {
            try {
                // With no opened printer and no device item in PrintUtil, the user is offered
                // ConnectionListActivity with "from_service" set. A RemoteException is only
                // printed, and the checks continue.
                if (!mService.isPrinterOpened() && PrintUtil.getInstance().item == null) {
                    WidgetUtil.showDialog(this, new SelectDialog.OnSelectClickListener() {
                        @Override
                        public void sureClickListener() {
                            Intent intent = new Intent(PrintActivity.this, ConnectionListActivity.class);
                            intent.putExtra("from_service", true);
                            startActivity(intent);
                        }

                        @Override
                        public void cancelClickListener() {
                        }
                    }, getString(R.string.bt_option_content), getString(R.string.bt_option_conn), getString(R.string.bt_option_cancel), true);
                    return;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (mService != null) {
                try {
                    int state = mService.state();
                    Log.e("leilei-->", "mCurrentState = " + state);
                    // Only state 2 goes on to print; any other state opens the option dialog.
                    if (state != 2) {
                        showOptionDialog(state);
                        return;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // A service that reports paused gets the PrintEevent with isRestart set; an exception
            // leaves isPause false.
            boolean isPause = false;
            try {
                isPause =  mService.isPause();
            }catch (Exception e){
              e.printStackTrace();
            }

            PrintEevent printEevent = new PrintEevent();
            // The list is rebuilt on every print so the current copy, isAABB and page range apply.
            createTempletiews();
            if(PrintUtil.getInstance().item != null) {
                // Only the first page's templet receives the device name of the selected PrintUtil
                // item.
                templetViewsList.get(0).mTemplet.deviceName = PrintUtil.getInstance().item.name;
            }
            printEevent.templetViews = templetViewsList;
            if (isPause){
                printEevent.isRestart = true;
            }
            // The start button is disabled and isFinished cleared before posting; FAILED, FINISH
            // or the cancel button undo this.
            mPrintStart.setEnabled(false);
            isFinished = false;
            EventBus.getDefault().post(printEevent);
        }else {
            WidgetUtil.showDialog(this, new SelectDialog.OnSelectClickListener() {
                @Override
                public void sureClickListener() {
                    Intent intent = new Intent(PrintActivity.this, ConnectionListActivity.class);
                    intent.putExtra("from_service", true);
                    startActivity(intent);
                }

                @Override
                public void cancelClickListener() {
                }
            }, getString(R.string.bt_option_content), getString(R.string.bt_option_conn), getString(R.string.bt_option_cancel), true);
        }

    }

    /**
     * Returns the 1-based pages tempMin..tempMax of the built list, or an empty list when that
     * span is not inside minPage..maxPage. For example, tempMax 6 with maxPage 5 returns empty.
     */
    private List<TempletView> getTempletViewsList() {
        List<TempletView> list = new CopyOnWriteArrayList<TempletView>();
        if (templetViewsList != null) {
            if (tempMin < minPage || tempMax > maxPage) {
                return list;
            }
            for (int i = tempMin; i <= tempMax; i++) {
                list.add(this.templetViewsList.get(i - 1));
            }
        }
        return list;
    }

    /**
     * In isAABB mode a 3-page templet with copy 2 and isMulti false yields [p1, p1, p2, p2, p3,
     * p3]. The two p1 entries are the same TempletView object. Later pages are preview views
     * sharing p1's items with their page index set. Multi mode does the same for minPage..maxPage
     * only.
     */
    private void createTempletiews() {
        //份数为0时不生成打印视图
        if (copy == 0) {
            return;
        }
        List<TempletView> list = new CopyOnWriteArrayList<TempletView>();
        if (templetList != null && templetList.size() > 0) {
            if (isAABB) {
                for (Templet templet : templetList) {
                    // Single-page templets that are not serial get copy separate views of the same
                    // templet.
                    if (templet.getTotal() == 1 && !templet.getIsSerial()) {
                        for (int j = 0; j < copy; j++) {
                            TempletView templetView = new TempletView(PrintActivity.this);
                            templetView.setTemplet(templet);
                            templetView.setPrint(true);
                            list.add(templetView);
                        }
                    } else if (templet.getIsSerial()) {
                        TempletView templetView;
                        templetView = new TempletView(PrintActivity.this);
                        for (int i = 1; i <= copy; i++) {
                            TempletView view;
                            if (i == 1) {
                                view = templetView;
                                view.setTemplet(templet);
                                view.setPrint(true);
                                list.add(view);
                            } else {
                                view = new TempletView(PrintActivity.this);
                                view.setTemppletForPreview(templet);
                                view.setPrint(true);
                                view.setItemList(templetView.getItems());
                                view.setCurrentIndex(i);
                                list.add(view);
                            }
                        }
                    } else if (templet.getTotal() > 1) {
                        TempletView templetView = new TempletView(PrintActivity.this);
                        //拆分模式,拆分模式按原来的方式
                        if (!isMulti) {
                            for (int i = 1; i <= templet.getTotal(); i++) {
                                TempletView view;
                                if (i == 1) {
                                    for (int count = 0; count < copy; count++) {
                                        view = templetView;
                                        // setTemplet is called only on the first pass, because the
                                        // same view object is added copy times.
                                        if (count == 0) view.setTemplet(templet);
                                        view.setPrint(true);
                                        list.add(view);
                                    }
                                } else {
                                    for (int count = 0; count < copy; count++) {
                                        view = new TempletView(PrintActivity.this);
                                        view.setTemppletForPreview(templet);
                                        view.setPrint(true);
                                        view.setItemList(templetView.getItems());
                                        view.setCurrentIndex(i);
                                        list.add(view);
                                    }
                                }
                            }
                        } else {
                            //多版模式
                            int min = minPage;
                            int max = maxPage;
                            for (int i = min; i <= max; i++) {
                                TempletView view;
                                if (i == min) {
                                    for (int count = 0; count < copy; count++) {
                                        view = templetView;
                                        if (count == 0) view.setTemplet(templet);
                                        view.setPrint(true);
                                        view.setCurrentIndex(i);
                                        list.add(view);
                                    }
                                } else {
                                    for (int count = 0; count < copy; count++) {
                                        view = new TempletView(PrintActivity.this);
                                        view.setTemppletForPreview(templet);
                                        view.setPrint(true);
                                        view.setItemList(templetView.getItems());
                                        view.setCurrentIndex(i);
                                        list.add(view);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {

                // Without isAABB the whole set repeats copy times. For example, copy 2 with
                // single-page A and 2-page B gives A, B1, B2, A, B1, B2.
                for (int count = 0; count < copy; count++) {
                    for (Templet templet : templetList) {
                        if (templet.getTotal() == 1 && !templet.getIsSerial()) {
                            TempletView templetView = new TempletView(PrintActivity.this);
                            templetView.setTemplet(templet);
                            templetView.setPrint(true);
                            list.add(templetView);
                        } else if (templet.getTotal() > 1) {
                            TempletView templetView = new TempletView(PrintActivity.this);
                            //拆分模式,拆分模式按原来的方式
                            if (!isMulti) {
                                for (int i = 1; i <= templet.getTotal(); i++) {
                                    TempletView view;
                                    if (i == 1) {
                                        view = templetView;
                                        view.setTemplet(templet);
                                        view.setPrint(true);
                                        list.add(view);
                                    } else {
                                        view = new TempletView(PrintActivity.this);
                                        view.setTemppletForPreview(templet);
                                        view.setPrint(true);
                                        view.setItemList(templetView.getItems());
                                        view.setCurrentIndex(i);
                                        list.add(view);
                                    }
                                }
                            } else {
                                //多版模式
                                int min = minPage;
                                int max = maxPage;
                                for (int i = min; i <= max; i++) {
                                    TempletView view;
                                    if (i == min) {
                                        view = templetView;
                                        view.setTemplet(templet);
                                        view.setPrint(true);
                                        view.setCurrentIndex(i);
                                        list.add(view);
                                    } else {
                                        view = new TempletView(PrintActivity.this);
                                        view.setTemppletForPreview(templet);
                                        view.setPrint(true);
                                        view.setItemList(templetView.getItems());
                                        view.setCurrentIndex(i);
                                        list.add(view);
                                    }
                                }
                            }
                        }
                    }
                }
                // Serial templets are appended after all repeated sets, with copy numbered views
                // each.
                for (Templet templet : templetList) {
                    if (templet.getIsSerial()) {
                        TempletView templetView;
                        templetView = new TempletView(PrintActivity.this);
                        for (int i = 1; i <= copy; i++) {
                            TempletView view;
                            if (i == 1) {
                                view = templetView;
                                view.setTemplet(templet);
                                view.setPrint(true);
                                list.add(view);
                            } else {
                                view = new TempletView(PrintActivity.this);
                                view.setTemppletForPreview(templet);
                                view.setPrint(true);
                                view.setItemList(templetView.getItems());
                                view.setCurrentIndex(i);
                                list.add(view);
                            }
                        }
                    }
                }
            }
        }
        // The stored list is replaced only when the new one has entries, and tempMax becomes its
        // size, for example 6, as the progress total.
        if (list.size() > 0) {
            this.templetViewsList.clear();
            this.templetViewsList.addAll(list);
            this.tempMax = list.size();
            tempMin = 1;
        }
    }

    /**
     * Missing ids are skipped, and deviceName ends up taken from the last templet found. A
     * multi-page templet sets the page range to 1..total and totalPage to total, so when several
     * qualify the last one wins. isMulti is set only when exactly one id was given.
     */
    private void createTemplets(long[] ids) {
        templetList.clear();
        for (long id : ids) {
            Templet temp = templetDB.queryTempletById(id);
            if (temp == null) continue;
            deviceName = temp.deviceName;
            TLog.e("leilei-->", "templet:" + temp);
            if (temp.getTotal() > 1) {
                if (ids.length == 1) {
                    isMulti = true;
                }
                minPage = 1;
                maxPage = temp.getTotal();
                totalPage = temp.getTotal();
            }

            if (temp != null) {
                templetList.add(temp);
            }
        }
    }

    /**
     * Built once by initProgressDialog; onPrintStateChanged writes the progress text and button
     * label through the two views below.
     */
    private AlertDialog mProgressDialog = null;
    private TextView mProgressText;
    private Button mProgressCancelBtn;

    private void showProgressDialog() {
        // Does nothing until initProgressDialog has run or while the dialog is already showing.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {

            mProgressDialog.setCanceledOnTouchOutside(true);
            // A paused job with a selected device item keeps the dialog hidden.
            if (PrintUtil.getInstance().item==null || !pauseIs) {
                mProgressDialog.show();
            }

        }
    }

    /**
     * The negative "pause" button is hidden and does nothing.
     */
    private void initProgressDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.select_dialog, null);
        mProgressText = dialogView.findViewById(R.id.select_dialog_content_tv);
        Button negativeBtn = dialogView.findViewById(R.id.select_dialog_negative_btn);
        mProgressCancelBtn = dialogView.findViewById(R.id.select_dialog_positive_btn);
        negativeBtn.setText(getString(R.string.print_pause));
        mProgressCancelBtn.setText(getString(R.string.print_cancel));
        negativeBtn.setVisibility(View.GONE);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // When the positive button reads "yes", the job is complete and the click only closes the
        // dialog. Otherwise it pauses the service, sets pauseIs, closes the dialog and enables
        // start again. Both paths set isFinished, so the back button can leave.
        mProgressCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProgressCancelBtn.getText().equals(getText(R.string.yes))) {
                    mProgressDialog.dismiss();
                } else {
                    if (mService != null) {
                        try {
                            mService.pause();
                            pauseIs = true;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressCancelBtn.setEnabled(true);
                    mPrintStart.setEnabled(true);
                }
                isFinished = true;
            }
        });
        mProgressDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_print);
        // Missing or empty ids finish the activity before any view is wired; initEvent then
        // returns early because isFinishing is true.
        ids = getIntent().getLongArrayExtra("templet_ids");

        if (ids == null || ids != null && ids.length < 1) {
            finish();
            return;
        }
        templetDB = new TempletDB(this);
        mBackLl = findViewById(R.id.login_back_ll);
        mCopyLess = findViewById(R.id.printer_copy_less_iv);
        mCopyAdd = findViewById(R.id.printer_copy_add_iv);
        mCopy = findViewById(R.id.printer_copy_tv);
        mCopy.setText(copy + "");

        mPageMin = findViewById(R.id.printer_page_min_iv);
        mPageMax = findViewById(R.id.printer_page_max_iv);
        mAABB = findViewById(R.id.printer_page_open);

        mPagesParent = findViewById(R.id.pages_parent);
        mAABBParent = findViewById(R.id.aabb_parent);

        mConcentrationLess = findViewById(R.id.printer_concentration_less_iv);
        mConcentrationAdd = findViewById(R.id.printer_concentration_add_iv);
        mConcentrationTv = findViewById(R.id.printer_concentration_tv);

        mHOffsetLess = findViewById(R.id.printer_horizontal_offset_less_iv);
        mHOffsetAdd = findViewById(R.id.printer_horizontal_offset_add_iv);
        mHOffsetTv = findViewById(R.id.printer_horizontal_offset_tv);

        mVOffsetLess = findViewById(R.id.printer_vertical_offset_less_iv);
        mVOffsetAdd = findViewById(R.id.printer_vertical_offset_add_iv);
        mVOffsetTv = findViewById(R.id.printer_vertical_offset_tv);
        if (isAABB) {
            mAABB.setBackground(getResources().getDrawable(R.drawable.common_switch_selected));
        } else {
            mAABB.setBackground(getResources().getDrawable(R.drawable.common_switch_normal));
        }

        // These values are set before the watcher is attached, so this setText does not pass
        // through it.
        minPage = 1;
        tempMin = 1;
        mPageMin.setText(minPage + "");
        mPageMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pageMin = s.toString();
                try {
                    if (pageMin == null || "".equals(pageMin)) {
                        minPage = 0;
                        return;
                    }
                    int page = Integer.valueOf(pageMin);
                    minPage = page;
                } catch (Exception e) {
                    minPage = 0;
                }
            }
        });
        mPageMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pageMax = s.toString();
                try {
                    if (pageMax == null || "".equals(pageMax)) {
                        maxPage = 0;
                        return;
                    }
                    int page = Integer.valueOf(pageMax);
                    maxPage = page;
                } catch (Exception e) {
                    maxPage = 0;
                }
            }
        });

        mCopy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable mCopyText) {
                String copys = mCopyText.toString();
                try {
                    if (copys == null || "".equals(copys)) {
                        copy = 0;
                        return;
                    }
                    int num = Integer.valueOf(copys);
                    if (num <= 0){
                        copy = 0;
                    }else {
                        copy = num;
                    }
                } catch (Exception e) {
                }
            }
        });
        mPrintStart = findViewById(R.id.print_start);
        mPrintInfo = findViewById(R.id.print_info);
        mPrintInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        //数据初始化
        createTemplets(ids);
        // If none of the ids loaded a templet, the activity finishes.
        if (templetList == null || templetList != null && templetList.size() < 1) {
            finish();
            return;
        }
        // Page and collation controls are shown only in multi mode. These setText calls now run
        // through the watchers and store the same values back.
        if (isMulti) {
            mAABBParent.setVisibility(View.VISIBLE);
            mPagesParent.setVisibility(View.VISIBLE);
            mPageMax.setText(maxPage + "");
            mPageMin.setText(minPage + "");
        } else {
            mAABBParent.setVisibility(View.GONE);
            mPagesParent.setVisibility(View.GONE);
        }
        createTempletiews();
        initProgressDialog();
        // Defaults are 6 for the first key and 0 for both offsets when nothing was saved.
        mConcentration = PreferenceUtil.getPrinterParams(PrintActivity.this, "nongdu", 6);
        mConcentrationTv.setText(mConcentration + "");
        mHOffset = PreferenceUtil.getPrinterParams(PrintActivity.this, "horizontal_offset", 0);
        mHOffsetTv.setText(mHOffset + "");
        mVOffset = PreferenceUtil.getPrinterParams(PrintActivity.this, "vertical_offset", 0);
        mVOffsetTv.setText(mVOffset + "");
    }

    /**
     * After appending, scrolls so the last line is visible: 10 lines of 40 px give offset 400,
     * which in a 300 px view scrolls to y 100.
     */
    private void appendText(String text) {
        mPrintInfo.append(text);
        mPrintInfo.append("\n");
        int offset = mPrintInfo.getLineCount() * mPrintInfo.getLineHeight();
        if (offset > mPrintInfo.getHeight()) {
            mPrintInfo.scrollTo(0, offset - mPrintInfo.getHeight());
        }
    }

    /**
     * Returns an empty list when maxPage exceeds the number of templets, and the only templet when
     * there is one. Otherwise it adds the templets whose running page count falls in
     * minPage..maxPage. For example, three single-page templets with range 2..3 give counts 1, 2,
     * 3 and return the second and third.
     */
    private List<Templet> getPrintTemplemt() {
        List<Templet> list = new CopyOnWriteArrayList<Templet>();
        if (templetList != null) {
            if (maxPage > templetList.size()) {
                return list;
            }
            if (templetList.size() <= 1) {
                list.addAll(templetList);
            } else {
                int currentPage = 0;
                //小于最大打印页数
                for (int i = 0; i < templetList.size(); i++) {
                    Templet templet = templetList.get(i);
                    // Serial templets count copy pages; the others count their total.
                    currentPage += (templet.getIsSerial() ? copy : templet.getTotal());
                    if (currentPage >= minPage && maxPage >= currentPage) {
                        list.add(templet);
                    } else if (maxPage < currentPage && maxPage > templetList.get(i - 1).getTotal()) {
                        list.add(templet);
                        break;
                    }
                }
            }
        }
        TLog.e("SuperActivity", "getPrintTemplemt:size = " + list.size());
        return list;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        // When initView has already finished the activity, some view fields may be unset, so no
        // listeners are attached.
        if (isFinishing()) return;
        mBackLl.setOnClickListener(this);

        mCopyLess.setOnClickListener(this);
        mCopyAdd.setOnClickListener(this);
        mPrintStart.setOnClickListener(this);
        mAABB.setOnClickListener(this);

        mConcentrationLess.setOnClickListener(this);
        mConcentrationAdd.setOnClickListener(this);

        mHOffsetLess.setOnClickListener(this);
        mHOffsetAdd.setOnClickListener(this);

        mVOffsetLess.setOnClickListener(this);
        mVOffsetAdd.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back_ll:
                // The log file is rewritten on every back press, before the unfinished-print
                // check.
                saveLogcatToFile();
                // Leaving is blocked while a job is still running; a toast is shown instead.
                if (isFinished) {
                    finish();
                } else {
                    WidgetUtil.showToast(R.string.print_no_finish, this);
                }
                break;
            case R.id.printer_copy_less_iv:
                // The buttons keep copy at least 1 and show a toast at the floor; only text input
                // can make it 0.
                copy--;
                if (copy < 1) {
                    copy = 1;
                    WidgetUtil.showToast(R.string.print_copy_min_options, this);
                }
                mCopy.setText(copy + "");
                break;
            case R.id.printer_copy_add_iv:
                // Adding copies has no upper bound.
                copy++;
                mCopy.setText(copy + "");
                break;
            case R.id.print_start:
                print();
                break;
            case R.id.printer_page_open:
                // The new mode takes effect at the next print, because print() rebuilds the page
                // list.
                isAABB = !isAABB;
                if (isAABB) {
                    mAABB.setBackground(getResources().getDrawable(R.drawable.common_switch_selected));
                } else {
                    mAABB.setBackground(getResources().getDrawable(R.drawable.common_switch_normal));
                }
                break;
            case R.id.printer_concentration_less_iv:
                mConcentration--;
                // The lower bound is 1 and the upper bound 15; each change is saved under the key
                // initView reads.
                if (mConcentration <= 1) {
                    mConcentration = 1;
                }
                PreferenceUtil.savePrinterParams(this, "nongdu", mConcentration);
                mConcentrationTv.setText(String.valueOf(mConcentration));
                break;
            case R.id.printer_concentration_add_iv: {
                mConcentration++;
                if (mConcentration > 15) {
                    mConcentration = 15;
                }
                PreferenceUtil.savePrinterParams(this, "nongdu", mConcentration);
                mConcentrationTv.setText(String.valueOf(mConcentration));
                break;
            }
            case R.id.printer_horizontal_offset_less_iv: {
                // Offsets stay between -6 and 6, and each change is saved under the key initView
                // reads.
                mHOffset--;
                if (mHOffset < -6) {
                    mHOffset = -6;
                }
                mHOffsetTv.setText(String.valueOf(mHOffset));
                PreferenceUtil.savePrinterParams(this, "horizontal_offset", mHOffset);
                break;
            }
            case R.id.printer_horizontal_offset_add_iv: {
                mHOffset++;
                if (mHOffset > 6) {
                    mHOffset = 6;
                }
                mHOffsetTv.setText(String.valueOf(mHOffset));
                PreferenceUtil.savePrinterParams(this, "horizontal_offset", mHOffset);
                break;
            }
            case R.id.printer_vertical_offset_less_iv: {
                mVOffset--;
                if (mVOffset< -6) {
                    mVOffset = -6;
                }
                PreferenceUtil.savePrinterParams(this, "vertical_offset", mVOffset);
                mVOffsetTv.setText(String.valueOf(mVOffset));
                break;
            }
            case R.id.printer_vertical_offset_add_iv: {
                mVOffset++;
                if (mVOffset > 6) {
                    mVOffset = 6;
                }
                mVOffsetTv.setText(String.valueOf(mVOffset));
                PreferenceUtil.savePrinterParams(this, "vertical_offset", mVOffset);
                break;
            }
            default:
                break;
        }
    }


}
