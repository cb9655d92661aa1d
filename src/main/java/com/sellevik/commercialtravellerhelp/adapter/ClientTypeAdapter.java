/*
 * Renders one client row per map: a name, a location-plus-address line, an icon chosen from the
 * client_type code and a link badge driven by count. It takes mContext and data from
 * MyBaseAdapter, reuses convertView when one is passed in, and looks the views up again on every
 * call.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class ClientTypeAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public ClientTypeAdapter(Context context,
                             List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_client_type_all, null);
        }
        // Every value is read with "" + map.get(...), so a missing key becomes the text "null"
        // rather than an exception.
        HashMap<String, Object> map = data.get(position);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_link = (TextView) convertView.findViewById(R.id.tv_link);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);

        tv_name.setText(map.get("name") + "");
        // Location and address are joined with no separator; for example, "Westside" and "12 Hill
        // Rd" give "Westside12 Hill Rd".
        tv_address.setText(map.get("location") + "" + map.get("address"));


        // Codes 2, 3, 4 and 6 each get their own icon; any other value, including 1 or a missing
        // key, falls through to the shop icon.
        if("2".equals("" + map.get("client_type"))){
            img_icon.setImageResource(R.drawable.icon_immune_station);
        }else if("3".equals("" + map.get("client_type"))){
            img_icon.setImageResource(R.drawable.icon_kindergarten);
        }else if("4".equals("" + map.get("client_type"))){
            img_icon.setImageResource(R.drawable.icon_school_woman);
        }else if("6".equals("" + map.get("client_type"))){
            img_icon.setImageResource(R.drawable.icon_chain);
        }else{
            img_icon.setImageResource(R.drawable.icon_shop);
        }
        // When count passes Tools.isNull, it must be an integer string, because parseInt throws
        // NumberFormatException otherwise.
        if (!Tools.isNull(("" + map.get("count")))) {
            // A count of 0 gives the yellow "未关联" badge; a count of 3 gives "已关联3家" on green.
            if (Integer.parseInt("" + map.get("count")) == 0) {
                tv_link.setText("未关联");
                tv_link.setBackgroundColor(mContext.getResources().getColor(R.color.totyellow));
                tv_link.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else {
                if ("1".equals("" + map.get("client_type"))) {
                    tv_link.setText("已关联" + map.get("count") + "家");
                } else {
                    tv_link.setText("已关联" + map.get("count") + "家");
                }
                tv_link.setBackgroundColor(mContext.getResources().getColor(R.color.totgreen));
                tv_link.setTextColor(mContext.getResources().getColor(R.color.green1));
            }
        }
        return convertView;
    }

}
