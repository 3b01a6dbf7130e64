/*
 * Toggles Flash_Service_For_RootUser on click: starts it when no running service has its class
 * name, otherwise stops it.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import calroren.hsh97.samsung_style_assistive_light_wiget.services.Flash_Service_For_RootUser;

public class RootService_StartorStop extends Preference {

	public RootService_StartorStop(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	@Override
	public void onClick()
	{
		// One explicit intent naming the service class serves both branches, so start and stop
		// address the same component.
		Intent it = new Intent().setClass(getContext().getApplicationContext(), Flash_Service_For_RootUser.class);
		if(!this.isMyServiceRunning(getContext().getApplicationContext(), Flash_Service_For_RootUser.class))
		{
			getContext().getApplicationContext().startService(it);
		}
		else
		{
			getContext().getApplicationContext().stopService(it);
		}
		
	}
	/**
	 * Returns true at the first running service whose component class name matches; no match or an
	 * empty list gives false.
	 */
	public boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
