/*
 * Binds saved templets to list rows, each with the templet's label name, time, a picture decoded
 * from its file path and a selection check box. The owner supplies selection state through
 * setCheckedItems or setAllChecked and listens through three optional callbacks. Check changes and
 * long presses report the row position, while taps on the edit icon or the name hand over the
 * templet itself. Selection changes made by the owner reach a row only when that row is bound
 * again.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.lanmelor.templet.core.Templet;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class HistoryAdapter extends SuperAdapter<Templet> {

  /**
   * Each of the three callbacks may stay null, and every handler checks for null before calling.
   */
  private OnItemLongClickListener onItemLongClickListener;
  private OnItemCheckedChangeListener onCheckedChangeListener;
  private OnItemEditClickListener onItemEditClickListener;
  private Context mContext;
  /**
   * Used only while mCheckedItems is null, and then it checks or clears every row at once.
   */
  private boolean mAllChecked=false;
  /**
   * Kept as the list passed in, not copied, so the owner's later edits show on the next bind. Null
   * falls back to mAllChecked.
   */
  private List<Templet> mCheckedItems;

  public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
    this.onItemLongClickListener = onItemLongClickListener;
  }

  public void setOnItemCheckedChangeListener(
      OnItemCheckedChangeListener onCheckedChangeListener) {
    this.onCheckedChangeListener = onCheckedChangeListener;
  }

  public void setOnItemEditClickListener(
      OnItemEditClickListener onItemEditClickListener) {
    this.onItemEditClickListener = onItemEditClickListener;
  }

  public interface OnItemLongClickListener {
    void onItemLongClick(int position);
  }

  public interface OnItemCheckedChangeListener {
    void onItemChecked(int position, boolean isChecked);
  }

  public interface OnItemEditClickListener {
    void onItemEditClick(Templet itemBean);
  }

  public HistoryAdapter(Context context, List<Templet> data, int layoutResId) {
    super(context, data, layoutResId);
    this.mContext = context;
  }

  @Override
  public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Templet item) {
    View itemView = holder.itemView;
    ImageView modulePrintIv = itemView.findViewById(R.id.adapter_edit_iv);
    TextView moduleNameTv = itemView.findViewById(R.id.adapter_name_tv);
    TextView moduleMsgTv = itemView.findViewById(R.id.adapter_time_tv);
    ImageView moduleIconIv = itemView.findViewById(R.id.adapter_module_iv);
    ImageView moduleIconIvBg = itemView.findViewById(R.id.adapter_module_iv_bg);
    CheckBox moduleSelectCb = itemView.findViewById(R.id.adapter_select_cb);
    // The box shows whether the row's templet is in the selection, or the shared flag while no
    // selection is handed in.
    moduleSelectCb.setOnCheckedChangeListener(null);
    // The box's listener was removed just above, so these setChecked calls on a recycled row do
    // not report a change for the row it showed before. contains uses Templet's equals to find the
    // item.
    if (mCheckedItems != null) {
      moduleSelectCb.setChecked(mCheckedItems.contains(item));
    } else if (mAllChecked) {
      moduleSelectCb.setChecked(true);
    } else {
      moduleSelectCb.setChecked(false);
    }
    moduleSelectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (onCheckedChangeListener != null) {
          // Reports the position captured when this row was bound, not the templet.
          onCheckedChangeListener.onItemChecked(layoutPosition, isChecked);
        }
      }
    });


    moduleNameTv.setText(item.getLabelName());
    moduleMsgTv.setText(item.getTempletTime());
    // decodeFile returns null when the file cannot be decoded, and that leaves the icon empty.
    Bitmap bitmap = BitmapFactory.decodeFile(item.getPicPath());
    moduleIconIv.setImageBitmap(bitmap);

    itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        if (onItemLongClickListener != null) {
          onItemLongClickListener.onItemLongClick(layoutPosition);
        }
        // Returning false reports the long press as not consumed.
        return false;
      }
    });

    modulePrintIv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onItemEditClickListener != null) {
          onItemEditClickListener.onItemEditClick(item);
        }
      }
    });
    moduleNameTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onItemEditClickListener != null) {
          onItemEditClickListener.onItemEditClick(item);
        }
      }
    });

  }

  /**
   * Like setCheckedItems, this changes no row already on screen until that row is bound again.
   */
  public void setAllChecked(boolean allChecked){
    mAllChecked = allChecked;
  }

  /**
   * The fragment's selection. Rows take it up the next time they are bound.
   */
  public void setCheckedItems(List<Templet> checkedItems) {
    mCheckedItems = checkedItems;
  }
}
