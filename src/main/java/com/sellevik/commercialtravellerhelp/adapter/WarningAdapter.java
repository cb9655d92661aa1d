/*
 * Fills one collapsible row per warning record: name, level, ID, address, owner, inventory and
 * task date, plus a detail section that the arrow image opens and closes. Empty box counts,
 * turnover days and batch numbers are shown as the placeholder 一. The expiry and stock codes each
 * pick a coloured sign image or fall back to a text view. Views are looked up on each bind, and no
 * state outlives a bind except what the recycled view itself still holds.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class WarningAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    public WarningAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public WarningAdapter(Activity activity, List<HashMap<String, Object>> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_warning, null);
        }
        HashMap map = data.get(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        final ImageView img_click = (ImageView) convertView.findViewById(R.id.img_click);
        TextView tv_id = (TextView) convertView.findViewById(R.id.tv_id);
        TextView tv_level = (TextView) convertView.findViewById(R.id.tv_level);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_people = (TextView) convertView.findViewById(R.id.tv_people);
        ImageView img_xq = (ImageView) convertView.findViewById(R.id.img_xq);
        ImageView img_kc = (ImageView) convertView.findViewById(R.id.img_kc);
        TextView tv_kc = (TextView) convertView.findViewById(R.id.tv_kc);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_ph = (TextView) convertView.findViewById(R.id.tv_ph);
        TextView tv_xqxs = (TextView) convertView.findViewById(R.id.tv_xqxs);
        TextView tv_zzts = (TextView) convertView.findViewById(R.id.tv_zzts);
        TextView tv_kcxs = (TextView) convertView.findViewById(R.id.tv_kcxs);
        // Each of the three counts falls back to 一 when Tools.isNull judges its string empty; the
        // check is on "" + value, so a missing key is tested as the string "null".
        if (Tools.isNull("" + map.get("stock_box_number"))) {
            tv_kcxs.setText("一");
        } else {
            tv_kcxs.setText("" + map.get("stock_box_number"));
        }
        if (Tools.isNull("" + map.get("expiry_box_number"))) {
            tv_xqxs.setText("一");
        } else {
            tv_xqxs.setText("" + map.get("expiry_box_number"));
        }
        if (Tools.isNull("" + map.get("turnover_day"))) {
            tv_zzts.setText("一");
        } else {
            tv_zzts.setText("" + map.get("turnover_day"));
        }

        // The batch number shows 一 only when year, month and day are all empty; otherwise the
        // three are joined as year/month/day with whatever each one holds.
        if (Tools.isNull("" + map.get("batch_number_year")) && Tools.isNull("" + map.get("batch_number_month")) && Tools.isNull("" + map.get("batch_number_day"))) {
            tv_ph.setText("一");
        } else {
            tv_ph.setText(map.get("batch_number_year") + "/" + map.get("batch_number_month") + "/" + map.get("batch_number_day"));
        }
        // These fields are shown without empty checks, so a missing key appears as "null" inside
        // the fixed label text.
        tv_name.setText(map.get("name") + " (" + map.get("level") + ")");
        tv_id.setText("ID:" + map.get("number"));
        tv_level.setText("分级 : " + map.get("level_second"));
        tv_address.setText("地址 : " + map.get("address"));
        tv_people.setText("负责人 : " + map.get("charge_realname"));
        tv_kc.setText("" + map.get("inventory"));
        tv_time.setText("" + map.get("task_date"));

        // Both sign images are made visible first, because an earlier bind of this recycled row
        // may have hidden them in a fallback branch below.
        img_xq.setVisibility(View.VISIBLE);
        img_kc.setVisibility(View.VISIBLE);
        TextView tv_one = (TextView) convertView.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) convertView.findViewById(R.id.tv_two);

        // Expiry codes 1, 2 and 3 pick the orange, red and gray sign and hide tv_one; any other
        // value, a missing one included, shows tv_one and hides the image.
        if ("1".equals("" + map.get("expiry"))) {
            tv_one.setVisibility(View.GONE);
            img_xq.setImageResource(R.drawable.icon_sign_orange2);
        } else if ("2".equals("" + map.get("expiry"))) {
            tv_one.setVisibility(View.GONE);
            img_xq.setImageResource(R.drawable.icon_sign_red2);
        } else if ("3".equals("" + map.get("expiry"))) {
            tv_one.setVisibility(View.GONE);
            img_xq.setImageResource(R.drawable.icon_sign_gray);
        } else {
            tv_one.setVisibility(View.VISIBLE);
            img_xq.setVisibility(View.GONE);
        }
        // Stock has only codes 1 (orange) and 2 (red); code 3 or any other value falls back to
        // tv_two.
        if ("1".equals("" + map.get("stock"))) {
            tv_two.setVisibility(View.GONE);
            img_kc.setImageResource(R.drawable.icon_sign_orange2);
        } else if ("2".equals("" + map.get("stock"))) {
            tv_two.setVisibility(View.GONE);
            img_kc.setImageResource(R.drawable.icon_sign_red2);
        } else {
            tv_two.setVisibility(View.VISIBLE);
            img_kc.setVisibility(View.GONE);
        }
        final LinearLayout ll_show_detail = (LinearLayout) convertView.findViewById(R.id.ll_show_detail);
        // The expanded state lives only in the view, so each bind starts the row collapsed with
        // the down arrow.
        ll_show_detail.setVisibility(View.GONE);
        img_click.setImageResource(R.drawable.jt_down);
        img_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the section's current visibility, so each tap flips the
                // section and switches the arrow between down and up.
                if (ll_show_detail.getVisibility() == View.VISIBLE) {
                    img_click.setImageResource(R.drawable.jt_down);
                    ll_show_detail.setVisibility(View.GONE);
                } else {
                    img_click.setImageResource(R.drawable.jt_up);
                    ll_show_detail.setVisibility(View.VISIBLE);
                }
            }
        });
        return convertView;
    }
}
