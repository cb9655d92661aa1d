/*
 * An ArrayAdapter over chat messages that fills its own row layout with the sender's nickname, the
 * message time and a text digest of the message. The resource id given to the constructor is not
 * used, because getView inflates the row itself.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.DateUtils;
import com.sellevik.commercialtravellerhelp.R;

import java.util.Date;
import java.util.List;

/**
 * 聊天记录搜索结果：每行是会话对象的昵称、消息时间和消息内容
 */
public class ChatMessageSearchAdapter extends ArrayAdapter<EMMessage> {

	public ChatMessageSearchAdapter(Context context, int resource, List<EMMessage> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; every field is set below, so no stale data carries over.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_search_message, null);
		}
		EMMessage message = getItem(position);
		// The nickname is looked up from the message's user name; the time comes from the
		// message's millisecond timestamp.
		EaseUserUtils.setUserNick(message.getUserName(), (TextView) convertView.findViewById(R.id.tv_name));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
		((TextView) convertView.findViewById(R.id.tv_nr)).setText(EaseCommonUtils.getMessageDigest(message, getContext()));
		return convertView;
	}
}
