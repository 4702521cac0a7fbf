package game.update;

import android.content.Context;

import main.box.data.DRememberValue;
import main.rbrs.OStreamToRes;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

/**
 * Switches the running game to the pack just downloaded: ends the game, takes the new resource
 * index (DRememberValue.source) and has the activity load it again (restartHandler); XOStart then
 * goes on from the temp save (DRememberValue.update).
 */
public class VersionForSwitch {

	public void setSwitch(Context context) {
		// The old game is disposed before resMap is replaced. DRememberValue.source must already
		// be set by setSource, and context must be the OrgPlayerActivity.
		OrgPlayerActivity.DisposeGame();
		XGameValue.resMap = DRememberValue.source.resFiles;
		XGameValue.stos = new OStreamToRes();
		XGameValue.isGaming = false;
		((OrgPlayerActivity) context).restartHandler.sendEmptyMessage(0);
	}
}
