/*
 * Shows the delivery addresses for the intent's client_id, loaded from DELIVERY_ADDRESS_LIST into
 * a list that DeliveryAddressAdapter displays. Tapping an entry opens BusinessAddAddressActivity
 * with that entry's map for editing, and the add row opens it with no map. Both use request code
 * 555, and a RESULT_OK return reloads the list. A long press asks for confirmation, then posts the
 * entry's id to the delete endpoint and reloads on success. The "address" extra is handed to the
 * adapter through setAddress.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DeliveryAddressAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择发货地址
 *
 */
public class BusinessAddressActivity extends BaseActivity {

    private String client_id;
    private ListView lv_address;
    private String address;
    private DeliveryAddressAdapter addressAdapter;
    /**
     * The adapter holds this same list object, so reloads clear and refill it in place rather than
     * replacing it.
     */
    private ArrayList<HashMap<String ,Object>> deliveryAddressLists = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_address);
        client_id = getIntent().getStringExtra("client_id");
        address = getIntent().getStringExtra("address");

        lv_address = (ListView) findViewById(R.id.lv_address);
        addressAdapter = new DeliveryAddressAdapter(mActivity,deliveryAddressLists);
        addressAdapter.setAddress(address);
        addressAdapter.setLister(new DeliveryAddressAdapter.onLongClickLister() {
            @Override
            public void onLongClick(final String id) {
                showCustomDialog("确定删除此地址?", new ButtonClick() {
                    @Override
                    public void onButtonClick(View v, int type) {
                        // Only button type 1 deletes; any other type just closes the dialog.
                        if (type == 1){
                            deleAddress(id);
                        }
                    }
                });
            }

            @Override
            public void onClick(HashMap<String, Object> map) {
                Intent intent = new Intent(mActivity,BusinessAddAddressActivity.class);
                intent.putExtra("client_id",client_id);
                intent.putExtra("map",map);
                // Add and edit share request code 555, so onActivityResult treats both the same
                // way.
                startActivityForResult(intent,555);
            }
        });
        lv_address.setAdapter(addressAdapter);
        findViewById(R.id.ll_add_address).setOnClickListener(this);
        setTitle("选择地址");
        hideRight();
        // This loading dialog is closed in initData's callback.
        showDialog(true,"");
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId){
            case R.id.ll_add_address:
                Intent intent = new Intent(this,BusinessAddAddressActivity.class);
                intent.putExtra("client_id",client_id);
                startActivityForResult(intent,555);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return, such as pressing back, leaves the list untouched.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode){
            case 555:
                initData();
                break;
        }
    }

    /**
     * Sends only client_delivery_address_id. On status "0" it refetches the whole list through
     * initData instead of removing the row locally.
     */
    private void deleAddress(String id){
        HashMap<String,String> hashMap = new HashMap<String, String>();
        hashMap.put("client_delivery_address_id",id);
        FastHttp.ajax(P2PSURL.DELIVERY_DELRESS_LIST, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals("" + result.get("status"))) {
                        initData();
                    } else {
                        ToastHelper.show(mContext, "" + result.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    private void initData(){
        HashMap<String,String> hashMap = new HashMap<String, String>();
        hashMap.put("client_id",client_id);
        FastHttp.ajax(P2PSURL.DELIVERY_ADDRESS_LIST, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Both dialog kinds are closed because initData runs at start with the dialog
                // shown and again after an edit or delete.
                endDialog(false);
                endDialog(true);
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals("" + result.get("status"))) {
                        // Clearing first makes a reload replace the rows instead of appending
                        // duplicates; the new rows come from data.deliveryAddressList.
                        deliveryAddressLists.clear();
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) result.get("data");
                        deliveryAddressLists.addAll((ArrayList<HashMap<String, Object>>) hashMap.get("deliveryAddressList"));
                        addressAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.show(mContext, "" + result.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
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
