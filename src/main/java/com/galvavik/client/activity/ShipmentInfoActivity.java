/*
 * Edits a shipment's address, sub-address, name and phone. Initial values come from the launching
 * Intent's extras. The address row, regular-address icon and contact icon open pickers with
 * startActivityForResult, and onActivityResult copies each picker's result into the fields,
 * keeping mPoi in step with the chosen address. Save validates the fields; on success it returns
 * them with mPoi under the same EXTRA_ keys used for input, then finishes.
 */
package com.galvavik.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.client.R;
import com.galvavik.client.activity.fragment.dialog.GalvavikConfirmDialog;
import com.galvavik.clientlib.util.Common;

public class ShipmentInfoActivity extends ActivityLoginBase implements GalvavikConfirmDialog.Callback {

    @InjectView(R.id.tv_address) TextView mTvAddress;
    @InjectView(R.id.ll_sub_address) LinearLayout mLlSubAddress;
    @InjectView(R.id.et_sub_address) EditText mEtSubAddress;
    @InjectView(R.id.et_name) EditText mEtName;
    @InjectView(R.id.et_phone) EditText mEtPhone;
    @InjectView(R.id.tv_title) TextView mTvTitle;

    /**
     * The same keys serve as input extras in init and as result extras on save, so a caller can
     * pass a previous result straight back in.
     */
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_SUB_ADDRESS = "sub_address";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_POI = "poi";

    /**
     * Request codes that onActivityResult uses to tell picker results apart; they must stay
     * distinct.
     */
    private static final int CITY_REQUEST_CODE = 100;
    private static final int REQUEST_CODE = 101;
    private static final int USUAL_REQUEST_CODE = 102;
    private static final int CONTACT_CODE = 103;
    /**
     * Shown in no view; taken from the Intent or the latest address or regular-address result and
     * returned on save, unaffected by text edits.
     */
    private String mPoi;
    private static final String DIALOG_ACTION_GIVE_UP = "action_give_up";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.shipment_info_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        mTvTitle.setText(R.string.title_shipment_info);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        String addressTitle = getIntent().getStringExtra(EXTRA_ADDRESS);
        String address = getIntent().getStringExtra(EXTRA_SUB_ADDRESS);
        mPoi = getIntent().getStringExtra(EXTRA_POI);
        // A missing or empty extra leaves the layout default, and the sub-address row is shown
        // only when a sub-address was passed; setSelection puts the cursor at the end of the
        // prefilled text.
        if (!TextUtils.isEmpty(addressTitle)) {
            mTvAddress.setText(addressTitle);
        }
        if (!TextUtils.isEmpty(address)) {
            mLlSubAddress.setVisibility(View.VISIBLE);
            mEtSubAddress.setText(address);
            mEtSubAddress.setSelection(address.length());
        }
        // Name and phone are set even when the extras are absent, and a null text displays as
        // empty.
        mEtName.setText(name);
        mEtPhone.setText(phone);
    }

    @OnClick({ R.id.ll_back, R.id.ll_address, R.id.iv_regularly, R.id.iv_contact, R.id.btn_save })
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_address:
                intent = new Intent(this, SearchAddressInfoActivity.class);
                // The trimmed address travels under "address", the same string as EXTRA_ADDRESS.
                intent.putExtra("address", mTvAddress.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_regularly:
                // Regular addresses need a logged-in user; otherwise the login screen opens and no
                // result comes back here.
                if (mUserInfo.isLogin()) {
                    intent = new Intent(ShipmentInfoActivity.this, RegularlyAddressActivity.class);
                    intent.putExtra("source", "send_address");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, USUAL_REQUEST_CODE);
                } else {
                    LoginActivity.actionLoginActivity(ShipmentInfoActivity.this);
                }
                break;
            case R.id.iv_contact:
                intent = new Intent(this, ChooseContactActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, CONTACT_CODE);
                break;
            case R.id.btn_save:
                // A result is set only when checkShipInfo passes; otherwise the screen stays open
                // after the toast.
                if (checkShipInfo()) {
                    String name = mEtName.getText().toString().trim();
                    String phone = mEtPhone.getText().toString().trim();
                    String address = mTvAddress.getText().toString().trim();
                    String subAddress = mEtSubAddress.getText().toString().trim();
                    Intent data = new Intent();
                    data.putExtra(EXTRA_ADDRESS, address);
                    data.putExtra(EXTRA_SUB_ADDRESS, subAddress);
                    data.putExtra(EXTRA_NAME, name);
                    data.putExtra(EXTRA_PHONE, phone);
                    // May be null if neither the Intent nor a picker supplied a poi.
                    data.putExtra(EXTRA_POI, mPoi);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reads data.getExtras() only when resultCode is RESULT_OK, since a cancelled
        // picker can return no data.
        switch (requestCode) {
            case CITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getExtras().getString("city");
                }
                break;
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getExtras().getString("address");
                    String subAddress = data.getExtras().getString("sub_address");
                    // After a search result the sub-address row is always shown, and an empty
                    // sub-address keeps what the user had typed; for example, a returned "" leaves
                    // "Room 5" in place.
                    mLlSubAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(address);
                    if (!TextUtils.isEmpty(subAddress)) {
                        mEtSubAddress.setText(subAddress);
                        mEtSubAddress.setSelection(subAddress.length());
                    }
                    mPoi = data.getExtras().getString("poi");
                }
                break;
            case USUAL_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // A regular address replaces address, name, phone and poi together:
                    // "address_title" goes to the main address text and "address" goes to the
                    // sub-address input.
                    String addressTitle = data.getExtras().getString("address_title");
                    String address = data.getExtras().getString("address");
                    String name = data.getExtras().getString("linkname");
                    String phone = data.getExtras().getString("mobile");
                    mPoi = data.getExtras().getString("poi");
                    mLlSubAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(addressTitle);
                    if (!TextUtils.isEmpty(address)) {
                        mEtSubAddress.setText(address);
                        mEtSubAddress.setSelection(address.length());
                    }
                    mEtName.setText(name);
                    mEtPhone.setText(phone);
                }
                break;
            case CONTACT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String name = data.getExtras().getString("name");
                    String phone = data.getExtras().getString("mobile");
                    mEtName.setText(name);
                    // Only this path passes the phone through Common.formatPhone; the others set
                    // it as received.
                    mEtPhone.setText(Common.formatPhone(phone));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The empty-address check stands alone, while detail, name, phone and phone format form an
     * else-if chain that stops at its first failure, so at most two toasts appear. For example,
     * address "", detail "B", name "" shows the address and name toasts and returns false, while
     * address "A", detail "B", name "C", phone "" shows only the phone toast.
     */
    private boolean checkShipInfo() {
        boolean isOk = true;
        String address = mTvAddress.getText().toString().trim();
        String address_detail = mEtSubAddress.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast(R.string.error_address_none);
            isOk = false;
        }
        if (TextUtils.isEmpty(address_detail)) {
            showToast(R.string.error_address_detail_none);
            isOk = false;
        } else if (TextUtils.isEmpty(name)) {
            showToast(R.string.error_name_none);
            isOk = false;
        } else if (TextUtils.isEmpty(phone)) {
            showToast(R.string.error_phone_none);
            isOk = false;
        } else if (!Common.isPhoneNumber(phone)) {
            showToast(R.string.error_phone_number);
            isOk = false;
        }
        return isOk;
    }

    private void showGiveUp() {
        GalvavikConfirmDialog sDialog =
                GalvavikConfirmDialog.newInstanceByConfirm(R.string.message_give_up, R.string.title_give_up,
                        R.string.btn_ok, R.string.btn_cancel, DIALOG_ACTION_GIVE_UP);
        sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_GIVE_UP);
    }

    /**
     * Only the give-up action finishes the screen, and it sets no result, so the caller receives
     * RESULT_CANCELED.
     */
    @Override
    public void onConfirmDialogOk(String action) {
        if (action.equals(DIALOG_ACTION_GIVE_UP)) {
            finish();
        }
    }

    @Override
    public void onConfirmDialogCancel(String action) {

    }
}
