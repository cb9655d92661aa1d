/*
 * Shows one client's monthly goods estimates, grouped by department, and lets the user edit and
 * save them. On creation it reads client_id from the intent and fetches the client header, the
 * statement text and a nested department → goods → month list. addView then builds one block per
 * department with one row per month, and each month map keeps a reference to its EditText so
 * SaveData can read the typed value back. The title's save button posts every month row as JSON
 * and closes with RESULT_OK. A department's add link first saves silently, then opens
 * EstimateGoodsActivity, and everything is reloaded when that screen returns.
 */
package com.sellevik.commercialtravellerhelp.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 科室估量
 */
public class EstimateFillActivity extends BaseActivity {
    /**
     * Filled from the "client_id" intent extra in initView and sent as the only parameter of the
     * detail request.
     */
    private String client_id = "";
    private TextView tv_search_desc, hospital_name, tv_level, tv_address, tv_time;
    private LinearLayout ll_data_show, ll_addview_goods;
    /**
     * Department maps from the last successful detail response; addView adds an EditText under
     * "value1" to each nested month map and SaveData walks the same nesting, so both must use this
     * one list.
     */
    private ArrayList<HashMap<String, Object>> clientDepartmentLists = new ArrayList<HashMap<String, Object>>();
    /**
     * True only on the title save path; when false, a successful save stays on this screen because
     * the add link is about to open another activity.
     */
    private boolean isSave = false;
    /**
     * Set once a product-selection screen has returned; from then on, leaving this screen reports
     * RESULT_OK to the caller.
     */
    private boolean isRefrush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_fill);
        initView();
        // The progress dialog opens before the request and is closed at the start of its callback.
        showDialog(true, "");
        getData();
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = P2PSURL.ESTIMAND_DEPARTMET_DETAIL;
        params.put("client_id", client_id);
        FastHttp.ajax(url, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                endDialog(false);
                // ResponseEntity status 0 means the request completed; the body's own "status"
                // field of "0" then marks success.
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals(map.get("status").toString())) {
                        // Cleared only on success, so a failed reload keeps the old list in memory
                        // while the data panel is hidden.
                        clientDepartmentLists.clear();
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> clientRow = (HashMap<String, Object>) data.get("clientRow");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");

                        tv_search_desc.setText("" + statement.get("estimand_department_text"));
                        tv_time.setText("当前月份 : " + statement.get("year") + "年" + statement.get("month") + "月");
                        hospital_name.setText("" + clientRow.get("name"));
                        tv_level.setText("" + clientRow.get("level"));
                        tv_address.setText(clientRow.get("location") + " " + clientRow.get("address"));

                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
                                .get("clientDepartmentList");
                        clientDepartmentLists.addAll(list);
                        // Rebuilds all department views from scratch, which also replaces the
                        // EditText references stored in the month maps.
                        addView(clientDepartmentLists);
                        ll_data_show.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.GONE);
                        ShowRight();
                        // The save button appears only after the data is loaded, so SaveData runs
                        // from it only once addView has attached an EditText to each month.
                        setRight("保存", new TitleClick() {
                            @Override
                            public void onRightClick(View v) {
                                showDialog(true, "保存中...");
                                isSave = true;
                                SaveData();
                            }
                        });

                    } else {
                        ll_data_show.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                        ToastHelper.show(mActivity, "" + map.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            // Forwards the stop id to the base handler and returns false.
            public boolean stop(int stopID) {
                baseHandler.sendEmptyMessage(stopID);
                return false;
            }
        });
    }

    private void initView() {
        setTitle("科室估量");
        hideRight();
        // Read before getData runs in onCreate; the request sends whatever this extra holds.
        client_id = getIntent().getStringExtra("client_id");
        tv_search_desc = (TextView) findViewById(R.id.tv_search_desc);
        hospital_name = (TextView) findViewById(R.id.textView1);
        tv_level = (TextView) findViewById(R.id.tv_level);
        ll_data_show = (LinearLayout) findViewById(R.id.ll_data_show);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
    }

    /**
     * Flattens department → goods → month into one JSON array, with one object per month row; for
     * example, one department with 2 goods of 3 months each yields 6 objects. Ids come from each
     * goods map and the value from the month's stored EditText, so read-only rows are sent with
     * the value they display.
     */
    private void SaveData() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < clientDepartmentLists.size(); i++) {
            HashMap<String, Object> map = clientDepartmentLists.get(i);
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map.get("goodsList");
            for (int j = 0; j < list.size(); j++) {
                HashMap<String, Object> good = list.get(j);
                String goods_id = good.get("goods_id") + "";
                String client_department_id = good.get("client_department_id") + "";
                // Taken from each goods map; inside this loop this local hides the activity's
                // client_id field.
                String client_id = good.get("client_id") + "";
                String department_id = good.get("department_id") + "";
                ArrayList<HashMap<String, Object>> monthList = (ArrayList<HashMap<String, Object>>) good
                        .get("monthList");
                for (int k = 0; k < monthList.size(); k++) {
                    HashMap<String, Object> month = monthList.get(k);
                    JSONObject json = new JSONObject();
                    try {
                        json.put("goods_id", goods_id);
                        json.put("client_department_id", client_department_id);
                        json.put("client_id", client_id);
                        json.put("department_id", department_id);
                        json.put("estimand_department_month_id", month.get("estimand_department_month_id") + "");
                        json.put("year", month.get("year") + "");
                        json.put("month", month.get("month") + "");
                        // The EditText put under "value1" by addView; its current text, not the
                        // loaded "value", is what gets saved.
                        EditText value = (EditText) month.get("value1");
                        String value1 = value.getText() + "";
                        json.put("value", value1);

                    } catch (JSONException e) {
                        // When a put throws, the exception is only logged, and the partly filled
                        // object is still added to the array.
                        e.printStackTrace();
                    }
                    array.put(json);
                }
            }
        }
        String json = array.toString();
        HashMap<String, String> params = new HashMap<String, String>();
        String url = P2PSURL.ESTIMAND_DEPARTMENT_SAVE;
        // The whole array goes as one string under this key, passed to FastHttp unchanged.
        params.put("json|estimand_department", json);
        FastHttp.ajax(url, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals(map.get("status").toString())) {
                        // Only the title save path closes here; a save started from an add link
                        // stays open, and the selection screen's return later triggers the reload.
                        if (isSave) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        ToastHelper.show(mActivity, "" + map.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            public boolean stop(int stopID) {
                baseHandler.sendEmptyMessage(stopID);
                return false;
            }
        });
    }

    /**
     * For each department this inflates item_estimate, then one item_est_goods per goods and one
     * item_month_estimate per month inside it. map1 collects that department's goods ids, and the
     * add link's listener captures it. The loop fills map1 before any click can happen, so the
     * intent carries every id already listed for the department.
     */
    private void addView(final ArrayList<HashMap<String, Object>> clientDepartmentLists) {
        ll_addview_goods.removeAllViews();
        for (int i = 0; i < clientDepartmentLists.size(); i++) {
            final HashMap<String, Object> map1 = new HashMap<String, Object>();
            final HashMap<String, Object> departmentMap = clientDepartmentLists.get(i);
            View view = View.inflate(mActivity, R.layout.item_estimate, null);
            TextView tv_dict_name = (TextView) view.findViewById(R.id.tv_dict_name);
            TextView tv_goods_size = (TextView) view.findViewById(R.id.tv_goods_size);
            TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
            LinearLayout ll_add_goods = (LinearLayout) view.findViewById(R.id.ll_add_goods);
            tv_dict_name.setText("" + departmentMap.get("name"));
            tv_goods_size.setText("已选择产品数 : " + departmentMap.get("goods_count"));
            tv_add.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Saves the typed values without closing, so edits survive the reload that
                    // follows the selection screen.
                    isSave = false;
                    SaveData();
                    Intent intent = new Intent(mActivity, EstimateGoodsActivity.class);
                    intent.putExtra("department_id", "" + departmentMap.get("department_id"));
                    intent.putExtra("client_id", "" + departmentMap.get("client_id"));
                    intent.putExtra("map", map1);
                    intent.putExtra("client_department_id", "" + departmentMap.get("client_department_id"));
                    // Request code 520 is matched in onActivityResult.
                    startActivityForResult(intent, 520);
                }
            });
            ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) departmentMap
                    .get("goodsList");
            for (int j = 0; j < goodsList.size(); j++) {
                HashMap<String, Object> goodsMap = goodsList.get(j);
                View item_est_goods = View.inflate(mActivity, R.layout.item_est_goods, null);
                TextView tv_goods_desc = (TextView) item_est_goods.findViewById(R.id.tv_goods_desc);
                TextView tv_unit = (TextView) item_est_goods.findViewById(R.id.tv_unit);
                LinearLayout ll_add_month = (LinearLayout) item_est_goods.findViewById(R.id.ll_add_month);
                tv_goods_desc.setText("" + goodsMap.get("name_spec"));
                // The same id is both key and value; for example, goods_id 12 gives "12" → "12",
                // and a repeated id in one department collapses into a single entry.
                map1.put("" + goodsMap.get("goods_id"), "" + goodsMap.get("goods_id"));
                tv_unit.setText("单位 : " + goodsMap.get("min_unit"));
                ArrayList<HashMap<String, Object>> monthList = (ArrayList<HashMap<String, Object>>) goodsMap
                        .get("monthList");
                for (int k = 0; k < monthList.size(); k++) {
                    View item_month_estimate = View.inflate(mActivity, R.layout.item_month_estimate, null);
                    HashMap<String, Object> monthMap = monthList.get(k);
                    TextView tv_month = (TextView) item_month_estimate.findViewById(R.id.tv_month);
                    EditText ed_size = (EditText) item_month_estimate.findViewById(R.id.ed_size);
                    tv_month.setText(monthMap.get("month") + "月");
                    ed_size.setText(monthMap.get("value") + "");
                    // Keeps the EditText inside the data map so SaveData reads what the user
                    // typed; this is the only link between the views and the save payload.
                    monthMap.put("value1", ed_size);
                    // An is_write of "0" makes the field read-only with a transparent background;
                    // any other value, including a missing one printed as "null", leaves it
                    // editable.
                    if ("0".equals(monthMap.get("is_write") + "")) {
                        ed_size.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ed_size.setEnabled(false);
                    } else {
                        ed_size.setBackgroundResource(R.drawable.button_gray_line);
                        ed_size.setEnabled(true);
                    }
                    ll_add_month.addView(item_month_estimate);
                }
                ll_add_goods.addView(item_est_goods);
            }
            ll_addview_goods.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers the reload, including a cancelled selection screen.
        if (requestCode == 520) {
            isRefrush = true;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Same exit as onBackPressed: RESULT_OK once a selection screen has returned,
                // otherwise a plain finish, and both use the slide-out animation.
                if (isRefrush) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if (isRefrush) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
