/*
 * Renders a list of medication route records as toggle rows and keeps the chosen ones in a map the
 * caller passes in. The constructor stores that map by reference, so each tap adds or removes an
 * entry the caller reads directly. The key is the row's medication_route_id as text and the value
 * its name. getView shows img_yes for routes in the map and img_no otherwise, reusing the
 * adapter_value layout. Each toggle calls notifyDataSetChanged so the icons redraw.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ValueReuteAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> diseaseList;
    private HashMap<String,Object> diseaseHashmap;

    public ValueReuteAdapter(ArrayList<HashMap<String, Object>> diseaseList,HashMap<String,Object> diseaseHashmap) {
        super();
        this.diseaseList = diseaseList;
        this.diseaseHashmap = diseaseHashmap;
    }

    @Override
    public int getCount() {
        return diseaseList.size();
    }

    @Override
    public Object getItem(int position) {
        return diseaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.adapter_value, null);
        }


        final HashMap<String, Object> hashMap = diseaseList.get(position);

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(hashMap.get("name") + "");
        ImageView imgNo = (ImageView) convertView.findViewById(R.id.img_no);
        ImageView imgYes = (ImageView) convertView.findViewById(R.id.img_yes);

        // Ids are compared as strings: a medication_route_id of 3 as a number or as text both
        // become key "3", and a missing id becomes key "null", shared by every such row.
        if (diseaseHashmap.containsKey(hashMap.get("medication_route_id")+"")) {
            imgYes.setVisibility(View.VISIBLE);
            imgNo.setVisibility(View.GONE);
        } else {
            imgYes.setVisibility(View.GONE);
            imgNo.setVisibility(View.VISIBLE);
        }

        convertView.findViewById(R.id.ll_value_click).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A tap flips membership: a present key is removed, an absent one is added
                        // with the route's name as value.
                        if(diseaseHashmap.containsKey(hashMap.get("medication_route_id")+"")){
                            diseaseHashmap.remove(hashMap.get("medication_route_id")+"");
                            notifyDataSetChanged();
                        }else {
                            diseaseHashmap.put(hashMap.get("medication_route_id")+"", hashMap.get("name")+"");
                            notifyDataSetChanged();
                        }

                    }
                });

        return convertView;
    }

}
