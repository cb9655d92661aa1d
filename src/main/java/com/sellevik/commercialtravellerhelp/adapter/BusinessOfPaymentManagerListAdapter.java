/*
 * Lists staff members for payment management, one row per map with the name, an optional role, the
 * planned and actual amount texts and the payment rate. Two labels in each row open further
 * screens through StartActivityManager, and both are keyed by the row's account_role_id. The month
 * label opens the monthly payment view, and the business label opens that member's payment list.
 * The amount colours compare the raw actual_amount and plan_amount, as in the customer list.
 * mContext is cast to Activity on click, so the adapter must be created with an Activity.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 付款管理列表页
 *
 */
public class BusinessOfPaymentManagerListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    public BusinessOfPaymentManagerListAdapter(Context mContext, List<HashMap<String, Object>> list) {
        super(mContext, list);
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_business_my_payment_manager, null);
            holder.tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
            holder.ll_back = (LinearLayout) convertView.findViewById(R.id.ll_back);
            holder.tv_client_desc = (TextView) convertView.findViewById(R.id.tv_client_desc);
            holder.tv_client_month = (TextView) convertView.findViewById(R.id.tv_client_month);
            holder.tv_client_business = (TextView) convertView.findViewById(R.id.tv_client_business);
            holder.tv_payment_rate = (TextView) convertView.findViewById(R.id.tv_payment_rate);
            holder.tv_plan_amount = (TextView) convertView.findViewById(R.id.tv_plan_amount);
            holder.tv_actual_amount = (TextView) convertView.findViewById(R.id.tv_actual_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Even positions get opaque white (ARGB 0xffffffff), so rows 0, 2 and 4 are white; odd
        // positions are not changed here.
        if (position % 2 == 0) {
            holder.ll_back.setBackgroundColor(0xffffffff);
        }

        HashMap<String, Object> map = data.get(position);
        holder.tv_client_name.setText("" + map.get("realname"));
        // A role of exactly "" shows nothing; any other role is shown after a slash, so "Manager"
        // becomes "/Manager".
        holder.tv_client_desc.setText("".equals(map.get("role_description"))?"":("/" + map.get("role_description")));
        // Only an exact empty string shows the dash; a missing key shows "null".
        holder.tv_actual_amount.setText("".equals(map.get("actual_amount_text")) ? "——" : ("" + map.get("actual_amount_text")));
        holder.tv_plan_amount.setText("".equals(map.get("plan_amount_text")) ? "——" : ("" + map.get("plan_amount_text")));
        // An empty rate shows "0%"; any other value, including the "null" of a missing key, gets a
        // "%" suffix.
        holder.tv_payment_rate.setText("".equals(map.get("payment_rate"))?"0%":(map.get("payment_rate")+"%"));
        
        // The id is stored as a String tag and read back in onClick, so each rebind points the
        // listener at the member of the current row.
        holder.tv_client_month.setTag(""+map.get("account_role_id"));
        holder.tv_client_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account_role_id = "" + v.getTag();
                StartActivityManager.startPaymentOfMonth((Activity) mContext, "1", account_role_id);
            }
        });
        // Same tag pattern as the month label, with the same account_role_id used to open the
        // member's payment list instead.
        holder.tv_client_business.setTag(""+map.get("account_role_id"));
        holder.tv_client_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account_role_id = "" + v.getTag();
                StartActivityManager.startMyPayment((Activity) mContext, "1", account_role_id);
            }
        });

        // An actual amount with no plan is green, and a plan with no actual amount makes the
        // actual text red. When both are present they are compared as floats: actual 150 against
        // plan 100 is green, 90 against 100 is red, and equal values are black. With neither
        // present, both texts are black.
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
                    // Both raw values must parse as floats, so any other text throws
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
        return convertView;
    }

    /**
     * Caches the row views; ll_back is the row container whose background is set on even rows.
     */
    static class ViewHolder {
        TextView tv_client_name;
        TextView tv_client_month;
        TextView tv_client_business;
        TextView tv_client_desc;
        TextView tv_payment_rate;
        TextView tv_plan_amount;
        TextView tv_actual_amount;
        LinearLayout ll_back;
    }
}
