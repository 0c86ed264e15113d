/*
 * A ScrollView that takes every touch from its children and shares each gesture between a
 * GestureDetector and its own scrolling. Before handling an event it passes the current scroll
 * offset to the TempletView and watches for two quick downs as a double click. When the detector
 * consumes an event while the TempletView reports canMove, the ScrollView does not scroll, so the
 * drag moves the selected element instead.
 */
package com.ralvivo.labelprinter.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.lanmelor.templet.TempletView;
import com.ralvivo.labelprinter.main.view.listener.OnDoubleClickListener;

/**
 * 编辑画布的滚动容器：触摸交给手势识别，选中元素时拖动元素，否则滚动画布
 */
public class EditScrollView extends ScrollView {
    private GestureDetector mGestureDetector;
    private TempletView mTempletView;
    private OnDoubleClickListener mDoubleListener;
    /**
     * Event time of the previous ACTION_DOWN; 0 until the first touch.
     */
    private long mLastDownTime;

    public EditScrollView(Context context) {
        super(context);
    }

    public EditScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    public void setTempletView(TempletView templetView) {
        mTempletView = templetView;
    }

    public void setDoubleListener(OnDoubleClickListener doubleListener) {
        mDoubleListener = doubleListener;
    }

    /**
     * 底部按钮区展开/收起后重新布局
     */
    public void updateHeight(boolean isExpanded) {
        requestLayout();
        if (!isExpanded) {
            // Collapsing also returns the content to the top.
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches directly; all of them go through onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTempletView != null) {
            mTempletView.setMY(getScrollY());
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = ev.getEventTime();
            // Two downs closer together than the platform double-tap timeout count as a double
            // click, and only while an element can move.
            if (mDoubleListener != null && now - mLastDownTime < ViewConfiguration.getDoubleTapTimeout()
                    && mTempletView != null && mTempletView.canMove()) {
                mDoubleListener.onDoubleClick();
            }
            // Updated on every down, so a third quick tap is measured against the second.
            mLastDownTime = now;
        }
        boolean handled = mGestureDetector != null && mGestureDetector.onTouchEvent(ev);
        if (handled && mTempletView != null && mTempletView.canMove()) {
            return true;
        }
        return super.onTouchEvent(ev) || handled;
    }
}
