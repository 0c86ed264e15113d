/*
 * Displays a very tall installation-guide image as a vertical list of horizontal strips, with two
 * tabs that each swap in a different guide image. initData chooses the first image from the
 * language string and cuts it into strips with resizeBitmapList. It then hands the resulting list
 * to a BigImageAdapter. Each tab click clears and refills that same mImages list, moves the
 * underline to the tapped tab, and tells the adapter to redraw. onClick uses mAdapter, so the tab
 * listeners set in initEvent rely on initData having built it.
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
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.BigImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class InstallGuideActivity extends SuperActivity implements View.OnClickListener {
    private LinearLayout mBackLl;
    private TextView mTypeETv, mTypeYPTv;
    private RecyclerView mConsumablesRv;
    private BigImageAdapter mAdapter;
    private List<Bitmap> mImages = new ArrayList<>();
    private View mUnderlineE, mUnderlineYp;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_installguide);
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
        // The E tab starts marked. INVISIBLE rather than GONE keeps the other underline's space,
        // so the tab row does not shift when the marker moves.
        mUnderlineE.setVisibility(View.VISIBLE);
        mUnderlineYp.setVisibility(View.INVISIBLE);

        mImages.clear();
        // The language test is exact and case-sensitive, and tolerates null. A null or unlisted
        // value loads install_guide_bg.
        if ("english".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_en);
        }else if ("arabic".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_al);
        }else if ("spanish".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_es);
        }else if ("german".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_de);
        }else if ("italian".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_it);
        }else if ("greek".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_el);
        }else if ("french".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_fr);
        }else if ("russian".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_ru);
        }else if ("japanese".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_jp);
        }else if ("korea".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_ko);
        }else if ("traditional".equals(MyApplication.getSystemL())){
            mImages = resizeBitmapList(R.drawable.install_guide_bg_hk);
        }else {
            mImages = resizeBitmapList(R.drawable.install_guide_bg);
        }
        // The adapter is built from the mImages list object that the tab clicks later modify in
        // place.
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
        switch (view.getId()) {
            case R.id.login_back_ll:
                InstallGuideActivity.this.finish();
                break;
            case R.id.consumables_e_tv:
                mUnderlineE.setVisibility(View.VISIBLE);
                mUnderlineYp.setVisibility(View.INVISIBLE);
                // The list is cleared and refilled rather than reassigned, because the adapter was
                // created from this list object. notifyDataSetChanged then makes the RecyclerView
                // rebind all rows. The two tab images are not chosen by language.
                mImages.clear();
                mImages.addAll(resizeBitmapList(R.drawable.e_install_guide_bg));
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.consumables_yp_tv:
                mUnderlineE.setVisibility(View.INVISIBLE);
                mUnderlineYp.setVisibility(View.VISIBLE);
                mImages.clear();
                mImages.addAll(resizeBitmapList(R.drawable.y_install_guide_bg));
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Decodes the drawable with this id and returns it cut into full-width strips, top to bottom,
     * each at most 4000 pixels tall. The id must name a bitmap that BitmapFactory can decode. For
     * example, a height of 9500 gives strips of 4000, 4000 and 1500 pixels starting at y 0, 4000
     * and 8000.
     */
    public List<Bitmap> resizeBitmapList(int id) {
        //读取图片
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        //创建集合
        List<Bitmap> bitmapList = new ArrayList<>();
        //获取这个图片的宽和高
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int sliceHeight = 4000;        //定义预期高度
        // This is ceiling division. A height of 8000 divides evenly into 2 strips, while 9500
        // leaves a remainder of 1500 and so needs 2 + 1 = 3 strips.
        int sliceCount = height % sliceHeight == 0 ? (height / sliceHeight) : (height / sliceHeight + 1);    //确定要将原图拆分为多少张

        //开始拆图
        if (height>sliceHeight){
            //分别计算出每份图片的高度
            for (int i = 0; i < sliceCount; i++) {
                // Every strip except the last is a full 4000 pixels tall and starts 4000 * i
                // pixels down.
                if (i != sliceCount - 1) {
                    Bitmap slice = Bitmap.createBitmap(bitmap, 0, sliceHeight * i, width, sliceHeight);
                    bitmapList.add(slice);
                } else {
                    // The last strip takes whatever height remains. For a height of 9500 that is
                    // 9500 - 8000 = 1500; for an exact multiple such as 8000 it is 8000 - 4000 =
                    // 4000.
                    Bitmap slice = Bitmap.createBitmap(bitmap, 0, sliceHeight * i, width, height - (sliceHeight * i));
                    bitmapList.add(slice);
                }
            }
        }else {
            // An image 4000 pixels tall or shorter, including exactly 4000, is returned whole as
            // the only item.
            bitmapList.add(bitmap);
        }
        return bitmapList;
    }
}
