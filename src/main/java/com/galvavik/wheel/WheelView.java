/*
 * Draws a wheel of adapter items and turns the drag and fling distances from ScrollableView into a
 * current index plus a pixel offset. doScroll steps whole items each time the offset passes half
 * an item, and it pins the offset at both ends. getSnapDistance then returns the remaining offset,
 * so the base class animates the offset back to zero. The start value sets the lowest index that
 * can be chosen; clampIndex and doScroll use it, and onDraw greys out the items below it.
 * setCurrentValue and the current-item getters assume an adapter has been set.
 */
package com.galvavik.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.galvavik.scroll.ScrollableView;
import com.galvavik.wheel.adapter.WheelAdapter;

/**
 * A vertical wheel of items drawn in code. The item in the middle band is the current one. Items
 * whose value is below the start value are greyed out and cannot be chosen.
 */
public class WheelView extends ScrollableView {

    private static final int VISIBLE_ITEMS = 5;

    private static final int COLOR_CURRENT = Color.rgb(0x33, 0x33, 0x33);

    private static final int COLOR_NORMAL = Color.rgb(0x99, 0x99, 0x99);

    private static final int COLOR_DISABLED = Color.rgb(0xDD, 0xDD, 0xDD);

    private static final int COLOR_LINE = Color.rgb(0xCC, 0xCC, 0xCC);

    private WheelAdapter mAdapter;

    private int mCurrentIndex;

    /**
     * No int is below Integer.MIN_VALUE, so every item can be chosen until setStartValue is
     * called.
     */
    private int mStartValue = Integer.MIN_VALUE;

    /** How far, in pixels, the wheel is scrolled past the current item. */
    private int mOffset;

    private int mItemHeight;

    private Paint mTextPaint;

    private Paint mLinePaint;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(COLOR_LINE);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        // This is only the starting height used by onMeasure; onSizeChanged replaces it with a
        // fifth of the real height.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // A fling still posting steps would keep calling doScroll against the new items, so it is
        // stopped and the offset dropped first.
        stopScrolling();
        mOffset = 0;
        // The old index is kept but pulled into the new adapter's range and up to its start value.
        mCurrentIndex = clampIndex(mCurrentIndex);
        invalidate();
    }

    /**
     * Items with a value below this one can no longer be chosen. The current item moves up to the
     * first allowed one if it was below.
     */
    public void setStartValue(int value) {
        mStartValue = value;
        mCurrentIndex = clampIndex(mCurrentIndex);
        invalidate();
    }

    /**
     * Selects the item with this value; nothing changes when no item has it.
     */
    public void setCurrentValue(int value) {
        // This is a linear search, so when values repeat the lowest matching index wins.
        for (int i = 0; i < mAdapter.getItemsCount(); i++) {
            if (mAdapter.getValue(i) == value) {
                select(i);
                return;
            }
        }
    }

    public void select(int index) {
        stopScrolling();
        mOffset = 0;
        mCurrentIndex = clampIndex(index);
        invalidate();
    }

    public int getCurrentItemIndex() {
        return mCurrentIndex;
    }

    public String getCurrentItemString() {
        return mAdapter.getItem(mCurrentIndex);
    }

    public int getCurrentValue() {
        return mAdapter.getValue(mCurrentIndex);
    }

    /**
     * Returns the first index, scanning from 0, whose value reaches the start value. If none does,
     * the last index is returned, which is -1 for an empty adapter.
     */
    private int getMinIndex() {
        int count = mAdapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            if (mAdapter.getValue(i) >= mStartValue) {
                return i;
            }
        }
        return count - 1;
    }

    private int getMaxIndex() {
        return mAdapter.getItemsCount() - 1;
    }

    /**
     * Without an adapter the index is kept as given, so setAdapter can clamp it later. Example:
     * with min index 2 and max 9, 0 becomes 2 and 12 becomes 9.
     */
    private int clampIndex(int index) {
        if (mAdapter == null) {
            return index;
        }
        return Math.max(getMinIndex(), Math.min(index, getMaxIndex()));
    }

    @Override
    protected boolean doScroll(int dy) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return false;
        }
        int minIndex = getMinIndex();
        int maxIndex = getMaxIndex();
        int oldIndex = mCurrentIndex;
        int oldOffset = mOffset;

        // A positive dy grows the offset towards the next item. Each time it passes half an item,
        // the index steps and the offset wraps by one item height. Example with 36-pixel items:
        // offset 10 plus dy 20 gives 30, which is above 18, so the index rises and the offset
        // becomes -6.
        mOffset += dy;
        while (mOffset > mItemHeight / 2 && mCurrentIndex < maxIndex) {
            mCurrentIndex++;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2 && mCurrentIndex > minIndex) {
            mCurrentIndex--;
            mOffset += mItemHeight;
        }
        // The wheel stops at its first and last item.
        if (mCurrentIndex == maxIndex && mOffset > 0) {
            mOffset = 0;
        }
        if (mCurrentIndex == minIndex && mOffset < 0) {
            mOffset = 0;
        }
        invalidate();
        // When nothing changed this returns false, so ScrollableView ends a fling that has hit an
        // end and then snaps.
        return oldIndex != mCurrentIndex || oldOffset != mOffset;
    }

    @Override
    protected int getSnapDistance() {
        // The base class scrolls by exactly this distance through doScroll, which brings mOffset
        // back to 0. For example, an offset of -6 gives a snap of 6.
        return -mOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five item heights tall and six text sizes wide, unless the parent's spec
        // decides otherwise.
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        int width = resolveSize((int) (mTextPaint.getTextSize() * 6), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The item height follows the height actually given, and max(1, ...) keeps it at least one
        // pixel for a tiny view.
        mItemHeight = Math.max(1, h / VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;

        float top = centerY - mItemHeight / 2f;
        float bottom = centerY + mItemHeight / 2f;
        canvas.drawLine(0, top, width, top, mLinePaint);
        canvas.drawLine(0, bottom, width, bottom, mLinePaint);

        if (mAdapter == null) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Moves the baseline by half the ascent-plus-descent so the glyphs are centred vertically
        // on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // Draws one item beyond the visible half on each side so that items entering during a
        // scroll are drawn. With 5 visible items this is 3, giving up to 7 rows.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = mCurrentIndex - half; i <= mCurrentIndex + half; i++) {
            if (i < 0 || i >= mAdapter.getItemsCount()) {
                continue;
            }
            // Rows sit one item height apart counted from the centre, and all of them move up by
            // the offset.
            float y = centerY + (i - mCurrentIndex) * mItemHeight - mOffset;
            // The disabled colour is checked first, so a current item below the start value is
            // still greyed out. This happens when no item reaches the start value.
            if (mAdapter.getValue(i) < mStartValue) {
                mTextPaint.setColor(COLOR_DISABLED);
            } else if (i == mCurrentIndex) {
                mTextPaint.setColor(COLOR_CURRENT);
            } else {
                mTextPaint.setColor(COLOR_NORMAL);
            }
            canvas.drawText(mAdapter.getItem(i), width / 2f, y + baseline, mTextPaint);
        }
    }
}
