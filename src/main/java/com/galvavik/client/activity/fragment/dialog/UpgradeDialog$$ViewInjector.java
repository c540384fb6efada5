/*
 * Binds the tv_content view of an inflated layout to UpgradeDialog.mTvContent, and reset clears
 * that field.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class UpgradeDialog$$ViewInjector<T extends UpgradeDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'mTvContent'");
  }

  @Override public void reset(T target) {
    // Clearing the field drops the dialog's reference to the view.
    target.mTvContent = null;
  }
}
