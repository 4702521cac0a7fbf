/*
 * Checks an order with a GET to the check URL carrying the order id, uid and gindex, and reports
 * to a QihooSearchOrderFinish. It passes 0 with the response's data when status is 0, 1 with "0"
 * for any other status or unparsable JSON, and -1 with "0" when the task is cancelled. A new
 * doRequest on the same instance cancels a task still running, and doCancel does so from outside.
 */
package com.qihoo.gamecenter.sdk.demosp.utils;

import android.content.Context;

import main.box.data.DRememberValue;
import main.rbrs.XGameValue;

import org.json.JSONException;
import org.json.JSONObject;

public class QihuSearchOrder {
	public static QihuSearchOrder newInstance() {
		return new QihuSearchOrder();
	}

	private SdkHttpTask sSdkHttpTask;
	public void doRequest(Context context, final String QihooUid, final String orgOrderId,
			final QihooSearchOrderFinish listener) {

		String url = XGameValue.urlForCheck+"?cg_order_id="+orgOrderId+"&uid="+QihooUid+"&gindex="+DRememberValue.gindex;

		if (sSdkHttpTask != null) {
			sSdkHttpTask.cancel(true);
		}
		sSdkHttpTask = new SdkHttpTask(context);
		sSdkHttpTask.doGet(new SdkHttpListener() {
			@Override
			public void onResponse(String content) {
				String sttu = "0";
				try {
					JSONObject json = new JSONObject(content);
					if (json.getInt("status")==0){
						listener.onFinish(0,json.getString("data"));
					}else{
						listener.onFinish(1, sttu);
					}
				} catch (JSONException e) {
					listener.onFinish(1, sttu);
					e.printStackTrace();
				}
				// Cleared after either callback, so doCancel then returns false.
				sSdkHttpTask = null;
			}

			@Override
			public void onCancelled() {
				listener.onFinish(-1,"0");
				sSdkHttpTask = null;
			}
		}, url);
	
	}

	public boolean doCancel() {
		if (sSdkHttpTask != null) {
			return sSdkHttpTask.cancel(true);
		} else {
			return false;
		}
	}
}
