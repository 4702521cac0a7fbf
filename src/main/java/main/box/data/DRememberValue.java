/*
 * Holds the app's shared state in static fields and fills it in at startup. BoxInit needs
 * BoxContext set first. It reads string resources and two XML files from assets, builds the
 * per-game storage path under external storage and creates the download service. The later
 * scanners walk the update folder under that path: ReadNewDownList restores unfinished downloads
 * into the service's list, MakerGameList then ReadNewDownOverList build the finished-game list,
 * and getZengliang sizes an update against the local game file. Every member is static, so all
 * screens read and change the same values.
 */
package main.box.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.orange.org_player_new_alone14519.qh.R;

import ex7xa.game.scene.SBase;

import game.good.DGoods;
import game.update.MyDownLoadTextTip;
import game.update.UpdateForAlone;
import game.update.Upinfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import main.alipay.Aplipayinfo;
import main.box.DownGame.BDownCheck;
import main.box.DownGame.DDownFileList;
import main.box.DownGame.DDownOverData;
import main.box.DownGame.DGameDataAll;
import main.box.DownGame.DownService;
import main.box.DownGame.OGeneralMethod;
import main.rbrs.OBitmap;
import main.rbrs.OWRFile;
import main.rbrs.OWeb;
import main.rbrs.XGameValue;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DRememberValue {
    //是否支持联网
    public static boolean HaveWeb = true;
    /**
     * Must be assigned before BoxInit or any loader here runs, since they read resources and
     * assets through it.
     */
    public static Context BoxContext = null;
    public static Aplipayinfo aplipayinfo;

    public static String isTV;

    public static String guid;
    public static SBase tempScene;
    public static HashMap<String, String> fileHash;
    public static HashMap<String, String> dirHash;
    public static DDeviceInfor device;
    public static DownService dService;
    /**
     * Only a first value; BoxInit replaces it with a folder that adds the org_gindex resource as a
     * subfolder.
     */
    public static String PathBase = Environment.getExternalStorageDirectory() + "/AvgOrangeNewAloneSLL/";
    /**
     * Set by BoxInit to PathBase plus "update/"; every download scanner below lists this folder.
     */
    public static String upPathBase;
    public static List<DNewDoods> goods;
    //旧计费点
    public static List<DGoods> goods_old;

    public static boolean gameDataLack = false;
    public static boolean sourceFromAssets = false;
    public static int ver;
    public static UpdateForAlone alone;
    public static boolean isClear = false;

    public static List<Integer> duangGames = new ArrayList<Integer>();
    public static boolean inWifi = false;
    public static boolean IsGameList = true;
    public static List<String> delete = new ArrayList<String>();
    public static boolean update = false;

    public static boolean showOrgMenu;
    public static HashMap<String, String> zyInfo;

    /**
     * These five stay -1 until BoxInit runs, which leaves each of them at 0 at its end.
     */
    public static int updateMenu = -1;
    public static int shareMenu = -1;
    public static int moreMenu = -1;
    public static int makeMenu = -1;
    public static int retMenu = -1;

    public static DGameSource source;
    public static String gameName;
    public static Bitmap LoadBitmap;
    public static boolean issave = false;
    //是不是一开始就要更新下载。。
    public static boolean makeIsUp = true;
    public static boolean isshow = false;
    /**
     * BoxInit appends apkname to this on each call, so running BoxInit twice appends it twice.
     */
    public static String upServerAction = "com.alone.updatealone";
    public static int downValue = 0;
    public static boolean isstart = true;
    public static boolean ishaveUp = false;
    //包类型
    public static int packSizeType = -1;
    public static String apkname = "zy_442885";
    public static boolean isstartcheckApkUp = false;
    //是否是wifi状态下自动更新
    public static boolean isWIFIAutoUp = false;

    public static String gindex, laString;
    public static int type;
    public static int needUp;
    public static List<Upinfo> listInfo;
    public static long orangeTake;
    /**
     * Cached byte length of the local game.oge; 0 means not read yet, and BoxInit resets it so the
     * next getZengliang reads the file again.
     */
    public static long size_localGame = 0;

    /**
     * Created fresh by MakerGameList; ReadNewDownOverList only adds to it, so MakerGameList has to
     * run first.
     */
    public static List<DDownOverData> DownGameList;
    public static MyDownLoadTextTip.onTextChangeListener listener;

    public static final String orgBaseUrl = "http://api.cfg-host.example/m/cfg.php?device=android&andriod_ver=2";
    public static int TagIndex = 0;

    //篇章计费索引
    public static int storyId = 0;
    //篇章计费位置
    public static int storyPoi = 0;

    public static String[] org_menu_te;

    public static String TD_APP_ID;
    public static String TD_CHANNEL_ID;

    public static int gameStatus;

    public static int isnewtask = 0;

    public static int app_auto_save = 0;

    public static boolean isRecSave = false;
    public static boolean isBuyIng = false;

    public static int RecSaveState = 0;

    /**
     * Startup routine, meant to run once after BoxContext is set. The order matters: the menu
     * flags and pack type come first, then goods and the config XML, then the paths, folders and
     * download service that the scanners below depend on.
     */
    public static void BoxInit() {

        size_localGame = 0;
        isTV = BoxContext.getString(R.string.is_tv);

        // This resource value is what gets appended to upServerAction; a later apkname entry in
        // the config XML replaces apkname but not upServerAction.
        apkname = BoxContext.getString(R.string.org_server_ex);

        String org_menu_str = BoxContext.getResources().getString(R.string.org_meun);
        // The menu resource is expected to hold five '|'-separated integers in the order update,
        // share, more, make, return; for example "1|0|0|1|0" gives updateMenu 1 and makeMenu 1.
        String[] org_menu = org_menu_str.split("\\|");
        String org_menu_str_te = BoxContext.getResources().getString(R.string.org_menu_text);
        org_menu_te = org_menu_str_te.split("\\|");
        upServerAction += apkname;
        try {
            // A pack type that is not a number falls back to 1.
            packSizeType = Integer.valueOf(BoxContext.getString(R.string.app_pack_type));
        } catch (NumberFormatException e) {
            packSizeType = 1;
        }
        try {

            if (org_menu.length == 5) {
                // Pack type 1 hides the update menu whatever its flag says.
                if (packSizeType == 1) {
                    updateMenu = 0;
                } else {
                    updateMenu = Integer.valueOf(org_menu[0]);
                }

                shareMenu = Integer.valueOf(org_menu[1]);
                moreMenu = Integer.valueOf(org_menu[2]);
                makeMenu = Integer.valueOf(org_menu[3]);
                retMenu = Integer.valueOf(org_menu[4]);

                // If a flag holds neither 0 nor 1 (for example 2), showOrgMenu is left untouched
                // here.
                if (updateMenu == 1 || shareMenu == 1 || moreMenu == 1 || makeMenu == 1) {
                    showOrgMenu = true;
                } else if (updateMenu == 0 && shareMenu == 0 && moreMenu == 0 && makeMenu == 0) {
                    showOrgMenu = false;
                }
            } else {
                // Any count other than five values switches every menu off and forces pack type 1,
                // as does a non-numeric value in the catch below.
                packSizeType = 1;
                showOrgMenu = false;
                updateMenu = shareMenu = moreMenu = makeMenu = retMenu = 0;

            }
        } catch (NumberFormatException e) {
            packSizeType = 1;
            showOrgMenu = false;
            updateMenu = shareMenu = moreMenu = makeMenu = retMenu = 0;
        }

        // Whatever the parsing above decided, these two lines leave showOrgMenu false and every
        // menu flag at 0 before init goes on.
        showOrgMenu = false;
        updateMenu = shareMenu = moreMenu = makeMenu = retMenu = 0;


        GetGoods();
        getInfo();
        LoadBitmap = OBitmap.LoadBitmap(BoxContext.getResources(), R.drawable.default_cover);
        // The storage root is split per game by the org_gindex resource, so two packages with
        // different gindex values keep separate data and update folders.
        PathBase = Environment.getExternalStorageDirectory() + "/AvgOrangeNewAloneSLL/" + BoxContext.getResources().getString(R.string.org_gindex) + "/";
        upPathBase = PathBase + "update/";
        fileHash = new HashMap<String, String>();
        dirHash = new HashMap<String, String>();

        device = new DDeviceInfor(BoxContext);

        gameName = BoxContext.getString(R.string.app_name);
        gindex = BoxContext.getString(R.string.org_gindex);


        // mkdirs creates the whole chain, so the external storage root subfolder is made too if it
        // is missing.
        File file = new File(PathBase);
        if (!file.exists()) {
            file.mkdirs();
        }

        dService = new DownService();
        try {
            if (dService == null) {
                dService.DownFileList = new ArrayList<DDownFileList>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Other code reads the game path from XGameValue, so it has to be kept in step with
        // PathBase; setSource does the same.
        XGameValue.GamePath = PathBase;
    }

    /**
     * Reads zy_config.xml from assets and looks only at the root's direct child elements, taking
     * each one's first child text. A fresh Aplipayinfo is made on each call. Any parse or read
     * error is printed and ends the loop, keeping the values already set.
     */
    private static void getInfo() {
        aplipayinfo = new Aplipayinfo();

        try (InputStream inputStream = BoxContext.getAssets().open("zy_config.xml")) {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(inputStream);
            Element rootElement = document.getDocumentElement();
            NodeList childNodes = rootElement.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    if ("TD_APP_ID".equals(childNodes.item(i).getNodeName())) {
                        TD_APP_ID = childNodes.item(i).getFirstChild().getNodeValue();
                    } else if ("TD_CHANNEL_ID".equals(childNodes.item(i).getNodeName())) {
                        TD_CHANNEL_ID = childNodes.item(i).getFirstChild().getNodeValue();
                    } else if ("isnewtask".equals(childNodes.item(i).getNodeName())) {
                        // Only the exact text "0" gives 0; any other text, such as "1" or "yes",
                        // gives 1. The app_aoto_save entry below follows the same rule.
                        isnewtask = childNodes.item(i).getFirstChild().getNodeValue().equals("0") ? 0 : 1;
                    } else if ("app_aoto_save".equals(childNodes.item(i).getNodeName())) {
                        app_auto_save = childNodes.item(i).getFirstChild().getNodeValue().equals("0") ? 0 : 1;
                    } else if ("appid".equals(childNodes.item(i).getNodeName())) {
                        aplipayinfo.setAppid(childNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("appkey".equals(childNodes.item(i).getNodeName())) {
                        aplipayinfo.setAppkey(childNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("login_key".equals(childNodes.item(i).getNodeName())) {
                        aplipayinfo.setLogin_key(childNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("pay_key".equals(childNodes.item(i).getNodeName())) {
                        aplipayinfo.setPay_key(childNodes.item(i).getFirstChild().getNodeValue());
                    } else if ("apkname".equals(childNodes.item(i).getNodeName())) {
                        apkname = childNodes.item(i).getFirstChild().getNodeValue();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of bytes an update still needs: the new size minus the local game.oge
     * length, never less than 1 MiB. Example: size 5,000,000 with a 4,500,000-byte local file
     * gives 500,000, which is raised to 1,048,576. A missing file has length 0, so the whole size
     * is returned and the file is checked again on the next call.
     */
    public static long getZengliang(int size) {
        if (size_localGame == 0) {
            size_localGame = (new File(PathBase + "game.oge")).length();
        }
        long tempsize = (size - size_localGame);
        if (tempsize < 1048576) {
            tempsize = 1048576;
        }
        return tempsize;
    }

    /**
     * Resyncs XGameValue.GamePath with PathBase before building the game source, so call it after
     * BoxInit has set the final path.
     */
    public static void setSource() {
        XGameValue.GamePath = PathBase;
        source = new DGameSource(PathBase);
    }

    /**
     * Builds both goods lists. goods_old gets one fixed entry keyed by gindex. goods is parsed
     * from OrgGoods.xml in assets, one DNewDoods for each good element, with child elements mapped
     * to fields by tag name. Each good is added as soon as its element is read, so an error part
     * way keeps the earlier goods and is only printed.
     */
    public static void GetGoods() {
        goods_old = new ArrayList<DGoods>();
        DGoods good = new DGoods(gindex + "_6", 6, "一夜成名n解锁全部剧情", "30000900069901");
        goods_old.add(good);
        goods = new ArrayList<DNewDoods>();
        try {
            InputStream inputStream = BoxContext.getAssets().open("OrgGoods.xml");
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory
                    .newDocumentBuilder();
            Document document = documentBuilder.parse(inputStream);
            Element rootElement = document.getDocumentElement();
            NodeList nodeList = rootElement.getElementsByTagName("good");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element goodElement = (Element) nodeList.item(i);
                NamedNodeMap namedNodeMap = goodElement.getAttributes();
                // Used when the good element has no id attribute.
                String id = "1";
                NodeList childNodes = goodElement.getChildNodes();

                namedNodeMap.item(0);
                for (int x = 0; x < namedNodeMap.getLength(); x++) {
                    if (namedNodeMap.item(x).getNodeName().equals("id")) {
                        id = namedNodeMap.item(0).getNodeValue();
                        break;
                    }
                }
                DNewDoods ddoods = new DNewDoods();

                for (int j = 0; j < childNodes.getLength(); j++) {
                    if (childNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
                        Element childElement = (Element) childNodes.item(j);
                        ddoods.setId(Integer.valueOf(id));
                        if ("name".equals(childElement.getNodeName())) {
                            ddoods.setName(childElement.getFirstChild().getNodeValue());
                        } else if ("msg".equals(childElement.getNodeName())) {
                            ddoods.setMsg(childElement.getFirstChild().getNodeValue());
                        } else if ("minmsg".equals(childElement.getNodeName())) {
                            ddoods.setMinmsg(childElement.getFirstChild().getNodeValue());
                        } else if ("flower".equals(childElement.getNodeName())) {
                            ddoods.setFlower(childElement.getFirstChild().getNodeValue());
                        } else if ("vid".equals(childElement.getNodeName())) {
                            ddoods.setVid(Integer.valueOf(childElement.getFirstChild().getNodeValue()));
                        } else if ("goodsId".equals(childElement.getNodeName())) {
                            ddoods.setGoodsId(childElement.getFirstChild().getNodeValue());
                        } else if ("include".equals(childElement.getNodeName())) {
                            // The include text is a '|'-separated list of vid values, or the word
                            // all.
                            ddoods.setIncludes(shuzuToJihe(childElement.getFirstChild().getNodeValue()));
                        } else if ("discount".equals(childElement.getNodeName())) {
                            ddoods.setZhekou(Double.valueOf(childElement.getFirstChild().getNodeValue()));
                        } else if ("con".equals(childElement.getNodeName())) {
                            ddoods.setCon(Integer.valueOf(childElement.getFirstChild().getNodeValue()));
                        }
                    }
                }

                goods.add(ddoods);
            }
            // Expands the first good whose include list starts with "all" into the vids of every
            // good that has no include list. Example: goods with vids 1, 2 and 3 and no include,
            // plus one with include "all", leave that one with ["1", "2", "3"]. The break means
            // only the first "all" good is expanded.
            for (DNewDoods ddd : goods) {
                //inc all
                if (ddd.getIncludes() != null && "all".equals(ddd.getIncludes().get(0))) {
                    List<String> temp = new ArrayList<String>();
                    for (DNewDoods dd : goods) {
                        if (dd.getIncludes() == null) {
                            temp.add("" + dd.getVid());
                        }
                    }
                    ddd.setIncludes(temp);
                    break;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Splits on '|' into a new list, for example "3|5" gives ["3", "5"]; text with no '|' gives a
     * one-item list.
     */
    private static List<String> shuzuToJihe(String temp) {
        String[] split = temp.split("\\|");
        List<String> templist = new ArrayList<String>();
        for (String t : split) {
            templist.add(t);
        }
        return templist;
    }


    /**
     * Linear scan of duangGames; each Integer is unboxed, so the check compares values rather than
     * object identity.
     */
    public static boolean duangContains(int gindex) {
        if (duangGames.size() == 0) return false;
        boolean isin = false;
        for (Integer id : duangGames) {
            if (id == gindex) {
                isin = true;
                break;
            }
        }
        return isin;
    }



    /**
     * Restores unfinished downloads: each update subfolder holding a down.status file is loaded
     * and checked for map and resource status. Ones that pass join dService.DownFileList; ones
     * that fail have their title recorded in delete and their folder removed. Expects BoxInit to
     * have run and the update folder to exist, as list() is used directly.
     */
    public static void ReadNewDownList() {
        File file = new File(upPathBase);
        String[] files = file.list();
        List<String> pathsList = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {

            File file2 = new File(upPathBase + files[i] + "/down.status");
            if (file2.exists()) {
                pathsList.add(upPathBase + files[i] + "/down.status");
            }

        }
        for (int i = 0; i < pathsList.size(); i++) {
            DDownFileList d = new DDownFileList(pathsList.get(i));
            BDownCheck downCheck = new BDownCheck(d);
            if (downCheck.CheckMapStatus(true) && downCheck.CheckResStatus(true)) {
                dService.DownFileList.add(d);
            } else {
                delete.add(d.title);
                File f = new File(d.BasePath);
                if (f.exists()) OWRFile.deleteDir(f);
            }
        }
    }

    /**
     * Asks the web service for a game's info by gindex and pack type and returns it only when the
     * JSON reply has status 1. No network flag, a null reply or any exception all give null. Type
     * 1 marks the data as a pack.
     */
    public static DGameDataAll FindGameForGuid(String index, int type) {
        DGameDataAll tempData = null;
        if (HaveWeb) {
            try {
                Log.i("type", type + "");
                boolean isPack = type == 1;
                String rs = OWeb.GetUrl("http://www.games-portal.example/interapi/indiePack/v1/serial/get_game_info?gindex=" + index + "&client_type=2&pack_type=" + type);
                if (rs != null) {
                    JSONObject ob = new JSONObject(rs);
                    if (ob.getInt("status") == 1) {
                        tempData = new DGameDataAll(ob, isPack);
                    }
                }
            } catch (Exception e) {

            }
        }
        return tempData;
    }



    /**
     * Rebuilds DownGameList from update subfolders that hold a game.org file, creating the update
     * folder if it is missing.
     */
    public static void MakerGameList() {

        DownGameList = new ArrayList<DDownOverData>();
        File fbase = new File(upPathBase);
        if (!fbase.exists()) fbase.mkdir();
        File[] fdir = fbase.listFiles();
        List<String> TempList = new ArrayList<String>();
        if (fdir != null)
            for (int i = 0; i < fdir.length; i++) {

                if (fdir[i].isDirectory()) {
                    File f = new File(fdir[i].getPath() + "/game.org");
                    if (f.exists()) TempList.add(fdir[i].getPath());
                }
            }
        for (String string : TempList) {
            OWRFile read = new OWRFile(string + "/game.org", false);
            // A game.org file counts only when it starts with the ORGGAM marker. Its fields are
            // then read in file order, three strings and a 32-bit int, so the argument order here
            // must follow the file layout.
            if (read.readMs().equals("ORGGAM")) {

                // A missing or unreadable GameIco.png falls back to the shared default cover.
                Bitmap bmp = OBitmap.LoadBitmapAllPath(string + "/GameIco.png", null);

                DDownOverData data = new DDownOverData(read.read_string(), read.read_string(), bmp == null ? LoadBitmap : bmp, string + "/", read.read_string(), read.read_int32());

                DownGameList.add(data);
                System.out.println("Old");
            }
            read.close_read();
        }
    }


    /**
     * Adds finished games described by game.in files in the update subfolders, skipping any that
     * ArrListContainChild already finds in DownGameList. Needs MakerGameList to have created that
     * list first.
     */
    public static void ReadNewDownOverList() {
        File file = new File(upPathBase);
        String[] files = file.list();
        List<String> pathsList = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {

            File file2 = new File(upPathBase + files[i] + "/game.in");
            if (file2.exists()) {
                pathsList.add(upPathBase + files[i] + "/game.in");
            }

        }
        for (int i = 0; i < pathsList.size(); i++) {

            DDownOverData dataOverData = new DDownOverData(pathsList.get(i));

            Log.d("CHECK", "增加" + dataOverData.title);
            if (!OGeneralMethod.ArrListContainChild(DownGameList, dataOverData)) {
                Log.d("CHECK", "不存在" + dataOverData.title);
                DownGameList.add(dataOverData);
            } else {
                Log.d("CHECK", "存在" + dataOverData.title);
            }
        }
    }


    /**
     * Counts the directories in the given folder and reports true only when there are exactly four
     * and data/game.bin0 exists. For example, three folders give false even when the bin file is
     * there. The path must be an existing directory, since listFiles is used directly.
     */
    public static boolean gameFileExist(String path) {
        File f = new File(path.trim());
        File[] flist = f.listFiles();

        int count = 0;
        boolean isExist = false;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) count++;
        }
        if (count == 4) {
            f = new File(path + "/data/game.bin0");
            if (f.exists()) isExist = true;
        }
        return isExist;
    }

    /**
     * Opens the system Wi-Fi network picker through its intent action; the caller's context starts
     * the activity.
     */
    public static void openWiFI(Context context) {
        Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
        context.startActivity(intent);
    }
}
