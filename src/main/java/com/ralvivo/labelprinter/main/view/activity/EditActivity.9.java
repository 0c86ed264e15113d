package com.ralvivo.labelprinter.main.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.listener.OnDoubleClickListener;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.listener.OnLockedListener;
import com.lanmelor.templet.listener.OnMultiViewChangedListener;
import java.util.List;

public class EditActivity extends SuperActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnClickListener, OnDoubleClickListener, OnLockedListener, OnMultiViewChangedListener {

    private boolean isNeedSave = true;
    private LayoutInflater mInflater;
    private Templet mTemplet;
    private TextView mCurrent, mTotal;
    private LinearLayout mMultiParent;

    private TempletView templetView;

    /**
     * The popup stays open while direction buttons are tapped repeatedly. It closes only on exit,
     * an outside touch or the back key.
     */
    private void openTranslatePop() {
        View popup = mInflater.inflate(R.layout.edit_handle_translate_item, null);
        View parent = findViewById(R.id.container);
        final PopupWindow mPopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton left = popup.findViewById(R.id.edit_translate_left);
        ImageButton right = popup.findViewById(R.id.edit_translate_right);
        ImageButton top = popup.findViewById(R.id.edit_translate_top);
        ImageButton bottom = popup.findViewById(R.id.edit_translate_bottom);
        ImageButton exit = popup.findViewById(R.id.edit_translate_exit);

        // translate directions: 0 left, 1 right, 2 top, 3 bottom
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetView.translate(0);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetView.translate(1);
            }
        });
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetView.translate(2);
            }
        });
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetView.translate(3);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        // A non-null background is what lets an outside touch or the back key dismiss this popup
        // on older platform versions. Without it, setOutsideTouchable has no effect there.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        // The container is only the anchor that supplies the window. The popup is pinned full
        // width to the bottom edge.
        mPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    private void multiPrev() {
        List<ItemView> items = templetView.getMultiView();
        for (ItemView item : items) {
            item.showPrev();
        }
        // The counter is read only after every multi item has stepped, so it shows the new
        // position. With no max item, the counter and template index keep their old values, but
        // the view is still redrawn.
        ItemView item = templetView.getMaxMultiView();
        if (item != null) {
            // The index is turned into a string because setText with a bare int would be read as a
            // resource id.
            mCurrent.setText(item.getCurrentIndex() + "");
            mTemplet.setIndex(item.getCurrentIndex());
        }
        templetView.updateItemView();
    }

    /**
     * Every multi item steps forward together, so they keep the same position.
     */
    private void multiNext() {
        List<ItemView> items = templetView.getMultiView();
        for (ItemView item : items) {
            item.showNext();
        }
        ItemView item = templetView.getMaxMultiView();
        if (item != null) {
            mCurrent.setText(item.getCurrentIndex() + "");
            mTemplet.setIndex(item.getCurrentIndex());
        }
        templetView.updateItemView();
    }

    @Override
    public void chenged(List<ItemView> items) {
        // A null or empty list hides the counter row. A non-empty list without a max item changes
        // nothing.
        if (items != null && items.size() > 0) {
            ItemView view = templetView.getMaxMultiView();
            if (view != null) {
                mTemplet.setTotal(view.getTotal());
                mTemplet.setIndex(view.getCurrentIndex());
                if (mMultiParent.getVisibility() == View.GONE) {
                    mMultiParent.setVisibility(View.VISIBLE);
                }
                mTotal.setText("" + mTemplet.getTotal());
                mCurrent.setText("" + mTemplet.getIndex());
            }
        } else {
            if (mMultiParent.getVisibility() == View.VISIBLE) {
                mMultiParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This offers overwrite, save-as-new or cancel, each of which closes the popup.
     */
    private void showSaveDialog() {
        View popup = LayoutInflater.from(EditActivity.this).inflate(R.layout.activity_edit_save_pop, null);
        final View parent = findViewById(R.id.container);
        TextView save = popup.findViewById(R.id.edit_save_btn);
        TextView newsave = popup.findViewById(R.id.edit_newsave_btn);
        TextView cancel = popup.findViewById(R.id.edit_cancel_btn);
        final PopupWindow mPopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // save mode 0 overwrites the current template, 5 saves it as a new one
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetView.save(0, true);
                // The flag is cleared after either kind of save. Cancel leaves it set.
                isNeedSave = false;
                mPopup.dismiss();
            }
        });
        newsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetView.save(5, true);
                isNeedSave = false;
                mPopup.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        // Every way of closing the popup restores full opacity here, including the buttons, the
        // back key and outside touches. The dim must not be undone anywhere else.
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        // The window is dimmed before the popup is shown, so the dismiss listener always has
        // something to undo.
        setBackgroundAlpha(0.5f);
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setFocusable(true);
        mPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }


}
