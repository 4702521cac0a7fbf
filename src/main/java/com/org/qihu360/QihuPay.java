/*
 * Runs a two-step pay flow on top of the 360 SDK. Pay makes an order number, shows a progress
 * dialog and asks the server to create the order through Qihu360PayCreateOrder. On success,
 * PayMoney hands the order to the activity's SDK pay, and Search later checks it through
 * QihuSearchOrder. Results go to the OnPaylistener kept in a static field that only Pay sets, so
 * Pay must run before PayMoney or Search, or they reach a null listener.
 */
package com.org.qihu360;

import android.app.ProgressDialog;
import android.content.Context;

import com.qihoo.gamecenter.sdk.demosp.utils.ProgressUtil;
import com.qihoo.gamecenter.sdk.demosp.utils.QihooCreateOrderFinish;
import com.qihoo.gamecenter.sdk.demosp.utils.QihooSearchOrderFinish;
import com.qihoo.gamecenter.sdk.demosp.utils.QihuSearchOrder;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import es7xa.rt.XVal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import main.box.data.DRememberValue;
import main.test.opalyer.OrgPlayerActivity;

public class QihuPay {
    /**
     * Static and shared by every QihuPay instance, so a later Pay replaces it and an earlier order
     * still running reports to the newest listener.
     */
    private static OnPaylistener onPaylistener;
    public static String nitifyURL ="";
    public static String createURl = "";
    public static String getUserinfo = "";
    public static String searchOrderUrl = "";

    /**
     * 商户自己生成一个订单号
     *
     * @return
     */
    public static String getOutTradeNo() {
        String out_trade_no = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        out_trade_no = format.format(date);
        // Builds a 26-digit id from a 14-digit local timestamp and random blocks of 5
        // (10001–99989), 4 (1001–9989) and 3 (101–989) digits. The offsets keep each block at its
        // width: if nextInt returns 0 each time, 10001, 1001 and 101 are appended.
        Random r = new Random();
        int temp = r.nextInt(89989) + 10001;
        out_trade_no += temp;
        temp = r.nextInt(8989) + 1001;
        out_trade_no = out_trade_no + temp;
        temp = r.nextInt(889) + 101;
        out_trade_no = out_trade_no + temp;
        return out_trade_no;
    }


    /**
     *360支付
     */

    public void Pay(Context mContext,final int goodnum,String good_id,int price, OnPaylistener onp){
        onPaylistener = onp;
        final ProgressDialog progressUtil = ProgressUtil.show(mContext, DRememberValue.gameName, "订单创建中...");

         final String orgOrderId = getOutTradeNo();
        // XVal.context must be an OrgPlayerActivity with mQihooUserInfo already set, or the cast
        // or getId throws.
        String access_token = ((OrgPlayerActivity) XVal.context).mAccessToken;
        String app_uid = ((OrgPlayerActivity) XVal.context).mQihooUserInfo.getId();
        Qihu360PayCreateOrder.getInstance().doRequest(mContext, access_token
                ,Matrix.getAppKey(XVal.context),goodnum,app_uid,orgOrderId,good_id,price,new QihooCreateOrderFinish() {
                    @Override
                    public void onFinish(int code) {
                        progressUtil.dismiss();
                        // Only 0 counts as created; server failure (1) and parse failure or cancel
                        // (-1) both report OnFail(1).
                        if (code==0){
                            PayMoney(goodnum,orgOrderId);
                        }else{
                            onPaylistener.OnFail(1);
                        }
                    }
        });

    }


    /**
     * 订单创建成功后调用SDK支付
     */
    public static void PayMoney(final int goodnum,String orgOrderId) {

        ((OrgPlayerActivity) XVal.context).doSdkPay(true,goodnum,orgOrderId,onPaylistener);
    }

    /**
     * Checks a paid order and reports through the listener stored by the last Pay; OnFail(2) marks
     * a failed check, as against OnFail(1) for a failed creation.
     */
    public static void Search(String QihooUid,final String orgOrderId,final int goodnum) {
        final ProgressDialog progressUtil = ProgressUtil.show(XVal.context, DRememberValue.gameName, "订单验证中...");

        // A fresh instance per call, so its cancel-previous step never stops an earlier search
        // that is still running.
        QihuSearchOrder qihuSearchOrder = QihuSearchOrder.newInstance();
        qihuSearchOrder.doRequest(XVal.context,QihooUid,orgOrderId,new QihooSearchOrderFinish() {
            @Override
            public void onFinish(int type,String fnum) {
                progressUtil.dismiss();
                if (type ==0){
                   onPaylistener.OnSuess(orgOrderId);

                }else{
                    onPaylistener.OnFail(2);
                }

            }
        });
    }

    /**
     * 支付结果回调
     */
    static public  interface  OnPaylistener{
        void OnFail(int f);
        void OnSuess(String orderid);
    }
}
