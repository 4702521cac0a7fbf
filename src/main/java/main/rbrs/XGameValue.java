/*
 * Holds process-wide static state for the game runtime: display and text settings, the loaded game
 * data, canvas and interpreter, resource maps, asset folder prefixes and server URL strings.
 * MakeScene composes a snapshot bitmap from the canvas in layers: visible pictures, then the
 * message window parts whose per-slot flags are set, then choice buttons and the time bar. It then
 * scales that snapshot by the save-data zoom percentage, and drawBitmap places each sprite along
 * the way. The message flag arrays must be set before MakeScene runs, and MakeScene clears each
 * flag it uses, so a flagged part appears in one snapshot only. addScui rebuilds the XSCUI scene
 * from CUIFromIndex when inSCuiOpenScui is set.
 */
package main.rbrs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import es7xa.rt.XButton;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import game.canvas.CMain;
import game.data.DGameSystem;
import game.data.DMain;
import game.data.DMovePic;
import game.interpreter.IMain;
import game.scene.XSCUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import main.box.data.DFileData;
import main.hot.HotPath;

public class XGameValue {
    /** 自动等待计数 */
    public static int AutoWaitCount = 60;
    /** 帧数缩放比例 */
    public static float fpsZoom = 1f;

    /** 游戏路径 */
    public static String GamePath = "";
    /** 是否缩放 */
    public static boolean IsZoom=true;
    /** 字体抗锯齿 */
    public static boolean IsAntiAlias = true;
    /** 字体抗高精度抗锯齿  */
    public static boolean IsHighAntiAlias = true;
    /** 使用图片字库 */
    public static boolean IsUserBitmapFont = true;
    /** 阅读速度 */
    public static int ReadSpeed = 2;
    /**
     *  字符的缩放比例
     */
    public static float FontZoom=1f;
    /**当前字体大小*/
    static public int CurFontSize=18;


    public static boolean IsButtonTwice = true;

    /**字体*/
    static public XTOFont font;
    /** 当前游戏样本*/
    public static DMain data;
    static public CMain canvas;
    static public IMain logic;
    public static boolean isHD=true;
    /**当前系统样本*/
    static public DGameSystem system;
    public static List<Activity> allActivities = new ArrayList<Activity>();
    public static HashMap<String,DFileData> resMap=new HashMap<String,DFileData>();
    public static HashMap<String,DMovePic> oafs = new HashMap<String, DMovePic>();

/**
 * Folder prefixes that asset names are appended to; each ends with a slash, so the name is
 * concatenated directly.
 */
public static final String XUIPath="Graphics/UI/";
public static final String XButtonPath="Graphics/Button/";
public static final String XOtherPath="Graphics/Other/";
    public static Bitmap saveBitmap;
    public static  boolean isNew=false;
    public static  int CUIFromIndex=-1;
    public static OStreamToRes stos;
    public static boolean isGameFlowersCons = false;
    public static boolean iJump = false;
    public static long gameTime;
    public static int indent = 999;
    public static boolean isGaming = false;
    public static String fileurl;
    public static String mer_order_id;
    public static String GameName = "演示作品";
public  static  int DataVersion;
    public static int GameGindex = 0;
    public static boolean inSCui =false;
    public static int UrlIsGet =1;
    public static String urlForLogin ="";
    public static String urlForGenerate="";
    public static String urlForNotify = "";
    public static String urlForCheck = "";
    public static String urlForBackup = "";
    public static String username = "";
    public static boolean showAd = true;
    public static String USERNAME_KEY = "username";
    public static boolean inSCuiOpenScui = false;
    /**
     * Acts only when inSCuiOpenScui is set and the current scene is an XSCUI; otherwise the flag
     * stays set and a later call can still perform the swap.
     */
    public static void addScui(){
        if(inSCuiOpenScui){
            if(XVal.scene instanceof XSCUI){
                // The old scene is disposed before the new one is built, so both are never live at
                // once.
                XVal.scene.dispose();
                XVal.scene = null;
                XVal.scene = new XSCUI(XGameValue.CUIFromIndex);
                // Clearing the flag makes repeated calls do nothing until it is set again.
                XGameValue.inSCuiOpenScui = false;
            }
        }
    }
    /**截图时是否绘制对话窗口*/
    static public boolean[] MessageTalkWin;

    /**截图时是否绘制对话文字*/
    static public boolean[] MessageTalkMsgWin;
    /**截图时是否绘制名字窗口*/
    static public boolean[] MessageNameShow;
    /**截图时是否绘制头像*/
    static public boolean[] MessageFaceShow;
    static public HotPath hotPath;



    /** 生成当前画面按存档缩放比例缩放后的位图，内存不足时返回null */
    public static  Bitmap MakeScene() {
        Bitmap temp = null;
        Bitmap bitmap = null;
        float zoom = 1f;
        try {
            zoom =1f;
             // The first pass draws at zoom 1, so sprite coordinates map one to one onto the
             // game-sized canvas. ARGB_4444 uses half the memory of ARGB_8888 at the cost of
             // colour depth.
             temp = Bitmap.createBitmap(
                    (int) (XVal.GWidth * zoom), (int) (XVal.GHeight * zoom),
                    Bitmap.Config.ARGB_4444);
            Canvas canv = new Canvas(temp);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // Draw order is stacking order: pictures go first so message windows and choices land
            // on top of them.
            for (int i = 0; i < canvas.GamePicture.length; i++) {

                if (canvas.GamePicture[i].visible) {
                    drawBitmap(canv, canvas.GamePicture[i], paint, zoom, false);
                }
            }
            // Each of the four flag arrays is indexed by the same i, so each must be at least
            // canvas.message.length long or the loop throws.
            int len = canvas.message.length;
            for (int i = 0; i < len; i++) {
                if (canvas.message[i] != null) {

                    if (MessageTalkWin[i]) {
                        drawBitmap(canv, canvas.message[i].TalkWin, paint, zoom,
                                false);
                        // Resetting the flag here means a second MakeScene omits this window
                        // unless the flag is set again.
                        MessageTalkWin[i] = false;
                    }
                    if (MessageTalkMsgWin[i]) {
                        // TalkMsg passes true, so it is placed at its viewport origin instead of
                        // its own x and y.
                        drawBitmap(canv, canvas.message[i].TalkMsg, paint, zoom,
                                true);
                        MessageTalkMsgWin[i] = false;
                    }
                    if (MessageNameShow[i]) {
                        drawBitmap(canv, canvas.message[i].NameWin, paint, zoom,
                                false);
                        drawBitmap(canv, canvas.message[i].NameMsg, paint, zoom,
                                false);
                        MessageNameShow[i] = false;
                    }
                    // The face border shows with the face (CMessage), so it is drawn with it.
                    if (MessageFaceShow[i]) {
                        // The border is drawn before the face so the face image sits above it.
                        drawBitmap(canv, canvas.message[i].FaceBorder, paint, zoom,
                                false);
                        drawBitmap(canv, canvas.message[i].Face, paint, zoom,
                                false);
                        MessageFaceShow[i] = false;
                    }

                }
            }
            if (canvas.TextChoice != null) {
                if(canvas.TextChoice.usedList != null){
                    // Each active choice button is drawn as its background first, then its two
                    // overlay sprites.
                    for(XButton b : canvas.TextChoice.usedList){
                        drawBitmap(canv,b.back,paint,zoom,false);
                        drawBitmap(canv,b.draw1,paint,zoom,false);
                        drawBitmap(canv,b.draw2,paint,zoom,false);

                    }
                }
                if (canvas.TextChoice.timeBar != null) {
                    drawBitmap(canv, canvas.TextChoice.timeBar.back, paint,
                            zoom, false);
                    drawBitmap(canv, canvas.TextChoice.timeBar.top, paint,
                            zoom, false);
                }
            }
             // SaveData.zoom is a percentage: 50 gives 0.5, so a 960x540 game yields a 480x270
             // saved image.
             zoom = data.System.SaveData.zoom * 1.0f / 100.0f;

            bitmap = Bitmap.createBitmap((int) (XVal.GWidth * zoom),
                    (int) (XVal.GHeight * zoom), Bitmap.Config.ARGB_4444);
             canv = new Canvas(bitmap);
            Matrix matrix = new Matrix();
            matrix.setScale(zoom, zoom);
            // The matrix scales the whole full-size snapshot into the smaller bitmap in one draw;
            // temp is then recycled because only the scaled copy is returned.
            canv.drawBitmap(temp, matrix, paint);
            if (temp != null && !temp.isRecycled()) {
                temp.recycle();
            }



            return bitmap;
        } catch (OutOfMemoryError e) {

        }
        // Null is returned when either bitmap allocation runs out of memory, so callers must
        // handle a missing snapshot.
        return null;
    }
    /**
     * Ignores a null sprite and skips a null or recycled bitmap. Positions are multiplied by zoom
     * and truncated to int, so a sprite at x 150 with zoom 0.5 lands at 75. When needDrawText is
     * true the sprite's viewport must be non-null.
     */
    static public void drawBitmap(Canvas canvas, XSprite s, Paint paint, float zoom, boolean needDrawText) {

        if (s != null) {
            if (needDrawText) {
                Bitmap temp = s.getBitmap();
                if (temp != null && !temp.isRecycled()) {
                    canvas.drawBitmap(temp, (int) (s.viewport.x * zoom),
                            (int) (s.viewport.y * zoom), paint);
                }
            } else {
                // Both branches draw at the sprite's own x and y, so the viewport only matters on
                // the text path.
                if (s.viewport == null) {

                    Bitmap temp = s.getBitmap();
                    if (temp != null && !temp.isRecycled()) {
                        canvas.drawBitmap(temp, (int) (s.x * zoom),
                                (int) (s.y * zoom), paint);
                    }
                } else {

                    Bitmap temp = s.getBitmap();

                    if (temp != null && !temp.isRecycled()) {
                        canvas.drawBitmap(temp, (int) (s.x * zoom),
                                (int) (s.y * zoom), paint);
                    }

                }

            }
        }
    }
}
