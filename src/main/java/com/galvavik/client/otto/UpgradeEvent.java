/*
 * Builds an upgrade description from NewVersionInfo and shows an upgrade dialog when the event is
 * constructed. The text has one line each for version, release time and file size, then one line
 * per description entry. The two-argument constructors show the forced dialog for
 * TYPE_FORCE_UPGRADE. Otherwise they show the optional dialog only when checkUpdate finds the last
 * update time more than 24 hours old. Activity and Fragment overloads differ only in which
 * activity and FragmentManager host the dialog.
 */
package com.galvavik.client.otto;

import com.galvavik.client.R;
import com.galvavik.client.activity.ActivityBase;
import com.galvavik.client.activity.fragment.FragmentBase;
import com.galvavik.client.activity.fragment.dialog.ForceUpgradeDialog;
import com.galvavik.client.activity.fragment.dialog.UpgradeDialog;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

public class UpgradeEvent {

    /**
     * Compared against getUpgradeType(); any value other than 1 takes the optional-upgrade path.
     */
    public final static int TYPE_FORCE_UPGRADE = 1;// 强制升级
    public final static int TYPE_UPGRADE = 2;// 非强制升级

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms.
     */
    private static final long INTERVAL_TIME = 1000 * 60 * 60 * 24;//24小时
    /**
     * Passed to UpgradeDialog; only the three-argument constructor sets it, so the others pass
     * null.
     */
    private String source = null;

    /**
     * 版本升级联动事件
     * 
     * @param context Activity
     * @param versionInfo versionInfo
     */
    public UpgradeEvent(ActivityBase context, NewVersionInfo versionInfo,
            String setting) {
        // This constructor ignores the upgrade type and the 24-hour check and always shows the
        // optional dialog.
        source = setting;
        // Each of the three header lines and every description entry ends with "\n", so the text
        // also ends with a newline.
        StringBuffer des = new StringBuffer();
        String version = versionInfo.getV();
        String url = versionInfo.getUrl();
        String versionCode = context.getResources().getString(
                R.string.upgrade_version_code, version);
        String time = context.getResources().getString(R.string.upgrade_time,
                versionInfo.getTime());
        String fileSize = context.getResources().getString(
                R.string.upgrade_size, versionInfo.getFileSize());
        des.append(versionCode).append("\n");
        des.append(time).append("\n");
        des.append(fileSize).append("\n");
        // Each entry of getDesc() is cast to String, so the list must hold only strings.
        int len = versionInfo.getDesc().size();
        for (int i = 0; i < len; i++) {
            des.append((String) versionInfo.getDesc().get(i)).append("\n");
        }
        showUpgradeDialog(context, version, des.toString(), url);

    }

    /**
     * 版本升级联动事件
     * 
     * @param context Activity
     * @param versionInfo versionInfo
     */
    public UpgradeEvent(ActivityBase context, NewVersionInfo versionInfo) {
        StringBuffer des = new StringBuffer();
        String version = versionInfo.getV();
        String url = versionInfo.getUrl();
        String versionCode = context.getResources().getString(
                R.string.upgrade_version_code, version);
        String time = context.getResources().getString(R.string.upgrade_time,
                versionInfo.getTime());
        String fileSize = context.getResources().getString(
                R.string.upgrade_size, versionInfo.getFileSize());
        des.append(versionCode).append("\n");
        des.append(time).append("\n");
        des.append(fileSize).append("\n");
        int checkMini = versionInfo.getUpgradeType();
        int len = versionInfo.getDesc().size();
        for (int i = 0; i < len; i++) {
            des.append((String) versionInfo.getDesc().get(i)).append("\n");
        }

        // The forced dialog is shown regardless of time; the optional one waits for the 24-hour
        // check.
        if (checkMini == TYPE_FORCE_UPGRADE) {
            showForceUpgradeDialog(context, version, des.toString(), url);
        }
        else if (checkUpdate()) {
            showUpgradeDialog(context, version, des.toString(), url);
        }
    }

    /**
     * 版本升级联动事件
     * 
     * @param context Fragment
     * @param versionInfo versionInfo
     */
    public UpgradeEvent(FragmentBase context, NewVersionInfo versionInfo) {
        StringBuffer des = new StringBuffer();
        String version = versionInfo.getV();
        String url = versionInfo.getUrl();
        String versionCode = context.getResources().getString(
                R.string.upgrade_version_code, version);
        String time = context.getResources().getString(R.string.upgrade_time,
                versionInfo.getTime());
        String fileSize = context.getResources().getString(
                R.string.upgrade_size, versionInfo.getFileSize());
        des.append(versionCode).append("\n");
        des.append(time).append("\n");
        des.append(fileSize).append("\n");
        int checkMini = versionInfo.getUpgradeType();
        int len = versionInfo.getDesc().size();
        for (int i = 0; i < len; i++) {
            des.append((String) versionInfo.getDesc().get(i)).append("\n");
        }
        if (checkMini == TYPE_FORCE_UPGRADE) {
            showForceUpgradeDialog(context, version, des.toString(), url);
        }
        else if (checkUpdate()) {
            showUpgradeDialog(context, version, des.toString(), url);
        }
    }

    private void showUpgradeDialog(ActivityBase context, String version,
            String des, String url) {
        // Unlike the Fragment overload, the title is formatted without the version.
        String title = context.getResources().getString(R.string.title_upgrade);
        UpgradeDialog upgradeDialog = UpgradeDialog.newInstance(context, title,
                des, url, source);
        upgradeDialog.show(context.getSupportFragmentManager(), "");
    }

    private void showUpgradeDialog(FragmentBase context, String version,
            String des, String url) {
        // The dialog is attached to the fragment's host activity and shown through the fragment's
        // FragmentManager.
        String title = context.getResources().getString(R.string.title_upgrade,
                version);
        UpgradeDialog upgradeDialog = UpgradeDialog.newInstance(
                context.getActivity(), title, des, url, source);
        upgradeDialog.show(context.getFragmentManager(), "");
    }

    private void showForceUpgradeDialog(ActivityBase context, String version,
            String des, String url) {
        // The forced dialog receives the version itself rather than a formatted title.
        ForceUpgradeDialog forceUpgradeDialog = ForceUpgradeDialog.newInstance(
                context, version, des, url);
        forceUpgradeDialog.show(context.getSupportFragmentManager(), "");// tag
    }

    private void showForceUpgradeDialog(FragmentBase context, String version,
            String des, String url) {
        ForceUpgradeDialog forceUpgradeDialog = ForceUpgradeDialog.newInstance(
                context.getActivity(), version, des, url);
        forceUpgradeDialog.show(context.getFragmentManager(), "");// tag
    }

    /**
     * Only reads the stored last update time; it records no new time.
     */
    private boolean checkUpdate() {
        GalvavikPreference galvavikPreference = AppInitializer.getInstance()
                .getConfiguration().getGalvavikPreference();
        // 距离上次更新超过24小时
        long lastUpdateTime = galvavikPreference.getLastUpdateTime();
        // The comparison is strict: with the last update at T, now at T + 25h gives true, while
        // exactly T + 24h gives false.
        if (lastUpdateTime + INTERVAL_TIME < System.currentTimeMillis()) {
            return true;
        }

        return false;
    }
}
