/*
 * Runs the game's login screen and starts the game after login. onCreate sets up shared state in
 * DRememberValue and XGameValue, analytics, display metrics and, when packSizeType is 0, the
 * download service, then calls loginBy360. Worker threads report results as message codes to
 * handler on the main thread. The chain runs: fetch the login URL if it is empty, then the SDK
 * login, whose LoginFinish result "1" starts a purchase check, then mcheckFile and startGame.
 * startGame prepares the game files on a worker thread and reports through handlerstart, whose
 * code 0 opens OrgPlayerActivity. The static progressDialog and nManager are shared with the
 * static helpers SShowNotification and dipTopx.
 */
package com.orange.org_player_new_alone123;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.orange.org_player_new_alone14519.qh.R;
import com.org.qihu360.SdkUserBaseActivity;
import com.qihoo.gamecenter.sdk.demosp.utils.QihooUserInfoListener;
import com.qihoo.gamecenter.sdk.demosp.utils.SdkHttpTask;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.tendcloud.tenddata.TCAgent;

import es7xa.rt.XVal;

import game.data.DSaveFile;

import java.io.File;

import main.box.DownGame.DDownOverData;
import main.box.DownGame.DownService;
import main.box.data.DDeviceInfor;
import main.box.data.DNewDoods;
import main.box.data.DRememberValue;
import main.disanfang.SPUtils;
import main.rbrs.OStreamToRes;
import main.rbrs.OWRFile;
import main.rbrs.OWeb;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;
import main.zhangyue.MyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 游戏登入Activity
 *
 */
public class MainActive extends SdkUserBaseActivity{
    /**
     * The service reference is kept both here and in DRememberValue.dService, and only this field is
     * cleared on disconnect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            dService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder comes from DownService; the connection is bound in
            // startServer.
            dService = ((DownService.TBinder) service).getService();
            DRememberValue.dService = dService;
        }

    };

    /**
     * Compared against Build.VERSION.SDK_INT in onCreate; the orientation request is made only at
     * this API level or above.
     */
    public static final int ANDROID_BUILD_GINGERBREAD = 9;

    /**
     * Same value as ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, passed to
     * setRequestedOrientation.
     */
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

    /**
     * Copied into DRememberValue.guid in onCreate and later written into the DDownOverData record
     * by initFileOge.
     */
    public final String guid = "26911c7b141f4e235a757f1eb23a708d";
    /**
     * Set to -1 before startGame's worker thread runs, then holds initFileOge's result: 0 when the
     * files are ready, 1 when free space was too low.
     */
    private int initFileOge;

    private DownService dService;

    /**
     * Message codes for handler: 301 fetches the login URL, 300 starts the SDK login, 302 runs the
     * purchase check, 303 starts the game, and 400 shows the failure state.
     */
    private final int WhatGetUrlSuccess = 300;
    private final int WhatLoginMTUrlSuccess = 301;

    private final int WhatLoginCPSuccess = 302;
    private final int WhatFail = 400;
    private final int backOK = 303;

    private final int offlogin = 401;
    QihooUserInfoListener listener;
    private Button login;

    /**
     * Set only in onCreate when packSizeType is 0; SShowNotification calls notify on it.
     */
    public static NotificationManager nManager = null;
    /**
     * Static, so one dialog is shared by every instance; initDialig creates it lazily, and
     * onDestroy clears it only for its owning activity.
     */
    static ProgressDialog progressDialog;

    /**
     * Created as a field of the activity, so it handles messages on the main thread; worker
     * threads send codes here so that every view and dialog change happens on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Reached after getUrl's server call returns 0, so loginBy360 runs a second time
                // and this time can go on to the SDK login.
                case WhatGetUrlSuccess:
                    loginBy360();
                    break;
                case WhatLoginMTUrlSuccess:
                    getUrl();
                    break;
                case WhatLoginCPSuccess:
                    // The backup query is a network call, so it runs off the main thread and
                    // reports back with backOK or WhatFail.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // A null user or an empty id skips the query and goes straight to
                            // WhatFail.
                            if (mQihooUserInfo != null&&!"".equals(mQihooUserInfo.getId())) {
                                // The record goes into this user's folder, where the game reads it.
                                XGameValue.fileurl = getApplicationContext().getFilesDir().getPath()+"/"+mQihooUserInfo.getId()+"/";
                                // For an id of "123" and a gindex of 5 the query string is
                                // "uid=123&gindex=5", appended after "?" to urlForBackup.
                                String params = "uid="+mQihooUserInfo.getId()+"&gindex="+DRememberValue.gindex;
                                String s = OWeb.GetUrl(XGameValue.urlForBackup+"?"+params);
                                Log.i("WEB", ""+s);
                                try {
                                    JSONObject stuObject = new JSONObject(s);
                                    int status = stuObject.optInt("status");
                                    // Status 0 means the data array lists purchased goods ids. For
                                    // each id, the first goods entry with that id is taken (the
                                    // break ends the search), and MyUtils.saverVers(vid, true) is
                                    // called only when its getCon() is 0.
                                    if (status == 0) {
                                        JSONArray array = stuObject.getJSONArray("data");
                                        if (array.length() != 0) {
                                            for (int i = 0; i < array.length(); i++) {
                                                for (DNewDoods d :DRememberValue.goods) {
                                                    if (d.getGoodsId().equals(array.getString(i))) {
                                                        if (d.getCon() == 0) {
                                                            MyUtils.saverVers(d.getVid(),true);
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // Sent whenever the status is 0, even for an empty data
                                        // array, so login goes on without purchases.
                                        handler.sendEmptyMessage(backOK);
                                    }else {
                                        handler.sendEmptyMessage(WhatFail);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(WhatFail);
                                }catch (OutOfMemoryError e) {
                                    handler.sendEmptyMessage(WhatFail);
                                }catch (NullPointerException e) {
                                    handler.sendEmptyMessage(WhatFail);
                                }
                            }else {
                                handler.sendEmptyMessage(WhatFail);
                            }

                        }
                    }).start();
                    break;
                case backOK:
                    mcheckFile("登录成功");
                    break;
                case WhatFail:
                    // Shows the button again that loginBy360 hid. The dismiss is guarded because
                    // the dialog may be null or no longer attached.
                    login.setVisibility(View.VISIBLE);
                    try{progressDialog.dismiss();}catch(Exception e){}
                    Toast.makeText(MainActive.this, "登录失败", Toast.LENGTH_SHORT).show();;
                    break;
            }
        }
    };
    /**
     * Receives codes from initFileOge's worker thread: 0 means the files are ready and the player
     * opens, 1 hides the dialog before the low-space alert, and 2 changes the dialog text while
     * the assets are copied.
     */
    private Handler handlerstart = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    progressDialog.dismiss();
                    // resMap is cleared before setSource and again after, then replaced by the new
                    // source's resFiles, so no old entries carry over.
                    XGameValue.resMap.clear();
                    DRememberValue.setSource();
                    XGameValue.resMap.clear();
                    XGameValue.resMap = DRememberValue.source.resFiles;
                    // A fresh resource stream and the isNew flag are set before OrgPlayerActivity
                    // starts. The token and user info in the intent come from the SDK login base
                    // class.
                    XGameValue.stos =new OStreamToRes();
                    XGameValue.isNew=true;
                    Intent intent=new Intent();
                    intent.putExtra("token",mAccessToken);
                    intent.putExtra("userinfo", mQihooUserInfo);
                    intent.setClass(MainActive.this, OrgPlayerActivity.class);
                    MainActive.this.startActivity(intent);
                    break;

                case 1:
                    progressDialog.dismiss();
                    break;
                // The dialog may already be gone when this message arrives, so any failure here is
                // ignored.
                case 2:
                {
                    try{
                        progressDialog.setMessage("正在为第一次启动做准备，请稍后...");
                    }catch (Exception e) {
                    }
                }

                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance that is not the root of its task finishes at once, and the global setup and
        // login below are skipped for it.
        if (!isTaskRoot()) {
            finish();
        }else {
            // Set first because Resolution, dipTopx and SShowNotification read BoxContext.
            DRememberValue.BoxContext=this;
            XGameValue.allActivities.add(this);
            XVal.context = this;
            if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
                setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

            // requestWindowFeature must come before setContentView, otherwise the platform throws;
            // the window flags are set in the same block.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN,
                    WindowManager.LayoutParams. FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_main);

            DRememberValue.BoxInit();

            // TCAgent.init takes the app and channel ids from DRememberValue after BoxInit has
            // run.
            TCAgent.init(this, DRememberValue.TD_APP_ID, DRememberValue.TD_CHANNEL_ID);
            TCAgent.setReportUncaughtExceptions(true);

            TCAgent.onEvent(this, DRememberValue.gameName, "开始游戏");

            try {
                // A missing package name only prints the error; the version event is then skipped.
                TCAgent.onEvent(this, DRememberValue.gameName, "运行版本:"+getPackageManager().getPackageInfo(getPackageName(),0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                System.out.println(e.toString());
            }

            Resolution();

            // Only this pack size type shows download notifications and binds DownService. Any
            // leftover notification with id 123 is cancelled first.
            if (DRememberValue.packSizeType==0) {
                nManager=(NotificationManager)DRememberValue.BoxContext.getSystemService(Context.NOTIFICATION_SERVICE);
                stopCheckService();
                startServer();
            }
            DRememberValue.guid=guid;
            // Sets fileurl to the files-directory root; the purchase check later replaces it with
            // the per-user subfolder.
            initFileD();
            DRememberValue.gameStatus = 1;
            // Must run before loginBy360, which changes the visibility of the login button found
            // here.
            initView();
            Matrix.init(this);
            // The SDK result "1" starts the purchase check and "0" reports failure; an empty
            // string or any other value does nothing.
            SetFinish(new LoginFinish() {
                @Override
                public void OnFinish(String text) {
                    if (!"".equals(text)) {
                        if ("0".equals(text)) {
                            handler.sendEmptyMessage(WhatFail);
                        }else if ("1".equals(text)) {
                            handler.sendEmptyMessage(WhatLoginCPSuccess);
                        }

                    }
                }
            });
            loginBy360();
        }

    }
    /**
     * An empty urlForLogin sends the flow through getUrl first, and it returns here by way of
     * WhatGetUrlSuccess. Otherwise the button is hidden while doSdkLogin(true) runs.
     */
    private void loginBy360() {
        if ("".equals(XGameValue.urlForLogin)) {
            handler.sendEmptyMessage(WhatLoginMTUrlSuccess);
        }else {
            login.setVisibility(View.INVISIBLE);
            doSdkLogin(true);
        }
    }
    private void initView() {
        login = (Button) findViewById(R.id.login_mt);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginBy360();
            }
        });
    }
    private void stopCheckService() {
        if (DRememberValue.packSizeType==0) {
            // Any failure while cancelling notification 123 is ignored.
            try{((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(123);}catch(Exception e){}
        }
    }


    /**
     * The service is both bound, which gives dService, and started. Being started keeps it running
     * after onDestroy unbinds it.
     */
    private void startServer() {
        serviceIntent = new Intent(MainActive.this,DownService.class);
        bindService(serviceIntent, serviceConnection,BIND_AUTO_CREATE);
        startService(serviceIntent);
    }
    private Intent serviceIntent;
    private void initFileD() {
        Context cont=getApplicationContext();
        XGameValue.fileurl=cont.getFilesDir().getPath();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On every focus change, the top of the visible frame is stored as the status-bar height
        // and the frame's height as the usable screen height.
        Rect localRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        DRememberValue.device.statusHeight = localRect.top;
        DRememberValue.device.screenHeight = localRect.height();
    }
    /**
     * Returns 0 until BoxContext is set. With a density of 2.0, 10 dip gives 10*2+0.5 = 20.5,
     * which the cast truncates to 20; the added 0.5 rounds positive values to the nearest pixel.
     */
    public static int dipTopx(float dipValue)
    {
        if (DRememberValue.BoxContext == null) {
            return 0;
        }
        final float _context_scale = DRememberValue.BoxContext.getResources().getDisplayMetrics().density;
        return (int)(dipValue * _context_scale + 0.5f);
    }

    public void Resolution()
    {
        Display mDisplay = getWindowManager().getDefaultDisplay();
        Point P = new Point();
        int W=mDisplay.getWidth();
        int H=mDisplay.getHeight();
        // A new DDeviceInfor replaces any earlier one. The display width W goes into device.height
        // and H into device.width.
        DRememberValue.device=new DDeviceInfor(this);
        DRememberValue.device.GetPhoneModel();
        DRememberValue.device.height = W;
        DRememberValue.device.width = H;
        float resolution = DRememberValue.BoxContext.getResources().getDisplayMetrics().density;
        // Every branch sets 12. A width from 241 to 319, or 0 and below, leaves fontSize as
        // DDeviceInfor set it.
        if (DRememberValue.device.width >= 1080) {
            DRememberValue.device.fontSize = 12;
        }else if (DRememberValue.device.width >= 720) {
            DRememberValue.device.fontSize = 12;
        }else if (DRememberValue.device.width >= 540) {
            DRememberValue.device.fontSize = 12;
        }else if (DRememberValue.device.width >= 400) {
            DRememberValue.device.fontSize = 12;
        }else if (DRememberValue.device.width >= 320) {
            DRememberValue.device.fontSize = 12;
        }else if (DRememberValue.device.width  > 0&&DRememberValue.device.width <= 240) {
            DRememberValue.device.fontSize = 12;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
    /**
     * Runs on startGame's worker thread. When both .oge files exist and are at least 10000 bytes,
     * they are reused and type is read back (default 2). Otherwise the assets are copied, which
     * needs at least 20*1024*1024 = 20971520 bytes free. If less is free, it shows an exit alert
     * and returns 1. After a copy, any old game.in is deleted and type is stored as 2.
     */
    private int initFileOge() {//初始化游戏文件
        String f1,f2;
        f1 = DRememberValue.PathBase+"game.oge";
        f2 = DRememberValue.PathBase+"map.oge";

        if ((new File(f1)).exists()&&(new File(f2)).exists()&&(new File(f1)).length() >= 10000&&(new File(f2)).length() >= 10000) {
            DRememberValue.type =SPUtils.get(MainActive.this, "type", 2);
        }else {

            if (getSDAvailableSize() < 20*1024*1024) {//判断SD卡是否有足够的空间
                handlerstart.sendEmptyMessage(1);
                // This method runs off the main thread, so the alert has to be built through
                // runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActive.this);
                        builder.setMessage("检测到SD卡空间不足，请手动释放");
                        builder.setTitle("提示");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                                System.exit(0);
                            }
                        });

                        builder.create().show();
                    }
                });
                return 1;
            }
            // Switches the dialog text before the slow asset copy starts.
            handlerstart.sendEmptyMessage(2);
            OWRFile.oneCopyAssets("game/game.oge", f1);
            OWRFile.oneCopyAssets("game/map.oge", f2);
            File file = new File(DRememberValue.PathBase+"game.in");
            if (file.exists()) {
                try{file.delete();}catch(Exception e){System.out.println("AloneUpdateNew.up() del");}
            }
            SPUtils.put(MainActive.this, "type", 2);
            DRememberValue.type=2;
        }
        // If the game.in record for this gindex is missing, it is written using the size of
        // game.oge. XGameValue.GameGindex must already be set, which startGame does.
        if (!(new File(DRememberValue.upPathBase+XGameValue.GameGindex+"/game.in").exists())) {
            Long l=(new File(f1)).length();
            // intValue keeps only the low 32 bits, so this size is exact only up to 2147483647
            // bytes.
            int size = l.intValue();
            DDownOverData d=new DDownOverData(DRememberValue.guid,0,size,DRememberValue.upPathBase+XGameValue.GameGindex+"/");
            d.WriteDownOverFile();
        }
        return 0;
    }

    SdkHttpTask sSdkHttpTask;

    /**
     * Needs mQihooUserInfo to be non-null, which the purchase check has already ensured. Saves go
     * into a folder named by the user id plus "/", and isRecSave is only ever set to true here.
     */
    public void startGame(){//启动游戏
        System.gc();
        DSaveFile.saveName = mQihooUserInfo.getId()+"/";
        if ((new File(DRememberValue.PathBase+DSaveFile.saveName+"homeSave.oge")).exists()) {
            DRememberValue.isRecSave = true;
        }
        File f = new File(XGameValue.fileurl);
        if (!f.exists()) {
            f.mkdirs();
        }

        XGameValue.GamePath = DRememberValue.PathBase;
        XGameValue.GameName = DRememberValue.gameName;
        // Set before the worker thread starts because initFileOge builds the game.in path from
        // GameGindex.
        XGameValue.GameGindex=Integer.valueOf(DRememberValue.gindex);

        initFileOge = -1;
        new Thread(new Runnable() {

            @Override
            public void run() {
                initFileOge = initFileOge();
                // Only 0 launches the game; result 1 has already shown its own alert.
                if(initFileOge == 0){
                    handlerstart.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and only asks for confirmation; the activity finishes only through
        // the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialogExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialogExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * @param msg   需要提示的信息
     */
    private void mcheckFile(String msg) {

        // Creating the dialog also shows it, so it stays up while startGame prepares the files.
        if (progressDialog == null) {
            initDialig();
        }
        if (msg != null && !msg.equals("")) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        startGame();
    }

    /**
     * The dialog cannot be cancelled by the user. The owner activity is recorded so that onDestroy
     * dismisses the dialog only from the instance that created it.
     */
    private void initDialig() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setOwnerActivity(this);
        progressDialog.setTitle("示例乐园");
        progressDialog.setMessage("登录中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }


    /**
     * 显示通知
     * pgindex:游戏id
     */
    public static  void SShowNotification( final int pgindex, final String name, final int progress, String proText, int status){

        Notification n = new Notification(R.drawable.ic_launcher,
                "示例乐园",
                System.currentTimeMillis());

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(DRememberValue.BoxContext);
        nBuilder.setSmallIcon(R.drawable.ic_launcher);
        nBuilder.setContentTitle(name);//设置标题
        // A leading "1" is stripped, so "1Downloading" shows as "Downloading". proText must not be
        // empty, because substring(0,1) needs at least one character.
        nBuilder.setContentText(proText.substring(0,1).equals("1")?proText.substring(1):proText);//设置内容
        nBuilder.setWhen(System.currentTimeMillis());
        if (status==2) {
            nBuilder.setDefaults(Notification.DEFAULT_LIGHTS	| Notification.DEFAULT_VIBRATE);
        }
        // Status 1 makes the notification ongoing, and status 2 lets a tap dismiss it with lights
        // and vibration. These flags go on n and are carried onto the notification that build()
        // makes.
        if (status==1) {
            n.flags=Notification.FLAG_ONGOING_EVENT;
        }else if (status==2) {
            n.flags=Notification.FLAG_AUTO_CANCEL;
        }
        // progress is read against a maximum of 100 with a determinate bar.
        nBuilder.setProgress(100, progress, false);//设置进度条
        Intent intent = new Intent();
        intent.setClass(DRememberValue.BoxContext, MainActive.class);
        intent.putExtra("type", 0);
        intent.putExtra("gindex", pgindex);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent whose
        // extras are replaced, so a tap opens MainActive with the gindex of the latest call.
        PendingIntent i = PendingIntent.getActivity(DRememberValue.BoxContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        nBuilder.setContentIntent(i);
        int flags = n.flags;
        n = nBuilder.build();
        n.flags |= flags;
        //发出通知
        nManager.notify(pgindex, n);
        if (status==2) {
            // Only a finished status, 2, sets IsGameList.
            DRememberValue.IsGameList = true;
            if (DRememberValue.TagIndex==2) {
            }
        }
    }
    /**
     * 获取SD卡总空间
     * @return
     */
    public static long getSDTotalSize(){
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Block size times block count of external storage, in bytes.
        return blockSize*totalBlocks;
    }
    /**
     * 获取游戏目录所在分区的可用空间
     * @return
     */
    public static long getSDAvailableSize(){
        // Measures the partition holding PathBase, creating the folder if needed. Any failure
        // returns 0, which initFileOge treats as too little space. With 4096-byte blocks and 5120
        // free blocks the result is 20971520, exactly the amount that check requires.
        long usize = 0;
        try{
            File path = new File(DRememberValue.PathBase);
            if(!path.exists()){
                path.mkdirs();
            }
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            usize = blockSize*availableBlocks;
        }catch(Exception e){
            e.printStackTrace();
        }
        return usize;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is bound only when packSizeType is 0, so the failed unbind in other cases is
        // ignored.
        try{unbindService(serviceConnection);}catch(Exception e){}
        // The loading dialog is static: this activity's own goes with it, so a later instance
        // makes its own.
        if (progressDialog != null && progressDialog.getOwnerActivity() == this) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }
    /**
     * Shows the dialog and asks the server for the URLs on a worker thread. A result of 0 sends
     * WhatGetUrlSuccess, which calls loginBy360 again; any other result is a failure.
     */
    private void getUrl() {//从服务器获取url

        Runnable  runget = new Runnable() {

            @Override
            public void run() {
                int i = MyUtils.getUrlByServer();
                if (i == 0) {
                    handler.sendEmptyMessage(WhatGetUrlSuccess);
                }else {
                    handler.sendEmptyMessage(WhatFail);
                }
            }

        };
        if (progressDialog == null) {
            initDialig();
        }
        progressDialog.show();
        new Thread(runget).start();
    }
}
