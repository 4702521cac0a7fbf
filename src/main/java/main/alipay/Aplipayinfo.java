/*
 * A holder of four string keys, each set through its own setter.
 */
package main.alipay;

/**
 * The store keys of assets/zy_config.xml (DRememberValue.getInfo fills it).
 */
public class Aplipayinfo {
	/**
	 * Each field stays null until its setter runs.
	 */
	private String appid;
	private String appkey;
	private String login_key;
	private String pay_key;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setLogin_key(String login_key) {
		this.login_key = login_key;
	}

	public void setPay_key(String pay_key) {
		this.pay_key = pay_key;
	}
}
