/*
 * Shows category items as a picture loaded by Glide, with a no-banner fallback, plus the item's
 * name. A tap hands the bean and its position to one optional listener.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.bean.CategoryItemBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class SecondaryDataAdapter extends SuperAdapter<CategoryItemBean> {

  private OnItemClickListener onItemClickListener;
  private Context mContext;

  public interface OnItemClickListener {
    void onItemClick(CategoryItemBean itemBean,int position);
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public SecondaryDataAdapter(Context context, List<CategoryItemBean> data, int layoutResId) {
    super(context, data, layoutResId);
    this.mContext = context;
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final CategoryItemBean bean) {
    // A null bean returns before anything is set, so the recycled row keeps its old picture, name
    // and click handler.
    if(bean == null) return;
    ImageView iconIv = holder.findViewById(R.id.adapter_icon_iv);
    Glide.with(mContext).load(bean.getPicture()).apply(new RequestOptions().error(R.drawable.no_banner)).into(iconIv);
    holder.setText(R.id.adapter_name_tv,bean.getName());
    holder.setOnClickListener(R.id.module_parent, getListener(layoutPosition, bean));
  }


  /**
   * The returned handler keeps the bean and position from this bind and reads onItemClickListener
   * only when tapped, so a listener set later still works.
   */
  private View.OnClickListener getListener(final int layoutPosition, final CategoryItemBean itemBean) {
    return view -> {
      if (onItemClickListener == null) {
        return;
      }
      onItemClickListener.onItemClick(itemBean,layoutPosition);
    };
  }

}
