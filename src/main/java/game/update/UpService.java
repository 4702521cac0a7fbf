package game.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import es7xa.rt.XVal;

import main.box.data.DRememberValue;
import main.test.opalyer.OrgPlayerActivity;

/**
 * Downloads the full pack (DRememberValue.listInfo) with UpdateForAlone, then loads its resource
 * index and has OrgPlayerActivity restart the game (han_reload).
 */
public class UpService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// one update at a time
		if (DRememberValue.alone == null) {
			// alone is set before the thread starts, so a second start command that arrives during
			// the download does nothing.
			final UpdateForAlone alone = new UpdateForAlone(DRememberValue.listInfo);
			DRememberValue.alone = alone;
			new Thread(new Runnable() {
				public void run() {
					if (alone.up()) {
						// On failure the source and the update flag stay unchanged. alone is
						// cleared either way, so a later start can try again.
						DRememberValue.setSource();
						DRememberValue.update = true;
						((OrgPlayerActivity) XVal.context).han_reload.sendEmptyMessage(0);
					}
					DRememberValue.alone = null;
					stopSelf();
				}
			}).start();
		}
		// A killed service is not restarted to redo the update.
		return START_NOT_STICKY;
	}
}
