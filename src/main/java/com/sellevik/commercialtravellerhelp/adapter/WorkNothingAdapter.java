/*
 * Fills each row with realname, region_named and parent_realname, and shows an extra marker icon
 * unless is_tot is "0". Views are recycled, and the icon's visibility is reset on every bind.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class WorkNothingAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public WorkNothingAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public WorkNothingAdapter(Activity mActivity, List<HashMap<String, Object>> data) {
        super(mActivity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_nothing_work, null);
        }
        HashMap<String, Object> map = data.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        TextView tvTop = (TextView) convertView.findViewById(R.id.tv_top);
        ImageView imgTot = (ImageView) convertView.findViewById(R.id.img_tot);
        tvTop.setText(map.get("parent_realname") + "");
        tvName.setText(map.get("realname") + "");
        tvDesc.setText(map.get("region_named") + "");
        // Only the exact string "0" hides the icon; a missing is_tot reads as "null" and shows it.
        if ("0".equals(map.get("is_tot") + "")) {
            imgTot.setVisibility(View.GONE);
        } else {
            imgTot.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
