/*
 * Shows the details of one label and lets the user print it or open it for editing. initData reads
 * the intent extras and either looks the label up by EN13 code over the network (getInfoByEN13
 * then handleResult, which rescales Android templet items to this screen) or goes straight to
 * initUI. initUI picks where the Templet comes from (local database by id, the cached EN13 templet
 * or the cached share templet), turns it into a LabelItemBean, downloads the background picture,
 * item images and fonts, and fills the info views through showLabelInfo. print and reEdit then
 * depend on the mPath, mTemplet and source flags set on that path. Share popup and screen-metric
 * helpers sit beside this flow.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.event.PrintEevent;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.DBHelper;
import com.ralvivo.labelprinter.common.utils.NetworkUtils;
import com.ralvivo.labelprinter.common.utils.PackageUtil;
import com.ralvivo.labelprinter.common.utils.UIUtils;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.common.widget.SelectDialog;
import com.ralvivo.labelprinter.main.bean.EN13ResultData;
import com.ralvivo.labelprinter.main.bean.LabelItemBean;
import com.ralvivo.labelprinter.main.bean.UploadTempletBean;
import com.ralvivo.labelprinter.main.controller.CommBusiness;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.ios.IOSItem;
import com.lanmelor.templet.util.IOSUtil;
import com.lanmelor.templet.util.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * Click handling for print, edit and back is routed through onClick; mService, used in print, is
 * not declared here and so comes from SuperActivity.
 */
public class CategoryDetailActivity extends SuperActivity implements View.OnClickListener {

    /**
     * Filled only by showLabelInfo; they stay empty when initUI returns early.
     */
    private TextView mLabelName, mWidth, mHeight, mPaperType, isLineLable, mTailDirection, mTailLength, mRotationAngle;
    private TextView mShareTv, mEditTv;
    private ImageView mIcon, mIconBG;
    /**
     * -1 means the label has no stored templet; any other value is the database id read in initUI.
     */
    private Long templetId;
    private LinearLayout mBackBtn;
    /**
     * The label last passed to showLabelInfo; print, reEdit and createShareStr read it, so they
     * need showLabelInfo to have run first.
     */
    private LabelItemBean mCurrLabel;

    /**
     * Comes from the templet database, the EN13 or share cache, or the network lookup; stays null
     * when only a plain label bean was passed in.
     */
    private Templet mTemplet;
    /**
     * Local file for the label picture; set only on the plain-bean or YP10S path in initUI, and
     * print and reEdit use it as their first choice.
     */
    private String mPath;
    private TempletView mPreviewView;
    private TempletDB mTempletDB;
    private Handler mHandler = new Handler();
    /**
     * mScreenW is the real display width less 70 px and is the target width when handleResult
     * rescales items; mScreenH is the full real height.
     */
    private float mScreenW, mScreenH;
    /**
     * The bean from the intent, replaced by the converted upload record on the YP10S path.
     */
    private LabelItemBean labelItemBean;
    private static final String TAG = "CategoryDetailActivity";
    /**
     * Set from the intent and also by handleResult, so initUI treats a network-loaded templet like
     * a cached EN13 one.
     */
    private boolean isFromEN13;
    /**
     * True only when an en13 extra came without a label bean.
     */
    private boolean isFromYP10S;
    private String en13;
    /**
     * First record returned by the EN13 lookup; reEdit prefers its category id and id over the
     * intent bean's.
     */
    UploadTempletBean uploadTempletBean = null;
    private boolean isFromShare;
    /**
     * Held so onDestroy can stop a pending EN13 request before handleResult runs on a destroyed
     * screen.
     */
    private Subscription mEn13Subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI queries mTempletDB, so it is created ahead of super.onCreate.
        mTempletDB = new TempletDB(this);
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so these are the full panel sizes.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // For example a 1080 px wide panel gives mScreenW = 1080 - 20 - 50 = 1010.
        mScreenW = (dm.widthPixels - 20 - 50);
        mScreenH = dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        Resources resources = context.getResources();
        // Looks up the framework's own dimension by name in the "android" package rather than an
        // app resource.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no EN13 lookup was started.
        if (mEn13Subscription != null) {
            mEn13Subscription.unsubscribe();
        }
        // Closed after the subscription is dropped, as no later step here uses the database.
        mTempletDB.close();
    }

    @Override
    protected void initView() {
        // The views are looked up right after the layout is set, so each id must exist in
        // activity_category_detail.
        setContentView(R.layout.activity_category_detail);
        mIcon = findViewById(R.id.label_icon_iv);
        mIcon.setDrawingCacheEnabled(true);
        mIconBG = findViewById(R.id.label_icon_iv_bg);
        mLabelName = findViewById(R.id.detail_name);
        mWidth = findViewById(R.id.detail_width);
        mHeight = findViewById(R.id.detail_height);
        mPaperType = findViewById(R.id.detail_paperType);
        isLineLable = findViewById(R.id.detail_islinelable);
        mTailDirection = findViewById(R.id.detail_taildirection);
        mTailLength = findViewById(R.id.detail_taillength);
        mRotationAngle = findViewById(R.id.detail_angle);
        mShareTv = findViewById(R.id.label_print_tv);
        mEditTv = findViewById(R.id.label_edit_tv);
        mBackBtn = findViewById(R.id.login_back_ll);
        mPreviewView = findViewById(R.id.label_preview);
    }

    @Override
    protected void initData() {
        // All extras are optional; a missing templetId reads as -1 and missing flags as false.
        labelItemBean = (LabelItemBean) getIntent().getSerializableExtra("labelItemBean");
        templetId = getIntent().getLongExtra("templetId", -1L);
        isFromEN13 = getIntent().getBooleanExtra("from_en13", false);
        isFromShare = getIntent().getBooleanExtra("from_share", false);
        en13 = getIntent().getStringExtra("en13");
        if (labelItemBean != null) {
            TLog.e(TAG, "en13:" + labelItemBean.getEdit() + "   " + labelItemBean.getEn13());
        }
        // The network path is taken when an en13 extra was passed, or when the bean carries an
        // EN13 code and its edit flag is "yes" or "true"; in both cases the last clause also
        // holds, so it never changes the outcome.
        if ((en13 != null || ((labelItemBean != null) && labelItemBean.getEn13() != null && ("yes".equals(labelItemBean.getEdit()) || "true".equals(labelItemBean.getEdit())))) && (labelItemBean != null || en13 != null)) {
            // The bean's code wins over the extra; only the extra-only case is marked as YP10S.
            if (labelItemBean != null) {
                getInfoByEN13(labelItemBean.getEn13());
            } else {
                isFromYP10S = true;
                getInfoByEN13(en13);
            }
        } else {
            // Passing true lets initUI load the cached EN13 templet when from_en13 was set.
            initUI(labelItemBean, true);
        }
    }

    /**
     * isInfoFromEN13 is true when the templet still has to come from the cache, and false when
     * handleResult has already put it in mTemplet.
     */
    private void initUI(LabelItemBean lableItemBean, boolean isInfoFromEN13) {
        // Sources are applied in order and each later one overwrites both mTemplet and the bean:
        // stored templet, then EN13, then share.
        if ((templetId != -1l)) {
            mTemplet = mTempletDB.queryTempletById(templetId);
            // Returns null when the id matched no templet, leaving only the finish check below to
            // catch it.
            lableItemBean = covertToLableItem();
        }
        if (isFromEN13 && isInfoFromEN13) {
            mTemplet = CacheDataHelper.getInstance().getEN13Templet();
        }
        if (isFromEN13) {
            lableItemBean = covertToLableItem();
        }
        if (isFromShare) {
            mTemplet = CacheDataHelper.getInstance().getShareTemplet();
            lableItemBean = covertToLableItem();
        }

        // The screen closes only when neither a bean nor a templet is available.
        if ((lableItemBean == null && mTemplet == null)) {
            finish();
            return;
        }
        // Only http URLs go to Glide; a local or empty picture leaves the icon as laid out.
        if (lableItemBean.getPicture() != null && lableItemBean.getPicture().startsWith("http")) {
            Glide.with(CategoryDetailActivity.this)
                    .load(lableItemBean.getPicture())
                    .apply(new RequestOptions())
                    .into(mIcon);
        }
        final String picPath = lableItemBean.getPicture();
        // Without a picture only the download below is skipped; the label info is still shown and
        // images and fonts are still fetched. Because && binds tighter than ||, the block runs
        // either for a plain label bean with no stored templet and no EN13 or share source, or
        // whenever the YP10S path is active, whatever the other flags are.
        if (picPath != null && ((!isFromShare) && (!isFromEN13) && (lableItemBean != null) && (templetId == -1) || (isFromYP10S))) {
            // Returning here also skips showLabelInfo and the image and font downloads, so the
            // info views stay empty.
            if (!NetworkUtils.isConnected()) {
                WidgetUtil.showToast(getString(R.string.network_is_unconnect), this);
                return;
            }
            // mPath is a hidden file named from the current millis plus the picture's extension,
            // e.g. ".../templet/.<millis>.png". It is assigned only once the network is there, as
            // print and reEdit only check that it is set.
            mPath = MyApplication.APP_ROOT + "/templet" + File.separator + "." + System.currentTimeMillis() + picPath.substring(picPath.lastIndexOf("."));
            final File file = new File(mPath);
            // The parent directory is created before the download writes the file.
            file.getParentFile().mkdirs();
            // Because the name holds the current millis the file is nearly always new, so the
            // download runs on a fresh thread and a failure only shows a toast.
            if (!file.exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpRequest.download(picPath, file, new FileDownloadCallback() {
                            @Override
                            public void onDone() {
                                super.onDone();

                            }

                            @Override
                            public void onFailure() {
                                super.onFailure();
                                WidgetUtil.showToast(R.string.network_is_unconnect, CategoryDetailActivity.this);
                            }
                        });
                    }
                }).start();
            }
        }

        // Runs before the downloads below, so the info appears without waiting for them.
        showLabelInfo(lableItemBean);

        // Only templets not read from the local database (EN13 or share) have their images and
        // fonts fetched.
        if ((mTemplet != null) && (templetId == -1)) {
            dowloadImage();
            downloadFonts();
        }


    }


    /**
     * A null label leaves the views and mCurrLabel as they were.
     */
    private void showLabelInfo(final LabelItemBean label) {
        if (label == null) {
            return;
        }
        mCurrLabel = label;
        mLabelName.setText(label.getLabelName());
        mWidth.setText(label.getLabelWidth() + "mm");
        mHeight.setText(label.getLabelLength() + "mm");
        mPaperType.setText(convertToPaperText(label.getPaperType()) + "");
        // A tail direction of "-1", as covertToLableItem produces for a templet without one, is
        // shown as "0".
        mTailDirection.setText(("-1".equals(label.getTailDirection()) ? "0" : label.getTailDirection()) + "");
        // Zero or negative tail lengths are shown as "0mm".
        mTailLength.setText((label.getTailLength() <= 0 ? 0 : label.getTailLength()) + "mm");
        // "-1" counts as a non-empty direction here, so the tail length alone decides for templets
        // converted by covertToLableItem.
        boolean isLine = (label.getTailLength() > 0 && (label.getTailDirection() != null && !"".equals(label.getTailDirection())));
        isLineLable.setText(getString(isLine ? R.string.yes_str : R.string.no_str));
        // Codes 1, 2 and 3 become 90, 180 and 270 degrees; any other value, such as 0 or 90, is
        // shown as it is, e.g. "90°".
        if ((label.getRotationAngle() == 1) || (label.getRotationAngle() == 2) || (label.getRotationAngle() == 3)) {
            mRotationAngle.setText(((label.getRotationAngle() != 0) ? ((label.getRotationAngle() == 1) ? 90 : ((label.getRotationAngle() == 2) ? 180 : 270)) : 0) + "°");
        } else {
            mRotationAngle.setText(label.getRotationAngle() + "°");
        }
        // Each label shown is handed to DBHelper.add after the views are filled.
        DBHelper.getInstance().add(label);
    }

    public String convertToPaperText(String paperType) {
        // Accepts either a numeric code or a paper name. Codes are the templet's: 2 = gap,
        // 1 = perforated, 3 = black mark and 0 = continuous, as convertToPaperType produces.
        if ("2".equals(paperType) || paperType.contains("间隙纸")) {
            return getString(R.string.interstitial_paper);
        }
        if ("1".equals(paperType) || paperType.contains("穿孔纸")) {
            return getString(R.string.perforated_paper);
        }
        if ("3".equals(paperType) || paperType.contains("黑标纸")) {
            return getString(R.string.black_label_paper);
        }
        if ("0".equals(paperType) || paperType.contains("连续纸")) {
            return getString(R.string.continuous_paper);
        } else {
            // An unmatched value, such as a code above 3, is shown unchanged.
            return paperType;
        }
    }

    @Override
    protected void initEvent() {
        mShareTv.setOnClickListener(this);
        mEditTv.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The ids differ, so at most one of these branches runs per click.
        if (viewId == R.id.label_print_tv) {
            print();
        }
        if (viewId == R.id.label_edit_tv) {
            reEdit();
        }
        if (viewId == R.id.login_back_ll) {
            finish();
        }
    }

    private void reEdit() {
        TLog.e(TAG, "reEdit = " + mTemplet);
        // mPath is set only on the plain-bean or YP10S path; a new Templet is built from
        // mCurrLabel with the downloaded picture as its background.
        if (mPath != null) {
            Intent intent = new Intent(getSelf(), EditActivity.class);
            Templet lable = covertToTemplet(mCurrLabel);
            lable.setBackgroundPath(mPath);
            intent.putExtra("intent_extra_lable", lable);
            // After an EN13 lookup the upload record's ids are passed; otherwise the intent
            // bean's, which is non-null on this path.
            if (uploadTempletBean != null) {
                intent.putExtra("100118", uploadTempletBean.getCategoryId());
                intent.putExtra("100118position", uploadTempletBean.getId());
            } else {
                intent.putExtra("100118", labelItemBean.getCategoryId());
                intent.putExtra("100118position", labelItemBean.getId());
            }
            startActivity(intent);
        } else if (isFromEN13) {
            CacheDataHelper.getInstance().setEN13Templet(mTemplet);
            Intent intent = new Intent(getSelf(), EditActivity.class);
            intent.putExtra("from_en13", true);
            startActivity(intent);
        } else if (isFromShare) {
            CacheDataHelper.getInstance().setShareTemplet(mTemplet);
            Intent intent = new Intent(getSelf(), EditActivity.class);
            intent.putExtra("from_share", true);
            startActivity(intent);
        } else if ((mTemplet != null) && (templetId != -1)) {
            Intent intent = new Intent(getSelf(), EditActivity.class);
            intent.putExtra("templetId", mTemplet.getId());
            startActivity(intent);
        }
    }

    private void print() {
        // The connection check runs only when the service is bound; a RemoteException is printed
        // and printing goes on.
        if (mService != null) {
            try {
                if (!mService.isPrinterOpened()) {
                    // Offers to open the connection list and stops; printing must be started again
                    // after connecting.
                    WidgetUtil.showDialog(this, new SelectDialog.OnSelectClickListener() {
                        @Override
                        public void sureClickListener() {
                            Intent intent = new Intent(CategoryDetailActivity.this, ConnectionListActivity.class);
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
        }
        // Nothing is posted without mPath, so EN13, share and stored templets are not printed from
        // here.
        if (mPath != null) {
            PrintEevent pe = new PrintEevent();
            // On the plain-bean path no templet exists, so one is built from mCurrLabel with the
            // downloaded file as its picture.
            if (mTemplet == null) {
                Templet lable = covertToTemplet(mCurrLabel);
                lable.setPicPath(mPath);
                pe.templet = lable;
            } else {
                pe.templet = mTemplet;
            }
            // A TempletView in print mode is the one page sent; the printing is done by whatever
            // subscribes to PrintEevent.
            TempletView view = new TempletView(this);
            view.setTemplet(pe.templet);
            view.setPrint(true);
            pe.templetViews = new ArrayList<>();
            pe.templetViews.add(view);
            EventBus.getDefault().post(pe);
        }
    }

    private String covertToImagePath(Templet mLable) {
        // Decodes the picture at mPath, scales it to the label's size in pixels and writes it as a
        // PNG; null is returned when mPath is unset or writing fails.
        if (mPath != null) {
            try {
                Bitmap largeBitmap = BitmapFactory.decodeFile(mPath);
                // Filtering is off in the scale, so pixels are picked rather than blended.
                Bitmap smallBitmap = Bitmap.createScaledBitmap(largeBitmap, (int) mmToPx(mLable.labelWidth), (int) mmToPx(mLable.labelHeight), false);
                String savePath = UIUtils.getContext().getFilesDir().getPath() + "/print" + "/images" + createImageFileName(mLable);
                Log.e("YP11", "save8: " + savePath);
                File fileParent = new File(savePath);
                if (!fileParent.exists()) {
                    // Only the parent directories are made; the file itself is created by the
                    // stream.
                    fileParent.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(fileParent);
                smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                return savePath;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String createImageFileName(Templet mLable) {
        // Width and height are truncated, e.g. 40.7 x 30 mm gives "/.label-40-30-<millis>.png";
        // the leading dot makes a hidden file.
        return "/.label" + "-" + ((int) (mLable.labelWidth)) + "-" + ((int) (mLable.labelHeight)) + "-" + System.currentTimeMillis() + ".png";
    }

    private float mmToPx(float mm) {
        // COMPLEX_UNIT_MM uses xdpi, so px = mm * xdpi / 25.4, rounded; at 254 xdpi, 40 mm is 400
        // px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, getResources().getDisplayMetrics()));
    }

    private Templet covertToTemplet(LabelItemBean label) {
        // The label must be non-null; callers pass mCurrLabel.
        TLog.e(TAG, label.toString());
        Templet lable = new Templet();
        // The name is always "label", not the bean's name.
        lable.setLabelName("label");
        lable.setLabelWidth(label.getLabelWidth());
        // The bean's length is the templet's height.
        lable.setLabelHeight(label.getLabelLength());
        lable.setDeviceName(label.getDeviceType());
        lable.setBackgroundUrl(label.getPicture());
        lable.setPaperType(convertToPaperType(label.getPaperType()));
        lable.setDirection(convertToD(label.getRotationAngle()));
        // Only the four direction words are recognised; any other string, including a numeric
        // code, gives -1.
        lable.setTailDiretion(convertToTailD(label.getTailDirection()));
        lable.setTailLength(label.getTailLength());
        // A tail direction of 0 (up) does not count on its own, so an upward tail is marked only
        // when its length is above 0.
        if ((lable.getTailDiretion() > 0) || (lable.getTailLength() > 0)) {
            lable.setLineLabel(true);
        }
        return lable;
    }

    /**
     * A null type gives 2, a code 0 to 3 from covertToLableItem is kept, and any other unmatched
     * string gives 1.
     */
    private int convertToPaperType(String paperType) {
        if (paperType != null) {
            if ("间隙纸".equals(paperType)) {
                return 2;
            }
            if ("连续纸".equals(paperType)) {
                return 0;
            }
            if ("黑标纸".equals(paperType)) {
                return 3;
            }
            if (paperType.matches("[0-3]")) {
                return Integer.parseInt(paperType);
            }
            return 1;
        }
        return 2;
    }

    /**
     * Up, down, left and right map to 0, 1, 2 and 3; anything else, including null, gives -1.
     */
    private int convertToTailD(String direction) {
        if ("上".equals(direction)) return 0;
        if ("左".equals(direction)) return 2;
        if ("右".equals(direction)) return 3;
        if ("下".equals(direction)) return 1;
        return -1;
    }

    private LabelItemBean covertToLableItem() {
        // Width, height and tail length are truncated to int, e.g. 40.5 mm becomes 40; codes are
        // turned into strings such as "2".
        if (mTemplet != null) {
            LabelItemBean lab = new LabelItemBean();
            lab.setLabelName(mTemplet.getLabelName());
            lab.setDeviceType(mTemplet.getDeviceName());
            lab.setLabelWidth((int) mTemplet.getLabelWidth());
            lab.setLabelLength((int) mTemplet.getLabelHeight());
            lab.setPaperType(mTemplet.getPaperType() + "");
            lab.setRotationAngle(mTemplet.getDirection());
            lab.setTailDirection(mTemplet.getTailDiretion() + "");
            lab.setTailLength((int) mTemplet.getTailLength());
            // The picture is the templet's network path, which initUI hands to Glide when it
            // starts with http.
            lab.setPicture(mTemplet.getNetworkPicPath());
            return lab;
        }
        return null;
    }

    /**
     * Holds name, package name and icon for one installed app.
     */
    class AppInfo {
        String appName;
        String packageName;
        Drawable appIcon;
    }

    private void getShareAppList() {
        // Walks every installed package and keeps those whose name matches one of four fixed
        // package names; any exception, such as from loading a label or icon, is printed and ends
        // the walk.
        try {
            List<AppInfo> list = new ArrayList<>();
            PackageManager pManager = getPackageManager();
            List<PackageInfo> packageInfoList = pManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo pInfo = packageInfoList.get(i);
                AppInfo info = new AppInfo();
                info.appName = pInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                info.packageName = pInfo.packageName;
                info.appIcon = pInfo.applicationInfo.loadIcon(getPackageManager());
                if (info.packageName.equals("com.tencent.mobileqq")) {
                    list.add(info);
                }
                if (info.packageName.equals("com.tencent.mm")) {
                    list.add(info);
                }
                if (info.packageName.equals("com.alibaba.android.rimet")) {
                    list.add(info);
                }
                if (info.packageName.equals("com.android.mms")) {
                    list.add(info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openPop() {
        /** 使用layoutinflater得到popupwindow的对象 */
        final View view = LayoutInflater.from(this).inflate(R.layout.share_pop_view, null);
        View parent = findViewById(R.id.root_view);
        /** 声明一个popupwindow的对象，并为这个对象设置view和宽高 **/
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //分享到·短信
        LinearLayout shareToSMS = view.findViewById(R.id.share_sms);
        //分享到·QQ
        LinearLayout shareToQQ = view.findViewById(R.id.share_qq);
        //分享到·微信
        LinearLayout shareToWeiXin = view.findViewById(R.id.share_weixin);
        //分享到·钉钉
        LinearLayout shareToDD = view.findViewById(R.id.share_dd);
        //取消分享
        TextView tv_cancel = view.findViewById(R.id.share_cancel);

        // Only the SMS target receives the share text; the other three just open their app.
        shareToSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtil.startSMSApp(CategoryDetailActivity.this, createShareStr());
            }
        });
        shareToQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtil.startQQApp(CategoryDetailActivity.this);
            }
        });
        shareToWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtil.startWeiXinApp(CategoryDetailActivity.this);
            }
        });
        shareToDD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtil.startDDApp(CategoryDetailActivity.this);
            }
        });
        // Restores full window alpha however the popup is closed, by cancel, outside touch or
        // back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                setBackgroundAlpha(1f);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        setBackgroundAlpha(0.5f);
        // A non-null background is set so the popup can be closed by touches outside it together
        // with setFocusable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击popupwindow外屏幕其它地方消失
        popupWindow.setFocusable(true);

        // Anchored to root_view at the bottom-left with no offset; MATCH_PARENT makes it span the
        // width.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Applies to the whole window, content included; 1f restores it.
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void showShareDialog() {
        // The share text is shown as the dialog content; confirming copies it to the clipboard
        // first and then opens the share popup.
        WidgetUtil.showDialog(this, new SelectDialog.OnSelectClickListener() {
            @Override
            public void sureClickListener() {
                ClipboardManager cmb = (ClipboardManager) CategoryDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", createShareStr());
                cmb.setPrimaryClip(clipData);

                openPop();
            }

            @Override
            public void cancelClickListener() {
            }
        }, "分享口令", createShareStr(), "复制到", "取消");
    }

    private String createShareStr() {
        // Reads mCurrLabel, so it needs showLabelInfo to have run with a label.
        String str = "【示例热敏打印纸标签 " + mCurrLabel.getLabelName() + "】,复制这条信息⊙ojf20lig56dg⊙，打开示例打印APP";
        TLog.e(TAG, "createShareStr = " + str);
        return str;
    }

    private void getInfoByEN13(String en13) {
        // The request runs asynchronously; success passes the data to handleResult, while an error
        // is only logged and leaves the screen unfilled.
        if (NetworkUtils.isConnected()) {
            mEn13Subscription = HttpHelper.getTempletByEN13(en13).subscribe(
                    en13ResultBean -> handleResult(en13ResultBean.getData()), e -> TLog.e(TAG, "error:" + e.getMessage()));
        } else {
            // Offline, only a toast is shown and initUI is never called.
            WidgetUtil.showToast("没有可用的网络", this);
        }
    }

    private void handleResult(EN13ResultData data) {
        // Only the first record is used; a null or empty list leaves the screen as it is.
        List<UploadTempletBean> list = data.getLabels();
        if (list != null && list.size() > 0) {
            uploadTempletBean = list.get(0);
            // Despite its name, the record's value holds templet JSON, which the converters below
            // parse with Gson.
            String picPath = uploadTempletBean.getValue();
            // Android templets are stored in pixel units of the device that made them, so their
            // items are rescaled to this screen.
            if ("android".equals(uploadTempletBean.getSoftwareType())) {
                mTemplet = convertToAndroidTemplet(picPath);
                if (mTemplet != null && mTemplet.itemList != null && mTemplet.itemList.size() > 0) {
                    for (ItemDB item : mTemplet.itemList) {
                        float widthPixels = mScreenW;
                        float heightPixels = mScreenH;
                        // Missing source sizes are taken as 1080 x 1920.
                        float actualWidth = (mTemplet.widthPixels <= 0) ? 1080f : mTemplet.widthPixels;
                        float actualHeight = (mTemplet.heightPixels <= 0) ? 1920f : mTemplet.heightPixels;

                        // Both heights are rounded into fixed buckets; e.g. a 2340 px screen and a
                        // 1920 px source both give 1920, a vertical factor of 1, while a 1280 px
                        // screen gives 1280/1920 = 2/3.
                        float mPreviewViewH = convertToPhoneH(heightPixels);
                        float actualPreviewViewH = convertToPhoneH(actualHeight);
                        // For a 1080 px source on a 1080 px device with mScreenW 1010, actualWidth
                        // becomes 1080 / (1080/1010) = 1010, a horizontal factor of 1; a 720 px
                        // source is not adjusted, giving 1010/720, about 1.4.
                        if (mTemplet.widthPixels != 720) {
                            actualWidth = actualWidth / (UIUtils.getContext().getResources().getDisplayMetrics().widthPixels / widthPixels);
                        }
                        // Horizontal values use the width factor and vertical values the
                        // height-bucket factor, so the two may differ.
                        item.left *= (widthPixels / actualWidth);
                        item.top = (mPreviewViewH / actualPreviewViewH) * item.top;
                        item.width *= (widthPixels / actualWidth);
                        item.height *= (mPreviewViewH / actualPreviewViewH);
                        // text item
                        if (item.type == 0) {
                            if (item.text != null) {
                                // Font size follows the width factor only.
                                item.text.size *= (widthPixels / actualWidth);
                            }
                        }
                        // table item
                        if (item.type == 4) {
                            for (TableItem tableItem : item.table.tableItems) {
                                tableItem.top *= (mPreviewViewH / actualPreviewViewH);
                                tableItem.left *= (widthPixels / actualWidth);
                                tableItem.width *= (widthPixels / actualWidth);
                                tableItem.height *= (mPreviewViewH / actualPreviewViewH);
                            }
                        }
                    }
                }
                // The flag makes initUI convert this templet to a bean and fetch its images and
                // fonts; false stops it reloading the cache over mTemplet.
                isFromEN13 = true;
                initUI(labelItemBean, false);
            } else if ("ios".equals(uploadTempletBean.getSoftwareType())) {
                // iOS templets are converted by IOSUtil and are not rescaled here.
                mTemplet = convertToIOSTemplet(picPath);
                isFromEN13 = true;
                initUI(labelItemBean, false);
            } else {
                // Other software types are handled only on the YP10S path, where a bean is built
                // and the picture is downloaded; otherwise nothing is shown.
                if (isFromYP10S) {
                    labelItemBean = covertToLableItemForYP10S(uploadTempletBean);
                    initUI(labelItemBean, false);
                }
            }
        }
    }

    private Templet convertToIOSTemplet(String picPath) {
        if (picPath != null) {
            // A TypeToken is needed so Gson builds a List of IOSItem rather than of plain maps.
            List<IOSItem> iosItems = new Gson().fromJson(picPath, new TypeToken<List<IOSItem>>() {
            }.getType());
            Templet templet = IOSUtil.covertToAndroidTemplet(this, iosItems);
            return templet;
        }
        return null;
    }

    private Templet convertToAndroidTemplet(String picPath) {
        if (picPath != null) {
            Templet fromJson = new Gson().fromJson(picPath, Templet.class);
            return fromJson;
        }
        return null;
    }

    private void dowloadImage() {
        // Logo items of types 7 and 11 get their network image path swapped for the local file
        // path.
        if (mTemplet != null) {
            List<ItemDB> itemDbs = mTemplet.itemList;
            if (itemDbs != null && itemDbs.size() > 0) {
                for (ItemDB itemDB : itemDbs) {
                    if ((itemDB.type == 7) || (itemDB.type == 11)) {
                        String path = downloadImage(itemDB.logo.networkPath);
                        // A null path, as when offline with no cached file, keeps the old logo
                        // name.
                        if (path != null) {
                            itemDB.logo.name = path;
                        }
                    }
                }
            }
            // The preview is given the templet only once a background path is known.
            if (mTemplet.getBackgroundUrl() != null) {
                String path = downloadImage(mTemplet.getBackgroundUrl());
                if (path != null) {
                    mTemplet.backgroundPath = path;
                    mPreviewView.setTempletFromNet(mTemplet);
                    mPreviewView.updateItemView();
                }
            }
        }
    }

    private String downloadImage(String imagePath) {
        // Non-http paths are returned unchanged as already local; http paths map to a hidden file
        // named after the last URL segment, e.g. ".../img/b.png" gives ".../logo/.b.png".
        if (imagePath == null) {
            return null;
        }
        if (imagePath != null && imagePath.startsWith("http")) {
            String mPath = MyApplication.APP_ROOT + "/logo" + File.separator + "." + imagePath.substring(imagePath.lastIndexOf("/") + 1);
            final File file = new File(mPath);
            file.getParentFile().mkdirs();
            // An existing file is reused without a download.
            if (!file.exists()) {
                if (!NetworkUtils.isConnected()) {
                    WidgetUtil.showToast(getString(R.string.network_is_unconnect), this);
                    return null;
                }
                HttpRequest.download(imagePath, file, new FileDownloadCallback() {
                    @Override
                    public void onDone() {
                        super.onDone();

                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                    }
                });
            }
            // The local path is returned without waiting on the download callback.
            return mPath;
        }
        return imagePath;
    }

    private void downloadFonts() {
        if (mTemplet != null) {
            List<ItemDB> itemDbs = mTemplet.itemList;
            if (itemDbs != null && itemDbs.size() > 0) {
                for (ItemDB item : itemDbs) {
                    // Text-bearing item types 0, 8 and 9 with a font name have that font fetched.
                    if ((item.type == 0 || item.type == 9 || item.type == 8)
                            && item.text != null && item.text.fontType != null) {
                        String fontType = item.text.fontType;
                        try {
                            // Keeps only the file name after the last "/"; with no slash
                            // lastIndexOf is -1, so the whole string stays.
                            fontType = fontType.substring(fontType.lastIndexOf("/") + 1);
                        } catch (Exception e) {
                        }
                        String downLoadPath = downloadFont(fontType);
                        // The item points at the local font path whether or not the download
                        // succeeds.
                        item.text.fontType = downLoadPath;
                    }
                }
            }

        }
    }

    private String downloadFont(String mShareStr) {
        // The parameter is the font file name, placed under CommBusiness.getFontPath().
        File file = new File(CommBusiness.getFontPath(), mShareStr);
        file.getParentFile().mkdirs();
        if (!file.exists()) {
            // A missing font is fetched from the fixed font host by its file name.
            String fontUrl = "https://label-fonts.example/ttf/" + mShareStr;
            HttpRequest.download(fontUrl, file, new FileDownloadCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int progress, long networkSpeed) {
                    super.onProgress(progress, networkSpeed);
                }

                @Override
                public void onDone() {
                    super.onDone();
                }

                @Override
                public void onFailure() {
                    super.onFailure();

                }
            });
        }

        // The path is returned at once, before the download callbacks fire.
        return file.getPath();
    }

    public boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework's own config_showNavigationBar flag; 0 means the flag does not
        // exist and it stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // The hidden SystemProperties class is reached by reflection; "1" for this key forces
            // no bar, "0" forces one, and any reflection failure keeps the config value.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * 通过反射获取虚拟按键栏高度
     *
     * @param context context
     * @return 虚拟按键栏高度
     */
    public int getVirtualBarHeigh(Context context) {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            // Real panel height minus the app's usable display height is the bar height, e.g. 2340
            // - 2210 = 130; on failure 0 is returned.
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    private LabelItemBean covertToLableItemForYP10S(UploadTempletBean label) {
        // The device type is always "YP10S"; numeric paper type and tail direction are stored as
        // strings.
        if (label != null) {
            LabelItemBean lab = new LabelItemBean();
            lab.setLabelName(label.getLabelName());
            lab.setDeviceType("YP10S");
            lab.setLabelWidth(label.getLabelWidth());
            lab.setLabelLength(label.getLabelLength());
            lab.setPaperType(label.getPaperType() + "");
            lab.setRotationAngle(label.getRotationAngle());
            lab.setTailDirection(label.getTailDirection() + "");
            lab.setTailLength(label.getTailLength());
            lab.setPicture(label.getPicture());
            return lab;
        }
        return null;
    }

    /**
     * Degrees to direction code. A code 1 to 3 from a templet, as showLabelInfo reads it, is kept.
     * Any other value than 0, 90 or 180 becomes 3.
     */
    private int convertToD(int rotationAngle) {
        // Values 0 to 3 are already direction codes and pass through first.
        if (rotationAngle >= 0 && rotationAngle <= 3) {
            return rotationAngle;
        }
        if (rotationAngle == 90) {
            return 1;
        }
        if (rotationAngle == 180) {
            return 2;
        }
        return 3;
    }

    private float convertToPhoneH(float width) {
        // The parameter is a height despite its name; e.g. 1500 gives 1280, 2340 gives 1920, 2800
        // gives 2560 and 3200 gives 3120.
        if (width < 1920) {
            return 1280;
        }
        if (width < 2560) {
            return 1920;
        }
        if (width < 3120) {
            return 2560;
        }
        return 3120;
    }
}
