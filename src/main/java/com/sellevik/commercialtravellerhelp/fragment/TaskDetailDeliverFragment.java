/*
 * Shows a work task's records in a paged pull-to-refresh list and lets the user add or edit text
 * and image records, delete records, and add, reply to, like or delete comments. Clicks on the two
 * header controls and on views inside rows set shared fields (type, isEdit, workTaskRecordId,
 * recordId, executeRoleId, reply ids, position) and then open an input or image screen. The
 * entered text returns through onActivityResult, which calls sendRecord or sendComment; those read
 * the fields set by the earlier click. Each request uses FastHttp, and its callback either reloads
 * from page 1 or patches the row at position in dataAll and notifies the adapter.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkTaskDetailPublishListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailDeliverFragment extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, WorkTaskDetailPublishListAdapter.ViewClick {

	private XListView lvWorkTaskDet;
	private TextView tvSendRecord;
	private Button btnAddRecord;
	/**
	 * Backing list shared with the adapter, one server map per row; a refresh reply replaces it
	 * and a load-more reply appends to it.
	 */
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	private WorkTaskDetailPublishListAdapter adapter;
	private String workTaskId = "";
	private boolean isEdit = false;
	/**
	 * Number of the next page to request; it starts at 1 and is raised after each reply whose
	 * status is "0".
	 */
	private int page = 1;
	private View view;
	/**
	 * When false, the next successful reply clears dataAll before adding its rows.
	 */
	private boolean isloadmore;
	private String pageCount;
	/**
	 * Reply targets sent with a comment: cleared for a top-level comment (click type 3) and filled
	 * from the clicked comment for a reply (type 5).
	 */
	private String replyRoleId = "";
	private String replyCommentId = "";
	/**
	 * Id of the row last clicked through onViewClick; delete, comment and praise requests all send
	 * it.
	 */
	private String recordId = "";
	/**
	 * Index into dataAll of the row being acted on; the praise and comment-delete callbacks write
	 * back to this index.
	 */
	private int position = 0;
	private String executeRoleId = "";
	/**
	 * Set to "1" before the image-record screen and "2" before the text input, or copied from the
	 * row on edit; sendRecord sends it.
	 */
	private String type = "1";
	/**
	 * Empty for a new record; holds the row's work_task_record_id after an edit click, and
	 * sendRecord sends it.
	 */
	private String workTaskRecordId = "";
	private String loginType = "";
	private String status="";

	@Override
	public View initView(LayoutInflater inflater) {
		hideHomeTitleBar();
		workTaskId = getArguments().getString("work_task_id");
		loginType = getArguments().getString("login_type");
		workTaskId = getArguments().getString("work_task_id");
		status = getArguments().getString("status");
		view = inflater.inflate(R.layout.fragment_task_detail_deliver, null);
		lvWorkTaskDet = (XListView) view.findViewById(R.id.lv_work_task_detail_record);
		tvSendRecord = (TextView) view.findViewById(R.id.tv_send_record);
		btnAddRecord = (Button) view.findViewById(R.id.btn_add_record_img);

		// Both controls are handled by this fragment's onClick.
		tvSendRecord.setOnClickListener(this);
		btnAddRecord.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		lvWorkTaskDet.setPullLoadEnable(true);
		lvWorkTaskDet.setPullRefreshEnable(true);
		lvWorkTaskDet.setXListViewListener(this);
		lvWorkTaskDet.setOnItemClickListener(this);

		// The adapter gets this fragment as its ViewClick, so clicks inside rows arrive at
		// onViewClick.
		adapter = new WorkTaskDetailPublishListAdapter(mActivity, dataAll, TaskDetailDeliverFragment.this);
		lvWorkTaskDet.setAdapter(adapter);
		// The dialog shown here is closed by the first line of the page callback.
		showDialog();
		getWorkTaskDetailRecordPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_record:
			// Resetting isEdit and workTaskRecordId keeps a later save from carrying the id of a
			// record edited earlier.
			type = "2";
			isEdit = false;
			workTaskRecordId="";
			StartActivityManager.startActivityInput(mActivity, 28, "");
			break;
		case R.id.btn_add_record_img:
			type = "1";
			isEdit = false;
			workTaskRecordId="";
			StartActivityManager.startActivityAddRecordImg(mActivity,workTaskId,null, false);

			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of dataAll indexes, so position 1 reads dataAll.get(0);
		// only rows whose type is "1" open the detail screen.
		this.position = position - 1;

		if ("1".equals("" + dataAll.get(this.position).get("type"))) {
			StartActivityManager.startWorkRecordDetailActivity(mActivity, dataAll.get(this.position),loginType);
		}
	}

	public void getWorkTaskDetailRecordPage() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("work_task_id", workTaskId);
		data.put("page", "" + page);
		// The stop callback forwards the flag to baseHandler and returns false.
		FastHttp.ajax(P2PSURL.WORK_TASK_DETAIL_RECORD_PAGE, data, new AjaxCallBack() {

			@Override
			public boolean stop(int flag) {
				baseHandler.sendEmptyMessage(flag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog();
				// A non-zero transport status counts as a network error; no rows change.
				if (r.getStatus() != 0) {
					netError();
					loadDone(lvWorkTaskDet);
				} else {
					Map<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						Map<String, Object> d = (Map<String, Object>) map.get("data");
						Map<String, Object> loginStatement = (Map<String, Object>) d.get("statement");
						// The add-record button is shown or hidden only for login_type "2" or "4":
						// hidden when the status argument is "2", shown otherwise; other login
						// types keep the layout's visibility.
						if ("2".equals(loginStatement.get("login_type") + "")
								|| "4".equals(loginStatement.get("login_type") + "")) {
							String currTaskStatus=getArguments().getString("status");
							if ("2".equals(currTaskStatus)) {
								btnAddRecord.setVisibility(View.GONE);
							}else{
								btnAddRecord.setVisibility(View.VISIBLE);
							}
						}
						pageCount = "" + d.get("pageCount");
						// Example: with pageCount "3", page 3 adds its rows and then disables
						// load-more; a later request for page 4 adds nothing. With pageCount "0",
						// page 1 is already past the end and the old rows stay. A missing
						// pageCount becomes "null" here, and parseInt throws on it.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore) {
								dataAll.clear();
							}
							List<HashMap<String, Object>> currDataAll = (List<HashMap<String, Object>>) d
									.get("workTaskRecordPage");
							dataAll.addAll(currDataAll);
							lvWorkTaskDet.setPullLoadEnable(true);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							if (page == Integer.parseInt(pageCount)) {
								lvWorkTaskDet.setPullLoadEnable(false);
							}
						} else {
							lvWorkTaskDet.setPullLoadEnable(false);
						}
						// Raised even when the page was past the end, so page keeps pointing one
						// past the last request.
						page++;
					}
					// Runs for any reply that arrived, even one with a non-zero status, so the
					// pull indicators always stop. A network failure stops them in the branch above.
					loadDone(lvWorkTaskDet);
				}

			}
		});
	}

	

	public void loadDone(XListView lv) {
		// Stamps the current local time, such as "2020-01-31 09:05:00", as the list's last refresh
		// time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(format.format(date));
	}

	@Override
	public void onRefresh() {
		// Starting again at page 1 with isloadmore false makes the reply replace every row; saves
		// and comments reuse this to reload.
		page = 1;
		isloadmore = false;
		getWorkTaskDetailRecordPage();
	}

	@Override
	public void onLoadMore() {
		// page already holds the next page number, so it is left as is.
		isloadmore = true;
		getWorkTaskDetailRecordPage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// Results other than RESULT_OK are ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1005:
				int type = data.getIntExtra("type", 0);
				// Input code 28 comes from the text-record input (header button or edit click);
				// any other code came from a comment input, so the text is posted as a comment.
				if (type == 28) {
					String title = data.getStringExtra("content");
					sendRecord(title);
				} else {
					String title = data.getStringExtra("content");
					sendComment(title);
				}
				break;
			// These request codes only reload the list.
			case 1016:
				onRefresh();
				break;
			case 1019:
				onRefresh();
				break;
			}
			break;
		}
	}

	public void sendComment(String content) {
		((BaseActivity) getActivity()).showDialog(false, "");
		HashMap<String, String> data = new HashMap<String, String>();
		// The comment is attached to recordId with scene "5"; on success the whole list reloads,
		// and on failure nothing is shown.
		data.put("scene", "5");
		data.put("data_id", recordId);
		data.put("reply_role_id", replyRoleId);
		data.put("reply_comment_id", replyCommentId);
		data.put("content", content);
		data.put("execute_role_id", executeRoleId);
		FastHttp.ajax(P2PSURL.COMMENT_ADD, data, new AjaxCallBack() {

			@Override
			public boolean stop(int flag) {
				baseHandler.sendEmptyMessage(flag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				((BaseActivity) getActivity()).endDialog(false);
				if (r.getStatus() == 0) {
					Map<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						onRefresh();
					}
				}
			}
		});
	}

	@Override
	public void onViewClick(int position, int type, View view, HashMap<String, Object> task,
			HashMap<String, Object> commentLy) {
		// Unlike onItemClick, the adapter's position is used directly as the dataAll index.
		this.position = position;
		// recordId and executeRoleId are taken from the row for every click type before the
		// switch.
		recordId = "" + task.get("work_task_record_id");
		executeRoleId = "" + task.get("execute_role_id");
		switch (type) {
		case 1:
			workTaskDel(position);
			break;
		case 2:
			this.type = "" + task.get("type");
			workTaskRecordId = "" + task.get("work_task_record_id");
			isEdit = true;
			// A type "1" row is edited on the image screen with the row map; other rows go to text
			// input prefilled with their content.
			if ("1".equals(this.type)) {
				StartActivityManager.startActivityAddRecordImg(mActivity,workTaskId, task, false);
			} else {
				StartActivityManager.startActivityInput(mActivity, 28, task.get("content") + "");
			}
			break;
		case 3:
			StartActivityManager.startActivityInput(mActivity, 26, "");
			// Clearing the reply ids right after starting the input is in time, because the text
			// only comes back later through onActivityResult.
			this.replyCommentId = "";
			this.replyRoleId = "";
			break;
		case 4:
			dianZan();
			break;
		case 5:
			this.replyCommentId = "" + commentLy.get("comment_id");
			this.replyRoleId = commentLy.get("account_role_id") + "";
			StartActivityManager.startActivityInput(mActivity, 27, "");
			break;
		case 6:
			String comment_id = commentLy.get("comment_id") + "";
			ShowdeleteLy(view, comment_id);
			break;
		case 7:
			if ("1".equals("" + task.get("type"))) {
				StartActivityManager.startWorkRecordDetailActivity(mActivity, task,loginType);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The position is captured as final, and on success only that row is removed locally; the list
	 * is not reloaded.
	 */
	public void workTaskDel(final int position) {
		((BaseActivity) getActivity()).showDialog(false, "");
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("work_task_record_id", recordId);
		FastHttp.ajax(P2PSURL.WORK_TASK_DEL, data, new AjaxCallBack() {

			@Override
			public boolean stop(int flag) {
				baseHandler.sendEmptyMessage(flag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				((BaseActivity) getActivity()).endDialog(false);
				if (r.getStatus() == 0) {
					Map<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						dataAll.remove(position);
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}
			}
		});
	}

	/* 点赞 */
	public void dianZan() {
		((BaseActivity) getActivity()).showDialog(false, "");
		// Sends recordId as the comment_id with scene "3", then copies the returned is_praise,
		// praise_count and praise_realname into the row at position.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("comment_id", recordId);
		data.put("scene", "3");
		FastHttp.ajax(P2PSURL.COMMENT_PRAISE, data, new AjaxCallBack() {

			@Override
			public boolean stop(int flag) {
				baseHandler.sendEmptyMessage(flag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				((BaseActivity) getActivity()).endDialog(false);
				if (r.getStatus() == 0) {
					Map<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						Map<String, Object> data = (Map<String, Object>) map.get("data");
						String is_praise = data.get("is_praise") + "";
						String praise_count = data.get("praise_count") + "";
						String praise_realname = data.get("praise_realname") + "";
						dataAll.get(position).put("is_praise", is_praise);
						dataAll.get(position).put("praise_count", praise_count);
						dataAll.get(position).put("praise_realname", praise_realname);
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}
			}
		});
	}

	public void ShowdeleteLy(View view, final String comment_id) {
		getActivity().getLayoutInflater();
		View deleteView = LayoutInflater.from(mActivity).inflate(R.layout.chat_delete_item, null);
		// The popup takes focus; together with the background drawable and outside-touchable flag,
		// a touch outside dismisses it.
		final PopupWindow popWindow = new PopupWindow(deleteView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		final TextView delete = (TextView) deleteView.findViewById(R.id.btn_delete);
		TextView deleteAll = (TextView) deleteView.findViewById(R.id.btn_delete_all);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				deleteLy(comment_id);
			}
		});
		// Shifts the popup right by half of Utility.getsW(mActivity) and up by the anchor's height
		// plus 100 px, so it sits 100 px above the anchor's top edge.
		popWindow.showAsDropDown(view, Utility.getsW(mActivity) / 2, -(view.getMeasuredHeight() + 100));
	}

	public void deleteLy(String comment_id) {
		((BaseActivity) getActivity()).showDialog(false, "");
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("comment_id", comment_id);
		// The executeRoleId sent is the one stored by the click that opened this popup.
		data.put("execute_role_id", executeRoleId);
		FastHttp.ajax(P2PSURL.COMMENT_DEL, data, new AjaxCallBack() {

			@Override
			public boolean stop(int flag) {
				baseHandler.sendEmptyMessage(flag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				((BaseActivity) getActivity()).endDialog(false);
				if (r.getStatus() == 0) {
					Map<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						Map<String, Object> data = (Map<String, Object>) map.get("data");
						String comment_count = data.get("comment_count") + "";
						List<HashMap<String, Object>> commentList = (List<HashMap<String, Object>>) data
								.get("commentList");
						// The row's comment list and count are replaced with the server's versions
						// instead of reloading the page.
						dataAll.get(position).put("commentList", commentList);
						dataAll.get(position).put("work_task_record_comment_count", comment_count);
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}
			}
		});
	}

	public void sendRecord(String title) {
		((BaseActivity) getActivity()).showDialog(false, "");
		HashMap<String, String> data = new HashMap<String, String>();
		// After a header button this is empty; after an edit click it holds the row's id. title
		// and dot|photo are always sent empty, and the input text goes in content.
		data.put("work_task_record_id", workTaskRecordId);
		data.put("type", type);
		data.put("work_task_id", workTaskId);
		data.put("title", "");
		data.put("content", title);
		data.put("dot|photo", "");
		FastHttp.ajax(P2PSURL.WORK_TASK_SAVE_RECORD, data, new AjaxCallBack() {

			@Override
			public boolean stop(int flag) {
				baseHandler.sendEmptyMessage(flag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				((BaseActivity) getActivity()).endDialog(false);
				if (r.getStatus() == 0) {
					Map<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						Map<String, Object> data = (Map<String, Object>) map.get("data");
						onRefresh();
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}
			}
		});
	}
}
