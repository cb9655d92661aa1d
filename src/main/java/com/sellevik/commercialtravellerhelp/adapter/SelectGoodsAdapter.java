/*
 * Lists GoodsBean items with a selected mark and keeps the caller's goodsIdList and goodsNameList
 * in step with what is marked, so those lists double as the result read back through getGoodsId
 * and getGoodsName. Selection is applied inside getView, so the lists change only for rows that
 * have been drawn. In single mode the index pro marks the one selected row; in multi mode each
 * bean's isClick flag decides, seeded from goodsIdList while isFirst is true.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.report.GoodsBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectGoodsAdapter extends BaseAdapter {
    /**
     * Set from outside; while true, multi mode marks any bean whose goods_id appears in
     * goodsIdList.
     */
    public boolean isFirst;

    private ArrayList<GoodsBean> data = new ArrayList<>();
    /**
     * Maps goods_id to name_spec for each multi-mode row drawn as marked.
     */
    private HashMap<String, String> checked=new HashMap<>();

    private boolean isSingle = false;
    /**
     * Position of the selected row in single mode; -1 means none, and being public lets the caller
     * move the selection.
     */
    public int pro=-1;
    private ArrayList<String> goodsIdList=new ArrayList<>();
    private ArrayList<String> goodsNameList=new ArrayList<>();
    /**
     * Lets single mode adopt the first entry of goodsIdList as the selection once, on the first
     * row whose goods_id matches it.
     */
    private boolean isOne=true;
    public SelectGoodsAdapter(ArrayList<GoodsBean> data,ArrayList<String> goodsIdList,ArrayList<String> goodsNameList) {
        super();
        this.data = data;
        this.goodsIdList=goodsIdList;
        this.goodsNameList=goodsNameList;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conver, ViewGroup parent) {
        if (conver == null)
            conver = View.inflate(parent.getContext(),
                    R.layout.item_goods_layout, null);

        ImageView img_no = (ImageView) conver.findViewById(R.id.img_no);
        ImageView img_yes = (ImageView) conver.findViewById(R.id.img_yes);
        TextView tv_goodsname = (TextView) conver.findViewById(R.id.tv_name);

        GoodsBean item=data.get(position);
        tv_goodsname.setText(item.data.get("name_spec") + "");

        int size=checked.keySet().size();
        if(isSingle){//单选
            if(goodsIdList!=null) {
                if (goodsIdList.size() == 0) {
                }else{
                // With goodsIdList ["42"], the row whose goods_id is 42 sets pro to its position
                // and clears isOne, so later binds go by pro alone.
                if(isOne && goodsIdList.get(0).equals("" + item.data.get("goods_id"))){
                    pro=position;
                    isOne=false;
                }
                }
            }
            if(pro==position){
                img_no.setVisibility(View.GONE);
                img_yes.setVisibility(View.VISIBLE);
                // Both lists are cleared and refilled with just this row's goods, so in single
                // mode they hold one entry each.
                goodsIdList.clear();
                goodsNameList.clear();
                goodsIdList.add("" + item.data.get("goods_id"));
                goodsNameList.add("" + item.data.get("name_spec"));
            }else{
                img_no.setVisibility(View.VISIBLE);
                img_yes.setVisibility(View.GONE);
            }
        }else{//多选逻辑

            if ((goodsIdList!=null) && isFirst) {
                for (int i = 0; i < goodsIdList.size(); i++) {
                    if(goodsIdList.get(i).equals("" + item.data.get("goods_id"))){
                        item.isClick=true;
                    }
                }
            }



            // Marked rows are added to both lists once, guarded by contains; unmarked rows are
            // taken out of them.
            if (item.isClick) {
                img_no.setVisibility(View.GONE);
                img_yes.setVisibility(View.VISIBLE);
                checked.put("" + item.data.get("goods_id"),""+ item.data.get("name_spec"));
                if (goodsIdList != null && !goodsIdList.contains("" + item.data.get("goods_id"))) {
                    goodsIdList.add("" + item.data.get("goods_id"));
                    goodsNameList.add("" + item.data.get("name_spec"));
                }

            } else {
                img_no.setVisibility(View.VISIBLE);
                img_yes.setVisibility(View.GONE);
                checked.remove("" + item.data.get("goods_id"));
                // Removal goes by index in both lists so names stay aligned with ids; the name is
                // removed only when that index exists.
                int idx = goodsIdList == null ? -1 : goodsIdList.indexOf("" + item.data.get("goods_id"));
                if (idx >= 0) {
                    goodsIdList.remove(idx);
                    if (idx < goodsNameList.size()) goodsNameList.remove(idx);
                }
            }


        }





        return conver;
    }

    public void setSingleSelection(boolean isSingle) {
        this.isSingle = isSingle;
    }


    public ArrayList<String> getGoodsName(){

        return goodsNameList;
    }
    public ArrayList<String> getGoodsId(){
        return goodsIdList;
    }

}
