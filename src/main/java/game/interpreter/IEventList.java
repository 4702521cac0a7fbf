/*
 * Turns one DEvent into a runnable event object for an IMain, choosing an inner class of the
 * shared IEventMaker by the event's code. It also drives a skip mode kept in XGameValue.iJump and
 * XGameValue.indent. An unknown code turns skipping on at that event's indent, and later deeper
 * events then yield null. Code 107 comments go through GenerateCommentArgs, which may send an
 * analytics event, start an update check, or rewrite an "@i~" comment into another event that is
 * then built by the same switch.
 */
package game.interpreter;

import android.util.Log;

import com.tendcloud.tenddata.TCAgent;

import es7xa.rt.XVal;

import game.data.DEvent;
import game.update.JumpUpdateAuto;

import main.box.data.DRememberValue;
import main.rbrs.XGameValue;

//分辨指令，并创建指令对象
public class IEventList {

	//事件生成器
	private IEventMaker EM = new IEventMaker();

	//制作事件
	public IEventBase MakeEvent(DEvent e, IMain ip) {
		// Stays null when e is null, when the event is skipped, or when its code is unknown;
		// IMain.PosAdd then moves straight on to the next event.
		IEventBase eb = null;
		if (e != null) {
			//初始化对象

			EM.SetEM(e, ip);
			// Example: an unknown code at indent 2 sets indent to 2. A later event at indent 3
			// returns null, and so does a 211 at indent 2. The next other event at indent 2 resets
			// indent to 999 and is built normally. An event at a lower indent is built, but
			// skipping stays on.
			if(XGameValue.iJump){
				if (XGameValue.indent < e.Indent||(XGameValue.indent == e.Indent && e.Code == 211))
					return eb;

				if (XGameValue.indent == e.Indent) {
					XGameValue.indent = 999;
					XGameValue.iJump = false;
				}
			}
			//创建事件
			lastEventCode = e.Code;
			// lastEventCode is recorded before the switch, so unknown codes are recorded too.
			switch (e.Code) {
			case 100:
				eb = EM.new IText();
				break;
			case 101:
				eb = EM.new ITextDif();
				break;
			case 102:
				eb = EM.new ITextEnd();
				break;
			case 103:
				eb = EM.new IAutoPlay();
				break;
			case 104:
				eb = EM.new IQuickPlay();
				break;
			case 107:
				// The rewritten event never has code 107, so this recursion is one level deep; a
				// null from GenerateCommentArgs makes the outer call return null.
				eb = MakeEvent(GenerateCommentArgs(e), ip);
				break;
			case 108:
				eb = EM.new ITextChoice();
				break;
			case 109:
				eb = EM.new IDisposeText();
				break;
			case 112:
				eb = EM.new IFloatControl();
				break;
			case 150:
				eb = EM.new IUpdateUI();
				break;
			case 151:
				eb = EM.new IBackGame();
				break;
			case 200:
				eb = EM.new IIF();
				break;
			case 201:
				eb = EM.new IIfEnd();
				break;
			case 202:
				eb = EM.new ILoop();
				break;
			case 203:
				eb = EM.new ILoopAboveStart();
				break;
			case 204:
				eb = EM.new IButtonDif();
				break;
			case 205:
				eb = EM.new IButtonDifEnd();
				break;
			case 206:
				eb = EM.new IJumpStory();
				break;
			case 207:
				eb = EM.new IVar();
				break;
			case 208:
				eb = EM.new IBackTitle();
				break;
			case 209:
				eb = EM.new ILoopBreak();
				break;
			case 210:
				eb = EM.new IWait();
				break;
			case 211:
				eb = EM.new IIfChoice();
				break;
			case 212:
				eb = EM.new IButtonDifChoose();
				break;
			case 213:
				eb = EM.new IVarsEx();
				break;
			case 214:
				eb = EM.new ICallMenu();
				break;
			case 215:
				eb = EM.new IString();
				break;
			case 216:
				eb = EM.new IVarAdvancedControl();
				break;
			case 217:
				eb = EM.new IIFAdvanced();
				break;
			case 218:
				eb = EM.new IAutoSaveLoad();
				break;
			case 251:
				eb = EM.new ICallSubStory();
				break;
			case 301:
				eb = EM.new IWeather();
				break;
			case 302:
				eb = EM.new IShake();
				break;
			case 303:
				eb = EM.new IFlash();
				break;
			case 307:
				eb = EM.new IBGMAdd();
				break;
			case 308:
				eb = EM.new ICGAdd();
				break;
			case 400:
				eb = EM.new IShowPic();
				break;
			case 401:
				eb = EM.new IDisposePic();
				break;
			case 402:
				eb = EM.new IMovePic();
				break;
			case 406:
				eb = EM.new IShowMovePic();
				break;
			case 501:
				eb = EM.new IStartBGM();
				break;
			case 502:
				eb = EM.new IStartSE();
				break;
			case 503:
				eb = EM.new IStartVoice();
				break;
			case 504:
				eb = EM.new IStartBGS();
				break;
			case 505:
				eb = EM.new IFadeBGM();
				break;
			case 506:
				eb = EM.new IStopSE();
				break;
			case 507:
				eb = EM.new IStopVoice();
				break;
			case 508:
				eb = EM.new IFadeBGS();
				break;
			case 1010:
				eb = EM.new ITextDifEX();
				break;
			case 1011:
				eb = EM.new ITextDifEX2();
				break;
			case 3001:
				eb = EM.new IStringEX();
				break;
			default:
				// Each code without a case starts skip mode at this indent.
				XGameValue.iJump = true;
				XGameValue.indent = e.Indent;
			}
		}
		return eb;
	}

	/**
	 * Static, so the value is shared by every IEventList; IMain creates a fresh IEventList for
	 * each event.
	 */
	static int lastEventCode = 0;

	/*
	 * 注释转译
	 */
	public DEvent GenerateCommentArgs(DEvent e) {
		// Stays null unless the comment is a well-formed "@i~" instruction, so marker and
		// analytics comments produce no event.
		DEvent event = null;
		String comment = e.Argv[0];
		System.out.println(comment);
		if(e.Argv[0].equals("小包完结") && DRememberValue.packSizeType == 0){
			System.out.println("小包完结小包完结小包完结小包完结小包完结小包完结小包完结小包完结小包完结小包完结小包完结小包完结小包完结小包完结小包完结");
			TCAgent.onEvent(XVal.context, DRememberValue.gameName, "检测到小包完结");
			new JumpUpdateAuto().checkForUpdate();
		} else{
			// These analytics comments still fall through to the translation check below.
			if(comment.contains("统计关卡")
					|| comment.contains("计费单页打开")
					|| comment.contains("统计商城")){
				TCAgent.onEvent(XVal.context, DRememberValue.gameName, comment);
			}

			if(comment.indexOf("计算购买信息") >= 0){
				int tmp=3;
				int i=tmp+1;
			}

			//转译注释
			int index = comment.indexOf("@i~");
			// The prefix must start the text; an "@i~" found later is ignored.
			if (index == 0) {
				try {
					String inst = comment.substring(3);
					Log.d("注释转译-详细内容", inst + "");

					// Example: "@i~400|2|a|b" gives args [400,2,a,b]; argc 2 equals 4-2, so the
					// result is DEvent(400, e.Indent, 2, [a,b]). String.split drops trailing empty
					// strings, so "400|2|a|" gives args [400,2,a], which fails the count check and
					// yields null.
					String[] args = inst.split("\\|");
					Log.d("注释转译-详细内容", args.length + "");
					if (args.length >= 2) {
						//得到参数个数
						int argc = Integer.valueOf(args[1]);
						if (argc == (args.length - 2)) {
							//得到事件编号
							int code = Integer.valueOf(args[0]);
							Log.d("注释转译-事件编号", code + "");
							// Refusing 107 keeps a translated comment from producing another
							// comment.
							if (code != 107) {
								//构造事件
								String[] argv = new String[args.length - 2];
								Log.d("注释转译-时间内容", "" + argv);
								System.arraycopy(args, 2, argv, 0,
										argv.length);
								//改变事件
								event = new DEvent(code, e.Indent, argc,
										argv);
							}
						}
					}
				} catch (Exception ex) {
				}
			}
		}
		return event;
	}
}
