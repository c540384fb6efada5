/*
 * Binder that links the order screen's title text and stop list to its fields, and routes list
 * taps and the back and next clicks to the screen's handlers. reset clears the two view fields.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class WholeVehicleOrderInfosActivity$$ViewInjector<T extends com.galvavik.client.activity.WholeVehicleOrderInfosActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
        ) {
          // Passes the raw list position, which still counts the header row at position 0, so the
          // screen subtracts one before indexing its stops.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // Back and next both call the same onClick handler, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mTvTitle = null;
    target.mListView = null;
  }
}
