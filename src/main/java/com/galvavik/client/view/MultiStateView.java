/*
 * onFinishInflate collects tagged state views from the inflated children, adds built ones for each
 * state that lacks one, then shows the current state; setViewState only redraws when the state
 * changes. setView sets visibility for every child on each call: in CONTENT every child that is
 * not one of the three state views is visible, and in any other state only that state's view is.
 * Views added later are never checked for tags, but they fall under the same visibility rule on
 * the next setView.
 */
package com.galvavik.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavik.client.R;

/**
 * Shows one of four states: the content, an empty view, an error view or a loading view.
 * <p>
 * Children from the layout are the content, except a child whose android:tag is "empty", "error"
 * or "loading", which is used as that state's view. A state without such a child gets a view built
 * here: a progress bar for loading, a text with id tv_tip for empty, and a text with a button of id
 * retry for error.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR
    }

    private static final String TAG_EMPTY = "empty";

    private static final String TAG_ERROR = "error";

    private static final String TAG_LOADING = "loading";

    private View mLoadingView;

    private View mEmptyView;

    private View mErrorView;

    /**
     * CONTENT at start, so until setViewState is called the layout's own children show and all
     * state views are gone.
     */
    private ViewState mViewState = ViewState.CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When two children carry the same tag, the later one wins and the earlier one counts as
        // content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if (TAG_EMPTY.equals(tag)) {
                mEmptyView = child;
            } else if (TAG_ERROR.equals(tag)) {
                mErrorView = child;
            } else if (TAG_LOADING.equals(tag)) {
                mLoadingView = child;
            }
        }
        // Built views are appended after the layout's children, so in this FrameLayout they draw
        // on top of them.
        if (mLoadingView == null) {
            mLoadingView = buildLoadingView();
            addView(mLoadingView);
        }
        if (mEmptyView == null) {
            mEmptyView = buildEmptyView();
            addView(mEmptyView);
        }
        if (mErrorView == null) {
            mErrorView = buildErrorView();
            addView(mErrorView);
        }
        // Needed here because built views are added visible and tagged children keep their layout
        // visibility until this call.
        setView();
    }

    public void setViewState(ViewState state) {
        // Setting the current state again does nothing, so visibility changed from outside since
        // the last switch is kept.
        if (state != mViewState) {
            mViewState = state;
            setView();
        }
    }

    private void setView() {
        View shown;
        switch (mViewState) {
        case LOADING:
            shown = mLoadingView;
            break;
        case EMPTY:
            shown = mEmptyView;
            break;
        case ERROR:
            shown = mErrorView;
            break;
        default:
            // null stands for CONTENT in the loop below.
            shown = null;
            break;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = child == mLoadingView || child == mEmptyView || child == mErrorView;
            // For ERROR the error view becomes VISIBLE and the loading, empty and content children
            // GONE; for CONTENT, shown is null and only the non-state children become VISIBLE.
            boolean visible = shown == null ? !isStateView : child == shown;
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private View buildLoadingView() {
        ProgressBar progressBar = new ProgressBar(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progressBar.setLayoutParams(lp);
        return progressBar;
    }

    private View buildEmptyView() {
        TextView tvTip = new TextView(getContext());
        // With this id the tip can be found through findViewById on this view.
        tvTip.setId(R.id.tv_tip);
        tvTip.setText(R.string.message_empty);
        tvTip.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        tvTip.setLayoutParams(lp);
        return tvTip;
    }

    private View buildErrorView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tvError = new TextView(getContext());
        tvError.setText(R.string.message_load_data_error);
        tvError.setGravity(Gravity.CENTER);
        layout.addView(tvError);
        Button btnRetry = new Button(getContext());
        // With this id the retry button can be found through findViewById on this view to attach a
        // click handler.
        btnRetry.setId(R.id.retry);
        btnRetry.setText("重试");
        layout.addView(btnRetry);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layout.setLayoutParams(lp);
        return layout;
    }
}
