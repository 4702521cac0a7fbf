package game.data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Test helper: writes a packed game (game.oge + map.oge) with data/game.bin laid out as DMain
 * documents it. Plain Java (no Android, no project classes), so it also runs with plain java.
 *
 * <pre>
 * GamePack p = new GamePack();               // every settings field has a default and its images
 * p.SkipTitle = true;
 * p.story(1, "s", GamePack.text(0, "Name", "", "Hello"), GamePack.ev(206, 0, "2", "0"));
 * p.write(dir);                              // dir/game.oge, dir/map.oge
 * </pre>
 * Resources are keyed by path: picture("Background/x.png", ...) is "Graphics/Background/x.png",
 * sound("BGM/x.wav") is "Audio/BGM/x.wav", game.bin is "data/game.bin" (map keys are these names
 * lower-cased). Image fields below are file names under the folder the scene loads from
 * (Graphics/Background/ for the title, Graphics/UI/ for boxes and screen backs, Graphics/Button/,
 * Graphics/Other/ for bars, float-button and custom-screen images, Graphics/Face/).
 *
 * Event arguments (ev(code, indent, args...)); indents nest blocks:
 * 100 text:   [0] name ("" no name box), [1] name colour "r,g,b", [2] text (\n line, \v[n] shows
 *             var n-1, \t[n] string n-1), [3] face under Graphics/Face/ ("" none), [4] face "0" left
 *             else right, [5] box position 0 top 1 middle 2 bottom, [6] "0" (not read), [7] "1" box
 *             shown, [8] "0" (with Argc > 8, [5] "2" and [7] "1" the text also goes to HotPath);
 *             optional [16] DTextAdvance, [17] subtitle. text(...) writes these 9.
 * 101 choice: args = option texts, at indent n; option k starts with 108 [text k] at n+1 (its events
 *             at n+2); 102 [] at n ends the choice.
 * 200 if:     [var id, op (0 == 1 >= 2 <= 3 > 4 < 5 !=), rhs kind (0 const 1 var 2 varEx), rhs, hasElse
 *             0/1] at indent n, then-events at n+1, optional 211 [] (else) at n, 201 [] (end) at n.
 *             [0] "EX|id" compares varEx id. [0] "PA|vid": [1] 0 buy 1 restore, [2] goods id, [3] int,
 *             [4] hasElse: starts GamePay for that vid and enters the then-branch (varsEx[vid] is 0
 *             while buying, 1 bought, -1 failed).
 * 206 jump story: [story id, "1" fade out / "0"].
 * 207 var:    [var id, op (0 = 1 += 2 -= 3 *= 4 /= 5 %=), kind (0 const 1 var 2 random "a|b" 3 varEx
 *             4 var-indexed 5 time field), value, "0", optional [5] "1" = var id holds a 1-based index].
 * 214 call:   [10001 menu, 10002 replay, 10003 CG, 10004 BGM, 10005 save, 10006 load, 10007 settings,
 *             10008 exit, 10009 toggle auto; other n = custom screen n (0-based)].
 * 151 back to the game scene (closes a custom screen) []; 215 string [index, text];
 * 112 float buttons ["0" hide / "1" show]; 307 unlock BGM [list index]; 308 unlock CG [list index].
 * 400 picture: [slot 0..49, path under Graphics/, "1" x,y are var ids else "0", x, y, zoomX %,
 *             zoomY %, opacity 0..255, mirror "1"/"0"]; 401 dispose picture [slot].
 * 402 move picture: [slot, "", "1" x,y are var ids else "0", x, y, zoomX %, zoomY %, opacity, mirror, frames].
 * 406 animated picture: 400's [0..8], "", "", "0", "", "", [14] parts "oaf part,type|..." (type 2 plays
 *             while the speaker [15] talks), [15] speaker name; oaf(...) writes the file.
 * 301 weather [0 none 1 rain 2 snow]; 302 shake [power, speed, "1" forever, frames]; 303 flash ["r,g,b", frames].
 * 501 BGM / 502 SE / 503 voice / 504 BGS: [path under Audio/ e.g. "BGM/a.wav", volume 0..100];
 * 505 fade BGM [frames]; 210 wait [frames].
 */
public class GamePack {

    /** one event */
    public static class Ev {
        public int code, indent;
        public String[] args;
    }

    public static Ev ev(int code, int indent, String... args) {
        Ev e = new Ev();
        e.code = code; e.indent = indent; e.args = args;
        return e;
    }

    /** 100 with the nine arguments: white name, bottom box shown, face on the left */
    public static Ev text(int indent, String name, String face, String text) {
        // Argument order: name, white name colour, text, face, face left, bottom box, unread "0",
        // box shown, "0".
        return ev(100, indent, name, "255,255,255", text, face, "0", "2", "0", "1", "0");
    }

    public static Ev[] evs(Ev... e) { return e; }

    /** {button index, x, y} */
    public static int[] at(int index, int x, int y) { return new int[]{index, x, y}; }

    // ---------------- settings (DSystem, in reading order) ----------------
    public int GameWidth = 640, GameHeight = 360, textType = 0;
    public int[] teShadowColor = {0, 0, 0, 255};
    public int FontSize = 20;
    public int[] FontTalkColor = {255, 255, 255, 255}, FontUiColor = {255, 255, 255, 255};
    public boolean SkipTitle = false;
    public int StartStoryId = 1;
    /** under Audio/SE/ ("" none) */
    public String SEClick = "click.wav";
    public int SEVolume = 80;

    public static class MessageBox {
        public String backImage = "msgbox.png";
        public int backX = 20, backY = 10, textX = 110, textY = 12;
        public String FaceBorderImage = "faceborder.png";
        public int FaceBorderX = 4, FaceBorderY = 2;
        public String nameImage = "namebox.png";
        public int nameX = 110, nameY = -36, nameTextX = 8, nameTextY = 4;
        public boolean nameCenter = true;
        /** 0 in the box, 1 in the face border, 2 above the box */
        public int FaceStyle = 1, ChoiceButtonIndex = B_CHOICE;
    }

    public final MessageBox MessageBox = new MessageBox();

    /** DSystem.Buttons: {name, image01, image02} under Graphics/Button/ */
    public final List<String[]> Buttons = new ArrayList<String[]>();
    /**
     * The constants are indexes into Buttons. They hold only because the constructor adds the
     * buttons in this order.
     */
    public static final int B_CHOICE = 0, B_START = 1, B_LOAD = 2, B_CG = 3, B_BGM = 4, B_EXIT = 5,
            B_REPLAY = 6, B_SAVE = 7, B_SETTING = 8, B_AUTO = 9, B_TITLE = 10, B_CLOSE = 11,
            B_SLOT = 12, B_TRACK = 13;

    public static class Title {
        public String titleImage = "title.png";
        public int[] startButton = at(B_START, 240, 120), loadButton = at(B_LOAD, 240, 165),
                cgButton = at(B_CG, 240, 210), bgmButton = at(B_BGM, 240, 255),
                exitButton = at(B_EXIT, 240, 300);
    }

    public static class Menu {
        public String backImage = "menu.png";
        public int[] replayButton = at(B_REPLAY, 140, 40), cgButton = at(B_CG, 340, 40),
                bgmButton = at(B_BGM, 140, 100), saveButton = at(B_SAVE, 340, 100),
                loadButton = at(B_LOAD, 140, 160), settingButton = at(B_SETTING, 340, 160),
                autoButton = at(B_AUTO, 140, 220), titleButton = at(B_TITLE, 340, 220),
                exitButton = at(B_EXIT, 140, 280), closeButton = at(B_CLOSE, 340, 280);
    }

    public static class Replay {
        public String backImage = "replay.png";
        public int[] closeButton = at(B_CLOSE, 580, 10), viewport = {40, 40, 560, 300};
    }

    public static class CG {
        public String backImage = "cg.png";
        public int[] closeButton = at(B_CLOSE, 580, 10), viewport = {40, 60, 560, 280};
        public int column = 3, spanCol = 180, spanRow = 110, picWidth = 160, picHeight = 90;
        public String lockImage = "cglock.png";
        /** {name, image path under Graphics/} */
        public final List<String[]> cgList = new ArrayList<String[]>();
    }

    public static class Setting {
        public String backImage = "setting.png";
        public int[] closeButton = at(B_CLOSE, 580, 10);
        public String speedBack = "speed_back.png", speedTop = "speed_top.png";
        public int speedX = 170, speedY = 120;
        public int[] autoButton = at(B_AUTO, 240, 200);
    }

    public static class BGM {
        public String backImage = "bgm.png";
        public int[] closeButton = at(B_CLOSE, 580, 10), selectButton = at(B_TRACK, 0, 0),
                viewport = {40, 60, 560, 280};
        public int column = 2, spanCol = 280, spanRow = 50, nx = 10, ny = 10;
        public String noName = "？？？";
        /** {name, file under Audio/BGM/} */
        public final List<String[]> bgmList = new ArrayList<String[]>();
    }

    public static class SaveData {
        public String backImage = "file.png";
        public int[] closeButton = at(B_CLOSE, 580, 10), backButton = at(B_SLOT, 0, 0),
                viewport = {20, 50, 600, 300};
        public int max = 6, column = 2, spanCol = 305, spanRow = 105;
        public boolean showMinPic = true;
        public int picX = 4, picY = 4;
        public boolean showDate = true;
        public int dateX = 170, dateY = 10;
        public boolean showMapName = true;
        public int nameX = 170, nameY = 50, zoom = 50;
    }

    public final Title Title = new Title();
    public final Menu Menu = new Menu();
    public final Replay Replay = new Replay();
    public final CG CG = new CG();
    public final Setting Setting = new Setting();
    public final BGM BGM = new BGM();
    public final SaveData SaveData = new SaveData();

    /** DCustomUiItem; use cuiButton/cuiText/cuiVar/cuiImage */
    public static class Item {
        /** 0 button 1 text 2 variable 3 image 4 bar */
        public int type, index, x, y, maxIndex, stringIndex;
        public boolean isUserIndex, isUserVar, isUserString;
        public int[] color = {255, 255, 255, 255};
        public String image1 = "", image2 = "";
        public Ev[] events = {};
    }

    public static Item cuiItem(int type, int index, int x, int y) {
        Item i = new Item();
        i.type = type; i.index = index; i.x = x; i.y = y;
        return i;
    }
    public static Item cuiButton(int button, int x, int y, Ev... events) {
        Item i = cuiItem(0, button, x, y);
        i.events = events;
        return i;
    }
    public static Item cuiText(int stringIndex, int x, int y) { return cuiItem(1, stringIndex, x, y); }
    public static Item cuiVar(int var, int x, int y) { return cuiItem(2, var, x, y); }
    /** image under Graphics/Other/ */
    public static Item cuiImage(String image, int x, int y) {
        Item i = cuiItem(3, 0, x, y);
        i.image1 = image;
        return i;
    }

    public static class Cui {
        public Ev[] loadEvent = {}, afterEvent = {};
        public boolean isKeyExit = true;
        public final List<Item> controls = new ArrayList<Item>();
    }

    public final List<Cui> Cuis = new ArrayList<Cui>();

    /** DFloatButtonElementData: type 0 image (under Graphics/Other/), 1 text (stringIndex), 2 var */
    public static class FloatEl {
        public int type, indexOfStr, stringIndex, varIndex, x, y;
        public String image = "";
        public boolean isUserString;
        public int[] fontColor = {255, 255, 255, 255};
    }

    public static FloatEl floatImage(String image, int x, int y) {
        FloatEl e = new FloatEl();
        e.image = image; e.x = x; e.y = y;
        return e;
    }

    public static class FloatButton {
        public int x, y;
        public final List<FloatEl> elements = new ArrayList<FloatEl>();
        public Ev[] events = {};
    }

    public final List<FloatButton> FloatButtons = new ArrayList<FloatButton>();

    public static class Story {
        public int id;
        public String name;
        public Ev[] events;
    }

    public final List<Story> Stories = new ArrayList<Story>();

    /** packed files by name ("Graphics/UI/msgbox.png"), in pack order after data/game.bin */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    /** A game with every settings field set, its images and click sound; no story yet. */
    public GamePack() {
        // The order of these calls fixes each button's index. B_CHOICE through B_TRACK rely on it.
        button("选项", "choice", 300, 40, 0xFF3F7FBF); button("开始", "start", 160, 40, 0xFF43A047);
        button("读档", "load", 160, 40, 0xFF1E88E5); button("CG", "cg", 160, 40, 0xFFE53935);
        button("BGM", "bgm", 160, 40, 0xFF8E24AA); button("退出", "exit", 160, 40, 0xFF6D4C41);
        button("回放", "replay", 160, 40, 0xFF00ACC1); button("存档", "save", 160, 40, 0xFFFB8C00);
        button("设置", "setting", 160, 40, 0xFF7CB342); button("自动", "auto", 160, 40, 0xFFFDD835);
        button("标题", "title", 160, 40, 0xFF5E35B1); button("关闭", "close", 48, 48, 0xFFD81B60);
        button("存档槽", "slot", 300, 100, 0xFF546E7A); button("曲目", "track", 260, 40, 0xFF26A69A);
        picture("Background/title.png", 640, 360, 0xFF1A237E); picture("UI/msgbox.png", 600, 100, 0xE0202830);
        picture("UI/namebox.png", 140, 32, 0xFF2E7D32); picture("UI/faceborder.png", 96, 96, 0xFFFFC107);
        picture("UI/menu.png", 640, 360, 0xFF37474F); picture("UI/replay.png", 640, 360, 0xFF263238);
        picture("UI/cg.png", 640, 360, 0xFF4E342E); picture("UI/cglock.png", 160, 90, 0xFF757575);
        picture("UI/setting.png", 640, 360, 0xFF1B5E20); picture("UI/bgm.png", 640, 360, 0xFF311B92);
        picture("UI/file.png", 640, 360, 0xFF3E2723); picture("Other/speed_back.png", 300, 20, 0xFF9E9E9E);
        picture("Other/speed_top.png", 300, 20, 0xFF00E5FF);
        sound("SE/click.wav");
    }

    /** adds a button whose images are Graphics/Button/{file}1.png (rgb) and {file}2.png (dark); its index */
    public int button(String name, String file, int w, int h, int argb) {
        picture("Button/" + file + "1.png", w, h, argb);
        // Alpha stays, and each colour channel is divided by 4. The mask drops bits shifted in
        // from the channel above: 0xFF3F7FBF becomes 0xFF0F1F2F.
        int dark = (argb & 0xFF000000) | ((argb >> 2) & 0x3F3F3F);
        picture("Button/" + file + "2.png", w, h, dark);
        Buttons.add(new String[]{name, file + "1.png", file + "2.png"});
        // The new button's index is its position in Buttons.
        return Buttons.size() - 1;
    }

    public GamePack story(int id, String name, Ev... events) {
        Story s = new Story();
        s.id = id; s.name = name; s.events = events;
        Stories.add(s);
        return this;
    }

    /** adds a custom screen; its index (the 214 argument) */
    public int cui(Ev[] loadEvent, Ev[] afterEvent, boolean isKeyExit, Item... items) {
        Cui c = new Cui();
        c.loadEvent = loadEvent; c.afterEvent = afterEvent; c.isKeyExit = isKeyExit;
        c.controls.addAll(Arrays.asList(items));
        Cuis.add(c);
        return Cuis.size() - 1;
    }

    public GamePack floatButton(int x, int y, Ev[] events, FloatEl... elements) {
        FloatButton f = new FloatButton();
        f.x = x; f.y = y; f.events = events;
        f.elements.addAll(Arrays.asList(elements));
        FloatButtons.add(f);
        return this;
    }

    /** CG gallery entry; imagePath under Graphics/ */
    public GamePack cg(String name, String imagePath) { CG.cgList.add(new String[]{name, imagePath}); return this; }

    /** BGM gallery entry; file under Audio/BGM/ */
    public GamePack bgm(String name, String file) { BGM.bgmList.add(new String[]{name, file}); return this; }

    /**
     * A second file with the same name replaces the bytes but keeps the first position in the pack
     * order.
     */
    public GamePack file(String name, byte[] data) { files.put(name, data); return this; }

    /** a solid-colour PNG at Graphics/{path} */
    public GamePack picture(String path, int w, int h, int argb) {
        return file("Graphics/" + path, png(w, h, argb));
    }

    /** an animated picture at Graphics/{path} as DMovePic reads it: a background PNG, the part images and
     *  each part's frames as {frame time, image index, ...} */
    public GamePack oaf(String path, byte[] back, byte[][] images, int[]... parts) {
        // The background PNG comes after a fixed header, written with its byte length first.
        Out o = new Out().raw("ORGOAF".getBytes(StandardCharsets.UTF_8)).i(1).s("", "", "back").i(back.length).raw(back);
        o.i(parts.length);
        // The frame count is half the array, since frames are pairs. {4, 0, 4, 1} is 2 frames: 4
        // ticks of image 0, then 4 of image 1.
        for (int[] p : parts) o.s("part").i(p.length / 2).i(p);
        o.i(images.length);
        // Each part image is written as its byte length followed by the PNG bytes.
        for (byte[] b : images) o.i(b.length).raw(b);
        return file("Graphics/" + path, o.bytes());
    }

    /** a short WAV at Audio/{path} */
    public GamePack sound(String path) { return file("Audio/" + path, wav()); }

    /** data/game.bin as DMain reads it */
    public byte[] gameBin() {
        Out o = new Out();
        o.raw("ORGDAT".getBytes(StandardCharsets.UTF_8));
        // Every value is a 4-byte little-endian int. Colours are four ints r, g, b, a, and
        // booleans are ints 0 or 1. The order is the reading order and must not change.
        o.i(GameWidth, GameHeight, textType).c(teShadowColor).i(FontSize).c(FontTalkColor).c(FontUiColor);
        o.b(SkipTitle).i(StartStoryId).s(SEClick).i(SEVolume);
        MessageBox m = MessageBox;
        o.s(m.backImage).i(m.backX, m.backY, m.textX, m.textY).s(m.FaceBorderImage).i(m.FaceBorderX, m.FaceBorderY);
        o.s(m.nameImage).i(m.nameX, m.nameY, m.nameTextX, m.nameTextY).b(m.nameCenter).i(m.FaceStyle, m.ChoiceButtonIndex);
        // Lists are written as a count followed by that many entries. An empty list writes only a
        // 0.
        o.i(Buttons.size());
        for (String[] b : Buttons) o.s(b);
        Title t = Title;
        // Each button position is three ints: button index, x, y.
        o.s(t.titleImage).i(t.startButton).i(t.loadButton).i(t.cgButton).i(t.bgmButton).i(t.exitButton);
        Menu u = Menu;
        o.s(u.backImage).i(u.replayButton).i(u.cgButton).i(u.bgmButton).i(u.saveButton).i(u.loadButton)
                .i(u.settingButton).i(u.autoButton).i(u.titleButton).i(u.exitButton).i(u.closeButton);
        o.s(Replay.backImage).i(Replay.closeButton).i(Replay.viewport);
        CG g = CG;
        o.s(g.backImage).i(g.closeButton).i(g.viewport).i(g.column, g.spanCol, g.spanRow, g.picWidth, g.picHeight)
                .s(g.lockImage).i(g.cgList.size());
        for (String[] x : g.cgList) o.s(x);
        Setting e = Setting;
        o.s(e.backImage).i(e.closeButton).s(e.speedBack, e.speedTop).i(e.speedX, e.speedY).i(e.autoButton);
        BGM a = BGM;
        o.s(a.backImage).i(a.closeButton).i(a.selectButton).i(a.viewport).i(a.column, a.spanCol, a.spanRow, a.nx, a.ny)
                .s(a.noName).i(a.bgmList.size());
        for (String[] x : a.bgmList) o.s(x);
        SaveData d = SaveData;
        o.s(d.backImage).i(d.closeButton).i(d.backButton).i(d.viewport).i(d.max, d.column, d.spanCol, d.spanRow)
                .b(d.showMinPic).i(d.picX, d.picY).b(d.showDate).i(d.dateX, d.dateY).b(d.showMapName)
                .i(d.nameX, d.nameY, d.zoom);
        o.i(Cuis.size());
        for (Cui c : Cuis) {
            o.e(c.loadEvent).e(c.afterEvent).b(c.isKeyExit).i(c.controls.size());
            for (Item i : c.controls) {
                o.i(i.type, i.index).b(i.isUserIndex).b(i.isUserVar).i(i.x, i.y).c(i.color).s(i.image1, i.image2)
                        .i(i.maxIndex, i.stringIndex).b(i.isUserString).e(i.events);
            }
        }
        // Stories are written as id, name, then their events. Several stories with one id are all
        // written.
        o.i(Stories.size());
        for (Story s : Stories) o.i(s.id).s(s.name).e(s.events);
        o.i(FloatButtons.size());
        for (FloatButton f : FloatButtons) {
            o.i(f.x, f.y, f.elements.size());
            for (FloatEl l : f.elements) {
                o.i(l.type).s(l.image).b(l.isUserString).i(l.indexOfStr, l.stringIndex, l.varIndex).c(l.fontColor)
                        .i(l.x, l.y);
            }
            o.e(f.events);
        }
        return o.bytes();
    }

    /** writes dir/game.oge (data/game.bin, then the files) and dir/map.oge (their index) */
    public void write(File dir) throws IOException {
        Map<String, byte[]> all = new LinkedHashMap<String, byte[]>();
        // game.bin is put first, so it starts at offset 0 of game.oge. The files follow in
        // insertion order.
        all.put("data/game.bin", gameBin());
        all.putAll(files);
        // MainActive copies the sample game over files under 10000 bytes: a long entry keeps a test's pack in place
        all.put("pad/" + "0".repeat(10000), new byte[10000]);
        Out game = new Out();
        Out map = new Out().i(all.size());
        for (Map.Entry<String, byte[]> f : all.entrySet()) {
            byte[] b = f.getValue();
            // DFileData new form: name, size, md5, type, startPos
            map.s(f.getKey()).i(b.length).s(md5(b)).i(0).i(game.size());
            game.raw(b);
        }
        dir.mkdirs();
        writeFile(new File(dir, "game.oge"), game.bytes());
        writeFile(new File(dir, "map.oge"), map.bytes());
    }

    public static void writeFile(File f, byte[] b) throws IOException {
        // getAbsoluteFile gives a bare file name a parent directory to create.
        f.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
    }

    /** little-endian writer in OWRFile's form */
    static class Out {
        private final ByteArrayOutputStream o = new ByteArrayOutputStream();

        Out raw(byte[] b) { o.write(b, 0, b.length); return this; }

        /**
         * Little-endian: 0x01020304 is written as 04 03 02 01.
         */
        Out i(int... v) {
            for (int x : v) {
                raw(new byte[]{(byte) x, (byte) (x >> 8), (byte) (x >> 16), (byte) (x >> 24)});
            }
            return this;
        }

        Out b(boolean v) { return i(v ? 1 : 0); }
        /** colour r, g, b, a */
        Out c(int[] rgba) { return i(rgba); }

        Out s(String... v) {
            for (String x : v) {
                // The length is the UTF-8 byte count, not the character count: "小橙" is 6 bytes.
                byte[] b = x.getBytes(StandardCharsets.UTF_8);
                i(b.length).raw(b);
            }
            return this;
        }

        /** int count + count x {int Code, int Indent, int Argc, Argc x string} */
        Out e(Ev[] events) {
            i(events.length);
            for (Ev x : events) {
                // Argc is args.length. Each argument is a length-prefixed string, and an empty
                // string is written as length 0.
                i(x.code, x.indent, x.args.length).s(x.args);
            }
            return this;
        }

        int size() { return o.size(); }
        byte[] bytes() { return o.toByteArray(); }
    }

    /** a w x h PNG (RGBA, 8 bit) filled with one ARGB colour */
    public static byte[] png(int w, int h, int argb) {
        // Each scanline starts with filter byte 0 (none), followed by RGBA bytes. 0xFFF48FB1
        // becomes F4 8F B1 FF.
        byte[] row = new byte[1 + w * 4];
        for (int x = 0; x < w; x++) {
            row[1 + x * 4] = (byte) (argb >> 16);
            row[2 + x * 4] = (byte) (argb >> 8);
            row[3 + x * 4] = (byte) argb;
            row[4 + x * 4] = (byte) (argb >>> 24);
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // DeflaterOutputStream writes the zlib stream IDAT needs. Closing it finishes the stream
        // before z is read.
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            for (int y = 0; y < h; y++) {
                d.write(row);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        // Width and height are big-endian, then bit depth 8, colour type 6 (RGBA), and
        // compression, filter and interlace 0.
        chunk(p, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 6, 0, 0, 0});
        chunk(p, "IDAT", z.toByteArray());
        chunk(p, "IEND", new byte[0]);
        return p.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream p, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        be(p, data.length);
        p.write(t, 0, 4);
        p.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        // The CRC covers the chunk type and data, not the length.
        crc.update(data);
        be(p, (int) crc.getValue());
    }

    private static void be(ByteArrayOutputStream p, int v) {
        p.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}, 0, 4);
    }

    /** 0.2 s of 8-bit mono 8 kHz PCM, a quiet square wave */
    public static byte[] wav() {
        // That is 1600 samples: 0.2 s at 8000 Hz, one byte each.
        int n = 1600;
        Out o = new Out();
        // The RIFF size counts everything after its own field: 36 header bytes plus the n data
        // bytes.
        o.raw("RIFF".getBytes(StandardCharsets.US_ASCII)).i(36 + n).raw("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        // 16-byte fmt chunk: PCM, mono, 8000 Hz, 8000 bytes/s, 1-byte frames, 8 bits.
        o.i(16).raw(new byte[]{1, 0, 1, 0}).i(8000, 8000).raw(new byte[]{1, 0, 8, 0});
        o.raw("data".getBytes(StandardCharsets.US_ASCII)).i(n);
        byte[] s = new byte[n];
        for (int k = 0; k < n; k++) {
            // The level flips every 9 samples, an 18-sample period (about 444 Hz). 8-bit PCM
            // centres on 0x80, so ±0x10 is quiet.
            s[k] = (byte) ((k / 9) % 2 == 0 ? 0x90 : 0x70);
        }
        return o.raw(s).bytes();
    }

    private static String md5(byte[] b) {
        try {
            // The signum 1 keeps the digest positive, and %032x keeps its leading zeros in the 32
            // hex digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
