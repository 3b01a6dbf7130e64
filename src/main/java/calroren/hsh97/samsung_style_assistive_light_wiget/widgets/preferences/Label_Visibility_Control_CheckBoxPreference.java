/*
 * Checkbox preference with no behavior beyond its parent; it only provides the constructor used
 * when inflating from XML attributes.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

public class Label_Visibility_Control_CheckBoxPreference extends
		CheckBoxPreference {

	public Label_Visibility_Control_CheckBoxPreference(final Context context, AttributeSet attr)
	{
		super(context, attr);
	}

}
