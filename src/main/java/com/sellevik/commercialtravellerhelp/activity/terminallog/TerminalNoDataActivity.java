/*
 * Shows a warning screen for stock report rows that failed a check, asks the user for a reason on
 * each one, and posts all rows back in one batch save. initView reads the request fields and the
 * row data from the launching intent. addView then builds rows from reportDayList, and
 * addSingleView adds one more from hashMap. Each row becomes a TerAddBean in BeanList that holds
 * its fields and its EditText. Clicking btn_ok requires text for every bean whose status is not
 * "0" and opens a popup if one is empty. Otherwise saveData turns BeanList into a JSON array and
 * posts it, and on success it finishes with RESULT_OK and isFrush set.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener that initView registers for both button1 and btn_ok, so both
 * clicks arrive in onClick.
 */
public class TerminalNoDataActivity extends BaseActivity {

    /**
     * Holds one inflated row per shown warning, and is also the anchor view that the reason popup
     * is shown on.
     */
    private LinearLayout ll_addview;
    private String clientId = "";
    private String mClass = "";
    private String control = "";
    private String year = "";
    /**
     * initView overwrites this with the intent extra, which becomes null when the caller sent
     * none. "2" picks the stock-quantity wording for status "8" rows, and any other value picks
     * the sales wording.
     */
    private String reportStyle = "2";
    private View view1;
    private PopupWindow pop;
    /**
     * Background that is made visible just before the reason popup opens and hidden again by the
     * popup's dismiss listener.
     */
    private LinearLayout ll_bg;
    private boolean isEmpty = true;
    /**
     * Rows passed in as a serialized list of maps. Each value is read as "" + value, so a missing
     * key becomes the text "null" and is sent that way.
     */
    private ArrayList<HashMap<String, Object>> reportDayList;
    /**
     * A single extra row, shown only when its sales value is negative.
     */
    private HashMap<String, Object> hashMap;
    /**
     * Beans in the order they were added: reportDayList rows first, then the hashMap row. Both the
     * btn_ok check and saveData walk this list in that order.
     */
    private ArrayList<TerAddBean> BeanList = new ArrayList<>();
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_nodata);
        // initView must run after setContentView so that its findViewById calls can resolve the
        // layout's views.
        initView();
    }

    private void initView() {
        setTitle("警报提示");
        setRight("提交");
        findViewById(R.id.button1).setOnClickListener(this);
        // These extras become the client_id, class, control and year parameters of the save
        // request; a missing extra leaves the field null.
        reportStyle = getIntent().getStringExtra("reportStyle");
        clientId = getIntent().getStringExtra("client_id");
        mClass = getIntent().getStringExtra("class");
        control = getIntent().getStringExtra("control");
        year = getIntent().getStringExtra("year");
        status = getIntent().getStringExtra("status");

        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
        // The casts are unchecked, so a list of another shape fails only when addView reads its
        // items.
        reportDayList = (ArrayList<HashMap<String, Object>>) getIntent()
                .getSerializableExtra("reportDayList");
        hashMap = (HashMap<String, Object>) getIntent()
                .getSerializableExtra("hashMap");

        // addView runs first so the hashMap row comes last, both on screen and in BeanList.
        addView();
        addSingleView();
    }

    private void addSingleView() {
        // The sales text is parsed as a float, so "-3" adds the row and "5" does not.
        // Float.parseFloat throws NumberFormatException on text that is not a number, including
        // the "null" made from a missing key.
        if (hashMap != null
                && Float.parseFloat("" + hashMap.get("sales")) < 0) {
            TerAddBean bean = new TerAddBean();
            View view = View.inflate(this, R.layout.item_noda, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            EditText ed_tian = (EditText) view.findViewById(R.id.ed_tian);
            tv_name.setText("" + hashMap.get("name_spec"));
            // Status "3" and any status other than "7" or "8" leave the description empty. "7"
            // reports the stock over the safe upper limit with its excess, and "8" reports stock
            // or sales depending on reportStyle.
            if (!"3".equals("" + hashMap.get("status"))) {
                if ("7".equals("" + hashMap.get("status"))) {
                    tv_desc.setText("本期库存量为" + hashMap.get("sku") + "超出安全库存量上限"
                            + hashMap.get("differ_value")
                            + "请填写理由说明,即可完成保存,或关闭提示,修改所填数据.");
                } else if ("8".equals("" + hashMap.get("status"))) {
                    if ("2".equals(reportStyle)) {
                        tv_desc.setText("本期库存量为" + hashMap.get("sku")
                                + "请填写理由说明,即可完成保存,或关闭提示,修改所填数据.");
                    } else {
                        tv_desc.setText("本次销货量计算为" + hashMap.get("sales")
                                + "请填写理由说明,即可完成保存,或关闭提示,修改所填数据.");
                    }
                }
            }

            // bean.status is never set here and stays null, so the btn_ok check always demands a
            // reason for this row.
            bean.ed_add1 = ed_tian;
            bean.sku =    ""+ hashMap.get("sku");
            bean.dkc = ""+ hashMap.get("sku_end_month");
            bean.zk = ""+ hashMap.get("sku_in_library");
            bean.zt = ""+ hashMap.get("sku_on_way");
            bean.remark = ""+ hashMap.get("remark");
            bean.begin_sku =  ""+hashMap.get("begin_sku");
            bean.purchase = ""+ hashMap.get("purchase");
            bean.report_month_id = "" + hashMap.get("report_month_id");
            bean.report_day_id =  ""+hashMap.get("report_day_id");
            bean.goods_id =  ""+hashMap.get("goods_id");
            bean.start_time = "" + hashMap.get("start_time");
            bean.end_time =  ""+hashMap.get("end_time");
            bean.source =  ""+hashMap.get("source");
            bean.returned = ""+ hashMap.get("returned");
            bean.report_setting_id = "" + hashMap.get("report_setting_id");
            bean.price = "" + hashMap.get("price");
            bean.sales = "" + hashMap.get("sales");
            BeanList.add(bean);
            // No tag is set on this row's EditText, so when the class is "3" saveData handles it
            // in the untagged branch.
            ll_addview.addView(view);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Stops at the first bean in BeanList order whose field is empty. Beans with
                // status "0" are skipped, because addView never puts their fields on screen.
                for (int i = 0; i < BeanList.size(); i++) {

                    if (BeanList.get(i).ed_add1 != null) {
                        if (!"0".equals(BeanList.get(i).status)) {
                            if (Tools.isNull(BeanList.get(i).ed_add1.getText().toString())) {
                                // The background is shown before the popup opens, and the popup's
                                // dismiss listener hides it again.
                                ll_bg.setVisibility(View.VISIBLE);
                                showDialogDes();
                                // Returning here skips the save, so the user must fill the field
                                // and click again.
                                return;
                            }
                        }
                    }
                }
                // The prompt leaves isEmpty set, so the first click that passes the check saves.
                if(isEmpty){
                    saveData();
                }else{
                    isEmpty = true;
                }

                break;
            case R.id.button1:
                // Finishes without calling setResult, so the caller receives the default cancelled
                // result.
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }

    }

    /**
     * Handles each reportDayList entry by its status. "0" gets a bean but no visible row, while
     * "7" and "8" get a visible row, a red-highlighted description and a bean. Any other status
     * inflates a row that is never added and creates no bean.
     */
    private void addView() {
        if (reportDayList != null) {
            for (int i = 0; i < reportDayList.size(); i++) {
                TerAddBean bean = new TerAddBean();
                View view = LinearLayout.inflate(this, R.layout.item_noda, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                final EditText ed_tian = (EditText) view.findViewById(R.id.ed_tian);
                ImageView img_voice = (ImageView) view.findViewById(R.id.img_voice);
                // The EditText keeps its voice button under key1, and the button keeps the
                // EditText as its plain tag. This lets each listener find its partner through the
                // view it receives instead of capturing loop variables.
                ed_tian.setTag(R.string.key1, img_voice);
                // The voice button is visible only while its own field has focus.
                ed_tian.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        ImageView img = (ImageView) view.getTag(R.string.key1);
                        if (hasFocus) {
                            img.setVisibility(View.VISIBLE);
                        } else {
                            img.setVisibility(View.GONE);
                        }
                    }
                });
                img_voice.setTag(ed_tian);
                img_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final EditText ed = (EditText) view.getTag();
                        // Recognised text is appended to what is already typed, and the cursor
                        // moves to the end so that further typing follows it.
                        TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {
                            @Override
                            public void onResult(String result) {
                                ed.append(result);
                                ed.setSelection(ed.length());
                            }
                        });

                    }
                });
                tv_name.setText("" + reportDayList.get(i).get("name_spec"));
                // Rows with status "0" are saved with their stored values, because their field is
                // never added to the screen.
                if (("" + reportDayList.get(i).get("status")).equals("0")) {
                    bean.ed_add1 = ed_tian;
                    bean.dkc = "" + reportDayList.get(i).get("sku_end_month");
                    bean.zk = "" + reportDayList.get(i).get("sku_in_library");
                    bean.zt = "" + reportDayList.get(i).get("sku_on_way");
                    bean.status = "" + reportDayList.get(i).get("status");
                    bean.sku = "" + reportDayList.get(i).get("sku");
                    bean.remark = ""+reportDayList.get(i).get("remark");
                    bean.warning = "" + reportDayList.get(i).get("warning");
                    bean.begin_sku = "" + reportDayList.get(i).get("begin_sku");
                    bean.purchase = ""+reportDayList.get(i).get("purchase");
                    bean.report_month_id = "" + reportDayList.get(i).get("report_month_id");
                    bean.report_day_id = ""+reportDayList.get(i).get("report_day_id");
                    bean.goods_id =""+ reportDayList.get(i).get("goods_id");
                    bean.start_time =  ""+reportDayList.get(i).get("start_time");
                    bean.end_time = ""+ reportDayList.get(i).get("end_time");
                    bean.source = ""+reportDayList.get(i).get("source");
                    bean.returned = ""+reportDayList.get(i).get("returned");
                    bean.report_setting_id = ""+reportDayList.get(i).get("report_setting_id");
                    bean.price = ""+reportDayList.get(i).get("price");
                    bean.sales = ""+reportDayList.get(i).get("sales");
                    BeanList.add(bean);
                } else if (("" + reportDayList.get(i).get("status")).equals("7")) {
                    // Html.fromHtml renders the sku and differ_value in red. The values are
                    // inserted into the markup as they are.
                    tv_desc.setText(Html.fromHtml("本期库存量为<font color='red'>"
                            + reportDayList.get(i).get("sku")
                            + "</font>超出安全库存量上限<font color='red'>"
                            + reportDayList.get(i).get("differ_value")
                            + "</font>请填写理由说明,即可完成保存,或关闭提示,修改所填数据."));
                    bean.ed_add1 = ed_tian;
                    // When the class is "3", the field's plain tag is set to the row status, and
                    // saveData uses it to route typed text to remark for "7". This plain tag is
                    // separate from the key1 tag that holds the voice button.
                    if ("3".equals(mClass)) {
                        bean.ed_add1.setTag("" + reportDayList.get(i).get("status"));
                    }
                    bean.status = "" + reportDayList.get(i).get("status");
                    bean.dkc = "" + reportDayList.get(i).get("sku_end_month");
                    bean.zk =""+  reportDayList.get(i).get("sku_in_library");
                    bean.zt = ""+ reportDayList.get(i).get("sku_on_way");
                    bean.sku = "" + reportDayList.get(i).get("sku");
                    bean.remark = ""+reportDayList.get(i).get("remark");
                    bean.warning = "" + reportDayList.get(i).get("warning");
                    bean.begin_sku = "" + reportDayList.get(i).get("begin_sku");
                    bean.purchase = ""+reportDayList.get(i).get("purchase");
                    bean.report_month_id = "" + reportDayList.get(i).get("report_month_id");
                    bean.report_day_id = ""+reportDayList.get(i).get("report_day_id");
                    bean.goods_id = ""+reportDayList.get(i).get("goods_id");
                    bean.start_time =  ""+reportDayList.get(i).get("start_time");
                    bean.end_time = ""+reportDayList.get(i).get("end_time");
                    bean.source =  ""+reportDayList.get(i).get("source");
                    bean.returned = ""+reportDayList.get(i).get("returned");
                    bean.report_setting_id = ""+reportDayList.get(i).get("report_setting_id");
                    bean.price =   ""+reportDayList.get(i).get("price");
                    bean.sales =  ""+reportDayList.get(i).get("sales");
                    BeanList.add(bean);
                    ll_addview.addView(view);
                } else if (("" + reportDayList.get(i).get("status"))
                        .equals("8")) {
                    // reportStyle "2" reports the period's stock quantity; any other value reports
                    // the computed sales.
                    if ("2".equals(reportStyle)) {
                        tv_desc.setText(Html.fromHtml("本期库存量为<font color='red'>"
                                + reportDayList.get(i).get("sku")
                                + "</font>请填写理由说明,即可完成保存,或关闭提示,修改所填数据."));
                    } else {
                        tv_desc.setText(Html.fromHtml("本次销货量计算为<font color='red'>"
                                + reportDayList.get(i).get("sales")
                                + "</font>请填写理由说明,即可完成保存,或关闭提示,修改所填数据."));
                    }
                    bean.ed_add1 = ed_tian;
                    // Tagging with status "8" makes saveData, when the class is "3", put the typed
                    // text into warning instead of remark.
                    if ("3".equals(mClass)) {
                        bean.ed_add1.setTag("" + reportDayList.get(i).get("status"));
                    }
                    bean.status = "" + reportDayList.get(i).get("status");
                    bean.dkc = ""+reportDayList.get(i).get("sku_end_month");
                    bean.zk = ""+reportDayList.get(i).get("sku_in_library");
                    bean.zt = ""+reportDayList.get(i).get("sku_on_way");
                    bean.sku =""+ reportDayList.get(i).get("sku");
                    bean.remark = ""+reportDayList.get(i).get("remark");
                    bean.warning =  ""+reportDayList.get(i).get("warning");
                    bean.begin_sku = ""+reportDayList.get(i).get("begin_sku");
                    bean.purchase = ""+reportDayList.get(i).get("purchase");
                    bean.report_month_id = ""+reportDayList.get(i).get("report_month_id");
                    bean.report_day_id ="" + reportDayList.get(i).get("report_day_id");
                    bean.goods_id = ""+reportDayList.get(i).get("goods_id");
                    bean.start_time = ""+reportDayList.get(i).get("start_time");
                    bean.end_time = ""+reportDayList.get(i).get("end_time");
                    bean.source = ""+reportDayList.get(i).get("source");
                    bean.returned = ""+reportDayList.get(i).get("returned");
                    bean.report_setting_id = ""+reportDayList.get(i).get("report_setting_id");
                    bean.price =  ""+reportDayList.get(i).get("price");
                    bean.sales = ""+reportDayList.get(i).get("sales");
                    BeanList.add(bean);

                    ll_addview.addView(view);

                }
            }
        }
    }

    private void saveData() {
        // Opened before the rows are built. It is paired with the endDialog calls in the request
        // callback.
        showDialog(true, "");
        JSONArray arr = new JSONArray();
        // Builds one JSON object per bean. A JSONException drops only that bean's object, and the
        // other beans are still sent.
        for (int i = 0; i < BeanList.size(); i++) {
            JSONObject obj = new JSONObject();
            TerAddBean bean = BeanList.get(i);
            try {

                obj.put("report_month_id", bean.report_month_id);
                obj.put("report_setting_id", bean.report_setting_id);
                obj.put("report_day_id", bean.report_day_id);
                obj.put("goods_id", bean.goods_id);
                obj.put("start_time", bean.start_time);
                obj.put("end_time", bean.end_time);
                obj.put("source", bean.source);
                obj.put("returned", bean.returned);
                // For class "3" the row's tag decides where typed text goes: for status "7" it
                // replaces the remark, and for status "8" it replaces the warning. Other rows keep
                // the stored remark, and non-empty typed text replaces the warning.
                if ("3".equals(mClass)) {
                    if (!Tools.isNull(bean.ed_add1)) {
                        if ("7".equals("" + bean.ed_add1.getTag())) {

                            if (!Tools.isNull(bean.ed_add1.toString())) {
                                obj.put("remark", bean.ed_add1.getText()
                                        .toString());
                            } else {
                                obj.put("remark", bean.remark);
                            }
                            obj.put("warning", bean.warning);
                        } else if ("8".equals("" + bean.ed_add1.getTag())) {
                            if (!Tools.isNull(bean.ed_add1.toString())) {
                                obj.put("warning", bean.ed_add1.getText()
                                        .toString());
                            } else {
                                obj.put("warning", bean.warning);
                            }
                            obj.put("remark", bean.remark);
                        } else {
                            if (Tools.isNull(bean.ed_add1.getText().toString())) {
                                obj.put("warning", bean.warning);
                            } else {
                                obj.put("warning", bean.ed_add1.getText()
                                        .toString());
                            }
                            obj.put("remark", bean.remark);
                        }

                    } else {
                        obj.put("warning", bean.warning);
                        obj.put("remark", bean.remark);
                    }
                } else {
                    // Outside class "3", an empty field keeps the stored warning and typed text
                    // replaces it. remark is always the stored value.
                    if (Tools.isNull(bean.ed_add1.getText().toString())) {
                        obj.put("warning", bean.warning);
                    } else {
                        obj.put("warning", bean.ed_add1.getText()
                                .toString());
                    }
                    obj.put("remark", bean.remark);
                }

                // The remaining fields go back as they were read from the intent. sku_end_month,
                // sku_in_library and sku_on_way come from dkc, zk and zt.
                obj.put("price", bean.price);
                obj.put("sales", bean.sales);
                obj.put("begin_sku", bean.begin_sku);
                obj.put("purchase", bean.purchase);
                obj.put("sku", bean.sku);
                obj.put("sku_end_month", bean.dkc);
                obj.put("sku_in_library", bean.zk);
                obj.put("sku_on_way", bean.zt);
                arr.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Request parameters: the request fields from the intent, plus the row array as JSON text
        // under the key "report_day|json".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", this.clientId);
        params.put("class", this.mClass);
        params.put("control", this.control);
        params.put("year", this.year);
        params.put("report_day|json", arr.toString());
        FastHttp.ajax(P2PSURL.BATCH_SAVE, params,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity response) {
                        endDialog(false);
                        endDialog(true);
                        // A non-zero response status goes to NetErrorEndDialog, and the screen
                        // stays open so the user can retry.
                        if (response.getStatus() != 0) {
                            NetErrorEndDialog(true);
                        } else {
                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext);
                            // Only a parsed body whose status is "0" closes the screen with
                            // RESULT_OK and isFrush true. Any other status leaves the screen open
                            // and does nothing further here.
                            if ("0".equals("" + map.get("status"))) {
                                Intent intentData = new Intent();
                                intentData.putExtra("isFrush", true);
                                setResult(RESULT_OK, intentData);
                                finish();
                            }
                        }
                    }

                    @Override
                    public boolean stop(int msgType) {
                        // Forwards the message type to baseHandler and returns false.
                        baseHandler.sendEmptyMessage(msgType);
                        return false;
                    }
                });
    }


    /**
     * The popup view and the PopupWindow are each created once and reused. The tv_yes listener is
     * attached again on every call and replaces the previous one.
     */
    private void showDialogDes() {
        if (view1 == null) {
            view1 = View.inflate(this, R.layout.item_no, null);
        }
        view1.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        if (pop == null) {
            pop = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Set only when the window is created. It hides ll_bg however the popup is closed,
            // whether by tv_yes or otherwise.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    ll_bg.setVisibility(View.GONE);

                }
            });
        }
        pop.setContentView(view1);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A background drawable is set so the focusable popup can be closed by touching outside it
        // or pressing back. Closing it that way still runs the dismiss listener.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Shown centred in the window; ll_addview only supplies the window to attach to.
        pop.showAtLocation(ll_addview, Gravity.CENTER, 0, 0);

    }

}
