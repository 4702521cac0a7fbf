/*
 * Robolectric tests, drawing with native graphics, that drive the app through a GameRun harness.
 * The first test starts the app through to the title scene. It checks that both packed files are
 * non-empty and that the start story exists, then draws the view and saves it as a PNG. The second
 * relaunches the app after its first activity is destroyed. The third makes the server refuse
 * tokens. A new GameRun is made for each test and stopped after it.
 */
package com.orange.org_player_new_alone123;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import es7xa.activity.run.XView;
import es7xa.rt.XVal;

import game.scene.XSTitle;

import java.io.File;
import java.io.FileOutputStream;

import main.rbrs.XGameValue;
import main.test.opalyer.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	private final GameRun run = new GameRun();

	@After
	public void stop() {
		run.stop();
	}

	/** The start: sign-in, the copy, the loading view and the game view up to the title screen (target/screen.png). */
	@Test
	public void startsIntoTheTitleScreen() throws Exception {
		run.start();
		assertTrue(XVal.scene instanceof XSTitle);
		assertTrue(new File(GameRun.gameDir(), "game.oge").length() > 0);
		assertTrue(new File(GameRun.gameDir(), "map.oge").length() > 0);
		assertNotNull(XGameValue.data.GetStory(XGameValue.data.System.StartStoryId));
		// Twenty frames let the title draw before the view is captured.
		run.frames(20);

		// The first child of the content frame must be the XView that draws the game.
		View view = ((ViewGroup) run.player.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof XView);
		Bitmap screen = Bitmap.createBitmap(XVal.SWidth, XVal.SHeight, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void reopenedAppShowsItsOwnLoadingDialog() {
		// getNextStartedActivity consumes the started activity from the shadow's queue, while the
		// second launch below only peeks at it.
		run.launch(() -> shadowOf(run.main.get()).getNextStartedActivity() != null);
		run.main.pause().stop().destroy(); // the player closes the app; the process stays
		MainActive again = run.launch(() -> shadowOf(run.main.get()).peekNextStartedActivity() != null);
		// The latest dialog's context is a wrapper; its base must be the second MainActive and not
		// the destroyed first one.
		assertSame(again, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void failedSignInShowsTheLoginButtonAgain() {
		run.server.refuseTokens(true);
		MainActive main = run.launch(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, ((Button) main.findViewById(com.orange.org_player_new_alone14519.qh.R.id.login_mt)).getVisibility());
		// After the failed sign-in no activity has been started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
