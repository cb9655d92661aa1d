/*
 * Shows customers on the payment registration screens in one of two layouts, chosen by the display
 * string passed at construction. Mode "1" shows the payment rate. Mode "2" shows the location plus
 * address, a status icon derived from payment_text, and extra labels beside each amount that
 * appear only when that amount is present. Both modes show the amount texts with a dash
 * placeholder and colour the actual amount by comparing actual_amount with plan_amount. display is
 * fixed for the adapter's life, so every recycled row was inflated from the same layout.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 付款登记显示客户列表
 *
 */
public class BusinessOfPaymentListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * 显示方式："1" 或 "2"，决定使用的布局和显示的内容
     */
    private String display = "";

    /**
     * Only "1" and "2" select a layout in getView.
     */
    public BusinessOfPaymentListAdapter(Context mContext, List<HashMap<String, Object>> list,String display) {
        super(mContext, list);
        this.display = display;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is picked only when a row is first created and recycled rows keep theirs,
            // which holds because display never changes.
            if ("1".equals(display)) {
                convertView = inflater.inflate(R.layout.item_business_my_payment_client, null);
            }
            if ("2".equals(display)) {
                convertView = inflater.inflate(R.layout.item_business_of_payment_client, null);
                // Only the mode "2" layout is searched for the status icon; in mode "1"
                // img_payment_text stays null and the icon branch below is never reached.
                holder.img_payment_text = (ImageView) convertView.findViewById(R.id.img_payment_text);
            }
            holder.tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
            holder.tv_location_address = (TextView) convertView.findViewById(R.id.tv_location_address);
            holder.tv_actual_amount = (TextView) convertView.findViewById(R.id.tv_actual_amount);
            // The secondary amount labels are looked up in both layouts but shown or hidden only
            // in mode "2".
            holder.tv_actual_amount1 = (TextView) convertView.findViewById(R.id.tv_actual_amount1);
            holder.tv_plan_amount = (TextView) convertView.findViewById(R.id.tv_plan_amount);
            holder.tv_plan_amount1 = (TextView) convertView.findViewById(R.id.tv_plan_amount1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = data.get(position);
        holder.tv_client_name.setText("" + map.get("name"));
        if ("1".equals(display)) {
            holder.tv_location_address.setText(map.get("payment_rate") + "%");
        } else {
            holder.tv_location_address.setText("" + map.get("location") + map.get("address"));
            // A payment_text of 数据未填 shows the not-filled icon and 未填完整 shows the incomplete icon.
            // Any other value hides the icon with INVISIBLE, which keeps its space.
            if ("数据未填".equals(map.get("payment_text"))) {
                holder.img_payment_text.setVisibility(View.VISIBLE);
                holder.img_payment_text.setImageResource(R.drawable.icon_not_filling);
            } else if ("未填完整".equals(map.get("payment_text"))) {
                holder.img_payment_text.setVisibility(View.VISIBLE);
                holder.img_payment_text.setImageResource(R.drawable.icon_incomplete);
            } else {
                holder.img_payment_text.setVisibility(View.INVISIBLE);
            }
        }

        // Unlike the goods and manager lists, the placeholder here depends on Tools.isNull applied
        // to the text, not on an exact empty-string test.
        holder.tv_actual_amount.setText(Tools.isNull("" + map.get("actual_amount_text")) ? "——" : ("" + map.get("actual_amount_text")));
        holder.tv_plan_amount.setText(Tools.isNull("" + map.get("plan_amount_text")) ? "——" : ("" + map.get("plan_amount_text")));

        if ("2".equals(display)) {
            // Each secondary label is GONE when Tools.isNull accepts its raw amount, so the row
            // collapses instead of leaving a gap.
            if (Tools.isNull("" + map.get("actual_amount"))) {

                holder.tv_actual_amount1.setVisibility(View.GONE);
            } else {
                holder.tv_actual_amount1.setVisibility(View.VISIBLE);
            }

            if (Tools.isNull("" + map.get("plan_amount"))) {
                holder.tv_plan_amount1.setVisibility(View.GONE);
            } else {
                holder.tv_plan_amount1.setVisibility(View.VISIBLE);
            }
        }
        
        // The colour rules differ from the goods list. An actual amount with no plan is green, and
        // a plan with no actual amount turns the actual text red. With both present, actual "80"
        // against plan "100" is red, and equal values stay black.
        if (Tools.isNull("" + map.get("actual_amount")) && Tools.isNull("" + map.get("plan_amount"))) {
            holder.tv_plan_amount.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tv_actual_amount.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            if (!Tools.isNull("" + map.get("actual_amount")) && Tools.isNull("" + map.get("plan_amount"))) {
                holder.tv_actual_amount.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.tv_plan_amount.setTextColor(mContext.getResources().getColor(R.color.black));
            } else if (Tools.isNull("" + map.get("actual_amount")) && !Tools.isNull("" + map.get("plan_amount"))) {
                holder.tv_plan_amount.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_actual_amount.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {

                if (!Tools.isNull("" + map.get("actual_amount")) && !Tools.isNull("" + map.get("plan_amount"))) {
                    // Float.parseFloat needs both raw values to be plain numbers; any other text
                    // throws NumberFormatException.
                    if (Float.parseFloat("" + map.get("actual_amount")) > Float.parseFloat("" + map.get("plan_amount"))) {
                        holder.tv_actual_amount.setTextColor(mContext.getResources().getColor(R.color.green));
                        holder.tv_plan_amount.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else if (Float.parseFloat("" + map.get("actual_amount")) < Float.parseFloat("" + map.get("plan_amount"))) {
                        holder.tv_plan_amount.setTextColor(mContext.getResources().getColor(R.color.black));
                        holder.tv_actual_amount.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        holder.tv_plan_amount.setTextColor(mContext.getResources().getColor(R.color.black));
                        holder.tv_actual_amount.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                }

            }
        }
        return convertView;
    }

    /**
     * Caches the row views; img_payment_text is filled only in mode "2".
     */
    static class ViewHolder {
        TextView tv_client_name;
        TextView tv_location_address;
        TextView tv_plan_amount;
        TextView tv_actual_amount;
        TextView tv_plan_amount1;
        TextView tv_actual_amount1;
        ImageView img_payment_text;
    }
}
