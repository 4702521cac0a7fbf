package main.box.DownGame;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import main.box.data.DRememberValue;
import main.rbrs.OWRFile;

/**
 * A game that is on disk: the record game.in in its folder (magic "ORGFAT", guid, ver, size,
 * title), or the game.org of a game of the box.
 */
public class DDownOverData {
	public String guid;
	public String title;
	public Bitmap ico;
	public String path;
	public String info;
	public int ver;
	public int size;

	/** A new record for the game in path (a folder ending with "/"), named after the running game. */
	public DDownOverData(String guid, int ver, int size, String path) {
		this.guid = guid;
		this.ver = ver;
		this.size = size;
		this.path = path;
		// The title is taken from the running game, not from a parameter.
		title = DRememberValue.gameName;
	}

	/** Reads a game.in; path is its folder. */
	public DDownOverData(String gameInPath) {
		OWRFile read = new OWRFile(gameInPath, true);
		// The magic is read past and not compared, so any file in this layout is accepted.
		read.readMs();
		guid = read.read_string();
		ver = read.read_int32();
		size = read.read_int32();
		title = read.read_string();
		read.close_read();
		// This ends with "/", like the path given to the other constructors.
		path = new File(gameInPath).getParent() + "/";
	}

	/** A game of the box, from its game.org. */
	public DDownOverData(String guid, String title, Bitmap ico, String path, String info, int ver) {
		this.guid = guid;
		this.title = title;
		this.ico = ico;
		this.path = path;
		this.info = info;
		this.ver = ver;
	}

	/** Writes path + "game.in". */
	public void WriteDownOverFile() {
		List<Byte> list = new ArrayList<Byte>();
		// The write order must match the read order of the reading constructor: magic, guid, ver,
		// size, title.
		for (byte b : "ORGFAT".getBytes()) {
			list.add(b);
		}
		OWRFile.writeString(guid, list);
		OWRFile.writeInt(ver, list);
		OWRFile.writeInt(size, list);
		OWRFile.writeString(title, list);
		OWRFile.writeFile(path + "game.in", list);
	}
}
