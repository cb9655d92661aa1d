/*
 * Shows the clients of one marketing record, named by the marketing_id extra, in enrollment mode
 * (scene "1") or fill-in mode (any other scene). onCreate builds a filter bar and a list, then
 * getClientList posts marketing_id plus any chosen filter values and replaces the list with the
 * rows the server returns. The filter bar reports changes through onScreenSelected, which reloads
 * the list, and onScreenInside opens a separate filter screen with more options. Tapping a row
 * opens an enroll/fill screen or a detail screen with request code 1115. A RESULT_OK from either
 * reloads the list and sets isRefresh, so closing this screen passes RESULT_OK back to its caller.
 */
package com.sellevik.commercialtravellerhelp.activity.marketing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MarketingClientListActivity extends BaseActivity implements AdapterView.OnItemClickListener,ScreenOutSideView.ScreenSelected{
	private XListView listViewClient;
	private ClientAdapter adapter;
	private ArrayList<HashMap<String, Object>> clientList = new ArrayList<HashMap<String,Object>>();
	private String marketingId;
	/**
	 * This default is overwritten in onCreate, so a missing scene extra leaves it null, which
	 * every check treats as fill-in mode.
	 */
	private String scene = "1"; // 1:报名 2：填报
	private String form;
	/**
	 * Set once a child screen returns RESULT_OK, and never cleared; it makes button1 and the back
	 * key report RESULT_OK.
	 */
	private boolean isRefresh = false;
	/**
	 * allData carries the filter configuration given to the filter bar and filter screen, and
	 * screenValue holds the chosen values that getClientList adds to the request.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	private TextView tvEnrollCount;
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	
	/**
	 * Copied into the "class" entry of screenList, OtherList and GoodsList.
	 */
	private String mClass = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_client_list);
		marketingId = getIntent().getStringExtra("marketing_id");
		scene = getIntent().getStringExtra("scene");
		form = getIntent().getStringExtra("form");
		if ("1".equals(scene)) {
			setTitle("药店报名");
		} else {
			setTitle("药店填报");
		}
		hideRight();
		
		initView();
		getClientList();
	}
	
	/**
	 * Fills allData with the smaller option set for the inline filter bar; initView calls it
	 * before putData so the bar receives these options.
	 */
	public void initScreenData(){
		functionMap.clear();
		functionMap.put("isNeedGoods", true);  // 是否需要商品
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		
		screenList.put("class", mClass+"");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onScreenSelected(HashMap<String, Object> all,
			HashMap<String, String> value) {
		// Both maps are replaced by the ones the filter returned, so the next request and the next
		// filter screen use the new selection.
		allData = all;
		screenValue = value;
		isloadmore = false;
		
		getClientList();
	}
	
	@Override
	public void onScreenInside() {
		
		// The wider option set for the separate filter screen. It is put into allData again below
		// because onScreenSelected may have swapped allData for a different map.
		functionMap.clear();
		functionMap.put("isNeedGoods", true);  // 是否需要商品
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isNeedOther", true); //是否需要其它
		functionMap.put("isNeedRole", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("isHealthcare", true);
		functionMap.put("isBrand", true); //品牌
		functionMap.put("source", true); //客户来源
		functionMap.put("client_custom_field", true);//自定义字段
		
		OtherList.put("class", "" + mClass);
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		
		GoodsList.put("isNeedGoodsSigle", true); 
		GoodsList.put("class", "" + mClass);
		
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	public void initView(){
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		// The bar gets the data initScreenData prepared before it is added to the layout.
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		
		listViewClient = (XListView) findViewById(R.id.listview_client);
		adapter = new ClientAdapter(mContext, clientList);
		tvEnrollCount = (TextView) findViewById(R.id.tv_enroll_count);
		listViewClient.setAdapter(adapter);
		// Pull-to-refresh and load-more are off, so the list changes only when getClientList runs.
		listViewClient.setPullLoadEnable(false);
		listViewClient.setPullRefreshEnable(false);
		listViewClient.setOnItemClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
	}
	
	public void getClientList(){
		HashMap<String, String> map = new HashMap<String, String>();
		// Enrollment and fill-in modes read from different endpoints but send the same parameters.
		String url = "1".equals(scene) ? P2PSURL.MARKETING_ENROLL_CLIENT_LIST : P2PSURL.MARKETING_FILL_CLIENT_LIST;
		map.put("marketing_id", marketingId);
		// Filter values are merged after marketing_id, so a filter key with that name would
		// replace it.
		if(null!=screenValue && screenValue.keySet().size()!=0){		
			map.putAll(screenValue);
		}
		FastHttp.ajax(url, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				// The progress dialog is closed whether the request succeeded or not.
				endDialog(true);
				if (responseEntity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					// Rows are cleared only when status is "0", so a failed or rejected response
					// leaves the previous rows on screen.
					if("0".equals(map.get("status").toString())){
						HashMap<String, Object> subMap = (HashMap<String, Object>) map.get("data");
						clientList.clear();
						HashMap<String, Object> statementMap = (HashMap<String, Object>) subMap.get("statement");
						// The enrolled count comes from the statement block and is shown in both
						// modes.
						tvEnrollCount.setText("已报名" + statementMap.get("enroll_count") + "家");
						ArrayList<HashMap<String, Object>> enrollClientList;
						// The row array sits under clientList in enrollment mode and under
						// fillClientList in fill-in mode.
						if("1".equals(scene)){
							enrollClientList = (ArrayList<HashMap<String, Object>>) subMap.get("clientList");
						}else {
							enrollClientList = (ArrayList<HashMap<String, Object>>) subMap.get("fillClientList");
						}
						clientList.addAll(enrollClientList);
						adapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public boolean stop(int what) {
				// Passes the stop code to the base handler; returning false is the value this
				// callback gives back to FastHttp.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}
	
	class ClientAdapter extends MyBaseAdapter<HashMap<String, Object>>{
		public ClientAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_marketing_client_fill_enroll, null);
				holder.tvClientName = (TextView) convertView.findViewById(R.id.tv_client_name);
				holder.tvClientPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
				holder.tvClientNature = (TextView) convertView.findViewById(R.id.tv_nature);
				holder.tvIsEnroll = (TextView) convertView.findViewById(R.id.tv_is_enroll);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			HashMap<String, Object> row = data.get(position);
			holder.tvClientName.setText(row.get("name") + "(" + row.get("level") +")");
			holder.tvClientPayType.setText(row.get("nature")+"");
			// Only an is_pay of "0" shows 普通; any other value, including a missing one, shows 付费.
			holder.tvClientNature.setText("0".equals(row.get("is_pay")+"") ? "普通" : "付费");
			
			// client_count must parse as an integer: "3" shows 已报名3次, and "0" hides the label.
			int state = Integer.parseInt(row.get("client_count")+"");
			if(state > 0){
				holder.tvIsEnroll.setVisibility(View.VISIBLE);
				holder.tvIsEnroll.setText("已报名" + row.get("client_count")+"次");
			}else {
				holder.tvIsEnroll.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		class ViewHolder{
			TextView tvClientName, tvClientPayType, tvClientNature, tvIsEnroll;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		
		if("1".equals(scene)){
			// List positions are used offset by one, so tapping position 1 reads clientList row 0.
			// In enrollment mode an is_enroll of "0" opens the enroll screen, and any other value
			// opens the detail screen with scene "1".
			if("0".equals(clientList.get(postion-1).get("is_enroll")+"")){  // 未报名
				Intent intent = new Intent();
				intent.setClass(mActivity, MarketingEnrollFillActivity.class);
				intent.putExtra("marketingClientRow", clientList.get(postion-1));
				intent.putExtra("scene", scene);
				intent.putExtra("form", form);
				mActivity.startActivityForResult(intent, 1115);
			}else { // 已报名，显示明细
				Intent intent = new Intent(mActivity, MarketingListDetailActivity.class);
				intent.putExtra("map", clientList.get(postion-1));
				intent.putExtra("scene", 1+"");
				startActivityForResult(intent, 1115);
			}
			
		}else {
			
			// In fill-in mode a client_count above 1 opens the detail screen with scene "2". For
			// example, 2 opens the details, while 0 or 1 opens the fill screen directly.
			if(Integer.parseInt(clientList.get(postion-1).get("client_count")+"") > 1){
				Intent intent = new Intent(mActivity, MarketingListDetailActivity.class);
				intent.putExtra("map", clientList.get(postion-1));
				intent.putExtra("scene", 2+"");
				startActivityForResult(intent, 1115);
			}else {
				Intent intent = new Intent();
				intent.setClass(mActivity, MarketingEnrollFillActivity.class);
				intent.putExtra("marketingClientRow", clientList.get(postion-1));
				intent.putExtra("scene", scene);
				intent.putExtra("form", form);
				mActivity.startActivityForResult(intent, 1115);
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			// RESULT_OK is set only after a child screen reported a change, so the caller can
			// decide whether to reload.
			if(isRefresh){
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens use request code 1115. The dialog shown here is closed by endDialog
		// in the getClientList callback.
		if(resultCode == Activity.RESULT_OK && requestCode == 1115){
			isRefresh = true;
			showDialog(true, "");
			getClientList();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a change, the back key sets RESULT_OK and finishes before the default key handling
		// runs. Without a change, only the default handling applies.
		if(isRefresh && keyCode == KeyEvent.KEYCODE_BACK){
			setResult(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
