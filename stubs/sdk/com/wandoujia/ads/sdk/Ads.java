// Stand-in for the Wandoujia ads SDK, which no registry serves; not the real SDK.
package com.wandoujia.ads.sdk;

import android.content.Context;

public class Ads {
	public static void init(Context context, String appId, String secretKey) {
		// accepted; there is no ad server to register with
	}
}
