/*
 * Lists permission settings, one per row, and shows whether the matching runtime permission is
 * granted: an on text in a yellow shade or an off text in black. check picks the permission from
 * the row's position, not from the bean, so the data list must follow the order that check
 * expects. A tap hands the bean and position to one optional listener. A new grant shows on screen
 * only once the row is bound again.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PermissionsAdapter extends SuperAdapter<SettingBean> {

   private OnItemClickListener onItemClickListener;
   private Context mContext;

   public interface OnItemClickListener {

      void onItemClick(SettingBean itemBean, int position);
   }

   public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
      this.onItemClickListener = onItemClickListener;
   }

   public PermissionsAdapter(Context context, List<SettingBean> data, int layoutResId) {
      super(context, data, layoutResId);
      this.mContext = context;
   }

   @Override
   public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition,
                      final SettingBean item) {
      // An icon id of -1 means no icon, and the icon view's background is then left as it was.
      if(item.getIconResId() != -1){
         holder.setBackgroundResource(R.id.setting_icon_iv, item.getIconResId());
      }
      holder.setText(R.id.setting_name_tv, mContext.getString(item.getTextResId()));

      // Reads the grant state on every bind, so refreshing the list after the user answers a
      // request updates the text.
      if(check(layoutPosition)){
         holder.setText(R.id.setting_msg_tv, getContext().getString(R.string.setting_on));
         holder.setTextColor(R.id.setting_msg_tv, Color.parseColor("#FFC410"));
      } else {
         holder.setText(R.id.setting_msg_tv, getContext().getString(R.string.setting_off));
         holder.setTextColor(R.id.setting_msg_tv, Color.BLACK);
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
    * Maps a position to a permission. 0 is images or storage, 1 is fine location, 2 is camera, 3
    * is microphone and 4 is phone calls. Any other position is Bluetooth. Returns true only when it
    * is granted.
    */
   boolean check(int position){
      // Each case returns directly, so no case falls through to the next.
      switch (position) {
         case 0:{
           // From API 33, READ_MEDIA_IMAGES took over from READ_EXTERNAL_STORAGE for images, so
           // the check follows the device's API level.
           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
             // Android 13 And Up
             int hasReadCode = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES);
             return hasReadCode == PackageManager.PERMISSION_GRANTED;
           } else {
             // Android 12 And Down
             int hasReadCode = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

             return hasReadCode == PackageManager.PERMISSION_GRANTED;
           }
         }
         case 1:{
            int hasPermissionCode = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);

            return hasPermissionCode == PackageManager.PERMISSION_GRANTED;
         }
         case 2:{
            int hasPermissionCode = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);

            return hasPermissionCode == PackageManager.PERMISSION_GRANTED;
         }
         case 3:{
            int hasPermissionCode = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);

            return hasPermissionCode == PackageManager.PERMISSION_GRANTED;
         }
         case 4:{
            int hasPermissionCode = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);

            return hasPermissionCode == PackageManager.PERMISSION_GRANTED;
         }
         default:{
            // From API 31, both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted: on an API 34
            // device with only scan granted, position 5 shows off. Below API 31 these runtime
            // permissions do not exist, so the row always shows on.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 And Up
            int hasPermissionCode_1 = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_SCAN);
            int hasPermissionCode_2 = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT);

            return hasPermissionCode_1 == PackageManager.PERMISSION_GRANTED && hasPermissionCode_2 == PackageManager.PERMISSION_GRANTED;
         } else {
            // Android 11 and Down

            return true;
         }
         }
      }

   }
}
