/*
 * Lets the user pick one department from a list sorted by pinyin, with an A–Z scroll bar, text
 * search and a header of recently picked departments. getDict loads the list, sorts it and builds
 * the header from entries SqliteDao keeps per role_id. It also deletes stored entries the server
 * no longer returns. onItemClick records the tapped department as recent, keeping at most five. It
 * updates the ks map of already chosen names and returns both as the result. Row positions are
 * shifted by the header row whenever one was added.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.sellevik.commercialtravellerhelp.activity.pharmacy.DictCreateActivity;
import com.sellevik.commercialtravellerhelp.adapter.DictSelectorAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PinYin;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.AlphabetScrollBar;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class DictSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private EditText m_FilterEditText;
	private AlphabetScrollBar m_asb;
	private TextView m_letterNotice;
	private FrameLayout m_topcontactslayout;

	private DictSelectorAdapter adapter;

	private FilterAdapter m_FAdapter;

	/**
	 * mFilterList is the full sorted list behind adapter. mFilterList1 is the search subset and
	 * holds the same map objects, not copies.
	 */
	private ArrayList<HashMap<String, Object>> mFilterList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> mFilterList1 = new ArrayList<HashMap<String, Object>>();

	private ImageButton m_AddContactBtn;
	private SqliteDao dao;
	ProgressDialog m_dialogLoading;
	private boolean isHaveHead;
	private View view;
	private ArrayList<HashMap<String, String>> roleList;
	private ListView m_contactslist;
	/**
	 * ks maps chosen department names to empty strings. ks_name is the name being replaced, if ks
	 * contains it.
	 */
	private HashMap<String, String> ks = new HashMap<String, String>();
	private String ks_name = "";
	private EditText search_content;
	/**
	 * Read once when the activity is constructed; it keys every stored recent entry in the dao
	 * calls.
	 */
	private String role_id=CtHelpApplication.getInstance().getUserInfo().getRole_id();

	public void getDict()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("search_text", "");
		FastHttp.ajax(P2PSURL.DEPARTMENT_PAGE, map, new AjaxCallBack()
		{
			public void callBack(ResponseEntity ent)
			{
				endDialog(true);
				if (ent.getStatus() != 0)
				{
					NetErrorEndDialog(true);
				}
				else
				{
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(ent.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + ""))
					{
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");

						// Each department gets a name_py key, then the list is sorted by plain
						// String.compareTo on name_py. The order is by character code, so it is
						// case-sensitive.
						ArrayList<HashMap<String, Object>> down_all = (ArrayList<HashMap<String, Object>>) data.get("departmentList");
						for (int k = 0; k < down_all.size(); k++)
						{
							HashMap<String, Object> map1 = down_all.get(k);
							String name = map1.get("name") + "";
							String name_py = PinYin.getPinYin(name);
							map1.put("name_py", name_py);
						}
						Collections.sort(down_all, new Comparator<HashMap<String, Object>>()
						{
							@Override
							public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs)
							{
								String lhsName = lhs.get("name_py") + "";
								String rhsName = rhs.get("name_py") + "";
								return lhsName.compareTo(rhsName);
							}
						});
						// Appended without clearing; onCreate calls getDict once.
						mFilterList.addAll(down_all);

						// Every stored entry whose name matches a server department is removed
						// from roleList, leaving only stored entries absent from the server. Those
						// are then deleted by department_id. Example: stored A, B, X with server
						// A, B deletes X.
						for (int i = 0; i < mFilterList.size(); i++)
						{
							HashMap<String, Object> map2 = mFilterList.get(i);
							for (int j = 0; j < roleList.size(); j++)
							{
								if ((map2.get("name") + "").equals(roleList.get(j).get("name") + ""))
								{
									roleList.remove(j);
									break;
								}
							}
						}
						for (int j = 0; j < roleList.size(); j++)
						{
							dao.deleteDict(roleList.get(j).get("department_id"));
						}
						
						roleList.clear();
						// Reloaded after the deletions. The header is added only when entries
						// remain, which sets whether list positions are offset by one in
						// onItemClick.
						roleList = dao.selectDict(role_id);
						if (roleList != null && roleList.size() > 0)
						{
							AddHeadView(roleList);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}

			public boolean stop(int what)
			{
				baseHandler.sendEmptyMessage(what);
				return false;
			};
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Any exception here, such as an index out of range, is swallowed, so the screen stays
		// open with no result.
		try
		{
			boolean isHave = false;
			// The filtered list is used whenever the search box has any text.
			ArrayList<HashMap<String, Object>> shownList = TextUtils.isEmpty(search_content.getText()) ? mFilterList : mFilterList1;
			// Stored entries are queried fresh on every tap. position - 1 skips the header row,
			// and a tap on the header position returns early when any entries are stored.
			ArrayList<HashMap<String, String>> dict_list = dao.selectDict(role_id);
			if (dict_list != null)
			{
				for (int i = 0; i < dict_list.size(); i++)
				{
					int position_1 = position - 1;
					if(position_1<0)
					{
						return;
					}
					if ((shownList.get(position_1).get("department_id") + "").equals(dict_list.get(i).get("department_id")))
					{
						isHave = true;
					}
				}
			}
			if (!isHave)
			{
				// At five stored entries, the one at index 4 of selectDict's list is deleted
				// before inserting, so the count stays at five.
				if (dict_list != null && dict_list.size() == 5)
				{
					dao.deleteDict(dict_list.get(4).get("department_id"));
					int position_1 = position - 1;
					if(position_1<0)
					{
						return;
					}
					dao.insertDict(role_id, shownList.get(position_1).get("department_id") + "",
							shownList.get(position_1).get("name") + "");
				}
				else if (dict_list != null && dict_list.size() == 0)
				{
					// With no stored entries, no header was added at load time, so position maps
					// directly to the list on screen.
					dao.insertDict(role_id, shownList.get(position).get("department_id") + "", shownList.get(position).get("name") + "");
				}
				else
				{
					int position_1 = position - 1;
					if(position_1<0)
					{
						return;
					}
					dao.insertDict(role_id, shownList.get(position_1).get("department_id") + "",
							shownList.get(position_1).get("name") + "");
				}
			}
			if (TextUtils.isEmpty(search_content.getText()))
			{
				// The tapped row's name is looked up in ks; a name already chosen is refused with
				// a toast.
				if (ks != null && ks.containsKey(mFilterList.get(position - m_contactslist.getHeaderViewsCount()).get("name") + ""))
				{
					ToastHelper.show(this, "您已选择该科室,不能重复添加");
					return;
				}
				// The entry being edited is swapped for the tapped one: ks {A, B} with ks_name B
				// and a tap on C becomes {A, C}.
				if (ks != null && ks.containsKey(ks_name))
				{
					ks.remove(ks_name);
					if (dict_list != null && dict_list.size() == 0)
					{
						ks.put(mFilterList.get(position).get("name") + "", "");
					}
					else
					{
						int position_1 = position - 1;
						if(position_1<0)
						{
							return;
						}
						ks.put(mFilterList.get(position_1).get("name") + "", "");
					}
				}
				// The intent only carries data back through setResult: the tapped department's map
				// under "map" and the updated ks.
				Intent intent = new Intent(this, DictCreateActivity.class);
				if (dict_list != null && dict_list.size() == 0)
				{
					intent.putExtra("map", mFilterList.get(position));
				}
				else
				{
					int position_1 = position - 1;
					if(position_1<0)
					{
						return;
					}
					intent.putExtra("map", mFilterList.get(position_1));
				}
				intent.putExtra("ks", ks);
				setResult(RESULT_OK, intent);
				finish();
			}
			else
			{
				// The filtered list is read past the header row when there is one, the same
				// header offset used for the full list.
				if (ks != null && ks.containsKey(mFilterList1.get(position - m_contactslist.getHeaderViewsCount()).get("name") + ""))
				{
					ToastHelper.show(this, "您已选择该科室,不能重复添加");
					return;
				}
				Intent intent = new Intent(this, DictCreateActivity.class);
				int position_1 = position - m_contactslist.getHeaderViewsCount();
				if(position_1>=0)
				{
					intent.putExtra("map", mFilterList1.get(position_1));
				}
				if (ks != null && ks.containsKey(ks_name))
				{
					ks.remove(ks_name);
					if (dict_list != null && dict_list.size() == 0)
					{
						ks.put(mFilterList1.get(position).get("name") + "", "");
					}
					else
					{
						if(position_1<0)
						{
							return;
						}
						ks.put(mFilterList1.get(position_1).get("name") + "", "");
					}
				}
				intent.putExtra("ks", ks);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		catch (Exception e)
		{

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contactsfragment);
		ks = (HashMap<String, String>) getIntent().getSerializableExtra("map");
		ks_name = getIntent().getStringExtra("ks_name");
		dao = new SqliteDao(this);
		m_asb = (AlphabetScrollBar) findViewById(R.id.alphabetscrollbar);
		// Touching a letter scrolls the list to the index binarySearch returns, or does nothing on
		// -1.
		m_asb.setOnTouchBarListener(new ScrollBarListener());
		m_letterNotice = (TextView) findViewById(R.id.pb_letter_notice);
		m_asb.setTextView(m_letterNotice);
		m_topcontactslayout = (FrameLayout) findViewById(R.id.ll_nodata);
		m_contactslist = (ListView) findViewById(R.id.pb_listvew);

		adapter = new DictSelectorAdapter(this, mFilterList,true);
		// Loaded before getDict so its callback can prune this list against the server's
		// departments.
		roleList = dao.selectDict(role_id);
		m_contactslist.setAdapter(adapter);
		m_contactslist.setOnItemClickListener(this);

		setTitle("选择科室");
		hideRight();
		search_content = (EditText) findViewById(R.id.search_content);
		search_content.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Clearing the box restores the full adapter. Header views were added to the
				// ListView itself, so they stay on either adapter.
				if ("".equals(s.toString().trim()))
				{
					m_contactslist.setAdapter(adapter);
					m_topcontactslayout.setVisibility(View.GONE);
					m_asb.setVisibility(View.VISIBLE);
				}
				else
				{
					// Filtering runs only when Tools.verificationChinese accepts the trimmed text.
					// Otherwise the list on screen is left as it is.
					if (Tools.verificationChinese(s.toString().trim()))
					{
						FilterSearch(s.toString().trim());
						m_FAdapter = new FilterAdapter(DictSelectActivity.this, mFilterList1);
						m_contactslist.setAdapter(m_FAdapter);
						m_asb.setVisibility(View.GONE);
						if (mFilterList1.size() == 0)
						{
							m_topcontactslayout.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		showDialog(true,"");
		getDict();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	public void onDestroy()
	{
		super.onDestroy();
	}

	public void onPause()
	{
		super.onPause();
	}

	public void onStop()
	{
		super.onStop();
	}

	/**
	 * A linear scan for the first item whose name_py starts with key, ignoring case. A match at i
	 * = 3 returns 4, which is item 3's position when one header row comes first. A match on the
	 * last item returns its own index.
	 */
	public int binarySearch(String key)
	{
		for (int i = 0; i < mFilterList.size(); i++)
		{
			String c = mFilterList.get(i).get("name_py").toString().charAt(0) + "";
			if (c.compareToIgnoreCase(key) == 0)
			{
				if (i == mFilterList.size() - 1)
					return i;
				else
					return i + 1;
			}
		}
		return -1;
	}

	private class ScrollBarListener implements AlphabetScrollBar.OnTouchBarListener
	{
		@Override
		public void onTouch(String letter)
		{
			int index = binarySearch(letter);
			if (index != -1)
			{
				m_contactslist.setSelection(index);
			}
		}
	}

	class FilterAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, Object>> data;
		private Context context = null;

		public FilterAdapter(Context _context, ArrayList<HashMap<String, Object>> _data)
		{
			mInflater = LayoutInflater.from(_context);
			data = _data;
			context = _context;
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call, ignoring convertView. The selection icon is
			// hidden for search results.
			convertView = mInflater.inflate(R.layout.contacts_list_item, null);
			TextView name = (TextView) convertView.findViewById(R.id.contacts_name);
			name.setText("" + data.get(position).get("name"));
			ImageView choose_icon = (ImageView) convertView.findViewById(R.id.choose_contact);
			choose_icon.setVisibility(View.GONE);
			return convertView;
		}

	}

	/**
	 * Case-sensitive substring match on name, rebuilt from empty each call. Results share map
	 * objects with mFilterList.
	 */
	public void FilterSearch(String T)
	{
		mFilterList1.clear();
		for (int i = 0; i < mFilterList.size(); i++)
		{
			String name = mFilterList.get(i).get("name").toString();
			if (name.contains(T))
			{
				HashMap<String, Object> map = mFilterList.get(i);
				mFilterList1.add(map);
			}
		}

	}

	/**
	 * 比较字符串A中是否包含字符串B(不区分大小写)
	 * 
	 * @param A
	 * @param B
	 * @return 如果包含返回true,否则false
	 */
	public boolean isStrInString(String A, String B)
	{
		// Both strings are upper-cased before indexOf, so "Abc" with "bC" returns true.
		boolean isb = false;
		int A_c = A.toUpperCase().indexOf(B.toUpperCase());
		if (A_c > -1)
			isb = true;

		return isb;
	}

	/**
	 * One header row per stored entry. A tap returns that stored map directly, without touching
	 * the dao or ks.
	 */
	private void AddHeadView(ArrayList<HashMap<String, String>> roleList)
	{
		// The field view holds the container. The loop's local view shadows it, so addHeaderView
		// receives the container holding all rows.
		view = View.inflate(DictSelectActivity.this, R.layout.layout_dict, null);
		LinearLayout headview = (LinearLayout) view.findViewById(R.id.ll_addview);
		for (int i = 0; i < roleList.size(); i++)
		{
			final int index=i;
			View view = View.inflate(DictSelectActivity.this, R.layout.dict_item, null);
			TextView name = (TextView) view.findViewById(R.id.contacts_name);
			name.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(DictSelectActivity.this, DictCreateActivity.class);
					intent.putExtra("map", (Serializable) roleList.get(index));
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			name.setText(roleList.get(i).get("name"));
			headview.addView(view);
		}

		m_contactslist.addHeaderView(view);

	}
}
