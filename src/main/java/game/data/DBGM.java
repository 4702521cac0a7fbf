/*
 * Reads the BGM gallery layout from the game data stream. Every field is read in constructor
 * order, so the sequence must match the file byte for byte.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * BGM鉴赏界面
 */
public class DBGM {
    public DImage backImage;
    public DButtonIndex closeButton;
    public DButtonIndex selectButton;
    public DViewport viewport;
    /** 列数，列间距，行间距 */
    public int column;
    public int spanCol;
    public int spanRow;
    /** 曲名位置 */
    public int nx;
    public int ny;
    /** 未解锁时显示的名字 */
    public String noName;
    public Music[] bgmList;

    /**
     * Each read advances the shared reader, so reordering or skipping any line shifts every later
     * value.
     */
    public DBGM(OWRFile read) {
        backImage = new DImage(read);
        closeButton = new DButtonIndex(read);
        selectButton = new DButtonIndex(read);
        viewport = new DViewport(read);
        column = read.read_int32();
        spanCol = read.read_int32();
        spanRow = read.read_int32();
        nx = read.read_int32();
        ny = read.read_int32();
        noName = read.read_string();
        // The track count comes before the tracks. A count of 0 gives an empty list, and a
        // negative count throws NegativeArraySizeException.
        bgmList = new Music[read.read_int32()];
        for (int i = 0; i < bgmList.length; i++) {
            bgmList[i] = new Music(read);
        }
    }

    public static class Music {
        public String name;
        /** Audio/BGM/ 下的文件 */
        public String bgmPath;

        public Music(OWRFile read) {
            name = read.read_string();
            bgmPath = read.read_string();
        }
    }
}
