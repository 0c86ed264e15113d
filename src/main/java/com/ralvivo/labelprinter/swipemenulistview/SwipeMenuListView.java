/*
 * Wraps the adapter so every row is a SwipeMenuLayout: the adapter's view plus a strip of buttons
 * built from SwipeMenuItems and placed just outside the row's bounds. onTouchEvent follows one row
 * per gesture. After a mostly horizontal drag past the touch slop, it cancels the list's own
 * handling and scrolls that row to reveal its buttons; on release the row settles open or closed.
 * The list remembers one open row and closes it when a gesture starts on any other row. Button
 * taps go to the OnMenuItemClickListener with the row position and the button index.
 */
package com.ralvivo.labelprinter.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView whose rows slide sideways to reveal the buttons a {@link SwipeMenuCreator} made.
 */
public class SwipeMenuListView extends ListView {

    /** Swipe to the left; the menu sits right of the row. */
    public static final int DIRECTION_LEFT = 1;
    /** Swipe to the right; the menu sits left of the row. */
    public static final int DIRECTION_RIGHT = -1;

    /**
     * Return true to keep the row open after the tap; false, or no listener at all, closes it.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mDirection = DIRECTION_LEFT;
    /**
     * Minimum travel before a drag counts as a swipe, scaled to the screen density.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    /**
     * Row under the finger at ACTION_DOWN; null when the touch hits no row or a view that is not a
     * SwipeMenuLayout.
     */
    private SwipeMenuLayout mTouchLayout;
    /**
     * Row left open by the last settle; at most one is tracked.
     */
    private SwipeMenuLayout mOpenLayout;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every row view then becomes a SwipeMenuLayout; null clears the adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // pointToPosition gives -1 off the rows, and getChildAt then returns null, so
                // mTouchLayout ends up null.
                View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchLayout = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
                // Touching anywhere but the open row closes it; the down event still reaches the
                // list below.
                if (mOpenLayout != null && mOpenLayout != mTouchLayout) {
                    mOpenLayout.close();
                    mOpenLayout = null;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                // Checked on each move until it passes: with a slop of 16 px, dx = -30 and dy = 10
                // start a swipe, while dy = 40 leaves the list to scroll vertically.
                if (!mSwiping && mTouchLayout != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // The list gets a cancel, so its pressed row and any pending click or scroll
                    // are dropped.
                    cancelListTouch(ev);
                }
                if (mSwiping) {
                    // dx is measured from the down point, not from the last move; returning true
                    // keeps the list from scrolling.
                    mTouchLayout.swipe(dx);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    // The row decides open or closed itself and becomes the tracked open row only
                    // if it stays open.
                    mOpenLayout = mTouchLayout.settle() ? mTouchLayout : null;
                    mSwiping = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelListTouch(MotionEvent ev) {
        // A copy is changed rather than the live event, and it is recycled because obtain hands
        // ownership to this method.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * A row: the adapter's view with the menu buttons laid out beside it, shown by scrolling.
     */
    private class SwipeMenuLayout extends ViewGroup {
        private final View mContent;
        private final ViewGroup mMenuView;
        private int mMenuWidth;
        private boolean mOpen;

        SwipeMenuLayout(View content, final SwipeMenu menu, final int position) {
            super(content.getContext());
            mContent = content;
            mMenuView = new android.widget.LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                // Background, title and size are applied only when set; the colour is always
                // applied, and an unset 0 is fully transparent.
                if (item.mBackground != 0) {
                    button.setBackgroundResource(item.mBackground);
                }
                if (item.mTitle != 0) {
                    button.setText(item.mTitle);
                }
                if (item.mTitleSize > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.mTitleSize);
                }
                button.setTextColor(item.mTitleColor);
                final int index = i;
                // position and index are fixed when the row is built, so the callback names the
                // row this wrapper was made for.
                button.setOnClickListener(v -> {
                    if (mOnMenuItemClickListener == null
                            || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        close();
                    }
                });
                mMenuView.addView(button, new android.widget.LinearLayout.LayoutParams(item.mWidth,
                        LayoutParams.MATCH_PARENT));
                // The strip's width is the sum of the item widths, e.g. 180 + 200 = 380 px.
                mMenuWidth += item.mWidth;
            }
            addView(mContent);
            addView(mMenuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            // An unspecified width takes the content's own width; otherwise the row uses the full
            // width it is offered.
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? mContent.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int height = mContent.getMeasuredHeight();
            // Remeasuring with exact specs makes the content and the menu share the content's
            // height.
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            mContent.layout(0, 0, width, b - t);
            // Placed outside the visible area: with a 1080 px row and a 380 px menu, the menu
            // spans 1080..1460 for DIRECTION_LEFT or -380..0 for DIRECTION_RIGHT.
            int menuLeft = mDirection == DIRECTION_LEFT ? width : -mMenuWidth;
            mMenuView.layout(menuLeft, 0, menuLeft + mMenuWidth, b - t);
        }

        /**
         * Follows a drag of dx pixels from the closed position, at most the menu's width.
         */
        void swipe(float dx) {
            // Clamps to 0..mMenuWidth in the swipe's direction. For DIRECTION_LEFT, dx = -100
            // scrolls to 100 and shows the right menu, while dx = +100 stays closed. For
            // DIRECTION_RIGHT, dx = +100 scrolls to -100, and a 500 px drag stops at the full 380.
            float shown = Math.max(0, Math.min(mMenuWidth, -dx * mDirection));
            scrollTo((int) (shown * mDirection), 0);
        }

        /**
         * Opens when more than half the menu shows, else closes; returns whether it is open.
         */
        boolean settle() {
            // Integer half: with a 380 px menu the row opens when 191 px or more are shown, and
            // then snaps to the full width.
            mOpen = Math.abs(getScrollX()) > mMenuWidth / 2;
            scrollTo(mOpen ? mMenuWidth * mDirection : 0, 0);
            return mOpen;
        }

        void close() {
            mOpen = false;
            scrollTo(0, 0);
        }
    }

    /**
     * Wraps each row of the given adapter in a {@link SwipeMenuLayout}.
     */
    private class MenuAdapter extends android.widget.BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the wrapped adapter's change and invalidate signals, so the list refreshes
            // as it would without the wrapper.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // null replaces convertView, so the inner adapter builds a new view each time, and a
            // fresh menu and wrapper are made on every call; one wrapper's scroll state is not
            // carried over to the next.
            View content = mAdapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu();
            if (mMenuCreator != null) {
                // Without a creator the menu is empty, and swiping reveals nothing.
                mMenuCreator.create(menu);
            }
            return new SwipeMenuLayout(content, menu, position);
        }
    }
}
