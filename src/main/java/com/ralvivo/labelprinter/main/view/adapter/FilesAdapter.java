/*
 * Binds FileBean rows through SuperAdapter, showing the stored name and size text, and sends three
 * taps to the listener: the whole row opens the file, the preview text previews it and the delete
 * area deletes it. A null list is replaced by an empty one, so the adapter starts with no rows.
 */
package com.ralvivo.labelprinter.main.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 我的文件列表：点击打开，预览，删除
 */
public class FilesAdapter extends SuperAdapter<FileBean> {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(FileBean fileBean);

        void onDelete(FileBean fileBean);

        void onPreview(FileBean fileBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FilesAdapter(Context context, List<FileBean> data, int layoutResId) {
        super(context, data == null ? new ArrayList<FileBean>() : data, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final FileBean bean) {
        // A null bean binds nothing.
        if (bean == null) return;
        TextView nameTv = holder.findViewById(R.id.adapter_name_tv);
        TextView sizeTv = holder.findViewById(R.id.adapter_size_tv);
        nameTv.setText(bean.getFileName());
        sizeTv.setText(bean.getFileSize());
        // Listeners are set again on every bind, so a recycled row reports its current bean; while
        // no listener is set, each tap does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(bean);
        });
        holder.setOnClickListener(R.id.adapter_preview_tv, view -> {
            if (onItemClickListener != null) onItemClickListener.onPreview(bean);
        });
        holder.setOnClickListener(R.id.adapter_delete_ll, view -> {
            if (onItemClickListener != null) onItemClickListener.onDelete(bean);
        });
    }
}
