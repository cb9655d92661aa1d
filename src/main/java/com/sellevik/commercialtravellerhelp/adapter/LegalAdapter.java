/*
 * Fills one row per map for a hospital (type 1), a pharmacy (type 2) or a person at a hospital
 * (type 3), using Chinese labels. It also sets an icon for the audit status. The same four text
 * fields carry different data depending on the type: ID, goods, level and address for places, and
 * hospital, department and job for a person.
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
 * LegalAdapter
 */
public class LegalAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public LegalAdapter(Context mContext, List<HashMap<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_legal, null);
        }
        HashMap<String, Object> map = data.get(position);
        TextView tv_hospital_name = (TextView) convertView
                .findViewById(R.id.tv_hospital_name);
        TextView tv_hospital_id = (TextView) convertView
                .findViewById(R.id.tv_hospital_id);
        TextView tv_hospital_goods = (TextView) convertView
                .findViewById(R.id.tv_hospital_goods);
        TextView tv_hospital_level = (TextView) convertView
                .findViewById(R.id.tv_hospital_level);
        TextView tv_hospital_address = (TextView) convertView
                .findViewById(R.id.tv_hospital_address);
        ImageView img_status = (ImageView) convertView.findViewById(R.id.img_status);

        // Values are compared as strings, so an Integer 1 and a String "1" both match. A type
        // outside 1 to 3 leaves the recycled view's old text and goods visibility untouched.
        if("1".equals(""+map.get("type"))){
            // The goods line must be made visible again here, because types 2 and 3 hide it and
            // views are recycled.
            tv_hospital_goods.setVisibility(View.VISIBLE);
            tv_hospital_name.setText(
                            ""+map.get("name"));
            tv_hospital_id.setText("ID : "+map.get("number"));
            tv_hospital_goods.setText("涉及产品 : "+map.get("goodsStr"));
            tv_hospital_level.setText("医院等级 : "+map.get("level"));
            tv_hospital_address.setText("地址 : " + map.get("address"));
        }else if("2".equals(""+map.get("type"))) {
            tv_hospital_name.setText(
                            ""+map.get("name"));
            tv_hospital_id.setText("ID : "+map.get("number"));
            tv_hospital_goods.setVisibility(View.GONE);
            tv_hospital_level.setText("药店等级 : "+map.get("level"));
            tv_hospital_address.setText("地址 : " + map.get("address"));
        }else if("3".equals(""+map.get("type"))) {
            tv_hospital_name.setText(
                            ""+map.get("name"));
            // For a person, the ID slot shows the owning hospital, the level slot shows the
            // department and the address slot shows the job.
            tv_hospital_id.setText("所属医院 : "+map.get("client_name"));
            tv_hospital_goods.setVisibility(View.GONE);
            tv_hospital_level.setText("科室 : "+map.get("department_name"));
            tv_hospital_address.setText("职位 : " + map.get("job"));
        }

        // Status 0 shows the awaiting-audit icon and 1 shows the passed icon. Any other value,
        // including a missing one read as "null", shows the returned icon.
        if("0".equals("" + map.get("status"))) {
            img_status.setImageResource(R.drawable.icon_awaiting_audit);
        }else if("1".equals("" + map.get("status"))){
            img_status.setImageResource(R.drawable.icon_audit_pass1);
        }else{
            img_status.setImageResource(R.drawable.icon_return1);
        }

        return convertView;
    }

}
