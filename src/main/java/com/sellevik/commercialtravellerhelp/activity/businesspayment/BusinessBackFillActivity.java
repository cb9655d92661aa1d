/*
 * Shows the payments of one client and goods item for a chosen year in two modes held in display:
 * "1" lists per-month plan amounts as rows, "2" shows one record with plan, actual amount, rate
 * and remark. onCreate reads the intent extras and calls getDetail, whose callback fills the
 * header and then either builds the month rows through initTargetView or fills the actual fields.
 * savePlay, fed by assessmentToJson, and saveActual post the edits and on success reload through
 * getDetail and broadcast REFRESH_PAYMENT. Tab taps switch display, first asking whether to save
 * when edits are seen, and the year popup reloads for the picked year.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessBackFillActivity extends BaseActivity {

    /**
     * client_id and goods_id are replaced by the intent extras in onCreate; year starts as the
     * current calendar year and changes only when a year is picked in the popup. getDetail and
     * savePlay send year, saveActual does not.
     */
    private String client_id = "", goods_id = "", year = "" + Calendar.getInstance().get(Calendar.YEAR), type, goods_name_spec;
    /**
     * edPlanAmount and edPaymentRate are read-only labels filled from the loaded payment record;
     * in the actual mode only edPayment and edTitleNotes take input.
     */
    private TextView btnOk, edPlanAmount, tvClientName, tvClientNumber, tvLocationAddress, tvGoodsCount, tvFullFill, tvPlanAmount, tvPaymentRate, edPaymentRate, tvSearchDesc, tvTotal, tvGoodsPayment, tvGoodsName;
    /**
     * Holds the two tab labels in a fixed order, index 0 for the actual tab and index 1 for the
     * plan tab, so the checkId given to refreshButton picks the highlighted tab by this order.
     */
    private ArrayList<TextView> newBusinessType = new ArrayList<>();
    private EditText edPayment, edTitleNotes;
    private LinearLayout llAddMonth, llisPlanAmount, llisPaymentRate, llGoodsName;
    /**
     * One EditText per month row, in the same order as the row list, each tagged with its row map;
     * assessmentToJson and the fill-all dialog read the tag's type to find editable rows.
     * initTargetView clears and refills it on every plan load.
     */
    private ArrayList<EditText> edMonthValue = new ArrayList<>();
    /**
     * isChange is set by any change to an editable month row and cleared when a plan save answers,
     * and it decides whether leaving the plan tab asks to save. isChangePay starts from the
     * is_change_pay extra and turns true after a successful plan save.
     */
    private boolean isChange = false, isChangePay = false, isAutalChangePay = false;
    private List<HashMap<String, Object>> dataAll = new ArrayList<>();
    /**
     * display is "1" for the plan mode and "2" for the actual mode and is replaced by the intent
     * extra in onCreate. payment_list holds the JSON array text that assessmentToJson builds for
     * savePlay.
     */
    private String display = "1", actual_amount = "", remark = "", payment_list = "";
    private ArrayList<HashMap<String, Object>> list;
    private View payment1, payment2, linePlan1, linePlan2;
    /**
     * Recomputed on each plan-tab tap by comparing the actual fields with tString and bString, and
     * cleared when a plan save answers.
     */
    private boolean isPaymentChanged = false;//标记 实际回款是否改变

    /**
     * The loading dialog opened before getDetail is closed in its callback, which also fills the
     * header; year still equals the current year here, so the first load is for that year.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_business_back_fill);
        // getStringExtra returns null when an extra is absent; a null display matches neither "1"
        // nor "2", so the save button then takes the actual-mode path.
        display = getIntent().getStringExtra("display");
        client_id = getIntent().getStringExtra("client_id");
        goods_id = getIntent().getStringExtra("goods_id");
        goods_name_spec = getIntent().getStringExtra("goods_name_spec");
        isChangePay = getIntent().getBooleanExtra("is_change_pay", false);
        showDialog(true, "");
        getDetail();
        setTitle("回款填报");
        setRight("保存");
        initView();
        initData();
    }

    private void initView() {
        llisPlanAmount = (LinearLayout) findViewById(R.id.ll_is_plan_amount);
        llisPaymentRate = (LinearLayout) findViewById(R.id.ll_is_payment_rate);
        llGoodsName = (LinearLayout) findViewById(R.id.ll_goods_name);
        llAddMonth = (LinearLayout) findViewById(R.id.ll_add_month);
        tvSearchDesc = (TextView) findViewById(R.id.tv_search_desc);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        findViewById(R.id.iv_lacation_address_map).setVisibility(View.GONE);

        //计划与实际
        payment1 = findViewById(R.id.line_payment1);
        payment2 = findViewById(R.id.line_payment2);
        linePlan1 = findViewById(R.id.line_plan1);
        linePlan2 = findViewById(R.id.line_plan2);
        //全部填报
        tvFullFill = (TextView) findViewById(R.id.tv_full_fill);
        tvFullFill.setOnClickListener(this);
        //商品回款
        tvGoodsPayment = (TextView) findViewById(R.id.tv_goods_payment);
        tvGoodsPayment.setOnClickListener(this);
        //商品名
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        //按钮
        btnOk = (TextView) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        edPlanAmount = (TextView) findViewById(R.id.ed_plan_amount);
        edPayment = (EditText) findViewById(R.id.ed_payment1);
        edPaymentRate = (TextView) findViewById(R.id.ed_payment_rate);
        edTitleNotes = (EditText) findViewById(R.id.ed_title_notes);
        edPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        tvClientName = (TextView) findViewById(R.id.tv_client_name);
        tvClientNumber = (TextView) findViewById(R.id.tv_client_number);
        tvLocationAddress = (TextView) findViewById(R.id.tv_location_address);
        tvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);

        // 实际回款 / 计划回款 标签
        tvPaymentRate = (TextView) findViewById(R.id.tv_payment_rate);
        tvPlanAmount = (TextView) findViewById(R.id.tv_plan_amount);
        tvPaymentRate.setOnClickListener(this);
        tvPlanAmount.setOnClickListener(this);
        newBusinessType.add(tvPaymentRate);
        newBusinessType.add(tvPlanAmount);
        findViewById(R.id.button1).setOnClickListener(this);
        // The goods-name row is shown only when goods_name_spec differs from the empty string.
        if (!"".equals(goods_name_spec)) {
            llGoodsName.setVisibility(View.VISIBLE);
            tvGoodsName.setText(goods_name_spec);
        }
        // Highlights index 1 of newBusinessType, the plan tab.
        refreshButton(1);
        tvGoodsPayment.setText(year + "年");
        // Builds the same five years as showPop, from the year before the current one to three
        // years after it, and records where year sits. With current year Y the list is Y-1, Y,
        // Y+1, Y+2, Y+3, and since year still equals Y here, postionStatus ends as 1.
        ArrayList<HashMap<String, Object>> statusList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("year", Calendar.getInstance().get(Calendar.YEAR) + i - 1 + "");
            statusList.add(map);
        }
        for (int i = 0; i < statusList.size(); i++) {
            if (year.equals("" + statusList.get(i).get("year"))) {
                postionStatus = i;
            }
        }
    }

    /**
     * Index of the selected year in the five-year list; SubYearAdapter receives it to mark the
     * selection, and a pick in the popup replaces it.
     */
    private int postionStatus = 0;

    /**
     * Returns RESULT_OK to the caller only when isChangePay is true, that is after a successful
     * plan save or when the caller passed is_change_pay true; otherwise no result is set before
     * finish.
     */
    public void goBack() {
        if (isChangePay)
            setResult(RESULT_OK);
        finish();
    }

    /**
     * The back key runs goBack, which sets the result and finishes, and the event is still handed
     * to the base class afterwards.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches every registered click: back, save, fill-all, the year popup and the two tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                goBack();
                break;
            case R.id.btn_ok:
                // Taps that Utility.isFastDoubleClick flags for its 3000 window are dropped, so a
                // quick repeat does not post a second save.
                if (Utility.isFastDoubleClick(3000)) {
                    return;
                }
                // The plan mode posts every editable month row; savePlay runs assessmentToJson
                // again itself, so payment_list comes out the same.
                if ("1".equals(display)) {
                    assessmentToJson();
                    savePlay();
                } else {
                    actual_amount = edPayment.getText().toString();
                    remark = edTitleNotes.getText().toString();
                    // The actual amount must be non-empty and contain at least one digit: "abc" is
                    // refused, while "1a" passes this check.
                    if (Tools.isNull(actual_amount) || !actual_amount.matches(".*\\d.*")) {
                        ToastHelper.show(mContext, "请填写实际回款");
                        return;
                    }
                    // A remark of at least 10 characters is required only when a plan amount is
                    // shown rather than the "——" placeholder and it exceeds the actual amount.
                    // With plan 500 and actual 300 the remark is checked; with plan 500 and actual
                    // 600 it is not.
                    if (!"——".equals("" + edPlanAmount.getText()) && Float.parseFloat("" + edPlanAmount.getText()) > Float.parseFloat(actual_amount)) {
                        if (Tools.isNull(remark)) {
                            ToastHelper.show(mContext, "实际低于预计，请填写回款注释");
                            return;
                        } else if (remark.length() < 10) {
                            ToastHelper.show(mContext, "回款注释不能少于10个字");
                            return;
                        }
                    }
                    saveActual();
                }
                break;
            // 全部填报
            case R.id.tv_full_fill:
                // The text typed in the dialog is copied into each editable, type "2", month row,
                // while read-only rows keep their values. Each setText fires that row's watcher,
                // so isChange is set and the total recomputed, and the plan is then saved at once.
                View view = getLayoutInflater().inflate(R.layout.dialog_pl_input, null);
                final EditText edEdcontent = (EditText) view.findViewById(R.id.et_content);
                showCustomDialog(view, new ButtonClick() {
                    @Override
                    public void onButtonClick(View v, int button) {
                        switch (button) {
                            case 1:
                                // 是
                                String content = edEdcontent.getText() + "";
                                // An empty entry shows a toast and returns before any row changes
                                // or any save is posted.
                                if (Tools.isNull(content)) {
                                    ToastHelper.show(mContext, "请填写");
                                    return;
                                } else {
                                    for (int i = 0; i < edMonthValue.size(); i++) {
                                        HashMap<String, Object> map = (HashMap<String, Object>) edMonthValue.get(i).getTag();
                                        if ("2".equals(map.get("type") + "")) {
                                            edMonthValue.get(i).setText(content);
                                        }
                                    }
                                }
                                assessmentToJson();
                                savePlay();
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            // 商品回款
            case R.id.tv_goods_payment: {
                showPop(2);
                break;
            }
            // 切换到实际回款
            case R.id.tv_payment_rate: {
                // The underlines switch before the mode check, so tapping the tab already shown
                // only re-applies them.
                payment1.setVisibility(View.VISIBLE);
                linePlan2.setVisibility(View.VISIBLE);
                payment2.setVisibility(View.GONE);
                linePlan1.setVisibility(View.GONE);
                if ("2".equals(display)) {//已在实际回款页
                    return;
                }
                // With unsaved plan edits the switch waits on a dialog: button 1 saves the plan
                // and stays in plan mode, since savePlay reloads with display still "1"; any other
                // button drops the edits and switches.
                if (isChange) {// 修改过
                    showCustomDialog("是否保存计划回款填写内容？", new ButtonClick() {
                        @Override
                        public void onButtonClick(View v, int button) {
                            switch (button) {
                                case 1:
                                    savePlay();
                                    break;
                                default:
                                    // display changes before getDetail so the request asks for the
                                    // actual record, and refreshButton(0) highlights the actual
                                    // tab.
                                    display = "2";
                                    showDialog(false, "");
                                    getDetail();
                                    findViewById(R.id.ll_is_plan_amount).setVisibility(View.GONE);
                                    findViewById(R.id.ll_is_payment_rate).setVisibility(View.VISIBLE);
                                    refreshButton(0);
                                    break;
                            }
                        }
                    });
                } else {
                    display = "2";
                    showDialog(false, "");
                    getDetail();
                    findViewById(R.id.ll_is_plan_amount).setVisibility(View.GONE);
                    findViewById(R.id.ll_is_payment_rate).setVisibility(View.VISIBLE);
                    refreshButton(0);
                }
                break;
            }
            // 切换到计划回款
            case R.id.tv_plan_amount: {
                payment1.setVisibility(View.GONE);
                linePlan2.setVisibility(View.GONE);
                payment2.setVisibility(View.VISIBLE);
                linePlan1.setVisibility(View.VISIBLE);
                if ("1".equals(display)) {//已在计划回款页
                    return;
                }
                // Edits are detected by comparing the fields with the amount and remark kept by
                // the last actual-mode load.
                if (tString.equals(edPayment.getText().toString()) && bString.equals(edTitleNotes.getText().toString())) {
                    isPaymentChanged = false;
                } else {
                    isPaymentChanged = true;
                }
                if (isPaymentChanged) {
                    // 实际回款数据改变提交弹出框；
                    if (paymentRecordRow != null && !edPayment.getText().equals(paymentRecordRow.get("plan_amount") + "")) {
                        showCustomDialog("是否保存实际回款填写内容？", new ButtonClick() {
                            @Override
                            public void onButtonClick(View v, int button) {
                                switch (button) {
                                    case 1:
                                        saveActual();//保存实际回款
                                        break;
                                    default:
                                        display = "1";
                                        showDialog(false, "");
                                        getDetail();
                                        llisPlanAmount.setVisibility(View.VISIBLE);
                                        llisPaymentRate.setVisibility(View.GONE);
                                        refreshButton(1);
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    // With no change the mode switches straight away and the plan rows are
                    // reloaded.
                    display = "1";
                    refreshButton(1);
                    findViewById(R.id.ll_is_plan_amount).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_is_payment_rate).setVisibility(View.GONE);
                    showDialog(false, "");
                    getDetail();
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Rebuilds every month row from the list; type "1" rows show their amount read-only, with "——"
     * when empty, but still get a hidden EditText holding the amount. Because every row adds its
     * EditText, position i in edMonthValue matches row i of the list and getJsHj counts read-only
     * amounts too.
     */
    private void initTargetView(ArrayList<HashMap<String, Object>> list) {
        llAddMonth.removeAllViews();
        edMonthValue.clear();
        for (int i = 0; i < list.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_payment_month_content, null);
            TextView tvMonth = (TextView) view.findViewById(R.id.tv_month);
            TextView tvShowPayment = (TextView) view.findViewById(R.id.tv_show_payment);
            EditText edShowPayment = (EditText) view.findViewById(R.id.ed_show_payment);
            HashMap<String, Object> map = list.get(i);
            tvMonth.setText(map.get("month") + "月");
            edShowPayment.setTag(map);
            if ("1".equals(map.get("type"))) {
                tvShowPayment.setVisibility(View.VISIBLE);
                edShowPayment.setVisibility(View.GONE);
                tvShowPayment.setText(Tools.isNull(map.get("plan_amount") + "") ? "——" : map.get("plan_amount") + "");
                edShowPayment.setText(map.get("plan_amount") == null ? "" : map.get("plan_amount") + "");
            } else {
                tvShowPayment.setVisibility(View.GONE);
                edShowPayment.setVisibility(View.VISIBLE);
                edShowPayment.setText(map.get("plan_amount") == null ? "" : map.get("plan_amount") + "");
                // The watcher is attached after the initial setText, so loading values does not
                // set isChange; only later edits, including those from the fill-all dialog, do.
                edShowPayment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        isChange = true;
                        getJsHj();
                    }
                });
            }
            edMonthValue.add(edShowPayment);
            llAddMonth.addView(view);
        }
    }

    /**
     * The total is the sum of every month field, both read-only and editable. For 100, empty and
     * 50.5 it shows 150.5, and empty fields and text that is not numeric, such as a lone ".", are
     * skipped.
     */
    public void getJsHj() {
        float jshj = 0;
        for (int i = 0; i < edMonthValue.size(); i++) {
            EditText ed = edMonthValue.get(i);
            if (!TextUtils.isEmpty(ed.getText())) {
                try {
                    jshj += Float.parseFloat(ed.getText() + "");
                } catch (NumberFormatException e) {
                }
            }
        }
        tvTotal.setText(jshj + "");
    }

    // 获取客户回款详情
    public void getDetail() {
        HashMap<String, String> param = new HashMap<String, String>();
        String url = P2PSURL.BUSINESS_SAVE_CLIENT;
        param.put("display", display);
        param.put("client_id", client_id);
        param.put("goods_id", goods_id);
        param.put("year", year);
        FastHttp.ajax(url, param, new AjaxCallBack() {
            @Override
            public boolean stop(int arg0) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                endDialog(true);
                // A non-zero transport status ends with NetErrorEndDialog and leaves every view as
                // it was; a server status other than "0" only clears dataAll.
                if (entity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    String return_str = entity.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(return_str, mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> clientRow = (HashMap<String, Object>) data.get("clientRow");
                        tvClientName.setText(clientRow.get("name") + "");
                        tvClientNumber.setText(clientRow.get("number") + "");
                        tvLocationAddress.setText("" + clientRow.get("location") + clientRow.get("address"));
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        tvGoodsCount.setText(statement.get("goods_count") + "个");
                        tvSearchDesc.setText(statement.get("title_text") + "");
                        // The total comes from the server's total_plan_amount; since the month
                        // watchers are attached after their values are set, getJsHj recomputes it
                        // only after the next edit.
                        tvTotal.setText(statement.get("total_plan_amount") + "");
                        dataAll.clear();
                        // In the plan mode the rows replace the month list, and dataAll keeps a
                        // copy of them.
                        if ("1".equals(display)) {
                            list = (ArrayList<HashMap<String, Object>>) data.get("planPaymentList");
                            dataAll.addAll(list);
                            initTargetView(list);
                        } else {
                            // In the actual mode tString and bString keep the loaded amount and
                            // remark as text, which the plan-tab tap compares against to spot
                            // edits. The rate is shown with a "%" sign only when present;
                            // otherwise the previous text stays.
                            paymentRecordRow = (HashMap<String, Object>) data.get("paymentRecordRow");
                            edPlanAmount.setText(Tools.isNull(paymentRecordRow.get("plan_amount") + "") ? "——" : paymentRecordRow.get("plan_amount") + "");
                            tString = paymentRecordRow.get("actual_amount") + "";
                            edPayment.setText(paymentRecordRow.get("actual_amount") + "");
                            if (!Tools.isNull(paymentRecordRow.get("payment_rate") + "")) {
                                edPaymentRate.setText(paymentRecordRow.get("payment_rate") + "%");
                            }
                            edTitleNotes.setText(paymentRecordRow.get("remark") + "");
                            bString = paymentRecordRow.get("remark") + "";
                        }
                    } else {
                        dataAll.clear();
                    }
                }
            }
        });
    }

    /**
     * Stays null until the first actual-mode load; the plan-tab switch checks it before offering
     * to save.
     */
    protected HashMap<String, Object> paymentRecordRow;
    private String bString = "";
    private String tString = "";

    //保存实际回款
    public void saveActual() {
        showDialog(false, "");
        actual_amount = edPayment.getText().toString();
        remark = edTitleNotes.getText().toString();
        String url = P2PSURL.BUSINESS_SAVE_ACTUAL;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("client_id", client_id);
        param.put("goods_id", goods_id);
        param.put("actual_amount", actual_amount);
        param.put("remark", remark);
        FastHttp.ajax(url, param, new AjaxCallBack() {
            @Override
            public boolean stop(int arg0) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                endDialog(true);
                isAutalChangePay = false;
                if (entity.getStatus() == 0) {
                    String return_str = entity.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(return_str, mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        getDetail();
                        Intent intent = new Intent();
                        intent.setAction("REFRESH_PAYMENT");
                        sendBroadcast(intent);
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }
                } else {
                    ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
                }
            }
        });
    }

    //保存计划回款
    public void savePlay() {
        showDialog(false, "");
        assessmentToJson();
        String url = P2PSURL.BUSINESS_SAVE_PLAY;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("client_id", client_id);
        param.put("year", year);
        param.put("goods_id", goods_id);
        // payment_list is JSON array text, sent under this key exactly as written.
        param.put("json|payment_list", payment_list);
        FastHttp.ajax(url, param, new AjaxCallBack() {
            @Override
            public boolean stop(int arg0) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                endDialog(true);
                isChange = false;
                isPaymentChanged = false;
                if (entity.getStatus() == 0) {
                    String return_str = entity.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(return_str, mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        isChangePay = true;
                        showDialog(false, "");
                        getDetail();
                        Intent intent = new Intent();
                        intent.setAction("REFRESH_PAYMENT");
                        sendBroadcast(intent);
                    } else {
                        String msg = (String) map.get("msg");
                        ToastHelper.show(mContext, msg);
                    }
                }
            }
        });
    }

    /**
     * Serialises only the type "2" rows, each as its month and the field's current text. For month
     * 1 read-only at 100 and month 2 editable with "250", payment_list holds one object, month "2"
     * with plan_amount "250"; an empty field is sent as "" and no editable rows give an empty
     * array.
     */
    private void assessmentToJson() {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < edMonthValue.size(); i++) {
            HashMap<String, Object> tag = (HashMap<String, Object>) edMonthValue.get(i).getTag();
            if ("2".equals(tag.get("type") + "")) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("month", tag.get("month") + "");
                    obj.put("plan_amount", edMonthValue.get(i).getText() + "");
                    arr.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        payment_list = arr.toString();
    }

    private void initData() {
    }

    /**
     * 实际回款/计划回款 标签切换
     **/
    private void refreshButton(int checkId) {
        // Padding is read before and set again after the colour change so each tab keeps its
        // spacing; the tab whose index equals checkId gets the white background and black text,
        // the other the muted colours.
        int len = newBusinessType.size();
        for (int i = 0; i < len; i++) {
            TextView curBtn = newBusinessType.get(i);
            int bottom = curBtn.getPaddingBottom();
            int top = curBtn.getPaddingTop();
            int right = curBtn.getPaddingRight();
            int left = curBtn.getPaddingLeft();
            if (checkId == i) {
                curBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white_nav_color));
                curBtn.setTextColor(mContext.getResources().getColor(R.color.black_color));
            } else {
                curBtn.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
                curBtn.setTextColor(mContext.getResources().getColor(R.color.black_qian_color));
            }
            curBtn.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Only a type other than 1 builds and shows the popup; with 1 it is created but never shown.
     * The year list matches the one in initView, and picking a row updates postionStatus, year and
     * the label before reloading through getDetail.
     */
    public void showPop(int type) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_show_time, null);
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Tapping ll1 closes the popup.
        LinearLayout ll2 = (LinearLayout) popView.findViewById(R.id.ll1);
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }

        });

        ListView listview_time = (ListView) popView.findViewById(R.id.listview_time);
        if (type != 1) {
            ll2.setBackgroundResource(R.drawable.pop_bg2);
            ArrayList<HashMap<String, Object>> statusList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("year", Calendar.getInstance().get(Calendar.YEAR) + i - 1 + "");
                statusList.add(map);
            }
            SubYearAdapter adapter = new SubYearAdapter(mActivity, statusList, postionStatus);
            listview_time.setAdapter(adapter);
            // Closing the popup resets the label to the down arrow and black text through show_jt.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    show_jt(tvGoodsPayment, false);
                }
            });
            listview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    postionStatus = position;
                    // year is set from the picked row before getDetail, which sends it, so the
                    // reload is for the new year.
                    year = statusList.get(position).get("year") + "";
                    showDialog(false, "");
                    tvGoodsPayment.setText(statusList.get(position).get("year") + "");
                    getDetail();//获取月份
                    popWindow.dismiss();
                }
            });
            // Outside touches dismiss the popup, which on Android also needs a background drawable
            // to be set.
            popWindow.setOutsideTouchable(true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.showAsDropDown(tvGoodsPayment);
        }
    }

    // 右侧箭头
    public void show_jt(TextView shuaixuan_text,
                        boolean isUp) {
        // Puts an up or down arrow at the right end of the label, with green text for up and black
        // for down. setBounds is required because setCompoundDrawables draws a drawable within its
        // own bounds.
        Drawable drawableLeft = null;
        if (isUp) {
            drawableLeft = getResources().getDrawable(R.drawable.jt_up);
            shuaixuan_text.setTextColor(getResources().getColor(R.color.green));
        } else {
            drawableLeft = getResources().getDrawable(R.drawable.jt_down);
            shuaixuan_text.setTextColor(getResources().getColor(R.color.black));
        }
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        shuaixuan_text.setCompoundDrawables(null, null, drawableLeft, null);
    }
}
