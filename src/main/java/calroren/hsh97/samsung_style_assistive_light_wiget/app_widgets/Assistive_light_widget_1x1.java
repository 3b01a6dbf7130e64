/*
 * Drives a one-cell home screen widget whose tap toggles Flash_Service and whose icon, label
 * colour and label visibility follow the app's default SharedPreferences file. Most broadcasts go
 * through initUI, which rebuilds the RemoteViews from those preferences. Callers either pass it
 * widget ids to push at once, or pass an empty array, adjust the icon or label and then push to
 * every instance through a ComponentName. The stored "imgstate" int is shared with the 2x1 widget
 * and records what the next tap does: FLASH_ON starts the service and FLASH_OFF stops it.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.app_widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import calroren.hsh97.samsung_style_assistive_light_wiget.R;
import calroren.hsh97.samsung_style_assistive_light_wiget.services.Flash_Service;

public class Assistive_light_widget_1x1 extends AppWidgetProvider {


	/**
	 * The "s4style" value of "widgetimagestyle" selects the first pair. Depending on the branch,
	 * the second pair is used either for "s5style" only or for any other value.
	 */
	private static final int S4STYLE_IMG_OFF_ID=R.drawable.accessibility_ic_light_nor;
	private static final int S4STYLE_IMG_ON_ID=R.drawable.accessibility_ic_light_press;
	private static final int S5STYLE_IMG_OFF_ID=R.drawable.sgs5_accessibility_ic_light_nor;
	private static final int S5STYLE_IMG_ON_ID=R.drawable.sgs5_accessibility_ic_light_press;



	/**
	 * Preference key for a boolean, false when missing, that picks the lit icon when true in
	 * initUI and in the updatewidgetstate branch.
	 */
	private static final String Key_isFlashServiceRunning="isFlashServiceRunning";
	/**
	 * Encoding of the shared "imgstate" preference, public so the 2x1 widget uses the same values:
	 * 1 means the next tap starts Flash_Service, 0 means it stops it.
	 */
	public static final int FLASH_OFF=0;
	public static final int FLASH_ON=1;

	public Drawable onimg,offimg;
	public ImageView coreimgview;
	/**
	 * imgstate_with_spref caches the "imgstate" value read by initUI or the current branch.
	 * imgstate_with_spref2 holds the read in the delete and disable branches, where a missing key
	 * gives 3.
	 */
	public int imgstate,imgstate_with_spref,imgstate_with_spref2;
	public SharedPreferences spref1;
	Camera mCamera;

	/**
	 * initUI builds on this object only when it is null. Most onReceive branches have initUI build
	 * the whole widget into it with no ids, so nothing is pushed yet, then set their own parts over
	 * it. A widget that the home screen builds again from the pushed layout keeps its click handler
	 * and label.
	 */
	public RemoteViews views;


    /**
     * AppWidgetProvider.onReceive calls this for ACTION_APPWIDGET_ENABLED, and the ENABLED branch
     * in onReceive then runs initUI again with the same ids.
     */
    @Override
    public void onEnabled(Context context) {
    	initUI(
    			context,
    			AppWidgetManager.getInstance(context),
    			AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass()))
    			);
    	super.onEnabled(context);
    	
    }

    
    /**
     * Reached through super.onReceive with the ids carried by the update broadcast; the UPDATE
     * branch in onReceive then repeats initUI for every id of this provider.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
    		int[] appWidgetIds) {
    	mContext2=context;

    	initUI(context, appWidgetManager, appWidgetIds);
    	
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
    
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
    
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
	
	

    /**
     * Reads label colour, icon style, "imgstate", the running flag and label visibility, each with
     * a default, so missing keys still give a complete widget. The result is written into views
     * and pushed to each given id.
     */
    public void initUI(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {

    	if(views==null){
    		views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_1x1);
    	}
    	// A tap sends this broadcast, which onReceive handles in the updatestate.1x1 branch to
    	// toggle the light.
    	Intent eventIntent = new Intent().setAction("calroren.hsh97.flash_widget.updatestate.1x1");
    	PendingIntent eventPIntent = PendingIntent.getBroadcast(context, 0, eventIntent, 0);
    	// packageName + "_preferences" is the file PreferenceManager uses for default preferences,
    	// so settings screens and both widgets read the same values.
    	spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
	    // Unknown or missing values fall back to white. This list differs from the
	    // updatewidgetstate branch, which defaults to black and knows neither blue, red nor green.
	    String label_text_color_type = this.spref1.getString("widget_label_text_color", "white");
	    int textcolor;
	    if(label_text_color_type.equals("black")){
	    	textcolor=Color.BLACK;
	    }
	    else if(label_text_color_type.equals("white")){
	    	textcolor=Color.WHITE;
	    	
	    }
	    else if(label_text_color_type.equals("trans")){
	    	textcolor=Color.TRANSPARENT;
	    }
	    else if (label_text_color_type.equals("blue")){
	    	textcolor=Color.BLUE;
	    }
	    else if (label_text_color_type.equals("red")){
	    	textcolor=Color.RED;
	    }
	    else if (label_text_color_type.equals("green")){
	    	textcolor=Color.GREEN;
	    }
	    else{
	    	textcolor=Color.WHITE;
	    }
	    // When the style is neither value, the branches below differ. Some fall to the s5 icon,
	    // and others set no image, so the previous one stays.
	    String iconstyle=this.spref1.getString("widgetimagestyle", "s4style");
	    imgstate_with_spref=this.spref1.getInt("imgstate" , FLASH_ON);
	    boolean isServiceRunning=this.spref1.getBoolean(this.Key_isFlashServiceRunning, false);
        
        if(
        		this.spref1.getBoolean("canlabelshowing", true)
        		){
        	
        	views.setViewVisibility(R.id.widget_label_textview,
        			View.VISIBLE
        			);
        }
        else
        {
        	views.setViewVisibility(R.id.widget_label_textview,
        			View.GONE
        			);
        }
        
        
        views.setTextColor(R.id.widget_label_textview,
        		textcolor
        		);
        views.setOnClickPendingIntent(R.id.clickable_board__1x1, eventPIntent);
        
        
	    boolean isFirstLoading=this.spref1.getBoolean("isFirstLoad", true);
        
        if(isFirstLoading){
        	imgstate_with_spref=FLASH_ON;
        }
	    
        // Both outer arms choose the image from the running flag alone: lit when true, unlit when
        // false. Example: imgstate 0, flag true, style "s5style" gives S5STYLE_IMG_ON_ID. With
        // flag false and style "x", the result is S5STYLE_IMG_OFF_ID. With flag true and style
        // "x", no image is set.
        if(imgstate_with_spref==FLASH_ON){
        	if(isServiceRunning==false)
        	{
	    	if(iconstyle.equals("s4style"))
        		views.setImageViewResource(R.id.cuimageview_1x1,
	    				S4STYLE_IMG_OFF_ID
	    				);
        	else
        		views.setImageViewResource(R.id.cuimageview_1x1,
	    				S5STYLE_IMG_OFF_ID
	    				);
	    	
        	}
	    else
	    	if(iconstyle.equals("s4style"))
			    views.setImageViewResource(R.id.cuimageview_1x1,
	    				S4STYLE_IMG_ON_ID
	    				);
	    	else if(iconstyle.equals("s5style")){
	    		views.setImageViewResource(R.id.cuimageview_1x1,
	    				S5STYLE_IMG_ON_ID
	    				); 
	    	}
	    }
        else
	    if(isServiceRunning==true){
		    if(iconstyle.equals("s4style"))
			    views.setImageViewResource(R.id.cuimageview_1x1,
	    				S4STYLE_IMG_ON_ID
	    				);
		    else if(iconstyle.equals("s5style")){
	    		views.setImageViewResource(R.id.cuimageview_1x1,
	    				S5STYLE_IMG_ON_ID
	    				); 
		    }
	    }
	    else{
		    if(iconstyle.equals("s4style"))
			    views.setImageViewResource(R.id.cuimageview_1x1,
	    				S4STYLE_IMG_OFF_ID
	    				);
		    else	
			    views.setImageViewResource(R.id.cuimageview_1x1,
	    				S5STYLE_IMG_OFF_ID
	    				);
	    	
	    }
	    
        views.setTextColor(R.id.widget_label_textview,
        		textcolor
        		);

        views.setOnClickPendingIntent(R.id.clickable_board__1x1, eventPIntent);
        
        
        // With the empty array the broadcast branches pass, nothing is pushed here, so their later
        // changes go out in one push.
        for (int id : appWidgetIds)
            appWidgetManager.updateAppWidget(id, views);
        
        // Re-read so that, once initUI returns, the field holds the stored value rather than the
        // first-load override.
        imgstate_with_spref=
        		spref1.getInt("imgstate" , FLASH_ON);
 
    }

    public Context mContext;
    private Context mContext2;
    
    /**
     * The base class dispatches to onEnabled, onUpdate, onDeleted and onDisabled first. The chain
     * below then handles the same system actions a second time, plus this app's own actions
     * matched by string.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	super.onReceive(context, intent);
    	mContext=context;
    	String action=intent.getAction();
    	if(AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action))
    	{
    		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    		initUI(
    				context, 
    				appwidgetmanager, 
    				appwidgetmanager.getAppWidgetIds(new ComponentName(context, getClass()))
    				);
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
    		// Resets the shared state to FLASH_ON so the next tap on any remaining widget starts
    		// Flash_Service. A missing key reads as 3, which differs from FLASH_ON, so it gets
    		// written too.
    		SharedPreferences spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    		imgstate_with_spref2=spref1.getInt("imgstate", 3);
    		if(imgstate_with_spref2 != FLASH_ON)
    		{
        		SharedPreferences.Editor editor = spref1.edit();
        		editor.putInt("imgstate", FLASH_ON);
        		editor.commit();
    		}
    	}
    	else if(AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)){
    		// Same reset when the last 1x1 instance is removed.
    		SharedPreferences spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);

    		imgstate_with_spref2=spref1.getInt("imgstate", 3);
    		if(imgstate_with_spref2 != FLASH_ON)
    		{
        		SharedPreferences.Editor editor = spref1.edit();
        		editor.putInt("imgstate", FLASH_ON);
        		editor.commit();
    		}
    	}
    	else if("calroren.hsh97.flash_widget.1x1.force.assigning.action".equals(action)){
    		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    		initUI(
    				context, 
    				appwidgetmanager, 
    				appwidgetmanager.getAppWidgetIds(new ComponentName(context, getClass()))
    				);
    	}
    	else if("calroren.hsh97.flash_widget.updatewidgetstate.1x1".equals(action)){
    		// Refreshes the look without toggling: initUI builds with no ids, then label colour
    		// and icon are set again here and pushed to all instances at once.
    		spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    		initUI(context, AppWidgetManager.getInstance(context), new int[0]);
	    	
	    	String label_text_color_type = spref1.getString("widget_label_text_color", "black");
	    	int textcolor;
		    if(label_text_color_type.equals("black"))
		    {
		    	textcolor=Color.BLACK;
		    }
		    else if(label_text_color_type.equals("trans"))
		    {
		    	textcolor=Color.TRANSPARENT;	
		    }
		    else if(label_text_color_type.equals("white"))
		    {
		    	textcolor=Color.WHITE;
		    }
		    else{
		    	textcolor=Color.WHITE;
		    }
        	// This overrides the colour initUI just set, so after this broadcast a stored blue,
        	// red or green label shows white.
        	views.setTextColor(R.id.widget_label_textview,
            		textcolor
            		);
    		boolean isServiceRunning=spref1.getBoolean(this.Key_isFlashServiceRunning, false);
    		String iconstyle=spref1.getString("widgetimagestyle", "s4style");
    		// If the stored value is neither flag, the icon stays as initUI set it.
    		imgstate_with_spref=spref1.getInt("imgstate", FLASH_ON);
    		// As in initUI, the lit icon is chosen only when the running flag is true. In this
    		// branch an unknown style also leaves initUI's icon in place.
    		if(imgstate_with_spref==FLASH_ON){
    			if(isServiceRunning==true)
    			{
    		    	if(iconstyle.equals("s4style"))
    	        		views.setImageViewResource(R.id.cuimageview_1x1,
    	        				S4STYLE_IMG_ON_ID
    	    				);
    	    		else if(iconstyle.equals("s5style")){
    		    		views.setImageViewResource(R.id.cuimageview_1x1,
    		    				S5STYLE_IMG_ON_ID
    		    				); 
    		    	}
    			}
    	    	else
    	    	if(iconstyle.equals("s4style"))
    			    views.setImageViewResource(R.id.cuimageview_1x1,
    	    				S4STYLE_IMG_OFF_ID
    	    				);
    			else if(iconstyle.equals("s5style")){
    		    	views.setImageViewResource(R.id.cuimageview_1x1,
    		    				S5STYLE_IMG_OFF_ID
    		    				);
    			}	
	    	}
    		else if(imgstate_with_spref==FLASH_OFF){
    			if(isServiceRunning==true)
    			{
    		    	if(iconstyle.equals("s4style"))
    	        		views.setImageViewResource(R.id.cuimageview_1x1,
    	        				S4STYLE_IMG_ON_ID
    	    				);
    	    		else if(iconstyle.equals("s5style")){
    		    		views.setImageViewResource(R.id.cuimageview_1x1,
    		    				S5STYLE_IMG_ON_ID
    		    				); 
    		    	}
    			}
    	    	else
    	    	{
    		    	if(iconstyle.equals("s4style"))
    				    views.setImageViewResource(R.id.cuimageview_1x1,
    		    				S4STYLE_IMG_OFF_ID
    		    				);
    	    		else if(iconstyle.equals("s5style")){
    		    		views.setImageViewResource(R.id.cuimageview_1x1,
    		    				S5STYLE_IMG_OFF_ID
    		    				); 
    		    	}
    	    	}
    	    	
    		}

    		// Pushing by ComponentName gives every instance of this provider the same views.
    		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    		appwidgetmanager.updateAppWidget(
    				new ComponentName(
    						context,
    						Assistive_light_widget_1x1.class
    						),
    				views
    				);


    	}
    	else if("calroren.hsh97.flash_widget.updatestate.1x1".equals(action))
    	{
    		// Handles a tap. Stored 0 writes 1, shows the unlit icon and stops Flash_Service.
    		// Stored 1 shows the lit icon, starts Flash_Service and writes 0. Example: a first tap
    		// with no key reads 1, starts the service and stores 0; the next tap reads 0, stops it
    		// and stores 1. Any other value writes nothing and pushes initUI's widget unchanged.
    		spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    		imgstate_with_spref=spref1.getInt("imgstate", FLASH_ON);

    		initUI(context, AppWidgetManager.getInstance(context), new int[0]);
	    	String iconstyle=spref1.getString("widgetimagestyle", "s4style");
	    	if(imgstate_with_spref==FLASH_OFF)
	    	{
        		// commit writes synchronously, so the flipped state is stored before the service
        		// is stopped and the widget pushed.
        		SharedPreferences.Editor editor = spref1.edit();
        		editor.putInt("imgstate", FLASH_ON);
        		editor.commit();

		    	if(iconstyle.equals("s4style"))
	    			views.setImageViewResource(R.id.cuimageview_1x1,
		    				S4STYLE_IMG_OFF_ID
		    				);
		    	else{	
	    			views.setImageViewResource(R.id.cuimageview_1x1,
		    				S5STYLE_IMG_OFF_ID
		    				);
		    	}
				context.stopService(
						new Intent().setClass(context.getApplicationContext(), Flash_Service.class)
				);
	    	}
	    	else if(imgstate_with_spref==FLASH_ON)
	    	{
		    	if(iconstyle.equals("s4style"))
	    			views.setImageViewResource(R.id.cuimageview_1x1,
		    				S4STYLE_IMG_ON_ID
		    				);
		    	else{	
	    			views.setImageViewResource(R.id.cuimageview_1x1,
		    				S5STYLE_IMG_ON_ID
		    				);
		    	}
				context.startService(
						new Intent().setClass(context.getApplicationContext(), Flash_Service.class)
				);
	    		SharedPreferences.Editor editor = spref1.edit();
        		editor.putInt("imgstate",FLASH_OFF);
        		editor.commit();

	    	}
	    	
	    	
    		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    		appwidgetmanager.updateAppWidget(
    				new ComponentName(
    						context,
    						Assistive_light_widget_1x1.class
    						),
    				views
    				);

    	}
    	else if(action.equals("assistive.light.widget.force.stop.1x1")){
    		// Force the assistive_light to be stopped.
    		spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    		// Stores FLASH_ON before initUI so the rebuild reads it and the next tap starts
    		// Flash_Service. The icon is then forced to unlit whatever the running flag says.
    		SharedPreferences.Editor editor = spref1.edit();
    		editor.putInt("imgstate", FLASH_ON);
    		editor.commit();
			initUI(context, AppWidgetManager.getInstance(context), new int[0]);
			String iconstyle=spref1.getString("widgetimagestyle", "s4style");
	    	if(iconstyle.equals("s4style"))
    			views.setImageViewResource(R.id.cuimageview_1x1,
	    				S4STYLE_IMG_OFF_ID
	    				);
	    	else{	
    			views.setImageViewResource(R.id.cuimageview_1x1,
	    				S5STYLE_IMG_OFF_ID
	    				);
	    	}

    		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    		appwidgetmanager.updateAppWidget(
    				new ComponentName(
    						context,
    						Assistive_light_widget_1x1.class
    						),
    				views
    				);

    	}
    	else if(action.equals("assistive.light.widget.hideorshow.label.1x1")){
    		// Pushes the whole widget with the label shown or hidden.
    		spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
            // initUI already applies this key. Each arm still calls it so that views exists and
            // carries the click handler, icon and colour before the push replaces the whole
            // widget.
            if(
            		spref1.getBoolean("canlabelshowing", true)
            		){
    			initUI(context, AppWidgetManager.getInstance(context), new int[0]);
    			views.setViewVisibility(R.id.widget_label_textview,
            			View.VISIBLE
            			);
            }
            else
            {
    			initUI(context, AppWidgetManager.getInstance(context), new int[0]);
            	views.setViewVisibility(R.id.widget_label_textview,
            			View.GONE
            			);
            }
    		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    		appwidgetmanager.updateAppWidget(
    				new ComponentName(
    						context,
    						Assistive_light_widget_1x1.class
    						),
    				views
    				);
    	}
    	else if(action.equals("assistive.light.widget.force.image_change.on.1x1")){
    		// Forces the lit icon regardless of the running flag and leaves "imgstate" as stored.
    		// Any style other than "s4style" gets the s5 image.
    		spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    		
			initUI(context, AppWidgetManager.getInstance(context), new int[0]);
			String iconstyle=spref1.getString("widgetimagestyle", "s4style");
	    	if(iconstyle.equals("s4style"))
    			views.setImageViewResource(R.id.cuimageview_1x1,
	    				S4STYLE_IMG_ON_ID
	    				);
	    	else{	
    			views.setImageViewResource(R.id.cuimageview_1x1,
	    				S5STYLE_IMG_ON_ID
	    				);
	    	}


    		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    		appwidgetmanager.updateAppWidget(
    				new ComponentName(
    						context,
    						Assistive_light_widget_1x1.class
    						),
    				views
    				);
    		
    	}
    	else if(action.equals("assistive.light.widget.force.image_change.off.1x1")){
    		// Unlit counterpart of the branch above, with the same style fallback and no write.
    		spref1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    		
			initUI(context, AppWidgetManager.getInstance(context), new int[0]);
			String iconstyle=spref1.getString("widgetimagestyle", "s4style");
	    	if(iconstyle.equals("s4style"))
    			views.setImageViewResource(R.id.cuimageview_1x1,
	    				S4STYLE_IMG_OFF_ID
	    				);
	    	else{	
    			views.setImageViewResource(R.id.cuimageview_1x1,
	    				S5STYLE_IMG_OFF_ID
	    				);
	    	}


    		AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    		appwidgetmanager.updateAppWidget(
    				new ComponentName(
    						context,
    						Assistive_light_widget_1x1.class
    						),
    				views
    				);
    		
    	}
    }
	
}
