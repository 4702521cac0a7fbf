/*
 * An image file name read as one string, where an empty name means there is no image.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 图片文件名
 */
public class DImage {
    public String name;

    public DImage(OWRFile read) {
        name = read.read_string();
    }

    /** 没有图片 */
    public boolean IsNil() {
        // IsNil is true only for a name of length 0.
        return name.length() <= 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
