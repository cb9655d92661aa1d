/*
 * Lets the user pick a province, then a city, then an area from the local region database, and
 * returns the choice to the caller in the "map" extra. searchdata comes in through the intent with
 * earlier ids and list positions; taps update it in place and send it back. When name equals
 * "name", the area list is hidden and tapping a city ends the selection. When isBatch is true, the
 * city and area lists are hidden, taps forward searchdata to the batch distribution screen with
 * request code 2042, and an OK result from there closes this screen too.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.Sub1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScreenAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private SubAdapter adapter_area;
	private Sub1Adapter adapter_city;
	private Sub1Adapter adapter_province;

	private ArrayList<Map<String, String>> cityData = new ArrayList<Map<String, String>>();

	private ArrayList<Map<String, String>> areaData = new ArrayList<Map<String, String>>();

	private ArrayList<Map<String, String>> data_province = new ArrayList<Map<String, String>>();

	/**
	 * aid, cid and pid hold the chosen area, city and province ids. They start from searchdata and
	 * are updated by taps.
	 */
	private String aid = "";

	private String cid = "";

	private String pid = "";

	private HashMap<String, String> searchdata = new HashMap<String, String>();

	private boolean isBatch = false;

	/**
	 * mClass and mControl come from the intent and are passed unchanged to the batch distribution
	 * screen.
	 */
	private String mClass = "";

	private String mControl = "";

	private String select_province_id;

	private String select_city_id;

	private SqliteDao dao;

	private ListView listview_city;

	private ListView listview_area;

	private ListView listview_province;

	// 默认选中地区
	private int postion_area, postion_city, postion_province;

	private String tel_code = "";

	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_show_type);
		name = getIntent().getStringExtra("name");
		if ("name".equals(name)) {
			setTitle("选择地区");
		} else {
			setTitle("区域");
		}
		hideRight();
		// searchdata must be present in the intent, because the get calls below dereference it
		// without a check.
		searchdata = (HashMap<String, String>) getIntent().getSerializableExtra("searchdata");
		isBatch = getIntent().getBooleanExtra("isBatch", false);
		dao = new SqliteDao(mContext);
		mClass = getIntent().getStringExtra("class");
		mControl = getIntent().getStringExtra("control");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// A missing or empty stored position becomes 0. Otherwise the string is parsed, so "2"
		// becomes index 2, and a non-numeric value would throw.
		postion_area = Integer.parseInt(Tools.isNull(searchdata.get("aPostion")) ? "0" : searchdata.get("aPostion"));
		postion_city = Integer.parseInt(Tools.isNull(searchdata.get("cPostion")) ? "0" : searchdata.get("cPostion"));
		postion_province = Integer.parseInt(Tools.isNull(searchdata.get("pPostion")) ? "0" : searchdata.get("pPostion"));
		aid = searchdata.get("area_id");
		cid = searchdata.get("city_id");
		pid = searchdata.get("province_id");
		tel_code = searchdata.get("tel_code");
		initView();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			Intent intent = new Intent();
			// The OK button clears every region id, position and desc, and returns OK. This acts
			// as choosing no region.
			searchdata.put("aPostion", "");
			searchdata.put("cPostion", "");
			searchdata.put("pPostion", "");
			searchdata.put("area_id", "");
			searchdata.put("city_id", "");
			searchdata.put("province_id", "");
			searchdata.put("desc", "");
			intent.putExtra("map", searchdata);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result, such as the one from the batch screen started with 2042, closes this
		// screen with OK and no data.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/** 初始化界面 */
	@SuppressWarnings("unchecked")
	public void initView() {
		data_province.clear();
		cityData.clear();
		areaData.clear();
		listview_city = ((ListView) findViewById(R.id.listview_type));
		listview_province = (ListView) findViewById(R.id.listview_province);
		listview_area = ((ListView) findViewById(R.id.listview_zd));
		listview_city.setOnItemClickListener(this);
		if ("name".equals(name)) {
			listview_area.setVisibility(View.GONE);
		}
		listview_area.setOnItemClickListener(this);
		// 显示市
		cityData = new ArrayList<Map<String, String>>();
		if (!Tools.isNull(CtHelpApplication.getInstance().getUserInfo().getLocation())) {
			// 用户有自己的地址
			String[] selectedProvince_name = filterSelectProvince_name(select_province_id).split(",");
			String[] selectedProvince = filterSelectProvince(select_province_id).split(",");
			data_province.clear();
			for (int i = 0; i < selectedProvince_name.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", selectedProvince_name[i]);
				map.put("city", selectedProvince[i]);
				data_province.add(map);
			}
			listview_province.setVisibility(View.VISIBLE);
		} else {
			// 用户没有自己的地址
			ArrayList<Map<String, String>> selectedAddress = dao.selectedAddress("1", "0");
			for (int i = 0; i < selectedAddress.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", selectedAddress.get(i).get("name"));
				map.put("city", selectedAddress.get(i).get("region_id"));
				map.put("tel_code", selectedAddress.get(i).get("tel_code"));
				data_province.add(map);
			}
			listview_province.setVisibility(View.VISIBLE);
		}
		if (data_province.equals("全国")) {
			listview_city.setVisibility(View.GONE);
			listview_area.setVisibility(View.GONE);
		}
		cityData.clear();
		if (!Tools.isNull(select_city_id)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", dao.select_city_name(select_city_id));
			map.put("city", select_city_id);
			cityData.add(map);
		} else {
			// This loads the cities of the province at postion_province, so that position must
			// fall inside data_province.
			ArrayList<Map<String, String>> selectedAddress = dao.selectedAddress("2", data_province.get(postion_province).get("city"));
			for (int i = 0; i < selectedAddress.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", selectedAddress.get(i).get("name") + "");
				map.put("city", selectedAddress.get(i).get("region_id") + "");
				map.put("tel_code", selectedAddress.get(i).get("tel_code") + "");
				cityData.add(map);
			}
		}

		areaData.clear();
		// This loads the areas of the city at postion_city, so cityData must have a row at that
		// index.
		areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
		// The stored positions are given to the adapters as the initially highlighted rows.
		adapter_city = new Sub1Adapter(mActivity, cityData, postion_city);
		adapter_province = new Sub1Adapter(mActivity, data_province, postion_province);
		adapter_area = new SubAdapter(mActivity, areaData, postion_area);
		listview_city.setAdapter(adapter_city);
		listview_area.setAdapter(adapter_area);
		listview_province.setAdapter(adapter_province);
		listview_city.setOnItemClickListener(this);
		listview_province.setOnItemClickListener(this);

		if (isBatch) {
			listview_city.setVisibility(View.GONE);
			listview_area.setVisibility(View.GONE);
		}
	}

	private String filterSelectProvince_name(String province_id) {
		// With no province id, the user's location string, possibly a comma list, is returned.
		// Otherwise the name is looked up in the database.
		if (Tools.isNull(province_id)) {
			return CtHelpApplication.getInstance().getUserInfo().getLocation();
		}
		return dao.selectedProvince(province_id);
	}

	private String filterSelectProvince(String province_id) {
		return Tools.isNull(province_id) ? CtHelpApplication.getInstance().getUserInfo().getProvince() : province_id;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The three lists share this one handler, and the parent's view id decides which level was
		// tapped.
		switch (parent.getId()) {
		case R.id.listview_zd:
			postion_area = position;
			// An area tap records the full selection. desc joins the names with no separator, such
			// as province "P", city "C" and area "A" giving "PCA", and the province name is left
			// out if postion_province is out of range.
			aid = "" + areaData.get(postion_area).get("region_id");
			cid = "" + cityData.get(postion_city).get("city");
			pid = data_province.get(postion_province).get("city");
			tel_code = "" + areaData.get(postion_area).get("tel_code");
			searchdata.put("area_id", aid);
			searchdata.put("tel_code",tel_code);
			searchdata.put("city_id", cid);
			searchdata.put("province_id", pid);
			searchdata.put("desc", (data_province.size() <= postion_province ? "" : "" + data_province.get(postion_province).get("name"))
					+ cityData.get(postion_city).get("name") + "" + areaData.get(postion_area).get("name"));
			searchdata.put("aPostion", postion_area + "");
			searchdata.put("cPostion", postion_city + "");
			searchdata.put("pPostion", postion_province + "");
			// In batch mode the selection goes to the batch screen. Otherwise it is returned to
			// the caller right away.
			if (isBatch) {
				StartActivityManager.startClientDistributionBatchActivity(mActivity, mClass, mControl, searchdata, 2042);
			} else {
				Intent intent = new Intent();
				intent.putExtra("map", searchdata);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.listview_type:
			postion_city = position;

			// In "name" mode a city tap ends the selection. Only the city and province keys are
			// written, and the area keys keep their old values.
			if ("name".equals(name)) {
				cid = "" + cityData.get(postion_city).get("city");
				pid = data_province.get(postion_province).get("city");
				searchdata.put("city_id", cid);
				searchdata.put("province_id", pid);
				searchdata.put("desc", (data_province.size() <= postion_province ? "" : "" + data_province.get(postion_province).get("name")) + cityData.get(postion_city).get("name") + "");
				searchdata.put("cPostion", postion_city + "");
				searchdata.put("pPostion", postion_province + "");
				Intent intent = new Intent();
				intent.putExtra("map", searchdata);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Otherwise only the area list is reloaded for the new city. postion_area stays as
				// it was, so it may point to a different area.
				areaData.clear();
				areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
				adapter_city.setFoodpoition(postion_city);
				adapter_area.notifyDataSetChanged();
			}
			break;
		case R.id.listview_province:
			postion_province = position;
			// In batch mode a province tap forwards at once, with the area, city and tel_code kept
			// from earlier choices.
			if (isBatch) {
				pid = data_province.get(postion_province).get("city");
				searchdata.put("tel_code", tel_code);
				searchdata.put("area_id", aid);
				searchdata.put("city_id", cid);
				searchdata.put("province_id", pid);
				searchdata.put("aPostion", postion_area + "");
				searchdata.put("cPostion", postion_city + "");
				searchdata.put("pPostion", postion_province + "");
				StartActivityManager.startClientDistributionBatchActivity(mActivity, mClass, mControl, searchdata, 2042);
				break;
			}
			cityData.clear();
			areaData.clear();
			// Switching province resets the city and area highlights to the first row.
			postion_city = 0;
			postion_area = 0;
			ArrayList<Map<String, String>> selectedAddress = dao.selectedAddress("2", data_province.get(position).get("city"));
			for (int i = 0; i < selectedAddress.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", selectedAddress.get(i).get("name") + "");
				map.put("city", selectedAddress.get(i).get("region_id") + "");
				map.put("tel_code", selectedAddress.get(i).get("tel_code") + "");
				cityData.add(map);
			}
			// This loads the areas of the first city, so the new province needs at least one city.
			areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
			adapter_province.notifyDataSetChanged();
			adapter_city.notifyDataSetChanged();
			adapter_area.notifyDataSetChanged();
			adapter_province.setFoodpoition(postion_province);
			break;
		default:
			break;
		}
	}

}
