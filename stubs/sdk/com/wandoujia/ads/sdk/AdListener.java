// Stand-in for the Wandoujia ads SDK's ad listener, which no registry serves; not the real SDK.
package com.wandoujia.ads.sdk;

public interface AdListener {
	void onAdReady();

	void onLoadFailure();

	void onAdPresent();

	void onAdDismiss();
}
