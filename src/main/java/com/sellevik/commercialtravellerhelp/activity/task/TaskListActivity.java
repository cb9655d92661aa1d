/*
 * Shows one salesperson's visit plan as an expandable list, with one group per plan date and that
 * day's client visits as its children, and lets the user reorder, redate, delete, submit or
 * approve or return those visits. getContentGroup fetches the plan and its statement, fills
 * dataList with every date group and groupList with the groups the adapter shows, and sets the
 * approval footers from the statement's status fields. Successful sort, edit, delete and submit
 * calls all run getContentGroup again, while operation ends the screen with RESULT_OK. Child
 * screens answer through onActivityResult by request code: 1420, 1006 and 1113 reload, 1429
 * switches the shown day, 1423 redates a visit and 1005 supplies a reason.
 */
package com.sellevik.commercialtravellerhelp.activity.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The intent's isParent flag decides which role field receives target_role_id: targetRoleId is
 * sent with every load, while selectedRoleId is only handed on to the batch visit selection
 * screen.
 */
public class TaskListActivity extends BaseActivity{

	private ExpandableListView listViewTask;
	private MyexpandableListAdapter adapter;
	private LinearLayout llEditSort;
	/**
	 * Groups the adapter currently shows, each a map whose "contentList" entry holds that day's
	 * visit maps; in single-day mode it holds exactly one element of dataList.
	 */
	private ArrayList<HashMap<String, Object>> groupList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Every date group from the last successful load; groupList is filled from the same map
	 * objects, so reordering children in groupList also changes the maps held here.
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String,Object>>();
	private PopupWindow popWindow;
	private View popview;
	/**
	 * Read by getGroupView to show the switch-day link and by getContentGroup to rebuild the
	 * single-day view after a reload.
	 */
	private String display = "1";//1 整月  2 单天
	private String targetRoleId = "";//上级传递的业务员角色id
	/**
	 * Starts from the intent's approval_status but is overwritten from the statement on every load
	 * that returns one.
	 */
	private String approvalStatus = "0";
	private String isApproval = "0";
	private String dayType = "3";
	private String month = "";
	private String dayText = "";
	/**
	 * "1" enables the context menu on visits, the add entries in both popups and the sort bar in
	 * single-day mode; any other value, including a missing key read as "null", disables them.
	 */
	private String isCreate = "0";
	private String backReason = "";
	/**
	 * Taken from the latest statement and sent by both submit and operation.
	 */
	private String taskApprovalId = "";
	/**
	 * While true, every child row shows its up and down sort controls.
	 */
	private boolean isEdit = false;
	private boolean isParent = false;
	/**
	 * Index into dataList of the day shown in single-day mode; set from 1429 results and clamped
	 * on reload.
	 */
	private int positionQh = 0;
	/**
	 * From the intent's "class" extra, default 1; 1 picks the month popup and the next-month date
	 * range, 3 switches titles and rows to the KPI layout.
	 */
	private int mClass;
	/**
	 * When true, leaving by back key or button1 reports RESULT_OK to the caller first.
	 */
	private boolean isRefresh = false;
	private String selectedRoleId = "";
	/**
	 * Keys are the loaded plan dates with empty values; duplicate dates collapse to one key. It is
	 * handed to the calendar and map screens.
	 */
	private HashMap<String, String> selectedDataMap = new HashMap<String, String>();
	/**
	 * Kept from the previous load when a response's data has no "statement" key.
	 */
	private HashMap<String, Object> statement = new HashMap<String, Object>();//记录详情
	private MarqueeText tvTopDesc;//顶部显示
	private TextView tvApprovalDesc;//底部显示
	private ImageView imgApprovalDesc;
	private String content;
	
	
	/**
	 * Filter payload built by onScreenInside and replaced by the filter screen's result;
	 * screenValue holds the chosen values that are merged into the load request.
	 */
	HashMap<String,Object> allData = new HashMap<String, Object>();
	HashMap<String,String> screenValue = new HashMap<String,String>();
	HashMap<String,Boolean> functionMap = new HashMap<String,Boolean>();   
	private HashMap<String, Object> OtherList = new HashMap<String, Object>(); 
	private HashMap<String, Boolean> TimeList = new HashMap<String, Boolean>(); 
	private HashMap<String, Object> screenList = new HashMap<String, Object>(); 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_list);
		// Role ids come from the launching screen; only one of targetRoleId and selectedRoleId is
		// set per launch.
		isParent = getIntent().getBooleanExtra("isParent", false);
		if(isParent) {
			targetRoleId = getIntent().getStringExtra("target_role_id");
		}else {
			selectedRoleId = getIntent().getStringExtra("target_role_id");
		}
		approvalStatus = getIntent().getStringExtra("approval_status");
		setRightImg(R.drawable.add_zd);
		
		findViewById(R.id.img_ok).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		findViewById(R.id.tv_look_reason).setOnClickListener(this);
		findViewById(R.id.ll_nodata).setVisibility(View.GONE);
		
		// Runs after setContentView and the click listeners so every view it looks up already
		// exists.
		initView();
	}

	public void initView(){
		listViewTask=(ExpandableListView) findViewById(R.id.expandablelist_task);
		adapter=new MyexpandableListAdapter(mContext);
		listViewTask.setAdapter(adapter);
		
		llEditSort = (LinearLayout) findViewById(R.id.ll_edit_lx);	
		tvApprovalDesc = (TextView) findViewById(R.id.tv_approval_desc);
		tvTopDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
		imgApprovalDesc = (ImageView) findViewById(R.id.img_approval_desc);
		
		llEditSort.setOnClickListener(this);
		findViewById(R.id.ll_map_list).setOnClickListener(this);
		
		// Must come after llEditSort is assigned, since the parent branch of showBottom hides it.
		showBottom();
		

		// Read before the first getContentGroup call because the request sends it as "class".
		mClass = getIntent().getIntExtra("class", 1);

		
		showDialog(true, "");
		getContentGroup();
		
		// The retry action repeats the same load with the current filter.
		setTryAgin(new TryAgin() {
			@Override
			public void onClickTryAgin(View v) {
				getContentGroup();
			}
		});
	
	}	
	
 	/**
 	 * Parents see the approval bar and no sort bar; everyone else sees the status description
 	 * instead; getContentGroup later overrides both from the statement.
 	 */
 	public void showBottom(){
 		if(!isParent){
 			findViewById(R.id.ll_approval).setVisibility(View.GONE);
 			findViewById(R.id.ll_approval_desc).setVisibility(View.VISIBLE);
 		}else{
 			findViewById(R.id.ll_approval).setVisibility(View.VISIBLE);
 			findViewById(R.id.ll_approval_desc).setVisibility(View.GONE);
 			llEditSort.setVisibility(View.GONE);
 	 	}
 	}
	/**
	 * Position of the row whose context menu was opened last, read back by onContextItemSelected.
	 */
	int group;
	int child;
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// For a group header the packed child index is -1, so the menu is only filled for visit
		// rows.
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		ExpandableListView.getPackedPositionType(info.packedPosition);
		group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		child = ExpandableListView.getPackedPositionChild(info.packedPosition);
		if (child != -1) {
			menu.setHeaderTitle("操作");
			menu.add(0, 1, 0, "重新选择拜访日期");
			menu.add(0, 2, 0, "删除该拜访计划");
		}
	}
	/**
	 * Kept between the context menu choice and the 1423 calendar result, which uses it to redate
	 * that visit.
	 */
	String taskApprovalContentId = "";
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Uses the group and child saved when the menu opened; both entries act on this visit's
		// task_approval_content_id.
		HashMap<String, Object> content = ((ArrayList<HashMap<String, Object>>) groupList
				.get(group).get("contentList")).get(child);
		taskApprovalContentId = content.get("task_approval_content_id")+"";
		switch (item.getItemId()) {
		case 1:
			String date = groupList
					.get(group).get("plan_date")+"";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			//1: 整月 2：按周
			if("1".equals(""+mClass)) {
				//最小日期为下个月的1号
				calendar.add(Calendar.MONTH, 1);
				// Calendar.add clamps the day, so from the 31st before a 30-day month it lands on
				// the 30th; the day is then forced to 1 here and to getActualMaximum for the upper
				// bound, giving the full next month.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				String miniDate = sdf.format(calendar.getTime());
				//最大时间为下个月的最后一天
				calendar = Calendar.getInstance();
				calendar.add(Calendar.MONTH, 1);
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				String maxticeTime = sdf.format(calendar.getTime());

				StartActivityManager.startCalendarShowActivity(mActivity,
						 miniDate, maxticeTime, date, true, 1423, 1);
			}else {
				//获取下个周一为最小日期，周五为最大日期
				String miniDate = sdf.format(Utils.getNextMonday());
				// Both branches open the calendar with request code 1423, whose result is sent to
				// contentEdit with the stored content id.
				String maxticeTime = sdf.format(Utils.getFridayPlus());
				StartActivityManager.startCalendarShowActivity(mActivity,
						 miniDate, maxticeTime, date, true, 1423, 1);
			}
			break;
		case 2:/*"删除该拜访计划"*/
			contentDel(taskApprovalContentId);
			break;
		}
		// The selection is handled above; the superclass result is returned unchanged.
		return super.onContextItemSelected(item);
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back key down the screen finishes; the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(isRefresh) {
				setResult(RESULT_OK);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			StartActivityManager.startActivityInput(mActivity, 51,content);
			break;
		// Saves the current child order of the shown groups through contentSort; a second tap
		// within 1000 ms is ignored.
		case R.id.btn_ok: {
			/******************************** 防止快速双击 ******************************************/
			if (Utility.isFastDoubleClick(1000))
				return;
			/************************************************************************************/
			
			contentSort();
			break;
		}
		case R.id.img_ok:
			// mClass 1 gets the popup with day, month and add-plan entries; every other class gets
			// the add and filter popup.
			if(mClass==1){
				showRightPop();
			}else{
				showRightBusinessPop();
			}
			
			break;
		// The first tap enters edit mode and hides the sort bar; a second tap only restores the
		// add icon and leaves edit mode without sending the order, and the sort bar stays hidden
		// until contentSort succeeds.
		case R.id.ll_edit_lx:
			if(!isEdit){
				isEdit = true;
				setRight("保存");
				llEditSort.setVisibility(View.GONE);
			}else{
				setRightImg(R.drawable.add_zd);
				isEdit = false;
			}
			// Rebuilds rows so every child shows or hides its sort controls for the new isEdit
			// value.
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_submit:
			submit(taskApprovalId);
			break;
		case R.id.ll_map_list:
			Intent intent = new Intent(mActivity, TaskApprovalMapActivity.class);
			intent.putExtra("position", positionQh);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The map screen gets every loaded date group, not just the shown one, plus the date
			// keys and the current day index; its result comes back as 1429.
			map.put("contentGroup", dataList);
			intent.putExtra("position", positionQh);
			intent.putExtra("selectedDataMap", selectedDataMap);
			intent.putExtra("map", map);
			startActivityForResult(intent, 1429);
			break;
		case R.id.tv_look_reason:
			showCustomDialog(backReason,true);
			break;
		case R.id.button1:
			if(isRefresh) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.btn_submit:
			String msg = "确认提交"+month+"月拜访计划?";
			// The confirmation names the month for plan classes and the statement title for class
			// 3; only the dialog's button at position 1 calls operation with code "1".
			if("3".equals(""+mClass)) {
				msg = "确认提交 "+statement.get("title")+"?";
			}
			showCustomDialog(msg,new ButtonClick() {
				
				@Override
				public void onButtonClick(View view, int position) {
					if(position==1) {
						operation("", "1");
					}
				}
			});
			break;
		default:
			break;
		}
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens change nothing.
		if (RESULT_OK != resultCode) {
			return;
		}

		if (1420 == requestCode) {
			getContentGroup();
		}
		
		if(requestCode == 1113){
			// Stores the filter screen's payload and values so the following load sends them; the
			// return skips the later checks.
			allData=(HashMap<String, Object>)data.getSerializableExtra("all_data");
			screenValue=(HashMap<String, String>)data.getSerializableExtra("screenValue");
			getContentGroup();
			return;
		}
		
		if (1429 == requestCode) {
			//切换显示的日期
			String dateValue = data.getStringExtra("dateValue");
			// Shows the group whose plan_date matches the chosen date and remembers its index; if
			// no date matches, the list is left as it was.
			for (int i = 0; i < dataList.size(); i++) {
				if (dateValue.equals("" + dataList.get(i).get("plan_date"))) {
					positionQh = i;
					groupList.clear();
					groupList.add(dataList.get(i));
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		
		if (1006 == requestCode) {
			getContentGroup();
		}
		
		if(requestCode ==1005){
    		// The returned text is kept in content and sent as the reason with operation code "2".
    		content = data.getStringExtra("content");
			operation(content, "2");
    		
    	}
		
		
		if(requestCode == 1423) {
			String planDate = data.getStringExtra("dateValue");
			// Redates the visit picked in the context menu to the date the calendar returned.
			contentEdit(taskApprovalContentId, planDate);
		}
	}
	
	

	
	/**
	 * The add-plan entry is set visible first but is only kept when isCreate is "1"; the filter
	 * entry stays visible, and the approval, day and month entries are hidden.
	 */
	public void showRightBusinessPop(){
		popview = LayoutInflater.from(mActivity).inflate(R.layout.popview_right_task_approval, null);
		popview.findViewById(R.id.ll_add_bf).setVisibility(View.VISIBLE);
		popview.findViewById(R.id.ll_add_week).setVisibility(View.VISIBLE);
		popview.findViewById(R.id.ll_add_bf).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivityManager.startCreateBatchTaskActivity1(mActivity, mClass+"", "1", "1", true);
				popWindow.dismiss();
			}
		});
		popview.findViewById(R.id.ll_add_approval).setVisibility(View.GONE);
		if("1".equals(isCreate)){
			popview.findViewById(R.id.ll_add_bf).setVisibility(View.VISIBLE);
		}else{
			popview.findViewById(R.id.ll_add_bf).setVisibility(View.GONE);
		}
		popview.findViewById(R.id.ll_add_week).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onScreenInside();
				popWindow.dismiss();
			}
		});
		popview.findViewById(R.id.ll_day_plan).setVisibility(View.GONE);
		popview.findViewById(R.id.ll_month_plan).setVisibility(View.GONE);
		// A focusable popup; the empty background drawable lets outside touches dismiss it along
		// with setOutsideTouchable.
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popview.findViewById(R.id.re_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(re_head);
	}

	public void showRightPop(){
		popview = LayoutInflater.from(mActivity).inflate(R.layout.popview_right_task_approval, null);
		popview.findViewById(R.id.ll_add_approval).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check roles open their own role list; every other role opens batch client
				// selection with empty lists, request code 1420 and selectedRoleId.
				if("check_commissioner".equals(CtHelpApplication.getInstance().getRole_desc()) || 
					 "check_manager".equals(CtHelpApplication.getInstance().getRole_desc())){
					StartActivityManager.startTaskCheckRoleList(mActivity);
				}else{
					StartActivityManager.startBatchVisitSelectClientActivity(mActivity,"1","1" , 1420, new ArrayList<HashMap<String,Object>>(), new ArrayList<HashMap<String,Object>>(), true, selectedRoleId);
				}
				popWindow.dismiss();
			}
		});
		if("1".equals(isCreate)){
			popview.findViewById(R.id.ll_add_approval).setVisibility(View.VISIBLE);
		}else{
			popview.findViewById(R.id.ll_add_approval).setVisibility(View.GONE);
		}
		
		popview.findViewById(R.id.ll_day_plan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing loaded there is no day to show, so the popup just closes.
				if(dataList.size()==0){
					popWindow.dismiss();
					return;
				}
				
				findViewById(R.id.ll_show_day).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_approval_desc).setVisibility(View.GONE);
				findViewById(R.id.ll_approval).setVisibility(View.GONE);
				
				if("0".equals(isCreate)){
					llEditSort.setVisibility(View.GONE);
				}else{
					llEditSort.setVisibility(View.VISIBLE);
				}
				// Single-day mode shows dataList at positionQh, which is kept inside the list by
				// reload clamping and 1429 results, and hides the approval footers.
				display = "2";
				groupList.clear();
				groupList.add(dataList.get(positionQh));
				adapter.notifyDataSetChanged();
				
				popWindow.dismiss();
			}
		});
		popview.findViewById(R.id.ll_month_plan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dataList.size()==0){
					popWindow.dismiss();
					return;
				}
				
				// Month mode is restored by a full reload rather than by copying dataList back.
				display = "1";
				getContentGroup();
				popWindow.dismiss();
			}
		});
		popWindow=new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popview.findViewById(R.id.re_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(re_head);
	}

	/**
	 * functionMap is cleared each time, while TimeList and OtherList are reused maps whose keys
	 * are rewritten with the same values; the whole payload goes to the filter screen with the
	 * current screenValue.
	 */
	public void onScreenInside() {
		functionMap.clear();   
        functionMap.put("isNeedTime", true);
        
        TimeList.put("isWeek", true);//按周
        allData.put("TimeList", TimeList);
        OtherList.put("class", mClass);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        OtherList.put("tdisplay", "2");
        allData.put("OtherList", OtherList);
        allData.put("functionMap",functionMap);
        StartActivityManager.startFilterActivity(mActivity ,allData,screenValue);
	}
	
	
	/**
	 * Loads the plan for targetRoleId and mClass; screenValue is merged last, so a filter key
	 * named target_role_id or class replaces the base value.
	 */
	public void getContentGroup(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("target_role_id", targetRoleId);
		param.put("class", mClass+"");
		if(screenValue!=null&&screenValue.keySet().size()!=0){
			param.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.TASK_CONTENT_GROUP, param, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
			@Override
			public void callBack(ResponseEntity responseEntity) {
				// Both dialog kinds are closed because loads are started after showDialog(true,
				// ...) as well as showDialog(false, ...).
				endDialog(true);
				endDialog(false);

				if(responseEntity.getStatus() != 0){//如果失败
					// A non-zero transport status shows the network error state; the list keeps
					// its old content.
					NetErrorEndDialog(true);
				}else{
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);
					if (map.containsKey("data") && map.get("data") instanceof HashMap<?, ?>) {
						HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
						// Each field below is built with string concatenation, so a missing key
						// becomes the text "null"; for example, no is_create gives "null" and the
						// context menu is unregistered.
						if(dataMap.containsKey("statement"))
							statement = (HashMap<String, Object>) dataMap.get("statement");

						isApproval = statement.get("is_approval")+"";
						approvalStatus = statement.get("approval_status")+"";
						isCreate = statement.get("is_create")+"";
						dayType = statement.get("day_type")+"";
						dayText = statement.get("day_text")+"";
						month = statement.get("month")+"";
						backReason = statement.get("back_reason")+"";
						taskApprovalId = statement.get("task_approval_id")+"";
						if("1".equals(isCreate)) {
							registerForContextMenu(listViewTask);
						}else {
							unregisterForContextMenu(listViewTask);
						}
						tvTopDesc.setText(dayText);
						
						if("3".equals(""+mClass)) {//自定义
							setTitle(statement.get("title")+"");
						}else {
							setTitle(statement.get("month")+"月的拜访计划");
						}
						
						// Every footer is hidden first and at most one branch below shows one
						// again; branches are tested in order, so isApproval "0" with
						// approvalStatus "1" always takes the pending branch and the not-yet-due
						// branch is reached only with approvalStatus "0".
						findViewById(R.id.ll_approval_return).setVisibility(View.GONE);
						findViewById(R.id.ll_approval).setVisibility(View.GONE);
						findViewById(R.id.ll_approval_desc).setVisibility(View.GONE);
						findViewById(R.id.ll_show_day).setVisibility(View.GONE);
						
						// isApproval "1" with status "1" shows the approval bar; statuses "2" and
						// "3" show passed or returned text.
						if("1".equals(isApproval) && "1".equals(approvalStatus)){
							
							findViewById(R.id.ll_approval).setVisibility(View.VISIBLE);
							
						}else if("1".equals(isApproval) && "2".equals(approvalStatus)){
							findViewById(R.id.ll_approval_desc).setVisibility(View.VISIBLE);
							tvApprovalDesc.setText("审核已通过");
							imgApprovalDesc.setImageResource(R.drawable.icon_select_pressed);
							
						}else if("1".equals(isApproval) && "3".equals(approvalStatus)){
							findViewById(R.id.ll_approval_desc).setVisibility(View.VISIBLE);
							tvApprovalDesc.setText("审核已退回，退回原因："+ statement.get("back_reason"));
							imgApprovalDesc.setImageResource(R.drawable.icon_select_pressed);
							
						}else if("0".equals(isApproval)&& "3".equals(approvalStatus)){
							if(isParent){
								findViewById(R.id.ll_approval_return).setVisibility(View.GONE);
								findViewById(R.id.ll_approval_desc).setVisibility(View.VISIBLE);
								tvApprovalDesc.setText("审核已退回");
								tvApprovalDesc.setTextColor(getResources().getColor(R.color.red));
								imgApprovalDesc.setImageResource(R.drawable.icon_not_passed);
								
							}else{
								findViewById(R.id.ll_approval_return).setVisibility(View.VISIBLE);
							}
							
						}else if("0".equals(isApproval) && "1".equals(approvalStatus)){//待审核
							if("2".equals(dayType)){//审核中
								findViewById(R.id.ll_approval_desc).setVisibility(View.VISIBLE);
								tvApprovalDesc.setText("拜访计划审核中");
								imgApprovalDesc.setImageResource(R.drawable.icon_select_pressed);
							}else{
								findViewById(R.id.ll_approval_return).setVisibility(View.GONE);
								findViewById(R.id.ll_approval).setVisibility(View.GONE);
								findViewById(R.id.ll_approval_desc).setVisibility(View.GONE);
								findViewById(R.id.ll_show_day).setVisibility(View.GONE);
							}
							
						}else if("0".equals(isApproval) && "2".equals(approvalStatus)){//审核通过
							findViewById(R.id.ll_approval_desc).setVisibility(View.VISIBLE);
							tvApprovalDesc.setText("审核已通过");
							imgApprovalDesc.setImageResource(R.drawable.icon_select_pressed);
							
						}else if("0".equals(isApproval) && ("0".equals(approvalStatus) || "1".equals(approvalStatus)) 
								&& "1".equals(dayType) ) {
							findViewById(R.id.ll_approval_desc).setVisibility(View.VISIBLE);
							tvApprovalDesc.setText("未到审核时间");
							tvApprovalDesc.setTextColor(getResources().getColor(R.color.red));
							imgApprovalDesc.setImageResource(R.drawable.icon_not_passed);
						}else{
							findViewById(R.id.ll_approval_desc).setVisibility(View.VISIBLE);
							tvApprovalDesc.setText("拜访计划未通过");
							tvApprovalDesc.setTextColor(getResources().getColor(R.color.red));
							imgApprovalDesc.setImageResource(R.drawable.icon_not_passed);
						}
						
					}
					
					
					// The list is filled only when the parsed body's status is "0", separate from
					// the statement handling above.
					if("0".equals(""+map.get("status"))){
						findViewById(R.id.ll_nodata).setVisibility(View.GONE);
						findViewById(R.id.ll_have_data).setVisibility(View.VISIBLE);
						HashMap<String, Object> data=(HashMap<String, Object>) map.get("data");
						
						groupList.clear();
						ArrayList<HashMap<String, Object>> list =(ArrayList<HashMap<String, Object>>) data.get("taskApprovalContentGroup");
						// A missing taskApprovalContentGroup leaves both lists empty rather than
						// failing.
						if(list!=null)
							groupList.addAll(list);
							
						// dataList receives the same group map objects as groupList, not copies.
						dataList.clear();
						dataList.addAll(groupList);
						
						selectedDataMap.clear();
						for (int i = 0; i < dataList.size(); i++) {
							selectedDataMap.put(dataList.get(i).get("plan_date")+"", "");
						}
						
						// In single-day mode positionQh is kept inside the reloaded dataList, so a
						// shown last day that is gone shows the day now last.
						if("2".equals(display)){
							// Single-day mode hides the approval footers again after the status
							// branches above showed them.
							groupList.clear();
							positionQh = Math.max(Math.min(positionQh, dataList.size() - 1), 0);
							if(dataList.size() > 0)
								groupList.add(dataList.get(positionQh));
							findViewById(R.id.ll_show_day).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_approval_return).setVisibility(View.GONE);
							findViewById(R.id.ll_approval).setVisibility(View.GONE);
							findViewById(R.id.ll_approval_desc).setVisibility(View.GONE);
						}
						
						adapter.notifyDataSetChanged();
						// The list is expanded so every day's visits show without tapping the
						// header.
						int groupCount = listViewTask.getCount();
						
						for (int i = 0; i < groupCount; i++) {
							listViewTask.expandGroup(i);
						}
					}else{
						// With a failing status only groupList is cleared; dataList and
						// selectedDataMap keep the previous load.
						groupList.clear();
						adapter.notifyDataSetChanged();
						findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
						findViewById(R.id.ll_have_data).setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	/**
	 * Reads groupList of the enclosing activity directly, so notifyDataSetChanged must follow
	 * every change to it; each group map must hold an ArrayList under "contentList".
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;

		@Override
		public int getChildrenCount(int groupPosition) {
			// Out-of-range group positions report no children instead of throwing.
			if(groupPosition>=0 && groupList.size()>groupPosition){
				return ((ArrayList<HashMap<String, Object>>) groupList
					.get(groupPosition).get("contentList")).size();
			}
			return 0;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return ((ArrayList<HashMap<String, Object>>) groupList
					.get(groupPosition).get("contentList")).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, so a moved row keeps the id of its new place.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			ChildHolder holder = null;
			View view = null;
			// Row views are recycled through the holder stored in the view tag; everything set
			// below is reset on each call so a reused row never keeps another visit's values.
			if (convertView == null) {
				holder = new ChildHolder();
				view = inflater
						.inflate(R.layout.item_task_approval_client_child,
								null);
				holder.tvPosition = (TextView) view.findViewById(R.id.tv_position);
				holder.tvClientName = (TextView) view
						.findViewById(R.id.tv_show_client_name);
				holder.tvClientAddress = (TextView) view
						.findViewById(R.id.tv_show_client_address);
				holder.imgClient = (ImageView) view
						.findViewById(R.id.icon_client);
				holder.tvClientLevel = (TextView) view
						.findViewById(R.id.tv_show_client_level);
				holder.imgUp = (ImageView) view.findViewById(R.id.img_up);
				holder.imgDown = (ImageView) view.findViewById(R.id.img_down);
				holder.llEditSort = (LinearLayout) view.findViewById(R.id.ll_edit_sort);
				holder.ll_show_address = (LinearLayout) view.findViewById(R.id.ll_show_address);
				holder.ll_show_kpi = (LinearLayout) view.findViewById(R.id.ll_show_kpi);
				holder.ll_addview_bz = (LinearLayout) view.findViewById(R.id.ll_addview_bz);
				holder.ll_kpi_show = (LinearLayout) view.findViewById(R.id.ll_kpi_show);
				holder.v_show = view.findViewById(R.id.v_show);
				holder.tv_kpi_1 = (TextView) view.findViewById(R.id.tv_kpi_1);
				holder.tv_kpi_2 = (TextView) view.findViewById(R.id.tv_kpi_2);
				holder.tv_kpi_size1 = (TextView) view.findViewById(R.id.tv_kpi_size1);
				holder.tv_kpi_size2 = (TextView) view.findViewById(R.id.tv_kpi_size2);
				view.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
				view = convertView;
			}
			
			if(isEdit){
				holder.llEditSort.setVisibility(View.VISIBLE);
			}else{
				holder.llEditSort.setVisibility(View.GONE);
			}
			
			final HashMap<String, Object> map=((ArrayList<HashMap<String, Object>>) groupList
					.get(groupPosition).get("contentList")).get(childPosition);
			//上移
			if(childPosition == 0){
				// The first row gets the grey up icon and no listener, so it cannot move up.
				holder.imgUp.setImageResource(R.drawable.btn_sort_up_gery);
				holder.imgUp.setOnClickListener(null);
			}else{
				holder.imgUp.setImageResource(R.drawable.btn_up_selector);
				holder.imgUp.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						// Swaps two rows by copying each map's entries into the other, so the list
						// keeps the same map objects; for rows 2 and 3, row 3 receives row 2's
						// values and row 2 receives row 3's, and a key found in only one map stays
						// where it was.
						if(childPosition-1 >= 0){
							HashMap<String, Object> temp = new HashMap<String, Object>();
							temp.putAll(((ArrayList<HashMap<String, Object>>) groupList.get(groupPosition).get("contentList")).get(childPosition-1));
							HashMap<String, Object> temp2 = new HashMap<String, Object>();
							temp2.putAll(((ArrayList<HashMap<String, Object>>) groupList.get(groupPosition).get("contentList")).get(childPosition));
							
							((ArrayList<HashMap<String, Object>>) groupList.get(groupPosition).get("contentList")).get(childPosition).putAll(temp);
							((ArrayList<HashMap<String, Object>>) groupList.get(groupPosition).get("contentList")).get(childPosition-1).putAll(temp2);
							MyexpandableListAdapter.this.notifyDataSetChanged();
						}
					}
				});
			}
			
			//下移
			if(childPosition == ((ArrayList<HashMap<String, Object>>) groupList
					.get(groupPosition).get("contentList")).size()-1){
				// The last row gets the grey down icon and no listener, so it cannot move down.
				holder.imgDown.setImageResource(R.drawable.btn_sort_down_grey);
				holder.imgDown.setOnClickListener(null);
			}else{
				holder.imgDown.setImageResource(R.drawable.btn_down_selector);
				holder.imgDown.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						
						// Same entry swap as moving up, with the row below; the bound check
						// repeats the last-row test at click time.
						if(childPosition+1 <= ((ArrayList<HashMap<String, Object>>) groupList
							.get(groupPosition).get("contentList")).size()-1){
							HashMap<String, Object> temp = new HashMap<String, Object>();
							temp.putAll(((ArrayList<HashMap<String, Object>>) groupList.get(groupPosition).get("contentList")).get(childPosition+1));
							HashMap<String, Object> temp2 = new HashMap<String, Object>();
							temp2.putAll(((ArrayList<HashMap<String, Object>>) groupList.get(groupPosition).get("contentList")).get(childPosition));
							
							((ArrayList<HashMap<String, Object>>) groupList.get(groupPosition).get("contentList")).get(childPosition).putAll(temp);
							((ArrayList<HashMap<String, Object>>) groupList.get(groupPosition).get("contentList")).get(childPosition+1).putAll(temp2);
							MyexpandableListAdapter.this.notifyDataSetChanged();
						}
					}
				});
			}
			// Row numbers are 1-based positions within the day.
			holder.tvPosition.setText((childPosition+1)+"");
			holder.tvClientName.setText(map.get("name")+"");
			// Class 3 rows hide address and number and show the month KPI target, visit count,
			// two-level tag and contact items; other classes show only the level.
			if("3".equals(mClass+"")) {
				//自定义拜访计划
				
				holder.ll_show_address.setVisibility(View.GONE);
				holder.tvPosition.setVisibility(View.GONE);
				holder.ll_kpi_show.setVisibility(View.VISIBLE);
				holder.v_show.setVisibility(View.GONE);
				holder.ll_show_kpi.setVisibility(View.VISIBLE);
				holder.tv_kpi_1.setText(map.get("month")+"月指标量 : ");
				holder.tv_kpi_2.setText("已拜访 : ");
				holder.tv_kpi_size1.setText(map.get("kpi_value")+"");
				holder.tv_kpi_size2.setText(map.get("task_count")+"");
			
				// When Tools.isNull judges level_second empty, only the level is shown, otherwise
				// second level then level.
				if(Tools.isNull(map.get("level_second")+"")) {
					holder.tvClientLevel.setText("("+map.get("level")+"商户)");
				}else {
					holder.tvClientLevel.setText("("+map.get("level_second") + "级/" + map.get("level") + "商户)");
				}
				
				addview(holder.ll_addview_bz,map);
			}else {
				holder.tvClientLevel.setText(map.get("level")+"级");
				
			}
			
			// Location and address are joined with no separator.
			holder.tvClientAddress.setText(map.get("location")+""+map.get("address"));
			InvestmentViewTools.getInstance().initClientIcon(holder.imgClient,map.get("class")+"", map.get("control")+"");
			return view;
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			if(groupPosition>=0 && groupList.size()>groupPosition){
				return groupList.get(groupPosition);
			}
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			
			// Group headers are inflated fresh on every call and convertView is not reused.
			GroupHolder groupHolder = new GroupHolder();
			View view = inflater.inflate(R.layout.item_task_time, null);
			groupHolder.tvWeekly = (TextView) view.findViewById(R.id.tv_weekly);
			groupHolder.tvMonth = (TextView) view.findViewById(R.id.tv_month);
			groupHolder.tvQh = (TextView) view.findViewById(R.id.tv_qh_day);
			System.out.println(isExpanded +"--"+ groupPosition);
			
			HashMap<String, Object> map=groupList.get(groupPosition);
			groupHolder.tvWeekly.setText(map.get("week_text")+"");
			groupHolder.tvMonth.setText(map.get("plan_date")+"");
			// Only single-day mode shows the switch-day link; it opens the calendar with every
			// loaded date and request code 1429, which onActivityResult uses to swap the shown
			// group.
			if("2".equals(display)){
				groupHolder.tvQh.setVisibility(View.VISIBLE);
				groupHolder.tvQh.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String planDate = "" + groupList.get(groupPosition).get("plan_date");
						StartActivityManager.startCalendarShowActivity(mActivity, selectedDataMap, null, null, planDate, true, 1429, 1);
					}
				});
			}else{
				groupHolder.tvQh.setVisibility(View.GONE);
			}
			
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}	
		
		public MyexpandableListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
	}

	class GroupHolder {
		TextView tvWeekly;
		TextView tvMonth;
		TextView tvQh;
	}

	class ChildHolder {
		TextView tvPosition;
		public ImageView imgClient;
		TextView tvClientName;
		TextView tvClientAddress;
		TextView tvClientLevel;
		public ImageView imgUp;
		public ImageView imgDown;
		LinearLayout llEditSort;
		LinearLayout ll_show_address;
		LinearLayout ll_show_kpi;
		LinearLayout ll_addview_bz;
		LinearLayout ll_kpi_show;
		View v_show;
		TextView tv_kpi_1;
		TextView tv_kpi_2;
		TextView tv_kpi_size1;
		TextView tv_kpi_size2;
	}
	
	/**
	 * Every shown day is sent in order: all days of the month when display is "1", the single
	 * shown day when display is "2". Example: children with ids 12, 15, 9 give "12,15,9", and the
	 * trailing comma is cut off.
	 */
	public void contentSort(){
		// Nothing to sort, so edit mode ends locally with no request.
		if(groupList == null||groupList.size()==0){
			isEdit = false;
			setRightImg(R.drawable.add_zd);
			return;
		}
		
		String idSort = "";
		for (int g = 0; g < groupList.size(); g++) {
			// Ids are collected group by group in shown order, so the server receives exactly the
			// order on screen.
			for (int i = 0; i < ((ArrayList<HashMap<String, Object>>)groupList.get(g).get("contentList")).size(); i++) {
				HashMap<String, Object> map=((ArrayList<HashMap<String, Object>>) groupList.get(g).get("contentList")).get(i);
				String contentId=map.get("task_approval_content_id")+",";
				idSort+=contentId;
			}
		}
		// Removes the trailing comma; an empty list of children leaves idSort unchanged.
		if(!Tools.isNull(idSort)){
			idSort=idSort.substring(0, idSort.length()-1);
		}

		showDialog(false, "");
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("dot|task_approval_content_id", idSort);
		

		FastHttp.ajax(P2PSURL.TASK_CONTENT_SORT, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				if(responseEntity.getStatus()==0){
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);
					
					// On success edit mode ends, the sort bar returns and the plan is reloaded; a
					// failing status only shows the server message, and a transport failure only
					// closes the dialog.
					if("0".equals(""+map.get("status"))){
						
						setRightImg(R.drawable.add_zd);
						isEdit = false;
						llEditSort.setVisibility(View.VISIBLE);
						showDialog(false, "");
						getContentGroup();
					}else{
						ToastHelper.show(mContext, ""+map.get("msg"));
					}
				}
			}
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
		});
	}
	
	/**
	 * Sends the new plan date for one visit; success reloads the plan, a failing status shows the
	 * server message.
	 */
	public void contentEdit(String taskApprovalContentId, String planDate){
		showDialog(false, "");
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("task_approval_content_id", taskApprovalContentId);
		map.put("plan_date", planDate);
		
		FastHttp.ajax(P2PSURL.TASK_CONTENT_EDIT, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				if(responseEntity.getStatus()==0){
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);
					
					if("0".equals(""+map.get("status"))){
						showDialog(false, "");
						getContentGroup();
					}else{
						ToastHelper.show(mContext, ""+map.get("msg"));
					}
				}
			}
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
		});
	}
	
	/**
	 * Deletes one visit by content id and reloads on success, like contentEdit.
	 */
	public void contentDel(String taskApprovalContentId){
		showDialog(false, "");
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("task_approval_content_id", taskApprovalContentId);
		
		FastHttp.ajax(P2PSURL.TASK_CONTENT_DEL, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				if(responseEntity.getStatus()==0){
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);
					
					if("0".equals(""+map.get("status"))){
						showDialog(false, "");
						getContentGroup();
					}else{
						ToastHelper.show(mContext, ""+map.get("msg"));
					}
				}
			}
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
		});
	}
	
	/**
	 * Submits the whole plan by the id from the latest statement and reloads on success so the
	 * footers show the new status.
	 */
	public void submit(String taskApprovalId){
		showDialog(false, "");
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("task_approval_id", taskApprovalId);
		
		FastHttp.ajax(P2PSURL.TASK_APPROVAL_SUBMIT, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				if(responseEntity.getStatus()==0){
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);
					
					if("0".equals(""+map.get("status"))){
						showDialog(false, "");
						getContentGroup();
					}else{
						ToastHelper.show(mContext, ""+map.get("msg"));
					}
				}
			}
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
		});
	}
	
	
	/**
	 * Sends an operation code for the whole plan: "1" from the confirmation dialog with an empty
	 * reason, "2" with the text returned as 1005.
	 */
	public void operation(String reason,String operation){
		showDialog(false, "");
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("task_approval_id", taskApprovalId);
		map.put("reason", reason);
		map.put("operation", operation);
		
		FastHttp.ajax(P2PSURL.TASK_APPROVAL_OPERATION, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				if(responseEntity.getStatus()==0){
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);
					
					// Unlike the other calls, success finishes the screen with RESULT_OK instead
					// of reloading.
					if("0".equals(""+map.get("status"))){
						setResult(RESULT_OK);
						finish();
					}else{
						ToastHelper.show(mContext, ""+map.get("msg"));
					}
				}
			}
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
		});
	}
	
	private void addview(LinearLayout view,HashMap<String,Object> map) {
		// Cleared first because the container belongs to a recycled row; without this, items from
		// earlier visits would pile up.
		view.removeAllViews();
		if(map==null) return;
		ArrayList<HashMap<String, Object>> clientItemList = (ArrayList<HashMap<String, Object>>)map.get("clientItemList");
		if(clientItemList!=null){
			for (int i = 0; i < clientItemList.size(); i++) {
				View addview = View.inflate(mActivity, R.layout.item_zb, null);
				TextView tvLxr = (TextView) addview.findViewById(R.id.tv_lxr);// 联系人
				TextView tvSx = (TextView) addview.findViewById(R.id.tv_sx);// 事项
				TextView tvBz = (TextView) addview.findViewById(R.id.tv_bz);// 备注
				// The contact line shows realname and dept only when Tools.isNull judges realname
				// non-empty; otherwise it is blank.
				if(!Tools.isNull(clientItemList.get(i).get("realname")+"")){
					tvLxr.setText(clientItemList.get(i).get("realname")+" "+ clientItemList.get(i).get("dept"));
				}else{
					tvLxr.setText("");
				}
				tvBz.setText(Tools.getValue(clientItemList.get(i).get("remark")+""));
				tvSx.setText(Tools.getValue(clientItemList.get(i).get("matter_dot")+""));
				
				view.addView(addview);
			}
		}
	}
	
}
