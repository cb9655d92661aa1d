/*
 * Shows a help or info web page in a WebView, picked by the integer "type" extra, and turns
 * "appcall" links on that page into app actions. onCreate picks the URL and a fixed title and
 * turns on JavaScript with no-cache loading. A WebViewClient keeps navigation inside the view and
 * sends appcall links to switchDo. A WebChromeClient ends the loading dialog once progress reaches
 * 100 and replaces the title with the page's own. The back key and button1 both step back through
 * WebView history before leaving the activity.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutP2pActivity extends BaseActivity{

	private WebView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_about_main);
		view = (WebView) findViewById(R.id.webView1);
		showDialog(true, "");
		hideRight();


		// A missing extra gives 0, the about page; a type outside 0 to 4 matches no case and loads
		// no URL.
		int type=	getIntent().getIntExtra("type", 0);
		switch (type) {
		case 0:
			view.loadUrl("http://help.app-docs.example//app_index/about_p2p.html");
			setTitle("关于我们");
			break;
		case 1:
			view.loadUrl("http://help.app-docs.example//app_index/p2p_function_pro.html");
			setTitle("功能介绍");
			break;
		case 2:
			view.loadUrl("http://help.app-docs.example//app_index/p2p_guide_index.html");
			setTitle("常见问题");
			break;
		case 3:
			// Type 3 loads whatever URL the caller put in the "url" extra.
			view.loadUrl(getIntent().getStringExtra("url"));
			setTitle("查询结果");
			break;
		case 4:
			view.loadUrl(P2PSURL.BASE_SERVER+ "/help/app_index/diligent_p2p.html");
			setTitle("帮助说明");
			break;
		}
		view.getSettings().setUseWideViewPort(false);
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		view.clearCache(true);
		findViewById(R.id.button1).setOnClickListener(this);
		view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "appcall:<url-encoded JSON>" links are app commands
				if(url.startsWith("appcall")){
					// Everything after the first colon is URL-decoded and parsed as JSON; for
					// example appcall:%7B%22instruction%22%3A%22help%2Ffeedback%22%7D yields
					// {"instruction":"help/feedback"} and opens the feedback screen. Malformed
					// JSON only prints the stack trace, and the link is still consumed.
					String otherString = url.substring(url.indexOf(":")+1);
					try {
						JSONObject json = new JSONObject(URLDecoder.decode(otherString));
						switchDo(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return true;
				}
				// Other links load in this same WebView; returning true keeps the system from
				// handling them elsewhere.
				view.loadUrl(url);
				return true;
			}
		});
		view.getSettings().setUseWideViewPort(false);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {  
					if (keyCode == KeyEvent.KEYCODE_BACK && view.canGoBack()) {  
						//后退  
						view.goBack();    
						// 已处理
						return true;          
					}  
				}  
				return false;         
			} 
		});

		view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if(newProgress >= 100){
					endDialog(true);  
				} 
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitle(title); 
			}

		});
	}



	/**
	 * Only the "help/feedback" instruction has an action and other values are ignored; a missing
	 * "instruction" key throws JSONException, which the caller catches.
	 */
	private void switchDo(JSONObject json) throws JSONException {
		String instruction = json.getString("instruction");
		if("help/feedback".equals(instruction)){
			startActivity(FeedBackQuestionActivity.class);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.button1){
			if(view.canGoBack()){
				view.goBack();
			}else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (event.getAction() == KeyEvent.ACTION_DOWN) {  
			if (keyCode == KeyEvent.KEYCODE_BACK && view.canGoBack()) {  
				//后退  
				view.goBack();             
				return true;          
			}  
		}  
		return super.onKeyDown(keyCode, event);          
	}  
}
