/*
 * Preference whose click builds and shows the force-change alert dialog with the preference's own
 * context.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import calroren.hsh97.samsung_style_assistive_light_wiget.widget.Force_Change_Widget_Image__AlertDialog;

public class Force_Change_IMG_Preference extends Preference {
	public Force_Change_IMG_Preference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onClick()
	{
		new Force_Change_Widget_Image__AlertDialog(getContext()).show();
		
	}
	
}
