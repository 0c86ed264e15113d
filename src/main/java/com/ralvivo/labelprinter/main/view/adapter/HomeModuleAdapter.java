/*
 * Shows home entries where each data item is a drawable resource used as a background, and a
 * parallel list holds the matching string resource for the caption. Taps on either the picture or
 * the caption report the same row position to one optional listener.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;

import com.ralvivo.labelprinter.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class HomeModuleAdapter extends SuperAdapter<Integer> {

  private OnItemClickListener onItemClickListener;
  /**
   * Indexed by row position, so it needs at least as many entries as the data list. Entry i
   * captions item i.
   */
  private List<Integer> mTexts;
  private Context mContext;

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public HomeModuleAdapter(Context context, List<Integer> data, List<Integer> texts, int layoutResId) {
    super(context, data, layoutResId);
    mTexts = texts;
    this.mContext = context;
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, Integer item) {
    holder.setBackgroundResource(R.id.module_id, item);
    holder.setText(R.id.module_text, mContext.getString(mTexts.get(layoutPosition)));

    holder.setOnClickListener(R.id.module_id, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (onItemClickListener == null){ return;}
        onItemClickListener.onItemClick(layoutPosition);
      }
    });
    holder.setOnClickListener(R.id.module_text, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (onItemClickListener == null){ return;}
        onItemClickListener.onItemClick(layoutPosition);
      }
    });

  }



}
