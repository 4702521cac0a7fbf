// Stand-in for the game engine (es7xa 2D engine): text measuring, written from the callers only.
package es7xa.rt;

import android.graphics.Paint;

public class XFont {
	/** width of the text in px with the paint's size */
	public static int GetWidth(String text, Paint paint) {
		return (int) Math.ceil(paint.measureText(text));
	}

	/** height of one line of text in px with the paint's size (descent - ascent) */
	public static int GetHeight(String text, Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
