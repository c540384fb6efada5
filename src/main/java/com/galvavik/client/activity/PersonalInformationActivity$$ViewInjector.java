/*
 * Binds the views of PersonalInformationActivity to its fields and wires its click handling,
 * through ButterKnife's Injector contract. inject looks up each view by resource id in the source,
 * casts it to the field's type and stores it on the target. The three clickable views (save
 * button, menu area, back area) each get a debouncing listener that forwards to target.onClick.
 * reset sets the same fields back to null, so the two methods must be kept in step whenever a
 * field is added or removed.
 */
package com.galvavik.client.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class PersonalInformationActivity$$ViewInjector<T extends com.galvavik.client.activity.PersonalInformationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from source. The
    // description string names the field in that failure message, so each lookup carries its own
    // string.
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'mTvCompanyName'");
    target.mTvCompanyName = finder.castView(view, R.id.tv_company_name, "field 'mTvCompanyName'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_company_name, "field 'mLlCompanyName'");
    target.mLlCompanyName = finder.castView(view, R.id.ll_company_name, "field 'mLlCompanyName'");
    view = finder.findRequiredView(source, R.id.rb_man, "field 'mRbMan'");
    target.mRbMan = finder.castView(view, R.id.rb_man, "field 'mRbMan'");
    view = finder.findRequiredView(source, R.id.rb_woman, "field 'mRbWoman'");
    target.mRbWoman = finder.castView(view, R.id.rb_woman, "field 'mRbWoman'");
    view = finder.findRequiredView(source, R.id.rg_six, "field 'mRgSix'");
    target.mRgSix = finder.castView(view, R.id.rg_six, "field 'mRgSix'");
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = finder.castView(view, R.id.img_photo, "field 'mImgPhoto'");
    // mVLine is a plain View, so no cast is needed and the found view is assigned as it is.
    // mVLine1 below is handled the same way.
    view = finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mVLine = view;
    view = finder.findRequiredView(source, R.id.rb_secret, "field 'mRbSecret'");
    target.mRbSecret = finder.castView(view, R.id.rb_secret, "field 'mRbSecret'");
    view = finder.findRequiredView(source, R.id.tv_tag_man, "field 'mTvTagMan'");
    target.mTvTagMan = finder.castView(view, R.id.tv_tag_man, "field 'mTvTagMan'");
    view = finder.findRequiredView(source, R.id.tv_tag_womean, "field 'mTvTagWomean'");
    target.mTvTagWomean = finder.castView(view, R.id.tv_tag_womean, "field 'mTvTagWomean'");
    view = finder.findRequiredView(source, R.id.v_line1, "field 'mVLine1'");
    target.mVLine1 = view;
    view = finder.findRequiredView(source, R.id.tv_tag_secrect, "field 'mTvTagSecrect'");
    target.mTvTagSecrect = finder.castView(view, R.id.tv_tag_secrect, "field 'mTvTagSecrect'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.et_email, "field 'mEtEmail'");
    view = finder.findRequiredView(source, R.id.ll_email, "field 'mLlEmail'");
    target.mLlEmail = finder.castView(view, R.id.ll_email, "field 'mLlEmail'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'mLlInfo'");
    target.mLlInfo = finder.castView(view, R.id.ll_info, "field 'mLlInfo'");
    // This view is both stored in a field and given a click listener, so its description names
    // both. The listener is set on the found view, which is the same object as the cast field.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
    // DebouncingOnClickListener ignores clicks that arrive before the main thread returns to its
    // queue after a handled click. A quick double tap on save therefore reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu'");
    target.mTvMenu = finder.castView(view, R.id.tv_menu, "field 'mTvMenu'");
    view = finder.findRequiredView(source, R.id.rl_menu, "field 'mRlMenu' and method 'onClick'");
    target.mRlMenu = finder.castView(view, R.id.rl_menu, "field 'mRlMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back area has a listener but no field, which is why reset has no line for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here. The click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mEtName = null;
    target.mTvPhone = null;
    target.mTvCompanyName = null;
    target.mTvTitle = null;
    target.mLlCompanyName = null;
    target.mRbMan = null;
    target.mRbWoman = null;
    target.mRgSix = null;
    target.mImgPhoto = null;
    target.mVLine = null;
    target.mRbSecret = null;
    target.mTvTagMan = null;
    target.mTvTagWomean = null;
    target.mVLine1 = null;
    target.mTvTagSecrect = null;
    target.mEtEmail = null;
    target.mLlEmail = null;
    target.mLlInfo = null;
    target.mBtnSave = null;
    target.mTvMenu = null;
    target.mRlMenu = null;
  }
}
