/*
 * Loads the goods linked to a task and client, shows one row per goods with a stock input, and on
 * save posts every goods' id with its typed stock. The counts of filled and empty rows go back to
 * the caller. goodsLists and list are parallel lists: addView fills both in the same order, and
 * saveData reads them by the same index, so the inputs must be rebuilt whenever goodsLists
 * changes. onCreate shows the loading dialog, and initData's callback closes it.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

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
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @方法说明: 拜访商品（商业链接的商品库存上报）
 * 保存后把已报 / 未报的商品数以 report_goods / unreport_goods 返回给任务执行页。
 */
public class JpBusinessActivity extends BaseActivity {
    /**
     * Both ids come from the intent extras "clientId" and "task_id" and are sent with the list
     * request and with the save request.
     */
    private String clientId, task_id;
    private LinearLayout ll_addview_goods;
    /**
     * Rows come from data.reportLinkTaskList. Each row is read for "name_spec", "min_unit", "sku"
     * and "goods_id".
     */
    private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<>();
    /** 与 goodsLists 同序的库存输入框 */
    private ArrayList<EditText> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jp_business);
        clientId = getIntent().getStringExtra("clientId");
        task_id = getIntent().getStringExtra("task_id");
        setTitle("拜访商品");
        ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
        // The title's right button ("保存") triggers the save.
        setRight("保存", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                saveData();
            }
        });
        // The dialog opened here is closed by endDialog in initData's callback, on success or
        // failure.
        showDialog(true, "");
        initData();
    }

    /**
     * 获取链接商品列表
     */
    private void initData() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("task_id", task_id);
        hashMap.put("client_id", clientId);
        FastHttp.ajax(P2PSURL.ILINK_LIST, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // Two checks apply: the transport status must be 0, then the body's "status" must
                // be "0". A non-zero body status shows the server's msg. A failed transport only
                // closes the dialog.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(json.get("status") + "")) {
                        // Clearing before addAll keeps a reload from duplicating rows.
                        goodsLists.clear();
                        goodsLists.addAll((ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) json.get("data")).get("reportLinkTaskList"));
                        addView();
                    } else {
                        ToastHelper.show(mActivity, json.get("msg") + "");
                    }
                }
            }

            // Forwards the code to baseHandler and returns false. The save request's callback does
            // the same.
            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    private void addView() {
        // Views and inputs are cleared together, so index i of list keeps pointing at row i of
        // goodsLists.
        ll_addview_goods.removeAllViews();
        list.clear();
        for (int i = 0; i < goodsLists.size(); i++) {
            HashMap<String, Object> hashMap = goodsLists.get(i);
            View view = View.inflate(mActivity, R.layout.item_jp_business, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            EditText ed_sku = (EditText) view.findViewById(R.id.ed_sku);
            tv_name.setText(hashMap.get("name_spec") + "");
            tv_unit.setText(hashMap.get("min_unit") + "");
            // A stock the server already has is prefilled. Otherwise the input starts empty.
            if (!Tools.isNull(hashMap.get("sku") + "")) {
                ed_sku.setText(hashMap.get("sku") + "");
            }
            // Added in loop order, which is the index saveData relies on.
            list.add(ed_sku);
            ll_addview_goods.addView(view);
        }
    }

    /**
     * 保存库存；至少填写一个商品
     */
    private void saveData() {
        JSONArray goodsArray = new JSONArray();
        // Counts rows whose stock text is not empty by Tools.isNull.
        int report = 0;
        for (int i = 0; i < goodsLists.size(); i++) {
            String sku = list.get(i).getText() + "";
            if (!Tools.isNull(sku)) {
                report++;
            }
            // Every goods is added to the array, even one left empty; its sku is then sent as the
            // empty text.
            JSONObject objects = new JSONObject();
            try {
                objects.put("goods_id", goodsLists.get(i).get("goods_id") + "");
                objects.put("sku", sku);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            goodsArray.put(objects);
        }
        // Example: with 5 goods and none filled, a toast is shown and nothing is sent. With 2 of 5
        // filled, the request goes out and the result carries report_goods "2" and unreport_goods
        // "3".
        if (report == 0) {
            ToastHelper.show(mContext, "请填写商品库存");
            return;
        }
        // These are final copies so the anonymous callback can read them.
        final int reportGoods = report;
        final int unreportGoods = goodsLists.size() - report;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("task_id", task_id);
        hashMap.put("client_id", clientId);
        // The whole array is sent as one JSON string under the key "json|link".
        hashMap.put("json|link", goodsArray.toString());
        showDialog(true, "保存中...");
        FastHttp.ajax(P2PSURL.LINK_SAVE, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(json.get("status") + "")) {
                        Intent intent = new Intent();
                        intent.putExtra("report_goods", reportGoods + "");
                        intent.putExtra("unreport_goods", unreportGoods + "");
                        // The counts are returned only after the server accepts the save. A
                        // rejected save keeps the screen open with the server's msg.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastHelper.show(mActivity, json.get("msg") + "");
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
