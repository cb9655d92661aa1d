/*
 * Binds a client list row showing name, level, completed count, target and completion rate, all
 * normalised through Tools.getValue1 before display. It inherits data, inflater and mContext from
 * MyBaseAdapter and keeps a static ViewHolder in each row's tag. A target equal to "0" after
 * normalisation hides the rate and shows the no-KPI panel, and zero counts are coloured red by
 * initTvColor.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class IndexDownMainClientListAdapter extends
        MyBaseAdapter<HashMap<String, Object>> {

    public IndexDownMainClientListAdapter(Context context,
            List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_index_down_client, null);
            holder = new ViewHolder();
            holder.tvTaskFinishNumber = (TextView) view
                    .findViewById(R.id.tv_finish_value);
            holder.tvTaskKpiNumber = (TextView) view
                    .findViewById(R.id.tv_kpi_value);
            holder.tvKpiRate = (TextView) view.findViewById(R.id.tv_kpi_rate);
            holder.tvLevel = (TextView) view.findViewById(R.id.tv_client_level);
            holder.tvClientname = (TextView) view.findViewById(R.id.tv_client_name);
            holder.llNoKpi = (LinearLayout) view.findViewById(R.id.ll_no_kpi);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each value is first stringified with "" + value, so a missing key reaches getValue1 as
        // "null".
        HashMap<String, Object> map = data.get(i);
        holder.tvClientname.setText(Tools.getValue1("" + map.get("name")));
        holder.tvLevel.setText(Tools.getValue1("" + map.get("role_description")));
        holder.tvTaskFinishNumber.setText(Tools.getValue1(""
                + map.get("finish_value")));
        holder.tvTaskKpiNumber.setText(Tools.getValue1(""
                + map.get("kpi_value")));
        // The percent sign is appended before getValue1 runs, so normalisation sees e.g. "75%"
        // rather than "75".
        holder.tvKpiRate.setText(Tools.getValue1(""+map.get("finish_rate")+"%"));
        
        // The test compares the normalised target with "0"; each branch sets both views so
        // recycled rows do not keep the previous visibility.
        if ("0".equals(Tools.getValue1(""+map.get("kpi_value")))) {
			holder.llNoKpi.setVisibility(View.VISIBLE);
			holder.tvKpiRate.setVisibility(View.GONE);
		}else {
		    holder.tvKpiRate.setVisibility(View.VISIBLE);
			holder.llNoKpi.setVisibility(View.GONE);
		}
        
        initTvColor(Tools.getValue1("" + map.get("finish_value")),
                holder.tvTaskFinishNumber);
        initTvColor(Tools.getValue1("" + map.get("kpi_value")),
                holder.tvTaskKpiNumber);
        return view;
    }

    /**
     * Red for an exact "0", black otherwise, so recycled views never keep a stale red colour.
     */
    public void initTvColor(String midStr, TextView tv) {
        if ("0".equals(midStr)) {
            tv.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    static class ViewHolder {
        TextView tvTaskKpiNumber, tvTaskFinishNumber, tvLevel,
                tvClientname,  tv_region_named,tvKpiRate;
        LinearLayout llNoKpi;
    }
}
