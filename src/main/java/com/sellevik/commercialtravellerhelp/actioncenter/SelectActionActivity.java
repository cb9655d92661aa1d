/*
 * Lets the user pick activity objects or an activity form from lists loaded from the server, then
 * hands the choice back to the calling screen. Intent extras choose the mode. If tag_create is 2
 * or is_selector is set, the screen is a multi-select list built on LevelSelectedAdapter and
 * neirong_map, and confirming returns a comma-joined string right away. Otherwise it is a
 * single-select form list built on ActionSelectedAdapter. Row clicks record selectedView and
 * listItemPostion, and confirming asks for location permission and opens ActionMapActivity. When
 * that screen returns OK, the chosen form, the map results and the row's type fields go back
 * through setResult.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActionSelectedAdapter;
import com.sellevik.commercialtravellerhelp.adapter.LevelSelectedAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectActionActivity extends BaseActivity {
	private ListView level_lsitview;
	/**
	 * Row labels shown by whichever adapter is active. In selector mode "全部" is added before the
	 * fetch, so it stays as the first row.
	 */
	private ArrayList<String> levels = new ArrayList<String>();

	/**
	 * Descriptions kept parallel to levels, filled only when isWork is true.
	 */
	private ArrayList<String> descList = new ArrayList<String>();
	private LevelSelectedAdapter adapter;
	/**
	 * A value of 2 selects the object list, and any other value selects the form list.
	 */
	private int tag_create = 1;

	// 判断是否是筛选条件的活动形式
	private boolean is_selector = false;

	/**
	 * Keyed by form label. onCreate replaces this empty map with the caller's map.
	 */
	private HashMap<String, String> xingshi_map = new HashMap<String, String>();

	ActionSelectedAdapter adapter1;

	private HashMap<String, String> neirong_map = new HashMap<String, String>();

	private HashMap<String, Object> hos_map = new HashMap<String, Object>();

	/**
	 * Tag of the clicked row view, read when OK is pressed and used later as the single key of
	 * xingshi_map.
	 */
	private String tagValue = "";

	private int group = 1;

	/**
	 * Raw rows of the last form-list response. In form mode levels gets no "全部" row, so
	 * listItemPostion indexes both lists alike.
	 */
	private ArrayList<HashMap<String, Object>> typeLists = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Set only in non-selector form mode. It makes the type-list callback collect descriptions and
	 * pass them to adapter1.
	 */
	private boolean isWork;
	
	private String activity_setting_type_id;
	
	private String is_have_custom_type;
	
	/**
	 * Receives the outcome of the location permission request that onClick starts with code 300.
	 */
	private PermissionListener listener=new PermissionListener() {
		
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
			if (AndPermission.hasPermission(mContext, grantedPermissions)) {
				if (requestCode == 300) {
					Intent intent = new Intent(SelectActionActivity.this,
							ActionMapActivity.class);
					intent.putExtra("tag_hasHos", true);
					intent.putExtra("tag_type1", tag_type);
					intent.putExtra("hos_map", hos_map);
					// If the tapped form is already a key of xingshi_map, the earlier place data
					// is carried into the map screen. Otherwise blanks go in, and the later puts
					// of tag_type1 and hos_map replace the earlier values for those keys.
					if (xingshi_map.containsKey(tagValue)) {
						intent.putExtra("address", address);
						intent.putExtra("location_a", location_a);
						intent.putExtra("location", location);
						intent.putExtra("cid", city);
						intent.putExtra("aid", area);
						intent.putExtra("lat", lat + "");
						intent.putExtra("lng", lng + "");
					} else {

						intent.putExtra("address", "");
						intent.putExtra("location_a", "");
						intent.putExtra("location", "");
						intent.putExtra("cid", "");
						intent.putExtra("aid", "");
						intent.putExtra("lat", "");
						intent.putExtra("lng", "");
						intent.putExtra("tag_type1", "1");
						intent.putExtra("hos_map", new HashMap<String, Object>());
					}
					// The result comes back in onActivityResult under request code 11.
					startActivityForResult(intent, 11);
				}
			} else {
				ToastHelper.show(mContext, "请开启权限");
			}			
		}
		
		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// A denial only shows a toast, and the screen stays open.
			if (requestCode == 300) {
				ToastHelper.show(mContext, "请在设置中开启定位权限");
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_selected_level);

		tag_create = getIntent().getIntExtra("tag_create", 1);

		group = getIntent().getIntExtra("group", 1);

		is_selector = getIntent().getBooleanExtra("is_selector", false);

		setRight("确定");
		hideRight();
		// getSerializableExtra returns null when the caller sent no such extra, so these
		// assignments can drop the empty defaults.
		neirong_map = (HashMap<String, String>) getIntent()
				.getSerializableExtra("neirong_map");
		xingshi_map = (HashMap<String, String>) getIntent()
				.getSerializableExtra("xingshi_map");
		hos_map = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"hos_map");
		tag_type = getIntent().getStringExtra("tag_type");
		location_a = getIntent().getStringExtra("location_a");
		address = getIntent().getStringExtra("address");
		location = getIntent().getStringExtra("location");
		city = getIntent().getStringExtra("cid");
		area = getIntent().getStringExtra("aid");
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");

		level_lsitview = (ListView) findViewById(R.id.level_lsitview);
		// Picks the adapter once, and every later branch checks the same condition again. Only the
		// single-select branch tracks row clicks.
		if (2 == tag_create || is_selector) {
			adapter = new LevelSelectedAdapter(levels, this, neirong_map);

			level_lsitview.setAdapter(adapter);
		} else {
			adapter1 = new ActionSelectedAdapter(levels, this, xingshi_map);
			adapter1.setCheck(false);
			level_lsitview.setAdapter(adapter1);
			level_lsitview.setOnItemClickListener(new OnitemClick());
		}
		
		if (is_selector) {
			ShowRight();
			findViewById(R.id.btn_ok).setOnClickListener(this);
			if (2 == tag_create) {
				setTitle("活动对象");
				levels.add("全部");
				getObjectList();
			} else {
				
				setTitle("活动形式");
				levels.add("全部");
				getTypeList();
			}
		}
		else {
			ShowRight();
			findViewById(R.id.btn_ok).setOnClickListener(this);
			if (2 == tag_create) {
				setTitle("活动对象");
				getObjectList();
			} else {
				setTitle("活动形式");
				// Set before getTypeList so its callback already sees it.
				isWork = true;
				getTypeList();
			}
		}
	}

	/**
	 * Posts the group and appends each objectList entry's "object" value to levels. If the status
	 * is not 0, the callback only closes the dialog.
	 */
	public void getObjectList() {
		showDialog(true, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("group", group + "");

		FastHttp.ajax(P2PSURL.ACTION_OBJECTLIST, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);

				if (re.getStatus() == 0) {
					HashMap<String, Object> temp = JsonUtil.parseJsonFinal(
							re.getContentAsString(), mContext);
					HashMap<String, Object> tempdata = (HashMap<String, Object>) temp
							.get("data");
					ArrayList<HashMap<String, Object>> objectLists = (ArrayList<HashMap<String, Object>>) tempdata
							.get("objectList");
					for (int i = 0; i < objectLists.size(); i++) {
						// String concatenation turns a missing key into the text "null" instead of
						// failing.
						levels.add(objectLists.get(i).get("object") + "");
					}
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public boolean stop(int errorNo) {
				// Passes the error number to baseHandler and returns false.
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});

	}

	public void getTypeList() {
		showDialog(true, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("group", group + "");

		// The is_hide extra adds is_zd=1 to the request.
		if (getIntent().getBooleanExtra("is_hide", false)) {
			map.put("is_zd", "1");
		}

		FastHttp.ajax(P2PSURL.ACTION_TYPELIST, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				if (re.getStatus() == 0) {
					HashMap<String, Object> temp = JsonUtil.parseJsonFinal(
							re.getContentAsString(), mContext);
					// typeLists is cleared on each response, while levels only ever gets new rows
					// appended.
					typeLists.clear();
					HashMap<String, Object> tempdata = (HashMap<String, Object>) temp
							.get("data");
					ArrayList<HashMap<String, Object>> templevels = (ArrayList<HashMap<String, Object>>) tempdata
							.get("typeList");
					typeLists.addAll(templevels);
					for (int i = 0; i < templevels.size(); i++) {
						levels.add(templevels.get(i).get("type") + "");
						if (isWork) {
							descList.add(templevels.get(i).get("description") + "");
						}						
					}
					// 筛选模式下列表使用的是 adapter
					if (adapter1 == null) {
						adapter.notifyDataSetChanged();
						return;
					}
					adapter1.setWork(isWork);
					if (isWork) {
						adapter1.setDescList(descList);
					}
					adapter1.notifyDataSetChanged();
				} else {
					endDialog(true);
					NetErrorEndDialog(true);
				}

			}

			@Override
			public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btn_ok:
			// Joins the selected keys with commas. Example: keys A and B give "A,B,", then the
			// trailing comma is cut to give "A,B". Key order follows the HashMap's iteration
			// order.
			if (2 == tag_create || is_selector) {
				String neirong = "";
				neirong_map = adapter.getGoodsid();
				if (neirong_map != null)
					for (String key : neirong_map.keySet()) {
						neirong += key + ",";
					}
				// If the joined text contains "全部" anywhere, the result is just "全部". An empty
				// selection returns "".
				if (Tools.isNull(neirong)||!neirong.contains("全部")) {
					
			
				if (!Tools.isNull(neirong)) {
					neirong = neirong.substring(0, neirong.length() - 1);}
				}
				else {
					neirong="全部";
				}
				Intent intent = new Intent();
				intent.putExtra("neirong", neirong);
				intent.putExtra("neirong_map", neirong_map);
				setResult(RESULT_OK, intent);
				finish();
			} else {

				// Pressing OK before any row is tapped only logs a message and returns.
				if (selectedView == null) {
					LogUtils.debug("arg1==null");
					return;
				}
				tagValue = selectedView.getTag().toString();
				
				// Copies the row's fields into fields before the permission request, so
				// onActivityResult can forward them after the map screen closes.
				style = typeLists.get(listItemPostion).get("style") + "";
				is_lszb = typeLists.get(listItemPostion).get("is_lszb") + "";
				is_have_custom_type = typeLists.get(listItemPostion).get("is_have_custom_type") + "";
				activity_setting_type_id = typeLists.get(listItemPostion).get("activity_setting_type_id") + "";
				AndPermission.with(mActivity)
				.requestCode(300)
				.permission(Permission.LOCATION)
				.callback(listener)
				.start();
				
				neirong_map = adapter1.getGoodsid();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled map screen leaves this screen open with its state unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {

		case 11:
			// Cuts xingshi_map down to one key, the chosen form, with an empty value.
			xingshi_map.clear();
			xingshi_map.put(tagValue, "");
			map = (HashMap<String, String>) data.getSerializableExtra("map");
			hos_map = (HashMap<String, Object>) data
					.getSerializableExtra("hos_map");
			tag_type = data.getStringExtra("tag_type1");
			Intent intent1 = new Intent();

			// This intent is handed to setResult, not started, so the caller reads its extras from
			// its own onActivityResult.
			intent1.setClass(this, CreateActionActivity.class);
			intent1.putExtra("xingshi_map", xingshi_map);
			intent1.putExtra("hos_map", hos_map);
			intent1.putExtra("tag_type", tag_type);
			intent1.putExtra("map", map);
			intent1.putExtra("style", style);
			intent1.putExtra("is_lszb", is_lszb);
			intent1.putExtra("is_have_custom_type", is_have_custom_type);
			intent1.putExtra("activity_setting_type_id", activity_setting_type_id);
			setResult(RESULT_OK, intent1);
			finish();
			break;
		}
	}

	/**
	 * Last clicked row, null until the first click.
	 */
	private View selectedView;

	/**
	 * Records the tapped row and marks it selected in adapter1, so that OK knows which form was
	 * chosen.
	 */
	class OnitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectedView = view;
			listItemPostion = position;
			adapter1.setSelected(listItemPostion);
			
			LogUtils.error("listItemPostion="+listItemPostion);
			
		}

	}

	// ---------------------活动形式
	private String city = "";
	private String area = "";
	private String location = "";
	private String address = "";
	private String lat = "";
	private String lng = "";
	private String location_a;
	/**
	 * Default place type sent to the map screen when the caller passes none.
	 */
	private String tag_type = "1";
	private String style = "1";
	private String is_lszb = "";
	/**
	 * Starts at 0, but onClick only uses it after a row click has set selectedView.
	 */
	private int listItemPostion = 0;

	private HashMap<String, String> map = new HashMap<String, String>();
}
