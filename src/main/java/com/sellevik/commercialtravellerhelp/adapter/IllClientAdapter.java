/*
 * Binds each client map to a row showing the name with its level in parentheses, the location and
 * address, the person in charge, and a type icon.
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

public class IllClientAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    public IllClientAdapter(Context mContext, List<HashMap<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_client_ill, null);
        }
        HashMap<String, Object> map = data.get(position);

        TextView tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_role = (TextView) convertView.findViewById(R.id.tv_role);

        // Missing keys show as the text null because of string concatenation.
        tv_client_name.setText(map.get("name") + "(" + map.get("level") + ")");
        tv_address.setText(map.get("location") + " " + map.get("address"));
        tv_role.setText(map.get("charge_realname") + "");

        ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
        // The class value picks the shop icon for 1 and the hospital icon for 2. Any other value
        // sets nothing, so a recycled row keeps its earlier icon or the layout default.
        if ("1".equals(map.get("class") + "")) {
            img_icon.setImageResource(R.drawable.icon_shop);
        } else if ("2".equals(map.get("class") + "")) {
            img_icon.setImageResource(R.drawable.icon_hospital);
        }
        return convertView;
    }
}
