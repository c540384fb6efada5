/*
 * Binds the order screen's views and clicks. It looks up the title, menu text and list views by id
 * and casts each into the Activity's field. List item clicks reach onItemClick with only the
 * position. The back and next buttons share the Activity's onClick. reset clears the fields again.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class CubeOrderInfoActivity$$ViewInjector<T extends com.galvavik.client.activity.CubeOrderInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu'");
    target.mTvMenu = finder.castView(view, R.id.tv_menu, "field 'mTvMenu'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // A single lookup serves both the field and the item click listener, so the listener sits on
    // the same view that was stored.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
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
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // handled.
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

  /**
   * Only the fields are cleared here; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mTvMenu = null;
    target.mTvTitle = null;
    target.mListView = null;
  }
}
