/*
 * Binds the picker activity's layout views to its fields by resource id and routes their events
 * back into it. inject runs once against the inflated layout: each required view is found, cast to
 * the field's type and stored, and four views also get listeners. Grid item clicks go to
 * onItemClick with just the position, and three views share the single onClick handler through
 * debouncing listeners. reset only nulls the stored field references and does not detach those
 * listeners.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class VehicleTypePickerActivity$$ViewInjector<T extends VehicleTypePickerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a text naming the field or method it serves, so a missing or wrongly
    // typed view can be reported against the member that needed it.
    view = finder.findRequiredView(source, R.id.tv_transport, "field 'mTvTransport'");
    target.mTvTransport = finder.castView(view, R.id.tv_transport, "field 'mTvTransport'");
    view = finder.findRequiredView(source, R.id.iv_vehicle_type, "field 'mIvVehicleType'");
    target.mIvVehicleType = finder.castView(view, R.id.iv_vehicle_type, "field 'mIvVehicleType'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
    target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
    view = finder.findRequiredView(source, R.id.tv_vehicle_type, "field 'mTvVehicleType'");
    target.mTvVehicleType = finder.castView(view, R.id.tv_vehicle_type, "field 'mTvVehicleType'");
    view = finder.findRequiredView(source, R.id.tv_start_price, "field 'mTvStartPrice'");
    target.mTvStartPrice = finder.castView(view, R.id.tv_start_price, "field 'mTvStartPrice'");
    view = finder.findRequiredView(source, R.id.tv_exteed_kilometre, "field 'mTvExteedKilometre'");
    target.mTvExteedKilometre = finder.castView(view, R.id.tv_exteed_kilometre, "field 'mTvExteedKilometre'");
    view = finder.findRequiredView(source, R.id.ll_cost_detail, "field 'mLlCostDetail'");
    target.mLlCostDetail = finder.castView(view, R.id.ll_cost_detail, "field 'mLlCostDetail'");
    // The text names both the field and the method because this one view is stored and also gets
    // the item listener below.
    view = finder.findRequiredView(source, R.id.gv_vehicle, "field 'mGvVehicle' and method 'onItemClick'");
    target.mGvVehicle = finder.castView(view, R.id.gv_vehicle, "field 'mGvVehicle'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the position is forwarded; the parent, row view and row id are dropped, which is
        // why the target's onItemClick takes a single int.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_load, "field 'mCbLoad'");
    target.mCbLoad = finder.castView(view, R.id.cb_load, "field 'mCbLoad'");
    // This row has no field of its own and is looked up only so that tapping it reaches onClick.
    view = finder.findRequiredView(source, R.id.rl_load, "method 'onClick'");
    // The debouncing wrapper filters rapid repeat taps, so a double tap on the row toggles the
    // checkbox once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The confirm button goes to the same onClick, which tells the three sources apart by view id.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The outer frame is wired the same way; in onClick it closes the picker without a result.
    view = finder.findRequiredView(source, R.id.fl_main, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the nine fields set in inject; views that only carry a click listener have no
   * field to clear.
   */
  @Override public void reset(T target) {
    target.mTvTransport = null;
    target.mIvVehicleType = null;
    target.mTvTips = null;
    target.mTvVehicleType = null;
    target.mTvStartPrice = null;
    target.mTvExteedKilometre = null;
    target.mLlCostDetail = null;
    target.mGvVehicle = null;
    target.mCbLoad = null;
  }
}
