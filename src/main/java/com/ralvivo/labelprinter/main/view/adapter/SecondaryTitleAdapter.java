/*
 * Shows category titles as a selectable list where each bean's selected flag sets the row's look.
 * A selected row has a visible marker, a white background and black text, and any other row has a
 * hidden marker, a light gray background and gray text. A tap hands the bean and position to one
 * optional listener. Moving the selection means changing the beans' flags and binding the rows
 * again.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.bean.CategoryItemBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class SecondaryTitleAdapter extends SuperAdapter<CategoryItemBean> {

  private OnItemClickListener onItemClickListener;
  private Context mContext;

  public interface OnItemClickListener {
    void onTitleItemClick(CategoryItemBean itemBean,int position);
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public SecondaryTitleAdapter(Context context, List<CategoryItemBean> data, int layoutResId) {
    super(context, data, layoutResId);
    this.mContext = context;
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final CategoryItemBean bean) {
    if(bean == null) return;
    // INVISIBLE rather than GONE keeps the marker's space, so rows do not shift when the selection
    // moves.
    holder.setVisibility(R.id.adapter_selcected_tv,bean.isSelected()?View.VISIBLE:View.INVISIBLE);
    holder.setBackgroundResource(R.id.setting_parent_ll,bean.isSelected()?R.color.white:R.color.common_adapter_light_gray);
    holder.setTextColor(R.id.adapter_name_tv,bean.isSelected()? mContext.getResources().getColor(R.color.black)
        :mContext.getResources().getColor(R.color.common_font_color_gray));
    holder.setText(R.id.adapter_name_tv,bean.getName());
    holder.setOnClickListener(R.id.setting_parent_ll, getListener(layoutPosition, bean));



  }


  private View.OnClickListener getListener(final int layoutPosition, final CategoryItemBean itemBean) {
    return view -> {
      if (onItemClickListener == null) {
        return;
      }
      onItemClickListener.onTitleItemClick(itemBean, layoutPosition);
    };
  }

}
