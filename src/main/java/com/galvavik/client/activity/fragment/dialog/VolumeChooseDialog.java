/*
 * Shows a two-tab picker in an alert dialog: one panel holds length, width and height wheels, the
 * other a single volume wheel, and the tab labels switch which panel is visible. Arguments come
 * from newInstance on first creation and from the saved state bundle afterwards. onCreateDialog
 * inflates the layout, binds the views, fills the wheels and opens on the detail tab; after that,
 * onTabClick and changeChooseContent keep current_tab in step with the visible panel. When either
 * dialog button is pressed, onClick reads only the visible panel's wheels and passes their text to
 * a CallBack taken from the target fragment or, failing that, the host activity.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.client.R;
import com.galvavik.client.view.dialog.GalvavikAlertDialogBuilder;
import com.galvavik.wheel.WheelView;
import com.galvavik.wheel.adapter.ArrayWheelAdapter;
import com.galvavik.wheel.adapter.NumberWheelAdapter;
import com.galvavik.wheel.adapter.WheelAdapter;

public class VolumeChooseDialog extends DialogFragmentBase implements
        DialogInterface.OnClickListener {
    public static final int DETAIL_SIZE_TAB = 1;

    public static final int TOTAL_SIZE_TAB = 2;

    /**
     * Holds DETAIL_SIZE_TAB or TOTAL_SIZE_TAB and decides which wheels onClick reports; it changes
     * only in changeChooseContent.
     */
    private int current_tab = 1;

    @InjectView(R.id.tv_detail_size)
    TextView mTvDetailSize;

    @InjectView(R.id.tv_total_size)
    TextView mTvTotalSize;

    @InjectView(R.id.ll_detail_size)
    LinearLayout mLlDetailSize;

    @InjectView(R.id.ll_total_size)
    LinearLayout mLlTotalSize;

    @InjectView(R.id.wheel_view_length)
    WheelView mWheelViewLength;

    @InjectView(R.id.wheel_view_width)
    WheelView mWheelViewWidth;

    @InjectView(R.id.wheel_view_high)
    WheelView mWheelViewHigh;

    @InjectView(R.id.wheel_view_volume)
    WheelView mWheelViewVolume;

    private WheelAdapter mAdapterLength;

    private WheelAdapter mAdapterWidth;

    private WheelAdapter mAdapterHigh;

    private WheelAdapter mAdapterVolume;

    private Bundle args;

    /**
     * Which of the two methods runs depends on the tab showing when a button is pressed; both
     * receive the dialog and the button id unchanged.
     */
    public static interface CallBack {
        public void onDetailChooseCallBack(DialogInterface dialog, int which, String length, String width, String high);

        public void onVolumeChooseCallBack(DialogInterface dialog, int which, String volume);
    }

    /**
     * The action string goes into the arguments bundle; the target fragment is set, with request
     * code 0, only when one is given, which leaves getCallBack to fall back to the activity.
     */
    public static VolumeChooseDialog newInstance(String action, Fragment callBackFragment) {
        VolumeChooseDialog sDialog = new VolumeChooseDialog();
        Bundle sBundle = new Bundle();
        sBundle.putString("action", action);
        sDialog.setArguments(sBundle);

        if (callBackFragment != null) {
            sDialog.setTargetFragment(callBackFragment, 0);
        }
        return sDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null state means first creation, so the arguments are used; on re-creation the saved
        // bundle stands in for them.
        if (savedInstanceState == null) {
            args = getArguments();
        } else {
            args = savedInstanceState;
        }
    }

    @SuppressWarnings("unused")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String systemMile = args.getString("systemMile");

        LayoutInflater sInflater = LayoutInflater.from(getActivity());
        View contentView = sInflater.inflate(R.layout.volume_picker_layout, null);
        // Injection has to come before the adapter and value calls below, since the wheel and tab
        // fields are null until it runs.
        ButterKnife.inject(this, contentView);

        buildAdapters();
        mWheelViewLength.setAdapter(mAdapterLength);
        mWheelViewWidth.setAdapter(mAdapterWidth);
        mWheelViewHigh.setAdapter(mAdapterHigh);
        mWheelViewVolume.setAdapter(mAdapterVolume);

        // Only the length and height wheels get a starting value; width and volume keep the
        // wheel's own initial position.
        mWheelViewLength.setCurrentValue(2);
        mWheelViewHigh.setCurrentValue(3);

        changeChooseContent(DETAIL_SIZE_TAB);

        GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(
                getActivity());
        sBuilder.setView(contentView);
        // Both buttons report to onClick, so cancelling also reaches the callback; the which
        // argument is passed along so the receiver can tell the buttons apart.
        sBuilder.setPositiveButton(R.string.btn_ok, this);
        sBuilder.setNegativeButton(R.string.btn_cancel, this);
        Dialog dialog = sBuilder.create();

        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallBack sCallBack = getCallBack();
        if (sCallBack != null) {
            String action = args.getString("action");
            // Only the visible panel is read, so values left on the hidden panel are never
            // reported.
            if (current_tab == DETAIL_SIZE_TAB) {
                String length = mWheelViewLength.getCurrentItemString();
                String width = mWheelViewWidth.getCurrentItemString();
                String high = mWheelViewHigh.getCurrentItemString();
                sCallBack.onDetailChooseCallBack(dialog, which, length, width, high);
            } else if (current_tab == TOTAL_SIZE_TAB) {
                String volume = mWheelViewVolume.getCurrentItemString();
                sCallBack.onVolumeChooseCallBack(dialog, which, volume);
            }

        }
    }

    @OnClick({R.id.tv_detail_size, R.id.tv_total_size})
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.tv_detail_size:
                changeChooseContent(DETAIL_SIZE_TAB);
                break;
            case R.id.tv_total_size:
                changeChooseContent(TOTAL_SIZE_TAB);
                break;
        }
    }

    /**
     * Shows the chosen panel and removes the other from layout with GONE, then gives the chosen
     * label white text on its filled background and the other label red text on the alternate
     * background. Any value other than the two tab constants changes nothing.
     */
    private void changeChooseContent(int tab) {
        if (tab == DETAIL_SIZE_TAB) {
            current_tab = DETAIL_SIZE_TAB;
            mLlDetailSize.setVisibility(View.VISIBLE);
            mLlTotalSize.setVisibility(View.GONE);
            mTvDetailSize.setTextColor(getResources().getColor(R.color.white));
            mTvDetailSize.setBackgroundResource(R.drawable.red_left_radius_square_normal);
            mTvTotalSize.setTextColor(getResources().getColor(R.color.red_text_color));
            mTvTotalSize.setBackgroundResource(R.drawable.red_white_right_radius_square_normal);

        } else if (tab == TOTAL_SIZE_TAB) {
            current_tab = TOTAL_SIZE_TAB;
            mLlTotalSize.setVisibility(View.VISIBLE);
            mLlDetailSize.setVisibility(View.GONE);
            mTvTotalSize.setTextColor(getResources().getColor(R.color.white));
            mTvTotalSize.setBackgroundResource(R.drawable.red_right_radius_square_normal);
            mTvDetailSize.setTextColor(getResources().getColor(R.color.red_text_color));
            mTvDetailSize.setBackgroundResource(R.drawable.red_white_left_radius_square_normal);
        }
    }

    /**
     * Tries the target fragment first and the activity only when there is none. A host that
     * doesn't implement CallBack makes the cast throw; the exception is swallowed and null is
     * returned, and if the failing cast is on the target fragment the activity is not tried.
     */
    private VolumeChooseDialog.CallBack getCallBack() {
        VolumeChooseDialog.CallBack sCallBack = null;
        try {
            sCallBack = (VolumeChooseDialog.CallBack) getTargetFragment();
            if (sCallBack == null) {
                sCallBack = (VolumeChooseDialog.CallBack) getActivity();
            }
        } catch (Exception e) {
        }
        return sCallBack;
    }

    private void buildAdapters() {
        // Length and width read the same string array resource, so their wheels show identical
        // choices.
        mAdapterLength = new ArrayWheelAdapter(getResources().getStringArray(R.array.total_volume_picker_data));
        mAdapterWidth = new ArrayWheelAdapter(getResources().getStringArray(R.array.total_volume_picker_data));
        // Height and volume use number adapters built from (1, 5, 1) and (1, 6, 1), labelled with
        // the volume unit string.
        mAdapterHigh = new NumberWheelAdapter(1, 5, 1, getString(R.string.volume_unit));
        mAdapterVolume = new NumberWheelAdapter(1, 6, 1, getString(R.string.volume_unit));
    }

}
