package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;

import com.ralvivo.labelprinter.main.bean.LabelItemBean;

import java.util.List;

/**
 * Grid of labels (picture and name) under a category or a search; the label grid of
 * SecondaryDataAdapterOld under the name the catalogue screens use.
 */
public class ThirdDataAdapter extends SecondaryDataAdapterOld {

  public ThirdDataAdapter(Context context, List<LabelItemBean> data, int layoutResId) {
    super(context, data, layoutResId);
  }
}
