/*
 * An Application subclass that acts as the process-wide entry point. onCreate records itself as
 * the shared instance, creates the toast handler and runs AppInitializer's setup. It also lazily
 * builds and caches a screen wake lock and a keyguard lock on their first request, and plays an
 * alert sound from a static sound pool.
 */
package com.galvavik.clientlib;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.PowerManager;

public class GalvavikApp extends Application {
    private static final String TAG = GalvavikApp.class.getSimpleName();
    private static GalvavikApp mInstance;
    private GalvavikHandler mHandler;

    private static SoundPool mSoundPool;
    private static int mSoundAlert;

    private PowerManager.WakeLock mWakelock;
    private KeyguardManager.KeyguardLock mKeyguardLock;

    /**
     * Captured once, when the class is loaded, so it holds whatever default handler was installed
     * before this class was first used.
     */
    final public static Thread.UncaughtExceptionHandler sUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    public static GalvavikApp getInstance() {
        if (mInstance == null)
            mInstance = new GalvavikApp();
        return mInstance;
    }

    
    /**
     * A fixed channel number returned by getGalvavikChannelNo; nothing in this class changes it.
     */
    private String mGalvavikChannelNo = "20001";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before AppInitializer.getInstance below, which reads the application context
        // through GalvavikApp.getInstance().
        mInstance = this;
        mHandler = new GalvavikHandler(getApplicationContext());


        //Init basic stuff
        AppInitializer init = AppInitializer.getInstance();
        init.init();

    }


    public String getGalvavikChannelNo() {
        return mGalvavikChannelNo;
    }

    public GalvavikHandler getGalvavikHandler() {
        // Creates the handler here as well, in case this is called before onCreate has run.
        if (mHandler == null) {
            mHandler = new GalvavikHandler(getApplicationContext());
        }
        return mHandler;
    }

    public PowerManager.WakeLock getWakelock() {
        if (mWakelock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Turns the screen on at full brightness once acquired; the lock is only created here,
            // not acquired.
            mWakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        }
        return mWakelock;
    }


    public KeyguardManager.KeyguardLock getKeyguardLock() {
        if (mKeyguardLock == null) {
            KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            mKeyguardLock = mKeyguardManager.newKeyguardLock(TAG);
        }
        return mKeyguardLock;
    }


    /**
     * Only the wake lock is released and nulled, so the next getWakelock makes a new one; the
     * keyguard lock stays cached.
     */
    public void release() {
        if (mWakelock != null) {
            mWakelock.release();
            mWakelock = null;
        }

    }

    public void playSound() {
        int volume = 5;
        int priority = 1;
        int loop = 0; //Loop mode: 0 for no loop, -1 for loop forever.
        float rate = 1;
        // Plays mSoundAlert once (loop 0) at normal rate 1, with equal left and right volume and
        // priority 1.
        mSoundPool.play(mSoundAlert, volume, volume, priority, loop, rate);
    }

}
