/*
 * Shows nodes grouped by date. Each row map holds a date and, under list, a list of maps with time
 * and content. The date header and v_view appear only when a row's date differs from the previous
 * row's, so consecutive rows with the same date read as one group. Every node of the row is
 * inflated into ll_add_node.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: nodeAdapter
 * @Description: 按日期分组显示节点列表
 */
public class nodeAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public nodeAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (null == convertView) {
            view = View.inflate(mContext, R.layout.item_node, null);
        } else {
            view = convertView;
        }
        HashMap<String, Object> map = data.get(position);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        LinearLayout llAddNode = (LinearLayout) view.findViewById(R.id.ll_add_node);

        tvDate.setText("" + map.get("date"));
        // Compares string forms with the previous row. For example, dates A, A, B show headers
        // only at positions 0 and 2. Both branches set visibility because views are recycled.
        if (position != 0) {
            if (("" + map.get("date")).equals("" + data.get(position - 1).get("date"))) {
                view.findViewById(R.id.ll_date).setVisibility(View.GONE);
                view.findViewById(R.id.v_view).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
                view.findViewById(R.id.v_view).setVisibility(View.VISIBLE);
            }
        } else {
            view.findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
            view.findViewById(R.id.v_view).setVisibility(View.VISIBLE);
        }
        // Every row must hold a list under the key list; without one, list.size() throws.
        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) map.get("list");
        // Clears nodes left on a recycled view before adding this row's nodes, so they do not pile
        // up.
        llAddNode.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            View node = View.inflate(mContext, R.layout.item_node2, null);
            TextView tvTime = (TextView) node.findViewById(R.id.tv_time);
            TextView tvNode = (TextView) node.findViewById(R.id.tv_node);
            tvTime.setText("" + list.get(i).get("time"));
            tvNode.setText("" + list.get(i).get("content"));
            llAddNode.addView(node);
        }
        return view;
    }
}
