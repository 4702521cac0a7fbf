package com.qihoo.gamecenter.sdk.demosp.utils;

/**
 * MainActive only declares a field of this type; nothing calls it.
 */
public interface QihooUserInfoListener {
}
