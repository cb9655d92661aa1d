/*
 * Edits one activity record, received as a serializable "map" extra, and saves it to the server.
 * The form starts from the map's values, and the user can change them. Users can pick a date
 * inside the record's month, add up to five products through AddGoodsActivity, and manage photos
 * through PhotoActivity. Each product row's live EditText is stored in its goods map under the key
 * "ed_ff_monty". saveData reads amounts from that key, and onBackPressed strips it before the map
 * is returned. "保存" posts the fields plus a product JSON array and finishes with RESULT_OK and no
 * data. Pressing back in edit mode instead returns the updated map so the details screen can
 * redraw.
 */
package com.sellevik.commercialtravellerhelp.activity.illness;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动填报页面
 */
public class FillEditActivity extends BaseActivity {
    private TextView tv_client_name, tv_type, tv_activity_time, tv_id, tv_photo;
    private EditText ed_show_person, ed_buy_person, ed_monty, ed_ff_monty,
            ed_zs_gj, ed_jc_person, ed_syz_person, ed_ej_monty;
    private String year = "", month = "";
    private LinearLayout ll_add_goods, ll_addview_goods, mLl_activity_turnover, mLl_activity_conversion;
    /**
     * Product rows in display order. After addView, every entry also holds its row's EditText
     * under "ed_ff_monty".
     */
    private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<>();// 填报产品
    /**
     * Photo entries; the count is shown on tv_photo as a number followed by "张". It is refilled
     * from the server and replaced by PhotoActivity's result.
     */
    private ArrayList<HashMap<String, Object>> picData = new ArrayList<>();

    private HashMap<String, Object> map;
    /**
     * True when opened from the details screen. This decides whether back returns the edited map
     * or simply closes.
     */
    private boolean isEdit;//是否是在详情界面点的编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_details);
        setTitle("活动填报");
        // saveData, taskPhotoList, onClick and onBackPressed all read this map, so the screen
        // relies on the extra being present.
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        setRight("保存", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                saveData();
            }
        });
        initView();
        initData();

        // The server photo list is only requested when the incoming map already carried at least
        // one photo. The progress dialog stays up until the callback runs.
        if (picData.size() > 0) {
            showDialog(true, "");
            taskPhotoList();
        }

        LogUtils.debug("活动填报isEdit=" + isEdit);
    }

    /**
     * Posts the activity_id with is_slowill "1". On a body status of "0" it replaces picData with
     * data.photoList and updates the label, so three photos show as "3张".
     */
    private void taskPhotoList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activity_id", "" + map.get("activity_id"));
        params.put("is_slowill", "1");
        FastHttp.ajax(P2PSURL.ACTION_PHOTOLIST, params, new AjaxCallBack() {
            @Override
            public boolean stop(int what) {
                // Forwards the event code to baseHandler and returns false, so the request is not
                // stopped.
                baseHandler.sendEmptyMessage(what);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                // A non-zero transport status shows the network-error dialog. Otherwise the body
                // is parsed and its status is compared as the string "0".
                if (re.getStatus() != 0) {
                    endDialog(true);
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> pMap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    String status = "" + pMap.get("status");

                    Tools.Log(re.getContentAsString());

                    if ("0".equals(status)) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) pMap.get("data");
                        ArrayList<HashMap<String, Object>> photoList = (ArrayList<HashMap<String, Object>>) dataMap.get("photoList");
                        picData.clear();
                        picData.addAll(photoList);
                        tv_photo.setText(picData.size() + "张");
                    }
                }
            }
        });
    }

    /**
     * Sends every form field as text, plus product_json, a JSON array with one {product_name,
     * product_money} object per row. A row's live EditText takes priority over its stored
     * product_money. For example, rows "A" with 12.5 typed and "B" with stored 3 give
     * [{"product_name":"A","product_money":"12.5"},{"product_name":"B","product_money":"3"}].
     */
    private void saveData() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("zspcl_money", ed_zs_gj.getText() + "");
        params.put("medical_examinations_count", ed_jc_person.getText() + "");
        params.put("indication_count", ed_syz_person.getText() + "");
        params.put("dimethylbiguanide", ed_ej_monty.getText() + "");

        params.put("activity_id", map.get("activity_id") + "");
        params.put("show_persons", ed_show_person.getText() + "");
        params.put("buy_persons", ed_buy_person.getText() + "");
        params.put("money", ed_monty.getText() + "");
        params.put("fufang_money", ed_ff_monty.getText() + "");

        // Taken from the label, which a calendar result may have changed since the screen opened.
        params.put("activity_time", tv_activity_time.getText() + "");
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < goodsList.size(); i++) {
            HashMap<String, Object> goodsMap = goodsList.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("product_name", goodsMap.get("product_name") + "");
                if (goodsMap.containsKey("ed_ff_monty")) {
                    EditText ed_ff_monty = (EditText) goodsMap.get("ed_ff_monty");
                    // When Tools.isNull accepts a row's amount text, the whole save stops with a
                    // toast, before the dialog or any request.
                    if (Tools.isNull(ed_ff_monty.getText() + "")) {
                        ToastHelper.show(mContext, "销量为必填项");
                        return;
                    }
                    object.put("product_money", ed_ff_monty.getText() + "");
                } else {
                    object.put("product_money", goodsMap.get("product_money") + "");
                }

                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showDialog(false, "");
        params.put("product_json", jsonArray.toString());
        FastHttp.ajax(P2PSURL.ACTION_SHOWILLESS_FILL, params,
                new AjaxCallBack() {
                    @Override
                    public boolean stop(int what) {
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity re) {
                        endDialog(true);
                        endDialog(false);
                        if (re.getStatus() != 0) {
                            NetErrorEndDialog(true);
                        } else {
                            HashMap<String, Object> finalMap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                            // On status "0" the server message is shown and RESULT_OK is set with
                            // no intent. The details screen takes that as a completed save and
                            // closes as well. Any other status only shows the message and keeps
                            // the form open.
                            if ("0".equals(finalMap.get("status") + "")) {
                                ToastHelper.show(mContext, finalMap.get("msg") + "");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastHelper.show(mContext, finalMap.get("msg") + "");
                            }
                        }
                    }
                });
    }

    /**
     * Appends to goodsList and picData without clearing them, which relies on this running once,
     * from onCreate.
     */
    private void initData() {
        if (map != null) {
            tv_client_name.setText(map.get("name") + "");
            tv_type.setText(map.get("type") + ""); // 活动类型
            tv_activity_time.setText(map.get("activity_time") + ""); // 活动时间
            tv_id.setText(map.get("number") + ""); // 活动编号

            // Splits the activity time on "-" into year and month. A value shaped "yyyy-MM-dd"
            // gives its first two parts, which later set the calendar's bounds.
            if (!Tools.isNull(map.get("activity_time") + "") && (map.get("activity_time") + "").contains("-")) {
                String month2 = map.get("activity_time") + "";
                String[] split = month2.split("-");
                year = split[0];
                month = split[1];
            }

            ed_show_person.setText(map.get("show_persons") + "");
            ed_buy_person.setText(map.get("buy_persons") + "");
            ed_monty.setText(map.get("money") + "");
            ed_ff_monty.setText(map.get("fufang_money") + "");
            ed_zs_gj.setText(map.get("zspcl_money") + "");
            ed_jc_person.setText(map.get("medical_examinations_count") + ""); // 检测人数
            ed_syz_person.setText(map.get("indication_count") + "");
            ed_ej_monty.setText(map.get("dimethylbiguanide") + "");
            // Adds the map's own goods maps, not copies, so addView's "ed_ff_monty" entries also
            // land inside map's product_json.
            if (map.get("product_json") instanceof ArrayList) {
                ArrayList<HashMap<String, Object>> productDatas = (ArrayList<HashMap<String, Object>>) map.get("product_json");
                goodsList.addAll(productDatas);
                addView();
            }

            if (map.get("photoList") instanceof ArrayList) {
                ArrayList<HashMap<String, Object>> photoData = (ArrayList<HashMap<String, Object>>) map.get("photoList");
                picData.addAll(photoData);
                tv_photo.setText(picData.size() + "张");
            }
        }
    }

    private void initView() {
        ed_zs_gj = (EditText) findViewById(R.id.ed_zs_gj);
        ed_jc_person = (EditText) findViewById(R.id.ed_jc_person);
        ed_syz_person = (EditText) findViewById(R.id.ed_syz_person);
        ed_ej_monty = (EditText) findViewById(R.id.ed_ej_monty);

        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);

        tv_photo = (TextView) findViewById(R.id.tv_photo);

        ed_show_person = (EditText) findViewById(R.id.ed_show_person);
        ed_buy_person = (EditText) findViewById(R.id.ed_buy_person);
        ed_monty = (EditText) findViewById(R.id.ed_monty);
        ed_ff_monty = (EditText) findViewById(R.id.ed_ff_monty);

        ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
        ll_add_goods = (LinearLayout) findViewById(R.id.ll_add_goods);

        mLl_activity_turnover = (LinearLayout) findView(R.id.ll_activity_turnover);
        mLl_activity_conversion = (LinearLayout) findView(R.id.ll_activity_conversion);

        // These clicks go to the onClick override below.
        ll_add_goods.setOnClickListener(this);
        tv_activity_time.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);

        setEditTwoPoint();
        zsHideItem();
    }

    private void zsHideItem() {
        if (ScreenUtils.isOpen("12")) {
            mLl_activity_turnover.setVisibility(View.GONE);
            mLl_activity_conversion.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same filter to four money fields. Typing "." into an empty field inserts "0."
     * instead. Once the text already has a dot with two digits after it, as in "12.34", every
     * further insertion is refused by returning "".
     */
    private void setEditTwoPoint() {
        ed_ff_monty.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // dest is the text before the edit. Returning null keeps the typed input
                // unchanged.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String substring = dest.toString().substring(
                            index);
                    if (substring.length() == 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
        ed_monty.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String substring = dest.toString().substring(
                            index);
                    if (substring.length() == 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
        ed_zs_gj.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String substring = dest.toString().substring(
                            index);
                    if (substring.length() == 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
        ed_ej_monty.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String substring = dest.toString().substring(
                            index);
                    if (substring.length() == 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    /**
     * In edit mode, "ed_ff_monty" is removed from each product_json entry because an EditText
     * cannot travel in a serializable intent extra. The current picData is attached so the details
     * grid shows the latest photos. Outside edit mode the screen just closes with a slide-out
     * animation.
     */
    @Override
    public void onBackPressed() {
        if (isEdit) {
            Intent intent = new Intent();

            if (map.containsKey("product_json") && map.get("product_json") instanceof ArrayList) {
                ArrayList<HashMap<String, Object>> product_json = (ArrayList<HashMap<String, Object>>) map.get("product_json");

                for (int i = 0; i < product_json.size(); i++) {
                    HashMap<String, Object> goodsMap = product_json.get(i);
                    if (goodsMap.containsKey("ed_ff_monty")) {
                        goodsMap.remove("ed_ff_monty");
                    }
                }
            }

            map.put("photoList", picData);
            intent.putExtra("map", map);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The layout's button1 behaves exactly like the back key.
            case R.id.button1:
                onBackPressed();
                break;
            case R.id.ll_add_goods:
                // The five-product limit is only checked here, before AddGoodsActivity opens. Its
                // result through 1013 is appended without another check.
                if (goodsList.size() >= 5) {
                    ToastHelper.show(mContext, "最多可添加5个产品项");
                } else {
                    intent = new Intent(mActivity, AddGoodsActivity.class);
                    startActivityForResult(intent, 1013);
                    overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            case R.id.tv_activity_time:
                // The calendar is limited to the first and last day of the month taken from the
                // original activity time, or to the current month when that time gives no month.
                // It returns through request code 1038.
                int calYear, calMonth;
                if (Tools.isNull(year) || Tools.isNull(month)) {
                    Calendar now = Calendar.getInstance();
                    calYear = now.get(Calendar.YEAR);
                    // Calendar.MONTH counts from zero, so one is added to match the one-based
                    // month parsed from the activity time.
                    calMonth = now.get(Calendar.MONTH) + 1;
                } else {
                    calYear = Integer.parseInt(year);
                    calMonth = Integer.parseInt(month);
                }
                StartActivityManager.startCalendarShowActivity(mActivity,
                        Utility.getFirstDayOfMonth1(calYear, calMonth),
                        Utility.getLastDayOfMonth1(calYear, calMonth),
                        tv_activity_time.getText() + "", false, 1038, 0);
                break;
            case R.id.tv_photo:
                // PhotoActivity gets the current list and returns the edited one through request
                // 130.
                intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("activity_id", map.get("activity_id") + "");
                intent.putExtra("picData", picData);
                startActivityForResult(intent, 130);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1038) {
            // Only the label changes. year and month stay as parsed from the original time, so the
            // calendar keeps the same month range.
            tv_activity_time.setText(data.getStringExtra("dateValue"));
        }

        if (requestCode == 1013) {
            HashMap<String, Object> productMap = (HashMap<String, Object>) data
                    .getSerializableExtra("map");
            goodsList.add(productMap);
            addView();
        }

        if (requestCode == 130) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
                    .getSerializableExtra("picData");
            // A missing list keeps the current photos. Otherwise the returned list replaces
            // picData entirely.
            if (list != null) {
                picData = list;
                tv_photo.setText(picData.size() + "张");
            }
        }
    }

    /**
     * Rebuilds all product rows. If a goods map still holds a previous row's EditText, its current
     * text is used instead of product_money, so amounts typed but not yet saved survive an add or
     * delete. The new EditText then replaces it in the map.
     */
    private void addView() {
        ll_addview_goods.removeAllViews();
        for (int i = 0; i < goodsList.size(); i++) {
            final HashMap<String, Object> goodsMap = goodsList.get(i);

            View goodsView = View.inflate(mContext, R.layout.item_goods_ill,
                    null);
            TextView tv_name = (TextView) goodsView.findViewById(R.id.tv_name);
            final TextView tv_delete = (TextView) goodsView
                    .findViewById(R.id.tv_delete);

            final EditText ed_ff_monty = (EditText) goodsView
                    .findViewById(R.id.ed_ff_monty);
            Utils.setEditTwoPoint(ed_ff_monty, 3);
            tv_name.setText(goodsMap.get("product_name") + "");
            Object money = goodsMap.get("product_money");
            if (goodsMap.get("ed_ff_monty") instanceof EditText) {
                money = ((EditText) goodsMap.get("ed_ff_monty")).getText();
            }
            ed_ff_monty.setText(money + "");
            goodsMap.put("ed_ff_monty", ed_ff_monty);
            final int finalI = i;
            tv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // finalI is the index captured when this row was built. addView runs again
                    // right away, so every remaining row gets a fresh, correct index.
                    goodsList.remove(finalI);
                    addView();
                }
            });
            ll_addview_goods.addView(goodsView);
        }
    }
}
