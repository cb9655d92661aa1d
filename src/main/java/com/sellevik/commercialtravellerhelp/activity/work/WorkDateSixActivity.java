/*
 * Shows a monthly hospital-data report for one role and lets the user switch between report kinds,
 * months, scene and subordinate filters. The int style picks the report. initData turns it into a
 * request URL plus extra parameters, and its callback refills the single list accountRoleLists
 * that all three adapters wrap. Each radio button sets style, shows the list and header blocks for
 * that report, and reloads. The response's statement supplies the prev/next month used by the
 * arrows, max_value for the adapters and the visibility of img_db. onCreate must run initView
 * before any request, because initView reads the intent values and creates the adapters the
 * callbacks use.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.HospitaldataAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TimeStateAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TypeOtcAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WorkDateAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WorkXjHospSizeAdapter;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 医院数据报表
 */
public class WorkDateSixActivity extends BaseActivity {
    /**
     * Header and list container blocks. Their visibility is switched per style in initView,
     * onClick and the initData callback.
     */
    private LinearLayout ll_type, ll_zysj, ll_yw, ll_zy, ll_doctor_point, ll_doctor_xj, ll_doctor_xj2, ll_doctor_xj3, ll_time;
    private PopupWindow pop2;
    private View view2;
    /**
     * WorkDateAdapter drives listview_index. TimeStateAdapter instances are rebuilt by showpop
     * each time the month popup opens.
     */
    private WorkDateAdapter adapter;
    private TimeStateAdapter adapter1, adapter2;
    /**
     * Report selector sent to initData. Values 6 to 14 map to endpoints. The intent default of 1
     * falls to the switch default, which leaves the URL empty.
     */
    private int style;
    /**
     * Options for the type dialog. The first entry is always a synthetic map with type "全部",
     * followed by the server's typeList.
     */
    private ArrayList<HashMap<String, Object>> typeLists = new ArrayList<>();
    /**
     * Role whose data is requested. It starts from the intent and is replaced only when a filter
     * result carries a target_role_id key.
     */
    private String target_role_id;
    private HospitaldataAdapter dAdapter;
    /**
     * The one list shared by adapter, dAdapter and xAdapter. It is cleared and refilled in place,
     * never reassigned, so all three adapters see new rows after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<>();
    private int count = 0;
    private RadioGroup rg_btn;
    /**
     * year and month are numeric text sent to the server and parsed with Integer.parseInt for the
     * next-arrow check. The prev and next values and max_value come from the last response's
     * statement.
     */
    private String year, month, prev_year, prev_month, next_year, next_month, max_value;
    /**
     * Upper bound for the next-month arrow. It defaults to the device calendar, adding 1 because
     * Calendar.MONTH is zero-based; initView may overwrite it from the period list.
     */
    private String nowYear = Calendar.getInstance().get(Calendar.YEAR) + "", nowMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private ImageView img_1, img_2, img_3, img_4, img_db;
    private ListView listview_index, listview_work, listview_xj;
    /**
     * allData, screenValue and functionMap are handed to the filter screen and replaced by what it
     * returns, so reopening the filter starts from the last choice.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private TextView tv_zy, tv_yw, tv_yn, tv_yiban, tv_type_name;
    private HorizontalScrollView hs_scroll;
    private LinearLayout ll_time_click;
    private TextView tv_next_month;
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    /**
     * Either "1" or "2", toggled by img_db and sent with every report request.
     */
    private String scene = "1";
    private ImageView img_jt;
    private boolean isDay;
    /**
     * Chooses which pair of columns the day report (style 6) highlights. It is pushed to dAdapter
     * and repainted by setColor.
     */
    private boolean isYw = true;
    /**
     * Activity type filter, sent only for style 10. An empty string stands for the "全部" choice.
     */
    private String type = "";
    private TextView tv_time;
    private WorkXjHospSizeAdapter xAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three setup steps run in this order: views and intent values first, then the type
        // list and the report request, which both close the dialog opened here in their callbacks.
        setContentView(R.layout.activity_work_date);
        initView();
        showDialog(true, "");
        getType();
        initData();
    }

    /**
     * Fetches the type list for group "2" and rebuilds typeLists with "全部" at index 0. For
     * example, a server list [A, B] gives [全部, A, B].
     */
    private void getType() {
        HashMap<String, String> map = new HashMap<>();
        map.put("group", "2");
        FastHttp.ajax(P2PSURL.ACTION_TYPELIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // Only a zero transport status is parsed. Any other status leaves typeLists
                // untouched after the dialog is closed.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> msg = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // The status is compared as text, so either a String "0" or an Integer 0 from
                    // the parser matches.
                    if ("0".equals(msg.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) msg.get("data");
                        // The list is cleared first so a repeated call does not stack a second
                        // "全部" and duplicate types.
                        typeLists.clear();
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("typeList");
                        HashMap<String, Object> h = new HashMap<>();
                        h.put("type", "全部");
                        typeLists.add(h);
                        typeLists.addAll(list);
                    } else {
                        // Any non-"0" status shows the server message and leaves the type list
                        // as it is. A transport failure (non-zero getStatus) does not retry.
                        ToastHelper.show(mActivity, msg.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                // The stop tag is forwarded to baseHandler, and false is returned to the caller.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Month labels. Index i is month i + 1, and showpop strips the trailing "月" to get the month
     * number back, so "10月" becomes "10".
     */
    private String[] arr = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    /**
     * Year labels from DayUtils. showpop finds the current year by matching year + "年" against
     * these entries.
     */
    private String[] arr1 = DayUtils.getArrYear();
    /**
     * The year label picked in the popup, with its "年" suffix. An empty value means no year was
     * picked in this opening, so the current year is used.
     */
    private String sYear = "";
    private String sMonth = "";

    /**
     * Builds the common parameters target_role_id, year, month and scene, then picks the endpoint
     * and one extra parameter by style. Styles 8 and 12 share an endpoint with display "2" and
     * "1". Styles 9, 13 and 14 share one with sort "1", "2" and "3". Style 10 adds type.
     */
    private void initData() {
        String url = "";
        HashMap<String, String> map = new HashMap<>();
        map.put("target_role_id", target_role_id);
        map.put("year", year);
        map.put("month", month);
        map.put("scene", scene);
        switch (style) {
            case 6:
                //日报表
                url = P2PSURL.HOSPITAL_VISIT_TASK;
                break;
            case 7:
                //医院数及客户数
                url = P2PSURL.HOSPITAL_VISIT_CLIENT;
                break;
            case 8:
                //医生覆盖率
                map.put("display", "2");
                url = P2PSURL.HOSPITAL_VISIT_DOCTOR_FINISH;
                break;
            case 9:
                //客户数达标率
                map.put("sort", "1");
                url = P2PSURL.HOSPITAL_VISIT_DOCTOR_RIGHT;
                break;
            case 10:
                //工作日平均拜访
                map.put("type", type);
                url = P2PSURL.HOSPITAL_VISIT_ACTIVITY;
                break;
            case 11:
                //六大指标
                url = P2PSURL.HOSPITAL_VISIT_SYNERGY_TASK;
                break;
            case 12:
                //出货医生数
                map.put("display", "1");
                url = P2PSURL.HOSPITAL_VISIT_DOCTOR_FINISH;
                break;
            case 13:
                //处方医生达标率
                map.put("sort", "2");
                url = P2PSURL.HOSPITAL_VISIT_DOCTOR_RIGHT;
                break;
            case 14:
                map.put("sort", "3");
                //出货医生达标率
                url = P2PSURL.HOSPITAL_VISIT_DOCTOR_RIGHT;
                break;
            default:
                break;
        }
        // Every reload goes through this single callback. It chooses which adapters to refresh
        // from style as it stands when the response arrives.
        FastHttp.ajax(url, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> msg = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(msg.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) msg.get("data");
                        // The list is cleared and refilled rather than replaced, so the adapters
                        // created in initView keep pointing at current data.
                        accountRoleLists.clear();
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("accountRoleList");
                        accountRoleLists.addAll(list);
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        // The server decides whether the scene toggle is shown. Any value other
                        // than "1", including a missing key, hides it.
                        if ("1".equals(statement.get("is_show_hospitail_stat_change_scene") + "")) {
                            img_db.setVisibility(View.VISIBLE);
                        } else {
                            img_db.setVisibility(View.GONE);
                        }
                        // Saved for the arrow buttons. Concatenating with "" turns any value into
                        // text, and a missing key becomes the text "null".
                        prev_year = statement.get("prev_year") + "";
                        prev_month = statement.get("prev_month") + "";
                        next_year = statement.get("next_year") + "";
                        next_month = statement.get("next_month") + "";
                        max_value = statement.get("max_value") + "";
                        // Style 6 renders through dAdapter in listview_work. Every other style
                        // updates both xAdapter and adapter, since either listview_xj or
                        // listview_index may be the visible one.
                        if (style == 6) {
                            // When the task feature is on, the toggle block ll_zysj replaces
                            // ll_doctor_point, and setColor paints it to match the current isYw.
                            if ("1".equals(statement.get("is_show_task_feature") + "")) {
                                ll_doctor_point.setVisibility(View.GONE);
                                ll_zysj.setVisibility(View.VISIBLE);
                                setColor();
                            } else {
                                ll_doctor_point.setVisibility(View.VISIBLE);
                                ll_zysj.setVisibility(View.GONE);
                            }
                            dAdapter.setMax(max_value);
                            dAdapter.setYw(isYw);
                            dAdapter.notifyDataSetChanged();
                        } else {
                            xAdapter.setMax(max_value);
                            // Column position for xAdapter: 2 by default (styles 7 to 11), 3 for
                            // style 12, and 4 for styles 13 and 14. For example, style 13 skips
                            // the 12 check, matches the next one and sends 4.
                            int p = 2;
                            if (style == 12) {
                                p = 3;
                            } else if (style == 13 || style == 14) {
                                p = 4;
                            }
                            xAdapter.setPostion(p);
                            xAdapter.notifyDataSetChanged();
                            adapter.setStyle(style);
                            adapter.setMax(max_value);
                            // adapter also receives the current style and max_value, so it can
                            // format rows for the report just loaded.
                            adapter.setClass(2);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a server-side error, the statement is still read so the toggle and
                        // the month arrows stay usable. max_value is not touched here.
                        HashMap<String, Object> data = (HashMap<String, Object>) msg.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        if ("1".equals(statement.get("is_show_hospitail_stat_change_scene") + "")) {
                            img_db.setVisibility(View.VISIBLE);
                        } else {
                            img_db.setVisibility(View.GONE);
                        }
                        prev_year = statement.get("prev_year") + "";
                        prev_month = statement.get("prev_month") + "";
                        next_year = statement.get("next_year") + "";
                        next_month = statement.get("next_month") + "";
                        // Old rows are dropped and all three adapters are refreshed, so no list
                        // keeps showing the previous month's data next to the error message.
                        accountRoleLists.clear();
                        xAdapter.notifyDataSetChanged();
                        dAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        ToastHelper.show(mActivity, msg.get("msg") + "");
                        endDialog();
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Only repaints the yw/zy toggle. When isYw is true, ll_yw gets button_gray, img_1 and img_2
     * turn blue and violet, img_3 and img_4 turn gray, and tv_yn and tv_yw turn black while
     * tv_yiban and tv_zy turn black_qian. The false branch mirrors this. Callers push isYw to
     * dAdapter separately.
     */
    private void setColor() {
        if (isYw) {
            ll_yw.setBackgroundResource(R.drawable.button_gray);
            ll_zy.setBackgroundResource(R.drawable.button_grayw);
            img_1.setImageResource(R.drawable.icon_sign_blue);
            img_2.setImageResource(R.drawable.icon_sign_violet);
            img_3.setImageResource(R.drawable.icon_sign_gray);
            img_4.setImageResource(R.drawable.icon_sign_gray);
            tv_yiban.setTextColor(getResources().getColor(R.color.black_qian));
            tv_zy.setTextColor(getResources().getColor(R.color.black_qian));
            tv_yn.setTextColor(getResources().getColor(R.color.black));
            tv_yw.setTextColor(getResources().getColor(R.color.black));
        } else {
            ll_yw.setBackgroundResource(R.drawable.button_grayw);
            ll_zy.setBackgroundResource(R.drawable.button_gray);
            img_3.setImageResource(R.drawable.icon_sign_blue);
            img_4.setImageResource(R.drawable.icon_sign_violet);
            img_1.setImageResource(R.drawable.icon_sign_gray);
            img_2.setImageResource(R.drawable.icon_sign_gray);
            tv_yiban.setTextColor(getResources().getColor(R.color.black));
            tv_zy.setTextColor(getResources().getColor(R.color.black));
            tv_yn.setTextColor(getResources().getColor(R.color.black_qian));
            tv_yw.setTextColor(getResources().getColor(R.color.black_qian));
        }
    }

    /**
     * Reads year, month, style and target_role_id from the intent, binds the views, wraps
     * accountRoleLists in the three adapters, and selects the radio button and list for the
     * starting style. It also sets the month limits and the title's right-hand button.
     */
    private void initView() {
        setTitle("医院数据");
        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");
        rg_btn = (RadioGroup) findViewById(R.id.rg_btn);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        tv_next_month = (TextView) findViewById(R.id.tv_next_month);
        target_role_id = getIntent().getStringExtra("target_role_id");
        // Defaults to 1 when the extra is missing, which matches no case in initData or in the
        // switch below.
        style = getIntent().getIntExtra("style", 1);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        listview_index = (ListView) findViewById(R.id.listview_index);
        listview_work = (ListView) findViewById(R.id.listview_work);
        ll_doctor_xj = (LinearLayout) findViewById(R.id.ll_doctor_xj);
        listview_xj = (ListView) findViewById(R.id.listview_xj);
        // All three adapters are constructed on the same list object, which initData refills in
        // place.
        adapter = new WorkDateAdapter(this, accountRoleLists);
        listview_index.setAdapter(adapter);
        dAdapter = new HospitaldataAdapter(this, accountRoleLists);
        listview_work.setAdapter(dAdapter);
        xAdapter = new WorkXjHospSizeAdapter(this, accountRoleLists);
        listview_xj.setAdapter(xAdapter);
        ll_doctor_xj3 = (LinearLayout) findViewById(R.id.ll_doctor_xj3);
        RadioButton rd_doctor_dbl = (RadioButton) findViewById(R.id.rd_doctor_dbl);
        // rd_doctor_dbl is made visible only when ScreenUtils.isOpen("25") returns true; otherwise
        // it keeps its layout visibility.
        if (ScreenUtils.isOpen("25")) {
            rd_doctor_dbl.setVisibility(View.VISIBLE);
        }
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        ll_doctor_xj2 = (LinearLayout) findViewById(R.id.ll_doctor_xj2);
        RadioButton rd_work_day = (RadioButton) findViewById(R.id.rd_work_day);
        RadioButton rd_work_avg = (RadioButton) findViewById(R.id.rd_work_avg);
        RadioButton rd_hospital_size = (RadioButton) findViewById(R.id.rd_hospital_size);
        RadioButton rd_doctor_szie = (RadioButton) findViewById(R.id.rd_doctor_szie);
        RadioButton rd_kh_size = (RadioButton) findViewById(R.id.rd_kh_size);
        tv_yiban = (TextView) findViewById(R.id.tv_yiban);
        tv_zy = (TextView) findViewById(R.id.tv_zy);
        // When ScreenUtils.isOpen("38") is true, two radio labels and tv_yiban are replaced with
        // the texts shown.
        if (ScreenUtils.isOpen("38")){
            rd_doctor_szie.setText("SA医生覆盖率");
            rd_kh_size.setText("SA医生达标率");
            tv_yiban.setText("一般");
        }
        ll_yw = (LinearLayout) findViewById(R.id.ll_yw);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        ll_zy = (LinearLayout) findViewById(R.id.ll_zy);
        img_3 = (ImageView) findViewById(R.id.img_3);
        img_4 = (ImageView) findViewById(R.id.img_4);
        tv_yw = (TextView) findViewById(R.id.tv_yw);
        tv_yn = (TextView) findViewById(R.id.tv_yn);
        ll_yw.setOnClickListener(this);
        ll_zy.setOnClickListener(this);
        RadioButton rd_work_six = (RadioButton) findViewById(R.id.rd_work_six);
        hs_scroll = (HorizontalScrollView) findViewById(R.id.hs_scroll);
        rd_work_day.setOnClickListener(this);
        RadioButton rd_doctor_all = (RadioButton) findViewById(R.id.rd_doctor_all);
        rd_hospital_size.setOnClickListener(this);
        rd_doctor_szie.setOnClickListener(this);
        rd_kh_size.setOnClickListener(this);
        rd_work_avg.setOnClickListener(this);
        rd_work_six.setOnClickListener(this);
        ll_zysj = (LinearLayout) findViewById(R.id.ll_zysj);
        rd_doctor_all.setOnClickListener(this);
        rd_doctor_dbl.setOnClickListener(this);
        img_db = (ImageView) findViewById(R.id.img_db);
        img_db.setOnClickListener(this);
        // rd_work_six follows the account's "screen" assignment, the same flag that decides below
        // whether the right title button appears.
        if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            rd_work_six.setVisibility(View.GONE);
        } else {
            rd_work_six.setVisibility(View.VISIBLE);
        }
        // Initial img_db state from the application. Every initData response and filter result
        // sets it again.
        if ("1".equals(CtHelpApplication.getInstance().getStatement())) {
            img_db.setVisibility(View.VISIBLE);
        } else {
            img_db.setVisibility(View.GONE);
        }
        // Runs once after the first layout and scrolls the radio strip so the preselected button
        // is in view: 490 dp for style 9, 620 for 10, 720 for 11 and 100 for 13 and 14. Other
        // styles do not scroll. The listener removes itself so later layouts do not scroll again.
        hs_scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (style == 9) {
                    hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 490), 0);
                } else if (style == 10) {
                    hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 620), 0);
                } else if (style == 11) {
                    hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 720), 0);
                } else if (style == 13 || style == 14) {
                    hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 100), 0);
                }
                hs_scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // A second scroll 300 ms later uses other offsets: 360 dp for style 9, 490 for 10, 620 for
        // 11 and 100 for 13 and 14. When it runs after the layout scroll, these offsets are the
        // last ones applied.
        hs_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (style == 9) {
                    hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 360), 0);
                } else if (style == 10) {
                    hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 490), 0);
                } else if (style == 11) {
                    hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 620), 0);
                } else if (style == 13 || style == 14) {
                    hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 100), 0);
                }
            }
        }, 300);
        ll_doctor_point = (LinearLayout) findViewById(R.id.ll_doctor_point);
        // Checks the button that matches the starting style and unchecks the rest. Styles 7, 12,
        // 13 and 14 move to listview_xj with their header block only when isOpen("25") is true;
        // otherwise the layout defaults stay.
        switch (style) {
            case 6:
                ll_doctor_point.setVisibility(View.VISIBLE);
                listview_work.setVisibility(View.VISIBLE);
                listview_index.setVisibility(View.GONE);
                rd_work_day.setChecked(true);
                rd_work_avg.setChecked(false);
                rd_hospital_size.setChecked(false);
                rd_doctor_szie.setChecked(false);
                rd_kh_size.setChecked(false);
                rd_work_six.setChecked(false);
                rd_doctor_dbl.setChecked(false);
                rd_doctor_all.setChecked(false);
                break;
            case 7:
                if (ScreenUtils.isOpen("25")) {
                    ll_doctor_xj.setVisibility(View.VISIBLE);
                    listview_work.setVisibility(View.GONE);
                    listview_index.setVisibility(View.GONE);
                    listview_xj.setVisibility(View.VISIBLE);
                }
                rd_work_day.setChecked(false);
                rd_work_avg.setChecked(false);
                rd_hospital_size.setChecked(true);
                rd_doctor_szie.setChecked(false);
                rd_kh_size.setChecked(false);
                rd_work_six.setChecked(false);
                rd_doctor_dbl.setChecked(false);
                rd_doctor_all.setChecked(false);

                break;
            case 8:
                rd_work_day.setChecked(false);
                rd_work_avg.setChecked(false);
                rd_hospital_size.setChecked(false);
                rd_doctor_szie.setChecked(true);
                rd_kh_size.setChecked(false);
                rd_work_six.setChecked(false);
                rd_doctor_dbl.setChecked(false);
                rd_doctor_all.setChecked(false);
                break;
            case 9:
                //客户数达标率
                rd_work_day.setChecked(false);
                rd_work_avg.setChecked(false);
                rd_hospital_size.setChecked(false);
                rd_doctor_szie.setChecked(false);
                rd_kh_size.setChecked(true);
                rd_work_six.setChecked(false);
                rd_doctor_dbl.setChecked(false);
                rd_doctor_all.setChecked(false);
                break;
            case 10:
                rd_work_day.setChecked(false);
                rd_work_avg.setChecked(true);
                // Only the average-visit report (style 10) shows the type selector row.
                ll_type.setVisibility(View.VISIBLE);
                rd_hospital_size.setChecked(false);
                rd_doctor_szie.setChecked(false);
                rd_kh_size.setChecked(false);
                rd_work_six.setChecked(false);
                rd_doctor_dbl.setChecked(false);
                rd_doctor_all.setChecked(false);
                break;
            case 11:
                rd_work_day.setChecked(false);
                rd_work_avg.setChecked(false);
                rd_hospital_size.setChecked(false);
                rd_doctor_szie.setChecked(false);
                rd_kh_size.setChecked(false);
                rd_work_six.setChecked(true);
                rd_doctor_dbl.setChecked(false);
                rd_doctor_all.setChecked(false);
                break;
            case 12:
                if (ScreenUtils.isOpen("25")) {
                    ll_doctor_xj2.setVisibility(View.VISIBLE);
                    listview_work.setVisibility(View.GONE);
                    listview_index.setVisibility(View.GONE);
                    listview_xj.setVisibility(View.VISIBLE);
                }
                rd_work_day.setChecked(false);
                rd_work_avg.setChecked(false);
                rd_hospital_size.setChecked(false);
                rd_doctor_szie.setChecked(false);
                rd_kh_size.setChecked(false);
                rd_work_six.setChecked(false);
                rd_doctor_dbl.setChecked(false);
                rd_doctor_all.setChecked(true);
                break;
            case 13:
            case 14:
                if (ScreenUtils.isOpen("25")) {
                    ll_doctor_xj3.setVisibility(View.VISIBLE);
                    listview_work.setVisibility(View.GONE);
                    listview_index.setVisibility(View.GONE);
                    listview_xj.setVisibility(View.VISIBLE);
                }
                rd_work_day.setChecked(false);
                rd_work_avg.setChecked(false);
                rd_hospital_size.setChecked(false);
                rd_doctor_szie.setChecked(false);
                rd_kh_size.setChecked(false);
                rd_work_six.setChecked(false);
                rd_doctor_all.setChecked(false);
                rd_doctor_dbl.setChecked(true);
                break;
        }
        ll_type.setOnClickListener(this);
        ll_time_click = (LinearLayout) findViewById(R.id.ll_time_click);
        findViewById(R.id.ll_time_click).setOnClickListener(this);
        // The first period entry with class "2" replaces nowYear and nowMonth. The labelled break
        // stops at that first match, and a null list keeps the calendar values.
        ArrayList<HashMap<String, Object>> map = CtHelpApplication.getInstance().getYearMonthInPeriod();
        if (map != null) {
            out:
            for (int i = 0; i < map.size(); i++) {
                HashMap<String, Object> data = map.get(i);
                String c = data.get("class") + "";
                if ("2".equals(c)) {
                    nowYear = data.get("year") + "";
                    nowMonth = data.get("month") + "";
                    break out;
                }
            }
        }
        // The next arrow is hidden (INVISIBLE keeps its space) when the shown month is in nowYear
        // and at or after nowMonth; any other year shows it. For example, with nowMonth "5", month
        // "5" gives 5 >= 5 and hides the arrow, while "4" shows it. The month extra must parse as
        // an integer here.
        if (nowYear.equals(year)) {
            if (Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
                tv_next_month.setVisibility(View.INVISIBLE);
            } else {
                tv_next_month.setVisibility(View.VISIBLE);
            }
        } else {
            tv_next_month.setVisibility(View.VISIBLE);
        }
        img_jt = (ImageView) findViewById(R.id.img_jt);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(year + "年" + month + "月");
        findViewById(R.id.tv_pro_month).setOnClickListener(this);
        findViewById(R.id.tv_next_month).setOnClickListener(this);
        // With the "screen" assignment, the right button opens the subordinate filter; otherwise
        // it is hidden.
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            setRight("查看下级", new TitleClick() {
                @Override
                public void onRightClick(View v) {
                    onScreenInside();
                }
            });
        } else {
            hideRight();
        }
    }

    /**
     * Resets functionMap to ask the filter for a role, stores it in allData and opens the filter
     * with the last screenValue. The chosen values come back through onActivityResult.
     */
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        if (screenValue != null && screenValue.size() != 0) {
            TimeList.put("screenValue", screenValue);
        }
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1113 is handled. Any other result returns without
        // reloading.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1113) {
                // Both maps are replaced wholesale by the filter's result, so the next
                // onScreenInside call reopens it with these choices.
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                // The role changes only when the result carries target_role_id; otherwise the
                // previous role stays.
                if (screenValue != null && screenValue.containsKey("target_role_id")) {
                    target_role_id = screenValue.get("target_role_id");
                }
                // img_db is hidden for role_name "sales_representative" and shown for any other
                // role, before the reload's statement sets it again.
                if ("sales_representative".equals(screenValue.get("role_name") + "")) {
                    img_db.setVisibility(View.GONE);
                } else {
                    img_db.setVisibility(View.VISIBLE);
                }
                initData();
            }
        } else {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch that changes the report sets its state first and then calls initData,
        // because initData reads style, scene, year, month and type at call time.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_db:
                // scene toggles between "1" and "2". Moving to "2" shows btn_subordinate, moving
                // back to "1" shows btn_representative, and the report reloads.
                if ("1".equals(scene)) {
                    scene = "2";
                    img_db.setImageResource(R.drawable.btn_subordinate);
                } else {
                    scene = "1";
                    img_db.setImageResource(R.drawable.btn_representative);
                }
                initData();
                break;
            case R.id.ll_time_click:
                // Opens the month popup and flips the arrow up. The popup's dismiss listener flips
                // it back down.
                showpop();
                img_jt.setImageResource(R.drawable.jt_up);
                break;
            case R.id.ll_type:
                showDialog1();
                break;
            // Switching the highlighted pair needs no request: dAdapter redraws the current rows
            // with the new isYw. ll_zy below is the mirror case.
            case R.id.ll_yw:
                isYw = true;
                setColor();
                if (dAdapter != null) {
                    dAdapter.setYw(isYw);
                    dAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_zy:
                isYw = false;
                setColor();
                if (dAdapter != null) {
                    dAdapter.setYw(isYw);
                    dAdapter.notifyDataSetChanged();
                }
                break;
            // Each report button hides the blocks of the other reports, shows its own list, sets
            // style and reloads. For style 12, isOpen("25") chooses between listview_xj with
            // ll_doctor_xj2 and plain listview_index.
            case R.id.rd_doctor_all:
                ll_type.setVisibility(View.GONE);
                listview_work.setVisibility(View.GONE);
                ll_doctor_xj3.setVisibility(View.GONE);
                ll_doctor_point.setVisibility(View.GONE);
                ll_zysj.setVisibility(View.GONE);
                ll_doctor_xj.setVisibility(View.GONE);
                listview_xj.setVisibility(View.GONE);
                if (ScreenUtils.isOpen("25")) {
                    listview_index.setVisibility(View.GONE);
                    ll_doctor_xj2.setVisibility(View.VISIBLE);
                    listview_xj.setVisibility(View.VISIBLE);
                } else {
                    listview_xj.setVisibility(View.GONE);
                    listview_index.setVisibility(View.VISIBLE);
                }
                style = 12;
                initData();
                break;
            // Style 13 always uses listview_xj with ll_doctor_xj3. Style 14 is set nowhere in this
            // method, so it can only come from the intent.
            case R.id.rd_doctor_dbl:
                ll_type.setVisibility(View.GONE);
                ll_doctor_xj3.setVisibility(View.VISIBLE);
                listview_work.setVisibility(View.GONE);
                ll_doctor_xj2.setVisibility(View.GONE);
                listview_index.setVisibility(View.GONE);
                ll_doctor_point.setVisibility(View.GONE);
                ll_zysj.setVisibility(View.GONE);
                ll_doctor_xj.setVisibility(View.GONE);
                listview_xj.setVisibility(View.VISIBLE);
                style = 13;
                initData();
                break;
            // Style 8 uses listview_index with no header block.
            case R.id.rd_doctor_szie:
                ll_type.setVisibility(View.GONE);
                listview_work.setVisibility(View.GONE);
                ll_doctor_xj3.setVisibility(View.GONE);
                ll_doctor_xj2.setVisibility(View.GONE);
                listview_index.setVisibility(View.VISIBLE);
                ll_doctor_point.setVisibility(View.GONE);
                ll_zysj.setVisibility(View.GONE);
                ll_doctor_xj.setVisibility(View.GONE);
                listview_xj.setVisibility(View.GONE);
                style = 8;
                initData();
                break;
            // Style 7 mirrors style 12: isOpen("25") chooses between listview_xj with ll_doctor_xj
            // and listview_index.
            case R.id.rd_hospital_size:
                ll_type.setVisibility(View.GONE);
                listview_work.setVisibility(View.GONE);
                ll_doctor_xj2.setVisibility(View.GONE);
                ll_doctor_xj3.setVisibility(View.GONE);
                ll_doctor_point.setVisibility(View.GONE);
                ll_zysj.setVisibility(View.GONE);
                if (ScreenUtils.isOpen("25")) {
                    listview_index.setVisibility(View.GONE);
                    ll_doctor_xj.setVisibility(View.VISIBLE);
                    listview_xj.setVisibility(View.VISIBLE);
                } else {
                    listview_xj.setVisibility(View.GONE);
                    listview_index.setVisibility(View.VISIBLE);
                }
                style = 7;
                initData();
                break;
            // Style 9 uses listview_index with no header block.
            case R.id.rd_kh_size:
                ll_type.setVisibility(View.GONE);
                listview_work.setVisibility(View.GONE);
                ll_doctor_xj3.setVisibility(View.GONE);
                ll_doctor_xj2.setVisibility(View.GONE);
                listview_index.setVisibility(View.VISIBLE);
                ll_doctor_point.setVisibility(View.GONE);
                ll_zysj.setVisibility(View.GONE);
                ll_doctor_xj.setVisibility(View.GONE);
                listview_xj.setVisibility(View.GONE);
                style = 9;
                initData();
                break;
            // Style 10 shows the type row and reloads with whatever type the dialog last set.
            case R.id.rd_work_avg:
                ll_type.setVisibility(View.VISIBLE);
                listview_work.setVisibility(View.GONE);
                listview_index.setVisibility(View.VISIBLE);
                ll_doctor_point.setVisibility(View.GONE);
                ll_zysj.setVisibility(View.GONE);
                ll_doctor_xj.setVisibility(View.GONE);
                ll_doctor_xj2.setVisibility(View.GONE);
                ll_doctor_xj3.setVisibility(View.GONE);
                listview_xj.setVisibility(View.GONE);
                style = 10;
                initData();
                break;
            // Style 6 shows listview_work. ll_doctor_point and ll_zysj are set by the response
            // according to is_show_task_feature.
            case R.id.rd_work_day:
                style = 6;
                ll_type.setVisibility(View.GONE);
                listview_work.setVisibility(View.VISIBLE);
                listview_index.setVisibility(View.GONE);
                ll_doctor_xj2.setVisibility(View.GONE);
                ll_doctor_xj3.setVisibility(View.GONE);
                ll_doctor_xj.setVisibility(View.GONE);
                listview_xj.setVisibility(View.GONE);
                initData();
                break;
            // Style 11 uses listview_index with no header block.
            case R.id.rd_work_six:
                ll_type.setVisibility(View.GONE);
                ll_doctor_xj3.setVisibility(View.GONE);
                listview_work.setVisibility(View.GONE);
                ll_doctor_xj2.setVisibility(View.GONE);
                listview_index.setVisibility(View.VISIBLE);
                ll_doctor_point.setVisibility(View.GONE);
                ll_zysj.setVisibility(View.GONE);
                ll_doctor_xj.setVisibility(View.GONE);
                listview_xj.setVisibility(View.GONE);
                style = 11;
                initData();
                break;
            // The arrow takes the neighbour month from the last response. Pressing it before any
            // response arrives does nothing.
            case R.id.tv_next_month:
                if (next_year == null) {
                    break;
                }
                // The month comes from the server's next values, then the same
                // at-or-after-nowMonth rule decides the arrow and the label is rebuilt as year +
                // "年" + month + "月".
                month = next_month;
                year = next_year;
                if (year.equals(nowYear)) {
                    if (Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
                        tv_next_month.setVisibility(View.INVISIBLE);
                    } else {
                        tv_next_month.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_next_month.setVisibility(View.VISIBLE);
                }
                tv_time.setText(year + "年" + month + "月");
                initData();
                break;
            case R.id.tv_pro_month:
                if (prev_year == null) {
                    break;
                }
                // Going back may show the next arrow again. For example, leaving nowMonth "5" for
                // month "4" in nowYear gives 4 < 5, so the arrow becomes visible.
                month = prev_month;
                year = prev_year;
                if (year.equals(nowYear)) {
                    if (Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
                        tv_next_month.setVisibility(View.INVISIBLE);
                    } else {
                        tv_next_month.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_next_month.setVisibility(View.VISIBLE);
                }
                tv_time.setText(year + "年" + month + "月");
                initData();
                break;
        }
    }

    /**
     * The type chosen in the dialog, kept between openings. It is copied into the dialog's adapter
     * so the previous choice shows, and copied back when the dialog closes.
     */
    private HashMap<String, Object> map = new HashMap<>();

    private void showDialog1() {
        // The dialog is the screen width minus 40 dp wide. Its submit and cancel buttons are
        // hidden, so the choice is made and the dialog closed from the list itself.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(p);     //设置生效
        View view = getLayoutInflater().inflate(R.layout.dialog_task_value_route, null);
        TextView title = (TextView) view.findViewById(R.id.tv_name);
        title.setText("请选择活动形式");
        ListView lv_value = (ListView) view.findViewById(R.id.lv_value);
        final TypeOtcAdapter otcAdapter = new TypeOtcAdapter(mActivity, typeLists);
        // Seeds the adapter with the previous selection before the list binds.
        otcAdapter.map.putAll(map);
        otcAdapter.setDialog(dialog);
        lv_value.setAdapter(otcAdapter);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each dismiss copies the adapter's selection back. Each key sets type and the
                // label ("全部" becomes an empty type); with several keys the last one iterated
                // wins, and an empty map leaves both unchanged. The report reloads on every
                // dismiss, even when nothing changed.
                map.clear();
                map.putAll(otcAdapter.map);
                for (String key : map.keySet()) {
                    if ("全部".equals(key)) {
                        type = "";
                    } else {
                        type = key;
                    }
                    tv_type_name.setText(key);
                }
                initData();
            }
        });
        view.findViewById(R.id.btn_submit).setVisibility(View.GONE);
        view.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds a fresh year/month picker on each call with the current year and month preselected.
     * Picking a month commits the choice and reloads.
     */
    private void showpop() {
        view2 = View.inflate(mContext, R.layout.layout_time, null);
        // Cleared so that a month picked without a year click uses the year already shown.
        sYear = "";
        adapter1 = new TimeStateAdapter(arr1);
        adapter2 = new TimeStateAdapter(arr);
        // Finds the index of year + "年" in arr1. If no label matches, adapter1 keeps its initial
        // pro.
        for (int i = 0; i < arr1.length; i++) {
            if ((year + "年").equals(arr1[i])) {
                adapter1.pro = i;
                break;
            }
        }

        // Maps the month text to its arr index, month minus 1, so "7" becomes 6. Text such as "07"
        // matches no branch.
        if (month.equals("1")) {
            adapter2.pro = 0;
        } else if (month.equals("2")) {
            adapter2.pro = 1;
        } else if (month.equals("3")) {
            adapter2.pro = 2;
        } else if (month.equals("4")) {
            adapter2.pro = 3;
        } else if (month.equals("5")) {
            adapter2.pro = 4;
        } else if (month.equals("6")) {
            adapter2.pro = 5;
        } else if (month.equals("7")) {
            adapter2.pro = 6;
        } else if (month.equals("8")) {
            adapter2.pro = 7;
        } else if (month.equals("9")) {
            adapter2.pro = 8;
        } else if (month.equals("10")) {
            adapter2.pro = 9;
        } else if (month.equals("11")) {
            adapter2.pro = 10;
        } else if (month.equals("12")) {
            adapter2.pro = 11;
        }
        ListView lv_year = (ListView) view2.findViewById(R.id.lv_year);
        final ListView lv_month = (ListView) view2.findViewById(R.id.lv_month);
        view2.findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop2.dismiss();
            }
        });
        lv_month.setAdapter(adapter2);
        lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter2.pro = position;
                adapter2.notifyDataSetChanged();
                // month is set from the label without "月" and year from sYear without "年", both
                // before dismiss, so the dismiss listener's arrow check sees the new month.
                sMonth = arr[position] + "";
                if (arr[position].endsWith("月")) {
                    month = arr[position].substring(0, arr[position].length() - 1);
                }
                if (Tools.isNull(sYear)) {
                    sYear = year + "年";
                }
                if (sYear.endsWith("年")) {
                    year = sYear.substring(0, sYear.length() - 1);
                }
                pop2.dismiss();
                // The label is built from the two picked labels, for example "6月" appended to the
                // year label.
                tv_time.setText(sYear + sMonth);
                initData();
            }
        });
        lv_year.setAdapter(adapter1);
        lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter1.pro = position;
                adapter1.notifyDataSetChanged();
                // Picking a year only resets the month list. year and the reload wait for a month
                // to be picked; year is then taken from the label without the trailing "年".
                sYear = arr1[position] + "";
                adapter2 = new TimeStateAdapter(arr);
                lv_month.setAdapter(adapter2);
            }
        });
        // The first call creates pop2 with content height. Later calls reuse it and only swap in
        // the new view.
        if (pop2 == null) {
            pop2 = new PopupWindow(view2,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    img_jt.setImageResource(R.drawable.jt_down);
                    if (year.equals(nowYear)) {
                        if (Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
                            tv_next_month.setVisibility(View.INVISIBLE);
                        } else {
                            tv_next_month.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_next_month.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        pop2.setContentView(view2);
        pop2.setFocusable(true);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        // On API 24 and later, a new PopupWindow replaces pop2 on each call. Its height is the
        // screen height minus ll_time, the title bar re_head and the status bar, and it is placed
        // just below them. For example, a 1920 px screen with ll_time 120, re_head 150 and status
        // bar 60 gives height 270, a popup of 1920 − 270 − 60 = 1590 px and y = 330.
        if (Build.VERSION.SDK_INT >= 24) {
            int height = ll_time.getHeight() + re_head.getHeight();
            pop2 = new PopupWindow(view2, Utility.getsW(mContext), Utility.getsH(mContext) - height - Utility.getStatusBarHeight(mContext), true);
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    img_jt.setImageResource(R.drawable.jt_down);
                    if (year.equals(nowYear)) {
                        if (Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
                            tv_next_month.setVisibility(View.INVISIBLE);
                        } else {
                            tv_next_month.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_next_month.setVisibility(View.VISIBLE);
                    }
                }
            });
            pop2.setBackgroundDrawable(new BitmapDrawable());
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    img_jt.setImageResource(R.drawable.jt_down);
                    if (year.equals(nowYear)) {
                        if (Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
                            tv_next_month.setVisibility(View.INVISIBLE);
                        } else {
                            tv_next_month.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_next_month.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Touches outside the popup dismiss it, which runs the dismiss listener that resets
            // the arrow icon and the next-month check.
            pop2.setOutsideTouchable(true);
            pop2.showAtLocation(ll_time, Gravity.NO_GRAVITY, 0, height + Utility.getStatusBarHeight(mContext));
        } else {
            // Older platforms anchor the popup directly under ll_time instead of computing a
            // position.
            pop2.showAsDropDown(ll_time);
        }
    }

}
