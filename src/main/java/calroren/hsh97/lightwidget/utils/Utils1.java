/*
 * Wraps static native methods returning strings (developer information, an ad unit ID and two
 * intent action names), with instance getters for three of them. The native library loads once,
 * when the class is initialized. A nested Thread subclass keeps a Context so that its destroy
 * override can show a toast.
 */
package calroren.hsh97.lightwidget.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils1 {

	
public static native String getDeveloperInformation();
	
	public static native String StringADID();
	
	
	public String getStringADID()
	{
		return Utils1.StringADID();
	}
	
	public Context mContext1;
	
	
	
	public Utils1(Context pContext) {
		mContext1 = pContext;
	}
	
	public Utils1() {
		
	}
	
	 /**
	  * Runs on class initialization, so the native methods are linked before any getter calls
	  * them; if the library is missing, class loading fails with an UnsatisfiedLinkError.
	  */
	 static
	 {
		 System.loadLibrary("Samsung_style_assistive_light_wiget1");
	 }
	 
	private static native String UpdateServiceIntentActionName();


	public final String getUpdateServiceIntentActionName()
	{
		return Utils1.UpdateServiceIntentActionName();
	}
	
    public static native String RefreshWidgetStateActionName();
	

	public String getRefreshWidgetStateActionName()
	{
		return Utils1.RefreshWidgetStateActionName();
	}
	
    public static class threadmethod extends Thread
	{

		public Context mContext2;
		
		public threadmethod(Runnable target, Context pContext2) {
			super(target);
			mContext2 = pContext2;
		}

		/**
		 * Overrides Thread.destroy only to show a long toast through the application context;
		 * nothing here stops the thread.
		 */
		public void destroy()
		{
		Toast.makeText(mContext2.getApplicationContext(), "thread destroy", Toast.LENGTH_LONG).show();
		}
	}	
	
}
