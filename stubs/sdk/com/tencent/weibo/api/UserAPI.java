// Stand-in for the Tencent Weibo SDK's user API, which no registry serves; not the real SDK.
package com.tencent.weibo.api;

public class UserAPI {
	public UserAPI(String version) {
	}

	public void shutdownConnection() {
	}
}
