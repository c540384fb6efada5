/*
 * Binds the message text, progress container, progress bar and progress text of the upgrade layout
 * into a ForceUpgradeDialog. All four are required, so a layout lacking any of these ids fails
 * during injection.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class ForceUpgradeDialog$$ViewInjector<T extends ForceUpgradeDialog> implements ButterKnife.Injector<T> {
  /**
   * No click listeners are attached here; the dialog's buttons come from its builder instead.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.ll_progressbar, "field 'mLlProgressbar'");
    target.mLlProgressbar = finder.castView(view, R.id.ll_progressbar, "field 'mLlProgressbar'");
    view = finder.findRequiredView(source, R.id.upgrade_progress, "field 'mUpgradeProgress'");
    target.mUpgradeProgress = finder.castView(view, R.id.upgrade_progress, "field 'mUpgradeProgress'");
    view = finder.findRequiredView(source, R.id.upgrade_progress_text, "field 'mUpgradeProgressText'");
    target.mUpgradeProgressText = finder.castView(view, R.id.upgrade_progress_text, "field 'mUpgradeProgressText'");
  }

  /**
   * Nulls all four fields, so any code that touches them after reset sees null views.
   */
  @Override public void reset(T target) {
    target.mTvMessage = null;
    target.mLlProgressbar = null;
    target.mUpgradeProgress = null;
    target.mUpgradeProgressText = null;
  }
}
