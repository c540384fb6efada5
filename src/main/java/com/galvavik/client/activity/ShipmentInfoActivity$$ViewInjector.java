/*
 * Binds ShipmentInfoActivity's six fields: address text, sub-address row and input, name, phone
 * and title. Clicks on back, save, the address row, the regular-address icon and the contact icon
 * all go to target.onClick. Every lookup is required, so a missing or mistyped view fails during
 * inject with the quoted description. reset nulls the six fields and leaves the listeners
 * attached.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class ShipmentInfoActivity$$ViewInjector<T extends ShipmentInfoActivity> implements ButterKnife.Injector<T> {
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
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // Views bound only for clicks get no field; the activity sees them only as the View passed to
    // onClick.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // The debouncing wrapper ignores a rapid repeat tap, so one quick double tap does not start a
    // picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_regularly, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_contact, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears only the fields; the click listeners stay on the views and still call the target.
   */
  @Override public void reset(T target) {
    target.mTvAddress = null;
    target.mLlSubAddress = null;
    target.mEtSubAddress = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvTitle = null;
  }
}
