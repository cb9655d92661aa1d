/*
 * Binds each chat history entry to a list row showing the name, job, latest message, a time label,
 * an unread badge and an avatar. getView inflates a row only when none is offered for reuse, and
 * caches its child views in a ViewHolder kept as the row's tag. A recycled row keeps whatever the
 * previous entry set, so every text and visibility is set again on each call. getTimeDesc produces
 * the time label, and initHeadImg chooses between a remote avatar and a default drawable based on
 * gender.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TalkHistoryAdapter extends MyBaseAdapter<TalkHistoryMsgEntity> {

	private ImageLoader loader;

	public TalkHistoryAdapter(Context context, List<TalkHistoryMsgEntity> data) {
		super(context, data);
		loader = ImageLoader.getInstance();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		ViewHolder vh;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// children are looked up once. Otherwise the holder is read back from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_talk_history_group,
					null);

			vh.realName = (TextView) convertView
					.findViewById(R.id.item_talk_history_realname);
			vh.job = (TextView) convertView
					.findViewById(R.id.item_talk_history_job);
			vh.newMessage = (TextView) convertView
					.findViewById(R.id.item_talk_history_newMessage);
			vh.time = (TextView) convertView
					.findViewById(R.id.item_talk_history_time);
			vh.noReadMsg = (TextView) convertView
					.findViewById(R.id.item_talk_history_no_read);
			vh.content = (TextView) convertView
					.findViewById(R.id.item_talk_history_content);
			vh.item_talk_group_history = (TextView) convertView
					.findViewById(R.id.item_talk_group_history_newMessage);
			vh.item_talk_history_group_name = (TextView) convertView
					.findViewById(R.id.item_talk_history_group_name);
			vh.headImg = (ImageView) convertView
					.findViewById(R.id.item_talk_history_head_img);
			vh.ll_group_chat = (LinearLayout) convertView
					.findViewById(R.id.ll_group_chat);
			vh.ll_chat = (LinearLayout) convertView.findViewById(R.id.ll_chat);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final TalkHistoryMsgEntity item = data.get(position);

		vh.realName.setText(item.getName());
		vh.job.setText(item.getJob() + "");
		vh.newMessage.setText(item.getNewMsg());
		vh.time.setText(getTimeDesc(item.getCurrentTime()));
		vh.content.setText(item.getContent());
		// A count of 0 or less hides the badge, and counts above 99 show "..." instead of the
		// number. For example, 150 shows "..." while 7 shows "7".
		vh.noReadMsg.setVisibility(item.getNoReadCount() < 1 ? View.GONE
				: View.VISIBLE);
		if (item.getNoReadCount() > 99) {
			vh.noReadMsg.setText("...");

		} else {
			vh.noReadMsg.setText(item.getNoReadCount() + "");
		}
		/************ 判断是否为单人聊天 *********/
		if (item.getType() == TalkType.ALONE_TYPE) {
			// Single chats show ll_chat and the content text, and every other type, including
			// GROUP_TYPE, shows the group layout. Both branches set all three visibilities so a
			// recycled row cannot keep the other layout visible.
			vh.ll_group_chat.setVisibility(View.GONE);
			vh.ll_chat.setVisibility(View.VISIBLE);
			vh.content.setVisibility(View.VISIBLE);
		} else {

			vh.ll_group_chat.setVisibility(View.VISIBLE);
			vh.ll_chat.setVisibility(View.GONE);
			vh.content.setVisibility(View.GONE);
			vh.item_talk_group_history.setText(item.getNewMsg());
			vh.item_talk_history_group_name.setText(item.getName());
		}
		/********************* 初始化头像 *******************/
		initHeadImg(item, vh.headImg);

		return convertView;
	}

	/**
	 * Finds today's midnight by formatting the current date as text and parsing it back, then
	 * sorts the timestamp into buckets. At or after midnight gives 今天 plus HH:mm, the 24 hours
	 * before midnight give 昨天, the 24 hours before that give 前天, and anything older gives
	 * yyyy-MM-dd. For example, a time 30 hours before midnight gives 前天.
	 */
	private String getTimeDesc(long nowTime) {

		String backTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
				nowTime));
		try {
			// The month is zero-padded but the day is not, and the yyyy-MM-dd parse still accepts
			// a one-digit day because hyphens separate the fields.
			String today = Calendar.getInstance().get(Calendar.YEAR)
					+ "-"
					+ (Calendar.getInstance().get(Calendar.MONTH) + 1 < 10 ? "0"
							+ (Calendar.getInstance().get(Calendar.MONTH) + 1)
							: ""
									+ (Calendar.getInstance()
											.get(Calendar.MONTH) + 1)) + "-"
							+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

			// Parsed with the same yyyy-MM-dd pattern it was built in, whatever the device locale;
			// on ParseException the plain yyyy-MM-dd form computed above is returned.
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			long oneDay = 24 * 60 * 60 * 1000;
			long todayTime = dateFormat.parse(today).getTime();

			// The checks run from the newest bucket to the oldest and each match overwrites the
			// label, so the last true condition decides the result.
			if (nowTime < todayTime) {
				backTime = "昨天";
			}
			if (nowTime < todayTime - oneDay) {
				backTime = "前天";
			}
			if (nowTime < todayTime - 2 * oneDay) {
				backTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
						nowTime));
			} else if (nowTime >= todayTime) {
				backTime = "今天"
						+ new SimpleDateFormat("HH:mm").format(new Date(nowTime));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return backTime;
	}

	private void initHeadImg(final TalkHistoryMsgEntity item,
			final ImageView imgView) {

		// With no URL, any pending load on this recycled ImageView is cancelled first so a late
		// download from a previous row cannot replace the default. Gender "1" selects weimei, and
		// any other value, including null, selects weimei_nv.
		if (Tools.isNull(item.getHeadImg())) { // 头像为空判断 性别

			loader.cancelDisplayTask(imgView);
			if ("1".equals(item.getGender())) {
				imgView.setImageResource(R.drawable.weimei);
			} else {
				imgView.setImageResource(R.drawable.weimei_nv);
			}
		} else {
			// A failed load falls back to the same gender default, and the other callbacks only
			// print the URI.
			loader.displayImage(item.getHeadImg(), imgView,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							System.out.println(arg0);
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							if ("1".equals(item.getGender())) {
								imgView.setImageResource(R.drawable.weimei);
							} else {
								imgView.setImageResource(R.drawable.weimei_nv);
							}
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							System.out.println(arg0);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							System.out.println(arg0);
						}
					});
		}
	}

	class ViewHolder {
		TextView realName, job, newMessage, time, noReadMsg, content;
		TextView item_talk_group_history, item_talk_history_group_name;
		LinearLayout ll_group_chat, ll_chat;
		ImageView headImg;
	}
}
