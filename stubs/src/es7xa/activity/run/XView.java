// Stand-in for the game engine (es7xa 2D engine): the View that runs the frame loop and draws the sprites, written from the callers only.
package es7xa.activity.run;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import ex7xa.game.scene.SBase;

public class XView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;
	private final Runnable loop = new Runnable() {
		public void run() {
			if (!running)
				return;
			handler.postDelayed(this, 1000 / Math.max(1, XVal.FPS));
			frame();
		}
	};

	/** fits the game picture (gw x gh game px) to the screen, makes the first scene and starts the frames */
	public XView(Activity activity, int gw, int gh, Class<?> firstScene) {
		super(activity);
		XVal.context = activity;
		XVal.GWidth = gw;
		XVal.GHeight = gh;
		fit(XVal.SWidth, XVal.SHeight);
		try {
			XVal.scene = (SBase) firstScene.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
		start();
	}

	/** SZoom, SZoomF, SceneDX, SceneDY for a screen of w x h px: the game picture fits and is centred */
	private static void fit(int w, int h) {
		if (w <= 0 || h <= 0 || XVal.GWidth <= 0 || XVal.GHeight <= 0)
			return;
		XVal.SWidth = w;
		XVal.SHeight = h;
		XVal.SZoom = Math.min(w / (float) XVal.GWidth, h / (float) XVal.GHeight);
		XVal.SZoomF = 1 / XVal.SZoom;
		XVal.SceneDX = Math.round((w - XVal.GWidth * XVal.SZoom) / 2);
		XVal.SceneDY = Math.round((h - XVal.GHeight * XVal.SZoom) / 2);
	}

	private void start() {
		if (!running) {
			running = true;
			handler.postDelayed(loop, 1000 / Math.max(1, XVal.FPS));
		}
	}

	/** one frame: input, the scene, every live sprite's and viewport's transitions and gif, redraw */
	public void frame() {
		XInput.update();
		if (XVal.scene != null)
			XVal.scene.update();
		XSprite.updateAll();
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		start();
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		handler.removeCallbacks(loop);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		canvas.save();
		canvas.translate(XVal.SceneDX, XVal.SceneDY);
		canvas.scale(XVal.SZoom, XVal.SZoom);
		canvas.clipRect(0, 0, XVal.GWidth, XVal.GHeight);
		XSprite.drawAll(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
				|| action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			XInput.onTouch(action, event.getX(), event.getY());
		return true;
	}

	/** the TV remote's keys set XInput's key flags */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: XInput.OnTouchUpKey = true; return true;
		case KeyEvent.KEYCODE_DPAD_DOWN: XInput.OnTouchDownKey = true; return true;
		case KeyEvent.KEYCODE_DPAD_LEFT: XInput.OnTouchLeftKey = true; return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT: XInput.OnTouchRightKey = true; return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER: XInput.OnTouchEnterKey = true; return true;
		case KeyEvent.KEYCODE_1: XInput.OnTouchKey_1 = true; return true;
		default: return super.onKeyDown(keyCode, event);
		}
	}
}
