/*
 * Reads the settings screen's layout from an OWRFile stream: background, close button, the
 * reading-speed bar's two images and its position, then the auto-play button. XSSystem builds its
 * controls from these values.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 系统设置界面：阅读速度条、自动播放开关
 */
public class DSetting {
    public DImage backImage;
    public DButtonIndex closeButton;
    /** 阅读速度条：底图、进度图（Graphics/Other/ 下）与位置 */
    public DImage speedBack;
    public DImage speedTop;
    public int speedX;
    public int speedY;
    /** 自动播放开关（开时显示按下图片） */
    public DButtonIndex autoButton;

    public DSetting(OWRFile read) {
        backImage = new DImage(read);
        closeButton = new DButtonIndex(read);
        speedBack = new DImage(read);
        speedTop = new DImage(read);
        // The bar position comes after both bar images and before the auto button, because the
        // constructor reads fields in exactly the stream's order.
        speedX = read.read_int32();
        speedY = read.read_int32();
        autoButton = new DButtonIndex(read);
    }
}
