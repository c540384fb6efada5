/*
 * Binds views from an inflated layout into fields of OrderAllCarFragment and wires two listeners
 * to it. inject runs once the layout exists, and reset later clears the same five fields.
 */
package com.galvavik.client.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;
import com.galvavik.client.view.pulltorefresh.XListView;

public class OrderAllCarFragment$$ViewInjector<T extends com.galvavik.client.activity.fragment.OrderAllCarFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the given description, if the id is absent from the layout, so
    // each of these five views must exist.
    view = finder.findRequiredView(source, R.id.all_car_empty_view, "field 'mAllCarEmptyView'");
    target.mAllCarEmptyView = view;
    view = finder.findRequiredView(source, R.id.xlv_all_car, "field 'mXlvAllCar' and method 'onItemClick'");
    target.mXlvAllCar = (XListView) finder.castView(view, R.id.xlv_all_car, "field 'mXlvAllCar'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the row position is passed on to the fragment; the parent, row view and row id are
        // dropped.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onClick'");
    target.mBtnRefresh = (Button) finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    // DebouncingOnClickListener routes the click into doClick, which hands the clicked view to the
    // fragment's onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.empty_icon, "field 'mEmptyIcon'");
    target.mEmptyIcon = (ImageView) finder.castView(view, R.id.empty_icon, "field 'mEmptyIcon'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
  }

  /**
   * After these fields are nulled, the fragment's response listeners see mXlvAllCar as null and
   * ignore late replies.
   */
  @Override public void reset(T target) {
    target.mAllCarEmptyView = null;
    target.mXlvAllCar = null;
    target.mBtnRefresh = null;
    target.mEmptyIcon = null;
    target.mTvEmpty = null;
  }
}
