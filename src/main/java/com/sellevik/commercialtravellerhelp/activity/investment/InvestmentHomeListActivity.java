/*
 * Shows, for one of four client classes (mClass, read from the "type" extra), either a paged
 * client list (top tab 0) or the visit and assist-visit task lists (tabs 1 and 2). The task tabs
 * have a month calendar. Filter state sits in plain fields (status, level, client_name,
 * stime/etime, target_role_id and others) and in the screenValue map. Each path that changes a
 * filter resets page and isloadmore and then calls getdata. getdata merges everything into one
 * request and fills dataAll, the single list that every adapter reads. Pull-to-refresh, load-more,
 * the status dropdown, the "+" popup and results returned from other screens all feed that same
 * cycle. A separate request, getDateList, marks the calendar days that have tasks.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BsAfCreateClientActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.CreateInvestClientTaskActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ShowDoctorYlqErmActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyHdActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacySelectHospActivity;
import com.sellevik.commercialtravellerhelp.adapter.PushClientAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TaskVisitListAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.RoleUtil;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for the pull lists, item clicks, long clicks, retry buttons and the
 * embedded filter bars, so most user actions come back into this class. The class-level fields are
 * shared by all of these paths. The fields pop_top_postion, mClass and isNew pick the branch in
 * almost every method.
 */
public class InvestmentHomeListActivity extends BaseForHomeActivity implements CompoundButton.OnCheckedChangeListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener, BaseActivity.TryAgin, AdapterView.OnItemLongClickListener, BaseForHomeActivity.TryAgin1,
        ScreenOutSideView.ScreenSelected {
    /**
     * Client-tab adapter over dataAll. Both list views get the same instance, so notifying it
     * refreshes whichever list is showing.
     */
    PushClientAdapter adapter;
    private ShowListTopPopViewAdapter adapter_list_top;
    /**
     * Receives the two button presses of showCustomDialog. It must be set through setButtonClick
     * before the user taps a button; getdata sets it right after opening the dialog.
     */
    private ButtonClick buttonClick;
    private String custom_filed_1;
    private String custom_filed_2;
    private Dialog dialog;
    private ClearEditText ed_content;
    private ImageView img_s1;
    private ImageView img_s2;
    private ImageView img_switch;
    private ImageView img_switch2;
    private String is_brand;
    private LinearLayout layout_screen_view;
    /**
     * Alias for the list that is actually used. initview points it at list_pharmacy2 on the client
     * tab and at the calendar's list on the task tabs. getdata and the tab switcher can point it
     * at the calendar list again.
     */
    private XListView listView_ph;
    private XListView list_pharmacy2;
    private ListView list_top;
    private LinearLayout ll_bf;
    private LinearLayout ll_info;
    private RelativeLayout ll_nodata;
    private LinearLayout ll_screen_view;                // 4期筛选新
    private LinearLayout ll_screen_view1;               // 4期筛选旧
    /**
     * Built fresh by every getdata and DeleteClient call, so a request never sees keys left over
     * from an earlier one.
     */
    HashMap<String, String> parmas;
    private PopupWindow popWindow;
    private View popview;
    private RelativeLayout re_list;
    private RelativeLayout re_list1;
    private RelativeLayout re_list2;
    private ScreenOutSideView screenOutSideView;        // 新筛选
    private ScreenOutSideView screenOutSideView1;       // 老筛选
    private View screenView;                            // 新筛选
    private View screenView1;                           // 老筛选
    private MarqueeText search_content;                 // 4期客户
    private MarqueeText search_content1;                // 4期任务
    ScheduleLayout slSchedule;              // 任务日历
    private MarqueeText status_btn;                     // 任务
    private MarqueeText status_btn_client;              // 客户
    private MarqueeText total1;
    private TextView tv_bfs;
    private TextView tv_data;
    private TextView tv_screen_value;
    private TextView tv_task_size;
    private TextView tv_ywc;
    private TextView tv_ywc1;
    private View view;
    private TaskVisitListAdapter visitAdapter;                          // 任务
    private TaskVisitListAdapter visitBusinessAdapter;                  // 任务
    /**
     * Taken from the "bool" extra. When true, onKeyDown closes the screen on the first Back press
     * with no transition animation.
     */
    private boolean bool = false;
    /**
     * The one data list behind PushClientAdapter and both TaskVisitListAdapters. getdata clears it
     * on a fresh load (isloadmore false) and appends to it on load-more. Item clicks index into it
     * after subtracting the header offset.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<>();
    private ArrayList<String> top_list = new ArrayList<>();
    private ArrayList<Integer> top_list_img = new ArrayList<>();
    private ArrayList<String> status_list = new ArrayList<>();
    /**
     * One-based page number sent as "page". Every fresh load sets it to 1 and onLoadMore raises it
     * by one.
     */
    private int page = 1;
    /**
     * Tells getdata's callback whether to append (true) or to clear dataAll first (false). It also
     * decides whether an empty result shows the no-data view.
     */
    private boolean isloadmore = false;
    /**
     * Client class from the "type" extra, default 1. It chooses the endpoint parameters, the
     * adapters, the filter flags, the top titles and the screens opened from the "+" popup.
     */
    private int mClass = 1;                     // 外控药店1、外控医院2、招商商户3
    /**
     * Used only by the re_item click, which passes postion_map + 1 to postion_2; postion_2
     * subtracts one again, so the row opened is dataAll[postion_map].
     */
    private int postion_map = 0;
    /**
     * Task status labels. The array is parallel to statusids: picking index 4 in the dropdown
     * sends screen_status "4", and index 0 ("全部") sends an empty string, which means no status
     * filter.
     */
    private String[] statuss = new String[]{"全部", "新拜访", "进行中", "计划中", "已完成", "已过期", "不参加", "未评分"};
    private String[] statusids = new String[]{"", "1", "2", "3", "4", "5", "6", "9"};
    /**
     * Client status labels, parallel to statusids_client. Here index 4 sends "6" and index 5 sends
     * "7", so the ids are not simply the index.
     */
    private String[] statuss_client = new String[]{"全部", "正常", "退回", "审核中", "待完善", "冻结"};   // 状态
    private String[] statusids_client = new String[]{"", "1", "2", "3", "6", "7"};                     // 状态
    /**
     * Status ids used instead of statusids when pop_top_postion is 3 or 4. The index picked in the
     * dropdown maps straight to the id at the same position.
     */
    private String[] statusids_out = new String[]{"", "1", "2", "3", "4", "5", "6", "7", "8", "9"};     // 拜访状态
    /**
     * Index of the row selected in the status dropdown. show_pop uses it to restore the selection
     * and label, and the tab switcher resets it to 0.
     */
    private int pop_postion = 0;
    /**
     * Top tab index: 0 is the client list, 1 is visit tasks and 2 is assist-visit tasks. It also
     * indexes top_list to set the title.
     */
    private int pop_top_postion = 0;
    /**
     * Value sent as screen_status. It takes an id from one of the status arrays or from the filter
     * results; empty means all statuses.
     */
    private String status = "";
    /**
     * Filter choices returned by the screen activities. getdata reads "statusPutPosition" from it,
     * and onActivityResult reads every other filter key from it.
     */
    private HashMap<String, String> searchdata = new HashMap<>();  // 查询的数据
    /**
     * Task type sent with task requests: "1" for tab 1 and "2" for tab 2. It is kept in step with
     * the tab in initview, in the tab switcher and in the status-3 dialog handler.
     */
    private String task_type = "1";
    /**
     * Set by onLoadMore and cleared when any response arrives. While it is set, further load-more
     * gestures are ignored, so page cannot run ahead of the answers.
     */
    private boolean isloading = false;
    private String is_temporary = "";       // 临时任务（1是 0 否）

    /**
     * True when any global setting has type "10" and its setting map has is_open "1". It is handed
     * to each TaskVisitListAdapter at construction.
     */
    private boolean isOpen = false;
    /**
     * Updated from the "statement" block of each client-list response. "0" hides the create entry
     * and the batch-allocation entry in showRightPop.
     */
    private String is_allow_edit = "1";         // 是能编辑

    private HashMap<String, Object> RoleList = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();

    HashMap<String, Boolean> functionMap = new HashMap<>();
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();

    private HashMap<String, Object> screenList = new HashMap<>();

    /**
     * Filter state saved for the new (calendar) version while the old version is showing. The
     * img_switch handler swaps it with screenValue/allData.
     */
    public HashMap<String, Object> allData1 = new HashMap<>();  // 任务-日历
    public HashMap<String, String> screenValue1 = new HashMap<>();

    /**
     * Filter state saved for the old (list) version while the new version is showing. It stays
     * empty until the first switch back from the old version.
     */
    public HashMap<String, Object> allData2 = new HashMap<>();  // 任务-列表
    public HashMap<String, String> screenValue2 = new HashMap<>();

    private HashMap<String, String> goodsmap = new HashMap<>();     // 筛选产品

    /**
     * Passed to both XListViews. Message 1 makes the ll_total bar visible; every other message is
     * ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Calendar fields that start at today with a one-based month, used to build the initial
     * stime/etime. The filter and dialog paths later store the chosen month minus one here before
     * calling slSchedule.initData.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    private int count = 0;
    /**
     * True while the calendar version of the task tabs is active. It changes the is_calander
     * request flag, the header offset in onItemClick and which container (re_list or re_list2) is
     * visible.
     */
    private boolean isNew = true;                       // 新旧版本切换 true-切换为新版，false-切换为旧版
    // 首页任务日历数据
    private ArrayList<Integer> listNew = new ArrayList<>();
    private ArrayList<Integer> listPro = new ArrayList<>();
    /**
     * Year and month strings that listNew belongs to. They are needed so removeTaskHints clears
     * the month that was marked, not the month now shown.
     */
    private String YearPro = "";
    private String MonthPro = "";
    private String level = "";
    private String province = "";
    private String city = "";
    private String user_id = "";                    // 表示负责代表id，即拜访人
    /**
     * Single-day range sent as start_date/end_date. It is built as year-month-day without zero
     * padding, with the one-based month.
     */
    private String stime = "";
    private String etime = "";
    /**
     * pageCount and currentPage from the last successful list response, stored as strings.
     */
    private String allCount = "1";
    private String currentPage = "1";

    /**
     * Role id sent as target_role_id. getdata falls back to the signed-in user's role id when it
     * is empty.
     */
    private String target_role_id = "";     // 表示 目标代表id
    private String goods_id = "";
    private String is_healthcare = "";      // 是否医保
    HashMap<String, Object> tempAllData = new HashMap<>();
    HashMap<String, String> tempScreenValue = new HashMap<>();
    /**
     * Turned on when the user accepts the status-3 dialog. After that, task pages and calendar
     * counts come from the history endpoints.
     */
    private boolean isNewUrl = false;
    /**
     * Index into dataAll of the row last long-pressed (position minus one). The context menu and
     * DeleteClient read it.
     */
    private int item_postion = 0;
    private String effectiveCount = "";
    private String control = "2";
    String client_name = "";
    /**
     * Readable summary of the active filters, built in onActivityResult. It is shown in both
     * search bars and passed to the map screen.
     */
    String shaixuan = "";
    /**
     * When true, a successful load scrolls both lists back to the top. Every filter change sets it
     * and onLoadMore clears it, so paging keeps the scroll position.
     */
    private boolean isretrun = false;
    private String genre = "";
    private String area = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras must be read before initview, because initview branches on
        // pop_top_postion. initview must also run before any adapter is set, because it assigns
        // listView_ph.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pharmacy_search_list);
        // Class defaults to 1 when the "type" extra is missing.
        mClass = getIntent().getIntExtra("type", 1);
        target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        pop_top_postion = getIntent().getIntExtra("postion", 0);
        bool = getIntent().getBooleanExtra("bool", false);
        initview();
        user_id = CtHelpApplication.getInstance().getUserInfo().getUser_id();
        // Shows the loading dialog before the first request. getdata's callback closes it through
        // endDialog.
        showDialog(true, "");
        listView_ph.setOnItemLongClickListener(this);
        list_pharmacy2.setOnItemLongClickListener(this);
        // Both lists are registered for context menus so that a long press can open the delete
        // menu built in onCreateContextMenu.
        registerForContextMenu(listView_ph);
        registerForContextMenu(list_pharmacy2);

        // Scans every global setting and sets isOpen if any entry matches. A later non-matching
        // entry never turns it back off.
        ArrayList<HashMap<String, Object>> globalSettingList = CtHelpApplication.getInstance().getGlobalSettingList();
        for (int i = 0; i < globalSettingList.size(); i++) {
            if ("10".equals(globalSettingList.get(i).get("type")) && "1".equals(((HashMap) globalSettingList.get(i).get("setting")).get("is_open"))) {
                isOpen = true;
            }
        }

        // Client tab: a PushClientAdapter goes on both lists, then the filter bar is set up and
        // page 1 of the client list is loaded.
        if (pop_top_postion == 0) {
            showHomeRight();
            // Classes 3 and 4 also search by name through ed_content and hide ll_info; the other
            // classes only get the adapter.
            if (mClass == 3 || mClass == 4) {
                ed_content.setHint("请输入名称查找");
                ll_info.setVisibility(View.GONE);
                adapter = new PushClientAdapter(mContext, dataAll, mClass);
                listView_ph.setAdapter(adapter);
                list_pharmacy2.setAdapter(adapter);
                ed_content.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Searching only on ACTION_DOWN stops the key-up from sending the same query a second time.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                // The typed text becomes search_text and the list reloads from
                                // page 1, replacing the current rows.
                                client_name = ed_content.getText() + "";
                                isloadmore = false;
                                page = 1;
                                getdata("api/clientList");
                                return true;
                            }
                        }
                        return false;
                    }
                });

                // Clearing the box only empties client_name. The list keeps the old results until
                // the next search or refresh.
                ed_content.setClearText(new ClearEditText.ClearTextListener() {

                    @Override
                    public void clearText() {
                        client_name = "";
                    }
                });
            } else {
                adapter = new PushClientAdapter(mContext, dataAll, mClass);
                listView_ph.setAdapter(adapter);
                list_pharmacy2.setAdapter(adapter);
            }
            // Marks the adapter as used for client rows.
            adapter.setClient(true);        // 客户接口使用
            adapter.setOnClick(new PushClientAdapter.EwmClickLister() {
                @Override
                public void onClick(String id, String clas) {
                    Intent intent = new Intent(mContext, ShowDoctorYlqErmActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("client_id", id);
                    intent.putExtra("class", clas);
                    startActivity(intent);
                }
            });
            // 初始化筛选条件
            if ("1".equals(mClass + "")) {                // 药店
                initScreenData();
            } else if ("2".equals(mClass + "")) {       // 医院
                initScreenData();
            } else if ("3".equals(mClass + "") || "4".equals(mClass + "")) {       // 招商商户
                initScreenData();
            } else {
                initScreenData3();
            }
            // Hands the filter configuration and current values to the new-style filter bar before
            // the first load.
            screenOutSideView.putData(allData, screenValue);
            getdata("api/clientList");
        } else {
            // Task tabs: the "+" button is shown only with the taskFourEdit or taskFourAssign
            // permission.
            if (CtHelpApplication.getInstance().getAccountAssignment("taskFourEdit") || CtHelpApplication.getInstance().getAccountAssignment("taskFourAssign")) {
                showHomeRight();
            } else {
                hideHomeRight();
            }
            if (mClass == 3 || mClass == 4) {
                // The row callback adds the header offset (2 in the calendar layout, 1 otherwise) so
                // that onItemClick can take it away the same way it does for a real list click.
                visitBusinessAdapter = new TaskVisitListAdapter(mActivity, isOpen, dataAll, new TaskVisitListAdapter.ViewClick() {
                    @Override
                    public void onViewClick(int postion, int type, View view, HashMap<String, Object> hashMap, HashMap<String, Object> hashMap1) {
                        onItemClick(null, null, postion + (isNew ? 2 : 1), 0);
                    }
                });
                listView_ph.setAdapter(visitBusinessAdapter);
                list_pharmacy2.setAdapter(visitBusinessAdapter);
            } else {
                visitAdapter = new TaskVisitListAdapter(mActivity, isOpen, dataAll, new TaskVisitListAdapter.ViewClick() {
                    @Override
                    public void onViewClick(int postion, int type, View view, HashMap<String, Object> hashMap, HashMap<String, Object> hashMap1) {
                        onItemClick(null, null, postion + (isNew ? 2 : 1), 0);
                    }
                });
                listView_ph.setAdapter(visitAdapter);
                list_pharmacy2.setAdapter(visitAdapter);
            }
            // 初始化筛选条件
            if ("1".equals(mClass + "")) {                // 药店
                initScreenData2();
            } else if ("2".equals(mClass + "")) {       // 医院
                initScreenData1();
            } else if ("3".equals(mClass + "") || "4".equals(mClass + "")) {       // 招商商户
                initScreenData1();
            } else {
                initScreenData4();
            }
            screenOutSideView.putData(allData, screenValue);
            getdata("api/taskList");
            // 获取当前年份、月份数据

            setInt(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);

        }
    }

    /**
     * 选中筛选
     *
     * @param allData1
     * @param screenValue
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData1, HashMap<String, String> screenValue) {
        // Copies the old filter maps into tempAllData/tempScreenValue before the fields are
        // pointed at the new maps. The cancel button of the status-3 dialog in getdata restores
        // this snapshot.
        tempAllData.clear();
        tempScreenValue.clear();
        tempAllData.putAll(allData);
        tempScreenValue.putAll(this.screenValue);
        this.allData = allData1;
        this.screenValue = screenValue;

        // Client tab: reloads from page 1. isloadmore is left as it is.
        if (pop_top_postion == 0) {
            isloading = false;
            page = 1;
            getdata("api/clientList");
        } else {
            page = 1;
            isloading = false;
            // Moves the calendar to the filtered month. The stored month is one less than the
            // screen value (screen "3" gives 2), matching the zero-based Calendar.MONTH that the
            // tab switcher passes to initData.
            if (screenValue != null) {
                if (screenValue.containsKey("year") && !Tools.isNull(screenValue.get("year") + "")) {
                    year = Integer.parseInt(screenValue.get("year") + "");
                }
                if (screenValue.containsKey("month") && !Tools.isNull(screenValue.get("month") + "")) {
                    month = Integer.parseInt(screenValue.get("month") + "") - 1;
                    if (slSchedule != null) {
                        slSchedule.initData(year, month, 1);
                    }
                }
            }
            getdata("api/taskList");
        }
    }

    /**
     * 筛选视图
     */
    @Override
    public void onScreenInside() {
        // Builds the flag set that tells the filter screen which sections to show, by tab and
        // class. It then launches that screen with allData and screenValue. The flags are rebuilt
        // from empty each time, so no flag from an earlier tab or class remains.
        functionMap.clear();
        if (pop_top_postion == 0) {  // 外控药店
            if (mClass == 1) {
                functionMap.put("isNeedRole", true);
                functionMap.put("isNeedGoods", true);
                functionMap.put("isNeedOther", true);
                functionMap.put("isNeedArea", true);
                functionMap.put("isTerminalState", true);   // 终端形态
                functionMap.put("isLevel", true);           // 等级
                functionMap.put("isClientGenre", true);     // 客户类型

                // 客户卡片自定义字段
                functionMap.put("client_custom_field", true);  // 是否显示自定义字段

                functionMap.put("isHealthcare", true); // 是否医保
                functionMap.put("isBrand", true); // 是否是连锁
            } else if (mClass == 2) {        // 外控医院
                functionMap.put("isNeedGoods", true);
                functionMap.put("isNeedRole", true);
                functionMap.put("isNeedOther", true);
                functionMap.put("isNeedArea", true);
                functionMap.put("isClientGenre", true);     // 客户类型
                functionMap.put("source", true);        // 客户来源
                // 客户卡片自定义字段
                functionMap.put("client_custom_field", true);  // 是否显示自定义字段
                functionMap.put("isTerminalState", true);   // 终端形态
                functionMap.put("isLevel", true);           // 等级
                functionMap.put("isClientGenre", true);     // 客户类型
            } else if (mClass == 3) {        // 招商商户
                functionMap.put("isNeedGoods", true);
                functionMap.put("isNeedRole", true);
                functionMap.put("isNeedOther", true);
                functionMap.put("isNeedArea", true);

                // 客户卡片自定义字段
                functionMap.put("client_custom_field", true);  // 是否显示自定义字段

                functionMap.put("isTerminalState", true);   // 终端形态
                functionMap.put("isLevel", true);           // 等级
                functionMap.put("isClientGenre", true);     // 客户类型
            } else {        // 招商个人
                functionMap.put("isNeedRole", true);
                functionMap.put("isNeedOther", true);
                functionMap.put("isNeedArea", true);
                // 客户卡片自定义字段
                functionMap.put("client_custom_field", true);  // 是否显示自定义字段

                functionMap.put("isLevel", true);           // 等级
                functionMap.put("isClientGenre", true);     // 客户类型
                functionMap.put("isTerminalState", true);   // 终端形态
            }
        } else {        // 任务
            if (mClass == 1) {  // 药店
                functionMap.put("isNeedRole", true);
                functionMap.put("isNeedOther", true);
                functionMap.put("isLevel", true);
                functionMap.put("isTaskScreenStatus", true);
                functionMap.put("isTerminalState", true);
                functionMap.put("start_endTime", true);
                functionMap.put("isHealthcare", true); // 是否医保
                functionMap.put("isBrand", true); // 是否是连锁
                functionMap.put("task_custom_field", true); // 是否显示自定义字段
            } else if (mClass == 2) {   // 医院
                functionMap.put("isNeedRole", true);
                functionMap.put("isNeedOther", true);
                functionMap.put("task_custom_field", true); // 是否显示自定义字段
                functionMap.put("isLevel", true);
                functionMap.put("isTaskScreenStatus", true);
                functionMap.put("isTerminalState", true);
                functionMap.put("isTemporary", true);
                functionMap.put("start_endTime", true);
            } else if (mClass == 3) {     // 招商商户
                functionMap.put("isNeedRole", true);
                functionMap.put("isNeedOther", true);
                functionMap.put("isLevel", true);
                functionMap.put("isClientGenre", true);
                functionMap.put("isTaskScreenStatus", true);
                functionMap.put("isTemporary", true);
                functionMap.put("task_custom_field", true); // 是否显示自定义字段
                functionMap.put("start_endTime", true);

            } else {      // 招商个人
                functionMap.put("isNeedRole", true);
                functionMap.put("isNeedOther", true);
                functionMap.put("task_custom_field", true); // 是否显示自定义字段

                functionMap.put("isLevel", true);
                functionMap.put("isClientGenre", true);
                functionMap.put("isTaskScreenStatus", true);
                functionMap.put("isTemporary", true);
                functionMap.put("start_endTime", true);
            }
        }
        // These sub-maps are reused fields, so each call overwrites the same instances. They are
        // then stored in allData under fixed keys for the filter screen.
        RoleList.put("class", mClass + "");
        RoleList.put("control", "" + control);

        OtherList.put("class", mClass + "");
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        OtherList.put("tdisplay", "2");

        GoodsList.put("isNeedGoodsSigle", true);
        GoodsList.put("class", mClass + "");

        TimeList.put("isAll", true);

        allData.put("TimeList", TimeList);
        allData.put("RoleList", RoleList);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);

        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The delete menu is offered only when item_postion is inside dataAll, the user's role is
        // 22, the client tab is showing, and the row's status1 is "3". status1 holds the raw
        // status code that getdata keeps beside the label.
        if (dataAll.size() > item_postion
                && CtHelpApplication.getInstance().getUserInfo().getRole() == 22
                && pop_top_postion == 0 && "3".equals(dataAll.get(item_postion).get("status1") + "")) {
            menu.setHeaderTitle("操作");
            menu.add(0, 1, 0, "删除");
            menu.add(0, 2, 0, "取消");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item 1 deletes the long-pressed client. Item 2 does nothing beyond closing the menu.
        switch (item.getItemId()) {
            case 1:
                DeleteClient();
                break;
            case 2:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the status dropdown each time it opens. The labels and the current status id come
     * from the client arrays on tab 0 and from the task arrays otherwise, both indexed by
     * pop_postion.
     */
    public void show_pop() {
        popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview,
                null);
        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popview.findViewById(R.id.ll_1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
        if (pop_top_postion == 0) {
            status = statusids_client[pop_postion];
            status_list.clear();
            for (int i = 0; i < statuss_client.length; i++) {
                status_list.add(statuss_client[i]);
            }
        } else {
            status = statusids[pop_postion];
            status_list.clear();
            for (int i = 0; i < statuss.length; i++) {
                status_list.add(statuss[i]);
            }
        }
        // Both status buttons show the same label; only the one in the visible bar is seen.
        status_btn.setText(status_list.get(pop_postion));
        status_btn_client.setText(status_list.get(pop_postion));
        list_top = (ListView) popview.findViewById(R.id.list_top);
        // The dropdown list is fixed at 150dp wide.
        list_top.setLayoutParams(new LinearLayout.LayoutParams(Utility
                .dp2px(this, 150), LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter_list_top = new ShowListTopPopViewAdapter(status_list, this, null);
        list_top.setAdapter(adapter_list_top);
        adapter_list_top.setSeleted(pop_postion);
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int postion,
                                    long id) {
                popWindow.dismiss();
                // Saves the choice, clears dataAll so the next load starts empty, and reloads page
                // 1 with isretrun set so the list returns to the top.
                pop_postion = postion;
                // The current top tab index decides the branch below.
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE);
                isretrun = true;
                isloadmore = false;
                isloading = false;
                adapter_list_top.setSeleted(postion);
                page = 1;
                showDialog(true, "");
                if (dataAll != null)
                    dataAll.clear();
                status_btn.setText(status_list.get(pop_postion));
                status_btn_client.setText(status_list.get(pop_postion));
                if (pop_top_postion == 0) {
                    status = statusids_client[postion];
                    getdata("api/clientList");
                } else {
                    // Tabs 3 and 4 read ids from statusids_out; tabs 1 and 2 read from statusids
                    // at the same index.
                    if (pop_top_postion == 3 || pop_top_postion == 4) {
                        status = statusids_out[postion];
                    } else {
                        status = statusids[postion];
                    }
                    getdata("api/taskList");
                }
            }
        });
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchors under the status button of whichever bar is visible: the task bar when ll_bf is
        // showing, otherwise the client bar.
        if (ll_bf.getVisibility() == View.VISIBLE) {
            popWindow.showAsDropDown(status_btn);
        } else {
            popWindow.showAsDropDown(status_btn_client);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click is gated by the base class's canClick before any case runs.
        if (!canClick())
            return;
        switch (v.getId()) {
            case R.id.btn_ok:
            case R.id.re_btn_ok:
                // Presses less than 1000 ms after the last one are dropped, so the popup opens
                // once.
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                showRightPop();
                break;
            // Clears every client filter back to defaults: the current user and role, and empty
            // strings elsewhere. It then reloads page 1 of the client list.
            case R.id.btn_search:
                search_content.setText("");
                search_content1.setText("");
                searchdata.clear();
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE);
                province = "";
                city = "";
                genre = "";
                user_id = CtHelpApplication.getInstance().getUserInfo()
                        .getUser_id();
                level = "";
                is_brand = "";
                stime = "";
                etime = "";
                is_temporary = "";
                client_name = "";
                is_healthcare = "";
                goods_id = "";
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                isloading = false;
                isloadmore = false;
                page = 1;
                img_s1.setImageResource(R.drawable.icon_search);
                getdata("api/clientList");
                break;
            // Task-tab version of the reset: clears the same fields, restores the user and role
            // defaults, and reloads page 1 of the task list. status and pop_postion are left as
            // they are.
            case R.id.btn_search1:
                search_content.setText("");
                search_content1.setText("");
                searchdata.clear();
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE);
                province = "";
                genre = "";
                city = "";
                is_brand = "";
                goods_id = "";
                user_id = CtHelpApplication.getInstance().getUserInfo().getUser_id();
                level = "";
                stime = "";
                etime = "";
                is_temporary = "";
                is_healthcare = "";
                client_name = "";
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                isloading = false;
                isloadmore = false;
                page = 1;
                img_s2.setImageResource(R.drawable.icon_search);
                getdata("api/taskList");
                break;
            // Switches between the calendar and plain list versions of the task tabs. The pull,
            // listener and context-menu setup runs first for any tab; the version swap itself
            // happens only on tabs 1 and 2.
            case R.id.img_switch:
            case R.id.img_switch2:
                list_pharmacy2.setHandler(handler);
                list_pharmacy2.setPullLoadEnable(true);
                list_pharmacy2.setPullRefreshEnable(true);
                listView_ph.setXListViewListener(this);
                list_pharmacy2.setXListViewListener(this);
                registerForContextMenu(list_pharmacy2);
                listView_ph.setHandler(handler);
                listView_ph.setPullLoadEnable(true);
                listView_ph.setPullRefreshEnable(false);
                registerForContextMenu(listView_ph);
                if (pop_top_postion == 1 || pop_top_postion == 2) {
                    page = 1;
                    isloadmore = false;

                    // To the old version: the current filters are stored in allData1/screenValue1
                    // and the old version's saved set (allData2/screenValue2) is loaded. On the
                    // first switch that saved set is empty, so the old version starts with no
                    // filters.
                    if (isNew) {                    // 切换旧版
                        img_switch.setImageResource(R.drawable.btn_switch_new_version);
                        img_switch2.setImageResource(R.drawable.btn_switch_new_version);
                        screenOutSideView.isShowSx = true;
                        screenOutSideView.ll_screen.setVisibility(View.VISIBLE);
                        re_list.setVisibility(View.GONE);
                        re_list2.setVisibility(View.VISIBLE);
                        isNew = false;

                        screenValue1.putAll(screenValue);
                        allData1.putAll(allData);
                        screenValue.clear();
                        allData.clear();
                        screenValue.putAll(screenValue2);   // 复制旧版筛选
                        allData.putAll(allData2);

                        showDialog(false, "");
                        getdata("api/taskList");

                        screenOutSideView.onRefresh(allData, screenValue);

                    } else {                        // 切换到新版
                        // To the new version: the old version's filters go into
                        // allData2/screenValue2 and the calendar version's saved set is restored
                        // from allData1/screenValue1.
                        img_switch.setImageResource(R.drawable.btn_switch_old_version);
                        img_switch2.setImageResource(R.drawable.btn_switch_old_version);
                        screenOutSideView.isShowSx = false;
                        screenOutSideView.ll_screen.setVisibility(View.GONE);
                        re_list.setVisibility(View.VISIBLE);
                        re_list2.setVisibility(View.GONE);
                        isNew = true;
                        // 切换到新版
                        screenValue2.putAll(screenValue);
                        allData2.putAll(allData);
                        screenValue.clear();
                        allData.clear();
                        screenValue.putAll(screenValue1);   // 复制新版筛选
                        allData.putAll(allData1);

                        showDialog(false, "");
                        getdata("api/taskList");
                        screenOutSideView.onRefresh(allData, screenValue);
                    }

                    // 初始化筛选条件
                    if ("1".equals(mClass + "")) {                // 药店
                        initScreenData2();
                    } else if ("2".equals(mClass + "")) {       // 医院
                        initScreenData1();
                    } else if ("3".equals(mClass + "") || "4".equals(mClass + "")) {       // 招商商户
                        initScreenData1();
                    } else {
                        initScreenData4();
                    }
                    screenOutSideView.putData(allData, screenValue);

                    listView_ph.setVisibility(View.VISIBLE);
                    list_pharmacy2.setVisibility(View.VISIBLE);
                    ll_screen_view1.setVisibility(View.GONE);
                    ll_screen_view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_s_zd:
                // Opens the client filter screen with request code 102. Its result is handled by
                // the general branch of onActivityResult.
                int code1 = 102;
                StartActivityManager.startScreenActivity(mActivity, mClass + "", control, code1, "", searchdata
                        , 13, false);
                break;
            case R.id.ll_xl1:
                show_pop(top_list, pop_top_postion, false, top_list_img);
                break;
            case R.id.re_button1:
                finish();
                break;
            case R.id.re_item:
                Intent intent = new Intent();
                postion_2(intent, postion_map + 1);
                break;
            case R.id.search_content:
            case R.id.search_content1:
                // Classes 1 and 2 share one filter screen, with code 101 on tab 1 and 102
                // otherwise. Class 3 uses the business screen and class 4 the investor screen,
                // both with 101. None of these codes has a special case, so results reach the
                // general branch of onActivityResult.
                if (mClass == 1 || mClass == 2) {                                                 // 外控药店
                    int code = (pop_top_postion == 1 ? 101 : 102);
                    StartActivityManager.startScreenActivity(mActivity, mClass + "", control, code, "", searchdata
                            , 13, false);
                }
                if (mClass == 3) {//招商商户
                    StartActivityManager.startScreenBusinessActivity(mActivity, mClass + "", control
                            , 101, searchdata, goodsmap, 15, false);
                }

                if (mClass == 4) {//招商个人
                    StartActivityManager.startScreenInvestActivity(mActivity, mClass + "", control, 101,
                            searchdata, 11, false);
                }
                break;
            // Opening the status dropdown also resets paging, so whatever is picked loads from
            // page 1.
            case R.id.status_btn:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                } else {
                    isloadmore = false;
                    page = 1;
                    show_pop();
                }
                break;
            case R.id.status_btn_client:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                } else {
                    isloadmore = false;
                    page = 1;
                    show_pop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 右上角添加图标 选取信息
     */
    public void showRightPop() {
        // Builds the "+" popup fresh on each open. Entries are shown or hidden by tab, by
        // permission and by the is_allow_edit flag from the last client response.
        popview = LayoutInflater.from(this).inflate(R.layout.popview_right, null);
        status_btn.measure(0, 0);
        LinearLayout create_ll = (LinearLayout) popview.findViewById(R.id.create_ll);
        LinearLayout create_ll_batch = (LinearLayout) popview.findViewById(R.id.create_ll_batch);
        LinearLayout ll_client_fp = (LinearLayout) popview.findViewById(R.id.ll_client_fp);
        TextView t = (TextView) popview.findViewById(R.id.line);
        TextView t1 = (TextView) popview.findViewById(R.id.map_or_list);
        ImageView img = (ImageView) popview.findViewById(R.id.ImageView01);
        LinearLayout map_or_list_ll = (LinearLayout) popview.findViewById(R.id.map_or_list_ll);
        LinearLayout source_or_list_ll = (LinearLayout) popview .findViewById(R.id.source_or_list_ll);
        LinearLayout yd_source_or_list_ll = (LinearLayout) popview .findViewById(R.id.yd_source_or_list_ll);
        LinearLayout create_ll_now = (LinearLayout) popview .findViewById(R.id.create_ll_now);
        TextView line_now = (TextView) popview.findViewById(R.id.line_now);
        TextView textView1 = (TextView) popview.findViewById(R.id.textView1);
        if (pop_top_postion == 1) {
            textView1.setText("创建拜访");
        }
        if (pop_top_postion == 2) {
            textView1.setText("创建协访");
        }
        // Visit tab: create entries need the createInVestTaskEdit permission. Class 2 hides
        // "create now" when ScreenUtils.isOpen("18") is true. The assignment permission then hides
        // the create-now and batch entries again.
        if (pop_top_postion == 1) {
            t.setVisibility(View.GONE);
            ll_client_fp.setVisibility(View.GONE);
            map_or_list_ll.setVisibility(View.GONE);
            if (RoleUtil.createInVestTaskEdit()) {
                line_now.setVisibility(View.VISIBLE);
                create_ll_now.setVisibility(View.VISIBLE);
                create_ll_batch.setVisibility(View.VISIBLE);
                create_ll.setVisibility(View.VISIBLE);
                if (ScreenUtils.isOpen("18") && mClass == 2)
                    create_ll_now.setVisibility(View.GONE);
            }
            //创建拜访，分配权限；隐藏创建并拜访按钮及创建并拜访下方下划线
            if (RoleUtil.createInVestTaskAssignemnt()) {
                create_ll_now.setVisibility(View.GONE);
                create_ll_batch.setVisibility(View.GONE);
                line_now.setVisibility(View.GONE);
            }
        } else if (pop_top_postion == 2) {
            t.setVisibility(View.GONE);
            ll_client_fp.setVisibility(View.GONE);
            map_or_list_ll.setVisibility(View.GONE);
            create_ll_now.setVisibility(View.GONE);
            create_ll_batch.setVisibility(View.GONE);
            create_ll.setVisibility(View.GONE);
            if (RoleUtil.createInVestTaskAssignemnt() || RoleUtil.createInVestTaskEdit()) {
                create_ll.setVisibility(View.VISIBLE);
            }
        } else {
            // Client tab: creating needs the clientFourEdit permission and is_allow_edit not "0".
            // Batch allocation also needs RoleUtil.canBatchClient and is_allow_edit "1".
            if (!CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit")) {
                t.setVisibility(View.GONE);
                create_ll.setVisibility(View.GONE);
            } else {
                if ("0".equals(is_allow_edit)) {
                    t.setVisibility(View.GONE);
                    create_ll.setVisibility(View.GONE);
                }
            }
            create_ll_batch.setVisibility(View.GONE);
            if (RoleUtil.canBatchClient(mClass, control) && "1".equals(is_allow_edit)) {
                ll_client_fp.setVisibility(View.VISIBLE);
            } else {
                ll_client_fp.setVisibility(View.GONE);
            }
            ll_client_fp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    // Opens area selection with request 1003. onActivityResult answers that code
                    // by reloading client page 1.
                    StartActivityManager.startAreaSelectActivity(mActivity, searchdata, mClass + "", control, true, 1003);
                }
            });
        }

        if (pop_top_postion == 0) {
            // The third-party hospital entry (class 2) and third-party pharmacy entry (class 1)
            // appear only when the company code is_show_third_party is set.
            if (mClass == 2 && ScreenUtils.isCompanyCode("is_show_third_party")) {
                source_or_list_ll.setVisibility(View.VISIBLE);
            }
            /** 第三方医院 **/
            source_or_list_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InvestmentHomeListActivity.this, PharmacySelectHospActivity.class);
                    intent.putExtra("isThree", true);
                    startActivity(intent);
                    popWindow.dismiss();
                }
            });

            if (mClass == 1 && ScreenUtils.isCompanyCode("is_show_third_party")) {
                yd_source_or_list_ll.setVisibility(View.VISIBLE);
            }
            /** 第三方药店 **/
            yd_source_or_list_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, PharmacyHdActivity.class);
                    startActivityForResult(intent, 520);
                    popWindow.dismiss();
                }
            });
        }

            /** 批量创建拜访 **/
        create_ll_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityManager.startCreateBatchTaskActivity(mActivity, mClass + "", control, 1 + "");
                popWindow.dismiss();
            }
        });

        t1.setText("地图");
        img.setImageResource(R.drawable.icon_map);

        // Starts client selection for a new task with request 1006. onActivityResult answers 1006
        // by reloading the task list from page 1.
        create_ll_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClass == 3 || mClass == 4) {
                    StartActivityManager.startSelectBusinessOrInverstForTaskActivity(mActivity, mClass, "1", false, "2", "1", 1006, false);
                } else {
                    StartActivityManager.startSelectClientForTaskActivity(mActivity, mClass, "1", false, "2","1", 1006, false);
                }
                popWindow.dismiss();
            }
        });
        create_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Client tab: class 3, class 4 and other classes each open their own create screen
                // with request 22. Tab 0 reloads clients on 22, while the task tabs reload tasks
                // on 23.
                if (pop_top_postion == 0) {
                    if (mClass == 3) {
                        Intent intent = new Intent();
                        intent.setClass(InvestmentHomeListActivity.this,
                                BsAfCreateClientActivity.class);
                        intent.putExtra("label", "1");
                        startActivityForResult(intent, 22);
                    } else if (mClass == 4) {
                        Intent intent = new Intent();
                        intent.setClass(InvestmentHomeListActivity.this, CreatInvestorActivity.class);
                        intent.putExtra("control", control);
                        startActivityForResult(intent, 22);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(InvestmentHomeListActivity.this,
                                PharmacyActivity.class);
                        intent.putExtra("type", mClass);
                        intent.putExtra("control", "2");
                        intent.putExtra("isCreate", true);
                        startActivityForResult(intent, 22);
                    }
                } else {
                    if (pop_top_postion == 1) {
                        if (mClass == 3) {
                            StartActivityManager.startControlBusinessTaskActivity(mActivity, 1,
                                    "2", "1");
                        } else if (mClass == 4) {
                            Intent intent = new Intent();
                            intent.setClass(InvestmentHomeListActivity.this,
                                    CreateInvestClientTaskActivity.class);
                            intent.putExtra("label", "1");
                            startActivityForResult(intent, 23);
                        } else {
                            StartActivityManager.startCreateTaskActivity(mActivity, pop_top_postion + "",
                                    mClass, null, "2", false,"",false);
                        }
                    } else if (pop_top_postion == 2) {
                        if (mClass == 3) {
                            StartActivityManager.startControlBusinessTaskActivity(mActivity, 2,
                                    "2", "2");
                        } else if (mClass == 4) {
                            Intent intent = new Intent();
                            intent.setClass(InvestmentHomeListActivity.this,
                                    CreateInvestClientTaskActivity.class);
                            intent.putExtra("label", "2");
                            startActivityForResult(intent, 23);
                        } else {
                            StartActivityManager.startCreateTaskActivity(mActivity, pop_top_postion + "",
                                    mClass, null, "2", false,"",false);
                        }
                    }
                }
                popWindow.dismiss();
            }
        });

        map_or_list_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityManager.startClientMapActivity(mActivity, mClass + "", control, searchdata, shaixuan);
                popWindow.dismiss();
            }
        });

        // The popup is created after the listeners are attached. This works because each listener
        // reads the popWindow field when clicked, which by then holds this popup.
        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popview.findViewById(R.id.re_ll).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });

        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(home_head);
    }

    @Override
    protected void onStart() {
        // Each time the screen starts, including on return from another screen, the current
        // month's calendar marks are fetched again. This happens on the client tab as well.
        super.onStart();
        // 根据当前月份筛选任务
        getDateList(Calendar.getInstance().get(Calendar.YEAR) + "",
                (Calendar.getInstance().get(Calendar.MONTH) + 1) + "");
    }


    /**
     * 初始化筛选条件
     */
    public void initScreenData() {
        // Client-tab filter setup. Only tab 1 with the new version gets the time section and,
        // without clientFourEdit, the role section. Other cases get goods and level. screenList
        // itself is never cleared, so its keys are overwritten, not removed.
        allData.clear();
        functionMap.clear();
        if (pop_top_postion == 1) {
            if (isNew) {                    // 1、新版创建拜访-带筛选框
                screenList.put("isTextColor", "2");
                functionMap.put("isNeedTime", true);
                if (!CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit"))
                    functionMap.put("isNeedRole", true);
            } else {                        // 2、旧版创建拜访-不带筛选框
                screenList.put("isTextColor", "1");
                functionMap.put("isNeedGoods", true);
                functionMap.put("isLevel", true);
            }
        } else {
            screenList.put("isTextColor", "1");
            functionMap.put("isNeedGoods", true);
            functionMap.put("isLevel", true);
        }
        functionMap.put("isTerminalState", true);       // 终端形态
        screenList.put("isMonth", true);
        screenList.put("class", mClass + "");
        screenList.put("isNeedGoodsSigle", true);
        screenList.put("contorl", "2");

        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /**
     * Like initScreenData but for tabs 1 and 2. The old version and the client tab get level and
     * client type, and every case adds the task-status section.
     */
    public void initScreenData1() {
        allData.clear();
        functionMap.clear();
        if (pop_top_postion == 1 || pop_top_postion == 2) {
            if (isNew) {                    // 1、创建拜访-带筛选框（新版）
                screenList.put("isTextColor", "2");
                functionMap.put("isNeedTime", true);
                if (!CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit"))
                    functionMap.put("isNeedRole", true);
            } else {                        // 2、创建拜访-不带筛选框（旧版）
                screenList.put("isTextColor", "1");
                functionMap.put("isLevel", true);
                functionMap.put("isClientGenre", true);
            }
        } else {
            screenList.put("isTextColor", "1");
            functionMap.put("isLevel", true);
            functionMap.put("isClientGenre", true);
        }
        functionMap.put("isTaskScreenStatus", true);
        screenList.put("isMonth", true);
        screenList.put("class", mClass + "");
        screenList.put("contorl", "2");

        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /**
     * Same shape as initScreenData1, with the healthcare section in place of client type.
     */
    public void initScreenData2() {
        allData.clear();
        functionMap.clear();

        if (pop_top_postion == 1 || pop_top_postion == 2) {
            if (isNew) {                    // 1、创建拜访-带筛选框（新版）
                screenList.put("isTextColor", "2");
                functionMap.put("isNeedTime", true);
                if (!CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit"))
                    functionMap.put("isNeedRole", true);
            } else {                        // 2、创建拜访-不带筛选框（旧版）
                screenList.put("isTextColor", "1");
                functionMap.put("isLevel", true);
                functionMap.put("isHealthcare", true);
            }
        } else {
            screenList.put("isTextColor", "1");
            functionMap.put("isLevel", true);
            functionMap.put("isHealthcare", true);
        }
        functionMap.put("isTaskScreenStatus", true);
        screenList.put("isMonth", true);
        screenList.put("class", mClass + "");
        screenList.put("contorl", "2");

        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /**
     * Same shape, with terminal state in the old or client case, and client type added for every
     * case.
     */
    public void initScreenData3() {
        allData.clear();
        functionMap.clear();

        if (pop_top_postion == 1 || pop_top_postion == 2) {
            if (isNew) {                    // 1、创建拜访-带筛选框（新版）
                screenList.put("isTextColor", "2");
                functionMap.put("isNeedTime", true);
                if (!CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit"))
                    functionMap.put("isNeedRole", true);
            } else {                        // 2、创建拜访-不带筛选框（旧版）
                screenList.put("isTextColor", "1");
                functionMap.put("isLevel", true);
                functionMap.put("isTerminalState", true);
            }
        } else {
            screenList.put("isTextColor", "1");
            functionMap.put("isLevel", true);
            functionMap.put("isTerminalState", true);
        }
        functionMap.put("isClientGenre", true);
        screenList.put("isMonth", true);
        screenList.put("class", mClass + "");
        screenList.put("contorl", "2");

        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /**
     * Identical in content to initScreenData1: level and client type, plus task status for every
     * case.
     */
    public void initScreenData4() {
        allData.clear();
        functionMap.clear();

        if (pop_top_postion == 1 || pop_top_postion == 2) {
            if (isNew) {                    // 1、创建拜访-带筛选框（新版）
                screenList.put("isTextColor", "2");
                functionMap.put("isNeedTime", true);
                if (!CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit"))
                    functionMap.put("isNeedRole", true);
            } else {                        // 2、创建拜访-不带筛选框（旧版）
                screenList.put("isTextColor", "1");
                functionMap.put("isLevel", true);
                functionMap.put("isClientGenre", true);
            }
        } else {
            screenList.put("isTextColor", "1");
            functionMap.put("isLevel", true);
            functionMap.put("isClientGenre", true);
        }
        functionMap.put("isTaskScreenStatus", true);
        screenList.put("isMonth", true);
        screenList.put("class", mClass + "");
        screenList.put("contorl", "2");

        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    public void initview() {
        showHomeHead();
        hidePointLeft();
        setHomeRightBg(R.drawable.add_zd);
        setRight(R.drawable.add_zd);
        setHomeleft("返回");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.re_button1).setOnClickListener(this);
        findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
        img_s1 = (ImageView) findViewById(R.id.btn_search);
        img_s2 = (ImageView) findViewById(R.id.btn_search1);
        img_s1.setOnClickListener(this);
        img_s2.setOnClickListener(this);
        total1 = (MarqueeText) findViewById(R.id.total1);
        findViewById(R.id.re_btn_ok).setOnClickListener(this);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        re_list = (RelativeLayout) findViewById(R.id.re_list);
        ll_bf = (LinearLayout) findViewById(R.id.ll_bf);
        search_content = (MarqueeText) findViewById(R.id.search_content);
        search_content1 = (MarqueeText) findViewById(R.id.search_content1);

        layout_screen_view = (LinearLayout) findViewById(R.id.layout_screen_view);
        ed_content = (ClearEditText) findViewById(R.id.ed_content);
        search_content1.setOnClickListener(this);
        search_content.setOnClickListener(this);
        tv_data = (TextView) findViewById(R.id.tv_data);
        // 筛选列表
        ll_screen_view1 = (LinearLayout) findViewById(R.id.ll_screen_view1);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // Two filter bars are created. screenOutSideView sits in ll_screen_view and serves the
        // task tabs; screenOutSideView1 sits in ll_screen_view1 and serves the client tab. Both
        // report back to onScreenSelected.
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        screenOutSideView1 = new ScreenOutSideView(mActivity);
        screenView1 = screenOutSideView1.initView();
        screenOutSideView1.setScreenSelected(this);
        ll_screen_view1.addView(screenView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        status_btn = (MarqueeText) findViewById(R.id.status_btn);
        status_btn_client = (MarqueeText) findViewById(R.id.status_btn_client);
        status_btn.setOnClickListener(this);
        status_btn_client.setOnClickListener(this);
        findViewById(R.id.ll_s_zd).setOnClickListener(this);
        findViewById(R.id.ll_s_bf).setOnClickListener(this);

        list_pharmacy2 = (XListView) findViewById(R.id.list_pharmacy2);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        img_switch2 = (ImageView) findViewById(R.id.img_switch2);
        img_switch.setOnClickListener(this);
        img_switch2.setOnClickListener(this);

        slSchedule = (ScheduleLayout) findViewById(R.id.slSchedule);
        re_list2 = (RelativeLayout) findViewById(R.id.re_list2);

        // Task tabs: the date range becomes today, and listView_ph becomes the calendar's list
        // with pull-refresh off, so paging works only by pulling up.
        if (pop_top_postion == 1 || pop_top_postion == 2) {
            stime = year + "-" + month + "-" + day;
            etime = year + "-" + month + "-" + day;
            re_list.setVisibility(View.VISIBLE);
            re_list2.setVisibility(View.GONE);
            listView_ph = slSchedule.getSchedulerRecyclerView();
            if (isNew) {                // 拜访 新版+老版
                screenOutSideView.ll_screen.setVisibility(View.GONE);
                screenOutSideView.isShowSx = false;
            } else {
                screenOutSideView.ll_screen.setVisibility(View.VISIBLE);
                screenOutSideView.isShowSx = true;
            }
            listView_ph.setPullRefreshEnable(false);
            list_pharmacy2.setPullRefreshEnable(true);
            img_switch.setVisibility(View.VISIBLE);
            img_switch2.setVisibility(View.VISIBLE);
            // 设置默认选择类型
            if (pop_top_postion == 1) {
                task_type = "1";
            } else if (pop_top_postion == 2) {
                task_type = "2";
            }
        } else {                        // 筛选
            img_switch.setVisibility(View.GONE);
            img_switch2.setVisibility(View.GONE);
            re_list.setVisibility(View.GONE);
            re_list2.setVisibility(View.VISIBLE);
            listView_ph = list_pharmacy2;
            screenOutSideView1.ll_screen.setVisibility(View.VISIBLE);
            screenOutSideView1.isShowSx = true;
            listView_ph.setPullRefreshEnable(true);
            list_pharmacy2.setPullRefreshEnable(true);
        }
        tv_data.setText("今天没有拜访任务呦～");

        list_pharmacy2.setHandler(handler);
        list_pharmacy2.setPullLoadEnable(true);
        listView_ph.setXListViewListener(this);
        list_pharmacy2.setXListViewListener(this);
        registerForContextMenu(list_pharmacy2);
        listView_ph.setHandler(handler);
        listView_ph.setPullLoadEnable(true);
        registerForContextMenu(listView_ph);

        slSchedule.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                stime = year + "-" + (month + 1) + "-" + day;
                etime = year + "-" + (month + 1) + "-" + day;
                page = 1;
                isloadmore = false;
                getdata("api/taskList");
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                setInt(year, month + 1);
                // 根据当前月份筛选任务
                getDateList(year + "", (month + 1) + "");
            }
        });

        findViewById(R.id.ll_xl1).setOnClickListener(this);
        tv_screen_value = (TextView) findViewById(R.id.tv_screen_value);
        setTryAgin(InvestmentHomeListActivity.this);

        search_content.setFocusable(false);
        search_content1.setFocusable(false);
        // 顶部 title
        if (mClass == 1) {
            top_list.add("外控药店");
            top_list.add("控店拜访");
            top_list.add("外控药店协访");
        } else if (mClass == 2) {
            top_list.add("外控医院");
            top_list.add("控院拜访");
            top_list.add("外控医院协访");
        } else if (mClass == 3) {
            top_list.add("招商商户");
            top_list.add("招商商户拜访");
            top_list.add("招商商户协访");
        } else {
            top_list.add("招商个人");
            top_list.add("招商个人拜访 ");
            top_list.add("招商个人协访");
        }
        for (int i = 0; i < statuss.length; i++) {
            status_list.add(statuss[i]);
        }
        setHomeTitle(top_list.get(pop_top_postion));

        img_xl1.setVisibility(View.VISIBLE);

        listView_ph.setOnItemClickListener(this);
        list_pharmacy2.setOnItemClickListener(this);

        setOnSelectedListerner(new BaseForHomeActivity.OnSelectedListener1() {
            @Override
            public void setOnSelectedListerner(int index) {
                setTop_selected(index);
                setHomeTitle(top_list.get(index));
                search_content.setText("");
                search_content1.setText("");
                searchdata.clear();
                pop_top_postion = index;
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE);

                province = "";
                city = "";
                level = "";
                // Only the calendar version resets the day range to today; the list version keeps
                // its stime/etime.
                if (isNew) {
                    stime = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    etime = stime;
                }
                is_healthcare = "";
                is_temporary = "";
                client_name = "";
                status = "";
                pop_postion = 0;
                isloading = false;

                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                user_id = CtHelpApplication.getInstance().getUserInfo().getUser_id();
                // Client tab: the old-style bar (screenOutSideView1) is shown. Class 1 takes
                // initScreenData2 here, classes 2 to 4 take initScreenData.
                if (pop_top_postion == 0) {
                    screenOutSideView.ll_screen.setVisibility(View.VISIBLE);
                    screenOutSideView.isShowSx = true;
                    re_list.setVisibility(View.GONE);
                    re_list2.setVisibility(View.VISIBLE);
                    img_switch.setVisibility(View.GONE);
                    img_switch2.setVisibility(View.GONE);

                    showHomeRight();
                    if ("1".equals(mClass + "")) {                // 药店
                        initScreenData2();
                    } else if ("2".equals(mClass + "")) {       // 医院
                        initScreenData();
                    } else if ("3".equals(mClass + "") || "4".equals(mClass + "")) {       // 招商商户
                        initScreenData();
                    } else {
                        initScreenData3();
                    }
                    screenOutSideView1.putData(allData, screenValue);

                    ll_screen_view.setVisibility(View.GONE);
                    ll_screen_view1.setVisibility(View.VISIBLE);
                    // Adapters are detached and dataAll is emptied before a new PushClientAdapter
                    // is attached, so no rows from the task tab show while the client list loads.
                    listView_ph.setAdapter(null);
                    list_pharmacy2.setAdapter(null);
                    dataAll.clear();
                    if (mClass == 3 || mClass == 4) {
                        ed_content.setHint("请输入名称查找");
                        ll_info.setVisibility(View.GONE);
                        adapter = new PushClientAdapter(mContext, dataAll, mClass);
                        listView_ph.setAdapter(adapter);
                        list_pharmacy2.setAdapter(adapter);
                        ed_content.setOnKeyListener(new View.OnKeyListener() {
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        client_name = ed_content.getText() + "";
                                        isloadmore = false;
                                        page = 1;
                                        getdata("api/clientList");
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });

                        ed_content.setClearText(new ClearEditText.ClearTextListener() {

                            @Override
                            public void clearText() {
                                client_name = "";
                            }
                        });
                    } else {
                        adapter = new PushClientAdapter(mContext, dataAll, mClass);
                        listView_ph.setAdapter(adapter);
                        list_pharmacy2.setAdapter(adapter);
                        status_btn_client.setText("全部");
                        img_s1.setImageResource(R.drawable.icon_search);
                    }
                    isloadmore = false;
                    page = 1;
                    getdata("api/clientList");
                } else if (pop_top_postion == 1 || pop_top_postion == 2) {
                    // Clears the hints of the month marked before, using the stored year and
                    // month, before the current month is fetched.
                    slSchedule.removeTaskHints(listNew, YearPro, MonthPro);

                    if (isNew) {
                        screenOutSideView.ll_screen.setVisibility(View.GONE);
                        screenOutSideView.isShowSx = false;
                    } else {
                        screenOutSideView.ll_screen.setVisibility(View.VISIBLE);
                        screenOutSideView.isShowSx = true;
                    }

                    if (pop_top_postion == 1) {
                        task_type = "1";
                    } else if (pop_top_postion == 2) {
                        task_type = "2";
                    }
                    setInt(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
                    getDateList(Calendar.getInstance().get(Calendar.YEAR) + "", (Calendar.getInstance().get(Calendar.MONTH) + 1) + "");

                    img_switch.setVisibility(View.VISIBLE);
                    img_switch2.setVisibility(View.VISIBLE);

                    // In the calendar version, listView_ph is pointed at the calendar's list
                    // again. In the list version it is left pointing at its earlier view.
                    if (isNew) {
                        re_list.setVisibility(View.VISIBLE);
                        re_list2.setVisibility(View.GONE);
                        listView_ph = slSchedule.getSchedulerRecyclerView();
                        img_switch.setImageResource(R.drawable.btn_switch_old_version);
                        img_switch2.setImageResource(R.drawable.btn_switch_old_version);
                    } else {
                        re_list.setVisibility(View.GONE);
                        re_list2.setVisibility(View.VISIBLE);
                        img_switch.setImageResource(R.drawable.btn_switch_new_version);
                        img_switch2.setImageResource(R.drawable.btn_switch_new_version);
                    }

                    // 设置自拉加载更多
                    listView_ph.setPullRefreshEnable(false);
                    list_pharmacy2.setPullRefreshEnable(true);
                    listView_ph.setOnItemClickListener(InvestmentHomeListActivity.this);
                    list_pharmacy2.setOnItemClickListener(InvestmentHomeListActivity.this);
                    if (RoleUtil.createInVestTaskEdit() || RoleUtil.createInVestTaskAssignemnt()) {
                        showHomeRight();
                    } else {
                        hideHomeRight();
                    }
                    setHomeLeftImg(R.drawable.ico_b_sf);

                    listView_ph.setVisibility(View.VISIBLE);
                    list_pharmacy2.setVisibility(View.VISIBLE);
                    layout_screen_view.setVisibility(View.GONE);

                    // 初始化筛选条件
                    if ("1".equals(mClass + "")) {                // 药店
                        initScreenData2();
                    } else if ("2".equals(mClass + "")) {       // 医院
                        initScreenData1();
                    } else if ("3".equals(mClass + "") || "4".equals(mClass + "")) {       // 招商商户
                        initScreenData1();
                    } else {
                        initScreenData4();
                    }
                    screenOutSideView.putData(allData, screenValue);
                    ll_screen_view.setVisibility(View.VISIBLE);
                    ll_screen_view1.setVisibility(View.GONE);


                    // New task adapters are built over the emptied dataAll. Their row callback
                    // adds the same header offset that onItemClick subtracts.
                    listView_ph.setAdapter(null);
                    list_pharmacy2.setAdapter(null);
                    dataAll.clear();

                    isloadmore = false;
                    img_s2.setImageResource(R.drawable.icon_search);
                    status_btn.setText("全部");
                    page = 1;
                    if (mClass == 3 || mClass == 4) {
                        client_name = "";
                        level = "";
                        status = "";
                        genre = "";
                        is_healthcare = "";
                        goods_id = "";

                        searchdata.clear();
                        goodsmap.clear();
                        tv_screen_value.setVisibility(View.GONE);
                        ed_content.setText(client_name);
                        visitBusinessAdapter = new TaskVisitListAdapter(mActivity, isOpen, dataAll, new TaskVisitListAdapter.ViewClick() {
                            @Override
                            public void onViewClick(int postion, int type, View view, HashMap<String, Object> hashMap, HashMap<String, Object> hashMap1) {
                                onItemClick(null, null, postion + (isNew ? 2 : 1), 0);
                            }
                        });
                        listView_ph.setAdapter(visitBusinessAdapter);
                        list_pharmacy2.setAdapter(visitBusinessAdapter);
                    } else {
                        visitAdapter = new TaskVisitListAdapter(mActivity, isOpen, dataAll, new TaskVisitListAdapter.ViewClick() {
                            @Override
                            public void onViewClick(int postion, int type, View view, HashMap<String, Object> hashMap, HashMap<String, Object> hashMap1) {
                                onItemClick(null, null, postion + (isNew ? 2 : 1), 0);
                            }
                        });
                        listView_ph.setAdapter(visitAdapter);
                        list_pharmacy2.setAdapter(visitAdapter);
                    }
                    // Resets the calendar to today, passing Calendar.MONTH unchanged (zero-based).
                    slSchedule.initData(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    getdata("api/taskList");

                }
            }

        });
        // The "+" button starts hidden; onCreate and the tab switcher show it only where
        // permissions allow.
        hideHomeRight();
        findViewById(R.id.imageView11).setVisibility(View.GONE);
        findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_xl1).setOnClickListener(this);
        findViewById(R.id.re_btn_ok).setBackgroundDrawable(null);
        findViewById(R.id.re_button1).setOnClickListener(this);
    }

    /**
     * 获取初始化数据
     */
    public void getDateList(String year, String month) {
        // Requests per-day task counts for one month and marks the calendar days that have at
        // least one task.
        HashMap<String, String> map = new HashMap<>();
        map.put("year", year + "");
        map.put("month", month + "");
        map.put("class", mClass + "");
        map.put("control", control);
        map.put("level", level);
        map.put("screen_source", source);
        map.put("is_main", "");
        map.put("search_text", client_name);
        map.put("is_temporary", is_temporary);
        map.put("is_healthcare", is_healthcare);
        map.put("is_nonstandard", is_nonstandard);
        map.put("start_date", stime);
        map.put("end_date", etime);
        map.put("type", task_type);
        map.put("screen_status", status);
        map.put("is_task_page", "1");

        // Keys in screenValue override the ones set above, including the "year" and "month" that
        // setInt writes there.
        if (screenValue != null && screenValue.keySet().size() != 0)
            map.putAll(screenValue);

        // Once the status-3 dialog has been accepted, counts come from the history endpoint.
        FastHttp.ajax(isNewUrl ? P2PSURL.TASK_STAT_CALENDAR_HISTORY : P2PSURL.TASK_STAT_CALENDAR, map, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity arg0) {
                // A zero transport status and a body status of "0" are both needed; any other
                // answer leaves the calendar marks unchanged.
                if (0 == arg0.getStatus()) {
                    HashMap<String, Object> map1 = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                    if ("0".equals(map1.get("status") + "")) {
                        // The previous marks are removed for the month they were drawn in
                        // (YearPro/MonthPro) before this month's days replace them.
                        if (listNew.size() != 0) {
                            listPro.clear();
                            listPro.addAll(listNew);
                            slSchedule.removeTaskHints(listNew, YearPro, MonthPro);
                        }
                        YearPro = year;
                        MonthPro = month;
                        listNew.clear();
                        HashMap<String, Object> data = (HashMap<String, Object>) map1.get("data");
                        ArrayList<HashMap<String, Object>> statCalendarList = (ArrayList<HashMap<String, Object>>) data.get("statCalendar");
                        // Each entry's date is parsed and only its day of month is kept. An entry
                        // with count 2 on some day marks that day, and an entry with count 0 is
                        // skipped.
                        for (int i = 0; i < statCalendarList.size(); i++) {
                            HashMap<String, Object> nowMap = statCalendarList.get(i);
                            Date date = Tools.formatDateParse("" + nowMap.get("date"));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            int dayOfMonth = calendar.get(Calendar.DATE);
                            if (Integer.parseInt(nowMap.get("count") + "") > 0) {
                                listNew.add(dayOfMonth);
                            }
                        }

                        slSchedule.addTaskHints(listNew, year, month);

                    }
                }
            }
        });
    }

    /**
     * 设置筛选年月并刷新筛选视图
     *
     * @param year
     * @param month
     */
    private void setInt(int year, int month) {
        // proYear is the year minus 2014 (two years after it gives "2"). proDay is the zero-based
        // month, and timeName is the label shown in the filter bar.
        screenValue.put("proYear", (year - 2014) + "");
        screenValue.put("proDay", (month - 1) + "");
        screenValue.put("timeName", year + "年" + month + "月");
        screenValue.put("year", year + "");
        screenValue.put("month", month + "");
        // allData holds the screenValue map itself, so the filter bar sees later changes to it.
        allData.put("screenValue", screenValue);
        screenOutSideView.onRefresh(allData, screenValue);
    }

    public void postion_2(Intent in, int postion) {
        // Opens the row at index postion - 1 using the same jump rules as a client-list click.
        startActivityApproved(mActivity, postion - 1, dataAll.get(postion - 1));
    }

    /**
     * Sends one list request for either "api/taskList" or the client list, built from all the
     * filter fields. The response then goes into dataAll, the header counters and the total text.
     */
    public void getdata(final String meothd) {
        parmas = new HashMap<String, String>();
        parmas.put("page", page + "");
        parmas.put("class", mClass + "");
        parmas.put("level", level);
        parmas.put("search_text", client_name);  // 搜索关键字
        parmas.put("is_temporary", is_temporary);
        parmas.put("city", city);
        parmas.put("is_healthcare", is_healthcare);
        // control is always sent as "2" here, whatever the control field holds.
        parmas.put("control", "2");
        String url_client;
        // Task requests send is_calander "0". The calendar version switches it to "1" and adds the
        // single-day range.
        if ("api/taskList".equals(meothd)) {
            parmas.put("is_calander", "0");
            if (isNew) {
                parmas.put("is_calander", "1");
                parmas.put("start_date", stime);
                parmas.put("end_date", etime);
            }
            parmas.put("type", task_type);
            url_client = isNewUrl ? P2PSURL.HISTORY_TASK_PAGE : P2PSURL.TASK_PAGE;
            // Class 3 task lists prefer the status chosen on the filter screen, where "0" means
            // all and becomes empty. The other classes use the dropdown status.
            if (3 == mClass) {
                if (searchdata.get("statusPutPosition") != null) {
                    parmas.put("screen_status", searchdata.get("statusPutPosition").equals("0") ? "" : searchdata.get("statusPutPosition"));
                } else {
                    parmas.put("screen_status", status);
                }
            } else {
                parmas.put("screen_status", status);
            }
            parmas.put("client_custom_field_1", "");
            parmas.put("client_custom_field_2", "");
            parmas.put("client_custom_field_3", "");
            parmas.put("client_custom_field_4", "");
            parmas.put("client_custom_field_5", "");
            parmas.put("client_custom_field_6", "");
        } else {
            parmas.put("goods_id", goods_id);
            if (screenValue.containsKey("goods_id"))
                parmas.put("dot|goods_id", screenValue.get("goods_id"));
            parmas.put("status", "");   // 这里不传status，只传screen_status
            parmas.put("province_id", province);
            parmas.put("city_id", city);
            parmas.put("area_id", area);
            // Client lists also prefer the filter screen's statusPutPosition over the dropdown
            // status, for every class.
            if (searchdata.get("statusPutPosition") != null) {
                parmas.put("screen_status", searchdata.get("statusPutPosition").equals("0") ? "" : searchdata.get("statusPutPosition"));
            } else {
                parmas.put("screen_status", status);
            }
            url_client = P2PSURL.CLIENT_PAGE;
            parmas.put("client_custom_field_1", "");
            parmas.put("client_custom_field_2", "");
            parmas.put("client_custom_field_3", "");
            parmas.put("client_custom_field_4", "");
            parmas.put("client_custom_field_5", "");
            parmas.put("client_custom_field_6", "");
        }


        parmas.put("is_brand", is_brand);
        // An empty target role falls back to the signed-in user's role.
        parmas.put("target_role_id", TextUtils.isEmpty(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : target_role_id);
        parmas.put("genre", genre);

        // screenValue is merged last, so any key it holds replaces the value set above; a screen
        // "level" replaces the level field, for example.
        if (screenValue != null && screenValue.keySet().size() != 0)
            parmas.putAll(screenValue);

        FastHttp.ajax(url_client, parmas,
                new AjaxCallBack() {
                    @Override
                    public boolean stop(int tag) {
                        // stop passes the tag to the base handler and lets the request go on.
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }

                    HashMap<String, Object> map;

                    @Override
                    public void callBack(ResponseEntity arg0) {
                        // Both kinds of loading dialog are closed and isloading is cleared, so
                        // onLoadMore accepts the next pull.
                        endDialog(true);
                        endDialog(false);
                        isloading = false;
                        if (0 == arg0.getStatus()) {
                            map = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                            String status = map.get("status") + "";
                            // Only client-list responses update is_allow_edit, and only when data
                            // is a map that contains a statement.
                            if (!"api/taskList".equals(meothd) && map.get("data") instanceof HashMap) {
                                HashMap<String, Object> statement = (HashMap<String, Object>) ((HashMap<String, Object>) map.get("data")).get("statement");
                                if (statement != null)
                                    is_allow_edit = statement.get("is_allow_edit") + "";
                            }
                            // The first task response adds the count header and footer to the
                            // calendar's list, once, guarded by view. These extra rows are why
                            // onItemClick subtracts 2 in the calendar version.
                            if ("api/taskList".equals(meothd)) {
                                if (view == null) {
                                    listView_ph = slSchedule.getSchedulerRecyclerView();
                                    view = View.inflate(mContext, R.layout.item_task_size, null);
                                    listView_ph.addHeaderView(view);
                                    View view1 = View.inflate(mContext, R.layout.item_task_size2, null);
                                    listView_ph.addFooterView(view1);
                                }
                                tv_task_size = (TextView) view.findViewById(R.id.tv_task_size);
                                tv_ywc1 = (TextView) view.findViewById(R.id.tv_ywc);
                            }
                            if ("0".equals(status)) {
                                ll_nodata.setVisibility(View.GONE);
                                HashMap<String, Object> data = (HashMap<String, Object>) map
                                        .get("data");
                                if ("api/taskList".equals(meothd)) {
                                    // 安排任务
                                    HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                                    // Shows task_count and task_finish_count. When task_count is
                                    // "0" but dataCount is not, dataCount is shown as the total
                                    // instead.
                                    tv_task_size.setText(statement.get("task_count") + "");
                                    tv_ywc1.setText(statement.get("task_finish_count") + "");
                                    if ("0".equals(statement.get("task_count") + "")) {
                                        if (!"0".equals(data.get("dataCount") + "")) {
                                            tv_task_size.setText(data.get("dataCount") + "");
                                        }
                                    }
                                }


                                String page_count = data.get("pageCount") + "";
                                allCount = data.get("pageCount") + "";
                                currentPage = data.get("currentPage") + "";
                                effectiveCount = data.get("effectiveCount") + "";
                                // A page past pageCount (page 4 of 3 after an extra pull, for
                                // example) adds nothing; it only disables load-more and shows the
                                // load-done toast.
                                if (page <= Integer.parseInt(page_count)) {
                                    if (!isloadmore)
                                        dataAll.clear();
                                    // Task rows come from "taskPage" and client rows from
                                    // "clientPage".
                                    ArrayList<HashMap<String, Object>> data1 = (ArrayList<HashMap<String, Object>>) data.get("api/taskList".equals(meothd) ? "taskPage" : "clientPage");
                                    for (int i = 0; i < data1.size(); i++) {
                                        HashMap<String, Object> hashMap = data1.get(i);
                                        // Each numeric status becomes its label and the raw code
                                        // is kept in status1. The context menu tests status1 for
                                        // "3", and startActivityApproved passes it on. Codes 11 to
                                        // 13 are matched in a second chain.
                                        if ("0".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "未知");
                                            hashMap.put("status1", "0");
                                        } else if ("1".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "审核中");
                                            hashMap.put("status1", "1");
                                        } else if ("2".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "审核通过");
                                            hashMap.put("status1", "2");
                                        } else if ("3".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "退回");
                                            hashMap.put("status1", "3");
                                        } else if ("4".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "分配中");
                                            hashMap.put("status1", "4");
                                        } else if ("5".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "分配退回 ");
                                            hashMap.put("status1", "5");
                                        } else if ("6".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "关闭中");
                                            hashMap.put("status1", "6");
                                        } else if ("7".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "终端关闭");
                                            hashMap.put("status1", "7");
                                        } else if ("8".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "关闭退回");
                                            hashMap.put("status1", "8");
                                        } else if ("9".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "启用中");
                                            hashMap.put("status1", "9");
                                        } else if ("10".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "启用退回");
                                            hashMap.put("status1", "10");
                                        }
                                        if ("11".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "待完善");
                                            hashMap.put("status1", "11");
                                        } else if ("12".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "待分配");
                                            hashMap.put("status1", "12");
                                        } else if ("13".equals(hashMap.get("status") + "")) {
                                            hashMap.put("status", "待分配");
                                            hashMap.put("status1", "13");
                                        }
                                        // The total line shows dataAll.size() + 1 before each row
                                        // is added, so after adding 10 rows to an empty list it
                                        // reads 10. Tabs 1 and 2 also get an icon in "img".
                                        if (1 == mClass) {
                                            switch (pop_top_postion) {
                                                case 0:
                                                    hashMap.put("img", R.drawable.icon_zhaoshang_shop);
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + "家外控药店 /正式有效 "
                                                            + data.get("effectiveCount")
                                                            + "家 /"
                                                            + "当前显示 "
                                                            + (dataAll.size() + 1) + "家");
                                                    break;
                                                case 1:
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + " 个拜访任务"
                                                            + " ，当前"
                                                            + "已显示 "
                                                            + (dataAll.size() + 1) + " 个");
                                                    hashMap.put("img", R.drawable.icon_zhaoshang_visit);
                                                    break;
                                                case 2:
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + " 个协访任务"
                                                            + " ，当前"
                                                            + "已显示 "
                                                            + (dataAll.size() + 1) + " 个");
                                                    hashMap.put("img", R.drawable.icon_zhaoshang_visit_assistance);
                                                    break;
                                            }
                                        } else if (2 == mClass) {
                                            switch (pop_top_postion) {
                                                case 0:
                                                    hashMap.put("img", R.drawable.icon_zhaoshang_hospital);
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + "家外控医院 /正式有效"
                                                            + data.get("effectiveCount")
                                                            + "家"
                                                            + " /当前显示 "
                                                            + (dataAll.size() + 1) + "家");
                                                    break;
                                                case 1:
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + " 个拜访任务"
                                                            + " ，当前"
                                                            + "已显示 "
                                                            + (dataAll.size() + 1) + " 个");
                                                    hashMap.put("img", R.drawable.icon_zhaoshang_visit);
                                                    break;
                                                case 2:
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + " 个协访任务"
                                                            + " ，当前"
                                                            + "已显示 "
                                                            + (dataAll.size() + 1) + " 个");
                                                    hashMap.put("img", R.drawable.icon_zhaoshang_visit_assistance);
                                                    break;
                                            }
                                        } else if (3 == mClass) {
                                            switch (pop_top_postion) {
                                                case 0:
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + "家招商商户 /正式有效"
                                                            + data.get("effectiveCount")
                                                            + "家/"
                                                            + "当前显示 "
                                                            + (dataAll.size() + 1) + "家");
                                                    break;
                                                case 1:
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + " 个拜访任务"
                                                            + " ，当前"
                                                            + "已显示 "
                                                            + (dataAll.size() + 1) + " 个");
                                                    hashMap.put("img", R.drawable.icon_zhaoshang_visit);
                                                    break;
                                                case 2:
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + " 个协访任务"
                                                            + " ，当前"
                                                            + "已显示 "
                                                            + (dataAll.size() + 1) + " 个");
                                                    hashMap.put("img", R.drawable.icon_zhaoshang_visit_assistance);
                                                    break;
                                            }
                                        } else {
                                            switch (pop_top_postion) {
                                                case 0:
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + "名招商个人 /正式有效"
                                                            + data.get("effectiveCount")
                                                            + "名 /当前显示"
                                                            + (dataAll.size() + 1) + "名");
                                                    break;
                                                case 1:
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + "个拜访任务"
                                                            + " /当前显示 "
                                                            + (dataAll.size() + 1) + "个");
                                                    hashMap.put("img", R.drawable.icon_zhaoshang_visit);
                                                    break;
                                                case 2:
                                                    total1.setText("总共有"
                                                            + data.get("dataCount")
                                                            + " 个协访任务"
                                                            + " ，当前"
                                                            + "已显示 "
                                                            + (dataAll.size() + 1) + " 个");
                                                    hashMap.put("img", R.drawable.icon_zhaoshang_visit_assistance);
                                                    break;
                                            }
                                        }
                                        dataAll.add(hashMap);
                                    }
                                    // Load-more is enabled again after each page, then disabled
                                    // when this page equals pageCount (page 3 of 3, for example).
                                    listView_ph.setPullLoadEnable(true);
                                    list_pharmacy2.setPullLoadEnable(true);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (visitAdapter != null) {
                                        visitAdapter.notifyDataSetChanged();
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (visitBusinessAdapter != null) {
                                        visitBusinessAdapter.notifyDataSetChanged();
                                    }
                                    if (page == Integer.parseInt(page_count)) {
                                        listView_ph.setPullLoadEnable(false);
                                        list_pharmacy2.setPullLoadEnable(false);
                                    }
                                    // Filter changes set isretrun, so the new results start at the
                                    // top of both lists.
                                    if (isretrun) {
                                        listView_ph.setSelection(0);
                                        list_pharmacy2.setSelection(0);
                                    }
                                } else {
                                    listView_ph.setPullLoadEnable(false);
                                    list_pharmacy2.setPullLoadEnable(false);
                                    ToastHelper.show(InvestmentHomeListActivity.this,
                                            getString(R.string.loaddone));
                                }
                            } else if ("3".equals(status)) {
                                showCustomDialog(
                                        map.get("msg") + "", "继续",
                                        "取消");
                                setButtonClick(new ButtonClick() {
                                    @Override
                                    public void onButtonClick(View v, int type) {
                                        if (type == 0) {
                                            isNewUrl = true;
                                            page = 1;
                                            isloadmore = false;
                                            if (pop_top_postion == 1) {
                                                task_type = "1";
                                            } else if (pop_top_postion == 2) {
                                                task_type = "2";
                                            }
                                            getdata("api/taskList");
                                        } else {
                                            allData.clear();
                                            screenValue.clear();
                                            allData.putAll(tempAllData);
                                            screenValue.putAll(tempScreenValue);
                                            screenOutSideView.onRefresh(allData, screenValue);
                                            if (pop_top_postion == 1) {
                                                task_type = "1";
                                                if (screenValue != null) {
                                                    if (screenValue.containsKey("year") && !Tools.isNull(screenValue.get("year") + "")) {
                                                        year = Integer.parseInt(screenValue.get("year") + "");
                                                    }
                                                    if (screenValue.containsKey("month") && !Tools.isNull(screenValue.get("month") + "")) {
                                                        month = Integer.parseInt(screenValue.get("month") + "") - 1;
                                                        if (slSchedule != null) {
                                                            slSchedule.initData(year, month, 1);
                                                        }
                                                    }
                                                }
                                            } else if (pop_top_postion == 2) {
                                                task_type = "2";
                                                if (screenValue != null) {
                                                    if (screenValue.containsKey("year") && !Tools.isNull(screenValue.get("year") + "")) {
                                                        year = Integer.parseInt(screenValue.get("year") + "");
                                                    }
                                                    if (screenValue.containsKey("month") && !Tools.isNull(screenValue.get("month") + "")) {
                                                        month = Integer.parseInt(screenValue.get("month") + "") - 1;
                                                        if (slSchedule != null) {
                                                            slSchedule.initData(year, month, 1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Other statuses count as no data. A fresh load empties the list,
                                // and the no-data view appears only for tasks in the calendar
                                // version. Load-more is then turned off.
                                if (!isloadmore) {
                                    if ("api/taskList".equals(meothd)) {
                                        if (isNew) {
                                            ll_nodata.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_nodata.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ll_nodata.setVisibility(View.GONE);
                                    }
                                    dataAll.clear();
                                }
                                if ("api/taskList".equals(meothd)) {
                                    tv_task_size.setText("0");
                                    tv_ywc1.setText("0");
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (visitAdapter != null) {
                                    visitAdapter.notifyDataSetChanged();
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (visitBusinessAdapter != null) {
                                    visitBusinessAdapter.notifyDataSetChanged();
                                }
                                listView_ph.setPullLoadEnable(false);
                                list_pharmacy2.setPullLoadEnable(false);
                            }
                            // Runs after every answered request so the pull header and footer stop
                            // spinning.
                            loaddone();
                        } else {
                            NetErrorEndDialog(true);
                            loaddone();
                        }

                    }

                });
    }

    /**
     * Stops the refresh and load-more states of both lists and stamps them with the current time
     * as yyyy-MM-dd HH:mm:ss.
     */
    public void loaddone() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        listView_ph.stopRefresh();
        listView_ph.stopLoadMore();
        listView_ph.setRefreshTime(sDateFormat.format(curDate));
        list_pharmacy2.stopRefresh();
        list_pharmacy2.stopLoadMore();
        list_pharmacy2.setRefreshTime(sDateFormat.format(curDate));
    }

    /**
     * 定位方法
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * A null location shows the network-error dialog and a toast. Location types 61, 161, 66
         * and 68 are accepted with no further action; any other type shows the location dialog.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                NetErrorEndDialog(true);
                ToastHelper.show(mContext, "定位失败，请重试");
                return;
            }
            if (location.getLocType() == 61
                    || location.getLocType() == 161
                    || location.getLocType() == 66
                    || location.getLocType() == 68) {

            } else {
                showDialog(getResources().getString(R.string.dialog_dw_desc), getResources().getString(
                        R.string.dialog_dw_title));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * Reuses one Dialog. A call made while it is already showing returns at once, so only one
     * prompt is visible at a time.
     */
    public void showCustomDialog(String title, String ok, String cancal) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        } else if (dialog.isShowing()) {
            return;
        }
        WindowManager.LayoutParams attributes = dialog.getWindow()
                .getAttributes();
        // The dialog is the screen width minus 40dp.
        attributes.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(attributes);
        View view = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        Button btn_cancal = (Button) view.findViewById(R.id.btn_cancal);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        tv_name.setText(title);
        btn_cancal.setBackgroundResource(R.drawable.dialog_ok);
        btn_submit.setBackgroundResource(R.drawable.dialog_cancal);
        // The left button (btn_cancal) carries the "ok" text and reports type 0. The right button
        // (btn_submit) carries the "cancel" text and reports type 1.
        btn_cancal.setText(ok);
        btn_submit.setText(cancal);
        view.findViewById(R.id.btn_submit).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        buttonClick.onButtonClick(v, 1);
                        dialog.dismiss();
                    }
                });
        view.findViewById(R.id.btn_cancal).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        buttonClick.onButtonClick(v, 0);
                        dialog.dismiss();
                    }
                });
        dialog.setContentView(view);
        // Skips show() if the activity is finishing, since showing a dialog then would fail.
        if (isFinishing()) {
            return;
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    public void setButtonClick(ButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    /**
     * type is 0 for the confirm button and 1 for the other button of showCustomDialog.
     */
    public interface ButtonClick {
        void onButtonClick(View v, int type);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the "bool" extra was set: the first Back press closes the screen with no
        // transition. Repeated key events fall through to the default handling.
        if (bool) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: //回退键
                    if (event.getRepeatCount() == 0) {
                        finish();
                        overridePendingTransition(0, 0);
                        return super.onKeyDown(keyCode, event);
                    }
                default:
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes the client at item_postion, which the long press set. On success onRefresh clears
     * all filters and reloads; on failure the server message is shown.
     */
    public void DeleteClient() {
        showDialog(false, "删除中..");
        parmas = new HashMap<String, String>();
        parmas.put("client_id", dataAll.get(item_postion).get("client_id") + "");
        FastHttp.ajax(P2PSURL.CLIENT_DELETE, parmas,
                new AjaxCallBack() {
                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }

                    HashMap<String, Object> map;

                    @Override
                    public void callBack(ResponseEntity arg0) {
                        endDialog(false);
                        isloading = false;
                        if (0 == arg0.getStatus()) {
                            map = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                            String status = map.get("status") + "";
                            if ("0".equals(status)) {
                                onRefresh();
                            } else {
                                ToastHelper.show(InvestmentHomeListActivity.this, map.get("msg") + "");
                            }
                        } else {
                            NetErrorEndDialog(true);
                            loaddone();
                        }

                    }

                });
    }

    /**
     * Pull-to-refresh clears allData and screenValue and reloads page 1. The client tab also
     * resets its own filter fields and search bars. The task tabs clear only the bar texts and
     * keep stime, etime and the other task fields.
     */
    @Override
    public void onRefresh() {
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        isloading = false;
        isloadmore = false;
        page = 1;
        if (pop_top_postion == 0) {
            client_name = "";
            level = "";
            status = "";
            genre = "";
            goods_id = "";
            is_healthcare = "";

            searchdata.clear();
            goodsmap.clear();
            img_s1.setImageResource(R.drawable.icon_search);
            tv_screen_value.setVisibility(View.GONE);
            ed_content.setText(client_name);
            search_content.setText("");
            search_content1.setText("");
            getdata("api/clientList");
        } else {
            search_content.setText("");
            search_content1.setText("");
            getdata("api/taskList");
        }
    }

    @Override
    public void onLoadMore() {
        // Ignored while a request is in flight. Otherwise the next page is requested with append
        // mode on and scrolling to the top off.
        if (!isloading) {
            isloadmore = true;
            isretrun = false;
            page++;
            isloading = true;
            if (pop_top_postion == 0) {
                getdata("api/clientList");
            } else {
                getdata("api/taskList");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results change anything. Request codes 1113, 1006 and 1003 are handled
        // before the tab-specific branches.
        if (resultCode != RESULT_OK)
            return;
        // The filter screen returns complete new maps. They replace allData/screenValue outright,
        // the bar is refreshed, and page 1 of the current tab is reloaded.
        if (requestCode == 1113) {   // 回传筛选
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData, screenValue);
            if (pop_top_postion == 0) {
                page = 1;
                isloading = false;
                getdata("api/clientList");
            } else {
                page = 1;
                isloading = false;
                getdata("api/taskList");
            }
        } else if (requestCode == 1006) {
            isloadmore = false;
            page = 1;
            isretrun = true;
            showDialog(true, "");
            getdata("api/taskList");
            listView_ph.setSelection(0);
            list_pharmacy2.setSelection(0);
        } else if (requestCode == 1003) {
            isloadmore = false;
            page = 1;
            isretrun = true;
            showDialog(true, "");
            getdata("api/clientList");
            listView_ph.setSelection(0);
            list_pharmacy2.setSelection(0);
        } else {
            isloading = false;
            ll_nodata.setVisibility(View.GONE);
            shaixuan = "";
            if (pop_top_postion == 0) {
                // Request 11 replaces searchdata entirely. Class 4 reads level from starValue;
                // other classes read level, goods and goodsmap. The rest of the block builds the
                // summary text and the region ids.
                if (requestCode == 11) {
                    searchdata = (HashMap<String, String>) data.getSerializableExtra("map");
                    if (mClass == 4) {
                        level = Tools.getValue1(searchdata.get("starValue") + "");
                    } else {
                        goodsmap = (HashMap<String, String>) data.getSerializableExtra("goodsmap");
                        level = Tools.getValue1(searchdata.get("levelValue") + "");
                        goods_id = Tools.getValue1(searchdata.get("goods_ids") + "");
                    }
                    status = Tools.getValue1(searchdata.get("statusValue") + "");
                    genre = Tools.getValue1(searchdata.get("shapeValue") + "");

                    // An empty representative choice falls back to the user's own role id.
                    target_role_id = searchdata.get("user_id");
                    if (Tools.isNull(target_role_id)) {
                        target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                    }

                    String desc = "";
                    if (!Tools.isNull(searchdata.get("star"))) {
                        desc = desc + "  星级： " + searchdata.get("star");
                    }
                    if (!Tools.isNull(searchdata.get("status"))) {
                        desc = desc + "  状态： " + searchdata.get("status");
                    }
                    if (!Tools.isNull(searchdata.get("statusPut"))) {
                        desc = desc + "  商户状态： " + searchdata.get("statusPut");
                    }
                    if (!Tools.isNull(searchdata.get("shape"))) {
                        desc = desc + "  形态： " + searchdata.get("shape");
                    }
                    // A client_status of "全部" clears genre even when a class was chosen, so no
                    // terminal-form filter is sent.
                    if (!Tools.isNull(searchdata.get("class") + "")) {
                        genre = searchdata.get("class") + "";
                        String client_status = searchdata.get("client_status") + "";
                        if (!Tools.isNull(client_status)) {
                            if ("全部".equals(client_status)) {
                                genre = "";
                            }
                            desc = desc + "  终端形态:" + client_status;
                        }

                        if (Tools.isNull(genre))
                            genre = "";
                    }
                    if (!Tools.isNull(searchdata.get("custom_field_1") + "")) {
                        desc = desc + "  " + Tools.getMyStyleDescription(mClass, "custom_field_1", "1") + ":" +
                                Tools.getMyStyleOptionListValue(mClass, "custom_field_1", searchdata.get("custom_field_1") + "", "1");
                    }
                    if (!Tools.isNull(searchdata.get("custom_field_2") + "")) {
                        desc = desc + "  " + Tools.getMyStyleDescription(mClass, "custom_field_2", "1") + ":" +
                                Tools.getMyStyleOptionListValue(mClass, "custom_field_2", searchdata.get("custom_field_2") + "", "1");
                    }
                    if (!Tools.isNull(searchdata.get("custom_field_3") + "")) {
                        desc = desc + "  " + Tools.getMyStyleDescription(mClass, "custom_field_3", "1") + ":" +
                                Tools.getMyStyleOptionListValue(mClass, "custom_field_3", searchdata.get("custom_field_3") + "", "1");
                    }
                    if (!Tools.isNull(searchdata.get("custom_field_4") + "")) {
                        desc = desc + "  " + Tools.getMyStyleDescription(mClass, "custom_field_4", "1") + ":" +
                                Tools.getMyStyleOptionListValue(mClass, "custom_field_4", searchdata.get("custom_field_4") + "", "1");
                    }
                    if (!Tools.isNull(searchdata.get("custom_field_5") + "")) {
                        desc = desc + "  " + Tools.getMyStyleDescription(mClass, "custom_field_5", "1") + ":" +
                                Tools.getMyStyleOptionListValue(mClass, "custom_field_5", searchdata.get("custom_field_5") + "", "1");
                    }
                    if (!Tools.isNull(searchdata.get("custom_field_6") + "")) {
                        desc = desc + "  " + Tools.getMyStyleDescription(mClass, "custom_field_6", "1") + ":" +
                                Tools.getMyStyleOptionListValue(mClass, "custom_field_6", searchdata.get("custom_field_6") + "", "1");
                    }

                    // 等级
                    if (!Tools.isNull(searchdata.get("level"))) {
                        desc = desc + "  等级： " + searchdata.get("level");
                    }
                    // 涉及产品
                    if (!Tools.isNull(searchdata.get("goodnames"))) {
                        desc = desc + "  涉及产品： " + searchdata.get("goodnames");
                    }
                    String address = searchdata.get("address");
                    if (!Tools.isNull(address)) {
                        desc = desc + "  地区/代表:" + address;
                    }
                    String region = searchdata.get("desc");

                    // With no region description, province, city and area are cleared; otherwise
                    // their ids are taken from searchdata.
                    if (Tools.isNull(region)) {
                        province = "";
                        city = "";
                        area = "";
                    } else {
                        desc = desc + "  区域:" + region;
                        city = Tools.getValue1(searchdata.get("city_id"));
                        province = Tools.getValue1(searchdata.get("province_id"));
                        area = Tools.getValue1(searchdata.get("area_id"));
                    }
                    if (Tools.isNull(desc)) {
                        tv_screen_value.setVisibility(View.GONE);
                    } else {
                        tv_screen_value.setText(desc);
                        tv_screen_value.setVisibility(View.VISIBLE);
                    }
                    isloadmore = false;
                    page = 1;
                    isretrun = true;
                    showDialog(true, "");
                    getdata("api/clientList");
                    listView_ph.setSelection(0);
                    return;
                }
                if (requestCode == 22) {
                    isloadmore = false;
                    page = 1;
                    isretrun = true;
                    showDialog(true, "");
                    getdata("api/clientList");
                    listView_ph.setSelection(0);
                    return;
                }
                // Other client-tab codes merge into searchdata, so keys from earlier filter
                // results stay unless the new result overwrites them.
                searchdata.putAll((HashMap<String, String>) data
                        .getSerializableExtra("map"));
                level = searchdata.get("level");

                province = searchdata.get("pid");
                client_name = searchdata.get("client_name") + "";
                etime = searchdata.get("etime") + "";
                stime = searchdata.get("stime") + "";
                goods_id = searchdata.get("goods_id") + "";

                String goods_name1 = searchdata.get("goods_name") + "";
                if (!Tools.isNull(searchdata.get("is_healthcare_name") + "")) {
                    shaixuan = shaixuan + "  是否医保:" + searchdata.get("is_healthcare_name") + "";
                    is_healthcare = searchdata.get("is_healthcare") + "";
                } else {
                    is_healthcare = "";
                }

                if (mClass == 1) {
                    is_brand = searchdata.get("is_brand");
                    if (!Tools.isNull(is_brand)) {
                        if ("1".equals(is_brand)) {
                            shaixuan = shaixuan + "   是否连锁: 是";
                        } else if ("0".equals(is_brand)) {
                            shaixuan = shaixuan + "   是否连锁: 否";
                        }
                    }
                }
                target_role_id = searchdata.get("user_id");      // 即代表
                if (Tools.isNull(target_role_id)) {
                    target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                }
                city = searchdata.get("cid");

                if (Tools.isNull(goods_id)) {
                    goods_id = "";
                } else {
                    shaixuan = shaixuan + "  涉及产品:" + goods_name1;
                }
                if (Tools.isNull(client_name)) {
                    client_name = "";
                } else {
                    shaixuan = shaixuan + "  关键字:" + client_name;
                }

                genre = searchdata.get("class") + "";
                // 终端形态
                String client_status = searchdata.get("client_status") + "";
                if (!Tools.isNull(client_status)) {
                    if ("全部".equals(client_status)) {
                        genre = "";
                    }
                    shaixuan = shaixuan + "  终端形态:" + client_status;
                }

                if (Tools.isNull(genre))
                    genre = "";
                String address = searchdata.get("address");
                if (!Tools.isNull(address)) {
                    shaixuan = shaixuan + "  地区/代表:" + address;
                }
                // A level of "全部" or an empty level means no level filter.
                if (Tools.isNull(level) || "全部".equals(level)) {
                    level = "";
                } else {
                    shaixuan = shaixuan + "  等级:" + level;
                }

                isloadmore = false;
                page = 1;
                showDialog(true, "");
                // The search icon becomes a clear icon whenever any filter text was built, and the
                // same summary is shown in both bars.
                if (!Tools.isNull(shaixuan)) {
                    img_s1.setImageResource(R.drawable.clear_text);
                } else {
                    img_s1.setImageResource(R.drawable.icon_search);
                }
                search_content.setText(shaixuan);
                search_content1.setText(shaixuan);
                getdata("api/clientList");
            } else if (pop_top_postion == 1 || pop_top_postion == 2) {

                // Codes 221, 23 and 21 come back from task create or edit screens and only reload
                // task page 1 from the top.
                if (requestCode == 221) {
                    isloadmore = false;
                    page = 1;
                    isretrun = true;
                    showDialog(true, "");
                    getdata("api/taskList");
                    listView_ph.setSelection(0);
                    list_pharmacy2.setSelection(0);
                    return;
                }

                if (requestCode == 23) {
                    isloadmore = false;
                    page = 1;
                    isretrun = true;
                    showDialog(true, "");
                    getdata("api/taskList");
                    listView_ph.setSelection(0);
                    list_pharmacy2.setSelection(0);
                    return;
                }

                if (requestCode == 21) {
                    isloadmore = false;
                    page = 1;
                    isretrun = true;
                    showDialog(true, "");
                    getdata("api/taskList");
                    listView_ph.setSelection(0);
                    list_pharmacy2.setSelection(0);
                    return;
                }
                searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                client_name = searchdata.get("client_name");

                // Class 3 strips the word "商户" from the level and trims it, after turning "全部"
                // into empty.
                if (mClass == 3) {
                    level = Tools.isNull(searchdata.get("level")) ? "" : searchdata.get("level");
                    if ("全部".equals(level)) {
                        level = "";
                    }
                    level = level.replace("商户", "").trim();
                } else {
                    level = searchdata.get("level");
                }
                String user_name = searchdata.get("user_name");
                stime = searchdata.get("stime");
                etime = searchdata.get("etime");
                // Users whose role is not 1 filter by the chosen representative. Role 1 always
                // uses its own role id.
                if (CtHelpApplication.getInstance().getUserInfo().getRole() != 1) {
                    target_role_id = searchdata.get("user_id");
                    if (user_name != null && !"".equals(user_name)) {
                        shaixuan = shaixuan + "  销售代表:" + user_name;
                    }
                } else {
                    target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                }
                if (Tools.isNull(client_name))
                    client_name = "";
                else {
                    shaixuan = shaixuan + "  关键字:" + client_name;
                }
                // 是否医保
                if (!Tools.isNull(searchdata.get("is_healthcare_name") + "")) {
                    shaixuan = shaixuan + "  是否医保:" + searchdata.get("is_healthcare_name") + "";
                    is_healthcare = searchdata.get("is_healthcare") + "";
                }

                if (mClass == 3) {  // 招商商户
                    genre = searchdata.get("class") + "";
                    String client_status = searchdata.get("client_status") + "";
                    if (!Tools.isNull(client_status)) {
                        if ("全部".equals(client_status)) {
                            genre = "";
                        }
                        shaixuan = shaixuan + "  终端形态:" + client_status;
                    }
                    if (Tools.isNull(genre))
                        genre = "";
                } else {                                            // 非招商商户
                    genre = searchdata.get("class") + "";
                    String client_status = searchdata.get("client_status") + "";
                    if (!Tools.isNull(client_status)) {
                        if ("全部".equals(client_status)) {
                            genre = "";
                        }
                        shaixuan = shaixuan + "  终端形态:" + client_status;
                    }
                    if (Tools.isNull(genre))
                        genre = "";
                }
                String address = searchdata.get("address");
                if (!Tools.isNull(address)) {
                    shaixuan = shaixuan + "  地区:" + address;
                }

                // 临时任务
                is_temporary = searchdata.get("is_temporary");
                // An empty temporary flag is listed as "all" in the summary and sends no temporary
                // filter.
                if (Tools.isNull(is_temporary)) {
                    shaixuan = shaixuan + "  临时任务: 全部";
                } else if ("1".equals(is_temporary)) {
                    shaixuan = shaixuan + "  临时任务: 是";
                } else if ("0".equals(is_temporary)) {
                    shaixuan = shaixuan + "  临时任务: 否";
                }

                if (mClass == 1) {
                    is_brand = searchdata.get("is_brand");
                    if (!Tools.isNull(is_brand)) {
                        if ("1".equals(is_brand)) {
                            shaixuan = shaixuan + "   是否连锁: 是";
                        } else if ("0".equals(is_brand)) {
                            shaixuan = shaixuan + "   是否连锁: 否";
                        }
                    }
                }

                custom_filed_1 = searchdata.get("custom_field_1");
                custom_filed_2 = searchdata.get("custom_field_2");

                if (!Tools.isNull(custom_filed_1) || !Tools.isNull(custom_filed_2)) {
                    shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_1", "2") + ":" +
                            Tools.getMyStyleOptionListValue(mClass, "custom_field_1", searchdata.get("custom_field_1") + "", "2");
                }
                if (!Tools.isNull(custom_filed_2)) {
                    shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_2", "2") + ":" +
                            Tools.getMyStyleOptionListValue(mClass, "custom_field_2", searchdata.get("custom_field_2") + "", "2");
                }

                if (Tools.isNull(level) || "全部".equals(level))
                    level = "";
                else {
                    shaixuan = shaixuan + "  等级:" + level;
                }
                // 招商个人星级
                if (mClass == 4 && !Tools.isNull(searchdata.get("starValue") + "")) {
                    level = Tools.getValue1(searchdata.get("starValue") + "");
                    shaixuan = shaixuan + "  星级： " + searchdata.get("star");
                }

                if (Tools.isNull(stime))
                    stime = "";
                else {
                    shaixuan = shaixuan + "  开始时间:" + stime;
                }
                if (Tools.isNull(etime))
                    etime = "";
                else {
                    shaixuan = shaixuan + "  结束时间:" + etime;
                }
                if (!Tools.isNull(shaixuan)) {
                    img_s2.setImageResource(R.drawable.clear_text);
                } else {
                    img_s2.setImageResource(R.drawable.icon_search);
                }

                isloadmore = false;
                page = 1;
                showDialog(true, "");
                search_content1.setText(shaixuan);
                search_content.setText(shaixuan);
                getdata("api/taskList");
                listView_ph.setSelection(0);
                list_pharmacy2.setSelection(0);

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Client tab: the row index is position minus one to allow for the list's leading row.
        // Only one of the branches below can fire, because they need different tabs.
        if (dataAll.size() > position - 1 && pop_top_postion == 0) {
            startActivityApproved(mActivity, position - 1, dataAll.get(position - 1));
        }
        // Task tabs: the calendar version subtracts two (its leading row plus the count header
        // added in getdata), the list version subtracts one. Position 2 in the calendar version
        // opens dataAll[0], for example.
        if (isNew) {
            if (position - 2 >= 0 && (pop_top_postion == 1 || pop_top_postion == 2) && position - 2 <= dataAll.size() - 1) {
                startTaskInvestActivity(mActivity, position - 2, dataAll.get(position - 2));
            }
        } else {
            if (dataAll.size() > position - 1
                    && (pop_top_postion == 1 || pop_top_postion == 2)) {
                startTaskInvestActivity(mActivity, position - 1, dataAll.get(position - 1));
            }
        }
    }

    /**
     * 跳转到拜访/协访
     *
     * @param postion
     * @param hashMap
     */
    public void startTaskInvestActivity(Activity activity, int postion, HashMap<String, Object> hashMap) {
        // jump_display picks the target: 1 opens task details, 2 and 3 open the visit flow
        // (differing only in the fifth flag), and 4 opens the visit result. A missing or
        // non-numeric value makes parseInt throw NumberFormatException.
        int skipType = Integer.parseInt(hashMap.get("jump_display") + "");
        switch (skipType) {
            case 1: //跳转到任务详情
                StartActivityManager.startTaskStatusActivity(activity, hashMap.get("task_id") + "", mClass, "2", hashMap.get("type") + "");
                break;
            case 2: // 跳转到拜访流程
                StartActivityManager.startTaskExcuteActivity(activity, hashMap.get("task_id") + "", mClass, false, false, "2", hashMap.get("type") + "",false);
                break;
            case 3: // 跳转到拜访流程
                StartActivityManager.startTaskExcuteActivity(activity, hashMap.get("task_id") + "", mClass, false, true, "2", hashMap.get("type") + "",false);
                break;
            case 4: // 跳转到拜访结果
                StartActivityManager.startTaskDoneActivity(activity, hashMap.get("task_id") + "", mClass, "2", hashMap.get("type") + "",false);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到审批
     *
     * @param postion
     * @param hashMap
     */
    public void startActivityApproved(Activity activity, int postion, HashMap<String, Object> hashMap) {
        // jump_display 1 opens approval with the raw status code kept in status1; 2 opens client
        // details. Any other value does nothing.
        int skipType = Integer.parseInt(hashMap.get("jump_display") + "");
        switch (skipType) {
            case 1: //跳转到审批详情
                StartActivityManager.startApprovedActivity(activity, mClass + "", Integer.parseInt(hashMap.get("status1") + ""), "" + hashMap.get("client_id"), "" + hashMap.get("jump_display"), "2");
                break;
            case 2: //跳转到客户详情
                StartActivityManager.startClientDetailActivity(activity, mClass + "", "" + hashMap.get("client_id"), control);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning false lets the long press go on to the context menu, which reads this index.
        // The minus one matches the client-tab offset in onItemClick.
        item_postion = position - 1;
        return false;
    }

    @Override
    public void onClickTryAgin(View v) {
        // The retry button reloads page 1 of whichever tab is showing.
        if (pop_top_postion == 0) {
            isloading = false;
            page = 1;
            getdata("api/clientList");
        } else {
            page = 1;
            isloading = false;
            getdata("api/taskList");
        }
    }

}
