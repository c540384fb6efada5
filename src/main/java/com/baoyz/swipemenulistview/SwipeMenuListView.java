/*
 * Turns each row of a ListView into a SwipeMenuLayout: the caller's view with a menu of buttons
 * laid out past its right edge. setAdapter wraps the caller's adapter so that getView builds these
 * layouts, and the creator fills a menu only when a new layout is made. dispatchTouchEvent sees
 * each event first and sorts the gesture into a state. onInterceptTouchEvent and onTouchEvent then
 * read that state: they either let the list scroll or drag the touched row sideways and settle it
 * on release. mOpenLayout records the single open row, and the touch handling, recycling and
 * button clicks all update it.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left under the finger to reveal a menu of buttons made by the menu
 * creator. Letting go past half the menu's width leaves the row open; touching anywhere else closes
 * it. A tap on a button reports the row's adapter position (headers not counted), the menu and the
 * button's index; the row closes afterwards unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Gesture states. A gesture stays in NONE until the finger passes the slop, then becomes Y
     * (the list scrolls as usual) or X (the row is swiped).
     */
    private static final int TOUCH_NONE = 0;

    private static final int TOUCH_X = 1;

    private static final int TOUCH_Y = 2;

    /** The gesture only closed an open row and goes no further. */
    private static final int TOUCH_SWALLOW = 3;

    /**
     * How far in pixels the finger must move before a move counts as a scroll or a swipe.
     */
    private int mTouchSlop;

    private float mDownX;

    private float mDownY;

    /**
     * Reset on each down. Once it leaves NONE it holds for the rest of the gesture, because moves
     * are only examined while it is NONE.
     */
    private int mTouchState = TOUCH_NONE;

    /**
     * The row's scroll offset at the down, so a swipe on an already open row continues from where
     * the row is. For example, a row open at 200 with the finger moved 50 to the right gives 150.
     */
    private int mStartScrollX;

    /**
     * Ensures the list's own handling gets at most one synthetic cancel per gesture.
     */
    private boolean mCancelSent;

    /**
     * The row under the down, or null when the down is off every row or lands on a view that is
     * not wrapped, such as a header.
     */
    private SwipeMenuLayout mTouchLayout;

    /**
     * The one row left open, or null.
     */
    private SwipeMenuLayout mOpenLayout;

    private SwipeMenuCreator mMenuCreator;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the row open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        mOnMenuItemClickListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null stays null so the adapter can still be cleared. The list may add its own header
        // wrapper around this one, but header views are never SwipeMenuLayouts.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Classifies the gesture here because this method sees every event before the list or a
        // child handles it. The event is always passed on afterwards.
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchState = TOUCH_NONE;
            mCancelSent = false;
            mTouchLayout = findLayout((int) mDownX, (int) mDownY);
            if (mOpenLayout != null) {
                // A down anywhere but on the open row's visible menu closes that row and swallows
                // the whole gesture, so the tap neither clicks an item nor scrolls. A down on the
                // menu leaves the row open so that a button can take the click.
                if (mOpenLayout != mTouchLayout || !mOpenLayout.isOnMenu(mDownX)) {
                    mOpenLayout.smoothClose();
                    mOpenLayout = null;
                    mTouchState = TOUCH_SWALLOW;
                }
            }
            if (mTouchLayout != null) {
                mStartScrollX = mTouchLayout.getScrollX();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // The decision is made only once per gesture, and only for rows with a menu; a row
            // whose menu is empty never swipes. Vertical is tested first, so a move that passes
            // both slops in the same event becomes a list scroll.
            if (mTouchState == TOUCH_NONE && mTouchLayout != null && mTouchLayout.getMenuWidth() > 0) {
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dy > mTouchSlop) {
                    mTouchState = TOUCH_Y;
                } else if (dx > mTouchSlop) {
                    mTouchState = TOUCH_X;
                    // Asks the enclosing views to stop intercepting, so that a container which
                    // scrolls sideways does not take the swipe.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from child views, including a button
        // that got the down, and sends it to onTouchEvent.
        if (mTouchState == TOUCH_X || mTouchState == TOUCH_SWALLOW) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The single cancel makes the list drop any press it began on the down. Every later event
        // of the gesture is consumed.
        if (mTouchState == TOUCH_SWALLOW) {
            if (!mCancelSent) {
                sendCancel(ev);
            }
            return true;
        }
        if (mTouchState == TOUCH_X) {
            if (!mCancelSent) {
                // The list stops tracking the gesture, so no scroll, press or item click follows.
                sendCancel(ev);
            }
            if (action == MotionEvent.ACTION_MOVE) {
                // The offset is the start offset plus the distance moved left, clamped by swipe to
                // the range 0 to menuWidth. For example, a start of 0 with a down at x 300 and the
                // finger now at 220 gives 80.
                mTouchLayout.swipe(mStartScrollX + (int) (mDownX - ev.getX()));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A row settled open becomes the open row, and the open row settled shut clears
                // it. Any other open row was already closed at the down, so at most one row stays
                // open.
                if (mTouchLayout.settle()) {
                    mOpenLayout = mTouchLayout;
                } else if (mOpenLayout == mTouchLayout) {
                    mOpenLayout = null;
                }
            }
            return true;
        }
        // In NONE or Y the list behaves normally.
        return super.onTouchEvent(ev);
    }

    /**
     * Copies the event as a CANCEL and feeds it to the list's own handling, bypassing this class's
     * override. The copy is then recycled, as obtained events must be.
     */
    private void sendCancel(MotionEvent ev) {
        mCancelSent = true;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private SwipeMenuLayout findLayout(int x, int y) {
        // The point maps to a list position, headers included. Subtracting the first visible
        // position gives the child index.
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void onMenuItemClick(SwipeMenuLayout layout, int index) {
        // keepOpen starts false, so without a listener every click closes the row.
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            // mPosition is the position last passed to getView, which does not count headers.
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.mPosition, layout.mMenu, index);
        }
        if (!keepOpen) {
            layout.smoothClose();
            if (mOpenLayout == layout) {
                mOpenLayout = null;
            }
        }
    }

    /**
     * Wraps each row of the caller's adapter in a SwipeMenuLayout holding the row and its menu.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A recycled layout keeps its menu, and the creator is not called again. The wrapped
            // adapter rebinds the old content view, and the view is swapped only if the adapter
            // returns a different one. closeNow snaps the row shut so a new item never appears
            // already open.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                View content = mAdapter.getView(position, layout.mContent, parent);
                if (content != layout.mContent) {
                    layout.setContent(content);
                }
                layout.closeNow();
                if (mOpenLayout == layout) {
                    mOpenLayout = null;
                }
            } else {
                // A new layout gets a fresh menu. Without a creator the menu stays empty, its
                // width is 0, and the row cannot swipe.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                View content = mAdapter.getView(position, null, parent);
                layout = new SwipeMenuLayout(getContext(), menu);
                layout.setContent(content);
            }
            // Set on every bind so that clicks report the item now shown.
            layout.mPosition = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        /**
         * The remaining methods forward to the wrapped adapter, so counts, ids, view types and
         * data observers are the caller's own.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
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
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * A row: the caller's view across the full width with the menu laid out just past its right
     * edge. Swiping scrolls the row sideways so the menu slides into view.
     */
    private class SwipeMenuLayout extends ViewGroup {

        /**
         * Milliseconds for a smooth open or close. FRAME_DELAY spaces the steps by about one frame
         * at 60 frames a second.
         */
        private static final int SCROLL_DURATION = 250;

        private static final long FRAME_DELAY = 16;

        /**
         * Always child 0, with the menu view after it.
         */
        View mContent;

        final SwipeMenu mMenu;

        /**
         * The adapter position last bound to this row.
         */
        int mPosition;

        private final LinearLayout mMenuView;

        private final Scroller mScroller;

        /**
         * Sum of the item widths, fixed in the constructor; it is also the largest scroll offset.
         */
        private int mMenuWidth;

        /** Steps a smooth open or close once a frame until the scroller is done. */
        private final Runnable mScrollStep = new Runnable() {
            @Override
            public void run() {
                // computeScrollOffset returns false once the scroll has finished, which ends the
                // reposting. stopScroller removes any pending step.
                if (mScroller.computeScrollOffset()) {
                    scrollTo(mScroller.getCurrX(), 0);
                    postDelayed(this, FRAME_DELAY);
                }
            }
        };

        SwipeMenuLayout(Context context, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            mScroller = new Scroller(context);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            // Each item becomes an ImageView with its icon centred and its index captured for the
            // click.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView itemView = new ImageView(context);
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setBackgroundDrawable(item.getBackground());
                itemView.setImageDrawable(item.getIcon());
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeMenuLayout.this, index);
                    }
                });
                mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            addView(mMenuView);
        }

        /**
         * Inserting at index 0 keeps the menu view as the last child.
         */
        void setContent(View content) {
            if (mContent != null) {
                removeView(mContent);
            }
            mContent = content;
            addView(content, 0);
        }

        int getMenuWidth() {
            return mMenuWidth;
        }

        boolean isOnMenu(float x) {
            // x is in list coordinates, so subtracting getLeft makes it row-relative, and the
            // visible menu starts at width minus scrollX. For example, with a width of 1000 and a
            // scroll of 200, a touch at 850 lies on the menu. A closed row never qualifies.
            return x - getLeft() > getWidth() - getScrollX();
        }

        void swipe(int offset) {
            // Stopping first keeps a running animation from fighting the finger.
            stopScroller();
            scrollTo(Math.max(0, Math.min(offset, mMenuWidth)), 0);
        }

        /**
         * Opens the row fully or closes it, whichever is nearer.
         *
         * @return whether the row ends up open
         */
        boolean settle() {
            // Integer half. For example, with a menuWidth of 300, a scroll of 151 opens the row
            // and 150 closes it.
            boolean open = getScrollX() > mMenuWidth / 2;
            smoothScrollTo(open ? mMenuWidth : 0);
            return open;
        }

        void smoothClose() {
            smoothScrollTo(0);
        }

        void closeNow() {
            stopScroller();
            scrollTo(0, 0);
        }

        private void smoothScrollTo(int x) {
            stopScroller();
            // Starts from the current offset with the remaining distance, then posts the first
            // step.
            mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SCROLL_DURATION);
            post(mScrollStep);
        }

        private void stopScroller() {
            mScroller.forceFinished(true);
            removeCallbacks(mScrollStep);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content is forced to the full width. Its own fixed height from its layout params
            // is used exactly; otherwise it is measured at its natural height.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            int contentHeightSpec;
            if (lp != null && lp.height >= 0) {
                contentHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                contentHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            // A fixed height given to the row itself, as while it is dismissed, wins over the
            // content's own height.
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(heightMeasureSpec) : mContent.getMeasuredHeight();
            // The menu gets exactly menuWidth by the row height, so its buttons fill the row's
            // height.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The measured width leaves out the menu, which lies outside the row's bounds and
            // shows only by scrolling.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            mContent.layout(0, 0, width, mContent.getMeasuredHeight());
            // The menu spans width to width plus menuWidth, so scrolling by menuWidth reveals it
            // exactly.
            mMenuView.layout(width, 0, width + mMenuWidth, mMenuView.getMeasuredHeight());
        }
    }
}
