/*
 * Shows label items as a picture loaded by Glide, falling back to a no-banner image on failure,
 * with the item's label name. A tap hands the bean and its position to one optional listener.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.bean.LabelItemBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class SecondaryDataAdapterOld extends SuperAdapter<LabelItemBean> {

  private OnItemClickListener onItemClickListener;
  private Context mContext;

  public interface OnItemClickListener {
    void onItemClick(LabelItemBean itemBean,int position);
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public SecondaryDataAdapterOld(Context context, List<LabelItemBean> data, int layoutResId) {
    super(context, data, layoutResId);
    this.mContext = context;
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final LabelItemBean bean) {
    // Returning on a null bean leaves the recycled row showing whatever the previous binding set.
    if(bean == null) return;
    ImageView iconIv = holder.findViewById(R.id.adapter_icon_iv);
    Glide.with(mContext).load(bean.getPicture()).apply(new RequestOptions().error(R.drawable.no_banner)).into(iconIv);
    holder.setText(R.id.adapter_name_tv,bean.getLabelName());
    holder.setOnClickListener(R.id.module_parent, getListener(layoutPosition, bean));
  }


  /**
   * Captures this bind's bean and position, and reads the listener field at tap time, so setting
   * it after binding still takes effect.
   */
  private View.OnClickListener getListener(final int layoutPosition, final LabelItemBean itemBean) {
    return view -> {
      if (onItemClickListener == null) {
        return;
      }
      onItemClickListener.onItemClick(itemBean,layoutPosition);
    };
  }

}
