/*
 * Binds the contact chooser's layout views to its fields and routes list taps, back clicks and
 * filter text edits to the activity's handlers. inject runs once the layout is set, and reset
 * later clears the view fields.
 */
package com.galvavik.client.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class ChooseContactActivity$$ViewInjector<T extends ChooseContactActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the given description when the id is absent from the layout, so
    // a layout missing any of these views stops injection at that view.
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListview' and method 'onItemClick'");
    target.mListview = finder.castView(view, R.id.listView, "field 'mListview'");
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
    view = finder.findRequiredView(source, R.id.tv_dialog, "field 'mTvDialog'");
    target.mTvDialog = finder.castView(view, R.id.tv_dialog, "field 'mTvDialog'");
    view = finder.findRequiredView(source, R.id.siderbar, "field 'mSiderbar'");
    target.mSiderbar = finder.castView(view, R.id.siderbar, "field 'mSiderbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // The debouncing listener ignores further clicks until the main thread has handled the pending
    // one, so a quick double tap on the back area reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_filter, "method 'onTextChanged'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void afterTextChanged(Editable p0) {
        }
        @Override public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }
        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.onTextChanged(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared; the listeners attached in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mMultiStateView = null;
    target.mListview = null;
    target.mTvDialog = null;
    target.mSiderbar = null;
    target.mTvTitle = null;
    target.mTvTip = null;
  }
}
