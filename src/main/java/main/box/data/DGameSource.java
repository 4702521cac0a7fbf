package main.box.data;

import java.util.HashMap;

import main.rbrs.OWRFile;

/**
 * 打包游戏的资源索引，读自 pathBase + "map.oge"。
 *
 * map.oge: int32 count, then count x DFileData (new form: string fileName, int32 fileSize,
 * string md5, int32 type, int32 startPos). Each entry's bytes are fileSize bytes at startPos in
 * pathBase + "game.oge" (OWRFile.ReadRes). The keys of resFiles are the file names in lower case,
 * as OStreamToRes looks them up ("graphics/ui/box.png", "data/game.bin").
 */
public class DGameSource {
	public HashMap<String, DFileData> resFiles = new HashMap<String, DFileData>();

	public DGameSource(String pathBase) {
		// pathBase must end with "/".
		OWRFile read = new OWRFile(pathBase + "map.oge", true);
		int count = read.read_int32();
		for (int i = 0; i < count; i++) {
			DFileData d = new DFileData(read, true);
			// Lower-casing makes lookups ignore case. Two names that differ only in case keep the
			// later entry.
			resFiles.put(d.fileName.toLowerCase(), d);
		}
		read.close_read();
	}
}
