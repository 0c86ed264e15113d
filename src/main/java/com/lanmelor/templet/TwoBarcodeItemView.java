/*
 * Draws a QR code as a bitmap stretched into the item's box and lets the item step through a list
 * of contents. draw rebuilds the bitmap only when mItem.content differs from the content it was
 * built from. As a result, setIndex, showNext, showPrev and setIndexData, which all change
 * content, take effect on the next draw. setDatas parses the datas string into mTexts and moves to
 * the first record, and the index methods then clamp into that list. The zoom steps change width
 * and height together, between the minimum of 50 and the frame edge.
 */
package com.lanmelor.templet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.core.Text;
import com.lanmelor.templet.util.BarcodeUtil;

import java.util.List;

/**
 * Draws a QR code item (type 2) scaled to the item box; stretched from the corner only. Like the
 * one-dimensional code it can hold a list of contents (datas), one per label, with a 1-based index.
 */
public class TwoBarcodeItemView extends ItemView {

    /**
     * Cached code image, paired with mBitmapContent, the content string it was generated from.
     */
    private Bitmap mBitmap;
    private String mBitmapContent;
    private Paint mBitmapPaint;
    /**
     * Parsed records of mItem.datas. It stays null until setDatas gets non-null text, and until
     * then setIndex and setIndexData do nothing.
     */
    private List<String> mTexts;

    public TwoBarcodeItemView(Context context, TempletView parent) {
        super(context, parent);
    }

    public TwoBarcodeItemView(Context context, TempletView parent, Item item) {
        super(context, parent, item);
        // setDatas resets the index to 1 and the content to the first record, so a loaded item
        // starts at its first record whatever index it stored.
        if (item.datas != null) {
            setDatas(item.datas);
        }
    }

    public TwoBarcodeItemView(Context context, TempletView parent, String datas) {
        super(context, parent);
        if (datas != null) {
            setDatas(datas);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void draw(Canvas canvas) {
        // The Paint is created on the first draw and reused afterwards.
        if (mBitmapPaint == null) {
            mBitmapPaint = new Paint();
            mBitmapPaint.setAntiAlias(true);
        }
        // Null content is treated as "" so the equals check works. Empty content clears the
        // bitmap, and nothing is drawn.
        String content = mItem.content == null ? "" : mItem.content;
        if (mBitmap == null || !content.equals(mBitmapContent)) {
            try {
                // The code is always generated at 200x200 and scaled by drawBitmap, so item size
                // does not change generation. On failure, mBitmap is left null, so the next draw
                // tries again.
                mBitmap = content.isEmpty() ? null : BarcodeUtil.createTowDCode(content, 200, 200);
                mBitmapContent = content;
            } catch (Exception e) {
                e.printStackTrace();
                mBitmap = null;
            }
        }
        if (mBitmap != null) {
            // A null source rect draws the whole bitmap, and the destination is the item box.
            canvas.drawBitmap(mBitmap, null, new RectF(mItem.left, mItem.top, mItem.left + mItem.width,
                    mItem.top + mItem.height), mBitmapPaint);
        }
    }

    @Override
    public Item createDefaultItem() {
        if (mItem == null) {
            mItem = new Item();
        }
        mItem.type = Constant.TYPE_TWO_BARCODE;
        mItem.left = 2 * mTempletView.unit;
        mItem.top = 2 * mTempletView.unit;
        mItem.content = mContext.getString(R.string.defalt_onebarcode_content);
        // Example with unit 10: a frame height of 150 gives min(200, 110) = 110. A frame height of
        // 60 gives min(200, 20) = 20, which max raises to 50.
        float size = Math.max(getMinWidth(), Math.min(200, mTempletView.mFrameHeight - 4 * mTempletView.unit));
        mItem.width = size;
        mItem.height = size;
        // Requires mItem.barcode to be non-null; unlike text, it is not created here.
        mItem.barcode.codeType = Constant.CODE_QR;
        mItem.barcode.textLocation = Constant.NO_TEXT;
        // An existing Text is reused so it keeps its id, and only size, color and spacing are
        // overwritten.
        Text text = mItem.text == null ? new Text() : mItem.text;
        text.size = 30;
        text.color = Color.BLACK;
        text.spacing = 1;
        mItem.text = text;
        return mItem;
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
    public int getMaxWidth() {
        // The distance from the item's left edge to the frame's right edge, so the limit shrinks
        // as the item moves right.
        return (int) (mTempletView.mFrameWidth - mItem.left);
    }

    @Override
    public int getMaxHeight() {
        return (int) (mTempletView.mFrameHeight - mItem.top);
    }

    /** Grows the square by 10 px while it fits the frame. */
    @Override
    public void zoomIn() {
        // Both sides must fit or nothing changes. Example: width 100 with a maximum of 105 gives
        // 110 > 105, so the width stays 100.
        if (mItem.width + 10 <= getMaxWidth() && mItem.height + 10 <= getMaxHeight()) {
            mItem.width += 10;
            mItem.height += 10;
        }
    }

    @Override
    public void zoomOut() {
        // Example: width 55 would become 45, which is below 50, so the size stays 55.
        if (mItem.width - 10 >= getMinWidth() && mItem.height - 10 >= getMinHeight()) {
            mItem.width -= 10;
            mItem.height -= 10;
        }
    }

    @Override
    public boolean translateForStretch(float lastX, float lastY, float x, float y) {
        return stretchXie(lastX, lastY, x, y);
    }

    @Override
    public Item convertToItem() {
        return null;
    }

    @Override
    public void setDatas(String datas) {
        if (datas != null) {
            mItem.datas = datas;
            mItem.index = 1;
            mTexts = convetToListStr(datas);
            // An empty parsed list leaves content as it was.
            if (mTexts != null && mTexts.size() > 0) {
                mItem.content = mTexts.get(0);
            }
        }
    }

    @Override
    public int getTotal() {
        // Falls back to the base total when no records have been parsed.
        return mTexts != null ? mTexts.size() : super.getTotal();
    }

    @Override
    public int getCurrentIndex() {
        return mItem.index;
    }

    /** Shows record index (1-based), kept within 1..total. */
    @Override
    public void setIndex(int index) {
        if (mTexts != null && mTexts.size() > 0) {
            // Clamps without wrapping. With 3 records, 5 becomes 3 and 0 becomes 1, so showNext on
            // the last record stays there.
            mItem.index = Math.max(1, Math.min(index, mTexts.size()));
            mItem.content = mTexts.get(mItem.index - 1);
        }
    }

    @Override
    public void showNext() {
        setIndex(mItem.index + 1);
    }

    @Override
    public void showPrev() {
        setIndex(mItem.index - 1);
    }

    @Override
    public boolean isMultiView() {
        // True whenever a datas string is set, even if it parsed to no records.
        return mItem.datas != null;
    }

    /** Replaces the record shown now. */
    @Override
    public void setIndexData(String data) {
        // Writes the record back into mTexts and re-serializes the list into mItem.datas. Example:
        // records a, b, c at index 2 with data "x" give a, x, c, with content "x".
        if (mTexts != null && mTexts.size() > 0 && mItem.index <= mTexts.size()) {
            mTexts.set(mItem.index - 1, data);
            mItem.datas = convertToStr(mTexts);
            mItem.content = data;
        }
    }
}
