// Stand-in for the Sina Weibo SDK's request runner, which no registry serves; not the real SDK.
// Nothing is sent: every request is reported to the listener as an error.
package com.weibo.net;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {
	public interface RequestListener {
		void onComplete(String response);

		void onIOException(IOException e);

		void onError(WeiboException e);
	}

	public AsyncWeiboRunner(Weibo weibo) {
	}

	public void request(Context context, String url, WeiboParameters params, String httpMethod,
			RequestListener listener) {
		listener.onError(new WeiboException("Weibo posting is not available"));
	}
}
