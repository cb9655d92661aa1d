/*
 * Renders KPI rows from maps keyed by realname, region_named, purchase and kpi_ratio. Each row
 * shows a person's value with a unit, and a progress bar filled by the ratio. getView reads the
 * month flag, unit and class fields on every row, so the setters must run before the list draws. A
 * change only shows once the rows are redrawn.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * KpiAnalysisAdapter
 */
public class KpiAnalysisAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    private boolean isMonth;
    private String unit;
    private String mClass;


    public KpiAnalysisAdapter(Context mContext, List<HashMap<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_kpi_zb, null);
        }
        HashMap<String, Object> map = data.get(position);
        TextView tv_position = (TextView) convertView.findViewById(R.id.tv_position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
        TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
        TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
        TextView tv_pre = (TextView) convertView.findViewById(R.id.tv_pre);
        ProgressBar progress_dc = (ProgressBar) convertView.findViewById(R.id.progress_dc);


        // Positions 0 to 2 get a blue circle and white text, and the rest get a transparent
        // background and gray text. The badge is hidden right after either way.
        if (position < 3) {
            tv_position.setBackgroundResource(R.drawable.img_circular_background_blue);
            tv_position.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv_position.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tv_position.setTextColor(mContext.getResources().getColor(R.color.bc_gray));

        }
        // The displayed rank is 1-based, so position 0 shows 1.
        tv_position.setText("" + (position+1));
        tv_position.setVisibility(View.GONE);

        tv_name.setText("" + map.get("realname"));
        tv_desc.setText(map.get("region_named") + " ");
        tv_size.setText("" + map.get("purchase"));
        tv_unit.setText(unit);
        // Class "2" only swaps the drawable in month mode. Outside month mode it leaves whatever
        // drawable the inflated or recycled view already had. Every other class picks between the
        // sgreen and green drawables by month mode.
        if ("2".equals(mClass)) {
            if (isMonth) {
                progress_dc.setProgressDrawable(mContext.getResources()
                        .getDrawable(R.drawable.progress_color_goods_blue));
            }
        } else {
            if (isMonth) {
                progress_dc.setProgressDrawable(mContext.getResources()
                        .getDrawable(R.drawable.progress_color_goods_sgreen));
            } else {
                progress_dc.setProgressDrawable(mContext.getResources().getDrawable(
                        R.drawable.progress_color_goods_green));
            }
        }

        // The ratio is read as a string, so a missing value arrives as the text "null". When
        // Tools.isNull accepts it, the row shows 0% and an empty bar. Otherwise the text shows the
        // raw value and the bar gets it truncated, e.g. "87.6" shows 87.6% and sets progress 87.
        if(Tools.isNull(""+map.get("kpi_ratio"))){
            tv_pre.setText("0%");
            progress_dc.setProgress(0);
        }else{
            tv_pre.setText(map.get("kpi_ratio") + "%");
            progress_dc.setProgress((int)Float.parseFloat(("" + map.get("kpi_ratio"))));
        }
        return convertView;
    }

    /**
     * Selects the month variant of the progress drawable in getView.
     */
    public void setMonth(boolean isMonth) {
        this.isMonth = isMonth;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * getView only tells "2" apart from every other value, including null.
     */
    public void setClass(String type) {
        this.mClass = type;
    }

}
