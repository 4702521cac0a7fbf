/*
 * Reads the whole game-wide configuration from one OWRFile stream in a fixed order: screen size,
 * text style and colours, title and start options, the click sound, then each screen's layout.
 * Every constructor call consumes its own bytes, so any change in order misaligns all the fields
 * after it. The scenes look up button images through Buttons using the index stored in each
 * DButtonIndex.
 */
package game.data;

import es7xa.rt.XColor;

import main.rbrs.OWRFile;

/**
 * 游戏系统设置（DMain.System），读取顺序见 DMain
 */
public class DSystem {
    /** 游戏画面大小 */
    public int GameWidth;
    public int GameHeight;
    /** 文字样式 */
    public int textType;
    /** 描边颜色 */
    public XColor teShadowColor;
    public int FontSize;
    /** 对话文字颜色 */
    public XColor FontTalkColor;
    /** 界面文字颜色 */
    public XColor FontUiColor;
    /** 跳过标题 */
    public boolean SkipTitle;
    /** 开始剧本 */
    public int StartStoryId;
    /** 点击音效 */
    public DSound SEClick;
    public DMessageBox MessageBox;
    public DButton[] Buttons;
    public DTitle Title;
    public DMenu Menu;
    public DReplay Replay;
    public DCG CG;
    public DSetting Setting;
    public DBGM BGM;
    public DSaveData SaveData;
    /** 自定义界面 */
    public DCustomUIData[] Cuis;

    public DSystem(OWRFile read) {
        GameWidth = read.read_int32();
        GameHeight = read.read_int32();
        textType = read.read_int32();
        teShadowColor = DMain.ReadColor(read);
        FontSize = read.read_int32();
        FontTalkColor = DMain.ReadColor(read);
        FontUiColor = DMain.ReadColor(read);
        SkipTitle = DMain.ReadBool(read);
        StartStoryId = read.read_int32();
        SEClick = new DSound(read);
        MessageBox = new DMessageBox(read);
        // The button count is read as an int32 just before the records. A count of 0 leaves an
        // empty array, and any DButtonIndex.index used later must fall inside it.
        Buttons = new DButton[read.read_int32()];
        for (int i = 0; i < Buttons.length; i++) {
            Buttons[i] = new DButton(read);
        }
        Title = new DTitle(read);
        Menu = new DMenu(read);
        Replay = new DReplay(read);
        CG = new DCG(read);
        Setting = new DSetting(read);
        BGM = new DBGM(read);
        SaveData = new DSaveData(read);
        // Custom UI records use the same count-then-records layout as Buttons, and they are the
        // last values read.
        Cuis = new DCustomUIData[read.read_int32()];
        for (int i = 0; i < Cuis.length; i++) {
            Cuis[i] = new DCustomUIData(read);
        }
    }
}
