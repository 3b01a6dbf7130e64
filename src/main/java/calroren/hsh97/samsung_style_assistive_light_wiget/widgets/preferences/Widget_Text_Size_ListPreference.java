/*
 * List preference whose change listener, installed on attachment, commits "small", "normal" or
 * "large" under its key to the package's default preferences file; unlike the text color
 * preference, it sends no widget update broadcast.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;

import calroren.hsh97.samsung_style_assistive_light_wiget.utils.Utils1;

public class Widget_Text_Size_ListPreference extends ListPreference { 

	/**
	 * Initialized after the superclass constructor returns, so getContext() is already set.
	 */
	public SharedPreferences spref1 = getContext().getApplicationContext().getSharedPreferences(getContext().getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);

	public Widget_Text_Size_ListPreference(final Context context, AttributeSet attr)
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
				
				
				if(newValue.toString().equals("small"))
				{
					Utils1.About_SharedPreference.CommitString(spref1, getKey(), newValue.toString());
				}
				else if(newValue.toString().equals("normal"))
				{
					Utils1.About_SharedPreference.CommitString(spref1, getKey(), newValue.toString());
				}
				else if(newValue.toString().equals("large"))
				{
					Utils1.About_SharedPreference.CommitString(spref1, getKey(), newValue.toString());
				}
				
				
				
				// Every value is accepted, so values outside the three checked ones are still
				// saved by the list preference itself.
				return true;
			}
		});
		
		super.onAttachedToActivity();
	}
	
	
}
