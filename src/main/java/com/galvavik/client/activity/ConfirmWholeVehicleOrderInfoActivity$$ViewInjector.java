/*
 * Binds the confirm-order screen's views onto the activity's fields and connects its click targets
 * to the activity's single onClick handler. inject looks up each view by id in the source, stops
 * with an error if the view is missing, casts it to the field's type and stores it on the target.
 * Five of these views also get a click listener that forwards to target.onClick, which tells them
 * apart by view id. reset clears the stored view fields and does not remove the listeners.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class ConfirmWholeVehicleOrderInfoActivity$$ViewInjector<T extends ConfirmWholeVehicleOrderInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * The description strings only label the binding in the failure message for a missing view. The
   * lookups do not depend on each other, so their order does not change the result.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_route, "field 'mLvRoute'");
    target.mLvRoute = finder.castView(view, R.id.lv_route, "field 'mLvRoute'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_discount_tips, "field 'mTvDiscountTips'");
    target.mTvDiscountTips = finder.castView(view, R.id.tv_discount_tips, "field 'mTvDiscountTips'");
    view = finder.findRequiredView(source, R.id.tv_line, "field 'mTvLine'");
    target.mTvLine = finder.castView(view, R.id.tv_line, "field 'mTvLine'");
    // This view is kept in a field and also made clickable, so one lookup serves both the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.tv_route_total_cost, "field 'mTvRouteTotalCost' and method 'onClick'");
    target.mTvRouteTotalCost = finder.castView(view, R.id.tv_route_total_cost, "field 'mTvRouteTotalCost'");
    // Each listener is a separate DebouncingOnClickListener that guards against rapid repeated
    // clicks. All of them call the same target.onClick, so the activity must switch on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_origin_total_cost, "field 'mTvOriginTotalCost' and method 'onClick'");
    target.mTvOriginTotalCost = finder.castView(view, R.id.tv_origin_total_cost, "field 'mTvOriginTotalCost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_price, "field 'mTvStartPrice'");
    target.mTvStartPrice = finder.castView(view, R.id.tv_start_price, "field 'mTvStartPrice'");
    view = finder.findRequiredView(source, R.id.tv_exteed_kilometers, "field 'mTvExteedKilometers'");
    target.mTvExteedKilometers = finder.castView(view, R.id.tv_exteed_kilometers, "field 'mTvExteedKilometers'");
    view = finder.findRequiredView(source, R.id.tv_upload_cost, "field 'mTvUploadCost'");
    target.mTvUploadCost = finder.castView(view, R.id.tv_upload_cost, "field 'mTvUploadCost'");
    view = finder.findRequiredView(source, R.id.tv_point_cost, "field 'mTvPointCost'");
    target.mTvPointCost = finder.castView(view, R.id.tv_point_cost, "field 'mTvPointCost'");
    view = finder.findRequiredView(source, R.id.tv_night_cost, "field 'mTvNightCost'");
    target.mTvNightCost = finder.castView(view, R.id.tv_night_cost, "field 'mTvNightCost'");
    view = finder.findRequiredView(source, R.id.btn_pay_later, "field 'mBtnPayLater' and method 'onClick'");
    target.mBtnPayLater = finder.castView(view, R.id.btn_pay_later, "field 'mBtnPayLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back area and the pay-online button have no field. They are looked up only so that a
    // click listener can be attached.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay_online, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the twelve view fields that inject set. The click listeners attached in inject stay on
   * the views.
   */
  @Override public void reset(T target) {
    target.mLvRoute = null;
    target.mTvTitle = null;
    target.mTvDiscountTips = null;
    target.mTvLine = null;
    target.mTvRouteTotalCost = null;
    target.mTvOriginTotalCost = null;
    target.mTvStartPrice = null;
    target.mTvExteedKilometers = null;
    target.mTvUploadCost = null;
    target.mTvPointCost = null;
    target.mTvNightCost = null;
    target.mBtnPayLater = null;
  }
}
