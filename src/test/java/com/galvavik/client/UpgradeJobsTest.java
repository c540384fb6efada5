/*
 * Drives the upgrade offer that PersonalCenterActivity shows when the test backend, set per test
 * with backend.setLatestVersion, reports a newer version. Each test signs in, opens the personal
 * centre, waits for the showing dialog and clicks its buttons, which are found by their string
 * text. The optional path reads the DownloadService start intent, runs that service by hand, then
 * checks the install intent, the downloaded archive and the progress notification. The forced path
 * first checks the no-network refusal, and a last test feeds the service a missing file. Before
 * each test the notification manager's static instance is cleared, and after each test the backend
 * version is reset.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvavik.client.activity.PersonalCenterActivity;
import com.galvavik.client.notification.GalvavikNotificationManager;
import com.galvavik.client.service.DownloadService;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.util.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

/** A reply naming a newer version offers the upgrade; upgrading downloads and installs the package. */
public class UpgradeJobsTest extends AppTestBase {

    /**
     * Used by every test and helper to read strings, get system services and shadow the services
     * the app starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshNotificationManager() throws Exception {
        // The cached static instance is nulled so each test builds a fresh one; otherwise one
        // test's upgrade notification and progress view would carry into the next.
        Field field = GalvavikNotificationManager.class.getDeclaredField("mGalvavikNotificationManager");
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void backToCurrentVersion() {
        // Runs after every test, pass or fail, so a newer version set by one test is not seen by
        // the next test's sign-in or personal centre.
        backend.setLatestVersion("1.0", 2);
    }

    @Test
    public void optionalUpgradeDownloadsThePackageAndOffersTheInstall() throws Exception {
        signIn("13700000001");
        // Set after sign-in and before the centre is built, so the reply the centre gets names
        // 1.1.
        backend.setLatestVersion("1.1", 2);
        openPersonalCenter();
        Dialog dialog = waitForDialog();
        // The dialog must show upgrade_version_code formatted with "1.1", the version the backend
        // was given.
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.upgrade_version_code, "1.1")));

        button(dialog, R.string.btn_upgrade).performClick();
        // The click only queues the service start. Robolectric does not run started services
        // itself, so the intent is checked here and the service is then built from it and started
        // by hand.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getStringExtra("apkUrl").endsWith("/files/client-1.1.apk"));
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        // The install intent is awaited with waitForStarted rather than read once.
        Intent install = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install must point at Const.UPDATE_APK, and that file must open as a zip holding
        // version.txt, so the whole download was written.
        assertEquals(new File(Const.UPDATE_APK).getAbsolutePath(), install.getData().getPath());
        try (ZipFile zip = new ZipFile(Const.UPDATE_APK)) {
            assertNotNull(zip.getEntry("version.txt"));
        }
        long size = new File(Const.UPDATE_APK).length();
        // The upgrade notification's RemoteViews are inflated into a throwaway FrameLayout so
        // tv_rate can be read. It must show the file size as both done and total, e.g.
        // setting_upgrade_rate formatted with 2048 and 2048 for a 2048-byte file.
        View progress = GalvavikNotificationManager.getInstance().getNotificationUpgrade().contentView
                .apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.setting_upgrade_rate, size, size),
                ((TextView) progress.findViewById(R.id.tv_rate)).getText().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The view above is read from the singleton because the posted notification must already
        // be cancelled.
        assertEquals("the progress notification is gone once done", 0, shadowOf(notifications).size());
    }

    @Test
    public void declinedUpgradeIsOfferedAgainOnlyAfterItsInterval() throws Exception {
        signIn("13700000002");
        backend.setLatestVersion("1.1", 2);
        ActivityController<PersonalCenterActivity> center = openPersonalCenter();
        button(waitForDialog(), R.string.btn_upgrade_cancel).performClick();
        // Cancelling must queue no DownloadService start.
        assertNull("declining downloads nothing", shadowOf(app).getNextStartedService());

        // The declined dialog is kept so a later offer can be told apart by identity, since
        // getLatestDialog keeps returning it.
        Dialog declined = ShadowDialog.getLatestDialog();
        TextView money = center.get().findViewById(R.id.tv_money);
        // Clearing the balance and resuming gives a visible sign that the resume's requests were
        // answered before the absence of a new dialog is checked.
        money.setText("");
        center.pause().resume();
        waitFor("the balance again", () -> money.getText().length() > 0);
        // Lets posted work from the resume run before the dialog is compared.
        advance(100);
        assertTrue("not asked again within a day", ShadowDialog.getLatestDialog() == declined);

        GalvavikPreference preference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        // Moves the last update time back 25 hours, 90,000,000 ms, which is past one day, so the
        // next resume offers the upgrade again.
        preference.setLastUpdateTime(System.currentTimeMillis() - 25L * 60 * 60 * 1000);
        center.pause().resume();
        waitFor("the offer after a day", () -> ShadowDialog.getLatestDialog() != declined);
    }

    @Test
    public void forcedUpgradeNeedsTheNetworkThenDownloadsAndInstalls() throws Exception {
        signIn("13700000003");
        // With this reply the dialog also carries btn_exit, which this test checks first.
        backend.setLatestVersion("2.0", 1);
        openPersonalCenter();
        Dialog dialog = waitForDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.btn_exit)));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored after the offline click.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        button(dialog, R.string.btn_upgrade).performClick();
        // Lets the toast post before it is read.
        advance(100);
        assertEquals(app.getString(R.string.net_connect_unlink), ShadowToast.getTextOfLatestToast());
        assertTrue("the forced dialog stays", dialog.isShowing());

        // The network comes back and external storage is marked mounted before the second click,
        // and the click then leads to an install on its own. The package lands at
        // Const.UPDATE_PATH plus "2.0.apk", not at Const.UPDATE_APK as in the optional path.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        button(dialog, R.string.btn_upgrade).performClick();
        Intent install = waitForStarted();
        assertEquals(Const.UPDATE_PATH + "2.0.apk", install.getData().getPath());
        assertTrue(new File(Const.UPDATE_PATH + "2.0.apk").length() > 0);
    }

    @Test
    public void aFailedDownloadSaysSo() {
        // The backend has no file under this name, so the service must toast update_fail and start
        // nothing.
        Intent start = new Intent(app, DownloadService.class)
                .putExtra("apkUrl", backend.baseUrl() + "/files/missing.apk");
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        waitFor("the failure toast", () -> app.getString(R.string.update_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Gives any late start a chance to appear before asserting that none came.
        advance(100);
        assertNull("nothing to install", nextStarted());
    }

    private ActivityController<PersonalCenterActivity> openPersonalCenter() {
        // nextStarted is called until it returns null, so later reads see only what the centre and
        // its dialog start.
        while (nextStarted() != null) {
            // screens opened while signing in
        }
        return Robolectric.buildActivity(PersonalCenterActivity.class).setup();
    }

    private static Dialog waitForDialog() {
        // getLatestDialog can still return an earlier dialog, so the wait also needs it to be
        // showing.
        waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Intent waitForStarted() {
        // A one-element array keeps the intent the lambda pulled, since nextStarted hands each
        // started intent out once and the queue is drained until null elsewhere.
        Intent[] started = new Intent[1];
        waitFor("the installer", () -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private Button button(Dialog dialog, int text) {
        // The button is looked up by its resolved text under the dialog's decor view.
        return findButton(dialog.getWindow().getDecorView(), app.getString(text));
    }
}
