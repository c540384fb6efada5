/*
 * Base fragment that gives subclasses one progress dialog driven by messages on a Handler, tracks
 * network connectivity and resumed state, and builds request parameter maps with user identity and
 * device fields. The show, refresh and dismiss calls only post messages, and handleMessage later
 * creates, updates or dismisses the dialog on the handler's thread. mProgressDialog and
 * mMessageView are shared state that is set together when a dialog is built and cleared together
 * on dismiss or in onDestroy. onCreate must run before getpara, because it sets mUserInfoPre;
 * onDestroy unregisters the connection listener and drops queued messages.
 */
package com.galvavik.client.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavik.client.R;
import com.galvavik.client.Galvavik;
import com.galvavik.client.activity.fragment.dialog.GalvavikDialogFragment;
import com.galvavik.client.activity.fragment.dialog.GalvavikProgressDialog;
import com.galvavik.client.uiutilities.UiUtilities;
import com.galvavik.client.view.dialog.GalvavikAlertDialogBuilder;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.CreateOrderInfo;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.receiver.ConnectionListener;
import com.galvavik.clientlib.receiver.ConnectionMonitor;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.Common;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Base fragment with progress dialog, connection state and request parameter helpers.
 */
public class FragmentBase extends Fragment implements ConnectionListener,
		Handler.Callback, GalvavikDialogFragment.DialogClickListener,
		GalvavikProgressDialog.Callback {

	/**
	 * Message codes handled in handleMessage; each posting method first removes any pending
	 * message with the same code, so only the latest request of each kind waits in the queue.
	 */
	protected static final int MSG_SHOW_PROGRESS_DIALOG = 10001;

	protected static final int MSG_DISMISS_PROGRESS_DIALOG = 10002;

	protected static final int MSG_SHOW_PROGRESS_DIALOG_STRING=10003;

	protected static final int MSG_REFRESH_PROGRESS_DIALOG_TEXT=10004;

	protected UserInfoPreference mUserInfoPre;

	/**
	 * True unless the last reported connection type was -1; seeded from Common.checkNetWorkState
	 * in onCreate.
	 */
	protected boolean mIsConnection;

	/**
	 * True between onResume and onPause; read through checkResumed.
	 */
	protected boolean mResumed;

	public CreateOrderInfo mCreateOrderInfo;

	public GalvavikUserInfo mUserInfo;

	/**
	 * Built with this fragment as its callback, so queued messages run on the thread that creates
	 * the fragment and land in handleMessage.
	 */
	protected Handler mMainHandler = new Handler(this);

	/**
	 * Current dialog or null; at most one is kept, because each show dismisses the previous dialog
	 * before replacing it.
	 */
	private Dialog mProgressDialog;

	/**
	 * Message view of mProgressDialog, nulled whenever the dialog is dropped, so
	 * refreshProgressText has no effect while no dialog exists.
	 */
	private TextView mMessageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCreateOrderInfo = CreateOrderInfo.getInstances();
		mUserInfoPre = AppInitializer.getInstance().getUserInfoPreference();
		mUserInfo = mUserInfoPre.getUserInfo();
		mIsConnection = Common.checkNetWorkState();
		// Paired with the unregister call in onDestroy.
		ConnectionMonitor.registerConnectionMonitor(this);
		// Sets the process-wide default handler for all threads, each time one of these fragments
		// is created.
		Thread.setDefaultUncaughtExceptionHandler(Galvavik.sUncaughtExceptionHandler);
	}

	protected boolean checkResumed() {
		return mResumed;
	}

	@Override
	public void onResume() {
		super.onResume();
		mResumed = true;
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		mResumed = false;
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ConnectionMonitor.unregisterConnectionMonitor(this);
		// Drops every pending show, refresh and dismiss message, so a queued show cannot build a
		// dialog after the fragment is destroyed.
		mMainHandler.removeCallbacksAndMessages(null);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
			mMessageView = null;
		}
	}

	public Context getGalvavikAppContext() {
		return Galvavik.getInstance().getApplicationContext();
	}

	public String getStringRecource(int resId) {
		return getGalvavikAppContext().getString(resId);
	}

	@Override
	public void connectionStateChanged(int netWorkConnectionType) {
		// Only -1 means disconnected; any other type, for example 0, sets mIsConnection to true.
		mIsConnection = (netWorkConnectionType == -1) ? false : true;
	}

	public void showDialog(int nDialogId, Bundle args) {
		GalvavikDialogFragment newFragment = GalvavikDialogFragment.newInstance(
				nDialogId, getTag());
		if (args != null) {
			// Bundle.putAll overwrites, so a key in args replaces the same key set by newInstance.
			newFragment.getArguments().putAll(args);
		}
		newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	/**
	 * Empty hooks for subclasses to override.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int dialogId,
			int whichButton) {
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface, int dialogId) {
	}

	@Override
	public void onCancel(DialogInterface dialogInterface, int dialogId) {
	}

	public void showToast(int stringId) {
		Galvavik.getInstance().getGalvavikHandler().sendToastMsg(stringId);
	}

	public void showToast(String string) {
		Galvavik.getInstance().getGalvavikHandler().sendToastMsg(string);
	}

	public Dialog getProgressDialog() {
		return mProgressDialog;
	}

	public void showProgressDialog() {
		// 0 means no message; createProgressDialog then hides the text view.
		showProgressDialog(0);
	}

	public void showProgressDialog(int messageResId) {
		Message msg = mMainHandler.obtainMessage(MSG_SHOW_PROGRESS_DIALOG);
		msg.arg1 = messageResId;
		// Removing before sending means two quick calls build one dialog for the latest request,
		// not two.
		mMainHandler.removeMessages(MSG_SHOW_PROGRESS_DIALOG);
		mMainHandler.sendMessage(msg);
	}

	public void showProgressDialog(String message) {
		Message msg = mMainHandler.obtainMessage(MSG_SHOW_PROGRESS_DIALOG_STRING);
		msg.getData().putString("message", message);
		mMainHandler.removeMessages(MSG_SHOW_PROGRESS_DIALOG_STRING);
		mMainHandler.sendMessage(msg);
	}

	public void refreshProgressText(String text) {
		Message msg = mMainHandler.obtainMessage(MSG_REFRESH_PROGRESS_DIALOG_TEXT);
		msg.getData().putString("text", text);
		mMainHandler.removeMessages(MSG_REFRESH_PROGRESS_DIALOG_TEXT);
		mMainHandler.sendMessage(msg);

	}

	public void dismissProgressDialog() {
		Message msg = mMainHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
		mMainHandler.removeMessages(MSG_DISMISS_PROGRESS_DIALOG);
		mMainHandler.sendMessage(msg);
	}

	public void dismissProgressDialog(long delay) {
		Message msg = mMainHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
		mMainHandler.removeMessages(MSG_DISMISS_PROGRESS_DIALOG);
		// Delay is in milliseconds. A later dismiss call replaces this pending one, but a show
		// does not remove it, so a dialog shown within the delay is still dismissed when it
		// expires.
		mMainHandler.sendMessageDelayed(msg, delay);
	}

	@Override
	public void onProgressDialogCancel() {
		// Cancelling from the dialog goes through the same queued dismiss path.
		Message msg = mMainHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
		mMainHandler.removeMessages(MSG_DISMISS_PROGRESS_DIALOG);
		mMainHandler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns true only for the show-by-resource and dismiss cases; false lets the Handler
		// pass the message on to its own handleMessage.
		boolean handled = true;
		switch (msg.what) {

		case MSG_SHOW_PROGRESS_DIALOG:
			// The old dialog is dismissed before being replaced, so only one stays on screen.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			mProgressDialog = createProgressDialog(msg.arg1);
			mProgressDialog.show();
			break;
		case MSG_DISMISS_PROGRESS_DIALOG:
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				mMessageView = null;
			}
			break;
		case MSG_SHOW_PROGRESS_DIALOG_STRING:
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			mProgressDialog = createProgressDialog(msg.getData().getString(
					"message"));
			mProgressDialog.show();
			// This case reports false even though the dialog was shown.
			handled = false;
			break;
		case MSG_REFRESH_PROGRESS_DIALOG_TEXT:
			// No break follows, so this case runs into default and returns false; with no dialog
			// the text is ignored.
			if(mMessageView!=null)
				mMessageView.setText(msg.getData().getString("text"));
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * 根据资源Id创建progressDialog.
	 */
	private Dialog createProgressDialog(int messageResId) {
		// Inflates with the application context, while the builder uses the activity with the
		// progress style. Unlike the string variant, this one does not call setCancelable(false).
		LayoutInflater mLayoutInflater = LayoutInflater
				.from(getGalvavikAppContext());
		View sView = mLayoutInflater.inflate(R.layout.galvavik_progressdialog,
				null, false);
		mMessageView = (TextView) UiUtilities.getView(sView, R.id.tv_message);
		if (messageResId != 0)
			mMessageView.setText(messageResId);
		else
			mMessageView.setVisibility(View.GONE);
		GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(
				getActivity(), R.style.galvavik_progressbar_dialog);
		sBuilder.setView(sView);
		Dialog sDialogd = sBuilder.create();
		Window sWindow = sDialogd.getWindow();
		WindowManager.LayoutParams slp = sWindow.getAttributes();
		// Zero leaves the screen behind the dialog undimmed.
		slp.dimAmount = 0.0f;
		sWindow.setAttributes(slp);
		sDialogd.setCanceledOnTouchOutside(false);
		// Key events go to dialogProgressonKey, so a subclass can consume keys by returning true.
		sDialogd.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return dialogProgressonKey(dialog, keyCode, event);
			}
		});
		return sDialogd;
	}

	/**
	 * 根据字符串创建progressDialog.
	 */
	private Dialog createProgressDialog(String message) {
		LayoutInflater mLayoutInflater = LayoutInflater
				.from(getGalvavikAppContext());
		View sView = mLayoutInflater.inflate(R.layout.galvavik_progressdialog,
				null, false);
		mMessageView = (TextView) UiUtilities.getView(sView, R.id.tv_message);
		((ProgressBar) UiUtilities.getView(sView, R.id.progress)).setIndeterminate(true);
		// A null message hides the text view, just as 0 does in the resource variant.
		if (message != null)
			mMessageView.setText(message);
		else
			mMessageView.setVisibility(View.GONE);
		GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(
				getActivity(), R.style.galvavik_progressbar_dialog);
		sBuilder.setView(sView);
		Dialog sDialogd = sBuilder.create();
		Window sWindow = sDialogd.getWindow();
		WindowManager.LayoutParams slp = sWindow.getAttributes();
		// Dims the screen behind this dialog, unlike the resource variant's 0.
		slp.dimAmount = 0.8f;
		sWindow.setAttributes(slp);
		sDialogd.setCanceledOnTouchOutside(false);
		// Back cannot cancel this dialog; it goes away through a dismiss message or onDestroy.
		sDialogd.setCancelable(false);
		sDialogd.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return dialogProgressonKey(dialog, keyCode, event);
			}
		});
		return sDialogd;
	}

	/**
	 * Returning false leaves key handling to the dialog's default behaviour.
	 */
	protected boolean dialogProgressonKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return false;
	}

	/**
	 * 为所有请求params添加用户基本身份信息.
	 */
	public Map<String, String> getpara() {
		// Reads user info again on each call instead of using mUserInfo, so a token stored after
		// onCreate is picked up.
		GalvavikUserInfo saiApp = mUserInfoPre.getUserInfo();
		String uid = saiApp.getUid();
		String token = saiApp.getToken();
		String model = Build.MODEL;
		String source = "Android";
		// Needs an attached activity, since getActivity() is dereferenced.
		String version = Common
				.getSoftwareVersionName(getActivity().getApplicationContext());
		Map<String, String> para = new HashMap<String, String>();
		// uid and token are added only when both are non-empty; for example, uid "7" with an empty
		// token yields a map holding just _source, model and version.
		if (!TextUtils.isEmpty(uid)) {
			if (!TextUtils.isEmpty(token)) {
				para.put("uid", uid);
				para.put("token", token);
			}
		}
		para.put("_source", source);
		para.put("model", model);
		para.put("version", version);
		return para;
	}

	
	/**
	 * 为所有刷新token请求添加用户基本身份信息.
	 */
	public Map<String, String> getRefreshTokenPara() {
		// Fetches the preference from AppInitializer instead of mUserInfoPre, so this method does
		// not depend on onCreate having set that field.
		UserInfoPreference mUserInfoPreference=AppInitializer.getInstance().getUserInfoPreference();
		GalvavikUserInfo saiApp = mUserInfoPreference.getUserInfo();
		String uid = saiApp.getUid();
		String refreshToken=saiApp.getRefreshToken();
		String model = Build.MODEL;
		String source = "Android";
		String version = Common
				.getSoftwareVersionName(getActivity().getApplicationContext());
		Map<String, String> para = new HashMap<String, String>();
		// Same pairing rule as getpara, here with refreshToken: both must be non-empty or neither
		// is sent.
		if (!TextUtils.isEmpty(uid)) {
			if (!TextUtils.isEmpty(refreshToken)) {
				para.put("uid", uid);
				para.put("refreshToken", refreshToken);
			}
		}
		para.put("_source", source);
		para.put("model", model);
		para.put("version", version);
		return para;
	}
}
