/*
 * Shows the enrollment details of one client in one marketing activity, using the "map" and
 * "scene" extras from the intent. onCreate reads the extras, picks the title, wires the views and
 * calls getData. The callback of getData fills the client header, shows or hides the enroll button
 * and rebuilds the list through InvestmentViewTools. The enroll button opens
 * MarketingEnrollFillActivity with request code 1115, and an OK result stores isEnroll and fetches
 * again. The back key and button1 both finish with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @describe 市场活动列表详情
 */
public class MarketingListDetailActivity extends BaseActivity {
    private TextView tvNature;
    private TextView tvPayType;
    private TextView tvClientLevel;
    private TextView tvClientName;
    private TextView tvExpectStartDate;
    private TextView tvExpectEndDate;
    private TextView tvExpectQuantity;
    private TextView tvExpectAmount;
    private TextView tvRemark;
    private TextView edExpectStartDate;
    private TextView edExpectEndDate;
    private LinearLayout ll_marketing_list;
    private String scene;
    private HashMap<String, Object> map;
    private boolean isEnroll;
    private TextView click_enroll;
    private HashMap<String, Object> clientRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_list_detail);
        // getData reads marketing_id and client_id from this map without a null check, so the
        // caller must pass it.
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        scene = getIntent().getStringExtra("scene");
        // Scene "1" means enroll mode; besides the title it decides whether the enroll button can
        // appear and is passed on to the list rows.
        if("1".equals(scene))
        {
            setTitle("药店报名");
        }else {
            setTitle("药店填报");
        }
        initView();
        hideRight();
        // The dialog opened here is closed at the start of the getData callback, whichever way the
        // request ends.
        showDialog(true, "");
        getData();
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Appending "" turns a missing key into the text "null" instead of throwing.
        params.put("marketing_id", map.get("marketing_id") + "");
        params.put("client_id", map.get("client_id") + "");
        FastHttp.ajax(P2PSURL.ENROLL_CLIENT, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity t) {
                endDialog(true);
                endDialog(false);
                // Any transport status other than 0 skips parsing and shows the network error
                // dialog.
                if (t.getStatus() == 0) {
                    HashMap<String, Object> parseJson = JsonUtil.parseJsonFinal(t.getContentAsString(), mContext);
                    // Both branches read data, clientRow and statement, so the server is expected
                    // to send them even when its status is not "0".
                    if ("0".equals(parseJson.get("status").toString())) {
                        HashMap<String, Object> data = (HashMap<String, Object>) parseJson.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        // Both conditions must hold, for example is_enroll 1 with scene "2" hides
                        // the button; appending "" compares the value's text, so a number or a
                        // string whose text is "1" matches.
                        if ("1".equals(statement.get("is_enroll")+"") && "1".equals(scene)) {
                            click_enroll.setVisibility(View.VISIBLE);
                        }else{
                            click_enroll.setVisibility(View.GONE);
                        }
                        // Kept in a field because onClick passes it to the fill screen.
                        clientRow = (HashMap<String, Object>) data.get("clientRow");
                        initClientRow(clientRow);
                        ArrayList<HashMap<String, Object>> maketingClientList = (ArrayList<HashMap<String, Object>>) data.get("marketingClientList");
                        initMarketingClientList(maketingClientList,statement);
                    } else {
                        HashMap<String, Object> data = (HashMap<String, Object>) parseJson.get("data");
                        clientRow = (HashMap<String, Object>) data.get("clientRow");
                        initClientRow(clientRow);
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        if ("1".equals(statement.get("is_enroll")+"") && "1".equals(scene)) {
                            click_enroll.setVisibility(View.VISIBLE);
                        }else{
                            click_enroll.setVisibility(View.GONE);
                        }
                        // isEnroll becomes true only through onActivityResult, so a non-success
                        // reply to the refetch after enrolling closes the screen with RESULT_OK;
                        // otherwise the server message is toasted and the screen stays.
                        if (isEnroll) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastHelper.show(mActivity, parseJson.get("msg") + "");
                        }
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

        });
    }

    private void initMarketingClientList(ArrayList<HashMap<String, Object>> maketingClientList, HashMap<String, Object> statement) {
        // The container is cleared first so that a refetch after enrolling does not add the rows a
        // second time.
        ll_marketing_list.removeAllViews();
        InvestmentViewTools.getInstance().initClientList(mActivity, ll_marketing_list, maketingClientList, scene, new InvestmentViewTools.ClientListDetailLister() {
            @Override
            public void onClickfill(HashMap<String, Object> item) {
                // Each row opens the fill screen with that row's own item and the current scene.
                StartActivityManager.startMaketingFillEnrollActivity(mActivity, scene, item);
            }
        });
    }

    private void initClientRow(HashMap<String, Object> clientRow) {
        tvClientLevel.setText(clientRow.get("level") + "级");
        tvClientName.setText(clientRow.get("name") + "");
        // Only an is_pay whose text is "0" gives the first label; any other value, including a
        // missing key (text "null"), gives the second.
        tvNature.setText("0".equals(clientRow.get("is_pay") + "") ? "普通" : "付费");
        tvPayType.setText(clientRow.get("nature") + "");
    }

    private void initView() {
        ll_marketing_list = (LinearLayout) findViewById(R.id.ll_marketing_list);
        click_enroll = (TextView) findViewById(R.id.click_enroll);
        click_enroll.setOnClickListener(this);
        tvNature = (TextView) findViewById(R.id.tv_client_nature);
        tvPayType = (TextView) findViewById(R.id.tv_client_pay_type);
        tvClientLevel = (TextView) findViewById(R.id.tv_client_level);
        tvClientName = (TextView) findViewById(R.id.tv_client_name);
        findViewById(R.id.button1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_enroll:
                Intent intent = new Intent();
                intent.setClass(mActivity, MarketingEnrollFillActivity.class);
                intent.putExtra("marketingClientRow", clientRow);
                // The key is removed from the field map itself, so it stays gone for the rest of
                // this screen; getData reads only marketing_id and client_id, so later fetches
                // still work.
                if (map!=null&&map.containsKey("marketing_client_id")) {
                    map.remove("marketing_client_id");
                }
                intent.putExtra("map", map);
                // The button is visible only when scene is "1", so this matches the current scene.
                intent.putExtra("scene","1");
                // 1115 is the request code that onActivityResult checks before refetching.
                mActivity.startActivityForResult(intent, 1115);
                break;
            case R.id.button1:
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
            case RESULT_OK:
                if (1115 == requestCode) {
                    // isEnroll stays false when the fill screen returns without the extra.
                    isEnroll = intent.getBooleanExtra("isEnroll", false);
                    getData();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back behaves like button1, so the caller always gets RESULT_OK from this screen.
        setResult(RESULT_OK);
        finish();
    }
}
