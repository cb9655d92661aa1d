/*
 * Runs the web-based knowledge exam in a WebView and tracks which page is showing, so that the
 * back key can act on it. The start URL joins EXAM_URL with the user id, company code and company
 * id. current_url is updated from page start and finish events, from appcall links whose JSON
 * instruction names a main.html page, and from console messages. backInfo reads it to choose
 * between leaving, asking for confirmation during an exam, or stepping back in the web history.
 */
package com.sellevik.commercialtravellerhelp.activity.checkknowledge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/** 知识考核 */
public class KnowledgeMain extends BaseActivity {
	private WebView webView;
	/**
	 * Empty until a tracked URL is seen; while it is empty neither key matches, so back goes to
	 * the web history.
	 */
	private String current_url = "";
	private String key_start = "exam/cycle-list";// 列表页 返回直接退出
	private String kaoshiUrl = "exam/paper-question-list";// 考试页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_news_detail);
		// The right-hand button that leads to the record screen is hidden unless the account has
		// the screen assignment.
		if (!CtHelpApplication.getInstance().getAccountAssignment("screen"))
			hideRight();
		setRight("统计");

		setTitle("知识考核");
		showDialog(true, "");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// With caching off and the cache cleared, each visit fetches the exam pages again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLoadsImagesAutomatically(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		webView.clearCache(true);

		settings.setUseWideViewPort(false);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Only URLs containing wap/main.html are recorded; other loads leave current_url
				// unchanged.
				if (url != null && url.contains("wap/main.html")) {
					current_url = url;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				if (url != null && url.contains("wap/main.html")) {
					current_url = url;
				}

				// Closes the loading dialog opened in onCreate; onReceivedError does the same, so
				// the dialog also closes when loading fails.
				endDialog(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				endDialog(true);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// appcall links are never loaded. The text after the first colon is URL-decoded
				// and parsed as a JSON object, and returning true stops the WebView from
				// navigating.
				if (url.startsWith("appcall")) {

					JSONObject json;
					try {
						String encodedJson = url.substring(url.indexOf(":") + 1);
						json = new JSONObject(URLDecoder.decode(encodedJson));

						// getString throws when instruction is absent; that lands in the catch and
						// leaves current_url as it was.
						if (json.getString("instruction") != null && json.getString("instruction").contains("wap/main.html")) {
							current_url = json.getString("instruction");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			// Shows page alerts in a native dialog that can only be closed with ok, which confirms
			// the JsResult; returning true tells the WebView the alert was handled.
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				final AlertDialog.Builder b = new AlertDialog.Builder(mContext).setTitle("提示").setMessage(message)
						.setPositiveButton("ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								result.confirm();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			};

			@Override
			public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
				// A page can also report its address by logging a string that contains
				// wap/main.html; the whole message becomes current_url.
				if (consoleMessage != null && consoleMessage.message().contains("wap/main.html")) {
					current_url = consoleMessage.message();
				}
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {

				super.onReceivedTitle(view, title);
				// Page titles replace the title set in onCreate.
				KnowledgeMain.this.setTitle(title);
			}

		});

		webView.loadUrl(P2PSURL.EXAM_URL + CtHelpApplication.getInstance().getUserInfo().getUser_id() + "/"
				+ CtHelpApplication.getInstance().getCompany_code() + "/"
				+ CtHelpApplication.getInstance().getCompany_id());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press is consumed only when backInfo handled it; when it returns false the
		// default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && backInfo()) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/** 处理后退逻辑 */
	private boolean backInfo() {
		// key_start is checked first, so a URL containing both keys counts as the list page. There
		// the activity finishes, and false lets the default back handling run as well.
		if (current_url.contains(key_start)) {
			finish();
			return false;
		} else if (current_url.contains(kaoshiUrl)) {
			// During an exam the back press is consumed, and the user must confirm in the dialog.
			showBackDialog();
			return true;
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// The title-bar back button reuses the back-key path with a synthetic key event.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.btn_ok:
			// The right-hand button opens the exam record list.
			StartActivityManager.startExamRecordActivity(mActivity);
			break;
		default:
			break;
		}
	};

	public void showBackDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_know_ts, null);
		view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming steps back through the web history until canGoBack reports false;
				// with no history the activity closes instead.
				if (webView.canGoBack()) {
					while (webView.canGoBack()) {
						webView.goBack();
					}
				} else {
					finish();
				}
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

}
