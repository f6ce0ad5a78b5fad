// Stand-in for the ShareSDK sharing service, which no registry serves; not the real SDK.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
		// nothing to set up: sharing goes through Android's own share chooser
	}
}
