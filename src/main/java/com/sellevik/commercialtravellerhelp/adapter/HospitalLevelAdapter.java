/*
 * Binds each map in the list to a hospital level row with an avatar, a name, a region, two count
 * labels and, when a maximum is set, a row of five colored bars whose widths are proportional to
 * per-level counts. The xj selector chooses which family of map keys supplies the counts. setMax
 * supplies the divisor for the bars. Both setters only store values that getView reads, so rows
 * already bound keep their old look until they are bound again. The data list and mActivity are
 * inherited from MyBaseAdapter.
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
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class HospitalLevelAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    private int mWidth;
    /**
     * Maximum count as text. The default "0" turns bar drawing off. Any other value is parsed with
     * Float.parseFloat for every bound row, so it must be numeric or getView throws
     * NumberFormatException.
     */
    private String max_value_all = "0";
    /**
     * Selects the key family: 1 reads the plain doctor counts, 2 the recipe counts and 3 the
     * no-recipe counts. Any other value, including the default 0, sets neither count label and
     * leaves every bar width at 0.
     */
    private int xj;

    public HospitalLevelAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    public HospitalLevelAdapter(Activity context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    /**
     * Counts above this value give ratios over 1 and bars wider than the free space computed in
     * getView.
     */
    public void setMax(String max_value_all) {
        this.max_value_all = max_value_all;
    }

    public void setXj(int xj) {
        this.xj = xj;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, so every child below must be reset or overwritten for this
        // position.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_hospital_level, null);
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
        LinearLayout ll_add_desc = (LinearLayout) convertView.findViewById(R.id.ll_add_desc);
        // Bars are added as child views on each bind. Clearing both containers keeps a recycled
        // row from stacking the previous row's bars onto this one.
        ll_add_text.removeAllViews();
        ll_add_desc.removeAllViews();
        // Concatenating with an empty string turns a missing key into the text null rather than
        // throwing.
        tv_name.setText(map.get("realname") + "");
        tv_desc.setText(map.get("region_named") + "");
        // Without a picture the avatar falls back to a text badge built from the name, on a
        // background chosen by account role. Both views are toggled so a recycled row never shows
        // the other mode.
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
        if (xj == 1) {
            tv_size.setText(map.get("total_doctor_count") + "人");
            tv_size2.setText(map.get("AB_doctor_count") + "人");
        } else if (xj == 2) {
            tv_size.setText(map.get("total_recipe_doctor_count") + "人");
            tv_size2.setText(map.get("AB_recipe_doctor_count") + "人");
        } else if (xj == 3) {
            tv_size.setText(map.get("total_no_recipe_doctor_count") + "人");
            tv_size2.setText(map.get("AB_no_recipe_doctor_count") + "人");
        }
        if (!"0".equals(max_value_all)) {
            // A MeasureSpec of 0 is UNSPECIFIED, so these calls report each view's natural width
            // even before the row has been laid out.
            rl_top.measure(0, 0);
            tv_name.measure(0, 0);
            tv_size.measure(0, 0);

            // Free width for the bars is getsW minus the avatar, name and count widths, minus a
            // 50dp margin. Example: if getsW gives 1080, the three widths are 150, 200 and 120,
            // and dp2px(50) gives 150, then ywmx is 460.
            int ywmx = Utility.getsW(mActivity) - rl_top.getMeasuredWidth() - tv_name.getMeasuredWidth() - tv_size.getMeasuredWidth() - Utility.dp2px(mActivity, 50);

            // Each fraction is the level count over max_value_all. A count of 30 with max 60 gives
            // 0.5, which becomes a 230 px bar when ywmx is 460 after the int cast truncates. When
            // Tools.isNull rejects the count, the fraction stays 0.
            float a_width = 0;
            if (xj == 1) {
                if (!Tools.isNull(map.get("A_doctor_count") + "")) {
                    a_width = Float.parseFloat(map.get("A_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            } else if (xj == 2) {
                if (!Tools.isNull(map.get("A_recipe_doctor_count") + "")) {
                    a_width = Float.parseFloat(map.get("A_recipe_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            } else if (xj == 3) {
                if (!Tools.isNull(map.get("A_no_recipe_doctor_count") + "")) {
                    a_width = Float.parseFloat(map.get("A_no_recipe_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            }
            // A plain TextView with only a background color serves as one bar segment, 15dp high.
            TextView tv_a = new TextView(mActivity);
            tv_a.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_a));
            tv_a.setLayoutParams(new LinearLayout.LayoutParams((int) ((ywmx) * a_width), Utility.dp2px(mActivity, 15)));

            float b_width = 0;
            if (xj == 1) {
                if (!Tools.isNull(map.get("B_doctor_count") + "")) {
                    b_width = Float.parseFloat(map.get("B_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            } else if (xj == 2) {
                if (!Tools.isNull(map.get("B_recipe_doctor_count") + "")) {
                    b_width = Float.parseFloat(map.get("B_recipe_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            } else if (xj == 3) {
                if (!Tools.isNull(map.get("B_no_recipe_doctor_count") + "")) {
                    b_width = Float.parseFloat(map.get("B_no_recipe_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            }
            TextView tv_b = new TextView(mActivity);
            tv_b.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_b));
            tv_b.setLayoutParams(new LinearLayout.LayoutParams((int) ((ywmx) * b_width), Utility.dp2px(mActivity, 15)));

            float c_width = 0;
            if (xj == 1) {
                if (!Tools.isNull(map.get("C_doctor_count") + "")) {
                    c_width = Float.parseFloat(map.get("C_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            } else if (xj == 2) {
                if (!Tools.isNull(map.get("C_recipe_doctor_count") + "")) {
                    c_width = Float.parseFloat(map.get("C_recipe_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            } else if (xj == 3) {
                if (!Tools.isNull(map.get("C_no_recipe_doctor_count") + "")) {
                    c_width = Float.parseFloat(map.get("C_no_recipe_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            }
            TextView tv_c = new TextView(mActivity);
            tv_c.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_d));
            tv_c.setLayoutParams(new LinearLayout.LayoutParams((int) ((ywmx) * c_width), Utility.dp2px(mActivity, 15)));

            float d_width = 0;
            if (xj == 1) {
                if (!Tools.isNull(map.get("D_doctor_count") + "")) {
                    d_width = Float.parseFloat(map.get("D_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            } else if (xj == 2) {
                if (!Tools.isNull(map.get("D_recipe_doctor_count") + "")) {
                    d_width = Float.parseFloat(map.get("D_recipe_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            } else if (xj == 3) {
                if (!Tools.isNull(map.get("D_no_recipe_doctor_count") + "")) {
                    d_width = Float.parseFloat(map.get("D_no_recipe_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            }
            TextView tv_d = new TextView(mActivity);
            tv_d.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_p));
            tv_d.setLayoutParams(new LinearLayout.LayoutParams((int) ((ywmx) * d_width), Utility.dp2px(mActivity, 15)));

            float e_width = 0;
            if (xj == 1) {
                if (!Tools.isNull(map.get("E_doctor_count") + "")) {
                    e_width = Float.parseFloat(map.get("E_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            } else if (xj == 2) {
                if (!Tools.isNull(map.get("E_recipe_doctor_count") + "")) {
                    e_width = Float.parseFloat(map.get("E_recipe_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            } else if (xj == 3) {
                if (!Tools.isNull(map.get("E_no_recipe_doctor_count") + "")) {
                    e_width = Float.parseFloat(map.get("E_no_recipe_doctor_count") + "") / Float.parseFloat(max_value_all);
                }
            }
            TextView tv_e = new TextView(mActivity);
            tv_e.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_e));
            tv_e.setLayoutParams(new LinearLayout.LayoutParams((int) ((ywmx) * e_width), Utility.dp2px(mActivity, 15)));

            // Segments are appended in A to E order, so their position in the container follows
            // the level order.
            ll_add_text.addView(tv_a);
            ll_add_text.addView(tv_b);
            ll_add_text.addView(tv_c);
            ll_add_text.addView(tv_d);
            ll_add_text.addView(tv_e);

            // A view can have only one parent, so the second container gets fresh copies of the A
            // and B segments with the same widths instead of reusing tv_a and tv_b.
            TextView tv_a1 = new TextView(mActivity);
            tv_a1.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_a));
            tv_a1.setLayoutParams(new LinearLayout.LayoutParams((int) ((ywmx) * a_width), Utility.dp2px(mActivity, 15)));
            TextView tv_b1 = new TextView(mActivity);
            tv_b1.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_b));
            tv_b1.setLayoutParams(new LinearLayout.LayoutParams((int) ((ywmx) * b_width), Utility.dp2px(mActivity, 15)));
            ll_add_desc.addView(tv_a1);
            ll_add_desc.addView(tv_b1);
        } else {
            if (xj == 1) {
                tv_size.setText(map.get("total_doctor_count") + "人");
                tv_size2.setText(map.get("AB_doctor_count") + "人");
            } else if (xj == 2) {
                tv_size.setText(map.get("total_recipe_doctor_count") + "人");
                tv_size2.setText(map.get("AB_recipe_doctor_count") + "人");
            } else if (xj == 3) {
                tv_size.setText(map.get("total_no_recipe_doctor_count") + "人");
                tv_size2.setText(map.get("AB_no_recipe_doctor_count") + "人");
            }
        }
        return convertView;
    }
}
