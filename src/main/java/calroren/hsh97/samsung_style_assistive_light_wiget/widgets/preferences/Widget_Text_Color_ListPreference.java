/*
 * List preference that installs a change listener once attached. For "black", "trans" or "white",
 * the listener commits the value under the preference's key to the package's default preferences
 * file and broadcasts a widget update action. Any other value skips both steps but is still
 * accepted.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;

import calroren.hsh97.samsung_style_assistive_light_wiget.utils.Utils1;

public class Widget_Text_Color_ListPreference extends ListPreference { 

	/**
	 * Field initializers run after the superclass constructor, so getContext() here already
	 * returns the context passed to super.
	 */
	public SharedPreferences spref1 = getContext().getApplicationContext().getSharedPreferences(getContext().getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);

	public Widget_Text_Color_ListPreference(final Context context, AttributeSet attr)
	{
		super(context, attr);
		
	}
	
	@Override
	public void onAttachedToActivity()
	{
		setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				if(newValue.toString().equals("black"))
				{
					Utils1.About_SharedPreference.CommitString(spref1, getKey(), newValue.toString());
					getContext().sendBroadcast(new Intent().setAction("calroren.hsh97.flash_widget.updatewidgetstate.1x1"));
				}
				else if(newValue.toString().equals("trans"))
				{
					Utils1.About_SharedPreference.CommitString(spref1, getKey(), newValue.toString());
					getContext().sendBroadcast(new Intent().setAction("calroren.hsh97.flash_widget.updatewidgetstate.1x1"));
				}
				else if(newValue.toString().equals("white"))
				{
					Utils1.About_SharedPreference.CommitString(spref1, getKey(), newValue.toString());
					getContext().sendBroadcast(new Intent().setAction("calroren.hsh97.flash_widget.updatewidgetstate.1x1"));
				}
				// Returning true lets the list preference also save the value; the commit above
				// runs first, so the value is already stored when the broadcast is sent.
				return true;
			}
		});
		
		super.onAttachedToActivity();
	}
	
	
}
