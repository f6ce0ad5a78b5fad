// Stand-in for the ad SDK's download callback, which no registry serves; not the real SDK.
package panda.catdogs.zql.callback;

public interface DownloadCallBack {
	void callback(String result);

	void processed(int max, int processed);
}
