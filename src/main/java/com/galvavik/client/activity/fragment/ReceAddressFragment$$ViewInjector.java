/*
 * Binds the views of ReceAddressFragment's layout to its fields and routes list and button events
 * to its handlers. inject looks up each required view by id, casts it to the field's type and
 * stores it on the target. Along the way it attaches listeners that forward row taps to
 * target.onItemClick(position) and clicks on both buttons to target.onClick(view). reset nulls the
 * same six fields. The fragment calls inject from onCreateView and reset from onDestroyView, so it
 * holds no view references between those points.
 */
package com.galvavik.client.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galvavik.client.R;

public class ReceAddressFragment$$ViewInjector<T extends com.galvavik.client.activity.fragment.ReceAddressFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and handler, so a missing id in the layout reports
    // exactly which binding failed.
    view = finder.findRequiredView(source, R.id.lv_rece, "field 'mLvRece' and method 'onItemClick'");
    target.mLvRece = finder.castView(view, R.id.lv_rece, "field 'mLvRece'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the position p2 is forwarded; the parent, row view and row id are dropped.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rece_add, "field 'mBtnReceAdd' and method 'onClick'");
    target.mBtnReceAdd = finder.castView(view, R.id.btn_rece_add, "field 'mBtnReceAdd'");
    // Debouncing makes a click that follows immediately after another one do nothing, so a double
    // tap cannot start the add screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The empty-state container is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.rece_empty_view, "field 'mReceEmptyView'");
    target.mReceEmptyView = view;
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onClick'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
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
    target.mLvRece = null;
    target.mBtnReceAdd = null;
    target.mReceEmptyView = null;
    target.mBtnRefresh = null;
    target.mEmptyIcon = null;
    target.mTvEmpty = null;
  }
}
