/*
 * Binds a list of client rows, each a HashMap keyed by strings, to item_goods_client views that
 * show the client's number, name, level and owner, its begin stock, purchase, sales and end stock,
 * and, for classType "1", a high/low price. Tapping a row opens the terminal goods detail screen
 * for that row's client and goods. The click passes along the Activity given to the constructor
 * and the current classType.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class TerminaGoodsClientAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    private Context context;
    private int handler_id;
    private Activity activity;
    /**
     * Read on every bind and every click. The value "1" turns on the price views and the "级" level
     * suffix; any other value, including null, leaves them off. Set it before the list renders.
     */
    private String classType;

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public TerminaGoodsClientAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
        this.context = context;
    }

    /**
     * The Activity passed here is what the row click hands to StartActivityManager; the Context
     * constructor stores only context.
     */
    public TerminaGoodsClientAdapter(Activity activity, List<HashMap<String, Object>> data) {
        super(activity, data);
        this.activity = activity;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    private String isEdit;

    public int getHandler_id() {
        return handler_id;
    }

    public void setHandler_id(int handler_id) {
        this.handler_id = handler_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Rows are recycled. A view is inflated and its children cached in a ViewHolder tag only
        // when convertView is null; otherwise the cached holder is reused, so every field below is
        // rewritten on each bind.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_client, null);
            vh.tvNumber = (TextView) convertView.findViewById(R.id.tv_client_number);
            vh.llItemClick = (LinearLayout) convertView.findViewById(R.id.ll_item_click);
            vh.tvRoleName = (TextView) convertView.findViewById(R.id.tv_level_role_name);
            vh.unit = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_goods_desc);
            vh.begin_sku = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_begin_sku);
            vh.purchase = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_purchase);
            vh.sales = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_sales);
            vh.end_sku = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_end_sku);
            vh.price = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_price);
            vh.tv_price = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_tv_price);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, Object> item = data.get(position);
        // The client id travels on the clicked view's tag, while the goods fields come from the
        // captured item. Concatenating with "" turns a missing value into the text "null".
        vh.llItemClick.setTag(item.get("client_id") + "");
        // A fresh listener is set on every bind, so a recycled row opens the item it now shows
        // rather than the one it showed before.
        vh.llItemClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String client_id = v.getTag() + "";
                StartActivityManager.startTerminlGoodsDetailActivity(activity,classType, item.get("goods_id") + "", item.get("goods_name") + "", item.get("goods_spec") + "", item.get("goods_unit") + "", client_id);
            }
        });
        vh.unit.setText(Tools.getValue1(item.get("client_name") + ""));
        vh.tvNumber.setText(Tools.getValue1(item.get("client_number") + ""));
        // With classType "1" the role line reads level + "级/" + real name; otherwise it reads
        // level + "/" + real name.
        if ("1".equals(classType)) {
            vh.tvRoleName.setText(Tools.getValue1(item.get("client_level") + "")+"级"+"/" + Tools.getValue1(item.get("account_realname") + ""));
        } else {
            vh.tvRoleName.setText(Tools.getValue1(item.get("client_level") + "")+"/" + Tools.getValue1(item.get("account_realname") + ""));
        }

        if ("1".equals(classType)) {
            vh.price.setVisibility(View.VISIBLE);
            vh.tv_price.setVisibility(View.VISIBLE);
            // The high and low prices are joined without Tools.getValue1. For example, heigh_price
            // 12 and low_price 8 show "12/8".
            vh.tv_price.setText(item.get("heigh_price") + "" + "/" + "" + item.get("low_price"));
        }
        vh.begin_sku.setText(Tools.getValue1(item.get("begin_sku") + ""));
        vh.purchase.setText(Tools.getValue1(item.get("purchase") + ""));
        vh.sales.setText(Tools.getValue1(item.get("sales") + ""));
        vh.end_sku.setText(Tools.getValue1(item.get("end_sku") + ""));

        return convertView;
    }

    class ViewHolder {

        TextView unit, begin_sku, purchase, sales, end_sku, price, tv_price, tvNumber, tvRoleName;
        LinearLayout llItemClick;
    }

}
