/*
 * Lets the user browse a role hierarchy, pick roles and people, then open a one-to-one chat,
 * create a group, return the picks to the caller, or register them as followed people. getData
 * fetches a role's child entries, caches them in dataMap and shows them through dataParent and the
 * adapter. Drilling into a role appends it to selectData, which initSelectView renders as a
 * breadcrumb bar. The adapter's type-3 callback keeps selectedMap2, checkUser and MOnthcheckUser
 * current for the OK button. getDataList then expands selected roles into their subordinates and
 * dispatches on the isAdd and isWorkPeople flags read in onCreate.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * All state lives in fields shared between the adapter callback, the breadcrumb click handlers and
 * the three HTTP callbacks, so every list and map here is mutated in place rather than replaced.
 */
public class CreateChatActivity extends BaseActivity {
	private ListView mListView;
	/**
	 * Sent unchanged with every getData request as the class, control and display parameters.
	 */
	private String mClass = "2";
	private String control = "1";
	private String display = "1";
	/**
	 * Caches each fetched child list by the target role id, so going back to a role already
	 * visited redraws it without a new request.
	 */
	private HashMap<String, ArrayList<HashMap<String, Object>>> dataMap = new HashMap<String, ArrayList<HashMap<String, Object>>>();
	/**
	 * The list object handed to the adapter; it is cleared and refilled, never reassigned, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private ArrayList<HashMap<String, Object>> dataParent = new ArrayList<HashMap<String, Object>>();
	/**
	 * Breadcrumb path from the root entry to the role currently shown; the last element is the
	 * current level.
	 */
	private ArrayList<HashMap<String, Object>> selectData = new ArrayList<HashMap<String, Object>>();
	private RoleChatSelectChatAdapter adapter;
	private String seletedRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
	/**
	 * If the user's parent_id is "1" the user's own role is the starting level, otherwise the
	 * parent role is; work-people mode overrides this in onCreate.
	 */
	private String parentRoleId = "1".equals(CtHelpApplication.getInstance().getUserInfo().getParent_id()) ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : CtHelpApplication.getInstance()
			.getUserInfo().getParent_id();
	private HashMap<String, Object> itemInfo = new HashMap<String, Object>();
	private HashMap<String, String> sceenValue = new HashMap<String, String>();
	private Boolean isAdd;
	private boolean isWorkPeople;
	/**
	 * Headcount from the selected roles alone, rebuilt on each type-3 callback and added to the
	 * individual picks for the count label.
	 */
	private int index;

	private LinearLayout llRoleSelect;
	private TextView tvCount;
	private Button btnOk;
	/**
	 * People the caller already had, passed in under "selectData" and merged into the result when
	 * isAdd is set.
	 */
	private HashMap<String, HashMap<String, Object>> AddPeopleMap = new HashMap<String, HashMap<String, Object>>();
	/**
	 * Individually picked people keyed by account_id; getDataList also adds expanded subordinates
	 * here.
	 */
	private HashMap<String, HashMap<String, Object>> checkUser = new HashMap<String, HashMap<String, Object>>();
	/**
	 * Same picks as checkUser but keyed by the adapter's key or by account_role_id; only its keys
	 * are used, to build the work-people role list.
	 */
	private HashMap<String, HashMap<String, Object>> MOnthcheckUser = new HashMap<String, HashMap<String, Object>>();
	/**
	 * Selected roles copied from the adapter's first map; their account_role_id values drive the
	 * subordinate lookup.
	 */
	private HashMap<String, HashMap<String, Object>> selectedMap2 = new HashMap<String, HashMap<String, Object>>();

	private String account_collection_id;
	private ArrayList<String> list = new ArrayList<String>();
	ArrayList<HashMap<String, Object>> subordinateLists = new ArrayList<HashMap<String, Object>>();

	/**
	 * Reads the mode flags and prior picks from the intent, seeds the breadcrumb with the current
	 * user, wires the adapter callback and loads the starting role's children.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_chat);
		isAdd = getIntent().getBooleanExtra("isAdd", false);
		isWorkPeople = getIntent().getBooleanExtra("workpeople", false);
		AddPeopleMap = (HashMap<String, HashMap<String, Object>>) getIntent().getSerializableExtra("selectData");
		setTitle("联系人");
		account_collection_id = getIntent().getStringExtra("account_collection_id");
		// Work-people mode always starts from the user's own role, whatever parent_id holds.
		if (isWorkPeople) {
			setTitle("关注的人");
			parentRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		}
		hideRight();
		mListView = (ListView) findViewById(R.id.listview_role);
		llRoleSelect = (LinearLayout) findViewById(R.id.ll_selected_role);
		tvCount = (TextView) findViewById(R.id.tv_count);
		btnOk = (Button) findViewById(R.id.btn_ok_selected);
		btnOk.setOnClickListener(this);

		// The list is still empty here, so the root breadcrumb becomes the current user under
		// parentRoleId, which makes that level clickable later.
		if (selectData.size() == 0) {
			HashMap<String, Object> userInfo = new HashMap<String, Object>();
			userInfo.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
			userInfo.put("account_role_id", parentRoleId);
			userInfo.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
			selectData.add(userInfo);
		}
		adapter = new RoleChatSelectChatAdapter(mActivity, dataParent);
		adapter.setSeletedRoleId(seletedRoleId);
		mListView.setAdapter(adapter);
		adapter.setOnClick(new RoleChatSelectChatAdapter.myOnClickListener() {
			@Override
			public void myOnClickListener(HashMap<String, Object> item, HashMap<String, HashMap<String, Object>> selectedMap, HashMap<String, HashMap<String, Object>> selectedMap1, int type) {
				switch (type) {
				case 1:
					// Appends the tapped role to the breadcrumb, then shows its children from the
					// cache or fetches them.
					selectData.add(item);

					if (dataMap.containsKey(item.get("account_role_id") + "")) {
						dataParent.clear();
						dataParent.addAll(dataMap.get(item.get("account_role_id") + ""));
						adapter.notifyDataSetChanged();
					} else {
						getData(item.get("account_role_id") + "");
					}

					parentRoleId = item.get("account_role_id") + "";
					initSelectView();
					break;
				case 3:

					// The derived state is rebuilt from scratch each time, so deselected entries
					// disappear without separate removal logic.
					index = 0;
					selectedMap2.clear();
					for (String key : selectedMap.keySet()) {
						// Entries with exactly four keys are skipped; the synthetic first row
						// built in getData has exactly four keys.
						if (selectedMap.get(key).keySet().size() == 4) {
						} else {
							// Only non-skipped entries are copied, so selectedMap2 holds the
							// real selected roles.
							selectedMap2.put(key, selectedMap.get(key));
							try {
								// A role counts as its subordinate_count, or as one person when
								// that count is zero; a missing or non-numeric count adds nothing
								// because the parse error is swallowed.
								if (!Tools.isNull(selectedMap.get(key).get("subordinate_count") + "")) {
									int child_count = Integer.parseInt(selectedMap.get(key).get("subordinate_count") + "");

									index += child_count;
									if (child_count == 0) {
										index++;
									}
								}
							} catch (Exception e) {}
						}
					}

					MOnthcheckUser.clear();
					checkUser.clear();
					for (String key : selectedMap1.keySet()) {
						if (selectedMap1.get(key).keySet().size() == 4) {
						} else {
							checkUser.put(selectedMap1.get(key).get("account_id") + "", selectedMap1.get(key));
							MOnthcheckUser.put(key, selectedMap1.get(key));

						}
					}
					// For example roles with counts 3 and 0 give index 4, and two individual picks
					// make the label show 6.
					int i = index + checkUser.keySet().size();
					tvCount.setText("已选择" + i + "人");

					break;
				default:
					break;
				}
			}
		});

		// On a fresh start dataMap is empty, so this takes the getData branch.
		if (dataMap != null && dataMap.containsKey(parentRoleId)) {
			dataParent.clear();
			dataParent.addAll(dataMap.get(parentRoleId));
			adapter.notifyDataSetChanged();
		} else {
			getData(parentRoleId);
		}

		initSelectView();
	}

	/**
	 * The OK button shows a progress dialog and starts getDataList, whose callback decides where
	 * the selection goes.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok_selected:
			showDialog(false, "添加中...");
			getDataList();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the comma-joined role ids as the followed set; on server status "0" the screen
	 * finishes with RESULT_OK and an empty intent, otherwise the server message is toasted and the
	 * screen stays open.
	 */
	private void getWorkPeople(String roleIds) {
		HashMap<String, String> parmas = new LinkedHashMap<String, String>();
		parmas.put("dot|collection_role", roleIds);
		FastHttp.ajax(P2PSURL.WORK_ACCOUNT_COLLECTION_ADD, parmas, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				// Only transport status 0 is handled; any other status just closes the dialog.
				switch (arg0.getStatus()) {
				case 0:
					HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					if ("0".equals(http_data.get("status"))) {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastHelper.show(CreateChatActivity.this, http_data.get("msg") + "");
					}
					break;
				}
			}

			@Override
			public boolean stop(int display) {
				baseHandler.sendEmptyMessage(display);
				return false;
			}
		});

	}

	/**
	 * Rebuilds the breadcrumb bar from selectData on every change rather than editing existing
	 * views.
	 */
	public void initSelectView() {
		llRoleSelect.removeAllViews();
		for (int i = 0; i < selectData.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.item_role_screen_select, null);
			final HashMap<String, Object> item = selectData.get(i);
			// The plain tag holds the position and the keyed tag holds the entry, so the click
			// handler needs no captured index.
			view.setTag(i);
			view.setTag(R.string.key1, item);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int p = Integer.parseInt(arg0.getTag() + "");
					HashMap<String, Object> item = (HashMap<String, Object>) arg0.getTag(R.string.key1);

					if (dataMap.containsKey(item.get("account_role_id") + "")) {
						dataParent.clear();
						dataParent.addAll(dataMap.get(item.get("account_role_id") + ""));
						adapter.notifyDataSetChanged();
					} else {
						getData(item.get("account_role_id") + "");
					}

					parentRoleId = item.get("account_role_id") + "";

					// Truncates the path to the tapped crumb: with four crumbs, tapping position 1
					// keeps positions 0 and 1.
					ArrayList<HashMap<String, Object>> tempData = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j <= p; j++) {
						tempData.add(selectData.get(j));
					}
					selectData.clear();
					selectData.addAll(tempData);

					initSelectView();
				}
			});
			TextView tvName = (TextView) view.findViewById(R.id.tv_role_desc);
			ImageView imgRight = (ImageView) view.findViewById(R.id.img_right);
			tvName.setText(item.get("role_description") + " " + item.get("realname"));
			// The last crumb is the current level, so it is grey with no arrow; earlier crumbs are
			// green and navigable.
			if (i == selectData.size() - 1) {
				imgRight.setVisibility(View.GONE);
				tvName.setTextColor(getResources().getColor(R.color.gray));
			} else {
				tvName.setTextColor(getResources().getColor(R.color.green));
				imgRight.setVisibility(View.VISIBLE);
			}
			llRoleSelect.addView(view);
		}
	}

	/**
	 * Expands the selected roles into their subordinates on the server, merges them with the
	 * individual picks, then hands the result on by mode.
	 */
	public void getDataList() {
		HashMap<String, String> parmas = new LinkedHashMap<String, String>();
		String account_role_id = "";
		String sb = "";
		// Joins selected role ids with commas, e.g. "12,15"; with no roles selected an empty
		// string is sent.
		for (String key : selectedMap2.keySet()) {
			account_role_id = selectedMap2.get(key).get("account_role_id") + "";
			sb += account_role_id + ",";
		}
		if (sb.endsWith(",")) {
			sb = sb.substring(0, sb.length() - 1);
		}
		parmas.put("dot|target_role_id", sb);

		FastHttp.ajax(P2PSURL.SUBORDINATE_LIST, parmas, new AjaxCallBack() {

			@Override
			public boolean stop(int display) {
				baseHandler.sendEmptyMessage(display);
				return false;
			}

			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				endDialog(false);
				switch (arg0.getStatus()) {
				case 0:
					HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					// On a non-"0" status the selected role entries themselves are merged into
					// checkUser instead of their subordinates, and dispatch proceeds the same way.
					if ("0".equals(http_data.get("status"))) {
						subordinateLists.clear();
						ArrayList<HashMap<String, Object>> targetRoleList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) http_data.get("data")).get("targetRoleList");
						for (int i = 0; i < targetRoleList.size(); i++) {
							ArrayList<HashMap<String, Object>> subordinateList = (ArrayList<HashMap<String, Object>>) targetRoleList.get(i).get("subordinateList");
							for (int j = 0; j < subordinateList.size(); j++) {
								// Subordinates are keyed by account_id, so a person also picked
								// directly or reached through two roles appears once.
								checkUser.put(subordinateList.get(j).get("account_id") + "", subordinateList.get(j));
								MOnthcheckUser.put(subordinateList.get(j).get("account_role_id") + "", subordinateList.get(j));

							}
						}
						// Add mode returns the merged map including the caller's earlier picks
						// instead of opening a new screen.
						if (isAdd) {
							Intent intent = new Intent();
							checkUser.putAll(AddPeopleMap);
							intent.putExtra("checkUser", checkUser);
							setResult(RESULT_OK, intent);
							finish();

						} else {
							if (isWorkPeople) {
								String roleIds = "";
								Iterator<String> iterator = MOnthcheckUser.keySet().iterator();
								while (iterator.hasNext()) {
									String key = iterator.next();
									roleIds += key + ",";
								}
								if (roleIds.endsWith(",")) {
									roleIds = roleIds.substring(0, roleIds.length() - 1);
								}
								getWorkPeople(roleIds);

							} else {
								// Exactly one person opens a direct chat; zero or several go to
								// group creation with the whole map.
								if (checkUser.keySet().size() == 1) {
									Iterator<String> iterator = checkUser.keySet().iterator();
									while (iterator.hasNext()) {
										String key = iterator.next();
										StartActivityManager.startTalkActivity(mActivity, key, checkUser.get(key).get("realname") + "", checkUser.get(key), 1);
										finish();
									}
								} else {
									Intent intent = new Intent(CreateChatActivity.this, CreateGroupActivity.class);
									intent.putExtra("checkUser", checkUser);
									startActivity(intent);
									finish();
								}
							}

						}

					} else {
						checkUser.putAll(selectedMap2);
						if (isAdd) {
							Intent intent = new Intent();
							checkUser.putAll(AddPeopleMap);
							intent.putExtra("checkUser", checkUser);
							setResult(RESULT_OK, intent);
							finish();

						} else {
							if (isWorkPeople) {
								String roleIds = "";
								Iterator<String> iterator = MOnthcheckUser.keySet().iterator();
								while (iterator.hasNext()) {
									String key = iterator.next();
									roleIds += key + ",";
								}
								if (roleIds.endsWith(",")) {
									roleIds = roleIds.substring(0, roleIds.length() - 1);
								}
								getWorkPeople(roleIds);

							} else {
								if (checkUser.keySet().size() == 1) {
									Iterator<String> iterator = checkUser.keySet().iterator();
									while (iterator.hasNext()) {
										String key = iterator.next();
										StartActivityManager.startTalkActivity(mActivity, key, checkUser.get(key).get("realname") + "", checkUser.get(key), 1);
										finish();
									}
								} else {
									Intent intent = new Intent(CreateChatActivity.this, CreateGroupActivity.class);
									intent.putExtra("checkUser", checkUser);
									startActivity(intent);
									finish();
								}
							}

						}
					}
					break;
				}
			}

		});

	}

	/**
	 * Loads the children of one role; work-people mode uses a different endpoint with scene "2"
	 * and reads accountRoleList instead of contactList.
	 */
	public void getData(final String target_role_id) {
		HashMap<String, String> parmas = new LinkedHashMap<String, String>();
		parmas.put("target_role_id", target_role_id);
		parmas.put("class", mClass);
		parmas.put("control", control);
		parmas.put("display", display);
		String url = P2PSURL.ACCOUNT_CONTACT;
		if (isWorkPeople) {
			parmas.put("scene", "2");
			url = P2PSURL.ACCOUNT_CHECK_SCREEN;
		}
		FastHttp.ajax(url, parmas, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				switch (arg0.getStatus()) {
				case 0:
					HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					if ("0".equals(http_data.get("status"))) {
						HashMap<String, Object> h_data = (HashMap<String, Object>) http_data.get("data");
						ArrayList<HashMap<String, Object>> listdata;
						if (isWorkPeople) {
							listdata = (ArrayList<HashMap<String, Object>>) h_data.get("accountRoleList");
						} else {
							listdata = (ArrayList<HashMap<String, Object>>) h_data.get("contactList");
						}

						// A synthetic entry is put at position 0 of every fetched list before
						// caching, so cached and fresh views show the same rows.
						HashMap<String, Object> itemAll = new HashMap<String, Object>();
						itemAll.put("realname", "全部");
						itemAll.put("region_named ", "");
						itemAll.put("account_id ", "-1");
						itemAll.put("account_role_id ", "-1");
						listdata.add(0, itemAll);
						// Caching happens only on server status "0"; a failed fetch leaves both
						// the cache and the visible list unchanged.
						dataMap.put(target_role_id, listdata);
						dataParent.clear();
						dataParent.addAll(listdata);
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}

			@Override
			public boolean stop(int display) {
				baseHandler.sendEmptyMessage(display);
				return false;
			}
		});
	}

}
