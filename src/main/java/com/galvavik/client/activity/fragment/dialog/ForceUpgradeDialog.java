/*
 * Shows a dialog that holds the user until they either upgrade or exit. The upgrade button checks
 * the network, hides the buttons and starts a Volley download of the package to a file named after
 * the version. The Volley callbacks post messages to an internal Handler. That handler updates the
 * progress bar, restores the buttons with a failure message, or on success starts installation and
 * calls ActivityMonitor. Version, URL and message travel through fragment arguments read in
 * onCreate and copied to fields in onCreateDialog.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.DownloadRequest;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.ActivityMonitor;
import com.galvavik.client.notification.GalvavikNotificationManager;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.Const;

import java.io.File;

public class ForceUpgradeDialog extends DialogFragmentBase implements DialogInterface
        .OnClickListener, DialogInterface.OnKeyListener {

    private static final String TAG = "ForceUpgradeDialog";

    private static final String ARGS_VERSION = "args_version";
    private static final String ARGS_URL = "args_url";
    private static final String ARGS_MESSAGE = "args_message";

    private Context mContent;

    private String mVersion;
    private String mUpgradUrl;
    private String mMessage;
    /**
     * Created with the fragment through a no-argument Handler, so it is bound to the looper of the
     * constructing thread. Its handleMessage, where the views change, runs on that thread.
     */
    private MyHandler mHandler = new MyHandler();
    private NiftyDialogBuilder mDialogBuilder;

    private static final int HANDLER_DOWNLOAD_UPDATE_PACKAGE_OK = 1;
    private static final int HANDLER_DOWNLOAD_UPDATE_PACKAGE_FAIL = 2;
    private static final int HANDLER_DOWNLOAD_PROGRESS = 3;
    private Bundle args;
    @InjectView(R.id.tv_message)
    TextView mTvMessage;
    @InjectView(R.id.ll_progressbar)
    LinearLayout mLlProgressbar;
    @InjectView(R.id.upgrade_progress)
    ProgressBar mUpgradeProgress;
    @InjectView(R.id.upgrade_progress_text)
    TextView mUpgradeProgressText;

    private long mTransferredSize;

    /**
     * Only the three strings go into the arguments, so they survive fragment recreation.
     */
    public static ForceUpgradeDialog newInstance(Context context, String version, String message,
                                                 String upgradUrl) {
        ForceUpgradeDialog sDialog = new ForceUpgradeDialog();
        Bundle sBundle = new Bundle();
        sBundle.putString(ARGS_VERSION, version);
        sBundle.putString(ARGS_MESSAGE, message);
        sBundle.putString(ARGS_URL, upgradUrl);
        sDialog.setArguments(sBundle);

        return sDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContent = getActivity();
        mVersion = args.getString(ARGS_VERSION);
        mUpgradUrl = args.getString(ARGS_URL);
        mMessage = args.getString(ARGS_MESSAGE);
        // The NiftyDialogBuilder from getInstance is itself the Dialog returned below, with the
        // injected layout as its custom view.
        mDialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        Effectstype effect = Effectstype.Fadein;
        View view = getActivity().getLayoutInflater().inflate(R.layout.force_upgrade_layout, null);
        ButterKnife.inject(this, view);
        mTvMessage.setText(mMessage);
        // Touching outside cannot cancel it and onKey consumes the back key, so the two buttons
        // are the way out of the dialog.
        mDialogBuilder
                .withTitle(mContent.getResources().getString(R.string.title_upgrade))
                .withMessage(null)
                .withIcon(getResources().getDrawable(R.drawable.dialog_icon))
                .isCancelableOnTouchOutside(false)
                .setDismiss(false)
                .withDuration(700)
                .withEffect(effect)
                .setCustomView(view, getActivity())
                .withButton1Text(getResources().getString(R.string.btn_upgrade))
                .withButton2Text(getResources().getString(R.string.btn_exit))
                .setPositiveButton(this)
                .setNegativeButton(this)
                .setOnKeyListener(this);
        return mDialogBuilder;
    }

    /**
     * Returning true consumes only the back key; every other key returns false and keeps its
     * default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //强制升级时,不销毁对话框
            return true;
        }
        return false;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Exit closes the dialog and then calls ActivityMonitor.finishActivity().
            case Dialog.BUTTON_NEGATIVE:
                dismiss();
                ActivityMonitor.getInstance().finishActivity();
                break;

            case Dialog.BUTTON_POSITIVE:
                // When the check fails nothing here changes, so the buttons stay and the user can
                // try again.
                boolean checkState = Common.checkNetWorkStateWithToast(mContent);
                if (checkState) {
                    mTvMessage.setText(mMessage);
                    mLlProgressbar.setVisibility(View.VISIBLE);
                    // Buttons stay hidden during the download. The failure branch of MyHandler
                    // shows them again, while success ends through ActivityMonitor.
                    mDialogBuilder.dismissButton();
                    upgrade(mVersion, mUpgradUrl);
                }
                break;
        }
    }

    private void upgrade(String version, String upgradUrl) {
        RequestQueue queue = VolleyPlus.getRequestQueue();

        String downloadPath = upgradUrl;

        // mkdir creates only the last path segment, so the parent of UPDATE_DIR must already exist
        // for the directory to appear.
        File file = new File(Const.UPDATE_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
        // installUpgradePackage rebuilds this same path from UPDATE_PATH and the version, so the
        // two expressions must stay in step. For example, version 2.1 gives UPDATE_PATH +
        // "2.1.apk".
        String savePath = Const.UPDATE_PATH + version + ".apk";

        Logger.d(TAG, "savePath=" + savePath);

        DownloadRequest req = new DownloadRequest(downloadPath, savePath,
                createStringSuccessListener(), createUpgradeReqErrorListener());
        req.setOnProgressListener(createProgressListener());
        // Caching is off for this request, so a repeat attempt fetches from the network again.
        req.setShouldCache(false);
        queue.add(req);
    }

    private Response.Listener<String> createStringSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Resets the byte counter so a later download starts its tracking from zero.
                mTransferredSize = 0;
                mHandler.sendEmptyMessage(HANDLER_DOWNLOAD_UPDATE_PACKAGE_OK);
            }
        };
    }

    private Response.ErrorListener createUpgradeReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Cancels every notification from the app's notification manager before reporting
                // the failure to the handler.
                GalvavikNotificationManager.getInstance().cancelAll();
                mHandler.sendEmptyMessage(HANDLER_DOWNLOAD_UPDATE_PACKAGE_FAIL);
            }
        };
    }


    private Response.ProgressListener createProgressListener() {
        return new Response.ProgressListener() {
            @Override
            public void onProgress(long transferredBytes, long totalSize) {
                Logger.d(TAG, "onProgress progressSize = " + transferredBytes);
                Logger.d(TAG, "onProgress totalSize = " + totalSize);
                // The longs go in a bundle under arg1 and arg2, since Message's own arg1 and arg2
                // fields hold only ints.
                mTransferredSize = transferredBytes;
                Message msg = Message.obtain();
                msg.what = HANDLER_DOWNLOAD_PROGRESS;
                Bundle bundle = new Bundle();
                bundle.putLong("arg1", mTransferredSize);
                bundle.putLong("arg2", totalSize);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        };
    }

    private void installUpgradePackage(String version) {
        // Installation is skipped with a toast when the SD card is unavailable or the downloaded
        // file is missing. Otherwise the path is passed to Common.openFile.
        boolean available = com.galvavik.clientlib.util.Common.isSDCardAvailable();
        if (!available) {
            showToast(R.string.sdcard_err);
            return;
        }
        String upgradePackagePathName = Const.UPDATE_PATH + version + ".apk";
        File file = new File(upgradePackagePathName);
        if (!file.exists()) {
            showToast(R.string.upgrade_failure);
            return;
        }
        Common.openFile(upgradePackagePathName);
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_DOWNLOAD_UPDATE_PACKAGE_OK:
                    // finishActivity runs whether or not installUpgradePackage got as far as
                    // openFile.
                    installUpgradePackage(mVersion);
                    ActivityMonitor.getInstance().finishActivity();
                    break;
                case HANDLER_DOWNLOAD_UPDATE_PACKAGE_FAIL:
                    mDialogBuilder.showButton();
                    // Restores the buttons and swaps in the failure text, so the user can retry
                    // the upgrade or exit.
                    mTvMessage.setText(mContent.getResources().getString(R.string.update_fail));
                    mLlProgressbar.setVisibility(View.GONE);
                    break;
                case HANDLER_DOWNLOAD_PROGRESS:
                    long progressSize = msg.getData().getLong("arg1");
                    long totalSize = msg.getData().getLong("arg2");
                    int progress = 0;
                    // The percentage is computed in long before the int cast: 512000 of 2048000
                    // bytes gives 51200000 / 2048000 = 25. A total of 0 yields 0 instead of
                    // dividing by zero.
                    progress = totalSize == 0 ? 0 : (int) ((progressSize * 100) / totalSize);
                    Logger.d(TAG, "hand progressSize = " + progressSize);
                    Logger.d(TAG, "hand totalSize = " + totalSize);
                    Logger.d(TAG, "hand progress = " + progress);
                    // The status string is formatted with the raw transferred and total byte
                    // counts, not with the percentage.
                    mUpgradeProgressText.setText(mContent.getResources().getString(R.string
                            .status_transport_rate, progressSize, totalSize));
                    mUpgradeProgress.setProgress(progress);
                    break;
            }
        }
    }
}
