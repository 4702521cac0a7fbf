package game.canvas;

import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XVal;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.XGameValue;

/**
 * 选项基类：点击按钮后以按钮的 index 结束选择
 */
public class CChoiceBase {
	//显示中的按钮
	public List<XButton> usedLits = new ArrayList<XButton>();
	//等待选择中
	public boolean waiting = false;
	//选中的序号
	public int choiceIndex = -1;

	/**
	 * 建立文字选项
	 * @param textS 选项文字
	 */
	public void SetuptChoice(String[] textS) {
	}

	/**
	 * 刷新：点击（TV 为确定键）按钮结束选择
	 */
	public void Update() {
		if (!waiting)
			return;
		if (XVal.isTV && usedLits.size() > 0) {
			int pos = -1;
			for (int i = 0; i < usedLits.size(); i++) {
				if (usedLits.get(i).isMoved)
					pos = i;
			}
			if (XInput.OnTouchUpKey || XInput.OnTouchDownKey) {
				int next = pos + (XInput.OnTouchUpKey ? -1 : 1);
				if (next < 0)
					next = usedLits.size() - 1;
				if (next >= usedLits.size())
					next = 0;
				XInput.clearAllKey();
				if (pos >= 0)
					usedLits.get(pos).isMoved = false;
				usedLits.get(next).isMoved = true;
				return;
			}
			if (XInput.OnTouchEnterKey && pos >= 0) {
				XInput.clearAllKey();
				Choose(usedLits.get(pos));
				return;
			}
		}
		for (int i = 0; i < usedLits.size(); i++) {
			XButton b = usedLits.get(i);
			b.update();
			if (b.isClick()) {
				Choose(b);
				return;
			}
		}
	}

	//选择结束
	private void Choose(XButton b) {
		XGameValue.data.System.SEClick.Play();
		choiceIndex = b.index;
		CloseChoice();
	}

	/**
	 * 选择是否结束
	 */
	public boolean IsFinish() {
		return !waiting;
	}

	/**
	 * 关闭选项
	 */
	public void CloseChoice() {
		waiting = false;
		for (XButton b : usedLits) {
			b.setVisible(false);
			b.dispose();
		}
		usedLits.clear();
	}

	/**
	 * 释放
	 */
	public void Dispose() {
		CloseChoice();
	}
}
