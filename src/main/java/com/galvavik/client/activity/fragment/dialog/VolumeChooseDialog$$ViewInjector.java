/*
 * Binds the tab labels, the two panels and the four wheels of a VolumeChooseDialog to views found
 * by id in an inflated layout, and routes clicks on both tab labels to the dialog's onTabClick.
 * The dialog must not touch these fields before inject runs, since they stay null until then.
 * reset sets them back to null once the views are released.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;
import com.galvavik.wheel.WheelView;

public class VolumeChooseDialog$$ViewInjector<T extends com.galvavik.client.activity.fragment.dialog.VolumeChooseDialog> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails at once with the
   * quoted field description rather than leaving a null field to surface later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_detail_size, "field 'mTvDetailSize' and method 'onTabClick'");
    target.mTvDetailSize = (TextView) finder.castView(view, R.id.tv_detail_size, "field 'mTvDetailSize'");
    // ButterKnife's debouncing listener drops further clicks until the main thread has run its
    // posted reset, so a quick double tap reaches onTabClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Both tab labels share this handler; onTabClick tells them apart by the clicked view's
          // id.
          target.onTabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_total_size, "field 'mTvTotalSize' and method 'onTabClick'");
    target.mTvTotalSize = (TextView) finder.castView(view, R.id.tv_total_size, "field 'mTvTotalSize'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_detail_size, "field 'mLlDetailSize'");
    target.mLlDetailSize = (LinearLayout) finder.castView(view, R.id.ll_detail_size, "field 'mLlDetailSize'");
    view = finder.findRequiredView(source, R.id.ll_total_size, "field 'mLlTotalSize'");
    target.mLlTotalSize = (LinearLayout) finder.castView(view, R.id.ll_total_size, "field 'mLlTotalSize'");
    view = finder.findRequiredView(source, R.id.wheel_view_length, "field 'mWheelViewLength'");
    target.mWheelViewLength = (WheelView) finder.castView(view, R.id.wheel_view_length, "field 'mWheelViewLength'");
    view = finder.findRequiredView(source, R.id.wheel_view_width, "field 'mWheelViewWidth'");
    target.mWheelViewWidth = (WheelView) finder.castView(view, R.id.wheel_view_width, "field 'mWheelViewWidth'");
    view = finder.findRequiredView(source, R.id.wheel_view_high, "field 'mWheelViewHigh'");
    target.mWheelViewHigh = (WheelView) finder.castView(view, R.id.wheel_view_high, "field 'mWheelViewHigh'");
    view = finder.findRequiredView(source, R.id.wheel_view_volume, "field 'mWheelViewVolume'");
    target.mWheelViewVolume = (WheelView) finder.castView(view, R.id.wheel_view_volume, "field 'mWheelViewVolume'");
  }

  @Override public void reset(T target) {
    target.mTvDetailSize = null;
    target.mTvTotalSize = null;
    target.mLlDetailSize = null;
    target.mLlTotalSize = null;
    target.mWheelViewLength = null;
    target.mWheelViewWidth = null;
    target.mWheelViewHigh = null;
    target.mWheelViewVolume = null;
  }
}
