/*
 * Shows a work statistics table as two side-by-side panes: a fixed left column with each person's
 * name and role, and a horizontally scrolling grid of counts on the right. initWebData sends two
 * requests. The title reply switches column headers on or off in initData. The count reply becomes
 * one row per person in initsData, which fills or hides each cell to match its header's
 * visibility. The scene popup, the completion popup, the filter page result and the sub-page
 * result each change the shared fields out, stat_status, the dates, screenValue and titleList2,
 * then call initWebData again, which reads those fields when it builds the next request.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WorkReportAddActivity extends BaseActivity implements Serializable, ScreenOutSideView.ScreenSelected {
	/**
	 * Sent as target_role_id on every data request; it is overwritten by the "targetRoleId" extra
	 * when request code 11 returns without "back" set to "yes".
	 */
	private String targetRoleId = "";//默认是登录人的角色id，可由筛选页面返回其他角色id
	private TextView tv_yb;//预拜
	private TextView tv_yx;//预协
	private TextView tv_yaob;//预安排终端执行工作
	private TextView tv_yaox;//预安排终端协同工作
	private TextView tv_sb;//计划实际终端执行
	private TextView tv_sx;//计划实际终端协同
	private TextView tv_zb;//终端按计划执行
	private TextView tv_xb;//完成路线（拜访计划）数
	private TextView tv_hd;//参与拜访计划数
	private TextView tv_rk;//出勤天数
	private TextView tv_click;//点击弹出查看方式pop的那个文本框
	private TextView tv_get;//已完成未完成文本框
	private TextView tv_timename;//时间名字文本
	/**
	 * Holds "2" after the scene popup picks any label other than the by-region one; initData shows
	 * the tv_gt, tv_gb and tv_rk headers only while this is "2".
	 */
	private String out = "1";//查看场景，1为按区域查看
	/**
	 * Server-provided titles; initData uses them only when titleList2 is empty, and they are
	 * passed to the sub-page on request code 11.
	 */
	private ArrayList<String> titleList = new ArrayList<String>();
	/**
	 * Last row data received; the title callback reuses it to rebuild rows after header visibility
	 * changes.
	 */
	private ArrayList<HashMap<String, Object>> statCountList = new ArrayList<HashMap<String, Object>>();
	private LinearLayout ll_addview1;//左边布局
	private LinearLayout ll_addview2;//右边布局
	private TextView tv_gt;//过途工作量
	private TextView tv_gb;//过途转化率
	/**
	 * Set once to "start~end;" from the first successful data reply; used as the time text when
	 * the filter page returns no usable dates.
	 */
	private String sb3 = "";
	/**
	 * Ensures the default header text and sb3 are written only on the first successful data reply,
	 * so later reloads keep the text set from filter results.
	 */
	private boolean isone = false;
	/**
	 * Filter configuration handed to the filter page and replaced by what it returns; screenValue
	 * entries are merged into the data request parameters.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();


	/**
	 * The maps below are placed into allData by onScreenInside before the filter page opens.
	 */
	private HashMap<String, Object> OtherList = new HashMap<>();
	private HashMap<String, Object> GoodsList = new HashMap<>();
	private HashMap<String, Object> TimeList = new HashMap<>();
	private HashMap<String, Object> screenList = new HashMap<>();
	private HashMap<String, Object> RoleList = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_reportadd);
		initView();
		showDialog(true,"");
		initWebData();
	}

	/**
	 * 获取接口返回的数据
	 */
	private void initWebData() {
		// The title request is sent with an empty parameter map.
		HashMap<String, String> map = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.TITLE_LIST,map, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				return false;
			}
			@Override
			public void callBack(ResponseEntity r) {
				// Both requests run at once, so their callbacks can arrive in either order.
				// initsData reads the header visibilities, so once the titles are applied the rows
				// are rebuilt here in case the data reply landed first.
				if (r.getStatus() == 0) {
					HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + parseJsonFinal.get("status"))) {
						HashMap<String, Object> hashMap = (HashMap<String, Object>) parseJsonFinal.get("data");
						titleList = (ArrayList<String>) hashMap.get("titleList");
						// Titles the user picked (titleList2) take priority over the server list;
						// if both lists are empty, initData is skipped and the headers keep their
						// previous visibility.
						if (titleList2.size() > 0) {
							initData(titleList2);
						}else{
							if (titleList.size() > 0) {
								initData(titleList);
							}
						}
						initsData(statCountList);
					}
				}
			}
		});


		// The parameters are read from the fields at call time, so callers must update out,
		// stat_status and the dates before calling this method.
		HashMap<String, String> para = new HashMap<>();
		para.put("scene", out);
		para.put("target_role_id", targetRoleId);
		// Both dates start empty; after the first reply they hold the server's statement dates, so
		// later requests send them back.
		para.put("start_date", start_date);
		para.put("end_date", end_date);
		para.put("stat_status", stat_status);
		//筛选字段加入
		if (screenValue != null && screenValue.keySet().size() != 0) {
			para.putAll(screenValue);
		}

		FastHttp.ajax(P2PSURL.TITLE_DATA, para, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// endDialog runs before any status check, so the dialog closes on every reply,
				// including HTTP failures.
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + parseJsonFinal.get("status"))) {
						HashMap<String, Object> hashMap = (HashMap<String, Object>) parseJsonFinal.get("data");
						statCountList = (ArrayList<HashMap<String, Object>>) hashMap.get("statCountList");//列表数据
						HashMap<String, Object> hashMap1 = (HashMap<String, Object>) hashMap.get("statement");//上面时间数据
						initsData(statCountList);
						// The string concatenation turns a missing key into the text "null".
						start_date = "" + hashMap1.get("startDate");
						end_date ="" + hashMap1.get("endDate");
						// On the first reply the header shows the logged-in user's name and role,
						// "全部类型", and the server date range.
						if (!isone) {
							tv_timename.setText(CtHelpApplication.getInstance().getUserInfo().getRealname()
									+ " " + CtHelpApplication.getInstance().getUserInfo().getRole_description()
									+ " 全部类型;" + hashMap1.get("startDate") + "~" + hashMap1.get("endDate") + ";");
							isone = true;
							name = "全部"+" ;"+start_date+"~"+end_date;
							sb3 = hashMap1.get("startDate") + "~" + hashMap1.get("endDate") + ";";
						}
					}else{
						// When the server status is not "0", the rows are emptied so that old
						// results are not left on screen.
						statCountList.clear();
						initsData(statCountList);
						ToastHelper.show(WorkReportAddActivity.this,"暂无数据");
					}
				}
			}

		});
	}

	/**
	 * 此方法用于根据接口返回的周期化部分数据动态的生成与其关联后面的内部数据
	 * @param statCountList
	 */
	protected void initsData(ArrayList<HashMap<String, Object>> statCountList) {
		// A null list leaves the current rows in place; otherwise both panes are cleared first, so
		// each call replaces every row.
		if (statCountList != null) {
			ll_addview1.removeAllViews();
			ll_addview2.removeAllViews();
		for (int i = 0; i < statCountList.size(); i++) {
				// The view named error holds the count cells and goes into the right pane; the
				// view named success holds the name and role and goes into the left pane, at the
				// same index.
				View error = View.inflate(this, R.layout.item_addtjsu, null);
				TextView tv_yb1 = (TextView) error.findViewById(R.id.tv_yb1);
				TextView tv_yx1 = (TextView) error.findViewById(R.id.tv_yx1);
				TextView tv_yaob1 = (TextView) error.findViewById(R.id.tv_yaob1);
				TextView tv_yaox1 = (TextView) error.findViewById(R.id.tv_yaox1);
				TextView tv_sb1 = (TextView) error.findViewById(R.id.tv_sb1);
				TextView tv_sx1 = (TextView) error.findViewById(R.id.tv_sx1);
				TextView tv_zb1 = (TextView) error.findViewById(R.id.tv_zb1);
				TextView tv_xb1 = (TextView) error.findViewById(R.id.tv_xb1);
				TextView tv_hd1 = (TextView) error.findViewById(R.id.tv_hd1);
				TextView tv_rk1 = (TextView) error.findViewById(R.id.tv_rk1);
				TextView tv_gb1 = (TextView) error.findViewById(R.id.tv_gb1);//过途转化率
				TextView tv_gt1 = (TextView) error.findViewById(R.id.tv_gt1);//过途工作量

				View success = View.inflate(this, R.layout.item_addd, null);
				 LinearLayout ll_tvcolor = (LinearLayout) success.findViewById(R.id.ll_tvcolor);
				TextView tv_name = (TextView) success.findViewById(R.id.tv_name);
				TextView tv_zw = (TextView) success.findViewById(R.id.tv_zw);
				// Even rows (0, 2, 4…) get a white background on both panes, so a stripe lines up
				// across the left and right halves of the same row.
				if (i%2 == 0) {
					tv_zw.setBackgroundColor(Color.WHITE);
					tv_name.setBackgroundColor(Color.WHITE);
					tv_yb1.setBackgroundColor(Color.WHITE);
					tv_yx1.setBackgroundColor(Color.WHITE);
					tv_yaob1.setBackgroundColor(Color.WHITE);
					tv_yaox1.setBackgroundColor(Color.WHITE);
					tv_sb1.setBackgroundColor(Color.WHITE);
					tv_sx1.setBackgroundColor(Color.WHITE);
					tv_zb1.setBackgroundColor(Color.WHITE);
					tv_xb1.setBackgroundColor(Color.WHITE);
					tv_hd1.setBackgroundColor(Color.WHITE);
					tv_rk1.setBackgroundColor(Color.WHITE);
					tv_gb1.setBackgroundColor(Color.WHITE);
					tv_gt1.setBackgroundColor(Color.WHITE);
				}
				// A missing realname or role_description is shown as "null".
				tv_name.setText(statCountList.get(i).get("realname")+"");
				tv_zw.setText(statCountList.get(i).get("role_description")+"");
				ll_addview1.addView(success);
				//对条件进行赋内容
				if (tv_yb.getVisibility() == View.VISIBLE) {//对预拜访进行内容赋值
					// The cell shows "done / total" and replaces each part with "-" when it equals
					// "0": done 3 and total 5 gives "3 / 5", while done 0 and total 5 gives "- /
					// 5".
					tv_yb1.setText(("0".equals(""+statCountList.get(i).get("taskExecuteTwoCountDone"))?"-":statCountList.get(i).get("taskExecuteTwoCountDone")+"")+" / "+("0".equals(""+statCountList.get(i).get("taskExecuteTwoCount"))?"-":statCountList.get(i).get("taskExecuteTwoCount")+""));
				}else{
					tv_yb1.setVisibility(View.GONE);
				}
				// Workload and its percentage are single values, not done/total pairs.
				if (tv_gt.getVisibility() == View.VISIBLE) {//对过途工作量进行内容赋值
					tv_gt1.setText(("0".equals(""+statCountList.get(i).get("workloadCount"))?"-":statCountList.get(i).get("workloadCount")+""));
				}else{
					tv_gt1.setVisibility(View.GONE);
				}
				if (tv_gb.getVisibility() == View.VISIBLE) {//对过途转化率进行内容赋值
					tv_gb1.setText(("0".equals(""+statCountList.get(i).get("workloadPercent"))?"-":statCountList.get(i).get("workloadPercent")+""));
				}else{
					tv_gb1.setVisibility(View.GONE);
				}
				if (tv_yx.getVisibility() == View.VISIBLE) {//对预协同进行内容赋值
					tv_yx1.setText(("0".equals(""+statCountList.get(i).get("taskSynergyTwoCountDone"))?"-":statCountList.get(i).get("taskSynergyTwoCountDone")+"")+" / "+("0".equals(statCountList.get(i).get("taskSynergyTwoCount"))?"-":statCountList.get(i).get("taskSynergyTwoCount")+""));
				}else{
					tv_yx1.setVisibility(View.GONE);
				}
				if (tv_yaob.getVisibility() == View.VISIBLE) {//对预安排进行内容赋值
					tv_yaob1.setText(("0".equals(""+statCountList.get(i).get("taskExecuteOneCountDone"))?"-":statCountList.get(i).get("taskExecuteOneCountDone")+"")+ " / "+("0".equals(statCountList.get(i).get("taskExecuteOneCount"))?"-":statCountList.get(i).get("taskExecuteOneCount")+""));
				}else{
					tv_yaob1.setVisibility(View.GONE);
				}
				if (tv_yaox.getVisibility() == View.VISIBLE) {//对预安排协同进行内容赋值
					tv_yaox1.setText(("0".equals(""+statCountList.get(i).get("taskSynergyOneCountDone"))?"-":statCountList.get(i).get("taskSynergyOneCountDone")+"")+" / "+("0".equals(statCountList.get(i).get("taskSynergyOneCount"))?"-":statCountList.get(i).get("taskSynergyOneCount")+""));
				}else{
					tv_yaox1.setVisibility(View.GONE);
				}
				if (tv_sb.getVisibility() == View.VISIBLE) {//对计划实际进行内容赋值
					tv_sb1.setText(("0".equals(""+statCountList.get(i).get("taskExecuteThreeCountDone"))?"-":statCountList.get(i).get("taskExecuteThreeCountDone")+"")+" / "+("0".equals(statCountList.get(i).get("taskExecuteThreeCount"))?"-":statCountList.get(i).get("taskExecuteThreeCount")+""));
				}else{
					tv_sb1.setVisibility(View.GONE);
				}
				if (tv_sx.getVisibility() == View.VISIBLE) {//对计划实际协同进行内容赋值
					tv_sx1.setText(("0".equals(""+statCountList.get(i).get("taskSynergyThreeCountDone"))?"-":statCountList.get(i).get("taskSynergyThreeCountDone")+"")+" / "+("0".equals(statCountList.get(i).get("taskSynergyThreeCount"))?"-":statCountList.get(i).get("taskSynergyThreeCount")+""));
				}else{
					tv_sx1.setVisibility(View.GONE);
				}
				if (tv_zb.getVisibility() == View.VISIBLE) {//对终端执行进行内容赋值
					tv_zb1.setText(("0".equals(""+statCountList.get(i).get("taskExecuteFourCountDone"))?"-":statCountList.get(i).get("taskExecuteFourCountDone")+"")+" / "+("0".equals(statCountList.get(i).get("taskExecuteFourCount"))?"-":statCountList.get(i).get("taskExecuteFourCount")+""));
				}else{
					tv_zb1.setVisibility(View.GONE);
				}
				if (tv_xb.getVisibility() == View.VISIBLE) {//对路线（拜访计划）进行内容赋值
					tv_xb1.setText(("0".equals(""+statCountList.get(i).get("scheduleCountDone"))?"-":statCountList.get(i).get("scheduleCountDone")+"")+" / "+("0".equals(statCountList.get(i).get("scheduleCount"))?"-":statCountList.get(i).get("scheduleCount")+""));
				}else{
					tv_xb1.setVisibility(View.GONE);
				}
				if (tv_hd.getVisibility() == View.VISIBLE) {//对日程活动进行内容赋值
					tv_hd1.setText(("0".equals(""+statCountList.get(i).get("activityCountDone"))?"-":statCountList.get(i).get("activityCountDone")+"")+" / "+("0".equals(statCountList.get(i).get("activityCount"))?"-":statCountList.get(i).get("activityCount")+""));
				}else{
					tv_hd1.setVisibility(View.GONE);
				}
				if (tv_rk.getVisibility() == View.VISIBLE) {//对出勤天数进行内容赋值
					// Attendance is a single value, with "0" shown as "-".
					tv_rk1.setText(("0".equals(""+statCountList.get(i).get("attendanceCount"))?"-":statCountList.get(i).get("attendanceCount")+""));
				}else{
					tv_rk1.setVisibility(View.GONE);
				}
			ll_addview2.addView(error);

			}
		}
	}

	/**
	 * 此方法用于根据接口返回的titleList对界面上的condition进行控制，如隐藏或显示
	 * @param titleList
	 */
	private void initData(ArrayList<String> titleList) {
		// For each header, every non-matching title hides it until a match shows it and stops the
		// loop. With titles ["A","B"] and header text "B", i=0 hides it and i=1 shows it. An empty
		// list runs no iterations and leaves the visibility unchanged.
		for (int i = 0; i < titleList.size(); i++) {
			if(tv_yb.getText().toString().equals(titleList.get(i))){
				tv_yb.setVisibility(View.VISIBLE);
				break;
			}else{
				tv_yb.setVisibility(View.GONE);
			}
		}
		// A match shows tv_gt only in scene "2"; a match in scene "1" neither shows the header nor
		// ends the loop.
		for (int i = 0; i < titleList.size(); i++) {
			if (!tv_gt.getText().toString().equals(titleList.get(i))) {
				tv_gt.setVisibility(View.GONE);
			}else {
				if(tv_gt.getText().toString().equals(titleList.get(i))){
					if (out.equals("2")) {//2表示按周期化统计查看
						tv_gt.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}
		// Same scene "2" rule as tv_gt, applied to the conversion-rate header.
		for (int i = 0; i < titleList.size(); i++) {
			if(!tv_gb.getText().toString().equals(titleList.get(i))){
				tv_gb.setVisibility(View.GONE);
			}else{
				if(tv_gb.getText().toString().equals(titleList.get(i))) {
					if (out.equals("2")) {//2表示按周期化统计查看
						tv_gb.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}
		for (int i = 0; i < titleList.size(); i++) {
			if(tv_yx.getText().toString().equals(titleList.get(i))){
				tv_yx.setVisibility(View.VISIBLE);
				break;
			}else{
				tv_yx.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < titleList.size(); i++) {
			if(tv_yaob.getText().toString().equals(titleList.get(i))){
				tv_yaob.setVisibility(View.VISIBLE);
				break;
			}else{
				tv_yaob.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < titleList.size(); i++) {
			if(tv_yaox.getText().toString().equals(titleList.get(i))){
				tv_yaox.setVisibility(View.VISIBLE);
				break;
			}else{
				tv_yaox.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < titleList.size(); i++) {
			if(tv_sb.getText().toString().equals(titleList.get(i))){
				tv_sb.setVisibility(View.VISIBLE);
				break;
			}else{
				tv_sb.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < titleList.size(); i++) {
			if(tv_sx.getText().toString().equals(titleList.get(i))){
				tv_sx.setVisibility(View.VISIBLE);
				break;
			}else{
				tv_sx.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < titleList.size(); i++) {
			if(tv_zb.getText().toString().equals(titleList.get(i))){
				tv_zb.setVisibility(View.VISIBLE);
				break;
			}else{
				tv_zb.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < titleList.size(); i++) {
			if(tv_xb.getText().toString().equals(titleList.get(i))){
				tv_xb.setVisibility(View.VISIBLE);
				break;
			}else{
				tv_xb.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < titleList.size(); i++) {
			if (tv_hd.getText().toString().equals(titleList.get(i))) {
				tv_hd.setVisibility(View.VISIBLE);
				break;
			}else{
				tv_hd.setVisibility(View.GONE);
			}
		}
		// Unlike tv_gt and tv_gb, this loop stops at a match in either scene, but it only makes
		// the header visible in scene "2".
		for (int i = 0; i < titleList.size(); i++) {
			if (!tv_rk.getText().toString().equals(titleList.get(i))) {
				tv_rk.setVisibility(View.GONE);
			}else {
				if (tv_rk.getText().toString().equals(titleList.get(i))) {
					if (out.equals("2")) {//2表示按周期化统计查看
						tv_rk.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}
	}

	private void initView() {
		super.setTitle("工作统计");
		super.setRight("筛选");
		tv_yb = (TextView) this.findViewById(R.id.tv_yb);
		tv_yx = (TextView) this.findViewById(R.id.tv_yx);
		tv_yaob = (TextView) this.findViewById(R.id.tv_yaob);
		tv_yaox = (TextView) this.findViewById(R.id.tv_yaox);
		tv_sb = (TextView) this.findViewById(R.id.tv_sb);
		tv_sx = (TextView) this.findViewById(R.id.tv_sx);
		tv_zb = (TextView) this.findViewById(R.id.tv_zb);
		tv_xb = (TextView) this.findViewById(R.id.tv_xb);
		tv_hd = (TextView) this.findViewById(R.id.tv_hd);
		tv_rk = (TextView) this.findViewById(R.id.tv_rk);
		tv_gt = (TextView) this.findViewById(R.id.tv_gt);
		tv_gb = (TextView) this.findViewById(R.id.tv_gb);
		tv_timename = (TextView) this.findViewById(R.id.tv_timename);
		ll_addview1 = (LinearLayout) this.findViewById(R.id.ll_addview1);
		ll_addview2 = (LinearLayout) this.findViewById(R.id.ll_addview2);
		// Default target is the logged-in user's own role.
		targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		 tv_click = (TextView) this.findViewById(R.id.tv_click);
		// The activity is the click listener; onClick dispatches on the view id.
		tv_click.setOnClickListener(this);//查看类型
		tv_get = (TextView) this.findViewById(R.id.tv_get);
		tv_get.setOnClickListener(this);//完成状态
		
		this.findViewById(R.id.btn_ok).setOnClickListener(this);
		
		//两个列表同步滚动
		SyncHorizontalScrollView hscroll1 = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
		SyncHorizontalScrollView hscroll2 = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
		hscroll1.setScrollView(hscroll2);
		hscroll2.setScrollView(hscroll1);

	}


	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		initWebData();
	}

	@Override
	public void onScreenInside() {
		// functionMap is cleared so flags do not build up across openings; the other maps are
		// refilled with put, so repeated calls overwrite the same keys.
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("scene",true);
		functionMap.put("start_endTime",true);
		functionMap.put("custom_field",true);
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "2");
		GoodsList.put("isNeedGoodsSigle", true);
		RoleList.put("class", "");
		RoleList.put("control", "");
		allData.put("RoleList", RoleList);
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	/**
	 * Puts screenList and the current functionMap into allData.
	 */
	public void initScreenData() {
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}




	private PopupWindow pop1;
	private PopupWindow pop3;
	private View view2;
	private View view3;

	/**
	 * 点击时的效果与方法
	 */
	@Override
	public void onClick(View v) {
		// super.onClick runs after the switch for every id, so the base class still sees clicks
		// this switch handles.
		switch (v.getId()) {
		case R.id.tv_click:
			showpop();
			break;
		case R.id.tv_get:
			showpopGo();
			break;
		case R.id.btn_ok:
			onScreenInside();
			break;
		}
		super.onClick(v);
	}
	private String start_date = "";
	private String end_date = "";
	private String stat_status = "";
	private ArrayList<String> titleList2 = new ArrayList<String>();






	private String name = "";

	/**
	 * 接受Intent回传过来的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing.
		if (resultCode!=RESULT_OK) {
			return;
		}
		/**
		 * 筛选页面返回
		 */
		if (requestCode == 1113){
			// Request code 1113 carries the filter page's allData and screenValue; titleList2 is
			// replaced here and takes effect on the next initWebData.
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			String tjname = "";
			// Builds the item text: stringList ["A","B"] becomes "A,B," and then "A,B;". Without
			// stringList it is "全部 ;", and without isNeedOther it stays empty.
			if (allData.containsKey("isNeedOther")) {
				HashMap<String, Object> hashhs = (HashMap<String, Object>) allData.get("isNeedOther");
				if (hashhs.containsKey("stringList")) {
					titleList2 = (ArrayList<String>) hashhs.get("stringList");
					for (int i = 0; i < titleList2.size(); i++) {
						tjname+=titleList2.get(i)+",";
					}
					if (tjname.endsWith(",")) {
						tjname = tjname.substring(0, tjname.length()-1)+";";
					}
				}else{
					tjname = "全部 ;";
				}
			}

			//截取传递回来的时间
			String sbstart = "";
			String sbend = "";
			String timename = "";
			// Time text cases: start and end give "S～E", end only gives "～E", and start only
			// leaves sbend empty. A non-empty timeName replaces both, and if nothing is set the
			// text falls back to sb3.
			if (screenValue.containsKey("start_date") && !Tools.isNull(screenValue.get("start_date"))) {
			 	sbstart = screenValue.get("start_date") + "～";
			}
			if (screenValue.containsKey("end_date") && !Tools.isNull(screenValue.get("end_date"))) {
				if (Tools.isNull(sbstart)){
				  sbend = "～"+screenValue.get("end_date");
				}else {
					sbend = sbstart+screenValue.get("end_date");
				}
			}
			if (screenValue.containsKey("timeName") && !Tools.isNull(screenValue.get("timeName"))) {
				sbend = screenValue.get("timeName");
			}
			if (!Tools.isNull(sbend)) {
				timename = sbend;
			}
			if (Tools.isNull(timename)) {
				timename = sb3;
			}
			String realname="";
			// Uses the name and role the filter chose, otherwise the logged-in user's.
			if ( screenValue.containsKey("realname") && !Tools.isNull(screenValue.get("realname"))){
			  realname = screenValue.get("realname") + " " + screenValue.get("role_description") + ";";
			}else{
				realname = CtHelpApplication.getInstance().getUserInfo().getRealname()
						+ " " + CtHelpApplication.getInstance().getUserInfo().getRole_description() + ";";
			}
			showDialog(true,"");
			// The request is sent before the header text is set; the header updates at once, while
			// the reply arrives later.
			initWebData();
			tv_timename.setText(realname+tjname+timename);
			return ;
		}

		/**
		 * 筛选项目
		 */

		if (requestCode == 11) {
			// A "back" of "yes" reopens WorkReportSXActivity with the current role, titles and
			// dates under the same request code 11; any other result is read as returned values.
			if ("yes".equals(data.getStringExtra("back"))) {
				Intent intent = new Intent(this,WorkReportSXActivity.class);
				intent.putExtra("targetRoleId",targetRoleId);
				intent.putExtra("titleList",titleList);
				intent.putExtra("start_date",start_date);
				intent.putExtra("end_date",end_date);
				startActivityForResult(intent,11);
			}else{
				//从下级返回的数据，比如targetRoleId和统计项
				targetRoleId = data.getStringExtra("targetRoleId");
				// A date is overwritten only when the returned value is not empty, so previous
				// dates are kept otherwise.
				if (!Tools.isNull(data.getStringExtra("start_date"))) {
					start_date = data.getStringExtra("start_date");
				}
				if (!Tools.isNull(data.getStringExtra("end_date"))) {
					end_date = data.getStringExtra("end_date");
				}
				name = data.getStringExtra("name");
				// For a name containing "全部" but not "全部类型", every "全部" is removed and the rest is
				// put after the user's name and role: "A全部B" becomes name, space, role, then "AB".
				if (!name.contains("全部类型") && name.contains("全部")) {//修改筛选回流进来的时间显示数据
					String[] split = name.split("全部");
					String newname = "";
					for (int i = 0; i < split.length; i++) {
						newname+=split[i];
					}
					name = CtHelpApplication.getInstance().getUserInfo().getRealname()
							+ " " + CtHelpApplication.getInstance().getUserInfo().getRole_description()+newname;
				}
		
				tv_timename.setText(name);//显示时间
				String tj = data.getStringExtra("tj");//回调接收到的tj就是筛选项目用到的    下列功能均是操作tj
				/**
				 * 将接收回来的用分号隔开的项目名称字符串按分号分割成一个个的title项目名称，
				 * 再依次加入titleList2集合
				 */
				titleList2.clear();
				// Splitting "A;B" gives ["A","B"]; split drops trailing empty parts, so "A;B;"
				// gives the same result.
				if (tj.contains(";")) {
					String [] weiz = tj.split(";");
						for (int i = 0 ; i < weiz.length ; i++){
							titleList2.add(weiz[i]);
						}
					}else{
						// A single item containing "全部类型" is cleared, so initWebData falls back to
						// the server titles; an empty tj also leaves titleList2 empty.
						if (!"".equals(tj)) {
							titleList2.add(tj);
							
							if (titleList2.size()!=0&&titleList2.size()==1) {
								if (titleList2.get(0).contains("全部类型")) {
									titleList2.clear();
								}
							}
						}
					}
				showDialog(true,"");
				initWebData();
			}
		}

	}


	/**
	 * 选择按周期化统计查看还是按区域查看的弹窗
	 */
	private String time;
	private String time1;
	private void showpop() {

		// 设置对话框布局
		view2 = view2==null?View.inflate(this, R.layout.item_textview, null):view2;
		TextView tv_time = (TextView) view2.findViewById(R.id.tv_time);

		// Both labels are captured at opening so a click swaps them: the popup's option becomes
		// tv_click's text, and the old tv_click text moves into the popup.
		time = tv_time.getText().toString();
		time1 = tv_click.getText().toString();

		pop1 = pop1 == null?new PopupWindow(view2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true):pop1;

		pop1.setContentView(view2);
		// On older Android versions, PopupWindow closes on an outside touch or back press only
		// when it has a background drawable.
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.showAsDropDown(tv_click);
		tv_time.setOnClickListener(new View.OnClickListener() {

			/**
			 * 两个文本框切换，并根据不同的条件赋值给out，进而来对接口内容进行刷新
			 */
			@Override
			public void onClick(View v) {
				tv_click.setText(time);
				tv_time.setText(time1);
				// "按区域查看" selects scene "1" and hides tv_get; any other label selects scene "2"
				// and shows it. stat_status is reset to "" in both cases.
				if ("按区域查看".equals(tv_click.getText().toString())) {
					out = "1";
					tv_get.setVisibility(View.GONE);
					stat_status = "";
				} else {
					out = "2";
					tv_get.setVisibility(View.VISIBLE);
					stat_status = "";
				}
				pop1.dismiss();
				showDialog(true,"");
				initWebData();
			}
		});
		
	}
	/**
	 * 选择已完成未完成的弹窗
	 */
	private String get;
	private String get1;
	private void showpopGo() {

		// 设置对话框布局
		view3 = view3==null?View.inflate(this, R.layout.item_textview2, null):view3;
		TextView tv_time = (TextView) view3.findViewById(R.id.tv_time);
		
		// The same label swap as showpop, applied to tv_get and this popup's option.
		get= tv_time.getText().toString();
		get1 = tv_get.getText().toString();
		pop3 = pop3 == null?new PopupWindow(view3, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true):pop3;

		pop3.setContentView(view3);
		pop3.setBackgroundDrawable(new BitmapDrawable());
		pop3.showAsDropDown(tv_get);
		tv_time.setOnClickListener(new View.OnClickListener() {

			/**
			 * 两个文本框替换
			 */
			@Override
			public void onClick(View v) {
				tv_get.setText(get);
				tv_time.setText(get1);
				// "已完成" sends stat_status "1"; any other label sends "2".
				if ("已完成".equals(tv_get.getText().toString())) {
					stat_status = "1";
				}else{
					stat_status = "2";
				}
				pop3.dismiss();
				showDialog(true,"");
				initWebData();
			}
		});
		
	}

}
