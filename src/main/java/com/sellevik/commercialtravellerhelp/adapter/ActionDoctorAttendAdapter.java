/*
 * Binds each doctor row to a name, a department/duty/job line and an attend button whose look
 * depends on is_attend. When the list is not in detail mode, a tap passes the doctor_id, the
 * button and the position to AttendClick. The adapter never changes is_attend itself, so a new
 * button look appears only after the row data changes and getView runs again.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 活动医生到场列表：每行一个医生和"参加"按钮；is_attend 为 "0" 时按钮为灰框绿字，否则绿底白字。
 * 查看详情时按钮不可点，否则点按钮交给 AttendClick 去切换。
 */
public class ActionDoctorAttendAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	private AttendClick attendClick;
	private boolean isDetail;

	public ActionDoctorAttendAdapter(Context context, List<HashMap<String, Object>> data, AttendClick attendClick,
			boolean isDetail) {
		super(context, data);
		this.attendClick = attendClick;
		this.isDetail = isDetail;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_action_doctor_attend, null);
		}
		final HashMap<String, Object> map = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_doctor_name)).setText(map.get("realname") + "");
		((TextView) convertView.findViewById(R.id.tv_doctor_desc)).setText(map.get("department_name") + "/"
				+ Tools.getDutyString("" + map.get("duty")) + "/" + map.get("job"));
		final Button btnAttend = (Button) convertView.findViewById(R.id.btn_attend);
		// Concatenation turns a missing is_attend into the text "null", which is not "0", so such
		// a row shows the green, attended style.
		if ("0".equals("" + map.get("is_attend"))) {
			btnAttend.setBackgroundResource(R.drawable.button_gray_line);
			btnAttend.setTextColor(mContext.getResources().getColor(R.color.green));
		} else {
			btnAttend.setBackgroundResource(R.drawable.button_green);
			btnAttend.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		if (isDetail) {
			// Views are recycled, so an earlier listener is cleared here. setOnClickListener makes
			// a view clickable again, which is why setClickable(false) must come after it.
			btnAttend.setOnClickListener(null);
			btnAttend.setClickable(false);
		} else {
			btnAttend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is passed as text, and a missing id arrives as "null".
					attendClick.onAttendClick("" + map.get("doctor_id"), btnAttend, position);
				}
			});
		}
		return convertView;
	}

	public interface AttendClick {
		void onAttendClick(String doctor_id, Button btnAttend, int position);
	}
}
