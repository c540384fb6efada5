/*
 * Binds ten views of a by-need detail row to OrderByNeedDetailListAdapter.ViewHolder fields, and
 * nulls them again in reset. inject finds each id in source through the finder and casts the view
 * to the field type. The finder names the quoted field if a view is missing. reset clears exactly
 * the fields inject set.
 */
package com.galvavik.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class OrderByNeedDetailListAdapter$ViewHolder$$ViewInjector<T extends OrderByNeedDetailListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All lookups are required, so the detail row layout must define every one of these ten ids.
    view = finder.findRequiredView(source, R.id.tv_address_title, "field 'mTvAddressTitle'");
    target.mTvAddressTitle = (TextView) finder.castView(view, R.id.tv_address_title, "field 'mTvAddressTitle'");
    view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'mTvAddressDetail'");
    target.mTvAddressDetail = (TextView) finder.castView(view, R.id.tv_address_detail, "field 'mTvAddressDetail'");
    view = finder.findRequiredView(source, R.id.tv_name_phone, "field 'mTvNamePhone'");
    target.mTvNamePhone = (TextView) finder.castView(view, R.id.tv_name_phone, "field 'mTvNamePhone'");
    view = finder.findRequiredView(source, R.id.tv_goods_depict, "field 'mTvGoodsDepict'");
    target.mTvGoodsDepict = (TextView) finder.castView(view, R.id.tv_goods_depict, "field 'mTvGoodsDepict'");
    // The two line views are stored as plain View, so no cast is needed. The adapter only toggles
    // their visibility.
    view = finder.findRequiredView(source, R.id.v_line1, "field 'mVLine1'");
    target.mVLine1 = view;
    view = finder.findRequiredView(source, R.id.v_line2, "field 'mVLine2'");
    target.mVLine2 = view;
    view = finder.findRequiredView(source, R.id.img_flag, "field 'mImgFlag'");
    target.mImgFlag = (ImageView) finder.castView(view, R.id.img_flag, "field 'mImgFlag'");
    view = finder.findRequiredView(source, R.id.tv_need_lade, "field 'mTvNeedLade'");
    target.mTvNeedLade = (TextView) finder.castView(view, R.id.tv_need_lade, "field 'mTvNeedLade'");
    view = finder.findRequiredView(source, R.id.tv_need_receipt, "field 'mTvNeedReceipt'");
    target.mTvNeedReceipt = (TextView) finder.castView(view, R.id.tv_need_receipt, "field 'mTvNeedReceipt'");
    view = finder.findRequiredView(source, R.id.tv_need_temperature, "field 'mTvNeedTemperature'");
    target.mTvNeedTemperature = (TextView) finder.castView(view, R.id.tv_need_temperature, "field 'mTvNeedTemperature'");
  }

  /**
   * Clears every field inject set, so the holder stops referencing the row's views until it is
   * injected again.
   */
  @Override public void reset(T target) {
    target.mTvAddressTitle = null;
    target.mTvAddressDetail = null;
    target.mTvNamePhone = null;
    target.mTvGoodsDepict = null;
    target.mVLine1 = null;
    target.mVLine2 = null;
    target.mImgFlag = null;
    target.mTvNeedLade = null;
    target.mTvNeedReceipt = null;
    target.mTvNeedTemperature = null;
  }
}
