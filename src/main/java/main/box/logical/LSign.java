/*
 * Builds a request signature from name=value pairs and a secret key.
 */
package main.box.logical;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 请求签名：参数（"name=value" 字符串）排序后用 & 连接，末尾加 &keyName=key，取 MD5（小写十六进制）。
 */
public class LSign {

	public static String GetSign(List<String> params, String keyName, String key) {
		// Sorts a copy, so the caller's list keeps its order; sorting is plain string order, so
		// "a=2" comes before "b=1".
		List<String> list = new ArrayList<String>(params);
		Collections.sort(list);
		StringBuilder sb = new StringBuilder();
		for (String p : list) {
			sb.append(p).append('&');
		}
		sb.append(keyName).append('=').append(key);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5) {
				// Masks to 0..255 so each byte prints as exactly two hex digits, 32 characters in
				// all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// The signature is empty if MD5 is unavailable.
			return "";
		}
	}
}
