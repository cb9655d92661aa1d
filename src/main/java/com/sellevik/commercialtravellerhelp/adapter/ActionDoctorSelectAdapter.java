/*
 * Draws each doctor row with a tick taken from checkMap and toggles that tick when the row is
 * tapped. Doctors keyed in unTauchMap are skipped by the toggle. Delete and edit links are shown
 * only for type "3" rows and report action 1 or 2 through onClickEditDoctor. Callers read the
 * selection with getCheckMap, which returns the live map itself.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 活动医生选择列表：点一行勾选/取消，选中的医生以 doctor_id 为键存进 checkMap（值为该行）。
 * unTauchMap 中的医生（已在活动中）不能取消。外部医生（type 为 "3"）可删除（action 1）和编辑（action 2）。
 */
public class ActionDoctorSelectAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/** 已选中的医生，直接在调用者给的 map 上修改 */
	private HashMap<String, Object> checkMap = new HashMap<String, Object>();
	/** 不可取消的医生 */
	public HashMap<String, Object> unTauchMap = new HashMap<String, Object>();
	private onClickEditDoctor editDoctor;

	public ActionDoctorSelectAdapter(Context context, List<HashMap<String, Object>> data, onClickEditDoctor editDoctor) {
		super(context, data);
		this.editDoctor = editDoctor;
	}

	public HashMap<String, Object> getCheckMap() {
		return checkMap;
	}

	public void setCheckMap(HashMap<String, Object> checkMap) {
		// A null argument is ignored, so the previous selection map stays in use.
		if (checkMap != null) {
			this.checkMap = checkMap;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_action_doctor_select, null);
		}
		final HashMap<String, Object> map = data.get(position);
		// This string is the key in both maps, and a row without a doctor_id gets the key "null".
		final String doctorId = "" + map.get("doctor_id");
		((TextView) convertView.findViewById(R.id.tv_doctor_name)).setText(map.get("realname") + "");
		((TextView) convertView.findViewById(R.id.tv_doctor_desc)).setText(map.get("department_name") + "/"
				+ Tools.getDutyString("" + map.get("duty")) + "/" + map.get("job"));
		((ImageView) convertView.findViewById(R.id.img_doctor_check)).setImageResource(
				checkMap.containsKey(doctorId) ? R.drawable.btn_choice : R.drawable.btn_no_choice);
		convertView.findViewById(R.id.ll_doctor_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Doctors in unTauchMap keep whatever state they have, which can also be unticked
				// if they are absent from checkMap.
				if (unTauchMap.containsKey(doctorId)) {
					return;
				}
				if (checkMap.containsKey(doctorId)) {
					checkMap.remove(doctorId);
				} else {
					checkMap.put(doctorId, map);
				}
				// Redraws every row so that the tick images follow checkMap.
				notifyDataSetChanged();
			}
		});
		View tvDelete = convertView.findViewById(R.id.tv_delete);
		View tvEdit = convertView.findViewById(R.id.tv_edit);
		if ("3".equals(map.get("type") + "")) {
			tvDelete.setVisibility(View.VISIBLE);
			tvEdit.setVisibility(View.VISIBLE);
		} else {
			tvDelete.setVisibility(View.GONE);
			tvEdit.setVisibility(View.GONE);
		}
		// These listeners are set on every bind, but the views stay hidden, and so get no taps,
		// unless type is "3".
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDoctor.onEditDoctor(1, map, position);
			}
		});
		tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDoctor.onEditDoctor(2, map, position);
			}
		});
		return convertView;
	}

	public interface onClickEditDoctor {
		/** action：1 删除，2 编辑 */
		void onEditDoctor(int action, HashMap<String, Object> doctorInfo, int position);
	}
}
