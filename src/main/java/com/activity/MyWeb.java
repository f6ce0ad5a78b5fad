package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 在网页中查看广场上的图片
 */
public class MyWeb extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("imageUrl"));
	}
}
