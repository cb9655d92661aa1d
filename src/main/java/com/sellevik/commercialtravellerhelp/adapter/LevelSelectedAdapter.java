/*
 * Name-selection list whose state is the key set of a shared map. Each tap toggles the tapped name
 * and redraws the list. Multiple choices are allowed unless single selection is enabled; in that
 * mode the map is cleared before a name is added.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.sellevik.commercialtravellerhelp.R;

/**
 * 等级（或其他名称）选择列表：点一行勾选/取消，选中的名称是 getGoodsid() 的键。
 * 默认可多选；setSingleSelection(true) 时只保留最后点的一项。
 */
public class LevelSelectedAdapter extends BaseAdapter {

	private ArrayList<String> levels;
	private Context context;
	/** 选中的名称（键），值不用 */
	private HashMap<String, String> goodsid;
	/**
	 * Defaults to false, which allows multiple choices.
	 */
	private boolean singleSelection;
	/** 商户等级列表（显示与其他等级列表相同） */
	private boolean isbusinessLeve;

	/** map 为已选中的项，会直接在其上修改 */
	public LevelSelectedAdapter(ArrayList<String> levels, Context context, HashMap<String, String> map) {
		this.levels = levels;
		this.context = context;
		// The caller's map is modified in place; with null, an empty map is created and must be
		// read through getGoodsid.
		this.goodsid = map == null ? new HashMap<String, String>() : map;
	}

	public HashMap<String, String> getGoodsid() {
		return goodsid;
	}

	/**
	 * Turning this on does not trim existing selections. Two names chosen earlier stay until the
	 * next tap that adds a name clears them.
	 */
	public void setSingleSelection(boolean singleSelection) {
		this.singleSelection = singleSelection;
	}

	public void setIsbusinessLeve(boolean isbusinessLeve) {
		this.isbusinessLeve = isbusinessLeve;
	}

	@Override
	public int getCount() {
		return levels.size();
	}

	@Override
	public Object getItem(int position) {
		return levels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_level_selected, null);
		}
		final String level = levels.get(position);
		((TextView) convertView.findViewById(R.id.tv_level)).setText(level);
		((CheckBox) convertView.findViewById(R.id.cb_level)).setChecked(goodsid.containsKey(level));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a chosen name removes it even in single mode, which can leave nothing
				// selected.
				if (goodsid.containsKey(level)) {
					goodsid.remove(level);
				} else {
					if (singleSelection) {
						goodsid.clear();
					}
					// Only the key matters; the empty string value is a placeholder.
					goodsid.put(level, "");
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
