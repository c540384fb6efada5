/*
 * Binds the volume picker's layout views to the activity's fields and sends clicks on the two tab
 * labels, the OK and cancel buttons and the root layout to the activity's single onClick method.
 * inject looks up each view by id in the given source, stores it on the target and attaches click
 * listeners; reset clears the stored fields again. Every lookup is required, so the layout must
 * contain all eleven ids.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;
import com.galvavik.wheel.WheelView;

public class VolumePickerActivity$$ViewInjector<T extends VolumePickerActivity> implements ButterKnife.Injector<T> {
  /**
   * The target is final so the anonymous listeners can call back into it; each description string
   * only feeds the error ButterKnife raises when an id is missing or a view has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_detail_size, "field 'mTvDetailSize' and method 'onClick'");
    target.mTvDetailSize = finder.castView(view, R.id.tv_detail_size, "field 'mTvDetailSize'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a double tap runs onClick once; every listener passes the clicked view on so onClick can
    // switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_total_size, "field 'mTvTotalSize' and method 'onClick'");
    target.mTvTotalSize = finder.castView(view, R.id.tv_total_size, "field 'mTvTotalSize'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_detail_size, "field 'mLlDetailSize'");
    target.mLlDetailSize = finder.castView(view, R.id.ll_detail_size, "field 'mLlDetailSize'");
    view = finder.findRequiredView(source, R.id.ll_total_size, "field 'mLlTotalSize'");
    target.mLlTotalSize = finder.castView(view, R.id.ll_total_size, "field 'mLlTotalSize'");
    view = finder.findRequiredView(source, R.id.wheel_view_length, "field 'mWheelViewLength'");
    target.mWheelViewLength = finder.castView(view, R.id.wheel_view_length, "field 'mWheelViewLength'");
    view = finder.findRequiredView(source, R.id.wheel_view_width, "field 'mWheelViewWidth'");
    target.mWheelViewWidth = finder.castView(view, R.id.wheel_view_width, "field 'mWheelViewWidth'");
    view = finder.findRequiredView(source, R.id.wheel_view_high, "field 'mWheelViewHigh'");
    target.mWheelViewHigh = finder.castView(view, R.id.wheel_view_high, "field 'mWheelViewHigh'");
    view = finder.findRequiredView(source, R.id.wheel_view_volume, "field 'mWheelViewVolume'");
    target.mWheelViewVolume = finder.castView(view, R.id.wheel_view_volume, "field 'mWheelViewVolume'");
    // The buttons and the root layout are only clickable and are stored on no field, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_main, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only nulls the view fields; the listeners set in inject stay attached to the views.
   */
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
