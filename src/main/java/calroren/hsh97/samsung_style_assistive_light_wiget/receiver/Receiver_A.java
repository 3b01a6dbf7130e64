/*
 * Handles two actions. For boot-completed it repeats BootReceiver's reset, refresh and optional
 * service start. For the click action that Flash_Service attaches to its ongoing notification, it
 * tells the widget to stop and stops Flash_Service. Any other action is ignored.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import calroren.hsh97.samsung_style_assistive_light_wiget.app_widgets.Assistive_light_widget_1x1;
import calroren.hsh97.samsung_style_assistive_light_wiget.services.Flash_Service;

public class Receiver_A extends BroadcastReceiver {

	public SharedPreferences spref1;


	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// Reassigned on every broadcast; the boot branch uses a local of the same name that opens
		// the same file.
		spref1 = context.getApplicationContext().getSharedPreferences(context.getApplicationContext().getPackageName()+"_preferences",
				Context.MODE_PRIVATE);

		// Same boot steps as BootReceiver: reset "imgstate" to FLASH_ON, refresh the widget, then start
		// the update service only if enabled.
		if(action.equals(Intent.ACTION_BOOT_COMPLETED))
		{

			SharedPreferences spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences",
					Context.MODE_PRIVATE);

			int imgstate_with_spref = spref1.getInt("imgstate", 3);
			if (imgstate_with_spref!=Assistive_light_widget_1x1.FLASH_ON)
			{
				SharedPreferences.Editor editor =spref1.edit();
				editor.putInt("imgstate", Assistive_light_widget_1x1.FLASH_ON);
				editor.commit();
			}
			context.sendBroadcast(new Intent().setAction("calroren.hsh97.flash_widget.1x1.force.assigning.action"));
			if (spref1.getBoolean("start_widget_state_update_service_when_booting", false))
				context.startService(new Intent().setAction("calroren.hsh97.lightwidget.service.update_appwidget"));



		}
		else if(action.equals("notification.click_event.in.flash_service"))
		{
			// This action string is the one Flash_Service's showNotify wraps in its PendingIntent,
			// so tapping that notification ends here and turns the light off.
			context.sendBroadcast(new Intent().setAction("assistive.light.widget.force.stop.1x1"));
			context.stopService(new Intent().setClass(context.getApplicationContext(), Flash_Service.class));
		}


	}

}
