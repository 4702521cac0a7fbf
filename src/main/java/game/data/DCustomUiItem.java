/*
 * One control of a custom screen. type decides which fields matter (button, text, variable, image
 * or progress bar).
 */
package game.data;

import es7xa.rt.XColor;

import main.rbrs.OWRFile;

/**
 * 自定义界面控件
 */
public class DCustomUiItem {
    /** 0按钮 1文字 2变量 3图片 4进度条 */
    public int type;
    /** 按钮序号 / 字符串序号 / 变量序号 */
    public int index;
    /** index 取变量值（按钮）；变量用图片字（变量） */
    public boolean isUserIndex;
    /** x, y 为变量序号 */
    public boolean isUserVar;
    public int x;
    public int y;
    public XColor color;
    public String image1;
    public String image2;
    /** 进度条最大值的变量 */
    public int maxIndex;
    /** 图片名的字符串序号 */
    public int stringIndex;
    /** 图片名取字符串 */
    public boolean isUserString;
    /** 点击事件 */
    public DEvent[] events;

    /**
     * Every field is read whatever the type, so the next control starts at the right place in the
     * stream. The click events are read last.
     */
    public DCustomUiItem(OWRFile read) {
        type = read.read_int32();
        index = read.read_int32();
        isUserIndex = DMain.ReadBool(read);
        isUserVar = DMain.ReadBool(read);
        x = read.read_int32();
        y = read.read_int32();
        color = DMain.ReadColor(read);
        image1 = read.read_string();
        image2 = read.read_string();
        maxIndex = read.read_int32();
        stringIndex = read.read_int32();
        isUserString = DMain.ReadBool(read);
        events = DMain.ReadEvents(read);
    }
}
