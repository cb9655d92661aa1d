/*
 * Shows one article's HTML body in a WebView, plus a grid of its readers that can be toggled
 * between the first five and all of them. onCreate reads article_id, builds the views, and then
 * initData fetches the article. Its callback sets the title, unescapes and loads the content, and
 * fills AllList and fiveList. The grid's adapter reads list, which holds a copy of whichever of
 * those two lists is currently shown, and onClick swaps between them on each tap of the
 * more-readers row.
 */
package com.sellevik.commercialtravellerhelp.activity.ylq;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.peopleArticleAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleDetailsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private WebView mWebView;
	private ScrollGridView gv_people;
	private TextView tv_desc, tv_more, tv_yd_size;
	private peopleArticleAdapter adapter;
	/**
	 * Rows the grid adapter displays; this list is refilled from fiveList or AllList rather than
	 * replaced, so the adapter keeps seeing it.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * At most the first five entries of AllList, used for the collapsed grid.
	 */
	private ArrayList<HashMap<String, Object>> fiveList = new ArrayList<>();
	/**
	 * Every reader returned for the article; its size is the reader count shown in tv_yd_size.
	 */
	private ArrayList<HashMap<String, Object>> AllList = new ArrayList<>();
	private boolean isMorePeople = false;
	private String article_id;
	private ImageView img_up, img_yd;
	/**
	 * True while the grid shows all readers; it starts false to match the initial five-row fill.
	 */
	private boolean isMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_details);
		hideRight();
		article_id = getIntent().getStringExtra("article_id");
		initView();
		showDialog(true, "");
		initData();
	}

	/**
	 * 阅读人数（阅读人数 ，下拉箭头） 文章阅读分享（标题，摘要）
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("article_id", article_id);
		FastHttp.ajax(P2PSURL.PHONE_OUTSIDE_READ_DETAIL, params,
				new AjaxCallBack() {
					@Override
					public boolean stop(int tag) {
						return false;
					}

					@Override
					public void callBack(ResponseEntity arg0) {
						endDialog(true);
						endDialog(false);
						if (arg0.getStatus() == 0) {
							HashMap<String, Object> pares = JsonUtil
									.parseJsonFinal(
											arg0.getContentAsString(), mContext);
							if ("0".equals("" + pares.get("status"))) {
								HashMap<String, Object> data = (HashMap<String, Object>) pares
										.get("data");
								HashMap<String, Object> articleRow = (HashMap<String, Object>) data
										.get("articleRow");
								setTitle("" + articleRow.get("title"));
								mWebView.setWebViewClient(new WebViewClient() {
								});
								WebSettings setting = mWebView.getSettings();
								setting.setJavaScriptEnabled(true);// 支持js
								// 加载外部的html
								String html = "" + articleRow.get("content");
								// The replacements run in this order. For escaped markup such as
								// "&amp;lt;p&amp;gt;", removing each "&amp;" leaves "lt;pgt;", the
								// "lt;" step gives "<pgt;", and the "gt;" step gives "<p>".
								html = html.replaceAll("&amp;", "");
								html = html.replaceAll("quot;", "\"");
								html = html.replaceAll("lt;", "<");
								html = html.replaceAll("gt;", ">");
								mWebView.loadDataWithBaseURL(null, html,
										"text/html", "utf-8", null);
								setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
								// 设置Web视图
								setting.setSupportZoom(true); // 支持缩放
								setting.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
								setting.setUseWideViewPort(true); // 调整到适应webview的大小
								mWebView.getSettings()
										.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
								setting.setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8

								mWebView.setDownloadListener(new MyWebViewDownLoadListener());
								tv_desc.setMaxLines(2);
								// 他们的头像按钮
								AllList.clear();
								AllList.addAll((ArrayList<HashMap<String, Object>>) data
										.get("doctorList"));
								// With eight readers, fiveList gets entries 0 to 4, AllList keeps
								// all eight, and the label shows the count 8.
								if (AllList.size() > 5) {
									fiveList.clear();
									for (int i = 0; i < 5; i++) {
										fiveList.add(AllList.get(i));
									}
								} else {
									fiveList.addAll(AllList);
								}
								// 阅读人数
								tv_yd_size.setText("阅读人数" + AllList.size());
								// The grid starts collapsed, showing only the five-or-fewer rows.
								list.addAll(fiveList);
								adapter.notifyDataSetChanged();
							} else {
								ToastHelper.show(mContext, "" + pares.get("msg"));
							}
						} else {
							NetErrorEndDialog(true);
						}
					}
				});
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.clearCache(true);
		// Asking parents not to intercept touches stops an enclosing scrolling container from
		// taking the WebView's drag gestures. Returning false still lets the WebView process the
		// event itself.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				WebView webView = (WebView) v;

				webView.requestDisallowInterceptTouchEvent(true);

				return false;
			}
		});
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_more = (TextView) findViewById(R.id.tv_more);
		img_up = (ImageView) findViewById(R.id.img_up);
		tv_yd_size = (TextView) findViewById(R.id.tv_yd_size);
		img_yd = (ImageView) findViewById(R.id.img_yd);
		gv_people = (ScrollGridView) findViewById(R.id.gv_people);
		adapter = new peopleArticleAdapter(mContext, list);
		gv_people.setAdapter(adapter);
		gv_people.setOnItemClickListener(this);
		// Clicks on the more-readers row reach onClick below, because the activity is passed as
		// the listener.
		findViewById(R.id.ll_more_doctor).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own view ids first; only the more-readers row is handled
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_more_doctor:
			// 当前更多的点击问题
			if (isMore) {// 展开状态需要收起
				isMore = false;
				list.clear();
				img_yd.setImageResource(R.drawable.jt_down);
				list.addAll(fiveList);
				adapter.notifyDataSetChanged();
			} else {
				// 收起状态下展开
				isMore = true;
				list.clear();
				img_yd.setImageResource(R.drawable.jt_up);
				list.addAll(AllList);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        Intent intent = new Intent(mContext, YlqDoctorDetailActivity.class);
        // The grid has no row offset, so position indexes list directly, which mirrors what is
        // shown.
        intent.putExtra("doctor_id",
               list.get(position).get("company_doctor_id") + "");
        startActivity(intent);
	}

	/**
	 * Passes any download the WebView starts to whatever app handles ACTION_VIEW for that URL,
	 * instead of downloading it inside the page.
	 */
	class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
	}
}
