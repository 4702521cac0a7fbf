/*
 * Builds the sample game as a GamePack in memory and writes it to a game directory. build()
 * registers pictures, a sound, a CG, a BGM, a custom interface with its float button, and two
 * stories assembled from ev and text entries. main() then redraws each listed button image with
 * its word using withWord, before writing the pack. Only when a second argument is given does it
 * also write the extra images under system/.
 */
package game.data;

import static game.data.GamePack.ev;
import static game.data.GamePack.evs;
import static game.data.GamePack.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The sample game shipped in src/main/assets/game. Run with plain java:
 * SampleGame [gameDir (default src/main/assets/game)] [assetsDir: also writes the system/ images]
 */
public class SampleGame {

    /**
     * Each story is a flat event list whose nesting comes from each entry's second argument. The
     * custom interface's index returned by cui() is reused below as a string argument, so the
     * interface must be registered before the events that name it.
     */
    public static GamePack build() {
        GamePack p = new GamePack();
        p.picture("Face/heroine.png", 90, 90, 0xFFF48FB1);
        p.picture("Background/cg1.png", 640, 360, 0xFFFF7043);
        p.picture("Other/star.png", 100, 100, 0xFFFFEB3B);
        p.picture("Other/float.png", 48, 48, 0xFFE040FB);
        p.picture("Other/cui_back.png", 640, 360, 0xFF00695C);
        p.sound("BGM/theme.wav");
        p.cg("夕阳", "Background/cg1.png");
        p.bgm("主题曲", "theme.wav");
        // The first evs() is passed the interface's title event, the second is empty, and the
        // elements are listed in drawing order: back image, text, variable 1, close button.
        int cui = p.cui(evs(ev(215, 0, "0", "自定义界面")), evs(), true,
                GamePack.cuiImage("cui_back.png", 0, 0),
                GamePack.cuiText(0, 240, 60),
                GamePack.cuiVar(1, 300, 120),
                GamePack.cuiButton(GamePack.B_CLOSE, 296, 260, ev(151, 0)));
        // The float button carries an event that takes the interface index, so tapping it reaches
        // the interface created just above.
        p.floatButton(10, 10, evs(ev(214, 0, "" + cui)), GamePack.floatImage("float.png", 0, 0));
        // The index as text, since event arguments are strings; the same value is given to the
        // float button above.
        String c = "" + cui;
        p.story(1, "第一章",
                ev(112, 0, "1"),
                ev(501, 0, "BGM/theme.wav", "80"),
                ev(307, 0, "0"),
                text(0, "小橙", "heroine.png", "欢迎来到示例游戏。"),
                ev(207, 0, "1", "0", "0", "1", "0"),
                ev(101, 0, "看夕阳", "打开菜单"),
                ev(108, 1, "看夕阳"),
                ev(400, 2, "1", "Background/cg1.png", "0", "0", "0", "100", "100", "255", "0"),
                ev(308, 2, "0"),
                ev(207, 2, "1", "1", "0", "1", "0"),
                text(2, "小橙", "heroine.png", "好美的夕阳。"),
                ev(401, 2, "1"),
                ev(108, 1, "打开菜单"),
                ev(214, 2, "10001"),
                ev(102, 0),
                ev(200, 0, "1", "1", "0", "2", "1"),
                text(1, "小橙", "heroine.png", "你看过夕阳了。变量1 = \\v[2]"),
                ev(211, 0),
                text(1, "小橙", "heroine.png", "你没有看夕阳。"),
                ev(201, 0),
                text(0, "", "", "接下来打开自定义界面。"),
                ev(214, 0, c),
                text(0, "小橙", "heroine.png", "第二章需要购买。"),
                ev(200, 0, "EX|1", "0", "0", "1", "1"),
                ev(206, 1, "2", "1"),
                ev(211, 0),
                ev(200, 1, "PA|1", "0", "145190001", "0", "0"),
                text(2, "", "", "正在购买第二章……"),
                ev(200, 2, "EX|1", "0", "0", "1", "0"),
                ev(206, 3, "2", "1"),
                ev(201, 2),
                ev(201, 1),
                ev(201, 0),
                text(0, "", "", "第一章结束。"));
        p.story(2, "第二章",
                ev(400, 0, "2", "Other/star.png", "0", "270", "80", "100", "100", "255", "0"),
                ev(207, 0, "2", "0", "2", "1|10", "0"),
                ev(100, 0, "小橙", "255,200,120", "第二章开始。随机数 \\v[3]", "heroine.png", "1", "2", "0", "1",
                        "0"),
                ev(505, 0, "30"),
                text(0, "", "", "全剧终。"));
        return p;
    }

    /** the image with a white word in its middle (java.awt, headless) */
    static byte[] withWord(byte[] png, String word) throws IOException {
        // The input must be a PNG that ImageIO can decode, or read() returns null and
        // createGraphics throws.
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        // the largest size up to 20 px at which the word fits inside the image with a margin
        for (int size = Math.min(20, img.getHeight() / 2); size > 6; size--) {
            // The search starts at min(20, height / 2): a 48 px high image starts at 20, a 27 px
            // one at 13. If no size down to 7 fits, the size-7 font is kept. If the start is 6 or
            // less, the loop never runs and the graphics' default font is used.
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
            // The 8 px leaves a 4 px margin on each side, so a 64 px wide image takes words up to
            // 56 px wide.
            if (g.getFontMetrics().stringWidth(word) <= img.getWidth() - 8)
                break;
        }
        FontMetrics m = g.getFontMetrics();
        // The x centres the string's width. The y puts the baseline so the span from ascent to
        // descent is centred: for height 40, ascent 15 and descent 4, y = (40 + 15 - 4) / 2 = 25.
        g.drawString(word, (img.getWidth() - m.stringWidth(word)) / 2, (img.getHeight() + m.getAscent() - m.getDescent()) / 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        // The first argument chooses the game directory. Without it the default path is relative
        // to the working directory.
        File dir = new File(args.length > 0 ? args[0] : "src/main/assets/game");
        GamePack p = build();
        // the buttons whose scenes draw no text get their word on the image
        String[][] words = { { "start", "START" }, { "load", "LOAD" }, { "cg", "CG" }, { "bgm", "BGM" },
                { "exit", "EXIT" }, { "replay", "LOG" }, { "save", "SAVE" }, { "setting", "CONFIG" },
                { "auto", "AUTO" }, { "title", "TITLE" }, { "close", "X" } };
        // Every word goes on both the 1.png and 2.png image of its button. Each key must already
        // be in p.files, or withWord gets null bytes and fails.
        for (String[] w : words) {
            for (String n : new String[] { "1.png", "2.png" }) {
                String key = "Graphics/Button/" + w[0] + n;
                p.files.put(key, withWord(p.files.get(key), w[1]));
            }
        }
        // Writing comes after the redraw loop, so the files on disk carry the words.
        p.write(dir);
        if (args.length > 1) {
            File sys = new File(args[1], "system");
            GamePack.writeFile(new File(sys, "game_menu.png"), withWord(GamePack.png(64, 64, 0xFF3949AB), "MENU"));
            GamePack.writeFile(new File(sys, "guide.png"), GamePack.png(64, 40, 0xFF00897B));
            GamePack.writeFile(new File(sys, "alone/tb1130_r11_c23.png"), GamePack.png(48, 48, 0xFFFF9800));
            GamePack.writeFile(new File(sys, "alone/tb1130_r16_c23.png"), GamePack.png(48, 48, 0xFF663C00));
            for (int i = 0; i < 9; i++) {
                // v runs from 0x40 (i = 0) to 0x40 + 8 * 0x17 = 0xF8 (i = 8). Shifted left by 8,
                // it stays in its own byte of the colour and never reaches the byte above.
                int v = 0x40 + i * 0x17;
                GamePack.writeFile(new File(sys, "speedfast/fast" + i + ".png"),
                        GamePack.png(100, 100, 0xC0000000 | (v << 8) | 0xFF));
            }
            GamePack.writeFile(new File(sys, "newalone/flowers.png"), GamePack.png(27, 27, 0xFFE91E63));
        }
    }
}
