// Stand-in for the Wandoujia ads SDK's interstitial ad, which no registry serves; not the real SDK.
// Shows no ad: load() reports ready, show() reports presented and then dismissed.
package com.wandoujia.ads.sdk;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context, String tagId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void load() {
		if (listener != null) {
			listener.onAdReady();
		}
	}

	public void show() {
		if (listener != null) {
			listener.onAdPresent();
			listener.onAdDismiss();
		}
	}
}
