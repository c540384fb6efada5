/*
 * Binds the fragment's list view and multi-state view from the inflated layout, and routes clicks
 * on the retry view to the fragment's onClick through a debouncing listener. reset clears the two
 * view fields, so the fragment stops holding views from a destroyed layout.
 */
package com.galvavik.client.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;
import com.galvavik.client.view.MultiStateView;
import com.galvavik.client.view.pulltorefresh.XListView;

public class ReceiptSendedFragment$$ViewInjector<T extends com.galvavik.client.activity.fragment.ReceiptSendedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlv_sended, "field 'mXlvSended'");
    target.mXlvSended = finder.castView(view, R.id.xlv_sended, "field 'mXlvSended'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    // The retry view is looked up only to attach the click listener and is never stored on the
    // target, so reset has nothing to clear for it.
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
    target.mXlvSended = null;
    target.mMultiStateView = null;
  }
}
