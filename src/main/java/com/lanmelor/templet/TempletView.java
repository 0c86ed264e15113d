/*
 * Provides an Android View for editing and rendering a label template made of element views.
 * Elements come from a Templet's stored rows (setTemplet, setTempletFromNet) or from the add
 * methods, are kept in iItems in drawing order, and are drawn inside a white frame beside a ruler
 * whose size fixes the pixels-per-unit scale. Touch handling and toolbar calls change a shared
 * selection state: mSelectedView, mSelectItems and mMultiView. After most changes the code reports
 * lock state and the multi-view list to listeners and then invalidates. Add, copy and delete
 * record RevokeItem entries that revoke and recove move between two stacks. The save methods draw
 * the elements off screen, scale the image to the label's physical size, write it as a PNG and, in
 * some cases, reinsert the template through TempletDB.
 */
package com.lanmelor.templet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.core.Table;
import com.lanmelor.templet.core.TableDB;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.listener.OnLockedListener;
import com.lanmelor.templet.listener.OnMultiViewChangedListener;
import com.lanmelor.templet.util.DimenUtils;
import com.lanmelor.templet.util.TLog;
import com.lanmelor.templet.util.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.greendao.DaoException;

public class TempletView extends View {
    /**
     * Folder name placed after "/print" under the app files directory for saved label images;
     * preview writes under TEMP_PATH instead.
     */
    public static final String IMAGE_PATH = "/images";
    private static final String TAG = "TempletView";
    private static final String TEMP_PATH = "/temp";
    /**
     * Background image cached by drawBG, which decodes the template's background path only while
     * this is still null.
     */
    private Bitmap mBGBitmap;
    /**
     * When true, drawBG paints the colour overlay and background image even when the caller passes
     * false for drawing the background.
     */
    private boolean isFromShare;
    private Bitmap mE100ToumingBg;
    private Bitmap mE100HauseBG;
    private Paint mRulePaint;
    private Paint mRuleTextPaint;
    private Paint mFramePaint;
    private Paint mBGPaint;
    /**
     * Template being edited; onDraw returns at once while it is null, and onMeasure uses its label
     * proportions.
     */
    public Templet mTemplet;
    /**
     * View height, refreshed from getHeight in onMeasure and onWindowFocusChanged.
     */
    public int mHeight;
    private int mScreenW;
    private int mScreenH;
    /**
     * View width. drawRulerView derives the frame width from it, and the save paths fall back to
     * the screen width when it is still 0.
     */
    public int mWidth;
    /**
     * Pixel size of the label frame inside the view, and the coordinate space of every element. It
     * stays 0 until drawRulerView, the preview branch of onDraw or a save path computes it.
     */
    public float mFrameWidth = 0;
    public float mFrameHeight = 0;
    private Context mContext;
    /**
     * Text size, in pixels, for the ruler's end labels.
     */
    private int mDefaultTextSize = 20;
    /**
     * Vertical inset of the frame, subtracted from touch y before hit testing; its value 50
     * matches the 50-pixel inset that onDraw uses for the frame.
     */
    public int marginTop = 0;
    private int mStatueBarH = 0;
    private int actionBarH = 0;
    /**
     * Pixels per label unit, from frame width divided by label width. Example: view width 1080
     * gives a frame 1010 wide; with label width 50, unit is 20.2 and a label height of 30 gives a
     * frame 606 high.
     */
    public float unit;
    private OnLockedListener mLockListener;
    private OnMultiViewChangedListener onMultiViewChangedListener;
    /**
     * Switches onDraw to the preview branch, which has no ruler and clears selection highlighting.
     */
    private boolean isPreview = false;
    /**
     * When true, onDraw passes false for the frame background, so the colour overlay and image are
     * skipped unless isFromShare is set.
     */
    private boolean isPrint;
    /**
     * Multi-view elements being tracked for the multi-view listener; in single-selection mode most
     * paths clear it before adding, so it holds at most one element there.
     */
    private List<ItemView> mMultiView = new CopyOnWriteArrayList<>();
    /**
     * Every element in drawing order: later entries are drawn on top and are checked first by
     * single-selection hit testing. Copy-on-write lists let loops iterate one list while another,
     * or the same one, is changed without ConcurrentModificationException.
     */
    private List<ItemView> iItems = new CopyOnWriteArrayList<>();
    /**
     * Element that dragging and the single-selection zoom, rotate and copy act on.
     */
    private ItemView mSelectedView;
    private TempletDB mTempletDB;
    /**
     * Elements currently marked selected; in single-selection mode it holds at most the
     * mSelectedView.
     */
    private List<ItemView> mSelectItems = new CopyOnWriteArrayList<>();
    /**
     * Undo stack of add and delete records; the last entry is undone first.
     */
    private List<RevokeItem> mRevokeItems = new CopyOnWriteArrayList<>();
    /**
     * Redo stack, filled only by revoke and emptied only by recove.
     */
    private List<RevokeItem> mRecoveItems = new CopyOnWriteArrayList<>();
    private boolean isSingleSelection = true;
    /**
     * Read only by saveForYP1, where it skips one-dimensional barcode elements and switches
     * picture and table elements to their print state.
     */
    private boolean isNeedToPrint = false;
    /**
     * Vertical scroll offset supplied through setMY and added to touch y in scroll and click.
     */
    private float mSY;

    /**
     * Reads the screen size once; onMeasure and the fallback frame computation use it later.
     * initPaint must run here because every draw relies on the paints it creates.
     */
    public TempletView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        mScreenW = displayMetrics.widthPixels;
        mScreenH = displayMetrics.heightPixels;
        try {
            // getIdentifier returns 0 when the dimension is absent, so the height then stays 0;
            // the value 48 is used only when the lookup throws.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mStatueBarH = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            mStatueBarH = 48;
        }
        actionBarH = context.getResources().getDimensionPixelSize(R.dimen.y50);
        // Set to the same 50 pixels used as the frame inset in onDraw, so touch y minus marginTop
        // gives a frame-relative coordinate.
        marginTop = 50;
        initPaint();
    }

    /**
     * Unlike the other constructors, this one presets mWidth to the screen width, so frame sizing
     * has a width before any layout pass.
     */
    public TempletView(Context context) {
        this(context, null, 0);
        mWidth = mScreenW;
    }

    public TempletView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFromShare(boolean isFromShare) {
        this.isFromShare = isFromShare;
    }

    /**
     * Item views are built only for a stored template (non-null id) and replace any already in
     * iItems. Type codes map as in addItem, plus 10 frame and 11 pic; unknown types are
     * skipped. Afterwards the last item is selected, and in single-selection mode mMultiView holds
     * only the last multi-view item.
     */
    public void setTemplet(Templet t) {
        mTemplet = t;
        // Selection is reset before the rebuild. mMultiView is not cleared here; in
        // single-selection mode the loop below clears it as soon as it meets a multi-view element.
        iItems.clear();
        mSelectItems.clear();
        mSelectedView = null;
        // A template without an id, i.e. never stored, ends up with no elements at all.
        if (mTemplet.getId() != null) {
            List<ItemDB> list = mTemplet.getItemList();
            if (list != null && list.size() > 0) {
                Item v;
                for (ItemDB item : list) {
                    // This conversion reads relations through the greenDAO getters and falls back
                    // to plain fields when a getter throws.
                    v = covertItemDBtoItem(item);
                    if (v.type == 0) {
                        iItems.add(new TextItemView(mContext, this, v));
                    } else if (v.type == 1) {
                        iItems.add(new OneBarcodeItemView(mContext, this, v));
                    } else if (v.type == 2) {
                        iItems.add(new TwoBarcodeItemView(mContext, this, v));
                    } else if (v.type == 7) {
                        iItems.add(new LogoItemView(mContext, this, v));
                    } else if (v.type == 8) {
                        iItems.add(new TimeItemView(mContext, this, v));
                    } else if (v.type == 5) {
                        iItems.add(new ShapeItemView(mContext, this, v));
                    } else if (v.type == 6) {
                        iItems.add(new LineItemView(mContext, this, v));
                    } else if (v.type == 4) {
                        iItems.add(new TableItemView(mContext, this, v));
                    } else if (v.type == 11) {
                        iItems.add(new PicItemView(mContext, this, v));
                    } else if (v.type == 10) {
                        iItems.add(new FrameItemView(mContext, this, v));
                    } else if (v.type == 9) {
                        iItems.add(new SerialItemView(mContext, this, v));
                    }
                }
            }

            // Every element is deselected first. Multi-view elements are gathered, and in
            // single-selection mode the list is cleared before each add, so only the last
            // multi-view element remains.
            if (iItems != null && iItems.size() > 0) {
                for (ItemView itemView : iItems) {
                    itemView.setSelected(false);
                    if (itemView.isMultiView()) {
                        if (isSingleSelection) {
                            mMultiView.clear();
                        }
                        if (!mMultiView.contains(itemView)) {
                            mMultiView.add(itemView);
                        }
                    }
                }
                // The topmost (last drawn) element becomes the selection, so editing resumes on
                // it.
                ItemView lastView = iItems.get(iItems.size() - 1);
                lastView.setSelected(true);

                mSelectedView = lastView;
                mSelectItems.add(lastView);
            }
        }
        // Reports the lock state of the new selection and then the multi-view list to the
        // listeners before redrawing.
        setLocked();
        updateMultiView();
        invalidate();
    }

    /**
     * Works like setTemplet, with two differences. It reads the template's itemList field instead
     * of a DAO getter and needs no id. Its conversion reads only plain fields, so no greenDAO
     * relation lookup runs for these rows.
     */
    public void setTempletFromNet(Templet t) {
        mTemplet = t;
        iItems.clear();
        mSelectItems.clear();
        mSelectedView = null;
        // The field is read directly, so a null list simply leaves the view with no elements.
        List<ItemDB> list = mTemplet.itemList;
        TLog.e(TAG, "setTempletFromNet:" + t);
        if (list != null && list.size() > 0) {
            Item v;
            for (ItemDB item : list) {
                // This conversion never calls relation getters; each relation object is taken as
                // the row already holds it.
                v = covertItemDBtoItemFromNet(item);
                if (v.type == 0) {
                    iItems.add(new TextItemView(mContext, this, v));
                } else if (v.type == 1) {
                    iItems.add(new OneBarcodeItemView(mContext, this, v));
                } else if (v.type == 2) {
                    iItems.add(new TwoBarcodeItemView(mContext, this, v));
                } else if (v.type == 7) {
                    iItems.add(new LogoItemView(mContext, this, v));
                } else if (v.type == 8) {
                    iItems.add(new TimeItemView(mContext, this, v));
                } else if (v.type == 5) {
                    iItems.add(new ShapeItemView(mContext, this, v));
                } else if (v.type == 6) {
                    iItems.add(new LineItemView(mContext, this, v));
                } else if (v.type == 4) {
                    iItems.add(new TableItemView(mContext, this, v));
                } else if (v.type == 11) {
                    iItems.add(new PicItemView(mContext, this, v));
                } else if (v.type == 10) {
                    iItems.add(new FrameItemView(mContext, this, v));
                } else if (v.type == 9) {
                    iItems.add(new SerialItemView(mContext, this, v));
                }
            }

            if (iItems != null && iItems.size() > 0) {
                for (ItemView itemView : iItems) {
                    itemView.setSelected(false);
                    if (itemView.isMultiView()) {
                        if (isSingleSelection) {
                            mMultiView.clear();
                        }
                        if (!mMultiView.contains(itemView)) {
                            mMultiView.add(itemView);
                        }
                    }
                }
                ItemView lastView = iItems.get(iItems.size() - 1);
                lastView.setSelected(true);

                mSelectedView = lastView;
                mSelectItems.add(lastView);
            }
        }
        setLocked();
        updateMultiView();
        invalidate();
    }

    /**
     * Builds an editable Item from a stored row. Scalar columns, including id and templetId, are
     * copied first, and then each relation is fetched, with a fallback per relation.
     */
    private Item covertItemDBtoItem(ItemDB i) {
        Item item = new Item();
        item.left = i.getLeft();
        item.top = i.getTop();
        item.width = i.getWidth();
        item.height = i.getHeight();
        item.type = i.getType();
        item.rotate = i.getRotate();
        item.scale = i.getScale();
        item.lock = i.getLock();
        item.content = i.getContent();
        item.pic = i.getPic();
        item.needPrint = i.getNeedPrint();
        item.datas = i.getDatas();
        item.index = i.index;
        item.id = i.getId();
        item.templetId = i.getTempletId();
        // the relation getters throw DaoException when unavailable; fall back to the plain fields
        try {
            item.text = i.getText();
        } catch (DaoException e) {
            item.text = i.text;
        }
        try {
            item.time = i.getTime();
        } catch (DaoException e) {
            item.time = i.time;
        }
        try {
            item.serial = i.getSerial();
        } catch (DaoException e) {
            item.serial = i.serial;
        }
        try {
            item.shape = i.getShape();
        } catch (DaoException e) {
            item.shape = i.shape;
        }
        try {
            item.barcode = i.getBarcode();
        } catch (DaoException e) {
            item.barcode = i.barcode;
        }
        try {
            item.logo = i.getLogo();
        } catch (DaoException e) {
            item.logo = i.logo;
        }

        // Only type 4 elements carry a table. convertTableDBtoTable reads fields of what the
        // getter returns, so a type-4 row must have a table.
        if (item.type == 4) {
            item.table = convertTableDBtoTable(i.getTable());
        }

        return item;
    }

    /**
     * Same mapping as covertItemDBtoItem, except that id and templetId are not copied and every
     * relation comes from a plain field, so the result is not tied to stored row ids.
     */
    private Item covertItemDBtoItemFromNet(ItemDB i) {
        Item item = new Item();
        item.left = i.getLeft();
        item.top = i.getTop();
        item.width = i.getWidth();
        item.height = i.getHeight();
        item.type = i.getType();
        item.rotate = i.getRotate();
        item.scale = i.getScale();
        item.lock = i.getLock();
        item.content = i.getContent();
        item.pic = i.getPic();
        item.needPrint = i.getNeedPrint();
        item.datas = i.getDatas();
        item.index = i.index;
        item.text = i.text;
        item.time = i.time;
        item.serial = i.serial;
        item.shape = i.shape;
        item.barcode = i.barcode;
        item.logo = i.logo;
        if (item.type == 4) {
            item.table = convertTableDBtoTable(i.table);
        }
        return item;
    }

    private ItemDB covertItemtoItemDB(Item i) {
        ItemDB item = i.copyParam();
        item.setText(i.text);
        item.setTime(i.time);
        item.setSerial(i.serial);
        item.setShape(i.shape);
        item.setBarcode(i.barcode);
        item.setLogo(i.logo);
        if (item.type == 4) {
            item.setTable(convertTabletoTableDB(i.table));
        }
        return item;
    }

    /**
     * Rebuilds the table's row-by-column grid from the flat stored list in row-major order.
     * Example: 2 rows by 3 columns gives index = i*3 + j, so entries 0 to 2 fill row 0 and entries
     * 3 to 5 fill row 1. The list must hold at least row*cloum entries. An empty list leaves every
     * cell null.
     */
    private Table convertTableDBtoTable(TableDB tableDB) {
        Table t = new Table();
        t.row = tableDB.row;
        t.cloum = tableDB.cloum;
        t.single = tableDB.single;
        t.strokeWidth = tableDB.strokeWidth;
        t.tableItems = new TableItem[t.row][t.cloum];

        int index = 0;
        // The getter is called only for its effect of loading the list into the tableItems field,
        // which is read on the next line.
        if (tableDB.tableItems == null) {
            tableDB.getTableItems();
        }
        List<TableItem> tableItems = tableDB.tableItems;
        if (tableItems != null && tableItems.size() > 0) {
            for (int i = 0; i < t.row; i++) {
                for (int j = 0; j < t.cloum; j++) {
                    t.tableItems[i][j] = tableItems.get(index);
                    TLog.e(TAG, "tableItems.get(index):" + tableItems.get(index));
                    index++;
                }
            }
        }

        return t;
    }

    private TableDB convertTabletoTableDB(Table t) {
        TableDB tableDB = new TableDB();
        tableDB.setRow(t.row);
        tableDB.setCloum(t.cloum);
        tableDB.setSingle(t.single);
        tableDB.setStrokeWidth(t.strokeWidth);
        List<TableItem> tableItems = new CopyOnWriteArrayList<>();
        if (t.tableItems != null && t.tableItems.length > 0) {
            for (int i = 0; i < t.row; i++) {
                for (int j = 0; j < t.cloum; j++) {
                    tableItems.add(t.tableItems[i][j]);
                }
            }
        }
        tableDB.setTableItems(tableItems);
        return tableDB;
    }

    public void setTempletDB(TempletDB templetDB) {
        mTempletDB = templetDB;
    }


    /**
     * Ruler ticks use a 2-pixel grey stroke and share their colour with the ruler text. The frame
     * is filled white. mBGPaint gets its colour per draw in drawBG.
     */
    private void initPaint() {
        mRulePaint = new Paint();
        mRulePaint.setAntiAlias(true);
        mRulePaint.setTextSize(mDefaultTextSize);
        mRulePaint.setColor(Color.parseColor("#C2C2C2"));
        mRulePaint.setStrokeWidth(2);
        mRulePaint.setStyle(Paint.Style.STROKE);

        mRuleTextPaint = new Paint();
        mRuleTextPaint.setAntiAlias(true);
        mRuleTextPaint.setTextSize(mDefaultTextSize);
        mRuleTextPaint.setColor(Color.parseColor("#C2C2C2"));

        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL);
        mFramePaint.setColor(Color.WHITE);

        //特殊背景画笔
        mBGPaint = new Paint();
        mBGPaint.setAntiAlias(true);
        mBGPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Captures the laid-out size once the window has focus, when getWidth and getHeight hold real
     * values, and asks for another layout pass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mWidth = getWidth();
        mHeight = getHeight();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a template whose label width is non-zero, the width is forced to the screen width
        // and the height follows the label's proportions. Example: screen 1080 and label 60 by 40
        // is landscape, so h = 1080*40/60 = 720 and the view is measured at 760. A 40 by 60 label
        // gives 1620 with no extra 40.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTemplet != null && mTemplet.getLabelWidth() != 0) {
            if (mTemplet.getLabelHeight() >= mTemplet.getLabelWidth()) {
                int h = (int) (mScreenW * mTemplet.getLabelHeight() / mTemplet.getLabelWidth());
                setMeasuredDimension(mScreenW, h);
            } else {
                int h = (int) (mScreenW * mTemplet.getLabelHeight() / mTemplet.getLabelWidth());
                setMeasuredDimension(mScreenW, h + 40);
            }
        }
        // getWidth and getHeight return the size from the last layout, not the dimension just
        // measured above.
        mWidth = getWidth();
        mHeight = getHeight();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTemplet == null) {
            return;
        }
        // Clears the canvas to transparent and then fills it with the grey workspace colour behind
        // the frame.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawColor(Color.parseColor("#E8E9EB"));
        if (isPreview) {
            // The preview frame is sized once, from the screen width minus the 50-pixel left inset
            // and 20-pixel right margin, and kept until these fields are reset to 0.
            if (mFrameWidth == 0 || mFrameHeight == 0) {
                mFrameWidth = mScreenW - 20 - 50;
                unit = mFrameWidth / mTemplet.labelWidth;
                mFrameHeight = mTemplet.labelHeight * unit;
            }

            int marginLeft = 50;
            // The frame sits 50 pixels in from the left and top. Element coordinates are relative
            // to the frame's top-left, hence the translate before drawing.
            RectF rectf = new RectF(marginLeft, marginLeft, marginLeft + mFrameWidth, marginLeft + mFrameHeight);
            onDrawFrame(canvas, rectf, !isPrint);
            canvas.save();
            canvas.translate(marginLeft, marginLeft);
            for (ItemView v : iItems) {
                // Clearing the selection flag on every element hides selection outlines in the
                // preview; this changes their state, not only the drawing.
                v.setSelected(false);
                v.onDraw(canvas);
            }
            canvas.restore();
        } else {
            // Must run before the frame rectangle is built, because it recomputes mFrameWidth,
            // unit and mFrameHeight from the current mWidth on every draw.
            drawRulerView(canvas, (int) mTemplet.labelWidth, (int) mTemplet.labelHeight);
            int marginLeft = 50;
            RectF rectf = new RectF(marginLeft, marginLeft, marginLeft + mFrameWidth, marginLeft + mFrameHeight);
            onDrawFrame(canvas, rectf, !isPrint);
            canvas.save();
            canvas.translate(marginLeft, marginLeft);
            for (ItemView v : iItems) {
                v.onDraw(canvas);
            }
            canvas.restore();
        }
    }

    public void setNeedToPrint(boolean needToPrint) {
        isNeedToPrint = needToPrint;
    }

    /**
     * rt and cb are the label width and height truncated to whole units. One tick is drawn per
     * unit along the top and left edges, and every fifth tick is longer (from 20 rather than 30 up
     * to 45). Example: rt = 50 gives ticks 0 to 50, long ones at 0, 5, ..., 50.
     */
    private void drawRulerView(Canvas canvas, int rt, int cb) {
        mFrameWidth = mWidth - 50 - 20;
        unit = mFrameWidth / rt;
        mFrameHeight = cb * unit;

        mRuleTextPaint.setTextSize(mDefaultTextSize);
        for (int i = 0; i <= rt; i++) {
            if (i % 5 == 0) {
                canvas.drawLine(50 + i * unit, 45, 50 + i * unit, 20, mRulePaint);
            } else {
                canvas.drawLine(50 + i * unit, 45, 50 + i * unit, 30, mRulePaint);
            }
        }

        // The loop draws text only when i equals rt, so the top ruler shows just the end value,
        // shifted 10 pixels left (5 when the value is 0) so it sits over its tick.
        for (int i = 0; i <= rt; i++) {
            if (i == rt) {
                if (i == 0) {
                    canvas.drawText("" + i, 50 + i * unit - 5, 20, mRuleTextPaint);
                } else {
                    canvas.drawText("" + i, 50 + i * unit - 10, 20, mRuleTextPaint);
                }
            }
        }

        for (int i = 0; i <= cb; i++) {
            if (i % 5 == 0) {
                canvas.drawLine(20, 50 + i * unit, 45, 50 + i * unit, mRulePaint);
            } else {
                canvas.drawLine(30, 50 + i * unit, 45, 50 + i * unit, mRulePaint);
            }
        }

        // As on the top ruler, only the end value is printed; the canvas is rotated -90 degrees
        // around a point beside that tick so the text runs along the vertical ruler, and then
        // restored.
        for (int i = 0; i <= cb; i++) {
            if (i == cb) {
                canvas.save();
                canvas.rotate(-90f, 30, 50 + i * unit - 5);
                if (i == 0) {
                    canvas.drawText("" + i, 20, 50 + i * unit - 15, mRuleTextPaint);
                } else {
                    canvas.drawText("" + i, 15, 50 + i * unit - 15, mRuleTextPaint);
                }
                canvas.restore();
            }
        }
    }

    /**
     * Draws the white frame with 5-pixel rounded corners, then any colour overlay and background
     * image on top; hasBg decides whether those layers are drawn.
     */
    public void onDrawFrame(Canvas canvas, RectF rectf, boolean hasBg) {
        mFramePaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectf, 5, 5, mFramePaint);
        drawBG(canvas, rectf, hasBg);
    }

    private void drawBG(Canvas canvas, RectF rectf, boolean isDrawBG) {
        // Background layers are skipped only when both the caller passes false and the view is not
        // in share mode.
        if (!isDrawBG && !isFromShare) {
            return;
        }

        // colour overlay for E100a/E200 templates
        if (("E100a".equals(mTemplet.getDeviceName()) || "E200".equals(mTemplet.getDeviceName())) && mTemplet.getOnBackgroud() && mTemplet.getColorValue() != -1) {
            // Colour codes 0 to 6 each pick a fixed fill that covers the whole frame; -1 is
            // filtered out above and any other code draws nothing. Only the two device names
            // listed above with getOnBackgroud true get this overlay.
            if (mTemplet.getColorValue() == 0) {
                mBGPaint.setColor(Color.parseColor("#FFDA44"));
                canvas.drawRoundRect(rectf, 5, 5, mBGPaint);
            } else if (mTemplet.getColorValue() == 1) {
                mBGPaint.setColor(Color.parseColor("#007DFF"));
                canvas.drawRoundRect(rectf, 5, 5, mBGPaint);
            } else if (mTemplet.getColorValue() == 2) {
                mBGPaint.setColor(Color.parseColor("#00B642"));
                canvas.drawRoundRect(rectf, 5, 5, mBGPaint);
            } else if (mTemplet.getColorValue() == 3) {
                mBGPaint.setColor(Color.parseColor("#E8E8E8"));
                canvas.drawRoundRect(rectf, 5, 5, mBGPaint);
            } else if (mTemplet.getColorValue() == 4) {
                mBGPaint.setColor(Color.parseColor("#FF0000"));
                canvas.drawRoundRect(rectf, 5, 5, mBGPaint);
            } else if (mTemplet.getColorValue() == 5) {
                mBGPaint.setColor(Color.parseColor("#9100C9"));
                canvas.drawRoundRect(rectf, 5, 5, mBGPaint);
            } else if (mTemplet.getColorValue() == 6) {
                mBGPaint.setColor(Color.parseColor("#00FF00"));
                canvas.drawRoundRect(rectf, 5, 5, mBGPaint);
            }
        }

        // The image is decoded on first use and cached in mBGBitmap. A null source rectangle
        // stretches the whole bitmap over the frame, drawn above the colour overlay.
        if (mTemplet.getBackgroundPath() != null) {
            if (mBGBitmap == null) {
                mBGBitmap = BitmapFactory.decodeFile(mTemplet.getBackgroundPath());
            }
            if (mBGBitmap != null) {
                RectF rect = new RectF(rectf.left, rectf.top, rectf.right, rectf.bottom);
                canvas.drawBitmap(mBGBitmap, null, rect, mBGPaint);
            }
        }
    }

    /**
     * Drags the selected element. It returns false only when nothing is selected, e1 is null or
     * the element is locked, so a refused translate still returns true. The down event's position
     * is converted to frame coordinates (minus the 50-pixel inset, plus scroll, minus marginTop),
     * and x and y are the scroll distances handed to translate.
     */
    public boolean scroll(MotionEvent e1, MotionEvent e2, float x, float y) {
        if (mSelectedView == null || e1 == null) {
            return false;
        }
        if (mSelectedView.mItem.lock) {
            return false;
        }
        float curX = e1.getX();
        float curY = e1.getY() - marginTop + mSY;
        boolean isSucess = mSelectedView.translate(curX - 50, curY, x, y);
        if (isSucess) {
            invalidate();
        }
        return true;
    }

    /**
     * Handles only ACTION_DOWN; any other action returns false with no change. It returns true
     * only when an element became selected, so deselecting one in multi-selection mode returns
     * false.
     */
    public boolean click(MotionEvent event) {
        int action = event.getAction();
        boolean selected = false;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                // The scroll offset maps the touch into content coordinates. Example: a touch at
                // (150, 300) with mSY 100 is tested at (100, 350) in frame space after the
                // 50-pixel inset and the marginTop of 50 are removed.
                float downY = event.getY() + mSY;
                // Single-selection mode drops the old selection and scans from the last element to
                // the first, so the topmost element under the finger wins.
                if (isSingleSelection) {
                    mSelectItems.clear();
                    if (mSelectedView != null) {
                        mSelectedView.setSelected(false);
                    }
                    mSelectedView = null;
                    for (int i = iItems.size() - 1; i >= 0; i--) {
                        ItemView itemView = iItems.get(i);
                        if (itemView.canSelected(downX - 50, downY - marginTop)) {//点击范围
                            itemView.setSelected(true);
                            itemView.click(downX - 50, downY - marginTop);
                            mSelectedView = itemView;
                            // In single-selection mode the multi-view list is reduced to the newly
                            // selected element when that element is multi-view.
                            if (mSelectedView.isMultiView()) {
                                if (isSingleSelection) {
                                    mMultiView.clear();
                                }
                                if (!mMultiView.contains(mSelectedView)) {
                                    mMultiView.add(mSelectedView);
                                }
                            }
                            mSelectItems.add(mSelectedView);
                            selected = true;
                            break;
                        }
                    }
                } else {
                    // Multi-selection mode scans from the first element and toggles only the first
                    // one hit.
                    for (ItemView itemView : iItems) {
                        if (itemView.canSelected(downX - 50, downY - marginTop)) {//点击范围
                            if (!itemView.getSelected()) {
                                itemView.setSelected(true);
                                itemView.click(downX - 50, downY - marginTop);
                                mSelectedView = itemView;
                                if (mSelectedView.isMultiView()) {
                                    if (!mMultiView.contains(mSelectedView)) {
                                        mMultiView.add(mSelectedView);
                                    }
                                }
                                if (!mSelectItems.contains(mSelectedView)) {
                                    mSelectItems.add(mSelectedView);
                                }
                                selected = true;
                            } else {
                                itemView.setSelected(false);
                                mSelectItems.remove(itemView);
                                itemView.click(downX - 50, downY - marginTop);
                                if (itemView.isMultiView()) {
                                    if (mMultiView.contains(itemView)) {
                                        mMultiView.remove(itemView);
                                    }
                                }
                                if (mMultiView.size() > 0) {
                                    mSelectedView = mMultiView.get(mMultiView.size() -1);
                                }

                            }
                            break;
                        }
                    }
                }
                updateMultiView();
                setLocked();
                invalidate();
                break;
        }
        return selected;
    }

    /**
     * Reports whether a touch lands on any element, taking the scroll offset as a parameter. The
     * touch must first fall within the frame bounds: x in [50, 50 + mFrameWidth] and y in
     * [marginTop, marginTop + mFrameHeight]. The empty branch stands for inside the frame.
     */
    public boolean canClick(MotionEvent e1, float sy) {
        float downX = e1.getX();
        float downY = e1.getY() + sy;
        if (downX >= 50 && downX <= 50 + mFrameWidth) {
            if (downY >= marginTop && downY <= marginTop + mFrameHeight) {
            } else {
                return false;
            }
        } else {
            return false;
        }
        boolean canSelected = false;
        for (ItemView itemView : iItems) {
            if (itemView.canSelected(downX - 50, downY - marginTop)) {//点击范围
                canSelected = true;
                break;
            }
        }
        return canSelected;
    }


    public boolean canMove() {
        if (mSelectedView == null) {
            return false;
        } else {
            return true;
        }
    }

    public ItemView getSelectedView() {
        if (mSelectedView == null) {
            return null;
        } else {
            return mSelectedView;
        }
    }

    /**
     * Clears the selected flag and list only; mSelectedView and mMultiView keep their values, so
     * scroll still moves the previously selected element.
     */
    public void unSelecte() {
        if (mSelectItems != null && mSelectItems.size() > 0) {
            for (ItemView itemView : mSelectItems) {
                itemView.setSelected(false);
            }
            mSelectItems.clear();
        }
        invalidate();
    }

    /**
     * In single-selection mode only mSelectedView is scaled; otherwise every selected element is,
     * whatever its lock flag. zoomOut and rotate below follow the same pattern.
     */
    public void zoomIn() {
        if (isSingleSelection) {
            if (mSelectedView != null) {
                mSelectedView.zoomIn();
            }
        } else {
            if (mSelectItems != null && mSelectItems.size() > 0) {
                for (ItemView itemView : mSelectItems) {
                    itemView.zoomIn();
                }
            }
        }
        invalidate();
    }

    public void zoomOut() {
        if (isSingleSelection) {
            if (mSelectedView != null) {
                mSelectedView.zoomOut();
            }
        } else {
            if (mSelectItems != null && mSelectItems.size() > 0) {
                for (ItemView itemView : mSelectItems) {
                    itemView.zoomOut();
                }
            }
        }
        invalidate();
    }

    public void rotate() {
        if (isSingleSelection) {
            if (mSelectedView != null) {
                mSelectedView.rotate();
            }
        } else {
            if (mSelectItems != null && mSelectItems.size() > 0) {
                for (ItemView itemView : mSelectItems) {
                    itemView.rotate();
                }
            }
        }
        invalidate();
    }

    /**
     * Adds a new default element of the given type code and selects it. Codes: 0 text, 1
     * one-dimensional barcode, 2 two-dimensional barcode, 4 table, 5 shape, 6 line, 7 logo, 8
     * time, 9 serial. Any other code adds nothing, but the selection list is still cleared and the
     * listeners are still called.
     */
    public void addItem(int type) {
        // iItems is created at declaration, so this only matters if it is ever set to null.
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        mSelectItems.clear();
        if (type == 0) {
            for (ItemView itemView : iItems) {
                itemView.setSelected(false);
            }
            v = new TextItemView(mContext, this);
        } else if (type == 1) {
            for (ItemView itemView : iItems) {
                itemView.setSelected(false);
            }
            v = new OneBarcodeItemView(mContext, this);
        } else if (type == 2) {
            for (ItemView itemView : iItems) {
                itemView.setSelected(false);
            }
            v = new TwoBarcodeItemView(mContext, this);
        } else if (type == 4) {
            for (ItemView itemView : iItems) {
                itemView.setSelected(false);
            }
            v = new TableItemView(mContext, this);
        } else if (type == 5) {
            for (ItemView itemView : iItems) {
                itemView.setSelected(false);
            }
            v = new ShapeItemView(mContext, this);
        } else if (type == 6) {
            for (ItemView itemView : iItems) {
                itemView.setSelected(false);
            }
            v = new LineItemView(mContext, this);
        } else if (type == 7) {
            for (ItemView itemView : iItems) {
                itemView.setSelected(false);
            }
            v = new LogoItemView(mContext, this);
        } else if (type == 8) {
            for (ItemView itemView : iItems) {
                itemView.setSelected(false);
            }
            v = new TimeItemView(mContext, this);
        } else if (type == 9) {
            for (ItemView itemView : iItems) {
                itemView.setSelected(false);
            }
            v = new SerialItemView(mContext, this);
        }
        // The new element goes last, so it is drawn on top, and it gets its own undo record
        // holding the view itself.
        if (v != null) {
            iItems.add(v);
            mSelectedView = v;
            if (mSelectedView.isMultiView()) {
                if (isSingleSelection) {
                    mMultiView.clear();
                }
                if (!mMultiView.contains(mSelectedView)) {
                    mMultiView.add(mSelectedView);
                }
            }
            item.listItems.add(v);

            mSelectItems.add(mSelectedView);
            mRevokeItems.add(item);
        }
        updateMultiView();
        setLocked();
        invalidate();
    }

    /**
     * Unlike addItem, this and the following add methods neither update mMultiView nor call
     * updateMultiView; they only deselect everything, append, select the new element, record an
     * undo step and report the lock state.
     */
    public void addLogoItem(String resName, boolean isAssets) {
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        v = new LogoItemView(mContext, this, resName, isAssets);
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        for (ItemView itemView : iItems) {
            itemView.setSelected(false);
        }
        mSelectItems.clear();
        iItems.add(v);
        mSelectedView = v;
        mSelectItems.add(mSelectedView);
        item.listItems.add(v);
        mRevokeItems.add(item);
        setLocked();
        invalidate();
    }

    public void addLogoItemFromNetwork(String name, String path, boolean isDemoVal) {
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        v = new LogoItemView(mContext, this, name, path, isDemoVal);
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        for (ItemView itemView : iItems) {
            itemView.setSelected(false);
        }
        mSelectItems.clear();
        iItems.add(v);
        mSelectedView = v;
        mSelectItems.add(mSelectedView);
        item.listItems.add(v);
        mRevokeItems.add(item);
        setLocked();
        invalidate();
    }

    public void addFrameItem(String resName, boolean isAssets) {
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        v = new FrameItemView(mContext, this, resName, isAssets);
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        for (ItemView itemView : iItems) {
            itemView.setSelected(false);
        }
        mSelectItems.clear();
        iItems.add(v);
        mSelectedView = v;
        mSelectItems.add(mSelectedView);
        item.listItems.add(v);
        mRevokeItems.add(item);
        setLocked();
        invalidate();
    }

    public void addPicItem(String resName, boolean isAssets) {
        // A null name adds nothing and records no undo step.
        if (resName == null) {
            return;
        }
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        v = new PicItemView(mContext, this, resName, false);
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        for (ItemView itemView : iItems) {
            itemView.setSelected(false);
        }
        mSelectItems.clear();
        iItems.add(v);
        mSelectedView = v;
        mSelectItems.add(mSelectedView);
        item.listItems.add(v);
        mRevokeItems.add(item);
        setLocked();
        invalidate();
    }

    /**
     * 添加二维码
     */
    public void addTwoCodeItem(String content) {
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        v = new TwoBarcodeItemView(mContext, this);
        v.mItem.content = content;
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        for (ItemView itemView : iItems) {
            itemView.setSelected(false);
        }
        mSelectItems.clear();
        iItems.add(v);
        mSelectedView = v;
        mSelectItems.add(mSelectedView);
        item.listItems.add(v);
        mRevokeItems.add(item);
        setLocked();
        invalidate();
    }

    /**
     * Adds the element to mMultiView directly, without clearing it in single-selection mode or
     * checking for duplicates. The multi-view listener is not called here, so it sees the change
     * only on the next updateMultiView.
     */
    public void addTwoCodeItemFromDatas(String content) {
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        v = new TwoBarcodeItemView(mContext, this, content);
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        for (ItemView itemView : iItems) {
            itemView.setSelected(false);
        }
        mSelectItems.clear();
        iItems.add(v);
        mSelectedView = v;
        mMultiView.add(v);
        mSelectItems.add(mSelectedView);
        item.listItems.add(v);
        mRevokeItems.add(item);
        setLocked();
        invalidate();
    }

    /**
     * 添加条形码
     */
    public void addOneCodeItem(String content) {
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        v = new OneBarcodeItemView(mContext, this);
        v.mItem.content = content;
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        for (ItemView itemView : iItems) {
            itemView.setSelected(false);
        }
        mSelectItems.clear();
        iItems.add(v);
        mSelectedView = v;
        mSelectItems.add(mSelectedView);
        item.listItems.add(v);
        mRevokeItems.add(item);
        setLocked();
        invalidate();
    }

    /**
     * The code type is passed to the constructor and then written to the barcode relation as well;
     * the element joins mMultiView the same way as in addTwoCodeItemFromDatas.
     */
    public void addOneCodeItemFromDatas(String content, int codeType) {
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        v = new OneBarcodeItemView(mContext, this, content, codeType);
        v.mItem.barcode.codeType = codeType;
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        for (ItemView itemView : iItems) {
            itemView.setSelected(false);
        }
        mSelectItems.clear();
        iItems.add(v);
        mSelectedView = v;
        mSelectItems.add(mSelectedView);
        mMultiView.add(v);
        item.listItems.add(v);
        mRevokeItems.add(item);
        setLocked();
        invalidate();
    }

    public void addTextItem(String content) {
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        v = new TextItemView(mContext, this);
        v.mItem.content = content;
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        for (ItemView itemView : iItems) {
            itemView.setSelected(false);
        }
        mSelectItems.clear();
        iItems.add(v);
        mSelectedView = v;
        mSelectItems.add(mSelectedView);
        item.listItems.add(v);
        mRevokeItems.add(item);
        setLocked();
        invalidate();
    }

    /**
     * @param index:   item index
     */
    public void addTextItemFromDatas(int index, String content) {
        if (iItems == null) {
            iItems = new CopyOnWriteArrayList<>();
        }
        ItemView v = null;
        v = new TextItemView(mContext, this, index, content);
        RevokeItem item = new RevokeItem(RevokeItem.ADD);
        for (ItemView itemView : iItems) {
            itemView.setSelected(false);
        }
        mSelectItems.clear();
        iItems.add(v);
        mSelectedView = v;
        mMultiView.add(v);
        mSelectItems.add(mSelectedView);
        item.listItems.add(v);
        mRevokeItems.add(item);
        setLocked();
        invalidate();
    }

    /**
     * Deletes the current selection and records it as one undo step. In single-selection mode the
     * deleted element must still be in iItems, or nothing changes apart from the listener calls at
     * the end.
     */
    public void deleteItem() {
        RevokeItem item = new RevokeItem(RevokeItem.DELETE);
        if (isSingleSelection) {
            if (iItems == null || mSelectedView == null) {
                return;
            }
            if (iItems.size() > 0) {
                if (iItems.contains(mSelectedView)) {
                    mSelectedView.setSelected(false);
                    iItems.remove(mSelectedView);
                    // The whole multi-view list is emptied, not just the deleted element, since in
                    // single-selection mode it tracks only the selection.
                    mMultiView.clear();
                    item.listItems.add(mSelectedView);
                    // The record keeps the view object itself, so revoke can put back the same
                    // instance with its state.
                    mRevokeItems.add(item);
                    mSelectItems.clear();

                    // The topmost remaining element takes over the selection; with no elements
                    // left, mSelectedView keeps pointing at the removed one.
                    if(iItems.size()>0){
                        mSelectedView = iItems.get(iItems.size()-1);
                        mSelectedView.setSelected(true);
                        mSelectItems.add(mSelectedView);
                    }
                }
            }
        } else {
            if (iItems == null) {
                return;
            }
            if (mSelectItems == null) {
                return;
            }
            // Every selected element is removed together under one record, so a single revoke
            // restores them all; mSelectedView is not reassigned in this branch.
            for (ItemView tview : mSelectItems) {
                tview.setSelected(false);
                iItems.remove(tview);
                if (mMultiView.contains(tview)) {
                    mMultiView.remove(tview);
                }
                item.listItems.add(tview);
            }
            if (item.listItems.size() > 0) {
                mRevokeItems.add(item);
            }
            mSelectItems.clear();
        }
        setLocked();
        updateMultiView();
        invalidate();
    }

    /**
     * The selection is converted before isSingleSelection changes, so the single branch works on a
     * list built in multi-selection mode. Entering single mode keeps the last selected element (or
     * selects the topmost when none is selected) and clears the flag on the rest.
     */
    public void setSingleSelection(boolean isSingle) {
        if (isSingle) {
            if (mSelectItems.size() > 0) {
                mSelectedView = mSelectItems.get(mSelectItems.size() - 1);
                mSelectItems.clear();
                mSelectItems.add(mSelectedView);
                for (ItemView itemView : iItems) {
                    if (itemView != mSelectedView) {
                        itemView.setSelected(false);
                    }
                }
            } else {
                if(iItems.size()>0){
                    mSelectedView = iItems.get(iItems.size()-1);
                    mSelectedView.setSelected(true);
                    mSelectItems.add(mSelectedView);
                }
            }

            if (mSelectedView != null) {
                // The multi-view list is made to match the kept selection: only that element when
                // it is multi-view; otherwise a list of more than one entry is replaced by the
                // selection.
                if (mSelectedView.isMultiView()) {
                    mMultiView.clear();
                    mMultiView.add(mSelectedView);
                } else {
                    if (mMultiView.size() > 1) {
                        ItemView itemView = mMultiView.get(mMultiView.size() - 1);
                        mMultiView.clear();
                        mMultiView.add(mSelectedView);
                    }
                }
            }
        } else {
            // Entering multi-selection mode starts the list from the current single selection.
            mSelectItems.clear();
            if (mSelectedView != null) {
                mSelectItems.add(mSelectedView);
            }
        }
        isSingleSelection = isSingle;
        setLocked();
        invalidate();
    }

    /**
     * Undoes the newest record and moves it to the redo stack with its operation flipped, so
     * recove can run the same logic back. Example: adding text t pushes ADD{t}; revoke removes t
     * and stores DELETE{t} for redo; recove adds t back and pushes ADD{t} again. Restored elements
     * go to the end of iItems, on top, not to their old place.
     */
    public void revoke() {
        if (mRevokeItems == null || mRevokeItems.size() <= 0) {
            return;
        }
        RevokeItem revokeItem = mRevokeItems.remove(mRevokeItems.size() - 1);
        List<ItemView> list = revokeItem.listItems;
        if (revokeItem.operate == RevokeItem.ADD && list.size() > 0) {
            for (ItemView itemView : list) {
                // The contains checks skip views already removed, or already present, so repeated
                // records do not duplicate or fail.
                if (list != null && iItems.contains(itemView)) {
                    if (itemView.isMultiView()) {
                        if (isSingleSelection) {
                            mMultiView.clear();
                        }
                        if (mMultiView.contains(itemView)) {
                            mMultiView.remove(itemView);
                        }
                    }
                    iItems.remove(itemView);
                    mSelectItems.remove(itemView);
                }
            }
            revokeItem.operate = RevokeItem.DELETE;
        } else if (revokeItem.operate == RevokeItem.DELETE && list.size() > 0) {
            for (ItemView itemView : list) {
                if (list != null && !iItems.contains(itemView)) {
                    if (itemView.isMultiView()) {
                        if (isSingleSelection) {
                            mMultiView.clear();
                        }
                        if (!mMultiView.contains(itemView)) {
                            mMultiView.add(itemView);
                        }
                    }
                    iItems.add(itemView);
                }
            }
            revokeItem.operate = RevokeItem.ADD;
        }
        mRecoveItems.add(revokeItem);
        // In single-selection mode the topmost element becomes the selection afterwards, whichever
        // element the step touched.
        if (isSingleSelection) {
            if (mSelectedView != null) {
                mSelectedView.setSelected(false);
            }
            mSelectItems.clear();
            if(iItems.size()>0){
                mSelectedView = iItems.get(iItems.size()-1);
                mSelectedView.setSelected(true);
                mSelectItems.add(mSelectedView);
            }
        }
        updateMultiView();
        setLocked();
        invalidate();
    }

    /**
     * Redoes the newest undone record, using the same flip-and-move logic as revoke with the two
     * stacks swapped.
     */
    public void recove() {
        if (mRecoveItems == null || mRecoveItems.size() <= 0) {
            return;
        }
        RevokeItem revokeItem = mRecoveItems.remove(mRecoveItems.size() - 1);
        List<ItemView> list = revokeItem.listItems;
        if (revokeItem.operate == RevokeItem.ADD && list.size() > 0) {
            for (ItemView itemView : list) {
                if (list != null && iItems.contains(itemView)) {
                    if (itemView.isMultiView()) {
                        if (isSingleSelection) {
                            mMultiView.clear();
                        }
                        if (mMultiView.contains(itemView)) {
                            mMultiView.remove(itemView);
                        }
                    }
                    iItems.remove(itemView);
                    mSelectItems.remove(itemView);
                }
            }
            revokeItem.operate = RevokeItem.DELETE;
        } else if (revokeItem.operate == RevokeItem.DELETE && list.size() > 0) {
            for (ItemView itemView : list) {
                if (list != null && !iItems.contains(itemView)) {
                    if (itemView.isMultiView()) {
                        if (isSingleSelection) {
                            mMultiView.clear();
                        }
                        if (!mMultiView.contains(itemView)) {
                            mMultiView.add(itemView);
                        }
                    }
                    iItems.add(itemView);
                }
            }
            revokeItem.operate = RevokeItem.ADD;
        }
        mRevokeItems.add(revokeItem);
        if (isSingleSelection) {
            if (mSelectedView != null) {
                mSelectedView.setSelected(false);
            }
            mSelectItems.clear();
            if(iItems.size()>0){
                mSelectedView = iItems.get(iItems.size()-1);
                mSelectedView.setSelected(true);
                mSelectItems.add(mSelectedView);
            }
        }
        updateMultiView();
        setLocked();
        invalidate();
    }

    public boolean isSingleSelection() {
        return isSingleSelection;
    }

    /**
     * Duplicates elements through ItemView.copy and the same type-to-view mapping as setTemplet.
     * Each copy is appended on top and gets its own ADD record, so undoing a multi-element copy
     * takes one revoke per copy.
     */
    public void copy() {
        ItemView copyItemView = null;
        if (isSingleSelection) {
            if (mSelectedView != null) {
                Item copyItem = mSelectedView.copy();
                if (copyItem.type == 0) {
                    copyItemView = new TextItemView(mContext, this, copyItem);
                } else if (copyItem.type == 7) {
                    copyItemView = new LogoItemView(mContext, this, copyItem);
                } else if (copyItem.type == 1) {
                    copyItemView = new OneBarcodeItemView(mContext, this, copyItem);
                } else if (copyItem.type == 2) {
                    copyItemView = new TwoBarcodeItemView(mContext, this, copyItem);
                } else if (copyItem.type == 8) {
                    copyItemView = new TimeItemView(mContext, this, copyItem);
                } else if (copyItem.type == 9) {
                    copyItemView = new SerialItemView(mContext, this, copyItem);
                } else if (copyItem.type == 4) {
                    copyItemView = new TableItemView(mContext, this, copyItem);
                } else if (copyItem.type == 5) {
                    copyItemView = new ShapeItemView(mContext, this, copyItem);
                } else if (copyItem.type == 11) {
                    copyItemView = new PicItemView(mContext, this, copyItem);
                } else if (copyItem.type == 10) {
                    copyItemView = new FrameItemView(mContext, this, copyItem);
                } else if (copyItem.type == 6) {
                    copyItemView = new LineItemView(mContext, this, copyItem);
                }
                for (ItemView itemView : iItems) {
                    itemView.setSelected(false);
                }
                iItems.add(copyItemView);
                mSelectedView = copyItemView;
                RevokeItem item = new RevokeItem(RevokeItem.ADD);
                item.listItems.add(copyItemView);
                mRevokeItems.add(item);
                mSelectItems.clear();
                mSelectItems.add(mSelectedView);
                setLocked();
            }
        } else {
            // The copy-on-write iterator walks a snapshot, so copies appended to mSelectItems
            // during the loop are not copied again. The originals stay in the list but lose their
            // selected flag in the inner loop, and mSelectedView is left unchanged.
            if (mSelectItems != null && mSelectItems.size() > 0) {
                for (ItemView itemView : mSelectItems) {
                    copyItemView = null;
                    Item copyItem = itemView.copy();
                    if (copyItem.type == 0) {
                        copyItemView = new TextItemView(mContext, this, copyItem);
                    } else if (copyItem.type == 7) {
                        copyItemView = new LogoItemView(mContext, this, copyItem);
                    } else if (copyItem.type == 1) {
                        copyItemView = new OneBarcodeItemView(mContext, this, copyItem);
                    } else if (copyItem.type == 2) {
                        copyItemView = new TwoBarcodeItemView(mContext, this, copyItem);
                    } else if (copyItem.type == 8) {
                        copyItemView = new TimeItemView(mContext, this, copyItem);
                    } else if (copyItem.type == 9) {
                        copyItemView = new SerialItemView(mContext, this, copyItem);
                    } else if (copyItem.type == 4) {
                        copyItemView = new TableItemView(mContext, this, copyItem);
                    } else if (copyItem.type == 5) {
                        copyItemView = new ShapeItemView(mContext, this, copyItem);
                    } else if (copyItem.type == 11) {
                        copyItemView = new PicItemView(mContext, this, copyItem);
                    } else if (copyItem.type == 10) {
                        copyItemView = new FrameItemView(mContext, this, copyItem);
                    } else if (copyItem.type == 6) {
                        copyItemView = new LineItemView(mContext, this, copyItem);
                    }
                    for (ItemView itemViewt : iItems) {
                        itemViewt.setSelected(false);
                    }
                    iItems.add(copyItemView);
                    RevokeItem item = new RevokeItem(RevokeItem.ADD);
                    item.listItems.add(copyItemView);
                    mRevokeItems.add(item);
                    mSelectItems.add(copyItemView);
                }
                setLocked();
            }
        }
        invalidate();
    }

    /**
     * Renders the label at frame size, scales it to the label's physical size, and stores both the
     * PNG and the template with its elements. The element and template ids are cleared before
     * insertTemplet so new rows are written, and the method returns the template id left after the
     * insert. Any exception is logged and swallowed, and the id is returned anyway.
     */
    public Long save(int saveType, boolean showToast) {
        try {
            Bitmap bitmap = Bitmap.createBitmap((int) mFrameWidth,
                    (int) mFrameHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            {
                RectF rectf = new RectF(0, 0, mFrameWidth, mFrameHeight);
                onDrawFrame(canvas, rectf, true);
                for (ItemView v : iItems) {
                    v.setSelected(false);
                    // Table selection state is reset and multi-view elements are set to index 1,
                    // so the saved image shows the first record without selection marks.
                    if (v.mItem.type == 4) {
                        ((TableItemView) v).resetSelectState();
                    }
                    if (v.isMultiView()) {
                        v.setIndex(1);
                    }
                    v.onDraw(canvas);
                }
            }
            canvas.restore();
            // Scaling goes to the label's millimetre size in device pixels, with filtering off;
            // see mmToPx.
            Bitmap pictureBitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) mmToPx(mTemplet.labelWidth),
                    (int) mmToPx(mTemplet.labelHeight), false);
            String url = mTemplet.getPicPath();
            // A new timestamped file is used when there is no picture path yet, when saveType is
            // 5, or when the stored save type is 1. That stored type is read here, before it is
            // overwritten further down.
            if (url == null || saveType == 5 || mTemplet.getSaveType() == 1) {
                url = getContext().getFilesDir().getPath() + "/print" + IMAGE_PATH + createImageFileName(mTemplet);
                File file = new File(url);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }

            mTemplet.setPicPath(url);
            //update , insert
            boolean isUpdate = false;
            if (mTemplet.getId() != null) {//已经存储过
                isUpdate = true;
            }
            if (mTempletDB != null) {
                mTemplet.setTempletTime(TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                // An existing row is deleted before the reinsert, except for save type 5 or a
                // template stored with type 1, whose old row is left in place.
                if (isUpdate && saveType != 5 && mTemplet.getSaveType() != 1) {
                    mTempletDB.deleteTemplet(mTemplet);
                }
                // Type 5 changes only the file and delete handling above; it is stored as 0.
                if (saveType == 5) {
                    saveType = 0;
                }
                mTemplet.setSaveType(saveType);


                List<Item> list = new ArrayList<>();
                for (ItemView v : iItems) {
                    list.add(v.mItem);
                }
                if (isUpdate) {
                    // The live Item objects are cleared, so the elements on screen lose their ids
                    // as well until insertTemplet runs.
                    clearItems(list);
                    mTemplet.setId(null);
                }

                mTemplet.frameWidth = mFrameWidth;
                mTemplet.frameHeight = mFrameHeight;
                mTemplet.widthPixels = mScreenW;
                mTemplet.heightPixels = mScreenH + getResources().getDimension(R.dimen.y96);
                mTemplet.setIsSerial(isSerial());
                mTemplet.setTotal(getTotal());
                //插入数据
                mTempletDB.insertTemplet(mTemplet, list);
                // The DB helper is closed after each insert, and the PNG is written only after the
                // database step.
                mTempletDB.close();

            }

            File file = new File(url);
            FileOutputStream fos = new FileOutputStream(file);

            pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();//记得释放bitmap的内存空间
            }
            if (!pictureBitmap.isRecycled()) {
                pictureBitmap.recycle();//记得释放bitmap的内存空间
            }
            if(showToast){
                Toast.makeText(mContext, R.string.save_success_text,Toast.LENGTH_SHORT).show();
            }

        } catch(Exception e){
            e.printStackTrace();
            TLog.e(TAG, "" + e.getMessage());
        }
        return mTemplet.getId();
    }

    /**
     * Same rendering and database flow as save(int, boolean), but it always writes a new file,
     * stores save type 6 and never deletes the earlier row.
     */
    public Long saveForPrint() {
        try {
            Bitmap bitmap = Bitmap.createBitmap((int) mFrameWidth,
                    (int) mFrameHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            {
                RectF rectf = new RectF(0, 0, mFrameWidth, mFrameHeight);
                onDrawFrame(canvas, rectf, true);
                for (ItemView v : iItems) {
                    v.setSelected(false);
                    if (v.isMultiView()) {
                        v.setIndex(1);
                    }
                    v.onDraw(canvas);
                }
            }
            canvas.restore();
            Bitmap pictureBitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) mmToPx(mTemplet.labelWidth),
                    (int) mmToPx(mTemplet.labelHeight), false);

            String url = getContext().getFilesDir().getPath() + "/print" + IMAGE_PATH + createImageFileName(mTemplet);
            Log.e("YP11", "save2: " + url);
            File file = new File(url);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();


            mTemplet.setPicPath(url);

            //update , insert
            boolean isUpdate = false;
            if (mTemplet.getId() != null) {//已经存储过
                isUpdate = true;
            }
            if (mTempletDB != null) {

                mTemplet.setTempletTime(TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss"));

                mTemplet.setSaveType(6);


                List<Item> list = new ArrayList<>();
                for (ItemView v : iItems) {
                    list.add(v.mItem);
                }
                if (isUpdate) {
                    clearItems(list);
                    mTemplet.setId(null);
                }

                mTemplet.frameWidth = mFrameWidth;
                mTemplet.frameHeight = mFrameHeight;
                mTemplet.widthPixels = mScreenW;
                mTemplet.heightPixels = mScreenH + getResources().getDimension(R.dimen.y96);
                mTemplet.setIsSerial(isSerial());
                mTemplet.setTotal(getTotal());
                //插入数据
                mTempletDB.insertTemplet(mTemplet, list);
                mTempletDB.close();
            }

            FileOutputStream fos = new FileOutputStream(file);

            pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();//记得释放bitmap的内存空间
            }
            if (!pictureBitmap.isRecycled()) {
                pictureBitmap.recycle();//记得释放bitmap的内存空间
            }


        } catch(Exception e){
            e.printStackTrace();
            TLog.e(TAG, "" + e.getMessage());
        }
        return mTemplet.getId();
    }

    /**
     * Stores the template with save type 1, reusing t's existing picture by copying the file
     * instead of rendering. The file name still comes from mTemplet's label size, and frame and
     * screen sizes are not updated.
     */
    public void saveForPrint(Templet t) {
        if (t == null) {
            return;
        }
        try {
            String url = getContext().getFilesDir().getPath() + "/print" + IMAGE_PATH + createImageFileName(mTemplet);
            Log.e("YP11", "save2: " + url);
            File file = new File(url);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            copyFileUsingFileStreams(new File(t.getPicPath()), new File(url));

            mTemplet.setPicPath(url);

            //update , insert
            boolean isUpdate = false;
            if (mTemplet.getId() != null) {//已经存储过
                isUpdate = true;
            }
            if (mTempletDB != null) {
                mTemplet.setTempletTime(TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                mTemplet.setSaveType(1);

                List<Item> list = new ArrayList<>();
                for (ItemView v : iItems) {
                    list.add(v.mItem);
                }
                if (isUpdate) {
                    clearItems(list);
                    mTemplet.setId(null);
                }
                mTempletDB.insertTemplet(mTemplet, list);
                mTempletDB.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLog.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Copies in 1 KB chunks until read reports no more bytes; both streams are closed in the
     * finally block even when the copy throws.
     */
    private static void copyFileUsingFileStreams(File source, File dest)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * Nulls the ids of each item, of every table cell (row by column cells, which must all exist)
     * and of each relation object, so the next insert creates new rows instead of updating old
     * ones.
     */
    private void clearItems(List<Item> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (Item item : list) {
            item.id = null;
            item.templetId = null;
            if (item.table != null) {
                TableItem[][] tableItems = item.table.tableItems;
                for (int i = 0; i < item.table.row; i++) {
                    for (int j = 0; j < item.table.cloum; j++) {
                        tableItems[i][j].setId(null);
                        tableItems[i][j].setTableItemId(null);
                    }
                }
            }

            if (item.text != null) {
                item.text.setId(null);
            }

            if (item.barcode != null) {
                item.barcode.setId(null);
            }

            if (item.serial != null) {
                item.serial.setId(null);
            }

            if (item.time != null) {
                item.time.setId(null);
            }

            if (item.logo != null) {
                item.logo.setId(null);
            }

            if (item.shape != null) {
                item.shape.setId(null);
            }
        }
    }

    /**
     * Writes the label image without touching the database and returns its path, or null if a
     * failure happens before the path is built. When the frame was never sized, it is derived from
     * the screen width: 1080 gives 1010 wide, unit 1010/50 = 20.2 for a 50-unit label, and a
     * 30-unit height gives 606.
     */
    public String save() {
        String url = null;
        try {
            if (mWidth == 0 || mFrameWidth == 0 || mFrameHeight == 0) {
                mWidth = mScreenW;
                mFrameWidth = mWidth - 50 - 20;
                unit = mFrameWidth / mTemplet.getLabelWidth();
                mFrameHeight = mTemplet.getLabelHeight() * unit;
            }
            Bitmap bitmap = Bitmap.createBitmap((int) mFrameWidth,
                    (int) mFrameHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            {
                RectF rectf = new RectF(0, 0, mFrameWidth, mFrameHeight);
                // Passing false skips the colour and image layers unless the view is in share
                // mode.
                onDrawFrame(canvas, rectf, false);
                for (ItemView v : iItems) {
                    v.setSelected(false);
                    if (v.mItem.type == 4) {
                        ((TableItemView) v).resetSelectState();
                    }
                    v.onDraw(canvas);
                }
            }
            canvas.restore();
            Bitmap pictureBitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) mmToPx(mTemplet.labelWidth),
                    (int) mmToPx(mTemplet.labelHeight), false);
            url = getContext().getFilesDir().getPath() + "/print" + IMAGE_PATH + createImageFileName(mTemplet);

            Log.e("YP11", "save4: " + url);
            File file = new File(url);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(file);
            pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();//记得释放bitmap的内存空间
            }
            if (!pictureBitmap.isRecycled()) {
                pictureBitmap.recycle();//记得释放bitmap的内存空间
            }

        } catch (Exception e) {
            e.printStackTrace();
            TLog.e(TAG, "" + e.getMessage());
        }
        return url;
    }

    /**
     * Same as save() but can rotate the output image. Rotation codes 1, 2 and 3 map to 90, 180 and
     * 270 degrees, and any other value leaves it unrotated. With isNeedToPrint set,
     * one-dimensional barcode elements are left out, picture elements are switched to print mode,
     * and tables have their selection reset.
     */
    public String saveForYP1(int rotate) {
        String url = null;
        try {
            if (mWidth == 0 || mFrameWidth == 0 || mFrameHeight == 0) {
                mWidth = mScreenW;
                mFrameWidth = mWidth - 50 - 20;
                unit = mFrameWidth / mTemplet.getLabelWidth();
                mFrameHeight = mTemplet.getLabelHeight() * unit;
            }
            Bitmap bitmap = Bitmap.createBitmap((int) mFrameWidth,
                    (int) mFrameHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            {
                RectF rectf = new RectF(0, 0, mFrameWidth, mFrameHeight);
                onDrawFrame(canvas, rectf, false);
                for (ItemView v : iItems) {
                    if (isNeedToPrint && v.mItem.type == 1) {
                        continue;
                    }
                    if (isNeedToPrint && v.mItem.type == 11) {
                        ((PicItemView) v).isPrint(true);
                    }
                    if (isNeedToPrint && v.mItem.type == 4) {
                        ((TableItemView) v).resetSelectState();
                    }
                    v.setSelected(false);
                    v.onDraw(canvas);
                }
            }
            canvas.restore();
            Bitmap pictureBitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) mmToPx(mTemplet.labelWidth),
                    (int) mmToPx(mTemplet.labelHeight), false);
            Bitmap rotateBitmap = null;
            int rotateValue = 0;
            if (rotate == 1) {
                rotateValue = 90;
            } else if (rotate == 2) {
                rotateValue = 180;
            } else if (rotate == 3) {
                rotateValue = 270;
            }

            if (rotateValue > 0) {
                // 根据旋转角度，生成旋转矩阵
                Matrix matrix = new Matrix();
                matrix.setRotate(rotateValue);
                try {
                    // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
                    rotateBitmap = Bitmap.createBitmap(pictureBitmap, 0,
                            0, pictureBitmap.getWidth(),
                            pictureBitmap.getHeight(), matrix, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            url = getContext().getFilesDir().getPath() + "/print" + IMAGE_PATH + createImageFileName(mTemplet);
            TLog.e("tester-------->", "path = " + url);
            Log.e("YP11", "save5: " + url);
            File file = new File(url);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(file);
            if (rotateValue > 0 && rotateBitmap != null) {
                rotateBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else {
                pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.close();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();//记得释放bitmap的内存空间
            }
            if (!pictureBitmap.isRecycled()) {
                pictureBitmap.recycle();//记得释放bitmap的内存空间
            }
            if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
                rotateBitmap.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
            TLog.e(TAG, "" + e.getMessage());
        }
        return url;
    }

    /**
     * Returns the scaled label image with background layers, or null when rendering throws; the
     * frame is sized from the screen width when it was never computed.
     */
    public Bitmap createBitmap() {
        Bitmap pictureBitmap = null;
        try {
            if (mWidth == 0 || mFrameWidth == 0 || mFrameHeight == 0) {
                mWidth = mScreenW;
                mFrameWidth = mWidth - 50 - 20;
                unit = mFrameWidth / mTemplet.getLabelWidth();
                mFrameHeight = mTemplet.getLabelHeight() * unit;
            }
            Bitmap bitmap = Bitmap.createBitmap((int) mFrameWidth,
                    (int) mFrameHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            {
                RectF rectf = new RectF(0, 0, mFrameWidth, mFrameHeight);
                onDrawFrame(canvas, rectf, true);
                for (ItemView v : iItems) {
                    v.setSelected(false);
                    v.onDraw(canvas);
                }
            }
            canvas.restore();
            pictureBitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) mmToPx(mTemplet.labelWidth),
                    (int) mmToPx(mTemplet.labelHeight), false);

        } catch (Exception e) {
            e.printStackTrace();
            TLog.e(TAG, "" + e.getMessage());
        }
        return pictureBitmap;
    }

    private List<ItemDB> covertItemstoItemDB(List<Item> items) {
        List<ItemDB> list = new CopyOnWriteArrayList<>();
        if (items != null && items.size() > 0) {
            for (Item item : items) {

                list.add(covertItemtoItemDB(item));

            }
        }
        return list;
    }

    /**
     * Writes a throwaway image under TEMP_PATH and returns its path. It does not size the frame
     * itself, so mFrameWidth and mFrameHeight must already be positive or Bitmap.createBitmap
     * throws. A failure to create the file is rethrown unchecked, while a failure to open it is
     * only printed and the path is still returned.
     */
    public String preview() {
        String url = null;
        Bitmap bitmap = Bitmap.createBitmap((int) mFrameWidth,
                (int) mFrameHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        {
            RectF rectf = new RectF(0, 0, mFrameWidth, mFrameHeight);
            onDrawFrame(canvas, rectf, true);
            for (ItemView v : iItems) {
                v.setSelected(false);
                v.onDraw(canvas);
            }
        }
        canvas.restore();
        Bitmap pictureBitmap = Bitmap.createScaledBitmap(bitmap,
                (int) mmToPx(mTemplet.labelWidth),
                (int) mmToPx(mTemplet.labelHeight), false);
        url = getContext().getFilesDir().getPath() + "/print" + TEMP_PATH + createImageFileName(mTemplet);

        File file = new File(url);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        try {
            file.createNewFile();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return url;
    }


    /**
     * Example: a 50.5 by 30 label gives "/.label-50-30-" plus the current milliseconds and ".png";
     * the timestamp keeps successive saves apart.
     */
    private String createImageFileName(Templet mTemplet) {
        return "/.label-" + (int) mTemplet.labelWidth
                + "-" + (int) mTemplet.labelHeight + "-" + System.currentTimeMillis() + ".png";
    }

    /**
     * Converts millimetres to whole device pixels through the display's horizontal dpi (value *
     * xdpi / 25.4). Example: 50 mm at 400 dpi is 787.4, rounded to 787.
     */
    private float mmToPx(float dpX) {
        float px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
                dpX, mContext.getResources().getDisplayMetrics()));
        return px;
    }

    public void updateItemView() {
        invalidate();
    }

    public void setLockListener(OnLockedListener lockListener) {
        mLockListener = lockListener;
    }

    /**
     * Toggles the lock as a group: if any selected element is locked, all become unlocked;
     * otherwise all become locked. Example: one locked and one unlocked both end up unlocked.
     */
    public void lock() {
        if (mSelectItems != null && mSelectItems.size() > 0) {
            boolean hasLock = false;
            for (ItemView itemView : mSelectItems) {
                if (itemView.mItem.lock) {
                    hasLock = true;
                    break;
                }
            }
            for (ItemView itemView : mSelectItems) {
                if (hasLock) {
                    itemView.mItem.lock = false;
                } else {
                    itemView.mItem.lock = true;
                }
            }
            setLocked();
        }
    }

    /**
     * Tells the listener whether any selected element is locked, so the UI can show the lock
     * state; an empty selection reports false.
     */
    private void setLocked() {
        boolean locked = false;
        for (ItemView itemView : mSelectItems) {
            if (itemView.mItem.lock) {
                locked = true;
            }
        }
        if (mLockListener != null) {
            mLockListener.locked(locked);
        }
    }

    /**
     * 元素排序
     *
     * @param type
     */
    public void sort(int type) {
        // Aligns each unlocked selected element inside the frame: 0 puts its left edge at 10, 1
        // leaves 10 pixels on the right, 2 centres it horizontally, 3 vertically. Example: frame
        // 1010, element 200 wide gives left 800 for type 1 and 405 for type 2.
        if (mSelectItems != null && mSelectItems.size() > 0) {
            for (ItemView itemView : mSelectItems) {
                if (itemView.mItem.lock) {
                    continue;
                }
                if (type == 0) {//left
                    itemView.mItem.left = 10;
                } else if (type == 1) {//right
                    itemView.mItem.left = mFrameWidth - itemView.mItem.width - 10;
                }
                if (type == 2) {//center_h:水平
                    itemView.mItem.left = (mFrameWidth - itemView.mItem.width) / 2;
                }
                if (type == 3) {//center_v:竖直
                    itemView.mItem.top = (mFrameHeight - itemView.mItem.height) / 2;
                }
            }
            invalidate();
        }
    }

    /**
     * Moves each unlocked selected element 2 pixels and clamps it to the frame: 0 left, 1 right, 2
     * up, 3 down. Example: frame 1010, element 200 wide at left 809 would reach 1011 moving right,
     * so it is set to 810 instead.
     */
    public void translate(int type) {
        if (mSelectItems.size() > 0) {
            for (ItemView itemView : mSelectItems) {
                if (itemView.mItem.lock) {
                    continue;
                }
                if (type == 0) {//left
                    float nextLeft = itemView.mItem.left - 2;
                    if (nextLeft >= 0) {
                        itemView.mItem.left = nextLeft;
                    } else {
                        itemView.mItem.left = 0;
                    }
                } else if (type == 1) {//right
                    float left = itemView.mItem.left;
                    float nextRight = left + itemView.mItem.width + 2;
                    if (nextRight <= mFrameWidth) {
                        itemView.mItem.left = left + 2;
                    } else {
                        itemView.mItem.left = mFrameWidth - itemView.mItem.width;
                    }
                }
                if (type == 2) {//top
                    float nextTop = itemView.mItem.top - 2;
                    if (nextTop >= 0) {
                        itemView.mItem.top = nextTop;
                    } else {
                        itemView.mItem.top = 0;
                    }
                }

                if (type == 3) {//bottom
                    float top = itemView.mItem.top;
                    float nextBottom = top + itemView.mItem.height + 2;
                    if (nextBottom <= mFrameHeight) {
                        itemView.mItem.top = top + 2;
                    } else {
                        itemView.mItem.top = mFrameHeight - itemView.mItem.height;
                    }
                }
            }

            invalidate();
        }
    }

    /**
     * 返回所有 isMultiView() 为 true 的元素
     *
     * @return
     */
    public List<ItemView> getMultiView() {
        // Scans all elements, not only the tracked mMultiView list, and returns a fresh list.
        List<ItemView> items = new CopyOnWriteArrayList<>();
        for (ItemView view : iItems) {
            if (view.isMultiView()) {
                items.add(view);
            }
        }
        return items;
    }

    /**
     * 返回所有 isMultiView() 为 true 的元素 for preview
     *
     * @return
     */
    public List<ItemView> getMultiViewForPreview() {
        List<ItemView> items = new CopyOnWriteArrayList<>();
        for (ItemView view : iItems) {
            if (view.isMultiView()) {
                items.add(view);
            }
        }
        return items;
    }

    /**
     * 获取所有同时被选中支持重复的条码中次数最大的一个
     *
     * @return
     */
    public ItemView getMaxMultiView() {
        ItemView maxView = null;
        int max = 0;
        // Only totals above 0 count, ties keep the earlier element, and null is returned when no
        // tracked element has a positive total.
        for (ItemView view : mMultiView) {
            if (view.getTotal() > max) {
                max = view.getTotal();
                maxView = view;
            }
        }
        return maxView;
    }

    /**
     * Tracks an element as multi-view: in single-selection mode it replaces the list, otherwise it
     * is added once. The listener is not called here.
     */
    public void setMultiView(ItemView mSelectView) {

        if (isSingleSelection) {
            mMultiView.clear();
        }
        if (!mMultiView.contains(mSelectView)) {
            mMultiView.add(mSelectView);
        }
    }

    /**
     * 获取所有元素中次数最大的一个
     *
     * @return
     */
    public ItemView getMaxMultiViewForPreview() {
        // Works like getMaxMultiView but over every element, whether multi-view or not.
        ItemView maxView = null;
        int max = 0;
        for (ItemView view : iItems) {
            if (view.getTotal() > max) {
                max = view.getTotal();
                maxView = view;
            }
        }
        return maxView;
    }

    /**
     * 获取总张数
     *
     * @return
     */
    public int getTotal() {
        // Starts from 1, so the result is at least one sheet even with no elements or only totals
        // of 1 or less.
        int max = 1;
        for (ItemView view : iItems) {
            if (view.getTotal() > max) {
                max = view.getTotal();
            }

        }
        return max;
    }

    /**
     * 获取是否是序列号例子
     *
     * @return
     */
    public boolean isSerial() {
        // Returns true only when no element has a total above 1 and some serial element has a
        // start, prefix or profix set or a non-zero increase. Serial elements must have a non-null
        // serial relation.
        int max = 1;
        for (ItemView view : iItems) {
            if (view.getTotal() > max) {
                max = view.getTotal();
            }
        }
        if (max == 1) {
            for (ItemView view : iItems) {
                if (view.mItem.type == 9) {
                    if (view.mItem.serial.start != null || view.mItem.serial.prefix != null || view.mItem.serial.profix != null || view.mItem.serial.increase != 0) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public void setMultiViewChangedListener(OnMultiViewChangedListener onMultiViewChangedListener) {
        this.onMultiViewChangedListener = onMultiViewChangedListener;
    }

    public void updateMultiView() {
        if (onMultiViewChangedListener != null) {
            // The listener receives the live mMultiView list, so later changes to it are visible
            // through the same reference.
            onMultiViewChangedListener.chenged(mMultiView);
        }
    }

    public Templet getTemplet() {
        return mTemplet;
    }

    /**
     * Returns the live element list, not a copy.
     */
    public List<ItemView> getItems() {
        return iItems;
    }

    /**
     * Only swaps the template and leaves the elements alone; setItemList supplies the elements for
     * a preview.
     */
    public void setTemppletForPreview(Templet templet) {
        mTemplet = templet;
    }

    /**
     * 获取item列表数据
     *
     * @return
     */
    public List<Item> getItemList() {
        List<Item> itemList = new ArrayList<>();
        for (ItemView itemView : iItems) {
            itemList.add(itemView.mItem);
        }
        return itemList;
    }

    /**
     * Appends copies of the given elements, made with copyOne, to the current list without
     * clearing it; elements of an unmapped type are dropped.
     */
    public void setItemList(List<ItemView> items) {
        List<ItemView> itemList = new CopyOnWriteArrayList<>();
        if (items != null) {
            ItemView view = null;
            for (ItemView item : items) {
                view = null;
                Item item1 = item.mItem.copyOne();
                if (item1.type == 0) {
                    view = new TextItemView(mContext, this, item1);
                } else if (item1.type == 7) {
                    view = new LogoItemView(mContext, this, item1);
                } else if (item1.type == 1) {
                    view = new OneBarcodeItemView(mContext, this, item1);
                } else if (item1.type == 2) {
                    view = new TwoBarcodeItemView(mContext, this, item1);
                } else if (item1.type == 9) {
                    view = new SerialItemView(mContext, this, item1);
                } else if (item1.type == 5) {
                    view = new ShapeItemView(mContext, this, item1);
                } else if (item1.type == 4) {
                    view = new TableItemView(mContext, this, item1);
                } else if (item1.type == 6) {
                    view = new LineItemView(mContext, this, item1);
                } else if (item1.type == 8) {
                    view = new TimeItemView(mContext, this, item1);
                } else if (item1.type == 11) {
                    view = new PicItemView(mContext, this, item1);
                } else if (item1.type == 10) {
                    view = new FrameItemView(mContext, this, item1);
                }

                if (view != null) {
                    itemList.add(view);
                }
            }
        }
        if (itemList.size() > 0) {
            iItems.addAll(itemList);
        }
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public void setPrint(boolean isPrint) {
        this.isPrint = isPrint;
    }

    /**
     * Selects which record index multi-view and serial elements draw, for instance while stepping
     * through sheets.
     */
    public void setCurrentIndex(int i) {
        for (ItemView view : iItems) {
            if (view.isMultiView()) {
                view.setIndex(i);
            }
            if (view.mItem.type == 9) {
                view.setIndex(i);
            }
        }
    }

    /**
     * One undo or redo step: the views added or deleted together and the operation, which revoke
     * and recove flip each time the record changes stacks.
     */
    class RevokeItem {
        public static final int ADD = 0;
        public static final int DELETE = 1;
        List<ItemView> listItems = new CopyOnWriteArrayList<>();
        int operate;

        public RevokeItem(int operate) {
            this.operate = operate;
        }
    }

    /**
     * Called with the current scroll position so touch coordinates line up with the content.
     */
    public void setMY(float sY) {
        mSY = sY;
    }

    /**
     * Both conversions go through DimenUtils using the frame width and label width, so they give
     * correct results only after the frame has been sized.
     */
    public float convertPxToMm(float px) {
        return DimenUtils.caculatePxTomm(mFrameWidth, px, mTemplet.labelWidth);
    }

    public float convertMmToPx(float mm) {
        return DimenUtils.caculateMmToPx(mFrameWidth, mm, mTemplet.labelWidth);
    }

}
