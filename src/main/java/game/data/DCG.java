/*
 * Reads the CG gallery layout from the game data stream. Thumbnails of picWidth by picHeight are
 * placed column per row with the given spacing, and lockImage stands in for entries that are still
 * locked.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * CG鉴赏界面
 */
public class DCG {
    public DImage backImage;
    public DButtonIndex closeButton;
    public DViewport viewport;
    /** 列数，列间距，行间距 */
    public int column;
    public int spanCol;
    public int spanRow;
    /** 缩略图大小 */
    public int picWidth;
    public int picHeight;
    /** 未解锁时的图片（Graphics/UI/ 下） */
    public DImage lockImage;
    public CG[] cgList;

    /**
     * The read order must match the file exactly, because each read advances the shared reader.
     */
    public DCG(OWRFile read) {
        backImage = new DImage(read);
        closeButton = new DButtonIndex(read);
        viewport = new DViewport(read);
        column = read.read_int32();
        spanCol = read.read_int32();
        spanRow = read.read_int32();
        picWidth = read.read_int32();
        picHeight = read.read_int32();
        lockImage = new DImage(read);
        // The CG count comes before its entries, and each CG reads a name and then an image path.
        cgList = new CG[read.read_int32()];
        for (int i = 0; i < cgList.length; i++) {
            cgList[i] = new CG(read);
        }
    }

    public static class CG {
        public String name;
        /** Graphics/ 下的文件 */
        public String imagePath;

        public CG(OWRFile read) {
            name = read.read_string();
            imagePath = read.read_string();
        }
    }
}
