/*
 * Shows a paged list of schedule records fetched from the server, with a mode dropdown, a search
 * box, an inline filter view and separate filter screens. Every trigger (search key, clearing the
 * box, a filter change, pull-to-refresh, a dropdown pick, a successful delete, or a result from a
 * create or filter screen) sets page to 1 and isloadmore to false, then calls getScheduleList.
 * getScheduleList builds its request from shared fields such as display, target_role_id, type,
 * stime, etime, title, screenStatus and is_nonstandard, plus any screenValue entries. Its callback
 * replaces or extends data and advances page. A long click stores item_postion, which the context
 * menu and delete action then read.
 */
package com.sellevik.commercialtravellerhelp.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ScheduleVisitAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the list view's pull and item-click listener and as the callback for the inline filter
 * view, so all of those events land in this one activity.
 */
public class ScheduleListActivity extends BaseForHomeActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScreenOutSideView.ScreenSelected {
    private XListView listview_schedule;
    /**
     * Backing list handed to the adapter in initView; it is cleared and refilled in place so the
     * adapter keeps seeing the same list.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private ScheduleVisitAdapter scheduleVisitAdapter;
    private String type = "";
    /**
     * Page number of the next request; it is reset to 1 for a fresh load and incremented only
     * after a successful response.
     */
    private int page = 1;
    private String title = "";
    private MarqueeText total;
    private String etime = "", stime = "";
    private TextView tv_screen_status;
    private MarqueeText tv_screen_value;
    private ClearEditText ed_content;
    /**
     * Row index without the header offset, written by onItemLongClick before the context menu
     * reads it.
     */
    private int item_postion = 0;
    private HashMap<String, Object> searchdata = new HashMap<String, Object>();
    /**
     * Given to the list view through setHandler; what 0 hides the total bar and what 1 shows it,
     * and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    findViewById(R.id.ll_total).setVisibility(View.GONE);
                    break;
                case 1:
                    findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    private String target_role_id = "";
    private String shaixuan = "";
    /**
     * Sent as the display parameter; a dropdown pick replaces it with that entry's display value.
     */
    private String display = "1";

    private ArrayList<String> top_list = new ArrayList<String>();
    private int pop_top_postion = 0;
    /**
     * When true the next response is appended to data; when false data is cleared first.
     */
    private boolean isloadmore = false;
    /**
     * While true, clicks on the title area return early and the dropdown never opens.
     */
    private boolean okClick = true;
    private String screenStatus = "";
    private String is_nonstandard = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_schedule_list);
        initView();
        showDialog(true, "");
        // A non-empty class extra makes the activity open the create screen at once, on top of the
        // list.
        if (!Tools.isNull(getIntent().getStringExtra("class"))) {
            startCreateActivity();
        }
        // Each dropdown entry adds its str label to top_list; the title and listener setup repeat
        // on each pass, so the title shows the entry at pop_top_postion, which is 0 at start.
        for (int i = 0; i < CtHelpApplication.getInstance().getScheduleDropdown().size(); i++) {
            final HashMap<String, Object> map = CtHelpApplication.getInstance().getScheduleDropdown().get(i);
            top_list.add(map.get("str") + "");
            okClick = false;
            setHomeTitle(top_list.get(pop_top_postion));
            setTitle(top_list.get(pop_top_postion));
            img_xl.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_xl).setOnClickListener(this);
            findViewById(R.id.title).setOnClickListener(this);
            findViewById(R.id.img_xl).setOnClickListener(this);
            setOnSelectedListerner(new OnSelectedListener1() {
                @Override
                public void setOnSelectedListerner(int pos) {
                    display = ((HashMap) CtHelpApplication.getInstance().getScheduleDropdown().get(pos)).get("display") + "";
                    pop_top_postion = pos;
                    if (pos == 0) {
                        ShowRight();
                    } else {
                        hideRight();
                    }
                    setHomeTitle(top_list.get(pop_top_postion));
                    setTitle(top_list.get(pop_top_postion));
                    showDialog(true, "");
                    onRefresh();
                }
            });
        }
        // With exactly one dropdown entry, okClick goes back to true and the arrow is hidden, so
        // the dropdown cannot open.
        if (CtHelpApplication.getInstance().getScheduleDropdown().size() == 1) {
            okClick = true;
            setTitle("我的备案");
            img_xl.setVisibility(View.GONE);
        }
        setRight("添加");
        // By default the list is requested for the current user's own role until a filter picks
        // another one.
        target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        getScheduleList();
    }

    /**
     * Forwards the class and itemMap extras to a new, non-edit create screen; request code 1026
     * makes onActivityResult reload from page 1 when it returns RESULT_OK.
     */
    private void startCreateActivity() {
        Intent it = new Intent(mActivity, CreateScheduleActivity.class);
        it.putExtra("schedule_id", "");
        it.putExtra("isEdit", false);
        it.putExtra("class", getIntent().getStringExtra("class"));
        it.putExtra("itemMap", getIntent().getSerializableExtra("itemMap"));
        mActivity.startActivityForResult(it, 1026);
    }

    public void initView() {
        listview_schedule = (XListView) findViewById(R.id.listview_schedule);
        tv_screen_status = (TextView) findViewById(R.id.tv_screen_status);
        total = (MarqueeText) findViewById(R.id.total);
        tv_screen_value = (MarqueeText) findViewById(R.id.tv_screen_value);
        ed_content = (ClearEditText) findViewById(R.id.ed_content);
        scheduleVisitAdapter = new ScheduleVisitAdapter(data, mContext);
        listview_schedule.setAdapter(scheduleVisitAdapter);
        listview_schedule.setXListViewListener(this);
        listview_schedule.setOnItemLongClickListener(this);
        listview_schedule.setOnItemClickListener(this);
        // Hands the handler to the list view so it can post what 0 or 1 to toggle the total bar.
        listview_schedule.setHandler(handler);
        tv_screen_status.setOnClickListener(this);
        registerForContextMenu(listview_schedule);
        setHomeRightBg(R.drawable.add_zd);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setTryAgin(new BaseForHomeActivity.TryAgin1() {
            @Override
            public void onClickTryAgin(View view) {
                onRefresh();
            }
        });
        tv_screen_value = (MarqueeText) findViewById(R.id.tv_screen_value);
        ed_content = (ClearEditText) findViewById(R.id.ed_content);
        // Enter on key-down starts a new search from page 1 with the box text as search_text;
        // returning true consumes the key so no newline is typed.
        ed_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//修改回车键功能
                    title = ed_content.getText() + "";
                    page = 1;
                    isloadmore = false;
                    getScheduleList();
                    return true;
                }
                return false;
            }
        });
        // Clearing the box drops the search text and reloads from page 1 with the other filters
        // kept.
        ed_content.setClearText(new ClearEditText.ClearTextListener() {
            @Override
            public void clearText() {
                title = "";
                page = 1;
                isloadmore = false;
                getScheduleList();
            }
        });
        // initScreenData must run before putData, because it fills allData with functionMap and
        // screenList.
        initScreenData();
        ll_screen_view = (LinearLayout)findViewById(R.id.ll_screen_view);
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        //将刷选条件根据需求添加或删除
        ll_screen_view.addView(screenView , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
    private View screenView ;
    private ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view ;
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * 获取筛选条件需要提交的数据
     */
    public void initScreenData() {
        // allData holds these same map objects, so later changes to functionMap or screenList also
        // show through allData.
        functionMap.clear();
        functionMap.put("isScheduleScreenStatus", true);
        functionMap.put("Standard", true);
        functionMap.put("Type", true);
        //选择角色
        screenList.put("class", "2");
        screenList.put("contorl", "1");
        screenList.put("isAll", true);
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }
    HashMap<String, String> screenValue = new HashMap<String, String>();
    /**
     * 筛选条件选择回调
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        page = 1;
        isloadmore = false;
        getScheduleList();
    }
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    /**
     * 进行数据筛选
     */
    @Override
    public void onScreenInside() {
        // Rebuilds functionMap and adds role, other and time option maps to allData before opening
        // the filter screen; OtherList carries the current display so the filter screen gets the
        // active mode.
        functionMap.clear();
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedRole", true);
        RoleList.put("class", "");
        RoleList.put("control", "");
        RoleList.put("display", "10");
        functionMap.put("isScheduleScreenStatus", true);
        functionMap.put("Type", true);
        functionMap.put("Standard", true);
        functionMap.put("start_endTime", true);
        OtherList.put("class", "2");
        OtherList.put("contorl", "1");
        OtherList.put("display", display + "");
        GoodsList.put("isNeedGoodsSigle", true);
        TimeList.put("isAll", true);
        allData.put("TimeList", TimeList);
        allData.put("RoleList", RoleList);
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_xl:
            case R.id.title:
                if(okClick){
                    return;
                }
                show_pop1(top_list, pop_top_postion, false);
                break;
            case R.id.btn_ok:
                StartActivityManager.startCreateScheduleActivity(mActivity, "", false);
                break;
            case R.id.tv_screen_status:
                Intent it = new Intent(mContext, ScheduleScreenActivity.class);
                // The screen gets the current searchdata and display, and it returns its choices
                // under the map extra to the code-12 branch.
                it.putExtra("map", searchdata);
                it.putExtra("display", display);
                startActivityForResult(it, 12);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (data.size() > item_postion) {
            if ((data.get(item_postion).get("user_role_id") + "").equals(CtHelpApplication.getInstance().getUserInfo().getRole_id())
                    && "2".equals(data.get(item_postion).get("label") + "")) {
                menu.setHeaderTitle("操作");
                menu.add(0, 1, 0, "删除");
                menu.add(0, 2, 0, "取消");
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only item 1 acts; item 2 just closes the menu.
        switch (item.getItemId()) {
            case 1:
                scheduleDelete(data.get(item_postion).get("schedule_id") + "");
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Posts the id to the delete endpoint; stop forwards the loading state to baseHandler.
     */
    public void scheduleDelete(String schedule_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("schedule_id", schedule_id);
        FastHttp.ajax(P2PSURL.SCHEDULE_DEL, map, new AjaxCallBack() {
            @Override
            public boolean stop(int loadding) {
                baseHandler.sendEmptyMessage(loadding);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                // A non-zero transport status shows the network error view; a server status of "0"
                // reloads from page 1, and any other status shows the server's msg in a toast.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> maps = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(maps.get("status") + "")) {
                        showDialog(true, "");
                        page = 1;
                        isloadmore = false;
                        getScheduleList();
                    } else {
                        ToastHelper.show(mActivity, maps.get("msg") + "");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored, whatever the request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Takes the filter maps from the all_data and screenValue extras, syncs the inline view
        // with them, and reloads from page 1.
        if(requestCode == 1113){
            // 对分页进行初始化
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data
                    .getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData, screenValue);
            page = 1;
            isloadmore = false;
            getScheduleList();
        }else if (requestCode == 11 || requestCode == 1026) {
            showDialog(true, "");
            page = 1;
            isloadmore = false;
            getScheduleList();
        } else if (requestCode == 12) {
            showDialog(true, "");
            shaixuan = "";
            searchdata = (HashMap<String, Object>) data.getSerializableExtra("map");
            // Concatenating with "" turns a missing key into the text "null", so each value is
            // passed through Tools.isNull before use.
            etime = searchdata.get("etime") + "";
            stime = searchdata.get("stime") + "";
            type = searchdata.get("type") + "";
            screenStatus = searchdata.get("screenStatus") + "";
            target_role_id = searchdata.get("account_role_id") + "";
            if (Tools.isNull(type)) {
                type = "";
            }
            if (!Tools.isNull(searchdata.get("typeValue") + "")) {
                shaixuan += "  类型:" + searchdata.get("typeValue");
            }
            if (!Tools.isNull(searchdata.get("screenStatusValue") + "")) {
                shaixuan += "  状态:" + searchdata.get("screenStatusValue");
            }
            String role_name = searchdata.get("role_description") + "";
            String username = searchdata.get("realname") + "";
            if (Tools.isNull(role_name)) {
                role_name = "";
            }
            if (Tools.isNull(username)) {
                username = "";
            }
            target_role_id = searchdata.get("account_role_id") + "";
            // With no role chosen, the request falls back to the current user's role and the
            // summary adds only the role name; with a role chosen, it adds the user name as well.
            if (Tools.isNull(target_role_id)) {
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                shaixuan += "  " + role_name;
            } else {
                shaixuan += " " + username + " " + role_name;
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
            // Each of the values "", "0" and "1" adds its own sign-in status text to the summary.
            is_nonstandard = "" + searchdata.get("is_nonstandard");//0:正常，1：非标
            if ("".equals(is_nonstandard)) {

                shaixuan += "  签到状态:全部";
            }
            if ("0".equals(is_nonstandard)) {

                shaixuan += "  签到状态:正常";
            }
            if ("1".equals(is_nonstandard)) {

                shaixuan += "  签到状态:非标";
            }
            tv_screen_value.setText(shaixuan);
            tv_screen_value.setVisibility(View.VISIBLE);
            page = 1;
            isloadmore = false;
            getScheduleList();
        }
    }


    /**
     * Every call sends the full parameter set, so filters persist across pages until onRefresh or
     * a new selection changes them.
     */
    private void getScheduleList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("display", display + "");
        map.put("target_role_id", target_role_id);
        map.put("page", page + "");
        map.put("type", type);
        map.put("plan_date_start", stime);
        map.put("plan_date_end", etime);
        map.put("search_text", title);
        map.put("screen_status", screenStatus + "");
        map.put("is_nonstandard", is_nonstandard);
        // Keys from screenValue overwrite any default parameter with the same name.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.SCHEDULE_PAGE, map, new AjaxCallBack() {
            @Override
            public boolean stop(int loadding) {
                baseHandler.sendEmptyMessage(loadding);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                // Stops both the pull-to-refresh and load-more indicators whether the request
                // worked or not.
                loaddone();
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {

                    HashMap<String, Object> maps = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(maps.get("status") + "")) {
                        findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                        listview_schedule.setVisibility(View.VISIBLE);
                        HashMap<String, Object> updata = (HashMap<String, Object>) maps.get("data");
                        // A fresh load drops the old rows before the new ones are added; a
                        // load-more keeps them.
                        if (!isloadmore) {
                            data.clear();
                        }
                        ArrayList<HashMap<String, Object>> updatas = (ArrayList<HashMap<String, Object>>) updata.get("schedulePage");
                        data.addAll(updatas);
                        listview_schedule.setPullLoadEnable(true);
                        // The page just loaded is compared as text with pageCount; for example,
                        // when page 3 of 3 arrives, pull-up loading is turned off.
                        if ((page + "").equals(updata.get("pageCount") + "")) {
                            listview_schedule.setPullLoadEnable(false);
                        }
                        scheduleVisitAdapter.notifyDataSetChanged();
                        total.setText("总共" + updata.get("dataCount") + "条行程备案,当前已显示" + data.size() + "条");
                        // Advances page only after a successful response, so a failed load-more
                        // retries the same page.
                        page++;
                    } else {
                        // After a failed fresh load, page is still 1, so the no-data view replaces
                        // the list; a failed load-more leaves the shown rows in place.
                        if (page == 1) {
                            if (!isloadmore) {
                                findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                                listview_schedule.setVisibility(View.GONE);
                                data.clear();
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Stamps the current time as the last refresh time.
     */
    public void loaddone() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listview_schedule.stopRefresh();
        listview_schedule.stopLoadMore();
        listview_schedule.setRefreshTime(sdf.format(date));
    }

    @Override
    public void onRefresh() {
        shaixuan = "";
        etime = "";
        stime = "";
        screenStatus = "";
        type = "";
        is_nonstandard = "";
        target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        tv_screen_value.setText(shaixuan);
        tv_screen_value.setVisibility(View.GONE);
        searchdata.clear();
        page = 1;
        isloadmore = false;
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        page = 1;
        isloadmore = false;
        getScheduleList();
    }

    @Override
    public void onLoadMore() {
        isloadmore = true;
        getScheduleList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so item positions are shifted by one
        int index = position - 1;
        String tag = data.get(index).get("label") + "";
        String scheduleid = data.get(index).get("schedule_id") + "";
        String classss = data.get(index).get("class") + "";
        // Label "2" opens the in-progress screen only when the current role is the row's
        // execute_role_id; label "3" opens the done screen, and every other case opens the
        // read-only view with the label passed along.
        if ("2".equals(tag) && CtHelpApplication.getInstance().getUserInfo().getRole_id().equals(data.get(index).get("execute_role_id") + "")) {//执行
            StartActivityManager.startScheduleGoingActivity(mActivity, scheduleid, classss);
        } else if ("3".equals(tag)) {//完成
            StartActivityManager.startScheduleDoneActivity(mActivity, scheduleid);
        } else {//查看
            StartActivityManager.startScheduleActivity(mActivity, scheduleid, tag);
        }
        LogUtils.debug("arg2=" + position + " arg3=" + id + "lable=" + tag);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns false so the long click is not consumed and the registered context menu still
        // opens for this row.
        item_postion = position - 1;
        return false;
    }


}
