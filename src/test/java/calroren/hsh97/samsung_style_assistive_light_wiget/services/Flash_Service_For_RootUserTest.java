/*
 * Drives the root flash service through the configure screen's "rootservice" preference and
 * watches a plain file as its LED node. Each test first writes "0" to the file, then clicks the
 * preference and runs the service by hand from the recorded start intent. The first test checks
 * that the level becomes "2", that the process holds the file open and that "light" is true. After
 * a stop it checks that all three are undone and the high-mode thread ends. The second test
 * deletes the file and expects the light preference to go false while the service does not stop
 * itself.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.services;

import static calroren.hsh97.host.Host.await;
import static calroren.hsh97.host.Host.clickPreference;
import static calroren.hsh97.host.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import calroren.hsh97.host.Host;
import calroren.hsh97.samsung_style_assistive_light_wiget.AppWidget_Configure_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** The LED node is the plain file that LED_NODE names (the build sets it). */
@RunWith(RobolectricTestRunner.class)
public class Flash_Service_For_RootUserTest {

	/**
	 * Paths.get throws if LED_NODE is unset, so the class fails to load without it.
	 */
	private static final Path NODE = Paths.get(System.getenv("LED_NODE"));

	private Application app;
	private SharedPreferences prefs;
	private AppWidget_Configure_Activity screen;

	@Before
	public void setUp() throws IOException {
		app = Host.app();
		prefs = Host.prefs();
		// Files.write creates the file if it is absent, which restores it after the test that
		// deletes it.
		Files.write(NODE, "0".getBytes(StandardCharsets.US_ASCII));
		// setup() takes the activity through create, start and resume, so its preferences can be
		// clicked.
		screen = Robolectric.buildActivity(AppWidget_Configure_Activity.class).setup().get();
	}

	private static String level() {
		try {
			// IO failures become AssertionError, so the await lambdas need no checked exceptions.
			return new String(Files.readAllBytes(NODE), StandardCharsets.US_ASCII);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean nodeOpen() {
		// Each entry in /proc/self/fd is a link to a file this process has open, so a link that
		// resolves to NODE means the node is still held.
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(NODE.toAbsolutePath());
				} catch (IOException e) {
					// A descriptor that closes between listing and reading is counted as not
					// matching.
					return false;
				}
			});
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean highModeLoopRuns() {
		// The loop thread is found only by its class name, since the test has no reference to it.
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getName().equals(Flash_Service_For_RootUser.class.getName() + "$HighModeThread"));
	}

	private ServiceController<Flash_Service_For_RootUser> startByPreference() {
		clickPreference(screen, "rootservice");
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(Flash_Service_For_RootUser.class.getName(), start.getComponent().getClassName());
		// Robolectric records a started service but does not run it, so the test creates the
		// service and delivers the start itself, with flags 0 and startId 1.
		return Robolectric.buildService(Flash_Service_For_RootUser.class, start).create().startCommand(0, 1);
	}

	@Test
	public void preferenceStartsThenStopsTheLed() throws Exception {
		ServiceController<Flash_Service_For_RootUser> service = startByPreference();
		assertEquals("root service started", ShadowToast.getTextOfLatestToast());
		// Joining mRootThread makes sure the root work has finished before its effects are
		// checked.
		service.get().mRootThread.join();
		idle();
		// The level reaches "2" on another thread, so it is polled.
		await(() -> "2".equals(level()));
		assertTrue(prefs.getBoolean("light", false));
		assertTrue(nodeOpen());
		// A second start with startId 2 is sent to the service that is already running.
		service.startCommand(0, 2);

		// With the service marked as running, the next click is expected to stop it.
		Host.markRunning(Flash_Service_For_RootUser.class);
		clickPreference(screen, "rootservice");
		assertEquals(Flash_Service_For_RootUser.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The stop is only recorded, so destroy() runs the teardown that the assertions below
		// check.
		service.destroy();
		assertFalse(prefs.getBoolean("light", true));
		assertFalse(nodeOpen());
		assertEquals("0", level());
		await(() -> !highModeLoopRuns());
	}

	@Test
	public void whenRootCannotOpenTheNodeTheLightGoesOffAndTheServiceStays() throws Exception {
		// With the node gone, opening it fails; setUp writes it again for the next test.
		Files.delete(NODE);
		ServiceController<Flash_Service_For_RootUser> service = startByPreference();
		service.get().mRootThread.join();
		await(() -> {
			// idle() runs inside each poll, so work posted to the main looper gets to run before
			// the preference is checked.
			idle();
			return !prefs.getBoolean("light", true);
		});
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		await(() -> !highModeLoopRuns());
		service.destroy();
	}
}
