/*
 * Activity whose onCreate sets a single TextView with fixed text, built in code, as its whole
 * content view.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HelpSetUpWidget_Activity extends Activity{
	
	
	
	
	

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		
		TextView tv1 = new TextView(this);
		tv1.setText("activity2");
		setContentView(tv1);
	}
	
	
	public void helpforunderhoneycomb()
	{
		
	}
	
	
	public void helpforupperhoneycomb()
	{
		
		
	}
	

	public HelpSetUpWidget_Activity getActivity() {
		return HelpSetUpWidget_Activity.this;
	}
	
}
