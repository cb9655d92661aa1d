/*
 * Shows and edits the cost items of one activity, each item a map with keys such as title,
 * plan_cost, actual_cost, explain, is_write, is_default and activity_cost_id. The list comes from
 * the intent, or is fetched from the server by getCostList when the intent has none or an empty
 * one. initCostList redraws one row per item, and initCount redraws the item count and the total.
 * Each time the list changes, both are called again. Results from the input screen under request
 * code 1013 are merged into costList in onActivityResult. Saving either returns the list directly
 * (create mode) or posts it through saveCost and returns the server's activityCostStat.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动费用
 */
public class ActionCostActivity extends BaseActivity {

	//活动id 、讲师id
	private String activityId;
	/**
	 * Sent to the list request under the key "dot|lecturer_id".
	 */
	private String dotLecturerId;
	//费用列表
	private ArrayList<HashMap<String, Object>> costList = new ArrayList<HashMap<String, Object>>();
	//父类布局
	private LinearLayout llCostList, llAddDetail;
	//费用总数、费用总金额
	private TextView tvCostCount, tvCostValue;
	//计划、实际
	private TextView tv_plan, tv_actual;

	//是否编辑
	private boolean isEdit = false;
	//是否明细（只读）
	private boolean isDetail = false;
	//当前编辑的item
	private int position = 0;
	
	/**
	 * Filled from data.activityCostStat of a successful save and passed back to the caller as the
	 * result.
	 */
	protected HashMap<String, Object> activityCostStat = new HashMap<String, Object>();

	//费用分类的组id、类型id、场景id、其它费用
	private String group = "", type = "",scene = "";
	/**
	 * Added only to the displayed total, never to a cost item: costAll 120 with reward 30 shows
	 * 合计：150.0元.
	 */
	private float reward = 0;
	//是否是计划
	private boolean isPlan = false;
	//是否隐藏实际
	private boolean isHideActual;
	//是否创建活动
	private boolean isCreate = false;

	/**
	 * Every flag and the optional prebuilt list are read before initView, because initView's
	 * branches and its decision to fetch depend on them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_action_cost);
		setTitle("活动费用");
		setRight("保存");

		isDetail = getIntent().getBooleanExtra("isDetail", false);
		isCreate = getIntent().getBooleanExtra("isCreate", false);
		isHideActual = getIntent().getBooleanExtra("isHideActual", false);
		isPlan = getIntent().getBooleanExtra("isPlan", false);
		reward = getIntent().getFloatExtra("reward", 0);
		activityId = getIntent().getStringExtra("activity_id");
		costList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("costList");
		type = getIntent().getStringExtra("type");
		group = getIntent().getStringExtra("group");
		dotLecturerId = getIntent().getStringExtra("dotLecturerId");


		initView();
	}

	private void initView() {
		llCostList = (LinearLayout) findViewById(R.id.ll_action_cost);
		llAddDetail = (LinearLayout) findViewById(R.id.ll_add_detail);
		tvCostCount = (TextView) findViewById(R.id.tv_cost_count);
		tvCostValue = (TextView) findViewById(R.id.tv_cost_value);
		tv_plan = (TextView) findViewById(R.id.tv_plan);
		tv_actual = (TextView) findViewById(R.id.tv_actual);

		// scene is sent with the save: "1" when creating, "2" when plan and actual are both shown,
		// and it stays "" when only the plan is shown.
		if(isCreate){//创建活动
			scene = "1";
		}else {
			if (isHideActual) {//隐藏实际
				tv_plan.setVisibility(View.VISIBLE);
				tv_actual.setVisibility(View.GONE);
			} else {//显示计划与实际
				tv_plan.setVisibility(View.VISIBLE);
				tv_actual.setText("实际 (元)");
				scene = "2";
			}
		}
		findViewById(R.id.btn_ok).setOnClickListener(this);
		llAddDetail.setOnClickListener(this);

		if (isDetail) {//明细模式不可添加、保存
			llAddDetail.setVisibility(View.GONE);
			hideRight();
		}

		// A non-empty list passed in is shown without a request. Otherwise a fresh list is made so
		// that getCostList can append to it.
		if (costList != null && costList.size() > 0) {
			initCostList();
			initCount();
		} else {
			costList = new ArrayList<HashMap<String, Object>>();
			showDialog(true, "");
			getCostList();
		}
	}

	//费用列表
	private void initCostList() {
		// Rows are rebuilt from scratch so that each row's index tag matches its current position
		// in costList after any removal or append.
		llCostList.removeAllViews();
		for (int i = 0; i < costList.size(); i++) {
			final HashMap<String, Object> costItem = costList.get(i);
			final View view = getLayoutInflater().inflate(R.layout.item_action_cost, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_cost_title);
			TextView tvAddValue = (TextView) view.findViewById(R.id.tv_cost_add_value);
			TextView tvRemark = (TextView) view.findViewById(R.id.tv_cost_remark);
			Button button = (Button) view.findViewById(R.id.btn_cost_del);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_cost_remark);
			final TextView tvPlanValue = (TextView) view.findViewById(R.id.tv_cost_plan_value);

			if (isCreate) {//创建活动时只显示实际，隐藏计划
				tvPlanValue.setVisibility(View.GONE);
			} else {
				if (isHideActual) {//隐藏实际，有计划
					tvPlanValue.setVisibility(View.VISIBLE);
					tvAddValue.setVisibility(View.GONE);
					if (!Tools.isNull("" + costItem.get("plan_cost"))) {
						tvPlanValue.setText("" + costItem.get("plan_cost"));
					}
				} else {//显示计划与实际
					tvPlanValue.setVisibility(View.VISIBLE);
					if (!Tools.isNull("" + costItem.get("plan_cost"))) {
						tvPlanValue.setText("" + costItem.get("plan_cost"));
					}
				}
			}
			tvTitle.setText("" + costItem.get("title"));
			//是否可录入，0禁止录入，1允许录入
			if ("0".equals("" + costItem.get("is_write"))) {
				tvAddValue.setEnabled(false);
				tvAddValue.setBackgroundColor(getResources().getColor(R.color.transparent));
			} else {
				tvAddValue.setEnabled(true);
			}
			if (!Tools.isNull("" + costItem.get("actual_cost"))) {//实际金额不为空
				tvAddValue.setText("" + costItem.get("actual_cost"));
				tvAddValue.setTextColor(getResources().getColor(R.color.green));
			} else {//实际金额为空
				tvAddValue.setText("添加");
				if (isDetail) {
					tvAddValue.setText("");
				}
				//无金额
				tvAddValue.setTextColor(getResources().getColor(R.color.gray));
			}
			// This runs after the actual-cost text is set, so in create mode or in a read-only
			// plan view a non-empty plan_cost replaces the text shown.
			if ((isDetail && isPlan) || isCreate) {//创建活动/计划
				if (!Tools.isNull("" + costItem.get("plan_cost"))) {
					tvAddValue.setText("" + costItem.get("plan_cost"));
				}
			}


			if (!Tools.isNull("" + costItem.get("explain"))) {//有说明
				layout.setVisibility(View.VISIBLE);
				tvRemark.setText("" + costItem.get("explain"));
			} else {
				tvRemark.setText("");
				//无说明
				layout.setVisibility(View.GONE);
			}
			if ("1".equals("" + costItem.get("is_default"))) {//默认/公用
				button.setVisibility(View.GONE);
			} else {
				button.setVisibility(View.VISIBLE);
			}

			if (isDetail) {
				button.setVisibility(View.GONE);
				tvAddValue.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			// The tag holds activity_cost_id, and key1 holds the row view. An item with an empty
			// id is removed only locally, while one with an id goes through delCost first.
			button.setTag("" + costItem.get("activity_cost_id"));
			button.setTag(R.string.key1,view);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View tagView = (View) v.getTag(R.string.key1);
					String id = "" + v.getTag();
					if (Tools.isNull(id)) {//活动费用id
						//本地移除
						llCostList.removeView(tagView);
						costList.remove(costItem);
						initCostList();
						initCount();
					} else {//自定义金额需要调用接口
						showDialog(false, "删除中..");
						delCost(id,tagView,costItem);
					}
				}
			});
			// The row index is stored so that the click can record which costList entry
			// onActivityResult must update.
			tvAddValue.setTag(i);
			if (!isDetail) {
				tvAddValue.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// isEdit makes onActivityResult merge the returned map into costList at
						// position instead of appending it.
						isEdit = true;
						int p = Integer.parseInt("" + v.getTag());
						position = p;
						Intent intent = new Intent(mActivity, ActionCostInputActivity.class);
						intent.putExtra("costItem", costItem);
						intent.putExtra("isCreate", isCreate);
						mActivity.startActivityForResult(intent, 1013);
					}
				});
			}
			llCostList.addView(view);
		}
	}

	/**
	 * 删除费用
	 * @param activity_cost_id 费用列表id
	 * @param view item布局
	 * @param costItem 包含费用信息的Map
	 */
	public void delCost(String activity_cost_id,final View view,final HashMap<String, Object> costItem){
		// Removes the row and the item and redraws only when the server answers status "0". The
		// server's msg is toasted whenever the transport status is 0.
		HashMap<String, String> map =new HashMap<String, String>();
		map.put("activity_cost_id", activity_cost_id);
		map.put("activity_id", activityId);
		FastHttp.ajax(P2PSURL.ACTION_COST_DEL, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				if(responseEntity.getStatus()==0){
					HashMap<String,Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					if("0".equals(""+map.get("status"))){//0成功，1失败
						//删除成功，移除item，重新统计
						llCostList.removeView(view);
						costList.remove(costItem);
						initCostList();
						initCount();
					}
					ToastHelper.show(mContext, ""+map.get("msg"));
				}
			}

			@Override
			public boolean stop(int arg0) {
				// Forwards the stop code to the base handler.
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_add_detail://添加
				// Cleared so that the returned item is appended as a new entry.
				isEdit = false;
				StartActivityManager.startCostInputActivity(mActivity, null);
				break;
			case R.id.btn_ok://保存
				// Create mode needs no network: it hands back the list plus the count and total
				// strings exactly as displayed.
				if (isCreate) {//创建活动
					Intent intent = new Intent();
					intent.putExtra("costList", costList);
					intent.putExtra("costAll", tvCostValue.getText() + "");
					intent.putExtra("costCount", tvCostCount.getText() + "");
					setResult(RESULT_OK,intent);
					finish();
				} else {
					showDialog(false, "保存中..");
					saveCost();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled input screen leaves the list unchanged.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
			case 1013://费用明细返回
				HashMap<String, Object> costItem = (HashMap<String, Object>) data.getSerializableExtra("costItem");
				if (isEdit) {//编辑
					// Each returned key is copied onto the existing map, so keys that the returned
					// map lacks are kept.
					Set<String> keys = costItem.keySet();
					for (String key : keys) {
						costList.get(position).put(key, costItem.get(key));
					}
				} else {//添加
					costList.add(costItem);
				}
				initCostList();
				initCount();
				break;
		}
	}

	float costAll = 0;

	/**
	 * 统计费用发生额
	 */
	private void initCount() {
		// costAll is reset so the total reflects only the current list.
		costAll = 0;
		for (int i = 0; i < costList.size(); i++) {
			if (!Tools.isNull("" + costList.get(i).get("actual_cost"))) {//实际费用不为空
				if (isCreate) {//创建活动
					// In create mode, items with is_write "0" are left out of the total.
					if (!("0".equals("" + costList.get(i).get("is_write")))) {//0禁止录入，1允许录入
						costAll += Float.parseFloat("" + costList.get(i).get("actual_cost"));
					}
				} else {
					costAll += Float.parseFloat("" + costList.get(i).get("actual_cost"));
				}
			}
			// With isHideActual set, plan_cost is added on top of any actual_cost already counted
			// for the same item. An item with actual 50 and plan 80 contributes 130.
			if (isHideActual) {//隐藏实际时统计计划费用
				if (!Tools.isNull("" + costList.get(i).get("plan_cost"))) {//计划费用不为空
					costAll += Float.parseFloat("" + costList.get(i).get("plan_cost"));
				}
			}
		}
		// The count covers every item, including those left out of the total.
		tvCostCount.setText("共" + costList.size() + "项");
		tvCostValue.setText("合计：" + (costAll + reward) + "元");
	}

	/**
	 * 组装费用列表json
	 *
	 * @return
	 */
	public String getCostJson() {
		// actual_cost is sent under the key "cost". If a put throws, the items added before it are
		// still returned.
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < costList.size(); i++) {
				HashMap<String, Object> costItem = costList.get(i);
				JSONObject j = new JSONObject();
				j.put("activity_cost_id", costList.get(i).get("activity_cost_id"));
				j.put("title", costList.get(i).get("title"));
				j.put("cost", costList.get(i).get("actual_cost"));
				j.put("explain", costItem.get("explain"));
				j.put("is_default", costList.get(i).get("is_default"));
				j.put("is_write", costItem.get("is_write"));
				jsonArray.put(j);
			}
		} catch (Exception e) {
		}
		return jsonArray.toString();
	}

	/**
	 * 保存费用
	 */
	public void saveCost() {

		// The cost list travels as JSON under the key "json|cost", alongside the activity id and
		// scene.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("activity_id", activityId);
		map.put("json|cost", getCostJson());//费用json
		map.put("scene", scene);//场景

		FastHttp.ajax(P2PSURL.ACTION_COST_ADD, map, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				// A transport failure shows the network-error dialog. A server status other than
				// "0" shows the server's msg instead.
				if (responseEntity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {//0成功，1失败
						// The caller receives only the statistics map from the response, not the
						// list.
						HashMap<String, Object> hashMap = (HashMap<String, Object>) map.get("data");
						activityCostStat = (HashMap<String, Object>) hashMap.get("activityCostStat");
						Intent intent = new Intent();
						intent.putExtra("activityCostStat", activityCostStat);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastHelper.show(mContext, "" + map.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	/**
	 * 获取费用列表
	 */
	public void getCostList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("activity_id", activityId);//活动id
		map.put("dot|lecturer_id", dotLecturerId);//讲师id
		map.put("group", group);//组
		map.put("type", type);//类型

		FastHttp.ajax(P2PSURL.ACTION_COST_LIST, map, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(true);
				if (responseEntity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {//0成功，1失败
						HashMap<String, Object> hashMap = (HashMap<String, Object>) map.get("data");
						// This local list shadows the field. Its items are appended to the field
						// list that initView created empty.
						ArrayList<HashMap<String, Object>> costList = (ArrayList<HashMap<String, Object>>) hashMap.get("activityCostList");
						ActionCostActivity.this.costList.addAll(costList);
						// Both views are redrawn from the appended list once it holds the server's
						// items.
						initCount();
						initCostList();
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}
}
