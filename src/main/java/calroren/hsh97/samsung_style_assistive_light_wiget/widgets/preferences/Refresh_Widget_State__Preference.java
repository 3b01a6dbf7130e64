/*
 * On click, records whether Flash_Service is among the running services as a boolean under
 * "isFlashServiceRunning" in the package's default preferences. It then broadcasts a refresh
 * action named by the lightwidget Utils1 and shows a long toast. The two steps sit in separate try
 * blocks, so a failure while recording does not stop the broadcast.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import calroren.hsh97.lightwidget.utils.Utils1;
import calroren.hsh97.samsung_style_assistive_light_wiget.R;
import calroren.hsh97.samsung_style_assistive_light_wiget.services.Flash_Service;

public class Refresh_Widget_State__Preference extends Preference {

	private Utils1 mUtil;
	private SharedPreferences spref1;
	private final static String Key_isFlashServiceRunning = "isFlashServiceRunning";

	public Refresh_Widget_State__Preference(final Context context, AttributeSet attrs) {
		super(context, attrs);
		spref1 = context.getApplicationContext().getSharedPreferences(getContext().getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
		// This Utils1 comes from calroren.hsh97.lightwidget.utils, not from this app's utils
		// package.
		mUtil = new Utils1();
	}
	
	@Override
	public void onClick()
	{
		try{
			calroren.hsh97.lib.utils.util.Utils1.saveBooleanInSharedPreferences(
					spref1,
					Key_isFlashServiceRunning,
					isMyServiceRunning(
							getContext().getApplicationContext(),
							Flash_Service.class
							)
					);
		}catch(RuntimeException e)
		{
			e.printStackTrace();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			getContext().sendBroadcast(new Intent(
					mUtil.getRefreshWidgetStateActionName()
					));
			// Shown only when sendBroadcast returned without throwing.
			Toast.makeText(
					getContext(), 
					getContext().getString(
							R.string.notify_sendrefreshcommand), 
					Toast.LENGTH_LONG).show();
		}catch(RuntimeException e)
		{
			e.printStackTrace();
			Log.e(getClass().getName(), "Runtime Exception");
		}catch(Exception e)
		{
			e.printStackTrace();
			Log.e(getClass().getName(), "Exception");
		}
		
	}
	/**
	 * Walks the running-service list and returns true at the first entry whose class name equals
	 * the given class's full name; an empty list or no match gives false.
	 */
	public boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        // Only the class name of each component is compared, not its package name.
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
