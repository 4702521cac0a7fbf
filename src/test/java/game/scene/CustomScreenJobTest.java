/*
 * Plays small packed games under Robolectric's native graphics and checks custom screens and float
 * buttons by reading pixels of the drawn game view. Each test builds a pack, starts it through
 * GameRun and waits for the wanted scene. It then taps game coordinates and advances frames before
 * asserting on variables and colours. The pixel helpers map a game point to the view bitmap
 * through XVal's scene offset and zoom, so they only give the right pixel once the game view is
 * laid out.
 */
package game.scene;

import static game.data.GamePack.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;

import es7xa.rt.XVal;

import game.data.GamePack;

import java.io.ByteArrayOutputStream;

import main.rbrs.XGameValue;
import main.test.opalyer.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Custom screens (214 with a screen index) and float buttons, seen on the game view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomScreenJobTest {
	/**
	 * Opaque ARGB colours the assertions expect at sampled points; PINK is the colour packed into
	 * fb.png, and the others are compared with pixels the game draws for button images and bars.
	 */
	static final int GREEN = 0xFF43A047, BLUE = 0xFF1E88E5, CYAN = 0xFF00E5FF, GREY = 0xFF9E9E9E, PINK = 0xFFFF00FF;
	/**
	 * A fresh runner for each test instance, stopped in stop() after every test.
	 */
	private final GameRun run = new GameRun();
	{
		// Clears XGameValue's static custom-screen flags and screen index before each test, so no
		// test begins with a screen marked open.
		XGameValue.inSCui = XGameValue.inSCuiOpenScui = false;
		XGameValue.CUIFromIndex = -1;
	}

	@After
	public void stop() {
		run.stop();
	}

	Bitmap screen() {
		// Draws the game view, the content view's first child, into a new bitmap the size of the
		// device screen, so each call is a current snapshot taken after the frames run so far.
		Bitmap b = Bitmap.createBitmap(XVal.SWidth, XVal.SHeight, Bitmap.Config.ARGB_8888);
		((ViewGroup) run.player.findViewById(android.R.id.content)).getChildAt(0).draw(new Canvas(b));
		return b;
	}

	/** the pixel of the game view's picture at a point of the game picture */
	static int px(Bitmap b, int gx, int gy) {
		// Adds 0.5 to sample the centre of the game pixel, then scales and shifts; with zoom 2 and
		// zero offsets, game point (110, 110) reads view pixel (221, 221).
		return b.getPixel((int) (XVal.SceneDX + (gx + 0.5f) * XVal.SZoom), (int) (XVal.SceneDY + (gy + 0.5f) * XVal.SZoom));
	}

	int px(int gx, int gy) {
		return px(screen(), gx, gy);
	}

	/** a part of the game picture has something drawn (the play scene here is black) */
	boolean drawn(int x, int y, int w, int h) {
		// One snapshot serves the whole scan, and it stops at the first non-black pixel; a
		// rectangle with zero width or height returns false.
		Bitmap b = screen();
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if (px(b, i, j) != Color.BLACK)
					return true;
		return false;
	}

	/** the bitmap of the screen's text control */
	static Bitmap textControl() throws Exception {
		// Reads the current scene's private sprites list by reflection and takes the first sprite,
		// so this only finds the text control while it is that list's first sprite.
		return ((java.util.List<es7xa.rt.XSprite>) SaveJobTest.field(XVal.scene, "sprites")).get(0).getBitmap();
	}

	static int var(int i) {
		return XGameValue.system.vars.GetVar(i);
	}

	static int digit(int d) {
		// Red rises and blue falls by 25 for each digit, so every digit has its own colour: 0
		// gives (0, 100, 255) and 9 gives (225, 100, 30).
		return Color.rgb(25 * d, 100, 255 - 25 * d);
	}

	/** a number font: digits 0..9, 10 x 20 each, digit d in digit(d) */
	static byte[] numberFont() {
		// A 100 x 20 strip in which column x takes digit x / 10, so columns 0 to 9 are digit 0 and
		// columns 90 to 99 are digit 9.
		Bitmap b = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 20; y++)
				b.setPixel(x, y, digit(x / 10));
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// Packed as PNG bytes, the form the pack stores at Graphics/Other/num.png.
		b.compress(Bitmap.CompressFormat.PNG, 100, o);
		return o.toByteArray();
	}

	void play(GamePack p) {
		// Skipping the title lets the story's first event open the screen straight away; the extra
		// frames let its controls draw before pixels are read.
		p.SkipTitle = true;
		run.install(p).start();
		run.until(() -> XVal.scene instanceof XSCUI);
		run.frames(3);
	}

	@Test
	public void screenShowsItsControlsAndAButtonTapRunsItsEvents() throws Exception {
		GamePack p = new GamePack();
		p.file("Graphics/Other/num.png", numberFont());
		Item num = cuiVar(1, 300, 150);
		num.isUserIndex = true;
		num.image1 = "num.png";
		Item bar = cuiItem(4, 1, 300, 200);
		bar.maxIndex = 2;
		bar.image1 = "speed_back.png";
		bar.image2 = "speed_top.png";
		p.cui(evs(ev(207, 0, "1", "0", "0", "9", "0")), evs(ev(207, 0, "7", "0", "0", "1", "0")), true,
				cuiButton(B_START, 100, 100, ev(207, 0, "1", "1", "0", "1", "0"), ev(215, 0, "0", "Bye"), ev(150, 0)),
				cuiText(0, 300, 20), cuiVar(1, 300, 100), num, bar);
		// Event 214 with index 0 opens the first packed screen; the text "after" only follows once
		// that screen is closed.
		p.story(1, "s", ev(215, 0, "0", "Hi"), ev(207, 0, "2", "0", "0", "20", "0"), ev(214, 0, "0"),
				text(0, "", "", "after"));
		play(p);
		assertEquals(1, var(7)); // the after event ran
		// (110, 110) falls inside the start button's image placed at (100, 100).
		assertEquals(GREEN, px(110, 110));
		assertTrue(drawn(300, 20, 40, 25));
		assertFalse(drawn(340, 20, 20, 25));
		assertEquals(XGameValue.data.System.FontSize + 5, textControl().getHeight()); // one line high
		assertTrue(drawn(300, 100, 20, 20));
		assertFalse(drawn(320, 100, 20, 20));
		// The number control at (300, 150) draws var 1 with num.png; var 1 is 9, a single digit,
		// so the first 10-pixel cell shows digit 9's colour.
		assertEquals(digit(9), px(305, 160));
		assertEquals(CYAN, px(430, 210)); // 9 of 20: 135 of 300 px
		// The bar's fill ends at 300 + 135 = 435, so x 440 is already past it.
		assertEquals(GREY, px(440, 210));

		// The tap runs the button's events: var 1 goes from 9 to 10 and a second text appears
		// beside the first.
		run.tap(110, 110);
		run.frames(2);
		assertEquals(10, var(1));
		assertTrue(drawn(340, 20, 20, 25)); // "Bye"
		assertEquals(XGameValue.data.System.FontSize + 5, textControl().getHeight());
		assertTrue(drawn(320, 100, 20, 20)); // "10"
		// 10 has two digits, so cells 300 to 309 and 310 to 319 show digit 1 and then digit 0.
		assertEquals(digit(1), px(305, 160));
		assertEquals(digit(0), px(315, 160));
		// 10 of 20 fills 150 of 300 pixels, so the fill now ends at 450: x 440 is filled and x 455
		// is not.
		assertEquals(CYAN, px(440, 210));
		assertEquals(GREY, px(455, 210));
	}

	@Test
	public void buttonImageFollowsItsVariable() {
		GamePack p = new GamePack();
		Item b = cuiButton(3, 100, 100, ev(207, 0, "3", "1", "0", "1", "0"));
		b.isUserIndex = true; // button index = var 3 - 1
		p.cui(evs(ev(207, 0, "3", "0", "0", "2", "0")), evs(), true, b);
		p.story(1, "s", ev(214, 0, "0"), text(0, "", "", "after"));
		play(p);
		// Var 3 starts at 2, so the image at index 1 is shown; after the tap it is 3, index 2, and
		// the colour turns from GREEN to BLUE.
		assertEquals(GREEN, px(110, 110));
		run.tap(110, 110);
		run.frames(2);
		assertEquals(3, var(3));
		assertEquals(BLUE, px(110, 110));
	}

	/** the first screen's load event opens the second; back closes it into the game, which goes on */
	@Test
	public void backClosesAScreenThatAllowsIt() {
		GamePack p = new GamePack();
		p.cui(evs(ev(214, 0, "1")), evs(), true, cuiButton(B_START, 100, 100));
		p.cui(evs(), evs(), true, cuiButton(B_LOAD, 100, 100));
		p.story(1, "s", ev(214, 0, "0"), text(0, "", "", "after"));
		play(p);
		// BLUE is the second screen's button drawn over the first screen, which shows the second
		// screen is open.
		assertEquals(BLUE, px(110, 110));
		// Key down and key up are sent in separate frames, with frames run after each.
		run.player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run.frames(2);
		run.player.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run.frames(2);
		assertTrue(XVal.scene instanceof XSGame);
		assertFalse(XGameValue.inSCui);
		assertEquals(1, XGameValue.logic.Pos); // the text after 214
		assertNotEquals(BLUE, px(110, 110));
	}

	@Test
	public void floatButtonRunsItsEventsAnd112HidesIt() {
		GamePack p = new GamePack();
		// Set here rather than through play(), because this pack opens no custom screen for play()
		// to wait on.
		p.SkipTitle = true;
		p.picture("Other/fb.png", 60, 60, PINK);
		p.floatButton(500, 200, evs(ev(207, 0, "5", "1", "0", "1", "0"), ev(112, 0, "0")), floatImage("fb.png", 10, 10));
		p.story(1, "s", text(0, "", "", "一"), ev(112, 0, "1"), text(0, "", "", "二"));
		run.install(p).start();
		// Waits until box 0 is shown and has finished typing, so a tap that the button does not
		// take would move the text on.
		run.until(() -> XGameValue.canvas.message[0].IsShowing() && !XGameValue.canvas.message[0].IsTalking());
		run.frames(3);
		// (540, 240) lies inside the 60 x 60 picture placed from (500, 200).
		assertEquals(PINK, px(540, 240));
		run.tap(540, 240);
		run.frames(2);
		assertEquals(1, var(5));
		assertEquals("一", XGameValue.canvas.message[0].Args[2]); // the button took the tap: the text stays
		assertNotEquals(PINK, px(540, 240));
		run.tap(540, 240); // the hidden button takes no tap: the text goes on and 112 shows the button again
		run.until(() -> "二".equals(XGameValue.canvas.message[0].Args[2]));
		run.frames(3);
		assertEquals(PINK, px(540, 240));
		assertEquals(1, var(5));
	}
}
