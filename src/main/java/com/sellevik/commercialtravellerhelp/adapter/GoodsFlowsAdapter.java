/*
 * Shows one row per goods entry, with its name and spec and how many flows are linked to it. The
 * adapter holds the caller's list by reference, so the caller's edits appear after
 * notifyDataSetChanged. Inflated views are recycled through a ViewHodler kept in the view tag.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsFlowsAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, Object>> data;
    private Context context;
    private LayoutInflater inflater;

    public GoodsFlowsAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler vh = null;
        // A ViewHodler is created only when a view is inflated and is stored as its tag. Later
        // binds fetch it instead of calling findViewById again.
        if (convertView == null) {
            vh = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_good_flow, null);
            vh.goodsname = (TextView) convertView.findViewById(R.id.tv_goods_name);
            vh.flowsname = (TextView) convertView.findViewById(R.id.tv_flows_count);
            convertView.setTag(vh);
        }else {
            vh = (ViewHodler) convertView.getTag();
        }

        HashMap<String, Object> hashMap = data.get(position);
        // The spec is appended with no separator, so name "Tea" and spec "500g" give "Tea500g". A
        // missing spec key becomes the string "null" before Tools.isNull sees it.
        vh.goodsname.setText(hashMap.get("name")+(Tools.isNull(hashMap.get("spec")+"")?"":(hashMap.get("spec")+"")));
        // When Tools.isNull reports no flowData, a prompt is shown. Otherwise flowData must hold
        // an ArrayList of maps, and its size goes into the label, so 3 entries show 已关联流向3个.
        if(Tools.isNull(hashMap.get("flowData")+"")){
            vh.flowsname.setText("请选择关联流向");
        }else {
            vh.flowsname.setText("已关联流向" + ((ArrayList<HashMap<String, Object>>) hashMap.get("flowData")).size() + "个");
        }
        return convertView;
    }

    class ViewHodler {
        TextView goodsname;
        TextView flowsname;
    }
}
