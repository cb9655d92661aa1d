/*
 * Binds each map to a row that shows a name, a spec, the doctor's sales and the updated and
 * original rank, each behind a fixed Chinese label. When a value is empty, placeholder text is
 * shown instead.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class SalesDoctorAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    public SalesDoctorAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(mContext, R.layout.sales_adapter, null);

        HashMap<String, Object> item = data.get(position);
        // The view IDs differ from the local names: tv_gxdj is the new-level view and tv_yydj is
        // the old-level view.
        TextView tv_gs_name = (TextView) convertView.findViewById(R.id.tv_good_name);
        TextView tv_gs_desc = (TextView) convertView.findViewById(R.id.tv_good_desc);
        TextView tv_sales = (TextView) convertView.findViewById(R.id.tv_sales);
        TextView tv_gxdj = (TextView) convertView.findViewById(R.id.tv_new_level);
        TextView tv_yydj = (TextView) convertView.findViewById(R.id.tv_old_level);
        tv_gs_name.setText(item.get("name") + "");
        tv_gs_desc.setText(item.get("spec") + "");
        // The value is concatenated with "" before the check, so a missing key reaches
        // Tools.isNull as the string "null". Sales use the placeholder "一", while both ranks below
        // use "无".
        if (Tools.isNull(item.get("value") + "")) {
            tv_sales.setText("医生销量 : " + "一");
        } else {
            tv_sales.setText("医生销量 : " + item.get("value"));
        }
        if (Tools.isNull(item.get("rank_name") + "")) {
            tv_gxdj.setText("更新等级 : " + "无");
        } else {
            tv_gxdj.setText("更新等级 : " + item.get("rank_name"));
        }
        if (Tools.isNull(item.get("original_rank_name") + "")) {
            tv_yydj.setText("原有等级 : " + "无");
        } else {
            tv_yydj.setText("原有等级 : " + item.get("original_rank_name"));
        }
        return convertView;
    }
}
