/*
 * Binds the views of DeliverInfoActivity's layout to its fields and routes their clicks to its
 * single onClick method. inject looks up each view id in the given source, casts it to the field's
 * type and stores it on the target. Eleven of the views also get a click listener that forwards to
 * target.onClick, which then switches on the view id. reset clears the stored fields again so the
 * target stops holding the views; the listeners already set on the views are left in place.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

/**
 * The type parameter lets the same binder serve DeliverInfoActivity or any subclass of it, because
 * it only touches fields and the onClick method declared there.
 */
public class DeliverInfoActivity$$ViewInjector<T extends DeliverInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids stops
   * injection with an error quoting the description string, such as field 'mTvAddress'. The one
   * local view is reused for each lookup, so each listener is attached right after its own lookup,
   * before the next lookup overwrites the variable.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    // castView converts the found view to the field's declared type; the id and description are
    // passed again so that a type mismatch is reported against the right field.
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.ll_sub_address, "field 'mLlSubAddress'");
    target.mLlSubAddress = finder.castView(view, R.id.ll_sub_address, "field 'mLlSubAddress'");
    view = finder.findRequiredView(source, R.id.et_sub_address, "field 'mEtSubAddress'");
    target.mEtSubAddress = finder.castView(view, R.id.et_sub_address, "field 'mEtSubAddress'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_description, "field 'mEtDescription'");
    target.mEtDescription = finder.castView(view, R.id.et_description, "field 'mEtDescription'");
    view = finder.findRequiredView(source, R.id.tv_valume, "field 'mTvValume'");
    target.mTvValume = finder.castView(view, R.id.tv_valume, "field 'mTvValume'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'mTvAmount'");
    target.mTvAmount = finder.castView(view, R.id.tv_amount, "field 'mTvAmount'");
    view = finder.findRequiredView(source, R.id.tv_volume_tips, "field 'mTvVolumeTips'");
    target.mTvVolumeTips = finder.castView(view, R.id.tv_volume_tips, "field 'mTvVolumeTips'");
    view = finder.findRequiredView(source, R.id.ll_amount, "field 'mLlAmount'");
    target.mLlAmount = finder.castView(view, R.id.ll_amount, "field 'mLlAmount'");
    view = finder.findRequiredView(source, R.id.tv_total_cost, "field 'mTvTotalCost'");
    target.mTvTotalCost = finder.castView(view, R.id.tv_total_cost, "field 'mTvTotalCost'");
    view = finder.findRequiredView(source, R.id.tv_origin_transportation, "field 'mTvOriginTransportation'");
    target.mTvOriginTransportation = finder.castView(view, R.id.tv_origin_transportation, "field 'mTvOriginTransportation'");
    view = finder.findRequiredView(source, R.id.tv_transportation, "field 'mTvTransportation'");
    target.mTvTransportation = finder.castView(view, R.id.tv_transportation, "field 'mTvTransportation'");
    view = finder.findRequiredView(source, R.id.tv_handle_fee, "field 'mTvHandleFee'");
    target.mTvHandleFee = finder.castView(view, R.id.tv_handle_fee, "field 'mTvHandleFee'");
    view = finder.findRequiredView(source, R.id.tv_night_cost, "field 'mTvNightCost'");
    target.mTvNightCost = finder.castView(view, R.id.tv_night_cost, "field 'mTvNightCost'");
    view = finder.findRequiredView(source, R.id.tv_cold_cost, "field 'mTvColdCost'");
    target.mTvColdCost = finder.castView(view, R.id.tv_cold_cost, "field 'mTvColdCost'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_load, "field 'mTvLoad' and method 'onClick'");
    target.mTvLoad = finder.castView(view, R.id.tv_load, "field 'mTvLoad'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a fast double
    // tap on these controls reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // p0 is the clicked view; onClick picks its action from that view's id, which is why
          // every listener here can share one target method.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_receipt, "field 'mTvReceipt' and method 'onClick'");
    target.mTvReceipt = finder.castView(view, R.id.tv_receipt, "field 'mTvReceipt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cold, "field 'mTvCold' and method 'onClick'");
    target.mTvCold = finder.castView(view, R.id.tv_cold, "field 'mTvCold'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_prepay, "field 'mLlPrepay' and method 'onClick'");
    target.mLlPrepay = finder.castView(view, R.id.ll_prepay, "field 'mLlPrepay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_pay_later, "field 'mLlPayLater' and method 'onClick'");
    target.mLlPayLater = finder.castView(view, R.id.ll_pay_later, "field 'mLlPayLater'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // tv_prepay and tv_pay_later are bound only as fields; payment taps are handled through the
    // ll_prepay and ll_pay_later listeners above.
    view = finder.findRequiredView(source, R.id.tv_prepay, "field 'mTvPrepay'");
    target.mTvPrepay = finder.castView(view, R.id.tv_prepay, "field 'mTvPrepay'");
    view = finder.findRequiredView(source, R.id.tv_pay_later, "field 'mTvPayLater'");
    target.mTvPayLater = finder.castView(view, R.id.tv_pay_later, "field 'mTvPayLater'");
    view = finder.findRequiredView(source, R.id.rel_top, "field 'mRelTop'");
    target.mRelTop = finder.castView(view, R.id.rel_top, "field 'mRelTop'");
    // ll_back and the views after it are wired only for clicks and no field keeps them, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_regularly, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_valume, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_comfirm, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_contact, "method 'onClick'");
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
   * Sets to null each of the 25 fields that inject assigned, so the target no longer holds its
   * views; the click-only views were never stored and need no clearing.
   */
  @Override public void reset(T target) {
    target.mTvAddress = null;
    target.mLlSubAddress = null;
    target.mEtSubAddress = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtDescription = null;
    target.mTvValume = null;
    target.mTvAmount = null;
    target.mTvVolumeTips = null;
    target.mLlAmount = null;
    target.mTvTotalCost = null;
    target.mTvOriginTransportation = null;
    target.mTvTransportation = null;
    target.mTvHandleFee = null;
    target.mTvNightCost = null;
    target.mTvColdCost = null;
    target.mTvTitle = null;
    target.mTvLoad = null;
    target.mTvReceipt = null;
    target.mTvCold = null;
    target.mLlPrepay = null;
    target.mLlPayLater = null;
    target.mTvPrepay = null;
    target.mTvPayLater = null;
    target.mRelTop = null;
  }
}
