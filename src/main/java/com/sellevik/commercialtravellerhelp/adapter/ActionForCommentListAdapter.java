/*
 * Binds each comment record, a map of string keys to values, to a recycled row of the
 * action_comment_info_item layout, caching its subviews in a ViewHolder stored as the row's tag.
 * getView fills in the avatar placeholder, time, content, author line and appended report, then
 * styles the header from the record's duty value. Duty "1" loads a remote avatar through the
 * shared ImageLoader and gets checkFzr's green header; any other duty gets checkZy's yellow
 * header. Only the first two rows keep the header strip.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ActionForCommentListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	
	/**
	 * The list goes to MyBaseAdapter, and getView reads rows back through the inherited data field
	 * by position. Each row map is expected to hold the keys read there; a missing key prints as
	 * the text null because values are joined to strings.
	 */
	public ActionForCommentListAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// A new row is inflated and its subviews are looked up only once. Recycled rows reuse the
		// holder saved with setTag, so every visible state below must be set again on each bind,
		// or values from an earlier row stay on screen.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.action_comment_info_item, null);
			viewHolder.re_ld_pic = (RelativeLayout) convertView.findViewById(R.id.re_ld_pic);
			viewHolder.msg_content_zj = (TextView) convertView.findViewById(R.id.msg_content_zj);
			viewHolder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
			viewHolder.msg_people = (TextView) convertView.findViewById(R.id.msg_people);
			viewHolder.msg_content = (TextView) convertView.findViewById(R.id.msg_content);
			viewHolder.user_head = (CircleImageView) convertView.findViewById(R.id.action_comment_user_photo);
			viewHolder.top_f = (TextView) convertView.findViewById(R.id.action_comment_info_item_top_f);
			viewHolder.top_sj = (TextView) convertView.findViewById(R.id.action_comment_info_item_top_sj);
			viewHolder.top_ll = (LinearLayout) convertView.findViewById(R.id.action_comment_info_item_top_ll);
			viewHolder.append_report_msg_time = (TextView) convertView.findViewById(R.id.append_report_msg_time);
			viewHolder.append_report_msg_content = (TextView) convertView.findViewById(R.id.append_report_msg_content);
			viewHolder.append_report_ll = (LinearLayout) convertView.findViewById(R.id.append_report_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A recycled row may still have an avatar download pending for an earlier record.
		// Cancelling it first keeps that late image from replacing this row's placeholder or
		// avatar.
		ImageLoader.getInstance().cancelDisplayTask(viewHolder.user_head);
		// Gender is compared as text: "1" selects the weimei placeholder. Any other value,
		// including a missing one that becomes "null", selects weimei_nv.
		if ("1".equals("" + data.get(position).get("gender"))) {
			viewHolder.user_head.setImageResource(R.drawable.weimei);
		} else {
			viewHolder.user_head.setImageResource(R.drawable.weimei_nv);
		}
		viewHolder.msg_time.setText("" + data.get(position).get("matter_time"));
		viewHolder.msg_content.setText("" + data.get(position).get("matter"));
		// Joins role and real name with a full-width colon, so role "A" and name "B" give "A：B".
		viewHolder.msg_people.setText(data.get(position).get("role_description") + "：" + data.get(position).get("realname"));
		viewHolder.append_report_msg_content.setText("" +data.get(position).get("append_matter"));
 		viewHolder.append_report_msg_time.setText("" + data.get(position).get("append_matter_time"));

		// Only duty "1" shows the re_ld_pic block, tries to load head_pic over the placeholder and
		// gets the green header. Any other duty hides re_ld_pic and gets the yellow header.
		if ("1".equals("" + data.get(position).get("duty"))) {
			if (!Tools.isNull("" +data.get(position).get("head_pic")))
				ImageLoader.getInstance().displayImage("" +data.get(position).get("head_pic"), viewHolder.user_head);
			viewHolder.re_ld_pic.setVisibility(View.VISIBLE);
			checkFzr(viewHolder);
		} else {
			viewHolder.re_ld_pic.setVisibility(View.GONE);
			// This GONE is replaced by the content check just below, which sets the
			// appended-report block from whether its text view holds anything.
			viewHolder.append_report_ll.setVisibility(View.GONE);
			checkZy(viewHolder);
		}
 
		viewHolder.append_report_ll.setVisibility(Tools.isNull(viewHolder.append_report_msg_content) ? View.GONE : View.VISIBLE);
		
		// checkFzr and checkZy always make the header visible, so it is hidden again here for
		// every row after the first two; positions 0 and 1 keep it.
		if (position != 0 && position != 1) {
			viewHolder.top_ll.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView msg_content_zj, msg_time, msg_people, msg_content, top_f, top_sj, append_report_msg_time, append_report_msg_content;
		View list_line;
		RelativeLayout re_ld_pic;
		LinearLayout top_ll, append_report_ll;
	
		CircleImageView user_head;
	}

	/**
	 * Shows the header strip with the green backgrounds on both header views, used for duty "1"
	 * rows.
	 */
	private void checkFzr(ViewHolder viewHolder){
		viewHolder.top_ll.setVisibility(View.VISIBLE);
		viewHolder.top_f.setText("   负责人");
		viewHolder.top_f.setBackgroundResource(R.drawable.action_comment_info_item_top_green_f);
		viewHolder.top_sj.setBackgroundResource(R.drawable.action_comment_info_item_top_green_sj);
	}
	
	/**
	 * Yellow counterpart of checkFzr, used for rows whose duty is not "1".
	 */
	private void checkZy(ViewHolder viewHolder){
		viewHolder.top_ll.setVisibility(View.VISIBLE);
		viewHolder.top_f.setText("   活动组员");
		viewHolder.top_f.setBackgroundResource(R.drawable.action_comment_info_item_top_yellow_f);
		viewHolder.top_sj.setBackgroundResource(R.drawable.action_comment_info_item_top_yellow_sj);
	}
}
