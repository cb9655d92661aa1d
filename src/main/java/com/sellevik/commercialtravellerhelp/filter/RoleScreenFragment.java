/*
 * Lets the user walk a tree of roles and pick one as a filter. getData(String) fetches the
 * children of a role from ACCOUNT_SCREEN, caches them in dataMap under that role's id and copies
 * them into dataParent, which the RoleSelectAdapter shows. selectData holds the breadcrumb path
 * that initSelectView draws above the list. The adapter callback either selects a role into
 * sceenValue or opens its children, and breadcrumb taps cut the path back. putData restores this
 * state from a shared allData map, and getData() writes it back under the same keys.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.RoleSelectAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RoleScreenFragment extends BaseScreenFragment {

	private RoleSelectAdapter adapter;
	private ListView mListView;
	private LinearLayout llRoleSelect;
	private String mClass = "2";
	private String control = "1";
	private String display = "1";
	// 记录点击后存储的批次
	private HashMap<String, ArrayList<HashMap<String, Object>>> dataMap = new HashMap<String, ArrayList<HashMap<String, Object>>>();
	// 数据源 显示的角色数据源
	private ArrayList<HashMap<String, Object>> dataParent = new ArrayList<HashMap<String, Object>>();
	// 已选择的角色层级路径
	private ArrayList<HashMap<String, Object>> selectData = new ArrayList<HashMap<String, Object>>();
	/**
	 * All three ids start from the user info's role id, so the tree opens at the user's own role
	 * and that role is the default selection.
	 */
	private String seletedRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id(); // 记录选中的角色
	private String parentRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id(); // 记录当前父级角色
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id(); // 默认角色
	/**
	 * allData is the map shared with the caller through putData and getData(); itemInfo holds the
	 * last role chosen with op 3.
	 */
	private HashMap<String, Object> allData = new HashMap<String, Object>();
	private HashMap<String, Object> itemInfo = new HashMap<String, Object>();

	/**
	 * Holds filter values under keys such as target_role_id, parent_role_id and roleDesc; putData
	 * may replace it with the caller's map.
	 */
	private HashMap<String, String> sceenValue = new HashMap<String, String>();

	@Override
	public View initView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.fragment_role_select, null);
		mListView = (ListView) v.findViewById(R.id.listview_role);
		llRoleSelect = (LinearLayout) v.findViewById(R.id.ll_selected_role);
		// An empty path is seeded with the user's own role, so the breadcrumb starts from a root
		// entry.
		if (selectData.size() == 0) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
			map.put("account_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
			map.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
			selectData.add(map);
		}
		initSelectView();
		return v;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		adapter = new RoleSelectAdapter(mActivity, dataParent);
		adapter.setSeletedRoleId(seletedRoleId);
		mListView.setAdapter(adapter);
		adapter.setOnClick(new RoleSelectAdapter.myOnClickListener() {

			@Override
			public void myOnClickListener(HashMap<String, Object> map, String id, int op) {
				switch (op) {
				case 3: // 选中角色
					// An empty id is a tap that deselected the row: the chosen role's values go.
					if ("".equals(id)) {
						// keySet().removeAll deletes the matching entries from the map itself, not
						// from a copy.
						sceenValue.keySet().removeAll(Arrays.asList("target_role_id", "realname", "role_description", "roleDesc"));
						break;
					}
					sceenValue.put("target_role_id", map.get("account_role_id") + "");
					sceenValue.put("realname", map.get("realname") + "");
					sceenValue.put("role_description", map.get("role_description") + "");
					// roleDesc joins three fields with slashes: realname "A", description "B" and
					// region "C" give "A/B/C".
					sceenValue.put("roleDesc",
							map.get("realname") + "/" + map.get("role_description") + "/" + map.get("region_named"));
					itemInfo = map;
					break;
				case 1: // 进入下级角色
					// The tapped role joins the end of the path. Its children come from dataMap
					// when cached; otherwise a request's callback fills dataParent later.
					selectData.add(map);
					if (dataMap.containsKey(map.get("account_role_id") + "")) {
						dataParent.clear();
						dataParent.addAll(dataMap.get(map.get("account_role_id") + ""));
						adapter.notifyDataSetChanged();
					} else {
						getData(map.get("account_role_id") + "");
					}
					// parentRoleId follows the newly opened level and is what getData() saves as
					// parent_role_id.
					parentRoleId = map.get("account_role_id") + "";
					initSelectView();
					break;
				}
			}
		});

		// 加载数据
		if (dataMap != null && dataMap.containsKey(parentRoleId)) {
			dataParent.clear();
			dataParent.addAll(dataMap.get(parentRoleId));
			adapter.notifyDataSetChanged();
		} else {
			// A level not yet in dataMap is fetched from the server.
			getData(parentRoleId);
		}
	}

	public void initSelectView() {
		// The breadcrumb is rebuilt from scratch on each call, with one inflated row per
		// selectData entry.
		llRoleSelect.removeAllViews();
		for (int i = 0; i < selectData.size(); i++) {
			View mView = getActivity().getLayoutInflater().inflate(R.layout.item_role_screen_select, null);
			final HashMap<String, Object> item = selectData.get(i);
			// The row's index and its role map travel as view tags, so the click handler knows
			// which entry was tapped.
			mView.setTag(i);
			mView.setTag(R.string.key1, item);
			mView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = Integer.parseInt(v.getTag() + "");
					HashMap<String, Object> map = (HashMap<String, Object>) v.getTag(R.string.key1);
					if (dataMap.containsKey(map.get("account_role_id") + "")) {
						dataParent.clear();
						dataParent.addAll(dataMap.get(map.get("account_role_id") + ""));
						adapter.notifyDataSetChanged();
					} else {
						getData(map.get("account_role_id") + "");
					}
					parentRoleId = map.get("account_role_id") + "";
					ArrayList<HashMap<String, Object>> newdata = new ArrayList<HashMap<String, Object>>();
					// Keeps entries 0 through index. Tapping index 1 of a three-entry path leaves
					// two entries, with the tapped role last.
					for (int j = 0; j <= index; j++) {
						newdata.add(selectData.get(j));
					}
					selectData.clear();
					selectData.addAll(newdata);
					initSelectView();
				}
			});
			TextView tvRoleDesc = (TextView) mView.findViewById(R.id.tv_role_desc);
			ImageView imgRight = (ImageView) mView.findViewById(R.id.img_right);
			tvRoleDesc.setText(item.get("role_description") + "" + " " + item.get("realname") + "");
			// The last entry, the level now shown, is gray with its arrow hidden; earlier entries
			// are green and keep the arrow.
			if (i == selectData.size() - 1) {
				imgRight.setVisibility(View.GONE);
				tvRoleDesc.setTextColor(mContext.getResources().getColor(R.color.gray));
			} else {
				tvRoleDesc.setTextColor(mContext.getResources().getColor(R.color.green));
				imgRight.setVisibility(View.VISIBLE);
			}
			llRoleSelect.addView(mView);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void putData(HashMap<String, Object> allData) {
		if (allData != null) {
			// Adopts the caller's map and the objects it stored earlier through getData(), so
			// later changes here act on those same objects.
			this.allData = allData;
			dataMap = (HashMap<String, ArrayList<HashMap<String, Object>>>) this.allData.get("dataMap");
			selectData = (ArrayList<HashMap<String, Object>>) this.allData.get("selectData");
			itemInfo = (HashMap<String, Object>) this.allData.get("itemInfo");
			sceenValue = (HashMap<String, String>) this.allData.get("screenValue");
			// Without saved screen values, a new map is made and the selection falls back to the
			// default role.
			if (sceenValue != null) {
				seletedRoleId = "" + sceenValue.get("target_role_id");
				parentRoleId = sceenValue.get("parent_role_id") + "";
			} else {
				sceenValue = new HashMap<String, String>();
				seletedRoleId = targetRoleId;
			}
		} else {
			seletedRoleId = targetRoleId;
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		if (adapter != null) {
			// When an adapter exists, its current selection and role_name overwrite target_role_id
			// and role_name.
			sceenValue.put("target_role_id", adapter.getSeletedRoleId());
			sceenValue.put("role_name", adapter.role_name);
		}
		sceenValue.put("parent_role_id", parentRoleId);
		// Writes under the same keys that putData reads, so a later putData restores this state.
		allData.put("screenValue", sceenValue);
		allData.put("dataMap", dataMap);
		allData.put("selectData", selectData);
		allData.put("itemInfo", itemInfo);
		return allData;
	}

	/**
	 * Fetches the child roles of target_role_id, sending class, control and display as set by
	 * initFragmentData or left at their defaults.
	 */
	public void getData(final String target_role_id) {
		final HashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("target_role_id", target_role_id);
		map.put("class", mClass);
		map.put("control", control);
		map.put("display", display);
		FastHttp.ajax(P2PSURL.ACCOUNT_SCREEN, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// The dialog is ended before the status checks, so a response with a non-zero
				// status still closes it.
				endDialog();
				// Two checks apply: a transport status of 0, then a body status equal to the text
				// "0".
				if (r.getStatus() == 0) {
					HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if (("0").equals(result.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
						ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) data
								.get("screenList");
						// The list is cached under the requested id, so revisiting that role reads
						// dataMap instead of sending a request.
						dataMap.put(target_role_id, dataList);
						dataParent.clear();
						dataParent.addAll(dataList);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void setClear() {
		// Clearing goes back to the user's own role, shows its cached children if there are any,
		// clears the selection, and drops the selected role, its name and the parent id from
		// screenValue.
		parentRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		dataParent.clear();
		if (dataMap.containsKey(parentRoleId)) {
			dataParent.addAll(dataMap.get(parentRoleId));
		}
		// The selection goes back to the default role, and the adapter is told of it if one
		// exists.
		seletedRoleId = targetRoleId;
		if (adapter != null) {
			adapter.setSeletedRoleId(seletedRoleId);
			adapter.role_name = "";
			adapter.notifyDataSetChanged();
		}
		sceenValue.keySet().removeAll(Arrays.asList("realname", "role_description", "roleDesc"));
		if (sceenValue.containsKey("target_role_id")) {
			sceenValue.remove("target_role_id");
		}
		if (sceenValue.containsKey("parent_role_id")) {
			sceenValue.remove("parent_role_id");
		}
		if (selectData != null) {
			selectData.clear();
			if (selectData.size() == 0) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
				map.put("account_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
				map.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
				selectData.add(map);
			}
		}

		// llRoleSelect stays null until initView has run, so the breadcrumb is redrawn only once
		// it exists.
		if (llRoleSelect != null) {
			initSelectView();
		}
	}

	@Override
	public void initFragmentData(HashMap<String, Object> result) {
		// class, display and control are sent with every later getData(String) request;
		// target_role_id presets the selected role.
		if (result.containsKey("class"))
			mClass = result.get("class") + "";
		if (result.containsKey("display")) {
			display = result.get("display") + "";
		}
		if (result.containsKey("control")) {
			control = result.get("control") + "";
		}
		if (result.containsKey("target_role_id")) {
			seletedRoleId = result.get("target_role_id") + "";
		}
	}

}
