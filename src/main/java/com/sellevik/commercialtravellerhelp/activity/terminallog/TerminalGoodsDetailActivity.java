/*
 * Shows one client's stock, purchase and sales report for a goods item, laid out for a pharmacy
 * when class_type is "1" and for a hospital otherwise. On create it asks the server for the
 * selectable years and months. It then builds a row of month radio buttons around the current
 * month and requests the report for the selected year_ph and month_ph. The report response fills
 * the client header and adds one inflated block per goods entry, each with a horizontal strip of
 * period cells; cells flagged as warnings open a popup when tapped. Tapping the time label opens a
 * year list, and picking a year or a month button updates year_ph or month_ph and requests the
 * report again. A failed request calls NetErrorEndDialog, and onClickTryAgin restarts from the
 * date request.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.BaseActivity.TryAgin;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The selection state lives in year_ph, month_ph, postion4 and currentMonth. The year popup, the
 * month buttons and every report request all read and write it.
 */
public class TerminalGoodsDetailActivity extends BaseActivity implements TryAgin, OnClickListener {
    private RadioGroup fw_group;
    private MarqueeText tv_desc;
    private HorizontalScrollView hsv_rd, hsv_data_goods;
    private TextView tv_time, tv_xd_description, tv_xd_name, tv_zd_name, tv_xd_didian;
    private TextView zd_level, tv_zd_level, tv_yd_lspp, tv_yd_yb, tv_zd_named;
    private View popview;
    private ImageView img_zd_icon;
    private PopupWindow popWindow;
    private LinearLayout ll_report_data;
    private LinearLayout ll_goods, ll_goodReport, ll_yd_lspp;
    /**
     * Selected year, sent as the report's year parameter. It is set from now_year when the date
     * list loads and from the picked entry in the year popup. It stays empty if no yearList entry
     * matches now_year.
     */
    private String year_ph = "";
    /**
     * Selected month, sent as the report's month parameter. show_year empties it before rebuilding
     * the months for a new year, so it can tell whether initFwqk found the current month.
     */
    private String month_ph = "";
    /**
     * year and month hold the server's now_year and now_month. Each month button is compared with
     * month to decide which one to preselect.
     */
    public String year, now_range, month;
    private String client_id = "";
    private String goods_id = "";
    /**
     * Entries of yearList, each holding a year and its monthList; this list backs the year popup's
     * adapter.
     */
    private ArrayList<HashMap<String, Object>> year_data = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> month_data = new ArrayList<HashMap<String, Object>>();
    /**
     * Index into year_data of the selected year, passed to SubYearAdapter each time the popup
     * opens.
     */
    private int postion4;
    /**
     * Index of the checked month button, used to scroll hsv_rd so that button sits two places from
     * the left edge.
     */
    private int currentMonth = 0;
    /**
     * These fields, together with hsv_data_goods, ll_goodReport and itemPrice, are reassigned for
     * every goods block. After a report loads they point at the views of the last block.
     */
    private TextView begin_sku;
    private TextView purchase;
    private TextView sales;
    private TextView price, tv_price, itemPrice;
    private TextView end_sku;
    private String display = "1";
    /**
     * Client type from the class_type extra. "1" selects pharmacy labels and price columns; any
     * other value, including null, selects the hospital layout.
     */
    private String clasaType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_terminalgoodsdetail);
        client_id = getIntent().getStringExtra("client_id");
        goods_id = getIntent().getStringExtra("goods_id");
        clasaType = getIntent().getStringExtra("class_type");// 1表示药店 2表示医院
        initView();
        if ("1".equals(clasaType)) { // 1表示药店 2表示医院
            setTitle("药店数据");
            img_zd_icon.setImageResource(R.drawable.icon_shop);
        } else {
            setTitle("医院数据");
            img_zd_icon.setImageResource(R.drawable.icon_hospital);
        }
        hideRight();
        // The date-list callback closes this dialog and shows it again before requesting the
        // report.
        showDialog(true, "");
        getYearOrMonth();
    }

    private void initView() {
        tv_desc = (MarqueeText) findViewById(R.id.ac_terminalgoodsdetail_data_desc);
        ll_report_data = (LinearLayout) findViewById(R.id.ll_report_data);
        tv_time = (TextView) findViewById(R.id.ac_terminalgoodsdetail_tv_time);
        tv_time.setOnClickListener(this);
        hsv_rd = (HorizontalScrollView) findViewById(R.id.ac_terminalgoodsdetail_hsv_rd);
        fw_group = (RadioGroup) findViewById(R.id.ac_terminalgoodsdetail_fw_group);
        tv_xd_description = (TextView) findViewById(R.id.ac_terminalgoodsdetail_description);
        tv_xd_name = (TextView) findViewById(R.id.ac_terminalgoodsdetail_xd_name);
        tv_xd_didian = (TextView) findViewById(R.id.ac_terminalgoodsdetail_didian);
        tv_zd_name = (TextView) findViewById(R.id.ac_terminalgoodsdetail_name);
        zd_level = (TextView) findViewById(R.id.ac_terminalgoodsdetail_level);
        tv_zd_level = (TextView) findViewById(R.id.ac_terminalgoodsdetail_tv_level);
        img_zd_icon = (ImageView) findViewById(R.id.ac_terminalgoodsdetail_clienticon);// 图标
        ll_yd_lspp = (LinearLayout) findViewById(R.id.ac_terminalgoodsdetail_ll_lspp);
        tv_yd_lspp = (TextView) findViewById(R.id.ac_terminalgoodsdetail_tv_lspp);// 品牌
        tv_yd_yb = (TextView) findViewById(R.id.ac_terminalgoodsdetail_yb);// yibao
        tv_zd_named = (TextView) findViewById(R.id.ac_terminalgoodsdetail_xd_named);// 地址
    }

    /**
     * Requests the goods report for year_ph and month_ph, so callers must set both first. On a
     * JSON status of "0" with non-null data, it passes clientRow and reportGoodsList to
     * initClientAndGoodsInfo. Any other status, or null data, leaves the screen unchanged.
     */
    public void getGoodsReport() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("year", year_ph);
        param.put("month", month_ph);
        param.put("goods_id", goods_id);
        param.put("client_id", client_id);
        param.put("class", clasaType);  //客户类别；1药店，2医院
        FastHttp.ajax(P2PSURL.REPORT_CLIENT_GOODS_LIST, param, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog kinds are closed because callers start this request after either
                // showDialog(true) or showDialog(false).
                endDialog(false);
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Appending "" turns a missing status into the text "null", which fails the
                    // "0" test.
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> data_map = (HashMap<String, Object>) map.get("data");
                        if (data_map == null) {
                            return;
                        }
                        //clientRow
                        HashMap<String, Object> clientRow = (HashMap<String, Object>) data_map.get("clientRow");
                        //reportGoodsList
                        ArrayList<HashMap<String, Object>> reportGoodsList = (ArrayList<HashMap<String, Object>>) data_map.get("reportGoodsList");
                        initClientAndGoodsInfo(clientRow, reportGoodsList);
                    }
                }
            }

            @Override
            public boolean stop(int s) {
                baseHandler.sendEmptyMessage(s);
                return false;
            }
        });
    }

    /**
     * Fills the client header from client_data and rebuilds the goods blocks. client_data must be
     * non-null, since every field is read without a check. Values are turned into text with + "",
     * so an absent key shows as "null" unless it goes through a Tools helper.
     */
    private void initClientAndGoodsInfo(final HashMap<String, Object> client_data, ArrayList<HashMap<String, Object>> reportGoodsList) {
        if ("1".equals(clasaType)) { //值为1表示药店端
            zd_level.setText("药店等级：");
            ll_yd_lspp.setVisibility(View.VISIBLE);//零售品牌
            tv_yd_yb.setVisibility(View.VISIBLE);//是否医保
        } else {//值为2表示医院端
            zd_level.setText("医院等级：");
            ll_yd_lspp.setVisibility(View.GONE);//零售品牌
            tv_yd_yb.setVisibility(View.GONE);//是否医保
        }
        ViewModularTools.getInstence().initTaskCode(mActivity, client_data.get("number") + "");
        // The listener is attached again on every report load and captures this client_data, so
        // the map opens the latest client. The address and location extras both get location
        // followed by address.
        findViewById(R.id.imgLocation).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LocationMapActivity.class);
                intent.putExtra("address", client_data.get("location") + String.valueOf(client_data.get("address")));
                intent.putExtra("lat", client_data.get("lat") + "");
                intent.putExtra("lng", client_data.get("lng") + "");
                intent.putExtra("isTask", false);
                intent.putExtra("location", client_data.get("location") + String.valueOf(client_data.get("address")));
                startActivity(intent);
            }
        });

        tv_zd_name.setText(client_data.get("name") + "");// 姓名
        tv_zd_level.setText(client_data.get("level") + "");// 等级
        tv_xd_description.setText(client_data.get("role_description") + ":");
        tv_xd_name.setText(client_data.get("realname") + "");//负责人
        tv_xd_didian.setText(client_data.get("location") + "" + client_data.get("address"));// 地点
        tv_yd_lspp.setText(Tools.getValue(client_data.get("brand") + ""));// 零售品牌
        // Only the exact string "0" means no. "1", a missing key (which becomes "null") or any
        // other value shows yes.
        tv_yd_yb.setText("0".equals(client_data.get("is_healthcare") + "") ? "医保：否" : "医保：是");
        tv_zd_named.setText(client_data.get("location") + "");// 地址

        // Old blocks are removed only when the new list is non-empty. With an empty or null list,
        // the previous blocks remain in the hidden container.
        if (reportGoodsList != null && reportGoodsList.size() > 0) {
            ll_report_data.setVisibility(View.VISIBLE);
        } else {
            ll_report_data.setVisibility(View.GONE);
        }

        //reportGoodsList
        if (reportGoodsList != null && reportGoodsList.size() > 0) {
            ll_report_data.removeAllViews();
            for (int i = 0; i < reportGoodsList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_month_track, null);
                TextView tv_goods_name_spec = (TextView) view.findViewById(R.id.tv_goods_name_spec);//产品名称，规格
                TextView tv_goods_unit = (TextView) view.findViewById(R.id.tv_goods_unit);//包装单位

                // These assignments point the activity fields at this block's views.
                // initGoodsRepot reads hsv_data_goods, ll_goodReport and itemPrice from those
                // fields, so it must run after them and before the next iteration.
                begin_sku = (TextView) view.findViewById(R.id.ac_terminalgoodsdetail_begin_sku);//期初库存
                purchase = (TextView) view.findViewById(R.id.ac_terminalgoodsdetail_purchase);//期间进货
                sales = (TextView) view.findViewById(R.id.ac_terminalgoodsdetail_sales);//期间销售
                end_sku = (TextView) view.findViewById(R.id.ac_terminalgoodsdetail_end_sku);//期末库存
                price = (TextView) view.findViewById(R.id.ac_terminalgoodsdetail_price);//产品终端价格
                tv_price = (TextView) view.findViewById(R.id.ac_terminalgoodsdetail_tv_price);//价格
                itemPrice = (TextView) view.findViewById(R.id.item_good_detail_price);//价格

                hsv_data_goods = (HorizontalScrollView) view.findViewById(R.id.ac_terminalgoodsdetail_date_goods);
                ll_goodReport = (LinearLayout) view.findViewById(R.id.ac_terminalgoodsdetail_ll_report);

                HashMap<String, Object> data = reportGoodsList.get(i);
                begin_sku.setText(Tools.getValue1(data.get("begin_sku") + ""));//期初库存
                purchase.setText(Tools.getValue1(data.get("purchase") + ""));//期间进货
                sales.setText(Tools.getValue1(data.get("sales") + ""));//期间销售
                end_sku.setText(Tools.getValue1(data.get("end_sku") + ""));//期末库存
                // High and low price are shown as one string: heigh_price 12.5 and low_price 10
                // give "12.5/10".
                tv_price.setText(data.get("heigh_price") + "/" + data.get("low_price"));//产品终端价格
                if ("1".equals(clasaType)) { //值1表示药店端
                    tv_price.setVisibility(View.VISIBLE);
                    price.setVisibility(View.VISIBLE);
                } else {
                    tv_price.setVisibility(View.GONE);
                    price.setVisibility(View.GONE);
                }
                // Name and spec are joined with no separator between them.
                tv_goods_name_spec.setText(Tools.getValue1(data.get("goods_name") + "") + Tools.getValue1(data.get("goods_spec") + ""));
                tv_goods_unit.setText("(" + Tools.getValue1(data.get("goods_pack_unit") + "") + ")");

                // A missing reportDayList arrives as null, which initGoodsRepot treats like an
                // empty list by hiding the strip.
                ArrayList<HashMap<String, Object>> reportDayList = (ArrayList<HashMap<String, Object>>) data.get("reportDayList");
                initGoodsRepot(reportDayList);
                ll_report_data.addView(view);
            }
        }
    }

    /**
     * 动态添加产品详情终端列表
     *
     * @param reportDayList
     */
    @SuppressWarnings("deprecation")
    private void initGoodsRepot(ArrayList<HashMap<String, Object>> reportDayList) {
        // Clears the strip of the block most recently assigned to ll_goodReport, which is the
        // block initClientAndGoodsInfo is building.
        ll_goodReport.removeAllViews();
        //reportDayList
        if (reportDayList != null && reportDayList.size() > 0) {
            hsv_data_goods.setVisibility(View.VISIBLE);
            for (int i = 0; i < reportDayList.size(); i++) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_goods_detail, null);
                TextView time = (TextView) view.findViewById(R.id.item_good_detail_time);//时间
                TextView end_sku = (TextView) view.findViewById(R.id.item_good_detail_end_sku);//期末库存
                LinearLayout ly = (LinearLayout) view.findViewById(R.id.item_good_detail_ly);//预警
                TextView purchase = (TextView) view.findViewById(R.id.item_good_detail_purchase);//期间进货
                TextView sales = (TextView) view.findViewById(R.id.item_good_detail_sales);//期间销售
                TextView price = (TextView) view.findViewById(R.id.item_good_detail_tv_price);//期间价格
                // Only pharmacies switch prices on. For hospitals nothing is changed here, so both
                // views keep whatever visibility the layouts give them.
                if ("1".equals(clasaType)) { //值1表示药店端
                    itemPrice.setVisibility(View.VISIBLE);
                    price.setVisibility(View.VISIBLE);
                }
                time.setText(reportDayList.get(i).get("start_date") + "至" + reportDayList.get(i).get("end_date"));//时间
                end_sku.setText(reportDayList.get(i).get("sku") + "");// 期末库存
                // The warning text is stored in the view's tag so the click listener can read it
                // from whichever view was tapped.
                ly.setTag(reportDayList.get(i).get("warning") + "");// 预警
                // Only is_warning "0" counts as no warning. "1", a missing key or any other value
                // paints the cell orange and makes it tappable.
                if ("0".equals(reportDayList.get(i).get("is_warning") + "")) {//表示是否达到预警 0没有达到 1达到预警
                    ly.setBackgroundColor(Color.parseColor("#f7f7f7"));//灰色没有达到预警
                } else {
                    ly.setBackgroundColor(Color.parseColor("#fff3ea"));//浅橘色
                    ly.setOnClickListener(new OnClickListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onClick(View v) {
                            View pop_view = LayoutInflater.from(mContext).inflate(R.layout.pop_terminal_warn, null);
                            // Reassigns the shared popWindow field, which the close button below
                            // dismisses. Opening the year popup later replaces the field again.
                            popWindow = new PopupWindow(pop_view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
                            TextView txt = (TextView) pop_view.findViewById(R.id.pop_terminal_warn_txt);
                            txt.setText(v.getTag() + "");
                            ImageView close = (ImageView) pop_view.findViewById(R.id.pop_terminal_warn_close);
                            close.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popWindow.dismiss();
                                }
                            });
                            popWindow.setFocusable(true);
                            popWindow.setOutsideTouchable(true);
                            // A non-null background lets the PopupWindow close on outside touches
                            // on older platform versions.
                            popWindow.setBackgroundDrawable(new BitmapDrawable());
                            // The anchor is the tapped row. It is used only to supply a window
                            // token for showAtLocation.
                            popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    });
                }
                price.setText(reportDayList.get(i).get("price") + "");// 期间价格
                purchase.setText(reportDayList.get(i).get("purchase") + "");// 期间进货
                sales.setText(reportDayList.get(i).get("sales") + "");// 期间销售
                ll_goodReport.addView(view);
            }
        } else {
            // With no periods the strip is hidden, and its container was already cleared above.
            hsv_data_goods.setVisibility(View.GONE);
        }
    }

    /**
     * Retry restarts from the date list, because the report needs year_ph and month_ph from it.
     */
    @Override
    public void onClickTryAgin(View v) {
        showDialog(true, "");
        getYearOrMonth();
    }

    /**
     * 月份和年
     */
    @SuppressWarnings("unchecked")
    public void getYearOrMonth() {
        // Fetches the selectable years and months, plus the server's current year and month, then
        // selects them and requests the report. The app's version code and platform "1" are sent
        // with the request.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("version", Tools.getVerCode(this) + "");
        param.put("platform", "1");
        FastHttp.ajax(P2PSURL.REPORT_CONDITION_DATE_LIST, param, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        // year_data is cleared before refilling so that a retry does not duplicate
                        // years.
                        year_data.clear();
                        month = data.get("now_month") + "";
                        year = data.get("now_year") + "";
                        // yearList must be present and non-empty: addAll throws on null, and the
                        // month lookup below indexes its last entry.
                        ArrayList<HashMap<String, Object>> year_arr = (ArrayList<HashMap<String, Object>>) data.get("yearList");//所有年和月
                        year_data.addAll(year_arr);
                        // 获得年份
                        for (int i = 0; i < year_arr.size(); i++) {
                            if (year.equals(year_arr.get(i).get("year") + "")) {
                                year_ph = year + "";
                                postion4 = i;
                                break;
                            }
                        }

                        tv_time.setText(year_ph + "");
                        month_data.clear();
                        // Month buttons are built from the last yearList entry, whatever postion4
                        // was set to.
                        month_data.addAll((ArrayList<HashMap<String, Object>>) year_data.get(year_arr.size() - 1).get("monthList"));
                        // month_ph takes now_month even if no button matches it.
                        month_ph = month;
                        // initFwqk also calls getGoodsReport when a button matches now_month, so
                        // in that case the report is requested both there and by the call below.
                        initFwqk(month_data);
                        showDialog(true, "");
                        getGoodsReport();
                    }
                }
            }

            @Override
            public boolean stop(int s) {
                baseHandler.sendEmptyMessage(s);
                return false;
            }
        });
    }

    // 显示年月份
    public void show_year() {
        // Builds the year dropdown under tv_time. Choosing a year rebuilds the month buttons and
        // leads to a new report request; dismissing the popup restores the label's down arrow.
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time, null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        LinearLayout ll = (LinearLayout) popview.findViewById(R.id.ll1);
        ll.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ll.setBackgroundResource(R.drawable.pop_bg1);
        ListView listview_time = (ListView) popview.findViewById(R.id.listview_time);
        listview_time.setAdapter(new SubYearAdapter(this, year_data, postion4));
        listview_time.setOnItemClickListener(new OnItemClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // postion4 is updated first so the next popup opens on this year.
                postion4 = position;
                try {
                    month_data.clear();
                    month_data.addAll((ArrayList<HashMap<String, Object>>) year_data.get(position).get("monthList"));
                    year_ph = year_data.get(position).get("year") + "";
                    // The dialog is shown before initFwqk because a matching month makes initFwqk
                    // request the report at once.
                    showDialog(false, "");
                    month_ph = "";
                    // Months are rebuilt for the new year. If that year lacks now_month, its first
                    // month is selected, which requests the report.
                    initFwqk(month_data);
                    // When no button matched, the dialog is closed here and the first button's
                    // listener shows it again as it requests that month. If the year has no
                    // months, nothing is checked and no report is requested.
                    if (month_ph.length() == 0) {
                        endDialog(false);
                        if (fw_group.getChildCount() > 0) {
                            ((RadioButton) fw_group.getChildAt(0)).setChecked(true);
                        }
                    }
                    tv_time.setText(year_ph);
                    popWindow.dismiss();
                } catch (Exception e) {
                }
            }
        });
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup drops down below tv_time. show_jt turns the arrow up until the dismiss
        // listener turns it back.
        popWindow.showAsDropDown(tv_time);
        show_jt(tv_time, true);
        popWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                show_jt(tv_time, false);
            }
        });
    }

    /**
     * Replaces the month buttons with one per entry of listData2. Each button is labelled with its
     * month parsed as an integer ("03" becomes "3月") and uses its index as both tag and id. The
     * button equal to now_month is checked and its report requested directly, because its change
     * listener is not attached yet when setChecked runs. A month value that is not an integer
     * throws NumberFormatException.
     */
    @SuppressWarnings("deprecation")
    public void initFwqk(final ArrayList<HashMap<String, Object>> listData2) {
        fw_group.removeAllViews();
        for (int i = 0; i < listData2.size(); i++) {
            RadioButton item = (RadioButton) getLayoutInflater().inflate(R.layout.radion_btn, null);
            HashMap<String, Object> data = listData2.get(i);
            item.setText(Integer.parseInt(data.get("month") + "") + "月");
            item.setTag(i);
            // The RadioGroup tracks its checked button by id, so each button gets its index as a
            // distinct id.
            item.setId(i);
            if (month != null && Integer.parseInt(month) == Integer.parseInt(data.get("month") + "")) {
                item.setChecked(true);
                currentMonth = i;
                // 默认选中当前月
                month_ph = month;
                // month_ph is set first because getGoodsReport sends it.
                getGoodsReport();
            }
            item.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the newly checked button acts. The call with false for the button being
                    // unchecked is ignored.
                    if (isChecked) {
                        int position = Integer.parseInt(buttonView.getTag() + "");
                        month_ph = listData2.get(position).get("month") + "";
                        currentMonth = position;
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Scrolls so the checked button is third from the left.
                                // currentMonth 5 gives off 3, leaving buttons 3 and 4 visible
                                // before it; indexes 0 to 2 give off 0.
                                int off = (currentMonth > 2 ? (currentMonth - 2)
                                        : 0);
                                int l = fw_group.getChildAt(off).getLeft();
                                hsv_rd.scrollTo(l, 0);
                            }
                        }, 100);
                        // showDialog(false) pairs with the endDialog(false) in the report
                        // callback.
                        showDialog(false, "");
                        getGoodsReport();
                    }
                }
            });

            fw_group.addView(item);
        }

        // This listener is not removed, so on every later layout pass the strip moves back to the
        // checked month using the same offset rule.
        fw_group.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Guards the getChildAt below when a year has no months.
                if (fw_group.getChildCount() == 0) {
                    return;
                }
                int off = (currentMonth > 2 ? (currentMonth - 2) : 0);
                int l = fw_group.getChildAt(off).getLeft();
                hsv_rd.scrollTo(l, 0);
            }
        });
    }

    // 改变箭头方向
    @SuppressWarnings("deprecation")
    public void show_jt(TextView textView, boolean isTop) {
        // An up arrow with green text marks the open popup; a down arrow with black text marks the
        // closed state.
        Drawable top_Drawable;
        if (isTop) {
            top_Drawable = getResources().getDrawable(R.drawable.up);
            textView.setTextColor(getResources().getColor(R.color.green));
        } else {
            top_Drawable = getResources().getDrawable(R.drawable.down);
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first. The drawable goes in the right-hand slot.
        top_Drawable.setBounds(0, 0, top_Drawable.getMinimumWidth(), top_Drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, top_Drawable, null);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // The base class's onClick runs first; only the time label is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_terminalgoodsdetail_tv_time:
                show_year();
                break;
        }
    }
}
