/*
 * Answers whether the active connection is Wi-Fi or mobile data, both through one shared check.
 */
package main.box.DownGame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active network connection.
 */
public class WebNet {
	public static boolean IsWIFI(Context context) {
		return IsConnectedType(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean IsMobileNet(Context context) {
		return IsConnectedType(context, ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * True only for a connected active network of exactly this type; with no active network the
	 * answer is false.
	 */
	private static boolean IsConnectedType(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == type;
	}
}
