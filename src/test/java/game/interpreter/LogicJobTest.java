/*
 * Tests story logic by running small GamePacks through GameRun and then reading variables from
 * XGameValue.system. game() wraps a story's events with done(), which appends setting var 99 to 1
 * and a long wait. play() starts the run and polls until var 99 is 1, so each assertion sees the
 * state after every earlier event has run. The run field is shared per test and stopped in stop().
 * The test that replaces it still has its second run stopped, because stop() reads the field.
 */
package game.interpreter;

import static game.data.GamePack.ev;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import game.data.GamePack;
import game.data.GamePack.Ev;

import java.util.Arrays;

import main.rbrs.XGameValue;
import main.test.opalyer.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Story logic (issue 8): games made with the pack writer, run by IMain as XSGame steps it. */
@RunWith(RobolectricTestRunner.class)
public class LogicJobTest {
	private GameRun run = new GameRun();


	@After
	public void stop() {
		run.stop();
	}

	static int v(int i) {
		return XGameValue.system.vars.GetVar(i);
	}

	/** 207: var id op kind value */
	static Ev set(int indent, int id, int op, int kind, int value) {
		// The trailing "0" fills the fifth field the 207 event takes.
		return ev(207, indent, "" + id, "" + op, "" + kind, "" + value, "0");
	}

	/** a game that skips the title; story 1 runs the events, then sets var 99 and waits */
	static GamePack game(Ev... events) {
		GamePack p = new GamePack();
		p.SkipTitle = true;
		p.story(1, "s", done(events));
		return p;
	}

	static Ev[] done(Ev... events) {
		// copyOf pads the two extra slots with null, and the next two lines fill them. The marker
		// and wait therefore always come after the caller's events.
		Ev[] all = Arrays.copyOf(events, events.length + 2);
		all[events.length] = set(0, 99, 0, 0, 1);
		all[events.length + 1] = ev(210, 0, "100000");
		return all;
	}

	void play(GamePack p) {
		run.install(p).start();
		// The null check comes first because system is not set until the game has started, and v()
		// would throw before then.
		run.until(() -> XGameValue.system != null && v(99) == 1);
	}

	@Test
	public void varArithmeticAndIndexedVar() {
		play(game(set(0, 1, 0, 0, 17), set(0, 1, 1, 0, 3), set(0, 1, 2, 0, 2), set(0, 1, 3, 0, 2),
				set(0, 1, 4, 0, 5), set(0, 1, 5, 0, 4),
				set(0, 2, 0, 0, 5), set(0, 2, 4, 1, 3), // 5 / var3 (0): IVar gives the divisor, 0
				set(0, 4, 0, 0, 7), ev(207, 0, "4", "0", "0", "42", "0", "1"), // var(var4 - 1) = var6
				set(0, 5, 0, 4, 4),
				ev(207, 0, "7", "0", "0", "2.5", "0"), // a decimal constant is cut to 2
				// divisor 0: 213 gives the divisor like 207; 216's modulo gives MAX_VALUE like its division
				ev(213, 0, "6", "0", "0", "9", "0"), ev(213, 0, "6", "4", "0", "0", "0"),
				ev(213, 0, "7", "0", "0", "9", "0"), ev(213, 0, "7", "5", "0", "0", "0"),
				ev(216, 0, "8", "5", "0", "0", "0", "0", "-1"), // var8 %= 0
				ev(216, 0, "9", "0", "0", "7", "0", "0", "4", "0", "0"), // var9 = 7 % 0
				ev(216, 0, "10", "5", "0", "7", "0", "0", "2", "0", "0"))); // var10 %= 7 * 0
		assertEquals(3, v(1)); // ((17 + 3 - 2) * 2 / 5) % 4
		// A var whose operations divide by 0 ends at 0 here, unlike 216, whose results below are
		// MAX_VALUE.
		assertEquals(0, v(2));
		assertEquals(42, v(6));
		assertEquals(42, v(5));
		assertEquals(2, v(7));
		assertEquals(0, XGameValue.system.varsEx.GetVar(6));
		assertEquals(0, XGameValue.system.varsEx.GetVar(7));
		assertEquals(Integer.MAX_VALUE, v(8));
		assertEquals(Integer.MAX_VALUE, v(9));
		assertEquals(Integer.MAX_VALUE, v(10));
	}

	@Test
	public void ifElseAndAdvancedIf() {
		// Var 1 is 1, so the first if takes its branch (var 2 = 10) and the second, comparing with
		// 2, takes its else (var 3 = 20).
		play(game(set(0, 1, 0, 0, 1),
				ev(200, 0, "1", "0", "0", "1", "1"), set(1, 2, 0, 0, 10), ev(211, 0), set(1, 2, 0, 0, 20), ev(201, 0),
				ev(200, 0, "1", "0", "0", "2", "1"), set(1, 3, 0, 0, 10), ev(211, 0), set(1, 3, 0, 0, 20), ev(201, 0),
				ev(217, 0, "0", "1", "0", "2", "1&0&0&1&0", "1&0&0&5&0"), set(1, 4, 0, 0, 1), ev(211, 0),
				set(1, 4, 0, 0, 2), ev(201, 0),
				ev(217, 0, "1", "1", "0", "2", "1&0&0&1&0", "1&0&0&5&0"), set(1, 5, 0, 0, 1), ev(211, 0),
				set(1, 5, 0, 0, 2), ev(201, 0)));
		assertEquals(10, v(2));
		assertEquals(20, v(3));
		assertEquals(1, v(4)); // any
		assertEquals(2, v(5)); // all
	}

	@Test
	public void loopCountsToThreeAndBreaks() {
		// Var 1 goes up by 1 on each pass and the break runs when it reaches 3. Var 2 is therefore
		// only raised on the first two passes, and var 3 copies its value 2.
		play(game(ev(202, 0), set(1, 1, 1, 0, 1),
				ev(200, 1, "1", "1", "0", "3", "0"), ev(209, 2, "1"), ev(201, 1),
				set(1, 2, 1, 0, 1), ev(203, 0), set(0, 3, 0, 1, 1)));
		assertEquals(3, v(3));
		assertEquals(2, v(2));
	}

	@Test
	public void jumpAndSubStoryReturn() {
		// Var 2 = var 1 can only be 7 if story 2 ran and control came back. The jump to story 3
		// means set var 9 and the marker from done() are never reached, so var 99 only becomes 2
		// in story 3.
		GamePack p = game(ev(251, 0, "2"), set(0, 2, 0, 1, 1), ev(206, 0, "3", "1"), set(0, 9, 0, 0, 1));
		p.story(2, "sub", set(0, 1, 0, 0, 7));
		p.story(3, "next", set(0, 3, 0, 0, 1), set(0, 99, 0, 0, 2), ev(210, 0, "100000"));
		run.install(p).start();
		run.until(() -> XGameValue.system != null && v(99) == 2);
		assertEquals(7, v(2));
		assertEquals(1, v(3));
		assertEquals(0, v(9));
		assertEquals("next", XGameValue.logic.StoryName);
	}

	@Test
	public void commentInstructionAndUnknownCode() {
		// Var 4 set to 1 after the unknown code 777 shows the run carries on past that code.
		play(game(ev(107, 0, "@i~207|4|0|0|0|5"), ev(107, 0, "@i~207|5|1|0|0|6"), ev(107, 0, "note @i~207|4|2|0|0|6"),
				ev(777, 0, "x"), set(1, 3, 0, 0, 1), ev(200, 1, "0", "0", "0", "5", "0"), set(2, 3, 0, 0, 2),
				ev(201, 1), set(0, 4, 0, 0, 1)));
		assertEquals(5, v(0));
		assertEquals(0, v(1));
		assertEquals(0, v(2));
		assertEquals(0, v(3));
		assertEquals(1, v(4));
	}

	@Test
	public void extendedVarsOutliveTheApp() {
		// Each run adds 1 to varsEx 5 and copies it into var 1. The branch sets var 2 only when
		// varsEx 5 is 2.
		GamePack p = game(ev(213, 0, "5", "1", "0", "1", "0"), set(0, 1, 0, 3, 5),
				ev(200, 0, "EX|5", "0", "0", "2", "0"), set(1, 2, 0, 0, 1), ev(201, 0));
		play(p);
		assertEquals(1, v(1));
		assertEquals(0, v(2));
		((ViewGroup) run.player.findViewById(android.R.id.content)).removeAllViews();
		run.stop();
		// The second run starts from a new GameRun, so the 2 and 1 seen next can only come from
		// varsEx 5 kept from the first run.
		run = new GameRun();
		play(p);
		assertEquals(2, v(1));
		assertEquals(1, v(2));
	}
}
