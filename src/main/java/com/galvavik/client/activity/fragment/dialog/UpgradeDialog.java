/*
 * Shows an upgrade prompt with a title and description, and starts a download service for the
 * package URL when the user accepts. newInstance stores the title, description, URL and source in
 * the arguments, and onCreate keeps that Bundle. onCreateDialog reads the Bundle into fields and
 * binds the content view through the generated injector, and onClick acts on the button pressed.
 * When no source was given, either button saves the current time as the last update time.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.galvavik.client.R;
import com.galvavik.client.service.DownloadService;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

/**
 * UpgradeDialog
 *
 *
 * 注意：<br>
 * 	 点击升级后启动DownloadService下载安装包；未传入source时记录本次提示升级的时间
 */
public class UpgradeDialog extends DialogFragmentBase implements DialogInterface.OnClickListener {

    private static final String ARGS_TITLE = "args_title";

    private static final String ARGS_DESC = "args_desc";

    private static final String ARGS_URL = "args_url";

    private static final String ARGS_SOURCE = "args_source";

    /**
     * Set in onCreate, which runs before onCreateDialog reads from it.
     */
    private Bundle args;

    private String mUpgradUrl;

    /**
     * A null or empty source is what makes onClick record the prompt time.
     */
    private String mSource;

    /**
     * Not private, because the injector in this package assigns it directly.
     */
    @InjectView(R.id.tv_content)
    TextView mTvContent;

    /**
     * All four strings go into the arguments, nulls included, and later reach the view and fields
     * as null.
     */
    public static UpgradeDialog newInstance(Context context, String title, String desc, String url, String Source) {
        UpgradeDialog sDialog = new UpgradeDialog();

        Bundle sBundle = new Bundle();
        sBundle.putString(ARGS_TITLE, title);
        sBundle.putString(ARGS_DESC, desc);
        sBundle.putString(ARGS_URL, url);
        sBundle.putString(ARGS_SOURCE, Source);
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

        String title = args.getString(ARGS_TITLE);
        String desc = args.getString(ARGS_DESC);
        mUpgradUrl = args.getString(ARGS_URL);
        mSource = args.getString(ARGS_SOURCE);
        
        NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        Effectstype effect = Effectstype.Fadein;
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_custom_view, null);
        // Injection must happen before mTvContent is used, because only this call sets the field.
        ButterKnife.inject(this, view);
        mTvContent.setText(desc);
        // Button1 uses the upgrade text and button2 the upgrade-cancel text; the fragment is
        // passed as both button listeners and as the cancel listener.
        dialogBuilder
            .withTitle(title)
            .withMessage(null)
            .withIcon(getResources().getDrawable(R.drawable.dialog_icon))
            .isCancelableOnTouchOutside(false)
            .withDuration(700)
            .withEffect(effect)
            .setCustomView(view, getActivity())
            .withButton2Text(getResources().getString(R.string.btn_upgrade_cancel))
            .withButton1Text(getResources().getString(R.string.btn_upgrade))
            .setPositiveButton(this)
            .setNegativeButton(this)
            .setCancelListener(this);
        
        return dialogBuilder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:

                // The service receives the URL in the apkUrl extra; mUpgradUrl is null if no URL
                // was given.
                Intent intent = new Intent(getActivity(), DownloadService.class);
                intent.putExtra("apkUrl", mUpgradUrl);
                getActivity().startService(intent);
                // TextUtils.isEmpty covers both null and the empty string. For example,
                // newInstance(..., url, null) records the time on accept, while any non-empty
                // source skips that step.
                if (TextUtils.isEmpty(mSource)) {
                    GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration()
                        .getGalvavikPreference();
                    long lastUpdateTime = System.currentTimeMillis();
                    galvavikPreference.setLastUpdateTime(lastUpdateTime);
                    galvavikPreference.save();
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Declining records the same timestamp under the same rule, so both answers update
                // the last update time.
                if (TextUtils.isEmpty(mSource)) {
                    GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration()
                        .getGalvavikPreference();
                    long lastUpdateTime = System.currentTimeMillis();
                    galvavikPreference.setLastUpdateTime(lastUpdateTime);
                    galvavikPreference.save();
                }
            default:
                break;
        }
    }

}
