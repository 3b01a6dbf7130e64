/*
 * Preference screen that configures an app widget: it reads the widget ID from the launching
 * intent, builds the preference list and a navigation drawer, fills in the app version and
 * camera-flash availability, and shows a banner ad. Preferences go through spref1, which onCreate
 * opens before any listener or finish helper can use it. Drawer entries open dialogs, broadcast a
 * refresh action whose name comes from native code, or start SimpleLightActivity.
 * commandfinishactivity and immediately_close return the widget ID with RESULT_OK and record a
 * first-launch flag before finishing. The drawer toggle exists only above API 10, and each method
 * that uses dtToggle checks the same version first.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import calroren.hsh97.lib.utils.util.NetwokController;
import calroren.hsh97.lightwidget.utils.Utils1;
import calroren.hsh97.samsung_style_assistive_light_wiget.widget.Force_Change_Widget_Image__AlertDialog;
import calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences.Label_Visibility_Control_CheckBoxPreference;
import calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences.Refresh_Widget_State__Preference;
import calroren.hsh97.samsung_style_assistive_light_wiget.widgets.preferences.Widget_Text_Color_ListPreference;

public class AppWidget_Configure_Activity extends PreferenceActivity{

	private static final String Key_isFlashServiceRunning = "isFlashServiceRunning";

	
	private ListView lvNavList;
    private DrawerLayout dlDrawer;
    private ActionBarDrawerToggle dtToggle;

    public CheckBox chkbox1;
	
	public LinearLayout llt1;
    public LinearLayout llt2;
    public TextView time_tv1;
    public Animation ani1;
    public Animation ani2;
    public boolean chk_donotshowagain;
    public boolean iscounttimerrunning = false;
    
    public PreferenceCategory app_info_category;
    public Preference chk_flash_exist_pref;
    public Preference developer_info_pref;
    public Preference app_version_pref;
    public String versionname_1;
	public Preference testpref;
	public Preference notice_pref;
    
    /**
     * Set from PackageInfo.versionCode in onCreate; stays 0 if the package lookup throws.
     */
    public int appversioncode = 0;
    
    
    /**
     * ID of the widget being configured, sent back unchanged in the result intent;
     * INVALID_APPWIDGET_ID if the launch intent carried no ID.
     */
    public int mAppWidgetId;
	
	public Utils1 mUtil;
	
	public ListPreference listpref_tsize;
	
	public EditTextPreference edittextpref1;
	
	/**
	 * Null until onCreate opens it, so the listeners and finish helpers must not run before that.
	 */
	public SharedPreferences spref1;
	
	public String label;
	
    private LinearLayout lltad;
    
    
    public AdView adView;
	
	private Label_Visibility_Control_CheckBoxPreference mLabel_Visibility_Control_CheckBoxPreference;
	private Widget_Text_Color_ListPreference mWidget_Text_Color_ListPreference;

	private Refresh_Widget_State__Preference mRefresh_Widget_State__Preference;

	/**
	 * Loads the native library by name and, if that fails, by an absolute path under the app's
	 * data directory; a second failure is only printed and class initialization still completes.
	 */
	static
	{
		try
		{
			System.loadLibrary("Samsung_style_assistive_light_wiget1");
		}
		catch(UnsatisfiedLinkError e)
		{
			try
			{
				System.load("/data/data/calroren.hsh97.samsung_style_assistive_light_wiget/lib/libSamsung_style_assistive_light_wiget1.so");
			}
			catch(UnsatisfiedLinkError e2)
			{
				e2.printStackTrace();
			}
		}
	}
		
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		
		 NetwokController.allowAllInternetConnection(true);
		 // INVALID_APPWIDGET_ID is the fallback when the activity is opened without a widget ID
		 // extra.
		 mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		 
		setContentView(R.layout.widget_configuration_layout);
	
		lvNavList = (ListView) findViewById(R.id.mainscreen_nav_list);
	       
		// The order of these titles fixes the positions DrawerItemClickListener switches on: 0
		// force image change, 1 refresh, 2 developer info, 3 notice, 4 simple light.
		String[] navItems = {
        		
        		getBaseContext().getString(R.string.widget_image_force_change_mode_title),
        		getBaseContext().getString(R.string.refresh_widget_state_manually__preference_title),
        		getBaseContext().getString(R.string.app_info__developer_info_pref_title),
        		getBaseContext().getString(R.string.app_notice_title),
        		getBaseContext().getString(R.string.simpleflash_start_title)
        };
        
	    
	    
        lvNavList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, navItems));
        dlDrawer = (DrawerLayout) findViewById(R.id.main_configure_screen);


        lvNavList.setOnItemClickListener(new DrawerItemClickListener());
        
        
        
        // Must follow the assignment of dlDrawer and lvNavList, because the drawer setup uses
        // both.
        implementmenudrawer();
        
		// The findPreference calls below depend on this screen being inflated first; before it
		// they return null.
		addPreferencesFromResource(R.xml.widget_configration_preferences);
	
		// Same file and mode that the preference screen writes to, so spref1 sees the
		// values the user sets.
		spref1 = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
		
		mLabel_Visibility_Control_CheckBoxPreference = ((Label_Visibility_Control_CheckBoxPreference)findPreference("canlabelshowing"));
		mWidget_Text_Color_ListPreference = (Widget_Text_Color_ListPreference)findPreference("widget_label_text_color");
		// The text-color list is editable only while the label-visibility key is true; an absent
		// key counts as true, so on a first run the list is enabled.
		mWidget_Text_Color_ListPreference.setEnabled(spref1.getBoolean(mLabel_Visibility_Control_CheckBoxPreference.getKey(), true));
		
		notice_pref = findPreference("notice_pref");
		// The summary is cleared here and set near the end of onCreate, after the version check
		// has had a chance to extend the notice text.
		notice_pref.setSummary("");
		String notice_pref_content = getString(R.string.notice_pref_summary);
		
		
		
		// Re-reads the stored visibility flag to enable or disable the color list, then broadcasts
		// the hide-or-show-label action; returning false means the listener does not claim the
		// click.
		mLabel_Visibility_Control_CheckBoxPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				mWidget_Text_Color_ListPreference.setEnabled(spref1.getBoolean(mLabel_Visibility_Control_CheckBoxPreference.getKey(), true));

				Intent it1 = new Intent();
				it1.setAction("assistive.light.widget.hideorshow.label.1x1");
		        getBaseContext().getApplicationContext().sendBroadcast(it1);
				
				
				
				return false;
			}
		});
		
		
		chkbox1 = (CheckBox)findViewById(R.id.donotshowagain);
		// Mirrors the checkbox into the donotshowagain2 key on every click: true when checked,
		// false otherwise.
		chkbox1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        if(chkbox1.isChecked()) 
		        {
		        	SharedPreferences.Editor spref_editor = spref1.edit();
		        	spref_editor.putBoolean("donotshowagain2", true);
		        	spref_editor.commit();
		        }
			    else 
			    {
			    	SharedPreferences.Editor spref_editor = spref1.edit();
			    	spref_editor.putBoolean("donotshowagain2", false);
			    	spref_editor.commit();
			    }
			}
		});
		
		listpref_tsize = (ListPreference) findPreference("widget_label_text_size");
		// The text-size preference is taken off the screen, so it is never shown, though
		// listpref_tsize still refers to it.
		getPreferenceScreen().removePreference(listpref_tsize);
		

		app_info_category = (PreferenceCategory) findPreference("appinfocate");
		chk_flash_exist_pref = findPreference("display_check_has_flash");
		
		// The version and developer entries are built in code and added to the app info category
		// further down.
		app_version_pref = new Preference(this);
		developer_info_pref = new Preference(this);
		
		testpref = new Preference(this);

		developer_info_pref.setSelectable(false);
		app_version_pref.setSelectable(false);
		
		// get application version name
		String name = null;
		try 
		 {
			 PackageManager pm = getPackageManager();
			 PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			 
			 appversioncode = packageInfo.versionCode;
			 
			 
			 // With the default of 10, a fresh install whose versionCode is above 10 counts as an
			 // upgrade; for example, stored 12 and installed 13 runs this block and stores 13, so
			 // it runs once per new version.
			 if(spref1.getInt("appversioncode", 10) < packageInfo.versionCode)
			 {
				 // The extra notice text is added only when isFirstLoad is already false, so an
				 // upgrade after an earlier launch gets it but the very first start does not.
				 if(!spref1.getBoolean("isFirstLoad", true))
				 {
					 notice_pref_content += getString(R.string.notice_pref_summary_addition);
				 }
				 
				 SharedPreferences.Editor edit1 = spref1.edit();
				 edit1.putInt("appversioncode", packageInfo.versionCode);
				 edit1.commit();
			 }
			 
			 
			 name = packageInfo.versionName;
		 }catch (Exception e) 
		 {
			 // Any failure in the lookup, such as NameNotFoundException, skips the stored version
			 // update and shows the version name Unknown.
			 name = "Unknown";
		 }
		
		versionname_1 = name;
	
		notice_pref.setSummary(notice_pref_content);
		
		 // Cleared only after the upgrade check above has read it, so on a first launch that check
		 // still sees true.
		 if(spref1.getBoolean("isFirstLoad", true))
		 {
			 SharedPreferences.Editor edit1 = spref1.edit();
			 edit1.putBoolean("isFirstLoad", false);
			 edit1.commit();
		 }
		
		 
		 
		String display_flash_exist = "Unknown";
		// The two branches test the feature and its negation, so the initial Unknown is always
		// replaced by the yes or no string resource.
		if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) 
		{
			display_flash_exist = getString(R.string.yes_text);
		}else if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
		{
			display_flash_exist = getString(R.string.no_text);
		}
		
		
		chk_flash_exist_pref.setSummary(display_flash_exist);	
		
		app_version_pref.setTitle(R.string.app_info__app_version_pref_title);
		app_version_pref.setSummary(name);
		
		developer_info_pref.setTitle(R.string.app_info__developer_info_pref_title);
		developer_info_pref.setSummary(Utils1.getDeveloperInformation());
		
		app_info_category.addPreference(app_version_pref);
		app_info_category.addPreference(developer_info_pref);
		
		
		// Above API 10 the developer entry is removed again; developer information is then
		// reachable through drawer item 2, while on API 10 and below, where the drawer list is
		// hidden, it stays in this category.
		if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			app_info_category.removePreference(developer_info_pref);
		}

		// Created without a context; the drawer listener uses it later to get the refresh action
		// name.
		mUtil = new Utils1();
		
		 lltad = (LinearLayout)findViewById(R.id.editional_layout1);
		 // Full width, height of the banner.
		 LinearLayout.LayoutParams adParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 adView = new AdView(this);
		 
		 // The ad unit ID comes from native code through Utils1.
		 adView.setAdUnitId(mUtil.getStringADID());
		 adView.setAdSize(AdSize.BANNER);

		 adView.setLayoutParams(adParams1);
		 
		 lltad.addView(adView);
		 
		 
		    try
					{
						// Load failures are only printed, so onCreate still completes.
						adView.loadAd(new AdRequest.Builder().build());
					}
					catch(RuntimeException ex)
					{
						ex.printStackTrace();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
		
		 
	}

	
	@Override
    public void onDestroy() 
	 {
		// adView is null if onCreate threw before creating it; the ad is destroyed before
		// super.onDestroy.
		if(adView != null)
        {
			adView.destroy();
        }
		
        super.onDestroy();
	 }
	
	@Override
	public void onPause()
	{
		try
			{
				if(adView != null)
				{
					// The ad is paused before super.onPause, while onResume calls super first and
					// resumes the ad afterwards.
					adView.pause();
				}
			}
			catch(RuntimeException ex)
			{
				ex.printStackTrace();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		
		
	     super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();	

		
		try
		{
			if(adView != null)
			{
				adView.resume();
	        }
		}
		catch(RuntimeException ex)
		{
			ex.printStackTrace();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
		
	}	


	/**
	 * Inner (non-static) listener, so it reaches the activity's mUtil and dlDrawer directly; every
	 * tap ends by trying to close the drawer, whatever the position.
	 */
	public class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
           
        	switch (position) 
        	{
		
        		case 0:
        		{

        			new Force_Change_Widget_Image__AlertDialog(getActivity()).show();
        		}break;
        		
        		case 1:
        		{
        			try
        			{
        				
        				// The action name comes from native code; the toast confirms only that the
        				// broadcast was sent, not that any receiver handled it.
        				getActivity().getBaseContext().sendBroadcast( new Intent(mUtil.getRefreshWidgetStateActionName()) );
        				Toast.makeText(getActivity().getBaseContext(), getActivity().getBaseContext().getString(R.string.notify_sendrefreshcommand), Toast.LENGTH_LONG).show();
        			}catch(RuntimeException ex)
        			{
        				ex.printStackTrace();

        				Log.e(getClass().getName(), "Runtime Exception");
        			}
        			catch(Exception ex)
        			{
        				ex.printStackTrace();
        				Log.e(getClass().getName(), "Exception");
        			}
        			
        			
        		}break;
        		
        		case 2:
        		{
        	
        			// Shows the same native developer text that the app info category shows on API
        			// 10 and below.
        			AlertDialog.Builder b1 = new AlertDialog.Builder(getActivity()).setMessage(Utils1.getDeveloperInformation()).setTitle(R.string.app_info__developer_info_pref_title);
            		b1.show();
        		}break;
        		case 3:
        		{
        			
        			AlertDialog.Builder b1 = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.app_notice)).setTitle(R.string.app_notice_title);
            		b1.show();
        			
        		}break;
        		case 4:
        		{
        			Intent it = new Intent();
					// An explicit intent, so only SimpleLightActivity in this package can be
					// started.
					it.setClass(getBaseContext(), SimpleLightActivity.class);
					getActivity().startActivity(it);
        		
        		}break;
        		default:
        			break;
        	
        	}
        	
        	
        	// Runs for every position, unknown ones included, so the drawer closes after any tap.
        	try
        	{
        		dlDrawer.closeDrawer(lvNavList);
        	}catch(RuntimeException ex)
			{
				ex.printStackTrace();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
        }
    }
	
	/**
	 * Returns RESULT_OK with the widget ID so the host keeps the placed widget, and records
	 * exist_first_launch_log; spref1 must already be set, so call this only after onCreate.
	 */
	public void commandfinishactivity()
	{
		
		// Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        
        saveBooleanToSharedPreference(spref1, "exist_first_launch_log", true);
        
        finish();
		
	}
	
	
	/**
	 * Gives the same result and flag as commandfinishactivity; the View parameter is not used.
	 */
	public void immediately_close(View paramView) 
	{	
		Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        saveBooleanToSharedPreference(spref1, "exist_first_launch_log", true);
            
        finish();	
	}
	
	
	

	/**
	 * Commits synchronously, so in the finish helpers the flag is stored before finish() runs.
	 */
	public void saveBooleanToSharedPreference(SharedPreferences spref , String section_name , boolean newvalue)
	{
		SharedPreferences.Editor editor = spref.edit();
		editor.putBoolean(section_name, newvalue);
		editor.commit();
	}
	
	
	
	/**
	 * Gives inner classes an explicit reference to the outer activity instance.
	 */
	public AppWidget_Configure_Activity getActivity() {
		return AppWidget_Configure_Activity.this;
	}
	

	public void implementmenudrawer() 
	{
		// Above API 10 the action bar is available, so the toggle with its ic_drawer icon and the
		// home-as-up button are set up; on older devices the drawer list is hidden instead and
		// dtToggle stays null.
		if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			getActionBar();
			
			dtToggle = new ActionBarDrawerToggle(this, dlDrawer, R.drawable.ic_drawer, 0, 0){
	            public void onDrawerClosed(View view) {
	                super.onDrawerClosed(view);
	            }
	            public void onDrawerOpened(View drawerView) {
	                super.onDrawerOpened(drawerView);
	            }
	        };
	        
	        dlDrawer.setDrawerListener(dtToggle);
	        dlDrawer.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
	        
	        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			{
	        	getActionBar().setDisplayHomeAsUpEnabled(true);
			}

	        
		}else
		{
			lvNavList.setVisibility(ListView.GONE);
		}
		
	}


	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
        	// dtToggle is null on API 10 and below, which is why the version check guards this
        	// call.
        	dtToggle.syncState();
		}
        
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
        	// Passes the new configuration on to the toggle so it can update its state.
        	dtToggle.onConfigurationChanged(newConfig);
		}
        
    }

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	
		// On API 10 and below it returns false without calling super, so no menu item is handled;
		// above that, the toggle sees the item first, and anything it does not consume goes to
		// super.
		if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			if(dtToggle.onOptionsItemSelected(item))
	        {
	        	return true;
	        }else
	        {
	        	return super.onOptionsItemSelected(item);
	        }
		}else
		{
			return false;
		}
	}

	
	
	@Override
	public void onBackPressed()
	{
		try
		{
			// Back first closes an open drawer and finishes only when the drawer is already
			// closed; this finish() sets no result, unlike commandfinishactivity.
			if(dlDrawer.isDrawerOpen(lvNavList))
	        {
	        	dlDrawer.closeDrawer(lvNavList);
	        }else
	        {
	        	finish();
	        }
		}catch(RuntimeException ex)
		{
			ex.printStackTrace();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}      
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		
		 // Only the key-down of MENU is intercepted: it toggles the drawer and is consumed by
		 // returning true, while key-ups and every other key go to super.
		 if (event.getAction() == KeyEvent.ACTION_DOWN) 
		 {

			 
			 switch (event.getKeyCode()) 
			 {
				 case KeyEvent.KEYCODE_MENU:
		        {
		        	
		        	 try
		        	 {
		        		
		        		 if(dlDrawer.isDrawerOpen(lvNavList))
		         		{
		         			dlDrawer.closeDrawer(lvNavList);
		         		}else
		         		{
		         			dlDrawer.openDrawer(lvNavList);
		         		}
		        	 }catch(RuntimeException ex)
						{
							ex.printStackTrace();
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
				    		                         
		        	 return true;
		        } 
			 }
			 
		 }
		
		
		return super.dispatchKeyEvent(event);
	}
}
