/*
 * Runs one dialogue box: it builds the window, text layer, name plate and face sprites, places
 * them for each message, and reveals the text a few characters per update. Talk reads an event's
 * argument array, sets layout, name and face, stores the text and makes the first UpdateMessage
 * call; update() continues it on later calls. Refresh turns the stored MessageText into
 * ShowingText by replacing backslash codes with single marker characters (TextAnalysis), and
 * UpdateMessage consumes ShowingText from the front, acting on markers and drawing other
 * characters at DrawX/DrawY. Wait states kept in fields (pause, autoLinepause, WaitPress,
 * DrawWait) carry across calls and are released by XInput or by the auto-run and quick-run flags.
 * A subtitle hides the box and slides the text viewport from a start point to an end point
 * instead.
 */
package game.canvas;

import android.text.TextUtils;

import es7xa.rt.XBitmap;
import es7xa.rt.XColor;
import es7xa.rt.XFont;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import game.data.DMessageBox;
import game.data.DTextAdvance;

import java.util.regex.Pattern;

import main.rbrs.OBitmap;
import main.rbrs.OColor;
import main.rbrs.XGameValue;
import main.rbrs.XTOFont;

public class CMessage {
	/**
	 * Tells two boxes apart when the advanced options set douTalkingWin: advanceCust moves box 1
	 * and box 2 to opposite edges, and isClickFinish is false for index 0.
	 */
	public int index;
	/**
	 * Set by Talk to 1 while a subtitle is shown and to 0 for a normal message.
	 */
	public int MessageType;
	public String[] Args;
	/**
	 * Steers the draw loop. 101 and 102 keep drawing within one update, 1 to 10 draw that many
	 * characters per update through LoopTime, and 0 draws one. Each pass of the loop resets it, to
	 * 102 under speed read and otherwise through LoadFontReadSpeedSetting.
	 */
	public int SHOWTEXTTYPE = 0;	//文本显示速度状态
	/**
	 * True from Talk or ShowSubtitle until TerminateMessage runs or the message text is empty.
	 */
	private boolean MessageShowing;
	/**
	 * Characters left in the current update's batch when SHOWTEXTTYPE is 1 to 10; reloaded at the
	 * start of each batch.
	 */
	private int LoopTime = 0;
	/**
	 * Lines started since Refresh; compared with MaxLine, which ReMakerNn sets from the number of
	 * \n breaks (at least 2).
	 */
	private int NowLine;
	private int MaxLine;
	private int LineHeight;
	/**
	 * LineSpace is 1.5 times LineHeight, so a LineHeight of 24 gives 36.
	 */
	private int LineSpace;

	/**
	 * upLines records NowLine when the first automatic scroll stop is inserted, and nowUpLines
	 * counts the scrolls made since Refresh.
	 */
	private int upLines = 0;
	private int nowUpLines = 0;       //已经滚动过的行数
	private boolean upStart = false;
	/**
	 * Number of \L stops reached; MsgCanvasUp scrolls the viewport by this many lines.
	 */
	private int updateLine;

	/**
	 * DrawSpeed is added to DrawWait after each batch and can be changed by a \S code. TempSpeed
	 * is what every branch of LoadFontReadSpeedSetting sets it back to, which is 0.
	 */
	private int DrawSpeed;  //当前速度
	private int TempSpeed;  //默认速度

	/**
	 * MessageText holds the raw text until Refresh converts it into ShowingText and empties it;
	 * ShowingText is then consumed one character at a time.
	 */
	private String ShowingText;
	private String MessageText;

	public String talkingName = "";

	/**
	 * Pen position inside the TalkMsg bitmap; the face offset FaceOfsX is added when drawing.
	 * TDrawY is the row that IsNewLineAuto samples in the hot-path bitmap, and DrawWait is the
	 * number of updates to skip.
	 */
	private int DrawX;
	private int DrawY;
	private int TDrawY;
	private int DrawWait;
	/**
	 * Set once ShowingText runs out; the next tap, a speed read, or the end of the auto-run
	 * countdown then ends the message.
	 */
	private boolean WaitPress;
	/**
	 * Set by the \= code; every update does nothing but wait for a tap until it clears, unless
	 * text is forced or speed read is on.
	 */
	private boolean pause;
	/**
	 * Set by the \L code; the box waits for a tap or auto-run and then scrolls up one step.
	 */
	private boolean autoLinepause;//滚动换行的暂停
	private int AutoWaitCount;
	private DMessageBox data;
	private float FontZoom;

	/**
	 * Copied from Talk's showUpdate; when true a \= pause is not waited on.
	 */
	private boolean FastShowText;
	private XColor color;
	/**
	 * In mode 101 the character that causes an automatic line break is held back in preFont with
	 * its width in perWidth. The next pass draws it at the start of the new line and waits 4
	 * updates.
	 */
	private boolean FirstFont;
	/**
	 * Set while speed reading past the box's line count. Characters are then skipped rather than
	 * drawn, and the next automatic break inserts no scroll stop.
	 */
	private boolean JustSpeedRead;
	private String preFont;
	private int perWidth;
	/**
	 * False when a bitmap font is in use. It turns off wrapping by the hot-path bitmap, the \n
	 * rejoining in ReMakerNn and the line-limit stops.
	 */
	private boolean AutoNewLine;
	public int textType;
	public XColor teShadowColor;
	public XSprite TalkWin;
	public XViewport MsgViewport;
	public XSprite TalkMsg;
	public XSprite NameWin;
	public XSprite NameMsg;
	public XSprite FaceBorder;
	public XSprite Face;
	private int DrawHeight;//为当前绘制的高度

	/**
	 * Parsed again from argument 16 on each Talk.
	 */
	public DTextAdvance dTextAdvance;

    //文本框淡入淡出用的临时变量
	private boolean TempBackV;
	/**
	 * MsgboxFadeOut saves the six visibilities and MsgboxFadeIn restores them; a fade-in before
	 * any fade-out restores them all as false.
	 */
	private boolean TempDrawV;
	private boolean TempNamewV;
	private boolean TempNamedV;
	private boolean TempFaceV;
	private boolean TempFacebV;

	public CMessage(int index) {


		this.index = index;
		textType = XGameValue.data.System.textType;
		teShadowColor = XGameValue.data.System.teShadowColor;
		LoadFontReadSpeedSetting();
		DrawSpeed = TempSpeed;
		FirstFont = false;
		JustSpeedRead = false;
		AutoNewLine = !XGameValue.IsUserBitmapFont;
		FontZoom = XGameValue.FontZoom;
		data = XGameValue.data.System.MessageBox;

		TalkWin = new XSprite(OBitmap.LoadBitmap("Graphics/UI/" + data.Talk.backImage));
		TalkWin.x = data.Talk.backX;
		// Measured up from the bottom of the screen: with GHeight 720, backY 20 and a window 200
		// high, y is 500.
		TalkWin.y = XVal.GHeight - (data.Talk.backY + TalkWin.height);
		TalkWin.visible = false;

		// A window taller than the screen minus 150 gets a text layer and viewport 1.5 screens
		// high (720 gives 1080), leaving room to scroll text upward.
		boolean isTwoHeight = (AutoNewLine && TalkWin.height > XVal.GHeight - 150);//图片高度大于屏幕高度 -150 时成立
		MsgViewport = new XViewport(2, 2, XVal.GWidth, (int) (isTwoHeight ? XVal.GHeight * 1.5 : XVal.GHeight));
		MsgViewport.setZ(2000);
		TalkMsg = new XSprite(XBitmap.CBitmap(XVal.GWidth, (int) (isTwoHeight ? XVal.GHeight * 1.5 : XVal.GHeight)), MsgViewport);
		MsgViewport.x = TalkWin.x + data.Talk.textX;
		MsgViewport.y = TalkWin.y + data.Talk.textY;
		TalkMsg.paint.setTextSize(XGameValue.data.System.FontSize);
		TalkMsg.visible = false;

		// Vector text uses CurFontSize as its line height, while bitmap fonts use the height of
		// the "|" glyph.
		LineHeight = AutoNewLine ? XGameValue.CurFontSize : XGameValue.font.GetHeight("|");
		LineSpace = (int) (LineHeight * 1.5);
		NameWin = new XSprite(OBitmap.LoadBitmap("Graphics/UI/" + data.Name.backImage));
		NameWin.x = TalkWin.x + data.Name.backX;
		NameWin.y = TalkWin.y + data.Name.backY;
		NameWin.visible = false;
		NameMsg = new XSprite(XBitmap.CBitmap(NameWin.width, NameWin.height));
		NameMsg.x = NameWin.x + data.Name.textX;
		NameMsg.y = NameWin.y + data.Name.textY;
		NameMsg.visible = false;
		// FaceBorder exists only when the face sits inside the box, so most later uses test it for
		// null.
		if (data.FaceInMessageBox()) {
			FaceBorder = new XSprite(OBitmap.LoadBitmap("Graphics/UI/" + data.Talk.FaceBorderImage));
			FaceBorder.visible = false;
		}
		Face = new XSprite(XBitmap.CBitmap(32, 32));
		Face.visible = false;

		ShowingText = "";
		MessageText = "";

		NowLine = 0;

		color = XGameValue.data.System.FontTalkColor;

		if (!XVal.IsUserBitmapFont) {
			XGameValue.hotPath.ScaleHotPath(XGameValue.hotPath.OneWidth, XGameValue.hotPath.OneHeight * XGameValue.FontZoom, NameWin.width, NameWin.height);
		}
		// Sprite inside the text viewport that follows the pen and receives a preview of the next
		// character; its opacity is 0.
		arrow_text = new XSprite(XBitmap.CBitmap(32, 32), MsgViewport);
		arrow_text.opacity = 0.0f;
	}

	/**
	 * Does not touch arrow_text.
	 */
	public void visible(boolean f) {
		TalkWin.visible = f;
		TalkMsg.visible = f;
		NameWin.visible = f;
		NameMsg.visible = f;
		Face.visible = f;
		if (FaceBorder != null) FaceBorder.visible = f;
	}

	public void MsgboxFadeIn() {
		TalkWin.visible = TempBackV;
		TalkMsg.visible = TempDrawV;
		NameWin.visible = TempNamewV;
		NameMsg.visible = TempNamedV;
		Face.visible = TempFaceV;
		if (FaceBorder != null) FaceBorder.visible = TempFacebV;
	}

	public void MsgboxFadeOut() {

		// Speaker emphasis on pictures is undone before the box hides.
		if (dTextAdvance != null && dTextAdvance.talkingMan) {
			XGameValue.canvas.picControl.regainOriginPos();
		}
		TempBackV = TalkWin.visible;
		TempDrawV = TalkMsg.visible;
		TempNamewV = NameWin.visible;
		TempNamedV = NameMsg.visible;
		TempFaceV = Face.visible;
		if (FaceBorder != null) TempFacebV = FaceBorder.visible;

		TalkWin.visible = false;
		TalkMsg.visible = false;
		NameWin.visible = false;
		NameMsg.visible = false;
		Face.visible = false;
		if (FaceBorder != null) FaceBorder.visible = false;
	}

	public void MsgboxClear() {
		NameMsg.clearBitmap();
		TalkMsg.clearBitmap();
	}

	/**
	 * True while a message is set or text remains to draw, IsTalking only for text still to draw,
	 * and IsShow while the window is visible or text waits for Refresh.
	 */
	public boolean IsShowing() {
		return this.MessageShowing || this.ShowingText.length() > 0;
	}

	public boolean IsTalking() {
		return ShowingText.length() > 0;
	}

	public boolean IsShow() {
		return this.TalkWin.visible || this.MessageText.length() > 0;
	}

	/**
	 * Looks only at the text and name layers' visibility, not at their content.
	 */
	public boolean MessageTextIsNull() {
		return !this.TalkMsg.visible && !this.NameMsg.visible;
	}

	public int GetHeight() {
		return this.TalkWin.height;
	}

	/**
	 * pos 0 places the window at backY from the top, 1 centres it (720 high with a 200 window
	 * gives 260), and 2 places it at backY from the bottom; any other value keeps the old y.
	 * advanceCust may then override it, so the name plate is placed afterward.
	 */
	public void SetMessagePosition(int pos) {
		TalkWin.x = data.Talk.backX;

		switch (pos) {
			case 0:
				TalkWin.y = data.Talk.backY;
				break;
			case 1:
				if (!XGameValue.IsUserBitmapFont) {
					TalkWin.y = (int) ((XVal.GHeight - TalkWin.height) * 0.5);
				} else {
					TalkWin.y = (int) ((XVal.GHeight - TalkWin.height) * 0.5);
				}
				break;
			case 2:
				TalkWin.y = XVal.GHeight - (data.Talk.backY + TalkWin.height);
				break;
		}

		advanceCust(pos);

		// slideTo with 0 frames also ends a subtitle's slide that is still running
		MsgViewport.slideTo(TalkWin.x + data.Talk.textX, TalkWin.y + data.Talk.textY, 0);
		NameWin.x = TalkWin.x + data.Name.backX;
		NameWin.y = TalkWin.y + data.Name.backY;
		if (data.Name.isCenter) {
			if (!XGameValue.IsUserBitmapFont) {       //固定框是否图片字
				NameMsg.x = NameWin.x;
				// Centres the font height in the plate: a plate 60 high with font size 24 gives an
				// offset of 18.
				NameMsg.y = NameWin.y + (NameWin.height - XGameValue.data.System.FontSize) / 2;
			} else {
				NameMsg.x = NameWin.x;
				NameMsg.y = NameWin.y;
			}
		} else {
			NameMsg.x = NameWin.x + data.Name.textX;
			NameMsg.y = NameWin.y + data.Name.textY;
		}
		// Only y is set here; Talk sets FaceBorder.x when it chooses a side.
		if (FaceBorder != null) FaceBorder.y = TalkWin.y + data.Talk.FaceBorderY;
	}

	public void Talk(String[] args, boolean showUpdate, boolean isFromLoad) {
		// A copy of the array, so later changes to the caller's array do not reach this box.
		Args = args.clone();
		// Argument 16 holds advanced text options and argument 17 holds subtitle options; older
		// argument lists are shorter and take no options of the message before.
		dTextAdvance = new DTextAdvance(Args.length >= 17 ? Args[16] : "");

		// Runs before the subtitle check, so speaker emphasis also applies to subtitles.
		stressTalking();
		if (Args.length >= 18) {
			// Fields split on "|": [0] the subtitle flag, [1] slide frames, [2] and [3] the start
			// and end placement types as "x,y", and [4] and [5] custom start and end coordinates.
			String[] subargs = Args[17].split("\\|");
			//如果是字幕。
			if (subargs[0].equals("1")) {
				// The box layers are hidden through MsgboxFadeOut, so their visibility is saved
				// for MsgboxFadeIn.
				MsgboxFadeOut();
				MessageType = 1;
				ShowSubtitle(subargs, Args[2]);
				return;
			}
		}
		MessageType = 0;
		// Argument layout used below: 0 name, 1 name colour, 2 text, 3 face file, 4 face side ("0"
		// is left), 5 box position, 7 "1" to show the window.
		if (TextUtils.isEmpty(Args[0]) && NameMsg != null) {// 如果无名称  不显示名称框 
			NameMsg.visible = false;
		}

		// With no text, only the text layer is hidden while a name is still shown; otherwise the
		// whole box fades out.
		if (Args[2].equals("")) {
			if (TalkMsg != null) if (!NameMsg.visible) MsgboxFadeOut(); else TalkMsg.visible = false;
			MessageShowing = false;
		} else {
			FastShowText = showUpdate;
			SetMessagePosition(Integer.valueOf(args[5]));

			DrawSpeed = TempSpeed;
			TalkWin.visible = args[7].equals("1");
			NameWin.visible = args[7].equals("1") && args[0].length() > 0;
			TalkMsg.visible = args[2].length() > 0;
			if (DrawHeight > 0) DrawHeight = 0;
			NameMsg.visible = args[0].length() > 0;
			if (NameMsg.visible) {
				NameMsg.clearBitmap();
				String name = args[0];
				// A name containing \t[n] is replaced by game string n-1, so "\t[3]" reads
				// GetString(2).
				if (name.contains("\\t[")) {
					int index = Integer.valueOf(TextToName("[", "]", "\\[([0-9| ]+)]", name));
					name = XGameValue.system.string.GetString(index - 1);
				}
				// The name goes into the replay log first, and Refresh adds the text after it.
				XGameValue.system.replay.Add(name);
				if (data.Name.isCenter) {
					NameMsg.paint.setTextSize(XGameValue.data.System.FontSize);
					int w = XFont.GetWidth(name, NameMsg.paint);//字体宽度
					int h = XFont.GetHeight(name, NameMsg.paint);//高度
					//绘制姓名框
					if (XGameValue.IsUserBitmapFont) {       //固定框是否图片字
						// Centred with the bitmap font's width: a 200-wide plate and an 80-wide
						// name give x 60.
						XGameValue.font.DrawBitmapFontS(NameMsg, name, (NameMsg.width - XGameValue.font.GetWidth(name)) / 2, (NameMsg.height - h) / 2 - LineHeight, new XColor(args[1]), textType, teShadowColor);
					} else {
						int h1 = XGameValue.data.System.FontSize;
						// Vector text y is -(FontSize/3) + 6*FontZoom, so size 24 at zoom 1 gives
						// -2.
						NameMsg.drawText(name, (NameMsg.width - w) / 2, -(h1 / 3) + (int) (6 * XGameValue.FontZoom), new XColor(args[1]), h1, textType, teShadowColor);
					}
				} else {
					NameMsg.paint.setTextSize(XGameValue.data.System.FontSize);
					if (XGameValue.IsUserBitmapFont) {
						XGameValue.font.DrawBitmapFontS(NameMsg, name, 0, 0 - LineHeight, new XColor(args[1]), textType, teShadowColor);
					} else {
						int h1 = XGameValue.data.System.FontSize;
						NameMsg.drawText(name, 0, -(h1 / 3) + (int) (6 * XGameValue.FontZoom), new XColor(args[1]), h1, textType, teShadowColor);
					}
				}
				talkingName = name;
				NameMsg.updateBitmap();
			}
			// Reset for every message. Only face style 0 on the left sets it, to the face width,
			// which moves all text right of the face.
			FaceOfsX = 0;
			Face.visible = TalkMsg.visible && args[3].length() > 0;
			if (FaceBorder != null) FaceBorder.visible = Face.visible;
			if (Face.visible) {
				// The previous face bitmap is disposed before the new file is loaded.
				Face.disposeBitmap();
				Face.setBitmap(OBitmap.LoadBitmap("Graphics/Face/" + args[3]));
				if (args[4].equals("0")) {
					//左
					switch (data.FaceStyle) {
						case 0:
							FaceOfsX = Face.width;
							Face.x = TalkWin.x;
							Face.y = TalkWin.y + TalkWin.height - Face.height;
							break;
						case 1:
							FaceBorder.x = TalkWin.x + data.Talk.FaceBorderX;
							Face.x = FaceBorder.x;
							Face.y = FaceBorder.y + FaceBorder.height - Face.height;
							FaceOfsX = 0;
							break;
						case 2:
							FaceOfsX = 0;
							Face.x = TalkWin.x;
							Face.y = TalkWin.y - Face.height;
							break;
					}
				} else {
					FaceOfsX = 0;
					switch (data.FaceStyle) {
						case 0:
							Face.x = TalkWin.x + TalkWin.width - Face.width;
							Face.y = TalkWin.y + TalkWin.height - Face.height;
							break;
						case 1:
							FaceBorder.x = TalkWin.x + TalkWin.width - (FaceBorder.width + data.Talk.FaceBorderX);
							Face.x = FaceBorder.x;
							Face.y = FaceBorder.y + FaceBorder.height - Face.height;
							break;
						case 2:
							Face.x = TalkWin.x + TalkWin.width - Face.width;
							Face.y = TalkWin.y - Face.height;
							break;
					}
				}
			}

			// Refresh converts this text during the UpdateMessage call below. isFromLoad keeps
			// that call from ending a waiting message.
			MessageText = args[2];
			MessageShowing = true;
			UpdateMessage(FastShowText, isFromLoad);
		}
	}

	/**
	 * Stacking from bottom to top: window, text viewport, face and arrow, face border, name plate,
	 * then name text.
	 */
	public void SetLevel(int z) {
		TalkWin.setZ(z);
		MsgViewport.setZ(z + 1);
		arrow_text.setZ(z + 10);
		NameWin.setZ(z + 20);
		NameMsg.setZ(z + 21);
		Face.setZ(z + 10);
		if (FaceBorder != null) FaceBorder.setZ(z + 11);
	}

	public void Dispose() {
		Face.dispose();
		if (FaceBorder != null) FaceBorder.dispose();
		MsgViewport.dispose();
		TalkWin.dispose();
		TalkMsg.dispose();
		NameMsg.dispose();
		NameWin.dispose();
		arrow_text.dispose();
	}

	public void update() {
		UpdateMessage(FastShowText, false);
	}

	/**
	 * Clears text and wait state only; sprites stay visible, bitmaps are kept and the pen is not
	 * moved.
	 */
	public void TerminateMessage() {
		MessageText = "";
		MessageShowing = false;
		ShowingText = "";
		DrawWait = 0;
		WaitPress = false;
	}

	/**
	 * Speed read holds while the touch is long-pressed or quick run is on.
	 */
	public boolean IsSpeedread() {
		return XInput.OnTouchLong || XGameValue.system.quickRun;
	}

	public boolean IsNextMessage() {
		// On TV the keys are cleared once enter is seen, so of the several IsNextMessage calls in
		// one UpdateMessage pass only the first returns true.
		if (!XVal.isTV) {
			return XInput.OnTouchClick();
		} else {
			if (XInput.OnTouchEnterKey) {
				XInput.clearAllKey();
				return true;
			}
		}
		return false;
	}

	public boolean IsAutoNext() {
		return XGameValue.system.autoRun;
	}

	/**
	 * Checks in priority order: a \= pause, a slide still running, a \L scroll stop, the
	 * end-of-message wait, then drawing. Refresh runs last when new MessageText is waiting, so a
	 * message's first character appears on the following call.
	 */
	public void UpdateMessage(boolean f, boolean isFromLoad) {
		if (pause && !f && !IsSpeedread()) {
			if (IsNextMessage()) {
				pause = false;
			}
		} else {
			if (TalkMsg.isSliding()) {

			} else {
				if (autoLinepause && !IsSpeedread()) {
					//自动跳句时通行
					if (IsNextMessage() || IsAutoNext()) {
						// The viewport scrolls before the counter rises, so the scroll uses the
						// updateLine value raised by the \L code.
						MsgCanvasUp();
						nowUpLines++;
						autoLinepause = false;
					}
				} else {
					if (WaitPress && !isFromLoad) {
						// Under auto-run, the message ends once the countdown set at the end of
						// the text reaches 0; a tap or speed read ends it at once.
						if (AutoWaitCount > 0) AutoWaitCount--;
						if (IsAutoNext() && AutoWaitCount == 0 && ShowingText.length() <= 0) {
							TerminateMessage();
							DrawX = 0;
							DrawY = 0;
							WaitPress = false;
						}
						if (IsSpeedread() || IsNextMessage()) {
							if (ShowingText.length() <= 0)
							{
								TerminateMessage();
							}
							DrawX = 0;
							DrawY = 0;
							WaitPress = false;
						}
					}

					// Unless text is forced, TextNotSkip is left true; a tap this update makes it
					// false. The loop then keeps drawing past wait codes until the text runs out
					// or a stop code breaks it.
					boolean DirectShow = true;
					if (IsSpeedread()) {
						DirectShow = false;
						DrawSpeed = TempSpeed;
						DrawWait = 0;
					}
					if (ShowingText.length() > 0) {
						boolean TextNotSkip;
						if (!DirectShow && !IsSpeedread()) {
							TextNotSkip = false;
						} else {
							TextNotSkip = true;
						}
						if (IsNextMessage()) {
							TextNotSkip = false;
							DrawSpeed = TempSpeed;
							DrawWait = 0;
						}
						// Speed read ignores the wait, so text keeps flowing while the touch is
						// held.
						if (DrawWait > 0 && !IsSpeedread()) {
							DrawWait--;
							return;
						}
						//显示控制
						if (SHOWTEXTTYPE > 0 && SHOWTEXTTYPE <= 10) {
							LoopTime = SHOWTEXTTYPE;
						}
						boolean new_line = false;
						do {
							if (IsSpeedread()) {
								SHOWTEXTTYPE = 102;
							} else
								LoadFontReadSpeedSetting();
							if (!(ShowingText.length() > 0)) break;
							String smin = ShowingText.substring(0, 1);
							ShowingText = ShowingText.substring(1, ShowingText.length());
							String smin2 = "";
							if (ShowingText.length() > 0) {
								smin2 = ShowingText.substring(0, 1);
							}
							char c = smin.toCharArray()[0];
							//强制形式性保持第一个字的显示流速
							if (SHOWTEXTTYPE == 101 && FirstFont) {
								if (!XGameValue.IsUserBitmapFont) {
									TalkMsg.drawText(preFont, FaceOfsX + DrawX, DrawY, color, XGameValue.CurFontSize, textType, teShadowColor);
								} else {
									TalkMsg.drawBitmapText(preFont, FaceOfsX + DrawX, DrawY, color, XGameValue.data.System.FontSize, XGameValue.font.GetFont(preFont), textType, teShadowColor);
								}
								TalkMsg.updateBitmap();
								DrawX += perWidth;
								DrawWait = 4;
								FirstFont = false;
							}
							//控制码判断
							if (c == '\u00C8') { //控制符 Nn
								DrawX = 0;
								if (!TalkWin.visible) {
									DrawY += XGameValue.data.System.FontSize * 1.5;
								} else {
									DrawY += LineSpace;
								}
								NowLine++;
								if (AutoNewLine && TalkWin.visible) {
									if (NowLine >= MaxLine) {
										ShowingText = CharToAScII(211) + ShowingText;
									}
								}
								if (SHOWTEXTTYPE == 101) {
									DrawWait = 4;
									break;
								}
								continue;

							} else if (c == '\u00C9') { //控制符 Ww
								// \W[n] adds n updates of wait, so \W[30] waits 30; TextToTemp
								// cuts the "[30]" off the front of ShowingText.
								DrawWait += Integer.valueOf(TextToTemp("[", "]", "\\[([0-9| ]+)]"));
								if (TextNotSkip) break;
								continue;
							} else if (c == '\u00CA') { //控制符 Cc
								// The colour stays in force for the rest of the message;
								// TextToTemp turns full-width commas into ASCII ones.
								color = new XColor(TextToTemp("[", "]", "\\[([0-9| ]+[，,][0-9| ]+[，,][0-9| ]+)]"));
								continue;
							} else if (c == '\u00CB') { //控制符 Ss
								if (TempSpeed != 5) {
									DrawSpeed = Integer.valueOf(TextToTemp("[", "]", "\\[([0-9| ]+)]"));
								} else {
									DrawSpeed = TempSpeed;
								}
								continue;
							} else if (c == '\u00CC') { //控制符 \|
								// \| waits 10 updates and \. waits 5, unless a tap is skipping.
								DrawWait += 10;
								if (TextNotSkip) break;
								continue;
							} else if (c == '\u00CD') { //控制符 \.
								DrawWait += 5;
								if (TextNotSkip) break;
								continue;
							} else if (c == '\u00CE') { //控制符 \>
								// Drops the remaining text; the check after the loop then sees
								// empty text and sets WaitPress.
								TerminateMessage();
								break;
							} else if (c == '\u00CF') { //控制符 \=
								if (!IsSpeedread()) {
									pause = true;
									break;
								}
								continue;
							} else if (c == '\u00D0') { //控制符 Vv
								// Inserted variable text is drawn as ordinary characters and is
								// not passed through TextAnalysis; indexes are 1-based.
								int index = Integer.valueOf(TextToTemp("[", "]", "\\[([0-9| ]+)]"));
								ShowingText = XGameValue.system.vars.GetVar(index - 1) + ShowingText;
								continue;
							} else if (c == '\u00D1') { //控制符 Xx
								int index = Integer.valueOf(TextToTemp("[", "]", "\\[([0-9| ]+)]"));
								ShowingText = XGameValue.system.varsEx.GetVar(index - 1) + ShowingText;
								continue;
							} else if (c == '\u00D2') { //控制符 Tt
								int index = Integer.valueOf(TextToTemp("[", "]", "\\[([0-9| ]+)]"));
								// A \T string is expanded by MadeString, which keeps its line
								// breaks as "|n" and turns backslashes into "/". TextAnalysis then
								// turns "|n" back into break markers.
								ShowingText = TextAnalysis(MadeString(XGameValue.system.string.GetString(index - 1), 0, '\u00D2')) + ShowingText;
								continue;
							} else if (c == '\u00D3') { //控制符 Ll
								// Without the window \L is ignored; with it, the box stops until
								// autoLinepause is released and the viewport scrolls one step
								// further.
								if (!TalkWin.visible) {
									continue;
								} else {
									updateLine++;
									autoLinepause = true;
									DrawWait = 1;
									arrow_text.updateBitmap();
									break;
								}
							} else if (c == '\u00D4') { //控制符 Mm
								// Forced break, produced by ReMakerNn from a doubled \n; once the
								// pen reaches the window height it also pushes a \L stop.
								DrawX = 0;
								DrawY += LineSpace;
								NowLine++;
								if (AutoNewLine && TalkWin.visible && DrawY >= TalkWin.height) {
									ShowingText = CharToAScII(211) + ShowingText;
								}
								continue;
							}
							int w;
							if (!XGameValue.IsUserBitmapFont) {
								w = (XGameValue.font.GetWidth(smin));
								// Spaces are measured twice as wide for vector fonts.
								if (smin.equals(" ") && TalkWin.x < 0) w *= 2;
								if (smin.equals(" ")) w *= 2;
							} else {
								w = (XGameValue.font.GetWidth(smin));
							}
							if (AutoNewLine && TalkWin.visible) {
								// Tests the point one more character past the current one, using
								// the hot path to decide whether the text must wrap there.
								int TDrawX = FaceOfsX + DrawX + w * 2;
								if (TDrawX <= XGameValue.hotPath.GetWidth(TalkWin.x + TalkWin.width) &&
										TDrawY <= XGameValue.hotPath.GetHeight(TalkWin.height - 12) &&
										IsNewLineAuto(smin, TDrawX)
										) {
									DrawX = 0;
									DrawY += LineSpace;
									NowLine++;
									TDrawY = DrawY;
									// If the next line will not fit, a \L stop and the current
									// character are put back, so the character is drawn after the
									// scroll; auto-run waits 60 updates here.
									if (DrawY + LineSpace > TalkWin.height - data.Talk.textY - 10 && !JustSpeedRead) {
										if (IsAutoNext()) {
											DrawWait = 60;
										}
										ShowingText = CharToAScII(211) + smin + ShowingText;

										if (!upStart) {
											upLines = NowLine;
											upStart = true;
										}
										TDrawY = 0;
										break;
									} else if (JustSpeedRead) {
										JustSpeedRead = false;
									} else if (SHOWTEXTTYPE == 101) {
										if (nowUpLines <= 0)
											DrawWait = 4;
										FirstFont = true;
										perWidth = w;
										preFont = smin;
										break;
									}
									new_line = true;
								}
							}
							// Lines that fit in the window: a height of 200, textY 20 and
							// LineSpace 36 give (200-20-10)/36 = 4.
							int maxLines = (TalkWin.height - data.Talk.textY - 10) / LineSpace;//计算高度消息框行数
							if (IsSpeedread() && NowLine >= maxLines) {
								JustSpeedRead = true;
							} else {
								if (!XGameValue.IsUserBitmapFont) {
									if (TalkWin.visible) {
										int font = XGameValue.CurFontSize;
										TalkMsg.drawText(smin, FaceOfsX + DrawX, DrawY, color, font,
												textType, teShadowColor);
										// For vector text the width is measured again for the size
										// actually drawn, replacing the hot-path width.
										w = (XTOFont.GetStringWidth(smin, font));
									} else {
										int font = XGameValue.data.System.FontSize;
										TalkMsg.drawText(smin, DrawX, DrawY, color, font,
												textType, teShadowColor);
										w = (XTOFont.GetStringWidth(smin, font));
									}
								} else {
									int drawTempY = DrawY - LineHeight;
									TalkMsg.drawBitmapText(smin, FaceOfsX + DrawX, drawTempY, color,
											XGameValue.data.System.FontSize, XGameValue.font.GetFont(smin), textType, teShadowColor);
								}
								TalkMsg.updateBitmap();
								DrawWait = 1;
							}
							DrawX += w;
							DrawHeight = DrawY + LineHeight;

							// The preview follows the pen and moves to the start of the next line
							// when the next character would wrap.
							arrow_text.x = FaceOfsX + DrawX;
							arrow_text.y = DrawY + TalkMsg.y;
							int TDrawX = FaceOfsX + DrawX + w * 2;
							if (IsNewLineAuto(smin2, TDrawX)) {
								arrow_text.x = 0;
								arrow_text.y += LineSpace;
								if (arrow_text.y + LineSpace > TalkWin.height - data.Talk.textY - 10) {
									new_line = true;
								}
							}
							// Modes 0 to 9 draw the next character at alpha 175 into arrow_text,
							// skipping markers. tc is the same object as color, so its alpha is
							// put back to 255 after the draw.
							if (smin2.length() > 0 && SHOWTEXTTYPE >= 0 && SHOWTEXTTYPE < 10) {
								char cs = smin2.toCharArray()[0];
								if (cs >= '\u00C8' && cs <= '\u00D4') arrow_text.updateBitmap();
								else {
									arrow_text.updateBitmap();
									arrow_text.paint.setTextSize(TalkMsg.paint.getTextSize());
									arrow_text.opacity = 0.0f;
									XColor tc = color;
									tc.A = 175;
									if (!new_line) arrow_text.drawText(smin2, 0, 0, tc, 18.0f, 0, null);
									tc.A = 255;
								}
							} else if (smin2.length() == 0) {
								arrow_text.clearBitmap();
							}
							// While a tap is skipping the loop never stops here. Otherwise modes 1
							// to 10 stop after LoopTime characters, modes above 100 go on, and
							// mode 0 stops after one.
							if (!TextNotSkip) continue;
							if (SHOWTEXTTYPE > 0 && SHOWTEXTTYPE <= 10) {
								LoopTime--;
								if (LoopTime > 0) continue;
							} else if (SHOWTEXTTYPE > 100) continue;
							break;
						} while (true);

						// When the text is used up, the box waits for a press, and under auto-run
						// it also loads the countdown from XGameValue.AutoWaitCount.
						DrawWait += DrawSpeed;
						if (ShowingText.length() <= 0) {
							ShowingText = "";
							WaitPress = true;
							if (IsAutoNext()) AutoWaitCount = XGameValue.AutoWaitCount;
						}
					}
					if (MessageText.length() > 0) {
						MessageShowing = true;
						Refresh();
					}
				}
			}
		}
	}

	/**
	 * Returns true, meaning break, when TDrawX is within GWidth - TalkWin.x - 100 (1280 and 40
	 * give 1140) and the hot-path pixel at (TDrawX, TDrawY) is opaque white, unless the character
	 * is one of the listed punctuation marks or empty. Any point past that bound always breaks,
	 * and an exception such as a point outside the bitmap counts as no break.
	 */
	private boolean IsNewLineAuto(String smin, int TDrawX) {
		if (TDrawX <= XVal.GWidth - TalkWin.x - 100) {
			try {
				if (XGameValue.hotPath.ofontBitmap.getPixel(
						TDrawX,
						TDrawY) ==
						new OColor(255, 255, 255, 255).GetColor() &&
						!Pattern.matches("，|。|！|、|…|（|）|《|》|？|“|”|\"|", smin)
						) {
					return true;
				} else return false;
			} catch (Exception e) {
				return false;
			}
		} else return true;
	}

	private int FaceOfsX;

	/**
	 * Resets pen, scroll, waits and colour, then logs the message plus a blank entry to the replay
	 * log before converting the text.
	 */
	private void Refresh() {
		MsgViewport.oy = 0;
		DrawX = 0;
		DrawY = 0;
		TDrawY = 0;
		DrawWait = 0;
		NowLine = 0;
		TalkMsg.y = 0;
		WaitPress = false;
		ShowingText = "";
		updateLine = 0;
		nowUpLines = 0;
		upLines = 0;
		upStart = false;
		TalkMsg.clearBitmap();
		color = XGameValue.data.System.FontTalkColor;


		XGameValue.system.replay.Add(MessageText);
		XGameValue.system.replay.Add(" ");
		ShowingText = new String(MessageText);

		if (AutoNewLine) ShowingText = ReMakerNn(ShowingText);

		ShowingText = TextAnalysis(ShowingText);
		MessageText = "";
	}

	/**
	 * Without the window the text is kept as it is. With it, a doubled \n becomes the forced break
	 * \m and single \n breaks are removed so that hot-path wrapping decides. "a\nb\nc\nd" gives
	 * "abcd" with MaxLine 3, and fewer than three pieces give MaxLine 2.
	 */
	private String ReMakerNn(String str) {

		String s;
		if (!TalkWin.visible) {
			TalkMsg.paint.setTextSize(XGameValue.data.System.FontSize);
			s = str;
		} else {
			TalkMsg.paint.setTextSize(XGameValue.data.System.FontSize * FontZoom);
			s = str.replaceAll("\\\\[Nn]\\\\[Nn]", "\\\\m");
			String[] s1 = s.split("\\\\[Nn]");
			if (s1.length > 0) {
				MaxLine = (s1.length > 2 ? (s1.length - 1) : 2);
				String nowString = "";
				for (int i = 0; i < s1.length - 1; i++) {
					nowString += (s1[i]);
				}
				return nowString + s1[s1.length - 1];
			}
		}
		return s;
	}

	/**
	 * Scrolls over 5 frames to y = -(LineSpace * updateLine); 36 and 2 give -72.
	 */
	private void MsgCanvasUp() {
		MsgViewport.ShiftingTo(TalkMsg.x, -(LineSpace * updateLine), 5);
	}

	/**
	 * Swaps each backslash code for one marker character from 200 to 212, leaving its "[...]"
	 * argument after the marker for TextToTemp; "|n" also becomes a line break.
	 */
	public static String TextAnalysis(String str) {
		String s = new String(str);

		s = s.replaceAll("\\\\[Nn]", CharToAScII(200));
		s = s.replaceAll("\\|[Nn]", CharToAScII(200));
		s = s.replaceAll("\\\\[Mm]", CharToAScII(212));
		s = s.replaceAll("\\\\[Ww]\\[([0-9| ]+)]", CharToAScII(201) + "[$1]");
		s = s.replaceAll("\\\\[Cc]\\[([0-9| ]+[，,][0-9| ]+[，,][0-9| ]+)]", CharToAScII(202) + "[$1]");
		s = s.replaceAll("\\\\[Ss]\\[([0-9| ]+)]", CharToAScII(203) + "[$1]");
		s = s.replaceAll("\\\\\\|", CharToAScII(204));
		s = s.replaceAll("\\\\\\.", CharToAScII(205));
		s = s.replaceAll("\\\\\\>", CharToAScII(206));
		s = s.replaceAll("\\\\\\=", CharToAScII(207));
		s = s.replaceAll("\\\\[Vv]\\[([0-9| ]+)]", CharToAScII(208) + "[$1]");
		s = s.replaceAll("\\\\[Xx]\\[([0-9| ]+)]", CharToAScII(209) + "[$1]");
		s = s.replaceAll("\\\\[Tt]\\[([0-9| ]+)]", CharToAScII(210) + "[$1]");
		s = s.replaceAll("\\\\[Ll]", CharToAScII(211));

		return s;
	}

	/**
	 * Removes the codes and their arguments, leaving only printable text; getSubTitleWidth
	 * measures with it. \M and \L codes are left in place.
	 */
	public static String TextAnalysisNull(String str) {
		String s = new String(str);

		s = s.replaceAll("\\\\[Nn]", "");
		s = s.replaceAll("\\\\[Ww]\\[([0-9| ]+)]", "");
		s = s.replaceAll("\\\\[Cc]\\[([0-9| ]+[，,][0-9| ]+[，,][0-9| ]+)]", "");
		s = s.replaceAll("\\\\[Ss]\\[([0-9| ]+)]", "");
		s = s.replaceAll("\\\\\\|", "");
		s = s.replaceAll("\\\\\\.", "");
		s = s.replaceAll("\\\\\\>", "");
		s = s.replaceAll("\\\\\\=", "");
		s = s.replaceAll("\\\\[Vv]\\[([0-9| ]+)]", "");
		s = s.replaceAll("\\\\[Xx]\\[([0-9| ]+)]", "");
		s = s.replaceAll("\\\\[Tt]\\[([0-9| ]+)]", "");

		return s;
	}

	public static String MadeString(String str, int index, int code) {//递归展开文本中的变量和字符串引用，最多20层
		// The depth rises before the test, so the twentieth nested call returns "" and stops \T
		// strings that refer to each other.
		index++;
		if (index < 20) {
			String s = TextAnalysis(str);
			String end = "";
			while (s.length() > 0) {
				String smin = s.substring(0, 1);
				s = s.substring(1, s.length());
				char c = smin.toCharArray()[0];
				// Line breaks are kept as "|n", and TextAnalysis turns that back into a marker
				// later.
				if (c == '\u00C8') {
					end += ("|" + "n");
				} else if (c == '\u00CA') {
					String[] s1 = TextToTemp(s, "[", "]", "\\[([0-9| ]+[，,][0-9| ]+[，,][0-9| ]+)]");
					s = s1[1];
					// The colour code and its argument are dropped, so colour codes inside
					// expanded strings have no effect.
				} else if (c == '\u00D0') {
					String[] s1 = TextToTemp(s, "[", "]", "\\[([0-9| ]+)]");
					s = s1[1];
					int i = Integer.valueOf(s1[0]);
					end += XGameValue.system.vars.GetVar(i - 1);

				} else if (c == '\u00D1') { //控制符 Xx
					String[] s1 = TextToTemp(s, "[", "]", "\\[([0-9| ]+)]");
					s = s1[1];
					int i = Integer.valueOf(s1[0]);
					end += XGameValue.system.varsEx.GetVar(i - 1);

				} else if (c == '\u00D2') { //控制符 Tt
					String[] s1 = TextToTemp(s, "[", "]", "\\[([0-9| ]+)]");
					s = s1[1];
					int i = Integer.valueOf(s1[0]);
					end += (MadeString(XGameValue.system.string.GetString(i - 1), index, code));
				}
				else end += (smin);
			}
			if (code != '\u00D7') {
				end = end.replace('\\', '/');
			}
			return end;
		} else {
			return "";
		}
	}

	/**
	 * Reads the "[...]" that follows a marker at the front of ShowingText and removes it. Given "[
	 * 12 ]abc" it returns "12" and leaves "abc"; spaces are dropped and full-width commas become
	 * ASCII.
	 */
	public String TextToTemp(String s, String e, String rex) {
		String tmp = ShowingText.substring(ShowingText.indexOf(s) + 1, ShowingText.indexOf(e));
		ShowingText = ShowingText.substring(tmp.length() + s.length() + e.length(), ShowingText.length());
		String temp_e = tmp.replaceAll(rex, "$1");
		return temp_e.replaceAll(" ", "").replaceAll("，", ",");
	}

	/**
	 * Returns the content of the first bracket pair in name without spaces, so "\t[3]" gives "3".
	 */
	public String TextToName(String s, String e, String rex, String name) {
		String tmp = name.substring(name.indexOf(s) + 1, name.indexOf(e));
		name.substring(tmp.length() + s.length() + e.length(), name.length());
		String temp_e = tmp.replaceAll(rex, "$1");
		return temp_e.replaceAll(" ", "").replaceAll("，", ",");
	}

	/**
	 * Returns the first bracket content and the text after the bracket, so "[5]xy" gives {"5",
	 * "xy"}; spaces are kept.
	 */
	public static String[] TextToTemp(String str, String s, String e, String rex) {
		String tmp = str.substring(str.indexOf(s) + 1, str.indexOf(e));
		String s1 = str.substring(tmp.length() + s.length() + e.length(), str.length());
		return new String[]{tmp.replaceAll(rex, "$1"), s1};
	}

	private static String CharToAScII(int num) {
		return String.valueOf((char) (num));
	}


	/**
	 * ReadSpeed 0 gives mode 102, 1 gives 101, 2 gives two characters per update, and any other
	 * value gives one.
	 */
	private void LoadFontReadSpeedSetting() {
		if (XGameValue.ReadSpeed == 0) {
			SHOWTEXTTYPE = 102; TempSpeed = 0;
		} else if (XGameValue.ReadSpeed == 1) {
			SHOWTEXTTYPE = 101; TempSpeed = 0;
		} else if (XGameValue.ReadSpeed == 2) {
			SHOWTEXTTYPE = 2; TempSpeed = 0;	//循环2
		} else {
			SHOWTEXTTYPE = 0;TempSpeed = 0;		//无循环
		}
	}

	XSprite arrow_text;

	//字幕

	private void ShowSubtitle(String[] subargs, String Message) {
		MessageText = Message;

		TalkMsg.visible = true;
		int frames = getNum(subargs[1]);
		int SubtitleWidth = getSubTitleWidth(Message);

		int startX = 0, startY = 0, endX = 0, endY = 0;

		String[] startType = subargs[2].split(","), endType = subargs[3].split(","),
				startTCus = subargs[4].split(","), endTCus = subargs[5].split(",");

		switch (getNum(startType[0])) {
			case 0://tipLeft
				startX = 0;
				break;
			case 1://tipCenter
				// Centre alignment uses the estimated width: a screen 1280 wide and a subtitle 400
				// wide give 440.
				startX = (XVal.GWidth - SubtitleWidth) / 2;
				break;
			case 2://tipRight
				startX = XVal.GWidth - SubtitleWidth;
				break;
			case 3:
				startX = getNum(startTCus[0]);
				break;
		}
		switch (getNum(startType[1])) {
			case 0://tipUp
				startY = 0;
				break;
			case 1://tipCenter
				startY = XVal.GHeight / 2;
				break;
			case 2://tipUnder
				startY = XVal.GHeight;
				break;
			case 3:
				startY = getNum(startTCus[1]);
				break;
		}
		switch (getNum(endType[0])) {
			case 0://tipLeft
				endX = 0;
				break;
			case 1://tipCenter
				endX = (XVal.GWidth - SubtitleWidth) / 2;
				break;
			case 2://tipRight
				endX = XVal.GWidth - SubtitleWidth;
				break;
			case 3:
				endX = getNum(endTCus[0]);
				break;
		}
		switch (getNum(endType[1])) {
			case 0://tipUp
				endY = 0;
				break;
			case 1://tipCenter
				endY = XVal.GHeight / 2;
				break;
			case 2://tipUnder
				endY = XVal.GHeight;
				break;
			case 3:
				endY = getNum(endTCus[1]);
				break;
		}

		MessageText = Message;
		MessageShowing = true;
		MsgViewport.x = startX;
		MsgViewport.y = startY;
		// The first update runs Refresh before the slide starts.
		UpdateMessage(FastShowText, false);
		MsgViewport.slideTo(endX, endY, frames);
	}

	/**
	 * Unparsable text prints a stack trace and yields 0, so an empty field counts as placement
	 * type 0.
	 */
	public static int getNum(String num) {
		int rs = 0;
		try {
			rs = Integer.valueOf(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * Estimates the widest \n-separated line as its length after TextAnalysisNull times the width
	 * of a fixed sample character; 10 characters at 24 px give 240.
	 */
	private int getSubTitleWidth(String msg) {
		int r = 0;
		int ft = XGameValue.font.GetWidth("尚");
		String[] lines = msg.split("\\\\[Nn]");
		for (String s : lines) {
			String cleans = TextAnalysisNull(s);
			int wt = ft * cleans.length();
			if (wt > r) r = wt;
		}
		return r;
	}

	private void stressTalking() {
		if (dTextAdvance != null && dTextAdvance.talkingMan) {
			XGameValue.canvas.picControl.stressTalking(dTextAdvance);
		}
	}

	/**
	 * Reloads the background bitmap on every call, from the advanced path or the default. With
	 * douTalkingWin, box 1 at pos 0 goes to the bottom and box 2 to the top, pos 2 reverses this
	 * and pos 1 is left alone; custom coordinates are applied last.
	 */
	private void advanceCust(int pos) {
		if (dTextAdvance != null) {
			//背景替换。
			if (dTextAdvance.bGShow) {
				TalkWin.setBitmap(OBitmap.LoadBitmap(("Graphics/UI/" + dTextAdvance.bGPath)));
			} else {
				TalkWin.setBitmap(OBitmap.LoadBitmap(("Graphics/UI/" + data.Talk.backImage)));
			}
			//文本框位置控制
			if (dTextAdvance.douTalkingWin) {
				switch (pos) {
					case 0:
						if (index == 1) {
							TalkWin.y = XVal.GHeight - (data.Talk.backY + TalkWin.height);

						} else {
							if (index == 2) {
								TalkWin.y = data.Talk.backY;
							}
						}
						break;
					case 2:
						if (index == 1) {
							TalkWin.y = data.Talk.backY;
						} else {
							if (index == 2) {
								TalkWin.y = XVal.GHeight - (data.Talk.backY + TalkWin.height);
							}
						}
						break;
				}
			}

			if (dTextAdvance.coordinateCust) {
				TalkWin.x = dTextAdvance.x;
				TalkWin.y = dTextAdvance.y;
			}
		}
	}

	public boolean isClickFinish() {
		return index != 0 && dTextAdvance != null && dTextAdvance.douTalkingWin && dTextAdvance.talkingType == 1;
	}
}
