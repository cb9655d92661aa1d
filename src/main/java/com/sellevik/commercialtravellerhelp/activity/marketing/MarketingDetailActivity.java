/*
 * Shows one marketing case: its details and attachments sit in a list header, and the clients
 * taking part are loaded page by page below them, with enroll and fill-result actions. onCreate
 * reads marketing_id and calls getMarketingRow. That call stores statement, attachmentList and
 * marketingRow, builds the header with initHeadData, resets paging and then calls
 * getJoinClientPage. The shared page and isloadmore fields decide whether a client page replaces
 * or extends clientList. Pull-to-refresh reruns the whole chain, while load-more fetches only the
 * next client page. isRefresh becomes true after a child screen returns RESULT_OK for request
 * 1114, and it makes leaving this screen report RESULT_OK to the caller.
 */
package com.sellevik.commercialtravellerhelp.activity.marketing;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MarketingClientAdapter;
import com.sellevik.commercialtravellerhelp.utils.DownloadManager;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MarketingDetailActivity extends BaseActivity implements XListView.IXListViewListener{
	
	/**
	 * Backing list handed to the adapter; it is cleared and appended in place so the adapter keeps
	 * the same reference.
	 */
	private ArrayList<HashMap<String, Object>> clientList = new ArrayList<HashMap<String, Object>>();
	
	private MarketingClientAdapter adapter;
	/**
	 * Filled with putAll and never replaced, so a key missing from a later response keeps its
	 * earlier value.
	 */
	private HashMap<String, Object> marketingRow = new HashMap<String, Object>();  //营销案row
	/**
	 * Replaced on each successful detail load; its flags are compared as strings such as "1" and
	 * "0".
	 */
	private HashMap<String, Object> statement = new HashMap<String, Object>();//各种状态值
	/**
	 * Stays null until a detail response arrives; initHeadData loops over it, so it is only called
	 * after this is assigned.
	 */
	private ArrayList<HashMap<String, Object>> attachmentList;
	/**
	 * Next client page to request: reset to 1 on refresh and raised after each successful page.
	 */
	private int page =1;
	private String marketingId = "";
	private XListView listViewClient;
	private View headerView;
	private LinearLayout llEnrollFill, llMarketingAttachment;
	private TextView tv_enroll, tv_fill;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_detail);
		marketingId = getIntent().getStringExtra("marketing_id");
		setTitle("详情");
		hideRight();
		initView();
		showDialog(true, "");
		getMarketingRow();
		// Retry resets paging and restarts from the detail request, which then reloads the
		// clients.
		setTryAgin(new TryAgin() {

			@Override
			public void onClickTryAgin(View v) {
				page=1;
				isloadmore = false;
				getMarketingRow();
			}

		});
	}
	private void initView() {
		// Builds headerView first because it is added to the list below, before setAdapter, which
		// older ListView versions require.
		initHeaderView();
		listViewClient = (XListView) findViewById(R.id.listview_client);
		llEnrollFill = (LinearLayout) findViewById(R.id.ll_enroll_fill);
		tv_enroll = (TextView) findViewById(R.id.tv_enroll);
		tv_fill = (TextView) findViewById(R.id.tv_fill);
		adapter = new MarketingClientAdapter(mContext, clientList, mActivity);
		listViewClient.addHeaderView(headerView);
		listViewClient.setAdapter(adapter);
		listViewClient.setXListViewListener(this);
		// Both action texts and button1 go to this activity's onClick switch.
		tv_enroll.setOnClickListener(this);
		tv_fill.setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
	}

	private TextView tvTitle, tvMarketingRole, tvGoodsName, tvContent, tvExecuteDate, tvForm, tvEnrollClientCount,
			tvZkDetail;
	
	private void initHeaderView() {
		headerView = getLayoutInflater().inflate(R.layout.head_marketing_detail, null);
		tvTitle = (TextView) headerView.findViewById(R.id.tv_marketing_title);
		tvMarketingRole = (TextView) headerView.findViewById(R.id.tv_marketing_role);
		tvGoodsName = (TextView) headerView.findViewById(R.id.tv_marketing_goods_desc);
		tvContent = (TextView) headerView.findViewById(R.id.tv_marketing_content);
		tvExecuteDate = (TextView) headerView.findViewById(R.id.tv_marketing_execute_date);
		tvForm = (TextView) headerView.findViewById(R.id.tv_marketing_form);
		tvEnrollClientCount = (TextView) headerView.findViewById(R.id.tv_enroll_client_count);
		tvZkDetail = (TextView) headerView.findViewById(R.id.tv_zk_detail);
		llMarketingAttachment = (LinearLayout) headerView.findViewById(R.id.ll_marketing_attachment);
		// Toggles the extra detail block and swaps the arrow icon and label to match its new
		// state.
		headerView.findViewById(R.id.ll_zk_detail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Drawable drawable;
				if (headerView.findViewById(R.id.ll_show_more).getVisibility() == View.VISIBLE) {
					headerView.findViewById(R.id.ll_show_more).setVisibility(View.GONE);
					drawable = mActivity.getResources().getDrawable(R.drawable.btn_drop_down_green);
					tvZkDetail.setText("展开详情");
				}else {
					headerView.findViewById(R.id.ll_show_more).setVisibility(View.VISIBLE);
					drawable = mActivity.getResources().getDrawable(R.drawable.btn_pack_up);
					tvZkDetail.setText("收起详情");
				}
				// setCompoundDrawables does not size the drawable itself, so without these bounds
				// the icon would not show.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvZkDetail.setCompoundDrawables(null, null, drawable, null);
			}
		});
	}
	
	/**
	 * Fills the header from marketingRow and statement, sets which actions are visible and
	 * rebuilds the attachment rows.
	 */
	public void initHeadData(){
		if (marketingRow != null) {
			// Concatenating with "" shows a missing value as the text "null" instead of throwing.
			tvTitle.setText(marketingRow.get("title")+"");
			tvGoodsName.setText(marketingRow.get("goods_name_spec_dot")+"");
			tvMarketingRole.setText(marketingRow.get("relevance_role_dot")+"");
			tvContent.setText(marketingRow.get("content")+"");
			tvExecuteDate.setText(marketingRow.get("execute_start_date") + "至" + marketingRow.get("execute_end_date"));
			tvEnrollClientCount.setText("已报名" + statement.get("client_enroll_count") + "家药店");
			tvForm.setText(marketingRow.get("form")+"");
			ViewModularTools.getInstence().initTaskCode(mActivity, marketingRow.get("number")+"", headerView);
			// The container shows if either flag is "1". Fill is hidden once is_fill_finish is
			// "1"; for example, is_enroll "0", is_fill "1" and is_fill_finish "1" leave the
			// container visible with both actions gone.
			if("1".equals(statement.get("is_enroll")+"")){
				llEnrollFill.setVisibility(View.VISIBLE);
				tv_enroll.setVisibility(View.VISIBLE);
			}else{
				tv_enroll.setVisibility(View.GONE);
			}
			if("1".equals(statement.get("is_fill")+"")){
				llEnrollFill.setVisibility(View.VISIBLE);
				tv_fill.setVisibility(View.VISIBLE);
				if("1".equals(statement.get("is_fill_finish")+"")){
					tv_fill.setVisibility(View.GONE);
				}
			}else{
				tv_fill.setVisibility(View.GONE);
			}
			// Hides the container only when both flags are exactly "0"; a missing flag reads as
			// "null" and leaves its visibility unchanged.
			if("0".equals(statement.get("is_enroll")+"") &&"0".equals(statement.get("is_fill")+"") ){
				llEnrollFill.setVisibility(View.GONE);
			}
			// Clears the old rows so that a reload does not duplicate the attachments.
			llMarketingAttachment.removeAllViews();
			for (int i = 0; i < attachmentList.size(); i++) {
				TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_attachment_text, null);
				tv.setText(attachmentList.get(i).get("description")+"");
				tv.setTag(attachmentList.get(i).get("file_path")+"");
				boolean isDownload = false;
				// Local folder where downloaded attachments are looked for.
				String path = CtHelpApplication.getInstance().getPic_path() + "/download/";
				try {
					// Only the last path segment is used as the local name, so "docs/x.pdf" is
					// looked up as "x.pdf" in the download folder.
					String [] array = (attachmentList.get(i).get("file_name")+"").split("/"); 
					String fileName = array[array.length-1];
					File loadFile = new File(path, fileName);
					if(loadFile.exists()){
						isDownload = true;
						tv.setTag(loadFile.getAbsolutePath());
					}else{
						tv.setTag(attachmentList.get(i).get("file_name")+"");
					}
				} catch (Exception e) {
					// On any error the tag keeps file_path, set above, and the row is treated as
					// not downloaded.
					isDownload = false;
				}
				// the tag holds the local file path when already downloaded, otherwise the remote file name
				tv.setTag(R.string.key1, isDownload);
				tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tag is either the local absolute path or the remote file name,
						// depending on the flag read next.
						DownloadManager downloadMan = new DownloadManager(mContext, v.getTag()+"");
						if((Boolean) v.getTag(R.string.key1)){
							downloadMan.startPdf(new File(v.getTag()+""));
						}else{
							downloadMan.setDownLoadProgress(new DownloadManager.DownLoadProgress() {
								
								@Override
								public void downLoadDown() {
								}
							});
							downloadMan.showDownloadDialog();
						}
					}
				});
				llMarketingAttachment.addView(tv);
			}
		}
	}
	/**
	 * Set once an enroll or fill screen reports success, so closing this screen tells the caller
	 * to reload.
	 */
	private boolean isRefresh = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_enroll: //报名
			// Mode "1" opens the client list for enrolling and mode "2" for filling results; both
			// pass the header's form text.
			StartActivityManager.startMarketingClientListActivity(mActivity, marketingId, "1",tvForm.getText()+"");
			break;
		case R.id.tv_fill: //填报结果
			StartActivityManager.startMarketingClientListActivity(mActivity, marketingId, "2", tvForm.getText()+"");
			break;
		case R.id.button1:
			if(isRefresh){
				setResult(RESULT_OK);
			}
			finish();
			break;
		}
	}
	
	public void getMarketingRow(){
		HashMap<String , String> params = new HashMap<String, String>();
		params.put("marketing_id", marketingId);
		FastHttp.ajax(P2PSURL.MARKETING_DETAIL,params, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity r) {
				// A non-zero transport status shows the network error dialog; otherwise the JSON
				// "status" of "0" means success.
				if(r.getStatus() != 0){					
					NetErrorEndDialog(true);
				}else{
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					if("0".equals(map.get("status").toString())){
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						statement = (HashMap<String, Object>) data.get("statement");
						attachmentList = (ArrayList<HashMap<String, Object>>) data.get("marketingAttachmentList");
						// The client request runs only when a marketingRow is present, and that
						// request's callback closes the loading dialog; without a row the dialog
						// is closed here.
						if(((HashMap<String, Object>) data.get("marketingRow")) != null){
							marketingRow.putAll((HashMap<String, Object>) data.get("marketingRow"));
							initHeadData();
							isloadmore = false;//刷新
							page = 1 ;
							getJoinClientPage();//参与客户列表
						}else{
							endDialog(true);
						}
					}else{
						endDialog(true);
					}
				}
				// Ends the list's refresh animation whatever the outcome.
				stopLoad(listViewClient);
			}
			
			@Override
			public boolean stop(int tag) {
				// Forwards the stop tag to the base handler, so the base class decides how to
				// react.
				MarketingDetailActivity.this.baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}
	
	/**
	 * 参与营销案的客户列表
	 */
	public void getJoinClientPage(){
		HashMap<String , String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("marketing_id", marketingId);
		FastHttp.ajax(P2PSURL.MARKETING_JOIN_CLIENT_PAGE,params, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity r) {
				// Closes the loading dialog opened in onCreate, on retry or after a child result.
				endDialog(true);
				if(r.getStatus() != 0){					
					NetErrorEndDialog(true);
				}else{
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					if("0".equals(map.get("status").toString())){
						// A refresh replaces the list, and a load-more appends to it.
						if(!isloadmore){
							clientList.clear();
						}
						HashMap<String, Object>data = (HashMap<String, Object>) map.get("data");
						int pageCount = Integer.parseInt(data.get("pageCount").toString());
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("joinClientPage");
						clientList.addAll(list);
						// For example, loading page 3 when pageCount is 3 turns off pull-to-load,
						// and page then becomes 4.
						if(page>=pageCount){
							listViewClient.setPullLoadEnable(false);
						}else{
							listViewClient.setPullLoadEnable(true);
						}
						adapter.notifyDataSetChanged();
						// Raised only after a successful parse, so a failed load-more asks for the
						// same page again.
						page++;
					}
				}
				stopLoad(listViewClient);
			}
			
			@Override
			public boolean stop(int tag) {
				MarketingDetailActivity.this.baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the header too, not only the clients.
		isloadmore = false;
		page = 1;
		getMarketingRow();
	}
	
	@Override
	public void onLoadMore() {
		// Appends the page stored in page, which was already raised past the last loaded one.
		isloadmore = true;
		getJoinClientPage();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1114 coming back with RESULT_OK marks the data as changed and reloads
			// everything.
			case 1114:
				isRefresh = true;
				showDialog(true, "");
				getMarketingRow();
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With pending changes, Back sets RESULT_OK and finishes; the key is still passed to the
		// base class afterwards.
		if(isRefresh){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				setResult(RESULT_OK);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
