/*
 * Runs the CG gallery scene. Init builds a background panel, a close button and a scrolling
 * viewport holding a grid of thumbnail buttons. Unlocked entries, those whose index is in
 * cg_index, show the picture scaled to picWidth×picHeight, and locked ones show lockImage. Each
 * update first counts down a 5-frame fade, then handles, in order, an open full-screen CG, drag
 * scrolling, the close button and thumbnail taps. When opened from the title it adds the title
 * image behind the panel and closes straight to XSTitle. Otherwise it fades out, and dispose
 * switches to XSCUI or XSGame.
 */
package game.scene;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import ex7xa.game.scene.SBase;

import game.data.DButton;
import game.data.DCG;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

public class XSCG extends SBase {

	private boolean isExit;
	private int wait;
	/**
	 * 是否标题画面专用
	 * */
	private boolean IsTitle;
	private XSprite tempTitle;
	private XSprite backImage;
	private XButton close;
	private XViewport viewport;
	/**
	 * 缩略图按钮
	 * */
	private XButton[] buttons;
	/**
	 * 全屏显示的CG
	 * */
	private XSprite show;
	private DCG data;
	private int endPos;

	public XSCG(boolean fromTitle) {
		super(fromTitle);
	}

	@Override
	public void Bulid(Object object) {
		// Expects a Boolean; a null or non-Boolean object would throw when cast or unboxed.
		IsTitle = (Boolean) object;
	}

	@Override
	public void Init() {
		XGameValue.data.System.SEClick.Play();
		if (IsTitle) {
			tempTitle = new XSprite(OBitmap.LoadBitmap("Graphics/Background/"
					+ XGameValue.data.System.Title.titleImage));
			// Z 5999 keeps the title backdrop one below the panel's 6000.
			tempTitle.setZ(5999);
		}
		data = XGameValue.data.System.CG;
		if (!data.backImage.IsNil())
			backImage = new XSprite(OBitmap.LoadBitmap("Graphics/UI/"
					+ data.backImage));
		else
			backImage = new XSprite(XBitmap.CBitmap(1, 1));
		backImage.setZ(6000);
		// The close button's images come from the shared Buttons table, looked up by
		// closeButton.index.
		DButton db = XGameValue.data.System.Buttons[data.closeButton.index];
		close = new XButton(OBitmap.LoadBitmap("Graphics/Button/"
				+ db.image01), OBitmap.LoadBitmap("Graphics/Button/"
				+ db.image02), "", null, false, true,
				XGameValue.data.System.textType,
				XGameValue.data.System.teShadowColor);
		close.setZ(6004);
		close.setX(data.closeButton.x);
		close.setY(data.closeButton.y);
		viewport = new XViewport(data.viewport.x, data.viewport.y,
				data.viewport.width, data.viewport.height);
		viewport.setZ(6002);

		buttons = new XButton[data.cgList.length];
		for (int i = 0; i < buttons.length; i++) {
			Bitmap bmp;
			// (打开)缩略图 (没打开)锁定图
			if (XGameValue.system.other.cg_index.indexOf(i) >= 0)
				bmp = Bitmap.createScaledBitmap(OBitmap.LoadBitmap("Graphics/"
						+ data.cgList[i].imagePath), data.picWidth,
						data.picHeight, true);
			else
				bmp = OBitmap.LoadBitmap("Graphics/UI/" + data.lockImage);
			buttons[i] = new XButton(bmp, null, "", viewport, true, false,
					XGameValue.data.System.textType,
					XGameValue.data.System.teShadowColor);
			// Buttons fill rows left to right. With column 3, spanCol 100 and spanRow 120, button
			// 4 lands at x = (4%3)*100 = 100 and y = (4/3)*120 = 120.
			buttons[i].setX((i % data.column) * data.spanCol);
			buttons[i].setY((i / data.column) * data.spanRow);
			// The tag holds the CG index that CmdClick receives.
			buttons[i].tag = i;
		}
		// Ceiling division gives the row count: 7 buttons in 3 columns give (7+2)/3 = 3 rows.
		// endPos is how far content overflows the viewport. With spanRow 120, picHeight 100 and
		// viewport height 200 it is 2*120+100-200 = 140, and it is clamped to 0 when everything
		// fits.
		int maxRow = (buttons.length + data.column - 1) / data.column;
		endPos = Math.max(0, (maxRow - 1) * data.spanRow + data.picHeight
				- data.viewport.height);
		FadeScene(0f, 1f, false);
	}

	public void FadeScene(float from, float to, boolean exit) {
		// update ignores input for these 5 frames. When exit is true, dispose runs on the frame
		// the count reaches 0.
		wait = 5;
		backImage.opacity = from;
		backImage.fadeTo(to, wait);
		close.setOpactiy(from);
		close.setFade(to, wait);
		for (XButton b : buttons) {
			b.setOpactiy(from);
			b.setFade(to, wait);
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
		// 全屏CG：点击或返回键关闭
		if (show != null) {
			// While a full CG is open, every other input is ignored. A tap or the back key closes
			// it, and the flag is cleared so the back key does not also close the gallery.
			if (XInput.OnTouchClick() || XInput.BackButton) {
				XInput.BackButton = false;
				show.dispose();
				show = null;
			}
			return;
		}
		// 滚动（同 XSBGM）
		if (XInput.OnTouchMove && viewport.IsIn()) {
			// Moves oy by the finger's travel since the last move and clamps it to [-endPos, 0].
			// With oy -20, TouchDY 300 and TouchY 280, pos = -20-20 = -40. Resetting TouchDY keeps
			// the next step incremental.
			int pos = (int) (viewport.oy - (XInput.TouchDY - XInput.TouchY));
			viewport.oy = Math.min(0, Math.max(-endPos, pos));
			XInput.TouchDY = XInput.TouchY;
			return;
		}
		close.update();
		if (close.isClick() || XInput.BackButton) {
			XInput.BackButton = false;// 物理返回键
			XGameValue.data.System.SEClick.Play();
			CmdClose();
			return;
		}
		for (XButton b : buttons) {
			b.update();
			if (b.isClick()) {
				// In two-tap mode the first tap only marks this button (isMoved true here, false
				// on all others). A second tap on the marked button opens the CG.
				if (XGameValue.IsButtonTwice && !b.isMoved) {
					for (XButton x : buttons)
						x.isMoved = x == b;
				} else {
					XGameValue.data.System.SEClick.Play();
					CmdClick((Integer) b.tag);
				}
				return;
			}
		}
	}

	/**
	 * 显示整张CG（只限已解锁）
	 * */
	public void CmdClick(int index) {
		// Tapping a locked thumbnail does nothing.
		if (XGameValue.system.other.cg_index.indexOf(index) >= 0) {
			show = new XSprite(OBitmap.LoadBitmap("Graphics/"
					+ data.cgList[index].imagePath));
			// Z 6010 sits above all the gallery's other sprites.
			show.setZ(6010);
		}
	}

	public void CmdClose() {
		// The title path skips the fade. The next scene is set before dispose, because dispose
		// only frees tempTitle when IsTitle is true.
		if (IsTitle) {
			XVal.scene = new XSTitle(false);
			dispose();
		} else {
			FadeScene(1f, 0f, true);
		}
	}

	@Override
	public void dispose() {
		// Outside the title, dispose also picks the next scene: the custom UI it came from when
		// CUIFromIndex is set, else XSGame.
		if (!IsTitle) {
			if (XGameValue.CUIFromIndex != -1)
				XVal.scene = new XSCUI(XGameValue.CUIFromIndex);
			else
				XVal.scene = new XSGame();
		} else {
			tempTitle.dispose();
		}
		backImage.dispose();
		close.dispose();
		for (XButton b : buttons) {
			b.dispose();
		}
		viewport.dispose();
	}
}
