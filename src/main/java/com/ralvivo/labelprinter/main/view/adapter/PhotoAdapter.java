/*
 * Shows photos by file path, loaded with Glide, with a remove button on every row except the
 * first. Taps and removals go by position to one optional listener.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.StringUtil;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PhotoAdapter extends SuperAdapter<String> {

  private OnItemClickListener onItemClickListener;
  private Context mContext;

  public interface OnItemClickListener {
    void onItemClick(int position);

    void onItemDelete(int position);
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public PhotoAdapter(Context context, List<String> data, int layoutResId) {
    super(context, data, layoutResId);
    this.mContext = context;
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final String path) {
    ImageView iconIv = holder.findViewById(R.id.adapter_photo_iv);
    // A path that StringUtil.isNull accepts loads the photo_add drawable instead of a file.
    Glide.with(mContext).load(StringUtil.isNull(path)?R.drawable.photo_add:path).into(iconIv);
    // Row 0 never shows the remove button, so onItemDelete can only report positions 1 and up.
    int visible = layoutPosition==0?View.GONE:View.VISIBLE;
    holder.setVisibility(R.id.adapter_remove_iv,visible);
    // Taps anywhere on the row and taps on the remove icon go to two different callbacks.
    holder.setOnClickListener(R.id.module_parent, view -> {
      if (onItemClickListener == null) {
        return;
      }
        onItemClickListener.onItemClick(layoutPosition);
    });
    holder.setOnClickListener(R.id.adapter_remove_iv, view -> {
      if (onItemClickListener == null) {
        return;
      }
      onItemClickListener.onItemDelete(layoutPosition);
    });

  }

}
