package com.qihoo.gamecenter.sdk.demosp.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {
	/** shows a spinner dialog; the caller dismisses it */
	public static ProgressDialog show(Context context, String title, String message) {
		// Like any dialog, call this on the main thread.
		return ProgressDialog.show(context, title, message);
	}
}
