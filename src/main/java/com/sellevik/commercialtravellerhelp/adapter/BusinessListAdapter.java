/*
 * Shows one client per row from a map, with a name, a number, a level line and a location line. A
 * view is inflated only when no recycled view is passed in, but the child views are looked up
 * again on every bind.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class BusinessListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public BusinessListAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    /**
     * Works like the Context constructor; the Activity is passed straight to the base class.
     */
    public BusinessListAdapter(Activity activity, List<HashMap<String, Object>> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_bbusness, null);
        }
        HashMap<String, Object> hashMap = data.get(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_client_title);
        TextView tv_number = (TextView) convertView.findViewById(R.id.tv_task_id);
        TextView tv_level = (TextView) convertView.findViewById(R.id.tv_client_level_desc);
        TextView tv_location = (TextView) convertView.findViewById(R.id.tv_address_text);

        tv_name.setText(hashMap.get("name") + "");
        tv_number.setText(hashMap.get("number") + "");
        // When ScreenUtils.isOpen("12") is true and Tools.isNull does not flag level_second, the
        // two levels are combined; for example, level "A" and level_second "2" give "A商户/2级".
        // Otherwise only level is shown.
        if (ScreenUtils.isOpen("12")) {

            if (Tools.isNull(hashMap.get("level_second") + "")) {
                tv_level.setText(hashMap.get("level") + "");
            } else {
                tv_level.setText(hashMap.get("level") + "商户/" + hashMap.get("level_second") + "级");
            }
        } else {
            tv_level.setText(hashMap.get("level") + "");
        }

        // location and address are joined by a space, and the line ends with a trailing space.
        tv_location.setText(hashMap.get("location") + " " + hashMap.get("address") + " ");

        return convertView;
    }

}
