/*
 * Base activity that sends progress-dialog and dialog-fragment requests through a Handler, so they
 * run in order on the looper of the thread that built the activity. It also builds request
 * parameter maps from the stored user info. onCreate makes an ActivityBaseController that records
 * the network state and registers with the monitors, and onDestroy drops queued messages,
 * dismisses the dialog and then unregisters the controller. The show and dismiss methods only post
 * messages, and handleMessage does the work. Each post first removes a pending message of the same
 * kind, so only the newest request of each kind waits in the queue.
 */
package com.galvavik.client.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvavik.client.R;
import com.galvavik.client.Galvavik;
import com.galvavik.client.activity.fragment.dialog.GalvavikDialogFragment;
import com.galvavik.client.activity.fragment.dialog.GalvavikProgressDialog;
import com.galvavik.client.uiutilities.UiUtilities;
import com.galvavik.client.view.dialog.GalvavikAlertDialogBuilder;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.Common;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ActivityBase extends FragmentActivity implements ActivityBaseController.NetworkChanged,
		GalvavikProgressDialog.Callback, Handler.Callback, GalvavikDialogFragment.DialogClickListener {
	protected ActivityBaseController mActivityBaseController;
	/**
	 * The activity is this Handler's callback, so every message it gets reaches handleMessage
	 * below.
	 */
	protected Handler mHandler = new Handler(this);
	private boolean mResumed;
	private int mProgressDialogFlag = 0;
	/**
	 * Holds the one progress dialog from its creation until a dismiss message or onDestroy sets it
	 * back to null; while it is set, show requests reuse it.
	 */
	private Dialog mKBProgressDialog;
	/**
	 * Only dialogs created after this is set get the listener; a dialog that already exists keeps
	 * whatever it had.
	 */
	private DialogInterface.OnKeyListener mOnKeyListener;
	//message
	protected static final int MSG_SHOW_PROGRESS_DIALOG = 10001;
	protected static final int MSG_DISMISS_PROGRESS_DIALOG = 10002;
	protected static final int MSG_SHOW_DIALOG = 10003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityBaseController = new ActivityBaseController(this, this);
		mActivityBaseController.activityOnCreate();
		
		// Sets the default handler for uncaught exceptions in every thread of the process, not
		// just this activity, and does so again on each create.
		Thread.setDefaultUncaughtExceptionHandler(Galvavik.sUncaughtExceptionHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		MobclickAgent.onResume(this);  
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		MobclickAgent.onPause(this);
	}

	/**
	 * True between onResume and onPause.
	 */
	public boolean checkResumed() {
		return mResumed;
	}

	/**
	 * Returns false when onCreate has not yet made the controller.
	 */
	public boolean getNetworkConnection() {
		if (mActivityBaseController != null) {
			return mActivityBaseController.getNetworkConnection();
		}
		return false;
	}
	
	/**
	 * The id travels in the message Bundle under "dialogId"; if two calls come before the queue
	 * runs, only the second id is shown.
	 */
	public void createDialog(int dialogId) {
		final Message sMessage = mHandler.obtainMessage(MSG_SHOW_DIALOG);
		sMessage.getData().putInt("dialogId", dialogId);
		mHandler.removeMessages(MSG_SHOW_DIALOG);
		mHandler.sendMessage(sMessage);
	}

	/**
	 * Empty hooks that subclasses override to react to dialog buttons, cancel and dismiss.
	 */
	@Override
	public void onClick(DialogInterface dialog, int dialogId, int which) {

	}

	@Override
	public void onCancel(DialogInterface dialog, int dialogId) {

	}

	@Override
	public void onDismiss(DialogInterface dialog, int dialogId) {

	}

	public void showToast(int stringId) {
		Galvavik.getInstance().getGalvavikHandler().sendToastMsg(stringId);
	}
	
	public void showToast(String string) {
		Galvavik.getInstance().getGalvavikHandler().sendToastMsg(string);
	}


	@Override
	protected void onDestroy() {
		// Clearing the queue first stops a pending show request from creating a dialog after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (mKBProgressDialog != null) {
			mKBProgressDialog.dismiss();
			mKBProgressDialog = null;
		}
		super.onDestroy();

		if (mActivityBaseController != null) {
			mActivityBaseController.activityOnDestroy();
		}
	}

	@Override
	public void connectionStateChanged(int state) {

	}
	public void setmOnKeyListener(DialogInterface.OnKeyListener mOnKeyListener) {
		this.mOnKeyListener = mOnKeyListener;
	}
	
	/**
	 * 显示进度框
	 *
	 */
	public void showProgressDialog() {
		showProgressDialog(0);
	}
	
	/**
	 * message is a string resource id, and 0 hides the text. If a dialog already exists the id is
	 * ignored: showProgressDialog() followed by showProgressDialog(R.string.x) keeps the text
	 * hidden until the dialog is dismissed.
	 */
	public void showProgressDialog(int message) {
		final Message msg = mHandler.obtainMessage(MSG_SHOW_PROGRESS_DIALOG);
		msg.arg1 = message;
		mHandler.removeMessages(MSG_SHOW_PROGRESS_DIALOG);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 撤销进度框
	 */
	public void dismissProgressDialog() {
		final Message msg = mHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
		mHandler.removeMessages(MSG_DISMISS_PROGRESS_DIALOG);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * delay is in milliseconds. A later show does not remove this pending dismiss, so the dialog
	 * still closes when it fires.
	 */
	public void dismissProgressDialog(long delay) {
		final Message msg = mHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
		mHandler.removeMessages(MSG_DISMISS_PROGRESS_DIALOG);
		mHandler.sendMessageDelayed(msg, delay);
	}
	
	/**
	 * 取消进度框
	 */
	@Override
	public void onProgressDialogCancel() {
		final Message msg = mHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
		mHandler.removeMessages(MSG_DISMISS_PROGRESS_DIALOG);
		mHandler.sendMessage(msg);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button finishes the activity, and the item is still passed to the superclass
		// for its return value.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean handleMessage(Message msg) {
		final int msgWhat = msg.what;
		// Unknown what values return false, so subclasses can call super and handle their own
		// message codes when it declines.
		boolean isAdvancedMsgConsumed = true;
		switch (msgWhat) {
		case MSG_SHOW_PROGRESS_DIALOG:
			// A dialog that exists but is hidden is shown again without being rebuilt.
			if (mKBProgressDialog != null) {
				if (!mKBProgressDialog.isShowing()) {
					mKBProgressDialog.show();
				}
			} else {
				mKBProgressDialog = createProgressDialog(msg.arg1);
				mKBProgressDialog.show();
			}
			break;
		case MSG_DISMISS_PROGRESS_DIALOG:
			if (mKBProgressDialog != null) {
				mKBProgressDialog.dismiss();
				mKBProgressDialog = null;
			}
			break;
		case MSG_SHOW_DIALOG:{
			// getInt gives 0 when the Bundle has no "dialogId".
			GalvavikDialogFragment sDialogFragment = GalvavikDialogFragment.newInstance(msg.getData().getInt("dialogId"), null);
			sDialogFragment.show(getSupportFragmentManager(), "dialog");
			break;
		}
		default:
			isAdvancedMsgConsumed = false;
			break;
		}
		return isAdvancedMsgConsumed;
	}

	private Dialog createProgressDialog(int message) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.galvavik_progressdialog, null, false);
		TextView mMessageView = (TextView) UiUtilities.getView(contentView, R.id.tv_message);
		// A message of 0 removes the text view from the layout instead of showing empty text.
		if (message != 0) {
			mMessageView.setText(message);
		} else {
			mMessageView.setVisibility(View.GONE);
		}
		
		GalvavikAlertDialogBuilder builder = new GalvavikAlertDialogBuilder(this, R.style.galvavik_progressbar_dialog);
		builder.setView(contentView);
		Dialog dialog = builder.create();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Darkens the content behind the dialog by 80 percent.
		lp.dimAmount = 0.8F;
		dialogWindow.setAttributes(lp);
		// The back key can cancel the dialog, which leads to onProgressDialogCancel, but a touch
		// outside cannot.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		if (this.mOnKeyListener != null) {
			dialog.setOnKeyListener(this.mOnKeyListener);
		}
		return dialog;
	}
	
	/**
	 * Insertion-ordered parameters: uid and token only when both are non-empty, then _source,
	 * model and version. For a user with an empty token, the map holds just those last three
	 * entries.
	 */
	public LinkedHashMap<String, String> getLinkedPara (){
		// 获取用户信息
        final UserInfoPreference galvavikPreference = AppInitializer.getInstance().getUserInfoPreference();
        final GalvavikUserInfo entityWithPwd = galvavikPreference.getUserInfo();
		final String uid = entityWithPwd.getUid();
		final String token = entityWithPwd.getToken();
		final String model = Build.MODEL;
		final String source = "Android";
		final String version = Common.getSoftwareVersionName(getApplicationContext());
		LinkedHashMap<String, String> para = new LinkedHashMap<String, String>();
		if (!TextUtils.isEmpty(uid) &&!TextUtils.isEmpty(token)) {
			para.put("uid", uid);
			para.put("token", token);
		}
		para.put("_source", source);
		para.put("model", model);
		para.put("version", version);
		return para;
	}
	
	/**
	 * Same entries as getLinkedPara, but in a HashMap with no guaranteed order.
	 */
	public Map<String, String> getpara () {
		// 获取用户信息
        final UserInfoPreference galvavikPreference = AppInitializer.getInstance().getUserInfoPreference();
        final GalvavikUserInfo entityWithPwd = galvavikPreference.getUserInfo();
		final String uid = entityWithPwd.getUid();
		final String token = entityWithPwd.getToken();
		final String model = Build.MODEL;
		final String source = "Android";
		final String version = Common.getSoftwareVersionName(getApplicationContext());
		Map<String, String> para = new HashMap<String, String>();
		if (!TextUtils.isEmpty(uid) &&!TextUtils.isEmpty(token)) {
			para.put("uid", uid);
			para.put("token", token);
		}
		para.put("_source", source);
		para.put("model", model);
		para.put("version", version);
		return para;
	}
	
	/**
	 * Like getpara, but it pairs uid with refreshToken, and both must be non-empty to be added.
	 */
	public Map<String, String> getRefreshTokenPara () {
		// 获取用户信息
        final UserInfoPreference galvavikPreference = AppInitializer.getInstance().getUserInfoPreference();
        final GalvavikUserInfo entityWithPwd = galvavikPreference.getUserInfo();
		final String uid = entityWithPwd.getUid();
		final String refreshToken = entityWithPwd.getRefreshToken();
		final String model = Build.MODEL;
		final String source = "Android";
		final String version = Common.getSoftwareVersionName(getApplicationContext());
		Map<String, String> para = new HashMap<String, String>();
		if (!TextUtils.isEmpty(uid) &&!TextUtils.isEmpty(refreshToken)) {
			para.put("uid", uid);
			para.put("refreshToken", refreshToken);
		}
		para.put("_source", source);
		para.put("model", model);
		para.put("version", version);
		return para;
	}
}
