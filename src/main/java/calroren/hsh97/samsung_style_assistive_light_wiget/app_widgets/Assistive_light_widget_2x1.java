/*
 * Drives a two-cell widget that toggles Flash_Service on tap and shares the "imgstate" preference
 * and its FLASH_ON/FLASH_OFF encoding with the 1x1 widget. Every branch that pushes in onReceive
 * builds fresh RemoteViews and attaches the broadcast from tapIntent. This matters because a push
 * replaces the whole widget, and views without the handler would no longer react to taps. It
 * ignores the style, label and running-flag preferences and uses the same two drawables as the 1x1
 * "s4style" icons.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.app_widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import calroren.hsh97.samsung_style_assistive_light_wiget.R;
import calroren.hsh97.samsung_style_assistive_light_wiget.services.Flash_Service;

public class Assistive_light_widget_2x1 extends AppWidgetProvider {


	public Drawable onimg,offimg;
	public ImageView coreimgview;
	public int imgstate,imgstate_with_spref,imgstate_with_spref2;
	public SharedPreferences spref1;
	
	Camera mCamera;

	public RemoteViews views;

	private Context context;


    @Override
    public void onEnabled(Context context) {
    	super.onEnabled(context);
        // 처음이 생성됐다.
    	
    }

    
    /**
     * Reached through super.onReceive, this pushes the bare layout, with no click handler, to the
     * ids in the broadcast. The UPDATE branch in onReceive then calls initUI for every id of this
     * provider, and because that push comes later, the handler is put back.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
    		int[] appWidgetIds) {
        // 업데이트 발생시
    	this.context=context;

    	super.onUpdate(context, appWidgetManager, appWidgetIds);

    	if(onimg==null)
    		onimg=context.getResources().getDrawable(R.drawable.accessibility_ic_light_press);
    	if(offimg==null)
    		offimg=context.getResources().getDrawable(R.drawable.accessibility_ic_light_nor);

		
        // Get all ids
        for (int i=0; i<appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            
        	views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x1);
        	
            appWidgetManager.updateAppWidget(appWidgetId, views);
            }
    }
    
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
    
    @Override
    public void onDisabled(Context context) {
        // 삭제됨 Receiver.onDisable()실행됨

        super.onDisabled(context);
    }
	
	

    /**
     * Builds a local RemoteViews that hides the field, with only the click handler set, so the
     * icon is the layout's default. It is pushed to each id, and to none when the array is empty.
     */
    public void initUI(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x1);
    	views.setOnClickPendingIntent(R.id.clickable_board__2x1, tapIntent(context));
        for (int id : appWidgetIds)
            appWidgetManager.updateAppWidget(id, views);
    }

    /**
     * The tap broadcast carries the action that the "updatestate.2x1" branch below matches.
     */
    private static PendingIntent tapIntent(Context context) {
    	Intent eventIntent = new Intent().setAction("calroren.hsh97.flash_widget.updatestate.2x1");
    	return PendingIntent.getBroadcast(context, 0, eventIntent, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	super.onReceive(context, intent);
    	String action=intent.getAction();
    	if(AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action))
    	{
    		// Nothing to do when the widget gets enabled.
    	}
    	else if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action))
    	{
    		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    		initUI(
    				context, 
    				appwidgetmanager, 
    				appwidgetmanager.getAppWidgetIds(new ComponentName(context, getClass()))
    				);

    	}
    	else if(AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)){
    		// Resets the shared state to FLASH_ON as the 1x1 widget does; a missing key reads as 3
    		// and is written too. Because the key is shared, removing this widget also changes
    		// what the next 1x1 tap does.
    		SharedPreferences spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    		imgstate_with_spref2=spref1.getInt("imgstate", 3);
    		if(imgstate_with_spref2 != Assistive_light_widget_1x1.FLASH_ON)
    		{
        		SharedPreferences.Editor editor = spref1.edit();
        		editor.putInt("imgstate", Assistive_light_widget_1x1.FLASH_ON);
        		editor.commit();
    		}
    	}
    	else if(AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)){
    		// Same reset when the last 2x1 instance is removed.
    		SharedPreferences spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);

    		imgstate_with_spref2=spref1.getInt("imgstate", 3);
    		if(imgstate_with_spref2 != Assistive_light_widget_1x1.FLASH_ON)
    		{
        		SharedPreferences.Editor editor = spref1.edit();
        		editor.putInt("imgstate", Assistive_light_widget_1x1.FLASH_ON);
        		editor.commit();
    		}
    	}
    	else if("calroren.hsh97.flash_widget.updatestate.2x1".equals(action)){
    		//in this case, ACTION will be updatestate.2x1
    		spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    		// Stored 0 writes 1, pushes the unlit icon and then stops Flash_Service. Stored 1
    		// writes 0, pushes the lit icon and then starts it. Any other value shows the toast
    		// but neither writes nor pushes.
    		imgstate_with_spref=spref1.getInt("imgstate", Assistive_light_widget_1x1.FLASH_ON);
        	Toast.makeText(context,
    				"clicked",
					Toast.LENGTH_SHORT
    				).show();


    		// Fresh views, so the push carries the click handler and only the icon chosen below.
    		views = new RemoteViews(context.getPackageName(),R.layout.widget_layout_2x1);
    		views.setOnClickPendingIntent(R.id.clickable_board__2x1, tapIntent(context));
	    	
	    	if(imgstate_with_spref==Assistive_light_widget_1x1.FLASH_OFF)
	    	{
        		SharedPreferences.Editor editor = spref1.edit();
        		editor.putInt("imgstate", Assistive_light_widget_1x1.FLASH_ON);
        		editor.commit();
        		
        		views.setImageViewResource(R.id.cuimageview_2x1,
	    				R.drawable.accessibility_ic_light_nor
	    				);

        		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
        		// Pushed by ComponentName, so every 2x1 instance shows the same icon.
        		appwidgetmanager.updateAppWidget(
        				new ComponentName(
        						context,
        						Assistive_light_widget_2x1.class
        						),
        				views
        				);

	    		context.stopService(
						new Intent().setClass(context.getApplicationContext(), Flash_Service.class)
				);

	    	}
	    	else if(imgstate_with_spref==Assistive_light_widget_1x1.FLASH_ON)
	    	{
        		SharedPreferences.Editor editor = spref1.edit();
        		editor.putInt("imgstate", Assistive_light_widget_1x1.FLASH_OFF);
        		editor.commit();
        		
        		views.setImageViewResource(R.id.cuimageview_2x1,
	    				R.drawable.accessibility_ic_light_press
	    				);

        		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
        		appwidgetmanager.updateAppWidget(
        				new ComponentName(
        						context,
        						Assistive_light_widget_2x1.class
        						),
        				views
        				);
        	    	
    			context.startService(
						new Intent().setClass(context.getApplicationContext(), Flash_Service.class)
				);
	    	}


    	}
    	

    	else if(action.equals("assistive.light.widget.force.stop.2x1")){
    		// Force the assistive_light to be stopped.
    		spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    		// Writes FLASH_ON so the next tap starts Flash_Service, then pushes the unlit icon
    		// with the click handler to every instance.
    		SharedPreferences.Editor editor = spref1.edit();
    		editor.putInt("imgstate", Assistive_light_widget_1x1.FLASH_ON);
    		editor.commit();
			views = new RemoteViews(context.getPackageName(),R.layout.widget_layout_2x1);
    		views.setOnClickPendingIntent(R.id.clickable_board__2x1, tapIntent(context));
    		views.setImageViewResource(R.id.cuimageview_2x1, R.drawable.accessibility_ic_light_nor);
    		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    		appwidgetmanager.updateAppWidget(
    				new ComponentName(
    						context,
    						Assistive_light_widget_2x1.class
    						),
    				views
    				);

    	}
    }
	
}
