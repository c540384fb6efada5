/*
 * Fills a grid row's holder by finding its car-name text and car image in the row view and storing
 * them, and reset nulls both again.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class VehicleTypePickerActivity$VehicleTypeAdapter$ViewHolder$$ViewInjector<T extends VehicleTypePickerActivity.VehicleTypeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups search the row view that the holder's constructor passes in, not the activity,
    // so each recycled row gets its own pair of views.
    view = finder.findRequiredView(source, R.id.tv_vehicle, "field 'tvVehicle'");
    target.tvVehicle = finder.castView(view, R.id.tv_vehicle, "field 'tvVehicle'");
    view = finder.findRequiredView(source, R.id.iv_vehicle, "field 'ivVehicle'");
    target.ivVehicle = finder.castView(view, R.id.iv_vehicle, "field 'ivVehicle'");
  }

  @Override public void reset(T target) {
    target.tvVehicle = null;
    target.ivVehicle = null;
  }
}
