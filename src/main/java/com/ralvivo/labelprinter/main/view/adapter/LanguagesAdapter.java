/*
 * Lists languages from beans that carry an icon resource, a name resource and a checked flag, and
 * reports taps on a row by position to one optional listener.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.bean.LanguageBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class LanguagesAdapter extends SuperAdapter<LanguageBean> {

  private OnItemClickListener onItemClickListener;
  private Context mContext;

  public interface OnItemClickListener {

    void onItemClick(int position);
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public LanguagesAdapter(Context context, List<LanguageBean> data, int layoutResId) {
    super(context, data, layoutResId);
    this.mContext = context;
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, LanguageBean item) {
    holder.setBackgroundResource(R.id.language_icon_iv, item.getIconResId());
    holder.setText(R.id.language_name_tv, mContext.getString(item.getTextResId()));
    // The box only mirrors the bean's flag, and the tap is caught on the whole row. Changing the
    // choice therefore means updating the beans and binding again.
    holder.setChecked(R.id.language_checked_cb, item.isChecked());
    holder.setOnClickListener(R.id.language_parent_ll, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (onItemClickListener == null){ return;}
        // Passes the position captured at bind time.
        onItemClickListener.onItemClick(layoutPosition);
      }
    });
  }
}
