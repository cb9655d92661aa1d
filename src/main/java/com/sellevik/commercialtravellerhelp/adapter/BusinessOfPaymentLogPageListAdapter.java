/*
 * Shows the change log of a payment record. Each row map holds a create_date and a logList of
 * entries. The first entry supplies the editor's role and name, and every entry adds one remark
 * line inflated into the row's ll_remark container. The remark lines are rebuilt on each bind, so
 * a recycled row is cleared before the new lines are added.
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
 * 修改日志
 *
 */
public class BusinessOfPaymentLogPageListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public BusinessOfPaymentLogPageListAdapter(Context mContext, List<HashMap<String, Object>> list) {
        super(mContext, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_business_of_payment_log_page, null);
            holder.tv_notes_create_date = (TextView) convertView.findViewById(R.id.tv_notes_create_date);
            holder.tv_account_role_description = (TextView) convertView.findViewById(R.id.tv_account_role_description);
            holder.tv_account_realname = (TextView) convertView.findViewById(R.id.tv_account_realname);
            holder.ll_remark = (LinearLayout) convertView.findViewById(R.id.ll_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = data.get(position);
        holder.tv_notes_create_date.setText("" + map.get("create_date"));
        // logList must be a non-empty ArrayList of maps, because its first entry is read before
        // the loop.
        ArrayList<HashMap<String, Object>> logList = (ArrayList<HashMap<String, Object>>) map.get("logList");
        holder.tv_account_role_description.setText("" + logList.get(0).get("account_role_description"));
        // The first entry's name is joined with 修改了 to form the editor line; a missing name shows
        // as "null修改了".
        holder.tv_account_realname.setText(logList.get(0).get("account_realname") + "修改了");
        // Without this clear, a recycled row would keep the previous item's remark lines and
        // append the new ones after them.
        holder.ll_remark.removeAllViews();
        // One child view is added per entry, so a logList of three entries yields three remark
        // lines in list order.
        for (int i = 0; i < logList.size(); i++) {
            View newView = inflater.inflate(R.layout.item_business_payment_notes_content, null);
            TextView tv_remark = (TextView) newView.findViewById(R.id.tv_remark);
            if (logList.size() != 0) {
                // The remark is cast to String, so a value of any other type throws
                // ClassCastException, while null leaves the line empty.
                tv_remark.setText((String) logList.get(i).get("remark"));
            }
            holder.ll_remark.addView(newView);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv_notes_create_date;
        TextView tv_account_role_description;
        TextView tv_account_realname;
        LinearLayout ll_remark;
    }
}
