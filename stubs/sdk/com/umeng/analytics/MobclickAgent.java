// Stand-in for the Umeng analytics agent, which no registry serves; not the real SDK. Records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
