/*
 * Plays GamePack stories that use pictures, animated pictures, text-advance effects, screen
 * effects and BGM. Results are checked from the pixels of the drawn view and from Robolectric's
 * MediaPlayer shadows. Before each test, sound records every created MediaPlayer in players and
 * gives each one 60 seconds of media. It also turns file-descriptor sources into the text of their
 * bytes, so a player's source can be compared with the WAV in the pack. px maps game coordinates
 * to screen pixels through SceneDX, SceneDY and SZoom, and at(n) waits for story event n.
 */
package game.canvas;

import static game.data.GamePack.ev;
import static game.data.GamePack.png;
import static game.data.GamePack.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import game.data.GamePack;
import game.scene.XSBGM;
import game.scene.XSCG;
import game.scene.XSTitle;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.XGameValue;
import main.test.opalyer.GameRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureJobTest {
	/**
	 * WHITE is -1, the int value of 0xFFFFFFFF.
	 */
	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = -1, YELLOW = 0xFFFFFF00;
	private static final String LONG = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
	/**
	 * Not final: the gallery test replaces it to restart the game.
	 */
	private GameRun run = new GameRun();
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();


	@Before
	public void sound() {
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		// Each player reports 60000 ms of media with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// a player's data source names the bytes it was given
		DataSource.setFileDescriptorTransform((fd, off) -> {
			try {
				// The whole descriptor is read, and the text of its bytes becomes the data source
				// the BGM test compares against.
				return Arrays.toString(new FileInputStream(fd).readAllBytes());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@After
	public void stop() {
		OAudio.StopBGM();
		run.stop();
	}

	private GamePack pack() {
		GamePack p = new GamePack();
		p.SkipTitle = true;
		p.picture("Other/sq.png", 40, 40, RED);
		return p;
	}

	private void play(GamePack p, GamePack.Ev... events) {
		p.story(1, "s", events);
		run.install(p).start();
	}

	/** waits until the story runs its event n */
	private void at(int n) {
		run.until(() -> XGameValue.logic != null && XGameValue.logic.Pos == n);
	}

	private Bitmap screen() {
		Bitmap b = Bitmap.createBitmap(XVal.SWidth, XVal.SHeight, Bitmap.Config.ARGB_8888);
		((ViewGroup) run.player.findViewById(android.R.id.content)).getChildAt(0).draw(new Canvas(b));
		return b;
	}

	/** the colour the view draws at a point of the game picture */
	private int px(int gx, int gy) {
		// With SZoom 2 and SceneDX 0, game x 120 reads screen x 240.
		return screen().getPixel((int) (XVal.SceneDX + gx * XVal.SZoom), (int) (XVal.SceneDY + gy * XVal.SZoom));
	}

	private MediaPlayer bgm() {
		// The looping player is taken as the BGM.
		for (MediaPlayer mp : players)
			if (mp.isLooping())
				return mp;
		throw new AssertionError("no BGM");
	}

	@Test
	public void pictureIsShownAtItsPlaceAndMovesToTheTarget() {
		// The 40×40 red square goes to slot 5 at 100,60. Slot 6 at 500,60 also shows red, per the
		// check at 520,80. Then slot 5 moves in 10 frames to 300,120 at 200% width, so it spans x
		// 300 to 380.
		play(pack(), ev(400, 0, "5", "Other/sq.png", "0", "100", "60", "100", "100", "255", "0"),
				ev(215, 0, "0", "sq.png"),
				ev(400, 0, "6", "", "0", "500", "60", "100", "100", "255", "0", "", "", "1", "0"),
				ev(210, 0, "5"),
				ev(402, 0, "5", "", "0", "300", "120", "200", "100", "255", "0", "10"),
				ev(210, 0, "600"));
		at(3);
		assertEquals(RED, px(120, 80));
		assertEquals(RED, px(520, 80));
		// Before the move, 320,140 lies in neither square.
		assertNotEquals(RED, px(320, 140));
		at(5);
		// Twelve frames outlast the 10-frame move.
		run.frames(12);
		XSprite s = XGameValue.canvas.GamePicture[5];
		assertEquals(300, s.x);
		assertEquals(120, s.y);
		assertEquals(RED, px(370, 140));
		assertNotEquals(RED, px(120, 80));
	}

	@Test
	public void animatedPicturePlaysItsPartsAndTheTalkingPartWithItsSpeaker() {
		GamePack p = pack();
		// Blue 60×60 background. Part 0 alternates images 0 and 1 (red, green) every 4 frames;
		// part 1 shows image 2 (white) for 2 frames, then image 3 (yellow). The "0,1|1,2" list
		// makes part 1 type 2, tied to speaker A.
		p.oaf("Other/a.oaf", png(60, 60, BLUE),
				new byte[][] { png(60, 20, RED), png(60, 20, GREEN), png(20, 60, WHITE), png(20, 60, YELLOW) },
				new int[] { 4, 0, 4, 1 }, new int[] { 2, 2, 2, 3 });
		play(p, ev(406, 0, "2", "Other/a.oaf", "0", "100", "100", "100", "100", "255", "0", "", "", "0", "", "",
				"0,1|1,2", "A"), ev(210, 0, "20"), text(0, "A", "", LONG), text(0, "B", "", LONG), ev(210, 0, "600"));
		at(1);
		assertEquals(BLUE, px(140, 140));
		run.until(() -> px(140, 110) == GREEN);
		run.until(() -> px(140, 110) == RED);
		run.until(() -> px(140, 110) == GREEN);
		still(5);
		at(2);
		// While A talks, part 1 reaches its yellow frame.
		run.until(() -> px(110, 140) == YELLOW);
		run.until(() -> !XGameValue.canvas.message[0].IsTalking());
		run.frames(2);
		// Once A stops talking, the part rests on its white first frame.
		still(5);
		run.tap(320, 300);
		at(3);
		// B's text keeps the part still even though B is talking.
		still(10);
		assertTrue(XGameValue.canvas.message[0].IsTalking());
	}

	/** the talking part stays on its first frame */
	private void still(int frames) {
		for (int i = 0; i < frames; i++) {
			assertEquals(WHITE, px(110, 140));
			run.frames(1);
		}
	}

	@Test
	public void textAdvanceEnlargesTheSpeakerDimsTheOthersAndRestoresThem() {
		GamePack.Ev talk = ev(100, 0, "A", "255,255,255", LONG, "", "0", "2", "0", "1", "0", "", "", "", "", "", "", "",
				"0,0|0,0,0|1,3,0|0,0,0");
		GamePack p = pack();
		p.oaf("Other/b.oaf", png(40, 40, RED), new byte[][] { png(40, 40, GREEN) }, new int[] { 4, 0 });
		// slot 4 holds an animated picture, dimmed like any other
		play(p, ev(400, 0, "3", "Other/sq.png", "0", "100", "60", "100", "100", "255", "0"),
				ev(406, 0, "4", "Other/b.oaf", "0", "300", "60", "100", "100", "255", "0", "", "", "0", "", "", "0,1", ""),
				talk, talk,
				ev(210, 0, "100"), ev(210, 0, "600"));
		XSprite a = XGameValue.canvas.GamePicture[3], b = XGameValue.canvas.GamePicture[4];
		for (int n = 2; n < 4; n++) {
			at(n);
			run.frames(25);
			assertEquals(97, a.x);
			assertEquals(57, a.y);
			assertEquals(1.15f, a.zoomX, 1e-3f);
			assertEquals(0.8f, b.opacity, 1e-3f);
			assertTrue(b.visible);
			run.until(() -> !XGameValue.canvas.message[0].IsTalking());
			run.tap(320, 300);
		}
		// At the first wait the effects are undone: back to 100, zoom 1, full opacity.
		at(4);
		run.frames(25);
		assertEquals(100, a.x);
		assertEquals(1f, a.zoomX, 1e-3f);
		assertEquals(1f, b.opacity, 1e-3f);
	}

	@Test
	public void zoomToATargetSizeScalesTheWholePicture() {
		Bitmap src = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		src.eraseColor(RED);
		src.setPixel(9, 9, BLUE);
		float zoom = XVal.SZoom;
		XVal.SZoom = 2; // a screen of twice the game's size
		try {
			// With SZoom 2, a 20×30 target gives 40×60, and the blue corner pixel moves from 9,9
			// to 39,59, so the whole picture is scaled.
			Bitmap z = OBitmap.Zoom(src, 20, 30);
			assertEquals(40, z.getWidth());
			assertEquals(60, z.getHeight());
			assertEquals(RED, z.getPixel(2, 2));
			assertEquals(BLUE, z.getPixel(39, 59));
		} finally {
			// XVal is static, so the zoom is restored for later tests.
			XVal.SZoom = zoom;
		}
	}

	@Test
	public void flashShakeAndWeatherChangeTheViewAndEnd() {
		// The events are the picture, a wait, a 20-frame white flash, a wait, a 20-frame shake, a
		// wait, rain, a wait, no weather and a final wait.
		play(pack(), ev(400, 0, "1", "Other/sq.png", "0", "100", "60", "100", "100", "255", "0"),
				ev(210, 0, "150"), ev(303, 0, "255,255,255", "20"), ev(210, 0, "40"),
				ev(302, 0, "5", "5", "0", "20"), ev(210, 0, "60"),
				ev(301, 0, "1"), ev(210, 0, "30"), ev(301, 0, "0"), ev(210, 0, "600"));
		at(1);
		// The base picture is taken 100 frames into the first wait, once the scene has settled.
		run.frames(100);
		Bitmap base = screen();
		at(3);
		assertTrue((px(300, 30) & 0xFF) > 150);
		run.frames(28);
		// Twenty-eight frames outlast the 20-frame flash.
		assertTrue(base.sameAs(screen()));
		at(5);
		run.frames(2);
		assertFalse(base.sameAs(screen()));
		run.frames(40);
		assertTrue(base.sameAs(screen()));
		at(7);
		run.frames(2);
		assertFalse(base.sameAs(screen()));
		at(9);
		run.frames(2);
		// Weather 0 removes the rain, and the view matches the base again.
		assertTrue(base.sameAs(screen()));
	}

	@Test
	public void bgmStartsFadesAndStops() {
		GamePack p = pack();
		p.sound("BGM/a.wav");
		play(p, ev(501, 0, "BGM/a.wav", "80"), ev(210, 0, "30"), ev(505, 0, "20"), ev(210, 0, "600"));
		at(1);
		MediaPlayer mp = bgm();
		assertEquals(State.STARTED, shadowOf(mp).getState());
		assertEquals(DataSource.toDataSource(Arrays.toString(GamePack.wav())), shadowOf(mp).getDataSource());
		// Volume 80 of 100 gives a left volume of 0.8.
		assertEquals(0.8f, shadowOf(mp).getLeftVolume(), 1e-4f);
		assertEquals(80, XGameValue.system.BgmV);
		at(3);
		run.frames(8);
		float v = shadowOf(mp).getLeftVolume();
		assertTrue(v > 0.1f && v < 0.7f);
		assertEquals(State.STARTED, shadowOf(mp).getState());
		run.frames(16);
		// Twenty-four frames after the 20-frame fade began, the player has been released.
		assertEquals(State.END, shadowOf(mp).getState());
	}

	@Test
	public void unlockedBgmAndCgAreInTheGalleriesAfterARestart() {
		GamePack p = pack();
		// Two CG entries share one green image, but the story unlocks only CG 0 and BGM 0.
		p.picture("Background/cg1.png", 640, 360, GREEN).cg("c", "Background/cg1.png").cg("d", "Background/cg1.png");
		p.sound("BGM/a.wav");
		p.bgm("a", "a.wav");
		play(p, ev(307, 0, "0"), ev(308, 0, "0"), ev(210, 0, "600"));
		at(2);
		// A new GameRun with the title shown restarts the game, so the gallery checks see what the
		// first run kept.
		run.stop();
		run = new GameRun();
		p.SkipTitle = false;
		run.install(p).start();
		assertTrue(XVal.scene instanceof XSTitle);
		run.frames(12);
		// Inside the CG title button, which is 160×40 at 240,210.
		run.tap(320, 230);
		run.until(() -> XVal.scene instanceof XSCG);
		run.frames(10);
		// The viewport starts at 40,60 with 160×90 cells every 180 px, so 120,105 lies in the
		// unlocked first cell and 300,105 in the second, which shows the lock colour.
		assertEquals(GREEN, px(120, 105));
		assertEquals(0xFF757575, px(300, 105));
		// Inside the 48×48 close button at 580,10.
		run.tap(604, 34);
		run.until(() -> XVal.scene instanceof XSTitle);
		run.frames(10);
		run.tap(320, 275);
		run.until(() -> XVal.scene instanceof XSBGM);
		run.frames(10);
		// Lands in the first track slot near the viewport's corner at 40,60.
		run.tap(170, 80);
		assertEquals(State.STARTED, shadowOf(bgm()).getState());
	}
}
