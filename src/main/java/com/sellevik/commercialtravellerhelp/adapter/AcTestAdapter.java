/*
 * Binds one list row per HashMap: a name column plus one of three indicator panels. type and
 * mControl choose the panel. type "2" shows the chun panel; otherwise mControl "1" shows flow and
 * report together, and any other value shows flow only. display picks which map keys fill the name
 * column, and isChunHospital switches that source when display is 1. source picks between the
 * *_value and *_amount key families. A row tap hands the name and investment id stored as view
 * tags to ItemOnClick. setType and setHospital only affect rows bound after the call.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  科室 和代表 共用
 */
public class AcTestAdapter extends MyBaseAdapter<HashMap<String, Object>> {

    /**
     * "2" selects the chun panel; any other value falls through to the mControl choice in getView.
     */
    private String type = "1";
    /**
     * Always replaced by the constructor argument. "1" shows the flow and report columns side by
     * side, and any other value shows the flow-only panel.
     */
    private String      mControl  = "1";// model类型
    /**
     * 0 shows product name and unit, 1 shows a hospital or a person depending on isChunHospital,
     * and any other value shows a department/case name.
     */
    private int         display;
    /**
     * 1 reads the *_value keys (kpi_value, flow_value, report_value) and any other value reads the
     * matching *_amount keys into the same views.
     */
    private int source;
    /**
     * Called on every row tap without a null check, so the constructor must receive a non-null
     * listener.
     */
    private ItemOnClick itemOnClick;

    public interface ItemOnClick {
        /**
         * name and investId are the row's key1 and key2 tags turned into strings. Only the
         * hospital and department branches set key2, and an unset tag arrives as the text "null".
         */
        void onViewClick(int position, String name, String investId);
    }

    private boolean isChunHospital; // 是否是双纯，双储的重点开发医院的列表

    /**
     * Read only when display is 1: true shows name/investment_id rows, false shows
     * realname/region/role rows.
     */
    public void setHospital(boolean isChunHospital) {
        this.isChunHospital = isChunHospital;
    }

    /**
     * data goes to MyBaseAdapter, and getView reads it back by position through the inherited data
     * field.
     */
    public AcTestAdapter(Activity mActivity, ArrayList<HashMap<String, Object>> data, int display, int source, String mControl, ItemOnClick itemOnClick) {
        super(mActivity, data);
        this.display = display;
        this.source = source;
        this.mControl = mControl;
        this.itemOnClick = itemOnClick;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A fresh row does all findViewById lookups once and caches them in a ViewHolder. Recycled
        // rows skip straight to binding.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_salse_index_goods, null);
            vh = new ViewHolder();

            vh.llItemBg = (LinearLayout) convertView.findViewById(R.id.ll_item_bg);
            vh.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            vh.tvGoodsUnit = (TextView) convertView.findViewById(R.id.tv_goods_name_unit);

            vh.ll_chun_value = (LinearLayout) convertView.findViewById(R.id.ll_chun_value);
            vh.ll_flow_report_value = (LinearLayout) convertView.findViewById(R.id.ll_flow_report_value);
            // 标注/提货
            vh.ll_flow_value = (LinearLayout) convertView.findViewById(R.id.ll_flow_value);
            vh.tv_chun_finish = (TextView) convertView.findViewById(R.id.tv_chun_finish); // 双纯中的完成
            vh.tv_chun_jin = (TextView) convertView.findViewById(R.id.tv_chun_jin);// 双纯中的进度
            vh.tv_zb = (TextView) convertView.findViewById(R.id.tv_zb); // 双纯中的指标
            vh.tv_cxzb = (TextView) convertView.findViewById(R.id.tv_cxzb);// 双纯中的促销指标
            vh.tv_chun_kc = (TextView) convertView.findViewById(R.id.tv_chun_kc);// 双纯中的库存
            vh.tv_chun_kpi = (TextView) convertView.findViewById(R.id.tv_chun_kpi);// 双纯中的kpi

            vh.tv_chun_rate = (TextView) convertView.findViewById(R.id.tv_chun_rate);// 双纯中的达成率

            // 调单/回款
            vh.tvKpiValue = (TextView) convertView.findViewById(R.id.tv_kpi_value);
            vh.tvFlowValue = (TextView) convertView.findViewById(R.id.tv_flow_value);
            vh.tvFlowValueRate = (TextView) convertView.findViewById(R.id.tv_flow_value_rate);

            vh.tvReportValue = (TextView) convertView.findViewById(R.id.tv_report_value);
            vh.tvReportValueRate = (TextView) convertView.findViewById(R.id.tv_report_value_rate);

            //只有标注
            vh.tvKpiValue1 = (TextView) convertView.findViewById(R.id.tv_kpi_value1);
            vh.tvFlowValue1 = (TextView) convertView.findViewById(R.id.tv_flow_value1);
            vh.tvFlowValueRate1 = (TextView) convertView.findViewById(R.id.tv_flow_value_rate1);

            // Initial panel visibility for a new row. It is repeated below on every bind, so this
            // copy only matters for the first frame.
            if ("2".equals(type)) {
                // 纯销
                vh.ll_flow_report_value.setVisibility(View.GONE);
                vh.ll_flow_value.setVisibility(View.GONE);
                vh.ll_chun_value.setVisibility(View.VISIBLE);
            } else {
                if ("1".equals(mControl)) {
                    vh.ll_flow_report_value.setVisibility(View.VISIBLE);
                    vh.ll_flow_value.setVisibility(View.GONE);
                    vh.ll_chun_value.setVisibility(View.GONE);
                } else {
                        vh.ll_chun_value.setVisibility(View.GONE);
                        vh.ll_flow_report_value.setVisibility(View.GONE);
                        vh.ll_flow_value.setVisibility(View.VISIBLE);
                }

            }
            // Stores the holder so later getView calls with this convertView can skip inflation
            // and lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, so recycled rows also get the two replaced captions when
        // ScreenUtils.isCompanyCode("is_yiling") is true.
        if (ScreenUtils.isCompanyCode("is_yiling")) {
            vh.tv_zb.setText("分  值 量");
            vh.tv_cxzb.setText("纯销分值");
        }

        final HashMap<String, Object> map = data.get(position);
        // Chooses the panel again on each bind, because a recycled row keeps the visibility it had
        // when created and type may have changed since through setType.
        if ("2".equals(type)) {
            // 纯销
            vh.ll_flow_report_value.setVisibility(View.GONE);
            vh.ll_flow_value.setVisibility(View.GONE);
            vh.ll_chun_value.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(mControl)) {
                vh.ll_flow_report_value.setVisibility(View.VISIBLE);
                vh.ll_flow_value.setVisibility(View.GONE);
                vh.ll_chun_value.setVisibility(View.GONE);
            } else {
                    vh.ll_chun_value.setVisibility(View.GONE);
                    vh.ll_flow_report_value.setVisibility(View.GONE);
                    vh.ll_flow_value.setVisibility(View.VISIBLE);

            }

        }
        // 显示信息
        if (display == 0) {
            // 显示产品名称
            vh.tvGoodsName.setText(Tools.getValue1(map.get("name_spec") + ""));
            vh.tvGoodsUnit.setText("(" + Tools.getValue1(map.get("min_unit") + ")"));
        } else if (display == 1) {
            // 显示名称
            if (isChunHospital) {
                // Each non-product branch sets background and text colour itself, so a row looks
                // the same whichever earlier row its view came from.
                vh.llItemBg.setBackgroundResource(R.color.white);
                vh.tvGoodsName.setTextColor(mActivity.getResources().getColor(R.color.black));
                vh.tvGoodsUnit.setTextColor(mActivity.getResources().getColor(R.color.black));
                vh.tvGoodsName.setText(Tools.getValue1(map.get("name") + ""));
                vh.tvGoodsUnit.setText("");

                // 点击 数据
                vh.llItemBg.setTag(R.string.key1, Tools.getValue1(map.get("name") + ""));
                // key2 carries investment_id for the click listener. Together with key1 it is what
                // ItemOnClick receives.
                vh.llItemBg.setTag(R.string.key2, Tools.getValue1(map.get("investment_id") + ""));
            } else {
                vh.llItemBg.setBackgroundResource(R.color.white);
                vh.tvGoodsName.setTextColor(mActivity.getResources().getColor(R.color.black));
                vh.tvGoodsUnit.setTextColor(mActivity.getResources().getColor(R.color.black));
                // Person rows show realname, with region and role description in the unit column.
                // key1 below joins all three into one string, and no key2 is set.
                vh.tvGoodsName.setText(Tools.getValue1(map.get("realname") + ""));
                vh.tvGoodsUnit.setText(Tools.getValue1(map.get("region_named") + " ") + Tools.getValue1(map.get("role_description") + ""));
                // 点击 数据
                vh.llItemBg.setTag(R.string.key1, Tools.getValue1(map.get("realname") + " ") + Tools.getValue1(map.get("region_named") + " ") + Tools.getValue1(map.get("role_description") + ""));
            }
        } else {
            // 显示科室/案例
            vh.llItemBg.setBackgroundResource(R.color.white);
            vh.tvGoodsName.setTextColor(mActivity.getResources().getColor(R.color.black));
            vh.tvGoodsUnit.setTextColor(mActivity.getResources().getColor(R.color.black));
            // Department/case rows use the same name and investment_id tags as hospital rows.
            vh.tvGoodsName.setText(Tools.getValue1(map.get("name") + ""));
            vh.tvGoodsUnit.setText("");
            // 点击 数据
            vh.llItemBg.setTag(R.string.key1, Tools.getValue1(map.get("name") + ""));
            vh.llItemBg.setTag(R.string.key2, Tools.getValue1(map.get("investment_id") + ""));
        }


        // 点击 数据
        vh.llItemBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read from the clicked view's tags, not from the map, so they
                // reflect the last bind. position is the final value captured when this row was
                // bound.
                String name = v.getTag(R.string.key1) + "";
                String investmentId = v.getTag(R.string.key2) + "";
                itemOnClick.onViewClick(position, name, investmentId);
            }
        });
        // Indicator text is filled using the same type/mControl/source branches as the visibility
        // choice, so only the visible panel is written.
        if ("2".equals(type)) {
            // 纯销
            vh.tv_chun_kpi.setText(Tools.isNull(map.get("kpi_value") + "") ? "——" : map.get("kpi_value") + "");
            // Each cell shows "——" when Tools.isNull reports the value empty. A missing key
            // reaches Tools.isNull as "null", because +"" turns a null object into that text.
            vh.tv_chun_jin.setText(Tools.isNull(map.get("report_value") + "") ? "——" : map.get("report_value") + "");
            vh.tv_chun_finish.setText(Tools.isNull(map.get("report_sales") + "") ? "——" : map.get("report_sales") + "");
            vh.tv_chun_kc.setText(Tools.isNull(map.get("report_sku") + "") ? "——" : map.get("report_sku") + "");
            // "%" is appended only when a rate is present, e.g. a report_sales_reach_rate of 85
            // shows "85%". setRateColor then gets the raw string without the suffix.
            vh.tv_chun_rate.setText(Tools.isNull(map.get("report_sales_reach_rate") + "") ? "——" : map.get("report_sales_reach_rate") + "%");
            InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tv_chun_rate, map.get("report_sales_reach_rate") + "");
        } else {
            if ("1".equals(mControl)) {
                // 调单/回款
                if (1 == source) {
                    vh.tvKpiValue.setText(Tools.isNull(map.get("kpi_value") + "") ? "——" : map.get("kpi_value") + "");
                    // Flow and report values end with "/" so each value and its rate read as a
                    // pair, e.g. 120 and 80 show as "120/" and "80%".
                    vh.tvFlowValue.setText((Tools.isNull(map.get("flow_value") + "") ? "——" : map.get("flow_value") + "") + "/");
                    vh.tvFlowValueRate.setText(Tools.isNull(map.get("flow_value_reach_rate") + "") ? "——" : map.get("flow_value_reach_rate") + "%");

                    vh.tvReportValue.setText((Tools.isNull(map.get("report_value") + "") ? "——" : map.get("report_value") + "") + "/");
                    vh.tvReportValueRate.setText((Tools.isNull(map.get("report_value_reach_rate") + "")  ? "——" : map.get("report_value_reach_rate") + "") + "%");
                    // equals compares the raw map object, so only a String "100", not an Integer
                    // 100, takes this green branch.
                    if("100".equals(map.get("flow_value_reach_rate"))){
                        vh.tvFlowValueRate.setTextColor(mActivity.getResources().getColor(R.color.green1));
                    }
                    if("100".equals(map.get("report_value_reach_rate"))){
                        vh.tvReportValue.setTextColor(mActivity.getResources().getColor(R.color.green1));
                    }
                    InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvFlowValueRate, map.get("flow_value_reach_rate") + "");
                    InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvReportValueRate, map.get("report_value_reach_rate") + "");
                } else {
                    // With source other than 1, the same five views are filled from the *_amount
                    // keys instead of the *_value keys.
                    vh.tvKpiValue.setText(Tools.isNull(map.get("kpi_amount") + "") ? "——" : map.get("kpi_amount") + "");
                    vh.tvFlowValue.setText((Tools.isNull(map.get("flow_amount") + "") ? "——" : map.get("flow_amount") + "") + "/");
                    vh.tvFlowValueRate.setText(Tools.isNull(map.get("flow_amount_reach_rate") + "") ? "——" : map.get("flow_amount_reach_rate") + "%");

                    vh.tvReportValue.setText((Tools.isNull(map.get("report_amount") + "") ? "——" : map.get("report_amount") + "") + "/");
                    vh.tvReportValueRate.setText(Tools.isNull(map.get("report_amount_reach_rate") + "") ? "——" : map.get("report_amount_reach_rate") + "%");
                    InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvFlowValueRate, map.get("flow_amount_reach_rate") + "");
                    InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvReportValueRate, map.get("report_amount_reach_rate") + "");
                    if("100".equals(map.get("flow_amount_reach_rate"))){
                        vh.tvFlowValueRate.setTextColor(mActivity.getResources().getColor(R.color.green1));
                    }
                    if("100".equals(map.get("report_amount_reach_rate"))){
                        vh.tvReportValueRate.setTextColor(mActivity.getResources().getColor(R.color.green1));
                    }
                }
            } else {
                if (1 == source) {
                    // The flow-only panel has no report column, so flow values get no "/"
                    // separator.
                    vh.tvKpiValue1.setText(Tools.isNull(map.get("kpi_value") + "") ? "——" : map.get("kpi_value") + "");
                    vh.tvFlowValue1.setText(Tools.isNull(map.get("flow_value") + "") ? "——" : map.get("flow_value") + "" + "");
                    vh.tvFlowValueRate1.setText(Tools.isNull(map.get("flow_value_reach_rate") + "") ? "——" : map.get("flow_value_reach_rate") + "%");
                    InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvFlowValueRate1, map.get("flow_value_reach_rate") + "");
                    InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvFlowValueRate1, map.get("report_value_reach_rate") + "");
                    if("100".equals(map.get("flow_value_reach_rate"))){
                        vh.tvFlowValueRate1.setTextColor(mActivity.getResources().getColor(R.color.green1));
                    }
                    if("100".equals(map.get("report_value_reach_rate"))){
                        vh.tvFlowValueRate1.setTextColor(mActivity.getResources().getColor(R.color.green1));
                    }
                } else {
                    // 标注/提货
                    vh.tvKpiValue1.setText(Tools.isNull(map.get("kpi_amount") + "") ? "——" : map.get("kpi_amount") + "");
                    vh.tvFlowValue1.setText(Tools.isNull(map.get("flow_amount") + "") ? "——" : map.get("flow_amount") + "");
                    // Unlike the other cells, the dash here appears only when the rate's string
                    // form is exactly empty.
                    vh.tvFlowValueRate1.setText(!"".equals(map.get("flow_amount_reach_rate") + "") ? map.get("flow_amount_reach_rate") + "%" : "——");
                    InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvFlowValueRate1, map.get("flow_amount_reach_rate") + "");
                    if("100".equals(map.get("flow_amount_reach_rate"))){
                        vh.tvFlowValueRate1.setTextColor(mActivity.getResources().getColor(R.color.green1));
                    }
                }

            }

        }


        return convertView;
    }

    /**
     * Caches the views found once per inflated row. The three LinearLayouts are the panels the
     * visibility logic toggles, and each TextView group belongs to one of them.
     */
    static class ViewHolder {
        public LinearLayout llItemBg;
        TextView tvGoodsName;// 物品名称
        TextView tvGoodsUnit;

        public LinearLayout ll_chun_value, ll_flow_report_value, ll_flow_value;
        TextView tv_chun_finish, tv_chun_jin, tv_zb, tv_cxzb, tv_chun_kc, tv_chun_kpi, tv_chun_rate;

        // 调单回款
        TextView tvKpiValue, tvFlowValue, tvFlowValueRate, tvReportValue, tvReportValueRate;

        // 标注提货
        TextView tvKpiValue1, tvFlowValue1, tvFlowValueRate1;

    }
}
