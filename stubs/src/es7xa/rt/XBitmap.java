// Stand-in for the game engine (es7xa 2D engine): bitmap making, written from the callers only.
package es7xa.rt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class XBitmap {
	/** a blank (transparent) ARGB_8888 bitmap */
	public static Bitmap CBitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** a bitmap from the app's assets (e.g. "system/game_menu.png"); null if it can't be read */
	public static Bitmap ABitmap(String path) {
		try (InputStream in = XVal.context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	/** decodes image bytes; null stays null */
	public static Bitmap BBitmap(byte[] data) {
		if (data == null)
			return null;
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
