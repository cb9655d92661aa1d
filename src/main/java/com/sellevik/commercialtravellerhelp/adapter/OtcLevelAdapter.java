/*
 * Draws one row per person with an avatar and a horizontal stacked bar that splits their clients
 * across levels A, B, C, D and P. getView shows a text avatar built from the name when head_pic is
 * empty, and otherwise loads the picture through the application's image loader. Each bar
 * segment's width is that level's count divided by a shared maximum set through setMax, times a
 * bar width measured once from the first row that draws a bar. While the maximum is "0", rows show
 * no bar and no total.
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

public class OtcLevelAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Pixel width of a full-length bar; computed on the first row that draws a bar and reused for
     * every later row.
     */
    private int mWidth;
    /**
     * Maximum count as text, shared by all rows so their bars are comparable; the default "0"
     * turns the bar off.
     */
    private String max_value_all = "0";

    public OtcLevelAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    public OtcLevelAdapter(Activity mActivity, List<HashMap<String, Object>> data) {
        super(mActivity, data);
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        if (v == null) v = View.inflate(mActivity, R.layout.item_otc_level, null);
        HashMap<String, Object> map = data.get(i);

        TextView tv_top = (TextView) v.findViewById(R.id.tv_top);
        CircleImageView img_top = (CircleImageView) v.findViewById(R.id.img_top);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_size = (TextView) v.findViewById(R.id.tv_size);
        RelativeLayout rl_top = (RelativeLayout) v.findViewById(R.id.rl_top);
        LinearLayout ll_add_text = (LinearLayout) v.findViewById(R.id.ll_add_text);
        // A recycled row still holds the segments added for its previous item, so they are removed
        // before new ones are added.
        ll_add_text.removeAllViews();
        tv_name.setText(map.get("realname") + "");

        // 解析头像
        if (Tools.isNull(map.get("head_pic") + "")) {
            tv_top.setVisibility(View.VISIBLE);
            img_top.setVisibility(View.GONE);
            tv_top.setText(Utility.getChatName(map.get("realname") + ""));
            tv_top.setBackgroundResource(Utility.initHeadBg(map.get("account_role_id") + ""));
        } else {
            tv_top.setVisibility(View.GONE);
            img_top.setVisibility(View.VISIBLE);
            CtHelpApplication.getInstance().getImageLoader().displayImage(map.get("head_pic") + "", img_top, CtHelpApplication.getInstance().getOptions());
        }

        // 处理柱状图
        if (!"0".equals(max_value_all)) {
            tv_size.setText(map.get("total_client_count") + "家");
            // A
            float percentA = Float.parseFloat(map.get("level_a_client_count") + "") / Float.parseFloat(max_value_all);
            // measure(0, 0) passes UNSPECIFIED specs, so these views report their natural widths
            // before layout.
            rl_top.measure(0, 0);
            tv_name.measure(0, 0);
            tv_size.measure(0, 0);
            // Bar width is the screen width minus the avatar, name and total widths and a 30dp
            // margin; a 1080px screen with 150, 200 and 100px views and a 90px margin leaves
            // 540px.
            if (mWidth == 0)
                mWidth = Utility.getsW(mActivity) - rl_top.getMeasuredWidth() - tv_name.getMeasuredWidth() - tv_size.getMeasuredWidth() - Utility.dp2px(mActivity, 30);

            TextView tv_a = new TextView(mActivity);
            tv_a.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_a));
            // Segment width is mWidth times the level's share of the maximum, truncated to int;
            // with mWidth 540, a count of 20 and a maximum of 60 it is 180px, and every segment is
            // 15dp tall.
            LinearLayout.LayoutParams params_a = new LinearLayout.LayoutParams((int) (mWidth * percentA), Utility.dp2px(mActivity, 15));
            tv_a.setLayoutParams(params_a);

            // B
            float percentB = Float.parseFloat(map.get("level_b_client_count") + "") / Float.parseFloat(max_value_all);

            TextView tv_b = new TextView(mActivity);
            tv_b.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_b));
            LinearLayout.LayoutParams params_b = new LinearLayout.LayoutParams((int) (mWidth * percentB), Utility.dp2px(mActivity, 15));
            tv_b.setLayoutParams(params_b);
            // C
            float percentC = Float.parseFloat(map.get("level_c_client_count") + "") / Float.parseFloat(max_value_all);
            TextView tv_c = new TextView(mActivity);
            tv_c.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_c));
            LinearLayout.LayoutParams params_c = new LinearLayout.LayoutParams((int) (mWidth * percentC), Utility.dp2px(mActivity, 15));
            tv_c.setLayoutParams(params_c);
            // D
            float percentD = Float.parseFloat(map.get("level_d_client_count") + "") / Float.parseFloat(max_value_all);
            TextView tv_d = new TextView(mActivity);
            tv_d.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_d));
            LinearLayout.LayoutParams params_d = new LinearLayout.LayoutParams((int) (mWidth * percentD), Utility.dp2px(mActivity, 15));
            tv_d.setLayoutParams(params_d);
            // P
            float percentP = Float.parseFloat(map.get("level_p_client_count") + "") / Float.parseFloat(max_value_all);
            TextView tv_p = new TextView(mActivity);
            tv_p.setBackgroundColor(mActivity.getResources().getColor(R.color.otc_level_p));
            LinearLayout.LayoutParams params_p = new LinearLayout.LayoutParams((int) (mWidth * percentP), Utility.dp2px(mActivity, 15));
            tv_p.setLayoutParams(params_p);

            // Segments are added left to right in A, B, C, D, P order, so the bar's length is the
            // sum of the five counts over the maximum.
            ll_add_text.addView(tv_a);
            ll_add_text.addView(tv_b);
            ll_add_text.addView(tv_c);
            ll_add_text.addView(tv_d);
            ll_add_text.addView(tv_p);
        }
        return v;
    }

    // 传递柱状图最大值
    public void setMax(String max) {
        this.max_value_all = max;
    }
}
