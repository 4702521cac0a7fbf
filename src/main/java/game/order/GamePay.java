/*
 * Runs an in-app purchase and a purchase restore for one game item, keyed by its integer id (vid),
 * and records each item's state as 1 for bought, 0 for pending and -1 for failed. BuyGoods looks
 * up the item and asks CheckBuyHisInServer to check its history, and codes come back through
 * handler. getHandlerMessage then either starts the BuyGoods task, which opens the pay call, or
 * settles the item as failed. searchBuyStatus runs SearChGoods, which queries a backup URL and
 * marks every listed item as bought. The static vid_p, dd and progressDialog hold the purchase in
 * flight, so purchases must not overlap.
 */
package game.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.org.qihu360.QihuPay;

import es7xa.rt.XVal;

import game.good.GameLocalInfor;

import main.alipay.CheckBuyHisInServer;
import main.box.data.DNewDoods;
import main.box.data.DRememberValue;
import main.disanfang.mToast;
import main.rbrs.OWeb;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;
import main.zhangyue.MyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePay {
	/**
	 * REGAIIN_* and BUY_* share the values 1, -1 and 0, the same numbers buySuccess, buyFailed and
	 * buyWait write for an item id.
	 */
	public static final int REGAIIN_SUCCESS = 1;
	public static final int REGAIIN_FAILED = -1;// 恢复购买失败
	public static final int REGAIIN_WAITE = 0;// 等待状态。
	public static final int BUY_SUCCESS = 1;// 购买成功
	public static final int BUY_FAILED = -1;// 购买失败、
	public static final int BUY_WAITE = 0;// 购买中
	
	/**
	 * Message codes given to the server check and to the pay callbacks through handler, then
	 * matched in getHandlerMessage.
	 */
	private static final int WhatFail = 402;//支付失败
	private static final int WhatCPPayOK = 303;//CP回调
	private static final int WhatCheckHisOK = 300;//远程服务器查询状态
	private static final int WhatCreatORderIdFail = 404;//创建失败
	private static final int WhatISbued = 407;//已经购买过
	/**
	 * Set by BuyGoods and read by every later step; a second BuyGoods call before the first
	 * settles overwrites it, and the earlier callbacks then act on the newer id.
	 */
	private static int vid_p;//vid
	
	private static ProgressDialog progressDialog = null;
	
	public static int g_iPayStatus = -1;	//支付得状态
	private static DNewDoods dd ;
	
	public static Handler handler ;  //支付消息返回的  
	
	
	private static void initDialig(Context mContext){
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("示例游戏中心");
		progressDialog.setMessage("支付中...");
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	
	/**
	 * Settles a message: the two failure codes and the already-bought code mark vid_p as failed
	 * and close the dialog with a toast, the pay-OK code saves vid_p and marks it bought, and the
	 * history-OK code moves on to payment.
	 */
	public static void getHandlerMessage(Message msg){
		System.out.println(msg.what+"what");
		switch (msg.what) {

		case WhatFail:
			buyFailed(vid_p);
			canleDialog("购买失败");
			break;
		case WhatCPPayOK:
			canleDialog("");
			MyUtils.saverVers(vid_p);//保存这个vers
			buySuccess(vid_p);
			break;
		case WhatCheckHisOK://查询远程服务器是否有购买的历史
			// Payment starts only after the history check reports the item not bought; the task
			// reads the static dd chosen in BuyGoods.
			BuyGoods buyGoods = new BuyGoods(vid_p);
			buyGoods.execute(new String[]{dd.getGoodsId()});
			break;

		case WhatCreatORderIdFail:
			buyFailed(vid_p);
			canleDialog("创建订单失败");
			break;
		case WhatISbued:
			canleDialog("您已经购买过此道具 请点击恢复购买按钮");
			buyFailed(vid_p);
			break;
		}
	}
	
	/**
	 * Shows the text as a toast unless it is empty, then cancels and drops the dialog; if the
	 * dialog is already null the exception is caught and printed, so repeated calls are harmless.
	 */
	public static void canleDialog(String string){//确保取消掉dialig
		if(string!=""&&string!=null){
			mToast.showToast(XVal.context, string);
		}
		try {
			progressDialog.cancel();
			progressDialog = null;
		} catch (Exception e) {
			System.out.println("pay_progressDialog error_"+e.toString());
		}
	}
	

	/**
	 * Marks the id as pending, then posts the dialog to the UI thread, so on a worker thread the
	 * dialog may appear after this method returns.
	 */
	public static void BuyGoods(int verId, String goodsId,final Context mContext) {
		handler = OrgPlayerActivity.handler;
		vid_p = verId;
		buyWait(verId);
		
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initDialig(mContext);
			}
		});
		// 按vid查找对应的商品
		dd = null;
		// Linear search by vid; the first match wins, and the vid stays in the pending state until
		// a message or the early exit below settles it.
		for (DNewDoods d : DRememberValue.goods) {
			if (d.getVid() == verId) {
				dd = d;
				break;
			}
		}

		// No item for this vid: fail at once and never contact the server.
		if (dd == null) {
			buyFailed(verId);
			canleDialog("");
			return;
		}
		
		CheckBuyHisInServer checkBuyHisInServer = new CheckBuyHisInServer();
		checkBuyHisInServer.cheackBuServer(dd.getGoodsId(), WhatCheckHisOK, WhatISbued, WhatFail, handler);
	}

	/**
	 * Restores purchases; its constructor first resets verId to pending, so onPostExecute reports
	 * success only if the server reply sets it back to 1.
	 */
	public static class SearChGoods extends AsyncTask<String, Integer, JSONArray> {

		private int verId;

		public SearChGoods(int vId) {
			this.verId = vId;
			buyWait(this.verId);
			handler = OrgPlayerActivity.handler;
		}

		@Override
		protected JSONArray doInBackground(String... goodsIds) {
			
			// 查询购买状态

			String uid = "uid=" + (((OrgPlayerActivity) XVal.context).mQihooUserInfo.getId());
			String gindex = "gindex=" + DRememberValue.gindex;
			String params = uid + "&" + gindex;

			// Blocking GET with the logged-in user's id and the game index; it must run off the UI
			// thread, which is why it sits in doInBackground.
			String re = OWeb.GetUrl(XGameValue.urlForBackup + "?" + params);

			Log.i("WEB", re);

			try {
				JSONObject geterqiho_G = new JSONObject(re);
				int status = geterqiho_G.optInt("status");

				// Only status 0 is read; any other status or a parse error leaves every item's
				// value untouched.
				if (status == 0) {
					JSONArray arr = geterqiho_G.getJSONArray("data");

					if (arr.length() > 0) {

						for (int i = 0; i < arr.length(); i++) {
							for (DNewDoods d : DRememberValue.goods) {
								if (d.getGoodsId().equals(arr.getString(i))) {
									// Only items whose getCon() is 0 are restored; with data
									// ["g1"] and an item g1 of vid 12 and con 0, var 12 becomes 1.
									if (d.getCon() == 0) {
										MyUtils.saverVers(d.getVid(), true);//保存这个vers
										buySuccess(d.getVid());
									}
									break;
								}
							}
						}
						return null;
					} else {
						return null;
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			try {
				progressDialog.cancel();
				progressDialog = null;
			} catch (Exception e) {
				
			}
			// With verId 12 and the trace above, var 12 is 1 and the restore toast shows; if the
			// reply did not list its goods id, the value stays 0 and buyFailed sets -1.
			if (XGameValue.system.varsEx.GetVar(verId) != BUY_SUCCESS) {
				buyFailed(verId);// 服务器的购买记录里没有它：恢复购买失败
			} else {
				mToast.showToast(XVal.context, "恢复购买成功");
			}
		}

	}

	/**
	 * Opens the pay call for dd; the id passed in is only marked pending.
	 */
	public static class BuyGoods extends AsyncTask<String, Integer, String> {

		private int verId;

		public BuyGoods(int vId) {
			this.verId = vId;

			buyWait(verId);// 等待状态
		}

		@Override
		protected String doInBackground(String... params) {
			// No background work; the task only serves to run onPostExecute on the UI thread.
			return "1";
		}

		@Override
		protected void onPostExecute(String re) {
			 super.onPostExecute(re);

			// 传入当前dd；
			((OrgPlayerActivity) XVal.context).good = dd; // 保存当前购买的dd；

			// dd is stored on the activity before paying so it can read the current item.
			QihuPay q = new QihuPay();
			q.Pay(XVal.context, 1, dd.getGoodsId(), dd.getFlower(), new QihuPay.OnPaylistener() {
                                @Override
                                public void OnSuess(String orgOrderId) {
                                	// 支付成功
                    				handler.sendEmptyMessage(WhatCPPayOK);
                                }

                                @Override
                                public void OnFail(int code) {
                                    // Code 1 maps to the create-order failure and code 2 to the
                                    // pay failure; code 0 sends nothing, so the item keeps its
                                    // pending value.
                                    switch (code) {
                                        case 0:
                                            break;
                                        case 1:
                                        	handler.sendEmptyMessage(WhatCreatORderIdFail);
                                            break;
                                        case 2:
                                        	handler.sendEmptyMessage(WhatFail);
                                            break;
                                    }

                                }
                            });
		}
	}

	// 购买成功
	public static void buySuccess(int id) {
		// Writes 1 to the game variables and to the local info store; unlike the two-argument form
		// and buyFailed, it leaves isBuyIng unchanged.
		XGameValue.system.varsEx.SetVar(id, 1);
		GameLocalInfor.getInstance().SetGameInfor(id + "", "" + 1);
	}

	/**
	 * Same as buySuccess(id) but stores the given type instead of 1 and clears isBuyIng.
	 */
	public static void buySuccess(int id, int type) {
		DRememberValue.isBuyIng = false;
		XGameValue.system.varsEx.SetVar(id, type);
		GameLocalInfor.getInstance().SetGameInfor(id + "", "" + type);
	}
    
	// 购买中。
	public static void buyWait(int id) {
		// Pending state; this leaves isBuyIng as it was.
		XGameValue.system.varsEx.SetVar(id, 0);
		GameLocalInfor.getInstance().SetGameInfor(id + "", "" + 0);
	}

	// 购买失败。
	public static void buyFailed(int id) {
		// Clears isBuyIng and stores -1 in both places.
		DRememberValue.isBuyIng = false;
		XGameValue.system.varsEx.SetVar(id, -1);
		GameLocalInfor.getInstance().SetGameInfor(id + "", "" + -1);
	}

	// 查询购买状态
	public static void searchBuyStatus(final  int verId,final String vGoodId,final Context mContext) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				initDialig(mContext);
			}
		});
		// This sets the id to 1, but the SearChGoods constructor at once resets it to 0, so the
		// final value depends only on the server reply.
		searchBuyStatus(verId);
		SearChGoods s = new SearChGoods(verId);
		s.execute(new String[] { vGoodId });
	}

	/**
	 * A failure while writing 1 falls back to -1, the failed value.
	 */
	public static void searchBuyStatus(int id) {
		try {
			XGameValue.system.varsEx.SetVar(id, 1);
		} catch (Exception e) {
			e.printStackTrace();
			XGameValue.system.varsEx.SetVar(id, -1);// 访问失败。
		}
	}
}
