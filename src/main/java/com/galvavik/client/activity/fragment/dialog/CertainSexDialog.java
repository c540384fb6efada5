/*
 * Offers a choice among three gender labels in a dialog and highlights the label whose trimmed
 * text equals the gender passed in. It reports the text of whichever option is tapped to a
 * CallBack. That is the target fragment when one was given, otherwise the host activity. Tapping
 * an option, or touching outside the dialog, closes it.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.client.R;
import com.galvavik.client.view.dialog.GalvavikAlertDialogBuilder;

public class CertainSexDialog extends DialogFragmentBase {

    private Bundle args;

    @InjectView(R.id.tv_man)
    TextView mTvMan;
    @InjectView(R.id.tv_woman)
    TextView mTvWoman;
    @InjectView(R.id.tv_secret)
    TextView mTvSecret;

    /**
     * A null callBackFragment sets no target fragment, so getCallBack falls back to the activity.
     */
    public static CertainSexDialog newInstance(String gender, Fragment callBackFragment) {
        CertainSexDialog sDialog = new CertainSexDialog();

        Bundle sBundle = new Bundle();
        sBundle.putString("gender", gender);
        sDialog.setArguments(sBundle);

        if (callBackFragment != null) {
            sDialog.setTargetFragment(callBackFragment, 0);
        }

        return sDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // args is filled in onCreate, which runs before onCreateDialog. A null gender matches no
        // label, because equals(null) is false.
        String gender = args.getString("gender");
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout
                .person_information_sex_dialog_layout, null);
        ButterKnife.inject(this, contentView);
        setGender(gender);
        GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(getActivity());
        sBuilder.setView(contentView);
        Dialog dialog = sBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick({R.id.tv_man, R.id.tv_woman, R.id.tv_secret})
    public void onClick(View v) {
        String gender = null;
        switch (v.getId()) {
            case R.id.tv_man:
                gender = mTvMan.getText().toString();
                break;
            case R.id.tv_woman:
                gender = mTvWoman.getText().toString();
                break;
            case R.id.tv_secret:
                gender = mTvSecret.getText().toString();
                break;
        }
        // The label text is passed untrimmed, whereas setGender trims it before comparing.
        CallBack sCallBack = getCallBack();
        if (sCallBack != null) {
            sCallBack.onCertainSexCallBack(gender);
        }
        dismiss();
    }

    private void setGender(String gender) {
        // Only the first matching label gets the selected frame and the other two are reset to
        // normal. If none matches, the backgrounds stay as the layout sets them.
        if (mTvMan.getText().toString().trim().equals(gender)) {
            mTvMan.setBackgroundResource(R.drawable.sex_frame_select);
            mTvWoman.setBackgroundResource(R.drawable.sex_frame_normal);
            mTvSecret.setBackgroundResource(R.drawable.sex_frame_normal);
        } else if (mTvWoman.getText().toString().trim().equals(gender)) {
            mTvMan.setBackgroundResource(R.drawable.sex_frame_normal);
            mTvWoman.setBackgroundResource(R.drawable.sex_frame_select);
            mTvSecret.setBackgroundResource(R.drawable.sex_frame_normal);
        } else if (mTvSecret.getText().toString().trim().equals(gender)) {
            mTvMan.setBackgroundResource(R.drawable.sex_frame_normal);
            mTvWoman.setBackgroundResource(R.drawable.sex_frame_normal);
            mTvSecret.setBackgroundResource(R.drawable.sex_frame_select);
        }
    }

    private CallBack getCallBack() {
        CallBack sCallBack = null;
        try {
            // If a target fragment is set but does not implement CallBack, the cast throws and the
            // empty catch swallows it. The method then returns null without trying the activity,
            // so the click only dismisses.
            sCallBack = (CallBack) getTargetFragment();
            if (sCallBack == null) {
                sCallBack = (CallBack) getActivity();
            }
        } catch (Exception e) {

        }
        return sCallBack;
    }

    /**
     * Implemented by whichever fragment or activity should receive the chosen gender label.
     */
    public interface CallBack {
        public void onCertainSexCallBack(String gender);
    }

}
