/*
 * Shows the upstream client brands for the current user's role as a list sorted by pinyin, with an
 * alphabet bar for jumping to a letter. initView inflates the layout and calls initData, which
 * binds the list and starts getDict. The network callback fills mFilterList, which the adapter and
 * the click and scroll handlers all index. A click stores the row index and brand in proDict,
 * brand and name; getData packs them into screenValue inside allData, putData restores them, and
 * setClear resets them.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DictSelectorAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PinYin;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.AlphabetScrollBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class UpStreamFragment extends BaseScreenFragment implements
		AdapterView.OnItemClickListener {

	private View view;
	private FrameLayout m_topcontactslayout;
	private ListView m_contactslist;
	private AlphabetScrollBar m_asb;
	private EditText search_content;

	private ArrayList<HashMap<String, Object>> mFilterList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> mFilterList1 = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, String> ks = new HashMap<String, String>();
	private DictSelectorAdapter adapter;
	private ImageButton m_AddContactBtn;
	private EditText m_FilterEditText;
	private TextView m_letterNotice;
	private String ks_name = "";
	private boolean isThree = false;
	ProgressDialog m_dialogLoading;// 加载框
	/**
	 * Index of the chosen row in mFilterList, or -1 when nothing is chosen; it is mirrored in
	 * adapter.proSelect for the highlight.
	 */
	private int proDict = -1;
	private String brand = "";
	private String name;
	private HashMap<String, Object> allData = new HashMap<String, Object>();
	private HashMap<String, String> screenValue = new HashMap<String, String>();

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.contactsfragment, null);
		initData();
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	private void initData() {

		m_asb = (AlphabetScrollBar) view.findViewById(R.id.alphabetscrollbar);
		m_asb.setOnTouchBarListener(new ScrollBarListener());
		m_letterNotice = (TextView) view.findViewById(R.id.pb_letter_notice);
		m_asb.setTextView(m_letterNotice);

		m_topcontactslayout = (FrameLayout) view.findViewById(R.id.ll_nodata);
		m_contactslist = (ListView) view.findViewById(R.id.pb_listvew);
		adapter = new DictSelectorAdapter(this.getActivity(), mFilterList, false);
		// proSelect is taken from proDict here, so a proDict set earlier by putData is highlighted
		// once the list is shown.
		adapter.proSelect = proDict;
		m_contactslist.setAdapter(adapter);
		m_contactslist.setOnItemClickListener(this);

		view.findViewById(R.id.ll_info).setVisibility(View.GONE);
		getDict();

	}

	public void getDict() {
		String urlfor = P2PSURL.UPSTREAM_CLIENT_LIST;
		HashMap<String, String> params = new HashMap<String, String>();
		// The request sends the logged-in user's role id as target_role_id.
		params.put("target_role_id", CtHelpApplication.getInstance()
				.getUserInfo().getRole_id());
		FastHttp.ajax(urlfor, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity responseEntity) {
				if (responseEntity.getStatus() == 0) {

					String content = responseEntity.getContentAsString();
					HashMap<String, Object> m = JsonUtil.parseJsonFinal(content,
							mContext);

					// There are two checks: the transport status from ResponseEntity, then the
					// status field in the JSON body, which must be the text "0".
					String status = "" + m.get("status");
					if ("0".equals(status)) {
						
						m = (HashMap<String, Object>) m.get("data");
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) m.get("brandList");
						HashMap<String, Object> stringObjectHashMap = null;
						for (int i = 0; i < list.size(); i++) {
							stringObjectHashMap = list.get(i);
							// name_py holds the pinyin of the brand. It is both the sort key and
							// what binarySearch matches letters against.
							stringObjectHashMap.put("name_py", PinYin.getPinYin(""+stringObjectHashMap.get("brand")));
						}
						// 按品牌拼音排序
						Collections.sort(list, new Comparator<HashMap<String, Object>>() {
							
							@Override
							public int compare(HashMap<String, Object> lhs,
									HashMap<String, Object> rhs) {
								String a = "" + lhs.get("name_py");
								String b = "" + rhs.get("name_py");
								// Plain String.compareTo orders by character code, so for example
								// anyang sorts before beijing, and uppercase text would sort
								// before lowercase.
								return a.compareTo(b);
							}
						});
						// The sorted rows are appended to whatever mFilterList already holds, and
						// adapter.type is set to 2 before the redraw.
						mFilterList.addAll(list);

						adapter.type = 2;
						adapter.notifyDataSetChanged();

					}

				}

			}

			@Override
			public boolean stop(int arg0) {
				// Passes the stop code to baseHandler as an empty message.
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	private class ScrollBarListener implements AlphabetScrollBar.OnTouchBarListener {

		@Override
		public void onTouch(String choose) {
			int pos = -1;

			// A letter with no matching row gives -1, and the list stays where it is.
			pos = binarySearch(choose);
			if (pos != -1) {
				m_contactslist.setSelection(pos);
			}
		}

	}

	/**
	 * Scans mFilterList from the start and returns the first index whose name_py begins with
	 * sindex, ignoring case. For rows with name_py anli, baiyun and beijing, touching B returns 1.
	 * It returns -1 when nothing matches, and because only one character is compared, a sindex
	 * longer than one character never matches.
	 */
	public int binarySearch(String sindex) {
		int m = 0;

		for (int i = 0; i < mFilterList.size(); i++) {

			if (("" + mFilterList.get(i).get("name_py").toString().charAt(0))
					.compareToIgnoreCase(sindex) == 0) {
				m = i;
				return m;
			}
		}

		return -1;
	}

	/**
	 * 获取新的筛选框数据(filter为筛选关键字)
	 */
	public void FilterSearch(String filter) {
		// Keeps the matching rows of mFilterList in mFilterList1 by reference, testing the name
		// entry with a case-sensitive contains; an empty filter keeps every row.
		mFilterList1.clear();
		for (int i = 0; i < mFilterList.size(); i++) {

			if (mFilterList.get(i).get("name")
					.toString().contains(filter)) {
				HashMap<String, Object> filterdata = mFilterList
						.get(i);
				mFilterList1.add(filterdata);

			}
		}
	}

	/**
	 * 判断字符串b是否在字符串a中（忽略大小写）
	 */
	public boolean isStrInString(String a, String b) {

		// Both strings are upper-cased before indexOf, so b = "ab" is found in "xAbY"; an empty b
		// always returns true because indexOf of an empty string is 0.
		int result = a.toUpperCase().indexOf(b.toUpperCase());
		if (result > -1) {
			return true;
		}

		return false;
	}

	@Override
	public HashMap<String, Object> getData() {
		// screenValue becomes null after putData receives an allData with no screenValue entry, so
		// it is recreated here.
		if (screenValue == null) {
			screenValue = new HashMap<String, String>();
		}
		screenValue.put("proDict", "" + proDict);
		screenValue.put("brand", ""+brand);
		// name starts as null, so before any click or setClear it is stored as the text "null".
		screenValue.put("name", "" + name);
		allData.put("screenValue", screenValue);
		
		return  allData;
	}

	@Override
	public void setClear() {
		allData.clear();
		if (screenValue != null) {
			screenValue.clear();
		}
		if (adapter != null) {
			adapter.proSelect = -1;
			adapter.notifyDataSetChanged();

		}
		proDict = -1;
		brand = "";
		name = "";
	}

	@Override
	public void putData(HashMap<String, Object> allData) {
		if (allData != null) {
			// The caller's map becomes this fragment's allData, so later getData calls write into
			// that same map.
			this.allData = allData;
			screenValue = (HashMap<String, String>) this.allData
					.get("screenValue");
			if (screenValue != null) {
				if (screenValue.containsKey("proDict")) {
					proDict = Integer.parseInt(screenValue.get("proDict"));
				}
				if (screenValue.containsKey("brand")
						&& !Tools.isNull(screenValue.get("brand"))) {
					brand = screenValue.get("brand");
				}
				if (screenValue.containsKey("brand")
						&& !Tools.isNull(screenValue.get("brand"))) {
					// name is read from the brand entry, matching onItemClick, which sets name and
					// brand from the same field.
					name = screenValue.get("brand");
				}
			}

		}
	}

	@Override
	public void initFragmentData(HashMap<String, Object> result) {
		if (result == null) {
			return;
		}
		if (result.containsKey("three")) {
			// The cast throws ClassCastException if three holds a non-Boolean value, and unboxing
			// throws NullPointerException if it holds null.
			isThree = (Boolean) result.get("three");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Unlike the screen views, the position is used directly as the mFilterList index, with no
		// offset.
		adapter.proSelect = position;
		proDict = position;
		adapter.notifyDataSetChanged();
		name = (String) mFilterList.get(position).get("brand");
		brand = (String) mFilterList.get(position).get("brand");
	}

	@Override
	public void onClick(View view) {

	}

}
