package com.galvavik.client.view.risenumber;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A text view that counts up from 0 to the given number when started. Whole numbers are shown as
 * integers, floats with two decimals.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    private static final long DEFAULT_DURATION = 1000;

    private float mNumber;

    private boolean mIsInt;

    private long mDuration = DEFAULT_DURATION;

    private EndListener mEndListener;

    private ValueAnimator mAnimator;

    public interface EndListener {
        void onEndFinish();
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        mNumber = number;
        mIsInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        mNumber = number;
        mIsInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void start() {
        if (mAnimator != null) {
            // A count still running is dropped without calling its end listener.
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0, mNumber);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showNumber((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The last frame may stop short of the target, so the exact number is set here.
                showNumber(mNumber);
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }

    private void showNumber(float value) {
        if (mIsInt) {
            setText(String.valueOf((int) value));
        } else {
            setText(String.format(Locale.US, "%.2f", value));
        }
    }
}
