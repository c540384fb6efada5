/*
 * Binds five views of the inflated layout into the fields of OrderByNeedFragment and wires its
 * list-item and refresh-button handlers. inject looks up each id as a required view and casts it
 * where the field type is narrower than View. The list's item clicks are forwarded to the fragment
 * as a bare position, and refresh-button clicks go through a debouncing listener to onClick. reset
 * nulls the same five fields, which the fragment calls from onDestroyView.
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

public class OrderByNeedFragment$$ViewInjector<T extends OrderByNeedFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view passed to ButterKnife.inject(this, view); each findRequiredView fails
   * with the given description if the id is absent from that layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.by_need_empty_view, "field 'mByNeedEmptyView'");
    target.mByNeedEmptyView = view;
    // The same view object is cast into mXlvByNeed and also receives the item listener, so both
    // refer to the one list.
    view = finder.findRequiredView(source, R.id.xlv_by_need, "field 'mXlvByNeed' and method 'onItemClick'");
    target.mXlvByNeed = finder.castView(view, R.id.xlv_by_need, "field 'mXlvByNeed'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position p2 is forwarded; the fragment subtracts one from it before indexing
          // its order list.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onClick'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a burst of
    // taps on the refresh button runs onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.empty_icon, "field 'mEmptyIcon'");
    target.mEmptyIcon = finder.castView(view, R.id.empty_icon, "field 'mEmptyIcon'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
  }

  @Override public void reset(T target) {
    target.mByNeedEmptyView = null;
    target.mXlvByNeed = null;
    target.mBtnRefresh = null;
    target.mEmptyIcon = null;
    target.mTvEmpty = null;
  }
}
