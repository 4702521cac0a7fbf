package main.rbrs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;

import es7xa.rt.XVal;

/**
 * Reader and writer of every data file of the game. Numbers are little-endian int32; a string is
 * its UTF-8 byte length as int32 followed by those bytes; a magic is 6 bytes with no length.
 */
public class OWRFile {
	/** the file's bytes (null when the file does not exist) */
	public byte[] readData;
	/** the read position in readData */
	public int m_rpos = 0;
	public String path;

	public OWRFile(String path, boolean isRead) {
		this.path = path;
		File f = new File(path);
		// readData stays null when path is not a regular file, and read calls then throw.
		if (f.isFile()) {
			readData = readAll(f);
		}
	}

	private static byte[] readAll(File f) {
		try (FileInputStream in = new FileInputStream(f)) {
			byte[] data = new byte[(int) f.length()];
			int off = 0;
			// read may return fewer bytes than asked. If the file ends early, the rest stays zero.
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int read_int32() {
		// Little-endian. & 0xff stops sign extension. Bytes 01 02 00 00 give 513.
		int v = (readData[m_rpos] & 0xff) | ((readData[m_rpos + 1] & 0xff) << 8)
				| ((readData[m_rpos + 2] & 0xff) << 16) | ((readData[m_rpos + 3] & 0xff) << 24);
		m_rpos += 4;
		return v;
	}

	public String read_string() {
		int len = read_int32();
		// len counts UTF-8 bytes, not characters. A length that runs past the end throws.
		String s = new String(readData, m_rpos, len, StandardCharsets.UTF_8);
		m_rpos += len;
		return s;
	}

	/** the 6-byte magic at the read position */
	public String readMs() {
		// Exactly 6 bytes with no length prefix, decoded as UTF-8.
		String s = new String(readData, m_rpos, 6, StandardCharsets.UTF_8);
		m_rpos += 6;
		return s;
	}

	public void close_read() {
		readData = null;
		m_rpos = 0;
	}

	public static void writeInt(int value, List<Byte> list) {
		// The low byte comes first, matching read_int32. 513 is written as 01 02 00 00.
		list.add((byte) value);
		list.add((byte) (value >> 8));
		list.add((byte) (value >> 16));
		list.add((byte) (value >> 24));
	}

	public static void writeString(String value, List<Byte> list) {
		byte[] b = value.getBytes(StandardCharsets.UTF_8);
		// The prefix is the byte count: "中" writes length 3, then 3 bytes.
		writeInt(b.length, list);
		for (byte x : b) {
			list.add(x);
		}
	}

	/** Writes the list to the file, making its folders. */
	public static void writeFile(String path, List<Byte> list) {
		File f = new File(path);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		byte[] b = new byte[list.size()];
		for (int i = 0; i < b.length; i++) {
			b[i] = list.get(i);
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** size bytes from start of the packed game file (gamePath + "game.oge") */
	public static byte[] ReadRes(String gamePath, int start, int size) {
		// start is a byte offset into game.oge. If fewer than size bytes remain, readFully throws
		// EOFException and null is returned.
		try (RandomAccessFile f = new RandomAccessFile(gamePath + "game.oge", "r")) {
			byte[] b = new byte[size];
			f.seek(start);
			f.readFully(b);
			return b;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** the bytes of data from start up to end */
	public static byte[] ReadRes2(byte[] data, int start, int end) {
		// end is exclusive. (data, 2, 5) copies 3 bytes.
		byte[] b = new byte[end - start];
		System.arraycopy(data, start, b, 0, b.length);
		return b;
	}

	/** the extension of a file name, without the dot ("" when it has none) */
	public static String GetFileEnd(String name) {
		// Only the last dot counts: "a.b.mp3" gives "mp3".
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1);
	}

	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children are deleted first, so each folder is empty when its own delete runs.
				// For a plain file, listFiles returns null.
				deleteDir(f);
			}
		}
		dir.delete();
	}

	/** Copies an asset of the app to path, making its folders. */
	public static void oneCopyAssets(String asset, String path) {
		File f = new File(path);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		try (InputStream in = XVal.context.getAssets().open(asset);
				FileOutputStream out = new FileOutputStream(f)) {
			byte[] buf = new byte[65536];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
