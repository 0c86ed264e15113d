/*
 * Shared base for single-line items. Subclasses supply getLine(), and this class sets the item
 * height from the font metrics of mItem.text and draws the line. One Paint is cached and restyled
 * from mItem.text on every use, while its typeface is set only when the Paint is created and in
 * setFontType. Zooming changes the font size by 2 with a floor of 15, and the height follows.
 */
package com.lanmelor.templet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.core.Text;

/**
 * One line of text in the mItem.text style (the time and serial items): aligned by text.sort and
 * squeezed horizontally when wider than the item, one font line high; stretched sideways only.
 */
abstract class TextLineItemView extends ItemView {
    private static final int MIN_FONT_SIZE = 15;
    private Paint mTextPaint;

    TextLineItemView(Context context, TempletView templetView, Item item) {
        super(context, templetView, item);
    }

    /** The line to draw. */
    abstract String getLine();

    /** Default text style, place and size of a new item. */
    void createDefaults() {
        Text text = mItem.text == null ? new Text() : mItem.text;
        text.size = 40;
        text.color = Color.BLACK;
        text.hang = 1.0f;
        mItem.text = text;
        mItem.left = 2 * mTempletView.unit;
        mItem.top = 2 * mTempletView.unit;
        mItem.width = 400;
        // The height is measured with the style just set, so it must come after mItem.text is
        // assigned.
        mItem.height = getTextHeight();
    }

    @Override
    public void init() {
    }

    private Paint textPaint() {
        if (mTextPaint == null) {
            mTextPaint = new Paint();
            mTextPaint.setAntiAlias(true);
            // The typeface is loaded only when the Paint is first made; later changes go through
            // setFontType.
            mTextPaint.setTypeface(createTypeface(mItem.text.fontType));
        }
        Text text = mItem.text;
        mTextPaint.setTextSize(text.size);
        mTextPaint.setColor(text.color);
        mTextPaint.setUnderlineText(text.U);
        mTextPaint.setFakeBoldText(text.B);
        // Italic is imitated with a horizontal skew of -0.5.
        mTextPaint.setTextSkewX(text.I ? -0.5f : 0);
        mTextPaint.setLetterSpacing(text.spacing);
        return mTextPaint;
    }

    private Typeface createTypeface(String fontType) {
        if (fontType == null) {
            return Typeface.DEFAULT;
        }
        try {
            // Names that start with "fonts" are loaded from the app's assets and anything else as
            // a file path; if loading fails, the default font is used.
            if (fontType.startsWith("fonts")) {
                return Typeface.createFromAsset(mContext.getAssets(), fontType);
            }
            return Typeface.createFromFile(fontType);
        } catch (Exception e) {
            e.printStackTrace();
            return Typeface.DEFAULT;
        }
    }

    float getTextHeight() {
        Paint.FontMetrics fm = textPaint().getFontMetrics();
        // The full line height from top to bottom, so descenders fit inside the box.
        return fm.bottom - fm.top;
    }

    @Override
    public void draw(Canvas canvas) {
        String line = getLine();
        Paint paint = textPaint();
        // The height is refreshed on every draw, so style changes made elsewhere resize the box.
        mItem.height = getTextHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineWidth = paint.measureText(line);
        float x = mItem.left;
        if (lineWidth < mItem.width) {
            if (mItem.text.sort == 1) {
                x += (mItem.width - lineWidth) / 2;
            } else if (mItem.text.sort == 2) {
                x += mItem.width - lineWidth;
            }
        }
        canvas.save();
        // A line that is too wide is squeezed around the top-left corner to fit exactly; a
        // 500-wide line in a 400 box scales x by 0.8. x stays at left because alignment was
        // skipped.
        if (lineWidth > mItem.width) {
            canvas.scale(mItem.width / lineWidth, 1, mItem.left, mItem.top);
        }
        // The baseline is moved down by -fm.top so the tops of the glyphs sit at mItem.top.
        canvas.drawText(line, x, mItem.top - fm.top, paint);
        canvas.restore();
    }

    @Override
    public void setFontType(String fontType) {
        mItem.text.fontType = fontType;
        if (mTextPaint != null) {
            mTextPaint.setTypeface(createTypeface(fontType));
        }
    }

    @Override
    public void zoomIn() {
        mItem.text.size += 2;
        mItem.height = getTextHeight();
    }

    @Override
    public void zoomOut() {
        mItem.text.size = Math.max(MIN_FONT_SIZE, mItem.text.size - 2);
        mItem.height = getTextHeight();
    }

    @Override
    public int getMinWidth() {
        // The minimum width is the width of one digit at the current style.
        return (int) textPaint().measureText("0");
    }

    @Override
    public int getMaxWidth() {
        return (int) (mTempletView.mFrameWidth - mItem.left);
    }

    @Override
    public boolean translateForStretch(float x0, float y0, float x, float y) {
        // Only horizontal stretching is allowed, since the height stays tied to the font.
        return stretchZY(x0, y0, x, y);
    }

    @Override
    public Item convertToItem() {
        return null;
    }
}
