package game.order;

import static game.data.GamePack.ev;
import static game.data.GamePack.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import game.data.GamePack;
import game.data.GamePack.Ev;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWRFile;
import main.rbrs.XGameValue;
import main.test.opalyer.GameRun;
import main.zhangyue.MyUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

/** Purchases (issue 13): "PA|vid" conditions of a story, the store and server stand-ins, the local record. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the messages measure text
public class PurchaseJobTest {
	static final String GOOD1 = "145190001", GOOD2 = "145190002"; // vids 1 and 2 of OrgGoods.xml
	/**
	 * The field initializer runs once per test, so every test starts with an unpaid store answer
	 * unless it sets otherwise before buy().
	 */
	private final GameRun run = newRun();

	static GameRun newRun() {
		Matrix.setNextPayPaid(false);
		return new GameRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	static int ex(int i) {
		return XGameValue.system.varsEx.GetVar(i);
	}

	static int v(int i) {
		return XGameValue.system.vars.GetVar(i);
	}

	/** the user id the server gives the app's sign-in token */
	static String uid() {
		// The server maps this sign-in token to the user id, so records added under it are the
		// ones the app reads.
		return GameServer.uidOf("token-" + Matrix.getAppKey(RuntimeEnvironment.getApplication()));
	}

	/** if varsEx[vid] == 1: var[flag] = 1, else var[flag] = 2 */
	static Ev[] branch(int indent, int vid, int flag) {
		return new Ev[] { ev(200, indent, "EX|" + vid, "0", "0", "1", "1"), set(indent + 1, flag, 1), ev(211, indent),
				set(indent + 1, flag, 2), ev(201, indent) };
	}

	static Ev set(int indent, int id, int value) {
		return ev(207, indent, "" + id, "0", "0", "" + value, "0");
	}

	/** skips the title into story 1 made of the parts, then holds */
	void play(Ev[]... parts) {
		List<Ev> all = new ArrayList<Ev>();
		for (Ev[] p : parts) {
			all.addAll(List.of(p));
		}
		// The final 210 keeps story 1 waiting while the purchase answers arrive.
		all.add(ev(210, 0, "100000"));
		GamePack p = new GamePack();
		p.SkipTitle = true;
		run.install(p.story(1, "s", all.toArray(new Ev[0]))).start();
	}

	/** buy vid 1, a message while buying, then the branch on varsEx[1] into var 10 */
	void buy() {
		// The "0" after "PA|1" asks to buy; the restore test passes "1" in that place.
		play(new Ev[] { ev(200, 0, "PA|1", "0", GOOD1, "0", "0"), text(1, "", "", "购买中") }, branch(1, 1, 10),
				new Ev[] { ev(201, 0) });
	}

	/** taps the message until var[flag] is set */
	void tapUntil(int flag) {
		// Every poll taps, so the purchase message moves on whenever it is showing.
		run.until(() -> {
			run.tap(320, 300);
			return v(flag) != 0;
		});
	}

	@Test
	public void unpaidStoreAnswerFailsTheOrder() {
		ShadowBuild.setModel("Pixel 7 Pro"); // a model name with spaces goes into the order's URL
		buy();
		run.until(() -> ex(1) != 0);
		// A failed order leaves varsEx[1] at -1, not 0, so the "EX|1" branch takes its else and
		// sets var 10 to 2.
		assertEquals(-1, ex(1));
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertNotNull(run.server.lastOrderId()); // the order was created, then not paid
		tapUntil(10);
		assertEquals(2, v(10));
	}

	@Test
	public void goodInTheServersRecordIsNotOrderedAgain() {
		run.server.addPurchase(uid(), GOOD1);
		buy();
		run.until(() -> ex(1) == -1);
		assertEquals("您已经购买过此道具 请点击恢复购买按钮", ShadowToast.getTextOfLatestToast());
		// A good already on the server's record stops the app before any order is created.
		assertNull(run.server.lastOrderId());
	}

	@Test
	public void paidOrderConfirmedByTheServerBuysTheGood() throws Exception {
		Matrix.setNextPayPaid(true);
		buy();
		// Stepping one task at a time stops as soon as good is set, leaving later tasks queued
		// while the server's order is awaited below.
		while (run.player.good == null) { // task by task up to the order's creation
			shadowOf(Looper.getMainLooper()).runOneTask();
			Thread.sleep(1);
		}
		while (run.server.lastOrderId() == null) {
			Thread.sleep(5); // the main looper waits: the app hears of the order after the store's notice
		}
		// Once the server marks the order paid, varsEx[1] becomes 1 and the local record gains key
		// 1.
		assertTrue(run.server.markPaid(run.server.lastOrderId()));
		run.until(() -> ex(1) != 0);
		assertEquals(1, ex(1));
		assertTrue(MyUtils.ReadFile().contains("{\"key\":1,\"value\":1}"));
		tapUntil(10);
		assertEquals(1, v(10));
	}

	@Test
	public void restoreSetsOnlyTheGoodsOfTheServersRecord() {
		play(new Ev[] { text(0, "", "", "恢复购买"), ev(200, 0, "PA|1", "1", GOOD1, "0", "0"), ev(201, 0) });
		// GOOD2 is added after the story starts but before restore is tapped, so ex(2) stays 0
		// until restore reads the server.
		run.server.addPurchase(uid(), GOOD2);
		assertEquals(0, ex(2));
		run.until(() -> {
			run.tap(320, 300);
			return ex(1) == -1; // asked for, not bought: restoring does not unlock it
		});
		assertEquals(1, ex(2));
		assertNotEquals("恢复购买成功", ShadowToast.getTextOfLatestToast()); // the good asked for was not restored
		assertTrue(MyUtils.ReadFile().contains("{\"key\":2,\"value\":1}"));
	}

	@Test
	public void recordsAtSignInAndOnFileSetTheGoodsAtStart() {
		run.server.addPurchase(uid(), GOOD1);
		List<Byte> b = new ArrayList<Byte>();
		// This record file goes in the user's folder before start. Its key 2 and the server's
		// GOOD1 together should set both goods.
		OWRFile.writeString("{\"ii\":\"\",\"array\":[{\"key\":2,\"value\":1}]}", b);
		OWRFile.writeFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), uid() + "/comm.chengguang").getPath(), b);
		play(branch(0, 1, 10), branch(0, 2, 11));
		// Var 11 is set after var 10, so once it is nonzero both branches have run.
		run.until(() -> v(11) != 0);
		assertEquals(1, v(10));
		assertEquals(1, v(11));
	}
}
