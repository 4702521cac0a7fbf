package com.qihoo.gamecenter.sdk.demosp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import main.rbrs.OWeb;

/**
 * One HTTP GET on a background thread; the listener hears the answer on the main looper.
 */
public class SdkHttpTask {
	/**
	 * Bound to the main looper, so listener calls and every read or write of done happen on the
	 * main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SdkHttpListener listener;
	/** true once the task has answered or was cancelled; read and set on the main thread */
	private boolean done;

	public SdkHttpTask(Context context) {
	}

	public void doGet(final SdkHttpListener listener, final String url) {
		this.listener = listener;
		new Thread(new Runnable() {
			public void run() {
				// Runs on the worker thread; a cancel does not stop this request, only drops its
				// answer.
				final String body = OWeb.GetUrl(url);
				handler.post(new Runnable() {
					public void run() {
						// A cancelled task drops its answer.
						if (!done) {
							done = true;
							listener.onResponse(body);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Cancels a task that has not answered yet: its listener hears onCancelled at once and never
	 * onResponse. Returns false when the task had already answered or was cancelled.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		// listener is null until doGet, so a task never started cannot be cancelled.
		if (done || listener == null) {
			return false;
		}
		done = true;
		listener.onCancelled();
		return true;
	}
}
