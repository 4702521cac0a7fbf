/*
 * Shows the text backlog. Init wraps each replay string to the viewport width, draws it into its
 * own sprite and stacks those sprites down the viewport, then scrolls to the bottom. Drag
 * scrolling and closing follow the same pattern as the gallery. Closing fades out over 5 frames,
 * and dispose returns to XSCUI or XSGame.
 */
package game.scene;

import android.graphics.Paint;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XColor;
import es7xa.rt.XFont;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import ex7xa.game.scene.SBase;

import game.data.DButton;
import game.data.DReplay;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

public class XSReplay extends SBase {

	private int wait;
	private boolean isExit;
	private XSprite backImage;
	private XButton close;
	private XViewport viewport;
	/**
	 * 每条回放文字一个精灵
	 * */
	private List<XSprite> texts;
	/**
	 * 最终位置
	 * */
	private int endPos;

	public XSReplay() {
		super();
	}

	@Override
	public void Init() {
		XGameValue.data.System.SEClick.Play();
		int textType = XGameValue.data.System.textType;
		XColor teShadowColor = XGameValue.data.System.teShadowColor;
		int size = XGameValue.data.System.FontSize;
		DReplay data = XGameValue.data.System.Replay;
		if (!data.backImage.IsNil())
			backImage = new XSprite(OBitmap.LoadBitmap("Graphics/UI/"
					+ data.backImage));
		else
			backImage = new XSprite(XBitmap.CBitmap(1, 1));
		backImage.setZ(6000);
		DButton db = XGameValue.data.System.Buttons[data.closeButton.index];
		close = new XButton(OBitmap.LoadBitmap("Graphics/Button/"
				+ db.image01), OBitmap.LoadBitmap("Graphics/Button/"
				+ db.image02), "", null, false, true, textType, teShadowColor);
		close.setZ(6004);
		close.setX(data.closeButton.x);
		close.setY(data.closeButton.y);
		viewport = new XViewport(data.viewport.x, data.viewport.y,
				data.viewport.width, data.viewport.height);
		viewport.setZ(6002);

		Paint paint = new Paint();
		paint.setTextSize(size);
		// Line height is 1.5 times the font size: 24 gives 36.
		int lineH = size * 3 / 2;
		int y = 0;
		texts = new ArrayList<XSprite>();
		for (String s : XGameValue.system.replay.replay) {
			// 按视窗宽度换行
			List<String> lines = new ArrayList<String>();
			String line = "";
			// Wraps greedily by character: when adding c would exceed the width, the current line
			// is stored and c starts a new one. A single character wider than the viewport still
			// gets its own line, and an empty string gives one empty line.
			for (char c : s.toCharArray()) {
				String t = line + c;
				// Width is measured with the bitmap font when IsUserBitmapFont is set, otherwise
				// with a Paint at the font size.
				int w = XGameValue.IsUserBitmapFont ? XGameValue.font
						.GetWidth(t) : XFont.GetWidth(t, paint);
				if (w > data.viewport.width && line.length() > 0) {
					lines.add(line);
					line = "" + c;
				} else
					line = t;
			}
			lines.add(line);
			// The sprite is exactly lines × lineH tall, so 3 lines at 36 give 108.
			XSprite sp = new XSprite(XBitmap.CBitmap(data.viewport.width,
					lines.size() * lineH), viewport);
			sp.y = y;
			sp.setZ(6003);
			sp.paint.setTextSize(size);
			for (int i = 0; i < lines.size(); i++) {
				// The bitmap-font path is given i*lineH - size, one font size above the y passed
				// to drawText.
				if (!XGameValue.IsUserBitmapFont)
					sp.drawText(lines.get(i), 0, i * lineH,
							XGameValue.data.System.FontUiColor, size,
							textType, teShadowColor);
				else
					XGameValue.font.DrawBitmapFontS(sp, lines.get(i), 0, i
							* lineH - size, XGameValue.data.System.FontUiColor,
							textType, teShadowColor);
			}
			sp.updateBitmap();
			texts.add(sp);
			// y accumulates each sprite's height, so the next entry starts right below the last.
			y += sp.height;
		}
		// 从最新的文字开始显示
		endPos = Math.max(0, y - data.viewport.height);
		// endPos is the total height minus the viewport height: 500 - 300 = 200, so oy = -200
		// shows the newest lines. Content that fits gives 0.
		viewport.oy = -endPos;
		FadeScene(0f, 1f, false);
	}

	public void FadeScene(float from, float to, boolean exit) {
		wait = 5;
		backImage.opacity = from;
		backImage.fadeTo(to, wait);
		close.setOpactiy(from);
		close.setFade(to, wait);
		for (XSprite sp : texts) {
			sp.opacity = from;
			sp.fadeTo(to, wait);
		}
		isExit = exit;
	}

	@Override
	public void update() {
		if (wait > 0) {
			wait--;
			if (isExit && wait == 0)
				dispose();
			return;
		}
		// 滚动（同 XSBGM）
		if (XInput.OnTouchMove && viewport.IsIn()) {
			// Same clamped drag scroll as in the gallery.
			int pos = (int) (viewport.oy - (XInput.TouchDY - XInput.TouchY));
			viewport.oy = Math.min(0, Math.max(-endPos, pos));
			XInput.TouchDY = XInput.TouchY;
			return;
		}
		close.update();
		if (close.isClick() || XInput.BackButton) {
			XInput.BackButton = false;// 物理返回键
			XGameValue.data.System.SEClick.Play();
			FadeScene(1f, 0f, true);
		}
	}

	@Override
	public void dispose() {
		backImage.dispose();
		close.dispose();
		for (XSprite sp : texts) {
			sp.dispose();
		}
		// Sprites are disposed before the list is cleared, so none are left undisposed.
		texts.clear();
		viewport.dispose();
		if (XGameValue.CUIFromIndex != -1)
			XVal.scene = new XSCUI(XGameValue.CUIFromIndex);
		else
			XVal.scene = new XSGame();
	}
}
