/*
 * Builds a dialog chosen by an integer id kept in its arguments and forwards clicks and cancels,
 * along with that id, to a DialogClickListener. onCreate picks the saved state or the arguments as
 * its working Bundle, and onSaveInstanceState writes that Bundle back. Every later method reads
 * the id and the listener tag from it. The listener is the fragment found under the stored tag, or
 * else the activity.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.galvavik.client.R;
import com.galvavik.client.view.dialog.GalvavikAlertDialogBuilder;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;

public class GalvavikDialogFragment extends DialogFragmentBase implements
		DialogInterface.OnClickListener {
	private Bundle args;
	private LayoutInflater mInflater;
	private UserInfoPreference mUserInfoPref;

	/**
	 * The tag names the fragment that should receive the events; it is looked up again on every
	 * click or cancel.
	 */
	public static GalvavikDialogFragment newInstance(int dialogId, String tag) {
		GalvavikDialogFragment sKanboxDialogFragment = new GalvavikDialogFragment();
		Bundle args = new Bundle();
		args.putInt("dialogId", dialogId);
		args.putString("tag", tag);
		sKanboxDialogFragment.setArguments(args);
		return sKanboxDialogFragment;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	public void onCreate(Bundle savedInstanceState) {

		// On recreation the saved Bundle already carries dialogId and tag, because
		// onSaveInstanceState copied them in.
		if (savedInstanceState == null) {
			args = getArguments();
		} else {
			args = savedInstanceState;
		}
		mInflater = LayoutInflater.from(getActivity());
		mUserInfoPref = AppInitializer.getInstance().getUserInfoPreference();
		super.onCreate(savedInstanceState);
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putAll(args);
		super.onSaveInstanceState(outState);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog;
		int sDialogId = args.getInt("dialogId");
		// Only id 10004 has its own dialog here; any other id falls back to the base class dialog.
		switch (sDialogId) {
		case 10004:
			dialog = createDeleteDialog();
			break;
		default:
			dialog = super.onCreateDialog(savedInstanceState);
		}
		return dialog;
	}

	Dialog createVolumeDialog() {
		GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(
				getActivity());
		sBuilder.setTitle(R.string.volume_choose_title);
		sBuilder.setPositiveButton(R.string.btn_ok, this);
		sBuilder.setNegativeButton(R.string.btn_cancel, this);
		return sBuilder.create();
	}

	Dialog createDeleteDialog() {
		GalvavikAlertDialogBuilder sBuilder = new GalvavikAlertDialogBuilder(
				getActivity());
		sBuilder.setPositiveButton(R.string.btn_ok, this);
		sBuilder.setNegativeButton(R.string.btn_cancel, this);
		return sBuilder.create();
	}

	/**
	 * Passes the id through so one listener can serve several dialogs, each keyed by the id given
	 * to newInstance.
	 */
	public void onClick(DialogInterface dialog, int which) {
		DialogClickListener sCallBack = getCallBack();
		if (sCallBack != null) {
			sCallBack.onClick(dialog,args.getInt("dialogId"), which);
		}
	}

	public void onCancel(DialogInterface dialog) {
		DialogClickListener sCallBack = getCallBack();
		if (sCallBack != null) {
			sCallBack.onCancel(dialog,args.getInt("dialogId"));
		}
	}

	/**
	 * The cast sits inside try, so a fragment or activity that does not implement
	 * DialogClickListener yields null and the event is dropped.
	 */
	private DialogClickListener getCallBack() {
		Fragment sFragment = getFragmentManager().findFragmentByTag(
				args.getString("tag"));
		DialogClickListener sCallBack;
		try {
			sCallBack = sFragment == null ? (DialogClickListener) getActivity()
					: (DialogClickListener) sFragment;
		} catch (Exception e) {
			sCallBack = null;
		}
		return sCallBack;
	}

	private void requestInputMethod(Dialog dialog) {
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public interface DialogClickListener {
		void onClick(DialogInterface dialog,int dialogId, int which);
		void onCancel(DialogInterface dialog,int dialogId);
		void onDismiss(DialogInterface dialog,int dialogId);
	}

}
