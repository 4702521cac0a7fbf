/*
 * Runs the settings screen, with a 4-step reading-speed bar and an auto-play toggle. The bar shows
 * v = 4 - ReadSpeed, so ReadSpeed 0 to 3 maps to steps 4 down to 1. A tap or drag on the bar
 * writes ReadSpeed straight back. The toggle flips the shared autoRun flag, which XSMenu's index 6
 * also flips. Opened from the title, it adds the title backdrop and closes straight to XSTitle;
 * otherwise it fades out and dispose returns to XSCUI or XSGame.
 */
package game.scene;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XScrollbar;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.data.DButton;
import game.data.DSetting;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

public class XSSystem extends SBase {

	private boolean isExit;
	private int wait;
	/**
	 * 是否标题画面专用
	 * */
	private boolean IsTitle;
	private XSprite tempTitle;
	private XSprite backImage;
	private XButton close;
	/**
	 * 阅读速度条（1慢..4快，对应 ReadSpeed 3..0）
	 * */
	private XScrollbar speed;
	/**
	 * 自动播放开关
	 * */
	private XButton auto;
	private Bitmap autoOff, autoOn;

	public XSSystem(boolean fromTitle) {
		super(fromTitle);
	}

	@Override
	public void Bulid(Object object) {
		IsTitle = (Boolean) object;
	}

	@Override
	public void Init() {
		XGameValue.data.System.SEClick.Play();
		if (IsTitle) {
			tempTitle = new XSprite(OBitmap.LoadBitmap("Graphics/Background/"
					+ XGameValue.data.System.Title.titleImage));
			tempTitle.setZ(5999);
		}
		DSetting data = XGameValue.data.System.Setting;
		if (!data.backImage.IsNil())
			backImage = new XSprite(OBitmap.LoadBitmap("Graphics/UI/"
					+ data.backImage));
		else
			backImage = new XSprite(XBitmap.CBitmap(1, 1));
		backImage.setZ(6000);
		DButton db = XGameValue.data.System.Buttons[data.closeButton.index];
		close = new XButton(OBitmap.LoadBitmap("Graphics/Button/"
				+ db.image01), OBitmap.LoadBitmap("Graphics/Button/"
				+ db.image02), "", null, false, true,
				XGameValue.data.System.textType,
				XGameValue.data.System.teShadowColor);
		close.setZ(6004);
		close.setX(data.closeButton.x);
		close.setY(data.closeButton.y);

		// The starting value is 4 - ReadSpeed out of 4; ReadSpeed 0 puts the bar at its fourth
		// step.
		speed = new XScrollbar(OBitmap.LoadBitmap("Graphics/Other/"
				+ data.speedBack), OBitmap.LoadBitmap("Graphics/Other/"
				+ data.speedTop), 4 - XGameValue.ReadSpeed, 4);
		speed.setX(data.speedX);
		speed.setY(data.speedY);
		speed.setZ(6003);
		speed.SetVisible(true);

		db = XGameValue.data.System.Buttons[data.autoButton.index];
		autoOff = OBitmap.LoadBitmap("Graphics/Button/" + db.image01);
		autoOn = OBitmap.LoadBitmap("Graphics/Button/" + db.image02);
		auto = new XButton(autoOff, autoOn, "", null, false, true,
				XGameValue.data.System.textType,
				XGameValue.data.System.teShadowColor);
		auto.setZ(6003);
		auto.setX(data.autoButton.x);
		auto.setY(data.autoButton.y);
		// The toggle's images are set once here so they match autoRun when the screen opens.
		SetAuto();
		FadeScene(0f, 1f, false);
	}

	/**
	 * The speed bar has no fade; it appears at full opacity at once.
	 */
	public void FadeScene(float from, float to, boolean exit) {
		wait = 5;
		backImage.opacity = from;
		backImage.fadeTo(to, wait);
		close.setOpactiy(from);
		close.setFade(to, wait);
		auto.setOpactiy(from);
		auto.setFade(to, wait);
		isExit = exit;
	}

	/**
	 * 开时显示按下图片
	 * */
	private void SetAuto() {
		// When autoRun is on, the two images go in the reverse of their construction order, so the
		// on state shows image02 first.
		if (XGameValue.system.autoRun)
			auto.setBitmap(autoOn, autoOff);
		else
			auto.setBitmap(autoOff, autoOn);
	}

	@Override
	public void update() {
		if (wait > 0) {
			wait--;
			if (isExit && wait == 0)
				dispose();
			return;
		}
		// 点击或拖动速度条（触点换算为游戏坐标，同 CSpeedFast）
		if (XInput.OnTouchDown || XInput.OnTouchMove) {
			// Converts the screen touch to game coordinates by removing the scene offset and
			// applying SZoomF.
			int x = (int) ((XInput.TouchX - XVal.SceneDX) * XVal.SZoomF);
			int y = (int) ((XInput.TouchY - XVal.SceneDY) * XVal.SZoomF);
			XSprite b = speed.back;
			if (x >= b.x && x < b.x + b.width && y >= b.y
					&& y < b.y + b.height) {
				// Maps the touch to steps 1 to 4. On a bar 200 wide, a touch 130 from its left
				// edge gives 1 + 520/200 = 3, so ReadSpeed becomes 1. The check x < b.x + width
				// keeps v from reaching 5.
				int v = 1 + (x - b.x) * 4 / b.width;
				XGameValue.ReadSpeed = 4 - v;
				speed.setValue(v, 4);
				speed.reDrawBar();
				return;
			}
		}
		close.update();
		if (close.isClick() || XInput.BackButton) {
			XInput.BackButton = false;// 物理返回键
			XGameValue.data.System.SEClick.Play();
			// The title path sets XSTitle before dispose, since dispose picks no scene when
			// IsTitle is true.
			if (IsTitle) {
				XVal.scene = new XSTitle(false);
				dispose();
			} else
				FadeScene(1f, 0f, true);
			return;
		}
		auto.update();
		if (auto.isClick()) {
			XGameValue.data.System.SEClick.Play();
			// Flipping the flag and calling SetAuto together keeps the images in step with the
			// state.
			XGameValue.system.autoRun = !XGameValue.system.autoRun;
			SetAuto();
		}
	}

	@Override
	public void dispose() {
		// tempTitle exists only in the title variant, so it is freed only there.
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
		speed.dispose();
		auto.dispose();
	}
}
