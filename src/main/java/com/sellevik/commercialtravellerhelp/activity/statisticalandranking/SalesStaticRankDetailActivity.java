/*
 * Loads and shows one representative's visit-quality detail: filter values from the launching
 * intent become request parameters, and getDetailsData posts them to one of two statistics URLs.
 * The response fills the summary labels, a four-bar score chart built in setTestData, and a client
 * list backed by the shared data list. The filter button snapshots allData and screenValue and
 * then opens the filter screen, and onActivityResult replaces both maps and reloads. A response
 * status of "3" asks the user to continue: continuing sets isNewUrl so every later load uses the
 * history URL, while cancelling restores the snapshots.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminaViewUtils;
import com.sellevik.commercialtravellerhelp.adapter.SalesStaticAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.entity.BarInfo;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.BarScorceView;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.ScreeningView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 *
 * 类描述：医代拜访质量详情activity
 *
 */
public class SalesStaticRankDetailActivity extends BaseActivity implements
        ScreeningView.setOnItemClick, BaseActivity.TryAgin, ScreenPopWindow.setOnItemClick {

    /**
     * Score chart whose visibility and arrow icon tv_bfpf toggles; setTestData refills it after
     * each successful load.
     */
    private BarScorceView barview;
    /**
     * Client list whose adapter is built over the data field in initview.
     */
    private MyListView client_listview;
    private ScreenOutSideView screenOutSideView;
    private String desc;
    SelectTimeAdapter adapter_list_day;
    private TextView tvDesc, tv_zds_title, tv_zdbf_title;
    private LinearLayout ll_user_info, ll_data, ll_screen_view;
    private ScreenPopWindow screenPopWindow;
    private View screenView;
    /**
     * Read from the intent, sent as the target_role_id request parameter and also written into the
     * intent's filter map in onCreate.
     */
    private String targetRoleId;

    private TextView tv_zdbf, tv_bf_total, tv_avg, tv_a_avg, tv_jf_title, tv_avg_time, tv_stop_time;
    private TextView tv_avg_count, tv_count, tv_bfpf, tv_client_desc;

    /**
     * Scratch bar object and list, rebuilt from scratch on every setTestData call.
     */
    private BarInfo oileInfo;
    private ArrayList<BarInfo> oileInfoList;
    /**
     * Rows for the client list; the code clears and refills this same list and then calls
     * notifyDataSetChanged instead of assigning a new list.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<>();
    private SalesStaticAdapter adapter;
    private LinearLayout ll_client_data;

    /**
     * Request parameters; onCreate and the popup callback turn null or empty values into "",
     * except year, which becomes the current calendar year.
     */
    private String control = "1",
            is_healthcare = "", level = "", class_type = "", year = "", month = "";
    /**
     * Filter configuration handed to the filter screen and replaced wholesale by onActivityResult.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Copies taken just before the filter screen opens; cancelling the status "3" dialog copies
     * them back into allData and screenValue.
     */
    HashMap<String, Object> tempAllData = new HashMap<>();
    HashMap<String, String> tempScreenValue = new HashMap<>();
    /**
     * Chooses the history URL once set; the shown code sets it only in the status "3" continue
     * branch and never clears it.
     */
    private boolean isNewUrl = false;
    /**
     * Feature flags for the filter screen, cleared and refilled on each btn_ok click.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Sub-maps stored in allData under OtherList, TimeList and GoodsList when btn_ok is pressed.
     */
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();
    /**
     * Set from the response's realname before setTestData runs, because the average label prefixes
     * it.
     */
    String username = "";
    /**
     * Never reassigned in the shown code, so the goods_id parameter is always sent as an empty
     * string.
     */
    private String goods_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sales_s_r_details);
        screenValue = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        class_type = getIntent().getStringExtra("mclass");
        control = getIntent().getStringExtra("control");
        targetRoleId = getIntent().getStringExtra("target_role_id");
        desc = getIntent().getStringExtra("desc");
        setRight("筛选");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // Local map that shadows the data field; only its entries are copied into allData.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent()
                .getSerializableExtra("allData");
        HashMap<String, String> screenValues = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        // Only a non-empty filter map gets target_role_id added before being merged, so the id
        // reaches the request both directly and through screenValue.
        if (screenValues != null && screenValues.size() != 0) {
            screenValues.put("target_role_id", targetRoleId);
            screenValue.putAll(screenValues);
        }
        if (data != null && data.size() != 0) {
            allData.putAll(data);
        }
        if (Tools.isNull(class_type)) {
            class_type = "";
        }
        level = screenValue.get("level_ji");
        if (Tools.isNull(level)) {
            level = "";
        }
        is_healthcare = screenValue.get("is_healthcare");
        if (Tools.isNull(is_healthcare)) {
            is_healthcare = "";
        }
        year = screenValue.get("year");
        month = screenValue.get("month");
        // A null or empty year falls back to the current year as text, so a request always carries
        // a year; month stays "" when missing.
        if (Tools.isNull(year)) {
            year = "" + Calendar.getInstance().get(Calendar.YEAR);
        }
        if (Tools.isNull(month)) {
            month = "";
        }

        // Views and the adapter must exist before the first load, because the response callback
        // writes straight into them.
        initview();
        // Opens the loading dialog that the response callback closes with endDialog.
        showDialog(true, "");
        getDetailsData(null);
    }

    private void initview() {
        // The popup gets its flags and the current screenValue before initView, and then reports
        // selections back through this activity's onItemClick.
        screenPopWindow = new ScreenPopWindow(mContext);
        screenPopWindow.setNeedArea(false);
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setNeedTime(true);
        screenPopWindow.setNeedGood(false);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setWeekly(true);

        // Passes the current class_type together with "1" to the hospital filter.
        screenPopWindow.setNeedHospital(true, class_type, "1");
        screenPopWindow.setScreen_value(screenValue);
        screenPopWindow.initView();
        screenPopWindow.setOnItemClick(this);

        barview = (BarScorceView) findViewById(R.id.bar_chat);
        barview.setIs_bf(true);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        tvDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
        tv_zdbf = (TextView) findViewById(R.id.tv_zdbf);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_bf_total = (TextView) findViewById(R.id.tv_bf_total);
        tv_avg = (TextView) findViewById(R.id.tv_avg);
        tv_a_avg = (TextView) findViewById(R.id.tv_a_avg);
        tv_zds_title = (TextView) findViewById(R.id.tv_zds_title);
        tv_zdbf_title = (TextView) findViewById(R.id.tv_zdbf_title);
        tv_avg_time = (TextView) findViewById(R.id.tv_avg_time);
        tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_bfpf = (TextView) findViewById(R.id.tv_bfpf);
        tv_client_desc = (TextView) findViewById(R.id.tv_client_desc);
        // For class "3" the three headings are relabelled to merchant wording; other classes keep
        // the layout's text.
        if ("3".equals(class_type)) {
            tv_zds_title.setText("商户数");
            tv_zdbf_title.setText("商务拜访");
            tv_client_desc.setText("商户名称");
        }
        // The description prefers screenValue's showTimeDetail and otherwise uses the popup's
        // description; the same choice is repeated in the response callback.
        if (screenValue != null) {
            if (screenValue.containsKey("showTimeDetail")) {
                tvDesc.setText(""+screenValue.get("showTimeDetail"));
            }else {
                tvDesc.setText(screenPopWindow.getScreenDesc());
            }
        }else {
            tvDesc.setText(screenPopWindow.getScreenDesc());
        }

        ll_client_data = (LinearLayout) findViewById(R.id.ll_client_data);
        tv_bfpf.setOnClickListener(this);
        tv_zdbf.setOnClickListener(this);
        client_listview = (MyListView) findViewById(R.id.client_listview);
        adapter = new SalesStaticAdapter(this, data);
        client_listview.setAdapter(adapter);

        setTitle("代表拜访详情");
        setTryAgin(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_bfpf:

                Drawable img;
                // Hiding the chart shows the down arrow and showing it shows the up arrow, so the
                // icon always reflects the next action.
                if (barview.getVisibility() == View.VISIBLE) {
                    barview.setVisibility(View.GONE);
                    img = getResources().getDrawable(R.drawable.down_jt);
                } else {
                    img = getResources().getDrawable(R.drawable.up_jt);
                    barview.setVisibility(View.VISIBLE);

                }

                // 这一步必须要做,否则不会显示.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                // setCompoundDrawables draws with the bounds as set, unlike
                // setCompoundDrawablesWithIntrinsicBounds.
                tv_bfpf.setCompoundDrawables(null, null, img, null);
                break;

            case R.id.tv_zdbf:
                Drawable zimg;
                // On SDK levels above 8 the client section also fades, alpha 1 to 0 when hiding
                // and 0 to 1 when showing, over 1000 ms; older levels only switch visibility.
                if (Build.VERSION.SDK_INT > 8) {
                    LayoutTransition mTransition = new LayoutTransition();
                    if (ll_client_data.getVisibility() == View.VISIBLE) {
                        zimg = getResources().getDrawable(R.drawable.down_jt);
                        ll_client_data.setVisibility(View.GONE);

                        ObjectAnimator animOut = ObjectAnimator.ofFloat(ll_client_data, "alpha", 1f, 0f);
                        animOut.setDuration(1000);
                        animOut.start();
                        mTransition.setAnimator(LayoutTransition.DISAPPEARING, animOut);
                        mTransition.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 1000);

                    } else {
                        zimg = getResources().getDrawable(R.drawable.up_jt);
                        ll_client_data.setVisibility(View.VISIBLE);


                        ObjectAnimator animAppear = ObjectAnimator.ofFloat(ll_client_data, "alpha", 0f, 1f);
                        animAppear.setDuration(1000);
                        animAppear.start();

                        mTransition.setAnimator(LayoutTransition.APPEARING, animAppear);
                        mTransition.setStagger(LayoutTransition.CHANGE_APPEARING, 1000);

                    }
                } else {
                    // Same toggle with no animation: visible becomes GONE with a down arrow,
                    // hidden becomes VISIBLE with an up arrow.
                    if (ll_client_data.getVisibility() == View.VISIBLE) {
                        ll_client_data.setVisibility(View.GONE);
                        zimg = getResources().getDrawable(R.drawable.down_jt);
                    } else {
                        zimg = getResources().getDrawable(R.drawable.up_jt);
                        ll_client_data.setVisibility(View.VISIBLE);
                    }
                }

                // 这一步必须要做,否则不会显示.
                zimg.setBounds(0, 0, zimg.getMinimumWidth(), zimg.getMinimumHeight());
                tv_zdbf.setCompoundDrawables(null, null, zimg, null);
                break;
            // Rebuilds the filter configuration, snapshots the current maps, and then opens the
            // filter screen with allData and screenValue.
            case R.id.btn_ok:
                functionMap.clear();
                functionMap.put("isNeedOther", true);
                functionMap.put("isNeedTime", true);
                functionMap.put("isNeedGoods", true);
                functionMap.put("isLevel", true);
                functionMap.put("isClientGenre", true);
                functionMap.put("task_custom_field", true);
                functionMap.put("client_custom_field", true);

                // Keys such as contorl are written exactly as the filter screen receives them, so
                // renaming any key changes what that screen reads.
                OtherList.put("class", class_type);
                OtherList.put("contorl", "1");
                OtherList.put("display", "1");
                OtherList.put("tdisplay", "2");
                GoodsList.put("isNeedGoodsSigle", true);
                GoodsList.put("class", "" + class_type);

                TimeList.put("isAll", true);

                allData.put("TimeList", TimeList);
                allData.put("OtherList", OtherList);
                allData.put("GoodsList", GoodsList);
                allData.put("functionMap", functionMap);
                // The snapshot is cleared before copying, so entries from an earlier opening
                // cannot linger and be restored later.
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

    /**
     * Builds four bars labelled "100-85", "84-60", "60以下" and "未评分" from score_a_percent through
     * score_d_percent; only the first bar also carries the representative average.
     */
    private void setTestData(HashMap<String, Object> data) {
        oileInfoList = new ArrayList<>();
        oileInfo = new BarInfo();
        //1.设置柱的数据参数，如月份，颜色等

        tv_avg.setText(username + "的平均分：" + data.get("representative_score_avg") + "分");
        tv_a_avg.setText("片区均分：" + data.get("manager_score_avg") + "分");

        oileInfo.setMonth("100-85");
        // Each value is turned into text and parsed, so a response value of 42.5 becomes "42.5"
        // and then 42.5f; a missing key becomes "null" and parseFloat throws
        // NumberFormatException.
        oileInfo.setAvg(Float.parseFloat("" + data.get("representative_score_avg")));
        oileInfo.setOil(Float.parseFloat("" + data.get("score_a_percent")));
        oileInfo.setColor(getResources().getColor(R.color.green));
        oileInfoList.add(oileInfo);

        oileInfo = new BarInfo();
        oileInfo.setMonth("84-60");
        oileInfo.setOil(Float.parseFloat("" + data.get("score_b_percent")));
        oileInfo.setColor(getResources().getColor(R.color.green));
        oileInfoList.add(oileInfo);

        oileInfo = new BarInfo();
        oileInfo.setMonth("60以下");
        oileInfo.setOil(Float.parseFloat("" + data.get("score_c_percent")));
        oileInfo.setColor(getResources().getColor(R.color.green));
        oileInfoList.add(oileInfo);

        oileInfo = new BarInfo();
        oileInfo.setMonth("未评分");
        oileInfo.setColor(getResources().getColor(R.color.green));
        oileInfo.setOil(Float.parseFloat("" + data.get("score_d_percent")));
        oileInfoList.add(oileInfo);
        //2.将我们的数据设置进来
        barview.setData(oileInfoList);
    }

    /**
     * The screenList argument is not read; parameters come only from fields and screenValue.
     */
    public void getDetailsData(HashMap<String, String> screenList) {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", class_type);
        params.put("level", level);
        params.put("is_healthcare", is_healthcare);
        params.put("year", year);
        // The month is sent under the key "dot|month", not "month".
        params.put("dot|month", month);
        params.put("control", control);
        params.put("goods_id", goods_id);
        params.put("target_role_id", targetRoleId);

        String url;
        // The plain detail URL is used until isNewUrl is set and the history URL after that.
        if (!this.isNewUrl) {
            // 统计例表数据
            url = P2PSURL.STAT_REPRESENTATIVE_TASK_DETAIL;
        } else {
            url = P2PSURL.STAT_REPRESENTATIVE_TASK_DETAIL_HISTORY;
        }

        // screenValue is merged last, so any key it shares with the fields above replaces them;
        // for example, a "class" entry in screenValue overrides class_type.
        if (this.screenValue != null && this.screenValue.keySet().size() != 0) {
            params.putAll(this.screenValue);
        }

        FastHttp.ajax(url, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity ent) {
                // Both dialog kinds are closed before any branch runs, so a later dialog or error
                // view starts from a clear screen.
                endDialog(false);
                endDialog(true);
                // A non-zero transport status shows the network error view and skips parsing.
                if (ent.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }

                HashMap<String, Object> map = JsonUtil.parseJsonFinal(ent.getContentAsString(), mContext);

                // Status "0" is success; "3" asks whether to continue; any other value empties the
                // list and hides the data panel.
                if ("0".equals("" + map.get("status"))) {

                    if (screenValue != null) {
                        if (screenValue.containsKey("showTimeDetail")) {
                            tvDesc.setText(""+screenValue.get("showTimeDetail"));
                        }else {
                            tvDesc.setText(screenPopWindow.getScreenDesc());
                        }
                    }else {
                        tvDesc.setText(screenPopWindow.getScreenDesc());
                    }
                    ll_data.setVisibility(View.VISIBLE);
                    // The payload sits under data, with accountRoleRow, representativeTaskStat,
                    // scoreStat and clientStatList as nested maps and a list.
                    HashMap<String, Object> map2 = (HashMap<String, Object>) map.get("data");
                    HashMap<String, Object> m_data = (HashMap<String, Object>) map2.get("accountRoleRow");
                    TerminaViewUtils.getInstance().initAccountRoleInfo(mActivity, m_data);
                    // Must come before setTestData, which builds the average label from username.
                    username = "" + m_data.get("realname");
                    HashMap<String, Object> taskStat = (HashMap<String, Object>) map2.get("representativeTaskStat");
                    HashMap<String, Object> score_data = (HashMap<String, Object>) map2.get("scoreStat");
                    setTestData(score_data);
                    tv_count.setText("" + taskStat.get("client_count"));
                    tv_bf_total.setText("" + taskStat.get("task_count"));
                    // arrival_rate is shown with a "%" appended, so 87 becomes "87%".
                    tv_stop_time.setText("" + taskStat.get("arrival_rate") + "%");
                    tv_avg_time.setText("" + taskStat.get("dwell_avg"));
                    ArrayList<HashMap<String, Object>> clientStat = (ArrayList<HashMap<String, Object>>) map2.get("clientStatList");
                    // Clearing first means a response with a null or empty clientStatList leaves
                    // an empty list rather than the previous rows.
                    data.clear();
                    if (clientStat != null && clientStat.size() > 0) {
                        data.addAll(clientStat);
                    }
                    adapter.notifyDataSetChanged();
                } else {

                    if ("3".equals("" + map.get("status"))) {
                        // Shows the server's msg with "取消" and "继续" buttons; the click handler
                        // below decides between the two URLs.
                        showCustomDialog("" + map.get("msg"), "取消", "继续", true);
                        setButtonClick(new ButtonClick() {

                            @Override
                            public void onButtonClick(View v, int which) {
                                // which == 1 sets isNewUrl, shows showDetail when present and
                                // reloads; any other value copies the snapshots back into allData
                                // and screenValue without reloading.
                                if (which == 1) {
                                    isNewUrl = true;
                                    if (screenValue != null) {
                                        if (screenValue.containsKey("showDetail")) {
                                            tvDesc.setText(""+screenValue.get("showDetail"));
                                        }
                                    }
                                    getDetailsData(null);
                                } else {
                                    allData.clear();
                                    screenValue.clear();
                                    allData.putAll(tempAllData);
                                    screenValue.putAll(tempScreenValue);

                                }
                            }
                        });

                    } else {
                        // Any other status still refreshes the description, then clears the rows
                        // and hides the data panel so stale figures are not shown.
                        if (screenValue != null) {
                            if (screenValue.containsKey("showTimeDetail")) {
                                tvDesc.setText(""+screenValue.get("showTimeDetail"));
                            }else {
                                tvDesc.setText(screenPopWindow.getScreenDesc());
                            }
                        }else {
                            tvDesc.setText(screenPopWindow.getScreenDesc());
                        }
                        data.clear();
                        adapter.notifyDataSetChanged();
                        ll_data.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public boolean stop(int what) {
                // Forwards the message code to the base handler and returns false.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> list, View view, int position, long id) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, HashMap<String, String> params) {
        // Shows the loading dialog with false, unlike the true used on first load, and then
        // reloads.
        showDialog(false, "");
        getDetailsData(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed filter screen leaves every map untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1113:
                // Both maps are replaced by new objects from the result, not merged, so the
                // snapshots in tempAllData and tempScreenValue remain separate copies.
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data
                        .getSerializableExtra("screenValue");
                getDetailsData(null);// 取数据
                break;
        }
    }

    @Override
    public void onClickTryAgin(View v) {
        // Retries with whatever fields, screenValue and isNewUrl currently hold.
        getDetailsData(null);
    }

    @Override
    public void onItemClick(HashMap<String, String> params, String showDetail) {
        // params 需要显示的数据
        // showDetail 显示的描述
        tvDesc.setText(showDetail);
        // Applies the popup selection with the same null-to-default rules as onCreate; because
        // getDetailsData merges screenValue afterwards, a matching key there still wins over these
        // values.
        level = params.get("level_ji");
        if (Tools.isNull(level)) {
            level = "";
        }
        is_healthcare = params.get("is_healthcare");
        if (Tools.isNull(is_healthcare)) {
            is_healthcare = "";
        }
        year = params.get("year");
        month = params.get("month");
        if (Tools.isNull(year)) {
            year = "" + Calendar.getInstance().get(Calendar.YEAR);
        }
        if (Tools.isNull(month)) {
            month = "";
        }
        getDetailsData(null);
    }
}
