package main.box.DownGame;

import java.io.File;

import main.box.data.DFileData;

/** Checks that the files of a download are on disk; with checkSize, also with their sizes. */
public class BDownCheck {
	private DDownFileList list;

	public BDownCheck(DDownFileList list) {
		this.list = list;
	}

	public boolean CheckMapStatus(boolean checkSize) {
		File f = new File(list.BasePath + "map.oge");
		// Without checkSize, existence alone counts.
		return f.exists() && (!checkSize || f.length() == list.mapSize);
	}

	public boolean CheckResStatus(boolean checkSize) {
		for (DFileData d : list.files) {
			File f = new File(list.BasePath + d.fileName);
			// Stops at the first missing or wrongly sized file. An empty list passes.
			if (!f.exists() || (checkSize && f.length() != d.fileSize)) {
				return false;
			}
		}
		return true;
	}
}
