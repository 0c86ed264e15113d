/*
 * Pages a fixed list of prebuilt views in a ViewPager: each page is the list's view itself, added
 * to the container when instantiated and removed when destroyed.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 编辑界面底部添加元素按钮的分页
 */
public class EditItemAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<View> mViews;

    public EditItemAdapter(Context context, List<View> views) {
        mContext = context;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so destroyItem must remove it before the same page is
        // added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
