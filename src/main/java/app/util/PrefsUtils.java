/*
 * Reads and writes single values in the app's one private "bar_pacific" preferences file, reopened
 * by name on each call. Getters fall back to 0, "" or the given default when a key is missing, so
 * a stored 0 or "" looks the same as no value. Every write uses commit(), which saves
 * synchronously and blocks the caller until the file is written.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
	
	public static int getInt(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"bar_pacific", Context.MODE_PRIVATE);
		return preferences.getInt(key, 0);
	}
	
	public static long getLong(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"bar_pacific", Context.MODE_PRIVATE);
		return preferences.getLong(key, 0);
	}
	
	public static String getString(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"bar_pacific", Context.MODE_PRIVATE);
		// "" for a missing key; LocaleUtils.changeLocale compares this against the new value.
		return preferences.getString(key, "");
	}
	
	public static String getStringOrDefault(Context context, String key, String def) {
		SharedPreferences preferences = context
				.getSharedPreferences("bar_pacific", Context.MODE_PRIVATE);
		// Lets callers tell a missing key apart by passing their own default.
		return preferences.getString(key, def);
	}
	
	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"bar_pacific", Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"bar_pacific", Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"bar_pacific", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				"bar_pacific", Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defValue);
	}
	
	public static void putBoolean(Context context, String key, boolean value){
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"bar_pacific", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void remove(Context context, String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"bar_pacific", Context.MODE_PRIVATE).edit();
		// After removal, getters return their defaults for this key.
		editor.remove(key);
		editor.commit();
	}
}
