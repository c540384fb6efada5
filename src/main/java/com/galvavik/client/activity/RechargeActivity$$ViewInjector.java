/*
 * Binds RechargeActivity's balance text, amount grid and title to its fields. It sends grid item
 * taps to onItemClick with only the tapped position, and routes the back area and the recharge
 * button to onClick. Those last two views are looked up only to attach listeners and are stored in
 * no field, so reset clears just the three bound fields.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;
import com.galvavik.client.view.risenumber.RiseNumberTextView;

public class RechargeActivity$$ViewInjector<T extends RechargeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance'");
    target.mTvBalance = finder.castView(view, R.id.tv_balance, "field 'mTvBalance'");
    // Of the four values the grid passes, only the position p2 reaches the activity; the parent
    // view, the item view and the row id are dropped.
    view = finder.findRequiredView(source, R.id.gv_recharge, "field 'mGvRecharge' and method 'onItemClick'");
    target.mGvRecharge = finder.castView(view, R.id.gv_recharge, "field 'mGvRecharge'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mTvBalance = null;
    target.mGvRecharge = null;
    target.mTvTitle = null;
  }
}
