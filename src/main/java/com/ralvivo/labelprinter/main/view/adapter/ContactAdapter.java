/*
 * Binds ContactBean rows through SuperAdapter: each row gets the bean's icon as its background and
 * its text resource resolved through the context. A click on the row's parent layout goes to the
 * listener set by setOnItemClickListener.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.bean.ContactBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * Contact rows: icon and name; a tap reports the row's bean and position.
 */
public class ContactAdapter extends SuperAdapter<ContactBean> {

  private OnItemClickListener onItemClickListener;
  /**
   * Kept so that onBind can turn text resource ids into strings.
   */
  private Context mContext;

  public interface OnItemClickListener {

    void onItemClick(ContactBean contactBean, int position);
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public ContactAdapter(Context context, List<ContactBean> data, int layoutResId) {
    super(context, data, layoutResId);
    this.mContext = context;
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final ContactBean item) {
    holder.setBackgroundResource(R.id.setting_icon_iv, item.getIconResId());
    holder.setText(R.id.setting_name_tv, mContext.getString(item.getTextResId()));
    holder.setOnClickListener(R.id.setting_parent_ll, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no listener set, taps do nothing; the field is read at click time, so a listener
        // set after binding still receives clicks.
        if (onItemClickListener == null){ return;}
        onItemClickListener.onItemClick(item, layoutPosition);
      }
    });
  }
}
