/*
 * Binds the home screen's views and click handlers to a HomeActivity instance. inject looks up
 * nine views in the source by resource id, casts each one to its field's type and stores it on the
 * target. It then attaches a debouncing click listener to seven clickable layouts, and each
 * listener forwards to the target's single onClick. reset clears only the nine view fields, so it
 * belongs after inject and leaves the click listeners attached to their views.
 */
package com.galvavik.client.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class HomeActivity$$ViewInjector<T extends com.galvavik.client.activity.HomeActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error that quotes the given field or method description when an
   * id is absent from the layout, so every id below must exist in the inflated view tree. castView
   * reuses the same description when a view's class does not match its field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_header, "field 'mViewpagerHeader'");
    target.mViewpagerHeader = finder.castView(view, R.id.viewpager_header, "field 'mViewpagerHeader'");
    view = finder.findRequiredView(source, R.id.indicator_header, "field 'mIndicatorHeader'");
    target.mIndicatorHeader = finder.castView(view, R.id.indicator_header, "field 'mIndicatorHeader'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu'");
    target.mTvMenu = finder.castView(view, R.id.tv_menu, "field 'mTvMenu'");
    view = finder.findRequiredView(source, R.id.iv_default, "field 'mIvDefault'");
    target.mIvDefault = finder.castView(view, R.id.iv_default, "field 'mIvDefault'");
    view = finder.findRequiredView(source, R.id.tv_volume_tips, "field 'mTvVolumeTips'");
    target.mTvVolumeTips = finder.castView(view, R.id.tv_volume_tips, "field 'mTvVolumeTips'");
    view = finder.findRequiredView(source, R.id.tv_small_order_tips, "field 'mTvSmallOrderTips'");
    target.mTvSmallOrderTips = finder.castView(view, R.id.tv_small_order_tips, "field 'mTvSmallOrderTips'");
    view = finder.findRequiredView(source, R.id.tv_whole_vehicle_order_tips, "field 'mTvWholeVehicleOrderTips'");
    target.mTvWholeVehicleOrderTips = finder.castView(view, R.id.tv_whole_vehicle_order_tips, "field 'mTvWholeVehicleOrderTips'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a fast double tap triggers one action rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // All seven handlers pass the tapped view straight through, and HomeActivity.onClick picks
        // the action from that view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_valume_order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_small_order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_whole_vehicle_order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_charge_standard, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_order_manager, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Setting the fields to null lets the views be released once nothing else holds them; any code
   * that reads these fields after reset sees null.
   */
  @Override public void reset(T target) {
    target.mViewpagerHeader = null;
    target.mIndicatorHeader = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvMenu = null;
    target.mIvDefault = null;
    target.mTvVolumeTips = null;
    target.mTvSmallOrderTips = null;
    target.mTvWholeVehicleOrderTips = null;
  }
}
