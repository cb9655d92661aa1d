/*
 * Lists named options with a yes or no image, and a row is marked when its name is a key in
 * diseaseHashmap. The adapter only reads that map and the list, and it keeps both as the caller's
 * own references, so the caller changes the marks by editing them and calling
 * notifyDataSetChanged.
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

public class WeekAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> diseaseList;
    private HashMap<String, Object> diseaseHashmap;


    public WeekAdapter(ArrayList<HashMap<String, Object>> diseaseList, HashMap<String, Object> diseaseHashmap) {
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
            // Inflates with the parent's context, so the adapter needs no context of its own.
            convertView = View.inflate(parent.getContext(), R.layout.adapter_week, null);
        }
        HashMap map = diseaseList.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
        ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
        textView.setText("" + map.get("name"));
        // Matching is by the name string, so rows with the same name are always marked alike, and
        // a missing name is tested as "null".
        if (diseaseHashmap.containsKey("" + map.get("name"))) {
            img_yes.setVisibility(View.VISIBLE);
            img_no.setVisibility(View.GONE);
        } else {
            img_yes.setVisibility(View.GONE);
            img_no.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
