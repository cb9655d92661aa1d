/*
 * Binds each map in the list to a task-completion row with an avatar, a name, a region, an overall
 * completion rate and count, and a two-part breakdown label. When a nonzero maximum is set, the
 * row also gets two colored bars scaled to that maximum. The isYw flag switches both the label and
 * the bar values between the feature-one/feature-two keys and the inside/outside keys. setMax and
 * setYw only store values that getView reads, so they affect rows bound afterwards.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class HospitaldataAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    private int mWidth;
    /**
     * Maximum rate as text. "0" disables the bars. Any other value is parsed as a float divisor
     * for every row and must be numeric.
     */
    private String max_value_all = "0";
    /**
     * False reads the feature-one and feature-two task keys; true reads the inside and outside
     * task keys.
     */
    private boolean isYw;

    public HospitaldataAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    public HospitaldataAdapter(Activity context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    public void setMax(String max_value_all) {
        this.max_value_all = max_value_all;
    }

    public void setYw(boolean isYw) {
        this.isYw = isYw;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_hospital_date, null);
        }
        HashMap<String, Object> map = data.get(position);
        TextView tv_top = (TextView) convertView.findViewById(R.id.tv_top);
        CircleImageView img_top = (CircleImageView) convertView.findViewById(R.id.img_top);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
        TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
        TextView tv_size2 = (TextView) convertView.findViewById(R.id.tv_size2);
        RelativeLayout rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_top);
        LinearLayout ll_add_text = (LinearLayout) convertView.findViewById(R.id.ll_add_text);
        // Removes bars added when this recycled view was bound for an earlier position.
        ll_add_text.removeAllViews();
        tv_name.setText(map.get("realname") + "");
        tv_desc.setText(map.get("region_named") + "");
        if (Tools.isNull(map.get("head_pic") + "")) {
            tv_top.setVisibility(View.VISIBLE);
            img_top.setVisibility(View.GONE);
            tv_top.setText(Utility.getChatName(map.get("realname") + ""));
            tv_top.setBackgroundResource(Utility.initHeadBg(map.get("account_role_id") + ""));
        } else {
            tv_top.setVisibility(View.GONE);
            img_top.setVisibility(View.VISIBLE);
            CtHelpApplication.getInstance().getImageLoader().displayImage(map.get("head_pic") + "",
                    img_top, CtHelpApplication.getInstance().getOptions());
        }
        if (!"0".equals(max_value_all)) {
            tv_size.setText(map.get("finish_task_rate") + "%(" + map.get("finish_task_count") + "次)");
            if (!isYw) {
                // Only the wording of the second figure changes with this ScreenUtils check; both
                // variants read the same two count keys.
                if (ScreenUtils.isOpen("38")) {
                    tv_size2.setText("专业:" + map.get("finish_feature_one_task_count") + "次 / 一般:" + map.get("finish_feature_two_task_count") + "次");
                } else {
                    tv_size2.setText("专业:" + map.get("finish_feature_one_task_count") + "次 / 社交:" + map.get("finish_feature_two_task_count") + "次");
                }
            } else {
                tv_size2.setText("院内:" + map.get("finish_inside_task_count") + "次 / 院外:" + map.get("finish_outside_task_count") + "次");
            }
            rl_top.measure(0, 0);
            tv_name.measure(0, 0);
            tv_size.measure(0, 0);

            // Bar space here uses a 30dp margin. With getsW at 1080, widths of 150, 200 and 180,
            // and dp2px(30) at 90, ywmx is 460.
            int ywmx = Utility.getsW(mActivity) - rl_top.getMeasuredWidth() - tv_name.getMeasuredWidth() - tv_size.getMeasuredWidth() - Utility.dp2px(mActivity, 30);

            // The fraction is the row's rate over max_value_all. A rate of 40 with max 80 gives
            // 0.5, or 230 px of a 460 px space, and a rate equal to the maximum fills it. A
            // rejected empty rate leaves 0.
            float a_width = 0;
            if (!isYw) {
                if (!Tools.isNull(map.get("finish_feature_one_task_rate") + "")) {
                    a_width = Float.parseFloat(map.get("finish_feature_one_task_rate") + "") / Float.parseFloat(max_value_all);
                }
            } else {
                if (!Tools.isNull(map.get("finish_inside_task_rate") + "")) {
                    a_width = Float.parseFloat(map.get("finish_inside_task_rate") + "") / Float.parseFloat(max_value_all);
                }
            }
            // The first segment is blue_bf and the second zhi_bf. Each is 15dp high and they are
            // appended in that order.
            TextView tv_a = new TextView(mActivity);
            tv_a.setBackgroundColor(mActivity.getResources().getColor(R.color.blue_bf));
            tv_a.setLayoutParams(new LinearLayout.LayoutParams((int) ((ywmx) * a_width), Utility.dp2px(mActivity, 15)));

            float b_width = 0;
            if (!isYw) {
                if (!Tools.isNull(map.get("finish_feature_two_task_rate") + "")) {
                    b_width = Float.parseFloat(map.get("finish_feature_two_task_rate") + "") / Float.parseFloat(max_value_all);
                }
            } else {
                if (!Tools.isNull(map.get("finish_outside_task_rate") + "")) {
                    b_width = Float.parseFloat(map.get("finish_outside_task_rate") + "") / Float.parseFloat(max_value_all);
                }
            }
            TextView tv_b = new TextView(mActivity);
            tv_b.setBackgroundColor(mActivity.getResources().getColor(R.color.zhi_bf));
            tv_b.setLayoutParams(new LinearLayout.LayoutParams((int) ((ywmx) * b_width), Utility.dp2px(mActivity, 15)));

            ll_add_text.addView(tv_a);
            ll_add_text.addView(tv_b);
        } else {
            tv_size.setText(map.get("finish_task_rate") + "%(" + map.get("finish_task_count") + "次)");
            if (!isYw) {
                if (ScreenUtils.isOpen("38")) {
                    tv_size2.setText("专业:" + map.get("finish_feature_one_task_count") + "次 / 一般:" + map.get("finish_feature_two_task_count") + "次");
                } else {
                    tv_size2.setText("专业:" + map.get("finish_feature_one_task_count") + "次 / 社交:" + map.get("finish_feature_two_task_count") + "次");
                }
            } else {
                tv_size2.setText("院内:" + map.get("finish_inside_task_count") + "次 / 院外:" + map.get("finish_outside_task_count") + "次");
            }
        }
        return convertView;
    }
}
