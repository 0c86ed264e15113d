/*
 * Keeps app-wide state in one lazily created instance so that screens can share it without passing
 * it around. The menu lists for the settings, help, tutorial, permission, language, contact and
 * personal-module screens are built on their first request. Later calls return that same list
 * object, so a change made by one caller is seen by all. Token and role are not kept in fields;
 * they are read and written through PreferenceUtil, so they outlive the process. The rest is
 * scratch state that callers set and read: imported spreadsheet values keyed by name, barcode
 * types, the preview, templets, the state bean, category and label index. Only the explicit clear
 * methods reset the spreadsheet and barcode data.
 */
package com.ralvivo.labelprinter.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.bean.PreviewBean;
import com.ralvivo.labelprinter.main.bean.StateBean;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.activity.AboutActivity;
import com.ralvivo.labelprinter.main.view.activity.FeedbackActivity;
import com.ralvivo.labelprinter.main.view.activity.FontsActivity;
import com.ralvivo.labelprinter.main.view.activity.GuideHelpActivity;
import com.ralvivo.labelprinter.main.view.activity.HardwareActivity;
import com.ralvivo.labelprinter.main.view.activity.InstallGuideActivity;
import com.ralvivo.labelprinter.main.view.activity.PrinterSetActivity;
import com.ralvivo.labelprinter.main.view.activity.PrivacyActivity;
import com.ralvivo.labelprinter.main.view.activity.QuestionActivity;
import com.ralvivo.labelprinter.main.view.activity.SettingPermissionActivity;
import com.ralvivo.labelprinter.main.view.activity.SoftwareActivity;
import com.ralvivo.labelprinter.main.view.activity.SoftwareCreateLabel;
import com.ralvivo.labelprinter.main.view.activity.SoftwareImage;
import com.ralvivo.labelprinter.main.view.activity.SoftwareInterfaceIntroduction;
import com.ralvivo.labelprinter.main.view.activity.SoftwareOneDimensionalCode;
import com.ralvivo.labelprinter.main.view.activity.SoftwareQRCode;
import com.ralvivo.labelprinter.main.view.activity.SoftwareShare;
import com.ralvivo.labelprinter.main.view.activity.SoftwareTemplateSelect;
import com.ralvivo.labelprinter.main.view.activity.softwareTemplateDisplay;
import com.ralvivo.labelprinter.main.view.bean.ContactBean;
import com.ralvivo.labelprinter.main.view.bean.LanguageBean;
import com.ralvivo.labelprinter.main.view.bean.ModuleWithTextBean;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;
import com.lanmelor.templet.core.Templet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheDataHelper {
    private static final String APP_PATH = "/print/";   // 文件存储根目录
    public static final String EXCEL_CODE_TYPE = "excel_onecode_type";
    public static final String EXCEL_LOAD_TEXT = "excel_text";
    public static final String EXCEL_LOAD_ONE = "excel_one";
    public static final String EXCEL_LOAD_TWO = "excel_two";

    /**
     * The single shared instance, created by getInstance on its first call.
     */
    private static CacheDataHelper mCacheDataHelper;

    /**
     * Holds the MyApplication instance rather than an activity, so the Intents built in the menu
     * getters are not tied to any one screen.
     */
    private Context mContext;
    private List<Activity> activities;
    private int categoryId;
    private String token;
    private String roleName;
    private int labelIndex;
    /**
     * Each key maps to the values added under it, in call order. The map is assigned only here, so
     * the null checks in the methods below always pass.
     */
    private Map<String, List<String>> mExcelDatas = new HashMap<>();
    /**
     * Copy-on-write, so a caller iterating the list from getCodeType gets no
     * ConcurrentModificationException if another call adds or clears at the same time.
     */
    private List<Integer> mCodeType = new CopyOnWriteArrayList<>();
    private PreviewBean previewBean = null;
    private Templet mEN13Templet; // 根据显示格式不同而修改的模板。特指欧洲通用商品

    private StateBean mStateBean;
    private Templet mShareTemplet; // 分享模板

    private List<LanguageBean> mLanguages;
    private List<ContactBean> mContacts;
    private List<SettingBean> mHelps;
    private List<SettingBean> mPermissions;
    private List<SettingBean> mSoftwares;
    private List<ModuleWithTextBean> mMyodules;

    private List<SettingBean> mSettings;

    private CacheDataHelper() {
        mContext = MyApplication.getInstance();
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check, made under the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static CacheDataHelper getInstance() {
        if (mCacheDataHelper == null) {
            synchronized (CacheDataHelper.class) {
                if (mCacheDataHelper == null) {
                    mCacheDataHelper = new CacheDataHelper();
                }
            }
        }
        return mCacheDataHelper;
    }

    /**
     * Reads through PreferenceUtil, so the token survives process restarts; setToken writes to the
     * same store.
     */
    public String getToken() {
       return PreferenceUtil.getToken();
    }

    public void setToken(String token) {
        PreferenceUtil.saveToken(token);
    }

    /**
     * Returns the stored role code, ConstantApp.ROLE_NORMAL or ROLE_ADMINE, not a name.
     */
    public int getRoleName() {
        return PreferenceUtil.getRoleName();
    }

    public void setRoleName(String roleName) {
        // Only an exact match of the administrator name gives ROLE_ADMINE. Any other text, null
        // included, gives ROLE_NORMAL, because equals on the literal returns false for null.
        int role = ConstantApp.ROLE_NORMAL;
        if ("系统管理员".equals(roleName)) {
            role = ConstantApp.ROLE_ADMINE;
        } else {
            role = ConstantApp.ROLE_NORMAL;
        }
        PreferenceUtil.saveRoleName(role);
    }

    /**
     * Null until the first addActivity call, so callers must check before iterating.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * Creates the list on first use and appends without checking for duplicates, so adding the
     * same activity twice stores it twice. Nothing here removes entries.
     */
    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }

        activities.add(activity);
    }

    public List<ModuleWithTextBean> getMyModules() {
        // Built once; later calls return the same six entries in the same order.
        if (mMyodules == null) {
            mMyodules = new ArrayList<>();
            mMyodules.add(new ModuleWithTextBean(R.drawable.my_module_connection_mode_normal, R.string.my_module_connection_mode));
            mMyodules.add(new ModuleWithTextBean(R.drawable.my_module_account_normal, R.string.my_module_account));
            mMyodules.add(new ModuleWithTextBean(R.drawable.my_module_files_normal, R.string.my_module_files));
            mMyodules.add(new ModuleWithTextBean(R.drawable.my_module_setting_center_normal, R.string.my_module_setting_center));
            mMyodules.add(new ModuleWithTextBean(R.drawable.my_module_help_center_normal, R.string.my_module_help_center));
            mMyodules.add(new ModuleWithTextBean(R.drawable.my_module_contact_us_normal, R.string.my_module_contact_us));
        }

        return mMyodules;
    }

    public List<SettingBean> getSettings() {
        // Read on every call, but used only when the list is first built below. If the package
        // lookup fails, the version row shows an empty string.
        String versionName = "";
        try {
            PackageManager packageManager = UIUtils.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(UIUtils.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Cached after the first build, so later calls skip these rows and return the existing
        // list.
        if (mSettings == null) {
            mSettings = new ArrayList<>();
            mSettings.add(new SettingBean(R.drawable.setting_printer, R.string.setting_printer, new Intent(mContext, PrinterSetActivity.class)));
            mSettings.add(new SettingBean(R.drawable.setting_install, R.string.setting_install, new Intent(mContext, InstallGuideActivity.class)));
            mSettings.add(new SettingBean(R.drawable.permission, R.string.setting_permission, new Intent(mContext, SettingPermissionActivity.class)));
            mSettings.add(new SettingBean(R.drawable.setting_font, R.string.setting_font, new Intent(mContext, FontsActivity.class)));
            // The cache and version rows use other SettingBean constructors, which take the
            // numbers 1 and 2 and no Intent. The version row also carries the version text read
            // above.
            mSettings.add(new SettingBean(R.drawable.setting_cache, R.string.setting_cache, 1));
            mSettings.add(new SettingBean(R.drawable.setting_version_code, R.string.setting_version_code, null, versionName, 2));
            MyApplication applicationContext = (MyApplication) UIUtils.getContext();
            // The privacy row is added only when the system language at first build is english or
            // chinese. Because the list is cached, a later language change neither adds nor
            // removes it.
            if ("english".equals(MyApplication.getSystemL()) || "chinese".equals(MyApplication.getSystemL())) {
                mSettings.add(new SettingBean(R.drawable.setting_privacy, R.string.help_privacy, new Intent(mContext, PrivacyActivity.class)));
            }
        }

        return mSettings;
    }

    public List<SettingBean> getPermissions() {
        // Builds one Intent for the system app-details settings page of this package, shared by
        // every permission row, so each row opens the same page. It is rebuilt on each call but
        // used only on the first.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", UIUtils.getPackageName(), null));
        if (mPermissions == null) {
            mPermissions = new ArrayList<>();
            mPermissions.add(new SettingBean(-1, R.string.setting_document, localIntent));
            mPermissions.add(new SettingBean(-1, R.string.setting_location, localIntent));
            mPermissions.add(new SettingBean(-1, R.string.setting_camera, localIntent));
            mPermissions.add(new SettingBean(-1, R.string.setting_microphone, localIntent));
            mPermissions.add(new SettingBean(-1, R.string.setting_call, localIntent));
            mPermissions.add(new SettingBean(-1, R.string.setting_nearby, localIntent));
        }

        return mPermissions;
    }

    public List<LanguageBean> getLanguages() {
        if (mLanguages == null) {
            mLanguages = new ArrayList<>();
            mLanguages.add(new LanguageBean(R.drawable.language_chinese, R.string.language_chinese, true));
            mLanguages.add(new LanguageBean(R.drawable.language_english, R.string.language_english, false));
        }

        return mLanguages;
    }

    /**
     * This getter and the two after it follow the same pattern: build the list once with fixed
     * entries, then return that same object on every call.
     */
    public List<SettingBean> getHelps() {
        if (mHelps == null) {
            mHelps = new ArrayList<>();
            mHelps.add(new SettingBean(R.drawable.help_guide, R.string.help_guide, new Intent(mContext, GuideHelpActivity.class)));
            mHelps.add(new SettingBean(R.drawable.help_hardware, R.string.help_hardware, new Intent(mContext, HardwareActivity.class)));
            mHelps.add(new SettingBean(R.drawable.help_software, R.string.help_software, new Intent(mContext, SoftwareActivity.class)));
            mHelps.add(new SettingBean(R.drawable.help_question, R.string.help_question, new Intent(mContext, QuestionActivity.class)));
        }

        return mHelps;
    }

    public List<SettingBean> getSoftware() {
        if (mSoftwares == null) {
            mSoftwares = new ArrayList<>();
            mSoftwares.add(new SettingBean(R.drawable.software_create_label, R.string.software_create_label, new Intent(mContext, SoftwareCreateLabel.class)));
            mSoftwares.add(new SettingBean(R.drawable.software_interface_introduction, R.string.software_interface_introduction, new Intent(mContext, SoftwareInterfaceIntroduction.class)));
            mSoftwares.add(new SettingBean(R.drawable.software_template_display, R.string.software_template_display, new Intent(mContext, softwareTemplateDisplay.class)));
            mSoftwares.add(new SettingBean(R.drawable.software_share, R.string.software_share, new Intent(mContext, SoftwareShare.class)));
            mSoftwares.add(new SettingBean(R.drawable.software_one_dimensional_code, R.string.software_one_dimensional_code, new Intent(mContext, SoftwareOneDimensionalCode.class)));
            mSoftwares.add(new SettingBean(R.drawable.software_qr_code, R.string.software_qr_code, new Intent(mContext, SoftwareQRCode.class)));
            mSoftwares.add(new SettingBean(R.drawable.software_image, R.string.software_image, new Intent(mContext, SoftwareImage.class)));
            mSoftwares.add(new SettingBean(R.drawable.software_template_select, R.string.software_template_select, new Intent(mContext, SoftwareTemplateSelect.class)));
        }

        return mSoftwares;
    }

    public List<ContactBean> getContacts() {
        if (mContacts == null) {
            mContacts = new ArrayList<>();
            mContacts.add(new ContactBean(R.drawable.contact_about, R.string.contact_about, new Intent(mContext, AboutActivity.class)));
            mContacts.add(new ContactBean(R.drawable.contact_suggestion, R.string.contact_suggestion, new Intent(mContext, FeedbackActivity.class)));
        }

        return mContacts;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getLabelIndex() {
        return labelIndex;
    }

    public void setLabelIndex(int index) {
        labelIndex = index;
    }

    /**
     * The size check only skips clearing a map that is already empty; the result is the same
     * either way.
     */
    public void clearExcelData() {
        if (mExcelDatas != null && mExcelDatas.size() > 0) {
            mExcelDatas.clear();
        }
    }

    /**
     * Appends data to the list under key, creating the list on first use. For example, adding "a"
     * then "b" under EXCEL_LOAD_TEXT leaves ["a", "b"]. The put stores a new list, or re-stores an
     * existing one unchanged.
     */
    public void addExcelData(String key, String data) {
        if (mExcelDatas != null) {
            List<String> list = mExcelDatas.get(key);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(data);
            mExcelDatas.put(key, list);
        }
    }

    /**
     * Returns the stored list itself, so changes the caller makes alter the cached data. Returns
     * null for a key never added, or for any key after clearExcelData.
     */
    public List<String> getExcelDatas(String key) {
        List<String> list = null;
        if (mExcelDatas != null) {
            list = mExcelDatas.get(key);
        }
        return list;
    }

    public void addCodeType(int type) {
        mCodeType.add(type);
    }

    /**
     * Returns the live list, so clearCodeType also empties what earlier callers hold.
     */
    public List<Integer> getCodeType() {
        return mCodeType;
    }

    public void clearCodeType() {
        mCodeType.clear();
    }

    /**
     * A single reference that holds whatever was set last; null until first set.
     */
    public void setPreviewBean(PreviewBean previewBean) {
        this.previewBean = previewBean;
    }

    public PreviewBean getPreviewBean() {
        return previewBean;
    }

    /**
     * Like the preview and the state bean, each templet holder keeps just the last reference set
     * and is null until set.
     */
    public void setEN13Templet(Templet templet) {
        mEN13Templet = templet;
    }

    public Templet getEN13Templet() {
        return mEN13Templet;
    }

    public void setShareTemplet(Templet templet) {
        mShareTemplet = templet;
    }

    public Templet getShareTemplet() {
        return mShareTemplet;
    }

    public StateBean getStateBean() {
        return mStateBean;
    }

    public void setStateBean(StateBean stateBean) {
        mStateBean = stateBean;
    }

}
