/*
 * Binds rows to item_sales_page. It shows realname, role_description, doctor_count and
 * joined_count as text, and joined_percent and frequency_percent with a percent sign.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: salesPageAdapter
 */
public class salesPageAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    public salesPageAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Recycled views are reused, but every child is looked up and every text set again, so
        // nothing from an earlier row remains.
        if (null == convertView) {
            view = View.inflate(mContext, R.layout.item_sales_page, null);
        } else {
            view = convertView;
        }
        HashMap<String, Object> map = data.get(position);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tvDotorSize = (TextView) view.findViewById(R.id.tv_doctor_size);
        TextView tvJrSize = (TextView) view.findViewById(R.id.tv_jr_size);
        TextView tvJrlSize = (TextView) view.findViewById(R.id.tv_jrl_size);
        TextView tvHylSize = (TextView) view.findViewById(R.id.tv_hyl_size);

        tvName.setText("" + map.get("realname"));
        tvDesc.setText("" + map.get("role_description"));
        tvDotorSize.setText("" + map.get("doctor_count"));
        tvJrSize.setText("" + map.get("joined_count"));
        // Percentages are shown as given with % appended, so 12.5 becomes 12.5% and a missing key
        // becomes null%.
        tvJrlSize.setText(map.get("joined_percent") + "%");
        tvHylSize.setText(map.get("frequency_percent") + "%");
        return view;
    }

}
