/*
 * Binds a list of people or roles, held as HashMap rows, and tracks which rows are checked in
 * seletedMap, keyed by the string form of each row's account_role_id. getView draws each row's
 * check icon and text colour from that map, then attaches click handlers. Tapping the row or its
 * check icon toggles the row in the map and reports the new state through myOnClickListener with
 * tag 3. Tapping the lower-level area reports the row with tag 1. A row whose account_role_id is
 * "-1" acts as a select-all switch that fills or empties the map through isAllSelected, and the
 * map itself is shared by reference with callers through getSeletedMap and setSeletedMap.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class RoleSelectChatAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	private Activity mActivity;
	/**
	 * Only the setter fills this value; deselecting a single row resets it to an empty string.
	 */
	private String seletedRoleId = "";
	/**
	 * Checked rows, keyed by "" + account_role_id with the row map as value; the same instance is
	 * handed to the listener on each click, so changes made there show on the next redraw.
	 */
	private HashMap<String, HashMap<String, Object>> seletedMap = new HashMap<String, HashMap<String, Object>>();
	
	/**
	 * 接口回调
	 */
	private myOnClickListener mOnClick;
	private HashMap<String, Object> statement;
	/**
	 * Remembers whether the select-all row was last turned on, and each tap on that row flips it;
	 * toggling single rows leaves it unchanged.
	 */
	private boolean isAll = false;
	private HashMap<String, HashMap<String, Object>> addPeopleMap;

	public RoleSelectChatAdapter(Activity activity, List<HashMap<String, Object>> data) {
		super(activity, data);
		mActivity = activity;
	}

	public String getSeletedRoleId() {
		return seletedRoleId;
	}

	public void setSeletedRoleId(String seletedRoleId) {
		this.seletedRoleId = seletedRoleId;
	}

	/**
	 * Returns the live map itself, so a caller that changes it changes what getView draws.
	 */
	public HashMap<String, HashMap<String, Object>> getSeletedMap() {
		return seletedMap;
	}

	/**
	 * Replaces the selection map; with null, getView draws every row unchecked.
	 */
	public void setSeletedMap(HashMap<String, HashMap<String, Object>> seletedMap) {
		this.seletedMap = seletedMap;
	}

	public HashMap<String, Object> getStatement() {
		return statement;
	}

	public void setStatement(HashMap<String, Object> statement) {
		this.statement = statement;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row view is inflated only when no recycled one is passed in; the ViewHolder kept as
		// its tag saves repeated findViewById calls on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fragment_role, null);
			holder = new ViewHolder();
			holder.iv_cheak_myself = (ImageView) convertView.findViewById(R.id.iv_cheak_myself);// 是否选择自己
			holder.imgHeadPic = (ImageView) convertView.findViewById(R.id.img_head);
			holder.imgTs = (ImageView) convertView.findViewById(R.id.img_ts);
			holder.llHavaXiaji = (LinearLayout) convertView.findViewById(R.id.ll_hava_xiaji);
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.tv_role_description = (TextView) convertView.findViewById(R.id.tv_role_description);
			holder.tvTs = (TextView) convertView.findViewById(R.id.tv_parent_or_sub);
			holder.tvHeadPic = (TextView) convertView.findViewById(R.id.tv_head);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder viewHolder = holder;
		final HashMap<String, Object> item = data.get(position);
		// A recycled view keeps the look of its last row, so both branches set the icon and colour
		// every time; a row counts as checked when its id string, for example "12" for an Integer
		// 12, is a key in the map.
		if (seletedMap != null && seletedMap.containsKey("" + item.get("account_role_id"))) {
			holder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
			holder.tv_role_description.setTextColor(mActivity.getResources().getColor(R.color.green));
		} else {
			holder.iv_cheak_myself.setImageResource(R.drawable.btn_no_choice);
			holder.tv_role_description.setTextColor(mActivity.getResources().getColor(R.color.gray));
		}
		// The jump_display check further down sets this same view's visibility again, so that
		// check decides what finally shows.
		if ("0".equals(item.get("is_subordinate"))) {
			holder.llHavaXiaji.setVisibility(View.GONE);// 没有下级
		}
		if ("1".equals(item.get("is_subordinate"))) {
			holder.llHavaXiaji.setVisibility(View.VISIBLE);
		}
		// The "-1" select-all row has no person, so both avatar views are hidden.
		if ("-1".equals("" + item.get("account_role_id"))) {
			//选择全部
			holder.tvHeadPic.setVisibility(View.GONE);
			holder.imgHeadPic.setVisibility(View.GONE);
		}else {
			holder.tvHeadPic.setVisibility(View.VISIBLE);
			holder.imgHeadPic.setVisibility(View.VISIBLE);
			// Without head_pic the name initials are shown on a background chosen from account_id;
			// otherwise the shared image loader fills the image view.
			if (Tools.isNull("" + item.get("head_pic"))) {
				holder.tvHeadPic.setVisibility(View.VISIBLE);
				holder.imgHeadPic.setVisibility(View.GONE);
				String realName = "" + item.get("realname");
				holder.tvHeadPic.setText(Utility.getChatName(realName));
				holder.tvHeadPic.setBackgroundResource(Utility.initHeadBg("" + item.get("account_id")));
			}else {
				holder.tvHeadPic.setVisibility(View.GONE);
				holder.imgHeadPic.setVisibility(View.VISIBLE);
				CtHelpApplication.getInstance()
						.getImageLoader()
						.displayImage(
								"" + item.get("head_pic"),
								holder.imgHeadPic,
								CtHelpApplication.getInstance().getOptions());
			}
		}

		if ("1".equals("" + item.get("jump_display"))) {
			holder.llHavaXiaji.setVisibility(View.GONE);
		} else {
			holder.llHavaXiaji.setVisibility(View.VISIBLE);
		}
		// This text is replaced a few lines down by the realname/region text.
		holder.tv_role_description.setText("" + item.get("role_description"));// 角色描述

		// 查询下级
		holder.llHavaXiaji.setTag(position);
		// The click handler reads the row back from this key1 tag.
		holder.llHavaXiaji.setTag(R.string.key1, item);
		holder.llHavaXiaji.setOnClickListener(new View.OnClickListener() {

			// A row that is already checked cannot open its lower level; any other row goes to the
			// listener with tag 1, so setOnClick must have been called first.
			@Override
			public void onClick(View v) {
				// 如果是已经选中的人 员不能选择下级
				if (seletedMap != null && seletedMap.containsKey("" + ((HashMap<String, Object>) v.getTag(R.string.key1)).get("account_role_id"))) {
					return;
				} else {
					mOnClick.myOnClickListener(((HashMap<String, Object>) v.getTag(R.string.key1)), seletedMap, 1);
				}
			}
		});

		// 描述显示为 姓名/地区
		holder.tv_role_description.setText(item.get("realname") + "/" + Tools.getValue1("" + item.get("region_named")));

		// On click the id tag is read back as the string key, while the "-1" test uses the item
		// captured from this bind.
		holder.iv_cheak_myself.setTag(item.get("account_role_id"));
		holder.iv_cheak_myself.setTag(R.string.key1, item);
		holder.iv_cheak_myself.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String selectRoleId = "" + arg0.getTag();// 获取角色 id
				// 如果点击的是第一行全选按钮
				if ("-1".equals("" + item.get("account_role_id"))) {
					// Select-all row: each tap flips isAll and then checks or clears every row;
					// the listener is not called for this case.
					if (isAll) {
						isAll = false;// 全不选
						isAllSelected(false);
					} else {
						isAll = true;// 全部选中
						isAllSelected(true);
					}
				} else {
					// A checked id is removed and seletedRoleId cleared, while an unchecked one is
					// added with its row map; the icon changes at once and notifyDataSetChanged
					// then redraws all rows from the map.
					if (seletedMap !=null&&seletedMap.containsKey(selectRoleId)) {
						viewHolder.iv_cheak_myself.setImageResource(R.drawable.btn_no_choice);
						seletedRoleId = "";
						seletedMap.remove(selectRoleId);
					} else {
						viewHolder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
						seletedMap.put(selectRoleId, item);
					}
					// Tag 3 passes the tapped row and the updated map to the listener.
					mOnClick.myOnClickListener((HashMap<String, Object>) arg0.getTag(R.string.key1),seletedMap, 3);
					notifyDataSetChanged();
				}
			}
		});

		holder.llItem.setTag(item.get("account_role_id"));
		holder.llItem.setTag(R.string.key1, item);
		// Same toggle as the check icon, so a tap anywhere on the row behaves the same way.
		holder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				String selectRoleId = "" + view.getTag();// 获取角色 id
				if ("-1".equals("" + item.get("account_role_id"))) {
					if (isAll) {
						isAll = false;// 全不选
						isAllSelected(false);
					} else {
						isAll = true;// 全部选中
						isAllSelected(true);
					}
				} else {
					if (seletedMap !=null&&seletedMap.containsKey(selectRoleId)) {
						viewHolder.iv_cheak_myself.setImageResource(R.drawable.btn_no_choice);
						seletedRoleId = "";
						seletedMap.remove(selectRoleId);
					} else {
						viewHolder.iv_cheak_myself.setImageResource(R.drawable.btn_choice);
						seletedMap.put(selectRoleId, item);
					}
					mOnClick.myOnClickListener((HashMap<String, Object>) view.getTag(R.string.key1),seletedMap, 3);
					notifyDataSetChanged();
				}
				
				
				
			}
		});

		return convertView;
	}

	public void showChecked(ViewHolder holder, boolean isChecked) {
	}

	/**
	 * Caches the child views of one row so that a recycled view can be rebound without looking
	 * them up again.
	 */
	static class ViewHolder {
		ImageView iv_cheak_myself = null;// 是否选择自己
		ImageView imgHeadPic, imgTs;
		LinearLayout llHavaXiaji, llItem;
		TextView tv_role_description, tvHeadPic;
		TextView tvTs;// 父级子级
	}

	/**
	 * Walks every row, the "-1" row included; true puts each row under its id, while false removes
	 * only ids found in the current data. Example: with ids -1, 7, 9 and a map holding 7 and 12,
	 * false leaves 12, and true gives -1, 7, 9, 12.
	 */
	public void isAllSelected(boolean isAll) {
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, Object> item = data.get(i);
			if (isAll) {
				seletedMap.put("" + item.get("account_role_id"), item);

			} else {
				if (seletedMap.containsKey("" + item.get("account_role_id"))) {
					seletedMap.remove("" + item.get("account_role_id"));
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setAddPeopleMap(HashMap<String, HashMap<String, Object>> addPeopleMap) {
		this.addPeopleMap = addPeopleMap;
	}

	public interface myOnClickListener {
		// xiaji 1:有下级
		// onLick 3:点击选中
		public void myOnClickListener(HashMap<String, Object> item, HashMap<String, HashMap<String, Object>> seletedMap, int tag);
	}

	/**
	 * Must be set before any row is tapped, because every tap except one on the select-all row
	 * calls it.
	 */
	public void setOnClick(myOnClickListener mOnClick) {
		this.mOnClick = mOnClick;
	}

}
