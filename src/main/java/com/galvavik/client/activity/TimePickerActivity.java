/*
 * Lets the user pick a time interval and returns it as the EXTRA_TIME result. The picker starts
 * from the "select_time" extra and reports each change through onPick into mCurrentTime. OK
 * returns that value, or the picker's current string if onPick never fired. Cancel, background
 * taps and Back finish without a result. All of these use the same exit animation.
 */
package com.galvavik.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.client.R;
import com.galvavik.client.view.TimeIntervalPicker;
import com.galvavik.util.TextUtil;

public class TimePickerActivity extends ActivityLoginBase implements TimeIntervalPicker.TimePickerListener {
    @InjectView(R.id.time_picker) TimeIntervalPicker mTimePicker;
    @InjectView(R.id.tv_transport) TextView mTvTransport;

    private String mCurrentTime;

    public static final String EXTRA_TIME = "time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.time_picker_activity);
        ButterKnife.inject(this);

        // Fades the transport label from transparent to opaque over one second after a half-second
        // delay, and setFillAfter keeps it opaque afterwards.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setStartOffset(500);
        mTvTransport.setAnimation(alphaAnimation);
        alphaAnimation.startNow();

        mTimePicker.setTime(getIntent().getStringExtra("select_time"));
        mTimePicker.setTimePickerListener(this);
    }

    @OnClick({ R.id.iv_ok, R.id.iv_cancel, R.id.rl_main })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_main:
            case R.id.iv_cancel:
                finish();
                // overridePendingTransition right after finish replaces the default exit animation
                // with these two.
                overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
                break;
            case R.id.iv_ok:
                if (TextUtil.isEmpty(mCurrentTime)) {
                    mCurrentTime = mTimePicker.getCurrentDateString();
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_TIME, mCurrentTime);
                setResult(Activity.RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPick(String time) {
        mCurrentTime = time;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same animation as cancel; false is returned for every key, Back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
        }
        return false;
    }
}
