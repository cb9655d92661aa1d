/*
 * Chains two requests: the goods list builds one tab per product and picks the first, then the
 * article list for the selected goods_id fills the list. Tapping a tab stores its id and repeats
 * the article request. Tapping an article opens its detail page by article_id. The dialog opened
 * in onCreate stays up through both requests and is closed in the article callback, or in the
 * goods callback on failure.
 */
package com.sellevik.commercialtravellerhelp.activity.cloudVisit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.cloudVisit.adapter.ArticleTabAdapter;
import com.sellevik.commercialtravellerhelp.activity.ylq.ArticleDetailsActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 知识分享：上方是品种，选一个品种列出它的文章，点文章看阅读详情。标题为 "title"(首页功能名)
 */
public class DbArticleActivity extends BaseActivity {
	private LinearLayout ll_goods;
	/**
	 * The adapter's backing list; it is replaced in place by clear and addAll.
	 */
	private final ArrayList<Map<String, Object>> articleList = new ArrayList<Map<String, Object>>();
	private ArticleTabAdapter adapter;
	/**
	 * Stays empty until goods load; with no goods, the article request is sent with an empty
	 * goods_id.
	 */
	private String goods_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_db_article);
		setTitle("" + getIntent().getStringExtra("title"));
		hideRight();
		ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
		ListView lv = (ListView) findViewById(R.id.lv_article);
		adapter = new ArticleTabAdapter(articleList, this);
		adapter.setListener(new OnItemOnClickListener() {
			@Override
			public void onItemClick(View v, int position, Map map) {
				Intent intent = new Intent(mActivity, ArticleDetailsActivity.class);
				intent.putExtra("article_id", "" + map.get("article_id"));
				startActivity(intent);
			}
		});
		lv.setAdapter(adapter);
		showDialog(true, "");
		getGoods();
	}

	/** 品种列表，默认选第一个 */
	private void getGoods() {
		FastHttp.ajax(P2PSURL.ARTICLE_GOODSLIST, new HashMap<String, String>(), new AjaxCallBack() {
			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// Failures close the dialog here, because getArticles, which normally closes it,
				// is not reached.
				if (r.getStatus() != 0) {
					endDialog(true);
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
				if (!"0".equals(map.get("status") + "")) {
					endDialog(true);
					ToastHelper.show(mContext, "" + map.get("msg"));
					return;
				}
				HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
				ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
				// Old tabs are removed first so a reload does not duplicate them.
				ll_goods.removeAllViews();
				for (final HashMap<String, Object> goods : goodsList) {
					TextView tv = (TextView) View.inflate(mActivity, R.layout.item_db_article_goods, null);
					tv.setText("" + goods.get("name"));
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each tab captures its own goods map and sets the shared goods_id,
							// which getArticles then reads.
							goods_id = "" + goods.get("goods_id");
							showDialog(true, "");
							getArticles();
						}
					});
					ll_goods.addView(tv);
				}
				// The first product is the default: for goodsList [{goods_id: 7}, …], goods_id
				// becomes "7".
				if (goodsList.size() > 0) {
					goods_id = "" + goodsList.get(0).get("goods_id");
				}
				// The article request runs even when the goods list is empty.
				getArticles();
			}
		});
	}

	private void getArticles() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goods_id);
		FastHttp.ajax(P2PSURL.ARTICLE_ARTICLELIST, params, new AjaxCallBack() {
			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// This closes the dialog for both the first load and for later tab clicks.
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
				if ("0".equals(map.get("status") + "")) {
					HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
					// Clearing first means articles from the previous product never mix in.
					articleList.clear();
					articleList.addAll((ArrayList<Map<String, Object>>) data.get("articleList"));
					adapter.notifyDataSetChanged();
				} else {
					ToastHelper.show(mContext, "" + map.get("msg"));
				}
			}
		});
	}
}
