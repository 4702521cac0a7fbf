/*
 * Runs the first scene after launch. It makes sure the shared interpreter and canvas exist,
 * replays locally recorded purchases, starts an app-update check once per process and decides
 * where play resumes. A leftover home save file marks an abnormal exit, so a dialog posted to the
 * activity's handler asks whether to resume. The answer lands in DRememberValue.RecSaveState,
 * which update polls each frame to load that save, delete it, or go on to the title or first
 * story. The update check runs on a worker thread and posts tipUpApk back to a handler to show its
 * prompt.
 */
package game.scene;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.orange.org_player_new_alone14519.qh.R;
import com.tendcloud.tenddata.TCAgent;

import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.canvas.CMain;
import game.canvas.CMessage;
import game.data.DSaveFile;
import game.interpreter.IMain;
import game.order.GamePay;
import game.update.CheckApkUpdate;
import game.update.DownloadApp;

import java.io.File;

import main.box.data.DNewDoods;
import main.box.data.DRememberValue;
import main.rbrs.OWRFile;
import main.rbrs.OWeb;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;
import main.zhangyue.MyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XOStart extends SBase {

	XSprite start, back;

	/**
	 * While true, update waits for a touch, or on TV for key 1 or enter, before disposing; it
	 * leaves the scene choice until a later frame.
	 */
	boolean IsStart;

	/**
	 * 按钮
	 * */
	XButton oButton;

	@Override
	public void Init() {
		// Both are created only when absent, so coming back to this scene keeps the existing
		// interpreter and canvas state.
		if (XGameValue.logic == null)
			XGameValue.logic = new IMain();
		if (XGameValue.canvas == null)
			XGameValue.canvas = new CMain();

		if (XVal.isTV) {
		}

		DRememberValue.issave = false;

		// Replays locally stored purchase records through GamePay before any save is loaded.
		RecoryBuy();

		// apk 更新每个进程只检查一次（更新大包后重启不再检查）
		if (!DRememberValue.isstartcheckApkUp) {
			// The flag is set before the check starts, so a failed or slow check is not repeated
			// within the same process.
			DRememberValue.isstartcheckApkUp = true;
			// run is called directly, not on a thread: it builds its Handler on this thread and
			// starts its own worker for the network call.
			new checkApkUp().run();
		}

		// The home save's presence signals an abnormal exit; update deletes it once the player has
		// chosen.
		File f = new File(DRememberValue.PathBase + DSaveFile.saveName + "homeSave.oge");
		if (f.exists()) {
			// 上次异常退出，询问是否继续
			((OrgPlayerActivity)(XVal.context)).han_reload.post(new Runnable() {
				public void run() {
					dialog();
				}
			});
		} else {
			// 3 means nothing is pending, so update goes straight to the title or the start story.
			DRememberValue.RecSaveState = 3;
		}
	}

	/**
	 * Expects JSON like {"array":[{"key":id,"value":"count"}]} from MyUtils.ReadFile, and an empty
	 * string means no record. A JSONException stops the loop at the bad entry, leaving earlier
	 * entries applied.
	 */
	private void RecoryBuy() {
		try {
			String result = MyUtils.ReadFile();
			if (result.equals("")) {
				System.out.println("load locall file is null");
			} else {
				JSONObject jsonObject = new JSONObject(result);

				JSONArray array = jsonObject.getJSONArray("array");

				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					int key = obj.getInt("key");
					int value = Integer.parseInt(obj.getString("value"));
					// Values of 0 or below are skipped and 1 calls buySuccess(key). A larger value
					// calls the two-argument form unless some goods entry with that vid has con 0.
					// For example, key 5 and value 3 with a good of vid 5, con 0 give
					// buySuccess(5); otherwise they give buySuccess(5, 3).
					if(value>0)
					{
						if(value==1)
						{
							GamePay.buySuccess(key);
						}else if(value>1)
						{
							boolean same=true;
							for(DNewDoods dood:DRememberValue.goods)
							{
								if(dood.getVid()==key&&dood.getCon()==0)
								{
									same=false;
									break;
								}
							}
							if(same)
							{
								GamePay.buySuccess(key, value);
							}else
							{
								GamePay.buySuccess(key);
							}
						}
					}
					
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
		}

	}

	@Override
	public void update() {
		// 0 holds the scene while the resume dialog is open, 1 and 2 are its answers, and 3 means
		// nothing to recover.
		if (DRememberValue.RecSaveState != 0) {
			if (IsStart) {
				if (!XVal.isTV) {
					if (XInput.OnTouchDown) {
						dispose();
						IsStart = false;
					}
				} else {
					if (XInput.OnTouchKey_1 || XInput.OnTouchEnterKey) {
						XInput.clearAllKey();
						dispose();
						IsStart = false;
					}
				}
			} else {
				// After a large-package update, normal save data is loaded, the home save is
				// discarded and the game starts directly; this is checked before any resume
				// answer.
				if(DRememberValue.update)
				{
					DRememberValue.update=false;
					DSaveFile.LoadData();
					File f = new File(DRememberValue.PathBase + DSaveFile.saveName + "homeSave.oge");
					OWRFile.deleteDir(f);
					TCAgent.onEvent(XVal.context, DRememberValue.gameName, "更新大包后进入游戏");
					XVal.scene = new XSGame();
				}else if (DRememberValue.RecSaveState == 1) {
					// Resumes from the home save, then deletes it so the next launch does not
					// offer recovery again.
					DSaveFile.LoadData("homeSave");
					File f = new File(DRememberValue.PathBase + DSaveFile.saveName + "homeSave.oge");
					OWRFile.deleteDir(f);
					DRememberValue.isRecSave = false;
					XVal.scene = new XSGame();
					DRememberValue.RecSaveState = 3;
				} else if (DRememberValue.RecSaveState == 2) {
					// Discards the home save, and setting 3 makes the next frame take the title or
					// skip-title path.
					File f = new File(DRememberValue.PathBase + DSaveFile.saveName + "homeSave.oge");
					OWRFile.deleteDir(f);
					DRememberValue.isRecSave = false;
					DRememberValue.RecSaveState = 3;

				} else {
					// With SkipTitle set, message boxes fade out and the interpreter jumps to
					// StartStoryId before the game scene takes over; otherwise the title opens.
					if (XGameValue.data.System.SkipTitle) {
						try {
							for (CMessage message : XGameValue.canvas.message) {
								message.MsgboxFadeOut();
							}
						} catch (Exception e) {
							System.out.println("XSTitle init():" + e.toString());
						}
						XGameValue.logic
								.JumpStory(XGameValue.data.System.StartStoryId);
						XVal.scene = new XSGame();
					} else {
						XVal.scene = new XSTitle(true);
					}
				}
			}

		}
	}

	@Override
	public void dispose() {
		// Only start is disposed, and a failure is logged and swallowed.
		try {
			start.dispose();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("WEB", e.toString());
		}

	}

	/**
	 * Non-cancelable, so the only way out is a button, and each button sets RecSaveState for
	 * update to act on.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(XVal.context);
		builder.setMessage("系统检测到您上次游戏异常退出，是否接着上次的地方开始呢？");

		builder.setTitle("提示");

		builder.setPositiveButton("继续上次游戏", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DRememberValue.RecSaveState=1;
			}
		});

		builder.setNegativeButton("我要重新开始", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DRememberValue.RecSaveState=2;
			}
		});

		builder.setCancelable(false).create().show();
	}
	// 检查apk是否需要更新
	private class checkApkUp implements Runnable{
		@Override
		public void run() {
			// new Handler() binds to the looper of the thread calling run; tipUpApk is posted
			// there and also hands it to DownloadApp.
			Handler handler = new Handler();
				
			
			new Thread(new Runnable() {
				CheckApkUpdate apkUpdate;
				String versionName;
				private boolean isneedUp;
				@Override
				public void run() {
					
					PackageManager manager = XVal.context.getPackageManager();
	        		
	        		PackageInfo info;
					try {
						// The installed versionName is sent to the server and compared against its
						// client_ver; if the package cannot be found, the check ends.
						info = manager.getPackageInfo(XVal.context.getPackageName(), 0);
						   
		        		     versionName = info.versionName;
		
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						return;
					} 
				
				String url="http://www.update-server.example/interapi/indiePack/v1/serial/get_pack_version_info?pack_catalog="+DRememberValue.apkname+"&client_ver="+versionName+"&client_type=4";
				String getHttp = OWeb.GetUrl(url);
				// A null or empty response ends the check without a prompt.
				if(getHttp==null||getHttp.equals(""))
				{
					return;
				}
				try {
				
					JSONObject json=new JSONObject(getHttp);
					int state=json.optInt("status");
					// Only status 1 carries version_info; any other status ends the check with no
					// prompt.
					if(state==1)
					{
						JSONObject obj=json.getJSONObject("data").getJSONObject("version_info");
						String force_switch=obj.optString("force_switch");
						String down_url=obj.optString("down_url");
						
						String client_ver=obj.optString("client_ver");
					if(client_ver==null||client_ver.equals(""))return;
					String[] vers=client_ver.split("\\.");
					String oversions[]=versionName.split("\\.");
					
					
					isneedUp=false;
					// Compares dotted versions part by part from the left and stops at the first
					// difference. Server 1.2.10 against local 1.2.9 compares 10 > 9, so an update
					// is needed. Against local 1.3, 2 < 3 stops with no update. Server 1.2.1
					// against local 1.2 compares 1 with 0, so an update is needed. Local parts
					// beyond the server's count are never examined.
					for(int i=0;i<vers.length;i++)
					{
						int ia=Integer.valueOf(vers[i]);
						// a part that the local version lacks counts as 0
						int ib=i<oversions.length?Integer.valueOf(oversions[i]):0;
						if(ia>ib)
						{
							isneedUp=true;
							break;
						}
						if(ia<ib)break;
					}
					
					if(isneedUp)
					{
				        String tip=obj.optString("tip");
				        JSONArray ups=obj.optJSONArray("update_tips");
				        String add_time=obj.optString("add_time");
				        String contents=obj.optString("content");
				        String title=obj.optString("title");
				        // A missing update_tips array gives an empty list instead of failing.
				        String[] updates=new String[ups==null?0:ups.length()];
				        
				        for(int i=0;i<updates.length;i++)
				        {
				        	updates[i]=ups.optString(i);
				        }
				        
				       apkUpdate =new CheckApkUpdate(force_switch, tip, updates, down_url, add_time, contents, title,handler);
				
					}
				}
					
				} catch (JSONException | NumberFormatException e) {
					// A non-numeric version part throws NumberFormatException, which is caught
					// here the same way as bad JSON.
					e.printStackTrace();
				}
				

				if(isneedUp)
				{
					// The prompt is built on the handler's thread, so it is posted there instead
					// of being created on this worker.
					handler.post(new tipUpApk(apkUpdate, handler,versionName));
					
				}
				}
			}).start();
			
		}
		
	}
	/**
	 * Shows the update prompt with texts from the upapkdiaolgtext array: index 0 is the title, 1
	 * the fallback message, 2 the accept label and 3 the decline label.
	 */
	private class tipUpApk implements Runnable{
		private Handler handler;
		private CheckApkUpdate apkUpdate;
		private String versionName;
		public tipUpApk(CheckApkUpdate apkUpdate, Handler handler,String oversion) {
			this.apkUpdate=apkUpdate;
			this.handler=handler;
			this.versionName=oversion;
		}
		private AlertDialog alertDialog;
		@Override
		public void run() {
			String[] strs=XVal.context.getResources().getStringArray(R.array.upapkdiaolgtext);
			
			String content=apkUpdate.getContent();
			if(content==null||content.equals(""))
			{
				content=strs[1];
			}
            	 // alertDialog is assigned before any button can be pressed, so the listeners'
            	 // dismiss calls refer to this dialog.
            	 alertDialog=new AlertDialog.Builder(XVal.context)
    			.setTitle(strs[0])  
    			.setMessage(content)
    			.setCancelable(false)
    			.setPositiveButton(strs[2],  
    					new DialogInterface.OnClickListener() {  
    						public void onClick(DialogInterface dialogInterface, int i) {  
    							alertDialog.dismiss();  
    							// Accepting sets HaveWeb and starts downloading down_url, passing
    							// the same handler.
    							DRememberValue.HaveWeb=true;  
    							DownloadApp task=new DownloadApp(XVal.context, handler);
    							task.downloadapk(apkUpdate.getDown_url());
    							TCAgent.onEvent(XVal.context, DRememberValue.gameName, "apk检测更新时用户确定更新，本地版本："+versionName);
    						}  
    					}).setNegativeButton(strs[3],
    							new DialogInterface.OnClickListener() {  
    								public void onClick(DialogInterface dialogInterface, int i) {  
    									alertDialog.dismiss();
    									// A force_switch of "1" makes declining exit the game,
    									// while any other value lets play continue. Each choice is
    									// logged as an analytics event with the local version.
    									if(apkUpdate.getForce_switch().equals("1"))
    									{
    										TCAgent.onEvent(XVal.context, DRememberValue.gameName, "apk检测更新时用户取消更新，当前版本要求强制更新即将退出，本地版本："+versionName);
    										OrgPlayerActivity org=(OrgPlayerActivity)(XVal.context);
    										org.ExitGame();
    									}else
    									{
    										TCAgent.onEvent(XVal.context, DRememberValue.gameName, "apk检测更新时用户取消更新，当前版本不要求强制更新继续游戏，本地版本："+versionName);
    									}
    									
    								}  
    							}).show(); 
		}
		
	}
}
