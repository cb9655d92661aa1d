/*
 * Shows a temporary-client screen and requests a filtered page of clients from the server.
 * onCreate reads the client class and control flag from the launching Intent and takes the role id
 * from the logged-in user. It titles the screen as a temporary pharmacy when the class is "1" and
 * as a temporary hospital otherwise. getdata later copies the page number and every filter field
 * into a request to the client-page endpoint. Its callback closes the progress dialog and calls
 * loaddone whether the request failed or succeeded.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.HashMap;

public class CreatTempClientActivity extends BaseActivity {


    /**
     * Page number sent as "page" by getdata; onCreate resets it to 1 before the first request.
     */
    private int page;

    /**
     * Filter values that getdata copies into the request; the ones initialised to "" go out as
     * empty text when unset, while the others start as null.
     */
    private String client_name, mClass, control, status, genre, level = "", province = "",
            city = "", area = "", goods_id = "", is_brand, is_healthcare, source, is_effective,
            target_role_id, stime = "", etime = "";

    private String allCount = "", currentPage = "1", pagecount = "1";
    HashMap<String,String> parmas;
    /**
     * Custom filter values keyed "custom_field_1" to "custom_field_6"; getdata appends "" to each
     * lookup, so a key that was never put is sent as the text "null".
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    private String out_client_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_creat_temp_client);

        page = 1;
        Intent temp = getIntent();
        mClass = temp.getStringExtra("class");
        control = temp.getStringExtra("control");
        target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        // Class "1" selects the pharmacy title; any other value, including a missing extra, gives
        // the hospital title.
        if ("1".equals(mClass)) {
            setTitle("临时药店");
        } else {
            setTitle("临时医院");
        }

        initView();

    }


    public void getdata(String searchName) {
        parmas = new HashMap<>();
        String postUrl=P2PSURL.CLIENT_PAGE;
        // If the role id captured in onCreate is empty, the current user's role id is read again
        // from the application at request time.
        parmas.put("target_role_id",
                TextUtils.isEmpty(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id()
                        : target_role_id);
        parmas.put("page", page + "");
        parmas.put("class", mClass);
        parmas.put("control", control);
        parmas.put("search_text", client_name);
        parmas.put("level", level);
        parmas.put("goods_id", goods_id);
        parmas.put("area_id", area);
        parmas.put("city_id", city);
        parmas.put("province_id", province);
        parmas.put("is_brand", is_brand);
        parmas.put("genre", genre);
        parmas.put("is_healthcare", is_healthcare);
        parmas.put("source", source);
        parmas.put("is_effective", is_effective);
        parmas.put("screen_status", status);
        parmas.put("custom_field_1", searchdata.get("custom_field_1") + "");
        parmas.put("custom_field_2", searchdata.get("custom_field_2") + "");
        parmas.put("custom_field_3", searchdata.get("custom_field_3") + "");
        parmas.put("custom_field_4", searchdata.get("custom_field_4") + "");
        parmas.put("custom_field_5", searchdata.get("custom_field_5") + "");
        parmas.put("custom_field_6", searchdata.get("custom_field_6") + "");
        FastHttp.ajax(postUrl, parmas, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // A non-zero entity status means the transport or server failed, so the body is
                // not parsed and the network-error dialog is shown instead.
                if (r.getStatus() != 0) {//如果包体没其他错 ，那么为网络或服务器问题
                    NetErrorEndDialog(true);
                    loaddone();
                } else {
                    HashMap<String, Object> whole_map = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
                    // The server signals success with status "0"; appending "" turns the value
                    // into text, so a missing status becomes "null" rather than throwing.
                    if ("0".equals(whole_map.get("status") + "")) {

                    } else {

                    }
                    loaddone();
                }
            }

        });
    }

    /**
     * 加载完成
     */
    public void loaddone() {
    }

    private void initView() {


    }





}
