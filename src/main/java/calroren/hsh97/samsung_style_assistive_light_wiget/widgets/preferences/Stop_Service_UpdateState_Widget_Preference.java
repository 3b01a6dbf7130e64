/*
 * On click, asks the system to stop a service addressed only by a fixed action string. No
 * exception propagates: each one is caught and printed.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

public class Stop_Service_UpdateState_Widget_Preference extends Preference {
	
	public Stop_Service_UpdateState_Widget_Preference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void onClick(){
		try{
			// Other exceptions are only printed, with no message.
			getContext().stopService(new Intent().setAction("calroren.hsh97.lightwidget.service.update_appwidget"));
		}catch(IllegalThreadStateException e)
		{
			e.printStackTrace();
			// The toast appears only for IllegalThreadStateException and uses the application
			// context rather than the preference's own context.
			Toast.makeText(getContext().getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
		}catch(RuntimeException e)
		{
			e.printStackTrace();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

}
