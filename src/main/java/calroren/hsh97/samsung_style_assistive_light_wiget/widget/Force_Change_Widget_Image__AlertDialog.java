/*
 * Builds an alert dialog whose positive and neutral buttons each send one of two fixed broadcast
 * actions through the application context, and whose negative button only dismisses. The dialog is
 * not shown here; the caller must call show() on the builder.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import calroren.hsh97.samsung_style_assistive_light_wiget.R;

public class Force_Change_Widget_Image__AlertDialog extends AlertDialog.Builder
{
	public Context mContext;
	public Force_Change_Widget_Image__AlertDialog(Context context)
	{
		super(context);

		mContext = context;
		
		// Index 0 is sent by the neutral button and index 1 by the positive one, so reordering
		// this array swaps what the buttons do.
		final String[] intents = {
				"assistive.light.widget.force.image_change.off.1x1",
				"assistive.light.widget.force.image_change.on.1x1"
		};
		
		setTitle(context.getString(R.string.widget_image_force_change_mode_title));
		setMessage(context.getString(R.string.widget_image_force_change_mode_summary));
		setIcon(android.R.drawable.ic_dialog_alert);
		
		setPositiveButton(R.string.change_mode_on_img_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				Intent it = new Intent();
				it.setAction(intents[1]);
				
				mContext.getApplicationContext().sendBroadcast(it);
			}
		});
		setNeutralButton(R.string.change_mode_off_img_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				Intent it = new Intent();
				it.setAction(intents[0]);
				
				mContext.getApplicationContext().sendBroadcast(it);
			}
		});
		setNegativeButton(android.R.string.cancel, null);
	}
	
	
	
}
