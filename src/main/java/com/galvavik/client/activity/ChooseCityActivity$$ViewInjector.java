/*
 * Binds the city chooser's views. inject looks up each required view by id in source, casts it and
 * stores it in the matching field of target. It then hooks the back and retry views so that their
 * clicks reach target.onClick through a debouncing listener. reset clears the stored view fields
 * again, while the click listeners stay attached to their views.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;
import com.galvavik.client.view.ClearEditText;
import com.galvavik.client.view.MultiStateView;
import com.galvavik.client.view.sortlistview.SideBar;

public class ChooseCityActivity$$ViewInjector<T extends com.galvavik.client.activity.ChooseCityActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so the layout and
    // the fields must stay in step. castView checks the view's type for the same reason.
    view = finder.findRequiredView(source, R.id.et_filter, "field 'mEtFilter'");
    target.mEtFilter = (ClearEditText) finder.castView(view, R.id.et_filter, "field 'mEtFilter'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'mLvCity'");
    target.mLvCity = (ListView) finder.castView(view, R.id.lv_city, "field 'mLvCity'");
    view = finder.findRequiredView(source, R.id.tv_dialog, "field 'mTvDialog'");
    target.mTvDialog = (TextView) finder.castView(view, R.id.tv_dialog, "field 'mTvDialog'");
    view = finder.findRequiredView(source, R.id.siderbar, "field 'mSiderbar'");
    target.mSiderbar = (SideBar) finder.castView(view, R.id.siderbar, "field 'mSiderbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = (MultiStateView) finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    // Both clickable views go to the same target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
  }

  /**
   * Only the six field references are cleared here.
   */
  @Override public void reset(T target) {
    target.mEtFilter = null;
    target.mLvCity = null;
    target.mTvDialog = null;
    target.mSiderbar = null;
    target.mTvTitle = null;
    target.mMultiStateView = null;
  }
}
