/*
 * Draws rain (type 1) or snow (type 2) as sprites inside a viewport. SetWeatherType frees any old
 * sprites and builds max new ones at random positions, each with its own fall speed. update moves
 * every sprite once per call, sending it back to the top after it passes the bottom and wrapping
 * it sideways. Any other type leaves no sprites, and update then does nothing.
 */
package game.canvas;

import es7xa.rt.XBitmap;
import es7xa.rt.XColor;
import es7xa.rt.XSprite;
import es7xa.rt.XViewport;

import java.util.Random;

/**
 * 天气：在视窗内落下的粒子（1 雨，2 雪，0 无）
 */
public class CWeather {
	private Random random = new Random();
	private XViewport viewport;
	//天气类型
	private int type;
	//粒子数量
	private int max;
	//横向风力、附加下落速度
	private int windX, speedY;
	private XSprite[] drops;
	private int[] speeds;

	/**
	 * @param type     天气类型
	 * @param max      粒子数量
	 * @param windX    每帧横向移动
	 * @param speedY   附加下落速度
	 * @param viewport 所在视窗
	 */
	public CWeather(int type, int max, int windX, int speedY, XViewport viewport) {
		this.type = type;
		this.max = max;
		this.windX = windX;
		this.speedY = speedY;
		this.viewport = viewport;
	}

	public void Init() {
		// The constructor only stores settings, so Init must run before update has anything to
		// move.
		SetWeatherType(type);
	}

	/**
	 * 设置天气类型，重新生成粒子
	 * @param t 类型
	 */
	public void SetWeatherType(int t) {
		// Old sprites are disposed first, so changing the type does not leave earlier drops alive.
		dispose();
		type = t;
		if (type != 1 && type != 2)
			return;
		drops = new XSprite[max];
		// speeds[i] is the fall speed of drops[i].
		speeds = new int[max];
		for (int i = 0; i < max; i++) {
			XSprite s;
			if (type == 1) {
				// Rain is a 2 by 14 translucent bluish streak that falls 12 to 19 per update, plus
				// speedY.
				s = new XSprite(XBitmap.CBitmap(2, 14), viewport);
				s.drawRect(s.GetRect(), new XColor(200, 200, 255, 160));
				speeds[i] = 12 + random.nextInt(8);
			} else {
				// Snow is a square flake 3 to 5 pixels wide that falls 1 to 3 per update, plus
				// speedY.
				int size = 3 + random.nextInt(3);
				s = new XSprite(XBitmap.CBitmap(size, size), viewport);
				s.drawRect(s.GetRect(), new XColor(255, 255, 255, 220));
				speeds[i] = 1 + random.nextInt(3);
			}
			// Random.nextInt throws IllegalArgumentException unless the viewport width and height
			// are positive.
			s.x = random.nextInt(viewport.width);
			s.y = random.nextInt(viewport.height);
			s.setZ(60);
			s.opacity = 1;
			s.visible = true;
			drops[i] = s;
		}
	}

	public void update() {
		if (drops == null)
			return;
		for (int i = 0; i < drops.length; i++) {
			XSprite s = drops[i];
			s.y += speeds[i] + speedY;
			// Snow also drifts sideways by -1, 0 or +1 on each update, on top of the wind.
			s.x += windX + (type == 2 ? random.nextInt(3) - 1 : 0);
			if (s.y > viewport.height) {
				// Placing the drop at minus its height makes it re-enter from just above the top
				// edge.
				s.y = -s.height;
				s.x = random.nextInt(viewport.width);
			}
			// Horizontal wrap: with width 100, x of -3 becomes 97 and x of 104 becomes 4.
			if (s.x < 0)
				s.x += viewport.width;
			if (s.x > viewport.width)
				s.x -= viewport.width;
		}
	}

	public void dispose() {
		if (drops != null) {
			for (XSprite s : drops)
				s.dispose();
		}
		drops = null;
		speeds = null;
	}
}
