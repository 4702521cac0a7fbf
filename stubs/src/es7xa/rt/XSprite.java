// Stand-in for the game engine (es7xa 2D engine): a sprite, a bitmap with its state, written from the callers only.
package es7xa.rt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XSprite {
	/** live sprites, stepped and drawn by XView */
	static final List<XSprite> live = new ArrayList<XSprite>();

	/** position and z in game px (inside the viewport if it has one) */
	public int x, y, z;
	/** size of the bitmap */
	public int width, height;
	public float opacity = 1f, zoomX = 1f, zoomY = 1f;
	public boolean visible = true, mirror;
	/** set by callers that change the zoom; this stand-in always draws with zoomX/zoomY */
	public boolean isReZoom;
	public Object tag;
	/** the paint that drawText uses */
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public XViewport viewport;
	/** gif frames: gifType 2 (a talking part) advances only while gifPlay is on, other types from
	 *  startGifShow on; gifType 0 plays once, any other value loops */
	public boolean gifPlay;
	public int gifType;
	public Bitmap[] changeBitmaps;

	private Bitmap bitmap;
	private float fadeTo, scaleX, scaleY;
	private int fadeN, slideX, slideY, slideN, scaleN;
	private int[] gifTimes;
	private int gifIndex, gifWait;

	public XSprite(Bitmap bitmap) {
		this(bitmap, null);
	}

	public XSprite(Bitmap bitmap, XViewport viewport) {
		this.viewport = viewport;
		setBitmap(bitmap);
		live.add(this);
	}

	/** a sprite with a new bitmap filled with the colour */
	public XSprite(int width, int height, XColor color) {
		this(XBitmap.CBitmap(width, height));
		bitmap.eraseColor(color.CColor());
	}

	public void setZ(int z) {
		this.z = z;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** shows another bitmap (or none); the old one is left as it is */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap == null ? 0 : bitmap.getWidth();
		height = bitmap == null ? 0 : bitmap.getHeight();
	}

	/** recycles the bitmap and shows none */
	public void disposeBitmap() {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		setBitmap(null);
	}

	/** a canvas on the sprite's own bitmap (made mutable first); null without a bitmap */
	private Canvas canvas() {
		if (bitmap == null || bitmap.isRecycled())
			return null;
		if (!bitmap.isMutable())
			setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
		return new Canvas(bitmap);
	}

	public void clearBitmap() {
		Canvas c = canvas();
		if (c != null)
			bitmap.eraseColor(Color.TRANSPARENT);
	}

	/** drawing goes straight into the bitmap, which the next frame redraws: nothing is left to do */
	public void updateBitmap() {
	}

	/**
	 * Writes text with the sprite's paint; y is the top of the line (the baseline is one line
	 * height, XFont.GetHeight, below it). textType 0 is plain; 1 outlines the text in the shadow
	 * colour, any other value puts a shadow in that colour 1px down and right.
	 */
	public void drawText(String text, int x, int y, XColor color, float size, int textType, XColor shadow) {
		Canvas c = canvas();
		if (c == null)
			return;
		paint.setTextSize(size);
		paint.setStyle(Paint.Style.FILL);
		float base = y + XFont.GetHeight(text, paint);
		if (textType != 0 && shadow != null) {
			Paint p = new Paint(paint);
			p.setColor(shadow.CColor());
			if (textType == 1) {
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(Math.max(2f, size / 10));
				c.drawText(text, x, base, p);
			} else {
				c.drawText(text, x + 1, base + 1, p);
			}
		}
		paint.setColor(color.CColor());
		c.drawText(text, x, base, paint);
	}

	/**
	 * Draws a glyph bitmap of the text tinted in the colour, its top at y + size; the style and
	 * shadow colour as in drawText.
	 */
	public void drawBitmapText(String text, int x, int y, XColor color, int size, Bitmap glyph, int textType, XColor shadow) {
		Canvas c = canvas();
		if (c == null || glyph == null)
			return;
		int top = y + size;
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		if (textType != 0 && shadow != null) {
			p.setColorFilter(new PorterDuffColorFilter(shadow.CColor(), PorterDuff.Mode.SRC_IN));
			for (int dx = -1; dx <= 1; dx++)
				for (int dy = -1; dy <= 1; dy++)
					if (textType == 1 ? (dx != 0 || dy != 0) : (dx == 1 && dy == 1))
						c.drawBitmap(glyph, x + dx, top + dy, p);
		}
		p.setColorFilter(new PorterDuffColorFilter(color.CColor(), PorterDuff.Mode.SRC_IN));
		c.drawBitmap(glyph, x, top, p);
	}

	/** fills the rectangle (bitmap px) with the colour */
	public void drawRect(Rect rect, XColor color) {
		Canvas c = canvas();
		if (c == null)
			return;
		Paint p = new Paint();
		p.setColor(color.CColor());
		c.drawRect(rect, p);
	}

	/** the sprite's rectangle in game px, zoom included (inside its viewport if it has one) */
	public Rect GetRect() {
		return new Rect(x, y, x + (int) (width * zoomX), y + (int) (height * zoomY));
	}

	/** a screen point in the sprite's coordinates (game px); null when outside its viewport */
	private float[] local(float sx, float sy) {
		float gx = (sx - XVal.SceneDX) * XVal.SZoomF, gy = (sy - XVal.SceneDY) * XVal.SZoomF;
		if (viewport != null) {
			if (!viewport.contains(gx, gy))
				return null;
			gx -= viewport.x + viewport.ox;
			gy -= viewport.y + viewport.oy;
		}
		return new float[] { gx, gy };
	}

	/** the screen point is on the sprite's rectangle */
	boolean hit(float sx, float sy) {
		float[] p = local(sx, sy);
		Rect r = GetRect();
		return p != null && p[0] >= r.left && p[0] < r.right && p[1] >= r.top && p[1] < r.bottom;
	}

	/** the current touch is on the sprite, and the sprite is shown */
	public boolean isSelected() {
		return visible && hit(XInput.TouchX, XInput.TouchY);
	}

	/** the current touch is on a pixel of the sprite that is not transparent */
	public boolean IsSelectWithOpactiy() {
		if (!isSelected() || bitmap == null || bitmap.isRecycled())
			return false;
		float[] p = local(XInput.TouchX, XInput.TouchY);
		int px = (int) ((p[0] - x) / zoomX), py = (int) ((p[1] - y) / zoomY);
		if (mirror)
			px = width - 1 - px;
		return px >= 0 && py >= 0 && px < width && py < height && Color.alpha(bitmap.getPixel(px, py)) != 0;
	}

	public void fadeTo(float opacity, int frames) {
		fadeTo = opacity;
		fadeN = frames;
		if (frames <= 0)
			this.opacity = opacity;
	}

	public void slideTo(int x, int y, int frames) {
		slideX = x;
		slideY = y;
		slideN = frames;
		if (frames <= 0) {
			this.x = x;
			this.y = y;
		}
	}

	public void scaleTo(float zoomX, float zoomY, int frames) {
		scaleX = zoomX;
		scaleY = zoomY;
		scaleN = frames;
		if (frames <= 0) {
			this.zoomX = zoomX;
			this.zoomY = zoomY;
		}
	}

	/** ends the fade, slide and scale where they are */
	public void stopTrans() {
		fadeN = slideN = scaleN = 0;
	}

	public boolean isSliding() {
		return slideN > 0;
	}

	/** shows bitmaps[i] for frameTimes[i + 1] frames each (frameTimes[0] leads, 0 in every caller) */
	public void startGifShow(Bitmap[] bitmaps, int[] frameTimes) {
		changeBitmaps = bitmaps;
		gifTimes = frameTimes;
		resetGif();
	}

	/** stops the gif and shows its first frame again */
	public void resetGifPlay() {
		gifPlay = false;
		resetGif();
	}

	private void resetGif() {
		gifIndex = gifWait = 0;
		if (changeBitmaps != null && changeBitmaps.length > 0)
			setBitmap(changeBitmaps[0]);
	}

	/** drops the gif frames */
	public void disposeGif() {
		gifPlay = false;
		changeBitmaps = null;
		gifTimes = null;
	}

	/** takes the sprite off the draw list */
	public void dispose() {
		live.remove(this);
	}

	static int stepTo(int from, int to, int framesLeft) {
		return from + Math.round((to - from) / (float) framesLeft);
	}

	/** one frame of the transitions and the gif */
	void step() {
		if (fadeN > 0)
			opacity += (fadeTo - opacity) / fadeN--;
		if (slideN > 0) {
			x = stepTo(x, slideX, slideN);
			y = stepTo(y, slideY, slideN--);
		}
		if (scaleN > 0) {
			zoomX += (scaleX - zoomX) / scaleN;
			zoomY += (scaleY - zoomY) / scaleN--;
		}
		if ((gifPlay || gifType != 2) && changeBitmaps != null && changeBitmaps.length > 0) {
			int i = gifIndex + 1;
			if (++gifWait >= (gifTimes != null && i < gifTimes.length ? gifTimes[i] : 1)) {
				gifWait = 0;
				if (i < changeBitmaps.length) {
					gifIndex = i;
				} else if (gifType == 0) {
					gifPlay = false;
					return;
				} else {
					gifIndex = 0;
				}
				setBitmap(changeBitmaps[gifIndex]);
			}
		}
	}

	private void draw(Canvas c, float dx, float dy, Paint p) {
		if (!visible || opacity <= 0 || bitmap == null || bitmap.isRecycled())
			return;
		c.save();
		c.translate(dx + x, dy + y);
		c.scale(zoomX, zoomY);
		if (mirror) {
			c.scale(-1, 1);
			c.translate(-width, 0);
		}
		p.setAlpha(Math.round(Math.min(1f, opacity) * 255));
		c.drawBitmap(bitmap, 0, 0, p);
		c.restore();
	}

	/** one frame: every live sprite's and viewport's transitions and gif (XView calls it) */
	public static void updateAll() {
		for (XSprite s : new ArrayList<XSprite>(live))
			s.step();
		for (XViewport v : new ArrayList<XViewport>(XViewport.live))
			v.step();
	}

	/** draws the live sprites and viewports by z on a canvas in game px (XView calls it) */
	public static void drawAll(Canvas c) {
		List<Object> items = new ArrayList<Object>(XViewport.live);
		for (XSprite s : live)
			if (s.viewport == null)
				items.add(s);
		Collections.sort(items, BY_Z);
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		for (Object o : items) {
			if (o instanceof XSprite) {
				((XSprite) o).draw(c, 0, 0, p);
				continue;
			}
			XViewport v = (XViewport) o;
			List<XSprite> in = new ArrayList<XSprite>();
			for (XSprite s : live)
				if (s.viewport == v)
					in.add(s);
			Collections.sort(in, BY_Z);
			c.save();
			c.clipRect(v.x, v.y, v.x + v.width, v.y + v.height);
			for (XSprite s : in)
				s.draw(c, v.x + v.ox, v.y + v.oy, p);
			c.restore();
		}
	}

	private static final Comparator<Object> BY_Z = new Comparator<Object>() {
		public int compare(Object a, Object b) {
			return Integer.compare(z(a), z(b));
		}

		private int z(Object o) {
			return o instanceof XSprite ? ((XSprite) o).z : ((XViewport) o).z;
		}
	};
}
