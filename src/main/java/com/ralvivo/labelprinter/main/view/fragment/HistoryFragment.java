/*
 * Lists the label templates stored in the local TempletDB on two tabs: the print tab shows rows of
 * type 1 and the save tab rows of type 0. Rows can be ticked for a batch delete or a batch print,
 * and editing a row opens a dialog to edit, delete, share, upload or print that one template.
 * Sharing builds a key and shows the share text. On confirmation it uploads the template picture
 * and its type-11 logo files, writes the returned URLs back onto those objects, then posts a
 * ShareBean holding the template as JSON. A 200 reply copies the text to the clipboard and opens a
 * share popup. mLongTemplet is the target of every dialog action, and sleTemplets is the selection
 * list shared with the adapter.
 */
package com.ralvivo.labelprinter.main.view.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.ralvivo.labelprinter.ILPBTService;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.event.BTEvent;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.PackageUtil;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.common.widget.SelectDialog;
import com.ralvivo.labelprinter.main.bean.BaseBean;
import com.ralvivo.labelprinter.main.bean.FilesUploadResult;
import com.ralvivo.labelprinter.main.bean.ShareBean;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.activity.EditActivity;
import com.ralvivo.labelprinter.main.view.activity.PrintActivity;
import com.ralvivo.labelprinter.main.view.activity.TempletUploadMainActivity;
import com.ralvivo.labelprinter.main.view.adapter.HistoryAdapter;
import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.util.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener, its own listener for the three adapter callbacks wired
 * in initView, and the HttpCycleContext passed to RequestParams in uploadImage.
 */
public class HistoryFragment extends SuperFragment implements View.OnClickListener,
        HistoryAdapter.OnItemLongClickListener, HistoryAdapter.OnItemCheckedChangeListener,
        HistoryAdapter.OnItemEditClickListener, HttpCycleContext {

    /**
     * mType holds BTN_PRINT or BTN_SAVE, and refreshData maps them to database types 1 and 0.
     */
    private static final int BTN_PRINT = 0;
    private static final int BTN_SAVE = 1;
    private static final String TAG = "HistoryFragment";
    public static final int REQUEST_UPLOAD = 0;
    private TextView mPrintHistoryTv, mSaveHistoryTv;
    private RecyclerView mModuleRv;
    private HistoryAdapter adapter;
    private int mType = BTN_PRINT;

    private LinearLayout mSelectAllLl;
    private CheckBox mSelectAllCb;
    private TextView mSelectAllTv;
    private TextView mDeleteTv;
    private TextView mPrintTv;
    /**
     * Set in onItemEditClick before the action dialog opens, read by every action in that dialog
     * and by the share and upload code, and cleared to null after a successful single delete.
     */
    private Templet mLongTemplet; //当前长按或者单击值
    /**
     * Mirrors the select-all checkbox, and allSelected reads it to decide between checking and
     * unchecking every row.
     */
    private boolean mIsAll = false;

    private TempletDB templetDB;

    /**
     * refreshData replaces this reference with each query result and pushes the same rows into the
     * adapter through clear and addAll. onItemChecked therefore assumes adapter positions follow
     * this list's order.
     */
    private List<Templet> templets = new CopyOnWriteArrayList<>();
    /**
     * This exact list object is handed to adapter.setCheckedItems, so it is only ever cleared or
     * changed in place, never reassigned, or the adapter would stop seeing the selection.
     */
    private List<Templet> sleTemplets = new CopyOnWriteArrayList<>();
    /**
     * mFiles and objectList are parallel lists: the object at index i of objectList owns the file
     * at index i of mFiles, and upload results are matched back to owners by that index.
     */
    private List<File> mFiles = new CopyOnWriteArrayList<>();
    private List<Object> objectList = new CopyOnWriteArrayList<>();
    /**
     * Created only after a successful image upload, so copyToClip and the no-argument
     * createShareStr depend on an upload having completed first.
     */
    private ShareBean mShareBean;

    private ILPBTService mService;
    private MyApplication mAPP;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_history;
    }

    /**
     * The TempletDB created here and the EventBus registration are both released in onDestroy, so
     * the two lifecycle methods must stay paired.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAPP = (MyApplication) getActivity().getApplication();
        templetDB = new TempletDB(getActivity());
        EventBus.getDefault().register(this);

    }

    /**
     * Reloads on every resume, so changes made in the edit, print or upload activities started
     * from here show on return; this also drops any selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Closes the database opened in onCreate and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        templetDB.close();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the current tab. When the query returns null the adapter and selection are left as
     * they were; otherwise select-all, the selection and the adapter contents are all reset.
     * Because mIsAll is cleared first, unticking the checkbox fires its listener, and allSelected
     * then unchecks every row.
     */
    private void refreshData() {
        if (templetDB != null) {
            if (mType == BTN_PRINT) {
                templets = templetDB.queryTempletByType(1);
            } else if (mType == BTN_SAVE) {
                templets = templetDB.queryTempletByType(0);
            }
            if (templets != null) {
                mIsAll = false;
                mSelectAllCb.setChecked(false);
                sleTemplets.clear();
                adapter.clear();
                adapter.addAll(templets);
            }
            TLog.e(TAG, "onResume = " + templets);
        }
    }

    /**
     * Builds a name of the form "/.label-W-H-<millis>.png" with both dimensions cut to int. A 40.7
     * by 30 label gives "/.label-40-30-<millis>.png". The leading slash lets the result be
     * appended directly to a directory path.
     */
    private String createImageFileName(Templet templet) {
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append("/");
        nameBuilder.append(".label");
        nameBuilder.append("-");
        nameBuilder.append((int) templet.labelWidth);
        nameBuilder.append("-");
        nameBuilder.append((int) templet.labelHeight);
        nameBuilder.append("-");
        nameBuilder.append(System.currentTimeMillis() + ".png");
        return nameBuilder.toString();
    }

    /**
     * Copies source to dest in 1 KB chunks until read reports end of stream. An IOException is
     * printed and not rethrown, so the caller receives no signal that the copy stopped early.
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
     * Sets the database ids to null on each item, on its table cells and on its text, barcode,
     * serial, time and logo parts, so the items no longer point at stored rows. A null or empty
     * list does nothing. The cell loop runs over table.row by table.cloum and expects tableItems
     * to hold a non-null cell at each of those positions.
     */
    private void clearItems(List<Item> itemList) {
        if (itemList != null && itemList.size() > 0) {
            for (final Item item : itemList) {
                item.id = null;
                item.templetId = null;
                if (item.table != null) {
                    TableItem[][] tableItems = item.table.tableItems;
                    for (int i = 0; i < item.table.row; ++i) {
                        for (int j = 0; j < item.table.cloum; ++j) {
                            tableItems[i][j].setId(null);
                            tableItems[i][j].setTableItemId(null);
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
    }


    @Override
    public void setBTService(ILPBTService mService) {
        this.mService = mService;
    }

    /**
     * Under Arabic the two tabs are mirrored, so the print tab takes the right-hand title shape
     * and the save tab takes the left-hand one.
     */
    @Override
    protected void initView() {
        mPrintHistoryTv = findViewById(R.id.history_title_print_tv);
        mSaveHistoryTv = findViewById(R.id.history_title_save_tv);

        if ("arabic".equals(MyApplication.getSystemL())) {
            mPrintHistoryTv.setBackgroundResource(R.drawable.shape_right_title_normal);
            mPrintHistoryTv.setTextColor(getResources().getColor(R.color.common_yellow));
            mSaveHistoryTv.setBackgroundResource(R.drawable.shape_left_title_press);
            mSaveHistoryTv.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        mModuleRv = findViewById(R.id.home_module_list_rv);
        mSelectAllLl = findViewById(R.id.history_tool_select_all_ll);
        mSelectAllCb = findViewById(R.id.history_tool_select_all_cb);
        mSelectAllTv = findViewById(R.id.history_tool_select_all_tv);
        mDeleteTv = findViewById(R.id.history_tool_delete_tv);
        mPrintTv = findViewById(R.id.history_tool_print_tv);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        mModuleRv.setLayoutManager(layoutManager);

        // The adapter starts from the current templets list and shares sleTemplets for its check
        // state; both must exist before refreshData runs.
        adapter = new HistoryAdapter(getActivity(), templets, R.layout.adapter_history_module);
        mModuleRv.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemCheckedChangeListener(this);
        adapter.setOnItemEditClickListener(this);
        adapter.setCheckedItems(sleTemplets);

        registerForContextMenu(mModuleRv);
    }

    /**
     * Binds the click targets. The select-all checkbox has its own listener, which records the new
     * state and applies it to every row.
     */
    @Override
    protected void onCreateInit() {
        mPrintHistoryTv.setOnClickListener(this);
        mSaveHistoryTv.setOnClickListener(this);
        mSelectAllLl.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mPrintTv.setOnClickListener(this);
        mSelectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsAll = isChecked;
                allSelected();
            }
        });
    }

    /**
     * A tab click sets mType before restyling and reloading, because refreshData picks the query
     * from mType. The chosen tab gets black text on a pressed shape and the other gets yellow on a
     * normal shape; the Arabic branches swap which tab uses the left and right shapes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_title_print_tv:
                mType = BTN_PRINT;
                if (!"arabic".equals(MyApplication.getSystemL())) {
                    setButtonStyle(mPrintHistoryTv, R.color.colorBlack, R.drawable.shape_left_title_press);
                    setButtonStyle(mSaveHistoryTv, R.color.common_yellow, R.drawable.shape_right_title_normal);
                } else {
                    setButtonStyle(mSaveHistoryTv, R.color.common_yellow, R.drawable.shape_left_title_normal);
                    setButtonStyle(mPrintHistoryTv, R.color.colorBlack, R.drawable.shape_right_title_press);
                }

                refreshData();
                break;
            case R.id.history_title_save_tv:
                mType = BTN_SAVE;
                if (!"arabic".equals(MyApplication.getSystemL())) {
                    setButtonStyle(mPrintHistoryTv, R.color.common_yellow, R.drawable.shape_left_title_normal);
                    setButtonStyle(mSaveHistoryTv, R.color.colorBlack, R.drawable.shape_right_title_press);
                } else {
                    setButtonStyle(mSaveHistoryTv, R.color.colorBlack, R.drawable.shape_left_title_press);
                    setButtonStyle(mPrintHistoryTv, R.color.common_yellow, R.drawable.shape_right_title_normal);
                }

                refreshData();
                break;

            case R.id.history_tool_select_all_ll:
                break;
            case R.id.history_tool_delete_tv:{
                    // The confirmation dialog opens only when something is selected, and the
                    // actual deletion runs in its confirm callback.
                    if (sleTemplets != null && sleTemplets.size() > 0)
                        WidgetUtil.showDialog(getActivity(), new SelectDialog.OnSelectClickListener() {
                                    @Override
                                    public void sureClickListener() {
                                        delAllSelected();
                                    }

                                    @Override
                                    public void cancelClickListener() {
                                    }

                                },
                                getActivity().getString(R.string.sure_to_delete),
                                getActivity().getString(R.string.btn_sure),
                                getActivity().getString(R.string.btn_cancel),
                                true);
                    else {
                        Toast.makeText(getActivity(), "没有选中项", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.history_tool_print_tv:
                printAllSelected();
                break;


    }

    }

    /**
     * True styles the view as pressed with black text, and false styles it as normal with yellow
     * text.
     */
    private void setToolStyle(TextView mSelectAllTv, boolean aln) {
        if (aln) {
            setButtonStyle(mSelectAllTv, R.color.colorBlack, R.drawable.shape_radius_button_press);

        } else {
            setButtonStyle(mSelectAllTv, R.color.common_yellow, R.drawable.shape_radius_button_normal);
        }
    }

    /**
     * Takes resource ids rather than resolved values, and resolves the text colour through the
     * fragment's resources.
     */
    private void setButtonStyle(TextView btn, int textCol, int backGroud) {
        btn.setTextColor(getResources().getColor(textCol));
        btn.setBackgroundResource(backGroud);
    }


    /**
     * Keeps sleTemplets in step with one row's checkbox. Positions beyond the current list are
     * ignored, and the contains checks, which rely on Templet.equals, keep a row from being added
     * twice or removed when it is absent.
     */
    @Override
    public void onItemChecked(int pos, boolean isCheck) {
        if (pos < templets.size()) {
            Templet tmp = templets.get(pos);
            if (isCheck) {
                if (!sleTemplets.contains(tmp)) {
                    sleTemplets.add(tmp);
                }
            } else {
                if (sleTemplets.contains(tmp)) {
                    sleTemplets.remove(tmp);
                }
            }
        }
    }

    /**
     * 删除
     */
    private void delTemplet() {
        // The row leaves the adapter and the list only after the database reports success, and it
        // is removed from both because the two may not share one list.
        if (mLongTemplet != null) {
            if (templetDB.deleteTemplet(mLongTemplet)) {
                adapter.remove(mLongTemplet);
                templets.remove(mLongTemplet);
                mLongTemplet = null;
            }
        }

    }

    /**
     * 打印
     */
    private void printTemplet() {
        // Uses the same "templet_ids" long[] extra as printAllSelected, so PrintActivity receives
        // one id or many in the same shape.
        Intent it = new Intent(getActivity(), PrintActivity.class);
        it.putExtra("templet_ids", new long[]{mLongTemplet.getId()});
        startActivity(it);
    }

    /**
     * 取消
     */
    private void cancel() {
        mLongTemplet = null;
    }

    /**
     * Opens the editor for the dialog's target by id, under the extra "templetId", and does
     * nothing when no target is set.
     */
    private void reprint() {
        if (mLongTemplet != null) {
            Intent it = new Intent(getActivity(), EditActivity.class);
            it.putExtra("templetId", mLongTemplet.getId());
            startActivity(it);
        }
    }

    /**
     * 重新编辑
     */
    private void reprint(long id) {
        // Same as reprint() but takes an explicit id instead of reading mLongTemplet.
        Intent it = new Intent(getActivity(), EditActivity.class);
        it.putExtra("templetId", id);
        startActivity(it);
    }

    /**
     * 全选
     */
    private void allSelected() {
        // Updates the adapter's check flags and redraws, then mirrors the state into sleTemplets.
        // Ticking copies every row of the current tab, and unticking empties the selection.
        if (mIsAll) {
            adapter.setAllChecked(true);
            adapter.notifyDataSetChanged();
            sleTemplets.clear();
            sleTemplets.addAll(templets);
        } else {
            adapter.setAllChecked(false);
            adapter.notifyDataSetChanged();
            sleTemplets.clear();
        }
    }

    /**
     * 操作栏的删除
     */
    private void delAllSelected() {
        // Deletes every selected template in one database call. Only on success is the selection
        // cleared and the tab reloaded, which also unticks select-all.
        if(templetDB.deleteTemplet(sleTemplets)){
            sleTemplets.clear();
            refreshData();
        }
    }

    /**
     * Builds the id array in selection order, so a selection of templates with ids 7 then 3 sends
     * {7, 3}. The selection is emptied after launch, and the adapter's check marks are reset by
     * refreshData when this fragment resumes. An empty selection only shows a toast.
     */
    private void printAllSelected() {
        if (sleTemplets != null && sleTemplets.size() > 0) {
            Intent it = new Intent(getActivity(), PrintActivity.class);
            int i = 0;
            long[] idArr = new long[sleTemplets.size()];
            for (Templet tmp : sleTemplets) {
                idArr[i] = sleTemplets.get(i).getId();
                i++;
            }
            it.putExtra("templet_ids", idArr);
            startActivity(it);
            sleTemplets.clear();
        } else {
            Toast.makeText(getActivity(), "没有选中项", Toast.LENGTH_SHORT).show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintStateChanged(BTEvent event) {
    }

    @Override
    public void onItemLongClick(int position) {

    }

    /**
     * Records the tapped template as the dialog target before building the action dialog, because
     * every action reads mLongTemplet.
     */
    @Override
    public void onItemEditClick(Templet templet) {
        if (templets != null) {
            mLongTemplet = templet;
            showDialog();
        }
    }

    /**
     * Builds the per-template action dialog, and each action dismisses it once handled. The upload
     * entry is shown only when the cached role is 1 and hidden for 0 or any other value.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View vv = inflater.inflate(R.layout.history_dialog, null);
        LinearLayout mEditLl = vv.findViewById(R.id.history_edit);
        LinearLayout mDeleteLy = vv.findViewById(R.id.history_del);
        LinearLayout mShareLy = vv.findViewById(R.id.history_share);
        LinearLayout mUploadLy = vv.findViewById(R.id.history_upload);
        if (CacheDataHelper.getInstance().getRoleName() == 0) {
            mUploadLy.setVisibility(View.GONE);
        } else if (CacheDataHelper.getInstance().getRoleName() == 1) {
            mUploadLy.setVisibility(View.VISIBLE);
        } else {
            mUploadLy.setVisibility(View.GONE);
        }
        LinearLayout mPrintLy = vv.findViewById(R.id.history_print);
        TextView mCancal = vv.findViewById(R.id.history_cancel);

        mEditLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reprint();
                dialog.dismiss();
            }
        });

        mDeleteLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delTemplet();
                dialog.dismiss();
            }
        });

        mShareLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is made before the confirmation dialog so that the text shown to the
                // user and the key later sent with the ShareBean are identical; uploadImage
                // receives this same key.
                final String key = createKey();
                WidgetUtil.showDialog(getActivity(), new SelectDialog.OnSelectClickListener() {
                            @Override
                            public void sureClickListener() {
                                uploadImage(key);
                            }

                            @Override
                            public void cancelClickListener() {
                            }

                        },
                        createShareStr(key),
                        getActivity().getString(R.string.share_copy),
                        getActivity().getString(R.string.share_cancel),
                        true);
                dialog.dismiss();
            }
        });

        // The upload screen receives the id under "templet_id", a single long, unlike the print
        // screen's array extra.
        mUploadLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLongTemplet != null) {
                    Intent intet = new Intent(getActivity(),
                            TempletUploadMainActivity.class);
                    intet.putExtra("templet_id", mLongTemplet.getId());
                    startActivity(intet);
                    dialog.dismiss();
                }
            }
        });

        mPrintLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printTemplet();
                dialog.dismiss();
            }
        });

        mCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.setView(vv);
        dialog.show();

    }

    /**
     * Shows a bottom popup of share targets and dims the window to half opacity. The dismiss
     * listener restores full opacity on every way out. Only the SMS option passes the share text;
     * the other options just launch their app, relying on the text that copyToClip already placed
     * on the clipboard.
     */
    public void openPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.share_pop_view, null);
        View rootView = getActivity().findViewById(R.id.main_root_view);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout shareSMs = contentView.findViewById(R.id.share_sms);
        LinearLayout shareQq = contentView.findViewById(R.id.share_qq);
        LinearLayout shareWx = contentView.findViewById(R.id.share_weixin);
        LinearLayout shareDd = contentView.findViewById(R.id.share_dd);
        TextView cancel = contentView.findViewById(R.id.share_cancel);
        shareSMs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtil.startSMSApp(getActivity(), createShareStr());
                popupWindow.dismiss();
            }
        });
        shareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtil.startQQApp(getActivity());
                popupWindow.dismiss();
            }
        });
        shareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtil.startWeiXinApp(getActivity());
                popupWindow.dismiss();
            }
        });
        shareDd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtil.startDDApp(getActivity());
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        setBackgroundAlpha(0.5f);
        // A background drawable together with focusability lets a touch outside the popup or the
        // back key close it, which in turn fires the opacity reset.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Needs mShareBean to be set, so it may only run after an upload. It also stores the key in
     * preferences.
     */
    private void copyToClip() {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("label", createShareStr()));
        PreferenceUtil.saveShareKey(getActivity(), mShareBean.getKey());
    }

    /**
     * Any code other than 200 returns without notice; only a 200 copies the text and opens the
     * share popup.
     */
    private void handleResult(BaseBean baseBean) {
        if (baseBean.getCode() != 200) {
            return;
        }
        copyToClip();
        openPop();
    }


    /**
     * Changes the alpha of the whole activity window, not just this fragment's view.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);

    }

    /**
     * Builds the share text: a bracketed title with the template name and width*height, then the
     * key placed between two ⊙ marks. A template named Tag of 40 by 30 with key K gives roughly
     * "【… Tag(40*30)】,…⊙K⊙，…", with each number printed as its getter's type prints it.
     */
    private String createShareStr(String key) {
        StringBuilder content = new StringBuilder();
        content.append("【");
        content.append("签立得热敏打印纸标签");
        content.append(" ");
        content.append(mLongTemplet.getLabelName());
        content.append("(");
        content.append(mLongTemplet.getLabelWidth());
        content.append("*");
        content.append(mLongTemplet.getLabelHeight());
        content.append(")");
        content.append("】");
        content.append(",复制这条信息");
        content.append("⊙");
        content.append(key);
        content.append("⊙");
        content.append("，");
        content.append("打开签立得APP");
        TLog.e(TAG, content.toString());
        return content.toString();
    }

    /**
     * Produces the same text as createShareStr(key) but reads the key from mShareBean, so it fails
     * unless a ShareBean has been built.
     */
    private String createShareStr() {
        StringBuilder content = new StringBuilder();
        content.append("【");
        content.append("签立得热敏打印纸标签");
        content.append(" ");
        content.append(mLongTemplet.getLabelName());
        content.append("(");
        content.append(mLongTemplet.getLabelWidth());
        content.append("*");
        content.append(mLongTemplet.getLabelHeight());
        content.append(")");
        content.append("】");
        content.append(",复制这条信息");
        content.append("⊙");
        content.append(mShareBean.getKey());
        content.append("⊙");
        content.append("，");
        content.append("打开签立得APP");
        return content.toString();

    }
    /**
     * The telephone field is the stored country value followed directly by the stored user name.
     * The value field carries the template as JSON, and the caller replaces the generated key with
     * the one already shown to the user.
     */
    private ShareBean createShareBean() {
        ShareBean shareBean = new ShareBean();
        shareBean.setKey(createKey());
        shareBean.setSoftWareType("android");
        String countryCode = PreferenceUtil.getConfigString("label_printer_preference", "country");
        countryCode = countryCode + PreferenceUtil.getConfigString("label_printer_preference", "userName");
        shareBean.setTelephone(countryCode);
        shareBean.setValue(createValue());
        return shareBean;
    }

    /**
     * Joins userName, the current millis and a random UUID with underscores, then Base64-encodes
     * the result. The DEFAULT flag inserts line breaks, which are removed so the key stays on one
     * line inside the share text.
     */
    private String createKey() {
        String key = UUID.randomUUID().toString();
        long startTime = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PreferenceUtil.getConfigString("label_printer_preference", "userName"));
        stringBuilder.append("_");
        stringBuilder.append(startTime);
        stringBuilder.append("_");
        stringBuilder.append(key);
        byte[] encodkey = Base64.encode(stringBuilder.toString().getBytes(), Base64.DEFAULT);
        key = new String(encodkey).replace("\n", "");

        TLog.e(TAG, "" + key);

        return key;
    }

    /**
     * Returns null when no target is set. Otherwise Gson serialises the whole template once its
     * item relations are loaded.
     */
    private String createValue() {
        if (mLongTemplet != null) {
            Gson gson = new Gson();
            String resultJosn;
            List<ItemDB> itemDBList = mLongTemplet.getItemList();
            // Touch the lazy relations so they are loaded before serialization
            for (ItemDB itemDB : itemDBList) {
                // Text is loaded for types 0, 1, 2, 4, 8 and 9. Types 1 and 2 also load a barcode,
                // 8 a time, 9 a serial, and 4 a table with its cells. Types 7, 10 and 11 load a
                // logo, and 5 and 6 a shape.
                if (itemDB.type == 0
                        || itemDB.type == 1
                        || itemDB.type == 2
                        || itemDB.type == 8
                        || itemDB.type == 9
                        || itemDB.type == 4) {
                    itemDB.getText();
                }
                if (itemDB.type == 7
                        || itemDB.type == 10
                        || itemDB.type == 11) {
                    itemDB.getLogo();
                }
                if (itemDB.type == 1
                        || itemDB.type == 2) {
                    itemDB.getBarcode();
                }
                if (itemDB.type == 5
                        || itemDB.type == 6) {
                    itemDB.getShape();
                }
                if (itemDB.type == 8) {
                    itemDB.getTime();
                }
                if (itemDB.type == 9) {
                    itemDB.getSerial();
                }
                if (itemDB.type == 4) {
                    itemDB.getTable();
                    itemDB.getTable().getTableItems();
                }
            }
            resultJosn = gson.toJson(mLongTemplet);
            return resultJosn;
        } else {
            return null;
        }
    }

    /**
     * Collects the files to upload: the template picture first, if it has a path, then the logo of
     * each type-11 item, using the logo name as the file path. Each file is recorded with its
     * owner in objectList. With no files it shows a toast and stops. Otherwise it posts them as
     * one multipart "files" field with the cached token as Authorization.
     */
    private void uploadImage(String key) {
        mFiles.clear();
        objectList.clear();
        if (mLongTemplet != null) {
            if (mLongTemplet.getPicPath() != null) {
                mFiles.add(new File(mLongTemplet.getPicPath()));
                objectList.add(mLongTemplet);
            }

            if (mLongTemplet.getItemList() != null && mLongTemplet.getItemList().size() > 0) {
                for (ItemDB itemDB : mLongTemplet.getItemList()) {
                    if (itemDB.getType() == 11) {
                        mFiles.add(new File(itemDB.getLogo().getName()));
                        objectList.add(itemDB);
                    }

                }
            }
        }
        if (mFiles.isEmpty()) {
            WidgetUtil.showToast(R.string.picture_is_null, getActivity());
            return;
        }

        final RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("files", mFiles, MediaType.parse("image"));
        requestParams.addHeader("Authorization", CacheDataHelper.getInstance().getToken());
        HttpRequest.post(HttpHelper.getServer() + "cloud/print/v1/upload/files?fileType=image", requestParams, new BaseHttpRequestCallback<FilesUploadResult>() {

            @Override
            public void onStart() {
                showMPdDialog();
            }

            // Each null level of the reply, whether the body, the data or an empty file list, ends
            // with a failure toast before any URL is written.
            @Override
            protected void onSuccess(FilesUploadResult filesUploadResult) {
                dismissMPdDialog();
                if (filesUploadResult == null) {
                    WidgetUtil.showToast(R.string.fail_text, getActivity());
                    return;
                }
                FilesUploadResult.DataBean dataBean = filesUploadResult.getData();
                if (dataBean == null) {
                    WidgetUtil.showToast(R.string.fail_text, getActivity());
                    return;
                }

                List<FilesUploadResult.DataBean.FileUploadResponseListBean> fileUploadResponseListBeanList
                        = dataBean.getFileUploadResponseList();
                if (fileUploadResponseListBeanList == null || fileUploadResponseListBeanList.isEmpty()) {
                    WidgetUtil.showToast(R.string.fail_text, getActivity());
                    return;
                }
                // URLs are assigned by position only. With a picture and one logo, objectList is
                // [template, item], so the first URL becomes the template's networkPicPath and the
                // second becomes the logo's networkPath.
                int i = 0;
                for (FilesUploadResult.DataBean.FileUploadResponseListBean listBean : fileUploadResponseListBeanList) {
                    if (objectList != null && objectList.size() > 0) {
                        if (objectList.get(i) instanceof Templet) {
                            ((Templet) objectList.get(i)).setNetworkPicPath(listBean.getUrl());
                        } else {
                            ItemDB itemDB = (ItemDB) objectList.get(i);
                            TLog.e(TAG, "leilei:mShareBean2 = " + itemDB.getType());
                            if (itemDB.getType() == 11) {
                                itemDB.getLogo().networkPath = listBean.getUrl();
                                TLog.e(TAG, "leilei:mShareBean1 = " + listBean.getUrl());

                            }

                        }
                    }
                    i++;
                }

                // The bean is built only after the URLs are written back, so the JSON from
                // createValue carries the network paths. The key is then reset to the one already
                // shown in the confirmation text.
                mShareBean = createShareBean();
                mShareBean.setKey(key);

                HttpHelper.saveShareTemplet(mShareBean)
                        .subscribe(baseBean -> handleResult(baseBean),
                                throwable -> WidgetUtil.showToast("分享失败", getActivity()));

            }

            // Shows the server message and hides the progress dialog, which onFinish also hides.
            @Override
            public void onFailure(int errorCode, String msg) {
                WidgetUtil.showToast(msg, getActivity());
                dismissMPdDialog();
            }

            @Override
            public void onFinish() {
                dismissMPdDialog();
            }
        });

    }


    /**
     * Every request made with this fragment as its context uses the empty string as its task key.
     */
    @Override
    public String getHttpTaskKey() {
        return "";
    }
}
