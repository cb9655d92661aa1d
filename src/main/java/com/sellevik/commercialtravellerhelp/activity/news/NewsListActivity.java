/*
 * Shows a paged, searchable list of articles whose kind comes from the intent's "type" extra.
 * Pages are loaded from ARTICLE_PAGE through FastHttp, and page, category and filter state sit in
 * fields that getNewsList reads on every request. Pull-to-refresh, the Enter key, the search
 * label, clearing the text and voice input all restart at page 1, while load-more raises the page
 * and appends rows. For type "2" the activity first fetches the category tree from ARTICLE_LIST,
 * builds radio buttons and a second-level popup, and offers a filter screen whose result rebuilds
 * both. Opening an article starts the detail screen, and an OK result marks that row as read.
 */
package com.sellevik.commercialtravellerhelp.activity.news;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.NewsAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager.TalkInputListener;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.AutoLinefeedLayout;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.XListView;
import com.sellevik.commercialtravellerhelp.view.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the XListView's refresh and load-more listener and as its item click listener;
 * onCreate registers both.
 */
public class NewsListActivity extends BaseActivity implements IXListViewListener,OnItemClickListener{

	private XListView listView;
	/**
	 * Rows shown by the adapter; getNewsList clears this list for a new query and appends to it
	 * for later pages.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private NewsAdapter adapter;
	private String title,article_category_id;
	/**
	 * True while the pending request is a load-more, so the response appends rows instead of
	 * replacing them.
	 */
	private boolean isloadmore=false;
	/**
	 * Page number sent to the server, starting at 1; each new query resets it and onLoadMore
	 * raises it.
	 */
	private int page=1;
	private RadioGroup rg_add;
	private PopupWindow popWindow;
	private View popview;
	private HorizontalScrollView hs_scroll;
	private View view;
	/**
	 * Index of the top-level category whose second-level popup opened last, or -1 before any
	 * popup; showSecond compares against it to decide whether the earlier sub-selection still
	 * applies.
	 */
	private int position=-1;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!isloadmore) {
				data.clear();
			}
			adapter.notifyDataSetChanged();
			loaddone();
		}
	};
	
	
	private ClearEditText ed_content;
	private String type="1";//1是新闻资讯，2是吹水专区,3是业务培训
	/**
	 * Row index of the article last opened; onActivityResult reads it back to mark that row.
	 */
	int p=0;
	
	/** * 已选分类内容 */
	private ArrayList<HashMap<String, Object>> screenAllLists = new ArrayList<HashMap<String, Object>>();
	/** * 已选分类内容 */
	private String category="";
	/**
	 * Empty when no second-level category is chosen; it is sent with every list request.
	 */
	private String second_category_id="";
	/**
	 * Sent as is_repeat: onResume sets "1" for types 2 and 3, and a filter result sets "0".
	 */
	private String is_repeat="0";
	/**
	 * Set when a filter result has just triggered a reload, so the next onResume skips its own.
	 */
	private boolean fromScreen=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_news_main);
		
		listView = (XListView) findViewById(R.id.news_listview);
		ed_content=(ClearEditText) findViewById(R.id.ed_content);
		//键盘enter键
		ed_content.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
	            if ((keyCode == KeyEvent.KEYCODE_ENTER) &&
	                (event.getAction() == KeyEvent.ACTION_DOWN)) {
	              //操作
	            	onRefresh();
	            }
				// Returning false leaves the key unconsumed, so the edit text still handles it.
				// Only the key-down half triggers a refresh, so one press refreshes once.
				return false;
			}
		});
		
		findViewById(R.id.tv_screen_status).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
		
		//清空编辑框内容
		ed_content.setClearText(new ClearEditText.ClearTextListener() {
			
			@Override
			public void clearText() {
				onRefresh();
			}
		});
		
		
		((TextView)findViewById(R.id.tv_screen_status)).setText("搜索");
		
		adapter=new NewsAdapter(data, this);
		title=getIntent().getStringExtra("title");
		setTitle(title);
		
		
		article_category_id=getIntent().getStringExtra("article_category_id");
		rg_add=(RadioGroup) findViewById(R.id.rg_add);

		// The type extra must be numeric, because parseInt below throws on a missing or
		// non-numeric value.
		type=getIntent().getStringExtra("type");
		hideRight();
		adapter.setType(Integer.parseInt(type));
		hs_scroll=(HorizontalScrollView) findViewById(R.id.hs_scroll);
		
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		showDialog(true, "");
		// Only type "2" gets the filter action, voice input and category buttons; the other types
		// load the list straight away.
		if("2".equals(type)){
			
			setRight("筛选", new TitleClick() {
				
				@Override
				public void onRightClick(View v) {
				
					//筛选
					Intent intent =new Intent(mContext,NewsScreenActivity.class);
					intent.putExtra("screenAllLists", screenAllLists);
					intent.putExtra("category", category);
					intent.putExtra("text", ed_content.getText()+"");
					// Request code 1127 is handled in onActivityResult, which copies the chosen
					// filters, category and text back.
					startActivityForResult(intent, 1127);
				}
			});
			
			findViewById(R.id.img_sound).setVisibility(View.VISIBLE);
			findViewById(R.id.img_sound).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TalkInputDialogManager.getInsatance().showTalkInputDialog(NewsListActivity.this, new TalkInputListener() {
						@Override
						public void onResult(String input) {
							// Strips full-width periods from the recognised text, appends it to
							// what is already typed, moves the cursor to the end and searches.
							input = input.replaceAll("。", "");
							ed_content.append(input);
							ed_content.setSelection(ed_content.length());
							onRefresh();
						}
					});
				}
			});
			
			
			//吹水专区标题
			getNewsTitle();
		}else{
			//业务培训和新闻资讯直接读
			getNewsList();
		}
		
		setTryAgin(new TryAgin() {
			
			@Override
			public void onClickTryAgin(View v) {
				showDialog(true, "");
				// Retries only the list request, not the category request.
				getNewsList();
			}
		});
		
		
		setSearchTextLister(new SearchTextLister() {
			
			@Override
			public void searchText(String s) {
				// Replaces the typed text rather than appending to it, then starts again from page
				// 1.
				ed_content.setText(s);
				onRefresh();
			}
		});
	}
	
	
	
	/** * 吹水标题 */
	private void getNewsTitle(){
		// Requests the category tree with no parameters; each category map carries category,
		// article_category_id and a list of sub-categories.
		HashMap<String, String> params = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.ARTICLE_LIST, params, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity re) {
				if(re.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					
					HashMap<String, Object> reg = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					
					String code = reg.get("status") + "";
					if ("0".equals(code)) {
						final ArrayList<HashMap<String, Object>> list =(ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>)reg.get("data")).get("categoryList");
						
						// With a single category the button row is hidden, but its button is still
						// created and checked below.
						if(list!=null&&list.size()==1){
							rg_add.setVisibility(View.GONE);
						}else{
							rg_add.setVisibility(View.VISIBLE);
						}
						rg_add.removeAllViews();
						for (int i = 0; i < list.size(); i++) {
							
							final HashMap<String, Object> categoryMap =list.get(i);
							final RadioButton rb =(RadioButton) View.inflate(mActivity, R.layout.radio_button, null);
							rb.setText(list.get(i).get("category")+"");
							rb.setId(i);
							// With no category chosen, the first button is checked; otherwise the
							// button whose id matches is checked, so after a filter result the
							// chosen category shows as checked. If no id matches, no button is
							// checked.
							if(Tools.isNull(article_category_id)){
								if(i==0){
									rb.setChecked(true);
								}else{
									rb.setChecked(false);
								}
							}else{
								if(article_category_id.equals(categoryMap.get("article_category_id")+"")){
									rb.setChecked(true);
								}else{
									rb.setChecked(false);
								}
							}
							final int finalI = i;
							rb.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									ArrayList<HashMap<String, Object>> listType = ((ArrayList<HashMap<String, Object>>) categoryMap.get("list"));
									// A category with zero or one sub-category loads directly and
									// clears any sub-category; a longer list opens the
									// second-level popup instead.
									if(listType.size()==1||listType.size()==0){
										article_category_id=categoryMap.get("article_category_id")+"";
										second_category_id="";
										page=1;
										isloadmore=false;
										//更新筛选内容
										if(screenAllLists.size()>0){
											for (int i=0;i<screenAllLists.size();i++) {
												HashMap<String,Object> sMap=screenAllLists.get(i);
												if("category".equals(sMap.get("select_field")+"")){
													HashMap<String, Object>  saveMap =(HashMap<String, Object> )  sMap.get("saveMap");
													saveMap.clear();
													saveMap.put(article_category_id, categoryMap.get("category")+"");
													break;
												}
											}
										}
										category=article_category_id;
										getNewsList();
									}else{
										showSecond(finalI,categoryMap);
									}
								}
							});
							rg_add.addView(rb);
						}
						if(!"3".equals(type)){
							//业务培训就不走这个了,吹水的话这里才能确保第一个已经选中了
							getNewsList();
						}
					}else{
						// Any non-zero status shows the error state instead of requesting again.
						NetErrorEndDialog(true);
					}
				}
				// Stops the refresh and load-more indicators whether or not the request succeeded.
				loaddone();
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}

	/**
	 * 显示二级分类
	 */
	private void showSecond(int index, final HashMap<String, Object> map) {
		// The popup is rebuilt on each call, so popWindow and popview always refer to the latest
		// one.
		popview = View.inflate(mActivity, R.layout.item_news_type, null);
		// Below API 24 the popup fills its parent; from API 24 its height wraps its content.
		if (Build.VERSION.SDK_INT < 24) {
			popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        } else {
        	popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }
		// Tapping the tv_bg area dismisses the popup.
		popview.findViewById(R.id.tv_bg).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		
		// Opening a different top-level category drops the earlier sub-selection; reopening the
		// same one keeps it highlighted.
		if(position!=index){
			second_category_id="";
		}
		
		position=index;
		AutoLinefeedLayout auto=((AutoLinefeedLayout)popview.findViewById(R.id.xcf));
		final ArrayList<HashMap<String, Object>> list =(ArrayList<HashMap<String, Object>>) map.get("list");
		
		for (int i = 0; i < list.size(); i++) {
			View view=View.inflate(mContext, R.layout.item_other2, null);
			TextView tv_select=(TextView) view.findViewById(R.id.tv_select);
			tv_select.setText(list.get(i).get("category")+"");
			final HashMap<String, Object> hashMap =list.get(i);
			// The chosen sub-category is drawn white on the selected background and the others
			// grey.
			if((hashMap.get("article_category_id")+"").equals(second_category_id)){
				//选中的
				tv_select.setTextColor(getResources().getColor(R.color.white));
				tv_select.setBackgroundResource(R.drawable.action_radio_btn_screen_un_green);
			}else{
				//没有选中的
				tv_select.setTextColor(getResources().getColor(R.color.bc_gray));
				tv_select.setBackgroundResource(R.drawable.action_radio_btn_screen_un_greent);
			}
			tv_select.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
					// The request uses the parent's id as article_category_id and the child's id
					// as second_category_id.
					article_category_id=map.get("article_category_id")+"";
					second_category_id=hashMap.get("article_category_id")+"";
					page=1;
					isloadmore=false;
					//更新筛选内容
					if(screenAllLists.size()>0){
						for (int i=0;i<screenAllLists.size();i++) {
							HashMap<String,Object> sMap=screenAllLists.get(i);
							if("category".equals(sMap.get("select_field")+"")){
								HashMap<String, Object>  saveMap =(HashMap<String, Object> )  sMap.get("saveMap");
								saveMap.clear();
								saveMap.put(article_category_id, map.get("category")+"");
								break;
							}
						}
					}
					
					category=article_category_id;
					getNewsList();
				}
			});
			auto.addView(view);
		}
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());// 为了调用setOutsideTouchable起作用。
		// The popup is anchored below the horizontal category strip.
		popWindow.showAsDropDown(hs_scroll);
	}
	
	/**
	 * 弹框,显示传入的文字
	 */
	private void show_pop(String msg) {
		popview = View.inflate(mActivity, R.layout.value_delete_item, null);
		popWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());// 为了调用setOutsideTouchable起作用。
		TextView tv= (TextView) popview.findViewById(R.id.btn_delete);
		tv.setText(msg);
		popWindow.showAsDropDown(hs_scroll);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Types 2 and 3 reload page 1 on resume with is_repeat "1", except right after a filter
		// result, which has already requested the list with is_repeat "0".
		if (fromScreen) {
			// Android calls onActivityResult before onResume, so a flag set there is consumed here
			// and the reload is skipped once.
			fromScreen=false;
		} else if ("3".equals(type)||"2".equals(type)) {
			isloadmore=false;
			is_repeat="1";
			page = 1;
			getNewsList();
		}
	}

	/**
	 * Stops both list indicators and stamps the header with the current local time in yyyy-MM-dd
	 * HH:mm:ss form.
	 */
	public void loaddone() {
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String time = mDateFormat.format(curDate);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(time);
	}
	@Override
	public void onRefresh() {
		// Any new query starts again at page 1 and replaces the rows.
		page = 1;
		isloadmore = false;
		getNewsList();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request goes out; the response appends rows only while
		// page is within pageCount.
		page =  page+1;
		isloadmore = true;
		getNewsList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//吹水的时候需要显示分类
		if(this.view==null){
			// The row index is the list position minus one, which treats position 0 as a row
			// before the data. p is kept for onActivityResult.
			p=position-1;
			Intent intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtra("url", data.get(p).get("url") + "");
			intent.putExtra("share_url", data.get(p).get("share_url") + "");
			intent.putExtra("title", data.get(p).get("title") + "");
			intent.putExtra("article_id", data.get(p).get("article_id") + "");
			intent.putExtra("content", data.get(p).get("content") + "");
			intent.putExtra("cover_pic", data.get(p).get("cover_pic") + "");
			intent.putExtra("type", type);
			// Request code 11 lets onActivityResult mark this row as read.
			startActivityForResult(intent, 11);
		}else{
			p=position-2;
			if(p<0){
				return;
			}
			Intent intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtra("url", data.get(p).get("url") + "");
			intent.putExtra("share_url", data.get(p).get("share_url") + "");
			intent.putExtra("title", data.get(p).get("title") + "");
			intent.putExtra("content", data.get(p).get("content") + "");
			intent.putExtra("type", type);//1是新闻资讯，2是吹水专区,3是业务培训
			intent.putExtra("cover_pic", data.get(p).get("cover_pic") + "");
			intent.putExtra("article_id", data.get(p).get("article_id") + "");
			startActivityForResult(intent, 11);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 11) {
			//is_receipt 为1时 已阅读
			this.data.get(p).put("is_receipt", "1");
			adapter.notifyDataSetChanged();
		}
		
		if (requestCode == 1127) {
			//筛选返回
			is_repeat="0";
			ArrayList<HashMap<String, Object>> lists=(ArrayList<HashMap<String, Object>>) data.getSerializableExtra("screenAllLists");
			String categorys=data.getStringExtra("category");
			String st=data.getStringExtra("text");
			ed_content.setText(st);
			screenAllLists=lists;
			category=categorys;
			// With no lists, the copied text and category stay set but nothing is reloaded.
			if(lists==null){
				return;
			}
			//获取article_category_id
			for (int i = 0; i < lists.size(); i++) {
				HashMap<String, Object> map=lists.get(i);
				if("category".equals(map.get("select_field")+"")){
					HashMap<String, Object>  saveMap =(HashMap<String, Object> )  map.get("saveMap");
					// When saveMap holds several keys, the last one in HashMap iteration order
					// becomes article_category_id.
					for(String s: saveMap.keySet()){
						article_category_id=s;
					}
					break;
				}
			}
			
			showDialog(false, "");
			// fromScreen makes the next onResume skip its reload, because getNewsTitle below
			// already requests the list.
			fromScreen=true;
			page=1;
			isloadmore=false;
			// getNewsTitle rebuilds the buttons with the new category checked, then calls
			// getNewsList.
			getNewsTitle();
			return;
		}
	}
	
	
	public void getNewsList() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Every request carries paging, category ids, the repeat flag, type and search text.
		params.put("page", page + "");
		params.put("article_category_id", article_category_id);
		params.put("second_category_id", second_category_id);
		params.put("is_repeat", is_repeat);
		params.put("type", type);
		params.put("is_repeat", is_repeat);
		params.put("search_text", ed_content.getText()+"");
		// *************************解析标签选中数据**********************************************************
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < screenAllLists.size(); i++) {
			HashMap<String, Object> map = screenAllLists.get(i);
			JSONObject json = new JSONObject();
			try {
				json.put("select_field", map.get("select_field") + "");
				json.put("is_custom", map.get("is_custom") + "");
				// An entry without saveMap ends the method here, so no request is sent for that
				// query.
				if(!map.containsKey("saveMap")){
					return;
				}
				HashMap<String, Object>  saveMap =(HashMap<String, Object> )  map.get("saveMap");
				String s="";
				for(String id: saveMap.keySet()){
					s=s+id+",";
				}
				if(s.endsWith(",")){
					s=s.substring(0, s.length()-1);
				}
				json.put("select_screen_id_dot",s);
				jsonArray.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Sent under the key "json|screen" as a JSON array string, which is "[]" when there are no
		// filters.
		params.put("json|screen", jsonArray.toString());
		FastHttp.ajax(P2PSURL.ARTICLE_PAGE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				endDialog(true);
				// A non-zero transport status shows the network error state and leaves the rows
				// unchanged.
				if(re.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					HashMap<String, Object> reg = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					String code = reg.get("status") + "";
					// Status "1" hides the list, shows the empty view and disables load-more.
					if("1".equals(code)){
						listView.setPullLoadEnable(false);
						listView.setVisibility(View.GONE);
						findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					}else if ("0".equals(code)) {
						
						listView.setVisibility(View.VISIBLE);
						findViewById(R.id.no_data).setVisibility(View.GONE);
						
						HashMap<String, Object> dataMap = (HashMap<String, Object>) reg.get("data");
						// 总页数
						String pageCount = dataMap.get("pageCount") + "";
						String dataCount = dataMap.get("dataCount") + "";
						// pageCount and dataCount must parse as integers; a missing key becomes
						// the text "null" and parseInt throws. A page past pageCount changes no
						// rows: page 4 of 3 only disables load-more.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore) {
								data.clear();
							}
							ArrayList<HashMap<String, Object>> list2 = (ArrayList<HashMap<String, Object>>) dataMap.get("articlePage");
									
							data.addAll(list2);
							adapter.setId(article_category_id);
							adapter.setSecondId(second_category_id);
							adapter.notifyDataSetChanged();
							listView.setPullLoadEnable(true);
							// Load-more stays on until the rows held equal dataCount; for example,
							// 20 rows against a dataCount of 20 turns it off.
							if(data.size()==Integer.parseInt(dataCount)){
								listView.setPullLoadEnable(false);
							}
						} else{
							listView.setPullLoadEnable(false);
						}
					}
				}
				// Stops the indicators after every response, including error and empty ones.
				loaddone();
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}
}
