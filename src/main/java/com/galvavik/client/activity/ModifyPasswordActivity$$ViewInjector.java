/*
 * Binds the change-password screen's views to ModifyPasswordActivity's fields and wires three
 * views to its onClick handler. The code-request button gets both a field and a listener from one
 * lookup. inject must run before onCreate reads the fields. reset nulls all seven field
 * references.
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

public class ModifyPasswordActivity$$ViewInjector<T extends ModifyPasswordActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
        target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        view = finder.findRequiredView(source, R.id.et_identify_code, "field 'mEtIdentifyCode'");
        target.mEtIdentifyCode = finder.castView(view, R.id.et_identify_code, "field 'mEtIdentifyCode'");
        // The description names both uses, so a missing view reports the field and the method
        // together.
        view = finder.findRequiredView(source, R.id.btn_invitation_code, "field 'mBtnInvitationCode' and method 'onClick'");
        target.mBtnInvitationCode = finder.castView(view, R.id.btn_invitation_code, "field 'mBtnInvitationCode'");
        // The listener goes on the view found for the code button, so the field and the click
        // target are the same widget.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_new_password, "field 'mEtNewPassword'");
        target.mEtNewPassword = finder.castView(view, R.id.et_new_password, "field 'mEtNewPassword'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
        target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
        view = finder.findRequiredView(source, R.id.ll_invite_code, "field 'mLlInviteCode'");
        target.mLlInviteCode = finder.castView(view, R.id.ll_invite_code, "field 'mLlInviteCode'");
        // The back row and the save button get listeners only; they have no fields on the
        // activity.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_save_password, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        // The listeners remain on the views; only the activity's references are cleared, including
        // the button the countdown timer updates.
        target.mTvTitle = null;
        target.mEtPhone = null;
        target.mEtIdentifyCode = null;
        target.mBtnInvitationCode = null;
        target.mEtNewPassword = null;
        target.mTvPhone = null;
        target.mLlInviteCode = null;
    }
}
