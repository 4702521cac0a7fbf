package game.update;

import com.taldelor.api.DownloadListener;
import com.taldelor.api.net.download.FileDownloadTask;

import es7xa.rt.XVal;

import java.io.File;
import java.util.List;

import main.box.DownGame.DDownOverData;
import main.box.data.DRememberValue;
import main.disanfang.SPUtils;
import main.rbrs.XGameValue;

/** The running update of the stand-alone game (DRememberValue.alone): fetches the full pack. */
public class UpdateForAlone {
	private List<Upinfo> infos;
	private long total;
	private long done;
	/**
	 * It starts at -1, so the first progress report is never dropped as a repeat.
	 */
	private int percent = -1;
	private int status;

	public UpdateForAlone(List<Upinfo> infos) {
		this.infos = infos;
		for (Upinfo u : infos) {
			total += u.size;
		}
	}

	/**
	 * Downloads each file to PathBase + name + ".tmp", then puts them in place, marks the game a
	 * full pack ("type" 1, "dabver" its version) and writes its game.in again. true when all arrived.
	 */
	public boolean up() {
		for (Upinfo u : infos) {
			String tmp = DRememberValue.PathBase + u.fileName + ".tmp";
			// downBytes counts only this file, so the bytes of the earlier files are added. For
			// example, 3,000 done before plus 2,000 of a total of 10,000 gives 50%.
			final long before = done;
			// Any status other than 0 ends the update, including this starting value when the task
			// never reports a status.
			status = 304;
			new FileDownloadTask("" + XGameValue.GameGindex, u.fileName, u.url, tmp, new DownloadListener() {
				public void onStatus(String gameId, String itemId, String url, String filePath, int s) {
					status = s;
				}

				public void onProgress(String gameId, String itemId, String url, String filePath, long length,
						int downBytes, byte[] buffer, int offset, int count) {
					done = before + downBytes;
					show(total > 0 ? (int) (done * 100 / total) : 0, 1);
				}
			}, new byte[0]).run();
			if (status != 0) {
				show(percent < 0 ? 0 : percent, 2);
				return false;
			}
		}
		// Files are put in place only after every download arrived, so a failed update leaves the
		// files already there untouched.
		for (Upinfo u : infos) {
			new File(DRememberValue.PathBase + u.fileName + ".tmp").renameTo(new File(DRememberValue.PathBase + u.fileName));
		}
		// infos must not be empty, because get(0) throws otherwise. The first file's version
		// stands for the whole pack.
		int ver = infos.get(0).version;
		SPUtils.put(XVal.context, "type", 1);
		SPUtils.put(XVal.context, "dabver", ver);
		DRememberValue.type = 1;
		// The length of game.oge is cast to int.
		int size = (int) new File(DRememberValue.PathBase + "game.oge").length();
		new DDownOverData(DRememberValue.guid, ver, size, DRememberValue.upPathBase + XGameValue.GameGindex + "/").WriteDownOverFile();
		show(100, 2);
		return true;
	}

	/** progress to the notification (status 1 running, 2 ended) and to DRememberValue.listener */
	private void show(int p, int state) {
		// Repeated percentages are dropped while running. An ended state is always shown.
		if (p == percent && state == 1) {
			return;
		}
		percent = p;
		String text = state == 1 ? "正在下载完整版 " + p + "%" : (p == 100 ? "完整版下载完成" : "完整版下载失败");
		DRememberValue.dService.ShowProgress(XGameValue.GameGindex, DRememberValue.gameName, p, text, state);
		if (DRememberValue.listener != null) {
			DRememberValue.listener.onTextChange(text);
		}
	}
}
