// Stand-in for the game engine (es7xa 2D engine): the input state of a frame, written from the callers only.
package es7xa.rt;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class XInput {
	/** the finger went down and has not been lifted (callers may clear it to consume the press) */
	public static boolean OnTouchDown;
	/** the finger was lifted in this frame */
	public static boolean OnTouchUp;
	/** the finger moved in this frame */
	public static boolean OnTouchMove;
	/** the finger has been held for a second (FPS frames) */
	public static boolean OnTouchLong;
	/** the touch position in screen px; TouchDY starts at the y where the finger went down */
	public static float TouchX, TouchY, TouchDY;
	/** set and cleared by the Activity's key handlers */
	public static boolean BackButton, MenuButton, HomeButton;
	/** TV remote keys, set by XView and cleared by clearAllKey() */
	public static boolean OnTouchUpKey, OnTouchDownKey, OnTouchLeftKey, OnTouchRightKey, OnTouchEnterKey, OnTouchKey_1;

	/** frame number, and where the last touch went down (screen px) */
	static int frame;
	static float downX, downY;
	/** a tap (down, then up before it became long) ended in this frame */
	static boolean tapped;
	private static boolean click, pressed;
	/** a caller cleared OnTouchDown or OnTouchUp of this press: it took the press, which gives no click */
	private static boolean taken;
	private static int held;
	private static final List<float[]> events = new ArrayList<float[]>();

	/** true once for a tap that ended in this frame, unless a caller took the press */
	public static boolean OnTouchClick() {
		boolean c = click && OnTouchUp;
		click = false;
		return c;
	}

	public static void clearAllKey() {
		OnTouchUpKey = OnTouchDownKey = OnTouchLeftKey = OnTouchRightKey = OnTouchEnterKey = OnTouchKey_1 = false;
	}

	/** XView hands over each touch (first pointer, screen px); it is applied at the next frame */
	public static void onTouch(int action, float x, float y) {
		events.add(new float[] { action, x, y });
	}

	/** turns the touches received since the last frame into this frame's flags */
	public static void update() {
		frame++;
		taken |= pressed && !OnTouchDown;
		OnTouchUp = OnTouchMove = tapped = click = false;
		for (float[] e : events) {
			int action = (int) e[0];
			if (action == MotionEvent.ACTION_DOWN) {
				pressed = OnTouchDown = true;
				OnTouchLong = taken = false;
				held = 0;
				downX = e[1];
				downY = TouchDY = e[2];
			} else if (!pressed) {
				continue;
			} else if (action == MotionEvent.ACTION_MOVE) {
				OnTouchMove = true;
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				pressed = OnTouchDown = false;
				OnTouchUp = true;
				tapped = action == MotionEvent.ACTION_UP && !OnTouchLong;
				click = tapped && !taken;
				OnTouchLong = false;
			}
			TouchX = e[1];
			TouchY = e[2];
		}
		events.clear();
		if (pressed && ++held >= XVal.FPS)
			OnTouchLong = true;
	}
}
