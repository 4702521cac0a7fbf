package main.rbrs;

import android.graphics.Color;

/**
 * A colour from its red, green, blue and alpha parts (0..255).
 */
public class OColor {
	public int R, G, B, A;

	public OColor(int r, int g, int b, int a) {
		R = r;
		G = g;
		B = b;
		A = a;
	}

	/** the Android colour int (ARGB), as Bitmap.getPixel gives it */
	public int GetColor() {
		// Alpha goes first. OColor(255, 0, 0, 255) gives 0xFFFF0000.
		return Color.argb(A, R, G, B);
	}
}
