/*
 * Binds the fragment's list view and state view by resource id from the given source, failing if
 * either view is missing. Clicks on the retry view are routed through a debouncing listener to the
 * fragment's onClick. reset sets the two bound fields back to null, so the fragment must not use
 * them after it runs.
 */
package com.galvavik.client.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;
import com.galvavik.client.view.MultiStateView;
import com.galvavik.client.view.pulltorefresh.XListView;

public class ReceiptToSendFragment$$ViewInjector<T extends com.galvavik.client.activity.fragment.ReceiptToSendFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlv_to_send, "field 'mXlvToSend'");
    target.mXlvToSend = finder.castView(view, R.id.xlv_to_send, "field 'mXlvToSend'");
    view = finder.findRequiredView(source, R.id.multiStateView1, "field 'mMultiStateView1'");
    target.mMultiStateView1 = finder.castView(view, R.id.multiStateView1, "field 'mMultiStateView1'");
    // The retry view is looked up only to attach the click listener; no field on the target holds
    // it.
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mXlvToSend = null;
    target.mMultiStateView1 = null;
  }
}
