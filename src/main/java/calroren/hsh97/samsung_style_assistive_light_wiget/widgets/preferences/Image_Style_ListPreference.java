/*
 * List preference that installs a change listener once attached. For the values "s4style" and
 * "s5style", the listener commits the value under the preference's key to the package's default
 * preferences file and then broadcasts a widget update action. Any other value triggers neither
 * step but is still accepted.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;

import calroren.hsh97.samsung_style_assistive_light_wiget.utils.Utils1;

public class Image_Style_ListPreference extends ListPreference {

	public SharedPreferences spref1;
	

	public Image_Style_ListPreference(final Context context, AttributeSet attr) {
		super(context, attr);
		// The name packageName + "_preferences" is the package's default preferences file.
		spref1 = context.getSharedPreferences(context.getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}
	@Override
	public void onAttachedToActivity() {
		
		setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				if(newValue.toString().equals("s4style"))
				{
					Utils1.About_SharedPreference.CommitString(spref1, getKey(), newValue.toString());
					getContext().sendBroadcast(new Intent().setAction("calroren.hsh97.flash_widget.updatewidgetstate.1x1"));
				}
				else if(newValue.toString().equals("s5style"))
				{
					Utils1.About_SharedPreference.CommitString(spref1, getKey(), newValue.toString());
					getContext().sendBroadcast(new Intent().setAction("calroren.hsh97.flash_widget.updatewidgetstate.1x1"));
				}
				// Returning true also lets the list preference save the value itself; the explicit
				// commit above runs first, so the value is already stored when the update
				// broadcast is sent.
				return true;
			}
		});
		super.onAttachedToActivity();
	}

}
