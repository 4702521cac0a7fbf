/*
 * A floating button: its position, the elements drawn relative to it, and the events run on a
 * click, read in that order.
 */
package game.data;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWRFile;

/**
 * 浮动按钮
 */
public class DFloatButtonData {
    public int x;
    public int y;
    public List<DFloatButtonElementData> elementList;
    /** 点击事件 */
    public DEvent[] eventList;

    public DFloatButtonData(OWRFile read) {
        x = read.read_int32();
        y = read.read_int32();
        // The element count comes before the elements, and the click events follow all of them.
        int count = read.read_int32();
        elementList = new ArrayList<DFloatButtonElementData>();
        for (int i = 0; i < count; i++) {
            elementList.add(new DFloatButtonElementData(read));
        }
        eventList = DMain.ReadEvents(read);
    }
}
