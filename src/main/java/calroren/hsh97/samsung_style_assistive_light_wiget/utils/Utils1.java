/*
 * Loads a native library when the class is first initialized, trying the library by name and then
 * an absolute app-data path, and printing the stack trace if both attempts fail. A nested class
 * repeats the same load for its own native method. A second nested class writes one string or int
 * into a given SharedPreferences and commits it synchronously.
 */
package calroren.hsh97.samsung_style_assistive_light_wiget.utils;

import android.content.SharedPreferences;

public class Utils1 {
	
	public static class temp1
	{
		/**
		 * Calling this before the library has loaded throws UnsatisfiedLinkError.
		 */
		public native static String getDeveloperInformation();
		static{
			try {
		        System.loadLibrary("Samsung_style_assistive_light_wiget1");
		      } catch (UnsatisfiedLinkError e) {
		        try {
		          System.load("/data/data/calroren.hsh97.samsung_style_assistive_light_wiget/lib/libSamsung_style_assistive_light_wiget1.so");
		        } catch (UnsatisfiedLinkError ee) {
		          ee.printStackTrace();
		        }
		      }
		}
	}
	
	
	public static class About_SharedPreference
	{
		public static void CommitString(SharedPreferences spref, String spref_key, String string_arg)
		{
			SharedPreferences.Editor editor = spref.edit();
			editor.putString(spref_key, string_arg);
			editor.commit();
		}
		public static void CommitInteger(SharedPreferences spref, String spref_key, int int_arg)
		{
			SharedPreferences.Editor editor = spref.edit();
			editor.putInt(spref_key, int_arg);
			editor.commit();
		} 
	}
	
	
	static{
		try{
			System.loadLibrary("Samsung_style_assistive_light_wiget1");
		}catch(UnsatisfiedLinkError e)
		{
			try{
				System.load("/data/data/calroren.hsh97.samsung_style_assistive_light_wiget/lib/libSamsung_style_assistive_light_wiget1.so");
			}catch(UnsatisfiedLinkError ee){
				ee.printStackTrace();
			}
		}
		
	}
	
}
