/*
 * Lists the people who reported no work, one row per HashMap, showing name with role, mobile
 * number, region and client count. Rows are reused without a holder, so every bind looks the views
 * up again.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：没有上报工作的人员
 */
public class WorkReportNoneAdapter extends BaseAdapter {
    /**
     * Keeps the caller's list; its size and order drive getCount and getView directly.
     */
    private ArrayList<HashMap<String, Object>> visitNoneDayPages;

    public WorkReportNoneAdapter(ArrayList<HashMap<String, Object>> visitNoneDayPages) {
        this.visitNoneDayPages = visitNoneDayPages;
    }

    @Override
    public int getCount() {
        return visitNoneDayPages.size();
    }

    @Override
    public Object getItem(int i) {
        return visitNoneDayPages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_none_report, null);
        }
        HashMap<String, Object> map = visitNoneDayPages.get(i);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvPhoto = (TextView) view.findViewById(R.id.tv_photo);
        TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
        TextView tvDuan = (TextView) view.findViewById(R.id.tv_duan);
        // Name and role are joined with a space; either one missing shows as "null".
        tvName.setText(map.get("realname") + " " + map.get("role_description"));
        tvPhoto.setText(map.get("mobile") + "");
        tvArea.setText(map.get("region_named") + "");
        tvDuan.setText(map.get("client_count") + "");
        return view;
    }
}
