/*
 * One element of a floating button. type picks image, text or variable, but every field is always
 * read so the stream stays aligned for the next element.
 */
package game.data;

import es7xa.rt.XColor;

import main.rbrs.OWRFile;

/**
 * 浮动按钮的元素
 */
public class DFloatButtonElementData {
    /** 0图片 1文字 2变量 */
    public int type;
    /** Graphics/Other/ 下的图片 */
    public String image;
    /** 图片名取字符串 indexOfStr */
    public boolean isUserString;
    public int indexOfStr;
    /** 文字的字符串序号 */
    public int stringIndex;
    /** 变量序号 */
    public int varIndex;
    public XColor fontColor;
    /** 相对浮动按钮的位置 */
    public int x;
    public int y;

    /**
     * The read order must match the file. The color is read as four ints and the offsets come
     * last.
     */
    public DFloatButtonElementData(OWRFile read) {
        type = read.read_int32();
        image = read.read_string();
        isUserString = DMain.ReadBool(read);
        indexOfStr = read.read_int32();
        stringIndex = read.read_int32();
        varIndex = read.read_int32();
        fontColor = DMain.ReadColor(read);
        x = read.read_int32();
        y = read.read_int32();
    }
}
