/*
 * Shows a paged list of doctors, or of clients when the "isBusiness" extra is set, for one target
 * role in a chosen year and month, under a header row that describes that role. getData sends the
 * role id, year, month, page, any filter values in screenValue and the search text to one of two
 * endpoints, and its callback fills doctorindexList, rebuilds the header and switches pull-to-load
 * on or off. Refresh, search, typing in the search box and a returned filter result each reset
 * page to 1 and isloadmore to false before calling getData, while load-more keeps the advanced
 * page. Clicks on the header or on a row open detail screens with the current filters.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DoctorindexAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class IndexDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
	
	/**
	 * Sent with every list request and passed on when the header row is clicked.
	 */
	private String targetRoleId = "";
	
	/**
	 * Read from the intent in initView; it picks the endpoint, the list key in the response, the
	 * title and which id a row click forwards.
	 */
	private boolean isBusiness;
	private XListView xlv;
	private TextView tv_name,tv_desc,tv_top,tv_size;
	private ImageView img_top;
	private EditText ed_content;
	private TextView tv_search;
	private MarqueeText tv_shaixuan;

	private DoctorindexAdapter adapter;
	/**
	 * Fixed when the activity is built; Calendar.MONTH is zero-based, so March gives "3", with no
	 * leading zero.
	 */
	private String year=""+Calendar.getInstance().get(Calendar.YEAR);
	private String month=""+(Calendar.getInstance().get(Calendar.MONTH)+1);
	private String search_text = "";
	/**
	 * Next page to request: it rises by one after each page handled on the success path and goes
	 * back to 1 for any new query.
	 */
	private int page = 1;
	private ArrayList<HashMap<String,Object>> doctorindexList = new ArrayList<HashMap<String,Object>>();
	
	/**
	 * Filter configuration handed to the filter screen; replaced by the "all_data" it returns.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Extra request parameters from the filter screen, also passed to the detail screens.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_doctor);
		targetRoleId = getIntent().getStringExtra("target_role_id");
		initView();
		showDialog(true,"");
		getData();
	}

	private void getData(){
		HashMap<String, String> hashMap2 = new HashMap<String, String>();
		hashMap2.put("target_role_id", targetRoleId);
		hashMap2.put("year", year);
		hashMap2.put("month", month);
		hashMap2.put("page", page+"");
		hashMap2.put("display",  "");
		
		String url=P2PSURL.TASK_DOCTOR_PAGE;
		if(isBusiness){
			url=P2PSURL.KPI_TASK_CLIENT_PAGE;
		}
		// Merged after the defaults, so filter keys such as "year" or "month" override them;
		// "search_text" is put afterwards, so the search field's value always wins.
		if(screenValue!=null&&screenValue.keySet().size()!=0){
			hashMap2.putAll(screenValue);
		}
		hashMap2.put("search_text", search_text);
		com.common.internet.FastHttp.ajax(url, hashMap2, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(true);
				// Only transport status 0 is handled here; other outcomes reach stop(), which
				// forwards the code to baseHandler.
				if(entity.getStatus()==0){
					HashMap<String, Object> hashMap=com.sellevik.commercialtravellerhelp.utils.JsonUtil.parseJsonFinal(entity.getContentAsString(),mContext);
					if("0".equals(hashMap.get("status")+"")){
						if (!isloadmore) {// 在下拉刷新情况下
							doctorindexList.clear();
						}
						HashMap<String, Object>dataMap=(HashMap<String, Object>) hashMap.get("data");
						ArrayList<HashMap<String, Object>> tempList;
						if(isBusiness){
							tempList=(ArrayList<HashMap<String, Object>>) dataMap.get("clientPage");
						}else{
							tempList=(ArrayList<HashMap<String, Object>>) dataMap.get("doctorPage");
						}
						HashMap<String, Object>targetRoleRow=(HashMap<String, Object>) dataMap.get("targetRoleRow");
						
						// A missing list returns early, after the adapter is notified and the
						// refresh or load-more indicator is stopped.
						if(tempList==null){
							adapter.notifyDataSetChanged();
							loadDone();
							return;
						}
						initData(targetRoleRow);
						
						// With pageCount 3, pages 1 and 2 append and leave load-more on, page 3
						// appends and turns it off, and a later page 4 appends nothing. The
						// pageCount value must parse as an integer.
						if(page<=Integer.parseInt(dataMap.get("pageCount")+"")){
							if (!isloadmore) {// 在下拉刷新情况下
								doctorindexList.clear();
							}
							doctorindexList.addAll(tempList);
							xlv.setPullLoadEnable(true);// 启用上拉加载更多
							if(page==Integer.parseInt(dataMap.get("pageCount")+"")){
								xlv.setPullLoadEnable(false);// 禁用上拉加载更多
							}
						}else {
							xlv.setPullLoadEnable(false);// 禁用上拉加载更多
						}
						adapter.notifyDataSetChanged();
						tv_size.setText("共" + doctorindexList.size() + "条数据");
						loadDone();// 完成刷新、加载更多
						// Runs only after a page was handled, so a failed or empty-list reply asks
						// for the same page again next time.
						page++;
					}else{
						// On a non-zero business status the "data" object, when present, is still
						// read for the header. The list is emptied and load-more is turned off, so the screen
						// shows zero rows with the server message.
						HashMap<String, Object>dataMap=(HashMap<String, Object>) hashMap.get("data");
						if(dataMap!=null){
							HashMap<String, Object>targetRoleRow=(HashMap<String, Object>) dataMap.get("targetRoleRow");
							initData(targetRoleRow);
						}
						doctorindexList.clear();
						adapter.notifyDataSetChanged();
						xlv.setPullLoadEnable(false);// 禁用上拉加载更多
						tv_size.setText("共" + doctorindexList.size() + "条数据");
						Toast.makeText(mContext, hashMap.get("msg")+"", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}
	
	/**
	 * Expects a non-null row; when "head_pic" is empty it shows a text avatar built from the name,
	 * with a background chosen by account_role_id, otherwise it loads the picture.
	 */
	private void initData(HashMap<String, Object>targetRoleRow){
		tv_name.setText(targetRoleRow.get("realname")+"");
		tv_desc.setText(targetRoleRow.get("region_named")+" "+targetRoleRow.get("role_description"));
		if(Tools.isNull(targetRoleRow.get("head_pic")+"")){
			tv_top.setVisibility(View.VISIBLE);
			img_top.setVisibility(View.GONE);
			String name=targetRoleRow.get("realname")+"";
			tv_top.setText(Utility.getChatName(name));
			tv_top.setBackgroundResource(Utility.initHeadBg(targetRoleRow.get("account_role_id")+""));
		}else {
			tv_top.setVisibility(View.GONE);
			img_top.setVisibility(View.VISIBLE);
			CtHelpApplication.getInstance().getImageLoader().displayImage(targetRoleRow.get("head_pic")+"", img_top, CtHelpApplication.getInstance().getOptions());
		}
	}
	
	/**
	 * Stops both the pull-to-refresh and the load-more indicators and stamps the current time as
	 * the last refresh.
	 */
	public void loadDone(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String time = dateFormat.format(date);
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(time);
	}
	
	private void initView() {
		isBusiness = getIntent().getBooleanExtra("isBusiness", false);
		if(isBusiness){
			setTitle("商务拜访指标");
		}else{
			setTitle("医生拜访指标");
		}
		setRight("筛选");
		tv_size=(TextView)findViewById(R.id.tv_size);
		tv_shaixuan = (MarqueeText) findViewById(R.id.total1);
		tv_shaixuan.setText(year+"年"+month+"月");
		
		// Filters can arrive from the caller; "search_text" is seeded as "" before putAll, so a
		// value in the incoming map replaces it. A "showDetail" entry becomes the filter label.
		HashMap<String, String> mhashMap = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if (mhashMap != null && mhashMap.size() != 0) {
			screenValue.put("search_text", "");
			screenValue.putAll(mhashMap);
			if (screenValue.containsKey("showDetail")) {
				tv_shaixuan.setText(""+screenValue.get("showDetail"));
			}else {
				tv_shaixuan.setText(year + "年" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
			}
		}
		ed_content=(EditText)findViewById(R.id.ed_content);
		ed_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				search_text="";
				page = 1;
				isloadmore = false;
			    getData();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		tv_search=(TextView)findViewById(R.id.tv_search);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		tv_search.setOnClickListener(this);
		
		xlv = (XListView) findViewById(R.id.listview_index);
		xlv.setOnItemClickListener(this);
		xlv.setXListViewListener(this);
		// The list posts messages through this handler: what 0 hides ll_total and what 1 shows it.
		xlv.setHandler(handler);
		// The header is added before setAdapter. onItemClick treats position 1 as this header and
		// maps a position p of 2 or more to list index p-2.
		View view = View.inflate(this, R.layout.ac_head_doctor, null);
		img_top=(ImageView)view.findViewById(R.id.img_top);
		tv_top=(TextView)view.findViewById(R.id.tv_top);
		tv_name=(TextView)view.findViewById(R.id.tv_name);
		tv_desc=(TextView)view.findViewById(R.id.tv_desc);
		xlv.addHeaderView(view);
		adapter = new DoctorindexAdapter(mContext, doctorindexList);
		adapter.setBusiness(isBusiness);
		xlv.setAdapter(adapter);
	}
	
	@Override
	public void onRefresh() {
		allData.clear();
		screenValue.clear();
		tv_shaixuan.setText(year+"年"+month+"月");
		page = 1;
		isloadmore = false;
	    getData();
	}

	@Override
	public void onLoadMore() {
		// page was already advanced by the last successful load, so this fetches the next page and
		// appends it instead of clearing.
		isloadmore = true;
	    getData();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				findViewById(R.id.ll_total).setVisibility(View.GONE);
				break;
			case 1:
				findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
			default:
				break;
			}
		}
	};

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// functionMap and TimeList are rebuilt on each click, while OtherList keeps its
			// entries and only has "class" and "contorl" overwritten.
			functionMap.clear();
			functionMap.put("isNeedTime", true);
			functionMap.put("isNeedOther", true);
			if(isBusiness){
				// The extra option is added only when ScreenUtils.isOpen reports "12" as open;
				// "25" gates the two recipe options below.
				if (ScreenUtils.isOpen("12")) {
					functionMap.put("ShLevel", true);
				}
				functionMap.put("isLevel", true);
				OtherList.put("class", "3");
			}else {
				if (ScreenUtils.isOpen("25")) {
					functionMap.put("isRecipeDoctor", true);
					functionMap.put("isHospRecipe", true);
				}
				functionMap.put("isScene", true);
				functionMap.put("isZsManyLevel", true);
				OtherList.put("class", "2");
			}
			OtherList.put("contorl", "1");
			functionMap.put("isReach", true);
			TimeList.clear();
			TimeList.put("isMonth", true);
			// Current filters go along so the filter screen can start from them.
			if(screenValue!=null&&screenValue.size()!=0){
				TimeList.put("screenValue", screenValue);
			}
			allData.put("TimeList", TimeList);
			allData.put("OtherList", OtherList);
			allData.put("functionMap", functionMap);
			StartActivityManager.startFilterActivity(mActivity,allData,screenValue);
			break;
		case R.id.tv_search:
			// Takes the field's text as the term and reloads from the first page, replacing the
			// list.
			search_text=ed_content.getText()+"";
			page = 1;
			isloadmore = false;
		    getData();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled filter screen changes nothing.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 1113:
			// Both maps are replaced by the returned extras; the label changes only when
			// "showDetail" is present.
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			if(screenValue!=null&&screenValue.containsKey("showDetail")){
				tv_shaixuan.setText(""+screenValue.get("showDetail"));
			}
			showDialog(true,"");
			page = 1;
			isloadmore = false;
		    getData();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 1 is the role header and opens the role's detail screen; other positions are
		// list rows, offset by two.
		if(position==1){
			Intent intent=new Intent(this, IndexDoctorDetailActivity.class);
			intent.putExtra("target_role_id", targetRoleId);
			intent.putExtra("isBusiness", isBusiness);
			intent.putExtra("screenValue", screenValue);
			startActivity(intent);
		}else {
			Intent intent=new Intent(this, IndexBfActivity.class);
			if(isBusiness){
				// Business rows are keyed by "client_id" and doctor rows by "doctor_id", but both
				// go out under the "doctor_id" extra.
				intent.putExtra("doctor_id", doctorindexList.get(position-2).get("client_id")+"");
			}else {
				intent.putExtra("doctor_id", doctorindexList.get(position-2).get("doctor_id")+"");
			}
			intent.putExtra("isBusiness", isBusiness);
			intent.putExtra("screenValue", screenValue);
			startActivity(intent);
		}
	}
}
