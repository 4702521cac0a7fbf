/*
 * Reads a rectangle as four int32 values, x, y, width and height, in that order.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 视窗区域
 */
public class DViewport {
    public int x;
    public int y;
    public int width;
    public int height;

    public DViewport(OWRFile read) {
        x = read.read_int32();
        y = read.read_int32();
        width = read.read_int32();
        height = read.read_int32();
    }
}
