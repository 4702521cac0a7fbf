/*
 * Builds one-story games with GamePack, plays them through GameRun and checks message box 0 and
 * the choice lists by reading the shared state in XGameValue. play skips the title, adds a face
 * and two bar pictures, then waits for the game scene. drawn renders the expected text layer with
 * the game's own font, so the sameAs checks compare exact pixels. tapButton waits for the expected
 * button count and lets 15 frames pass before it taps.
 */
package game.canvas;

import static game.data.GamePack.ev;
import static game.data.GamePack.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import game.data.GamePack;
import game.scene.XSGame;

import java.util.List;

import main.rbrs.XGameValue;
import main.test.opalyer.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Message box 0, text choices (101/1010), picture-button choices (204) and the replay log, played through the game view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobTest {
	private final GameRun run = new GameRun();

	@After
	public void stop() {
		run.stop();
	}

	private CMessage box() {
		return XGameValue.canvas.message[0];
	}

	private static int var(int i) {
		// Reads a var by its id; the \v[n] code in a text shows var n-1, so \v[1] shows var(0).
		return XGameValue.system.vars.GetVar(i);
	}

	/** plays a game of one story until the game scene runs */
	private void play(GamePack.Ev... events) {
		GamePack p = new GamePack();
		p.SkipTitle = true;
		p.picture("Face/f.png", 90, 90, 0xFFF48FB1);
		p.picture("Other/bar1.png", 200, 10, 0xFF888888);
		p.picture("Other/bar2.png", 200, 10, 0xFFFF0000);
		p.story(1, "s", events);
		run.install(p).start();
		run.until(() -> XVal.scene instanceof XSGame);
	}

	/** the message text layer as the box draws these lines in the bitmap font */
	private static Bitmap drawn(String... lines) {
		// Line i is drawn at y = i * (int)(lh * 1.5) - lh; with lh = 20 the lines land at -20 and
		// 10.
		XSprite s = new XSprite(XBitmap.CBitmap(XVal.GWidth, XVal.GHeight));
		int lh = XGameValue.font.GetHeight("|");
		for (int i = 0; i < lines.length; i++)
			XGameValue.font.DrawBitmapFontS(s, lines[i], 0, i * (int) (lh * 1.5) - lh,
					XGameValue.data.System.FontTalkColor, XGameValue.data.System.textType, XGameValue.data.System.teShadowColor);
		s.dispose();
		return s.getBitmap();
	}

	/** waits for the buttons to settle and taps button i */
	private void tapButton(List<XButton> buttons, int n, int i) {
		run.until(() -> buttons.size() == n);
		run.frames(15);
		XButton b = buttons.get(i);
		// Tapping 10 pixels inside the button's top-left corner keeps the tap off its edge.
		run.tap(b.getX() + 10, b.getY() + 10);
	}

	@Test
	public void textShowsNameFaceAndValueAndTapsGoOn() {
		// Var 0 is set to 42 and string 0 to the name before the first text; the 207 after that
		// text sets var 1 to 7 only once the text is tapped away.
		play(ev(215, 0, "0", "小橙"), ev(207, 0, "0", "0", "0", "42", "0"),
				text(0, "\\t[1]", "f.png", "值是\\v[1]，今天的天气很好"), ev(207, 0, "1", "0", "0", "7", "0"),
				text(0, "", "", "下一句"));
		run.until(() -> box().IsTalking());
		CMessage m = box();
		assertEquals("小橙", m.talkingName);
		assertTrue(m.NameWin.visible && m.NameMsg.visible);
		assertTrue(m.Face.visible);
		assertEquals(90, m.Face.width);
		// Face style 1 puts the face in the border at FaceBorderX = 4.
		assertEquals(m.TalkWin.x + 4, m.Face.x); // left, in the face border
		run.tap(300, 300); // the rest at once
		assertFalse(m.IsTalking());
		assertTrue(m.TalkMsg.getBitmap().sameAs(drawn("值是42，今天的天气很好")));
		run.frames(10);
		// Ten frames later var 1 is still 0: the box holds the story until it is tapped.
		assertEquals(0, var(1));
		run.tap(300, 300); // on to the next event
		run.until(() -> var(1) == 7 && box().IsShowing());
	}

	@Test
	public void waitPauseAndStringCodes() {
		// The newline escape inside string 0 splits the substituted text, which is why the final
		// picture has two lines.
		play(ev(215, 0, "0", "甲\\n乙"), text(0, "", "", "一\\w[20]二\\=三\\t[1]"));
		run.until(() -> box().IsTalking());
		run.frames(10);
		assertTrue(box().TalkMsg.getBitmap().sameAs(drawn("一")));
		run.frames(30);
		// After 10 frames only the first character shows; 30 frames later the second has appeared.
		assertTrue(box().TalkMsg.getBitmap().sameAs(drawn("一二")));
		run.tap(300, 300);
		run.until(() -> !box().IsTalking());
		assertTrue(box().TalkMsg.getBitmap().sameAs(drawn("一二三甲", "乙")));
	}

	@Test
	public void choiceOfThreeTakesTheTappedBranch() {
		// Each branch sets var 0 to 1, 2 or 3, then the event after 102 adds 10; tapping button 1
		// (B) gives 2 + 10 = 12.
		play(ev(101, 0, "A", "B", "C"),
				ev(108, 1, "A"), ev(207, 2, "0", "0", "0", "1", "0"),
				ev(108, 1, "B"), ev(207, 2, "0", "0", "0", "2", "0"),
				ev(108, 1, "C"), ev(207, 2, "0", "0", "0", "3", "0"),
				ev(102, 0), ev(207, 0, "0", "1", "0", "10", "0"), text(0, "", "", "end"));
		tapButton(XGameValue.canvas.TextChoice.usedList, 3, 1);
		run.until(() -> box().IsShowing());
		assertEquals(12, var(0));
	}

	@Test
	public void conditionalChoiceHidesAndTimesOut() {
		// Var 1 starts at 3. The first choice offers A, B, D and C; picking C sets var 0 to 3. The
		// second choice has a time bar; its timeout branch T adds 30, giving 33.
		play(ev(207, 0, "1", "0", "0", "3", "0"),
				// D shows only while the screen is touched (a rectangle touch condition)
				ev(1010, 0, "ORGTEXT|5", "1", "0", "0", "0", "", "", "0", "0",
						"A", "", "B", "1,0,0,5,0", "D", "MO,0,0,0,640,360,0,0", "C", "", "ORGTIMEOVER|", ""),
				ev(108, 1, "A"), ev(207, 2, "0", "0", "0", "1", "0"),
				ev(108, 1, "B"), ev(207, 2, "0", "0", "0", "2", "0"),
				ev(108, 1, "D"), ev(207, 2, "0", "0", "0", "5", "0"),
				ev(108, 1, "C"), ev(207, 2, "0", "0", "0", "3", "0"),
				ev(108, 1, "T"), ev(207, 2, "0", "0", "0", "4", "0"), ev(102, 0),
				ev(1010, 0, "ORGTEXT|3", "1", "0", "0", "1", "bar1.png", "bar2.png", "220", "20",
						"A", "", "B", "", "ORGTIMEOVER|", ""),
				ev(108, 1, "A"), ev(207, 2, "0", "1", "0", "10", "0"),
				ev(108, 1, "B"), ev(207, 2, "0", "1", "0", "20", "0"),
				ev(108, 1, "T"), ev(207, 2, "0", "1", "0", "30", "0"), ev(102, 0), text(0, "", "", "end"));
		CTextChoice choice = XGameValue.canvas.TextChoice;
		tapButton(choice.usedList, 2, 1); // B and D are hidden: the second button is C
		run.until(() -> choice.timeBar != null);
		assertEquals(3, var(0));
		// The timeout branch has no button, so the second choice shows only A and B.
		assertEquals(2, choice.usedList.size());
		assertTrue(choice.timeBar.top.visible);
		run.until(() -> box().IsShowing()); // no tap: the time runs out
		assertEquals(33, var(0));
		// The buttons are cleared once the timeout ends the choice.
		assertTrue(choice.usedList.isEmpty());
	}

	@Test
	public void pictureButtonChoiceTakesTheTappedBranch() {
		// Two picture buttons; tapping the second runs the second 212 branch (var 0 = 2), and the
		// 205 end adds 10, giving 12.
		play(ev(204, 0, "1,10,10", "2,400,250"),
				ev(212, 1), ev(207, 2, "0", "0", "0", "1", "0"),
				ev(212, 1), ev(207, 2, "0", "0", "0", "2", "0"),
				ev(205, 0), ev(207, 0, "0", "1", "0", "10", "0"), text(0, "", "", "end"));
		tapButton(XGameValue.canvas.ButtonChoice.usedList, 2, 1);
		run.until(() -> box().IsShowing());
		assertEquals(12, var(0));
	}

	@Test
	public void replayLogKeepsTheLatestLines() {
		// The events are the name, quick mode on, 29 unnamed lines 句2 to 句30, quick mode off and
		// one last line with the name.
		GamePack.Ev[] e = new GamePack.Ev[33];
		e[0] = ev(215, 0, "0", "小橙");
		e[1] = ev(104, 0, "1"); // quick mode: the lines go by without taps
		for (int i = 2; i < 31; i++)
			e[i] = text(0, "", "", "句" + i);
		e[31] = ev(104, 0, "0");
		e[32] = text(0, "\\t[1]", "", "最后\\v[1]");
		play(e);
		// Pos 32 is the last event, so the final text is the one showing.
		run.until(() -> box().IsShowing() && XGameValue.logic.Pos == 32);
		List<String> log = XGameValue.system.replay.replay;
		// Going by the tail, an unnamed line adds its text and " ", and a named one adds the name
		// too. That makes 29 × 2 + 3 = 61 entries, so only the last 51 are kept and 句2 is among
		// those dropped.
		assertEquals(51, log.size());
		assertFalse(log.contains("句2"));
		assertEquals(List.of("句30", " ", "小橙", "最后", " "), log.subList(46, 51));
	}
}
