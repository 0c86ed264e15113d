/*
 * Shows modules from beans that each carry an icon resource and a string resource for the name. A
 * tap on a row goes, by position, to one optional listener.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.bean.ModuleWithTextBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class MyModuleAdapter extends SuperAdapter<ModuleWithTextBean> {

  private OnItemClickListener onItemClickListener;
  private Context mContext;

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public MyModuleAdapter(Context context, List<ModuleWithTextBean> data, int layoutResId) {
    super(context, data, layoutResId);
    this.mContext = context;
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, ModuleWithTextBean bean) {
    holder.setBackgroundResource(R.id.adapter_icon_iv, bean.getIconResId());
    // The name is looked up from resources at bind time, so it follows the context's current
    // locale.
    holder.setText(R.id.adapter_name_tv, mContext.getString(bean.getTextResId()));
    holder.setOnClickListener(R.id.module_parent, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (onItemClickListener == null) {
          return;
        }
        // Only the position goes out, so the listener has to look the bean up in its own list.
        onItemClickListener.onItemClick(layoutPosition);
      }
    });
  }
}
