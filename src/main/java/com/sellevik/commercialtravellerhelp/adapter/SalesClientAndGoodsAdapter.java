/*
 * Fills one row layout that contains both a client section and a goods section, showing only one
 * of them according to the flag set by setGoods. Each row's values come from a string-keyed map
 * and are turned into text by concatenating with "", so a missing key is shown as "null". The unit
 * label passed to setText is copied into all four unit views on every getView call, so a new label
 * appears only on rows bound after it is set. Views are looked up with findViewById on each call
 * rather than cached in a holder.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class SalesClientAndGoodsAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * False by default, so rows show the client section until setGoods(true) is called.
     */
    private boolean isGoods;
    /**
     * Created lazily on the first goods row and then reused for every later row.
     */
    private DecimalFormat df;
    private String amount_conversion_text;

    public SalesClientAndGoodsAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; every view it contains is overwritten below, so nothing
        // from the previous row remains.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_goods_client_and,null);
        }
        HashMap<String, Object> item = data.get(position);
        LinearLayout ll_client = (LinearLayout) convertView.findViewById(R.id.ll_client);//start
        TextView tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
        TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
        TextView tv_bfcs = (TextView) convertView.findViewById(R.id.tv_bfcs);//到访次数
        TextView tv_client_zbje = (TextView) convertView.findViewById(R.id.tv_client_zbje);//自报金额
        TextView tv_client_util = (TextView) convertView.findViewById(R.id.tv_client_util);//单位
        TextView tv_lxje = (TextView) convertView.findViewById(R.id.tv_lxje);//流向金额
        TextView tv_lxje_util = (TextView) convertView.findViewById(R.id.tv_lxje_util);//单位
        LinearLayout ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);//start
        TextView tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
        TextView tv_goods_desc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
        TextView tv_goods_zbje = (TextView) convertView.findViewById(R.id.tv_goods_zbje);//自报金额
        TextView tv_goosd_zbje_util = (TextView) convertView.findViewById(R.id.tv_goosd_zbje_util);//单位
        TextView tv_goods_lxje = (TextView) convertView.findViewById(R.id.tv_goods_lxje);//流向金额
        TextView tv_goods_lxje_util = (TextView) convertView.findViewById(R.id.tv_goods_lxje_util);//单位
        TextView tv_xlzb = (TextView) convertView.findViewById(R.id.tv_xlzb);//销量完成占比

        tv_client_util.setText(amount_conversion_text);
        tv_lxje_util.setText(amount_conversion_text);
        tv_goosd_zbje_util.setText(amount_conversion_text);
        tv_goods_lxje_util.setText(amount_conversion_text);

        TextView tv_one = (TextView) convertView.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) convertView.findViewById(R.id.tv_two);
        TextView tv_three = (TextView) convertView.findViewById(R.id.tv_three);
        TextView tv_four = (TextView) convertView.findViewById(R.id.tv_four);

        // The column headers are replaced only when this company-code check passes; otherwise the
        // labels from the layout stay.
        if (ScreenUtils.isCompanyCode("is_jichuan")) {
            tv_one.setText("自报金额");
            tv_two.setText("纯销金额");
            tv_three.setText("自报金额");
            tv_four.setText("纯销金额");
        }

        // Each branch sets both sections' visibility, so a recycled row that last showed the other
        // mode is switched correctly.
        if (isGoods) {
            ll_goods.setVisibility(View.VISIBLE);
            ll_client.setVisibility(View.GONE);

            tv_goods_name.setText(item.get("name_spec") + "");
            tv_goods_desc.setText(item.get("min_unit") + "");
            tv_goods_zbje.setText(item.get("report_amount") + "");
            tv_goods_lxje.setText(item.get("flow_amount") + "");
            if (df == null) {
                df = new DecimalFormat("###.00");
            }

            // sales_rate is parsed from its text form, so a value that is not numeric, including a
            // missing key that becomes "null", throws NumberFormatException; exactly zero is shown
            // as "0.00%".
            if (0.0f == Float.parseFloat(item.get("sales_rate") + ""))
                tv_xlzb.setText("0.00" + "%");
            else{
                // The rate is a fraction scaled to a percent: 0.1234 becomes 12.34 and is shown as
                // "12.34%", and 1.5 is shown as "150.00%".
                tv_xlzb.setText((df.format(Float.parseFloat(item.get("sales_rate") + "") * 100)) + "%");
                // The pattern "###.00" has no required integer digit, so 0.005 × 100 = 0.5 formats
                // as ".50"; the row is then rewritten with a leading "0" to give "0.50%".
                if ((tv_xlzb.getText() + "").startsWith("."))
                    tv_xlzb.setText("0" + (df.format(Float.parseFloat(item.get("sales_rate") + "") * 100)) + "%");
            }

        } else {
            ll_goods.setVisibility(View.GONE);
            ll_client.setVisibility(View.VISIBLE);

            tv_client_name.setText(item.get("name") + "");
            // The description joins the person's real name and role description with one space.
            tv_desc.setText(item.get("charge_realname") + " " + item.get("charge_role_description"));
            tv_bfcs.setText(item.get("task_count") + "");
            tv_client_zbje.setText(item.get("report_amount") + "");
            tv_lxje.setText(item.get("flow_amount") + "");
        }
        return convertView;
    }

    public void setGoods(boolean goods) {
        isGoods = goods;
    }

    public void setText(String text) {
        amount_conversion_text = text;
    }
}
