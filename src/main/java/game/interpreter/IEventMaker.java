/*
 * Turns each script event of a running story into an action. The inner handler classes read the
 * shared event and interpreter set through SetEM, parse the event's string arguments, and then
 * change game state, pictures, audio, variables or the current scene. Block control flow lives on
 * the interpreter's IndentStack. IF, loop and choice handlers scan forward through main.Story from
 * main.Pos for a matching code at the right indent, push an info record that holds the jump
 * targets, and later handlers pop that record to jump past or out of the block. Handlers that
 * wait, such as choices, text and timed waits, keep state per event and report through Update and
 * Finish when the interpreter may move on.
 */
package game.interpreter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import es7xa.rt.XBitmap;
import es7xa.rt.XColor;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XTimer;
import es7xa.rt.XVal;

import game.canvas.CMessage;
import game.data.DButtonIndex;
import game.data.DEvent;
import game.data.DMovePic;
import game.data.DSaveFile;
import game.data.DTextAdvance;
import game.order.GamePay;
import game.scene.XSBGM;
import game.scene.XSCG;
import game.scene.XSCUI;
import game.scene.XSFile;
import game.scene.XSGame;
import game.scene.XSMenu;
import game.scene.XSReplay;
import game.scene.XSSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import main.box.data.DRememberValue;
import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.OWRFile;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;
import main.zhangyue.MyUtils;

/**
 * Holds the event being run and the interpreter that runs it. Every inner class is a non-static
 * handler that reads these two fields from its enclosing instance.
 */
public class IEventMaker {

	DEvent event;
	IMain main;

	/**
	 * Must be called before any handler's Init runs, because every handler reads event.Argv and
	 * main from here. One instance serves the handlers of one event.
	 */
	public void SetEM(DEvent event, IMain main) {
		this.event = event;
		this.main = main;
	}

	public class IAutoPlay extends IEventBase {

		@Override
		public boolean Init() {
			// Only the exact string "1" turns auto-run on; any other value, including "0", turns
			// it off.
			XGameValue.system.autoRun = event.Argv[0].equals("1");

			Log.d("文本自动播放",XGameValue.system.autoRun+"");
			return false;
		}
	}

	// 自动存读档
	public class IAutoSaveLoad extends IEventBase {

		public boolean deleteS;
		public int saveNum;
		public int type;

		/**
		 * Type 0 saves to the slot and any other type loads from it, passing deleteS to Load.
		 */
		public boolean Init() {
			dataToVar();

			if (type==0){
				XSFile.Save(saveNum);
			}else {
				XSFile.Load(saveNum,deleteS);
			}
	
			return false;
		}
		
		public void dataToVar(){
			type = Integer.valueOf(event.Argv[0]);
			Log.d("WEB", "自动："+type);
			// Slot numbers are 1-based in the script and 0-based here, so "3" becomes slot 2.
			saveNum = Integer.valueOf(event.Argv[1])-1;
			// The delete flag is optional. Without a third argument deleteS keeps its previous
			// value, which is false for a new handler.
			if (event.Argv.length>2) {
				deleteS = event.Argv[2].equals("1");
			}
		}

	}
	
	public class IBGMAdd extends IEventBase {

		@Override
		public boolean Init() {

			// Unlocks the BGM id and saves the unlock data right away, so it does not depend on a
			// later game save.
			XGameValue.system.other.AddBGM(Integer.valueOf(event.Argv[0]));
			XGameValue.system.other.SaveData();

			return false;
		}

	}

	public class IBackGame extends IEventBase {

		@Override
		public boolean Init() {

			// The current scene is disposed before a fresh XSGame replaces it, so XVal.scene must
			// be non-null here.
			XVal.scene.dispose();
			XVal.scene = new XSGame();

			return false;
		}
	}

	public class IBackTitle extends IEventBase {

		@Override
		public boolean Init() {

			XSGame.PostURL(4003);

			// Disposal errors, including a null scene, are printed and ignored. XVal.scene is then
			// left null and the interpreter is ended.
			try {
				XVal.scene.dispose();
				XVal.scene = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			main.EndInterpreter();
			return true;
		}
	}

	// 这里变成了多岔情况判断
	public class IButtonDif extends IEventBase {

		/**
		 * Scans for the branches of a button choice. Example: with the current event at Pos 10 and
		 * indent 1, code-212 events at 12 and 15 with indent 2 and a code-205 event at 20 with
		 * indent 1 give JumpIndex {13, 16} and endJump 21. If no closing event is found, endJump
		 * stays 0.
		 */
		@Override
		public boolean Init() {
			List<Integer> jumpList = new ArrayList<Integer>();
			int endJump = 0;

			int i;
			for (i = main.Pos; i < main.Story.length; i++) {
				DEvent e = main.Story[i];
				// Only events exactly one indent deeper count as branch starts, so code-212 events
				// inside nested blocks are skipped. The scan stops at the first code-205 event
				// back at the current indent.
				if (e.Code == 212
						&& e.Indent == main.Story[main.Pos].Indent + 1) {
					jumpList.add(i + 1);

				} else if (e.Code == 205
						&& e.Indent == main.Story[main.Pos].Indent) {

					endJump = i + 1;
					break;
				}
			}
			int[] JumpIndex = new int[jumpList.size()];

			for (i = 0; i < jumpList.size(); i++) {
				JumpIndex[i] = jumpList.get(i);
			}

			// The BranchInfo stays on IndentStack while the player chooses. Finish reads it from
			// the top of the stack, and IButtonDifChoose or IButtonDifEnd later pop it through
			// AuxFetchBranchinfo.
			main.IndentStack.add(main.new BranchInfo(JumpIndex, endJump));

			DButtonIndex[] buttons = new DButtonIndex[event.Argv.length];

			for (i = 0; i < buttons.length; i++) {
				// Each argument is a comma-separated triple of integers such as "1,2,3". Fewer
				// than three fields, or a non-number, throws and aborts Init after the BranchInfo
				// has already been pushed.
				String[] s = event.Argv[i].split(",");
				buttons[i] = new DButtonIndex(Integer.valueOf(s[0]),
						Integer.valueOf(s[1]), Integer.valueOf(s[2]));
			}
			XGameValue.canvas.ButtonChoice.SetupChoice(buttons);

			return false;
		}

		/**
		 * Returns false until ButtonChoice reports a finished choice, so the interpreter keeps
		 * polling this event each frame.
		 */
		@Override
		public boolean Finish() {

			boolean b = true;

			if (!XGameValue.canvas.ButtonChoice.IsFinish()) {
				b = false;

			} else {

				// choiceIndex selects one of the recorded JumpIndex entries, so play resumes at
				// the first event of the chosen branch. The record is not popped here.
				main.JumpToIndex(((IMain.BranchInfo) main.IndentStack.get(
						main.IndentStack.size() - 1)).GetJumpIndex(
						XGameValue.canvas.ButtonChoice.choiceIndex));

			}
			return b;
		}
	}

	public class IButtonDifChoose extends IEventBase {

		public boolean Init() {

			// Pops the enclosing choice block's BranchInfo and jumps to its FinishJumpIndex. A
			// null result skips the jump.
			IMain.BranchInfo au = main.AuxFetchBranchinfo();

			if (au != null) {
				main.JumpToIndex(au.FinishJumpIndex);
			}
			return false;
		}
	}

	public class IButtonDifEnd extends IEventBase {

		@Override
		public boolean Init() {
			// Pops the BranchInfo without jumping, so the stack again matches the block nesting.
			main.AuxFetchBranchinfo();
			return false;
		}
	}

	public class ICGAdd extends IEventBase {

		@Override
		public boolean Init() {
			// Unlocks the CG id and saves the unlock data immediately, just as IBGMAdd does for
			// music.
			XGameValue.system.other.AddCG(Integer.valueOf(event.Argv[0]));
			XGameValue.system.other.SaveData();
			return false;
		}

	}

	public class ICallMenu extends IEventBase {

		@Override
		public boolean Init() {

			int index = Integer.valueOf(event.Argv[0]);

			// The visibility of each message window's name box, face, talk window and text is
			// copied into XGameValue arrays indexed like canvas.message, and then the window fades
			// out. Any exception in this loop is printed, and the scene switch still runs.
			try {
				int len = XGameValue.canvas.message.length;
				for (int i = 0; i < len; i++) {
					XGameValue.MessageNameShow[i] = XGameValue.canvas.message[i].NameWin.visible;
					XGameValue.MessageFaceShow[i] = XGameValue.canvas.message[i].Face.visible;
					XGameValue.MessageTalkWin[i] = XGameValue.canvas.message[i].TalkWin.visible;
					XGameValue.MessageTalkMsgWin[i] = XGameValue.canvas.message[i].TalkMsg.visible;
					XGameValue.canvas.message[i].MsgboxFadeOut();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Codes 10001 to 10009 open built-in screens, and any other index is treated as a
			// custom UI screen id. Each built-in case disposes a current XSCUI scene first; other
			// scenes are replaced without a dispose call.
			switch (index) {
			case 10001:
				if (XVal.scene instanceof XSCUI)
					XVal.scene.dispose();

				XVal.scene = new XSMenu();

				break;

			case 10002: {
				if (XVal.scene instanceof XSCUI)
					XVal.scene.dispose();

				XVal.scene = new XSReplay();
				break;
			}

			case 10003:

				if (XVal.scene instanceof XSCUI)
					XVal.scene.dispose();

				XVal.scene = new XSCG(false);
				break;
			case 10004:
				if (XVal.scene instanceof XSCUI)
					XVal.scene.dispose();

				XVal.scene = new XSBGM(false);
				break;
			case 10005:
				if (XVal.scene instanceof XSCUI)
					XVal.scene.dispose();

				XVal.scene = new XSFile(false,true);
				break;
			case 10006:
				if (XVal.scene instanceof XSCUI)
					XVal.scene.dispose();

				XVal.scene = new XSFile(false,false);
				break;
			case 10007:
				if (XVal.scene instanceof XSCUI)
					XVal.scene.dispose();

				XVal.scene = new XSSystem(false);
				break;
			case 10008:
				if (XVal.scene instanceof XSCUI)
					XVal.scene.dispose();

				// No new scene is assigned in this case, so XVal.scene keeps its previous object
				// while ExitGameHandle runs.
				OrgPlayerActivity.ExitGameHandle();
				break;
				
			case  10009:
				//自动
				if (XVal.scene instanceof XSCUI)
					XVal.scene.dispose();
				
				// Flips auto-run (true becomes false and false becomes true) and then returns to a
				// fresh game scene.
				XGameValue.system.autoRun  =  XGameValue.system.autoRun  ? false: true;
				XVal.scene = new XSGame();
				
				break;
			default:
				// Inside a custom UI, the same XSCUI object is rebuilt for the new index by
				// calling dispose, Bulid and Init in that order, instead of allocating a new
				// scene.
				if (XVal.scene instanceof XSCUI){
					XVal.scene.dispose();
					XVal.scene.Bulid(index);
					XVal.scene.Init();
				}
					
				else {
					// When the scene is not an XSCUI but XGameValue.inSCui is set, the request is
					// only recorded in CUIFromIndex together with the inSCuiOpenScui flag, and no
					// scene is created here.
					if (!XGameValue.inSCui) {
						XVal.scene = new XSCUI(index);

					}else{
						XGameValue.CUIFromIndex = index;
						XGameValue.inSCuiOpenScui = true;
					}
				}
				break;
			}

			return false;
		}
	}

	public class ICallSubStory extends IEventBase {

		@Override
		public boolean Init() {
			// A fresh IMain is stored in main.SubStory and started at the story id in Argv[0].
			// main's own position is not changed here.
			main.SubStory = new IMain();

			main.SubStory.JumpStory(Integer.valueOf(event.Argv[0]));

			return true;
		}
	}

	public class IDisposeText extends IEventBase {

		@Override
		public boolean Init() {
			// Fades out every message window. This handler returns true once the fades are
			// requested, whereas most handlers here return false.
			for (CMessage message : XGameValue.canvas.message) {
				message.MsgboxFadeOut();
			}
			return true;
		}
	}

	public class IDisposePic extends IEventBase {
		@Override
		public boolean Init() {

			XSprite sp = XGameValue.canvas.GamePicture[Integer
					.valueOf(event.Argv[0])];

			// The bitmap is released only when present and not yet recycled, so an empty or
			// already freed slot skips the release.
			if (sp.getBitmap() != null && !sp.getBitmap().isRecycled()) {
				sp.disposeBitmap();
			}
			
			try {
				// Animated part sprites attached to this slot are released too. A failure there is
				// printed and does not stop the picture from being hidden.
				XGameValue.canvas.movePicParts.disposeOne(Integer.valueOf(event.Argv[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			sp.visible = false;
			
			// Removes the "path" entry written by IShowPic and IShowMovePic. A non-null tag is
			// cast to Hashtable here.
			if (sp.tag != null && ((Hashtable) sp.tag).get("path") != null) {
				((Hashtable) sp.tag).remove("path");
			}

			// Overwrites the slot's saved record with coordinates -999, zoom and opacity 1.0, not
			// visible and not mirrored.
			XGameValue.canvas.picControl.saveOnePos(
					Integer.valueOf(event.Argv[0]), -999, -999, 1.0f,
					1.0f, 1.0f, false, false);

			return false;
		}
	}

	public class IFadeBGM extends IEventBase {
		@Override
		public boolean Init() {

			int frame = 1;

			try {
				// Converts the duration to frames by dividing by fpsZoom, so 60 with fpsZoom 2
				// gives 30. A result of 0, or a bad argument, becomes 1, so the fade lasts at
				// least one frame.
				frame = (int) (Integer.valueOf(event.Argv[0]) / XGameValue.fpsZoom);
				if (frame == 0)
					frame = 1;
			} catch (Exception e) {
				e.printStackTrace();
				frame = 1;
			}

			OAudio.BgmFade(frame);
			// An empty BgmP records in system state that no background music is set once the fade
			// starts.
			XGameValue.system.BgmP = "";
			return false;
		}
	}

	public class IFadeBGS extends IEventBase {
		@Override
		public boolean Init() {

			int frame = 1;

			try {
				frame = (int) (Integer.valueOf(event.Argv[0]) / XGameValue.fpsZoom);
				if (frame == 0)
					frame = 1;
			} catch (Exception e) {
				e.printStackTrace();
				frame = 1;
			}

			OAudio.BgsFade(frame);
			// Clears the recorded BGS path, matching what IFadeBGM does for music.
			XGameValue.system.BgsP = "";

			return false;
		}
	}

	public class IFlash extends IEventBase {
		@Override
		public boolean Init() {

			int frame = 1;

			try {
				// Argv[1] is the duration. Unlike the audio fades, a parse failure is swallowed
				// silently and the frame count stays 1.
				frame = (int) (Integer.valueOf(event.Argv[1]) / XGameValue.fpsZoom);
				if (frame == 0)
					frame = 1;
			} catch (Exception e) {
			}

			// Argv[0] is passed to XColor as a colour string.
			XGameValue.canvas.StartFlash(new XColor(event.Argv[0]), frame);
			return false;
		}
	}
	
	
	//浮动按钮的控制
	public class IFloatControl extends IEventBase{

		@Override
		public boolean Init() {
			
			try {
				// A value of 0 hides the floating button and 1 shows it. Other values, or a null
				// button, change nothing, and a non-numeric argument is printed and ignored.
				int value = Integer.valueOf(event.Argv[0]);
				if(value==0){
					if(XGameValue.canvas.xFloatButton!=null)
					XGameValue.canvas.xFloatButton.isvisible = false;
				}else if(value==1){
					if(XGameValue.canvas.xFloatButton!=null)
					XGameValue.canvas.xFloatButton.isvisible = true;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return false;
		}
		
	}

	// 可变参数化的IF
	public class IIF extends IEventBase {

		/**
		 * Outcome of the condition. The end of Init reads it to choose between entering the block,
		 * jumping to the else section, or skipping the block.
		 */
		boolean cmpRet = false;

		boolean IsRect = false;

		boolean haveElse = false;
		
	
		/**
		 * The right-hand operand: a constant or a variable id, depending on otherVar (0 constant,
		 * 1 ordinary variable, 2 extended variable). The PT form compares it with 3 directly.
		 */
		int idOrValue = -1;

		int otherVar = -1;

		int op = -1;

		/**
		 * The condition kind, chosen by a tag in Argv[0]: 0 plain variable, 1 EX extended
		 * variable, 2 MO touch, 3 FL flag, 4 PT, 5 PA payment.
		 */
		int type = 0;

		int id = -1;
		
		
		// mo
		
		int picId = -1;

		/**
		 * For touch conditions, 0 tests a move over the area and any other value tests a touch
		 * down.
		 */
		int endType = -1;
		
		Rect rect;
		
		/**
		 * Goods identifier for the PA form, taken as-is from Argv[2] and passed to GamePay.
		 */
		String goodId="";
		
		boolean bPayWait;;
		

		@Override
		public boolean Init() {
			
			// Collects the start of each else section (the index after a code-211 event at this
			// indent) and stops at the first code-201 event at the same indent; the index after
			// that event is endJump. Only jumpList.get(0) is used later, as the else target.
			List<Integer> jumpList = new ArrayList<Integer>();
			int endJump = 0;

			for (int i = main.Pos; i < main.Story.length; i++) {
				DEvent e = main.Story[i];
				if (e.Code == 211
						&& e.Indent == main.Story[main.Pos].Indent) {
					jumpList.add(i + 1);
				} else if (e.Code == 201
						&& e.Indent == main.Story[main.Pos].Indent) {
					endJump = i + 1;
					break;
				}
			}

			// Arguments are parsed after the scan. A malformed argument therefore throws before
			// anything is pushed or any jump is made.
			DataToVar();

			// 条件判断项目
			int valueA = -1;
			int valueB = -1;

			//变量
			if (type <= 1) {
				
				if (type == 0) {
					// 普通变量
					valueA = XGameValue.system.vars.GetVar(id);;
				} else if (type == 1) {
					//扩展变量
					valueA = XGameValue.system.varsEx.GetVar(id);;
				}

				
				if (otherVar == 0) {
					// 常数
					valueB = idOrValue;
				} else if (otherVar == 1) {
					// 普通变量
					valueB = XGameValue.system.vars.GetVar(idOrValue);
				} else if (otherVar == 2) {
					// 扩展变量
					valueB = XGameValue.system.varsEx.GetVar(idOrValue);
					Log.d("WEB",XGameValue.system.varsEx.GetVar(idOrValue)+"二周目判定："+idOrValue);
				}
				

				// The op codes are 0 ==, 1 >=, 2 <=, 3 >, 4 <, 5 !=; any other value makes the
				// condition false. Example: valueA 5, op 1 and valueB 5 give true.
				switch (op) {
				case 0:
					cmpRet = valueA == valueB ? true : false;
					break;

				case 1:
					cmpRet = valueA >= valueB ? true : false;
					break;

				case 2:
					cmpRet = valueA <= valueB ? true : false;
					break;

				case 3:
					cmpRet = valueA > valueB ? true : false;
					break;

				case 4:
					cmpRet = valueA < valueB ? true : false;
					break;
				case 5:
					cmpRet = valueA != valueB ? true : false;
					break;
				default:
					cmpRet = false;
					break;
				}
			} else if (type == 2) {
				
					//触碰

					if(!XVal.isTV){
						if (IsRect) {
							// rect was already scaled by SZoom during parsing, so raw touch
							// coordinates are compared. The edges are exclusive because every test
							// is strict.
							boolean touchRect =  XInput.TouchX > rect.left && XInput.TouchX < rect.right && XInput.TouchY > rect.top && XInput.TouchY < rect.bottom;
							cmpRet = touchRect && (endType==0 ? XInput.OnTouchMove : XInput.OnTouchDown) ;
						}else{
							
							// Only a slot that holds a bitmap is tested. For an empty slot this
							// branch assigns nothing to cmpRet.
							if (XGameValue.canvas.GamePicture[picId].getBitmap() != null) {
								Rect r = XGameValue.canvas.GamePicture[picId].GetRect();

								// The picture rectangle is in scene units. It is therefore scaled
								// by SZoom, and the scene offset is subtracted from the touch
								// point first. Example: SZoom 2, SceneDX 40 and r.left 100 require
								// TouchX above 240.
								boolean touchPic =  XInput.TouchX - XVal.SceneDX > r.left * XVal.SZoom  && XInput.TouchX-XVal.SceneDX < r.right * XVal.SZoom  && XInput.TouchY-XVal.SceneDY > r.top * XVal.SZoom   && XInput.TouchY- XVal.SceneDY< r.bottom * XVal.SZoom;
								cmpRet = touchPic && (endType==0 ? XInput.OnTouchMove : XInput.OnTouchDown) ;
							}
							
						}
					}else{
						//TV
						if(XInput.OnTouchEnterKey){
							// On TV the enter key satisfies the condition, and clearAllKey
							// consumes it so that later checks do not see the same press again.
							XInput.clearAllKey();
							cmpRet = true;
						}
					}

			} else if(type==3){
				//FLAG
				if(!DRememberValue.isClear){
					// The flag form compares the fixed value 9 against valueB. An otherVar outside
					// 0 to 2 falls back to treating idOrValue as a constant.
					valueA = 9;
					if (otherVar == 0) {
						// 常数
						valueB = idOrValue;
					} else if (otherVar == 1) {
						// 普通变量
						valueB = XGameValue.system.vars.GetVar(idOrValue);
					} else if (otherVar == 2) {
						// 扩展变量
						valueB = XGameValue.system.varsEx.GetVar(idOrValue);
					} else {
						valueB = idOrValue;
					}
					

					switch (op) {
					case 0:
						cmpRet = valueA == valueB ? true : false;
						break;

					case 1:
						cmpRet = valueA >= valueB ? true : false;
						break;

					case 2:
						cmpRet = valueA <= valueB ? true : false;
						break;

					case 3:
						cmpRet = valueA > valueB ? true : false;
						break;

					case 4:
						cmpRet = valueA < valueB ? true : false;
						break;
					case 5:
						cmpRet = valueA != valueB ? true : false;
						break;
					
					default:
						cmpRet = false;
						break;
					}
					
					
				}else{
					valueA = 9;
					if (otherVar == 0) {
						// 常数
						valueB = idOrValue;
					} else if (otherVar == 1) {
						// 普通变量
						valueB = XGameValue.system.vars.GetVar(idOrValue);
					} else if (otherVar == 2) {
						// 扩展变量
						valueB = XGameValue.system.varsEx.GetVar(idOrValue);
					} else {
						valueB = idOrValue;
					}

					switch (op) {
					case 0:
						cmpRet = valueA == valueB ? true : false;
						break;

					case 1:
						cmpRet = valueA >= valueB ? true : false;
						break;

					case 2:
						cmpRet = valueA <= valueB ? true : false;
						break;

					case 3:
						cmpRet = valueA > valueB ? true : false;
						break;

					case 4:
						cmpRet = valueA < valueB ? true : false;
						break;
					case 5:
						cmpRet = valueA != valueB ? true : false;
						break;

					default:
						cmpRet = false;
						break;
					}
					
				}
				
			}else if(type==4){
				
				// The PT form is true only when Argv[3] parses to 3.
				cmpRet = idOrValue==3 ? true : false;
			}else if(type==5){
				
				Log.d("WEB","id:"+id);
				Log.d("WEB","op:"+op);
				Log.d("WEB","goodId:"+goodId);
				
				System.out.println("IEventMaker.IIF.Init()");
				System.out.println("!id:"+id+"\nop:"+op+"\ngoodId:"+goodId);
				
				//付费判断
				//op 0 购买 1 恢复
				
				bPayWait = true;
				if(bPayWait){
					
					// With id -1, Init returns true at once, before anything is pushed on
					// IndentStack and before any jump.
					if(id==-1){
						return true;
					}
					
					if(op==0){
						Log.d("WEB",XGameValue.system.varsEx.GetVar(id)+"");
						Log.d("WEB","购买");
						// op 0 starts a purchase through GamePay with XVal.context. cmpRet is set
						// to true no matter what the call does, because its result is not read, so
						// the block body runs next.
						GamePay.BuyGoods(id, goodId, XVal.context);
						
						cmpRet = true;
					}
					if(op==1){
						Log.d("WEB","恢复购买");
						// op 1 queries the purchase status in the same way and also enters the
						// block unconditionally.
						GamePay.searchBuyStatus(id, goodId, XVal.context);
						cmpRet = true;
					}
					
				}else{
					cmpRet = true;
				}
				
			}

			// If true, an IFInfo for endJump is pushed and play continues into the block. If false
			// with an else section, the IFInfo is still pushed and play jumps to the first else
			// start. If false without else, play jumps past the block and nothing is pushed. A set
			// else flag requires at least one code-211 event before the end, or get(0) throws.
			if (cmpRet) {
				main.IndentStack.add(main.new IFInfo(endJump));
			} else {

				if (haveElse) {
					main.IndentStack.add(main.new IFInfo(endJump));
					main.JumpToIndex(jumpList.get(0));
				} else {
					main.JumpToIndex(endJump);
				}
			}
			return false;
		}

		
		/**
		 * Argument layout: Argv[0] is the kind with an optional tag, Argv[1] the op, Argv[2] the
		 * operand kind, Argv[3] the operand, and Argv[4] is nonzero when an else section exists.
		 * The tags are tested with indexOf in the order EX, MO, FL, PT, PA, and the first match
		 * wins.
		 */
		private void DataToVar() {
			if (event.Argv[0].indexOf("EX") > -1) {
				type = 1;

				// In the EX form Argv[0] is "EX|n" and n is the extended variable id, so "EX|12"
				// gives 12.
				id = Integer.valueOf(event.Argv[0].split("\\|")[1]);
				op = Integer.valueOf(event.Argv[1]);
				otherVar = Integer.valueOf(event.Argv[2]);
				idOrValue = Integer.valueOf(event.Argv[3]);
				
				haveElse = Integer.valueOf(event.Argv[4])==0 ? false :true;

			} else if(event.Argv[0].indexOf("MO") > -1){
				//触碰
				type = 2;
				// For MO, Argv[1] "0" means a rectangle given in Argv[2] as "x,y,w,h". Otherwise
				// Argv[2] is a picture slot number.
				IsRect = event.Argv[1].equals("0");
				
				if(IsRect){
					String[] rectArgs = event.Argv[2].split(",");
					// The rectangle is scaled by SZoom once at parse time. Example: "10,20,100,50"
					// with SZoom 1.5 gives Rect(15, 30, 165, 105).
					int x = (int) (Integer.valueOf(rectArgs[0])*XVal.SZoom);
					int y = (int) (Integer.valueOf(rectArgs[1])*XVal.SZoom);
					int width = (int) (Integer.valueOf(rectArgs[2])*XVal.SZoom);
					int height = (int) (Integer.valueOf(rectArgs[3])*XVal.SZoom);
					rect = new Rect(x,y,x+width,y+height);
				}else{
					picId = Integer.valueOf(event.Argv[2]);
				}
				endType = Integer.valueOf(event.Argv[3]);
				
				haveElse = Integer.valueOf(event.Argv[4])==0 ? false :true;
				
			} else if(event.Argv[0].indexOf("FL") > -1){
				//flag
				
				type = 3;
				op = Integer.valueOf(event.Argv[1]);
				otherVar= Integer.valueOf(event.Argv[2]);
				
				idOrValue = Integer.valueOf(event.Argv[3]);
				haveElse = Integer.valueOf(event.Argv[4])==0 ? false :true;
				
				for (int i = 0; i < event.Argv.length; i++) {
					Log.d(event.Argv[i], i+"");
				}
				
			} else if(event.Argv[0].indexOf("PT") > -1){
				type = 4;
				
				idOrValue = Integer.valueOf(event.Argv[3]);
				haveElse = Integer.valueOf(event.Argv[4])==0 ? false :true;
				
			} else if(event.Argv[0].indexOf("PA") > -1){
				//付款功能
				type = 5;
				// The payment id is the text after "PA|", so "PA|7" gives 7. Argv[3] is parsed
				// too, but for this form only id, op and goodId are used.
				String pycode = event.Argv[0].substring(event.Argv[0].indexOf("PA|")+3);
				id = Integer.valueOf(pycode);
				op = Integer.valueOf(event.Argv[1]);
				goodId= event.Argv[2];
				
				idOrValue = Integer.valueOf(event.Argv[3]);
				haveElse = Integer.valueOf(event.Argv[4])==0 ? false :true;
				
			}else{
				// Plain form: Argv[0] is an ordinary variable id, compared through the same op and
				// otherVar codes as the EX form.
				id = Integer.valueOf(event.Argv[0]);
				op = Integer.valueOf(event.Argv[1]);
				otherVar= Integer.valueOf(event.Argv[2]);
				
				idOrValue = Integer.valueOf(event.Argv[3]);
				haveElse = Integer.valueOf(event.Argv[4])==0 ? false :true;
			
			}
		}

	}
	
	// 可变参数化的IF 高级
		public class IIFAdvanced extends IEventBase {
	
			/**
			 * Results per item and the combined outcome. iType 0 needs any item to be true; iType
			 * 1 needs all of them.
			 */
			public boolean[] results;
			public String msg;
			public int iType;
			public String[] items;
			
			public boolean haveElseO=false;
			public int iffLen =0;
			public boolean cmpRetO = false;
			
			
			/**
			 * Scratch fields that DataToVarI overwrites for each item in turn. Only the values
			 * parsed for the item currently being evaluated are meaningful.
			 */
			boolean cmpRet = false;

			boolean IsRect = false;

			boolean haveElse = false;
			
		
			String idOrValue = "";

			int otherVar = -1;

			int op = -1;

			int type = 0;

			int id = -1;
			
			
			// mo
			
			int picId = -1;

			int endType = -1;
			
			Rect rect;
			
			
			/**
			 * Returns the largest value in datas for valueT 0 and the smallest for any other
			 * valueT, starting from the first element. An empty list gives 0. Example: values 4, 9
			 * and 2 give 9 for 0 and 2 for 1.
			 */
			private int GetValue(int valueT,List<VarData> datas){
				int result = 0;
				
				if(datas.size()==0)return result;
				
			
				result = datas.get(0).value;
				for (VarData d : datas) {
					
					if(valueT==0){
						//大于
						if(d.value>result){
							result = d.value;
						}
					}else{
						
						//小于
						if(d.value<result){
							result = d.value;
						}
					}
					
				}
				
				return result;
				
			}
			
			

			@Override
			public boolean Init() {
				
				// Same forward scan as IIF. Code-211 events at this indent start else sections,
				// and the first code-201 event at this indent ends the block.
				List<Integer> jumpList = new ArrayList<Integer>();
				int endJump = 0;

				for (int i = main.Pos; i < main.Story.length; i++) {
					DEvent e = main.Story[i];
					if (e.Code == 211
							&& e.Indent == main.Story[main.Pos].Indent) {
						jumpList.add(i + 1);
					} else if (e.Code == 201
							&& e.Indent == main.Story[main.Pos].Indent) {
						endJump = i + 1;
						break;
					}
				}

				// Argv[0] is iType, Argv[1] is "1" for an else section, Argv[3] is the item count,
				// and the items start at Argv[4]. Argv[2] is not read.
				DataToVar();

				
				if(items.length<0)return false;
				
				// Each item is evaluated in order by ChoiceIf, which reuses the shared scratch
				// fields.
				int len = items.length;
				results = new boolean[len];
				for (int i=0;i<len;i++) {
					results[i] = ChoiceIf(items[i]);
				}
				// With zero items, iType 0 yields false and iType 1 yields true. Any other iType
				// leaves cmpRetO as it was.
				if(iType==0){
					//任一
					cmpRetO = false;
					for (boolean b : results) {
						if(b){
							cmpRetO = true;
						}
					}
					
				}else if(iType==1){
					//都满足
					cmpRetO = true;
					for (boolean b : results) {
						if(!b){
							cmpRetO = false;
						}
					}
				}
				
				// Same three outcomes as IIF, driven here by the combined cmpRetO and the
				// block-level haveElseO.
				if(cmpRetO){
					main.IndentStack.add(main.new IFInfo(endJump));
				}else if(haveElseO){
					main.IndentStack.add(main.new IFInfo(endJump));
					main.JumpToIndex(jumpList.get(0));
				}else{
					main.JumpToIndex(endJump);
				}
				
				return false;
			}
			
			   /**
			    * Parses one operand written as "t|n". The tag n means constant n, v ordinary
			    * variable n, x extended variable n, and s the ordinary variable at index (value of
			    * variable n) minus 1; any other tag gives 0. Example: "s|3" with variable 3
			    * holding 5 reads variable 4.
			    */
			   public class VarData {
					
					public VarData(String s){
						String[] sArr = s.split("\\|");
						this.type = sArr[0];
						valueIndex = Integer.valueOf(sArr[1]);
						if(type.equals("n")){
							//数字常量
							value = valueIndex;
						}else if(type.equals("v")){
							//普通变量
							value = XGameValue.system.vars.GetVar(valueIndex);
						}else if(type.equals("x")){
							//扩展变量
							value = XGameValue.system.varsEx.GetVar(valueIndex);
						}else if(type.equals("s")){
							//以变量值为索引的普通变量
							value = XGameValue.system.vars.GetVar(XGameValue.system.vars.GetVar(valueIndex)-1);
						}else{
							 value = 0;
						}
						
					}
					
					public String type;
					public int value;
					public int valueIndex;
					
				}
			
			
			private void DataToVar() {
				
				iType =Integer.valueOf(event.Argv[0]);
				haveElseO = event.Argv[1].equals("1") ? true : false;
				// The item count in Argv[3] must not exceed the arguments from index 4 onward, or
				// the copy below throws.
				iffLen = Integer.valueOf(event.Argv[3]);
				
				items = new String[iffLen];
				for (int i=0;i<iffLen;i++) {
					items[i] = event.Argv[i+4];
				}
				
			}
			
			/**
			 * A null or empty item counts as satisfied.
			 */
			public boolean ChoiceIf(String ifArray){
				
				if(ifArray==null || ifArray.length()<=0 ){
					return true;
				}
				
				// Parsing sets the shared fields. cmpRet is then cleared, so an item whose branch
				// assigns nothing yields false.
				DataToVarI(ifArray);
				
				cmpRet = false;

				//条件判断项目
				int valueA = -1;
				int valueB = -1;

				//变量
				if (type <= 1) {
					
					if (type == 0) {
						// 普通变量
						valueA = XGameValue.system.vars.GetVar(id);;
					} else if (type == 1) {
						//扩展变量
						valueA = XGameValue.system.varsEx.GetVar(id);;
					}

					
					// The operand is kept as text so that otherVar 3 and 4 can hold a comma list.
					// Forms 0 to 2 parse it as a single integer.
					if (otherVar == 0) {
						// 常数
						valueB = Integer.valueOf(idOrValue);
					} else if (otherVar == 1) {
						// 普通变量
						valueB = XGameValue.system.vars.GetVar(Integer.valueOf(idOrValue));
					} else if (otherVar == 2) {
						// 扩展变量
						valueB = XGameValue.system.varsEx.GetVar(Integer.valueOf(idOrValue));
					}else if (otherVar == 3) {
						// 取最大值
						
						String[] arg7Arr = idOrValue.split(",");
						
						// Example: "n|5,v|2" with ordinary variable 2 holding 8 gives a maximum of
						// 8 and a minimum of 5.
						List<VarData> vars = new ArrayList<VarData>();
						
						int len = arg7Arr.length;
						for (int i=0;i<len;i++) {
							
							 VarData  vd = new VarData(arg7Arr[i]);
							 vars.add(vd);
						}
						
						valueB = GetValue(0, vars);
					
					} else if (otherVar == 4) {
						// 取最小值
						String[] arg7Arr = idOrValue.split(",");
						
						List<VarData> vars = new ArrayList<VarData>();
						
						int len = arg7Arr.length;
						for (int i=0;i<len;i++) {
							
							 VarData  vd = new VarData(arg7Arr[i]);
							 vars.add(vd);
						}
						
						valueB = GetValue(1, vars);
					
					}
					

					switch (op) {
					case 0:
						cmpRet = valueA == valueB ? true : false;
						break;

					case 1:
						cmpRet = valueA >= valueB ? true : false;
						break;

					case 2:
						cmpRet = valueA <= valueB ? true : false;
						break;

					case 3:
						cmpRet = valueA > valueB ? true : false;
						break;

					case 4:
						cmpRet = valueA < valueB ? true : false;
						break;
					case 5:
						cmpRet = valueA != valueB ? true : false;
						break;
					default:
						cmpRet = false;
						break;
					}
				} else if (type == 2) {
					
						//触碰
						
						if (IsRect) {
							boolean touchRect =  XInput.TouchX > rect.left && XInput.TouchX < rect.right && XInput.TouchY > rect.top && XInput.TouchY < rect.bottom;
							// Unlike IIF, this form uses OnTouchClick() for an endType other than
							// 0. It has no TV branch, and it compares picture rectangles without
							// the scene offset or zoom.
							cmpRet = touchRect && (endType==0 ? XInput.OnTouchMove : XInput.OnTouchClick()) ;
						}else{
							
							if (XGameValue.canvas.GamePicture[picId].getBitmap() != null) {
								Rect r = XGameValue.canvas.GamePicture[picId].GetRect();
		
								boolean touchPic =  XInput.TouchX > r.left && XInput.TouchX < r.right && XInput.TouchY > r.top && XInput.TouchY < r.bottom;
								cmpRet = touchPic && (endType==0 ? XInput.OnTouchMove : XInput.OnTouchClick()) ;
							}
							
						}

				} else if(type==3){
					//FLAG
					if(!DRememberValue.isClear){
						valueA = 9;
						if (otherVar == 0) {
							// 常数
							valueB = Integer.valueOf(idOrValue);
						} else if (otherVar == 1) {
							// 普通变量
							valueB = XGameValue.system.vars.GetVar(Integer.valueOf(idOrValue));
						} else if (otherVar == 2) {
							// 扩展变量
							valueB = XGameValue.system.varsEx.GetVar(Integer.valueOf(idOrValue));
						} else {
							valueB = Integer.valueOf(idOrValue);
						}
						
	
						switch (op) {
						case 0:
							cmpRet = valueA == valueB ? true : false;
							break;
	
						case 1:
							cmpRet = valueA >= valueB ? true : false;
							break;
	
						case 2:
							cmpRet = valueA <= valueB ? true : false;
							break;
	
						case 3:
							cmpRet = valueA > valueB ? true : false;
							break;
	
						case 4:
							cmpRet = valueA < valueB ? true : false;
							break;
						case 5:
							cmpRet = valueA != valueB ? true : false;
							break;
						
						default:
							cmpRet = false;
							break;
						}
						
						
					}else{
						valueA = 9;
						if (otherVar == 0) {
							// 常数
							valueB = Integer.valueOf(idOrValue);
						} else if (otherVar == 1) {
							// 普通变量
							valueB = XGameValue.system.vars.GetVar(Integer.valueOf(idOrValue));
						} else if (otherVar == 2) {
							// 扩展变量
							valueB = XGameValue.system.varsEx.GetVar(Integer.valueOf(idOrValue));
						} else {
							valueB = Integer.valueOf(idOrValue);
						}
	
						switch (op) {
						case 0:
							cmpRet = valueA == valueB ? true : false;
							break;
	
						case 1:
							cmpRet = valueA >= valueB ? true : false;
							break;
	
						case 2:
							cmpRet = valueA <= valueB ? true : false;
							break;
	
						case 3:
							cmpRet = valueA > valueB ? true : false;
							break;
	
						case 4:
							cmpRet = valueA < valueB ? true : false;
							break;
						case 5:
							cmpRet = valueA != valueB ? true : false;
							break;
	
						default:
							cmpRet = false;
							break;
						}
						
					}
					
				}else if(type==4){
					
					// The PT form compares text with "3", so " 3" or "03" does not match.
					cmpRet = idOrValue.equals("3") ? true : false;
				}
	
	
				return cmpRet;
			}
			
			
			private void DataToVarI(String ifArrayIn) {
				
				
				// Fields in an item are separated by '&': kind, op, operand kind, operand, else
				// flag. ifArray[4] must exist for every form, because it is read before the kind
				// is checked.
				String[] ifArray= ifArrayIn.split("\\&");
				
				// type is reset for each item, so an untagged item is a plain variable condition
				// even after an EX or MO item.
				type = 0;
				String hElse = ifArray[4];
				
				if (ifArray[0].indexOf("EX") > -1) {
					type = 1;

					id = Integer.valueOf(ifArray[0].split("\\|")[1]);
					op = Integer.valueOf(ifArray[1]);
					otherVar = Integer.valueOf(ifArray[2]);
					idOrValue = ifArray[3];
					
					// The per-item else flag is true when its field is "0". The combined outcome
					// in Init uses haveElseO instead.
					haveElse = hElse.equals("0");

				} else if(ifArray[0].indexOf("MO") > -1){
					//触碰
					type = 2;
					IsRect = ifArray[1].equals("0");
					
					if(IsRect){
						String[] rectArgs = ifArray[2].split(",");
						int x = (int) (Integer.valueOf(rectArgs[0])*XVal.SZoom);
						int y = (int) (Integer.valueOf(rectArgs[1])*XVal.SZoom);
						int width = (int) (Integer.valueOf(rectArgs[2])*XVal.SZoom);
						int height = (int) (Integer.valueOf(rectArgs[3])*XVal.SZoom);
						rect = new Rect(x,y,x+width,y+height);
					}else{
						picId = Integer.valueOf(ifArray[2]);
					}
					endType = Integer.valueOf(ifArray[3]);
					
					haveElse = hElse.equals("0");
					
				} else if(ifArray[0].indexOf("FL") > -1){
					//flag
					
					type = 3;
					op = Integer.valueOf(ifArray[1]);
					otherVar= Integer.valueOf(ifArray[2]);
					
					idOrValue = ifArray[3];
					haveElse = hElse.equals("0");
					
				} else if(ifArray[0].indexOf("PT") > -1){
					type = 4;
					
					idOrValue = ifArray[3];
					haveElse = hElse.equals("0");
				
				}else{
					id = Integer.valueOf(ifArray[0]);
					op = Integer.valueOf(ifArray[1]);
					otherVar = Integer.valueOf(ifArray[2]);
					idOrValue = ifArray[3];
					haveElse = hElse.equals("0");
				}
			}

		}

		// 条件分支跳转
		public class IIfChoice extends IEventBase {
			@Override
			public boolean Init() {
				// Pops the IFInfo pushed by IIF or IIFAdvanced and jumps to its FinishJumpIndex.
				// If the fetch returns null, no jump is made.
				IMain.IFInfo au = main.AuxFetchIfinfo();

				if (au != null) {
					main.JumpToIndex(au.FinishJumpIndex);
				}
				return false;
			}
		}

		// 条件分支结束
		public class IIfEnd extends IEventBase {
			@Override
			public boolean Init() {
				// Pops the IFInfo without jumping, balancing the push made when the block was
				// entered.
				main.AuxFetchIfinfo();
				return false;
			}
		}

		public class IJumpStory extends IEventBase {

			@Override
			public boolean Init() {

				try {
					// Message boxes are faded before the switch. An exception there is only
					// printed, so the jump still happens.
					for (CMessage message : XGameValue.canvas.message) {
						message.MsgboxFadeOut();
					}
				} catch (Exception e) {
					System.out.println("跳转剧情时，消失对话框异常:"+e.toString());
				}
				

				main.JumpStory(Integer.valueOf(event.Argv[0]));

				// Argv[1] "1" also fades the canvas out after the jump is requested.
				if (event.Argv[1].equals("1")) {
					XGameValue.canvas.FadeOut();
				}
				return true;
			}
		}

		public class ILoop extends IEventBase {
			public boolean Init() {
				// Finds the first code-203 event at the same indent and pushes a LoopInfo holding
				// the loop start (the event after this one) and the index after the closing event.
				// Example: a loop at Pos 4 that closes at 9 records start 5 and break 10. Without
				// a closing event nothing is pushed.
				for (int i = main.Pos; i < main.Story.length; i++) {
					DEvent e = main.Story[i];
					if (e.Code == 203
							&& e.Indent == main.Story[main.Pos].Indent) {

						main.IndentStack.add(main.new LoopInfo(main.Pos + 1,
								i + 1));
						break;
					}
				}
				return false;
			}
		}

		public class ILoopAboveStart extends IEventBase {

			@Override
			public boolean Init() {

				// Jumps back to the LoopIndex of the top IndentStack entry. That entry must be a
				// LoopInfo or the cast throws. With an empty stack play simply continues.
				if (main.IndentStack.size() != 0) {
					main.JumpToIndex(((IMain.LoopInfo) main.IndentStack.get(
							main.IndentStack.size() - 1)).LoopIndex);
				}
				return false;
			}
		}

		public class ILoopBreak extends IEventBase {
			public boolean Init() {

				IMain.LoopInfo loopInfo = null;
				// Pops Argv[0] loop records and jumps to the BreakIndex of the last one popped, so
				// 2 leaves two nested loops at once.
				for (int i = 0; i < Integer.valueOf(event.Argv[0]); i++) {
					loopInfo = main.AuxFetchLoopinfo();
				}

				main.JumpToIndex(loopInfo.BreakIndex);

				return false;
			}
		}

		public class IMovePic extends IEventBase {

			public boolean Init() {
				// Argument layout: 0 is the slot, 2 is "1" to read x and y from variables, 3 and 4
				// are the position, 5 and 6 the zoom percent, 7 the opacity from 0 to 255, 8 the
				// mirror flag and 9 the duration.
				XSprite sp = XGameValue.canvas.GamePicture[Integer.valueOf(event.Argv[0])];
				
				int key = Integer.valueOf(event.Argv[0]);
				
				int frames = 1;

				try {
					// Example: 30 frames with fpsZoom 1 stays 30. Zero or a bad value becomes 1.
					frames = (int) (Integer.valueOf(event.Argv[9]) / XGameValue.fpsZoom);
					if (frames == 0)
						frames = 1;
				} catch (Exception e) {
					e.printStackTrace();
					frames = 1;
				}
				int endX = 0;
				int endY = 0;

				if (event.Argv[2].equals("1")) {
					endX = XGameValue.system.vars.GetVar(Integer.valueOf(event.Argv[3]));
					endY = XGameValue.system.vars.GetVar(Integer.valueOf(event.Argv[4]));
				} else {
					endX = Integer.valueOf(event.Argv[3]);
					endY = Integer.valueOf(event.Argv[4]);
				}

				sp.stopTrans();
				
				sp.mirror = event.Argv[8].equals("1");
				
				// A mirrored picture first registers its bitmap with movePicParts. The mirror
				// state is then passed to the slot's parts either way.
				if(sp.mirror){
					XGameValue.canvas.movePicParts.addBitmaps(key,sp);
				}
				
				XGameValue.canvas.movePicParts.setMirror(sp.mirror,key,sp);
				
				// A zero count was raised to 1, so this branch runs for any non-negative duration.
				// The immediate branch below is reached only with a negative computed count.
				if (frames > 0) {
					// Opacity 255 maps to 1.0 and larger values are capped, so 128 gives about
					// 0.50.
					float f = Float.valueOf(event.Argv[7]) / 255f;
					if (f >= 1)
						f = 1;
					sp.fadeTo(f, frames);

					sp.slideTo(endX, endY, frames);

					float zoomX = Float.valueOf(event.Argv[5]) / 100.f;
					float zoomY = Float.valueOf(event.Argv[6]) / 100.f;

					sp.scaleTo(zoomX, zoomY, frames);

					// The parts receive the same targets as the main sprite. Their opacity is
					// passed without the cap that f received.
					XGameValue.canvas.movePicParts.fadeTo(Float.valueOf(event.Argv[7])/255,frames,key);

					XGameValue.canvas.movePicParts.slideTo(endX, endY, frames,key);

					XGameValue.canvas.movePicParts.scaleTo(Float.valueOf(event.Argv[5]) / 100.f, Float.valueOf(event.Argv[6]) / 100.f, frames,key);

					// The stored record holds the target values rather than the current ones, so
					// it reflects where the picture will end up.
					XGameValue.canvas.picControl.saveOnePos(Integer.valueOf(event.Argv[0]), endX, endY, f, zoomX, zoomY,sp.visible, sp.mirror);

				} else {
					float opacity = Float.valueOf(event.Argv[7]) / 255f;
					if (opacity > 1)
						opacity = 1;
					sp.opacity = opacity;

					sp.x = endX;

					sp.y = endY;

					sp.zoomX = Float.valueOf(event.Argv[5]) / 100.f;
					sp.zoomY = Float.valueOf(event.Argv[6]) / 100.f;

					XGameValue.canvas.movePicParts.setOpacity(opacity,key);
					XGameValue.canvas.movePicParts.setPos(endX,endY,key);
					XGameValue.canvas.movePicParts.setZoom(sp.zoomX, sp.zoomY,key);
					
					XGameValue.canvas.picControl.saveOnePos(Integer.valueOf(event.Argv[0]), endX, endY, sp.opacity, sp.zoomX, sp.zoomY,sp.visible, sp.mirror);
					
				}
				return false;
			}
		}

		public class IOpenWeb extends IEventBase {

			@Override
			public boolean Init() {
				
				// Performs no action and lets play continue.
				return false;
			}
			
		}
		
		public class IQuickPlay extends IEventBase {

			@Override
			public boolean Init() {
				
				// Only the exact string "1" enables quick run, just as IAutoPlay does for auto
				// run.
				XGameValue.system.quickRun = event.Argv[0].equals("1");
				
				Log.d("文本快进",(event.Argv[0].equals("1"))+"");
				
				return false;
			}
			
		}

		public class IShake extends IEventBase {
			@Override
			public boolean Init() {

				int power = Integer.valueOf(event.Argv[0]);
				int speed = Integer.valueOf(event.Argv[1]);

				int time = 1;
				

				try {
					
					time = (int) (Integer.valueOf(event.Argv[3])/XGameValue.fpsZoom);
					if (time == 0)
						time = 1;
				} catch (Exception e) {
					e.printStackTrace();
					
					time = 1;
				}

				// Argv[2] "1" passes -1 in place of the computed time. Argv[3] is the duration and
				// falls back to 1 on a bad value.
				XGameValue.canvas.StartShake(power, speed, event.Argv[2].equals("1") ? -1 : time);
				return false;
			}
		}
		
		public class IShowMovePic extends IEventBase{

			/**
			 * The slot's main sprite and one part sprite per action. startActions fills parts, and
			 * getActions then sets them up.
			 */
			private XSprite sp;
			
			private List<MAction> actionList;
			
			private XSprite[] parts;
			
			private String path;
			
			private String name = "";
			

			private DMovePic movePic;
			
			public boolean Init() {

				// Any old bitmap in the slot is released before the sheet is loaded.
				sp = XGameValue.canvas.GamePicture[Integer.valueOf(event.Argv[0])];
				if (sp.getBitmap() != null && !sp.getBitmap().isRecycled()) {
					sp.disposeBitmap();
				}
				
				// A string variable supplies the path only when there are more than 12 arguments
				// and Argv[11] is "1". Argv[12] is then the string index.
				boolean userString = event.Argv.length >12?  event.Argv[11].equals("1"): false;
				if(userString){
					path = "Graphics/"
							+ CMessage.MadeString(
									XGameValue.system.string.GetString(Integer.valueOf(event.Argv[12])),
									0, event.Code);
					
					// The DMovePic entry for the path gives byte offsets, and the background image
					// is read from the packed resource between bgStartPos and bgEndPos. A path
					// missing from oafs yields null, and the next line throws.
					movePic = XGameValue.oafs.get(path);
					
					sp.setBitmap(XBitmap.BBitmap(OWRFile.ReadRes2(XGameValue.stos.getOaf(path), movePic.bgStartPos, movePic.bgEndPos)));
					
					
					sp.tag = new Hashtable<String, Object>();
					((Hashtable<String, Object>) sp.tag).put("path",path);
					
				}else{
					
					path = "Graphics/" + event.Argv[1];
					
					movePic = XGameValue.oafs.get(path);
					
					sp.setBitmap(XBitmap.BBitmap(OWRFile.ReadRes2(XGameValue.stos.getOaf(path), movePic.bgStartPos, movePic.bgEndPos)));
					
					sp.tag = new Hashtable<String, Object>();
					((Hashtable<String, Object>) sp.tag).put("path", path);

				}
				
				if(event.Argv[2].equals("1")){
					sp.x = XGameValue.system.vars.GetVar(Integer.valueOf(event.Argv[3]));
					sp.y = XGameValue.system.vars.GetVar(Integer.valueOf(event.Argv[4]));
				}else{
					sp.x = Integer.valueOf(event.Argv[3]);
					sp.y = Integer.valueOf(event.Argv[4]);
				}

				sp.stopTrans();
				
				
				sp.isReZoom = true;
				sp.zoomX = Float.valueOf(event.Argv[5])/100;
				sp.zoomY = Float.valueOf(event.Argv[6])/100;
				
			
				float opacity = Float.valueOf(event.Argv[7])/255f;
				opacity = opacity>1? 1 : opacity;
				sp.opacity = opacity;
				
				sp.mirror = event.Argv[8].equals("1");
				
				sp.visible = true;
				
				XGameValue.canvas.picControl.saveOnePos(Integer.valueOf(event.Argv[0]), sp.x, sp.y, sp.opacity, sp.zoomX, sp.zoomY,sp.visible, sp.mirror);
				
				actionList = new ArrayList<MAction>();
				// Argv[14] lists actions separated by '|', each written as "gifIndex,type", for
				// example "0,1|2,0". Argv[15], when present, gives the name stored in each part's
				// tag.
				String[] actions = event.Argv[14].split("\\|");
				
				if(event.Argv.length>=16){
					name = event.Argv[15];
				}
				
				int len = actions.length;
				// The loop condition also requires fewer than 5 actions in total. With 5 or more,
				// actionList stays empty and no parts are built.
				for (int i=0;i<len && len<5;i++) {
					String[] e = actions[i].split(",");
					int index = Integer.valueOf(e[0]);
					int type = Integer.valueOf(e[1]);
					MAction action = new MAction(index,type);
					actionList.add(action);
				}
				
				startActions();
				
				return false;
			}
			
			/**
			 * Releases the slot's old parts, takes one part sprite per action, copies the main
			 * sprite's transform to them, and then builds each part's frame sequence.
			 */
			private void startActions(){
				int len = actionList.size();
				
				parts = new XSprite[len];
				
				XGameValue.canvas.movePicParts.disposeOne(Integer.valueOf(event.Argv[0]));
				
				for (int i=0;i<len;i++) {
					parts[i] = XGameValue.canvas.movePicParts.getNext(Integer.valueOf(event.Argv[0]),i);
					
					parts[i].disposeGif();
				}
				
				// getActions must run before the frame loop. It copies sp.mirror into each part,
				// and the loop reads parts[i].mirror to decide whether frames are widened with
				// addBitmap.
				getActions(sp);
				
				for (int i=0;i<len;i++) {
					
					int gifIndex = actionList.get(i).index;
					int type = actionList.get(i).type;
				
				    int len1 = movePic.parts.get(gifIndex).gif.size();
				    Bitmap[] b = new Bitmap[len1];
				    // bf has one more entry than there are frames: bf[0] is 0 and bf[j+1] holds
				    // the time of frame j. Example: two frames lasting 5 and 8 give {0, 5, 8}.
				    int bf[] = new int[len1+1];
				    bf[0] = 0;
				    for(int j=0;j<len1;j++){
				    	int frameIndex = movePic.parts.get(gifIndex).gif.get(j).index;
				    	bf[j+1] = movePic.parts.get(gifIndex).gif.get(j).frameTimes;
				        // Each frame image is read from the same packed resource, using the
				        // offsets stored in partPos for its frame index.
				        b[j] =   XBitmap.BBitmap(OWRFile.ReadRes2(XGameValue.stos.getOaf(path), movePic.partPos.get(frameIndex).start, movePic.partPos.get(frameIndex).end));
				        if(parts[i].mirror){
				        	b[j] = OBitmap.addBitmap(b[j],sp.width);
				        }
				        
				    }
					
					// The frames are loaded, but playback is left off with gifPlay false. tag
					// carries the name and gifType the action type.
					parts[i].startGifShow(b, bf); 
					parts[i].gifPlay = false;
					
					parts[i].tag = name;
					parts[i].gifType = type;;
				}
				
			}
			
			private void getActions(XSprite sp){
				
				int len = actionList.size();
				for (int i=0;i<len;i++) {
					
					// Each part gets a 1x1 placeholder bitmap and copies position, zoom, opacity
					// and mirror from the main sprite, so the parts line up with it.
					parts[i].setBitmap(XBitmap.CBitmap(1, 1));
					
					parts[i].stopTrans();
					parts[i].visible = true;
					parts[i].x = sp.x;
					parts[i].y = sp.y;
					
					
					parts[i].zoomX = sp.zoomX;
					parts[i].zoomY = sp.zoomY;
					parts[i].opacity = sp.opacity;
					parts[i].mirror = sp.mirror;
					
					parts[i].isReZoom = true;
				}
				
			}
			
			/**
			 * One entry from Argv[14]: the part index into movePic.parts and the type copied into
			 * gifType.
			 */
			public class MAction{
				
				public MAction(int i,int t){
					index = i;
					type = t;
				}
				public int index;
				
				public int type;
			}
			
		}

		public class IShowPic extends IEventBase {

			public boolean Init() {
				XSprite sp = XGameValue.canvas.GamePicture[Integer.valueOf(event.Argv[0])];
				
				try {
					// Parts left by an earlier animated picture in this slot are released first,
					// so only the still image remains.
					XGameValue.canvas.movePicParts.disposeOne(Integer.valueOf(event.Argv[0]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (sp.getBitmap() != null && !sp.getBitmap().isRecycled()) {
					sp.disposeBitmap();
				}

				

				boolean userString = event.Argv.length >12?  event.Argv[11].equals("1"): false;
				if(userString){
					
					// Paths from a string variable are looked up under "Graphics/Other/", while
					// Argv[1] is relative to "Graphics/".
					String path = "Graphics/Other/"
									+ CMessage.MadeString(
											XGameValue.system.string.GetString(Integer.valueOf(event.Argv[12])),
											0, event.Code);
					
					sp.setBitmap(OBitmap.LoadBitmap(path));
					
					
					sp.tag = new Hashtable<String, Object>();
					((Hashtable<String, Object>) sp.tag).put("path",path);
					
				}else{
					
					String path = "Graphics/" + event.Argv[1];
					sp.setBitmap(OBitmap.LoadBitmap(path));
					sp.tag = new Hashtable<String, Object>();
					((Hashtable<String, Object>) sp.tag).put("path", path);

				}
				
				if(event.Argv[2].equals("1")){
					sp.x = XGameValue.system.vars.GetVar(Integer.valueOf(event.Argv[3]));
					sp.y = XGameValue.system.vars.GetVar(Integer.valueOf(event.Argv[4]));
				}else{
					sp.x = Integer.valueOf(event.Argv[3]);
					sp.y = Integer.valueOf(event.Argv[4]);
				}

				sp.stopTrans();
				
				
				sp.isReZoom = true;
				// Zoom arguments are percentages, so 150 gives 1.5. Opacity below is capped at
				// 1.0, so 300 also gives full opacity.
				sp.zoomX = Float.valueOf(event.Argv[5])/100;
				sp.zoomY = Float.valueOf(event.Argv[6])/100;
				
			
				float opacity = Float.valueOf(event.Argv[7])/255f;
				opacity = opacity>1? 1 : opacity;
				sp.opacity = opacity;
				
				sp.mirror = event.Argv[8].equals("1");
				
				sp.visible = true;
				
				XGameValue.canvas.picControl.saveOnePos(Integer.valueOf(event.Argv[0]), sp.x, sp.y, sp.opacity, sp.zoomX, sp.zoomY,sp.visible, sp.mirror);
				

				return false;
			}
		}

		public class IStartBGM extends IEventBase {

			public boolean Init() {
				// The path and volume are stored in system state along with starting playback.
				// IFadeBGM clears the path again.
				OAudio.StartBGM("Audio/" + event.Argv[0],
						Integer.valueOf(event.Argv[1]));
				XGameValue.system.BgmP = "Audio/" + event.Argv[0];
				XGameValue.system.BgmV = Integer.valueOf(event.Argv[1]);

				return false;
			}
		}

		public class IStartBGS extends IEventBase {
			public boolean Init() {
				OAudio.StartBGS("Audio/" + event.Argv[0],
						Integer.valueOf(event.Argv[1]));
				XGameValue.system.BgsP = "Audio/" + event.Argv[0];
				XGameValue.system.BgsV = Integer.valueOf(event.Argv[1]);

				return false;
			}
		}

		public class IStartSE extends IEventBase {

			@Override
			public boolean Init() {
				// Sound effects and voices are only played. Unlike BGM and BGS, nothing is
				// recorded in system state.
				OAudio.PlaySE("Audio/" + event.Argv[0],
						Integer.valueOf(event.Argv[1]));
				return false;
			}
		}

		public class IStartVoice extends IEventBase {

			@Override
			public boolean Init() {
				OAudio.PlayVoice("Audio/" + event.Argv[0],
						Integer.valueOf(event.Argv[1]));
				return false;
			}
		}

		public class IStopSE extends IEventBase {
			@Override
			public boolean Init() {
				OAudio.StopSE();
				return false;
			}
		}

		public class IStopVoice extends IEventBase {
			public boolean Init() {
				OAudio.StopVoice();

				return false;
			}
		}

		// 设置字符串
		public class IString extends IEventBase {
			/**
			 * Argv[0] is the string slot. Argv[1] passes through CMessage.MadeString with the
			 * event code before it is stored.
			 */
			@Override
			public boolean Init() {
				// 字符串设置
				XGameValue.system.string.SetString(
						Integer.valueOf(event.Argv[0]),
						CMessage.MadeString(event.Argv[1], 0, event.Code));
				return false;
			}
		}
		
		public class IStringEX extends IEventBase {
			/**
			 * The slot comes from a variable: Argv[0] minus 1 selects the variable, and that
			 * variable's value minus 1 is the slot. Example: Argv[0] "5" reads variable 4; if it
			 * holds 3, string slot 2 is set.
			 */
			@Override
			public boolean Init() {
				// 以变量值为索引设置字符串
				int index = XGameValue.system.vars.GetVar(Integer.valueOf(event.Argv[0])-1)-1;
				String end = CMessage.MadeString(event.Argv[1], 0, event.Code);
				Log.d("字符串索引",index+"");
				Log.d("字符串索引",end);
				
				XGameValue.system.string.SetString(index,end);
				return false;
			}
		}
		

		public class IText extends IEventBase {

			/**
			 * Index of the window that shows this text. It is reset to 0 on every Init.
			 */
			int messageIndex = 0;
			
			@Override
			public boolean Init() {
				messageIndex = 0;
				
				// With 17 or more arguments, Argv[16] holds advanced text settings. A double
				// talking window then uses its position as the window index.
				if(event.Argv.length>=17){
					
					DTextAdvance dTextAdvance = new DTextAdvance(event.Argv[16]);
					
					if(dTextAdvance.douTalkingWin){
						messageIndex = dTextAdvance.position;
					}

				}
				
				XGameValue.canvas.message[messageIndex].Talk(event.Argv,false,false);
				
				// Every window's speaker is passed to openWithMoveText, not only the speaker of
				// the window that talks.
				for (CMessage message : XGameValue.canvas.message) {
					XGameValue.canvas.movePicParts.openWithMoveText(message.talkingName);
				}
				return false;
			}

			@Override
			public void Update() {
				
				// Each frame, the animated parts of the active window's speaker stay open while
				// the window is talking and close once it stops.
				for (int i=0;i<XGameValue.canvas.message.length;i++) {
					CMessage message = XGameValue.canvas.message[i];
					if(messageIndex==i){
						
						if(!message.IsTalking()){
							XGameValue.canvas.movePicParts.closeWithMoveText(message.talkingName);
						}else{
							
							XGameValue.canvas.movePicParts.openWithMoveText(message.talkingName);
						}
						
					}
				}
				
			}

			@Override
			public boolean Finish() {

				// The event finishes once the window stops showing. A window whose isClickFinish
				// is true is also faded out at that moment.
				boolean b = false;
				
				CMessage message = XGameValue.canvas.message[messageIndex];
				
				if (message != null) {
					
					
					if (message.MessageTextIsNull() && XInput.OnTouchDown) {

					}

					b = message.IsShowing() ? false : true;

					if (b && message.isClickFinish())
						message.MsgboxFadeOut();
				}
				return b;
			}

		}

		public class ITextChoice extends IEventBase {
			public boolean Init() {
				
				try {
					// Pops the BranchInfo and jumps past the choice block. If the fetch yields
					// null, the exception is printed and play continues at the next event.
					main.JumpToIndex(main.AuxFetchBranchinfo().FinishJumpIndex);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return false;
			}
		}

	public class ITextDif extends IEventBase {

		@Override
		public boolean Init() {
			// Same scan as IButtonDif but for text choices. Code-108 events one indent deeper
			// start branches, and the first code-102 event at this indent ends the block.
			List<Integer> jumpList = new ArrayList<Integer>();
			int endJump = 0;

			int i;
			for (i = main.Pos; i < main.Story.length; i++) {
				DEvent e = main.Story[i];
				if (e.Code == 108
						&& e.Indent == main.Story[main.Pos].Indent + 1) {
					jumpList.add(i + 1);

				} else if (e.Code == 102
						&& e.Indent == main.Story[main.Pos].Indent) {

					endJump = i + 1;
					break;
				}
			}
			int[] JumpIndex = new int[jumpList.size()];

			for (i = 0; i < jumpList.size(); i++) {
				JumpIndex[i] = jumpList.get(i);
			}

			main.IndentStack.add(main.new BranchInfo(JumpIndex, endJump));

			// The whole Argv array is passed to TextChoice as the option list.
			XGameValue.canvas.TextChoice.SetupChoice(event.Argv);

			return false;
		}

		@Override
		public boolean Finish() {

			boolean b = true;

			if (!XGameValue.canvas.TextChoice.IsFinish()) {
				b = false;

			} else {
				
				main.JumpToIndex(((IMain.BranchInfo) main.IndentStack.get(main.IndentStack.size() - 1)).GetJumpIndex(XGameValue.canvas.TextChoice.choiceIndex));

			}
			return b;
		}

	}
	
	public class ITextDifEX extends IEventBase {
		
		/**
		 * TimeIndex is the branch used on timeout. choiceTime counts down frames from
		 * choiceTimeMax.
		 */
		private int TimeIndex = -1,choiceTime,choiceTimeMax;

		@Override
		public boolean Init() {
			List<Integer> jumpList = new ArrayList<Integer>();
			int endJump = 0;

			int i;
			int ChoiceArraySize = 0;
			//true 高级模式
			boolean advancedMode = event.Argv[0].indexOf("ORGTEXT|")>-1? true : false;
			// Advanced mode applies when Argv[0] contains "ORGTEXT|", and the number after the '|'
			// is the option count. Otherwise every argument is one option.
			if(advancedMode){
				ChoiceArraySize = Integer.valueOf(event.Argv[0].split("\\|")[1]);
			}else{
				ChoiceArraySize = event.Argv.length;
			}
			
			
			for (i = main.Pos; i < main.Story.length; i++) {
				DEvent e = main.Story[i];
				if (e.Code == 108
						&& e.Indent == main.Story[main.Pos].Indent + 1) {
					jumpList.add(i + 1);

				} else if (e.Code == 102
						&& e.Indent == main.Story[main.Pos].Indent) {

					endJump = i + 1;
					break;
				}
			}
			int[] JumpIndex = new int[jumpList.size()];

			for (i = 0; i < jumpList.size(); i++) {
				JumpIndex[i] = jumpList.get(i);
			}
			
			// The last collected branch is the timeout target, so three branches give TimeIndex 2.
			TimeIndex = JumpIndex.length-1;

			main.IndentStack.add(main.new BranchInfo(JumpIndex, endJump));

			if(advancedMode){					
				
				ArrayList<String> ChoiceArray ;
				ArrayList<Integer> ChoiceIndexArray ;
				
				ChoiceArray = new  ArrayList<String>();
				ChoiceIndexArray = new  ArrayList<Integer>();
				
				
				// Option i has its text at Argv[2i+9] and its condition at Argv[2i+10]. Example:
				// option 1 uses Argv[11] and Argv[12].
				for (i=0;i<ChoiceArraySize;i++) {	
					
					// Empty texts are skipped. A text containing "ORGTIMEOVER|" ends the list, so
					// that option and every later one are not shown.
					if(event.Argv[i*2+9].length()<=0){
						continue;
					}
					
					if(event.Argv[i*2+9].indexOf("ORGTIMEOVER|")>-1){
						//遇到超时项即停止
						
						break;
						
					}
					
					
					// Shown options keep their original position i in ChoiceIndexArray, so
					// filtered options leave gaps. Example: hiding option 1 of options 0 to 2
					// gives {0, 2}.
					if(ChoiceIf(event.Argv[i*2+10])){
						ChoiceArray.add(event.Argv[i*2+9]);
						ChoiceIndexArray.add(i);
					}
				}
				
				 boolean isCenter = event.Argv[1].equals("1");
				
				// Argv[4] is in seconds and is converted to frames by multiplying by FPS, so 5 at
				// 30 FPS gives 150. Zero is replaced by -200, which Update never decrements and
				// Finish never treats as a timeout.
				choiceTimeMax = choiceTime = Integer.valueOf(event.Argv[4])*XVal.FPS;
				
				if(choiceTimeMax==0){
					choiceTimeMax = choiceTime = -200;
				}
				
				// A centred layout passes -2001 for both coordinates instead of Argv[2] and
				// Argv[3].
				XGameValue.canvas.TextChoice.SetupChoiceEX(ChoiceArray,ChoiceIndexArray,isCenter? -2001: Integer.valueOf(event.Argv[2]),isCenter? -2001: Integer.valueOf(event.Argv[3]));
				
				
				// The time bar is set up only for a positive limit and only when Argv[5] or
				// Argv[6] is non-empty. Argv[7] and Argv[8] are its integer settings.
				if((event.Argv[5].length()>0 || event.Argv[6].length()>0) && choiceTimeMax>0){
					XGameValue.canvas.TextChoice.SetupTimeBar(event.Argv[5], event.Argv[6], choiceTime,choiceTimeMax,Integer.valueOf(event.Argv[7]),Integer.valueOf(event.Argv[8]));
				}
				
			}else{
				XGameValue.canvas.TextChoice.SetupChoice(event.Argv);
			}
			

			return false;
		}
		
		@Override
		public void Update() {
		    
			 try {
				// Each update sleeps for 65% of a frame period on the calling thread, about 10 ms
				// at 60 FPS.
				int wait = (int)(1000/XVal.FPS*0.65);
				Thread.sleep(wait);
			} catch (Exception e) {
				e.printStackTrace();
			}
		    
			
			// The counter stops at 0, and negative values such as -200 are left untouched.
			if(choiceTime>0)choiceTime--;
			
			XGameValue.canvas.TextChoice.UpdateTimeBar(choiceTimeMax,choiceTime);
		}

		@Override
		public boolean Finish() {

			boolean b = true;
			
			
			// The timeout is checked before the player's choice. Reaching 0 closes the choice and
			// the time bar and jumps to the TimeIndex branch even if a choice is pending.
			if(choiceTime==0){
				
				XGameValue.canvas.TextChoice.CloseChoice();
				XGameValue.canvas.TextChoice.CloseTimeBar();
				
				
				//超时跳转到最后一个分支
				
				main.JumpToIndex(((IMain.BranchInfo) main.IndentStack.get(main.IndentStack.size() - 1)).GetJumpIndex(TimeIndex));
				
				b = true;
			
			} else if (!XGameValue.canvas.TextChoice.IsFinish()) {
				b = false;

			} else {
				
				XGameValue.canvas.TextChoice.CloseTimeBar();
				
				// A negative choiceIndex ends the event without any jump, and the BranchInfo stays
				// on the stack.
				if(XGameValue.canvas.TextChoice.choiceIndex<0){
					return true;
				}
				
				main.JumpToIndex(((IMain.BranchInfo) main.IndentStack.get(main.IndentStack.size() - 1)).GetJumpIndex(XGameValue.canvas.TextChoice.choiceIndex));

			}
			return b;
		}
		
		/**
		 * Scratch fields for ChoiceIf. DataToVar overwrites them for each condition string.
		 */
		int idOrValue = -1;

		int otherVar = -1;

		int op = -1;

		int type = 0;

		int id = -1;
		
		
		// mo
		
		int picId = -1;

		int endType = -1;
		

		boolean cmpRet = false;

		boolean IsRect = false;

		boolean haveElse = false;
		
		Rect rect;	
		
		//判断选项条件是否成立
		public boolean ChoiceIf(String ifArray){
			
			// An empty or null condition means the option is shown.
			if(ifArray==null || ifArray.length()<=0 ){
				return true;
			}
			
			// cmpRet is cleared after parsing, so a touch condition on an empty picture slot
			// evaluates to false.
			DataToVar(ifArray);
			cmpRet = false;

			//条件判断项目
			int valueA = -1;
			int valueB = -1;

			//变量
			if (type <= 1) {
				
				if (type == 0) {
					// 普通变量
					valueA = XGameValue.system.vars.GetVar(id);;
				} else if (type == 1) {
					//扩展变量
					valueA = XGameValue.system.varsEx.GetVar(id);;
				}

				
				if (otherVar == 0) {
					// 常数
					valueB = idOrValue;
				} else if (otherVar == 1) {
					// 普通变量
					valueB = XGameValue.system.vars.GetVar(idOrValue);
				} else if (otherVar == 2) {
					// 扩展变量
					valueB = XGameValue.system.varsEx.GetVar(idOrValue);
				}
				

				switch (op) {
				case 0:
					cmpRet = valueA == valueB ? true : false;
					break;

				case 1:
					cmpRet = valueA >= valueB ? true : false;
					break;

				case 2:
					cmpRet = valueA <= valueB ? true : false;
					break;

				case 3:
					cmpRet = valueA > valueB ? true : false;
					break;

				case 4:
					cmpRet = valueA < valueB ? true : false;
					break;
				case 5:
					cmpRet = valueA != valueB ? true : false;
					break;
				default:
					cmpRet = false;
					break;
				}
			}else if (type == 2) {
				
				// Off TV, touch uses OnTouchClick() for an endType other than 0, and picture
				// rectangles are compared unscaled.
				if(!XVal.isTV){
					if (IsRect) {
						boolean touchRect =  XInput.TouchX > rect.left && XInput.TouchX < rect.right && XInput.TouchY > rect.top && XInput.TouchY < rect.bottom;
						cmpRet = touchRect && (endType==0 ? XInput.OnTouchMove : XInput.OnTouchClick()) ;
					}else{
						
						if (XGameValue.canvas.GamePicture[picId].getBitmap() != null) {
							Rect r = XGameValue.canvas.GamePicture[picId].GetRect();

							boolean touchPic =  XInput.TouchX > r.left && XInput.TouchX < r.right && XInput.TouchY > r.top && XInput.TouchY < r.bottom;
							cmpRet = touchPic && (endType==0 ? XInput.OnTouchMove : XInput.OnTouchClick()) ;
						}
						
					}
				}else{
					//TV
					if(XInput.OnTouchDownKey){
						// On TV the down key satisfies the condition and is consumed through
						// clearAllKey.
						XInput.clearAllKey();
						cmpRet = true;
					}
				}

			} else if(type==3){
				//FLAG
				if(!DRememberValue.isClear){
					valueA = 9;
					if (otherVar == 0) {
						// 常数
						valueB = idOrValue;
					} else if (otherVar == 1) {
						// 普通变量
						valueB = XGameValue.system.vars.GetVar(idOrValue);
					} else if (otherVar == 2) {
						// 扩展变量
						valueB = XGameValue.system.varsEx.GetVar(idOrValue);
					} else {
						valueB = idOrValue;
					}
					

					switch (op) {
					case 0:
						cmpRet = valueA == valueB ? true : false;
						break;

					case 1:
						cmpRet = valueA >= valueB ? true : false;
						break;

					case 2:
						cmpRet = valueA <= valueB ? true : false;
						break;

					case 3:
						cmpRet = valueA > valueB ? true : false;
						break;

					case 4:
						cmpRet = valueA < valueB ? true : false;
						break;
					case 5:
						cmpRet = valueA != valueB ? true : false;
						break;
					
					default:
						cmpRet = false;
						break;
					}
					
					
				}else{
					valueA = 9;
					if (otherVar == 0) {
						// 常数
						valueB = idOrValue;
					} else if (otherVar == 1) {
						// 普通变量
						valueB = XGameValue.system.vars.GetVar(idOrValue);
					} else if (otherVar == 2) {
						// 扩展变量
						valueB = XGameValue.system.varsEx.GetVar(idOrValue);
					} else {
						valueB = idOrValue;
					}

					switch (op) {
					case 0:
						cmpRet = valueA == valueB ? true : false;
						break;

					case 1:
						cmpRet = valueA >= valueB ? true : false;
						break;

					case 2:
						cmpRet = valueA <= valueB ? true : false;
						break;

					case 3:
						cmpRet = valueA > valueB ? true : false;
						break;

					case 4:
						cmpRet = valueA < valueB ? true : false;
						break;
					case 5:
						cmpRet = valueA != valueB ? true : false;
						break;

					default:
						cmpRet = false;
						break;
					}
					
				}
				
			}else if(type==4){
				
				cmpRet = idOrValue==3 ? true : false;
			}


			return cmpRet;
		}
		
		
		private void DataToVar(String ifArrayIn) {
			
			// Condition fields are separated by commas: kind, op, operand kind, operand, else
			// flag. Because of this, the MO rectangle form needs eight fields.
			String[] ifArray= ifArrayIn.split(",");
			
			// type is reset for each condition, so an untagged condition is a plain variable test.
			type = 0;
			if (ifArray[0].indexOf("EX") > -1) {
				type = 1;

				id = Integer.valueOf(ifArray[0].split("\\|")[1]);
				op = Integer.valueOf(ifArray[1]);
				otherVar = Integer.valueOf(ifArray[2]);
				idOrValue = Integer.valueOf(ifArray[3]);
				
				haveElse = Integer.valueOf(ifArray[4])==0 ? false :true;

			} else if(ifArray[0].indexOf("MO") > -1){
				//触碰
				type = 2;
				IsRect = ifArray[1].equals("0");
				
				if(IsRect){
					// the whole condition was split on commas: the rectangle is fields 2 to 5
					String[] rectArgs = Arrays.copyOfRange(ifArray, 2, 6);
					int x = (int) (Integer.valueOf(rectArgs[0])*XVal.SZoom);
					int y = (int) (Integer.valueOf(rectArgs[1])*XVal.SZoom);
					int width = (int) (Integer.valueOf(rectArgs[2])*XVal.SZoom);
					int height = (int) (Integer.valueOf(rectArgs[3])*XVal.SZoom);
					rect = new Rect(x,y,x+width,y+height);
				}else{
					picId = Integer.valueOf(ifArray[2]);
				}
				endType = Integer.valueOf(ifArray[IsRect ? 6 : 3]);
				
				haveElse = Integer.valueOf(ifArray[IsRect ? 7 : 4])==0 ? false :true;
				
			} else if(ifArray[0].indexOf("FL") > -1){
				//flag
				
				type = 3;
				op = Integer.valueOf(ifArray[1]);
				otherVar= Integer.valueOf(ifArray[2]);
				
				idOrValue = Integer.valueOf(ifArray[3]);
				haveElse = Integer.valueOf(ifArray[4])==0 ? false :true;
				
			} else if(ifArray[0].indexOf("PT") > -1){
				type = 4;
				
				idOrValue = Integer.valueOf(ifArray[3]);
				haveElse = Integer.valueOf(ifArray[4])==0 ? false :true;
				
			}else{
				id = Integer.valueOf(ifArray[0]);
				op = Integer.valueOf(ifArray[1]);
				otherVar = Integer.valueOf(ifArray[2]);
				idOrValue = Integer.valueOf(ifArray[3]);
				haveElse = Integer.valueOf(ifArray[4])==0 ? false :true;
			}
		}

	}
	
	
	/**
	 * Option choice with a timer, like the advanced mode of ITextDifEX, but with three arguments
	 * per option and an optional bottom image.
	 */
	public class ITextDifEX2 extends IEventBase {

			
		    private boolean customPos,isOpenBottomImg;
		    
		    private String bomImgTx,bottomImgPath;
		    
		    private int b_x,b_y;
			
			private int TimeIndex = -1,choiceTime,choiceTimeMax;
	
			@Override
			public boolean Init() {
				
				
				List<Integer> jumpList = new ArrayList<Integer>();
				int endJump = 0;
	
				int i ;
				
				// Argv[0] is the option count itself, with no "ORGTEXT|" tag.
				int ChoiceArraySize = Integer.valueOf(event.Argv[0]);
				
				
				for (i = main.Pos; i < main.Story.length; i++) {
					DEvent e = main.Story[i];
					if (e.Code == 108
							&& e.Indent == main.Story[main.Pos].Indent + 1) {
						jumpList.add(i + 1);
	
					} else if (e.Code == 102
							&& e.Indent == main.Story[main.Pos].Indent) {
	
						endJump = i + 1;
						break;
					}
				}
				int[] JumpIndex = new int[jumpList.size()];
	
				for (i = 0; i < jumpList.size(); i++) {
					JumpIndex[i] = jumpList.get(i);
				}
				
				TimeIndex = JumpIndex.length-1;
	
				main.IndentStack.add(main.new BranchInfo(JumpIndex, endJump));
	
				
				ArrayList<String> ChoiceArray ;
				ArrayList<Integer> ChoiceIndexArray ;
				ArrayList<String> choiceArraySetting ;
				
				ChoiceArray = new  ArrayList<String>();
				ChoiceIndexArray = new  ArrayList<Integer>();
				choiceArraySetting = new  ArrayList<String>();
				
				
				// Option i has its text at Argv[3i+15], its condition at Argv[3i+16] and its
				// display settings at Argv[3i+17]. Example: option 0 uses 15, 16 and 17.
				for (i=0;i<ChoiceArraySize;i++) {	
					
					if(event.Argv[i*3+15].length()<=0){
						continue;
					}
					
					if(event.Argv[i*3+15].indexOf("ORGTIMEOVER|")>-1){
						//遇到超时项即停止
						
						break;
						
					}
					
					
					if(ChoiceIf(event.Argv[i*3+16])){
						// Every '/' in the text is replaced by a single backslash before the text
						// is handed to TextChoice.
						String s = event.Argv[i*3+15].replaceAll("/", "\\\\");
						ChoiceArray.add(s);
						ChoiceIndexArray.add(i);
						
						// Settings are collected only for shown options, so choiceArraySetting
						// stays aligned with ChoiceArray and ChoiceIndexArray.
						choiceArraySetting.add(event.Argv[i*3+17]);
					}
				}
				
				 boolean isCenter = event.Argv[1].equals("1");
				
				 
				 // Arguments 9 to 14 configure the bottom image: enabled flag, path, x, y, text
				 // and custom-position flag.
				 isOpenBottomImg = event.Argv[9].equals("1");
				 
				 bottomImgPath = event.Argv[10];
				 
				 b_x = Integer.valueOf(event.Argv[11]);
				 b_y = Integer.valueOf(event.Argv[12]);
				 
				 bomImgTx =event.Argv[13];
				 
				 customPos = event.Argv[14].equals("1");
				 
				
				// Seconds are converted to frames as in ITextDifEX. Zero becomes -200, so no
				// timeout can occur.
				choiceTimeMax = choiceTime = Integer.valueOf(event.Argv[4])*XVal.FPS;
				
				if(choiceTimeMax==0){
					choiceTimeMax = choiceTime = -200;
				}
				
				
				XGameValue.canvas.TextChoice.SetupChoiceEX2(ChoiceArray,ChoiceIndexArray,choiceArraySetting,
						
						isCenter? -2001: Integer.valueOf(event.Argv[2]),
						isCenter? -2001: Integer.valueOf(event.Argv[3]),
						
						isOpenBottomImg,
						bottomImgPath,
						b_x,
						b_y,
						bomImgTx,
						customPos
						
						);
				
				
				if((event.Argv[5].length()>0 || event.Argv[6].length()>0) && choiceTimeMax>0){
					XGameValue.canvas.TextChoice.SetupTimeBar(event.Argv[5], event.Argv[6], choiceTime,choiceTimeMax,Integer.valueOf(event.Argv[7]),Integer.valueOf(event.Argv[8]));
				}
				
				return false;
			}
			
			
			@Override
			public void Update() {
			    
				 try {
					// The same throttled countdown as ITextDifEX: about 65% of a frame period per
					// update, and the counter stops at 0.
					int wait = (int)(1000/XVal.FPS*0.65);
					Thread.sleep(wait);
				} catch (Exception e) {
					e.printStackTrace();
				}
			    
				
				if(choiceTime>0)choiceTime--;
				
				XGameValue.canvas.TextChoice.UpdateTimeBar(choiceTimeMax,choiceTime);
			}
	
			@Override
			public boolean Finish() {
	
				boolean b = true;
				
				
				// The timeout takes priority over a pending choice and sends play to the last
				// branch.
				if(choiceTime==0){
					
					XGameValue.canvas.TextChoice.CloseChoice();
					XGameValue.canvas.TextChoice.CloseTimeBar();
					
					
					//超时跳转到最后一个分支
					
					main.JumpToIndex(((IMain.BranchInfo) main.IndentStack.get(main.IndentStack.size() - 1)).GetJumpIndex(TimeIndex));
					
					b = true;
				
				} else if (!XGameValue.canvas.TextChoice.IsFinish()) {
					b = false;
	
				} else {
					
					XGameValue.canvas.TextChoice.CloseTimeBar();
					
					if(XGameValue.canvas.TextChoice.choiceIndex<0){
						return true;
					}
					
					main.JumpToIndex(((IMain.BranchInfo) main.IndentStack.get(main.IndentStack.size() - 1)).GetJumpIndex(XGameValue.canvas.TextChoice.choiceIndex));
	
				}
				return b;
			}
			
			int idOrValue = -1;
	
			int otherVar = -1;
	
			int op = -1;
	
			int type = 0;
	
			int id = -1;
			
			
			// mo
			
			int picId = -1;
	
			int endType = -1;
			
	
			boolean cmpRet = false;
	
			boolean IsRect = false;
	
			boolean haveElse = false;
			
			Rect rect;	
			
			//判断选项条件是否成立
			public boolean ChoiceIf(String ifArray){
				
				if(ifArray==null || ifArray.length()<=0 ){
					return true;
				}
				
				DataToVar(ifArray);
				cmpRet = false;
	
				//条件判断项目
				int valueA = -1;
				int valueB = -1;
	
				//变量
				if (type <= 1) {
					
					if (type == 0) {
						// 普通变量
						valueA = XGameValue.system.vars.GetVar(id);;
					} else if (type == 1) {
						//扩展变量
						valueA = XGameValue.system.varsEx.GetVar(id);;
					}
	
					
					if (otherVar == 0) {
						// 常数
						valueB = idOrValue;
					} else if (otherVar == 1) {
						// 普通变量
						valueB = XGameValue.system.vars.GetVar(idOrValue);
					} else if (otherVar == 2) {
						// 扩展变量
						valueB = XGameValue.system.varsEx.GetVar(idOrValue);
					}
					
	
					switch (op) {
					case 0:
						cmpRet = valueA == valueB ? true : false;
						break;
	
					case 1:
						cmpRet = valueA >= valueB ? true : false;
						break;
	
					case 2:
						cmpRet = valueA <= valueB ? true : false;
						break;
	
					case 3:
						cmpRet = valueA > valueB ? true : false;
						break;
	
					case 4:
						cmpRet = valueA < valueB ? true : false;
						break;
					case 5:
						cmpRet = valueA != valueB ? true : false;
						break;
					default:
						cmpRet = false;
						break;
					}
				}else if (type == 2) {
					
						// This form has no TV branch. Touch uses OnTouchClick() for an endType
						// other than 0, and picture rectangles are compared unscaled.
						if (IsRect) {
							boolean touchRect =  XInput.TouchX > rect.left && XInput.TouchX < rect.right && XInput.TouchY > rect.top && XInput.TouchY < rect.bottom;
							cmpRet = touchRect && (endType==0 ? XInput.OnTouchMove : XInput.OnTouchClick()) ;
						}else{
							
							if (XGameValue.canvas.GamePicture[picId].getBitmap() != null) {
								Rect r = XGameValue.canvas.GamePicture[picId].GetRect();
		
								boolean touchPic =  XInput.TouchX > r.left && XInput.TouchX < r.right && XInput.TouchY > r.top && XInput.TouchY < r.bottom;
								cmpRet = touchPic && (endType==0 ? XInput.OnTouchMove : XInput.OnTouchClick()) ;
							}
							
						}
				
				} else if(type==3){
					//FLAG
					if(!DRememberValue.isClear){
						valueA = 9;
						if (otherVar == 0) {
							// 常数
							valueB = idOrValue;
						} else if (otherVar == 1) {
							// 普通变量
							valueB = XGameValue.system.vars.GetVar(idOrValue);
						} else if (otherVar == 2) {
							// 扩展变量
							valueB = XGameValue.system.varsEx.GetVar(idOrValue);
						} else {
							valueB = idOrValue;
						}
						
	
						switch (op) {
						case 0:
							cmpRet = valueA == valueB ? true : false;
							break;
	
						case 1:
							cmpRet = valueA >= valueB ? true : false;
							break;
	
						case 2:
							cmpRet = valueA <= valueB ? true : false;
							break;
	
						case 3:
							cmpRet = valueA > valueB ? true : false;
							break;
	
						case 4:
							cmpRet = valueA < valueB ? true : false;
							break;
						case 5:
							cmpRet = valueA != valueB ? true : false;
							break;
						
						default:
							cmpRet = false;
							break;
						}
						
						
					}else{
						valueA = 9;
						if (otherVar == 0) {
							// 常数
							valueB = idOrValue;
						} else if (otherVar == 1) {
							// 普通变量
							valueB = XGameValue.system.vars.GetVar(idOrValue);
						} else if (otherVar == 2) {
							// 扩展变量
							valueB = XGameValue.system.varsEx.GetVar(idOrValue);
						} else {
							valueB = idOrValue;
						}
	
						switch (op) {
						case 0:
							cmpRet = valueA == valueB ? true : false;
							break;
	
						case 1:
							cmpRet = valueA >= valueB ? true : false;
							break;
	
						case 2:
							cmpRet = valueA <= valueB ? true : false;
							break;
	
						case 3:
							cmpRet = valueA > valueB ? true : false;
							break;
	
						case 4:
							cmpRet = valueA < valueB ? true : false;
							break;
						case 5:
							cmpRet = valueA != valueB ? true : false;
							break;
	
						default:
							cmpRet = false;
							break;
						}
						
					}
					
				}else if(type==4){
					
					cmpRet = idOrValue==3 ? true : false;
				}
	
	
				return cmpRet;
			}
			
			
			private void DataToVar(String ifArrayIn) {
				
				// Uses the same comma-separated condition layout as ITextDifEX, with eight fields
				// for a rectangle touch.
				String[] ifArray= ifArrayIn.split(",");
				
				type = 0;
				if (ifArray[0].indexOf("EX") > -1) {
					type = 1;
	
					id = Integer.valueOf(ifArray[0].split("\\|")[1]);
					op = Integer.valueOf(ifArray[1]);
					otherVar = Integer.valueOf(ifArray[2]);
					idOrValue = Integer.valueOf(ifArray[3]);
					
					haveElse = Integer.valueOf(ifArray[4])==0 ? false :true;
	
				} else if(ifArray[0].indexOf("MO") > -1){
					//触碰
					type = 2;
					IsRect = ifArray[1].equals("0");
					
					if(IsRect){
						// the whole condition was split on commas: the rectangle is fields 2 to 5
						String[] rectArgs = Arrays.copyOfRange(ifArray, 2, 6);
						int x = (int) (Integer.valueOf(rectArgs[0])*XVal.SZoom);
						int y = (int) (Integer.valueOf(rectArgs[1])*XVal.SZoom);
						int width = (int) (Integer.valueOf(rectArgs[2])*XVal.SZoom);
						int height = (int) (Integer.valueOf(rectArgs[3])*XVal.SZoom);
						rect = new Rect(x,y,x+width,y+height);
					}else{
						picId = Integer.valueOf(ifArray[2]);
					}
					endType = Integer.valueOf(ifArray[IsRect ? 6 : 3]);
					
					haveElse = Integer.valueOf(ifArray[IsRect ? 7 : 4])==0 ? false :true;
					
				} else if(ifArray[0].indexOf("FL") > -1){
					//flag
					
					type = 3;
					op = Integer.valueOf(ifArray[1]);
					otherVar= Integer.valueOf(ifArray[2]);
					
					idOrValue = Integer.valueOf(ifArray[3]);
					haveElse = Integer.valueOf(ifArray[4])==0 ? false :true;
					
				} else if(ifArray[0].indexOf("PT") > -1){
					type = 4;
					
					idOrValue = Integer.valueOf(ifArray[3]);
					haveElse = Integer.valueOf(ifArray[4])==0 ? false :true;
					
				}else{
					id = Integer.valueOf(ifArray[0]);
					op = Integer.valueOf(ifArray[1]);
					otherVar = Integer.valueOf(ifArray[2]);
					idOrValue = Integer.valueOf(ifArray[3]);
					haveElse = Integer.valueOf(ifArray[4])==0 ? false :true;
				}
			}

		}

		public class ITextEnd extends IEventBase {
			@Override
			public boolean Init() {
				// Pops the text choice block's BranchInfo without jumping.
				main.AuxFetchBranchinfo();
				return false;
			}
		}

		public class IUpdateUI extends IEventBase {

			public boolean Init() {

				boolean b = true;
				// Returns false when the current scene is an XSCUI and updateControl completes.
				// Any exception, including a ClassCastException for other scenes, leaves the
				// result true.
				try {
					((XSCUI) XVal.scene).updateControl();
					b = false;
				} catch (Exception e) {

				}

				return b;
			}
		}

		public class IVar extends IEventBase {

			int type;

			int id;

			int op;

			int idOrValue;

			int randA;

			int randB;

			/**
			 * When set, the target is the ordinary variable at index (value of variable id) minus
			 * 1, not variable id itself.
			 */
			boolean UserIndex;
			
			int op2 = 0;
			int idOrValue2 = 0;
			int type2 = 0;
			int showm = 0;

			@Override
			public boolean Init() {
				
				DataToVar();
							

				int valueA = 0;
				int valueB = 0;

				
				// Example: id 7 holding 4 makes variable 3 the target. It is read here and written
				// back at the end.
				if (UserIndex) {
					try {
						valueA = XGameValue.system.vars.GetVar(XGameValue.system.vars.GetVar(id) - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else{
					try {
						valueA = XGameValue.system.vars.GetVar(id);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// type selects the operand: 0 constant, 1 ordinary variable, 2 random, 3 extended
				// variable, 4 ordinary variable indexed through another, 5 system time field.
				if (type == 0) {
					// 常数
					valueB = idOrValue;
				} else if (type == 1) {
					// 普通变量
					valueB = XGameValue.system.vars.GetVar(idOrValue);
				} else if (type == 2) {
					//随机数
					try {
						// The random value lies in randA to randB-1, so "1|6" gives 1 to 5. A
						// negative range throws inside the try, the exception is printed, and
						// valueB stays 0.
						int d = randB - randA;
						
						Random random = new Random();
						// equal bounds give that bound
						valueB = randA + (d == 0 ? 0 : random.nextInt(d));
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (type == 3) {
					// 扩展变量
					valueB = XGameValue.system.varsEx.GetVar(idOrValue);
				} else if(type==4){
					//用指定变量作为索引
					valueB = XGameValue.system.vars.GetVar(XGameValue.system.vars.GetVar(idOrValue)-1);
				}else if(type==5){
					//时间
					if(idOrValue>=0 && idOrValue<=7){
						// Time fields 0 to 7 are read from XTimer. A reading of 0 becomes 1, and
						// any field outside that range gives 1.
						valueB = XTimer.GetSystemTime(idOrValue);
						if(valueB==0)valueB =1;
					}else{
						valueB = 1;
					}
				}
				
				// op codes: 0 assign, 1 add, 2 subtract, 3 multiply, 4 divide, 5 remainder. Other
				// values leave the value unchanged but still write it back. int arithmetic wraps
				// on overflow.
				switch (op) {
				case 0:
					valueA = valueB;
					break;
				case 1:
					valueA = valueA + valueB;
					break;
				case 2:
					valueA = valueA - valueB;
					break;
				case 3:
					valueA = valueA * valueB;
					break;
				case 4:
					// Dividing or taking a remainder by 0 stores 0 (which is valueB) instead of
					// throwing.
					if(valueB!=0){
						valueA = valueA / valueB;
					}else{
						valueA = valueB;
					}
					break;
				case 5:
					if(valueB!=0){
						valueA = valueA % valueB;
					}else{
						valueA = valueB;
					}
					break;
				}
				
				if (UserIndex) {
					try {
						XGameValue.system.vars.SetVar(XGameValue.system.vars.GetVar(id) - 1, valueA);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else{
					try {
						XGameValue.system.vars.SetVar(id, valueA);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return false;
			}

			/**
			 * Argv layout: 0 target id, 1 op, 2 operand type, 3 operand, 5 "1" for an indexed
			 * target. Argv[4] is not read.
			 */
			private void DataToVar() {

				id = Integer.valueOf(event.Argv[0]);

				op = Integer.valueOf(event.Argv[1]);

				type = Integer.valueOf(event.Argv[2]);

				// 随机数
				if (type == 2) {
					try {
						// Random bounds come from "a|b". A bad lower bound becomes 0 and a bad
						// upper bound becomes 10.
						randA = Integer.valueOf(event.Argv[3].split("\\|")[0]);

					} catch (Exception e) {
						e.printStackTrace();
						randA = 0;
					}
					
					try {
						randB = Integer.valueOf(event.Argv[3]
								.split("\\|")[1]);
						
					} catch (Exception e) {
						e.printStackTrace();
						randB = 10;
					}

				} else {
					
					// Non-random operands are parsed as floats and truncated, so "3.7" gives 3 and
					// "-2.5" gives -2.
					float tempf = Float.parseFloat(event.Argv[3]);
					
					
					idOrValue = Integer.valueOf((int)tempf);
					
				}
				
				UserIndex = event.Argv.length>=6 ? event.Argv[5].equals("1") : false;
			}
		}

		// 高级变量操作
		public class IVarAdvancedControl extends IEventBase {

			private int OperatorA;

			private int OperatorB;

			private int OperatorTypeA;

			private int OperatorTypeB;

			private int valueA;

			private int valueB;

			/**
			 * Index of the target variable. For the EX form it is the value of ordinary variable
			 * n, not n itself.
			 */
			private int valueIndexA;

			private int valueResult;

			private boolean isIndex = false;

			private boolean isEx = false;

			/**
			 * All the work happens in DataToVar, which computes the operands and writes the result
			 * in one pass.
			 */
			@Override
			public boolean Init() {
				DataToVar();
				return false;
			}

			private int GetValue(int valueT,List<VarData> datas){
				int result = 0;
				
				if(datas.size()==0)return result;
				
				result = datas.get(0).value;
				for (VarData d : datas) {
					
					if(valueT==0){
						//大于
						if(d.value>result){
							result = d.value;
						}
					}else{
						
						//小于
						if(d.value<result){
							result = d.value;
						}
					}
					
				}
				
				return result;
			}

			/**
			 * Argv layout: 0 target, 1 OperatorA, 2 type of the first operand, 3 first operand, 5
			 * indexed flag, 6 OperatorB (-1 for a single operand), 7 type of the second operand, 8
			 * second operand.
			 */
			private void DataToVar() {
				String arg0 = event.Argv[0];
				if (arg0.contains("EX|")) {
					isEx = true;
					String[] argArr = arg0.split("\\|");
					// Example: "EX|4" with ordinary variable 4 holding 20 makes extended variable
					// 20 the target.
					valueIndexA = XGameValue.system.vars.GetVar(Integer.valueOf(argArr[1]));
				} else {
					valueIndexA = Integer.valueOf(arg0);
				}

				OperatorA = Integer.valueOf(event.Argv[1]);
				OperatorTypeA = Integer.valueOf(event.Argv[2]);

				if (OperatorTypeA == 0) {
					// 常数
					valueA = Integer.valueOf(event.Argv[3]);
				} else if (OperatorTypeA == 1) {
					// Type 1 reads from the extended store when the target is extended, and from
					// the ordinary store otherwise.
					if (isEx) {
						valueA = XGameValue.system.varsEx.GetVar(Integer.valueOf(event.Argv[3]));
					} else {
						valueA = XGameValue.system.vars.GetVar(Integer.valueOf(event.Argv[3]));
					}
				} else if (OperatorTypeA == 2) {
					//随机数
					String[] randnum = event.Argv[3].split("\\|");
					int ra = Integer.valueOf(randnum[0]);
					// Adding 1 makes the upper bound inclusive, so "1|6" gives 1 to 6, unlike
					// IVar's 1 to 5.
					int rb = Integer.valueOf(randnum[1]) + 1;
					Random random = new Random();
					valueA = random.nextInt(rb - ra) + ra;
				} else if (OperatorTypeA == 3) {
					// 扩展变量
					valueA = XGameValue.system.varsEx.GetVar(Integer.valueOf(event.Argv[3]));
				} else if (OperatorTypeA == 4) {
					//用指定变量作为索引
					valueA = XGameValue.system.vars.GetVar(XGameValue.system.vars.GetVar(Integer.valueOf(event.Argv[3])) - 1);
				} else if (OperatorTypeA == 5) {
					//时间
					int arg5 = Integer.valueOf(event.Argv[3]);
					if (arg5 >= 0 && arg5 <= 7) {
						valueA = XTimer.GetSystemTime(arg5);
						if (valueA == 0) valueA = 1;
					} else {
						valueA = 1;
					}
				} else if (OperatorTypeA != 6) {
					if (OperatorTypeA == 7) {
						// 取最大值
						String[] arg7Arr = event.Argv[3].split(",");
						List<VarData> vars = new ArrayList<VarData>();
						int len = arg7Arr.length;
						for (int i=0;i<len;i++) {
							vars.add(new VarData(arg7Arr[i]));
						}
						valueA = GetValue(0, vars);
					} else {
						// 取最小值
						String[] arg7Arr = event.Argv[3].split(",");
						List<VarData> vars = new ArrayList<VarData>();
						int len = arg7Arr.length;
						for (int i=0;i<len;i++) {
							vars.add(new VarData(arg7Arr[i]));
						}
						valueA = GetValue(1, vars);
					}
				} else if (!DRememberValue.isClear) {
					valueA = 9;
				} else {
					valueA = 9;
				}

				isIndex = event.Argv[5].equals("1");
				OperatorB = Integer.valueOf(event.Argv[6]);

				// With the index flag, the current value comes from store[store[valueIndexA] - 1],
				// in the same store as the target.
				if (isIndex) {
					if (isEx) {
						valueResult = XGameValue.system.varsEx.GetVar(XGameValue.system.varsEx.GetVar(valueIndexA) - 1);
					} else {
						valueResult = XGameValue.system.vars.GetVar(XGameValue.system.vars.GetVar(valueIndexA) - 1);
					}
				} else if (isEx) {
					valueResult = XGameValue.system.varsEx.GetVar(valueIndexA);
				} else {
					valueResult = XGameValue.system.vars.GetVar(valueIndexA);
				}

				// OperatorA codes: 0 assign, 1 add, 2 subtract, 3 multiply, 4 divide, 5 remainder.
				// Division or remainder by 0 stores Integer.MAX_VALUE.
				if (OperatorB == -1) {
					// 只有一个操作数
					switch (OperatorA) {
					case 0:
						valueResult = valueA;
						break;
					case 1:
						valueResult += valueA;
						break;
					case 2:
						valueResult -= valueA;
						break;
					case 3:
						valueResult *= valueA;
						break;
					case 4:
						if (valueA == 0) {
							valueResult = Integer.MAX_VALUE;
							break;
						}
						valueResult /= valueA;
						break;
					case 5:
						if (valueA == 0) {
							valueResult = Integer.MAX_VALUE;
							break;
						}
						valueResult %= valueA;
						break;
					default:
						break;
					}

					if (isIndex) {
						if (isEx) {
							XGameValue.system.varsEx.SetVar(XGameValue.system.varsEx.GetVar(valueIndexA) - 1, valueResult);
							// Extended results are saved immediately through DSaveFile.SaveVarsEx;
							// ordinary results are not.
							DSaveFile.SaveVarsEx();
						} else {
							XGameValue.system.vars.SetVar(XGameValue.system.vars.GetVar(valueIndexA) - 1, valueResult);
						}
					} else if (isEx) {
						XGameValue.system.varsEx.SetVar(valueIndexA, valueResult);
						DSaveFile.SaveVarsEx();
					} else {
						XGameValue.system.vars.SetVar(valueIndexA, valueResult);
					}
				} else {
					// Two-operand form: valueA and valueB are combined first, and the result is
					// then applied to the target with OperatorA.
					OperatorTypeB = Integer.valueOf(event.Argv[7]);
					String arg8 = event.Argv[8];

					if (OperatorTypeB == 0) {
						// 常数
						valueB = Integer.valueOf(arg8);
					} else if (OperatorTypeB == 1) {
						if (isEx) {
							valueB = XGameValue.system.varsEx.GetVar(Integer.valueOf(arg8));
						} else {
							valueB = XGameValue.system.vars.GetVar(Integer.valueOf(arg8));
						}
					} else if (OperatorTypeB == 2) {
						//随机数
						String[] randnum = arg8.split("\\|");
						int ra = Integer.valueOf(randnum[0]);
						int rb = Integer.valueOf(randnum[1]) + 1;
						Random random = new Random();
						valueB = random.nextInt(rb - ra) + ra;
					} else if (OperatorTypeB == 3) {
						// 扩展变量
						valueB = XGameValue.system.varsEx.GetVar(Integer.valueOf(arg8));
					} else if (OperatorTypeB == 4) {
						//用指定变量作为索引
						valueB = XGameValue.system.vars.GetVar(XGameValue.system.vars.GetVar(Integer.valueOf(arg8)) - 1);
					} else if (OperatorTypeB == 5) {
						//时间
						int arg8_5 = Integer.valueOf(arg8);
						if (arg8_5 >= 0 && arg8_5 <= 7) {
							valueB = XTimer.GetSystemTime(arg8_5);
							if (valueB == 0) valueB = 1;
						} else {
							valueB = 1;
						}
					} else if (OperatorTypeB == 6) {
						if (!DRememberValue.isClear) {
							valueB = 9;
						} else {
							valueB = 9;
						}
					} else if (OperatorTypeB == 7) {
						// 取最大值
						String[] arg7Arr = arg8.split(",");
						List<VarData> vars = new ArrayList<VarData>();
						int len = arg7Arr.length;
						for (int i=0;i<len;i++) {
							vars.add(new VarData(arg7Arr[i]));
						}
						valueB = GetValue(0, vars);
					} else if (OperatorTypeB == 8) {
						// 取最小值
						String[] arg8Arr = arg8.split(",");
						List<VarData> vars = new ArrayList<VarData>();
						int len = arg8Arr.length;
						for (int i=0;i<len;i++) {
							vars.add(new VarData(arg8Arr[i]));
						}
						valueB = GetValue(1, vars);
					}

					int valueTemp = 0;
					// OperatorB has no assign code: 0 add, 1 subtract, 2 multiply, 3 divide, 4
					// remainder, and any other value gives 0. Example: target 10, OperatorA 1,
					// valueA 6, OperatorB 2 and valueB 3 give 10 + 18 = 28.
					switch (OperatorB) {
					case 0:
						valueTemp = valueA + valueB;
						break;
					case 1:
						valueTemp = valueA - valueB;
						break;
					case 2:
						valueTemp = valueA * valueB;
						break;
					case 3:
						if (valueB == 0) {
							valueTemp = Integer.MAX_VALUE;
							break;
						}
						valueTemp = valueA / valueB;
						break;
					case 4:
						if (valueB == 0) {
							valueTemp = Integer.MAX_VALUE;
							break;
						}
						valueTemp = valueA % valueB;
						break;
					default:
						break;
					}

					// An Integer.MAX_VALUE produced by a zero divisor flows into this step like
					// any other value.
					switch (OperatorA) {
					case 0:
						valueResult = valueTemp;
						break;
					case 1:
						valueResult += valueTemp;
						break;
					case 2:
						valueResult -= valueTemp;
						break;
					case 3:
						valueResult *= valueTemp;
						break;
					case 4:
						if (valueTemp == 0) {
							valueResult = Integer.MAX_VALUE;
							break;
						}
						valueResult /= valueTemp;
						break;
					case 5:
						if (valueTemp == 0) {
							valueResult = Integer.MAX_VALUE;
							break;
						}
						valueResult %= valueTemp;
						break;
					default:
						break;
					}

					if (isIndex) {
						if (isEx) {
							XGameValue.system.varsEx.SetVar(XGameValue.system.varsEx.GetVar(valueIndexA) - 1, valueResult);
							DSaveFile.SaveVarsEx();
						} else {
							XGameValue.system.vars.SetVar(XGameValue.system.vars.GetVar(valueIndexA) - 1, valueResult);
						}
					} else if (isEx) {
						XGameValue.system.varsEx.SetVar(valueIndexA, valueResult);
						DSaveFile.SaveVarsEx();
					} else {
						XGameValue.system.vars.SetVar(valueIndexA, valueResult);
					}
				}
			}

			/**
			 * Parses "t|n" operands exactly like IIFAdvanced.VarData, for the maximum and minimum
			 * operand types.
			 */
			public class VarData {
				
				public VarData(String s){
					String[] sArr = s.split("\\|");
					this.type = sArr[0];
					valueIndex = Integer.valueOf(sArr[1]);
					if(type.equals("n")){
						//数字常量
						value = valueIndex;
					}else if(type.equals("v")){
						//普通变量
						value = XGameValue.system.vars.GetVar(valueIndex);
					}else if(type.equals("x")){
						//扩展变量
						value = XGameValue.system.varsEx.GetVar(valueIndex);
					}else if(type.equals("s")){
						//以变量值为索引的普通变量
						value = XGameValue.system.vars.GetVar(XGameValue.system.vars.GetVar(valueIndex)-1);
					}else{
						 value = 0;
					}
				}
				
				public String type;
				public int value;
				public int valueIndex;
			}
		}

		// 使用扩展变量
		public class IVarsEx extends IEventBase {

			int type;

			int id;

			int op;

			int idOrValue;

			int randA;

			int randB;

			boolean UserIndex;

			@Override
			public boolean Init() {
				DataToVar();

				int valueA = 0;
				int valueB = 0;

				// Extended variables are reloaded from the save before reading, so this event
				// starts from the stored values.
				DSaveFile.LoadVarsEx();

				try {
					// With UserIndex the index comes from the ordinary store, reading
					// varsEx[vars[id] - 1].
					if (UserIndex) {

						valueA = XGameValue.system.varsEx.GetVar(XGameValue.system.vars.GetVar(id) - 1);

					} else
						valueA = XGameValue.system.varsEx.GetVar(id);

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (type == 0) {
					// 常数
					valueB = idOrValue;
				} else if (type == 1) {
					// 普通变量
					valueB = XGameValue.system.vars.GetVar(idOrValue);
				} else if (type == 2) {
					//随机数
					int d = randB - randA;
					// The random range is randA to randB-1. If Argv[3] has no upper bound, randB
					// keeps its earlier value, which is 0 for a new handler.
					Random random = new Random();
					valueB = randA + (d == 0 ? 0 : random.nextInt(d));
				} else if (type == 3) {
					// 扩展变量
					valueB = XGameValue.system.varsEx.GetVar(idOrValue);
				} else if(type==4){
					try {
						valueB = XGameValue.system.vars.GetVar(XGameValue.system.vars.GetVar(idOrValue) - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (type == 5){
					//系统时间
					if(idOrValue>=0 && idOrValue<=7){
						valueB = XTimer.GetSystemTime(idOrValue);
						if(valueB==0)valueB =1;
					}else{
						valueB = 1;
					}
				}

				// Same op scheme as IVar, including a result of 0 for division or remainder by 0.
				switch (op) {
				case 0:
					valueA = valueB;
					break;
				case 1:
					valueA = valueA + valueB;
					break;
				case 2:
					valueA = valueA - valueB;
					break;
				case 3:
					valueA = valueA * valueB;
					break;
				case 4:
					if(valueB!=0){
						valueA = valueA / valueB;
					}else{
						valueA = valueB;
					}
					break;
				case 5:
					if(valueB!=0){
						valueA = valueA % valueB;
					}else{
						valueA = valueB;
					}
					break;
				}

				if (UserIndex) {
					try {
						XGameValue.system.varsEx.SetVar(XGameValue.system.vars.GetVar(id) - 1, valueA);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else
					XGameValue.system.varsEx.SetVar(id, valueA);
				//存入 varsEx.oge，下次 LoadVarsEx 读回
				DSaveFile.SaveVarsEx();

				// After saving, the full varsEx data is also passed to MyUtils.saverVers.
				MyUtils.saverVers(XGameValue.system.varsEx.getData()); 

				return false;
			}

			private void DataToVar() {

				id = Integer.valueOf(event.Argv[0]);

				op = Integer.valueOf(event.Argv[1]);

				type = Integer.valueOf(event.Argv[2]);

				// 随机数
				if (type == 2) {
					try {
						randA = Integer.valueOf(event.Argv[3].split("\\|")[0]);
					} catch (Exception e) {
						e.printStackTrace();
						randA = 0;
					}
					
					try {
						randB = Integer.valueOf(event.Argv[3].split("\\|")[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					try {
						// Unlike IVar, the operand is parsed as an integer. A non-integer is
						// printed and becomes 0.
						idOrValue = Integer.valueOf(event.Argv[3]);
					} catch (Exception e) {
						e.printStackTrace();
						idOrValue = 0;
					}

				}

				UserIndex = event.Argv.length>=6 ? event.Argv[5].equals("1") : false;

			}
		}

		// 高级等待
		public class IWait extends IEventBase {
			/**
			 * Remaining frames, counted down by Update and checked by Finish.
			 */
			int time = 0;

			@Override
			public boolean Init() {

				int timeX = 2;

				try {
					// The duration is divided by fpsZoom. A bad argument keeps the default of 2
					// frames.
					timeX = (int) (Integer.valueOf(event.Argv[0]) / XGameValue.fpsZoom);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A wait of at least one second's worth of frames (timeX >= FPS) also fades out
				// every message box.
				if (timeX >= XVal.FPS) {
					for (CMessage message : XGameValue.canvas.message) {
						message.MsgboxFadeOut();
					}
				}

				if (timeX == 1) {
					time = 1;
				} else
					time = timeX;

				// A zero wait is raised to 1 frame. Negative values pass through and finish at the
				// first check.
				if (time == 0)
					time = 1;

				return false;
			}

			@Override
			public void Update() {
				time--;
			}

			@Override
			public boolean Finish() {
				// A long touch cuts any remaining wait down to one frame, so 100 frames left
				// becomes 1.
				if (XInput.OnTouchLong && time > 1) {
					time = 1;
				}

				return time > 0 ? false : true;
			}
		}
		
		public class IWeather extends IEventBase{

			@Override
			public boolean Init() {
				// Argv[0] is handed to StartWeather as the weather type.
				int type = Integer.valueOf(event.Argv[0]);
				XGameValue.canvas.StartWeather(type);

				return false;
			}
			
		}
	}
