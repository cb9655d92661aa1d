/*
 * Shows the options carried in the "item" extra as a list in which each row can be toggled, and
 * hands the edited item back. onCreate reads the serialized map, titles the screen from its
 * "title" and binds its "optionList" to MyAdapter. A row click flips that option's "is_select"
 * between "1" and "0" inside the option map itself and redraws the list. The confirm action then
 * returns item with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FiledActivity extends BaseActivity {

	private ListView listview_index;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filed);
		// The "item" extra must be present; without it item is null and the title lookup below
		// throws.
		final HashMap<String, Object> item = (HashMap<String, Object>) getIntent().getSerializableExtra("item");

		setTitle("" + item.get("title"));
		listview_index = (ListView) findViewById(R.id.listview_index);

		// The "optionList" value must be a list of maps, because each row reads "option" and
		// "is_select" from its map.
		MyAdapter adapter = new MyAdapter(mContext, (ArrayList<HashMap<String, Object>>) item.get("optionList"));
		listview_index.setAdapter(adapter);

		setRight("确定", new TitleClick() {
			@Override
			public void onRightClick(View view) {
				Intent i = new Intent();
				i.putExtra("item", item);
				// The caller receives the whole item with every option's "is_select" as edited.
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}


	/**
	 * Rows are drawn from the same maps that item holds, so toggles made here are what the confirm
	 * action sends back.
	 */
	class MyAdapter extends MyBaseAdapter<HashMap<String, Object>> {
		public MyAdapter(Context context, List<HashMap<String, Object>> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.just_text, null);
			}
			final HashMap<String, Object> hashMap = data.get(position);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			ImageView img = (ImageView) convertView.findViewById(R.id.choose_img);

			tv_name.setText(hashMap.get("option") + "");

			// The flag is compared as text, so any value other than "1", a missing key included
			// (it becomes "null"), shows the row as unselected.
			if ("1".equals(hashMap.get("is_select") + "")) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}

			// The listener is set again on every bind so that a recycled row toggles the map of
			// the position it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("1".equals(hashMap.get("is_select") + "")) {
						hashMap.put("is_select", "0");


					} else {
						hashMap.put("is_select", "1");
					}
					// Redrawing is what makes the checkmark follow the new flag.
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}
}
