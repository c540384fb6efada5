/*
 * Binds WelcomeActivity1's mPager and mIndicator to the views with ids pager and indicator found
 * in source, and reset sets both fields back to null. findRequiredView fails with the quoted field
 * name if a view is missing, and castView checks the type.
 */
package com.galvavik.client.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.galvavik.client.R;
import com.galvavik.client.view.circleindicator.CircleIndicator;

public class WelcomeActivity1$$ViewInjector <T extends WelcomeActivity1> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
    view = (View) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CircleIndicator) finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }
  /**
   * After this, both fields stay null until inject runs again.
   */
  public void reset(T target) {
    target.mPager = null;
    target.mIndicator = null;
  }
}
