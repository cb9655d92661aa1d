/*
 * Shows a paged list of public client terminals loaded from the server, with a status drop-down,
 * two filter bars, pull-to-refresh, load-more and a long-press delete, while also carrying a task
 * and calendar list path for other tab values. onCreate reads the intent, then sets cls to 1 and
 * pop_top_postion to 3. initview wires the views and picks which XListView listView_ph refers to,
 * and initClassDesc loads page 1 through getdata("api/clientList"). getdata builds each request
 * from shared filter fields such as status, level, province, target_role_id and screenValue, and
 * its callback fills dataAll, which backs the one PublicClientAdapter set on both lists. Filter
 * results arrive through onScreenSelected and onActivityResult, which reset page to 1 before
 * reloading, while onLoadMore raises page and appends to dataAll.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.jeek.calendar.widget.calendar.CalendarUtils;
import com.jeek.calendar.widget.calendar.WeekBarView;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.task.PublicDetailsActivity;
import com.sellevik.commercialtravellerhelp.adapter.PublicClientAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TaskVisitListAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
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
 * Acts as the listener for its own pull-to-refresh, item click, long click, retry and filter-bar
 * callbacks. Each of these routes back into getdata, and pop_top_postion decides whether it asks
 * for the client list (3) or a task list (any other value).
 */
public class PublicClientActivity extends BaseForHomeActivity
        implements
        CompoundButton.OnCheckedChangeListener,
        XListView.IXListViewListener,
        AdapterView.OnItemClickListener,
        BaseActivity.TryAgin,
        android.widget.AdapterView.OnItemLongClickListener,
        BaseForHomeActivity.TryAgin1,
        ScreenOutSideView.ScreenSelected {

    /**
     * img_s1 is the btn_search view: clicking it clears every client filter and reloads the client
     * list. img_s2 is the btn_search1 view and only has its icon changed by the task-filter paths.
     */
    private ImageView img_s1;
    private ImageView img_s2;
    /**
     * Marquee texts that show the shaixuan summary of active search filters built in
     * onActivityResult. Clicking either one opens the full filter screen with the current allData
     * and screenValue.
     */
    private MarqueeText search_content;
    private MarqueeText search_content1;

    /**
     * The single adapter over dataAll. initClassDesc sets it on both list views, so one
     * notifyDataSetChanged refreshes whichever list is visible.
     */
    PublicClientAdapter adapter;
    private TaskVisitListAdapter visitAdapter;
    private TaskVisitListAdapter visitBusinessAdapter;
    private TaskVisitListAdapter outvisitAdapter;
    /**
     * listView_ph starts as R.id.list_pharmacy but is reassigned in initview. For tab 3 it becomes
     * the same object as list_pharmacy2, so every paired call below acts on one list twice. For
     * other tabs it becomes the calendar's list.
     */
    private XListView listView_ph;
    private XListView list_pharmacy2;
    /**
     * Intent flag: when true, the first back key press finishes the activity with no exit
     * animation. See onKeyDown.
     */
    private boolean bool = false;
    /**
     * Header row holding the task counters. It is inflated only while null, so the header and
     * footer are added to the calendar list once.
     */
    private View view;
    /**
     * Intent flag read by startActivityApproved: when true, status-2 rows open the temporary
     * client detail screen instead of the normal one.
     */
    private boolean isTemp;
    private TextView tv_data;

    private PopupWindow popWindow;
    private View popview;

    private ImageView iv_search1;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private RelativeLayout rl_calendar;
    private WeekBarView week_view;
    /**
     * Row count and total pixel height recorded by getTotalHeightofListView.
     */
    private int count1;
    private float listviewHeight;
    /**
     * re_list holds the calendar-style list and re_list2 the plain list. getdata switches between
     * them by endpoint and isNew, and tab 3 always ends on re_list2.
     */
    private RelativeLayout re_list,re_list1,re_list2;
    /**
     * Rows of the current list, shared by reference with the adapter. getdata clears it for a
     * fresh query and appends to it on load-more. item_postion and postion_map index into it, so
     * it must not be replaced by a new list object.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    private ArrayList<String> top_list = new ArrayList<String>();
    private ArrayList<Integer> top_list_img = new ArrayList<Integer>();
    /**
     * Labels shown in the status drop-down. initview fills it with the visit labels, and show_pop
     * rebuilds it from the array that matches the tab each time it opens.
     */
    private ArrayList<String> status_list = new ArrayList<String>();
    /**
     * Task counters in the calendar header. They exist only when initview took the non-client
     * branch, so getdata null-checks them before writing.
     */
    private TextView tv_task_size;
    private TextView tv_ywc;
    private TextView tv_ywc1;
    /**
     * 1-based page number sent as page. Every new query resets it to 1, while onLoadMore and the
     * btn_more click raise it by one.
     */
    private int page = 1;
    /**
     * When true, the next successful response is appended to dataAll instead of replacing it. A
     * failed load-more also keeps the existing rows.
     */
    private boolean isloadmore = false;
    /**
     * Client class sent as class and used to pick labels and filter flags. onCreate overwrites the
     * intent value with 1.
     */
    private int cls = 1;
    /**
     * status_btn opens the drop-down for task tabs and status_btn_client for the client tab.
     * show_pop writes the same label to both.
     */
    private MarqueeText status_btn;
    private MarqueeText status_btn_client;
    /**
     * Running summary line such as total count, valid count and rows shown. getdata rewrites it
     * per row, and DeleteClient lowers the total after a delete.
     */
    private MarqueeText total1;
    private TextView tv_bfs;
    private String control;
    private String custom_filed_1 = "";
    private String custom_filed_2 = "";
    private boolean isCheckRole = false;

    private int postion_map = 0;
    /**
     * The label and id arrays are parallel, so drop-down position i sends id i as screen_status.
     * Index 0 is 全部 with an empty id, meaning no status filter. For example, picking 已过期 (index 5)
     * in the visit list sends 5.
     */
    private String[] statuss = {"全部", "新拜访", "进行中", "计划中", "已完成", "已过期", "不参加", "未评分"};
    private String[] statusids = {"", "1", "2", "3", "4", "5", "6", "9"};
    /**
     * Status pair used by the client tab (3). For example, picking 审核中 at index 3 sends
     * screen_status 3 to the client endpoint.
     */
    private String[] statuss_client = {"全部", "正常", "退回", "审核中", "分配中", "被关闭", "待完善", "冻结"};
    private String[] statusids_client = {"", "1", "2", "3", "4", "5", "6", "7"};
    /**
     * Status pair used by the out-visit tabs 4 and 5. It has two extra entries, so ids run to 9
     * with 9 at index 9.
     */
    private String[] statuss_out = {"全部", "新拜访", "进行中", "计划中", "已完成", "已过期", "不参加", "待确认", "无法确认", "未评分"};
    private String[] statusids_out = {"", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Selected index into whichever status arrays match the tab. It starts at 0 (全部) and is
     * updated when a drop-down row is picked.
     */
    private int pop_postion = 0;
    /**
     * Tab selector that decides the endpoint, the list layout and the status arrays. 3 is the
     * client list; 1, 2, 4 and 5 are task tabs mapped to task_type 1 to 4; 0 clears task_type.
     * onCreate fixes it at 3.
     */
    private int pop_top_postion = 0;
    /**
     * Values returned by the older search screen under the key map. putAll merges each result into
     * it, so keys absent from a new result keep their old values until a clear button empties the
     * map.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    /**
     * Task type sent as type on task requests. It is set from the tab in onRefresh,
     * onScreenSelected and onActivityResult, and isCheckRole rewrites 1 and 2 into 5 and 6.
     */
    private String task_type = "1";

    private ListView list_top;
    private ShowListTopPopViewAdapter adapter_list_top;

    /**
     * Guards load-more. It is set true before page is raised and cleared as soon as any response
     * arrives, so a second scroll to the bottom cannot request the same page twice.
     */
    private boolean isloading = false;
    private LinearLayout ll_bf;
    /**
     * Flags telling a filter screen which controls to show. The initScreenData methods and
     * onScreenInside clear and refill it, then store it in allData under functionMap.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    ScheduleLayout slSchedule;

    /**
     * True when the global setting entry of type 10 has is_open equal to 1. onScreenInside passes
     * it as isFlower.
     */
    private boolean isOpen = false;
    private LinearLayout ll_clear_2;
    private LinearLayout ll_clear_1;
    private LinearLayout ll_screen_view;
    private LinearLayout ll_screen_view1;
    private ScreenOutSideView screenOutSideView1;
    private View screenView1;
    /**
     * Tag from the filter screen sent as screen_tag. onRefresh clears it and a 1113 result reloads
     * it.
     */
    private String screen_tag = "";
    /**
     * Read from statement.is_allow_edit in every client-list response.
     */
    private String is_allow_edit = "1";
    /**
     * Sub-maps stored into allData for the filter screens. They are never cleared, so keys put for
     * one tab stay when the maps are reused.
     */
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private RelativeLayout ll_nodata;
    /**
     * Saved filter state for the two task-list styles. The switch in onClick stores the current
     * allData and screenValue into one pair and loads the other, so each style keeps its own
     * filter choices across toggles.
     */
    public HashMap<String, Object> allData1 = new HashMap<>();
    public HashMap<String, String> screenValue1 = new HashMap<>();
    public HashMap<String, Object> allData2 = new HashMap<>();
    public HashMap<String, String> screenValue2 = new HashMap<>();

    /**
     * Passed to both XListViews through setHandler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages from the list views need no handling here.
        }
    };
    /**
     * True for the calendar style, which sends the date range with is_calander 1 and shows
     * re_list. False for the plain style. The switch buttons flip it.
     */
    private boolean isNew = true;
    private ImageView img_switch;
    private ImageView img_switch2;
    private boolean isFy = false;
    private int count = 0;
    /**
     * Days of the month that carry tasks. listNew is the set hinted on the calendar now, and
     * listPro keeps the previous set, so the back button can remove those hints before leaving.
     */
    private ArrayList<Integer> listNew = new ArrayList<Integer>();
    private ArrayList<Integer> listPro = new ArrayList<Integer>();
    /**
     * Year and month, as the strings passed to getDateList, that the hints in listNew belong to.
     */
    private String YearPro = "";
    private String MonthPro = "";
    /**
     * Snapshot of the filter state taken in onScreenSelected before the new filters apply. The
     * cancel button of the status 3 dialog restores it.
     */
    HashMap<String, Object> tempAllData = new HashMap<String, Object>();
    HashMap<String, String> tempScreenValue = new HashMap<String, String>();
    /**
     * Set once the user accepts the status 3 prompt. From then on, task and calendar requests use
     * the history endpoints.
     */
    private boolean isNewUrl = false;
    /**
     * Row index of the last long press, already shifted down by one. The context menu and
     * DeleteClient both read it, so it must still name the same row when the delete response
     * arrives.
     */
    private int item_postion = 0;
    private String effectiveCount = "";
    /**
     * Human-readable summary of the search filters, rebuilt in onActivityResult and shown in the
     * search texts.
     */
    String shaixuan = "";
    /**
     * When true, a successful load scrolls both lists back to the top. Load-more sets it false so
     * appended pages keep the scroll position.
     */
    private boolean isretrun = false;
    /**
     * Receives the button choice from showCustomDialog: 0 for the first button, 1 for the second.
     */
    private ButtonClick buttonClick;
    private Dialog dialog;
    private LinearLayout ll_info;
    /**
     * Today's date at construction. month is made 1-based here, so Calendar.MONTH 0 for January
     * becomes 1. It feeds the default stime and etime in initview.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int month= Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int day = Calendar.getInstance().get(Calendar.DATE);

    /**
     * Reads intent extras, applies the global setting, builds the views, then shows progress and
     * loads page 1 of the client list. initview must run before initClassDesc, because
     * initClassDesc uses re_list, the switches and both list views that initview looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pharmacy_search_list);
        setTitle("公用终端");
        setHomeTitle("公用终端");
        // The extra is read and then replaced with 1, so every later cls branch runs as class 1.
        cls = getIntent().getIntExtra("cls", 1);
        cls = 1;
        // Default role filter is the signed-in user's own role id. The clear buttons and empty
        // search results restore this value.
        target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        // The extra is read and then replaced with 3, so initview takes the client-list branch and
        // every pop_top_postion test below sees 3.
        pop_top_postion = getIntent().getIntExtra("postion", 0);
        pop_top_postion = 3;
        bool = getIntent().getBooleanExtra("bool", false);
        isCheckRole = getIntent().getBooleanExtra("isCheckRole", false);
        isTemp = getIntent().getBooleanExtra("isTemp", false);
        tv_data = (TextView) findViewById(R.id.tv_data);
        // Scans the global settings for entries whose type is 10. If such an entry's setting map
        // has is_open 1, isOpen becomes true. A later entry can set it but never clear it again.
        ArrayList<HashMap<String, Object>> list = CtHelpApplication.getInstance().getGlobalSettingList();
        for (int i = 0; i < list.size(); i++) {
            if ("10".equals(list.get(i).get("type"))) {
                HashMap<String, Object> map = (HashMap<String, Object>) list.get(i).get("setting");
                if ("1".equals(map.get("is_open"))) {
                    isOpen = true;
                }
            }
        }
        initview();

        findViewById(R.id.imageView11).setVisibility(View.GONE);
        findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        // Progress stays up until getdata's callback ends it. For the client list that happens
        // only after a parsed response.
        showDialog(true, "");
        // onItemLongClick records item_postion and returns false, so the long press still reaches
        // the context menu registered here, which builds its items from that row.
        listView_ph.setOnItemLongClickListener(this);
        list_pharmacy2.setOnItemLongClickListener(this);
        registerForContextMenu(listView_ph);
        registerForContextMenu(list_pharmacy2);
        initClassDesc();
        setInt(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // 长按条目时的操作菜单
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Offers delete only when the pressed row exists, the user's role is 1, the client tab is
        // active and the row's status1 is 3, which getdata maps from 退回. Otherwise no items are
        // added and no menu appears.
        if (dataAll.size() > item_postion && CtHelpApplication.getInstance().getUserInfo().getRole() == 1) {
            if (pop_top_postion == 3) {
                if ("3".equals(dataAll.get(item_postion).get("status1") + "")) {
                    menu.setHeaderTitle("操作");
                    // Item ids 1 and 2 match the cases in onContextItemSelected.
                    menu.add(0, 1, 0, "删除");
                    menu.add(0, 2, 0, "取消");
                }
            }
        }
    }

    // 点击 item 操作
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Id 1 deletes the row at item_postion on the server; id 2 only lets the menu close.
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
        // Clears the calendar library's static instance, so it holds no reference left over from
        // this activity.
        CalendarUtils.sUtils = null;
    }

    /**
     * Builds and shows the status drop-down under the status button of the active tab. It picks
     * the label array for the tab and sets status and both button labels from pop_postion. Picking
     * a row resets paging, clears dataAll and reloads page 1 with the matching id.
     */
    public void show_pop() {
        popview = LayoutInflater.from(PublicClientActivity.this).inflate(
                R.layout.show_top_popview, null);
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popview.findViewById(R.id.ll_1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        popWindow.dismiss();
                    }
                });
        // Tabs 4 and 5 use the out-visit arrays, tab 3 the client arrays, and any other tab the
        // visit arrays. The same split is used again when a row is picked.
        if (pop_top_postion == 4 || pop_top_postion == 5) {
            status = statuss_out[pop_postion];
            status_list.clear();
            for (int i = 0; i < statuss_out.length; i++) {
                status_list.add(statuss_out[i]);
            }
        } else if (pop_top_postion == 3) {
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
        // Both status buttons show the label at pop_postion, for example 全部 for position 0.
        // pop_postion must fit the array just chosen.
        status_btn.setText(status_list.get(pop_postion));
        status_btn_client.setText(status_list.get(pop_postion));
        list_top = (ListView) popview.findViewById(R.id.list_top);
        // Fixes the drop-down list width at 150dp converted to pixels. Its height wraps the rows.
        list_top.setLayoutParams(new LinearLayout.LayoutParams(Utility.dp2px(PublicClientActivity.this,
                (float) 150), LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter_list_top = new ShowListTopPopViewAdapter(status_list, PublicClientActivity.this,
                null);
        list_top.setAdapter(adapter_list_top);
        adapter_list_top.setSeleted(pop_postion);
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Dismisses first, stores the pick and resets paging and scroll state. dataAll is
                // cleared before the request, so old rows are gone when the new page is drawn.
                popWindow.dismiss();
                pop_postion = arg2;
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE);
                isretrun = true;
                isloadmore = false;
                isloading = false;
                adapter_list_top.setSeleted(arg2);
                page = 1;
                showDialog(true, "");
                if (dataAll != null) {
                    dataAll.clear();
                }
                // On the client tab, position arg2 maps through statusids_client. For example,
                // picking 冻结 (index 7) sends screen_status 7 to api/clientList.
                if (pop_top_postion == 3) {
                    status_btn_client.setText(status_list.get(arg2));
                    status = statusids_client[arg2];
                    getdata("api/clientList");
                } else {
                    status_btn.setText(status_list.get(arg2));
                    if (pop_top_postion == 4 || pop_top_postion == 5) {
                        status = statusids_out[arg2];
                    } else {
                        status = statusids[arg2];
                    }
                    getdata("api/taskList");
                }
            }
        });// 设置弹出窗体是否可点击
        // A background drawable must be set for outside touches to dismiss a PopupWindow on older
        // Android versions.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        if (pop_top_postion == 3) {
            popWindow.showAsDropDown(status_btn_client);
        } else {
            popWindow.showAsDropDown(status_btn);
        }

    }

    /**
     * Fills allData with the flags the compact filter bar shows for the client list. Class 1 with
     * switch 38 open gets a client-type filter, otherwise goods. Class 3 uses a second level when
     * switch 12 is open. Class 2 with switch 38 uses the by-level filter, and any other case uses
     * level.
     */
    public void initScreenData() {
        allData.clear();
        functionMap.clear();

        // cls is compared as text, so for cls 1 this is "1".equals("1").
        if (ScreenUtils.isOpen("38") && ("" + "1").equals(cls+"")) {
            functionMap.put("isClientType", true);
        } else {
            functionMap.put("isNeedGoods", true);
        }

        if ("3".equals(cls +"")) {
            if (ScreenUtils.isOpen("12")) {
                functionMap.put("isLevelSecond", true);
            } else {
                functionMap.put("isLevel", true);
            }
        } else {
            if (ScreenUtils.isOpen("38")) {
                if (("" + "2").equals(cls  +"")) {
                    functionMap.put("isBYlevel", true);
                } else {
                    functionMap.put("isLevel", true);
                }
            } else {
                functionMap.put("isLevel", true);
            }
        }


        // screenList is never cleared, so these keys stay alongside any that initScreenData1 or
        // initScreenData2 put earlier.
        screenList.put("class", "" + cls);
        screenList.put("isNeedGoodsSigle", false);
        screenList.put("isTextColor", "1");
        screenList.put("isAllGoods", true);

        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);

    }

    /**
     * Filter flags for the task lists of classes 2 and 3. The calendar style gets time and, if
     * account assignment allows screening, role filters. The plain style gets genre and a level
     * filter chosen by switch 38 and class.
     */
    public void initScreenData1() {
        allData.clear();
        functionMap.clear();
        // 状态
        functionMap.put("isTaskScreenStatus", true);
        // isNew decides the set, so callers must flip isNew before calling.
        if (isNew) {
            screenList.put("isTextColor", "2");
            if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                functionMap.put("isNeedRole", true);
            }
            functionMap.put("isNeedTime", true);
        } else {
            screenList.put("isTextColor", "1");
            functionMap.put("isClientGenre", true);
            if (ScreenUtils.isOpen("38")) {
                if (("" + "2").equals(cls  +"")) {
                    functionMap.put("isBYlevel", true);
                } else {
                    functionMap.put("isLevel", true);
                }
            } else {
                functionMap.put("isLevel", true);
            }
        }
        // isMonth and display are written in both styles, so the bar offers month selection either
        // way.
        screenList.put("isMonth", true);
        screenList.put("class", "" + cls);
        screenList.put("contorl", "1");
        screenList.put("display", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /**
     * Filter flags for the class 1 task list. The calendar style gets time and role. The plain
     * style gets level plus either client type (switch 38 open) or healthcare.
     */
    public void initScreenData2() {
        allData.clear();
        functionMap.clear();
        // 状态
        functionMap.put("isTaskScreenStatus", true);
        if (isNew) {
            screenList.put("isTextColor", "2");
            functionMap.put("isNeedTime", true);
            functionMap.put("isNeedRole", true);
        } else {
            screenList.put("isTextColor", "1");
            functionMap.put("isLevel", true);

            if (ScreenUtils.isOpen("38") && ("" + "1").equals(cls + "")) {
                functionMap.put("isClientType", true);
            } else {
                functionMap.put("isHealthcare", true);
            }
        }

        screenList.put("isMonth", true);
        screenList.put("class", "" + cls);
        screenList.put("contorl", "1");
        screenList.put("display", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /**
     * One handler for every view registered with this. It returns at once when canClick() is
     * false.
     */
    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.button1:
            case R.id.re_button1:
                // Back button: for a task tab with a known previous hint set and month, removes
                // the calendar hints before leaving. The empty branch covers the case with nothing
                // to remove.
                if (pop_top_postion != 3 && slSchedule != null) {
                    if (listPro == null || listPro.size() == 0 || Tools.isNull(YearPro) || Tools.isNull(MonthPro)) {
                    } else {
                        slSchedule.removeTaskHints(listNew, YearPro, MonthPro);
                    }
                }
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.img_switch:
            case R.id.img_switch2:
                // Switches between the calendar and plain task styles for tabs 0 to 2. With tab 3
                // neither this branch nor the 4/5 branch runs, and initClassDesc hides both switch
                // buttons.
                if (pop_top_postion == 1 || pop_top_postion == 2 || pop_top_postion == 0) {
                    page = 1;
                    isloadmore = false;
                    if (isNew) {
                        if (cls == 1) {
                            Utility.upDataClickSize(90103,mContext);
                        } else if (cls == 2) {
                            Utility.upDataClickSize(90203,mContext);
                        } else if (cls == 3) {
                            Utility.upDataClickSize(90302,mContext);
                        }
                        img_switch.setImageResource(R.drawable.btn_switch_new_version);
                        img_switch2.setImageResource(R.drawable.btn_switch_new_version);
                        screenOutSideView1.isShowSx = true;
                        screenOutSideView1.ll_screen.setVisibility(View.VISIBLE);
                        re_list.setVisibility(View.GONE);
                        re_list2.setVisibility(View.VISIBLE);
                        isNew = false;
                        // Saves the calendar-style filters into the first pair and loads the
                        // plain-style pair. The opposite branch below does the reverse, so
                        // toggling twice returns the original filters.
                        screenValue1.putAll(screenValue);
                        allData1.putAll(allData);
                        screenValue.clear();
                        allData.clear();
                        screenValue.putAll(screenValue2);
                        allData.putAll(allData2);
                        showDialog(false, "");
                        getdata("api/taskList");
                    } else {
                        if (cls == 1) {
                            Utility.upDataClickSize(10103,mContext);
                        } else if (cls == 2) {
                            Utility.upDataClickSize(10203,mContext);
                        } else if (cls == 3) {
                            Utility.upDataClickSize(10303,mContext);
                        }
                        img_switch.setImageResource(R.drawable.btn_switch_old_version);
                        img_switch2.setImageResource(R.drawable.btn_switch_old_version);
                        screenOutSideView1.isShowSx = false;
                        re_list.setVisibility(View.VISIBLE);
                        re_list2.setVisibility(View.GONE);
                        screenOutSideView1.ll_screen.setVisibility(View.GONE);
                        isNew = true;
                        // Reverse of the swap above: the plain-style state goes into the second
                        // pair and the calendar-style state comes back from the first.
                        screenValue2.putAll(screenValue);
                        allData2.putAll(allData);
                        screenValue.clear();
                        allData.clear();
                        screenValue.putAll(screenValue1);
                        allData.putAll(allData1);
                        showDialog(false, "");
                        getdata("api/taskList");
                    }
                    listView_ph.setVisibility(View.VISIBLE);
                    list_pharmacy2.setVisibility(View.VISIBLE);

                    // The flags are rebuilt after isNew has flipped, because the initScreenData
                    // methods read isNew. Class 1 uses the class 1 set and classes 2 and 3 share
                    // the other.
                    if (("" + "1").equals(cls + "")) {
                        initScreenData2();
                    } else if (("" + "2").equals(cls + "")) {
                        initScreenData1();
                    } else if (("" + "3").equals(cls + "")) {
                        initScreenData1();
                    }
                    screenOutSideView1.putData(allData, screenValue);
                    screenOutSideView1.onRefresh(allData, screenValue);
                    ll_screen_view.setVisibility(View.GONE);
                    ll_screen_view1.setVisibility(View.VISIBLE);
                } else if (pop_top_postion == 4 || pop_top_postion == 5) {
                    page = 1;
                    if (isNew) {
                        img_switch.setImageResource(R.drawable.btn_switch_new_version);
                        img_switch2.setImageResource(R.drawable.btn_switch_new_version);
                        screenOutSideView1.isShowSx = true;
                        screenOutSideView1.ll_screen.setVisibility(View.VISIBLE);
                        re_list.setVisibility(View.GONE);
                        re_list2.setVisibility(View.VISIBLE);
                        isNew = false;
                        screenValue1.putAll(screenValue);
                        allData1.putAll(allData);
                        screenValue.clear();
                        allData.clear();
                        screenValue.putAll(screenValue2);
                        allData.putAll(allData2);
                        showDialog(false, "");
                        getdata("api/taskList");
                    } else {
                        img_switch.setImageResource(R.drawable.btn_switch_old_version);
                        img_switch2.setImageResource(R.drawable.btn_switch_old_version);
                        screenOutSideView1.isShowSx = false;
                        re_list.setVisibility(View.VISIBLE);
                        re_list2.setVisibility(View.GONE);
                        screenOutSideView1.ll_screen.setVisibility(View.GONE);
                        isNew = true;
                        screenValue2.putAll(screenValue);
                        allData2.putAll(allData);
                        screenValue.clear();
                        allData.clear();
                        screenValue.putAll(screenValue1);
                        allData.putAll(allData1);
                        showDialog(false, "");
                        getdata("api/taskList");
                    }
                    listView_ph.setVisibility(View.VISIBLE);
                    list_pharmacy2.setVisibility(View.VISIBLE);

                    if (("" + "1").equals(cls + "")) {
                        initScreenData2();
                    } else if (("" + "2").equals(cls + "")) {
                        initScreenData1();
                    } else if (("" + "3").equals(cls + "")) {
                        initScreenData1();
                    }
                    screenOutSideView1.putData(allData, screenValue);
                    screenOutSideView1.onRefresh(allData, screenValue);
                    ll_screen_view.setVisibility(View.GONE);
                    ll_screen_view1.setVisibility(View.VISIBLE);
                }
                break;
            // Clears the task search summary, searchdata, every filter field and the role filter,
            // setting the role back to the user's own. It then reloads the task list.
            case R.id.iv_search1:
                search_content.setText("");
                search_content1.setText("");
                searchdata.clear();
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE);
                province = "";
                city = "";
                area = "";
                genre = "";
                is_brand = "";
                source = "";
                goods_id = "";
                level = "";
                stime = "";
                etime = "";
                is_nonstandard = "";
                is_temporary = "";
                is_healthcare = "";
                client_name = "";
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                isloading = false;
                isloadmore = false;
                img_s2.setImageResource(R.drawable.icon_search);
                ll_clear_2.setVisibility(View.GONE);
                getdata("api/taskList");
                break;
            // Client-side clear: empties the same filters as the task clear, restores the default
            // role and reloads the client list.
            case R.id.btn_search:
                search_content.setText("");
                search_content1.setText("");
                searchdata.clear();
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE);
                province = "";
                city = "";
                area = "";
                genre = "";
                level = "";
                stime = "";
                etime = "";
                is_brand = "";
                is_temporary = "";
                source = "";
                is_healthcare = "";
                is_nonstandard = "";
                client_name = "";
                goods_id = "";
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                isloading = false;
                isloadmore = false;
                img_s1.setImageResource(R.drawable.btn_fork_eliminate);
                getdata("api/clientList");
                ll_clear_1.setVisibility(View.GONE);
                break;
            // Opens the approval or detail screen for row postion_map via startActivityApproved.
            case R.id.re_item:
                startActivityApproved(mActivity, postion_map, dataAll.get(postion_map));
                break;
            case R.id.re_btn_ok:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                break;
            // A one-second double-click guard, then paging is reset and the drop-down opens. The
            // reload happens only when a row is picked.
            case R.id.status_btn:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                isloadmore = false;
                page = 1;
                show_pop();

                break;
            case R.id.status_btn_client:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                isloadmore = false;
                page = 1;
                show_pop();

                break;
            // Manual load-more for the client list. It compares the server's pageCount and
            // currentPage as integers, so 5 and 2 load page 3. It does nothing while a load is
            // running, and shows a no-more-data toast once currentPage reaches pageCount.
            case R.id.btn_more:
                if (Integer.parseInt(pagecount) > Integer.parseInt(currentPage)) {
                    if (!isloading) {
                        isloading = true;
                        isloadmore = true;
                        isretrun = false;
                        page++;
                        getdata("api/clientList");
                    }
                } else {
                    ToastHelper.show(mContext, "没有更多数据了！");
                }
                break;
            // Opens the full filter screen with the current filter state.
            case R.id.search_content:
            case R.id.search_content1:
                StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
                break;
            // Hands the tab labels, their icons and the current tab index to the inherited
            // show_pop overload.
            case R.id.ll_xl1:
                show_pop(top_list, pop_top_postion, false,

                        top_list_img);
                break;
            // Opens the older search screen with the current searchdata. The flag is 102 on the
            // client tab and 101 otherwise.
            case R.id.ll_s_zd:
                int flag ;
                if (pop_top_postion == 3) {
                    flag = 102;
                } else {
                    flag = 101;
                }
                StartActivityManager.startScreenActivity(mActivity, cls + "", control, flag, "", searchdata, 13,
                        false);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up and wires every view, decides which XListView listView_ph refers to, and attaches
     * the two ScreenOutSideView filter bars. It must run before any getdata call, whose callback
     * writes to listView_ph, list_pharmacy2, total1 and ll_nodata.
     */
    public void initview() {
        findViewById(R.id.ll_total).setVisibility(View.GONE);
        iv_search1 = (ImageView) findViewById(R.id.iv_search1);
        img_s1 = (ImageView) findViewById(R.id.btn_search);
        img_s2 = (ImageView) findViewById(R.id.btn_search1);
        img_s1.setOnClickListener(this);
        img_s2.setOnClickListener(this);
        iv_search1.setOnClickListener(this);
        total1 = (MarqueeText) findViewById(R.id.total1);

        findViewById(R.id.re_btn_ok).setOnClickListener(this);

        ll_nodata=(RelativeLayout) findViewById(R.id.ll_nodata);

        re_list=(RelativeLayout) findViewById(R.id.re_list);
        listView_ph = (XListView) findViewById(R.id.list_pharmacy);

        rl_calendar = (RelativeLayout) findViewById(R.id.rl_calendar);

        //日历
        week_view = (WeekBarView) findViewById(R.id.week_view);
        list_pharmacy2 = (XListView) findViewById(R.id.list_pharmacy2);

        img_switch = (ImageView) findViewById(R.id.img_switch);
        img_switch2 = (ImageView) findViewById(R.id.img_switch2);
        img_switch.setOnClickListener(this);
        img_switch2.setOnClickListener(this);
        slSchedule = (ScheduleLayout) findViewById(R.id.slSchedule);
        re_list2=(RelativeLayout) findViewById(R.id.re_list2);

        // Default date range is today only, built without zero padding, so the 5th of March gives
        // year-3-5.
        stime = year + "-"+month+"-"+day;
        etime = year + "-"+month+"-"+day;

        // Tabs other than 3 use the calendar's list with the counter header and a footer added
        // once. Tab 3 points listView_ph at list_pharmacy2, so both names refer to one list with
        // pull-to-refresh on.
        if(pop_top_postion != 3){
            re_list.setVisibility(View.VISIBLE);
            re_list2.setVisibility(View.GONE);
            listView_ph = slSchedule.getSchedulerRecyclerView();
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_task_size, null);
                // These counters exist only on this branch. On the client tab they stay null,
                // which is why getdata checks them.
                tv_task_size = (TextView) view.findViewById(R.id.tv_task_size);
                tv_ywc1 = (TextView) view.findViewById(R.id.tv_ywc);
                listView_ph.addHeaderView(view);
                View view_1 = View.inflate(mContext, R.layout.item_task_size2, null);
                listView_ph.addFooterView(view_1);
            }
            listView_ph.setPullRefreshEnable(false);
            list_pharmacy2.setPullRefreshEnable(true);
        }else{
            re_list.setVisibility(View.GONE);
            re_list2.setVisibility(View.VISIBLE);
            listView_ph = list_pharmacy2;
            listView_ph.setPullRefreshEnable(true);
            list_pharmacy2.setPullRefreshEnable(true);
        }

        // Default text for the empty-day view.
        tv_data.setText("今天没有拜访任务哦～");


        listView_ph.setHandler(handler);
        list_pharmacy2.setHandler(handler);

        findViewById(R.id.button1).setOnClickListener(this);
        ll_bf = (LinearLayout) findViewById(R.id.ll_bf);
        search_content = (MarqueeText) findViewById(R.id.search_content);
        search_content1 = (MarqueeText) findViewById(R.id.search_content1);

        search_content1.setOnClickListener(this);
        search_content.setOnClickListener(this);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        ll_screen_view1 = (LinearLayout) findViewById(R.id.ll_screen_view1);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // screenOutSideView sits in ll_screen_view and serves the client list. screenOutSideView1
        // sits in ll_screen_view1 for the task styles, with its inner ll_screen hidden until the
        // plain style is chosen. Both report back through onScreenSelected.
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();

        screenOutSideView.setScreenSelected(this);
        ll_screen_view.addView(screenView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        screenOutSideView1 = new ScreenOutSideView(mActivity);
        screenView1 = screenOutSideView1.initView();
        screenOutSideView1.ll_screen.setVisibility(View.GONE);
        screenOutSideView1.isShowSx = false;
        screenOutSideView1.setScreenSelected(this);
        ll_screen_view1.addView(screenView1,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ll_clear_1 = (LinearLayout) findViewById(R.id.ll_clear_1);
        ll_clear_2 = (LinearLayout) findViewById(R.id.ll_clear_2);

        status_btn = (MarqueeText) findViewById(R.id.status_btn);
        status_btn_client = (MarqueeText) findViewById(R.id.status_btn_client);
        status_btn.setOnClickListener(this);
        status_btn_client.setOnClickListener(this);
        findViewById(R.id.ll_s_zd).setOnClickListener(this);
        findViewById(R.id.ll_s_bf).setOnClickListener(this);

        // Load-more starts enabled on both lists. getdata turns it off when the last page arrives
        // or a query fails.
        listView_ph.setPullLoadEnable(true);
        listView_ph.setXListViewListener(this);
        list_pharmacy2.setPullLoadEnable(true);
        list_pharmacy2.setXListViewListener(this);

        // Registers onClickTryAgin as the retry action.
        setTryAgin(this);
        search_content.setFocusable(false);
        search_content1.setFocusable(false);
        // Starts with the visit labels; show_pop replaces them with the array for the current tab.
        for (int i = 0; i < statuss.length; i++) {
            status_list.add(statuss[i]);
        }

        setTitle("公用终端");
        setHomeTitle("公用终端");
        hideRight();
        img_xl1.setVisibility(View.VISIBLE);
        listView_ph.setOnItemClickListener(this);
        list_pharmacy2.setOnItemClickListener(this);

    }


    /**
     * Requests per-day task counts for one month and marks each day that has at least one task on
     * the calendar. The previous month's hints are removed first and kept in listPro, then listNew
     * is refilled and YearPro and MonthPro record the month it belongs to.
     */
    public void getDateList(String year, String month) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("year", year + "");
        params.put("month", month + "");
        params.put("class", cls + "");
        params.put("control", control);
        params.put("level", level);
        params.put("screen_source", source);
        params.put("is_main", "");
        params.put("search_text", client_name);
        params.put("is_temporary", is_temporary);
        params.put("is_healthcare", is_healthcare);
        params.put("is_nonstandard", is_nonstandard);
        // With isCheckRole set, task_type 1 is sent as 5 and 2 as 6. Any other task_type sends no
        // type at all.
        if (isCheckRole) {
            if ("1".equals(task_type)) {
                params.put("type", "5");
            } else if ("2".equals(task_type)) {
                params.put("type", "6");
            }
        } else {
            params.put("type", task_type);
        }
        params.put("is_task_page", "1");
        params.put("screen_status", status);
        params.put("screen_tag", screen_tag);
        // screenValue goes in last, so a key it shares with the fields above overrides them.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
        }
        FastHttp.ajax(isNewUrl ? P2PSURL.TASK_STAT_CALENDAR_HISTORY : P2PSURL.TASK_STAT_CALENDAR, params,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity re) {
                        if (re.getStatus() == 0) {
                            String s = re.getContentAsString();
                            HashMap<String, Object> parse = JsonUtil.parseJsonFinal(s, mContext);
                            String status = "" + parse.get("status");
                            if ("0".equals(status)) {
                                // Remove the old month's hints before adding new ones, so two
                                // months' markers never show at once.
                                if (listNew.size() != 0) {
                                    listPro.clear();
                                    listPro.addAll(listNew);
                                    slSchedule.removeTaskHints(listNew, YearPro, MonthPro);
                                }
                                YearPro = year;
                                MonthPro = month;
                                listNew.clear();
                                HashMap<String, Object> data = (HashMap<String, Object>) parse.get("data");
                                ArrayList<HashMap<String, Object>> taskInfos = (ArrayList<HashMap<String, Object>>) data
                                        .get("statCalendar");
                                // Each statCalendar entry gives a date and a count. An entry with
                                // count 2 adds its day of month, while count 0 adds nothing.
                                for (int i = 0; i < taskInfos.size(); i++) {
                                    HashMap<String, Object> task = taskInfos.get(i);
                                    Date parse1 = Tools.formatDateParse(task.get("date") + "");
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(parse1);
                                    int day = calendar.get(Calendar.DATE);
                                    if (Integer.parseInt(task.get("count") + "") > 0) {
                                        listNew.add(day);
                                    }
                                }
                                slSchedule.addTaskHints(listNew, year, month);
                                isFy = false;
                            }
                        }
                    }

                    @Override
                    public boolean stop(int generatedCode) {
                        return false;
                    }
                });
    }

    private void setInt(int year, int month) {
    }

    /**
     * Sets the screen up for the client list: hides the style switches, builds the compact filter
     * flags, installs one adapter over dataAll on both lists and loads page 1. Both branches of
     * the cls test build the same adapter; only the else branch also changes the left home icon.
     */
    @SuppressWarnings("unchecked")
    private void initClassDesc() {

        re_list.setVisibility(View.GONE);
        re_list2.setVisibility(View.VISIBLE);
        img_switch.setVisibility(View.GONE);
        img_switch2.setVisibility(View.GONE);
        showHomeRight();

        // All three classes use the same initScreenData flags here.
        if ( ("" + "1").equals(cls +"")) {
            initScreenData();
        } else if (("" + "2").equals(cls +"")) {
            initScreenData();
        } else if (("" + "3").equals( cls + "")) {
            initScreenData();
        }
        // The bar reads allData and screenValue as they are after initScreenData, so the filter
        // flags must be built first.
        screenOutSideView.putData(allData, screenValue);

        ll_screen_view.setVisibility(View.VISIBLE);
        ll_screen_view1.setVisibility(View.GONE);

        // Adapters are dropped before dataAll is cleared, so no list draws from the list while it
        // is being emptied.
        listView_ph.setAdapter(null);
        list_pharmacy2.setAdapter(null);
        dataAll.clear();

        if (cls == 1||cls==2) {
            adapter = new PublicClientAdapter(mContext, dataAll ,cls);
            listView_ph.setAdapter(adapter);
            list_pharmacy2.setAdapter(adapter);
        } else {
            setHomeLeftImg(R.drawable.home_sw_white);
            adapter = new PublicClientAdapter(mContext, dataAll ,cls);
            listView_ph.setAdapter(adapter);
            list_pharmacy2.setAdapter(adapter);
        }
        page = 1;
        img_s1.setImageResource(R.drawable.btn_fork_eliminate);
        status_btn_client.setText("全部");
        showDialog(true, "");
        getdata("api/clientList");
    }

    /**
     * Measures every row with unconstrained specs and sets the list height to the sum plus the
     * dividers between rows. For example, 4 rows of 60px with 1px dividers give 243px. It also
     * records the row count in count1 and the height in listviewHeight.
     */
    public void getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        count1 = mAdapter.getCount();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listviewHeight = params.height;

        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Shared request map; getdata and DeleteClient each replace it with a new map before sending.
     */
    HashMap<String, String> parmas;

    /**
     * Builds one request from the shared filter fields and sends it to the task or client endpoint
     * chosen by meothd; any value other than api/taskList counts as the client list. The callback
     * maps status codes to labels, fills dataAll, updates totals and paging, and ends the progress
     * dialog.
     */
    public void getdata(String meothd) {
        parmas = new HashMap<String, String>();
        String s1 = P2PSURL.CLIENT_PAGE;
        parmas.put("page", page + "");
        parmas.put("class", cls + "");
        parmas.put("control", control);
        parmas.put("level", level);
        parmas.put("screen_source", source);
        parmas.put("is_main", "");
        parmas.put("search_text", client_name);
        parmas.put("is_temporary", is_temporary);
        parmas.put("is_healthcare", is_healthcare);
        parmas.put("is_nonstandard", is_nonstandard);
        parmas.put("is_public", "1");
        // searchdata values are joined with an empty string, so a missing key is sent as the text
        // null.
        parmas.put("client_custom_field_1", "" + searchdata.get("custom_field_1"));
        parmas.put("client_custom_field_2", "" + searchdata.get("custom_field_2"));
        parmas.put("client_custom_field_3", "" + searchdata.get("custom_field_3"));
        parmas.put("client_custom_field_4", "" + searchdata.get("custom_field_4"));
        parmas.put("client_custom_field_5", "" + searchdata.get("custom_field_5"));
        parmas.put("client_custom_field_6", "" + searchdata.get("custom_field_6"));
        // Task custom fields read the same searchdata keys as the client ones, so both sets always
        // carry equal values.
        parmas.put("task_custom_field_1", "" + searchdata.get("custom_field_1"));
        parmas.put("task_custom_field_2", "" + searchdata.get("custom_field_2"));
        parmas.put("task_custom_field_3", "" + searchdata.get("custom_field_3"));
        parmas.put("task_custom_field_4", "" + searchdata.get("custom_field_4"));
        parmas.put("task_custom_field_5", "" + searchdata.get("custom_field_5"));
        parmas.put("task_custom_field_6", "" + searchdata.get("custom_field_6"));
        // For class 1 with switch 12 open, these keys are sent empty so a later screenValue can
        // fill them.
        if (ScreenUtils.isOpen("12")&&("" + "1").equals(cls+"")) {
            parmas.put("nature", "");
            parmas.put("is_pay", "");
            parmas.put("pay_type", "");
            parmas.put("trench", "");
        }
        // Task requests send is_calander 0 unless the calendar style is active. In that case the
        // date range goes along with is_calander 1.
        if ("api/taskList".equals(meothd)) {
            SimpleDateFormat fromat = new SimpleDateFormat("yyyy-MM-dd");
            parmas.put("is_calander","0");
            if (isNew) {
                parmas.put("start_date", stime);
                parmas.put("end_date", etime);
                parmas.put("is_calander","1");
            }

            if (isCheckRole) {
                if ("1".equals(task_type)) {
                    parmas.put("type", "5");
                } else if ("2".equals(task_type)) {
                    parmas.put("type", "6");
                }
            } else {
                parmas.put("type", task_type);
            }
            parmas.put("screen_status", status);
            parmas.put("screen_tag", screen_tag);
            // History endpoints are used once isNewUrl is set by the status 3 dialog.
            s1 = isNewUrl ? P2PSURL.HISTORY_TASK_PAGE : P2PSURL.TASK_PAGE;
        } else {
            // Client requests add goods and region ids plus the status id from the drop-down.
            s1 = P2PSURL.CLIENT_PAGE;
            parmas.put("goods_id", goods_id);
            parmas.put("screen_status", status);
            parmas.put("area_id", area);
            parmas.put("city_id", city);
            parmas.put("province_id", province);
        }
        parmas.put("is_brand", is_brand);
        // An empty role filter falls back to the user's own role id, so the server always gets a
        // role.
        parmas.put("target_role_id",
                TextUtils.isEmpty(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id()
                        : target_role_id);
        parmas.put("genre", genre);

        if (screenValue != null && screenValue.keySet().size() != 0) {
            parmas.putAll(screenValue);
        }

        // If the filter screen left type present but empty, type is restored to task_type. On the
        // client list this adds a type the branch above never sent.
        if (screenValue.containsKey("type") && Tools.isNull(screenValue.get("type"))) {
            parmas.put("type", task_type);
        }

        // Client results always show the plain list. Task results show the calendar list only in
        // the calendar style.
        if (!"api/taskList".equals(meothd)) {
            re_list.setVisibility(View.GONE);
            re_list2.setVisibility(View.VISIBLE);
        } else {
            if (isNew) {
                re_list.setVisibility(View.VISIBLE);
                re_list2.setVisibility(View.GONE);
            } else {
                re_list.setVisibility(View.GONE);
                re_list2.setVisibility(View.VISIBLE);
            }
        }

        // The client tab overrides the choice above and always shows re_list2.
        if (pop_top_postion == 3) {
            re_list.setVisibility(View.GONE);
            re_list2.setVisibility(View.VISIBLE);
        }

        FastHttp.ajax(s1, parmas, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                // Task requests end the progress dialog on any response. Client requests end it
                // later, after a status 0 or failure reply is handled.
                if ("api/taskList".equals(meothd)) {
                    endDialog(true);
                    endDialog(false);
                }
                // Cleared on every response, including failures, so the next load-more can start.
                isloading = false;
                if (re.getStatus() == 0) {
                    String s = re.getContentAsString();
                    HashMap<String, Object> parse = JsonUtil.parseJsonFinal(s, mContext);
                    String status = "" + parse.get("status");
                    // 返回值的开关 is_allow_edit
                    if (!"api/taskList".equals(meothd)) {
                        // Client responses carry an edit switch in data.statement. It is read
                        // before the status check, so it updates even on a failing status.
                        if (parse != null && parse.containsKey("data") && parse.get("data") instanceof HashMap) {
                            HashMap<String, Object> temp = (HashMap<String, Object>) parse.get("data");
                            if (temp != null && temp.containsKey("statement")) {
                                HashMap<String, Object> statement = (HashMap<String, Object>) temp.get("statement");
                                is_allow_edit = statement.get("is_allow_edit") + "";
                            }
                        }
                    }
                    if ("0".equals(status)) {
                        ll_nodata.setVisibility(View.GONE);
                        HashMap<String, Object> data = (HashMap<String, Object>) parse.get("data");
                        if ("api/taskList".equals(meothd)) {
                            HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                            if (tv_task_size != null) {
                                tv_task_size.setText(statement.get("task_count") + "");
                            }
                            if (tv_ywc1 != null) {
                                tv_ywc1.setText(statement.get("task_finish_count") + "");
                            }

                        }
                        // Paging values are kept as strings and parsed where compared. btn_more
                        // and DeleteClient read them later.
                        pagecount = data.get("pageCount") + "";
                        currentPage = data.get("currentPage") + "";
                        allCount = data.get("dataCount") + "";
                        effectiveCount = data.get("effectiveCount") + "";
                        // A page past pageCount counts as the end: nothing is added, load-more
                        // turns off and a load-done toast appears. For example, with pageCount 3 a
                        // fourth page ends here.
                        if (page <= Integer.parseInt(pagecount)) {
                            // A fresh query replaces the rows; load-more appends after them.
                            if (!isloadmore) {
                                dataAll.clear();
                            }
                            ArrayList<HashMap<String, Object>> task_list = (ArrayList<HashMap<String, Object>>) data
                                    .get("api/taskList".equals(meothd) ? "taskPage" : "clientPage");
                            for (int i = 0; i < task_list.size(); i++) {
                                HashMap<String, Object> map2 = task_list.get(i);
                                // Each numeric status is replaced by its display label, and the
                                // code is kept in status1. For example, 3 becomes 退回 with status1
                                // 3, which the context menu checks. Codes other than 0 to 13 keep
                                // the raw status and get no status1.
                                if ("0".equals(map2.get("status") + "")) {
                                    map2.put("status", "未知");
                                    map2.put("status1", "0");
                                } else if ("1".equals(map2.get("status") + "")) {
                                    map2.put("status", "审核中");
                                    map2.put("status1", "1");
                                } else if ("2".equals(map2.get("status") + "")) {
                                    map2.put("status", "审核通过");
                                    map2.put("status1", "2");
                                } else if ("3".equals(map2.get("status") + "")) {
                                    map2.put("status", "退回");
                                    map2.put("status1", "3");
                                } else if ("4".equals(map2.get("status") + "")) {
                                    map2.put("status", "分配中");
                                    map2.put("status1", "4");
                                } else if ("5".equals(map2.get("status") + "")) {
                                    map2.put("status", "分配退回 ");
                                    map2.put("status1", "5");
                                } else if ("6".equals(map2.get("status") + "")) {
                                    map2.put("status", "关闭中");
                                    map2.put("status1", "6");
                                } else if ("7".equals(map2.get("status") + "")) {
                                    map2.put("status", "终端关闭");
                                    map2.put("status1", "7");
                                } else if ("8".equals(map2.get("status") + "")) {
                                    map2.put("status", "关闭退回");
                                    map2.put("status1", "8");
                                } else if ("9".equals(map2.get("status") + "")) {
                                    map2.put("status", "启用中");
                                    map2.put("status1", "9");
                                } else if ("10".equals(map2.get("status") + "")) {
                                    map2.put("status", "启用退回");
                                    map2.put("status1", "10");
                                } else if ("11".equals(map2.get("status") + "")) {
                                    map2.put("status", "待完善");
                                    map2.put("status1", "11");
                                }
                                else if ("13".equals(map2.get("status") + "")) {
                                    map2.put("status", "待分配");
                                    map2.put("status1", "13");
                                }
                                else if ("12".equals(map2.get("status") + "")) {
                                    map2.put("status", "冻结");
                                    map2.put("status1", "12");
                                }
                                // The summary is rewritten per row using dataAll.size() + 1 before
                                // the row is added, so after the loop it shows the final count.
                                // For example, appending 10 rows to 20 ends with 30.
                                if (cls == 1) {
                                    switch (pop_top_postion) {
                                        case 1:
                                        case 4:
                                            map2.put("img", R.drawable.icon_visit);
                                            total1.setText("总共有 " + data.get("dataCount") + " 个拜访任务 ，当前已显示 "
                                                    + (dataAll.size() + 1) + " 个");
                                            break;
                                        case 2:
                                        case 5:
                                            map2.put("img", R.drawable.icon_visit_assistance);
                                            total1.setText("总共有 " + data.get("dataCount") + " 个协访任务 ，当前已显示 "
                                                    + (dataAll.size() + 1) + " 个");
                                            break;
                                        case 3:
                                            map2.put("img", R.drawable.icon_shop);
                                            total1.setText("总共 " + data.get("dataCount") + "家药店 /正式有效" + data.get("effectiveCount") + "家/当前显示 "
                                                    + (dataAll.size() + 1) + "家");
                                            break;
                                    }
                                }else if(cls == 2){
                                    switch (pop_top_postion) {
                                        case 1:
                                        case 4:
                                            total1.setText("总共有 " + data.get("dataCount") + " 个拜访任务 ，当前已显示 "
                                                    + (dataAll.size() + 1) + " 个");
                                            map2.put("img", R.drawable.icon_visit);
                                            break;
                                        case 2:
                                        case 5:
                                            total1.setText("总共有 " + data.get("dataCount") + " 个协访任务 ，当前已显示 "
                                                    + (dataAll.size() + 1) + " 个");
                                            map2.put("img", R.drawable.icon_visit_assistance);
                                            break;
                                        case 3:
                                            map2.put("img", R.drawable.icon_hospital);
                                            total1.setText("总共 " + data.get("dataCount") + "家医院 /正式有效" + data.get("effectiveCount") + "家/当前显示 "
                                                    + (dataAll.size() + 1) + "家");
                                            break;
                                    }
                                } else {
                                    switch (pop_top_postion) {
                                        case 3:
                                            total1.setText("总共 " + data.get("dataCount") + "家 商户" + "/有效" + data.get("effectiveCount") + "家/当前显示 "
                                                    + (dataAll.size() + 1) + "家");
                                            break;
                                        case 1:
                                            total1.setText("总共有 " + data.get("dataCount") + " 个拜访任务 ，当前已显示 "
                                                    + (dataAll.size() + 1) + " 个");
                                            break;
                                        case 2:
                                            total1.setText("总共有 " + data.get("dataCount") + " 个拜访任务 ，当前已显示 "
                                                    + (dataAll.size() + 1) + " 个");
                                            break;
                                    }
                                }
                                dataAll.add(map2);

                            }
                            // Load-more is switched back on here and off again just below if this
                            // was the last page.
                            listView_ph.setPullLoadEnable(true);
                            list_pharmacy2.setPullLoadEnable(true);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            if (visitAdapter != null) {
                                visitAdapter.setNew(isNew);
                                visitAdapter.notifyDataSetChanged();
                            }
                            if (outvisitAdapter != null) {
                                outvisitAdapter.setNew(isNew);
                                outvisitAdapter.notifyDataSetChanged();
                            }

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (visitBusinessAdapter != null) {
                                visitBusinessAdapter.notifyDataSetChanged();
                            }

                            // When the loaded page equals pageCount, for example page 3 of 3,
                            // further load-more is turned off.
                            if (page == Integer.parseInt(pagecount)) {
                                listView_ph.setPullLoadEnable(false);
                                list_pharmacy2.setPullLoadEnable(false);
                            }
                            // Scroll to the top after a fresh drop-down choice or a return from a
                            // detail screen.
                            if (isretrun) {
                                listView_ph.setSelection(0);
                                list_pharmacy2.setSelection(0);
                            }
                        } else {
                            listView_ph.setPullLoadEnable(false);
                            list_pharmacy2.setPullLoadEnable(false);
                            ToastHelper.show(PublicClientActivity.this, getString(R.string.loaddone));
                        }
                        // Client requests end the progress dialog only now, after the rows are in
                        // place.
                        if (!"api/taskList".equals(meothd)) {
                        endDialog(true);
                            endDialog(false);
                        }
                    } else
                        if ("3".equals(status)) {
                        // Status 3 asks the user whether to continue. 继续 (position 0) switches to
                        // the history endpoints and reloads page 1. 取消 restores the filter
                        // snapshot from onScreenSelected and re-selects the calendar month.
                        showCustomDialog(parse.get("msg") + "", "继续", "取消");
                        // The listener is read only when a button is clicked, so setting it after
                        // the dialog is shown still works.
                        setButtonClick(new ButtonClick() {

                            @Override
                            public void onButtonClick(View v, int position) {
                                if (position == 0) {
                                    isNewUrl = true;
                                    page = 1;
                                    isloadmore = false;
                                    switch (pop_top_postion) {
                                        case 1:
                                            task_type = "1";
                                            break;
                                        case 2:
                                            task_type = "2";
                                            break;
                                        case 4:
                                            task_type = "3";
                                            break;
                                        case 5:
                                            task_type = "4";
                                            break;
                                    }
                                    if (pop_top_postion == 3) {

                                        getdata("api/clientList");
                                    } else {
                                        getdata("api/taskList");
                                    }
                                } else {
                                    // Put back the filters that were active before
                                    // onScreenSelected replaced them, and show them again in the
                                    // client-list bar.
                                    allData.clear();
                                    screenValue.clear();
                                    allData.putAll(tempAllData);
                                    screenValue.putAll(tempScreenValue);
                                    screenOutSideView.onRefresh(allData, screenValue);
                                    // Each task tab restores its task_type; tab 0 clears it. Each
                                    // then moves the calendar to the restored year and month, when
                                    // present.
                                    switch (pop_top_postion) {
                                        case 0:
                                            task_type = "";

                                            if (screenValue != null) {
                                                if (screenValue.containsKey("year")
                                                        && !Tools.isNull(screenValue.get("year") + "")) {
                                                    year = Integer.parseInt(screenValue.get("year") + "");
                                                }
                                                if (screenValue.containsKey("month")
                                                        && !Tools.isNull(screenValue.get("month") + "")) {
                                                    // The stored month is the filter month minus one, so
                                                    // filter month 3 becomes 2 before initData receives
                                                    // it.
                                                    month = Integer.parseInt(screenValue.get("month") + "") - 1;
                                                    if (slSchedule != null) {
                                                        slSchedule.initData(year, month, 1);
                                                    }
                                                }
                                            }
                                            break;
                                        case 1:
                                            task_type = "1";

                                            if (screenValue != null) {
                                                if (screenValue.containsKey("year")
                                                        && !Tools.isNull(screenValue.get("year") + "")) {
                                                    year = Integer.parseInt(screenValue.get("year") + "");
                                                }
                                                if (screenValue.containsKey("month")
                                                        && !Tools.isNull(screenValue.get("month") + "")) {
                                                    month = Integer.parseInt(screenValue.get("month") + "") - 1;
                                                    if (slSchedule != null) {
                                                        slSchedule.initData(year, month, 1);
                                                    }
                                                }
                                            }
                                            break;
                                        case 2:
                                            task_type = "2";

                                            if (screenValue != null) {
                                                if (screenValue.containsKey("year")
                                                        && !Tools.isNull(screenValue.get("year") + "")) {
                                                    year = Integer.parseInt(screenValue.get("year") + "");
                                                }
                                                if (screenValue.containsKey("month")
                                                        && !Tools.isNull(screenValue.get("month") + "")) {
                                                    month = Integer.parseInt(screenValue.get("month") + "") - 1;
                                                    if (slSchedule != null) {
                                                        slSchedule.initData(year, month, 1);
                                                    }
                                                }
                                            }
                                            break;
                                        case 4:
                                            task_type = "3";

                                            if (screenValue != null) {
                                                if (screenValue.containsKey("year")
                                                        && !Tools.isNull(screenValue.get("year") + "")) {
                                                    year = Integer.parseInt(screenValue.get("year") + "");
                                                }
                                                if (screenValue.containsKey("month")
                                                        && !Tools.isNull(screenValue.get("month") + "")) {
                                                    month = Integer.parseInt(screenValue.get("month") + "") - 1;
                                                    if (slSchedule != null) {
                                                        slSchedule.initData(year, month, 1);
                                                    }
                                                }
                                            }
                                            break;
                                        case 5:
                                            task_type = "4";

                                            if (screenValue != null) {
                                                if (screenValue.containsKey("year")
                                                        && !Tools.isNull(screenValue.get("year") + "")) {
                                                    year = Integer.parseInt(screenValue.get("year") + "");
                                                }
                                                if (screenValue.containsKey("month")
                                                        && !Tools.isNull(screenValue.get("month") + "")) {
                                                    month = Integer.parseInt(screenValue.get("month") + "") - 1;
                                                    if (slSchedule != null) {
                                                        slSchedule.initData(year, month, 1);
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                        });
                    } else {
                            // On a failing status, only a fresh query clears the rows and shows
                            // the server message; a failed load-more keeps what is loaded. The
                            // empty view appears only for the calendar-style task list.
                            if (!isloadmore) {
                                if ("api/taskList".equals(meothd)) {
                                    if (isNew) {
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_nodata.setVisibility(View.GONE);}
                                } else {
                                    ll_nodata.setVisibility(View.GONE);
                                }
                                dataAll.clear();
                                ToastHelper.show(mActivity, parse.get("msg") + "");
                            }
                            // Counters drop to 0 so the header no longer shows the previous
                            // result.
                            if (tv_ywc1 != null) {
                                tv_ywc1.setText("0");
                            }
                            if (tv_task_size != null) {
                                tv_task_size.setText("0");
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
                            // No further pages are requested after a failure until a new query
                            // re-enables load-more.
                            listView_ph.setPullLoadEnable(false);
                            list_pharmacy2.setPullLoadEnable(false);
                        }
                        // Client requests end their progress dialog here on failure as well.
                        if (!"api/taskList".equals(meothd)) {
                            endDialog(true);
                            endDialog(false);
                        }


                        // Stops both lists' refresh and load-more indicators after any parsed
                        // reply.
                        loaddone();
                } else {
                    // A non-zero transport status is treated as a network failure.
                    NetErrorEndDialog(true);
                    loaddone();
                }

            }

            @Override
            public boolean stop(int generatedCode) {
                // Forwards the code to the shared base handler. Returning false lets the request
                // continue.
                baseHandler.sendEmptyMessage(generatedCode);
                return false;
            }
        });

    }

    /**
     * Stops the refresh and load-more indicators on both lists and stamps them with the current
     * time as yyyy-MM-dd HH:mm:ss.
     */
    public void loaddone() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String time=format.format(date);
        listView_ph.stopRefresh();
        listView_ph.stopLoadMore();
        listView_ph.setRefreshTime(time);
        list_pharmacy2.stopRefresh();
        list_pharmacy2.stopLoadMore();
        list_pharmacy2.setRefreshTime(time);
    }

    // 带两个按钮的确认对话框
    public void showCustomDialog(String msg,String button1,String button2) {
        // One Dialog is reused. A call while it is showing returns unchanged, so only the first
        // message is seen.
        if(dialog==null){
            dialog=new Dialog(mContext, R.style.dialog);
        }else if(dialog.isShowing()){
            return;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Dialog width is the screen width minus 40dp, converted to pixels.
        params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, (float) 40);
        dialog.getWindow().setAttributes(params);
        View view =  getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
        TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
        // The view with id btn_cancal carries the first label and reports position 0. The view
        // with id btn_submit carries the second label and reports 1.
        Button btn_ok=(Button) view.findViewById(R.id.btn_cancal);
        Button btn_cancal=(Button) view.findViewById(R.id.btn_submit);

        tv_name.setText(msg);
        btn_ok.setText(button1);
        btn_cancal.setText(button2);

        btn_ok.setBackgroundResource(R.drawable.dialog_ok);
        btn_cancal.setBackgroundResource(R.drawable.dialog_cancal);

        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonClick.onButtonClick(v, 1);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonClick.onButtonClick(v, 0);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Showing a dialog on a finishing activity is skipped.
        if (!isFinishing()) {
            if(!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void setButtonClick(ButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    /**
     * position is 0 for the first button and 1 for the second, as wired in showCustomDialog.
     */
    public interface ButtonClick {
        void onButtonClick(View v, int position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When bool is set, the first back press finishes with no animation before the default
        // handling runs.
        if (bool && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(0, 0);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Deletes the client at item_postion on the server. On status 0 it removes that same index
     * from dataAll and shows the total lowered by one, for example 25 becomes 24. The removal uses
     * the index, not the client id, so item_postion must still point at the row.
     */
    public void DeleteClient() {
        showDialog(false, "删除中..");
        parmas = new HashMap<String, String>();
        parmas.put("client_id", dataAll.get(item_postion).get("client_id") + "");
        FastHttp.ajax(P2PSURL.CLIENT_DELETE, parmas, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                isloading = false;
                if (re.getStatus() == 0) {
                    String s = re.getContentAsString();
                    HashMap<String, Object> parse = JsonUtil.parseJsonFinal(s, mContext);
                    String status = "" + parse.get("status");
                    if ("0".equals(status)) {
                        dataAll.remove(item_postion);
                        adapter.notifyDataSetChanged();
                        // The total is lowered only when more than one client was counted.
                        // allCount itself stays unchanged.
                        if (Integer.parseInt(allCount) > 1) {
                            total1.setText("总共 " + (Integer.parseInt(allCount) - 1) + "家医院 /正式有效" + effectiveCount + "家/当前显示 "
                                    + (dataAll.size() + 1) + "家");
                        }
                    } else {
                        ToastHelper.show(PublicClientActivity.this, parse.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int generatedCode) {
                baseHandler.sendEmptyMessage(generatedCode);
                baseHandler.sendEmptyMessage(generatedCode);
                return false;
            }
        });
    }

    /**
     * Pull-to-refresh drops every filter in both bars, including screen_tag, maps the tab to its
     * task_type and reloads page 1 of the current list.
     */
    @Override
    public void onRefresh() {
        isloading = false;
        isloadmore = false;
        allData.clear();
        screenValue.clear();
        screen_tag = "";
        screenOutSideView.onRefresh(allData, screenValue);
        screenOutSideView1.onRefresh(allData, screenValue);
        // Tabs 1, 2, 4 and 5 give task_type 1, 2, 3 and 4. Tabs 0 and 3 keep the current
        // task_type.
        switch (pop_top_postion) {
            case 1:
                task_type = "1";
                break;
            case 2:
                task_type = "2";
                break;
            case 4:
                task_type = "3";
                break;
            case 5:
                task_type = "4";
                break;
        }
        page = 1;
        if (pop_top_postion == 3) {

            getdata("api/clientList");
        } else {
            getdata("api/taskList");
        }
    }

    /**
     * Loads the next page and appends it. The isloading guard drops the call while a previous page
     * is still on its way.
     */
    @Override
    public void onLoadMore() {
        if (!isloading) {
            isloadmore = true;
            isretrun = false;
            page++;
            isloading = true;
            if (pop_top_postion == 3) {
                getdata("api/clientList");
            } else {
                getdata("api/taskList");
            }
        }
    }

    /**
     * The click position is shifted down by one to index dataAll, so tapping position 1 opens row
     * 0 and position 0 does nothing. It opens the public client detail with request code 1003,
     * which the client branch of onActivityResult answers by reloading page 1.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        int postion = arg2 - 1;
        if(postion >= 0){
        Intent intent = new Intent(mActivity, PublicDetailsActivity.class);
        intent.putExtra("class", cls);
        intent.putExtra("client_id", dataAll.get(postion).get("client_id") + "");
        intent.putExtra("control", control);
        mActivity.startActivityForResult(intent, 1003);
        }
    }

    /**
     * Chooses the screen from jump_display. A value of 2 opens a detail screen: temporary when
     * isTemp is set, the to-perfect screen for rows labelled 待完善 (code 11), otherwise the normal
     * one. A value of 1 opens the approval screen with the numeric status1, and any other value
     * does nothing.
     */
    public void startActivityApproved(Activity mActivity, int position, HashMap<String, Object> map) {
        int status = Integer.parseInt(map.get("jump_display") + "");
        switch (status) {
            case 2:
                if (isTemp) {
                    StartActivityManager.startTempClientDetailActivity(mActivity, cls + "", map.get("client_id") + "",
                            control, true);

                } else {
                    if ("待完善".equals(map.get("status"))) {
                        StartActivityManager.startClientToperfectDetailActivity(mActivity, cls + "", map.get("client_id") + "",
                                control, true);
                    } else {

                        StartActivityManager.startClientDetailActivity(mActivity, cls + "", map.get("client_id") + "", control);
                    }
                }
                break;
            case 1:
                StartActivityManager.startApprovedActivity(mActivity, cls + "", Integer.parseInt(map.get("status1") + ""),
                        map.get("client_id") + "", map.get("jump_display") + "", control);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the task screen from jump_display: 4 done, 3 executing, 2 the alternate execute
     * screen, 1 status. Any other value opens nothing.
     */
    public void startTaskActivity(Activity mActivity, int position, HashMap<String, Object> map, boolean flag) {
        int status = Integer.parseInt(map.get("jump_display") + "");
        switch (status) {
            case 4:
                StartActivityManager.startTaskDoneActivity(mActivity, map.get("task_id") + "", cls, "1", map.get("type")+"",
                        false);
                break;
            case 3:
                StartActivityManager.startTaskExcuteActivity(mActivity, map.get("task_id") + "", cls, false, true, "1",
                        map.get("type") + "", flag);
                break;
            case 2:
                StartActivityManager.startTaskExcuteActivity1(mActivity, map.get("task_id") + "", cls, false, false, "1",
                        map.get("type") + "", flag, true);
                break;
            case 1:
                StartActivityManager.startTaskStatusActivity(mActivity, map.get("task_id") + "", cls, "1", map.get("type")+"");
                break;
            default:
                break;
        }
    }


    /**
     * Retries the current list with the current page and filters. Only isloading is reset first.
     */
    @Override
    public void onClickTryAgin(View v) {
        if (pop_top_postion == 3) {

            isloading = false;
            getdata("api/clientList");
        } else {
            isloading = false;
            getdata("api/taskList");
        }
    }

    /**
     * Non-OK results are ignored. Request 1113 returns new allData and screenValue from the filter
     * screen and reloads page 1. Other codes either reload after a detail screen or feed the older
     * search screen's map into the filter fields for the current tab and rebuild shaixuan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1113) {
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData, screenValue);
            screenOutSideView1.onRefresh(allData, screenValue);
            // screen_tag comes from the returned screenValue and is sent with the next request.
            screen_tag = screenValue.get("screen_tag");
            page = 1;
            isloadmore = false;
            switch (pop_top_postion) {
                case 1:
                    task_type = "1";
                    break;
                case 2:
                    task_type = "2";
                    break;
                case 4:
                    task_type = "3";
                    break;
                case 5:
                    task_type = "4";
                    break;
            }
            if (pop_top_postion == 3) {
                getdata("api/clientList");
            } else {
                getdata("api/taskList");
            }
            return;
        } else {
            // Shared reset for every non-filter result: allow loading, hide the empty view, start
            // a new summary.
            isloading = false;
            ll_nodata.setVisibility(View.GONE);
            re_list.setVisibility(View.VISIBLE);
            shaixuan = "";
            // Tabs 1 and 2 handle task detail returns and task search results.
            if (pop_top_postion == 1 || pop_top_postion == 2) {
                // Returns from the task screens only reload page 1 and scroll to the top.
                if (requestCode == 221 || requestCode == 1006) {
                    isloadmore = false;
                    page = 1;
                    isretrun = true;
                    showDialog(true, "");
                    getdata("api/taskList");
                    listView_ph.setSelection(0);
                    list_pharmacy2.setSelection(0);
                    return;
                }
                // Merges the search result into searchdata. Class 3 reads business_name as the
                // keyword and others read client_name.
                searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                if (cls == 3) {
                    client_name = searchdata.get("business_name");
                } else {
                client_name = searchdata.get("client_name");
                }
                level = searchdata.get("level");
                String aName = searchdata.get("user_name");
                stime = searchdata.get("stime");
                etime = searchdata.get("etime");
                target_role_id = searchdata.get("user_id");
                // The representative and keyword parts assign shaixuan instead of appending, so a
                // keyword replaces the representative text. Later parts are appended with a
                // leading double space.
                if (aName != null && !"".equals(aName)) {
                    shaixuan = "  销售代表:" + aName;
                }
                // An empty user_id falls back to the user's own role id.
                if (Tools.isNull(target_role_id)) {
                    target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                }
                if (Tools.isNull(client_name)) {
                    client_name = "";
                } else {
                    shaixuan = "  关键字:" + client_name;
                }
                genre = searchdata.get("class") + "";
                String aName1 = searchdata.get("client_status") + "";
                if (!Tools.isNull(aName1)) {
                    if ("全部".equals(aName1)) {
                        genre = "";
                    }
                    shaixuan += "  终端形态:" + aName1;
                }
                if (Tools.isNull(genre)) {
                    genre = "";
                }
                String address = searchdata.get("address");
                if (!Tools.isNull(address)) {
                    shaixuan += "  地区:" + address;
                }
                // An empty temporary flag shows 全部. Values 1 and 0 show 是 and 否.
                is_temporary = searchdata.get("is_temporary");
                if (Tools.isNull(is_temporary)) {
                    shaixuan += "  临时任务: 全部";
                } else {
                    if ("1".equals(is_temporary)) {
                        shaixuan += "  临时任务: 是";
                    } else if ("0".equals(is_temporary)) {
                        shaixuan += "  临时任务: 否";
                    }
                }
                is_nonstandard = searchdata.get("is_nonstandard");
                if (cls == 3) {
                    if (Tools.isNull(is_nonstandard)) {
                        shaixuan += "  非标拜访: 全部";
                    } else {
                        if ("0".equals(is_nonstandard)) {
                            shaixuan += "  非标拜访: 否";
                        } else if ("1".equals(is_nonstandard)) {
                            shaixuan += "  非标拜访: 是";
                        }
                    }
                }
                is_brand = searchdata.get("is_brand");
                if (!Tools.isNull(is_brand)) {
                    if ("1".equals(is_brand)) {
                        shaixuan += "   是否连锁: 是";
                    } else if ("0".equals(is_brand)) {
                        shaixuan += "   是否连锁: 否";
                    }
                }
                custom_filed_1 = searchdata.get("custom_field_1");
                custom_filed_2 = searchdata.get("custom_field_2");
                if (!Tools.isNull(custom_filed_1) || !Tools.isNull(custom_filed_2)) {
                    shaixuan += "  "
                            + Tools.getMyStyleDescription(cls, "custom_field_1", "2") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_1",
                            searchdata.get("custom_field_1") + "", "2");
                }
                if (!Tools.isNull(custom_filed_2)) {
                    shaixuan += "  "
                            + Tools.getMyStyleDescription(cls, "custom_field_2", "2") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_2",
                            searchdata.get("custom_field_2") + "", "2");
                }
                // A level of 全部 counts as no level and is sent empty.
                if (Tools.isNull(level) || "全部".equals(level)) {
                    level = "";
                } else {
                    shaixuan += "  等级:" + level;
                }
                if (Tools.isNull(stime)) {
                    stime = "";
                } else {
                    shaixuan += "  开始时间:" + stime;
                }
                if (Tools.isNull(etime)) {
                    etime = "";
                } else {
                    shaixuan += "  结束时间:" + etime;
                }
                if (!Tools.isNull(shaixuan)) {
                    iv_search1.setImageResource(R.drawable.btn_fork_eliminate);
                } else {
                    iv_search1.setImageResource(R.drawable.btn_fork_eliminate);
                }
                isloadmore = false;
                page = 1;
                showDialog(true, "");
                search_content.setText(shaixuan);
                search_content1.setText(shaixuan);
                getdata("api/taskList");
                listView_ph.setSelection(0);
                list_pharmacy2.setSelection(0);
            }else if (pop_top_postion == 3) {

                // Returns from the client detail screens (22 and 1003) only reload page 1 and
                // scroll to the top.
                if (requestCode == 22 || requestCode == 1003) {
                    isloadmore = false;
                    page = 1;
                    isretrun = true;
                    showDialog(true, "");
                    getdata("api/clientList");
                    listView_ph.setSelection(0);
                    list_pharmacy2.setSelection(0);
                    return;
                }
                searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                level = searchdata.get("level");
                province = searchdata.get("pid");
                String aName = searchdata.get("user_name");
                // A missing date turns into the text null here because of the string join.
                etime = searchdata.get("etime") + "";
                stime = searchdata.get("stime") + "";
                // Class 3 reads goods, goodnames and business_name; other classes read goods_id,
                // goods_name and client_name.
                if (cls == 3) {
                    goods_id = searchdata.get("goods") + "";
                    aName = searchdata.get("goodnames") + "";
                    client_name = searchdata.get("business_name");
                } else {
                    goods_id = searchdata.get("goods_id") + "";
                    aName = searchdata.get("goods_name") + "";
                    client_name = searchdata.get("client_name");
                }
                target_role_id = searchdata.get("user_id");
                if (Tools.isNull(target_role_id)) {
                    target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                }
                // desc drives the region filter: an empty desc clears province, city and area.
                // Otherwise the ids come from Tools.getValue1, which also replaces the pid read
                // above.
                String aName1 = searchdata.get("desc");
                String aName0 = searchdata.get("name");
                // The source name maps to an id: 自己创建 is 1, 第三方医院库创建 is 2, 已与第三方医院库匹配 is 3. Any
                // other name keeps the previous source.
                if (!Tools.isNull(aName0)) {
                    shaixuan += "  来源:" + aName0;
                    if ("自己创建".equals(aName0)) {
                        source = "1";
                    } else if ("第三方医院库创建".equals(aName0)) {
                        source = "2";
                    } else if ("已与第三方医院库匹配".equals(aName0)) {
                        source = "3";
                    }
                }
                if (Tools.isNull(aName1)) {
                    province = "";
                    city = "";
                    area = "";
                } else {
                    shaixuan += "  区域:" + aName1;
                    city = Tools.getValue1(searchdata.get("city_id"));
                    province = Tools.getValue1(searchdata.get("province_id"));
                    area = Tools.getValue1(searchdata.get("area_id"));
                }
                if (Tools.isNull(goods_id)) {
                    goods_id = "";
                } else {
                    shaixuan += "  涉及产品:" + aName;
                }
                if (Tools.isNull(client_name)) {
                    client_name = "";
                } else {
                    shaixuan += "  关键字:" + client_name;
                }
                genre = searchdata.get("class") + "";
                String aName2 = searchdata.get("client_status") + "";
                if (!Tools.isNull(aName2)) {
                    if ("全部".equals(aName2)) {
                        genre = "";
                    }
                    shaixuan += "  终端形态:" + aName2;
                }
                if (Tools.isNull(genre)) {
                    genre = "";
                }
                String address = searchdata.get("address");
                if (!Tools.isNull(address)) {
                    shaixuan += "  地区/代表:" + address;
                }
                // The healthcare part of the summary appears only for class 1.
                is_healthcare = searchdata.get("is_healthcare");
                if (cls == 1) {
                    if (Tools.isNull(is_healthcare)) {
                        shaixuan += "  是否医保: 全部";
                    } else {
                        if ("1".equals(is_healthcare)) {
                            shaixuan += "  是否医保: 是";
                        } else if ("0".equals(is_healthcare)) {
                            shaixuan += "  是否医保: 否";
                        }
                    }
                }
                is_brand = searchdata.get("is_brand");
                if (!Tools.isNull(is_brand)) {
                    if ("1".equals(is_brand)) {
                        shaixuan += "   是否连锁: 是";
                    } else if ("0".equals(is_brand)) {
                        shaixuan += "   是否连锁: 否";
                    }
                }
                // A level containing 商户 loses its last two characters before sending, so A级商户 is
                // sent as A级. The summary keeps the full text.
                if (Tools.isNull(level) || "全部".equals(level)) {
                    level = "";
                } else {
                    shaixuan += "  等级:" + level;
                    if(level.contains("商户"))
                        level = level.substring(0, level.length() - 2);
                }
                // Custom fields 1 to 6 add their description and chosen option label from Tools
                // with scope 1, used for the client list; the task tab path above passes 2.
                if (!Tools.isNull(searchdata.get("custom_field_1") + "")) {
                    shaixuan += "  "
                            + Tools.getMyStyleDescription(cls, "custom_field_1", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_1",
                            searchdata.get("custom_field_1") + "", "1");
                } else {
                    shaixuan += "";
                }
                if (!Tools.isNull(searchdata.get("custom_field_2") + "")) {
                    shaixuan += "  "
                            + Tools.getMyStyleDescription(cls, "custom_field_2", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_2",
                            searchdata.get("custom_field_2") + "", "1");
                } else {
                    shaixuan += "";
                }
                if (!Tools.isNull(searchdata.get("custom_field_3") + "")) {
                    shaixuan += "  "
                            + Tools.getMyStyleDescription(cls, "custom_field_3", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_3",
                            searchdata.get("custom_field_3") + "", "1");
                }else{
                    shaixuan += "";
                }
                if (!Tools.isNull(searchdata.get("custom_field_4") + "")) {
                    shaixuan += "  "
                            + Tools.getMyStyleDescription(cls, "custom_field_4", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_4",
                            searchdata.get("custom_field_4") + "", "1");
                }else{
                    shaixuan += "";
                }
                if (!Tools.isNull(searchdata.get("custom_field_5") + "")) {
                    shaixuan += "  "
                            + Tools.getMyStyleDescription(cls, "custom_field_5", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_5",
                            searchdata.get("custom_field_5") + "", "1");
                }else{
                    shaixuan += "";
                }
                if (!Tools.isNull(searchdata.get("custom_field_6") + "")) {
                    shaixuan += "  "
                            + Tools.getMyStyleDescription(cls, "custom_field_6", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_6",
                            searchdata.get("custom_field_6") + "", "1");
                } else {
                    shaixuan += "";
                }
                isloadmore = false;
                page = 1;
                showDialog(true, "");
                if (!Tools.isNull(shaixuan)) {
                    img_s1.setImageResource(R.drawable.btn_fork_eliminate);
                } else {
                    img_s1.setImageResource(R.drawable.btn_fork_eliminate);
                }

                // Only search_content gets the client summary. search_content1 is left as it was.
                search_content.setText(shaixuan);
                getdata("api/clientList");
            }else if (pop_top_postion == 4||pop_top_postion ==5 ) {
                isloading = false;
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE);
                shaixuan = "";
                if (requestCode == 221 || requestCode == 1006) {
                    isloadmore = false;
                    page = 1;
                    isretrun = true;
                    showDialog(true, "");
                    getdata("api/taskList");
                    listView_ph.setSelection(0);
                    list_pharmacy2.setSelection(0);
                    return;
                }
                // Only code 13 is read as a search result here. Other codes change nothing beyond
                // the resets above.
                if (requestCode == 13) {
                    searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                    client_name = searchdata.get("client_name");
                    level = searchdata.get("level");
                    String aName = searchdata.get("user_name");
                    stime = searchdata.get("stime");
                    etime = searchdata.get("etime");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // Role 1 users always filter by their own role. Other roles use the
                    // representative picked in the search.
                    if (CtHelpApplication.getInstance().getUserInfo().getRole() != 1) {
                        target_role_id = searchdata.get("user_id");
                        if (aName != null && !"".equals(aName)) {
                            shaixuan = "  销售代表:" + aName;
                        }
                    } else {
                        target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                    }
                    if (Tools.isNull(client_name)) {
                        client_name = "";
                    } else {
                        shaixuan = "  关键字:" + client_name;
                    }
                    genre = searchdata.get("class") + "";
                    String aName1 = searchdata.get("client_status") + "";
                    if (!Tools.isNull(aName1)) {
                        if ("全部".equals(aName1)) {
                            genre = "";
                        }
                        shaixuan += "  终端形态:" + aName1;
                    }
                    if (Tools.isNull(genre)) {
                        genre = "";
                    }
                    String address = searchdata.get("address");
                    if (!Tools.isNull(address)) {
                        shaixuan += "  地区:" + address;
                    }
                    if (Tools.isNull(level) || "全部".equals(level)) {
                        level = "";
                    } else {
                        shaixuan += "  等级:" + level;
                    }
                    is_temporary = searchdata.get("is_temporary");
                    if (Tools.isNull(is_temporary)) {
                        shaixuan += "  临时任务: 全部";
                    } else {
                        if ("1".equals(is_temporary)) {
                            shaixuan += "  临时任务: 是";
                        } else if ("0".equals(is_temporary)) {
                            shaixuan += "  临时任务: 否";
                        }
                    }
                    // Healthcare is read only for class 1; other classes keep the previous value.
                    if (cls == 1) {
                        is_healthcare = searchdata.get("is_healthcare");
                        if (Tools.isNull(is_healthcare)) {
                            shaixuan += "  是否医保: 全部";
                        } else {
                            if ("1".equals(is_healthcare)) {
                                shaixuan += "  是否医保: 是";
                            } else if ("0".equals(is_healthcare)) {
                                shaixuan += "  是否医保: 否";
                            }
                        }
                    }
                    if (Tools.isNull(stime)) {
                        stime = "";
                    } else {
                        shaixuan += "  开始时间:" + stime;
                    }
                    if (Tools.isNull(etime)) {
                        etime = "";
                    } else {
                        shaixuan += "  结束时间:" + etime;
                    }
                    if (!Tools.isNull(shaixuan)) {
                        img_s2.setImageResource(R.drawable.icon_search);
                    } else {
                        img_s2.setImageResource(R.drawable.icon_search);
                    }
                    isloadmore = false;
                    page = 1;
                    showDialog(true, "");
                    search_content1.setText(shaixuan);
                    getdata("api/taskList");
                }
            }

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Stores position minus one, matching onItemClick, so item_postion indexes dataAll. Returning
     * false leaves the event unconsumed, so the context menu still opens.
     */
    @Override
    public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        item_postion = position - 1;
        return false;
    }

    /**
     * Called by a filter bar with its new state. The old state is copied into tempAllData and
     * tempScreenValue for the status 3 cancel path, the new maps are adopted by reference and
     * paging restarts at 1. Task tabs also move the calendar to the chosen month before reloading.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        tempAllData.clear();
        tempScreenValue.clear();
        tempAllData.putAll(this.allData);
        tempScreenValue.putAll(this.screenValue);
        this.allData = allData;
        this.screenValue = screenValue;
        page = 1;
        // Each task tab sets its task_type and, when the filter carries year and month, re-inits
        // the calendar with month minus one. Tab 3 has no case, so task_type and the calendar stay
        // untouched.
        switch (pop_top_postion) {
            case 1:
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
                break;
            case 2:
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
                break;
            case 4:
                task_type = "3";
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
                break;
            case 5:
                task_type = "4";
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
                break;
                case 0:
                task_type = "";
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
                break;
        }
        isloadmore = false;
        // On the client tab only the client list reloads. Task tabs also replace the calendar
        // hints.
        if (pop_top_postion == 3) {

            getdata("api/clientList");
        } else {
            getdata("api/taskList");
            slSchedule.removeTaskHints(listNew, YearPro, MonthPro);
            // month here is the value after the minus-one step, so filter month 3 is sent as 2.
            getDateList(year + "", month + "");
        }
    }

    /**
     * Fills functionMap for the full filter screen and opens it with the current allData and
     * screenValue. The client tab gets goods, area, role, healthcare, brand, level, genre, main
     * and client custom fields, plus extras gated by switches and company codes. Task tabs get
     * task fields, time range, status and the flags for their class.
     */
    @Override
    public void onScreenInside() {
        functionMap.clear();
        if (pop_top_postion == 3) {
            functionMap.put("isNeedGoods", true);
            functionMap.put("isAllGoods", true);
            functionMap.put("isNeedArea", true);
            functionMap.put("isNeedOther", true);
            functionMap.put("isNeedRole", true);
            // The source filter is offered only when the company code is_show_third_party is set.
            if (ScreenUtils.isCompanyCode("is_show_third_party")) {
                functionMap.put("source", true);
            }
            functionMap.put("isHealthcare", true);
            functionMap.put("isBrand", true);
            functionMap.put("isLevel", true);
            functionMap.put("isClientGenre", true);
            if (ScreenUtils.isOpen("38")) {
                functionMap.put("isClientType", true);
            }
            functionMap.put("isMain", true);
            functionMap.put("client_custom_field", true);
            // Nature, pay, trench and pay-type filters are offered for class 1 with switch 12
            // open.
            if (ScreenUtils.isOpen("12")&&("" + "1").equals(cls+"")){
                    functionMap.put("isNature", true);
                    functionMap.put("ispay", true);
                    functionMap.put("istrench", true);
                    functionMap.put("ispaytape", true);
            }

            // The hospital recipe filter is offered for class 2 with switch 25 open.
            if(ScreenUtils.isOpen("25") && cls==2){
                functionMap.put("isHospRecipe", true);
            }

            GoodsList.put("class", "" + cls);
            OtherList.put("display", "1");
        } else {
            // On task tabs the extra class 1 filters are offered only for tab 1 with switch 12
            // open.
            if (ScreenUtils.isOpen("12")&&"1".equals(pop_top_postion+"")) {

                if(cls==1){
                    functionMap.put("isNature", true);
                    functionMap.put("ispay", true);
                    functionMap.put("istrench", true);
                    functionMap.put("ispaytape", true);
                    functionMap.put("isWorkBf", true);
                }
            }

            if(cls==2){
                functionMap.put("isPriority", true);
            }

            if(cls==2&& ScreenUtils.isCompanyCode("is_yiling")){
                functionMap.put("isCollatera", true);
                functionMap.put("isVisitform", true);
            }

            functionMap.put("isNeedOther", true);
            // isOpen, taken from global setting type 10, switches the isFlower filter.
            functionMap.put("isFlower", isOpen);
            functionMap.put("isNeedRole", true);
            functionMap.put("isTemporary", true);
            functionMap.put("isHealthcare", true);
            functionMap.put("isBrand", true);
            if (ScreenUtils.isOpen("38")&&"1".equals(cls+"")) {
                functionMap.put("isClientType", true);
            }
            functionMap.put("start_endTime", true);
            functionMap.put("isLevel", true);
            functionMap.put("isClientGenre", true);
            functionMap.put("isTaskScreenStatus", true);
            functionMap.put("isMain", true);
            functionMap.put("task_custom_field", true);
            OtherList.put("tdisplay", "2");
        }
        // The sub-maps are written last and shared, so they keep keys set for earlier tabs;
        // allData is not cleared first.
        OtherList.put("class", "" + cls);
        OtherList.put("contorl", "1");
        RoleList.put("class", cls + "");
        RoleList.put("control", "" + control);
        GoodsList.put("class", "" + cls);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        allData.put("RoleList", RoleList);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

}
