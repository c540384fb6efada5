/*
 * Lets the user fill in or edit one delivery address, with contact name, phone and an optional
 * description, and returns it to the calling activity as intent extras. onCreate sets the custom
 * title layout, binds the views and calls init. init prefills the form from the starting intent
 * using the same EXTRA_ keys that the OK button writes back, so a caller can hand a previous
 * result back in. Picking an address, a regular address or a contact starts another activity for a
 * result, and onActivityResult copies the returned values into the form and into mPoi. The OK
 * button validates through checkDeliverInfo before setting RESULT_OK and finishing.
 */
package com.galvavik.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.client.R;
import com.galvavik.clientlib.util.Common;

public class DeliverSingleAddressInfoActivity extends ActivityLoginBase {
    /**
     * Extra keys are shared by the starting intent read in init and the result intent built on OK,
     * so callers must use the same keys in both directions. EXTRA_ADDRESS is also sent to the
     * address search screen.
     */
    public static final String EXTRA_NAME = "name";

    public static final String EXTRA_PHONE = "phone";

    public static final String EXTRA_ADDRESS = "address";

    public static final String EXTRA_POI = "poi";

    public static final String EXTRA_DES = "des";

    public static final String EXTRA_SOURCE = "source";

    public static final String EXTRA_RECEIPT_TYPE = "receipt_type";

    public static final String EXTRA_SUB_ADDRESS = "sub_address";

    /**
     * Values of EXTRA_RECEIPT_TYPE. handleReceiptStatus and the receipt row's click map them onto
     * the checkbox.
     */
    public static final int TYPE_NO_RECEIPT = 0;

    public static final int TYPE_HAVE_RECEIPT = 1;

    /**
     * Request codes that onActivityResult switches on to route each returned result to its branch.
     */
    private static final int CITY_REQUEST_CODE = 100;

    private static final int REQUEST_CODE = 101;

    private static final int USUAL_REQUEST_CODE = 102;

    private static final int CONTACT_CODE = 103;

    @InjectView(R.id.tv_address)
    TextView mTvAddress;

    @InjectView(R.id.ll_sub_address)
    LinearLayout mLlSubAddress;

    @InjectView(R.id.et_sub_address)
    EditText mEtSubAddress;

    @InjectView(R.id.et_name)
    EditText mEtName;

    @InjectView(R.id.et_phone)
    EditText mEtPhone;

    @InjectView(R.id.et_description)
    EditText mEtDescription;

    @InjectView(R.id.rl_receipt_service)
    RelativeLayout mRlReceiptService;

    @InjectView(R.id.cb_receipt_service)
    CheckBox mCbReceiptService;

    @InjectView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Place identifier taken from the intent or from a picked address. It is shown in no view and
     * is returned under EXTRA_POI as last set, which is null if the intent had none and nothing
     * was picked.
     */
    private String mPoi;

    /**
     * Receipt choice returned under EXTRA_RECEIPT_TYPE. It is kept in step with the checkbox by
     * handleReceiptStatus and by the receipt row click.
     */
    private int mReceiptType = TYPE_NO_RECEIPT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView and setFeatureInt after it for the
        // custom title layout to apply. ButterKnife.inject then needs the content view in place to
        // find the bound views.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.deliver_single_address_info_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.actionbar_title);
        ButterKnife.inject(this);

        init();
    }

    private void init() {
        mTvTitle.setText(R.string.title_deliver_info);

        String name = getIntent().getStringExtra(EXTRA_NAME);
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        String addressTitle = getIntent().getStringExtra(EXTRA_ADDRESS);
        String address = getIntent().getStringExtra(EXTRA_SUB_ADDRESS);
        // Any missing extra reads as null. Passing null to setText leaves the field empty, so a
        // bare intent opens a blank form.
        mPoi = getIntent().getStringExtra(EXTRA_POI);
        String des = getIntent().getStringExtra(EXTRA_DES);
        String source = getIntent().getStringExtra(EXTRA_SOURCE);
        // 增值服务
        mReceiptType = getIntent().getIntExtra(EXTRA_RECEIPT_TYPE,
                TYPE_NO_RECEIPT);

        // A non-empty source extra reveals the description field and the receipt row. Without a
        // source, both keep whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(source)) {
            // 发件人界面描述
            mEtDescription.setVisibility(View.VISIBLE);
            // 回单类型
            mRlReceiptService.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(addressTitle)) {
            mTvAddress.setText(addressTitle);
        }
        // The sub-address block is shown only when a sub-address was passed in. Putting the cursor
        // at the end lets the user keep typing after the prefilled text.
        if (!TextUtils.isEmpty(address)) {
            mLlSubAddress.setVisibility(View.VISIBLE);
            mEtSubAddress.setText(address);
            mEtSubAddress.setSelection(address.length());
        }

        mTvAddress.setHint(R.string.hint_rece_address);
        mEtSubAddress.setHint(R.string.hint_input_sub_rece_address);

        // 回显姓名、电话
        mEtName.setText(name);
        mEtPhone.setText(phone);
        // 描述
        mEtDescription.setText(des);

        // Runs last so the checkbox reflects mReceiptType as read from the intent.
        handleReceiptStatus();
    }

    // 处理选中状态
    private void handleReceiptStatus() {
        // Only the two known types change the checkbox: 1 checks it, 0 clears it, and another
        // value such as 2 leaves it as the layout set it.
        switch (mReceiptType) {
            case TYPE_NO_RECEIPT:
                mCbReceiptService.setChecked(false);
                break;
            case TYPE_HAVE_RECEIPT:
                mCbReceiptService.setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * Handles every clickable view bound by the injector, dispatching on view ID.
     */
    @OnClick({ R.id.ll_back, R.id.ll_address, R.id.iv_regularly,
            R.id.iv_contact, R.id.rl_receipt_service, R.id.btn_ok })
    public void onClick(View view) {
        switch (view.getId()) {
        // 返回
            case R.id.ll_back:
                finish();
                break;
            // 收件地址
            case R.id.ll_address:
                // Sends the current address text so the search screen can start from it. The
                // answer arrives in onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(DeliverSingleAddressInfoActivity.this,
                        SearchAddressInfoActivity.class);
                intent.putExtra(EXTRA_ADDRESS,
                        mTvAddress.getText().toString().trim());
                this.startActivityForResult(intent, REQUEST_CODE);
                break;
            // 常用收件地址
            case R.id.iv_regularly:
                // The regular-address list needs a logged-in user. Otherwise the login screen
                // opens instead, no result is requested and the form is left unchanged.
                if (mUserInfo.isLogin()) {
                    Intent usualIntent = new Intent(
                            DeliverSingleAddressInfoActivity.this,
                            RegularlyAddressActivity.class);
                    usualIntent.putExtra(EXTRA_SOURCE, "rece_address");
                    // With CLEAR_TOP, an instance of the target already in the task is brought
                    // forward and the activities above it are removed, rather than a new one being
                    // stacked.
                    usualIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivityForResult(usualIntent, USUAL_REQUEST_CODE);
                } else {
                    LoginActivity.actionLoginActivity(DeliverSingleAddressInfoActivity.this);
                }
                break;
            // 常用联系人
            case R.id.iv_contact:
                Intent contactIntent = new Intent(
                        DeliverSingleAddressInfoActivity.this,
                        ChooseContactActivity.class);
                contactIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivityForResult(contactIntent, CONTACT_CODE);
                break;
            // 回单服务
            case R.id.rl_receipt_service:
                // Flips the checkbox first and then derives mReceiptType from its new state, so
                // the two cannot drift apart. For example, an unchecked box becomes checked and
                // mReceiptType becomes TYPE_HAVE_RECEIPT.
                mCbReceiptService.setChecked(!mCbReceiptService.isChecked());
                if (mCbReceiptService.isChecked()) {
                    mReceiptType = TYPE_HAVE_RECEIPT;
                } else {
                    mReceiptType = TYPE_NO_RECEIPT;
                }
                break;
            // 确定
            case R.id.btn_ok:
                // When validation fails, nothing is returned and the screen stays open;
                // checkDeliverInfo has already shown a toast for the first problem.
                if (checkDeliverInfo()) {
                    // 姓名
                    String name = mEtName.getText().toString().trim();
                    // 电话
                    String phone = mEtPhone.getText().toString().trim();
                    // 地址简称
                    String address = mTvAddress.getText().toString().trim();
                    // 副标题
                    String subAddress = mEtSubAddress
                            .getText().toString().trim();
                    // 描述
                    String des = mEtDescription.getText().toString().trim();

                    // The result reuses the input keys, so the caller can pass these values back
                    // in to reopen the form prefilled.
                    Intent data = new Intent();
                    data.putExtra(EXTRA_ADDRESS, address);
                    data.putExtra(EXTRA_SUB_ADDRESS, subAddress);
                    data.putExtra(EXTRA_NAME, name);
                    data.putExtra(EXTRA_PHONE, phone);
                    data.putExtra(EXTRA_POI, mPoi);
                    data.putExtra(EXTRA_DES, des);
                    data.putExtra(EXTRA_RECEIPT_TYPE, mReceiptType);
                    setResult(RESULT_OK, data);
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
        switch (requestCode) {
            case CITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    bundle.getString("city");
                }
                break;
            // An address search result replaces mPoi and the address title and always reveals the
            // sub-address block. An empty returned sub-address keeps whatever the user had already
            // typed.
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    mPoi = bundle.getString("poi");
                    String address = bundle.getString("address");
                    String subAddress = bundle.getString("sub_address");

                    mLlSubAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(address);
                    if (!TextUtils.isEmpty(subAddress)) {
                        mEtSubAddress.setText(subAddress);
                        mEtSubAddress.setSelection(subAddress.length());
                    }
                }
                break;
            // A chosen regular address fills the address, name and phone at once. Its keys differ
            // from this activity's own: address_title holds the title and address holds the detail
            // line.
            case USUAL_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String title = bundle.getString("address_title");
                    String address = bundle.getString("address");
                    String name = bundle.getString("linkname");
                    String phone = bundle.getString("mobile");
                    mPoi = bundle.getString("poi");

                    mLlSubAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(title);
                    if (!TextUtils.isEmpty(address)) {
                        mEtSubAddress.setText(address);
                        mEtSubAddress.setSelection(address.length());
                    }
                    mEtName.setText(name);
                    mEtPhone.setText(phone);
                }
                break;
            // A picked contact sets only the name and phone. The phone goes through
            // Common.formatPhone before it is shown, so validation on OK sees the formatted value.
            case CONTACT_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String name = bundle.getString("name");
                    String phone = bundle.getString("mobile");
                    mEtName.setText(name);
                    // 格式化手机号
                    phone = Common.formatPhone(phone);
                    mEtPhone.setText(phone);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first failure. For example, with an
     * empty address and an empty name, only the address message appears. Values are trimmed, so
     * input made only of spaces counts as empty.
     */
    private boolean checkDeliverInfo() {
        boolean isOk = true;
        String address = mTvAddress.getText().toString().trim();
        String address_detail = mEtSubAddress.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(address)) {
            showToast(R.string.error_address_none);
            isOk = false;
        } else if (TextUtils.isEmpty(address_detail)) {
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
}
