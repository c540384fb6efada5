package com.galvavik.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * A view that scrolls its content vertically by dragging and flinging. When the motion stops, the
 * content is moved by the snap distance the subclass asks for, and then the scroll listener is told
 * that scrolling has ended.
 */
public abstract class ScrollableView extends View {

    private static final int SNAP_DURATION = 200;

    private static final long FRAME_DELAY = 16;

    private Scroller mScroller;

    private VelocityTracker mVelocityTracker;

    private int mMinimumVelocity;

    private int mMaximumVelocity;

    private float mLastY;

    private int mLastScrollerY;

    private boolean mSnapping;

    private boolean mMoved;

    private ScrollListener mScrollListener;

    /** Steps the fling or snap once a frame; it stops itself when the scroller is done. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            stepScroll();
        }
    };

    public interface ScrollListener {
        void onScrollEnd(View v);
    }

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setScrollListener(ScrollListener l) {
        mScrollListener = l;
    }

    /**
     * Moves the content by dy pixels; a positive dy moves it up.
     *
     * @return false when the content is at its end and did not move
     */
    protected abstract boolean doScroll(int dy);

    /**
     * @return the pixels still to scroll so that the content rests aligned, 0 when it already is.
     */
    protected abstract int getSnapDistance();

    /**
     * Stops any running fling or snap without telling the listener.
     */
    protected void stopScrolling() {
        mScroller.forceFinished(true);
        mSnapping = false;
        removeCallbacks(mScrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            stopScrolling();
            mLastY = event.getY();
            mMoved = false;
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            int dy = (int) (mLastY - event.getY());
            if (dy != 0) {
                mMoved = true;
                mLastY -= dy;
                doScroll(dy);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            int velocity = (int) mVelocityTracker.getYVelocity();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            getParent().requestDisallowInterceptTouchEvent(false);
            if (Math.abs(velocity) > mMinimumVelocity) {
                mLastScrollerY = 0;
                mScroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                startStepping();
            } else if (mMoved) {
                snap();
            }
            break;
        default:
            break;
        }
        return true;
    }

    private void startStepping() {
        removeCallbacks(mScrollStep);
        post(mScrollStep);
    }

    private void stepScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int dy = y - mLastScrollerY;
            mLastScrollerY = y;
            boolean moved = dy == 0 || doScroll(dy);
            if (!moved) {
                mScroller.forceFinished(true);
            }
            if (mScroller.isFinished()) {
                onScrollerFinished();
            } else {
                postDelayed(mScrollStep, FRAME_DELAY);
            }
        }
    }

    private void onScrollerFinished() {
        if (mSnapping) {
            mSnapping = false;
            if (mScrollListener != null) {
                mScrollListener.onScrollEnd(this);
            }
        } else {
            snap();
        }
    }

    private void snap() {
        int distance = getSnapDistance();
        mSnapping = true;
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, distance, distance == 0 ? 0 : SNAP_DURATION);
        startStepping();
    }
}
