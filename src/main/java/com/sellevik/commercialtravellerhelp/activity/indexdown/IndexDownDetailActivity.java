/*
 * Shows a role's KPI detail: a header from accountRoleRow, client and representative counts, and a
 * list of date rows from KPI_ROLE_DETAIL. Filter values come from two places. The inline
 * ScreenPopWindow callback resets year, month and level. The filter activity started by
 * onScreenInside returns its values under request code 1113, and they replace screenValue.
 * getKpiRoleDetail sends the fields plus every screenValue entry, then refills the dateList that
 * the adapter shares.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminaViewUtils;
import com.sellevik.commercialtravellerhelp.adapter.IndexDownDetailAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.ScrollViewListView;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexDownDetailActivity extends BaseActivity implements View.OnClickListener, ScreenPopWindow.setOnItemClick {
    /**
     * Set from the "class" extra. It chooses the title, whether the popup offers the hospital
     * option, and the flags passed to the filter activity.
     */
    private String cls = "1";  //cls=1 药店 2医院 3商务
    private String year = "";
    private String month = "";
    private String targetRoleId = "";
    private String level = "";
    private ArrayList<HashMap<String, Object>> dateList = new ArrayList<HashMap<String, Object>>();
    private String display = "";
    private IndexDownDetailAdapter adapter;
    private TextView tvDesc, tvClientCount, tvRoleCount;
    private ScrollViewListView listViewIndex;
    private ScreenPopWindow screenPopWindow;
    /**
     * allData carries TimeList, OtherList, GoodsList and functionMap to the filter activity. A
     * result from that activity replaces it.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Merged into every request after the fixed parameters, so a key here overrides one of the
     * same name; for example, a "year" entry replaces the year field.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    /**
     * These maps persist between filter launches; each put overwrites the same keys instead of
     * adding new ones.
     */
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();

    private HashMap<String, Object> screenList = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_index_down_detail);

        cls = getIntent().getStringExtra("class");
        targetRoleId = getIntent().getStringExtra("target_role_id");

        display = getIntent().getStringExtra("display");

        initView();

        setRight("筛选");
        findViewById(R.id.btn_ok).setOnClickListener(IndexDownDetailActivity.this);
        if ("1".equals(cls))
            setTitle("访店指标");
        else if ("2".equals(cls)) {
            // When cls is "2", a display value of "2" picks the alternate hospital title.
            if ("2".equals(display))
                setTitle("重点访院指标");
            else
                setTitle("访院指标");
        } else if ("3".equals(cls))
            setTitle("商务指标");
    }

    private void initView() {
        tvDesc = (TextView) findViewById(R.id.tv_screen_desc);
        tvClientCount = (TextView) findViewById(R.id.tv_client_count);
        tvRoleCount = (TextView) findViewById(R.id.tv_role_count);

        listViewIndex = (ScrollViewListView) findViewById(R.id.listview_index);
        adapter = new IndexDownDetailAdapter(mContext, dateList);
        listViewIndex.setAdapter(adapter);

        // The feature setters are called before initView, and setChecked and getScreen_value only
        // after it. In this setup only time is enabled, plus the hospital option when cls is "1".
        screenPopWindow = new ScreenPopWindow(mContext);
        screenPopWindow.setNeedArea(false);
        screenPopWindow.setNeedTime(true);
        screenPopWindow.setWeekly(false);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setNeedGood(false);
        screenPopWindow.setNeedClient(false);
        if ("1".equals(cls)) {
            screenPopWindow.setHealth(false);
            screenPopWindow.setNeedHospital(true, cls, "1");
        } else
            screenPopWindow.setNeedHospital(false, cls, "1");

        screenPopWindow.initView();

        if ("1".equals(cls))
            screenPopWindow.setChecked(1);
        else
            screenPopWindow.setChecked(2);

        screenPopWindow.setOnItemClick(this);
        // The first request uses the popup's default values, so the list matches the description
        // text set just below.
        year = screenPopWindow.getScreen_value().get("year");
        month = screenPopWindow.getScreen_value().get("month");
        level = screenPopWindow.getScreen_value().get("level");

        tvDesc.setText(screenPopWindow.getScreenDesc());

        // Try-again sends the same request with the current field values and screenValue.
        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View v) {
                getKpiRoleDetail();
            }
        });

        showDialog(true, "");
        getKpiRoleDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                onScreenInside();
                break;

            default:
                break;
        }

    }

    public void onScreenInside() {
        // Cleared on each launch so flags from an earlier class do not remain. cls "1" adds three
        // flags, and every class gets isNeedTime.
        functionMap.clear();
        if ("1".equals(cls)) {
            functionMap.put("isNeedOther", true);
            functionMap.put("isClientGenre", true);
            functionMap.put("isLevel", true);
        } else if ("2".equals(cls)) {
        } else if ("3".equals(cls)) {
        }

        functionMap.put("isNeedTime", true);

        OtherList.put("class", "" + cls);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        TimeList.put("isAll", true);

        allData.put("TimeList", TimeList);

        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);

        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // A result under 1113 replaces both allData and screenValue, and the request is then
            // sent again with the new filters merged in.
            case 1113:
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");

                isloadmore = false;
                getKpiRoleDetail();
                break;

            default:
                break;
        }
    }

    //获取销售代表指标明细信息
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getKpiRoleDetail() {
        // Key names are sent exactly as written, including "dot|month".
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("target_role_id", targetRoleId);
        p.put("year", year);
        p.put("dot|month", month);
        p.put("level", level);
        p.put("display", display);
        // screenValue is merged only when it is non-null and has at least one key.
        if (screenValue != null && screenValue.keySet().size() != 0) {

            p.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.KPI_ROLE_DETAIL, p, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are closed, covering both showDialog(true) at startup and
                // showDialog(false) from the popup.
                IndexDownDetailActivity.this.endDialog(false);
                IndexDownDetailActivity.this.endDialog(true);
                if (r.getStatus() != 0) {
                    IndexDownDetailActivity.this.NetErrorEndDialog(true);
                    return;
                } else {
                    HashMap map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap dataDetailMap = (HashMap) map.get("data");

                        HashMap dataMap = (HashMap) dataDetailMap.get("accountRoleRow");
                        HashMap accountRoleStat = (HashMap) dataDetailMap.get("accountRoleStat");

                        // Counts get their unit suffixes. A representative count of "0" hides
                        // ll_sale_count, and no code here shows it again, so it stays hidden for
                        // later requests.
                        tvClientCount.setText(accountRoleStat.get("client_count") + "家");
                        tvRoleCount.setText(accountRoleStat.get("representative_count") + "个");
                        if ("0".equals(accountRoleStat.get("representative_count") + ""))
                            findViewById(R.id.ll_sale_count).setVisibility(View.GONE);


                        // Drawing the header from accountRoleRow is left to the TerminaViewUtils
                        // singleton.
                        TerminaViewUtils.getInstance().initAccountRoleInfo(mActivity, dataMap);

                        // Clearing and then adding replaces the rows in the list the adapter
                        // already wraps, so notifyDataSetChanged is enough to redraw it.
                        dateList.clear();

                        dateList.addAll((ArrayList<HashMap<String, Object>>) dataDetailMap.get("dateList"));
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public boolean stop(int stopPercent) {
                IndexDownDetailActivity.this.baseHandler.sendEmptyMessage(stopPercent);
                return false;
            }
        });
    }

    /**
     * List-item selections from the popup have no action here.
     */
    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> listData, View view, int position, long id) {

    }

    @Override
    public void onItemClick(HashMap<String, String> $screen_value, String $desc) {
        // Values are read from the popup's current screen_value rather than the $screen_value
        // argument. level comes from the "level_ji" entry here, while initView read "level".
        year = Tools.getValue1((String) screenPopWindow.getScreen_value().get("year"));
        month = Tools.getValue1((String) screenPopWindow.getScreen_value().get("month"));
        level = Tools.getValue1((String) screenPopWindow.getScreen_value().get("level_ji"));

        tvDesc.setText($desc);
        // Uses the false dialog variant; the callback closes both variants.
        showDialog(false, "");
        getKpiRoleDetail();
    }

}
