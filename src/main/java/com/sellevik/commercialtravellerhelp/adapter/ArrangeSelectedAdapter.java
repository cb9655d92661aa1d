/*
 * Lists candidate people for an arrangement, with avatar, name, region, role and phone, plus a
 * busy marker when "is_busy" is "1". Tapping a free person returns that record to the calling
 * activity as the "added_person" extra with RESULT_OK and finishes it. Tapping a busy person first
 * opens a bottom popup listing their tasks and activities, and only its confirm button continues
 * to the same return. A person whose "account_id" is already a key in goodsid is refused with a
 * toast instead. Avatars load from Contants.HEAD_URL plus "head_pic", with a gender-based default
 * image when that is empty.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.actioncenter.AddArrangeActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ArrangeSelectedAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> alarms;
	/**
	 * sendResult checks keys against "account_id", while allselected writes "id" values into this
	 * map.
	 */
	private HashMap<String, String> goodsid;
	private Context context;
	private ArrayList<String> goods;
	private int postion;
	/**
	 * The library's shared instance; its configuration must be set before displayImage is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private HashMap<Integer, Boolean> bools = new HashMap<Integer, Boolean>();
	private boolean isCheck = true;
	/**
	 * Holds the most recent popup; show_task_pop builds a new one on every busy tap, and the
	 * button listeners dismiss whichever is current.
	 */
	private PopupWindow popWindow;
	private View popview;
	private DisplayImageOptions imageOptions;
	
	public ArrangeSelectedAdapter(
			ArrayList<HashMap<String, Object>> alarms, Context context,
			HashMap<String, String> goodsid ) {
		super();
		this.alarms = alarms;
		this.context = context;
		this.goodsid = goodsid;
		// Caches avatars both in memory and on disk; only this constructor sets imageOptions.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		
	}
	/**
	 * Leaves goodsid and imageOptions null.
	 */
	public ArrangeSelectedAdapter(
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
	 * Adds a false flag for each index without one and keeps existing flags, so {0:true} with two
	 * records becomes {0:true,1:false}.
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
	 * Marks every known index selected and stores its record's "id" in goodsid; every key must
	 * still index into alarms.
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
	 * Clears flags only; goodsid keeps its entries.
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
		// The position itself serves as the item id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Child views are found once per inflated view and reused through the tag on recycled
		// rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_arrange_layout, null);
			viewHolder.face = (ImageView) convertView
					.findViewById(R.id.user_photo);
			viewHolder.isbusy = (ImageView)convertView.findViewById(R.id.is_busy);
			viewHolder.province = (TextView) convertView
					.findViewById(R.id.tv_province_location);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.tv_province_address);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_username);
			viewHolder.role = (TextView) convertView
					.findViewById(R.id.tv_userole);
			viewHolder.tel = (TextView) convertView.findViewById(R.id.tv_tel);
			viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final HashMap<String, Object> al = alarms.get(position);
		// Compares against the raw object, so only a String "1" counts; an Integer 1 would show
		// the row as not busy.
		if ("1".equals(al.get("is_busy"))) {
			viewHolder.isbusy.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isbusy.setVisibility(View.GONE);
		}
		// A missing key becomes the text "null" through concatenation before Tools.isNull checks
		// it.
		if (!Tools.isNull(al.get("head_pic") + "")) {
			// Copied to a final local so the anonymous listener can reach it.
			final ViewHolder holder = viewHolder;
			// The listener sets the bitmap again on the holder captured at bind time.
			imageLoader.displayImage(Contants.HEAD_URL
					+ al.get("head_pic"), viewHolder.face, imageOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							holder.face.setImageBitmap(arg2);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
		} else {

			// Cancels any load still pending on this recycled ImageView so it cannot later replace
			// the default picture set below.
			imageLoader.cancelDisplayTask(viewHolder.face);
			// Gender "2" gets the female default; any other value, including a missing one, gets
			// the general default.
			if ("2".equals(al.get("gender")+"")) {
				viewHolder.face.setImageResource(R.drawable.weimei_nv);
			} else {
				viewHolder.face.setImageResource(R.drawable.weimei);
			}

		}
		viewHolder.ll_item.setTag(position);
		// The final copy is what the click listener uses to pick the record.
		final int positionTag = Integer.parseInt(viewHolder.ll_item.getTag().toString());
		viewHolder.ll_item.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reads the record bound to this row, so the busy check follows the data rather
				// than the marker's visibility.
				if ("1".equals(al.get("is_busy"))) {
					show_task_pop(positionTag);
				} else {
					sendResult(positionTag);
				}
			}
		});
		
		viewHolder.name.setText(al.get("realname") + "");
		viewHolder.address.setText(al.get("region_named") + "");
		viewHolder.role.setText(al.get("role_description") + "");
		viewHolder.tel.setText(al.get("mobile") + "");

		return convertView;
	}
	
	/**
	 * The context must be an Activity because of the casts below. setResult delivers the intent to
	 * whichever activity started this one, so the class set on it does not route it. The record
	 * map travels as a Serializable extra.
	 */
	private void sendResult(int position) {
		// Uses the "account_id" object itself as the key, so it matches only when its type and
		// value equal a key already in goodsid.
		if (goodsid.containsKey(alarms.get(position).get("account_id"))) {

			Toast.makeText(context, "人员已添加，请选择其他人员", Toast.LENGTH_SHORT).show();
		} else {
			Intent dataIntent = new Intent();
			dataIntent.setClass(context, AddArrangeActivity.class);
			dataIntent.putExtra("added_person",
					alarms.get(position));
			
			((Activity) context).setResult(Activity.RESULT_OK, dataIntent);
			((Activity) context).finish();

			
		}
	}
	/**
	 * The record must carry non-null "taskList" and "activityList" lists, because setPlanListData
	 * reads both sizes. The popup is focusable, and with a background drawable set, touching
	 * outside dismisses it. It is anchored at the bottom centre of the activity view with id main.
	 */
	private void show_task_pop(final int position) {
		popview = LayoutInflater.from(context).inflate(R.layout.pop_arrangeperson_btm, null);
		ArrayList<HashMap<String,Object>> taskList = (ArrayList<HashMap<String, Object>>) alarms.get(position).get("taskList");
		setPlanListData((ArrayList<HashMap<String, Object>>)alarms.get(position).get("activityList"), taskList, (LinearLayout)popview.findViewById(R.id.ll_busy));
		popview.findViewById(R.id.btn_yes).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, because sendResult may finish the activity.
				popWindow.dismiss();
				sendResult(position);
			}
		});
		popview.findViewById(R.id.btn_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow = new PopupWindow(popview,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(R.style.PopupAnimation);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAtLocation((View) ((Activity)context).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Empties the container, then adds one row for each task followed by one for each activity.
	 * For example, two tasks and three activities give five rows, and only the fifth shows the
	 * bottom margin; with no activities, no row shows it.
	 */
	public void setPlanListData(ArrayList<HashMap<String, Object>> activityList,
			ArrayList<HashMap<String, Object>> taskList, LinearLayout linearLayout) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		TextView tv_arrange_time, tv_arrange_plan, tv_arrange_planlevel, tv_level_desc, tv_type_desc;

		int taskCount = taskList.size();
		int activityCount = 0;
		linearLayout.removeAllViews();

		for (int i = 0; i < taskCount; i++) {
			View planitems = layoutInflater.inflate(R.layout.item_arrange,
					null);
			tv_arrange_time = (TextView) planitems
					.findViewById(R.id.tv_arrangeplantime);
			tv_arrange_plan = (TextView) planitems
					.findViewById(R.id.tv_arrangeplan);
			tv_arrange_planlevel = (TextView) planitems
					.findViewById(R.id.tv_arrangeplanlevel);
			tv_level_desc = (TextView) planitems.findViewById(R.id.tv_level_desc);
			
			tv_arrange_time.setText(taskList.get(i).get("plan_in_date")
					+ "~" + taskList.get(i).get("plan_out_date"));
			
			tv_arrange_plan.setText(taskList.get(i).get("name") + "");
			// For task class "4", the level is passed through InvestmentViewTools with a star
			// label; other classes show the raw level text.
			if ("4".equals(taskList.get(i).get("class")+"")) {
				tv_level_desc.setText("星级：");
				tv_arrange_planlevel.setText(InvestmentViewTools.getInstance().showInvestLevel(taskList.get(i).get("level") + ""));
			}else{
				tv_arrange_planlevel.setText(taskList.get(i).get("level") + "");
			}

			linearLayout.addView(planitems);

		}
		activityCount = activityList.size();
		for (int i = 0; i < activityCount; i++) {
			View planitems = layoutInflater.inflate(R.layout.item_arrange,
					null);
			tv_arrange_time = (TextView) planitems
					.findViewById(R.id.tv_arrangeplantime);
			tv_arrange_plan = (TextView) planitems
					.findViewById(R.id.tv_arrangeplan);
			tv_type_desc = (TextView) planitems.findViewById(R.id.tv_type_desc);
			
			// Only the final activity row reveals its bottom spacer.
			if(i == activityCount - 1){
				planitems.findViewById(R.id.tv_bottom_margin).setVisibility(View.VISIBLE);
			}
			tv_type_desc.setText("活动任务：");
			// Activity rows hide the level line and show "title" instead of "name".
			planitems.findViewById(R.id.ll_level).setVisibility(View.GONE);
			tv_arrange_time.setText(activityList.get(i).get("plan_in_date")
					+ "~" + activityList.get(i).get("plan_out_date"));
			tv_arrange_plan.setText(activityList.get(i).get("title") + "");
			linearLayout.addView(planitems);
		}
	}
	/**
	 * Row view cache; only face, isbusy, province, address, name, role, tel and ll_item are
	 * assigned in getView.
	 */
	class ViewHolder {
		LinearLayout ll_busy;
		ImageView face,isbusy;
		TextView province, address, name, role, tel;
		CheckBox cb_select;
		LinearLayout ll_item;
	}

	public HashMap<String, String> getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(HashMap<String, String> goodsid) {
		this.goodsid = goodsid;
	}
	
}
