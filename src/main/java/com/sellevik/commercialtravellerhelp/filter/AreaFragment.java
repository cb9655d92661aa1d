/*
 * Drives a three-column province, city and area picker. Each list is filled from SqliteDao level
 * by level, and each lower list is reloaded from the id in the row selected above it. The chosen
 * ids, row positions and a display text are kept in screenValue. putData restores an earlier
 * selection from the shared allData map, initView builds the lists and adapters from those
 * positions, onItemClick and getProvince move the selection, and getData or setClear write
 * screenValue back into allData. Mode flags from initFragmentData and the intent extras read in
 * initView1 decide which columns show and which leading rows are added.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.Sub1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AreaFragment extends BaseScreenFragment implements
		AdapterView.OnItemClickListener {
	private View view;
	private ListView listview_city, listview_area, listview_province;
	private Sub1Adapter adapter_city, adapter_province;
	private SubAdapter adapter_area;
	/**
	 * Rows are maps keyed by "name"; province and city rows keep their id under "city" and usually
	 * "tel_code", while area rows come straight from the database query and keep their id under
	 * "region_id".
	 */
	private ArrayList<Map<String, String>> cityData = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> areaData = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> data_province = new ArrayList<Map<String, String>>();
	/**
	 * Ids of the chosen area, city and province, kept as strings; an empty value means nothing is
	 * chosen at that level.
	 */
	private String aid = "";
	private String cid = "";
	private String pid = "";
	private String mClass = "";
	private String mControl = "";
	private String tel_code = "";
	private String name = "";
	/**
	 * isAllArea comes from the "isSingle" intent extra and makes the province list load from the
	 * database even when the user has a location.
	 */
	private boolean isAll, isProvince, isCity,isAllArea=false;
	/**
	 * Selected row index in areaData, cityData and data_province, in that order; each must stay
	 * within its list's size whenever the lists are reloaded.
	 */
	private int postion_area, postion_city, postion_province;
	/**
	 * Result map stored in allData under "screenValue"; it holds the ids, "tel_code", "desc" and
	 * the three positions as strings.
	 */
	private HashMap<String, String> screenValue = new HashMap<String, String>();
	private HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * When non-empty, these replace the defaults: the province ids and names, or a single fixed
	 * city row.
	 */
	private String select_province_id, select_city_id;

	/**
	 * Inflates with no parent, then reads the extras and opens the DAO before the lists are built,
	 * because initView queries dao.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.pop_show_type, null);
		initView1();
		return view;
	}

	/**
	 * Must run before initView, which reads name, isAllArea and dao.
	 */
	private void initView1() {
		name = getActivity().getIntent().getStringExtra("name");
		isAllArea=getActivity().getIntent().getBooleanExtra("isSingle", false);
		dao = new SqliteDao(getActivity());
		initView();
	}

	private SqliteDao dao;

	/**
	 * 筛选页面选中的省
	 */
	private String filterSelectProvince_name(String select_province_id2) {
		String proviceName = "";
		// With no id this falls back to the user's location text, which initView splits on commas
		// into province names; otherwise the name is looked up by id.
		if (Tools.isNull(select_province_id2)) {
			proviceName = CtHelpApplication.getInstance().getUserInfo()
					.getLocation();
		} else {
			proviceName = dao.selectedProvince(select_province_id2);
		}
		return proviceName;
	}

	/**
	 * Id counterpart of the method above: the user's province field when no id is given, else the
	 * id itself.
	 */
	private String filterSelectProvince(String select_province_id2) {
		String s = "";
		if (Tools.isNull(select_province_id2)) {
			s = CtHelpApplication.getInstance().getUserInfo().getProvince();
		} else {
			s = select_province_id2;
		}
		return s;
	}

	/**
	 * Rebuilds all three lists from scratch at the saved positions, then creates new adapters.
	 */
	public void initView() {
		data_province.clear();
		cityData.clear();
		areaData.clear();
		listview_city = (ListView) view.findViewById(R.id.listview_type);
		listview_province = (ListView) view
				.findViewById(R.id.listview_province);
		listview_area = (ListView) view.findViewById(R.id.listview_zd);
		// Without isAll, isProvince hides both lower columns and isCity hides only the area
		// column; with no flag set, all columns stay visible.
		if (!isAll) {
			if (isProvince) {
				listview_city.setVisibility(View.GONE);
				listview_area.setVisibility(View.GONE);
			} else if (isCity) {
				listview_area.setVisibility(View.GONE);
			}
		}
		listview_city.setOnItemClickListener(this);
		// The value "name" in the "name" extra selects a city-level mode: the area column is
		// hidden, there is no leading province row, and the leading city row gets a different
		// label.
		if("name".equals(name)){
			listview_area.setVisibility(View.GONE);
		}
		listview_area.setOnItemClickListener(this);
		cityData = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		// Province rows come from the user's comma lists only when a location is set and isAllArea
		// is false; otherwise they come from the database.
		if (!Tools.isNull(CtHelpApplication.getInstance().getUserInfo()
				.getLocation()) && !isAllArea) {
			String ss[] = filterSelectProvince_name(select_province_id).split(
					",");
			String s[] = filterSelectProvince(select_province_id).split(",");
			data_province.clear();
			if (!"name".equals(name)) {
				map = new HashMap<String, String>();
				map.put("name", "全国");
				data_province.add(map);
			}
			// Names "A,B" with ids "11,22" give rows {A,11} and {B,22} after the optional leading
			// row; the id list needs at least as many pieces as the name list.
			for (int i = 0; i < ss.length; i++) {
				map = new HashMap<String, String>();
				map.put("name", ss[i]);
				map.put("city", s[i]);
				data_province.add(map);
			}
			listview_province.setVisibility(View.VISIBLE);
		} else {
			// region_id is stored under "city" so that database rows match the key layout of the
			// comma-list rows.
			ArrayList<Map<String, String>> listdata = dao.selectedAddress("1",
					"0");
			if (!"name".equals(name)) {
				map = new HashMap<String, String>();
				map.put("name", "全国");
				data_province.add(map);
			}
			for (int i = 0; i < listdata.size(); i++) {
				map = new HashMap<String, String>();
				map.put("name", listdata.get(i).get("name"));
				map.put("city", listdata.get(i).get("region_id"));
				map.put("tel_code", listdata.get(i).get("tel_code"));
				data_province.add(map);
			}
			listview_province.setVisibility(View.VISIBLE);
		}
		cityData.clear();
		// A preset city id gives a one-row city list. Otherwise cities load for the province at
		// postion_province; the leading province row has no "city" key, so that row passes a null
		// parent id.
		if (!Tools.isNull(select_city_id)) {
			map = new HashMap<String, String>();
			map.put("name", dao.select_city_name(select_city_id));
			map.put("city", select_city_id);
			cityData.add(map);
		} else {
			ArrayList<Map<String, String>> list = dao.selectedAddress("2",
					data_province.get(postion_province).get("city"));
			map = new HashMap<String, String>();
			if ("name".equals(name)) {
				map.put("name", "全部");
			} else {
				map.put("name", "全国");
			}
			cityData.add(map);
			for (int i = 0; i < list.size(); i++) {
				map = new HashMap<String, String>();
				map.put("name", "" + list.get(i).get("name"));
				map.put("city", "" + list.get(i).get("region_id"));
				map.put("tel_code", "" + list.get(i).get("tel_code"));
				cityData.add(map);
			}
		}
		areaData.clear();
		// The leading area row has region_id "", so choosing it records an empty area id.
		if (!isProvince && !"name".equals(name)) {
			map = new HashMap<String, String>();
			map.put("name", "全部区域");
			map.put("region_id", "");
			areaData.add(map);
		}
		areaData.addAll(dao.selectedAddress("3",
				cityData.get(postion_city).get("city")));
		// Each adapter takes the restored position as its starting selection.
		adapter_city = new Sub1Adapter(getActivity(), cityData, postion_city);
		adapter_province = new Sub1Adapter(getActivity(), data_province,
				postion_province);
		adapter_area = new SubAdapter(getActivity(), areaData, postion_area);
		listview_city.setAdapter(adapter_city);
		listview_area.setAdapter(adapter_area);
		listview_province.setAdapter(adapter_province);
		listview_city.setOnItemClickListener(this);
		listview_province.setOnItemClickListener(this);
	}

	/**
	 * Plain view clicks are ignored; list selection goes through onItemClick.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * The int parameter is the clicked row of whichever list fired. It shadows the field, so the
	 * field is written through this.postion_area, while postion_city and postion_province below
	 * are the fields.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int postion_area,
			long itemId) {
		switch (parent.getId()) {
		// An area click fixes all three ids. desc joins names with no separator: province "P",
		// city "C" and area "A" give "PCA". The province part is dropped when postion_province is
		// past the end of data_province.
		case R.id.listview_zd:
			this.postion_area = postion_area;
			aid = "" + areaData.get(this.postion_area).get("region_id");
			cid = "" + cityData.get(postion_city).get("city");
			pid = data_province.get(postion_province).get("city");
			tel_code = "" + areaData.get(this.postion_area).get("tel_code");
			screenValue.put("area_id", aid);
			screenValue.put("tel_code", tel_code);
			screenValue.put("city_id", cid);
			screenValue.put("province_id", pid);
			screenValue.put(
					"desc", (data_province.size() <= postion_province?"":"" + data_province.get(postion_province).get("name")) + cityData.get(postion_city).get("name")
							+ "" + areaData.get(this.postion_area).get("name"));
			screenValue.put("aPostion", "" + this.postion_area);
			screenValue.put("cPostion", "" + postion_city);
			screenValue.put("pPostion", "" + postion_province);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter_area.setFoodpoition(AreaFragment.this.postion_area);
				}
			});
			break;
		case R.id.listview_type:
			this.postion_city = postion_area;
			// In "name" mode a city click is the final choice and records city and province
			// without touching the areas.
			if ("name".equals(name)) {
				cid = "" + cityData.get(postion_city).get("city");
				pid = data_province.get(postion_province).get("city");
				screenValue.put("city_id", cid);
				screenValue.put("province_id", pid);
				screenValue.put("desc", (data_province.size() <= postion_province?"":"" + data_province.get(postion_province).get("name")) + cityData.get(postion_city).get("name") + "");
				screenValue.put("cPostion", "" + postion_city);
				screenValue.put("pPostion", "" + postion_province);
			} else {
				// Otherwise the area list is refilled in place for the new city, and its selection
				// returns to row 0.
				areaData.clear();
				this.postion_area = 0;
				cid = "" + cityData.get(postion_city).get("city");
				pid = data_province.get(postion_province).get("city");
				Map<String, String> map;
				if (!isProvince && !"name".equals(name)) {
					map = new HashMap<String, String>();
					map.put("name", "全部区域");
					map.put("region_id", "");
					areaData.add(map);
				}
				// isCity treats the city as the final choice, so its ids and desc are recorded
				// here; other modes wait for an area click.
				if (isCity) {
					cid = "" + cityData.get(postion_city).get("city");
					pid = data_province.get(postion_province).get("city");
					screenValue.put("city_id", cid);
					screenValue.put("province_id", pid);
					screenValue
							.put("desc", (data_province.size() <= postion_province?"":"" + data_province.get(postion_province).get("name")) + cityData.get(postion_city).get("name") + "");
					screenValue.put("cPostion", "" + postion_city);
					screenValue.put("pPostion", "" + postion_province);
				}
				areaData.addAll(dao.selectedAddress("3",
						cityData.get(postion_city).get("city")));
				adapter_city.setFoodpoition(postion_city);
				adapter_area.setFoodpoition(this.postion_area);
				adapter_area.notifyDataSetChanged();
			}
			break;
		case R.id.listview_province:
			this.postion_province = postion_area;
			getProvince();
			break;
		default:
			break;
		}
	}

	/**
	 * Records ids only in isProvince mode; in that case aid, cid and tel_code keep their earlier
	 * values. It then resets city and area to row 0 and refills both lists in place for the new
	 * province.
	 */
	private void getProvince() {
		pid = data_province.get(postion_province).get("city");
		if (isProvince) {
			pid = data_province.get(postion_province).get("city");
			screenValue.put("tel_code", tel_code);
			screenValue.put("area_id", aid);
			screenValue.put("city_id", cid);
			screenValue.put("province_id", pid);
			screenValue.put("aPostion", "" + postion_area);
			screenValue.put("cPostion", "" + postion_city);
			screenValue.put("pPostion", "" + postion_province);
		}
		cityData.clear();
		areaData.clear();
		postion_city = postion_area = 0;
		Map<String, String> map;
		ArrayList<Map<String, String>> list = dao.selectedAddress("2",
				data_province.get(postion_province).get("city"));
		// The leading city row is added whenever isProvince is false, including "name" mode.
		if (!isProvince) {
			map = new HashMap<String, String>();
			map.put("name", "全部");
			cityData.add(map);
		}
		for (int i = 0; i < list.size(); i++) {
			map = new HashMap<String, String>();
			map.put("name", "" + list.get(i).get("name"));
			map.put("city", "" + list.get(i).get("region_id"));
			map.put("tel_code", "" + list.get(i).get("tel_code"));
			cityData.add(map);
		}
		if (!isProvince && !"name".equals(name)) {
			map = new HashMap<String, String>();
			map.put("name", "全部区域");
			map.put("region_id", "");
			areaData.add(map);
		}
		// Areas follow city row 0, which is the leading row when one was added, so its missing
		// "city" id is what gets passed.
		if (!isProvince) {
			areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city)
					.get("city")));
		}
		// Only the province adapter gets a new position; the city and area adapters are just
		// notified of their refilled lists.
		adapter_province.setFoodpoition(postion_province);
		adapter_province.notifyDataSetChanged();
		adapter_city.notifyDataSetChanged();
		adapter_area.notifyDataSetChanged();

	}

	/**
	 * Missing or empty position strings default to 0, and a non-numeric one makes parseInt throw.
	 * Without a "screenValue" entry the field becomes null. initView reads these positions, so
	 * they select rows only if set before it runs.
	 */
	@Override
	public void putData(HashMap<String, Object> allData) {
		if (allData != null) {
			this.allData = allData;
			screenValue = (HashMap<String, String>) this.allData
					.get("screenValue");
			if (screenValue != null) {
				postion_area = Integer.parseInt(Tools.isNull(screenValue
						.get("aPostion")) ? "0" : screenValue.get("aPostion"));
				postion_city = Integer.parseInt(Tools.isNull(screenValue
						.get("cPostion")) ? "0" : screenValue.get("cPostion"));
				postion_province = Integer.parseInt(Tools.isNull(screenValue
						.get("pPostion")) ? "0" : screenValue.get("pPostion"));
				aid = screenValue.get("area_id");
				cid = screenValue.get("city_id");
				pid = screenValue.get("province_id");
				tel_code = screenValue.get("tel_code");
			}
		}
	}

	/**
	 * Writes the current ids, also under the "dot|" keys, rebuilds desc from the positions, and
	 * stores screenValue back into the returned allData.
	 */
	@Override
	public HashMap<String, Object> getData() {
		screenValue.put("area_id", aid);
		screenValue.put("tel_code", tel_code);
		screenValue.put("city_id", cid);
		screenValue.put("province_id", pid);
		screenValue.put("dot|province_id", pid);
		screenValue.put("dot|city_id", cid);
		// The checks run in order, so isAll beats isCity and isCity beats isProvince; isProvince
		// and the no-flag case both give the province name alone.
		if (cityData.isEmpty()) {
			// The tab was never shown, so its lists are empty; the desc in screenValue stays.
		} else if (isAll) {
			screenValue.put(
					"desc", (data_province.size() <= postion_province?"":"" + data_province.get(postion_province).get("name")) + cityData.get(postion_city).get("name")
							+ "" + areaData.get(postion_area).get("name"));
		} else if (isCity) {
			screenValue.put(
					"desc", (data_province.size() <= postion_province?"":"" + data_province.get(postion_province).get("name")) + cityData.get(postion_city).get("name")
							+ "");
		} else if(isProvince) {
			screenValue.put(
					"desc", data_province.size() <= postion_province?"":"" + data_province.get(postion_province).get("name"));
		}else{
			screenValue.put(
					"desc", data_province.size() <= postion_province?"":"" + data_province.get(postion_province).get("name"));
		}
		// Positions are stored as strings so putData can parse them back.
		screenValue.put("aPostion", "" + postion_area);
		screenValue.put("cPostion", "" + postion_city);
		screenValue.put("pPostion", "" + postion_province);
		allData.put("screenValue", screenValue);
		return allData;
	}

	/**
	 * Resets to province row 0 with no ids. The lists are rebuilt through initView only once the
	 * adapters exist, which is after the view is built; empty values and zero positions are
	 * written either way.
	 */
	@Override
	public void setClear() {
		postion_province = 0;
		cityData.clear();
		areaData.clear();
		postion_city = postion_area = 0;
		aid = cid = pid = "";
		if (adapter_province != null && adapter_city != null
				&& adapter_area != null) {
			initView();
			adapter_province.notifyDataSetChanged();
			adapter_city.notifyDataSetChanged();
			adapter_area.notifyDataSetChanged();
		}
		screenValue.put("area_id", "");
		screenValue.put("tel_code", "");
		screenValue.put("city_id", "");
		screenValue.put("province_id", "");
		screenValue.put("dot|province_id", "");
		screenValue.put("dot|city_id", "");
		screenValue.put("desc", "");
		screenValue.put("aPostion", "" + postion_area);
		screenValue.put("cPostion", "" + postion_city);
		screenValue.put("pPostion", "" + postion_province);
		allData.put("screenValue", screenValue);
	}

	/**
	 * Only the first of the keys "isAll", "isProvince", "isCity" found in the map is read, in that
	 * order. A non-Boolean value fails the cast, and a null value throws on unboxing.
	 */
	@Override
	public void initFragmentData(HashMap<String, Object> map) {
		if (map != null) {
			if (map.containsKey("isAll")) {
				isAll = (Boolean) map.get("isAll");
			} else if (map.containsKey("isProvince")) {
				isProvince = (Boolean) map.get("isProvince");
			} else if (map.containsKey("isCity")) {
				isCity = (Boolean) map.get("isCity");
			}
		}
	}

	/**
	 * Inputs come from the intent extras and putData, not from a bundle.
	 */
	@Override
	public void initData(Bundle bundle) {
	}

}
