package game.update;

import android.content.Context;

import es7xa.rt.XVal;

import main.box.data.DRemberValue;
import main.rbrs.OAudio;
import main.rbrs.OStreamToRes;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

/**
 * Switches the running game to the pack just downloaded: ends the game, takes the new resource
 * index (DRemberValue.source) and has the activity load it again (restartHandler); XOStart then
 * goes on from the temp save (DRemberValue.update).
 */
public class VersionForSwitch {

	public void setSwitch(Context context) {
		OAudio.StopSE();
		OAudio.StopBGM();
		OAudio.StopBGS();
		OAudio.StopVoice();
		if (XVal.scene != null) {
			XVal.scene.dispose();
			XVal.scene = null;
		}
		if (XGameValue.logic != null) {
			XGameValue.logic.Dispose();
			XGameValue.logic = null;
		}
		if (XGameValue.canvas != null) {
			XGameValue.canvas.Dispose();
			XGameValue.canvas = null;
		}
		if (XGameValue.font != null) {
			XGameValue.font.Dispose();
			XGameValue.font = null;
		}
		if (XGameValue.data != null) {
			XGameValue.data.Dispose();
			XGameValue.data = null;
		}
		if (XGameValue.hotPath != null) {
			XGameValue.hotPath.Dispose();
			XGameValue.hotPath = null;
		}
		XGameValue.resMap = DRemberValue.source.resFiles;
		XGameValue.stos = new OStreamToRes();
		XGameValue.isGaming = false;
		((OrgPlayerActivity) context).restartHandler.sendEmptyMessage(0);
	}
}
