/*
 * Shows each Bitmap in the list in its own row by setting it on the row's ImageView, with the row
 * layout taken from the id given to the constructor.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralvivo.labelprinter.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * One strip of a tall image per row.
 */
public class BigImageAdapter extends SuperAdapter<Bitmap> {

  public BigImageAdapter(Context context, List<Bitmap> data, int layoutResId) {
    super(context, data, layoutResId);
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Bitmap item) {
    ImageView imageView = holder.findViewById(R.id.big_image_iv);
    // The bitmap is set as it is, with no scaling or recycling done here.
    imageView.setImageBitmap(item);
  }
}
