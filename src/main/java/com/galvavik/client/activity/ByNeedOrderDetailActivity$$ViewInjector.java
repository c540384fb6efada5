/*
 * Binds every view field of the by-need order detail screen to the view with the matching resource
 * id and wires seven of those views, plus the back button, to the screen's single onClick handler.
 * inject walks the ids in a fixed order: it looks each view up in source, casts it to the field's
 * type, and for clickable views attaches a listener that forwards to target.onClick. reset later
 * nulls the same fields. The activity must call inject after its layout is set, because every
 * lookup here is required and fails if the id is absent.
 */
package com.galvavik.client.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galvavik.client.R;

/**
 * The type bound lets the same injector serve ByNeedOrderDetailActivity or any subclass of it,
 * since it only touches fields and onClick declared there.
 */
public class ByNeedOrderDetailActivity$$ViewInjector<T extends ByNeedOrderDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object the finder searches, here the activity itself. If any id is missing,
   * findRequiredView throws and the fields after it in this sequence stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only to build the error message when the view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.img_show, "field 'mImgShow'");
    target.mImgShow = finder.castView(view, R.id.img_show, "field 'mImgShow'");
    view = finder.findRequiredView(source, R.id.tv_all_car_order_id, "field 'mTvAllCarOrderId'");
    target.mTvAllCarOrderId = finder.castView(view, R.id.tv_all_car_order_id, "field 'mTvAllCarOrderId'");
    view = finder.findRequiredView(source, R.id.tv_all_car_order_status, "field 'mTvAllCarOrderStatus'");
    target.mTvAllCarOrderStatus = finder.castView(view, R.id.tv_all_car_order_status, "field 'mTvAllCarOrderStatus'");
    view = finder.findRequiredView(source, R.id.rl_order_detail, "field 'mRlOrderDetail'");
    target.mRlOrderDetail = finder.castView(view, R.id.rl_order_detail, "field 'mRlOrderDetail'");
    view = finder.findRequiredView(source, R.id.tv_all_car_time, "field 'mTvAllCarTime'");
    target.mTvAllCarTime = finder.castView(view, R.id.tv_all_car_time, "field 'mTvAllCarTime'");
    // The lookup description names both the field and the method because this one view feeds two
    // bindings, while the cast names only the field it fills.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
    // ButterKnife's debouncing listener drops a second tap that arrives before the first has been
    // dispatched, so a double tap on pay does not start two pay-info requests.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passes the clicked view unchanged; onClick switches on its id, which is why all
        // listeners can share one method.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
    target.mLvList = finder.castView(view, R.id.lv_list, "field 'mLvList'");
    view = finder.findRequiredView(source, R.id.ll_pay_show, "field 'mLlPayShow' and method 'onClick'");
    target.mLlPayShow = finder.castView(view, R.id.ll_pay_show, "field 'mLlPayShow'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu'");
    target.mTvMenu = finder.castView(view, R.id.tv_menu, "field 'mTvMenu'");
    view = finder.findRequiredView(source, R.id.rl_menu, "field 'mRlMenu' and method 'onClick'");
    target.mRlMenu = finder.castView(view, R.id.rl_menu, "field 'mRlMenu'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_car_sort, "field 'mTvCarSort'");
    target.mTvCarSort = finder.castView(view, R.id.tv_car_sort, "field 'mTvCarSort'");
    view = finder.findRequiredView(source, R.id.rl_round, "field 'mRlRound'");
    target.mRlRound = finder.castView(view, R.id.rl_round, "field 'mRlRound'");
    view = finder.findRequiredView(source, R.id.tv_driver_phone, "field 'mTvDriverPhone' and method 'onClick'");
    target.mTvDriverPhone = finder.castView(view, R.id.tv_driver_phone, "field 'mTvDriverPhone'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_driver_name, "field 'mTvDriverName'");
    target.mTvDriverName = finder.castView(view, R.id.tv_driver_name, "field 'mTvDriverName'");
    view = finder.findRequiredView(source, R.id.tv_car_message, "field 'mTvCarMessage'");
    target.mTvCarMessage = finder.castView(view, R.id.tv_car_message, "field 'mTvCarMessage'");
    view = finder.findRequiredView(source, R.id.ll_pay_detail, "field 'mLlPayDetail'");
    target.mLlPayDetail = finder.castView(view, R.id.ll_pay_detail, "field 'mLlPayDetail'");
    view = finder.findRequiredView(source, R.id.tv_pay_way, "field 'mTvPayWay'");
    target.mTvPayWay = finder.castView(view, R.id.tv_pay_way, "field 'mTvPayWay'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'mTvPayMoney'");
    target.mTvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'mTvPayMoney'");
    view = finder.findRequiredView(source, R.id.tv_transport_pay, "field 'mTvTransportPay'");
    target.mTvTransportPay = finder.castView(view, R.id.tv_transport_pay, "field 'mTvTransportPay'");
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
    // The view_foot layout is stored in the field mLlShowHint, which onClick shows and hides when
    // ll_pay_show is tapped.
    view = finder.findRequiredView(source, R.id.view_foot, "field 'mLlShowHint'");
    target.mLlShowHint = finder.castView(view, R.id.view_foot, "field 'mLlShowHint'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment' and method 'onClick'");
    target.mTvComment = finder.castView(view, R.id.tv_comment, "field 'mTvComment'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Although named like a rating bar, this view is cast to a LinearLayout field holding the star
    // images; tapping it opens the star-only rating page.
    view = finder.findRequiredView(source, R.id.ratingbarId, "field 'mRatingbarId' and method 'onClick'");
    target.mRatingbarId = finder.castView(view, R.id.ratingbarId, "field 'mRatingbarId'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_start_price, "field 'mRlStartPrice'");
    target.mRlStartPrice = finder.castView(view, R.id.rl_start_price, "field 'mRlStartPrice'");
    view = finder.findRequiredView(source, R.id.rl_more_km, "field 'mRlMoreKm'");
    target.mRlMoreKm = finder.castView(view, R.id.rl_more_km, "field 'mRlMoreKm'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
    // The five star images are switched to the filled drawable by setStar once the order has been
    // rated.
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
    // ll_back gets a click listener but no field, so it has no matching line in reset.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each field set by inject so the activity stops holding these views; the click listeners
   * stay attached to the views themselves. After reset the activity must not read these fields.
   */
  @Override public void reset(T target) {
    target.mImgShow = null;
    target.mTvAllCarOrderId = null;
    target.mTvAllCarOrderStatus = null;
    target.mRlOrderDetail = null;
    target.mTvAllCarTime = null;
    target.mBtnPay = null;
    target.mLvList = null;
    target.mLlPayShow = null;
    target.mTvMenu = null;
    target.mRlMenu = null;
    target.mTvTitle = null;
    target.mTvCarSort = null;
    target.mRlRound = null;
    target.mTvDriverPhone = null;
    target.mTvDriverName = null;
    target.mTvCarMessage = null;
    target.mLlPayDetail = null;
    target.mTvPayWay = null;
    target.mTvPayMoney = null;
    target.mTvTransportPay = null;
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
    target.mTvComment = null;
    target.mRatingbarId = null;
    target.mRlStartPrice = null;
    target.mRlMoreKm = null;
    target.mTvTip = null;
    target.mImgStar1 = null;
    target.mImgStar2 = null;
    target.mImgStar3 = null;
    target.mImgStar4 = null;
    target.mImgStar5 = null;
  }
}
