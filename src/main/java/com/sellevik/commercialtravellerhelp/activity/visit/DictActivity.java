/*
 * Loads a client's departments with their doctors from the server and lists them as department
 * blocks, each holding one row per doctor. Tapping a doctor row adds or removes that doctor in a
 * selection map keyed by doctor_id. onCreate runs initView before initData, so client_id and any
 * selection passed in the Intent are in place before the request is sent and before rows draw
 * their ticks. The done button hands the selection back to the caller, unless it is empty.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 科室列表，选择医生
 */
public class DictActivity extends BaseActivity {

	private LinearLayout ll_addview;

	/**
	 * Calendar.MONTH is zero-based, so adding 1 gives 1–12 for the per-month target heading (March
	 * gives "3"). It is computed once, when the activity is constructed.
	 */
	private String month = ""+(Calendar.getInstance().get(Calendar.MONTH)+1);

	/**
	 * Selected doctors, keyed by doctor_id as a string, with each value being that doctor's raw
	 * row map from the response. It is seeded from the "hashmap" extra and returned under
	 * "HashMap".
	 */
	private HashMap<String, Object> doctorHasp = new HashMap<String, Object>();
	private String client_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dict);
		initView();
		initData();
	}

	/**
	 * The list is only rebuilt when the transport status is 0 and the JSON status reads "0". Any
	 * other JSON status leaves the current rows as they are.
	 */
	private void initData() {
		showDialog(true, "");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", client_id);

		FastHttp.ajax(P2PSURL.TASK_CLIENT_DEPARTMENT_LIST, params,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity r) {
						endDialog(true);
						if (r.getStatus() != 0) {
							NetErrorEndDialog(true);
						} else {
							HashMap<String, Object> hashMap = JsonUtil
									.parseJsonFinal(r.getContentAsString(),
											mContext);
							// Appending "" turns a missing status into the text "null" instead of
							// throwing, so that case simply fails the check.
							if ("0".equals(hashMap.get("status") + "")) {
								
								HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap
										.get("data");
								final ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) dataMap
										.get("clientDepartmentList");

								AddView(data);

							}
						}
					}

					@Override
					public boolean stop(int tag) {
						baseHandler.sendEmptyMessage(tag);
						return false;
					}

				});
	}

	/**
	 * Clears all department blocks first, so calling this again rebuilds the list instead of
	 * appending duplicates.
	 */
	private void AddView(final ArrayList<HashMap<String, Object>> data) {
		ll_addview.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			final HashMap<String, Object> departmentData = data.get(i);
			View view_department = View.inflate(DictActivity.this,R.layout.item_dict_create, null);
			
			TextView tv_name_doctor = (TextView) view_department.findViewById(R.id.tv_name_doctor);
			TextView tv_bfzb = (TextView) view_department.findViewById(R.id.tv_bfzb);
			tv_bfzb.setText(month+"月指标(次)");
			final LinearLayout ll_doctor = (LinearLayout) view_department.findViewById(R.id.ll_doctor);
			
			tv_name_doctor.setText(departmentData.get("name") + "");
			
			final ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) departmentData.get("doctorList");
			for (int j = 0; j < doctorList.size(); j++) {
				
				// A final copy of j is needed for the click listener below, because it runs later
				// and must point at this doctor's entry.
				final int position = j;
				View view_doctor = View.inflate(DictActivity.this, R.layout.item_doctorname, null);
				
				TextView tv_name = (TextView) view_doctor.findViewById(R.id.tv_name);
				tv_name.setText(doctorList.get(j).get("realname")+"");
				final ImageView imgLv =(ImageView) view_doctor.findViewById(R.id.img_lv);
				TextView tv_desc = (TextView) view_doctor.findViewById(R.id.tv_desc);
				tv_desc.setText(doctorList.get(j).get("job")+"");   //职位
				TextView tv_kpi = (TextView) view_doctor.findViewById(R.id.tv_kpi);
				TextView tv_finish = (TextView) view_doctor.findViewById(R.id.tv_finish);
				// A target value of "0" is shown as "-" instead of a number.
				if ("0".equals(doctorList.get(j).get("kpi_task_value") + "")) {
					tv_kpi.setText("-");
				} else {
					tv_kpi.setText(doctorList.get(j).get("kpi_task_value") +"");
				}
				
				tv_finish.setText(doctorList.get(j).get("finish_task_value")+"");
				Doctor doctor = new Doctor();        //等级设置图标
				// The level icon is set first. Each of the three ScreenUtils checks can then
				// replace it with a placeholder and hide it, and any single one of them is enough
				// to hide it.
				imgLv.setImageResource(doctor.getLevelImg(doctorList.get(j).get("level")+""));
				if (!ScreenUtils.isLevelType("34")){
					imgLv.setImageResource(R.drawable.icon_line_mark);
					imgLv.setVisibility(View.INVISIBLE);
				} 
				if(ScreenUtils.isOpen("12")){
					imgLv.setImageResource(R.drawable.icon_line_mark);
					imgLv.setVisibility(View.INVISIBLE);
				}
				if(ScreenUtils.isOpen("25")){
					imgLv.setImageResource(R.drawable.icon_line_mark);
					imgLv.setVisibility(View.INVISIBLE);
				}
				final ImageView img_yes = (ImageView) view_doctor.findViewById(R.id.img_yes);
				final ImageView img_no = (ImageView) view_doctor.findViewById(R.id.img_no);
        		// Rows for doctors already in the selection, such as ones passed in through the
        		// Intent, start with the tick shown.
        		if(doctorHasp.containsKey(doctorList.get(j).get("doctor_id")+"")){
        			img_yes.setVisibility(View.VISIBLE);
    			    img_no.setVisibility(View.GONE);
        		} else {
        			img_yes.setVisibility(View.GONE);
    			    img_no.setVisibility(View.VISIBLE);
        		}
        		
				view_doctor.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Toggles on every tap: the first tap stores the doctor's map under its id
						// and shows the tick, and the next tap removes it again.
						if(!doctorHasp.containsKey(doctorList.get(position).get("doctor_id")+"")){
							doctorHasp.put(doctorList.get(position).get("doctor_id")+"", doctorList.get(position));
							img_yes.setVisibility(View.VISIBLE);
							img_no.setVisibility(View.GONE);
						} else {
							doctorHasp.remove(doctorList.get(position).get("doctor_id")+"");
							img_yes.setVisibility(View.GONE);
							img_no.setVisibility(View.VISIBLE);
						}
					}
				});
				ll_doctor.addView(view_doctor);
			}
			ll_addview.addView(view_department);
		}
	}
	
	private void initView() {
		setRight("完成");
		setTitle("科室列表");
		ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
		
		client_id = getIntent().getStringExtra("client_id");
		HashMap<String, Object> hasp = (HashMap<String, Object>)getIntent().getSerializableExtra("hashmap");
		if(hasp != null){
			doctorHasp.putAll(hasp);
		}
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		
		case R.id.btn_ok:
			// A selection with no doctors is refused with a toast, so the caller never gets an
			// empty result.
			if(doctorHasp.size()==0){
				ToastHelper.show(this, "请选择医生");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("HashMap", doctorHasp);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

}
