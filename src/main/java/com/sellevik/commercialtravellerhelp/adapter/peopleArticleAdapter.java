/*
 * Lists reader rows in item_top_people. Each row shows the text Utility.getChatName returns for
 * realname, a head background that Utility.initHeadBg picks from article_read_id, and last_date.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: peopleArticleAdapter
 * @Description: 阅读人员
 */
public class peopleArticleAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    public peopleArticleAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_top_people, null);
        }
        HashMap<String, Object> map = data.get(position);
        TextView tvHead = (TextView) convertView.findViewById(R.id.tv_head);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        tvHead.setText(Utility.getChatName("" + map.get("realname")));
        // Both Utility calls get string forms, so a missing key reaches them as the text null.
        tvHead.setBackgroundResource(Utility.initHeadBg("" + map.get("article_read_id")));
        tvDate.setText("" + map.get("last_date"));
        return convertView;
    }
}
