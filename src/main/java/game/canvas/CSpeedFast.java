/*
 * Shows an animated fast-forward marker under the finger while a touch is held in the game scene.
 * The constructor loads nine frames, resets XVal.FastTimes to 1 and parks the sprite off-screen,
 * scaled to a 200-pixel cell. update, called each frame by CMain, moves the marker to the touch
 * point, restarts its animation partway through a short hold, and hides it when the touch ends or
 * the scene is not XSGame.
 */
package game.canvas;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.scene.XSGame;

public class CSpeedFast extends SBase {
    //空间大小
    private float cell = 200;
    private Bitmap bitmaps[] = new Bitmap[9];
    /**
     * Frames the current non-long touch has lasted; it wraps back to 0 in a repeating cycle.
     */
    private int downTime = 0;
    private int[] frames;
    private int width;
    private int height;
    public XSprite speedFastPro;

    public CSpeedFast() {
        super();
        for (int i = 0; i < bitmaps.length; i++) {
            bitmaps[i] = XBitmap.ABitmap("system/speedfast/fast" + i + ".png");
        }
        frames = new int[10];
        for (int i = 0; i < frames.length; i++) {
            if (i == 0) {
                frames[i] = 0;
            } else {
                frames[i] = 2;
            }
        }
        XVal.FastTimes = 1.0f;
        speedFastPro = new XSprite(XBitmap.CBitmap(1, 1));
        speedFastPro.startGifShow(bitmaps, frames);
        speedFastPro.gifPlay = true;
        speedFastPro.gifType = 0;
        speedFastPro.isReZoom = true;
        speedFastPro.x = -500;
        speedFastPro.y = -500;
        speedFastPro.z = 9000;
        speedFastPro.opacity = 1f;
        speedFastPro.visible = true;
        width = bitmaps[0].getWidth();
        height = bitmaps[0].getHeight();
        // Example: a 100-pixel-wide frame gives zx 2.0, so the marker grows to the 200-pixel cell
        // over 10 frames.
        float zx = cell / (width * 1.0f);
        float zy = cell / (height * 1.0f);
        speedFastPro.scaleTo(zx, zy, 10);
    }

    @Override
    public void Init() {
    }

    @Override
    public void update() {
        if (XInput.OnTouchDown && !XInput.OnTouchLong && XVal.scene instanceof XSGame) {
            // With FPS 60 and FastTimes 1, the animation restarts and the marker shows when
            // downTime reaches 30.
            if (downTime == XVal.FPS * XVal.FastTimes * 0.5) {
                speedFastPro.opacity = 1f;
                speedFastPro.startGifShow(bitmaps, frames);
                speedFastPro.gifPlay = true;
                speedFastPro.gifType = 0;
                speedFastPro.visible = true;
            }
            //计算按下坐标值
            int x = (int) (XInput.TouchX * XVal.SZoomF - XVal.SceneDX * XVal.SZoomF);
            int y = (int) (XInput.TouchY * XVal.SZoomF - XVal.SceneDY * XVal.SZoomF);
            // Centres the marker horizontally on the finger and puts the finger at 65% of its
            // height: a touch at scene point (300, 400) places it at (200, 270).
            x = (int) (x - cell * 0.5);
            y = (int) (y - cell * 0.65);
            speedFastPro.x = x;
            speedFastPro.y = y;
            // With FPS 60 and FastTimes 1, downTime climbs to 61 and then drops to 0, so the
            // restart at 30 repeats once every 62 frames.
            if (downTime <= XVal.FPS * XVal.FastTimes) {
                downTime++;
            } else {
                downTime = 0;
            }
        } else if (XInput.OnTouchLong && XVal.scene instanceof XSGame && XInput.OnTouchDown) {
            //计算按下坐标值
            int x = (int) (XInput.TouchX * XVal.SZoomF - XVal.SceneDX * XVal.SZoomF);
            int y = (int) (XInput.TouchY * XVal.SZoomF - XVal.SceneDY * XVal.SZoomF);
            x = (int) (x - cell * 0.5);
            y = (int) (y - cell * 0.65);
            speedFastPro.x = x;
            speedFastPro.y = y;
            downTime = 0;
        } else {
            // Any other case, including no touch or another scene, hides the marker and zeroes its
            // opacity.
            if (speedFastPro.visible) {
                speedFastPro.visible = false;
                speedFastPro.opacity = 0;
            }
            downTime = 0;
        }
    }

    @Override
    public void dispose() {
        if (speedFastPro != null) {
            speedFastPro.disposeGif();
            speedFastPro.dispose();
        }
    }
}
