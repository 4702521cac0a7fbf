package com.qihoo.gamecenter.sdk.demosp.utils;

/**
 * Code 0 carries the server data; otherwise data is the string "0".
 */
public interface QihooSearchOrderFinish {
    /**
     * 查询订单完成之后所需操作
     * 
     * @param code
     *            此订单是否成功，成功为0.
     * @param data
     *            成功时为服务器返回的data
     * 
     */
    public void onFinish(int code, String data);
}
