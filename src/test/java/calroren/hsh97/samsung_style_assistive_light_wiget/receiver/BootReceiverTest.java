/*
 * Checks how the app handles a boot-completed broadcast with one 1x1 widget placed and the s5style
 * icon style stored. After each broadcast the test calls idle() and reads back the stored state,
 * the widget's icon and any started service. The first broadcast must leave imgstate at 1, draw
 * the light icon and start no service. The second must start the update service, after its boot
 * preference is set to true.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.receiver;

import static calroren.hsh97.host.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import calroren.hsh97.host.Host;
import calroren.hsh97.samsung_style_assistive_light_wiget.R;
import calroren.hsh97.samsung_style_assistive_light_wiget.app_widgets.Assistive_light_widget_1x1;
import calroren.hsh97.samsung_style_assistive_light_wiget.services.Update_AppWidget_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootResetsAndRedrawsTheWidgetAndStartsTheUpdateServiceOnlyWhenSet() {
		Application app = Host.app();
		SharedPreferences prefs = Host.prefs();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// The shadow manager creates the widget, so the receiver has a widget id to redraw.
		int widget = shadowOf(widgets).createWidget(Assistive_light_widget_1x1.class, R.layout.widget_layout_1x1);
		// commit() writes at once, so the receiver sees these values when the broadcast runs.
		prefs.edit().putInt("imgstate", Assistive_light_widget_1x1.FLASH_OFF).putString("widgetimagestyle", "s5style").commit();

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// The -1 default would show up here if the receiver never wrote imgstate.
		assertEquals(1, prefs.getInt("imgstate", -1));
		ImageView icon = (ImageView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.cuimageview_1x1);
		// getCreatedFromResId tells which drawable resource the widget's image view was given.
		assertEquals(R.drawable.sgs5_accessibility_ic_light_nor, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// With the boot preference unset, no service start may be recorded.
		assertNull(shadowOf(app).getNextStartedService());

		// The same broadcast is sent again after the preference changes, so the start is due to
		// the preference alone.
		prefs.edit().putBoolean("start_widget_state_update_service_when_booting", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(Update_AppWidget_Service.class.getName(), Host.resolveService(start));
	}
}
