/*
 * Builds an overlay of floating buttons from XGameValue.data.floatButtonData and keeps it in step
 * each frame. Each button becomes a ControlFather holding a position and sprites made from its
 * elements: type 0 is an image, type 1 is styled text and type 2 is the value of a game variable.
 * Each sprite's tag Hashtable keeps the element data under "tag" and the last rendered path,
 * string or value under "text". updateControl compares that with the current source to redraw only
 * changed sprites, moves and shows or hides them, and on a touch starts the button's event list in
 * an IMain interpreter through cmdButton. update then advances at most one running interpreter per
 * frame.
 */
package game.scene;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XColor;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.canvas.CMessage;
import game.data.DFloatButtonData;
import game.data.DFloatButtonElementData;
import game.interpreter.IMain;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;
import main.zhangyue.MyUtils;

/**
 * 构建简易场景
 * 
 */
public class XFloatButton extends SBase {

	/**
	 * Indexed like floatButtonData; cmdButton uses the same index to find the event list, so the
	 * two arrays must stay aligned.
	 */
	public ControlFather[] controlFathers; // 存储控件的数组
	
	
	public boolean isvisible=true;
	
	private XColor teShadowColor;
	private int textType;

	/**
	 * Draw order for the overlay; it starts at 5500 in Init and rises by 3 after each element, so
	 * later elements draw above earlier ones.
	 */
	private int zBase ;
	@Override
	public void Bulid(Object p) {
		// The argument given to Bulid is ignored; the base is always built with 0.
		super.Bulid(0);
	}

	@Override
	public void Init() {
		
		// Resets zBase and visibility, so calling Init again rebuilds the sprites with the same z
		// values, though it does not dispose the old ones.
		zBase = 5500;
		isvisible = true;
		// 设定对齐方式
		textType = XGameValue.data.System.textType;
		teShadowColor = XGameValue.data.System.teShadowColor;

		// The array is sized before loading because loadControlsFather writes into it by index.
		controlFathers = new ControlFather[XGameValue.data.floatButtonData.length];

		for (int i = 0; i < XGameValue.data.floatButtonData.length; i++) {
			loadControlsFather(XGameValue.data.floatButtonData[i], XGameValue.data.floatButtonData[i].x, XGameValue.data.floatButtonData[i].y, i);// 根据浮动按钮数据加载控件
		}
	}

	// 加载父控件
	@SuppressWarnings("unchecked")
	private void loadControlsFather(DFloatButtonData c, int x, int y, int id) {
		controlFathers[id] = new ControlFather(); // 加载控件
		controlFathers[id].x = x;
		controlFathers[id].y = y;
		for (int i = 0; i < c.elementList.size(); i++) {
			loadControls(controlFathers[id], c.elementList.get(i), x, y);
			// With two buttons of two elements each, the sprites get z 5500, 5503, 5506 and 5509
			// in load order.
			zBase+=3;
		}
	}

	@SuppressWarnings("unchecked")
	private void loadControls(ControlFather cFather, DFloatButtonElementData c, int x, int y) {

		XSprite sp = null;
		
		int drawx , drawy;
		int[] controlPoint ;
		
		String s;
		int maxWidth ;
		int maxHeight;
		// Types other than 0, 1 and 2 add no sprite, and updateControl later reads only the
		// sprites that were added.
		switch (c.type) {
		case 0: //图片类型
			// Doubled separators are collapsed, so an image named "/btn.png" gives
			// "Graphics/Other/btn.png"; updateControl builds the path the same way so the two
			// compare equal.
			String path = "Graphics/Other/" + (c.isUserString?XGameValue.system.string.GetString(c.indexOfStr):c.image);
			
			path = path.replace("//", "/");
			path = path.replace("\\\\", "/");
			
			Bitmap bitmap = OBitmap.LoadBitmap(path);

			// A 1x1 blank keeps the sprite, and with it its click area and tag, in place when the
			// image is missing.
			if (bitmap == null) {
				// 加载失败时使用1x1的空图
				bitmap = XBitmap.CBitmap(1, 1);
			}
			sp = new XSprite(bitmap);
			sp.visible = true;
			controlPoint = GetControlPoint(c);// 计算用相对中心点x于控件绝对位置x

			sp.x = controlPoint[0] + x;
			sp.y = controlPoint[1] + y;
			

			// "text" holds the normalized path, the value updateControl compares against to decide
			// on a reload.
			sp.tag = new Hashtable<String, Object>();
			((Hashtable<String, Object>) sp.tag).put("tag", c); // controlPanel
																// 控件类型

			((Hashtable<String, Object>) sp.tag).put("text", path); // controlPanel
																	// 加载的文字
			
			sp.setZ(zBase);

			cFather.sprites.add(sp);
			break;
		case 1: // 文字类型
			drawx = 0;
			drawy = 0;
			
			maxHeight = 0; 
			// Width here is a rough estimate of characters times font size; for "Start" at size 20
			// it is 100, and the bitmap below is 105 by 25 for one line.
			maxWidth = XGameValue.system.string.GetString(c.stringIndex).length();
			maxHeight = XGameValue.data.System.FontSize;
			maxWidth *= maxHeight;

			// Height counts the "|n" separators in the raw string, one font-size row per line,
			// with 5 pixels of margin on each side.
			bitmap = XBitmap.CBitmap(maxWidth + 5, maxHeight * XGameValue.system.string.GetString(c.stringIndex).split("\\|n").length + 5);// 创建适合大小的图片，高为行数乘字号
			sp = new XSprite(bitmap);

			XColor tempc = c.fontColor;

			// Walks the processed text one character at a time, drawing it or acting on a marker
			// character.
			String tempstring = CMessage.TextAnalysis(XGameValue.system.string.GetString(c.stringIndex));
			s = "";
			char co;
			while (tempstring.length() > 0) { //循环获取全部文字
				s = tempstring.substring(0, 1);// 读第一个俨文
				tempstring = tempstring.substring(1, tempstring.length());// 获取到的第一个字cuo删除
				co = s.toCharArray()[0]; // 抽取并判断
				// This marker only moves to the next row: y grows by one font size and x returns
				// to 0.
				if (co == 'È') { //检测是否有命令代码
					drawy += maxHeight;//命令代码 才能 过到第二排
					drawx = 0;
					continue;
				}
				if (co == 'Ê') {

					// This marker is followed by an [r,g,b] block; TextToTemp returns the color
					// text in [0] and the rest of the string in [1], and the color applies to the
					// characters after it.
					String[] tempTemp = CMessage.TextToTemp(tempstring, "[", "]", "\\[([0-9| ]+,[0-9| ]+,[0-9| ]+)]");

					tempstring = tempTemp[1];
					String rgb = tempTemp[0];

					tempc = new XColor(rgb);
					continue;
				}

				sp.paint.setTextSize(XGameValue.data.System.FontSize);
				int limit = XGameValue.data.System.FontSize;
				// Bitmap fonts are drawn a full line height up from drawy, while canvas text uses
				// a third of the height plus 3 as its offset.
				if (XGameValue.IsUserBitmapFont) { // 自绘文字
					
					sp.drawBitmapText(s, drawx, drawy - maxHeight, tempc, XGameValue.data.System.FontSize, XGameValue.font.GetFont(s), textType,
							teShadowColor);
					sp.updateBitmap();
					
				} else {
					
					sp.drawText(s, drawx, drawy - (maxHeight / 3) + 3, tempc, maxHeight, textType, teShadowColor);
					sp.updateBitmap();
					
				}
				// Every character advances by the full font size here, whereas the redraw in
				// updateControl uses each character's measured width.
				drawx = drawx + (limit);
			}
			sp.visible = true;
			
			controlPoint = GetControlPoint(c);// 计算用相对中心点x于控件绝对位置x
			sp.x = controlPoint[0] + x;
			sp.y = controlPoint[1] + y;

			sp.tag = new Hashtable<String, Object>();
			((Hashtable<String, Object>) sp.tag).put("tag", c); // controlPanel 控件类型
			
			((Hashtable<String, Object>) sp.tag).put("text", new String(XGameValue.system.string.GetString(c.stringIndex))); // controlPanel 加载的文字

			sp.setZ(zBase);
			cFather.sprites.add(sp);
			break;
		case 2: // 变量值类型
			int drawX = 0;
			// The 100x100 bitmap is only temporary; it is replaced by one sized to the digits, so
			// for -42 at size 20 the width is 3 times 20 times 2, which is 120, and the height is
			// 20.
			bitmap = XBitmap.CBitmap(100, 100);
			sp = new XSprite(bitmap);
			int drawY = 0;
			s = String.valueOf(XGameValue.system.vars.GetVar(c.varIndex));
			for (int i = 0; i < s.length(); i++) {
				drawX += XGameValue.data.System.FontSize;
			}
			drawY = XGameValue.data.System.FontSize;
			bitmap = XBitmap.CBitmap(drawX * 2, drawY);
			sp.setBitmap(bitmap);
			sp.paint.setTextSize(XGameValue.data.System.FontSize);
			
			if (XGameValue.IsUserBitmapFont) { // 自绘文字
				XGameValue.font.DrawBitmapFontS(sp, new StringBuilder(String.valueOf(XGameValue.system.vars.GetVar(c.varIndex))).toString(), 0, -drawY,
						c.fontColor, textType, teShadowColor);
			} else {
				s = String.valueOf(XGameValue.system.vars.GetVar(c.varIndex));
				sp.drawText(new StringBuilder(s).toString(), 0, -(drawY / 3) + 3, c.fontColor, drawY, textType, teShadowColor);
			}

			sp.visible = true;
			
			controlPoint = GetControlPoint(c);// 计算用相对中心点x于控件绝对位置x
			sp.x = controlPoint[0] + x;
			sp.y = controlPoint[1] + y;
			if (sp.tag == null) {
				sp.tag = new Hashtable<String, Object>();
			}
			((Hashtable<String, Object>) sp.tag).put("tag", c); // controlPanel 控件类型

			((Hashtable<String, Object>) sp.tag).put("text", XGameValue.system.vars.GetVar(c.varIndex)); // controlPanel 加载的文字
			
			// "text" holds the variable as an Integer; updateControl casts it back to Integer when
			// it compares.
			sp.setZ(zBase);
			cFather.sprites.add(sp);
			break;
		}
	}

	// 更新控件
	@SuppressWarnings("unchecked")
	public void updateControl() {

		DFloatButtonElementData c ;
		String path; // 图片路径
		String sx1;
		String sx2;
		String s;
        XSprite sp ;
    	char co ;
    	
    	int maxWidth;
    	int maxHeight ;
    	int[] controlPoint;

		// 循环所有控件
    	for (int i = 0; i < controlFathers.length; i++) {

			// Every sprite is checked each frame, so a change in a string or variable shows up on
			// the next update.
			for (int ii = 0; ii < controlFathers[i].sprites.size(); ii++) { // 循环全部控件
				
				sp = controlFathers[i].sprites.get(ii);
				c = ((DFloatButtonElementData) ((Hashtable<String, Object>) sp.tag).get("tag")); // 获取控件的
																// 属性值
				if (c.type == 0) {
					
					path = "Graphics/Other/" + (c.isUserString ? XGameValue.system.string.GetString(c.indexOfStr) : c.image);
					
					path = path.replace("//", "/");
					path = path.replace("\\\\", "/");

					sx2 = ((String) ((Hashtable<String, Object>) sp.tag).get("text"));

					if (!path.equals(sx2)) { // 路径变化时重新加载图片
						sp.setBitmap(OBitmap.LoadBitmap(path));
						((Hashtable<String, Object>) sp.tag).put("text", path);
					}
					// Image elements respond on touch-down and text and value elements on
					// touch-up; clearing the input flag consumes the touch so no other sprite
					// fires on it in the same frame.
					if (sp.IsSelectWithOpactiy() && XInput.OnTouchDown) {
						XInput.OnTouchDown = false;
						XGameValue.data.System.SEClick.Play();
						cmdButton(i);
					}

				} else if (c.type == 1) {
					// Compared against the raw string stored at load, not the processed text, so
					// any change to the string list entry forces a redraw.
					sx1 = XGameValue.system.string.GetString(c.stringIndex); // 获取新的排序
																				// 地址
					sx2 = ((String) ((Hashtable<String, Object>) sp.tag).get("text")); // 获取原来的
																		// 排序地址
					

					if (!sx1.equals(sx2)) {
						
						
						int drawx = 0;
						int drawy = 0;
						maxWidth = 0;
						maxHeight = 0;

						int lineCount = XGameValue.system.string.GetString(c.stringIndex).split("\\|n").length;
						maxHeight = XGameValue.data.System.FontSize;
						
						
						// Unlike Init, the width here comes from measuring the text, so
						// proportional fonts fit the bitmap more closely.
						maxWidth = (int) MyUtils.getAdvanceWidth(sx1, maxHeight);
						
						Bitmap bitmap = XBitmap.CBitmap(maxWidth + 5, maxHeight * lineCount + 5);// 创建适合大小的图片
						
						sp.setBitmap(bitmap);

						XColor tempc = c.fontColor;

						String tempstring = CMessage.TextAnalysis(XGameValue.system.string.GetString(c.stringIndex));
						s = "";
						while (tempstring.length() > 0) {
                            
							s = tempstring.substring(0, 1);// 读第一个俨文
							
							tempstring = tempstring.substring(1, tempstring.length());// 获取到的第一个字cuo删除
							
							co = s.toCharArray()[0]; // 抽取并判断
							
							if (co == 'È') { //检测是否有命令代码
								drawy += maxHeight;//命令代码 才能 过到第二排
								drawx = 0;
								continue;
							}
							
							if (co == 'Ê') {

								String[] tempTemp = CMessage.TextToTemp(tempstring, "[", "]", "\\[([0-9| ]+,[0-9| ]+,[0-9| ]+)]");

								tempstring = tempTemp[1];
								String rgb = tempTemp[0];
								tempc = new XColor(rgb);
								continue;
							}

							// Each character advances by its own measured width at the current
							// font size.
							int dl = XGameValue.data.System.FontSize;
							dl = (int) MyUtils.getAdvanceWidth(s, dl);
							
							sp.paint.setTextSize(XGameValue.data.System.FontSize);
							if (!XGameValue.IsUserBitmapFont) {
								sp.drawText(s, drawx, drawy - (maxHeight / 3) + 3, tempc, maxHeight, textType, teShadowColor);
							}else{
								sp.drawBitmapText(s, drawx, drawy - maxHeight, tempc, XGameValue.data.System.FontSize, XGameValue.font.GetFont(s), textType, teShadowColor);
							}
							
							sp.updateBitmap();
							
							drawx = drawx +(dl);
						}
						
						((Hashtable<String, Object>) sp.tag).put("text", XGameValue.system.string.GetString(c.stringIndex));
						
					}
					if (sp.isSelected() && XInput.OnTouchUp) {
						XInput.OnTouchUp = false;
						XGameValue.data.System.SEClick.Play();
						cmdButton(i);
					}
				} else if (c.type == 2) {
					int dw = XGameValue.system.vars.GetVar(c.varIndex);
					// A dw that differs from sx triggers a redraw; the new bitmap is the digits
					// times the font size, without the doubling used in loadControls.
					int sx = (Integer) ((Hashtable<String, Object>) sp.tag).get("text"); // 获取原来的图片值
					if (dw != sx) {
						int drawX = 0;
						int drawY = 0;

						String value = new StringBuilder(String.valueOf(XGameValue.system.vars.GetVar(c.varIndex))).toString();
						for (int i2 = 0; i2 < value.length(); i2++) {
							drawX += XGameValue.data.System.FontSize;
						}
						drawY = XGameValue.data.System.FontSize;

						Bitmap bitmap = XBitmap.CBitmap(drawX, drawY);
						sp.setBitmap(bitmap);

						sp.paint.setTextSize(XGameValue.data.System.FontSize);

						if (!XGameValue.IsUserBitmapFont) {
							sp.drawText(new StringBuilder( String.valueOf(XGameValue.system.vars.GetVar(c.varIndex))).toString(), 0, -(drawY / 3)+3, c.fontColor, XGameValue.data.System.FontSize, textType, teShadowColor);
						} else {
							XGameValue.font.DrawBitmapFontS(sp, new StringBuilder(String.valueOf(XGameValue.system.vars.GetVar(c.varIndex))).toString(), 0, 0 - drawY,
									c.fontColor, textType, teShadowColor);
						}
						sp.updateBitmap();

						((Hashtable<String, Object>) sp.tag).put("text", XGameValue.system.vars.GetVar(c.varIndex));
					}
					if (sp.isSelected() && XInput.OnTouchUp) {
						XInput.OnTouchUp = false;
						XGameValue.data.System.SEClick.Play();
						cmdButton(i);
					}
				}

				// Position is recomputed from the parent each frame, so changing a ControlFather's
				// x or y moves all of its sprites together.
				controlPoint = GetControlPoint(c);// 计算用相对中心点x于控件绝对位置x
				sp.x = controlPoint[0] + controlFathers[i].x;
				sp.y = controlPoint[1] + controlFathers[i].y;
				
				// Visibility is forced from isvisible each frame and overrides any value set on a
				// sprite elsewhere.
				if(isvisible){
					sp.visible = true;
				}else{
					sp.visible = false;
				}
			}
		}
	}

	// 计算相对中心点x于控件绝对位置x
	public int[] GetControlPoint(DFloatButtonElementData c) {

		// Offsets are relative to the parent button; the sprite's screen position is the parent's
		// x and y plus these.
		return new int[] { c.x, c.y };// 返回新的图片点

	}

	@Override
	public void dispose() {
		// Sprites are disposed and the lists cleared, but the controlFathers array stays, so
		// update after dispose loops over empty buttons.
		for (int it = 0; it < controlFathers.length; it++) {
			for (int i = 0; i < controlFathers[it].sprites.size(); i++) {
				if (controlFathers[it].sprites.get(i) != null) {
					controlFathers[it].sprites.get(i).dispose();
				}
			}
			controlFathers[it].sprites.clear();
		}
	}

	
	@Override
	public void update() {
	
		// Redraw and touch handling run even when hidden; only the interpreters below are paused
		// by isvisible.
		updateControl();
		
		if(isvisible){
		// Finished interpreters are dropped as the loop passes them, and the first unfinished one
		// is advanced before the loop stops; with button 0 done and button 1 running, 0 is
		// cleared, 1 advances and 2 waits.
		for (int i = 0; i < controlFathers.length; i++) {

			if (controlFathers[i].buttonInter != null) {

				if (!controlFathers[i].buttonInter.IsFinish()) {
					controlFathers[i].buttonInter.UpdateSCUI(true);
					break;
				} else {
					controlFathers[i].buttonInter = null;
				}
			}
		}
		
	}
	}

	public void cmdButton(int i) {
		// A new interpreter replaces any that is still running for this button, so a second tap
		// restarts the event list.
		controlFathers[i].buttonInter = new IMain();
		controlFathers[i].buttonInter.isCui = true;
		controlFathers[i].buttonInter.JumpStory(XGameValue.data.floatButtonData[i].eventList);
	}

	/**
	 * One floating button: its screen offset, the sprites of its elements in load order and the
	 * interpreter running its event list, or null when idle.
	 */
	public class ControlFather {
		public int x, y;// 常见控件的x值与y值
		public List<XSprite> sprites = new ArrayList<XSprite>();
		public IMain buttonInter;
	}
}
