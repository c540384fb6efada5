/*
 * Binds the three gender option labels into a CertainSexDialog and routes a click on any of them
 * to its single onClick. That method tells the options apart by view id.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class CertainSexDialog$$ViewInjector<T extends CertainSexDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each listener is a ButterKnife debouncing listener, so rapid repeat taps are dropped instead
    // of reaching onClick again while the dialog is closing.
    view = finder.findRequiredView(source, R.id.tv_man, "field 'mTvMan' and method 'onClick'");
    target.mTvMan = finder.castView(view, R.id.tv_man, "field 'mTvMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_woman, "field 'mTvWoman' and method 'onClick'");
    target.mTvWoman = finder.castView(view, R.id.tv_woman, "field 'mTvWoman'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_secret, "field 'mTvSecret' and method 'onClick'");
    target.mTvSecret = finder.castView(view, R.id.tv_secret, "field 'mTvSecret'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the three label fields so the dialog no longer references its old content view.
   */
  @Override public void reset(T target) {
    target.mTvMan = null;
    target.mTvWoman = null;
    target.mTvSecret = null;
  }
}
