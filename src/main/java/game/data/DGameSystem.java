/*
 * Holds the running game's state: a variable table, a second variable table for later
 * playthroughs, a string table, replay and other save data, the play modes, and the current BGM
 * and BGS. Vars and Strings ignore indexes outside their range. Their SaveData and LoadData write
 * or read a count followed by that many entries.
 */
package game.data;

import java.util.List;

import main.rbrs.OWRFile;

/**
 * 游戏运行状态：变量、二周目变量、字符串、回放、解锁与音乐
 */
public class DGameSystem {
    /** 变量 */
    public Vars vars;
    /** 二周目变量 */
    public Vars varsEx;
    /** 字符串 */
    public Strings string;
    public DSaveFile.SaveReplay replay;
    public DSaveFile.SaveOther other;
    /** 自动播放 */
    public boolean autoRun;
    /** 快进 */
    public boolean quickRun;
    /** 当前BGM/BGS路径与音量 */
    public String BgmP = "";
    /**
     * Volumes start at 100 with empty paths, until a sound is set.
     */
    public int BgmV = 100;
    public String BgsP = "";
    public int BgsV = 100;

    public DGameSystem() {
        vars = new Vars();
        varsEx = new Vars();
        string = new Strings();
        replay = new DSaveFile.SaveReplay();
        other = new DSaveFile.SaveOther();
    }

    /**
     * Variables; an index outside the table (a variable used as a 1-based index while it is 0
     * gives -1) reads 0 and is not written.
     */
    public static class Vars {
        /**
         * The table has a fixed size of 10000, and getData returns this same array rather than a
         * copy.
         */
        private int[] data = new int[10000];

        public int GetVar(int index) {
            // Both GetVar(-1) and GetVar(10000) return 0.
            if (index < 0 || index >= data.length) {
                return 0;
            }
            return data[index];
        }

        public void SetVar(int index, int value) {
            // Out-of-range writes are dropped without any error.
            if (index >= 0 && index < data.length) {
                data[index] = value;
            }
        }

        public int[] getData() {
            return data;
        }

        /** int count + count x int */
        public void SaveData(List<Byte> list) {
            // The count written is always 10000, followed by every value, so a save holds the full
            // table.
            OWRFile.writeInt(data.length, list);
            for (int v : data) {
                OWRFile.writeInt(v, list);
            }
        }

        public void LoadData(OWRFile read) {
            int count = read.read_int32();
            // Values go through SetVar, so a count above 10000 still consumes the extra values and
            // keeps the reader aligned. A smaller count leaves the later slots unchanged.
            for (int i = 0; i < count; i++) {
                SetVar(i, read.read_int32());
            }
        }
    }

    /** Strings, "" by default; same index rule as Vars. */
    public static class Strings {
        private String[] data = new String[10000];

        public Strings() {
            // Every slot starts as "", so GetString never returns null for a slot that was never
            // set.
            for (int i = 0; i < data.length; i++) {
                data[i] = "";
            }
        }

        public String GetString(int index) {
            if (index < 0 || index >= data.length) {
                return "";
            }
            return data[index];
        }

        public void SetString(int index, String value) {
            if (index >= 0 && index < data.length) {
                data[index] = value;
            }
        }

        /** int count + count x string */
        public void SaveData(List<Byte> list) {
            OWRFile.writeInt(data.length, list);
            for (String s : data) {
                OWRFile.writeString(s, list);
            }
        }

        public void LoadData(OWRFile read) {
            int count = read.read_int32();
            // Strings are loaded the same way as Vars: extra entries are read and dropped, and
            // missing ones keep their old text.
            for (int i = 0; i < count; i++) {
                SetString(i, read.read_string());
            }
        }
    }
}
