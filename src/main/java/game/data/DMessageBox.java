/*
 * Dialogue box settings: the talk window, the name window, the face style and the choice button,
 * read in that order. Each inner box reads its own fields.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 对话框设置
 */
public class DMessageBox {
    public TalkBox Talk;
    public NameBox Name;
    /** 头像样式 0在框内 1使用头像框 2在框上 */
    public int FaceStyle;
    /** 选项按钮（DSystem.Buttons 的序号） */
    public int ChoiceButtonIndex;

    /**
     * The talk window is read before the name window, and the two ints after them are FaceStyle
     * and ChoiceButtonIndex.
     */
    public DMessageBox(OWRFile read) {
        Talk = new TalkBox(read);
        Name = new NameBox(read);
        FaceStyle = read.read_int32();
        ChoiceButtonIndex = read.read_int32();
    }

    /** 头像放在头像框里 */
    public boolean FaceInMessageBox() {
        // Only style 1 returns true, so styles 0 and 2 both report false.
        return FaceStyle == 1;
    }

    /** 对话窗口 */
    public static class TalkBox {
        /**
         * The image names are kept as raw strings rather than DImage, although they are stored in
         * the same form in the file.
         */
        public String backImage;
        public int backX;
        public int backY;
        public int textX;
        public int textY;
        public String FaceBorderImage;
        public int FaceBorderX;
        public int FaceBorderY;

        /**
         * Fields are read in declaration order: the background, the text offset, then the face
         * border image and its position.
         */
        public TalkBox(OWRFile read) {
            backImage = read.read_string();
            backX = read.read_int32();
            backY = read.read_int32();
            textX = read.read_int32();
            textY = read.read_int32();
            FaceBorderImage = read.read_string();
            FaceBorderX = read.read_int32();
            FaceBorderY = read.read_int32();
        }
    }

    /** 名字窗口 */
    public static class NameBox {
        public String backImage;
        public int backX;
        public int backY;
        public int textX;
        public int textY;
        /** 名字居中 */
        public boolean isCenter;

        public NameBox(OWRFile read) {
            backImage = read.read_string();
            backX = read.read_int32();
            backY = read.read_int32();
            textX = read.read_int32();
            textY = read.read_int32();
            // isCenter is stored as an int, where 0 means false and any other value means true.
            isCenter = DMain.ReadBool(read);
        }
    }
}
