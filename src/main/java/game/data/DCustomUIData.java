/*
 * One custom screen: events run on open, events run after the controls are built, a back-key flag,
 * and the list of controls, read in that order.
 */
package game.data;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWRFile;

/**
 * 自定义界面
 */
public class DCustomUIData {
    /** 打开时执行（执行完才建立控件） */
    public DEvent[] loadEvent;
    /** 建立控件后执行 */
    public DEvent[] afterEvent;
    /** 返回键关闭界面 */
    public boolean isKeyExit;
    public List<DCustomUiItem> controls;

    public DCustomUIData(OWRFile read) {
        loadEvent = DMain.ReadEvents(read);
        afterEvent = DMain.ReadEvents(read);
        isKeyExit = DMain.ReadBool(read);
        // The count comes before the controls. A count of 0 or less gives an empty list.
        int count = read.read_int32();
        controls = new ArrayList<DCustomUiItem>();
        for (int i = 0; i < count; i++) {
            controls.add(new DCustomUiItem(read));
        }
    }
}
