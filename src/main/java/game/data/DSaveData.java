/*
 * The save screen layout, read field by field: background, close button, slot button, viewport,
 * slot count and grid, then three show flags, each with its own position, and finally the
 * thumbnail zoom.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 存档界面
 */
public class DSaveData {
    public DImage backImage;
    public DButtonIndex closeButton;
    /** 存档槽按钮 */
    public DButtonIndex backButton;
    public DViewport viewport;
    /** 存档数量 */
    public int max;
    public int column;
    public int spanCol;
    public int spanRow;
    /** 缩略图 */
    public boolean showMinPic;
    public int picX;
    public int picY;
    /** 时间 */
    public boolean showDate;
    public int dateX;
    public int dateY;
    /** 剧本名 */
    public boolean showMapName;
    public int nameX;
    public int nameY;
    /** 缩略图缩放（百分比） */
    public int zoom;

    /**
     * The read order must match the file, because each flag sits directly before its two position
     * ints.
     */
    public DSaveData(OWRFile read) {
        backImage = new DImage(read);
        closeButton = new DButtonIndex(read);
        backButton = new DButtonIndex(read);
        viewport = new DViewport(read);
        max = read.read_int32();
        column = read.read_int32();
        spanCol = read.read_int32();
        spanRow = read.read_int32();
        showMinPic = DMain.ReadBool(read);
        picX = read.read_int32();
        picY = read.read_int32();
        showDate = DMain.ReadBool(read);
        dateX = read.read_int32();
        dateY = read.read_int32();
        showMapName = DMain.ReadBool(read);
        nameX = read.read_int32();
        nameY = read.read_int32();
        // zoom is a percentage, so a value of 50 draws the thumbnail at half its size.
        zoom = read.read_int32();
    }
}
