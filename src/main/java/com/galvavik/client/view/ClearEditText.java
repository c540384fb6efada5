/*
 * Keeps the clear mark in the right compound drawable slot: the focus listener and the text
 * watcher both call setClearIconVisible, which puts mClearDrawable in or takes it out and leaves
 * the other three slots as they are. onTouchEvent treats a release inside that slot as a tap on
 * the mark. The view registers itself as its own focus listener and text watcher, so a focus
 * listener set later by other code replaces this one.
 */
package com.galvavik.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An edit text with a clear mark at its right end. The mark shows while the field has focus and
 * holds text; tapping it empties the field.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;

    /**
     * Mirrors the last focus change, so text set while the field is unfocused does not bring the
     * mark back.
     */
    private boolean mHasFocus;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 dp in pixels; the bounds must be set because setCompoundDrawables draws a drawable at
        // the bounds it already has.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        mClearDrawable = new ClearDrawable();
        mClearDrawable.setBounds(0, 0, size, size);
        // Starts hidden; the mark first appears when the field gains focus with text or gets text
        // while focused.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The mark's area runs from where the whole right padding, drawable included, begins
            // to the inner edge of the plain padding: width 300, total right padding 50 and
            // padding 10 give 250 < x < 290.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Emptying the text fires onTextChanged, which hides the mark while the field has
                // focus.
                setText("");
            }
        }
        // The event always goes on to EditText, so a tap on the mark still moves focus and the
        // cursor as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (mHasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    /**
     * A grey disc with a white cross.
     */
    private static class ClearDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(0xBB, 0xBB, 0xBB));
            canvas.drawCircle(cx, cy, w / 2, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(w / 10);
            float d = w / 5;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
