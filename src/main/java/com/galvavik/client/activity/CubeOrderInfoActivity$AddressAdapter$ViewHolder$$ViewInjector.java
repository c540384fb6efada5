/*
 * Binds one receiver row. It finds the row layout's four text views by id and stores them in the
 * holder; the lookup fails if any of them is missing. reset sets all four back to null.
 */
package com.galvavik.client.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class CubeOrderInfoActivity$AddressAdapter$ViewHolder$$ViewInjector<T extends com.galvavik.client.activity.CubeOrderInfoActivity.AddressAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the inflated row view that the holder's constructor passes in.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rece_name, "field 'tvReceName'");
    target.tvReceName = finder.castView(view, R.id.tv_rece_name, "field 'tvReceName'");
    view = finder.findRequiredView(source, R.id.tv_rece_address, "field 'tvReceAddress'");
    target.tvReceAddress = finder.castView(view, R.id.tv_rece_address, "field 'tvReceAddress'");
    view = finder.findRequiredView(source, R.id.tv_rece_sub_address, "field 'tvReceSubAddress'");
    target.tvReceSubAddress = finder.castView(view, R.id.tv_rece_sub_address, "field 'tvReceSubAddress'");
    view = finder.findRequiredView(source, R.id.tv_total_cost, "field 'tvTotalCost'");
    target.tvTotalCost = finder.castView(view, R.id.tv_total_cost, "field 'tvTotalCost'");
  }

  @Override public void reset(T target) {
    target.tvReceName = null;
    target.tvReceAddress = null;
    target.tvReceSubAddress = null;
    target.tvTotalCost = null;
  }
}
