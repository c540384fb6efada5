/*
 * Binds SettingActivity's views and clicks. inject looks up each required view in source and
 * stores four of them in the activity's package-visible fields. Clicks on the lock row, logout
 * button, back row and update row all go to the one target.onClick. reset nulls those four fields.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class SettingActivity$$ViewInjector<T extends SettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout,
    // and castView fails the same way when the view has the wrong type, so a layout mismatch shows
    // up during inject rather than as a later null field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_lock, "field 'mLlLock' and method 'onClick'");
    target.mLlLock = finder.castView(view, R.id.ll_lock, "field 'mLlLock'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onClick'");
    target.mBtnLogout = finder.castView(view, R.id.btn_logout, "field 'mBtnLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    // ll_back and ll_update are bound only for clicks, so they get a listener but no field.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_update, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override public void reset(T target) {
    target.mTvTitle = null;
    target.mLlLock = null;
    target.mTvVersion = null;
    target.mBtnLogout = null;
  }
}
