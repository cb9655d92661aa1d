/*
 * Binds a list of person records to rows of an arrangement list, showing region, name, role, phone
 * and task for each. The record whose "duty" is "1" gets a green leader header, and the first
 * other member gets a yellow member header. When isAddPp is on, each row also shows an icon for
 * its join status and an edit button whose visibility depends on whether the leader row has status
 * 2. Edit and delete taps are not handled here. They are posted to the Handler from setHandler as
 * what 1 or 2, with the row position as arg1 and fzr_nojoin as obj. A separate index-to-boolean
 * map tracks row selection; setlist fills it, and allselected and allcancleselected flip it.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ArrangeHomeSelectedAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> alarms;
	/**
	 * Keyed by the "id" value of selected records; allselected stores an empty string as the value
	 * for every row it selects.
	 */
	private HashMap<String, String> goodsid;
	private Context context;
	private ArrayList<String> goods;
	private int postion;
	private Handler handler;
	private boolean isAddPp=false;//是否显示参与状态和编辑按钮
	/**
	 * Row index to selected flag. It only holds indexes that setlist added or that setBools
	 * supplied, so the select-all methods change nothing until one of those has run.
	 */
	private HashMap<Integer, Boolean> bools = new HashMap<Integer, Boolean>();
	private boolean isCheck = true;
	
	/**
	 * Written in getView while the leader row is bound and read by rows bound after it, so a row
	 * sees the leader's state only if the leader was bound first. Click listeners read it at click
	 * time and pass it as the message obj.
	 */
	private boolean fzr_nojoin=false;
	
	public boolean isFzr_nojoin() {
		return fzr_nojoin;
	}

	public void setFzr_nojoin(boolean fzr_nojoin) {
		this.fzr_nojoin = fzr_nojoin;
	}

	public boolean isAddPp() {
		return isAddPp;
	}

	public void setAddPp(boolean isAddPp) {
		this.isAddPp = isAddPp;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public ArrangeHomeSelectedAdapter(
			ArrayList<HashMap<String, Object>> alarms, Context context,
			HashMap<String, String> goodsid ) {
		super();
		this.alarms = alarms;
		this.context = context;
		this.goodsid = goodsid;
	}
	/**
	 * Takes the isCheck flag instead of a selection map; goodsid stays null until setGoodsid is
	 * called.
	 */
	public ArrangeHomeSelectedAdapter(
			ArrayList<HashMap<String, Object>> alarms, Context context,
			boolean isCheck ) {
		super();
		this.alarms = alarms;
		this.context = context;
		this.isCheck = isCheck;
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

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
		notifyDataSetChanged();
	}
	
	/**
	 * Ensures each index from 0 to alarms.size()-1 has a flag, keeping existing ones and adding
	 * false for new ones. For example, {0:true} with three records becomes
	 * {0:true,1:false,2:false}. Keys past the current size are left in place.
	 */
	public void setlist() {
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
	 * Each key must still index into alarms, since it is used to look up that record's "id".
	 */
	public void allselected() {
		
		Set<Integer> key = bools.keySet();

		for (Iterator<Integer> it = key.iterator(); it.hasNext();) {
			Integer s = it.next();

			bools.put(s, true);
			goodsid.put((String) alarms.get(s).get("id"), "");
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Clears every flag but leaves the ids already written to goodsid.
	 */
	public void allcancleselected() {

		Set<Integer> key = bools.keySet();

		for (Iterator<Integer> it = key.iterator(); it.hasNext();) {
			Integer s = it.next();

			bools.put(s, false);

		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int arg0) {
		return alarms.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids follow row order rather than records.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// The first inflation looks up every child view once and stores them in the tag; recycled
		// rows reuse the holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_arrangehome_layout, null);
			viewHolder.province = (TextView) convertView
					.findViewById(R.id.tv_province_location);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.tv_province_address);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_username);
			viewHolder.role = (TextView) convertView
					.findViewById(R.id.tv_userole);
			viewHolder.tel = (TextView) convertView.findViewById(R.id.tv_tel);
			viewHolder.task = (TextView) convertView.findViewById(R.id.tv_task);
			viewHolder.top_f = (TextView) convertView.findViewById(R.id.action_comment_info_item_top_f);
			viewHolder.top_sj = (TextView) convertView.findViewById(R.id.action_comment_info_item_top_sj);
			viewHolder.ll_fzr = (LinearLayout) convertView.findViewById(R.id.ll_fzr);
			viewHolder.top_ll=(LinearLayout)convertView.findViewById(R.id.action_comment_info_item_top_ll);
			viewHolder.img_edit = (ImageView) convertView.findViewById(R.id.img_edit);
			viewHolder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
			viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			viewHolder.igv_fzr = (Button) convertView.findViewById(R.id.img_fzr);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final HashMap<String, Object> al = alarms.get(position);
		
		
		/**
		 * 0：待定，1：确认参与，2未参与
		 */
		int join_satuts=Integer.parseInt(Tools.isNull(al.get("join_status")+"")? "0":al.get("join_status")+"");
		viewHolder.ll_fzr.setFocusable(false);
		viewHolder.province.setText(al.get("region_named") + "");
		viewHolder.address.setText(al.get("region_named") + "");
		viewHolder.name.setText(al.get("realname") + "");
		viewHolder.role.setText(al.get("role_description") + "");
		viewHolder.tel.setText(al.get("mobile") + "");
		viewHolder.task.setText(al.get("work") + "");
		// Only the leader row sets fzr_nojoin: true when its status is 2, false otherwise.
		if("1".equals(al.get("duty")+"")){
			viewHolder.igv_fzr.setVisibility(View.GONE);
			/**
			 * 记录负责人是否未参与
			 */
			if(join_satuts==2){
				fzr_nojoin=true;
			}else{
				fzr_nojoin=false;
			}
			checkFzr(viewHolder);
		}else{
			// The member header goes on the first non-leader row. That is row 1 when row 0 is the
			// leader, otherwise row 0. For example, with row 0 as leader, row 1 shows the yellow
			// header and row 2 hides it.
			if((position==1&&"1".equals(alarms.get(0).get("duty")+""))||position==0){
				checkZy(viewHolder);
			}else{
				// Hidden explicitly because a recycled view may still show a header from an
				// earlier row.
				viewHolder.top_ll.setVisibility(View.GONE);
			}
			
			viewHolder.igv_fzr.setVisibility(View.GONE);
		}
		/**
		 * 活动组员可以为待定，已参与，未参与
		 * 
		 * 活动负责人若为未参与，可对所有人设置为未参与
		 * 0：待定，1：确认参与，2未参与
		 */
		if(isAddPp){
			switch (join_satuts) {
			case 0:
				viewHolder.img_status.setVisibility(View.VISIBLE);
				viewHolder.img_edit.setVisibility(View.VISIBLE);
				viewHolder.img_edit.setVisibility(View.INVISIBLE);
				viewHolder.img_status.setImageResource(R.drawable.action_dd);
				// The edit button appears only when the leader has not joined, so the leader can
				// set everyone to not joining.
				if(fzr_nojoin){
					viewHolder.img_edit.setVisibility(View.VISIBLE);
				}else{
					viewHolder.img_edit.setVisibility(View.INVISIBLE);
				}
				// A pending row with no "activity_relevance_id" always shows edit and hides its
				// status icon, overriding the leader rule above.
				if(Tools.isNull(al.get("activity_relevance_id")+"")){
					viewHolder.img_edit.setVisibility(View.VISIBLE);
					viewHolder.img_status.setVisibility(View.INVISIBLE);
				}
				break;
			case 1:
				viewHolder.img_status.setVisibility(View.GONE);
				if(fzr_nojoin){
					viewHolder.img_edit.setVisibility(View.VISIBLE);
				}else{
					viewHolder.img_edit.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				viewHolder.img_status.setVisibility(View.VISIBLE);
				if(fzr_nojoin){
					viewHolder.img_edit.setVisibility(View.VISIBLE);
				}else{
					viewHolder.img_edit.setVisibility(View.INVISIBLE);
				}
				viewHolder.img_status.setImageResource(R.drawable.action_no_join);
				break;
			default:
				viewHolder.img_status.setVisibility(View.GONE);
				viewHolder.img_edit.setVisibility(View.INVISIBLE);
				break;
			}
		}
		
		// The position travels through the tag and is parsed back in onClick to become arg1 of the
		// message.
		viewHolder.img_edit.setTag(position);
		viewHolder.img_edit.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				int arg0=Integer.parseInt(v.getTag()+"");
				
					// Requires setHandler before any tap. what 1 means edit.
					handler.sendMessage(handler.obtainMessage(1,
							arg0, 0,fzr_nojoin));
			}
		});
		
		viewHolder.img_delete.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {
				
					// what 2 means delete; here the position comes from the final parameter
					// captured at bind time instead of a tag.
					handler.sendMessage(handler.obtainMessage(2,
							position, 0,fzr_nojoin));
			}
		});

		return convertView;
	}
	
	/**
	 * Caches the child views of one inflated row so rebinding skips findViewById.
	 */
	class ViewHolder {
		TextView province, address, name, role, tel, task,action_comment_info_item_top_f,action_comment_info_item_top_sj;
		LinearLayout ll_fzr;
		public LinearLayout top_ll;
		ImageView img_edit,img_status,img_delete;
		public TextView top_f;
		public TextView top_sj;
		Button igv_fzr;
		
	}
	/**
	 * Sets visibility as well as label and colours because the strip may have been hidden while
	 * the view was recycled.
	 */
	private void checkFzr(ViewHolder viewHolder){
		viewHolder.top_ll.setVisibility(View.VISIBLE);
		viewHolder.top_f.setText("   负责人");
		viewHolder.top_f.setBackgroundResource(R.drawable.action_comment_info_item_top_green_f);
		viewHolder.top_sj.setBackgroundResource(R.drawable.action_comment_info_item_top_green_sj);
	}
	private void checkZy(ViewHolder viewHolder){
		viewHolder.top_ll.setVisibility(View.VISIBLE);
		viewHolder.top_f.setText("   活动组员");
		viewHolder.top_f.setBackgroundResource(R.drawable.action_comment_info_item_top_yellow_f);
		viewHolder.top_sj.setBackgroundResource(R.drawable.action_comment_info_item_top_yellow_sj);
	}

	public HashMap<String, String> getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(HashMap<String, String> goodsid) {
		this.goodsid = goodsid;
	}
	
}
