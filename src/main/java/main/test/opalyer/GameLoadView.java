/*
 * Shows a black, centred loading view with a label and a horizontal progress bar, then runs Load
 * on a new thread. Load builds the game's shared state in XGameValue and XVal and posts each
 * progress step to a main-thread handler. Once the load is done it posts finish, which calls the
 * finish event only when isGaming is true and otherwise tries again every 100 ms. If any step
 * throws, the label shows a failure text and finish is never posted. SetFinishEvent has to be
 * called before finish runs, since finish calls finishEvent without a null check.
 */
package main.test.opalyer;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import es7xa.rt.XVal;

import game.data.DGameSystem;
import game.data.DMain;

import main.hot.HotPath;
import main.rbrs.XGameValue;
import main.rbrs.XTOFont;

/**
 * 载入界面（OrgPlayerActivity 放进全屏对话框）：在工作线程载入游戏数据、运行状态、字体和换行遮罩，
 * 设定游戏画面大小，完成后在主线程调用 OnFinish。资源索引与 stos 已由 MainActive /
 * VersionForSwitch 设好。isGaming 由界面的 onResume/onPause 设定，界面在后台时等它回到前台再结束。
 */
public class GameLoadView extends LinearLayout {

	public interface OnLoadFinish {
		void OnFinish();
	}

	public volatile boolean isGaming;
	private OnLoadFinish finishEvent;
	private ProgressBar bar;
	private TextView text;
	/**
	 * Bound to the main looper, so runnables posted from the load thread touch the views on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Re-posts itself until isGaming turns true, so a view left in the background for one second
	 * makes about ten retries.
	 */
	private Runnable finish = new Runnable() {
		public void run() {
			if (isGaming) {
				finishEvent.OnFinish();
			} else {
				handler.postDelayed(this, 100);
			}
		}
	};

	public GameLoadView(OrgPlayerActivity activity, boolean isGaming) {
		super(activity);
		this.isGaming = isGaming;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.BLACK);
		text = new TextView(activity);
		text.setTextColor(Color.WHITE);
		text.setText("正在载入游戏…");
		addView(text);
		bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		// The maximum of 3 matches the three Progress steps in Load.
		bar.setMax(3);
		addView(bar, new LayoutParams(XVal.SWidth / 2, LayoutParams.WRAP_CONTENT));
		// The thread starts inside the constructor, so the load can end before the caller has set
		// the finish event.
		new Thread(new Runnable() {
			public void run() {
				Load();
			}
		}).start();
	}

	public void SetFinishEvent(OnLoadFinish event) {
		finishEvent = event;
	}

	private void Load() {
		try {
			// 读剧本时 DEvent 会调用 hotPath.addHot，所以先建
			XGameValue.hotPath = new HotPath();
			XGameValue.data = new DMain();
			// The game size and font size are copied out of the freshly read data before the later
			// steps use them.
			XVal.GWidth = XGameValue.data.System.GameWidth;
			XVal.GHeight = XGameValue.data.System.GameHeight;
			XGameValue.CurFontSize = XGameValue.data.System.FontSize;
			Progress(1);
			XGameValue.system = new DGameSystem();
			// CG、BGM 解锁与二周目变量
			XGameValue.system.other.LoadData();
			Progress(2);
			XGameValue.font = new XTOFont(XGameValue.data.System.FontSize);
			// Runs after DMain has read the scripts, which fill hotPath through addHot.
			XGameValue.hotPath.MakeHotPath();
			Progress(3);
			handler.post(finish);
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				public void run() {
					text.setText("游戏载入失败");
				}
			});
		}
	}

	private void Progress(final int step) {
		handler.post(new Runnable() {
			public void run() {
				bar.setProgress(step);
			}
		});
	}

	/** 界面关闭后不再结束 */
	public void Dispose() {
		// Drops only pending finish runs; progress and failure-text posts can still arrive.
		handler.removeCallbacks(finish);
	}
}
