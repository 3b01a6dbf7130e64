/*
 * Runs the flashlight through the legacy Camera API. onStartCommand turns on torch mode on a new
 * thread and posts an ongoing notification whose tap reaches Receiver_A, which stops the service.
 * onDestroy releases the camera on another thread, cancels that notification, drops the wake lock,
 * stores "isFlashServiceRunning" as false and sends the widget's stop broadcast when "imgstate" is
 * not FLASH_ON. onLowMemory does the same apart from the wake lock, then posts an error notice and
 * stops the service. onCreate holds a dim-screen wake lock unless "canKeepScreenOn" is false, and
 * stops itself on devices without a camera flash.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import calroren.hsh97.samsung_style_assistive_light_wiget.R;
import calroren.hsh97.samsung_style_assistive_light_wiget.app_widgets.Assistive_light_widget_1x1;

import java.lang.reflect.Method;
import java.util.List;

public class Flash_Service extends Service {
    public Flash_Service() {
    }

    /**
     * Key for the running flag in the shared preferences. onCreate reads it through this constant,
     * while the writes in onCreate, onDestroy and onLowMemory spell the same string out.
     */
    private static final String Key_isFlashServiceRunning = "isFlashServiceRunning";
    public SharedPreferences spref1;
    /**
     * Holds the last "imgstate" read by onDestroy or onLowMemory, which use it to decide whether
     * to send the widget's stop broadcast.
     */
    public int imgstate_with_spref;
    public boolean isFlashServiceRunning = false;

    private boolean isFailedFirstTry = false;
    private PowerManager pm;
    /**
     * Created once on the first keepScreenOn and reused. A platform wake lock is reference counted
     * by default, so each acquire needs its own release before the screen may turn off.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Only touched inside the synchronized processOnClick and processOffClick, so opening, torch
     * setup and release run one at a time on this service's lock.
     */
    private Camera mCamera;
    // Set by processOffClick, so an on thread that runs after it opens no camera.
    private boolean isReleased = false;


    private IntentFilter keepScreenOnFilter = new IntentFilter();
    /**
     * Lets other components switch keep-screen-on through a broadcast with action
     * keepScreenOnAction.
     */
    private KeepScreenOnReceiver keepScreenOnReceiver = new KeepScreenOnReceiver();
    public HardwareFlashlight hardwareFlashlight = null;
    private String keepScreenOnAction = "flashservice.enable_keepscreenon";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // spref1 is public, so it is opened here only if nothing has set it yet; every reader in
        // the class uses the package-named "_preferences" file.
        if (spref1 == null)
            spref1 = getBaseContext().getApplicationContext().getSharedPreferences(
                    getApplicationContext().getPackageName() + "_preferences",
                    Context.MODE_PRIVATE);
        // With no stored value the flag reads as true.
        isFlashServiceRunning = spref1.getBoolean(Key_isFlashServiceRunning, true);
        SharedPreferences.Editor sprefedit = spref1.edit();
        keepScreenOnFilter.addAction(this.keepScreenOnAction);
        // Registered for the life of the service; onDestroy unregisters it.
        registerReceiver(this.keepScreenOnReceiver, keepScreenOnFilter);
        // The setting defaults to true, so the screen is kept on unless that setting was turned
        // off.
        if(spref1.getBoolean("canKeepScreenOn", true))
            EnableOrDisableKeepScreenOn(true);
        // "isFirstLoad" reads true only until the first creation writes false, so later creations
        // skip the second commit.
        boolean isFirstLoading = spref1.getBoolean("isFirstLoad", true);
        sprefedit.putBoolean("isFlashServiceRunning",true);
        sprefedit.commit();
        if(isFirstLoading)
        {
            sprefedit.putBoolean("isFirstLoad",false);
            sprefedit.commit();
        }

        // Without a camera flash, any earlier no-flash notice with id 44445 is cancelled before a
        // new one is posted. The widget is told to stop and stopSelf is requested; onCreate still
        // goes on to super.onCreate.
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            disappearNotif_everywhere(this, 44445);
            Toast.makeText(this, "Error,your device did`t have flash", Toast.LENGTH_SHORT).show();
            sendBroadcast(new Intent().setAction("assistive.light.widget.force.stop.1x1"));
            this.showNotifywhenhasnoflash(this);
            stopSelf();
        }
        super.onCreate();

    }

    @Override
    public void onDestroy() {

        // The release runs on its own thread, so the camera can still be open when onDestroy
        // returns. isReleased makes any on thread that has not yet run do nothing.
        processOffClickWithThread();
        this.disappearNotify(this);
        // Releases the wake lock acquired in onCreate or through the keep-screen-on broadcast.
        EnableOrDisableKeepScreenOn(false);
        spref1 = getSharedPreferences(
                getPackageName() + "_preferences", MODE_PRIVATE);
        SharedPreferences.Editor sprefedit = spref1.edit();
        sprefedit.putBoolean("isFlashServiceRunning", false);
        sprefedit.commit();
        // The default is 3 here but FLASH_ON in onLowMemory. With no stored value, onDestroy sends the
        // stop broadcast and onLowMemory does not.
        imgstate_with_spref = spref1.getInt("imgstate", 3);
         if (imgstate_with_spref!=Assistive_light_widget_1x1.FLASH_ON)
            sendBroadcast(new Intent().setAction("assistive.light.widget.force.stop.1x1"));
        try {
            // unregisterReceiver throws when the receiver is not registered; that case is printed
            // and super.onDestroy still runs.
            unregisterReceiver(keepScreenOnReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Asks for a dimmed screen kept on, and ON_AFTER_RELEASE lets the screen stay on briefly after
     * release. Each call acquires once more, so an enable broadcast after onCreate raises the hold
     * count to two.
     */
    public void keepScreenOn() {
        if(pm==null)
            pm = (PowerManager) getSystemService(POWER_SERVICE);
        if(mWakeLock==null)
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    "");

        mWakeLock.acquire();
    }

    // KEEP SCREEN ON을 해제한다.
    public void disableScreenOn() throws Exception {
        // KEEP SCREEN ON을 해제한다.
        if (mWakeLock != null)
            mWakeLock.release();
    }

    /**
     * Exceptions, such as releasing a lock that is not held, are printed rather than thrown, so
     * the callers in onCreate, onDestroy and the receiver carry on.
     */
    public void EnableOrDisableKeepScreenOn(boolean value)
    {
        try {
            if(value)
            {
                keepScreenOn();
            }
            else
            {
                disableScreenOn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void runtoast(Context context, String content, int length) {
        Toast.makeText(context, content, length).show();
    }

    /**
     * Every start command starts another on thread and posts the ongoing notification again under
     * the same id, replacing the earlier one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        processOnClickWithThread();
        this.showNotify(this);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * processOffClick and processOnClick hold the same lock, so their threads never overlap.
     */
    public synchronized void processOffClickWithThread() {

        // The synchronized keyword here covers only starting the thread; the lock on
        // processOffClick is what orders the camera release against processOnClick.
        new Thread(new Runnable() {
            @Override
            public void run() {
                processOffClick();
            }
        }).start();
    }

    public synchronized void processOnClickWithThread() {


        new Thread(new Runnable() {
            @Override
            public void run() {
                processOnClick();
            }
        }).start();


    }

    public synchronized void processOffClick() {
        // Setting the flag first covers both orders: if the on thread runs later it returns at
        // once, and if it ran earlier the camera it opened is released below. Nothing resets
        // isReleased, so this instance never opens the camera again.
        isReleased = true;

        // Stop the preview, clear the callback, release, then null the field. isReleased keeps a
        // later processOnClick from opening the camera again.
        if (mCamera != null) {

            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    public synchronized void processOnClick() {
        if (isReleased)
            return;
        if (mCamera == null)
            try {
                // Camera.open opens the first back-facing camera and throws if it is in use or
                // cannot be reached. The exception is printed and mCamera stays null, so nothing
                // more happens.
                mCamera = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            List<String> flashModes = params.getSupportedFlashModes();
            // A null list means the camera reports no flash modes; the camera is then left open
            // without a preview.
            if (flashModes != null) {
                // The mode is set to OFF and the preview started before the switch to torch in a
                // second setParameters call.
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
                mCamera.startPreview();
                // params is the local object just set to OFF, so flashMode is OFF here and the
                // torch branch runs whenever TORCH is among the supported modes.
                String flashMode = params.getFlashMode();
                if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                    // Without TORCH support the preview runs with the flash off.
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(params);
                    }
                }

            }

        }


    }


    /**
     * Registered in onCreate; it calls the outer service's EnableOrDisableKeepScreenOn.
     */
    public class KeepScreenOnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent it) {

            if (it.getAction().equals(keepScreenOnAction)) {
                // A broadcast without the "enable" extra counts as true and acquires the wake lock
                // again.
                boolean isCanEnable = it.getBooleanExtra("enable", true);
                EnableOrDisableKeepScreenOn(isCanEnable);
            }

        }

    }


    /**
     * Uses the fixed id 19971119 that disappearNotify cancels. FLAG_ONGOING_EVENT keeps the
     * notification in the shade until then, and a tap sends the broadcast Receiver_A handles by
     * stopping this service.
     */
    private void showNotify(Context context) {

        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        final Notification notification = new Notification(R.drawable.stat_notify_assistivelight,
                this.getString(R.string.noti_flash_enable_in_ongoing_notification_title),
                0);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
                new Intent().setAction("notification.click_event.in.flash_service"), 0);
        notification.setLatestEventInfo(context,
                this.getString(R.string.noti_flash_enable_in_ongoing_notification_title),
                this.getString(R.string.noti_flash_enable_in_ongoing_notification_summary),
                contentIntent);
        nm.notify(19971119, notification);
    }

    /**
     * The error notice uses id 4444 and cancels itself when tapped; its PendingIntent broadcasts
     * an Intent with no action.
     */
    private void showNotifywhenonlowmemory(Context context) {

        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        final Notification notification = new Notification(android.R.drawable.stat_notify_error,
                this.getString(R.string.noti_force_stop_due_to_low_memory_title),
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(), 0);
        notification.setLatestEventInfo(context,
                this.getString(R.string.noti_force_stop_due_to_low_memory_title),
                this.getString(R.string.noti_force_stop_due_to_low_memory_summary),
                contentIntent);
        nm.notify(4444, notification);
    }

    /**
     * Posted under id 44445, the id onCreate cancels first, so repeated failures leave a single
     * notice.
     */
    private void showNotifywhenhasnoflash(Context context) {

        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        final Notification notification = new Notification(android.R.drawable.stat_notify_error,
                this.getString(R.string.noti_force_stop_due_to_low_memory_title),
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(), 0);
        notification.setLatestEventInfo(context,
                this.getString(R.string.noti_can_not_excute_app_widget_due_to_have_no_flash_title),
                this.getString(R.string.noti_can_not_excute_app_widget_due_to_have_no_flash_summary),
                contentIntent);
        nm.notify(44445, notification);
    }

    private void disappearNotify(Context context) {

        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(19971119);
    }

    private void disappearNotif_everywhere(Context context, int id) {

        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
        // Mirrors onDestroy's camera release, notification cancel and stored flag. stopSelf then
        // leads to onDestroy, whose second release finds mCamera null or an on thread already
        // stopped by isReleased.
        this.processOffClickWithThread();
        this.disappearNotify(this);
        this.showNotifywhenonlowmemory(this);
        spref1 = getSharedPreferences(
                getPackageName() + "_preferences", MODE_PRIVATE);
        SharedPreferences.Editor sprefedit = spref1.edit();
        sprefedit.putBoolean("isFlashServiceRunning", false);
        sprefedit.commit();
        imgstate_with_spref = spref1.getInt("imgstate", Assistive_light_widget_1x1.FLASH_ON);
        if (imgstate_with_spref!=Assistive_light_widget_1x1.FLASH_ON){

            sendBroadcast(new Intent().setAction("assistive.light.widget.force.stop.1x1"));
        }
        this.stopSelf();

    }

    /**
     * Reaches the LED through reflection on the hidden android.os.ServiceManager "hardware" binder
     * and its IHardwareService proxy. The constructor turns any lookup failure into one Exception
     * with a fixed message, so a built object holds both Method handles.
     */
    public class HardwareFlashlight {
        public Context mContext;
        private Object svc = null;
        private Method getFlashlightEnabled = null;
        private Method setFlashlightEnabled = null;

        // 생성자 리플렉션 초기화 및 예외처리
        public HardwareFlashlight(Context context) throws Exception {
            mContext = context;
            try {
                // 리플렉션 초기화
                Class<?> sm = Class.forName("android.os.ServiceManager");
                Object hwBinder = sm.getMethod("getService", String.class).invoke(null, "hardware");
                Class<?> hwsstub = Class.forName("android.os.IHardwareService$Stub");
                Method asInterface = hwsstub.getMethod("asInterface", IBinder.class);
                this.svc = asInterface.invoke(null, (IBinder) hwBinder);
                Class proxy = this.svc.getClass();
                getFlashlightEnabled = proxy.getMethod("getFlashlightEnabled");
                setFlashlightEnabled = proxy.getMethod("setFlashlightEnabled", boolean.class);

            } catch (Exception e) {
                throw new Exception("LED could not be initialized");
            }
        }

        private Context getContext() {
            return mContext;
        }

        // LED 상태 읽기
        public boolean isEnabled() {
            boolean tf = false;
            try {
                // The reflected getter returns a boxed Boolean, which equals(true) turns into a
                // primitive; any failure of the call reads as false.
                tf = getFlashlightEnabled.invoke(svc).equals(true);
            } catch (Exception e) {
                tf = false;
            }
            return tf;
        }

        // LED 상태 변경하기
        public void enable(boolean aTF) {
            try {
                // A failed call shows a toast through the context given to the constructor instead
                // of throwing.
                setFlashlightEnabled.invoke(svc, aTF);
            } catch (Exception e) {
                Toast.makeText(getContext(), "error", Toast.LENGTH_LONG).show();
            }
        }
    }


}
