/*
 * Lists titles in a RecyclerView, each row with a checkbox. bindData builds a boolean array that
 * parallels the title list, taking each entry from the row's is_select value. A tap flips that
 * array entry, updates the row's checkbox and passes the position and new state to the listener.
 * After binding, the array alone holds the checked state; taps never write back into the row maps.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动小结选项列表：每行一个 title，is_select 为 "1" 的行开始时已勾选；点一行切换勾选，
 * 并把行号和新的状态告诉 OnItemClickListener。
 */
public class ActionSummaryAdapter extends RecyclerView.Adapter<ActionSummaryAdapter.ViewHolder> {

	private Context context;
	/**
	 * Starts empty, so getItemCount returns 0 until bindData supplies a list.
	 */
	private ArrayList<HashMap<String, Object>> titleList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Indexed by the same positions as titleList; it must be reallocated whenever the list changes
	 * so the two lengths match.
	 */
	private boolean[] selects = new boolean[0];
	private OnItemClickListener onItemClickListener;

	public ActionSummaryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * titles 是小结里现有的文字按逗号分开的结果；勾选状态只看 is_select，与调用者选中的列表一致。
	 */
	public void bindData(ArrayList<HashMap<String, Object>> titleList, String[] titles) {
		this.titleList = titleList;
		// A fresh array sized to the new list is needed: reusing the old one would index past its
		// end when the new list is longer.
		selects = new boolean[titleList.size()];
		for (int i = 0; i < titleList.size(); i++) {
			// The value is concatenated to a string, so an Integer 1 or the string "1" counts as
			// checked, while null (becoming "null"), "0" or any other value counts as unchecked.
			selects[i] = "1".equals(titleList.get(i).get("is_select") + "");
		}
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_action_summary, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.tvTitle.setText(titleList.get(position).get("title") + "");
		holder.cbSelect.setChecked(selects[position]);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time rather than captured at bind time, so it
				// reflects the row's current place in the adapter.
				int pos = holder.getAdapterPosition();
				selects[pos] = !selects[pos];
				holder.cbSelect.setChecked(selects[pos]);
				if (onItemClickListener != null) {
					// The listener receives the state after the toggle, i.e. the value the
					// checkbox now shows.
					onItemClickListener.OnItemClick(pos, selects[pos]);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return titleList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		CheckBox cbSelect;

		ViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_summary_title);
			cbSelect = (CheckBox) itemView.findViewById(R.id.cb_summary);
		}
	}

	public interface OnItemClickListener {
		void OnItemClick(int position, boolean isSelect);
	}
}
