/*
 * Binds one row per person on the map list from a HashMap of server fields: name, role, client,
 * sign date, and an icon chosen from the "scene" and "type" codes. The mClass flag, set through
 * setClass, switches scene-1 icons between the pharmacy and hospital sets; scenes 2 to 4 use the
 * same icons under either flag. Rows are reused without a holder, so every bind looks the views up
 * again.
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

/**
 * 功能：人员地图显示adapter
 */
public class WorkPeopleMapAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Defaults to "1", which picks the pharmacy icons; any other value, including null, picks the
     * hospital icons.
     */
    private String mClass = "1";

    public WorkPeopleMapAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    /**
     * Only rows bound after this call see the new value; rows already on screen keep their icons
     * until they are bound again.
     */
    public void setClass(String mClass) {
        this.mClass = mClass;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old text and icon until the lines below overwrite them.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.
                    item_people_map, null);
        }
        final HashMap<String, Object> map = data.get(position);
        final TextView mTvName = (TextView) convertView.findViewById(R.id.tv_name);
        final TextView mTvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        final TextView mTvClient = (TextView) convertView.findViewById(R.id.tv_client);
        final TextView mTvQd = (TextView) convertView.findViewById(R.id.tv_qd);
        final ImageView imgType = (ImageView) convertView.findViewById(R.id.img_type);
        // Concatenating with "" turns a missing key into the text "null" instead of throwing.
        mTvName.setText(map.get("realname") + "");
        // Clearing the text when Tools.isNull reports the value empty stops a recycled row from
        // showing the previous person's role.
        if (Tools.isNull(map.get("role_description") + "")) {
            mTvDesc.setText("");
        } else {
            mTvDesc.setText(map.get("role_description") + "");
        }
        mTvClient.setText(map.get("client_name") + "");
        mTvQd.setText(map.get("sign_date") + "");

        // Scene "1" picks its icon by type, and scenes "2" to "4" get fixed icons. Any other scene
        // sets no icon, so a recycled row keeps its previous one.
        if ("1".equals(mClass)) {
            if ("1".equals(map.get("scene") + "")) {
                // When is_sales is anything but "1", for example "0" or missing, the name and
                // description set above are replaced by the synergy_ fields.
                if (!"1".equals(map.get("is_sales") + "")) {
                    mTvName.setText(map.get("synergy_realname") + "");
                    mTvDesc.setText(map.get("synergy_description") + "");
                }
                // A type of "2" or "4" gets the interview icon; every other type, including a
                // missing one, gets the visit icon.
                if ("2".equals(map.get("type") + "") || "4".equals(map.get("type") + "")) {
                    imgType.setImageResource(R.drawable.icon_pharmacy_interview);
                } else {
                    imgType.setImageResource(R.drawable.icon_pharmacy_visit);
                }
            } else if ("2".equals(map.get("scene") + "")) {
                imgType.setImageResource(R.drawable.icon_event_visit);
            } else if ("3".equals(map.get("scene") + "")) {
                imgType.setImageResource(R.drawable.icon_travel_record);
            } else if ("4".equals(map.get("scene") + "")) {
                imgType.setImageResource(R.drawable.icon_daily_attendance);
            }
        } else {
            // The same branching as above, but with the hospital icons for scene "1".
            if ("1".equals(map.get("scene") + "")) {
                if (!"1".equals(map.get("is_sales") + "")) {
                    mTvName.setText(map.get("synergy_realname") + "");
                    mTvDesc.setText(map.get("synergy_description") + "");
                }
                if ("2".equals(map.get("type") + "") || "4".equals(map.get("type") + "")) {
                    imgType.setImageResource(R.drawable.icon_hospital_interview);
                } else {
                    imgType.setImageResource(R.drawable.icon_hospital_visit);
                }

            } else if ("2".equals(map.get("scene") + "")) {
                imgType.setImageResource(R.drawable.icon_event_visit);
            } else if ("3".equals(map.get("scene") + "")) {
                imgType.setImageResource(R.drawable.icon_travel_record);
            } else if ("4".equals(map.get("scene") + "")) {
                imgType.setImageResource(R.drawable.icon_daily_attendance);
            }
        }
        return convertView;
    }


}
