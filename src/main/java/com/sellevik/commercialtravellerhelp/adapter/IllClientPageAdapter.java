/*
 * Binds each client activity map to a row with a name, a type, a person and an activity time, plus
 * a status badge and a shop or hospital icon chosen by class.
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

public class IllClientPageAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    public IllClientPageAdapter(Context mContext, List<HashMap<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_clientpage_ill, null);
        }
        HashMap<String, Object> map = data.get(position);

        TextView tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
        TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        TextView tv_role = (TextView) convertView.findViewById(R.id.tv_role);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

        tv_client_name.setText(map.get("name") + "");
        tv_type.setText(map.get("type") + "");
        tv_role.setText(map.get("realname") + "");
        tv_time.setText(map.get("activity_time") + "");

        ImageView img_status = (ImageView) convertView.findViewById(R.id.img_status);
        // The badge is hidden first on every bind, so a recycled row does not keep an earlier
        // badge when neither condition below holds.
        img_status.setVisibility(View.GONE);
        ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);

        // An is_valid of -1 shows the cancelled badge and takes precedence. Only when it is not -1
        // does a status of 1 show the fill-in badge.
        if ("-1".equals(map.get("is_valid") + "")) {
            img_status.setVisibility(View.VISIBLE);
            img_status.setImageResource(R.drawable.icon_cancelled);
        } else if ("1".equals(map.get("status") + "")) {
            img_status.setVisibility(View.VISIBLE);
            img_status.setImageResource(R.drawable.icon_fill_in);
        }
        // Classes other than 1 and 2 set no image, leaving whatever the recycled view or the
        // layout already had.
        if ("1".equals(map.get("class") + "")) {
            img_icon.setImageResource(R.drawable.icon_shop);
        } else if ("2".equals(map.get("class") + "")) {
            img_icon.setImageResource(R.drawable.icon_hospital);
        }
        return convertView;
    }
}
