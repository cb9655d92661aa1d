/*
 * Lays a "完成日程" bar over SchedulePlanActivity's detail screen. Tapping it posts the inherited
 * schedule_id to the finish endpoint. A network failure goes to NetErrorEndDialog, and a server
 * error shows its msg.
 */
package com.sellevik.commercialtravellerhelp.activity.schedule;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 进行中的日程(执行人打开)：与日程详情相同，底部多一个"完成日程"；完成后返回 RESULT_OK
 */
public class ScheduleGoingActivity extends SchedulePlanActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent, so its layout params come only from addContentView below,
		// which lays it over the existing content at full width, pinned to the bottom edge.
		View bar = getLayoutInflater().inflate(R.layout.ac_schedule_going_finish, null);
		addContentView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		bar.findViewById(R.id.btn_schedule_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishSchedule();
			}
		});
	}

	private void finishSchedule() {
		showDialog(false, "提交中...");
		HashMap<String, String> params = new HashMap<String, String>();
		// schedule_id is SchedulePlanActivity's field and is used as it stands.
		params.put("schedule_id", schedule_id);
		FastHttp.ajax(P2PSURL.SCHEDULE_FINISH, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
				// Only a JSON status of "0" closes the screen with RESULT_OK; the loading dialog
				// is already closed by then.
				if ("0".equals("" + map.get("status"))) {
					setResult(RESULT_OK);
					finish();
				} else {
					ToastHelper.show(mActivity, "" + map.get("msg"));
				}
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}
}
