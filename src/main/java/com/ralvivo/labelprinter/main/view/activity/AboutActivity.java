/*
 * Shows the about screen as a vertical list of image strips. initData picks a localized
 * about-content drawable from the language string that MyApplication.getSystemL() returns, and
 * resizeBitmapList cuts it into horizontal slices. A BigImageAdapter then feeds those slices to
 * the RecyclerView. The back row only finishes the activity.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.BigImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends SuperActivity implements View.OnClickListener {

    private LinearLayout mBackLl;
    private RecyclerView mAboutRv;

    private BigImageAdapter mAdapter;

    /**
     * Replaced as a whole in initData by the list resizeBitmapList builds, and that same list
     * instance is handed to the adapter.
     */
    private List<Bitmap> mImages = new ArrayList<Bitmap>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about);

        mBackLl = findViewById(R.id.login_back_ll);
        mAboutRv = findViewById(R.id.about_iv);
    }

    @Override
    protected void initData() {
        mAboutRv.setLayoutManager(new LinearLayoutManager(this));
        mImages.clear();
        // Language keys are compared exactly. Any value not matched in this chain, including null,
        // falls through to the _cn drawable.
        if ("english".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_en);
        } else if ("arabic".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_al);
        } else if ("spanish".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_es);
        } else if ("german".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_de);
        } else if ("italian".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_it);
        } else if ("greek".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_el);
        } else if ("french".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_fr);
        } else if ("russian".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_ru);
        } else if ("japanese".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_jp);
        } else if ("korea".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_ko);
        } else if ("traditional".equals(MyApplication.getSystemL())) {
            mImages = resizeBitmapList(R.drawable.contact_about_content_hk);
        } else {
            mImages = resizeBitmapList(R.drawable.contact_about_content_cn);
        }


        mAdapter = new BigImageAdapter(this, mImages, R.layout.adapter_big_image);
        mAboutRv.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_back_ll) {
            finish();
        }
    }

    /**
     * Decodes the whole drawable once, then slices it from top to bottom into full-width strips at
     * most 4000 pixels tall. pieces is the ceiling of height / 4000. A 9500-pixel image gives 9500
     * % 4000 = 1500, so pieces = 2 + 1 = 3, cut at y = 0, 4000 and 8000 with heights 4000, 4000
     * and 1500. An 8000-pixel image divides evenly into 2 strips of 4000.
     */
    public List<Bitmap> resizeBitmapList(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        List<Bitmap> resizedBitmaps = new ArrayList<>();

        int originalHeight = bitmap.getHeight();
        int originWidth = bitmap.getWidth();
        int pieces = 0;
        int targetHeight = 4000;

        if (originalHeight % targetHeight == 0) {
            pieces = originalHeight / targetHeight;
        } else {
            pieces = originalHeight / targetHeight + 1;
        }

        // An image 4000 pixels tall or shorter skips slicing, and the decoded bitmap itself is
        // returned as the single entry.
        if (originalHeight > 4000) {
            for (int i = 0; i < pieces; i++) {
                if (i != pieces - 1) {
                    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, i * targetHeight, originWidth, targetHeight);
                    resizedBitmaps.add(resizedBitmap);
                } else {
                    // The last strip takes whatever height remains, so together the slices cover
                    // every row exactly once.
                    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, i * targetHeight, originWidth, originalHeight - i * targetHeight);
                    resizedBitmaps.add(resizedBitmap);
                }
            }
        } else {
            resizedBitmaps.add(bitmap);
        }

        return resizedBitmaps;
    }
}
