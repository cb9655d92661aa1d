/*
 * Renders one row per chat group from a caller-owned list, drawing an avatar grid, the latest
 * message digest and time, and a name filter. The list is held by reference, so MyGroupActivity
 * fills it in place and calls notifyDataSetChanged instead of replacing it. Avatar tiles come from
 * a comma-separated string stored in the "chat_demo" preferences under each group id. The digest
 * and time come from the chat SDK's local conversation for that id. setString stores a search term
 * that getView applies on the next redraw, hiding the body of rows whose name lacks it.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.DateUtils;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GroupAdapter extends BaseAdapter{
	private List<EMGroup> grouplist;
	/**
	 * Assigned only when a row is inflated, so getView relies on its first call inflating a view
	 * before any recycled row reaches the preference lookup.
	 */
	private SharedPreferences sp;
	private Random random=new Random();
	/**
	 * Search term set by setString; it is empty by default, which shows every row in full.
	 */
	private String s="";
	private ArrayList<HashMap<String, Object>> accountList;

	public GroupAdapter(List<EMGroup> grouplist) {
		this.grouplist=grouplist;
	}

	@Override
	public int getCount() {
		return grouplist.size();
	}

	@Override
	public Object getItem(int position) {
		return grouplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Only fresh views are inflated. Recycled rows arrive with every widget still set from
		// another group, so each branch below resets the visibility of all three avatar layouts.
		if (view==null){
			view=View.inflate(parent.getContext(),R.layout.ac_layout_group,null);
			sp = parent.getContext().getSharedPreferences("chat_demo", Activity.MODE_PRIVATE);
		}
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_nr = (TextView) view.findViewById(R.id.tv_nr);
		RelativeLayout rl_three = (RelativeLayout) view.findViewById(R.id.rl_three);
		RelativeLayout rl_four = (RelativeLayout) view.findViewById(R.id.rl_four);
		RelativeLayout rl_show = (RelativeLayout) view.findViewById(R.id.rl_show);
		LinearLayout ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
		ImageView img_three_top = (ImageView) view.findViewById(R.id.img_three_top);
		TextView tv_three_top = (TextView) view.findViewById(R.id.tv_three_top);
		ImageView img_four_left = (ImageView) view.findViewById(R.id.img_four_left);
		TextView tv_four_left = (TextView) view.findViewById(R.id.tv_four_left);
		ImageView img_four_right = (ImageView) view.findViewById(R.id.img_four_right);
		TextView tv_four_right = (TextView) view.findViewById(R.id.tv_four_right);
		ImageView img_three_left = (ImageView) view.findViewById(R.id.img_three_left);
		TextView tv_three_left = (TextView) view.findViewById(R.id.tv_three_left);
		ImageView img_three_right = (ImageView) view.findViewById(R.id.img_three_right);
		TextView tv_three_right = (TextView) view.findViewById(R.id.tv_three_right);
		ImageView img_four_top_left = (ImageView) view.findViewById(R.id.img_four_top_left);
		TextView tv_four_top_left = (TextView) view.findViewById(R.id.tv_four_top_left);
		ImageView img_four_top_right = (ImageView) view.findViewById(R.id.img_four_top_right);
		TextView tv_four_top_right = (TextView) view.findViewById(R.id.tv_four_top_right);
		//初始化图片
		EMGroup emGroup = grouplist.get(position);
		ArrayList<String> arrayList = new ArrayList<>();
		// A stored value without a comma, such as a single entry, leaves the list empty and falls
		// through to the default layout. The value must hold at least two entries to be split.
		if (!TextUtils.isEmpty(sp.getString(emGroup.getGroupId(), ""))&&sp.getString(emGroup.getGroupId(), "").toString().contains(",")){
			String[] split = sp.getString(emGroup.getGroupId(), "").split(",");
			for (int i = 0; i < split.length; i++) {
				arrayList.add(split[i]);
			}
		}
		// The size picks the layout: exactly 3 entries use the three-tile grid, 4 or more use the
		// four-tile grid with only the first four entries, and 0 to 2 show rl_show. Each tile
		// shows the last character of its entry, so "ab,cd,ef" gives b, d and f. Each entry
		// therefore needs at least one character for substring to work.
		if (arrayList.size()==3){
			rl_three.setVisibility(View.VISIBLE);
			rl_four.setVisibility(View.GONE);
			rl_show.setVisibility(View.GONE);
			tv_three_top.setText(arrayList.get(0).substring(arrayList.get(0).length() - 1, arrayList.get(0).length()));
			tv_three_left.setText(arrayList.get(1).substring(arrayList.get(1).length() - 1, arrayList.get(1).length()));
			tv_three_right.setText(arrayList.get(2).substring(arrayList.get(2).length() - 1, arrayList.get(2).length()));
			// The background helpers receive the entry count plus the tile's offset as text; with
			// 3 entries they get "4", "5" and "6".
			tv_three_top.setBackgroundResource(EaseUserUtils.initLeftBg(arrayList.size()+1+""));
			tv_three_left.setBackgroundResource(EaseUserUtils.initRightTopBg(arrayList.size()+2+""));
			tv_three_right.setBackgroundResource(EaseUserUtils.initRightBottomBg(arrayList.size()+3+""));
		}else if (arrayList.size()>3){
			rl_three.setVisibility(View.GONE);
			rl_four.setVisibility(View.VISIBLE);
			rl_show.setVisibility(View.GONE);
			tv_four_top_left.setText(arrayList.get(0).substring(arrayList.get(0).length() - 1, arrayList.get(0).length()));
			tv_four_top_right.setText(arrayList.get(1).substring(arrayList.get(1).length() - 1, arrayList.get(1).length()));
			tv_four_left.setText(arrayList.get(2).substring(arrayList.get(2).length() - 1, arrayList.get(2).length()));
			tv_four_right.setText(arrayList.get(3).substring(arrayList.get(3).length() - 1, arrayList.get(3).length()));
			// With 5 entries the four tiles pass "6", "7", "8" and "9", so the chosen backgrounds
			// depend on the entry count and the tile position, not on the entry text.
			tv_four_top_left.setBackgroundResource(EaseUserUtils.initLeftTopBg(arrayList.size()+1+""));
			tv_four_top_right.setBackgroundResource(EaseUserUtils.initRightTopBg(arrayList.size()+2+""));
			tv_four_left.setBackgroundResource(EaseUserUtils.initLeftBottomBg(arrayList.size()+3+""));
			tv_four_right.setBackgroundResource(EaseUserUtils.initRightBottomBg(arrayList.size()+4+""));
		}else{
			rl_three.setVisibility(View.GONE);
			rl_four.setVisibility(View.GONE);
			rl_show.setVisibility(View.VISIBLE);
		}
		//设置时间
		EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(emGroup.getGroupId());
		// Cleared before the lookup so that a recycled row never keeps the digest or time of
		// another group when this group has no conversation or no last message.
		tv_nr.setText("");
		tv_time.setText("");
		if (emConversation!=null){
			// The search block below sets ll_show again in both of its branches, so this
			// visibility is always overridden before the view is returned.
			view.findViewById(R.id.ll_show).setVisibility(View.VISIBLE);
			EMMessage emMessage = emConversation.getLastMessage();
			// Rows with no last message keep the digest and time cleared above.
			if (emMessage!=null) {
				// getSmiledText returns a spanned form of the message digest, which is why the
				// SPANNABLE buffer type is passed.
				tv_nr.setText(EaseSmileUtils.getSmiledText(parent.getContext(), EaseCommonUtils.getMessageDigest(emMessage,parent.getContext())),
						TextView.BufferType.SPANNABLE);
				tv_time.setText(DateUtils.getTimestampString(new Date(emMessage.getMsgTime())));
			}
		}
		//设置昵称
		tv_name.setText(emGroup.getGroupName());
        //搜索
		if (!Tools.isNull(s)){
			// Matching is a case-sensitive substring test on the shown name. A row that does not
			// match is not removed; only its ll_show body is hidden, so getCount and the positions
			// stay the same.
			if (tv_name.getText().toString().contains(s)) {
				ll_show.setVisibility(View.VISIBLE);
			}else{
				ll_show.setVisibility(View.GONE);
			}
		}else{
			ll_show.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * 设置值
	 * @param accountList
	 */
	public void setTicp(ArrayList<HashMap<String, Object>> accountList) {
		// Keeps the account list that MyGroupActivity.getDict fetches, then redraws every row.
		this.accountList = accountList;
		notifyDataSetChanged();
	}

	public void setString(String s) {
         // Redraws at once, so each keystroke routed here re-runs getView for the visible rows.
         this.s=s;
		notifyDataSetChanged();
	}
}
