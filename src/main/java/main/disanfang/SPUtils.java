/*
 * Reads and writes int values in the private preferences file share_data.
 */
package main.disanfang;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values kept in the app's SharedPreferences.
 */
public class SPUtils {
	private static final String FILE_NAME = "share_data";

	public static int get(Context context, String key, int defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// defaultValue comes back when the key was never stored.
		return sp.getInt(key, defaultValue);
	}

	public static void put(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored when put returns.
		sp.edit().putInt(key, value).commit();
	}
}
