/*
 * Holds the in-game layers of a scene and drives them frame by frame: fifty picture sprites in one
 * viewport, the layered pictures of CMovePic, six message boxes, the two choice widgets, weather,
 * a full-screen flash, viewport shake and the fast-forward marker. Update runs once per frame and
 * advances messages, choices, flash, weather, viewport offset and the speed marker in that order.
 * Clear resets and rebuilds the per-event parts but keeps the sprite arrays, while Dispose
 * releases everything and nulls the fields. SaveData and LoadData write and read pictures, music
 * and the first message box in one fixed order that both sides share.
 */
package game.canvas;

import android.util.Log;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XColor;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import game.scene.XFloatButton;

import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import main.box.data.DRememberValue;
import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.OWRFile;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;
import main.zhangyue.APopToastTip;

/**
 * 主程基本画布
 */
public class CMain {
    /**
     * Used only by updateViewPort to pick the sign of the shake offset on each axis.
     */
    private Random random = new Random();
    //显示的立绘,最多50张
    public XSprite[] GamePicture;
    //新显示的立绘
    public CMovePic movePicParts;
    //立绘控制器
    public CLihuiControl picControl;
    //显示的文字框，6个
    public CMessage[] message;
    //选项
    public CButtonChoice ButtonChoice;
    public CTextChoice TextChoice;
    public XSprite spriteIsUp;
    private XSprite flashSprite;
    public XButton shop;
    public XButton menu;
    public XButton xMenuOrg;
    public XButton guide;

    public XViewport viewport;
    /**
     * Shake is the current offset in pixels, bounded by twice ShakePower; ShakeDirection steps by
     * one each time Shake passes a bound; ShakeDuration counts frames down to zero, and -1 keeps
     * it from ever counting down.
     */
    private int Shake, ShakePower, ShakeSpeed, ShakeDuration, ShakeDirection;
    /**
     * Frames left in the flash fade; 0 means no flash is running.
     */
    private int FlashDuration;

    public CSpeedFast speedFast;
    //天气
    public CWeather weather;

    public XFloatButton xFloatButton;

    public CMain() {

        // Pictures, CMovePic parts and weather are drawn inside this viewport, so a single ox/oy
        // shift in updateViewPort moves all of them together.
        viewport = new XViewport(0, 0, XVal.GWidth, XVal.GHeight);
        viewport.setZ(1000);
        // A 1x1 bitmap that StartFlash stretches to the full screen through zoomX and zoomY, so no
        // screen-sized bitmap is needed.
        flashSprite = new XSprite(XBitmap.CBitmap(1, 1));
        flashSprite.setZ(4999);

        // Each slot starts as a 1x1 placeholder with z equal to its index, so higher slots draw
        // over lower ones; SavePic and LoadPic both walk the whole array, so its length is part of
        // the save layout.
        GamePicture = new XSprite[50];
        for (int count = 0; count < GamePicture.length; count++) {
            GamePicture[count] = new XSprite(XBitmap.CBitmap(1, 1), viewport);
            GamePicture[count].opacity = 1;
            GamePicture[count].setZ(count);
            GamePicture[count].visible = true;
        }
        //初始化新的立绘
        movePicParts = new CMovePic(viewport);
        picControl = new CLihuiControl();

        message = new CMessage[6];
        // The four flag arrays have one entry per message box and use the same box index as
        // message.
        XGameValue.MessageFaceShow = new boolean[6];
        XGameValue.MessageNameShow = new boolean[6];
        XGameValue.MessageTalkWin = new boolean[6];
        XGameValue.MessageTalkMsgWin = new boolean[6];
        for (int count = 0; count < message.length; count++) {
            try {
                message[count] = new CMessage(count);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("org","对加框加载异常");
                APopToastTip.showTextToast(DRememberValue.BoxContext,"对话框加载异常，请重新下载该游戏");
                OrgPlayerActivity.ExitGame();
            }
            // Boxes get z 5000, 5020, 5040 up to 5100 for box 5, above the flash at 4999 and level
            // with the menu buttons at 5100.
            message[count].SetLevel(count * 20 + 5000);
            XGameValue.MessageFaceShow[count] = false;
            XGameValue.MessageNameShow[count] = false;
            XGameValue.MessageTalkWin[count] = false;
            XGameValue.MessageTalkMsgWin[count] = false;
        }

        ButtonChoice = new CButtonChoice();
        TextChoice = new CTextChoice();

        // The menu starts fully transparent, one button height above the top-right corner, and is
        // set up for a 60-frame move to y 0, fade to opacity 1 and scale to 1; it stays hidden
        // here.
        menu = new XButton(XBitmap.ABitmap("system/game_menu.png"), null, "", null, false, false, XGameValue.data.System.textType, XGameValue.data.System.teShadowColor);
        menu.setZ(5100);
        menu.setOpactiy(0);
        menu.setX(XVal.GWidth - menu.width());
        menu.setY(0 - menu.height());
        menu.setSlide(XVal.GWidth - menu.width(), 0, 60);
        menu.setFade(1, 60);
        menu.setCale(1, 1, 60);
        menu.setVisible(false);

        // On TV only the guide button is made; otherwise xMenuOrg is made only when
        // DRememberValue.showOrgMenu is set, so at most one of the two exists and the other stays
        // null.
        if (XVal.isTV) {
            guide = new XButton(XBitmap.ABitmap("system/guide.png"), null, "", null, false, false, XGameValue.data.System.textType, XGameValue.data.System.teShadowColor);
            guide.setZ(5100);
            guide.setOpactiy(0);
            guide.setX(XVal.GWidth - menu.width() - guide.width());
            // Starts 60% of its height above y 10, for example height 50 gives y -20, then slides
            // down to y 10.
            guide.setY((int) (10 - guide.height() * 0.6));
            guide.setSlide(XVal.GWidth - menu.width() - guide.width(), 10, 60);
            guide.setFade(1, 60);
            guide.setCale(1, 1, 60);
            guide.setVisible(false);
        } else if (DRememberValue.showOrgMenu){
            xMenuOrg = new XButton(XBitmap.ABitmap("system/alone/tb1130_r11_c23.png"),
                    XBitmap.ABitmap("system/alone/tb1130_r16_c23.png"), "", null, false, false, XGameValue.data.System.textType, XGameValue.data.System.teShadowColor);
            xMenuOrg.setZ(5100);
            // Centred horizontally under the menu, then slid down to the menu height plus 30.
            xMenuOrg.setX(menu.getX() + (menu.width() - xMenuOrg.width()) / 2);
            xMenuOrg.setY(menu.getY());
            xMenuOrg.setSlide(menu.getX() + (menu.width() - xMenuOrg.width()) / 2, menu.height() + 30, 60);
            xMenuOrg.setOpactiy(0);
            xMenuOrg.setFade(1, 60);
            xMenuOrg.setCale(1, 1, 60);
            xMenuOrg.setVisible(false);
        }
        // These run last because WeatherInit builds its weather inside the viewport made above.
        ShakeInit();
        FlashInit();
        WeatherInit();
        SpeedFastInit();
    }

    public void Update() {
        for (CMessage m : message) {
            if (m != null) {
                m.update();
            }
        }
        ButtonChoice.Update();
        TextChoice.Update();
        updateFlash();
        UpdateWeather();
        // This runs after the weather update, so the viewport offset uses the current Shake value;
        // UpdateShake itself is not called here.
        updateViewPort();
        if (speedFast != null)
            speedFast.update();
    }

    //游戏结束清除事件
    public void Dispose() {
        int count;
        for (count = 0; count < GamePicture.length; count++) {
            GamePicture[count].dispose();
            GamePicture[count] = null;
        }
        movePicParts.dispose();
        GamePicture = null;
        flashSprite.dispose();
        flashSprite = null;

        for (CMessage m : message) {
            if (m != null) m.Dispose();
        }
        message = null;
        TextChoice.Dispose();
        TextChoice = null;
        ButtonChoice.Dispose();
        ButtonChoice = null;
        weather.dispose();
        weather = null;
        viewport.dispose();
        viewport = null;
        if (XVal.isTV) {
            guide.dispose();
            guide = null;
        }
        menu.dispose();
        menu = null;
        if (xMenuOrg != null)
            xMenuOrg.dispose();
        xMenuOrg = null;
        speedFast.dispose();
        speedFast = null;

        // The floating button is reached through the global XGameValue.canvas, not through this
        // instance's own field.
        if (XGameValue.canvas.xFloatButton != null) {
            XGameValue.canvas.xFloatButton.dispose();
            XGameValue.canvas.xFloatButton = null;
        }
    }

    //清除事件中的对话
    public void Clear() {
        // Picture sprites are kept for reuse but lose their bitmap and become hidden and fully
        // transparent, so LoadPic can refill the same slots.
        for (XSprite sprite : GamePicture) {
            sprite.opacity = 0;
            sprite.visible = false;
            sprite.setBitmap(null);
        }
        movePicParts.dispose();

        ShakeInit();
        FlashInit();
        WeatherInit();
        weather.dispose();
        TextChoice.Dispose();
        ButtonChoice.Dispose();
        speedFast.dispose();

        // Fresh choice widgets and a new CMovePic replace the disposed ones, so unlike Dispose the
        // canvas stays usable after clearing.
        TextChoice = new CTextChoice();
        ButtonChoice = new CButtonChoice();
        movePicParts = new CMovePic(viewport);
        // Opacity drops to 0, but FlashDuration was already cleared by FlashInit, so updateFlash
        // will not touch it again.
        flashSprite.opacity = 0;
        for (CMessage m : message) {
            if (m != null) {
                m.visible(false);
                m.MsgboxClear();
            }
        }
        if (menu != null)
            menu.setVisible(false);
        if (xMenuOrg != null)
            xMenuOrg.setVisible(false);
        if (XVal.isTV)
            guide.setVisible(false);
        // Builds a new CSpeedFast, which also resets XVal.FastTimes to 1.
        SpeedFastInit();

        if (XGameValue.canvas.xFloatButton != null) {
            XGameValue.canvas.xFloatButton.dispose();
            XGameValue.canvas.xFloatButton = null;
        }
    }

    //淡出,切换事件。
    public void FadeOut() {
        for (int count = 0; count < GamePicture.length; count++) {
            // Only the fifty pictures fade, over 30 frames; message boxes and CMovePic parts keep
            // their state.
            GamePicture[count].fadeTo(0, 30);
        }

        TextChoice.CloseChoice();
        ButtonChoice.CloseChoice();
    }

    /**
     * 震动初始化
     */
    private void ShakeInit() {
        ShakePower = 0;
        ShakeSpeed = 0;
        ShakeDuration = 0;
        ShakeDirection = 1;
        Shake = 0;
    }

    /**
     * 闪烁初始化
     */
    public void FlashInit() {
        FlashDuration = 0;
    }

    /**
     * 震动开始设置
     *
     * @param power
     * @param speed
     * @param duration
     */
    public void StartShake(int power, int speed, int duration) {
        // Shake and ShakeDirection are left as they are, so a new shake continues from the current
        // offset; duration -1 runs until another shake replaces it.
        ShakePower = power;
        ShakeSpeed = speed;
        ShakeDuration = duration;
    }

    /**
     * 开始播放天气
     *
     * @param i 类型
     */
    public void StartWeather(int i) {
        // WeatherInit disposes and rebuilds the weather object first, so the previous effect is
        // dropped before the new type is set.
        WeatherInit();
        weather.SetWeatherType(i);
    }

    /**
     * 天气刷新
     */
    public void UpdateWeather() {
        weather.update();
    }

    /**
     * 加速初始化
     */
    public void SpeedFastInit() {
        speedFast = new CSpeedFast();
    }

    /**
     * 天气设置初始化
     */
    public void WeatherInit() {
        // The old weather is disposed before being replaced so its sprites are released.
        if (weather != null) {
            weather.dispose();
        }
        weather = null;
        weather = new CWeather(0, 40, 0, 0, viewport);
        weather.Init();
    }

    /**
     * 开始闪烁设置
     *
     * @param color 颜色
     * @param time  闪烁帧数
     */
    public void StartFlash(XColor color, int time) {
        // The 1x1 sprite is scaled to the full game size, filled with the colour and made opaque;
        // updateFlash then fades it over time frames, and time 0 leaves it fully opaque because
        // updateFlash only acts while FlashDuration is at least 1.
        flashSprite.zoomX = 1.0f * XVal.GWidth;
        flashSprite.zoomY = 1.0f * XVal.GHeight;
        flashSprite.drawRect(flashSprite.GetRect(), color);
        flashSprite.opacity = 1;
        flashSprite.visible = true;
        FlashDuration = time;
    }

    /**
     * 刷新震动参数
     */
    public void UpdateShake() {
        // Nothing to do once the countdown has ended and the offset is back at 0, unless the shake
        // is endless with duration -1.
        if (ShakeDuration < 1 && Shake == 0 && ShakeDuration != -1) {
            return;
        }

        // Example: power 5, speed 4, direction 1 gives d = 2 per frame; a power times speed below
        // 10 truncates d to 0.
        int d = (int) (ShakePower * ShakeSpeed * ShakeDirection / 10.0f);
        // On the last frame the offset keeps moving but snaps to 0 if the step would cross zero:
        // Shake 1 with d -2 would give -1, so Shake becomes 0.
        if (ShakeDuration != -1 && ShakeDuration <= 1) {
            if (Shake * (Shake + d) < 0) {
                Shake = 0;
            } else
                Shake += d;
        } else
            Shake += d;

        // With power 5, reaching 10 turns direction from 1 to 0, a frame with no movement follows,
        // then direction -1 sends it back; falling below -10 turns it upward again.
        if (Shake >= ShakePower * 2)
            ShakeDirection -= 1;
        if (Shake < -ShakePower * 2)
            ShakeDirection += 1;

        // An endless shake with duration -1 is never decremented.
        if (ShakeDuration >= 1)
            ShakeDuration -= 1;
    }

    /**
     * 刷新闪烁参数
     */
    private void updateFlash() {
        if (FlashDuration >= 1) {
            int d = FlashDuration;
            // Scaling by (d-1)/d each frame gives a straight fade that ends at exactly 0: with
            // time 4, opacity goes 1, 3/4, 1/2, 1/4, 0.
            flashSprite.opacity = flashSprite.opacity * (d - 1) / d;
            FlashDuration -= 1;
        }
    }

    /**
     * 刷新画面
     */
    //当地震时，显示窗口背景图偏移
    public void updateViewPort() {
        // Each axis independently gets +Shake or -Shake at random every frame, so the screen
        // jitters; with Shake 0 both offsets are 0.
        int f = random.nextInt(10);
        viewport.ox = f % 2 == 0 ? Shake : Shake * -1;
        f = random.nextInt(10);
        viewport.oy = f % 2 == 0 ? Shake : Shake * -1;
    }

    /**
     * 存储数据
     *
     * @param list 存档信息
     */
    public void SaveData(List<Byte> list) {
        // The order pictures, music, message must match LoadData, as the stream holds no tags.
        SavePic(list);
        SaveMusic(list);
        SaveMsg(list);
    }

    /**
     * 保存对话
     *
     * @param list 存档信息
     */
    public void SaveMsg(List<Byte> list) {
        // Only box 0 is saved: a 0 flag when it has no Args, otherwise a 1, the count and each
        // string.
        if (message[0].Args == null) {
            OWRFile.writeInt(0, list);
            return;
        }

        OWRFile.writeInt(1, list);
        OWRFile.writeInt(message[0].Args.length, list);
        for (int i = 0; i < message[0].Args.length; i++) {
            OWRFile.writeString(message[0].Args[i], list);
        }
    }

    /**
     * 保存音乐
     *
     * @param list 存档信息
     */
    public void SaveMusic(List<Byte> list) {
        OWRFile.writeString(XGameValue.system.BgmP, list);
        OWRFile.writeInt(XGameValue.system.BgmV, list);
        OWRFile.writeString(XGameValue.system.BgsP, list);
        OWRFile.writeInt(XGameValue.system.BgsV, list);
    }

    /**
     * 保存图像
     *
     * @param list 存档信息
     */
    public void SavePic(List<Byte> list) {
        // Seven values per sprite: path, x, y, opacity times 255, visible flag, zoomX and zoomY
        // times 100, all truncated to int; opacity 0.5 is stored as 127 and reloads as about
        // 0.498, zoom 1.5 as 150 and reloads as 1.5.
        for (int i = 0; i < GamePicture.length; i++) {
            XSprite sprite = GamePicture[i];
            String path = "";
            // The tag is expected to be a Hashtable holding "path"; a missing tag or key writes an
            // empty string.
            if (sprite.tag != null) {
                path = (String) ((Hashtable) sprite.tag).get("path");
            }
            if (path == null) {
                path = "";
            }
            OWRFile.writeString(path, list);
            OWRFile.writeInt(sprite.x, list);
            OWRFile.writeInt(sprite.y, list);
            OWRFile.writeInt((int) (sprite.opacity * 255), list);
            OWRFile.writeInt(sprite.visible ? 1 : 0, list);
            OWRFile.writeInt((int) (sprite.zoomX * 100), list);
            OWRFile.writeInt((int) (sprite.zoomY * 100), list);
        }
    }

    /**
     * 载入数据
     *
     * @param read 读档信息
     */
    public void LoadData(OWRFile read) {
        // Clear runs first so pictures, choices, boxes and weather start from a reset state before
        // the saved values are applied.
        Clear();
        LoadPic(read);
        LoadMusic(read);
        LoadMsg(read);
    }

    /**
     * 载入对话
     *
     * @param read 读档信息
     */
    public void LoadMsg(OWRFile read) {
        boolean isMsg = read.read_int32() != 0;
        if (isMsg) {
            String[] args = new String[read.read_int32()];
            for (int i = 0; i < args.length; i++) {
                args[i] = read.read_string();
            }
            // Replays the saved strings into box 0.
            message[0].Talk(args, false, true);
        }
    }

    /**
     * 载入音乐
     *
     * @param read 读档信息
     */
    public void LoadMusic(OWRFile read) {
        // Java evaluates arguments left to right, so each path is read before its volume, matching
        // the order SaveMusic wrote them.
        OAudio.StartBGM(read.read_string(), read.read_int32());
        OAudio.StartBGS(read.read_string(), read.read_int32());
    }

    /**
     * 载入图像
     *
     * @param read 读档信息
     */
    public void LoadPic(OWRFile read) {
        for (int i = 0; i < GamePicture.length; i++) {
            XSprite sprite = GamePicture[i];
            // The path goes back into the tag, where SavePic reads it for the next save.
            String path = read.read_string();
            sprite.setBitmap(OBitmap.LoadBitmap(path));
            sprite.tag = new Hashtable<String, Object>();
            ((Hashtable<String, Object>) sprite.tag).put("path", path);
            sprite.x = read.read_int32();
            sprite.y = read.read_int32();
            // Reverses the scaling in SavePic: stored 255 gives opacity 1.0, stored 100 gives zoom
            // 1.0.
            sprite.opacity = read.read_int32() * 1.0f / 255;
            sprite.visible = read.read_int32() != 0;
            sprite.zoomX = read.read_int32() * 1.0f / 100;
            sprite.zoomY = read.read_int32() * 1.0f / 100;
        }
    }

}
