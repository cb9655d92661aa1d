/*
 * Shows the day's visit plan as one row per item, in the order schedules, activities,
 * single-client tasks, then multi-doctor tasks. onCreate reads the plan entries passed in the
 * intent and titles the screen with their date. It then loads every list for that plan_time from
 * OutLineDao and attaches each multi-doctor task's doctors to the task map. addView builds one row
 * per item, showing its sign-in and sign-out state, and keeps only items whose id appears as a
 * data_id in the passed entries. Tapping a doctor in a task's grid moves the shared "self" flag
 * and runs addView again over the same in-memory lists.
 */
package com.sellevik.commercialtravellerhelp.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.TaskOutLineAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.OutLineDao;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ShowTaskPlanActivity extends BaseActivity {

	/**
	 * Container that addView clears and refills with one inflated item_qd row per shown item.
	 */
	private LinearLayout ll_add;
	/**
	 * Plan entries from the intent; their data_id values decide which loaded items get rows, and
	 * entry 0 supplies plan_time.
	 */
	private ArrayList<HashMap<String, Object>> lists;
	/**
	 * Tasks loaded with flag "1"; each map also gets a "doctorList" entry in onCreate, which
	 * addView filters and updates in place.
	 */
	private ArrayList<HashMap<String, Object>> doctorList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> allActivityList = new ArrayList<HashMap<String, Object>>();    //所有活动
	/**
	 * Tasks loaded with flag "0", shown as single-client rows; addView reorders this list in
	 * place.
	 */
	private ArrayList<HashMap<String, Object>> noDoctorList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> allSchedule = new ArrayList<HashMap<String, Object>>();    //该天所有日程
	private OutLineDao dao;
	/**
	 * Running count of trips shown in tv_time; addView adds to it and never resets it.
	 */
	private int count1 ;
	private TextView tv_time;
	private HashMap<String, Object> map = new HashMap<String, Object>();

	/**
	 * Calendar.MONTH is zero-based, hence the +1, and no part is zero-padded, so the fifth of
	 * March gives year + "/3/5".
	 */
	public String time = Calendar.getInstance().get(Calendar.YEAR) + "/"
			+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/"
			+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_task_plan);
		lists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("map");
		// Assumes the intent list has at least one entry; that entry's plan_time is the key for
		// every DAO query below.
		String str2 = Utility.stampToLastDate(""+lists.get(0).get("plan_time"));

		setTitle("我的拜访计划");
		// The generic "my visit plan" title stays unless the converted date splits on "-" into
		// exactly three parts, which become year年month月day日.
		if (!Tools.isNull(str2) && str2.contains("-")) {
			String[] str = str2.split("-");
			if (str.length == 3) {
				setTitle(str[0]+"年"+str[1]+"月"+str[2]+"日");
			}
		}

			// The banner is always shown; its text says offline sign-in tasks not uploaded on
			// their day caused a sync failure.
			findViewById(R.id.ll_net_error_ts).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_net_error_ts)).setText("离线签到任务当天未及时上传,导致同步失败");
		hideRight();
		dao = new OutLineDao(this);
		isNoplanActivity = true;

		// Both task lists are fetched for the same plan_time and differ only in the first
		// argument.
		noDoctorList = dao.selectedTaskList("0",""+lists.get(0).get("plan_time"));
		doctorList = dao.selectedTaskList("1",""+lists.get(0).get("plan_time") );

		// For each multi-doctor task, loads the doctors of its client_id, makes the first doctor
		// the default "self" and clears any leftover flag on the others. The list is stored under
		// "doctorList" for addView to read back.
		for (int i = 0; i < doctorList.size(); i++) {
			HashMap<String, Object> map = doctorList.get(i);
			ArrayList<HashMap<String, Object>> db_list = dao.selectedAllDoctor(""+doctorList.get(i).get("client_id") );
			for (int j = 0; j < db_list.size(); j++) {
				if (j==0){
					db_list.get(j).put("self","self");
				}else {
					if (db_list.get(j).containsKey("self")){
						db_list.get(j).remove("self");
					}
				}
			}
			map.put("doctorList", db_list);
		}

		allActivityList = dao.selectedAllActivityList(""+lists.get(0).get("plan_time"));

		allSchedule = dao.selectedAllSchedule(""+lists.get(0).get("plan_time"));


		// Must run after the loads above, because addView reads all four lists.
		initView();
	}

	/**
	 * addView runs before the count text is set because count1 is only filled while the rows are
	 * added.
	 */
	private void initView() {

		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);

		addView();

		tv_time.setText("共"+count1+"个行程");

	}

	/**
	 * Builds the rows in four passes, so their on-screen order is fixed by pass order. Schedules,
	 * activities and single-client tasks get a row only when their id matches some data_id in
	 * lists. Multi-doctor task rows are always added. removeAllViews lets the grid click listener
	 * call this again for a full rebuild.
	 */
	@SuppressWarnings("unchecked")
	private void addView() {
		ll_add.removeAllViews();
		for (int i = 0; i < allSchedule.size(); i++) {
			final HashMap<String ,Object> map = allSchedule.get(i);
			View view = View.inflate(mContext, R.layout.item_qd, null);
			ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			imgIcon.setImageResource(R.drawable.icon_memo);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView ac_invest_tv_frist = (TextView) view.findViewById(R.id.ac_invest_tv_frist);
			TextView ac_invest_tv_center = (TextView) view.findViewById(R.id.ac_invest_tv_center);
			TextView ac_invest_tv_last = (TextView) view.findViewById(R.id.ac_invest_tv_last);
			TextView ac_invest_tv_qd_time = (TextView) view.findViewById(R.id.ac_invest_tv_qd_time);
			TextView ac_invest_tv_qt_time = (TextView) view.findViewById(R.id.ac_invest_tv_qt_time);
			ImageView ac_invest_cb_qd = (ImageView) view.findViewById(R.id.ac_invest_cb_qd);
			ImageView ac_invest_cb_qt = (ImageView) view.findViewById(R.id.ac_invest_cb_qt);
			LinearLayout ll_visit_going_sing = (LinearLayout) view.findViewById(R.id.ll_visit_going_sing);

			// A missing sign-in time leaves a gray line and unchecked icon; otherwise the line
			// turns green and the time is appended to the label.
			if (Tools.isNull(""+map.get("sign_in_date"))) {
				ac_invest_tv_frist.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_unchecked);
				ac_invest_tv_qd_time.setText("拜访开始");
			} else {
				ac_invest_tv_frist.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_checked);
				ac_invest_tv_qd_time.setText("拜访开始 "+ map.get("sign_in_date"));
			}
			// Sign-out controls two line segments, so both turn gray or green together.
			if (Tools.isNull(""+map.get("sign_out_date"))) {
				ac_invest_tv_center.setBackgroundResource(R.drawable.gray_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_unchecked);
				ac_invest_tv_qt_time.setText("拜访结束");
			} else {
				ac_invest_tv_center.setBackgroundResource(R.drawable.green_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_checked);
				ac_invest_tv_qt_time.setText("拜访结束 "+ map.get("sign_out_date"));
			}
			// The ll_visit_going_sing block is shown only when is_nonstandard is "1".
			if ("1".equals(""+map.get("is_nonstandard"))){

				ll_visit_going_sing.setVisibility(View.VISIBLE);

			}else {
				ll_visit_going_sing.setVisibility(View.GONE);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			
			tv_name.setText(""+map.get("title"));

			// Ids are compared as text, so Integer 12 and "12" match. The row is inflated either
			// way but only attached and counted on a match, and break stops one row from being
			// added twice.
			for (int j = 0; j < lists.size(); j++) {
				if (( ""+lists.get(j).get("data_id") ).equals(""+map.get("schedule_id"))){
					ll_add.addView(view);
					count1++;
					break;
				}
			}

		}

		for (int i = 0; i < allActivityList.size(); i++) {
			final HashMap<String ,Object> map = allActivityList.get(i);
			View view = View.inflate(mContext, R.layout.item_qd, null);
			ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
			imgIcon.setImageResource(R.drawable.icon_activity);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView ac_invest_tv_frist = (TextView) view.findViewById(R.id.ac_invest_tv_frist);
			TextView ac_invest_tv_center = (TextView) view.findViewById(R.id.ac_invest_tv_center);
			TextView ac_invest_tv_last = (TextView) view.findViewById(R.id.ac_invest_tv_last);
			TextView ac_invest_tv_qd_time = (TextView) view.findViewById(R.id.ac_invest_tv_qd_time);
			TextView ac_invest_tv_qt_time = (TextView) view.findViewById(R.id.ac_invest_tv_qt_time);
			ImageView ac_invest_cb_qd = (ImageView) view.findViewById(R.id.ac_invest_cb_qd);
			ImageView ac_invest_cb_qt = (ImageView) view.findViewById(R.id.ac_invest_cb_qt);
			LinearLayout ll_visit_going_sing = (LinearLayout) view.findViewById(R.id.ll_visit_going_sing);
			
			tv_name.setText(""+map.get("title"));
			if (Tools.isNull(""+map.get("sign_in_date"))) {
				ac_invest_tv_frist.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_unchecked);
				ac_invest_tv_qd_time.setText("拜访开始");
			} else {
				ac_invest_tv_frist.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_checked);
				ac_invest_tv_qd_time.setText("拜访开始 "+ map.get("sign_in_date"));
			}
			if (Tools.isNull(""+map.get("sign_out_date"))) {
				ac_invest_tv_center.setBackgroundResource(R.drawable.gray_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_unchecked);
				ac_invest_tv_qt_time.setText("拜访结束");
			} else {
				ac_invest_tv_center.setBackgroundResource(R.drawable.green_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_checked);
				ac_invest_tv_qt_time.setText("拜访结束 "+ map.get("sign_out_date"));
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			for (int j = 0; j < lists.size(); j++) {
				// Activities match on activity_id, where schedules matched on schedule_id.
				if (( ""+lists.get(j).get("data_id") ).equals(""+map.get("activity_id"))){
					ll_add.addView(view);
					count1++;
					break;
				}
			}

		}
		// tasks that already have a sign-in move to the front
		for (int i = 0; i < noDoctorList.size(); i++) {
			final HashMap<String ,Object> map = noDoctorList.get(i);
		// Each signed-in task is moved to index 0, and the element after it slides into index i+1,
		// so each element is still visited once. Signed-in tasks end up first, in reverse of their
		// loaded order: [A, B*, C*] becomes [B, A, C], then [C, B, A].
		if (!Tools.isNull(""+map.get("sign_in_date"))){
			noDoctorList.remove(i);
			noDoctorList.add(0,map);
		}
		}

		for (int i = 0; i < noDoctorList.size(); i++) {
			final HashMap<String ,Object> map = noDoctorList.get(i);
			View view = View.inflate(mContext, R.layout.item_qd, null);
			ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView ac_invest_tv_frist = (TextView) view.findViewById(R.id.ac_invest_tv_frist);
			TextView ac_invest_tv_center = (TextView) view.findViewById(R.id.ac_invest_tv_center);
			TextView ac_invest_tv_last = (TextView) view.findViewById(R.id.ac_invest_tv_last);
			TextView ac_invest_tv_qd_time = (TextView) view.findViewById(R.id.ac_invest_tv_qd_time);
			TextView ac_invest_tv_qt_time = (TextView) view.findViewById(R.id.ac_invest_tv_qt_time);
			ImageView ac_invest_cb_qd = (ImageView) view.findViewById(R.id.ac_invest_cb_qd);
			ImageView ac_invest_cb_qt = (ImageView) view.findViewById(R.id.ac_invest_cb_qt);
			ImageView img_gq = (ImageView) view.findViewById(R.id.img_gq);

			// Shows the name as client_name(client_level); missing keys print as "null".
			tv_name.setText(map.get("client_name") + "("+ map.get("client_level") +")");

			String control = ""+map.get("control");
			String type = ""+map.get("type");
			String is_temporary = ""+map.get("is_temporary");

			// img_gq is shown only for status "3".
			if ("3".equals("" + map.get("status"))) {
				img_gq.setVisibility(View.VISIBLE);
			} else {
				img_gq.setVisibility(View.GONE);
			}

			// Later assignments override earlier ones, so is_temporary beats control, which beats
			// type. For example, type "2" with control "2" and is_temporary "1" ends on
			// icon_visit_temporary.
			if ("1".equals(type) || "3".equals(type) || "5".equals(type) ) {
				imgIcon.setImageResource(R.drawable.icon_visit);
			} else {
				imgIcon.setImageResource(R.drawable.icon_visit_assistance);
			}
			if ("2".equals(control)) {//招商活动
				imgIcon.setImageResource(R.drawable.icon_zhaoshang_visit);
			}
			if ("1".equals(is_temporary)) {
				imgIcon.setImageResource(R.drawable.icon_temporary_visit);
				if ("2".equals(control)) {//招商活动
					imgIcon.setImageResource(R.drawable.icon_visit_temporary);
				}
			}

			if (Tools.isNull(""+map.get("sign_in_date"))) {
				ac_invest_tv_frist.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_unchecked);
				ac_invest_tv_qd_time.setText("拜访开始");
			} else {
				ac_invest_tv_frist.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_checked);
				ac_invest_tv_qd_time.setText("拜访开始 "+ map.get("sign_in_date"));
			}
			if (Tools.isNull(""+map.get("sign_out_date"))) {
				ac_invest_tv_center.setBackgroundResource(R.drawable.gray_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_unchecked);
				ac_invest_tv_qt_time.setText("拜访结束");
			} else {
				ac_invest_tv_center.setBackgroundResource(R.drawable.green_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_checked);
				ac_invest_tv_qt_time.setText("拜访结束 "+ map.get("sign_out_date"));
			}

			for (int j = 0; j < lists.size(); j++) {
				// Single-client tasks match on task_id.
				if (( ""+lists.get(j).get("data_id") ).equals(""+map.get("task_id"))){
					ll_add.addView(view);
					count1++;
					break;
				}
			}

		}

		for (int i = 0; i < doctorList.size(); i++) {
			HashMap<String, Object> map = doctorList.get(i);
			View view = View.inflate(mContext, R.layout.item_qd, null);
			ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView ac_invest_tv_frist = (TextView) view.findViewById(R.id.ac_invest_tv_frist);
			TextView ac_invest_tv_center = (TextView) view.findViewById(R.id.ac_invest_tv_center);
			TextView ac_invest_tv_last = (TextView) view.findViewById(R.id.ac_invest_tv_last);
			TextView ac_invest_tv_qd_time = (TextView) view.findViewById(R.id.ac_invest_tv_qd_time);
			TextView ac_invest_tv_qt_time = (TextView) view.findViewById(R.id.ac_invest_tv_qt_time);
			ImageView ac_invest_cb_qd = (ImageView) view.findViewById(R.id.ac_invest_cb_qd);
			ImageView ac_invest_cb_qt = (ImageView) view.findViewById(R.id.ac_invest_cb_qt);
			tv_name.setText(map.get("client_name") + "("+ map.get("client_level") +")");

			String control = ""+map.get("control");
			String type = ""+map.get("type");
			String is_temporary = ""+map.get("is_temporary");

			if ("1".equals(type) || "3".equals(type) || "5".equals(type) ) {
				imgIcon.setImageResource(R.drawable.icon_visit);
			} else {
				imgIcon.setImageResource(R.drawable.icon_visit_assistance);
			}
			if ("2".equals(control)) {//招商活动
				imgIcon.setImageResource(R.drawable.icon_zhaoshang_visit);
			}
			if ("1".equals(is_temporary)) {
				imgIcon.setImageResource(R.drawable.icon_temporary_visit);
				if ("2".equals(control)) {//招商活动
					imgIcon.setImageResource(R.drawable.icon_visit_temporary);
				}
			}

			ScrollGridView gv_people = (ScrollGridView) view.findViewById(R.id.gv_people);
			// This is the same list object stored in the task map in onCreate, so the changes
			// below persist across rebuilds.
			final ArrayList<HashMap<String ,Object>> list = (ArrayList<HashMap<String, Object>>) doctorList.get(i).get("doctorList");
			ArrayList<HashMap<String, Object>> list_db = new ArrayList<HashMap<String, Object>>();

			// The outer loop runs over lists, so kept doctors follow the data_id order, and every
			// matching pair adds one to count1. With data_ids [7, 9] and doctors [9, 7], list_db
			// becomes [7, 9] and count1 grows by 2.
			for (int j = 0; j < lists.size(); j++) {
				for (int k = 0; k <list.size() ; k++) {
					if (( ""+lists.get(j).get("data_id") ).equals( ""+list.get(k).get("client_id"))){
						list_db.add(list.get(k));
						count1 ++;
					}
				}
				
			}

			// Replacing the contents in place permanently shrinks the stored doctor list to the
			// matched doctors, so later rebuilds filter an already-filtered list.
			list.clear();
			list.addAll(list_db);


			// The doctor grid is shown only when more than one doctor remains.
			if (list.size() > 1) {
				gv_people.setVisibility(View.VISIBLE);
			}else {
				count1++;
			}


			// The position indexes the same list the adapter was given, so the tapped doctor
			// becomes the only "self". The full rebuild then redraws this row with that doctor's
			// sign state.
			gv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					for (int j = 0; j < list.size(); j++) {
						if (j == position){
							list.get(j).put("self","self");
						}else {
							if (list.get(j).containsKey("self")){
								list.get(j).remove("self");
							}
						}
					}

					addView();

				}
			});

			gv_people.setAdapter(new TaskOutLineAdapter(ShowTaskPlanActivity.this, list));

			// Copies the flagged doctor's fields into the task map, overwriting shared keys such
			// as client_name for later rebuilds, and draws the sign state from that doctor. If no
			// remaining doctor carries the flag, for instance because the first was filtered out,
			// the layout's default state stays.
			for (int j = 0; j < list.size(); j++) {
				HashMap<String ,Object> map1 = list.get(j);
				if ("self".equals(""+list.get(j).get("self"))){
					map.putAll(map1);
					if (Tools.isNull(""+map1.get("sign_in_date"))) {
						ac_invest_tv_frist.setBackgroundResource(R.drawable.gray_line);
						ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_unchecked);
						ac_invest_tv_qd_time.setText("拜访开始");
					} else {
						ac_invest_tv_frist.setBackgroundResource(R.drawable.green_line);
						ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_checked);
						ac_invest_tv_qd_time.setText("拜访开始 "+ map1.get("sign_in_date"));
					}
					if (Tools.isNull(""+map1.get("sign_out_date"))) {
						ac_invest_tv_center.setBackgroundResource(R.drawable.gray_line);
						ac_invest_tv_last.setBackgroundResource(R.drawable.gray_line);
						ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_unchecked);
						ac_invest_tv_qt_time.setText("拜访结束");
					} else {
						ac_invest_tv_center.setBackgroundResource(R.drawable.green_line);
						ac_invest_tv_last.setBackgroundResource(R.drawable.green_line);
						ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_checked);
						ac_invest_tv_qt_time.setText("拜访结束 "+ map1.get("sign_out_date"));
					}
				}
			}

			
			// Unlike the other three passes, this row is added without checking data_id against
			// lists.
			ll_add.addView(view);
		}



	}

}
