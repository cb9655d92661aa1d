package com.sellevik.commercialtravellerhelp.activity.activities;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

/**
 * 网页: loads the "url" extra in a WebView. The title is the "title" extra, or the page's own
 * title when none is passed. Links open inside the same WebView.
 */
public class WebViewActivity extends BaseActivity {
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_web_view);
		hideRight();
		final String title = getIntent().getStringExtra("title");
		// When a title extra is passed, page titles received later are ignored.
		if (!Tools.isNull(title)) {
			setTitle(title);
		}
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);// 支持js
		setting.setDomStorageEnabled(true);
		setting.setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every clicked link inside this
				// WebView rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (Tools.isNull(title) && pageTitle != null) {
					setTitle(pageTitle);
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

}
