/*
 * Binds a list of names and marks the one held as a key in goodsid. The name turns green, and the
 * checkbox is ticked unless setCheck(false) has hidden it. The selection changes only through
 * setSelected, which the list's item click handler calls. setWork and setDescList add a
 * description line under each name, matched by position.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动形式单选列表：行点击由列表的 OnItemClickListener 处理，再调用 setSelected；
 * 选中的形式名称是 getGoodsid() 的唯一键。每行的 tag 是它的名称。
 * setWork(true) 时每行名称下显示 descList 中的说明；setCheck(false) 时不显示勾选框，选中行名称变绿。
 */
public class ActionSelectedAdapter extends BaseAdapter {

	private ArrayList<String> levels;
	private Context context;
	private HashMap<String, String> goodsid;
	/**
	 * The checkbox is shown unless setCheck(false) is called.
	 */
	private boolean isCheck = true;
	private boolean isWork;
	/**
	 * Starts empty, so descriptions stay hidden until a list is supplied.
	 */
	private ArrayList<String> descList = new ArrayList<String>();

	/** map 为已选中的项，会直接在其上修改 */
	public ActionSelectedAdapter(ArrayList<String> levels, Context context, HashMap<String, String> map) {
		this.levels = levels;
		this.context = context;
		this.goodsid = map == null ? new HashMap<String, String>() : map;
	}

	public HashMap<String, String> getGoodsid() {
		return goodsid;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setWork(boolean isWork) {
		this.isWork = isWork;
	}

	public void setDescList(ArrayList<String> descList) {
		this.descList = descList;
	}

	/** 选中第 position 行（替换原来的选择） */
	public void setSelected(int position) {
		// Clearing first keeps at most one name selected. A position outside levels throws an
		// exception.
		goodsid.clear();
		goodsid.put(levels.get(position), "");
		notifyDataSetChanged();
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
			convertView = View.inflate(context, R.layout.item_action_selected, null);
		}
		String level = levels.get(position);
		// The tag lets click handlers read the row's name straight from the view.
		convertView.setTag(level);
		boolean selected = goodsid.containsKey(level);
		TextView tvType = (TextView) convertView.findViewById(R.id.tv_action_type);
		tvType.setText(level);
		tvType.setTextColor(context.getResources().getColor(selected ? R.color.green : R.color.black));
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_action_desc);
		// Descriptions are matched by position. In work mode, a row with no matching entry, for
		// example row 3 of a two-item descList, hides its description.
		if (isWork && position < descList.size()) {
			tvDesc.setVisibility(View.VISIBLE);
			tvDesc.setText(descList.get(position));
		} else {
			tvDesc.setVisibility(View.GONE);
		}
		CheckBox cbType = (CheckBox) convertView.findViewById(R.id.cb_action_type);
		// The checked state is still set while the box is hidden, so it is correct when
		// setCheck(true) shows it again.
		cbType.setVisibility(isCheck ? View.VISIBLE : View.GONE);
		cbType.setChecked(selected);
		return convertView;
	}
}
