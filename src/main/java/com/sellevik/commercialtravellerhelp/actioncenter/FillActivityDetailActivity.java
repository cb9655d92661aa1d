/*
 * Shows the fill-in and evaluation form for an activity: actual sales, growth rate, cost rate,
 * store count, a summary, and one actual-cost row per cost item. onCreate reads the extras and
 * then loads the cost items from ACTION_COST_LIST. That callback fills costList, and initCostList
 * builds a row for each item, storing the row's EditText back into its map under "editText".
 * Confirming checks the form and the writable cost rows. It then serializes costList to a JSON
 * array and posts everything to ACTION_COST_MARKET_ACT_EDIT. While the user edits any cost row,
 * the actual-cost total is recomputed across all rows.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填报与评价 详情
 */
public class FillActivityDetailActivity extends BaseActivity {
    private EditText ed_pro, ed_xse, ed_zzl, ed_fyl, ed_mds;
    private TextView tv_xse, tv_zzl, tv_fyl;// 预估销售额，预估增长率，预估费用率
    private TextView tv_all_plan, tv_all_act;
    private LinearLayout ll_addview_pirce;
    /**
     * Shared by loading, row building, validation, totalling and saving. Each map holds the
     * server's cost fields plus the "editText" entry added in initCostList.
     */
    private ArrayList<HashMap<String, Object>> costList = new ArrayList<HashMap<String, Object>>();
    private String type, dotLecturerId = "", activityId = "", group;
    private String style;
    private HashMap<String, Object> activityMarket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_detail);
        setTitle("填报与评价");
        initView();
        style = getIntent().getStringExtra("style");
        // Style "3" hides the ll_style block, and then only the summary and sales are required.
        if ("3".equals(style)) {
            findViewById(R.id.ll_style).setVisibility(View.GONE);
        }

        type = getIntent().getStringExtra("type");
        group = getIntent().getStringExtra("group");
        dotLecturerId = getIntent().getStringExtra("dotLecturerId");
        activityId = getIntent().getStringExtra("activity_id");

        setRight("确定", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                if ("3".equals(style)) {
                    if (Tools.isNull(ed_pro.getText() + "") || Tools.isNull(ed_xse.getText() + "")) {
                        ToastHelper.show(mContext, "请填写完整");
                        return;
                    }
                } else {
                    if (Tools.isNull(ed_fyl.getText() + "") || Tools.isNull(ed_mds.getText() + "") || Tools.isNull(ed_pro.getText() + "") || Tools.isNull(ed_xse.getText() + "") || Tools.isNull(ed_zzl.getText() + "")) {
                        ToastHelper.show(mContext, "请填写完整");
                        return;
                    }
                }
                // Rows whose is_write is "0" are read-only and may stay blank. Every other row
                // must be filled. Before the list has loaded, costList is empty and this check
                // passes.
                for (int i = 0; i < costList.size(); i++) {
                    HashMap<String, Object> costMap = costList.get(i);
                    if (Tools.isNull(((EditText) costMap.get("editText")).getText() + "") && !"0".equals(costMap.get("is_write") + "")) {
                        ToastHelper.show(mContext, "请填写完整");
                        return;
                    }
                }
                showDialog(false, "");
                saveData();
            }
        });
        // The loading dialog opened here is closed by endDialog(true) in the initData callback.
        showDialog(true, "");
        initData();
    }


    private void saveData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activity_id", activityId);
        params.put("sale", ed_xse.getText() + "");// 实际销售额
        // Growth rate, cost rate and store count are sent only for style "2". Other styles send
        // sale and summary alone.
        if ("2".equals(style)) {
            params.put("growth_rate", ed_zzl.getText() + "");// 实际增长率
            params.put("cost_rate", ed_fyl.getText() + "");// 实际费用率
            params.put("real_store_bazaar_num", ed_mds.getText() + "");// 实际铺市点总数
        }
        params.put("summary", ed_pro.getText() + "");// 总结
        JSONArray jarray = new JSONArray();
        // Each row becomes one JSON object whose cost is the row's current EditText text. If a put
        // throws, the exception is printed and that row is left out of the array.
        for (int i = 0; i < costList.size(); i++) {
            HashMap<String, Object> costMap = costList.get(i);
            JSONObject json = new JSONObject();
            try {
                json.put("activity_cost_id", costMap.get("activity_cost_id") + "");// 活动费用id
                json.put("title", costMap.get("title") + "");// 费用标题
                json.put("cost", ((EditText) costMap.get("editText")).getText() + "");// 费用
                json.put("explain", costMap.get("explain") + "");// 费用说明
                json.put("is_write", costMap.get("is_write") + "");// 是否允许填写
                json.put("is_default", costMap.get("is_default") + "");// 是否固定费用
                jarray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // 上传json的方式
        params.put("json|cost", jarray.toString());
        FastHttp.ajax(P2PSURL.ACTION_COST_MARKET_ACT_EDIT, params, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                // The callback's tag is forwarded to baseHandler as an empty message.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);

                } else {
                    HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(json.get("status") + "")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(mContext, json.get("msg") + "");

                    }
                }
            }

        });
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activity_id", activityId);
        params.put("dot|lecturer_id", dotLecturerId);
        params.put("group", group);
        params.put("type", type);

        // The request is keyed by activity, lecturer, group and type, all taken from the starting
        // intent.
        FastHttp.ajax(P2PSURL.ACTION_COST_LIST, params, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(json.get("status") + "")) {
                        // The body is expected to contain data with both activityCostList and
                        // activityCostStat.
                        HashMap<String, Object> data = (HashMap<String, Object>) json.get("data");// 数据
                        ArrayList<HashMap<String, Object>> activityCostList = (ArrayList<HashMap<String, Object>>) data.get("activityCostList");// 活动费用列表
                        HashMap<String, Object> activityCostStat = (HashMap<String, Object>) data.get("activityCostStat");
                        // Clearing before addAll replaces any earlier load instead of appending to
                        // it.
                        costList.clear();
                        costList.addAll(activityCostList);
                        initCostList();
                        // These totals come from the server. The first edit to any cost row
                        // overwrites tv_all_act with the live sum.
                        tv_all_plan.setText(activityCostStat.get("plan_cost_sum") + "");
                        tv_all_act.setText(activityCostStat.get("actual_cost_sum") + "");
                    } else {
                        ToastHelper.show(mContext, json.get("msg") + "");

                    }
                }
            }

        });
    }

    private void initCostList() {
        // Existing rows are removed first so that a reload does not stack duplicate rows.
        ll_addview_pirce.removeAllViews();
        for (int i = 0; i < costList.size(); i++) {
            HashMap<String, Object> costMap = costList.get(i);
            View view = View.inflate(mContext, R.layout.item_cost_activity, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            // This local tv_all_plan is the row's own planned-cost label and hides the field of
            // the same name.
            TextView tv_all_plan = (TextView) view.findViewById(R.id.tv_all_plan);
            EditText ed_all_act = (EditText) view.findViewById(R.id.ed_all_act);
            tv_name.setText(costMap.get("title") + "");
            tv_all_plan.setText(costMap.get("plan_cost") + "");
            // A missing actual_cost becomes the text "null", and that text is skipped by the
            // Float.parseFloat in the sum below.
            ed_all_act.setText(costMap.get("actual_cost") + "");
            // When is_write is "0", the row's field is disabled and its background made
            // transparent so it reads as plain text.
            if ("0".equals(costMap.get("is_write") + "")) {
                ed_all_act.setEnabled(false);
                ed_all_act.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                ed_all_act.setEnabled(true);
            }
            // Validation, saving and the live total all find this row's input through this map
            // entry.
            costMap.put("editText", ed_all_act);
            // The listener is added after setText, so filling in the initial values does not
            // trigger a recompute.
            ed_all_act.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The total is recomputed across all rows on each edit. For example, rows
                    // 12.5, blank and 7 give 19.5, since blank rows are skipped. Non-numeric text
                    // is skipped as well.
                    float all = 0;
                    for (int i = 0; i < costList.size(); i++) {
                        HashMap<String, Object> costMap2 = costList.get(i);
                        EditText editText = (EditText) costMap2.get("editText");
                        if (!Tools.isNull(editText.getText() + "")) {
                            try {
                                all += Float.parseFloat(editText.getText() + "");
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                    // Float concatenation always shows a decimal part, so rows of 12 and 8 display
                    // as "20.0".
                    tv_all_act.setText(all + "");
                }
            });
            ll_addview_pirce.addView(view);
        }
    }

    private void initView() {
        // Holds the plan figures passed in by the caller. Planned sales, growth rate and cost rate
        // are shown read-only beside the actual inputs.
        HashMap<String, Object> activityMarket = (HashMap<String, Object>) getIntent().getSerializableExtra("activityMarketList");
        ed_pro = (EditText) findViewById(R.id.ed_pro);
        tv_xse = (TextView) findViewById(R.id.tv_xse);
        ed_xse = (EditText) findViewById(R.id.ed_xse);
        tv_zzl = (TextView) findViewById(R.id.tv_zzl);
        ed_zzl = (EditText) findViewById(R.id.ed_zzl);
        tv_fyl = (TextView) findViewById(R.id.tv_fyl);
        ed_fyl = (EditText) findViewById(R.id.ed_fyl);
        ed_mds = (EditText) findViewById(R.id.ed_mds);// 实际铺市点总数
        ll_addview_pirce = (LinearLayout) findViewById(R.id.ll_addview_pirce);
        tv_all_plan = (TextView) findViewById(R.id.tv_all_plan);
        tv_all_act = (TextView) findViewById(R.id.tv_all_act);
        // Each planned value shows blank when Tools.isNull rejects it. A missing or empty map
        // leaves all three labels unchanged.
        if (activityMarket != null && activityMarket.size() != 0) {
            tv_xse.setText((Tools.isNull(activityMarket.get("plan_sale") + "") ? "" : activityMarket.get("plan_sale") + ""));
            tv_zzl.setText((Tools.isNull(activityMarket.get("plan_growth_rate") + "") ? "" : activityMarket.get("plan_growth_rate") + ""));
            tv_fyl.setText((Tools.isNull(activityMarket.get("plan_cost_rate") + "") ? "" : activityMarket.get("plan_cost_rate") + ""));
        }
        // The voice input button's clicks go to onClick below.
        findViewById(R.id.tv_bj_edit_yuyin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bj_edit_yuyin: {
                // Opens the voice input dialog for the summary field.
                TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {

                    @Override
                    public void onResult(String str) {
                        // Recognized text is appended rather than replacing what was typed, and
                        // the cursor then moves to the end. Any exception from moving the cursor
                        // is ignored.
                        ed_pro.append(str);
                        try {
                            ed_pro.setSelection(ed_pro.length()); // 将光标移至文字末尾
                        } catch (Exception e) {
                        }

                    }});
                break;
            }
        }
    }
}
