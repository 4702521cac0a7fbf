/*
 * Runs a game inside an Android activity. onCreate sets up a full-screen landscape window, stores
 * this activity and its context in shared static state, shows a loading dialog holding a
 * GameLoadView, and starts a background thread that checks for a package update over Wi-Fi. When
 * loading finishes, changeViewHandler swaps the dialog for an XView that starts XOStart; from then
 * on gScene is null, which is the signal that the game view is active. Exit runs through the
 * confirmation dialog built by InitReBoxDialog, then ExitGame and DisposeGame, which release the
 * shared game objects, finish the tracked activities and end the process.
 */
package main.test.opalyer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.orange.org_player_new_alone14519.qh.R;
import com.org.qihu360.SdkUserBaseActivity;
import com.qihoo.gamecenter.sdk.demosp.utils.QihooUserInfo;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.tendcloud.tenddata.TCAgent;

import es7xa.activity.run.XView;
import es7xa.rt.XInput;
import es7xa.rt.XVal;

import game.data.DSaveFile;
import game.order.GamePay;
import game.scene.XOStart;
import game.update.UpService;
import game.update.UpdateGetInfo;
import game.update.VersionForSwitch;

import java.io.File;

import main.box.DownGame.WebNet;
import main.box.data.DDeviceInfor;
import main.box.data.DRememberValue;
import main.disanfang.SPUtils;
import main.rbrs.OAudio;
import main.rbrs.OWRFile;
import main.rbrs.OWeb;
import main.rbrs.XGameValue;
import main.zhangyue.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrgPlayerActivity extends SdkUserBaseActivity implements DialogInterface.OnKeyListener {

	/**
	 * Holds the foreground flag while no loading view exists; PopLoadingWin passes it into each
	 * new GameLoadView, and onPause and onResume toggle either it or gScene.isGaming.
	 */
	private boolean isGaming;
	public Handler hanUpdateHandler=new Handler();

	/**
	 * Any message to this handler hands the context to VersionForSwitch.setSwitch through
	 * exitgameForNexit.
	 */
	public Handler han_reload= new Handler(){
		public void handleMessage(Message msg){
			System.out.println("han_reload");
			exitgameForNexit();
		}
	};

	/**
	 * Puts the game view back as the content; view is only non-null after changeViewHandler has
	 * built it.
	 */
	public Handler handler_setCon=new Handler(){
		public void handleMessage(Message msg){
			setContentView(view);
		}
	};

	/**
	 * The constructor runs on the thread that creates the task, so isWIFIAutoUp reads false from
	 * that point until run() may set it to true.
	 */
	class checkWIFIAutoUp implements Runnable {
		public checkWIFIAutoUp() {
			DRememberValue.isWIFIAutoUp = false;
		}

		public void run() {
			// A default of -1 means the key was never stored, so the first launch only records it
			// and makes no network check.
			if (SPUtils.get(XVal.context, "isfirst", -1) == -1) {
				SPUtils.put(XVal.context, "isfirst", 1);
			} else {
				boolean isWIFI = WebNet.IsWIFI(XVal.context);
				if (!isWIFI)
					return;
				if (WebNet.IsMobileNet(XVal.context)
						|| WebNet.IsWIFI(XVal.context)) {
					// 获取线上游戏信息
					UpdateGetInfo getInfo = new UpdateGetInfo();
					// Cleared before the fetch so that any reader of listInfo during the request
					// sees null rather than the previous list.
					DRememberValue.listInfo = null;
					DRememberValue.listInfo = getInfo
							.getInfo(XGameValue.GameGindex);
					if (DRememberValue.listInfo == null
							|| DRememberValue.listInfo.size() == 0) {
						return;
					}
					// For type 1, needUp is set to 2 before the request, so an empty reply, a
					// non-1 status or a JSONException all leave it at 2.
					if (DRememberValue.type == 1) {
						DRememberValue.needUp = 2;
						String result = OWeb
								.GetUrl("http://www.games.example/interapi/indiePack/v1/serial/get_game_info?gindex="
										+ XGameValue.GameGindex
										+ "&client_type=2" + "&pack_type="
										+ "1");
						try {
							if (result != null && !result.equals("")) {
								JSONObject resultJO = new JSONObject(result);
								if (resultJO.optInt("status") == 1) {
									JSONObject dataJO = resultJO
											.optJSONObject("data");
									JSONObject gameInfoJO = dataJO
											.optJSONObject("game_info");
									Integer onlineVal = Integer
											.valueOf(gameInfoJO
													.optString("version"));
									int localVer = SPUtils.get(
											XVal.context, "dabver", 0);
									// Example: stored dabver 3 and online "5" give needUp 1 with
									// the auto-update flag set; a stored value of 0 gives 2 even
									// when the online version is higher; 5 against 5 gives 2.
									if (localVer != 0 && localVer < onlineVal) {
										DRememberValue.needUp = 1;
										DRememberValue.isWIFIAutoUp = true;
									} else {
										DRememberValue.needUp = 2;
									}
								} else {
									DRememberValue.needUp = 2;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}

					} else {
						// Any other package type is marked for update whenever the online list is
						// non-empty.
						DRememberValue.needUp = 1;
						DRememberValue.isWIFIAutoUp = true;
					}
				}
			}
			
			

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("OrgPlayerActivity.onCreate()");
		// The landscape request is made only on SDK 9 and above; changeViewHandler may later
		// switch to portrait.
		if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
			OrgPlayerActivity.this
					.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// A null isTV throws here and counts as not TV; only the string "0" marks a TV.
		try {
			XVal.isTV = DRememberValue.isTV.equals("0");
		} catch (NullPointerException e) {
			XVal.isTV = false;
		}
		
		// On TV IsButtonTwice is turned on, and changeViewHandler turns it off again once the game
		// starts.
		if (XVal.isTV) {
			XGameValue.IsButtonTwice = true;
		}
		DRememberValue.gameStatus = 2;
		XGameValue.allActivities.add(this);
		// XVal.context has to be set before the steps that follow, because InitReBoxDialog builds
		// its dialog with it and the update thread reads it.
		XVal.context = this;
		Intent intent = getIntent();
		// The token and user info go into fields inherited from SdkUserBaseActivity.
		mAccessToken = intent.getStringExtra("token");
		mQihooUserInfo = (QihooUserInfo) intent.getSerializableExtra("userinfo");

		// Init calls requestWindowFeature, which has to run before the activity has any content;
		// PopLoadingWin only sets content on its own dialog, so this order holds.
		Init();
		TCAgent.onEvent(this, DRememberValue.gameName, "载入游戏");
		SPUtils.get(XVal.context, "upover", 0);
		Matrix.init(this);
		PopLoadingWin();
		InitReBoxDialog();
		// Wi-Fi 下检查是否有大包更新（联网，放在工作线程）
		new Thread(new checkWIFIAutoUp()).start();

	}

	/**
	 * 读取内存
	 */
	private static String tag = "memory";
	/**
	 * activityManager and info are created lazily by displayBriefMemory and then reused on later
	 * checks.
	 */
	static ActivityManager activityManager = null;
	static ActivityManager.MemoryInfo info = null;
	/**
	 * position counts calls to displayBriefMemory and decides when it samples memory; once set to
	 * 200 it stops both counting and checking.
	 */
	static int position = 0;



	/**
	 * displayBriefMemory posts here rather than calling dialog() itself, so the alert is built on
	 * this handler's thread.
	 */
	static Handler memoryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog();
		}
	};


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Resolution();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilds DRememberValue.device from the current display, storing the display width in height
	 * and the height in width.
	 */
	public void Resolution() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		int W = mDisplay.getWidth();
		int H = mDisplay.getHeight();
		DRememberValue.device = new DDeviceInfor(this);
		DRememberValue.device.GetPhoneModel();
		DRememberValue.device.height = W;
		DRememberValue.device.width = H;
		float scaleDisplay = DRememberValue.BoxContext.getResources()
				.getDisplayMetrics().density;
		// Every branch sets 12; a width of 241 to 319, or 0 or less, matches no branch and leaves
		// fontSize unchanged.
		if (DRememberValue.device.width >= 1080) {
			DRememberValue.device.fontSize = 12;
		} else if (DRememberValue.device.width >= 720) {
			DRememberValue.device.fontSize = 12;
		} else if (DRememberValue.device.width >= 540) {
			DRememberValue.device.fontSize = 12;
		} else if (DRememberValue.device.width >= 400) {
			DRememberValue.device.fontSize = 12;
		} else if (DRememberValue.device.width >= 320) {
			DRememberValue.device.fontSize = 12;
		} else if (DRememberValue.device.width > 0
				&& DRememberValue.device.width <= 240) {
			DRememberValue.device.fontSize = 12;
		}
	}

	/**
	 * Creates a fresh GameLoadView whose finish callback posts to changeViewHandler. Any earlier
	 * dialog is dismissed first, with failures ignored.
	 */
	private void PopLoadingWin() {
		gScene = new GameLoadView(this, isGaming);
		gScene.SetFinishEvent(new GameLoadView.OnLoadFinish() {
			public void OnFinish() {
				changeViewHandler.sendMessage(changeViewHandler
						.obtainMessage());
			}
		});
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}

			loadingDialog = null;
		}
		loadingDialog = new Dialog(this, R.style.FullScreenDialog);
		loadingDialog.setContentView(gScene);

		// 获得窗口对象
		Window window = loadingDialog.getWindow();
		// The size values come from the screen metrics that Init stored in XVal.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = XVal.SWidth; // 设置宽度
		lp.height = XVal.SHeight; // 设置高度
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		// The dialog can't be cancelled, and this activity's onKey swallows back, home and menu
		// while it is open.
		loadingDialog.setOnKeyListener(this);
		// While a game is already running the dialog is built but not shown, so restartHandler has
		// no visible effect then.
		if (!loadingDialog.isShowing() && !XGameValue.isGaming) {
			loadingDialog.show();
		}
	}

	Handler changeViewHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only the first finish message passes this check, because it sets
			// XGameValue.isGaming; any later duplicate is ignored.
			if (loadingDialog.isShowing() && !XGameValue.isGaming) {
				gScene.Dispose();
				gScene = null;
				// 载入界面只在前台结束：界面关闭后运行标志回到活动自己的字段（重启时的载入界面从它开始）
				isGaming = true;
				loadingDialog.cancel();
				XVal.DEBUG = false;
				XVal.FPS = 30;
				XGameValue.IsButtonTwice = false;
				XGameValue.isGaming = true;
				XGameValue.iJump = true;
				XGameValue.indent = 999;
				// Example: a 720×1280 game switches to portrait, while 1280×720 keeps the
				// landscape set in onCreate.
				if (XVal.GWidth <= XVal.GHeight)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				view = new XView((Activity) XVal.context, XVal.GWidth,
						XVal.GHeight, XOStart.class);
				view.setFocusable(true);
				setContentView(view);

			}
		}
	};

	public Handler restartHandler = new Handler() {
		public void handleMessage(Message msg) {
			PopLoadingWin();
		}
	};

	/**
	 * Records the screen size in XVal.SWidth and SHeight and sets the keep-screen-on and
	 * full-screen flags.
	 */
	public void Init() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		XVal.SHeight = dm.heightPixels;
		XVal.SWidth = dm.widthPixels;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	protected void onPause() {
		super.onPause();
		OAudio.AudioStop();
		TCAgent.onPause(this);
		
		// A null gScene means the game view is active, so only then is the "homeSave" slot
		// written, on a separate thread with its errors ignored.
		if (gScene == null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						DSaveFile.SaveData("homeSave");
					} catch (Exception e) {
						
					}
				}
			}).start();
		}
		if (gScene != null) {
			gScene.isGaming = false;
		} else {
			isGaming = false;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		TCAgent.onResume(this);
		// Unless isRecSave is set, the homeSave.oge file under PathBase plus saveName is deleted
		// on resume.
		if (DRememberValue.isRecSave == false) {
			File delete = new File(DRememberValue.PathBase + DSaveFile.saveName
					+ "homeSave.oge");
			OWRFile.deleteDir(delete);
		}
		// While a purchase is in progress, message 405 is posted to GamePay.handler.
		if (DRememberValue.isBuyIng)
			GamePay.handler.sendEmptyMessage(405);
		if (gScene != null) {
			gScene.isGaming = true;
		} else {
			isGaming = true;
		}
	}

	/**
	 * Restarts audio and makes the game view focusable again so that key events reach it.
	 */
	protected void onRestart() {
		super.onRestart();
		OAudio.AudioStart();
		if (view != null) {
			view.setFocusable(true);
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		try{
		// All teardown steps are in one try block, so if loadingDialog is already null, the update
		// service is never stopped.
		loadingDialog.dismiss();
		loadingDialog = null;
		// The stop intent names UpService, the update action and this package.
		Intent i = new Intent(this, UpService.class);
		i.setAction(DRememberValue.upServerAction);
		i.setPackage(getPackageName());
		stopService(i);}
		catch (Exception e) {
		}
	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * Passes the context and true to doSdkQuit, which this class inherits from
	 * SdkUserBaseActivity.
	 */
	public static void ExitGameHandle() {
		doSdkQuit(XVal.context, true);
	}

	// 退出游戏
	public static void ExitDialog() {
		// The single confirm button calls ReBoxDialog, which only exits while exitDialog isn't
		// showing.
		new AlertDialog.Builder(XVal.context).setTitle("是否退出游戏？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ReBoxDialog();
					}
				}).show();
	}

	// 退出逻辑
	public static void ExitGame() {
		// Runs in order: cancel the timer, save versions, log an event naming the local package
		// type (type 3 or 1, empty otherwise), reload ver and release the game. It then finishes
		// and removes the last entry of allActivities, so the game activity is expected to be the
		// most recently added one. System.exit ends the process, so nothing runs after the loop.
		if(MyUtils.timer != null){
			MyUtils.timer.cancel();
			MyUtils.timer = null;
		}
		
		MyUtils.saverVers(null);
		
		String hqb = "";
		if (DRememberValue.type == 3) {
			hqb = "中";
		} else if (DRememberValue.type == 1) {
			hqb = "大";
		}
		DRememberValue.gameStatus = 4;
		TCAgent.onEvent(XVal.context, DRememberValue.gameName, "退出游戏，本地版本"+hqb
				+ "包");
		DRememberValue.ver = SPUtils.get(XVal.context, "dabver", 0);
		XGameValue.isGaming = false;
		DRememberValue.alone = null;
		DisposeGame();

		if (XGameValue.resMap != null) {
			XGameValue.resMap.clear();
		}
		XGameValue.stos = null;

		XGameValue.GamePath = "";
		XGameValue.isNew = false;

		XVal.IsUserBitmapFont = false;
		System.gc();
		XGameValue.allActivities.get(XGameValue.allActivities.size() - 1)
				.finish();
		XGameValue.allActivities.remove(XGameValue.allActivities.size() - 1);
		XGameValue.GameName = "星河乐园";
		if (DRememberValue.packSizeType == 0) {
			startServer();
		}

		for (Activity activity : XGameValue.allActivities) {
			activity.finish();
		}
		System.exit(0);
	}

	/** 停止声音，释放场景、逻辑、画布、字体、数据与换行遮罩（退出游戏与切换大包共用） */
	public static void DisposeGame() {
		// Each shared object is disposed and then set to null, so a second call skips it.
		OAudio.StopSE();
		OAudio.StopBGM();
		OAudio.StopBGS();
		OAudio.StopVoice();
		if (XVal.scene != null) {
			XVal.scene.dispose();
			XVal.scene = null;
		}
		if (XGameValue.logic != null) {
			XGameValue.logic.Dispose();
			XGameValue.logic = null;
		}
		if (XGameValue.canvas != null) {
			XGameValue.canvas.Dispose();
			XGameValue.canvas = null;
		}
		if (XGameValue.font != null) {
			XGameValue.font.Dispose();
			XGameValue.font = null;
		}
		if (XGameValue.data != null) {
			XGameValue.data.Dispose();
			XGameValue.data = null;
		}
		if (XGameValue.hotPath != null) {
			XGameValue.hotPath.Dispose();
			XGameValue.hotPath = null;
		}
	}

	/**
	 * Hands the current context to VersionForSwitch.setSwitch.
	 */
	public void exitgameForNexit() {
		new VersionForSwitch().setSwitch(XVal.context);
	}

	// 退出程序
	public static void ReBoxDialog() {
		// Exits only while the confirmation dialog is hidden; InitReBoxDialog must have run first,
		// or exitDialog is null here.
		if (!exitDialog.isShowing())
			ExitGame();
	}

	/**
	 * Built once by InitReBoxDialog, so its title keeps the GameName in effect at that moment.
	 */
	public static AlertDialog exitDialog;
	
	static public AlertDialog.Builder builder;

	/**
	 * Confirm calls ExitGame and cancel dismisses; onCreate calls this, so exitDialog exists
	 * before ReBoxDialog can run.
	 */
	static void InitReBoxDialog() {
		builder = new AlertDialog.Builder(XVal.context)
				.setTitle("是否退出【" + XGameValue.GameName + "】？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						ExitGame();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						exitDialog.dismiss();
					}
				});
		exitDialog = builder.create();
	}

	// 退出程序
	static Handler exitHandler = new Handler() {
		// Lets other code ask for an exit by message; the request still passes through
		// ReBoxDialog's check.
		@Override
		public void handleMessage(Message msg) {
			ReBoxDialog();
		}
	};

	// 检查内存，过低时弹出提示
	public static void displayBriefMemory(Context context) {
		// Example: starting from 0, calls 1 to 100 only count; the 101st call samples memory and,
		// if it is fine, resets to 0, so a check runs once every 101 calls. A warning is raised
		// when max minus total heap falls under 6 MiB, e.g. 256 MiB max and 251 MiB total, or when
		// the system reports low memory.
		if (position >= 100 && position <= 150) {
			if (activityManager == null)
				activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
			if (info == null)
				info = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(info);
			Log.i(tag,
					"系统剩余内存:" + Formatter.formatFileSize(context, info.availMem));
			System.out.println("进程可用总的内存大小"
					+ Formatter.formatFileSize(XVal.context, Runtime
							.getRuntime().maxMemory()) + ";进程已用的内存大小"
					+ Formatter.formatFileSize(XVal.context, Runtime
							.getRuntime().totalMemory()) + ";挖来内存量:"
					+ Formatter.formatFileSize(XVal.context, Runtime
							.getRuntime().freeMemory()));
			if (Runtime.getRuntime().maxMemory()
					- Runtime.getRuntime().totalMemory() < 1024 * 1024
					+ 1024 * 1024 * 5) {
				position = 200;
				memoryHandler.sendEmptyMessage(0);
			} else if (info.lowMemory) {
				System.out.println("low 内存");
				Log.i(tag, "低内存状态");
				Log.i(tag, "系统剩余内存:"
						+ Formatter.formatFileSize(context, info.availMem));
				position = 200;
				memoryHandler.sendEmptyMessage(0);
			} else {
				position = 0;
			}

		} else if (position < 100) {
			position++;
		}
	}

	/**
	 * Keys are translated only once the game view is active: back, home and menu each set one
	 * XInput flag and clear the other two. Back and home are consumed, menu returns false so
	 * default handling still runs, and any other key clears all three flags.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (gScene == null) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				XInput.BackButton = true;
				XInput.MenuButton = false;
				XInput.HomeButton = false;
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_HOME) {
				XInput.HomeButton = true;
				XInput.MenuButton = false;
				XInput.BackButton = false;
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				XInput.HomeButton = false;
				XInput.MenuButton = true;
				XInput.BackButton = false;
				return false;

			}
			XInput.MenuButton = false;
			XInput.HomeButton = false;
			XInput.BackButton = false;
		}

		return false;
	}

	/**
	 * Clears all three XInput flags when any key is released.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		XInput.HomeButton = false;
		XInput.BackButton = false;
		XInput.MenuButton = false;
		return false;
	}

	/**
	 * Swallows back, home and menu on the loading dialog, so these keys can't close it.
	 */
	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return false;
	}

	/**
	 * Logs an event, then shows a non-cancellable low-memory warning whose only button dismisses
	 * it.
	 */
	protected static void dialog() {
		TCAgent.onEvent(XVal.context, DRememberValue.gameName, "设备内存过低");
		AlertDialog.Builder builder = new AlertDialog.Builder(XVal.context);
		builder.setMessage("您的设备剩余内存过低，继续玩可能会导致闪退，请及时存档。");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	/** 判断android系统的版本号代码 **/
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	/**
	 * Not null only while the loading view exists; onKeyDown, onPause and onResume use that null
	 * test to tell loading apart from play.
	 */
	private GameLoadView gScene;
	public static final int GAME_VIEW_CODE = 100;
	private XView view;
	/**
	 * Forwards every message to GamePay.getHandlerMessage.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GamePay.getHandlerMessage(msg);
		}
	};
	public static Handler handler_senMess = new Handler();

	private Dialog loadingDialog;

	/**
	 * Cancels notification 123 and ignores any failure; ExitGame calls this only when packSizeType
	 * is 0.
	 */
	private static void startServer() {
		try {
			NotificationManager mNotificationManager = (NotificationManager) XVal.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(123);
		} catch (Exception e) {
		}

	}
	
}
