package com.org.qihu360;

import android.app.Activity;
import android.content.Context;

import com.qihoo.gamecenter.sdk.demosp.utils.QihooUserInfo;
import com.qihoo.gamecenter.sdk.demosp.utils.SdkHttpListener;
import com.qihoo.gamecenter.sdk.demosp.utils.SdkHttpTask;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import main.box.data.DNewDoods;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360 SDK 的登录、支付、退出 (base of MainActive and OrgPlayerActivity).
 */
public class SdkUserBaseActivity extends Activity {
	/** the store's access token of the signed-in user */
	public String mAccessToken;
	/** the signed-in user, as the game's server names it for mAccessToken */
	public QihooUserInfo mQihooUserInfo;
	/** the goods being bought (GamePay sets it) */
	public DNewDoods good;

	/**
	 * Null until SetFinish is called; every login path answers through it, so set it before
	 * doSdkLogin.
	 */
	private LoginFinish loginFinish;

	/** text "1": signed in (mQihooUserInfo set), "0": failed */
	public interface LoginFinish {
		void OnFinish(String text);
	}

	public void SetFinish(LoginFinish finish) {
		loginFinish = finish;
	}

	/**
	 * SDK 登录, then asks the game's server (urlForLogin?access_token=) for the user of the token:
	 * {"status":0,"data":{"id":"..","name":".."}}. Answers LoginFinish on the main thread.
	 */
	public void doSdkLogin(boolean isLandScape) {
		Matrix.login(this, isLandScape, new Matrix.LoginCallback() {
			@Override
			public void onLogin(String accessToken) {
				// No token means the SDK login did not succeed, so no user lookup is made.
				if (accessToken == null) {
					loginFinish.OnFinish("0");
					return;
				}
				// Kept before the lookup, so it holds the token even when the lookup then fails.
				mAccessToken = accessToken;
				getUserInfo(accessToken);
			}
		});
	}

	private void getUserInfo(String accessToken) {
		new SdkHttpTask(this).doGet(new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				try {
					// A failed request gives "", which throws here and so answers "0".
					JSONObject json = new JSONObject(response);
					// A missing "status", "data" or "id" throws JSONException and also ends in
					// "0".
					if (json.getInt("status") == 0) {
						// Only the id is kept; "name" is not read.
						mQihooUserInfo = new QihooUserInfo(json.getJSONObject("data").getString("id"));
						loginFinish.OnFinish("1");
					} else {
						loginFinish.OnFinish("0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loginFinish.OnFinish("0");
				}
			}

			@Override
			public void onCancelled() {
				loginFinish.OnFinish("0");
			}
		}, XGameValue.urlForLogin + "?access_token=" + accessToken);
	}

	/**
	 * SDK 支付. A paid answer is checked with the game's server (QihuPay.Search, which reports
	 * OnSuess or OnFail(2)); an unpaid one (the payer cancelled) fails the order too: OnFail(2).
	 */
	public void doSdkPay(boolean isLandScape, final int goodNum, final String orderId,
			final QihuPay.OnPaylistener listener) {
		Matrix.pay(this, isLandScape, orderId, new Matrix.PayCallback() {
			@Override
			public void onPay(boolean paid) {
				if (paid) {
					// Needs a finished login: mQihooUserInfo is set only when LoginFinish heard
					// "1".
					QihuPay.Search(mQihooUserInfo.getId(), orderId, goodNum);
				} else {
					listener.OnFail(2);
				}
			}
		});
	}

	/** SDK 退出: once the SDK answers, the game ends (OrgPlayerActivity.ExitGame). */
	public static void doSdkQuit(Context context, boolean isLandScape) {
		Matrix.quit(context, isLandScape, new Matrix.QuitCallback() {
			@Override
			public void onQuit() {
				// Runs only after the SDK's quit callback, not when doSdkQuit is called.
				OrgPlayerActivity.ExitGame();
			}
		});
	}
}
