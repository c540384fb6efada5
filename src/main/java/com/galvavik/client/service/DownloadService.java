/*
 * onStartCommand checks the busy flag and the URL, then queues one Volley DownloadRequest whose
 * three listeners share this service. The progress listener updates the notification, while the
 * success and error listeners both cancel it and call finishDownload, which clears mDownloading
 * and stops the service. That flag is what turns away a second start while a request is in flight.
 */
package com.galvavik.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.DownloadRequest;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.notification.GalvavikNotificationManager;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.Const;

import java.io.File;

/**
 * Downloads the upgrade package named by the "apkUrl" extra into the cache directory
 * (Const.UPDATE_APK), showing the progress in the upgrade notification, then hands the package to
 * the installer. A start that arrives while a download runs is ignored.
 */
public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Set when a request is queued and cleared only by finishDownload, so a finished or failed
     * download lets the next start through.
     */
    private boolean mDownloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
        // Checked before the URL, so a start during a download returns without stopSelf and the
        // running download keeps the service alive.
        if (mDownloading) {
            return START_NOT_STICKY;
        }
        if (TextUtils.isEmpty(apkUrl)) {
            // Nothing to download, so the service stops at once instead of staying alive idle.
            stopSelf();
            return START_NOT_STICKY;
        }
        mDownloading = true;
        String savePath = Const.UPDATE_APK;
        // The directory of the package file is created before the request writes to savePath; a
        // path with no parent skips this step.
        File parent = new File(savePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Logger.d(TAG, "download " + apkUrl + " to " + savePath);

        DownloadRequest req = new DownloadRequest(apkUrl, savePath, createSuccessListener(),
                createErrorListener());
        req.setOnProgressListener(createProgressListener());
        // Keeps Volley from storing the downloaded response in its cache.
        req.setShouldCache(false);
        VolleyPlus.getRequestQueue().add(req);
        // If the process is killed, the system does not restart the service, so an interrupted
        // download is not resumed.
        return START_NOT_STICKY;
    }

    private Response.ProgressListener createProgressListener() {
        return new Response.ProgressListener() {
            // Starts at -1 so the first progress call, even at 0%, updates the notification.
            private int mLastPercent = -1;

            @Override
            public void onProgress(long transferredBytes, long totalSize) {
                // The notification is redrawn only when the whole percentage changes.
                int percent = totalSize == 0 ? 0 : (int) (transferredBytes * 100 / totalSize);
                // With totalSize 2,000,000, 19,999 bytes gives 0 and 20,000 gives 1, so only the
                // second call redraws; a zero total always reads as 0%.
                if (percent != mLastPercent) {
                    mLastPercent = percent;
                    GalvavikNotificationManager.getInstance().upgradeNotification(transferredBytes, totalSize);
                }
            }
        };
    }

    private Response.Listener<String> createSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String path) {
                // Both listeners cancel the progress notification before finishDownload, so it
                // never outlives the download.
                GalvavikNotificationManager.getInstance().cancel(GalvavikNotificationManager.NOTIFICATION_ID_UPGRADE);
                Common.openFile(path);
                finishDownload();
            }
        };
    }

    private Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "download failed " + error.getMessage());
                GalvavikNotificationManager.getInstance().cancel(GalvavikNotificationManager.NOTIFICATION_ID_UPGRADE);
                Toast.makeText(getApplicationContext(), R.string.update_fail, Toast.LENGTH_SHORT).show();
                finishDownload();
            }
        };
    }

    private void finishDownload() {
        mDownloading = false;
        stopSelf();
    }
}
