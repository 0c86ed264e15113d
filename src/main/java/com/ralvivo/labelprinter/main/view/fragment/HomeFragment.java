/*
 * Drives the home screen. A four-page image banner and a two-column grid of four categories both
 * open the secondary list for the chosen index. The search box sends a label lookup on every text
 * change and shows the matches in a drop-down list. The scan button opens a code scanner, and its
 * result is looked up as a template. Each lookup is a subscription kept in mRequests and cleared
 * in onDestroyView, and each found label or template ends in CategoryDetailActivity, either as a
 * LabelItemBean extra or as a Templet placed in CacheDataHelper with the from_en13 flag.
 */
package com.ralvivo.labelprinter.main.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.scan.android.CaptureActivity;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.LogUtil;
import com.ralvivo.labelprinter.common.utils.NetworkUtils;
import com.ralvivo.labelprinter.common.utils.StringUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.EN13ResultData;
import com.ralvivo.labelprinter.main.bean.LabelItemBean;
import com.ralvivo.labelprinter.main.bean.LabelsBean;
import com.ralvivo.labelprinter.main.bean.UploadTempletBean;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.activity.CategoryDetailActivity;
import com.ralvivo.labelprinter.main.view.activity.EditSetActivity;
import com.ralvivo.labelprinter.main.view.activity.MainActivity;
import com.ralvivo.labelprinter.main.view.activity.SecondaryListActivity;
import com.ralvivo.labelprinter.main.view.activity.ThirdListActivity;
import com.ralvivo.labelprinter.main.view.adapter.HomeModuleAdapter;
import com.ralvivo.labelprinter.main.view.helper.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.ios.IOSItem;
import com.lanmelor.templet.util.IOSUtil;
import com.lanmelor.templet.util.TLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the click listener for the create and scan buttons, as the grid's item listener and as
 * the search box's editor-action listener.
 */
public class HomeFragment extends SuperFragment implements View.OnClickListener,
        HomeModuleAdapter.OnItemClickListener, TextView.OnEditorActionListener {
    private String TAG = "HomeFragment";
    private EditText mSearcheET;//搜索
    private Banner mBanner;//轮播表
    private TextView bannerText;
    private RecyclerView mModuleRv;//热种分类列表
    private FrameLayout mCreateBtn;
    private FrameLayout mScanbtn;
    /**
     * Holds the search matches shown under the search box; showDropView replaces its contents on
     * each lookup reply with code 200, and handleItemClick empties it when a match is opened.
     */
    private MohuAdapter mohuAdapter;
    private ImageButton clearWord;
    /**
     * Handed to mohuAdapter as its starting list; after that the adapter's contents change only
     * through clear and addAll.
     */
    private List<LabelItemBean> labelItemBeans;
    private RecyclerView mResultView;
    private HomeModuleAdapter mAdapter;
    private PopupWindow popupWindow;
    // 扫描当前的Activity标识
    private static final int REQUEST_CODE_SCAN = 0;
    private LinearLayout mNewLl;
    private MyApplication mAPP;
    // Every search and scan lookup still in flight, so all are dropped with the view.
    private final CompositeSubscription mRequests = new CompositeSubscription();

    /**
     * Binds each match's label name to one text row; tapping that row passes the whole match to
     * handleItemClick.
     */
    class MohuAdapter extends SuperAdapter<LabelItemBean> {
        public MohuAdapter(Context context, List<LabelItemBean> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void onBind(SuperViewHolder viewHolder, int viewType, final int layoutPosition, final LabelItemBean item) {
            viewHolder.setText(R.id.mohu_result_text, item.getLabelName());
            viewHolder.setOnClickListener(R.id.mohu_result_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(item);
                }
            });
        }
    }

    /**
     * Set once in initView from the display metrics; the height is the display height plus the y96
     * dimension.
     */
    private float mScreenW;
    private float mScreenH;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        mModuleRv = findViewById(R.id.home_module_list_rv);
        mBanner = findViewById(R.id.home_photo_banner);
        mSearcheET = findViewById(R.id.home_searchET);
        clearWord = findViewById(R.id.clear_keyword);
        bannerText = findViewById(R.id.banner_text);
        // The hosting activity's application must be a MyApplication, or this cast throws
        // ClassCastException.
        mAPP = (MyApplication) getActivity().getApplication();
        mScanbtn = findViewById(R.id.home_scan_label_ll);
        mCreateBtn = findViewById(R.id.home_create_label_ll);
        // Only for the Arabic system language, the two buttons swap background shapes: scan takes
        // the right-hand shape and create takes the left-hand one.
        if ("arabic".equals(MyApplication.getSystemL())) {
            mScanbtn.setBackgroundResource(R.drawable.selector_shape_right_btn_bg);
            mCreateBtn.setBackgroundResource(R.drawable.selector_shape_left_btn_bg);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels + getResources().getDimension(R.dimen.y96);
    }

    @Override
    protected void onCreateInit() {
        // Relies on initView having run first, because mModuleRv, mBanner, the buttons and the
        // search box used here are bound there.
        GridLayoutManager moduleLayoutManager = new GridLayoutManager(getActivity(), 2);
        mModuleRv.setLayoutManager(moduleLayoutManager);
        // Both lists follow the same order as the banner images in setLoopViews: living,
        // commercial, office, fun. Because of this, an index from 0 to 3 means the same category
        // in the grid and in the banner, and onItemClick passes it on unchanged.
        List<Integer> drawableIds = new ArrayList<Integer>();
        drawableIds.add(R.drawable.icon_living);
        drawableIds.add(R.drawable.icon_commercial);
        drawableIds.add(R.drawable.icon_enterprise);
        drawableIds.add(R.drawable.icon_fun);
        List<Integer> titleIds = new ArrayList<Integer>();
        titleIds.add(R.string.label_living);
        titleIds.add(R.string.banner_commercial);
        titleIds.add(R.string.banner_office);
        titleIds.add(R.string.banner_fun);
        mAdapter = new HomeModuleAdapter(getActivity(), drawableIds, titleIds, R.layout.adapter_home_module);
        mModuleRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        LinearLayoutManager mohuLayoutManager = new LinearLayoutManager(getActivity());
        mResultView = findViewById(R.id.mohu_result_rv);
        mResultView.setLayoutManager(mohuLayoutManager);
        mohuAdapter = new MohuAdapter(getActivity(), labelItemBeans, R.layout.home_mohucx_item);
        mResultView.setAdapter(mohuAdapter);
        setLoopViews();
        mCreateBtn.setOnClickListener(this);
        mScanbtn.setOnClickListener(this);
        mSearcheET.setOnEditorActionListener(this);
        // 设置监听文本输入框变化
        mSearcheET.addTextChangedListener(new TextWatcher() {
            // Runs after every edit. An empty box hides the drop-down and the clear button and
            // sends no request. Any other text adds one getLabels request to mRequests, so typing
            // "tea" sends three requests, for "t", "te" and "tea". Each reply with code 200
            // replaces the list shown.
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (keyword == null || "".equals(keyword)) {
                    showDropView(null, false);
                    return;
                }
                // A failed lookup is only logged, and the drop-down keeps what it showed before.
                mRequests.add(HttpHelper.getLabels(keyword, MyApplication.getSystemL())
                        .subscribe(bean -> handleResult(bean),
                                Throwable -> TLog.e("mSearcheET", Throwable.getMessage())));
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // Emptying the text also fires afterTextChanged, which hides the drop-down through
        // showDropView with show false.
        clearWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearcheET.setText("");
                clearWord.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The banner plays automatically only while the fragment is started; onStop pauses it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    /**
     * Unsubscribes every pending lookup, because their callbacks touch the views and start
     * activities. Using clear rather than unsubscribe leaves the composite able to take new
     * requests if the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRequests.clear();
    }

    /**
     * 自动轮播显示图片
     */
    private void setLoopViews() {
        // Keep this order in step with the captions in onPageSelected and with the grid, since a
        // banner click sends its position straight to startSecondaryListActivity.
        List<Integer> bannerList = Arrays.asList(R.drawable.banner_living, R.drawable.banner_commercial, R.drawable.banner_office, R.drawable.banner_fun);
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mBanner.setImages(bannerList);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置指示器位置
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        //点击轮播图进入对应分类列表
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                LogUtil.v("banner", "position : " + position);
                startSecondaryListActivity(position);
            }
        });
        // 设置滚动监听
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each of positions 0 to 3 sets the caption of its category; any other position
                // leaves the current caption as it is.
                if (position == 0) {
                    bannerText.setText(R.string.label_living);
                } else if (position == 1) {
                    bannerText.setText(R.string.banner_commercial);
                } else if (position == 2) {
                    bannerText.setText(R.string.banner_office);
                } else if (position == 3) {
                    bannerText.setText(R.string.banner_fun);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_create_label_ll: //创建标签
                startActivity(EditSetActivity.class);
                break;
            case R.id.home_scan_label_ll: //扫描二维码
                // If the activity's check() returns true, the scanner is not opened.
                if (((MainActivity) getActivity()).check()) {
                    return;
                }
                startToScan();
                break;
            default:
                break;
        }
    }

    private void startToScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Acts only on a RESULT_OK reply to the scan request. The scanned text comes from the
     * codedContent extra: a missing or empty value shows a toast, and any other value is looked up
     * through getInfoByEN13.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                String resultContent = data.getStringExtra("codedContent");
                TLog.e(TAG, "resultContent = " + resultContent);
                if (resultContent == null || "".equals(resultContent)) {
                    WidgetUtil.showToast("没有获取到任何内容", getActivity());
                } else { //获取网络信息
                    getInfoByEN13(resultContent);
                }
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        startSecondaryListActivity(position);
    }

    /**
     * The index reaches SecondaryListActivity through the shared CacheDataHelper rather than the
     * intent, so it must be stored before the launch.
     */
    private void startSecondaryListActivity(int position) {
        CacheDataHelper.getInstance().setLabelIndex(position);
        startActivity(SecondaryListActivity.class);
    }

    /**
     * Handles only the IME search action. Empty text shows the no_search_text toast and returns
     * false. Other text opens ThirdListActivity with the text as label_name and returns true to
     * mark the action consumed. Any other action returns false, so the default handling applies.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = v.getText().toString();
            if (keyword == null || "".equals(keyword)) {
                WidgetUtil.showToast(getActivity().getResources().getText(R.string.no_search_text).toString(), getActivity());
                return false;
            }
            Intent intent = new Intent(getActivity(), ThirdListActivity.class);
            intent.putExtra("label_name", keyword);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * With show true, makes the result list and the clear button visible and replaces the adapter
     * contents with itemBeans. With show false, it only hides both views and leaves the old
     * entries in the adapter until the next replace.
     */
    private void showDropView(List<LabelItemBean> itemBeans, boolean show) {
        if (show) {
            if (mResultView.getVisibility() == View.GONE) {
                mResultView.setVisibility(View.VISIBLE);
            }

            if (clearWord.getVisibility() == View.GONE) {
                clearWord.setVisibility(View.VISIBLE);
            }

            mohuAdapter.clear();
            mohuAdapter.addAll(itemBeans);
        } else {
            if (mResultView.getVisibility() == View.VISIBLE) {
                mResultView.setVisibility(View.GONE);
            }

            if (clearWord.getVisibility() == View.VISIBLE) {
                clearWord.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A reply with any code other than 200 is dropped without a message, leaving the current
     * drop-down unchanged.
     */
    private void handleResult(LabelsBean bean) {
        int code = bean.getCode();
        if (code != 200) {
            return;
        }
        showDropView(bean.getData().getLabels(), true);
    }

    /**
     * A null match, or one whose picture is null by StringUtil.isNull, is ignored. Otherwise the
     * drop-down is emptied and hidden and the clear button hidden, while the search text stays in
     * the box.
     */
    private void handleItemClick(LabelItemBean item) {
        if (item == null) {
            return;
        }
        String imgUrl = item.getPicture();
        if (StringUtil.isNull(imgUrl)) {
            return;
        }
        if (mResultView.getVisibility() == View.VISIBLE) {
            mohuAdapter.clear();
            mResultView.setVisibility(View.GONE);
        }
        if (clearWord.getVisibility() == View.VISIBLE) {
            clearWord.setVisibility(View.GONE);
        }
        Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
        // Passing the bean as an intent extra requires LabelItemBean to be Serializable or
        // Parcelable.
        intent.putExtra("labelItemBean", item);
        startActivity(intent);

    }

    /**
     * 通过EN13标识，获取模版信息
     */
    private void getInfoByEN13(String en) {
        // With no connection, only a toast is shown and no request is made. Failures are logged,
        // and the data of a successful reply goes to handleResult(EN13ResultData).
        if (NetworkUtils.isConnected()) {
            mRequests.add(HttpHelper.getTempletByEN13(en)
                    .subscribe(bean -> handleResult(bean.getData()),
                            Throwable -> TLog.e(TAG, "error:" + Throwable.getMessage())));
        } else {
            WidgetUtil.showToast("没有可用的网络", getActivity());
        }
    }

    /**
     * 显示查询到模版
     */
    private void handleResult(EN13ResultData data) {
        // A null or empty label list ends here without any message. Otherwise softwareType picks
        // the path for the first template. With "android", the JSON is parsed straight into a
        // Templet; with "ios", it is parsed as IOSItem entries and converted. Both store the
        // Templet in CacheDataHelper and open the detail screen with from_en13 true. Any other
        // type copies the template's fields into a new LabelItemBean and opens the detail screen
        // with that item.
        List<UploadTempletBean> labels = data.getLabels();
        if (labels == null || labels.size() <= 0) {
            return;
        }
        // Only the first template in the reply is used; any further templates are ignored.
        UploadTempletBean bean = labels.get(0);
        String value = bean.getValue();
        if ("android".equals(bean.getSoftwareType())) {
            Templet templet = convertToAndroidTemplet(value);
            CacheDataHelper.getInstance().setEN13Templet(templet);
            Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
            intent.putExtra("from_en13", true);
            startActivity(intent);
        } else if ("ios".equals(bean.getSoftwareType())) {
            Templet templet = convertToIOSTemplet(value);
            CacheDataHelper.getInstance().setEN13Templet(templet);
            Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
            intent.putExtra("from_en13", true);
            startActivity(intent);
        } else {
            if (bean != null) {
                // The copy carries the picture, label size, name, device type, rotation, paper and
                // tail settings and EN13 code, so the detail screen gets the same kind of item as
                // a search match.
                LabelItemBean item = new LabelItemBean();
                item.setPicture(bean.getPicture());
                item.setLabelWidth(bean.getLabelWidth());
                item.setLabelLength(bean.getLabelLength());
                item.setLabelName(bean.getLabelName());
                item.setDeviceType(bean.getDeviceType());
                item.setRotationAngle(bean.getRotationAngle());
                item.setPaperType(bean.getPaperType());
                item.setTailDirection(bean.getTailDirection());
                item.setTailLength(bean.getTailLength());
                item.setEn13(bean.getEn13());
                item.setTailDirection(bean.getTailDirection());
                item.setPaperDirection(bean.getPaperDirection());
                Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
                intent.putExtra("labelItemBean", item);
                startActivity(intent);
            }
        }
    }

    /**
     * 将json转化为安卓模版型
     */
    private Templet convertToAndroidTemplet(String value) {
        // A null value gives a null Templet. Otherwise Gson maps the JSON object's fields onto
        // Templet and throws JsonSyntaxException on malformed JSON.
        Templet templet = null;
        if (value != null) {
            Gson gson = new Gson();
            templet = gson.fromJson(value, Templet.class);
        }
        return templet;
    }

    /**
     * 将iOS模版json转化为安卓模版
     */
    private Templet convertToIOSTemplet(String value) {
        Templet templet = null;
        if (value != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<IOSItem> type at runtime, so
            // Gson builds IOSItem elements rather than maps. The list then goes with the activity
            // context to IOSUtil for conversion into a Templet.
            List<IOSItem> iosItems = gson.fromJson(value, new TypeToken<List<IOSItem>>() {
            }.getType());
            templet = IOSUtil.covertToAndroidTemplet(getActivity(), iosItems);
        }
        return templet;
    }

}
