/*
 * Shows a list of contacts from string-keyed maps, each row with a collapsible detail section and
 * a selection check. getView binds the name, department, job, gender and mobile, then restores the
 * expanded state from an identity set of item maps and the check from the map's is_selected value.
 * The arrow's listener toggles expansion directly on that row's views. The check area's listener
 * flips is_selected inside the item map itself and redraws the list, so callers read the selection
 * from the maps they passed in.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class ObjectClientAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * Last toggle direction; the expanded state of each row is kept in expandedItems.
     */
    private boolean isClick = false;

    /**
     * Membership is by object identity, not map equality, so two items with equal contents expand
     * independently, and a map whose contents change is still found.
     */
    private final Set<HashMap<String, Object>> expandedItems =
            Collections.newSetFromMap(new IdentityHashMap<HashMap<String, Object>, Boolean>());

    public ObjectClientAdapter(Context mActivity, List<HashMap<String, Object>> data) {
        super(mActivity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is passed; the child lookups below run on
        // every call because no holder is cached.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ac_client_object, null);
        }
        final HashMap<String, Object> map = data.get(position);


        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_dept = convertView.findViewById(R.id.tv_dept);
        TextView tv_job = convertView.findViewById(R.id.tv_job);
        TextView tv_sex = convertView.findViewById(R.id.tv_sex);
        TextView tv_mobile = convertView.findViewById(R.id.tv_mobile);
        ImageView img_status = convertView.findViewById(R.id.img_status);

        tv_name.setText(map.get("realname") + "");
        tv_dept.setText("部门 : " + map.get("dept") + "");
        tv_job.setText("职位 : " + map.get("job") + "");
        // Gender "1" shows 男 (male); any other value, including a missing key that prints as
        // "null", shows 女 (female).
        tv_sex.setText("性别 : " + ("1".equals(map.get("gender") + "") ? "男" : "女"));
        tv_mobile.setText("手机 : " + map.get("mobile") + "");
        final ImageView img_up = convertView.findViewById(R.id.img_up);
        final LinearLayout ll_show_detail = convertView.findViewById(R.id.ll_show_detail);
        // The arrow image and detail visibility are both set from this item's own state on each
        // bind, so a recycled row does not carry over another item's expansion.
        boolean expanded = expandedItems.contains(map);
        img_up.setImageResource(expanded ? R.drawable.jt_up : R.drawable.jt_down);
        ll_show_detail.setVisibility(expanded ? View.VISIBLE : View.GONE);


        // Each bind installs a new listener in place of the old one, so the captured map is the
        // item currently shown in this row.
        convertView.findViewById(R.id.img_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded state is stored per item, so a recycled row shows its own item's state.
                if (expandedItems.contains(map)) {
                    expandedItems.remove(map);
                    isClick = false;
                    img_up.setImageResource(R.drawable.jt_down);
                    ll_show_detail.setVisibility(View.GONE);
                } else {
                    expandedItems.add(map);
                    isClick = true;
                    img_up.setImageResource(R.drawable.jt_up);
                    ll_show_detail.setVisibility(View.VISIBLE);
                }
            }
        });

        // 1表示选中 0表示未选中
        if ("1".equals(map.get("is_selected") + "")) {
            img_status.setImageResource(R.drawable.ks_checked);
        } else {
            img_status.setImageResource(R.drawable.ks_uncheck);
        }

        //点击变化选中的状态
        convertView.findViewById(R.id.ll_cheack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle writes the string "0" or "1" back into the shared item map; any value
                // other than "1", including a missing key, counts as unselected and becomes "1".
                if ("1".equals(map.get("is_selected") + "")) {
                    map.put("is_selected", "0");
                } else {
                    map.put("is_selected", "1");
                }
                // Redraws every row so the check image is rebound from the updated map.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

}
