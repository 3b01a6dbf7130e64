/*
 * Static helpers that each put one value of a given type under a key in the passed
 * SharedPreferences and commit it.
 */
package calroren.hsh97.lib.utils.util;

import android.content.SharedPreferences;

public class Utils1 {

	public static final void saveStringInSharedPreferences(SharedPreferences spref , String section_name , String newvalue)
	{
		SharedPreferences.Editor edit = spref.edit();
		edit.putString(section_name, newvalue);
		// commit writes synchronously before returning, so the value is stored once the call ends;
		// its boolean result is ignored, here and in the other two helpers.
		edit.commit();
	}
	
	
	public static final void saveIntInSharedPreferences(SharedPreferences spref , String section_name , int newvalue)
	{
		SharedPreferences.Editor edit = spref.edit();
		edit.putInt(section_name, newvalue);
		edit.commit();
	}
	
	public static final void saveBooleanInSharedPreferences(SharedPreferences spref , String section_name , boolean newvalue)
	{
		SharedPreferences.Editor edit = spref.edit();
		edit.putBoolean(section_name, newvalue);
		edit.commit();	
	}
}
