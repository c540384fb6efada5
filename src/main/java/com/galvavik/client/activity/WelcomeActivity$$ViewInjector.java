/*
 * Binds the welcome screen's pager and page indicator to the fields of WelcomeActivity, failing at
 * injection time if either id is missing or has the wrong type.
 */
package com.galvavik.client.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (android.view.View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = (com.galvavik.client.view.autoscrollviewpager.AutoScrollViewPager) finder.castView(view, R.id.viewpager, "field 'mViewpager'");
        view = (android.view.View) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = (com.galvavik.client.view.circleindicator.CircleIndicator) finder.castView(view, R.id.indicator, "field 'mIndicator'");
    }

    /**
     * Clears both view references so the activity no longer holds them.
     */
    @Override public void reset(T target) {
        target.mViewpager = null;
        target.mIndicator = null;
    }
}
