/*
 * Shows the account roles for one goods item, fetched from the ROLE_LIST endpoint and bound to
 * Report2Adapter through the shared accountRoleLists list. onCreate runs initView first, which
 * copies the intent extras into fields, and only then initData, which builds the request from
 * those fields. Filter results arrive through onScreenSelected or onActivityResult, where they
 * update screenValue, searchdata, levelCondition, year or month, and then call initData again.
 * Clicks open the filter screen, the no-value report or the people report.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.Report2Adapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as its own list listener for pull-to-refresh and load-more, and as the receiver of filter
 * selections.
 */
public class ReportValuePeopleJActivity extends BaseActivity implements
		XListView.IXListViewListener, ScreenOutSideView.ScreenSelected {
	private Report2Adapter report2Adapter ;
	/**
	 * Report2Adapter gets this exact list instance in initView, and initData changes it in place
	 * with clear and addAll, so replacing the field would detach the adapter from the data.
	 */
	protected ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<HashMap<String, Object>>();
	
	 
	/**
	 * Goods record from the latest response; its name, spec and min_unit fill the header labels
	 * and the adapter's unit.
	 */
	protected HashMap<String, Object> goodsRow;
	private XListView xlv;
	private TextView tv_amn;
	private TextView tv_am;
	/**
	 * Looked up by the same id as ed_search, so both refer to one view; onActivityResult writes
	 * the filter label into it and reads it back to choose the level.
	 */
	private TextView ed;
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	/**
	 * Sent as "level" by initData; it stays empty until a request-99 result sets it.
	 */
	private String levelCondition="";
	private EditText ed_search;
	private String goodsId;
	private String month;
	private String targetRoleId;
	private String year;
	private String search_text="";
	//带入筛选
	HashMap<String , Object> allData = new HashMap<String, Object>();
	//带入筛选
	HashMap<String,String> screenValue=new HashMap<String,String>();
	/**
	 * Feature flags for the filter screen, cleared and refilled in onScreenInside before each
	 * launch.
	 */
	HashMap<String,Boolean> functionMap=new HashMap<String,Boolean>();
	private HashMap<String, Object> OtherList= new HashMap<String, Object>();
	private HashMap<String, Object> TimeList= new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList= new HashMap<String, Object>();
	private HashMap<String, Object> screenList= new HashMap<String, Object>();
	/**
	 * Collects every "level_map" result through putAll, so keys from earlier results stay until a
	 * later one overwrites them.
	 */
	private HashMap<String,String> searchdata=new HashMap<String,String>();
	private HashMap<String, String> selectList=new HashMap<String, String>();
	
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sales_indexvalue);
		initView();
		// The callback in initData closes this dialog with endDialog.
		showDialog(true, "");
		
		 
		
		initData();
	}
	
	String filterText="";
	private String lv=" ";
	private String yearm="";
	private String goods_name="";
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("target_role_id", targetRoleId);
		map.put("search_text", search_text );
		map.put("goods_id", goodsId );
		map.put("year", year);
		map.put("dot|month", month);
		map.put("level", levelCondition);
		map.put("genre", "");
		map.put("is_main", "");
		// A key missing from searchdata becomes the text "null" here, because of the string
		// concatenation.
		map.put("client_custom_field_1", ""+searchdata.get("custom_field_1"));
		map.put("client_custom_field_2", ""+searchdata.get("custom_field_2"));
		map.put("client_custom_field_3", ""+searchdata.get("custom_field_3"));
		map.put("client_custom_field_4", ""+searchdata.get("custom_field_4"));
		map.put("client_custom_field_5", ""+searchdata.get("custom_field_5"));
		map.put("client_custom_field_6", ""+searchdata.get("custom_field_6"));
		
		// screenValue is merged last, so its entries override same-named keys built above, such as
		// the search_text stored by a tv_search click.
		if (screenValue!=null&&screenValue.keySet().size()!=0) {
			map.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.ROLE_LIST, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// The dialog and the list's refresh and load-more indicators are stopped before
				// any status check, so a non-zero transport status still ends them.
				endDialog(true);
				loadDone();
				if (r.getStatus() != 0) {
					 
				}else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					// On status "0" the list is cleared and then refilled, so each call, load-more
					// included, replaces the rows rather than appending to them.
					if ("0".equals(map.get("status")+"")) {
						accountRoleLists.clear();
						HashMap<String, Object> mapp = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) mapp.get("accountRoleList");
						accountRoleLists.addAll(accountRoleList);
						goodsRow= (HashMap<String, Object>) mapp.get("goodsRow");
						
						HashMap<String, Object> statement = (HashMap<String, Object>) mapp.get("statement");
						// An is_show_role of "1" shows the link to the no-value report.
						if ("1".equals(""+statement.get("is_show_role"))) {
							findViewById(R.id.tv_no_value).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.tv_no_value).setVisibility(View.GONE);
						}
						tv_am.setText(""+goodsRow.get("name"));
						tv_amn.setText(goodsRow.get("spec")+"/"+goodsRow.get("min_unit"));
						
						// Passes the adapter the unit together with the goods, year, month and
						// role values current when the response arrives.
						report2Adapter.setUnit(goodsRow.get("min_unit")+"", goodsId, goodsRow.get("name")+"", goodsRow.get("spec")+"/"+goodsRow.get("min_unit"),year,month,targetRoleId);
						report2Adapter.notifyDataSetChanged();
					}else {
						// On any other status the statement is still read to set the link's
						// visibility, the labels change only when goodsRow is present, and the
						// list is emptied.
						HashMap<String, Object> mapp = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) mapp.get("statement");
						if ("1".equals(""+statement.get("is_show_role"))) {
							findViewById(R.id.tv_no_value).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.tv_no_value).setVisibility(View.GONE);
						}
						 
						 goodsRow = (HashMap<String, Object>) mapp.get("goodsRow");
							if (goodsRow!=null) {
								tv_am.setText(""+goodsRow.get("name"));
								tv_amn.setText(goodsRow.get("spec")+"/"+goodsRow.get("min_unit"));
							}
						accountRoleLists.clear();
						report2Adapter.notifyDataSetChanged();
					}
					
				}

			}

			 
			@Override
			public boolean stop(int errCode) {
				 
				return false;
			}
		});
		
		
	}
	
	
    /**
     * 控件
     */
	private void initView() {
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		setTitle("医生估量");
		setRight("筛选");
		
		findViewById(R.id.ll_tt).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_tt).setOnClickListener(this);
		 
		ed_search = (EditText) findViewById(R.id.search_content_index);
		tv_am = (TextView) findViewById(R.id.tv_amxl);
		tv_amn = (TextView) findViewById(R.id.tv_amxlunit);
		xlv = (XListView) findViewById(R.id.listview_index);
		
		 
		ed = (TextView) findViewById(R.id.search_content_index);
		findViewById(R.id.tv_search).setOnClickListener(this);
		
		report2Adapter = new Report2Adapter(accountRoleLists,ReportValuePeopleJActivity.this);
		xlv.setAdapter(report2Adapter);
		 
		// Preset filter values from the launching screen are copied into the existing map rather
		// than replacing it.
		HashMap<String,String> map=(HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if (map!=null&&map.size()!=0) {
			screenValue.putAll(map);
		}
		
		
		
		findViewById(R.id.tv_no_value).setOnClickListener(this);
		
		
		TextView tv_timename = (TextView) findViewById(R.id.tv_timename);
		// These fields must be set before initData reads them, which holds because onCreate calls
		// initView first.
		targetRoleId = getIntent().getStringExtra("targetRoleId");
		 goodsId = getIntent().getStringExtra("goods_id");
		 month = getIntent().getStringExtra("month");
		 year = getIntent().getStringExtra("year");
		 String realname = getIntent().getStringExtra("realname");
		 String region_named = getIntent().getStringExtra("region_named");
		 String role_description = getIntent().getStringExtra("role_description");
		 // Without realname the header uses the logged-in user's details and the intent year as
		 // given; with realname a missing year defaults to the current calendar year, which
		 // initData then also sends.
		 if (realname==null) {
			 tv_timename.setText(year+"年/"+CtHelpApplication.getInstance().getUserInfo().getRealname()+CtHelpApplication.getInstance().getUserInfo().getLocation_pc()+CtHelpApplication.getInstance().getUserInfo().getRole_description());
		}else {
			if (this.year==null) {
				this.year=Calendar.getInstance().get(Calendar.YEAR)+"";
			}
			
			tv_timename.setText(this.year+"年/"+realname+region_named+role_description);
		}
		
		 
		xlv.setXListViewListener(this);
		 
	}
	 
	/**
	 * Puts screenList, with class "2" and contorl "1", into allData together with functionMap.
	 */
	public void initScreenData(){
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
		
	}
	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> list) {
		this.allData=allData;
		this.screenValue=list;
		 
		initData();
	}
	
	@Override
	public void onScreenInside() {
		// TimeList also carries the current screenValue when it is non-empty, and allData and
		// screenValue go to StartActivityManager.startFilterActivity.
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedTime", true);
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("isMain", true);
		functionMap.put("client_custom_field", true);
		
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		 
		GoodsList.put("isNeedGoodsSigle", true);
		GoodsList.put("class", "2");
		
		TimeList.put("isAll", true);
		if (screenValue!=null&&screenValue.size()!=0) {
			TimeList.put("screenValue", screenValue);
		}
		
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap",functionMap);
		StartActivityManager.startFilterActivity(mActivity,  allData,screenValue);
	}
	
	
	
	   
		
		public void loadDone() {
			 
			// The current time in this pattern is shown as the list's last refresh time.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			xlv.stopRefresh();
			xlv.stopLoadMore();
			xlv.setRefreshTime(fmt.format(date));

		}

		@Override
		public void onRefresh() {
			// Only the filter maps are reset here; searchdata, levelCondition, year and month keep
			// their values for the reload.
			allData.clear();
			screenValue.clear();
			initData();

		}

		@Override
		public void onLoadMore() {
		 
			
			// No page parameter is sent, so load-more repeats the same request.
			initData();
		}
	
		@Override
		public void onClick(View v) {
			 
			switch (v.getId()) {
			case R.id.btn_ok:
				onScreenInside();
				
				break;
			case R.id.tv_no_value:
				Intent intent = new Intent(ReportValuePeopleJActivity.this,ReportNoValueActivity.class);
				intent.putExtra("goodsId", goodsId);
				intent.putExtra("targetRoleId", targetRoleId);
				startActivity(intent);
	 
				break;
			case R.id.tv_search:
				// Stored in screenValue so that the merge in initData overrides the map's
				// search_text entry.
				screenValue.put("search_text",ed_search.getText().toString());
				initData();
				break;
				case R.id.ll_tt:
					Intent fewctIntent = new Intent(ReportValuePeopleJActivity.this, ReportPeople1Activity.class);
					fewctIntent.putExtra("goods_id", goodsId);
					fewctIntent.putExtra("month", month);
					// A non-empty year in screenValue takes precedence and is also kept in
					// this.year, so later requests use it too.
					if (screenValue.containsKey("year") && !Tools.isNull(screenValue.get("year"))) {
						this.year=screenValue.get("year");
					}
					fewctIntent.putExtra("year", this.year);
					fewctIntent.putExtra("targetRoleId", targetRoleId);
					startActivity(fewctIntent);
					
			default:
				break;
			}
		 
			// The base handler runs after every case.
			super.onClick(v);
		}

		
		/**
		 * 返回接口监听
		 */
		  @Override
			protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
				// Only RESULT_OK results are processed.
				switch (resultCode) {
				case RESULT_OK:
					if (requestCode==1113) {
					
						// Both maps are replaced with the extras, not merged, before the reload.
						allData=(HashMap<String, Object>) intent.getSerializableExtra("all_data");
						screenValue=(HashMap<String, String>) intent.getSerializableExtra("screenValue");
						
						initData();
						}
					if (requestCode==99) {
						
						HashMap<String,String> levelMap = (HashMap<String, String>) intent.getSerializableExtra("level_map");
						searchdata.putAll(levelMap);
						if (searchdata.containsKey("level")) {
							lv=searchdata.get("level");
						}
						 
						if (searchdata.containsKey("yearm")) {
							yearm=searchdata.get("yearm");
						}
						
						
						if (searchdata.containsKey("goods_id")) {
							goodsId=searchdata.get("goods_id");
						}
						if (searchdata.containsKey("goods_name")) {
							goods_name=searchdata.get("goods_name");
						}
						
						if (searchdata.containsKey("search_text")) {
							search_text=searchdata.get("search_text");
						}
						
						// The label joins the raw strings, so with lv still at its initial single
						// space and everything else empty the text is " ", which is neither empty
						// nor contains the all-marker, and the else branch below sets levelCondition to that
						// space.
						filterText = lv+yearm+search_text+goods_name;
						if ("".equals(lv)) {
							ed.setText("全部"+yearm);
						}else {
						 
							ed.setText(filterText);
						}
						
						
						// lv1 sets year, and lv3 to lv7 set month in that order, so the
						// highest-numbered key present wins: with lv3 and lv5 both present, month
						// takes lv5's value.
						if (searchdata.containsKey("lv1")) {
							year=searchdata.get("lv1");
						}
						
						
						 
						if (searchdata.containsKey("lv3")) {
							month=searchdata.get("lv3");
						}
						if (searchdata.containsKey("lv4")) {
							month=searchdata.get("lv4");
						}
						if (searchdata.containsKey("lv5")) {
							month=searchdata.get("lv5");
						}
						if (searchdata.containsKey("lv6")) {
							month=searchdata.get("lv6");
						}
						if (searchdata.containsKey("lv7")) {
							month=searchdata.get("lv7");
						}
						
						
						
						
						// Rows are dropped before every reload below.
						accountRoleLists.clear();
						// levelCondition is sent as "level" in initData; an empty or all-marker label clears
						// the level filter, any other label sends lv.
						if(ed.getText().toString().equals("")) {
							levelCondition="";
							showDialog(true, "");
							
							
							initData();
						}else if (ed.getText().toString().contains("全部")) {
							levelCondition="";
							showDialog(true, "");
							
							initData();
						}else {
							// For example, with lv "B", goods_name "G" and the rest empty, the
							// label is "BG", which does not contain the all-marker, so "B" is sent
							// as the level.
							levelCondition=lv;
							showDialog(true, "");
						
							initData();
						}
						 
					}
					
				}
				}
}
