/*
 * Fills item_report_goods rows from maps of report fields. The row category (mClass) and grouping
 * mode (display) decide which sections show and which keys are read. getView first caches the
 * row's views in a ViewHodler. It then sets the category-specific price, estimate and returns
 * sections, chooses quantity or money stock figures, fills the name line for the current mode and
 * toggles the rate columns. Last, it applies the ScreenUtils.isOpen("12") price override for
 * merchant rows. setMoney switches merchant rows between quantity and money keys, and row taps
 * reach the ItemOnClick callback by position.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * Relies on MyBaseAdapter's data, inflater and mActivity fields. Each item is one HashMap whose
 * values are read with + "", so a missing key becomes the text "null" before any check.
 */
public class ReportGoodsAndClientAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Receives the position when a row's background layout is tapped; it is called without a null
     * check, so it must be set for tappable lists.
     */
    private ItemOnClick itemOnClick;
    /**
     * Overwritten by the constructor and compared with equals. Any value other than "1" or "3"
     * takes the branch that hides the price section.
     */
    private String mClass = "1"; // 1-药品；2-科室；3-商户
    // 0：按商品，1：按人，2：按目标，3：按商户等级
    private int display = 0;

    /**
     * Affects only merchant rows (mClass "3"). When true, stock figures come from the *_money keys
     * and returns from returned_money; when false, the default, the plain quantity keys are used.
     */
    private boolean isMoney;
    /**
     * A button owned by the host screen. Every bind in display modes 1 to 3 hides it, and nothing
     * here shows it again.
     */
    private Button btn;

    /**
     * Holds a row's child views, looked up once per inflated row and kept as the row's tag, so
     * recycled rows skip the findViewById calls.
     */
    static class ViewHodler {
        TextView tvBeginSku, tvSales, tvPhurchase, tvFlowPurchase, tvEndSku, tvGoodsName, tvGoodsUnit;
        TextView tvPhurchaseRate, tvFlowPurchaseRate;
        TextView tv_estimate;
        TextView tv_estimate1;
        View v_show1;
        View v_show2;
        public TextView tvPrice;
        TextView tvReturned;

        LinearLayout llItemBg, llRate, llRateValue;
        LinearLayout llReturned;
        public LinearLayout llPriceTitle, llPrice;
    }

    /**
     * itemOnClick is used on every tap and btn on every bind in display modes 1 to 3, so each must
     * be non-null whenever it is used.
     */
    public ReportGoodsAndClientAdapter(Activity mActivity, List<HashMap<String, Object>> mDatas, int display, Button btn,
                                       ItemOnClick itemOnClick, String mClass) {
        super(mActivity, mDatas);
        this.display = display;
        this.itemOnClick = itemOnClick;
        this.mClass = mClass;
        this.btn = btn;
    }

    /**
     * Refreshes the list at once so visible merchant rows switch between quantity and money
     * figures.
     */
    public void setMoney(boolean isMoney) {
        this.isMoney = isMoney;
        notifyDataSetChanged();
    }

    public int getDisplay() {
        return display;
    }

    /**
     * Only stores the mode and does not call notifyDataSetChanged, so callers must refresh the
     * list before rows reflect it.
     */
    public void setDisplay(int display) {
        this.display = display;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodle;
        if (convertView == null) {
            viewHodle = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_report_goods, null);
            viewHodle.tvBeginSku = (TextView) convertView.findViewById(R.id.tv_begin_sku);
            viewHodle.tvSales = (TextView) convertView.findViewById(R.id.tv_sales);
            viewHodle.tvPhurchase = (TextView) convertView.findViewById(R.id.tv_purchase);
            viewHodle.tvFlowPurchase = (TextView) convertView.findViewById(R.id.tv_flow_purchase);
            viewHodle.tvEndSku = (TextView) convertView.findViewById(R.id.tv_end_sku);
            viewHodle.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHodle.tvGoodsUnit = (TextView) convertView.findViewById(R.id.tv_goods_unit);
            viewHodle.tvPhurchaseRate = (TextView) convertView.findViewById(R.id.tv_purchase_rate);
            viewHodle.tvFlowPurchaseRate = (TextView) convertView.findViewById(R.id.tv_flow_purchase_rate);
            viewHodle.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewHodle.tv_estimate = (TextView) convertView.findViewById(R.id.tv_estimate);
            viewHodle.tv_estimate1 = (TextView) convertView.findViewById(R.id.tv_estimate1);
            viewHodle.v_show1 = convertView.findViewById(R.id.v_show1);
            viewHodle.v_show2 = convertView.findViewById(R.id.v_show2);

            viewHodle.tvReturned = (TextView) convertView.findViewById(R.id.tv_returned);


            viewHodle.llItemBg = (LinearLayout) convertView.findViewById(R.id.ll_item_bg);
            viewHodle.llRate = (LinearLayout) convertView.findViewById(R.id.ll_rate);
            viewHodle.llRateValue = (LinearLayout) convertView.findViewById(R.id.ll_rate_value);
            viewHodle.llReturned = (LinearLayout) convertView.findViewById(R.id.ll_returned);
            viewHodle.llPriceTitle = (LinearLayout) convertView.findViewById(R.id.ll_price_title);
            viewHodle.llPrice = (LinearLayout) convertView.findViewById(R.id.ll_price);

            convertView.setTag(viewHodle);
        } else {
            viewHodle = (ViewHodler) convertView.getTag();
        }
        // Set again on every bind because the listener captures position. Otherwise a recycled row
        // would report the position it showed first.
        viewHodle.llItemBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemOnClick.onViewClick(position);
            }
        });
        HashMap<String, Object> map = data.get(position);


        // Drug and merchant rows hide the department estimate columns and their separators. They
        // show the price as high and low joined by "/", each passed through Tools.StringToYi.
        if ("1".equals(mClass) || "3".equals(mClass)) { // 药品，商户
            viewHodle.tv_estimate.setVisibility(View.GONE);
            viewHodle.tv_estimate1.setVisibility(View.GONE);
            viewHodle.v_show1.setVisibility(View.GONE);
            viewHodle.v_show2.setVisibility(View.GONE);
            viewHodle.llPriceTitle.setVisibility(View.VISIBLE);
            viewHodle.llPrice.setVisibility(View.VISIBLE);
            viewHodle.tvPrice.setText(Tools.StringToYi(map.get("heigh_price") + "") + "/" + Tools.StringToYi(map.get("low_price") + ""));
            if ("3".equals(mClass)) { // 商户
                // In money mode the returns row is hidden when returned_money reads "0" or "0.00",
                // or when Tools.isNull accepts its text. Otherwise it shows the label followed by
                // the raw value; for example, 3.5 shows 退货量：3.5.
                if (isMoney) { // 按金额显示退货
                    if ("0".equals(map.get("returned_money") + "") || "0.00".equals(map.get("returned_money") + "") || Tools.isNull(map.get("returned_money") + "")) {
                        viewHodle.llReturned.setVisibility(View.GONE);
                    } else {
                        viewHodle.tvReturned.setText("退货量：" + map.get("returned_money"));
                        viewHodle.llReturned.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Quantity mode tests only "0", not "0.00", before falling back to
                    // Tools.isNull.
                    if ("0".equals(map.get("returned") + "") || Tools.isNull(map.get("returned") + "")) {
                        viewHodle.llReturned.setVisibility(View.GONE);
                    } else {
                        viewHodle.tvReturned.setText("退货量：" + map.get("returned"));
                        viewHodle.llReturned.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else {
            // Department rows show the estimate columns and separators only when
            // ScreenUtils.isOpen("27") is true. Every row outside drug and merchant hides the
            // price section.
            if ("2".equals(mClass) && ScreenUtils.isOpen("27")) { // 科室
                viewHodle.tv_estimate.setVisibility(View.VISIBLE);
                viewHodle.tv_estimate1.setVisibility(View.VISIBLE);
                viewHodle.v_show1.setVisibility(View.VISIBLE);
                viewHodle.v_show2.setVisibility(View.VISIBLE);
            } else {
                viewHodle.tv_estimate.setVisibility(View.GONE);
                viewHodle.tv_estimate1.setVisibility(View.GONE);
                viewHodle.v_show1.setVisibility(View.GONE);
                viewHodle.v_show2.setVisibility(View.GONE);
            }
            viewHodle.llPriceTitle.setVisibility(View.GONE);
            viewHodle.llPrice.setVisibility(View.GONE);
        }

        // Each of the five stock figures shows "-" when Tools.isNull accepts its text. Merchant
        // rows in money mode read the *_money keys, and every other row reads the quantity keys.
        if ("3".equals(mClass) && isMoney) { // 商户 && 金额
            viewHodle.tvBeginSku.setText(Tools.isNull(map.get("begin_sku_money") + "") ? "-" : map.get("begin_sku_money") + "");
            viewHodle.tvFlowPurchase.setText(Tools.isNull(map.get("flow_purchase_money") + "") ? "-" : map.get("flow_purchase_money") + "");
            viewHodle.tvPhurchase.setText(Tools.isNull(map.get("purchase_money") + "") ? "-" : map.get("purchase_money") + "");
            viewHodle.tvSales.setText(Tools.isNull(map.get("sales_money") + "") ? "-" : map.get("sales_money") + "");
            viewHodle.tvEndSku.setText(Tools.isNull(map.get("end_sku_money") + "") ? "-" : map.get("end_sku_money") + "");
        } else {
            viewHodle.tvBeginSku.setText(Tools.isNull(map.get("begin_sku") + "") ? "-" : map.get("begin_sku") + "");
            viewHodle.tvFlowPurchase.setText(Tools.isNull(map.get("flow_purchase") + "") ? "-" : map.get("flow_purchase") + "");
            viewHodle.tvPhurchase.setText(Tools.isNull(map.get("purchase") + "") ? "-" : map.get("purchase") + "");
            viewHodle.tvSales.setText(Tools.isNull(map.get("sales") + "") ? "-" : map.get("sales") + "");
            viewHodle.tvEndSku.setText(Tools.isNull(map.get("end_sku") + "") ? "-" : map.get("end_sku") + "");
        }


        // Filled for every row, even when tv_estimate was hidden above.
        viewHodle.tv_estimate.setText(Tools.isNull(map.get("department_value") + "") ? "-" : map.get("department_value") + "");


        // Hidden first so that display modes 2 and 3, which never show it, leave no unit line from
        // a recycled row.
        viewHodle.tvGoodsUnit.setVisibility(View.GONE);
        if (display == 0) {
            // When ScreenUtils.isCompanyCode("is_taiji") is true, the name starts with the item
            // number and a space. For example, number A1 and name_spec X give getValue1("A1 ") +
            // getValue1("X").
            if (ScreenUtils.isCompanyCode("is_taiji")) {
                viewHodle.tvGoodsName.setText(Tools.getValue1(map.get("number") + " ") + Tools.getValue1(map.get("name_spec") + ""));
            } else {
                viewHodle.tvGoodsName.setText(Tools.getValue1(map.get("name_spec") + ""));
            }
            viewHodle.tvGoodsUnit.setVisibility(View.VISIBLE);
            // Merchant lists label the unit from pack_unit; other lists use min_unit.
            if ("3".equals(mClass)) { // 商户
                viewHodle.tvGoodsUnit.setText("单位： " + Tools.getValue1(map.get("pack_unit") + ""));
            } else {
                viewHodle.tvGoodsUnit.setText("单位：" + Tools.getValue1(map.get("min_unit") + ""));
            }
        } else if (display == 1) {
            // Person mode shows realname as the title. The second line is region_named and
            // role_description joined by a space, on a white row with black text.
            viewHodle.tvGoodsUnit.setVisibility(View.VISIBLE);
            btn.setVisibility(View.GONE);
            viewHodle.llItemBg.setBackgroundResource(R.color.white);

            viewHodle.tvGoodsName.setTextColor(mActivity.getResources().getColor(R.color.black));
            viewHodle.tvGoodsUnit.setTextColor(mActivity.getResources().getColor(R.color.black));

            viewHodle.tvGoodsName.setText(Tools.getValue1(map.get("realname") + ""));
            viewHodle.tvGoodsUnit.setText(Tools.getValue1(map.get("region_named") + "") + " "
                    + Tools.getValue1(map.get("role_description") + ""));
        } else if (display == 2) {
            // Target mode shows only the name key. The unit line stays hidden from the reset
            // above.
            btn.setVisibility(View.GONE);
            viewHodle.llItemBg.setBackgroundResource(R.color.white);
            viewHodle.tvGoodsName.setTextColor(mActivity.getResources().getColor(R.color.black));
            viewHodle.tvGoodsUnit.setTextColor(mActivity.getResources().getColor(R.color.black));
            viewHodle.tvGoodsName.setText(Tools.getValue1(map.get("name") + ""));
        } else if (display == 3) {
            // Merchant-level mode appends the merchant suffix to the level before calling
            // getValue1, so level A becomes getValue1("A商户").
            btn.setVisibility(View.GONE);
            viewHodle.llItemBg.setBackgroundResource(R.color.white);
            viewHodle.tvGoodsName.setTextColor(mActivity.getResources().getColor(R.color.black));
            viewHodle.tvGoodsUnit.setTextColor(mActivity.getResources().getColor(R.color.black));
            viewHodle.tvGoodsName.setText(Tools.getValue1(map.get("level") + "" + "商户"));
        }

        // Rate columns appear only in person and target modes. A present rate gets a percent sign
        // (report_purchase_rate 85 shows 85%), and a rate that Tools.isNull accepts shows "-".
        if (display == 0 || display == 3) {
            viewHodle.llRate.setVisibility(View.GONE);
            viewHodle.llRateValue.setVisibility(View.GONE);
        } else {
            if (Tools.isNull(map.get("report_purchase_rate") + "")) {
                viewHodle.tvPhurchaseRate.setText("-");
            } else {
                viewHodle.tvPhurchaseRate.setText(map.get("report_purchase_rate") + "%");
            }
            if (Tools.isNull(map.get("flow_purchase_rate") + "")) {
                viewHodle.tvFlowPurchaseRate.setText("-");
            } else {
                viewHodle.tvFlowPurchaseRate.setText(map.get("flow_purchase_rate") + "%");
            }
            viewHodle.llRate.setVisibility(View.VISIBLE);
            viewHodle.llRateValue.setVisibility(View.VISIBLE);
        }
        // Runs last so that, for merchant lists with ScreenUtils.isOpen("12") true, it overrides
        // the price section shown earlier by the drug/merchant branch.
        if (ScreenUtils.isOpen("12")&&"3".equals(mClass)) {
            viewHodle.llPriceTitle.setVisibility(View.GONE);
            viewHodle.llPrice.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Implemented by the host screen; receives the adapter position of the tapped row.
     */
    public interface ItemOnClick {
        void onViewClick(int position);
    }

}
