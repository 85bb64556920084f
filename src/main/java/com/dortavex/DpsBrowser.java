package com.dortavex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page at its "url" extra (a news item's or a circular's address) inside the app. */
public class DpsBrowser extends Activity {

	WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webview = new WebView(this);
		setContentView(webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(new WebViewClient());
		// a file the page links to opens in the app that handles it
		webview.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// no installed app handles this file type; stay on the page
				}
			}
		});
		String url = getIntent().getStringExtra("url");
		System.out.println("url=" + url);
		webview.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webview.canGoBack())
			webview.goBack();
		else
			finish();
	}
}
