/*
 * Lets the user type a delivery address and pick province, city and area through an embedded
 * ScreenOutSideView, then posts it to DELIVERY_ADDRESS_SAVE. When the intent carries a "map"
 * extra, the text, region ids and client_delivery_address_id are prefilled from it and sent with
 * the save. Without that extra the address id stays empty. The screen view reports picks through
 * onScreenSelected, which replaces screenValue, and saveAddress reads the region ids from it,
 * falling back to the prefilled ones. A save answered with status "0" returns RESULT_OK and closes
 * the screen.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 新增地址
 *
 */
public class BusinessAddAddressActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView; // 筛选view
    private EditText ed_address;
    /**
     * Region ids and description sent on save: they start empty, may be overwritten from the
     * prefill map in initView, and then from screenValue in saveAddress.
     */
    private String privince_id="";
    private String city_id="";
    private String area_id="";
    private String location="";
    private String client_id = "";
    /**
     * Stays empty for a new address and is only set from the prefill map.
     */
    private String client_delivery_address_id = "";
    private HashMap<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_add_address);
        client_id = getIntent().getStringExtra("client_id");
        // Null when the list screen's add row opens this activity, and set when an existing entry
        // is tapped.
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        initView();
        setRight("保存",new TitleClick() {
            @Override
            public void onRightClick(View v) {
                // ""+ turns the Editable into a String, so an empty field shows a toast and
                // nothing is sent.
                if (Tools.isNull(""+ed_address.getText())){
                    ToastHelper.show(mContext,"请填写具体地址");
                }else {
                    saveAddress();
                }

            }
        });
    }

    private void saveAddress(){
        HashMap<String,Object> hashMap = new HashMap<String, Object>();
        hashMap.put("client_delivery_address_id",client_delivery_address_id);
        hashMap.put("client_id",client_id);
        hashMap.put("delivery_address",""+ed_address.getText());
        // Each picker value replaces the stored field only when Tools.isNull rejects it, so an
        // edit where the picker is never touched keeps the prefilled ids.
        if (!Tools.isNull(screenValue.get("province_id"))){
            privince_id = ""+screenValue.get("province_id");
        }
        if (!Tools.isNull(screenValue.get("city_id"))){
            city_id = ""+screenValue.get("city_id");
        }
        if (!Tools.isNull(screenValue.get("area_id"))){
            area_id = ""+screenValue.get("area_id");
        }
        if (!Tools.isNull(screenValue.get("desc"))){
            location = ""+screenValue.get("desc");
        }
        // Saving is blocked only when all three ids are empty; any single id is enough to
        // continue.
        if (Tools.isNull(privince_id) && Tools.isNull(city_id) && Tools.isNull(area_id)){
            ToastHelper.show(mContext,"请选择省市区");
            return;
        }
        hashMap.put("province_id",privince_id);
        hashMap.put("city_id",city_id);
        hashMap.put("area_id",area_id);
        hashMap.put("location",location);
        // Success needs transport status 0 and then JSON status "0"; another JSON status shows its
        // msg, and a transport failure shows the network error dialog.
        FastHttp.ajax(P2PSURL.DELIVERY_ADDRESS_SAVE, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals("" + result.get("status"))) {
                        // The caller reloads its list when it sees RESULT_OK for this request.
                        setResult(RESULT_OK,new Intent());
                        finish();
                    } else {
                        ToastHelper.show(mContext, "" + result.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int i) {
                // Passes the stop code on to baseHandler and returns false.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    private void initView(){
        setTitle("选择地址");
        ed_address = (EditText) findViewById(R.id.ed_address);
        if (map != null){
            // Every value is copied as a string via ""+, so an absent key becomes the text "null"
            // rather than an empty string.
            ed_address.setText(""+map.get("delivery_address"));
            city_id = ""+map.get("city_id");
            privince_id = ""+map.get("privince_id");
            area_id = ""+map.get("area_id");
            location = ""+map.get("location");
            client_delivery_address_id = ""+map.get("client_delivery_address_id");
        }
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // Must run before putData so that allData already holds screenList and functionMap when
        // the view receives it.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.isShowSx = false;
        screenOutSideView.putData(allData, screenValue);
        // The weight of 1 lets the screen view take the leftover height of ll_screen_view.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 初始化筛选的条件数据
     */

    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Starts empty and is swapped for the view's own map by onScreenSelected.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> screenList = new HashMap<>();

    /**
     * Fills allData with two entries: "screenList", holding isAll true plus the edit map if there
     * is one, and "functionMap", holding isNeedArea true.
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isNeedArea", true);

        // 加筛选所需地址的数据
        screenList.put("isAll", true);
        if (map != null){
            screenList.put("map",map);
        }
        allData.put("screenList", screenList);

        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // Keeps the view's own map objects rather than copies, so saveAddress reads whatever the
        // view last handed over.
        this.allData = allData;
        this.screenValue = screenValue;
    }

    @Override
    public void onScreenInside() {

    }
}
