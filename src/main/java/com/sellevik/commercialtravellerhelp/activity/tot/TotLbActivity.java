/*
 * Shows the time-off category list held by the application object and sends the picked category
 * back to the screen that opened it. The caller may pass an earlier choice as the "totMap" extra,
 * which is given to the adapter. Tapping a row replaces that map with one value-to-text entry. The
 * screen then finishes with RESULT_OK and returns the map under the same "totMap" key.
 */
package com.sellevik.commercialtravellerhelp.activity.tot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.TotLbAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TotLbActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listview_index;
	private TotLbAdapter adapter;
	private ArrayList<HashMap<String, Object>> timeOffTerritoryTypeDropdown;

	private TextView tv_peixun, tv_huiyi, tv_xiujia;
	private ImageView img_peixun, img_huiyi, img_xiujia;
	/**
	 * Holds at most one entry after a tap, keyed by the category's value and mapping to its text.
	 * It stays empty when no earlier choice is passed in.
	 */
	private HashMap<String, Object> totMap = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tot_lb);
		initView();
	}

	private void initView() {
		listview_index = (ListView) findViewById(R.id.listview_index);

		// onItemClick indexes this same list by row position, so its order must match what the
		// adapter shows.
		timeOffTerritoryTypeDropdown = CtHelpApplication.getInstance().getTimeOffTerritoryTypeDropdown();
		adapter = new TotLbAdapter(TotLbActivity.this, timeOffTerritoryTypeDropdown);
		listview_index.setAdapter(adapter);
		listview_index.setOnItemClickListener(this);

		@SuppressWarnings("unchecked")
		HashMap<String, Object> mMap = (HashMap<String, Object>) getIntent().getSerializableExtra("totMap");
		if (mMap != null) {
			totMap = mMap;
			adapter.setMap(totMap);
		}
		hideRight();
		setTitle("类别");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> map = timeOffTerritoryTypeDropdown.get(position);
		// Cleared first so the result carries only the latest choice. For example, a row with
		// value 3 and text T yields {"3": T}. Appending "" turns a missing field into the text
		// "null".
		totMap.clear();
		totMap.put(map.get("value") + "", map.get("text") + "");

		Intent intent = new Intent();
		intent.putExtra("totMap", totMap);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
