/*
 * Robolectric tests that drive the widget's settings screen from its launch intent and check what
 * it shows, stores and broadcasts. Each test builds the screen with launch(), which sends the
 * configure action carrying a widget id and runs the activity up to resumed. The tests then read
 * the shared preference file from Host to see what the screen wrote. Taps go through the real
 * preference list, the drawer and its dialogs, and idle() runs the main looper so that queued work
 * finishes before any assertion.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static calroren.hsh97.host.Host.broadcastSent;
import static calroren.hsh97.host.Host.clickPreference;
import static calroren.hsh97.host.Host.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import calroren.hsh97.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppWidget_Configure_ActivityTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = Host.app();
		prefs = Host.prefs();
	}

	/**
	 * The id goes in as EXTRA_APPWIDGET_ID so the result the screen returns can be checked against
	 * it; setup() takes the activity through create, start and resume.
	 */
	private static ActivityController<AppWidget_Configure_Activity> launch(int appWidgetId) {
		Intent it = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(Host.app(), AppWidget_Configure_Activity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		return Robolectric.buildActivity(AppWidget_Configure_Activity.class, it).setup();
	}

	/**
	 * Finds the Close button by position rather than by id: it is the last child of the drawer
	 * layout's first child, so a layout change that moves it breaks this helper.
	 */
	private static Button closeButton(Activity screen) {
		ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.main_configure_screen)).getChildAt(0);
		return (Button) content.getChildAt(content.getChildCount() - 1);
	}

	/** Runs the frames in which the drawer slides, as the screen's renderer would. */
	private static void settle(DrawerLayout drawer) {
		// Sixty frames of 16 ms give about 960 ms of looper time. computeScroll after each frame
		// lets the drawer advance its slide, because isDrawerOpen only turns true once the slide
		// has finished.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void launchShowsPreferencesFlashVersionAndAdHolder() {
		// The flash feature is set before launch because the screen reads it while it is created;
		// true gives the "Yes" summary checked below.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		AppWidget_Configure_Activity screen = launch(7).get();

		assertEquals(app.getString(R.string.notice_pref_summary), screen.findPreference("notice_pref").getSummary());
		assertEquals("Yes", screen.findPreference("display_check_has_flash").getSummary());
		// The version entry is taken as the second preference, index 1, of the app info category.
		Preference version = screen.app_info_category.getPreference(1);
		assertEquals(app.getString(R.string.app_info__app_version_pref_title), version.getTitle());
		assertEquals("1.3", version.getSummary());
		// The text size entry is taken off the screen; the others show.
		assertEquals(null, screen.findPreference("widget_label_text_size"));
		assertTrue(screen.findPreference("widgetimagestyle") != null);
		LinearLayout adHolder = (LinearLayout) screen.findViewById(R.id.editional_layout1);
		assertTrue(adHolder.getChildAt(0) instanceof AdView);
		// The default here is true, so if the launch never cleared isFirstLoad the assertion would
		// fail.
		assertFalse(prefs.getBoolean("isFirstLoad", true));

		// Laid out at a phone's size, the list has room and the Close button lies inside the window.
		idle();
		// The idle above lets layout run; without it the list and the button would still measure
		// zero.
		assertTrue(screen.getListView().getHeight() > 0);
		int[] at = new int[2];
		Button close = closeButton(screen);
		close.getLocationInWindow(at);
		assertTrue(close.getHeight() > 0);
		// The button's top in the window plus its height must not pass the bottom of the decor
		// view, so the whole button stays on screen.
		assertTrue(at[1] + close.getHeight() <= screen.getWindow().getDecorView().getHeight());
	}

	@Test
	public void noticeGetsItsAdditionOnlyOnAnUpgradeAndFlashReadsNo() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		// Stored version 12 with isFirstLoad false makes this launch an upgrade: the screen
		// appends the addition text to the notice and stores 13. The second launch then finds 13
		// already stored, so its notice stays plain.
		prefs.edit().putInt("appversioncode", 12).putBoolean("isFirstLoad", false).commit();
		String notice = app.getString(R.string.notice_pref_summary);

		AppWidget_Configure_Activity upgraded = launch(7).get();
		assertEquals(notice + app.getString(R.string.notice_pref_summary_addition),
				upgraded.findPreference("notice_pref").getSummary().toString());
		assertEquals("No", upgraded.findPreference("display_check_has_flash").getSummary());
		assertEquals(13, prefs.getInt("appversioncode", 0));

		assertEquals(notice, launch(7).get().findPreference("notice_pref").getSummary());
	}

	@Test
	public void labelCheckboxDrivesTheColourListAndBroadcasts() {
		AppWidget_Configure_Activity screen = launch(7).get();
		Preference colour = screen.findPreference("widget_label_text_color");
		assertTrue(colour.isEnabled());

		// The first tap turns canlabelshowing off from its default on. That disables the colour
		// entry and broadcasts the label hide/show action; the second tap enables the colour entry
		// again.
		clickPreference(screen, "canlabelshowing");
		assertFalse(prefs.getBoolean("canlabelshowing", true));
		assertFalse(colour.isEnabled());
		assertTrue(broadcastSent("assistive.light.widget.hideorshow.label.1x1"));

		clickPreference(screen, "canlabelshowing");
		assertTrue(colour.isEnabled());
	}

	@Test
	public void doNotShowAgainStoresItsState() {
		AppWidget_Configure_Activity screen = launch(7).get();
		CheckBox box = (CheckBox) screen.findViewById(R.id.donotshowagain);
		// Each click writes donotshowagain2. Both defaults are the opposite of the expected value,
		// so a missing write fails the test.
		box.performClick();
		assertTrue(prefs.getBoolean("donotshowagain2", false));
		box.performClick();
		assertFalse(prefs.getBoolean("donotshowagain2", true));
	}

	@Test
	public void menuKeyHomeToggleAndBackDriveTheDrawer() {
		AppWidget_Configure_Activity screen = launch(7).get();
		DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.main_configure_screen);
		ListView nav = (ListView) screen.findViewById(R.id.mainscreen_nav_list);

		// The menu key toggles the drawer. Settling after each press lets the slide finish before
		// isDrawerOpen is checked.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(nav));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(nav));

		// The home toggle in the action bar opens it too.
		assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(nav));
		// While the drawer is open, back only closes it and the screen keeps running; only the
		// next back finishes the activity.
		screen.onBackPressed();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(nav));
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void drawerItemsDoTheirJobs() {
		AppWidget_Configure_Activity screen = launch(7).get();
		ListView nav = (ListView) screen.findViewById(R.id.mainscreen_nav_list);

		// Drawer positions: 0 opens the force image change dialog, 1 sends the refresh broadcast
		// and a toast, 2 and 3 show message dialogs, and 4 starts SimpleLightActivity.
		shadowOf(nav).performItemClick(0);
		AlertDialog force = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		force.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(broadcastSent("assistive.light.widget.force.image_change.on.1x1"));
		// The positive button sends only the "on" action; the neutral button on a second dialog
		// sends the "off" one.
		assertFalse(broadcastSent("assistive.light.widget.force.image_change.off.1x1"));
		shadowOf(nav).performItemClick(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(broadcastSent("assistive.light.widget.force.image_change.off.1x1"));

		shadowOf(nav).performItemClick(1);
		assertTrue(broadcastSent("calroren.hsh97.flash_widget.updatewidgetstate.1x1"));
		assertEquals(app.getString(R.string.notify_sendrefreshcommand), ShadowToast.getTextOfLatestToast());

		shadowOf(nav).performItemClick(2);
		assertEquals("calroren.hsh97", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

		shadowOf(nav).performItemClick(3);
		assertEquals(app.getString(R.string.app_notice),
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

		shadowOf(nav).performItemClick(4);
		assertEquals(SimpleLightActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void closeButtonReturnsTheWidgetId() {
		// The id 42 differs from the 7 used elsewhere. Android keeps a widget only when its
		// configure activity returns RESULT_OK with the same id in the result intent.
		AppWidget_Configure_Activity screen = launch(42).get();
		closeButton(screen).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(42, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}
}
