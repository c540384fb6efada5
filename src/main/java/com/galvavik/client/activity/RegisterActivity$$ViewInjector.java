/*
 * Wires RegisterActivity's register screen to its layout. inject looks up each view by id in
 * source, stores ten of them in the activity's fields, and attaches click listeners to seven views
 * that all forward to the single target.onClick handler. reset clears the ten fields again but
 * leaves the listeners on the views. inject can only succeed once the layout holding these ids has
 * been set, which is why RegisterActivity calls it after setContentView.
 */
package com.galvavik.client.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class RegisterActivity$$ViewInjector<T extends com.galvavik.client.activity.RegisterActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: if an id is absent from source, Butter Knife raises an error whose
   * text includes the description string passed here, so those strings name the field or method
   * that needed the view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener attachment must follow its own lookup
    // before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_personal_register, "field 'mTvPersonalRegister' and method 'onClick'");
    target.mTvPersonalRegister = finder.castView(view, R.id.tv_personal_register, "field 'mTvPersonalRegister'");
    // DebouncingOnClickListener drops clicks that follow too quickly on an earlier one, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every listener passes the clicked view through unchanged, and onClick tells the
          // buttons apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_company_register, "field 'mTvCompanyRegister' and method 'onClick'");
    target.mTvCompanyRegister = finder.castView(view, R.id.tv_company_register, "field 'mTvCompanyRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_identify_code, "field 'mEtIdentifyCode'");
    target.mEtIdentifyCode = finder.castView(view, R.id.et_identify_code, "field 'mEtIdentifyCode'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'mEtNewPassword'");
    target.mEtNewPassword = finder.castView(view, R.id.et_new_password, "field 'mEtNewPassword'");
    view = finder.findRequiredView(source, R.id.et_company_name, "field 'mEtCompanyName'");
    target.mEtCompanyName = finder.castView(view, R.id.et_company_name, "field 'mEtCompanyName'");
    view = finder.findRequiredView(source, R.id.ll_company_name, "field 'mLlCompanyName'");
    target.mLlCompanyName = finder.castView(view, R.id.ll_company_name, "field 'mLlCompanyName'");
    view = finder.findRequiredView(source, R.id.et_invite_code, "field 'mEtInviteCode'");
    target.mEtInviteCode = finder.castView(view, R.id.et_invite_code, "field 'mEtInviteCode'");
    view = finder.findRequiredView(source, R.id.btn_invitation_code, "field 'mBtnInvitationCode' and method 'onClick'");
    target.mBtnInvitationCode = finder.castView(view, R.id.btn_invitation_code, "field 'mBtnInvitationCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on the views are needed only for their click handlers, so nothing is stored on
    // target and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_go_login, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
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
   * Nulls exactly the fields inject assigned, so the activity holds no view references afterward;
   * listeners set in inject remain attached.
   */
  @Override public void reset(T target) {
    target.mTvTitle = null;
    target.mTvPersonalRegister = null;
    target.mTvCompanyRegister = null;
    target.mEtPhone = null;
    target.mEtIdentifyCode = null;
    target.mEtNewPassword = null;
    target.mEtCompanyName = null;
    target.mLlCompanyName = null;
    target.mEtInviteCode = null;
    target.mBtnInvitationCode = null;
  }
}
