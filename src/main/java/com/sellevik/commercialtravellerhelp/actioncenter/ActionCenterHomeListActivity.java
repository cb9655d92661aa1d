/*
 * Shows a paged, pull-to-refresh list of activities for one group, read from the launching intent
 * with a default of 1. A status popup, a search screen and an inline filter bar all feed the same
 * request. Every query goes through getdata. It sends the current search fields, screen_status and
 * any screenValue filter entries to ACTION_PAGE, and on a successful reply initAdapter either
 * replaces or appends rows. page and pagecount are shared state: most reset paths set page to 1
 * before fetching, and onLoadMore advances page only while more pages remain. Tapping a row opens
 * one of several screens chosen by its jump_display value. Any screen started with request code 1
 * that returns RESULT_OK triggers a full reload.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.OtcYJZdTaskActivity;
import com.sellevik.commercialtravellerhelp.adapter.ActionListAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListRightPopViewAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 活动前线（点击跳转到相关活动的主界面）
 */
public class ActionCenterHomeListActivity extends BaseActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, BaseActivity.TryAgin, ScreenOutSideView.ScreenSelected {

    /**
     * Its adapter is wrapped in a HeaderViewListAdapter once set, which is why initAdapter casts
     * through that wrapper and the shown total subtracts two rows.
     */
    private XListView listView_ph;// 显示列表的list

    /**
     * Shared by show_pop and show_popRight; each call builds a new window, so this always refers
     * to the one shown last.
     */
    private PopupWindow popWindow; // 显示右上角位置的pop

    private View popview; // 显示右上角位置的pop

    private ListView list_top;// 显示右上角位置的

    private TextView btn_ok; // 添加按钮

    private ImageView img_s1; // 搜索 图标

    private ImageView img_s2; // 搜索 图标

    private ImageView iv_search_action_list; // 清楚条件 图标

    private LinearLayout ll_clear; // 清楚条件 图标

    private ShowListRightPopViewAdapter adapter_list_top;// 显示右上角位置的popview的适配器

    private RelativeLayout ll_nodata, re_list;// 展示暂无数据 和展示有数据的layout

    private MarqueeText search_content, search_content1, total; // 搜索的条件和数据的总数
    private MarqueeText status_btn, status_btn_client;

    /**
     * Labels behind the popup list; show_pop refills it from statuss and show_popRight replaces it
     * with its own two entries.
     */
    private ArrayList<String> status_list = new ArrayList<String>();// 下拉列表显示的选项的数据

    /**
     * Page number sent with every request; reset to 1 by the reload paths and advanced only by
     * onLoadMore.
     */
    private int page = 1;

    /**
     * Total page count from the last successful reply; -1 means not known yet, which lets
     * onLoadMore request the next page before any count has arrived.
     */
    private int pagecount = -1;

    /**
     * Parallel to statusids: picking row i sends statusids[i]. For example 已完成 at index 3 sends 4,
     * and 全部 at index 0 sends an empty status.
     */
    private String[] statuss = {"全部", "进行中", "计划中", "已完成", "已过期", "不参加", "签到异常"};// 下拉列表显示的选项

    private String[] statusids = {"", "2", "3", "4", "5", "6", "8"};// 选中position对应的status

    /**
     * Sent as screen_status; only changed by picking a row in the status popup.
     */
    private String screen_status = "";

    /**
     * Index of the last chosen status row, kept so that a reopened popup and both status labels
     * show the same choice.
     */
    private int pop_postion = 0;

    private String status = "";

    /**
     * Conditions returned by the search screen; passed back to it when it opens, and cleared by
     * the search and clear buttons.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>(); // 搜索的所有条件

    private String task_type = "1";// 固定的task_type

    /**
     * Set from the intent in onCreate; it picks the title, decides whether the create button
     * offers a menu, and is sent with each request.
     */
    private int group = 1;// 表示是那个group

    /**
     * Given to listView_ph in initview; message 0 hides the total bar, 1 shows it, and other codes
     * are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    findViewById(R.id.ll_total).setVisibility(View.GONE);
                    break;

                case 1:
                    findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Role id sent with requests; reset to the logged-in user's role by the search and clear
     * buttons, and when the search screen returns no user.
     */
    private String target_role_id = "";// 表示是哪个target_role_id;

    private String source = "";

    /**
     * Filter configuration handed to screenOutSideView and the filter activity; initScreenData
     * fills it first and onScreenInside adds to it.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();

    /**
     * Filter key-values merged into the request in getdata after the base parameters, so they
     * override same-named ones.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();

    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

    private HashMap<String, Object> OtherList = new HashMap<String, Object>();

    private HashMap<String, Object> TimeList = new HashMap<String, Object>();

    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();

    private HashMap<String, Object> screenList = new HashMap<String, Object>();

    /**
     * Human-readable summary of the search conditions, built in onActivityResult for request 13
     * and reset when the search screen is opened.
     */
    String shaixuan = "";

    private String title = "";

    /**
     * Only appears in the summary text; getdata does not send it.
     */
    private String address = "";

    private String type = "";

    private String obj = "";

    /**
     * Only shown in the summary; goodIds is the value getdata sends.
     */
    private String goods = "";

    private String goodIds = "";

    /**
     * Sent as is_range; only the clear-conditions button resets it, the two search buttons leave
     * it as it is.
     */
    private String isRange = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_action_list);
        // Must be read before initview, which picks the title and the filter configuration from
        // group.
        group = getIntent().getIntExtra("group", 1);
        initview();
        // The dialog opened here is closed by endDialog in the getdata callback, on success or
        // failure.
        showDialog(true, "");
        getdata(true);
    }

    /**
     * On the first reply it installs the adapter and returns, whatever isRefresh is; later replies
     * replace the rows on refresh or append them when loading more.
     */
    private void initAdapter(final ArrayList<HashMap<String, Object>> list, boolean isRefresh) {
        if (listView_ph.getAdapter() == null) {
            listView_ph.setAdapter(new ActionListAdapter(mActivity, list, new ActionListAdapter.ViewClick() {

                @Override
                public void onViewClick(int position, int type, View view,
                                        HashMap<String, Object> data, HashMap<String, Object> attrs) {
                    // Adapter positions skip the header row, while onItemClick looks items up
                    // through the header-wrapped adapter, so adding one reaches the same item.
                    onItemClick(null, null, position + 1, 0); // 参数随便传
                }
            }));
            return;
        }
        // From here on the ActionListAdapter is reached through the HeaderViewListAdapter wrapper
        // returned by getAdapter.
        if (isRefresh) {
            ((ActionListAdapter) ((HeaderViewListAdapter) listView_ph.getAdapter())
                    .getWrappedAdapter()).refreshList(list);
        } else {
            ((ActionListAdapter) ((HeaderViewListAdapter) listView_ph.getAdapter())
                    .getWrappedAdapter()).addList(list);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示筛选条件的pop
     */
    public void show_pop() {
        // Rebuilt on every open, so its listeners and selection come from the current fields
        // rather than from an earlier window.
        popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview, null);
        popWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                true);
        popview.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        status = statusids[pop_postion];
        // show_popRight may have replaced status_list with its two create entries, so the list is
        // refilled from statuss before it is shown.
        status_list.clear();
        for (int i = 0; i < statuss.length; i++) {
            status_list.add(statuss[i]);
        }

        // Both status labels are set from pop_postion so they agree with the highlighted row.
        status_btn.setText(status_list.get(pop_postion));
        status_btn_client.setText(status_list.get(pop_postion));

        list_top = (ListView) popview.findViewById(R.id.list_top);
        adapter_list_top = new ShowListRightPopViewAdapter(status_list, this,null);
        list_top.setAdapter(adapter_list_top);
        adapter_list_top.setSeleted(pop_postion);

        // 给list_top设置 item 点击事件 的回调
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();// 隐藏窗口，返回主界面
                // Stores the choice so the next popup reopens on it.
                pop_postion = position;
                status_btn.setText(status_list.get(pop_postion));
                status_btn_client.setText(status_list.get(pop_postion));
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE);
                adapter_list_top.setSeleted(position);
                // Translates the label index to the server value through the parallel statusids
                // array.
                screen_status = statusids[position];
                showDialog(true, "");
                // refreshData also clears the filter bar selection and resets paging before it
                // reloads.
                refreshData();
            }
        });
        // 设置非焦点时隐藏，
        popWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that taps outside the
        // window dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(status_btn_client);
    }

    // 按钮的点击事件。
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // BaseActivity decides whether clicks are accepted; when it refuses, none of the cases
        // below run.
        if (!canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_ok:// 右上角的按钮
                // Repeated taps inside the isFastDoubleClick window are ignored.
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                // Same condition initview uses to pick the title-bar icon. When it holds, a
                // two-choice menu opens; otherwise the create screen opens directly.
                if (ScreenUtils.isOpen("25") && group == 1) {
                    show_popRight();
                } else {
                    StartActivityManager.startActionCreateActivity(mActivity, group, 1);
                }
                break;

            case R.id.btn_search:// 搜索 点击
                // Resets every search field except isRange, restores the role and reloads page
                // one; the clear-conditions bar keeps its visibility.
                title = "";
                address = "";
                type = "";
                obj = "";
                goods = "";
                goodIds = "";
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                search_content.setText("");
                search_content1.setText("");
                searchdata.clear();
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE); // 显示有数据的layout
                img_s1.setImageResource(R.drawable.icon_search);
                page = 1;
                getdata(true);
                break;

            case R.id.btn_search1:// 搜索 点击
                // Same reset as btn_search, but it restores the second search icon.
                title = "";
                address = "";
                type = "";
                obj = "";
                goods = "";
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                goodIds = "";
                search_content.setText("");
                search_content1.setText("");
                searchdata.clear();
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE); // 显示有数据的layout
                img_s2.setImageResource(R.drawable.icon_search);
                page = 1;
                getdata(true);
                break;

            case R.id.iv_search_action_list:// 清除条件 点击
                // Unlike the two search buttons, this also clears isRange and hides the
                // clear-conditions bar.
                title = "";
                address = "";
                type = "";
                obj = "";
                isRange = "";
                goods = "";
                goodIds = "";
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                search_content.setText("");
                search_content1.setText("");
                searchdata.clear();
                ll_nodata.setVisibility(View.GONE);
                re_list.setVisibility(View.VISIBLE); // 显示有数据的layout
                img_s1.setImageResource(R.drawable.icon_search);
                ll_clear.setVisibility(View.GONE);
                page = 1;
                getdata(true);
                break;

            case R.id.re_btn_ok:// 暂无数据 时候的一个按钮。没啥用。
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                break;

            case R.id.search_content:// 去搜索条件界面
                // The current conditions travel with the intent; the reply comes back as request
                // code 13.
                Intent intent = new Intent(mContext, ActionScreeningActivity.class);
                intent.putExtra("map", searchdata);
                startActivityForResult(intent, 13);
                // Emptied here so the summary built for request 13 starts fresh instead of adding
                // to the previous one.
                shaixuan = "";
                break;

            case R.id.status_btn: // 下拉列表按钮点击，显示pop
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                // page is reset before the popup opens, but the reload only happens when a row is
                // picked.
                page = 1;
                show_pop();
                break;

            case R.id.status_btn_client: // 下拉列表按钮点击，显示pop
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                page = 1;
                show_pop();
                break;
        }
    }

    private void show_popRight() {
        // A new list is assigned rather than cleared; show_pop refills status_list from statuss
        // every time, so these entries do not reach the status menu.
        status_list = new ArrayList<String>();
        status_list.add("创建");
        status_list.add("创建驻店");
        popview = LayoutInflater.from(mContext).inflate(R.layout.show_top_popview, null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popview.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        list_top = (ListView) popview.findViewById(R.id.list_top);
        // A fixed 150dp width keeps the list narrow although the window itself matches the parent
        // width.
        list_top.setLayoutParams(new LinearLayout.LayoutParams(Utility.dp2px(this, 150), LayoutParams.WRAP_CONTENT));
        adapter_list_top = new ShowListRightPopViewAdapter(status_list, this,null);
        list_top.setAdapter(adapter_list_top);
        // 设置非焦点时隐藏，
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(btn_ok);

        // 给list_top设置 item 点击事件 的回调
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_list_top.setSeleted(position);
                // Row 0 starts the normal create flow; row 1 opens the store-resident task screen.
                if (position == 0) { // 新建
                    StartActivityManager.startActionCreateActivity(mActivity, group, 1);
                } else if (position == 1) { // 创建驻店
                    Intent intent = new Intent(mContext, OtcYJZdTaskActivity.class);
                    intent.putExtra("class", "1");
                    // Request code 1 makes onActivityResult reload the list when this screen
                    // returns RESULT_OK.
                    startActivityForResult(intent, 1);
                }
                popWindow.dismiss();// 隐藏窗口，返回主界面
            }
        });
    }

    public void initview() {
        setTitle("活动前线");
        // Only groups 1 to 4 get their own title; any other value keeps 活动前线.
        switch (group) {
            case 1: // 药店跳转过来的
                setTitle("药店活动");
                break;
            case 2: // 医院跳转过来的
                setTitle("医院活动");
                break;

            case 3: // 终端（商业）
                setTitle("商业活动");
                break;

            case 4: // 招商
                setTitle("招商活动");
                break;
        }

        if (ScreenUtils.isOpen("25") && group == 1) { // 是否有创建驻店和创建权限。
            setRightBg(R.drawable.add_zd);
        } else {
            setRight("创建");
        }

        // Starts requests with the logged-in user's role until a search chooses another.
        target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();

        ll_clear = (LinearLayout) findViewById(R.id.ll_clear_action_list); // 清楚条件
        iv_search_action_list = (ImageView) findViewById(R.id.iv_search_action_list); // 清除条件

        img_s1 = (ImageView) findViewById(R.id.btn_search);
        img_s2 = (ImageView) findViewById(R.id.btn_search1);
        iv_search_action_list.setOnClickListener(this);
        img_s1.setOnClickListener(this);
        img_s2.setOnClickListener(this);
        // The total bar starts hidden; the handler shows or hides it later.
        findViewById(R.id.ll_total).setVisibility(View.GONE);
        total = (MarqueeText) findViewById(R.id.total1);
        findViewById(R.id.re_btn_ok).setOnClickListener(this);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        re_list = (RelativeLayout) findViewById(R.id.re_list);
        listView_ph = (XListView) findViewById(R.id.list_pharmacy);
        listView_ph.setHandler(handler);
        search_content = (MarqueeText) findViewById(R.id.search_content);
        search_content1 = (MarqueeText) findViewById(R.id.search_content1);
        search_content1.setOnClickListener(this);
        search_content.setOnClickListener(this);
        status_btn = (MarqueeText) findViewById(R.id.status_btn);
        status_btn_client = (MarqueeText) findViewById(R.id.status_btn_client);
        status_btn.setOnClickListener(this);
        status_btn_client.setOnClickListener(this);
        findViewById(R.id.ll_s_zd).setOnClickListener(this);
        findViewById(R.id.ll_s_bf).setOnClickListener(this);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        listView_ph.setPullLoadEnable(true);
        listView_ph.setPullRefreshEnable(true);
        listView_ph.setXListViewListener(this);
        setTryAgin(this);
        // 处理筛选
        initScreenData();
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // By now initScreenData has put screenList and functionMap into allData, and putData below
        // passes them to this view.
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        search_content.setFocusable(false);
        search_content1.setFocusable(false);
        // Seeds the popup labels; show_pop rebuilds them anyway.
        for (int i = 0; i < statuss.length; i++) {
            status_list.add(statuss[i]);
        }

        img_xl1.setVisibility(View.VISIBLE);
        listView_ph.setOnItemClickListener(this);
        // Without the activityEdit assignment the create control in the title bar is hidden.
        if (!CtHelpApplication.getInstance().getAccountAssignment("activityEdit")) {
            hideRight();
        }
        LogUtils.debug("药店活动 group=" + group);
    }

    private View screenView;

    private LinearLayout ll_screen_view;

    private ScreenOutSideView screenOutSideView;

    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
                                 HashMap<String, String> screenValue) {
        // Called by screenOutSideView; the new maps replace the old ones, so getdata sends the new
        // screenValue starting from page one.
        this.allData = allData;
        this.screenValue = screenValue;
        page = 1;
        getdata(true);
    }

    @Override
    public void onScreenInside() {
        // Cleared first so that only the flags set below reach the filter activity.
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        functionMap.put("isFlower", ScreenUtils.isOpen("10"));// 打开鲜花权限
        functionMap.put("isNeedOther", true);
        functionMap.put("isReimburse", true);
        functionMap.put("isNeedGoods", true);
        functionMap.put("isRange", true);
        functionMap.put("isType", true);
        functionMap.put("isActivityScreenStatus", true);
        OtherList.put("class", "2");
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        // The filter screen receives the same group as the list.
        OtherList.put("group", group);
        GoodsList.put("isNeedGoodsSigle", false);
        TimeList.put("isAll", true);
        allData.put("TimeList", (TimeList));
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        // The current screenValue is passed along with the configuration.
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    /**
     * Base configuration for the inline filter bar, stored in allData under screenList and
     * functionMap before initview hands allData to screenOutSideView.
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isType", true);
        functionMap.put("isNeedGoods", true);
        functionMap.put("isActivityScreenStatus", true);
        functionMap.put("isFlower", ScreenUtils.isOpen("10"));// 打开鲜花权限
        screenList.put("isAll", true);
        screenList.put("class", "");
        screenList.put("contorl", "1");
        screenList.put("group", group);
        screenList.put("isNeedGoodsSigleAll", true);
        allData.put("screenList", (screenList));
        allData.put("functionMap", functionMap);
    }

    private void showNotData() {
        re_list.setVisibility(View.GONE);
        ll_nodata.setVisibility(View.VISIBLE);
    }

    private void showData() {
        re_list.setVisibility(View.VISIBLE);
        ll_nodata.setVisibility(View.GONE);
    }

    /**
     * Each call sends the full current state. That is the page, the role (the user's own when
     * target_role_id is empty), the search fields, the status and the group, followed by any
     * screenValue entries.
     */
    public void getdata(final boolean isRefresh) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        map.put("target_role_id", TextUtils.isEmpty(target_role_id) ? CtHelpApplication
                .getInstance().getUserInfo().getRole_id() : target_role_id);
        map.put("title", title);
        map.put("source", source);
        map.put("type", type);
        map.put("dot|object", obj);
        map.put("dot|goods_id", goodIds);
        map.put("is_range", isRange);
        map.put("screen_status", screen_status);
        map.put("group", group + "");
        if (screenValue != null && screenValue.keySet().size() != 0) {
            // Added after the base values, so an entry with a key such as group replaces the value
            // put above.
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.ACTION_PAGE, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // The loading dialog closes before the outcome is checked, so it closes on failure
                // too.
                endDialog(true);
                // A non-zero transport status counts as a network failure and skips all list
                // updates.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),
                            mContext);

                    // Server status 0 means success; anything else shows the empty view, and rows
                    // already in the adapter stay there behind it.
                    if ("0".equals(map.get("status").toString())) {
                        showData();
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        // pageCount must be a numeric string; it limits later load-more calls.
                        pagecount = Integer.parseInt(data.get("pageCount").toString());
                        ArrayList<HashMap<String, Object>> datalist = (ArrayList<HashMap<String, Object>>) data
                                .get("activityPage");
                        initAdapter(datalist, isRefresh);
                        // The adapter count includes two rows besides the activities, so two are
                        // subtracted; with 20 activities loaded, the text reports 20.
                        total.setText("共有活动" + data.get("dataCount") + "个,当前已显示"
                                + (listView_ph.getAdapter().getCount() - 2) + "个活动");
                        // On the last page pull-to-load is switched off; for example, page 3 of 3
                        // turns it off and page 2 of 3 keeps it on.
                        if (page >= pagecount) {
                            listView_ph.setPullLoadEnable(false);
                        } else {
                            listView_ph.setPullLoadEnable(true);
                        }
                    } else {
                        showNotData();
                    }
                }
                // Runs after every reply, success or failure, so the refresh and load-more
                // indicators always stop.
                stopLoad();
            }

            @Override
            public boolean stop(int what) {
                // Forwards the code to baseHandler.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    public void stopLoad() {
        // Stamps the current time, as year-month-day hours:minutes:seconds, as the last-refresh
        // label after stopping both indicators.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 设置上次刷新的时间
        Date date = new Date();
        listView_ph.stopRefresh();
        listView_ph.stopLoadMore();
        listView_ph.setRefreshTime(format.format(date));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen, and the transition animation is turned off.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh clears the filter bar as well as reloading the rows.
        refreshData();
    }

    /**
     * 直接刷新整个界面
     */
    private void refreshData() {
        // 重置筛选部分
        allData.clear();
        // Both shared maps are emptied and passed to the filter bar through onRefresh, so the next
        // request carries no filter entries.
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        page = 1;
        // The page count goes back to unknown until the reply arrives.
        pagecount = -1;
        getdata(true);
    }

    @Override
    public void onLoadMore() {
        // When the known last page is already loaded, this only stops the indicator; while
        // pagecount is still -1 it requests the next page.
        if (pagecount != -1 && page >= pagecount) {
            stopLoad();
            return;
        }
        // page is advanced before the request and is not rolled back if the request fails.
        page++;
        getdata(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header row, so the item is looked up through the header-wrapped
        // adapter rather than through the inner ActionListAdapter.
        HashMap<String, Object> map = (HashMap<String, Object>) listView_ph.getAdapter().getItem(
                position);
        // activity_id, label and activity_role must be present; jump_display and group are joined
        // to an empty string instead, so a missing value becomes the text null.
        String activityId = map.get("activity_id").toString();
        String label = map.get("label").toString();
        String activity_role = map.get("activity_role").toString();
        String jump = "" + map.get("jump_display");
        String map_group = "" + map.get("group");

        Intent intent = null;

        LogUtils.debug("Integer.parseInt(jump)==" + Integer.parseInt(jump));
        // jump_display must be an integer. Values 1 to 3, 6, 9 and 10 open ActionIsJoinActivity; 4
        // opens one of two in-progress screens; 5 or any other number opens
        // ActionDoneDetailsActivity.
        switch (Integer.parseInt(jump)) {
            case 1:
            case 2:
            case 3:
                intent = new Intent(mContext, ActionIsJoinActivity.class);
                break;
            case 4: // 进入进行中活动
                // is_zd is compared as text, so either an integer 1 or the string 1 selects the
                // store-resident screen.
                if ("1".equals("" + map.get("is_zd"))) {
                    intent = new Intent(mContext, ActionDoingZdActivity.class);
                } else {
                    intent = new Intent(mContext, ActionDoingForSaleActivity.class);
                }
                LogUtils.debug("item.get(\"is_zd\"==" + map.get("is_zd"));
                break;

            case 5:
                intent = new Intent(mContext, ActionDoneDetailsActivity.class);
                break;

            case 6:
            case 9:
            case 10:
                intent = new Intent(mContext, ActionIsJoinActivity.class);
                break;
            default:
                intent = new Intent(mContext, ActionDoneDetailsActivity.class);
                break;
        }
        intent.putExtra("activity_id", activityId);
        intent.putExtra("label", label);
        intent.putExtra("group", map_group);
        intent.putExtra("activity_role", activity_role);

        // Request code 1 makes a RESULT_OK return reload the list.
        startActivityForResult(intent, 1);
        LogUtils.debug("activity_id=" + activityId + " label=" + label + " group="
                + map_group + " activity_role =" + activity_role);// 记录活动信息
    }

    @Override
    public void onClickTryAgin(View v) {
        // Retries with the current page and conditions, without resetting page.
        getdata(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Results carrying all_data and screenValue replace both filter maps, update the
            // filter bar and reload from page one.
            case 1113:
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                screenOutSideView.onRefresh(allData, screenValue);
                page = 1;
                getdata(true);
                break;

            case 1: // 刷新列表
                // Shared by the detail screens and the store-resident task screen; the dialog is
                // opened here because refreshData does not open one.
                showDialog(true, "");
                refreshData();
                break;

            case 13: // 完整的搜索条件(带人员代表)
                // putAll merges into the earlier conditions, so keys missing from this result keep
                // their old values until a search or clear button empties searchdata.
                searchdata.putAll((HashMap) data.getSerializableExtra("map"));
                title = searchdata.get("action_name");
                address = searchdata.get("realname"); // 地区或代表
                type = searchdata.get("type");
                obj = searchdata.get("object");
                goods = searchdata.get("goods");
                goodIds = searchdata.get("goodIds");
                target_role_id = searchdata.get("user_id");

                // Each condition below is either reset to empty or added to the summary with its
                // label.
                if (Tools.isNull(title)) {
                    title = "";
                } else {
                    shaixuan += "  关键字:" + title;
                }

                if (Tools.isNull(address)) {
                    address = "";
                } else {
                    shaixuan += "  地区/代表:" + address;
                }
                // A result without user_id falls back to the logged-in user's role.
                if (Tools.isNull(target_role_id)) {
                    target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                }
                // 全部 counts as no filter for type, object and goods.
                if (Tools.isNull(type) || "全部".equals(type)) {
                    type = "";
                } else {
                    shaixuan += "  活动形式:" + type;
                }

                if (Tools.isNull(obj) || "全部".equals(obj)) {
                    obj = "";
                } else {
                    shaixuan += "  活动对象:" + obj;
                }

                if (Tools.isNull(goods) || "全部".equals(goods)) {
                    // Clearing goods also clears goodIds, because goodIds is the value actually
                    // sent.
                    goods = "";
                    goodIds = "";
                } else {
                    shaixuan += "  涉及产品:" + goods;
                }

                isRange = searchdata.get("is_range");// 是否是区域内的

                if (Tools.isNull(isRange)) {
                    isRange = "";
                } else {
                    // With action_name abc and is_range 1, the summary reads "  关键字:abc  是否区域内:是";
                    // any other is_range value shows 否.
                    shaixuan += "  是否区域内:" + ("1".equals(isRange) ? "是" : "否");
                }
                page = 1;
                // The clear bar is shown only when some condition went into the summary; it is not
                // hidden here when none did.
                if (!Tools.isNull(shaixuan)) {
                    ll_clear.setVisibility(View.VISIBLE);
                }
                search_content.setText(shaixuan);
                getdata(true);
                break;
        }
    }
}
