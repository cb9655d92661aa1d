/*
 * Shows a work task's progress for one executor: a header about that person, a checklist of
 * assessment items and a list of progress records. initView reads ids from the "item" argument and
 * wires the views, then initData calls getProgress, whose response fills statement, assessmentList
 * and recordList before initHeadContent and initTargetContent draw them. A row click records
 * positionItem, recordId, executeRoleId and isEdit, and dianZan and onActivityResult later read
 * them to know which row to update. The views must exist before any request callback runs, because
 * each callback writes to them directly.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkRecordProgressAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务进度
 */
public class WorkRecordFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private String workTaskId;

	private CircleImageView headPic;
	private TextView tvCreateDate, tvAddRecord, tvExecuteName,
			tvExecuteRoleDesc, tvGxDesc;
	private LinearLayout llAssessment, llAssessmentItem;
	private MyListView listviewProgress;// 任务进度

	private WorkRecordProgressAdapter adapter;// 进度
	/**
	 * Backing list shared with the adapter; it is changed in place and must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> recordList = new ArrayList<HashMap<String, Object>>();

	private ArrayList<HashMap<String, Object>> assessmentList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Header data; each successful getProgress replaces it with the server's "statement" map.
	 */
	private HashMap<String, Object> statement = new HashMap<String, Object>(); // 头部数据

	private String workTaskRelevanceId;

	private HashMap<String, Object> item;

	/**
	 * Starts from the argument map but is overwritten by the server's login_type in getProgress.
	 */
	private String loginType = "";

	/**
	 * Overwritten both by row clicks and by getProgress, and sent by getAssessment, so it holds
	 * whichever was set last.
	 */
	private String executeRoleId; // 执行人ID

	/***
	 * 初始化视图
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		super.hideHomeTitleBar();
		item = (HashMap<String, Object>) getArguments().getSerializable("item");
		// The + "" concatenation turns a missing key into the text "null" rather than a null
		// reference.
		workTaskId = item.get("work_task_id") + "";
		workTaskRelevanceId = item.get("work_task_relevance_id") + "";
		executeRoleId = item.get("execute_role_id") + "";
		loginType = item.get("login_type") + "";
		View view = inflater
				.inflate(R.layout.fragment_work_record_execute, null);
		headPic = (CircleImageView) view.findViewById(R.id.img_execute_gender1);
		tvCreateDate = (TextView) view
				.findViewById(R.id.tv_modify_record__date);
		tvAddRecord = (TextView) view.findViewById(R.id.tv_add_record);
		tvExecuteName = (TextView) view.findViewById(R.id.tv_execute_realname);
		tvExecuteRoleDesc = (TextView) view
				.findViewById(R.id.tv_create_role_description);
		tvGxDesc = (TextView) view.findViewById(R.id.tv_gx_desc);
		llAssessmentItem = (LinearLayout) view
				.findViewById(R.id.ll_assestment_item);
		llAssessment = (LinearLayout) view.findViewById(R.id.ll_assess);
		listviewProgress = (MyListView) view.findViewById(R.id.listview_progress);
		// Click types from the adapter: 7 opens detail only for records of type "1", 4 praises the
		// row and 2 edits it.
		adapter = new WorkRecordProgressAdapter(mActivity, recordList,
				new WorkRecordProgressAdapter.ViewClick() {

					@Override
					public void onViewClick(int position, int clickType,
							View view, HashMap<String, Object> recordRow,
							HashMap<String, Object> praise_realname) {
						// Saved before the switch so the asynchronous praise callback and
						// onActivityResult can find the same row later.
						positionItem = position;
						recordId = recordRow.get("work_task_record_id") + "";
						executeRoleId = recordRow.get("execute_role_id") + "";
						switch (clickType) {
						case 7:// 打开详情
							if ("1".equals(recordRow.get("type") + "")) {
								StartActivityManager.startWorkRecordDetailActivity(
										mActivity, recordRow, loginType);
							}
							break;
						case 4:// 点赞
							dianZan();
							break;
						case 2:// 修改
							String type = recordRow.get("type") + "";
							workTaskRecordId = recordRow.get("work_task_record_id") + "";
							// Makes a returned record merge into the clicked row instead of being
							// inserted as a new one.
							isEdit = true;
							// Type "1" records open the image record editor with the row; other
							// types open a text input screen prefilled with the row's content.
							if ("1".equals(type)) {
								StartActivityManager.startActivityAddRecordImg(
										mActivity, workTaskId, recordRow, false);
							} else {
								StartActivityManager.startActivityInput(
										mActivity, 28,
										recordRow.get("content") + "");
							}
						default:
							break;
						}
					}
				});
		listviewProgress.setAdapter(adapter);
		listviewProgress.setOnItemClickListener(this);

		tvAddRecord.setOnClickListener(this);
		return view;
	}

	/**
	 * Id of the last clicked record; dianZan sends it as comment_id.
	 */
	String recordId = "";

	public int positionItem = 0;

	/***
	 * 点赞
	 */
	public void dianZan() {
		((BaseActivity) getActivity()).showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("comment_id", recordId);
		params.put("scene", "3");
		FastHttp.ajax(P2PSURL.COMMENT_PRAISE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity data) {
				((BaseActivity) getActivity()).endDialog(false);
				// Two checks: a transport status of 0, then a JSON "status" of "0"; a non-zero
				// JSON status shows the server's msg.
				if (data.getStatus() == 0) {
					String result = data.getContentAsString();
					HashMap<String, Object> datas = JsonUtil.parseJsonFinal(
							result, mContext);
					String status = datas.get("status") + "";// 状态值 0 成功
					String msg = datas.get("msg") + "";// 状态描述
					if ("0".equals(status)) {
						HashMap<String, Object> data1 = (HashMap<String, Object>) datas
								.get("data");
						String is_praise = data1.get("is_praise") + "";
						String praise_count = data1.get("praise_count") + "";
						String praise_realname = data1.get("praise_realname")
								+ "";
						// Updates the clicked row in place with the new praise state and count, so
						// no full reload is needed.
						recordList.get(positionItem).put("is_praise", is_praise);
						recordList.get(positionItem).put("praise_count",
								praise_count);
						recordList.get(positionItem).put("praise_realname",
								praise_realname);
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mActivity, msg + "");
					}
				}
			}

			@Override
			public boolean stop(int defFailNormalNoData) {
				// Hands the failure code to the base handler; returning false leaves any further
				// failure handling to FastHttp.
				baseHandler.sendEmptyMessage(defFailNormalNoData);
				return false;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);// 调用父类的
		// Cancelled or failed results are ignored.
		if (resultCode != getActivity().RESULT_OK)
			return;
		switch (requestCode) {
		case 1016:
			HashMap<String, Object> record = (HashMap<String, Object>) data.getSerializableExtra("workTaskRecordRow");
			if (isEdit) {
				// putAll keeps keys the returned map lacks; when adding, index 0 puts the new
				// record first.
				recordList.get(positionItem).putAll(record);
			} else {
				recordList.add(0, record);
			}
			adapter.notifyDataSetChanged();
			break;
		case 1017:
			break;
		default:
			// Any request code except 1016 and 1017 reloads the whole progress.
			showDialog();
			getProgress();
			break;
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		showDialog();
		// A retry reloads without showing the wait dialog again.
		setTryAgin(new TryAgin() {

			@Override
			public void onClickTryAgin(View v) {
				getProgress();
			}
		});
		getProgress();
	}

	public void initHeadContent() {
		// Without a head picture, gender "1" picks one default avatar and every other value picks
		// the other.
		if (!Tools.isNull(statement.get("head_pic") + "")) {
			CtHelpApplication
					.getInstance()
					.getImageLoader()
					.displayImage(
							statement.get("head_pic") + "",
							headPic,
							CtHelpApplication.getInstance()
									.getOptions());
		} else {
			if (("1").equals(statement.get("gender") + "")) {
				headPic.setImageResource(R.drawable.weimei);
			} else {
				headPic.setImageResource(R.drawable.weimei_nv);
			}
		}
		// Appends "更新" only when modify_date is present; otherwise the date text is shown alone.
		tvCreateDate.setText(statement.get("modify_date")
				+ (Tools.isNull(statement.get("modify_date") + "") ? "" : "更新"));
		tvExecuteName.setText(statement.get("realname") + "");
		tvExecuteRoleDesc.setText(statement.get("execute_role_description")
				+ "");
	}

	public void initTargetContent() {
		// Hides the checklist block when the task has no assessment items.
		if (assessmentList.size() == 0) {
			llAssessmentItem.setVisibility(View.GONE);
		} else {
			llAssessmentItem.setVisibility(View.VISIBLE);
		}
		// Appends one inflated row per item; it never clears llAssessment itself, so getProgress
		// clears it first to avoid duplicate rows.
		for (int i = 0; i < assessmentList.size(); i++) {
			HashMap<String, Object> assessment = assessmentList.get(i);
			View assesView = getActivity().getLayoutInflater().inflate(
					R.layout.item_record_asses, null);
			TextView tvAssesContent = (TextView) assesView
					.findViewById(R.id.tv_asses_content);
			TextView tvAssesDate = (TextView) assesView
					.findViewById(R.id.tv_asses_date);
			ImageView imgSelected = (ImageView) assesView
					.findViewById(R.id.img_selected);
			tvAssesContent.setText(assessment.get("content") + "");
			// Login types "1" and "4" make items tappable with select-box icons; any other type
			// gets read-only check icons.
			if ("1".equals(statement.get("login_type") + "")
					|| "4".equals(statement.get("login_type") + "")) {// 可勾选考核项
				tvGxDesc.setVisibility(View.VISIBLE);
				if ("0".equals(assessment.get("is_finish") + "")) {
					imgSelected
							.setImageResource(R.drawable.btn_select_box_default);
				} else {
					imgSelected
							.setImageResource(R.drawable.btn_select_box_pressed);
				}
				// The plain tag holds the assessment id, and key1 holds this row's date view, so
				// the listener can reach both from the clicked view.
				imgSelected.setTag(assessment.get("work_task_assessment_id")
						+ "");
				imgSelected.setTag(R.string.key1, tvAssesDate);
				imgSelected.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView tvAssessDate = (TextView) v
								.getTag(R.string.key1);
						String assessmentId = v.getTag() + "";
						((BaseActivity) getActivity()).showDialog(false, "");
						getAssessment(assessmentId, (ImageView) v,
								tvAssessDate);
					}
				});
			} else {
				if ("0".equals(assessment.get("is_finish") + "")) {
					imgSelected.setImageResource(R.drawable.ks_uncheck);
				} else {
					imgSelected.setImageResource(R.drawable.ks_checked);
				}
			}
			tvAssesDate.setText(assessment.get("finish_date") + "");
			llAssessment.addView(assesView);
		}
	}

	public void getAssessment(String assessmentId, final ImageView imgSelected,
			final TextView tvDate) {
		// Toggles one assessment item on the server, then updates only that row's icon and date
		// from the returned statement.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("work_task_id", workTaskId);
		params.put("work_task_relevance_id", workTaskRelevanceId);
		params.put("work_task_assessment_id", assessmentId);
		params.put("execute_role_id", executeRoleId);
		FastHttp.ajax(P2PSURL.WORK_TASK_ASSESSMENT, params,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity data) {
						((BaseActivity) getActivity()).endDialog(false);
						if (data.getStatus() == 0) {
							String result = data.getContentAsString();
							HashMap<String, Object> datas = JsonUtil
									.parseJsonFinal(result, mContext);
							String status = datas.get("status") + "";// 状态值 0 成功
							// A non-zero JSON status leaves the icon and date unchanged.
							if ("0".equals(status)) {
								HashMap<String, Object> data1 = (HashMap<String, Object>) datas
										.get("data");
								HashMap<String, Object> data1dto = (HashMap<String, Object>) data1
										.get("statement");
								String isFinish = data1dto.get("is_finish") + "";
								String finishDate = data1dto.get("finish_date")
										+ "";
								tvDate.setText(finishDate);
								if ("0".equals(isFinish)) {
									imgSelected
											.setImageResource(R.drawable.btn_select_box_default);
								} else {
									imgSelected
											.setImageResource(R.drawable.btn_select_box_pressed);
								}
							}
						} else {
							// Only a transport failure reaches netError; a JSON status other than
							// "0" is silently ignored.
							netError();
						}
					}

					@Override
					public boolean stop(int defFailNormalNoData) {
						baseHandler.sendEmptyMessage(defFailNormalNoData);
						return false;
					}
				});
	}

	/***
	 * 任务进度
	 */
	public void getProgress() {
		// Loads the header, checklist and records in one request and redraws all three.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("work_task_id", workTaskId);
		params.put("work_task_relevance_id", workTaskRelevanceId);
		FastHttp.ajax(P2PSURL.WORK_TASK_ROLE_RECORD_LIST, params,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity data) {
						endDialog();
						if (data.getStatus() == 0) {
							String result = data.getContentAsString();
							HashMap<String, Object> datas = JsonUtil
									.parseJsonFinal(result, mContext);
							String status = datas.get("status") + "";// 状态值 0 成功
							if ("0".equals(status)) {
								HashMap<String, Object> data1 = (HashMap<String, Object>) datas
										.get("data");
								statement = (HashMap<String, Object>) data1
										.get("statement");

								ArrayList<HashMap<String, Object>> assessments =
										(ArrayList<HashMap<String, Object>>)
										data1.get("assessmentList");
								ArrayList<HashMap<String, Object>> recordRows = 
										(ArrayList<HashMap<String, Object>>) data1
										.get("workTaskRecordList");
								// The server's values replace those taken from the arguments and
								// from row clicks.
								executeRoleId = statement.get("execute_role_id") + "";
								loginType = statement.get("login_type") + "";
								// The add button appears only when login_type is "2" or "4", the
								// current user's role id matches the executor, and the item's
								// status is not "2".
								if("2".equals(loginType) || "4".equals(loginType)){
									if(CtHelpApplication.getInstance().getUserInfo().getRole_id().equals(executeRoleId)){//自己的进度
										if("2".equals(item.get("status"))){
											tvAddRecord.setVisibility(View.GONE);
										}else{
											tvAddRecord.setVisibility(View.VISIBLE);
										}
									}else{
										tvAddRecord.setVisibility(View.GONE);
									} 
								}else{
									tvAddRecord.setVisibility(View.GONE);
								}
								initHeadContent();
								// Old rows and views are removed before the new data is added, so
								// reloads do not stack items.
								if (assessmentList.size() > 0) {
									assessmentList.clear();
									llAssessment.removeAllViews();
								}
								assessmentList.addAll(assessments);
								initTargetContent();
								// Records are replaced as a whole, which drops local edits that
								// the server has not returned.
								recordList.clear();
								recordList.addAll(recordRows);
								adapter.notifyDataSetChanged();
							}
						} else {
							netError();
						}
					}

					@Override
					public boolean stop(int defFailNormalNoData) {
						baseHandler.sendEmptyMessage(defFailNormalNoData);
						return false;
					}
				});
	}
	
	/**
	 * False after the add button is pressed and true after a row edit; onActivityResult reads it
	 * for request code 1016.
	 */
	protected boolean isEdit = false;
	protected String workTaskRecordId;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_record:
			// With isEdit false, a returned record is inserted at the top; the null row starts the
			// editor empty.
			isEdit = false;
			StartActivityManager.startActivityAddRecordImg(mActivity, workTaskId,
					null, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens detail for any row type, unlike click type 7, which is limited to type "1".
		StartActivityManager.startWorkRecordDetailActivity(mActivity, recordList.get(position),loginType);
	}

}
