/*
 * Shows a progress bar with an optional message inside a GalvavikAlertDialogBuilder dialog and
 * tells a Callback when the user cancels it. The message resource id travels in the arguments. The
 * target fragment, if one was given, receives the cancel; otherwise the hosting activity does.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavik.client.R;
import com.galvavik.client.uiutilities.UiUtilities;
import com.galvavik.client.view.dialog.GalvavikAlertDialogBuilder;

/**
 * GalvavikProgressDialog
 *
 * <p>
 * 注意：<br>
 * 在创建SupaideProgressDialog时， 需要传入自己定义的Callback，取得一些回调信息:
 */
public class GalvavikProgressDialog extends DialogFragmentBase {

	private static final String MESSAGE_HINT = "message_hint";

	private Dialog mProgressDialog;

	private ProgressBar mProgress;

	private TextView mMessageView;

	/**
	 * 创建可cancel的windows，需要在onCreateDialog中通过AlertDialog.Builder
	 * 传递view的方式处理之，不能直接用WINDOW_FEATURE_NO_TITLE更改style
	 * 
	 * @param message
	 * @param fragment
	 * @return
	 */
	public static GalvavikProgressDialog newInstance(int message, Fragment fragment) {
		GalvavikProgressDialog dialog = new GalvavikProgressDialog();
		Bundle args = new Bundle();
		// A message id of 0 is still stored, and onCreateDialog treats it as no message.
		args.putInt(MESSAGE_HINT, message);
		dialog.setArguments(args);
		if (fragment != null) {
			dialog.setTargetFragment(fragment, 0);
		}
		return dialog;
	}

	public static GalvavikProgressDialog newInstance(Fragment fragment) {
		return newInstance(0, fragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.galvavik_progressdialog, null, false);
		int message = getArguments().getInt(MESSAGE_HINT);
		mProgress = (ProgressBar) UiUtilities.getView(view, R.id.progress);
		mMessageView = (TextView) UiUtilities.getView(view, R.id.tv_message);
		// With no message id the text view is hidden, so only the progress bar shows.
		if (message != 0) {
			mMessageView.setText(message);
		} else {
			mMessageView.setVisibility(View.GONE);
		}
		GalvavikAlertDialogBuilder builder = new GalvavikAlertDialogBuilder(getActivity());
		builder.setView(view);
		mProgressDialog = builder.create();
		// Touching outside the dialog does not cancel it.
		mProgressDialog.setCanceledOnTouchOutside(false);
		return mProgressDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The callback is resolved at cancel time, so the target fragment or activity must
		// implement Callback by then.
		getCallback().onProgressDialogCancel();
	}

	public void onDismiss(DialogInterface dialog) {
		// The base dismiss handling runs only while the fragment still has a fragment manager.
		if (getFragmentManager() != null) {
			super.onDismiss(dialog);
		}
	}

	public interface Callback {

		void onProgressDialogCancel();
	}

	private Callback getCallback() {
		Callback l;
		Fragment f = getTargetFragment();

		// A set target fragment takes precedence over the activity; neither is type-checked before
		// the cast.
		if (f != null) {
			l = (Callback) f;
		} else {
			l = (Callback) getActivity();
		}

		return l;
	}
}
