/*
 * oneBitmap is the unscaled mask and is owned here; ofontBitmap is either that same object or a
 * scaled copy of it, which is why every recycle first checks identity. addHot only gathers the
 * widest line, and nothing is drawn until MakeHotPath runs.
 */
package main.hot;

import android.graphics.Bitmap;
import android.graphics.Color;

import es7xa.rt.XVal;

import game.canvas.CMessage;
import game.data.DMessageBox;

import java.util.Arrays;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;
import main.rbrs.XTOFont;

/**
 * 对话框自动换行的遮罩。ofontBitmap 与对话文字画布同坐标（文字区左上为原点），
 * 不透明白色处换行（CMessage.IsNewLineAuto 取笔位处的像素），其余透明。
 *
 * 白色从第 wrapX 列开始：对话框文字区的宽度（对话框图宽减去左右各 textX），
 * 作者在底部对话框文字里手动换行时（addHot 收到的文字，以 \n 分行），取其中最宽一行加一个字宽，
 * 不超过文字区宽度，使自动换行与作者的行宽一致。
 *
 * 读取剧本时（new DMain）就会调用 addHot，所以要在载入游戏数据前创建；
 * 数据载入后由 MakeHotPath 画出遮罩（OneWidth x OneHeight，即游戏画面大小）。
 * ScaleHotPath 把遮罩缩放到 w x h，GetWidth/GetHeight 按同样比例换算坐标。
 */
public class HotPath {
	public Bitmap ofontBitmap;
	/** 未缩放遮罩的宽高 */
	public int OneWidth;
	public int OneHeight;

	private Bitmap oneBitmap;
	/** 作者手动分行中最宽的一行 */
	private String widestLine = "";
	private int widestSize;

	/** 底部对话框（有窗口）的一句话 */
	public void addHot(String text) {
		// The regex matches a literal backslash followed by N or n, so "Hi\nthere" in the script
		// splits into two lines.
		for (String line : text.split("\\\\[Nn]")) {
			line = CMessage.TextAnalysisNull(line);
			// Size 100 is used only to compare lines; the winner is measured again at the game
			// font size in MakeHotPath.
			int w = XTOFont.GetStringWidth(line, 100);
			if (w > widestSize) {
				widestSize = w;
				widestLine = line;
			}
		}
	}

	/** 按对话框和字号画出遮罩，在 XVal.GWidth/GHeight 与 XGameValue.data 设定之后调用 */
	public void MakeHotPath() {
		DMessageBox.TalkBox talk = XGameValue.data.System.MessageBox.Talk;
		Bitmap back = OBitmap.LoadBitmap(XGameValue.XUIPath + talk.backImage);
		int wrapX = back.getWidth() - talk.textX * 2;
		back.recycle();
		int fontSize = XGameValue.data.System.FontSize;
		// Example: a 600-wide box with textX 20 gives 560; a widest line of 400 at font 24, plus
		// 24, gives 424, so wrapping starts at 424.
		if (widestLine.length() > 0) {
			wrapX = Math.min(wrapX, XTOFont.GetStringWidth(widestLine, fontSize) + fontSize);
		}
		OneWidth = XVal.GWidth;
		OneHeight = XVal.GHeight;
		// Clamped so Arrays.fill never gets a negative start or one past the row's end.
		wrapX = Math.max(0, Math.min(wrapX, OneWidth));
		int[] pixels = new int[OneWidth * OneHeight];
		for (int y = 0; y < OneHeight; y++) {
			// Columns before wrapX keep the array's 0, which is fully transparent.
			Arrays.fill(pixels, y * OneWidth + wrapX, (y + 1) * OneWidth, Color.WHITE);
		}
		oneBitmap = Bitmap.createBitmap(pixels, OneWidth, OneHeight, Bitmap.Config.ARGB_8888);
		ofontBitmap = oneBitmap;
	}

	/** 遮罩缩放到 w x h（对话框与名字框大小不影响遮罩） */
	public void ScaleHotPath(float w, float h, int nameW, int nameH) {
		// Only a scaled copy is recycled; the unscaled mask stays as the source for later
		// rescales.
		if (ofontBitmap != oneBitmap) {
			ofontBitmap.recycle();
		}
		ofontBitmap = Bitmap.createScaledBitmap(oneBitmap, Math.max(1, (int) w), Math.max(1, (int) h), false);
	}

	/** 游戏坐标 x 换算为遮罩坐标 */
	public int GetWidth(int x) {
		// Example: a mask scaled from 960 to 480 wide maps x 300 to 150.
		return (int) (x * (float) ofontBitmap.getWidth() / OneWidth);
	}

	public int GetHeight(int y) {
		return (int) (y * (float) ofontBitmap.getHeight() / OneHeight);
	}

	public void Dispose() {
		if (ofontBitmap != oneBitmap) {
			ofontBitmap.recycle();
		}
		oneBitmap.recycle();
		ofontBitmap = null;
		oneBitmap = null;
	}
}
