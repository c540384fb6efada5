/*
 * Binds the date and hour wheel views, looked up by their ids in the given source, into the
 * picker's two fields; inject requires both views to exist, and reset sets both fields back to
 * null.
 */
package com.galvavik.client.view;

import android.view.View;

import butterknife.ButterKnife;

import com.galvavik.client.R;
import com.galvavik.wheel.WheelView;

public class TimeIntervalPicker$$ViewInjector<T extends TimeIntervalPicker> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wheel_view_date, "field 'mWheelDate'");
    target.mWheelDate = finder.castView(view, R.id.wheel_view_date, "field 'mWheelDate'");
    view = finder.findRequiredView(source, R.id.wheel_view_hour, "field 'mWheelHour'");
    target.mWheelHour = finder.castView(view, R.id.wheel_view_hour, "field 'mWheelHour'");
  }

  @Override public void reset(T target) {
    target.mWheelDate = null;
    target.mWheelHour = null;
  }
}
