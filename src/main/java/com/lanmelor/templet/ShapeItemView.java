/*
 * Draws one outlined shape inside the item box. The shared Paint is rebuilt from the item's Shape
 * before every draw, so width and dash changes show at once. Zooming changes the stroke width
 * within 1 to 50 and leaves the box as it is. Stretching goes through the base class's three
 * stretch handlers, and the size limits keep the box at least 20 by 20 and inside the frame
 * measured from its top-left corner.
 */
package com.lanmelor.templet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemView;

/**
 * Shape item (type 5): circle, ellipse, rectangle, rounded rectangle, triangle or pentagram
 * (Constant.SHAPE_Y..SHAPE_WJX) outlined in the item box with shape.lineWidth and shape.lineType.
 */
public class ShapeItemView extends ItemView {

    /**
     * Reused across draws; created lazily and reconfigured each time by initPaint.
     */
    private Paint mShapePaint;

    public ShapeItemView(Context context, TempletView templetView) {
        super(context, templetView);
    }

    public ShapeItemView(Context context, TempletView templetView, Item item) {
        super(context, templetView, item);
    }

    @Override
    public void init() {
    }

    private void initPaint() {
        if (mShapePaint == null) {
            mShapePaint = new Paint();
        }
        mShapePaint.setAntiAlias(true);
        mShapePaint.setStyle(Paint.Style.STROKE);
        mShapePaint.setColor(Color.BLACK);
        mShapePaint.setStrokeWidth(mItem.shape.lineWidth);
        if (mItem.shape.lineType == Constant.LINE_DOTTED) {
            // Dotted lines use a 20 dash, a 10 gap and a pattern phase of 2.
            mShapePaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 2));
        } else {
            mShapePaint.setPathEffect(null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        initPaint();
        // the stroke stays inside the item box
        float half = mItem.shape.lineWidth / 2;
        // Example: a 100 by 100 box at 0,0 with lineWidth 4 gives a rect from 2 to 98, so the
        // outer edge of the centred stroke lands exactly on the box.
        RectF rect = new RectF(mItem.left + half, mItem.top + half,
                mItem.left + mItem.width - half, mItem.top + mItem.height - half);
        switch (mItem.shape.shape) {
            case Constant.SHAPE_Y:
                // The circle uses the shorter side, so a box that is not square still gets a
                // centred circle rather than a stretched one.
                canvas.drawCircle(rect.centerX(), rect.centerY(),
                        Math.min(rect.width(), rect.height()) / 2, mShapePaint);
                break;
            case Constant.SHAPE_TY:
                canvas.drawOval(rect, mShapePaint);
                break;
            case Constant.SHAPE_CFY:
                // The corner radius is a fifth of the shorter side, for example 20 for a 100 by
                // 150 rect.
                float r = Math.min(rect.width(), rect.height()) / 5;
                canvas.drawRoundRect(rect, r, r, mShapePaint);
                break;
            case Constant.SHAPE_SJ:
                Path triangle = new Path();
                // The apex sits at the top centre and the base runs along the bottom edge.
                triangle.moveTo(rect.centerX(), rect.top);
                triangle.lineTo(rect.right, rect.bottom);
                triangle.lineTo(rect.left, rect.bottom);
                triangle.close();
                canvas.drawPath(triangle, mShapePaint);
                break;
            case Constant.SHAPE_WJX:
                canvas.drawPath(star(rect), mShapePaint);
                break;
            // Any shape value not matched above, the rectangle among them, draws the plain box.
            default:
                canvas.drawRect(rect, mShapePaint);
                break;
        }
    }

    /** Five-pointed star through every second point of a pentagon inscribed in rect. */
    private static Path star(RectF rect) {
        Path path = new Path();
        for (int i = 0; i < 5; i++) {
            // Steps of 144 degrees from the top visit pentagon vertices 0, 2, 4, 1, 3, which draws
            // the star's crossing lines. The x and y radii follow the rect, so a wide rect gives a
            // wide star.
            double angle = Math.toRadians(-90 + i * 144);
            float x = rect.centerX() + (float) Math.cos(angle) * rect.width() / 2;
            float y = rect.centerY() + (float) Math.sin(angle) * rect.height() / 2;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    @Override
    public Item createDefaultItem() {
        if (mItem == null) {
            mItem = new Item();
        }
        mItem.type = Constant.TYPE_SHAPE;
        mItem.left = 2 * mTempletView.unit;
        mItem.top = 2 * mTempletView.unit;
        // The default box is a square of side 150, capped by the frame height minus a two-unit
        // margin at top and bottom and never below the 20 minimum. For example, a frame height of
        // 100 with unit 10 gives min(150, 60) = 60.
        float size = Math.max(getMinHeight(), Math.min(150, mTempletView.mFrameHeight - 4 * mTempletView.unit));
        mItem.width = size;
        mItem.height = size;
        mItem.shape.shape = Constant.SHAPE_Y;
        mItem.shape.lineWidth = 3;
        mItem.shape.lineType = Constant.LINE_SOLID;
        return mItem;
    }

    @Override
    public int getMinWidth() {
        return 20;
    }

    @Override
    public int getMinHeight() {
        return 20;
    }

    @Override
    public int getMaxWidth() {
        // The maximum size is what remains of the frame to the right of and below the item's
        // current corner.
        return (int) (mTempletView.mFrameWidth - mItem.left);
    }

    @Override
    public int getMaxHeight() {
        return (int) (mTempletView.mFrameHeight - mItem.top);
    }

    @Override
    public void zoomIn() {
        if (mItem.shape.lineWidth + 1 <= 50) {
            mItem.shape.lineWidth++;
        }
    }

    @Override
    public void zoomOut() {
        if (mItem.shape.lineWidth - 1 >= 1) {
            mItem.shape.lineWidth--;
        }
    }

    @Override
    public boolean translateForStretch(float lastX, float lastY, float x, float y) {
        // The three stretch handlers are tried in order, and the first one that handles the move
        // wins.
        return stretchZY(lastX, lastY, x, y) || stretchSX(lastX, lastY, x, y) || stretchXie(lastX, lastY, x, y);
    }

    @Override
    public Item convertToItem() {
        return null;
    }
}
