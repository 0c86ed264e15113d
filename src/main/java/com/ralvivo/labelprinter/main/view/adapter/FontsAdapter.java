/*
 * Binds FontBean rows through SuperAdapter. Each row shows the name, a percentage only during a
 * download, and a download icon that is hidden when isDownload is true. A row click goes to the
 * listener only while isDownload is false.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.bean.FontBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * Fonts the server offers: name, download progress, and a download button while the font is not
 * on the device. A click hands back the bean and its position.
 */
public class FontsAdapter extends SuperAdapter<FontBean> {

  private OnItemClickListener onItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(FontBean itemBean, int position);
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public FontsAdapter(Context context, List<FontBean> data, int layoutResId) {
    super(context, data, layoutResId);
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final FontBean bean) {
    if (bean == null) return;
    holder.setText(R.id.font_name_tv, bean.getName());
    // For example, progress 45 with isDownload true shows "45%"; progress 0 or 100, or isDownload
    // false, shows an empty text.
    boolean loading = bean.isDownload() && bean.getProgress() > 0 && bean.getProgress() < 100;
    holder.setText(R.id.fong_progress_tv, loading ? bean.getProgress() + "%" : "");
    holder.setVisibility(R.id.font_download_iv, bean.isDownload() ? View.GONE : View.VISIBLE);
    holder.setOnClickListener(R.id.font_parent_ll, view -> {
      // Clicks on rows whose isDownload is true are dropped, and so is every click while no
      // listener is set.
      if (onItemClickListener == null || bean.isDownload()) {
        return;
      }
      onItemClickListener.onItemClick(bean, layoutPosition);
    });
  }
}
