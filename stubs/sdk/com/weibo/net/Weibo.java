// Stand-in for the Sina Weibo SDK, which no registry serves; not the real SDK.
// Sign-in and posting are not available; SERVER is a placeholder that is never contacted.
package com.weibo.net;

public class Weibo {
	public static String SERVER = "https://weibo.invalid/";

	private static final Weibo INSTANCE = new Weibo();

	private AccessToken accessToken;

	public static Weibo getInstance() {
		return INSTANCE;
	}

	public static String getAppKey() {
		return "";
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
