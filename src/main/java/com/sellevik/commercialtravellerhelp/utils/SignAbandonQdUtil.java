/*
 * Handles signing in to a new task while an earlier one is still signed in: it shows a confirm
 * dialog, then either reports the choice to a registered listener or sends a request about the
 * earlier record to the server. It also uploads offline sign records, grouping rows read from
 * OutLineDao by data id into a JSON array. The class is one eagerly created instance, so the
 * listener set through setOnClick and the dao field are shared by every caller. Server calls go
 * through FastHttp, and their callbacks parse replies with JsonUtil and show toasts.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.sqlite.OutLineDao;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignAbandonQdUtil {
	private static SignAbandonQdUtil mInstance = new SignAbandonQdUtil();

	public static SignAbandonQdUtil getInstance() {
		return mInstance;
	}

	public void taskSign(BaseActivity activity, HashMap<String, Object> data,
			String lat, String lnt, String distance, String deviation_radius, String data_type) {
		// data_type selects the dialog text ("1", "2" or "3"), while the "visit_type" entry of
		// data decides what the cancel button does.
		showTask(activity, data, lat, lnt, distance, deviation_radius, data_type);
	}

	private void showTask(final BaseActivity activity,
						  final HashMap<String, Object> data, final String lat, final String lnt,
						  final String distance, final String deviation_radius, final String data_type) {
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		final View view = activity.getLayoutInflater().inflate(
				R.layout.dialog_task_show, null);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		Button btn_cancal = (Button) view.findViewById(R.id.btn_cancal);
		// Only types "2" and "3" restyle both buttons and set the cancel text; type "1" keeps the
		// layout's cancel button, and any other value leaves every text as the layout sets it.
		if (data_type.equals("1")) {
			tvName.setText("" + data.get("client_name"));
			tv_title.setText("拜访未签离");
			tv_desc.setText("若继续签到该任务，上个任务将变过期状态");
			btn_submit.setText("是,继续签到");
		} else if (data_type.equals("2")) {
			tvName.setText("" + data.get("title"));
			tv_title.setText("行程备案未签离");
			tv_desc.setText("是否使用当前任务签到点作为该行程备案签离点");
			btn_submit.setText("是,签离上个任务");
			btn_submit.setBackgroundResource(R.drawable.dialog_ok);
			btn_cancal.setText("取消");
			btn_cancal.setBackgroundResource(R.drawable.dialog_cancal);
		} else if (data_type.equals("3")) {
			tvName.setText("" + data.get("title"));
			tv_title.setText("活动前线未签离");
			tv_desc.setText("是否使用当前坐标点作为上个任务的签离点");
			btn_submit.setText("是,签离上个任务");
			btn_submit.setBackgroundResource(R.drawable.dialog_ok);
			btn_cancal.setText("取消");
			btn_cancal.setBackgroundResource(R.drawable.dialog_cancal);
		}

		view.findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The action number sent equals data_type; with no listener set, or any
						// other data_type, the click only closes the dialog.
						if(data_type.equals("1")){
							if (mOnTask != null) {
								mOnTask.setAction(1);
							}
						}else if(data_type.equals("2")){
							if (mOnTask != null) {
								mOnTask.setAction(2);
							}
						}else if(data_type.equals("3")){
							if (mOnTask != null) {
								mOnTask.setAction(3);
							}
						}

						dialog.dismiss();
					}

				});
		view.findViewById(R.id.btn_cancal).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Appending "" turns a missing visit_type into "null", which matches no
						// branch, so cancel then only dismisses. For "2" the earlier schedule is
						// sent to getQdOrQt with the new coordinates, for "3" the earlier activity
						// goes to QActionWeb, and "1" sends nothing.
						if ((data.get("visit_type") + "").equals("1")) {
							// 拜访类型无需处理
						} else if ((data.get("visit_type") + "").equals("2")) {
							getQdOrQt(activity, data, lat, lnt, distance, deviation_radius);
						} else if ((data.get("visit_type") + "").equals("3")) {
							QActionWeb(activity, data, lat, lnt);
						}
						dialog.dismiss();
					}
				});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 日程签到或签退接口
	 * @param activity
	 * @param data
	 * @param lat
	 * @param lnt
	 */
	public void getQdOrQt(final BaseActivity activity,
			final HashMap<String, Object> data, final String lat,
			final String lnt, final String distance, final String deviation_radius) {
		// Opens the activity's wait dialog; the callback closes it with endDialog before looking
		// at the reply.
		activity.showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		// operation is always "2" and position always empty; deviation_radius passes through + "",
		// so a null arrives as the text "null".
		params.put("operation", "2");
		params.put("schedule_id", data.get("data_id") + "");
		params.put("lat", lat);
		params.put("lng", lnt);
		params.put("distance", distance);
		params.put("deviation_radius", deviation_radius + "");
		params.put("position", "");
		FastHttp.ajax(P2PSURL.SCHEDULE_SIGN, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				activity.endDialog(false);
				// A toast appears only when the response status is 0 and the parsed reply's
				// "status" is "1"; any other outcome is silent apart from closing the wait dialog.
				if (r.getStatus() == 0) {

					String json = r.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(json,
							activity);
					String status = map.get("status") + "";
					if("1".equals(status)){
						ToastHelper.show(activity, map.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}

		});
	}

	/**
	 * 离线时用的，用于上传离线签到数据
	 */
	private OutLineDao dao;
	public void upDateOutLineData(final ArrayList<HashMap<String, Object>> list,final Context mContext) {
		// Built from the application context rather than the caller's, and replaced on each upload
		// call.
		dao = new OutLineDao(mContext.getApplicationContext());
		HashMap<String, String> params = new HashMap<String, String>();
		// The JSON is built synchronously before the request is sent, so every dao read finishes
		// first.
		params.put("syn_data|json", getJson(list));
		FastHttp.ajax(P2PSURL.PHONE_OFF_LINE_SIGN, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					String json = r.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(json,
							mContext);
					String status = map.get("status") + "";
					// Unlike getQdOrQt, the msg toast appears for any reply status; only status
					// "0" also calls getOffLine.
					if("0".equals(status)){
						ToastHelper.show(mContext, map.get("msg") + "");
						getOffLine(mContext);
					}else{
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				}

			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}

	public void getOffLine(Context mContext){

	}
	/**
	 * 获取json
	 */
	private String getJson(ArrayList<HashMap<String, Object>> list) {
		ArrayList<String> arrayList = new ArrayList<String>();
		// Collects distinct data_id strings in first-seen order, so several rows for one record
		// make one upload entry; ids 7, 7, 9 give ["7", "9"].
		for (int i = 0; i < list.size(); i++) {
			if (!arrayList.contains(list.get(i).get("data_id") + "")) {
				arrayList.add(list.get(i).get("data_id") + "");
			}
		}
		JSONArray array = new JSONArray();
		for (int j = 0; j < arrayList.size(); j++) {
			String string = arrayList.get(j);
			// dao is set by upDateOutLineData before getJson runs.
			ArrayList<HashMap<String, Object>> arrayList2 = dao
					.selectedAllDataFormDataId(string);
			// Each id's rows are re-read from the dao; exactly two rows or exactly one row produce
			// an object, and any other count, including none, is left out of the upload.
			if (arrayList2.size() == 2) {
				JSONObject object = new JSONObject();
				JSONArray array2 = new JSONArray();
				for (int i = 0; i < arrayList2.size(); i++) {
					// With two rows the header fields come from the row whose operation is "2"; if
					// neither has it the object holds only dataSignList, and if both do the later
					// row's values win.
					if ("2".equals(arrayList2.get(i).get("operation") + "")) {
						try {
							object.put("data_type", arrayList2.get(i).get("data_type") + "");
							object.put("data_id", arrayList2.get(i).get("data_id") + "");
							object.put("is_nonstandard", arrayList2.get(i).get("is_nonstandard") + "");
							object.put("status", arrayList2.get(i).get("status") + "");
							object.put("is_abandon_synergy", arrayList2.get(i).get("is_abandon_synergy") + "");
							object.put("abandon_synergy_time", arrayList2.get(i).get("abandon_synergy_time") + "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Every row, whatever its operation, adds one sign entry, so id 7 with rows of
					// operation 1 and 2 yields a two-entry dataSignList in dao order.
					JSONObject object2 = new JSONObject();
					try {
						object2.put("data_id", arrayList2.get(i).get("data_id") + "");
						object2.put("sign_time", arrayList2.get(i).get("sign_time") + "");
						object2.put("operation",arrayList2.get(i).get("operation") + "");
						object2.put("lat", arrayList2.get(i).get("lat") + "");
						object2.put("lng", arrayList2.get(i).get("lng") + "");
						object2.put("position",arrayList2.get(i).get("position") + "");
						object2.put("client_address_id",arrayList2.get(i).get("client_address_id") + "");
						object2.put("distance",arrayList2.get(i).get("distance") + "");
						object2.put("deviation_radius",arrayList2.get(i).get("deviation_radius") + "");
						array2.put(object2);
						// Putting the same array each pass only refreshes the same key; the object
						// itself is added once after the loop.
						object.put("dataSignList", array2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				array.put(object);
			}
			else if(arrayList2.size() == 1){
				JSONObject object = new JSONObject();
				// Everything sits in one try, so a JSONException skips adding this id's object
				// entirely.
				try {
					object.put("data_type", arrayList2.get(0).get("data_type") + "");
					object.put("data_id", arrayList2.get(0).get("data_id") + "");
					object.put("is_nonstandard", arrayList2.get(0).get("is_nonstandard") + "");
					object.put("status", arrayList2.get(0).get("status") + "");
					object.put("is_abandon_synergy",arrayList2.get(0).get("is_abandon_synergy") + "");
					object.put("abandon_synergy_time",arrayList2.get(0).get("abandon_synergy_time") + "");
					JSONArray array2 = new JSONArray();
					JSONObject object2 = new JSONObject();
					object2.put("data_id", arrayList2.get(0).get("data_id") + "");
					object2.put("sign_time", arrayList2.get(0).get("sign_time") + "");
					object2.put("operation",arrayList2.get(0).get("operation") + "");
					object2.put("lat", arrayList2.get(0).get("lat") + "");
					object2.put("lng", arrayList2.get(0).get("lng") + "");
					object2.put("position",arrayList2.get(0).get("position") + "");
					object2.put("distance",arrayList2.get(0).get("distance") + "");
					object2.put("deviation_radius",arrayList2.get(0).get("deviation_radius") + "");
					array2.put(object2);
					object.put("dataSignList", array2);
					array.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return array.toString();
	}

	/**
	 * 活动签离
	 * @param activity
	 * @param data
	 * @param lat
	 * @param lnt
	 */
	private void QActionWeb(final BaseActivity activity,
			final HashMap<String, Object> data, String lat, String lnt) {
		// Same pattern as getQdOrQt, but posts activity_id with operation "2" and only the
		// coordinates.
		activity.showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("operation", "2");
		params.put("activity_id", data.get("data_id") + "");
		params.put("lat", lat);
		params.put("lng", lnt);
		FastHttp.ajax(P2PSURL.ACTION_SIGN, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				activity.endDialog(false);
				if (r.getStatus() == 0) {

					String json = r.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(json,
							activity);
					String status = map.get("status") + "";
					if("1".equals(status)){
						ToastHelper.show(activity, map.get("msg") + "");
					}
				}
			}

			// Unlike getQdOrQt, stop forwards its code to the activity's baseHandler before
			// returning false.
			@Override
			public boolean stop(int what) {
				activity.baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * 活动放弃
	 * @param activity
	 * @param data
	 */
	private void initActionWeb(final BaseActivity activity,
							   final HashMap<String, Object> data) {
		// Sends only the activity id; the callback closes the activity's wait dialog whatever the
		// result and leaves reply handling to JsonUtil.parseJsonFinal.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", data.get("data_id") + "");
		FastHttp.ajax(P2PSURL.ACTIVITY_ABANDON, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				activity.endDialog(false);
				if (r.getStatus() == 0) {
					String json = r.getContentAsString();
					JsonUtil.parseJsonFinal(json, activity);
				}else{
					activity.endDialog(false);
				}
			}

			@Override
			public boolean stop(int what) {
				activity.baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * 备案放弃
	 * @param activity
	 * @param data
	 */
	private void initScheduleWeb(final BaseActivity activity,
								 final HashMap<String, Object> data) {
		// Follows initActionWeb, but posts the id as schedule_id to the schedule endpoint and has
		// no else branch.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("schedule_id", data.get("data_id") + "");
		FastHttp.ajax(P2PSURL.SCHEDULE_ABANDON, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				activity.endDialog(false);
				if (r.getStatus() == 0) {

					String json = r.getContentAsString();
					JsonUtil.parseJsonFinal(json, activity);
				}
			}

			@Override
			public boolean stop(int what) {
				activity.baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * Shared across all callers because the instance is a singleton; the latest setOnClick
	 * replaces any earlier listener, and nothing here clears it.
	 */
	private myTaskListener mOnTask;

	public interface myTaskListener {
		public void setAction(int action);
	}

	public void setOnClick(myTaskListener mOnTask) {
		this.mOnTask = mOnTask;
	}

	private void initWeb(final BaseActivity activity,
						 final HashMap<String, Object> data) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the record's data_id as task_id; otherwise it follows initActionWeb.
		params.put("task_id", data.get("data_id") + "");
		FastHttp.ajax(P2PSURL.TASK_ABANDON, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				activity.endDialog(false);
				if (r.getStatus() == 0) {
					String json = r.getContentAsString();
					JsonUtil.parseJsonFinal(json, activity);
				}else{
					activity.endDialog(false);
				}
			}

			@Override
			public boolean stop(int what) {
				activity.baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}
}
