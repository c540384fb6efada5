/*
 * Binds TimePickerActivity's time picker and transport label, and sends clicks on the OK icon, the
 * cancel icon and the root layout rl_main to target.onClick; reset clears the two fields. A layout
 * missing any of these ids fails during inject.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;
import com.galvavik.client.view.TimeIntervalPicker;

public class TimePickerActivity$$ViewInjector<T extends TimePickerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_picker, "field 'mTimePicker'");
    target.mTimePicker = finder.castView(view, R.id.time_picker, "field 'mTimePicker'");
    view = finder.findRequiredView(source, R.id.tv_transport, "field 'mTvTransport'");
    target.mTvTransport = finder.castView(view, R.id.tv_transport, "field 'mTvTransport'");
    view = finder.findRequiredView(source, R.id.iv_ok, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The root layout also gets a listener, so background taps reach onClick, where they act like
    // cancel.
    view = finder.findRequiredView(source, R.id.rl_main, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override public void reset(T target) {
    target.mTimePicker = null;
    target.mTvTransport = null;
  }
}
