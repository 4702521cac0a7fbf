/*
 * Parses a text window option string of four '|' separated groups: background, custom coordinates,
 * speaker and window style. Each group is comma separated and starts with a flag that is on only
 * when it equals "1". When a flag is off, that group's values are set to -999 (the background path
 * to ""). A group with too few fields leaves its fields unchanged, and with fewer than four groups
 * only the defaults set at the start apply.
 */
package game.data;

import game.canvas.CMessage;

public class DTextAdvance {
    /**
     * 背景是否显示 1为是
     */
    public boolean bGShow;
    /**
     * 是否自定义坐标 1为有
     */
    public boolean coordinateCust;
    /**
     * 是否有指定谈话的人 1为有
     */
    public boolean talkingMan;
    /**
     * 是否改变谈话方式
     */
    public boolean douTalkingWin;
    /**
     * 谈话窗口位置
     */
    public int position;
    /**
     * 背景指定路径
     */
    public String bGPath;
    /**
     * 动态 x 坐标
     */
    public int x;
    /**
     * 动态 y 坐标
     */
    public int y;
    /**
     * 说话人序号
     */
    public int talkIndex;
    /**
     * 说话人类型
     */
    public int talkType;
    /**
     * 谈话方式类型
     */
    public int talkingType;

    public DTextAdvance(String argv) {
        // The pipe is escaped because split takes a regex, where a bare | means alternation; e.g.
        // "1,bg|0,0,0|0,0|1,2,5".
        String[] argvs = argv.split("\\|");//解析
        try {
            bGShow = false;
            coordinateCust = false;
            talkingMan = false;
            douTalkingWin = false;
            position = 0;
            // With fewer than four groups, bGPath stays null and x, y, talkIndex and talkType stay
            // 0.
            if (argvs.length >= 4) {
                String[] argvBG = argvs[0].split(",");
                String[] coordinateC = argvs[1].split(",");
                String[] talkingM = argvs[2].split(",");
                String[] douTalkingW = argvs[3].split(",");

                if (argvBG.length >= 2) {
                    bGShow = argvBG[0].equals("1");
                    if (bGShow) {
                        bGPath = argvBG[1];
                    } else {
                        bGPath = "";
                    }
                }
                if (coordinateC.length >= 3) {
                    coordinateCust = coordinateC[0].equals("1");
                    if (coordinateCust) {
                        x = CMessage.getNum(coordinateC[1]);
                        y = CMessage.getNum(coordinateC[2]);
                    } else {
                        x = -999;
                        y = -999;
                    }
                }
                // Only two fields are required, but the speaker type reads index 2; a two-field
                // group throws there, the inner try catches it, and talkType keeps its previous
                // value.
                if (talkingM.length >= 2) {
                    talkingMan = talkingM[0].equals("1");
                    if (talkingMan) {
                        talkIndex = CMessage.getNum(talkingM[1]);
                        try {
                            talkType = CMessage.getNum(talkingM[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        talkIndex = -999;
                        talkType = -999;
                    }
                }
                if (douTalkingW.length >= 3) {
                    douTalkingWin = douTalkingW[0].equals("1");
                    if (douTalkingWin) {
                        // Stored one higher than given: a group "1,2,5" gives position 3 and
                        // talkingType 5, while the initial 0 remains when this group is too short.
                        position = CMessage.getNum(douTalkingW[1]) + 1;
                        talkingType = CMessage.getNum(douTalkingW[2]);
                    } else {
                        position = -999;
                        talkingType = -999;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the parsing above is printed, and the fields already set keep
            // their values.
            e.printStackTrace();
        }
    }
}
