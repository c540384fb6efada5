/*
 * Shows a form for creating or editing a saved address: contact name, phone, an address title and
 * a detail line. Update mode is pre-filled from intent extras. Save validates the form and POSTs
 * to the add or update URL, with type "1" when the source is the send-address list and "2"
 * otherwise. Success broadcasts a refresh to the matching address fragment and closes the screen.
 * An error message of "-2" starts an auto-login, and the RefreshTokenEvent that follows on the
 * Otto bus repeats the request a limited number of times. The bus is registered only between
 * onResume and onPause.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.fragment.ReceAddressFragment;
import com.galvavik.client.activity.fragment.SendAddressFragment;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.clientlib.entity.CommitInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.Common;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.Map;

public class RegularlyInfoActivity extends ActivityLoginBase{

	private static final String TAG = "PersonalCenterActivity";

	@InjectView(R.id.tv_address)
	TextView mTvAddress;
	@InjectView(R.id.ll_sub_address)
	LinearLayout mLlSubAddress;

	@InjectView(R.id.et_sub_address)
	EditText mEtSubAddress;
	//定位按钮
	@InjectView(R.id.iv_regularly)
	ImageView mIvRegularly;
	@InjectView(R.id.et_name)
	EditText mEtName;
	@InjectView(R.id.et_phone)
	EditText mEtPhone;
	//TITLE
	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	/**
	 * mType is compared only with UPDATEADDRESS and mSource only with SENDADDRESS, so any other
	 * value, null included, means add mode and the receive-address list.
	 */
	public static final String ADDADDRESS="addAddress";
	public static final String UPDATEADDRESS="updateAddress";
	public static final String SENDADDRESS="sendAddress";
	public static final String RECEDDRESS="receAddress";

	private static final String ACTION_UPDATE_ADDRESS = "action_update_address";

	private static final String ACTION_ADD_ADDRESS = "action_add_address";

	/**
	 * This field is static, so it is shared by every instance. It records the kind of the last
	 * request sent and is handed to AutoLoginUtil, so the token-refresh event can say which
	 * request to repeat.
	 */
	private static String ACTION_TYPE=ACTION_ADD_ADDRESS;

	private static final int MAX_COUNT = 3;

	/**
	 * It is decremented before it is tested in onTokenChanged: 3→2 retries, 2→1 retries, 1→0
	 * stops. That allows at most two retries, and the count is never restored for the life of this
	 * activity.
	 */
	private int mRetryCount = MAX_COUNT;

	public static final String EXTRA_SOURCE = "source";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_LINKMAN = "linkman";
	public static final String EXTRA_MOBILE = "mobile";
	public static final String EXTRA_ADDRTITLE = "addrTitle";
	public static final String EXTRA_ADDRESS = "address";
	public static final String EXTRA_POI = "poi";
	public static final String EXTRA_AID = "aid";

	private String mSource;
	/**
	 * This starts as the poi extra and is replaced by the value returned from the address search
	 * screen.
	 */
	private String mPoi;
	private String mType;
	/**
	 * The aid extra is sent only with update requests.
	 */
	private String mAid;

	/**
	 * These request codes let onActivityResult tell a picked address from a picked contact.
	 */
	private static final int REQUEST_CODE = 101;
	private static final int CONTACT_CODE = 103;
	
	/**
	 * Every argument travels as a string extra that init reads back. FLAG_ACTIVITY_CLEAR_TOP
	 * removes any activities above an existing instance of this screen in the task.
	 */
	public static void actionRegularlyInfoActivity(Context context, String source, String type, String linkman, String mobile,
			String addrTitle, String address, String poi, String aid){
		Intent i = new Intent(context, RegularlyInfoActivity.class);
		i.putExtra(RegularlyInfoActivity.EXTRA_SOURCE, source);
		i.putExtra(RegularlyInfoActivity.EXTRA_TYPE, type);
		i.putExtra(RegularlyInfoActivity.EXTRA_LINKMAN, linkman);
		i.putExtra(RegularlyInfoActivity.EXTRA_MOBILE, mobile);
		i.putExtra(RegularlyInfoActivity.EXTRA_ADDRTITLE, addrTitle);
		i.putExtra(RegularlyInfoActivity.EXTRA_ADDRESS, address);
		i.putExtra(RegularlyInfoActivity.EXTRA_POI, poi);
		i.putExtra(RegularlyInfoActivity.EXTRA_AID, aid);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView and filled in after
		// it. ButterKnife.inject runs last, so the views it looks up already exist.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.regularly_info_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
		ButterKnife.inject(this);
		
		init();
	}
	

	private void init() {
		mSource = getIntent().getStringExtra(EXTRA_SOURCE);

		mType = getIntent().getStringExtra(EXTRA_TYPE);

		String linkman = getIntent().getStringExtra(EXTRA_LINKMAN);
		String mobile = getIntent().getStringExtra(EXTRA_MOBILE);
		String addrTitle = getIntent().getStringExtra(EXTRA_ADDRTITLE);
		String address = getIntent().getStringExtra(EXTRA_ADDRESS);
		mPoi = getIntent().getStringExtra(EXTRA_POI);
		mAid = getIntent().getStringExtra(EXTRA_AID);

		// In update mode the fields are filled from the extras and the detail row is shown. In add
		// mode everything starts empty and the detail row stays in its layout state until an
		// address is picked.
		if(UPDATEADDRESS.equals(mType)){
			//用于修改
			mTvTitle.setText(R.string.title_update_regularly_info);
			mEtName.setText(linkman);
			mEtPhone.setText(mobile);
			mLlSubAddress.setVisibility(View.VISIBLE);
			mTvAddress.setText(addrTitle);
			mEtSubAddress.setText(address);
			// This moves the cursor to the end of the detail text, so update mode needs a non-null
			// address extra.
			mEtSubAddress.setSelection(address.length());

		}else{
			//用于添加
			mTvTitle.setText(R.string.title_create_regularly_info);
		}

		//定位按钮不需ui
		mIvRegularly.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because registration lasts only while the screen is resumed, token-refresh and logout
		// events posted while it is paused never reach this screen.
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}


	@OnClick({R.id.btn_save, R.id.ll_back, R.id.ll_address, R.id.iv_contact })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back: {
				finish();
				break;
			}

			case R.id.ll_address: {
				Intent intent = new Intent(RegularlyInfoActivity.this, SearchAddressInfoActivity.class);
				// The current address title goes to the search screen as its starting text.
				String address = mTvAddress.getText().toString().trim();
				intent.putExtra("address", address);
				startActivityForResult(intent, REQUEST_CODE);

				break;
			}

			case R.id.iv_contact:{
				Intent i = new Intent(RegularlyInfoActivity.this, ChooseContactActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, CONTACT_CODE);
				
				break;
			}

			case R.id.btn_save: {
				// Nothing is sent unless validation passes. The mode picks the add or update
				// request, and the source picks the type sent to the server: "1" for send
				// addresses, "2" for everything else.
				if(checkShipInfo()){
					if(UPDATEADDRESS.equals(mType)){
						if(SENDADDRESS.equals(mSource)){
							updateAddressInfo("1");
						}else{
							updateAddressInfo("2");
						}

					}else{
						if(SENDADDRESS.equals(mSource)){
							addAddressInfo("1");
						}else{
							addAddressInfo("2");
						}
					}
				}
				break;
			}
			
			default:
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, and then the result intent is expected to carry its extras. A
		// cancelled pick leaves the form as it was.
		switch (requestCode) {
			case REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					String address = data.getExtras().getString("address");
					String subAddress = data.getExtras().getString("sub_address");
					// Once a place is chosen the detail row becomes visible, even in add mode.
					mLlSubAddress.setVisibility(View.VISIBLE);

					mTvAddress.setText(address);
					mEtSubAddress.setText(subAddress);

					mPoi = data.getExtras().getString("poi");
				}

				break;
				
			case CONTACT_CODE:
				if(resultCode == RESULT_OK){
					String name = data.getExtras().getString("name");
					String phone = data.getExtras().getString("mobile");
					mEtName.setText(name);
					// The picked number goes through Common.formatPhone before display, so the
					// text checked at save time is the formatted form.
					mEtPhone.setText(Common.formatPhone(phone));
				}
				break;

			default:
				break;
		}
	}

	
	/**
	 * The checks run in order: address, detail, name, empty phone, phone format. Only the first
	 * failure shows a toast; for example, if both the name and the phone are empty, only the name
	 * error appears.
	 */
	private boolean checkShipInfo(){
		boolean isOk = true;
		String address= mTvAddress.getText().toString().trim();
		String address_detail = mEtSubAddress.getText().toString().trim();
		String name = mEtName.getText().toString().trim();
		String phone = mEtPhone.getText().toString().trim();

		if (TextUtils.isEmpty(address)) {
			showToast(R.string.error_address_none);
			isOk = false;
		} else if (TextUtils.isEmpty(address_detail)) {
			showToast(R.string.error_address_detail_none);
			isOk = false;
		} else if(TextUtils.isEmpty(name)){
			showToast(R.string.error_name_none);
			isOk = false;
		} else if(TextUtils.isEmpty(phone)){
			showToast(R.string.error_phone_none);
			isOk = false;
		} else if(!Common.isPhoneNumber(phone)){
			showToast(R.string.error_phone_number);
			isOk = false;
		}

		return isOk;
	}

	/**
	 * ACTION_TYPE is set before the request goes out, so the error path knows what to retry. The
	 * URL is built from the city code and the user id. Caching is turned off so every save reaches
	 * the server.
	 */
	private void updateAddressInfo(String source){

		ACTION_TYPE = ACTION_UPDATE_ADDRESS;
		showProgressDialog();
		Map<String, String> para = getUpdateAddressPara(source);

		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST,
				com.galvavik.client.util.Common.getUrlWithParams(ConfigConst.UPDATEADDRESS_URL,
						mCreateOrderInfo.getCityCode(), mUserInfo.getUid()),
				CommitInfo.class,
				null,
				para,
				createReqSuccessListener(),
				createReqErrorListener());
		req.setShouldCache(false);
		queue.add(req);
	}

	/**
	 * This starts from the map that getpara returns and adds the form values. It matches the add
	 * parameters except for the extra aid.
	 */
	private Map<String, String> getUpdateAddressPara(String type){
		Map<String, String> para = getpara();
		para.put("linkman", mEtName.getText().toString().trim());
		para.put("mobile", mEtPhone.getText().toString().trim());
		para.put("addrTitle", mTvAddress.getText().toString().trim());
		para.put("address", mEtSubAddress.getText().toString().trim());
		para.put("cityCode", mCreateOrderInfo.getCityCode());
		para.put("type", type);
		para.put("poi", mPoi);
		para.put("aid", mAid);

		return para;
	}

	private void addAddressInfo(String source){

		ACTION_TYPE = ACTION_ADD_ADDRESS;
		showProgressDialog();
		Map<String, String> para = getAddAddressPara(source);

		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST,
				com.galvavik.client.util.Common.getUrlWithParams(ConfigConst.ADDADDRESS_URL,
						mCreateOrderInfo.getCityCode(), mUserInfo.getUid()),
				CommitInfo.class,
				null,
				para,
				createReqSuccessListener(),
				createReqErrorListener());
		req.setShouldCache(false);
		queue.add(req);
	}

	private Map<String, String> getAddAddressPara(String type){
		Map<String, String> para = getpara();
		para.put("linkman", mEtName.getText().toString().trim());
		para.put("mobile", mEtPhone.getText().toString().trim());
		para.put("addrTitle", mTvAddress.getText().toString().trim());
		para.put("address", mEtSubAddress.getText().toString().trim());
		para.put("cityCode", mCreateOrderInfo.getCityCode());
		para.put("type", type);
		para.put("poi", mPoi);

		return para;
	}


	/**
	 * On status 1 the refresh broadcast goes to the fragment for the current source and the screen
	 * finishes. The first server message is shown as a toast for every response, success or not.
	 */
	private Response.Listener<CommitInfo> createReqSuccessListener() {
		return new Response.Listener<CommitInfo>() {
			@Override
			public void onResponse(CommitInfo response) {
				dismissProgressDialog();

				if (response.getStatus() == 1) {
					if(SENDADDRESS.equals(mSource)){
						sendBroadcast(new Intent(SendAddressFragment.ACTION_REFRESH));
						finish();
					}else{
						sendBroadcast(new Intent(ReceAddressFragment.ACTION_REFRESH));
						finish();
					}

				}

				showToast(response.getMsg().get(0));
			}
		};
	}

	/**
	 * Any error closes the progress dialog. The message "-2" triggers an auto-login in place of a
	 * toast, and ACTION_TYPE goes with it so the resulting RefreshTokenEvent carries the action to
	 * repeat.
	 */
	private Response.ErrorListener createReqErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				String msg = error.getMessage();
				if("-2".equals(msg)){
					AutoLoginUtil.autoLogin(ACTION_TYPE);
				}else{
					showToast(error.getMessage());
				}
			}
		};
	}


	@Subscribe
	public void onTokenChanged(RefreshTokenEvent event) {
		mRetryCount--;
		if (mRetryCount > 0) {
			Logger.d(TAG, "mRetryCount =" + mRetryCount);
			Logger.d(TAG, "onTokenChanged  actionBalance ");

			// An event whose action is the add action repeats the add request. Any other action
			// repeats an update, and the add or update call sets ACTION_TYPE again for the next
			// failure.
			if(ACTION_ADD_ADDRESS.equals(event.getAction())){
				if(SENDADDRESS.equals(mSource)){
					addAddressInfo("1");
				}else{
					addAddressInfo("2");
				}
			}else{
				if(SENDADDRESS.equals(mSource)){
					updateAddressInfo("1");
				}else{
					updateAddressInfo("2");
				}
			}
		}
	}

	@Subscribe
	public void onLogout(LogoutEvent event) {
		Logger.d(TAG, "onLogout");
		finish();
		LoginActivity.actionLoginActivity(RegularlyInfoActivity.this);
	}
	
}
