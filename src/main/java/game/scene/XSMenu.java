/*
 * Runs the in-game menu: ten buttons whose tags are their positions in dbs. Index 8 exits at once
 * and index 6 toggles auto-play. Every index other than 8 fades the menu out over 5 frames, and
 * dispose then uses the saved cmd to choose the next scene. The back key acts like the close
 * button at index 9.
 */
package game.scene;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.data.DButton;
import game.data.DButtonIndex;
import game.data.DMenu;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

public class XSMenu extends SBase {

	private int wait;
	private boolean isExit;
	/**
	 * 背景UI
	 * */
	private XSprite backImage;
	/**
	 * 回放、CG、BGM、存档、读档、设置、自动、标题、退出、关闭
	 * */
	private XButton[] buttons;
	/**
	 * 淡出后执行的命令
	 * */
	private int cmd;

	public XSMenu() {
		super();
	}

	@Override
	public void Init() {
		XGameValue.data.System.SEClick.Play();
		DMenu data = XGameValue.data.System.Menu;
		if (!data.backImage.IsNil())
			backImage = new XSprite(OBitmap.LoadBitmap("Graphics/UI/"
					+ data.backImage));
		else
			backImage = new XSprite(XBitmap.CBitmap(1, 1));
		backImage.setZ(6000);
		// This order fixes the tags: 0 replay, 1 CG, 2 BGM, 3 save, 4 load, 5 settings, 6 auto, 7
		// title, 8 exit, 9 close. The dispose switch depends on it.
		DButtonIndex[] dbs = { data.replayButton, data.cgButton,
				data.bgmButton, data.saveButton, data.loadButton,
				data.settingButton, data.autoButton, data.titleButton,
				data.exitButton, data.closeButton };
		buttons = new XButton[dbs.length];
		for (int i = 0; i < dbs.length; i++) {
			// Each button's images come from the shared Buttons table, looked up by that entry's
			// index.
			DButton db = XGameValue.data.System.Buttons[dbs[i].index];
			buttons[i] = new XButton(OBitmap.LoadBitmap("Graphics/Button/"
					+ db.image01), OBitmap.LoadBitmap("Graphics/Button/"
					+ db.image02), "", null, false, true,
					XGameValue.data.System.textType,
					XGameValue.data.System.teShadowColor);
			buttons[i].setZ(6001);
			buttons[i].setX(dbs[i].x);
			buttons[i].setY(dbs[i].y);
			buttons[i].tag = i;
		}
		FadeScene(0f, 1f, false);
	}

	public void FadeScene(float from, float to, boolean exit) {
		wait = 5;
		backImage.opacity = from;
		backImage.fadeTo(to, wait);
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
		if (XInput.BackButton) {
			XInput.BackButton = false;// 物理返回键
			// The back key closes the menu without the click sound.
			CmdClick(9);
			return;
		}
		for (XButton b : buttons) {
			b.update();
			if (b.isClick()) {
				XGameValue.data.System.SEClick.Play();
				CmdClick((Integer) b.tag);
				return;
			}
		}
	}

	/**
	 * 同 ICallMenu 10002-10009；9 关闭
	 * */
	public void CmdClick(int index) {
		if (index == 8) {
			OrgPlayerActivity.ExitGameHandle();
			return;
		}
		// Auto-play flips before the fade, and cmd 6 then falls to the default case, which returns
		// to the game.
		if (index == 6)
			XGameValue.system.autoRun = !XGameValue.system.autoRun;
		cmd = index;
		FadeScene(1f, 0f, true);
	}

	@Override
	public void dispose() {
		backImage.dispose();
		for (XButton b : buttons) {
			b.dispose();
		}
		// Cases 6 and 9 (and any other value) use the default and return to XSCUI or XSGame. Case
		// 7 sets no scene here; it reports code 4003 and ends the interpreter.
		switch (cmd) {
		case 0:
			XVal.scene = new XSReplay();
			break;
		case 1:
			XVal.scene = new XSCG(false);
			break;
		case 2:
			XVal.scene = new XSBGM(false);
			break;
		case 3:
			XVal.scene = new XSFile(false, true);
			break;
		case 4:
			XVal.scene = new XSFile(false, false);
			break;
		case 5:
			XVal.scene = new XSSystem(false);
			break;
		case 7:
			// 同 IBackTitle
			XSGame.PostURL(4003);
			XGameValue.logic.EndInterpreter();
			break;
		default:
			if (XGameValue.CUIFromIndex != -1)
				XVal.scene = new XSCUI(XGameValue.CUIFromIndex);
			else
				XVal.scene = new XSGame();
			break;
		}
	}
}
