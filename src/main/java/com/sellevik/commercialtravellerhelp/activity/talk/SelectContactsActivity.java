/*
 * Lets the user pick contacts for a group chat. On start it fetches a list of rows from the server
 * into `data`, which backs the list view. Tapping a row opens `SelectContactsCheckActivity` with
 * the current selection. The result replaces `user_datas`, rebuilds `invite_user` and redraws the
 * avatar strip. The OK button passes `invite_user`, minus its trailing comma, on to the group-name
 * screen.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SelectContactsAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private LinearLayout ll_add_person;
	private ListView listview_person;
	/**
	 * Rows shown by the adapter, appended from the server's `listData`; the "flag" of the clicked
	 * row is forwarded to the check screen.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, String> parmas;
	private SelectContactsAdapter adapter;
	private TextView tv_ok;
	/**
	 * Read from the launching intent (-1 when absent); a value of 1 hides the chosen-users strip,
	 * and the value is passed on to the check screen.
	 */
	private int tag;
	// Comma-terminated list of "<company_id>_<user_id>" entries for the selected users
	private String invite_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_contacts_main);
		setTitle("选择联系人");
		tag = getIntent().getIntExtra("tag", -1);
		findViewById(R.id.choosed_ll).setVisibility(
				tag == 1 ? View.GONE : View.VISIBLE);
		hideRight();
		initview();
		// The request callback closes this dialog through `endDialog`.
		showDialog(true, "");
		getuserRoleGroupCount();
	}

	/**
	 * Currently selected users, each map read for "user_id" and "head_pic"; `AddUser` redraws the
	 * strip from this list.
	 */
	private ArrayList<HashMap<String, Object>> user_datas = new ArrayList<HashMap<String, Object>>();

	private void initview() {
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);

		listview_person = (ListView) findViewById(R.id.listview_person);
		// The adapter wraps this same `data` list, so `addAll` followed by `notifyDataSetChanged`
		// is enough to refresh the view.
		adapter = new SelectContactsAdapter(data, mContext);
		listview_person.setAdapter(adapter);
		listview_person.setOnItemClickListener(this);

		ll_add_person = (LinearLayout) findViewById(R.id.ll_add_person);
		// Runs with an empty selection, so OK starts disabled and gray; `tv_ok` must already be
		// assigned because `AddUser` styles it.
		AddUser();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_ok:
			// `invite_user` is null before any selection and "" after every selected user is
			// deleted.
			if (Tools.isNull(invite_user)) {
				ToastHelper.show(mContext, "请选择成员");
				return;
			}

			// Drops the trailing comma, e.g. "5_12,5_13," becomes "5_12,5_13".
			StartActivityManager.startGroupNameActivity(mActivity,
					invite_user.substring(0, invite_user.length() - 1));
			break;

		}
	}

	/**
	 * Builds the same parameter set as `getuserRoleGroupCount` and sends it to a different
	 * endpoint; the parsed reply is not stored.
	 */
	public void CreateGroupRoom() {
		parmas = new HashMap<String, String>();
		parmas.put("r", "api/userRoleGroupCount");
		parmas.put("version", "" + Tools.getVerCode(this));
		parmas.put("platform", "1");
		parmas.put("user_role_id", CtHelpApplication.getInstance()
				.getUserInfo().getRole_id());
		FastHttp.ajax("http://203.0.113.10:9095/plugins/mucPersistent/room_create",
				parmas, new AjaxCallBack() {

					@Override
					public boolean stop(int display) {
						// Forwards the display code to the base handler.
						baseHandler.sendEmptyMessage(display);
						return false;
					}

					@Override
					public void callBack(ResponseEntity responseEntity) {
						endDialog(true);
						switch (responseEntity.getStatus()) {
						case 0:
							JsonUtil.parseJsonFinal(
									responseEntity.getContentAsString(),
									mContext);
							break;
						default:
							NetErrorEndDialog(true);
							break;
						}
					}
				});
	}

	/**
	 * Loads the rows for the list; the parameters identify the current user's role, version and
	 * platform.
	 */
	public void getuserRoleGroupCount() {
		parmas = new HashMap<String, String>();
		parmas.put("r", "api/userRoleGroupCount");
		parmas.put("version", "" + Tools.getVerCode(this));
		parmas.put("platform", "1");
		parmas.put("user_role_id", CtHelpApplication.getInstance()
				.getUserInfo().getRole_id());
		FastHttp.ajax("http://api.server.example//index.php", parmas, new AjaxCallBack() {

			@Override
			public boolean stop(int display) {
				baseHandler.sendEmptyMessage(display);
				return false;
			}

			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(true);
				switch (responseEntity.getStatus()) {
				case 0:
					HashMap<String, Object> http_data = JsonUtil
							.parseJsonFinal(
									responseEntity.getContentAsString(),
									mContext);
					// Prefixing "" turns a missing status into "null", which falls into the error
					// branch.
					String status = "" + http_data.get("status");
					if ("0".equals(status)) {

						// Assumes the reply nests `listData` inside `data`; rows are appended, so
						// repeated calls accumulate.
						@SuppressWarnings("unchecked")
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) http_data
								.get("data")).get("listData");
						data.addAll(list);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						// When `isloadmore` is false, an error status empties the list before the
						// server message is shown.
						if (!isloadmore) {
							data.clear();
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

						ToastHelper.show(mContext,
								"" + http_data.get("msg"));
					}
					break;
				default:
					NetErrorEndDialog(true);
					break;
				}
			}
		});
	}

	public void AddUser() {
		// The strip is rebuilt from scratch each time, so every view index matches its position in
		// `user_datas`.
		ll_add_person.removeAllViews();
		for (int i = 0; i < user_datas.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.item_add_person,
					null);
			ImageView user_head = (ImageView) view.findViewById(R.id.user_head);
			ImageView delete_user = (ImageView) view
					.findViewById(R.id.delete_user);
			// The index stored here is read back on delete; rebuilding after each removal keeps
			// later indices correct.
			delete_user.setTag(i);
			delete_user.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int p = Integer.parseInt(""+v.getTag());
					user_datas.remove(p);
					// Rebuilds `invite_user` from the remaining users, in the same format as
					// `onActivityResult`.
					invite_user = "";
					for (HashMap<String, Object> item : user_datas) {
						invite_user += CtHelpApplication.getInstance().getCompany_id() + "_"
								+ item.get("user_id") + ",";
					}
					AddUser();
				}
			});
			// The avatar is loaded only when "head_pic", as a string, passes `Tools.isNull`.
			if (!Tools.isNull(""+user_datas.get(i).get("head_pic"))) {
				CtHelpApplication
						.getInstance()
						.getImageLoader()
						.displayImage(
								"" + user_datas.get(i).get("head_pic"),
								user_head,
								CtHelpApplication.getInstance().getOptions());
			}
			ll_add_person.addView(view);
		}
		// OK is enabled only while at least one user is selected.
		if (user_datas.size() > 0) {
			tv_ok.setEnabled(true);
			tv_ok.setBackgroundColor(getResources().getColor(R.color.green));
		} else {
			tv_ok.setEnabled(false);
			tv_ok.setBackgroundColor(getResources().getColor(R.color.gray));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SelectContactsCheckActivity.class);
		HashMap<String, Object> user_data = new HashMap<String, Object>();
		// The selection is wrapped in a `HashMap` so it travels as one serializable extra; the
		// check screen returns it under the same key.
		user_data.put("user_datas", user_datas);
		intent.putExtra("user_data", user_data);
		intent.putExtra("flag", "" + data.get(position).get("flag"));
		intent.putExtra("tag", tag);
		startActivityForResult(intent, 11);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result replaces the selection, whatever the request code.
		if (resultCode == RESULT_OK) {
			HashMap<String, Object> user_data = (HashMap<String, Object>) data
					.getSerializableExtra("user_data");
			user_datas.clear();
			user_datas.addAll((ArrayList<HashMap<String, Object>>) user_data
					.get("user_datas"));
			invite_user = "";
			// For example, with company 5 and users 12 and 13, this builds "5_12,5_13,".
			for (int i = 0; i < user_datas.size(); i++) {
				HashMap<String, Object> item = user_datas.get(i);
				invite_user += CtHelpApplication.getInstance().getCompany_id() + "_"
						+ item.get("user_id") + ",";
			}

			AddUser();
		}
	}
}
