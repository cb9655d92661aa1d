/*
 * Lists the products of an activity so the user can pick one or two and saves that pick to the
 * server. onCreate reads activity_id, wires the title-bar confirm button, builds the list and a
 * hidden filter view in initView, then loads goods in initData. initData refills goodsLists in
 * place, and because ZdGoodsAdapter holds the same list, notifyDataSetChanged shows the new rows.
 * The keys of adapter.saveMap are sent as goods ids: confirm checks how many there are and
 * saveGoods posts them, finishing with RESULT_OK when the server returns status 0.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ZdGoodsAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *类介绍:zd_goods
 */
public class ZdGoodsActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected{
	private XListView listview_good;
	private ZdGoodsAdapter adapter;
	private String activity_id;
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zd_goods);
		Intent intent=getIntent();
		activity_id=intent.getStringExtra("activity_id");
		setTitle("产品名称");
		setRight("确定", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				// adapter is assigned in initView, which runs later in onCreate but before any
				// click can arrive.
				if(adapter!=null){
					// Exactly one or two selections pass; zero, or three and more, are rejected
					// with a toast and nothing is sent.
					if(adapter.saveMap.size()==0){
						ToastHelper.show(mContext, "请选择驻店产品");
						return;
					}
					if(adapter.saveMap.size()>2){
						ToastHelper.show(mContext, "最多只能选择两个驻店产品");
						return;
					}
					saveGoods();
				}
			}
		});
		initView();
		showDialog(true, "");
		initData();
	}

	private void saveGoods() {
		showDialog(false,"");
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("activity_id", activity_id);
    	// Each selected key becomes one object, e.g. keys "12" and "15" give
    	// [{"goods_id":"12"},{"goods_id":"15"}].
    	JSONArray jsonArray=new JSONArray();
    	Set<String> key=adapter.saveMap.keySet();
    	for(String str:key){
    		JSONObject jsonObject=new JSONObject();
    		try {
				jsonObject.put("goods_id", str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		jsonArray.put(jsonObject);
    	}
    	params.put("json|goods_id", jsonArray.toString());
		FastHttp.ajax(P2PSURL.PHONE_ACTIVITY_ZD_GOODS_SAVE, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				// Returns false without forwarding the tag to baseHandler, as the lecturer screens
				// do.
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				// A transport failure goes through the network-error path; a server-side failure
				// shows msg and keeps the screen open.
				if(r.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					HashMap<String, Object> map=JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status=map.get("status")+"";
					if ("0".equals(status)){
						setResult(RESULT_OK);
						finish();
					}else {
						ToastHelper.show(mContext, ""+map.get("msg"));
					}
				}
			}
		});
	}

	private ArrayList<HashMap<String, Object>> goodsPages=new ArrayList<HashMap<String,Object>>();
	/**
	 * allData and screenValue are handed to ScreenOutSideView in initView; screenValue entries are
	 * also merged into the list request.
	 */
	HashMap<String, Object> allData=new HashMap<String, Object>();
	HashMap<String, String> screenValue=new HashMap<String, String>();
	HashMap<String, Boolean> functionMap=new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList=new HashMap<String, Object>();
	private HashMap<String, Object> TimeList=new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList=new HashMap<String, Object>();
	private HashMap<String, Object> screenList=new HashMap<String, Object>();
	/**
	 * The adapter keeps a reference to this list, so it is cleared and refilled, never reassigned.
	 */
	ArrayList<HashMap<String, Object>> goodsLists=new ArrayList<HashMap<String,Object>>();
	private void initData() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("activity_id", activity_id);
		// putAll runs after activity_id is set, so a filter entry with the key "activity_id" would
		// replace it.
		if(screenValue!=null&&screenValue.keySet().size()!=0){
			params.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.PHONE_ACTIVITY_ZD_GOODS_LIST, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if(r.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					HashMap<String, Object> map=JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status=map.get("status")+"";
					if ("0".equals(status)){
						showHaveData();
						HashMap<String, Object> data=(HashMap<String, Object>) map.get("data");
						goodsLists.clear();
						ArrayList<HashMap<String, Object>>list=(ArrayList<HashMap<String, Object>>) data.get("goodsList");
						goodsLists.addAll(list);
						adapter.notifyDataSetChanged();
					}else {
						// The no-data state is shown, but rows from an earlier load stay in
						// goodsLists.
						showNodata();
						ToastHelper.show(mContext, ""+map.get("msg"));
					}
				}
			}
		});
	}

	private void initView() {
		listview_good=(XListView) findViewById(R.id.listview_good);
		adapter=new ZdGoodsAdapter(mContext, goodsLists);
		listview_good.setAdapter(adapter);
		// Paging and pull-to-refresh are off; the whole list comes from one request.
		listview_good.setPullLoadEnable(false);
		listview_good.setPullRefreshEnable(false);
		ll_screen_view = (LinearLayout)findViewById(R.id.ll_screen_view);
		// Must run before putData so the filter view receives an already populated allData.
		initScreenData();//初始化筛选条件
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView =screenOutSideView.initView();
		screenOutSideView.llLayout.setVisibility(View.GONE);
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		// Weight 1 with full width lets the filter view take the container's spare space.
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
	}
	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		
	}
	@Override
	public void onScreenInside() {
		
	}
	/**
	 * Puts fixed feature flags and settings into allData; clearing functionMap first means only
	 * these four flags remain even if called again.
	 */
	public void initScreenData() {
		functionMap.clear();
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isLevel", true);
		functionMap.put("isWarning", true);
		screenList.put("class", "3");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}
}
