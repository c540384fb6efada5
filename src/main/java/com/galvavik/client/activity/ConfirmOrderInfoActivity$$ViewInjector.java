/*
 * Binds the order confirmation screen's route list, title, pay button and four cost labels to the
 * activity's fields. Clicks on the pay button and the back area go to the activity's single
 * onClick, which tells them apart by view id. reset clears the view fields.
 */
package com.galvavik.client.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class ConfirmOrderInfoActivity$$ViewInjector<T extends ConfirmOrderInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_route, "field 'mLvRoute'");
    target.mLvRoute = finder.castView(view, R.id.lv_route, "field 'mLvRoute'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // The pay button is both a field and a click source, so one lookup serves both the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
    // Debouncing ignores further clicks until the pending one is handled, which keeps a quick
    // double tap on pay from reaching onClick twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_total_origin_cost, "field 'mTvTotalOriginCost'");
    target.mTvTotalOriginCost = finder.castView(view, R.id.tv_total_origin_cost, "field 'mTvTotalOriginCost'");
    view = finder.findRequiredView(source, R.id.tv_total_cost, "field 'mTvTotalCost'");
    target.mTvTotalCost = finder.castView(view, R.id.tv_total_cost, "field 'mTvTotalCost'");
    view = finder.findRequiredView(source, R.id.tv_pay_online_cost, "field 'mTvPayOnlineCost'");
    target.mTvPayOnlineCost = finder.castView(view, R.id.tv_pay_online_cost, "field 'mTvPayOnlineCost'");
    view = finder.findRequiredView(source, R.id.tv_pay_later_cost, "field 'mTvPayLaterCost'");
    target.mTvPayLaterCost = finder.castView(view, R.id.tv_pay_later_cost, "field 'mTvPayLaterCost'");
    // The back area has no field; it is looked up only to attach its listener.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; both click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.mLvRoute = null;
    target.mTvTitle = null;
    target.mBtnPay = null;
    target.mTvTotalOriginCost = null;
    target.mTvTotalCost = null;
    target.mTvPayOnlineCost = null;
    target.mTvPayLaterCost = null;
  }
}
