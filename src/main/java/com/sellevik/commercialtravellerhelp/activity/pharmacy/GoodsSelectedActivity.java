/*
 * Lets the user pick goods from a paged, searchable server list and hands the picks back to the
 * caller. getClienList posts the current page, search text and filters, then replaces the list on
 * a first load or appends on load-more, turning pull-to-load off once the last page is reached.
 * The page, isloadmore and isloading fields are shared by the search button, pull-to-refresh,
 * load-more and retry paths, which set them before each request. The OK button turns the adapter's
 * selected id-to-name map into comma-joined strings and lists and returns them with setResult.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.ScreeningYdHosActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionScreeningActivity;
import com.sellevik.commercialtravellerhelp.adapter.GoodsIdSelectedAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GoodsSelectedActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener, BaseActivity.TryAgin {

	private XListView clientFlowList;
	private GoodsIdSelectedAdapter adapter;
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private String url;
	private HashMap<String, String> goodsmap;
	private String good_ids = "";
	private String good_name = "";
	private int page = 1;
	private boolean isloadmore = false;
	private boolean isloading = false;
	private EditText ed_content;

	private ImageView btn_search;
	private boolean is_screen = false;
	private boolean isSingle = false;
	private boolean is_actionScreen = false;  //是否是联合检索设置联合行动对象
	private String client_id = "";
	private String control = "1";
	private String search_text = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_clientflowlist);
		
		goodsmap = (HashMap<String, String>) getIntent().getSerializableExtra(
				"map");
		is_screen  = getIntent().getBooleanExtra("is_screen", false);
		isSingle  = getIntent().getBooleanExtra("isSingle", false);
		is_actionScreen  = getIntent().getBooleanExtra("is_actionScreen", false);
		client_id  = getIntent().getStringExtra("client_id");
		control  = getIntent().getStringExtra("control");		

		clientFlowList = (XListView) findViewById(R.id.client_flow_list);
		this.findViewById(R.id.ll_show).setVisibility(View.VISIBLE);
		adapter = new GoodsIdSelectedAdapter(data, this, goodsmap);
		// Either isSingle or is_screen restricts the adapter to one selection; otherwise it stays
		// in its default mode.
		if (isSingle) {
			adapter.setSingleSelection(true);
		}
		if (is_screen) {
			adapter.setSingleSelection(true);
		}
		
		ed_content = (EditText) findViewById(R.id.ed_content);
		findViewById(R.id.ll).setVisibility(View.GONE);
		findViewById(R.id.tv_screen_status).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A new search starts again from page 1 and replaces the list rather than
						// appending.
						showDialog(false, "搜索中..");
						isloadmore = false;
						search_text = ed_content.getText().toString();
						page = 1;
						getClienList();
					}
				});
		clientFlowList.setAdapter(adapter);
		clientFlowList.setPullLoadEnable(true);
		clientFlowList.setPullRefreshEnable(true);
		clientFlowList.setXListViewListener(this);
		setTitle("选择产品");
		setRight("确定");
		setTryAgin(this);
		showDialog(true, "");
		getClienList();
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// getBools is called before getGoodsid, whose result is read as a map from goods id to
			// name.
			adapter.getBools();
			HashMap<String, String> maps = adapter.getGoodsid();
			ArrayList<String> goods_name_Array = new ArrayList<String>();
			ArrayList<String> goods_Array = new ArrayList<String>();
			ArrayList<HashMap<String, String>> goods_list = new ArrayList<HashMap<String, String>>();
			if (maps != null)
				for (String key : maps.keySet()) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("goods_id", key);
					map.put("name", "" + maps.get(key));
					goods_list.add(map);
					// With picks 12 named A and 7 named B, these end as 12,7 and A,B or in the
					// reverse order, since HashMap iteration order is not fixed.
					good_ids = good_ids + key + ",";
					good_name = good_name + maps.get(key) + ",";
					goods_name_Array.add("" + maps.get(key));
					goods_Array.add("" + key);
				}
			// The trailing comma is cut only when something was appended, so an empty selection
			// leaves both strings empty.
			if (!"".equals(good_ids))
				good_ids = good_ids.substring(0, good_ids.length() - 1);
			if (!"".equals(good_name))
				good_name = good_name.substring(0, good_name.length() - 1);
			Intent intent;
			// The intent goes back through setResult, so the class it names starts nothing here;
			// only its extras reach the caller, and good_name is added only for the two screening
			// targets.
			if (is_screen) {
				intent = new Intent(this, ScreeningYdHosActivity.class);
				intent.putExtra("good_name", good_name);
			}else if (is_actionScreen) {
				intent = new Intent(this, ActionScreeningActivity.class);
				intent.putExtra("good_name", good_name);
			}  else {
				intent = new Intent(this, PharmacyActivity.class);
			}
			intent.putExtra("good_ids", good_ids);
			intent.putExtra("goods_name", goods_name_Array);
			intent.putExtra("goods_array", goods_Array);
			HashMap<String, Object> goodsmap = new HashMap<String, Object>();
			goodsmap.put("data", goods_list);
			intent.putExtra("goodsmap", goodsmap);
			intent.putExtra("map", maps);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void loaddone() {
		// Stops both the refresh and load-more indicators, whichever one started the request, and
		// stamps the refresh time as yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		clientFlowList.stopRefresh();
		clientFlowList.stopLoadMore();
		clientFlowList.setRefreshTime(format.format(date));
	}

	public void getClienList() {
		HashMap<String, String> property = new HashMap<String, String>();
		property.put("page", "" + page);
		// With no client_id the general goods list is requested; otherwise the client-specific
		// list is requested and also receives client_id.
		if (Tools.isNull(client_id)) {
			url = P2PSURL.GOODS_LIST;
		} else {
			url = P2PSURL.SELECT_GOODS_LIST;
			property.put("client_id", client_id);
		}
		
		property.put("search_text", search_text);
		// class and control are read from the launching intent on every request.
		property.put("class", getIntent().getStringExtra("class"));
		property.put("control", getIntent().getStringExtra("control"));
		FastHttp.ajax(url, property, new AjaxCallBack() {
			public void callBack(ResponseEntity entity) {
				loaddone();
				// Both dialog kinds are closed because onCreate opens one with true and the search
				// button one with false, and the callback cannot tell which started the request.
				endDialog(true);
				isloading = false;
				endDialog(false);
				// A non-zero transport status shows the network-error state instead of touching
				// the list.
				if (entity.getStatus() != 0)
					NetErrorEndDialog(true);
				else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							entity.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> datas = (HashMap<String, Object>) map
								.get("data");
						String pageCount = "" + datas.get("pageCount");
						// Example with pageCount 3: page 1 or 2 shows rows and keeps load-more on,
						// page 3 shows rows and turns it off, and page 4 only shows the load-done
						// toast.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore) {
								data.clear();
								findViewById(R.id.no_data).setVisibility(
										View.GONE);
								findViewById(R.id.ll_nodata).setVisibility(
										View.GONE);
							}
							data.addAll((ArrayList<HashMap<String, Object>>) datas
									.get("goodsPage"));
							adapter.notifyDataSetChanged();
							adapter.setlist();
							clientFlowList.setPullLoadEnable(true);
							if (page == Integer.parseInt(pageCount))
								clientFlowList.setPullLoadEnable(false);
						} else {
							ToastHelper.show(GoodsSelectedActivity.this,
									getString(R.string.loaddone));
							clientFlowList.setPullLoadEnable(false);
						}
					} else {
						// An error on a fresh load empties the list and shows the no-data views;
						// on load-more the rows already shown are kept.
						if (!isloadmore) {
							data.clear();
							adapter.notifyDataSetChanged();
							findViewById(R.id.no_data).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_nodata).setVisibility(
									View.VISIBLE);
						}
						clientFlowList.setPullLoadEnable(false);
						ToastHelper.show(GoodsSelectedActivity.this,
								"" + map.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	@Override
	public void onRefresh() {
		isloadmore = false;
		page = 1;
		isloading = false;
		getClienList();
	}

	@Override
	public void onLoadMore() {
		// isloading blocks a second load-more while one is in flight; the callback clears it.
		if (!isloading) {
			isloading = true;
			isloadmore = true;
			page++;
			getClienList();
		}
	}

	@Override
	public void onClickTryAgin(View v) {
		// Retry resends the current page without changing page or isloadmore.
		isloading = false;
		getClienList();
	}

}
