/*
 * Lists the articles of the doctor passed as "doctor_id", page by page, with pull-to-refresh and
 * load-more. getArticle sends doctor_id and page; its callback replaces or appends articlePages,
 * sets whether more pages can load, and advances page. Tapping a row opens ArticleDescActivity
 * with that article's id and the same doctor_id.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WzAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ArticleActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{

	private XListView lv_article;
	private WzAdapter adapter;
	ArrayList<HashMap<String, Object>> articlePages=new ArrayList<HashMap<String,Object>>();
	private int page=1;
	/**
	 * Taken from the intent; it is sent with every page request and passed on to the detail
	 * screen.
	 */
	private String doctor_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		doctor_id=getIntent().getStringExtra("doctor_id");
		setTitle("发表文章");
		hideRight();
		initView();
		showDialog(true, "");
		getArticle();
	}

	private void getArticle() {
		HashMap<String ,Object> map=new HashMap<String, Object>();
		map.put("doctor_id", doctor_id);
		map.put("page", page+"");
		FastHttp.ajax(P2PSURL.THIRDPARTY_ARTICLE_PAGE,map, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				return false;
			}
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(true);
				if(responseEntity.getStatus()==0){
					HashMap<String ,Object> map=JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					if("0".equals(map.get("status")+"")){
						// The clear happens before the null check, so a refresh that returns no
						// article list still empties the list.
						if(!isloadmore){
							articlePages.clear();
						}
						HashMap<String ,Object> articleMap=(HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String,Object>> articleList=(ArrayList<HashMap<String,Object>>)articleMap.get("articlePage");
						// A missing article list returns early and page does not advance.
						if(articleList==null){
							adapter.notifyDataSetChanged();
							loadDone();
							return;
						}
						// page is compared with pageCount the same way as for terminals: with page
						// 2 of 2 the rows are appended and load-more is switched off.
						if(page<=Integer.parseInt(articleMap.get("pageCount")+"")){
							if(!isloadmore){
								articlePages.clear();
							}
							articlePages.addAll(articleList);
							lv_article.setPullLoadEnable(true);
							if(page == Integer.parseInt(articleMap.get("pageCount")+""))
								lv_article.setPullLoadEnable(false) ;
						}else{
							lv_article.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						loadDone() ;
						// Only a response that has an article list moves page forward.
						page++;
					}else{
						// On a server error, a refresh empties the list but a load-more keeps the
						// rows already shown; the server's msg is shown as a toast either way.
						if(!isloadmore){
							articlePages.clear();
							adapter.notifyDataSetChanged();
						}
						lv_article.setPullLoadEnable(false);
						ToastHelper.show(mActivity, map.get("msg")+"");
						loadDone();
					}
				}else{
					// A transport failure only stops the indicators and shows no message.
					loadDone();
				}
			}
		});
	}

	private void initView() {
		lv_article=(XListView) findViewById(R.id.lv_article);
		adapter = new WzAdapter(mContext,articlePages);
		lv_article.setAdapter(adapter);
		lv_article.setOnItemClickListener(this);
		lv_article.setXListViewListener(this);
	}
	
    public void loadDone(){
        SimpleDateFormat sDateFormat   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
        Date date   =   new Date();            
        lv_article.stopRefresh();
        lv_article.stopLoadMore();
        lv_article.setRefreshTime(sDateFormat.format(date));
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(mActivity,ArticleDescActivity.class);
		// position is shifted down by one to index articlePages.
		intent.putExtra("article_id", articlePages.get(position-1).get("article_id")+"");
		intent.putExtra("doctor_id", doctor_id);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Refresh starts again at page 1 and replaces the list.
		isloadmore=false;
		page=1;
		getArticle();
	}

	@Override
	public void onLoadMore() {
		// Load-more asks for the stored next page and appends the result.
		isloadmore=true;
		getArticle();
	}
}
