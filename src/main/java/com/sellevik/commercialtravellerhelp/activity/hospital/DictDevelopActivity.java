/*
 * Shows a searchable list of departments fetched from the server and lets the user pick one or
 * more of them. initData posts the current search_text to DEPARTMENT_PAGE and refills
 * departmentList in place, which the DevelopDictAdapter built in initView displays. Choices live
 * in adapter.map, which is seeded from the incoming "map" extra. The title's save button returns
 * that map as the result.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DevelopDictAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class DictDevelopActivity extends BaseActivity
{
	/**
	 * The adapter holds this same list object, so every refresh clears and refills it in place
	 * rather than replacing it.
	 */
	private ArrayList<HashMap<String, Object>> departmentList = new ArrayList<HashMap<String, Object>>();
	private EditText ed_search;
	private TextView tv_search;
	private XListView listview_dict;
	private DevelopDictAdapter adapter;
	private String search_text = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dict_develop);
		setTitle("选择科室");
		// The result is returned only when at least one department is selected; otherwise a toast
		// asks for a choice and the screen stays open.
		setRight("保存", new TitleClick()
		{
			@Override
			public void onRightClick(View view)
			{
				if (adapter != null)
				{
					if (adapter.map.size() == 0)
					{
						ToastHelper.show(mContext, "请选择科室");
						return;
					}
					Intent data = new Intent();
					data.putExtra("map", adapter.map);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		// initView must run before initData, because the network callback calls
		// adapter.notifyDataSetChanged and needs the adapter to exist.
		initView();
		showDialog(true,"");
		initData();
	}

	private void initData()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("search_text", search_text);
		FastHttp.ajax(P2PSURL.DEPARTMENT_PAGE, map, new AjaxCallBack()
		{
			public void callBack(ResponseEntity ent)
			{
				endDialog(true);
				// A nonzero transport status goes to the network error dialog. A missing body
				// status concatenates to "null", fails the "0" test and lands in the error branch,
				// which empties the list and shows msg.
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
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("departmentList");
						departmentList.clear();
						departmentList.addAll(list);
						adapter.notifyDataSetChanged();
					}
					else
					{
						departmentList.clear();
						adapter.notifyDataSetChanged();
						ToastHelper.show(mContext, map.get("msg") + "");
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

	@SuppressWarnings("unchecked")
	private void initView()
	{
		// Selections made earlier, passed back in, are copied into adapter.map. Saving without
		// changes therefore returns them again.
		HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
		ed_search = (EditText) findViewById(R.id.search_content);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		listview_dict = (XListView) findViewById(R.id.listview_dict);
		adapter = new DevelopDictAdapter(mContext, departmentList);
		if (map != null)
		{
			adapter.map.putAll(map);
		}
		listview_dict.setAdapter(adapter);
		listview_dict.setPullLoadEnable(false);
		listview_dict.setPullRefreshEnable(false);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.tv_search:
			// The text is kept in the field because initData reads search_text rather than the
			// box. An empty box sends an empty search_text.
			search_text = ed_search.getText() + "";
			initData();
			break;

		default:
			break;
		}
	}

}
