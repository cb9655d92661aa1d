/*
 * Shows one OTC product's pharmacy summary list for a role, year and month, fetched from the
 * server and redrawn whenever the display mode or the filters change. onCreate reads the query
 * values from the launching Intent, builds the views and fires the first request through initData.
 * initData merges the base query with the current screenValue filters, posts it, and refills
 * accountRoleLists for GoodsOtcAdapter. Display-mode radio buttons, the inline screen view, the
 * filter activity result and the title-bar role button all update shared state (display, allData,
 * screenValue) and then call initData again.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.GoodsOtcAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单个OTC药品的药店汇总数据。
 */
public class WorkOtcGoodsActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private HorizontalScrollView hscroll1;
    private ListView listview_otc;
    private GoodsOtcAdapter adapter;
    /**
     * Row data for the list; each response clears and refills this same object, the one given to
     * the adapter's constructor, rather than assigning a new list.
     */
    private ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<HashMap<String, Object>>();
    private RadioButton rd_display0, rd_display1, rd_display2, rd_display3, rd_display4, rd_display5, rd_display6;
    /**
     * 列表展示的数据模式
     */
    private String display;
    private String month;
    private String year;
    private String goods_id;
    /**
     * 当前选中的职位
     */
    private String target_role_id;
    private LinearLayout ll_screen_view;
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    // 需要传入的筛选数据
    HashMap<String, Object> allData = new HashMap<String, Object>();
    // 筛选值
    HashMap<String, String> screenValue = new HashMap<String, String>();
    /**
     * Flags telling the filter UI which sections to show; initScreenData fills it, and the
     * title-bar button clears it down to the role flag alone.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    // 时间
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    // 产品整体筛选
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    /**
     * Extra filter options; placed into allData under "screenList" by initScreenData.
     */
    private HashMap<String, Object> screenList = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_otc_goods);
        setTitle("药店数据");
        // Extras that are absent come back as null and are sent as null parameter values by
        // initData.
        goods_id = (getIntent().getStringExtra("goods_id"));
        target_role_id = getIntent().getStringExtra("target_role_id");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        display = getIntent().getStringExtra("display");
        initView();
        // The loading dialog opened here is closed by endDialog in the request callback.
        showDialog(true, "");
        initData();
    }

    /**
     * Builds the request from the current fields each time, so callers change display or
     * screenValue first and then call this.
     */
    private void initData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("target_role_id", target_role_id);
        param.put("goods_id", goods_id);
        param.put("year", year);
        param.put("month", month);
        param.put("display", display);
        // Filters are applied after the base keys, so a filter with the same key wins; for example
        // a screenValue of {"month":"5"} replaces the month taken from the Intent.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            param.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.STAT_OTC_STAT_LIST, param, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                // Forwards the stop code to the base handler; returning false is the value this
                // callback gives back to FastHttp.
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @Override
            public void callBack(ResponseEntity res) {
                endDialog(true);
                // Status 0 here is the transport result; the JSON "status" below is the server's
                // own result code.
                if (res.getStatus() == 0) {
                    HashMap<String, Object> jsonMap = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    // Prefixing with "" turns the value into text, so both a number 0 and a string
                    // "0" match, while a missing status becomes "null" and goes to the else
                    // branch.
                    if ("0".equals("" + jsonMap.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) jsonMap.get("data");
                        accountRoleLists.clear();
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
                                .get("accountRoleList");
                        accountRoleLists.addAll(list);
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        // The adapter receives the display mode only when the response arrives,
                        // together with the max_value that comes back in the same "statement"
                        // object.
                        adapter.setDisplay(display);
                        adapter.setMax("" + statement.get("max_value"));
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a server error the list is emptied so rows from an earlier query are
                        // not shown under the new settings.
                        accountRoleLists.clear();
                        adapter.notifyDataSetChanged();
                        ToastHelper.show(mActivity, "" + jsonMap.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    private void initView() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // Must run before putData below so that allData already holds screenList and functionMap
        // when it is handed to the screen view.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rd_display0 = (RadioButton) findViewById(R.id.rd_display0);
        rd_display1 = (RadioButton) findViewById(R.id.rd_display1);
        rd_display2 = (RadioButton) findViewById(R.id.rd_display2);
        rd_display3 = (RadioButton) findViewById(R.id.rd_display3);
        rd_display4 = (RadioButton) findViewById(R.id.rd_display4);
        rd_display5 = (RadioButton) findViewById(R.id.rd_display5);
        rd_display6 = (RadioButton) findViewById(R.id.rd_display6);
        rd_display0.setOnClickListener(this);
        rd_display1.setOnClickListener(this);
        rd_display2.setOnClickListener(this);
        rd_display3.setOnClickListener(this);
        rd_display4.setOnClickListener(this);
        rd_display5.setOnClickListener(this);
        rd_display6.setOnClickListener(this);
        hscroll1 = (HorizontalScrollView) findViewById(R.id.hscroll1);
        // Checks the radio button for the starting mode and jumps the strip toward it: from mode 2
        // on, each step adds 50 dp, so mode 4 starts at 150 dp.
        if ("0".equals(display))
            rd_display0.setChecked(true);
        else if ("1".equals(display)) {
            rd_display1.setChecked(true);
        } else if ("2".equals(display)) {
            rd_display2.setChecked(true);
            hscroll1.scrollTo(Utility.dp2px(mContext, 50), 0);
        } else if ("3".equals(display)) {
            rd_display3.setChecked(true);
            hscroll1.scrollTo(Utility.dp2px(mContext, 100), 0);
        } else if ("4".equals(display)) {
            rd_display4.setChecked(true);
            hscroll1.scrollTo(Utility.dp2px(mContext, 150), 0);
        } else if ("5".equals(display)) {
            hscroll1.scrollTo(Utility.dp2px(mContext, 200), 0);
            rd_display5.setChecked(true);
        } else if ("6".equals(display)) {
            hscroll1.scrollTo(Utility.dp2px(mContext, 250), 0);
            rd_display6.setChecked(true);
        }
        // Buttons 1, 2 and 3 show only when setting group "17" is open and their own flag is "1";
        // a missing flag becomes "null" and hides the button.
        if (ScreenUtils.isOpen("17")) {
            if ("1".equals("" + ScreenUtils.getValue("17", "is_good_spot_open"))) {
                rd_display2.setVisibility(View.VISIBLE);
            } else {
                rd_display2.setVisibility(View.GONE);
            }

            if ("1".equals("" + ScreenUtils.getValue("17", "is_display_face_open"))) {
                rd_display1.setVisibility(View.VISIBLE);
            } else {
                rd_display1.setVisibility(View.GONE);
            }
            if ("1".equals("" + ScreenUtils.getValue("17", "is_conventional_category_open"))) {
                rd_display3.setVisibility(View.VISIBLE);
            } else {
                rd_display3.setVisibility(View.GONE);
            }
        } else {
            rd_display2.setVisibility(View.GONE);
            rd_display1.setVisibility(View.GONE);
            rd_display3.setVisibility(View.GONE);
        }
        // The first layout pass moves the strip again with an animated scroll, for modes 2 to 5,
        // and then removes this listener so it runs once.
        hscroll1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if ("2".equals(display)) {
                    hscroll1.smoothScrollTo(Utility.dp2px(mContext, 150), 0);
                } else if ("3".equals(display)) {
                    hscroll1.smoothScrollTo(Utility.dp2px(mContext, 250), 0);
                } else if ("4".equals(display)) {
                    hscroll1.smoothScrollTo(Utility.dp2px(mContext, 340), 0);
                } else if ("5".equals(display)) {
                    hscroll1.smoothScrollTo(Utility.dp2px(mContext, 400), 0);
                }

                hscroll1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // After 300 ms the plain offsets are set once more; for mode 3 the strip goes to 100 dp at
        // once, animates toward 250 dp on first layout, then returns to 100 dp here.
        hscroll1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("2".equals(display)) {
                    hscroll1.scrollTo(Utility.dp2px(mContext, 50), 0);
                } else if ("3".equals(display)) {
                    hscroll1.scrollTo(Utility.dp2px(mContext, 100), 0);
                } else if ("4".equals(display)) {
                    hscroll1.scrollTo(Utility.dp2px(mContext, 150), 0);
                } else if ("5".equals(display)) {
                    hscroll1.scrollTo(Utility.dp2px(mContext, 200), 0);
                }
            }
        }, 300);

        listview_otc = (ListView) findViewById(R.id.listview_otc);
        adapter = new GoodsOtcAdapter(mContext, accountRoleLists);
        listview_otc.setAdapter(adapter);

        // Without the "screen" assignment the title-bar button is hidden, and the role filter
        // cannot be opened from this screen.
        if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            hideRight();
        } else {
            setRight("查看下级", new TitleClick() {

                @Override
                public void onRightClick(View v) {
                    // Clearing drops the time and goods flags set in initScreenData, so the filter
                    // activity is opened with the role section only.
                    functionMap.clear();
                    functionMap.put("isNeedRole", true);
                    RoleList.put("class", "1");
                    allData.put("RoleList", RoleList);
                    allData.put("functionMap", functionMap);
                    // allData and screenValue are passed as they stand, so filters already chosen
                    // carry over into the filter activity.
                    StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
                }
            });
        }

    }

    // 筛选的数据
    public void initScreenData() {
        functionMap.put("isNeedTime", true);
        functionMap.put("isLevel", true);
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true);
        screenList.put("class", "1");
        screenList.put("contorl", "1");
        screenList.put("is_screen", "1");
        screenList.put("isMonth", true);
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed filter screen keeps the current filters and does not reload.
        if (resultCode != RESULT_OK)
            return;

        // result of the filter screen
        if (requestCode == 1113) {
            // Both maps are swapped for the ones returned; after this, the fields functionMap and
            // RoleList are separate from the maps inside allData until the title-bar button puts
            // them back.
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            initData();
        }
    }

    @Override
    public void onScreenInside() {
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The inline screen view hands back its maps, which replace the current ones before the
        // reload.
        this.allData = allData;
        this.screenValue = screenValue;
        initData();
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first, then radio buttons map their id to a display code
        // from "0" to "6" and reload with it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rd_display0:
                display = "0";
                initData();
                break;
            case R.id.rd_display1:
                display = "1";
                initData();
                break;
            case R.id.rd_display2:
                display = "2";
                initData();
                break;
            case R.id.rd_display3:
                display = "3";
                initData();
                break;
            case R.id.rd_display4:
                display = "4";
                initData();
                break;
            case R.id.rd_display5:
                display = "5";
                initData();
                break;
            case R.id.rd_display6:
                display = "6";
                initData();
                break;
            default:
                break;
        }
    }
}
