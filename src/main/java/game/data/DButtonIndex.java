/*
 * Points at a DSystem.Buttons entry by index and places it at x, y. It can be built in code or
 * read from the stream.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 按钮序号（DSystem.Buttons）与位置
 */
public class DButtonIndex {
    public int index;
    public int x;
    public int y;

    public DButtonIndex(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }

    /**
     * Reads index, then x, then y, each as one int.
     */
    public DButtonIndex(OWRFile read) {
        index = read.read_int32();
        x = read.read_int32();
        y = read.read_int32();
    }
}
