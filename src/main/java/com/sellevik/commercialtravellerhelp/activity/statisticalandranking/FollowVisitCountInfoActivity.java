/*
 * Shows assisted-visit statistics: summary counts and a per-client list, loaded from the server
 * for a set of filter values. initview must run before the first getDetailsData call, because it
 * copies the filter maps and scalar filters out of the launching Intent and builds the
 * ScreenPopWindow whose description the response handler reads. Filters change through two paths.
 * The filter page returns new allData and screenValue maps in onActivityResult. ScreenPopWindow
 * rewrites the scalar fields in onItemClick. Both paths then call getDetailsData again. If the
 * server answers status 3, the user either switches to the history endpoint or rolls the maps back
 * to the snapshot taken when the filter page was opened.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminaViewUtils;
import com.sellevik.commercialtravellerhelp.adapter.FollowVisitCountInfoAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.UserInfoView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Receives retry taps through TryAgin and popup filter choices through setOnItemClick, and sends
 * both to getDetailsData.
 */
public class FollowVisitCountInfoActivity extends BaseActivity implements BaseActivity.TryAgin, ScreenPopWindow.setOnItemClick {
    private TextView tv_zdbf;
    private LinearLayout ll_client_data;
    private MyListView client_listview;
    private FollowVisitCountInfoAdapter adapter;
    SelectTimeAdapter adapter_list_day;
    private TextView tv_bf_total, tv_avg_time, tv_stop_time;
    private TextView tvDesc;
    private LinearLayout ll_data;
    /**
     * Backing list owned by the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<>();
    private TextView tv_count;

    /**
     * Configuration handed to the filter page; btn_ok fills its TimeList, OtherList, GoodsList and
     * functionMap entries.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Every entry is copied into the request after the fixed parameters, so a key here overrides a
     * same-named fixed one.
     */
    HashMap<String, String> screenValue = new HashMap<>();// 筛选条件参数

    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Snapshots of allData and screenValue taken just before the filter page opens, restored if
     * the user cancels a status-3 prompt.
     */
    HashMap<String, Object> tempAllData = new HashMap<>();
    HashMap<String, String> tempScreenValue = new HashMap<>();

    /**
     * Once set to true by the status-3 continue choice, nothing here sets it back, so later
     * requests keep using the history endpoint.
     */
    private boolean isNewUrl = false;
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    /**
     * 投放药品
     */
    private HashMap<String, Object> GoodsList = new HashMap<>();

    private HashMap<String, Object> screenList = new HashMap<>();// 筛选条件

    private ScreenPopWindow screenPopWindow;
    private UserInfoView userInfoView;
    private String control, desc;
    private String targetRoleId;
    private TextView tv_zdbf_title, tv_zds_title;// 终端拜访 和 终端数
    private String is_healthcare = "";
    /**
     * Overwritten in initview from the "class" extra, which becomes "" when absent, so this "1"
     * only holds before initview runs.
     */
    private String class_type = "1";
    private String level = "";
    private String year = "";
    private String month = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview reads the extras before showDialog and getDetailsData run, so the first request
        // carries the caller's filters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_follow_visit_count_info);
        desc = getIntent().getStringExtra("desc");
        initview();
        setRight("筛选");
        showDialog(true, "");
        getDetailsData();
    }

    private void initview() {
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        userInfoView = new UserInfoView(this);
        tv_zdbf = (TextView) findViewById(R.id.tv_zdbf);
        tv_zdbf_title = (TextView) findViewById(R.id.tv_zdbf_title);
        tv_zds_title = (TextView) findViewById(R.id.tv_zds_title);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_bf_total = (TextView) findViewById(R.id.tv_bf_total);
        tv_avg_time = (TextView) findViewById(R.id.tv_avg_time);
        tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tvDesc = (TextView) findViewById(R.id.tv_desc);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        // These locals shadow the fields; only their contents are merged into the field maps, and
        // only when non-empty.
        HashMap<String, Object> allData = (HashMap<String, Object>) getIntent().getSerializableExtra("allData");
        HashMap<String, String> screenValue = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        if (allData != null && allData.size() != 0) {
            this.allData.putAll(allData);
        }

        class_type = getIntent().getStringExtra("class");
        control = getIntent().getStringExtra("control");
        targetRoleId = getIntent().getStringExtra("target_role_id");

        if (screenValue != null && screenValue.size() != 0) {
            // target_role_id is added only when a non-empty screenValue arrived; otherwise the
            // request still gets it from the fixed targetRoleId parameter.
            screenValue.put("target_role_id", targetRoleId);
            this.screenValue.putAll(screenValue);
        }

        if (Tools.isNull(class_type)) {
            class_type = "";
        }
        // 等级
        level = this.screenValue.get("level_ji");
        if (Tools.isNull(level)) {
            level = "";
        }
        // 是否医保类
        is_healthcare = this.screenValue.get("is_healthcare");
        if (Tools.isNull(is_healthcare)) {
            is_healthcare = "";
        }
        // 年
        year = this.screenValue.get("year");
        // 月
        month = this.screenValue.get("month");

        // With no year in the filters, the request defaults to the current calendar year, while
        // month stays "" for a whole-year query.
        if (Tools.isNull(year)) {
            year = "" + Calendar.getInstance().get(Calendar.YEAR);
        }
        if (Tools.isNull(month)) {
            month = "";
        }

        // Class "3" relabels the two headings for merchant assisted visits; other class values
        // keep the layout's titles.
        if ("3".equals(class_type)) {
            tv_zdbf_title.setText("商户协访");
            tv_zds_title.setText("商户数");
        }

        // The popup is configured with time, goods and hospital filters before initView, and is
        // seeded with the current screenValue so its description matches the active filters.
        screenPopWindow = new ScreenPopWindow(mContext);
        screenPopWindow.setNeedArea(false);
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setNeedTime(true);
        screenPopWindow.setNeedGood(true);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setWeekly(true);
        screenPopWindow.setNeedHospital(true, class_type, "1");

        screenPopWindow.setScreen_value(this.screenValue);
        screenPopWindow.initView();

        screenPopWindow.setOnItemClick(this);

        // A "showTimeDetail" entry wins over the popup's generated description; the response
        // handler repeats this same choice.
        if (this.screenValue != null) {
            if (this.screenValue.containsKey("showTimeDetail")) {
                tvDesc.setText("" + this.screenValue.get("showTimeDetail"));
            } else {
                tvDesc.setText(screenPopWindow.getScreenDesc());
            }
        } else {
            tvDesc.setText(screenPopWindow.getScreenDesc());
        }

        ll_client_data = (LinearLayout) findViewById(R.id.ll_client_data);
        tv_zdbf.setOnClickListener(this);
        client_listview = (MyListView) findViewById(R.id.client_listview);
        adapter = new FollowVisitCountInfoAdapter(this, data);
        client_listview.setAdapter(adapter);
        setTitle("协访统计");

    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Toggles the client block, fades its alpha over 1000 ms, and swaps the right-hand
            // arrow: down when hidden, up when shown.
            case R.id.tv_zdbf:
                Drawable drawable;
                if (Build.VERSION.SDK_INT > 8) {
                    LayoutTransition mTransition = new LayoutTransition();
                    if (ll_client_data.getVisibility() == View.VISIBLE) {
                        drawable = getResources().getDrawable(R.drawable.down_jt);
                        ll_client_data.setVisibility(View.GONE);
                        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(ll_client_data, "alpha", 1f, 0f);
                        mAnimator.setDuration(1000);
                        mAnimator.start();
                        mTransition.setAnimator(LayoutTransition.DISAPPEARING, mAnimator);
                        mTransition.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 1000);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.up_jt);
                        ll_client_data.setVisibility(View.VISIBLE);
                        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(ll_client_data, "alpha", 0f, 1f);
                        mAnimator.setDuration(1000);
                        mAnimator.start();
                        mTransition.setAnimator(LayoutTransition.APPEARING, mAnimator);
                        mTransition.setStagger(LayoutTransition.CHANGE_APPEARING, 1000);
                    }
                } else {
                    if (ll_client_data.getVisibility() == View.VISIBLE) {
                        ll_client_data.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down_jt);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.up_jt);
                        ll_client_data.setVisibility(View.VISIBLE);
                    }
                }

                // Compound drawables need explicit bounds, so the arrow is sized to its minimum
                // dimensions before it is attached.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_zdbf.setCompoundDrawables(null, null, drawable, null);
                break;
            case R.id.btn_ok:// 筛选

                // Rebuilds the filter page's configuration on each tap; functionMap is cleared
                // first so only these six switches are sent.
                functionMap.clear();
                functionMap.put("isNeedOther", true);
                functionMap.put("isNeedTime", true);

                functionMap.put("isLevel", true); // 商户等级
                functionMap.put("isClientGenre", true); // 商户类别
                functionMap.put("task_custom_field", true);
                functionMap.put("client_custom_field", true);

                OtherList.put("class", class_type);
                OtherList.put("contorl", "1");
                OtherList.put("display", "1");
                OtherList.put("tdisplay", "2");

                GoodsList.put("isNeedGoodsSigle", true);

                // 设置投放药品
                GoodsList.put("class", "" + class_type);

                TimeList.put("isAll", true);
                allData.put("TimeList", TimeList);
                allData.put("OtherList", OtherList);
                allData.put("GoodsList", GoodsList);
                allData.put("functionMap", functionMap);
                // The temp maps are cleared before copying so the snapshot holds exactly the maps
                // passed to the filter page and nothing from an earlier round.
                tempAllData.clear();
                tempScreenValue.clear();
                tempAllData.putAll(allData);
                tempScreenValue.putAll(screenValue);
                StartActivityManager.startFilterActivity(mActivity, allData, screenValue);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Cancelled results leave the filters and the shown data unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1113:// 筛选页返回
                // Replaces both maps with the returned objects rather than merging into them. The
                // level, year and month fields are not re-read, so the returned screenValue
                // overrides them only through the putAll in getDetailsData.
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                getDetailsData();
                break;

            default:
                break;
        }

    }

    /**
     * Builds the request from the scalar filter fields, then overlays screenValue. For example, if
     * screenValue holds "class" set to "3" while class_type is "1", the request sends "3".
     */
    public void getDetailsData() {

        HashMap<String, String> ismap = new HashMap<String, String>();
        ismap.put("control", control);
        ismap.put("class", class_type);
        ismap.put("level", level);
        ismap.put("is_healthcare", is_healthcare);
        ismap.put("year", year);
        ismap.put("dot|month", month);
        ismap.put("target_role_id", targetRoleId);

        String url;
        // Chooses the endpoint from isNewUrl, which only the status-3 continue choice sets.
        if (isNewUrl) {
            url = P2PSURL.STAT_SYNERGY_TASK_DETAIL_HISTORY;
        } else {
            url = P2PSURL.STAT_SYNERGY_TASK_DETAIL;
        }

        if (screenValue != null && screenValue.keySet().size() != 0) {
            ismap.putAll(screenValue);
        }

        FastHttp.ajax(url, ismap, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Calls endDialog with both flag values, matching showDialog(true, …) in onCreate
                // and showDialog(false, …) in onItemClick, whichever one started the request.
                endDialog(false);
                endDialog(true);
                // A transport failure shows the network-error state; retrying from it comes back
                // here through onClickTryAgin.
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                // The body status selects the branch: "0" shows data, "3" asks the user whether to
                // continue, and any other value hides the data area.
                if ("0".equals("" + hashMap.get("status"))) {

                    if (screenValue != null) {
                        if (screenValue.containsKey("showTimeDetail")) {
                            tvDesc.setText("" + screenValue.get("showTimeDetail"));
                        } else {
                            tvDesc.setText(screenPopWindow.getScreenDesc());
                        }
                    } else {
                        tvDesc.setText(screenPopWindow.getScreenDesc());
                    }

                    ll_data.setVisibility(View.VISIBLE);
                    HashMap<String, Object> map = (HashMap<String, Object>) hashMap.get("data");

                    HashMap<String, Object> accountRoleInfo = (HashMap<String, Object>) map.get("accountRoleRow");
                    TerminaViewUtils.getInstance().initAccountRoleInfo(mActivity, accountRoleInfo);

                    HashMap<String, Object> synergyTaskStat = (HashMap<String, Object>) map.get("synergyTaskStat");
                    // Arrival rate gets a "%" suffix; the other three figures are shown exactly as
                    // the server sends them.
                    tv_count.setText("" + synergyTaskStat.get("client_count"));
                    tv_bf_total.setText("" + synergyTaskStat.get("task_count"));
                    tv_stop_time.setText(synergyTaskStat.get("arrival_rate") + "%");
                    tv_avg_time.setText("" + synergyTaskStat.get("dwell_avg"));

                    ArrayList<HashMap<String, Object>> clientStatList = (ArrayList<HashMap<String, Object>>) map.get("clientStatList");
                    // Cleared before refilling, so a null or empty clientStatList leaves an empty
                    // list instead of the previous rows.
                    FollowVisitCountInfoActivity.this.data.clear();
                    if (clientStatList != null) {
                        if (clientStatList.size() > 0) {
                            FollowVisitCountInfoActivity.this.data.addAll(clientStatList);
                        }
                    }
                    adapter.notifyDataSetChanged();

                } else if ("3".equals("" + hashMap.get("status"))) {
                    // Continue (position 1) switches to the history endpoint and repeats the
                    // request with the same filters. The other button restores the maps saved when
                    // btn_ok opened the filter page.
                    showCustomDialog("" + hashMap.get("msg"), "取消", "继续", true);
                    setButtonClick(new BaseActivity.ButtonClick() {
                        @Override
                        public void onButtonClick(View view, int position) {
                            if (position == 1) {
                                isNewUrl = true;
                                if (screenValue != null) {
                                    if (screenValue.containsKey("showDetail")) {
                                        tvDesc.setText("" + screenValue.get("showDetail"));
                                    }
                                }


                                getDetailsData();
                            } else {
                                // Clears and refills the current map objects, so the snapshots
                                // stay intact for a later cancel.
                                allData.clear();
                                screenValue.clear();
                                allData.putAll(tempAllData);
                                screenValue.putAll(tempScreenValue);
                            }
                        }
                    });
                } else {
                    if (screenValue != null) {
                        if (screenValue.containsKey("showTimeDetail")) {
                            tvDesc.setText("" + screenValue.get("showTimeDetail"));
                        } else {
                            tvDesc.setText(screenPopWindow.getScreenDesc());
                        }
                    } else {
                        tvDesc.setText(screenPopWindow.getScreenDesc());
                    }

                    // Empties the list and hides the whole data area, while still refreshing the
                    // filter description above it.
                    data.clear();
                    adapter.notifyDataSetChanged();
                    ll_data.setVisibility(View.GONE);
                }

            }

            @Override
            public boolean stop(int stop) {
                // Passes the stop code to baseHandler and returns false.
                baseHandler.sendEmptyMessage(stop);
                return false;
            }
        });
    }

    /**
     * 再试一次
     */
    @Override
    public void onClickTryAgin(View v) {
        getDetailsData();
    }

    @Override
    public void onItemClick(HashMap<String, String> map, String title) {
        tvDesc.setText(title);

        // 医保
        is_healthcare = "" + map.get("is_healthcare");
        if (Tools.isNull(is_healthcare)) {
            is_healthcare = "";
        }

        // 等级
        level = "" + map.get("level_ji");
        if (Tools.isNull(level)) {
            level = "";
        }
        // 年
        year = "" + map.get("year");

        if (Tools.isNull(year)) {
            year = "" + Calendar.getInstance().get(Calendar.YEAR);
        }

        // 月
        month = "" + map.get("month");
        if (Tools.isNull(month)) {
            month = "";
        }

        showDialog(false, "");
        getDetailsData();

    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> arrayList, View view, int position, long id) {

    }
}
