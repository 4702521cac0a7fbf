// Stand-in for the game engine (es7xa 2D engine): a bar, its top image cut to value/max over the back image, written from the callers only.
package es7xa.rt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

public class XScrollbar {
	public XSprite back, top;
	public Object tag;
	private final Bitmap topImage;
	private int value, max;

	public XScrollbar(Bitmap back, Bitmap top, int value, int max) {
		this.back = new XSprite(back);
		topImage = top;
		this.top = new XSprite(top == null ? null : XBitmap.CBitmap(top.getWidth(), top.getHeight()));
		setValue(value, max);
		reDrawBar();
	}

	public void setX(int x) {
		back.x = top.x = x;
	}

	public void setY(int y) {
		back.y = top.y = y;
	}

	public void setZ(int z) {
		back.setZ(z);
		top.setZ(z + 1);
	}

	public void setValue(int value, int max) {
		this.value = value;
		this.max = max;
	}

	/** redraws the top image, its width cut to value/max */
	public void reDrawBar() {
		Bitmap b = top.getBitmap();
		if (b == null || b.isRecycled() || topImage == null || topImage.isRecycled())
			return;
		b.eraseColor(Color.TRANSPARENT);
		int w = max <= 0 ? 0 : (int) ((long) b.getWidth() * Math.max(0, Math.min(value, max)) / max);
		if (w > 0) {
			Rect r = new Rect(0, 0, w, b.getHeight());
			new Canvas(b).drawBitmap(topImage, r, r, null);
		}
	}

	public void SetVisible(boolean visible) {
		back.visible = top.visible = visible;
	}

	public void dispose() {
		back.dispose();
		top.dispose();
	}
}
