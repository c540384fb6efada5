/*
 * Binds Main's iv_ad view into mIvAd and routes its clicks to Main.onClick through a debouncing
 * listener; reset nulls the field.
 */
package com.galvavik.client;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class Main$$ViewInjector<T extends Main> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when iv_ad is absent from the inflated layout, and the description
    // string names the field and method in that error.
    view = (View) finder.findRequiredView(source, R.id.iv_ad, "field 'mIvAd' and method 'onClick'");
    target.mIvAd = (ImageView) finder.castView(view, R.id.iv_ad, "field 'mIvAd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mIvAd = null;
  }
}
