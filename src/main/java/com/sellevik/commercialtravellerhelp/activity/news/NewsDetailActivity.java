/*
 * Shows the article at the intent's "url" in a WebView with JavaScript on, titled by the intent's
 * "title". At the same time it reports the article's "article_id" as read. The loading dialog
 * follows the page load, not the read request. RESULT_OK is set only when the server accepts the
 * read report.
 */
package com.sellevik.commercialtravellerhelp.activity.news;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.HashMap;

/**
 * 新闻(文章)详情：打开文章的网页，并告诉服务器已读完；成功后返回 RESULT_OK，列表把它标为已读
 */
public class NewsDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_news_detail);
		hideRight();
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// onPageFinished closes the dialog opened just before loadUrl.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				endDialog(true);
			}
		});
		showDialog(true, "");
		webView.loadUrl(getIntent().getStringExtra("url"));
		// The read report starts right after loading begins and does not wait for the page to
		// finish.
		readEnd();
	}

	/** 已读 */
	private void readEnd() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("article_id", getIntent().getStringExtra("article_id"));
		// stop returns false without forwarding the code to baseHandler.
		FastHttp.ajax(P2PSURL.CHECK_READ_END, params, new AjaxCallBack() {
			@Override
			public boolean stop(int code) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity entity) {
				if (entity.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					// If the report fails, no result is set, so the caller gets the default
					// RESULT_CANCELED.
					if ("0".equals("" + map.get("status"))) {
						setResult(RESULT_OK);
					}
				}
			}
		});
	}
}
