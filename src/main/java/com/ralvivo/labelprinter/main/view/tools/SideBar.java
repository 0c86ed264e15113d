/*
 * Draws the 26 letters plus "#" as a vertical column, each in an equal slice of the view's height,
 * and turns touches into letter choices. Every touch goes through dispatchTouchEvent. It maps the
 * finger's y to a slice index, and only when that index changes does it call the listener and
 * update the optional dialog TextView. On release it clears both the highlight and the dialog, and
 * onDraw then paints the chosen slice in the highlight colour.
 */
package com.ralvivo.labelprinter.main.view.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z index: touching a letter reports it and shows it in the given TextView.
 */
public class SideBar extends View {

    /**
     * Drawn top to bottom in this order; drawing and hit testing both use this array's length (27)
     * as the slice count.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView mTextDialog;
    /**
     * Index into LETTERS of the highlighted letter, or -1 when none is pressed.
     */
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540 px view gives 20 px per slice, and leftover pixels stay blank at
        // the bottom.
        int singleHeight = height / LETTERS.length;
        paint.setAntiAlias(true);
        // Text is 70% of the slice, 14 px in that example; the floor of 1 keeps the size positive
        // when the view is shorter than 27 px.
        paint.setTextSize(Math.max(singleHeight * 0.7f, 1f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FFC410") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
            // y is the text baseline, so each letter sits on the bottom edge of its slice.
            float y = singleHeight * (i + 1);
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight();
        // Maps y to a slice: y = 100 on a 540 px view gives 100 / 540 * 27 = 5, "F". The cast
        // truncates toward zero, so a touch just above the top still gives 0, while y at or past
        // the bottom gives 27 or more and is ignored below.
        int c = height <= 0 ? -1 : (int) (event.getY() / height * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
        }
        invalidate();
        // Consumes every event, so the view keeps receiving the whole gesture.
        return true;
    }
}
