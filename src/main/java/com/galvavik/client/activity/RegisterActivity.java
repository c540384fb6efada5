/*
 * Runs the registration screen: the user picks personal or company registration, enters phone, SMS
 * code, password and optional invite code, and submits them. onClick dispatches every tap by view
 * id. Registering passes a network check and checkRegisterInfo, then actionRegister posts the
 * form, and its listener either stores the returned user and closes with RESULT_OK or toasts the
 * server's first message. Requesting a code passes checkIndentifyCode, then actionInvite posts the
 * phone number, and success starts a one-minute IdentifyCount that locks the code button.
 * mRegisterType is shared by setRegister, validation and the request parameters.
 */
package com.galvavik.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.CommitInfo;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.entity.UserInfo;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.ConfigConst;
import com.galvavik.util.TextUtil;

import java.util.Map;

public class RegisterActivity extends ActivityUnloginBase {
	
	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.tv_personal_register)
	TextView mTvPersonalRegister;
	@InjectView(R.id.tv_company_register)
	TextView mTvCompanyRegister;
	@InjectView(R.id.et_phone)
	EditText mEtPhone;
	@InjectView(R.id.et_identify_code)
	EditText mEtIdentifyCode;
	@InjectView(R.id.et_new_password)
	EditText mEtNewPassword;
	@InjectView(R.id.et_company_name)
	EditText mEtCompanyName;
	@InjectView(R.id.ll_company_name)
	LinearLayout mLlCompanyName;
	@InjectView(R.id.et_invite_code)
	EditText mEtInviteCode;
	@InjectView(R.id.btn_invitation_code)
	Button mBtnInvitationCode;
	
	/**
	 * These values are also sent as the rtype parameter through String.valueOf, so personal sends
	 * "0" and company "1"; changing them changes what the server receives.
	 */
	private static final int COMPANY_REGISTER = 1; //企业注册 
	private static final int PERSONAL_REGISTER = 0;  //个人注册
	
	/**
	 * The code button stays disabled for one minute after a successful request, updating its label
	 * each second.
	 */
	private static final long MILLISINFUTURE = 60 * 1000;  //验证码倒计时总时长1分钟
	private static final long COUNTDOWNINTERVAL = 1000;  //倒计时间隔1秒

	
	private int mRegisterType = PERSONAL_REGISTER; //默认是个人注册

	/**
	 * Null until the first successful code request, replaced by each later one, and cancelled and
	 * cleared in onDestroy.
	 */
	private CountDownTimer mCountDown;

	public static void actionRegisterActivity(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and the custom title layout can
		// only be set after it, so these three calls keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
		// Injection needs the layout in place, and the field uses below depend on it having run.
		ButterKnife.inject(this);
		mTvTitle.setText(R.string.text_register);
		mEtNewPassword.setHint(R.string.hint_input_password);
		setRegister(mRegisterType);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// gone.
		if (mCountDown != null) {
			mCountDown.cancel();
			mCountDown = null;
		}
		super.onDestroy();
	}
	
	@OnClick({ R.id.ll_back, R.id.tv_agreement, R.id.tv_go_login, R.id.btn_invitation_code,
			R.id.btn_register, R.id.tv_personal_register, R.id.tv_company_register })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_personal_register: // 个人注册
			mRegisterType = PERSONAL_REGISTER;
			setRegister(mRegisterType);
			break;
		case R.id.tv_company_register:// 企业注册
			mRegisterType = COMPANY_REGISTER;
			setRegister(mRegisterType);
			break;
		case R.id.tv_go_login: // 返回登陆
			finish();
			break;
		case R.id.ll_back: // 返回
			finish();
			break;
		case R.id.tv_agreement: // 服务协议
			String url_service = "http://img.service-host.example/client/service.html";
			String title_service = getResources().getString(R.string.text_service_agreement);
			// The stored H5 version is appended as the v query parameter, e.g. version 12 gives
			// the service URL followed by ?v=12, before it opens in WebViewActivity.
			String h5_version = GalvavikPreference.getInstance(this).getH5_version();
			//拼URL
			url_service += "?v=" + h5_version;
			WebViewActivity.actionWebViewActivity(this, url_service, title_service);
			break;
		case R.id.btn_register: // 立即注册
			// Validation and the request run only when the network check passes; otherwise nothing
			// is sent.
			if (Common.checkNetWorkStateWithToast(RegisterActivity.this)) {
				if (checkRegisterInfo(mRegisterType)) {
					actionRegister();
				}
			}
			break;
		case R.id.btn_invitation_code: // 获取验证码
			if (Common.checkNetWorkStateWithToast(RegisterActivity.this)) {
				if(checkIndentifyCode()){
					actionInvite();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Highlights the chosen tab and toggles the company row; a type other than 0 or 1 leaves the
	 * screen unchanged.
	 */
	private void setRegister(int registerType) {
		switch (registerType) {
		case PERSONAL_REGISTER:
			mTvPersonalRegister.setBackgroundResource(R.drawable.ic_personal_register_pressed);
			mTvCompanyRegister.setBackgroundResource(R.drawable.ic_company_register_normal);
			mLlCompanyName.setVisibility(View.GONE);
			break;
		case COMPANY_REGISTER:
			mTvPersonalRegister.setBackgroundResource(R.drawable.ic_personal_register_normal);
			mTvCompanyRegister.setBackgroundResource(R.drawable.ic_company_register_pressed);
			mLlCompanyName.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 验证手机号
	 */
	private boolean checkIndentifyCode(){
		// An empty number is reported before its format, so a blank field shows the missing-phone
		// message, not the invalid-format one, and false is returned after one toast.
		boolean isok = true;
		String mobile = mEtPhone.getText().toString().trim();
		
		if (TextUtils.isEmpty(mobile)) {
			showToast(R.string.error_phone_none);
			isok = false;
		} else if (!com.galvavik.clientlib.util.Common.isPhoneNumber(mobile)) {
			showToast(R.string.error_phone_number);
			isok = false;
		}
		return isok;
	}
	
	/**
	 * 验证界面信息
	 * 
	 * @param  registerType 注册类型 传入值为0 或者1 
	 */
	private boolean checkRegisterInfo(int registerType) {
		// Checks stop at the first failure, so only one toast appears, and the phone format is
		// checked only after phone, code and password are non-empty. Company name is required only
		// for type 1, and the invite code is never checked.
		boolean isok = true;
		String mobile = mEtPhone.getText().toString().trim();
		String identifyCode = mEtIdentifyCode.getText().toString().trim();
		String password = mEtNewPassword.getText().toString().trim();
		String company = mEtCompanyName.getText().toString().trim();

		if (TextUtil.isEmpty(mobile)) {
			showToast(R.string.error_phone_none);
			isok = false;
		} else if (TextUtil.isEmpty(identifyCode)) {
			showToast(R.string.error_identify_code_none);
			isok = false;
		} else if (TextUtil.isEmpty(password)) {
			showToast(R.string.hint_input_password);
			isok = false;
		} else if (!com.galvavik.clientlib.util.Common.isPhoneNumber(mobile)) {
			showToast(R.string.error_phone_number);
			isok = false;
		} else if (registerType == COMPANY_REGISTER && TextUtil.isEmpty(company)) {
			showToast(R.string.error_company_name_none);
			isok = false;
		}
		return isok;
	}
	
	/**
	 * 注册
	 */
	private void actionRegister() {
		// The dialog is dismissed by whichever listener answers, success or error.
		showProgressDialog();
		
		String mobile = mEtPhone.getText().toString().trim();
		String identifyCode = mEtIdentifyCode.getText().toString().trim();
		String newPassword = mEtNewPassword.getText().toString().trim();
		// The company-name field is read whatever the type, so text entered while in company mode
		// is still sent after switching back to personal.
		String companyName = mEtCompanyName.getText().toString().trim();
		String invite = mEtInviteCode.getText().toString().trim();
		
		Map<String, String> para = getRegisterPara(mobile, identifyCode, 
				newPassword, companyName, invite, mRegisterType);
		
		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<UserInfo> req = new GsonRequest<>(Request.Method.POST,
				ConfigConst.REGISTER_URL, UserInfo.class, null, para, 
				createRegisterReqSuccessListener(), createReqErrorListener());
		// Caching is off so every registration POST reaches the server instead of being answered
		// from Volley's cache.
		req.setShouldCache(false);
		queue.add(req);
	}
	
	/**
	 * 获取注册请求参数
	 * @param mobile 手机号
	 * @param code 验证码
	 * @param password 密码
	 */
	private Map<String, String> getRegisterPara(String mobile, String code, 
			String password, String enterprise, String invite, int userType){
		// Starts from the map getpara returns and adds the form fields; a key already present in
		// it is overwritten by the put calls below.
		Map<String, String> para = getpara();
		para.put("mobile", mobile);
		para.put("code", code);
		para.put("passwd", password);
		para.put("invite", invite);
		para.put("enterprise", enterprise);
		para.put("rtype", String.valueOf(userType));
		return para;
	}
	
	private Response.Listener<UserInfo> createRegisterReqSuccessListener() {
		return new Response.Listener<UserInfo>() {
			@Override
			public void onResponse(UserInfo response) {
				dismissProgressDialog();
				
				// Status 1 means success: the returned user and extend data are merged into the
				// shared user info object and saved before the activity closes with RESULT_OK for
				// its caller.
				if (response.getStatus() == 1) {
					UserInfoPreference userInfoPreference = AppInitializer.getInstance().getUserInfoPreference();
					GalvavikUserInfo info = userInfoPreference.getUserInfo();
					info.convertUserInfo(response.getResult().getUser(), response.getExtend());
					userInfoPreference.save();
					
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else{
					showToast(response.getMsg().get(0));
				}
			}
		};
	}
	
	private Response.Listener<CommitInfo> createInviteReqSuccessListener() {
		return new Response.Listener<CommitInfo>() {
			@Override
			public void onResponse(CommitInfo response) {
				dismissProgressDialog();
				// The server's first message is shown for both success and failure; only status 1
				// starts the countdown.
				showToast(response.getMsg().get(0));
				if(response.getStatus() == 1){
					// Cancelling the old timer first keeps two timers from both updating the
					// button when a code is requested again.
					if (mCountDown != null) {
						mCountDown.cancel();
					}
					mCountDown = new IdentifyCount(MILLISINFUTURE, COUNTDOWNINTERVAL);
					mCountDown.start();
				}
			}
		};
	}
	
	
	class IdentifyCount extends CountDownTimer {
		
		public IdentifyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mBtnInvitationCode.setText(getResources().getString(R.string.text_register_identify_first));
			mBtnInvitationCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 59,400 ms left shows 59 seconds.
			mBtnInvitationCode.setText(getResources().getString(R.string.new_countdown, millisUntilFinished/1000));
			mBtnInvitationCode.setEnabled(false);
		}
	}
	
	/**
	 * Shared by both requests: any Volley failure closes the dialog and shows one generic network
	 * message.
	 */
	private Response.ErrorListener createReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				showToast(getResources().getString(R.string.error_parser_net_message));
			}
		};
	}
	
	/**
	 * 获取验证码
	 */
	private void actionInvite() {
		showProgressDialog();
		
		String mobile = mEtPhone.getText().toString().trim();
		
		Map<String, String> para = getInvitePara(mobile);
		
		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<CommitInfo> req = new GsonRequest<>(Request.Method.POST, ConfigConst.INVITE_URL, 
				CommitInfo.class, null, para, createInviteReqSuccessListener(), createReqErrorListener());
		req.setShouldCache(false);
		queue.add(req);
	}
	
	private Map<String, String> getInvitePara(String mobile) {
		Map<String, String> para = getpara();
		para.put("mobile", mobile);
		para.put("reg", "1");
		return para;
	}
}
