/*
 * Stand-in for the 360 game-centre SDK (com.qihoo.gamecenter.sdk.matrix.Matrix), the store's sign-in
 * and billing SDK: no account, no key check, no money. Sign-in answers with a fixed token, payment
 * answers unpaid (the payer cancelled) unless a test marked the next payment paid, quit answers at once.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Matrix {

	/** sign-in answer: the access token, or null when the sign-in failed */
	public interface LoginCallback {
		void onLogin(String accessToken);
	}

	/** pay answer: true only when the payer paid */
	public interface PayCallback {
		void onPay(boolean paid);
	}

	public interface QuitCallback {
		void onQuit();
	}

	private static boolean nextPayPaid = false;

	/** test hook: only tests call it; the next payment answers paid, later ones unpaid again */
	public static void setNextPayPaid(boolean paid) {
		nextPayPaid = paid;
	}

	public static void init(Activity activity) {
	}

	/** the appkey of the app's assets/zy_config.xml, "" when it has none */
	public static String getAppKey(Context context) {
		try {
			InputStream in = context.getAssets().open("zy_config.xml");
			try {
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getDocumentElement().getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node n = nodes.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE && "appkey".equals(n.getNodeName())) {
						return n.getTextContent().trim();
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** answers on the main looper with "token-" + appkey (the game's server names its user) */
	public static void login(Context context, boolean isLandScape, final LoginCallback callback) {
		final String token = "token-" + getAppKey(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onLogin(token);
			}
		});
	}

	/** answers on the main looper: unpaid unless setNextPayPaid(true) was called before */
	public static void pay(Activity activity, boolean isLandScape, String orderId, final PayCallback callback) {
		final boolean paid = nextPayPaid;
		nextPayPaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onPay(paid);
			}
		});
	}

	/** answers at once: the player chose to quit */
	public static void quit(Context context, boolean isLandScape, QuitCallback callback) {
		callback.onQuit();
	}
}
