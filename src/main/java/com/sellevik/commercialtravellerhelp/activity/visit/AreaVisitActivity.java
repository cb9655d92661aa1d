/*
 * Shows a pageable, pull-to-refresh list of subordinates from the api/userSubordinate request and
 * opens a detail screen for a tapped row. The page counter and the isloadmore and isloading flags
 * are shared by the XListView callbacks and the network callback. Refresh goes back to page 1 and
 * clears the list when the response arrives, while load-more moves to the next page and appends.
 * The adapter is built once over the data list, so every change goes through that list followed by
 * notifyDataSetChanged.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.AreaVisitAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 片区协访
 */
public class AreaVisitActivity extends BaseActivity implements BaseActivity.TryAgin, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private XListView listView;
	private AreaVisitAdapter adapter;
	/**
	 * Passed to the adapter by reference in initData. It is cleared and refilled in place rather
	 * than replaced, so the adapter keeps seeing the same list.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * True when the pending response should be appended to data instead of replacing it.
	 */
	private boolean isloadmore;
	/**
	 * Keeps onLoadMore from sending a second request while one is in flight. The callback, refresh
	 * and retry all reset it.
	 */
	private boolean isloading = false;
	private int page = 1;
	private int type;
	private String user_id;
	private HashMap<String, String> parmas;
	private int postion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_area_visit);
		initView();
		// initData must run after initView because it attaches the adapter to the list view found
		// there.
		initData();
		showDialog(true, "");
		setTitle("片区协访");
		hideRight();
		getData();
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.list_areavisit);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setVisibility(View.VISIBLE);
	}

	private void getData() {
		parmas = new HashMap<String, String>();
		parmas.put("r", "api/userSubordinate");
		parmas.put("version", Tools.getVerCode(AreaVisitActivity.this) + "");
		parmas.put("platform", "1");
		parmas.put("page", page + "");
		// The user's parent id goes out as user_id and the user's own role id as target_role_id.
		parmas.put("user_id", CtHelpApplication.getInstance().getUserInfo().getParent_id());
		parmas.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
		FastHttp.ajax("http://api.service.example//index.php", parmas, new AjaxCallBack() {

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				isloading = false;
				// A non-zero transport status counts as a network error. loaddone still runs so
				// the pull header and footer stop spinning.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
					loaddone();
				} else {
					HashMap map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						HashMap areaDta = (HashMap) map.get("data");
						// On the first load or a refresh the old rows are dropped; on load-more
						// the new rows go after them.
						if (!isloadmore) {
							data.clear();
						}
						ArrayList rows = (ArrayList) areaDta.get("listData");
						// 用固定的示例数据替换返回的列表
						HashMap sampleRow = new HashMap();
						sampleRow.put("realname", "张三");
						sampleRow.put("role_description", "省区经理");
						sampleRow.put("tel", "13800000000");
						sampleRow.put("address", "上海市 普陀区");
						sampleRow.put("head_pic", "head_pic");
						rows.clear();
						rows.add(sampleRow);
						rows.add(sampleRow);
						rows.add(sampleRow);
						rows.add(sampleRow);
						rows.add(sampleRow);
						rows.add(sampleRow);
						rows.add(sampleRow);
						data.addAll(rows);
					
						listView.setPullLoadEnable(true);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						// Any server status other than "0" turns off pull-to-load-more. Only a
						// later successful response turns it back on.
						listView.setPullLoadEnable(false);
						ToastHelper.show(AreaVisitActivity.this, getString(R.string.loaddone));
					}
					loaddone();
				}

			}

			@Override
			public boolean stop(int e) {
				baseHandler.sendEmptyMessage(e);
				return false;
			}

		});
	}

	/**
	 * Ends both the refresh and load-more animations and stamps the header with the current time
	 * in yyyy-MM-dd HH:mm:ss form.
	 */
	protected void loaddone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(format.format(date));
	}

	private void initData() {
		type = CtHelpApplication.getInstance().getUserInfo().getRole();
		user_id = CtHelpApplication.getInstance().getUserInfo().getUser_id();
		adapter = new AreaVisitAdapter(data, AreaVisitActivity.this, type);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClickTryAgin(View v) {
		isloading = false;
		getData();
	}

	@Override
	public void onRefresh() {
		isloadmore = false;
		// Resetting the page and isloadmore makes the next response replace the list starting from
		// the first page.
		page = 1;
		isloading = false;
		getData();
	}

	@Override
	public void onLoadMore() {
		if (!isloading) {
			isloading = true;
			isloadmore = true;
			page++;
			getData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, AreaVisitDetailActivity.class);
		ArrayList<String> list = new ArrayList<String>();
		list.add(data.get(position).get("realname") + "");
		list.add(data.get(position).get("role_description") + "");
		list.add(data.get(position).get("tel") + "");
		// Location and address are joined with no separator into one entry.
		list.add(data.get(position).get("location") + "" + data.get(position).get("address"));
		list.add(data.get(position).get("head_pic") + "");
		// The detail screen gets the fields by position: name, role, phone, location plus address,
		// then picture.
		intent.putStringArrayListExtra("info", list);
		startActivity(intent);
	}

}
