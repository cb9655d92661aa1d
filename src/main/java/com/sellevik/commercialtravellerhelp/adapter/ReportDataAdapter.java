/*
 * Shows one group of label, value and unit rows describing a single terminal's goods in a grouped
 * RecyclerView, with no headers or footers. bindData rebuilds the row list from an entity in a
 * fixed order and notifies the adapter; onBindChildViewHolder then fills each
 * item_terminal_report_detai row from the TerminaData at that child position. A row labelled 间距背景
 * acts as a blank spacer.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalDataGoodsEntity;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;

import java.util.ArrayList;

/**
 * 列表适配器
 */
public class ReportDataAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Created in the constructor, then cleared and refilled by each bindData call.
     */
    private ArrayList<TerminaData> mTerminaData;

    /**
     * 构造器
     *
     * @param context
     */
    public ReportDataAdapter(Context context) {
        super(context);
        mTerminaData = new ArrayList<>();
    }
    @Override
    public int getGroupCount() {
        // There is always a single group, so the group position is ignored when binding children.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Defensive only; the constructor always creates the list.
        if (mTerminaData == null) {
            return 0;
        }

        return mTerminaData.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    /**
     * No header or footer layout is supplied, matching hasHeader and hasFooter returning false.
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_terminal_report_detai;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        TerminaData data = mTerminaData.get(childPosition);

        // The spacer row gets a transparent background and an empty name; its spec and unit are
        // the empty strings set in bindData.
        if("间距背景".equals(data.getGoodsName())){
            holder.setBackgroundColor(R.id.ll_item_bg,mContext.getResources().getColor(R.color.transparent));
            holder.setText(R.id.tv_product_name,"");
        }else{
            holder.setText(R.id.tv_product_name,data.getGoodsName());
        }

        holder.setText(R.id.tv_product_num,data.getGoodsSpec());
        holder.setText(R.id.tv_product_unit,data.getGoodUnit());
    }

    /**
     * 组装设置数据
     * @param entity 终端商品数据实体
     */
    public void bindData(TerminalDataGoodsEntity entity) {
        // A null entity is logged and ignored, leaving the previous rows on screen.
        if(entity==null){
            LogUtils.debug("null");
            return;
        }
        // Clearing first makes repeated calls replace rather than append rows; five rows are then
        // added in fixed order with the spacer third, and is_good_spot "1" maps to the
        // good-position text while any other value, null included, maps to the non-good text.
        mTerminaData.clear();
        // 即时库存
        String imBbtain = entity.getGood_end_sku();
        // 陈列位置
        String isGoodspot = "1".equals(entity.is_good_spot)?"好位置": "非好位置";
        // 即时库存量
        mTerminaData.add(new TerminaData("即时库存量", imBbtain, entity.getGoods_unit()));
        // 流通价
        mTerminaData.add(new TerminaData("流通价", entity.getGood_price(), "元"));
        // 间距背景
        mTerminaData.add(new TerminaData("间距背景", "", ""));
        // 陈列位置
        mTerminaData.add(new TerminaData("陈列位置", "", isGoodspot));
        // 陈列面数
        mTerminaData.add(new TerminaData("陈列面数", "", entity.display_face_count));

        LogUtils.debug(entity.toString());
        // Refreshes the list after the rows are rebuilt.
        notifyDataChanged();
    }

    /**
     * One displayed row: goodsName is the label, goodsSpec the value and goodUnit the trailing
     * unit or text, which the position and face-count rows use for their value.
     */
    public class TerminaData {
        private String goodsName;
        private String goodsSpec;
        private String goodUnit;

        public TerminaData(String goodsName, String goodsSpec, String goodUnit) {
            this.goodsName = goodsName;
            this.goodsSpec = goodsSpec;
            this.goodUnit = goodUnit;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public String getGoodUnit() {
            return goodUnit;
        }
    }
}
