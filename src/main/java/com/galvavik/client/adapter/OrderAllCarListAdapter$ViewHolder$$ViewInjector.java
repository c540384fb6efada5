/*
 * Binds the six views of an all-car order row to the fields of an
 * OrderAllCarListAdapter.ViewHolder, and clears them again. inject looks up each id in source
 * through the finder and casts the view to the field's type. If a view is absent, the finder
 * reports the quoted field description. reset nulls the same six fields, so the holder drops its
 * view references.
 */
package com.galvavik.client.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class OrderAllCarListAdapter$ViewHolder$$ViewInjector<T extends OrderAllCarListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the row layout must contain all six ids. The quoted string only
    // names the field in a failure message.
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'mTvOrderId'");
    target.mTvOrderId = (TextView) finder.castView(view, R.id.tv_order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_pay_status, "field 'mTvPayStatus'");
    target.mTvPayStatus = (TextView) finder.castView(view, R.id.tv_pay_status, "field 'mTvPayStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mTvOrderTime'");
    target.mTvOrderTime = (TextView) finder.castView(view, R.id.tv_order_time, "field 'mTvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_address_start, "field 'mTvAddressStart'");
    target.mTvAddressStart = (TextView) finder.castView(view, R.id.tv_address_start, "field 'mTvAddressStart'");
    view = finder.findRequiredView(source, R.id.tv_address_end, "field 'mTvAddressEnd'");
    target.mTvAddressEnd = (TextView) finder.castView(view, R.id.tv_address_end, "field 'mTvAddressEnd'");
    view = finder.findRequiredView(source, R.id.rel_item_title, "field 'mRelItemTitle'");
    target.mRelItemTitle = (RelativeLayout) finder.castView(view, R.id.rel_item_title, "field 'mRelItemTitle'");
  }

  /**
   * Sets every field that inject filled back to null. The holder must be injected again before its
   * fields are read.
   */
  @Override public void reset(T target) {
    target.mTvOrderId = null;
    target.mTvPayStatus = null;
    target.mTvOrderTime = null;
    target.mTvAddressStart = null;
    target.mTvAddressEnd = null;
    target.mRelItemTitle = null;
  }
}
