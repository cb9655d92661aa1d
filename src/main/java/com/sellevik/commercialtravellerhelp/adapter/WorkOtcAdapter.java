/*
 * Reuses the doctor row layout to show a person's task completion: the description is hidden, the
 * two bars are recolored, and the texts show finish_task_rate and finish_plan_in_rate as
 * percentages with counts. Every row measures its own views and recomputes mWidth, so bar lengths
 * do not depend on the order rows are bound. Each bar's width is its rate divided by max_value,
 * times mWidth. setMax must be given a numeric string before binding; with "0" both bars are kept
 * invisible.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class WorkOtcAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * The largest rate as a string; it is the divisor for both bar ratios.
     */
    private String max_value;

    public void setMax(String max) {
        this.max_value = max;
    }

    public WorkOtcAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public WorkOtcAdapter(Activity mActivity, List<HashMap<String, Object>> data) {
        super(mActivity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_work_doctor_adapter, null);
        }
        HashMap<String, Object> map = data.get(position);
        TextView tvTop = (TextView) convertView.findViewById(R.id.tv_top);
        CircleImageView imgTop = (CircleImageView) convertView.findViewById(R.id.img_top);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        // Hidden on every bind because this list shows no region line.
        tvDesc.setVisibility(View.GONE);
        TextView tvSize = (TextView) convertView.findViewById(R.id.tv_size);
        ImageView imgSize = (ImageView) convertView.findViewById(R.id.img_size);
        ImageView imgDoctorSize = (ImageView) convertView.findViewById(R.id.img_doctor_size);
        TextView tvDoctorSize = (TextView) convertView.findViewById(R.id.tv_doctor_size);
        // Backgrounds are set on each bind because the layout is shared with the doctor list.
        imgDoctorSize.setBackgroundResource(R.drawable.img_histogram_green);
        imgSize.setBackgroundResource(R.drawable.img_histogram_blue2);
        String url = map.get("head_pic") + "";
        if (Tools.isNull(url)) {
            tvTop.setVisibility(View.VISIBLE);
            imgTop.setVisibility(View.GONE);
            tvTop.setText(Utility.getChatName(map.get("realname") + ""));
            tvTop.setBackgroundResource(Utility.initHeadBg(map.get("account_role_id") + ""));
        } else {
            tvTop.setVisibility(View.GONE);
            imgTop.setVisibility(View.VISIBLE);
            CtHelpApplication.getInstance().getImageLoader()
                    .displayImage(url, imgTop, CtHelpApplication.getInstance().getOptions());
        }
        LinearLayout llLine = (LinearLayout) convertView.findViewById(R.id.ll_length);
        RelativeLayout rlTop = (RelativeLayout) convertView.findViewById(R.id.rl_top);
        if (map != null) {
            tvName.setText(map.get("realname") + "");
        }
        // A rate of "80" with a count of "12" reads as "80%(12次)"; missing values appear as
        // "null".
        tvDoctorSize.setText(map.get("finish_task_rate") + "%(" + map.get("finish_task_count") + "次)");
        tvSize.setText(map.get("finish_plan_in_rate") + "%(" + map.get("plan_in_finish_task_count") + "次)");
        if (!Tools.isNull(max_value)) {
            if (!"0".equals(max_value)) {
                imgDoctorSize.setVisibility(View.VISIBLE);
                // measure(0, 0) uses UNSPECIFIED specs, giving natural content widths for the
                // subtraction below.
                llLine.measure(0, 0);
                rlTop.measure(0, 0);
                tvName.measure(0, 0);
                tvSize.measure(0, 0);
                tvDoctorSize.measure(0, 0);
                mWidth = Utility.getsW(mActivity) - rlTop.getMeasuredWidth() - tvName.getMeasuredWidth()
                        - tvDoctorSize.getMeasuredWidth() - Utility.dp2px(mActivity, 30);
                // Stays 0 when the map has no finish_task_rate key, which leaves a zero-width bar;
                // a present value must parse as a float.
                float welf = 0;
                if (map != null && !Tools.isNull(max_value)) {
                    if (map.containsKey("finish_task_rate")) {
                        welf = Float.parseFloat(map.get("finish_task_rate") + "") / Float.parseFloat(max_value);
                    }
                }

                ViewGroup.LayoutParams infoParams = imgDoctorSize.getLayoutParams();
                // For example, max_value "100", finish_task_rate "75" and mWidth 600 give a bar of
                // 450 px.
                infoParams.width = (int) (mWidth * welf);
                imgDoctorSize.setLayoutParams(infoParams);

                // The plan-in bar follows the same rule; with finish_plan_in_rate "50" and the
                // same numbers it is 300 px wide.
                float planInRatio = 0;
                if (map != null && !Tools.isNull(max_value)) {
                    if (map.containsKey("finish_plan_in_rate")) {
                        planInRatio = Float.parseFloat(map.get("finish_plan_in_rate") + "") / Float.parseFloat(max_value);
                    }
                }
                ViewGroup.LayoutParams parms = imgSize.getLayoutParams();
                parms.width = (int) (planInRatio * mWidth);
                imgSize.setLayoutParams(parms);
            } else {
                // 需要把长度比例算出来
                if (!Tools.isNull(map.get("finish_task_rate") + "")) {
                    // Reached only when max_value is "0"; the bars are made invisible below in
                    // that case.
                    float size = Float.parseFloat(map.get("finish_task_rate") + "") / Float.parseFloat(max_value);
                    ViewGroup.LayoutParams layoutParams = imgDoctorSize.getLayoutParams();
                    layoutParams.width = (int) (mWidth * size);
                    imgDoctorSize.setLayoutParams(layoutParams);
                }
                if (!Tools.isNull(map.get("finish_plan_in_rate") + "")) {
                    float size = Float.parseFloat(map.get("finish_plan_in_rate") + "") / Float.parseFloat(max_value);
                    ViewGroup.LayoutParams info = imgSize.getLayoutParams();
                    info.width = (int) (mWidth * size);
                    imgSize.setLayoutParams(info);
                }
            }
        }
        // Runs last, so a "0" max always ends with both bars INVISIBLE, keeping their space, and
        // any other value shows them.
        if ("0".equals(max_value)) {
            imgSize.setVisibility(View.INVISIBLE);
            imgDoctorSize.setVisibility(View.INVISIBLE);
        } else {
            imgSize.setVisibility(View.VISIBLE);
            imgDoctorSize.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Rewritten on each bind before the bar widths are computed.
     */
    private int mWidth;
}
