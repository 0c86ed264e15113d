/*
 * Shows a decorative border picture over an item of type TYPE_FRAME. Constructors given a border
 * name decode its drawable once into mBitmap, only when logo.fromNet is false, and draw stretches
 * that cached bitmap into the item box or paints nothing while it is null. createDefaultItem,
 * zoomIn, zoomOut and the size limits all work from the shared TempletView fields mFrameWidth,
 * mFrameHeight and unit, while translateForStretch hands drags to the base-class stretch helpers.
 */
package com.lanmelor.templet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemView;

import java.util.HashMap;
import java.util.Map;

/**
 * Frame Item View;
 */
public class FrameItemView extends ItemView {

    private Bitmap mBitmap;
    private Paint mLogoPaint;
    private static final String TAG = "LogoItemView";

    private Map<String, Integer> nameToBitmapIds = new HashMap<String, Integer>() {
        {
            put("biankuang_1", R.drawable.biankuang_1);
            put("biankuang_2", R.drawable.biankuang_2);
            put("biankuang_3", R.drawable.biankuang_3);
            put("biankuang_4", R.drawable.biankuang_4);
            put("biankuang_5", R.drawable.biankuang_5);
            put("biankuang_6", R.drawable.biankuang_6);
            put("biankuang_7", R.drawable.biankuang_7);
            put("biankuang_8", R.drawable.biankuang_8);
        }
    };

    public FrameItemView(Context context, TempletView templetView) {
        super(context, templetView);
    }

    public FrameItemView(Context context, TempletView templetView, Item item) {
        super(context, templetView, item);
        // A border marked fromNet gets no bitmap here, and as mBitmap is assigned only in these
        // constructors, draw paints nothing for it.
        if (mItem != null && mItem.logo.name != null) {
            if (!mItem.logo.fromNet){
                mBitmap = BitmapFactory.decodeResource(context.getResources() , nameToBitmapIds.get(mItem.logo.name));
            }
        }
    }

    public FrameItemView(Context context, TempletView templetView, String name, boolean fromNet) {
        super(context, templetView);
        if (mItem != null) {
            mItem.logo.name = name;
            mItem.logo.fromNet = fromNet;

            if (!mItem.logo.fromNet){
                mBitmap = BitmapFactory.decodeResource(context.getResources() , nameToBitmapIds.get(mItem.logo.name));
            }
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void draw(Canvas canvas) {
        if (mLogoPaint == null) {
            mLogoPaint = new Paint();
            mLogoPaint.setAntiAlias(true);
        }
        if (mBitmap != null) {
            // A null source rectangle takes the whole bitmap and scales it to the item box, so a
            // box of a different shape distorts the border.
            canvas.drawBitmap(mBitmap, null, new RectF(mItem.left, mItem.top, mItem.left + mItem.width,
                    mItem.top + mItem.height), mLogoPaint);
        }
    }

    @Override
    public Item createDefaultItem() {
        if (mItem == null) {
            mItem = new Item();
        }
        mItem.type = Constant.TYPE_FRAME;


        float height;
        float width;
        // 这两种机型的边框铺满整个编辑区域
        if("E100a".equals(mTempletView.mTemplet.getDeviceName()) || "E200".equals(mTempletView.mTemplet.getDeviceName())) {
            mItem.left = 0;
            mItem.top = 0;
            mItem.width = mTempletView.mFrameWidth;
            mItem.height = mTempletView.mFrameHeight;
            return mItem;
        }

        // Height is the frame height less two units top and bottom, capped at 100, and width is
        // three times it: frame 300 with unit 20 gives 220, so 100 by 300; frame 150 gives 70 by
        // 210.
        if (mTempletView.mFrameHeight - mTempletView.unit * 4 < 100) {
            height = mTempletView.mFrameHeight - mTempletView.unit * 4;
        }else {
            height = 100;
        }
        width = 3 * height;

        mItem.height = height;
        mItem.width = width;
        // Left and top of 2 units match the 4 units taken from the height above.
        mItem.left = 2 * mTempletView.unit;
        mItem.top = 2 * mTempletView.unit;

        return mItem;
    }


    @Override
    public void zoomIn() {
        if (mItem != null) {
            float width = mItem.width + mItem.width * 0.05f;
            float height = mItem.height + mItem.height * 0.05f;
            // Growth is accepted while the gap on the far side stays at least left or top; left 20
            // in a 400 frame allows width up to 360. On overflow each axis clamps on its own to
            // the full room to the edge (380 there), so the 3:1 shape is not kept.
            if (mItem.left + width <= mTempletView.mFrameWidth - mItem.left && mItem.top + height <= mTempletView.mFrameHeight - mItem.top) {
                mItem.width = width;
                mItem.height = height;
            } else {
                if (mItem.left + width > mTempletView.mFrameWidth - mItem.left) {
                    mItem.width = mTempletView.mFrameWidth - mItem.left;
                }
                if (mItem.top + height > mTempletView.mFrameHeight - mItem.top) {
                    mItem.height = mTempletView.mFrameHeight - mItem.top;
                }
            }
        }
    }

    @Override
    public void zoomOut() {
        if (mItem != null) {
            float width = mItem.width - mItem.width * 0.05f;
            float height = mItem.height - mItem.height * 0.05f;
            // A step that would go under 60 by 20, the same floor getMinWidth and getMinHeight
            // report, is skipped whole: width 62 would become 58.9, so nothing changes.
            if (width >= 60 && height >= 20) {
                mItem.width = width;
                mItem.height = height;
            }
        }
    }

    @Override
    public boolean translateForStretch(float lastX, float lastY, float thisX, float thisY) {
        // Tries stretchZY, then stretchSX, then stretchXie and stops at the first that returns
        // true; false means none handled the move.
        if (stretchZY(lastX, lastY, thisX, thisY)) {
            return true;
        }
        if (stretchSX(lastX, lastY, thisX, thisY)) {
            return true;
        }
        if (stretchXie(lastX, lastY, thisX, thisY)) {
            return true;
        }
        return false;
    }

    @Override
    public Item convertToItem() {
        return null;
    }

    @Override
    public int getMaxWidth() {
        return (int) (mTempletView.mFrameWidth - mItem.left);
    }

    @Override
    public int getMaxHeight() {
        return (int) (mTempletView.mFrameHeight - mItem.top);
    }

    @Override
    public int getMinWidth() {
        return 60;
    }

    @Override
    public int getMinHeight() {
        return 20;
    }
}
