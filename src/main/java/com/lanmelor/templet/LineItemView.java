/*
 * Draws a straight line item of type TYPE_LINE as a stroked path through the middle of its box,
 * across when shape.shape is LINE_H and downward otherwise. The paint is rebuilt from mItem.shape
 * on every draw, so setLineWidth, setLineType, zoomIn and zoomOut take effect on the next draw.
 * Stretching is limited to the line's own axis.
 */
package com.lanmelor.templet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemView;

public class LineItemView extends ItemView {

    private Paint mLinePaint;
    private static String TAG = "LineItemView";

    public LineItemView(Context context, TempletView templetView) {
        super(context, templetView);
    }

    public LineItemView(Context context, TempletView templetView, Item item) {
        super(context, templetView, item);
    }

    @Override
    public void init() {

    }

    private void initPaint() {
        if (mLinePaint == null) {
            mLinePaint = new Paint();
        }
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.BLACK);
        mLinePaint.setStrokeWidth(mItem.shape.lineWidth);
        if(mItem.shape.lineType == Constant.LINE_DOTTED){ //虚线
            // Dashes of 20 with gaps of 10, phase 2; the else branch clears the effect, since the
            // reused paint would otherwise keep dashing a line switched back to solid.
            mLinePaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 2));
        }else {
            mLinePaint.setPathEffect(null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        initPaint();
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas){
        Path path = new Path();
        if(mItem.shape.shape == Constant.LINE_H){ // 横向
            // The line runs at half the box height: the default 12.5-high box puts it at top +
            // 6.25, and a 10-wide stroke then spreads 5 each side, inside the box.
            path.moveTo(mItem.left,mItem.top+mItem.height/2);
            path.lineTo(mItem.left+mItem.width, mItem.top+mItem.height/2);
            canvas.drawPath(path,mLinePaint);
        }else {
            path.moveTo(mItem.left+mItem.width/2,mItem.top);
            path.lineTo(mItem.left+mItem.width/2,mItem.top+mItem.height);
            canvas.drawPath(path,mLinePaint);
        }
    }

    @Override
    public Item createDefaultItem() {
        if (mItem == null) {
            mItem = new Item();
        }
        mItem.type = Constant.TYPE_LINE;
        mItem.width = 300;
        mItem.shape.lineWidth = 10;
        mItem.shape.shape = 0;
        // Height is 1.25 times the stroke width here (12.5 for 10), while setLineWidth later sets
        // it to twice the width.
        mItem.height = mItem.shape.lineWidth * 1.25f;
        mItem.left = 2 * mTempletView.unit;
        mItem.shape.lineType = Constant.LINE_SOLID;
        mItem.top = 2 * mTempletView.unit;
        return mItem;
    }

    @Override
    public int getMinWidth() {
        return 10;
    }

    @Override
    public int getMaxWidth() {
        return (int) (mTempletView.mFrameWidth - mItem.left);
    }

    @Override
    public int getMaxHeight() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void zoomIn() {
        if (mItem != null) {
            float lineWidth = mItem.shape.lineWidth + 1;
            // zoomIn and zoomOut change only stroke thickness in steps of 1, keeping it between 1
            // and 49, and leave the box height as it is.
            if (lineWidth < 50) {
                mItem.shape.lineWidth = lineWidth;
            }
        }
    }

    @Override
    public void zoomOut() {
        if (mItem != null) {
            float lineWidth = mItem.shape.lineWidth - 1;
            if (lineWidth >= 1) {
                mItem.shape.lineWidth = lineWidth;
            }
        }
    }

    public void setLineWidth(float lineWidth) {
        if (mItem != null) {
            mItem.shape.lineWidth = lineWidth;
            // The box height follows the stroke at twice its width, so a width of 8 gives 16.
            mItem.height = mItem.shape.lineWidth * 2;
        }
    }

    public void setLineType(int type) {
        if (mItem != null) {
            mItem.shape.lineType = type;
        }
    }


    @Override
    public boolean translateForStretch(float lastX, float lastY, float thisX, float thisY) {
        // A LINE_H line uses only stretchZY, a LINE_S line only stretchSX, and any other shape
        // value cannot be stretched.
        if (mItem.shape.shape == Constant.LINE_H && stretchZY(lastX, lastY, thisX, thisY)) {
            return true;
        }
        if (mItem.shape.shape == Constant.LINE_S && stretchSX(lastX, lastY, thisX, thisY)) {
            return true;
        }
        return false;
    }

    @Override
    public Item convertToItem() {
        return null;
    }
}
