/*
 * Robolectric tests of the 1x1 and 2x1 home-screen widgets and of Flash_Service, which holds the
 * torch while the light is on. Widgets are placed through the shadow AppWidgetManager, tapped on
 * their clickable board, and read back by the drawable resource and the label they show. The
 * "imgstate" preference reads FLASH_OFF while the light is on and FLASH_ON after it goes off. A
 * tap only asks Android to start the service, so startedFlashService builds it from the recorded
 * intent. awaitTorch polls, because the service opens the camera on its own thread.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.app_widgets;

import static calroren.hsh97.host.Host.await;
import static calroren.hsh97.host.Host.broadcastSent;
import static calroren.hsh97.host.Host.clickPreference;
import static calroren.hsh97.host.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calroren.hsh97.host.Host;
import calroren.hsh97.samsung_style_assistive_light_wiget.AppWidget_Configure_Activity;
import calroren.hsh97.samsung_style_assistive_light_wiget.R;
import calroren.hsh97.samsung_style_assistive_light_wiget.services.Flash_Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * Id under which the ongoing notification is looked up while the light is on; it has to match
	 * the id the service posts with.
	 */
	private static final int ONGOING = 19971119;

	private Application app;
	private SharedPreferences prefs;
	private AppWidgetManager widgets;
	private NotificationManager notifications;
	/**
	 * Parameters of the device's camera, shared with the code under test, so tests read the flash
	 * mode it sets.
	 */
	private Camera.Parameters camera;

	@Before
	public void setUp() {
		app = Host.app();
		prefs = Host.prefs();
		widgets = AppWidgetManager.getInstance(app);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		camera = Host.deviceWithFlash(true);
	}

	private int place1x1() {
		// Places a 1x1 widget with its layout and returns the new widget id.
		return shadowOf(widgets).createWidget(Assistive_light_widget_1x1.class, R.layout.widget_layout_1x1);
	}

	private int icon(int widgetId, int imageViewId) {
		ImageView image = (ImageView) shadowOf(widgets).getViewFor(widgetId).findViewById(imageViewId);
		// Compares the resource id the drawable was created from, so assertions name R.drawable
		// ids rather than pixels.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private TextView label(int widgetId) {
		return (TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widget_label_textview);
	}

	/** The home screen builds the widget anew from the last layout pushed, as after a rotation. */
	private boolean tappableWhenRebuilt(int widgetId, int boardId) {
		// Rebuilding the widget from the last layout pushed checks that this layout still set the
		// board's click handler; a layout pushed without it would leave the rebuilt board without
		// a listener.
		shadowOf(widgets).reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
		return shadowOf(widgets).getViewFor(widgetId).findViewById(boardId).hasOnClickListeners();
	}

	private void tap(int widgetId, int boardId) {
		// The idle lets the broadcast the tap sends reach its receiver before anything is checked.
		shadowOf(widgets).getViewFor(widgetId).findViewById(boardId).performClick();
		idle();
	}

	/** Builds Flash_Service from the intent the app started it with, as Android would. */
	private ServiceController<Flash_Service> startedFlashService() {
		// Takes the next recorded start. The assertion checks the intent names Flash_Service
		// explicitly; startCommand then passes flags 0 and start id 1.
		Intent it = shadowOf(app).getNextStartedService();
		assertEquals(Flash_Service.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildService(Flash_Service.class, it).create().startCommand(0, 1);
	}

	private void assertStopped(Class<?> service) {
		// Takes the next recorded stop, in order, and checks that it was this service's.
		assertEquals(service.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	private Camera awaitTorch(Flash_Service service) {
		// Waits until the private mCamera field is set and the torch mode is applied; both are
		// needed because the camera opens before the mode is set.
		await(() -> ReflectionHelpers.getField(service, "mCamera") != null
				&& Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getFlashMode()));
		return ReflectionHelpers.getField(service, "mCamera");
	}

	@Test
	public void placed1x1ShowsTheStyleOffIconAndTheLabel() {
		// With s5style and a black label, the new widget shows the S5 normal icon and a visible
		// black label.
		prefs.edit().putString("widgetimagestyle", "s5style").putString("widget_label_text_color", "black").commit();
		int widget = place1x1();
		assertEquals(R.drawable.sgs5_accessibility_ic_light_nor, icon(widget, R.id.cuimageview_1x1));
		assertEquals(View.VISIBLE, label(widget).getVisibility());
		assertEquals(Color.BLACK, label(widget).getCurrentTextColor());

		// Settings are read when a widget is placed: the second widget gets the older icon style
		// and a hidden label.
		prefs.edit().putBoolean("canlabelshowing", false).putString("widgetimagestyle", "s4style").commit();
		int unlabelled = place1x1();
		assertEquals(R.drawable.accessibility_ic_light_nor, icon(unlabelled, R.id.cuimageview_1x1));
		assertEquals(View.GONE, label(unlabelled).getVisibility());
	}

	@Test
	public void tapsOn1x1StartAndStopTheTorch() {
		prefs.edit().putString("widget_label_text_color", "black").commit();
		int widget = place1x1();
		// The first tap sets imgstate to FLASH_OFF, shows the pressed icon, keeps the label colour
		// and asks for Flash_Service to start.
		tap(widget, R.id.clickable_board__1x1);
		assertEquals(Assistive_light_widget_1x1.FLASH_OFF, prefs.getInt("imgstate", -1));
		assertTrue(tappableWhenRebuilt(widget, R.id.clickable_board__1x1));
		assertEquals(R.drawable.accessibility_ic_light_press, icon(widget, R.id.cuimageview_1x1));
		assertEquals(Color.BLACK, label(widget).getCurrentTextColor());

		ServiceController<Flash_Service> service = startedFlashService();
		Camera torch = awaitTorch(service.get());
		// While the torch is on, the notification is ongoing, the wake lock is held and
		// isFlashServiceRunning is true.
		Notification ongoing = shadowOf(notifications).getNotification(ONGOING);
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(prefs.getBoolean("isFlashServiceRunning", false));

		// The second tap requests the stop. The controller destroys the service by hand; then the
		// camera is released, the notification is gone, the wake lock is freed and the flag is
		// cleared.
		tap(widget, R.id.clickable_board__1x1);
		assertEquals(Assistive_light_widget_1x1.FLASH_ON, prefs.getInt("imgstate", -1));
		assertEquals(R.drawable.accessibility_ic_light_nor, icon(widget, R.id.cuimageview_1x1));
		assertStopped(Flash_Service.class);
		service.destroy();
		await(() -> shadowOf(torch).isReleased());
		assertNull(shadowOf(notifications).getNotification(ONGOING));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(prefs.getBoolean("isFlashServiceRunning", true));
	}

	@Test
	public void withoutFlashTheServiceReportsAndStopsItself() {
		// Without the flash feature, creating the service is enough for it to toast, post its
		// no-flash notification, broadcast the 1x1 force stop and stop itself.
		Host.deviceWithFlash(false);
		Flash_Service service = Robolectric.buildService(Flash_Service.class).create().get();
		assertEquals("Error,your device did`t have flash", ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.noti_can_not_excute_app_widget_due_to_have_no_flash_title),
				shadowOf(shadowOf(notifications).getNotification(44445)).getContentTitle());
		assertTrue(broadcastSent("assistive.light.widget.force.stop.1x1"));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void tapOn2x1TogglesTheLight() {
		// The 2x1 widget uses the same imgstate values and the same Flash_Service as the 1x1; its
		// tap also sends the 2x1 update action.
		int widget = shadowOf(widgets).createWidget(Assistive_light_widget_2x1.class, R.layout.widget_layout_2x1);
		// The update broadcast that Android sends a newly placed widget.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, Assistive_light_widget_2x1.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widget }));
		idle();

		tap(widget, R.id.clickable_board__2x1);
		assertTrue(broadcastSent("calroren.hsh97.flash_widget.updatestate.2x1"));
		assertEquals(Assistive_light_widget_1x1.FLASH_OFF, prefs.getInt("imgstate", -1));
		assertEquals(R.drawable.accessibility_ic_light_press, icon(widget, R.id.cuimageview_2x1));
		awaitTorch(startedFlashService().get());

		assertTrue(tappableWhenRebuilt(widget, R.id.clickable_board__2x1));
		tap(widget, R.id.clickable_board__2x1);
		assertEquals(Assistive_light_widget_1x1.FLASH_ON, prefs.getInt("imgstate", -1));
		assertEquals(R.drawable.accessibility_ic_light_nor, icon(widget, R.id.cuimageview_2x1));
		assertStopped(Flash_Service.class);

		// After a force stop aimed at the 2x1, the rebuilt board must still take taps.
		app.sendBroadcast(new Intent("assistive.light.widget.force.stop.2x1"));
		idle();
		assertTrue(tappableWhenRebuilt(widget, R.id.clickable_board__2x1));
	}

	@Test
	public void notificationTapStopsTheLightAndResetsTheWidget() throws Exception {
		int widget = place1x1();
		tap(widget, R.id.clickable_board__1x1);
		ServiceController<Flash_Service> service = startedFlashService();
		awaitTorch(service.get());

		// Sending the notification's content intent acts as a tap on it: the 1x1 force stop is
		// broadcast, imgstate returns to FLASH_ON, the icon resets and the service stops.
		shadowOf(notifications).getNotification(ONGOING).contentIntent.send();
		idle();
		assertTrue(broadcastSent("assistive.light.widget.force.stop.1x1"));
		assertEquals(Assistive_light_widget_1x1.FLASH_ON, prefs.getInt("imgstate", -1));
		assertTrue(tappableWhenRebuilt(widget, R.id.clickable_board__1x1));
		assertEquals(R.drawable.accessibility_ic_light_nor, icon(widget, R.id.cuimageview_1x1));
		assertStopped(Flash_Service.class);
	}

	/**
	 * Opens a list preference's dialog and picks the entry at the given index, as a tap would.
	 */
	private void chooseInList(AppWidget_Configure_Activity screen, String key, int index) {
		clickPreference(screen, key);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog.getListView()).performItemClick(index);
		idle();
	}

	@Test
	public void settingsRedrawThe1x1() {
		int widget = place1x1();
		AppWidget_Configure_Activity screen = Robolectric.buildActivity(AppWidget_Configure_Activity.class).setup().get();
		clickPreference(screen, "canlabelshowing");
		assertEquals(View.GONE, label(widget).getVisibility());

		// Entry 1 of the style list stores s5style; the widget redraws with the S5 icon while the
		// label stays hidden.
		chooseInList(screen, "widgetimagestyle", 1);
		assertEquals("s5style", prefs.getString("widgetimagestyle", null));
		assertTrue(tappableWhenRebuilt(widget, R.id.clickable_board__1x1));
		assertEquals(R.drawable.sgs5_accessibility_ic_light_nor, icon(widget, R.id.cuimageview_1x1));
		assertEquals(View.GONE, label(widget).getVisibility());

		clickPreference(screen, "canlabelshowing");
		assertEquals(View.VISIBLE, label(widget).getVisibility());
		assertTrue(tappableWhenRebuilt(widget, R.id.clickable_board__1x1));
		assertEquals(R.drawable.sgs5_accessibility_ic_light_nor, icon(widget, R.id.cuimageview_1x1));
		// When the label shows again its colour is white; entry 1 of the colour list then makes it
		// transparent.
		assertEquals(Color.WHITE, label(widget).getCurrentTextColor());

		chooseInList(screen, "widget_label_text_color", 1);
		assertEquals(Color.TRANSPARENT, label(widget).getCurrentTextColor());

		// Force change: the positive button shows the pressed icon without starting the light, the
		// neutral one returns the normal icon and leaves imgstate reading -1.
		clickPreference(screen, "force_change_img");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(tappableWhenRebuilt(widget, R.id.clickable_board__1x1));
		assertEquals(R.drawable.sgs5_accessibility_ic_light_press, icon(widget, R.id.cuimageview_1x1));
		assertEquals(Color.TRANSPARENT, label(widget).getCurrentTextColor());
		clickPreference(screen, "force_change_img");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(R.drawable.sgs5_accessibility_ic_light_nor, icon(widget, R.id.cuimageview_1x1));
		assertEquals(-1, prefs.getInt("imgstate", -1));

		// With Flash_Service listed as running, the refresh entry sets isFlashServiceRunning and
		// shows the pressed icon.
		Host.markRunning(Flash_Service.class);
		clickPreference(screen, "refresh_widget_state");
		assertTrue(prefs.getBoolean("isFlashServiceRunning", false));
		assertEquals(R.drawable.sgs5_accessibility_ic_light_press, icon(widget, R.id.cuimageview_1x1));
	}

	@Test
	public void keepScreenOnSwitchesTheWakeLock() {
		// Starts the service directly, with no widget, just to hold the torch and the wake lock.
		ServiceController<Flash_Service> service = Robolectric.buildService(Flash_Service.class).create().startCommand(0, 1);
		awaitTorch(service.get());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		AppWidget_Configure_Activity screen = Robolectric.buildActivity(AppWidget_Configure_Activity.class).setup().get();

		// Turning keep-screen-on off frees the wake lock at once, and turning it back on takes it
		// again while the light stays on.
		clickPreference(screen, "canKeepScreenOn");
		assertFalse(prefs.getBoolean("canKeepScreenOn", true));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		clickPreference(screen, "canKeepScreenOn");
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		service.destroy();
	}

	@Test
	public void deletingOrDisablingAWidgetResetsImgstate() {
		// A 1x1 deleted broadcast and a 2x1 disabled broadcast each reset imgstate from FLASH_OFF
		// back to FLASH_ON.
		int widget = place1x1();
		prefs.edit().putInt("imgstate", Assistive_light_widget_1x1.FLASH_OFF).commit();
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, Assistive_light_widget_1x1.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
		idle();
		assertEquals(Assistive_light_widget_1x1.FLASH_ON, prefs.getInt("imgstate", -1));

		prefs.edit().putInt("imgstate", Assistive_light_widget_1x1.FLASH_OFF).commit();
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, Assistive_light_widget_2x1.class));
		idle();
		assertEquals(Assistive_light_widget_1x1.FLASH_ON, prefs.getInt("imgstate", -1));
	}

	@Test
	public void lowMemoryTurnsTheTorchOffAndStops() {
		// Stores FLASH_OFF as the widget state shown while the light is on, before the service is
		// started.
		prefs.edit().putInt("imgstate", Assistive_light_widget_1x1.FLASH_OFF).commit();
		ServiceController<Flash_Service> service = Robolectric.buildService(Flash_Service.class).create().startCommand(0, 1);
		Camera torch = awaitTorch(service.get());

		// Low memory releases the camera, drops the ongoing notification, posts the low-memory
		// notification, clears the running flag, broadcasts the 1x1 force stop and stops the
		// service.
		service.get().onLowMemory();
		await(() -> shadowOf(torch).isReleased());
		assertNull(shadowOf(notifications).getNotification(ONGOING));
		assertEquals(app.getString(R.string.noti_force_stop_due_to_low_memory_title),
				shadowOf(shadowOf(notifications).getNotification(4444)).getContentTitle());
		assertFalse(prefs.getBoolean("isFlashServiceRunning", true));
		assertTrue(broadcastSent("assistive.light.widget.force.stop.1x1"));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// A start command's thread that runs only now opens no camera.
		service.get().processOnClick();
		assertNull(ReflectionHelpers.getField(service.get(), "mCamera"));
	}
}
