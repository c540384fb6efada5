/*
 * Fills one recharge grid cell's holder with its amount text and check-mark image, both found
 * inside the cell view passed as source. reset clears both fields.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class RechargeActivity$RechargeAdapter$ViewHolder$$ViewInjector<T extends RechargeActivity.RechargeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both ids must exist in the cell layout, otherwise the required lookup fails while the holder
    // is being built.
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'ivSelected'");
    target.ivSelected = finder.castView(view, R.id.iv_selected, "field 'ivSelected'");
  }

  @Override public void reset(T target) {
    target.tvAmount = null;
    target.ivSelected = null;
  }
}
