/*
 * Reads the title screen's background image and its five buttons from the stream. XSTitle tags the
 * buttons 0 to 4 in this same order.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 标题画面：背景（Graphics/Background/ 下）与按钮
 */
public class DTitle {
    public DImage titleImage;
    /** 开始、读档、CG鉴赏、BGM鉴赏、退出 */
    public DButtonIndex startButton;
    public DButtonIndex loadButton;
    public DButtonIndex cgButton;
    public DButtonIndex bgmButton;
    public DButtonIndex exitButton;

    public DTitle(OWRFile read) {
        titleImage = new DImage(read);
        // The order start, load, CG, BGM, exit must match the stream and XSTitle's dbs array.
        startButton = new DButtonIndex(read);
        loadButton = new DButtonIndex(read);
        cgButton = new DButtonIndex(read);
        bgmButton = new DButtonIndex(read);
        exitButton = new DButtonIndex(read);
    }
}
