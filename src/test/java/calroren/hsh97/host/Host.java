package calroren.hsh97.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** What the tests share: the app, its preference file, the main looper and the device's camera. */
public final class Host {

	private Host() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static SharedPreferences prefs() {
		return app().getSharedPreferences(app().getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean broadcastSent(String action) {
		for (Intent it : shadowOf(app()).getBroadcastIntents())
			if (action.equals(it.getAction()))
				return true;
		return false;
	}

	/** Resolves a service intent through the manifest, as Android would; returns the class name. */
	public static String resolveService(Intent it) {
		return app().getPackageManager().resolveService(it, 0).serviceInfo.name;
	}

	/** Lists the service as the one the device runs. */
	public static void markRunning(Class<?> service) {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app(), service);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
	}

	/** Clicks a preference through the screen's list, as a tap would. */
	public static void clickPreference(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		Preference pref = screen.findPreference(key);
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) == pref) {
				shadowOf(list).performItemClick(i);
				idle();
				return;
			}
		throw new AssertionError("not shown: " + key);
	}

	/** A device with a camera flash that offers the torch; returns the camera's shared parameters. */
	public static Camera.Parameters deviceWithFlash(boolean hasFlash) {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
		Camera camera = Camera.open();
		Camera.Parameters params = camera.getParameters();
		shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
		params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.release();
		return params;
	}

	/** Waits for the app's own threads, up to five seconds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
