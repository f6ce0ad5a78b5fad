/*
 * Shows one interstitial ad over an empty layout: onCreate initialises the ad SDK, starts
 * DetectService, then loads an InterstitialAd whose listener shows it when ready and finishes the
 * activity once it is dismissed. If loading fails, the activity stays open with its empty layout.
 */
package com.calviza.ugly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.wandoujia.ads.sdk.AdListener;
import com.wandoujia.ads.sdk.Ads;
import com.wandoujia.ads.sdk.InterstitialAd;

import panda.catdogs.zql.DetectService;

public class AdViewActivity extends Activity
{
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout viewGroup = new LinearLayout(this);
		setContentView(viewGroup);

		// Initialisation errors are only logged, so the service start and ad load below still run.
		try
		{

			Ads.init(this, "", "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		startService(new Intent(AdViewActivity.this, DetectService.class));

		final InterstitialAd interstitialAd = new InterstitialAd(this, "");
		interstitialAd.setAdListener(new AdListener()
		{

			@Override
			public void onAdReady()
			{
				interstitialAd.show();
			}

			@Override
			public void onLoadFailure()
			{

			}

			@Override
			public void onAdPresent()
			{

			}

			@Override
			public void onAdDismiss()
			{
				AdViewActivity.this.finish();
			}

		});
		interstitialAd.load();

	}
}
