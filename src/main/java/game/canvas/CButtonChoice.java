/*
 * Builds a choice from image buttons. Each DButtonIndex picks an entry of the system button table
 * by its index and places a new XButton at its x, y. The inherited usedList, waiting flag and
 * Update loop then take the input, and choosing a button stores its list position in choiceIndex.
 */
package game.canvas;

import es7xa.rt.XButton;
import es7xa.rt.XVal;

import game.data.DButton;
import game.data.DButtonIndex;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

/**
 * 图片按钮选项（按钮分歧）
 */
public class CButtonChoice extends CChoiceBase {

	/**
	 * 建立图片按钮
	 * @param buttons 按钮序号与位置
	 */
	public void SetupChoice(DButtonIndex[] buttons) {
		// Null or empty input leaves waiting false, so IsFinish reports true at once and no button
		// is shown.
		if (buttons == null || buttons.length <= 0) {
			return;
		}
		for (int i = 0; i < buttons.length; i++) {
			DButton data = XGameValue.data.System.Buttons[buttons[i].index];
			XButton b = new XButton(OBitmap.LoadBitmap("Graphics/Button/" + data.image01.name),
					OBitmap.LoadBitmap("Graphics/Button/" + data.image02.name), "", null, false, false,
					XGameValue.data.System.textType, XGameValue.data.System.teShadowColor);
			// The button's index is its position in the buttons array, not its button table index,
			// and Choose copies it to choiceIndex.
			b.index = i;
			b.setX(buttons[i].x);
			b.setY(buttons[i].y);
			// Z grows by 10 per button from 5500, so with three buttons they sit at 5500, 5510 and
			// 5520, and later ones draw above earlier ones.
			b.setZ(5500 + i * 10);
			b.setVisible(true);
			b.setOpactiy(0f);
			b.setFade(1f, 10);
			usedList.add(b);
		}

		waiting = true;

		//如果是TV
		if (XVal.isTV) {
			// On TV the first button starts highlighted so the Up, Down and Enter keys in Update
			// have a position to start from. This is safe because the list is non-empty here, and
			// Choose overwrites choiceIndex later.
			choiceIndex = 0;
			usedList.get(choiceIndex).isMoved = true;
		}
	}
}
