package game.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import es7xa.rt.XVal;

import game.data.DSaveFile;

import java.util.List;

import main.box.data.DRememberValue;
import main.rbrs.XGameValue;

/** The end of a small pack: offers the full pack and starts UpService to fetch it. */
public class JumpUpdateAuto {

	/** Takes the temp save (loaded again after the update) where the comment runs: the story may end before the server answers. */
	public void checkForUpdate() {
		DSaveFile.SaveData();
		final Handler handler = new Handler(Looper.getMainLooper());
		// The network query runs off the main thread; its result is posted back to the main
		// looper.
		new Thread(new Runnable() {
			public void run() {
				List<Upinfo> list = new UpdateGetInfo().getInfo(XGameValue.GameGindex);
				// A null or empty list means no update is offered.
				if (list == null || list.size() == 0) {
					return;
				}
				DRememberValue.listInfo = list;
				handler.post(new Runnable() {
					public void run() {
						// With Wi-Fi auto-update on, the download starts without asking.
						if (DRememberValue.isWIFIAutoUp) {
							startUpdate();
						} else {
							ask();
						}
					}
				});
			}
		}).start();
	}

	private void ask() {
		new AlertDialog.Builder(XVal.context).setTitle("提示")
				.setMessage("试玩部分已经结束，是否下载完整版继续游戏？")
				.setCancelable(false)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startUpdate();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/** Shows the text tip and starts the download. */
	private void startUpdate() {
		((Activity) XVal.context).addContentView(new MyDownLoadTextTip(XVal.context),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Intent i = new Intent(XVal.context, UpService.class);
		i.setAction(DRememberValue.upServerAction);
		// An explicit package keeps the service intent inside this app.
		i.setPackage(XVal.context.getPackageName());
		XVal.context.startService(i);
	}
}
