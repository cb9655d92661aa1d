/*
 * Drives a person filter that walks a role tree. The list shows the child roles of the current
 * parent, a horizontal breadcrumb row records the path down from the signed-in user's role, and a
 * single tap picks the role to filter by. Child lists are fetched from the account-screen service
 * by parent role id and cached in dataMap, so moving back up or down the tree reuses earlier
 * replies. onClickView seeds the breadcrumb with the user and fills the list. onMutiClick(1)
 * reports the chosen role together with the cache, path and picked row, and putData restores that
 * state when the filter is rebuilt. onMutiClick(0) returns everything to the user's own role.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RoleScreenView extends BaseScreenView {
	/**
	 * Request defaults, replaced from screenList in initView and again in each getData call.
	 */
	private String mClass = "2", control = "1", display = "1";
	private RoleSelectAdapter adapter;
	/**
	 * Cache of child-role lists, keyed by the parent role id they were fetched for; it is checked
	 * before every fetch so a revisited level needs no new request.
	 */
	private HashMap<String, ArrayList<HashMap<String, Object>>> dataMap = new HashMap<String, ArrayList<HashMap<String, Object>>>();
	/**
	 * Rows currently shown; the adapter holds this same list, so it is cleared and refilled in
	 * place and never reassigned.
	 */
	private ArrayList<HashMap<String, Object>> dataParent = new ArrayList<HashMap<String, Object>>();
	/**
	 * Breadcrumb path, root first: index 0 is the signed-in user and the last entry is the level
	 * whose children are listed.
	 */
	private ArrayList<HashMap<String, Object>> selectData = new ArrayList<HashMap<String, Object>>();
	private String seletedRoleId = CtHelpApplication.getInstance()
			.getUserInfo().getRole_id(); // 中间变量 为了保存用户上一次选择的 roleID
	private int heightPixels;
	private String parentRoleId = CtHelpApplication.getInstance().getUserInfo()
			.getRole_id();// 父角色ID
	/**
	 * Stays the signed-in user's role and is the fallback selection when the filter is reset or
	 * nothing was saved.
	 */
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo()
			.getRole_id();
	private HashMap<String, Object> allData = new HashMap<String, Object>(); //保存的数据集合
	private HashMap<String, String> screenValue = new HashMap<String, String>(); //用户选择的值的集合
	private HashMap<String, Object> itemInfo; //用户选择的details

	public RoleScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity, screenList);
	}

	@Override
	public void initView() {

		// 服务器返回类型 class：2 为返回树状结构，1为普通列表
		// coutorl: 2 多选，1单选
		// display: 1 返回所有，2 返回直属

		if (screenList != null) {
			if (screenList.containsKey("class")) {
				mClass = screenList.get("class") + "";
			}

			// Read from the key "contorl" as spelled here; getData sends it as the "control"
			// parameter.
			if (screenList.containsKey("contorl")) {
				control = screenList.get("contorl")+"";
			}

			if (screenList.containsKey("display")) {
				display = screenList.get("display")+"";
			}
		}
		
		isShowFixed  = true;
		
		
		if (screenList != null) {
			// Only the value "2" turns text colour off; any other value turns it on, and a missing
			// key leaves isTextColor as it was.
			if (screenList.containsKey("isTextColor")) {	//为"2"时不使用文字颜色
				if("2".equals(screenList.get("isTextColor") + "")){
					isTextColor = false;
				}else{
					isTextColor = true;
				}
				
			}
		}
		
		
		super.initView();
		// Starts fetching the user's own level at once; the reply fills dataMap and dataParent and
		// creates the adapter if initData has not yet done so.
		getData(CtHelpApplication.getInstance().getUserInfo().getRole_id());
		key = "isNeedRole";
		setSeletedText("人员筛选");

	}

	/**
	 * Rebuilds the breadcrumb row from selectData. Tapping crumb i shows that role's children,
	 * from the cache or by fetching, makes it the parent and cuts the path back to entries 0..i,
	 * so tapping the second of four crumbs leaves two. The last crumb is grey with no arrow
	 * because it is the current level; earlier ones are green with an arrow.
	 */
	public void initSelectView() {

		horSelectedRole.setVisibility(View.VISIBLE);
		llSelectedRole.removeAllViews();
		for (int i = 0; i < selectData.size(); i++) {
			View view = mActivity.getLayoutInflater().inflate(
					R.layout.item_role_screen_select, null);
			final HashMap<String, Object> info = selectData.get(i);
			view.setTag(i);
			view.setTag(R.string.key1, info);
			view.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View view) {

					// The loop index is not effectively final, so it travels in the view tag
					// instead.
					int i = Integer.parseInt(view.getTag() + "");
					HashMap<String, Object> info = (HashMap<String, Object>) view
							.getTag(R.string.key1);
					if (dataMap.containsKey(info.get("account_role_id") + "")) {
						dataParent.clear();
						dataParent.addAll(dataMap.get(info
								.get("account_role_id") + ""));
						adapter.notifyDataSetChanged();
					} else {
						getData(info.get("account_role_id") + "");
					}

					parentRoleId = info.get("account_role_id") + "";

					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j <= i; j++) {
						HashMap<String, Object> data = selectData.get(j);
						list.add(data);
					}
					selectData.clear();
					selectData.addAll(list);
					initSelectView();

				}
			});
			TextView tv_role_desc = (TextView) view
					.findViewById(R.id.tv_role_desc);
			ImageView right = (ImageView) view.findViewById(R.id.img_right);
			tv_role_desc.setText(info.get("role_description") + " "
					+ info.get("realname"));
			if (i == selectData.size() - 1) {
				right.setVisibility(View.GONE);
				tv_role_desc.setTextColor(mActivity.getResources().getColor(
						R.color.gray));
			} else {
				tv_role_desc.setTextColor(mActivity.getResources().getColor(
						R.color.green));
				right
						.setVisibility(View.VISIBLE);

			}
			llSelectedRole.addView(view);
		}
	}

	/**
	 * Binds the adapter to dataParent, marks the previously chosen role, sizes the list, installs
	 * the row callback and then shows the current parent's children from the cache or by fetching
	 * them.
	 */
	public void initData() {
		if (adapter == null) {
			adapter = new RoleSelectAdapter(mActivity, dataParent);
		}
		adapter.setSeletedRoleId(seletedRoleId);
		listView.setAdapter(adapter);

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightPixels = dm.heightPixels;
		llBg.setBackgroundResource(R.drawable.dialog_bg1);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Integer math: a 1920 px tall screen gives 1920*3/5 = 1152 px.
		params.height = heightPixels * 3 / 5;
		listView.setLayoutParams(params);

		adapter.setOnClick(new RoleSelectAdapter.myOnClickListener() {

			@Override
			public void myOnClickListener(HashMap<String, Object> data,
					String position, int typeCode) {
				// typeCode: 1 进入下级，3 单选
				if (typeCode == 1) {
					// Drilling down: the tapped role is appended to the path and becomes the
					// parent whose children are listed.
					selectData.add(data);
					if (dataMap.containsKey(data.get("account_role_id") + "")) {
						dataParent.clear();
						dataParent.addAll(dataMap.get(data
								.get("account_role_id") + ""));
						adapter.notifyDataSetChanged();
					} else {
						getData(data.get("account_role_id") + "");
					}
					parentRoleId = data.get("account_role_id") + "";
					initSelectView();
				}

				else if (typeCode == 3) {	//点击后单选
					// A single tap only records the choice. It is not reported until confirm
					// (onMutiClick 1) is pressed. An empty position is a tap that deselected the row.
					itemInfo = "".equals(position) ? null : data;
					// An empty position also clears seletedRoleId, which onMutiClick(1) checks to
					// restore the default label.
					seletedRoleId = position;
					screenValue.put("target_role_id", position);
				}
			}
		});
		// putData may have replaced dataMap with whatever the saved data held, hence the null
		// check; a cache hit avoids a request.
		if (dataMap != null && dataMap.containsKey(parentRoleId)) {
			dataParent.clear();
			dataParent.addAll(dataMap.get(parentRoleId));
			adapter.notifyDataSetChanged();
		} else {
			getData(parentRoleId);
		}
	}

	/**
	 * Requests the child roles of target_role_id. A reply is used only when the transport status
	 * is 0 and the JSON status is "0"; its data.screenList is cached under that id and copied into
	 * dataParent in place. Any other reply leaves the list and cache unchanged.
	 */
	public void getData(final String target_role_id) {
		// LinkedHashMap keeps the parameters in insertion order: target_role_id, class, control,
		// display.
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("target_role_id", target_role_id);

		// 服务器返回类型 class：2 为返回树状结构，1为普通列表
		// coutorl: 2 多选，1单选
		// display: 1 返回所有，2 返回直属

		if (screenList != null) {
			// Reread on each call so the request matches the current screenList.
			if (screenList.containsKey("class")) {
				mClass = screenList.get("class") + "";
			}

			if (screenList.containsKey("contorl")) {
				control = screenList.get("contorl")+"";
			}

			if (screenList.containsKey("display")) {
				display = screenList.get("display")+"";
			}
		}

		params.put("class", mClass);
		params.put("control", control);
		params.put("display", display);
		FastHttp.ajax(P2PSURL.ACCOUNT_SCREEN, params, new AjaxCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity responseEntity) {
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mActivity);
					if ("0".equals(map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) (data.get("screenList"));
						dataMap.put(target_role_id, l);
						dataParent.clear();
						dataParent.addAll(l);
						if (adapter == null) {
							adapter = new RoleSelectAdapter(mActivity, dataParent);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});

	}

	/**
	 * On first open the path is empty, so the signed-in user is added as its root before the
	 * breadcrumb and list are built.
	 */
	@Override
	public void onClickView() {

		llMuti.setVisibility(View.VISIBLE);
		if (selectData.size() == 0) {
			HashMap<String, Object> itemInfo = new HashMap<String, Object>();
			itemInfo.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
			itemInfo.put("account_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
			itemInfo.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
			selectData.add(itemInfo);
		}
		initSelectView();
		initData();

	}

	@Override
	public void onMutiClick(int position) {
		// Position 0 resets the filter; position 1 confirms it.
		if (position == 0) {
			// Reset: back to the user's level, dropping the saved selection from allData and
			// screenValue; the root list is refilled only from the cache, with no fetch.
			parentRoleId = CtHelpApplication.getInstance().getUserInfo()
					.getRole_id();
			dataParent.clear();
			if(allData.containsKey("selectData")){
				allData.remove("selectData");
			}
			if(allData.containsKey("dataMap")){
				allData.remove("dataMap");
			}
			if(allData.containsKey("itemInfo")){
				allData.remove("itemInfo");
			}
			
			if(screenValue.containsKey("parent_role_id")){
				screenValue.remove("parent_role_id");
			}
			if(screenValue.containsKey("target_role_id")){
				screenValue.remove("target_role_id");
			}
			setSeletedText("人员筛选");
			if (dataMap.containsKey(parentRoleId)) {

				dataParent.addAll(dataMap.get(parentRoleId));

			}
			seletedRoleId = targetRoleId;
			itemInfo = null;
			if (adapter != null) {
				adapter.setSeletedRoleId(seletedRoleId);
				adapter.role_name = "";
				adapter.notifyDataSetChanged();
			}
			if(selectData!=null){
				selectData.clear();
				// Always true right after clear(), so the path restarts with just the user as
				// root.
				if (selectData.size() == 0) {
					HashMap<String, Object> itemInfo = new HashMap<String, Object>();
					itemInfo.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
					itemInfo.put("account_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
					itemInfo.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
					selectData.add(itemInfo);
				}
			}

		} else if (position == 1) {
			// The adapter's own selected id and role name are what get reported.
			if (adapter != null) {
				screenValue.put("target_role_id", adapter.getSeletedRoleId());
				screenValue.put("role_name", adapter.role_name);
			}
			screenValue.put("parent_role_id", parentRoleId);
			
			// allData holds the live collections, not copies, so later drilling changes what the
			// listener was given.
			allData.put("screenValue", screenValue);
			allData.put("dataMap", dataMap);
			allData.put("selectData", selectData);
			allData.put("itemInfo", itemInfo);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
				// The label shows the picked person's realname; a deselection (empty id) restores
				// the default text, and otherwise the label is left as it was.
				if(itemInfo != null && itemInfo.containsKey("realname") && itemInfo.containsKey("role_description")){
					setSeletedText("" + itemInfo.get("realname"));

				} else if ("".equals(seletedRoleId)) {
					setSeletedText("人员筛选");
				}
			}

			
			
		}

	}

	/**
	 * Restores state saved by onMutiClick(1). dataMap, selectData and itemInfo are taken from
	 * allDatas as they are; the target and parent ids come from the saved screenValue, read into a
	 * local that shadows the field. Without allDatas the selection falls back to the user's role.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void putData(final HashMap<String, Object> allDatas, HashMap<String, String> screenValues) {
		if (allDatas != null) {
			dataMap = ((HashMap<String, ArrayList<HashMap<String, Object>>>) allDatas.get("dataMap"));
			selectData = ((ArrayList<HashMap<String, Object>>) allDatas.get("selectData"));
			HashMap<String, String> screenValue = ((HashMap<String, String>)allDatas.get("screenValue"));
			itemInfo = (HashMap<String, Object>) allDatas.get("itemInfo");
			if(itemInfo != null){
				if( itemInfo.containsKey("realname") && itemInfo.containsKey("role_description")){
					setSeletedText(itemInfo.get("realname") + " " );
				}
			}else {
				setSeletedText("人员筛选");
			}
				
			if(screenValue != null){
				// String concatenation turns a missing key into the text "null".
				seletedRoleId = screenValue.get("target_role_id")+"";
				parentRoleId = screenValue.get("parent_role_id")+"";
			}else {
				screenValue = new HashMap<String, String>();
				seletedRoleId = targetRoleId;
			}
			// An absent saved path becomes an empty list, which onClickView then seeds with the
			// user.
			if (selectData == null) {
				selectData = new ArrayList<HashMap<String, Object>>();
			}
		}else {
			seletedRoleId = targetRoleId;
		}
		
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

}
