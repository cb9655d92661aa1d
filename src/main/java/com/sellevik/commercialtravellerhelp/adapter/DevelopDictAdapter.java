/*
 * Lists department maps from the base adapter's data, each with a name and a select box. A tap on
 * a row toggles whether its department_id is in the public map and redraws the whole list. Each
 * box image then follows whether its id is in that map.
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

public class DevelopDictAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Keys are department_id turned into text; values are the row's whole map, so a caller can
     * read the selected records straight from here.
     */
    public HashMap<String,Object> map = new HashMap<>();//所有选中部门ID集合

    public DevelopDictAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only inflates when no recycled view is given; the child views are looked up again on
        // every bind.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_dict_develop,null);
        }
        final HashMap<String,Object> hashMap = data.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
        tvName.setText(hashMap.get("name")+"");

        // The id is turned into text with ""+, so a row whose map lacks department_id uses the key
        // "null".
        if (map.containsKey(hashMap.get("department_id")+"")) {
            imgSelect.setImageResource(R.drawable.btn_select_box_pressed);
        } else {
            imgSelect.setImageResource(R.drawable.btn_select_box_default);
        }

        convertView.findViewById(R.id.ll_click_dict).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.containsKey(hashMap.get("department_id")+"")) {
                    map.remove(hashMap.get("department_id")+"");
                } else {
                    // Stores the full row map so the selected record's other fields stay reachable
                    // through the key.
                    map.put(hashMap.get("department_id")+"",hashMap);
                }
                //刷新数据
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
