package game.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import es7xa.rt.XVal;

import main.box.data.DRemberValue;
import main.test.opalyer.OrgPlayerActivity;

/**
 * Downloads the full pack (DRemberValue.listInfo) with UpdateForAlone, then loads its resource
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
		if (DRemberValue.alone == null) {
			final UpdateForAlone alone = new UpdateForAlone(DRemberValue.listInfo);
			DRemberValue.alone = alone;
			new Thread(new Runnable() {
				public void run() {
					if (alone.up()) {
						DRemberValue.setSource();
						DRemberValue.update = true;
						((OrgPlayerActivity) XVal.context).han_reload.sendEmptyMessage(0);
					}
					DRemberValue.alone = null;
					stopSelf();
				}
			}).start();
		}
		return START_NOT_STICKY;
	}
}
