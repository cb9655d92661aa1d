/*
 * Builds a collapsible grid of options from a list of maps and tracks which entry was last picked.
 * Addview must run first: it inflates the layout, keeps the data, and wires the header click and
 * grid clicks to this object. A grid click records the index, marks it on the adapter and shows
 * the entry's "str" text. A header click swaps the two arrow images and shows or hides the grid.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.OtherAdapter;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherScreen implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	public View view;
	public TextView tv_select, tv_name;
	private ImageView img_up, img_down;
	private ScrollGridView gv_screen;
	private OtherAdapter adapter;
	private Context context;
	/**
	 * Index of the last picked entry; 0 until a click or setPosition changes it.
	 */
	private int position = 0;

	public OtherScreen(Context context) {
		this.context = context;
	}

	/**
	 * Each call inflates a new view and replaces data and adapter, so references to an earlier
	 * view no longer match this object's state.
	 */
	public void Addview(ArrayList<HashMap<String, Object>> data) {
		view = View.inflate(context, R.layout.item_screen_other, null);
		this.data = data;
		tv_select = (TextView) view.findViewById(R.id.tv_select);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		view.findViewById(R.id.ll_screen).setOnClickListener(this);
		img_up = (ImageView) view.findViewById(R.id.img_up);
		img_down = (ImageView) view.findViewById(R.id.img_down);
		gv_screen = (ScrollGridView) view.findViewById(R.id.gv_screen);
		gv_screen.setOnItemClickListener(this);
		adapter = new OtherAdapter(data, context);
		gv_screen.setAdapter(adapter);
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Only the stored index changes; adapter.pro and tv_select are left as they are.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// The grid position indexes data directly, with no header offset.
		HashMap<String, Object> map = data.get(position);
		this.position = position;
		adapter.pro = position;
		tv_select.setText(map.get("str") + "");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The visible arrow decides the direction: up visible means collapse, down visible means
		// expand. If neither is visible, nothing changes.
		if (img_up.getVisibility() == View.VISIBLE) {
			img_down.setVisibility(View.VISIBLE);
			img_up.setVisibility(View.GONE);
			gv_screen.setVisibility(android.view.View.GONE);
		} else if (img_down.getVisibility() == View.VISIBLE) {
			img_down.setVisibility(View.GONE);
			img_up.setVisibility(View.VISIBLE);
			gv_screen.setVisibility(android.view.View.VISIBLE);
		}
	}
}
