/*
 * Lets the user pick departments of one client and return the choice. getDict posts the intent's
 * client_id, appends the returned departments to dict_data_list and redraws through
 * initDoctorAndDict. Each row has a checkbox, a collapsible doctor panel and the first doctor's
 * name as head. Typing Chinese text narrows the rows through FilterSearch, and clearing the box
 * restores the full list. Checkbox listeners keep selected_map in step, and that map is seeded
 * from the caller's "selected_map" extra. Pressing btn_ok returns the checked ids and that map,
 * and a result for request code 1 appends one more department.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DictAndDoctorActivity extends BaseActivity {
	private EditText search_content;// 搜索框
	private LinearLayout ll_dict_a_d;
	/**
	 * Keyed by department_id. Each redraw overwrites the entries of the ids it draws and never
	 * removes any, so after filtering the map can still hold boxes of rows that are no longer
	 * shown.
	 */
	private HashMap<String, CheckBox> box_map = new HashMap<String, CheckBox>();
	private HashMap<String, LinearLayout> ll_map = new HashMap<String, LinearLayout>();
	private HashMap<String, TextView> tv_map = new HashMap<String, TextView>();
	private HashMap<String, Object> dict_data = new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>> dict_data_list = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dict_data_list_sx = new ArrayList<HashMap<String, Object>>();// 筛选
	/**
	 * Keys are department ids as strings and values are always "". Only membership matters.
	 */
	private HashMap<String, String> selected_map = new HashMap<String, String>();
	private String client_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_dict_and_dorctor_list);
		ll_dict_a_d = (LinearLayout) findViewById(R.id.ll_dict_doctor);
		// Replaces the empty default with the caller's map, so the caller's selections decide
		// which boxes start checked.
		selected_map = (HashMap<String, String>) getIntent().getSerializableExtra("selected_map");
		client_id = getIntent().getStringExtra("client_id");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.ll_info).setVisibility(View.GONE);
		setTitle("科室列表");
		setRight("完成");
		// This first draw runs with the still-empty list, so it only clears the container until
		// getDict's response arrives.
		initDoctorAndDict(dict_data_list);
		search_content = (EditText) findViewById(R.id.search_content);
		search_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// Whitespace-only input counts as empty and restores the full list. Other input
				// must pass Tools.verificationChinese; if it fails, a toast is shown and the rows
				// on screen stay unchanged.
				if (!"".equals(cs.toString().trim())) {
					if (!Tools.verificationChinese(cs.toString().trim())) {
						ToastHelper.show(mContext, "请输入1-15位中文字符");
						return;
					}
					// Passes the trimmed text to FilterSearch.
					FilterSearch(cs.toString().trim());
				} else {
					initDoctorAndDict(dict_data_list);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		showDialog(true, "");
		getDict();
	}

	/*
	 * 根据查找内容匹配
	 */
	public void FilterSearch(String content) {
		// Clearing first keeps matches from an earlier keystroke out. A match is a substring test
		// on the "section_name" value, so the term 内 keeps an entry whose value is 心内科.
		dict_data_list_sx.clear();
		for (int i = 0; i < dict_data_list.size(); i++) {
			if (("" + dict_data_list.get(i).get("section_name")).contains(content)) {
				dict_data_list_sx.add(dict_data_list.get(i));
			}
		}
		// Only the filtered copy is drawn; dict_data_list itself is left whole so an empty search
		// can restore it.
		initDoctorAndDict(dict_data_list_sx);
	}

	@SuppressWarnings("unchecked")
	public void getDict() {
		showDialog(true, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", client_id);
		// The response body is used only when the transport status is 0 and the JSON "status" is
		// "0". Any other transport status goes to NetErrorEndDialog.
		FastHttp.ajax(P2PSURL.TASK_CLIENT_DEPARTMENT_LIST, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity res) {
				endDialog(true);
				if (res.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, ArrayList<HashMap<String, Object>>> data = (HashMap<String, ArrayList<HashMap<String, Object>>>) map.get("data");
						ArrayList<HashMap<String, Object>> info = data.get("clientDepartmentList");
						// Appends rather than replaces, so each successful call adds its
						// departments to whatever the list already holds.
						dict_data_list.addAll(info);
						initDoctorAndDict(dict_data_list);
					} else {
						findViewById(R.id.no_data).setVisibility(View.GONE);
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int what) {
				// Forwards the code to baseHandler, which is shared with BaseActivity.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// Request code 1 is expected to return one department map under "data". It is added to
			// the full list and the whole list is redrawn.
			HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("data");
			dict_data_list.add(map);
			initDoctorAndDict(dict_data_list);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_ok) {
			// Ids are joined with a trailing comma that is trimmed afterwards. For ids 3 and 7 the
			// string goes "3,7," then "3,7". The order follows HashMap iteration, not display
			// order.
			String good_ids = "";
			Iterator<String> it = box_map.keySet().iterator();
			while (it.hasNext()) {
				String dict_id = it.next();
				CheckBox box = box_map.get(dict_id);
				if (box.isChecked()) {
					good_ids += dict_id + ",";
					// Adds checked boxes to selected_map again. Unchecked ones are not removed
					// here; the checkbox listener has already done that.
					selected_map.put(dict_id, "");
				}
			}
			if (!Tools.isNull(good_ids)) {
				good_ids = good_ids.substring(0, good_ids.length() - 1);
			}
			Intent intent = new Intent();
			intent.putExtra("good_ids", good_ids);
			intent.putExtra("selected_map", selected_map);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	public void initDoctorAndDict(ArrayList<HashMap<String, Object>> data) {
		// Rebuilds every row from scratch. ll_down and ll_up toggle a detail panel that starts
		// hidden, and each reads the panel from its own R.string.key1 tag.
		ll_dict_a_d.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, Object> map = data.get(i);
			View view = this.getLayoutInflater().inflate(R.layout.item_dict_doctor, null);
			TextView tv_dict_name = (TextView) view.findViewById(R.id.tv_dict_name);
			TextView tv_zr_name = (TextView) view.findViewById(R.id.tv_zr_name);
			LinearLayout ll_doctor = (LinearLayout) view.findViewById(R.id.ll_doctor);
			final LinearLayout ll_down = (LinearLayout) view.findViewById(R.id.ll_down);
			final LinearLayout ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
			LinearLayout ll_up = (LinearLayout) view.findViewById(R.id.ll_up);
			// Keyed by the position in the list being drawn, so after filtering the same key
			// points at a different department's panel.
			ll_map.put("" + i, ll_ll);
			ll_ll.setVisibility(View.GONE);
			ll_down.setTag(i);
			ll_down.setTag(R.string.key1, ll_ll);
			ll_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinearLayout tag_ll_ll = (LinearLayout) v.getTag(R.string.key1);
					ll_down.setVisibility(View.GONE);
					tag_ll_ll.setVisibility(View.VISIBLE);
				}
			});
			ll_up.setTag(i);
			ll_up.setTag(R.string.key1, ll_ll);
			ll_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinearLayout tag_ll_ll = (LinearLayout) v.getTag(R.string.key1);
					tag_ll_ll.setVisibility(View.GONE);
					ll_down.setVisibility(View.VISIBLE);
				}
			});
			CheckBox box = (CheckBox) view.findViewById(R.id.dict_check);
			// The tag carries department_id so the one listener body knows which key to add or
			// remove.
			box.setTag(map.get("department_id") + "");
			// Checking the box before the listener is attached keeps this restore from triggering
			// a write back into selected_map.
			if (selected_map.containsKey(map.get("department_id") + "")) {
				box.setChecked(true);
			}
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						selected_map.put(buttonView.getTag() + "", "");
					} else {
						selected_map.remove(buttonView.getTag() + "");
					}
				}
			});
			tv_dict_name.setText(map.get("name") + "");
			box_map.put(map.get("department_id") + "", box);
			// A missing "doctorList" is treated as empty, so no head name is shown and
			// ViewModularTools gets an empty list.
			ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) map.get("doctorList");
			if (doctorList == null) {
				doctorList = new ArrayList<HashMap<String, Object>>();
			}
			// The first doctor in doctorList is shown as the head when the list has any.
			if (!doctorList.isEmpty()) {
				tv_zr_name.setText("主任：" + doctorList.get(0).get("realname"));
			}

			ViewModularTools.getInstence().initDoctDictMap(doctorList, this, ll_doctor);

			ll_dict_a_d.addView(view);
		}
	}
}
