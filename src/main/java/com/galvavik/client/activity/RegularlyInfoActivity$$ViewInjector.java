/*
 * Connects RegularlyInfoActivity's view fields and click handling to its inflated layout. inject
 * looks up each of seven ids in the source, casts the view and stores it in the matching field of
 * the target. It then attaches a debounced click listener to four more ids, and each of those
 * forwards to the target's single onClick, which switches on the view id. reset clears only the
 * seven field references.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class RegularlyInfoActivity$$ViewInjector<T extends com.galvavik.client.activity.RegularlyInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a description naming the field or method, so a failed lookup points back to
   * the member that needed that id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each view is stored in the target before
    // the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.ll_sub_address, "field 'mLlSubAddress'");
    target.mLlSubAddress = finder.castView(view, R.id.ll_sub_address, "field 'mLlSubAddress'");
    view = finder.findRequiredView(source, R.id.et_sub_address, "field 'mEtSubAddress'");
    target.mEtSubAddress = finder.castView(view, R.id.et_sub_address, "field 'mEtSubAddress'");
    view = finder.findRequiredView(source, R.id.iv_regularly, "field 'mIvRegularly'");
    target.mIvRegularly = finder.castView(view, R.id.iv_regularly, "field 'mIvRegularly'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // The four clickable ids get no field in the target, only a listener, so the activity cannot
    // reach these views except through the View handed to onClick.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // DebouncingOnClickListener drops a second tap that arrives before the previous click has been
    // handled, so a double tap on save sends one request, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_contact, "method 'onClick'");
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
   * The click listeners are left on their views; only the field references are nulled.
   */
  @Override public void reset(T target) {
    target.mTvAddress = null;
    target.mLlSubAddress = null;
    target.mEtSubAddress = null;
    target.mIvRegularly = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvTitle = null;
  }
}
