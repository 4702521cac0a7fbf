// Stand-in for the game engine (es7xa 2D engine): a clipped region that sprites are drawn in, written from the callers only.
package es7xa.rt;

import java.util.ArrayList;
import java.util.List;

public class XViewport {
	/** live viewports, drawn by XView */
	static final List<XViewport> live = new ArrayList<XViewport>();

	/** position and size in game px; the sprites inside are drawn moved by (ox, oy) */
	public int x, y, width, height, ox, oy;
	int z;
	private int slideX, slideY, slideN, shiftX, shiftY, shiftN;

	public XViewport(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		live.add(this);
	}

	public void setZ(int z) {
		this.z = z;
	}

	/** the current touch is inside the viewport */
	public boolean IsIn() {
		return contains((XInput.TouchX - XVal.SceneDX) * XVal.SZoomF, (XInput.TouchY - XVal.SceneDY) * XVal.SZoomF);
	}

	boolean contains(float gx, float gy) {
		return gx >= x && gx < x + width && gy >= y && gy < y + height;
	}

	/** moves the content offset (ox, oy) to the target over the given frames */
	public void ShiftingTo(int ox, int oy, int frames) {
		shiftX = ox;
		shiftY = oy;
		shiftN = frames;
		if (frames <= 0) {
			this.ox = ox;
			this.oy = oy;
		}
	}

	/** moves the viewport to (x, y) over the given frames */
	public void slideTo(int x, int y, int frames) {
		slideX = x;
		slideY = y;
		slideN = frames;
		if (frames <= 0) {
			this.x = x;
			this.y = y;
		}
	}

	public void dispose() {
		live.remove(this);
	}

	/** one frame of the transitions */
	void step() {
		if (slideN > 0) {
			x = XSprite.stepTo(x, slideX, slideN);
			y = XSprite.stepTo(y, slideY, slideN--);
		}
		if (shiftN > 0) {
			ox = XSprite.stepTo(ox, shiftX, shiftN);
			oy = XSprite.stepTo(oy, shiftY, shiftN--);
		}
	}
}
