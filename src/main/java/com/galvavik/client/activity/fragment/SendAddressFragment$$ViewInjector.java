/*
 * Binds the send-address fragment's views from a layout source to its fields and connects their
 * click handlers. inject looks up each id as required, casts it to the field's type, and sends
 * list item clicks and both button clicks to the fragment's onItemClick and onClick. reset sets
 * the same six fields back to null.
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

public class SendAddressFragment$$ViewInjector<T extends SendAddressFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source; the description string names
    // the field and method for that failure message.
    view = finder.findRequiredView(source, R.id.lv_send, "field 'mLvSend' and method 'onItemClick'");
    target.mLvSend = finder.castView(view, R.id.lv_send, "field 'mLvSend'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the adapter view, row view and row id are dropped.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onClick'");
    target.mBtnAdd = finder.castView(view, R.id.btn_add, "field 'mBtnAdd'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.send_empty_view, "field 'mSendEmptyView'");
    // The empty-state container is stored as a plain View, so no cast is needed.
    target.mSendEmptyView = view;
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onClick'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Add and refresh share one handler, which branches on the clicked view's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.empty_icon, "field 'mEmptyIcon'");
    target.mEmptyIcon = finder.castView(view, R.id.empty_icon, "field 'mEmptyIcon'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
  }

  /**
   * Reached through ButterKnife.reset, which the fragment calls in onDestroyView.
   */
  @Override public void reset(T target) {
    target.mLvSend = null;
    target.mBtnAdd = null;
    target.mSendEmptyView = null;
    target.mBtnRefresh = null;
    target.mEmptyIcon = null;
    target.mTvEmpty = null;
  }
}
