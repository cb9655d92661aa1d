/*
 * Binds question rows to item_ylq_question, showing the title, modify_date after a fixed label,
 * and an icon chosen by type.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: YlqQuestionAdapter
 * @Description: 问题
 */
public class YlqQuestionAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    public YlqQuestionAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A recycled view is reused as it is, but its child views are looked up again on every
        // bind.
        if (null == convertView) {
            view =  View.inflate(mContext, R.layout.item_ylq_question, null);
        } else {
            view = convertView;
        }
        HashMap<String, Object> map = data.get(position);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
        tvTitle.setText("" + map.get("title"));
        tvDate.setText("答题时间:" + map.get("modify_date"));

        // Only a type whose string form is 1 gets icon_put_questions. Every other value, including
        // a missing key, gets icon_evaluating.
        if ("1".equals("" + map.get("type"))) {
            imgIcon.setImageResource(R.drawable.icon_put_questions);
        } else {
            imgIcon.setImageResource(R.drawable.icon_evaluating);
        }

        return view;
    }

}
