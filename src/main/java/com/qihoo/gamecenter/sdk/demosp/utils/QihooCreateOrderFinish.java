package com.qihoo.gamecenter.sdk.demosp.utils;

/**
 * Implementations receive 0 on success, 1 on server failure and -1 on parse failure or cancel.
 */
public interface QihooCreateOrderFinish {
    /**
     * 创建订单完成之后所需操作
     * @param code 此订单是否成功，成功为0. 
     * 
     */
    public void onFinish(int code);
}
