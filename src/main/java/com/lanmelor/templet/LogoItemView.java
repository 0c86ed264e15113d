/*
 * Draws a logo item of type TYPE_LOGO by stretching one decoded bitmap into the item's box. The
 * constructors that receive a name decode it once into mBitmap through decodeLogo, and draw only
 * paints that cached bitmap, painting nothing when decoding produced null. A new logo starts
 * square, zoomIn grows it by 5% and squares it again when it reaches the frame, zoomOut shrinks it
 * by 5%, and translateForStretch uses stretchXie alone. Sizing reads the shared TempletView fields
 * mFrameWidth, mFrameHeight and unit.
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

public class LogoItemView extends ItemView {

    private Bitmap mBitmap;
    private Paint mLogoPaint;
    private static final String TAG = "LogoItemView";

    /**
     * Names outside this table are not rejected: decodeLogo reads them as file paths instead.
     */
    private Map<String, Integer> nameToBitmapIds = new HashMap<String, Integer>() {
        {
            put("jiayong01", R.drawable.jiayong01);
            put("jiayong02", R.drawable.jiayong02);
            put("jiayong03", R.drawable.jiayong03);
            put("jiayong04", R.drawable.jiayong04);
            put("jiayong05", R.drawable.jiayong05);
            put("jiayong06", R.drawable.jiayong06);
            put("jiayong07", R.drawable.jiayong07);
            put("jiayong08", R.drawable.jiayong08);
            put("jiayong09", R.drawable.jiayong09);
            put("jiayong10", R.drawable.jiayong10);
            put("jiayong11", R.drawable.jiayong11);
            put("jiayong12", R.drawable.jiayong12);
            put("jiayong13", R.drawable.jiayong13);
            put("jiayong14", R.drawable.jiayong14);
            put("jiayong15", R.drawable.jiayong15);
            put("jiayong16", R.drawable.jiayong16);
            put("jiayong17", R.drawable.jiayong17);
            put("jiayong18", R.drawable.jiayong18);
            put("jiayong19", R.drawable.jiayong19);
            put("jiayong20", R.drawable.jiayong20);
            put("jiayong21", R.drawable.jiayong21);
            put("jiayong22", R.drawable.jiayong22);
            put("jiayong23", R.drawable.jiayong23);
            put("jiayong24", R.drawable.jiayong24);
        }
    };

    public LogoItemView(Context context, TempletView templetView) {
        super(context, templetView);
    }

    public LogoItemView(Context context, TempletView templetView, Item item) {
        super(context, templetView, item);
        // Without a stored name no bitmap is decoded, so draw paints nothing.
        if (mItem != null && mItem.logo.name != null) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds false asks BitmapFactory for the full pixels, not just the
            // dimensions.
            options.inJustDecodeBounds = false;

            mBitmap = decodeLogo(item.logo.name, options);
        }
    }

    public LogoItemView(Context context, TempletView templetView, String name, String networkPath, boolean fromNet) {
        super(context, templetView);
        if (mItem != null) {
            mItem.logo.name = name;
            // networkPath is only stored. The bitmap is always decoded from name (a built-in logo
            // or a local path), whatever fromNet says.
            mItem.logo.networkPath = networkPath;
            mItem.logo.fromNet = fromNet;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;

            mBitmap = decodeLogo(name, options);
        }
    }


    public LogoItemView(Context context, TempletView templetView, String name, boolean fromNet) {
        super(context, templetView);
        if (mItem != null) {
            mItem.logo.name = name;
            mItem.logo.fromNet = fromNet;


            // Unlike the constructor taking networkPath, this one skips decoding when the name is
            // null.
            if (mItem != null && mItem.logo.name != null) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;

                mBitmap = decodeLogo(mItem.logo.name, options);
            }
        }
    }

    /** A built-in logo name (jiayong01...) is decoded from its drawable, anything else as a file path. */
    private Bitmap decodeLogo(String name, BitmapFactory.Options options) {
        Integer resId = nameToBitmapIds.get(name);
        // decodeResource and decodeFile return null when the data cannot be decoded, which leaves
        // mBitmap null and draw silent.
        return resId != null ? BitmapFactory.decodeResource(mContext.getResources(), resId, options)
                : BitmapFactory.decodeFile(name, options);
    }

    @Override
    public void init() {

    }

    @Override
    public void draw(Canvas canvas) {
        // The paint is made on the first draw and reused afterwards.
        if (mLogoPaint == null) {
            mLogoPaint = new Paint();
            mLogoPaint.setAntiAlias(true);
        }
        if (mBitmap != null) {
            // A null source rectangle scales the whole bitmap into the box, so a box that is not
            // square distorts the logo.
            canvas.drawBitmap(mBitmap, null, new RectF(mItem.left, mItem.top, mItem.left + mItem.width,
                    mItem.top + mItem.height), mLogoPaint);
        }
    }

    @Override
    public Item createDefaultItem() {
        if (mItem == null) {
            mItem = new Item();
        }
        mItem.type = Constant.TYPE_LOGO;


        float height;
        float width;
        // The side is the frame height less two units top and bottom, capped at 200: frame 500
        // with unit 20 gives 420, so 200; frame 180 gives 100. Width equals height, so the logo
        // starts square.
        if (mTempletView.mFrameHeight - mTempletView.unit * 4 < 200) {
            height = mTempletView.mFrameHeight - mTempletView.unit * 4;
        }else {
            height = 200;
        }
        width = height;

        mItem.height = height;
        mItem.width = width;
        // Left and top of 2 units match the 4 units taken from the height above.
        mItem.left = 2 * mTempletView.unit;
        mItem.top = 2 * mTempletView.unit;

        return mItem;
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
        return 50;
    }

    @Override
    public int getMinHeight() {
        return 50;
    }

    @Override
    public void zoomIn() {
        if (mItem != null) {
            float width = mItem.width + mItem.width * 0.05f;
            float height = mItem.height + mItem.height * 0.05f;
            // Grows by 5% while the same left/top gap fits on the far side. On overflow, both
            // sides take the smaller of the room to the right and below, so the logo stays square
            // inside the frame.
            if (mItem.left + width <= mTempletView.mFrameWidth - mItem.left && mItem.top + height <= mTempletView.mFrameHeight - mItem.top) {
                mItem.width = width;
                mItem.height = height;
            } else {
                // When both sides overflow only this width branch runs. With left and top 20 in a
                // 400 by 300 frame, size 250 grows to 262.5, which overflows below (282.5 > 280),
                // so the height branch sets both to min(280, 380) = 280.
                if (mItem.left + width > mTempletView.mFrameWidth - mItem.left) {
                    mItem.width = Math.min(mTempletView.mFrameWidth - mItem.left, mTempletView.mFrameHeight - mItem.top);
                    mItem.height = mItem.width;
                } else if (mItem.top + height > mTempletView.mFrameHeight - mItem.top) {
                    mItem.height = Math.min(mTempletView.mFrameHeight - mItem.top, mTempletView.mFrameWidth - mItem.left);
                    mItem.width = mItem.height;
                }
            }
        }
    }

    @Override
    public void zoomOut() {
        // The 40 floor tests the size before shrinking, so a 40-wide logo still drops to 38 and
        // then stops; this sits below the 50 that getMinWidth reports.
        if (mItem != null && mItem.width >= 40 && mItem.height >= 40) {
            mItem.width = (float) (mItem.width - mItem.width * 0.05);
            mItem.height = (float) (mItem.height - mItem.height * 0.05);
        }
    }

    @Override
    public boolean translateForStretch(float lastX, float lastY, float thisX, float thisY) {
        // Only the stretchXie helper is tried, and its result is returned as is.
        if (stretchXie(lastX, lastY, thisX, thisY)) {
            return true;
        }
        return false;
    }

    @Override
    public Item convertToItem() {
        return null;
    }


}
