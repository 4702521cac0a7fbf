/*
 * Measures and draws text in two forms. The size constructor sets up a white Paint whose glyphs
 * GetFont renders once and caches by string; the image constructor slices a digit strip into ten
 * equal cells for DrawNumber. Each constructor sets only its own fields, so call only the members
 * of that form.
 */
package main.rbrs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import es7xa.rt.XColor;
import es7xa.rt.XFont;
import es7xa.rt.XSprite;

import java.util.HashMap;

/**
 * 文字字体，两种用法：
 * new XTOFont(int size)：游戏字体（XGameValue.font），按字号量宽高，GetFont 给出一个字的字模
 * （白字透明底，XSprite.drawBitmapText 按颜色绘制）；
 * new XTOFont(String image)：图片数字，Graphics/Other/ 下一张 0~9 从左到右等宽排开的图。
 */
public class XTOFont {
	private Paint paint;
	/** 字模缓存，Dispose 时回收 */
	private HashMap<String, Bitmap> glyphs = new HashMap<String, Bitmap>();
	private int size;

	private Bitmap numBitmap;
	private int numWidth;

	public XTOFont(int size) {
		this.size = size;
		paint = new Paint();
		paint.setTextSize(size);
		paint.setAntiAlias(XGameValue.IsAntiAlias);
		paint.setColor(Color.WHITE);
	}

	public XTOFont(String image) {
		numBitmap = OBitmap.LoadBitmap(XGameValue.XOtherPath + image);
		// Example: a 200-pixel-wide strip gives 20-pixel cells; remainder pixels at the right are
		// never drawn.
		numWidth = numBitmap.getWidth() / 10;
	}

	public int GetWidth(String s) {
		return XFont.GetWidth(s, paint);
	}

	public int GetHeight(String s) {
		return XFont.GetHeight(s, paint);
	}

	/** s 的宽度，字号 size */
	public static int GetStringWidth(String s, int size) {
		// A new Paint with only the text size set, so it needs no XTOFont instance.
		Paint p = new Paint();
		p.setTextSize(size);
		return XFont.GetWidth(s, p);
	}

	/** 一个字的字模：宽为字宽，高为字体行高，白字透明底 */
	public Bitmap GetFont(String s) {
		Bitmap b = glyphs.get(s);
		// A glyph recycled elsewhere is rebuilt, so the cache never hands back a recycled bitmap.
		if (b == null || b.isRecycled()) {
			// At least 1 in each direction because createBitmap rejects zero sizes, e.g. for an
			// empty string.
			b = Bitmap.createBitmap(Math.max(1, GetWidth(s)), Math.max(1, GetHeight(s)), Bitmap.Config.ARGB_8888);
			// Drawing at -ascent places the baseline so the top of the ascent sits at row 0.
			new Canvas(b).drawText(s, 0, -paint.getFontMetrics().ascent, paint);
			glyphs.put(s, b);
		}
		return b;
	}

	/** 逐字用字模画到 sprite 上，y 与 drawBitmapText 相同 */
	public void DrawBitmapFontS(XSprite sprite, String text, int x, int y, XColor color, int textType, XColor shadow) {
		for (int i = 0; i < text.length(); i++) {
			String s = text.substring(i, i + 1);
			sprite.drawBitmapText(s, x, y, color, size, GetFont(s), textType, shadow);
			// Advances by each character's own width, so proportional fonts space correctly.
			x += GetWidth(s);
		}
	}

	public void Dispose() {
		for (Bitmap b : glyphs.values()) {
			b.recycle();
		}
		glyphs.clear();
	}

	/** 数字 n 的图片宽度（负号占一格） */
	public int GetNumWidth(int n) {
		return String.valueOf(n).length() * numWidth;
	}

	public int GetNumHeight() {
		return numBitmap.getHeight();
	}

	/** 在 sprite 的位图上 (x, y) 处画出数字 n；负号那一格空着 */
	public void DrawNumber(XSprite sprite, int n, int x, int y) {
		Canvas c = new Canvas(sprite.getBitmap());
		String s = String.valueOf(n);
		int h = numBitmap.getHeight();
		for (int i = 0; i < s.length(); i++) {
			// A minus sign gives a negative d and is skipped, yet x still advances one cell.
			int d = s.charAt(i) - '0';
			if (d >= 0 && d <= 9) {
				c.drawBitmap(numBitmap, new Rect(d * numWidth, 0, (d + 1) * numWidth, h),
						new Rect(x, y, x + numWidth, y + h), null);
			}
			x += numWidth;
		}
		sprite.updateBitmap();
	}

	public void DisposeNum() {
		numBitmap.recycle();
	}
}
