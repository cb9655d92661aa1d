/*
 * Builds and drives a monthly client-report panel inside AnalysisFragment. One shared instance
 * binds the layout's views in initView; setData then fetches the report for target_role_id, year
 * and month. It passes the response's today, customer and visit maps to their fillers and the pie
 * charts, and also starts a second request for the goods list. The fields year, month and display
 * are the state that every request and every opened detail screen reads; the month arrows, the
 * year-month popup and the goods radio buttons change them and request again. initView must run
 * before setData, onClick or showRepresentative, because those use the views, context and fragment
 * it stores.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.diligence.DiligenceListActivity;
import com.sellevik.commercialtravellerhelp.adapter.OtcProgressAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TimeStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ArcProgressbar;
import com.sellevik.commercialtravellerhelp.view.ScrollViewViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both listener interfaces, so one object handles every registered view click and every
 * goods-row tap. It is only reached through the static instance from getInstance, so all its
 * fields, including the selected month, the display mode and the goods list, outlive a single
 * initView call and carry over when the panel is rebuilt.
 */
public class AnalsisPharmacyTools implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Host fragment, stored by initView. Its baseHandler receives request state codes, netError
     * and endDialog report failures, and mActivity starts most detail screens, so every network
     * callback and click depends on initView having run first.
     */
    private AnalysisFragment analysisFragment;
    private Context mContext;
    /**
     * Role whose report is requested. It starts as the logged-in user's role, read once when the
     * shared instance is created, and setTargetRoleId can replace it before the next setData.
     * Every request and most detail intents pass it on.
     */
    private String target_role_id = CtHelpApplication.getInstance()
            .getUserInfo().getRole_id();
    /**
     * Selected report year and month as unpadded strings, month "1" to "12". initView resets them;
     * the month arrows and the popup change them; setData, getGoodsAnalysisi and every detail
     * intent read them.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1)
            + "";
    /**
     * Upper bound for the next-month arrow. These start as the calendar's current year and month,
     * but initView may replace both with the period default. The arrow is hidden once year equals
     * nowYear and month is at or past nowMonth.
     */
    private String nowYear = Calendar.getInstance().get(Calendar.YEAR) + "";
    private String nowMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1)
            + "";
    /**
     * Day of month captured when the shared instance is created; initView compares it with "1" to
     * decide whether to open on the previous month.
     */
    private String day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
    private View view;
    /**
     * Level count and change-badge views: levels A to E of the main client group, then levels A to
     * C of the three extra groups (suffixes baiyang, baiyang2, baiyang3), all filled by
     * initCustomerStat.
     */
    private TextView tv_work_day_count, tv_daily_task_avg, tv_level_a_client_count,
            tv_level_a_client_count_compare, tv_level_b_client_count,
            tv_level_b_client_count_compare, tv_level_c_client_count,
            tv_level_c_client_count_compare, tv_level_d_client_count,
            tv_level_d_client_count_compare, tv_level_e_client_count,
            tv_level_e_client_count_compare, tv_level_a_client_count_compare_baiyang,
            tv_level_a_client_count_baiyang, tv_level_b_client_count_compare_baiyang,
            tv_level_b_client_count_baiyang, tv_level_c_client_count_compare_baiyang,
            tv_level_c_client_count_baiyang, tv_level_a_client_count_compare_baiyang2,
            tv_level_a_client_count_baiyang2, tv_level_b_client_count_compare_baiyang2,
            tv_level_b_client_count_baiyang2, tv_level_c_client_count_compare_baiyang2,
            tv_level_c_client_count_baiyang2, tv_level_a_client_count_compare_baiyang3,
            tv_level_a_client_count_baiyang3, tv_level_b_client_count_compare_baiyang3,
            tv_level_b_client_count_baiyang3, tv_level_c_client_count_compare_baiyang3,
            tv_level_c_client_count_baiyang3;

    /**
     * Team, task, visit-coverage and activity views filled by initTodayStat and initVisitStat;
     * tv_jihuaminayi, tv_youeryuan and tv_yunfuxuexiao hold the client counts of the three extra
     * groups.
     */
    private TextView tv_subordinate_count, tv_today_staff_count,
            tv_total_task_count, tv_finish_task_count, tv_time, tv_client_count_otc,
            tv_client_task_count_otc, tv_task_cover_rate_otc,
            tv_plan_in_task_count_otc, tv_finish_plan_in_task_count_otc,
            tv_task_count_otc, tv_finish_task_count_otc,
            tv_plan_in_synergy_task_count_otc,
            tv_finish_plan_in_synergy_task_count_otc,
            tv_finish_plan_in_synergy_rate_otc, tv_total_activity_count_otc,
            tv_finish_activity_count_otc, tv_finish_activity_rate_otc,
            tv_client_task_count_otc_baiyang, tv_task_cover_rate_otc_baiyang,
            tv_client_task_count_otc_baiyang2, tv_task_cover_rate_otc_baiyang2, tv_client_task_count_otc_baiyang3,
            tv_task_cover_rate_otc_baiyang3, tv_jihuaminayi, tv_youeryuan, tv_yunfuxuexiao;
    private ProgressBar pb_task_cover_rate_otc_baiyang, pb_task_cover_rate_otc_baiyang2,
            pb_task_cover_rate_otc_baiyang3, pb_finish_plan_in_synergy_rate,
            pb_tv_finish_activity_rate_otc;
    private ScrollViewViewPager scroll_view;
    private ListView listview_otc;
    /**
     * The data.statement map of the last report response, read for the diligence flag and the
     * neighbouring month values.
     */
    private HashMap<String, Object> statement;
    private LinearLayout ll_subordinate, ll_hight, ll_time_otc, ll_week2;
    /**
     * img_jt is the popup arrow, switched to jt_up when the popup opens and back to jt_down by the
     * dismiss listener.
     */
    private ImageView img_jt, img_work_day, img_avg, img_otc_qfb, img_today_pharmacy;
    private TextView tv_next_month, tv_next_week_yes2, tv_this_week_yes2,
            tv_this_week_no2, tv_next_week_no2;

    private PieChart pc_task, pc_plan;
    private TextView tv_name;

    /**
     * Together with prev_year, prev_month and next_year below, filled from statement. They stay
     * null until the first successful response, which is why the arrow handlers check the year
     * before using them.
     */
    private String next_month;
    private ArcProgressbar pb_view;
    private ProgressBar pb_task_cover_rate_otc;

    private OtcProgressAdapter adapter2;
    /**
     * The same list object is handed to OtcProgressAdapter, so getGoodsAnalysisi refills it in
     * place and only needs notifyDataSetChanged; onItemClick indexes it by row position.
     */
    private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<>();
    private String prev_year, prev_month, next_year;
    /**
     * Goods view mode, sent as the display parameter: "0" to "6" matches rd_display0 to
     * rd_display6. It defaults to "0", initView sets it to "5" when switch 12 is on, and it is
     * kept across rebuilds because the instance is shared.
     */
    private String display = "0";

    private HorizontalScrollView otcHors;
    private RadioGroup rgOtc;
    /**
     * Next-week date range from todayStat, passed on when the next-week plan row is tapped.
     */
    private String start_date;
    private String end_date;

    /**
     * Stores the fragment, context and scroller, looks up all views under view, chooses the
     * opening month, sizes the arc and pie charts, registers click listeners and applies the
     * company switches. It sends no request itself; setData must be called afterwards to fill the
     * views.
     */
    public void initView(View view, AnalysisFragment analysisFragment,
                         Context mContext, ScrollViewViewPager scroll_view) {
        this.analysisFragment = analysisFragment;
        this.mContext = mContext;
        this.scroll_view = scroll_view;
        // Returns the outer scroller to the top so every rebuild starts there.
        scroll_view.smoothScrollTo(0, 0);
        this.view = view;

        tv_name = (TextView) view.findViewById(R.id.tv_name);

        tv_subordinate_count = (TextView) view
                .findViewById(R.id.tv_subordinate_count_otc);
        tv_today_staff_count = (TextView) view
                .findViewById(R.id.tv_today_staff_count_otc);
        tv_total_task_count = (TextView) view
                .findViewById(R.id.tv_total_task_count_otc);
        tv_finish_task_count = (TextView) view
                .findViewById(R.id.tv_finish_task_count_otc);
        img_otc_qfb = (ImageView) view.findViewById(R.id.img_otc_qfb);
        img_otc_qfb.setOnClickListener(this);
        tv_work_day_count = (TextView) view
                .findViewById(R.id.tv_work_day_count_otc);
        tv_daily_task_avg = (TextView) view
                .findViewById(R.id.tv_daily_task_avg_otc);
        TextView tv_jc = (TextView) view.findViewById(R.id.tv_jc);
        // The level label becomes "E级" only when this company-code check passes; otherwise the
        // layout's own text stays.
        if (ScreenUtils.isCompanyCode("is_jichuan")) {
            tv_jc.setText("E级");
        }
        view.findViewById(R.id.tv_pro_month_otc).setOnClickListener(this);
        view.findViewById(R.id.tv_next_month_otc).setOnClickListener(this);
        tv_next_month = (TextView) view.findViewById(R.id.tv_next_month_otc);
        view.findViewById(R.id.ll_time_click_otc).setOnClickListener(this);
        view.findViewById(R.id.ll_work_day_otc).setOnClickListener(this);
        view.findViewById(R.id.ll_day_avg_otc).setOnClickListener(this);
        img_today_pharmacy = (ImageView) view.findViewById(R.id.img_today_pharmacy);
        img_today_pharmacy.setOnClickListener(this);
        ll_subordinate = (LinearLayout) view
                .findViewById(R.id.ll_subordinate_otc);
        tv_time = (TextView) view.findViewById(R.id.tv_time_otc);
        // On the first day of a month the report opens on the previous month: in January that is
        // month 12 of nowYear minus 1, otherwise nowMonth minus 1 of the same year. nowYear and
        // nowMonth keep the current month, so month is below the bound and the next-month arrow is
        // made visible.
        if ("1".equals(day)) {
            if (nowMonth.equals("1")) {
                month = "12";
                year = (Integer.parseInt(nowYear) - 1) + "";
                tv_time.setText(year + "年" + month + "月");
            } else {
                year = nowYear;
                month = (Integer.parseInt(nowMonth) - 1) + "";
                tv_time.setText(year + "年" + month + "月");
            }
            view.findViewById(R.id.tv_next_month_otc).setVisibility(View.VISIBLE);
        } else {
            // On any other day the report opens on the current month itself.
            tv_time.setText(nowYear + "年" + nowMonth + "月");
            year = nowYear;
            month = nowMonth;
        }

        //取系统显示的默认年月
        ArrayList<HashMap<String, Object>> yearMonthInPeriod = CtHelpApplication.getInstance().getYearMonthInPeriod();
        // The first entry whose class is "1" overrides both the selected month and the bound,
        // because the loop breaks there. Since nowYear and nowMonth are overwritten as well, later
        // arrow checks treat the period default as the latest month. A null list or no matching
        // entry keeps the calendar choice.
        if (yearMonthInPeriod != null) {
            for (int i = 0; i < yearMonthInPeriod.size(); i++) {
                HashMap<String, Object> map = yearMonthInPeriod.get(i);
                if ("1".equals(map.get("class") + "")) {
                    year = map.get("year") + "";
                    month = map.get("month") + "";
                    nowYear = map.get("year") + "";
                    nowMonth = map.get("month") + "";
                    tv_time.setText(year + "年" + month + "月");
                    break;
                }
            }
        }

        view.findViewById(R.id.ll_time_click_otc).setOnClickListener(this);
        img_jt = (ImageView) view.findViewById(R.id.img_jt_otc);
        ll_time_otc = (LinearLayout) view.findViewById(R.id.ll_time_otc);
        ll_hight = (LinearLayout) view.findViewById(R.id.ll_hight_otc);
        img_work_day = (ImageView) view.findViewById(R.id.img_work_day_otc);
        img_avg = (ImageView) view.findViewById(R.id.img_avg_otc);
        // Arc colors come from resources: otc_analysis_quan for the small circle, a transparent
        // background and task_yellow for the bar.
        pb_view = (ArcProgressbar) view.findViewById(R.id.pb_view_otc);
        pb_view.setSmallBgColor(mContext.getResources().getColor(
                R.color.otc_analysis_quan));
        pb_view.setBgColor(mContext.getResources().getColor(
                R.color.transparent));
        pb_view.setBarColor(mContext.getResources().getColor(
                R.color.task_yellow));
        // Switch 12 hides the D and P level rows; the same switch later also changes which goods
        // radios exist.
        if (ScreenUtils.isOpen("12")) {
            view.findViewById(R.id.ll_d_level).setVisibility(View.GONE);
            view.findViewById(R.id.ll_p_level).setVisibility(View.GONE);
        }

        // The arc diameter is 42% of the screen width: on a 1080 px screen, 1080 * 0.42 = 453.6,
        // truncated to 453, so the radius is 226.
        int sW = Utility.getsW(mContext);
        int diameter = (int) (sW * 0.42);
        int radius = diameter / 2;
        pb_view.setDiameter(diameter);

        ViewGroup.LayoutParams params = pb_view.getLayoutParams();

        // The arc view is laid out twice the screen width wide and radius plus radius times the
        // cosine of a fixed angle high. Since that cosine is below 1, the height is less than the
        // full diameter.
        params.width = sW * 2;
        params.height = (int) (radius + radius * Math.cos(0.6977777777777778));
        pb_view.setLayoutParams(params);
        // 任务指标
        tv_client_count_otc = (TextView) view
                .findViewById(R.id.tv_client_count_otc);
        tv_client_task_count_otc = (TextView) view
                .findViewById(R.id.tv_client_task_count_otc);
        tv_task_cover_rate_otc = (TextView) view
                .findViewById(R.id.tv_task_cover_rate_otc);
        pb_task_cover_rate_otc = (ProgressBar) view
                .findViewById(R.id.pb_task_cover_rate_otc);
        otcHors = (HorizontalScrollView) view
                .findViewById(R.id.otc_hors);
        rgOtc = (RadioGroup) view.findViewById(R.id.rg_otc);

        tv_plan_in_task_count_otc = (TextView) view
                .findViewById(R.id.tv_plan_in_task_count_otc);
        tv_finish_plan_in_task_count_otc = (TextView) view
                .findViewById(R.id.tv_finish_plan_in_task_count_otc);
        tv_task_count_otc = (TextView) view
                .findViewById(R.id.tv_task_count_otc);
        tv_finish_task_count_otc = (TextView) view
                .findViewById(R.id.tv_finish_task_count_otc2);

        tv_jihuaminayi = (TextView) view
                .findViewById(R.id.tv_jihuaminayi);
        tv_level_a_client_count_compare_baiyang = (TextView) view
                .findViewById(R.id.tv_level_a_client_count_compare_baiyang);
        tv_level_a_client_count_baiyang = (TextView) view
                .findViewById(R.id.tv_level_a_client_count_baiyang);
        tv_level_b_client_count_compare_baiyang = (TextView) view
                .findViewById(R.id.tv_level_b_client_count_compare_baiyang);
        tv_level_b_client_count_baiyang = (TextView) view
                .findViewById(R.id.tv_level_b_client_count_baiyang);
        tv_level_c_client_count_compare_baiyang = (TextView) view
                .findViewById(R.id.tv_level_c_client_count_compare_baiyang);
        tv_level_c_client_count_baiyang = (TextView) view
                .findViewById(R.id.tv_level_c_client_count_baiyang);
        tv_client_task_count_otc_baiyang = (TextView) view
                .findViewById(R.id.tv_client_task_count_otc_baiyang);
        tv_task_cover_rate_otc_baiyang = (TextView) view
                .findViewById(R.id.tv_task_cover_rate_otc_baiyang);
        pb_task_cover_rate_otc_baiyang = (ProgressBar) view
                .findViewById(R.id.pb_task_cover_rate_otc_baiyang);

        tv_youeryuan = (TextView) view
                .findViewById(R.id.tv_youeryuan);
        tv_level_a_client_count_compare_baiyang2 = (TextView) view
                .findViewById(R.id.tv_level_a_client_count_compare_baiyang2);
        tv_level_a_client_count_baiyang2 = (TextView) view
                .findViewById(R.id.tv_level_a_client_count_baiyang2);
        tv_level_b_client_count_compare_baiyang2 = (TextView) view
                .findViewById(R.id.tv_level_b_client_count_compare_baiyang2);
        tv_level_b_client_count_baiyang2 = (TextView) view
                .findViewById(R.id.tv_level_b_client_count_baiyang2);
        tv_level_c_client_count_compare_baiyang2 = (TextView) view
                .findViewById(R.id.tv_level_c_client_count_compare_baiyang2);
        tv_level_c_client_count_baiyang2 = (TextView) view
                .findViewById(R.id.tv_level_c_client_count_baiyang2);
        tv_client_task_count_otc_baiyang2 = (TextView) view
                .findViewById(R.id.tv_client_task_count_otc_baiyang2);
        tv_task_cover_rate_otc_baiyang2 = (TextView) view
                .findViewById(R.id.tv_task_cover_rate_otc_baiyang2);
        pb_task_cover_rate_otc_baiyang2 = (ProgressBar) view
                .findViewById(R.id.pb_task_cover_rate_otc_baiyang2);

        tv_yunfuxuexiao = (TextView) view
                .findViewById(R.id.tv_yunfuxuexiao);
        tv_level_a_client_count_compare_baiyang3 = (TextView) view
                .findViewById(R.id.tv_level_a_client_count_compare_baiyang3);
        tv_level_a_client_count_baiyang3 = (TextView) view
                .findViewById(R.id.tv_level_a_client_count_baiyang3);
        tv_level_b_client_count_compare_baiyang3 = (TextView) view
                .findViewById(R.id.tv_level_b_client_count_compare_baiyang3);
        tv_level_b_client_count_baiyang3 = (TextView) view
                .findViewById(R.id.tv_level_b_client_count_baiyang3);
        tv_level_c_client_count_compare_baiyang3 = (TextView) view
                .findViewById(R.id.tv_level_c_client_count_compare_baiyang3);
        tv_level_c_client_count_baiyang3 = (TextView) view
                .findViewById(R.id.tv_level_c_client_count_baiyang3);
        tv_client_task_count_otc_baiyang3 = (TextView) view
                .findViewById(R.id.tv_client_task_count_otc_baiyang3);
        tv_task_cover_rate_otc_baiyang3 = (TextView) view
                .findViewById(R.id.tv_task_cover_rate_otc_baiyang3);
        pb_task_cover_rate_otc_baiyang3 = (ProgressBar) view
                .findViewById(R.id.pb_task_cover_rate_otc_baiyang3);

        pc_task = (PieChart) view.findViewById(R.id.pc_task);
        pc_plan = (PieChart) view.findViewById(R.id.pc_plan);

        // The two square pie charts share the width left after Utility.dp2px(mContext, 45) is
        // subtracted: if that call yields 135 on a 1080 px screen, each side is (1080 - 135) / 2 =
        // 472 px.
        int pW = (sW - Utility.dp2px(mContext, 45)) / 2;
        ViewGroup.LayoutParams paramsTas = pc_task.getLayoutParams();
        paramsTas.width = pW;
        paramsTas.height = pW;
        pc_task.setLayoutParams(paramsTas);
        ViewGroup.LayoutParams paramsPla = pc_plan.getLayoutParams();
        paramsPla.width = pW;
        paramsPla.height = pW;
        pc_plan.setLayoutParams(paramsPla);

        tv_plan_in_synergy_task_count_otc = (TextView) view
                .findViewById(R.id.tv_plan_in_synergy_task_count_otc);
        tv_finish_plan_in_synergy_task_count_otc = (TextView) view
                .findViewById(R.id.tv_finish_plan_in_synergy_task_count_otc);
        tv_finish_plan_in_synergy_rate_otc = (TextView) view
                .findViewById(R.id.tv_finish_plan_in_synergy_rate_otc);
        pb_finish_plan_in_synergy_rate = (ProgressBar) view
                .findViewById(R.id.pb_finish_plan_in_synergy_rate);
        tv_total_activity_count_otc = (TextView) view
                .findViewById(R.id.tv_total_activity_count_otc);
        tv_finish_activity_count_otc = (TextView) view
                .findViewById(R.id.tv_finish_activity_count_otc);
        tv_finish_activity_rate_otc = (TextView) view
                .findViewById(R.id.tv_finish_activity_rate_otc);
        pb_tv_finish_activity_rate_otc = (ProgressBar) view
                .findViewById(R.id.pb_finish_activity_rate);

        listview_otc = (ListView) view.findViewById(R.id.listview_otc);
        // The adapter holds goodsLists itself, so the later clear and addAll on that list are what
        // it shows.
        adapter2 = new OtcProgressAdapter(mContext, goodsLists);
        listview_otc.setAdapter(adapter2);
        listview_otc.setOnItemClickListener(this);

        //动销商品
        view.findViewById(R.id.rd_display0).setOnClickListener(this);
        view.findViewById(R.id.rd_display1).setOnClickListener(this);
        view.findViewById(R.id.rd_display2).setOnClickListener(this);
        view.findViewById(R.id.rd_display3).setOnClickListener(this);
        view.findViewById(R.id.rd_display4).setOnClickListener(this);
        view.findViewById(R.id.rd_display5).setOnClickListener(this);
        view.findViewById(R.id.rd_display6).setOnClickListener(this);
        view.findViewById(R.id.tv_set_goods).setOnClickListener(this);

        view.findViewById(R.id.ll_bf_fgl).setOnClickListener(this);
        view.findViewById(R.id.ll_bf_wcl).setOnClickListener(this);
        view.findViewById(R.id.ll_xf_wcl).setOnClickListener(this);
        view.findViewById(R.id.ll_hd_wcl).setOnClickListener(this);
        view.findViewById(R.id.ll_otc_level).setOnClickListener(this);
        ll_week2 = (LinearLayout) view.findViewById(R.id.ll_week2);
        tv_this_week_yes2 = (TextView) view.findViewById(R.id.tv_this_week_yes2);
        tv_next_week_yes2 = (TextView) view.findViewById(R.id.tv_next_week_yes2);
        tv_this_week_no2 = (TextView) view.findViewById(R.id.tv_this_week_no2);
        tv_next_week_no2 = (TextView) view.findViewById(R.id.tv_next_week_no2);

        // Without the screen account assignment, the team-level parts are hidden and their detail
        // rows get null listeners, so taps do nothing. With it, they are shown and routed to
        // onClick. showRepresentative applies a similar toggle after initView.
        if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            ll_subordinate.setVisibility(View.GONE);
            img_work_day.setVisibility(View.GONE);
            img_avg.setVisibility(View.GONE);
            view.findViewById(R.id.ll_map_click_otc).setOnClickListener(null);
            ll_week2.setVisibility(View.GONE);
            view.findViewById(R.id.ll_xf_wcl).setVisibility(View.GONE);
            view.findViewById(R.id.ll_work_day_otc).setOnClickListener(null);
            view.findViewById(R.id.ll_day_avg_otc).setOnClickListener(null);
            view.findViewById(R.id.ll_otc_level).setOnClickListener(null);
            view.findViewById(R.id.ll_bf_fgl).setOnClickListener(null);
            view.findViewById(R.id.ll_bf_wcl).setOnClickListener(null);
            view.findViewById(R.id.ll_xf_wcl).setOnClickListener(null);
            view.findViewById(R.id.ll_hd_wcl).setOnClickListener(null);
            view.findViewById(R.id.ll_xf_wcl).setOnClickListener(null);
            view.findViewById(R.id.ll_this_week_click_otc).setOnClickListener(null);
            view.findViewById(R.id.ll_next_week_click_otc).setOnClickListener(null);

            view.findViewById(R.id.ll_baiyang_yi).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_yiyi).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_er).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_erer).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_shan).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_shanshan).setOnClickListener(null);

        } else {
            view.findViewById(R.id.ll_map_click_otc).setOnClickListener(this);
            ll_subordinate.setVisibility(View.VISIBLE);
            ll_week2.setVisibility(View.VISIBLE);
            img_work_day.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_xf_wcl).setVisibility(View.VISIBLE);
            img_avg.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_work_day_otc).setOnClickListener(this);
            view.findViewById(R.id.ll_day_avg_otc).setOnClickListener(this);
            view.findViewById(R.id.ll_otc_level).setOnClickListener(this);
            view.findViewById(R.id.ll_bf_fgl).setOnClickListener(this);
            view.findViewById(R.id.ll_bf_wcl).setOnClickListener(this);
            view.findViewById(R.id.ll_xf_wcl).setOnClickListener(this);
            view.findViewById(R.id.ll_hd_wcl).setOnClickListener(this);
            view.findViewById(R.id.ll_xf_wcl).setOnClickListener(this);
            view.findViewById(R.id.ll_this_week_click_otc).setOnClickListener(this);
            view.findViewById(R.id.ll_next_week_click_otc).setOnClickListener(this);

            view.findViewById(R.id.ll_baiyang_yi).setOnClickListener(this);
            view.findViewById(R.id.ll_baiyang_yiyi).setOnClickListener(this);
            view.findViewById(R.id.ll_baiyang_er).setOnClickListener(this);
            view.findViewById(R.id.ll_baiyang_erer).setOnClickListener(this);
            view.findViewById(R.id.ll_baiyang_shan).setOnClickListener(this);
            view.findViewById(R.id.ll_baiyang_shanshan).setOnClickListener(this);
        }

        // These e-level views are filled from the level_p keys in initCustomerStat.
        tv_level_e_client_count = (TextView) view
                .findViewById(R.id.tv_level_e_client_count);
        tv_level_e_client_count_compare = (TextView) view
                .findViewById(R.id.tv_level_e_client_count_compare);
        tv_level_d_client_count = (TextView) view
                .findViewById(R.id.tv_level_d_client_count);
        tv_level_d_client_count_compare = (TextView) view
                .findViewById(R.id.tv_level_d_client_count_compare);
        tv_level_c_client_count = (TextView) view
                .findViewById(R.id.tv_level_c_client_count);
        tv_level_c_client_count_compare = (TextView) view
                .findViewById(R.id.tv_level_c_client_count_compare);
        tv_level_b_client_count = (TextView) view
                .findViewById(R.id.tv_level_b_client_count);
        tv_level_b_client_count_compare = (TextView) view
                .findViewById(R.id.tv_level_b_client_count_compare);
        tv_level_a_client_count = (TextView) view
                .findViewById(R.id.tv_level_a_client_count);
        tv_level_a_client_count_compare = (TextView) view
                .findViewById(R.id.tv_level_a_client_count_compare);

        // Switch 38 reveals an extra client block. Nothing here hides it, so when the switch is
        // off the layout's own visibility applies.
        if (ScreenUtils.isOpen("38")) {
            view.findViewById(R.id.ll_baiyang_one).setVisibility(View.VISIBLE);
        }

        //动销数据
        if (ScreenUtils.isOpen("17")) {
            if ("1".equals(ScreenUtils.getValue("17", "is_good_spot_open") + "")) {
                view.findViewById(R.id.rd_display2).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.rd_display2).setVisibility(View.GONE);
            }
            if ("1".equals(ScreenUtils.getValue("17", "is_display_face_open") + "")) {
                view.findViewById(R.id.rd_display1).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.rd_display1).setVisibility(View.GONE);
            }
            if ("1".equals(ScreenUtils.getValue("17", "is_conventional_category_open") + "")) {
                view.findViewById(R.id.rd_display3).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.rd_display3).setVisibility(View.GONE);
            }

        } else {
            view.findViewById(R.id.rd_display2).setVisibility(View.GONE);
            view.findViewById(R.id.rd_display1).setVisibility(View.GONE);
            view.findViewById(R.id.rd_display3).setVisibility(View.GONE);

        }

        RadioButton rd_display4 = (RadioButton) view.findViewById(R.id.rd_display4);
        RadioButton rd_display5 = (RadioButton) view.findViewById(R.id.rd_display5);

        // Switch 12 removes the mode 0, 4 and 6 buttons and makes mode 5 the starting one. Both
        // the checked radio and display are set, so the first goods request already asks for mode
        // 5.
        if (ScreenUtils.isOpen("12")) {
            rd_display4.setVisibility(View.GONE);
            display = "5";
            rd_display5.setChecked(true);
            view.findViewById(R.id.rd_display0).setVisibility(View.GONE);
            view.findViewById(R.id.rd_display6).setVisibility(View.GONE);
        }
    }

    /**
     * Private constructor; the class is only reached through the static instance.
     */
    private AnalsisPharmacyTools() {
    }

    /**
     * Created eagerly when the class loads, so the field initialisers above, such as the user's
     * role and the calendar values, run once at that moment and not at each initView.
     */
    private static AnalsisPharmacyTools analysisPharmacyTools = new AnalsisPharmacyTools();

    public static AnalsisPharmacyTools getInstance() {
        return analysisPharmacyTools;
    }

    /**
     * Changes whose report the next setData and every later click use; it does not send a request
     * itself.
     */
    public void setTargetRoleId(String target_role_id) {
        this.target_role_id = target_role_id;
    }

    /**
     * Requests the report for the current target_role_id, year and month. A non-zero transport
     * status calls netError; a body status other than "0" only calls endDialog. On success it
     * starts the goods request, stores statement and the neighbouring months, sets the title, and
     * fills the today, customer, visit and pie-chart views.
     */
    public void setData() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("target_role_id", target_role_id);
        maps.put("year", year);
        maps.put("month", month);

        FastHttp.ajax(P2PSURL.STAT_OTC_HOMG, maps, new AjaxCallBack() {

            // Hands every request state code to the fragment's handler.
            @Override
            public boolean stop(int stateCode) {
                analysisFragment.baseHandler.sendEmptyMessage(stateCode);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                if (re.getStatus() != 0) {
                    // 其他错误
                    analysisFragment.netError();
                } else {
                    // The JSON body is parsed into nested maps; data carries todayStat,
                    // customerStat, visitStat, statement and targetRoleRow.
                    HashMap<String, Object> stringObjectHashMap = JsonUtil.parseJsonFinal(
                            re.getContentAsString(), mContext);
                    if ("0".equals(stringObjectHashMap.get("status") + "")) {
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> maps = (HashMap<String, Object>) stringObjectHashMap
                                .get("data");

                        // The goods request is sent before the views are filled, using the same
                        // year and month and the current display mode.
                        getGoodsAnalysisi();
                        // 今日数据
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> todayStat = (HashMap<String, Object>) maps
                                .get("todayStat");
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> customerStat = (HashMap<String, Object>) maps
                                .get("customerStat");
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> visitStat = (HashMap<String, Object>) maps
                                .get("visitStat");
                        statement = (HashMap<String, Object>) maps.get("statement");
                        // An is_show_diligent value of "1" shows both icons that open
                        // DiligenceListActivity; any other value, including a missing key (which
                        // becomes the text "null"), hides them.
                        if ("1".equals(statement.get("is_show_diligent") + "")) {
                            //显示勤访岗
                            img_otc_qfb.setVisibility(View.VISIBLE);
                            //显示今日药店
                            img_today_pharmacy.setVisibility(View.VISIBLE);
                        } else {
                            //隐藏
                            img_otc_qfb.setVisibility(View.GONE);
                            img_today_pharmacy.setVisibility(View.GONE);
                        }
                        //该用户的target_role_id
                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) maps.get("targetRoleRow");
                        Object realname = targetRoleRow.get("realname");
                        Object region_named = targetRoleRow.get("region_named");
                        Object role_description = targetRoleRow.get("role_description");
                        // The title reads realname(region_named role_description) followed by 的月报.
                        // Any missing key is printed as "null", because the values are joined by
                        // string concatenation.
                        tv_name.setText(realname + "(" + region_named + " " + role_description + ")" + "的月报");
                        // The neighbouring months are stored as text, so a missing key becomes the
                        // string "null" rather than null.
                        prev_year = statement.get("prev_year") + "";
                        prev_month = statement.get("prev_month") + "";
                        next_year = statement.get("next_year") + "";
                        next_month = statement.get("next_month") + "";
                        // Each filler reads its own map. Their number parsing needs every rate and
                        // count key present, since a missing key turns into the text "null", which
                        // Float.parseFloat rejects with a NumberFormatException.
                        initTodayStat(todayStat);
                        initCustomerStat(customerStat);
                        initVisitStat(visitStat);
                        initPieChart(visitStat);

                    } else {

                        analysisFragment.endDialog();
                    }
                }
            }
        });

    }

    /**
     * Draws two rings with two slices each: pc_plan shows finished against unfinished planned
     * tasks, and pc_task shows finished against unfinished total tasks. Touch, selection and
     * gestures are removed from both, legends, slice labels and values are hidden, and the
     * server's rate is shown as center text.
     */
    private void initPieChart(HashMap<String, Object> visitStat) {
        pc_plan.setFocusable(false);
        pc_plan.setEnabled(false);
        pc_plan.setOnTouchListener(null);
        pc_plan.setOnChartValueSelectedListener(null);
        //计划内任务数 - 已完成的计划内任务数
        float v2 = Float.parseFloat(visitStat.get("plan_in_task_count") + "") - Float.parseFloat(visitStat.get("finish_plan_in_task_count") + "");
        float v = Float.parseFloat(visitStat.get("finish_plan_in_task_count") + "");
        ArrayList<Entry> entryList = new ArrayList<>();//饼状图集合
        // With both slices at zero the ring would have no total, so the unfinished slice is given
        // 1 and the whole ring shows gray.
        if (v == 0 && v2 == 0) {
            v = 0;
            v2 = 1;
        }
        // X indices 0 and 1 pair the entries, in order, with the two empty labels and the two
        // colors.
        entryList.add(new Entry(v, 0));
        entryList.add(new Entry(v2, 1));
        ArrayList<String> keys = new ArrayList<>();
        keys.add("");
        keys.add("");
        PieDataSet pieDataSet = new PieDataSet(entryList, "");
        pieDataSet.setSliceSpace(5);
        ArrayList<Integer> colorList = new ArrayList<Integer>();
        colorList.add(mContext.getResources().getColor(R.color.yellow_plan));
        colorList.add(mContext.getResources().getColor(R.color.gray5));
        pieDataSet.setColors(colorList);//设置颜色
        PieData pieData = new PieData(keys, pieDataSet);
        pc_plan.setData(pieData);
        // The center text uses finish_plan_in_rate from the server, not the slice ratio. getInt
        // puts "0" in its place only when Tools.isNull is true for that text.
        pc_plan.setCenterText("计划内\n" + "完成率" + "\n" + getInt(visitStat.get("finish_plan_in_rate") + "") + "%");
        // The size is set to 5 and then to 12 before drawing, so 12 is the size that applies.
        pc_plan.setCenterTextSize(5);
        pc_plan.animateXY(900, 900);
        pc_plan.setCenterTextSize(12);
        pc_plan.setHoleColor(mContext.getResources().getColor(R.color.white));
        pc_plan.setHoleRadius(60);
        pc_plan.setOnTouchListener(null);
        pc_plan.setOnChartGestureListener(null);
        pc_plan.setCenterTextColor(mContext.getResources().getColor(R.color.black));
        pc_plan.getLegend().setEnabled(false);
        pc_plan.setDrawSliceText(false);
        // getData returns the data just set, so this turns off value labels on that chart's data
        // set.
        List<PieDataSet> datasets = pc_plan.getData().getDataSets();
        for (PieDataSet set : datasets)
            set.setDrawValues(false);
        pc_plan.setDescription("");
        pc_plan.invalidate();
        if (v > 0) {

        } else if (v == 0) {

        }

        pc_task.setFocusable(false);
        pc_task.setEnabled(false);
        pc_task.setOnTouchListener(null);
        pc_task.setOnChartValueSelectedListener(null);
        //总任务 - 完成任务数
        float v2task = Float.parseFloat(visitStat.get("task_count") + "") - Float.parseFloat(visitStat.get("finish_task_count") + "");
        float vtask = Float.parseFloat(visitStat.get("finish_task_count") + "");
        ArrayList<Entry> entryList1 = new ArrayList<>();//饼状图集合
        // With both at zero, here the finished slice gets 1, so this ring shows entirely in
        // bar_green, whereas pc_plan shows entirely gray in the same case.
        if (vtask == 0 && v2task == 0) {
            v2task = 0;
            vtask = 1;
        }
        entryList1.add(new Entry(vtask, 0));
        entryList1.add(new Entry(v2task, 1));
        ArrayList<String> keys1 = new ArrayList<>();
        keys1.add("");
        keys1.add("");
        PieDataSet pieDataSet1 = new PieDataSet(entryList1, "");
        pieDataSet1.setSliceSpace(5);
        ArrayList<Integer> colorList1 = new ArrayList<Integer>();
        colorList1.add(mContext.getResources().getColor(R.color.bar_green));
        colorList1.add(mContext.getResources().getColor(R.color.gray5));
        pieDataSet1.setColors(colorList1);//设置颜色
        PieData pieData1 = new PieData(keys1, pieDataSet1);
        pc_task.setData(pieData1);
        // The center text shows finish_task_rate from the server.
        pc_task.setCenterText("总完成率" + "\n" + getInt(visitStat.get("finish_task_rate") + "") + "%");
        pc_task.setCenterTextSize(5);
        pc_task.animateXY(900, 900);
        pc_task.setCenterTextSize(12);
        pc_task.setHoleColor(mContext.getResources().getColor(R.color.white));
        pc_task.setHoleRadius(60);
        pc_task.setOnTouchListener(null);
        pc_task.setOnChartGestureListener(null);
        pc_task.setCenterTextColor(mContext.getResources().getColor(R.color.black));
        pc_task.getLegend().setEnabled(false);
        pc_task.setDrawSliceText(false);
        List<PieDataSet> datasets1 = pc_task.getData().getDataSets();
        for (PieDataSet set1 : datasets1)
            set1.setDrawValues(false);
        pc_task.setDescription("");
        pc_task.invalidate();
        if (vtask > 0) {

        } else if (vtask == 0) {

        }

    }


    // 拜访信息
    private void initVisitStat(HashMap<String, Object> visitStat) {
        // Writes counts with 家 or 次 appended and rates with % appended. Each progress bar gets the
        // rate times 100, truncated to int: "45.5" gives 4550. The same count, task count,
        // coverage and bar pattern repeats for the client_two, client_three and client_four
        // groups.
        tv_client_count_otc.setText(visitStat.get("client_count") + "家");
        tv_client_task_count_otc
                .setText(visitStat.get("client_task_count") + "家");
        tv_task_cover_rate_otc
                .setText(visitStat.get("task_cover_rate") + "%");
        pb_task_cover_rate_otc.setProgress((int) (Float.parseFloat(visitStat
                .get("task_cover_rate") + "")
                * 100));
        tv_jihuaminayi
                .setText(visitStat.get("client_two_count") + "家");
        tv_client_task_count_otc_baiyang
                .setText(visitStat.get("client_two_task_count") + "家");
        tv_task_cover_rate_otc_baiyang
                .setText(visitStat.get("task_two_cover_rate") + "%");
        pb_task_cover_rate_otc_baiyang
                .setProgress((int) (Float.parseFloat(visitStat
                        .get("task_two_cover_rate") + "")
                        * 100));
        tv_youeryuan
                .setText(visitStat.get("client_three_count") + "家");
        tv_client_task_count_otc_baiyang2
                .setText(visitStat.get("client_three_task_count") + "家");
        tv_task_cover_rate_otc_baiyang2
                .setText(visitStat.get("task_three_cover_rate") + "%");
        pb_task_cover_rate_otc_baiyang2
                .setProgress((int) (Float.parseFloat(visitStat
                        .get("task_three_cover_rate") + "")
                        * 100));
        tv_yunfuxuexiao
                .setText(visitStat.get("client_four_count") + "家");
        tv_client_task_count_otc_baiyang3
                .setText(visitStat.get("client_four_task_count") + "家");
        tv_task_cover_rate_otc_baiyang3
                .setText(visitStat.get("task_four_cover_rate") + "%");
        pb_task_cover_rate_otc_baiyang3
                .setProgress((int) (Float.parseFloat(visitStat
                        .get("task_four_cover_rate") + "")
                        * 100));
        // Task, planned-task, joint-planned-task and activity counts follow; only the two rate
        // fields also drive bars.
        tv_finish_task_count_otc.setText(visitStat
                .get("finish_task_count") + "次");
        tv_task_count_otc.setText(visitStat.get("task_count") + "次");
        tv_plan_in_task_count_otc.setText(visitStat
                .get("plan_in_task_count") + "次");
        tv_finish_plan_in_task_count_otc.setText(visitStat
                .get("finish_plan_in_task_count") + "次");
        tv_plan_in_synergy_task_count_otc
                .setText(visitStat.get("plan_in_synergy_task_count") + "次");
        tv_finish_plan_in_synergy_task_count_otc.setText(visitStat
                .get("finish_plan_in_synergy_task_count") + "次");
        tv_finish_plan_in_synergy_rate_otc.setText(visitStat
                .get("finish_plan_in_synergy_rate") + "%");
        pb_finish_plan_in_synergy_rate.setProgress((int) (Float
                .parseFloat(visitStat.get("finish_plan_in_synergy_rate") + "") * 100));
        tv_total_activity_count_otc.setText(visitStat
                .get("total_activity_count") + "次");
        tv_finish_activity_count_otc.setText(visitStat
                .get("finish_activity_count") + "次");
        tv_finish_activity_rate_otc
                .setText(visitStat.get("finish_activity_rate") + "%");
        pb_tv_finish_activity_rate_otc
                .setProgress((int) (Float.parseFloat(visitStat
                        .get("finish_activity_rate") + "") * 100));

    }

    // 客户统计
    private void initCustomerStat(HashMap<String, Object> customerStat) {

        // Work days and daily average are shown as the server sent them; the level counts cover A
        // to D, with the P count shown in the e-level view.
        tv_work_day_count.setText(customerStat.get("work_day_count") + "");
        tv_daily_task_avg.setText(customerStat.get("daily_task_avg") + "");
        tv_level_e_client_count.setText(customerStat
                .get("level_p_client_count") + "");
        tv_level_d_client_count.setText(customerStat
                .get("level_d_client_count") + "");
        tv_level_c_client_count.setText(customerStat
                .get("level_c_client_count") + "");
        tv_level_b_client_count.setText(customerStat
                .get("level_b_client_count") + "");
        tv_level_a_client_count.setText(customerStat
                .get("level_a_client_count") + "");
        // Each change badge is made visible first, because a previous month may have hidden it. A
        // positive value gets a leading "+" and green1, a negative one keeps its own minus sign
        // and turns red, and zero is hidden with INVISIBLE so the row keeps its spacing. For
        // example "3" shows "+3", "-2" shows "-2", and "0" shows nothing.
        tv_level_e_client_count_compare.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_p_client_count_compare") + "") > 0) {
            tv_level_e_client_count_compare.setText("+" + customerStat.get("level_p_client_count_compare") + "");
            tv_level_e_client_count_compare.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_p_client_count_compare") + "") < 0) {
            tv_level_e_client_count_compare.setText(customerStat.get("level_p_client_count_compare") + "");
            tv_level_e_client_count_compare.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_e_client_count_compare.setVisibility(View.INVISIBLE);
        }

        tv_level_d_client_count_compare.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_d_client_count_compare") + "") > 0) {
            tv_level_d_client_count_compare.setText("+" + customerStat.get("level_d_client_count_compare") + "");
            tv_level_d_client_count_compare.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_d_client_count_compare") + "") < 0) {
            tv_level_d_client_count_compare.setText(customerStat.get("level_d_client_count_compare") + "");
            tv_level_d_client_count_compare.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_d_client_count_compare.setVisibility(View.INVISIBLE);
        }

        tv_level_c_client_count_compare.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_c_client_count_compare") + "") > 0) {
            tv_level_c_client_count_compare.setText("+" + customerStat.get("level_c_client_count_compare") + "");
            tv_level_c_client_count_compare.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_c_client_count_compare") + "") < 0) {
            tv_level_c_client_count_compare.setText(customerStat.get("level_c_client_count_compare") + "");
            tv_level_c_client_count_compare.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_c_client_count_compare.setVisibility(View.INVISIBLE);
        }

        tv_level_b_client_count_compare.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_b_client_count_compare") + "") > 0) {
            tv_level_b_client_count_compare.setText("+" + customerStat.get("level_b_client_count_compare") + "");
            tv_level_b_client_count_compare.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_b_client_count_compare") + "") < 0) {
            tv_level_b_client_count_compare.setText(customerStat.get("level_b_client_count_compare") + "");
            tv_level_b_client_count_compare.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_b_client_count_compare.setVisibility(View.INVISIBLE);
        }

        tv_level_a_client_count_compare.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_a_client_count_compare") + "") > 0) {
            tv_level_a_client_count_compare.setText("+" + customerStat.get("level_a_client_count_compare") + "");
            tv_level_a_client_count_compare.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_a_client_count_compare") + "") < 0) {
            tv_level_a_client_count_compare.setText(customerStat.get("level_a_client_count_compare") + "");
            tv_level_a_client_count_compare.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_a_client_count_compare.setVisibility(View.INVISIBLE);
        }


        // Counts and badges for levels A to C of the second client group come from the _two_ keys,
        // with the same sign rule; the blocks below use the _three_ and _four_ keys.
        tv_level_c_client_count_baiyang.setText(customerStat.get("level_c_two_client_count") + "");
        tv_level_b_client_count_baiyang.setText(customerStat.get("level_b_two_client_count") + "");
        tv_level_a_client_count_baiyang.setText(customerStat.get("level_a_two_client_count") + "");

        tv_level_c_client_count_compare_baiyang.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_c_two_client_count_compare") + "") > 0) {
            tv_level_c_client_count_compare_baiyang.setText("+" + customerStat.get("level_c_two_client_count_compare") + "");
            tv_level_c_client_count_compare_baiyang.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_c_two_client_count_compare") + "") < 0) {
            tv_level_c_client_count_compare_baiyang.setText(customerStat.get("level_c_two_client_count_compare") + "");
            tv_level_c_client_count_compare_baiyang.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_c_client_count_compare_baiyang.setVisibility(View.INVISIBLE);
        }

        tv_level_b_client_count_compare_baiyang.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_b_two_client_count_compare") + "") > 0) {
            tv_level_b_client_count_compare_baiyang.setText("+" + customerStat.get("level_b_two_client_count_compare") + "");
            tv_level_b_client_count_compare_baiyang.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_b_two_client_count_compare") + "") < 0) {
            tv_level_b_client_count_compare_baiyang.setText(customerStat.get("level_b_two_client_count_compare") + "");
            tv_level_b_client_count_compare_baiyang.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_b_client_count_compare_baiyang.setVisibility(View.INVISIBLE);
        }

        tv_level_a_client_count_compare_baiyang.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_a_two_client_count_compare") + "") > 0) {
            tv_level_a_client_count_compare_baiyang.setText("+" + customerStat.get("level_a_two_client_count_compare") + "");
            tv_level_a_client_count_compare_baiyang.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_a_two_client_count_compare") + "") < 0) {
            tv_level_a_client_count_compare_baiyang.setText(customerStat.get("level_a_two_client_count_compare") + "");
            tv_level_a_client_count_compare_baiyang.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_a_client_count_compare_baiyang.setVisibility(View.INVISIBLE);
        }

        // Third client group, filled from the _three_ keys into the baiyang2 views.
        tv_level_c_client_count_baiyang2.setText(customerStat.get("level_c_three_client_count") + "");
        tv_level_b_client_count_baiyang2.setText(customerStat.get("level_b_three_client_count") + "");
        tv_level_a_client_count_baiyang2.setText(customerStat.get("level_a_three_client_count") + "");

        tv_level_c_client_count_compare_baiyang2.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_c_three_client_count_compare") + "") > 0) {
            tv_level_c_client_count_compare_baiyang2.setText("+" + customerStat.get("level_c_three_client_count_compare") + "");
            tv_level_c_client_count_compare_baiyang2.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_c_three_client_count_compare") + "") < 0) {
            tv_level_c_client_count_compare_baiyang2.setText(customerStat.get("level_c_three_client_count_compare") + "");
            tv_level_c_client_count_compare_baiyang2.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_c_client_count_compare_baiyang2.setVisibility(View.INVISIBLE);
        }

        tv_level_b_client_count_compare_baiyang2.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_b_three_client_count_compare") + "") > 0) {
            tv_level_b_client_count_compare_baiyang2.setText("+" + customerStat.get("level_b_three_client_count_compare") + "");
            tv_level_b_client_count_compare_baiyang2.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_b_three_client_count_compare") + "") < 0) {
            tv_level_b_client_count_compare_baiyang2.setText(customerStat.get("level_b_three_client_count_compare") + "");
            tv_level_b_client_count_compare_baiyang2.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_b_client_count_compare_baiyang2.setVisibility(View.INVISIBLE);
        }

        tv_level_a_client_count_compare_baiyang2.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_a_three_client_count_compare") + "") > 0) {
            tv_level_a_client_count_compare_baiyang2.setText("+" + customerStat.get("level_a_three_client_count_compare") + "");
            tv_level_a_client_count_compare_baiyang2.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_a_three_client_count_compare") + "") < 0) {
            tv_level_a_client_count_compare_baiyang2.setText(customerStat.get("level_a_three_client_count_compare") + "");
            tv_level_a_client_count_compare_baiyang2.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_a_client_count_compare_baiyang2.setVisibility(View.INVISIBLE);
        }

        // Fourth client group, filled from the _four_ keys into the baiyang3 views.
        tv_level_c_client_count_baiyang3.setText(customerStat.get("level_c_four_client_count") + "");
        tv_level_b_client_count_baiyang3.setText(customerStat.get("level_b_four_client_count") + "");
        tv_level_a_client_count_baiyang3.setText(customerStat.get("level_a_four_client_count") + "");

        tv_level_c_client_count_compare_baiyang3.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_c_four_client_count_compare") + "") > 0) {
            tv_level_c_client_count_compare_baiyang3.setText("+" + customerStat.get("level_c_four_client_count_compare") + "");
            tv_level_c_client_count_compare_baiyang3.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_c_four_client_count_compare") + "") < 0) {
            tv_level_c_client_count_compare_baiyang3.setText(customerStat.get("level_c_four_client_count_compare") + "");
            tv_level_c_client_count_compare_baiyang3.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_c_client_count_compare_baiyang3.setVisibility(View.INVISIBLE);
        }

        tv_level_b_client_count_compare_baiyang3.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_b_four_client_count_compare") + "") > 0) {
            tv_level_b_client_count_compare_baiyang3.setText("+" + customerStat.get("level_b_four_client_count_compare") + "");
            tv_level_b_client_count_compare_baiyang3.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_b_four_client_count_compare") + "") < 0) {
            tv_level_b_client_count_compare_baiyang3.setText(customerStat.get("level_b_four_client_count_compare") + "");
            tv_level_b_client_count_compare_baiyang3.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_b_client_count_compare_baiyang3.setVisibility(View.INVISIBLE);
        }

        tv_level_a_client_count_compare_baiyang3.setVisibility(View.VISIBLE);
        if (Float.parseFloat(customerStat.get("level_a_four_client_count_compare") + "") > 0) {
            tv_level_a_client_count_compare_baiyang3.setText("+" + customerStat.get("level_a_four_client_count_compare") + "");
            tv_level_a_client_count_compare_baiyang3.setTextColor(mContext.getResources().getColor(R.color.green1));

        } else if (Float.parseFloat(customerStat.get("level_a_four_client_count_compare") + "") < 0) {
            tv_level_a_client_count_compare_baiyang3.setText(customerStat.get("level_a_four_client_count_compare") + "");
            tv_level_a_client_count_compare_baiyang3.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_level_a_client_count_compare_baiyang3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requests the goods list for the current target_role_id, year, month and display. setData
     * calls it after each successful report, and each goods radio calls it after changing display.
     * On success it replaces the contents of goodsLists and passes display and statement.max_value
     * to the adapter.
     */
    public void getGoodsAnalysisi() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("target_role_id", target_role_id);
        maps.put("year", year);
        maps.put("month", month);
        maps.put("display", display);

        FastHttp.ajax(P2PSURL.STAT_STAT_OTC_HOMG, maps, new AjaxCallBack() {

            @Override
            public boolean stop(int stateCode) {
                // The state code goes to the same fragment handler as the report request.
                analysisFragment.baseHandler.sendEmptyMessage(stateCode);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                if (re.getStatus() != 0) {
                    // 其他错误
                    analysisFragment.netError();
                } else {
                    HashMap<String, Object> stringObjectHashMap = JsonUtil.parseJsonFinal(
                            re.getContentAsString(), mContext);
                    if ("0".equals(stringObjectHashMap.get("status") + "")) {
                        // The list is cleared only on success, so a failed or non-"0" response
                        // leaves the previous rows on screen.
                        goodsLists.clear();
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> maps = (HashMap<String, Object>) stringObjectHashMap
                                .get("data");
                        ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) maps.get("goodsList");
                        goodsLists.addAll(goodsList);
                        HashMap<String, Object> statement = (HashMap<String, Object>) maps.get("statement");
                        // display and max_value are handed over as strings before
                        // notifyDataSetChanged, so the redraw already uses them.
                        adapter2.setDisplay("" + display);
                        adapter2.setMax("" + statement.get("max_value"));
                        adapter2.notifyDataSetChanged();
                    } else {
                        analysisFragment.endDialog();
                    }
                }
            }
        });
    }

    /**
     * Fills the team and task counts and the weekly plan counts, stores the next-week range for
     * the next-week tap, and sets the arc progress from finish_task_rate.
     */
    private void initTodayStat(HashMap<String, Object> todayStat) {
        // "人" is appended before getInt is called, so getInt receives the whole text, suffix
        // included.
        tv_subordinate_count.setText(getInt(todayStat.get("subordinate_count")
                + "人"));
        tv_today_staff_count
                .setText(getInt(todayStat.get("today_staff_count") + "人"));
        tv_total_task_count.setText(getInt(todayStat.get("total_task_count")
                + ""));
        tv_finish_task_count.setText(getInt(todayStat.get("finish_task_count")
                + ""));
        // A missing key becomes the text "null", and that text is what the next-week intent
        // carries.
        start_date = todayStat.get("next_week_start_date") + "";
        end_date = todayStat.get("next_week_end_date") + "";

        tv_this_week_yes2.setText(getInt(todayStat.get("now_week_plan_count") + ""));
        tv_this_week_no2.setText(getInt(todayStat.get("now_week_no_plan_count") + ""));
        tv_next_week_yes2.setText(getInt(todayStat.get("next_week_plan_count") + ""));
        tv_next_week_no2.setText(getInt(todayStat.get("next_week_no_plan_count") + ""));
        // A finish_task_rate of "0" sets the arc to zero. Otherwise the percentage is scaled onto
        // 260 units: "50" gives 50 * 260 / 100 = 130, cast to int and used for both addProgress
        // and setSize.
        if ("0".equals(getInt(todayStat.get("finish_task_rate") + ""))) {
            pb_view.addProgress(0);
            pb_view.setSize(0);
        } else {
            float v = Float.parseFloat(getInt(todayStat
                    .get("finish_task_rate") + "")) * 260 / 100;

            int p = (int) (v);
            pb_view.addProgress(p);
            pb_view.setSize(p);
        }
    }

    /**
     * Returns "0" when Tools.isNull(num) is true and num unchanged otherwise; it parses nothing
     * and always returns text.
     */
    private String getInt(String num) {
        if (Tools.isNull(num)) {
            return "0";
        }
        return num;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of each view registered with this listener. Detail screens receive
        // the currently selected year, month and target_role_id, so they match the month shown.
        switch (v.getId()) {
            // Opens the diligence list with cls 1; the img_today_pharmacy case below also adds
            // isToday true.
            case R.id.img_otc_qfb: { // 勤访岗
                Intent intent = new Intent(analysisFragment.mActivity, DiligenceListActivity.class);
                intent.putExtra("cls", 1);
                analysisFragment.mActivity.startActivity(intent);
            }

            break;
            case R.id.img_today_pharmacy: { // 今日药店
                Intent intent = new Intent(analysisFragment.mActivity, DiligenceListActivity.class);
                intent.putExtra("cls", 1);
                intent.putExtra("isToday", true);
                analysisFragment.mActivity.startActivity(intent);

            }

            break;
            case R.id.tv_pro_month_otc: // 上一个月
                // Before the first answer there is no neighbouring month, so nothing changes.
                if (Tools.isNull(prev_year)) {
                    break;
                }
                // The bound check works like this: after a response for month 3 of nowYear with
                // nowMonth 5, prev is month 2 and the arrow shows. Stepping forward to month 5
                // hides it again. The label changes before setData, so it shows the new month even
                // if the request fails.
                month = prev_month;
                year = prev_year;
                if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
                    tv_next_month.setVisibility(View.INVISIBLE);
                } else {
                    tv_next_month.setVisibility(View.VISIBLE);
                }
                tv_time.setText(year + "年" + month + "月");
                setData();
                break;
            case R.id.tv_next_month_otc: // 下个月
                // The next month gets the same null guard and the same bound check as the previous
                // month.
                if (Tools.isNull(next_year)) {
                    break;
                }
                month = next_month;
                year = next_year;
                if (year.equals(nowYear)
                        && Integer.parseInt(month) >= Integer
                        .parseInt(nowMonth)) {
                    tv_next_month.setVisibility(View.INVISIBLE);
                } else {
                    tv_next_month.setVisibility(View.VISIBLE);
                }
                tv_time.setText(year + "年" + month + "月");

                setData();
                break;
            case R.id.tv_set_goods: // 设置商品
                // Started for a result with request code 520, so the result goes back to the
                // hosting activity and not to this class.
                Intent intent0 = new Intent(mContext, WorkGoodsActivity.class);
                analysisFragment.mActivity.startActivityForResult(intent0,
                        520);
                break;
            case R.id.ll_map_click_otc: { // 地图
                // Records a click count, then opens TempActivity for this role with class "1".
                Utility.upDataClickSize(90110, mContext);
                Intent intentt = new Intent(mContext,
                        TempActivity.class);
                intentt.putExtra("target_role_id", target_role_id);
                intentt.putExtra("class", "1");
                mContext.startActivity(intentt);
            }
            break;
            case R.id.ll_otc_level:
                // Each detail row records its click event, and most also record a click count,
                // before opening its screen. startFourtocActivity gets "1" to "4" to tell the four
                // rows apart.
                Tools.setClickListener(analysisFragment.mActivity, "Otc_3", "ID_1000196");
                Utility.upDataClickSize(90113,
                        mContext);

                Intent intent3 = new Intent(mContext, OtcLevelSizeActivity.class);
                intent3.putExtra("year", year);
                intent3.putExtra("month", month);
                intent3.putExtra("client_type", "1");
                intent3.putExtra("target_role_id", target_role_id);
                analysisFragment.mActivity.startActivity(intent3);
                break;
            case R.id.ll_bf_fgl:
                Utility.upDataClickSize(90114,
                        mContext);
                Tools.setClickListener(analysisFragment.mActivity, "Otc_4", "ID_1000197");
                StartActivityManager.startFourtocActivity(
                        analysisFragment.mActivity, "1",
                        year, month, target_role_id);

                break;
            case R.id.ll_bf_wcl:
                Utility.upDataClickSize(90115,
                        mContext);
                Tools.setClickListener(analysisFragment.mActivity, "Otc_5", "ID_1000198");
                StartActivityManager.startFourtocActivity(
                        analysisFragment.mActivity, "2",
                        year, month, target_role_id);

                break;
            case R.id.ll_xf_wcl:
                Tools.setClickListener(analysisFragment.mActivity, "Otc_6", "ID_1000199");
                StartActivityManager.startFourtocActivity(
                        analysisFragment.mActivity, "3",
                        year, month, target_role_id);

                break;
            case R.id.ll_hd_wcl:
                Tools.setClickListener(analysisFragment.mActivity, "Otc_7", "ID_1000200");
                StartActivityManager.startFourtocActivity(
                        analysisFragment.mActivity, "4",
                        year, month, target_role_id);

                break;
            case R.id.ll_work_day_otc:
                // The work-day and daily-average rows share startWorkDataActivity and differ only
                // in the third argument, 1 or 2.
                Utility.upDataClickSize(90111, mContext);
                Tools.setClickListener(analysisFragment.mActivity, "Otc_1", "ID_1000194");
                StartActivityManager.startWorkDataActivity(mContext,
                        target_role_id, 1, year, month, 1);

                break;
            case R.id.ll_day_avg_otc:

                Utility.upDataClickSize(90112, mContext);
                Tools.setClickListener(analysisFragment.mActivity, "Otc_2", "ID_1000195");
                StartActivityManager.startWorkDataActivity(mContext,
                        target_role_id, 2, year, month, 1);

                break;
            // Each goods radio sets display and reloads only the goods list, leaving the report,
            // charts and arc unchanged. rd_display6 records no click count.
            case R.id.rd_display0:
                Utility.upDataClickSize(90116, mContext);
                display = "0";
                getGoodsAnalysisi();
                break;
            case R.id.rd_display1:
                Utility.upDataClickSize(90117, mContext);
                display = "1";
                getGoodsAnalysisi();
                break;
            case R.id.rd_display2:
                Utility.upDataClickSize(90118, mContext);
                display = "2";
                getGoodsAnalysisi();
                break;
            case R.id.rd_display3:
                Utility.upDataClickSize(90119, mContext);
                display = "3";
                getGoodsAnalysisi();
                break;
            case R.id.rd_display4:
                Utility.upDataClickSize(90120, mContext);
                display = "4";
                getGoodsAnalysisi();
                break;
            case R.id.rd_display5:
                Utility.upDataClickSize(90121, mContext);
                display = "5";
                getGoodsAnalysisi();
                break;
            case R.id.rd_display6:
                display = "6";
                getGoodsAnalysisi();
                break;
            // The this-week and next-week rows both open WeekPlayAllActivity with class "1" and
            // scene "2". The next-week row also passes the date range stored by initTodayStat,
            // which stays null until a report has loaded.
            case R.id.ll_this_week_click_otc://本周
                Intent intent4 = new Intent(mContext, WeekPlayAllActivity.class);
                intent4.putExtra("target_role_id", target_role_id);
                intent4.putExtra("class", "1");
                intent4.putExtra("scene", "2");
                mContext.startActivity(intent4);
                break;
            case R.id.ll_week2:
                Intent intentWeek = new Intent(mContext, WeekPlayAllActivity.class);
                intentWeek.putExtra("target_role_id", target_role_id);
                intentWeek.putExtra("scene", "2");
                mContext.startActivity(intentWeek);
                break;
            case R.id.ll_next_week_click_otc://下周
                Intent intent2 = new Intent(mContext, WeekPlayAllActivity.class);
                intent2.putExtra("target_role_id", target_role_id);
                intent2.putExtra("class", "1");
                intent2.putExtra("scene", "2");
                intent2.putExtra("start_date", start_date);
                intent2.putExtra("end_date", end_date);
                mContext.startActivity(intent2);
                break;
            case R.id.ll_time_click_otc:// 日期
                // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both dimensions, so the header
                // reports its natural height. Scrolling by that height plus 5 dp brings the time
                // row to the top before the popup drops below it.
                ll_hight.measure(0, 0);
                int i = ll_hight.getMeasuredHeight() + Utility.dp2px(mContext, 5);
                scroll_view.scrollTo(0, i);
                showpop();
                img_jt.setImageResource(R.drawable.jt_up);
                break;
            // For client groups 2, 3 and 4, the level row opens OtcLevelSizeActivity with that
            // number as client_type, and the paired row opens startThreetocActivity with the same
            // number.
            case R.id.ll_baiyang_yi: {
                Intent intent5 = new Intent(mContext, OtcLevelSizeActivity.class);
                intent5.putExtra("year", year);
                intent5.putExtra("month", month);
                intent5.putExtra("client_type", "2");
                intent5.putExtra("target_role_id", target_role_id);
                analysisFragment.mActivity.startActivity(intent5);
                break;
            }
            case R.id.ll_baiyang_yiyi: {
                StartActivityManager.startThreetocActivity(
                        analysisFragment.mActivity, "2",
                        year, month, target_role_id);

                break;
            }
            case R.id.ll_baiyang_er: {
                Intent intent6 = new Intent(mContext, OtcLevelSizeActivity.class);
                intent6.putExtra("year", year);
                intent6.putExtra("month", month);
                intent6.putExtra("client_type", "3");
                intent6.putExtra("target_role_id", target_role_id);
                analysisFragment.mActivity.startActivity(intent6);
                break;
            }
            case R.id.ll_baiyang_erer: {
                StartActivityManager.startThreetocActivity(
                        analysisFragment.mActivity, "3",
                        year, month, target_role_id);

                break;
            }
            case R.id.ll_baiyang_shan: {
                Intent intent7 = new Intent(mContext, OtcLevelSizeActivity.class);
                intent7.putExtra("year", year);
                intent7.putExtra("month", month);
                intent7.putExtra("client_type", "4");
                intent7.putExtra("target_role_id", target_role_id);
                analysisFragment.mActivity.startActivity(intent7);
                break;
            }
            case R.id.ll_baiyang_shanshan: {
                StartActivityManager.startThreetocActivity(
                        analysisFragment.mActivity, "4",
                        year, month, target_role_id);
                break;
            }
        }

    }

    /**
     * Popup list adapters: adapter lists months and adapter1 lists years; pro holds the
     * highlighted index.
     */
    private TimeStateAdapter adapter, adapter1;

    /**
     * Index i holds month i + 1, so a tapped position turns back into a month number by dropping
     * the trailing 月.
     */
    private String[] arr = {"1月", "2月", "3月", "4月", "5月", "6月", "7月",
            "8月", "9月", "10月", "11月", "12月",};

    /**
     * Labels picked in the popup. sYear keeps its 年 suffix and sMonth its 月 suffix, and both are
     * joined into the time label.
     */
    private String sYear = "";
    private String sMonth = "";
    private PopupWindow pop2;
    private View view2;
    /**
     * Year labels; showpop matches them against year + "年" to choose the preselected row.
     */
    private String[] arr1 = DayUtils.getArrYear();

    /**
     * Rebuilds the popup content on each call with fresh adapters preselected to the current year
     * and month, then shows it below the time row. Tapping a month applies the choice and reloads;
     * tapping a year only stores sYear.
     */
    private void showpop() {
        view2 = View.inflate(mContext, R.layout.layout_time,
                null);
        // sYear is cleared so that a month tap without a year tap keeps the current year.
        sYear = "";
        adapter = new TimeStateAdapter(arr);
        adapter1 = new TimeStateAdapter(arr1);
        // If no label equals year + "年", adapter1.pro keeps the value the new adapter starts with.
        for (int i = 0; i < arr1.length; i++) {
            if ((year + "年").equals(arr1[i])) {
                adapter1.pro = i;
                break;
            }
        }
        // Maps the month text to a list index, for example "7" to 6; any other text leaves pro as
        // it was.
        if (month.equals("1")) {
            adapter.pro = 0;
        } else if (month.equals("2")) {
            adapter.pro = 1;
        } else if (month.equals("3")) {
            adapter.pro = 2;
        } else if (month.equals("4")) {
            adapter.pro = 3;
        } else if (month.equals("5")) {
            adapter.pro = 4;
        } else if (month.equals("6")) {
            adapter.pro = 5;
        } else if (month.equals("7")) {
            adapter.pro = 6;
        } else if (month.equals("8")) {
            adapter.pro = 7;
        } else if (month.equals("9")) {
            adapter.pro = 8;
        } else if (month.equals("10")) {
            adapter.pro = 9;
        } else if (month.equals("11")) {
            adapter.pro = 10;
        } else if (month.equals("12")) {
            adapter.pro = 11;
        }
        ListView lv_year = (ListView) view2.findViewById(R.id.lv_year);
        final ListView lv_month = (ListView) view2.findViewById(R.id.lv_month);
        view2.findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop2.dismiss();
            }
        });
        lv_month.setAdapter(adapter);
        lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapter.pro = position;
                adapter.notifyDataSetChanged();
                // Position 6 is "7月", so month becomes "7". With no year tapped, sYear becomes
                // year + "年" and year stays the same. The label then reads sYear followed by "7月".
                sMonth = arr[position];
                if (arr[position].endsWith("月")) {
                    month = arr[position].substring(0,
                            arr[position].length() - 1);
                }
                if (Tools.isNull(sYear)) {
                    sYear = (year + "年");
                }
                if (sYear.endsWith("年")) {
                    year = sYear.substring(0, sYear.length() - 1);
                }
                // Dismissing runs the dismiss listener, which works out the next-month arrow from
                // the new year and month before setData requests the report.
                pop2.dismiss();
                tv_time.setText("" + sYear + sMonth);
                setData();
            }
        });
        lv_year.setAdapter(adapter1);
        lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapter1.pro = position;
                adapter1.notifyDataSetChanged();
                sYear = arr1[position];
                // Picking a year only resets the month list. The year is applied and the request
                // made when a month is picked.
                adapter = new TimeStateAdapter(arr);
                lv_month.setAdapter(adapter);
            }
        });

        // The popup is created once and reused, so the dismiss listener is attached only here;
        // later calls just swap in the new content view.
        if (pop2 == null) {
            int height2 = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 创建PopupWindow对象，指定宽度和高度
            pop2 = new PopupWindow(view2, ViewGroup.LayoutParams.FILL_PARENT,
                    height2, true);
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    img_jt.setImageResource(R.drawable.jt_down);
                    // The next-month arrow is hidden when year equals nowYear and month is at or
                    // past nowMonth: with nowMonth 5, picking 5 hides it and picking 4 shows it.
                    if (year.equals(nowYear)
                            && Integer.parseInt(month) >= Integer
                            .parseInt(nowMonth)) {
                        tv_next_month.setVisibility(View.INVISIBLE);
                    } else {
                        tv_next_month.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Focusable, so the lists take touches while the popup is open.
        pop2.setContentView(view2);
        pop2.setFocusable(true);
        // 设置背景
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.showAsDropDown(ll_time_otc);
    }

    /**
     * Opens the goods detail for the tapped row with the list's role, month, year and display
     * mode, and records a click event for each display mode from "0" to "5"; "6" records none.
     * position indexes goodsLists, which lines up with the adapter rows because both use the same
     * list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 商品统计详细信息
        Intent intent = new Intent(mContext, WorkOtcGoodsActivity.class);
        intent.putExtra("target_role_id", target_role_id);
        intent.putExtra("month", month);
        intent.putExtra("year", year);
        intent.putExtra("display", display);
        if ("0".equals(display)) {
            Tools.setClickListener(analysisFragment.mActivity, "Otc_8", "ID_1000201");
        } else if ("1".equals(display)) {
            Tools.setClickListener(analysisFragment.mActivity, "Otc_9", "ID_1000202");
        } else if ("2".equals(display)) {
            Tools.setClickListener(analysisFragment.mActivity, "Otc_10", "ID_1000203");
        } else if ("3".equals(display)) {
            Tools.setClickListener(analysisFragment.mActivity, "Otc_11", "ID_1000204");
        } else if ("4".equals(display)) {
            Tools.setClickListener(analysisFragment.mActivity, "Otc_12", "ID_1000205");
        } else if ("5".equals(display)) {
            Tools.setClickListener(analysisFragment.mActivity, "Otc_13", "ID_1000206");
        }
        // A missing goods_id is sent as the text "null".
        intent.putExtra("goods_id", goodsLists.get(position).get("goods_id") + "");
        // Started through the fragment rather than through its activity.
        analysisFragment.startActivity(intent);
    }

    /**
     * With false, hides the team-only parts and clears their click listeners, so those rows ignore
     * taps. With true, shows them and routes the rows back to onClick. It uses the view stored by
     * initView, so initView must have run.
     */
    public void showRepresentative(boolean closeRepresentative) {
        if (!closeRepresentative) {
            view.findViewById(R.id.ll_map_click_otc).setOnClickListener(null);
            ll_subordinate.setVisibility(View.GONE);
            img_work_day.setVisibility(View.GONE);
            ll_week2.setVisibility(View.GONE);
            img_avg.setVisibility(View.GONE);
            view.findViewById(R.id.ll_work_day_otc).setOnClickListener(null);
            view.findViewById(R.id.ll_day_avg_otc).setOnClickListener(null);
            view.findViewById(R.id.ll_otc_level).setOnClickListener(null);
            view.findViewById(R.id.ll_bf_fgl).setOnClickListener(null);
            view.findViewById(R.id.ll_bf_wcl).setOnClickListener(null);
            view.findViewById(R.id.ll_xf_wcl).setOnClickListener(null);
            view.findViewById(R.id.ll_hd_wcl).setOnClickListener(null);
            // ll_xf_wcl is hidden as well as unhooked, while the other rows stay visible without a
            // listener.
            view.findViewById(R.id.ll_xf_wcl).setVisibility(View.GONE);
            view.findViewById(R.id.ll_this_week_click_otc).setOnClickListener(null);
            view.findViewById(R.id.ll_next_week_click_otc).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_yi).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_yiyi).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_er).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_erer).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_shan).setOnClickListener(null);
            view.findViewById(R.id.ll_baiyang_shanshan).setOnClickListener(null);

        } else {
            view.findViewById(R.id.ll_map_click_otc).setOnClickListener(this);
            ll_subordinate.setVisibility(View.VISIBLE);
            img_work_day.setVisibility(View.VISIBLE);
            img_avg.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_xf_wcl).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_work_day_otc).setOnClickListener(this);
            view.findViewById(R.id.ll_day_avg_otc).setOnClickListener(this);
            view.findViewById(R.id.ll_otc_level).setOnClickListener(this);
            view.findViewById(R.id.ll_bf_fgl).setOnClickListener(this);
            view.findViewById(R.id.ll_bf_wcl).setOnClickListener(this);
            view.findViewById(R.id.ll_xf_wcl).setOnClickListener(this);
            view.findViewById(R.id.ll_hd_wcl).setOnClickListener(this);
            view.findViewById(R.id.ll_this_week_click_otc).setOnClickListener(this);
            view.findViewById(R.id.ll_next_week_click_otc).setOnClickListener(this);

            view.findViewById(R.id.ll_baiyang_yi).setOnClickListener(this);
            view.findViewById(R.id.ll_baiyang_yiyi).setOnClickListener(this);
            view.findViewById(R.id.ll_baiyang_er).setOnClickListener(this);
            view.findViewById(R.id.ll_baiyang_erer).setOnClickListener(this);
            view.findViewById(R.id.ll_baiyang_shan).setOnClickListener(this);
            view.findViewById(R.id.ll_baiyang_shanshan).setOnClickListener(this);
        }
    }

}
