/*
 * Lets the user pick products from a server list and hands the picks back to the calling screen.
 * onCreate reads the earlier selection (map, saveGoodsMap, groupMaps) and request settings from
 * the launching intent, and gives the selection to GoodsIdSelectedAdapter. It then calls
 * getClienList at once; the search action and the retry hook call it again. getClienList chooses
 * one of three endpoints, and its callback refills the data list that the adapter shows. Pressing
 * btn_ok reads the adapter's chosen ids, matches them against data, and returns them in several
 * shapes through setResult before finishing.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.GoodsIdSelectedAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 产品选择
 */
public class ClientGoodsSelectedActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        BaseActivity.TryAgin {

    private GoodsIdSelectedAdapter adapter;
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * good_ids and good_name collect comma-joined values only in onClick, which finishes the
     * activity right after, so they do not pile up across presses.
     */
    private String good_ids = "";
    private String good_name = "";
    private String url;
    private boolean isloadmore = false;
    private XListView clientFlowList;
    private String client_name;
    private String mobile;
    private boolean is_edit;
    private String client_id = "";
    private boolean isCheck;
    private boolean isCreate = false;
    /**
     * Shared with the adapter through setSaveGoodsMap and put back into the result intent under
     * the same key.
     */
    private HashMap<String, Object> saveGoodsMap = new HashMap<String, Object>();
    /**
     * The default is replaced in onCreate by the "control" extra, which is null when the caller
     * sent none; the value is sent as the control request parameter.
     */
    private String control = "1";
    private boolean is_goodsgroud;
    private EditText ed_content;
    private String search_text = "";
    private ImageView btn_search;
    private boolean isBaiYang;
    private String doctor_id;
    /**
     * Set to true only in the isCreate branch of getClienList, and passed to the adapter through
     * setLoct after each successful load.
     */
    private boolean isLock=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_clientflowlist);
        // goodsmap holds the caller's previous id-to-name selection and seeds the adapter; the
        // field is declared further down.
        goodsmap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        saveGoodsMap = (HashMap<String, Object>) getIntent().getSerializableExtra("saveGoodsMap");
        is_goodsgroud = getIntent().getBooleanExtra("is_goodsgroud", false);
        isBaiYang = getIntent().getBooleanExtra("isBaiYang", false);
        client_id = getIntent().getStringExtra("client_id");
        isCreate = getIntent().getBooleanExtra("isCreate", false);
        doctor_id = getIntent().getStringExtra("doctor_id");
        control = getIntent().getStringExtra("control");
        clientFlowList = (XListView) findViewById(R.id.client_flow_list);

        findViewById(R.id.ll_show).setVisibility(View.VISIBLE);
        isCheck = getIntent().getBooleanExtra("isCheck", false);
        // The adapter wraps the same data list that the request callback clears and refills, so
        // the list view updates through notifyDataSetChanged and not through a new adapter.
        adapter = new GoodsIdSelectedAdapter(data, this, goodsmap);
        adapter.setSaveGoodsMap(saveGoodsMap);
        adapter.setIsCheck(isCheck);

        // The group selection is copied into the adapter only when the caller sent it; clearing
        // first means it replaces what the adapter held rather than merging with it.
        if (getIntent().getSerializableExtra("groupMaps") != null){
            HashMap groupMaps = (HashMap) getIntent().getSerializableExtra("groupMaps");
            adapter.groupMap.clear();
            adapter.groupMap.putAll(groupMaps);
        }


        adapter.setGroup(is_goodsgroud);


        ed_content = (EditText) findViewById(R.id.ed_content);
        findViewById(R.id.ll).setVisibility(View.GONE);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        client_name = getIntent().getStringExtra("client_name");
        is_edit = getIntent().getBooleanExtra("is_edit", false);
        mobile = getIntent().getStringExtra("mobile");
        findViewById(R.id.tv_screen_status).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // search_text is captured before the request so getClienList sends the typed text;
                // the first load in onCreate sends it empty.
                showDialog(false, "搜索中..");
                search_text = ed_content.getText().toString();
                getClienList();
            }
        });
        clientFlowList.setAdapter(adapter);
        clientFlowList.setPullLoadEnable(false);
        clientFlowList.setPullRefreshEnable(false);
        getIntent().getBooleanExtra("is_search", false);
        setTitle("产品名称");
        setTitle("选择产品");
        setRight("确定");
        setTryAgin(this);

        // The first load runs with the dialog variant that the callback closes with
        // endDialog(true).
        showDialog(true, "");
        getClienList();

        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            adapter.getBools();
            HashMap<String, String> goodsid = adapter.getGoodsid();
            ArrayList<String> goods_name = new ArrayList<String>();
            ArrayList<String> goods_array = new ArrayList<String>();
            ArrayList<HashMap<String, String>> data1 = new ArrayList<HashMap<String, String>>();
            ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
            // For each selected id this builds a goods_id/name map for data1 and copies every row
            // of data whose goods_id matches. A selected id that is not in the current data, for
            // example one kept from an earlier search, adds nothing to dataList. Order follows
            // HashMap key order, not list order.
            if (goodsid != null) {
                Set<String> id_set = goodsid.keySet();
                for (String key : id_set) {
                    HashMap<String, String> listmap = new HashMap<String, String>();
                    listmap.put("goods_id", key);
                    listmap.put("name", "" + goodsid.get(key));
                    data1.add(listmap);
                    for (int i = 0; i < data.size(); i++) {
                        HashMap<String, Object> map = data.get(i);
                        if (key.equals("" + map.get("goods_id"))) {
                            dataList.add(map);
                        }
                    }


                    good_ids += key + ",";
                    good_name += goodsid.get(key) + ",";
                    goods_name.add("" + goodsid.get(key));
                    goods_array.add("" + key);
                }
            }
            // Trims the trailing comma, e.g. picks 12 and 7 give "12,7," and then "12,7" (or
            // "7,12," and "7,12", depending on key order); with no picks both strings stay empty.
            if (!"".equals(good_ids)) {
                good_ids = good_ids.substring(0, good_ids.length() - 1);
            }
            if (!"".equals(good_name)) {
                good_name = good_name.substring(0, good_name.length() - 1);
            }
            Intent intent = new Intent();
            intent.putExtra("good_name", good_name);
            intent.putExtra("good_ids", good_ids);
            intent.putExtra("goods_name", goods_name);
            intent.putExtra("dataList", dataList);
            intent.putExtra("goods_array", goods_array);
            HashMap<String, Object> newmap = new HashMap<String, Object>();
            // data1 is wrapped under the "data" key and returned as the goodsmap extra.
            newmap.put("data", data1);
            intent.putExtra("goodsmap", newmap);
            intent.putExtra("saveGoodsMap", saveGoodsMap);
            intent.putExtra("map", goodsid);
            intent.putExtra("groupMap",adapter.groupMap);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * With isCreate set, it posts to SELECT_GOODS_LIST with name and mobile (each only when
     * Tools.isNull rejects it) and is_edit as "1" or "0". Otherwise isBaiYang selects
     * PHONE_DOCTOR_LIST with doctor_id, or else CLIENT_GOODS_LIST; both add search_scene "2" when
     * is_goodsgroud is set. Every mode then adds search_text, client_id, class and control.
     */
    public void getClienList() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        if (!isCreate) {
            if (isBaiYang) {
                requestParams.put("doctor_id", doctor_id);
                if (is_goodsgroud) {
                    requestParams.put("search_scene", "2");
                }
                url = P2PSURL.PHONE_DOCTOR_LIST;
            } else {
                if (is_goodsgroud) {
                    requestParams.put("search_scene", "2");
                }
                url = P2PSURL.CLIENT_GOODS_LIST;
            }
        } else {
            isLock = true;
            url = P2PSURL.SELECT_GOODS_LIST;
            if (!Tools.isNull(client_name)) {
                requestParams.put("name", client_name);
            }
            if (!Tools.isNull(mobile)) {
                requestParams.put("mobile", mobile);
            }
            if (is_edit) {
                requestParams.put("is_edit", "1");
            } else {
                requestParams.put("is_edit", "0");

            }
        }

        requestParams.put("search_text", search_text);
        requestParams.put("client_id", client_id);
        // class is read from the launching intent on every call and is not stored in a field.
        requestParams.put("class", getIntent().getStringExtra("class"));
        requestParams.put("control", control);

        FastHttp.ajax(url, requestParams, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity res) {
                // Both dialog variants are closed because the first load opens one and the search
                // button opens the other.
                endDialog(true);
                endDialog(false);
                // A non-zero transport status shows the network error state and leaves the current
                // list as it is.
                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(),
                            mContext);
                    // On server status "0" the list is replaced: rows come from doctorGoodsList in
                    // isBaiYang mode, else from goodsList, and the no-data views are hidden.
                    if ("0".equals("" + map.get("status"))) {
                        data.clear();
                        findViewById(R.id.no_data).setVisibility(View.GONE);
                        findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                        HashMap<String, Object> maps = (HashMap<String, Object>) map.get("data");
                        if (isBaiYang) {
                            data.addAll((ArrayList<HashMap<String, Object>>) maps.get("doctorGoodsList"));
                        } else {
                            data.addAll((ArrayList<HashMap<String, Object>>) maps.get("goodsList"));

                        }
                        // The lock flag is handed over before the refresh and setlist, so both see
                        // the current mode.
                        adapter.setLoct(isLock);

                        adapter.notifyDataSetChanged();
                        adapter.setlist();

                        clientFlowList.setPullLoadEnable(false);
                        clientFlowList.setPullLoadEnable(false);

                    } else {
                        // A server-side failure empties the list, shows both no-data views and
                        // toasts the server's msg.
                        if (!isloadmore) {
                            data.clear();
                            adapter.notifyDataSetChanged();
                            findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                        }
                        clientFlowList.setPullLoadEnable(false);
                        ToastHelper.show(ClientGoodsSelectedActivity.this, "" + map.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int progress) {
                // Forwards request progress to the base activity's handler.
                baseHandler.sendEmptyMessage(progress);
                return false;
            }
        });
    }

    private HashMap<String, String> goodsmap;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClickTryAgin(View v) {
        getClienList();
    }

}
