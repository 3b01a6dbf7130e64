/*
 * Drives the camera LED through RootUtil's calls, with a native library loaded when the class
 * loads. Each start prepares the LED device, turns the light on at low level and starts a thread
 * that raises it to high level every 300 ms while the light is on. onDestroy turns it off and
 * closes the device, and the "light" preference records the state. If the device node cannot be
 * written, a RootThread gets deviceHandler, and any message on that handler turns the light off.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import calroren.hsh97.flashwidget.RootThread;
import calroren.hsh97.flashwidget.RootUtil;

import java.io.File;

public class Flash_Service_For_RootUser extends Service {

    private RootUtil mRootUtil;
    public RootThread mRootThread;

    private HighModeThread highModeThread;
    private String PREFS_NAME;

    /**
     * mDevOpen follows the result of openDev, so open and close each reach RootUtil once per
     * cycle.
     */
    boolean mDevOpen = false;
    boolean mHighMode = false;
    boolean mLightOn = false;

    private BroadcastReceiver mReceiver;

    /**
     * Whatever the message, the handler turns the light off and leaves the service running, since
     * lightOff gets false.
     */
    final Handler deviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

                lightOff(false);
        }
    };


    private class HighModeThread extends Thread {
        static final int STATE_DONE = 0;
        static final int STATE_RUNNING = 1;
        // Running from construction, so a highModeOff that comes before run starts still ends it.
        volatile int mState = STATE_RUNNING;

        @Override
        public void run() {

            // mState is read on each pass, so a thread flagged DONE ends within about 300 ms. The
            // loop keeps going while the light is off, just without ledHigh, and an interrupt is
            // only printed.
            while (mState == STATE_RUNNING)
            {
                try {
                    if(mLightOn)mRootUtil.ledHigh();
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static {
        System.loadLibrary("Samsung_style_assistive_light_wiget1");
    }

    public Flash_Service_For_RootUser() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        PREFS_NAME = getApplicationContext().getPackageName() + "_preferences";
        mRootUtil = new RootUtil();
        initialiseDevice();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, "root service started", Toast.LENGTH_LONG).show();

        // initialiseDevice already ran in onCreate; with a writable node, mDevOpen makes the
        // repeated open do nothing.
        initialiseDevice();
        // On the first start mHighMode is still false, so lightOn sets low level, and highModeOn
        // then starts the loop whose first pass raises it to high.
        lightOn();
        highModeOn();


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        lightOff(false);
        Toast.makeText(this, "root service destroyed", Toast.LENGTH_LONG).show();
        super.onDestroy();

    }

    private void lightOn() {

        if (!mDevOpen) openLedDev();
        if (mHighMode) highModeOn();
        else mRootUtil.ledLow();

        mLightOn = true;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("light", true);
        editor.commit();
    }

    /**
     * mLightOn is cleared first, so the high-mode loop stops calling ledHigh and highModeOff skips
     * ledLow; ledOff then turns the LED off in either mode.
     */
    private void lightOff(boolean autoservicekill) {

        mLightOn = false;

        if (mHighMode) highModeOff();
        mRootUtil.ledOff();

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("light", false);
        editor.commit();
        closeLedDev();

        // Both calls in this class pass false, so the service keeps running.
        if(autoservicekill) stopSelf();
    }


    /**
     * Each call ends the earlier thread and starts a new one; highModeThread keeps only the latest.
     */
    public void highModeOn() {

        mHighMode = true;
        if (highModeThread != null)
            highModeThread.mState = HighModeThread.STATE_DONE;
        highModeThread = new HighModeThread();
        highModeThread.start();

    }

    public void highModeOff() {

        mHighMode = false;
        if (highModeThread != null)
            highModeThread.mState = HighModeThread.STATE_DONE;
        if (mLightOn) mRootUtil.ledLow();
    }

    private void initialiseDevice() {
        // initialise device

        File dev = new File("/dev/msm_camera/config0");
        // Both checks make the same test. With a writable node the second openLedDev is skipped by
        // mDevOpen; otherwise two RootThreads start and mRootThread keeps the second.
        if (dev.canWrite()) {
            openLedDev();
        } else {
            mRootThread = new RootThread(deviceHandler);
            mRootThread.start();
        }


        if (dev.canWrite()) openLedDev();
        else {
            mRootThread = new RootThread(deviceHandler);
            mRootThread.start();
        }
    }

    private void openLedDev() {
        // A false result leaves mDevOpen false, so the next call tries again.
        if (!mDevOpen) mDevOpen = mRootUtil.openDev();
    }

    private void closeLedDev() {

        if (mDevOpen) {
            mRootUtil.closeDev();
            mDevOpen = false;
        }
    }


}
