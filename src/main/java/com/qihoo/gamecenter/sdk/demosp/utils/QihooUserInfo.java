package com.qihoo.gamecenter.sdk.demosp.utils;

import java.io.Serializable;

/**
 * The signed-in user, as the game's server names it for an access token. It travels from
 * MainActive to OrgPlayerActivity in an Intent.
 */
public class QihooUserInfo implements Serializable {
	/**
	 * Fixed so an instance written into an Intent reads back as the same class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	public QihooUserInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
