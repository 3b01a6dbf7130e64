/*
 * Keeps the widget refreshed by sending its force-assigning broadcast on a timer. onCreate sends
 * one at once. Each onStartCommand sets canthreadrepeat and starts a new loop thread that sleeps
 * for the interval stored in "updatewidget_thread_sleep_time" and then broadcasts, until onDestroy
 * or onLowMemory clears the flag. START_REDELIVER_INTENT asks the system to restart the service
 * with its last intent if it is killed.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import calroren.hsh97.lightwidget.utils.Utils1;

public class Update_AppWidget_Service extends Service implements Runnable {

	public Update_AppWidget_Service() {
	}

	public SharedPreferences spref1;
	/**
	 * Declared volatile, so the loop threads see the false written by onDestroy or onLowMemory on
	 * their next check.
	 */
	public volatile boolean canthreadrepeat = false;
	public Handler handler1;
	public Utils1.threadmethod thread2;
	public Thread thread1;

	private boolean isThreadRun = false;

	@Override
	public void run() {


			Log.e("updateservice", "intent sended");
			sendBroadcast(new Intent(
					"calroren.hsh97.flash_widget.1x1.force.assigning.action"));



	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		Toast.makeText(this.getApplicationContext(), "update service start",
				Toast.LENGTH_LONG).show();

		doupdatestate(this);
		spref1 = this.getSharedPreferences(this.getBaseContext()
				.getApplicationContext().getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
		handler1 = new Handler();


		thread2 = new Utils1.threadmethod(this, this);
		thread1 = new Thread(this);

	}

	public void runtoast(Context context, String content, int length) {
		Toast.makeText(context, content, length).show();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent.getBooleanExtra("ismanauallystart", false))
			Log.i(this.getApplicationContext().getPackageName()
					+ ":updateservice", "start manually");
		if (thread2 == null)
			thread2 = new Utils1.threadmethod(this, this);
		if (thread1 == null)
			thread1 = new Thread(this);
		if (handler1 == null)
			handler1 = new Handler();

		// Nothing stops an earlier loop here, so two start commands give two threads, each
		// broadcasting once per interval.
		canthreadrepeat = true;
		dosubthread();
		return START_REDELIVER_INTENT;

	}

	public static void stopServiceBySelf() {

	}

	public void doupdatestate(Context context) {
		context.getApplicationContext().sendBroadcast(
				new Intent("calroren.hsh97.flash_widget.1x1.force.assigning.action"));

	}


	@Override
	public void onDestroy() {
		// Clearing the flag ends the dosubthread loops after their current sleep; those threads
		// are not interrupted here.
		canthreadrepeat = false;
		if (thread1 != null)
			thread1 = null;
		if (thread2 != null
		) {
			thread2.interrupt();

			thread2 = null;
		}

		if (handler1 != null) {
			handler1.removeMessages(0);
			handler1 = null;
		}

		super.onDestroy();
	}


	@Override
	public void onLowMemory() {
		canthreadrepeat = false;
		if (thread1 != null)
			thread1 = null;

		if (handler1 != null) {
			handler1.removeMessages(0);
			handler1 = null;
		}
		super.onLowMemory();
	}

	public Update_AppWidget_Service getService() {
		return this;
	}


	/**
	 * Runs the same loop as dosubthread, but broadcasts through its stored context and sets
	 * isThreadRun.
	 */
	public class threadmethod2 extends Thread {
		public Context mContext;

		public threadmethod2(Context context) {
			mContext = context;
		}

		@Override
		public void run() {

			while (canthreadrepeat) {

				// Uses the same interval rule as dosubthread.
				long sleeptime = Long.parseLong(spref1.getString(
						"updatewidget_thread_sleep_time",
						Long.toString(100000)).equals("100000") ? spref1.getString(
						"updatewidget_thread_sleep_time",
						Long.toString(100000)) : Long
						.toString((long) (Double.parseDouble(
								spref1.getString(
										"updatewidget_thread_sleep_time",
										Long.toString(100000))) * 1000.0)));



				if (!isThreadRun)
					isThreadRun = true;

				try {
					Thread.sleep(sleeptime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

					mContext.sendBroadcast(new Intent(
							"calroren.hsh97.flash_widget.1x1.force.assigning.action"));

			}
		}
	}


	public void dosubthread() {

		Runnable runnable1 = new Runnable() {

			@Override
			public void run() {

				while (canthreadrepeat) {

					// The preference is a string. Exactly "100000" is taken as milliseconds, that
					// is 100 s, and any other value as seconds times 1000, cut to a whole number:
					// "2.5" gives 2500 ms and "100" gives 100000 ms. A non-numeric value throws
					// and ends the thread, and the value is reread on each pass.
					long sleeptime = Long
							.parseLong(spref1.getString(
									"updatewidget_thread_sleep_time",
									Long.toString(100000)).equals("100000") ? spref1
									.getString(
											"updatewidget_thread_sleep_time",
											Long.toString(100000))
									: Long.toString((long) (Double
									.parseDouble(spref1.getString(
											"updatewidget_thread_sleep_time",
											Long.toString(100000))) * 1000.0)));
					try {
						// An interrupt is only printed, so the broadcast follows at once.
						Thread.sleep(sleeptime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// The flag is checked only before the sleep, so a loop sends one more
					// broadcast after the flag is cleared.
					sendupdatecommand(sleeptime);
				}
			}
		};

		Thread subthread1 = new Thread(runnable1);
		subthread1.start();

	}

	public void sendupdatecommand(long sleeptime)

	{

		// getService returns this service, so this is its own sendBroadcast.
		getService().sendBroadcast(new Intent(
				"calroren.hsh97.flash_widget.1x1.force.assigning.action"));

		Log.e("updateservice",
				"intent sended :  sleeptime" + Long.toString(sleeptime));

	}

}
