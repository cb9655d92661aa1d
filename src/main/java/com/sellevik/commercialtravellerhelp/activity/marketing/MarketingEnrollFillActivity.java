/*
 * Shows one pharmacy's entry in a marketing campaign and lets the user either enroll it with
 * expected dates, sales and costs (scene "1") or report actual results (any other scene, with "2"
 * picking the fill layout). onCreate reads the scene, the client row, a fallback map and a form
 * label from the launching Intent. initView then picks which panels show, and initData copies the
 * row's values into them. Date and remark fields open picker activities whose answers come back
 * through onActivityResult by request code. Submit validates and posts to the enroll or fill URL,
 * the cancel row posts a cancellation, and a zero status from either sets RESULT_OK and finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.marketing;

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
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 报名填报
 * 
 */
public class MarketingEnrollFillActivity extends BaseActivity {

	/**
	 * Row that starts cancelling the enrollment; initData makes it visible only in scene "1" when
	 * the client row carries a marketing_client_id.
	 */
	private LinearLayout llEnrollCancle;

	private TextView tvClientName;
	private TextView tvClientLevel;
	private TextView tvRemark;
	private TextView tvPayType;
	private TextView tvNature;

	private TextView tvExpectStartDate;
	private TextView tvExpectEndDate;
	private TextView tvActualStartDate;
	private TextView tvActualEndDate;
	//规定的量和活动赠品
	private TextView tvExpectAmount;
	private TextView tvExpectQuantity;

	/**
	 * These two are TextViews that open the calendar when clicked rather than taking typed input;
	 * their text becomes the expected dates sent on enroll.
	 */
	private TextView edExpectStartDate;
	private TextView edExpectEndDate;
	private EditText edExpectAmount;
	private EditText edExpectQuantity;
	private EditText edActualAmount;
	private EditText edActualQuantity;

	//预计费用和实际费用
	private EditText ed_fy;
	private EditText ed_actual_fy;
	/**
	 * Replaced in onCreate by the Intent's client row; each id sent to the server is read from
	 * here first, with map as the fallback.
	 */
	private HashMap<String, Object> marketingClientRow = new HashMap<String, Object>();
	/**
	 * Fallback source for ids and campaign execute dates when the client row lacks them; null when
	 * the Intent did not carry it.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private LinearLayout llFillInfoValue;
	private LinearLayout llFillInfo;
	private LinearLayout llEnrollInfo;
	
	/**
	 * The "1" default is overwritten in onCreate, so a missing extra leaves null: neither layout
	 * branch in initView runs, and submit takes the fill path.
	 */
	private String scene  = "1";
	/**
	 * Only compared with "眼底筛查", which makes the expected quantity optional on enroll.
	 */
	private String form;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views, and initView must run before
		// initData writes into them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_enroll_fill);
		
		scene  =  getIntent().getStringExtra("scene");
		marketingClientRow = (HashMap<String, Object>) getIntent().getSerializableExtra("marketingClientRow");
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		form = getIntent().getStringExtra("form");
		

		initView();
		initData();

		setRight("提交");
	}

	private void initView() {
		// The activity itself is the click listener for every view wired here, and onClick tells
		// them apart by id.
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		llEnrollCancle = (LinearLayout) findViewById(R.id.ll_enroll_cancle);
		llFillInfoValue = (LinearLayout) findViewById(R.id.ll_fill_info_value);
		llFillInfo = (LinearLayout)findViewById(R.id.ll_fill_info);
		llEnrollInfo = (LinearLayout)findViewById(R.id.ll_enroll_info);

		tvClientName = (TextView) findViewById(R.id.tv_client_name);
		tvClientLevel = (TextView) findViewById(R.id.tv_client_level);
		tvRemark = (TextView) findViewById(R.id.tv_remark);
		tvPayType = (TextView) findViewById(R.id.tv_client_pay_type);
		tvNature = (TextView) findViewById(R.id.tv_client_nature);

		tvExpectStartDate = (TextView) findViewById(R.id.tv_execute_start_date_value);
		tvExpectEndDate = (TextView) findViewById(R.id.tv_execute_end_date_value);
		tvActualStartDate = (TextView) findViewById(R.id.tv_actual_start_date);
		tvActualEndDate = (TextView) findViewById(R.id.tv_actual_end_date);

		tvExpectAmount = (TextView) findViewById(R.id.tv_expect_amount);
		tvExpectQuantity = (TextView) findViewById(R.id.tv_expect_quantity);

		edExpectStartDate = (TextView) findViewById(R.id.tv_execute_start_date);
		edExpectEndDate = (TextView) findViewById(R.id.tv_execute_end_date);

		edExpectAmount = (EditText) findViewById(R.id.ed_expect_amount);
		edExpectQuantity = (EditText) findViewById(R.id.ed_expect_quantity);
		
		edActualAmount = (EditText) findViewById(R.id.ed_actual_amount);
		edActualQuantity = (EditText) findViewById(R.id.ed_actual_quantity);
		ed_actual_fy = (EditText)findViewById(R.id.ed_actual_fy);

		tvRemark.setOnClickListener(this);
		llEnrollCancle.setOnClickListener(this);

		edExpectStartDate.setOnClickListener(this);
		edExpectEndDate.setOnClickListener(this);
		tvActualStartDate.setOnClickListener(this);
		tvActualEndDate.setOnClickListener(this);
		ed_fy = (EditText) findViewById(R.id.ed_fy);

		// Scene "1" shows only the enroll panel, and scene "2" shows only the two fill panels.
		if("1".equals(scene)){
			llFillInfoValue.setVisibility(View.GONE);
			llFillInfo.setVisibility(View.GONE);
			llEnrollInfo.setVisibility(View.VISIBLE);
			
			setTitle("药店报名");
		}
		if("2".equals(scene)){
			llEnrollInfo.setVisibility(View.GONE);
			llFillInfo.setVisibility(View.VISIBLE);
			llFillInfoValue.setVisibility(View.VISIBLE);
			
			setTitle("药店填报");
		}

	}

	private void initData() {
		if (marketingClientRow != null) {
			// Only an already enrolled row (non-empty id) in scene "1" gets the cancel option.
			if (!Tools.isNull(marketingClientRow.get("marketing_client_id") + "")) {
				if("1".equals(scene)){
					llEnrollCancle.setVisibility(View.VISIBLE);
				}
			}
			tvClientName.setText(marketingClientRow.get("name") + "");
			// A level of 3 is shown as "3级".
			tvClientLevel.setText(marketingClientRow.get("level") + "级");
			tvPayType.setText(marketingClientRow.get("nature") + "");
			// Shows "普通" only when is_pay reads "0"; any other value, a missing key included,
			// shows "付费".
			tvNature.setText("0".equals(marketingClientRow.get("is_pay") + "") ? "普通" : "付费");

			// containsKey leaves the layout's default text when a key is absent, but a key mapped
			// to null still shows the text "null".
			if (marketingClientRow.containsKey("expect_start_date"))
				tvExpectStartDate.setText(marketingClientRow.get("expect_start_date") + "");
			if (marketingClientRow.containsKey("expect_end_date"))
				tvExpectEndDate.setText(marketingClientRow.get("expect_end_date") + "");
			if (marketingClientRow.containsKey("expect_amount"))
				tvExpectAmount.setText(marketingClientRow.get("expect_amount") + "");
			if (marketingClientRow.containsKey("expect_quantity"))
				tvExpectQuantity.setText(marketingClientRow.get("expect_quantity") + "");

			// The same expected values also go into the editable fields, so an enroll form starts
			// from the previous submission.
			if (marketingClientRow.containsKey("expect_start_date"))
				edExpectStartDate.setText(marketingClientRow.get("expect_start_date") + "");
			if (marketingClientRow.containsKey("expect_end_date"))
				edExpectEndDate.setText(marketingClientRow.get("expect_end_date") + "");
			if (marketingClientRow.containsKey("expect_amount"))
				edExpectAmount.setText(marketingClientRow.get("expect_amount") + "");
			if (marketingClientRow.containsKey("expect_quantity"))
				edExpectQuantity.setText(marketingClientRow.get("expect_quantity") + "");

			if (marketingClientRow.containsKey("actual_amount"))
				edActualAmount.setText(marketingClientRow.get("actual_amount") + "");
			if (marketingClientRow.containsKey("actual_quantity"))
				edActualQuantity.setText(marketingClientRow.get("actual_quantity") + "");
			//活动费用
			if (marketingClientRow.containsKey("actual_money"))
				ed_actual_fy.setText(marketingClientRow.get("actual_money") + "");
			if (marketingClientRow.containsKey("expect_money"))
				ed_fy.setText(marketingClientRow.get("expect_money") + "");
			
		}

	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first, and then this switch acts on this screen's own
		// ids.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_ok:// 确定按钮　

			enrollAndFill();

			break;

		case R.id.ll_enroll_cancle:
			// Only which == 1 is treated as confirmation; any other answer closes the dialog
			// without sending a request.
			showCustomDialog1("是否取消报名?", "否", "是", new ButtonClick() {
				@Override
				public void onButtonClick(View v, int which) {
					if (which == 1) {
						MarketingEnrollFillActivity.this.showDialog(false, "");
						enrollCancel();
					}
				}
			});

			break;
		case R.id.tv_execute_start_date:
			// The calendar is bounded by the campaign's execute dates. These come from the client
			// row when it has them, and otherwise from "map" when it was passed, with empty bounds
			// as the last resort, like the actual-date cases below.
			if (marketingClientRow.containsKey("execute_start_date")) {
				StartActivityManager.startCalendarShowActivity(mActivity,
						marketingClientRow.get("execute_start_date") + "",
						marketingClientRow.get("execute_end_date") + "", edExpectStartDate.getText() + "", false, 99, 0);
			} else if (map != null) {
				StartActivityManager.startCalendarShowActivity(mActivity, map.get("execute_start_date") + "",
						map.get("execute_end_date") + "", edExpectStartDate.getText() + "", false, 99, 0);
			} else {
				StartActivityManager.startCalendarShowActivity(mActivity, "", "", edExpectStartDate.getText() + "", false, 99, 0);
			}

			break;
		case R.id.tv_execute_end_date:
			// Same bounds as the start-date case; request code 100 makes onActivityResult write
			// the choice into the expected end date.
			if (marketingClientRow.containsKey("execute_start_date")) {
				StartActivityManager.startCalendarShowActivity(mActivity,
						marketingClientRow.get("execute_start_date") + "",
						marketingClientRow.get("execute_end_date") + "", edExpectEndDate.getText() + "", false, 100, 0);
			} else if (map != null) {
				StartActivityManager.startCalendarShowActivity(mActivity, map.get("execute_start_date") + "",
						map.get("execute_end_date") + "", edExpectEndDate.getText() + "", false, 100, 0);
			} else {
				StartActivityManager.startCalendarShowActivity(mActivity, "", "", edExpectEndDate.getText() + "", false, 100, 0);
			}

			break;
		case R.id.tv_actual_start_date:

			// Request code 101 routes the result to the actual start date; unlike the
			// expected-date cases, map is used only when it holds execute_start_date.
			if (marketingClientRow.containsKey("execute_start_date")) {
				StartActivityManager.startCalendarShowActivity(mActivity,
						marketingClientRow.get("execute_start_date") + "",
						marketingClientRow.get("execute_end_date") + "", tvActualStartDate.getText() + "", false, 101, 0);

			} else if (map != null && map.containsKey("execute_start_date")) {

				StartActivityManager.startCalendarShowActivity(mActivity, map.get("execute_start_date") + "",
						map.get("execute_end_date") + "", tvActualStartDate.getText() + "", false, 101, 0);
			} else {
				StartActivityManager.startCalendarShowActivity(mActivity, "", "", tvActualStartDate.getText() + "", false, 101, 0);
			}

			break;
		case R.id.tv_actual_end_date:

			// Request code 102 routes the result to the actual end date, with the same fallback
			// order as 101.
			if (marketingClientRow.containsKey("execute_start_date")) {
				StartActivityManager.startCalendarShowActivity(mActivity,
						marketingClientRow.get("execute_start_date") + "",
						marketingClientRow.get("execute_end_date") + "", tvActualEndDate.getText() + "", false, 102, 0);
			} else if (map != null && map.containsKey("execute_start_date")) {

				StartActivityManager.startCalendarShowActivity(mActivity, map.get("execute_start_date") + "",
						map.get("execute_end_date") + "", tvActualEndDate.getText() + "", false, 102, 0);
			} else {
				StartActivityManager.startCalendarShowActivity(mActivity, "", "", tvActualEndDate.getText() + "", false, 102, 0);
			}

			break;
		case R.id.tv_remark:

			// Opens the text input in mode 8, prefilled with the current remark.
			StartActivityManager.startActivityInput(mActivity, 8, "" + tvRemark.getText());
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker leaves every field as it was.
		if (resultCode != RESULT_OK) {
			return;
		}

		// The remark field is filled from results under request code 1005, using the "content"
		// extra.
		if (requestCode == 1005) {
			tvRemark.setText(data.getStringExtra("content"));
		}

		// Codes 99–102 match the ones passed to startCalendarShowActivity in onClick, and each
		// writes "dateValue" back into the field that launched it.
		if (requestCode == 99) {
			edExpectStartDate.setText(data.getStringExtra("dateValue"));

		}
		if (requestCode == 100) {
			edExpectEndDate.setText(data.getStringExtra("dateValue"));
		}
		if (requestCode == 101) {
			tvActualStartDate.setText(data.getStringExtra("dateValue"));
		}
		if (requestCode == 102) {
			tvActualEndDate.setText(data.getStringExtra("dateValue"));
		}

	}

	/**
	 * 取消报名
	 */
	public void enrollCancel() {
		// The id comes from the client row if non-empty, else from map; when neither supplies it,
		// the request goes out without marketing_client_id.
		HashMap<String, String> prameters = new HashMap<String, String>();
		String url = P2PSURL.MARKETING_ENROLL_CANCEL;
		if (Tools.isNull(marketingClientRow.get("marketing_client_id") + "")) {
			if (this.map != null) {

				prameters.put("marketing_client_id", map.get("marketing_client_id") + "");
			}
		} else {
			prameters.put("marketing_client_id", marketingClientRow.get("marketing_client_id") + "");
		}
		// The request is asynchronous, and the result arrives in callBack.
		FastHttp.ajax(url, prameters, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// Both endDialog variants run before any check, so the progress dialog closes on
				// network failure and on server rejection alike.
				endDialog(true);
				endDialog(false);

				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					String cr = r.getContentAsString();
					HashMap<String, Object> ht = JsonUtil.parseJsonFinal(cr, mContext);

					// Success needs a JSON status of "0"; the caller then gets RESULT_OK with
					// isEnroll set to true. On any other status the screen stays open.
					if ("0".equals(ht.get("status").toString())) {

						Intent backIntent = new Intent();
						backIntent.putExtra("isEnroll", true);
						setResult(RESULT_OK, backIntent);
						finish();

					}
				}
			}

			@Override
			public boolean stop(int actId) {
				// Hands the action id to the base handler and returns false.
				baseHandler.sendEmptyMessage(actId);
				return false;
			}
		});

	}

	/**
	 * 报名，填报
	 */
	public void enrollAndFill() {
		// The client id uses the same row-then-map lookup as enrollCancel.
		HashMap<String, String> prameters = new HashMap<String, String>();
		String url  = P2PSURL.MARKETING_ENROLL;
		if (Tools.isNull(marketingClientRow.get("marketing_client_id") + "")) {
			if (this.map != null) {
				prameters.put("marketing_client_id", map.get("marketing_client_id") + "");
			}
		} else {
			prameters.put("marketing_client_id", marketingClientRow.get("marketing_client_id") + "");
		}
		// Scene "1" enrolls with ids and expected values to MARKETING_ENROLL; anything else
		// reports actuals to MARKETING_FILL.
		if("1".equals(scene)){
			if (Tools.isNull(marketingClientRow.get("marketing_id") + "")) {
				if (this.map != null) {
					prameters.put("marketing_id", map.get("marketing_id") + "");
				}
			} else {
				prameters.put("marketing_id", marketingClientRow.get("marketing_id") + "");
			}
			if (Tools.isNull(marketingClientRow.get("client_id") + "")) {
				if (this.map != null) {
					prameters.put("client_id", map.get("client_id") + "");
				}
			} else {
				prameters.put("client_id", marketingClientRow.get("client_id") + "");
			}

			prameters.put("expect_start_date", edExpectStartDate.getText() + "");
			prameters.put("expect_end_date", edExpectEndDate.getText() + "");
			prameters.put("expect_amount", edExpectAmount.getText() + "");
			prameters.put("expect_quantity", edExpectQuantity.getText() + "");
			prameters.put("expect_money", ed_fy.getText() + "");
			// Checks run after the parameters are built, but a failed check returns before any
			// dialog or request, so only the first missing field is reported.
			if(Tools.isNull(edExpectStartDate.getText() + "")){
				ToastHelper.show(mContext, "请选择开始时间");
				return;
			}
			if(Tools.isNull(edExpectEndDate.getText() + "")){
				ToastHelper.show(mContext, "请选择结束时间");
				return;
			}
			if(Tools.isNull(edExpectAmount.getText() + "")){
				ToastHelper.show(mContext, "预计销量为必填项");
				return;
			}
			// Expected quantity is required unless form is "眼底筛查"; expected money is never
			// checked.
			if(Tools.isNull(edExpectQuantity.getText() + "")&&!"眼底筛查".equals(form)){
				ToastHelper.show(mContext, "活动套餐为必填项");
				return;
			}

		}else{
			url = P2PSURL.MARKETING_FILL;
			prameters.put("actual_amount", edActualAmount.getText() + "");
			prameters.put("actual_quantity", edActualQuantity.getText() + "");
			prameters.put("actual_start_date", tvActualStartDate.getText() + "");
			prameters.put("actual_end_date", tvActualEndDate.getText() + "");
			prameters.put("actual_money", ed_actual_fy.getText() + "");
			prameters.put("remark", tvRemark.getText() + "");
			// Actual quantity, money and remark are optional; only the two actual dates and the
			// actual amount are required.
			if(Tools.isNull(tvActualStartDate.getText() + "")){
				ToastHelper.show(mContext, "实际执行开始时间未填");
				return;
			}
			if(Tools.isNull(tvActualEndDate.getText() + "")){
				ToastHelper.show(mContext, "实际执行结束时间未填");
				return;
			}
			if(Tools.isNull(edActualAmount.getText() + "")){
				ToastHelper.show(mContext, "实际销量为必填项");
				return;
			}
		}
		
		// The progress dialog appears only once every check has passed.
		showDialog(false, "", true);

		FastHttp.ajax(url, prameters, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);

				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					String cr = r.getContentAsString();

					HashMap<String, Object> ht = JsonUtil.parseJsonFinal(cr, mContext);

					// Unlike cancellation, success returns an Intent with no extras.
					if ("0".equals(ht.get("status").toString())) {
						setResult(RESULT_OK, new Intent());
						finish();
					}
				}
			}

			@Override
			public boolean stop(int actId) {
				baseHandler.sendEmptyMessage(actId);
				return false;
			}
		});

	}

}
