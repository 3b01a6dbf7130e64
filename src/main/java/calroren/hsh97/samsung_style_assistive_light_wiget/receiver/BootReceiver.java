/*
 * Whatever broadcast arrives, this receiver puts the stored "imgstate" preference back to FLASH_ON
 * if it differs. It then sends the widget's force-assigning broadcast so the widget redraws. It
 * starts the widget update service through its action only when the
 * "start_widget_state_update_service_when_booting" preference is true.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import calroren.hsh97.samsung_style_assistive_light_wiget.app_widgets.Assistive_light_widget_1x1;

public class BootReceiver  extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences",
				Context.MODE_PRIVATE);

		// "imgstate" is reset to FLASH_ON on boot and committed before the refresh broadcast, so the
		// widget reads the reset value.
		int imgstate_with_spref = spref1.getInt("imgstate", 3);
		if (imgstate_with_spref!=Assistive_light_widget_1x1.FLASH_ON)
		{
			SharedPreferences.Editor editor =spref1.edit();
			editor.putInt("imgstate", Assistive_light_widget_1x1.FLASH_ON);
			editor.commit();
		}
		context.sendBroadcast(new Intent().setAction("calroren.hsh97.flash_widget.1x1.force.assigning.action"));
		// The flag defaults to false, so with nothing stored no service is started.
		if (spref1.getBoolean("start_widget_state_update_service_when_booting", false))
			context.startService(new Intent().setAction("calroren.hsh97.lightwidget.service.update_appwidget"));

	}

}
