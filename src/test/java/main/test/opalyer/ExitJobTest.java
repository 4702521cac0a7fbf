package main.test.opalyer;

import static game.data.GamePack.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.orange.org_player_new_alone123.MainActive;
import com.orange.org_player_new_alone14519.qh.R;

import es7xa.rt.XVal;
import game.data.GamePack;
import game.scene.XSCUI;
import game.scene.XSGame;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import main.rbrs.XGameValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Leaving the game, the back key, the low-memory warning and the errors at start (issue 14). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitJobTest {
	private final GameRun run = new GameRun();
	private final GamePack p = new GamePack();

	/** System.exit, where the app would end, throws this instead */
	static class Exited extends SecurityException {
	}

	@After
	public void stop() {
		System.setSecurityManager(null);
		XVal.DEBUG = false;
		run.stop();
	}

	/** runs r and the looper until the app calls System.exit; returns where it was called from */
	private String untilExit(Runnable r) {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new Exited();
			}
		});
		try {
			r.run();
			run.until(() -> false);
		} catch (Exited e) {
			System.setSecurityManager(null);
			return java.util.Arrays.toString(e.getStackTrace());
		}
		return null;
	}

	private void play(Ev... story) {
		p.SkipTitle = true;
		p.story(1, "s", story);
		run.install(p).start();
		run.until(() -> XVal.scene instanceof XSGame);
		run.frames(10);
	}

	private void back() {
		run.player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run.frames(2);
		run.player.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run.frames(2);
	}

	private void assertGameEnded() {
		assertFalse(XGameValue.isGaming);
		assertNull(XGameValue.canvas);
		assertNull(XGameValue.logic);
		assertNull(XGameValue.data);
		assertNull(XGameValue.font);
		assertTrue(run.player.isFinishing());
		assertTrue(run.main.get().isFinishing());
	}

	@Test
	public void backAsksToLeaveCancelPlaysOnConfirmEnds() {
		play(text(0, "N", "", "Hello"));
		back();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("取消", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run.frames(10);
		assertFalse(d.isShowing());
		assertTrue(XVal.scene instanceof XSGame);
		assertTrue(XGameValue.isGaming);

		back();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again.isShowing());
		assertNotNull(untilExit(() -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertGameEnded();
	}

	@Test
	public void menuExitQuitsThroughTheSdk() {
		play(text(0, "N", "", "Hello"));
		run.tap(XGameValue.canvas.menu.getX() + 10, XGameValue.canvas.menu.getY() + 10);
		run.frames(8);
		String from = untilExit(() -> run.tap(p.Menu.exitButton[1] + 20, p.Menu.exitButton[2] + 20));
		assertTrue(from, from.contains("Matrix.quit"));
		assertGameEnded();
	}

	@Test
	public void configServerDownShowsTheLoginButton() {
		run.server.stop();
		MainActive main = run.launch(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_mt).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void littleSpaceSaysSoAndClosesWithoutCopying() {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100, 100);
		run.launch(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到SD卡空间不足，请手动释放", shadowOf(d).getMessage());
		assertNotNull(untilExit(() -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertTrue(run.main.get().isFinishing());
		assertFalse(new File(GameRun.gameDir(), "game.oge").exists());
		assertFalse(new File(GameRun.gameDir(), "map.oge").exists());
	}

	@Test
	public void lowHeapInADebugCustomScreenWarnsOnce() {
		p.cui(evs(), evs(), true);
		play(ev(214, 0, "0"));
		run.until(() -> XVal.scene instanceof XSCUI);
		XVal.DEBUG = true;
		OrgPlayerActivity.position = 0;
		// the heap grows until less than 6 MB is left to grow; the last chunks go again (room for the frames)
		Runtime rt = Runtime.getRuntime();
		List<byte[]> hold = new ArrayList<byte[]>();
		for (long room; (room = rt.maxMemory() - rt.totalMemory()) >= 6 << 20;)
			hold.add(new byte[(int) Math.min(room / 2, 1 << 30)]);
		for (int freed = 0; freed < 64 << 20;)
			freed += hold.remove(hold.size() - 1).length;
		try {
			run.frames(110);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您的设备剩余内存过低，继续玩可能会导致闪退，请及时存档。", shadowOf(d).getMessage());
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			run.frames(250);
			assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
			assertFalse(d.isShowing());
		} finally {
			hold = null;
			System.gc();
		}
	}
}
