/*
 * Builds and runs a custom UI screen described by one entry of XGameValue.data.System.Cuis, chosen
 * by the index passed at construction. Bulid records that index, and Init runs the entry's load
 * event to completion before setLayout creates one button, sprite or scrollbar per control item.
 * Each frame, update re-reads game variables and strings through updateControl so that controls
 * follow script changes. It then steps the after-load event, any running button event, and finally
 * button clicks and scrollbars. Per-control data lives in each control's tag: the DCustomUiItem
 * itself for buttons and bars, and a Hashtable holding the item, the last drawn value and an
 * optional picture font for sprites.
 */
package game.scene;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XColor;
import es7xa.rt.XInput;
import es7xa.rt.XScrollbar;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.canvas.CMessage;
import game.data.DButton;
import game.data.DCustomUIData;
import game.data.DCustomUiItem;
import game.interpreter.IMain;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;
import main.rbrs.XTOFont;
import main.test.opalyer.OrgPlayerActivity;

/**
 * Scene for one custom UI entry; its lifecycle is Bulid, then Init, then update every frame, then
 * dispose on exit.
 */
public class XSCUI extends SBase {
    /**
     * Index into XGameValue.data.System.Cuis, set by Bulid and read by Init.
     */
    private int FIndex;
    private DCustomUIData data;
    private List<XButton> buttons;
    private List<XSprite> sprites;
    private List<XScrollbar> bars;
    /**
     * Z value for the next control built; Init starts it at 10000 and setLayout raises it by 10
     * after each control.
     */
    private int zBase;
    /**
     * onloadInter runs the load event inside Init, loadingInter runs the after event one step per
     * frame, and buttonInter runs the event of the last clicked button.
     */
    private IMain loadingInter, onloadInter, buttonInter;
    /**
     * True until setLayout has built the controls once; later calls to setLayout do nothing.
     */
    private boolean onLoad;
    /**
     * Read only in loadControls, where true hides buttons whose DButton name equals either of the
     * two literal names.
     */
    private boolean isMenu;
    private XColor teShadowColor;
    private int textType;
    long reserved;

    public XSCUI(int index){
        super(index);
    }
    
    /**
     * Packs both arguments into an Object[] so that Bulid can tell this form from the single-index
     * one.
     */
    public XSCUI(int index,boolean isMenu){
        super(new Object[]{index,isMenu});
    }

    /**
     * Accepts either an Integer, as in new XSCUI(3), or an Object[] of {index, isMenu}, as in new
     * XSCUI(3, true). The Integer cast fails for the array form, and the catch block then unpacks
     * it.
     */
    @Override
    public void Bulid(Object object) {
        isMenu =false;
        try{
            FIndex = (Integer) object;
        }catch(Exception ex){
            Object[] array = (Object[]) object;
            FIndex = (Integer)array[0];
            isMenu = (Boolean)array[1];
        }
        // Publishes the chosen index globally through XGameValue.CUIFromIndex.
        XGameValue.CUIFromIndex = FIndex;
    }

    /**
     * Sets the global custom-UI flags, loads the screen data and both event interpreters, and
     * builds the controls. FIndex must already hold a valid Cuis index, so Bulid has to run first.
     */
    @Override
    public void Init() {
        // Overrides the value parsed in Bulid, so loadControls always sees true here.
        isMenu = true;
        XGameValue.logic.isCui = true;
        XGameValue.data.System.SEClick.Play();
        XGameValue.inSCui = true;
        textType = XGameValue.data.System.textType;
        teShadowColor = XGameValue.data.System.teShadowColor;
        data = XGameValue.data.System.Cuis[FIndex];
        onLoad = true;
        // With the 10,000 start and the step of 10 in setLayout, the first control gets z 10000,
        // the second 10010, and so on, in the order of data.controls.
        zBase = 10000;
        onloadInter = new IMain();
        onloadInter.JumpStory(data.loadEvent);
        onloadInter.isCui = true;
        // The after event is only loaded here; update steps it once per frame and holds off button
        // handling until it finishes.
        loadingInter = new IMain();
        loadingInter.JumpStory(data.afterEvent);
        loadingInter.isCui = true;
        sprites = new ArrayList<XSprite>();
        buttons = new ArrayList<XButton>();
        bars = new ArrayList<XScrollbar>();
        // The load event runs to completion in a blocking loop before any control is built.
        // Variables and strings it sets are therefore already visible to setLayout and
        // GetControlPoint.
        while (!onloadInter.IsFinish()) {
            onloadInter.UpdateSCUI(false);
        }
        // Runs after the load event, so positions, indices and texts read from variables already
        // reflect it.
        setLayout();
    }

    /**
     * Builds one control per item of data.controls, in list order, and does so only once.
     */
    public void setLayout() {
        if (onLoad) {
            for (DCustomUiItem c : data.controls) {
                loadControls(c);
                zBase += 10;
            }
            onLoad = false;
        } else {
            return;
        }
    }

    /**
     * Creates the control for one item by c.type: 0 is a button, 1 a text message, 2 a number from
     * a variable, 3 an image, and 4 a scrollbar. Any other type creates nothing.
     */
    private void loadControls(DCustomUiItem c) {
        switch (c.type) {
            case 0:/* button */
                int index;
                // With isUserIndex set, c.index names a variable, and the button index is that
                // variable's value minus 1. A value of 3 selects Buttons[2].
                if (c.isUserIndex) {// 标签为变量
                    index = XGameValue.system.vars.GetVar(c.index) - 1;
                } else {
                    index = c.index;
                }
                try {
                	// A computed index of -1, for example from a variable holding 0, selects the
                	// last entry of Buttons. Any other out-of-range index throws inside this try,
                	// and the button is not added.
                	if(index==-1)index = XGameValue.data.System.Buttons.length - 1;
                    DButton db = XGameValue.data.System.Buttons[index];
                    Bitmap bitmap = OBitmap
                            .LoadBitmap(("Graphics/Button/" + db.image01));
                    Bitmap bitmap1 = OBitmap
                            .LoadBitmap(("Graphics/Button/" + db.image02));
                    XButton b = new XButton(bitmap, bitmap1, "", null, false,
                    		true, textType, teShadowColor);
                    // Position comes from GetControlPoint, either fixed coordinates or variable
                    // values.
                    int[] points = GetControlPoint(c);
                    b.setX(points[0]);
                    b.setY(points[1]);
                    // b.index holds the Buttons entry currently shown; updateControl compares
                    // against it to see when to rebuild the bitmaps.
                    b.index = index;
                    b.tag = new Object();
                    // The tag holds the item itself; updateControl and cmdButton cast it back to
                    // DCustomUiItem.
                    b.tag = c;
                    if (isMenu) {
                        if (db.name.equals("游戏设置")
                                || db.name.equals("设置")) {
                            b.setVisible(false);
                        } else {
                            b.setVisible(true);
                        }
                    } else {
                        b.setVisible(true);
                    }
                    b.setZ(zBase);
                    buttons.add(b);

                } catch (Exception ex){ ex.printStackTrace(); }
                break;
            case 1:/* message */
                int dx = 0;
                int dy = 0;
                // Counts rows by splitting the raw string on the literal "|n", so "ab|ncd" gives
                // 2.
                int length = XGameValue.system.string.GetString(c.index).split("\\|n").length;
                int height = XGameValue.data.System.FontSize;
                // The canvas is the string's character count times font size wide and its line
                // count times font size high, plus 5 pixels. For example, "ab|ncd" at size 24
                // gives 149 by 53.
                int width = (XGameValue.system.string.GetString(c.index).length() * (height));
                Bitmap bitmap = XBitmap.CBitmap(width + 5, (height * length) + 5);
                XSprite s = new XSprite(bitmap);
                XColor color = c.color;
                // TextAnalysis produces the string that is drawn character by character. Character
                // 200 moves the pen to column 0 of the next row. Character 202 takes the following
                // bracketed "r,g,b" group from the text as the new color.
                String st = CMessage.TextAnalysis(XGameValue.system.string.GetString(c.index));
                while (st.length() > 0) {
                    String smin = st.substring(0, 1);
                    st = st.substring(1, st.length());
                    char cm = smin.toCharArray()[0];
                    // A row break adds one font height to dy and draws nothing.
                    if (cm == 200) {
                        dy = dy + height;
                        dx = 0;
                        continue;
                    } else if (cm == 202) {
                        // TextToTemp returns the matched color text in s1[0] and the remaining
                        // string in s1[1]. Drawing continues from that remainder with the new
                        // color.
                        String[] s1 = CMessage.TextToTemp(st, "[", "]",
                                "\\[([0-9| ]+,[0-9| ]+,[0-9| ]+)]");
                        st = s1[1];
                        color = new XColor(s1[0]);
                        continue;
                    }
                    s.paint.setTextSize(XGameValue.data.System.FontSize);
                    int w = XGameValue.data.System.FontSize;
                    // Bitmap fonts are drawn one full height above the pen row, and system text is
                    // drawn a third of a height above it plus 3 pixels. updateControl uses the
                    // same offsets so that redrawn text lines up.
                    if (XGameValue.IsUserBitmapFont) {
                        s.drawBitmapText(smin, dx, dy - height,
                                color, XGameValue.data.System.FontSize,
                                XGameValue.font.GetFont(smin),
                                textType, teShadowColor);
                        s.updateBitmap();
                    } else {
                        s.drawText(smin, dx, dy - height / 3 + 3, color, height, textType, teShadowColor);
                        s.updateBitmap();
                    }
                    // Every character advances the pen, spaces included, as in updateControl.
                    dx = dx + w;
                }
                s.visible =  true;
                int[] points = GetControlPoint(c);
                s.x = points[0];
                s.y = points[1];
                // The sprite tag is a Hashtable: "tag" holds the item and "text" the string as
                // drawn. updateControl redraws only when the current string differs from "text".
                s.tag = new Hashtable<String, Object>();
                ((Hashtable<String, Object>) s.tag).put("tag", c);
                Hashtable<String, Object> tag = ((Hashtable<String, Object>) s.tag);
                String s2 = XGameValue.system.string.GetString(c.index);
                tag.put("text", new String(s2));
                s.setZ(zBase);
                sprites.add(s);
                break;
            case 2:/* variable */
                // For this type, isUserIndex selects drawing with an XTOFont picture font instead
                // of text, and it applies only when image1 names a font image.
                boolean isPic = c.isUserIndex;
                if (isPic && !(c.image1.length() > 0)) {
                    isPic = false;
                }
                // Placeholder bitmap. It stays in place if the picture-font branch throws before
                // calling setBitmap.
                Bitmap bitmap1 = XBitmap.CBitmap(100, 100);
                XSprite sv = new XSprite(bitmap1);
                if (!isPic) {

                    // The width is one font size per character of the value's decimal text. For
                    // -42 at size 24, that is 3 × 24 = 72, and this first bitmap is twice that,
                    // 144 by 24.
                    int w = 0;
                    for (int i = 0; i < ((XGameValue.system.vars
                            .GetVar(c.index)) + "").length(); i++) {
                        w = w + XGameValue.data.System.FontSize;
                    }
                    int h = XGameValue.data.System.FontSize;
                    sv.setBitmap(XBitmap.CBitmap(w * 2, h));
                    sv.paint.setTextSize(XGameValue.data.System.FontSize);
                    if (XGameValue.IsUserBitmapFont) {
                        XGameValue.font.DrawBitmapFontS(sv, (XGameValue.system.vars.GetVar(c.index)) + "", 0, 0 - h, c.color, textType, teShadowColor);
                    } else {
                        sv.drawText((XGameValue.system.vars.GetVar(c.index)) + "", 0, 0 - h / 3 +3, c.color,
                               h, textType, teShadowColor);
                    }
                } else {
                    try {
                        XTOFont f = new XTOFont(c.image1);
                        int w = f.GetNumWidth(XGameValue.system.vars
                                .GetVar(c.index));
                        int h = f.GetNumHeight();
                        sv.setBitmap(XBitmap.CBitmap(w, h));
                        f.DrawNumber(sv, XGameValue.system.vars.GetVar(c.index), 0, 0);
                        // The font is kept in the tag so that updateControl can redraw with it and
                        // dispose can release it.
                        sv.tag = new Hashtable<String, Object>();
                        ((Hashtable<String, Object>) sv.tag).put("font", f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sv.visible = true;
                int[] points1 = GetControlPoint(c);
                sv.x =  points1[0];
                sv.y =  points1[1];
                if (sv.tag == null) {
                    sv.tag = new Hashtable<String, Object>();
                }
                ((Hashtable<String, Object>) sv.tag).put("tag", c);
                ((Hashtable<String, Object>) sv.tag).put("text", XGameValue.system.vars.GetVar(c.index));
                sv.setZ(zBase);
                sprites.add(sv);
                break;
            case 3:/* image */
                String tempPath;
                // With isUserString, the file name comes from string slot c.stringIndex instead of
                // the fixed image1.
                if (c.isUserString) {
                    tempPath = "Graphics/Other/"
                            + XGameValue.system.string.GetString(c.stringIndex);
                } else {
                    tempPath = ("Graphics/Other/" + c.image1);
                }
                // Collapses doubled separators. "Graphics/Other/" plus "/bg.png" becomes
                // "Graphics/Other/bg.png", and a doubled backslash becomes "/".
                tempPath = tempPath.replace("//", "/");
                tempPath = tempPath.replace("\\\\", "/");
                Bitmap bitmap2 = OBitmap.LoadBitmap(tempPath);
                // A file that fails to load is replaced by a 1×1 bitmap, so the sprite still
                // exists and can pick up a valid path later in updateControl.
                if (bitmap2 == null) {
                    bitmap2 = XBitmap.CBitmap(1, 1);
                }
                XSprite sp = new XSprite(bitmap2);
                sp.visible = true;
                int[] points2 = GetControlPoint(c);
                sp.x = points2[0];
                sp.y = points2[1];
                sp.tag = new Hashtable<String, Object>();
                ((Hashtable<String, Object>) sp.tag).put("tag", c);
                ((Hashtable<String, Object>) sp.tag).put("text", tempPath);
                sp.setZ(zBase);
                sprites.add(sp);
                break;
            case 4:/* Scrollbar */
                String tmpPath2 = "Graphics/Other/";
                Bitmap bitmap3 = OBitmap.LoadBitmap(tmpPath2 + c.image1);
                Bitmap bitmap4 = OBitmap.LoadBitmap(tmpPath2 + c.image2);

                // c.index and c.maxIndex are variable indices giving the bar's current and maximum
                // value.
                int i = XGameValue.system.vars.GetVar(c.index);
                int i1 = XGameValue.system.vars.GetVar(c.maxIndex);

                XScrollbar bar = new XScrollbar(bitmap3, bitmap4, i, i1);

                int[] points4 = GetControlPoint(c);
                bar.setX(points4[0]);
                bar.setY(points4[1]);
                bar.SetVisible(true);
                bar.setZ(zBase);
                bar.tag = c;
                bars.add(bar);
                break;
            default:
                break;
        }
    }

    /**
     * Returns {x, y}. With isUserVar set, c.x and c.y are variable indices and their values are
     * used; otherwise they are the coordinates themselves.
     */
    public int[] GetControlPoint(DCustomUiItem c) {
        int[] points = new int[2];
        points[0] = c.isUserVar? XGameValue.system.vars.GetVar(c.x) : c.x;
        points[1] = c.isUserVar? XGameValue.system.vars.GetVar(c.y) : c.y;
        return points;
    }


    /**game loop*/
    @Override
    public void update() {
        // Per-frame order: refresh controls, check the back key, and step the after event. Only
        // once that event is finished does it run the pending button event and then, when no
        // button event is running, handle clicks and bars.
        XGameValue.addScui();
        if (XVal.DEBUG) {
            OrgPlayerActivity.displayBriefMemory(XVal.context);
        }
        updateControl();
        updateClose();
        if (!loadingInter.IsFinish()) {
            loadingInter.UpdateSCUI(false);
        } else {
            if (buttonInter != null) {
                if (!buttonInter.IsFinish()) {
                    buttonInter.UpdateSCUI(true);
                    // Returning here skips updateButton and updateBar, so no new click is taken
                    // while a button event is still running.
                    return;
                } else {
                    buttonInter = null;
                }
            }
            updateButton();
            updateBar();
        }
    }

    /**
     * Makes every control follow the current variables and strings. Buttons swap bitmaps when
     * their index changes, sprites redraw when their stored "text" differs, and every control is
     * repositioned each frame.
     */
    public void updateControl() {
        for (XButton b : buttons) {
            DCustomUiItem c = (DCustomUiItem) b.tag;
            int i = 0;
            if (c.isUserIndex) {
                i = XGameValue.system.vars.GetVar(c.index) - 1;
            } else {
                i = c.index;
            }
            try {
                // Same index rule as in loadControls: a variable holding 0 gives -1, which maps to
                // the last button.
                if(i==-1)i = XGameValue.data.System.Buttons.length - 1;
                if (i != b.index) {
                    XGameValue.data.System.SEClick.Play();
                    DButton db = XGameValue.data.System.Buttons[i];
                    // The current z is captured first and reapplied after the back sprite is
                    // replaced, so a rebuilt button keeps its place in the z order.
                    int z=b.back.z;
                    Bitmap bmp1 = OBitmap.LoadBitmap(("Graphics/Button/" + db.image01));
                	b.setBitmap(
                			OBitmap.LoadBitmap(("Graphics/Button/" + db.image01)),
                			OBitmap.LoadBitmap(("Graphics/Button/" + db.image02)));
                	b.back.dispose();
                	b.back=new XSprite(bmp1);
                	b.setZ(z);
                    b.index = i;
                    // A rebuilt button is always made visible, whatever loadControls decided for
                    // it.
                    b.setVisible(true);
                }
                int[] points = GetControlPoint(c);
                b.setX(points[0]);
                b.setY(points[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        for (XSprite s : sprites) {
            // Every sprite in the list was given a Hashtable tag with a "tag" entry in
            // loadControls, so this cast holds for all of them.
            DCustomUiItem c = (DCustomUiItem) (((Hashtable<String, Object>) s.tag).get("tag"));
            if (c.type == 1) {
                String sx1, sx2;
                sx1 = XGameValue.system.string.GetString(c.index);
                sx2 = (String) (((Hashtable<String, Object>) s.tag).get("text"));
                if (!sx1.equals(sx2)) {
                    // Redraws the message with the same sizing and drawing rules as loadControls.
                    int dx = 0;
                    int dy = 0;
                    int length = XGameValue.system.string.GetString(c.index).split("\\|n").length;
                    int height = XGameValue.data.System.FontSize;
                    int width = (XGameValue.system.string.GetString(c.index).length() * (height));
                    s.setBitmap(XBitmap.CBitmap(width + 5, (height * length) + 5));
                    XColor color = c.color;
                    String st = CMessage.TextAnalysis(XGameValue.system.string
                            .GetString(c.index));
                    while (st.length() > 0) {
                        String smin = st.substring(0, 1);
                        st = st.substring(1, st.length());
                        char cm = smin.toCharArray()[0];
                        if (cm == 200) {
                            dy = dy + height;
                            dx = 0;
                            continue;
                        } else if (cm == 202) {
                        	String[] s1 = CMessage.TextToTemp(st,"[","]","\\[([0-9| ]+,[0-9| ]+,[0-9| ]+)]");
                            st = s1[1];
                            color = new XColor(s1[0]);
                            continue;
                        }
                        int w = XGameValue.data.System.FontSize;
                        s.paint.setTextSize(XGameValue.data.System.FontSize);
                        if (!XGameValue.IsUserBitmapFont) {
                            s.drawText(smin, dx, dy - height/3 +3, color, height,textType, teShadowColor);
                        } else {
                            s.drawBitmapText(smin, dx, dy - height,
                                    color, XGameValue.data.System.FontSize, XGameValue.font.GetFont(smin), textType, teShadowColor);
                        }
                        s.updateBitmap();
                        // As in the initial layout, every character advances, spaces included.
                        dx = dx + w;
                    }
                    (((Hashtable<String, Object>) s.tag)).put("text", XGameValue.system.string.GetString(c.index));
                }
            } else if (c.type == 2) {
                // A new value triggers a redraw at one font size per character. For 105 at size
                // 24, the bitmap is 72 by 24, without the doubling used at creation.
                int int1 = XGameValue.system.vars.GetVar(c.index);
                int int2 = (Integer) (((Hashtable<String, Object>) s.tag).get("text"));
                if (int1 != int2) {
                    boolean isPic=c.isUserIndex;
                    if (isPic && !(c.image1.length() > 0)){
                    	isPic=false;
                    }
                    if (!isPic) {
                        int w = 0;
                        for (int i = 0; i < ((XGameValue.system.vars
                                .GetVar(c.index)) + "").length(); i++) {
                            w = w + XGameValue.data.System.FontSize;
                        }
                        int h = XGameValue.data.System.FontSize;
                        s.setBitmap(XBitmap.CBitmap(w, h));
                        s.paint.setTextSize(XGameValue.data.System.FontSize);
                        if (!XGameValue.IsUserBitmapFont) {
                            s.drawText((XGameValue.system.vars.GetVar(c.index))
                                            + "", 0,
                                     0 - h / 3 + 3, c.color, XGameValue.data.System.FontSize, textType, teShadowColor);
                        } else {
                            XGameValue.font.DrawBitmapFontS(s,
                                    (XGameValue.system.vars.GetVar(c.index))
                                            + "", 0, 0 - h, c.color, textType, teShadowColor);
                        }
                        s.updateBitmap();
                    } else {
                        // Only sprites whose font loaded in loadControls have a "font" entry.
                        // Without it, the image is left as it was, but "text" is still updated.
                        XTOFont f = (XTOFont) (((Hashtable<String, Object>) s.tag).get("font"));
                        if (f != null) {
                            int w = f.GetNumWidth(XGameValue.system.vars
                                    .GetVar(c.index));
                            int h = f.GetNumHeight();
                            s.setBitmap(XBitmap.CBitmap(w, h));
                            f.DrawNumber(s,XGameValue.system.vars
                                            .GetVar(c.index), 0,
                            		 0);
                        }
                    }
                    (((Hashtable<String, Object>) s.tag)).put("text",XGameValue.system.vars.GetVar(c.index));
                }
            } else if (c.type == 3) {
                String tempPath;
                if (c.isUserString) {
                    tempPath = "Graphics/Other/"
                            + XGameValue.system.string.GetString(c.stringIndex);
                } else {
                    tempPath = ("Graphics/Other/" + c.image1);
                }
                tempPath = tempPath.replace("//", "/");
                tempPath = tempPath.replace("\\\\", "/");
                String sx2;
                sx2 = (String) (((Hashtable<String, Object>) s.tag).get("text"));
                // An unchanged path means no reload, so the file is read only when the path string
                // changes.
                if (tempPath.equals(sx2)) {

                } else {
                    s.setBitmap(OBitmap.LoadBitmap(tempPath));
                    ((Hashtable<String, Object>) s.tag).put("text",
                            tempPath);
                }
            }
            int[] points = GetControlPoint(c);
            s.x = points[0];
            s.y = points[1];
        }
        // Bars take their value, maximum and position from variables every frame.
        for (XScrollbar b : bars) {
            DCustomUiItem c =(DCustomUiItem)b.tag;
            int[] points = GetControlPoint(c);
            b.setValue(XGameValue.system.vars.GetVar(c.index), XGameValue.system.vars.GetVar(c.maxIndex));
            b.reDrawBar();
            b.setX(points[0]);
            b.setY(points[1]);
        }
    }

    /**
     * Redraws each bar from its value and maximum variables; update calls it only when no event is
     * running.
     */
    public void updateBar() {
        for (XScrollbar b : bars) {
            if (b != null) {
                DCustomUiItem c = (DCustomUiItem) b.tag;
                b.setValue(XGameValue.system.vars.GetVar(c.index), XGameValue.system.vars.GetVar(c.maxIndex));
                b.reDrawBar();
            }
        }
    }

    /**
     * Starts the clicked item's events in a new interpreter marked as custom UI, which update then
     * steps each frame until it finishes.
     */
    public void cmdButton(DCustomUiItem db) {
        buttonInter = new IMain();
        buttonInter.isCui = true;
        buttonInter.JumpStory(db.events);
    }

    /**
     * Releases every control, clears the lists and the global custom-UI flags, and marks any
     * running button event as ended.
     */
    @Override
    public void dispose() {
        System.out.println("XSCUI.dispose()");
        for (XButton b : buttons) {
            if (b != null) {
                b.dispose();
            }
        }
        for (XSprite s : sprites) {
            if (s != null) {
                s.dispose();
                // Picture-font sprites also release their XTOFont digits through DisposeNum.
                if (((Hashtable<String, Object>) s.tag).get("font") != null)
                    ((XTOFont) (((Hashtable<String, Object>) s.tag).get("font")))
                            .DisposeNum();
            }
        }
        for (XScrollbar b : bars) {
            if (b != null) {
                b.dispose();
            }
        }
        buttons.clear();
        sprites.clear();
        bars.clear();
        XGameValue.inSCui = false;
        XGameValue.logic.isCui = false;
        if(buttonInter!=null){
            buttonInter.IsEnd=true;
        }
        System.gc();
    }

    /**
     * Handles the back key. If data.isKeyExit is set, it closes this screen and switches
     * XVal.scene to a new XSGame; otherwise it calls ExitGameHandle. Either way, BackButton is
     * cleared so one press is handled once.
     */
    public void updateClose() {
        if (XInput.BackButton && data.isKeyExit) {
            // Clears OnTouchDown so that a touch held during the switch is not carried over to the
            // new scene.
            XInput.OnTouchDown=false;
            dispose();
            XVal.scene = new XSGame();
            XInput.BackButton = false;
        } else if (XInput.BackButton && !data.isKeyExit) {
            XInput.BackButton = false;
            OrgPlayerActivity.ExitGameHandle();
        }
    }

    /**
     * 更新按钮状态，判定按钮点击并存在操作
     */
    public void updateButton() {
        // Only buttons with a visible back sprite are updated. The first click found starts its
        // event, and the break stops the loop, so at most one button fires per frame.
        for (XButton b : buttons) {
            if( b != null ){
                if(b.back.visible){
                    b.update();
                    if (b.isClick()) {
                        cmdButton((DCustomUiItem) b.tag);
                        break;
                    }
                }
            }
        }
    }
}
