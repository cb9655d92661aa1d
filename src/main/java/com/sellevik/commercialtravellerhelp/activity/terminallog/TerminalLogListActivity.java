/*
 * Shows the list of people under a role, read from the intent extras target_role_id, class and
 * label. With label "1" it loads self-reported data from REPORT_ACCOUNT_LIST's accountRoleList;
 * otherwise it loads weekly reports from WORK_CONTACT's contactList. onCreate attaches the adapter
 * to the shared data list, then getData refills that list and notifies the adapter. Tapping a row
 * either opens another instance of this screen one level down or opens a detail screen.
 * onClickTryAgin repeats the load.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 终端日志人列表
 */
public class TerminalLogListActivity extends BaseActivity implements BaseActivity.TryAgin, AdapterView.OnItemClickListener {

	private ListView listview;
	/**
	 * The adapter holds this same list instance, so getData clears and refills it in place rather
	 * than replacing it.
	 */
	private List<TerminalPersonEntity> data = new ArrayList<TerminalPersonEntity>();
	private TerminalLogAdapter adapter;
	private String target_role_id;
	/**
	 * Both defaults are overwritten in onCreate by getStringExtra, which gives null when the extra
	 * is absent. A null label falls into the weekly branches everywhere.
	 */
	private String cls = "1";
	private String label = "1";


	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.ac_terminalloglist);
		target_role_id = getIntent().getStringExtra("target_role_id");
		cls = getIntent().getStringExtra("class");
		label = getIntent().getStringExtra("label");
		listview = (ListView) findViewById(R.id.ac_terminalloglist_listview);
		adapter = new TerminalLogAdapter(this, data, cls);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		hideRight();
		// The "自报时间" right button exists only for label "1" with cls "3"; its click is handled in
		// onClick.
		if ("1".equals(label)) {
			setTitle("自报数据");
			if ("3".equals(cls)) {
				ShowRight();
				setRight("自报时间");
				findViewById(R.id.btn_ok).setOnClickListener(this);
			}
		} else {
			if ("1".equals(cls)) {
				if (ScreenUtils.isOpen("38")) {
					setTitle("终端周报");
				} else {
					setTitle("零售周报");
				}
			}
			else if ("2".equals(cls)) {
				setTitle("医院周报");
			} else{
				setTitle("商务周报");
			}
		}
		// The dialog opened here is closed in the request callback.
		showDialog(true, "");
		getData();
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_ok) {
			StartActivityManager.startSelfReportTimeActivity(this);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows with jump_display "1" open this activity again for the row's account_role_id,
		// keeping cls and label, so the hierarchy can be walked level by level. Other rows open a
		// detail screen: the business detail for label "1" with cls "3", the data detail for any
		// other label "1" case, and otherwise the weekly screen titled "name area role".
		if ("1".equals(label)) {
			if ("1".equals(data.get(position).getDisplay())) {
				StartActivityManager.startTerminlLogListActivity(TerminalLogListActivity.this, data.get(position).getUser_role_id(), cls,"1");
			} else{
				if ("3".equals(cls)) {
					StartActivityManager.startBusinessZbDetailActivity(mActivity, data.get(position).getUser_role_id(), data.get(position));
				} else {
					StartActivityManager.startTerminlDataDetailActivity(TerminalLogListActivity.this, data.get(position), cls);
				} 
			}
		} else {
			if ("1".equals(data.get(position).getDisplay())) {
				StartActivityManager.startTerminlLogListActivity(TerminalLogListActivity.this, data.get(position).getUser_role_id(), cls,"2");
			} else{
				StartActivityManager.startWeeklyActivity(mActivity, cls, data.get(position).getUser_role_id(), data.get(position).getName()+" "+data.get(position).getArea()+" "+data.get(position).getRole_description());
			}
		}
	}

	
	/**
	 * 获取数据
	 */
	public void getData() {
		// The label picks both the endpoint here and the list key read from the response.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("target_role_id", target_role_id);
		map.put("class", cls);
		FastHttp.ajax("1".equals(label)?P2PSURL.REPORT_ACCOUNT_LIST:P2PSURL.WORK_CONTACT, map, new AjaxCallBack() {
			@Override
			public boolean stop(int failedResean) {
				baseHandler.sendEmptyMessage(failedResean);
				return false;
			}

			@Override
			public void callBack(ResponseEntity res) {
				endDialog(true);
				endDialog(false);
				if (res.getStatus() == 0) {

					HashMap jsonObject = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
					// Appending "" turns the parsed status into text, so a numeric 0 and the
					// string "0" both match.
					if ("0".equals(jsonObject.get("status") + "")) {
						HashMap datas = (HashMap) jsonObject.get("data");
						// Returning before clear() leaves the previously shown rows on screen.
						if (datas == null) {
							return;
						}
						data.clear();
						ArrayList list =(ArrayList)datas.get("1".equals(label)?"accountRoleList":"contactList");
						if (list != null && list.size() > 0) {
							for(int i=0;i<list.size();i++){
								HashMap info = (HashMap) list.get(i);
								TerminalPersonEntity entity = new TerminalPersonEntity();
								// Index 0 gets type "1", which the adapter draws as the green
								// header row.
								if (i == 0) {
									entity.setType("1");
								} else {
									entity.setType("2");
								}
								// Each value is concatenated with "", so a missing key becomes the
								// text "null" rather than a Java null.
								entity.setArea(info.get("region_named") + "");
								entity.setCompany_name(info.get("company_name") + "");
								entity.setGender(info.get("gender") + "");
								entity.setName(info.get("realname") + "");
								entity.setRole_name(info.get("role_name") + "");
								entity.setRole_description(info.get("role_description") + "");
								entity.setMobile(info.get("mobile") + "");
								entity.setUser_id(info.get("account_id") + "");
								entity.setUser_img(info.get("head_pic") + "");
								entity.setStext(info.get("report_text") + "");
								entity.setReport_status(info.get("report_status") + "");
								entity.setUser_role_id(info.get("account_role_id")+"");
								entity.setDisplay(info.get("jump_display")+"");
								data.add(entity);
							}
						} 
						// The adapter is notified even when the list came back empty, so an empty
						// response also clears the visible rows.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						// A non-zero server status shows the loaddone message and leaves data
						// untouched.
						ToastHelper.show(TerminalLogListActivity.this, getString(R.string.loaddone));
					}
				} else {
					// A non-zero transport status ends the dialog through the network-error path.
					NetErrorEndDialog(true);
				}
			}
		});
	}


	@Override
	public void onClickTryAgin(View v) {
		showDialog(true, "");
		getData();
	}


	
}
