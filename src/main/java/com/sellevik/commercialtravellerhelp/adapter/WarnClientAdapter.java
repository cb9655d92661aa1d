/*
 * Fills one row per warning-client record with the person's name, region and role, the dormancy
 * and sales counts and the warning percentage, and colours the first row's bar differently from
 * the rest.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 预警客户
 */
public class WarnClientAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Passes the list and context to MyBaseAdapter, whose data and mContext fields getView reads.
     */
    public WarnClientAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is, so each view below is set again on every bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_warn_client, null);
        }
        HashMap map = data.get(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
        TextView tv_xiu_size = (TextView) convertView.findViewById(R.id.tv_xiu_size);
        TextView tv_xiu_pre = (TextView) convertView.findViewById(R.id.tv_xiu_pre);
        TextView tv_yu_size = (TextView) convertView.findViewById(R.id.tv_yu_size);
        tv_name.setText("" + map.get("realname"));
        // Missing values appear as the text "null", because the two values are joined with plain
        // string concatenation.
        tv_desc.setText(map.get("region_named") + " " + map.get("role_description"));

        LinearLayout ll_color = (LinearLayout) convertView.findViewById(R.id.ll_color);
        // Only position 0 gets the totgreen bar; every other row is set back to white explicitly,
        // because a recycled view may have been the first row before.
        if (position == 0) {
            ll_color.setBackgroundColor(mContext.getResources().getColor(R.color.totgreen));
        } else {
            ll_color.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        tv_xiu_size.setText("" + map.get("dormancy_count"));
        tv_yu_size.setText("" + map.get("sales_count"));
        // warning_percent is a fraction. For example, 0.256 becomes "(25%)", because the cast cuts
        // off the decimals. A missing value leaves the text empty; a non-numeric value makes parseFloat throw.
        tv_xiu_pre.setText(map.get("warning_percent") == null ? "" : "(" + (int) (Float.parseFloat("" + map.get("warning_percent")) * 100) + "%)");
        return convertView;
    }


}
