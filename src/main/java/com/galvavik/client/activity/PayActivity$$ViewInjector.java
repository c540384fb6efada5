/*
 * Binds PayActivity's views to its fields and routes its clicks. inject looks up each view by
 * resource id in the given source and casts it into the matching target field. For five ids it
 * also attaches a debouncing listener that passes the tapped view to target.onClick. reset clears
 * the six view fields so the target holds no stale views; it does not remove the click listeners
 * set on those views.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class PayActivity$$ViewInjector<T extends PayActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids stops injection with
   * an error instead of leaving a null field. The description string only names the field or
   * method that needed the view. Because lookups run against source, this must run after the
   * layout has been set.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_transport, "field 'mTvTransport'");
    target.mTvTransport = finder.castView(view, R.id.tv_transport, "field 'mTvTransport'");
    view = finder.findRequiredView(source, R.id.cb_alipay_client, "field 'mCbAlipayClient'");
    target.mCbAlipayClient = finder.castView(view, R.id.cb_alipay_client, "field 'mCbAlipayClient'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
    // The same view object is stored as the field and used as the click source, so a tap on the
    // pay button reaches onClick with the button itself, and its id picks the case there.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_pay_type, "field 'mTvTitlePayType'");
    target.mTvTitlePayType = finder.castView(view, R.id.tv_title_pay_type, "field 'mTvTitlePayType'");
    view = finder.findRequiredView(source, R.id.rl_alipay_client_pay, "field 'mRlAlipayClientPay' and method 'onClick'");
    target.mRlAlipayClientPay = finder.castView(view, R.id.rl_alipay_client_pay, "field 'mRlAlipayClientPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_weixin_pay, "field 'mRlWeixinPay' and method 'onClick'");
    target.mRlWeixinPay = finder.castView(view, R.id.rl_weixin_pay, "field 'mRlWeixinPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // These last two ids get only a click listener and no field, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.rl_bank_online_pay, "method 'onClick'");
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

  @Override public void reset(T target) {
    target.mTvTransport = null;
    target.mCbAlipayClient = null;
    target.mBtnPay = null;
    target.mTvTitlePayType = null;
    target.mRlAlipayClientPay = null;
    target.mRlWeixinPay = null;
  }
}
