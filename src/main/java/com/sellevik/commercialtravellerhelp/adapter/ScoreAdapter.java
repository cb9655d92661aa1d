/*
 * Shows each score record as a title, a creation time and the score with a leading "+".
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class ScoreAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    public ScoreAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; its three text views are overwritten below.
        if (convertView == null)
            convertView = View.inflate(mContext, R.layout.item_score_ylq, null);

        HashMap<String, Object> item = data.get(position);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);
        tv_title.setText(item.get("text") + "");
        tv_time.setText(item.get("create_date") + "");
        // The "+" is added as plain text, so a negative score of -5 shows as "+-5", and a missing
        // key shows as "+null".
        tv_score.setText("+" + item.get("score"));
        return convertView;
    }
}
