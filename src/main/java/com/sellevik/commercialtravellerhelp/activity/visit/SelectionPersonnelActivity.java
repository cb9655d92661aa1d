/*
 * Shows a server-supplied list of people to pick as a client's new handler and then runs the
 * matching assignment request. onCreate reads the intent extras and builds the views, then getData
 * fills mFilterList sorted by the pinyin of each realname. Typing in the search box copies
 * matching rows into mFilterList1 and swaps to a second list. A click stores account_role_id in
 * target_id and picks one of three paths: the batch duplicate check, a reason dialog whose handler
 * message calls doSend or clientOpen depending on flag, or a server check that opens another
 * screen whose result comes back through onActivityResult.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PepSelectorAdapter;
import com.sellevik.commercialtravellerhelp.adapter.PushClientAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PinYin;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.AlphabetScrollBar;
import com.sellevik.commercialtravellerhelp.view.CustomDialog;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SelectionPersonnelActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView m_contactslist; // 联系人列表
	private PepSelectorAdapter adapter;
	private AlphabetScrollBar m_asb; // 右边字母总栏
	private TextView m_letterNotice; // 中间选中提示字母
	private FrameLayout m_topcontactslayout; // 无搜索内容时的布局
	ProgressDialog m_dialogLoading;
	private PepSelectorAdapter filter_adapter;
	/**
	 * Full sorted result list behind adapter and m_contactslist; the alphabet bar and FilterSearch
	 * both read from it.
	 */
	private ArrayList<HashMap<String, Object>> mFilterList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Subset of mFilterList whose realname contains the search key, rebuilt by FilterSearch and
	 * shown through filter_adapter; it holds the same map objects, not copies.
	 */
	private ArrayList<HashMap<String, Object>> mFilterList1 = new ArrayList<HashMap<String, Object>>();
	private ListView filter_listvew;
	/**
	 * Row chosen in the main list, and below it the row chosen in the filtered list; -1 means
	 * nothing chosen, and both dialog builders return early on -1.
	 */
	private int seletctedIndex = -1;
	private int filterSeletctedIndex = -1;
	private String submit_reason = "";
	private EditText search_content, et_feed_content;
	/**
	 * "0" makes the handler call doSend and makes getData send charge_role_id; any other value,
	 * including a null extra, leads to clientOpen instead.
	 */
	private String flag = "0";
	/**
	 * Extra map from the caller, replaced by an empty map when absent; showAlertDialog writes
	 * toName and role_description into it before handing it to CustomDialog.
	 */
	private HashMap<String, String> data = new HashMap<String, String>();
	private boolean isBatch = false;
	private String provinceId, cityId, client_id, target_id, mCls, mControl;
	/**
	 * saveMap keys are goods ids that submitLine joins and its values supply the names listed in
	 * the goods dialog; clientRow supplies number and province_id for the same request.
	 */
	private HashMap<String, Object> saveMap, clientRow;
	/**
	 * Receives what == 1 from CustomDialog with the typed reason in obj; a null or empty reason
	 * becomes "" before the request is sent.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				submit_reason = (String) msg.obj;
				if (Tools.isNull(submit_reason)) {
					submit_reason = "";
				}

				if ("0".equals(flag)) {
					doSend();
				} else {
					clientOpen();
				}

			}
		}
	};

	/**
	 * clientIdDot is filled only in batch mode, from the "dot|client_id" entry of data.
	 */
	private String out_role_id = "", clientIdDot = "";

	/**
	 * Sent as the display parameter; onCreate restores "1" when the extra is missing.
	 */
	private String display = "1";

	/**
	 * 请求人员信息数据
	 */
	public void getData() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("display", display);
		String url = P2PSURL.CLIENT_RELEVANCE_SELECT;

		// Batch mode asks for target roles by province, city, class and control; single mode asks
		// by client_id and adds charge_role_id only when flag is "0".
		if (isBatch) {
			url = P2PSURL.CLIENT_MOVE_ROLE_LIST;
			paramMap.put("province_id", provinceId);
			paramMap.put("city_id", cityId);
			paramMap.put("class", mCls);
			paramMap.put("control", mControl);
		} else {
			url = P2PSURL.CLIENT_RELEVANCE_SELECT;
			paramMap.put("client_id", client_id);
			if ("0".equals(flag)) {
				paramMap.put("charge_role_id", out_role_id);
			}
		}
		FastHttp.ajax(url, paramMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entitiy) {
				// endDialog(true) pairs with the showDialog(true, "") that onCreate opens just
				// before calling getData.
				endDialog(true);
				if (entitiy.getStatus() == 0) {
					String json = entitiy.getContentAsString();
					HashMap<String, Object> o = JsonUtil.parseJsonFinal(json, mContext);
					String status = o.get("status") + "";
					if ("0".equals(status)) {
						o = (HashMap<String, Object>) o.get("data");
						// The response key depends on the mode: targetRoleList for batch,
						// relevanceSelect otherwise.
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) o.get(isBatch ? "targetRoleList" : "relevanceSelect");
						if (list != null && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								HashMap<String, Object> l = list.get(i);
								// name_py is added to each row so the sort and binarySearch can
								// work on pinyin instead of the Chinese realname.
								l.put("name_py", PinYin.getPinYin("" + l.get("realname")));

							}
							// Plain ascending string order on pinyin, so a row with "li..." comes
							// before one with "wang...".
							Collections.sort(list, new Comparator<HashMap<String, Object>>() {
								public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
									String a_py = a.get("name_py") + "";
									String b_py = b.get("name_py") + "";
									return a_py.compareTo(b_py);
								}
							});
							// Rows are appended to the list that adapter already wraps, so
							// notifying the adapter is enough to show them.
							mFilterList.addAll(list);
							if (adapter != null)
								adapter.notifyDataSetChanged();
						}
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int what) {
				// Passes the stop code to baseHandler and returns false, as every request here
				// does except checkSelectedClient.
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	/**
	 * Assigns the single client to target_id with submit_reason; on success it returns type,
	 * postion = 2 and bool = false to the caller and closes.
	 */
	protected void doSend() {
		showDialog(false, "分配中...");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("client_id", client_id);
		paramMap.put("target_role_id", target_id);
		paramMap.put("submit_reason", submit_reason);
		FastHttp.ajax(P2PSURL.CLIENT_DISTRIBUTION, paramMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entitiy) {
				endDialog(false);
				if (entitiy.getStatus() == 0) {
					String json = entitiy.getContentAsString();
					HashMap<String, Object> o = JsonUtil.parseJsonFinal(json, mContext);
					String status = o.get("status") + "";
					if ("0".equals(status)) {
						Intent mIntent = new Intent();
						mIntent.putExtra("type", mCls);
						mIntent.putExtra("postion", 2);
						mIntent.putExtra("bool", false);
						setResult(RESULT_OK, mIntent);
						finish();
					} else {
						showNodata();
					}
				} else {
					ToastHelper.show(SelectionPersonnelActivity.this, "提交失败!");
				}

			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mFilterList because this listener is only attached to
		// m_contactslist; the filtered list has its own listener in initView.
		target_id = "" + mFilterList.get(position).get("account_role_id");

		if (isBatch) {
			checkMoveRepeat();
		} else {
			// The selected index is stored only outside batch mode, since only the dialogs read
			// it.
			seletctedIndex = position;
			// An error_text that Tools.isNull does not treat as empty blocks the choice and is
			// shown as a toast.
			String error_text = "" + mFilterList.get(position).get("error_text");
			if (Tools.isNull(error_text)) {
				// Control "1" asks for a reason first, using the goods-line dialog when saveMap
				// was passed in and CustomDialog otherwise; any other control value goes to the
				// server-side check.
				if ("1".equals(mControl)) {
					if (saveMap != null) {
						showCustomDialogLine();
					} else {
						showAlertDialog();
					}
				} else {
					checkSelectedClient(client_id);
				}
			} else {
				ToastHelper.show(mContext, error_text);
			}
		}

	}

	/**
	 * 列表提交
	 */
	public void showCustomDialogLine() {
		// The dialog is made 40dp narrower than the screen width.
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(p); // 设置生效

		View view = getLayoutInflater().inflate(R.layout.dialog_allocation_line, null);
		TextView tv_from = (TextView) view.findViewById(R.id.tv_from);
		TextView tv_to = (TextView) view.findViewById(R.id.tv_to);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		LinearLayout ll_add_goods = (LinearLayout) view.findViewById(R.id.ll_add_goods);
		et_feed_content = (EditText) view.findViewById(R.id.et_feed_content);

		String fromName = "" + data.get("fromName");
		String toName = "" + data.get("toName");
		String realName = "" + data.get("name");
		tv_name.setText(realName);
		String name = "";
		// The target name comes from whichever list is visible; with no selection the method
		// returns before the dialog is shown.
		if (filter_listvew.getVisibility() == View.VISIBLE) {
			if (filterSeletctedIndex == -1)
				return;
			name = "" + mFilterList1.get(filterSeletctedIndex).get("realname");
		} else {
			if (seletctedIndex == -1)
				return;
			name = "" + mFilterList.get(seletctedIndex).get("realname");
		}

		tv_from.setText(fromName);
		tv_to.setText(name);

		ll_add_goods.removeAllViews();

		// Adds one row per saveMap entry, showing that entry's "name" value.
		for (String key : saveMap.keySet()) {
			HashMap<String, Object> map = (HashMap<String, Object>) saveMap.get(key);

			View view2 = View.inflate(mContext, R.layout.item_good_line, null);
			TextView tv_good_name = (TextView) view2.findViewById(R.id.tv_good_name);
			tv_good_name.setText(map.get("name") + "");
			ll_add_goods.addView(view2);

		}

		// With more than one goods entry the container is set to a fixed height of 200dp.
		if (saveMap.size() > 1) {
			ViewGroup.LayoutParams layoutParams = ll_add_goods.getLayoutParams();
			int height = Utility.dp2px(mContext, 200);
			layoutParams.height = height;
			ll_add_goods.setLayoutParams(layoutParams);
		}

		view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reason must be at least 10 characters, so a 9-character reason is rejected
				// with a toast and nothing is sent.
				if (Tools.isNull(et_feed_content.getText() + "") || (et_feed_content.getText() + "").length() < 10) {
					ToastHelper.show(mContext, "分配原因10个字以上");
					return;
				}
				submitLine();

			}
		});
		view.findViewById(R.id.btn_yy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Speech input appends the recognised text to the reason and moves the cursor to
				// its end.
				TalkInputDialogManager.getInsatance().showTalkInputDialog(mContext, new TalkInputDialogManager.TalkInputListener() {

					@Override
					public void onResult(String result) {
						et_feed_content.append(result);
						et_feed_content.setSelection(et_feed_content.length());
					}
				});
			}
		});
		dialog.setContentView(view);
		if (!isFinishing())
			dialog.show();
	}

	private void submitLine() {
		showDialog(false, "分配中...");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("client_id", client_id);
		paramMap.put("target_role_id", target_id);
		paramMap.put("number", clientRow.get("number") + "");
		paramMap.put("province_id", clientRow.get("province_id") + "");

		// Goods ids are joined in saveMap key order, so keys "12" and "7" become "12,7" once the
		// trailing comma is cut; an empty saveMap sends "".
		String goodIds = "";
		for (String k : saveMap.keySet()) {
			goodIds += k + ",";
		}

		if (goodIds.endsWith(","))
			goodIds = goodIds.substring(0, goodIds.length() - 1);
		// The joined ids go under the key "dot|goods_id", and the reason comes straight from the
		// dialog's text field, not from submit_reason.
		paramMap.put("dot|goods_id", goodIds);
		paramMap.put("submit_reason", et_feed_content.getText() + "");

		FastHttp.ajax(P2PSURL.CLIENT_BATCH_BATCH, paramMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entitiy) {
				endDialog(false);
				if (entitiy.getStatus() == 0) {
					String json = entitiy.getContentAsString();
					HashMap<String, Object> o = JsonUtil.parseJsonFinal(json, mContext);
					String status = o.get("status") + "";
					if ("0".equals(status)) {
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mContext, o.get("msg") + "");
					}
				} else {
					ToastHelper.show(SelectionPersonnelActivity.this, "提交失败!");
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK returns are handled; a cancelled child screen leaves this screen as it
		// was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 1039 is the request code that checkSelectedClient uses; the child returns the
			// reason, and the parameter named data here hides the field of the same name.
			case 1039:// 分配客户
				submit_reason = data.getStringExtra("reason");
				doSend();
				break;
			case 1040:// 启用客户
				submit_reason = data.getStringExtra("reason");
				clientOpen();
				break;
			// 1041 passes success straight through to this screen's caller.
			case 1041:
				setResult(RESULT_OK);
				finish();
				break;

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactsfragment);

		// flag, client_id and out_role_id may be null here; only out_role_id is defaulted, to "".
		flag = getIntent().getStringExtra("flag");
		client_id = getIntent().getStringExtra("client_id");
		out_role_id = getIntent().getStringExtra("out_role_id");
		isBatch = getIntent().getBooleanExtra("is_batch", false);
		data = (HashMap<String, String>) getIntent().getSerializableExtra("data");

		if (Tools.isNull(out_role_id)) {
			out_role_id = "";
		}
		if (data == null) {
			data = new LinkedHashMap<String, String>();
		}
		// String concatenation turns a missing province_id or city_id into the text "null" rather
		// than null.
		if (isBatch) {
			provinceId = "" + data.get("province_id");
			cityId = "" + data.get("city_id");
			clientIdDot = data.get("dot|client_id");
		}

		display = getIntent().getStringExtra("display");

		if (Tools.isNull(display)) {
			display = "1";
		}
		mCls = getIntent().getStringExtra("cls");
		mControl = getIntent().getStringExtra("control");
		saveMap = (HashMap<String, Object>) getIntent().getSerializableExtra("saveMap");
		clientRow = (HashMap<String, Object>) getIntent().getSerializableExtra("clientRow");
		// The views and adapters are built before the request starts, so that getData's callback
		// can notify an adapter already bound to mFilterList.
		initView();
		showDialog(true, "");
		getData();
	}

	private void initView() {
		m_asb = (AlphabetScrollBar) findViewById(R.id.alphabetscrollbar);
		m_asb.setOnTouchBarListener(new ScrollBarListener()); // 设置监听器
		m_letterNotice = (TextView) findViewById(R.id.pb_letter_notice);
		m_asb.setTextView(m_letterNotice); // 将遍历的TextView传递到自定义的View
		m_topcontactslayout = (FrameLayout) findViewById(R.id.ll_nodata);

		m_contactslist = (ListView) findViewById(R.id.pb_listvew);

		filter_listvew = (ListView) findViewById(R.id.filter_listvew);

		// Each adapter wraps one of the two lists directly, so changing a list and calling
		// notifyDataSetChanged is all that updating the display needs.
		adapter = new PepSelectorAdapter(this, mFilterList);
		filter_adapter = new PepSelectorAdapter(this, mFilterList1);

		m_contactslist.setAdapter(adapter);
		filter_listvew.setAdapter(filter_adapter);

		m_contactslist.setOnItemClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		setTitle("人员选择");
		hideRight();

		search_content = (EditText) findViewById(R.id.search_content);

		search_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Any non-blank trimmed text filters the rows and swaps to the filtered list,
				// hiding the alphabet bar; clearing the text swaps back.
				if (!"".equals(s.toString().trim())) {
					FilterSearch(s.toString().trim());
					filter_adapter.notifyDataSetChanged();
					m_asb.setVisibility(View.GONE);
					filter_listvew.setVisibility(View.VISIBLE);
					m_contactslist.setVisibility(View.GONE);
					// The listener is set again on every text change; it works like onItemClick
					// but indexes mFilterList1, and for control "1" it always opens
					// showAlertDialog, whether or not saveMap is set.
					filter_listvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
							target_id = "" + mFilterList1.get(p).get("account_role_id");
							if (isBatch) {
								checkMoveRepeat();
							} else {
								filterSeletctedIndex = p;
								String error_text = "" + mFilterList1.get(p).get("error_text");
								if (Tools.isNull(error_text)) {
									if ("1".equals(mControl)) {
										showAlertDialog();
									} else {
										checkSelectedClient(client_id);
									}
								} else {
									ToastHelper.show(mContext, error_text);
								}
							}
						}
					});
					// The no-data layout is hidden in both branches, including when nothing
					// matches.
					if (mFilterList1.size() == 0) {
						m_topcontactslayout.setVisibility(View.GONE);
					}
				} else {
					filter_listvew.setVisibility(View.GONE);
					m_contactslist.setVisibility(View.VISIBLE);
					m_topcontactslayout.setVisibility(View.GONE);
					m_asb.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 监听触摸事件
	 */
	private class ScrollBarListener implements AlphabetScrollBar.OnTouchBarListener {

		@Override
		public void onTouch(String name) {
			// Jumps the main list to the first row for the touched letter; -1 leaves the scroll
			// position unchanged.
			int pos = binarySearch(name);
			if (pos != -1) {
				m_contactslist.setSelection(pos);
			}
		}

	}

	/**
	 * 快速定位
	 */
	public int binarySearch(String name) {
		// A linear scan that compares the first character of name_py with the letter, ignoring
		// case, so "W" matches a row whose pinyin is "wang"; returns -1 when no row matches.
		for (int i = 0; i < mFilterList.size(); i++) {
			String a = "" + mFilterList.get(i).get("name_py").toString().charAt(0);
			if (a.compareToIgnoreCase(name) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 由关键字过滤源数据
	 */
	public void FilterSearch(String key) {
		// The match is a case-sensitive substring test on realname, and the list is cleared first
		// so each key starts from the full list.
		mFilterList1.clear();
		for (int i = 0; i < mFilterList.size(); i++) {
			if (mFilterList.get(i).get("realname").toString().contains(key)) {
				HashMap<String, Object> map = mFilterList.get(i);
				mFilterList1.add(map);
			}
		}
	}

	/**
	 * Case-insensitive containment test; ("Wang", "an") gives true.
	 */
	public boolean isStrInString(String origin, String key) {
		String xs = origin.toUpperCase();
		String bigS = key.toUpperCase();
		if (xs.indexOf(bigS) > -1)
			return true;
		else
			return false;
	}

	private void showAlertDialog() {
		String name = "", des = "";
		// Reads name and role description from whichever list is visible, returning without a
		// dialog when that list has no selection.
		if (filter_listvew.getVisibility() == View.VISIBLE) {
			if (filterSeletctedIndex == -1)
				return;
			name = "" + mFilterList1.get(filterSeletctedIndex).get("realname");
			des = "" + mFilterList1.get(filterSeletctedIndex).get("role_description");
		} else {
			if (seletctedIndex == -1)
				return;
			name = "" + mFilterList.get(seletctedIndex).get("realname");
			des = "" + mFilterList.get(seletctedIndex).get("role_description");
		}
		data.put("toName", name);
		data.put("role_description", des);
		// CustomDialog reports its result through handler, which then calls doSend or clientOpen
		// depending on flag.
		new CustomDialog(this, R.style.dialog, handler, mCls).showDialog(data, flag, CustomDialog.CustomEnum.ALLOCATION);
	}

	/**
	 * 启用客户
	 */

	protected void clientOpen() {
		// Enables the client for target_id, also sending the logged-in user's id taken from
		// CtHelpApplication; on success it returns an empty result intent and closes.
		showDialog(false, "启用中...");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("client_id", client_id);
		paramMap.put("target_role_id", target_id);
		paramMap.put("submit_reason", submit_reason);
		paramMap.put("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
		FastHttp.ajax(P2PSURL.CLIENT_OPEN, paramMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entitiy) {
				endDialog(false);
				if (entitiy.getStatus() == 0) {
					String json = entitiy.getContentAsString();
					HashMap<String, Object> o = JsonUtil.parseJsonFinal(json, mContext);
					String status = o.get("status") + "";
					if ("0".equals(status)) {
						Intent mIntent = new Intent();
						setResult(RESULT_OK, mIntent);
						finish();
					} else {
						ToastHelper.show(SelectionPersonnelActivity.this, o.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}

			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	/**
	 * 检查分配重复项 批量操作
	 */
	public void checkMoveRepeat() {
		// Sends the batch's client ids with the target role to the duplicate check before anything
		// is moved.
		showDialog(false, "");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("dot|client_id", clientIdDot);
		paramMap.put("target_role_id", target_id);

		FastHttp.ajax(P2PSURL.CLIENT_CHECK_MOVE_REPEAT, paramMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entitiy) {
				endDialog(false);
				if (entitiy.getStatus() == 0) {
					String json = entitiy.getContentAsString();
					HashMap<String, Object> o = JsonUtil.parseJsonFinal(json, mContext);
					String status = o.get("status") + "";
					// Status "0" opens the batch confirmation screen; "2" means duplicates were
					// found and shows them with the server's summary text; any other status shows
					// msg.
					if ("0".equals(status)) {
						StartActivityManager.startClientDistributionBatchShowActivity(mActivity, mCls, mControl, clientIdDot, target_id);

					} else if ("2".equals(status)) {
						HashMap<String, Object> list = (HashMap<String, Object>) o.get("data");
						showRepeatClientList((ArrayList<HashMap<String, Object>>) list.get("clientList"), list.get("statMsg") + "");
					} else {
						ToastHelper.show(SelectionPersonnelActivity.this, o.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}

			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	// 检查该客户是否可分配
	public void checkSelectedClient(String client_id) {
		// The parameter hides the client_id field, but the success path passes the field values on
		// explicitly.
		showDialog(false, "");
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("dot|client_id", client_id);
		FastHttp.ajax(P2PSURL.CLIENT_CHECK_SELECTED_CLIENT, p, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entitiy) {
				endDialog(false);
				if (entitiy.getStatus() == 0) {
					String json = entitiy.getContentAsString();
					HashMap<String, Object> o = JsonUtil.parseJsonFinal(json, mContext);
					String status = o.get("status") + "";
					// When the client can be assigned, the distribution screen opens with request
					// code 1039, and its reason comes back through onActivityResult into doSend.
					if ("0".equals(status)) {
						StartActivityManager.startClientDistributionOrOpenActivity(mActivity, SelectionPersonnelActivity.this.client_id,
								SelectionPersonnelActivity.this.target_id, false, 1039);
					} else {
						showCustomDialog(o.get("msg") + "", true);
					}
				}

			}

			// Unlike the other requests, stop is not forwarded to baseHandler, and a transport
			// failure only closes the progress dialog.
			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}

	/**
	 * 该客户下的重复项
	 */
	@SuppressWarnings("deprecation")
	public void showRepeatClientList(ArrayList<HashMap<String, Object>> clientList, String statMsg) {
		View v = getLayoutInflater().inflate(R.layout.pop_show_repeat_client, null);
		// Full-screen focusable popup listing the duplicate clients; tapping ll_main_show
		// dismisses it, while the back button closes the whole screen.
		final PopupWindow popupWinddow = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		ListView listview_client_relation = (ListView) v.findViewById(R.id.listview_client_relation);
		TextView tv_client_repeat = (TextView) v.findViewById(R.id.tv_client_repeat);
		tv_client_repeat.setText(statMsg);
		v.findViewById(R.id.ll_main_show).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWinddow.dismiss();

			}
		});

		v.findViewById(R.id.btn_repeat_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// mCls must hold an integer string here, since Integer.parseInt throws on anything else.
		PushClientAdapter adapter = new PushClientAdapter(mContext, clientList, Integer.parseInt(mCls));
		adapter.setFp(true);
		adapter.setShow(false);
		adapter.setShowRepeat(true);
		listview_client_relation.setAdapter(adapter);

		popupWinddow.setAnimationStyle(R.style.PopupAnimation);
		popupWinddow.setOutsideTouchable(true);
		popupWinddow.setTouchable(true);
		// A background drawable is set along with outside touch so that touches outside the popup
		// can dismiss it.
		popupWinddow.setBackgroundDrawable(new BitmapDrawable());

		// The popup is placed at the bottom, attached to the window that holds the re_head view.
		popupWinddow.showAtLocation((View) findViewById(R.id.re_head), Gravity.BOTTOM, 0, 0);
		popupWinddow.update();
	}

}
