/*
 * Checks the widget update service, which redraws widgets in a loop on its own thread. The first
 * test starts and stops the service through the configure screen's preferences. It counts REDRAW
 * broadcasts and uses loops() to find the service's threads, showing that redraws go on while the
 * service runs and stop once it is destroyed. The second test reads the loop's logged "sleeptime"
 * to show how the stored sleep-time string is converted.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.services;

import static calroren.hsh97.host.Host.await;
import static calroren.hsh97.host.Host.clickPreference;
import static calroren.hsh97.host.Host.idle;
import static calroren.hsh97.host.Host.resolveService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import calroren.hsh97.host.Host;
import calroren.hsh97.samsung_style_assistive_light_wiget.AppWidget_Configure_Activity;
import calroren.hsh97.samsung_style_assistive_light_wiget.R;
import calroren.hsh97.samsung_style_assistive_light_wiget.app_widgets.Assistive_light_widget_1x1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Update_AppWidget_ServiceTest {

	static final String ACTION = "calroren.hsh97.lightwidget.service.update_appwidget";
	/**
	 * Broadcast action that redraws() counts as one loop pass.
	 */
	private static final String REDRAW = "calroren.hsh97.flash_widget.1x1.force.assigning.action";

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = Host.app();
		prefs = Host.prefs();
	}

	private int redraws() {
		int count = 0;
		// Iterates a copy, so broadcasts the loop thread sends meanwhile do not disturb the
		// iteration.
		for (Intent it : new ArrayList<>(shadowOf(app).getBroadcastIntents()))
			if (REDRAW.equals(it.getAction()))
				count++;
		return count;
	}

	/** The service's loop threads. */
	private static List<Thread> loops() {
		List<Thread> loops = new ArrayList<>();
		// Matches any thread that has a frame in a nested class of the service. The break adds
		// each thread at most once.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			for (StackTraceElement frame : thread.getStackTrace())
				if (frame.getClassName().startsWith(Update_AppWidget_Service.class.getName() + "$")) {
					loops.add(thread);
					break;
				}
		return loops;
	}

	@Test
	public void startAndStopPreferencesRunTheRedrawLoop() throws Exception {
		// "0.05" is read as seconds (as "30" gives 30000 below), so 50 ms, which keeps the loop
		// quick.
		prefs.edit().putString("updatewidget_thread_sleep_time", "0.05").commit();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int widget = shadowOf(widgets).createWidget(Assistive_light_widget_1x1.class, R.layout.widget_layout_1x1);
		prefs.edit().putString("widgetimagestyle", "s5style").commit();
		AppWidget_Configure_Activity screen = Robolectric.buildActivity(AppWidget_Configure_Activity.class).setup().get();

		clickPreference(screen, "start_update_service");
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ACTION, start.getAction());
		assertEquals(Update_AppWidget_Service.class.getName(), resolveService(start));
		ServiceController<Update_AppWidget_Service> service =
				Robolectric.buildService(Update_AppWidget_Service.class, start).create();
		// create() alone already sends one redraw, before any start command.
		assertEquals(1, redraws());
		idle();
		ImageView icon = (ImageView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.cuimageview_1x1);
		assertEquals(R.drawable.sgs5_accessibility_ic_light_nor, shadowOf(icon.getDrawable()).getCreatedFromResId());

		service.startCommand(0, 1);
		// At least three more redraws show that the loop is running, not just the one from
		// create().
		await(() -> redraws() >= 4);

		clickPreference(screen, "stop_update_service");
		Intent stop = shadowOf(app).getNextStoppedService();
		assertEquals(Update_AppWidget_Service.class.getName(), resolveService(stop));
		service.destroy();
		// The loop threads must end before the count is taken, or a pass in progress could add one
		// late.
		await(() -> loops().isEmpty());
		int last = redraws();
		// 200 ms is four 50 ms periods, so a loop still running would have raised the count.
		Thread.sleep(200);
		assertEquals(last, redraws());
	}

	@Test
	public void sleepTimeIsMillisecondsForTheDefaultElseSeconds() {
		// With no stored value the logged time is 100000; a stored "30" gives 30000, that is 30 s
		// × 1000.
		assertEquals("100000", sleepTimeRead(null));
		assertEquals("30000", sleepTimeRead("30"));
	}

	/** Starts the service, wakes its loop once, and returns the sleep time it logged. */
	private String sleepTimeRead(String stored) {
		prefs.edit().putString("updatewidget_thread_sleep_time", stored).commit();
		// Clearing the log leaves only this run's sleeptime entry to find.
		ShadowLog.clear();
		ServiceController<Update_AppWidget_Service> service =
				Robolectric.buildService(Update_AppWidget_Service.class, new Intent(ACTION)).create().startCommand(0, 1);
		await(() -> !loops().isEmpty());
		for (Thread loop : loops())
			loop.interrupt();
		await(() -> ShadowLog.getLogsForTag("updateservice").stream().anyMatch(log -> log.msg.contains("sleeptime")));
		service.destroy();
		// Interrupting again after destroy lets the loop threads exit, so the next call starts
		// with none.
		for (Thread loop : loops())
			loop.interrupt();
		await(() -> loops().isEmpty());
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("updateservice"))
			if (log.msg.contains("sleeptime"))
				return log.msg.substring(log.msg.indexOf("sleeptime") + "sleeptime".length());
		// Reached only if no log entry held "sleeptime".
		throw new AssertionError();
	}
}
