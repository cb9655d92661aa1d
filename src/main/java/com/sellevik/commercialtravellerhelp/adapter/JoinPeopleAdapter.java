/*
 * Shows a list of people with a check mark on each, where tapping a row's text area toggles that
 * person's selection. The selection is stored in hashMap, keyed by each row's id as a string,
 * apart from the rows. Row 0 acts as a select-all toggle. Each tap calls notifyDataSetChanged so
 * every visible row redraws its check state from the map.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class JoinPeopleAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	/**
	 * Maps the id string to that row's map; because this is the only selection state, it survives
	 * view recycling.
	 */
	private HashMap<String, Object> hashMap = new HashMap<String, Object>();

	public JoinPeopleAdapter(Context context,
			List<HashMap<String, Object>> data) {
		super(context, data);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// There is no holder, so the views are looked up on every call.
			convertView = View.inflate(mContext,
					R.layout.item_select_joinpeople, null);
		}

		final HashMap<String, Object> map = data.get(position);

		ImageView imgNo = (ImageView) convertView.findViewById(R.id.img_no);
		ImageView imgYes = (ImageView) convertView.findViewById(R.id.img_yes);

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);

		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);

		convertView.findViewById(R.id.ll_text).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Tapping row 0 when its own id is selected clears everything; otherwise
						// every row, row 0 included, is added. With three rows and none selected,
						// one tap gives 3 entries and a second tap gives 0.
						if (position == 0) {

							if (hashMap.containsKey("" + map.get("id"))) {
								hashMap.clear();
							} else {
								for (int i = 0; i < data.size(); i++) {
									hashMap.put("" + data.get(i).get("id"),
											data.get(i));
								}

							}

						} else {

							if (hashMap.containsKey("" + map.get("id"))) {
								hashMap.remove("" + map.get("id"));
								// Deselecting any other row also drops the "-1" entry if it is
								// present.
								if (hashMap.containsKey("-1")) {
									hashMap.remove("-1");
								}

							} else {

								hashMap.put("" + map.get("id"), map);
							}
						}
						notifyDataSetChanged();

					}
				});

		tvName.setText("" + map.get("name"));

		// The yes and no icons are swapped from the map on every bind, so recycled rows never keep
		// an old check state.
		if (hashMap.containsKey("" + map.get("id"))) {
			imgYes.setVisibility(View.VISIBLE);
			imgNo.setVisibility(View.GONE);
		} else {
			imgYes.setVisibility(View.GONE);
			imgNo.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
