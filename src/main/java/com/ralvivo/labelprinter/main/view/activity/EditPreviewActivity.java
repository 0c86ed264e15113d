/*
 * Shows a read-only preview of the label template held in CacheDataHelper's PreviewBean. initView
 * closes the screen at once when the bean, its templet or its items are missing. Otherwise it adds
 * TempletView instances in preview mode to the previewParent container, each sharing the same
 * template and item list.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.main.bean.PreviewBean;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.core.Templet;

import java.util.List;

public class EditPreviewActivity extends SuperActivity
implements View.OnClickListener{
    private ItemView itemView;

    private Templet templet;
    private List<ItemView> itemViews;

    private ImageView backBtn;
    private LinearLayout mMultiParent;
    private LinearLayout mPreviewParent;
    private TextView mCurrent;
    private TextView mPrev;
    private TextView mNext;
    private TextView mTotal;
    private ImageView mPic;
    private Bitmap mBitmap;
    private TempletView templetView;

    @Override
    protected void initView() {

        PreviewBean bean = CacheDataHelper.getInstance().getPreviewBean();
        // Finishing and returning before setContentView means none of the views below exist on
        // this path.
        if(bean == null){
            finish();
            return;
        }
        if(bean.templet==null||bean.items==null){
            finish();
            return;
        }
        this.templet = bean.templet;
        setContentView(R.layout.activity_edit_preview_layout);
        backBtn = findViewById(R.id.edit_preview_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPreviewParent = findViewById(R.id.previewParent);
        // A template whose getTotal() is above 1 gets one view per index, with indexes running
        // from 1 up to the total; a total of 3 gives views for indexes 1, 2 and 3.
        if(templet.getTotal()>1){
            for(int i = 1;i<=templet.getTotal();i++){
                TempletView templetView = new TempletView(this);
                templetView.setTemppletForPreview(templet);
                templetView.setItemList(bean.items);
                templetView.setPreview(true);
                templetView.setCurrentIndex(i);
                mPreviewParent.addView(templetView);
            }
        }else{
            // With a total of 1 or less, a single view is added and no current index is set on it.
            TempletView templetView = new TempletView(this);
            templetView.setPreview(true);
            templetView.setTemppletForPreview(templet);
            templetView.setItemList(bean.items);
            mPreviewParent.addView(templetView);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.edit_multi_prev){
            if(itemView!=null){
                itemView.showPrev();
                mCurrent.setText(""+itemView.getCurrentIndex());
                templetView.updateItemView();
            }
        }else if(view.getId()==R.id.edit_multi_next){
            if(itemView!=null){
                itemView.showNext();
                mCurrent.setText(""+itemView.getCurrentIndex());
                templetView.updateItemView();
            }
        }
    }



}
