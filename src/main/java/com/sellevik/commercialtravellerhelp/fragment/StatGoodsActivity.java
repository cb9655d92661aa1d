/*
 * Shows per-product statistics for one role and one year and month, loaded from the server and
 * listed in an XListView. onCreate reads the role, year and month from the launching Intent,
 * builds the views and then calls initData, which sends these three fields and whose callback
 * fills the name line, the list and the previous and next month values. Three controls change the
 * fields and call initData again: the previous and next month buttons, which use the stored
 * previous and next values; a year and month picker popup; and a filter screen whose result can
 * replace the role. The next month button is hidden whenever the shown month is the current
 * period's month or later in the same year.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.adapter.StatGoodsAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TimeStateAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class StatGoodsActivity extends BaseActivity {

    private XListView listview_good;
    /**
     * The adapter keeps this exact list object, so responses clear and refill it in place rather
     * than replacing it.
     */
    private ArrayList<HashMap<String, Object>> goodsStatLists = new ArrayList<>();
    private StatGoodsAdapter adapter;
    private ImageView img_jt;
    private View view2;
    private ArrayList<String> status_list;
    private View popview;
    private ShowListTopPopViewAdapter adapter_list_top;
    private ListView list_top;
    private PopupWindow pop2;
    private TextView tv_next_month;
    private LinearLayout ll_time;
    private PopupWindow popWindow1;
    private LinearLayout ll_screen_view;
    private View screenView;
    private ScreenOutSideView screenOutSideView;


    /**
     * Set only from the statement of a successful response, so they stay null until the first
     * request succeeds; the month button handlers check this.
     */
    private String prev_year, prev_month, next_year, next_month;

    /**
     * Holds a year label from arr1, with its trailing 年, or is empty until a year is picked in the
     * currently open picker.
     */
    private String sYear = "";  // 选择的年份
    private String year;
    /**
     * The device clock gives the starting value; Calendar.MONTH counts from zero, hence the +1 on
     * the next line. initView may replace both with the app's current period.
     */
    private String nowYear = Calendar.getInstance().get(Calendar.YEAR) + "";
    private String nowMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private LinearLayout ll_time_click;
    private String sMonth = "";   // 选择的月份
    private String month;
    private String target_role_id;
    private TextView tv_time, tv_name;
    /**
     * Position p holds the label for month p + 1; the picker strips the trailing 月 to get the
     * month string.
     */
    private String[] arr = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};

    private TimeStateAdapter adapter1, adapter2;

    /**
     * Year labels, each matched against year + "年" to highlight the current year in the picker.
     */
    private String[] arr1 = DayUtils.getArrYear();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stat_goods);
        setTitle("重点产品");
        // month must be a numeric string, because initView and every visibility check pass it to
        // Integer.parseInt.
        target_role_id = getIntent().getStringExtra("target_role_id");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        // The right-hand filter icon appears only when the account has the "screen" assignment,
        // but the img_ok listener is registered in both cases.
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            setRightImg(R.drawable.add_zd);
        } else {
            hideRight();
        }
        findViewById(R.id.img_ok).setOnClickListener(this);

        initView();
        // The loading dialog opened here is closed by the request callback.
        showDialog(true, "");
        initData();
    }

    /**
     * Every call sends the current target_role_id, year and month, so callers update those fields
     * first and then call this.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("target_role_id", target_role_id);
        params.put("year", year);
        params.put("month", month);
        FastHttp.ajax(P2PSURL.PHONE_STAT_BY_GOODS, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                endDialog(false);
                // A non-zero transport status shows the network error dialog; otherwise the body
                // is parsed and the server's own status field decides success.
                if (re.getStatus() != 0) {   //返回错误
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    // Appending "" lets a numeric 0 and a string "0" both count as success.
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");
                        // The header reads as name (region role), built from three fields of
                        // targetRoleRow.
                        tv_name.setText(targetRoleRow.get("realname") + "(" + targetRoleRow.get("region_named") + " " + targetRoleRow.get("role_description") + ")");
                        ArrayList<HashMap<String, Object>> goodsStatList = (ArrayList<HashMap<String, Object>>) data.get("goodsStatList");
                        goodsStatLists.clear();
                        goodsStatLists.addAll(goodsStatList);
                        // The server supplies the neighbouring months, so the month buttons never
                        // compute month arithmetic themselves.
                        prev_year = statement.get("prev_year") + "";
                        prev_month = statement.get("prev_month") + "";
                        next_year = statement.get("next_year") + "";
                        next_month = statement.get("next_month") + "";
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a server failure only the message is shown; the list and the previous
                        // and next values keep their earlier contents.
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int id) {
                return false;
            }
        });
    }

    private void initView() {
        listview_good = (XListView) findViewById(R.id.listview_good);
        tv_next_month = (TextView) findViewById(R.id.tv_next_month);
        ll_time_click = (LinearLayout) findViewById(R.id.ll_time_click);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        findViewById(R.id.ll_time_click).setOnClickListener(this);
        img_jt = (ImageView) findViewById(R.id.img_jt);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(year + "年" + month + "月");
        findViewById(R.id.tv_pro_month).setOnClickListener(this);
        findViewById(R.id.tv_next_month).setOnClickListener(this);
        //取时间区间中class为2的年月作为当前年月
        ArrayList<HashMap<String, Object>> list = CtHelpApplication.getInstance().getYearMonthInPeriod();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> map = list.get(i);
                if ("2".equals(map.get("class") + "")) {
                    nowYear = map.get("year") + "";
                    nowMonth = map.get("month") + "";
                    break;
                }
            }
        }
        // Year is compared as a string, so only a year equal to nowYear can hide the button.
        // Example: nowMonth "5" with the same year hides it for month "5" and shows it for month
        // "4".
        if (nowYear.equals(year) && (Integer.parseInt(month) >= Integer.parseInt(nowMonth))) {
            tv_next_month.setVisibility(View.INVISIBLE);
        } else {
            tv_next_month.setVisibility(View.VISIBLE);
        }
        // The adapter is bound once; later requests refresh it through notifyDataSetChanged.
        adapter = new StatGoodsAdapter(mContext, goodsStatLists);
        listview_good.setAdapter(adapter);
        listview_good.setPullLoadEnable(false);
        listview_good.setPullRefreshEnable(false);

        // Looked up before any callback can run, since the first request starts only after
        // initView returns.
        tv_name = (TextView) findViewById(R.id.tv_name);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_ok:  //筛选
                show_pop();

                break;
            case R.id.ll_time_click:  //选择日期
                showpop();

                img_jt.setImageResource(R.drawable.jt_up);
                break;
            case R.id.tv_pro_month:   //查看上个月
                // The target month is taken from the last response; if no response has filled it
                // yet, the click is ignored and year and month are kept.
                if (Tools.isNull(prev_year)) {
                    // Returning here leaves the label, the fields and the next button unchanged.
                    return;
                }
                month = prev_month;
                year = prev_year;
                //设置下个月按钮是否显示
                if (year.equals(nowYear) && (Integer.parseInt(month) >= Integer.parseInt(nowMonth))) {
                    tv_next_month.setVisibility(View.INVISIBLE);
                } else {
                    tv_next_month.setVisibility(View.VISIBLE);
                }
                // The label changes at once, before the new response arrives.
                tv_time.setText(year + "年" + month + "月");
                initData();
                break;
            case R.id.tv_next_month:   //查看下个月
                // Same guard as for the previous month: nothing happens until a response has
                // supplied next_year.
                if (Tools.isNull(next_year)) {
                    return;
                }
                month = next_month;
                year = next_year;
                //设置下个月按钮是否显示
                if (year.equals(nowYear) && (Integer.parseInt(month) >= Integer.parseInt(nowMonth))) {
                    tv_next_month.setVisibility(View.INVISIBLE);
                } else {
                    tv_next_month.setVisibility(View.VISIBLE);
                }
                tv_time.setText(year + "年" + month + "月");
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the picker content on every opening; each adapter's pro field marks the highlighted
     * row.
     */
    private void showpop() {

        view2 = View.inflate(mContext, R.layout.layout_time, null);
        // Clearing sYear means a month picked without first picking a year keeps the current year.
        sYear = "";
        adapter1 = new TimeStateAdapter(arr1);
        adapter2 = new TimeStateAdapter(arr);
        // Highlights the year whose label equals year + "年"; if none matches, adapter1.pro is not
        // set here.
        for (int i = 0; i < arr1.length; i++) {
            if ((year + "年").equals(arr1[i])) {
                adapter1.pro = i;
                break;
            }
        }
        // Maps "1".."12" to rows 0..11; only unpadded strings match, so "01" leaves adapter2.pro
        // unset.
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
                // Choosing a month ends the selection. Example: "10月" gives month "10", and with
                // no year picked sYear becomes year + "年", so year stays the same.
                adapter2.pro = position;
                adapter2.notifyDataSetChanged();
                sMonth = arr[position];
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
                // The label uses the picked labels directly, such as sYear followed by "10月".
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
                // Picking a year only updates the selection; year and the request wait until a
                // month is chosen, and the month list is reset to an unhighlighted adapter.
                sYear = arr1[position];
                adapter2 = new TimeStateAdapter(arr);
                lv_month.setAdapter(adapter2);

            }
        });

        // The first window is created once and given a dismiss listener; later openings reuse it
        // and swap in the new content.
        if (pop2 == null) {
            pop2 = new PopupWindow(view2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the picker restores the down arrow and rechecks the next button,
                    // because a month pick may have changed year and month.
                    img_jt.setImageResource(R.drawable.jt_down);
                    if (year.equals(nowYear) && (Integer.parseInt(month) >= Integer.parseInt(nowMonth))) {
                        tv_next_month.setVisibility(View.INVISIBLE);
                    } else {
                        tv_next_month.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        pop2.setContentView(view2);
        pop2.setFocusable(true);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        // On API 24 and up a new window replaces pop2 on each opening. It fills the screen below
        // the title bar and the time bar and is placed at that offset. Example: screen 1920,
        // header 150, time bar 100, status bar 60 gives height 1610 at y 310.
        if (Build.VERSION.SDK_INT >= 24) {
            int navi_head_h = re_head.getHeight();
            int tv_time_h = ll_time.getHeight();
            int height = navi_head_h + tv_time_h;
            pop2 = new PopupWindow(view2, Utility.getsW(mContext), Utility.getsH(mContext) - height - Utility.getStatusBarHeight(mContext), true);
            // The replacement window needs its own dismiss listener, which repeats the one above.
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    img_jt.setImageResource(R.drawable.jt_down);
                    if (year.equals(nowYear) && (Integer.parseInt(month) >= Integer.parseInt(nowMonth))) {
                        tv_next_month.setVisibility(View.INVISIBLE);
                    } else {
                        tv_next_month.setVisibility(View.VISIBLE);
                    }
                }
            });
            pop2.setBackgroundDrawable(new BitmapDrawable());
            pop2.setOutsideTouchable(true);
            //显示在标题栏与时间栏下方
            pop2.showAtLocation(ll_time, Gravity.NO_GRAVITY, 0, height + Utility.getStatusBarHeight(mContext));
        } else {
            // Older versions drop the reused window below the time bar.
            pop2.showAsDropDown(ll_time);
        }

    }

    /**
     * Builds a one-entry menu below the filter icon; the list and the window are created anew on
     * every tap.
     */
    private void show_pop() {
        status_list = new ArrayList<>();
        status_list.add("查看下级");
        popview = LayoutInflater.from(mContext).inflate(
                R.layout.show_top_popview, null);
        popWindow1 = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popview.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow1.dismiss();
            }
        });
        list_top = (ListView) popview.findViewById(R.id.list_top);
        // Fixes the menu list width at 150dp, converted to pixels for the device.
        list_top.setLayoutParams(new LinearLayout.LayoutParams(Utility.dp2px(mActivity, 150.0F), LinearLayout.LayoutParams.WRAP_CONTENT));

        adapter_list_top = new ShowListTopPopViewAdapter(status_list, mActivity, null);
        list_top.setAdapter(adapter_list_top);
        popWindow1.setOutsideTouchable(true);
        popWindow1.setBackgroundDrawable(new BitmapDrawable());
        popWindow1.showAsDropDown(img_ok);
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_list_top.setSeleted(position);
                // status_list always holds one entry here, so tapping any row opens the filter
                // screen.
                if (status_list.size() == 1) {  //查看下级
                    onScreenInside();
                }
                popWindow1.dismiss();

            }
        });
    }

    /**
     * Packs the role filter settings into allData and starts the filter screen with the last
     * screenValue, so earlier choices carry over.
     */
    public void onScreenInside() {
        // Cleared so that only isNeedRole is sent in functionMap; RoleList keeps any other keys
        // set on it earlier.
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        RoleList.put("class", "2");
        RoleList.put("display", "8");
        allData.put("RoleList", RoleList);
        allData.put("functionMap", functionMap);

        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    HashMap<String, Boolean> functionMap = new HashMap<>();
    private HashMap<String, Object> RoleList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();
    /**
     * Both maps are replaced by the filter screen's result and sent again on the next launch.
     */
    public HashMap<String, Object> allData = new HashMap<>();
    public HashMap<String, String> screenValue = new HashMap<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves every field as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 筛选页返回
        if (requestCode == 1113) {
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            // When screenValue is missing or has no target_role_id, the previous role is kept, but
            // the request below is still sent.
            if (screenValue != null) {
                if (screenValue.containsKey("target_role_id")) {
                    target_role_id = screenValue.get("target_role_id");
                }
            }
            // Reloads with the possibly new role and the unchanged year and month.
            initData();
        }
    }

}
