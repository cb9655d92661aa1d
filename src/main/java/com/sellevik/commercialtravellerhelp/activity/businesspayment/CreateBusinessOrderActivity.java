/*
 * Builds a business order for a client, or edits an existing one, and posts it to the server.
 * onCreate reads business_order_id through initView. With no id it starts one blank product row;
 * otherwise initData loads the order, fixes the client and rebuilds a row from the details. Each
 * product row lives in three index-aligned places: a goods map in list, a data map in saveList
 * holding its quantity and price fields, and a child view of ll_addview_goods, and adding or
 * deleting rows must keep all three in step. Pickers for client, goods, address, remark and date
 * return through onActivityResult by request code, and saveData serializes the rows through
 * GooddJson before posting.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.adapter.CallAdapter;
import com.sellevik.commercialtravellerhelp.adapter.GoodDelAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ModeAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateBusinessOrderActivity extends BaseActivity {

    private TextView yd_name, tv_date, tv_address, tv_mode, tv_bz, tv_del;
    private EditText ed_dmoney;
    private EditText ed_people, ed_photo;
    private LinearLayout ll_addview_goods;
    /**
     * Holds the JSON array text written by GooddJson and sent by saveData under json|goods_order.
     */
    private String goodsJson = "";
    /**
     * One goods map per product row, in display order. Each map is keyed by goods id with the
     * goods row as its value, and an empty map means no product has been chosen for that row yet.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    /**
     * The views of the row whose product name was last tapped, set by goodsClick so that the goods
     * result under request 554 is written into that row.
     */
    private TextView tv_good_name, tv_tv_unit, tv_all;
    private EditText ed_size;
    /**
     * One entry per row holding that row's quantity and price EditTexts and, under map2, the same
     * goods map object stored in list. It must stay index-aligned with list and with the children
     * of ll_addview_goods.
     */
    private ArrayList<HashMap<String, Object>> saveList = new ArrayList<HashMap<String, Object>>();
    /**
     * saveMap is the goods map of the tapped row, which is the very object held in list, so
     * filling it in place updates the row's product.
     */
    private HashMap<String, Object> saveMap, saveGoodsMap = new HashMap<String, Object>();
    ;
    /**
     * The contact selection last confirmed in showDialogLink, copied into CallAdapter each time
     * the dialog opens.
     */
    private HashMap<String, Object> saveLinksMap = new HashMap<String, Object>();
    ;
    /**
     * The chosen delivery mode, keyed by its text, seeded from a loaded order and replaced
     * whenever the mode dialog closes.
     */
    private HashMap<String, Object> saveModeMap = new HashMap<String, Object>();
    ;
    private ArrayList<HashMap<String, Object>> clientLinkmanLists = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> deliveryModeLists = new ArrayList<HashMap<String, Object>>();

    /**
     * The chosen client's row. At least client_id and name are read from it, and it is filled from
     * the client picker or from an order's clientRow.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Comes from the launching intent; a non-blank value switches the screen to editing that
     * order.
     */
    private String business_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_business_order);
        setTitle("新增订单");
        initView();
        getMode();
        // The right title button submits the order; saveData does its own validation before any
        // request is made.
        setRight("提交", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                saveData();
            }
        });

        if (!Tools.isNull(business_order_id)) {
            setTitle("编辑订单");
            findViewById(R.id.ll_use).setVisibility(View.GONE);
            showDialog(true, "");
            initData();
        }
    }

    /**
     * Fetches the order details. On success it merges clientRow into the client map so client_id
     * and name are available for later requests, loads that client's contacts and locks the client
     * name. It then builds a single product row from businessOrderRow and copies the delivery
     * fields into the form. A non-zero server status shows msg, and a transport failure goes to
     * NetErrorEndDialog.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("business_order_id", business_order_id);
        FastHttp.ajax(P2PSURL.BUSINESS_ORDER_DETAILS, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // The progress dialog opened in onCreate is closed first, whatever the outcome.
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> clientRow = (HashMap<String, Object>) data.get("clientRow");
                        // Merges into the client field through CreateBusinessOrderActivity.this,
                        // because the local variable named map shadows it inside this callback.
                        CreateBusinessOrderActivity.this.map.putAll(clientRow);
                        yd_name.setText("" + CreateBusinessOrderActivity.this.map.get("name"));
                        getClienList();
                        yd_name.setEnabled(false);

                        HashMap<String, Object> businessOrderRow = (HashMap<String, Object>) data.get("businessOrderRow");
                        // businessOrderRow carries both the goods fields read by
                        // addBusinessOrderRow and the delivery fields read below.
                        addBusinessOrderRow(businessOrderRow);
                        tv_date.setText("" + businessOrderRow.get("delivery_date"));
                        tv_mode.setText("" + businessOrderRow.get("delivery_mode"));
                        tv_bz.setText("" + businessOrderRow.get("remark"));
                        ed_people.setText("" + businessOrderRow.get("linkman"));
                        ed_photo.setText("" + businessOrderRow.get("mobile"));
                        tv_address.setText("" + businessOrderRow.get("delivery_address"));

                        // Seeds saveModeMap with the loaded mode text, so the mode dialog's
                        // adapter starts from that entry rather than from nothing.
                        if (!Tools.isNull("" + businessOrderRow.get("delivery_mode"))) {
                            saveModeMap.put("" + businessOrderRow.get("delivery_mode"), "" + businessOrderRow.get("delivery_mode"));
                        }


                    } else {
                        ToastHelper.show(mContext, "" + map.get("msg"));
                    }
                } else {
                    CreateBusinessOrderActivity.this.NetErrorEndDialog(true);
                }

            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });

    }

    /**
     * Builds a product row already filled from an order's goods fields. The goods map is keyed by
     * goods_id with the whole row as its value, like a picked row, so GooddJson and the blank-row
     * counts treat it as a chosen product. The name view is disabled. The row is appended to
     * saveList, list and the layout in the same order as addGoods, so the indexes stay aligned.
     */
    private void addBusinessOrderRow(HashMap<String, Object> object) {
        View inflate = View.inflate(mActivity, R.layout.item_business_order, null);
        HashMap<String, Object> goodsMap = new HashMap<>();
        TextView tv_good_name, tv_tv_unit, tv_all;
        EditText ed_dmoney, ed_size;
        tv_good_name = (TextView) inflate.findViewById(R.id.tv_good_name);
        ed_size = (EditText) inflate.findViewById(R.id.ed_size);
        tv_tv_unit = (TextView) inflate.findViewById(R.id.tv_tv_unit);
        ed_dmoney = (EditText) inflate.findViewById(R.id.ed_dmoney);
        tv_all = (TextView) inflate.findViewById(R.id.tv_all);
        tv_good_name.setText("" + object.get("name_spec"));
        tv_tv_unit.setText("" + object.get("min_unit"));
        ed_size.setText("" + object.get("quantity"));
        ed_dmoney.setText("" + object.get("price"));
        // The texts are set before the watchers are attached, so the server's total_money is shown
        // instead of a recomputed product.
        tv_all.setText(object.get("total_money") + "");
        goodsMap.put("" + object.get("goods_id"), object);
        HashMap<String, Object> data = new HashMap<>();
        data.put("ed_size", ed_size);
        data.put("ed_dmoney", ed_dmoney);
        data.put("map2", goodsMap);
        ed_size.addTextChangedListener(new GoodsMoneyWather(tv_all, ed_size, ed_dmoney));
        ed_dmoney.addTextChangedListener(new GoodsMoneyWather(tv_all, ed_size, ed_dmoney));
        tv_good_name.setEnabled(false);
        tv_good_name.setOnClickListener(goodsClick(inflate, goodsMap, tv_good_name, ed_size, tv_tv_unit, ed_dmoney, tv_all));
        saveList.add(data);
        list.add(goodsMap);
        ll_addview_goods.addView(inflate);
    }

    /**
     * Validates, serializes the rows and posts the order. A new order needs a client name and must
     * not have fewer non-blank goods keys than rows: rows {A}, {B}, {} give 2 keys for 3 rows, so
     * it stops with a toast. An existing order skips both checks. On a zero server status the
     * activity returns RESULT_OK and closes; otherwise the server's msg is shown.
     */
    private void saveData() {
        if (Tools.isNull(business_order_id) && Tools.isNull("" + yd_name.getText())) {
            ToastHelper.show(mActivity, "请先选择终端");
            return;
        }
        if (Tools.isNull(business_order_id)) {
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> hashMap1 = list.get(i);
                for (String buID : hashMap1.keySet()) {
                    if (!Tools.isNull(buID)) {
                        count++;
                    }
                }
            }

            if (list.size() > count) {
                ToastHelper.show(mContext, "请选择产品");
                return;
            }
        }

        // Must run before the request is built, because it fills goodsJson.
        GooddJson();
        // This local map holds the request parameters, while this.map is the client, read here
        // only for client_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("client_id", "" + this.map.get("client_id"));

        // Only an edit sends business_order_id; a new order leaves the parameter out.
        if (!Tools.isNull(business_order_id)) {
            map.put("business_order_id", business_order_id);
        }

        map.put("delivery_date", "" + tv_date.getText());
        map.put("delivery_mode", "" + tv_mode.getText());
        map.put("linkman", "" + ed_people.getText());
        map.put("mobile", "" + ed_photo.getText());
        map.put("delivery_address", "" + tv_address.getText());
        map.put("remark", "" + tv_bz.getText());
        // For one chosen row the value looks like [{"goods_id":"A","quantity":"3","price":"2.5"}].
        map.put("json|goods_order", goodsJson);
        FastHttp.ajax(P2PSURL.BUSINESS_ORDER_SAVE, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {
                    HashMap<String, Object> callBack = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + callBack.get("status"))) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastHelper.show(mContext, "" + callBack.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Turns the product rows into a JSON array of goods_id, quantity and price objects and stores
     * its text in goodsJson. It compares the count of non-blank goods keys with the row count to
     * decide whether the last row is dropped. Quantity and price are sent as the raw field text,
     * not as parsed numbers. Example: a row A with 3 and 2.5 followed by a blank row gives 1 key
     * for 2 rows, so only A is written.
     */
    private void GooddJson() {
        JSONArray myJsonArray = new JSONArray();
        int all = 0;
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, Object> hashMap = list.get(i);
            for (String orderID : hashMap.keySet()) {
                if (!Tools.isNull(orderID)) {
                    all++;
                }
            }
        }

        // A blank last row is left out of the output only. saveList keeps it, so it stays aligned
        // by index with list and the views.
        int rows = saveList.size();
        if (list.size() > all) {
            rows--;
        }

        for (int i = 0; i < rows; i++) {
            JSONObject myjsonobject = new JSONObject();
            HashMap<String, Object> data = saveList.get(i);
            HashMap<String, Object> map = (HashMap<String, Object>) data.get("map2");
            EditText ed_dmoney = (EditText) data.get("ed_dmoney");
            EditText ed_size = (EditText) data.get("ed_size");
            try {
                // Each key is written to goods_id in turn, so if a map held several keys the last
                // one iterated would be kept.
                for (String orderID : map.keySet()) {
                    myjsonobject.put("goods_id", orderID);
                }

                myjsonobject.put("quantity", ed_size.getText() + "");
                myjsonobject.put("price", ed_dmoney.getText() + "");

                myJsonArray.put(myjsonobject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        goodsJson = myJsonArray.toString();
    }


    /**
     * Reads business_order_id from the intent before anything checks it, binds the form views and
     * routes the clickable ones to onClick. It starts a blank product row only for a new order,
     * because edits get their row from initData.
     */
    private void initView() {
        business_order_id = getIntent().getStringExtra("business_order_id");
        yd_name = (TextView) findViewById(R.id.yd_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ed_people = (EditText) findViewById(R.id.ed_people);
        ed_photo = (EditText) findViewById(R.id.ed_photo);
        tv_address = (TextView) findViewById(R.id.tv_address);
        findViewById(R.id.ll_mode).setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);
        tv_del = (TextView) findViewById(R.id.tv_del);
        findViewById(R.id.ll_bz).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        tv_bz = (TextView) findViewById(R.id.tv_bz);
        findViewById(R.id.img_call).setOnClickListener(this);
        findViewById(R.id.tv_add_goods).setOnClickListener(this);
        yd_name.setOnClickListener(this);
        findViewById(R.id.ll_date).setOnClickListener(this);
        ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);

        if (Tools.isNull(business_order_id)) {
            addGoods();
        }

    }

    /**
     * Appends an empty product row whose goods map starts without keys; the blank-row counts
     * elsewhere treat that as no product. Quantity and price each get a watcher, so editing either
     * field recalculates that row's total. The delete button is hidden while only one row exists,
     * so a lone row cannot be removed through it.
     */
    private void addGoods() {
        View inflate = View.inflate(mActivity, R.layout.item_business_order, null);
        HashMap<String, Object> goodsMap = new HashMap<>();
        TextView tv_good_name, tv_tv_unit, tv_all;
        EditText ed_dmoney, ed_size;
        tv_good_name = (TextView) inflate.findViewById(R.id.tv_good_name);
        ed_size = (EditText) inflate.findViewById(R.id.ed_size);
        tv_tv_unit = (TextView) inflate.findViewById(R.id.tv_tv_unit);
        ed_dmoney = (EditText) inflate.findViewById(R.id.ed_dmoney);
        tv_all = (TextView) inflate.findViewById(R.id.tv_all);


        HashMap<String, Object> data = new HashMap<>();
        data.put("ed_size", ed_size);
        data.put("ed_dmoney", ed_dmoney);
        data.put("map2", goodsMap);
        ed_size.addTextChangedListener(new GoodsMoneyWather(tv_all, ed_size, ed_dmoney));
        ed_dmoney.addTextChangedListener(new GoodsMoneyWather(tv_all, ed_size, ed_dmoney));
        tv_good_name.setOnClickListener(goodsClick(inflate, goodsMap, tv_good_name, ed_size, tv_tv_unit, ed_dmoney, tv_all));
        saveList.add(data);
        list.add(goodsMap);
        ll_addview_goods.addView(inflate);
        if (list.size() == 1) {
            tv_del.setVisibility(View.GONE);
        } else {
            tv_del.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the tap handler for a row's product name. It points the activity's row fields and
     * saveMap at this row, so the 554 result in onActivityResult lands in the right views and in
     * this row's own goods map. The picker receives client_id, the row's current selection and a
     * map of goods already used by the other rows.
     */
    private View.OnClickListener goodsClick(final View inflate, final HashMap<String, Object> goodsMap, final TextView tv_good_name, final EditText ed_size, final TextView tv_tv_unit, final EditText ed_dmoney, final TextView tv_all) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateBusinessOrderActivity.this.tv_good_name = tv_good_name;
                CreateBusinessOrderActivity.this.ed_size = ed_size;
                CreateBusinessOrderActivity.this.tv_tv_unit = tv_tv_unit;
                CreateBusinessOrderActivity.this.ed_dmoney = ed_dmoney;
                CreateBusinessOrderActivity.this.tv_all = tv_all;
                saveMap = goodsMap;
                String tvName = yd_name.getText() + "";
                if (Tools.isNull("" + tvName)) {
                    ToastHelper.show(mActivity, "请先选择终端");
                    return;
                }
                Intent i = new Intent(mActivity, BusinessGoodsListActivity.class);
                // map here is still the client field; the local map declared further down is not
                // yet in scope.
                i.putExtra("client_id", "" + map.get("client_id"));
                // Ends as this row's goods id, or stays empty for a blank row.
                String key = "";
                for (String goodsKey : saveMap.keySet()) {
                    key = goodsKey;
                }

                // Collects the other rows' goods keyed by id. With rows {A}, {B}, {} and row B
                // tapped, key is B and the result maps A to row A's goods map; the blank row has
                // no keys and adds nothing.
                HashMap<String, Object> map = new HashMap<>();
                for (int i1 = 0; i1 < list.size(); i1++) {
                    HashMap<String, Object> hashMap = list.get(i1);
                    for (String s : hashMap.keySet()) {
                        if (!s.equals(key)) {
                            map.put(s, hashMap);
                        }
                    }
                }
                i.putExtra("map", map);
                i.putExtra("saveMap", saveMap);
                startActivityForResult(i, 554);
            }
        };
    }

    /**
     * Handles form taps by view id after BaseActivity's own handling. Results come back in
     * onActivityResult under request codes 555 for client, 556 for address, 13 for remark and 1423
     * for date, plus 554 from goodsClick for goods.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.yd_name://客户
                Intent i = new Intent(CreateBusinessOrderActivity.this, BusinessListActivity.class);
                startActivityForResult(i, 555);
                break;
            case R.id.ll_address://地址
                // The address picker needs the chosen client's client_id, so it is refused until a
                // client name is shown.
                if (Tools.isNull("" + yd_name.getText())) {
                    ToastHelper.show(mActivity, "请先选择终端");
                } else {
                    Intent i2 = new Intent(this, BusinessAddressActivity.class);
                    i2.putExtra("address", "" + tv_address.getText());
                    i2.putExtra("client_id", "" + map.get("client_id"));
                    startActivityForResult(i2, 556);
                }
                break;
            case R.id.ll_mode://配送方式
                showDialogMode();
                break;
            // InputGtsyActivity receives the current remark and type 2; the edited text returns as
            // content under request 13.
            case R.id.ll_bz: {//备注
                Intent i1 = new Intent(this, InputGtsyActivity.class);
                i1.putExtra("content", tv_bz.getText());
                i1.putExtra("type", 2);
                startActivityForResult(i1, 13);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            }
            case R.id.img_call:
                if (Tools.isNull("" + yd_name.getText())) {
                    ToastHelper.show(mActivity, "请先选择终端");
                } else {

                    // clientLinkmanLists stays empty until getClienList's callback fills it for
                    // the chosen client, so tapping before then shows the no-contacts toast.
                    if (clientLinkmanLists.size() != 0) {
                        showDialogLink();
                    } else {
                        ToastHelper.show(mActivity, "该终端无联系人,请输入联系人");
                    }


                }
                break;
            case R.id.ll_date:
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd");
                // startTime is today in yyyy-MM-dd. It goes to the calendar screen together with
                // the current date text, and the chosen date returns as dateValue under request
                // 1423.
                String startTime = dateFormat.format(Calendar.getInstance().getTime());
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                String endTime = dateFormat.format(calendar.getTime());
                StartActivityManager.startCalendarShowActivity(mActivity, startTime, "", tv_date.getText() + "", false, 1423, 1);
                break;
            // Adding is refused while the key count is below the row count, which is how a blank
            // row shows up. Because new rows are only appended, this keeps a blank row at the end,
            // where GooddJson and the delete paths expect it.
            case R.id.tv_add_goods:
                int addCount = 0;
                for (int i1 = 0; i1 < list.size(); i1++) {
                    HashMap<String, Object> hashMap1 = list.get(i1);
                    for (String s : hashMap1.keySet()) {
                        if (!Tools.isNull(s)) {
                            addCount++;
                        }
                    }
                }
                if (list.size() > addCount) {
                    ToastHelper.show(mContext, "请选择产品");
                } else {
                    addGoods();
                }


                break;
            // With no chosen product there is nothing to delete. If some row is blank, the last
            // row is removed directly; otherwise the user picks rows in showDialogGoodsDel.
            case R.id.tv_del://删除产品
                int delCount = 0;
                for (int i1 = 0; i1 < list.size(); i1++) {
                    HashMap<String, Object> hashMap1 = list.get(i1);
                    for (String s : hashMap1.keySet()) {
                        if (!Tools.isNull(s)) {
                            delCount++;
                        }
                    }
                }
                if (delCount == 0) {
                    ToastHelper.show(mContext, "请选择产品");
                } else {
                    int checkCount = 0;
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        HashMap<String, Object> hashMap2 = list.get(i2);
                        for (String s2 : hashMap2.keySet()) {
                            if (!Tools.isNull(s2)) {
                                checkCount++;
                            }
                        }
                    }
                    if (list.size() > checkCount) {
                        // All three removals use list.size() - 1 computed before list shrinks.
                        // That is why list is removed last, so the layout and saveList get the
                        // same index.
                        ll_addview_goods.removeViewAt(list.size() - 1);
                        saveList.remove(list.size() - 1);
                        list.remove(list.size() - 1);
                        if (list.size() == 1) {
                            tv_del.setVisibility(View.GONE);
                        } else {
                            tv_del.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showDialogGoodsDel();
                    }
                }
                break;
        }
    }

    /**
     * Shows the client's contacts in a list dialog that is the screen width minus 40 dp wide and
     * 300 dp tall. CallAdapter starts from saveLinksMap. The selection replaces saveLinksMap only
     * when the adapter reports isBack on dismissal, and it then fills the contact name and phone
     * from realname and mobile. If several entries are held, the last one iterated wins.
     */
    private void showDialogLink() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        lp.height = Utility.dp2px(mContext, 300);
        dialog.getWindow().setAttributes(lp);
        View taskView = getLayoutInflater().inflate(R.layout.dialog_task_value_route, null);
        TextView tv_name = (TextView) taskView.findViewById(R.id.tv_name);
        tv_name.setText("联系人");
        ListView lv_value = (ListView) taskView.findViewById(R.id.lv_value);
        final CallAdapter adapter = new CallAdapter(mContext, clientLinkmanLists);
        adapter.dialog = dialog;
        adapter.saveLinks.clear();
        adapter.saveLinks.putAll(saveLinksMap);
        lv_value.setAdapter(adapter);
        taskView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adapter.isBack) {
                    saveLinksMap.clear();
                    saveLinksMap.putAll(adapter.saveLinks);
                    for (String key : saveLinksMap.keySet()) {
                        ed_people.setText("" + ((HashMap<String, Object>) saveLinksMap.get(key)).get("realname"));
                        ed_photo.setText("" + ((HashMap<String, Object>) saveLinksMap.get(key)).get("mobile"));
                    }
                }
            }
        });
        dialog.setContentView(taskView);
        // The dialog is not shown while the activity is finishing, so no window is attached to an
        // activity being torn down.
        if (!isFinishing())
            dialog.show();
    }


    /**
     * Lets the user tick products to delete. The offered list leaves out the last row when the key
     * count shows a blank row. On submit, matched rows are removed from list, saveList and the
     * layout together. If every row is removed, a fresh blank row is added so the form is not left
     * without rows.
     */
    private void showDialogGoodsDel() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        lp.height = Utility.dp2px(mContext, 300);
        dialog.getWindow().setAttributes(lp);
        View taskView = getLayoutInflater().inflate(R.layout.dialog_task_value_route, null);
        TextView tv_name = (TextView) taskView.findViewById(R.id.tv_name);
        tv_name.setText("请选择删除产品");
        ListView lv_value = (ListView) taskView.findViewById(R.id.lv_value);
        int count = 0;
        for (int i1 = 0; i1 < list.size(); i1++) {
            HashMap<String, Object> hashMap1 = list.get(i1);
            for (String s : hashMap1.keySet()) {
                if (!Tools.isNull(s)) {
                    count++;
                }
            }
        }

        ArrayList<HashMap<String, Object>> goodsDelList = new ArrayList<HashMap<String, Object>>();
        // The dialog works on a copy, so dropping the blank entry here leaves list untouched.
        goodsDelList.addAll(list);
        if (list.size() > count) {
            goodsDelList.remove(list.size() - 1);
        }

        final GoodDelAdapter adapter = new GoodDelAdapter(mContext, goodsDelList);
        adapter.dialog = dialog;
        adapter.saveLinks.clear();
        lv_value.setAdapter(adapter);
        taskView.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        taskView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticked keys in adapter.saveLinks are compared with each row's goods key, and
                // after a removal the index steps back so the row that shifted into that slot is
                // checked too. Example: rows {A}, {B}, {C} with A and C ticked. Removing A at 0
                // moves B to 0 and B is kept, then C is found at 1 and removed, leaving {B}.
                for (String key2 : adapter.saveLinks.keySet()) {
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        HashMap<String, Object> hashMap1 = list.get(i1);
                        for (String key : hashMap1.keySet()) {
                            if (key2.equals(key)) {
                                if (i1 != -1) {
                                    list.remove(i1);
                                    saveList.remove(i1);
                                    ll_addview_goods.removeViewAt(i1);
                                    i1--;
                                }

                            }
                        }
                    }
                }
                // As in addGoods, a single remaining row hides the delete button.
                if (list.size() == 1) {
                    tv_del.setVisibility(View.GONE);
                } else {
                    tv_del.setVisibility(View.VISIBLE);
                }
                if (list.size() == 0){
                    addGoods();
                }
                dialog.dismiss();

            }
        });


        dialog.setContentView(taskView);
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Shows the delivery modes loaded by getMode, starting from saveModeMap. Unlike the contact
     * dialog, every dismissal copies the adapter's selection back and sets the mode text to its
     * key, the last one iterated if several are held. An empty selection clears saveModeMap and
     * leaves the shown text as it was.
     */
    private void showDialogMode() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(lp);
        View taskView = getLayoutInflater().inflate(R.layout.dialog_task_value_route, null);
        TextView tv_name = (TextView) taskView.findViewById(R.id.tv_name);
        tv_name.setText("配送方式");
        ListView lv_value = (ListView) taskView.findViewById(R.id.lv_value);
        final ModeAdapter adapter = new ModeAdapter(mContext, deliveryModeLists);
        adapter.dialog = dialog;
        adapter.saveLinks.clear();
        adapter.saveLinks.putAll(saveModeMap);
        lv_value.setAdapter(adapter);
        taskView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                saveModeMap.clear();
                saveModeMap.putAll(adapter.saveLinks);
                for (String key : saveModeMap.keySet()) {
                    tv_mode.setText(key);
                }


            }
        });
        dialog.setContentView(taskView);
        if (!isFinishing())
            dialog.show();
    }


    /**
     * Recomputes a row's total as quantity times price whenever either field changes; each row has
     * two instances bound to the same three views. Example: quantity 3 and price 2.5 show 7.5. The
     * product is a float printed with Float.toString, so totals from 10 million up show in
     * exponent form, e.g. 2000 times 5000 shows 1.0E7.
     */
    private class GoodsMoneyWather implements TextWatcher {

        private TextView tv_all;
        private EditText ed_size;
        private EditText ed_dmoney;

        public GoodsMoneyWather(TextView tv_all, EditText ed_size, EditText ed_dmoney) {
            this.tv_all = tv_all;
            this.ed_size = ed_size;
            this.ed_dmoney = ed_dmoney;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are read from the views rather than from s, so the same code serves
            // whichever field changed. A blank quantity or price blanks the total.
            if (Tools.isNull(ed_size.getText() + "") || Tools.isNull(ed_dmoney.getText() + "")) {
                tv_all.setText("");
            } else {
                // Text that is not a number, such as a lone ".", leaves the total blank.
                try {
                    float money = Float.parseFloat(ed_size.getText() + "") * Float.parseFloat(ed_dmoney.getText() + "");

                    tv_all.setText(money + "");
                } catch (NumberFormatException e) {
                    tv_all.setText("");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 获取客户联系人列表
     */
    public void getClienList() {
        // task_id is sent empty and client_id comes from the client field, so this must run after
        // the client map is set, as initData and the 555 result do.
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", "");
        map.put("client_id", "" + this.map.get("client_id"));
        FastHttp.ajax(P2PSURL.TASK_CLIENT_LINKMAN_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {
                    HashMap<String, Object> callBack = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + callBack.get("status"))) {
                        // Clearing and refilling drops the previous client's contacts while
                        // keeping the same list object that showDialogLink hands to CallAdapter.
                        clientLinkmanLists.clear();
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) callBack.get("data");
                        clientLinkmanLists.addAll((ArrayList<HashMap<String, Object>>) hashMap.get("clientLinkmanList"));
                    } else {
                        ToastHelper.show(mContext, "" + callBack.get("msg"));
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

    /**
     * Loads the delivery modes for the mode dialog. A non-zero status shows the server's msg.
     */
    private void getMode() {
        HashMap<String, String> map = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.DELIVERY_MODE_LIST, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {
                    HashMap<String, Object> callBack = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + callBack.get("status"))) {
                        // The contents are replaced in place, so deliveryModeLists stays the
                        // object each new ModeAdapter is given.
                        deliveryModeLists.clear();
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) callBack.get("data");
                        deliveryModeLists.addAll((ArrayList<HashMap<String, Object>>) hashMap.get("deliveryModeList"));

                    } else {
                        ToastHelper.show(mContext, "" + callBack.get("msg"));
                    }
                }

            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Applies picker results by request code. Any result other than RESULT_OK returns early,
     * leaving the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 555:
                // A returned client replaces the whole client map and reloads its contacts; a
                // missing map only clears the shown name.
                HashMap<String, Object> serializableExtra = (HashMap<String, Object>) data.getSerializableExtra("map");
                if (serializableExtra != null) {
                    map.clear();
                    map.putAll(serializableExtra);
                    yd_name.setText("" + map.get("name"));
                    getClienList();
                } else {
                    yd_name.setText("");
                }
                break;
            case 554:
                // This local map shadows the client field inside the switch.
                HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("map");
                if (map != null) {
                    // Writes into saveMap, the tapped row's goods map held by list, so the row's
                    // product changes without touching list itself; name_spec and min_unit go to
                    // the views goodsClick stored. For each key the map is cleared and refilled
                    // with the same content, so the result does not depend on the key count.
                    for (String s : map.keySet()) {
                        saveMap.clear();
                        saveMap.putAll(map);
                        tv_good_name.setText("" + ((HashMap<String, Object>) map.get(s)).get("name_spec"));
                        tv_tv_unit.setText("" + ((HashMap<String, Object>) map.get(s)).get("min_unit"));
                    }
                } else {
                    tv_good_name.setText("");
                    tv_tv_unit.setText("");
                }
                break;
            case 556:
                // Address, remark and date all come back as plain strings, under address, content
                // and dateValue.
                tv_address.setText(data.getStringExtra("address"));
                break;

            case 13:
                tv_bz.setText(data.getStringExtra("content"));
                break;
            case 1423:
                String s = data.getStringExtra("dateValue");
                tv_date.setText(s);
                break;
        }
    }
}
