/*
 * Shows the user's message reminders as an expandable list, where each group map from the server
 * carries a title, a type and an "accountRemindList" of child reminder maps. getData fills the
 * shared groupList, which MyexpandableListAdapter reads directly for every count and view. Tapping
 * an open child sends its id through deleteReMind; on success the child is removed locally and the
 * reply's "jump_page" picks the screen to open. Clearing a group joins its child ids for
 * deleteGroupReMind. The isGroup flag and the saved group and child positions connect each click
 * with its asynchronous reply.
 */
package com.sellevik.commercialtravellerhelp.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoingForSaleActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionIsJoinActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessPharmacysalesActivity;
import com.sellevik.commercialtravellerhelp.activity.checkknowledge.KnowledgeMain;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalSalesListActivity;
import com.sellevik.commercialtravellerhelp.activity.tot.TotDescActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.QuestionYwzdDetailActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.PinnedHeaderExpandableListView;
import com.sellevik.commercialtravellerhelp.view.StickyLayout;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息通知
 */
public class LetterInsideActivity extends BaseActivity implements
		PinnedHeaderExpandableListView.OnHeaderUpdateListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		StickyLayout.OnGiveUpTouchEventListener,
		StickyLayout.OnGiveUpTouchEventClearListener, BaseActivity.TryAgin {
	/**
	 * The list starts with an empty groupList and is refilled only when a reply arrives; no_data
	 * is the image shown instead of the list when nothing is left.
	 */
	private ExpandableListView expandableListView;
	private MyexpandableListAdapter adapter;
	private ImageView no_data;
	/**
	 * The child and group positions are saved at click time so that deleteReMind's reply knows
	 * which child to remove from groupList.
	 */
	private int clildPostion;
	private int grouppostion;

	/**
	 * Each entry is one group map as parsed from JSON; the adapter, the click handlers and the
	 * delete callbacks all read and change this one list.
	 */
	private ArrayList<HashMap<String, Object>> groupList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Indexed by a group's "type" minus one through getImageIcon, so type 1 uses the first icon
	 * and type 19 the last of these 19 drawables.
	 */
	private int[] imgIcons = { R.drawable.icon_visit_m,
			R.drawable.img_self_report_m, R.drawable.icon_examine_m,
			R.drawable.icon_distribution_m, R.drawable.icon_switch_m,
			R.drawable.icon_comment_m, R.drawable.icon_activity_m,
			R.drawable.icon_comment_m, R.drawable.icon_weekly_m,
			R.drawable.icon_task_m, R.drawable.icon_review_m,
			R.drawable.icon_doctor_estimate, R.drawable.icon_questionnaire,
			R.drawable.icon_tot_examine, R.drawable.icon_visiting_plan,
			R.drawable.icon_marketing_activity, R.drawable.icon_assessment1,
			R.drawable.icon_business_guidance,
			R.drawable.icon_business_guidance };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_letter_inside);
		expandableListView = (ExpandableListView) findViewById(R.id.expandablelist);
		no_data = (ImageView) findViewById(R.id.no_data);
		setTitle("消息通知");
		hideRight();
		adapter = new MyexpandableListAdapter(this);

		expandableListView.setAdapter(adapter);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);

		// The loading dialog is shown before the request, and getData's callback closes it.
		showDialog(true, "");
		// Registers this activity so the base class can call onClickTryAgin after a network error.
		setTryAgin(this);

		getData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getData appends to groupList, so the old groups must be cleared before reloading or they
		// would appear twice.
		groupList.clear();
		showDialog(true, "");
		setTryAgin(this);
		getData();
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// The reply is JSON whose "status" must be "0"; the groups are read from
		// data.accountRemindGroup. A transport failure, meaning a nonzero getStatus, goes to
		// NetErrorEndDialog rather than to the empty-data image.
		FastHttp.ajax(P2PSURL.ACCONT_REMIND_GROUP, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}

				 HashMap<String, Object>map =
				 JsonUtil.parseJsonFinal(re.getContentAsString(),mContext);
				 // A success reply hides no_data even when it holds no groups; any other status
				 // shows it and leaves groupList unchanged.
				 if("0".equals(""+map.get("status"))){
					 no_data.setVisibility(View.GONE);
					 HashMap<String, Object>map1=(HashMap<String, Object>) map.get("data");
					 ArrayList<HashMap<String, Object>> list =(ArrayList<HashMap<String, Object>>) map1.get("accountRemindGroup");
					 if(list!=null){
						 groupList.addAll(list);
					 }
					 
					 adapter.notifyDataSetChanged();
				 }else{
					 no_data.setVisibility(View.VISIBLE);
				 }

			}

			@Override
			public boolean stop(int code) {
				// The stop code is forwarded to the base class handler, and false is returned.
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The group map's "accountRemindList" is the same list the adapter reads, so a later
		// removal in deleteReMind changes what the list shows.
		HashMap<String, Object> map = groupList.get(groupPosition);
		ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map
				.get("accountRemindList");

		HashMap<String, Object> hashMap = list.get(childPosition);
		// Clearing isGroup marks the pending request as a single-child action; a group clear that
		// runs before the reply sets it back to true, and deleteReMind's callback then skips both
		// the removal and the navigation.
		isGroup = false;
		grouppostion = groupPosition;
		clildPostion = childPosition;
		// A child whose "is_open" is "0" only shows its "unable_text" as a toast; no request is
		// sent and nothing is removed.
		if ("0".equals(""+hashMap.get("is_open"))) {
			ToastHelper.show(mContext,""+hashMap.get("unable_text"));
		} else {
			 deleteReMind(""+hashMap.get("account_remind_id"));
		}

		// Returning false leaves the click to the list's default handling.
		return false;
	}

	/**
	 * Holds the views of one group row; getGroupView fills a new holder on every call.
	 */
	class GroupHolder {
		TextView textView;
		ImageView btn_clear;
		ImageView imgDownUp;
	}

	/**
	 * Cached in the child row's tag so a recycled row skips the findViewById lookups; only
	 * textName, textAge and imgMessage are filled.
	 */
	class ChildHolder {
		ImageView imageView;
		TextView textName;
		TextView textAge;
		TextView textAddress;
		public ImageView imgMessage;
	}

	/**
	 * Reads groupList from the enclosing activity on every call, so callers must call
	 * notifyDataSetChanged after changing that list.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;

		public MyexpandableListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A position outside groupList gives zero children instead of an exception; getChild
			// has no such check.
			if (groupPosition >= 0 && groupList.size() > groupPosition) {
				return ((ArrayList<HashMap<String, Object>>) groupList.get(
						groupPosition).get("accountRemindList")).size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (groupPosition >= 0 && groupList.size() > groupPosition) {
				return groupList.get(groupPosition);
			} else {
				return null;
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return ((ArrayList<HashMap<String, Object>>) groupList.get(
					groupPosition).get("accountRemindList"))
					.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * A value not below the array length falls back to the first icon; for example type 25
		 * gives 24, which is beyond 19 entries, so imgIcons[0] is used.
		 */
		public int getImageIcon(int size) {
			if (imgIcons.length > size) {
				return imgIcons[size];
			} else {
				return imgIcons[0];
			}
			
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A fresh group row is inflated on every call and convertView is ignored, so the arrow
			// and the clear listener always match the current state.
			GroupHolder groupHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.group, null);
			groupHolder.textView = (TextView) convertView
					.findViewById(R.id.group);
			groupHolder.btn_clear = (ImageView) convertView
					.findViewById(R.id.btn_clear);
			groupHolder.imgDownUp = (ImageView) convertView
					.findViewById(R.id.img_down_up);
			// The arrow shows the up image when the group is expanded and the down image when it
			// is collapsed.
			if (isExpanded) {
				groupHolder.imgDownUp.setBackgroundResource(R.drawable.jt_up);
			} else {
				groupHolder.imgDownUp.setBackgroundResource(R.drawable.jt_down);
			}
			System.out.println(isExpanded + "--" + groupPosition);
			HashMap<String, Object> map = groupList.get(groupPosition);
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map
					.get("accountRemindList");

			// The header reads as the title followed by the child count, for example "Visits(3)"
			// for a group with three reminders.
			groupHolder.textView.setText("" + map.get("title") + "("
					+ list.size() + ")");
			// The group position is stored on the button so the dialog callback can read it back
			// after the row has been built.
			groupHolder.btn_clear.setTag(groupPosition);
			groupHolder.btn_clear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					showCustomDialog("确定删除？", new ButtonClick() {

						@Override
						public void onButtonClick(View button, int position) {
							// Only button position 1 of the confirmation dialog goes on to delete.
							if (position == 1) {
								// 索引取自被点击的清除按钮
								int index = Integer.parseInt(""+v.getTag());
								ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) groupList
										.get(index).get("accountRemindList");
								String ids = "";
								// The child ids are joined with commas, and the trailing comma is
								// cut below; ids 5 and 8 give "5,8," and then "5,8".
								for (int i = 0; i < list.size(); i++) {
									ids += list.get(i).get("account_remind_id")
											+ ",";
								}
								if(!Tools.isNull(ids)){
									ids = ids.substring(0, ids.length() - 1);
								}
								// This check runs before any removal, since deleteGroupReMind
								// removes the group only when the server replies.
								if (groupList.size() == 0) {
									no_data.setVisibility(View.VISIBLE);
								}
								deleteGroupReMind(ids, index);
								adapter.notifyDataSetChanged();
								// isGroup is set as soon as the request is sent, so a single-child
								// reply that comes back later returns without changing the list.
								isGroup = true;
							}
						}
					});
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildHolder childHolder;
			// The row layout is inflated only when there is no view to recycle; otherwise the
			// cached holder is read from the tag.
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = inflater.inflate(R.layout.child, null);
				childHolder.textName = (TextView) convertView
						.findViewById(R.id.msg_content);
				childHolder.textAge = (TextView) convertView
						.findViewById(R.id.msg_time);
				childHolder.imgMessage = (ImageView) convertView
						.findViewById(R.id.img_message);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) groupList
					.get(groupPosition).get("accountRemindList"))
					.get(childPosition);
			// The icon comes from the parent group's "type" minus one, so every child in a group
			// shows the same icon.
			childHolder.imgMessage.setImageResource(getImageIcon(Integer
					.parseInt(groupList.get(groupPosition).get("type") + "") - 1));

			childHolder.textName.setText(map.get("content") + "");
			childHolder.textAge.setText(map.get("create_date") + "");
			return convertView;
		}
	}

	/**
	 * 关闭消息提醒
	 */
	public void deleteReMind(String remind_id) {
		// Opens a child reminder: the server is sent its "account_remind_id", and on success the
		// child is removed from the list and the screen chosen by the reply is opened.
		showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account_remind_id", remind_id);
		FastHttp.ajax(P2PSURL.ACCONT_REMIND_DETAIL, params,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity re) {
						endDialog(false);
						if (re.getStatus() != 0) {
							return;
						}
						// isGroup being true means a group clear happened after this child was
						// clicked, so the saved positions may no longer match and the callback
						// stops here.
						if (isGroup) {// 整组已删除
							return;
						} else {// 删除其中一个
							ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) groupList
									.get(grouppostion).get("accountRemindList");
							list.remove(clildPostion);
							// Removing the last child also removes its group, and the empty-data
							// image appears once no groups are left.
							if (list.size() == 0) {
								groupList.remove(grouppostion);
								if (groupList.size() == 0) {
									no_data.setVisibility(View.VISIBLE);
								}
							}
							adapter.notifyDataSetChanged();
						}
						HashMap<String, Object> map = JsonUtil
								.parseJsonFinal(re.getContentAsString(),
										mContext);
						if ("0".equals("" + map.get("status"))) {
							HashMap<String, Object> datamap = (HashMap<String, Object>) map
									.get("data");
							HashMap<String, Object> accountRemindRowData = (HashMap<String, Object>) datamap
									.get("accountRemindRow");
							// With no "jump_page" the reminder is only removed and no screen
							// opens; values outside 1 to 13 also open nothing.
							if (Tools.isNull("" + accountRemindRowData.get("jump_page"))) {
								return;
							}
							switch (Integer.parseInt(""
									+ accountRemindRowData.get("jump_page"))) {
							case 1:
								startTaskInvestActivity(accountRemindRowData);
								break;
							case 2:
								startActivityApproved(accountRemindRowData);
								break;
							case 3:
								// Opens an approval detail from the "data_id", "class" and
								// "control" values, together with the fixed value 11.
								StartActivityManager
										.startApproveDetailActivity(
												mActivity,
												""
														+ accountRemindRowData
																.get("data_id"),
												""
														+ accountRemindRowData
																.get("class"),
												""
														+ accountRemindRowData
																.get("control"),
												11);
								break;
							case 4:
								startActionActivity(accountRemindRowData);
								break;
							case 5:
								StartActivityManager.startScheduleDoneActivity(
										mActivity, ""
												+ accountRemindRowData
														.get("data_id"));
								break;
							case 6:
								StartActivityManager.StartAuditActivity(
										mActivity, ""
												+ accountRemindRowData
														.get("data_id"), true);
								break;
							case 7:
								// The work task screen gets the current user's role id and two
								// fixed "1" arguments; no values from the reply are used.
								StartActivityManager.startWrokTaskActivity(
										mActivity,
										CtHelpApplication.getInstance()
												.getUserInfo().getRole_id(),
										"1", "1");
								break;
							case 8:
								StartActivityManager.startWebActivity(
										mActivity, 2);
								break;
							case 9:
								Intent intent = new Intent(
										LetterInsideActivity.this,
										TotDescActivity.class);
								intent.putExtra("time_off_territory_id", ""
										+ accountRemindRowData.get("data_id"));
								startActivity(intent);
								break;
							case 10:
								// "class" gives the list index, and 1 is used when it is empty;
								// for example a class of "3" passes 3.
								int index = 1;
								if (!Tools.isNull(""
										+ accountRemindRowData.get("class"))) {
									index = Integer.parseInt(""
											+ accountRemindRowData.get("class"));
								}
								
								if ("1".equals(""
										+ accountRemindRowData
												.get("jump_display"))) {// 显示业务审批
									StartActivityManager
											.startBusinessApprovalList(
													mActivity, "", "", false,
													index);
								} else {// 显示个人任务审批
									StartActivityManager
											.startTaskApprovalRoleList(
													mActivity, "", index);
								}
								break;
							case 11:
								StartActivityManager.startMarketingDetailActivity(mActivity, ""+accountRemindRowData.get("data_id"), null);
								break;
							case 12:
								startActivity(KnowledgeMain.class);
								break;
							case 13:
								Intent intents = new Intent(mActivity, QuestionYwzdDetailActivity.class);
								intents.putExtra("question_id", "" + accountRemindRowData.get("data_id"));
								// This is started for a result with request code 321, unlike the
								// other cases, which only start the screen.
								mActivity.startActivityForResult(intents, 321);
								break;
							}
						}
					}

					@Override
					public boolean stop(int code) {
						baseHandler.sendEmptyMessage(code);
						return false;
					}
				});
	}

	/**
	 * 点击终端日报/月报分析
	 * 
	 * @param map
	 */
	public void startZbsjActivity(HashMap<String, Object> map) {
		// A "type" of 2 opens the business sales screen, and any other number opens the terminal
		// sales list; a value that is not a number makes parseInt throw.
		Intent intent = new Intent();
		if (Integer.parseInt("" + map.get("type")) == 2) {
			intent = new Intent(LetterInsideActivity.this,
					BusinessPharmacysalesActivity.class);
		} else {
			intent = new Intent(LetterInsideActivity.this,
					TerminalSalesListActivity.class);
		}
		intent.putExtra("user_id", CtHelpApplication.getInstance()
				.getUserInfo().getUser_id());
		intent.putExtra("target_role_id", CtHelpApplication.getInstance()
				.getUserInfo().getRole_id());

		startActivity(intent);
	}

	/**
	 * 跳转活动
	 * 
	 * @param map
	 */
	public void startActionActivity(HashMap<String, Object> map) {
		// The "data_id" and "group" values are passed on unchanged as "activity_id" and "group".
		String id = "" + map.get("data_id");
		String group = "" + map.get("group");
		Intent intent = new Intent(mContext, ActionDoneDetailsActivity.class);
		// A "jump_display" of 1, 2, 3, 6, 9 or 10 opens the join screen, 4 opens the for-sale
		// screen, and 5 or any other value keeps the done-details screen set above.
		switch (Integer.parseInt("" + map.get("jump_display"))) {
		case 3:
			intent = new Intent(mContext, ActionIsJoinActivity.class);
			break;
		case 2:
		case 1:
			intent = new Intent(mContext, ActionIsJoinActivity.class);
			break;
		case 5:
			intent = new Intent(mContext,
					ActionDoneDetailsActivity.class);
			break;
		case 6:
		case 9:
		case 10:
			intent = new Intent(mContext,
					ActionIsJoinActivity.class);
			break;
		case 4:// 4正在销售
			intent = new Intent(mContext,
					ActionDoingForSaleActivity.class);
			break;
		}
		intent.putExtra("activity_id", id);
		intent.putExtra("group", group);
		intent.putExtra("label", "1");// 标识来自消息通知
		startActivity(intent);
	}

	/**
	 * 跳转任务
	 * 
	 * @param map
	 */
	public void startTaskInvestActivity(HashMap<String, Object> map) {
		// For a "jump_display" of 2 or 3, the two flags come from "type": a type of 3 or 4 sets
		// the first flag, and 2 or 4 sets the last. For example type "4" sets both, and type "2"
		// sets only the last. Other values open nothing.
		switch (Integer.parseInt("" + map.get("jump_display"))) {
		// 显示1待执行2执行中3审核4已完成
		case 3:
			StartActivityManager.startTaskExcuteActivity(mActivity,
					"" + map.get("data_id"),
					Integer.parseInt("" + map.get("class")), false, ("3" + "")
							.equals(map.get("type")+"") || "4".equals("" + map.get("type")), ""
							+ map.get("control"), "" + map.get("type"),
					("2" + "").equals(map.get("type")+"") || "4".equals("" + map.get("type")));
			break;
		case 2:// 执行中
			StartActivityManager.startTaskExcuteActivity(mActivity,
					"" + map.get("data_id"),
					Integer.parseInt("" + map.get("class")), false, ("3" + "")
							.equals(map.get("type")+"") || "4".equals("" + map.get("type")), ""
							+ map.get("control"), "" + map.get("type"),
					("2" + "").equals(map.get("type")+"") || "4".equals("" + map.get("type")));
			break;
		case 1:// 待执行
			StartActivityManager.startTaskStatusActivity(mActivity,
					"" + map.get("data_id"),
					Integer.parseInt("" + map.get("class")), "" + map.get("control"), ""+map.get("type"));
			break;
		case 4:// 4已完成
			StartActivityManager.startTaskDoneActivity(mActivity,
					"" + map.get("data_id"),
					Integer.parseInt("" + map.get("class")), "" + map.get("control"), ""+map.get("type"),false);
			break;
		}
	}

	/**
	 * 跳转审批
	 * 
	 * @param map
	 */
	public void startActivityApproved(HashMap<String, Object> map) {
		// A "jump_display" of 1 opens the approved screen with position 0, 2 opens the client
		// detail screen, and any other value does nothing.
		switch (Integer.parseInt("" + map.get("jump_display"))) {
		case 1:
			StartActivityManager.startApprovedActivity(mActivity,
					"" + map.get("class"), 0, "" + map.get("data_id"),
					"" + map.get("jump_display"),""+ map.get("control") );
			break;
		case 2:
			StartActivityManager.startClientDetailActivity(mActivity,
					"" + map.get("class"), ""+ map.get("data_id"),
					"" + map.get("control"));

			break;
		}
	}

	/**
	 * 删除消息提醒(批量)
	 */
	public void deleteGroupReMind(String groupId, final int index) {
		// Deletes all reminders of one group in a single request; groupId is the comma-joined id
		// string built by the callers.
		showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		// The key is sent as it stands, with the joined ids as one value.
		params.put("dot|account_remind_id", groupId);
		FastHttp.ajax(P2PSURL.ACCONT_REMIND_DELETE_BATCH, params,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity re) {
						endDialog(false);
						if (re.getStatus() != 0) {
							return;
						}
						HashMap<String, Object> datamap = JsonUtil
								.parseJsonFinal(re.getContentAsString(),
										mContext);
						if ("0".equals("" + datamap.get("status"))) {
							// index is the position captured when the request was made, so the
							// group at that position is removed only after the server confirms
							// with status "0"; any other status shows a failure toast and keeps
							// the group.
							groupList.remove(index);
							if (groupList.size() == 0) {
								no_data.setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
							isGroup = true;
						} else {
							ToastHelper.show(mContext, "删除失败！");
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
	public boolean giveUpTouchEvent(MotionEvent event) {
		// Whatever the scroll position, this method returns false.
		if (expandableListView.getFirstVisiblePosition() == 0) {
			View view = expandableListView.getChildAt(0);
			if (view != null && view.getTop() >= 0) {
			}
		}
		return false;
	}

	@Override
	public View getPinnedHeader() {
		// Inflates the same group layout as the list rows so the pinned header looks the same;
		// updatePinnedHeader fills it.
		ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.group, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	/**
	 * Set by updatePinnedHeader and read by onClickClear, so the clear action works on the group
	 * currently pinned at the top.
	 */
	int firstGroupPos;

	@Override
	public void updatePinnedHeader(View headerView, int firstGroupPosition) {

		firstGroupPos = firstGroupPosition;
		final HashMap<String, Object> firstVisibleGroup = (HashMap<String, Object>) adapter
				.getGroup(firstGroupPosition);
		TextView textView = (TextView) headerView.findViewById(R.id.group);
		ImageView btn_clear = (ImageView) headerView
				.findViewById(R.id.btn_clear);
		// If no group exists at the first position, the header keeps its old title.
		if (firstVisibleGroup != null) {
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) firstVisibleGroup
					.get("accountRemindList");
			textView.setText(firstVisibleGroup.get("title") + "(" + list.size()
					+ ")");
		}
		btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This handler removes the pinned group only from the local list; no server
				// request is sent here.
				groupList.remove(firstVisibleGroup);
				if (groupList.size() == 0) {
					no_data.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				isGroup = true;
			}
		});
	}

	private boolean isGroup = false;

	@Override
	public boolean onClickClear() {
		// The position is checked against the current list, since groups may have been removed
		// after the header was last updated.
		if (groupList.size() > firstGroupPos) {
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) groupList
					.get(firstGroupPos).get("accountRemindList");
			String ids = "";
			for (int i = 0; i < list.size(); i++) {
				ids += list.get(i).get("account_remind_id") + ",";
			}
			// A group with no children gives an empty id string, and then no request is sent.
			if(!Tools.isNull(ids)){
				ids = ids.substring(0, ids.length() - 1);
				deleteGroupReMind(ids, firstGroupPos);
			}
			
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickTryAgin(View v) {
		showDialog(true, "");
		// The list is cleared before reloading because getData appends to groupList.
		groupList.clear();
		getData();

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets the list expand or collapse the group as usual.
		return false;
	}

}
