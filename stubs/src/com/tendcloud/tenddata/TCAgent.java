/*
 * Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata.TCAgent): sends nothing; it keeps
 * the events it is given in a static list and logs them.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {
	private static final String TAG = "TCAgent";

	/** every onEvent call, as "eventId:label", oldest first */
	public static final List<String> events = new ArrayList<String>();

	public static void init(Context context, String appId, String channelId) {
		Log.i(TAG, "init " + appId + " " + channelId);
	}

	public static void setReportUncaughtExceptions(boolean report) {
		Log.i(TAG, "setReportUncaughtExceptions " + report);
	}

	public static void onEvent(Context context, String eventId, String label) {
		synchronized (events) {
			events.add(eventId + ":" + label);
		}
		Log.i(TAG, "onEvent " + eventId + ":" + label);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
	}
}
