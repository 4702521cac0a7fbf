/*
 * Runs the in-game scene. The interpreter (logic) and canvas live in XGameValue and are created
 * only when missing, so they survive trips into menus. Init resets the custom-UI return index, may
 * fade the message boxes back in, and shows the menu and guide buttons. Each update handles the
 * back key, then the menu, then the floating button, the logic and the canvas. CmdMenu saves the
 * message-box visibility, hides the boxes and switches to XSMenu. dispose only hides the menu and
 * guide buttons.
 */
package game.scene;

import com.tendcloud.tenddata.TCAgent;

import es7xa.rt.XInput;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.canvas.CMain;
import game.canvas.CMessage;
import game.interpreter.IMain;

import main.box.data.DRememberValue;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

/**
 * 游戏主场景：逐帧运行逻辑（XGameValue.logic）与画布（XGameValue.canvas）
 */
public class XSGame extends SBase {

	public XSGame() {
		super();
	}

	@Override
	public void Init() {
		//逻辑与画布在 XGameValue 中保留，返回游戏时沿用
		if (XGameValue.logic == null)
			XGameValue.logic = new IMain();
		if (XGameValue.canvas == null)
			XGameValue.canvas = new CMain();
		// -1 means there is no custom UI to return to. The other scenes' dispose methods test it
		// to choose between XSCUI and XSGame.
		XGameValue.CUIFromIndex = -1;

		//从游戏内界面（菜单等）返回时，恢复打开前隐藏的对话框；
		//启动、标题与存档界面（XSFile 自行恢复，读档后按存档显示）不恢复
		SBase from = XVal.scene;
		// The message boxes are faded in only when XVal.scene is non-null at Init and is not an
		// XOStart, XSTitle or XSFile.
		if (from != null && !(from instanceof XOStart) && !(from instanceof XSTitle)
				&& !(from instanceof XSFile)) {
			for (CMessage message : XGameValue.canvas.message) {
				if (message != null)
					message.MsgboxFadeIn();
			}
		}

		//菜单按钮
		XGameValue.canvas.menu.setVisible(true);
		if (XVal.isTV)
			XGameValue.canvas.guide.setVisible(true);

		//浮动按钮
		if (XGameValue.canvas.xFloatButton == null && XGameValue.data.floatButtonData != null
				&& XGameValue.data.floatButtonData.length > 0)
			XGameValue.canvas.xFloatButton = new XFloatButton();
	}

	@Override
	public void update() {
		// Does nothing until both the logic and the canvas exist.
		if (XGameValue.logic == null || XGameValue.canvas == null)
			return;

		//物理返回键
		if (XInput.BackButton) {
			XInput.BackButton = false;
			// 是否退出（确定 退出游戏，取消 继续）
			if (!OrgPlayerActivity.exitDialog.isShowing())
				OrgPlayerActivity.exitDialog.show();
			// Returning here keeps the story from advancing on the frame the exit dialog opens.
			return;
		}

		//菜单
		XGameValue.canvas.menu.update();
		if (XGameValue.canvas.menu.isClick() || XInput.MenuButton) {
			XInput.MenuButton = false;
			CmdMenu();
			// The logic is not updated on the frame the menu opens.
			return;
		}

		if (XGameValue.canvas.xFloatButton != null)
			XGameValue.canvas.xFloatButton.update();

		XGameValue.logic.Update();

		if (XGameValue.canvas != null) {
			XGameValue.canvas.UpdateShake();
			XGameValue.canvas.Update();
		}
	}

	/**
	 * 打开菜单：记录对话框状态（截图用）并隐藏
	 */
	public void CmdMenu() {
		// Any exception here, such as a null entry or Message* arrays shorter than message, is
		// printed, and the menu still opens.
		try {
			for (int i = 0; i < XGameValue.canvas.message.length; i++) {
				CMessage m = XGameValue.canvas.message[i];
				XGameValue.MessageNameShow[i] = m.NameWin.visible;
				XGameValue.MessageFaceShow[i] = m.Face.visible;
				XGameValue.MessageTalkWin[i] = m.TalkWin.visible;
				XGameValue.MessageTalkMsgWin[i] = m.TalkMsg.visible;
				m.MsgboxFadeOut();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// dispose hides the menu button before XSMenu takes over.
		dispose();
		XVal.scene = new XSMenu();
	}

	@Override
	public void dispose() {
		if (XGameValue.canvas == null)
			return;
		if (XGameValue.canvas.menu != null)
			XGameValue.canvas.menu.setVisible(false);
		if (XVal.isTV && XGameValue.canvas.guide != null)
			XGameValue.canvas.guide.setVisible(false);
	}

	/**
	 * 上报游戏状态（统计）
	 * @param code 状态码，4003：返回标题
	 */
	public static void PostURL(int code) {
		// Only sends an analytics event labelled "PostURL:" plus the code through TCAgent.
		TCAgent.onEvent(XVal.context, DRememberValue.gameName, "PostURL:" + code);
	}
}
