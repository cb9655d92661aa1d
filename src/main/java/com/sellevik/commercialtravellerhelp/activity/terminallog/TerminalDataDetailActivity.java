/*
 * Shows the self-reported product figures of one person, passed in as the "person_data" extra, for
 * a chosen year and month and an optional product, healthcare and level filter. onCreate sets up
 * the views and the filter pop-up, then getYearOrMonth loads the available years and months,
 * builds one radio button per month in initFwqk, and calls getSalesRank. getSalesRank sends the
 * shared filter fields (year_ph, month_ph, goods_id, client_id, is_healthcare, level) to the
 * server and refills goodsDetailList for the adapter. The month buttons, the year pop-up, the
 * product pop-up, the filter pop-up and the retry button each update some of those fields before
 * calling getSalesRank again.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ReportScreeningView;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自报详情
 * 
 */
public class TerminalDataDetailActivity extends BaseActivity implements BaseActivity.TryAgin,
        AdapterView.OnItemClickListener, View.OnClickListener, ReportScreeningView.setOnItemClick,
        ScreenPopWindow.setOnItemClick {
    /**
     * tv_desc shows the text of the current filter, taken from the screen pop-up; tv_numberDesc
     * shows the product count and is hidden when the result is empty.
     */
    private MarqueeText tv_desc, tv_numberDesc;
    /**
     * The adapter is built on this list, so getSalesRank clears and refills this same instance and
     * then notifies the adapter; replacing the list object would leave the adapter showing the old
     * one.
     */
    private List<TerminalDataGoodsEntity> goodsDetailList = new ArrayList<TerminalDataGoodsEntity>();
    private TerminalDataDetailAdapter goodsDetailAdapter;
    private MyListView goodsListView;
    private LinearLayout ll_nodata;
    private LinearLayout ll_show_dialog;

    /**
     * The person whose data is shown, read in onCreate before initView, which needs its role id
     * for the adapter and getSalesRank.
     */
    private TerminalPersonEntity data;
    /**
     * The filter pop-up; its callback, onItemClick(map, desc), writes the goods, level and
     * healthcare filters.
     */
    private ScreenPopWindow screenPopWindow;
    private String goods_ids;
    private String sales;
    
    /**
     * year_data holds the server's year entries, each with "year" and "monthList"; month_data is
     * the month list of the selected year, turned into radio buttons; ph_hos_product_data feeds
     * the product pop-up.
     */
    private ArrayList<HashMap<String, Object>> year_data = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> month_data = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> ph_hos_product_data = new ArrayList<HashMap<String, Object>>();
    /**
     * The current year and month as reported by the server (now_year, now_month); month decides
     * which month button starts checked.
     */
    public String year, month, now_range;

    private TextView tv_time;

    private View popview;
    private PopupWindow popWindow;
    private HorizontalScrollView hsv_rd;
    private RadioGroup fw_group;

    /**
     * These three filters and client_id go into every getSalesRank request; an empty string is
     * sent when no filter is set.
     */
    private String is_healthcare = "";
    private String level = "";
    private String client_id = "";
    /**
     * Passed to the adapter as "yes" or "no" after each load.
     */
    private boolean issales = false;
    /**
     * Set to true once a filter has been applied from the screen pop-up.
     */
    private boolean isShowScreen = false;
    private TextView tv_zd;
    private ListView list_type;
    private ListView list_zd;
    /**
     * Index of the checked month button, used to scroll the month strip.
     */
    private int currentMonth = 0;
    private String display = "1";
    /**
     * postion3 is the selected row in the product pop-up and postion4 the selected row in the year
     * pop-up; both are handed to their adapters to mark the current choice.
     */
    private int postion3;
    private int postion4 = 0;
    /**
     * The year and month actually sent in the request, as opposed to the server's current year and
     * month.
     */
    private String year_ph = "";
    private String month_ph = "";
    /**
     * Class type from the "cls" extra; it is forwarded to the adapter and the request, and "1"
     * enables the healthcare filter.
     */
    private String class_type = "";
    private String goods_id = "";
    private String average = "1";
    private String sort = "1";
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_terminaldatadetail);
        // Both extras are read before initView, because initView passes class_type and the
        // person's role id to the adapter.
        data = (TerminalPersonEntity) getIntent().getSerializableExtra("person_data");
        class_type = getIntent().getStringExtra("cls");
        initView();
        setTitle("自报数据");
        hideRight();
        // The OK button opens the filter pop-up below the header (see onClick).
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setRight("筛选");
        ShowRight();
        // The setNeed calls choose which filter sections the pop-up offers: goods and hospital
        // only. They run before its initView, and the filter description is read only after it.
        screenPopWindow = new ScreenPopWindow(mContext);
        screenPopWindow.setNeedGood(true);
        screenPopWindow.setNeedHospital(true, class_type, "1");
        screenPopWindow.setNeedArea(false);
        screenPopWindow.setNeedSales(false);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setNeedTime(false);
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setWeekly(true);
        screenPopWindow.initView();
        screenPopWindow.setOnItemClick(this);
        tv_desc.setText(screenPopWindow.getScreenDesc());
        // Shows the loading dialog; the callback of getYearOrMonth ends it.
        showDialog(true, "");
        getYearOrMonth();
    }

    private void initView() {
        tv_desc = (MarqueeText) findViewById(R.id.ac_terminaldatadetail_desc);
        tv_numberDesc = (MarqueeText) findViewById(R.id.ac_terminaldatadetail_desc_number);
        goodsListView = (MyListView) findViewById(R.id.ac_terminaldatadetailt_listview);
        goodsDetailAdapter = new TerminalDataDetailAdapter(this, goodsDetailList);
        goodsDetailAdapter.setDetail(true);
        goodsDetailAdapter.setClassType(class_type);
        // The role id of the person being viewed, so data must be non-null here.
        goodsDetailAdapter.setTargetRoleId(data.getUser_role_id());
        goodsListView.setAdapter(goodsDetailAdapter);
        ll_nodata = (LinearLayout) findViewById(R.id.ac_terminaldatadetailt_ll_nodata);

        tv_time = (TextView) findViewById(R.id.ac_terminaldatadetail_tv_time);
        // Tapping the time label opens the year pop-up through onClick.
        tv_time.setOnClickListener(this);

        hsv_rd = (HorizontalScrollView) findViewById(R.id.ac_terminaldatadetail_hsv_rd);
        fw_group = (RadioGroup) findViewById(R.id.ac_terminaldatadetail_fw_group);
    }

    /**
     * Rebuilds the month strip: one radio button per month entry, whose tag and id are its index.
     * The label is the month parsed as an int plus "月", so "03" shows as "3月".
     */
    public void initFwqk(ArrayList<HashMap<String, Object>> listData2) {
        fw_group.removeAllViews();
        for (int i = 0; i < listData2.size(); i++) {
            RadioButton rdo = (RadioButton) getLayoutInflater().inflate(
                    R.layout.radion_btn, null);
            HashMap<String, Object> map = listData2.get(i);
            rdo.setText(Integer.parseInt("" + map.get("month")) + "月");
            rdo.setTag(i);
            rdo.setId(i);
            // Preselects the button whose month equals the server's current month. setChecked runs
            // before the listener is attached, so the listener does not fire, and getSalesRank is
            // called directly instead.
            if (month != null) {
                if (Integer.parseInt(month) == Integer.parseInt(""
                        + map.get("month"))) {
                    rdo.setChecked(true);
                    currentMonth = i;
                    month_ph = month;
                    getSalesRank();
                }
            }

            rdo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the newly checked button acts. It reads its index from the tag, stores
                    // that month as month_ph and the index as currentMonth, then reloads.
                    if (isChecked) {
                        int position = Integer
                                .parseInt(buttonView.getTag() + "");
                        month_ph = listData2.get(position).get("month")
                                + "";
                        currentMonth = position;
                        // The scroll runs after a 100 ms delay so that the buttons have their
                        // laid-out positions when getLeft is read.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Scrolls so that two months stay visible before the selected one.
                                // For example, currentMonth 5 scrolls to the left edge of child 3;
                                // indices 0 to 2 scroll to child 0.
                                int fooItemRight = fw_group
                                        .getChildAt(
                                                (currentMonth > 2) ? currentMonth - 2
                                                        : 0).getLeft();
                                hsv_rd.scrollTo(fooItemRight, 0);
                            }
                        }, 100);
                        showDialog(false, "");
                        getSalesRank();
                    }
                }
            });
            fw_group.addView(rdo);
        }
        // This listener fires on every layout pass of the group and repeats the same scroll. The
        // child-count check covers an empty month list.
        ViewTreeObserver vto = fw_group.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fw_group.getChildCount() == 0) {
                    return;
                }

                // 滚动使选中的月份可见
                int x = fw_group.getChildAt(
                        (currentMonth > 2) ? currentMonth - 2 : 0).getLeft();
                hsv_rd.scrollTo(x, 0);
            }
        });
    }

    /**
     * 时间选择显示列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (parent.getId()) {
            default:
                break;
		}
	}
	
	@Override
	public void onClick(View v) {
		 // The base class handles its own clicks first; then the time label opens the year pop-up
		 // and OK shows the filter pop-up anchored on re_head.
		 super.onClick(v);
		 switch (v.getId()) {
		     case R.id.ac_terminaldatadetail_tv_time:
		         show_year();
		         break;
            case R.id.btn_ok:
                screenPopWindow.show(re_head);
                break;
            default:
                break;
		 }
	}

    @Override
    public void onClickTryAgin(View v) {
        // Retry reloads with whatever filter fields are currently set.
        showDialog(false, "");
        getSalesRank();
    }

    /**
     * 获取年份或月份展示信息
     */
    public void getYearOrMonth() {
        // No parameters are sent. The callback ends the dialog, shows the network-error state on a
        // non-zero transport status, and only reads the body when its "status" is "0".
        HashMap<String, String> params = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.REPORT_CONDITION_DATE_LIST, params,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(true);
                        if (r.getStatus() != 0) {
                            NetErrorEndDialog(true);
                        } else {
                            HashMap<String, Object> resultsMap = JsonUtil.parseJsonFinal(
                                    r.getContentAsString(), mContext);
                            if ("0".equals(resultsMap.get("status") + "")) {
                                HashMap<String, Object> dataMap = (HashMap<String, Object>) resultsMap
                                        .get("data");
                                year_data.clear();
                                month = dataMap.get("now_month") + "";
                                year = dataMap.get("now_year") + "";
                                ArrayList<HashMap<String, Object>> myyear_data = (ArrayList<HashMap<String, Object>>) dataMap
                                        .get("yearList");
                                year_data.addAll(myyear_data);
                                // Finds the entry whose year equals now_year, storing it as
                                // year_ph and its index as postion4. If none matches, year_ph
                                // keeps its earlier value (initially empty) and that is what
                                // tv_time shows.
                                for (int i = 0; i < myyear_data.size(); i++) {
                                    HashMap<String, Object> map = myyear_data
                                            .get(i);
                                    if (year.equals(
                                            map.get("year") + "")) {
                                        year_ph = year;
                                        postion4 = i;
                                    }

                                }
                                tv_time.setText(year_ph);
                                month_data.clear();
                                // The month list is always taken from the last year entry, not
                                // from the matched one. For example, with three years, entry index
                                // 2 supplies the months.
                                month_data.addAll((ArrayList<HashMap<String, Object>>) year_data
                                        .get(myyear_data.size() - 1).get(
                                                "monthList"));
                                // month_ph starts as the server's current month. initFwqk may
                                // request data when it preselects that month, and then
                                // getSalesRank is called once more with the dialog shown.
                                month_ph = month;

                                initFwqk(month_data);
                                showDialog(true, "");
                                getSalesRank();
                            }
                        }

                    }

                    @Override
                    public boolean stop(int arg0) {
                        // Every request passes the stop code to baseHandler and returns false.
                        baseHandler.sendEmptyMessage(arg0);
                        return false;
                    }
                });
    }

    /**
     * Adapter of the product pop-up; showGood creates it and getProductList notifies it when the
     * products arrive.
     */
    private Sub2Adapter adapter_list_top3;

    /**
     * Builds a new product pop-up each time it is shown, anchored below tv_zd, with tv_zd's arrow
     * flipped while it is open.
     */
    private void showGood() {
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time,
                null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);

        LinearLayout ll_pop = (LinearLayout) popview.findViewById(R.id.ll_pop);
        // Tapping the ll1 area of the pop-up closes it.
        popview.findViewById(R.id.ll1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popWindow.dismiss();
                    }
                });
        ll_pop.setBackgroundResource(R.drawable.pop_bg2);
        ListView listview_time = (ListView) popview
                .findViewById(R.id.listview_time);
        listview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                switch (parent.getId()) {
                    case R.id.listview_time:
                        // A pick stores its row, shows its name, sets goods_id and reloads; the
                        // "全部" row sets an empty goods_id.
                        postion3 = position;
                        tv_zd.setText(ph_hos_product_data.get(position).get(
                                "name")
                                + "");
                        goods_id = ph_hos_product_data.get(position).get(
                                "goods_id")
                                + "";
                        showDialog(false, "");
                        getSalesRank();
                        popWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // Created with postion3 so the last pick is marked when the pop-up reopens.
        adapter_list_top3 = new Sub2Adapter(this, ph_hos_product_data,
                postion3);
        adapter_list_top3.setCountDetail(true);
        listview_time.setAdapter(adapter_list_top3);

        // Products are fetched only the first time; later openings reuse the cached list.
        if (ph_hos_product_data.size() == 0) {
            getProductList();
        }
        // A background drawable is set together with outside-touchable so that touches outside the
        // pop-up dismiss it.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_zd);
        show_jt(tv_zd, true);
        // On dismiss, the label returns to its closed arrow and colour.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                show_jt(tv_zd, false);
            }
        });
    }

    /**
     * 获取产品列表
     */
    public void getProductList() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The role id comes from the logged-in user's province role, not from the person being
        // viewed.
        params.put("target_role_id", CtHelpApplication.getInstance()
                .getUserInfo().getProvice_role_id());
        FastHttp.ajax(P2PSURL.REPORT_CONDITION_GOODS_LIST, params,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(true);
                        if (r.getStatus() != 0) {
                            NetErrorEndDialog(true);
                        } else {
                            HashMap<String, Object> resultsMap = JsonUtil
                                    .parseJsonFinal(r.getContentAsString(),
                                            mContext);
                            if ("0".equals(resultsMap.get("status") + "")) {
                                HashMap<String, Object> dataMap = (HashMap<String, Object>) resultsMap
                                        .get("data");
                                ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) dataMap
                                        .get("goodsList");
                                // A "全部" entry with an empty goods_id is added first. Each server
                                // item gets a "name" key copied from "name_spec", because the
                                // pop-up shows "name" and stores "goods_id".
                                if (arrayList != null) {
                                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                    hashMap.put("name", "全部");
                                    hashMap.put("goods_id", "");
                                    ph_hos_product_data.add(hashMap);
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        HashMap<String, Object> hashMap2 = arrayList
                                                .get(i);
                                        hashMap2.put("name", hashMap2
                                                .get("name_spec")
                                                + "");
                                        ph_hos_product_data.add(hashMap2);
                                    }
                                }
                                // Refreshes the pop-up that is already open with the loaded rows.
                                adapter_list_top3.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public boolean stop(int arg0) {
                        baseHandler.sendEmptyMessage(arg0);
                        return false;
                    }
                });
    }

    /**
     * 排位详情信息
     */
    public void getSalesRank() {
        HashMap<String, String> params = new HashMap<String, String>();
        // All filter fields are sent on every call. Callers set the ones that changed, and the
        // others keep their earlier values.
        params.put("year", year_ph);
        params.put("month", month_ph);
        params.put("target_role_id", data.getUser_role_id());
        params.put("class", class_type);
        params.put("goods_id", goods_id);
        params.put("client_id", client_id);
        params.put("is_healthcare", is_healthcare);
        params.put("level", level);
        FastHttp.ajax(P2PSURL.ROLE_DETAIL, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog styles are ended, since callers start either showDialog(true) or
                // showDialog(false) before calling this.
                endDialog(false);
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> resultsMap = JsonUtil.parseJsonFinal(
                            r.getContentAsString(), mContext);
                    if ("0".equals(resultsMap.get("status") + "")) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) resultsMap
                                .get("data");
                        // A response without "data" returns early and leaves the previous list on
                        // screen.
                        if (dataMap == null) {
                            return;
                        }

                        HashMap<String, Object> statement = (HashMap<String, Object>) dataMap
                                .get("statement");

                        HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) dataMap
                                .get("accountRoleRow");
                        // Fills the header block with the account and role info of the response.
                        TerminaViewUtils.getInstance().initAccountRoleInfo(
                                mActivity, accountRoleRow);

                        // The list is cleared first, so an empty or missing reportGoodsList leaves
                        // nothing but the no-data view.
                        goodsDetailList.clear();
                        boolean isNeedGetList = isShowScreen;

                        ArrayList<HashMap<String, Object>> reportGoodsList = (ArrayList<HashMap<String, Object>>) dataMap
                                .get("reportGoodsList");
                        // Each report item becomes one entity. Every value is joined with "", so a
                        // missing key is stored as the string "null".
                        if (reportGoodsList != null && reportGoodsList.size() > 0) {
                            tv_numberDesc.setText("共有" + reportGoodsList.size()
                                    + "个产品");
                            ll_nodata.setVisibility(View.GONE);
                            tv_numberDesc.setVisibility(View.VISIBLE);
                            for (int i = 0; i < reportGoodsList.size(); i++) {
                                HashMap<String, Object> goodsMap = reportGoodsList
                                        .get(i);
                                TerminalDataGoodsEntity goodsEnity = new TerminalDataGoodsEntity();
                                goodsEnity.setGood_id(goodsMap.get("goods_id")
                                        + "");
                                goodsEnity.setGood_name(goodsMap.get("goods_name")
                                        + "");
                                goodsEnity.setGoods_spec(goodsMap
                                        .get("goods_spec")
                                        + "");
                                goodsEnity.setGoods_unit(goodsMap
                                        .get("goods_pack_unit")
                                        + "");
                                goodsEnity.setGood_begin_sku(goodsMap
                                        .get("begin_sku")
                                        + "");
                                goodsEnity.setGood_purchase(goodsMap
                                        .get("purchase")
                                        + "");
                                goodsEnity.setGood_sales(goodsMap.get("sales")
                                        + "");
                                goodsEnity.setGood_end_sku(goodsMap.get("end_sku")
                                        + "");
                                goodsEnity.setGood_price(goodsMap.get("price")
                                        + "");
                                goodsEnity.setGood_heigh_price(goodsMap.get("heigh_price") + "");
                                goodsEnity.setGood_low_price(goodsMap.get("low_price") + "");
                                goodsEnity.setGood_font_color(goodsMap.get("font_color") + "");
                                goodsEnity.setGood_title_color(goodsMap.get("title_color") + "");
                                goodsEnity.setGood_icon(goodsMap.get("icon") + "");
                                goodsEnity.setGood_jump("" + goodsMap.get("jump"));
                                goodsDetailList.add(goodsEnity);
                            }
                        } else {
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_numberDesc.setVisibility(View.GONE);
                        }
                        // The adapter flags are set again on every load before the notify.
                        if (goodsDetailAdapter != null) {
                            goodsDetailAdapter.setClassType(class_type);
                            goodsDetailAdapter.setIsEdit("yes");
                            goodsDetailAdapter.setClientId(client_id);
                            if (issales) {
                                goodsDetailAdapter.setIsSalse("yes");
                            } else {
                                goodsDetailAdapter.setIsSalse("no");
                            }
                            goodsDetailAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    /**
     * 选择年份
     */
    public void show_year() {
        // Builds a new year pop-up below tv_time. The list marks postion4 as the current year.
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time,
                null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);

        // 点击弹窗外部区域关闭
        LinearLayout ll_pop = (LinearLayout) popview.findViewById(R.id.ll1);
        // Tapping the ll1 area closes the pop-up.
        ll_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }
        });

        ll_pop.setBackgroundResource(R.drawable.pop_bg1);
        ListView listview_time = (ListView) popview
                .findViewById(R.id.listview_time);
        listview_time.setOnItemClickListener(this);
        listview_time.setAdapter(new SubYearAdapter(this, year_data, postion4));
        // A pick stores its index, replaces month_data with that year's monthList, updates year_ph
        // and the label, and rebuilds the month strip. initFwqk only requests data if that year
        // contains the server's current month. If any step throws, the rest, including dismiss, is
        // skipped.
        listview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                postion4 = position;
                try {
                    month_data.clear();
                    month_data
                            .addAll((ArrayList<HashMap<String, Object>>) year_data
                                    .get(position).get("monthList"));
                    year_ph = year_data.get(position).get("year") + "";

                    tv_time.setText(year_ph);
                    showDialog(false, "");
                    initFwqk(month_data);
                    popWindow.dismiss();

                } catch (Exception e) {
                }
            }
        });

        // As in showGood, outside touches close the pop-up and closing restores the label's arrow.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_time);
        show_jt(tv_time, true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                show_jt(tv_time, false);
            }
        });
    }

    // 顶部布局标题处的图标处理
    public void show_jt(TextView view, boolean type) {
        Drawable drawable;
        if (type) {
            drawable = getResources().getDrawable(R.drawable.up);
            view.setTextColor(getResources().getColor(R.color.green));
        } else {
            drawable = getResources().getDrawable(R.drawable.down);
            view.setTextColor(getResources().getColor(R.color.black));

        }
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight() );
        view.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onItemClick(HashMap<String, String> map, String desc) {
        // Applies the filter pop-up's choice. Missing goods_id and level_ji become empty strings.
        // is_healthcare is taken only when class_type is "1" and is emptied otherwise. The
        // description is then shown and the data reloaded.
        goods_id = map.get("goods_id");
        if (Tools.isNull(goods_id))
            goods_id = "";
        level = map.get("level_ji");
        if (Tools.isNull(level))
            level = "";
        if ("1".equals(class_type)) {
            is_healthcare = map.get("is_healthcare");
        } else {
            is_healthcare = "";
        }
        isShowScreen = true;
        tv_desc.setText(desc);
        getSalesRank();
    }

    /**
     * List-style callbacks from the filter pop-up are ignored.
     */
    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> arrayList,
            View view, int position, long id) {
    }

}
