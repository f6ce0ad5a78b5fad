// Stand-in for the ad SDK's download thread, which no registry serves; not the real SDK.
// Fetches the URL into folder/<last part of the URL>, reports progress, then
// callback("ok:" + folder) or callback("error:" + reason).
package panda.catdogs.zql.thread;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import panda.catdogs.zql.callback.DownloadCallBack;

public class DownloadThread extends Thread {
	private final DownloadCallBack callBack;
	private final String url;
	private final String folder;

	public DownloadThread(Context context, DownloadCallBack callBack, String url, String folder) {
		this.callBack = callBack;
		this.url = url;
		this.folder = folder;
	}

	@Override
	public void run() {
		String result;
		HttpURLConnection conn = null;
		try {
			File dir = new File(folder);
			dir.mkdirs();
			String name = url.substring(url.lastIndexOf('/') + 1);
			if (name.length() == 0) {
				name = "download";
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code);
			}
			int length = conn.getContentLength();
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(new File(dir, name))) {
				byte[] buffer = new byte[8192];
				int done = 0;
				int shown = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					int max = Math.max(1, length > 0 ? length : done);
					int percent = (int) (done * 100L / max);
					if (percent != shown) {
						shown = percent;
						callBack.processed(max, done);
					}
				}
			}
			result = "ok:" + folder;
		} catch (Exception e) {
			result = "error:" + e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		callBack.callback(result);
	}
}
