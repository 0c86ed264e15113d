/*
 * Lets the user pick the app language from the list in CacheDataHelper, stores the choice as an
 * index through PreferenceUtil, and applies it to this activity's resources. initData checks the
 * row that matches the stored index. onItemClick moves the check to the tapped row, saves its
 * position and calls setLanguage. setLanguage updates the resource configuration and then calls
 * reloadText to redraw the title. Index 0 maps to simplified Chinese and every other index maps to
 * English.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.main.view.adapter.LanguagesAdapter;
import com.ralvivo.labelprinter.main.view.bean.LanguageBean;

import java.util.List;
import java.util.Locale;

public class LanguageSetActivity extends SuperActivity implements View.OnClickListener, LanguagesAdapter.OnItemClickListener {
    private LinearLayout mBackLl;
    private RecyclerView mLanguagesRv;
    private LanguagesAdapter mAdapter;
    private TextView mTitle;

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_language_set);
        mBackLl = findViewById(R.id.login_back_ll);
        mLanguagesRv = findViewById(R.id.language_datas_rv);
        mTitle = findViewById(R.id.connect_title_tv);
    }

    /**
     * 初始化缺省数据
     */
    @Override
    protected void initData() {
        mLanguagesRv.setLayoutManager(new LinearLayoutManager(this));
        List<LanguageBean> languages = CacheDataHelper.getInstance().getLanguages();
        // A stored index of 0 or 1 checks that row and unchecks the other. Any other stored value
        // leaves the flags as the cache supplied them. The list needs at least two entries, or
        // get(1) throws.
        if (PreferenceUtil.getLanguage(LanguageSetActivity.this) == 0) {
            languages.get(0).setChecked(true);
            languages.get(1).setChecked(false);
        } else if (PreferenceUtil.getLanguage(LanguageSetActivity.this) == 1) {
            languages.get(1).setChecked(true);
            languages.get(0).setChecked(false);
        }
        mAdapter = new LanguagesAdapter(this, languages, R.layout.adapter_language);
        mLanguagesRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }

    /**
     * 初始化View的Event
     */
    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back_ll:
                LanguageSetActivity.this.finish();
                break;

        }
    }

    @Override
    public void onItemClick(int postion) {
        // Tapping the row for the already stored index does nothing, and so does tapping a row
        // that is already checked.
        if (postion == PreferenceUtil.getLanguage(LanguageSetActivity.this)) {
            return;
        }
        LanguageBean languageBean = mAdapter.getItem(postion);
        if (languageBean.isChecked())
            return;
        for (LanguageBean data : mAdapter.getData()) {
            // The comparison is by reference, so only the tapped object ends up checked and every
            // other row is cleared, even if two rows hold equal data.
            data.setChecked(languageBean == data);
        }
        mAdapter.notifyDataSetChanged();

        // The index is saved before setLanguage because reloadText compares mCurrentLanguageInedex
        // with this stored value. If the old value were still stored, the title refresh would be
        // skipped.
        PreferenceUtil.saveLanguage(LanguageSetActivity.this, postion);
        if (postion == 0) {
            setLanguage(Locale.SIMPLIFIED_CHINESE);
        } else {
            setLanguage(Locale.ENGLISH);
        }

    }

    /**
     * Sets the locale on this activity's Resources configuration in place, so later string lookups
     * through it use the new locale. Text already on screen keeps its old wording until something
     * sets it again, which reloadText does for the title.
     */
    private void setLanguage(Locale locale) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, dm);
        reloadText();
    }

    @Override
    protected void reloadText() {
        super.reloadText();
        // mCurrentLanguageInedex comes from the superclass. The title is re-set from its string
        // resource only when that index differs from the stored one. The stored index is then
        // recorded, so a repeat call for the same language does nothing.
        if (mCurrentLanguageInedex != PreferenceUtil.getLanguage(this)) {
            mTitle.setText(R.string.setting_language);

            mCurrentLanguageInedex = PreferenceUtil.getLanguage(this);
        }
    }
}
