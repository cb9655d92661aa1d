/*
 * Turns a POSM detail map into a single group of rows, each with a name, a quantity and a unit.
 * bindData rebuilds mPOSMdata from scratch and then refreshes. The first row is always the
 * conventional display category with unit 类, followed by one row per "posmList" entry with unit 个.
 * onBindChildViewHolder copies each row's three strings into the item layout.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PosmDetailAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Rows in display order, rebuilt on each non-null bindData call.
     */
    private ArrayList<POSMdata> mPOSMdata = new ArrayList<>();
    public PosmDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mPOSMdata == null?0:mPOSMdata.size();

    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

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
        POSMdata item = mPOSMdata.get(childPosition);
        holder.setText(R.id.tv_product_name, item.getPosmName());
        holder.setText(R.id.tv_product_num, item.getPosmNum());
        holder.setText(R.id.tv_product_unit, item.getPosmUnit());
    }

    public void bindData(HashMap<String, Object> posmdaetail) {
        // A null map keeps the previous rows and skips the refresh.
        if(posmdaetail ==null){
            LogUtils.debug("null");
            return;
        }

        mPOSMdata.clear();
        // The + "" turns a missing key into "null", so "--" replaces only a stored empty string;
        // the same holds for quantity below.
        String conventionalCategory = posmdaetail.get("conventional_category") + "";
        if (TextUtils.isEmpty(conventionalCategory)) {
            conventionalCategory = "--";
        }
        mPOSMdata.add(new POSMdata("常规陈列物", conventionalCategory, "类"));
        // A missing "posmList" gives null, and the loop below then adds no rows.
        ArrayList<HashMap<String, Object>> posmList0 = (ArrayList<HashMap<String, Object>>) posmdaetail.get("posmList");
        for (int i = 0; posmList0 != null && i < posmList0.size(); i++) {
            // For example {"name":"Stand","quantity":3} becomes the row "Stand", "3", "个".
            String num = posmList0.get(i).get("quantity") + "";

            if (TextUtils.isEmpty(num)) {
                num = "--";
            }
            mPOSMdata.add(new POSMdata(posmList0.get(i).get("name") + "", num, "个"));
        }
        LogUtils.debug(posmdaetail.toString());

        notifyDataChanged();
    }

    /**
     * Fixed row holder whose three strings are set once in the constructor.
     */
    public class POSMdata {
        private String posmName;
        private String posmNum;
        private String posmUnit;

        public POSMdata(String posmName, String posmNum, String posmUnit) {
            this.posmName = posmName;
            this.posmNum = posmNum;
            this.posmUnit = posmUnit;
        }

        public String getPosmName() {
            return posmName;
        }

        public String getPosmNum() {
            return posmNum;
        }

        public String getPosmUnit() {
            return posmUnit;
        }
    }
}
