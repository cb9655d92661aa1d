/*
 * Builds a screen of grouped shortcut grids from the application's hot-visit icon list, and sends
 * each tapped item to the matching creation screen by its numeric type id. initView reads the
 * launch flag and loads the list, then addView inflates one row per group, each with its own grid
 * and click handler. The confirm button ends the screen with RESULT_OK. When the screen was opened
 * with isWorkStatement set, a result coming back from a child screen is passed on and this screen
 * closes.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.task.CreateInvestClientTaskActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.SelectLineActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.CreateScheduleActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.OtcYJZdTaskActivity;
import com.sellevik.commercialtravellerhelp.adapter.TodayAdapter;
import com.sellevik.commercialtravellerhelp.utils.DataHolder;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MyGridView1;

import java.util.ArrayList;
import java.util.HashMap;

public class AddTodayWorkActivity  extends BaseActivity {
	/**
	 * Each entry is a group map: "str" holds the heading and "submenu" holds a list of item maps,
	 * each with an "int" type id. It is taken once from the CtHelpApplication singleton and may be
	 * null.
	 */
	private ArrayList<HashMap<String, Object>> hotVisitIconList;
	private LinearLayout ll_addview;
	/**
	 * Read only in onActivityResult to decide whether child results are forwarded.
	 */
	private boolean isWorkStatement;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_today_work);
		initView();
	}

	private void initView() {
		setTitle("新建工作计划");
		hideRight();
		// Defaults to false when the extra is absent, in which case results from child screens are
		// ignored.
		isWorkStatement = getIntent().getBooleanExtra("isWorkStatement", false);
		ll_addview = (LinearLayout) findViewById(R.id.ll_addview);  
		hotVisitIconList = CtHelpApplication.getInstance().getHotVisitIconList();
		addView();
		
		// Returns RESULT_OK with an empty Intent, so the caller gets no extras from this screen
		// itself.
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK,new Intent());
				finish();
				// Runs after finish so the exit uses the slide-right animation; 0 means the screen
				// underneath appears with no enter animation.
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});
		
	}
	
	private void addView() {
		// A null list leaves the container empty, with no rows and no grids.
		if(hotVisitIconList!=null){
			// Clearing first means calling addView again rebuilds the rows instead of appending
			// duplicates.
			ll_addview.removeAllViews();
			for(int i=0;i< hotVisitIconList.size();i++){
				View work_view = View.inflate(this, R.layout.item_add_work,null);
				TextView tv_bname =	(TextView) work_view.findViewById(R.id.tv_bname); 
				final MyGridView1 gv_today = (MyGridView1) work_view.findViewById(R.id.gv_today); 
				tv_bname.setText(""+hotVisitIconList.get(i).get("str"));
				// Unchecked cast. Every group must carry a "submenu" list, because list.size() on
				// the next line needs a non-null value.
				final ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) hotVisitIconList.get(i).get("submenu"); 
				// An empty group is hidden, but it is still inflated and added, so the rows keep
				// the order of the source list.
				if(list.size() == 0){
					work_view.setVisibility(View.GONE);
				}else{
					work_view.setVisibility(View.VISIBLE);
				}
				TodayAdapter adapter = new TodayAdapter(list);
				gv_today.setAdapter(adapter);
				gv_today.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The type id is parsed from the text form of the "int" value, so both
						// Integer and String values work. A non-numeric value throws
						// NumberFormatException.
						int typeId =   Integer.parseInt(""+list.get(position).get("int"));
						// Runs for every tapped id before the switch, including ids that match no
						// case.
						Utility.upDataClickSize(typeId, mContext);
						// Clears the "rowData" slot of the DataHolder singleton before any launch,
						// so a value stored by an earlier screen is not present when the next
						// screen opens.
						DataHolder.getInstance().setData("rowData", null);
						// Ids with no case open nothing. For example, a tap on 10150 only passes
						// through the two calls above.
						switch (typeId) {
						case 10102://创建药店拜访
		                    Tools.setClickListener(mActivity, "create_pharmacy_visit", "ID_1000023");
							// The 1011x, 1012x, 102xx and 1042x task launches differ only in their
							// first, second and fifth arguments. For example, 10102 passes "1", 1,
							// "1", while 10202 passes "1", 2, "1".
							StartActivityManager.startCreateTaskActivity(mActivity, "1", 1, null, "1",false,"",false);
							break;
						case 10109://创建药店协访
			                Tools.setClickListener(mActivity, "create_pharmacy_association", "ID_1000062");
							StartActivityManager.startCreateTaskActivity(mActivity, "2", 1, null, "1",false,"",false);
							break;
						case 10119://驻点计划
							StartActivityManager.startCreateBatchTaskActivity(mActivity, "1", "1", "1");
							break;
						case 10120://会议维护
							StartActivityManager.startCreateTaskActivity(mActivity, "5", 1, null, "1",false,"",false);
							break;
						case 10121://普访计划
							StartActivityManager.startCreateBatchTaskActivity(mActivity, "1", "1", "5");
							break;
						case 10202://创建医院拜访
							Tools.setClickListener(mActivity, "create_hospital_visit", "ID_1000061");
							StartActivityManager.startCreateTaskActivity(mActivity, "1", 2, null, "1",false,"",false);
							break;
						case 10122://巡店拜访（线路拜访）
							startActivity(new Intent(mActivity, SelectLineActivity.class));
							break;
						case 10212:
			                Tools.setClickListener(mActivity, "outside_the_hospital", "ID_1000013");
							StartActivityManager.startCreateTaskActivity(mActivity, "3", 2, null, "1",false,"",false);
							break;
						case 10213://创建临床协访
							StartActivityManager.startCreateTaskActivity(mActivity, "2", 2, null, "1",false,"",false);
							break;
						case 10214:
							StartActivityManager.startCreateTaskActivity(mActivity, "4", 2, null, "1",false,"",false);
							break;
						case 10220:
							StartActivityManager.startCreateBatchTaskActivity(mActivity, "2", "1", "1");
							break;
						case 10221:
							StartActivityManager.startCreateBatchTaskActivity(mActivity, "2", "1", "3");
							break;
						case 10310:
			                Tools.setClickListener(mActivity, "create_business_association_interview", "ID_1000064");
							StartActivityManager.startCreateBusinessTaskActivity(mActivity, "2", "1",3, null);
							break;
						case 10309:
			                Tools.setClickListener(mActivity, "create_business_visti", "ID_1000063");
							StartActivityManager.startCreateBusinessTaskActivity(mActivity, "1", "1",3, null);
							break;
						case 10318://投资拜访计划
							StartActivityManager.startCreateBatchTaskActivity(mActivity, "3", "1", "1");
							break;
						case 10410:
							Tools.setClickListener(mActivity, "create_controlled_hospital_visit", "ID_1000066");
							// The 10410, 10411, 10421 and 10422 launches pass "2" as the fifth
							// argument, where the matching 101xx and 102xx cases pass "1".
							StartActivityManager.startCreateTaskActivity(mActivity, "1", 2, null, "2",false,"",false);
							break;
						case 10411:
							Tools.setClickListener(mActivity, "create_controlled_pharmacy_visit", "ID_1000067");
							StartActivityManager.startCreateTaskActivity(mActivity, "1", 1, null, "2",false,"",false);
							break;
						case 10412:
							Tools.setClickListener(mActivity, "create_business_visit", "ID_1000068");
							StartActivityManager.startControlBusinessTaskActivity(mActivity, 0, "2","1");
							break;
						case 10416:
							StartActivityManager.startCreateBatchTaskActivity(mActivity, "4", "2", "1");
							break;
						case 10417:
							StartActivityManager.startCreateBatchTaskActivity(mActivity, "2", "2", "1");
							break;
						case 10418:
							StartActivityManager.startCreateBatchTaskActivity(mActivity, "1", "2", "1");
							break;
						case 10419:
							StartActivityManager.startCreateBatchTaskActivity(mActivity, "3", "2", "1");
							break;
						case 10420://创建投资管控拜访
			                Intent intent1 = new Intent();
			                intent1.setClass(mContext, CreateInvestClientTaskActivity.class);
			                intent1.putExtra("label", "2");
			                // Request code 23 is shared with case 10409, and onActivityResult does
			                // not check the request code.
			                startActivityForResult(intent1, 23);
							break;
						case 10421:
							StartActivityManager.startCreateTaskActivity(mActivity, "2", 2, null, "2",false,"",false);
							break;
						case 10422:
							StartActivityManager.startCreateTaskActivity(mActivity, "2", 1, null, "2",false,"",false);
							break;
						case 10423:
							StartActivityManager.startControlBusinessTaskActivity(mActivity, 2, "2","2");
							break;
						case 10409://创建投资拜访
		                    // The same screen as case 10420 is opened, with label "1" instead of
		                    // "2".
		                    Tools.setClickListener(mActivity, "create_person_association_interview", "ID_1000053");//协访投资访问单次跟踪
			                Intent intent2 = new Intent();
			                intent2.setClass(mActivity, CreateInvestClientTaskActivity.class);
			                intent2.putExtra("label", "1");
			                startActivityForResult(intent2, 23);
							break;
						case 11006:// 新建销量招募任务
							// Only the four recruitment cases have this guard. A repeat tap within
							// the 1000 interval returns early, so a double tap does not open two
							// creation screens.
							if (Utility.isFastDoubleClick(1000)) {
								return;
							}
							StartActivityManager.startActionCreateActivity(mActivity, 1, 1);
							break;
						case 11007:// 新建渠道走访招募任务
							if (Utility.isFastDoubleClick(1000)) {
								return;
							}
							StartActivityManager.startActionCreateActivity(mActivity, 2, 1);
							break;
						case 11008:// 新建终端客户招募任务
							if (Utility.isFastDoubleClick(1000)) {
								return;
							}
							StartActivityManager.startActionCreateActivity(mActivity, 3, 1);
							break;
						case 11009:// 新建活动招募任务
							if (Utility.isFastDoubleClick(1000)) {
								return;
							}
							StartActivityManager.startActionCreateActivity(mActivity, 4, 1);
							break;
						case 11010:
							// Request code 1. Its result reaches onActivityResult like any other.
							Intent intent5 = new Intent(mContext, OtcYJZdTaskActivity.class);
							intent5.putExtra("class", "1");
							startActivityForResult(intent5, 1);
							break;
						case 11801://日程管理
							Tools.setClickListener(mActivity, "scheduleList", "ID_1000054");
							Intent intent = new Intent(AddTodayWorkActivity.this, CreateScheduleActivity.class);
							// Request code 11, not checked on return.
							startActivityForResult(intent, 11);
							
							break;
						}
					}
				});
				// Hidden rows are added too, so ll_addview always holds one child per group.
				ll_addview.addView(work_view);
			}
		}
	}

	/**
	 * Only screens started here with startActivityForResult (request codes 23, 1 and 11) send
	 * their results to this method. The request code is never examined.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		if(isWorkStatement){
			// Forwards the child's result code as it is, RESULT_CANCELED included, but with a new
			// empty Intent, so any data the child returned is not passed on.
			setResult(resultCode,new Intent());
			finish();
		}
		
	}
	
	
}
