/*
 * Lets the user pick contacts from a searchable list loaded from the server, and returns the
 * picked ones to the caller. Users chosen earlier arrive in the "user_data" extra. Each is drawn
 * as a head-image chip in ll_add_person and marked in checks. getData then loads the list and
 * pushes checks back into the adapter after every load. Toggles from the adapter come back through
 * checkeduser, which keeps user_datas, checks, the chips and the OK button in step until OK
 * returns user_datas and finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.sellevik.commercialtravellerhelp.adapter.SelectContactsCheckAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SelectContactsCheckActivity extends BaseActivity implements
		XListView.IXListViewListener, SelectContactsCheckAdapter.CheckedUser {

	private LinearLayout ll_add_person;
	private ClearEditText ed_content;
	private XListView listview_person;
	/**
	 * Rows currently shown in the list; a search or reload replaces them, so list positions are
	 * only valid for the latest load.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, String> parmas;
	private SelectContactsCheckAdapter adapter;
	private TextView tv_ok;
	private int tag;
	/**
	 * Sent with every request but never changed here, so each load asks for page 1; pull refresh
	 * and load more are both disabled.
	 */
	private int page = 1;
	private HashMap<String, Object> user_data = new HashMap<String, Object>();
	/**
	 * Keyed by the user id as a string, for example id 42 becomes "42". It outlives data reloads,
	 * which is what lets selections survive a search.
	 */
	private HashMap<String, Boolean> checks = new HashMap<String, Boolean>(); // 是否被选中
	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_contacts_check_main);
		setTitle("选择联系人");
		// Defaults to -1 when the extra is absent. Only the value 1 changes behaviour here: it
		// hides the chosen row and makes a row tap open a talk screen.
		tag = getIntent().getIntExtra("tag", -1);
		findViewById(R.id.choosed_ll).setVisibility(
				tag == 1 ? View.GONE : View.VISIBLE);
		hideRight();
		flag = getIntent().getStringExtra("flag");
		// The casts expect the caller to pass a HashMap holding an ArrayList under "user_datas";
		// if the extra or that key is missing, this line throws.
		user_data = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"user_data");
		user_datas
				.addAll((ArrayList<HashMap<String, Object>>) user_data
						.get("user_datas"));
		initview();
		// The dialog opened here is closed by the request callback in getData.
		showDialog(true, "");
		// Every preselected user gets a chip and a checks entry before the list loads, so the
		// first load can show them as checked.
		for (int i = 0; i < user_datas.size(); i++) {
			AddUser(user_datas.get(i));
			checks.put("" + user_datas.get(i).get("user_id"), true);
		}
		// OK is enabled only while at least one user is selected; deleteUser and checkeduser keep
		// this rule as the selection changes.
		if (user_datas.size() > 0) {
			tv_ok.setEnabled(true);
			tv_ok.setBackgroundColor(getResources().getColor(R.color.green));
		} else {
			tv_ok.setEnabled(false);
			tv_ok.setBackgroundColor(getResources().getColor(R.color.gray));
		}
		getData();
	}

	/**
	 * The ordered selection returned on OK. As a field initializer it is already set before
	 * onCreate runs.
	 */
	private ArrayList<HashMap<String, Object>> user_datas = new ArrayList<HashMap<String, Object>>();

	private void initview() {
		listview_person = (XListView) findViewById(R.id.listview_person);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		adapter = new SelectContactsCheckAdapter(data, mContext, tag);
		adapter.setCheckedUser(this);
		listview_person.setXListViewListener(this);
		listview_person.setAdapter(adapter);

		listview_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (tag == 1) {
					// The position is reduced by one before indexing data, so row zero of the list
					// view does not map to a data row.
					String id1 = "" + data.get(position - 1).get("user_id");
					String name1 = "" + data.get(position - 1).get("realname");
					StartActivityManager.startTalkActivity(SelectContactsCheckActivity.this, id1,
							name1, data.get(position - 1), tag);
				}
			}
		});

		listview_person.setPullRefreshEnable(false);
		listview_person.setPullLoadEnable(false);
		ll_add_person = (LinearLayout) findViewById(R.id.ll_add_person);
		ed_content = (ClearEditText) findViewById(R.id.ed_content);
		// Clearing the box reloads the list with empty search text.
		ed_content.setClearText(new ClearEditText.ClearTextListener() {

			@Override
			public void clearText() {
				showDialog(false, "");
				getData();
			}
		});
		ed_content.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					showDialog(false,"");
					getData();
				}
				// Returning false leaves the key event to the edit text's normal handling.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_ok:
			Intent intent = new Intent();
			// Wraps the selection in the same map shape that onCreate reads, so the caller can
			// pass the result straight back in later.
			HashMap<String, Object> user_data = new HashMap<String, Object>();
			user_data.put("user_datas", user_datas);
			intent.putExtra("user_data", user_data);
			setResult(RESULT_OK, intent);
			finish();
			break;

		}
	}

	/**
	 * The parameter is a user id, not the activity's tag field. The list is scanned backwards so
	 * that removing an entry never shifts an index still to be checked, and every entry with that
	 * id is dropped.
	 */
	public void deleteUser(int tag) {
		adapter.putValue(tag + "", false);
		checks.put(tag + "", false);
		for (int i = user_datas.size() - 1; i >= 0; i--) {
			if (("" + user_datas.get(i).get("user_id")).equals(tag + "")) {
				user_datas.remove(i);
			}
		}
		if (user_datas.size() == 0) {
			tv_ok.setEnabled(false);
			tv_ok.setBackgroundColor(getResources().getColor(R.color.gray));
		}
		// Finds the chip by view id, which AddUser set to the user id.
		ll_add_person.removeView(ll_add_person.findViewById(tag));
	}

	public void AddUser(final HashMap<String, Object> data) {
		View view = getLayoutInflater().inflate(R.layout.item_add_person, null);
		ImageView user_head = (ImageView) view.findViewById(R.id.user_head);
		ImageView delete_user = (ImageView) view
				.findViewById(R.id.delete_user);
		delete_user.setTag(data.get("user_id"));
		delete_user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chip's tag holds the user id, so a non-numeric id would throw here and in
				// AddUser.
				int p = Integer.parseInt(""+v.getTag());
				deleteUser(p);
			}
		});
		if (!Tools.isNull(""+data.get("head_pic"))) {
			CtHelpApplication
					.getInstance()
					.getImageLoader()
					.displayImage("" + data.get("head_pic"), user_head,
							CtHelpApplication.getInstance().getOptions());
		}
		// The view id is the user id so deleteUser can find and remove it
		view.setId(Integer.parseInt(""+data.get("user_id")));
		ll_add_person.addView(view);
	}

	public void getData() {
		parmas = new HashMap<String, String>();
		parmas.put("r", "api/userRoleGroupList");
		parmas.put("version", "" + Tools.getVerCode(this));
		parmas.put("platform", "1");
		parmas.put("page", "" + page);
		parmas.put("user_id",CtHelpApplication.getInstance()
				.getUserInfo().getUser_id());
		parmas.put("flag", flag);
		parmas.put("user_role_id", CtHelpApplication.getInstance()
				.getUserInfo().getRole_id());
		// The current search text goes out as the realname filter on every load, including reloads
		// triggered by Enter or clearing.
		parmas.put("realname", "" + ed_content.getText());
		FastHttp.ajax("http://api.server.example//index.php", parmas, new AjaxCallBack() {

			@Override
			public boolean stop(int display) {
				baseHandler.sendEmptyMessage(display);
				return false;
			}

			@Override
			public void callBack(ResponseEntity responseEntity) {
				// Both dialog kinds are ended because the first load opens one with true and
				// searches open one with false.
				endDialog(true);
				endDialog(false);
				switch (responseEntity.getStatus()) {
				// Zero here is the transport status; success also needs the body's own "status"
				// field to equal "0".
				case 0:
					HashMap<String, Object> http_data = JsonUtil
							.parseJsonFinal(
									responseEntity.getContentAsString(),
									mContext);
					String status = "" + http_data.get("status");
					if ("0".equals(status)) {
						if (!isloadmore) {
							data.clear();
						}

						@SuppressWarnings("unchecked")
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) http_data
								.get("data")).get("listData");
						data.addAll(list);
						listview_person.setPullLoadEnable(false);
						if (adapter != null) {
							adapter.setList(data);
							adapter.notifyDataSetChanged();
							// Reapplies every remembered selection after the adapter gets new
							// rows, so users chosen before a search still show checked in the
							// filtered list.
							for (String key : checks.keySet()) {
								adapter.putValue(key, checks.get(key));
							}
						}
					} else {
						if (!isloadmore) {
							data.clear();
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						listview_person.setPullLoadEnable(false);
						ToastHelper.show(mContext,
								"" + http_data.get("msg"));
					}
					// Runs on every outcome to stop the list's refresh and load-more indicators
					// and stamp the refresh time.
					loaddone();
					break;
				default:
					NetErrorEndDialog(true);
					loaddone();
					break;
				}
			}
		});
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
	}

	public void loaddone() {
		// A new formatter is built on each call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		listview_person.stopRefresh();
		listview_person.stopLoadMore();
		listview_person.setRefreshTime(format.format(date));
	}

	@Override
	public void checkeduser(int postion, int status) {
		switch (status) {
		case 1:
			user_datas.add(data.get(postion));
			checks.put("" + data.get(postion).get("user_id"), true);
			AddUser(data.get(postion));
			if (user_datas.size() > 0) {
				tv_ok.setEnabled(true);
				tv_ok.setBackgroundColor(getResources().getColor(R.color.green));
			}
			break;
		case 0:
			// This removes by map equality. deleteUser then drops any remaining entry with the
			// same user id, which covers preselected maps that are different objects from the list
			// rows.
			user_datas.remove(data.get(postion));
			deleteUser(Integer.parseInt(""+data.get(postion).get("user_id")));
			if (user_datas.size() == 0) {
				tv_ok.setEnabled(false);
				tv_ok.setBackgroundColor(getResources().getColor(R.color.gray));
			}
			break;
		}

	}
}
