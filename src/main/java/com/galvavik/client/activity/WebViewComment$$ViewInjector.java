/*
 * Binds the views of WebViewComment to its fields after its layout is set, and routes clicks on
 * the menu area and the back area to its onClick method. Each id goes through findRequiredView and
 * then castView, so a missing id or a view of the wrong type fails at injection time with the
 * field name in the message. reset clears the field references again.
 */
package com.galvavik.client.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class WebViewComment$$ViewInjector<T extends WebViewComment> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only feeds the error message thrown when the id is absent from
        // the layout.
        view = (android.view.View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = (android.widget.ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
        view = (android.view.View) finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = (android.webkit.WebView) finder.castView(view, R.id.web_view, "field 'mWebView'");
        view = (android.view.View) finder.findRequiredView(source, R.id.ll_net_error, "field 'mLlNetError'");
        target.mLlNetError = (android.widget.LinearLayout) finder.castView(view, R.id.ll_net_error, "field 'mLlNetError'");
        view = (android.view.View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (android.widget.TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        // This view is both stored in a field and given a click listener, so its description names
        // both uses.
        view = (android.view.View) finder.findRequiredView(source, R.id.rl_menu, "field 'mRlMenu' and method 'onClick'");
        target.mRlMenu = (android.widget.RelativeLayout) finder.castView(view, R.id.rl_menu, "field 'mRlMenu'");
        // DebouncingOnClickListener drops a click that arrives in quick succession after another,
        // so a double tap on the menu reaches onClick once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = (android.view.View) finder.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu'");
        target.mTvMenu = (android.widget.TextView) finder.castView(view, R.id.tv_menu, "field 'mTvMenu'");
        view = (android.view.View) finder.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu'");
        target.mIvMenu = (android.widget.ImageView) finder.castView(view, R.id.iv_menu, "field 'mIvMenu'");
        // The back area gets only a click listener and no field, so reset has nothing to clear for
        // it.
        view = (android.view.View) finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
    }

    /**
     * Only the field references are cleared; the click listeners set in inject stay on their
     * views.
     */
    @Override public void reset(T target) {
        target.mProgressBar = null;
        target.mWebView = null;
        target.mLlNetError = null;
        target.mTvTitle = null;
        target.mRlMenu = null;
        target.mTvMenu = null;
        target.mIvMenu = null;
    }
}
