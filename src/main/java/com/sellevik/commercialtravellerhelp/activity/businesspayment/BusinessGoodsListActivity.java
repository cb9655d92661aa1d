/*
 * Lists the client's goods from CLIENT_GOODS_LIST with class "3" and hands back the one product
 * the user taps. The "map" extra holds products already chosen, keyed by goods_id, and tapping one
 * of those only shows a toast. The "saveMap" extra is copied into saveMap so the current pick
 * shows its img tick. A valid tap cuts saveMap down to that product alone and returns it as "map"
 * with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择产品
 *
 */
public class BusinessGoodsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listview_index;
    private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();
    private GoodsAdapter adapter;
    private String client_id;
    private HashMap<String ,Object> map;
    private int position = -1;
    /**
     * Holds the current pick keyed by goods_id as a string, and drives which row shows the tick.
     */
    private HashMap<String ,Object> saveMap = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_goods_list);
        initView();
        showDialog(true,"");
        getProductList();
    }

    private void initView(){
        setTitle("选择产品");
        hideRight();
        client_id = getIntent().getStringExtra("client_id");
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        HashMap<String ,Object> saveMap1 = (HashMap<String, Object>) getIntent().getSerializableExtra("saveMap");
        if (saveMap1 != null){
            saveMap.putAll(saveMap1);
        }
        listview_index = (ListView) findViewById(R.id.listview_index);
        adapter = new GoodsAdapter(mContext,goodsLists);
        listview_index.setAdapter(adapter);
        // Picks are made through the ll_click_item listener in GoodsAdapter, not through
        // onItemClick.
        listview_index.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Binds item_goods_business rows to product maps, showing name_spec and the tick, and handles
     * the tap that finishes the activity.
     */
    class GoodsAdapter extends MyBaseAdapter<HashMap<String,Object>>{
        public GoodsAdapter(Context context, List<HashMap<String, Object>> data) {
            super(context, data);
        }

        public GoodsAdapter(Activity context, List<HashMap<String, Object>> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, so the click listener is set again on every bind to
            // capture this row's hashMap.
            if (convertView == null)
                convertView = View.inflate(mContext,R.layout.item_goods_business,null);
            final HashMap<String , Object> hashMap = data.get(position);
            convertView.findViewById(R.id.ll_click_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (map != null){
                        // Compares the goods_id text with each key; for example, goods_id 12
                        // becomes "12" and matches the key "12".
                        for (String key : map.keySet()) {
                            if ((""+hashMap.get("goods_id")).equals(key)){
                                ToastHelper.show(mContext,"该产品已被选过");
                                return;
                            }
                        }
                    }
                    // Clearing first means the returned map always holds exactly one product.
                    saveMap.clear();
                    saveMap.put(""+hashMap.get("goods_id"),hashMap);
                    Intent intent = new Intent();
                    intent.putExtra("map",saveMap);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            // Visibility is set in both directions because a recycled row may still show the tick
            // from an earlier product.
            if (saveMap != null){
                if (saveMap.containsKey(""+hashMap.get("goods_id"))){
                    img.setVisibility(View.VISIBLE);
                }else {
                    img.setVisibility(View.GONE);
                }
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(""+data.get(position).get("name_spec"));
            return convertView;
        }
    }

    public void getProductList() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("client_id",client_id);
        hashMap.put("class","3");
        FastHttp.ajax(P2PSURL.CLIENT_GOODS_LIST, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                // The dialog is closed whatever the response is.
                endDialog(true);
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals("" + result.get("status"))) {
                        HashMap<String, Object> hashMap2 = (HashMap<String, Object>) result.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) hashMap2.get("goodsList");
                        // Clearing before addAll makes each load replace the rows, using
                        // data.goodsList.
                        goodsLists.clear();
                        goodsLists.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.show(mActivity, "" + result.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }
}
