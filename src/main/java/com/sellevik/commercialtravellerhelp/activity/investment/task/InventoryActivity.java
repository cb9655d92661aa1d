/*
 * Shows a client's goods as an editable inventory list for one task and sends the counts back to
 * the server. Intent extras give the client, task and plan date. The list request fills
 * clientGoodsLists, and addView builds one row per goods, keeping each row's quantity field in
 * list at the same index. Tapping a row opens a batch dialog that writes its fields into that
 * goods' map, posts only that goods, and reloads the list while keeping quantities typed but not
 * yet saved. The title's save button posts every row at once and closes the screen with RESULT_OK
 * on success.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @方法说明: 库存
 */
public class InventoryActivity extends BaseActivity {
    /**
     * Client id from the intent extra "clientId"; it is sent as client_id with every request.
     */
    private String clientId;
    /**
     * Task id and plan date from the intent extras. task_id goes with every request, while date is
     * sent as plan_date only when saving.
     */
    private String task_id,date;
    /**
     * Goods maps from the last list response, one per row. The batch dialog edits these same map
     * objects in place, and both save methods read them back.
     */
    private ArrayList<HashMap<String, Object>> clientGoodsLists = new ArrayList<>();
    /**
     * Container that addView empties and refills with one inflated row per goods.
     */
    private LinearLayout ll_addview_goods;
    /**
     * Quantity fields in row order: entry i belongs to clientGoodsLists entry i, because addView
     * clears and rebuilds them together. saveData and saveDataItem read the typed counts through
     * this shared index.
     */
    private ArrayList<EditText> list = new ArrayList<>();
    private HashMap<String, Object> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        // initView must run first, because it reads the ids that initData sends and binds
        // ll_addview_goods, which addView fills.
        initView();
        // The loading dialog stays up until the list callback calls endDialog.
        showDialog(true,"");
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        hashMap.put("task_id", task_id);
        hashMap.put("client_id", clientId);
        FastHttp.ajax(P2PSURL.INVENTORY_LIST, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // The dialogs are closed before the result is checked, so a failed or refused
                // request still clears the loading state.
                endDialog(false);
                endDialog(true);
                // 操作结果
                if (r.getStatus() == 0) {
                    HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(json.get("status") + "")) {
                        // Snapshot of the typed quantities keyed by goods_id, taken before the
                        // rows are rebuilt. The loop stops at the shorter of the two lists. On the
                        // first load list is empty, so nothing is kept.
                        HashMap<String, String> typed = new HashMap<>();
                        for (int k = 0; k < list.size() && k < clientGoodsLists.size(); k++) {
                            typed.put(clientGoodsLists.get(k).get("goods_id") + "", list.get(k).getText() + "");
                        }
                        clientGoodsLists.clear();
                        // Expects data to be a map holding a clientGoodsList array. A missing key
                        // or a different shape fails here with a cast or null error.
                        ArrayList<HashMap<String, Object>> clientGoodsList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) json.get("data")).get("clientGoodsList");
                        clientGoodsLists.addAll(clientGoodsList);
                        // addView replaces every row and clears list, so the old text has to be
                        // captured above before this call.
                        addView(clientGoodsLists);
                        // Typed text wins over the server's inventory value for any goods_id still
                        // returned. Example: goods 7 had "12" typed over a server value of "10";
                        // after another row is saved and the list reloads, goods 7 shows "12"
                        // again. Goods that are no longer returned just lose their typed text.
                        for (int k = 0; k < clientGoodsLists.size(); k++) {
                            String text = typed.get(clientGoodsLists.get(k).get("goods_id") + "");
                            if (text != null) {
                                list.get(k).setText(text);
                            }
                        }
                    } else {
                        // Server-side refusal: the message is shown and the previous rows stay.
                        ToastHelper.show(mActivity,  json.get("msg") + "");
                    }
                }

                endDialog(false);
            }

            @Override
            public boolean stop(int i) {
                // Forwards the code i to the base handler and returns false; BaseActivity's
                // handler decides what the code means.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    /**
     * 布局
     */
    private void addView(ArrayList<HashMap<String, Object>> clientGoodsList) {
        // Starting from an empty container and an empty list keeps row i, list index i and
        // clientGoodsList index i aligned.
        ll_addview_goods.removeAllViews();
        list.clear();
        for (int i = 0; i < clientGoodsList.size(); i++) {
            final HashMap<String, Object> hashMap = clientGoodsList.get(i);
            View view = View.inflate(mActivity, R.layout.item_inventor3, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            final ImageView img_red = (ImageView) view.findViewById(R.id.img_red);
            final ImageView img_orange = (ImageView) view.findViewById(R.id.img_orange);
            final TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
            final TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
            final EditText ed_hint = (EditText) view.findViewById(R.id.ed_hint);


            list.add(ed_hint);
            tv_name.setText(hashMap.get("goods_name") + "");
            tv_desc.setText(hashMap.get("goods_spec") + "");
            // The expiry code picks the first badge. The values 1, 2 and 3 each choose an image.
            // Any other value, including a missing one, hides the image and shows tv_one instead.
            if ("1".equals(hashMap.get("expiry") + "")) {
                img_red.setVisibility(View.VISIBLE);
                img_red.setImageResource(R.drawable.icon_sign_orange2);
                tv_one.setVisibility(View.GONE);
            } else if ("2".equals(hashMap.get("expiry") + "")) {
                img_red.setVisibility(View.VISIBLE);
                img_red.setImageResource(R.drawable.icon_sign_red2);
                tv_one.setVisibility(View.GONE);
            } else if ("3".equals(hashMap.get("expiry") + "")) {
                img_red.setVisibility(View.VISIBLE);
                img_red.setImageResource(R.drawable.icon_sign_gray);
                tv_one.setVisibility(View.GONE);
            } else {
                //意外失效
                img_red.setVisibility(View.GONE);
                tv_one.setVisibility(View.VISIBLE);
            }
            // The stock code drives the second badge in the same way, but only 1 and 2 choose an
            // image.
            if ("1".equals(hashMap.get("stock") + "")) {
                img_orange.setVisibility(View.VISIBLE);
                img_orange.setImageResource(R.drawable.icon_sign_orange2);
                tv_two.setVisibility(View.GONE);
            } else if ("2".equals(hashMap.get("stock") + "")) {
                img_orange.setVisibility(View.VISIBLE);
                img_orange.setImageResource(R.drawable.icon_sign_red2);
                tv_two.setVisibility(View.GONE);
            } else {
                //意外失效
                tv_two.setVisibility(View.VISIBLE);
                img_orange.setVisibility(View.GONE);
            }

            // The server's count seeds the field. Concatenating with "" turns a missing value into
            // the text "null".
            ed_hint.setText(hashMap.get("inventory") + "");
            // Copy of the loop index for the click listener. It is the position saveDataItem later
            // uses to read this row's quantity from list.
            final int finalI = i;
            view.findViewById(R.id.ll_yj).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's own map, so the dialog's edits land directly in
                    // clientGoodsLists.
                    showDialogNewKc(hashMap, img_red, img_orange, tv_one, tv_two, finalI);
                }
            });

            ll_addview_goods.addView(view);
        }
    }

    /**
     * @Description 新 库存  弹出框
     */
    private void showDialogNewKc(final HashMap<String, Object> hashMap,
                                 final ImageView img_red,
                                 final ImageView img_orange,
                                 final TextView tv_one,
                                 final TextView tv_two,
                                 final int poi) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog width is the screen width less 40dp, leaving 40dp of the screen outside the
        // dialog.
        params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);

        dialog.getWindow().setAttributes(params);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_inventory, null);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
        tv_name.setText(hashMap.get("goods_name") + "" + hashMap.get("goods_spec"));
        //生产批号
        final EditText ed_hint_year = (EditText) dialogView.findViewById(R.id.ed_hint_year);
        final EditText ed_hint_month = (EditText) dialogView.findViewById(R.id.ed_hint_month);
        final EditText ed_hint_day = (EditText) dialogView.findViewById(R.id.ed_hint_day);
        //临期箱数
        final EditText ed_hint_goods_xs = (EditText) dialogView.findViewById(R.id.ed_hint_goods_xs);
        //呆滞
        final EditText ed_hint_zz = (EditText) dialogView.findViewById(R.id.ed_hint_zz);
        final EditText ed_hint_goods_xs2 = (EditText) dialogView.findViewById(R.id.ed_hint_goods_xs2);
        final TextView tv_eorry = (TextView) dialogView.findViewById(R.id.tv_eorry);
        //填值
        //生产批号
        ed_hint_year.setText(hashMap.get("batch_number_year") + "");
        ed_hint_month.setText(hashMap.get("batch_number_month") + "");
        ed_hint_day.setText(hashMap.get("batch_number_day") + "");
        ed_hint_zz.setText(hashMap.get("turnover_day") + "");
        //临期箱数
        ed_hint_goods_xs.setText(hashMap.get("expiry_box_number") + "");
        ed_hint_goods_xs2.setText(hashMap.get("stock_box_number") + "");
        //自动切换，填写生产批号
        //yyyy-MM-dd
        ed_hint_year.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ed_hint_year.getText().toString().length() == 4) {
                    ed_hint_month.setFocusable(true);
                    ed_hint_month.setFocusableInTouchMode(true);
                    ed_hint_month.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same hand-off from month to day once the month has 2 characters.
        ed_hint_month.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ed_hint_month.getText().toString().length() == 2) {
                    ed_hint_month.clearFocus();
                    ed_hint_day.setFocusable(true);
                    ed_hint_day.setFocusableInTouchMode(true);
                    ed_hint_day.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        View.OnClickListener onClickListener;
        dialogView.findViewById(R.id.btn_submit).setOnClickListener(onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The batch number is optional: with year, month and day all empty, validation is
                // skipped and the empty values are saved.
                if (Tools.isNull(ed_hint_year.getText().toString()) && Tools.isNull(ed_hint_month.getText().toString()) && Tools.isNull(ed_hint_day.getText().toString())) {
                    tv_eorry.setVisibility(View.GONE);
                } else {
                    //yyyy-MM-dd
                    String str = ed_hint_year.getText().toString();
                    boolean invalid;
                    try {
                        // The year must be exactly 4 characters and not later than the current
                        // calendar year. The month must parse and be at most 12, and the day, if
                        // given, at most 31. Example: month "13" or day "32" is rejected, and an
                        // empty month is rejected through the parse exception.
                        invalid = str.length() != 4 || Integer.parseInt(ed_hint_year.getText().toString()) > Calendar.getInstance().get(Calendar.YEAR) || (Integer.parseInt(ed_hint_month.getText().toString()) > 12 && Integer.parseInt(ed_hint_month.getText().toString()) != 0) || (ed_hint_day.getText().toString().length() > 0 && Integer.parseInt(ed_hint_day.getText().toString()) > 31);
                    } catch (NumberFormatException e) {
                        // Any empty or non-numeric part that reaches a parse counts as invalid.
                        invalid = true;
                    }
                    if (invalid) {
                        tv_eorry.setVisibility(View.VISIBLE);
                        // On error the dialog stays open with tv_eorry visible, and nothing is
                        // written to the map.
                        return;
                    } else {
                        tv_eorry.setVisibility(View.GONE);
                    }
                }

                // Writes into the row's own map in clientGoodsLists, so a later saveData sends
                // these values too, even if this item's request fails.
                hashMap.put("batch_number_year", ed_hint_year.getText() + "");
                hashMap.put("batch_number_month", ed_hint_month.getText() + "");
                hashMap.put("batch_number_day", ed_hint_day.getText() + "");
                hashMap.put("turnover_day", ed_hint_zz.getText() + "");
                hashMap.put("expiry_box_number", ed_hint_goods_xs.getText() + "");
                hashMap.put("stock_box_number", ed_hint_goods_xs2.getText() + "");
                //请求接口
                saveDataItem(hashMap, poi);
                // The dialog closes right away, before the reply arrives, so a server refusal
                // shows up only as a toast.
                dialog.dismiss();

            }
        });
        dialogView.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the edits and leaves the goods map as it was.
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();

    }

    /**
     * 弹出框
     */
    private void showDialogBf(final HashMap<String, Object> hashMap, final ImageView img_red, final ImageView img_orange, final TextView tv_one, final TextView tv_two) {
        // Radio-button dialog for one goods' expiry and stock levels. It changes only the goods
        // map and the row's badges, and sends nothing to the server.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);

        dialog.getWindow().setAttributes(params);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_goods, null);
        // Taps outside the dialog are ignored, so it closes only through submit.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
        tv_name.setText(hashMap.get("goods_name") + "" + hashMap.get("goods_spec"));
        final RadioButton rb_orange = (RadioButton) dialogView.findViewById(R.id.rb_orange);
        final RadioButton rb_orange1 = (RadioButton) dialogView.findViewById(R.id.rb_orange1);
        final RadioButton rb_red = (RadioButton) dialogView.findViewById(R.id.rb_red);
        final RadioButton rb_red1 = (RadioButton) dialogView.findViewById(R.id.rb_red1);
        final RadioButton rb_no = (RadioButton) dialogView.findViewById(R.id.rb_no);
        final RadioButton rb_no1 = (RadioButton) dialogView.findViewById(R.id.rb_no1);

        //临期
        dialogView.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option row checks its radio button: ll_1 to ll_3 set expiry, and ll_4 to
                // ll_6 set stock.
                rb_orange.setChecked(true);
            }
        });
        dialogView.findViewById(R.id.ll_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_red.setChecked(true);
            }
        });
        dialogView.findViewById(R.id.ll_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_no.setChecked(true);
            }
        });
        //呆滞
        dialogView.findViewById(R.id.ll_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_orange1.setChecked(true);
            }
        });
        dialogView.findViewById(R.id.ll_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_red1.setChecked(true);
            }
        });
        dialogView.findViewById(R.id.ll_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_no1.setChecked(true);
            }
        });


        // Opening the dialog already resets any expiry other than 1 or 2 to "0" in the map,
        // including 3, before anything is submitted.
        if ("1".equals(hashMap.get("expiry") + "")) {
            rb_orange.setChecked(true);
        } else if ("2".equals(hashMap.get("expiry") + "")) {
            rb_red.setChecked(true);
        } else {
            hashMap.put("expiry", "0");
            rb_no.setChecked(true);
        }

        // Same reset for stock, before anything is submitted.
        if ("1".equals(hashMap.get("stock") + "")) {
            rb_orange1.setChecked(true);
        } else if ("2".equals(hashMap.get("stock") + "")) {
            rb_red1.setChecked(true);
        } else {
            hashMap.put("stock", "0");
            rb_no1.setChecked(true);
        }


        dialogView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and each overwrites the last, so if more than one button
                // in a group were checked, the later test decides the value.
                if (rb_orange.isChecked()) {
                    hashMap.put("expiry", "1");
                }
                if (rb_red.isChecked()) {
                    hashMap.put("expiry", "2");
                }

                if (rb_no.isChecked()) {
                    hashMap.put("expiry", "0");
                }
                if (rb_orange1.isChecked()) {
                    hashMap.put("stock", "1");
                }
                if (rb_red1.isChecked()) {
                    hashMap.put("stock", "2");
                }
                if (rb_no1.isChecked()) {
                    hashMap.put("stock", "0");
                }


                // The badge refresh follows addView, except that an expiry of 3 falls into the
                // else branch here.
                if ("1".equals(hashMap.get("expiry") + "")) {
                    img_red.setVisibility(View.VISIBLE);
                    tv_one.setVisibility(View.GONE);
                    img_red.setImageResource(R.drawable.icon_sign_orange2);
                } else if ("2".equals(hashMap.get("expiry") + "")) {
                    img_red.setImageResource(R.drawable.icon_sign_red2);
                    tv_one.setVisibility(View.GONE);
                    img_red.setVisibility(View.VISIBLE);
                } else { //意外失效
                    tv_one.setVisibility(View.VISIBLE);
                    img_red.setVisibility(View.GONE);
                }
                if ("1".equals(hashMap.get("stock") + "")) {
                    img_orange.setVisibility(View.VISIBLE);
                    tv_two.setVisibility(View.GONE);
                    img_orange.setImageResource(R.drawable.icon_sign_orange2);
                } else if ("2".equals(hashMap.get("stock") + "")) {
                    tv_two.setVisibility(View.GONE);
                    img_orange.setVisibility(View.VISIBLE);
                    img_orange.setImageResource(R.drawable.icon_sign_red2);
                } else {
                    //意外失效
                    tv_two.setVisibility(View.VISIBLE);
                    img_orange.setVisibility(View.GONE);
                }

                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    private void initView() {
        // If an extra is missing, the field stays null and is put into the request maps as null.
        clientId = getIntent().getStringExtra("clientId");
        task_id = getIntent().getStringExtra("task_id");
        date = getIntent().getStringExtra("date");
        setTitle("商户库存");
        // The save button shows a saving dialog, which the saveData callback closes.
        setRight("保存", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                showDialog(true, "保存中...");
                saveData();
            }
        });
        ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
    }

    /**
     * 方法说明：保存库存
     */
    private void saveData() {
        // One JSON object per goods, in clientGoodsLists order.
        JSONArray goodsArray = new JSONArray();
        for (int i = 0; i < clientGoodsLists.size(); i++) {
            HashMap<String, Object> hashMap = clientGoodsLists.get(i);
            JSONObject objects = new JSONObject();
            try {
                objects.put("goods_id", hashMap.get("goods_id") + "");
                // The quantity comes from the field at the same index, relying on addView having
                // built list in step with clientGoodsLists.
                objects.put("inventory", list.get(i).getText() + "");
                objects.put("batch_number_year", hashMap.get("batch_number_year") + "");
                objects.put("batch_number_month", hashMap.get("batch_number_month") + "");
                objects.put("batch_number_day", hashMap.get("batch_number_day") + "");
                objects.put("turnover_day", hashMap.get("turnover_day") + "");
                objects.put("expiry_box_number", hashMap.get("expiry_box_number") + "");
                objects.put("stock_box_number", hashMap.get("stock_box_number") + "");
                goodsArray.put(objects);
            } catch (JSONException e) {
                // A failed put only prints the trace, and that goods is left out of the array
                // while the loop continues.
                e.printStackTrace();
            }

        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("task_id", task_id);
        hashMap.put("client_id", clientId);
        hashMap.put("plan_date", date);
        // The goods array is sent as a JSON string under the key "json|inventory", alongside the
        // task, client and plan date.
        hashMap.put("json|inventory", goodsArray.toString());
        FastHttp.ajax(P2PSURL.INVENTORY_EDIT, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                // 操作结果
                if (r.getStatus() == 0) {
                    HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(json.get("status") + "")) {
                        // Success hands RESULT_OK back to the caller and closes the screen. A
                        // refusal keeps the screen open and shows the server's message.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        ToastHelper.show(mActivity,  json.get("msg") + "");
                    }
                }

                endDialog(false);
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    /**
     * 方法说明：保存库存
     */
    private void saveDataItem(HashMap<String, Object> hashMap, int poi) {

        // Same payload as saveData, but the array holds one element for the goods at poi.
        JSONArray goodsArray = new JSONArray();
        JSONObject objects = new JSONObject();
        try {
            objects.put("goods_id", hashMap.get("goods_id") + "");
            // poi is the row index captured in addView, so list.get(poi) is that row's quantity
            // field.
            objects.put("inventory", list.get(poi).getText() + "");
            objects.put("batch_number_year", hashMap.get("batch_number_year") + "");
            objects.put("batch_number_month", hashMap.get("batch_number_month") + "");
            objects.put("batch_number_day", hashMap.get("batch_number_day") + "");
            objects.put("turnover_day", hashMap.get("turnover_day") + "");
            objects.put("expiry_box_number", hashMap.get("expiry_box_number") + "");
            objects.put("stock_box_number", hashMap.get("stock_box_number") + "");
            goodsArray.put(objects);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> hashMapJson = new HashMap<String, String>();
        hashMapJson.put("task_id", task_id);
        hashMapJson.put("client_id", clientId);
        hashMapJson.put("plan_date", date);
        hashMapJson.put("json|inventory", goodsArray.toString());

        // No loading dialog is opened for this request, but the callback still calls endDialog.
        FastHttp.ajax(P2PSURL.INVENTORY_EDIT, hashMapJson, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                // 操作结果
                if (r.getStatus() == 0) {
                    //联网
                    HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Success reloads the list. initData carries typed quantities over by
                    // goods_id, so counts typed in other rows and not yet saved are kept.
                    if ("0".equals(json.get("status") + "")) {
                       //刷新
                        initData();
                    } else {
                        ToastHelper.show(mActivity,  json.get("msg") + "");
                    }
                }

                endDialog(false);
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }
}
