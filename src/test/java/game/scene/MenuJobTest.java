package game.scene;

import static game.data.GamePack.ev;
import static game.data.GamePack.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.ViewGroup;

import es7xa.rt.XButton;
import es7xa.rt.XVal;
import game.canvas.CMessage;
import game.data.GamePack;
import java.util.ArrayList;
import java.util.List;
import main.rbrs.XGameValue;
import main.test.opalyer.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The in-game menu and its screens (issue 10), played on packed games through the game view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobTest {
	private final GameRun run = new GameRun();
	private final GamePack p = new GamePack();

	@After
	public void stop() {
		// ReadSpeed is a static that one test sets to 0. It is reset here so the next test does
		// not start at that speed.
		XGameValue.ReadSpeed = 2;
		run.stop();
	}

	/** CG 0 and BGM 0 unlocked, CG 1 and BGM 1 locked; played until the first text is shown */
	private void play(GamePack.Ev... story) {
		// This is set again before start because a static can still hold a value left by an
		// earlier test.
		XGameValue.ReadSpeed = 2;
		p.SkipTitle = true;
		p.picture("Background/cg1.png", 640, 360, 0xFFFF7043);
		p.cg("a", "Background/cg1.png").cg("b", "Background/cg1.png");
		p.sound("BGM/a.wav");
		p.bgm("a", "a.wav").bgm("b", "a.wav");
		// The two leading events always run before the caller's story, and the caller's events
		// follow them in order.
		List<GamePack.Ev> evs = new ArrayList<>(List.of(ev(308, 0, "0"), ev(307, 0, "0")));
		evs.addAll(List.of(story));
		p.story(1, "s", evs.toArray(new GamePack.Ev[0]));
		run.install(p).start();
		shown();
	}

	/** back in XSGame, the text drawn */
	private void shown() {
		run.until(() -> XVal.scene instanceof XSGame);
		run.frames(60);
	}

	private static CMessage box() {
		// Returns the first box whose window is visible, or box 0 when no window is shown.
		for (CMessage m : XGameValue.canvas.message)
			if (m.TalkWin.visible)
				return m;
		return XGameValue.canvas.message[0];
	}

	private void back() {
		run.player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Two frames pass between down and up, so the game sees the press before the release.
		run.frames(2);
		run.player.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private void tap(int x, int y) {
		run.tap(x, y);
		// Twelve frames let the tapped screen open or close before the next assert.
		run.frames(12);
	}

	/** a layout button {index, x, y} */
	private void tap(int[] button) {
		// Layout buttons are {index, x, y}. Adding 20 taps inside the button rather than on its
		// corner, so {0, 100, 50} taps (120, 70).
		tap(button[1] + 20, button[2] + 20);
	}

	private void menu() {
		XButton m = XGameValue.canvas.menu;
		tap(m.getX() + m.width() / 2, m.getY() + m.height() / 2);
		assertTrue(XVal.scene instanceof XSMenu);
	}

	/** the game view as drawn */
	private Bitmap screen() {
		Bitmap b = Bitmap.createBitmap(XVal.SWidth, XVal.SHeight, Bitmap.Config.ARGB_8888);
		((ViewGroup) run.player.findViewById(android.R.id.content)).getChildAt(0).draw(new Canvas(b));
		return b;
	}

	/** the colour at a game point */
	private static int at(Bitmap screen, int gx, int gy) {
		// Maps a game point to a screen pixel, truncated. With SceneDX 10 and SZoom 2, game x 100
		// becomes pixel 210.
		return screen.getPixel((int) (XVal.SceneDX + gx * XVal.SZoom), (int) (XVal.SceneDY + gy * XVal.SZoom));
	}

	private int pixel(int gx, int gy) {
		return at(screen(), gx, gy);
	}

	/** back in XSGame with the text box as it was: window, name and text shown, the same text pixels */
	private void assertSameText(Bitmap text) {
		run.until(() -> XVal.scene instanceof XSGame);
		// Two frames let the restored box be drawn before its pixels are compared.
		run.frames(2);
		CMessage m = box();
		assertTrue(m.TalkWin.visible && m.TalkMsg.visible && m.NameWin.visible);
		assertTrue(m.TalkMsg.getBitmap().sameAs(text));
	}

	@Test
	public void menuButtonsOpenTheirScreensAndClosingBringsTheTextBack() {
		play(text(0, "N", "", "Hello"), text(0, "N", "", "World"), text(0, "N", "", "Third"));
		// This is a copy, so redraws of the box's own bitmap cannot change the reference.
		Bitmap text = box().TalkMsg.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		GamePack.Menu d = p.Menu;
		// Buttons and screens pair up by index. Save and load both open XSFile.
		int[][] buttons = { d.replayButton, d.cgButton, d.bgmButton, d.settingButton, d.saveButton, d.loadButton };
		Class<?>[] screens = { XSReplay.class, XSCG.class, XSBGM.class, XSSystem.class, XSFile.class, XSFile.class };
		for (int i = 0; i < buttons.length; i++) {
			menu();
			tap(buttons[i]);
			assertEquals(screens[i], XVal.scene.getClass());
			back();
			assertSameText(text);
		}
		menu();
		tap(d.closeButton);
		assertSameText(text);
		menu();
		back();
		assertSameText(text);

		menu();
		tap(d.autoButton);
		assertTrue(XGameValue.system.autoRun);
		assertTrue(XVal.scene instanceof XSGame);
		menu();
		tap(d.titleButton);
		run.until(() -> XVal.scene instanceof XOStart);
	}

	@Test
	public void replayShowsTheLinesReadSoFar() {
		play(text(0, "N", "", "Hello"), text(0, "N", "", "World"), text(0, "N", "", "Third"));
		// The tap moves past Hello. World is then shown, so the log holds Hello and World but not
		// yet Third.
		tap(300, 300);
		shown();
		menu();
		tap(p.Menu.replayButton);
		List<String> log = XGameValue.system.replay.replay;
		assertTrue(log.contains("Hello") && log.contains("World") && !log.contains("Third"));
		// one band of text rows in the log's viewport for each line that is not blank
		Bitmap b = screen();
		int bands = 0;
		boolean in = false;
		// Scans rows 40 to 339 over x 40 to 199, every second pixel. A band starts where a row
		// with pure white follows a row without it.
		for (int y = 40; y < 340; y++) {
			boolean t = false;
			for (int x = 40; x < 200 && !t; x += 2)
				t = at(b, x, y) == 0xFFFFFFFF;
			bands += t && !in ? 1 : 0;
			in = t;
		}
		assertEquals(log.stream().filter(s -> !s.trim().isEmpty()).count(), bands);
	}

	@Test
	public void galleriesShowAndPlayOnlyWhatIsUnlocked() {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		play(text(0, "N", "", "Hello"), ev(214, 0, "10003"), text(0, "N", "", "World"), ev(214, 0, "10004"),
				text(0, "N", "", "Third"));
		tap(300, 300);
		assertTrue(XVal.scene instanceof XSCG);
		// The cg colour is the picture colour given in play, made opaque: 0xFF7043 | 0xFF000000 =
		// 0xFFFF7043.
		int back = 0xFF4E342E, cg = 0xFF7043 | 0xFF000000, lock = 0xFF757575;
		// thumbnails in the viewport (40, 60): CG 0 at column 0, CG 1 (locked) at column 1
		assertEquals(cg, pixel(120, 105));
		assertEquals(lock, pixel(300, 105));
		// A tap on the locked thumbnail shows nothing, so the corner keeps the background colour.
		tap(300, 105);
		assertEquals(back, pixel(620, 350));
		tap(120, 105);
		assertEquals(cg, pixel(620, 350));
		// A tap on the shown CG closes it.
		tap(620, 350);
		assertEquals(back, pixel(620, 350));
		back();

		shown();
		tap(300, 300);
		assertTrue(XVal.scene instanceof XSBGM);
		// tracks in the viewport (40, 60): BGM 0 at column 0, BGM 1 (locked) at column 1
		tap(450, 80);
		// Counts players that are started and looping. The locked track must start none.
		assertEquals(0, players.stream().filter(mp -> shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED && mp.isLooping()).count());
		tap(170, 80);
		assertEquals(1, players.stream().filter(mp -> shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED && mp.isLooping()).count());
	}

	@Test
	public void readSpeedSettingChangesHowTheNextTextAppears() {
		play(text(0, "N", "", "Hello"), text(0, "N", "", "A rather long line of text to draw here"));
		menu();
		tap(p.Menu.settingButton);
		// the speed bar (300 px at 170, 120): its right end is the fastest
		tap(460, 130);
		assertEquals(0, XGameValue.ReadSpeed);
		back();
		shown();
		// the next text is drawn whole at once
		run.tap(300, 300);
		Bitmap first = box().TalkMsg.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		// The bitmap is unchanged 30 frames later, so the whole text was drawn at once.
		run.frames(30);
		assertTrue(box().TalkMsg.getBitmap().sameAs(first));
	}
}
