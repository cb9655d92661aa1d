/*
 * Shows a confirmation dialog before a sign-in, sign-out or abandon step and, on the user's
 * choice, posts one request to the server through FastHttp. taskSign opens the dialog. Its
 * wording, and which button does the work, depend on the map's "visit_type" ("1", "2" or "3") and,
 * for "3", on "is_zd". The buttons then route to initWeb, getQdOrQt, checkDk or QActionWeb. Each
 * request's callback parses the JSON reply and reports to the listener set by setOnClick. Because
 * the instance is a shared singleton, isZd, positionAddress and the listener must be set before
 * taskSign, and they carry over between callers.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 签到，签离，放弃 的一个工具类 功能：展示一个对话框，选择是否执行操作
 */
public class SignAbandonUtil {
    /**
     * Created eagerly and shared, so every screen using it sees the same isZd, positionAddress and
     * listener.
     */
    private static SignAbandonUtil mInstance = new SignAbandonUtil();
    /**
     * May be null; every callback checks it before calling it.
     */
    private myTaskListener mOnTask;
    /**
     * Only switches the dialog wording from 签到 to 打卡 for visit_type "1" and "3"; it is never sent
     * to the server.
     */
    public boolean isZd = false;// 是否为驻店打卡
    /**
     * Sent as "location" by checkDk; it starts as null and keeps whatever value was last assigned.
     */
    public String positionAddress;// 签到地址

    public static SignAbandonUtil getInstance() {
        return mInstance;
    }

    /**
     * 入口函数
     */
    public void taskSign(BaseActivity activity, HashMap<String, Object> map, String lat, String lng,
	    String distance, String deviation_radius) {
	// lat, lng, distance and deviation_radius are used only if the user confirms an action that
	// sends them.
	showTask(activity, map, lat, lng, distance, deviation_radius);
    }

    /**
     * 弹出对话框
     */
    private void showTask(final BaseActivity activity, final HashMap<String, Object> data,
	    final String lat, final String lng, final String distance, final String deviation_radius) {
	final Dialog dialog = new Dialog(activity, R.style.dialog);
	View view = activity.getLayoutInflater().inflate(R.layout.dialog_task_show, null);
	TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
	TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
	TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
	// Concatenating with "" turns a missing key into the text "null" instead of throwing.
	tv_name.setText("" + data.get("title"));
	tv_title.setText("" + data.get("title_suffix"));

	Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
	Button btn_cancal = (Button) view.findViewById(R.id.btn_cancal);
	// For visit_type "1" the submit button is the action. For "2" and "3" the roles swap:
	// btn_cancal gets the OK label and background and becomes the action, while btn_submit becomes
	// 取消. Any other visit_type leaves the layout's default texts, and neither button sends a
	// request.
	if (("" + data.get("visit_type")).equals("1")) {// 签到
	    if (isZd) {
		tv_desc.setText("若继续打卡，上个任务将变过期状态");
		btn_submit.setText("是,继续打卡");
	    } else {
		tv_desc.setText("若继续签到该任务，上个任务将变过期状态");
		btn_submit.setText("是,继续签到");
	    }
	} else if (("" + data.get("visit_type")).equals("2")) {// 签离
	    tv_desc.setText("是否使用当前任务签到点作为该行程备案签离点");
	    btn_cancal.setText("是,签离上个任务");
	    btn_cancal.setBackgroundResource(R.drawable.dialog_ok);
	    btn_submit.setText("取消");
	    btn_submit.setBackgroundResource(R.drawable.dialog_cancal);
	} else if (("" + data.get("visit_type")).equals("3")) {// 驻店任务
	    // With is_zd "1", continuing marks the previous in-store task abnormal; otherwise the
	    // current coordinates become the previous task's sign-out point.
	    if ("1".equals("" + data.get("is_zd"))) {
		if (isZd) {
		    tv_desc.setText("若继续打卡,上个驻店任务将会变异常状态");
		    btn_cancal.setText("是,继续打卡");
		} else {
		    tv_desc.setText("若继续签到该任务,上个驻店任务将会变异常状态");
		    btn_cancal.setText("是,继续签到");
		}
	    } else {
		tv_desc.setText("是否使用当前坐标点作为上个任务的签离点");
		btn_cancal.setText("是,签离上个任务");
	    }
	    btn_cancal.setBackgroundResource(R.drawable.dialog_ok);
	    btn_submit.setText("取消");
	    btn_submit.setBackgroundResource(R.drawable.dialog_cancal);
	}

	// Only visit_type "1" sends a request from this button. For "2" and "3" it is labelled 取消 and
	// just closes the dialog.
	view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (("" + data.get("visit_type")).equals("1")) {
		    // 要求放弃的任务
		    initWeb(activity, data);
		} else if (("" + data.get("visit_type")).equals("2")) {
		    // 取消
		} else if (("" + data.get("visit_type")).equals("3")) {
		    // 取消
		}
		// The dialog closes as soon as the request starts, not when the reply arrives; the
		// callbacks still use the activity.
		dialog.dismiss();
	    }
	});
	// Under "2" and "3" this button carries the confirm label, so it starts the sign-out or the
	// in-store check; under "1" it only dismisses.
	view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (("" + data.get("visit_type")).equals("1")) {
		    // 签到时不处理
		} else if (("" + data.get("visit_type")).equals("2")) {
		    getQdOrQt(activity, data, lat, lng, distance, deviation_radius);
		} else if (("" + data.get("visit_type")).equals("3")) {
		    if ("1".equals("" + data.get("is_zd"))) {
			checkDk(activity, data, lat, lng);
		    } else {
			QActionWeb(activity, data, lat, lng);
		    }
		}
		dialog.dismiss();
	    }
	});
	dialog.setContentView(view);
	dialog.show();
    }

    // 驻店 继续打卡
    private void checkDk(final BaseActivity activity, final HashMap<String, Object> data,
	    String lat, String lng) {
	// Reports an exception clock-in for the in-store activity at the current position. Unlike the
	// sign-out requests, it shows no loading dialog.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("execute_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
	param.put("activity_id", "" + data.get("data_id"));
	param.put("lat", lat);
	param.put("lng", lng);
	// is_exception "1" matches the dialog's warning that the previous in-store task becomes
	// abnormal.
	param.put("is_exception", "1");
	param.put("location", positionAddress);
	FastHttp.ajax(P2PSURL.ACTION_SIGN_CHECK, param, new AjaxCallBack() {

	    @Override
	    public void callBack(ResponseEntity ret) {
		// getStatus() checks the transport, while the JSON "status" field is the server's own
		// result. A failed transport is ignored silently here.
		if (ret.getStatus() == 0) {
		    HashMap<String, Object> map = JsonUtil.parseJsonFinal(ret.getContentAsString(),
			    activity);
		    // A missing status becomes "null", which matches neither branch, so nothing happens.
		    String status = "" + map.get("status");
		    if ("0".equals(status)) {
			if (null != mOnTask)
			    mOnTask.setAction();
		    } else if ("1".equals(status)) {
			ToastHelper.show(activity, "" + map.get("msg"));
		    }
		}
	    }

	    @Override
	    public boolean stop(int what) {
		return false;
	    }
	});
    }

    // 行程签离
    public void getQdOrQt(final BaseActivity activity, final HashMap<String, Object> data,
	    String mLat, String mLng, String dis, String mRadius) {
	// The loading dialog opened here is closed first thing in the callback.
	activity.showDialog(false, "");
	HashMap<String, String> param = new HashMap<String, String>();
	// operation "2" means sign-out; schedule_id is the same data_id the dialog was built from.
	param.put("operation", "2");// 签离
	param.put("schedule_id", "" + data.get("data_id"));
	param.put("lat", mLat);// 纬度
	param.put("lng", mLng);// 经度
	param.put("distance", dis);// 距离
	param.put("deviation_radius", "" + mRadius);// 允许误差半径
	param.put("position", "");
	FastHttp.ajax(P2PSURL.SCHEDULE_SIGN, param, new AjaxCallBack() {

	    @Override
	    public void callBack(ResponseEntity ret) {
		// Closing before the status check means the loading dialog also goes away when the
		// transport fails.
		activity.endDialog(false);
		if (ret.getStatus() == 0) {
		    HashMap<String, Object> map = JsonUtil.parseJsonFinal(ret.getContentAsString(),
			    activity);
		    String status = "" + map.get("status");
		    if ("0".equals(status)) {
			if (null != mOnTask)
			    mOnTask.setAction();
		    } else if ("1".equals(status)) {
			ToastHelper.show(activity, "" + map.get("msg"));
		    }
		}
	    }

	    @Override
	    public boolean stop(int what) {
		return false;
	    }
	});
    }

    // 驻店活动签离
    private void QActionWeb(final BaseActivity activity, final HashMap<String, Object> data,
	    String lat, String lng) {
	// Paired with endDialog at the start of the callback below.
	activity.showDialog(false, "");
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("operation", "2");// 签离
	param.put("activity_id", "" + data.get("data_id"));
	param.put("lat", lat);
	param.put("lng", lng);
	FastHttp.ajax(P2PSURL.ACTION_SIGN, param, new AjaxCallBack() {

	    @Override
	    public void callBack(ResponseEntity ret) {
		activity.endDialog(false);
		if (ret.getStatus() == 0) {
		    HashMap<String, Object> map = JsonUtil.parseJsonFinal(ret.getContentAsString(),
			    activity);
		    String status = "" + map.get("status");
		    if ("0".equals(status)) {
			if (null != mOnTask)
			    mOnTask.setAction();
		    } else if ("1".equals(status)) {
			ToastHelper.show(activity, "" + map.get("msg"));
		    }
		}
	    }

	    @Override
	    public boolean stop(int what) {
		// Passes the stop code on to the activity's baseHandler, whereas the stop callbacks in
		// checkDk and getQdOrQt only return false.
		activity.baseHandler.sendEmptyMessage(what);
		return false;
	    }
	});
    }

    /**
     * 放弃驻店活动
     */
    private void initActionWeb(final BaseActivity cla, final HashMap<String, Object> map) {
	// Abandons an in-store activity by data_id. The result goes to setSuccesful or setFail, not
	// setAction.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("activity_id", "" + map.get("data_id"));
	FastHttp.ajax(P2PSURL.ACTIVITY_ABANDON, param, new AjaxCallBack() {

	    @Override
	    public void callBack(ResponseEntity ret) {
		cla.endDialog(false);
		// On transport failure the listener is not notified at all.
		if (ret.getStatus() != 0) {
		    cla.endDialog(false);
		} else {
		    HashMap<String, Object> map = JsonUtil.parseJsonFinal(ret.getContentAsString(),
			    cla);
		    String status = "" + map.get("status");
		    // Any status other than "0", including a missing one, counts as failure.
		    if ("0".equals(status)) {
			if (null != mOnTask)
			    mOnTask.setSuccesful();
		    } else {
			if (null != mOnTask)
			    mOnTask.setFail();
		    }
		}
	    }

	    @Override
	    public boolean stop(int what) {
		cla.baseHandler.sendEmptyMessage(what);
		return false;
	    }
	});
    }

    /**
     * 放弃行程
     */
    private void initScheduleWeb(final BaseActivity cla, final HashMap<String, Object> map) {
	// Same flow as initActionWeb, keyed by schedule_id for a schedule.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("schedule_id", "" + map.get("data_id"));
	FastHttp.ajax(P2PSURL.SCHEDULE_ABANDON, param, new AjaxCallBack() {

	    @Override
	    public void callBack(ResponseEntity ret) {
		cla.endDialog(false);
		if (ret.getStatus() != 0) {
		    cla.endDialog(false);
		} else {
		    HashMap<String, Object> map = JsonUtil.parseJsonFinal(ret.getContentAsString(),
			    cla);
		    String status = "" + map.get("status");
		    if ("0".equals(status)) {
			if (null != mOnTask)
			    mOnTask.setSuccesful();
		    } else {
			if (null != mOnTask)
			    mOnTask.setFail();
		    }
		}
	    }

	    @Override
	    public boolean stop(int what) {
		cla.baseHandler.sendEmptyMessage(what);
		return false;
	    }
	});
    }

    /**
     * setAction follows a successful sign-out or check; setSuccesful and setFail follow the
     * abandon requests.
     */
    public interface myTaskListener {
	public void setSuccesful();

	public void setFail();

	public void setAction();
    }

    /**
     * Replaces any earlier listener, since the instance is shared.
     */
    public void setOnClick(myTaskListener clickListener) {
	this.mOnTask = clickListener;
    }

    /**
     * 向服务器发送要求放弃的请求
     */
    private void initWeb(final BaseActivity cla, final HashMap<String, Object> map) {
	// Sent when the user confirms abandoning the previous task under visit_type "1", keyed by
	// task_id.
	HashMap<String, String> param = new HashMap<String, String>();
	param.put("task_id", "" + map.get("data_id"));
	FastHttp.ajax(P2PSURL.TASK_ABANDON, param, new AjaxCallBack() {

	    @Override
	    public void callBack(ResponseEntity ret) {
		cla.endDialog(false);
		// Only the loading dialog is closed; the listener hears nothing on transport failure.
		if (ret.getStatus() != 0) {
		    cla.endDialog(false);
		} else {
		    HashMap<String, Object> map = JsonUtil.parseJsonFinal(ret.getContentAsString(),
			    cla);
		    String status = "" + map.get("status");
		    if ("0".equals(status)) {
			if (null != mOnTask)
			    mOnTask.setSuccesful();
		    } else {
			if (null != mOnTask)
			    mOnTask.setFail();
		    }
		}
	    }

	    @Override
	    public boolean stop(int what) {
		cla.baseHandler.sendEmptyMessage(what);
		return false;
	    }
	});
    }

}
