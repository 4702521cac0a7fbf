package com.qihoo.gamecenter.sdk.demosp.utils;

/**
 * Answer of SdkHttpTask, on the main thread.
 */
public interface SdkHttpListener {
	/** the body; "" when the request failed */
	public void onResponse(String response);

	/** the task was cancelled before it answered */
	public void onCancelled();
}
