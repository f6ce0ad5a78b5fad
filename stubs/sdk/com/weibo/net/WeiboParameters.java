// Stand-in for the Sina Weibo SDK's request parameters, which no registry serves; not the real SDK.
package com.weibo.net;

public class WeiboParameters {
	public void add(String key, String value) {
		// nothing is sent, so nothing is kept
	}
}
