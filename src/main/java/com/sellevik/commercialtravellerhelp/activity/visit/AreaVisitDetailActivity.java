/*
 * Loads monthly follow-visit statistics from a server and shows them as a row of month tabs above
 * a table, with one table layout for the city-level role and another for the province-level role.
 * onCreate reads "role" and "user_id" from the intent, builds the views, then calls getData. When
 * getData's response arrives, loadMonthsData indexes the rows by month and copies the current
 * month's rows into cityData or provinceData. setDataForCity or setProvinceData then inflates
 * those rows. Tapping a month tab swaps which month's rows are copied and redrawn. The popup menus
 * change the terminal-type, level and year filters, and the type and level menus request the data
 * again. The role field is shared by every step: it picks the endpoint, whether filters are sent,
 * which list is filled and which container is drawn.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.BaseActivity.TryAgin;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.UserInfoUtil;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.HScrollView;
import com.sellevik.commercialtravellerhelp.view.HScrollView.OnScrollChanger;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView.ScrollViewListener;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView.IXListViewListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the target of its own listeners: the list-refresh callbacks, the retry callback, both
 * scroll views' callbacks and the header, filter and popup clicks.
 */
public class AreaVisitDetailActivity extends BaseActivity implements IXListViewListener, OnItemClickListener,
        TryAgin, ScrollViewListener, OnClickListener, OnScrollChanger {
    /**
     * Holds the popup entries for the two terminal types. Each map stores its display text under
     * "year" because show_pop feeds all three popup lists to the same adapter.
     */
    private ArrayList<HashMap<String, Object>> client_data = new ArrayList<HashMap<String, Object>>();// 客户类型
    /**
     * Holds the popup entries for the level filter, rebuilt on every opening from classType.
     */
    private ArrayList<HashMap<String, Object>> leve_data = new ArrayList<HashMap<String, Object>>();// 级别
    /**
     * Holds the popup entries for the year filter. loadYearData fills it with a single entry for
     * the current year.
     */
    private ArrayList<HashMap<String, Object>> year_data = new ArrayList<HashMap<String, Object>>();// 年份
    /**
     * Set by onLoadMore and cleared by the response callback, onRefresh and onClickTryAgin, so a
     * second load-more is ignored while one is pending.
     */
    private boolean isloading = false;// 判断网络请求
    /**
     * Set by onLoadMore and cleared by onRefresh; the response callback checks it before clearing
     * the user map.
     */
    private boolean isloadmore;
    /**
     * A new map is built on every getData call, so filters left from an earlier request are never
     * carried over.
     */
    private HashMap<String, String> parmas;
    private int page = 1;
    /**
     * Remembers the last chosen row in each popup, so reopening the popup marks the same entry as
     * selected.
     */
    private int pop_postion_client = 0;
    private int pop_postion_level = 0;
    private HScrollView hs;
    private UserInfoUtil infoUtil;
    private ListView list_top;
    private SubYearAdapter adapter_list_top;
    private PopupWindow popWindow;
    private View popview;
    private TextView tv_spinner, tv_type, tv_leve, tv_zk;
    private RadioGroup rg_months;
    /**
     * Maps each month's text from the server to that month's row list; it is refilled from scratch
     * on every response.
     */
    private HashMap<String, ArrayList<HashMap<String, Object>>> monthList;
    private LinearLayout layout_province;// 省经理
    private ArrayList<HashMap<String, Object>> cityData;// 片区经理（城市）
    /**
     * Keeps the month texts in server order; a month's index here becomes its RadioButton's tag.
     */
    private ArrayList<String> months;
    private ArrayList<HashMap<String, Object>> provinceData;
    /**
     * Only declared here; no method in this file reads or writes it.
     */
    private int postion;
    /**
     * Read from the logged-in user in initData; the switch that reads it takes no action in any
     * case.
     */
    private int type;
    private LinearLayout ll_zk_header;
    private int screenW, paddingLeft;
    private ArrayList<String> time_list = new ArrayList<String>();
    private int statusBarHeight = 0;
    /**
     * Comes from the intent and defaults to 2. Role 2 calls followTaskStatisticsByCity, sends the
     * filters and draws the city table; any other value calls followTaskStatistics and draws the
     * province table.
     */
    private int role = 2;
    /**
     * Sent as the "year" parameter. The year popup changes only the label, so this value stays the
     * current calendar year.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    /**
     * The hospital level filter. "全部" is sent as an empty string.
     */
    private String level_ji = "";
    /**
     * The pharmacy insurance filter: "1" for insured, "0" for uninsured, and empty for all.
     */
    private String is_healthcare = "";
    /**
     * The month tab to select. It is set to -1 when the server sends no now_month, and
     * loadMonthsData then replaces it with the last month in the list.
     */
    private int currentMonth = 1;
    private String year_ph = "";
    private int showType = 0;// 0--终端，1---级别，2---年份
    private String[] clients = new String[]{"医院终端", "药店终端"};
    private String[] leves_yd = new String[]{"全部", "医保", "非医保"};
    private String[] leves_yy = new String[]{"全部", "一级", "二级", "三级"};
    /**
     * Sent as "class": "2" means hospital and "1" means pharmacy, matching the order of clients,
     * where index 0 gives "2" and index 1 gives "1".
     */
    private String classType = "2";
    private LinearLayout ll_1, ll_zk;
    private StretchScrollView sv_areavisit;
    /**
     * The row-count threshold for collapsing. Rows past it are hidden when collapsed, but the last
     * row, which carries the expand toggle, stays visible.
     */
    private int showSize = 10;// 显示的item条目
    /**
     * The Message.what code that marks the handler's self-rescheduled scroll-tracking messages.
     */
    private int touchEventId = -9983762;
    private int lastY = 0;
    /**
     * Screen rectangles of re_head, the table container and ll_zk_header, refreshed by
     * OnScrollViewChanger and read by the handler.
     */
    private Rect rect0 = new Rect(), rect1 = new Rect(), rect2 = new Rect();
    private LinearLayout layout_city;
    private String user_id;

    /**
     * Polls the scroll view every 5 ms while its Y offset keeps changing and stops as soon as two
     * reads match, so no separate scroll-end event is needed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == touchEventId) {
                // 滚动未停止时继续跟踪
                if (lastY != sv_areavisit.getScrollY()) {
                    lastY = sv_areavisit.getScrollY();
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, sv_areavisit),
                            5);
                    ll_zk_header.setVisibility(View.INVISIBLE);
                    // Shows the floating collapse header only once its top is more than two header
                    // heights above the table's bottom. For example, with a table bottom of 1200
                    // and a header height of 60, it shows while rect2.top is below 1080.
                    if (rect2.top < rect1.bottom - rect2.height() * 2) {
                        ll_zk_header.setVisibility(View.VISIBLE);
                    } else {
                        ll_zk_header.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };
    /**
     * Gates both collapsing and the scroll tracking; no method in this file sets it to true.
     */
    private boolean isNeedShowMore = false;
    /**
     * True while the long table is expanded; it is changed by controListToShow and by the
     * ll_zk_header click.
     */
    private boolean isOpened = false;// 收缩/展开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_areavist_province);
        screenW = Utility.getsW(this);
        role = getIntent().getIntExtra("role", 2);
        user_id = getIntent().getStringExtra("user_id");
        Log.d("visitlog", "AreaVisitDetailActivity-->user_id=" + user_id);

        // The terminal-type and level filter bar is shown only for role 2, the only role that
        // sends those filters.
        if (role == 2) {
            findViewById(R.id.ll_sx).setVisibility(View.VISIBLE);
        }
        initView();
        hideRight();
        initData();
        showDialog(true, "");
        setTitle("片区协访");
        setTryAgin(this);
        getData();
    }

    private void initView() {
        // The popup is created as focusable, so it takes touch and key input while shown; show_pop
        // only swaps its list contents.
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time, null);
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        sv_areavisit = (StretchScrollView) findViewById(R.id.sv_areavisit);
        sv_areavisit.setOnScrollViewListener(this);
        ll_zk_header = (LinearLayout) findViewById(R.id.ll_zk_header);
        hs = (HScrollView) findViewById(R.id.hv_layout);
        hs.setOnScrollChanger(this);
        rg_months = (RadioGroup) findViewById(R.id.rg_months);
        tv_spinner = (TextView) findViewById(R.id.tv_spinner);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_leve = (TextView) findViewById(R.id.tv_leve);
        tv_zk = (TextView) findViewById(R.id.tv_zk);
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        tv_spinner.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_leve.setOnClickListener(this);
        ll_zk_header.setOnClickListener(this);
    }

    /**
     * Builds the request parameters and posts them. The callback parses the JSON and refreshes the
     * header, the year list, the month tabs and the table, in that order.
     */
    private void getData() {
        parmas = new HashMap<String, String>();
        parmas.put("r", "api/" + (role == 2 ? "followTaskStatisticsByCity" : "followTaskStatistics"));
        parmas.put("version", "" + Tools.getVerCode(this));
        parmas.put("platform", "1");
        parmas.put("year", year);

        // When the intent carries no user_id, falls back to the logged-in user's id and keeps it
        // for later calls.
        if (Tools.isNull(user_id)) {
            user_id = CtHelpApplication.getInstance().getUserInfo().getUser_id();
        }


        if (role == 2) {
            parmas.put("class", classType);
            // Maps the "全部" label to an empty string, so choosing "all levels" sends no level
            // restriction.
            parmas.put("level_ji", level_ji.equals("全部") ? "" : level_ji);
            parmas.put("is_healthcare",
                    is_healthcare);// 是否医保，1 医保，0 非医保
        }
        parmas.put("user_id", user_id);
        FastHttp.ajax("http://api.visits.example//index.php", parmas,
                new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(true);
                        isloading = false;
                        // A non-zero transport status is treated as a network failure: the error
                        // view is shown and nothing is parsed.
                        if (r.getStatus() != 0)// 断网
                        {
                            NetErrorEndDialog(true);
                            loaddone();
                            return;
                        }
                        HashMap<String, Object> hmp = JsonUtil.parseJsonFinal(
                                r.getContentAsString(), mContext);

                        // Only a JSON status of "0" is parsed as data; any other status just shows
                        // a toast.
                        if ("0".equals("" + hmp.get("status"))) {
                            // 解析成功
                            HashMap<String, Object> map = (HashMap<String, Object>) hmp.get("data");

                            HashMap<String, Object> user = (HashMap<String, Object>) map
                                    .get("userData");
                            // A blank now_month becomes -1, which tells loadMonthsData to select
                            // the last month it receives.
                            currentMonth = Integer.valueOf(Tools.isNull("" + user.get("now_month")) ? "-1"
                                    : "" + user.get("now_month"));// 获取本月

                            infoUtil.setHeadData(user);

                            loadYearData(user);

                            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map
                                    .get("statisticsData");// 月份协访数据
                            // Must run after currentMonth is set, because it picks that month's
                            // rows and builds the tabs around it.
                            loadMonthsData(list);

                            // Draws the table from the list that loadMonthsData just filled for
                            // this role.
                            if (role == 2)
                                setDataForCity();
                            else
                                setProvinceData();

                            // Clears the user map only after setHeadData and loadYearData have
                            // read it.
                            if (!isloadmore) {
                                user.clear();
                            }

                        } else {
                            ToastHelper.show(AreaVisitDetailActivity.this,
                                    getString(R.string.loaddone));
                        }
                        loaddone();
                    }

                    @Override
                    public boolean stop(int what) {
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }

                });
    }

    @SuppressWarnings("unchecked")
    protected void loadYearData(HashMap<String, Object> user) {
        year_data.clear();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("year", "" + Calendar.getInstance().get(Calendar.YEAR));
        year_data.add(map);
    }

    /**
     * 处理月份与月份协访数据
     *
     * @param list 各月份的协访数据
     */
    @SuppressWarnings("unchecked")
    public void loadMonthsData(ArrayList<HashMap<String, Object>> list) {
        // Clears all four collections first, so data from an earlier response or filter never
        // mixes with the new one.
        monthList.clear();
        months.clear();
        cityData.clear();
        provinceData.clear();

        // A null list rebuilds the tabs from the now-empty months list, so no tabs appear, and
        // leaves both tables empty.
        if (list == null) {
            initMonths(this);
            return;
        }
        int listSize = list.size();
        if (listSize > 0) {
            // For example, if the server sends months 1 to 5 and no now_month, currentMonth
            // becomes 5.
            if (currentMonth == -1) {
                currentMonth = Integer.valueOf("" + list.get(listSize - 1).get("month"));
            }

        } else {
            // An empty list resets the month to 1, shows "暂无数据" and draws no tabs.
            currentMonth = 1;
            ToastHelper.show(AreaVisitDetailActivity.this, "暂无数据");
            initMonths(this);
            return;
        }


        for (int i = 0; i < listSize; i++) {
            String month = "" + list.get(i).get("month");
            months.add(month.trim());
            // Each month's rows come from its "listData" entry and are kept whole, so a tab switch
            // needs no new request.
            monthList.put(month, (ArrayList<HashMap<String, Object>>) list.get(i).get(
                    "listData"));
        }
        // 初始化月份选项卡
        initMonths(this);
        // If the selected month has no entry, both lists stay empty and the render step hides the
        // table.
        if (monthList.get("" + currentMonth) != null) {
            ArrayList<HashMap<String, Object>> currentMonthArr = monthList
                    .get("" + currentMonth);
            if (role == 2) {
                cityData.addAll(currentMonthArr);
            } else {
                provinceData.addAll(currentMonthArr);
            }
        }
    }

    protected void loaddone() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
    }

    /**
     * Creates the collections that initMonths and the render methods use, before any response
     * arrives.
     */
    private void initData() {
        monthList = new HashMap<String, ArrayList<HashMap<String, Object>>>();
        provinceData = new ArrayList<HashMap<String, Object>>();
        cityData = new ArrayList<HashMap<String, Object>>();
        infoUtil = new UserInfoUtil(this);
        months = new ArrayList<String>();
        this.type = CtHelpApplication.getInstance().getUserInfo().getRole();
        // 初始化时间spinner
        initSpinner();
        // 初始化月份选项卡
        initMonths(this);

        switch (type) {
            case 2:

                break;
            case 3:

                break;
            default:
                break;
        }
    }

    /**
     * 初始化月份选项卡
     *
     * @param activity
     */
    private void initMonths(Context activity) {
        rg_months.setVisibility(View.VISIBLE);
        rg_months.removeAllViews();
        final int size = months.size();
        HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.hs_month);
        for (int i = 0; i < size; i++) {
            final RadioButton item = (RadioButton) this.getLayoutInflater().inflate(
                    R.layout.radion_btn, null);
            // Integer.valueOf throws on a month text that is not a number, which stops the tab
            // build at that entry.
            int id = Integer.valueOf(months.get(i));// 月份作为id
            item.setId(id);
            item.setTag(i);
            // setChecked runs before the change listener is attached, so the initial selection
            // does not trigger a second redraw.
            if (currentMonth == id) {// 默认选中当前月
                item.setChecked(true);
            }
            item.setText(id + "月");
            item.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int pos = Integer.valueOf(buttonView.getTag().toString());
                    if (isChecked) {
                        item.setTextColor(getResources().getColor(R.color.green));
                        if (role == 2)
                            cityData.clear();
                        else
                            provinceData.clear();
                        // If the month has no rows, returns with the role's list already cleared
                        // and without redrawing.
                        if (monthList.get(months.get(pos)) == null)
                            return;
                        ArrayList<HashMap<String, Object>> currentMonthArr = monthList.get(months
                                .get(pos));
                        if (currentMonthArr == null)
                            return;
                        if (role == 2) {
                            cityData.addAll(currentMonthArr);
                            setDataForCity();
                        } else {
                            provinceData.addAll(currentMonthArr);
                            setProvinceData();
                        }

                    } else {
                        item.setTextColor(getResources().getColor(R.color.gray));
                    }
                }
            });
            rg_months.addView(item);
        }
        /**
         * 移动scrollView到对应位置
         */
        rg_months.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (rg_months.getChildCount() == 0)
                            return;
                        // Scrolls so the current month is third from the left. For example, index
                        // 5 scrolls to child 3, while index 0 to 2 stays at the start. A month
                        // that is not found gives -1, which also scrolls to the start.
                        int index = months.indexOf("" + currentMonth);
                        if (index > 2)
                            index = index - 2;
                        else
                            index = 0;
                        int move_to = rg_months.getChildAt(index).getLeft();

                        scrollView.scrollTo(move_to, 0);
                    }
                });

    }

    /**
     * Copies the R.array.times entries into time_list; no other method in this file reads that
     * list.
     */
    private void initSpinner() {
        String[] time = getResources().getStringArray(R.array.times);
        int len = time.length;
        for (int i = 0; i < len; i++) {
            time_list.add(time[i]);
        }
    }

    /**
     * Fills the shared popup for the current showType and anchors it below the label that was
     * tapped. The click listener set just below replaces the one set here, so only that listener
     * handles selections.
     */
    public void show_pop() {
        ListView listview = (ListView) popview.findViewById(R.id.listview_time);
        LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
        ll1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        listview.setOnItemClickListener(this);
        SubYearAdapter adapter = new SubYearAdapter(this);
        switch (showType) {
            case 0:
                // The terminal-type entries are built only on first use, because their labels
                // never change.
                if (client_data.size() == 0) {
                    for (int i = 0; i < clients.length; i++) {
                        HashMap<String, Object> hmp = new HashMap<String, Object>();
                        hmp.put("year", clients[i]);
                        hmp.put("classType", i);
                        client_data.add(hmp);
                    }
                }
                ll1.setBackgroundResource(R.drawable.pop_bg3);
                adapter.setSelectedIndex(pop_postion_client);
                adapter.setList(client_data);
                break;
            case 1:// 级别

                // The level entries are rebuilt each time, because they depend on whether the
                // hospital or pharmacy type is selected.
                leve_data.clear();
                if (classType.equals("1")) {// 药店
                    for (int i = 0; i < leves_yd.length; i++) {
                        HashMap<String, Object> hmp = new HashMap<String, Object>();
                        hmp.put("year", leves_yd[i]);
                        leve_data.add(hmp);
                    }
                }
                if (classType.equals("2")) {// 医院
                    for (int i = 0; i < leves_yy.length; i++) {
                        HashMap<String, Object> hmp = new HashMap<String, Object>();
                        hmp.put("year", leves_yy[i]);
                        leve_data.add(hmp);
                    }
                }

                adapter.setSelectedIndex(pop_postion_level);
                ll1.setBackgroundResource(R.drawable.pop_bg2);
                adapter.setList(leve_data);
                break;
            case 2:// 年份
                ll1.setBackgroundResource(R.drawable.pop_bg3);
                adapter.setList(year_data);
                break;
        }
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new OnItemClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen row before the switch, because the terminal-type case below
                // reads pop_postion_client to set classType.
                if (showType == 0) {
                    pop_postion_client = position;
                } else if (showType == 1) {
                    pop_postion_level = position;
                }
                try {
                    switch (showType) {
                        case 0:
                            tv_type.setText(clients[position]);
                            switch (pop_postion_client) {
                                case 0:
                                    classType = "2";
                                    break;
                                case 1:
                                    classType = "1";
                                    break;
                            }

                            // Changing the terminal type resets both level filters and the level
                            // label, since hospital levels and pharmacy insurance options don't
                            // carry over.
                            level_ji = "";
                            is_healthcare = "";
                            tv_leve.setText("全部");
                            getData();
                            break;
                        case 1:
                            if (classType.equals("2"))// 医院
                            {
                                level_ji = leves_yy[position];
                                tv_leve.setText(level_ji);
                            } else if (classType.equals("1"))// 药店
                            {
                                // For example, choosing the pharmacy row at position 1, "医保", sets
                                // is_healthcare to "1". The level_ji value is then shown on the
                                // label and cleared, so only is_healthcare is sent.
                                if (leves_yd[position].equals("医保")) {
                                    is_healthcare = "1";
                                } else if (leves_yd[position].equals("非医保")) {
                                    is_healthcare = "0";
                                } else
                                    is_healthcare = "";

                                level_ji = leves_yd[position];
                                tv_leve.setText(level_ji);
                                level_ji = "";
                            }

                            getData();
                            break;
                        case 2:
                            // Choosing a year updates only the label; it starts no request.
                            year_ph = "" + year_data.get(position).get("year");
                            tv_spinner.setText(year_ph);
                            break;
                    }
                    popWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A background drawable is set so that touches outside the popup dismiss it.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        switch (showType) {
            case 0:
                popWindow.showAsDropDown(tv_type);
                break;
            case 1:
                popWindow.showAsDropDown(tv_leve);
                break;
            case 2:
                popWindow.showAsDropDown(tv_spinner);
                break;
        }

    }

    /**
     * Clears the loading flag and shows the dialog again before repeating the same request.
     */
    @Override
    public void onClickTryAgin(View v) {
        isloading = false;
        showDialog(true, "");
        getData();
    }

    @Override
    public void onRefresh() {
        isloadmore = false;
        page = 1;
        isloading = false;
    }

    @Override
    public void onLoadMore() {
        if (!isloading) {
            isloading = true;
            isloadmore = true;
            page++;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Sets the ListView's width to the measured width of its first item. With no items the width
     * becomes 0, and with no adapter the layout is left unchanged.
     */
    public static void setListViewWidthBasedOnChildren(ListView listView) {

        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalWidth = 0;

        // 以第一项的宽度作为ListView宽度
        if (listAdapter.getCount() > 0) {

            View listItem = listAdapter.getView(0, null, listView);

            // measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural width
            // without a parent limit.
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalWidth = listItem.getMeasuredWidth();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.width = totalWidth;

        listView.setLayoutParams(params);

    }

    /**
     * 设置片区经理（城市）数据源
     */
    public void setDataForCity() {
        int size = cityData.size();
        LayoutInflater inflater = getLayoutInflater();
        Resources resource = getResources();
        hs.setVisibility(View.GONE);
        layout_city = (LinearLayout) findViewById(R.id.ll_areavisit);
        layout_city.removeAllViews();
        if (size == 0) {
            layout_city.setVisibility(View.GONE);
            return;
        }
        layout_city.setVisibility(View.VISIBLE);
        // 添加头布局
        View view = inflater.inflate(R.layout.item_follow_city, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);// 终端名称
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);// 协访次数
        tv_name.setText("终端名称");
        tv_count.setText("协访次数");
        tv_name.setTextColor(resource.getColor(R.color.black));
        tv_count.setTextColor(resource.getColor(R.color.black));
        layout_city.addView(view);
        // 循环添加数据
        for (int i = 0; i < size; i++) {
            view = inflater.inflate(R.layout.item_follow_city, null);
            TextView tv_name2 = (TextView) view.findViewById(R.id.tv_name);// 终端名称
            TextView tv_count2 = (TextView) view.findViewById(R.id.tv_count);// 协访次数
            // These fields are overwritten on each row, so after the loop they point to the last
            // row's toggle, which controListToShow and setOnScrollChanger use.
            tv_zk = (TextView) view.findViewById(R.id.tv_zk);
            ll_zk = (LinearLayout) view.findViewById(R.id.ll_zk);
            tv_name2.setText("" + cityData.get(i).get("client_name"));
            tv_count2.setText("" + cityData.get(i).get("task_count"));
            if (i == size - 1) {
                // The toggle appears only when there are more than showSize+1 rows; otherwise the
                // last row's divider is hidden.
                if (size - 1 > showSize) {
                    if (!isNeedShowMore)
                        ll_zk.setVisibility(View.GONE);
                    else
                        ll_zk.setVisibility(View.VISIBLE);
                    ll_zk.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            controListToShow();
                        }
                    });
                } else
                    (view.findViewById(R.id.tv_line_h)).setVisibility(View.GONE);
            }
            // When collapsing is on, rows from index showSize-1 to the second-to-last are hidden.
            // For example, 15 rows with showSize 10 hide rows 9 to 13 and keep row 14 with its
            // toggle.
            if (i >= showSize - 1 && i < size - 1) {
                if (isNeedShowMore)
                    view.setVisibility(View.GONE);
            }
            layout_city.addView(view);
        }
    }

    /**
     * 设置省级经理数据源
     */
    public void setProvinceData() {
        int size = provinceData.size();

        LayoutInflater inflater = getLayoutInflater();
        Resources resource = getResources();
        layout_province = (LinearLayout) findViewById(R.id.ll_areavisit_province);
        layout_province.removeAllViews();
        if (size == 0) {
            layout_province.setVisibility(View.GONE);
            return;
        }
        layout_province.setVisibility(View.VISIBLE);
        // 添加头布局
        View view = inflater.inflate(R.layout.item_areavisit_province, null);
        TextView tv_mc = (TextView) view.findViewById(R.id.tv_mc);// 片区经理
        TextView tv_yysfcs = (TextView) view.findViewById(R.id.tv_yysfcs);// 医院协访
        TextView tv_ydsfcs = (TextView) view.findViewById(R.id.tv_ydsfcs);// 药店协访
        TextView tv_zcs = (TextView) view.findViewById(R.id.tv_zcs);// 总次数
        tv_mc.setText("片区经理");
        tv_yysfcs.setText("医院协访");
        tv_ydsfcs.setText("药店协访");
        tv_zcs.setText("总次数");
        tv_mc.setTextColor(resource.getColor(R.color.black));
        tv_yysfcs.setTextColor(resource.getColor(R.color.black));
        tv_ydsfcs.setTextColor(resource.getColor(R.color.black));
        tv_zcs.setTextColor(resource.getColor(R.color.black));

        layout_province.addView(view);

        // 循环添加数据
        for (int i = 0; i < size; i++) {
            view = inflater.inflate(R.layout.item_areavisit_province, null);
            TextView tv_mc2 = (TextView) view.findViewById(R.id.tv_mc);// 片区经理
            TextView tv_yysfcs2 = (TextView) view.findViewById(R.id.tv_yysfcs);// 协访次数
            TextView tv_ydsfcs2 = (TextView) view.findViewById(R.id.tv_ydsfcs);// 协访次数
            TextView tv_zcs2 = (TextView) view.findViewById(R.id.tv_zcs);// 协访次数
            tv_zk = (TextView) view.findViewById(R.id.tv_zk);
            ll_zk = (LinearLayout) view.findViewById(R.id.ll_zk);
            tv_mc2.setText(provinceData.get(i).get("user_realname") + "");
            tv_yysfcs2.setText("" + provinceData.get(i).get("hospital_task_count"));
            tv_ydsfcs2.setText("" + provinceData.get(i).get("pharmacy_task_count"));
            tv_zcs2.setText("" + provinceData.get(i).get("all_task_count"));
            if (i == size - 1) {
                if (size - 1 > showSize) {
                    if (!isNeedShowMore)
                        ll_zk.setVisibility(View.GONE);
                    else
                        ll_zk.setVisibility(View.VISIBLE);
                    tv_zk.getViewTreeObserver().addOnGlobalLayoutListener(
                            new OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {
                                    // Centers the toggle text. For example, with a 1080 px screen,
                                    // a 200 px label and 10 dp equal to 30 px, the left padding is
                                    // (1080-200-30)/2 = 425.
                                    paddingLeft = (screenW - tv_zk.getMeasuredWidth() - Utility
                                            .dp2px(AreaVisitDetailActivity.this, 10)) / 2;
                                    ll_zk.setPadding(paddingLeft, 0, 0, 0);
                                }
                            });
                    ll_zk.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            controListToShow();

                        }
                    });
                } else
                    (view.findViewById(R.id.tv_bottom_line)).setVisibility(View.GONE);
            }
            if (i >= showSize - 1 && i < size - 1) {
                if (isNeedShowMore)
                    view.setVisibility(View.GONE);
            }
            layout_province.addView(view);
        }
    }

    @Override
    public void OnScrollViewChanger(int x, int y, int oldx, int oldy) {
        if (!isNeedShowMore)
            return;
        if (!isOpened)
            return;// 展开状态
        if (role == 1)// 省级经理
            return;
        rect0 = sv_areavisit.getRectOnScreen(re_head);
        rect1 = sv_areavisit.getRectOnScreen(role == 2 ? layout_city : layout_province);
        rect2 = sv_areavisit.getRectOnScreen(ll_zk_header);

        if (rect1.top < rect0.bottom) {
            handler.sendMessageDelayed(handler.obtainMessage(touchEventId), 5);

        }

    }

    /**
     * The base class handles the click first. The three filter labels set showType before opening
     * the popup, because show_pop reads it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_type:
                showType = 0;
                if (popWindow != null) {
                    show_pop();
                }
                break;
            case R.id.tv_leve:
                showType = 1;
                if (popWindow != null) {
                    show_pop();
                }
                break;
            case R.id.tv_spinner:
                showType = 2;
                if (popWindow != null) {
                    show_pop();
                }
                break;
            case R.id.ll_zk_header:// 收缩
                // Collapsing is not available to role 1, matching controListToShow.
                if (role == 1)
                    return;
                isOpened = false;
                ll_zk_header.setVisibility(View.INVISIBLE);
                tv_zk.setText("展开");
                tv_zk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_jt, 0);
                // Child 0 is the header, so hiding children showSize to length-2 keeps the header,
                // the first showSize-1 data rows and the last row. For example, with 16 children,
                // children 10 to 14 are hidden.
                int length = role == 2 ? layout_city.getChildCount() : layout_province
                        .getChildCount();
                for (int i = 0; i < length; i++) {
                    if (i > showSize - 1 && i < length - 1) {
                        (role == 2 ? layout_city : layout_province).getChildAt(i).setVisibility(
                                View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * 展开/收缩
     */
    private void controListToShow() {
        if (role == 1)// 省级经理
            return;
        int length = role == 2 ? layout_city.getChildCount() : layout_province.getChildCount();
        // Returns if no table has been drawn yet, since tv_zk is only set by the render methods.
        if (tv_zk == null)
            return;
        if (tv_zk.getText().toString().equals("展开")) {// 展开全部
            tv_zk.setText("收缩");
            tv_zk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_jt, 0);
            isOpened = true;
        } else {// 收缩显示
            tv_zk.setText("展开");
            tv_zk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_jt, 0);
            isOpened = false;
        }
        for (int i = 0; i < length; i++) {
            if (i > showSize - 1 && i < length - 1) {
                (role == 2 ? layout_city : layout_province).getChildAt(i).setVisibility(
                        isOpened ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setOnScrollChanger(int x, int y, int oldx, int oldy) {
        int dx = x - oldx;
        int scrollDistance = Math.abs(dx);
        if (scrollDistance > 0) {
            if (ll_zk != null)
                ll_zk.scrollTo(-x, y);
        }

    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
