/*
 * Drives one screen that lists either visit tasks or client records for the class in `cls`,
 * switching between them by the tab index `pop_top_postion`: tab 3 lists clients and every other
 * tab lists tasks. The first load and each tab change go through `initClassDesc`. It picks the
 * list view, adapter, filter bar and `task_type`, then calls `getdata` for the first page and
 * `getDateList` for the calendar day marks. `getdata` builds one parameter map from the filter
 * fields plus `screenValue`, and its callback fills the shared `dataAll` list that every adapter
 * reads. Filter results return through `onScreenSelected` and `onActivityResult`, which rewrite
 * those fields, reset `page` to 1 and reload.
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
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.WeekBarView;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ClientTypePageActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.MarchNameActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyHdActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacySelectHospActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.SelectLineActivity;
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
 * Every listener interface implemented here points back to this instance. Taps, long presses, pull
 * gestures, retry taps and filter selections all land in the handlers below, and most of them
 * reset `page` and `isloadmore` before calling `getdata`. The rows live in `dataAll`, which is
 * handed by reference to whichever adapter is current. Several adapters can exist after tab
 * switches, so each change to `dataAll` is followed by notifyDataSetChanged on every adapter that
 * is not null.
 */
public class HospitalHomeListActivity extends BaseForHomeActivity implements CompoundButton.OnCheckedChangeListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener, BaseActivity.TryAgin,
        AdapterView.OnItemLongClickListener, BaseForHomeActivity.TryAgin1, ScreenOutSideView.ScreenSelected {
    /**
     * Index of the current tab within `top_list`; onCreate sets it to the intent's "postion" extra
     * plus one. Tab 3 is the client list and loads through `getdata("api/clientList")`, while tabs
     * 0, 1, 2, 4 and 5 are task lists. The task tabs map to `task_type` as 0 to "", 1 to "1", 2 to
     * "2", 4 to "3" and 5 to "4", and that mapping is repeated in several handlers below.
     */
    private int pop_top_postion = 0;
    /**
     * Tab titles for the header popup, filled per `cls` in `initview`. `top_list_img` holds one
     * icon per title in the same order, and the `ll_xl1` click passes both lists to `show_pop`
     * together, so every new title needs a matching icon. Only cls 2 has six tabs, and cls 1 loses
     * its fourth tab when `isCheckRole` is true.
     */
    private ArrayList<String> top_list = new ArrayList<String>();
    private ArrayList<Integer> top_list_img = new ArrayList<Integer>();
    /**
     * Labels shown in the status popup. `show_pop` rebuilds this list from `statuss`,
     * `statuss_client` or `statuss_out` depending on the tab, and the index the user picks is
     * later used to read the id from the matching id array.
     */
    private ArrayList<String> status_list = new ArrayList<String>();

    private MarqueeText status_btn, status_btn_client, search_content, search_content1, total1;
    private TextView tv_ywc1, tv_data, tv_task_size, tv_bfs, tv_ywc;
    private ImageView img_switch, img_switch2, img_s1, img_s2, iv_search1;
    private ListView list_top;
    /**
     * `listView_ph` is reassigned: in the calendar view it becomes the list inside `slSchedule`,
     * and on tab 3 it becomes the same object as `list_pharmacy2`. Code that sets adapters,
     * selection or pull-load state therefore touches both fields, so whichever list is on screen
     * stays in step.
     */
    private XListView listView_ph, list_pharmacy2;
    /**
     * One-based page number sent as "page". Every fresh query sets it back to 1, and `onLoadMore`
     * or `btn_more` increments it. `isloadmore` tells the response handler whether to append to
     * `dataAll` (true) or clear it first (false), so it must be set before `getdata` is called.
     */
    private int page = 1;
    private boolean isloadmore = false;
    /** When true, the next successful response scrolls the lists back to the top. */
    private boolean isretrun = false;
    /**
     * Class code from the "cls" extra, default 1, sent as "class" on every request. The code
     * branches on the values 1, 2 and 3. For cls 3 it reads "business_name" instead of
     * "client_name" and opens the business create screens; cls 1 and 2 share the other paths with
     * small differences.
     */
    private int cls = 1;
    /**
     * Client-list adapter for tab 3, created in `initClassDesc`. The task adapters cover the other
     * tabs: `visitAdapter` for cls 1 and 2 on tabs 0 to 2, `visitBusinessAdapter` for cls 3 on
     * those tabs, and `outvisitAdapter` for tabs 4 and 5. Once created they stay non-null, so the
     * response handler notifies each one that exists.
     */
    PushClientAdapter adapter;
    private TaskVisitListAdapter visitAdapter, outvisitAdapter, visitBusinessAdapter;
    /**
     * `view` is the task-count header added to the calendar list. The same inflate block appears
     * in `initview`, in the tab listener and in `initClassDesc`, and its null check keeps
     * `addHeaderView` and `addFooterView` from running a second time.
     */
    private View view, screenView, screenView1;
    private ShowListTopPopViewAdapter adapter_list_top;
    private PopupWindow popWindow;
    private View popview;
    private WeekBarView week_view;
    private RelativeLayout rl_calendar, ll_nodata, re_list, re_list2, re_list1;
    private LinearLayout ll_bf, ll_screen_view, ll_screen_view1, ll_clear_1, ll_clear_2, ll_info;
    private ScreenOutSideView screenOutSideView, screenOutSideView1;
    /**
     * When true, task types "1" and "2" are sent as "5" and "6" (see `getdata` and `getDateList`),
     * the create screens receive class types "5" and "6", and cls 1 gets no client tab in
     * `top_list`.
     */
    private boolean isCheckRole = false;
    /**
     * From the "bool" extra. When set, the home-left control is shown and a first back press
     * finishes the screen with no transition.
     */
    private boolean bool = false;
    /**
     * Sent as "control" on every request and passed to each screen launched from here. It is "3"
     * when the screen was opened with the "isTemp" extra and "1" otherwise.
     */
    private String control;
    /**
     * Rows of the current list, shared by reference with every adapter. Task rows come from
     * "taskPage" and client rows from "clientPage". During the response loop a known numeric
     * "status" is replaced by a label, and the code is kept in "status1".
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<>();

    private int postion_map = 0;

    private ButtonClick buttonClick;
    private Dialog dialog;
    /**
     * Paired label and id arrays for the status popup: label i is shown and id i is sent as
     * "screen_status". Index 0 pairs with an empty id, which leaves the status filter empty. The
     * popup indexes both arrays with the same position, so each pair must keep equal lengths.
     */
    private String[] statuss = {"全部", "新拜访", "进行中", "计划中", "已完成", "已过期", "不参加", "未评分"};
    private String[] statusids = {"", "1", "2", "3", "4", "5", "6", "9"};
    /**
     * Client-status pair used on tab 3. For cls 3, onCreate replaces both arrays with seven-entry
     * versions that drop the id "6" entry, and the two stay aligned.
     */
    private String[] statuss_client = {"全部", "正常", "退回", "审核中", "分配中", "被关闭", "待完善", "冻结"};
    private String[] statusids_client = {"", "1", "2", "3", "4", "5", "6", "7"};

    /**
     * Status pair for tabs 4 and 5. It has ten entries and adds the ids "7" and "8" between "6"
     * and "9".
     */
    private String[] statuss_out = {"全部", "新拜访", "进行中", "计划中", "已完成", "已过期", "不参加", "待确认", "无法确认",
            "未评分"};
    private String[] statusids_out = {"", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * Request parameters. Each `getdata` and `DeleteClient` call builds a new map here, so a later
     * call replaces the reference while an earlier request keeps the map it was given.
     */
    HashMap<String, String> parmas;
    /**
     * Selected index in the status popup; the tab listener resets it to 0 so that it stays in
     * range for the next tab's arrays.
     */
    private int pop_postion = 0;
    /**
     * Values returned by the search screens. `onActivityResult` merges new results with putAll, so
     * keys from an earlier search stay until a clear button or a tab change calls
     * `searchdata.clear()`. `getdata` reads custom_field_1 to custom_field_6 from this map, and
     * because of string concatenation an absent key is sent as the text "null".
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    /**
     * Task type sent as "type"; see `pop_top_postion` for how each tab sets it.
     */
    private String task_type = "1";

    /**
     * True while a load-more request is in flight. `onLoadMore` and `btn_more` do nothing while it
     * is set, and every `getdata` callback clears it, so the next pull can run even after a failed
     * request.
     */
    private boolean isloading = false;
    /**
     * Flags that name the filter sections for `ScreenOutSideView` and the filter screen. Every
     * builder clears the map first, so flags from a previous tab do not carry into the next one.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    /**
     * Set when a global setting of type "10" has "is_open" equal to "1". It is passed to the task
     * adapters and becomes the "isFlower" filter flag.
     */
    private boolean isOpen = false;
    /**
     * Tag from the last filter result, sent as "screen_tag"; `onRefresh` clears it.
     */
    private String screen_tag = "";
    /**
     * Edit permission read from the statement of the last client-list response. On tab 3,
     * `showRightPop` hides the create entries when this is "0" and shows the batch entry only when
     * it is "1".
     */
    private String is_allow_edit = "1";

    /**
     * Option maps that `onScreenInside` puts into `allData` before it opens the filter screen.
     * They are never cleared, so entries such as "business_type" stay in them across openings.
     */
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();

    /**
     * Saved filter state for the two task views. While the plain list is shown, `allData1` and
     * `screenValue1` hold the calendar view's filters; while the calendar is shown, `allData2` and
     * `screenValue2` hold the plain list's. The toggle in `onClick` swaps them with the live
     * `allData` and `screenValue`.
     */
    public HashMap<String, Object> allData1 = new HashMap<String, Object>();
    public HashMap<String, String> screenValue1 = new HashMap<String, String>();

    public HashMap<String, Object> allData2 = new HashMap<String, Object>();
    public HashMap<String, String> screenValue2 = new HashMap<String, String>();

    /**
     * Message 1 makes the `ll_total` bar visible, but only on the client tab. `initview` hands
     * this handler to both XListViews.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (pop_top_postion == 3) {
                        findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * True for the calendar view, false for the plain paged list. In the calendar view, requests
     * send "start_date" and "end_date" from `stime` and `etime` with "is_calander" "1", and list
     * rows begin two positions down.
     */
    private boolean isNew = true;
    private boolean isFy = false;
    private int count = 0;
    /**
     * Days of the shown month that have tasks, rebuilt by each `getDateList` response. `listPro`
     * keeps the previous day list. `YearPro` and `MonthPro` hold the year and one-based month
     * strings that the current marks were added for, so `removeTaskHints` clears exactly those
     * marks.
     */
    private ArrayList<Integer> listNew = new ArrayList<>();
    private ArrayList<Integer> listPro = new ArrayList<>();
    private String YearPro = "";
    private String MonthPro = "";
    /**
     * Filter state from just before the last `onScreenSelected`. The second button of the
     * status-"3" dialog in `getdata` puts it back.
     */
    HashMap<String, Object> tempAllData = new HashMap<String, Object>();
    HashMap<String, String> tempScreenValue = new HashMap<String, String>();
    /**
     * Becomes true once the user takes the first button of the status-"3" dialog. Requests then go
     * to HISTORY_TASK_PAGE and TASK_STAT_CALENDAR_HISTORY, and the flag is passed on to the task
     * screens. No line here sets it back to false.
     */
    private boolean isNewUrl = false;
    ScheduleLayout slSchedule;
    /**
     * Data index of the row last long-pressed (adapter position minus one). The context menu and
     * `DeleteClient` read it.
     */
    private int item_postion = 0;
    /**
     * Effective client count from the last response; `DeleteClient` reuses it when it rewrites the
     * total text.
     */
    private String effectiveCount = "";
    /**
     * From the "isTemp" extra. It selects the temporary titles, control "3" and the temporary
     * detail screen in `startActivityApproved`.
     */
    private boolean isTemp;
    /**
     * `shaixuan` holds the readable summary of the active search. `onActivityResult` rebuilds it,
     * the search fields show it, and `showRightPop` passes it to the map screen.
     */
    String shaixuan = "";
    /**
     * Calendar fields captured when the activity is created. Month is zero-based, as the filter
     * callbacks later store it for the calendar.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int month = Calendar.getInstance().get(Calendar.MONTH);
    private int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /**
     * Reads the extras, binds views, and then lets `initClassDesc` set up the tab and send the
     * first requests. The order matters. `pop_top_postion` must be final before `initview`, which
     * titles the screen from `top_list`. `initview` must run before `initClassDesc`, which uses
     * the lists, `slSchedule` and the filter bars that `initview` creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pharmacy_search_list);
        cls = getIntent().getIntExtra("cls", 1);
        target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        // The extra is incremented, so an extra of 0 (also the default) opens tab 1 and an extra
        // of 2 opens client tab 3.
        pop_top_postion = getIntent().getIntExtra("postion", 0);
        pop_top_postion++;
        bool = getIntent().getBooleanExtra("bool", false);
        isCheckRole = getIntent().getBooleanExtra("isCheckRole", false);
        isTemp = getIntent().getBooleanExtra("isTemp", false);
        tv_data = (TextView) findViewById(R.id.tv_data);
        // Scans the global settings for entries of type "10"; if any of them has "is_open" equal
        // to "1", `isOpen` becomes true. The cast requires "setting" to be a HashMap, or a
        // ClassCastException is thrown.
        ArrayList<HashMap<String, Object>> globalSettingList = CtHelpApplication.getInstance().getGlobalSettingList();
        for (int i = 0; i < globalSettingList.size(); i++) {
            if ("10".equals(globalSettingList.get(i).get("type"))) {
                HashMap<String, Object> item = (HashMap<String, Object>) globalSettingList.get(i).get("setting");
                if ("1".equals(item.get("is_open"))) {
                    isOpen = true;
                }
            }
        }
        initview();
        findViewById(R.id.imageView11).setVisibility(View.GONE);
        findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_xl1).setOnClickListener(this);
        findViewById(R.id.re_btn_ok).setBackgroundDrawable(null);
        findViewById(R.id.re_button1).setOnClickListener(this);

        // Temporary mode uses control "3" and a title chosen by cls. It also hides the home header
        // and shows the alternate header with its `button1` back control.
        if (isTemp) {
            control = "3";
            setTitle("临时医院");
            if (1 == cls) {
                setTitle("临时药店");
            }
            findViewById(R.id.home_head).setVisibility(View.GONE);
            findViewById(R.id.re_head).setVisibility(View.VISIBLE);
            findViewById(R.id.button1).setVisibility(View.VISIBLE);
            hideRight();
        } else {
            control = "1";
        }
        showDialog(true, "");
        // For cls 3 the client status pair loses its id "6" entry, so the popup offers seven
        // statuses.
        if (cls == 3) {
            statusids_client = new String[]{"", "1", "2", "3", "4", "5", "7"};
            statuss_client = new String[]{"全部", "正常", "退回", "审核中", "分配中", "被关闭", "冻结"};
        }
        if (bool) {
            showHomeLeft();
            findViewById(R.id.imageView11).setVisibility(View.GONE);
            findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
            findViewById(R.id.re_btn_ok).setBackgroundDrawable(null);
            findViewById(R.id.re_button1).setOnClickListener(this);
        }
        // A long click stores the row in `item_postion` and returns false. The event then goes on
        // to the context menu registered here, which reads that index.
        listView_ph.setOnItemLongClickListener(this);
        list_pharmacy2.setOnItemLongClickListener(this);
        registerForContextMenu(listView_ph);
        registerForContextMenu(list_pharmacy2);
        // Sets up the tab and sends the first list and calendar requests. `setInt` then writes the
        // current year and one-based month into `screenValue`, which also covers the client tab,
        // where `initClassDesc` does not call it.
        initClassDesc();
        setInt(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Offers delete and cancel only when the pressed row exists, the user's role is 1, the client
     * tab is open and the row's "status1" is "3"; otherwise no item is added. `item_postion` is
     * already set here, because the long-click listener runs before the menu is built.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (dataAll.size() > item_postion
                && CtHelpApplication.getInstance().getUserInfo().getRole() == 1) {
            if (pop_top_postion == 3 && "3".equals("" + dataAll.get(item_postion).get("status1"))) {
                menu.setHeaderTitle("操作");
                menu.add(0, 1, 0, "删除");
                menu.add(0, 2, 0, "取消");
            }
        }

    }

    /**
     * Menu id 1 deletes the long-pressed client; id 2 only closes the menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                DeleteClient();
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Sets the static `CalendarUtils.sUtils` field to null when the screen is destroyed;
     * `initview` reached it through `CalendarUtils.getInstance(mActivity)` with this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalendarUtils.sUtils = null;
    }

    /**
     * Builds and shows the status dropdown. It picks the label and id pair for the tab, sets
     * `status` from the current `pop_postion`, and anchors the popup under the status button for
     * that tab. Picking an entry stores the index and resets paging and `dataAll`. It also sets
     * `isretrun` so the list goes back to the top, and reloads with the new `status`.
     */
    public void show_pop() {
        popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview, null);
        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popview.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        // Tabs 4 and 5 use the ten-entry pair, tab 3 the client pair and the other tabs the
        // default pair. `pop_postion` must be a valid index into the chosen pair, which holds
        // because the tab listener resets it to 0 on every tab change.
        if (pop_top_postion == 4 || pop_top_postion == 5) {
            status = statusids_out[pop_postion];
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

        status_btn.setText(status_list.get(pop_postion));
        status_btn_client.setText(status_list.get(pop_postion));
        list_top = (ListView) popview.findViewById(R.id.list_top);
        // The dropdown list is fixed at 150 dp wide, converted to pixels by `Utility.dp2px`.
        list_top.setLayoutParams(new LinearLayout.LayoutParams(Utility.dp2px(HospitalHomeListActivity.this, 150),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter_list_top = new ShowListTopPopViewAdapter(status_list, this, null);
        list_top.setAdapter(adapter_list_top);
        adapter_list_top.setSeleted(pop_postion);
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                popWindow.dismiss();
                pop_postion = position;
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE);
                isretrun = true;
                isloadmore = false;
                isloading = false;
                adapter_list_top.setSeleted(position);
                page = 1;
                showDialog(true, "");
                if (dataAll != null) {
                    dataAll.clear();
                }
                if (pop_top_postion == 3) {
                    status_btn_client.setText(status_list.get(position));
                    status = statusids_client[position];
                    getdata("api/clientList");
                } else {
                    status_btn.setText(status_list.get(position));
                    if (pop_top_postion == 4 || pop_top_postion == 5) {
                        status = statusids_out[position];
                    } else {
                        status = statusids[position];
                    }
                    getdata("api/taskList");
                }

            }
        });
        // A popup that is outside-touchable and has a background drawable closes when the user
        // taps outside it; tapping the `ll_1` area inside the layout closes it too.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        if (pop_top_postion == 3) {
            popWindow.showAsDropDown(status_btn_client);
        } else {
            popWindow.showAsDropDown(status_btn);
        }
    }

    /**
     * Builds the flags for the client-tab filter bar: a client-type flag or a goods flag, one
     * level flag chosen by cls and feature switches, and the terminal-state flag every time.
     * `screenList` is a field and is not cleared, so keys set by the task builders, such as
     * "isMonth" and "display", stay in it when this runs after them.
     */
    public void initScreenData() {
        allData.clear();
        functionMap.clear();
        if (ScreenUtils.isOpen("38") && "1".equals("" + cls)) {
            functionMap.put("isClientType", true);
        } else if (!ScreenUtils.isOpen("63")) {
            functionMap.put("isNeedGoods", true);
        }
        // Exactly one level flag is set. For cls 3 the choice follows switch "12" and then switch
        // "63". For other classes, cls 2 gets "isBYlevel" when switch "38" is on, and every other
        // case gets "isLevel".
        if ("3".equals("" + cls)) {
            if (ScreenUtils.isOpen("12")) {
                functionMap.put("isLevelSecond", true);
            } else if (ScreenUtils.isOpen("63")) {
                functionMap.put("isHhLevel", true);
                functionMap.put("isBusinessType", true);
            } else {
                functionMap.put("isLevel", true);
            }
        } else {
            if (ScreenUtils.isOpen("38")) {
                if ("2".equals("" + cls)) {
                    functionMap.put("isBYlevel", true);
                } else {
                    functionMap.put("isLevel", true);
                }
            } else {
                functionMap.put("isLevel", true);
            }
        }
        functionMap.put("isTerminalState", true);
        screenList.put("class", "" + cls);
        screenList.put("isNeedGoodsSigle", false);
        screenList.put("isTextColor", "1");
        screenList.put("isAllGoods", true);

        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /**
     * Flags for the task filter bar of cls 2 and 3. The calendar view gets the time flag, and also
     * the role flag when the account has the "screen" assignment. The plain list gets client genre
     * and one level flag instead. Both cases set "isMonth", "class", "contorl" and "display" in
     * `screenList`.
     */
    public void initScreenData1() {
        allData.clear();
        functionMap.clear();
        functionMap.put("isTaskScreenStatus", true);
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
                if ("2".equals("" + cls)) {
                    functionMap.put("isBYlevel", true);
                } else {
                    functionMap.put("isLevel", true);
                }
            } else {
                if (ScreenUtils.isOpen("63") && "3".equals("" + cls)) {
                    functionMap.put("isHhLevel", true);
                } else {
                    functionMap.put("isLevel", true);
                }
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
     * Flags for the task filter bar of cls 1. Unlike `initScreenData1`, the calendar view adds the
     * role flag without checking the "screen" assignment. The plain list adds one level flag plus
     * either client type (switch "38" on) or healthcare.
     */
    public void initScreenData2() {
        allData.clear();
        functionMap.clear();
        functionMap.put("isTaskScreenStatus", true);
        if (isNew) {
            screenList.put("isTextColor", "2");

            functionMap.put("isNeedTime", true);
            functionMap.put("isNeedRole", true);
        } else {
            screenList.put("isTextColor", "1");
            if (ScreenUtils.isOpen("63") && "3".equals("" + this.cls)) {
                functionMap.put("isHhLevel", true);
            } else {
                functionMap.put("isLevel", true);
            }
            if (ScreenUtils.isOpen("38") && "1".equals("" + cls)) {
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
     * Central click handler for the views registered in `initview`, `onCreate` and `showRightPop`;
     * a click is dropped when `canClick()` returns false. Most branches reset paging state before
     * they call `getdata`, so the response replaces the list.
     */
    @Override
    public void onClick(View arg0) {
        if (!canClick()) {
            return;
        }
        switch (arg0.getId()) {
            case R.id.button1:
            case R.id.re_button1:
                // Before the screen closes, the last month's calendar marks are removed, but only
                // off the client tab and only when a previous day list and its year and month are
                // known.
                if ((pop_top_postion != 3) && null != slSchedule) {
                    if (null != listPro && 0 != listPro.size() && !Tools.isNull(YearPro) && !Tools.isNull(MonthPro)) {
                        slSchedule.removeTaskHints(listNew, YearPro, MonthPro);
                    }
                }
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.ll_s_zd:

                // start_id is 101 off the client tab and 102 on it. The 13 passed alongside
                // matches the request code that tabs 4 and 5 check for in `onActivityResult`.
                int start_id = 101;
                if (pop_top_postion == 3) {
                    start_id = 102;
                }
                StartActivityManager.startScreenActivity(mActivity, cls + "", control, start_id, "", searchdata,
                        13, false);

                break;
            case R.id.ll_xl1:
                show_pop(top_list, pop_top_postion, false, top_list_img);
                break;
            // Toggles the task tabs between the calendar view (`isNew` true) and the plain paged
            // list. Leaving the calendar saves the live filters into set 1 and loads set 2; going
            // back saves into set 2 and loads set 1, so each view keeps its own filters. `isNew`
            // flips before `getdata`, so the request already uses the new view's date parameters.
            // `Utility.upDataClickSize` records a counter id that depends on class and direction.
            case R.id.img_switch:
            case R.id.img_switch2:
                if (pop_top_postion == 1 || pop_top_postion == 2 || pop_top_postion == 0) {
                    page = 1;
                    isloadmore = false;
                    if (isNew) {
                        if (cls == 1) {
                            Utility.upDataClickSize(90103, mContext);
                        } else if (cls == 2) {
                            Utility.upDataClickSize(90203, mContext);
                        } else if (cls == 3) {
                            Utility.upDataClickSize(90302, mContext);
                        }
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
                        if (cls == 1) {
                            Utility.upDataClickSize(10103, mContext);
                        } else if (cls == 2) {
                            Utility.upDataClickSize(10203, mContext);
                        } else if (cls == 3) {
                            Utility.upDataClickSize(10303, mContext);
                        }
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

                    // cls 1 uses `initScreenData2`, and cls 2 and 3 use `initScreenData1`; both
                    // read the new `isNew`. They clear `allData` and refill it with flags, so of
                    // the restored set only `screenValue` reaches the filter bar.
                    if ("1".equals("" + cls)) {
                        initScreenData2();
                    } else if ("2".equals("" + cls)) {
                        initScreenData1();
                    } else if ("3".equals("" + cls)) {
                        initScreenData1();
                    }

                    screenOutSideView1.putData(allData, screenValue);
                    screenOutSideView1.onRefresh(allData, screenValue);

                    listView_ph.setVisibility(View.VISIBLE);
                    list_pharmacy2.setVisibility(View.VISIBLE);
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
                    if ("1".equals("" + cls)) {
                        initScreenData2();
                    } else if ("2".equals("" + cls)) {
                        initScreenData1();
                    } else if ("3".equals("" + cls)) {
                        initScreenData1();
                    }
                    screenOutSideView1.putData(allData, screenValue);
                    screenOutSideView1.onRefresh(allData, screenValue);
                    ll_screen_view.setVisibility(View.GONE);
                    ll_screen_view1.setVisibility(View.VISIBLE);
                }
                break;

            // Both search fields open the filter activity with the live `allData` and
            // `screenValue`.
            case R.id.search_content1:
            case R.id.search_content:
                StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
                break;
            // Clears every task search field and `searchdata`, puts back the user's own role id,
            // and reloads page 1 of the task list.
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
                page = 1;
                img_s2.setImageResource(R.drawable.icon_search);
                ll_clear_2.setVisibility(View.GONE);
                getdata("api/taskList");
                break;
            // Same reset for the client list, which is then reloaded from page 1.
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
                page = 1;
                img_s1.setImageResource(R.drawable.btn_fork_eliminate);
                getdata("api/clientList");
                ll_clear_1.setVisibility(View.GONE);
                break;
            // Manual next-page button. It compares `pagecount` with `currentPage` from the last
            // response: with pageCount "3" and currentPage "2" it asks for the next page, and when
            // both are "3" it shows a no-more-data toast. `isloading` keeps a second tap from
            // sending a duplicate request.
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
            case R.id.re_item:
                startActivityApproved(mActivity, postion_map, dataAll.get(postion_map));
                break;
            // The status buttons ignore a tap that comes within 1000 ms of the previous one;
            // otherwise they reset paging and open the popup.
            case R.id.status_btn_client:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                isloadmore = false;
                page = 1;
                show_pop();
                break;
            case R.id.status_btn:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                isloadmore = false;
                page = 1;
                show_pop();
                break;
            case R.id.re_btn_ok:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                showRightPop();
                break;
        }
    }

    /**
     * Builds the add menu shown under the home header. Each entry's visibility comes from several
     * permission checks run in sequence, and a later check overrides an earlier one, so the order
     * of these blocks decides the final state. The entries launch create, batch, map,
     * temporary-client or third-party screens for the current tab.
     */
    public void showRightPop() {
        popview = LayoutInflater.from(HospitalHomeListActivity.this).inflate(R.layout.popview_right, null);
        status_btn.measure(0, 0);
        LinearLayout create_view, ll_pharmacy_ls, ll_pharmacy_xj, yd_source_or_list, create_ll_batch, create_view1,
                ll_client_temp, create_ll, map_or_list_ll, ll_bfclient, source_or_list;
        TextView line_now, line, create_text, map_or_list;
        TextView client_temp;
        ImageView imageView1, imageView2, imageView3, ImageView_1;

        create_ll = (LinearLayout) popview.findViewById(R.id.create_ll);
        ll_pharmacy_xj = (LinearLayout) popview.findViewById(R.id.ll_pharmacy_xj);
        ll_pharmacy_ls = (LinearLayout) popview.findViewById(R.id.ll_pharmacy_ls);
        create_ll_batch = (LinearLayout) popview.findViewById(R.id.create_ll_batch);
        create_view = (LinearLayout) popview.findViewById(R.id.create_ll_now);
        ll_client_temp = (LinearLayout) popview.findViewById(R.id.ll_client_temp);
        yd_source_or_list = (LinearLayout) popview.findViewById(R.id.yd_source_or_list_ll);
        ll_bfclient = (LinearLayout) popview.findViewById(R.id.ll_bfclient);
        ll_client_temp.setOnClickListener(this);

        imageView1 = (ImageView) popview.findViewById(R.id.imageView1);
        imageView2 = (ImageView) popview.findViewById(R.id.imageView2);
        imageView3 = (ImageView) popview.findViewById(R.id.imageView3);

        create_text = (TextView) popview.findViewById(R.id.textView1);
        create_view1 = (LinearLayout) popview.findViewById(R.id.ll_client_fp);

        line_now = (TextView) popview.findViewById(R.id.line_now);
        line = (TextView) popview.findViewById(R.id.line);
        map_or_list = (TextView) popview.findViewById(R.id.map_or_list);
        client_temp = (TextView) popview.findViewById(R.id.tv_client_temp);
        ImageView_1 = (ImageView) popview.findViewById(R.id.ImageView01);

        map_or_list_ll = (LinearLayout) popview.findViewById(R.id.map_or_list_ll);
        source_or_list = (LinearLayout) popview.findViewById(R.id.source_or_list_ll);

        line_now.setVisibility(View.GONE);
        create_view.setVisibility(View.GONE);
        create_ll_batch.setVisibility(View.GONE);
        // Tabs 1 and 4 give the create entry one label and tabs 2 and 5 another; other tabs keep
        // the layout's text.
        if (pop_top_postion == 1 || pop_top_postion == 4) {
            create_text.setText("创建拜访");
        } else if (pop_top_postion == 2 || pop_top_postion == 5) {
            create_text.setText("创建协访");
        }
        // `ll_bfclient` is shown only on tab 1 for cls 1, when the role may edit tasks and the
        // company id is "1".
        if (pop_top_postion == 1 && RoleUtil.createTaskEdit() && cls == 1) {
            if ("1".equals(CtHelpApplication.getInstance().getCompany_id())) {
                ll_bfclient.setVisibility(View.VISIBLE);
            }
        }
        ll_bfclient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SelectLineActivity.class);
                startActivity(intent);
                popWindow.dismiss();
            }
        });

        // Tabs 1 and 4: `create_ll` is hidden without edit rights and shown with assignment
        // rights. Edit rights reveal the direct and batch entries, which the account assignments
        // for the current cls can hide again. For cls 3, business-assignment rights show
        // `create_ll`. The closing statements hide `line` and the map entry whatever came before.
        if (pop_top_postion == 1 || pop_top_postion == 4) {

            if (!RoleUtil.createTaskEdit()) {
                line.setVisibility(View.GONE);
                create_ll.setVisibility(View.GONE);
            }
            if (RoleUtil.createTaskAssignemnt()) {
                line.setVisibility(View.VISIBLE);
                create_ll.setVisibility(View.VISIBLE);
            }

            if (RoleUtil.createTaskEdit()) {
                line_now.setVisibility(View.VISIBLE);
                create_view.setVisibility(View.VISIBLE);
                create_ll_batch.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);

                if (CtHelpApplication.getInstance().getAccountAssignment("taskCheckOneEdit")) {
                    create_view.setVisibility(View.GONE);
                }

                if (ScreenUtils.isOpen("18") && cls == 2) {
                    create_view.setVisibility(View.GONE);
                }

                if (cls == 1) {
                    if (!CtHelpApplication.getInstance().getAccountAssignment("taskOneEdit")) {
                        create_view.setVisibility(View.GONE);
                        create_ll_batch.setVisibility(View.GONE);
                    }
                }

                if (cls == 2) {
                    if (!CtHelpApplication.getInstance().getAccountAssignment("taskTwoEdit")) {
                        create_view.setVisibility(View.GONE);
                        create_ll_batch.setVisibility(View.GONE);
                    }
                }

                if (cls == 3) {
                    if (!CtHelpApplication.getInstance().getAccountAssignment("taskThreeEdit")) {
                        create_view.setVisibility(View.GONE);
                        create_ll_batch.setVisibility(View.GONE);
                    }
                }

            }

            if (cls == 3) {
                if (RoleUtil.createTaskBusinessAssignemnt()) {
                    line.setVisibility(View.VISIBLE);
                    create_ll.setVisibility(View.VISIBLE);
                }
            }
            line.setVisibility(View.GONE);
            map_or_list_ll.setVisibility(View.GONE);

        }
        // On the client tab, the third-party entries depend on cls and the company code:
        // `source_or_list` for cls 2 and `yd_source_or_list` for cls 1.
        if (pop_top_postion == 3) {
            if (cls == 2 && ScreenUtils.isCompanyCode("is_show_third_party")) {
                source_or_list.setVisibility(View.VISIBLE);
            }
            source_or_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HospitalHomeListActivity.this, PharmacySelectHospActivity.class);
                    intent.putExtra("isThree", true);
                    startActivity(intent);
                    popWindow.dismiss();
                }
            });
            if (cls == 1 && ScreenUtils.isCompanyCode("is_show_third_party")) {
                yd_source_or_list.setVisibility(View.VISIBLE);
            }
            yd_source_or_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, PharmacyHdActivity.class);
                    startActivityForResult(intent, 520);
                    popWindow.dismiss();
                }
            });
            // Two client-type create entries, opened with "type" "2" and "3", appear for cls 1
            // when the account lacks the "screen" assignment and switch "38" is on.
            if (cls == 1
                    && !CtHelpApplication.getInstance().getAccountAssignment("screen") && ScreenUtils.isOpen("38")) {
                ll_pharmacy_xj.setVisibility(View.VISIBLE);
                ll_pharmacy_xj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(mContext, ClientTypePageActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                        popWindow.dismiss();
                    }
                });
                ll_pharmacy_ls.setVisibility(View.VISIBLE);
                ll_pharmacy_ls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(mContext, ClientTypePageActivity.class);
                        intent.putExtra("type", "3");
                        startActivity(intent);
                        popWindow.dismiss();
                    }
                });
            }
        }
        // Tabs 2 and 5 hide `create_ll` without assignment rights. Business-assignment rights (cls
        // 3) or task-edit rights make it visible again, because those checks come later.
        if (pop_top_postion == 2 || pop_top_postion == 5) {
            if (!RoleUtil.createTaskAssignemnt()) {
                line.setVisibility(View.GONE);
                create_ll.setVisibility(View.GONE);
            }
            if (cls == 3) {
                if (RoleUtil.createTaskBusinessAssignemnt()) {
                    line.setVisibility(View.VISIBLE);
                    create_ll.setVisibility(View.VISIBLE);
                }
            }
            if (RoleUtil.createTaskEdit()) {
                create_ll.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);

            }
            map_or_list_ll.setVisibility(View.GONE);
        }
        // Client tab: a temporary-client entry for cls 1 and 2 when the role allows it, and a
        // create entry gated by assignment rights and by `is_allow_edit`. The batch entry depends
        // on `RoleUtil.canBatchClient` and `is_allow_edit` "1", and the map entry is shown.
        if (pop_top_postion == 3) {
            if (RoleUtil.createClientTempBasic()) {
                if (1 == cls) {
                    ll_client_temp.setVisibility(View.VISIBLE);
                    client_temp.setText("临时药店");
                }
                if (2 == cls) {
                    ll_client_temp.setVisibility(View.VISIBLE);
                    client_temp.setText("临时医院");
                }
            }
            if (!RoleUtil.createClientAssign()) {
                line.setVisibility(View.GONE);
                create_ll.setVisibility(View.GONE);
            } else {
                if ("0".equals(is_allow_edit)) {
                    line.setVisibility(View.GONE);
                    create_ll.setVisibility(View.GONE);

                }
            }
            if (RoleUtil.canBatchClient(cls, control) && "1".equals(is_allow_edit)) {
                create_view1.setVisibility(View.VISIBLE);
            } else {
                create_view1.setVisibility(View.GONE);
            }
            create_view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    popWindow.dismiss();
                    StartActivityManager.startAreaSelectActivity(mActivity, searchdata, cls + "", control, true,
                            1003);
                }
            });
            map_or_list_ll.setVisibility(View.VISIBLE);
        }
        map_or_list.setText("地图");
        ImageView_1.setImageResource(R.drawable.icon_map);

        // Maps the tab and role to a request class for the client or business picker. For cls 3,
        // tabs 1, 2, 4 and 5 give "1" to "4". For other classes, tabs 1 and 2 give "1" and "2", or
        // "5" and "6" with `isCheckRole`, and tabs 4 and 5 give "3" and "4". For example, cls 2 on
        // tab 2 with `isCheckRole` sends "6". The boolean is true only on tabs 4 and 5, and the
        // 1006 passed here is a code that `onActivityResult` reloads on.
        create_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String request_class = "4";
                if (cls == 3) {
                    if (pop_top_postion == 1) {
                        request_class = "1";
                    } else if (pop_top_postion == 2) {
                        request_class = "2";
                    } else if (pop_top_postion == 4) {
                        request_class = "3";
                    } else if (pop_top_postion == 5) {
                        request_class = "4";
                    } else {
                        request_class = "1";
                    }

                    StartActivityManager.startSelectBusinessOrInverstForTaskActivity(mActivity, cls, request_class,
                            pop_top_postion == 4 || pop_top_postion == 5, control, "1",
                            1006, false);
                } else {
                    if (pop_top_postion == 1) {
                        if (!isCheckRole) {
                            request_class = "1";
                        } else {
                            request_class = "5";
                        }
                    } else if (pop_top_postion == 2) {
                        if (!isCheckRole) {
                            request_class = "2";
                        } else {
                            request_class = "6";
                        }
                    } else {
                        if (pop_top_postion == 4) {
                            request_class = "3";
                        } else if (pop_top_postion == 5) {
                            request_class = "4";
                        } else {
                            request_class = "1";
                        }
                    }

                    StartActivityManager.startSelectClientForTaskActivity(mActivity, cls, request_class,
                            pop_top_postion == 4 || pop_top_postion == 5, control, "1",
                            1006, false);
                }
                popWindow.dismiss();
            }
        });

        // Opens another instance of this list through
        // `StartActivityManager.startHospitalHomeListActivity`, with the same cls and
        // `isCheckRole`.
        ll_client_temp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int startPosition = pop_top_postion;

                StartActivityManager.startHospitalHomeListActivity(mActivity,
                        2, cls, false, true, isCheckRole);
                popWindow.dismiss();
            }
        });

        // Batch creation uses the same class-type mapping as direct creation; tab 0 and the client
        // tab keep "1".
        create_ll_batch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String classType = "1";
                if (pop_top_postion == 1) {
                    if (isCheckRole) {
                        classType = "5";
                    } else {
                        classType = "1";
                    }
                } else if (pop_top_postion == 2) {
                    if (isCheckRole) {
                        classType = "6";
                    } else {
                        classType = "2";
                    }

                } else if (pop_top_postion == 4) {
                    classType = "3";
                } else if (pop_top_postion == 5) {
                    classType = "4";
                }

                StartActivityManager.startCreateBatchTaskActivity(mActivity, cls + "", control, classType);
                popWindow.dismiss();

            }
        });
        // Tabs 1 and 2 open the single-task screen with the mapped class type, using the business
        // version for cls 3. The client tab opens client creation with 22; outside cls 3, it goes
        // through `MarchNameActivity` when switch "59" is on. Tabs 4 and 5 open task creation with
        // the fixed types "3" and "4" and control "1".
        create_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop_top_postion == 1 || pop_top_postion == 2) {
                    String classType = "1";
                    if (pop_top_postion == 1) {
                        if (isCheckRole) {
                            classType = "5";
                        } else {
                            classType = "1";
                        }
                    } else if (pop_top_postion == 2) {
                        if (isCheckRole) {
                            classType = "6";
                        } else {
                            classType = "2";
                        }

                    } else if (pop_top_postion == 4) {
                        classType = "3";
                    } else if (pop_top_postion == 5) {
                        classType = "4";
                    }
                    if (cls == 3) {
                        StartActivityManager.startCreateBusinessTaskActivity(mActivity, classType, control, cls, null);
                    } else {
                        StartActivityManager.startCreateTaskActivity(mActivity, classType + "", cls, null, control,
                                false, "", false);
                    }

                } else if (pop_top_postion == 3) {
                    if (cls == 3) {
                        // 商户档案创建
                        StartActivityManager.startCreateBusinessClientActivity(mActivity, cls, 22, false);
                    } else {
                        if (ScreenUtils.isOpen("59")) {

                            Intent intent = new Intent(mActivity, MarchNameActivity.class);
                            intent.putExtra("class", cls + "");
                            intent.putExtra("control", control + "");
                            startActivityForResult(intent, 22);
                        } else {
                            StartActivityManager.startActivityCreateClient1(mActivity, cls, "", false,
                                    22, "2", control, false, true);
                        }

                    }
                } else if (pop_top_postion == 4) {
                    StartActivityManager.startCreateTaskActivity(mActivity, "3", cls, null, "1", false, "", false);
                } else if (pop_top_postion == 5) {
                    StartActivityManager.startCreateTaskActivity(mActivity, "4", cls, null, "1", false, "", false);
                }
                popWindow.dismiss();
            }
        });

        // These run after the permission blocks have made some icons visible, so all three icons
        // end hidden.
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);

        map_or_list_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StartActivityManager.startClientMapActivity(mActivity, cls + "", control, searchdata, shaixuan);

                popWindow.dismiss();

            }
        });

        // The popup is created only after every entry is set up. The listeners above read the
        // `popWindow` field when they are tapped, so they dismiss this instance.
        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popview.findViewById(R.id.re_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(home_head);
    }

    /**
     * Binds views and listeners, picks the list for the starting tab, creates both filter bars and
     * fills the tab titles. `initClassDesc` relies on `slSchedule`, `listView_ph` and both
     * `ScreenOutSideView` instances made here, so this must run first.
     */
    public void initview() {
        setHomeRightBg(R.drawable.add_zd);
        showHomeHead();
        hidePointLeft();
        findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
        iv_search1 = (ImageView) findViewById(R.id.iv_search1);
        img_s1 = (ImageView) findViewById(R.id.btn_search);
        img_s2 = (ImageView) findViewById(R.id.btn_search1);
        img_s1.setOnClickListener(this);
        img_s2.setOnClickListener(this);
        iv_search1.setOnClickListener(this);
        total1 = (MarqueeText) findViewById(R.id.total1);
        findViewById(R.id.re_btn_ok).setOnClickListener(this);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        re_list = (RelativeLayout) findViewById(R.id.re_list);
        listView_ph = (XListView) findViewById(R.id.list_pharmacy);
        week_view = (WeekBarView) findViewById(R.id.week_view);
        rl_calendar = (RelativeLayout) findViewById(R.id.rl_calendar);
        list_pharmacy2 = (XListView) findViewById(R.id.list_pharmacy2);

        img_switch = (ImageView) findViewById(R.id.img_switch);
        img_switch2 = (ImageView) findViewById(R.id.img_switch2);
        img_switch.setOnClickListener(this);
        img_switch2.setOnClickListener(this);
        slSchedule = (ScheduleLayout) findViewById(R.id.slSchedule);
        re_list2 = (RelativeLayout) findViewById(R.id.re_list2);
        // Start and end dates default to today with no zero padding: month index 2 and day 5 give
        // "<year>-3-5".
        stime = year + "-" + (month + 1) + "-" + day;
        etime = year + "-" + (month + 1) + "-" + day;
        // Task tabs show `re_list` and use the list inside `slSchedule`, with pull-to-refresh off
        // there and on in the plain list. On the client tab both fields refer to `list_pharmacy2`.
        if (pop_top_postion != 3) {
            re_list.setVisibility(View.VISIBLE);
            re_list2.setVisibility(View.GONE);
            listView_ph = slSchedule.getSchedulerRecyclerView();
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_task_size, null);
                tv_task_size = (TextView) view.findViewById(R.id.tv_task_size);
                tv_ywc1 = (TextView) view.findViewById(R.id.tv_ywc);
                // A header above the rows and a footer below them, on the calendar list only; the
                // header holds the task counts that `getdata` writes.
                listView_ph.addHeaderView(view);
                View view1 = View.inflate(mContext, R.layout.item_task_size2, null);
                listView_ph.addFooterView(view1);
            }
            listView_ph.setPullRefreshEnable(false);
            list_pharmacy2.setPullRefreshEnable(true);
        } else {
            re_list.setVisibility(View.GONE);
            re_list2.setVisibility(View.VISIBLE);
            listView_ph = list_pharmacy2;
            // On the client tab both fields name the same list, so each pair of adapter calls sets
            // one adapter twice.
            listView_ph.setPullRefreshEnable(true);
            list_pharmacy2.setPullRefreshEnable(true);
        }

        tv_data.setText("今天没有拜访任务呦～");

        // The calendar store receives a one-based month here.
        CalendarUtils.getInstance(mActivity).setData(year, month + 1, day);
        slSchedule.setOnCalendarClickListener(new OnCalendarClickListener() {
            // A tapped date narrows the task query to that single day and reloads page 1; the
            // client tab ignores the tap. `stime` adds one to the callback's month, so month 0
            // with day 9 becomes "<year>-1-9".
            @Override
            public void onClickDate(int year1, int month, int day1) {
                CalendarUtils.getInstance(mActivity).setData(year1, month, day1);
                if (pop_top_postion != 3) {
                    stime = "" + year1 + "-" + (month + 1) + "-" + day1;
                    etime = "" + year1 + "-" + (month + 1) + "-" + day1;
                    page = 1;
                    isloadmore = false;
                    getdata("api/taskList");
                }
            }

            // Paging the calendar moves the filter month and fetches that month's day marks; both
            // calls take a one-based month.
            @Override
            public void onPageChange(int year1, int month, int day1) {
                setInt(year1, month + 1);
                getDateList("" + year1, "" + (month + 1));
            }
        });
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
        // There are two filter bars. `screenOutSideView` sits in `ll_screen_view` and serves the
        // client tab; `screenOutSideView1` sits in `ll_screen_view1` and serves the task tabs.
        // Both report back through `onScreenSelected`. The task bar's `ll_screen` starts hidden
        // with `isShowSx` false, which matches the calendar view.
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        screenOutSideView1 = new ScreenOutSideView(mActivity);
        screenView1 = screenOutSideView1.initView();
        screenOutSideView1.ll_screen.setVisibility(View.GONE);
        screenOutSideView1.isShowSx = false;
        screenOutSideView1.setScreenSelected(this);
        ll_screen_view1.addView(screenView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        ll_clear_1 = (LinearLayout) findViewById(R.id.ll_clear_1);
        ll_clear_2 = (LinearLayout) findViewById(R.id.ll_clear_2);
        status_btn = (MarqueeText) findViewById(R.id.status_btn);
        status_btn_client = (MarqueeText) findViewById(R.id.status_btn_client);
        status_btn.setOnClickListener(this);
        status_btn_client.setOnClickListener(this);
        findViewById(R.id.ll_s_zd).setOnClickListener(this);
        findViewById(R.id.ll_s_bf).setOnClickListener(this);
        // Both lists report pull and load gestures to this activity's `onRefresh` and
        // `onLoadMore`.
        listView_ph.setPullLoadEnable(true);
        listView_ph.setXListViewListener(this);
        list_pharmacy2.setPullLoadEnable(true);
        list_pharmacy2.setXListViewListener(this);
        // Registers this activity as the retry target, whose `onClickTryAgin` resends the current
        // request.
        setTryAgin(this);
        search_content.setFocusable(false);
        search_content1.setFocusable(false);
        // Tab titles and icons per cls. For cls 1 the labels depend on switch "38", and the fourth
        // tab is added only when `isCheckRole` is false.
        if (1 == cls) {
            top_list.add("全部拜访");
            if (ScreenUtils.isOpen("38")) {
                top_list.add("终端拜访");
                top_list.add("终端协访");
            } else {
                top_list.add("零售拜访");
                top_list.add("零售协访");
            }
            top_list_img.add(R.drawable.icon_visit);
            top_list_img.add(R.drawable.icon_visit);
            top_list_img.add(R.drawable.icon_visit_assistance);
            if (!isCheckRole) {
                if (ScreenUtils.isOpen("38")) {
                    top_list.add("终端档案");
                } else {
                    top_list.add("药店终端");
                }
                top_list_img.add(R.drawable.icon_shop);
            }
        } else if (2 == cls) {
            top_list.add("全部拜访");
            top_list.add("医院拜访");
            top_list.add("医院协访");
            top_list.add("医院终端");
            top_list.add("院外拜访");
            top_list.add("院外协访");
            top_list_img.add(R.drawable.icon_visit);
            top_list_img.add(R.drawable.icon_visit);
            top_list_img.add(R.drawable.icon_visit_assistance);
            top_list_img.add(R.drawable.icon_hospital);
            top_list_img.add(R.drawable.icon_visit);
            top_list_img.add(R.drawable.icon_visit_assistance);
        } else {
            top_list.add("全部拜访");
            top_list.add("商务拜访");
            top_list.add("商务协访");
            top_list.add("商户档案");
            top_list_img.add(R.drawable.icon_visit);
            top_list_img.add(R.drawable.icon_visit);
            top_list_img.add(R.drawable.icon_visit_assistance);
            top_list_img.add(R.drawable.icon_merchant);
        }
        // The initial status labels are the default set; `show_pop` rebuilds them for each tab.
        for (int i = 0; i < statuss.length; i++) {
            status_list.add(statuss[i]);
        }

        // `pop_top_postion` must be a valid index here; an index past the list, such as 3 for cls
        // 1 with `isCheckRole`, throws IndexOutOfBoundsException.
        setHomeTitle(top_list.get(pop_top_postion));
        img_xl1.setVisibility(View.VISIBLE);
        listView_ph.setOnItemClickListener(this);
        list_pharmacy2.setOnItemClickListener(this);

        // Tab-change callback. It clears the search text and part of the filter fields, empties
        // the status and puts back the user's own role id. In the calendar view it resets the
        // dates to today. It then moves the calendar to today and runs `initClassDesc`, which
        // reads the new `pop_top_postion` set above.
        setOnSelectedListerner(new BaseForHomeActivity.OnSelectedListener1() {
            @Override
            public void setOnSelectedListerner(int pos) {
                setTop_selected(pos);
                setHomeTitle(top_list.get(pos));
                search_content.setText("");
                search_content1.setText("");
                searchdata.clear();
                pop_top_postion = pos;
                ll_nodata.setVisibility(View.GONE);
                if (isNew) {
                    Calendar today = Calendar.getInstance();
                    stime = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
                    etime = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
                }
                // `view` is non-null after the first setup, so this block only runs when no
                // earlier path has added the header.
                if (view == null) {
                    listView_ph = slSchedule.getSchedulerRecyclerView();
                    view = View.inflate(mContext, R.layout.item_task_size, null);
                    tv_task_size = (TextView) view.findViewById(R.id.tv_task_size);
                    tv_ywc1 = (TextView) view.findViewById(R.id.tv_ywc);
                    listView_ph.addHeaderView(view);
                    View view1 = View.inflate(mContext, R.layout.item_task_size2, null);
                    listView_ph.addFooterView(view1);
                }
                listView_ph.setPullRefreshEnable(false);
                list_pharmacy2.setPullRefreshEnable(true);

                // Only some fields are reset here. Area, genre, brand, source, goods and
                // non-standard keep their values until a clear button or a search result changes
                // them.
                province = "";
                city = "";
                level = "";
                is_temporary = "";
                is_healthcare = "";
                client_name = "";
                status = "";
                pop_postion = 0;
                screenOutSideView.edContent.setText("");
                screenOutSideView1.edContent.setText("");
                isloading = false;
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                // The calendar goes back to today with a zero-based month, while `setInt` below
                // receives the one-based month.
                slSchedule.initData(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                initClassDesc();
                setInt(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
                listView_ph.setOnItemClickListener(HospitalHomeListActivity.this);
                list_pharmacy2.setOnItemClickListener(HospitalHomeListActivity.this);
            }
        });

    }

    /**
     * Writes the filter month into `screenValue`: "proYear" is the number of years since 2014 and
     * "proDay" the zero-based month, alongside the plain year, the one-based month and a display
     * name. For month 3, "proDay" is "2" and "month" is "3"; the year 2014 gives "proYear" "0". It
     * needs `screenOutSideView1`, so it must run after `initview`.
     */
    private void setInt(int year, int month) {
        screenValue.put("proYear", "" + (year - 2014));
        screenValue.put("proDay", "" + (month - 1));
        screenValue.put("year", "" + year);
        screenValue.put("month", "" + (month));
        screenValue.put("timeName", year + "年" + month + "月");
        allData.put("screenValue", screenValue);
        screenOutSideView1.onRefresh(allData, screenValue);
    }

    /**
     * Requests per-day task counts for one month and marks on `slSchedule` each day whose count is
     * above zero. It sends many of the filter fields `getdata` sends and then all of
     * `screenValue`, so the "year" and "month" keys in `screenValue` replace the arguments when
     * present. `month` is one-based text.
     */
    public void getDateList(String year, String month) {
        HashMap<String, String> map = new HashMap<>();
        map.put("year", "" + year);
        map.put("month", "" + month);
        map.put("class", "" + cls);
        map.put("control", control);
        map.put("level", level);
        map.put("screen_source", source);
        map.put("is_main", "");
        map.put("search_text", client_name);
        map.put("is_temporary", is_temporary);
        map.put("is_healthcare", is_healthcare);
        map.put("is_nonstandard", is_nonstandard);
        if (isCheckRole) {
            if ("1".equals(task_type)) {
                map.put("type", "5");
            } else {
                if ("2".equals(task_type)) {
                    map.put("type", "6");
                }
            }
        } else {
            map.put("type", task_type);
        }
        map.put("is_task_page", "1");
        map.put("screen_status", status);

        map.put("screen_tag", screen_tag);
        if (null != screenValue && 0 != screenValue.keySet().size()) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(isNewUrl ? P2PSURL.TASK_STAT_CALENDAR_HISTORY : P2PSURL.TASK_STAT_CALENDAR, map,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        // On success, the previous marks are removed first, using the year and
                        // month they were added for, and then the new month's days are collected.
                        // For entries with counts 0, 3 and 1 on days 4, 5 and 6, days 5 and 6 are
                        // marked. A "count" that is not an integer throws NumberFormatException.
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(r.getContentAsString(),
                                    mContext);
                            if ("0".equals("" + parseJsonFinal.get("status"))) {
                                // When `listNew` is empty, nothing is removed and `listPro` keeps
                                // its older contents.
                                if (0 != listNew.size()) {
                                    listPro.clear();
                                    listPro.addAll(listNew);
                                    slSchedule.removeTaskHints(listNew, YearPro, MonthPro);
                                }
                                // Records which month the new marks belong to, so that the next
                                // removal targets them.
                                YearPro = year;
                                MonthPro = month;
                                listNew.clear();
                                ArrayList<HashMap<String, Object>> statCalendar = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) parseJsonFinal
                                        .get("data")).get("statCalendar");
                                HashMap<String, Object> hashMap;
                                for (int i = 0; i < statCalendar.size(); i++) {
                                    hashMap = statCalendar.get(i);
                                    // Each "date" is parsed by `Tools.formatDateParse` and only
                                    // its day of month is kept, so marks are placed by day number
                                    // under the requested `year` and `month`.
                                    Date formatDateParse = Tools.formatDateParse("" + hashMap.get("date"));
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(formatDateParse);
                                    int day = calendar.get(Calendar.DATE);
                                    if (Integer.parseInt("" + hashMap.get("count")) > 0) {
                                        listNew.add(day);
                                    }
                                }
                                slSchedule.addTaskHints(listNew, year, month);
                                isFy = false;
                            }
                        }
                    }

                    // Errors from this request are not forwarded to `baseHandler`, unlike in
                    // `getdata`.
                    @Override
                    public boolean stop(int errType) {
                        return false;
                    }
                });
    }

    /**
     * Rebuilds the screen for the current `pop_top_postion` along one of three paths: task tabs 0
     * to 2, client tab 3, or task tabs 4 and 5. Each path picks the list and filter bar, detaches
     * the old adapter, clears `dataAll` and attaches a fresh adapter over it. It also sets
     * `task_type` and the add button's visibility, then requests the first page. The task paths
     * also request the current month's calendar marks.
     */
    private void initClassDesc() {
        if (pop_top_postion == 1 || pop_top_postion == 2 || pop_top_postion == 0) {
            // Old calendar marks are removed before `setInt` resets the filter month to the
            // current one.
            slSchedule.removeTaskHints(listNew, YearPro, MonthPro);
            setInt(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
            img_switch.setVisibility(View.VISIBLE);
            img_switch2.setVisibility(View.VISIBLE);
            if (isNew) {// 新版
                re_list.setVisibility(View.VISIBLE);
                re_list2.setVisibility(View.GONE);
                listView_ph = slSchedule.getSchedulerRecyclerView();
                if (view == null) {
                    view = View.inflate(mContext, R.layout.item_task_size, null);
                    tv_task_size = (TextView) view.findViewById(R.id.tv_task_size);
                    tv_ywc1 = (TextView) view.findViewById(R.id.tv_ywc);
                    listView_ph.addHeaderView(view);
                    View view1 = View.inflate(mContext, R.layout.item_task_size2, null);
                    listView_ph.addFooterView(view1);
                }
                listView_ph.setPullRefreshEnable(false);
                list_pharmacy2.setPullRefreshEnable(true);
                img_switch.setImageResource(R.drawable.btn_switch_old_version);
                img_switch2.setImageResource(R.drawable.btn_switch_old_version);
            } else {
                re_list.setVisibility(View.GONE);
                re_list2.setVisibility(View.VISIBLE);
                img_switch.setImageResource(R.drawable.btn_switch_new_version);
                img_switch2.setImageResource(R.drawable.btn_switch_new_version);
            }

            if ("1".equals("" + cls)) {
                initScreenData2();
            } else if ("2".equals("" + cls)) {
                initScreenData1();
            } else if ("3".equals("" + cls)) {
                initScreenData1();
            }
            screenOutSideView1.putData(allData, screenValue);
            listView_ph.setVisibility(View.VISIBLE);
            list_pharmacy2.setVisibility(View.VISIBLE);
            ll_screen_view.setVisibility(View.GONE);
            ll_screen_view1.setVisibility(View.VISIBLE);
            // The old adapter is detached and `dataAll` cleared here; a new adapter over the same
            // list is attached further down.
            listView_ph.setAdapter(null);
            list_pharmacy2.setAdapter(null);
            dataAll.clear();
            showDialog(true, "");
            page = 1;
            img_s2.setImageResource(R.drawable.icon_search);
            // On tab 1 the add button shows when the role may edit or assign tasks, and then hides
            // again under per-class account restrictions. Without either right, only cls 3 with
            // business-assignment rights keeps it. Tab 0 never shows it.
            if (pop_top_postion == 1) {
                task_type = "1";
                if (RoleUtil.createTaskEdit() || RoleUtil.createTaskAssignemnt()) {
                    showHomeRight();
                    // For cls 1 the button hides when the account has neither "taskOneEdit" nor
                    // "taskCheckOneEdit". It also hides when the role can edit but not assign and
                    // the account has "screen".
                    if (cls == 1 && (!CtHelpApplication.getInstance().getAccountAssignment("taskOneEdit")
                            && !CtHelpApplication.getInstance().getAccountAssignment("taskCheckOneEdit")
                            || RoleUtil.createTaskEdit() && !RoleUtil.createTaskAssignemnt()
                            && CtHelpApplication.getInstance().getAccountAssignment("screen"))) {
                        hideHomeRight();
                    }

                    if (cls == 2 && !CtHelpApplication.getInstance().getAccountAssignment("taskTwoEdit")) {
                        hideHomeRight();
                    }

                    if (cls == 3 && !CtHelpApplication.getInstance().getAccountAssignment("taskThreeEdit")) {
                        hideHomeRight();
                    }
                } else {
                    if (cls == 3 && RoleUtil.createTaskBusinessAssignemnt()) {
                        showHomeRight();
                    } else {
                        hideHomeRight();
                    }
                }
            } else if (pop_top_postion == 2) {
                task_type = "2";
                if (RoleUtil.createTaskEdit() || RoleUtil.createTaskAssignemnt()) {
                    showHomeRight();
                } else {
                    if (cls == 3 && RoleUtil.createTaskBusinessAssignemnt()) {
                        showHomeRight();
                    } else {
                        hideHomeRight();
                    }
                }
            } else {
                task_type = "";
                hideHomeRight();
            }

            // cls 1 and 2 use `visitAdapter` and cls 3 uses `visitBusinessAdapter`; both wrap the
            // same `dataAll` and are set on both lists.
            if (cls == 1 || cls == 2) {
                visitAdapter = new TaskVisitListAdapter(mActivity, isOpen, dataAll, new TaskVisitListAdapter.ViewClick() {

                    @Override
                    public void onViewClick(int position, int type, View view, HashMap<String, Object> listDetail,
                                            HashMap<String, Object> indictor) {
                        // The adapter position is shifted by the header rows `onItemClick`
                        // subtracts: two in the calendar view and one in the plain list.
                        onItemClick(null, null, position + (isNew ? 2 : 1), 0);
                    }
                });
                listView_ph.setAdapter(visitAdapter);
                list_pharmacy2.setAdapter(visitAdapter);
            } else {
                visitBusinessAdapter = new TaskVisitListAdapter(mActivity, isOpen, dataAll, new TaskVisitListAdapter.ViewClick() {

                    @Override
                    public void onViewClick(int position, int type, View view, HashMap<String, Object> listDetail,
                                            HashMap<String, Object> indictor) {
                        onItemClick(null, null, position + (isNew ? 2 : 1), 0);
                    }
                });
                listView_ph.setAdapter(visitBusinessAdapter);
                list_pharmacy2.setAdapter(visitBusinessAdapter);
            }
            status_btn.setText("全部");
            getdata("api/taskList");
            getDateList("" + Calendar.getInstance().get(Calendar.YEAR),
                    "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        } else if (pop_top_postion == 3) {
            re_list.setVisibility(View.GONE);
            re_list2.setVisibility(View.VISIBLE);
            img_switch.setVisibility(View.GONE);
            img_switch2.setVisibility(View.GONE);
            showHomeRight();
            if ("1".equals("" + cls)) {
                initScreenData();
            } else if ("2".equals("" + cls)) {
                initScreenData();
            } else if ("3".equals("" + cls)) {
                initScreenData();
            }
            screenOutSideView.putData(allData, screenValue);
            ll_screen_view.setVisibility(View.VISIBLE);
            ll_screen_view1.setVisibility(View.GONE);
            listView_ph.setAdapter(null);
            list_pharmacy2.setAdapter(null);
            dataAll.clear();
            // Both branches create the same client adapter; only classes other than 1 and 2 also
            // change the home-left icon.
            if (cls != 1 && cls != 2) {
                setHomeLeftImg(R.drawable.home_sw_white);
                adapter = new PushClientAdapter(mContext, dataAll, cls);
                listView_ph.setAdapter(adapter);
                list_pharmacy2.setAdapter(adapter);
            } else {
                adapter = new PushClientAdapter(mContext, dataAll, cls);
                listView_ph.setAdapter(adapter);
                list_pharmacy2.setAdapter(adapter);
            }
            page = 1;
            img_s1.setImageResource(R.drawable.btn_fork_eliminate);
            status_btn_client.setText("全部");
            showDialog(true, "");
            getdata("api/clientList");
        } else if (pop_top_postion == 4 || pop_top_postion == 5) {
            slSchedule.removeTaskHints(listNew, YearPro, MonthPro);
            setInt(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
            img_switch.setVisibility(View.VISIBLE);
            img_switch2.setVisibility(View.VISIBLE);
            if (isNew) {// 新版
                re_list.setVisibility(View.VISIBLE);
                re_list2.setVisibility(View.GONE);
                listView_ph = slSchedule.getSchedulerRecyclerView();
                if (view == null) {
                    view = View.inflate(mContext, R.layout.item_task_size, null);
                    tv_task_size = (TextView) view.findViewById(R.id.tv_task_size);
                    tv_ywc1 = (TextView) view.findViewById(R.id.tv_ywc);
                    listView_ph.addHeaderView(view);
                    View view1 = View.inflate(mContext, R.layout.item_task_size2, null);
                    listView_ph.addFooterView(view1);
                }
                listView_ph.setPullRefreshEnable(false);
                list_pharmacy2.setPullRefreshEnable(true);
                img_switch.setImageResource(R.drawable.btn_switch_old_version);
                img_switch2.setImageResource(R.drawable.btn_switch_old_version);
            } else {
                re_list.setVisibility(View.GONE);
                re_list2.setVisibility(View.VISIBLE);
                img_switch.setImageResource(R.drawable.btn_switch_new_version);
                img_switch2.setImageResource(R.drawable.btn_switch_new_version);
            }
            listView_ph.setVisibility(View.VISIBLE);
            if ("1".equals("" + cls)) {
                initScreenData2();
            } else if ("2".equals("" + cls)) {
                initScreenData1();
            } else if ("3".equals("" + cls)) {
                initScreenData1();
            }
            screenOutSideView1.putData(allData, screenValue);

            ll_screen_view.setVisibility(View.GONE);
            ll_screen_view1.setVisibility(View.VISIBLE);
            listView_ph.setAdapter(null);
            list_pharmacy2.setAdapter(null);
            dataAll.clear();

            // Tab 4 shows the add button only with task-edit rights and the class's account
            // assignment; cls 1 also hides it for roles that edit without assigning and whose
            // account has "screen". Tab 5 shows it with edit or assignment rights and also swaps
            // the home-left icon.
            if (pop_top_postion == 4) {
                if (RoleUtil.createTaskEdit()) {
                    showHomeRight();
                    if (cls == 1) {
                        if (!CtHelpApplication.getInstance().getAccountAssignment("taskOneEdit")) {
                            hideHomeRight();
                        } else {
                            if (RoleUtil.createTaskEdit() && !RoleUtil.createTaskAssignemnt()
                                    && CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                                hideHomeRight();
                            }
                        }
                    }

                    if (cls == 2 && !CtHelpApplication.getInstance().getAccountAssignment("taskTwoEdit")) {
                        hideHomeRight();
                    }

                    if (cls == 3 && !CtHelpApplication.getInstance().getAccountAssignment("taskThreeEdit")) {
                        hideHomeRight();
                    }

                } else {
                    hideHomeRight();
                }
                task_type = "3";
            } else {
                task_type = "4";
                if (RoleUtil.createTaskEdit() || RoleUtil.createTaskAssignemnt()) {
                    showHomeRight();
                } else {
                    hideHomeRight();
                }
                setHomeLeftImg(R.drawable.ico_b_sf);
            }
            showDialog(true, "");
            img_s2.setImageResource(R.drawable.icon_search);
            status_btn.setText("全部");
            page = 1;
            outvisitAdapter = new TaskVisitListAdapter(mActivity, isOpen, dataAll, new TaskVisitListAdapter.ViewClick() {

                @Override
                public void onViewClick(int position, int type, View view, HashMap<String, Object> listDetail,
                                        HashMap<String, Object> indictor) {
                    onItemClick(null, null, position + (isNew ? 2 : 1), 0);
                }
            });
            listView_ph.setAdapter(outvisitAdapter);
            list_pharmacy2.setAdapter(outvisitAdapter);
            getdata("api/taskList");
            getDateList("" + Calendar.getInstance().get(Calendar.YEAR),
                    "" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        }
        // The history key joins the class and the tab, so cls 2 on tab 1 uses
        // "HospitalHomeListActivity21". `isShowHistory` is true only for cls 2 on a task tab.
        screenOutSideView1.historyName = "HospitalHomeListActivity" + cls + pop_top_postion;
        if (pop_top_postion != 3) {
            if (cls == 2) {
                screenOutSideView1.isShowHistory = true;
            } else {
                screenOutSideView1.isShowHistory = false;
            }
        } else {
            screenOutSideView1.isShowHistory = false;
        }
    }

    /**
     * Sets the list height to the sum of its measured rows plus the dividers between them. With
     * three rows of 100 px and a 2 px divider, the height is 304 px. Each row is created through
     * `getView` without a recycled view, so the cost grows with the row count. A null adapter
     * leaves the list unchanged.
     */
    public void getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }
        count1 = mAdapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listviewHeight = params.height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private int count1;
    private float listviewHeight;

    /**
     * Sends one list request and applies the response. `meothd` only chooses between the task list
     * ("api/taskList") and the client list (any other value). That choice sets the URL, the extra
     * parameters, the response key ("taskPage" or "clientPage") and when the progress dialog ends.
     * The response replaces or extends `dataAll` according to `isloadmore`, updates the paging
     * counters and notifies every adapter that exists.
     */
    public void getdata(final String meothd) {

        parmas = new HashMap<String, String>();
        String url;
        if ("api/taskList".equals(meothd)) {
            url = P2PSURL.CLIENT_PAGE;
        } else {
            url = P2PSURL.CLIENT_PAGE;
        }

        // Shared parameters, where an empty string means no filter for that field. The
        // custom-field values are sent twice, once under the client prefix and once under the task
        // prefix.
        parmas.put("page", "" + page);
        parmas.put("class", "" + cls);
        parmas.put("control", control);
        parmas.put("level", level);
        parmas.put("screen_source", source);
        parmas.put("is_main", "");
        parmas.put("search_text", client_name);
        parmas.put("is_temporary", is_temporary);
        parmas.put("is_healthcare", is_healthcare);
        parmas.put("is_nonstandard", is_nonstandard);
        parmas.put("client_custom_field_1", "" + searchdata.get("custom_field_1"));
        parmas.put("client_custom_field_2", "" + searchdata.get("custom_field_2"));
        parmas.put("client_custom_field_3", "" + searchdata.get("custom_field_3"));
        parmas.put("client_custom_field_4", "" + searchdata.get("custom_field_4"));
        parmas.put("client_custom_field_5", "" + searchdata.get("custom_field_5"));
        parmas.put("client_custom_field_6", "" + searchdata.get("custom_field_6"));
        parmas.put("task_custom_field_1", "" + searchdata.get("custom_field_1"));
        parmas.put("task_custom_field_2", "" + searchdata.get("custom_field_2"));
        parmas.put("task_custom_field_3", "" + searchdata.get("custom_field_3"));
        parmas.put("task_custom_field_4", "" + searchdata.get("custom_field_4"));
        parmas.put("task_custom_field_5", "" + searchdata.get("custom_field_5"));
        parmas.put("task_custom_field_6", "" + searchdata.get("custom_field_6"));

        // With switch "12" on for cls 1, four extra keys are sent empty.
        if (ScreenUtils.isOpen("12") && "1".equals("" + cls)) {
            parmas.put("nature", "");
            parmas.put("is_pay", "");
            parmas.put("pay_type", "");
            parmas.put("trench", "");
        }

        // Task list: the calendar view limits the query to `stime`..`etime` and sets "is_calander"
        // to "1", while the plain list sends "0" and no dates. `isNewUrl` chooses the history URL.
        if ("api/taskList".equals(meothd)) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            parmas.put("is_calander", "0");
            if (isNew) {
                parmas.put("start_date", stime);
                parmas.put("end_date", etime);
                parmas.put("is_calander", "1");
            }

            if (isCheckRole) {
                if ("1".equals(task_type)) {
                    parmas.put("type", "5");
                } else {
                    if ("2".equals(task_type)) {
                        parmas.put("type", "6");
                    }
                }
            } else {
                parmas.put("type", task_type);
            }
            parmas.put("screen_status", status);
            parmas.put("screen_tag", screen_tag);
            url = isNewUrl ? P2PSURL.HISTORY_TASK_PAGE : P2PSURL.TASK_PAGE;
        } else {
            // Client list: goods, status and area filters, with the area ids set in
            // `onActivityResult`.
            url = P2PSURL.CLIENT_PAGE;
            parmas.put("goods_id", goods_id);
            parmas.put("screen_status", status);
            parmas.put("area_id", area);
            parmas.put("city_id", city);
            parmas.put("province_id", province);
        }
        parmas.put("is_brand", is_brand);

        // An empty `target_role_id` falls back to the current user's role id.
        parmas.put("target_role_id", TextUtils.isEmpty(target_role_id)
                ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : target_role_id);
        parmas.put("genre", genre);
        // `screenValue` is copied last, so any key it shares with the fields above, such as
        // "type", "year" or "level", replaces them.
        if (null != screenValue && 0 != screenValue.keySet().size()) {
            parmas.putAll(screenValue);
        }

        // If `screenValue` carries a "type" that `Tools.isNull` treats as blank, the tab's
        // `task_type` is put back.
        if (screenValue.containsKey("type") && Tools.isNull(screenValue.get("type"))) {
            parmas.put("type", task_type);
        }
        // The client list and the plain task list use `re_list2`, and the calendar view uses
        // `re_list`; the client tab forces `re_list2` whatever the method.
        if (!("api/taskList".equals(meothd))) {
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
        if (pop_top_postion == 3) {
            re_list.setVisibility(View.GONE);
            re_list2.setVisibility(View.VISIBLE);
        }

        FastHttp.ajax(url, parmas, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // For tasks the dialog ends as soon as the callback runs; for clients it ends
                // after the response body has been handled.
                if ("api/taskList".equals(meothd)) {
                    endDialog(true);
                    endDialog(false);
                }
                // Cleared on every response, so the next load-more can run even after a failure.
                isloading = false;
                if (r.getStatus() == 0) {
                    String json = r.getContentAsString();
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(json, mContext);
                    String status = "" + parseJsonFinal.get("status");
                    // Client responses carry "is_allow_edit" in data.statement. It is read even
                    // when the status is not "0", and `showRightPop` uses it.
                    if (!("api/taskList".equals(meothd))) {
                        if (parseJsonFinal != null && parseJsonFinal.containsKey("data")
                                && parseJsonFinal.get("data") instanceof HashMap) {
                            HashMap<String, Object> data = (HashMap<String, Object>) parseJsonFinal.get("data");
                            if (data != null && data.containsKey("statement")) {
                                HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                                is_allow_edit = statement.get("is_allow_edit") + "";
                            }
                        }
                    }

                    if ("0".equals(status)) {

                        ll_nodata.setVisibility(View.GONE);
                        HashMap<String, Object> data = (HashMap<String, Object>) parseJsonFinal.get("data");
                        // Task responses update the header counts from data.statement, using
                        // "task_count" and "task_finish_count".
                        if ("api/taskList".equals(meothd)) {
                            HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                            if (null != tv_task_size) {
                                tv_task_size.setText("" + statement.get("task_count"));
                            }
                            if (null != tv_ywc1) {
                                tv_ywc1.setText("" + statement.get("task_finish_count"));
                            }
                        }
                        // Paging values are kept as strings and parsed where they are compared; a
                        // missing "pageCount" becomes "null", and the parseInt below then throws
                        // NumberFormatException.
                        pagecount = "" + data.get("pageCount");
                        currentPage = "" + data.get("currentPage");
                        allCount = "" + data.get("dataCount");
                        effectiveCount = "" + data.get("effectiveCount");
                        // A page at or below pageCount is applied. A page past it, such as page 4
                        // with pageCount 3 after a load-more, stops loading and shows the
                        // load-done toast, and clears the list only when it was not a load-more.
                        if (page <= Integer.parseInt(pagecount)) {

                            if (!isloadmore) {
                                dataAll.clear();
                            }
                            ArrayList<HashMap<String, Object>> clientPage = (ArrayList<HashMap<String, Object>>) data
                                    .get("api/taskList".equals(meothd) ? "taskPage" : "clientPage");
                            for (int i = 0; i < clientPage.size(); i++) {
                                HashMap<String, Object> hashMap = clientPage.get(i);

                                // Maps each row's numeric "status" to a label and keeps the code
                                // in "status1", which the context menu checks. The codes 0 to 13
                                // are handled; other values stay as they are and get no "status1".
                                if ("0".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "未知");
                                    hashMap.put("status1", "0");
                                } else if ("1".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "审核中");
                                    hashMap.put("status1", "1");
                                } else if ("2".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "审核通过");
                                    hashMap.put("status1", "2");
                                } else if ("3".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "退回");
                                    hashMap.put("status1", "3");
                                } else if ("4".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "分配中");
                                    hashMap.put("status1", "4");
                                } else if ("5".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "分配退回 ");
                                    hashMap.put("status1", "5");
                                } else if ("6".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "关闭中");
                                    hashMap.put("status1", "6");
                                } else if ("7".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "终端关闭");
                                    hashMap.put("status1", "7");
                                } else if ("8".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "关闭退回");
                                    hashMap.put("status1", "8");
                                } else if ("9".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "启用中");
                                    hashMap.put("status1", "9");
                                } else if ("10".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "启用退回");
                                    hashMap.put("status1", "10");
                                } else if ("11".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "待完善");
                                    hashMap.put("status1", "11");
                                } else if ("13".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "待分配");
                                    hashMap.put("status1", "13");
                                } else if ("12".equals("" + hashMap.get("status"))) {
                                    hashMap.put("status", "冻结");
                                    hashMap.put("status1", "12");
                                }
                                // The total line is written inside the loop, before each add, so
                                // after the last row it counts every row loaded. With 10 rows
                                // shown and 10 more arriving, the last pass reads a size of 19 and
                                // shows 20. cls 3 rows get no icon.
                                if (1 == cls) {
                                    if (pop_top_postion == 1) {
                                        hashMap.put("img", R.drawable.icon_visit);
                                        total1.setText("总共有 " + data.get("dataCount") + " 个拜访任务 ，当前已显示 "
                                                + (dataAll.size() + 1) + " 个");
                                    } else if (pop_top_postion == 2) {
                                        hashMap.put("img", R.drawable.icon_visit_assistance);
                                        total1.setText("总共有 " + data.get("dataCount") + " 个协访任务 ，当前已显示 "
                                                + (dataAll.size() + 1) + " 个");
                                    } else if (pop_top_postion == 3) {
                                        hashMap.put("img", R.drawable.icon_shop);
                                        total1.setText("总共 " + data.get("dataCount") + "家药店 /正式有效"
                                                + data.get("effectiveCount") + "家/当前显示 " + (dataAll.size() + 1) + "家");
                                    } else if (pop_top_postion == 4) {
                                        hashMap.put("img", R.drawable.icon_visit);
                                        total1.setText("总共有 " + data.get("dataCount") + " 个拜访任务 ，当前已显示 "
                                                + (dataAll.size() + 1) + " 个");
                                    } else if (pop_top_postion == 5) {
                                        hashMap.put("img", R.drawable.icon_visit_assistance);
                                        total1.setText("总共有 " + data.get("dataCount") + " 个协访任务 ，当前已显示 "
                                                + (dataAll.size() + 1) + " 个");
                                    }
                                } else if (2 == cls) {
                                    if (pop_top_postion == 1) {
                                        hashMap.put("img", R.drawable.icon_visit);
                                        total1.setText("总共有 " + data.get("dataCount") + " 个拜访任务 ，当前已显示 "
                                                + (dataAll.size() + 1) + " 个");
                                    } else if (pop_top_postion == 3) {
                                        hashMap.put("img", R.drawable.icon_hospital);
                                        total1.setText("总共 " + data.get("dataCount") + "家医院 /正式有效"
                                                + data.get("effectiveCount") + "家/当前显示 " + (dataAll.size() + 1)
                                                + "家");
                                    } else if (pop_top_postion == 4) {
                                        hashMap.put("img", R.drawable.icon_visit);
                                        total1.setText("总共有 " + data.get("dataCount") + " 个拜访任务 ，当前已显示 "
                                                + (dataAll.size() + 1) + " 个");
                                    } else if (pop_top_postion == 2 || pop_top_postion == 5) {
                                        total1.setText("总共有 " + data.get("dataCount") + " 个协访任务 ，当前已显示 "
                                                + (dataAll.size() + 1) + " 个");
                                        hashMap.put("img", R.drawable.icon_visit_assistance);
                                    }
                                } else {
                                    if (pop_top_postion == 3) {
                                        total1.setText("总共 " + data.get("dataCount") + "家 商户/有效"
                                                + data.get("effectiveCount") + "家/当前显示 " + (dataAll.size() + 1) + "家");
                                    } else if (pop_top_postion == 1 || pop_top_postion == 2) {
                                        total1.setText("总共有 " + data.get("dataCount") + " 个拜访任务 ，当前已显示 "
                                                + (dataAll.size() + 1) + " 个");
                                    }
                                }
                                dataAll.add(hashMap);
                            }
                            // Load-more is switched back on, then switched off when the page just
                            // applied is the last one; page 3 of pageCount 3 stops both lists from
                            // offering more.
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
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                            if (null != visitBusinessAdapter) {
                                visitBusinessAdapter.notifyDataSetChanged();
                            }
                            if (page == Integer.parseInt(pagecount)) {
                                listView_ph.setPullLoadEnable(false);
                                list_pharmacy2.setPullLoadEnable(false);
                            }
                            // The status popup and the result handlers set `isretrun` to return
                            // the list to its first row; load-more clears it.
                            if (isretrun) {
                                listView_ph.setSelection(0);
                                list_pharmacy2.setSelection(0);
                            }
                        } else {
                            listView_ph.setPullLoadEnable(false);
                            list_pharmacy2.setPullLoadEnable(false);
                            ToastHelper.show(HospitalHomeListActivity.this, getString(R.string.loaddone));
                            if (!isloadmore) {
                                dataAll.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (visitAdapter != null) {
                                    visitAdapter.notifyDataSetChanged();
                                }
                                if (outvisitAdapter != null) {
                                    outvisitAdapter.notifyDataSetChanged();
                                }
                                if (visitBusinessAdapter != null) {
                                    visitBusinessAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        if (!("api/taskList".equals(meothd))) {
                            endDialog(true);
                            endDialog(false);
                        }
                    } else {
                        // Status "3": the message is shown in a two-button dialog. The first
                        // button switches to the history URLs and reloads page 1 for the current
                        // tab. The second button puts back the filters saved in `tempAllData` and
                        // `tempScreenValue` and moves the calendar to the saved year and month.
                        if ("3".equals(status)) {
                            showCustomDialog("" + parseJsonFinal.get("msg"), "继续", "取消");
                            setButtonClick(new ButtonClick() {

                                @Override
                                public void onButtonClick(View view, int postion) {
                                    // Position 0 is the button that shows the `ok` text and
                                    // position 1 the other button; see `showCustomDialog`.
                                    if (postion == 0) {
                                        isNewUrl = true;
                                        page = 1;
                                        isloadmore = false;
                                        if (pop_top_postion == 1) {
                                            task_type = "1";
                                        } else if (pop_top_postion == 2) {
                                            task_type = "2";
                                        } else if (pop_top_postion == 4) {
                                            task_type = "3";
                                        } else if (pop_top_postion == 5) {
                                            task_type = "4";
                                        }
                                        if (pop_top_postion == 3) {
                                            getdata("api/clientList");
                                        } else {
                                            getdata("api/taskList");
                                        }
                                    } else {
                                        // The restored filters go to `screenOutSideView` only. A
                                        // saved month becomes zero-based for
                                        // `slSchedule.initData`, so "5" becomes 4. No reload is
                                        // sent on this path.
                                        allData.clear();
                                        screenValue.clear();
                                        allData.putAll(tempAllData);
                                        screenValue.putAll(tempScreenValue);
                                        screenOutSideView.onRefresh(allData, screenValue);
                                        if (pop_top_postion == 0) {
                                            task_type = "";
                                            if (null != screenValue) {
                                                if (screenValue.containsKey("year")
                                                        && !Tools.isNull("" + screenValue.get("year"))) {
                                                    year = Integer.parseInt("" + screenValue.get("year"));
                                                }
                                                if (screenValue.containsKey("month")
                                                        && !Tools.isNull("" + screenValue.get("month"))) {
                                                    month = Integer.parseInt("" + screenValue.get("month")) - 1;
                                                    if (null != slSchedule) {
                                                        slSchedule.initData(year, month, 1);
                                                    }
                                                }
                                            }
                                        } else if (pop_top_postion == 1) {
                                            task_type = "1";
                                            if (null != screenValue) {
                                                if (screenValue.containsKey("year")
                                                        && !Tools.isNull("" + screenValue.get("year"))) {
                                                    year = Integer.parseInt("" + screenValue.get("year"));
                                                }
                                                if (screenValue.containsKey("month")
                                                        && !Tools.isNull("" + screenValue.get("month"))) {
                                                    month = Integer.parseInt("" + screenValue.get("month")) - 1;
                                                    if (null != slSchedule) {
                                                        slSchedule.initData(year, month, 1);
                                                    }
                                                }
                                            }
                                        } else if (pop_top_postion == 2) {
                                            task_type = "2";
                                            if (null != screenValue) {
                                                if (screenValue.containsKey("year")
                                                        && !Tools.isNull("" + screenValue.get("year"))) {
                                                    year = Integer.parseInt("" + screenValue.get("year"));
                                                }
                                                if (screenValue.containsKey("month")
                                                        && !Tools.isNull("" + screenValue.get("month"))) {
                                                    month = Integer.parseInt("" + screenValue.get("month")) - 1;
                                                    if (null != slSchedule) {
                                                        slSchedule.initData(year, month, 1);
                                                    }
                                                }
                                            }
                                        } else if (pop_top_postion == 4) {
                                            task_type = "3";
                                            if (null != screenValue) {
                                                if (screenValue.containsKey("year")
                                                        && !Tools.isNull("" + screenValue.get("year"))) {
                                                    year = Integer.parseInt("" + screenValue.get("year"));
                                                }
                                                if (screenValue.containsKey("month")
                                                        && !Tools.isNull("" + screenValue.get("month"))) {
                                                    month = Integer.parseInt("" + screenValue.get("month")) - 1;
                                                    if (null != slSchedule) {
                                                        slSchedule.initData(year, month, 1);
                                                    }
                                                }
                                            }
                                        } else if (pop_top_postion == 5) {
                                            task_type = "4";
                                            if (null != screenValue) {
                                                if (screenValue.containsKey("year")
                                                        && !Tools.isNull("" + screenValue.get("year"))) {
                                                    year = Integer.parseInt("" + screenValue.get("year"));
                                                }
                                                if (screenValue.containsKey("month")
                                                        && !Tools.isNull("" + screenValue.get("month"))) {
                                                    month = Integer.parseInt("" + screenValue.get("month")) - 1;
                                                    if (null != slSchedule) {
                                                        slSchedule.initData(year, month, 1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            // Other non-zero statuses: unless loading more, the list is cleared
                            // and the message is shown as a toast; the empty view appears only in
                            // the calendar task view. The counts are zeroed and load-more stops
                            // either way.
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
                                ToastHelper.show(mActivity, "" + parseJsonFinal.get("msg"));
                            }
                            if (null != tv_ywc1) {
                                tv_ywc1.setText("" + 0);
                            }
                            if (null != tv_task_size) {
                                tv_task_size.setText("" + 0);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (null != visitAdapter) {
                                visitAdapter.notifyDataSetChanged();
                            }
                            if (null != outvisitAdapter) {
                                outvisitAdapter.notifyDataSetChanged();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (null != visitBusinessAdapter) {
                                visitBusinessAdapter.notifyDataSetChanged();
                            }
                            listView_ph.setPullLoadEnable(false);
                            list_pharmacy2.setPullLoadEnable(false);
                        }
                    }
                    if (!("api/taskList".equals(meothd))) {
                        endDialog(true);
                        endDialog(false);
                    }
                    // `loaddone` stops the refresh and load-more indicators of both lists, both
                    // after parsing and after a transport failure.
                    loaddone();
                } else {
                    // A failed transport calls `NetErrorEndDialog(true)` instead of parsing the
                    // body.
                    NetErrorEndDialog(true);
                    loaddone();
                }

            }

            // Passes the error type to `baseHandler` as its message code.
            @Override
            public boolean stop(int errType) {
                baseHandler.sendEmptyMessage(errType);
                return false;
            }
        });
    }

    /**
     * Ends the pull and load states of both lists and stamps both with the current time as
     * "yyyy-MM-dd HH:mm:ss".
     */
    public void loaddone() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listView_ph.stopRefresh();
        listView_ph.stopLoadMore();
        listView_ph.setRefreshTime(sdf.format(date));
        list_pharmacy2.stopRefresh();
        list_pharmacy2.stopLoadMore();
        list_pharmacy2.setRefreshTime(sdf.format(date));
    }

    /**
     * Shows a two-button dialog that is created once and reused; if it is already showing, the
     * call returns and changes nothing. The `ok` text goes on `btn_cancal`, which reports position
     * 0, and the `cancal` text goes on `btn_submit`, which reports position 1. `buttonClick` is
     * read at tap time, so `setButtonClick` may follow this call as it does in `getdata`. It must
     * be set before any tap, or the tap throws NullPointerException. The width is the screen width
     * less 40 dp.
     */
    public void showCustomDialog(String title, String ok, String cancal) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        } else {
            if (dialog.isShowing()) {
                return;
            }
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Utility.getsW(mActivity) - Utility.dp2px(this.mContext, 40);
        dialog.getWindow().setAttributes(lp);
        View view = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        Button btn_cancal = (Button) view.findViewById(R.id.btn_cancal);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        tv_name.setText(title);
        btn_cancal.setText(ok);
        btn_submit.setText(cancal);
        btn_cancal.setBackgroundResource(R.drawable.dialog_ok);
        btn_submit.setBackgroundResource(R.drawable.dialog_cancal);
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
        // The dialog is skipped while the activity is finishing.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setButtonClick(ButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    /**
     * Receives dialog taps: 0 for the button showing the `ok` text and 1 for the other.
     */
    public interface ButtonClick {
        void onButtonClick(View view, int position);
    }

    /**
     * With `bool` set, a first back press finishes the screen without a transition and then gets
     * the normal key handling; repeats and other keys get only the normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (bool && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(0, 0);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes the long-pressed client by "client_id". On status "0" it removes that row from
     * `dataAll` and lowers the displayed total by one. It notifies `adapter`, the client adapter,
     * which exists once the client tab is set up; the context menu offers delete only there. With
     * `allCount` "5" the total line shows 4, and when `allCount` is 1 or less the line is left
     * unchanged.
     */
    public void DeleteClient() {
        showDialog(false, "删除中..");
        parmas = new HashMap<String, String>();
        parmas.put("client_id", "" + dataAll.get(item_postion).get("client_id"));
        FastHttp.ajax(P2PSURL.CLIENT_DELETE, parmas, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                isloading = false;
                if (r.getStatus() == 0) {
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + parseJsonFinal.get("status"))) {
                        dataAll.remove(item_postion);
                        adapter.notifyDataSetChanged();
                        if (Integer.parseInt(allCount) > 1) {
                            total1.setText("总共 " + (Integer.parseInt(allCount) - 1) + "家医院 /正式有效"
                                    + effectiveCount + "家/当前显示 " + (dataAll.size() + 1) + "家");
                        }
                    } else {
                        ToastHelper.show(HospitalHomeListActivity.this, "" + parseJsonFinal.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int errType) {
                baseHandler.sendEmptyMessage(errType);
                baseHandler.sendEmptyMessage(errType);
                return false;
            }
        });
    }

    /**
     * Pull-to-refresh empties `allData`, `screenValue` and `screen_tag`, refreshes both filter
     * bars and reloads page 1 for the tab. Fields such as `client_name` and `level` are not reset
     * here, so search-screen filters still apply.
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
        if (pop_top_postion == 1) {
            task_type = "1";
        } else if (pop_top_postion == 2) {
            task_type = "2";
        } else if (pop_top_postion == 4) {
            task_type = "3";
        } else if (pop_top_postion == 5) {
            task_type = "4";
        }
        page = 1;
        if (pop_top_postion == 3) {
            getdata("api/clientList");
        } else {
            getdata("api/taskList");
        }

    }

    /**
     * Requests the next page and appends it to `dataAll`. While `isloading` is set, further pulls
     * do nothing until the response clears it. If the request fails, `page` stays incremented.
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
     * Turns an adapter position into a `dataAll` index and opens that row. The calendar view
     * subtracts 2 and checks both bounds; the plain list subtracts 1 and checks only the lower
     * bound. Tabs 4 and 5 pass true as the last argument of `startTaskActivity`, and the other
     * task tabs pass false. The client tab is handled after both branches with an offset of 1 in
     * either view. Adapter callbacks arrive here with a null AdapterView and view.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (isNew) {
            if (arg2 - 2 >= 0 && arg2 - 2 <= dataAll.size() - 1) {
                if (pop_top_postion == 0) {
                    startTaskActivity(mActivity, arg2 - 2, dataAll.get(arg2 - 2), false);
                } else if (pop_top_postion == 1) {
                    startTaskActivity(mActivity, arg2 - 2, dataAll.get(arg2 - 2), false);
                } else if (pop_top_postion == 2) {
                    startTaskActivity(mActivity, arg2 - 2, dataAll.get(arg2 - 2), false);
                } else if (pop_top_postion == 4) {
                    startTaskActivity(mActivity, arg2 - 2, dataAll.get(arg2 - 2), true);
                } else if (pop_top_postion == 5) {
                    startTaskActivity(mActivity, arg2 - 2, dataAll.get(arg2 - 2), true);
                }
            }
        } else {
            if (arg2 - 1 >= 0) {
                if (pop_top_postion == 0) {
                    startTaskActivity(mActivity, arg2 - 1, dataAll.get(arg2 - 1), false);
                } else if (pop_top_postion == 1) {
                    startTaskActivity(mActivity, arg2 - 1, dataAll.get(arg2 - 1), false);
                } else if (pop_top_postion == 2) {
                    startTaskActivity(mActivity, arg2 - 1, dataAll.get(arg2 - 1), false);
                } else if (pop_top_postion == 4) {
                    startTaskActivity(mActivity, arg2 - 1, dataAll.get(arg2 - 1), true);
                } else if (pop_top_postion == 5) {
                    startTaskActivity(mActivity, arg2 - 1, dataAll.get(arg2 - 1), true);
                }
            }
        }
        if (arg2 - 1 >= 0) {
            if (pop_top_postion == 3) {
                startActivityApproved(mActivity, arg2 - 1, dataAll.get(arg2 - 1));
            }
        }
    }

    /**
     * Opens a client according to "jump_display". Value 1 opens the approval screen with the
     * numeric "status1". Value 2 opens the temporary detail screen in temporary mode, the
     * to-be-completed detail screen when the row's label is "待完善", and the normal detail screen
     * otherwise. Other values open nothing, and a missing value parses as "null" and throws
     * NumberFormatException.
     */
    public void startActivityApproved(Activity activity, int position, HashMap<String, Object> listDetail) {
        switch (Integer.parseInt("" + listDetail.get("jump_display"))) {
            case 1:
                StartActivityManager.startApprovedActivity(activity, "" + cls,
                        Integer.parseInt("" + listDetail.get("status1")), "" + listDetail.get("client_id"),
                        "" + listDetail.get("jump_display"), control);
                break;
            case 2:
                if (isTemp) {
                    StartActivityManager.startTempClientDetailActivity(activity, cls + "",
                            "" + listDetail.get("client_id"), control, true);
                } else if ("待完善".equals(listDetail.get("status"))) {
                    StartActivityManager.startClientToperfectDetailActivity(activity, cls + "",
                            "" + listDetail.get("client_id"), control, true);
                } else {
                    StartActivityManager.startClientDetailActivity(activity, cls + "",
                            "" + listDetail.get("client_id"), control);
                }
                break;
        }
    }

    /**
     * Picks the task screen by "jump_display": 1 opens the status screen, 2 and 3 open two execute
     * screens that differ in two boolean arguments, and 4 opens the done screen. Only 1 and 4
     * receive `isNewUrl`, and only the execute screens receive `finish`. Other values open
     * nothing.
     */
    public void startTaskActivity(Activity activity, int position, HashMap<String, Object> listDetail,
                                  boolean finish) {
        switch (Integer.parseInt("" + listDetail.get("jump_display"))) {
            case 1:
                StartActivityManager.startTaskStatusActivity(activity, "" + listDetail.get("task_id"), cls, "1",
                        listDetail.get("type") + "", isNewUrl);
                break;
            case 2:
                StartActivityManager.startTaskExcuteActivity1(activity, "" + listDetail.get("task_id"), cls, false,
                        false, "1", "" + listDetail.get("type"), finish, true);
                break;
            case 3:
                StartActivityManager.startTaskExcuteActivity(activity, "" + listDetail.get("task_id"), cls, false,
                        true, "1", "" + listDetail.get("type"), finish);
                break;
            case 4:
                StartActivityManager.startTaskDoneActivity(activity, "" + listDetail.get("task_id"), cls, "1",
                        "" + listDetail.get("type"), false, isNewUrl);
                break;
        }
    }

    /**
     * Stores the data index of the pressed row, one below its adapter position, and returns false
     * so the context menu still opens. In the calendar view `onItemClick` uses an offset of 2,
     * while this uses 1.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        item_postion = arg2 - 1;
        return false;
    }

    /**
     * Retry after a load error: clears `isloading` and resends the request for the tab, keeping
     * `page` and `isloadmore` as they are.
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
     * Last values of task-search custom fields 1 and 2; they are used only to build the `shaixuan`
     * text.
     */
    private String custom_filed_1 = "";
    private String custom_filed_2 = "";

    /**
     * Handles every returned screen, ignoring any result other than RESULT_OK. Code 1113 carries a
     * full filter state in "all_data" and "screenValue"; those maps replace the live ones by
     * reference, and the list reloads. For other codes the handling depends on the tab. Create
     * results (221 and 1006 on task tabs, 22 and 1003 on the client tab) reload page 1 from the
     * top. Any other code is read as a search result from the "map" extra. Tabs 4 and 5 accept a
     * search only for code 13, and tab 0 handles only 1113.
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
            // `screen_tag` comes from the returned map; a missing key leaves it null.
            screen_tag = screenValue.get("screen_tag");
            page = 1;
            isloadmore = false;
            if (pop_top_postion == 1) {
                task_type = "1";
            } else if (pop_top_postion == 2) {
                task_type = "2";
            } else if (pop_top_postion == 4) {
                task_type = "3";
            } else if (pop_top_postion == 5) {
                task_type = "4";
            }
            if (pop_top_postion == 3) {
                getdata("api/clientList");
            } else {
                getdata("api/taskList");
            }
            return;
        }

        isloading = false;
        ll_nodata.setVisibility(View.GONE);
        re_list.setVisibility(View.VISIBLE);
        shaixuan = "";
        if (pop_top_postion == 1 || pop_top_postion == 2) {
            // Results from task creation reload page 1 and scroll both lists back to the top.
            if (requestCode == 221 || requestCode == 1006) {
                isloadmore = false;
                page = 1;
                isretrun = true;
                showDialog(true, "");
                getdata("api/taskList");
                listView_ph.setSelection(0);
                list_pharmacy2.setSelection(0);
            } else {
                // Task search result. A field missing from the map leaves its variable null, and
                // the `Tools.isNull` checks below turn most of them back to empty. `shaixuan` is
                // rebuilt: the user name and the keyword each assign it, so a keyword replaces the
                // user text, and later parts are appended.
                searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                if (cls == 3) {
                    client_name = searchdata.get("business_name");
                } else {
                    client_name = searchdata.get("client_name");
                }

                level = searchdata.get("level");

                String user_name = searchdata.get("user_name");
                stime = searchdata.get("stime");
                etime = searchdata.get("etime");
                // An empty user id falls back to the current user's role id.
                target_role_id = searchdata.get("user_id");
                if (null != user_name && !"".equals(user_name)) {
                    shaixuan = "  销售代表:" + user_name;
                }
                if (Tools.isNull(target_role_id)) {
                    target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                }
                if (Tools.isNull(client_name)) {
                    client_name = "";
                } else {
                    shaixuan = "  关键字:" + client_name;
                }
                // "class" becomes `genre`, and a status label of "全部" empties it.
                genre = searchdata.get("class") + "";
                String client_status = searchdata.get("client_status") + "";
                if (!Tools.isNull(client_status)) {
                    if ("全部".equals(client_status)) {
                        genre = "";
                    }
                    shaixuan += "  终端形态:" + client_status;
                }
                if (Tools.isNull(genre)) {
                    genre = "";
                }
                String address = searchdata.get("address");
                if (!Tools.isNull(address)) {
                    shaixuan += "  地区:" + address;

                }
                // Blank, "1" and "0" each add their own temporary-task text; any other value adds
                // nothing.
                is_temporary = searchdata.get("is_temporary");
                if (Tools.isNull(is_temporary)) {
                    shaixuan += "  临时任务: 全部";
                } else if ("1".equals(is_temporary)) {
                    shaixuan += "  临时任务: 是";
                } else if ("0".equals(is_temporary)) {
                    shaixuan += "  临时任务: 否";
                }
                is_nonstandard = searchdata.get("is_nonstandard");
                // The non-standard flag is summarised only for cls 3, but it is sent for every
                // class.
                if (cls == 3) {
                    if (Tools.isNull(is_nonstandard)) {
                        shaixuan += "  非标拜访: 全部";
                    } else if ("0".equals(is_nonstandard)) {
                        shaixuan += "  非标拜访: 否";
                    } else if ("1".equals(is_nonstandard)) {
                        shaixuan += "  非标拜访: 是";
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
                // The first custom-field summary is added when field 1 or field 2 is set, and it
                // describes field 1 in both cases.
                if (!Tools.isNull(custom_filed_1) || !Tools.isNull(custom_filed_2)) {
                    String custFiledName = Tools.getMyStyleDescription(cls, "custom_field_1", "2") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_1", searchdata.get("custom_field_1") + "", "2");
                    shaixuan += "  " + custFiledName;
                }
                if (!Tools.isNull(custom_filed_2)) {
                    String custFiledName = Tools.getMyStyleDescription(cls, "custom_field_2", "2") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_2", searchdata.get("custom_field_2") + "", "2");
                    shaixuan += "  " + custFiledName;
                }

                // A blank level, or one equal to "全部", is sent empty.
                if (!Tools.isNull(level) && !"全部".equals(level)) {
                    shaixuan += "  等级:" + level;
                } else {
                    level = "";
                }

                if (!Tools.isNull(stime)) {
                    shaixuan += "  开始时间:" + stime;
                } else {
                    stime = "";
                }
                if (!Tools.isNull(etime)) {
                    shaixuan += "  结束时间:" + etime;
                } else {
                    etime = "";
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
            }
        } else if (pop_top_postion == 3) {

            // Results from client creation (22) or batch area selection (1003) reload page 1 from
            // the top.
            if (requestCode == 22 || requestCode == 1003) {
                isloadmore = false;
                page = 1;
                isretrun = true;
                showDialog(true, "");
                getdata("api/clientList");
                listView_ph.setSelection(0);
                list_pharmacy2.setSelection(0);
            } else {
                // Client search result. Region, goods, keyword, source, status, healthcare, chain
                // and custom fields are read from the map, and each value that is set adds to
                // `shaixuan`. cls 3 reads "goods", "goodnames" and "business_name"; other classes
                // read "goods_id", "goods_name" and "client_name".
                searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                level = searchdata.get("level");
                province = searchdata.get("pid");
                String user_name = searchdata.get("user_name");
                // These values are concatenated with "", so a missing key becomes the text "null".
                etime = searchdata.get("etime") + "";
                stime = searchdata.get("stime") + "";
                String goods_name;
                if (cls == 3) {
                    goods_id = searchdata.get("goods") + "";
                    goods_name = searchdata.get("goodnames") + "";
                    client_name = searchdata.get("business_name");
                } else {
                    goods_id = searchdata.get("goods_id") + "";
                    goods_name = searchdata.get("goods_name") + "";
                    client_name = searchdata.get("client_name");
                }
                target_role_id = searchdata.get("user_id");
                if (Tools.isNull(target_role_id)) {
                    target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                }

                String desc = searchdata.get("desc");
                String source_s = searchdata.get("name");
                // The source label maps to "1", "2" or "3". Any other label still adds to the
                // summary but leaves `source` as it was.
                if (!Tools.isNull(source_s)) {
                    shaixuan += "  来源:" + source_s;
                    if ("自己创建".equals(source_s)) {
                        source = "1";
                    } else if ("第三方医院库创建".equals(source_s)) {
                        source = "2";
                    } else if ("已与第三方医院库匹配".equals(source_s)) {
                        source = "3";
                    }
                }
                // Without a region description all three area ids are cleared; with one, they are
                // taken from the map through `Tools.getValue1`.
                if (Tools.isNull(desc)) {
                    province = "";
                    city = "";
                    area = "";
                } else {
                    shaixuan += "  区域:" + desc;
                    city = Tools.getValue1(searchdata.get("city_id"));
                    province = Tools.getValue1(searchdata.get("province_id"));
                    area = Tools.getValue1(searchdata.get("area_id"));
                }
                if (Tools.isNull(goods_id)) {
                    goods_id = "";
                } else {
                    shaixuan += "  涉及产品:" + goods_name;
                }
                if (Tools.isNull(client_name)) {
                    client_name = "";
                } else {
                    shaixuan += "  关键字:" + client_name;

                }

                genre = searchdata.get("class") + "";
                String client_status = searchdata.get("client_status") + "";
                if (!Tools.isNull(client_status)) {
                    if ("全部".equals(client_status)) {
                        genre = "";
                    }
                    shaixuan += "  终端形态:" + client_status;
                }
                if (Tools.isNull(genre)) {
                    genre = "";
                }

                String address = searchdata.get("address");
                if (!Tools.isNull(address)) {
                    shaixuan += "  地区/代表:" + address;
                }
                is_healthcare = searchdata.get("is_healthcare");
                if (cls == 1) {
                    if (Tools.isNull(is_healthcare)) {
                        shaixuan += "  是否医保: 全部";
                    } else if ("1".equals(is_healthcare)) {
                        shaixuan += "  是否医保: 是";
                    } else if ("0".equals(is_healthcare)) {
                        shaixuan += "  是否医保: 否";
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

                if (!Tools.isNull(level) && !"全部".equals(level)) {
                    shaixuan += "  等级:" + level;

                    // A level whose text contains "商户" loses its last two characters before it is
                    // sent; the summary keeps the full text.
                    if (level.contains("商户")) {
                        level = level.substring(0, level.length() - 2);
                    }
                } else {
                    level = "";
                }

                // Each of the six custom fields adds its description and option label when set.
                // The "1" argument used here is the client form; the task search passes "2".
                if (!Tools.isNull(searchdata.get("custom_field_1") + "")) {
                    String custFiledName = Tools.getMyStyleDescription(cls, "custom_field_1", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_1", searchdata.get("custom_field_1") + "", "1");
                    shaixuan += "  " + custFiledName;
                }
                if (!Tools.isNull(searchdata.get("custom_field_2") + "")) {
                    String custFiledName = Tools.getMyStyleDescription(cls, "custom_field_2", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_2", searchdata.get("custom_field_2") + "", "1");
                    shaixuan += "  " + custFiledName;
                }
                if (!Tools.isNull(searchdata.get("custom_field_3") + "")) {
                    String custFiledName = Tools.getMyStyleDescription(cls, "custom_field_3", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_3", searchdata.get("custom_field_3") + "", "1");
                    shaixuan += "  " + custFiledName;
                }
                if (!Tools.isNull(searchdata.get("custom_field_4") + "")) {
                    String custFiledName = Tools.getMyStyleDescription(cls, "custom_field_4", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_4", searchdata.get("custom_field_4") + "", "1");
                    shaixuan += "  " + custFiledName;
                }
                if (!Tools.isNull(searchdata.get("custom_field_5") + "")) {
                    String custFiledName = Tools.getMyStyleDescription(cls, "custom_field_5", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_5", searchdata.get("custom_field_5") + "", "1");
                    shaixuan += "  " + custFiledName;
                }
                if (!Tools.isNull(searchdata.get("custom_field_6") + "")) {
                    String custFiledName = Tools.getMyStyleDescription(cls, "custom_field_6", "1") + ":"
                            + Tools.getMyStyleOptionListValue(cls, "custom_field_6", searchdata.get("custom_field_6") + "", "1");
                    shaixuan += "  " + custFiledName;
                }

                isloadmore = false;
                page = 1;
                showDialog(true, "");
                if (!Tools.isNull(shaixuan)) {
                    img_s1.setImageResource(R.drawable.btn_fork_eliminate);
                } else {
                    img_s1.setImageResource(R.drawable.btn_fork_eliminate);
                }
                // Only `search_content` shows the client summary, while the task handlers also
                // update `search_content1`.
                search_content.setText(shaixuan);
                getdata("api/clientList");
            }
        } else if (pop_top_postion == 4 || pop_top_postion == 5) {
            // Tabs 4 and 5 work like tabs 1 and 2, except that a search result is applied only for
            // code 13. The sales-representative filter is taken only when the user's role is not
            // 1; role 1 always queries its own role id.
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
            } else {
                if (requestCode == 13) {
                    searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                    client_name = searchdata.get("client_name");
                    level = searchdata.get("level");

                    String user_name = searchdata.get("user_name");
                    stime = searchdata.get("stime");
                    etime = searchdata.get("etime");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    if (CtHelpApplication.getInstance().getUserInfo().getRole() != 1) {
                        target_role_id = searchdata.get("user_id");
                        if (null != user_name && !"".equals(user_name)) {
                            shaixuan = "  销售代表:" + user_name;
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
                    String client_status = searchdata.get("client_status") + "";
                    if (!Tools.isNull(client_status)) {
                        if ("全部".equals(client_status)) {
                            genre = "";
                        }
                        shaixuan += "  终端形态:" + client_status;
                    }
                    if (Tools.isNull(genre)) {
                        genre = "";
                    }
                    String address = searchdata.get("address");
                    if (!Tools.isNull(address)) {
                        shaixuan += "  地区:" + address;

                    }
                    if (!Tools.isNull(level) && !"全部".equals(level)) {
                        shaixuan += "  等级:" + level;
                    } else {
                        level = "";
                    }
                    is_temporary = searchdata.get("is_temporary");
                    if (Tools.isNull(is_temporary)) {
                        shaixuan += "  临时任务: 全部";
                    } else if ("1".equals(is_temporary)) {
                        shaixuan += "  临时任务: 是";
                    } else if ("0".equals(is_temporary)) {
                        shaixuan += "  临时任务: 否";
                    }
                    if (cls == 1) {
                        is_healthcare = searchdata.get("is_healthcare");
                        if (Tools.isNull(is_healthcare)) {
                            shaixuan += "  是否医保: 全部";
                        } else if ("1".equals(is_healthcare)) {
                            shaixuan += "  是否医保: 是";
                        } else if ("0".equals(is_healthcare)) {
                            shaixuan += "  是否医保: 否";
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
     * Applies a filter chosen in either filter bar. The previous `allData` and `screenValue` are
     * copied into `tempAllData` and `tempScreenValue` so that the status-"3" dialog can restore
     * them, and the new maps are then adopted by reference. Task tabs set `task_type`, move
     * `year`, `month` and the calendar to the chosen month, reload the list and refresh that
     * month's marks. The client tab only reloads.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> all_data, HashMap<String, String> screenValue) {
        tempAllData.clear();
        tempScreenValue.clear();
        tempAllData.putAll(allData);
        tempScreenValue.putAll(this.screenValue);
        this.allData = all_data;
        this.screenValue = screenValue;
        // "business_type" is copied into `screenList`, which keeps it for later filter setups.
        if (screenValue.containsKey("business_type")) {
            screenList.put("business_type", screenValue.get("business_type"));
        }
        page = 1;

        if (pop_top_postion == 0) {
            task_type = "";
            if (null != screenValue) {
                if (screenValue.containsKey("year") && !Tools.isNull("" + screenValue.get("year"))) {
                    year = Integer.parseInt("" + screenValue.get("year"));
                }
                // The stored month becomes zero-based for the calendar. `getDateList` below is
                // sent it one-based again.
                if (screenValue.containsKey("month") && !Tools.isNull("" + screenValue.get("month"))) {
                    month = Integer.parseInt("" + screenValue.get("month")) - 1;
                    if (null != slSchedule) {
                        slSchedule.initData(year, month, 1);
                    }
                }
            }
        } else if (pop_top_postion == 1) {
            task_type = "1";
            if (null != screenValue) {
                if (screenValue.containsKey("year") && !Tools.isNull("" + screenValue.get("year"))) {
                    year = Integer.parseInt("" + screenValue.get("year"));
                }
                if (screenValue.containsKey("month") && !Tools.isNull("" + screenValue.get("month"))) {
                    month = Integer.parseInt("" + screenValue.get("month")) - 1;
                    if (null != slSchedule) {
                        slSchedule.initData(year, month, 1);
                    }
                }
            }
        } else if (pop_top_postion == 2) {
            task_type = "2";
            if (null != screenValue) {
                if (screenValue.containsKey("year") && !Tools.isNull("" + screenValue.get("year"))) {
                    year = Integer.parseInt("" + screenValue.get("year"));
                }
                if (screenValue.containsKey("month") && !Tools.isNull("" + screenValue.get("month"))) {
                    month = Integer.parseInt("" + screenValue.get("month")) - 1;
                    if (null != slSchedule) {
                        slSchedule.initData(year, month, 1);
                    }
                }
            }
        } else if (pop_top_postion == 4) {
            task_type = "3";
            if (null != screenValue) {
                if (screenValue.containsKey("year") && !Tools.isNull("" + screenValue.get("year"))) {
                    year = Integer.parseInt("" + screenValue.get("year"));
                }
                if (screenValue.containsKey("month") && !Tools.isNull("" + screenValue.get("month"))) {
                    month = Integer.parseInt("" + screenValue.get("month")) - 1;
                    if (null != slSchedule) {
                        slSchedule.initData(year, month, 1);
                    }
                }
            }
        } else if (pop_top_postion == 5) {
            task_type = "4";
            if (null != screenValue) {
                if (screenValue.containsKey("year") && !Tools.isNull("" + screenValue.get("year"))) {
                    year = Integer.parseInt("" + screenValue.get("year"));
                }
                if (screenValue.containsKey("month") && !Tools.isNull("" + screenValue.get("month"))) {
                    month = Integer.parseInt("" + screenValue.get("month")) - 1;
                    if (null != slSchedule) {
                        slSchedule.initData(year, month, 1);
                    }
                }
            }
        }
        // Reset before the request so the response replaces `dataAll`.
        isloadmore = false;

        if (pop_top_postion == 3) {
            getdata("api/clientList");
        } else {
            getdata("api/taskList");
            // Old marks are removed before `getDateList` adds the new month's marks; `month + 1`
            // turns the stored zero-based month back into one-based text.
            slSchedule.removeTaskHints(listNew, YearPro, MonthPro);
            getDateList("" + year, "" + (month + 1));
        }
    }

    /**
     * Opens the full filter screen with flags for the current tab. The client tab gets goods,
     * area, role, healthcare, chain, status, genre, main and client custom-field flags, plus
     * others gated by company code and switches. Task tabs get role, temporary, healthcare, chain,
     * time-range, genre, status, main and task custom-field flags, with extra flags for cls 2. The
     * option maps `OtherList`, `GoodsList` and `RoleList` are filled and put into `allData` before
     * the launch.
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
            functionMap.put("isHealthcare", true);
            functionMap.put("isBrand", true);
            if (ScreenUtils.isOpen("63") && "3".equals("" + cls)) {
                functionMap.put("isHhLevel", true);
                if (screenValue.containsKey("business_type")) {
                    OtherList.put("business_type", screenValue.get("business_type"));
                }
            } else {
                functionMap.put("isLevel", true);
            }

            functionMap.put("isTerminalState", true);
            functionMap.put("isClientGenre", true);
            functionMap.put("isMain", true);
            if (ScreenUtils.isCompanyCode("is_show_third_party")) {
                functionMap.put("source", true);
            }
            if (ScreenUtils.isOpen("38")) {
                functionMap.put("isClientType", true);
            }
            functionMap.put("client_custom_field", true);
            if (ScreenUtils.isOpen("12") && "1".equals("" + cls)) {
                functionMap.put("isNature", true);
                functionMap.put("ispay", true);
                functionMap.put("istrench", true);
                functionMap.put("ispaytape", true);
            }
            if (ScreenUtils.isOpen("25") && cls == 2) {
                functionMap.put("isHospRecipe", true);
            }
            GoodsList.put("class", "" + cls);
            OtherList.put("display", "1");
        } else {
            if (ScreenUtils.isOpen("12") && pop_top_postion == 1 && cls == 1) {
                functionMap.put("isNature", true);
                functionMap.put("ispay", true);
                functionMap.put("istrench", true);
                functionMap.put("ispaytape", true);
                functionMap.put("isWorkBf", true);
            }
            if (cls == 2) {
                functionMap.put("isPriority", true);
            }
            if (cls == 2 && ScreenUtils.isCompanyCode("is_yiling")) {
                functionMap.put("isCollatera", true);
                functionMap.put("isVisitform", true);
            }

            functionMap.put("isNeedOther", true);
            // "isFlower" follows `isOpen`, so it is present with the value false rather than
            // absent.
            functionMap.put("isFlower", isOpen);
            functionMap.put("isNeedRole", true);
            functionMap.put("isTemporary", true);
            functionMap.put("isHealthcare", true);
            functionMap.put("isBrand", true);
            if (ScreenUtils.isOpen("38") && "1".equals("" + cls)) {
                functionMap.put("isClientType", true);
            }
            functionMap.put("start_endTime", true);
            if (ScreenUtils.isOpen("63") && "3".equals("" + this.cls)) {
                functionMap.put("isHhLevel", true);
            } else {
                functionMap.put("isLevel", true);
            }

            functionMap.put("isClientGenre", true);
            functionMap.put("isTaskScreenStatus", true);
            functionMap.put("isMain", true);
            functionMap.put("task_custom_field", true);
            OtherList.put("tdisplay", "2");
        }
        OtherList.put("class", "" + cls);
        OtherList.put("contorl", "1");
        RoleList.put("class", "" + cls);
        RoleList.put("control", "" + control);
        GoodsList.put("class", "" + cls);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        allData.put("RoleList", RoleList);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }
}
