package main.test.opalyer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.orange.org_player_new_alone123.MainActive;

import es7xa.rt.XVal;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import game.data.GamePack;

import main.box.DownGame.DownService;
import main.box.data.DRememberValue;
import main.rbrs.XGameValue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.GameServer;

/**
 * Runs the app as a player starts it: the server stand-in behind the JVM's proxy, storage with room and the
 * phone-state permission (the host's part), then MainActive, sign-in, the copy, OrgPlayerActivity and the game view.
 */
public class GameRun {
	public final GameServer server = GameServer.startAsProxy();
	public ActivityController<MainActive> main;
	public OrgPlayerActivity player;
	/** the game activity's controller (pause, resume, destroy) */
	public ActivityController<OrgPlayerActivity> game;

	public GameRun() {
		resetStatics();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the pack's sounds play as a minute of sound
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);
		Intent bind = new Intent(app, DownService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DownService.class),
				Robolectric.setupService(DownService.class).onBind(bind));
	}

	/** the game folder that MainActive copies the game into */
	public static File gameDir() {
		return new File(Environment.getExternalStorageDirectory(), "AvgOrangeNewAloneSLL/14519");
	}

	/** puts a game made with the pack writer where MainActive finds the copied game */
	public GameRun install(GamePack pack) {
		try {
			pack.write(gameDir());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	/** the app keeps its state in static fields: a new run starts from them as a new process would */
	private static void resetStatics() {
		XGameValue.isGaming = false;
		XGameValue.logic = null;
		XGameValue.canvas = null;
		XGameValue.data = null;
		XGameValue.system = null;
		XGameValue.urlForLogin = "";
		XGameValue.allActivities.clear();
		XVal.scene = null;
		DRememberValue.RecSaveState = 0;
		DRememberValue.update = false;
		DRememberValue.isRecSave = false;
		// MainActive's loading dialog is static: a dialog of the run before is not this run's
		try {
			java.lang.reflect.Field f = MainActive.class.getDeclaredField("progressDialog");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		for (String name : new String[] { "es7xa.rt.XSprite", "es7xa.rt.XViewport" }) {
			try {
				java.lang.reflect.Field f = Class.forName(name).getDeclaredField("live");
				f.setAccessible(true);
				((List<?>) f.get(null)).clear();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** launches MainActive and lets it run until cond holds (the main looper idles in game frames) */
	public MainActive launch(BooleanSupplier cond) {
		main = Robolectric.buildActivity(MainActive.class).setup();
		until(cond);
		return main.get();
	}

	/** launches the app and plays until the game view runs a scene; returns the game activity */
	public OrgPlayerActivity start() {
		open();
		until(() -> XVal.scene != null && !(XVal.scene instanceof game.scene.XOStart));
		return player;
	}

	/** launches the app (unless the test did) until the game view has made its first scene (XOStart); returns the game activity */
	public OrgPlayerActivity open() {
		if (main == null)
			launch(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		game = Robolectric.buildActivity(OrgPlayerActivity.class, intent).setup();
		player = game.get();
		until(() -> XVal.scene != null);
		return player;
	}

	/** idles the main looper frame by frame (background work runs for real) until cond holds */
	public void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			frames(1);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(n * 1000L / XVal.FPS + 1));
	}

	/** a tap at a point of the game picture (game px), as the finger gives it to the game view */
	public void tap(int gx, int gy) {
		touch(MotionEvent.ACTION_DOWN, gx, gy);
		frames(1);
		touch(MotionEvent.ACTION_UP, gx, gy);
		frames(2);
	}

	public void touch(int action, int gx, int gy) {
		View view = ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		float x = XVal.SceneDX + gx * XVal.SZoom, y = XVal.SceneDY + gy * XVal.SZoom;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	public void stop() {
		server.stop();
	}
}
