// Stand-in for the game engine (es7xa 2D engine): its global values, written from the callers only.
package es7xa.rt;

import android.content.Context;

import ex7xa.game.scene.SBase;

public class XVal {
	/** the running Activity */
	public static Context context;
	/** the current scene; XView steps it every frame */
	public static SBase scene;
	/** screen size in px (OrgPlayerActivity, then XView when the view size is known) */
	public static int SWidth, SHeight;
	/** game picture size in game px */
	public static int GWidth, GHeight;
	/** screen px per game px, and its inverse */
	public static float SZoom = 1f, SZoomF = 1f;
	/** screen offset of the centred game picture, in screen px */
	public static int SceneDX, SceneDY;
	public static int FPS = 30;
	public static float FastTimes = 1f;
	public static boolean DEBUG;
	public static String TAG = "es7xa";
	public static boolean isTV;
	public static boolean IsUserBitmapFont;
	/** colour of the text that the engine draws itself (button text) */
	public static XColor FONT_COLOR = new XColor(255, 255, 255);
}
