/*
 * Shows consumable reference images as a vertical list and switches between two image sets with
 * two tabs. Each set is one tall drawable that resizeBitmapList cuts into horizontal strips no
 * taller than 4000 pixels, and those strips fill mImages, which feeds a BigImageAdapter. initView
 * must run before initData and initEvent, because both use the views it looks up. A tab click
 * toggles the two underline views and refills the list.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.adapter.BigImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConsumablesActivity extends SuperActivity
        implements View.OnClickListener {

    private LinearLayout mBackLl;
    /**
     * Holds the strips currently shown; after initData, clicks refill this list in place rather
     * than reassigning it, then notify the adapter.
     */
    private List<Bitmap> mImages = new ArrayList<>();
    private BigImageAdapter mAdapter;
    private TextView mTypeETv;
    private TextView mTypeYPTv;
    private RecyclerView mConsumablesRv;
    private View mUnderlineE;
    private View mUnderlineYp;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_consumables);
        mBackLl = findViewById(R.id.login_back_ll);
        mTypeETv = findViewById(R.id.consumables_e_tv);
        mTypeYPTv = findViewById(R.id.consumables_yp_tv);
        mConsumablesRv = findViewById(R.id.consumables_iv);
        mUnderlineE = findViewById(R.id.underline_e);
        mUnderlineYp = findViewById(R.id.underline_yp);

    }

    @Override
    protected void initData() {
        mConsumablesRv.setLayoutManager(new LinearLayoutManager(this));
        // The first tab starts selected, which matches the e_consumables images loaded below.
        mUnderlineE.setVisibility(View.VISIBLE);
        mUnderlineYp.setVisibility(View.INVISIBLE);
        mImages.clear();
        mImages = resizeBitmapList(R.drawable.e_consumables);
        mAdapter = new BigImageAdapter(this, mImages, R.layout.adapter_big_image);
        mConsumablesRv.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
        mTypeETv.setOnClickListener(this);
        mTypeYPTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_back_ll) {
            finish();
        } else if (id == R.id.consumables_e_tv) {
            mUnderlineE.setVisibility(View.VISIBLE);
            mUnderlineYp.setVisibility(View.INVISIBLE);

            // Clearing before addAll replaces the old strips instead of adding to them, and
            // notifyDataSetChanged then redraws the list.
            mImages.clear();
            mImages.addAll(resizeBitmapList(R.drawable.e_consumables));
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.consumables_yp_tv) {
            mUnderlineE.setVisibility(View.INVISIBLE);
            mUnderlineYp.setVisibility(View.VISIBLE);

            mImages.clear();
            mImages.addAll(resizeBitmapList(R.drawable.yp_consumables));
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * @param source 图片的资源 id
     * @return 返回长图被裁剪后的图片列表
     */
    public List<Bitmap> resizeBitmapList(int source) {
        //1.start resize
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), source);
        List<Bitmap> list = new ArrayList<>();

        // Strip height in pixels of the decoded bitmap.
        int oneHeight = 4000;//一张图片的高度
        int heightP = bitmap.getHeight();//图片的总高度
        int widthP = bitmap.getWidth();
        int height;//一张图的图片的长度
        int picNum;//是裁剪后的图片数量
        // Rounds up: an image 9000 pixels high gives 9000 / 4000 = 2 plus 1 = 3 strips, while one
        // 8000 pixels high gives exactly 2.
        if (heightP % oneHeight == 0) {
            picNum = heightP / oneHeight;
        } else {
            picNum = heightP / oneHeight + 1;
        }

        // An image no taller than 4000 pixels is not cut; the decoded bitmap itself becomes the
        // only list entry.
        if (heightP > oneHeight) {
            for (int i = 0; i < picNum; i++) {
                // The last strip takes whatever height is left. For 9000 pixels the strips start
                // at y 0, 4000 and 8000 with heights 4000, 4000 and 1000, so no strip reaches past
                // the bottom.
                if (i == picNum - 1) {
                    height = heightP - oneHeight * i;
                    list.add(Bitmap.createBitmap(bitmap, 0, oneHeight * i, widthP, height));
                } else {
                    height = oneHeight;
                    list.add(Bitmap.createBitmap(bitmap, 0, oneHeight * i, widthP, height));
                }

            }
        } else {
            list.add(bitmap);
        }

        return list;
    }

}
