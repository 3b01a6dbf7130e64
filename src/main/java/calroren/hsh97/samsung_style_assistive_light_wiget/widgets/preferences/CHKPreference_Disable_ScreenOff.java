/*
 * Checkbox preference that, on every user change, broadcasts the new checked state as the boolean
 * extra "enable" and accepts the change.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;

public class CHKPreference_Disable_ScreenOff extends CheckBoxPreference {

	public CHKPreference_Disable_ScreenOff(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		super.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				boolean newvalue = (Boolean)newValue;
				
				
				
				Intent it = new Intent("flashservice.enable_keepscreenon");
				it.putExtra("enable", newvalue);
				
				context.getApplicationContext().sendBroadcast(it);

				
				// Returning true lets the preference store the new state; false would keep the old
				// one even though the broadcast has already gone out.
				return true;
			}
		});
	}
}
