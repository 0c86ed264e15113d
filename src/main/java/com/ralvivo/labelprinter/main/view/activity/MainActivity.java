/*
 * Main screen that hosts three bottom tabs, swapping a new fragment into main_container on each
 * tab click, and that imports shared label templates from the clipboard. On resume, after a 500 ms
 * delay, and on every clip change, handleShare reads plain text and takes the key between the
 * first and last "⊙" marks. It then fetches the share through HttpHelper. The result is posted to
 * mHandler, which turns the JSON into a Templet according to the sender's software type and shows
 * a dialog. That dialog hands the template to CacheDataHelper and opens CategoryDetailActivity.
 * The templet field is the shared state between the converters, showDialog and the dialog's
 * button. isTip links the permission checks to onPause and onResume. initView binds the views that
 * initData, the checks, onPause and onResume read.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.ShareBean;
import com.ralvivo.labelprinter.main.bean.ShareResultBean;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.fragment.HistoryFragment;
import com.ralvivo.labelprinter.main.view.fragment.HomeFragment;
import com.ralvivo.labelprinter.main.view.fragment.MyFragment;
import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.ios.IOSItem;
import com.lanmelor.templet.util.IOSUtil;
import com.lanmelor.templet.util.TLog;

import java.io.File;
import java.util.List;

public class MainActivity extends SuperActivity implements View.OnClickListener, ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * The what code mHandler recognises: a message carrying a ShareBean that should open the share
     * dialog.
     */
    private static final int MSG_SHOW_DIALOG = 0;
    private CardView cardView;
    private Button mHomeBtn;
    private Button mNewBtn;
    private Button mSettingBtn;

    private TextView mHomeText;
    private TextView mNewText;
    private TextView mSettingText;

    private TextView ti;
    private LinearLayout mHomeLl;
    private LinearLayout mNewLl;
    private LinearLayout mSettingLl;

    /**
     * The fragment most recently switched in; onBackPressed decides between going back to home and
     * counting toward exit by its type.
     */
    private Fragment mCurrFragment;
    private TempletDB mTempletDB;

    /**
     * Back presses counted while home is shown; any tab click or return to home resets it to 0.
     */
    private int mPressBackNum;
    private ClipboardManager mClipboard;
    private float mScreenW;
    private float mScreenH;

    /**
     * When a permission request has just set isTip, the system dialog pauses the activity, so the
     * card with the tip text is shown behind it; onResume hides the card again and clears the
     * flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isTip){
            cardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the camera permission is missing and a request with code 202 has been
     * issued, false when it is already granted, so a caller goes on only on false.
     */
    public boolean check() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            isTip=true;
            ti.setText(R.string.camera_tip);
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.CAMERA},202);
            return true;
        }else {
            return false;
        }
    }
    /**
     * From API 33 the image permission is READ_MEDIA_IMAGES, below it READ_EXTERNAL_STORAGE; both
     * branches use request code 201 and the same tip text, and return true only when a request was
     * made.
     */
    public boolean check1() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {

            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                isTip=true;
                ti.setText(R.string.file_tip);
                ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},201);
                return true;
            }else {
                return false;
            }

        }else {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                isTip=true;
                ti.setText(R.string.file_tip);
                ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},201);
                return true;
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTempletDB = new TempletDB(this);
        mCurrentLanguageInedex=PreferenceUtil.getLanguage(MainActivity.this);
        // The clipboard manager is kept for handleShare, which runs both from onResume and from
        // the clip-change callback.
        mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel-wide display gives 1080 - 20 - 50 = 1010.
        mScreenW = dm.widthPixels - 20 - 50;
        // The height is the display height plus the y96 dimension from resources, converted to
        // pixels by getDimension.
        mScreenH = dm.heightPixels + getResources().getDimension(R.dimen.y96);
        Log.e("leilei-->", "mScreenW = " + dm.widthPixels + " mScreenH = " + dm.heightPixels);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
    }

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.activity_main);
        mHomeLl = findViewById(R.id.main_module_home);
        mNewLl = findViewById(R.id.main_module_new);
        cardView=findViewById(R.id.card_view);
        ti=findViewById(R.id.ti);
        mSettingLl = findViewById(R.id.main_module_setting);

        mHomeBtn = findViewById(R.id.main_module_home_btn);
        mNewBtn = findViewById(R.id.main_module_new_btn);
        mSettingBtn = findViewById(R.id.main_module_setting_btn);

        mHomeText = findViewById(R.id.main_module_home_text);
        mNewText = findViewById(R.id.main_module_new_text);
        mSettingText = findViewById(R.id.main_module_setting_text);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void initData() {
        // All three tab rows route to onClick; the home tab is shown first without calling
        // setBackGroug, so button backgrounds stay as the layout defines them until the first
        // click.
        mHomeLl.setOnClickListener(this);
        mNewLl.setOnClickListener(this);
        mSettingLl.setOnClickListener(this);

        mCurrFragment = new HomeFragment();
        switchFragment(R.id.main_container, mCurrFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming clears any permission tip left by onPause, whether or not the request was
        // answered.
        cardView.setVisibility(View.GONE);
        isTip=false;

        // The clipboard is read half a second after resuming instead of inside onResume itself.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleShare();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Each guard returns quietly: no clip, a clip that is not plain text, or a null clip. Only the
     * first item's text is inspected.
     */
    private void handleShare() {
        if (!mClipboard.hasPrimaryClip()) {
            return;
        }
        ClipDescription description = mClipboard.getPrimaryClipDescription();
        if (!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return;
        }
        ClipData clipData = mClipboard.getPrimaryClip();
        if (clipData == null) {
            return;
        }
        ClipData.Item item = clipData.getItemAt(0);
        if (item.getText() != null) {
            String key = getKey(item.getText().toString());
            // A key equal to the one stored through PreferenceUtil is ignored, so that share is
            // not fetched again.
            if (key != null && !key.equals(PreferenceUtil.getShareKey(MainActivity.this))) {
                // Success goes to handleResultShare and any error shows a toast; the request
                // starts before the clipboard is changed below.
                HttpHelper.getShareTemplet(key).subscribe(result -> handleResultShare(result),
                        error -> WidgetUtil.showToast(R.string.get_data_error, MainActivity.this));
                mClipboard.setPrimaryClip(mClipboard.getPrimaryClip());
                // The clipboard text is replaced right after a fetch starts, so a later resume or
                // clip-change callback does not find the same key again.
                mClipboard.setText(null);
            }
        }
    }

    /**
     * A null result or null data is dropped with no message; otherwise the bean is posted to
     * mHandler so showDialog runs on the handler's thread, whatever thread the HTTP callback used.
     */
    private void handleResultShare(ShareResultBean result) {
        if (result != null && result.getData() != null) {
            ShareBean bean = result.getData();
            Message msg = new Message();
            msg.what = MSG_SHOW_DIALOG;
            msg.obj = bean;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so messages and
     * posted runnables run on that thread; it also receives the download callbacks' posts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what code is ignored; obj is cast without a check, so only ShareBean may
            // be sent with this code.
            if (msg.what == MSG_SHOW_DIALOG) {
                ShareBean bean = (ShareBean) msg.obj;
                showDialog(bean);
            }
        }
    };

    /**
     * Set true by check and check1 when they request a permission, read by onPause and cleared by
     * onResume.
     */
    private Boolean isTip=false;



    /**
     * A null bean shows nothing. The type string picks the converter; any other type leaves the
     * templet field unchanged, so the dialog then uses whatever template was set before.
     */
    private void showDialog(ShareBean shareBean) {
        if (shareBean == null) {
            return;
        }
        if ("android".equals(shareBean.getSoftwareType())) {
            templet = androidConvertToTemplet(shareBean.getValue());
        } else if ("ios".equals(shareBean.getSoftwareType())) {
            templet = iosConvertToTemplet(shareBean.getValue());
        }
        TLog.e("SuperActivity","showDialog == " + templet);
        // A failed conversion returns null, and then no dialog is built.
        if (templet != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.share_option_dialog, null);

            ImageView iv = view.findViewById(R.id.share_pic);
            TextView zhanghao = view.findViewById(R.id.share_zhanghao);
            TextView content = view.findViewById(R.id.share_content);
            TextView btn = view.findViewById(R.id.share_btn);
            ImageView bg = view.findViewById(R.id.share_pic_bg);
            // The preview loads only when the network path starts with "http"; otherwise the image
            // view keeps its layout content.
            if (templet.getNetworkPicPath() != null && templet.getNetworkPicPath().startsWith("http")) {
                Glide.with(this)
                        .load(templet.getNetworkPicPath())
                        .apply(new RequestOptions())
                        .into(iv);
            }
            // The sender's telephone is followed by a fixed phrase.
            zhanghao.setText(shareBean.getTelephone() + "给您分享了");

            // Example: name "Box", width 40, height 30 gives "Box(40*30)".
            content.setText(templet.getLabelName() + "(" + templet.getLabelWidth() + "*" + templet.getLabelHeight() + ")");

            // The listener reads the templet field when clicked, not when the dialog is built. It
            // caches the template, starts CategoryDetailActivity with from_share set to true and
            // then closes the dialog.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TLog.e("SuperActivity","leilei:templet = " + String.valueOf(templet) + "  success =" + success);
                    CacheDataHelper.getInstance().setShareTemplet(templet);
                    Intent intent = new Intent(MainActivity.this, CategoryDetailActivity.class);
                    intent.putExtra("from_share", true);
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });

            alertDialog.setView(view);
            alertDialog.show();
        }
    }

    /**
     * Written by showDialog and iosConvertToTemplet, read by the dialog button; it is an activity
     * field rather than a local so the anonymous listener can reach it.
     */
    private Templet templet = null;
    /**
     * Set by downloadImages and by its failure callbacks through mHandler; the dialog button only
     * logs it.
     */
    boolean success = false;

    /**
     * Any Gson exception is printed and turned into null, which makes showDialog skip the dialog.
     */
    private Templet androidConvertToTemplet(String value) {
        try {
            Gson gson = new Gson();
            Templet templet = gson.fromJson(value, Templet.class);
            return templet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Work runs on a new thread. The background image and each picture item's image are mapped to
     * APP_ROOT + "/temp/" plus the last path segment of the URL. For example, a URL ending in
     * /img/a.png maps to APP_ROOT/temp/a.png. An existing file is reused at once; otherwise it is
     * downloaded.
     */
    private boolean downloadImages(Templet templet) {
        success = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With a null template or a null item list nothing is done, not even the
                // background image.
                if (templet != null && templet.getItemList() != null){
                    if (templet.getBackgroundUrl() != null) {
                        String backgroundUrl = templet.getBackgroundUrl();
                        if (backgroundUrl != null) {
                            String filePath = MyApplication.APP_ROOT + "/temp/" + backgroundUrl.substring(backgroundUrl.lastIndexOf("/") + 1);
                            File file = new File(filePath);
                            if (file.exists()) {
                                templet.setBackgroundPath(filePath);
                            } else {
                                HttpRequest.download(backgroundUrl, file, new FileDownloadCallback() {
                                    @Override
                                    public void onDone() {
                                        super.onDone();
                                        // The path is set through mHandler, so the template is
                                        // changed on the handler's thread and not on the download
                                        // callback's thread.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                templet.setBackgroundPath(filePath);
                                                TLog.e("SuperActivity","setBackgroundPath:filePath =  " + filePath);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure() {
                                        super.onFailure();
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A failed download only clears success; the
                                                // template keeps its old background path.
                                                success = false;
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }

                    // Every item of type 11 is handled the same way, keyed only on the file name,
                    // so two URLs with the same last segment share one cached file.
                    for (ItemDB itemDB : templet.getItemList()) {
                        // 11: picture item
                        if (itemDB.getType() == 11) {
                            String networkPath = itemDB.logo.networkPath;
                            if (networkPath != null) {
                                String filePath = MyApplication.APP_ROOT + "/temp/" + networkPath.substring(networkPath.lastIndexOf("/") + 1);
                                File file = new File(filePath);
                                if (file.exists()) {
                                    itemDB.logo.name = filePath;
                                } else {
                                    HttpRequest.download(itemDB.logo.getNetworkPath(), file, new FileDownloadCallback() {
                                        @Override
                                        public void onDone() {
                                            super.onDone();
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // As with the background, the item's logo name is
                                                    // set to the local file only once the download
                                                    // completes, posted through mHandler.
                                                    itemDB.logo.name = filePath;
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure() {
                                            super.onFailure();
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    success = false;
                                                }
                                            });
                                        }
                                    });
                                }

                            }
                        }
                    }
                }

            }
        }).start();
        return success;
    }

    /**
     * The value is parsed as a JSON array of IOSItem and converted with this activity as context;
     * any exception gives null. showDialog then stores the return value in templet, replacing the
     * empty Templet assigned here.
     */
    private Templet iosConvertToTemplet(String value) {
        try {
            Gson gson = new Gson();
            templet = new Templet();
            List<IOSItem> itemList = gson.fromJson(value, new TypeToken<List<IOSItem>>() {}.getType());
            return IOSUtil.covertToAndroidTemplet(this, itemList);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each click builds a new fragment instance; the history and settings fragments are given
     * mService before they are switched in.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_module_home) {
            mCurrFragment = new HomeFragment();
        } else if (id == R.id.main_module_new) {
            mCurrFragment = new HistoryFragment();
            ((HistoryFragment)mCurrFragment).setBTService(mService);
        } else if (id == R.id.main_module_setting) {
            mCurrFragment = new MyFragment();
            ((MyFragment)mCurrFragment).setBTService(mService);
        }
        if (mCurrFragment == null) {
            return;
        }
        // A tab click restarts the two-press exit count.
        mPressBackNum = 0;
        switchFragment(R.id.main_container, mCurrFragment);
        setBackGroug(mCurrFragment);
    }

    @Override
    protected void reloadText() {
        super.reloadText();
    }

    /**
     * The active tab's button gets its pressed drawable and the other two get their normal ones;
     * any other fragment type leaves all backgrounds unchanged.
     */
    private void setBackGroug(Fragment fragment) {
        if (fragment instanceof HomeFragment) {
            this.setBackGroug(R.drawable.module_home_press,
                    R.drawable.module_history_normal,
                    R.drawable.module_myself_norma);
        } else if (fragment instanceof HistoryFragment) {
            this.setBackGroug(R.drawable.module_home_normal,
                    R.drawable.module_history_press,
                    R.drawable.module_myself_norma);
        } else if (fragment instanceof MyFragment) {
            this.setBackGroug(R.drawable.module_home_normal,
                    R.drawable.module_history_normal,
                    R.drawable.module_myself_press);
        }
    }

    private void setBackGroug(int home, int news, int setting) {
        mHomeBtn.setBackgroundResource(home);
        mNewBtn.setBackgroundResource(news);
        mSettingBtn.setBackgroundResource(setting);
    }

    @Override
    public void onBackPressed() {
        //当前显示HistoryFragment或MyFragment，返回HomeFragment界面
        if ((mCurrFragment instanceof HistoryFragment) || (mCurrFragment instanceof MyFragment)) {
            mCurrFragment = new HomeFragment();
            mPressBackNum = 0;
            switchFragment(R.id.main_container, mCurrFragment);
            // The buttons are refreshed together with the fragment so the pressed highlight stays
            // on home.
            setBackGroug(mCurrFragment);
            return;
        }

        //当前显示HomeFragment,返回两次退出
        if (mPressBackNum == 0) {
            WidgetUtil.showToast(getString(R.string.repress_exit), this);
            mPressBackNum++;
        } else {
            mPressBackNum = 0;
            finish();
        }
    }

    // 获取显示的关键字
    private String getKey(String s) {
        try {
            if (s != null && s.contains("⊙")) {
                int start = s.indexOf("⊙") + 1;
                int end = s.lastIndexOf("⊙");
                if (end > start) {
                    String key = s.substring(start, end);
                    TLog.e("SuperActivity","key = " + key);
                    if (key != null) {
                        return key;
                    }
                }
            }
        } catch (Exception exception) {
        }
        return null;
    }

    // 清除上传服务器的临时数据:id
    private Templet clearTemplet(Templet templet) {
        if (templet != null) {
            templet.setId(null);
            templet.setSaveType(4);
            if (templet.getItemList() != null && templet.getItemList().size() > 0) {
                for (ItemDB itemDB : templet.getItemList()) {
                    itemDB.setId(null);
                    itemDB.setTempletId(null);

                    itemDB.setLogoId(null);
                    if (itemDB.logo != null) {
                        itemDB.logo.setId(null);
                    }

                    itemDB.setTextId(null);
                    if (itemDB.text != null) {
                        itemDB.text.setId(null);
                    }

                    itemDB.setTimeId(null);
                    if (itemDB.time != null) {
                        itemDB.time.setId(null);
                    }

                    itemDB.setBarcodeId(null);
                    if (itemDB.barcode != null) {
                        itemDB.barcode.setId(null);
                    }
                    itemDB.setSerialId(null);
                    if (itemDB.serial != null) {
                        itemDB.serial.setId(null);
                    }

                    itemDB.setShapeId(null);
                    if (itemDB.shape != null) {
                        itemDB.shape.setId(null);
                    }

                    itemDB.setTableId(null);
                    if (itemDB.table != null) {
                        itemDB.table.setId(null);
                        // Table items are the only nested collection handled; a null list is
                        // skipped.
                        if (itemDB.table.getTableItems() != null) {
                            for (TableItem tableItem : itemDB.table.getTableItems()) {
                                tableItem.setTableItemId(null);
                                tableItem.setId(null);
                            }
                        }
                    }
                }
            }
        }
        return templet;
    }

    /**
     * Runs the same share handling at once, with no delay, for each clipboard change reported to
     * this listener.
     */
    @Override
    public void onPrimaryClipChanged() {
        handleShare();
    }

}
