/*
 * Shows a yearly report for one role and one goods item: a row per month with the doctor-estimate
 * and natural-flow figures, a statement summary, and the role and goods details. onCreate calls
 * initView to read the intent extras and set the year label, then getYear to copy the label's
 * first four characters into ss, then shows a progress dialog and calls initData. initData posts
 * role, goods, year and month to the server and fills the views from the response. Tapping the
 * year icon toggles an inline list of years backed by TextAdapter; picking one rewrites the label
 * and repeats the getYear, dialog and initData steps.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ReportPeople1Activity extends BaseActivity implements OnItemClickListener {
	private View view;
	private LinearLayout ll_line;
	private String goods_id;
	private String month;
	private String targetRoleId;
	private TextView tv1, tv2, tv3, tv_mouth11, tv_mouth111, tv_area, tvtv_11, tvtv_22, tv_yname, tv_2, tv_tv1;
	private String client_id;
	private PopupWindow pop;
	/**
	 * Year labels used both as list rows and, once picked, as the label text that getYear parses,
	 * so each entry must start with four year characters.
	 */
	private String[] arr = DayUtils.getArrYear();
	private TextAdapter adapter;
	/**
	 * Running totals of the monthly value and natural_flow figures; initLine resets both and
	 * rebuilds them on every response.
	 */
	private int count;
	private String year, ss;
	private ListView lv;
	private int count1;
	private LinearLayout ll_list;
	/**
	 * True while ll_list is visible; showpop flips it and onItemClick clears it.
	 */
	private boolean isisopen;
	/**
	 * Position of the last picked year, -1 until the user picks one.
	 */
	private int pro = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_valuereport11);
		initView();
		// Must run after initView has set the label and before initData, which sends ss as "year".
		getYear();
		showDialog(true, "");
		initData();
	}

	// Takes the four year digits from the label text
	private void getYear() {
		// The label must hold at least four characters, or indexing c throws
		// ArrayIndexOutOfBoundsException.
		char[] c = tv1.getText().toString().toCharArray();
		String m = c[0] + "";
		String m1 = c[1] + "";
		String m2 = c[2] + "";
		String m3 = c[3] + "";
		ss = m + m1 + m2 + m3;

	}

	/**
	 * The callback always calls endDialog, so callers show the dialog before calling this.
	 */
	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("target_role_id", targetRoleId);
		params.put("goods_id", goods_id);
		params.put("doctor_id", "");
		params.put("year", ss);
		params.put("month", month);
		FastHttp.ajax(P2PSURL.ROLE_DETAIL_a, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					Map<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// Reaching this point needs both a transport status of 0 and a JSON "status"
					// of "0"; in any other case the views keep their old text and only the dialog
					// closes.
					if ("0".equals(map.get("status") + "")) {
						// The data map must hold monthList, goodsRow, accountRoleRow and
						// statement; a missing key yields null and a NullPointerException on the
						// next get, and a different shape fails the cast.
						map = (Map<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> map1 = (ArrayList<HashMap<String, Object>>) map.get("monthList");
						initLine(map1);
						Map<String, Object> map2 = (Map<String, Object>) map.get("goodsRow");
						Map<String, Object> map3 = (Map<String, Object>) map.get("accountRoleRow");
						Map<String, Object> map4 = (Map<String, Object>) map.get("statement");
						// Concatenating with "" turns a missing field into the text "null".
						tv2.setText(map4.get("value") + "");
						tv3.setText(map4.get("natural_flow") + "");
						map3.get("class");
						tv_yname.setText(map2.get("name") + "");
						tv_2.setText(map2.get("spec") + "/" + map2.get("min_unit"));
						tvtv_11.setText(map3.get("realname") + "");
						tvtv_22.setText(map3.get("role_description") + "");
						tv_area.setText(map3.get("region_named") + "");
						// Column headers carry the goods' min_unit in parentheses, so a unit of
						// "box" gives "医生估量(box)".
						tv_mouth11.setText("医生估量(" + map2.get("min_unit") + ")");
						tv_mouth111.setText("自然流(" + map2.get("min_unit") + ")");
					}

				}
			}

			@Override
			public boolean stop(int Progress) {
				return false;
			}
		});

	}

	protected void initLine(ArrayList<HashMap<String, Object>> map1) {
		// Clears the old rows so that a new year replaces the list instead of appending to it.
		ll_line.removeAllViews();
		count = 0;
		count1 = 0;
		for (int i = 0; i < map1.size(); i++) {
			View v = View.inflate(this, R.layout.item_valuepeople, null);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_mouth);
			TextView tv_value = (TextView) v.findViewById(R.id.tv_mouth11);
			TextView tv_natue = (TextView) v.findViewById(R.id.tv_mouth22);
			tv_name.setText(map1.get(i).get("month") + "月");
			// A missing key, a null value or an empty string falls back to "0".
			if (map1.get(i).get("value") == null || TextUtils.isEmpty(map1.get(i).get("value") + "")) {
				tv_value.setText("0");
			} else {
				tv_value.setText(map1.get(i).get("value") + "");
			}
			if (map1.get(i).get("natural_flow") == null || TextUtils.isEmpty(map1.get(i).get("natural_flow") + "")) {
				tv_natue.setText("0");
			} else {
				tv_natue.setText(map1.get(i).get("natural_flow") + "");
			}
			// Each displayed value must be a number; a decimal part is dropped from the total.
			// For example, rows of "3" and "5" give count = 8.
			count += (int) Double.parseDouble(tv_value.getText().toString());
			count1 += (int) Double.parseDouble(tv_natue.getText().toString());
			ll_line.addView(v);
		}

	}

	/**
	 * The year label falls back to the current calendar year when the "year" extra fails
	 * Tools.isNull, and both paths append "年".
	 */
	private void initView() {
		ll_line = (LinearLayout) findViewById(R.id.ll_lline);
		setTitle("医生估量");
		findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);

		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		tv1 = (TextView) findViewById(R.id.tv_tv1);
		tv2 = (TextView) findViewById(R.id.tv_mouth2);
		tv3 = (TextView) findViewById(R.id.tv_mouth3);
		findViewById(R.id.img_year).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_year);
		lv.setOnItemClickListener(this);
		tv_mouth11 = (TextView) findViewById(R.id.tv_mouth11);
		tv_mouth111 = (TextView) findViewById(R.id.tv_mouth111);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tvtv_11 = (TextView) findViewById(R.id.tvtv_11);
		tvtv_22 = (TextView) findViewById(R.id.tvtv_22);
		tv_yname = (TextView) findViewById(R.id.tv_yname);
		tv_2 = (TextView) findViewById(R.id.tv_2);

		year = getIntent().getStringExtra("year");
		if (!Tools.isNull(year)) {
			tv1.setText(year + "年");
		} else {
			Calendar c = Calendar.getInstance();
			int year_now = c.get(Calendar.YEAR);
			tv1.setText(year_now + "年");
		}

		targetRoleId = getIntent().getStringExtra("targetRoleId");

		goods_id = getIntent().getStringExtra("goods_id");
		month = getIntent().getStringExtra("month");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_year:
			showpop(tv1);
			break;

		default:
			break;
		}
		// BaseActivity's onClick still runs after the switch for every click.
		super.onClick(v);
	}

	/**
	 * The first open creates the adapter; later opens refresh it so that the green row follows the
	 * current label.
	 */
	private void showpop(View view) {
		if (!isisopen) {
			isisopen = true;
			ll_list.setVisibility(View.VISIBLE);
			tv1.setTextColor(getResources().getColor(R.color.green1));
			if (adapter == null) {
				adapter = new TextAdapter();
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

		} else {
			tv1.setTextColor(getResources().getColor(R.color.black_color));
			isisopen = false;
			ll_list.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pro = position;
		isisopen = false;
		adapter.notifyDataSetChanged();
		// The label takes the entry's text unchanged, so the next getYear reads that entry's first
		// four characters.
		tv1.setText(arr[position]);
		tv1.setTextColor(getResources().getColor(R.color.black_color));
		ll_list.setVisibility(View.GONE);
		getYear();
		showDialog(true, "");
		initData();
	}

	class TextAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return arr.length;
		}

		@Override
		public Object getItem(int position) {
			return arr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView, and turns the row
			// green only when its text equals the label exactly.
			convertView = View.inflate(parent.getContext(), R.layout.item_lv, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_tv1);
			if (tv1.getText().toString().equals(arr[position])) {
				tv.setTextColor(getResources().getColor(R.color.green1));
			} else {
				tv.setTextColor(getResources().getColor(R.color.black_color));

			}
			tv.setText(arr[position]);
			return convertView;

		}

	}

}
