// Stand-in for NiftyDialogEffects' NiftyDialogBuilder: a plain Dialog built in code with an icon and
// title row, a message, a slot for a custom view and two buttons, shown with an entry effect.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyDialogBuilder extends Dialog implements DialogInterface {

    private final LinearLayout mRoot;
    private final LinearLayout mTitleRow;
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mMessage;
    private final FrameLayout mCustomPanel;
    private final LinearLayout mButtonBar;
    private final Button mButton1;
    private final Button mButton2;

    private Effectstype mEffect;
    private int mDuration;
    private boolean mDismissOnClick = true;
    private DialogInterface.OnClickListener mCancelListener;

    public NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);

        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setPadding(pad, pad, pad, pad);

        mTitleRow = new LinearLayout(context);
        mTitleRow.setOrientation(LinearLayout.HORIZONTAL);
        mTitleRow.setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(context);
        mIcon.setVisibility(View.GONE);
        mTitleRow.addView(mIcon, new LinearLayout.LayoutParams(dp(32), dp(32)));
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setPadding(dp(8), 0, 0, 0);
        mTitleRow.addView(mTitle);
        mRoot.addView(mTitleRow);

        mMessage = new TextView(context);
        mMessage.setPadding(0, pad, 0, 0);
        mRoot.addView(mMessage);

        mCustomPanel = new FrameLayout(context);
        mRoot.addView(mCustomPanel);

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mButtonBar.setPadding(0, pad, 0, 0);
        mButton1 = addButton(context);
        mButton2 = addButton(context);
        mRoot.addView(mButtonBar);

        setContentView(mRoot);
    }

    /**
     * Each call builds a new dialog here, whereas the library's getInstance hands back one cached
     * instance and builds a new one only when the context changes.
     */
    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    private Button addButton(Context context) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        mButtonBar.addView(button, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /** A null title hides the title row. */
    public NiftyDialogBuilder withTitle(CharSequence title) {
        mTitle.setText(title);
        mTitleRow.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** A null message hides the message. */
    public NiftyDialogBuilder withMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        mIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** Whether a button click also dismisses the dialog (default true). */
    public NiftyDialogBuilder setDismiss(boolean dismiss) {
        mDismissOnClick = dismiss;
        return this;
    }

    /** Length of the entry effect in milliseconds. */
    public NiftyDialogBuilder withDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype effect) {
        mEffect = effect;
        return this;
    }

    public NiftyDialogBuilder setCustomView(View view, Context context) {
        mCustomPanel.removeAllViews();
        // The view is detached from its current parent before it is added, so passing a view that
        // already has a parent works here; the library adds it without detaching, and Android's
        // addView throws IllegalStateException for such a view. The context argument is unused.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mCustomPanel.addView(view);
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        mButton1.setText(text);
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        mButton2.setText(text);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    /** Button 1 reports BUTTON_POSITIVE. */
    public NiftyDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
        setButtonListener(mButton1, listener, BUTTON_POSITIVE);
        return this;
    }

    /** Button 2 reports BUTTON_NEGATIVE. */
    public NiftyDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        setButtonListener(mButton2, listener, BUTTON_NEGATIVE);
        return this;
    }

    private void setButtonListener(Button button, final DialogInterface.OnClickListener listener,
                                   final int which) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(NiftyDialogBuilder.this, which);
                }
                if (mDismissOnClick) {
                    dismiss();
                }
            }
        });
    }

    /** Cancelling the dialog (back key, touch outside) reports BUTTON_NEGATIVE to this listener. */
    public NiftyDialogBuilder setCancelListener(DialogInterface.OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    @Override
    public void cancel() {
        if (mCancelListener != null) {
            mCancelListener.onClick(this, BUTTON_NEGATIVE);
        }
        super.cancel();
    }

    /** Hides the buttons. */
    public void dismissButton() {
        mButtonBar.setVisibility(View.GONE);
    }

    /** Shows the buttons again. */
    public void showButton() {
        mButtonBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // With no effect set, the dialog appears without animation, whereas the library falls back
        // to its Slidetop effect when none is given.
        if (mEffect != null) {
            mEffect.start(mRoot, mDuration);
        }
    }
}
