/*
 * Lists reminder rows handed in through the intent and lets the user open or clear them. Tapping a
 * row either shows its unable_text or posts its account_remind_id to the detail endpoint. On
 * success the row is dropped from the local list and the returned accountRemindRow is routed to
 * another screen by its jump_page code, and for some codes also by jump_display. A clear control
 * joins every row id into one comma-separated value and posts it to the batch-delete endpoint. The
 * click handler and the asynchronous callback share accountRemindList and clildPostion, so the
 * position saved on click is the one removed when the response arrives.
 */
package com.sellevik.commercialtravellerhelp.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoingForSaleActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoingZdActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionIsJoinActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.LinkApproveActivity;
import com.sellevik.commercialtravellerhelp.activity.checkknowledge.KnowledgeMain;
import com.sellevik.commercialtravellerhelp.activity.news.NewsDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistoryVisitInfoActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.WarnActivity;
import com.sellevik.commercialtravellerhelp.activity.studyPlatform.PromotionDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.tot.TotDescActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.QuestionDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.QuestionYwzdDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.work.AddTodayWorkActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.DayWorkActivity;
import com.sellevik.commercialtravellerhelp.fragment.WeekPlayAllActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LetterInsideThingsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView listview;
	private ImageView no_data;
	/**
	 * Only read after a successful batch delete, where an empty list makes the screen return
	 * RESULT_OK and finish.
	 */
	private ArrayList<HashMap<String, Object>> groupList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Backing data for the adapter and the only store of rows; removals happen here in place, so
	 * the adapter must be notified after each one.
	 */
	private ArrayList<HashMap<String, Object>> accountRemindList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letter_inside_say);
		initView();
		setTitle(getIntent().getStringExtra("title"));
		// The caller must supply this extra, since getCount reads its size with no null check
		// before the adapter is first drawn.
		accountRemindList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("accountRemindList");
		hideRight();
		initData();
	}

	/**
	 * Must run after accountRemindList is set in onCreate, because attaching the adapter makes the
	 * list view query its count.
	 */
	private void initData() {
		adapter = new setAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
     
	}

	private void initView() {
		listview = (ListView)findViewById(R.id.listview);
		no_data = (ImageView)findViewById(R.id.no_data);
		// Sends taps on the clear control to onClick below, which batch-deletes every listed
		// reminder.
		findViewById(R.id.ll_click_clear).setOnClickListener(this);
	}

	private setAdapter adapter ;
	/**
	 * Row index saved on click and read later in the asynchronous response to know which row to
	 * remove; a second tap before the first reply arrives overwrites it.
	 */
	private int clildPostion;

	/**
	 * Adapter over accountRemindList that shows each row's content and create_date in the
	 * child_index layout.
	 */
	class setAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return accountRemindList.size();
		}

		@Override
		public Object getItem(int position) {
			return accountRemindList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when the list view has no recycled row to reuse; the text views are
			// then looked up again on each call.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.child_index, null);
			}
			TextView msg_content = (TextView)convertView.findViewById(R.id.msg_content);
			TextView msg_time = (TextView)convertView.findViewById(R.id.msg_time);
			HashMap<String, Object> map = accountRemindList.get(position);
			// Concatenating with an empty string turns a missing key into the text "null" rather
			// than throwing.
			msg_content.setText(map.get("content")+"");
			msg_time.setText(map.get("create_date")+"");
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		clildPostion = postion;
		// A row whose is_open is "0" is not sent to the server; its unable_text is shown instead
		// and the list stays unchanged.
		if("0".equals(accountRemindList.get(postion).get("is_open")+"")){
			ToastHelper.show(mContext, accountRemindList.get(postion).get("unable_text")+"");
		}else{
			deleteReMind(accountRemindList.get(postion).get("account_remind_id")+"");
		}
	}
	
	/**
	 * Posts one reminder id and, when both the HTTP status and the JSON status are 0, removes the
	 * tapped row and opens the screen named by accountRemindRow.
	 */
	public void deleteReMind(String remindId){
		showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account_remind_id", remindId);
		FastHttp.ajax(P2PSURL.ACCONT_REMIND_DETAIL,params,new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(false);
				if (entity.getStatus() == 0) {
					// Removal happens as soon as the HTTP status is 0, before the JSON status is
					// checked, so the row leaves the list even if the body reports a non-zero
					// status.
					accountRemindList.remove(clildPostion);
					adapter.notifyDataSetChanged();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(),mContext);
					if("0".equals(map.get("status")+"")){
						HashMap<String, Object> accountRemindRow = (HashMap<String, Object>) ((HashMap<String, Object>) map.get("data")).get("accountRemindRow");
						String jumpPage = accountRemindRow.get("jump_page")+"";
						// An empty jump_page returns here, skipping the check below that closes
						// the screen when the list becomes empty.
						if(Tools.isNull(accountRemindRow.get("jump_page")+""))
							return;
						// Integer.parseInt throws NumberFormatException for a jump_page that is
						// not a whole number; unknown numbers fall to default and open nothing.
						switch (Integer.parseInt(jumpPage)) {
						case 1:
							startTaskInvestActivity(accountRemindRow);
							break;
						case 2:
							startActivityApproved(accountRemindRow);
							break;
						case 3:
							StartActivityManager.startApproveDetailActivity(mActivity, accountRemindRow
									.get("data_id") + "", accountRemindRow
									.get("class") + "", accountRemindRow
									.get("control") + "",
									11);
							break;
						case 4:
							startActionActivity(accountRemindRow);
							break;
			
						case 5:
							StartActivityManager.startScheduleDoneActivity(
									mActivity, accountRemindRow.get("data_id")
											+ "");
							break;
						case 6:
							StartActivityManager.StartAuditActivity(mActivity,
									accountRemindRow.get("data_id")
											+ "", true);
							break;
						case 7:
							StartActivityManager.startWrokTaskActivity(
									mActivity, CtHelpApplication.getInstance()
											.getUserInfo().getRole_id(), "1",
									"1");
							break;
						case 8:
							StartActivityManager
									.startWebActivity(mActivity, 2);
							break;
							case 9:
								Intent intent = new Intent(mActivity,
										TotDescActivity.class);
								intent.putExtra("time_off_territory_id",
										accountRemindRow.get("data_id") + "");
								startActivity(intent);
								break;
							case 10:
								// Defaults to 1 when class is empty; for example class "3" gives
								// type_jh 3, while an empty class keeps 1.
								int type_jh = 1;
								if (!Tools.isNull(accountRemindRow.get("class")+""))
									type_jh = Integer.parseInt(accountRemindRow
											.get("class") + "");
								// A jump_display of "1" opens the business approval list, and any
								// other value opens the task approval role list, both with the
								// same type_jh.
								if("1".equals(accountRemindRow.get("jump_display")+"")){
									StartActivityManager
									.startBusinessApprovalList(mActivity,"","",false,type_jh);
								}else{
									StartActivityManager.startTaskApprovalRoleList(mActivity, "", type_jh);
								}
								
								break;
							case 11:
								StartActivityManager.startMarketingDetailActivity(mActivity, accountRemindRow.get("data_id")+"",null);
								break;
							case 12:
								startActivity(KnowledgeMain.class);
								break;
							case 13:
								Intent intent1 = new Intent(mActivity,QuestionYwzdDetailActivity.class);
								intent1.putExtra("question_id", accountRemindRow.get("data_id")+"");
								mActivity.startActivityForResult(intent1, 321);
								break;
							case 14:
								Intent intent2 = new Intent(mActivity,QuestionDetailsActivity.class);
								intent2.putExtra("question_id", accountRemindRow.get("data_id")+"");
								startActivityForResult(intent2, 321);
								break;
							case 15:
								Intent intent3 = new Intent(mContext,HistoryVisitInfoActivity.class);
								intent3.putExtra("task_id", accountRemindRow.get("data_id")+"");
								intent3.putExtra("type", accountRemindRow.get("class")+"");
								intent3.putExtra("type_jh", accountRemindRow.get("type")+"");
								startActivity(intent3);
								break;
							case 16://警戒线列表
								Intent intent4 = new Intent(mContext,WarnActivity.class);
								intent4.putExtra("scene", accountRemindRow.get("jump_display")+"");
								intent4.putExtra("class", accountRemindRow.get("class")+"");
								intent4.putExtra("year", accountRemindRow.get("year")+"");
								intent4.putExtra("month", accountRemindRow.get("month")+"");
								startActivity(intent4);
								break;
							case 17://洽谈的商务审批列表
								startActivity(LinkApproveActivity.class);
								break;
							case 18://培训学习
								Intent intent5 = new Intent(mContext,PromotionDetailActivity.class);
								intent5.putExtra("study_promotion_record_id", accountRemindRow.get("data_id")+"");
								startActivity(intent5);
								break;
							case 19://新鲜事
								Intent intent7 = new Intent(mContext,NewsDetailActivity.class);
								intent7.putExtra("url", accountRemindRow.get("url")+"");
								intent7.putExtra("share_url", accountRemindRow.get("share_url")+"");
								intent7.putExtra("title", accountRemindRow.get("title")+"");
								intent7.putExtra("content", accountRemindRow.get("content")+"");
								intent7.putExtra("type", "2");
								intent7.putExtra("article_id", accountRemindRow.get("data_id")+"");
								startActivityForResult(intent7, 11);
								break;
							case 20://小结
								Intent intent6 = new Intent(mContext,DayWorkActivity.class);
								intent6.putExtra("date", accountRemindRow.get("date")+"");
								intent6.putExtra("target_role_id", accountRemindRow.get("target_role_id")+"");
								startActivityForResult(intent6, 666);
								break;
							default:
								break;
						}
						// Once the last reminder has been opened and removed, the screen closes
						// instead of showing an empty list.
						if(accountRemindList.size()==0){
							finish();
						}
					}
				}
			}
			@Override
			public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});  
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			// Called right after finish so the slide-right exit animation replaces the default
			// transition.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.ll_click_clear:
			String remindIds = "";
			// For rows with ids 5 and 8 this builds "5,8," and the step below trims it to "5,8";
			// with no rows the string stays empty.
			for (int i = 0; i < accountRemindList.size(); i++) {
				remindIds +=accountRemindList.get(i).get("account_remind_id")+",";
			}
			if(remindIds.endsWith(","))
				remindIds = remindIds.substring(0, remindIds.length()-1);
			deleteGroupReMind(remindIds);
			break;
		default:
			break;
		}
	}
	
	public void deleteGroupReMind(String ids) {
		showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		// The key carries a "dot|" prefix before account_remind_id while the value is the
		// comma-joined id list.
		params.put("dot|account_remind_id", ids);
		FastHttp.ajax(P2PSURL.ACCONT_REMIND_DELETE_BATCH, params,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity entity) {
						endDialog(false);
						if (entity.getStatus() == 0) {
							HashMap<String, Object> resultMap = JsonUtil.parseJsonFinal(
									entity.getContentAsString(), mContext);
							// Only a JSON status of "0" counts as success; any other value shows
							// the failure toast and leaves the list unchanged.
							if("0".equals(""+resultMap.get("status"))){
								if(groupList.size()==0){
									setResult(RESULT_OK);
									finish();
								}
								adapter.notifyDataSetChanged();
							}else{
								ToastHelper.show(mContext, "删除失败！");
							}
						}
					}

					@Override
					public boolean stop(int errorNo) {
						baseHandler.sendEmptyMessage(errorNo);
						return false;
					}

				});
	}
	
	/**
	 * Chooses the activity screen from jump_display, then passes data_id as activity_id, the group
	 * value, and a fixed label of "1" to whichever screen was chosen.
	 */
	public void startActionActivity(HashMap<String, Object> map){
		String activityID = map.get("data_id") + "";
		String group = map.get("group") + "";
		Intent intent;
		// jump_display must parse as an integer, or NumberFormatException is thrown; values 1, 2,
		// 3, 6, 9 and 10 share one target, and 5 and any unlisted value share another.
		switch (Integer.parseInt(map.get("jump_display") + "")) {
		case 1:// 活动准备
		case 2:// 活动中
		case 3:// 活动到期还有几天
			intent = new Intent(mContext, ActionIsJoinActivity.class);
			break;
		case 4:// 新活动
			// For jump_display 4, is_zd "1" selects the automatically started activity screen, and
			// any other value, including a missing key, selects the sales screen.
			if ("1".equals(map.get("is_zd") + "")) {// 自动发起的活动
				intent = new Intent(mContext, ActionDoingZdActivity.class);
			} else {
				intent = new Intent(mContext, ActionDoingForSaleActivity.class);
			}
			break;
		case 5:// 活动已结束
			intent = new Intent(mContext, ActionDoneDetailsActivity.class);
			break;
		case 6:// 可以参加
		case 9:// 可以参加
		case 10:// 可以参加
			intent = new Intent(mContext, ActionIsJoinActivity.class);
			break;
		default:
			intent = new Intent(mContext, ActionDoneDetailsActivity.class);
			break;
		}
		intent.putExtra("activity_id", activityID);
		intent.putExtra("group", group);
		intent.putExtra("label", "1");
		startActivity(intent);
	}
	/**
	 * Opens the approval screen for jump_display 1 and the client detail screen for 2, both keyed
	 * by class, data_id and control; other values open nothing.
	 */
	public void startActivityApproved(HashMap<String, Object> map){
		switch (Integer.parseInt(map.get("jump_display") + "")) {
		case 1:
			StartActivityManager.startApprovedActivity(mActivity,
					map.get("class") + "", 0, map.get("data_id") + "",
					map.get("jump_display") + "", map.get("control") + "");
			break;
		case 2:
			StartActivityManager.startClientDetailActivity(
					mActivity, map.get("class") + "", map.get(
					"data_id") + ""
							, map.get("control") + "");
			break;
		default:
			break;
		}
	}
	/**
	 * Routes task rows by jump_display; cases 1 to 4 parse class with Integer.parseInt, so those
	 * rows need a numeric class, while 100 and 101 ignore it.
	 */
	public void startTaskInvestActivity(HashMap<String, Object> map){
		switch (Integer.parseInt(map.get("jump_display") + "")) {
		case 1:// 待处理列表
			StartActivityManager.startTaskStatusActivity(mActivity,
					map.get("data_id") + "",Integer.parseInt(map.get("class")+""), map.get("control") + "", map.get("type")+"");
			break;
		case 2:// 以接收
			StartActivityManager.startTaskExcuteActivity(mActivity, map
							.get("data_id") + "", Integer.parseInt(map.get("class")+""),
					false, "3".equals(map.get("type")+"")||"4".equals(map.get("type")+""), map.get("control")+"", map.get("type")+"", "2".equals(map.get("type")+"")||"4".equals(map.get("type")+""));
			break;
		case 3://执行了
			StartActivityManager.startTaskExcuteActivity(mActivity, map.get("data_id") + "", Integer.parseInt(map.get("class")+""),
					false, "3".equals(map.get("type")+"")||"4".equals(map.get("type")+""), map.get("control")+"", map.get("type")+"", "2".equals(map.get("type")+"")||"4".equals(map.get("type")+""));
			break;
		case 4://以办结
			StartActivityManager.startTaskDoneActivity(mActivity,
					map.get("data_id") + "", Integer.parseInt(map.get("class")+""),
					map.get("control")+"", map.get("type")+"", false);
			break;
		case 100:// 小结
			startActivity(new Intent(mContext, AddTodayWorkActivity.class));
			break;
		case 101:// 工作计划
			Intent intent7 = new Intent(mContext, WeekPlayAllActivity.class);
			intent7.putExtra("scene", "1");
			startActivity(intent7);
			break;
		default:
			break;
		}
	}
}
