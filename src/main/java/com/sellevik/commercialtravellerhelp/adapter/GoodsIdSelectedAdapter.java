/*
 * Binds a list of goods rows, each a map with keys such as name_spec, goods_id, goodsIdArray and
 * goods_group_id, to checkbox rows, and keeps several selection stores in step as the user taps.
 * bools holds the checked state by row position, goodsid maps selected goods ids to their display
 * names, saveGoodsMap maps goods ids to the whole row, and groupMap maps group ids to group rows.
 * getView draws each row from these stores, then attaches a row click listener and a checkbox
 * listener that update the stores and notify an optional callback; checkbox changes also notify a
 * handler. Callers read the results back through the getters.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsIdSelectedAdapter extends BaseAdapter {
	/**
	 * Rows shown by the list; the keys of bools are positions into this list.
	 */
	private ArrayList<HashMap<String, Object>> alarms;
	private Context context;
	/**
	 * Checked state by row position; a position missing here leaves the checkbox as getView set it
	 * from goodsid.
	 */
	private HashMap<Integer, Boolean> bools = new HashMap<Integer, Boolean>();
	/**
	 * When false, getView makes each checkbox invisible, which keeps its space in the row.
	 */
	private boolean isCheck = true;
	private ArrayList<String> goods;
	/**
	 * When true, selecting a row unchecks every other known position and empties goodsid before
	 * the row's ids are added.
	 */
	private boolean isSingleSelection=false;
	private ArrayList<String> goodids;
	private ArrayList<String> goodname;
	/**
	 * Selected goods ids mapped to name_spec; starts empty unless the second constructor or
	 * setGoodsid replaces it, and an empty map makes getView draw every row unchecked.
	 */
	private HashMap<String, String> goodsid = new HashMap<String, String>();
	private HashMap<String, Object> saveGoodsMap;
	/**
	 * Reassigned on each getView call, so it refers only to the most recently bound row.
	 */
	ViewHolder holder;
	private int postion;
	private myOnClickListener mOnClick;
	private Handler handler;
	private int type=1;
	private boolean isGroup;//是否是组合商品
	/**
	 * Set through setIsCheck; outside is_yiling, rows whose is_check is "0" show the clock image
	 * and cannot be selected.
	 */
	private boolean isMoreCheck;
	/**
	 * Set through setLoct; enables the is_lock check in getView.
	 */
	private boolean isLock;

	public void setSaveGoodsMap(HashMap<String, Object> saveGoodsMap) {
		this.saveGoodsMap = saveGoodsMap;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public void setIsCheck(boolean isMoreCheck) {
		this.isMoreCheck=isMoreCheck;
	}
	
	public interface myOnClickListener {

		/**
		 * Receives the live goodsid and bools maps after each row click or checkbox change.
		 */
		public void myOnClickListener(HashMap<String, String> map,HashMap<Integer, Boolean> bools);
	}

	public void setOnClick(myOnClickListener onClick) {
		mOnClick = onClick;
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

	public ArrayList<String> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<String> goods) {
		this.goods = goods;
	}

	public ViewHolder getHolder() {
		return holder;
	}

	public void setHolder(ViewHolder holder) {
		this.holder = holder;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	/**
	 * Keeps goodids, which row clicks append to; goodsid stays the empty default map.
	 */
	public GoodsIdSelectedAdapter(ArrayList<HashMap<String, Object>> alarms,
			Context context, ArrayList<String> goodids,
			ArrayList<String> goodname) {
		this.alarms = alarms;
		this.context = context;
		this.goodids=goodids;
		this.goodname=goodname;
	}

	/**
	 * Shares the caller's goodsid map, so ids already in it show checked and later selections are
	 * visible to the caller.
	 */
	public GoodsIdSelectedAdapter(ArrayList<HashMap<String, Object>> alarms,
			Context context, HashMap<String, String> goodsid) {
		this.alarms = alarms;
		this.context = context;
		this.goodsid=goodsid;
	}
	public GoodsIdSelectedAdapter(ArrayList<HashMap<String, Object>> alarms,
			Context context, boolean isCheck) {
		this.alarms = alarms;
		this.context = context;
		this.isCheck=isCheck;
	}
	

	public boolean isCheck() {
		return isCheck;
	}
	public void setSingleSelection(boolean isSingleSelection) {
		this.isSingleSelection=isSingleSelection;
	}

	/**
	 * Only positions already in bools are visited, so setlist should run first; a missing position
	 * is not added. Example: with bools {0:true,1:false,2:true}, SingleSelection(1,true) gives
	 * {0:false,1:true,2:false}.
	 */
	public void SingleSelection(int position, boolean isChecked) {
		for (Integer p : bools.keySet()) {
			if (p == position) {
				bools.put(p, isChecked);
			} else
				bools.put(p, false);
		}
		notifyDataSetChanged();
	}
	/**
	 * Same update as SingleSelection; used for row 0 when single-selection mode is off.
	 */
	public void SingleSelection1(int position, boolean isChecked,String name) {
		for (Integer p : bools.keySet()) {
			if (p == position) {
				bools.put(p, isChecked);
			} else
				bools.put(p, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Redraws so the new checkbox visibility takes effect.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
		notifyDataSetChanged();
	}

	// 初始化isSelected的数据
	public void setlist() {
		// Adds false for each position that has no entry and keeps existing values, so calling it
		// again after the list grows preserves earlier choices.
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

	/**
	 * Marks only positions already in bools; goodsid and saveGoodsMap are not changed.
	 */
	public void allselected() {
		for (Integer p : bools.keySet()) {
			bools.put(p, true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears only positions already in bools; goodsid and saveGoodsMap keep their entries.
	 */
	public void allcancleselected() {
		for (Integer p : bools.keySet()) {
			bools.put(p, false);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getType() {
		return type;
	}
	public void setLoct(boolean isLock) {
		this.isLock=isLock;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Group rows selected in group mode, keyed by goods_group_id as a string.
	 */
	public HashMap<String, Object> groupMap=new HashMap<String, Object>();
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// with no listeners and the setChecked calls below fire no callback.
		final View v = LayoutInflater.from(context).inflate(R.layout.item_muti_layout, null);
		final HashMap<String ,Object> alarm = alarms.get(position);
		holder = new ViewHolder();
		holder.name = (TextView) v.findViewById(R.id.name);
		holder.name.setTextColor(context.getResources().getColor(R.color.black));
		holder.ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
		holder.cb_select = (CheckBox) v.findViewById(R.id.cb_seleced);
		holder.img_lock = (ImageView) v.findViewById(R.id.img_lock);
		holder.img_clock = (ImageView) v.findViewById(R.id.img_clock);

		holder.cb_select.setTag(position);
		if (!isCheck)
			holder.cb_select.setVisibility(View.INVISIBLE);
		if (ScreenUtils.isCompanyCode("is_taiji")) {
			holder.name.setText(alarm.get("number")
					+ " " + alarm.get("name_spec") + " ");
		} else {
			holder.name.setText(alarm.get("name_spec") + " ");
		}
		
		if(isGroup){
			// A group row shows as selected when any one of its goodsIdArray ids is in goodsid;
			// each id tested before that match sets the name black and drops the group from
			// groupMap.
			if(alarms.get(position).containsKey("goodsIdArray")){
				ArrayList<String> array=	(ArrayList<String>)alarms.get(position).get("goodsIdArray");
				String group_id=   alarms.get(position).get("goods_group_id")+"";
				for(int i=0;i<array.size();i++){
					if(goodsid!=null&&goodsid.containsKey(array.get(i))){
						bools.put(position, true);
						holder.cb_select.setChecked(true);
						holder.name.setTextColor(context.getResources().getColor(R.color.green));
						break;
					}else{
						holder.name.setTextColor(context.getResources().getColor(R.color.black));
						if(groupMap.containsKey(group_id))
							groupMap.remove(group_id);
					}
				}
			}
			
		}else{
			// A plain row shows checked and green when its goods_id is a key of goodsid, and bools
			// is updated to match.
			if(goodsid!=null&&goodsid.containsKey(alarms.get(position).get("goods_id"))){
				bools.put(position, true);
				holder.cb_select.setChecked(true);
				holder.name.setTextColor(context.getResources().getColor(R.color.green));
			}
		}
		
		// bools overrides the goodsid check above, so a row marked false here shows unchecked; the
		// name colour set above is left as is.
		if (bools.containsKey(position)) {
			holder.cb_select.setChecked(bools.get(position));
		}
		
		// With an empty goodsid every row draws unchecked and black, whatever bools holds.
		if(goodsid!=null&&goodsid.size()==0){
			holder.cb_select.setChecked(false);
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
		}
		if(isLock){
			// Only is_yiling rows with is_lock "1" are locked; every other row gets its checkbox
			// made visible, even if isCheck hid it.
			if(ScreenUtils.isCompanyCode("is_yiling")){
				if("1".equals(alarm.get("is_lock")+"")){
					holder.img_lock.setVisibility(View.VISIBLE);
					holder.cb_select.setVisibility(View.GONE);
				}else{
					holder.img_lock.setVisibility(View.GONE);
					holder.cb_select.setVisibility(View.VISIBLE);
				}
			}else{
				holder.img_lock.setVisibility(View.GONE);
				holder.cb_select.setVisibility(View.VISIBLE);
			}
			
		}
		// Outside is_yiling, a row whose is_check is "0" swaps its checkbox for the clock image;
		// any other row gets the checkbox back.
		if(!ScreenUtils.isCompanyCode("is_yiling")&&isMoreCheck){
			if("0".equals(alarm.get("is_check")+"")){
				holder.img_clock.setVisibility(View.VISIBLE);
				holder.cb_select.setVisibility(View.GONE);
			}else{
				holder.img_clock.setVisibility(View.GONE);
				holder.cb_select.setVisibility(View.VISIBLE);
			}
		}
		// A row showing either image returns without listeners, so tapping it changes nothing.
		if(holder.img_lock.getVisibility() == View.VISIBLE||holder.img_clock.getVisibility()==View.VISIBLE){
			return v;
		}
		// The position and this row's checkbox and name go into tags, so the click listener acts
		// on the views of the clicked row rather than on the shared holder field, which later
		// getView calls overwrite.
		holder.ll_item.setTag(position);
		holder.ll_item.setTag(R.string.key1, holder.cb_select);
		holder.ll_item.setTag(R.string.key2, holder.name);
		holder.ll_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb_select = (CheckBox) v.getTag(R.string.key1);
				TextView name = (TextView) v.getTag(R.string.key2);
				// Tapping a checked row deselects it: its ids leave goodsid, its group leaves
				// groupMap and its entry leaves saveGoodsMap.
				if (cb_select.isChecked()) {
					bools.put(Integer.parseInt(v.getTag() + ""), false);
					//判断是否是组合商品
					if(isGroup){
						if(alarms.get(Integer.parseInt(v.getTag()+""))
								.containsKey("goodsIdArray")){
							ArrayList<String> array=	(ArrayList<String>)alarms.get(Integer.parseInt(v.getTag()+""))
									.get("goodsIdArray");
							
							for(int i=0;i<array.size();i++){

								if(goodsid!=null&&goodsid.containsKey(array.get(i))){
									goodsid.remove(array.get(i));
								}
							}
						}
						if(groupMap.containsKey(alarms.get(Integer.parseInt(v.getTag()+""))
								.get("goods_group_id")+"")){
							groupMap.remove(alarms.get(Integer.parseInt(v.getTag()+""))
									.get("goods_group_id")+"");
						}
					}else{
						if (goodsid != null && goodsid.containsKey(alarms.get(Integer.parseInt(v.getTag()+""))
								.get("goods_id")+"")) {
							goodsid.remove(alarms.get(Integer.parseInt(v.getTag()+""))
									.get("goods_id")+"");
						}
					}
					
					if(saveGoodsMap!=null&&saveGoodsMap.containsKey(alarms.get(Integer.parseInt(v.getTag()+""))
							.get("goods_id")+"")){
						saveGoodsMap.remove(alarms.get(Integer.parseInt(v.getTag()+""))
								.get("goods_id")+"");
					}
					// The checkbox listener is attached by the time a click happens, so this also
					// runs its unchecked branch, which repeats the removals, sends the new count
					// to the handler and redraws the list.
					cb_select.setChecked(false);
					name.setTextColor(context.getResources()
							.getColor(R.color.black));
				} else {
					if (isSingleSelection) {// 单选
						// The checkbox is unchecked here, so !isChecked passes true and this row
						// becomes the only selected one.
						SingleSelection(
								Integer.parseInt(v.getTag() + ""),
								!cb_select.isChecked());
						if(goodsid!=null)
							goodsid.clear();
					}else{
						// Row 0 is an exclusive choice; when its label is "全部", goodsid is emptied
						// before row 0's own ids are stored.
						if (position == 0) {
							String goodsname=alarm.get("name_spec")+"";
							SingleSelection1(
									Integer.parseInt(v.getTag() + ""),
									!cb_select.isChecked(),goodsname);
							if (goodsid != null&&"全部".equals(goodsname)) {
								goodsid.clear();
							}
						}else{
							bools.put(Integer.parseInt(v.getTag() + ""), true);
							// Checking the box also runs the checkbox listener's checked branch,
							// which stores the same ids, notifies the handler and redraws.
							cb_select.setChecked(true);
							name.setTextColor(context
									.getResources().getColor(
											R.color.green));
						}
					}
					//判断是否是组合商品
					if(isGroup){
						if(alarms.get(Integer.parseInt(v.getTag()+""))
								.containsKey("goodsIdArray")){
							ArrayList<String> array=	(ArrayList<String>)alarms.get(Integer.parseInt(v.getTag()+""))
									.get("goodsIdArray");
									
							
							for(int i=0;i<array.size();i++){
								// Only ids not yet present are added, so an existing name is kept.
								if (goodsid != null &&!goodsid.containsKey(array.get(i))) {
									goodsid.put(array.get(i), alarms.get(Integer.parseInt(v.getTag()+""))
											.get("name_spec")+"");
								}
							}
							if(!groupMap.containsKey(alarms.get(Integer.parseInt(v.getTag()+""))
									.get("goods_group_id")+"")){
								//保存组合商品的id和详细信息
								groupMap.put(alarms.get(Integer.parseInt(v.getTag()+""))
										.get("goods_group_id")+"", alarms.get(Integer.parseInt(v.getTag()+"")));
							}
						}
					}else{
						//保存goodsid
						if (goodsid != null &&!goodsid.containsKey(alarms.get(Integer.parseInt(v.getTag()+""))
								.get("goods_id")+"")) {
							//保存goodsid和 名字
							goodsid.put(alarms.get(Integer.parseInt(v.getTag()+""))
									.get("goods_id")+"", alarms.get(Integer.parseInt(v.getTag()+""))
									.get("name_spec")+"");
						}
					}
					//保存goodsid和 含商品信息的名字
					if(saveGoodsMap!=null&&!saveGoodsMap.containsKey(alarms.get(Integer.parseInt(v.getTag()+""))
							.get("goods_id")+"")){
						saveGoodsMap.put(alarms.get(Integer.parseInt(v.getTag()+""))
								.get("goods_id")+"", alarm);
					}
					
					// The id is added only when goodids does not already hold it.
					if(goodids!=null){
						// position is the captured row index and equals the tag read above.
						String goodsId = alarms.get(position).get("goods_id")+"";
						if(!goodids.contains(goodsId)){
							goodids.add(goodsId);
						}
					}
				}
				// Runs after both branches and passes the live maps.
				if(mOnClick!=null)
					mOnClick.myOnClickListener(goodsid,bools);
			}
		});
		holder.cb_select.setTag(position);
		holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The checked branch follows the click listener's select path, but put
						// here replaces a name already stored in goodsid.
						if (isChecked) {
							if (isSingleSelection) {// 单选
								SingleSelection(
										Integer.parseInt(buttonView.getTag()
												+ ""), isChecked);
								goodsid.clear();
							} else {
								if (position == 0) {
									String goodsname = alarm.get("name_spec") + "";
									SingleSelection1(
											Integer.parseInt(buttonView.getTag()
													+ ""), isChecked,goodsname);
									if ("全部".equals(goodsname)) {
										goodsid.clear();
									}
								} else {
									bools.put(
											Integer.parseInt(buttonView
													.getTag() + ""),
											true);
								}

								// Runs on every non-single path, so row 0's entry is set true
								// after SingleSelection1, and a position missing from bools is
								// added.
								bools.put(
										Integer.parseInt(buttonView
												.getTag() + ""),
										true);
							}
							if(isGroup){
								if(alarms.get(Integer.parseInt(buttonView.getTag()+""))
										.containsKey("goodsIdArray")){
									ArrayList<String> array=	(ArrayList<String>) alarms.get(Integer.parseInt(buttonView.getTag()+""))
											.get("goodsIdArray");
												
											if(goodsid!=null){
												for(int i=0;i<array.size();i++){
													goodsid.put(array.get(i), alarms.get(Integer.parseInt(buttonView.getTag()+""))
															.get("name_spec")+"");
												}	
											}
									if(!groupMap.containsKey(alarms.get(Integer.parseInt(buttonView.getTag()+""))
											.get("goods_group_id")+"")){
										//保存组合商品的id和详细信息
										groupMap.put(alarms.get(Integer.parseInt(buttonView.getTag()+""))
												.get("goods_group_id")+"", alarms.get(Integer.parseInt(buttonView.getTag()+"")));
									}
								}
							}else{
								if(goodsid!=null){
									goodsid.put(alarms.get(Integer.parseInt(buttonView.getTag()+""))
											.get("goods_id")+"", alarms.get(Integer.parseInt(buttonView.getTag()+""))
											.get("name_spec")+"");
								}	
							}
							if(saveGoodsMap!=null&&!saveGoodsMap.containsKey(alarms.get(Integer.parseInt(buttonView.getTag()+""))
									.get("goods_id")+"")){
								saveGoodsMap.put(alarms.get(Integer.parseInt(buttonView.getTag()+""))
										.get("goods_id")+"", alarm);
							}
							
						} else {
							// Unchecking removes the row's ids, group entry and saved row, as the
							// click path does.
							bools.put(
									Integer.parseInt(buttonView.getTag()
											+ ""), false);
							if(isGroup){
								if(alarms.get(Integer.parseInt(buttonView.getTag()+""))
										.containsKey("goodsIdArray")){
									ArrayList<String> array=	(ArrayList<String>) alarms.get(Integer.parseInt(buttonView.getTag()+""))
											.get("goodsIdArray");
												
											if(goodsid!=null){
												for(int i=0;i<array.size();i++){
													goodsid.remove(array.get(i));
												}	
											}
									
								}
								if(groupMap.containsKey(alarms.get(Integer.parseInt(buttonView.getTag()+""))
										.get("goods_group_id")+"")){
									groupMap.remove(alarms.get(Integer.parseInt(buttonView.getTag()+""))
											.get("goods_group_id")+"");
								}
							}else{
								if (goodsid != null&&goodsid.containsKey(
										alarms.get(Integer.parseInt(buttonView.getTag()+""))
										.get("goods_id"))){
									goodsid.remove(alarms.get(Integer.parseInt(buttonView.getTag()+""))
											.get("goods_id")+"");
								}
							}
							if(saveGoodsMap!=null&&saveGoodsMap.containsKey(alarms.get(Integer.parseInt(buttonView.getTag()+""))
									.get("goods_id")+"")){
								saveGoodsMap.remove(alarms.get(Integer.parseInt(buttonView.getTag()+""))
										.get("goods_id")+"");
							}
						}
						if(handler!=null)
							handler.sendMessage(handler.obtainMessage(11, goodsid.size()));
						 if(mOnClick!=null)
							 mOnClick.myOnClickListener(goodsid,bools);
						// Redraws so other rows reflect changes to bools and goodsid, such as rows
						// cleared by single selection.
						notifyDataSetChanged();
					}
				});
		return v;
	}
	
	/**
	 * Holds the views of one inflated row.
	 */
	static class ViewHolder {
		TextView name;
		public LinearLayout ll_item;
		public CheckBox cb_select;
		public ImageView img_lock;
		public ImageView img_clock;
	}

	/**
	 * Returns the live map, so changes the caller makes affect what getView draws.
	 */
	public HashMap<String, String> getGoodsid() {
		return goodsid;
	}

	/**
	 * Null unless the first constructor supplied a list; clicks append newly selected goods ids to
	 * it and never remove any.
	 */
	public ArrayList<String> getGoodids() {
		return goodids;
	}

	public void setGoodsid(HashMap<String, String> goodsid) {
		this.goodsid = goodsid;
	}

}
