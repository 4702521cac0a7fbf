/*
 * The replay screen layout: background, close button and text viewport, read in that order.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 回放（已读文字）界面
 */
public class DReplay {
    public DImage backImage;
    public DButtonIndex closeButton;
    /** 文字显示区域 */
    public DViewport viewport;

    public DReplay(OWRFile read) {
        backImage = new DImage(read);
        closeButton = new DButtonIndex(read);
        viewport = new DViewport(read);
    }
}
