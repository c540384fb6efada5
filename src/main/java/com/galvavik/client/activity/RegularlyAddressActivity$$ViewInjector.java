/*
 * Binds the activity's view fields and click handlers from its layout. inject looks up each view
 * by resource id and stores it in the matching field. It also sends clicks on the send tab, the
 * receive tab and the back area to the activity's one onClick method, which tells them apart by
 * view id. reset clears the stored views.
 */
package com.galvavik.client.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class RegularlyAddressActivity$$ViewInjector<T extends RegularlyAddressActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is not in the layout, so
    // every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ll_header, "field 'mLlHeader'");
    target.mLlHeader = finder.castView(view, R.id.ll_header, "field 'mLlHeader'");
    view = finder.findRequiredView(source, R.id.tv_send_address, "field 'mTvSendAddress' and method 'onClick'");
    target.mTvSendAddress = finder.castView(view, R.id.tv_send_address, "field 'mTvSendAddress'");
    // Debouncing makes a rapid burst of taps reach onClick once instead of several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_rece_address, "field 'mTvReceAddress' and method 'onClick'");
    target.mTvReceAddress = finder.castView(view, R.id.tv_rece_address, "field 'mTvReceAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // The back area gets only a click handler and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mLlHeader = null;
    target.mTvSendAddress = null;
    target.mTvReceAddress = null;
    target.mPager = null;
    target.mTvTitle = null;
  }
}
