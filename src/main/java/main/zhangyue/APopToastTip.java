/*
 * Shows short toasts through one shared Toast: the first call creates it from the application
 * context, and later calls only change its text and show it again, so no new Toast is created.
 */
package main.zhangyue;

import android.content.Context;
import android.widget.Toast;

public class APopToastTip {
	/**
	 * 全局变量，可保存一个Toast对象，避免重复创建Toast
	 */
	private static Toast toast = null;

	/**
	 * 显示字符串弹出信息
	 * 
	 * @param mContext
	 * @param msg
	 *            信息描述
	 */
	public static void showTextToast(Context mContext, String msg) {
		if (toast == null) {
			toast = Toast.makeText(mContext.getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
}
