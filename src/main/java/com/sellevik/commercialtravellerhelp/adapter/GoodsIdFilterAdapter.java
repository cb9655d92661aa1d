/*
 * Binds goods rows, each with a checkbox, and tracks the selection in two maps. bools maps row
 * position to checked state, and goodsid maps each chosen goods_id string to its name_spec. The
 * optional goodids list collects ids. A row click or checkbox change updates these, and may first
 * clear other choices in single-selection mode or when row 0 is tapped. It then sends message 11
 * with the goodsid count to the handler and passes both maps to the myOnClickListener.
 * SingleSelection, allselected and allcancleselected change only keys already in bools, so setlist
 * should run after alarms is set.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsIdFilterAdapter extends BaseAdapter {

	/**
	 * Keyed by list position, not by goods id. Entries come from setlist or from getView's
	 * preselection.
	 */
	private HashMap<Integer, Boolean> bools = new HashMap<Integer, Boolean>();

	private ArrayList<HashMap<String, Object>> alarms;

	private Context context;
	ViewHolder holder;

	private Handler handler;
	
	/**
	 * When false, checkboxes are hidden with INVISIBLE but still take up space, and rows stay
	 * clickable.
	 */
	private boolean isCheck = true;
	private boolean isSingleSelection = false;
	
	/**
	 * Both the preselection input and the selection result. Only the second constructor replaces
	 * this empty map.
	 */
	private HashMap<String, String> goodsid = new HashMap<String, String>();
	
	private ArrayList<String> goodname;
	
	private ArrayList<String> goodids;
	
	public void setclear() {
		bools.clear();
	}
	
	public void setOnClick(myOnClickListener mOnClick) {
		this.mOnClick = mOnClick;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public ArrayList<HashMap<String, Object>> getAlarms() {
		return alarms;
	}

	public void setAlarms(ArrayList<HashMap<String, Object>> alarms) {
		this.alarms = alarms;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private myOnClickListener mOnClick;

	public ArrayList<String> getGoods() {
		return goods;
	}

	private ArrayList<String> goods;

	public void setGoods(ArrayList<String> goods) {
		this.goods = goods;
	}

	public ViewHolder getHolder() {
		return holder;
	}

	public void setHolder(ViewHolder holder) {
		this.holder = holder;
	}

	private int postion;

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public GoodsIdFilterAdapter(ArrayList<HashMap<String, Object>> alarms,
			Context context,ArrayList<String> goodids,ArrayList<String> goodname) {
		super();
		this.alarms = alarms;
		this.context = context;
		this.goodids = goodids;
		this.goodname = goodname;
	}
	
	public GoodsIdFilterAdapter(ArrayList<HashMap<String, Object>> alarms,
			Context context,HashMap<String, String> goodsid) {
		super();
		this.alarms = alarms;
		this.context = context;
		this.goodsid = goodsid;
	}

	public GoodsIdFilterAdapter(ArrayList<HashMap<String, Object>> alarms,
			Context context, boolean isCheck) {
		super();
		this.alarms = alarms;
		this.context = context;
		this.isCheck = isCheck;
	}

	public boolean isCheck() {
		return isCheck;
	}
	
	public void setSingleSelection(boolean isSingleSelection){
		this.isSingleSelection = isSingleSelection;
	}
	
	/**
	 * Sets pos to isSelected and every other existing key to false, which unboxes the keys to
	 * compare by value. For example, {0:true,1:true,2:false} with pos 2 and true becomes
	 * {0:false,1:false,2:true}.
	 */
	public void SingleSelection(int pos, boolean isSelected) {
		for (Integer i : bools.keySet()) {
			if (i == pos) {
				bools.put(i, isSelected);
			} else {
				bools.put(i, false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Updates bools the same way as SingleSelection.
	 */
	public void SingleSelection1(int pos, boolean isSelected,String nameSpec) {
		for (Integer i : bools.keySet()) {
			if (i == pos) {
				bools.put(i, isSelected);
			} else {
				bools.put(i, false);
			}
		}
		notifyDataSetChanged();
	}
	
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
		notifyDataSetChanged();
	}

	/**
	 * 初始化方法 将bools集合填满 让每个值默认为false 并且将ID对应起来
	 */
	public void setlist() {
		// Keeps existing states and adds false for new positions. Keys at or beyond alarms.size()
		// are left in place.
		for (int i = 0; i < alarms.size(); i++) {
			if (bools.containsKey(i)) {
				bools.put(i, bools.get(i));
			} else {
				bools.put(i, false);
			}
		}
	}

	public HashMap<Integer, Boolean> getBools() {
		return bools;
	}

	public void setBools(HashMap<Integer, Boolean> bools) {
		this.bools = bools;
	}

	public void allselected() {
		for (Integer i : bools.keySet()) {
			bools.put(i, true);
		}
		notifyDataSetChanged();
	}

	public void allcancleselected() {
		for (Integer i : bools.keySet()) {
			bools.put(i, false);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return alarms.size();
	}

	public Object getItem(int position) {
		return alarms.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	private int type = 1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	static class ViewHolder {
		TextView name;  
		public LinearLayout ll_item;
		public CheckBox cb_select;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call, so the holder field always points at the row bound
		// last.
		holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_good_layout, null);
		final HashMap<String, Object> hashMap = alarms.get(position);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
		holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_seleced);
		// The click listeners read this position back from the tag.
		holder.cb_select.setTag(position);
		if (!isCheck) {
			holder.cb_select.setVisibility(View.INVISIBLE);
		}
		// Under this company code, rows are prefixed with their number, except the "全部" row. For
		// example, number "A01" and name_spec "Tea" give "A01 Tea ".
		if (ScreenUtils.isCompanyCode("is_taiji")) {
			if("全部".equals(hashMap.get("name_spec")+"")){
				holder.name.setText(hashMap.get("name_spec") + " ");
			}else{
				holder.name.setText(hashMap.get("number") + " " +hashMap.get("name_spec")
					+ " ");
			}
		} else {
			holder.name.setText(hashMap.get("name_spec") + " ");
		}

		// Preselects rows whose goods_id is a key in goodsid. The raw goods_id object is looked
		// up, so it matches only when it equals one of the String keys.
		if (goodsid!=null&&goodsid.containsKey(alarms.get(position).get("goods_id"))) {
			bools.put(position, true);
			holder.cb_select.setChecked(true);
		}
		
		if (bools.containsKey(position)) {
			holder.cb_select.setChecked(bools.get(position));
		}
		// An empty goodsid forces the box unchecked, even when bools says true.
		if(goodsid!=null&&goodsid.size()==0){
			holder.cb_select.setChecked(false);
		}

		holder.ll_item.setTag(position);
		// Stores this row's checkbox under R.string.key1 so the row click can reach it.
		holder.ll_item.setTag(R.string.key1, holder.cb_select);
		holder.ll_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v.getTag(R.string.key1);
				if (!cb.isChecked()) {
					// Single selection clears goodsid before the chosen id is added below, so
					// goodsid ends holding only this goods.
					if(isSingleSelection){
						SingleSelection(Integer.parseInt(v.getTag() + ""),!cb.isChecked());
						if(goodsid!=null){
							goodsid.clear();
						}
					}else{
						// In multi mode, row 0 unselects every other position. If its name_spec is
						// "全部", goodsid is also emptied before row 0's own id is added.
						if(position==0){
							String nameSpec = (hashMap.get("name_spec")+"");
							SingleSelection1(Integer.parseInt(v.getTag() + ""),!cb.isChecked(),nameSpec);
							if(goodsid!=null&&"全部".equals(nameSpec)){
								goodsid.clear();
							}
						}else{
							bools.put(Integer.parseInt(v.getTag() + ""), true);
							cb.setChecked(true);
						}
						notifyDataSetChanged();
					}
					// Maps goods_id to name_spec, with both turned into strings.
					if(goodsid!=null&&!goodsid.containsKey(""+ alarms.get(Integer.parseInt(v.getTag() + "")).get("goods_id"))){
						goodsid.put(
								""
										+ alarms.get(Integer.parseInt(v.getTag() + ""))
												.get("goods_id"),
								""
										+ alarms.get(Integer.parseInt(v.getTag() + ""))
												.get("name_spec"));
					}
					if(goodids!=null){
						// A goods_id is added only when goodids does not already hold it.
						if(!goodids.contains(""+alarms.get(position).get("goods_id"))){
							goodids.add(""+alarms.get(position).get("goods_id"));
						}
					}
				} else {
					// 只要checkbox不是选中状态就直接现在自己的集合中删除自己
					bools.put(Integer.parseInt(v.getTag() + ""), false);
					// The id is removed only in multi mode, so in single mode goodsid keeps the
					// last chosen id.
					if (goodsid!=null&&goodsid.containsKey(""+ alarms.get(Integer.parseInt(v.getTag() + "")).get("goods_id"))&&!isSingleSelection) {
						goodsid.remove(""+ alarms.get(Integer.parseInt(v.getTag() + "")).get("goods_id"));
					}
					cb.setChecked(false);
					notifyDataSetChanged();
				}
				// The callback receives the adapter's own maps, not copies.
				if(mOnClick!=null){
					mOnClick.myOnClickListener(goodsid,bools);
				}
			}
		});

		holder.cb_select.setTag(position);
		// This listener is attached after the setChecked calls above, so those calls do not fire
		// it during binding.
		holder.cb_select
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							if(isSingleSelection){
								SingleSelection(Integer.parseInt(buttonView.getTag() + ""), isChecked);
								goodsid.clear();
							}else{
								if(position==0){
									String nameSpec = (hashMap.get("name_spec")+"");
									SingleSelection1(Integer.parseInt(buttonView.getTag() + ""), isChecked,nameSpec);
									if("全部".equals(nameSpec)){
										goodsid.clear();
									}
								}else{
									bools.put(Integer.parseInt(buttonView.getTag()+""), true);
								}
								// In multi mode the tapped position ends up true, including after
								// SingleSelection1.
								bools.put(Integer.parseInt(buttonView.getTag()+""), true);
								notifyDataSetChanged();
							}
							// Overwrites any existing entry for this goods_id.
							if (goodsid!=null) {
								goodsid.put(
										""
												+ alarms.get(Integer.parseInt(buttonView
														.getTag() + "")).get("goods_id"),
										""
												+ alarms.get(Integer.parseInt(buttonView
														.getTag() + "")).get("name_spec"));
							}
						} else {
							// 只要checkbox不是选中状态就直接现在自己的集合中删除自己
							bools.put(Integer.parseInt(buttonView.getTag() + ""),
									false);
							if (goodsid!=null&&goodsid.containsKey(alarms.get(Integer.parseInt(buttonView
											.getTag() + "")).get("goods_id"))&&!isSingleSelection) {
								goodsid.remove(""+ alarms.get(Integer.parseInt(buttonView
										.getTag() + "")).get("goods_id"));
							}
							notifyDataSetChanged();
						}
						if(handler!=null){
							// The message has what 11, and its obj is the goodsid size boxed as an
							// Integer.
							handler.sendMessage(handler.obtainMessage(11, goodsid.size()));
						}
						if(mOnClick!=null){
							mOnClick.myOnClickListener(goodsid,bools);
						}
					}
				});
		// Colours the name from the final checkbox state once all the steps above have run.
		if(holder.cb_select.isChecked()){
			holder.name.setTextColor(context.getResources().getColor(R.color.green1));
		}else{
			holder.name.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return convertView;
	}

	public HashMap<String, String> getGoodsid() {
		return goodsid;
	}

	public ArrayList<String> getGoodids() {
		return goodids;
	}

	public void setGoodsid(HashMap<String, String> goodsid) {
		this.goodsid = goodsid;
	}
	
	public interface myOnClickListener{
		void myOnClickListener(HashMap<String, String> goodsid,HashMap<Integer, Boolean> bools);
	}
}
