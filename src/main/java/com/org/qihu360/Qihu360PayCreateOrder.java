package com.org.qihu360;

import android.content.Context;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.demosp.utils.QihooCreateOrderFinish;
import com.qihoo.gamecenter.sdk.demosp.utils.SdkHttpListener;
import com.qihoo.gamecenter.sdk.demosp.utils.SdkHttpTask;

import java.util.ArrayList;
import java.util.List;

import main.box.data.DRememberValue;
import main.box.logical.LSign;
import main.rbrs.XGameValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单类
 */

public class Qihu360PayCreateOrder {
	/**
	 * The one instance: every order goes through it, so the task-cancel below also reaches a
	 * request of an earlier pay.
	 */
	static Qihu360PayCreateOrder	 oCreateOrder;

	public static Qihu360PayCreateOrder getInstance(){
		if (oCreateOrder==null){
			oCreateOrder = new Qihu360PayCreateOrder();
			return oCreateOrder;
		}else{
			return oCreateOrder;
		}
	}

	private SdkHttpTask sSdkHttpTask;

	/**
	 * 请求下单接口，创建商户订单
	 *
	 * @param listener 结果回调：0 成功，1 服务器返回失败，-1 解析失败或请求取消
	 */
	public void doRequest(final Context context, String access_token,
                          String app_key, final int goodNum, String app_uid ,String orgOrderId,String good_id,int price,
						  final QihooCreateOrderFinish listener) {

			List<String> list = new ArrayList<String>();
			list.add("order_id="+orgOrderId);
			list.add("uid="+app_uid);
			list.add("good_num="+goodNum);
			list.add("order_price="+price);
			list.add("gindex="+DRememberValue.gindex);
			list.add("good_id="+good_id);
			list.add("device_id="+DRememberValue.device.model);
			list.add("client_ip="+"1.0.0.0");

			// Signed fields must match the query string sent below; adding a parameter to one
			// without the other changes what the sign covers. The sign covers the model as it
			// is; the query carries it URL-encoded (a model name often has spaces).
			String sign = LSign.GetSign(list, "qihoo_gen_key", "YOUR_SIGN_KEY");
			String url = XGameValue.urlForGenerate + "?order_id="+orgOrderId+"&uid="+app_uid+"&good_id="+good_id+"&good_num="+goodNum+"&order_price="+price+"&gindex="+DRememberValue.gindex
					+"&device_id="+Uri.encode(DRememberValue.device.model)+"&client_ip="+"1.0.0.0"+"&sign=" + sign;

		// Only one request per object is in flight; a pending one is cancelled first, which
		// reports -1 to its listener through onCancelled.
		if (sSdkHttpTask != null) {
			sSdkHttpTask. cancel(true);
		}
		sSdkHttpTask = new SdkHttpTask(context);
		sSdkHttpTask.doGet(new SdkHttpListener() {
			@Override
			public void onResponse(String content) {
				try {
					JSONObject json = new JSONObject(content);

					// A status of 0 means the order was created; any other status maps to 1, and
					// unparseable content or a missing status maps to -1.
					if (json.getInt("status")==0){
						listener.onFinish(0);
					}else{
						listener.onFinish(1);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					listener.onFinish(-1);

				}
				// Cleared after completion so a later doRequest does not cancel a finished task.
				sSdkHttpTask = null;
			}
			@Override
			public void onCancelled() {
				listener.onFinish(-1);
				sSdkHttpTask = null;
			}
		}, url);


	}
}
