/*
 * Shows one client's header details and approval history, fetched from the server. onCreate reads
 * the client id from the intent, binds the views and calls getClientApprovalList, which posts that
 * id. On a successful reply it fills the name fields, picks an icon from the client's class and
 * control values and passes the approval list to initTargetView. A failing reply status shows the
 * no-data layout and the server's message, while a transport failure goes to NetErrorEndDialog.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ApprovalRecordActivity extends BaseActivity {
    /** client_id. */
    private String client_id;

    private TextView tvClientName;
    private TextView tvClientRealname;
    private TextView tvClientDecs;
    private ImageView iconInvest;
    /**
     * Container for the approval record rows; initTargetView rebuilds it.
     */
    private LinearLayout llShowJilu;
    /**
     * llNodata and llContext are toggled as a pair, one visible and the other gone, according to
     * the reply status.
     */
    private LinearLayout llNodata;
    private LinearLayout llContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_approval_record);
        setTitle("历史记录");
        hideRight();
        
        // Read once here and sent as the only request parameter.
        client_id = getIntent().getStringExtra("client_id");

        // initView has to run before the request, because the callback writes into the views it
        // looks up.
        initView();
        initData();

        showDialog(true, "");
        getClientApprovalList();
    }

    private void initView() {
        tvClientName = (TextView) findViewById(R.id.tv_client_name);
        tvClientRealname = (TextView) findViewById(R.id.tv_client_realname);
        tvClientDecs = (TextView) findViewById(R.id.tv_client_role_description);
        iconInvest = (ImageView) findViewById(R.id.icon_invest_approval);
        llShowJilu = (LinearLayout) findViewById(R.id.ll_show_jilu);
        llNodata = (LinearLayout) findViewById(R.id.ll_noData);
        llContext = (LinearLayout) findViewById(R.id.ll_context);
    }

    public void getClientApprovalList() {
        
        showDialog(true, "");
        
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client_id", client_id);
        // The callback runs when the request ends. A ResponseEntity status of 0 is handled as a
        // delivered reply; anything else is handled as a network error.
        FastHttp.ajax(P2PSURL.CLIENT_APPROVAL_LIST, map, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity content) {
                endDialog(false);
                endDialog(true);
                if (content.getStatus() == 0) {
                    // The body's own "status" field, compared as text, decides success: "0" shows
                    // the content.
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(content.getContentAsString(), ApprovalRecordActivity.this.mContext);
                    if ("0".equals("" + parseJsonFinal.get("status"))) {
                        llNodata.setVisibility(View.GONE);
                        llContext.setVisibility(View.VISIBLE);

                        // A successful reply must carry data.clientRow for the header and
                        // data.approvalList for the history.
                        HashMap<String, Object> map1 = (HashMap<String, Object>) parseJsonFinal.get("data");

                        HashMap<String, Object> map2 = (HashMap<String, Object>) map1.get("clientRow");
                        tvClientName.setText("" + map2.get("name"));
                        tvClientRealname.setText("" + map2.get("realname"));
                        tvClientDecs.setText("" + map2.get("role_description"));

                        /** 类别 */
                        String class_name = "" + map2.get("class");
                        /** 资料库类型1资料库2招商库 */
                        String control = "" + map2.get("control");

                        
                        // Classes "1" to "3" each take their icon_zhaoshang_ variant when control
                        // is "2" and the plain icon otherwise, so class "2" with control "1" gives
                        // icon_hospital. Class "4" sets an icon only for control "2"; any other
                        // case keeps the layout's image.
                        if("1".equals(class_name)){
                            if("2".equals(control)){
                                iconInvest.setImageResource(R.drawable.icon_zhaoshang_shop);
                            }else{
                                iconInvest.setImageResource(R.drawable.icon_shop);
                            }
                        }
                        if("2".equals(class_name)){
                            if("2".equals(control)){
                                iconInvest.setImageResource(R.drawable.icon_zhaoshang_hospital);
                            }else{
                                iconInvest.setImageResource(R.drawable.icon_hospital);
                            }
                        }
                        if("3".equals(class_name)){
                            if("2".equals(control)){
                                iconInvest.setImageResource(R.drawable.icon_zhaoshang_merchant);
                            }else{
                                iconInvest.setImageResource(R.drawable.icon_merchant);
                            }
                        }
                        if("4".equals(class_name)){
                            if("2".equals(control)){
                                iconInvest.setImageResource(R.drawable.icon_zhaoshang_attract);
                            }
                        }

                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map1.get("approvalList");
                        initTargetView(list);
                        list.size();
                    } else {
                        // A status other than "0" hides the content and shows the server's "msg"
                        // text.
                        llNodata.setVisibility(View.VISIBLE);
                        llContext.setVisibility(View.GONE);

                        ToastHelper.show(ApprovalRecordActivity.this, "" + parseJsonFinal.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            // Forwards the code to the base activity's handler and returns false to FastHttp.
            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Clears earlier rows first, so a repeat call replaces the history rather than adding to it.
     * Each record's "text" is rendered as HTML and its "create_date" is shown as given; an empty
     * list leaves the container empty while the content layout stays visible.
     */
    private void initTargetView(ArrayList<HashMap<String, Object>> list) {
        llShowJilu.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View v = getLayoutInflater().inflate(R.layout.item_show_client_shenpi_jilu, null);
            HashMap<String, Object> map = list.get(i);
            TextView tv_create_date = (TextView) v.findViewById(R.id.tv_create_date1);
            TextView tv_create_text = (TextView) v.findViewById(R.id.tv_create_text);
            tv_create_text.setText(Html.fromHtml("" + map.get("text")));
            tv_create_date.setText("" + map.get("create_date"));

            llShowJilu.addView(v);
        }
    }

    private void initData() {
    }
}
