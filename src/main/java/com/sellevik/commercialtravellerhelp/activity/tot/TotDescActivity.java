/*
 * Shows one time-off or territory record, identified by the time_off_territory_id extra, and lets
 * the user approve it, return it with a reason, or edit it. onCreate binds the views and reads the
 * id, then initData fetches the detail. The record row is copied into timeOffTerritoryRows. The
 * statement flags decide whether the edit button and the approve/return bar appear, and the row
 * fills the dates, type, status colour and the per-approver process list. Approval sends operation
 * "2", and return sends "3" with a reason collected from InputGtsyActivity. A successful operation
 * or edit sets RESULT_OK and finishes so the calling list reloads.
 */
package com.sellevik.commercialtravellerhelp.activity.tot;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TotDescActivity extends BaseActivity {
	private TextView tv_start_time, tv_end_time, tv_lb, tv_reasons;
	private ImageView img;
	private RelativeLayout rl_color;
	private TextView tv_people, tv_reason, tv_time_tg;
	private View view1;
	private LinearLayout ll_addview_approve;
	private LinearLayout ll_single;
	private LinearLayout ll_show;
	private LinearLayout ll_time_tg;
	private LinearLayout ll_reason;
	private TextView tv_time_fq;
	private PopupWindow pop1;
	/**
	 * Read from the intent in initView and sent with every request. It is null when the extra is
	 * absent.
	 */
	private String time_off_territory_id;

	/**
	 * Copy of the record row. initStatement reads its status, and the edit button passes the whole
	 * map to CreateTotActivity.
	 */
	HashMap<String, Object> timeOffTerritoryRows = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tot_desc);
		initView();
		// The loading dialog opened here is closed by endDialog in the request callback.
		showDialog(true, "");
		initData();

	}

	private void initData() {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("time_off_territory_id", time_off_territory_id);
		FastHttp.ajax(P2PSURL.TERRITORY_DETAIL, maps, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity res) {
				// The dialog ends for every response. A failed transport or a non-"0" status
				// leaves the screen unfilled and shows no message.
				endDialog(true);
				if (res.getStatus() == 0) {
					String json = res.getContentAsString();

					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(
							json, mContext);
					if ("0".equals(hashMap.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) hashMap
								.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						HashMap<String, Object> timeOffTerritoryRow = (HashMap<String, Object>) data.get("timeOffTerritoryRow");
						// If data has no timeOffTerritoryRow, nothing is copied here and
						// initTimeOffTerritoryRow returns at its null check.
						if (timeOffTerritoryRow != null) {
							timeOffTerritoryRows.putAll(timeOffTerritoryRow);
						}
						// Must follow the putAll above, because initStatement decides the approve
						// bar from the status in timeOffTerritoryRows.
						initStatement(statement);
						initTimeOffTerritoryRow(timeOffTerritoryRow);
					}

				}

			}

			@Override
			public boolean stop(int what) {

				// Returns false without forwarding the code anywhere.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_yes:
			// Approves at once with an empty reason.
			ThroughData("2", "");
			break;
		case R.id.tv_no:
			// Return needs a reason, so InputGtsyActivity is opened with type 51 and its text
			// comes back under request code 12.
			Intent intent1 = new Intent(this, InputGtsyActivity.class);
			intent1.putExtra("type", 51);
			startActivityForResult(intent1, 12);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.btn_ok:
			Intent intent2 = new Intent(this, CreateTotActivity.class);
			// The cached row lets the edit screen start from the current values.
			intent2.putExtra("timeOffTerritoryRows", timeOffTerritoryRows);
			startActivityForResult(intent2, 110);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 12:
			// The returned "content" text becomes the return reason for operation "3".
			String name = data.getStringExtra("content");
			ThroughData("3", name);
			break;
		case 110:
			// After a successful edit the detail is closed with RESULT_OK instead of being
			// refetched, so the caller reloads its lists.
			setResult(RESULT_OK, new Intent());
			finish();
			break;

		}

	}

	/**
	 * Inflates item_tot into view1 and builds pop1 only once, but rebinds the three click
	 * listeners on every call. The reject button keeps the popup open until the reason has at
	 * least 10 characters.
	 */
	private void showpop() {
		if (view1 == null) {
			view1 = View.inflate(this, R.layout.item_tot, null);
		}
		final EditText ed_reason = (EditText) view1.findViewById(R.id.ed_reason);
		view1.findViewById(R.id.ll_click).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop1.dismiss();
					}
				});
		view1.findViewById(R.id.tv_yes).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop1.dismiss();
					}
				});
		view1.findViewById(R.id.tv_no).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Counts characters of the text, so a 9-character reason is refused and a
						// 10-character one is sent.
						if (ed_reason.getText().toString().length() < 10) {
							ToastHelper.show(TotDescActivity.this, "原因不得小于10个字");
						} else {
							pop1.dismiss();
							ThroughData("3", ed_reason.getText().toString());
						}
					}
				});
		if (pop1 == null) {
			pop1 = new PopupWindow(view1, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
			pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
		}
		pop1.setContentView(view1);
		pop1.setFocusable(true);
		pop1.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.showAtLocation(img, Gravity.CENTER, 0, 0);
	}

	/**
	 * Posts the id, operation and reason to TERRITORY_OPTRATION. The reason is an empty string for
	 * approval.
	 */
	private void ThroughData(final String Operation, String reason) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("time_off_territory_id", time_off_territory_id);
		maps.put("operation", Operation);
		maps.put("reason", reason);
		FastHttp.ajax(P2PSURL.TERRITORY_OPTRATION, maps, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity res) {
				endDialog(true);
				if (res.getStatus() == 0) {
					String json = res.getContentAsString();

					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(
							json, mContext);
					if ("0".equals(hashMap.get("status") + "")) {
						// Only operations "2" and "3" react to success, each with its own toast,
						// RESULT_OK and finish. Any other status does nothing.
						if ("2".equals(Operation)) {
							ToastHelper.show(TotDescActivity.this, "审批通过");
							setResult(RESULT_OK, new Intent());
							TotDescActivity.this.finish();
						} else if ("3".equals(Operation)) {
							ToastHelper.show(TotDescActivity.this, "退回成功");
							setResult(RESULT_OK, new Intent());
							TotDescActivity.this.finish();
						}

					}

				}

			}

			@Override
			public boolean stop(int what) {

				return false;
			}
		});
	}

	/**
	 * Status "1" is yellow and hides approval time and reason. Status "2" is green and hides the
	 * reason. Status "3" is red and shows both. Any other status leaves the layout defaults.
	 */
	private void initTimeOffTerritoryRow(HashMap<String, Object> timeOffTerritoryRow)  {
		if(timeOffTerritoryRow==null){
			return;
		}
		tv_time_fq.setText(timeOffTerritoryRow.get("create_date") + "");
		tv_start_time.setText("" + timeOffTerritoryRow.get("start_date"));
		tv_end_time.setText("" + timeOffTerritoryRow.get("end_date"));
		tv_reasons.setText("" + timeOffTerritoryRow.get("content"));
		tv_lb.setText("" + timeOffTerritoryRow.get("type_text"));

		if ("1".equals(timeOffTerritoryRow.get("status") + "")) {
			rl_color.setBackgroundColor(getResources()
					.getColor(R.color.totyellow));
			img.setImageResource(R.drawable.icon_audit_conduct);
			ll_time_tg.setVisibility(View.GONE);
			ll_reason.setVisibility(View.GONE);
		} else if ("2".equals(timeOffTerritoryRow.get("status") + "")) {
			rl_color
					.setBackgroundColor(getResources().getColor(R.color.totgreen));
			img.setImageResource(R.drawable.icon_audit_through);
			ll_reason.setVisibility(View.GONE);
		} else if ("3".equals(timeOffTerritoryRow.get("status") + "")) {
			rl_color.setBackgroundColor(getResources().getColor(R.color.totred));
			img.setImageResource(R.drawable.icon_audit_return);
			ll_reason.setVisibility(View.VISIBLE);
			ll_time_tg.setVisibility(View.VISIBLE);
		}
		// When processList is a list, the single-approver section is hidden, overriding the status
		// choices above, and one row is inflated per entry.
		if(timeOffTerritoryRow.get("processList")!=null&&timeOffTerritoryRow.get("processList") instanceof ArrayList<?>){
			// Cleared first so a repeated fill does not stack duplicate rows.
			ll_addview_approve.removeAllViews();
			ll_single.setVisibility(View.GONE);
			ll_time_tg.setVisibility(View.GONE);
			ll_reason.setVisibility(View.GONE);
			ArrayList<HashMap<String, Object>> processList = (ArrayList<HashMap<String, Object>>) timeOffTerritoryRow.get("processList");
			for (int j = 0; j < processList.size(); j++) {
				HashMap<String, Object> hashMap = processList.get(j);
				View view = View.inflate(mContext, R.layout.item_single_tot, null);
				LinearLayout ll_single1 = (LinearLayout) view.findViewById(R.id.ll_single);
				LinearLayout ll_time_tg1 = (LinearLayout) view.findViewById(R.id.ll_time_tg);
				LinearLayout ll_reason1 = (LinearLayout) view.findViewById(R.id.ll_reason);
				TextView tv_people1 = (TextView) view.findViewById(R.id.tv_people);
				TextView tv_time_tg1 = (TextView) view.findViewById(R.id.tv_time_tg);
				TextView tv_reason1 = (TextView) view.findViewById(R.id.tv_reason);
				TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
				if(!Tools.isNull(hashMap.get("operation_time")+"")){
					// operation_time 为秒级时间戳
					SimpleDateFormat sdfs=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// operation_time holds seconds and is multiplied by 1000 for Date; for example
					// 90 becomes 90000 ms. A non-numeric value throws NumberFormatException.
					String times=sdfs.format(new Date(Long.parseLong(""+hashMap.get("operation_time"))* 1000L));
					tv_time_tg1.setText(times);

				}
				tv_reason1.setText(""+hashMap.get("reason"));
				ll_time_tg1.setVisibility(View.GONE);
				ll_reason1.setVisibility(View.GONE);
				// An empty operation means this approver has not acted yet. The label is blank if
				// the whole record has status "2", otherwise it reads pending in orange. A missing
				// key gives the text "null", which matches no branch and leaves the label as
				// inflated.
				if("".equals(hashMap.get("operation")+"")){
					if ("2".equals(timeOffTerritoryRow.get("status") + "")) {
						tv_status.setText("");
					}else{
						tv_status.setText("待审批");

					}
					tv_status.setTextColor(getResources().getColor(R.color.orange));
				}else if("2".equals(hashMap.get("operation")+"")){
					// An approval shows only the time line, and a return (operation "3") shows
					// both time and reason.
					ll_time_tg1.setVisibility(View.VISIBLE);
					tv_status.setText("通过");
					tv_status.setTextColor(getResources().getColor(R.color.green1));
				}else if("3".equals(hashMap.get("operation")+"")){
					ll_reason1.setVisibility(View.VISIBLE);
					ll_time_tg1.setVisibility(View.VISIBLE);
					tv_status.setText("退回");
					tv_status.setTextColor(getResources().getColor(R.color.red));
				}
				tv_people1.setText(""+hashMap.get("realname"));
				ll_addview_approve.addView(view);

			}
		}
		// Set in every case, even when the processList branch has hidden these views.
		tv_people.setText(""+timeOffTerritoryRow.get("approval_realname"));
		tv_time_tg.setText(""+timeOffTerritoryRow.get("approval_date"));
		tv_reason.setText(""+timeOffTerritoryRow.get("reason"));
		
	}

	/**
	 * is_edit "0" hides the edit button with INVISIBLE, so its space is kept, and "1" shows it.
	 * is_operation "1" shows the approve/return bar only while the record status is "1". Other
	 * values, or a null statement, change nothing.
	 */
	private void initStatement(HashMap<String, Object> statement) {
		if (statement!= null) {
			if("0".equals(statement.get("is_edit")+"")){
				findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
			}else if("1".equals(statement.get("is_edit")+"")){
				findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
			}
			if("0".equals(statement.get("is_operation")+"")){
				ll_show.setVisibility(View.INVISIBLE);
			}else if("1".equals(statement.get("is_operation")+"")){
				if("1".equals(timeOffTerritoryRows.get("status")+"")){
					ll_show.setVisibility(View.VISIBLE);

				}else{
					ll_show.setVisibility(View.INVISIBLE);
				}
			}
			
			

		}
	}

	/**
	 * Must run before initData, since it reads the id that initData sends.
	 */
	private void initView() {
		ll_show = (LinearLayout) findViewById(R.id.ll_show);
		tv_time_fq = (TextView) findViewById(R.id.tv_time_fq);
		img = (ImageView) findViewById(R.id.img);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_time_tg = (TextView) findViewById(R.id.tv_time_tg);
		ll_time_tg = (LinearLayout) findViewById(R.id.ll_time_tg);
		ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		setTitle("审批详情");
		setRight("编辑");
		findViewById(R.id.tv_yes).setOnClickListener(this);
		findViewById(R.id.tv_no).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		time_off_territory_id = this.getIntent().getStringExtra(
				"time_off_territory_id");
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_lb = (TextView) findViewById(R.id.tv_lb);
		rl_color = (RelativeLayout) findViewById(R.id.rl_color);
		tv_reasons = (TextView) findViewById(R.id.tv_reasons);
		ll_addview_approve = (LinearLayout) findViewById(R.id.ll_addview_approve);
		ll_single = (LinearLayout) findViewById(R.id.ll_single);

	}

}
