package main.box.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import main.box.DownGame.DDownOverData;
import main.box.DownGame.DownService;
import main.flower.SendFlower;
import main.rbrs.OWRFile;
import main.rbrs.XGameValue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game folder's files read back as their writers write them. */
@RunWith(RobolectricTestRunner.class)
public class DRememberValueTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void paths() {
		// The statics point into this test's temporary folder, so no test touches real storage.
		DRememberValue.PathBase = tmp.getRoot() + "/";
		DRememberValue.upPathBase = DRememberValue.PathBase + "update/";
		// The update folder exists before any test writes into it or lists it.
		new File(DRememberValue.upPathBase).mkdirs();
	}

	/** game.in as MainActive.initFileOge writes it after the copy. */
	@Test
	public void gameInAfterTheCopyIsReadBack() {
		DRememberValue.guid = "g1";
		DRememberValue.gameName = "Title";
		XGameValue.GameGindex = 42;
		String dir = DRememberValue.upPathBase + XGameValue.GameGindex + "/";
		// The title read back comes from gameName, which is not an argument here.
		new DDownOverData(DRememberValue.guid, 0, 12345, dir).WriteDownOverFile();

		// A fresh list, so only the file written above is counted.
		DRememberValue.DownGameList = new ArrayList<DDownOverData>();
		DRememberValue.ReadNewDownOverList();
		assertEquals(1, DRememberValue.DownGameList.size());
		DDownOverData d = DRememberValue.DownGameList.get(0);
		assertEquals("g1", d.guid);
		assertEquals("Title", d.title);
		assertEquals(12345, d.size);
		assertEquals(dir, d.path);
		// A game.in written this way is not taken as an old game.
		assertFalse(SendFlower.GetIsOldGame(dir));
	}

	@Test
	public void makerGameListTakesOnlyOrggam() {
		// Every listed entry gets this bitmap as its icon, as assertSame checks.
		DRememberValue.LoadBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// Only the "ORGGAM" mark is listed; "ORGXXX" is skipped.
		writeGameOrg("a", "ORGGAM");
		writeGameOrg("b", "ORGXXX");

		DRememberValue.MakerGameList();
		assertEquals(1, DRememberValue.DownGameList.size());
		DDownOverData d = DRememberValue.DownGameList.get(0);
		assertEquals("guid-a", d.guid);
		assertEquals("title-a", d.title);
		assertEquals("info-a", d.info);
		assertEquals(7, d.ver);
		assertEquals(DRememberValue.upPathBase + "a/", d.path);
		assertSame(DRememberValue.LoadBitmap, d.ico);
	}

	@Test
	public void readNewDownListKeepsCompleteAndDeletesIncomplete() {
		DRememberValue.dService = new DownService();
		DRememberValue.delete = new ArrayList<String>();
		writeDownload("ok", true);
		writeDownload("bad", false);

		DRememberValue.ReadNewDownList();
		assertEquals(1, DRememberValue.dService.DownFileList.size());
		assertEquals("ok", DRememberValue.dService.DownFileList.get(0).title);
		assertEquals(1, DRememberValue.delete.size());
		assertEquals("bad", DRememberValue.delete.get(0));
		// The incomplete folder is removed and its name recorded in delete.
		assertFalse(new File(DRememberValue.upPathBase + "bad").exists());
		assertTrue(new File(DRememberValue.upPathBase + "ok/down.status").exists());
	}

	@Test
	public void flowerCountIsReadOnlyUnderItsTag() {
		writeFlowers(5, SendFlower.FLOWERS_PASS, 3);
		// With the wrong tag the count is not read and -1 comes back.
		writeFlowers(6, "orgxxx", 3);
		assertEquals(3, SendFlower.ReadDownOverFlowersCon(5));
		assertEquals(-1, SendFlower.ReadDownOverFlowersCon(6));
	}

	private void writeGameOrg(String name, String magic) {
		List<Byte> b = new ArrayList<Byte>();
		// The mark is written as raw bytes with no length, followed by guid, title, info and ver
		// 7.
		for (byte x : magic.getBytes()) {
			b.add(x);
		}
		OWRFile.writeString("guid-" + name, b);
		OWRFile.writeString("title-" + name, b);
		OWRFile.writeString("info-" + name, b);
		OWRFile.writeInt(7, b);
		OWRFile.writeFile(DRememberValue.upPathBase + name + "/game.org", b);
	}

	/** down.status, a map.oge of its size and (when complete) the one resource file it lists */
	private void writeDownload(String title, boolean complete) {
		String dir = DRememberValue.upPathBase + title + "/";
		List<Byte> b = new ArrayList<Byte>();
		OWRFile.writeString(title, b);
		// Layout: title, the map.oge size 4 (matched by bytes(4) below), the entry count 1, then
		// one entry of size 3.
		OWRFile.writeInt(4, b);
		OWRFile.writeInt(1, b);
		new DFileData("data\\game.bin0", "md5", 3, 0, 0).Write(b, true);
		OWRFile.writeFile(dir + "down.status", b);
		OWRFile.writeFile(dir + "map.oge", bytes(4));
		if (complete) {
			// A download is complete only when the listed file exists. Its backslash name maps to
			// data/game.bin0.
			OWRFile.writeFile(dir + "data/game.bin0", bytes(3));
		}
	}

	/** fc.in: the 6-byte mark (no length), then the count */
	private void writeFlowers(int gid, String tag, int num) {
		List<Byte> b = new ArrayList<Byte>();
		// The tag is written with no length prefix. "orgxxx" is also 6 bytes, so the count sits at
		// the same offset.
		for (byte x : tag.getBytes()) {
			b.add(x);
		}
		OWRFile.writeInt(num, b);
		OWRFile.writeFile(DRememberValue.upPathBase + gid + "/fc.in", b);
	}

	private static List<Byte> bytes(int n) {
		List<Byte> b = new ArrayList<Byte>();
		for (int i = 0; i < n; i++) {
			// n bytes with the values 0, 1, …, n - 1.
			b.add((byte) i);
		}
		return b;
	}
}
