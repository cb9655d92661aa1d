/*
 * Shows a paged search of pharmacies (class "1") or hospitals (other class values), lets the user
 * open a result or create a new entry, and closes itself once that entry screen reports success.
 * Typed text and load-more scrolling both call getMarchName, which posts class, text and page to
 * the client name search and fills the shared flowPages list behind the adapter. The search_text
 * and page fields tie requests to replies: a reply is applied only if both still match what was
 * sent, and page advances only after a reply is applied. Rows and the create button open
 * PharmacyActivity with request code 22.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MarchNameAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MarchNameActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener  {
	private XListView listview_index;
	private TextView tv_size;
	private TextView tv_jump;
	private LinearLayout ll_no_march;
	private EditText ed_name;
	private String mClass;
	/**
	 * Latest typed text; the reply callback compares against it to drop replies to older searches.
	 */
	private String search_text = "";
	/**
	 * One-based page to ask for next; reset to 1 on each edit and incremented only after a
	 * successful reply that carries a result list.
	 */
	private int page = 1;
	private MarchNameAdapter adapter;
	/**
	 * Backing list shared with the adapter: cleared when a reply is not a load-more, appended to
	 * when it is.
	 */
	private ArrayList<HashMap<String,Object>> flowPages = new ArrayList<HashMap<String,Object>>();
	private ImageView img_create;
	/**
	 * Read from the intent and passed unchanged to PharmacyActivity.
	 */
	private String control;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_march_name);
		mClass = getIntent().getStringExtra("class");
		control = getIntent().getStringExtra("control");
		hideRight();
		initView();
		showDialog(true,"");
		// First load uses the empty search text and page 1.
		getMarchName(search_text);
	}
	private void initView() {
		tv_jump = (TextView) findViewById(R.id.tv_jump);
		tv_size = (TextView) findViewById(R.id.tv_size);
		// Only "1" gives pharmacy labels; any other value, null included, gives hospital labels.
		if("1".equals(mClass)) {
			setTitle("药店名称");
			tv_jump.setText("转到平台药店");
		}else {
			setTitle("医院名称");
			tv_jump.setText("转到平台医院");
		}
		tv_jump.setOnClickListener(this);
		ll_no_march = (LinearLayout) findViewById(R.id.ll_no_march);
		ed_name = (EditText) findViewById(R.id.ed_name);
		listview_index = (XListView) findViewById(R.id.listview_index);
		ed_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				search_text = s.toString();
				// Each edit restarts at page 1 with load-more off, so the reply replaces the list
				// instead of appending to it.
				page = 1 ;
				isloadmore = false ;
				getMarchName(s.toString());
			}
		});
		adapter = new MarchNameAdapter(mContext, flowPages);
		adapter.mClass = mClass ;
		listview_index.setAdapter(adapter);
		// Pull-to-refresh is off, which is why onRefresh does nothing; only load-more drives
		// paging.
		listview_index.setPullRefreshEnable(false);
		listview_index.setXListViewListener(this);
		listview_index.setOnItemClickListener(this);
		img_create = (ImageView) findViewById(R.id.img_create);
		// The button's visibility is then set by each successful reply from its create_zyc value.
		findViewById(R.id.img_create).setOnClickListener(this);
	}
	/**
	 * Sends the search for the current page. A reply whose text or page no longer matches the
	 * current search is dropped.
	 */
	private void getMarchName(final String text) {
		// The page is captured at send time. Example: a request goes out for "a" on page 1, then
		// the user types "ab". The reply for "a" fails the text check and is dropped, so it cannot
		// overwrite the newer results.
		final int requestPage = page;
		HashMap<String,String> map = new HashMap<String,String>() ;
		map.put("class", mClass);
		map.put("search_text", text);
		map.put("page", page + "");
		FastHttp.ajax(P2PSURL.CLIENT_NAME_SEARCH, map,new AjaxCallBack() {
			
			@Override
			public boolean stop(int isCode) {
				return false;
			}
			@Override
			public void callBack(ResponseEntity responseEntity) {
				// The dialog is closed before the staleness check, so dropped replies still close
				// it.
				endDialog(true);
				if(!text.equals(search_text) || requestPage != page){
					return;
				}
				// A non-zero transport status shows the network error and stops the footer,
				// leaving the list as it was.
				if(responseEntity.getStatus() != 0){
					NetErrorEndDialog(true);
					loadDone();
				}else{
					String contentString = responseEntity.getContentAsString() ;
					HashMap<String,Object> map = JsonUtil.parseJsonFinal(contentString,mContext);
					// Appending "" turns a missing status into the text "null", so only an
					// explicit "0" counts as success.
					if("0".equals(map.get("status")+"")) {
						HashMap<String,Object> data = (HashMap<String, Object>) map.get("data");
						if("1".equals(data.get("create_zyc")+"")) {
							img_create.setVisibility(View.VISIBLE);
						}else {
							img_create.setVisibility(View.GONE);
						}
						
						// Here only "2" selects the hospital word; any other class value shows the
						// pharmacy word.
						tv_size.setText("共" + data.get("dataCount") + "家" +(mClass.equals("2") ? "医院" : "药店"));
						ArrayList<HashMap<String,Object>> resourceClientPage  = (ArrayList<HashMap<String, Object>>) data.get("resourceClientPage");
						// With no result list, the method stops the load-more footer and returns
						// early, without the page increment.
						if(resourceClientPage==null){
							loadDone();
							return;
						}
						if(!isloadmore){
							flowPages.clear();
						}
						// Example with pageCount 3: on page 2 rows are added and load-more stays
						// on; on page 3 rows are added and load-more turns off; a page-4 reply
						// adds nothing.
						if(page <= Integer.parseInt(data.get("pageCount")+"")){
							flowPages.addAll(resourceClientPage);
							listview_index.setPullLoadEnable(true);
							if(page == Integer.parseInt(data.get("pageCount")+"")){
								listview_index.setPullLoadEnable(false);
							}
						}else{
							listview_index.setPullLoadEnable(false);
						}
						if(flowPages.size()>0){
							listview_index.setVisibility(View.VISIBLE);
							ll_no_march.setVisibility(View.GONE);
						}else{
							listview_index.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						loadDone();
						// Advancing only here means a failed or empty reply leaves page as it was,
						// so the next load-more asks for the same page again.
						page++;
					}else{
						// On a server-side failure the list is cleared unless loading more,
						// load-more is turned off, and the server's msg is shown.
						if(!isloadmore){
							flowPages.clear();
						}
						if(flowPages.size()>0){
							listview_index.setVisibility(View.VISIBLE);
							ll_no_march.setVisibility(View.GONE);
						}else{
							listview_index.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						listview_index.setPullLoadEnable(false);
						ToastHelper.show(mActivity, map.get("msg")+"");
					}
				}
				
			}
		});
	}
	/**
	 * Stops both the refresh and the load-more indicators and stamps the current time as
	 * yyyy-MM-dd HH:mm:ss.
	 */
	public void loadDone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		listview_index.stopRefresh();
		listview_index.stopLoadMore();
		listview_index.setRefreshTime(format.format(date));
	}
	
	
	@Override
	public void onRefresh() {
		
		
	}
	@Override
	public void onLoadMore() {
		// The flag makes the reply append; the request reuses the current text and the page left
		// by the last successful reply.
		isloadmore = true ;
		getMarchName(search_text);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// Position 0 is ignored, and each later position maps to flowPages index position-1.
		if(position-1<0){
			return ;
		}
		
		Intent intent = new Intent(mActivity, PharmacyActivity.class);
		intent.putExtra("marchMap", flowPages.get(position-1));
		intent.putExtra("isMarch", true);
		intent.putExtra("control", control);
		intent.putExtra("display", "2");
		// parseInt throws if class is null or not numeric.
		intent.putExtra("type", Integer.parseInt(mClass));
		intent.putExtra("isCreate", true);
		mActivity.startActivityForResult(intent, 22);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_jump:
				if("1".equals(mClass)) {
					Intent intent = new Intent(this,PharmacyHdActivity.class) ;
					intent.putExtra("saveMap", getIntent().getSerializableExtra("saveMap")) ;
					intent.putExtra("isCreate", true);
					startActivityForResult(intent, 520) ;
				}else if("2".equals(mClass)) {
					startActivityForResult(new Intent(this,PharmacySelectHospActivity.class), 99);
				}
				break;
			case R.id.img_create :
				Intent intent = new Intent(mActivity, PharmacyActivity.class);
				intent.putExtra("isMarchNoMap", true);
				intent.putExtra("control", control);
				intent.putExtra("display", "2");
				intent.putExtra("type", Integer.parseInt(mClass));
				intent.putExtra("isCreate", true);
				mActivity.startActivityForResult(intent, 22);
				break;
	}
	}
	/**
	 * Only an OK result for request 22 is passed up: this screen reports RESULT_OK and closes. OK
	 * results for 520 and 99 are not acted on here.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 22:
				setResult(RESULT_OK);
				finish();
				break;
		}
	}
}
