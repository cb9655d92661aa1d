/*
 * Edits the set of doctors chosen for an activity, keeping them split by origin, and returns the
 * merged set when the user confirms. The incoming doctorsMap is divided into doctorsActionMap,
 * which holds rows whose type is "3", and doctorsKuMap, which holds all others; doctorList is the
 * flat list the adapter shows. Picking from either source, creating a new doctor or deleting a row
 * updates one of the split maps, and doctorsMap is then rebuilt as their union. The confirm button
 * sends doctorsMap back as the result.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActionCreateDoctorAdapter;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ActionDoctorSelectedActivity extends BaseActivity {
	private TextView tvDoctorNumber;
	/**
	 * This is the display list built from the maps; its order can change on every rebuild because
	 * HashMap iteration order is unspecified.
	 */
	private ArrayList<HashMap<String, Object>> doctorList = new ArrayList<HashMap<String, Object>>();;
	private ListView listViewDoctor;
	private ActionCreateDoctorAdapter adapter;
	/**
	 * Holds the union of the two split maps and is the value returned to the caller; every change
	 * rebuilds it from them.
	 */
	private HashMap<String, Object> doctorsMap = new HashMap<String, Object>();
	/**
	 * Doctors whose type field is "3", plus any added from the create-doctor screen.
	 */
	private HashMap<String, Object> doctorsActionMap = new HashMap<String, Object>();
	/**
	 * All other doctors; this map is replaced wholesale by the picker launched with display 1.
	 */
	private HashMap<String, Object> doctorsKuMap = new HashMap<String, Object>();
	private LinearLayout ll_bg;
	/**
	 * Records which picker was opened last, 1 or 2, so onActivityResult knows which split map the
	 * returned map replaces.
	 */
	private int display;
	private HashMap<String, Object> doctorMap = new HashMap<String, Object>();
	HashMap<String, Object> doctorIds = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_action_doctor_selected);
		// The doctorsMap extra must be present; its keys are doctor ids and its values are row
		// maps with a type field. Example: {"5": type "3", "8": type "1"} puts 5 in the action map
		// and 8 in doctorsKuMap, and the screen shows 已选择2.
		doctorsMap = (HashMap<String, Object>) getIntent().getSerializableExtra("doctorsMap");
		Iterator<String> it = doctorsMap.keySet().iterator();
		while (it.hasNext()) {
			String doctor_id = it.next();
			doctorList.add((HashMap<String, Object>) doctorsMap.get(doctor_id));
			if ("3".equals(((HashMap<String, String>) doctorsMap.get(doctor_id)).get("type"))) {
				doctorsActionMap.put(doctor_id, (HashMap<String, Object>) doctorsMap.get(doctor_id));
			} else {
				doctorsKuMap.put(doctor_id, (HashMap<String, Object>) doctorsMap.get(doctor_id));
			}
			doctorIds.put(doctor_id, (HashMap<String, Object>) doctorsMap.get(doctor_id));

		}
		LogUtils.debug("doctorsMap=" + doctorsMap);
		setTitle("活动医生");
		setRight("确定");
		initView();
		if (doctorList.size() == 0) {
			hasData(false);
		} else {
			hasData(true);
		}
		tvDoctorNumber.setText("已选择" + doctorList.size());
	}

	private void initView() {
		findViewById(R.id.ll_doctor).setOnClickListener(this);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		findViewById(R.id.ll_action_doctor).setOnClickListener(this);
		findViewById(R.id.ll_create_doctor).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		listViewDoctor = (ListView) findViewById(R.id.listview_doctor);
		tvDoctorNumber = (TextView) findViewById(R.id.tv_doctor_number);
		// Tapping a row's image shows the dim background and the delete confirmation for that
		// position.
		adapter = new ActionCreateDoctorAdapter(mContext, doctorList, new ActionCreateDoctorAdapter.ImageClick() {

			@Override
			public void onImageClick(int position) {
				ll_bg.setVisibility(View.VISIBLE);
				showpop(position);
			}
		});
		listViewDoctor.setAdapter(adapter);

	}

	public void hasData(boolean hasData) {
		if (!hasData) {
			findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
			listViewDoctor.setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_nodata).setVisibility(View.GONE);
			listViewDoctor.setVisibility(View.VISIBLE);
		}
	}

	private View view2;
	private PopupWindow pop2;

	/**
	 * The view and popup are built once and reused; listeners are set again on each call so the
	 * yes handler captures the current position.
	 */
	private void showpop(final int position) {
		if (view2 == null) {
			view2 = View.inflate(this, R.layout.pop_chat, null);
		}
		view2.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		TextView tv = (TextView) view2.findViewById(R.id.tv_desc);
		TextView tv2 = (TextView) view2.findViewById(R.id.tv_desc2);
		tv.setText("是否删除该医生");
		TextView tvYes = (TextView) view2.findViewById(R.id.tv_yes);
		tvYes.setText("是");
		TextView tvNo = (TextView) view2.findViewById(R.id.tv_no);
		tvNo.setText("否");
		tvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the id from whichever split map holds it and then rebuilds doctorsMap.
				// The id must be read before doctorList.remove(position) below, because that call
				// shifts the later rows.
				if (doctorsActionMap.containsKey("" + doctorList.get(position).get("doctor_id"))) {
					doctorsActionMap.remove("" + doctorList.get(position).get("doctor_id"));
				}
				if (doctorsKuMap.containsKey("" + doctorList.get(position).get("doctor_id"))) {
					doctorsKuMap.remove("" + doctorList.get(position).get("doctor_id"));
				}
				doctorsMap.clear();
				doctorsMap.putAll(doctorsActionMap);
				doctorsMap.putAll(doctorsKuMap);
				doctorList.remove(position);
				tvDoctorNumber.setText("已选择" + doctorList.size());
				if (doctorList.size() == 0) {
					hasData(false);
				} else {
					hasData(true);
				}
				adapter.notifyDataSetChanged();
				pop2.dismiss();
			}
		});
		tvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		if (pop2 == null) {
			pop2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					true);
			// Dismissing by any route hides ll_bg again, pairing with the setVisibility call in
			// the row-click callback.
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});
		}
		pop2.setContentView(view2);
		pop2.setFocusable(true);
		pop2.setAnimationStyle(R.style.mypopwindow_anim_style);
		// The background drawable is what lets the focusable popup close on an outside touch or
		// back press on older Android versions.
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.showAtLocation(ll_bg, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_doctor:// 选择已有医生
				display = 1;
				// Only doctorsKuMap goes to this picker, so its result replaces just that half.
				StartActivityManager.startActionSelectDoctorActivity(mActivity, display, doctorsKuMap);
				break;
			case R.id.ll_action_doctor:// 选择活动医生
				display = 2;
				StartActivityManager.startActionSelectDoctorActivity(mActivity, display, doctorsActionMap);
				break;
			case R.id.ll_create_doctor:// 创建新医生
				StartActivityManager.startActionCreateDoctorActivity(mActivity, doctorMap);
				break;
			case R.id.btn_ok:
				Intent intent = new Intent();
				// Returns the union, which is already up to date after any deletion or sub-screen
				// result.
				intent.putExtra("doctorsMap", doctorsMap);
				setResult(RESULT_OK, intent);
				finish();
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Any successful return resets the derived collections, and the code below refills them
		// from the split maps.
		doctorMap.clear();
		doctorList.clear();
		doctorsMap.clear();
		doctorIds = new HashMap<String, Object>();
		switch (requestCode) {
			// Both request codes mean a picker returned. Its map replaces the half chosen by
			// display, so doctors dropped in the picker disappear here too.
			case 1007:
			case 1008:
				if (display == 1) {
					doctorsKuMap = (HashMap<String, Object>) data.getSerializableExtra("doctorsMap");
				} else {
					doctorsActionMap = (HashMap<String, Object>) data.getSerializableExtra("doctorsMap");
				}
				break;
			case 1009:
				// A newly created doctor is added to the action map under its doctor_id, replacing
				// any entry with the same id.
				HashMap<String, Object> item = (HashMap<String, Object>) data.getSerializableExtra("doctorMap");
				doctorsActionMap.put("" + item.get("doctor_id"), item);
				break;
		}
		// Action doctors are listed before doctorsKuMap doctors. Example: two action doctors and
		// one other give three rows and 已选择3.
		Iterator<String> it = doctorsActionMap.keySet().iterator();
		while (it.hasNext()) {
			String doctor_id = it.next();
			doctorList.add((HashMap<String, Object>) doctorsActionMap.get(doctor_id));
			doctorIds.put(doctor_id, (HashMap<String, Object>) doctorsActionMap.get(doctor_id));
			// doctorsMap was cleared above and is rebuilt here as the union of the two split maps.
			doctorsMap.put(doctor_id, (HashMap<String, Object>) doctorsActionMap.get(doctor_id));
		}
		Iterator<String> it2 = doctorsKuMap.keySet().iterator();
		while (it2.hasNext()) {
			String doctor_id = it2.next();
			doctorList.add((HashMap<String, Object>) doctorsKuMap.get(doctor_id));
			doctorsMap.put(doctor_id, (HashMap<String, Object>) doctorsKuMap.get(doctor_id));
		}

		if (doctorList.size() == 0) {
			hasData(false);
		} else {
			hasData(true);
		}
		adapter.notifyDataSetChanged();
		tvDoctorNumber.setText("已选择" + doctorList.size());
	}

}
