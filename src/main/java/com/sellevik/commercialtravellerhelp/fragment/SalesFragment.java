/*
 * Sales tab of the analysis screen. It posts the current class, control and display values, plus
 * every screenValue entry, to FLOW_INDEX. The returned salesList rows are shown as name/value
 * lines through an inner adapter over a single list. Loading happens when data is first set up, on
 * retry and whenever a module is picked through itemClick. The behaviour radio button hides this
 * fragment and shows the application's stored CtFragment.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分析界面的"销售"页：按当前模块和筛选取云流向首页的销售数据(data.salesList 每行 name、value)，列表显示；
 * 点"行为"回到分析界面
 */
public class SalesFragment extends BaseFragment {
	protected ArrayList<HashMap<String, Object>> moduleLists;
	protected ArrayList<HomeFun> moduleList;
	public HashMap<String, Object> allData = new HashMap<String, Object>();
	public HashMap<String, String> screenValue = new HashMap<String, String>();
	/**
	 * These are the default request values; screenValue entries with the same key override them.
	 */
	public String mClass = "1";
	public String mContorl = "1";
	public String display = "1";

	private ListView listView;
	private TextView tv_no_data;
	private final ArrayList<HashMap<String, Object>> salesList = new ArrayList<HashMap<String, Object>>();
	private SalesAdapter adapter;

	@Override
	public View initView(LayoutInflater inflater) {
		hideHomeLeft();
		hideHomeRight();
		hideGuoupTitle();
		// Marks the sales option as checked in the title bar; only rb_xw gets a click handler
		// here.
		rb_xs.setChecked(true);
		rb_xw.setOnClickListener(this);
		View view = inflater.inflate(R.layout.fragment_sales, null);
		listView = (ListView) view.findViewById(R.id.listview_sales);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		adapter = new SalesAdapter();
		listView.setAdapter(adapter);
		// Retry repeats the same request with whatever the fields hold at that moment.
		setTryAgin(new TryAgin() {
			@Override
			public void onClickTryAgin(View view) {
				getSalesData();
			}
		});
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		getSalesData();
	}

	/** 选了分析模块(与分析界面同一弹窗的位置) */
	public void itemClick(View view, int position) {
		// An out-of-range position skips the title change but still reloads the data.
		if (moduleList != null && position < moduleList.size()) {
			setHomeTitle(moduleList.get(position).getFun_name());
		}
		// listView is null until initView runs, so a module picked before that starts no request.
		if (listView != null) {
			getSalesData();
		}
	}

	public void getSalesData() {
		showDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("class", mClass);
		params.put("control", mContorl);
		params.put("display", display);
		if (screenValue != null) {
			// Copied after the defaults, so a filter key such as "class" replaces mClass for this
			// request.
			params.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.FLOW_INDEX, params, new AjaxCallBack() {
			@Override
			public boolean stop(int code) {
				// Forwards the failure code to the base handler.
				baseHandler.sendEmptyMessage(code);
				return false;
			}

			@Override
			public void callBack(ResponseEntity entity) {
				endDialog();
				// A non-zero transport status shows the network-error state and leaves the old
				// rows on screen.
				if (entity.getStatus() != 0) {
					netError();
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
				if (!"0".equals("" + map.get("status"))) {
					ToastHelper.show(mContext, "" + map.get("msg"));
					return;
				}
				HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("salesList");
				// The list is replaced wholesale, so a response without salesList empties it and
				// shows the no-data text.
				salesList.clear();
				if (list != null) {
					salesList.addAll(list);
				}
				tv_no_data.setVisibility(salesList.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_xw:// 回到"行为"分析
			// Hides rather than removes this fragment, so its rows are still there when it is
			// shown again.
			getFragmentManager().beginTransaction().hide(this)
					.show(CtHelpApplication.getInstance().CtFragment).commit();
			break;
		}
	}

	private class SalesAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return salesList.size();
		}

		@Override
		public Object getItem(int position) {
			return salesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row view is reused when one is given, but both text views are looked up
			// again on every call.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.item_sales, null);
			}
			HashMap<String, Object> row = salesList.get(position);
			((TextView) view.findViewById(R.id.tv_name)).setText("" + row.get("name"));
			((TextView) view.findViewById(R.id.tv_value)).setText("" + row.get("value"));
			return view;
		}
	}
}
