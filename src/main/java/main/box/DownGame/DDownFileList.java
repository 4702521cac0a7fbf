package main.box.DownGame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import main.box.data.DFileData;
import main.rbrs.OWRFile;

/**
 * A download of a game, read from its down.status: title (string), size of map.oge (int32),
 * number of files (int32), then each file as a DFileData (new form; its name is relative to the
 * folder of down.status).
 */
public class DDownFileList {
	public String title;
	/** the folder of the download, ending with "/" */
	public String BasePath;
	public int mapSize;
	public List<DFileData> files = new ArrayList<DFileData>();

	public DDownFileList(String statusPath) {
		// getParent gives the folder without a trailing separator, so "/" is added.
		BasePath = new File(statusPath).getParent() + "/";
		OWRFile read = new OWRFile(statusPath, true);
		title = read.read_string();
		// The reads must follow the file's order. A changed layout misreads every later value.
		mapSize = read.read_int32();
		int count = read.read_int32();
		for (int i = 0; i < count; i++) {
			files.add(new DFileData(read, true));
		}
		read.close_read();
	}
}
