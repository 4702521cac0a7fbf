package com.taldelor.api.net.download;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET whose body a subclass takes as a stream. run() does the request on the calling
 * thread (run it on a Thread): onStart, then saveStream with the body, or onError.
 */
public abstract class NetTask implements Runnable {
	private final String url;
	private final TaskState taskState = new TaskState();

	public NetTask(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public TaskState getTaskState() {
		return taskState;
	}

	public abstract void onStart();

	/** errorCode: the HTTP status when it is not 200, else -1 (no connection or a broken stream) */
	public abstract void onError(int errorCode);

	public abstract boolean isResumable();

	/** takes the body; length is the announced body length, -1 when unknown */
	public abstract boolean saveStream(InputStream is, long length);

	/**
	 * Runs the request on the calling thread, so it blocks that thread until the body is taken.
	 */
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			// Any status but 200 ends here before onStart, so onStart means a 200 body follows.
			if (code != HttpURLConnection.HTTP_OK) {
				onError(code);
				return;
			}
			onStart();
			saveStream(conn.getInputStream(), conn.getContentLengthLong());
		} catch (Exception e) {
			e.printStackTrace();
			onError(-1);
		} finally {
			// Runs on every path, including errors and non-200 answers.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** the task's last status, as the subclass reports it */
	public static class TaskState {
		private int status;

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
