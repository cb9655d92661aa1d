/*
 * Lists one doctor's visit records and lets the user narrow them with a filter popup. onCreate
 * reads the doctor id, fills the header from the serialized doctorData extra, configures a
 * doctor-only ScreenPopWindow and picks the task or schedule endpoint, then calls getData. The
 * popup's callback stores the chosen goods, type, year and month into fields, and getData sends
 * those fields on each request. Tapping a row opens the detail screen for that row's task_id.
 */
package com.sellevik.commercialtravellerhelp.activity.doctordatabase;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DoctorDBInfoMoreAdapter;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/*
 * 医生拜访 更多 信息
 */
public class DoctorDBInfoMoreActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,ScreenPopWindow.setOnItemClick {
	private MyListView bf_listview;
	private DoctorDBInfoMoreAdapter adapter;
	/**
	 * The adapter is built over this same list, so getData updates it in place with clear and
	 * addAll rather than replacing it.
	 */
	private ArrayList<HashMap<String, Object>> task_counts = new ArrayList<HashMap<String, Object>>();
	private String doctor_id;
	private TextView total, tip;
	private View popview;
	private ImageView img_level;
	private TextView name;
	private TextView type;
	/**
	 * Calendar.MONTH counts from 0, so adding 1 gives a month number from 1 to 12.
	 */
	private String year_ph = "", month_ph = ""
			+ (Calendar.getInstance().get(Calendar.MONTH) + 1);
	private String class_type = "";
	private String average = "1";
	private String sort = "1";
	private int postion = 0;
	HashMap<String, String> screenvalue;
	
	private String url;
	private HashMap<String, Object> doctorData;
	private ScreenPopWindow screenPopWindow;
	/**
	 * goods_id, mType, currentMonth and currentYear form the current filter; empty strings send no
	 * narrowing for that field.
	 */
	String goods_id="";//商品id
	String mType="";//商品类型
	private String currentMonth="";//默认弹框里月份数据
	/**
	 * The year starts as the current calendar year, so the first load shows the whole current
	 * year.
	 */
	private String currentYear=""+Calendar.getInstance().get(Calendar.YEAR);//默认弹框里年份数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_doctor_db_info_more);
		setTitle("医生详情");
		setRight("筛选");
		showDialog(true,"");
		doctor_id = getIntent().getStringExtra("id");

		initView();

		
		screenPopWindow=new ScreenPopWindow(this);
		// Area, hospital, weekly time, sales and client filtering are all switched off before
		// initView, leaving the doctor-related choices.
		screenPopWindow.setDoctor(true);
		screenPopWindow.setNeedArea(false);
		screenPopWindow.setNeedHospital(false, "", "");
		screenPopWindow.setNeedWeeklyTime(false);
		screenPopWindow.setNeedSales(false);
		screenPopWindow.setNeedClient(false);
		screenPopWindow.initView();
		screenPopWindow.setOnItemClick(this);
		// isTemp switches to the schedule list endpoint; without the extra, the task endpoint is
		// used.
		if (getIntent().getBooleanExtra("isTemp", false)) {
			url = P2PSURL.DOCTOR_SCHEDULE_MORE;
		} else {
			url = P2PSURL.DOCTOR_TASK_MORE;
		}

		getData();
	}

	private void initView() {
		bf_listview = (MyListView) findViewById(R.id.bf_listview_info);
		adapter = new DoctorDBInfoMoreAdapter(mContext, task_counts);
		bf_listview.setAdapter(adapter);
		bf_listview.setOnItemClickListener(this);

		img_level = (ImageView) findViewById(R.id.img_level);
		tip = (TextView) findViewById(R.id.ac_doctor_db_info_more_tip);
		total = (TextView) findViewById(R.id.ac_doctor_db_info_more_total);
		name = (TextView) findViewById(R.id.ac_doctor_db_info_name);
		type = (TextView) findViewById(R.id.ac_doctor_db_info_type);
		// The filter button is handled by this activity's onClick, which opens the popup below the
		// header.
		findViewById(R.id.btn_ok).setOnClickListener(this);

		bf_listview = (MyListView) findViewById(R.id.bf_listview_info);
		bf_listview.setOnItemClickListener(this);
		// The doctorData extra must be present; the lines below read from it without a null check.
		doctorData = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"doctorData");
		name.setText("" + doctorData.get("realname"));
		type.setText(doctorData.get("department_name") + " "
				+ doctorData.get("job"));
		img_level.setImageResource(new Doctor().getLevelImg(doctorData
				.get("level") + ""));
		// The initial tip describes the default filter: the current year, all goods and all visit
		// types.
		tip.setText(currentYear+"年全年/全部产品/全部访类");

	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			screenPopWindow.show(re_head);
			break;
		}
	}

	private void getData() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("doctor_id", doctor_id);
		// Every filter field is sent on every request, including empty ones.
		data.put("year", currentYear);
		//传给后台商品id和商品类型
		data.put("goods_id", goods_id);

		data.put("type", mType);
		data.put("month", currentMonth);
		FastHttp.ajax(url, data, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {

					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {

						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");

						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
								.get("taskList");
						// On success, the count and the list come from taskList, which must be
						// present in data.
						total.setText("共" + list.size() + "条信息");
						task_counts.clear();
						task_counts.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						// A server-side failure clears the list and shows a count of 0.
						total.setText("共" + 0 + "条信息");
						task_counts.clear();
						adapter.notifyDataSetChanged();
					}
				} else {
					// A network failure leaves the previous list and count unchanged.
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}

	@Override
	public void onItemClick(ArrayList<HashMap<String, Object>> list, View conver, int family, long positon) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes task_counts directly, because it is the list the adapter displays.
		StartActivityManager.startDoctorDBInfoDialog(this,
				task_counts.get(position).get("task_id") + "", doctor_id, false);
	}

    /**
     * 接口回掉的方法
     * @param back
     */
	@Override
	public void onItemClick(HashMap<String, String> back,String time) {
	
		showDialog(false,"请稍等..");
		tip.setText(time);
		// Each value from the popup becomes an empty string when Tools.isNull reports it as empty.
		// For example, a result with no year sends year "" instead of the current year.
		goods_id=Tools.isNull(back.get("goods_id"))?"":back.get("goods_id");
		mType=Tools.isNull(back.get("type"))?"":back.get("type");
		currentYear=Tools.isNull(back.get("year"))?"":back.get("year");
		currentMonth=Tools.isNull(back.get("month"))?"":back.get("month");
		// Reloads with the new filter; the callback closes the waiting dialog opened above.
		getData();
		
	}
}
