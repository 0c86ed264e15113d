/*
 * Shows a list of drawable resources, one per row as a background, and reports which row was
 * tapped.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;

import com.ralvivo.labelprinter.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ModuleAdapter extends SuperAdapter<Integer> {

  private OnItemClickListener onItemClickListener;

  public ModuleAdapter(Context context, List<Integer> data, int layoutResId) {
    super(context, data, layoutResId);
  }

  public interface OnItemClickListener {

    void onItemClick(int position);
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition,
      Integer item) {
    // The Integer item is used directly as the background resource id.
    holder.setBackgroundResource(R.id.module_id, item);
    holder.setOnClickListener(R.id.module_parent, new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Calls the listener without a null check, so setOnItemClickListener must be called before
        // any row can be tapped.
        onItemClickListener.onItemClick(layoutPosition);
      }
    });
  }
}
