/*
 * Writes game state to save files and reads it back. Each save builds a byte list from a
 * timestamp, the story name, then the logic, vars, strings, canvas and replay sections and
 * CUIFromIndex, and writes it in one call. Each load skips the two header strings and reads the
 * sections back in the same order. Numbered slots and varsEx use XGameValue.GamePath, while the
 * temp and named saves use DRememberValue.PathBase. Every file name begins with the static
 * saveName, so it must be set first. SaveOther keeps unlocked BGM and CG indices, and SaveReplay
 * keeps recent message history.
 */
package game.data;

import game.canvas.CMessage;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import main.box.data.DRememberValue;
import main.rbrs.OWRFile;
import main.rbrs.XGameValue;

public class DSaveFile {

    /**
     * Joined straight onto the base path with no separator, so with saveName "a" slot 3 becomes
     * GamePath + "asave3.oge".
     */
    public static String saveName;

    /**
     * Numbered slot saves live under GamePath, but the temp and named saves use
     * DRememberValue.PathBase. The write order here must match every LoadData exactly: time, story
     * name, logic, vars, strings, canvas, replay, CUIFromIndex.
     */
    public static void SaveData(int index) {
        String str = XGameValue.GamePath + saveName + "save" + index + ".oge";//文件全路径
        List<Byte> list = new ArrayList<Byte>();
        Date d = new Date();
        // The timestamp is the first string so ReadHead can show it without loading the rest; it
        // is formatted in the default locale.
        DateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        OWRFile.writeString(time.format(d), list);
        OWRFile.writeString(XGameValue.logic.StoryName, list);
        XGameValue.logic.SaveLogic(list);
        XGameValue.system.vars.SaveData(list);
        XGameValue.system.string.SaveData(list);
        XGameValue.canvas.SaveData(list);
        XGameValue.system.replay.SaveData(list);
        OWRFile.writeInt(XGameValue.CUIFromIndex, list);
        OWRFile.writeFile(str, list);
        list.clear();
    }


    /**
     * Temp save under PathBase with the same layout as the slot save; LoadData() reads it back.
     */
    public static void SaveData() {
        String str = DRememberValue.PathBase + saveName + "saveTemp.oge";
        List<Byte> list = new ArrayList<Byte>();
        Date d = new Date();
        DateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        OWRFile.writeString(time.format(d), list);
        OWRFile.writeString(XGameValue.logic.StoryName, list);
        XGameValue.logic.SaveLogic(list);
        XGameValue.system.vars.SaveData(list);
        XGameValue.system.string.SaveData(list);
        XGameValue.canvas.SaveData(list);
        XGameValue.system.replay.SaveData(list);
        OWRFile.writeInt(XGameValue.CUIFromIndex, list);
        OWRFile.writeFile(str, list);
        list.clear();
    }


    /**
     * Returns false only when the temp file is missing. It uses the LoadLogic overload that takes
     * an int, and its result is ignored.
     */
    public static boolean LoadData() {
        String str = DRememberValue.PathBase + saveName + "saveTemp.oge";
        File f = new File(str);
        boolean result = false;
        if (f.exists()) {
            OWRFile read = new OWRFile(str, false);
            // Both header strings must be consumed so the reader sits at the start of the logic
            // section.
            read.read_string();//保存时间字符串
            read.read_string();//script名字
            XGameValue.logic.LoadLogic(read, 1);
            XGameValue.system.vars.LoadData(read);
            XGameValue.system.string.LoadData(read);
            XGameValue.canvas.LoadData(read);
            XGameValue.system.replay.LoadData(read);
            XGameValue.CUIFromIndex = read.read_int32();
            read.close_read();
            result = true;
        }
        return result;
    }

    /**
     * Reads the file written by SaveData(String) with the same name, e.g. "auto" gives PathBase +
     * saveName + "auto.oge".
     */
    public static boolean LoadData(String name) {
        String str = DRememberValue.PathBase + saveName + name + ".oge";
        File f = new File(str);
        boolean result = false;
        if (f.exists()) {
            OWRFile read = new OWRFile(str, false);
            read.read_string();//保存时间字符串
            read.read_string();//script名字
            XGameValue.logic.LoadLogic(read, 1);
            XGameValue.system.vars.LoadData(read);
            XGameValue.system.string.LoadData(read);
            XGameValue.canvas.LoadData(read);
            XGameValue.system.replay.LoadData(read);
            XGameValue.CUIFromIndex = read.read_int32();
            read.close_read();
            result = true;
        }
        return result;
    }

    /**
     * Counterpart of LoadData(String): same path rule and the same section order as the other
     * saves.
     */
    public static void SaveData(String name) {
        String str = DRememberValue.PathBase + saveName + name + ".oge";
        List<Byte> list = new ArrayList<Byte>();
        Date d = new Date();
        DateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        OWRFile.writeString(time.format(d), list);
        OWRFile.writeString(XGameValue.logic.StoryName, list);
        XGameValue.logic.SaveLogic(list);
        XGameValue.system.vars.SaveData(list);
        XGameValue.system.string.SaveData(list);
        XGameValue.canvas.SaveData(list);
        XGameValue.system.replay.SaveData(list);
        OWRFile.writeInt(XGameValue.CUIFromIndex, list);
        OWRFile.writeFile(str, list);
        list.clear();
    }


    /**
     * Returns -2 if the slot file is missing, -1 if LoadLogic returned -1, and 0 once every
     * section is read.
     */
    public static int LoadData(int index) {
        String str = XGameValue.GamePath + saveName + "save" + index + ".oge";
        File f = new File(str);
        int result = -1;//结果
        if (!f.exists()) {
            result = -2;//对应index的数据文件找不到
        } else {
            OWRFile read = new OWRFile(str, false);
            read.read_string();//保存时间字符串
            read.read_string();//script名字
            int logicResult = XGameValue.logic.LoadLogic(read, true);
            // When the logic load returns -1, the later sections are not read and the result stays
            // -1.
            if (logicResult != -1) {
                //脚本存在 继续读取数据
                XGameValue.system.vars.LoadData(read);
                XGameValue.system.string.LoadData(read);
                XGameValue.canvas.LoadData(read);
                XGameValue.system.replay.LoadData(read);
                XGameValue.CUIFromIndex = read.read_int32();
                read.close_read();
                result = 0;
            }
        }
        return result;
    }


    /**
     * Returns {time, story name} from the first two strings, or null if the slot file does not
     * exist; the reader is opened with the flag true, unlike the loads.
     */
    public static String[] ReadHead(int index) {//返回头字符串
        String[] strs = new String[2];
        String str = XGameValue.GamePath + saveName + "save" + index + ".oge";
        File f = new File(str);
        if (!f.exists()) {
            strs = null;
        } else {
            OWRFile read = new OWRFile(str, true);
            strs[0] = read.read_string();
            strs[1] = read.read_string();
            read.close_read();
        }
        return strs;
    }


    /**
     * Any existing file is deleted first, then only varsEx data is written.
     */
    public static void SaveVarsEx() {
        String str = XGameValue.GamePath + saveName + "varsEx" + ".oge";
        File f = new File(str);
        if (f.exists()) {
            f.delete();
        }
        List<Byte> list = new ArrayList<Byte>();
        XGameValue.system.varsEx.SaveData(list);
        OWRFile.writeFile(str, list);
    }


    /**
     * Returns true only if the file existed and loading finished; any exception is printed and
     * false is returned.
     */
    public static boolean LoadVarsEx() {
        boolean result = false;
        String str = XGameValue.GamePath + saveName + "varsEx" + ".oge";
        try {
            File f = new File(str);
            if (f.exists()) {
                OWRFile read = new OWRFile(str, false);
                XGameValue.system.varsEx.LoadData(read);
                read.close_read();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Holds the unlocked BGM and CG indices and stores them, together with varsEx, in the "huge"
     * file.
     */
    public static class SaveOther {
        public List<Integer> cg_index;//cg开关
        public List<Integer> bgm_index;//bgm开关

        public SaveOther() {
            cg_index = new ArrayList<Integer>();
            bgm_index = new ArrayList<Integer>();
        }

        /**
         * indexOf gives -1 for an absent value, so a duplicate index is never added twice.
         */
        public void AddBGM(int bgm) {
            if (bgm_index.indexOf(bgm) <= -1) {
                bgm_index.add(bgm);
            }
        }

        public void AddCG(int cg) {
            if (cg_index.indexOf(cg) <= -1) {
                cg_index.add(cg);
            }
        }

        /**
         * Layout: BGM count, BGM ints, CG count, CG ints, then varsEx data; LoadData reads them in
         * exactly this order.
         */
        public void SaveData() {
            String data_filename = XGameValue.GamePath + saveName + "huge" + ".oge";
            List<Byte> list = new ArrayList<Byte>();
            OWRFile.writeInt(bgm_index.size(), list);
            int i;
            for (i = 0; i < bgm_index.size(); i++) {
                OWRFile.writeInt(bgm_index.get(i), list);
            }
            OWRFile.writeInt(cg_index.size(), list);
            for (i = 0; i < cg_index.size(); i++) {
                OWRFile.writeInt(cg_index.get(i), list);
            }
            XGameValue.system.varsEx.SaveData(list);
            OWRFile.writeFile(data_filename, list);
        }


        /**
         * The lists are cleared only when the file exists; otherwise their current contents and
         * varsEx stay unchanged.
         */
        public void LoadData() {
            String data_filename = XGameValue.GamePath + saveName + "huge" + ".oge";
            File f = new File(data_filename);
            if (f.exists()) {
                OWRFile read = new OWRFile(data_filename, true);
                bgm_index.clear();
                cg_index.clear();
                int bgmMax = read.read_int32();
                int i;
                for (i = 0; i < bgmMax; i++) {
                    bgm_index.add(read.read_int32());
                }
                int cgMax = read.read_int32();
                for (i = 0; i < cgMax; i++) {
                    cg_index.add(read.read_int32());
                }
                XGameValue.system.varsEx.LoadData(read);
            }
        }
    }

    /**
     * Keeps the recent message history that the full saves store in their replay section.
     */
    public static class SaveReplay {
        public List<String> replay;

        public SaveReplay() {
            replay = new ArrayList<String>();
        }

        /**
         * The oldest entry is removed only when size exceeds 50, before adding, so at size 51 one
         * is removed and one added, keeping at most 51 entries.
         */
        public void Add(String msg) {
            if (replay.size() > 50) {
                replay.remove(0);
            }
            replay.add(CMessage.TextAnalysisNull(msg));
        }

        /**
         * Writes the count, then each string; LoadData expects the same layout.
         */
        public void SaveData(List<Byte> list) {
            OWRFile.writeInt(replay.size(), list);
            for (int i = 0; i < replay.size(); i++) {
                OWRFile.writeString(replay.get(i), list);
            }
        }

        public void LoadData(OWRFile read) {
            // Clearing first makes a load replace the history rather than append to it.
            replay.clear();
            int length = read.read_int32();
            for (int i = 0; i < length; i++) {
                replay.add(read.read_string());
            }
        }
    }
}
