package main.box.DownGame;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.orange.org_player_new_alone123.MainActive;

import java.util.ArrayList;
import java.util.List;

/** The download service that MainActive binds (pack type 0): the downloads and their notification. */
public class DownService extends Service {
	/**
	 * DRememberValue.ReadNewDownList fills this with the downloads whose files all passed the size
	 * checks.
	 */
	public List<DDownFileList> DownFileList = new ArrayList<DDownFileList>();
	/**
	 * onBind returns this binder, so clients reach the service object directly.
	 */
	private final TBinder binder = new TBinder();

	public class TBinder extends Binder {
		public DownService getService() {
			return DownService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** Shows a download's progress (0..100) in notification gindex; status 1 running, 2 ended. */
	public void ShowProgress(int gindex, String title, int progress, String text, int status) {
		MainActive.SShowNotification(gindex, title, progress, text, status);
	}
}
