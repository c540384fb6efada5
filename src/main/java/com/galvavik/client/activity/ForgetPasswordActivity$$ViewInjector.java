/*
 * Binds the password-reset screen's views to the activity's fields and sends its clicks to the
 * activity's onClick. Each required view is looked up by ID and cast to the field's type, and a
 * missing ID fails inside inject, quoting the given description. btn_invitation_code is both
 * stored and made clickable, while ll_back and btn_save_password are wired only for clicks. reset
 * clears the six stored fields.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class ForgetPasswordActivity$$ViewInjector<T extends com.galvavik.client.activity.ForgetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_identify_code, "field 'mEtIdentifyCode'");
    target.mEtIdentifyCode = finder.castView(view, R.id.et_identify_code, "field 'mEtIdentifyCode'");
    // The code button is kept as a field because the activity's countdown timer rewrites its text
    // and enabled state.
    view = finder.findRequiredView(source, R.id.btn_invitation_code, "field 'mBtnInvitationCode' and method 'onClick'");
    target.mBtnInvitationCode = finder.castView(view, R.id.btn_invitation_code, "field 'mBtnInvitationCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'mEtNewPassword'");
    target.mEtNewPassword = finder.castView(view, R.id.et_new_password, "field 'mEtNewPassword'");
    view = finder.findRequiredView(source, R.id.ll_invite_code, "field 'mLlInviteCode'");
    target.mLlInviteCode = finder.castView(view, R.id.ll_invite_code, "field 'mLlInviteCode'");
    // Back and save share the same onClick handler, which tells them apart by view ID.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save_password, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  /**
   * The listeners stay attached to their views; only the field references are dropped.
   */
  @Override public void reset(T target) {
    target.mTvTitle = null;
    target.mEtPhone = null;
    target.mEtIdentifyCode = null;
    target.mBtnInvitationCode = null;
    target.mEtNewPassword = null;
    target.mLlInviteCode = null;
  }
}
