/*
 * Lists monthly target figures, one map per month, in item_business_index_client_detail, with the
 * finish rate shown both as a number and as a horizontal bar. It uses the inflater, data list and
 * mContext inherited from MyBaseAdapter. getView fills in the text fields, then initpb sizes the
 * bar as finish_rate divided by maxValue, scaled to a full width that is measured when position 0
 * is bound. setMaxValue changes the scale for rows bound after the call.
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

public class BusinessIndexClientDetailListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * The finish rate that fills the whole bar; it is 200 by default, and 0 makes every bar zero
     * width.
     */
    private float maxValue=200.0f;
    /**
     * Full bar width in pixels, set only when position 0 is bound; until then it is 0 and the bars
     * have no width.
     */
    private int t_max;//最大宽度
    private String type;
    private String source;
    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public BusinessIndexClientDetailListAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    public BusinessIndexClientDetailListAdapter(Context context, List<HashMap<String, Object>> data, String type,String source) {
        super(context, data);
        this.type=type;
        this.source=source;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_business_index_client_detail , null);
            holder=new ViewHolder();
            holder.tv_show_month=(TextView)  convertView.findViewById(R.id.tv_show_month);
            holder.tv_index_kpi_value=(TextView)  convertView.findViewById(R.id.tv_index_kpi_value);
            holder.tv_business_genre_type=(TextView)  convertView.findViewById(R.id.tv_business_genre_type);
            holder.tv_index_finish_value=(TextView)  convertView.findViewById(R.id.tv_index_finish_value);
            holder.tv_index_finish_value_text=(TextView)  convertView.findViewById(R.id.tv_index_finish_value_text);
            holder.tv_index_finish_rate_number=(TextView)  convertView.findViewById(R.id.tv_index_finish_rate_number);
            holder.tv_client_finish_rate_pb=(TextView)  convertView.findViewById(R.id.tv_client_finish_rate_pb);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> map = data.get(position);
        // month, kpi_value, finish_value and finish_rate are compared with equals directly, so a
        // missing key throws NullPointerException; an empty value shows as 0.
        holder.tv_show_month.setText(map.get("month").equals("") ? "0月" : map.get("month")+"月");//月份
        // Only source "1" replaces the finish label text; otherwise the layout's own text stays,
        // and since source is fixed per adapter, every row gets the same label.
        if ("1".equals(source))
        {holder.tv_index_finish_value_text.setText("自报达成");}



        holder.tv_index_finish_value.setText(map.get("kpi_value").equals("")?"0":""+map.get("kpi_value"));//指标值
        holder.tv_index_kpi_value.setText(map.get("finish_value").equals("")?"0":""+map.get("finish_value"));//完成值
        holder.tv_index_finish_rate_number.setText(map.get("finish_rate").equals("")?"0%":map.get("finish_rate")+"%");//占比
        // An empty finish_rate counts as 0; a non-numeric value makes parseFloat throw
        // NumberFormatException.
        initpb(position,Float.parseFloat(Tools.isNull(""+map.get("finish_rate"))?"0":""+map.get("finish_rate")),holder.tv_client_finish_rate_pb);

        return convertView;
    }

    /**
     * 按当前值与最大值的比例设置进度条宽度
     *
     * @param position
     * @param mValue
     * @param mPbar
     */
    public void initpb(int position, float mValue, TextView mPbar) {
        if (position == 0) {

            t_max = Utility.dp2px(mContext, 150);
        }
        if (maxValue != 0) {
            // Example: finish_rate 50 with maxValue 200 gives 0.25; if 150 dp comes to 300 px, the
            // bar is 75 px wide and 10 px high. Rates above maxValue make the bar wider than
            // t_max.
            double percent = (double) mValue / maxValue;
            double value = t_max * percent;
            LinearLayout.LayoutParams pb_param = new LinearLayout.LayoutParams((int) value, 10);

            mPbar.setLayoutParams(pb_param);
        } else {
            // A zero maxValue gets a zero-width bar rather than being used as a divisor.
            LinearLayout.LayoutParams pb_param = new LinearLayout.LayoutParams(0, 10);
            mPbar.setLayoutParams(pb_param);
        }
    }
    static class ViewHolder {
        TextView tv_show_month;
        TextView tv_index_kpi_value;
        TextView tv_business_genre_type;
        TextView tv_index_finish_value;
        TextView tv_index_finish_value_text;
        TextView tv_index_finish_rate_number;
        TextView tv_client_finish_rate_pb;
    }
}
