/*
 * Checks connection and crash handling across screens. Setting the active network and broadcasting
 * the connectivity action makes the login screen, the order screen and its first fragment each
 * change their connection flag. While offline, login shows the offline toast and stays open; back
 * online, the same click signs in and finishes the screen. The crash case installs the handler,
 * blocks System.exit with a security manager and throws on a worker thread. It then checks the
 * reported-errors list, the kill record and the tagged log. Other cases check that opening a
 * screen puts the app's saved handler back, and that the package-replaced receiver saves
 * preferences only for this app's own package.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.activity.fragment.FragmentBase;
import com.galvavik.client.receiver.ReplacedPackageReceiver;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.prettylog.LogLevel;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.CrashExceptionHandler;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

/**
 * Open screens hear when the connection drops and returns, and say they are offline instead of
 * sending. An installed crash handler logs and reports an uncaught exception. Also the
 * package-replaced receiver.
 */
public class NetworkCrashJobsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screensHearTheConnectionDropAndReturn() throws Exception {
        signIn("13700000021");
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        // A ViewPager fragment is tagged android:switcher:<pager id>:<position>, so this finds the
        // first tab's fragment.
        Fragment byNeed = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13700000021");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored after going offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how offline is set here.
        switchNetwork(connectivity, null);
        assertFalse(login.getNetworkConnection());
        assertFalse(orders.getNetworkConnection());
        assertFalse(fragmentConnection(byNeed));
        login.findViewById(R.id.btn_login).performClick();
        // Advances time so the click's work and its toast run.
        advance(100);
        assertEquals(app.getString(R.string.net_connect_unlink), ShadowToast.getTextOfLatestToast());
        // The login screen finishing is the sign of a send, so a screen that stays open means
        // nothing went out.
        assertFalse("nothing was sent", login.isFinishing());

        switchNetwork(connectivity, network);
        assertTrue(login.getNetworkConnection());
        assertTrue(orders.getNetworkConnection());
        assertTrue(fragmentConnection(byNeed));
        login.findViewById(R.id.btn_login).performClick();
        // The same credentials now send and sign in, which finishes the login screen.
        waitFor("signing in", login::isFinishing);
    }

    @Test
    public void installedCrashHandlerLogsAndReportsAnUncaughtException() throws Exception {
        // The default handler is process-wide, so it is saved here and restored in finally to keep
        // later tests unaffected.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        // Allows every permission but throws on exit, so any System.exit during the crash throws
        // instead of ending the test JVM.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        IllegalStateException crash = new IllegalStateException("boom");
        // Full logging lets the handler's report reach the log read below, and finally turns it
        // off again.
        Logger.init().setLogLevel(LogLevel.FULL);
        try {
            CrashExceptionHandler.getInstance().init(app);
            assertSame(CrashExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            System.setSecurityManager(noExit);
            // Throwing on a new thread leaves the exception uncaught, so the default handler
            // receives it.
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            // Waits at most 10 seconds for the thread and its handler to end.
            worker.join(10000);
        } finally {
            Logger.init().setLogLevel(LogLevel.NONE);
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
        // The reported-errors list, the process kill and the tagged log lines together show the
        // handler reported, killed and logged the crash.
        assertTrue(MobclickAgent.REPORTED_ERRORS.contains(crash));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CrashExceptionHandler.TAG)) {
            log.append(item.msg).append('\n');
        }
        // Besides the stack trace, the log must carry the version line and the device model line.
        assertTrue(log.toString(), log.toString().contains("VERSION=1.0"));
        assertTrue(log.toString().contains("MODEL="));
        assertTrue(log.toString().contains("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void openingAScreenPutsTheSavedHandlerBack() {
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CrashExceptionHandler.getInstance().init(app);
            // Creating a screen replaces the crash handler with the one the app keeps in
            // Galvavik.sUncaughtExceptionHandler.
            Robolectric.buildActivity(LoginActivity.class).setup();
            assertNotSame(CrashExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            assertSame(Galvavik.sUncaughtExceptionHandler, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void replacingThisAppSavesItsPreferences() {
        // Advances time first so pending startup work runs before the preference is written.
        advance(100);
        GalvavikPreference preference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        // The assertion after the other app's broadcast shows this value is not yet in the stored
        // prefs. Only the receiver for this app writes it, as the string "12345".
        preference.setLastUpdateTime(12345L);
        SharedPreferences stored = app.getSharedPreferences(GalvavikPreference.KEY_SYSTEM_PRE, Context.MODE_PRIVATE);

        // A broadcast naming a different package must leave the stored value untouched.
        deliverAsTheSystem(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.other.app")));
        assertNotEquals("another app's replacement is ignored", "12345", stored.getString("lastUpdateTime", null));

        deliverAsTheSystem(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertEquals("12345", stored.getString("lastUpdateTime", null));
    }

    /** Hands the broadcast to the receivers whose manifest filters match it, as the system does. */
    private void deliverAsTheSystem(Intent intent) {
        // Receivers are looked up from the manifest filters for this intent, and the first must be
        // the package-replaced receiver.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(intent);
        assertEquals(ReplacedPackageReceiver.class, receivers.get(0).getClass());
        for (BroadcastReceiver receiver : receivers) {
            // onReceive is called directly, so its work runs at once on this thread.
            receiver.onReceive(app, intent);
        }
    }

    private void switchNetwork(ConnectivityManager connectivity, NetworkInfo network) {
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The broadcast tells registered receivers that the connection changed, and the advance
        // lets them run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        advance(100);
    }

    private static boolean fragmentConnection(Fragment fragment) throws Exception {
        // mIsConnection is private to FragmentBase, so it is read by reflection.
        Field field = FragmentBase.class.getDeclaredField("mIsConnection");
        field.setAccessible(true);
        return field.getBoolean(fragment);
    }
}
