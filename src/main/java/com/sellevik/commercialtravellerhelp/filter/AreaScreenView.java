/*
 * Drives a three-level region picker (province, city, district) shown in listView, listView_year
 * and listView_month, filled with rows from SqliteDao.selectedAddress called with first arguments
 * "1", "2" and "3". onClickView builds all three lists and their adapters. Each click in
 * onItemClick reloads the lists below the clicked level and updates the shared ids aid, cid and
 * pid and the row positions; getdata then pushes them into screenValue and the listener. Mode
 * flags read from screenList decide which lists appear, and putData restores positions and ids
 * from a saved screenValue. onClickView must run before any click, because it creates the dao and
 * the adapters that the click handlers and getProvince use.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.Sub1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AreaScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {
	/**
	 * City rows: "city" holds the region id and "name" the label, plus an optional leading row
	 * that has only a name.
	 */
	private ArrayList<Map<String, String>> cityData = new ArrayList<Map<String, String>>();
	/**
	 * District rows are copied straight from the dao, so their id key is "region_id" rather than
	 * "city".
	 */
	private ArrayList<Map<String, String>> areaData = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> data_province = new ArrayList<Map<String, String>>();
	private SubAdapter adapter_area;

	/**
	 * Selected index in each list; clicks set them to the clicked position minus one, and they are
	 * saved as aPostion, cPostion and pPostion strings.
	 */
	private int postion_area;
	private Sub1Adapter adapter_city;
	private int postion_city;
	private Sub1Adapter adapter_province;
	private int postion_province;
	private boolean isAll;
	private String aid = "";
	private String cid = "";
	private String pid = "";
	private String mClass = "";
	private String mControl = "";
	private String tel_code = "";
	private SqliteDao dao;
	private String name = "";
	private boolean isCity;
	private boolean isProvince;
	/**
	 * Read only when the user's location is non-empty; a non-empty value then makes the province
	 * names come from dao.selectedProvince for this id.
	 */
	private String select_province_id;
	/**
	 * When non-empty, the city list holds just this one city, named by dao.select_city_name.
	 */
	private String select_city_id;
	private int heightPixels;

	public AreaScreenView(Activity mActivity, HashMap<String, Object> screenList) {
		super(mActivity, screenList);

	}

	@Override
	public void initView() {
		isShowFixed = true;
		super.initView();
		// Sent with every listener.selectItem call so the listener can tell which filter changed.
		this.key = "isNeedArea";
		setSeletedText("地区筛选");
		if (screenList != null && screenList.containsKey("map")) {
			HashMap<String, Object> map = (HashMap<String, Object>) screenList
					.get("map");
			if ("".equals(map.get("location") + "")) {
				setSeletedText("地区筛选");
			} else {
				setSeletedText(map.get("location") + "");

			}

			// Appending "" turns an absent key into the text "null", so these ids are non-null
			// after this point.
			aid = map.get("area_id") + "";
			cid = map.get("city_id") + "";
			pid = map.get("province_id") + "";

		}

	}

	@Override
	public void onClickView() {
		// Only the first of isAll, isProvince and isCity found in screenList is read, so the
		// else-if order sets precedence; a flag that is not read keeps its earlier value.
		if (screenList != null) {
			if (screenList.containsKey("isAll")) {
				isAll = (Boolean) screenList.get("isAll");
			} else if (screenList.containsKey("isProvince")) {
				isProvince = (Boolean) screenList.get("isProvince");
			} else if (screenList.containsKey("isCity")) {
				isCity = (Boolean) screenList.get("isCity");
			}
		}

		// The lists are emptied on every open so reopening does not append duplicate rows.
		dao = new SqliteDao(mActivity);
		data_province.clear();
		cityData.clear();
		areaData.clear();
		// All-levels mode sizes the three lists to three fifths of the screen height, e.g. 1920 px
		// gives 1920 * 3 / 5 = 1152 px; one LayoutParams object is shared by all three.
		if (isAll) {
			listView_year.setVisibility(View.VISIBLE);
			listView_month.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			heightPixels = dm.heightPixels;

			isShowFixed = true;
			ViewGroup.LayoutParams layParam = listView_month.getLayoutParams();
			layParam.height = heightPixels * 3 / 5;
			listView_month.setLayoutParams(layParam);
			listView_year.setLayoutParams(layParam);
			listView.setLayoutParams(layParam);

		} else if (isProvince) {
			listView_year.setVisibility(View.GONE);
			listView_month.setVisibility(View.GONE);
		} else if (isCity) {
			listView_year.setVisibility(View.VISIBLE);
			listView_month.setVisibility(View.GONE);
		}

		listView_year.setOnItemClickListener(this);
		if ("name".equals(name)) {
			listView_month.setVisibility(View.GONE);
		}
		listView_month.setOnItemClickListener(this);
		cityData = new ArrayList<Map<String, String>>();

		// With a user location, names and ids are comma-separated strings split and paired by
		// index, so idArray needs at least as many entries as nameArray; e.g. "A,B" with "11,12"
		// gives rows A→11 and B→12.
		if (!Tools
				.isNull(CtHelpApplication.getInstance().getUserInfo()
						.getLocation())) {
			String name = filterSelectProvince_name(select_province_id);
			String id = filterSelectProvince(select_province_id);
			String[] nameArray = name.split(",");
			String[] idArray = id.split(",");
			data_province.clear();
			// Outside "name" mode a leading row without a "city" key is added, so real provinces
			// start at index 1.
			if (!"name".equals(this.name)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", "全国");
				data_province.add(map);
			}
			for (int i = 0; i < nameArray.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", nameArray[i]);
				map.put("city", idArray[i]);
				data_province.add(map);
			}
			listView.setVisibility(View.VISIBLE);
		} else {
			// Otherwise every row of selectedAddress("1", "0") is copied, with region_id renamed
			// to city and tel_code kept.
			ArrayList<Map<String, String>> data = dao.selectedAddress("1", "0");
			if (!"name".equals(this.name)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", "全国");
				data_province.add(map);
			}
			for (int i = 0; i < data.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", data.get(i).get("name"));
				map.put("city", data.get(i).get("region_id"));
				map.put("tel_code", data.get(i).get("tel_code"));
				data_province.add(map);
			}

			listView.setVisibility(View.VISIBLE);
		}

		cityData.clear();
		// A preset city id gives a one-row city list; otherwise cities load for the province at
		// postion_province, which must be a valid index into data_province.
		if (!Tools.isNull(select_city_id)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", dao.select_city_name(select_city_id));
			map.put("city", select_city_id);

			cityData.add(map);
		} else {
			ArrayList<Map<String, String>> data = dao.selectedAddress("2",
					data_province.get(postion_province).get("city"));
			HashMap<String, String> map = new HashMap<String, String>();

			if ("name".equals(name)) {
				map.put("name", "全部");
			} else {
				map.put("name", "全国");
			}
			cityData.add(map);
			for (int i = 0; i < data.size(); i++) {
				HashMap<String, String> maptwo = new HashMap<String, String>();
				maptwo.put("name", data.get(i).get("name") + "");
				maptwo.put("city", data.get(i).get("region_id") + "");
				maptwo.put("tel_code", data.get(i).get("tel_code") + "");

				cityData.add(maptwo);
			}

		}

		areaData.clear();
		// Districts are loaded only when not in province-only mode, for the city at postion_city;
		// the leading row has an empty region_id.
		if (!isProvince && !"name".equals(name)) {
			Map<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("name", "全部区域");
			itemMap.put("region_id", "");
			areaData.add(itemMap);
		}
		if (!isProvince) {
			areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city)
					.get("city")));
		}
		// Adapters receive the saved positions so the earlier choice is marked when the lists
		// reopen.
		adapter_city = new Sub1Adapter(mActivity, cityData, postion_city);
		adapter_province = new Sub1Adapter(mActivity, data_province,
				postion_province);
		adapter_area = new SubAdapter(mActivity, areaData, postion_area);
		listView_year.setAdapter(adapter_city);
		listView_month.setAdapter(adapter_area);
		listView.setAdapter(adapter_province);
		listView_year.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Comma-separated province names: the user's location when no province id is preset, else
	 * dao.selectedProvince for that id.
	 */
	private String filterSelectProvince_name(String select_province_id2) {
		if (Tools.isNull(select_province_id2)) {
			return CtHelpApplication.getInstance().getUserInfo().getLocation();
		} else
			return dao.selectedProvince(select_province_id2);
	}

	/**
	 * Ids paired with filterSelectProvince_name by index: the user's province ids when no id is
	 * preset, else the preset id itself.
	 */
	private String filterSelectProvince(String select_province_id2) {
		if (Tools.isNull(select_province_id2)) {
			return CtHelpApplication.getInstance().getUserInfo().getProvince();
		} else
			return select_province_id2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each case turns the clicked position into a list index by subtracting one, e.g. position
		// 2 selects index 1.
		switch (parent.getId()) {
		case R.id.listView:// 省份
			postion_province = position - 1;
			getProvince();
			getdata();
			if (isProvince) {
				setSeletedText(data_province.get(postion_province).get("name")
						+ "");
				onDissmiss();
			}
			break;
		case R.id.listView_year:// 城市
			postion_city = position - 1;
			// In "name" mode the city choice is stored directly with a desc of province name plus
			// city name; otherwise the district list is rebuilt for the new city, and the district
			// resets to index 0 with an empty aid.
			if ("name".equals(name)) {
				cid = cityData.get(postion_city).get("city") + "";
				pid = data_province.get(postion_province).get("city");

				screenValue.put("city_id", cid);
				screenValue.put("province_id", pid);
				screenValue.put("desc",
						(data_province.size() <= postion_province ? "" : data_province
								.get(postion_province).get("name"))
								+ cityData.get(postion_city).get("name") + "");
				screenValue.put("cPostion", postion_city + "");
				screenValue.put("pPostion", postion_province + "");

			} else {
				areaData.clear();
				if (!isProvince && !"name".equals(name)) {
					Map<String, String> itemMap = new HashMap<String, String>();
					itemMap.put("name", "全部区域");
					itemMap.put("region_id", "");
					areaData.add(itemMap);
				}
				areaData.addAll(dao.selectedAddress("3",
						cityData.get(postion_city).get("city")));
				// The leading city row has no "city" key, so choosing it leaves cid empty.
				cid = cityData.get(postion_city).containsKey("city") ? cityData
						.get(postion_city).get("city") + "" : "";
				pid = data_province.get(postion_province).get("city");
				aid = "";
				postion_area = 0;

				adapter_city.setFoodpoition(postion_city);
				adapter_area.setFoodpoition(postion_area);
			}
			getdata();
			if (isCity) {
				setSeletedText(data_province.get(postion_province).get("name")
						+ cityData.get(postion_city).get("name"));
				onDissmiss();
			}
			break;
		case R.id.listView_month:// 区域
			postion_area = position - 1;
			// A district pick stores every id, tel_code, the positions and a desc of province,
			// city and district names, then closes; the province name is dropped when
			// postion_province is past the end of data_province.
			aid = areaData.get(postion_area).get("region_id") + "";
			cid = cityData.get(postion_city).get("city") + "";
			pid = data_province.get(postion_province).get("city");
			tel_code = areaData.get(postion_area).get("tel_code") + "";

			screenValue.put("area_id", aid);
			screenValue.put("tel_code", tel_code);
			screenValue.put("city_id", cid);
			screenValue.put("province_id", pid);
			screenValue.put(
					"desc",
					(data_province.size() <= postion_province ? "" : data_province
							.get(postion_province).get("name"))
							+ cityData.get(postion_city).get("name")
							+ ""
							+ areaData.get(postion_area).get("name"));
			screenValue.put("aPostion", postion_area + "");
			screenValue.put("cPostion", postion_city + "");
			screenValue.put("pPostion", postion_province + "");

			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					adapter_area.setFoodpoition(postion_area);

				}
			});

			getdata();
			setSeletedText(data_province.get(postion_province).get("name")
					+ cityData.get(postion_city).get("name")
					+ areaData.get(postion_area).get("name"));
			onDissmiss();
			break;
		}
	}

	/**
	 * Resets city and district to index 0, clears cid and aid, and reloads both lists for the
	 * chosen province. Notifying the adapters is enough because they were built in onClickView on
	 * these same list objects.
	 */
	private void getProvince() {
		pid = data_province.get(postion_province).get("city");
		cid = "";
		aid = "";

		cityData.clear();
		areaData.clear();
		postion_city = 0;
		postion_area = 0;
		ArrayList<Map<String, String>> data = dao.selectedAddress("2",
				data_province.get(postion_province).get("city"));
		if (!isProvince) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", "全部");
			cityData.add(map);
		}
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", data.get(i).get("name") + "");
			map.put("city", data.get(i).get("region_id") + "");
			map.put("tel_code", data.get(i).get("tel_code") + "");

			cityData.add(map);
		}
		if (!isProvince && !"name".equals(name)) {
			Map<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("name", "全部区域");
			itemMap.put("region_id", "");
			areaData.add(itemMap);
		}
		if (!isProvince) {
			areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city)
					.get("city")));
		}
		adapter_province.notifyDataSetChanged();
		adapter_city.notifyDataSetChanged();
		adapter_area.notifyDataSetChanged();

		adapter_province.setFoodpoition(postion_province);
	}

	@Override
	public void onMutiClick(int id) {
		switch (id) {
		case 0:
			break;
		case 1:
			screenValue.put("area_id", aid);
			screenValue.put("tel_code", tel_code);
			screenValue.put("city_id", cid);
			screenValue.put("province_id", pid);
			// Only write the description when a city list exists and the district list holds the
			// selected row.
			if (cityData.size() != 0 && areaData.size() > postion_area) {
				screenValue.put(
						"desc",
						(data_province.size() <= postion_province ? "" : data_province
								.get(postion_province).get("name"))
								+ cityData.get(postion_city).get("name")
								+ ""
								+ areaData.get(postion_area).get("name"));
				// The conditional covers the whole concatenation, so an out-of-range province
				// gives an empty label, not just a label without the province.
				setSeletedText(data_province.size() <= postion_province ? ""
						: data_province.get(postion_province).get("name")
								+ cityData.get(postion_city).get("name")
								+ areaData.get(postion_area).get("name"));
			}
			screenValue.put("aPostion", postion_area + "");
			screenValue.put("cPostion", postion_city + "");
			screenValue.put("pPostion", postion_province + "");
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
			break;
		}
	}

	/**
	 * Publishes the current ids and positions without a desc, also writing province and city ids
	 * under "dot|"-prefixed keys; called after every click so the listener sees each step.
	 */
	private void getdata() {

		screenValue.put("area_id", aid);
		screenValue.put("tel_code", tel_code);
		screenValue.put("city_id", cid);

		screenValue.put("dot|province_id", pid);
		screenValue.put("dot|city_id", cid);

		screenValue.put("province_id", pid);
		screenValue.put("aPostion", postion_area + "");
		screenValue.put("cPostion", postion_city + "");
		screenValue.put("pPostion", postion_province + "");
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
	}


	/**
	 * Missing or empty positions read as 0, and a non-numeric value makes Integer.parseInt throw
	 * NumberFormatException; absent id keys leave aid, cid, pid and tel_code null.
	 */
	@Override
	public void putData(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		if (screenValue != null) {
			postion_area = Integer
					.parseInt(Tools.isNull(screenValue.get("aPostion")) ? "0"
							: screenValue.get("aPostion"));
			postion_city = Integer
					.parseInt(Tools.isNull(screenValue.get("cPostion")) ? "0"
							: screenValue.get("cPostion"));
			postion_province = Integer
					.parseInt(Tools.isNull(screenValue.get("pPostion")) ? "0"
							: screenValue.get("pPostion"));
			if (Tools.isNull(screenValue.get("desc"))) {
				setSeletedText("地区筛选");
			} else {
				setSeletedText(screenValue.get("desc"));
			}
			aid = screenValue.get("area_id") ;
			cid = screenValue.get("city_id") ;
			pid = screenValue.get("province_id") ;
			tel_code = screenValue.get("tel_code") ;
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}
}
