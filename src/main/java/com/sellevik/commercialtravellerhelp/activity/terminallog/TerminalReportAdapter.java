/*
 * Binds each TerminalReportEntity to a recycled item_terminalreport row: a date-range label,
 * purchase, sales and stock figures coloured by the row's alert level, optional warning and
 * returns notes, a price row and extra stock boxes that depend on the report class, and an edit
 * button. The owning screen pushes shared context through the setters (class, client, goods,
 * period, unit, report style, handler id), and getView reads these fields on every bind, so they
 * must be set before rows are drawn. The edit button reads the same fields again at click time and
 * forwards them with the row's report day id to StartActivityManager.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.List;

public class TerminalReportAdapter extends MyBaseAdapter<TerminalReportEntity> {
    private Context context;
    private Activity activity;
    private boolean isTasking;
    /**
     * Report class, compared as text: "1" and "3" show the price row, "2" hides it, and only "3"
     * enables the returns note and the extra stock boxes while leaving text colours untouched in
     * setFontColor.
     */
    private String classType;
    /**
     * value through month, with clientId, goodId and handler_id, never appear in a row; they are
     * only forwarded to the submit screen when an edit button is tapped.
     */
    private String value;
    private String clientId;
    private String goodId;
    private String name;
    private String year;
    private String isales;
    private String natural_flow;
    private String month;
    private String unit;
    private int handler_id;
    /**
     * Any value other than "2", null included, allows the extra stock boxes in getView.
     */
    private String reportStyle;

    public TerminalReportAdapter(Context context, List<TerminalReportEntity> data) {
        super(context, data);
        this.context = context;
    }

    public TerminalReportAdapter(Activity activity, List<TerminalReportEntity> data) {
        super(activity, data);
        this.activity = activity;
    }

    public boolean isTasking() {
        return isTasking;
    }

    public void setTasking(boolean isTasking) {
        this.isTasking = isTasking;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setIsales(String isales) {
        this.isales = isales;
    }

    public void setNatural(String natural_flow) {
        this.natural_flow = natural_flow;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getHandler_id() {
        return handler_id;
    }

    public void setHandler_id(int handler_id) {
        this.handler_id = handler_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A non-null convertView is a recycled row whose holder was stored with setTag on first
        // inflation, so findViewById runs once per row view rather than on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_terminalreport, null);
            holder.purchase = (TextView) convertView.findViewById(R.id.item_terminalreport_purchase);
            holder.sales = (TextView) convertView.findViewById(R.id.item_terminalreport_sales);
            holder.tv_dku_sku = (TextView) convertView.findViewById(R.id.tv_dku_sku);
            holder.tv_zt_sku = (TextView) convertView.findViewById(R.id.tv_zt_sku);
            holder.tv_zk_sku = (TextView) convertView.findViewById(R.id.tv_zk_sku);
            holder.tv_jskc = (TextView) convertView.findViewById(R.id.tv_jskc);
            holder.tv_sjtb = (TextView) convertView.findViewById(R.id.item_terminaldatadetail_into_icon);
            holder.end_sku = (TextView) convertView.findViewById(R.id.item_terminalreport_end_sku);
            holder.price = (TextView) convertView.findViewById(R.id.item_terminalreport_price);
            holder.tv_price = (TextView) convertView.findViewById(R.id.item_terminalreport_tv_price);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_terminalreport_icon);
            holder.lyGood = (LinearLayout) convertView.findViewById(R.id.item_terminalreport_ll_goods);
            holder.ll_new_business_sku = (LinearLayout) convertView.findViewById(R.id.ll_new_business_sku);
            holder.goodDesc = (TextView) convertView.findViewById(R.id.item_terminalreport_goods_desc);
            holder.tv_business_chart_tip = (TextView) convertView.findViewById(R.id.tv_business_chart_tip);
            holder.tv_business_chart_return = (TextView) convertView.findViewById(R.id.tv_business_chart_return);
            holder.rl_terminalreport_tv_price = (RelativeLayout) convertView.findViewById(R.id.rl_terminalreport_tv_price);
            holder.rl_zk = (RelativeLayout) convertView.findViewById(R.id.rl_zk);
            holder.rl_dkc = (RelativeLayout) convertView.findViewById(R.id.rl_dkc);
            holder.rl_js = (RelativeLayout) convertView.findViewById(R.id.rl_js);
            holder.rl_zt = (RelativeLayout) convertView.findViewById(R.id.rl_zt);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        final TerminalReportEntity item = data.get(position);
        // Example: start_date S and end_date E give the label "S至E数据".
        holder.goodDesc.setText(item.getStart_date() + "至" + item.getEnd_date() + "数据");
        holder.purchase.setText(item.getPurchase());
        holder.sales.setText(item.getSales());
        holder.end_sku.setText(item.getSku());
        // font_color arrives as text and must parse as a decimal int, or parseInt throws
        // NumberFormatException and the bind fails; only 1, 2 and 3 change anything in
        // setFontColor.
        int fontColor = Integer.parseInt(item.getFont_color());
        setFontColor(fontColor, holder);
        // The tip is explicitly hidden when there is no warning, so a recycled row does not keep
        // another row's text.
        if (!Tools.isNull(item.getWarning())) {
            holder.tv_business_chart_tip.setVisibility(View.VISIBLE);
            holder.tv_business_chart_tip.setText(item.getWarning());
        } else
            holder.tv_business_chart_tip.setVisibility(View.GONE);
        // The returns note needs all three conditions: a value per Tools.isNull, class "3", and a
        // value other than "0". Example: returned "5" with unit U shows "*本期退货量5U".
        if (!Tools.isNull(item.getReturned()) && "3".equals(classType) && !"0".equals(item.getReturned())) {
            holder.tv_business_chart_return.setVisibility(View.VISIBLE);
            holder.tv_business_chart_return.setText("*本期退货量" + item.getReturned() + unit);
        } else
            holder.tv_business_chart_return.setVisibility(View.GONE);
        // Class "1" or "3" labels the price header and fills the row's price; class "2" hides
        // both; any other class leaves the visibility from the previous bind.
        if ("1".equals(classType) || "3".equals(classType)) {
            holder.price.setVisibility(View.VISIBLE);
            holder.rl_terminalreport_tv_price.setVisibility(View.VISIBLE);
            holder.price.setText("流通价");
            holder.tv_price.setText(item.getPrice());
        } else if ("2".equals(classType)) {
            holder.price.setVisibility(View.GONE);
            holder.rl_terminalreport_tv_price.setVisibility(View.GONE);
        }
        // Only showEdit "1" exposes the edit button; a new listener is attached on every bind, so
        // the captured item is always the row currently shown.
        if ("1".equals(item.getShowEdit())) {
            holder.tv_sjtb.setVisibility(View.VISIBLE);
            holder.tv_sjtb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs at click time, so it reads the adapter fields as they are then, not as
                    // they were when the row was bound.
                    StartActivityManager.startTerminalLogSubmitActivity(activity, item.getReport_day_id(), clientId,
                            goodId, "", classType, value, name, year, isales, natural_flow, month, false, handler_id);
                }
            });
        } else holder.tv_sjtb.setVisibility(View.GONE);
        // Extra stock boxes appear only when reportStyle is not "2", ScreenUtils.isOpen("12")
        // returns true and the class is "3"; the figures come straight from the entity's dkc, zk
        // and zt fields, and the jskc box and its frame are hidden.
        if (!"2".equals(reportStyle) && ScreenUtils.isOpen("12") && "3".equals(classType)) {
            holder.tv_jskc.setVisibility(View.GONE);
            holder.rl_js.setVisibility(View.GONE);
            holder.ll_new_business_sku.setVisibility(View.VISIBLE);
            holder.rl_dkc.setVisibility(View.VISIBLE);
            holder.rl_zk.setVisibility(View.VISIBLE);
            holder.rl_zt.setVisibility(View.VISIBLE);
            holder.tv_dku_sku.setText(item.dkc);
            holder.tv_zk_sku.setText(item.zk);
            holder.tv_zt_sku.setText(item.zt);
        }

        return convertView;
    }

    /**
     * Level 3 shows the red alert icon and red text, 2 the yellow icon and amber text, and 1 hides
     * the icon while keeping its space (INVISIBLE) with grey text. For class "3" only the icon
     * visibility is applied, and any other level changes nothing.
     */
    private void setFontColor(int fontColor, ViewHolder holder) {
        switch (fontColor) {
            case 3:
                holder.icon.setVisibility(View.VISIBLE);
                if (!"3".equals(classType)) {
                    holder.icon.setImageResource(R.drawable.icon_alert_yellow_red);
                    holder.purchase.setTextColor(Color.parseColor("#ff0000"));
                    holder.sales.setTextColor(Color.parseColor("#ff0000"));
                    holder.end_sku.setTextColor(Color.parseColor("#ff0000"));
                }
                break;
            case 1:
                holder.icon.setVisibility(View.INVISIBLE);
                if (!"3".equals(classType)) {
                    holder.purchase.setTextColor(Color.parseColor("#666666"));
                    holder.sales.setTextColor(Color.parseColor("#666666"));
                    holder.end_sku.setTextColor(Color.parseColor("#666666"));
                }
                break;
            case 2:
                //以黄显示
                holder.icon.setVisibility(View.VISIBLE);
                if (!"3".equals(classType)) {
                    holder.icon.setImageResource(R.drawable.icon_alert_yellow);
                    holder.purchase.setTextColor(Color.parseColor("#f2ad08"));
                    holder.sales.setTextColor(Color.parseColor("#f2ad08"));
                    holder.end_sku.setTextColor(Color.parseColor("#f2ad08"));
                }
                break;
        }
    }

    public void setReportStyle(String reportStyle) {
        this.reportStyle = reportStyle;
    }

    class ViewHolder {
        TextView purchase;
        TextView sales;
        TextView price;
        TextView tv_price;
        ImageView icon;
        TextView end_sku;
        TextView tv_sjtb;
        LinearLayout lyGood, fristLy;
        RelativeLayout rl_terminalreport_tv_price;
        TextView goodDesc;
        TextView tv_business_chart_tip;
        TextView tv_business_chart_return;

        LinearLayout ll_new_business_sku;
        TextView tv_dku_sku;
        TextView tv_zt_sku;
        TextView tv_zk_sku;

        RelativeLayout rl_zk, rl_dkc, rl_js, rl_zt;//控制框是否显示
        TextView tv_jskc;
    }
}
