/*
 * Lists product brands fetched from the server and keeps the one the user taps as the brand
 * filter. initView inflates the list, binds a BrandAdapter to the shared list field, and starts
 * the request behind a progress dialog. The response callback replaces the list contents and puts
 * a 全部 entry at the front. putData adopts the caller's allData map and reads any earlier brand
 * from its screenValue. getData writes the current brand back into that same map and returns it,
 * and setClear empties allData and the brand and refreshes the highlight.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BrandAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 品牌 <br>
 */
public class HdBrandFragment extends BaseScreenFragment implements AdapterView.OnItemClickListener {


    /**
     * This list backs the adapter directly, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    private BrandAdapter adapter;

    private HashMap<String, Object> allData = new HashMap<String, Object>();
    private HashMap<String, String> screenValue = new HashMap<String, String>();
    private String brand = "";

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.listview_just, null);
        initData(view);
        return view;
    }

    private void initData(View view) {
        ListView listview = (ListView) view.findViewById(R.id.listview);
        adapter = new BrandAdapter(mContext, list);
        listview.setAdapter(adapter);
        // A brand restored by putData before the view is built is handed to the adapter so it
        // shows as selected.
        if (!Tools.isNull(brand)) {
            adapter.setBrand(brand);
        }
        listview.setOnItemClickListener(this);
        // The dialog is ended at the start of the response callback, before any status check.
        showDialog();
        getBrand();
    }

    private void getBrand() {
        // 商品品牌
        HashMap<String, String> params = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.THIRDPARTY_BRAND_LIST, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog();
                // Two checks apply. The transport status from getStatus must be 0, and the status
                // field inside the parsed JSON must be "0", before the list is used. If only the
                // JSON status fails, the server's msg is shown as a toast.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> m = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = "" + m.get("status");

                    if ("0".equals(status)) {
                        HashMap<String, Object> responseData = (HashMap<String, Object>) m.get("data");
                        ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) responseData.get("brandList");
                        HashMap<String, Object> mp = new HashMap<String, Object>();
                        mp.put("brand", "全部");
                        // Inserted at index 0 so 全部 is always the first row; choosing it sets
                        // brand to the text 全部.
                        mList.add(0, mp);

                        list.clear();
                        list.addAll(mList);
                        adapter.notifyDataSetChanged();

                    } else {
                        ToastHelper.show(mContext, "" + m.get("msg"));
                    }

                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }


    @Override
    public void setClear() {
        allData.clear();
        // Only allData and brand are cleared here; screenValue keeps its reference, and the next
        // getData writes an empty brand into it.
        brand = "";
        if (adapter != null) {
            adapter.setBrand(brand);
        }
    }

    @Override
    public void putData(HashMap<String, Object> allData) {
        if (allData != null) {
            // The caller's map is kept by reference, so later writes in getData change the
            // caller's data too.
            this.allData = allData;
            // screenValue becomes null here if allData has no "screenValue"; getData then starts a
            // new one.
            screenValue = (HashMap<String, String>) this.allData.get("screenValue");
            if (screenValue != null) {

                if (screenValue.containsKey("brand")) {
                    brand = screenValue.get("brand");
                }
            }
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        if (screenValue == null) {
            screenValue = new HashMap<String, String>();
        }
        // An empty brand is still written, so a cleared filter overwrites any earlier brand value.
        screenValue.put("brand", brand+"");
        allData.put("screenValue", screenValue);
        return allData;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // There is no offset here: position indexes the list directly, and the adapter is told the
        // new brand so it can redraw the highlight.
        brand = list.get(position).get("brand") + "";
        adapter.setBrand(brand);
    }


    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initFragmentData(HashMap<String, Object> allData) {

    }
}
