/*
 * Checks the update paths against GameRun's test server. When a small pack's story ends, the game
 * asks for the full pack, or on Wi-Fi fetches it without asking; UpService downloads and installs
 * it, and play goes on from a temporary save. A newer app version offers an APK download. Network
 * state, SPUtils preferences and DRememberValue statics are set before install, so the game reads
 * them at start. Dialogs, started services and notifications are read through Robolectric shadows,
 * and upService() keeps the UpService intent in up because it consumes the started-service queue
 * as it searches.
 */
package game.update;

import static game.data.GamePack.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import es7xa.rt.XVal;

import game.data.GamePack;
import game.scene.XSGame;
import game.scene.XSTitle;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import main.box.data.DRememberValue;
import main.disanfang.SPUtils;
import main.rbrs.XGameValue;
import main.test.opalyer.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The full pack at the end of the small pack, the app update, the Wi-Fi check and the download's notification (issue 15). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateJobTest {
	/**
	 * Not final, since the Wi-Fi test replaces it between rounds.
	 */
	private GameRun run = new GameRun();
	private final Application app = RuntimeEnvironment.getApplication();
	private Intent up;
	/**
	 * Compared exactly with the dialog's message text.
	 */
	private static final String ASK = "试玩部分已经结束，是否下载完整版继续游戏？";

	@After
	public void stop() {
		run.stop();
	}

	/** the latest dialog once it shows this message */
	private static AlertDialog dialog(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null unless the latest dialog is showing with exactly this message, so it can be
		// polled inside until().
		return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
	}

	private static String msg() {
		String[] a = XGameValue.canvas.message[0].Args;
		return a == null ? null : a[2];
	}

	private void tapUntil(BooleanSupplier cond) {
		for (int i = 0; i < 40 && !cond.getAsBoolean(); i++) {
			run.tap(630, 350);
			run.frames(3);
		}
		assertTrue(cond.getAsBoolean());
	}

	/** the intent that started UpService, once it was started */
	private Intent upService() {
		// Takes started services off the queue until UpService's intent turns up, dropping any
		// others; once found, later calls return the kept intent.
		while (up == null && shadowOf(app).peekNextStartedService() != null) {
			Intent i = shadowOf(app).getNextStartedService();
			up = UpService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
		}
		return up;
	}

	private static byte[] bytes(File dir, String name) throws Exception {
		return Files.readAllBytes(new File(dir, name).toPath());
	}

	@Test
	public void smallPackEndDownloadsTheFullPackWithItsProgressAndGoesOnFromTheTempSave() throws Exception {
		GamePack full = new GamePack();
		full.SkipTitle = true;
		full.story(1, "s", text(0, "", "", "甲"), text(0, "", "", "完"), ev(206, 0, "2", "0"));
		full.story(2, "全", text(0, "", "", "全"));
		File dir = new File(app.getCacheDir(), "full");
		// The full pack is written to the cache folder, and its two files are served as update
		// files with version 3, which dabver later shows was stored.
		full.write(dir);
		run.server.addUpdateFile("game.oge", bytes(dir, "game.oge"), 3);
		run.server.addUpdateFile("map.oge", bytes(dir, "map.oge"), 3);
		// the comment ends the small pack's story: the title shows before the answer is taken
		GamePack small = new GamePack();
		small.story(1, "s", ev(207, 0, "1", "0", "0", "5", "0"), text(0, "", "", "甲"), ev(107, 0, "小包完结"));
		run.install(small).start();
		run.until(() -> XVal.scene instanceof XSTitle);
		// Waits a few frames, then taps the middle of the 160 x 40 start button.
		run.frames(12);
		run.tap(small.Title.startButton[1] + 80, small.Title.startButton[2] + 20);
		tapUntil(() -> dialog(ASK) != null);
		run.until(() -> XVal.scene instanceof XSTitle);
		dialog(ASK).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run.frames(1);
		ViewGroup content = run.player.findViewById(android.R.id.content);
		// The download tip is the last view added to the content view.
		MyDownLoadTextTip tip = (MyDownLoadTextTip) content.getChildAt(content.getChildCount() - 1);
		assertNotNull(upService());
		// Robolectric only records a started service, so the test builds UpService with the
		// captured intent and runs its start command itself.
		Robolectric.buildService(UpService.class, up).create().startCommand(0, 0);

		// the full pack replaces the small one, the game restarts and goes on from the temp save (var 1 is 5)
		run.until(() -> XVal.scene instanceof XSGame && XGameValue.data.GetStory(2) != null);
		assertArrayEquals(bytes(dir, "game.oge"), bytes(GameRun.gameDir(), "game.oge"));
		assertEquals(5, XGameValue.system.vars.GetVar(1));
		// Tapping on reaches story 2's text, which exists only in the full pack.
		tapUntil(() -> "全".equals(msg()));
		assertEquals("全", XGameValue.logic.StoryName);
		assertEquals(3, SPUtils.get(app, "dabver", 0));

		assertEquals("完整版下载完成", tip.getText().toString());
		// The notification is posted under the game's GameGindex id and ends at full progress.
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(XGameValue.GameGindex);
		assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS));
		assertEquals("完整版下载完成", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void smallPackEndOnWifiDownloadsTheFullPackWithoutAsking() throws Exception {
		SPUtils.put(app, "isfirst", 1);
		// A connected Wi-Fi network is active, which makes the game fetch the full pack without
		// the prompt.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		GamePack full = new GamePack();
		full.SkipTitle = true;
		full.story(1, "s", text(0, "", "", "全"));
		File dir = new File(app.getCacheDir(), "full");
		full.write(dir);
		run.server.addUpdateFile("game.oge", bytes(dir, "game.oge"), 3);
		run.server.addUpdateFile("map.oge", bytes(dir, "map.oge"), 3);
		GamePack small = new GamePack();
		small.SkipTitle = true;
		small.story(1, "s", text(0, "", "", "甲"), ev(107, 0, "小包完结"), text(0, "", "", "完"));
		// Reset, because the wait below looks for this static to become 1.
		DRememberValue.needUp = 0;
		run.install(small).start();
		run.until(() -> XVal.scene instanceof XSGame && DRememberValue.needUp == 1);
		tapUntil(() -> upService() != null);
		// No prompt is shown on this path.
		assertNull(dialog(ASK));
		Robolectric.buildService(UpService.class, up).create().startCommand(0, 0);
		run.until(() -> XVal.scene instanceof XSGame && "全".equals(msg()));
	}

	@Test
	public void newerAppVersionAsksAndUpdateDownloadsTheApk() throws Exception {
		DRememberValue.isstartcheckApkUp = false;
		// 5000 bytes ending in 7, so a shortened download would fail the byte comparison.
		byte[] apk = new byte[5000];
		apk[4999] = 7;
		run.server.putFile("/apk/game.apk", apk);
		// one part more than the app's 1.0
		run.server.setVersionInfo("1.0.1", "1", "http://www.update-server.example/apk/game.apk", "", new String[] { "新" },
				"", "新版本内容", "");
		run.install(new GamePack()).start();
		run.until(() -> dialog("新版本内容") != null);
		dialog("新版本内容").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File file = new File(DRememberValue.PathBase + DRememberValue.apkname + ".apk");
		// The finished download starts a VIEW intent for the file at PathBase + apkname + ".apk".
		run.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(file.getPath(), install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void wifiCheckMarksTheUpdateWhenTheServerIsNewer() {
		SPUtils.put(app, "isfirst", 1);
		SPUtils.put(app, "type", 1);
		// The stored version is 3: server version 4 should give needUp 1 with isWIFIAutoUp true,
		// and server version 3 should give needUp 2 with isWIFIAutoUp false.
		SPUtils.put(app, "dabver", 3);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		for (String version : new String[] { "4", "3" }) {
			if (version.equals("3")) {
				// The second round needs a fresh run, so the check runs again at start.
				run.game.destroy();
				run.stop();
				run = new GameRun();
			}
			// The update file stays at version 4 in both rounds; only the game info version
			// reported by the server changes.
			run.server.addUpdateFile("game.oge", new byte[10], 4);
			run.server.setGameInfo("version", version);
			DRememberValue.needUp = 0;
			int want = version.equals("4") ? 1 : 2;
			run.install(new GamePack()).start();
			run.until(() -> DRememberValue.needUp == want);
			run.frames(10);
			assertEquals(want, DRememberValue.needUp);
			assertEquals(want == 1, DRememberValue.isWIFIAutoUp);
		}
	}
}
