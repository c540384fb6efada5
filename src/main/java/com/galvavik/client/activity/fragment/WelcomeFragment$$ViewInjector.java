/*
 * Binds the welcome page's image, start button and slide hint from the inflated view into a
 * WelcomeFragment. It also forwards clicks on the start button to the fragment's onClick.
 */
package com.galvavik.client.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class WelcomeFragment$$ViewInjector<T extends WelcomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_url, "field 'mIvUrl'");
    target.mIvUrl = finder.castView(view, R.id.iv_url, "field 'mIvUrl'");
    // The description string names both the field and the click method, so a missing start view
    // fails with a message that covers both bindings.
    view = finder.findRequiredView(source, R.id.ll_start, "field 'mLlStart' and method 'onClick'");
    target.mLlStart = finder.castView(view, R.id.ll_start, "field 'mLlStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_slide, "field 'mTvSlide'");
    target.mTvSlide = finder.castView(view, R.id.tv_slide, "field 'mTvSlide'");
  }

  @Override public void reset(T target) {
    // Clearing the fields drops the fragment's references to the old view hierarchy.
    target.mIvUrl = null;
    target.mLlStart = null;
    target.mTvSlide = null;
  }
}
