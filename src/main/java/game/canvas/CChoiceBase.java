/*
 * Base of the choice screens. A subclass fills usedList and sets waiting, Update runs once per
 * frame until a button is clicked or confirmed, and Choose then plays the click sound, stores the
 * button's index and closes everything. Callers poll IsFinish and then read choiceIndex.
 */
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
	public List<XButton> usedList = new ArrayList<XButton>();
	//等待选择中
	public boolean waiting = false;
	//选中的序号
	public int choiceIndex = -1;

	/**
	 * 建立文字选项
	 * @param textS 选项文字
	 */
	public void SetupChoice(String[] textS) {
	}

	/**
	 * 刷新：点击（TV 为确定键）按钮结束选择
	 */
	public void Update() {
		if (!waiting)
			return;
		// TV path: pos becomes the last button flagged isMoved, or -1 when no button is flagged.
		if (XVal.isTV && usedList.size() > 0) {
			int pos = -1;
			for (int i = 0; i < usedList.size(); i++) {
				if (usedList.get(i).isMoved)
					pos = i;
			}
			if (XInput.OnTouchUpKey || XInput.OnTouchDownKey) {
				// Up steps back and Down steps forward, wrapping around. With 3 buttons, Up from 0
				// gives -1, which becomes 2, and Down from 2 gives 3, which becomes 0. With pos
				// -1, Down selects 0.
				int next = pos + (XInput.OnTouchUpKey ? -1 : 1);
				if (next < 0)
					next = usedList.size() - 1;
				if (next >= usedList.size())
					next = 0;
				// Clearing the keys stops the same press from being handled again on the next
				// frame.
				XInput.clearAllKey();
				if (pos >= 0)
					usedList.get(pos).isMoved = false;
				usedList.get(next).isMoved = true;
				return;
			}
			// Enter does nothing until some button is highlighted.
			if (XInput.OnTouchEnterKey && pos >= 0) {
				XInput.clearAllKey();
				Choose(usedList.get(pos));
				return;
			}
		}
		// The touch path also runs on TV whenever no key acted this frame. The first clicked
		// button in list order wins.
		for (int i = 0; i < usedList.size(); i++) {
			XButton b = usedList.get(i);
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
		// CloseChoice leaves choiceIndex untouched, so the chosen value can still be read after
		// the buttons are gone.
		waiting = false;
		for (XButton b : usedList) {
			b.setVisible(false);
			b.dispose();
		}
		usedList.clear();
	}

	/**
	 * 释放
	 */
	public void Dispose() {
		CloseChoice();
	}
}
