/*
 * The game menu layout: a background image and ten buttons, read in a fixed order.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 游戏菜单界面（ICallMenu 10001）
 */
public class DMenu {
    public DImage backImage;
    /** 回放、CG、BGM、存档、读档、设置、自动、标题、退出、关闭 */
    public DButtonIndex replayButton;
    public DButtonIndex cgButton;
    public DButtonIndex bgmButton;
    public DButtonIndex saveButton;
    public DButtonIndex loadButton;
    public DButtonIndex settingButton;
    public DButtonIndex autoButton;
    public DButtonIndex titleButton;
    public DButtonIndex exitButton;
    public DButtonIndex closeButton;

    /**
     * Reads the background, then ten button entries of three ints each. Swapping two lines would
     * silently swap where those buttons appear.
     */
    public DMenu(OWRFile read) {
        backImage = new DImage(read);
        replayButton = new DButtonIndex(read);
        cgButton = new DButtonIndex(read);
        bgmButton = new DButtonIndex(read);
        saveButton = new DButtonIndex(read);
        loadButton = new DButtonIndex(read);
        settingButton = new DButtonIndex(read);
        autoButton = new DButtonIndex(read);
        titleButton = new DButtonIndex(read);
        exitButton = new DButtonIndex(read);
        closeButton = new DButtonIndex(read);
    }
}
