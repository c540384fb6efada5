/*
 * Shows and updates one app-upgrade download notification through the system NotificationManager,
 * using a single lazily created instance. upgradeNotification builds the Notification on first
 * use. On each call it puts in a fresh RemoteViews with the byte counts and a 0–100 percentage,
 * then reposts it under NOTIFICATION_ID_UPGRADE, so each post replaces the previous one. The
 * public refreshUpgradeProgress instead edits the existing content view in place, so
 * upgradeNotification must have run first. cancel and cancelAll remove posted notifications.
 */
package com.galvavik.client.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.galvavik.client.R;
import com.galvavik.client.Galvavik;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.clientlib.prettylog.Logger;

public class GalvavikNotificationManager {
    private static final String TAG = GalvavikNotificationManager.class.getName();

    /** 升级通知ID */
    public static final int NOTIFICATION_ID_UPGRADE = 11;

    /** 升级通知 */
    private Notification notificationUpgrade;

    /** Context */
    private Context mContext = Galvavik.getInstance().getApplicationContext();

    /** NotificationManager */
    private NotificationManager mNotificationManager;

    /** GalvavikNotificationManager */
    private static GalvavikNotificationManager mGalvavikNotificationManager;

    public Notification getNotificationUpgrade() {
        return notificationUpgrade;
    }

    /**
     * A notification set here is reused by upgradeNotification instead of building a new one;
     * refreshUpgradeProgress needs its contentView to be non-null.
     */
    public void setNotificationUpgrade(Notification notificationUpgrade) {
        this.notificationUpgrade = notificationUpgrade;
    }

    /**
     * 获取SupaideNotificationManager
     * 
     * @return galvavikNotificationManager
     */
    public static GalvavikNotificationManager getInstance() {
        // Created on the first call and kept in the static field, so later calls return the same
        // object and share its NotificationManager and upgrade notification.
        if (mGalvavikNotificationManager == null) {
            mGalvavikNotificationManager = new GalvavikNotificationManager();
        }
        return mGalvavikNotificationManager;
    }

    /**
     * 构造
     */
    private GalvavikNotificationManager() {
        // Field initializers run before this body, so mContext already holds the application
        // context here. Galvavik must exist before the first getInstance call.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * 清除指定Notify
     * 
     * @param id ID
     */
    public void cancel(int id) {
        // Does nothing if the constructor's system-service lookup returned null.
        if (null != mNotificationManager) {
            mNotificationManager.cancel(id);
        }
    }

    /**
     * 清除所有Notify
     */
    public void cancelAll() {
        if (null != mNotificationManager) {
            mNotificationManager.cancelAll();
        }
    }

    /**
     * 下载进度
     * 
     * @param progressSize 当前进度长度
     * @param totalSize 总长度
     */
    public void upgradeNotification(long progressSize, long totalSize) {
        Logger.d(TAG, "upgradeNotification progressSize=" + progressSize + ", totalSize=" + totalSize);
        // Built once; later calls keep its icon, ticker, intent and flags and only swap the
        // layout.
        if (notificationUpgrade == null) {
            notificationUpgrade = createUpgrade();
        }
        // A new RemoteViews each call, so the text and bar set next are the whole state of the
        // shown layout.
        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(),
                R.layout.galvavik_upgrade_notification);
        // 刷新记录状态
        refreshUpgradeProgress(remoteView, totalSize, progressSize);
        // Must be assigned before notify, or the system would draw the previous layout.
        notificationUpgrade.contentView = remoteView;
        // 显示通知
        mNotificationManager.notify(NOTIFICATION_ID_UPGRADE, notificationUpgrade);
    }

    /**
     * 构造升级Notification
     * 
     * @return Notification
     */
    private Notification createUpgrade() {
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        Intent resultIntent = new Intent(mContext, HomeActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_launcher).setLargeIcon(bm)
                .setTicker(mContext.getString(R.string.setting_upgrade_message))
                .setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // ONGOING_EVENT keeps the user from swiping it away during the download, and AUTO_CANCEL
        // removes it when the user taps it to open HomeActivity.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * 刷新进度
     * 
     * @param remoteView 记录的View
     * @param totalSize 总长度
     * @param progressSize 当前进度长度
     */
    private void refreshUpgradeProgress(RemoteViews remoteView, long totalSize, long progressSize) {
        int progress = 0;
        // Guards the division: totalSize 0 leaves the bar at 0. Otherwise the value is computed in
        // long, e.g. 512 of 2048 gives 51200 / 2048 = 25.
        if (totalSize != 0) {
            progress = (int) (progressSize * 100 / totalSize);
        }

        // 显示进度条在progressBar上
        remoteView.setTextViewText(
                R.id.tv_rate,
                mContext.getResources().getString(R.string.setting_upgrade_rate,
                        progressSize, totalSize));
        // Max 100 matches the percentage above; false makes the bar determinate.
        remoteView.setProgressBar(R.id.upgrade_notification_progress, 100, progress, false);
    }

    /**
     * 刷新进度
     * 
     * @param totalSize 总长度
     * @param progressSize 进度值
     */
    public void refreshUpgradeProgress(long totalSize, long progressSize) {
        // Same percentage rule as the private overload: 0 when totalSize is 0, else progressSize *
        // 100 / totalSize.
        int progress = 0;
        if (totalSize != 0) {
            progress = (int) (progressSize * 100 / totalSize);
        }

        // 显示进度条在progressBar上
        notificationUpgrade.contentView.setTextViewText(R.id.tv_rate,
                mContext.getResources().getString(R.string.setting_upgrade_rate,
                        progressSize, totalSize));
        notificationUpgrade.contentView.setProgressBar(R.id.upgrade_notification_progress, 100,
                progress, false);
        // Reposting under the same ID is what makes the edited view appear.
        mNotificationManager.notify(NOTIFICATION_ID_UPGRADE, notificationUpgrade);
    }
}
