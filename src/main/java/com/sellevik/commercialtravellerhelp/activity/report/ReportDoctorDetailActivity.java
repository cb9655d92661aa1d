/*
 * Shows a per-doctor sales table for one goods item on one day, loaded from the server into two
 * side-by-side containers whose horizontal scrolling is linked. onCreate calls initView, which
 * reads the intent extras and binds the views, and then initData, which posts the request; its
 * callback fills the header texts, keeps the previous and next dates, and calls addView to inflate
 * one name row and one data row per doctor. The previous-day and next-day buttons, and a result
 * from the filter screen, change date or screenValue and call initData again. Tapping some data
 * cells shows their text in a popup.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportDoctorDetailActivity extends BaseActivity {

	private TextView tv_hospital_name;// 医院名称
	private TextView tv_good_name;
	private LinearLayout ll_addview1;
	private LinearLayout ll_addview2;
	/**
	 * Sent to the filter screen by onScreenInside and replaced by that screen's result; the
	 * callback in initData declares its own local allData, so the response never lands here.
	 */
	HashMap<String, Object> allData = new HashMap<>();
	/**
	 * Filter values chosen on the filter screen; initData merges them into every request.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	/**
	 * Flags for the filter screen, cleared and set again each time it is opened.
	 */
	HashMap<String, Boolean> functionMap=new HashMap<>();

	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>(); // 为空数据
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>(); // 为空数据
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_doctor_detail);
		initView();
		// The callback closes this dialog; onClick shows it again before each new request.
		showDialog(true, "");
		initData();
	}

	/**
	 * Doctor rows from the latest response; addView draws exactly this list, so it must be filled
	 * or cleared before addView runs.
	 */
	protected ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * This default is overwritten in initView by the "targetRoleId" extra, even when that extra is
	 * absent and gives null.
	 */
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();// 传过来的角色ID
	private String goods_id;// 传过来的商品ID
	private String client_id_dot;
	private String hosp_name;
	/**
	 * Starts empty and stays empty unless the "day" extra has a value; onClick later sets it to
	 * pre_date or next_date.
	 */
	private String date = "";
	private String next_date;
	private String pre_date;

	/**
	 * Builds the request from the intent values and the current date, then posts it; every reload
	 * of the table goes through here.
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("target_role_id", targetRoleId);
		params.put("client_id_dot", client_id_dot);
		params.put("goods_id", goods_id);
		params.put("date", date);

		String url = P2PSURL.ESTIMAND_SHOW_DOCTOR_DETAIL;
		// Added after the base keys, so a filter key with the same name, such as "date", replaces
		// the value set above.
		if(screenValue!=null&&screenValue.keySet().size()!=0)
		{
			params.putAll(screenValue);
		}

		FastHttp.ajax(url, params, new AjaxCallBack() {
			@Override
			public boolean stop(int key) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// Closed before any status check, so the dialog also goes away when the request
				// fails.
				endDialog(true);
				// A non-zero transport status does nothing more: the table, title and stored dates
				// keep their previous values.
				if (r.getStatus() == 0) {
					HashMap<String, Object> allData = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// Comparing as text matches both a numeric 0 and the string "0" from the
					// parser.
					if ("0".equals("" + allData.get("status"))) {
						accountRoleLists.clear();
						HashMap<String, Object> temp2 = (HashMap<String, Object>) allData.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) temp2.get("statement");
						HashMap<String, Object> goodsRow = (HashMap<String, Object>) temp2.get("goodsRow");
						HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) temp2.get("targetRoleRow");
						ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) temp2.get("doctorList");
						// With no hospital name in the intent, the label keeps its layout text.
						if (!Tools.isNull(hosp_name)) {
							tv_hospital_name.setText(hosp_name + "/");
						} 
						
						tv_good_name.setText(goodsRow.get("name") + "  " + goodsRow.get("spec"));
						accountRoleLists.addAll(doctorList);
						addView();
						// These feed the previous-day and next-day buttons; a missing key becomes
						// the text "null", because of the string concatenation.
						pre_date = "" + statement.get("pre_date");
						next_date = "" + statement.get("next_date");
						setTitle(statement.get("now_date") + "每日销量统计");
					} else {
						HashMap<String, Object> temp2 = (HashMap<String, Object>) allData.get("data");
						HashMap<String, Object> goodsRow = (HashMap<String, Object>) temp2.get("goodsRow");
						HashMap<String, Object> noSavedData= (HashMap<String, Object>) temp2.get("statement");
						
						pre_date = "" + noSavedData.get("pre_date");
						next_date = "" + noSavedData.get("next_date");
						setTitle(noSavedData.get("now_date") + "每日销量统计");
						
						
						HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) temp2.get("targetRoleRow");
						if (!Tools.isNull(hosp_name)) {
							tv_hospital_name.setText(hosp_name + "/");
						}
						
						tv_good_name.setText(goodsRow.get("name") + "  " + goodsRow.get("spec"));
						accountRoleLists.clear();
						addView();
						ToastHelper.show(mActivity, ""+allData.get("msg"));
					}
				}
			}
		});
	}

	/**
	 * Clears both containers and rebuilds them; each pass adds one view to each container, so row
	 * i on the left lines up with row i on the right.
	 */
	private void addView() {
		ll_addview1.removeAllViews();
		ll_addview2.removeAllViews();
		for (int i = 0; i < accountRoleLists.size(); i++) {
			final HashMap<String, Object> map = accountRoleLists.get(i);
			View v = View.inflate(this, R.layout.item_docotr_name, null);
			TextView tv_doctor_name = (TextView) v.findViewById(R.id.tv_doctor_name);
			tv_doctor_name.setText("" + map.get("doctor_realname"));
			ll_addview1.addView(v);

			View v2 = View.inflate(this, R.layout.item_report_doctor, null);
			TextView tv_zw = (TextView) v2.findViewById(R.id.tv_zw);
			tv_zw.setText("" + map.get("job"));
			TextView tv_ks = (TextView) v2.findViewById(R.id.tv_ks);
			tv_ks.setText("" + map.get("department_name"));
			TextView tv_db = (TextView) v2.findViewById(R.id.tv_db);
			tv_db.setText("" + map.get("charge_realname"));
			TextView tv_1 = (TextView) v2.findViewById(R.id.tv_1);		 
			TextView tv_2 = (TextView) v2.findViewById(R.id.tv_2);
			TextView tv_3 = (TextView) v2.findViewById(R.id.tv_3);
			TextView tv_4 = (TextView) v2.findViewById(R.id.tv_4);
			TextView tv_5 = (TextView) v2.findViewById(R.id.tv_5);
			TextView tv_6 = (TextView) v2.findViewById(R.id.tv_6);
			TextView tv_7 = (TextView) v2.findViewById(R.id.tv_7);
			// Cells 7, 11, 12, 15, 16, 18 and 19 open a popup that repeats their full text; the
			// other cells have no click handler.
			tv_7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					show_pop(tv_7);
				}
			});
			TextView tv_8 = (TextView) v2.findViewById(R.id.tv_8);
			TextView tv_9 = (TextView) v2.findViewById(R.id.tv_9);
			TextView tv_10 = (TextView) v2.findViewById(R.id.tv_10);
			TextView tv_11 = (TextView) v2.findViewById(R.id.tv_11);
			TextView tv_12 = (TextView) v2.findViewById(R.id.tv_12);
			tv_12.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					show_pop(tv_12);
				}
			});
			tv_11.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					show_pop(tv_11);
				}
			});
			TextView tv_13 = (TextView) v2.findViewById(R.id.tv_13);
			TextView tv_14 = (TextView) v2.findViewById(R.id.tv_14);
			TextView tv_15 = (TextView) v2.findViewById(R.id.tv_15);
			tv_15.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					show_pop(tv_15);
				}
			});
			TextView tv_16 = (TextView) v2.findViewById(R.id.tv_16);
			tv_16.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					show_pop(tv_16);
				}
			});
			TextView tv_17 = (TextView) v2.findViewById(R.id.tv_17);
			TextView tv_18 = (TextView) v2.findViewById(R.id.tv_18);
			TextView tv_19 = (TextView) v2.findViewById(R.id.tv_19);
			tv_18.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					show_pop(tv_18);
				}
			});
			tv_19.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					show_pop(tv_19);
				}
			});

			// The cell numbers do not follow the key numbers: gzyb_5 and gzyb_6 go to cells 7 and
			// 8, and gzyb_7 and gzyb_8 go to cells 18 and 19.
			tv_1.setText(getString("" + map.get("gzyb_1")));
			tv_2.setText(getString("" + map.get("gzyb_2")));
			tv_3.setText(getString("" + map.get("gzyb_3")));
			tv_4.setText(getString("" + map.get("gzyb_4")));
			tv_7.setText(getString("" + map.get("gzyb_5")));
			tv_8.setText(getString("" + map.get("gzyb_6")));
			tv_18.setText(getString("" + map.get("gzyb_7")));
			tv_19.setText(getString("" + map.get("gzyb_8")));

			// Only the exact text "1" shows 是; any other value, including a missing key, shows 否.
			if ("1".equals("" + map.get("gzyb_9"))) {
				tv_9.setText("是");
			} else {
				tv_9.setText("否");
			}

			// When both values are present they are added as floats and truncated to an int, for
			// example 2.5 + 3.7 = 6.2, shown as 6. When only one is present it is shown as
			// received, without parsing. When neither is present, the placeholder is shown.
			if (!Tools.isNull("" + map.get("gzyb_3")) && !Tools.isNull("" + map.get("gzyb_4"))) {
				tv_5.setText("" + (int) (Float.parseFloat("" + map.get("gzyb_3")) + Float.parseFloat("" + map.get("gzyb_4"))));
			} else if (!Tools.isNull("" + map.get("gzyb_3")) && Tools.isNull("" + map.get("gzyb_4"))) {
				tv_5.setText("" + map.get("gzyb_3"));
			} else if (Tools.isNull("" + map.get("gzyb_3")) && !Tools.isNull("" + map.get("gzyb_4"))) {
				tv_5.setText("" + map.get("gzyb_4"));
			} else {
				tv_5.setText("一");
			}

			tv_6.setText(getString("" + map.get("pre_value")));
			tv_10.setText(getString("" + map.get("value")));
			tv_17.setText(getString("" + map.get("sum_value")));
			tv_11.setText(getString("" + map.get("diseaseDot")));
			tv_12.setText(getString("" + map.get("medicationRouteDot")));
			tv_13.setText(getString("" + map.get("gzyb_13")));
			tv_14.setText(getString("" + map.get("gzyb_10")));
			tv_15.setText(getString("" + map.get("gzyb_11")));
			tv_16.setText(getString("" + map.get("gzyb_12")));

			ll_addview2.addView(v2);
		}
	}
	/**
	 * Returns the placeholder 一 for any value that Tools.isNull reports as empty, the same mark
	 * cell 5 uses, so empty cells all look alike.
	 */
	private String getString(String str)
	{
		if(Tools.isNull(str))
		{
			return "一";
		}
		return str;
	}

	/**
	 * Both are replaced on every show_pop call; the earlier window is not kept here.
	 */
	private View popview;
	private PopupWindow popWindow;

	/**
	 * 显示pop 
	 *
	 */
	private void show_pop(TextView tv) {
		// 设置布局文件
		popview = View.inflate(mActivity, R.layout.value_delete_item, null);
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置点击pop外侧消失，默认为false；在focusable为true时点击外侧始终消失
		popWindow.setOutsideTouchable(true);
		// Setting a non-null background lets outside touches and the back key close the popup on
		// older platform versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView tv_value = (TextView) popview.findViewById(R.id.btn_delete);
		// The popup only repeats the cell's current text; nothing is edited.
		tv_value.setText("" + tv.getText());
		// showAsDropDown会把里面的view看为一个整体，去寻找anchor的left和bottom
		popWindow.showAsDropDown(tv, 0, -(tv.getMeasuredHeight() + 100));
	}

	/**
	 * Must run before initData, because it sets the goods, role, client and date values that the
	 * request sends.
	 */
	private void initView() {
		goods_id = getIntent().getStringExtra("goods_id");
		targetRoleId = getIntent().getStringExtra("targetRoleId");
		client_id_dot = getIntent().getStringExtra("client_id_dot");
		hosp_name = getIntent().getStringExtra("hosp_name");
		String day = getIntent().getStringExtra("day");
		// An empty or missing day leaves date as the empty string.
		if (!Tools.isNull(day)) {
			date = day;
		}
		tv_good_name = (TextView) findViewById(R.id.tv_good_name);
		findViewById(R.id.tv_pro_day).setOnClickListener(this);
		findViewById(R.id.tv_next_day).setOnClickListener(this);
		ll_addview1 = (LinearLayout) findViewById(R.id.ll_addview1);
		ll_addview2 = (LinearLayout) findViewById(R.id.ll_addview2);
		tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
		SyncHorizontalScrollView hscroll1 = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
		SyncHorizontalScrollView hscroll2 = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
		// Each view gets the other, so scrolling either the name side or the data side moves both.
		hscroll1.setScrollView(hscroll2);
		hscroll2.setScrollView(hscroll1);
		setRight("筛选", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				onScreenInside();
			}
		});
	}

	  /***
	   *
	   * 筛选
	   */
	  public void onScreenInside(){
		  // Rebuilds the package passed to the filter screen; TimeList and GoodsList go as empty
		  // maps, together with the current screenValue.
		  functionMap.clear();
		  functionMap.put("isNeedOther", true);
		  functionMap.put("isNeedRole",true);
		  functionMap.put("plan_dateTime",true);
		OtherList.put("class","2");
		  OtherList.put("contorl","1");
		  OtherList.put("display","1");
		  allData.put("TimeList",TimeList);
		  allData.put("OtherList",OtherList);
		  allData.put("GoodsList",GoodsList);
		  allData.put("functionMap",functionMap);
		  StartActivityManager.startFilterActivity(mActivity,allData,screenValue);
	  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result leaves the current filter and data unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Both maps are replaced from the result; if the screenValue extra is missing, screenValue
		// becomes null, which the null check in initData skips.
		if (requestCode == 1113) {
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_pro_day:
			// Before the first response arrives pre_date and next_date are still null, and that
			// null is then sent as the date.
			date = pre_date;
			showDialog(true, "");
			initData();
			break;

		case R.id.tv_next_day:
			date = next_date;
			showDialog(true, "");
			initData();
			break;

		default:
			break;
		}

	}

}
