// Stand-in for the game engine (es7xa 2D engine): a colour, written from the callers only.
package es7xa.rt;

import android.graphics.Color;

public class XColor {
	public int R, G, B, A = 255;

	/** "r,g,b" or "r,g,b,a" (the game's texts also use the full-width comma) */
	public XColor(String rgb) {
		String[] s = rgb.split("[,，]");
		R = num(s[0]);
		G = num(s[1]);
		B = num(s[2]);
		if (s.length > 3)
			A = num(s[3]);
	}

	public XColor(int r, int g, int b) {
		this(r, g, b, 255);
	}

	public XColor(int r, int g, int b, int a) {
		R = r;
		G = g;
		B = b;
		A = a;
	}

	private static int num(String s) {
		return Integer.parseInt(s.replaceAll("[^0-9]", ""));
	}

	/** the Android colour int */
	public int CColor() {
		return Color.argb(A, R, G, B);
	}
}
