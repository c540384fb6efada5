/*
 * Splits its height into 27 equal rows, one per index letter, draws each letter centred in its
 * row, and maps a touch's y to a row. mChoose holds the row under the finger. When that row
 * changes, it is redrawn in the chosen colour and bold, reported to the listener and shown in the
 * text view. It is cleared to -1 when the finger lifts or the gesture is cancelled.
 */
package com.galvavik.client.view.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of index letters, A to Z then #. Touching or sliding over it reports the letter under
 * the finger and shows it in the given text view until the finger lifts.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);

    private static final int COLOR_CHOSEN = Color.rgb(0x33, 0xB5, 0xE5);

    private static final int COLOR_TOUCHED_BACKGROUND = Color.argb(0x40, 0, 0, 0);

    /**
     * Index of the touched letter, or -1 when none is touched.
     */
    private int mChoose = -1;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextView mTextDialog;

    private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * The view that shows the touched letter in large while the finger is down.
     */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
        mOnTouchingLetterChangedListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Example: a 540 px bar gives rows of 20 px.
        float singleHeight = (float) height / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Shift from a row's middle to the baseline that centres the glyphs vertically; ascent is
        // negative, so this is usually positive.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            if (i == mChoose) {
                mPaint.setColor(COLOR_CHOSEN);
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mPaint.setColor(COLOR_NORMAL);
                mPaint.setTypeface(Typeface.DEFAULT);
            }
            // Example: with 20 px rows, row 2 is centred at 50 px and drawn at 50 plus the
            // baseline shift.
            float y = singleHeight * i + singleHeight / 2f + baseline;
            canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Example: y = 100 on a 540 px bar gives 100 / 540 * 27 = 5, the letter F. A finger above
        // or below the bar gives a row outside 0 to 26.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            mChoose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }

        setBackgroundColor(COLOR_TOUCHED_BACKGROUND);
        // Rows outside the bar and repeats of the current row are ignored, so the listener hears
        // each letter once per visit.
        if (c != mChoose && c >= 0 && c < LETTERS.length) {
            mChoose = c;
            if (mOnTouchingLetterChangedListener != null) {
                mOnTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
