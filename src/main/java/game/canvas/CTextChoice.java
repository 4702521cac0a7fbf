/*
 * Builds and lays out the on-screen buttons for a text choice menu, plus an optional countdown bar
 * and background image. The constructor loads the two button bitmaps from the system's
 * choice-button entry. SetupChoice, SetupChoiceEX and SetupChoiceEX2 turn choice strings into
 * XButtons, stack them vertically in the space above the message box (or at given coordinates),
 * fade them in, append them to the inherited usedList and then set waiting. Each choice string
 * first passes through textChange, which expands control characters into variable values and
 * markup. CloseChoice hides and releases the current menu's buttons, time bar and background,
 * while Dispose also recycles the two button bitmaps.
 */
package game.canvas;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XColor;
import es7xa.rt.XScrollbar;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import game.data.DButton;

import java.util.ArrayList;
import java.util.List;

import main.box.data.DRememberValue;
import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

public class CTextChoice extends CChoiceBase {
	/**
	 * Normal and second-state button images, reused by every button built in SetupChoice and the
	 * EX variants and recycled only in Dispose.
	 */
	private Bitmap bmp1;
	private Bitmap bmp2;

	/**
	 * Text style and shadow colour are read once from system data at construction and passed to
	 * every button.
	 */
	private int textType = XGameValue.data.System.textType;
	private XColor teShadowColor = XGameValue.data.System.teShadowColor;

	/**
	 * Vertical gap between stacked buttons, a quarter of the button image height, for example 25
	 * for a 100-pixel-tall image.
	 */
	private int choiceSpace;

	/**
	 * s and sEx only hold the most recently created button; the full set lives in usedList.
	 */
	public XButton s;
	public XButton sEx;

	public XScrollbar timeBar;

	private boolean isBottomImg;
	private String backGIn;
	private int backG_x;
	private int backG_y;
	private XSprite backGSprite;
	private boolean customPos;

	//顺序选择
	public CTextChoice() {
		//载入资源

		//载入按钮数据
		DButton data = XGameValue.data.System.Buttons[XGameValue.data.System.MessageBox.ChoiceButtonIndex];

		//如果图片没有定义
		if (data.image01.name == null || data.image01.name.length() <= 0) {
			// With no image named, a blank 200x100 bitmap keeps the layout maths working.
			bmp1 = XBitmap.CBitmap(200, 100);
		} else {
			bmp1 = OBitmap.LoadBitmap("Graphics/Button/" + data.image01.name);
		}
		if (data.image02.name == null || data.image02.name.length() <= 0) {
			bmp2 = XBitmap.CBitmap(200, 100);
		} else {
			bmp2 = OBitmap.LoadBitmap("Graphics/Button/" + data.image02.name);
		}

		// If loading failed, choiceSpace stays 0 and the game is flagged as missing data.
		if (bmp1 != null) {
			choiceSpace = bmp1.getHeight() / 4;
		} else {

			DRememberValue.gameDataLack = true;
		}

		this.timeBar = null;
	}

	@Override
	public void SetupChoice(String[] textS) {
		if (textS == null || textS.length <= 0) {
			return;
		}

		//计算宽和高
		int width = (XVal.GWidth - bmp1.getWidth()) / 2;
		// Total stack height, for example 3 buttons of height 100 with gap 25 give 3*100 + 2*25 =
		// 350.
		int height = bmp1.getHeight() * textS.length + (textS.length - 1) * choiceSpace;
		int top;

		//判断消息框是否显示中
		if (XGameValue.canvas.message[0].IsShow()) {
			// When the message box is showing, only the screen area above it is used for centring.
			top = XVal.GHeight - XGameValue.canvas.message[0].GetHeight();//记录消息框高度
		} else {
			top = XVal.GHeight;//消息框没显示
		}
		//计算y
		top = (top - height) / 2;

		for (int i = 0; i < textS.length; i++) {
			List<Bitmap> fBmps = new ArrayList<Bitmap>();

			// 文字变换
			String textTemp = textChange(textS[i]);

			//创建按钮
			if (XGameValue.IsUserBitmapFont) {
				// With a bitmap font, one glyph is fetched per UTF-16 character of the expanded
				// text, in order.
				for (int k = 0; k < textTemp.length(); k++) {

					String so = textTemp.substring(k, k + 1);

					fBmps.add(XGameValue.font.GetFont(so));
				}

				s = new XButton(bmp1, bmp2, textTemp, null, false, fBmps, false, textType, teShadowColor);
			} else {
				s = new XButton(bmp1, bmp2, textTemp, null, false, false, textType, teShadowColor);
			}

			s.index = i;
			// Each button starts 20 pixels left of its final x and slides into place below.
			s.setX(width - 20);//宽有点不对

			// Row i sits at top + i*(height + gap), so with the numbers above rows land at 185,
			// 310 and 435.
			s.setY((bmp1.getHeight() + choiceSpace) * s.index + top);
			// Later buttons get higher z so they draw above earlier ones.
			s.setZ(5500 + s.index * 10);
			s.setVisible(true);

			// Slide and fade durations grow with i, so buttons appear one after another rather
			// than together.
			s.setSlide(width, (bmp1.getHeight() + choiceSpace) * s.index + top, i + 10);
			s.setOpactiy(0f);
			s.setFade(1f, i + 10);

			usedList.add(s);
		}

		waiting = true;

		//如果是TV
		if (XVal.isTV) {
			// On TV, the first button is flagged isMoved and choiceIndex starts at 0.
			if (usedList.size() > 0) {
				choiceIndex = 0;
				usedList.get(choiceIndex).isMoved = true;
			}
		}
	}

	/**
	 * Like SetupChoice, but index supplies each button's index value, so it must hold at least as
	 * many entries as textS, and xEx or yEx of -2001 fall back to horizontal centring or the
	 * computed top.
	 */
	public void SetupChoiceEX(List<String> textS, List<Integer> index, int xEx, int yEx) {

		if (textS == null || textS.size() <= 0) {
			return;
		}

		//计算高
		int height = bmp1.getHeight() * textS.size() + (textS.size() - 1) * choiceSpace;
		int top;

		//判断消息框是否显示中
		if (XGameValue.canvas.message[0].IsShow()) {
			top = XVal.GHeight - XGameValue.canvas.message[0].GetHeight();//记录消息框高度
		} else {
			top = XVal.GHeight;//消息框没显示
		}
		//计算y
		top = (top - height) / 2;


		int temp = 0;

		int l = textS.size();

		for (int i = 0; i < l; i++)

		{

			String textTemp = textS.get(i);

			// 文字变换

			textTemp = textChange(textTemp);

			List<Bitmap> fBmps = new ArrayList<Bitmap>();

			if (XGameValue.IsUserBitmapFont) {
				for (int k = 0; k < textTemp.length(); k++) {

					String so = textTemp.substring(k, k + 1);

					fBmps.add(XGameValue.font.GetFont(so));
				}

				sEx = new XButton(bmp1, bmp2, textTemp, null, false, fBmps, false, textType, teShadowColor);
			} else {
				sEx = new XButton(bmp1, bmp2, textTemp, null, false, false, textType, teShadowColor);
			}


			sEx.index = index.get(i);

			// Any value other than -2001 is used as the absolute x for every button.
			if (xEx == -2001) {
				temp = (XVal.GWidth - bmp1.getWidth()) / 2;
			} else {
				temp = xEx;
			}


			sEx.setX(temp);

			if (yEx == -2001) {
				temp = top;
			} else {
				temp = yEx;
			}

			// The y offset still stacks rows by position i even when yEx is given, so yEx sets
			// only the first row.
			sEx.setY(temp + (bmp1.getHeight() + choiceSpace) * i);

			sEx.setZ(5500 + i * 10);
			sEx.setVisible(true);

			sEx.setOpactiy(0f);
			sEx.setFade(1f, 10);

			usedList.add(sEx);
		}


		waiting = true;

		//如果是TV
		if (XVal.isTV) {
			if (usedList.size() > 0) {
				choiceIndex = 0;
				usedList.get(choiceIndex).isMoved = true;
			}
		}
	}

	/**
	 * Optionally shows a background image from Graphics/UI at z 5000, under the buttons, then
	 * builds either the standard stacked buttons or, when setCustom is true, buttons fully
	 * described by the custom strings.
	 */
	public void SetupChoiceEX2(List<String> textS, List<Integer> index, List<String> custom, int xEx, int yEx, boolean isImg, String img, int imgX, int imgY, String imgIntro, boolean setCustom) {
		this.isBottomImg = isImg;
		if (this.isBottomImg) {
			// Any previous background sprite is released before a new one is made, so repeated
			// calls do not stack images.
			if (backGSprite != null) {
				backGSprite.dispose();
				backGSprite = null;
			}
			backGSprite = new XSprite(
					OBitmap.LoadBitmap("Graphics/UI/" + img)
			);
			this.backG_x = imgX;
			this.backG_y = imgY;
			// backGIn is stored but not read by any code in this class.
			this.backGIn = imgIntro;
			backGSprite.x = this.backG_x;
			backGSprite.y = this.backG_y;
			backGSprite.z = 5000;
			backGSprite.visible = true;
			backGSprite.opacity = 1.0f;
		}

		this.customPos = setCustom;
		if (!this.customPos) {
			if (textS == null || textS.size() <= 0) {
				return;
			}

			//计算高
			int height = bmp1.getHeight() * textS.size() + (textS.size() - 1) * choiceSpace;
			int top;

			//判断消息框是否显示中
			if (XGameValue.canvas.message[0].IsShow()) {
				top = XVal.GHeight - XGameValue.canvas.message[0].GetHeight();//记录消息框高度
			} else {
				top = XVal.GHeight;//消息框没显示
			}
			//计算y
			top = (top - height) / 2;


			int temp = 0;

			int l = textS.size();

			for (int i = 0; i < l; i++) {
				String textTemp = textS.get(i);

				// 文字变换

				textTemp = textChange(textTemp);

				List<Bitmap> fBmps = new ArrayList<Bitmap>();

				if (XGameValue.IsUserBitmapFont) {
					for (int k = 0; k < textTemp.length(); k++) {

						String so = textTemp.substring(k, k + 1);

						fBmps.add(XGameValue.font.GetFont(so));
					}

					sEx = new XButton(bmp1, bmp2, textTemp, null, false, fBmps, false, textType, teShadowColor);
				} else {
					sEx = new XButton(bmp1, bmp2, textTemp, null, false, false, textType, teShadowColor);
				}


				sEx.index = index.get(i);

				if (xEx == -2001) {
					temp = (XVal.GWidth - bmp1.getWidth()) / 2;
				} else {
					temp = xEx;
				}


				sEx.setX(temp);

				if (yEx == -2001) {
					temp = top;
				} else {
					temp = yEx;
				}

				sEx.setY(temp + (bmp1.getHeight() + choiceSpace) * i);

				// This variant spaces z by 20 per row instead of 10.
				sEx.setZ(5500 + i * 20);
				sEx.setVisible(true);

				sEx.setOpactiy(0f);
				sEx.setFade(1f, 10);

				usedList.add(sEx);
			}
		} else {
			if (textS == null || textS.size() <= 0) {
				return;
			}

			int l = textS.size();

			for (int i = 0; i < l; i++) {
				String textTemp = textS.get(i);

				// custom must have an entry for every choice string; each entry carries that
				// button's own layout.
				setCustomButton(custom.get(i), i, textTemp, index);
			}
		}

		waiting = true;
	}

	/**
	 * Parses use as comma-separated integers: button index into system Buttons, x, y, a centre
	 * flag that is true only for "1", and two more values read only when the flag is not "1", for
	 * example "2,100,300,0,10,20".
	 */
	private void setCustomButton(String use, int i, String textTemp, List<Integer> index) {
		// 文字变换

		textTemp = textChange(textTemp);

		String[] useS = use.split(",");
		int button = Integer.valueOf(useS[0]);
		// These bitmaps are loaded per button, unlike bmp1 and bmp2, and Dispose does not recycle
		// them.
		Bitmap imgB1 = OBitmap.LoadBitmap("Graphics/Button/" + XGameValue.data.System.Buttons[button].image01.name);
		Bitmap imgB2 = OBitmap.LoadBitmap("Graphics/Button/" + XGameValue.data.System.Buttons[button].image02.name);
		int x = Integer.valueOf(useS[1]);
		int y = Integer.valueOf(useS[2]);
		boolean center = useS[3].equals("1");


		List<Bitmap> fBmps = new ArrayList<Bitmap>();

		if (XGameValue.IsUserBitmapFont) {
			for (int k = 0; k < textTemp.length(); k++) {
				String so = textTemp.substring(k, k + 1);
				fBmps.add(XGameValue.font.GetFont(so));
			}
			// Centred text uses the standard XButton constructor; otherwise the two extra integers
			// from use are passed through.
			if (center) {
				sEx = new XButton(imgB1, imgB2, textTemp, null, false,
						fBmps, false, textType, teShadowColor);
			} else {
				sEx = new XButton(imgB1, imgB2, textTemp, null, false,
						fBmps, false, textType, teShadowColor,
						Integer.valueOf(useS[4]),
						Integer.valueOf(useS[5]),
						false);

			}

		} else {
			if (center) {
				sEx = new XButton(imgB1, imgB2, textTemp, null, false, false,
						textType, teShadowColor);
			} else {
				sEx = new XButton(imgB1, imgB2, textTemp, null, false, false,
						textType, teShadowColor,
						Integer.valueOf(useS[4]),
						Integer.valueOf(useS[5]),
						false);
			}
		}


		sEx.index = index.get(i);

		// Custom buttons ignore the stacked layout and sit exactly at the parsed coordinates.
		sEx.setX(x);
		sEx.setY(y);

		sEx.setZ(5500 + i * 10);
		sEx.setVisible(true);

		sEx.setOpactiy(0f);
		sEx.setFade(1f, 10);

		usedList.add(sEx);

	}

	private String textChange(String textTemp) {
		//文字变换
		String temp = "";

		// Slashes become backslashes before CMessage.TextAnalysis runs, and that call replaces the
		// text with its result.
		textTemp = textTemp.replaceAll("/", "\\\\");
		textTemp = CMessage.TextAnalysis(textTemp);

		// Consumes the text one character at a time; bracketed arguments after a control character
		// are removed by TextToTemp, which returns the extracted value and the remaining text.
		while (textTemp.length() > 0) {
			String keyString = textTemp.substring(0, 1);
			textTemp = textTemp.substring(1, textTemp.length());

			char key = keyString.toCharArray()[0];

			if (key == 200)//换行
				temp += "|n";
			else if (key == 202)//颜色[]
			{
				String[] nums = CMessage.TextToTemp(textTemp, "[", "]", "\\[([0-9| ]+[\ufffd\ufffd,][0-9| ]+[\ufffd\ufffd,][0-9| ]+)]");
				textTemp = nums[1];
				temp += nums[0];
			} else if (key == 208)//变参
			{
				String[] nums = CMessage.TextToTemp(textTemp, "[", "]", "\\[([0-9| ]+)]");
				textTemp = nums[1];
				// Bracket numbers count from 1, so "[3]" reads slot 2.
				int ran = Integer.valueOf(nums[0]);
				temp += XGameValue.system.vars.GetVar(ran - 1);
			} else if (key == 209)//变数
			{
				String[] nums = CMessage.TextToTemp(textTemp, "[", "]", "\\[([0-9| ]+)]");
				textTemp = nums[1];
				int ran = Integer.valueOf(nums[0]);
				temp += XGameValue.system.varsEx.GetVar(ran - 1);
			} else if (key == 210)//字符串
			{
				String[] nums = CMessage.TextToTemp(textTemp, "[", "]", "\\[([0-9| ]+)]");
				textTemp = nums[1];
				int ran = Integer.valueOf(nums[0]);
				temp += CMessage.MadeString(XGameValue.system.string.GetString(ran - 1), 0, 210);
			} else
				temp += keyString;
		}

		return temp;
	}

	public void SetupTimeBar(String name1, String name2, int now,
							 int max, int x, int y) {
		// All slashes are removed from both names before the Graphics/Other paths are built.
		String name1Temp = name1.replaceAll("/", "");

		String name2Temp = name2.replaceAll("/", "");

		this.timeBar = new XScrollbar(OBitmap.LoadBitmap("Graphics/Other/" + name1Temp), OBitmap.LoadBitmap("Graphics/Other/" + name2Temp), now, max);

		this.timeBar.setX(x);
		this.timeBar.setY(y);

		this.timeBar.setZ(5500);
	}

	/**
	 * Argument order here is max, now, but setValue takes now, max; errors are printed and
	 * swallowed.
	 */
	public void UpdateTimeBar(int max, int now) {
		if (timeBar != null) {
			try {
				this.timeBar.setValue(now, max);
				this.timeBar.reDrawBar();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void CloseTimeBar() {
		try {
			if (timeBar != null) {
				this.timeBar.dispose();
				this.timeBar.SetVisible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void CloseChoice() {
		try {
			// Clearing waiting first marks the menu as finished even if a later release step
			// throws.
			waiting = false;

			for (XButton obj : usedList) {
				obj.setVisible(false);
				obj.disposeMin();
			}

			if (timeBar != null) {
				this.timeBar.dispose();
			}

			try {
				if (backGSprite != null) {
					this.backGSprite.dispose();
					this.backGSprite = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The list is emptied so the next setup call starts with no buttons.
			usedList.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void Dispose() {
		// Recycled bitmaps are set to null, so no setup method can run on this instance after
		// Dispose.
		super.Dispose();
		if (bmp1 != null && !bmp1.isRecycled()) {
			bmp1.recycle();
			bmp1 = null;
		}

		if (bmp2 != null && !bmp2.isRecycled()) {
			bmp2.recycle();
			bmp2 = null;
		}

		if (this.timeBar != null) {
			this.timeBar.dispose();
		}

		try {
			if (backGSprite != null) {
				this.backGSprite.dispose();
				this.backGSprite = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
