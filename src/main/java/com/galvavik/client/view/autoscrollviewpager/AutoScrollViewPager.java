package com.galvavik.client.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval. In cycle mode the last page is followed
 * by the first. Auto scrolling pauses while a finger is on the pager.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long DEFAULT_INTERVAL = 1500;

    private long mInterval = DEFAULT_INTERVAL;

    private boolean mCycle = true;

    private boolean mBorderAnimation = true;

    private double mAutoScrollDurationFactor = 1.0;

    private boolean mAutoScroll;

    private boolean mStoppedByTouch;

    private FactorScroller mScroller;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactorScroller();
    }

    /**
     * Starts auto scrolling; the first move comes after one interval.
     */
    public void startAutoScroll() {
        startAutoScroll((int) mInterval);
    }

    /**
     * Starts auto scrolling; the first move comes after the given delay.
     */
    public void startAutoScroll(int delayTimeInMills) {
        mAutoScroll = true;
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, delayTimeInMills);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            mHandler.removeCallbacks(mScrollTask);
            mHandler.postDelayed(mScrollTask, mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * The page change animation of auto scrolling lasts this many times as long as a normal one.
     */
    public void setAutoScrollDurationFactor(double factor) {
        mAutoScrollDurationFactor = factor;
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    /**
     * Whether the jump from the last page back to the first is animated in cycle mode.
     */
    public void setBorderAnimation(boolean borderAnimation) {
        mBorderAnimation = borderAnimation;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < adapter.getCount()) {
            setCurrentItemWithFactor(next, true);
        } else if (mCycle) {
            setCurrentItemWithFactor(0, mBorderAnimation);
        }
    }

    private void setCurrentItemWithFactor(int item, boolean smoothScroll) {
        if (mScroller != null) {
            mScroller.mFactor = mAutoScrollDurationFactor;
        }
        setCurrentItem(item, smoothScroll);
        if (mScroller != null) {
            mScroller.mFactor = 1.0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
            mStoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mStoppedByTouch) {
            mStoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * ViewPager keeps its scroller private; it is replaced with one whose animation length can be
     * stretched. If that fails, auto scrolling still works at the normal speed.
     */
    private void setFactorScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            mScroller = new FactorScroller(getContext());
            scrollerField.set(this, mScroller);
        } catch (NoSuchFieldException e) {
            mScroller = null;
        } catch (IllegalAccessException e) {
            mScroller = null;
        }
    }

    private static class FactorScroller extends Scroller {

        private static final Interpolator INTERPOLATOR = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        };

        double mFactor = 1.0;

        FactorScroller(Context context) {
            super(context, INTERPOLATOR);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
        }
    }
}
