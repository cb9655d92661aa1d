/*
 * Lists the doctors of a visit with a status per row: a label of 1, 2 or 3 picks the name
 * background and which of the two status icons shows.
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
 * 到访执行的医生
 */
public class TaskDoingAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public TaskDoingAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no view holder: child views are looked up on each bind, and only new rows are
        // inflated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_doingpeople, null);
        }
        HashMap<String, Object> hashMap = data.get(position);
        ImageView img_gone = (ImageView) convertView.findViewById(R.id.img_gone);
        ImageView img_going = (ImageView) convertView.findViewById(R.id.img_going);

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(hashMap.get("doctor_realname") + "");
        // Both icons are hidden first, so a recycled row starts clean. A label other than 1, 2 or
        // 3 leaves both icons hidden and the background as it was.
        img_going.setVisibility(View.GONE);
        img_gone.setVisibility(View.GONE);
        // The label is compared as text, so a stored Integer 1 and the String 1 both match.
        if ("1".equals(hashMap.get("label") + "")) {
            // 正在执行
            tv_name.setBackgroundResource(R.drawable.icon_head_conduct2);
            img_going.setVisibility(View.VISIBLE);
            img_gone.setVisibility(View.GONE);
        } else if ("2".equals(hashMap.get("label") + "")) {
            // 未执行
            tv_name.setBackgroundResource(R.drawable.icon_head_not_sign);
            img_going.setVisibility(View.GONE);
            img_gone.setVisibility(View.GONE);
        } else if ("3".equals(hashMap.get("label") + "")) {
            // 已执行
            tv_name.setBackgroundResource(R.drawable.icon_head_not_sign);
            img_going.setVisibility(View.GONE);
            img_gone.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
