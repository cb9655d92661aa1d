/*
 * Picks one web page from the extras, loads it in a WebView with JavaScript on and caching off,
 * and shows a progress dialog until a page finishes. The user id, company code and company id are
 * appended to every built address, so the page knows who is viewing. The page's own title replaces
 * the screen title once it arrives. The back key walks back through web history before leaving the
 * screen.
 */
package com.sellevik.commercialtravellerhelp.activity.audit;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;

/**
 * 审批、调查问卷等网页模块：
 * 带 auditId 时打开一条审批的详情；否则按 type：0、1 审批列表，2 调查问卷，33、44 打开传入的 url
 */
public class AuditActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_news_detail);
		hideRight();
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load fetch from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This closes the dialog opened just before loadUrl.
				endDialog(true);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Once loaded, the page title overrides any fixed title set below.
				setTitle(title);
			}
		});
		// 网页模块的地址后接 用户/企业编号/企业id
		String user = CtHelpApplication.getInstance().getUserInfo().getUser_id() + "/"
				+ CtHelpApplication.getInstance().getCompany_code() + "/"
				+ CtHelpApplication.getInstance().getCompany_id();
		// auditId wins over type. A missing type defaults to 1, which falls into the list branch.
		// For example, auditId "88" loads AUDIT_FUNCTION_DETAIL + "88/" + user.
		String auditId = getIntent().getStringExtra("auditId");
		int type = getIntent().getIntExtra("type", 1);
		String url;
		if (!Tools.isNull(auditId)) {
			setTitle("审批详情");
			url = P2PSURL.AUDIT_FUNCTION_DETAIL + auditId + "/" + user;
			// 打开过详情就让列表刷新
			setResult(RESULT_OK);
		} else if (type == 2) {
			setTitle("调查问卷");
			url = P2PSURL.QUESTIONNAIRE_FUNCTION_DETAIL + user;
		} else if (type == 33 || type == 44) {
			// Types 33 and 44 set no title here, so the screen shows the page's title once it
			// arrives.
			url = getIntent().getStringExtra("url");
		} else {
			setTitle("审批");
			url = P2PSURL.AUDIT_FUNCTION + user;
		}
		showDialog(true, "");
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page while there is one; only then does the activity's
		// normal back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
