/*
 * Shows a paged, pull-to-refresh list of doctor rows from the server, with a total count and a
 * filter description above it. Filters arrive three ways: the starting intent's screenValue and
 * allData extras, the in-page ScreenPopWindow through onItemClick, and the separate filter screen
 * started by onScreenInside, whose result comes back through onActivityResult. Each path ends in
 * getTaskDoctorPage, which merges the filter fields and screenValue into one request. The shared
 * page and isloadmore state decide in the callback whether rows replace or extend dataAll, and
 * page advances after each response whose status is "0".
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DocterNoThingVisitTeminalAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 未拜访医生
 */
public class DoctorNoThingVisitTerminalActivity extends BaseActivity implements XListView.IXListViewListener, ScreenPopWindow.setOnItemClick {

    /**
     * Pull-to-refresh list whose listener is this activity, so pulls arrive as onRefresh and
     * onLoadMore.
     */
    private XListView listview;
    private DocterNoThingVisitTeminalAdapter adapter;
    private ScreenPopWindow screenPopWindow;

    //分页保存的信息
    private String dataCount, pageCount, currentPage;
    //请求数据的参数
    private String is_healthcare = "", level = "", year = Calendar.getInstance().get(Calendar.YEAR) + "", month = Calendar.getInstance().get(Calendar.MONTH) + 1 + "", genre = "", display = "2", targetRoleId, control;
    /**
     * tvShowNumber shows dataCount from the latest response, or "0" when the server status is not
     * "0". tvSeachDesc shows the current filter description.
     */
    private TextView tvSeachDesc, tvShowNumber;
    /**
     * Filled from the "mclass" extra and handed to the adapter in initData.
     */
    private String cls = "";
    /**
     * Next page to request. A refresh sets it to 1, and it goes up by one after each response
     * whose status is "0".
     */
    private int page = 1;
    /**
     * Every row loaded so far. It is handed to the adapter once in initData and afterwards only
     * cleared or appended to, never reassigned.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<>();
    /**
     * Holds only the most recent page's "doctorPage" rows.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * Configuration for the filter screen. onScreenInside fills it, and a filter result replaces
     * it.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter entries merged into every request after the field values, so its keys override any
     * that share a name.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * functionMap, OtherList, TimeList and GoodsList are the sub-maps that onScreenInside places
     * into allData. GoodsList is never filled.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();
    private String year_ph = "";
    /**
     * One-based current month, sent to the filter screen as "month".
     */
    private String month_ph = Calendar.getInstance().get(Calendar.MONTH) + 1 + "";
    private HashMap<String, Object> RoleList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_nothing_visit_doctor_terminal);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // The display extra replaces the "2" default with whatever the intent holds.
        cls = getIntent().getStringExtra("mclass");
        control = getIntent().getStringExtra("control");
        display = getIntent().getStringExtra("display");
        setTitle("未拜访医生");
        // The default target role is the logged-in user's role id.
        targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        HashMap<String, Object> allMap = (HashMap<String, Object>) getIntent()
                .getSerializableExtra("allData");
        HashMap<String, String> screenMap = (HashMap<String, String>) getIntent()
                .getSerializableExtra("screenValue");

        // A non-empty incoming screenValue gets the user's role as target_role_id when that entry
        // is blank, and is then copied in. A missing or empty map leaves screenValue empty.
        if (!(screenMap == null || screenMap.size() == 0)) {
            if (Tools.isNull(screenMap.get("target_role_id"))) {
                screenMap.put("target_role_id", targetRoleId);
            }
            screenValue.putAll(screenMap);
        }
        if (!(allMap == null || allMap.size() == 0)) {
            allData.putAll(allMap);
        }
        // The first request goes out with a loading dialog, which the callback closes with
        // endDialog.
        showDialog(true, "");
        getTaskDoctorPage();
        setRight("筛选");
        // The popup is configured before its initView builds the content. setOnItemClick routes
        // its choices to onItemClick.
        screenPopWindow = new ScreenPopWindow(mContext);
        screenPopWindow.setNeedArea(true);
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setNeedTime(true);
        screenPopWindow.setNeedGood(false);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setWeekly(true);
        screenPopWindow.setMain(false);
        screenPopWindow.setEfficiency(true);
        screenPopWindow.setGenre(true);
        screenPopWindow.setNeedHospital(true, "2", "1");
        screenPopWindow.initView();
        screenPopWindow.setOnItemClick(this);
        initView();
        initData();
    }

    /**
     * Filter choice from the popup. The chosen values stay for later refreshes and load-more.
     */
    @Override
    public void onItemClick(HashMap<String, String> screenVal, String desc) {
        adapter.setScreenValue(screenVal);
        tvSeachDesc.setText(desc);
        // The popup's "level_ji" entry becomes the request's "level" and falls back to "" when
        // blank.
        level = screenVal.get("level_ji") + "";
        if (Tools.isNull(level)) {
            level = "";
        }
        // A blank year falls back to the current year, while a blank month or genre becomes empty.
        year = screenVal.get("year") + "";
        if (Tools.isNull(year)) {
            year = Calendar.getInstance().get(Calendar.YEAR) + "";
        }
        // The role is replaced only when an account role was chosen; otherwise the previous role
        // is kept.
        if (!(Tools.isNull(screenVal.get("account_role_id")))) {
            targetRoleId = screenVal.get("account_role_id");
        }
        month = screenVal.get("month") + "";
        if (Tools.isNull(month)) {
            month = "";
        }
        genre = screenVal.get("genre") + "";
        if (Tools.isNull(genre)) {
            genre = "";
        }
        // onRefresh resets to page 1, so the filtered result replaces the rows.
        showDialog(true, "");
        onRefresh();
        // The fields keep the chosen values, so a later pull-to-refresh or load-more sends the
        // same filters.
        // Clearing and rebuilding the popup means it opens empty next time.
        screenPopWindow.getScreen_value().clear();
        screenPopWindow.initView();
    }

    /**
     * Does nothing; this screen reacts only to the filter-choice callback above.
     */
    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> seleleHashMap, View view, int position, long id) {

    }

    private void initView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tvSeachDesc = (TextView) findViewById(R.id.tv_search_desc);
        tvShowNumber = (TextView) findViewById(R.id.tv_show_number);
        listview = (XListView) findViewById(R.id.listview);
        // Enabling both gestures lets XListView call onRefresh and onLoadMore on this activity.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
    }

    private void initData() {
        // The adapter gets the class extra and the popup's current screen values.
        adapter = new DocterNoThingVisitTeminalAdapter(dataAll, mContext);
        adapter.setClasss(cls);
        listview.setAdapter(adapter);
        // The description starts from the popup's default and is replaced by the incoming
        // "showDetail" when present.
        adapter.setScreenValue(screenPopWindow.getScreen_value());
        tvSeachDesc.setText(screenPopWindow.getScreenDesc());
        if (screenValue != null && screenValue.containsKey("showDetail")) {
            tvSeachDesc.setText(screenValue.get("showDetail") + "");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // btn_ok opens the separate filter screen.
            case R.id.btn_ok:
                onScreenInside();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1113://筛选返回数据
                    // Both maps are replaced wholesale by the filter screen's result, and the list
                    // then reloads from page 1 as a replacement.
                    allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                    screenValue = (HashMap<String, String>) data
                            .getSerializableExtra("screenValue");
                    if (screenValue != null && screenValue.containsKey("showDetail")) {
                        tvSeachDesc.setText(screenValue.get("showDetail") + "");
                    }
                    showDialog(false, "");
                    page = 1;
                    isloadmore = false;
                    getTaskDoctorPage();
                    break;
            }
        }
    }

    public void onScreenInside() {
        // functionMap is cleared first so only these five flags reach the filter screen. The other
        // maps overwrite the same keys, so repeated opens do not pile up entries.
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedTime", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        OtherList.put("class", "2");
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        RoleList.put("class", "2");
        RoleList.put("control", control + "");
        RoleList.put("display", "1");
        allData.put("RoleList", RoleList);
        TimeList.put("isAll", true);
        // These entries go into the live screenValue, so later requests send them too. proDay gets
        // the zero-based month index while month gets the one-based month_ph; in March that is "2"
        // and "3".
        screenValue.put("proMonth", "0");
        screenValue.put("month", month_ph);
        screenValue.put("proDay", Calendar.getInstance().get(Calendar.MONTH) + "");
        // TimeList holds the same screenValue map object that is also passed separately below.
        TimeList.put("screenValue", screenValue);
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    public void getTaskDoctorPage() {
        // Builds the request from the filter fields and the current page, then adds screenValue
        // entries, which replace any with the same key. The month field travels under "dot|month",
        // so a "month" entry from screenValue is a separate key.
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("display", display);
        datas.put("genre", genre);
        datas.put("level", level);
        datas.put("target_role_id", targetRoleId);
        datas.put("year", year);
        datas.put("dot|month", month);
        datas.put("control", control);
        datas.put("page", page + "");
        if (!(screenValue == null || screenValue.keySet().size() == 0)) {
            datas.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.STAT_TASK_DOCTOR_PAGE, datas, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity re) {
                // Both dialog variants are closed, because callers open either one.
                endDialog(false);
                endDialog(true);
                // A non-zero transport status shows the network error dialog and stops the list
                // indicators, leaving the rows and page untouched.
                if (re.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    loadDone(listview);
                } else {
                    HashMap<String, Object> resultMap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    // A server status of "0" means data follows; any other status empties the
                    // list, shows 0 and disables load-more.
                    if ("0".equals(resultMap.get("status") + "")) {
                        HashMap<String, Object> returnValMap = (HashMap<String, Object>) resultMap.get("data");
                        dataCount = returnValMap.get("dataCount") + "";
                        pageCount = returnValMap.get("pageCount") + "";
                        currentPage = returnValMap.get("currentPage") + "";
                        tvShowNumber.setText(dataCount);
                        // A page past pageCount disables load-more; on a refresh it also clears
                        // the current rows.
                        if (page <= Integer.parseInt(pageCount)) {
                            if (!isloadmore) {
                                dataAll.clear();
                            }
                            list = (ArrayList<HashMap<String, Object>>) returnValMap
                                    .get("doctorPage");
                            dataAll.addAll(list);
                            listview.setPullLoadEnable(true);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            if (page == Integer.parseInt(pageCount)) {
                                listview.setPullLoadEnable(false);
                            }
                        } else {
                            if (!isloadmore) {
                                dataAll.clear();
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                            listview.setPullLoadEnable(false);
                        }
                        // Example with pageCount "3": a refresh requests page 1, replaces the rows
                        // and moves to 2. Load-more appends page 2 and moves to 3. Page 3 appends,
                        // disables load-more and moves to 4.
                        page++;
                    } else {
                        dataAll.clear();
                        tvShowNumber.setText("0");
                        listview.setPullLoadEnable(false);
                        adapter.notifyDataSetChanged();
                    }
                    // The indicators stop after any parsed response, success or not.
                    loadDone(listview);
                }
            }

            @Override
            public boolean stop(int errorNo) {
                // The error number is handed to baseHandler as an empty message.
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // page 1 with isloadmore false makes the callback clear the rows before adding the first
        // page.
        page = 1;
        isloadmore = false;
        getTaskDoctorPage();
        // The popup's default description is restored only when every filter field is empty.
        if ("".equals(level) && "".equals(targetRoleId) && "".equals(year) && "".equals(month) && "".equals(genre)) {
            tvSeachDesc.setText(screenPopWindow.getScreenDesc());
        }
    }

    @Override
    public void onLoadMore() {
        // page is not reset here, so this requests the number that the last successful response
        // advanced to.
        isloadmore = true;
        getTaskDoctorPage();
    }

    @SuppressLint("SimpleDateFormat")
    public void loadDone(XListView mListView) {
        // Stops both the refresh and load-more indicators, whichever ran, and stamps the current
        // time as yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date resultDate = new Date();
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(sdf.format(resultDate));
    }
}
