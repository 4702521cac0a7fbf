/*
 * Runs the title screen: a background and five buttons tagged 0 to 4 for start, load, CG, BGM and
 * exit. When IsFade is true it fades in over 10 frames and ignores input meanwhile. The back key
 * exits the game. CmdClick disposes the title before creating the next scene, except for exit.
 */
package game.scene;

import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.canvas.CMessage;
import game.data.DButton;
import game.data.DButtonIndex;
import game.data.DTitle;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

public class XSTitle extends SBase {

	/**
	 * 是否淡入（启动时为true，从鉴赏/读档界面返回时为false）
	 * */
	private boolean IsFade;
	private int wait;
	/**
	 * 标题背景
	 * */
	private XSprite title;
	/**
	 * 开始、读档、CG、BGM、退出
	 * */
	private XButton[] buttons;

	public XSTitle(boolean isFade) {
		super(isFade);
	}

	@Override
	public void Bulid(Object object) {
		IsFade = (Boolean) object;
	}

	@Override
	public void Init() {
		DTitle data = XGameValue.data.System.Title;
		title = new XSprite(OBitmap.LoadBitmap("Graphics/Background/"
				+ data.titleImage));
		title.setZ(6000);
		DButtonIndex[] dbs = { data.startButton, data.loadButton,
				data.cgButton, data.bgmButton, data.exitButton };
		buttons = new XButton[dbs.length];
		for (int i = 0; i < dbs.length; i++) {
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
		// Without a fade, wait stays 0 and the buttons respond on the first update.
		if (IsFade) {
			wait = 10;
			title.opacity = 0;
			title.fadeTo(1, wait);
			for (XButton b : buttons) {
				b.setOpactiy(0);
				b.setFade(1, wait);
			}
		}
	}

	@Override
	public void update() {
		// This countdown has no exit step, because the title never fades out.
		if (wait > 0) {
			wait--;
			return;
		}
		if (XInput.BackButton) {
			XInput.BackButton = false;// 物理返回键
			OrgPlayerActivity.ExitGameHandle();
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
	 * 点击：0开始 1读档 2CG 3BGM 4退出
	 * */
	public void CmdClick(int index) {
		switch (index) {
		case 0:
			// 同 XOStart 跳过标题时的开始方式
			dispose();
			// Any exception while hiding the message boxes, such as a null canvas or entry, is
			// printed, and the start still proceeds to the story jump.
			try {
				for (CMessage message : XGameValue.canvas.message) {
					message.MsgboxFadeOut();
				}
			} catch (Exception e) {
				System.out.println("XSTitle start:" + e.toString());
			}
			// Jumps to the configured start story before XSGame takes over the per-frame update.
			XGameValue.logic.JumpStory(XGameValue.data.System.StartStoryId);
			XVal.scene = new XSGame();
			break;
		case 1:
			dispose();
			XVal.scene = new XSFile(true, false);
			break;
		case 2:
			dispose();
			XVal.scene = new XSCG(true);
			break;
		case 3:
			dispose();
			XVal.scene = new XSBGM(true);
			break;
		// Index 4 and any other unexpected index exit the game.
		default:
			OrgPlayerActivity.ExitGameHandle();
			break;
		}
	}

	@Override
	public void dispose() {
		title.dispose();
		for (XButton b : buttons) {
			b.dispose();
		}
	}
}
