/*
 * Lists the goods of one customer's payment record. Each row shows the goods name with its spec,
 * the planned and actual amount texts and the payment rate. The amounts are coloured by comparing
 * the raw actual_amount and plan_amount values. The customer id passed to the constructor is used
 * by each row's back-payment label, whose click opens the back-fill screen for that goods item and
 * customer through StartActivityManager. mContext must be an Activity because the click casts it
 * to one.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 付款商品列表
 *
 */
public class BusinessOfPaymentGoodsListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    //客户id
    private String client_id = "";

    /**
     * client_id is the same for every row and is read only when a back-payment label is clicked.
     */
    public BusinessOfPaymentGoodsListAdapter(Context mContext, List<HashMap<String, Object>> list, String client_id) {
        super(mContext, list);
        this.client_id = client_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_business_my_payment_goods_list, null);
            holder.tv_back_payment = (TextView) convertView.findViewById(R.id.tv_back_payment);
            holder.tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
            holder.tv_location_address = (TextView) convertView.findViewById(R.id.tv_location_address);
            holder.tv_actual_amount = (TextView) convertView.findViewById(R.id.tv_actual_amount);
            holder.tv_plan_amount = (TextView) convertView.findViewById(R.id.tv_plan_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // data, inflater and mContext are inherited from MyBaseAdapter.
        HashMap<String, Object> map = data.get(position);
        holder.tv_client_name.setText("" + map.get("goods_name_spec"));
        // Only an exact empty string shows the dash placeholder; a missing key shows the text
        // "null".
        holder.tv_actual_amount.setText("".equals(map.get("actual_amount_text")) ? "——" : ("" + map.get("actual_amount_text")));
        holder.tv_plan_amount.setText("".equals(map.get("plan_amount_text")) ? "——" : ("" + map.get("plan_amount_text")));
        // payment_rate is joined to "%" as it is, so a value of 85 shows "85%" and a missing one
        // shows "null%".
        holder.tv_location_address.setText(map.get("payment_rate") + "%");

        // With neither amount, both texts are black. With only an actual amount, the actual text
        // is red. With only a plan, both are black. With both, an actual above the plan is green,
        // below it red, and equal black. For example, actual "120" and plan "100" parse to 120.0
        // and 100.0, which turns the actual text green.
        if (Tools.isNull("" + map.get("actual_amount")) && Tools.isNull("" + map.get("plan_amount"))) {
            holder.tv_plan_amount.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tv_actual_amount.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            if (!Tools.isNull("" + map.get("actual_amount")) && Tools.isNull("" + map.get("plan_amount"))) {
                holder.tv_actual_amount.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.tv_plan_amount.setTextColor(mContext.getResources().getColor(R.color.black));
            } else if (Tools.isNull("" + map.get("actual_amount")) && !Tools.isNull("" + map.get("plan_amount"))) {
                holder.tv_plan_amount.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_actual_amount.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                if (!Tools.isNull("" + map.get("actual_amount")) && !Tools.isNull("" + map.get("plan_amount"))) {
                    // Both raw values must parse as floats here, so text such as "1,200" throws
                    // NumberFormatException.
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

        // The whole row map is set as the tag, so the listener, which is replaced on each bind,
        // reads the goods of the row currently shown.
        holder.tv_back_payment.setTag(map);
        holder.tv_back_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> goodsMap = (HashMap<String, Object>)v.getTag();
                String goods_id = ""+goodsMap.get("goods_id");
                String goods_name = ""+goodsMap.get("goods_name_spec");
                StartActivityManager.startBusinessBackFill((Activity) mContext, "1", goods_id,goods_name,client_id,false);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's text views; tv_client_name shows the goods name and tv_location_address
     * shows the payment rate.
     */
    static class ViewHolder {
        TextView tv_client_name;
        TextView tv_location_address,tv_back_payment;
        TextView tv_plan_amount;
        TextView tv_actual_amount;
    }
}
