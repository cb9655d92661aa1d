/*
 * Draws a per-person row with avatar, name, region, two counts and two horizontal bars. The bar
 * widths scale each row's total_doctor_count and AB_doctor_count against max_value. The bar length
 * available, mWidth, is measured only while binding row 0 and stored on the adapter, so later rows
 * size their bars from the value left by the last bind of row 0. setMax must be given a numeric
 * string before rows are bound; with "0" both bars are kept invisible, and when
 * Tools.isNull(max_value) holds no widths are set.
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

public class WorkDoctorAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * The largest count, as a string; it is the divisor for every bar ratio, so it must parse as a
     * float.
     */
    private String max_value;

    public void setMax(String max) {
        this.max_value = max;
    }

    public WorkDoctorAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public WorkDoctorAdapter(Activity mActivity, List<HashMap<String, Object>> data) {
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
        TextView tvSize = (TextView) convertView.findViewById(R.id.tv_size);
        ImageView imgSize = (ImageView) convertView.findViewById(R.id.img_size);
        ImageView imgDoctorSize = (ImageView) convertView.findViewById(R.id.img_doctor_size);
        TextView tvDoctorSize = (TextView) convertView.findViewById(R.id.tv_doctor_size);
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
        tvName.setText(map.get("realname") + "");
        tvDesc.setText(map.get("region_named") + "");
        tvDoctorSize.setText(map.get("total_doctor_count") + "人");
        tvSize.setText(map.get("AB_doctor_count") + "人");
        if (!Tools.isNull(max_value)) {
            if (!"0".equals(max_value)) {
                imgDoctorSize.setVisibility(View.VISIBLE);
                // Only row 0 measures the layout and sets mWidth; until it has been bound, mWidth
                // is 0 and other rows get zero-width bars.
                if (position == 0) {
                    // measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural
                    // content width even before layout.
                    llLine.measure(0, 0);
                    rlTop.measure(0, 0);
                    tvName.measure(0, 0);
                    tvSize.measure(0, 0);
                    tvDoctorSize.measure(0, 0);
                    // mWidth is the screen width less the avatar block, name, total-count text and
                    // 30 dp of margins. With a 1080 px screen, measured widths of 200, 180 and 100
                    // px, and 30 dp at 90 px, mWidth = 1080 - 200 - 180 - 100 - 90 = 510 px.
                    mWidth = Utility.getsW(mActivity) - rlTop.getMeasuredWidth() - tvName.getMeasuredWidth()
                            - tvDoctorSize.getMeasuredWidth() - Utility.dp2px(mActivity, 30);
                    ViewGroup.LayoutParams layoutParams = imgDoctorSize.getLayoutParams();
                    // On row 0 the total bar takes the full mWidth without being divided by
                    // max_value.
                    layoutParams.width = mWidth;
                    imgDoctorSize.setLayoutParams(layoutParams);

                    // 进度的宽度按最大值的比例计算
                    if (!Tools.isNull(map.get("AB_doctor_count") + "")) {
                        // Both the count and max_value must parse as floats, or Float.parseFloat
                        // throws NumberFormatException.
                        float size = Float.parseFloat(map.get("AB_doctor_count") + "") / Float.parseFloat(max_value);
                        ViewGroup.LayoutParams info = imgSize.getLayoutParams();
                        info.width = (int) (mWidth * size);
                        imgSize.setLayoutParams(info);
                    }
                } else {
                    // 需要把长度比例算出来
                    if (!Tools.isNull(map.get("total_doctor_count") + "")) {
                        // For example, max_value "40", total_doctor_count "20", AB_doctor_count
                        // "10" and mWidth 600 give bars of 300 px and 150 px.
                        float size = Float.parseFloat(map.get("total_doctor_count") + "") / Float.parseFloat(max_value);
                        ViewGroup.LayoutParams layoutParams = imgDoctorSize.getLayoutParams();
                        layoutParams.width = (int) (mWidth * size);
                        imgDoctorSize.setLayoutParams(layoutParams);
                    }
                    if (!Tools.isNull(map.get("AB_doctor_count") + "")) {
                        float size = Float.parseFloat(map.get("AB_doctor_count") + "") / Float.parseFloat(max_value);
                        ViewGroup.LayoutParams info = imgSize.getLayoutParams();
                        info.width = (int) (mWidth * size);
                        imgSize.setLayoutParams(info);
                    }
                }
            }
        }
        // Runs after the width code, so a "0" max hides both bars with INVISIBLE, which keeps
        // their space in the row; any other value, null included, makes them visible.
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
     * Shared across rows and set only while binding position 0.
     */
    private int mWidth;
}
