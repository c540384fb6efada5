/*
 * Binds the delivery-address screen's views to the activity's fields and sends their clicks to its
 * single onClick handler. inject looks up each view by resource ID through the ButterKnife Finder,
 * casts it to the field's declared type and stores it on the target. findRequiredView fails,
 * quoting the description string, if an ID is missing from the layout. Six views get a
 * DebouncingOnClickListener that forwards to target.onClick, so the activity tells them apart by
 * view ID. reset nulls the nine stored field references; views bound only for clicks have no field
 * to clear.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class DeliverSingleAddressInfoActivity$$ViewInjector<T extends com.galvavik.client.activity.DeliverSingleAddressInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * The activity passes itself as both target and source, so lookups run against its content view.
   * This must run after setContentView or the required views will not be found.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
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
    // The receipt-service row is both stored as a field and made clickable, so its description
    // names both bindings.
    view = finder.findRequiredView(source, R.id.rl_receipt_service, "field 'mRlReceiptService' and method 'onClick'");
    target.mRlReceiptService = finder.castView(view, R.id.rl_receipt_service, "field 'mRlReceiptService'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after the one being
    // handled. This keeps a double tap from starting two result activities or toggling the receipt
    // checkbox twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.cb_receipt_service, "field 'mCbReceiptService'");
    target.mCbReceiptService = finder.castView(view, R.id.cb_receipt_service, "field 'mCbReceiptService'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // ll_back, btn_ok, ll_address, iv_regularly and iv_contact are bound only for clicks, and the
    // activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.iv_regularly, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.iv_contact, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  /**
   * Clears only the fields set in inject; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mTvAddress = null;
    target.mLlSubAddress = null;
    target.mEtSubAddress = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtDescription = null;
    target.mRlReceiptService = null;
    target.mCbReceiptService = null;
    target.mTvTitle = null;
  }
}
