/*
 * Base behaviour for one editable element on a template canvas. It holds an Item model (position,
 * size, rotation, type), draws it rotated about its centre, and turns touch input into moves,
 * resizes and quarter-turn rotations. onDraw rotates the canvas, calls draw(canvas) for the
 * content, then adds the dashed selection frame, the resize handle bitmaps and full-frame guide
 * lines. translate offers each drag to translateForStretch first and moves the item only when no
 * handle was grabbed; stretchZY, stretchXie and stretchSX resize along the width, diagonally, or
 * along the height. For rotated items those methods store a new centre in
 * intervalCenterX/intervalCenterY and set isM, and canSelected later writes that centre back into
 * the Item's left and top.
 */
package com.lanmelor.templet.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmelor.templet.R;
import com.lanmelor.templet.TempletView;

import java.util.List;
import java.util.UUID;

/**
 * 具体的各个item扮演
 */
public abstract class ItemView implements IView {

    public Context mContext;
    /**
     * Supplies the frame size used for the guide lines and the single-selection flag checked in
     * onDraw.
     */
    public TempletView mTempletView;

    /**
     * Rotation pivot for drawing and the reference point for handle hit tests. It is normally
     * rebuilt from left, top, width and height by refreshCenterXY.
     */
    public float mCenterX, mCenterY;
    /**
     * Pending centre computed by the stretch methods for rotated items. It only takes effect when
     * canSelected sees isM set and converts it into left and top, after which both fields are
     * reset to 0.
     */
    public float intervalCenterX, intervalCenterY;

    /**
     * Never null after construction: the constructor falls back to createDefaultItem() when no
     * item is passed.
     */
    public Item mItem = null;

    public Paint rectFramePaint = null;
    public Rect frameRect = null;

    /**
     * Starts true, so a newly built view draws its frame and handles until setSelected(false) is
     * called.
     */
    private boolean isSelected = true;

    private boolean rotateStatus = false;

    /**
     * Press position of the gesture that last grabbed the width handle in translateForStretch or
     * stretchZY. While later moves report the same press point, the hit test is skipped and
     * resizing continues; -1 means no grab yet.
     */
    public float startX = -1;
    public float startY = -1;
    private float scaleW;
    private float scaleH;

    //记录元素项旋转后的移动方向
    public boolean isM;
    /**
     * True when the last translate call was handled as a stretch rather than a move; onDraw reads
     * it together with isM.
     */
    private boolean isS;
    public float oriHeight;

    /**
     * Press position recorded by stretchSX, kept apart from startX/startY so that each handle
     * tracks its own grab.
     */
    public float startSXX = -1;
    public float startSXY = -1;
    /**
     * Press position recorded by stretchXie for the diagonal handle, starting at -1.
     */
    public float startXieX = -1;
    public float startXieY = -1;

    /**
     * Fixed anchor coordinates captured when a rotated stretch is grabbed. stretchZY, stretchXie
     * and stretchSX all write tempXX and tempYY, so a grab on one handle overwrites the anchors
     * left by another.
     */
    public float tempYY = 0;
    public float tempXX = 0;
    public float tempLeft = 0;
    public float tempTop = 0;
    public float tempHeight = 0;
    public boolean startF = false;

    private Paint mLinesPaint;
    private Paint mStretchPaint;


    /**
     * Handle icons for vertical, horizontal and diagonal stretching, decoded once per view in the
     * constructor.
     */
    private Bitmap mSX;
    private Bitmap mZY;
    private Bitmap mXie;
    private Rect mStrechRectBottom;
    private Rect mStretchRectRight;

    /**
     * One static id is shared by every ItemView and holds the id of the most recently created
     * view. uuid() returns the id kept by each instance.
     */
    public static String ITEMID ;

    /**
     * Per-instance id returned by uuid(); unlike ITEMID it is not overwritten when another view is
     * created.
     */
    private String mItemId;

    public ItemView(Context context, TempletView templetView) {
        this(context,templetView,null);
    }

    public ItemView(Context context, TempletView templetView,Item item) {
        // The id is created first, so ITEMID already holds this view's id by the time init() runs.
        createUUID();
        mContext = context;
        mTempletView = templetView;
        if (item == null)
            this.mItem = createDefaultItem();
        else
            this.mItem = item;
        // init() and initPaint() run only after mItem has been assigned, so they can read the
        // item.
        init();
        initPaint();
        // Aspect ratios from the item's starting size. The float casts make this floating-point
        // division, so a zero side yields infinity or NaN instead of an exception.
        scaleW = (float) mItem.height / (float) mItem.width;
        scaleH = (float) mItem.width / (float) mItem.height;

        // Decoded once per instance and reused on every draw instead of being decoded again inside
        // onDraw.
        mSX = BitmapFactory.decodeResource(context.getResources(), R.drawable.edit_lashen_shangxia);
        mZY = BitmapFactory.decodeResource(context.getResources(), R.drawable.edit_lashen_zuoyou);
        mXie = BitmapFactory.decodeResource(context.getResources(), R.drawable.edit_lashen_xie);

    }

    /**
     * Every method from here through showNext is empty or returns false or 0. The limit getters
     * feed the size checks in stretchZY, stretchXie and stretchSX, so subclasses override them to
     * set real bounds.
     */
    @Override
    public void convertByRotate() {
    }

    @Override
    public boolean isMultiView() {
        return false;
    }

    @Override
    public int getTotal() {
        return 0;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public int getMinHeight() {
        return 0;
    }

    @Override
    public void setIndex(int index) {
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    @Override
    public void setIndexData(String data) {
    }

    @Override
    public void setDatas(String datas) {
    }

    public void setFontType(String fontId) {
    }

    public void setCodeType(int type) {
    }

    @Override
    public void showPrev() {
    }

    @Override
    public void showNext() {
    }

    /**
     * Draw order matters: the canvas is rotated first, so the content, frame, handles and guide
     * lines are all drawn in the item's unrotated coordinates and turned together.
     */
    public void onDraw(Canvas canvas) {

        // The centre is rebuilt from left and top unless both isS and isM are set; in that state
        // mCenterX/mCenterY keep their previous values as the pivot.
        if(!isS  || !isM){
            refreshCenterXY();
        }
        canvas.save();
        // Rotating about the centre keeps the item in place while it turns; for example, an item
        // at left 100, top 100, size 200 by 100 turns about (200, 150).
        canvas.rotate(mItem.rotate, mCenterX, mCenterY);

        draw(canvas);

        // Frame and handles are drawn when the item has no logo, or when it has a logo whose
        // fromNet flag is false.
        if (isSelected) {
            if (mItem.logo != null) {
                if (!mItem.logo.fromNet) {
                    drawItemFrame(canvas);
                    drawScrollView(canvas);
                }
            } else {
                drawItemFrame(canvas);
                drawScrollView(canvas);
            }
        }
        // Guide lines follow the same logo rule but also require the template to be in
        // single-selection mode.
        if (isSelected && mTempletView.isSingleSelection()) {
            if (mItem.logo != null) {
                if (!mItem.logo.fromNet) {
                    drawItemLines(canvas);
                }
            } else {
                drawItemLines(canvas);
            }

        }
        // Pairs with canvas.save(), so the rotation does not leak into views drawn after this one.
        canvas.restore();
    }


    /**
     * Example: left 100, width 200, top 50, height 80 gives a centre of (200, 90).
     */
    public void refreshCenterXY(){
        mCenterX = mItem.left + mItem.width/2f;
        mCenterY = mItem.top + mItem.height/2f;
    }


    /**
     * Three paints: a blue dashed stroke for the frame (15 on, 2 off), a lighter dashed stroke for
     * the guide lines (20 on, 5 off), and a dark grey fill used when drawing the handle bitmaps.
     */
    private void initPaint() {
        rectFramePaint = new Paint();
        rectFramePaint.setAntiAlias(true);
        rectFramePaint.setStyle(Paint.Style.STROKE);
        rectFramePaint.setStrokeWidth(3);
        rectFramePaint.setColor(Color.parseColor("#567AFF"));
        rectFramePaint.setPathEffect(new DashPathEffect(new float[]{15, 2}, 2));


        mLinesPaint = new Paint();
        mLinesPaint.setAntiAlias(true);
        mLinesPaint.setStyle(Paint.Style.STROKE);
        mLinesPaint.setStrokeWidth(2);
        mLinesPaint.setColor(Color.parseColor("#CCD7FF"));
        mLinesPaint.setPathEffect(new DashPathEffect(new float[]{20, 5}, 0));

        mStretchPaint = new Paint();
        mStretchPaint.setAntiAlias(true);
        mStretchPaint.setStyle(Paint.Style.FILL);
        mStretchPaint.setColor(Color.DKGRAY);
    }

    /**
     * Traces the item's rectangle as one closed path; onDraw's canvas rotation turns it to match
     * the item.
     */
    private void drawItemFrame(Canvas canvas) {
        if (null != rectFramePaint) {
            Path framePath = new Path();
            framePath.moveTo(mItem.left, mItem.top);
            framePath.lineTo(mItem.left + mItem.width, mItem.top);
            framePath.lineTo(mItem.left + mItem.width, mItem.top + mItem.height);
            framePath.lineTo(mItem.left, mItem.top + mItem.height);
            framePath.lineTo(mItem.left, mItem.top);
            canvas.drawPath(framePath, rectFramePaint);
        }
    }

    /**
     * Draws one line along each edge of the item, extended across the whole template frame.
     * Because the canvas is already rotated, each case picks endpoints in local coordinates that
     * land on the frame edges after rotation. Angles other than 0, 90, 180, 270 and 360 draw
     * nothing.
     */
    private void drawItemLines(Canvas canvas) {
        // With no rotation the endpoints are the frame edges themselves: 0 to mFrameWidth
        // horizontally and 0 to mFrameHeight vertically.
        if (mItem.rotate == 0 || mItem.rotate == 360) {
            Path topPath = new Path();
            topPath.moveTo(0, mItem.top);
            topPath.lineTo(mTempletView.mFrameWidth, mItem.top);
            canvas.drawPath(topPath, mLinesPaint);

            Path bottomPath = new Path();
            bottomPath.moveTo(0, mItem.top + mItem.height);
            bottomPath.lineTo(mTempletView.mFrameWidth, mItem.top + mItem.height);
            canvas.drawPath(bottomPath, mLinesPaint);


            Path leftPath = new Path();
            leftPath.moveTo(mItem.left, 0);
            leftPath.lineTo(mItem.left, mTempletView.mFrameHeight);
            canvas.drawPath(leftPath, mLinesPaint);

            Path rightPath = new Path();
            rightPath.moveTo(mItem.left + mItem.width, 0);
            rightPath.lineTo(mItem.left + mItem.width, mTempletView.mFrameHeight);
            canvas.drawPath(rightPath, mLinesPaint);
        } else if (mItem.rotate == 90) {
            Path topPath = new Path();
            topPath.moveTo(mItem.left, mCenterY - (mTempletView.mFrameWidth - mCenterX) + mTempletView.mFrameWidth);
            topPath.lineTo(mItem.left, mCenterY - (mTempletView.mFrameWidth - mCenterX));
            canvas.drawPath(topPath, mLinesPaint);

            Path bottomPath = new Path();
            bottomPath.moveTo(mItem.left + mItem.width, mCenterY - (mTempletView.mFrameWidth - mCenterX) + mTempletView.mFrameWidth);
            bottomPath.lineTo(mItem.left + mItem.width, mCenterY - (mTempletView.mFrameWidth - mCenterX));
            canvas.drawPath(bottomPath, mLinesPaint);


            Path leftPath = new Path();
            leftPath.moveTo(mCenterX - mCenterY, mItem.top);
            leftPath.lineTo(mCenterX + (mTempletView.mFrameHeight - mCenterY), mItem.top);
            canvas.drawPath(leftPath, mLinesPaint);

            Path rightPath = new Path();
            rightPath.moveTo(mCenterX - mCenterY, mItem.top + mItem.height);
            rightPath.lineTo(mCenterX + (mTempletView.mFrameHeight - mCenterY), mItem.top + mItem.height);
            canvas.drawPath(rightPath, mLinesPaint);
        } else if (mItem.rotate == 180) {
            Path topPath = new Path();
            topPath.moveTo(mCenterX * 2, mItem.top);
            topPath.lineTo(mCenterX * 2 - mTempletView.mFrameWidth, mItem.top);
            canvas.drawPath(topPath, mLinesPaint);

            Path bottomPath = new Path();
            bottomPath.moveTo(mCenterX * 2, mItem.top + mItem.height);
            bottomPath.lineTo(mCenterX * 2 - mTempletView.mFrameWidth, mItem.top + mItem.height);
            canvas.drawPath(bottomPath, mLinesPaint);


            Path leftPath = new Path();
            leftPath.moveTo(mItem.left, mCenterY * 2 - mTempletView.mFrameHeight);
            leftPath.lineTo(mItem.left, mCenterY * 2);
            canvas.drawPath(leftPath, mLinesPaint);

            Path rightPath = new Path();
            rightPath.moveTo(mItem.left + mItem.width, mCenterY * 2 - mTempletView.mFrameHeight);
            rightPath.lineTo(mItem.left + mItem.width, mCenterY * 2);
            canvas.drawPath(rightPath, mLinesPaint);
        } else if (mItem.rotate == 270) {
            Path topPath = new Path();
            topPath.moveTo(mItem.left, mCenterY - mCenterX);
            topPath.lineTo(mItem.left, mCenterY + (mTempletView.mFrameWidth - mCenterX));
            canvas.drawPath(topPath, mLinesPaint);

            Path bottomPath = new Path();
            bottomPath.moveTo(mItem.left + mItem.width, mCenterY - mCenterX);
            bottomPath.lineTo(mItem.left + mItem.width, mCenterY + (mTempletView.mFrameWidth - mCenterX));
            canvas.drawPath(bottomPath, mLinesPaint);


            Path leftPath = new Path();
            leftPath.moveTo(mCenterX + mCenterY, mItem.top);
            leftPath.lineTo(mCenterX - (mTempletView.mFrameHeight - mCenterY), mItem.top);
            canvas.drawPath(leftPath, mLinesPaint);

            Path rightPath = new Path();
            rightPath.moveTo(mCenterX + mCenterY, mItem.top + mItem.height);
            rightPath.lineTo(mCenterX - (mTempletView.mFrameHeight - mCenterY), mItem.top + mItem.height);
            canvas.drawPath(rightPath, mLinesPaint);
        }
    }



    /**
     * 绘制拉伸位置的视图
     * @param canvas
     */
    public void drawScrollView(Canvas canvas) {
        // 左右拉伸
        if (mItem.type == 0 || mItem.type == 9 || mItem.type == 8 || mItem.type == 1
                || mItem.type == 6 && mItem.shape.shape == 0 || mItem.type == 10 || mItem.type == 4 || mItem.type == 5) {
            // Each handle bitmap is scaled into a 60 by 60 box centred on its anchor: the
            // right-edge midpoint for width, the bottom-right corner for diagonal, the bottom-edge
            // midpoint for height. Because && binds tighter than ||, type 6 shows a handle only
            // when its shape is 0 here or 1 below, and shape is read only when type is 6.
            canvas.drawBitmap(mZY, null, new RectF(mItem.left + mItem.width - 30, mItem.top + mItem.height / 2 - 30,
                    mItem.left + mItem.width + 30, mItem.top + mItem.height / 2 + 30), mStretchPaint);
        }
        // 等比拉伸
        if (mItem.type == 7 || mItem.type == 11 || mItem.type == 5 || mItem.type == 2) {
            // Types 5 appears in all three lists, so such items get all three handles.
            canvas.drawBitmap(mXie, null, new RectF(mItem.left + mItem.width - 30, mItem.top + mItem.height - 30,
                    mItem.left + mItem.width + 30, mItem.top + mItem.height + 30), mStretchPaint);
        }
        // 上下拉伸
        if (mItem.type == 10 || mItem.type == 1 || mItem.type == 4 || mItem.type == 5
                || mItem.type == 6 && mItem.shape.shape == 1) {
            // Centred horizontally on the bottom edge, half inside and half outside the item.
            canvas.drawBitmap(mSX, null, new RectF(mItem.left + mItem.width / 2 - 30, mItem.top + mItem.height - 30,
                    mItem.left + mItem.width / 2 + 30, mItem.top + mItem.height + 30), mStretchPaint);
        }
    }

    /*
     *是否选中
     */
    public boolean canSelected(final float x, final float y) {
        // Returns false without an item; otherwise any pending centre from a rotated stretch is
        // committed before the hit test.
        if (null == mItem) { return false;}
        // Converts the pending centre into left and top. For example, centre (300, 410) with width
        // 220 and height 100 gives left 190 and top 360. Clearing isM and the interval makes this
        // run once per stretch.
        if(isM){
            mItem.left = intervalCenterX - mItem.width / 2f;
            mItem.top = intervalCenterY - mItem.height / 2f;
            mCenterX = mItem.left + mItem.width / 2f;
            mCenterY = mItem.top + mItem.height / 2f;
            intervalCenterX = 0;
            intervalCenterY = 0;
            isM = false;
        }

        // At 0, 180 and 360 the unrotated box is tested, extended by 50 pixels past the right and
        // bottom edges only; left 100 with width 200 accepts x from 100 to 350.
        if (mItem.rotate == 0 || mItem.rotate == 180 || mItem.rotate == 360) {
            if (x >= mItem.left && x <= mItem.left + mItem.width + 50
                    && y >= mItem.top && y <= mItem.top + mItem.height + 50) {
                return true;
            }
        } else if ((mItem.rotate == 90 || mItem.rotate == 270)) {
            // At 90 and 270 the on-screen box has width and height swapped about the centre,
            // padded by 50 pixels on every side.
            if (x >= mCenterX - mItem.height / 2f - 50 && x <= mCenterX + mItem.height / 2f + 50
                    && y >= mCenterY - mItem.width / 2f - 50 && y <= mCenterY + mItem.width / 2f + 50) {
                return true;
            }
        }

        // Any other rotation value never counts as a hit.
        return false;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean getSelected() {
        return isSelected;
    }

    @Override
    public void click(float x, float y) {

    }

    @Override
    public void doubleClick() {

    }

    /**
     * 旋转90度
     */
    @Override
    public void rotate() {
        // Each call adds a quarter turn and wraps 360 to 90, so the cycle runs 0, 90, 180, 270,
        // 360, 90 and never returns to 0; the other methods treat 360 the same as 0.
        if (null != mItem) {
            if (mItem.rotate == 360) {
                mItem.rotate = 90;
            } else {
                mItem.rotate = mItem.rotate + 90;
            }
            rotateStatus = true;
        }
    }

    /**
     * 移动item
     *
     * @param x     按下时x
     * @param y     按下时y
     * @param transX 拖动时相对于上一位置x偏移，左正右负
     * @param transY 拖动时相对于上一位置y偏移，上正下负
     * @return 是否可以移动
     */
    @Override
    public boolean translate(float x, float y, float transX, float transY) {
        // A handle grab takes priority over moving, and isS records which path handled this drag
        // for onDraw.
        if (translateForStretch(x, y, transX, transY)) {
            isS = true;
            return true;
        } else {
            isS = false;
            return translateForNormal(x, y, transX, transY);
        }
    }

    /**
     * 正常拖动
     * @param x
     * @param y
     * @param transX
     * @param transY
     * @return
     */
    @Override
    public boolean translateForNormal(float x, float y, float transX, float transY) {
        // Sub-pixel deltas are kept, so slow drags still move the item. Positive transX moves
        // left because it is subtracted.
        float sumX = mItem.left - transX;
        float sumY = mItem.top - transY;
        // The press position x, y is ignored here: the item moves by the delta alone, and the
        // method always reports success.
        mItem.left = sumX;
        mItem.top = sumY;
        return true;
    }

    /**
     * 拖动缩放
     * @param x
     * @param y
     * @param transX
     * @param transY
     * @return
     */
    @Override
    public boolean translateForStretch(float x, float y, float transX, float transY) {
        //长按移动时按照大图的中心点
        if (mItem.rotate == 0 || mItem.rotate == 360) {
            /*
             *经过第一次长按后，调整为按窗口的中心点,只能尝试向右放大
             */
            if (startX == x && startY == y) {
                // A move in a gesture that already grabbed the handle skips the hit test. The new
                // width is truncated to an int, so width 200 with transX -5.7 becomes 205.
                int width = (int) (mItem.width - transX);
                // A width below getMinWidth() is ignored, but true is still returned so the drag
                // stays a resize and does not turn into a move.
                if (width >= getMinWidth()) {
                    mItem.width = width;
                }
                return true;
            }
            // Distance from the press point to the right-edge midpoint (centre plus half the
            // width); a press within 20 pixels grabs the handle and applies this first delta at
            // once.
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX + mItem.width / 2f)) * Math.abs(x - (mCenterX + mItem.width / 2f))
                    + Math.abs(y - mCenterY) * Math.abs(y - mCenterY));
            if (sqrtV <= 20) {
                startX = x;
                startY = y;
                int width = (int) (mItem.width - transX);
                if (width >= getMinWidth()) {
                    mItem.width = width;
                }
                return true;
            }
        } else if (mItem.rotate == 90) {
            // At 90 degrees the width axis points down the screen, so transY drives the width
            // instead of transX.
            if (startX == x && startY == y) {
                int width = (int) (mItem.width - transY);
                if (width >= getMinWidth()) {
                    mItem.width = width;
                }
                return true;
            }
            // The local right-edge midpoint (w/2, 0) turned 90 degrees sits at screen (cx, cy +
            // w/2), so that point is the grab target.
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX)) * Math.abs(x - (mCenterX))
                    + Math.abs(y - (mCenterY + mItem.width / 2f)) * Math.abs(y - (mCenterY + mItem.width / 2f)));
            if (sqrtV <= 20) {
                startX = x;
                startY = y;
                int width = (int) (mItem.width - transY);
                if (width >= getMinWidth()) {
                    mItem.width = width;
                }
                return true;
            }
        } else if (mItem.rotate == 180) {
            // At 180 degrees the handle faces left, so the sign flips: the width becomes width +
            // transX, tested against the point (cx - w/2, cy).
            if (startX == x && startY == y) {
                int width = (int) (mItem.width + transX);
                if (width >= getMinWidth()) {
                    mItem.width = width;
                }
                return true;
            }
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX - mItem.width / 2f)) * Math.abs(x - (mCenterX - mItem.width / 2f))
                    + Math.abs(y - mCenterY) * Math.abs(y - mCenterY));
            if (sqrtV <= 20) {
                startX = x;
                startY = y;
                int width = (int) (mItem.width+transX);
                if (width >= getMinWidth()) {
                    mItem.width = width;
                }
                return true;
            }
        } else if (mItem.rotate == 270) {
            // At 270 degrees the handle sits above the centre at (cx, cy - w/2), and the width
            // becomes width + transY.
            if (startX == x && startY == y) {
                int width = (int) (mItem.width + transY);
                if (width >= getMinWidth()) {
                    mItem.width = width;
                }
                return true;
            }
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX)) * Math.abs(x - (mCenterX))
                    + Math.abs(y - (mCenterY - mItem.width / 2f)) * Math.abs(y - (mCenterY - mItem.width / 2f)));

            if (sqrtV <= 20) {
                startX = x;
                startY = y;
                int width = (int) (mItem.width +transY);

                if (width >= getMinWidth()) {
                    mItem.width = width;
                }
                return true;
            }
        }
        // No handle grabbed, so translate falls back to a plain move.
        return false;
    }



    /**
     * Width resize with a 50 pixel grab radius. At 0 or 360 the width changes directly, with left
     * fixed. For rotated items the first grab only records the end that must stay fixed; each
     * later move changes the width and stores a centre in intervalCenterX/Y that keeps that end in
     * place.
     */
    public boolean stretchZY(float x, float y, float moveX, float moveY) {

        //长按移动时按照大图的中心点
        if (mItem.rotate == 0 || mItem.rotate == 360) {
            /*
             *经过第一次长按后，调整为按窗口的中心点,只能尝试向右放大
             */
            if (startX == x && startY == y) {
                // Unrotated case: the result must fall between getMinWidth() and getMaxWidth(),
                // otherwise the width stays as it was.
                int width = (int) (mItem.width - moveX);
                if (width >= getMinWidth() && width <= getMaxWidth()) {
                    mItem.width = width;
                }
                return true;
            }
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX + mItem.width / 2f)) * Math.abs(x - (mCenterX + mItem.width / 2f))
                    + Math.abs(y - mCenterY) * Math.abs(y - mCenterY));
            if (sqrtV <= 50) {
                startX = x;
                startY = y;

                int width = (int) (mItem.width - moveX);


                //transX 正数，往右移动，值为正，往左移动，值为负
                if (width >= getMinWidth() && width <= getMaxWidth()) {
                    mItem.width = width;
                }
                return true;
            }
        } else if (mItem.rotate == 90) {
            // Continuing a 90 degree grab: tempYY is the top end on screen, captured at grab time,
            // and stays fixed while the bottom end follows the finger.
            if (startX == x && startY == y) {
                int width = (int) (mItem.width - moveY);
                if (width >= getMinWidth()) {
                    mItem.width = width;
                    // If the height has changed since the grab (tempHeight), the horizontal centre
                    // is rebuilt from the stored edge tempLeft; otherwise the current centre is
                    // kept.
                    if(mItem.height != tempHeight){
                        intervalCenterX = tempLeft - mItem.height / 2f;
                    }else{
                        intervalCenterX = mCenterX;
                    }
                    // Example: grab with centre y 400 and width 200 sets tempYY 300. A later moveY
                    // of -20 gives width 220 and centre y 300 + 110 = 410, so the top end stays at
                    // 300.
                    intervalCenterY = tempYY + mItem.width / 2f;
                }
                // Marks the stored centre as pending so canSelected commits it into left and top.
                isM = true;
                return true;
            }
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX)) * Math.abs(x - (mCenterX))
                    + Math.abs(y - (mCenterY + mItem.width / 2f)) * Math.abs(y - (mCenterY + mItem.width / 2f)));
            // First grab at 90 degrees: nothing is resized yet; the fixed end, the opposite long
            // edge and the height are recorded for the continuation branch.
            if (sqrtV <= 50) {
                startX = x;
                startY = y;

                int width = (int) (mItem.width - moveY);

                if (width >= getMinWidth()) {
                    intervalCenterX = mCenterX;
                    // tempYY is assigned inside the expression, so intervalCenterY equals the
                    // current centre at grab time.
                    intervalCenterY = (tempYY = (mCenterY - mItem.width / 2f)) + mItem.width / 2f;

                    tempLeft = mCenterX + mItem.height / 2f;
                    tempHeight = mItem.height;
                    startF = true;
                }
                // The grab leaves no pending centre, so canSelected will not move the item until a
                // real resize happens.
                isM = false;
                return true;
            }
        } else if (mItem.rotate == 180) {
            // At 180 degrees the fixed end is the right side on screen (tempXX = cx + w/2), so the
            // new centre x is tempXX - w/2.
            if (startX == x && startY == y) {
                int width = (int) (mItem.width + moveX);
                if (width >= getMinWidth()) {
                    mItem.width = width;
                    if(mItem.height != tempHeight){
                        intervalCenterY = tempTop - mItem.height / 2f;
                    }else{
                        intervalCenterY = mCenterY;
                    }
                    intervalCenterX = tempXX - mItem.width / 2f;
                }
                isM = true;
                return true;
            }
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX - mItem.width / 2f)) * Math.abs(x - (mCenterX - mItem.width / 2f))
                    + Math.abs(y - mCenterY) * Math.abs(y - mCenterY));
            if (sqrtV <= 50) {
                startX = x;
                startY = y;
                int width = (int) (mItem.width + moveX);
                if (width >= getMinWidth()) {
                    intervalCenterY = mCenterY;
                    // Records the fixed end tempXX and the edge tempTop (cy + h/2) used if the
                    // height changes mid-gesture.
                    intervalCenterX = (tempXX = (mCenterX + mItem.width / 2f)) - mItem.width / 2f;

                    tempTop = mCenterY + mItem.height / 2f;
                    tempHeight = mItem.height;
                }
                isM = false;
                return true;
            }
        } else if (mItem.rotate == 270) {
            // At 270 degrees the width grows upward: tempYY is the bottom end on screen, and the
            // new centre y is tempYY - w/2.
            if (startX == x && startY == y) {
                int width = (int) (mItem.width + moveY);
                if (width >= getMinWidth()) {
                    mItem.width = width;
                    if(mItem.height != tempHeight){
                        intervalCenterX = tempLeft + mItem.height / 2f;
                    }else{
                        intervalCenterX = mCenterX;
                    }
                    intervalCenterY = tempYY - mItem.width / 2f;
                }

                isM = true;
                return true;
            }

            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX)) * Math.abs(x - (mCenterX))
                    + Math.abs(y - (mCenterY - mItem.width / 2f)) * Math.abs(y - (mCenterY - mItem.width / 2f)));

            if (sqrtV <= 50) {
                startX = x;
                startY = y;
                int width = (int) (mItem.width + moveY);

                if (width >= getMinWidth()) {
                    intervalCenterX = mCenterX;
                    // Fixed end at cy + w/2, the other end of the width axis from the handle at cy
                    // - w/2.
                    intervalCenterY = (tempYY = (mCenterY + mItem.width / 2f)) - mItem.width / 2f;
                    tempHeight = mItem.height;

                    tempLeft = mCenterX - mItem.height / 2f;

                }
                isM = false;
                return true;
            }


        }
        return false;
    }

    /**
     * Proportional resize from the bottom-right handle: width and height are scaled by the same
     * factor and must both pass the min and max checks. Rotated items keep the opposite corner
     * fixed through tempXX/tempYY and the pending centre, just as stretchZY does.
     */
    public boolean stretchXie(float x, float y, float moveX, float moveY) {
        //长按移动时按照大图的中心点
        if (mItem.rotate == 0 || mItem.rotate == 360) {
            /**
             * 经过第一次长按后，调整为按窗口的中心点,只能尝试向右放大
             */

            //startXieX: 初始值为-1
            if (startXieX == x && startXieY == y) {
                // Factor 1 - moveX / width. Example: 200 by 100 with moveX -20 gives factor 1.1,
                // so 220 by 110; left and top are unchanged, so the top-left corner stays put.
                float widthF = mItem.width * (1 - moveX / mItem.width);
                float heightF = mItem.height * (1 - moveX / mItem.width);
                if (widthF >= getMinWidth() && heightF >= getMinHeight() && widthF <= getMaxWidth() && heightF <= getMaxHeight()) {
                    mItem.width = widthF;
                    mItem.height = heightF;
                }
                return true;
            }
            // Grab target is the bottom-right corner (cx + w/2, cy + h/2), within 50 pixels.
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX + mItem.width / 2f)) * Math.abs(x - (mCenterX + mItem.width / 2f))
                    + Math.abs(y - (mCenterY + mItem.height / 2f)) * Math.abs(y - (mCenterY + mItem.height / 2f)));
            if (sqrtV <= 50) {
                startXieX = x;
                startXieY = y;

                float widthF = mItem.width * (1 - moveX / mItem.width);
                float heightF = mItem.height * (1 - moveX / mItem.width);

                //transX 正数，往右移动，值为正，往左移动，值为负
                if (widthF >= getMinWidth() && heightF >= getMinHeight() && widthF <= getMaxWidth() && heightF <= getMaxHeight()) {
                    mItem.width = widthF;
                    mItem.height = heightF;
                }
                return true;
            }
        } else if (mItem.rotate == 90) {
            // At 90 degrees the factor uses moveY and the height, since that corner moves
            // vertically on screen.
            if (startXieX == x && startXieY == y) {
                float widthF = mItem.width * (1 - moveY / mItem.height);
                float heightF = mItem.height * (1 - moveY / mItem.height);
                if (widthF >= getMinWidth() && heightF >= getMinHeight() && widthF <= getMaxWidth() && heightF <= getMaxHeight()) {
                    mItem.width = widthF;
                    mItem.height = heightF;

                    intervalCenterX = tempXX - mItem.height / 2f;
                    intervalCenterY = tempYY + mItem.width / 2f;
                }
                isM = true;
                return true;
            }
            // Local corner (w/2, h/2) turned 90 degrees lands at (cx - h/2, cy + w/2).
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX - mItem.height / 2f)) * Math.abs(x - (mCenterX - mItem.height / 2f))
                    + Math.abs(y - (mCenterY + mItem.width / 2f)) * Math.abs(y - (mCenterY + mItem.width / 2f)));
            if (sqrtV <= 50) {
                startXieX = x;
                startXieY = y;

                float widthF = mItem.width * (1 - moveY / mItem.height);
                float heightF = mItem.height * (1 - moveY / mItem.height);

                if (widthF >= getMinWidth() && heightF >= getMinHeight() && widthF <= getMaxWidth() && heightF <= getMaxHeight()) {
                    // The fixed corner is the opposite one, local (-w/2, -h/2), which lands at (cx
                    // + h/2, cy - w/2) on screen.
                    tempXX = mCenterX + mItem.height / 2f;
                    tempYY = mCenterY - mItem.width / 2f;

                    intervalCenterX = tempXX - mItem.height / 2f;
                    intervalCenterY = tempYY + mItem.width / 2f;
                }
                isM = false;
                return true;
            }
        } else if (mItem.rotate == 180) {
            // At 180 degrees the handle is at the top-left on screen, so the factor becomes 1 +
            // moveX / width and the bottom-right corner (tempXX, tempYY) stays fixed.
            if (startXieX == x && startXieY == y) {
                float widthF = mItem.width * (1 + moveX / mItem.width);
                float heightF = mItem.height * (1 + moveX / mItem.width);
                if (widthF >= getMinWidth() && heightF >= getMinHeight() && widthF <= getMaxWidth() && heightF <= getMaxHeight()) {
                    mItem.width = widthF;
                    mItem.height = heightF;

                    intervalCenterX = tempXX - mItem.width / 2f;
                    intervalCenterY = tempYY - mItem.height / 2f;
                }
                isM = true;
                return true;
            }
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX - mItem.width / 2f)) * Math.abs(x - (mCenterX - mItem.width / 2f))
                    + Math.abs(y - (mCenterY - mItem.height / 2f)) * Math.abs(y - (mCenterY - mItem.height / 2f)));
            if (sqrtV <= 50) {
                startXieX = x;
                startXieY = y;
                float widthF = mItem.width * (1 + moveX / mItem.width);
                float heightF = mItem.height * (1 + moveX / mItem.width);

                if (widthF >= getMinWidth() && heightF >= getMinHeight() && widthF <= getMaxWidth() && heightF <= getMaxHeight()) {
                    tempXX = mCenterX + mItem.width / 2f;
                    tempYY = mCenterY + mItem.height / 2f;

                    intervalCenterX = tempXX - mItem.width / 2f;
                    intervalCenterY = tempYY - mItem.height / 2f;
                }
                isM = false;
                return true;
            }
        } else if (mItem.rotate == 270) {
            // At 270 degrees the factor is 1 + moveY / height, and the fixed corner is (cx - h/2,
            // cy + w/2).
            if (startXieX == x && startXieY == y) {
                float widthF = mItem.width * (1 + moveY / mItem.height);
                float heightF = mItem.height * (1 + moveY / mItem.height);
                if (widthF >= getMinWidth() && heightF >= getMinHeight() && widthF <= getMaxWidth() && heightF <= getMaxHeight()) {
                    mItem.width = widthF;
                    mItem.height = heightF;

                    intervalCenterX = tempXX + mItem.height / 2f;
                    intervalCenterY = tempYY - mItem.width / 2f;
                }
                isM = true;
                return true;
            }

            // Local corner (w/2, h/2) turned 270 degrees lands at (cx + h/2, cy - w/2).
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX + mItem.height / 2f)) * Math.abs(x - (mCenterX + mItem.height / 2f))
                    + Math.abs(y - (mCenterY - mItem.width / 2f)) * Math.abs(y - (mCenterY - mItem.width / 2f)));

            if (sqrtV <= 50) {
                startXieX = x;
                startXieY = y;
                float widthF = mItem.width * (1 + moveY / mItem.height);
                float heightF = mItem.height * (1 + moveY / mItem.height);

                if (widthF >= getMinWidth() && heightF >= getMinHeight() && widthF <= getMaxWidth() && heightF <= getMaxHeight()) {
                    tempXX = mCenterX - mItem.height / 2f;
                    tempYY = mCenterY + mItem.width / 2f;

                    intervalCenterX = tempXX + mItem.height / 2f;
                    intervalCenterY = tempYY - mItem.width / 2f;
                }
                isM = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Height resize from the bottom-edge handle within 50 pixels. At 0 or 360 the height changes
     * directly with top fixed, bounded by getMinHeight() and getMaxHeight(). Rotated cases check
     * only the minimum, and they keep the opposite edge fixed through tempXX or tempYY and a
     * pending centre.
     */
    public boolean stretchSX(float x, float y, float moveX, float moveY) {
        //长按移动时按照大图的中心点
        if (mItem.rotate == 0 || mItem.rotate == 360) {
            /**
             * 经过第一次长按后，调整为按窗口的中心点,只能尝试向右放大
             */
            if (startSXX == x && startSXY == y) {
                // Example: height 100 with moveY -15.5 gives (int) 115.5 = 115.
                int height = (int) (mItem.height - moveY);
                if (height >= getMinHeight() && height <= getMaxHeight()) {
                    mItem.height = height;
                }
                return true;
            }
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX)) * Math.abs(x - (mCenterX))
                    + Math.abs(y - (mCenterY + mItem.height / 2f)) * Math.abs(y - (mCenterY + mItem.height / 2f)));
            if (sqrtV <= 50) {
                startSXX = x;
                startSXY = y;

                int height = (int) (mItem.height - moveY);

                if (height >= getMinHeight() && height <= getMaxHeight()) {
                    mItem.height = height;
                }
                return true;
            }
        } else if (mItem.rotate == 90) {
            if (startSXX == x && startSXY == y) {
                // At 90 degrees the height axis points left on screen, so moveX drives it; the
                // local named width holds the new height.
                int width = (int) (mItem.height + moveX);
                if (width >= getMinHeight()) {
                    mItem.height = width;

                    intervalCenterY = mCenterY;
                    intervalCenterX = tempXX - mItem.height / 2f;
                }
                isM = true;
                return true;
            }
            // Local bottom midpoint (0, h/2) turned 90 degrees lands at (cx - h/2, cy).
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX - mItem.height / 2f)) * Math.abs(x - (mCenterX - mItem.height / 2f))
                    + Math.abs(y - (mCenterY)) * Math.abs(y - (mCenterY)));
            if (sqrtV <= 50) {
                startSXX = x;
                startSXY = y;
                int width = (int) (mItem.height + moveX);
                if (width >= getMinHeight()) {
                    // The fixed edge is cx + h/2, the opposite side from the handle.
                    tempXX = mCenterX + mItem.height / 2f;

                    intervalCenterY = mCenterY;
                    intervalCenterX = tempXX - mItem.height / 2f;
                }
                isM = false;
                return true;
            }
        } else if (mItem.rotate == 180) {
            if (startSXX == x && startSXY == y) {
                // At 180 degrees the handle faces up, so the height becomes height + moveY with
                // the lower edge tempYY fixed.
                int height = (int) (mItem.height + moveY);
                if (height >= getMinHeight()) {
                    mItem.height = height;

                    intervalCenterX = mCenterX;
                    intervalCenterY = tempYY - mItem.height / 2f;
                }
                isM = true;
                return true;
            }
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX)) * Math.abs(x - (mCenterX))
                    + Math.abs(y - (mCenterY - mItem.height / 2f)) * Math.abs(y - (mCenterY - mItem.height / 2f)));
            if (sqrtV <= 50) {
                startSXX = x;
                startSXY = y;
                int height = (int) (mItem.height + moveY);
                if (height >= getMinHeight()) {
                    // Fixed edge at cy + h/2, the side opposite the handle at cy - h/2.
                    tempYY = mCenterY + mItem.height / 2f;

                    intervalCenterX = mCenterX;
                    intervalCenterY = tempYY - mItem.height / 2f;

                }
                isM = false;
                return true;
            }
        } else if (mItem.rotate == 270) {

            if (startSXX == x && startSXY == y) {
                // At 270 degrees the handle faces right, so the height becomes height - moveX and
                // the left edge tempXX stays fixed.
                int width = (int) (mItem.height - moveX);
                if (width >= getMinHeight()) {
                   mItem.height = width;

                   intervalCenterY = mCenterY;
                   intervalCenterX = tempXX + mItem.height / 2f;
                }
                isM = true;
                return true;
            }

            // Local bottom midpoint (0, h/2) turned 270 degrees lands at (cx + h/2, cy).
            double sqrtV = Math.sqrt(Math.abs(x - (mCenterX + mItem.height / 2f)) * Math.abs(x - (mCenterX + mItem.height / 2f))
                    + Math.abs(y - (mCenterY)) * Math.abs(y - (mCenterY)));

            if (sqrtV <= 50) {
               startSXX = x;
               startSXY = y;
               int width = (int) (mItem.height - moveX);

                if (width >= getMinHeight()) {
                   tempXX = mCenterX - mItem.height / 2f;

                    intervalCenterY = mCenterY;
                    intervalCenterX = tempXX + mItem.height / 2f;
                }
                isM = false;
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the per-instance id, never the shared ITEMID, which may belong to a newer view.
     */
    @Override
    public String uuid() {
        // This creates the id lazily if none exists yet.
        if(mItemId == null){
            mItemId = creatItemeuuid();
        }
        return mItemId;
    }

    /**
     * 创建唯一的id
     */
    @Override
    public void createUUID() {
        // A random UUID plus the current time in milliseconds, joined by a hyphen, is stored both
        // statically and on this instance.
        ITEMID = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
        mItemId = ITEMID;
    }
    /**
     * Same format as createUUID but leaves ITEMID untouched.
     */
    private String creatItemeuuid(){
        return UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
    }
    /**
     * 拷贝
     */
    @Override
    public Item copy() {
        // Without an item there is nothing to copy and null is returned.
        if (null != (mItem)) {
            Item newItem = mItem.copyOne();
            // The copy is shifted 20 pixels right and down so it does not sit exactly on top of
            // the source.
            newItem.left += 20;
            newItem.top += 20;
            return newItem;
        }
        return null;
    }

    /**
     * Parses a JSON array of strings with Gson; null input gives null, and malformed JSON makes
     * Gson throw.
     */
    public List<String> convetToListStr(String body){
        if(body != null){
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the List<String> element type that erasure would
            // otherwise lose.
            return gson.fromJson(body, new TypeToken<List<String>>() {}.getType());
        }
        return null;
    }
    /**
     * Serialises the list as a JSON array with Gson.
     */
    public String convertToStr(List<String> datas){
        // Both null and empty lists return null rather than "[]".
        if(datas != null && datas.size() > 0){
            Gson gson = new Gson();
            return gson.toJson(datas);
        }
        return null;
    }
}
