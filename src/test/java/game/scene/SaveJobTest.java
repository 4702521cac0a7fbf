/*
 * Checks saving and loading of game state: numbered slots picked on the file screen, saves and
 * loads started by story events, the home save written when the activity pauses, and D-pad
 * selection on a TV. Tests build one-story packs with story() and drive them through GameRun with
 * taps and frames. They judge results by the shown text, variable 1, the game picture's visibility
 * and the save files on disk. restart() swaps in a new runner on the same storage, so a later
 * start reads what the first run wrote; field() is also used by CustomScreenJobTest.
 */
package game.scene;

import static game.data.GamePack.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.ViewGroup;

import es7xa.rt.XButton;
import es7xa.rt.XVal;

import game.data.DSaveFile;
import game.data.GamePack;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import main.box.data.DRememberValue;
import main.rbrs.XGameValue;
import main.test.opalyer.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveJobTest {
	/**
	 * Not final, since restart() replaces it part way through a test.
	 */
	private GameRun run = new GameRun();

	@After
	public void stop() {
		run.stop();
	}

	static String msg() {
		// Index 2 of box 0's Args holds the shown text; Args stays null until a text has been
		// shown.
		String[] a = XGameValue.canvas.message[0].Args;
		return a == null ? null : a[2];
	}

	static int var1() {
		return XGameValue.system.vars.GetVar(1);
	}

	static File slot(int index) {
		// For example, index 0 gives GamePath + saveName + "save0.oge".
		return new File(XGameValue.GamePath + DSaveFile.saveName + "save" + index + ".oge");
	}

	/** taps the corner (outside the slots) until cond holds */
	void tapUntil(BooleanSupplier cond) {
		// At most 40 taps, with 3 frames after each; the corner (630, 350) advances the text
		// without hitting a slot, and the assertion fails if cond never holds.
		for (int i = 0; i < 40 && !cond.getAsBoolean(); i++) {
			run.tap(630, 350);
			run.frames(3);
		}
		assertTrue(cond.getAsBoolean());
	}

	/** taps a slot of the file screen and waits until it closes into the game */
	void tapSlot(int index) {
		// Waits a few frames so the file screen is ready, then hits a slot on a grid of two
		// columns 305 apart and rows 105 apart: index 0 is at (170, 100), 1 at (475, 100), 2 at
		// (170, 205).
		run.frames(8);
		run.tap(170 + index % 2 * 305, 100 + index / 2 * 105);
		run.until(() -> XVal.scene instanceof XSGame);
		run.frames(3);
	}

	/** the next run of the app on the same storage: the game activity ends as a killed process would */
	void restart(GamePack p) {
		// The new runner only installs the pack; the caller then chooses start() or open().
		run.game.destroy();
		run.stop();
		run = new GameRun();
		run.install(p);
	}

	static GamePack story(Ev... evs) {
		GamePack p = new GamePack();
		// Story 1 with the given events; the title is skipped, so start() goes straight into the
		// story.
		p.SkipTitle = true;
		p.story(1, "第一章", evs);
		return p;
	}

	@Test
	public void slotSaveBringsTheMomentBack() throws Exception {
		run.install(story(ev(400, 0, "0", "Background/title.png", "0", "10", "20", "100", "100", "255", "0"),
				ev(207, 0, "1", "0", "0", "5", "0"), ev(200, 0, "1", "0", "0", "5", "1"), text(1, "", "", "甲"),
				ev(214, 1, "10005"), text(1, "", "", "乙"), ev(211, 0), text(1, "", "", "错"), ev(201, 0),
				text(0, "", "", "丙"), ev(207, 0, "1", "0", "0", "9", "0"), ev(401, 0, "0"), ev(214, 0, "10006"),
				text(0, "", "", "丁"))).start();
		// Tapping moves past the first text until the story brings up the file screen.
		tapUntil(() -> XVal.scene instanceof XSFile);
		tapSlot(0);
		assertTrue(slot(0).exists());
		// the small picture of the screen: half size, the picture at (10, 20) drawn at (5, 10)
		byte[] jpg = Files.readAllBytes(new File(XGameValue.GamePath + DSaveFile.saveName + "save_pic0.jpg0").toPath());
		Bitmap pic = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
		assertEquals(320, pic.getWidth());
		// Only the top four bits of each channel are compared, which allows for JPEG's small
		// colour changes; (8, 14) lies inside the half-size picture drawn from (5, 10).
		assertEquals(0x1A237E & 0xF0F0F0, pic.getPixel(8, 14) & 0xF0F0F0);
		// At the next file screen, var 1 is 9 and the picture is hidden, which the load of slot 0
		// must undo.
		tapUntil(() -> XVal.scene instanceof XSFile);
		assertEquals(9, var1());
		assertFalse(XGameValue.canvas.GamePicture[0].visible);
		// the saved slot shows the story name (white); the empty one shows nothing
		Bitmap b = ((XButton[]) field(XVal.scene, "buttons"))[0].getSprite().getBitmap();
		// More than 20 near-white pixels in the name area count as the story name being drawn.
		assertTrue(white(b, 170, 50, 120, 30) > 20);
		assertEquals(0, white(((XButton[]) field(XVal.scene, "buttons"))[1].getSprite().getBitmap(), 0, 0, 300, 100));

		// Loading slot 0 brings back the saved text, var 1 = 5 and the picture at x 10.
		tapSlot(0);
		assertEquals("乙", msg());
		assertEquals(5, var1());
		assertTrue(XGameValue.canvas.GamePicture[0].visible);
		assertEquals(10, XGameValue.canvas.GamePicture[0].x);
		assertNotNull(XGameValue.canvas.GamePicture[0].getBitmap());
		// where the next save reads the picture's path
		assertEquals("Graphics/Background/title.png", ((java.util.Map<?, ?>) XGameValue.canvas.GamePicture[0].tag).get("path"));
		// on from the loaded moment: the if block ends as before the save
		tapUntil(() -> !"乙".equals(msg()));
		assertEquals("丙", msg());
	}

	@Test
	public void emptySlotDoesNothingAndAMissingStoryShowsTheToast() {
		run.install(story(ev(218, 0, "0", "2"), text(0, "", "", "甲"))).start();
		run.until(() -> "甲".equals(msg()));
		// The first run's event has written slot 1, which the second run tries to load.
		assertTrue(slot(1).exists());
		GamePack p = story();
		// Story 1 is removed, so slot 1's story is absent from the new pack, which starts at story
		// 3.
		p.Stories.clear();
		p.StartStoryId = 3;
		p.story(3, "新", text(0, "", "", "甲"), ev(218, 0, "1", "2"), ev(214, 0, "10006"), text(0, "", "", "乙"));
		restart(p);
		run.start();
		// Cleared so that only toasts shown from here on count.
		ShadowToast.reset();
		tapUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您读取的存档并没有包含在您当前的游戏数据中"));
		ShadowToast.reset();
		run.until(() -> XVal.scene instanceof XSFile);
		int pos = XGameValue.logic.Pos;
		run.frames(8);
		// Slot 0 at (170, 100) is empty: the screen stays open, Pos is unchanged and no toast
		// appears.
		run.tap(170, 100);
		run.frames(10);
		assertTrue(XVal.scene instanceof XSFile);
		assertEquals(pos, XGameValue.logic.Pos);
		assertNull(ShadowToast.getTextOfLatestToast());
		// Slot 1 at (475, 100) holds the missing story, so the toast shows again and the file
		// screen stays.
		run.tap(475, 100);
		run.frames(10);
		assertTrue(XVal.scene instanceof XSFile);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您读取的存档并没有包含在您当前的游戏数据中"));
		assertEquals("乙", msg());
	}

	@Test
	public void autoSaveLoadsAndDeletes() {
		run.install(story(ev(400, 0, "0", "Background/title.png", "0", "10", "20", "100", "100", "255", "0"),
				ev(207, 0, "1", "0", "0", "5", "0"), ev(218, 0, "0", "1"), text(0, "", "", "甲"),
				ev(207, 0, "1", "0", "0", "9", "0"), ev(401, 0, "0"), ev(218, 0, "1", "1", "1"), text(0, "", "", "乙"))).start();
		run.until(() -> "甲".equals(msg()));
		// The picture written with slot 0 lies beside it under the same save name.
		File pic = new File(XGameValue.GamePath + DSaveFile.saveName + "save_pic0.jpg0");
		assertTrue(slot(0).exists());
		assertTrue(pic.exists());
		// Taps until the story's later event has deleted slot 0; by then the earlier load has
		// restored text, var 1 and picture.
		tapUntil(() -> !slot(0).exists());
		assertEquals("甲", msg());
		assertEquals(5, var1());
		assertTrue(XGameValue.canvas.GamePicture[0].visible);
		assertFalse(pic.exists());
		// the slot is gone: the second load does nothing
		tapUntil(() -> "乙".equals(msg()));
		assertEquals(9, var1());
	}

	@Test
	public void homeSaveOnPauseIsOfferedOnTheNextStart() {
		// the home save goes on two events before the saved text (LoadLogic(r, x))
		GamePack p = story(text(0, "", "", "甲"), ev(207, 0, "1", "0", "0", "5", "0"),
				ev(400, 0, "0", "Background/title.png", "0", "10", "20", "100", "100", "255", "0"), text(0, "", "", "乙"),
				text(0, "", "", "丙"));
		// With the title shown, the game is started by tapping (320, 140) on it.
		p.SkipTitle = false;
		run.install(p).start();
		run.frames(30);
		run.tap(320, 140);
		run.until(() -> XVal.scene instanceof XSGame);
		tapUntil(() -> "乙".equals(msg()));
		// The home save lives under DRememberValue.PathBase, not under the game's own save folder.
		File home = new File(DRememberValue.PathBase + DSaveFile.saveName + "homeSave.oge");
		run.game.pause();
		// Pausing writes the home save; waiting for a non-empty file makes sure it is written
		// before the restart.
		run.until(() -> home.length() > 0);
		restart(p);
		run.open();
		// Answering yes resumes the saved moment, after which the home save file is gone.
		answer(DialogInterface.BUTTON_POSITIVE, null);
		run.until(() -> XVal.scene instanceof XSGame);
		run.frames(5);
		assertEquals("乙", msg());
		assertEquals(5, var1());
		assertTrue(XGameValue.canvas.GamePicture[0].visible);
		assertFalse(home.exists());

		run.game.pause();
		run.until(() -> home.length() > 0);
		// Kept so that the next answer() waits for the new dialog rather than pressing this one
		// again.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		restart(p);
		run.open();
		// Answering no leads to the title and also removes the home save.
		answer(DialogInterface.BUTTON_NEGATIVE, first);
		run.until(() -> XVal.scene instanceof XSTitle);
		assertFalse(home.exists());
	}

	@Test
	public void tvKeysKeepTheOnlySlotSelected() {
		GamePack p = story(ev(214, 0, "10005"), ev(210, 0, "10"), ev(214, 0, "10005"), text(0, "", "", "甲"));
		// Only one slot, so the D-pad keys have no other slot to move to.
		p.SaveData.max = 1;
		// Launch stops once the main activity has started the next activity; open() then runs it.
		run.install(p).launch(() -> shadowOf(run.main.get()).peekNextStartedActivity() != null);
		DRememberValue.isTV = "0"; // a TV
		run.open();
		// A one-element array, so the lambda can read the file screen seen in the previous round.
		Object[] before = { null };
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT }) {
			// Each round waits for a new file screen, distinct from the previous one.
			run.until(() -> XVal.scene instanceof XSFile && XVal.scene != before[0]);
			before[0] = XVal.scene;
			run.frames(8);
			for (int k : new int[] { key, KeyEvent.KEYCODE_DPAD_CENTER }) {
				((ViewGroup) run.player.findViewById(android.R.id.content)).getChildAt(0).onKeyDown(k, new KeyEvent(KeyEvent.ACTION_DOWN, k));
				run.frames(2);
			}
			assertTrue(slot(0).delete()); // the slot stayed selected: the key saved it
		}
	}

	/** waits for the resume dialog (not the one before) and presses a button */
	void answer(int button, AlertDialog before) {
		// Waits until a dialog other than before is the latest, then presses the given button.
		run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField only finds fields declared in the object's own class, not inherited
		// ones, and throws NoSuchFieldException otherwise; setAccessible allows reading private
		// fields.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static int white(Bitmap b, int x, int y, int w, int h) {
		int n = 0;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if ((b.getPixel(i, j) & 0xE0E0E0) == 0xE0E0E0)
					n++;
		return n;
	}
}
