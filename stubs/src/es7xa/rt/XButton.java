// Stand-in for the game engine (es7xa 2D engine): a button made of sprites, written from the callers only.
package es7xa.rt;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.List;

public class XButton {
	/** back: the image; draw1: the text layer (getSprite()); draw2: the pressed image */
	public XSprite back, draw1, draw2;
	public int index;
	public Object tag;
	/** selected (two-tap mode, TV keys); update() shows the pressed image for it too */
	public boolean isMoved;
	private int clickFrame = -1;

	/**
	 * The text is drawn centred in XVal.FONT_COLOR at half the button's height ("|n" breaks the
	 * line), in the given style and shadow colour (see XSprite.drawText). The two flags are taken
	 * as the callers pass them; this stand-in does not use them.
	 */
	public XButton(Bitmap image, Bitmap pressed, String text, XViewport viewport, boolean flag1, boolean flag2, int textType, XColor shadow) {
		this(image, pressed, text, viewport, null, textType, shadow, 0, 0, true);
	}

	/** as above, the text drawn with one glyph bitmap per character of the text */
	public XButton(Bitmap image, Bitmap pressed, String text, XViewport viewport, boolean flag1, List<Bitmap> glyphs, boolean flag2, int textType, XColor shadow) {
		this(image, pressed, text, viewport, glyphs, textType, shadow, 0, 0, true);
	}

	/** the text's top left at (textX, textY) instead of centred */
	public XButton(Bitmap image, Bitmap pressed, String text, XViewport viewport, boolean flag1, boolean flag2, int textType, XColor shadow, int textX, int textY, boolean flag3) {
		this(image, pressed, text, viewport, null, textType, shadow, textX, textY, false);
	}

	public XButton(Bitmap image, Bitmap pressed, String text, XViewport viewport, boolean flag1, List<Bitmap> glyphs, boolean flag2, int textType, XColor shadow, int textX, int textY, boolean flag3) {
		this(image, pressed, text, viewport, glyphs, textType, shadow, textX, textY, false);
	}

	private XButton(Bitmap image, Bitmap pressed, String text, XViewport viewport, List<Bitmap> glyphs, int textType, XColor shadow, int tx, int ty, boolean center) {
		back = new XSprite(image, viewport);
		int w = Math.max(1, back.width), h = Math.max(1, back.height);
		draw2 = new XSprite(pressed, viewport);
		draw2.visible = false;
		draw1 = new XSprite(XBitmap.CBitmap(w, h), viewport);
		setZ(0);
		if (text == null || text.length() == 0)
			return;
		int size = Math.max(1, h / 2);
		draw1.paint.setTextSize(size);
		Paint.FontMetrics fm = draw1.paint.getFontMetrics();
		String[] lines = text.split("\\|n", -1);
		int lineH = glyphs != null ? size : XFont.GetHeight(text, draw1.paint);
		int top = center ? (h - lines.length * lineH) / 2 : ty;
		int k = 0; // index of the line's first character in text (and in glyphs)
		for (int i = 0; i < lines.length; i++, k += lines[i - 1].length() + 2) {
			String line = lines[i];
			int y = top + i * lineH;
			if (glyphs == null) {
				int x = center ? (w - XFont.GetWidth(line, draw1.paint)) / 2 : tx;
				draw1.drawText(line, x, y - (int) fm.descent, XVal.FONT_COLOR, size, textType, shadow);
				continue;
			}
			int lineW = 0;
			for (int j = 0; j < line.length(); j++)
				lineW += glyphWidth(glyphs, k + j);
			int x = center ? (w - lineW) / 2 : tx;
			for (int j = 0; j < line.length(); j++) {
				if (k + j < glyphs.size())
					draw1.drawBitmapText(line.substring(j, j + 1), x, y - size, XVal.FONT_COLOR, size, glyphs.get(k + j), textType, shadow);
				x += glyphWidth(glyphs, k + j);
			}
		}
	}

	private static int glyphWidth(List<Bitmap> glyphs, int i) {
		return i < glyphs.size() && glyphs.get(i) != null ? glyphs.get(i).getWidth() : 0;
	}

	public void setX(int x) {
		back.x = draw1.x = draw2.x = x;
	}

	public void setY(int y) {
		back.y = draw1.y = draw2.y = y;
	}

	/** the image at z, the pressed image over it, the text on top */
	public void setZ(int z) {
		back.setZ(z);
		draw2.setZ(z + 1);
		draw1.setZ(z + 2);
	}

	public int getX() {
		return back.x;
	}

	public int getY() {
		return back.y;
	}

	public int width() {
		return back.width;
	}

	public int height() {
		return back.height;
	}

	public void setOpactiy(float opacity) {
		back.opacity = draw1.opacity = draw2.opacity = opacity;
	}

	public void setFade(float opacity, int frames) {
		back.fadeTo(opacity, frames);
		draw1.fadeTo(opacity, frames);
		draw2.fadeTo(opacity, frames);
	}

	public void setSlide(int x, int y, int frames) {
		back.slideTo(x, y, frames);
		draw1.slideTo(x, y, frames);
		draw2.slideTo(x, y, frames);
	}

	public void setCale(float zoomX, float zoomY, int frames) {
		back.scaleTo(zoomX, zoomY, frames);
		draw1.scaleTo(zoomX, zoomY, frames);
		draw2.scaleTo(zoomX, zoomY, frames);
	}

	public void setVisible(boolean visible) {
		back.visible = draw1.visible = visible;
		if (!visible)
			draw2.visible = false;
	}

	/** new image and pressed image */
	public void setBitmap(Bitmap image, Bitmap pressed) {
		back.setBitmap(image);
		draw2.setBitmap(pressed);
	}

	/** the text layer, to draw more on */
	public XSprite getSprite() {
		return draw1;
	}

	/** shows the pressed image while the finger is down on the button (or while it is selected) */
	public void update() {
		draw2.visible = back.visible && (isMoved || XInput.OnTouchDown && back.hit(XInput.TouchX, XInput.TouchY));
	}

	/** true once, in the frame after a tap that went down and up on the visible button */
	public boolean isClick() {
		if (!XInput.tapped || clickFrame == XInput.frame || !back.visible)
			return false;
		if (!back.hit(XInput.downX, XInput.downY) || !back.hit(XInput.TouchX, XInput.TouchY))
			return false;
		clickFrame = XInput.frame;
		return true;
	}

	/** takes the sprites off the draw list and recycles the images and the text layer */
	public void dispose() {
		disposeMin();
		recycle(back.getBitmap());
		recycle(draw2.getBitmap());
	}

	/** takes the sprites off the draw list and recycles only the text layer (the images may be shared) */
	public void disposeMin() {
		back.dispose();
		draw1.dispose();
		draw2.dispose();
		recycle(draw1.getBitmap());
	}

	private static void recycle(Bitmap b) {
		if (b != null && !b.isRecycled())
			b.recycle();
	}
}
