/*
 * Lays out and paints a text item on a canvas and pages it through a list of alternative strings.
 * calculate() splits mItem.content on "--" into segments, wraps each segment by measured pixel
 * width into TextLine rows stacked at font height times text.hang, and sets mItem.height to cover
 * them. draw() first applies the item's size, underline, bold, italic and spacing to a lazily
 * created Paint, then calls calculate() and paints each row aligned by text.sort. When datas is
 * set, it is converted to mTexts, and a 1-based mItem.index picks which entry is copied into
 * mItem.content; the paging methods keep that index within 1 to mTexts.size().
 */
package com.lanmelor.templet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.core.Text;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextItemView extends ItemView {
    private static final String TAG = "TextItemView";
    private static final int MAX_FONT_SIZE = Integer.MAX_VALUE;
    private static final int MIN_FONT_SIZE = 15;
    private Paint mTextPaint = null;
    private List<TextLine> mTextLines = new CopyOnWriteArrayList<TextLine>(); //防止ui线程刷新ui的时候ui报错信息，并发迭代和多线程修改报出异常

    public TextItemView(Context mContext, TempletView mTempletView) {
        super(mContext, mTempletView);
    }

    public TextItemView(Context mContext, TempletView mTempletView, Item item) {
        super(mContext, mTempletView, item);
        // With datas present, the item starts on the first entry, so index 1 maps to
        // mTexts.get(0).
        if (item.datas != null) {
            mItem.datas = item.datas;
            mItem.index = 1;
            mTexts = convetToListStr(mItem.datas);
            if (mTexts != null && mTexts.size() > 0) {
                mItem.content = mTexts.get(mItem.index - 1);
            }
        }
        // A template that carries a network picture path switches the width-sample glyph used by
        // getLineLetterNum from the CJK character to "a".
        if (mTempletView != null && mTempletView.mTemplet != null && mTempletView.mTemplet.networkPicPath != null) {
            isNew = false;
        }
    }

    /**
     * Stays true unless the constructor above clears it; only getLineLetterNum reads it.
     */
    private boolean isNew = true;
    /**
     * Holds the last content for which the rotated centre was restored in draw, so the recentring
     * runs once per text change.
     */
    private String mOriText;

    /**
     * 文本
     *
     * @param mContext
     * @param mTempletView
     * @param masterId
     * @param text
     */
    public TextItemView(Context mContext, TempletView mTempletView, int masterId, String text) {
        super(mContext, mTempletView);
        if (text != null) {
            mItem.datas = text;
            mItem.index = 1;
            mTexts = convetToListStr(mItem.datas);
            if (mTexts != null && mTexts.size() > 0) {
                mItem.content = mTexts.get(mItem.index - 1);
            }

            // Pushes each extra text down by four item heights per masterId, e.g. height 50 and
            // masterId 2 moves it 400 pixels lower.
            mItem.top = mItem.top + masterId * (mItem.height * 4);
        }
    }


    private boolean showT = false;

    @Override
    public void draw(Canvas canvas) {
        // The Paint is built on first draw because the item's text style may only exist after the
        // constructor or createDefaultItem has run.
        if (mTextPaint == null) {
            mTextPaint = crateDaultTextPaint();
        }
        // The size is applied again on every draw, so a paint left out of step by zoomIn or
        // zoomOut clamping is corrected here.
        mTextPaint.setTextSize(mItem.text.size);

        if (mItem.text.U) {
            mTextPaint.setUnderlineText(true);
        } else {
            mTextPaint.setUnderlineText(false);
        }

        if (mItem.text.B) {
            mTextPaint.setFakeBoldText(true);
        } else {
            mTextPaint.setFakeBoldText(false);
        }
        if (mItem.text.I) {
            // A negative skew slants glyphs to the right to fake italics when the typeface has no
            // italic style.
            mTextPaint.setTextSkewX(-0.5f);
        } else {
            mTextPaint.setTextSkewX(0);
        }
        mTextPaint.setLetterSpacing(mItem.text.spacing);

        // Lines must be rebuilt after the paint changes, because wrapping measures text with this
        // paint.
        calculate();

        // Only for rotated items: moving top so the old centre mCenterY lies in the middle of the
        // new height keeps the rotation pivot in place, and calculate runs again so the rows
        // follow the new top.
        if (!mItem.content.equals(mOriText) && mItem.rotate != 0 && mItem.rotate != 360) {
            // 旋转后文本变化时，保持中心位置不变
            mItem.top = mCenterY - mItem.height / 2;
            mOriText = mItem.content;
            calculate();
        }

        // text.sort picks alignment: 0 draws from the line's left edge, 1 centres the measured
        // text, and 2 places it against the right edge.
        if (mItem.text.sort == 0) {
            for (TextLine textLine : mTextLines) {
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                float lX = textLine.left;
                // Puts the baseline so the font box is centred in the row; with top -40, bottom 10
                // and a row centre at 100 the baseline lands at 100 - 25 + 40 = 115.
                float lY = textLine.rect.centerY() - (fm.bottom - fm.top) / 2 - fm.top;
                // The horizontal scale factor is capped at 1, so a row is only ever squeezed,
                // never stretched.
                float hang = mItem.width / textLine.width;
                if (hang > 1) hang = 1;
                canvas.save(); // 保存之前的画布状态（没有经过缩放的）
                // Scaling pivots on the item's left edge at its vertical middle, so squeezed text
                // stays anchored to the left.
                canvas.scale(hang, 1, mItem.left, mItem.top + mItem.height / 2);//缩放
                canvas.drawText(textLine.content, lX, lY, mTextPaint);
                canvas.restore();// 画布恢复为之前保存的状态
            }
        } else if (mItem.text.sort == 1) {
            for (int i = 0; i < mTextLines.size(); i++) {
                TextLine textLine = mTextLines.get(i);

                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                float textLineWidth = mTextPaint.measureText(textLine.content);
                // Half the spare width goes before the text; a 400-wide item with a 300-wide line
                // starts 50 pixels in.
                float lX = textLine.left + (mItem.width - textLineWidth) / 2;
                float lY = textLine.rect.centerY() - (fm.bottom - fm.top) / 2 - fm.top;
                float hang = mItem.width / textLine.width;
                if (hang > 1) hang = 1;
                canvas.save(); // 保存之前的画布状态（没有经过缩放的）
                canvas.scale(hang, 1, mItem.left, mItem.top + mItem.height / 2);//缩放
                canvas.drawText(textLine.content, lX, lY, mTextPaint);
                canvas.restore();// 画布恢复为之前保存的状态
            }
        } else if (mItem.text.sort == 2) {
            for (int i = 0; i < mTextLines.size(); i++) {
                TextLine textLine = mTextLines.get(i);

                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                float textLineWidth = mTextPaint.measureText(textLine.content);
                // Starts the text at left plus the unused width, so its end meets the item's right
                // edge.
                float lX = mItem.left + (mItem.width - textLineWidth);
                float lY = textLine.rect.centerY() - (fm.bottom - fm.top) / 2 - fm.top;
                float hang = mItem.width / textLine.width;
                if (hang > 1) hang = 1;
                canvas.save(); // 保存之前的画布状态（没有经过缩放的）
                canvas.scale(hang, 1, mItem.left, mItem.top + mItem.height / 2);//缩放
                canvas.drawText(textLine.content, lX, lY, mTextPaint);
                canvas.restore();// 画布恢复为之前保存的状态
            }
        }
    }

    @Override
    public void init() {
    }

    @Override
    public Item createDefaultItem() {
        // The item type, position and size set here are defaults for a newly added text box;
        // position is two grid units in from the top-left corner.
        if (mItem == null) mItem = new Item();
        mItem.type = 0;
        mItem.left = mTempletView.unit * 2;
        mItem.top = mTempletView.unit * 2;
        mItem.content = mContext.getString(R.string.defalt_textview_content);
        // Recording the default content stops the first draw from treating it as changed text.
        mOriText = mItem.content;
        createDafaultText();
        mTextPaint = crateDaultTextPaint();
        // Height must be read after the paint exists, since getTextHeight measures with
        // mTextPaint.
        mItem.height = (int) (getTextHeight());
        mItem.width = 400;
        calculate();
        return mItem;
    }

    @Override
    public int getMinWidth() {
        // Returns the widest single glyph, the narrowest width at which every character can still
        // get its own row; it needs mTextPaint already created.
        int textWidth = 0;
        for (int i = 0; i < mItem.content.length(); i++) {
            Rect rect = new Rect();
            String num = "" + mItem.content.charAt(i);
            mTextPaint.getTextBounds(num, 0, 1, rect);

            if (textWidth < rect.width()) {
                textWidth = rect.width();
            }
        }
        return textWidth;
    }


    @Override
    public Item convertToItem() {
        return null;
    }

    @Override
    public void zoomIn() {
        if (mItem == null) return;
        // Steps of 2 give faster resizing; above the cap the size is pinned rather than increased.
        if (mItem.text.size + 2 > MAX_FONT_SIZE) {
            mItem.text.size = MAX_FONT_SIZE;
        } else {
            mItem.text.size += 2; //一次+2，速度更快、流畅
            if (mTextPaint != null) mTextPaint.setTextSize(mItem.text.size);
        }
    }

    @Override
    public void zoomOut() {
        if (mItem == null) return;
        // The floor is 15: from size 16, subtracting 2 gives 14, so the size is clamped to 15
        // instead.
        if (mItem.text.size - 2 < MIN_FONT_SIZE) {
            mItem.text.size = MIN_FONT_SIZE;
        } else {
            mItem.text.size -= 2;
            if (mTextPaint != null) mTextPaint.setTextSize(mItem.text.size);
        }
    }

    private void createDafaultText() {
        if (mItem == null) return;
        Text text = mItem.text;
        // An existing Text object is reused so any fields not reset below keep their values.
        if (text == null) text = new Text();
        // Starts from size 60 and shrinks until one line fits in the frame.
        int size = getTextHeightTest(60);
        text.size = size;

        text.color = Color.BLACK;
        text.sort = 0;
        text.location = 0;
        text.spacing = 0;
        text.hang = 1.0f;
        mItem.text = text;
    }

    private Paint crateDaultTextPaint() {
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(mItem.text.color);
        if (mItem.text.fontType != null) {
            Typeface typeface;
            // Paths beginning with "fonts" are treated as bundled asset fonts; anything else is a
            // file path, and a load failure falls back to the default typeface.
            if (mItem.text.fontType.startsWith("fonts")) {
                typeface = Typeface.createFromAsset(mContext.getAssets(), mItem.text.fontType);
            } else {
                try {
                    typeface = Typeface.createFromFile(mItem.text.fontType);
                } catch (Exception e) {
                    typeface = Typeface.DEFAULT;
                    e.printStackTrace();
                }
            }
            textPaint.setTypeface(typeface);
        } else {
            textPaint.setTypeface(Typeface.DEFAULT);
        }
        return textPaint;
    }


    public float getTextHeight() {
        // Height spans the font's full top-to-bottom extent, not just the glyphs in the current
        // content.
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return (fm.bottom - fm.top);
    }

    public int getTextHeightTest(int size) {
        Paint paint = new Paint();
        paint.setTextSize(size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (fm.bottom - fm.top);
        // Recurses in steps of 2 until the font height fits within the frame height less four
        // units, or the size reaches 0; with a frame too short for 60, it tries 58, 56 and so on.
        if (size > 0 && mTempletView.mFrameHeight - mTempletView.unit * 4 < textHeight) {
            size = size - 2;
            size = getTextHeightTest(size);
        }
        return size;
    }


    public void calculate() {
        // Rows are rebuilt from scratch on every call, so no stale rows survive a change of text,
        // width or font.
        if (mTextLines == null) {
            mTextLines = new CopyOnWriteArrayList<TextLine>();
        } else {
            mTextLines.clear();
        }
        float height = getTextHeight() * mItem.text.hang;
        float top = mItem.top;

        String sourceString = mItem.content;
        // The literal "--" acts as the line-break marker, and each piece starts on a new row.
        String[] strArr = sourceString.split("--");

        for (String str : strArr) {
            // A segment that is exactly the string "null" is shown as an empty row rather than
            // that word.
            if ("null".equals(str))
                str = "";
            // Empty or newline-only segments still take one row of height, which keeps blank lines
            // in the layout.
            if ("".equals(str) || str == null || "\n".equals(str)) {
                TextLine textLine = new TextLine();
                textLine.content = str;
                textLine.top = top;
                textLine.left = mItem.left;
                textLine.width = mItem.width;
                RectF rect = new RectF(textLine.left, textLine.top, mItem.width, textLine.top + height);
                textLine.rect = rect;
                mTextLines.add(textLine);
            } else if (str.length() > getLineLetterIndex(str)) {
                // 按宽度逐行拆分，直到剩余部分可放入一行
                while (true) {
                    // Each pass takes the longest prefix that fits the width and leaves the rest
                    // for the next pass; the loop ends once the remainder fits whole.
                    int index = getLineLetterIndex(str);
                    if (index == str.length()) {
                        break;
                    }

                    TextLine textLine = new TextLine();
                    textLine.content = str.substring(0, index);
                    textLine.top = top;
                    textLine.left = mItem.left;
                    textLine.width = mItem.width;
                    RectF rect = new RectF(textLine.left, textLine.top, textLine.left + mItem.width, textLine.top + height);
                    textLine.rect = rect;
                    mTextLines.add(textLine);
                    top += height;
                    // top advances per emitted row, and the rest of the segment becomes the next
                    // string to measure.
                    str = str.substring(index, str.length());
                }
                if (getLineLetterIndex(str) != str.length())
                    continue;

                TextLine textLine = new TextLine();
                textLine.content = str;
                textLine.top = top;
                textLine.left = mItem.left;
                textLine.width = mItem.width;
                RectF rect = new RectF(textLine.left, textLine.top, textLine.left + mItem.width, textLine.top + height);
                textLine.rect = rect;
                mTextLines.add(textLine);
            } else {
                TextLine auxTextLine = new TextLine();
                auxTextLine.content = str;
                auxTextLine.top = top;
                auxTextLine.left = mItem.left;
                auxTextLine.width = mItem.width;
                RectF rect = new RectF(auxTextLine.left, auxTextLine.top, auxTextLine.left + mItem.width, auxTextLine.top + height);
                auxTextLine.rect = rect;
                mTextLines.add(auxTextLine);
            }
            // Advances past the final row of each segment, so consecutive segments never overlap.
            top += height;
        }
        if (mTextLines.size() > 0) {
            // The item grows to fit all rows; three rows of 50-pixel height at hang 1.0 give a
            // height of 150.
            mItem.height = height * mTextLines.size();
        }
    }

    /**
     * Restacks the rows from the given top at the given spacing; only the top fields change, not
     * the rects.
     */
    private void updateTextTop(float top, float height) {
        if (mTextLines == null || mTextLines.size() <= 0)
            return;
        for (TextLine textLine : mTextLines) {
            textLine.top = top;
            top += height;
        }
    }

    /**
     * One laid-out row: its text, where it starts, the item width it was wrapped to, and the rect
     * whose centre sets the baseline.
     */
    class TextLine {
        RectF rect;
        String content;
        float top;
        float left;
        float width;
        boolean last;
    }

    /**
     * Estimates characters per row by dividing the item width by the width of one sample glyph; a
     * 400-wide item with a 40-wide glyph gives 10.
     */
    private int getLineLetterNum() {
        Rect rect = new Rect();
        if (isNew) {
            mTextPaint.getTextBounds("签", 0, 1, rect);
        } else {
            mTextPaint.getTextBounds("a", 0, 1, rect);
        }
        int letterWdith = rect.width();

        return (int) ((mItem.width) / letterWdith);
    }

    private int getLineLetterIndex(String mMatchText) {
        // Counts down from the full length to the longest prefix no wider than the item, e.g.
        // "abcdef" with only four letters fitting returns 4.
        int index = mMatchText.length();
        while (index > 0) {
            Rect rect = new Rect();
            mTextPaint.getTextBounds(mMatchText, 0, index, rect);
            if (rect.width() > mItem.width) {
                index = index - 1;
            } else {
                return index;
            }
        }
        // When not even one character fits, the full length is returned, so calculate puts the
        // remainder on a single row instead of looping on an empty prefix.
        return mMatchText.length();
    }

    @Override
    public void setFontType(String fontType1) {
        super.setFontType(fontType1);
        // A null font resets the paint to the default typeface and keeps the null in the item.
        if (fontType1 == null) {
            mItem.text.fontType = fontType1;
            if (mTextPaint != null) mTextPaint.setTypeface(Typeface.DEFAULT);
            return;
        }
        mItem.text.fontType = fontType1;
        // Without a paint yet, only the name is stored; crateDaultTextPaint applies it when draw
        // first builds the paint.
        if (mTextPaint != null) {
            Typeface typeface = null;
            if (mItem.text.fontType != null) {
                if (mItem.text.fontType.startsWith("fonts")) {
                    typeface = Typeface.createFromAsset(mContext.getAssets(), mItem.text.fontType);
                } else {
                    try {
                        typeface = Typeface.createFromFile(mItem.text.fontType);
                    } catch (Exception e) {
                        typeface = Typeface.DEFAULT;
                        e.printStackTrace();
                    }
                }
                mTextPaint.setTypeface(typeface);
            } else {
                mTextPaint.setTypeface(Typeface.DEFAULT);
            }
        }
    }


    @Override
    public boolean translateForStretch(float x0, float y0, float x, float y) { //手指左移，控件拉伸大小
        // Resizing is delegated to stretchZY; the return value reports whether a stretch happened.
        if (stretchZY(x0, y0, x, y)) {
            return true;
        }

        return false;
    }

    @Override
    public int getMaxWidth() {
        // Caps the width so the item ends at the frame's right edge.
        int maxWidth = (int) (this.mTempletView.mFrameWidth - mItem.left);
        return maxWidth;
    }

    private List<String> mTexts = null;

    @Override
    public void showPrev() {
        super.showPrev();
        if (mTexts == null || mTexts.size() <= 0) {
            return;
        }

        // Steps back one entry but never below 1; index 3 becomes 2, and index 2 or 1 becomes 1.
        if (mItem.index > 2) {
            mItem.index--;
        } else {
            mItem.index = 1;
        }
        mItem.content = mTexts.get(mItem.index - 1);


    }

    @Override
    public void showNext() {
        super.showNext();
        if (mTexts == null || mTexts.size() <= 0) {
            return;
        }

        // Steps forward but stops at the last entry; with three entries, index 3 stays 3.
        if (mItem.index < mTexts.size()) {
            mItem.index++;
        } else {
            mItem.index = mTexts.size();
        }
        mItem.content = mTexts.get(mItem.index - 1);
    }

    @Override
    public void setDatas(String datas) {
        super.setDatas(datas);

        // Replacing the data always rewinds to the first entry.
        if (datas != null) {
            mItem.datas = datas;
            mItem.index = 1;
            mTexts = convetToListStr(mItem.datas);
            if (mTexts != null && mTexts.size() > 0) {
                mItem.content = mTexts.get(mItem.index - 1);
            }
        }
    }

    @Override
    public int getTotal() {
        // Uses the local list count whenever datas has been converted, otherwise the parent's
        // total.
        if (mTexts != null) return mTexts.size();
        return super.getTotal();
    }

    @Override
    public int getCurrentIndex() {
        return mItem.index;
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        if (mTexts == null || mTexts.size() <= 0) {
            return;
        }
        mItem.index = index;
        // Clamps into 1 to mTexts.size(); with three entries, 5 becomes 3 and 0 becomes 1.
        if (index >= mTexts.size()) {
            mItem.index = mTexts.size();
        }
        if (index < 1) {
            mItem.index = 1;
        }
        mItem.content = mTexts.get(mItem.index - 1);
    }

    @Override
    public boolean isMultiView() {
        super.isMultiView();
        // An item counts as multi-view exactly when it carries a datas string.
        return mItem.datas != null;
    }

    @Override
    public void setIndexData(String data) { //多视图，指定
        super.setIndexData(data);
        // Overwrites the entry now shown, then rebuilds datas from the list so the stored string
        // matches the edited entry.
        if (mTexts != null && mTexts.size() > 0 && mItem.index <= mTexts.size()) {
            mTexts.set(mItem.index - 1, data);
            mItem.datas = convertToStr(mTexts);
            mItem.content = mTexts.get(mItem.index - 1);
        }
    }
}
