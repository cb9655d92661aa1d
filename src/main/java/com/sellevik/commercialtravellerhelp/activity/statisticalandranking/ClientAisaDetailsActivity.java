/*
 * Shows a paged list of terminal analysis rows fetched from the server, titled with the current
 * month or a screened month range and with the flow (流向) or self-reported (自报) scene. Intent
 * extras seed the role, class, scene and screen values. initData combines these with the current
 * type, sort and page into one request, and its callback replaces or appends rows and advances
 * page. Two drop-down menus change type or sort, and the title button opens a filter screen whose
 * result replaces the screen values; each of these, like pull-to-refresh, resets paging before
 * calling initData, while load-more keeps the page.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ClientAisaDeAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ClientAisaDetailsActivity extends BaseActivity implements XListView.IXListViewListener {

	private ImageView img_left;
	private ImageView img_right;
	private XListView xlv;
	/**
	 * Next page to request: starts at 1, is incremented only after a successful response, and is
	 * reset to 1 by refresh, a menu choice or a filter result.
	 */
	private int page = 1;
	private ArrayList<HashMap<String, Object>> clientLists = new ArrayList<>();
	private ClientAisaDeAdapter adapter;
	private ScreenOutSideView screenOutSideView;
	private LinearLayout ll_screen_view;
	private View screenView;
	/**
	 * Defaults to the logged-in user's role when the activity is constructed; onCreate may replace
	 * it with the target_role_id extra.
	 */
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
	private String mClass;
	/**
	 * Sent as the type parameter: "0" all, "1" dormant terminals, "2" active terminals, matching
	 * the options in showRightPop.
	 */
	private String type="0";
	/**
	 * Sent as the sort parameter: "1" visit count descending (the default), "2" ascending.
	 */
	private String sort="1";
	private TextView tv_client;
	private TextView tv_sou;
	private LinearLayout ll_sou_click;
	private LinearLayout ll_client_click;
	/**
	 * allData is handed to the filter screen, and screenValue is also merged into every request;
	 * onActivityResult replaces both.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	private String title;
	private String scene;
	/**
	 * popview and popWindow are shared by the text popup and the menu popup and always hold the
	 * most recently created one.
	 */
	private View popview;
	private TextView tv_desc;
	private PopupWindow popWindow;
	HashMap<String,Boolean> functionMap=new HashMap<String, Boolean>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList  = new HashMap<String, Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_aisa_details);
		// class extra is sent unchanged as the class parameter and copied into the filter
		// configuration.
		mClass=getIntent().getStringExtra("class");
		if (!Tools.isNull(getIntent().getStringExtra("target_role_id"))) {
			this.targetRoleId = getIntent().getStringExtra("target_role_id");
		}
		scene = getIntent().getStringExtra("scene");
		// Only scene "1" gives the flow title; any other value, including a missing extra, gives
		// the self-reported title.
		if ("1".equals(scene)) {
			title = "流向";
		} else {
			title = "自报";
		}
		// Calendar.MONTH is zero-based, hence the +1 for a human month number.
		setTitle(Calendar.getInstance().get(Calendar.YEAR) + "/"
				+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "终端分析(" + title + ")");
		HashMap mapData = (HashMap) getIntent().getSerializableExtra("allData");
		HashMap mapScreen = (HashMap) getIntent().getSerializableExtra("screenValue");
		// Entries are copied into this activity's own maps, so later puts in onScreenInside land
		// in these maps rather than in the intent's.
		if(mapScreen !=null && mapScreen.size()!=0){
			screenValue.putAll(mapScreen);
		}
		if(mapData!=null && mapData.size()!=0){
			allData.putAll(mapData);
		}
		// With start "A-B" and end "C-D" the title becomes "A/B～C/D终端分析(title)", replacing the
		// current-month title set above.
		if ( screenValue.containsKey("start_year_month") && !Tools.isNull( screenValue.get("start_year_month")) && screenValue.containsKey("end_year_month") && !Tools.isNull( screenValue.get("end_year_month")) 	) {
			if( screenValue.get("start_year_month").contains("-") && screenValue.get("end_year_month").contains("-") ){
				String [] startYM = screenValue.get("start_year_month").split("-");
				String [] endYM = screenValue.get("end_year_month").split("-");
				String newTitle = startYM[0]+"/"+startYM[1]+ "～"  +endYM[0]+"/"+endYM[1];
				setTitle(newTitle + "终端分析(" + title + ")");
			}
		}
		// initView must run before initData because the response callback uses xlv, adapter and
		// tv_desc.
		initView();
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("target_role_id", targetRoleId);
		map.put("page", page + "");
		map.put("scene", scene + "");
		map.put("class", mClass);
		map.put("type", type);
		map.put("sort", sort);
		// Any key in screenValue with the same name as one set above, such as page, type or
		// target_role_id, overrides that value.
		if ( screenValue != null &&   screenValue.keySet().size() != 0 ) {
			map.putAll( screenValue );
			// When the screened role is the logged-in user's own role, targetRoleId is restored,
			// so a role passed in the intent still wins.
			if ( CtHelpApplication.getInstance().getUserInfo().getRole_id().equals(  screenValue.get("target_role_id")) ) {
				map.put("target_role_id", targetRoleId);
			}
		}
		FastHttp.ajax(P2PSURL.CLIENT_ANALYSIS_DETAIL, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				endDialog(false);
				// Both indicators stop whatever the outcome; if the transport status is not 0,
				// nothing else changes and the list keeps its rows.
				xlv.stopRefresh();
				xlv.stopLoadMore();
				if (arg0.getStatus() == 0) {
					HashMap map = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						// A fresh load (refresh, menu, filter) drops old rows, while load-more
						// keeps them and appends.
						if (!isloadmore) {
							clientLists.clear();
						}
						HashMap data = (HashMap) map.get("data");

						ArrayList<HashMap<String, Object>> clientPage = (ArrayList<HashMap<String, Object>>) data
								.get("clientPage");
						HashMap<String, String> sttatement = (HashMap) data.get("statement");
						tv_desc.setText( sttatement.get("str")+"" );
						if (clientLists == null) {
							return;
						}
						// With pageCount 3, requesting page 3 appends rows and then disables
						// load-more; a request for page 4 appends nothing and also disables it.
						if (page <= Integer.parseInt(data.get("pageCount") + "")) {
							if (!isloadmore) {
								clientLists.clear();
							}
							clientLists.addAll(clientPage);
							xlv.setPullLoadEnable(true);
							if (page == Integer.parseInt(data.get("pageCount") + "")) {
								xlv.setPullLoadEnable(false);
							}

						} else {
							xlv.setPullLoadEnable(false);
						}

						adapter.notifyDataSetChanged();
						loadDone();
						// Advanced only after success, so the next onLoadMore asks for the
						// following page.
						page++;
					} else {
						// A server-side error empties the list only on a fresh load; during
						// load-more the rows already shown stay.
						if (!isloadmore) {
							clientLists.clear();
							adapter.notifyDataSetChanged();
						}
						ToastHelper.show(mContext, map.get("msg") + "");
						xlv.setPullLoadEnable(false);
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});

	}

	/**
	 * Stops both list indicators and stamps the header with the device's local time in yyyy-MM-dd
	 * HH:mm:ss form.
	 */
	public void loadDone() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(dateFormat.format(date));
	}

	private void initView() {
		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);
		xlv = (XListView) findViewById(R.id.listview_index);
		adapter = new ClientAisaDeAdapter(mContext, clientLists);
		// A row tap reported by the adapter shows the given text in a small popup anchored to the
		// tapped TextView.
		adapter.setClick( new ClientAisaDeAdapter.onClickLister() {
			
			@Override
			public void onClick(TextView view, String text) {
				show_pop( view,text);
			}
		});
		xlv.setAdapter(adapter);
		xlv.setXListViewListener(this);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		ll_client_click = (LinearLayout) findViewById(R.id.ll_client_click);
		ll_sou_click = (LinearLayout) findViewById(R.id.ll_client_click);
		// Both header rows route to this activity's onClick, which opens the type or sort menu.
		findViewById(R.id.ll_client_click).setOnClickListener(this);
		findViewById(R.id.ll_sou_click).setOnClickListener(this);
		tv_client = (TextView) findViewById(R.id.tv_client);
		tv_sou = (TextView) findViewById(R.id.tv_sou);
		setRight("筛选", new TitleClick() {

			@Override
			public void onRightClick(View v) {
				onScreenInside();
			}
		});
	}

	private void show_pop(TextView view,String text) {
		popview = View.inflate(mActivity, R.layout.value_delete_item, null);
		// Focusable popup; the background drawable set below is what lets touches outside it
		// dismiss it.
		popWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView tv_text= (TextView)popview.findViewById(R.id.btn_delete);
		tv_text.setText(text);
		// Shifting up by the anchor's measured height plus 100 px places the popup above the
		// anchor; a 40 px view gives a y-offset of -140.
		popWindow.showAsDropDown(view, 0, -(view.getMeasuredHeight() + 100));
	}

	/**
	 * Fills the filter configuration in allData (role, goods and month sections under functionMap)
	 * and opens the filter screen with the current screenValue; results arriving with request code
	 * 1113 are handled in onActivityResult.
	 */
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedMonthTime", true);
		RoleList.put("class", mClass+"" );
		RoleList.put("control", "1");
		RoleList.put("display", "1");
		allData.put("RoleList", RoleList);
		GoodsList.put("isNeedGoodsSigleAll", true);
		GoodsList.put("isNeedGoodsSigle", true);
		GoodsList.put("class", mClass+"");
		allData.put("RoleList", RoleList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap",functionMap );
		StartActivityManager.startFilterActivity( mActivity, allData, screenValue );
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_client_click:
			img_left.setImageResource(R.drawable.btn_arrow_green_pressed);
			showRightPop(true);
			break;
		case R.id.ll_sou_click:
			img_right.setImageResource(R.drawable.btn_arrow_green_pressed);
			showRightPop(false);
			break;
		}
	}

	/**
	 * One layout serves both menus: true builds the type menu with three options, false the sort
	 * menu with two, and the option matching the current value is coloured green1.
	 */
	public void showRightPop( final boolean isTrue) {

		popview = LayoutInflater.from(mActivity).inflate(R.layout.popview_right2, null);
		LinearLayout create_ll = (LinearLayout) popview.findViewById(R.id.create_ll);
		LinearLayout map_or_list_ll = (LinearLayout) popview.findViewById(R.id.map_or_list_ll);
		LinearLayout ll_qfb = (LinearLayout) popview.findViewById(R.id.ll_qfb);
		TextView textView1 = (TextView) popview.findViewById(R.id.textView1);
		TextView map_or_list = (TextView) popview.findViewById(R.id.map_or_list);
		TextView tv_qfb = (TextView) popview.findViewById(R.id.tv_qfb);
		
		if(isTrue){
			ll_qfb.setVisibility(View.VISIBLE);
			tv_qfb.setText("全部");

			textView1.setText("休眠终端");
			map_or_list.setText("活跃终端");

			if ("1".equals(type)) {
				tv_qfb.setTextColor(getResources().getColor(R.color.gray));
				textView1.setTextColor(getResources().getColor(R.color.green1));
				map_or_list.setTextColor(getResources().getColor(R.color.gray));
			}else if("2".equals(type)){
				
				tv_qfb.setTextColor(getResources().getColor(R.color.gray));
				textView1.setTextColor(getResources().getColor(R.color.gray));
				map_or_list.setTextColor(getResources().getColor(R.color.green1));
				
			}else{
				tv_qfb.setTextColor(getResources().getColor(R.color.green1));
				textView1.setTextColor(getResources().getColor(R.color.gray));
				map_or_list.setTextColor(getResources().getColor(R.color.gray));
			}
			
		}else{

			ll_qfb.setVisibility(View.GONE);
			textView1.setText("受访数升序");
			map_or_list.setText("受访数降序");
			
			// A sort value other than "1" or "2" leaves both options in the layout's default
			// colour.
			if ("1".equals(sort)) {
				textView1.setTextColor(getResources().getColor(R.color.gray));
				map_or_list.setTextColor(getResources().getColor(R.color.green1));
			}else if("2".equals(sort)){
				textView1.setTextColor(getResources().getColor(R.color.green1));
				map_or_list.setTextColor(getResources().getColor(R.color.gray));
				
			}
			
			
		}
		// This "all" option is only visible in the type menu, so it only ever resets type.
		ll_qfb.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				page = 1;
				isloadmore =false;
				type="0";
				initData();
				tv_client.setText("全部");
				img_left.setImageResource(R.drawable.btn_arrow_green_default);
				// popWindow is read when the click happens, and by then it holds the popup created
				// further down in this method.
				popWindow.dismiss();
			}
		}); 
		// The first option means dormant terminals in the type menu and ascending visit count in
		// the sort menu.
		create_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page = 1;
				isloadmore =false;
				if(isTrue){
					type="1";
					initData();
					tv_client.setText("休眠终端");
				}else{
					sort = "2";
					initData();
					tv_sou.setText("受访数升序");
				}
				popWindow.dismiss();
			}
		});

		// The second option means active terminals in the type menu and descending visit count in
		// the sort menu.
		map_or_list_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				isloadmore =false;
				if(isTrue){
					type="2";
					initData();
					tv_client.setText("活跃终端");
				}else{
					sort = "1";
					initData();
					tv_sou.setText("受访数降序");
				}
				popWindow.dismiss();
			}
		});

		popWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// isTrue decides which header's arrow is restored when the menu closes, whether by a
		// choice or an outside touch.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				if (isTrue) {
					img_left.setImageResource(R.drawable.btn_arrow_green_default);
				} else {
					img_right.setImageResource(R.drawable.btn_arrow_green_default);
				}
			}
		});
		if (isTrue) {
			popWindow.showAsDropDown(tv_client);
		} else {
			popWindow.showAsDropDown(tv_sou);
		}

	}

	@Override
	public void onRefresh() {
		this.page = 1;
		isloadmore = false;
		this.initData();
	}

	@Override
	public void onLoadMore() {
		// page is not reset here; it already points past the last page loaded.
		isloadmore = true;
		this.initData();
	}
	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		super.onActivityResult(requestCode, resultCode, data);
 		// Only a RESULT_OK result with request code 1113 is handled; anything else leaves the list
 		// and filters unchanged.
 		if (resultCode == Activity.RESULT_OK) {
 			switch (requestCode) {
 			case 1113:
 				// Both maps are replaced rather than merged, so screen entries missing from the
 				// result no longer reach the request.
 				allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
 				screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
 				// Same title rule as onCreate, using the new range; if the range is incomplete,
 				// the previous title stays.
 				if ( screenValue.containsKey("start_year_month") && !Tools.isNull( screenValue.get("start_year_month")) && screenValue.containsKey("end_year_month") && !Tools.isNull( screenValue.get("end_year_month")) 	) {
 					if( screenValue.get("start_year_month").contains("-") && screenValue.get("end_year_month").contains("-") ){
 						String [] startYM = screenValue.get("start_year_month").split("-");
 						String [] endYM = screenValue.get("end_year_month").split("-");
 						String newTitle = startYM[0]+"/"+startYM[1]+ "～"  +endYM[0]+"/"+endYM[1];
 						setTitle(newTitle + "终端分析(" + title + ")");
 					}
 					}
 				
 				// Resetting paging before initData makes the callback clear the list and load page
 				// 1 under the new filters.
 				isloadmore = false;
 				page = 1;
 				showDialog(false, "");
 				initData();
 				break;
 			}
 		}
 	}
	
}
