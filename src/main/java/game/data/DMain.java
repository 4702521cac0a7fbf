package game.data;

import es7xa.rt.XColor;

import main.rbrs.OWRFile;
import main.rbrs.XGameValue;

/**
 * 游戏数据 data/game.bin（打包时从 game.oge 取，否则读磁盘上的 data/game.bin0）
 *
 * Layout of game.bin. int = int32 little-endian; string = int32 UTF-8 byte length + bytes;
 * bool = int (0 false, anything else true); color = int r, int g, int b, int a;
 * events = int count + count x DEvent {int Code, int Indent, int Argc, Argc x string};
 * image = string (file name); buttonIndex = int index, int x, int y;
 * viewport = int x, int y, int width, int height.
 *
 * DMain:    magic "ORGDAT" (6 bytes, no length), DSystem, int storyCount + storyCount x DStory,
 *           int floatCount + floatCount x DFloatButtonData
 * DSystem:  int GameWidth, int GameHeight, int textType, color teShadowColor, int FontSize,
 *           color FontTalkColor, color FontUiColor, bool SkipTitle, int StartStoryId,
 *           DSound SEClick {string name (under Audio/SE/), int volume}, DMessageBox MessageBox,
 *           int buttonCount + buttonCount x DButton, DTitle, DMenu, DReplay, DCG, DSetting
 *           (each as its own class reads it), DBGM BGM, DSaveData SaveData,
 *           int cuiCount + cuiCount x DCustomUIData
 * DMessageBox: Talk {image backImage, int backX, int backY, int textX, int textY,
 *           image FaceBorderImage, int FaceBorderX, int FaceBorderY},
 *           Name {image backImage, int backX, int backY, int textX, int textY, bool isCenter},
 *           int FaceStyle, int ChoiceButtonIndex
 * DButton:  string name, image image01, image image02
 * DBGM:     image backImage, buttonIndex closeButton, buttonIndex selectButton, viewport,
 *           int column, int spanCol, int spanRow, int nx, int ny, string noName,
 *           int count + count x {string name, string bgmPath}
 * DSaveData: image backImage, buttonIndex closeButton, buttonIndex backButton, viewport, int max,
 *           int column, int spanCol, int spanRow, bool showMinPic, int picX, int picY,
 *           bool showDate, int dateX, int dateY, bool showMapName, int nameX, int nameY, int zoom
 * DCustomUIData: events loadEvent, events afterEvent, bool isKeyExit,
 *           int count + count x DCustomUiItem
 * DCustomUiItem: int type, int index, bool isUserIndex, bool isUserVar, int x, int y, color color,
 *           image image1, image image2, int maxIndex, int stringIndex, bool isUserString, events
 * DStory:   int Id, string Name, events Events
 * DFloatButtonData: int x, int y, int count + count x DFloatButtonElementData, events eventList
 * DFloatButtonElementData: int type, image image, bool isUserString, int indexOfStr,
 *           int stringIndex, int varIndex, color fontColor, int x, int y
 */
public class DMain {

    /** 系统设置 */
    public DSystem System;
    /** 剧本 */
    public DStory[] Stories;
    /** 浮动按钮 */
    public DFloatButtonData[] floatButtonData;

    public DMain() {
        OWRFile read;
        // The bytes come from the package via stos; the name passed only labels the reader.
        if (XGameValue.isNew) {
            read = new OWRFile("data/game.bin", true);
            read.readData = XGameValue.stos.getBin(XGameValue.GamePath + "data/game.bin0");
        } else {
            read = new OWRFile(XGameValue.GamePath + "data/game.bin0", true);
        }
        // Runs before any field read; everything after follows the layout above in exact order.
        read.readMs();
        System = new DSystem(read);
        // Stories come after DSystem, as an int count followed by that many entries.
        Stories = new DStory[read.read_int32()];
        for (int i = 0; i < Stories.length; i++) {
            Stories[i] = new DStory(read);
        }
        floatButtonData = new DFloatButtonData[read.read_int32()];
        for (int i = 0; i < floatButtonData.length; i++) {
            floatButtonData[i] = new DFloatButtonData(read);
        }
        // Closed only after the float buttons, the last block in the file.
        read.close_read();
    }

    /** 按编号取剧本，没有时为null */
    public DStory GetStory(int id) {
        // This is a linear scan, so with duplicate Ids the first one wins.
        for (DStory s : Stories) {
            if (s.Id == id) {
                return s;
            }
        }
        return null;
    }

    /** {剧本位置, 剧本数量}，没有时为null */
    public int[] GetStory(int id, int n) {
        // Gives the position and the total, e.g. an id found third of 10 gives {2, 10}.
        for (int i = 0; i < Stories.length; i++) {
            if (Stories[i].Id == id) {
                return new int[]{i, Stories.length};
            }
        }
        return null;
    }

    public void Dispose() {
        // After Dispose, the GetStory lookups throw, since Stories is null.
        Stories = null;
        floatButtonData = null;
        System = null;
    }

    /** int count + count x DEvent */
    public static DEvent[] ReadEvents(OWRFile read) {
        // A count of 0 gives an empty array, never null.
        DEvent[] events = new DEvent[read.read_int32()];
        for (int i = 0; i < events.length; i++) {
            events[i] = new DEvent(read);
        }
        return events;
    }

    /** int r, g, b, a */
    public static XColor ReadColor(OWRFile read) {
        // The order is r, g, b, a, as each is written in game.bin.
        int r = read.read_int32();
        int g = read.read_int32();
        int b = read.read_int32();
        int a = read.read_int32();
        return new XColor(r, g, b, a);
    }

    /** int, 0 false */
    public static boolean ReadBool(OWRFile read) {
        // Any nonzero value is true, e.g. 2.
        return read.read_int32() != 0;
    }
}
