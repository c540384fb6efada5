/*
 * Binds the six views of a by-need order row to OrderByNeedListAdapter.ViewHolder fields, and
 * clears them again. inject finds each id in source through the finder and casts the view to the
 * field's type. The finder names the quoted field if a view is absent. reset sets the same six
 * fields to null.
 */
package com.galvavik.client.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class OrderByNeedListAdapter$ViewHolder$$ViewInjector<T extends OrderByNeedListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These ids carry a by_need suffix, so the by-need row layout must define them, not the ids
    // used by the all-car order row.
    view = finder.findRequiredView(source, R.id.tv_order_id_by_need, "field 'mTvOrderIdByNeed'");
    target.mTvOrderIdByNeed = (TextView) finder.castView(view, R.id.tv_order_id_by_need, "field 'mTvOrderIdByNeed'");
    view = finder.findRequiredView(source, R.id.tv_pay_status_by_need, "field 'mTvPayStatusByNeed'");
    target.mTvPayStatusByNeed = (TextView) finder.castView(view, R.id.tv_pay_status_by_need, "field 'mTvPayStatusByNeed'");
    view = finder.findRequiredView(source, R.id.tv_order_time_by_need, "field 'mTvOrderTimeByNeed'");
    target.mTvOrderTimeByNeed = (TextView) finder.castView(view, R.id.tv_order_time_by_need, "field 'mTvOrderTimeByNeed'");
    view = finder.findRequiredView(source, R.id.tv_address_start_by_need, "field 'mTvAddressStartByNeed'");
    target.mTvAddressStartByNeed = (TextView) finder.castView(view, R.id.tv_address_start_by_need, "field 'mTvAddressStartByNeed'");
    view = finder.findRequiredView(source, R.id.tv_address_end_by_need, "field 'mTvAddressEndByNeed'");
    target.mTvAddressEndByNeed = (TextView) finder.castView(view, R.id.tv_address_end_by_need, "field 'mTvAddressEndByNeed'");
    view = finder.findRequiredView(source, R.id.rel_item_title_by_need, "field 'mRelItemTitleByNeed'");
    target.mRelItemTitleByNeed = (RelativeLayout) finder.castView(view, R.id.rel_item_title_by_need, "field 'mRelItemTitleByNeed'");
  }

  /**
   * After reset the holder keeps no view references and must be injected again before its fields
   * are read.
   */
  @Override public void reset(T target) {
    target.mTvOrderIdByNeed = null;
    target.mTvPayStatusByNeed = null;
    target.mTvOrderTimeByNeed = null;
    target.mTvAddressStartByNeed = null;
    target.mTvAddressEndByNeed = null;
    target.mRelItemTitleByNeed = null;
  }
}
