/*
 * Holds one downloaded file's entry and reads or writes it through OWRFile in one of two binary
 * layouts chosen by isNew. The old layout has only name, size and md5; the new one appends type
 * and startPos. The reading constructor and Write must be given the same flag, or the fields
 * shift.
 */
package main.box.data;

import android.util.Log;

import java.util.List;

import main.rbrs.OWRFile;

// 下载的文件信息
public class DFileData {
	public String fileName;// 文件名
	public int fileSize;// 长度
	public String md5;// md5值
	public int type = -1;
	public int downTimes;// 下载次数
	public int startPos;// 文件起始位置

	public DFileData(String fname, String Md5, int size, int ptype, int start) {
		// Backslashes become forward slashes, so a\b.png is stored as a/b.png.
		fileName = fname.replaceAll("\\\\", "/");
		md5 = Md5;
		fileSize = size;
		type = ptype;
		startPos = start;
	}

	public DFileData(OWRFile read, boolean isNew) {
		if (!isNew) {
			fileName = read.read_string();
			fileSize = read.read_int32();
			md5 = read.read_string();
			// The old layout carries no type or start position, so both are set to -1.
			type = -1;
			startPos = -1;
		} else {
			fileName = read.read_string();
			fileSize = read.read_int32();
			md5 = read.read_string();
			type = read.read_int32();
			startPos = read.read_int32();
		}
	}

	public void Write(List<Byte> list, boolean isNew) {
		if (!isNew) {
			// The old format writes name, size and md5, the order the reading constructor expects.
			OWRFile.writeString(fileName, list);
			OWRFile.writeInt(fileSize, list);
			OWRFile.writeString(md5, list);
		} else {
			// The new layout writes the same three fields first, then type and startPos, matching
			// the new branch of the reading constructor.
			OWRFile.writeString(fileName, list);
			OWRFile.writeInt(fileSize, list);
			OWRFile.writeString(md5, list);
			OWRFile.writeInt(type, list);
			OWRFile.writeInt(startPos, list);
		}
	}

	public void disPlay(int i) {
		Log.d("DOWN", "i:" + i + "--fileName:" + fileName + "--md5:" + md5);
	}

	@Override
	public String toString() {
		return "DFileData [startPos=" + startPos + ", fileName=" + fileName
				+ ", fileSize=" + fileSize + ", md5=" + md5 + ", type=" + type
				+ "]";
	}

}
