/*
 * On click, starts a service through an intent carrying only the action name supplied by the
 * lightwidget Utils1; any exception is printed and otherwise ignored.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import calroren.hsh97.lightwidget.utils.Utils1;

public class Start_Service_UpdateState_Widget_Preference extends Preference {
	
	/**
	 * This Utils1 comes from calroren.hsh97.lightwidget.utils and supplies the service action name.
	 */
	public Utils1 util = new Utils1();

	public Start_Service_UpdateState_Widget_Preference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void onClick()
	{
		try{
			// The field is public and may have been set to null from outside, so a fresh instance
			// is made before use.
			if(util == null)
			{
				util = new Utils1();
			}
			getContext().startService(
					new Intent()
					.setAction(
							util.getUpdateServiceIntentActionName()
							)
					);
		}catch(IllegalThreadStateException e)
		{
			e.printStackTrace();
		}catch(RuntimeException e)
		{
			e.printStackTrace();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
