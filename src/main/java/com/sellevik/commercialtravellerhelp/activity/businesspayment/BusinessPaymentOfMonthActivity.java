/*
 * Shows one person's payment figures for a chosen year, with yearly totals at the top and one row
 * per month below. onCreate reads target_role_id from the intent and calls getBusinessRoleDetail,
 * which posts screen_status, target_role_id and year. Its callback fills the total views, colours
 * the actual amount against the plan, and rebuilds the month rows through initTargetView. The year
 * and status labels each open a popup list through showPop, and picking an entry changes year or
 * screen_status and sends the request again. Scroll callbacks show or hide ll_isshow by comparing
 * its screen position with that of ll_show.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.BusChangeScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 业务回款+年份：月份
 */
public class BusinessPaymentOfMonthActivity extends BaseActivity implements BusChangeScrollView.ScrollViewListener {

    /**
     * Reports every scroll change to this activity through OnScrollViewChanger, which is
     * registered at the end of initView.
     */
    private BusChangeScrollView scrollview;
    private LinearLayout ll_isshow, ll_show;//标题

    private TextView tv_total_actual1, tv_total_plan1, tv_total_payment1;//实际 计划 回款（标题）

    private TextView tv_show_time;//显示 日期
    private TextView tv_show_status;//回款状态

    /**
     * Replaced in onCreate by the intent extra, which is null when the caller did not put one; it
     * is then sent as is in the request map.
     */
    private String target_role_id = "";
    /**
     * The current calendar year as decimal text, sent as the "year" parameter until the user picks
     * an entry from timeDesc.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";

    /**
     * Entries of the year popup; postionTime indexes into this array.
     */
    private String[] timeDesc = {"2015", "2016", "2017"};

    /**
     * Labels of the status popup, parallel to statusValue: index i shows statusDesc[i] and sends
     * statusValue[i], so picking "实际 < 计划" at index 2 sets screen_status to "2".
     */
    private String[] statusDesc = {"全部", "实际 > 计划", "实际 < 计划", "未填报"};
    private String[] statusValue = {"", "1", "2", "3"};

    /**
     * Handed to SubYearAdapter with the year list; it starts at 1, the second entry of timeDesc,
     * and is overwritten by each pick.
     */
    private int postionTime = 1;//记录上次选项位置时间
    private int postionGoods;
    /**
     * Filled once, on the first successful response, with the person's realname and
     * role_description.
     */
    private HashMap<String, String> shaixuanDescMap = new HashMap<String, String>();
    /**
     * Handed to SubYearAdapter with the status list; it starts at 0, the "全部" entry, whose value
     * is the empty string.
     */
    private int postionStatus;//记录上次选项位置状态
    /**
     * Only cleared in this class, when the server reply's status is not "0".
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();


    private TextView tv_search_desc, tv_client_count, tv_goods_count;//合计：标题信息 客户数 品种数
    private TextView tv_total_actual, tv_total_plan, tv_total_payment;//实际 计划 回款


    private LinearLayout ll_add_month;//动态添加 月份（item）
    /**
     * Holds the month records; each successful response replaces it with the reply's
     * paymentRecordList.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    /**
     * Sent as "screen_status"; it starts empty, which matches the "全部" entry, and is set from
     * statusValue when a status is picked.
     */
    private String screen_status = "";//回款状态 筛选 数值
    /**
     * Becomes true after the first successful response, so the heading text and shaixuanDescMap
     * are set only once for the life of the activity.
     */
    private boolean frist = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_business_payment_of_month);


        // getStringExtra gives null when the extra is missing.
        target_role_id = getIntent().getStringExtra("target_role_id");

        setTitle("回款详情");
        hideRight();

        // The loading dialog opened here is closed by endDialog(true) in the request callback.
        showDialog(true, "");
        // The request is sent before initView runs, but its callback writes to view fields that
        // initView assigns, so the response has to be handled only after initView has finished.
        getBusinessRoleDetail();


        initView();
        initData();
    }

    private void initView() {
        ll_add_month = (LinearLayout) findViewById(R.id.ll_add_month);


        ((TextView) findViewById(R.id.tv_actual)).setText("实际 < 计划");
        ((TextView) findViewById(R.id.tv_plan)).setText("实际 > 计划");

        tv_show_time = (TextView) findViewById(R.id.tv_show_time);
        // Clicks on this label go to this activity's onClick, which opens the year popup.
        tv_show_time.setOnClickListener(this);

        tv_show_status = (TextView) findViewById(R.id.tv_show_status);
        // Clicks on this label go to onClick, which opens the status popup.
        tv_show_status.setOnClickListener(this);


        tv_total_actual = (TextView) findViewById(R.id.tv_total_actual_amount);
        tv_total_plan = (TextView) findViewById(R.id.tv_total_plan_amount);
        tv_total_payment = (TextView) findViewById(R.id.tv_total_payment);

        tv_total_actual1 = (TextView) findViewById(R.id.tv_total_actual_amount1);
        tv_total_plan1 = (TextView) findViewById(R.id.tv_total_plan_amount1);
        tv_total_payment1 = (TextView) findViewById(R.id.tv_total_payment1);

        tv_search_desc = (TextView) findViewById(R.id.tv_search_desc);
        tv_client_count = (TextView) findViewById(R.id.tv_client_count);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        ll_isshow = (LinearLayout) findViewById(R.id.ll_isshow);

        ll_show = (LinearLayout) findViewById(R.id.ll_show);

        scrollview = (BusChangeScrollView) findViewById(R.id.scrollview);

        scrollview.setOnScrollViewListener(this);


    }

    /**
     * BaseActivity's handling runs first, then the two label ids are matched here; any other id is
     * left to the base class.
     */
    @Override
    public void onClick(View v) {
        // In this switch the time text and the status text each open a popup.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_show_time:// 时间

                showPop(1);
                break;
            case R.id.tv_show_status:// 状态

                showPop(2);
                break;
            default:
                break;
        }
    }

    /**
     * @param type 1：时间，2：状态
     */
    public void showPop(int type) {
        // Both popups inflate the same layout, and a fresh PopupWindow is built on every click.
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_show_time, null);
        // The last argument makes the popup focusable, so it takes touches and the back key until
        // it is dismissed.
        final PopupWindow pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        /**
         * 空白处，点击消失
         */
        LinearLayout ll = (LinearLayout) popView.findViewById(R.id.ll1);
        // A tap anywhere on the container row closes the popup, even without a pick.
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pop.dismiss();
            }
        });

        ListView listview_time = (ListView) popView.findViewById(R.id.listview_time);

        // Type 1 lists timeDesc under the key "year"; every other type builds the status list.
        if (type == 1) {
            ll.setBackgroundResource(R.drawable.pop_bg1);
            // Declared final so the item listener below can read the entry that was tapped.
            final ArrayList<HashMap<String, Object>> subAll = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < timeDesc.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("year", timeDesc[i]);
                subAll.add(map);
            }
            listview_time.setAdapter(new SubYearAdapter(mActivity, subAll, postionTime));
            // On any dismissal, by pick, outside touch or the container tap, the label's arrow
            // goes back to down and its text to black.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    show_jt(tv_show_time, false);
                }
            });
            listview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The index is stored first so the next popup is built with this row passed to
                    // the adapter; year is set before getBusinessRoleDetail so the request carries
                    // the new value.
                    postionTime = position;

                    year = subAll.get(position).get("year") + "";

                    // Opens the non-blocking variant of the dialog; the callback closes both
                    // variants, so either kind can be open when the reply arrives.
                    showDialog(false, "");
                    tv_show_time.setText(subAll.get(position).get("year") + "");
                    getBusinessRoleDetail();
                    pop.dismiss();
                }
            });
        } else {
            ll.setBackgroundResource(R.drawable.pop_bg2);
            // Each status label is stored under the same "year" key the year list uses, and is
            // read back from that key for the label text when it is picked; the filter value goes
            // under "value".
            final ArrayList<HashMap<String, Object>> subAll = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < statusDesc.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("year", statusDesc[i]);
                map.put("value", statusValue[i]);
                subAll.add(map);
            }
            listview_time.setAdapter(new SubYearAdapter(mActivity, subAll, postionStatus));
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    show_jt(tv_show_status, false);
                }
            });
            listview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    postionStatus = position;
                    // For example, picking index 1 sends "1", and picking "全部" sends the empty
                    // string.
                    screen_status = subAll.get(position).get("value") + "";
                    showDialog(false, "");
                    tv_show_status.setText(subAll.get(position).get("year") + "");
                    getBusinessRoleDetail();
                    pop.dismiss();
                }
            });
        }

        /**
         * 消失
         */
        pop.setOutsideTouchable(true);

        // Gives the popup a background drawable; PopupWindow needs a background for outside
        // touches and the back key to dismiss it on older Android releases.
        pop.setBackgroundDrawable(new BitmapDrawable());

        // Each popup drops down under the label that opened it.
        if (type == 1) {
            pop.showAsDropDown(tv_show_time);
        } else {
            pop.showAsDropDown(tv_show_status);
        }


    }

    /**
     * 显示 上下 箭头
     */
    public void show_jt(TextView typeView, boolean show) {
        // show true gives the up arrow and green text, false gives the down arrow and black text.
        Drawable drawable = null;
        if (show) {
            drawable = getResources().getDrawable(R.drawable.jt_up);
            typeView.setTextColor(getResources().getColor(R.color.green));
        } else {
            drawable = getResources().getDrawable(R.drawable.jt_down);
            typeView.setTextColor(getResources().getColor(R.color.black));
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken from
        // the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        typeView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 业务人员 回款数据
     */

    public void getBusinessRoleDetail() {
        // All three values are read from the fields at the moment of the call, so a pick must
        // update its field before calling this method.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("screen_status", screen_status);
        map.put("target_role_id", target_role_id);
        map.put("year", year);
        FastHttp.ajax(P2PSURL.BUSINESS_ROLE_DETAIL, map, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity r) {
                // Both variants are closed because the call can come from onCreate, which opened
                // showDialog(true), or from a popup pick, which opened showDialog(false).
                endDialog(false);
                endDialog(true);
                // A non-zero transport status counts as a network failure, and none of the views
                // are touched.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // The status is turned to text before the comparison, so a missing status
                    // becomes "null" and takes the else branch.
                    if ("0".equals(map.get("status") + "")) {

                        HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> roleMap = (HashMap<String, Object>) dataMap.get("targetRoleRow");

                        // The heading uses the current calendar year, not the year field, and is
                        // written only on the first successful reply.
                        if (!frist) {
                            tv_search_desc.setText(roleMap.get("realname") + "/" + roleMap.get("role_description") + " " + Calendar.getInstance().get(Calendar.YEAR) + "年");
                            frist = true;

                            shaixuanDescMap.clear();
                            shaixuanDescMap.put("realname", roleMap.get("realname") + "");
                            shaixuanDescMap.put("role_description", roleMap.get("role_description") + "");
                        }

                        HashMap<String, Object> allmap = (HashMap<String, Object>) dataMap.get("statement");

                        tv_client_count.setText(allmap.get("client_count") + "家");
                        tv_goods_count.setText(allmap.get("goods_count") + "个");
                        // Only an exact empty string is replaced by "——"; any other value is
                        // appended to "" and shown as text.
                        tv_total_actual.setText("".equals(allmap.get("total_actual_amount_text")) ? "——" : allmap.get("total_actual_amount_text") + "");
                        tv_total_plan.setText("".equals(allmap.get("total_plan_amount_text")) ? "——" : allmap.get("total_plan_amount_text") + "");
                        // The rate gets a percent sign, so "85" is shown as "85%".
                        tv_total_payment.setText("".equals(allmap.get("total_payment_rate")) ? "——" : allmap.get("total_payment_rate") + "%");
                        // The second set of total views copies the texts just written, so both
                        // sets always show the same values.
                        tv_total_actual1.setText(tv_total_actual.getText().toString());
                        tv_total_plan1.setText(tv_total_plan.getText().toString());
                        tv_total_payment1.setText(tv_total_payment.getText().toString());

                        // The three branches where one or both amounts give true from Tools.isNull
                        // all set black. Only when both give false are they parsed and compared:
                        // actual "1200" against plan "1000" turns the actual amount green, "800"
                        // against "1000" turns it red, and equal amounts leave both black. Plan
                        // amounts are always black.
                        if (Tools.isNull(allmap.get("total_actual_amount") + "") && Tools.isNull(allmap.get("total_plan_amount") + "")) {
                            tv_total_actual.setTextColor(mContext.getResources().getColor(R.color.black));
                            tv_total_plan.setTextColor(mContext.getResources().getColor(R.color.black));
                            tv_total_actual1.setTextColor(mContext.getResources().getColor(R.color.black));
                            tv_total_plan1.setTextColor(mContext.getResources().getColor(R.color.black));
                        } else if (!Tools.isNull(allmap.get("total_actual_amount") + "") && Tools.isNull(allmap.get("total_plan_amount") + "")) {
                            tv_total_actual.setTextColor(mContext.getResources().getColor(R.color.black));
                            tv_total_plan.setTextColor(mContext.getResources().getColor(R.color.black));
                            tv_total_actual1.setTextColor(mContext.getResources().getColor(R.color.black));
                            tv_total_plan1.setTextColor(mContext.getResources().getColor(R.color.black));
                        } else if (Tools.isNull(allmap.get("total_actual_amount") + "") && !Tools.isNull(allmap.get("total_plan_amount") + "")) {
                            tv_total_actual.setTextColor(mContext.getResources().getColor(R.color.black));
                            tv_total_plan.setTextColor(mContext.getResources().getColor(R.color.black));
                            tv_total_actual1.setTextColor(mContext.getResources().getColor(R.color.black));
                            tv_total_plan1.setTextColor(mContext.getResources().getColor(R.color.black));
                        } else if (!Tools.isNull(allmap.get("total_actual_amount") + "") && !Tools.isNull(allmap.get("total_plan_amount") + "")) {
                            // Float.parseFloat throws NumberFormatException if either amount is
                            // not numeric text.
                            if (Float.parseFloat(allmap.get("total_actual_amount") + "") > Float.parseFloat(allmap.get("total_plan_amount") + "")) {
                                tv_total_actual.setTextColor(mContext.getResources().getColor(R.color.green));
                                tv_total_plan.setTextColor(mContext.getResources().getColor(R.color.black));
                                tv_total_actual1.setTextColor(mContext.getResources().getColor(R.color.green));
                                tv_total_plan1.setTextColor(mContext.getResources().getColor(R.color.black));
                            } else if (Float.parseFloat(allmap.get("total_actual_amount") + "") < Float.parseFloat(allmap.get("total_plan_amount") + "")) {
                                tv_total_plan.setTextColor(mContext.getResources().getColor(R.color.black));
                                tv_total_actual.setTextColor(mContext.getResources().getColor(R.color.red));
                                tv_total_plan1.setTextColor(mContext.getResources().getColor(R.color.black));
                                tv_total_actual1.setTextColor(mContext.getResources().getColor(R.color.red));
                            } else {
                                tv_total_plan.setTextColor(mContext.getResources().getColor(R.color.black));
                                tv_total_actual.setTextColor(mContext.getResources().getColor(R.color.black));
                                tv_total_plan1.setTextColor(mContext.getResources().getColor(R.color.black));
                                tv_total_actual1.setTextColor(mContext.getResources().getColor(R.color.black));
                            }


                        }

                        // The old list is emptied before the field points at the list taken from
                        // the reply.
                        list.clear();
                        list = (ArrayList<HashMap<String, Object>>) dataMap.get("paymentRecordList");

                        // Rebuilds the month rows from the new list, so rows from an earlier year
                        // or filter are gone.
                        initTargetView(list);


                    } else {
                        // A reply with a non-"0" status leaves every view showing the previous
                        // result.
                        dataAll.clear();
                    }
                }
            }

            @Override
            public boolean stop(int arg0) {
                // Passes the code to baseHandler and returns false.
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    /**
     * 动态添加item（按月份显示）
     */

    private void initTargetView(ArrayList<HashMap<String, Object>> list) {

        // Removes the existing rows first; without this each request would add a second set of
        // months under the first.
        ll_add_month.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_business_payment_month_content, null);
            LinearLayout ll_Total = (LinearLayout) view.findViewById(R.id.ll_month);
            // Even-indexed rows (0, 2, 4, and so on) get white, and odd rows keep the layout's own
            // background, which gives alternating stripes.
            if (i % 2 == 0) {
                ll_Total.setBackgroundColor(Color.WHITE);
            }

            TextView tv_month = (TextView) view.findViewById(R.id.tv_month);

            TextView tv_total_actual1_ = (TextView) view.findViewById(R.id.tv_total_actual_amount1);
            TextView tv_total_plan_ = (TextView) view.findViewById(R.id.tv_total_plan_amount2);
            TextView tv_total_payment_ = (TextView) view.findViewById(R.id.tv_total_payment3);

            ImageView img_payment_ts = (ImageView) view.findViewById(R.id.img_payment_ts);
            // The hint image is hidden on every row.
            img_payment_ts.setVisibility(View.GONE);


            if (list.size() != 0) {
                HashMap<String, Object> map = list.get(i);
                // The month value is followed by "月", so 3 shows as "3月".
                tv_month.setText(map.get("month") + "月");
                tv_total_actual1_.setText("".equals(map.get("actual_amount_text")) ? "——" : map.get("actual_amount_text") + "");
                tv_total_plan_.setText("".equals(map.get("plan_amount_text")) ? "——" : map.get("plan_amount_text") + "");
                tv_total_payment_.setText("".equals(map.get("payment_rate")) ? "——" : map.get("payment_rate") + "%");

                // Uses the same colour rule as the totals: only when both amounts are present is
                // actual compared with plan, giving green if it is larger, red if smaller, and
                // black otherwise.
                if (Tools.isNull(map.get("actual_amount") + "") && Tools.isNull(map.get("plan_amount") + "")) {
                    tv_total_actual1_.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_total_plan_.setTextColor(mContext.getResources().getColor(R.color.black));
                } else if (!Tools.isNull(map.get("actual_amount") + "") && Tools.isNull(map.get("plan_amount") + "")) {
                    tv_total_actual1_.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_total_plan_.setTextColor(mContext.getResources().getColor(R.color.black));
                } else if (Tools.isNull(map.get("actual_amount") + "") && !Tools.isNull(map.get("plan_amount") + "")) {
                    tv_total_actual1_.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_total_plan_.setTextColor(mContext.getResources().getColor(R.color.black));
                } else if (!Tools.isNull(map.get("actual_amount") + "") && !Tools.isNull(map.get("plan_amount") + "")) {
                    if (Float.parseFloat(map.get("actual_amount") + "") > Float.parseFloat(map.get("plan_amount") + "")) {
                        tv_total_actual1_.setTextColor(mContext.getResources().getColor(R.color.green));
                        tv_total_plan_.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else if (Float.parseFloat(map.get("actual_amount") + "") < Float.parseFloat(map.get("plan_amount") + "")) {
                        tv_total_plan_.setTextColor(mContext.getResources().getColor(R.color.black));
                        tv_total_actual1_.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        tv_total_plan_.setTextColor(mContext.getResources().getColor(R.color.black));
                        tv_total_actual1_.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                }
            } else {
                //	1~12月.
                tv_month.setText((i + 1) + "月");
                tv_total_actual1_.setText("——");
                tv_total_plan_.setText("——");
                tv_total_payment_.setText("——");
            }
            // Rows are added in list order, so the display follows the order the server returns.
            ll_add_month.addView(view);
        }
    }

    /**
     * Overwritten on every scroll with ll_show's rectangle.
     */
    private Rect rect1 = new Rect();
    private int lastY = 0;
    /**
     * Reused buffer that getLocationOnScreen fills with the x and y of ll_isshow.
     */
    private int[] location2 = new int[2];

    @Override
    public void OnScrollViewChanger(int x, int y, int old_x, int old_y) {

        // When ll_show's top is at or below ll_isshow's screen y, ll_isshow is hidden; once
        // ll_show scrolls above that point, ll_isshow is shown.
        rect1 = scrollview.getRectOnScreen(ll_show);
        ll_isshow.getLocationOnScreen(location2);
        if (rect1.top >= location2[1]) {
            ll_isshow.setVisibility(View.GONE);
        } else {
            ll_isshow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called last in onCreate, after initView; it has no body.
     */
    private void initData() {
    }


}
