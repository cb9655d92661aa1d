/*
 * Binds one map per row of a client list into a recycled row layout, showing names, region, role,
 * a type label, KPI and finish values, and a finish-rate percentage with a horizontal bar. getView
 * reads the map at the row position, fills the cached TextViews and passes the parsed finish_rate
 * to initpb. initpb sizes the bar from maxValue and the width kept in t_max. Every bar is scaled
 * against maxValue, so setMaxValue should be called before rows are drawn.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class BusinessIndexClientListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Full bar width in pixels, set from Utility.dp2px(mContext, 150) when row 0 is bound and
     * reused by later rows; it stays 0 until then, so bars drawn before row 0 get width 0.
     */
    private int t_max;
    /**
     * Finish rate that fills the whole bar; with the default of 200, a rate of 100 fills half of
     * t_max.
     */
    private float maxValue = 200;
    private int type;
    private String source;

    public BusinessIndexClientListAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    public BusinessIndexClientListAdapter(Context context, List<HashMap<String, Object>> list, int type, String source) {
        super(context, list);
        this.type = type;
        this.source = source;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row gets its
        // holder back from the tag instead of repeating the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_business_index_terminal, null);
            holder = new ViewHolder();
            holder.tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
            holder.tv_charge_realname = (TextView) convertView.findViewById(R.id.tv_charge_realname);
            holder.tv_charge_region_named = (TextView) convertView.findViewById(R.id.tv_charge_region_named);
            holder.tv_charge_role_description = (TextView) convertView.findViewById(R.id.tv_charge_role_description);

            holder.tv_role_customer_type = (TextView) convertView.findViewById(R.id.tv_role_customer_type);
            holder.tv_index_kpi_value = (TextView) convertView.findViewById(R.id.tv_index_kpi_value);
            holder.tv_index_finish_value_text = (TextView) convertView.findViewById(R.id.tv_index_finish_value_text);
            holder.tv_index_kpi_value_type = (TextView) convertView.findViewById(R.id.tv_index_kpi_value_type);

            holder.tv_index_finish_value = (TextView) convertView.findViewById(R.id.tv_index_finish_value);

            holder.tv_task_finish_rate_number = (TextView) convertView.findViewById(R.id.tv_task_finish_rate_number);
            holder.tv_task_finish_rate_pb = (TextView) convertView.findViewById(R.id.tv_task_finish_rate_pb);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> hashMap = data.get(position);
        holder.tv_client_name.setText(hashMap.get("name") + "");
        holder.tv_charge_realname.setText(hashMap.get("charge_realname") + "");
        holder.tv_charge_region_named.setText(hashMap.get("charge_region_named") + "");
        holder.tv_charge_role_description.setText(hashMap.get("charge_role_description") + "");

        // genre "0" and "1" pick the customer-type label, and "0" also sets the KPI caption; the
        // map must hold genre, since equals is called on its value.
        if (hashMap.get("genre").equals("0")) {
            holder.tv_role_customer_type.setText("非协议");
            holder.tv_index_kpi_value_type.setText("指标量");
        }
        if (hashMap.get("genre").equals("1")) {
            holder.tv_role_customer_type.setText("协议");
        }
        if ("1".equals(source)) {
            holder.tv_index_finish_value_text.setText("自报达成");

        }


        // An empty string shows as "0"; any other value, including a number object, is shown
        // through string concatenation.
        holder.tv_index_kpi_value.setText(hashMap.get("kpi_value").equals("") ? "0" : hashMap.get("kpi_value")
                + "");
        holder.tv_index_finish_value.setText(hashMap.get("finish_value").equals("") ? "0" : hashMap.get(
                "finish_value") + "");

        // finish_rate gets a percent sign appended, so "85" shows "85%", and an empty value shows
        // "0%".
        holder.tv_task_finish_rate_number.setText(hashMap.get("finish_rate").equals("") ? "0%" : hashMap
                .get("finish_rate") + "%");
        String t = hashMap.get("finish_rate") + "";
        // Text that Tools.isNull flags falls back to "0" so that parseFloat gets a number; any
        // other text must parse as a float.
        if (Tools.isNull(t + ""))
            t = "0";
        initpb(position, Float.parseFloat(t), holder.tv_task_finish_rate_pb);


        return convertView;
    }

    // 要想设置具体宽度必须把布局改为线性布局，并包含一个chird View

    public void initpb(int position, float current, TextView tv) {
        if (position == 0) {// 第一行时计算进度条最大宽度
            t_max = Utility.dp2px(mContext, 150);
        }
        // Width = current / maxValue * t_max, truncated to int, at a fixed height of 10 pixels;
        // with maxValue 200 and t_max 300, current 50 gives 75. A zero maxValue gives a zero-width
        // bar instead of dividing by zero, and values above maxValue make the bar longer than
        // t_max.
        if (maxValue != 0) {
            tv.setLayoutParams(new LinearLayout.LayoutParams((int) ((double) current / (double) maxValue
                    * (double) t_max), 10));
        } else {
            tv.setLayoutParams(new LinearLayout.LayoutParams(0, 10));
        }
    }

    static class ViewHolder {
        TextView tv_client_name, tv_charge_realname, tv_charge_region_named, tv_charge_role_description,
                tv_role_customer_type, tv_index_kpi_value_type,
                tv_index_kpi_value, tv_index_finish_value_text,
                tv_index_finish_value, tv_task_finish_rate_number,
                tv_task_finish_rate_pb;
    }

}
