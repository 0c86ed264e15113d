/*
 * Binds SettingBean rows through SuperAdapter for layouts with or without a message view. The icon
 * is set unless the bean holds -1, and the name comes from a string resource. Where a message view
 * exists, type 1 rows show the cache size, summed during bind from the internal and external cache
 * folders, and only type 0 rows show the next arrow.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;

import java.io.File;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * Settings, help and software rows: icon, name and, for the cache and version rows, a message.
 */
public class SettingsAdapter extends SuperAdapter<SettingBean> {

   private OnItemClickListener onItemClickListener;
   private Context mContext;

   public interface OnItemClickListener {

      void onItemClick(SettingBean itemBean, int position);
   }

   public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
      this.onItemClickListener = onItemClickListener;
   }

   public SettingsAdapter(Context context, List<SettingBean> data, int layoutResId) {
      super(context, data, layoutResId);
      this.mContext = context;
   }

   @Override
   public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition,
                      final SettingBean item) {
      if(item.getIconResId() != -1){
         holder.setBackgroundResource(R.id.setting_icon_iv, item.getIconResId());
      }
      holder.setText(R.id.setting_name_tv, mContext.getString(item.getTextResId()));
      // Layouts without the message view skip both the message and the arrow.
      if (holder.findViewById(R.id.setting_msg_tv) != null) {
         String msg = item.getMsg();
         if (item.getType() == 1) {
            // The two folder sizes are added before formatting, and a missing external cache
            // counts as 0; this runs on each bind, so a rebind shows the current size.
            msg = Formatter.formatFileSize(mContext, size(mContext.getCacheDir()) + size(mContext.getExternalCacheDir()));
         }
         holder.setText(R.id.setting_msg_tv, msg == null ? "" : msg);
         holder.setVisibility(R.id.setting_next_ll, item.getType() == 0 ? View.VISIBLE : View.GONE);
      }
      holder.setOnClickListener(R.id.setting_parent_ll, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (onItemClickListener == null){ return;}
            onItemClickListener.onItemClick(item, layoutPosition);
         }
      });
   }

   /**
    * Sums file lengths recursively: null gives 0, and a plain file or a folder whose listFiles
    * returns null gives its own length. Any other folder gives the sum of its children.
    */
   private static long size(File file) {
      if (file == null) return 0;
      File[] children = file.listFiles();
      if (children == null) return file.length();
      long total = 0;
      for (File child : children) {
         total += size(child);
      }
      return total;
   }
}
