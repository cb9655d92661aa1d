/*
 * Lets the user view or enter per-product sales figures for one activity. getGoodsList fetches
 * activityGoodsList, and initGoodsListData inflates one row per product, registering that row's
 * sales, amount and remark views in three maps keyed by activity_goods_id. In edit mode, tapping a
 * row's remark area remembers that row's views and opens an input screen, and onActivityResult
 * writes the returned text into them. Save turns the maps into a JSON array, posts it, and on
 * success returns report_count and un_report_count to the caller. In detail mode the right button
 * is hidden and both number fields are disabled.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionGoodsReportActivity extends BaseActivity {
    private String activityId;
    private LinearLayout llGoodsList;
    private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<>();
    /**
     * The three maps share activity_goods_id keys and are filled together per row; save iterates
     * edSalesMap and looks up the other two, so all three must hold every key. With duplicate ids
     * the later row replaces the earlier one.
     */
    private HashMap<String, EditText> edSalesMap = new HashMap<>();
    private HashMap<String, EditText> edAmountMap = new HashMap<>();
    private HashMap<String, TextView> tvRemarkMap = new HashMap<>();
    /**
     * Set by a row's remark click and read in onActivityResult; null until some row has been
     * tapped.
     */
    private TextView tvRemarkCurrent, tvRemarkCurrentAdd;
    private ImageView imgRemarkCurrent;
    private boolean isDetail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_action_goods_report);
        activityId = getIntent().getStringExtra("activity_id");
        // Defaults to false, so the screen is editable unless the caller asks otherwise.
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        if (isDetail) {
            hideRight();
        } else {
            setRight("保存");
        }
        setTitle("产品销量");
        initView();
        // The dialog is closed in getGoodsList's callback.
        showDialog(true, "");
        getGoodsList();
    }

    private void initView() {
        llGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    public void initGoodsListData() {
        // Only the views are cleared; the maps keep their keys, and rebuilt rows overwrite entries
        // for the same ids.
        llGoodsList.removeAllViews();
        for (int i = 0; i < goodsList.size(); i++) {
            HashMap<String, Object> map = goodsList.get(i);
            View view = getLayoutInflater().inflate(R.layout.item_action_goods_report, null);
            TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            TextView tvGoodsUnit = (TextView) view.findViewById(R.id.tv_goods_unit);
            LinearLayout llAddRemark = (LinearLayout) view.findViewById(R.id.ll_add_remark);
            TextView tvGoodsRemark = (TextView) view.findViewById(R.id.tv_goods_remark);
            TextView tvGoodsRemarkDesc = (TextView) view.findViewById(R.id.tv_goods_remark_desc);
            EditText edGoodsSales = (EditText) view.findViewById(R.id.ed_goods_sales);
            EditText edGoodsPrice = (EditText) view.findViewById(R.id.ed_goods_price);
            final ImageView imgRemark = (ImageView) view.findViewById(R.id.img_add_remark);
            // goods_id travels as the sales field's tag and is read back when saving.
            edGoodsSales.setTag(map.get("goods_id"));
            edSalesMap.put("" + map.get("activity_goods_id"), edGoodsSales);
            edAmountMap.put("" + map.get("activity_goods_id"), edGoodsPrice);
            tvRemarkMap.put("" + map.get("activity_goods_id"), tvGoodsRemarkDesc);

            // A missing remark becomes the text "null" here, which is what Tools.isNull sees.
            if (!Tools.isNull(map.get("remark") + "")) {
                tvGoodsRemark.setVisibility(View.GONE);
                tvGoodsRemarkDesc.setVisibility(View.VISIBLE);
                tvGoodsRemarkDesc.setText(map.get("remark") + "");
                // With a remark already set, the add icon is hidden and the text shows instead.
                view.findViewById(R.id.img_add_remark).setVisibility(View.GONE);
            } else {
                tvGoodsRemarkDesc.setVisibility(View.GONE);
                tvGoodsRemark.setVisibility(View.VISIBLE);
            }
            if (isDetail) {
                imgRemark.setVisibility(View.GONE);
                tvGoodsRemark.setText(map.get("remark") + "");
                edGoodsSales.setEnabled(false);
                edGoodsPrice.setEnabled(false);
            } else {
                // The row's two text views ride on the tags so one listener class can serve every
                // row; key1 is a resource id because keyed setTag needs one.
                llAddRemark.setTag(tvGoodsRemarkDesc);
                llAddRemark.setTag(R.string.key1, tvGoodsRemark);
                llAddRemark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvRemarkCurrent = (TextView) v.getTag();
                        tvRemarkCurrentAdd = (TextView) v.getTag(R.string.key1);
                        imgRemarkCurrent = imgRemark;
                        // onActivityResult handles request code 1005 using the views saved here.
                        StartActivityManager.startActivityInput(mActivity, 25, tvRemarkCurrent.getText() + "");
                    }
                });
            }
            tvGoodsName.setText(map.get("name") + " " + map.get("spec"));
            tvGoodsUnit.setText("" + map.get("min_unit"));
            // Missing sales or amount values show as the text "null".
            edGoodsSales.setText("" + map.get("sales"));
            edGoodsPrice.setText("" + map.get("amount"));

            llGoodsList.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled input leaves the row as it was.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1005:
                tvRemarkCurrent.setText(data.getStringExtra("content"));
                // Empty returned text restores the add icon and placeholder label; non-empty text
                // shows the remark and hides both.
                if (Tools.isNull(data.getStringExtra("content"))) {
                    imgRemarkCurrent.setVisibility(View.VISIBLE);
                    tvRemarkCurrent.setVisibility(View.GONE);
                    tvRemarkCurrentAdd.setVisibility(View.VISIBLE);
                } else {
                    imgRemarkCurrent.setVisibility(View.GONE);
                    tvRemarkCurrent.setVisibility(View.VISIBLE);
                    tvRemarkCurrentAdd.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // Taps flagged by Utility.isFastDoubleClick(3000) are ignored so one save is not
                // posted twice.
                if (Utility.isFastDoubleClick(3000)) return;
                JSONArray jsonArray = new JSONArray();
                // HashMap iteration order is unspecified, so array order need not match row order.
                for (String activity_goods_id : edSalesMap.keySet()) {
                    JSONObject json = new JSONObject();
                    EditText edSale = edSalesMap.get(activity_goods_id);
                    EditText edAmount = edAmountMap.get(activity_goods_id);
                    TextView tvRemark = tvRemarkMap.get(activity_goods_id);
                    try {
                        // Every value is sent as a string, including sales and amount.
                        json.put("goods_id", edSale.getTag() + "");
                        json.put("activity_goods_id", activity_goods_id);
                        json.put("amount", edAmount.getText() + "");
                        json.put("sales", edSale.getText() + "");
                        json.put("remark", tvRemark.getText() + "");
                        jsonArray.put(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showDialog(false, "保存中..");
                saveGoodsReport(jsonArray.toString());
                break;
        }

    }


    public void getGoodsList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("activity_id", activityId);
        FastHttp.ajax(P2PSURL.ACTION_GOODS_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Concatenation compares status as text whether the parser gave a string or a
                    // number.
                    if ("0".equals("" + map.get("status"))) {
                        HashMap<String, Object> mHashMap = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) mHashMap.get("activityGoodsList");
                        // Appends, so a second fetch would add the products again.
                        goodsList.addAll(list);
                        initGoodsListData();
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    public void saveGoodsReport(String jsonStr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("json|goods_report", jsonStr);
        FastHttp.ajax(P2PSURL.ACTION_GOODS_REPORT, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Matches the showDialog(false, …) opened in onClick.
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                if ("0".equals("" + map.get("status"))) {
                    HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                    HashMap<String, Object> activityGoodsStat = (HashMap<String, Object>) data.get("activityGoodsStat");
                    Intent intent = new Intent();
                    // Counts go back as strings for the caller to show.
                    intent.putExtra("report_count", "" + activityGoodsStat.get("report_count"));
                    intent.putExtra("un_report_count", "" + activityGoodsStat.get("un_report_count"));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // On a server error the message is shown and the screen stays open for another
                    // try.
                    ToastHelper.show(mContext, "" + map.get("msg"));
                }

            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }


}
