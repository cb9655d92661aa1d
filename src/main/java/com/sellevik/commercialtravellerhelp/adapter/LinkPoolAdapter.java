/*
 * The check mark is recomputed from checkedMap on every bind, so after the listener edits the map
 * it must call notifyDataSetChanged for the marks to change. The default LinkedHashMap keeps
 * insertion order when the selection is iterated, until setCheckedMap swaps in the caller's map.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 可关联终端（资源池）的列表：checkedMap 以行的 number 为键记着已选的行。
 * 点一行时只报告位置和它是否已选（isCheckAll 为 true 表示已选、要取消），增删由调用者做。
 */
public class LinkPoolAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	private ItemChecked itemChecked;
	private HashMap<String, Object> checkedMap = new LinkedHashMap<String, Object>();

	public LinkPoolAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	public interface ItemChecked {
		void onCheck(int postion, HashMap<String, Object> checkedMap, boolean isCheckAll);
	}

	public void setItemChecked(ItemChecked itemChecked) {
		this.itemChecked = itemChecked;
	}

	/**
	 * Does not refresh the list; call notifyDataSetChanged afterwards to redraw the marks.
	 */
	public void setCheckedMap(HashMap<String, Object> checkedMap) {
		this.checkedMap = checkedMap;
	}

	public HashMap<String, Object> getCheckedMap() {
		return checkedMap;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_link_pool, null);
		}
		final HashMap<String, Object> map = data.get(position);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		ImageView img_xz = (ImageView) view.findViewById(R.id.img_xz);
		tv_name.setText(map.get("name") + "");
		tv_id.setText("ID:" + map.get("number"));
		tv_address.setText(map.get("location") + " " + map.get("address"));
		// Numbers are compared as strings, so a row with no number is looked up under "null".
		img_xz.setImageResource(checkedMap.containsKey(map.get("number") + "") ? R.drawable.ks_checked
				: R.drawable.btn_no_choice);
		view.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemChecked != null) {
					// The map field itself is passed, so the listener may add or remove the number
					// key directly; for example, a row whose number 1001 is already in the map
					// reports true.
					itemChecked.onCheck(position, checkedMap, checkedMap.containsKey(map.get("number") + ""));
				}
			}
		});
		return view;
	}
}
