/*
 * A fragment that loads a department list from the server and shows it sorted by the pinyin of
 * each name, with an alphabet bar to jump to a letter. The isThree flag picks the endpoint, the
 * reply field and the name field, so initFragmentData must set it before initView starts the
 * request. A row click records the index in proDict and either the department_id or the
 * department_name. getData writes these into screenValue inside allData, putData reads them back
 * and setClear resets them.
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

public class DictSelectFragment extends BaseScreenFragment implements AdapterView.OnItemClickListener {

	private FrameLayout m_topcontactslayout;
	private ArrayList<HashMap<String, Object>> mFilterList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> mFilterList1 = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, String> ks = new HashMap<String, String>();;
	private ListView m_contactslist;
	private AlphabetScrollBar m_asb;

	private TextView m_letterNotice;
	private ImageButton m_AddContactBtn;
	private EditText m_FilterEditText, search_content;

	private View view;

	ProgressDialog m_dialogLoading;
	private DictSelectorAdapter adapter;

	private String ks_name = "";

	private boolean isThree = false;

	/**
	 * -1 means no row is selected; proDict is passed to the adapter as proSelect.
	 */
	private int proDict =-1;
	private String department_id = "", department_name;

	/**
	 * putData replaces this map with the caller's map, so getData and setClear then act on the
	 * caller's object.
	 */
	private HashMap<String, Object> allData = new HashMap<String, Object>();
	private HashMap<String, String> screenValue = new HashMap<String, String>();


	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.contactsfragment, null);
		initData();
		return view;
	}


	@Override
	public void onClick(View v) {

	}


	private void initData() {
		// 右侧字母索引
		m_asb = (AlphabetScrollBar) view.findViewById(R.id.alphabetscrollbar);
		m_asb.setOnTouchBarListener(new ScrollBarListener());
		m_letterNotice = (TextView) view.findViewById(R.id.pb_letter_notice);
		m_asb.setTextView(m_letterNotice);

		m_topcontactslayout = (FrameLayout) view.findViewById(R.id.ll_nodata);

		// 部门列表
		m_contactslist = (ListView) view.findViewById(R.id.pb_listvew);

		// The adapter is given mFilterList while it is still empty; getDict later adds into that
		// same list and calls notifyDataSetChanged.
		adapter = new DictSelectorAdapter(getActivity(), mFilterList, false);
		adapter.proSelect = proDict;
		m_contactslist.setAdapter(adapter);
		m_contactslist.setOnItemClickListener(this);

		// ll_info is hidden.
		view.findViewById(R.id.ll_info).setVisibility(View.GONE);

		getDict();
	}

	// 根据字母获取首个匹配项的位置
	public int binarySearch(String letter) {
		// Despite its name, this method scans in order and returns the first index whose pinyin
		// starts with the letter, ignoring case, or -1 if none does. Because the list is sorted by
		// pinyin, that index is where the letter's group begins.
		for (int i = 0; i < mFilterList.size(); i++) {
			String firstLetter = mFilterList.get(i).get("name_py").toString()
					.charAt(0) + "";
			if (firstLetter.compareToIgnoreCase(letter) == 0) {
				return i;
			}
		}
		return -1;
	}

	// 部门数据
	public void getDict() {
		HashMap<String, String> maps = new HashMap<String, String>();
		// isThree selects the endpoint here, and the callback reads isThree again to pick
		// departmentNameList or departmentList from the reply.
		String url = isThree ? P2PSURL.DEPARTMENT_NAME_LIST : P2PSURL.DEPARTMENT_PAGE;
		maps.put("search_text", "");
		FastHttp.ajax(url, maps, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				// Both the transport status and the JSON status must be 0; otherwise nothing is
				// added and the list stays as it was.
				if (re.getStatus() == 0) {
					String content = re.getContentAsString();
					HashMap<String, Object> all_maps = JsonUtil.parseJsonFinal(content, mContext);
					if ("0".equals(all_maps.get("status") + "")) {
						HashMap<String, Object> hashs = (HashMap<String, Object>) all_maps
								.get("data");
						ArrayList<HashMap<String, Object>> mReflectionsList;

						if (isThree)
							mReflectionsList = (ArrayList<HashMap<String, Object>>) hashs.get("departmentNameList");
						else 
							mReflectionsList = (ArrayList<HashMap<String, Object>>) hashs.get("departmentList");
						
						// Each record gets a name_py key made from department_name in isThree mode
						// and from name otherwise; sorting and letter lookup depend on this key.
						for (int i = 0; i < mReflectionsList.size(); i++) {
							HashMap<String, Object> maps = mReflectionsList.get(i);
							if (isThree) 
								maps.put("name_py", PinYin.getPinYin("" + maps.get("department_name"))); 
							else 
								maps.put("name_py", PinYin.getPinYin("" + maps.get("name")));
						}
						// String.compareTo orders by character code, so the order is
						// case-sensitive and ascending.
						Collections.sort(mReflectionsList,
								new Comparator<HashMap<String, Object>>() {
									@Override
									public int compare(
											HashMap<String, Object> lhs,
											HashMap<String, Object> rhs) {
										return ("" + lhs.get("name_py")).compareTo("" + rhs
												.get("name_py"));
									}
								});
						// mFilterList is not cleared first, so each reply is appended after any
						// rows already loaded.
						mFilterList.addAll(mReflectionsList);
						adapter.three = isThree;
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public boolean stop(int s) {
				// The stop code is passed on to baseHandler as an empty message, and the method
				// returns false.
				baseHandler.sendEmptyMessage(s);

				return false;
			}
		});
	}

	// 部门点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Here the click position is used directly as the index into mFilterList, with no offset.
		adapter.proSelect = position;
		proDict = position;
		adapter.notifyDataSetChanged();
		// Only one of the two fields is updated: department_name in isThree mode, department_id
		// otherwise.
		if (isThree)
			department_name = (String) mFilterList.get(position).get("department_name"); 
		else
			department_id = (String) mFilterList.get(position).get("department_id");
		
	}

	// 右侧字母快速定位
	private class ScrollBarListener implements AlphabetScrollBar.OnTouchBarListener {
		@Override
		public void onTouch(String letter) {
			int offset = binarySearch(letter);
			if (offset != -1) {
				m_contactslist.setSelection(offset);
			}
		}
	}

	/**
	 * 按名称过滤列表
	 */
	public void FilterSearch(String key) {
		// mFilterList1 is rebuilt from entries whose name contains key, matched case-sensitively;
		// the adapter still shows mFilterList.
		mFilterList1.clear();
		for (int i = 0; i < mFilterList.size(); i++) {
			if (mFilterList.get(i).get("name").toString().contains(key)) {
				HashMap<String, Object> map = mFilterList.get(i);
				mFilterList1.add(map);
			}
		}
	}

	// 模糊查询
	public boolean isStrInString(String bigStr, String smallStr) {
		// Both strings are upper-cased, so the match ignores case; an empty smallStr always
		// matches because indexOf returns 0.
		if (bigStr.toUpperCase().indexOf(smallStr.toUpperCase()) > -1) {
			return true;
		}
		return false;
	}

	@Override
	public void setClear() {
		// Clearing allData drops the stored screenValue reference from it, and proDict and the
		// department fields return to their initial values.
		allData.clear();
		proDict = -1;
		department_id = "";
		department_name = null;
		// The adapter is null when setClear runs before initView.
		if(adapter!=null){
			adapter.proSelect = -1;
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void putData(HashMap<String, Object> allData) {
		if (allData == null) {
			return;
		}
		this.allData = allData;
		// If allData has no screenValue, the current fields are left unchanged.
		screenValue = (HashMap<String, String>) this.allData.get("screenValue");
		if (screenValue == null) {
			return;
		}
		if (screenValue.containsKey("proDict")) {
			// parseInt throws NumberFormatException on a non-numeric value.
			proDict = Integer.parseInt(screenValue.get("proDict"));
		}
		// A null or empty saved value keeps the current department_id, and the same holds for
		// department_name below.
		if (screenValue.containsKey("department_id")&& !Tools.isNull(screenValue.get("department_id"))) {
			department_id = screenValue.get("department_id");
		}
		if (screenValue.containsKey("department_name")&& !Tools.isNull(screenValue.get("department_name"))) {
			department_name = screenValue.get("department_name");
		}

	}

	@Override
	public void initFragmentData(HashMap<String, Object> screenList) {
		if (screenList == null) {
			return;
		}
		if (screenList.containsKey("three")) {
			// The value must be a Boolean, or the cast throws ClassCastException.
			isThree = (Boolean) screenList.get("three");
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		// screenValue is null when putData received an allData map without one; a new map is made
		// in that case.
		if (screenValue == null) {
			screenValue = new HashMap<String, String>();
		}
		// Values are stored as strings. For example, with proDict -1 and department_name still
		// null, the stored values are "-1" and "null".
		screenValue.put("proDict", proDict + "");
		screenValue.put("department_id", department_id + "");
		screenValue.put("department_name", department_name + "");
		allData.put("screenValue", screenValue);

		return allData;
	}

}
