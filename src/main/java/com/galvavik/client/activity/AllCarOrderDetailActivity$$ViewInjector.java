/*
 * Binds the views of an AllCarOrderDetailActivity layout to the activity's fields and click
 * handler, and clears those fields again. inject looks up each id in the source through the
 * ButterKnife finder, casts the view to the field's type and stores it on the target. Seven of the
 * views also get a debouncing click listener, and each of those listeners forwards to the same
 * target.onClick, which branches on the view id. reset nulls the same fields, so the target must
 * not use them afterwards until inject runs again.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

/**
 * Implements ButterKnife.Injector for any subtype T of the activity, so subclasses get the same
 * bindings; ButterKnife.inject(this) in the activity's onCreate reaches inject with the activity
 * as both target and source.
 */
public class AllCarOrderDetailActivity$$ViewInjector<T extends AllCarOrderDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: findRequiredView throws if the id is absent from the source, and the
   * description string names the field or method in that error, so renaming a field means updating
   * both strings. Bindings run top to bottom, so a missing view stops the run there with the
   * earlier fields already set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup in turn; the setOnClickListener calls depend on it still holding the
    // view found just before them.
    View view;
    view = finder.findRequiredView(source, R.id.img_show, "field 'mImgShow'");
    // castView casts to the declared field type; if the layout has a view of a different class
    // under this id, it fails here with an error that uses the description.
    target.mImgShow = finder.castView(view, R.id.img_show, "field 'mImgShow'");
    view = finder.findRequiredView(source, R.id.tv_car_sort, "field 'mTvCarSort'");
    target.mTvCarSort = finder.castView(view, R.id.tv_car_sort, "field 'mTvCarSort'");
    view = finder.findRequiredView(source, R.id.tv_all_car_order_id, "field 'mTvAllCarOrderId'");
    target.mTvAllCarOrderId = finder.castView(view, R.id.tv_all_car_order_id, "field 'mTvAllCarOrderId'");
    view = finder.findRequiredView(source, R.id.tv_all_car_order_status, "field 'mTvAllCarOrderStatus'");
    target.mTvAllCarOrderStatus = finder.castView(view, R.id.tv_all_car_order_status, "field 'mTvAllCarOrderStatus'");
    view = finder.findRequiredView(source, R.id.rl_order_detail, "field 'mRlOrderDetail'");
    target.mRlOrderDetail = finder.castView(view, R.id.rl_order_detail, "field 'mRlOrderDetail'");
    view = finder.findRequiredView(source, R.id.tv_all_car_time, "field 'mTvAllCarTime'");
    target.mTvAllCarTime = finder.castView(view, R.id.tv_all_car_time, "field 'mTvAllCarTime'");
    // The description names both a field and a method because this one view backs mBtnPay and also
    // triggers onClick.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap on pay does not reach onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is declared final, which lets the anonymous listener capture it; every listener
          // here calls the same onClick, which branches on p0's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
    target.mLvList = finder.castView(view, R.id.lv_list, "field 'mLvList'");
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu'");
    target.mTvMenu = finder.castView(view, R.id.tv_menu, "field 'mTvMenu'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_pay_way, "field 'mTvPayWay'");
    target.mTvPayWay = finder.castView(view, R.id.tv_pay_way, "field 'mTvPayWay'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'mTvPayMoney'");
    target.mTvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'mTvPayMoney'");
    view = finder.findRequiredView(source, R.id.rl_pay_money, "field 'mRlPayMoney'");
    target.mRlPayMoney = finder.castView(view, R.id.rl_pay_money, "field 'mRlPayMoney'");
    view = finder.findRequiredView(source, R.id.rl_transport, "field 'mRlTransport'");
    target.mRlTransport = finder.castView(view, R.id.rl_transport, "field 'mRlTransport'");
    view = finder.findRequiredView(source, R.id.tv_load_pay, "field 'mTvLoadPay'");
    target.mTvLoadPay = finder.castView(view, R.id.tv_load_pay, "field 'mTvLoadPay'");
    view = finder.findRequiredView(source, R.id.rl_load, "field 'mRlLoad'");
    target.mRlLoad = finder.castView(view, R.id.rl_load, "field 'mRlLoad'");
    view = finder.findRequiredView(source, R.id.tv_many_server_pay, "field 'mTvManyServerPay'");
    target.mTvManyServerPay = finder.castView(view, R.id.tv_many_server_pay, "field 'mTvManyServerPay'");
    view = finder.findRequiredView(source, R.id.rl_many_server, "field 'mRlManyServer'");
    target.mRlManyServer = finder.castView(view, R.id.rl_many_server, "field 'mRlManyServer'");
    view = finder.findRequiredView(source, R.id.tv_night_pay, "field 'mTvNightPay'");
    target.mTvNightPay = finder.castView(view, R.id.tv_night_pay, "field 'mTvNightPay'");
    view = finder.findRequiredView(source, R.id.rl_night, "field 'mRlNight'");
    target.mRlNight = finder.castView(view, R.id.rl_night, "field 'mRlNight'");
    view = finder.findRequiredView(source, R.id.tv_cold_pay, "field 'mTvColdPay'");
    target.mTvColdPay = finder.castView(view, R.id.tv_cold_pay, "field 'mTvColdPay'");
    view = finder.findRequiredView(source, R.id.rl_cold, "field 'mRlCold'");
    target.mRlCold = finder.castView(view, R.id.rl_cold, "field 'mRlCold'");
    // No castView here because mLlShowHint is declared as a plain View; the description names the
    // field, not the view_foot id.
    view = finder.findRequiredView(source, R.id.view_foot, "field 'mLlShowHint'");
    target.mLlShowHint = view;
    view = finder.findRequiredView(source, R.id.tv_driver_name, "field 'mTvDriverName'");
    target.mTvDriverName = finder.castView(view, R.id.tv_driver_name, "field 'mTvDriverName'");
    // The click on the driver phone view is used by onClick to dial the driver.
    view = finder.findRequiredView(source, R.id.tv_driver_phone, "field 'mTvDriverPhone' and method 'onClick'");
    target.mTvDriverPhone = finder.castView(view, R.id.tv_driver_phone, "field 'mTvDriverPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_car_message, "field 'mTvCarMessage'");
    target.mTvCarMessage = finder.castView(view, R.id.tv_car_message, "field 'mTvCarMessage'");
    view = finder.findRequiredView(source, R.id.ll_pay_detail, "field 'mLlPayDetail'");
    target.mLlPayDetail = finder.castView(view, R.id.ll_pay_detail, "field 'mLlPayDetail'");
    view = finder.findRequiredView(source, R.id.ll_pay_show, "field 'mLlPayShow' and method 'onClick'");
    target.mLlPayShow = finder.castView(view, R.id.ll_pay_show, "field 'mLlPayShow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bottpm, "field 'mLlBottpm'");
    target.mLlBottpm = finder.castView(view, R.id.ll_bottpm, "field 'mLlBottpm'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment' and method 'onClick'");
    target.mTvComment = finder.castView(view, R.id.tv_comment, "field 'mTvComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // ratingbarId is bound as a LinearLayout, yet it takes a click listener like any other view.
    view = finder.findRequiredView(source, R.id.ratingbarId, "field 'mRatingbarId' and method 'onClick'");
    target.mRatingbarId = finder.castView(view, R.id.ratingbarId, "field 'mRatingbarId'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pay_tip, "field 'mTvPayTip'");
    target.mTvPayTip = finder.castView(view, R.id.tv_pay_tip, "field 'mTvPayTip'");
    view = finder.findRequiredView(source, R.id.tv_start_pay, "field 'mTvStartPay'");
    target.mTvStartPay = finder.castView(view, R.id.tv_start_pay, "field 'mTvStartPay'");
    view = finder.findRequiredView(source, R.id.rl_start_price, "field 'mRlStartPrice'");
    target.mRlStartPrice = finder.castView(view, R.id.rl_start_price, "field 'mRlStartPrice'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'mTvMore'");
    target.mTvMore = finder.castView(view, R.id.tv_more, "field 'mTvMore'");
    view = finder.findRequiredView(source, R.id.tv_more_tip, "field 'mTvMoreTip'");
    target.mTvMoreTip = finder.castView(view, R.id.tv_more_tip, "field 'mTvMoreTip'");
    view = finder.findRequiredView(source, R.id.tv_more_pay, "field 'mTvMorePay'");
    target.mTvMorePay = finder.castView(view, R.id.tv_more_pay, "field 'mTvMorePay'");
    view = finder.findRequiredView(source, R.id.rl_more_km, "field 'mRlMoreKm'");
    target.mRlMoreKm = finder.castView(view, R.id.rl_more_km, "field 'mRlMoreKm'");
    view = finder.findRequiredView(source, R.id.tv_transport_tip, "field 'mTvTransportTip'");
    target.mTvTransportTip = finder.castView(view, R.id.tv_transport_tip, "field 'mTvTransportTip'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
    view = finder.findRequiredView(source, R.id.img_star1, "field 'mImgStar1'");
    target.mImgStar1 = finder.castView(view, R.id.img_star1, "field 'mImgStar1'");
    view = finder.findRequiredView(source, R.id.img_star2, "field 'mImgStar2'");
    target.mImgStar2 = finder.castView(view, R.id.img_star2, "field 'mImgStar2'");
    view = finder.findRequiredView(source, R.id.img_star3, "field 'mImgStar3'");
    target.mImgStar3 = finder.castView(view, R.id.img_star3, "field 'mImgStar3'");
    view = finder.findRequiredView(source, R.id.img_star4, "field 'mImgStar4'");
    target.mImgStar4 = finder.castView(view, R.id.img_star4, "field 'mImgStar4'");
    view = finder.findRequiredView(source, R.id.img_star5, "field 'mImgStar5'");
    target.mImgStar5 = finder.castView(view, R.id.img_star5, "field 'mImgStar5'");
    view = finder.findRequiredView(source, R.id.tv_start_price_tag, "field 'mTvStartPriceTag'");
    target.mTvStartPriceTag = finder.castView(view, R.id.tv_start_price_tag, "field 'mTvStartPriceTag'");
    // ll_back and rl_menu have no field, so only their listeners are bound and reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_menu, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls each field that inject set, in the same order. The listeners stay on the views and still
   * hold the target, so the views keep a reference to it.
   */
  @Override public void reset(T target) {
    target.mImgShow = null;
    target.mTvCarSort = null;
    target.mTvAllCarOrderId = null;
    target.mTvAllCarOrderStatus = null;
    target.mRlOrderDetail = null;
    target.mTvAllCarTime = null;
    target.mBtnPay = null;
    target.mLvList = null;
    target.mTvMenu = null;
    target.mTvTitle = null;
    target.mTvPayWay = null;
    target.mTvPayMoney = null;
    target.mRlPayMoney = null;
    target.mRlTransport = null;
    target.mTvLoadPay = null;
    target.mRlLoad = null;
    target.mTvManyServerPay = null;
    target.mRlManyServer = null;
    target.mTvNightPay = null;
    target.mRlNight = null;
    target.mTvColdPay = null;
    target.mRlCold = null;
    target.mLlShowHint = null;
    target.mTvDriverName = null;
    target.mTvDriverPhone = null;
    target.mTvCarMessage = null;
    target.mLlPayDetail = null;
    target.mLlPayShow = null;
    target.mLlBottpm = null;
    target.mTvComment = null;
    target.mRatingbarId = null;
    target.mTvPayTip = null;
    target.mTvStartPay = null;
    target.mRlStartPrice = null;
    target.mTvMore = null;
    target.mTvMoreTip = null;
    target.mTvMorePay = null;
    target.mRlMoreKm = null;
    target.mTvTransportTip = null;
    target.mTvTip = null;
    target.mImgStar1 = null;
    target.mImgStar2 = null;
    target.mImgStar3 = null;
    target.mImgStar4 = null;
    target.mImgStar5 = null;
    target.mTvStartPriceTag = null;
  }
}
