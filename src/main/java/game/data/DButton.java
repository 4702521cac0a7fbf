/*
 * One entry of the system button table: a name string followed by two image names, read in that
 * order.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 按钮：名称，普通图片，按下图片（Graphics/Button/ 下）
 */
public class DButton {
    public String name;
    public DImage image01;
    public DImage image02;

    public DButton(OWRFile read) {
        name = read.read_string();
        image01 = new DImage(read);
        image02 = new DImage(read);
    }
}
