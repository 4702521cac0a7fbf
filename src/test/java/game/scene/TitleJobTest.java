package game.scene;

import static game.data.GamePack.ev;
import static game.data.GamePack.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es7xa.rt.XVal;

import game.data.GamePack;
import game.data.GamePack.Ev;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.XGameValue;
import main.test.opalyer.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** issue 6: the title screen, a new game, and the way back to the title */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleJobTest {
	private final GameRun run = new GameRun();

	@After
	public void stop() {
		run.stop();
	}

	/** game px at the middle of a title button (160 x 40) */
	private void tapButton(int[] at) {
		// Title buttons are {index, x, y}, 160 x 40 in size. Adding (80, 20) taps the middle.
		run.tap(at[1] + 80, at[2] + 20);
	}

	/** starts a game whose start story is 1 and waits for the title */
	private GamePack title(Ev... story) {
		GamePack p = new GamePack().story(1, "s", story);
		run.install(p).start();
		run.until(() -> XVal.scene instanceof XSTitle);
		// Twelve frames let the title settle before the first tap.
		run.frames(12);
		return p;
	}

	/** taps Start and waits until box 0 shows text */
	private void startGame(GamePack p, String text) {
		tapButton(p.Title.startButton);
		// Args alone is not enough; the window must also be visible.
		run.until(() -> XVal.scene instanceof XSGame && XGameValue.canvas.message[0].Args != null
				&& XGameValue.canvas.message[0].TalkWin.visible);
		assertEquals(text, XGameValue.canvas.message[0].Args[2]);
	}

	@Test
	public void startShowsTheStartStorysFirstText() {
		GamePack p = title(text(0, "A", "", "第一句"), text(0, "A", "", "第二句"));
		startGame(p, "第一句");
	}

	/** var 0 += 1, one text, then tail; after it the title comes back and a new game starts from var 0 = 0 */
	private void backToTitleAndNewGame(Ev... tail) {
		Ev[] story = new Ev[2 + tail.length];
		// Var 0 += 1, so var 0 reads 1 only if each new game starts from 0.
		story[0] = ev(207, 0, "0", "1", "0", "1", "0");
		story[1] = text(0, "A", "", "文本");
		System.arraycopy(tail, 0, story, 2, tail.length);
		GamePack p = title(story);
		List<String> log = null;
		// The second round checks that a new game starts fresh: var 0 is again 1, and the log
		// equals the first round's.
		for (int round = 0; round < 2; round++) {
			startGame(p, "文本");
			assertEquals(1, XGameValue.system.vars.GetVar(0));
			run.frames(10);
			if (log == null)
				log = new ArrayList<String>(XGameValue.system.replay.replay);
			assertEquals(log, XGameValue.system.replay.replay); // the new game's log holds only its own lines
			// The tap moves past the text, and the tail then leads back to the title.
			run.tap(320, 100);
			run.until(() -> XVal.scene instanceof XSTitle);
			assertTrue(!XGameValue.canvas.message[0].TalkWin.visible);
			run.frames(12);
		}
	}

	@Test
	public void storyEndBringsTheTitleBack() {
		backToTitleAndNewGame();
	}

	@Test
	public void backTitleEventBringsTheTitleBack() {
		backToTitleAndNewGame(ev(208, 0), text(0, "A", "", "不应显示"));
	}

	@Test
	public void skipTitleStartsTheStory() {
		GamePack p = new GamePack().story(1, "s", text(0, "A", "", "跳过标题"));
		p.SkipTitle = true;
		run.install(p).start();
		// There is no wait: with SkipTitle the start goes straight to XSGame.
		assertTrue(XVal.scene instanceof XSGame);
		run.until(() -> XGameValue.canvas.message[0].Args != null);
		assertEquals("跳过标题", XGameValue.canvas.message[0].Args[2]);
	}

	@Test
	public void loadAndCgOpenFromTheTitleAndCloseBackToIt() {
		GamePack p = title(text(0, "A", "", "x"));
		int[] close = p.SaveData.closeButton;
		tapButton(p.Title.loadButton);
		assertTrue(XVal.scene instanceof XSFile);
		run.frames(10);
		// Adding 24 taps inside the close button, away from its corner.
		run.tap(close[1] + 24, close[2] + 24);
		run.until(() -> XVal.scene instanceof XSTitle);
		run.frames(12);
		tapButton(p.Title.cgButton);
		assertTrue(XVal.scene instanceof XSCG);
		close = p.CG.closeButton;
		run.frames(10);
		run.tap(close[1] + 24, close[2] + 24);
		run.until(() -> XVal.scene instanceof XSTitle);
		run.frames(12);
		startGame(p, "x");
	}
}
