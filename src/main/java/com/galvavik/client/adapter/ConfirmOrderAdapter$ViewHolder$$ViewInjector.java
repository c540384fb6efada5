/*
 * Binds a ConfirmOrderAdapter row holder's two icons and five text views to views found by id in
 * one inflated row, and reset clears them again. Every lookup is required, so a row layout lacking
 * any of these ids fails during inject with the quoted field name instead of leaving a null that
 * would break getView later.
 */
package com.galvavik.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class ConfirmOrderAdapter$ViewHolder$$ViewInjector<T extends com.galvavik.client.adapter.ConfirmOrderAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Runs once per newly inflated row, from the holder's constructor; recycled rows keep the holder
   * made here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ico, "field 'ivIco'");
    target.ivIco = (ImageView) finder.castView(view, R.id.iv_ico, "field 'ivIco'");
    view = finder.findRequiredView(source, R.id.tv_top_line, "field 'tvTopLine'");
    target.tvTopLine = (TextView) finder.castView(view, R.id.tv_top_line, "field 'tvTopLine'");
    view = finder.findRequiredView(source, R.id.tv_bottom_line, "field 'tvBottomLine'");
    target.tvBottomLine = (TextView) finder.castView(view, R.id.tv_bottom_line, "field 'tvBottomLine'");
    view = finder.findRequiredView(source, R.id.tv_rece_name, "field 'tvReceName'");
    target.tvReceName = (TextView) finder.castView(view, R.id.tv_rece_name, "field 'tvReceName'");
    view = finder.findRequiredView(source, R.id.tv_rece_address, "field 'tvReceAddress'");
    target.tvReceAddress = (TextView) finder.castView(view, R.id.tv_rece_address, "field 'tvReceAddress'");
    view = finder.findRequiredView(source, R.id.tv_rece_sub_address, "field 'tvReceSubAddress'");
    target.tvReceSubAddress = (TextView) finder.castView(view, R.id.tv_rece_sub_address, "field 'tvReceSubAddress'");
    view = finder.findRequiredView(source, R.id.iv_pay_way, "field 'ivPayWay'");
    target.ivPayWay = (ImageView) finder.castView(view, R.id.iv_pay_way, "field 'ivPayWay'");
  }

  /**
   * Nulls every bound field so the holder drops its references to the row views.
   */
  @Override public void reset(T target) {
    target.ivIco = null;
    target.tvTopLine = null;
    target.tvBottomLine = null;
    target.tvReceName = null;
    target.tvReceAddress = null;
    target.tvReceSubAddress = null;
    target.ivPayWay = null;
  }
}
