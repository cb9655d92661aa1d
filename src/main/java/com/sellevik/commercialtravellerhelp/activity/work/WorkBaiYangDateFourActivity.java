/*
 * Shows a monthly list of per-role statistics from the OTC_VISIT_TASK request, for a chosen year,
 * month, role, scene and client type. Starting values come from the launching Intent and are read
 * in initView; onCreate then shows a progress dialog and calls initData. Each control changes one
 * of these shared fields and calls initData again: the radio buttons, the scene image, the
 * previous and next arrows, the year and month popup, the type dialog, and the filter screen's
 * result. initData refills the shared accountRoleLists, stores the previous and next period and
 * max_value, and refreshes the adapter that style selects. After each period change, the
 * next-month arrow's visibility is worked out again by comparing year and month with nowYear and
 * nowMonth.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.FourOtcAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TimeStateAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TypeOtcAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WorkOtcAdapter;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

public class WorkBaiYangDateFourActivity extends BaseActivity {

    private ImageView img_jt;
    private ImageView img_db;
    private ListView listview_work;
    private ListView listview_otc;
    /**
     * Bound to listview_otc and used whenever style is not "2"; it shares accountRoleLists with
     * dAdapter.
     */
    private FourOtcAdapter adapter;
    /**
     * Bound to listview_work and used only when style is "2"; it is created on first use inside
     * initData.
     */
    private WorkOtcAdapter dAdapter;
    private String year;
    private String month;
    private String target_role_id;
    private String style = "1";
    /**
     * Bundle sent to the filter screen; onActivityResult replaces it with the returned "all_data".
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private HashMap<String,Object> RoleList  = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();
    /**
     * Index 0 is a "全部" entry added locally, and the server's typeList entries follow it.
     */
    private ArrayList<HashMap<String, Object>> typeLists = new ArrayList<>();
    private String display = "", type = "";
    /**
     * Either "1" or "2"; tapping img_db switches it, and every request sends it.
     */
    private String scene = "1";
    private String prev_month, next_month;
    private String prev_year, next_year;
    private String max_value;
    private RadioButton rd_bf_fgl, rd_bf_wcl, rd_work_wcl, rd_xf_wcl;
    private LinearLayout ll_time, ll_time_click;
    private TextView tv_time;
    private LinearLayout ll_doctor_point;
    /**
     * One list instance shared by both adapters. initData clears and refills it in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<>();

    /**
     * These defaults come from the device clock; Calendar.MONTH starts at zero, hence the +1.
     * initView overrides both with the period marked class "1", if there is one.
     */
    private String nowYear = "" + Calendar.getInstance().get(Calendar.YEAR);
    private String nowMonth = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    private String client_type;
    /**
     * Keys are the type names picked in the type dialog; it is copied into each new dialog's
     * adapter and read back when the dialog closes.
     */
    private HashMap<String, Object> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // client_type must be read before initView, because initView uses it to pick the checked
        // radio button.
        setContentView(R.layout.activity_work_date_three);
        client_type = getIntent().getStringExtra("client_type");
        initView();
        setTitle("药店数据");
        // Without the "screen" assignment, the right title button is hidden and the filter screen
        // cannot be opened from here.
        if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            hideRight();
        } else {
            setRight("查看下级", new TitleClick() {
                @Override
                public void onRightClick(View v) {
                    // Cleared first so that isNeedRole is the only flag the filter screen
                    // receives.
                    functionMap.clear();
                    functionMap.put("isNeedRole", true);
                    RoleList.put("class", "1");
                    allData.put("RoleList", RoleList);
                    allData.put("functionMap", functionMap);
                    // If the filter screen returns its result under request code 1113,
                    // onActivityResult picks it up and reloads the list.
                    StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
                }
            });
        }
        // The progress dialog opened here is closed by endDialog in initData's callback.
        showDialog(true, "");
        // 加载工作指标的列表
        initData();
    }

    private void getType() {
        // Rebuilds typeLists from the server's type list for group "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("group", "1");
        FastHttp.ajax(P2PSURL.ACTION_TYPELIST, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // On a transport failure only the dialog is closed, and typeLists keeps its old
                // entries.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(result.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
                        typeLists.clear();
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("typeList");
                        // This local map hides the field of the same name; it holds only the "全部"
                        // entry placed at index 0.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("type", "全部");
                        typeLists.add(map);
                        typeLists.addAll(list);
                    } else {
                        // A non-zero application status sends the same request again.
                        getType();
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                // Passes the stop code to the base handler.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen leaves allData, screenValue and target_role_id as they were.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1113:
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                // target_role_id changes only when the returned screenValue carries that key;
                // otherwise the previous role stays.
                if (screenValue != null && screenValue.containsKey("target_role_id")) {
                    target_role_id = screenValue.get("target_role_id");
                }
                initData();
                break;
        }
    }

    private void initData() {
        // Sends the current period, scene, role and client type. Callers change these fields first
        // and then call this method to reload.
        HashMap<String, String> params = new HashMap<>();
        params.put("target_role_id", target_role_id);
        params.put("year", year);
        params.put("month", month);
        params.put("scene", scene);
        params.put("client_type", client_type);
        display = "1";
        params.put("display", display);
        FastHttp.ajax(P2PSURL.OTC_VISIT_TASK, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // Two checks in order: the transport status must be 0, and then the body's
                // "status" field must equal "0".
                if (r.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(result.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
                        accountRoleLists.clear();
                        ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) data.get("accountRoleList");
                        accountRoleLists.addAll(accountRoleList);
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        // Concatenating with "" turns a missing key into the text "null" instead
                        // of a null reference.
                        prev_year = statement.get("prev_year") + "";
                        prev_month = statement.get("prev_month") + "";
                        next_year = statement.get("next_year") + "";
                        next_month = statement.get("next_month") + "";
                        max_value = statement.get("max_value") + "";
                        // The server flag overrides the initial visibility that initView took from
                        // the application.
                        if ("1".equals(statement.get("is_show_hospitail_stat_change_scene") + "")) {
                            img_db.setVisibility(View.VISIBLE);
                        } else {
                            img_db.setVisibility(View.GONE);
                        }

                        // initView has already created adapter, so its null check is normally
                        // false here; dAdapter is built on the first style "2" response.
                        if (!"2".equals(style)) {
                            if (adapter == null) {
                                adapter = new FourOtcAdapter(mActivity, accountRoleLists);
                                listview_otc.setAdapter(adapter);
                            }
                            adapter.setStyle(style);
                            // max_value is passed on as the raw string from the statement.
                            adapter.setMax(max_value);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (dAdapter == null) {
                                dAdapter = new WorkOtcAdapter(mActivity, accountRoleLists);
                                listview_work.setAdapter(dAdapter);
                            }
                            dAdapter.setMax(max_value);
                            dAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On an application error, the body is still expected to hold
                        // data.statement. The period fields and scene icon are updated, but
                        // max_value is not.
                        HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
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
                        if (!"2".equals(style)) {
                            if (adapter == null) {
                                adapter = new FourOtcAdapter(mActivity, accountRoleLists);
                                listview_otc.setAdapter(adapter);
                            }
                            // Clearing the list keeps the rows of the previous period or filter
                            // from showing next to the error toast.
                            accountRoleLists.clear();
                            adapter.notifyDataSetChanged();

                        } else {
                            if (dAdapter == null) {
                                dAdapter = new WorkOtcAdapter(mActivity, accountRoleLists);
                                listview_work.setAdapter(dAdapter);
                            }
                            accountRoleLists.clear();
                            dAdapter.notifyDataSetChanged();
                        }
                        ToastHelper.show(mActivity, result.get("msg") + "");
                        endDialog();
                    }
                } else {
                    // On a transport failure, every period field and the list keep their previous
                    // values.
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

    private TextView tv_next_month;
    private TextView tv_type_name;
    /**
     * Year labels ending in "年"; showpop highlights the entry equal to year + "年".
     */
    private String[] arr1 = DayUtils.getArrYear();

    private void initView() {
        rd_bf_fgl = (RadioButton) findViewById(R.id.rd_bf_fgl);
        rd_bf_wcl = (RadioButton) findViewById(R.id.rd_bf_wcl);
        rd_xf_wcl = (RadioButton) findViewById(R.id.rd_xf_wcl);
        rd_work_wcl = (RadioButton) findViewById(R.id.rd_work_wcl);
        ll_doctor_point = (LinearLayout) findViewById(R.id.ll_doctor_point);
        rd_bf_fgl.setOnClickListener(this);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        rd_bf_wcl.setOnClickListener(this);
        rd_xf_wcl.setOnClickListener(this);
        rd_work_wcl.setOnClickListener(this);
        img_db = (ImageView) findViewById(R.id.img_db);
        img_db.setOnClickListener(this);
        // Initial visibility only; each initData response sets it again from the statement flag.
        if ("1".equals(CtHelpApplication.getInstance().getStatement())) {
            img_db.setVisibility(View.VISIBLE);
        } else {
            img_db.setVisibility(View.GONE);
        }
        // year, month and target_role_id come from the Intent and seed the first request.
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        target_role_id = getIntent().getStringExtra("target_role_id");
        tv_next_month = (TextView) findViewById(R.id.tv_next_month);
        tv_next_month.setOnClickListener(this);
        ll_time_click = (LinearLayout) findViewById(R.id.ll_time_click);
        findViewById(R.id.ll_time_click).setOnClickListener(this);

        // The first entry whose class is "1" gives the current period. If none matches, or the
        // list is null, the device date stays.
        ArrayList<HashMap<String, Object>> yearMonthInPeriod = CtHelpApplication.getInstance().getYearMonthInPeriod();
        if (yearMonthInPeriod != null) {
            for (int i = 0; i < yearMonthInPeriod.size(); i++) {
                HashMap<String, Object> map = yearMonthInPeriod.get(i);
                String status = map.get("class") + "";
                // 当前年+当前月
                if ("1".equals(status)) {
                    nowYear = map.get("year") + "";
                    nowMonth = map.get("month") + "";
                    break;
                }
            }
        }
        // The next arrow hides once the shown period reaches the current one. For example, with
        // nowMonth "5", month "5" gives 5 >= 5 and the arrow becomes INVISIBLE, while month "4"
        // shows it. A different year always shows it. parseInt throws NumberFormatException if
        // month is null or not numeric.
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
        listview_work = (ListView) findViewById(R.id.listview_work);
        listview_otc = (ListView) findViewById(R.id.listview_otc);
        // Created eagerly so that listview_otc has an adapter before the first response arrives.
        adapter = new FourOtcAdapter(mActivity, accountRoleLists);
        listview_otc.setAdapter(adapter);
        // Checks the radio button that matches client_type; any value other than "2", "3" or "4"
        // leaves none of them checked.
        if ("2".equals(client_type)) {
            rd_bf_fgl.setChecked(true);
        } else if ("3".equals(client_type)) {
            rd_bf_wcl.setChecked(true);
        } else if ("4".equals(client_type)) {
            rd_xf_wcl.setChecked(true);
        }
        findViewById(R.id.ll_type).setOnClickListener(this);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
    }

    private void showDialog1() {
        // The width is the screen width minus 40dp.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(p);
        View view_popp = getLayoutInflater().inflate(R.layout.dialog_task_value_route, null);
        TextView tv_name = (TextView) view_popp.findViewById(R.id.tv_name);
        tv_name.setText("请选择活动形式");
        ListView lv_value = ((ListView) view_popp.findViewById(R.id.lv_value));

        final TypeOtcAdapter otcAdapter = new TypeOtcAdapter(mActivity, typeLists);
        // Copies the earlier selection into the new adapter and hands it the dialog.
        otcAdapter.map.putAll(map);
        otcAdapter.setDialog(dialog);
        lv_value.setAdapter(otcAdapter);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The adapter's selection is copied back so the next dialog starts from it.
                map.clear();
                map.putAll(otcAdapter.map);
                Set<String> strings = map.keySet();
                // Each key overwrites type and the label. With several keys, the one HashMap
                // iterates last wins; "全部" stands for an empty type.
                for (String tname : strings) {
                    if("全部".equals(tname)){
                        type = "";
                    }else{
                        type = tname;
                    }
                    tv_type_name.setText(tname);
                }
                // Reloads on every dismissal, whether or not the selection changed.
                initData();
            }
        });
        // With both buttons hidden, the selection is returned only through the dismiss listener.
        view_popp.findViewById(R.id.btn_submit).setVisibility(View.GONE);
        view_popp.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
        dialog.setContentView(view_popp);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rd_bf_fgl:
                // 拜访覆盖率
                client_type = "2";
                initData();
                break;
            case R.id.rd_bf_wcl:
                // 拜访完成
                client_type = "3";
                initData();
                break;
            case R.id.rd_xf_wcl:
                client_type = "4";
                initData();
                break;
            case R.id.img_db:
                // Switches scene between "1" and "2" and swaps the icon to match before reloading.
                if ("1".equals(scene)) {
                    scene = "2";
                    img_db.setImageResource(R.drawable.btn_subordinate);
                } else {
                    scene = "1";
                    img_db.setImageResource(R.drawable.btn_representative);
                }
                initData();
                break;
            case R.id.tv_next_month:
                // next_month and next_year come from the last statement response. If that has not
                // arrived, year and month are kept, the label and arrow are left alone, and the
                // request uses the current period.
                if (!Tools.isNull(next_year)) {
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
                }
                initData();
                break;
            case R.id.tv_pro_month:
                // Works like the next-month case, but with prev_year and prev_month. Moving back
                // can still hide the arrow if the previous period is at or after the current one.
                if (!Tools.isNull(prev_year)) {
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
                }
                initData();
                break;
            case R.id.ll_time_click:
                showpop();
                // The arrow points up while the popup is open; the dismiss listener sets it back
                // to down.
                img_jt.setImageResource(R.drawable.jt_up);
                break;
            case R.id.ll_type:
                showDialog1();
                break;
        }
    }

    /**
     * Reused only when the first branch creates it; on API 24 and above, showpop builds a new
     * window each time.
     */
    private PopupWindow pop2;

    private View view2;
    private TimeStateAdapter adapter1;
    private TimeStateAdapter adapter2;
    /**
     * Index i is month i + 1, which is how showpop maps month to a position.
     */
    private String[] arr = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    /**
     * Labels of the popup's picks, with their "年" and "月" suffixes; they are joined to form
     * tv_time's text.
     */
    private String sYear = "", sMonth = "";

    private void showpop() {
        // The layout is inflated again on each call, so the content view has to be set again
        // below.
        view2 = View.inflate(mContext, R.layout.layout_time, null);
        // Clearing sYear means a year tapped in an earlier popup is not applied to this one.
        sYear = "";
        adapter1 = new TimeStateAdapter(arr1);
        adapter2 = new TimeStateAdapter(arr);

        // Highlights the year label that matches year; if none matches, the adapter's default
        // position stays.
        for (int i = 0; i < arr1.length; i++) {
            if ((year + "年").equals(arr1[i])) {
                adapter1.pro = i;
                break;
            }
        }

        // Maps month to its zero-based list position; "7" maps to 6. A form such as "07" matches
        // no branch.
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
            public void onClick(View view) {
                pop2.dismiss();
            }
        });
        lv_month.setAdapter(adapter2);
        lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped month and strips the "月" suffix to get the number: tapping "3月"
                // sets month to "3".
                adapter2.pro = position;
                adapter2.notifyDataSetChanged();
                sMonth = arr[position];
                if (arr[position].endsWith("月")) {
                    month = arr[position].substring(0, arr[position].length() - 1);
                }
                // A year tapped in this popup is applied only together with a month. The trailing
                // "年" is stripped, so year holds only the digits.
                if (!Tools.isNull(sYear) && sYear.endsWith("年")) {
                    year = sYear.substring(0, sYear.length() - 1);
                }
                // If no year was tapped, the label reuses the current year, so the text keeps the
                // form year + "年" + month + "月".
                if (Tools.isNull(sYear)) {
                    sYear = year + "年";
                }
                // year and month are assigned before dismiss, so the dismiss listener checks the
                // next arrow against the new period.
                pop2.dismiss();
                tv_time.setText(sYear + sMonth);
                initData();
            }
        });
        lv_year.setAdapter(adapter1);
        lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the highlight and sYear change here; no request goes out until a month is
                // tapped.
                adapter1.pro = position;
                adapter1.notifyDataSetChanged();
                sYear = arr1[position];
                // Picking a year rebuilds the month adapter with no month highlighted, so the old
                // month mark does not carry over to the new year. The year and month fields keep
                // their old values until a month is tapped.
                adapter2 = new TimeStateAdapter(arr);
                lv_month.setAdapter(adapter2);
            }
        });

        // The dismiss listener restores the arrow icon and checks the next arrow's visibility
        // again.
        if (pop2 == null) {
            pop2 = new PopupWindow(view2, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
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
        // The popup is focusable and has a background so that a touch outside can close it.
        pop2.setContentView(view2);
        pop2.setFocusable(true);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        // On API 24 and above, a new full-width window is built each time. Its height is the
        // screen minus the title bar, the time bar and the status bar, and it sits just below
        // them. Heights are read here, after layout. Older versions drop it below ll_time.
        if (Build.VERSION.SDK_INT >= 24) {
            int height = (ll_time.getHeight()) + (re_head.getHeight());
            pop2 = new PopupWindow(view2, Utility.getsW(mContext), Utility.getsH(mContext) - height - Utility.getStatusBarHeight(mContext), true);
            // The replacement window needs the same dismiss behaviour as the first one.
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
            pop2.setOutsideTouchable(true);
            pop2.showAtLocation(ll_time, Gravity.NO_GRAVITY, 0, height + Utility.getStatusBarHeight(mContext));
        } else {
            pop2.showAsDropDown(ll_time);
        }
    }

}
