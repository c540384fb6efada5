/*
 * Shows a confirm or alert dialog built with NiftyDialogBuilder and reports which button was
 * pressed, tagged with a caller-chosen action string. Every static factory ends in newInstance,
 * which packs only the non-zero resource ids and non-null strings into the arguments Bundle and
 * can set a target fragment. onCreate copies those arguments into fields, onCreateDialog turns the
 * fields into title, message and button texts, and onClick routes the press to a Callback. The
 * Callback is the target fragment, or else the hosting activity when it implements Callback.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.galvavik.client.R;

/**
 * GalvavikConfirmDialog
 *
 * @Description: 根据需要，在创建SupaideConfirmDialog时， 传入自己定义的Callback，通过回调 获得用户的选择结果
 */
public class GalvavikConfirmDialog extends DialogFragment implements
		DialogInterface.OnClickListener {

	/**
	 * Dialog kinds stored under DIALOG_TYPE; a confirm dialog gets a second button text, an alert
	 * only the first.
	 */
	private static final int TYPE_CONIRM = 1;

	private static final int TYPE_ALERT = 2;

	/**
	 * Argument keys; newInstance writes each one only when its value is set, and onCreate reads
	 * each one only if it is present.
	 */
	private static final String DIALOG_TYPE = "dialog_type";

	private static final String CONTENT_MESSAGE_RES = "content_message_res";

	private static final String CONTENT_MESSAGE = "content_message";

	private static final String TITLE_MESSAGE_RES = "title_message_res";

	private static final String TITLE_MESSAGE = "title_message";

	private static final String BUT_OK = "but_ok";

	private static final String BUT_CANCEL = "but_cancel";

	private static final String ACTION = "action";

	/**
	 * Each field keeps its default of 0 or null when its key was absent, and 0 or null is read as
	 * unset everywhere below.
	 */
	private int mType;

	private int mResMessage;

	private String mMessage;

	private int mResTitle;

	private String mTitle;

	private int mButCancel;

	private int mButConfirm;

	/**
	 * Passed back through both Callback methods so one receiver can tell several dialogs apart;
	 * null when no action or an empty action was given.
	 */
	private String mAction;

	/**
	 * by confirm
	 * 
	 * @param mesRes
	 * @param title
	 * @param butConfirm
	 * @param butCancel
	 * @param action
	 * @param fragment
	 */
	public static GalvavikConfirmDialog newInstanceByConfirm(int mesRes,
			int title, int butConfirm, int butCancel, String action,
			Fragment fragment) {
		// Message and title come as resource ids, so the string slots get null and the given
		// fragment becomes the click target.
		return newInstance(TYPE_CONIRM, mesRes, null, title, null, butConfirm,
				butCancel, action, fragment);
	}

	/**
	 * by confirm
	 * 
	 * @param message
	 * @param title
	 * @param butConfirm
	 * @param butCancel
	 * @param action
	 * @param fragment
	 */
	public static GalvavikConfirmDialog newInstanceByConfirm(String message,
			int title, int butConfirm, int butCancel, String action,
			Fragment fragment) {
		return newInstance(TYPE_CONIRM, 0, message, title, null, butConfirm,
				butCancel, action, fragment);
	}

	/**
	 * by confirm
	 * 
	 * @param mesRes
	 * @param title
	 * @param butConfirm
	 * @param butCancel
	 * @param action
	 * @param fragment
	 */
	public static GalvavikConfirmDialog newInstanceByConfirm(int mesRes,
			String title, int butConfirm, int butCancel, String action,
			Fragment fragment) {
		return newInstance(TYPE_CONIRM, mesRes, null, 0, title, butConfirm,
				butCancel, action, fragment);
	}

	/**
	 * by confirm
	 * 
	 * @param message
	 * @param title
	 * @param butConfirm
	 * @param butCancel
	 * @param action
	 * @param fragment
	 */
	public static GalvavikConfirmDialog newInstanceByConfirm(String message,
			String title, int butConfirm, int butCancel, String action,
			Fragment fragment) {
		return newInstance(TYPE_CONIRM, 0, message, 0, title, butConfirm,
				butCancel, action, fragment);
	}

	/**
	 * by confirm
	 * 
	 * @param message
	 * @param title
	 * @param action
	 */
	public static GalvavikConfirmDialog newInstanceByConfirm(String message,
			String title, String action) {
		// Button ids of 0 make onCreateDialog use the default OK and Cancel texts, and the null
		// fragment leaves the callback to the activity.
		return newInstance(TYPE_CONIRM, 0, message, 0, title, 0, 0, action,
				null);
	}

	/**
	 * by confirm
	 * 
	 * @param message
	 * @param title
	 * @param butConfirm
	 * @param butCancel
	 * @param action
	 */
	public static GalvavikConfirmDialog newInstanceByConfirm(String message,
			int title, int butConfirm, int butCancel, String action) {
		return newInstanceByConfirm(message, title, butConfirm, butCancel,
				action, null);
	}

	/**
	 * by confirm
	 * 
	 * @param mesRes
	 * @param title
	 * @param butConfirm
	 * @param butCancel
	 * @param action
	 */
	public static GalvavikConfirmDialog newInstanceByConfirm(int mesRes,
			int title, int butConfirm, int butCancel, String action) {
		return newInstanceByConfirm(mesRes, title, butConfirm, butCancel,
				action, null);
	}

	/**
	 * by confirm
	 * 
	 * @param mesRes
	 * @param butConfirm
	 * @param butCancel
	 * @param action
	 */
	public static GalvavikConfirmDialog newInstanceByConfirm(int mesRes,
			int butConfirm, int butCancel, String action) {
		// Passes a title id of 0, so no title key is stored and withTitle later receives null.
		return newInstanceByConfirm(mesRes, 0, butConfirm, butCancel, action,
				null);
	}

	/**
	 * by confirm
	 * 
	 * @param mesRes
	 * @param action
	 */
	public static GalvavikConfirmDialog newInstanceByConfirm(int mesRes,
			String action) {
		// Only the message and action are set; both buttons fall back to the default texts.
		return newInstanceByConfirm(mesRes, 0, 0, 0, action, null);
	}

	/**
	 * by alert 提示
	 * 
	 * @param mesRes
	 */
	public static GalvavikConfirmDialog newInstanceByAlert(int mesRes) {
		// Traced: newInstanceByAlert(id) becomes newInstance(TYPE_ALERT, id, null, 0, null, 0, 0,
		// null, null), so the Bundle holds just the type and message id, and the only button text
		// set is the default OK.
		return newInstanceByAlert(mesRes, 0, 0);
	}

	/**
	 * by alert 提示
	 * 
	 * @param mesRes
	 * @param title
	 */
	public static GalvavikConfirmDialog newInstanceByAlert(int mesRes,
			int title) {
		return newInstanceByAlert(mesRes, title, 0);
	}

	/**
	 * by alert 提示
	 * 
	 * @param message
	 * @param title
	 */
	public static GalvavikConfirmDialog newInstanceByAlert(String message,
			String title) {
		return newInstanceByAlert(message, title, 0);
	}

	/**
	 * by alert 提示
	 * 
	 * @param message
	 * @param title
	 * @param action
	 */
	public static GalvavikConfirmDialog newInstanceByAlert(String message,
			String title, String action) {
		// This alert factory keeps the action, so the callback can identify which alert was
		// answered.
		return newInstance(TYPE_ALERT, 0, message, 0, title, 0, 0, action, null);
	}

	/**
	 * by alert 提示
	 * 
	 * @param mesRes
	 * @param title
	 * @param butConfirm
	 */
	public static GalvavikConfirmDialog newInstanceByAlert(int mesRes,
			int title, int butConfirm) {
		return newInstance(TYPE_ALERT, mesRes, null, title, null, butConfirm,
				0, null, null);
	}

	/**
	 * by alert 提示
	 * 
	 * @param message
	 * @param title
	 * @param butConfirm
	 */
	public static GalvavikConfirmDialog newInstanceByAlert(String message,
			String title, int butConfirm) {
		return newInstance(TYPE_ALERT, 0, message, 0, title, butConfirm, 0,
				null, null);
	}

	/**
	 * Zero ids, null strings and an empty action are left out of the Bundle. A message id and a
	 * message string may both be stored; onCreateDialog then shows the string.
	 */
	private static GalvavikConfirmDialog newInstance(int type, int mesRes,
			String message, int title, String strTitle, int butConfirm,
			int butCancel, String action, Fragment fragment) {
		GalvavikConfirmDialog instance = new GalvavikConfirmDialog();
		Bundle args = new Bundle();
		args.putInt(DIALOG_TYPE, type);

		if (message != null) {
			args.putString(CONTENT_MESSAGE, message);
		}
		if (strTitle != null) {
			args.putString(TITLE_MESSAGE, strTitle);
		}
		if (mesRes != 0) {
			args.putInt(CONTENT_MESSAGE_RES, mesRes);
		}
		if (title != 0) {
			args.putInt(TITLE_MESSAGE_RES, title);
		}
		if (butConfirm != 0) {
			args.putInt(BUT_OK, butConfirm);
		}
		if (butCancel != 0) {
			args.putInt(BUT_CANCEL, butCancel);
		}
		if (action != null && action.length() > 0) {
			args.putString(ACTION, action);
		}
		// getCallback later casts this fragment to Callback, so it must implement that interface.
		if (fragment != null) {
			instance.setTargetFragment(fragment, 0);
		}

		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateDialog, which relies on these fields being filled.
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey(DIALOG_TYPE)) {
				mType = args.getInt(DIALOG_TYPE);
			}
			if (args.containsKey(CONTENT_MESSAGE)) {
				mMessage = args.getString(CONTENT_MESSAGE);
			}
			if (args.containsKey(CONTENT_MESSAGE_RES)) {
				mResMessage = args.getInt(CONTENT_MESSAGE_RES);
			}
			if (args.containsKey(TITLE_MESSAGE)) {
				mTitle = args.getString(TITLE_MESSAGE);
			}
			if (args.containsKey(TITLE_MESSAGE_RES)) {
				mResTitle = args.getInt(TITLE_MESSAGE_RES);
			}

			if (args.containsKey(BUT_CANCEL)) {
				mButCancel = args.getInt(BUT_CANCEL);
			}
			if (args.containsKey(BUT_OK)) {
				mButConfirm = args.getInt(BUT_OK);
			}

			if (args.containsKey(ACTION)) {
				mAction = args.getString(ACTION);
			}
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
		Effectstype effect = Effectstype.Fadein;
		// The message goes into the custom layout's TextView, and the builder's own message is
		// given null.
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_custom_view, null);
		TextView contentV = (TextView) view.findViewById(R.id.tv_content);
		// When both are present, the string set second replaces the resource text; with neither,
		// the layout's own text stays.
		if (mResMessage != 0) {
			contentV.setText(mResMessage);
		}
		if (mMessage != null) {
			contentV.setText(mMessage);
		}
		// Title rule: the string title first, else the resolved title id, else null. The fragment
		// itself is passed as both button listeners and as the cancel listener.
		dialogBuilder
			.withTitle(mTitle != null ? mTitle : (mResTitle != 0 ? getString(mResTitle) : null))
			.withMessage(null)
			.withIcon(getResources().getDrawable(R.drawable.dialog_icon))
			.isCancelableOnTouchOutside(false)
			.withDuration(700)
			.withEffect(effect)
			.setCustomView(view, getActivity())
			.setPositiveButton(this)
			.setNegativeButton(this)
			.setCancelListener(this);

		// Button1 always gets mButConfirm or the default OK; button2 gets mButCancel or the
		// default Cancel, and only for a confirm dialog. For example, TYPE_CONIRM with both ids 0
		// shows the btn_ok and btn_cancel strings.
		if (mButCancel != 0 && mType == TYPE_CONIRM) {
			dialogBuilder.withButton2Text(getResources().getString(mButCancel));
		}
		if (mButConfirm != 0) {
			dialogBuilder.withButton1Text(getResources().getString(mButConfirm));
		}
		if (mButConfirm == 0) {
			dialogBuilder.withButton1Text(getResources().getString(R.string.btn_ok));
		}
		if (mButCancel == 0 && mType == TYPE_CONIRM) {
			dialogBuilder.withButton2Text(getResources().getString(R.string.btn_cancel));
		}
		// The builder is itself the Dialog handed back to the DialogFragment.
		return dialogBuilder;
	}

	/**
	 * Implemented by the target fragment or by the activity; both methods receive the dialog's
	 * action string, which may be null.
	 */
	public interface Callback {
		/**
		 * 主动执行cancel操作的回调
		 * 
		 * @param action
		 */
		void onConfirmDialogCancel(String action);

		/**
		 * 主动点击确定的回调
		 * 
		 * @param action
		 */
		void onConfirmDialogOk(String action);
	}

	/**
	 * A set target fragment always wins and is cast without a type check; the activity is used
	 * only when it implements Callback, otherwise null is returned.
	 */
	private Callback getCallback() {
		Callback l = null;
		Fragment f = getTargetFragment();
		if (f != null) {
			l = (Callback) f;
		} else if (getActivity() instanceof Callback) {
			l = (Callback) getActivity();
		}
		return l;
	}

	/**
	 * The positive button maps to onConfirmDialogOk and the negative one to onConfirmDialogCancel;
	 * any other which value, or a null callback, is ignored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		Callback callback = getCallback();
		if (callback != null) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				callback.onConfirmDialogOk(mAction);
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				callback.onConfirmDialogCancel(mAction);
			}
		}
	}
}
