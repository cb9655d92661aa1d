/*
 * Lets the user edit a list of entries handed in by the caller, then returns the edited list as
 * the activity result. onCreate copies the incoming "data" list into dataList. initData then
 * builds one row per entry through getItemView, which also stores that row's input views in
 * dataListView and its checkbox in cbList. The caller's display value picks the title, the visible
 * half of each row and the fields collected on OK. In delete mode (isDelete) the checkboxes show
 * and the add button removes the checked rows; OK rebuilds dataList from the row views, checks it
 * and finishes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AnchoreCompanyActivity extends BaseActivity {
	private Button bt_anchore_delete;
	private Button bt_anchore_add;
	/**
	 * Mode set by the caller through the "lable" extra. The title and row layout test "1" against
	 * anything else, while the OK handler tests "2" against anything else.
	 */
	private String display = "1";
	/**
	 * True while delete mode is on: row checkboxes are visible and the add button acts as
	 * confirm-delete.
	 */
	private boolean isDelete;
	private RelativeLayout rl_anchore_delete;
	private RelativeLayout rl_anchore_add;
	private LinearLayout ll_anchore_bige;

	/** 保存返回去的数据. */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/** 用来存储view的数据的. */
	private ArrayList<HashMap<String, View>> dataListView = new ArrayList<HashMap<String, View>>();

	/**
	 * Checkbox of each row made by getItemView. Each carries tags pointing back to its row view,
	 * data map and view map, so deletion can find all three.
	 */
	private ArrayList<CheckBox> cbList = new ArrayList<CheckBox>();

	/**
	 * Requires a "map" extra whose "data" value is a list of row maps; a missing extra or key
	 * makes the cast or addAll throw a NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_anchore_company);

		display = getIntent().getStringExtra("lable");

		HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		// The list is this activity's own, so adds and removals do not change the caller's list
		// object, though the row maps inside are the same objects.
		dataList.addAll((ArrayList<HashMap<String, Object>>) map.get("data"));

		if ("1".equals(display)) {
			setTitle("协作机构");
		} else {
			setTitle("行业资历");
		}

		initView();
	}

	/**
	 * Registers this activity for clicks on both the bar layouts and the buttons inside them, so a
	 * tap on either reaches the same case in onClick.
	 */
	private void initView() {
		bt_anchore_delete = (Button) findViewById(R.id.bt_anchore_delete);
		bt_anchore_add = (Button) findViewById(R.id.bt_anchore_add);

		rl_anchore_delete = (RelativeLayout) findViewById(R.id.rl_anchore_delete);
		rl_anchore_add = (RelativeLayout) findViewById(R.id.rl_anchore_add);
		ll_anchore_bige = (LinearLayout) findViewById(R.id.ll_anchore_bige);

		rl_anchore_add.setOnClickListener(this);
		rl_anchore_delete.setOnClickListener(this);
		bt_anchore_add.setOnClickListener(this);
		bt_anchore_delete.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this); 

		initData();
		// Must follow initData, because it decides the empty state from the size of dataListView,
		// which initData fills.
		initNoData();
	}

	/**
	 * 初始化数据.
	 */
	public void initData() {
		// Clears the layout and the view-map list before rebuilding so no stale rows remain;
		// getItemView appends to dataListView in the same order as dataList.
		ll_anchore_bige.removeAllViews();

		dataListView.clear();

		for (int i = 0; i < dataList.size(); i++) {
			View view = getItemView(dataList.get(i), i);
			ll_anchore_bige.addView(view);
		}
	}

	/**
	 * Views of one row; getItemView keeps the instance final so that row's date listeners reach
	 * its own fields.
	 */
	class ViewHolder {
		LinearLayout ll_invest_show;
		LinearLayout ll_invest_show_anchore;
		CheckBox cb_invest;

		EditText et_invest_name;
		TextView tv_start_date;
		TextView tv_end_date;
		EditText et_dept;
		EditText et_job;
		TextView tv_client;
		EditText et_job_describe;
		EditText et_job_addr;
		EditText et_job_tele;
		EditText et_job_remark; 
	}

	/**
	 * Inflates one row and fills it from map unless map is null or empty; an empty map, as made by
	 * the add button, gives a blank row. It also registers the row's views and checkbox and wires
	 * its two date pickers.
	 */
	public View getItemView(HashMap<String, Object> map, int num) {
		View view = getLayoutInflater().inflate(R.layout.item_invest_anchoreadd, null);

		final ViewHolder holder = new ViewHolder();
		holder.ll_invest_show = (LinearLayout) view.findViewById(R.id.ll_invest_show);
		holder.ll_invest_show_anchore = (LinearLayout) view.findViewById(R.id.ll_invest_show_anchore);
		holder.cb_invest = (CheckBox) view.findViewById(R.id.cb_invest);

		holder.et_invest_name = (EditText) view.findViewById(R.id.et_invest_name);
		holder.tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
		holder.tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
		holder.et_dept = (EditText) view.findViewById(R.id.et_dept);
		holder.et_job = (EditText) view.findViewById(R.id.et_job);
		holder.tv_client = (TextView) view.findViewById(R.id.tv_client);
		holder.et_job_describe = (EditText) view.findViewById(R.id.et_job_describe);

		holder.et_job_addr = (EditText) view.findViewById(R.id.et_job_addr);
		holder.et_job_tele = (EditText) view.findViewById(R.id.et_job_tele);
		holder.et_job_remark = (EditText) view.findViewById(R.id.et_job_remark);

		// Row maps hold client_item_id at the top level and every other field in a nested "data"
		// map, the same shape the OK handler writes.
		if (!(map ==null|| map.keySet().size() == 0)) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map_json = (HashMap<String, Object>) map.get("data");

			holder.et_invest_name.setText(map_json.get("enterprise") + "");
			holder.tv_start_date.setText(map_json.get("start_date") + "");
			holder.tv_end_date.setText(map_json.get("end_date") + "");
			holder.et_dept.setText(map_json.get("dept") + "");
			holder.et_job.setText(map_json.get("job") + "");
			holder.et_job_describe.setText(map_json.get("remark") + "");

			holder.tv_client.setText(map.get("client_item_id") + "");
			
			holder.et_job_addr.setText(map_json.get("address") + "");
			holder.et_job_tele.setText(map_json.get("mobile") + "");
			// The stored "remark" fills both the description and the remark field; which one is
			// read back on OK depends on display.
			holder.et_job_remark.setText(map_json.get("remark") + "");
		}

		// Keys name the stored field each view maps to; the remark field goes under "remark_job"
		// so it does not replace the description view held under "remark".
		HashMap<String, View> map1 = new HashMap<String, View>();
		map1.put("enterprise", holder.et_invest_name);
		map1.put("start_date", holder.tv_start_date);
		map1.put("end_date", holder.tv_end_date);
		map1.put("dept", holder.et_dept);
		map1.put("job", holder.et_job);
		map1.put("remark", holder.et_job_describe);
		map1.put("client_item_id", holder.tv_client);

		map1.put("address", holder.et_job_addr);
		map1.put("mobile", holder.et_job_tele);
		map1.put("remark_job", holder.et_job_remark);

		dataListView.add(map1);

		if (isDelete)
			holder.cb_invest.setVisibility(View.VISIBLE);
		else
			holder.cb_invest.setVisibility(View.GONE);

		// The untagged slot holds the row view, and the two keyed slots hold the row's data map
		// and view map; the delete branch of onClick reads all three.
		holder.cb_invest.setTag(view);
		holder.cb_invest.setTag(R.string.key1, map);
		holder.cb_invest.setTag(R.string.key2, map1);
		cbList.add(holder.cb_invest);

		holder.tv_start_date.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The picker opens on today unless the field already holds a date. That date must
				// be three numbers split by "-", and its month drops by one because Calendar and
				// DatePickerDialog count months from 0.
				final Calendar c = Calendar.getInstance();
				String date = holder.tv_start_date.getText() + "";

				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				if (!Tools.isNull(date)) {
					String[] d = date.split("-");
					mYear = Integer.parseInt(d[0]);
					mMonth = Integer.parseInt(d[1]) - 1;
					mDay = Integer.parseInt(d[2]);
				}

				DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Clears the end date before the picked start is checked, so the end date
						// has to be picked again after any start change.
						holder.tv_end_date.setText("");

						// Builds a zero-padded date: monthOfYear 2 and day 5 become the parts "03"
						// and "05".
						StringBuffer sb = new StringBuffer();
						final int year_c = year;
						final int month_c = monthOfYear;
						final int day_c = dayOfMonth;
						sb.append(year_c + "-");
						int month_to = month_c + 1;
						if (month_to < 10) {
							sb.append("0");
						}
						sb.append(month_to + "-");
						if (day_c < 10) {
							sb.append("0");
						}
						sb.append(day_c + "");

						// 当前日期
						int nowYear = c.get(Calendar.YEAR);
						int nowMonth = c.get(Calendar.MONTH);
						int nowDay = c.get(Calendar.DAY_OF_MONTH);

						// "Today" comes from the Calendar made when the dialog opened and is
						// written without padding. A compare_date result of 1 is handled as the
						// picked date being later than today and is rejected with a toast.
						int compare_date = Tools.compare_date(sb.toString(), nowYear + "-" + (nowMonth + 1) + "-" + nowDay);
						if (compare_date == 1) {
							ToastHelper.show(mContext, "起始时间不能大于当前时间");
						} else {
							holder.tv_start_date.setText(sb.toString());
						}
					}
				}, mYear, mMonth, mDay);
				dialog.show();
			}
		});

		holder.tv_end_date.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// An end date can only be picked once a start date exists, because it is compared
				// against it below.
				if (Tools.isNull(holder.tv_start_date.getText().toString().trim())) {
					ToastHelper.show(mContext, "请先填写在职时间");
				} else {
					final Calendar c = Calendar.getInstance();
					String date = holder.tv_end_date.getText() + "";

					int mYear = c.get(Calendar.YEAR);
					int mMonth = c.get(Calendar.MONTH);
					int mDay = c.get(Calendar.DAY_OF_MONTH);

					if (!Tools.isNull(date)) {
						String[] d = date.split("-");
						mYear = Integer.parseInt(d[0]);
						mMonth = Integer.parseInt(d[1]) - 1;
						mDay = Integer.parseInt(d[2]);
					}

					DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							StringBuffer sb = new StringBuffer();
							final int year_c = year;
							final int month_c = monthOfYear;
							final int day_c = dayOfMonth;

							sb.append(year_c + "-");
							int month_to = month_c + 1;
							if (month_to < 10) {
								sb.append("0");
							}
							sb.append(month_to + "-");
							if (day_c < 10) {
								sb.append("0");
							}
							sb.append(day_c + "");

							// 当前日期
							int nowYear = c.get(Calendar.YEAR);
							int nowMonth = c.get(Calendar.MONTH);
							int nowDay = c.get(Calendar.DAY_OF_MONTH);

							int compare_date = Tools.compare_date(sb.toString(), nowYear + "-" + (nowMonth + 1) + "-" + nowDay);
							if (compare_date == 1) {
								ToastHelper.show(mContext, "结束时间不能大于当前时间");
							} else {

								// With the start date passed first, a result of 1 is handled as
								// the end date falling before the start, and the pick is rejected.
								int compare_date2 = Tools.compare_date(holder.tv_start_date.getText().toString().trim(), sb.toString());
								if (compare_date2 == 1) {
									ToastHelper.show(mContext, "离职时间不能小于在职时间");
								} else {
									holder.tv_end_date.setText(sb.toString());
								}
							}
						}
					}, mYear, mMonth, mDay);
					dialog.show();
				}
			}
		});

		// Mode "1" shows the ll_invest_show_anchore section and hides ll_invest_show; any other
		// value does the reverse.
		if ("1".equals(display)) {
			holder.ll_invest_show.setVisibility(View.GONE);
			holder.ll_invest_show_anchore.setVisibility(View.VISIBLE);
		} else {
			holder.ll_invest_show.setVisibility(View.VISIBLE);
			holder.ll_invest_show_anchore.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Handles OK, the delete-mode toggle and the add button; super.onClick runs first for whatever
	 * the base activity handles.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_ok:
			// dataList is rebuilt from the views in dataListView order, so deleted rows are
			// dropped and every row gets a fresh map.
			dataList.clear();
			for (int i = 0; i < dataListView.size(); i++) {
				HashMap<String, View> map = dataListView.get(i);
				HashMap<String, Object> map_all = new HashMap<String, Object>();
				map_all.put("client_item_id", getInstanceofView(map.get("client_item_id")));
				HashMap<String, Object> map_all_data = new HashMap<String, Object>();
				// Only "2" takes this branch; every other value, "1" included, collects the
				// address, phone, name and remark fields below.
				if ("2".equals(display)) {
					map_all_data.put("enterprise", getInstanceofView(map.get("enterprise")));
					map_all_data.put("start_date", getInstanceofView(map.get("start_date")));
					map_all_data.put("end_date", getInstanceofView(map.get("end_date")));
					map_all_data.put("dept", getInstanceofView(map.get("dept")));
					map_all_data.put("job", getInstanceofView(map.get("job")));
					map_all_data.put("remark", getInstanceofView(map.get("remark")));

					if (Tools.isNull(map_all_data.get("enterprise") + "") || Tools.isNull(map_all_data.get("start_date") + "") || Tools.isNull(map_all_data.get("end_date") + "")
							|| Tools.isNull(map_all_data.get("dept") + "") || Tools.isNull(map_all_data.get("job") + "") || Tools.isNull(map_all_data.get("remark") + "")) {
					}
				} else {
					map_all_data.put("enterprise", getInstanceofView(map.get("enterprise")));
					map_all_data.put("remark", getInstanceofView(map.get("remark_job")));
					map_all_data.put("mobile", getInstanceofView(map.get("mobile")));
					map_all_data.put("address", getInstanceofView(map.get("address")));

					// Name, phone and address must all be filled. The first incomplete row shows a
					// toast and ends the handler, so the activity stays open.
					if (Tools.isNull(map_all_data.get("enterprise") + "") || Tools.isNull(map_all_data.get("mobile") + "") || Tools.isNull(map_all_data.get("address") + "")) {
						ToastHelper.show(mContext, "请将数据填写完整");
						return;
					} else {
						// Only the length of the phone text is checked: it must be exactly 7, 8 or
						// 11 characters, so a 10-character number is rejected.
						if ((map_all_data.get("mobile") + "").length() != 7 && (map_all_data.get("mobile") + "").length() != 8 && (map_all_data.get("mobile") + "").length() != 11) {
							ToastHelper.show(this, "联系电话格式不对");
							return;
						}
					}
				}

				map_all.put("data", map_all_data);

				dataList.add(map_all);
			}

			// The result uses the same "map" extra with a "data" list that onCreate reads, and
			// adds the row count as a string under "count".
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("data", dataList);

			Intent intent = new Intent();
			intent.putExtra("map", map);
			intent.putExtra("count", dataList.size() + "");
			setResult(RESULT_OK, intent);
			this.finish();
			break;

		case R.id.rl_anchore_delete:
		case R.id.bt_anchore_delete:

			// setBottomBt runs before isDelete changes, so it draws the labels of the mode being
			// entered. Leaving delete mode brings back the add/delete labels with icons; entering
			// it shows the confirm/cancel labels without icons.
			if (isDelete) {
				setBottomBt();

				for (int i = 0; i < cbList.size(); i++) {
					cbList.get(i).setVisibility(View.GONE);
				}
				isDelete = false;
			} else {
				setBottomBt();

				isDelete = true;
				for (int i = 0; i < cbList.size(); i++) {
					cbList.get(i).setVisibility(View.VISIBLE);
				}
			}
			break;

		case R.id.rl_anchore_add:
		case R.id.bt_anchore_add:

			// In delete mode this button confirms deletion. Each checked row leaves the layout,
			// dataList and dataListView through the tags set in getItemView, and then every
			// checkbox is hidden.
			if (isDelete) {
				setBottomBt();

				isDelete = false;
				for (int i = 0; i < cbList.size(); i++) {
					if (cbList.get(i).isChecked()) {

						View view = (View) cbList.get(i).getTag();
						ll_anchore_bige.removeView(view);

						HashMap<String, Object> map_data = (HashMap<String, Object>) cbList.get(i).getTag(R.string.key1);
						HashMap<String, View> map_view = (HashMap<String, View>) cbList.get(i).getTag(R.string.key2);

						dataList.remove(map_data);
						dataListView.remove(map_view);
					}
				}

				for (int i = 0; i < cbList.size(); i++) {
					cbList.get(i).setVisibility(View.GONE);
				}
			} else {
				// Outside delete mode it appends an empty map, which getItemView shows as a blank
				// row.
				HashMap<String, Object> map_data = new HashMap<String, Object>();
				dataList.add(map_data);
				View view = getItemView(map_data, dataList.size() - 1);
				ll_anchore_bige.addView(view);
			}
			// Refreshes the empty state after either adding or deleting rows.
			initNoData();
			break;

		default:
			break;
		}
	}

	/**
	 * 暂无数据.
	 */
	private void initNoData() {
		// With no rows it shows the no-data image and hides the list and the delete bar, so delete
		// mode cannot be entered with nothing to delete.
		if (dataListView.size() != 0) {
			findViewById(R.id.iv_anchore_no_data).setVisibility(View.GONE);
			findViewById(R.id.sc_anchore_bige).setVisibility(View.VISIBLE);
			this.rl_anchore_delete.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.iv_anchore_no_data).setVisibility(View.VISIBLE);
			findViewById(R.id.sc_anchore_bige).setVisibility(View.GONE);
			this.rl_anchore_delete.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取view中的文本.
	 *
	 * @param view
	 *            View
	 * @return String
	 */
	public String getInstanceofView(View view) {
		// EditText extends TextView, so the first test reads text from either kind. A null view or
		// any other view type leaves the string empty before Tools.getValue1 is applied.
		String data = "";
		if (view instanceof TextView) {
			data += ((TextView) view).getText();
		} else if (view instanceof EditText) {
			data += ((EditText) view).getText();
		}
		return Tools.getValue1(data);
	}

	/**
	 * 设置底部按钮的值.
	 */
	private void setBottomBt() {
		// Reads isDelete before onClick flips it: while it is still true, the normal add/delete
		// labels and icons come back.
		if (isDelete) {
			bt_anchore_add.setText("继续添加");
			bt_anchore_delete.setText("删除");

			// 设置图片
			Drawable drawableAdd = getResources().getDrawable(R.drawable.icon_add_white);
			Drawable drawableDelete = getResources().getDrawable(R.drawable.icon_delete_white);
			// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
			drawableAdd.setBounds(0, 0, drawableAdd.getMinimumWidth(), drawableAdd.getMinimumHeight());
			drawableDelete.setBounds(0, 0, drawableDelete.getMinimumWidth(), drawableDelete.getMinimumHeight());

			// 设置图片位于文字的位置 0:左上右下
			bt_anchore_add.setCompoundDrawables(drawableAdd, null, null, null);
			bt_anchore_delete.setCompoundDrawables(drawableDelete, null, null, null);

		} else {
			bt_anchore_add.setText("确认删除");
			bt_anchore_delete.setText("取消");

			bt_anchore_add.setCompoundDrawables(null, null, null, null);
			bt_anchore_delete.setCompoundDrawables(null, null, null, null);
		}
	}
}
