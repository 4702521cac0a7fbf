/*
 * Downloads an apk to PathBase + apkname + ".apk" on a new thread through FileDownloadTask, behind
 * a non-cancelable progress dialog. Every dialog and Toast change is posted to the caller's
 * Handler rather than made inside the listener. Status 0 dismisses the dialog and opens the
 * installer; any other status dismisses it and shows a failure Toast.
 */
package game.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.taldelor.api.DownloadListener;
import com.taldelor.api.net.download.FileDownloadTask;

import java.io.File;

import main.box.data.DRememberValue;

/** Downloads a new apk (with a progress dialog, through the caller's Handler) and opens the installer. */
public class DownloadApp {
	private Context context;
	private Handler handler;
	private ProgressDialog dialog;

	public DownloadApp(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void downloadapk(String url) {
		final String path = DRememberValue.PathBase + DRememberValue.apkname + ".apk";
		// Creates the target's parent folders first so the task can write the file.
		new File(path).getParentFile().mkdirs();
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载新版本...");
		// Progress is shown as a percentage from 0 to 100.
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
		final FileDownloadTask task = new FileDownloadTask("", "apk", url, path, new DownloadListener() {
			public void onStatus(String gameId, String itemId, String url, String filePath, final int status) {
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						// 0 is treated as success; every other status counts as failure.
						if (status == 0) {
							install(path);
						} else {
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			public void onProgress(String gameId, String itemId, String url, String filePath, final long length,
					final int downBytes, byte[] buffer, int offset, int count) {
				// Skips updates while the total length is unknown or 0. Multiplying by 100L keeps
				// the math in long: 512 of 2048 bytes gives 25.
				if (length > 0) {
					handler.post(new Runnable() {
						public void run() {
							dialog.setProgress((int) (downBytes * 100L / length));
						}
					});
				}
			}
		}, new byte[0]);
		new Thread(task).start();
	}

	private void install(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
