/*
 * Music-gallery scene that lists every BGM entry as a button in a scrolling grid. Unlocked tracks
 * are labelled by name and locked ones with noName, and clicking an unlocked button plays its
 * track. Init builds sprites and buttons from the system BGM data, and FadeScene fades them in or
 * out over a few frames. update lets that fade finish first, then gives dragging priority over
 * clicks and clicks over the back key. IsTitle, set in Bulid, decides whether closing returns to
 * the title at once or, after a fade-out, to the custom UI or game scene.
 */
package game.scene;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XColor;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import ex7xa.game.scene.SBase;

import game.data.DBGM;
import game.data.DButton;
import game.data.DTitle;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

public class XSBGM extends SBase {

	boolean isExit;
	int wait;

	/**
	 * 遍历用按钮
	 * */
	private XButton[] buttons;
	/**
	 * 碰撞窗口
	 * */
	private XViewport viewport;
	/**
	 * 是否标题画面专用
	 * */
	private boolean IsTitle;
	/**
	 * 临时标题图片
	 * */
	private XSprite tempTitle;
	/**
	 * 背景UI
	 * */
	private XSprite backImage;
	/**
	 * 选择按钮图片列表
	 * */
	private Bitmap[] bmps;
	/**
	 * 按钮数据
	 * */
	private DButton[] button;
	/**
	 * BGM鉴赏数据
	 * */
	private DBGM data;
	/**
	 * 关闭按钮
	 * */
	private XButton close;

	/**
	 * 文字样式
	 * */
	private int textType;
	/**
	 * 描边颜色
	 * */
	private XColor teShadowColor;

	/**
	 * 最大行数
	 * */
	private int maxRow;
	/**
	 * 最终位置
	 * */
	private int endPos;

	/**
	 * 建立场景
	 * 
	 * @param IsTitle
	 *            是否标题画面专用
	 */
	public XSBGM(boolean IsTitle) {
		super(IsTitle);
	}

	@Override
	public void Bulid(Object object) {
		IsTitle = (Boolean) object;
	}

	@Override
	public void Init() {
		XGameValue.data.System.SEClick.Play();

		textType = XGameValue.data.System.textType;
		teShadowColor = XGameValue.data.System.teShadowColor;

		if (IsTitle) {
			DTitle dataT = XGameValue.data.System.Title;
			tempTitle = new XSprite(OBitmap.LoadBitmap("Graphics/Background/"
					+ dataT.titleImage));
			// The title backdrop sits just below the back image (5999 vs 6000), with the list
			// viewport at 6002 and the close button at 6004.
			tempTitle.setZ(5999);
		}

		data = XGameValue.data.System.BGM;
		if (data.backImage.name.length() > 0)
			backImage = new XSprite(OBitmap.LoadBitmap("Graphics/UI/"
					+ data.backImage));
		else
			backImage = new XSprite(XBitmap.CBitmap(1, 1));
		backImage.setZ(6000);
		button = XGameValue.data.System.Buttons;
		close = new XButton(
				OBitmap.LoadBitmap("Graphics/Button/"
						+ button[data.closeButton.index].image01.name),
				OBitmap.LoadBitmap("Graphics/Button/"
						+ button[data.closeButton.index].image02.name), "",
				null, false, true, textType, teShadowColor);

		close.setZ(6004);
		close.setX(data.closeButton.x);
		close.setY(data.closeButton.y);
		close.tag = "cmdBack";

		// Every list button shares these two bitmaps, and SetButton reads them, so they must be
		// loaded before the buttons are built.
		bmps = new Bitmap[] {
				OBitmap.LoadBitmap("Graphics/Button/"
						+ button[data.selectButton.index].image01.name),
				OBitmap.LoadBitmap("Graphics/Button/"
						+ button[data.selectButton.index].image02.name) };
		viewport = new XViewport(data.viewport.x, data.viewport.y,
				data.viewport.width, data.viewport.height);
		viewport.setZ(6002);
		try {
			// An empty bgmList makes buttons[0] throw below; the catch prints it, and the fade-in
			// is not started.
			buttons = new XButton[data.bgmList.length];

			for (int i = 0; i < buttons.length; i++) {
				buttons[i] = SetButton(i);
			}
			// 最大行数
			maxRow = (buttons.length + data.column - 1) / data.column;
			// 最终位置
			endPos = (maxRow - 1) * data.spanRow + buttons[0].height();

			FadeScene(0f, 1f, false);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void FadeScene(float from, float to, boolean exit) {
		// update counts wait down from 5 to -1 while ignoring input, so input resumes after six
		// frames; on exit, dispose runs when wait reaches 0.
		wait = 5;

		backImage.opacity = from;
		backImage.fadeTo(to, wait);

		close.setOpactiy(from);
		close.setFade(to, wait);

		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOpactiy(from);
			buttons[i].setFade(to, wait);
		}

		isExit = exit;
	}

	// 按钮设置
	public XButton SetButton(int index) {

		XButton b = new XButton(bmps[0], bmps[1], "", viewport, true, false,
				textType, teShadowColor);
		// Lays buttons out row by row inside the viewport: index 7 with 3 columns lands at column
		// 1, row 2, which is (spanCol, 2 * spanRow).
		int x = (index % data.column) * data.spanCol;
		int y = (index / data.column) * data.spanRow;
		b.setX(x);
		b.setY(y);
		b.tag = index;

		// (打开)
		if (XGameValue.system.other.bgm_index.indexOf(index) >= 0) {
			b.getSprite().paint.setTextSize(XGameValue.data.System.FontSize);
			if (!XGameValue.IsUserBitmapFont) {
				b.getSprite().drawText(
						data.bgmList[index].name,
						data.nx,
						data.ny,
						XGameValue.data.System.FontUiColor,
						(int) (XGameValue.data.System.FontSize * 0.8),
						textType, teShadowColor);
			} else {
				XGameValue.font.DrawBitmapFontS(b.getSprite(),
						data.bgmList[index].name, data.nx, data.ny
								- XGameValue.data.System.FontSize,
						XGameValue.data.System.FontUiColor, textType,
						teShadowColor);
			}
			b.getSprite().updateBitmap();
		}
		// (没打开)
		else {
			b.getSprite().paint.setTextSize(XGameValue.data.System.FontSize);
			if (!XGameValue.IsUserBitmapFont) {
				b.getSprite().drawText(data.noName, data.nx, data.ny,
						XGameValue.data.System.FontUiColor,
						(int) (XGameValue.data.System.FontSize * 0.8), textType,
						teShadowColor);
			} else {
				XGameValue.font.DrawBitmapFontS(b.getSprite(), data.noName,
						data.nx, data.ny - XGameValue.data.System.FontSize,
						XGameValue.data.System.FontUiColor, textType,
						teShadowColor);
			}
			b.getSprite().updateBitmap();
		}

		return b;

	}

	@Override
	public void update() {
		if (wait >= 0) {
			if (isExit && wait == 0)
				dispose();
			wait--;
		} else {
			// 滚动
			if (!updateMove()) {
				// 点击
				if (!updateButton()) {
					// 按键
					updateKey();
				}

			}
		}
	}

	/**
	 * 移动
	 * */
	public boolean updateMove() {
		boolean z = false;
		if (XInput.OnTouchMove && viewport.IsIn()) {
			// Moves the list by the finger's travel since TouchDY. A result outside 0 to -endPos
			// is dropped, and TouchDY is reset only on acceptance, so the next move is measured
			// from the last applied point.
			int pos = (int) (viewport.oy - (XInput.TouchDY - XInput.TouchY));

			if (pos <= 0 && pos >= -1 * endPos) {
				viewport.oy = pos;
				XInput.TouchDY = XInput.TouchY;
			}

			// Any drag inside the viewport returns true, even a rejected one, so clicks and keys
			// are skipped that frame.
			z = true;
		}
		return z;
	}

	/**
	 * 其他按键
	 * */
	public void updateKey() {
		if (XInput.BackButton) {
			XInput.BackButton = false;// 物理返回键
			CmdClose();
		}
	}

	/**
	 * 点击按钮
	 * */
	public boolean updateButton() {
		try {

			if (close.isClick()) {
				XGameValue.data.System.SEClick.Play();
				CmdClose();
				return true;
			}

			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].isClick()) {

					// With IsButtonTwice, the first tap only marks the button and clears the mark
					// on all others; a second tap on the same button plays its track.
					if (XGameValue.IsButtonTwice) {

						if (!buttons[i].isMoved) {
							buttons[i].isMoved = true;

							for (XButton x : buttons) {
								if (x != buttons[i])
									x.isMoved = false;
							}

						} else {
							XGameValue.data.System.SEClick.Play();
							CmdClick((Integer) buttons[i].tag);
							return true;
						}
					} else {
						XGameValue.data.System.SEClick.Play();
						CmdClick((Integer) buttons[i].tag);
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 界面关闭
	 * */
	public void CmdClose() {
		// From the title, the scene switches at once and dispose runs now. Otherwise a fade-out
		// starts, and dispose picks the next scene when it ends.
		if (IsTitle) {
			if (IsTitle) {
				XVal.scene = new XSTitle(false);
			} else {
				if (XGameValue.CUIFromIndex != -1)
					XVal.scene = new XSCUI(XGameValue.CUIFromIndex);
				else
					XVal.scene = new XSGame();
			}
			dispose();
		} else {
			FadeScene(1f, 0f, true);
		}

	}

	/**
	 * 点击
	 * */
	public void CmdClick(int value) {
		// Clicking a locked entry does nothing.
		if (XGameValue.system.other.bgm_index.indexOf(value) >= 0) {
			OAudio.StartBGM("Audio/BGM/" + data.bgmList[value].bgmPath, 80);
		}
	}

	@Override
	public void dispose() {
		// Outside the title, the return target is the custom UI screen at CUIFromIndex, or the
		// game scene when that index is -1.
		if (!IsTitle) {
			if (XGameValue.CUIFromIndex != -1) {
				XVal.scene = new XSCUI(XGameValue.CUIFromIndex);
			} else {
				XVal.scene = new XSGame();
			}
		}

		if (IsTitle) {
			tempTitle.dispose();
		}
		backImage.dispose();
		close.dispose();

		for (int i = 0; i < buttons.length; i++) {
			buttons[i].dispose();
		}

		buttons = null;
	}
}
