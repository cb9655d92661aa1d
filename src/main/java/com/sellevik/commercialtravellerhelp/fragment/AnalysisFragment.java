/*
 * Builds an analysis dashboard. It fetches the analysis modules from the server and offers the
 * top-level ones in a drop-down popup grid. For the chosen module it requests home statistics and
 * shows them as pie-chart pages in a ViewPager, with a dot indicator and a summary row of numbers.
 * Three string fields, display, mClass and mContorl, hold the current selection. They are set in
 * initPopView or itemClick, sent as "display" with the home request, and passed to every detail
 * screen opened from a grid. Loading runs initData, getAnalysisFuncion, initPopView, initHomeNav,
 * getHomeData, initViewPager, initPageSelect. For display "1" and "2" the singletons
 * AnalsisPharmacyTools and AnalysisHospitalTools draw the content instead, and rb_xs swaps in a
 * SalesFragment that receives a copy of the selection.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.sellevik.commercialtravellerhelp.activity.activities.WebViewActivity;
import com.sellevik.commercialtravellerhelp.activity.diligence.DiligenceListActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.ClientAisalActivity;
import com.sellevik.commercialtravellerhelp.activity.work.DataSalesActivity;
import com.sellevik.commercialtravellerhelp.adapter.HomePage1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.ListPagerAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.RoleUtil;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MyGridView1;
import com.sellevik.commercialtravellerhelp.view.ScrollViewViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分析界面
 */
public class AnalysisFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Grid of sub-functions of the current module. onItemClick does not read its adapter; it looks
     * each tapped item up in moduleLists.get(tempPosition).get("submenu") by the same position.
     */
    private MyGridView1 gridViewFx;
    private HomePage1Adapter adapter;
    private ImageView imgFinish;
    private ImageView imgUnFinish;

    /**
     * Summary row under the pager. initPageSelect fills in the two labels, their numbers, their
     * units and the total, and recolours them to match the slice colours of the page being shown.
     */
    private TextView tvStatText;
    private TextView tvAllNumber;
    private TextView tvFinishUnit;
    private TextView tvNoFinishUnit;
    private TextView tvAllUnit;
    private TextView tvTaskFinishNumber;
    private TextView tvNoFinishNumber;
    private TextView tvTaskFinishDesc;
    /**
     * Dimming layer behind the module popup. onClick makes it visible before showing the popup,
     * and the popup's dismiss listener hides it again.
     */
    private LinearLayout ll_bg;

    /**
     * Besides showing the label, its current text is read by onClick: the no-visit screen opens
     * only while this label holds the page-0 wording set by initPageSelect.
     */
    private TextView tvNoFinishiDesc;
    private ListPagerAdapter pagerAdapter;
    /**
     * Pager of statistic pages. It gets a new ListPagerAdapter each time initViewPager runs.
     */
    private ViewPager viewPagerDate;
    private LinearLayout llPoint;

    /**
     * Dot images of the page indicator. initpoint clears and refills this list on every page
     * selection, so it always matches the dots currently shown.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Pages for the pager. initViewPager replaces the whole list on every home-data response, and
     * initPageSelect uses its size as the dot count.
     */
    private ArrayList<View> views;


    // 设置数据
    private HashMap<String, Object> taskStat = new HashMap<String, Object>();
    /**
     * These maps, together with taskStat above, are replaced wholesale in getHomeData by the
     * matching objects of the response. They become null when the response lacks a key, which is
     * why the page builders test for null as well as for an empty map.
     */
    private HashMap<String, Object> activityStat = new HashMap<String, Object>();
    private HashMap<String, Object> reportStat = new HashMap<String, Object>();
    /**
     * Product row of the report page: name and spec form the label, and pack_unit or min_unit
     * gives the unit text shown in the summary row.
     */
    private HashMap<String, Object> goodsRow = new HashMap<String, Object>();


    private GridView gridViewModule;
    /**
     * Raw module tree returned by the server. It stays null until getAnalysisFuncion succeeds; the
     * try-again handler uses that null to choose between refetching modules and refetching home
     * data only. It is also handed to SalesFragment.
     */
    protected ArrayList<HashMap<String, Object>> moduleLists;
    /**
     * Top-level entries produced by RoleUtil from moduleLists at index 0. itemClick indexes this
     * list by the popup grid position.
     */
    private ArrayList<HomeFun> moduleList;
    /**
     * Module picker built in initPopView. It is null until the module list arrives, so onClick
     * checks it before showing it.
     */
    private PopupWindow popWindow;
    /**
     * Menu popup under re_text. show_pop creates a new one each time it is opened.
     */
    private PopupWindow popWindow1;
    private View popView;
    private View popview;
    private ListView list_top;
    /**
     * Entries of the re_text menu. show_pop rebuilds it with a single entry.
     */
    private ArrayList<String> status_list;
    private ShowListTopPopViewAdapter adapter_list_top;

    /**
     * Manager used by the rb_xs branch to hide this fragment and show SalesFragment in
     * realtabcontent.
     */
    private FragmentManager fm;

    /**
     * SalesFragment created on the first rb_xs tap and also stored in the application object.
     * itemClick sets it back to null when a different module is picked, so the next rb_xs tap
     * builds a fresh one with the new state.
     */
    public SalesFragment df;
    /**
     * Rows of the summary area that can be tapped. onClick opens the visit or no-visit detail from
     * them.
     */
    private LinearLayout llNothingDesc;
    private LinearLayout llVisitDesc;


    /**
     * Sets up the header first: showDialog starts a loading indicator, which is ended by the
     * getHomeData callback or by initPopView when no modules come back. ll_xl, ll_analysis and
     * re_text are routed to this class's onClick.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        showDialog();
        setHomeTitle("");
        hideHomeRight();
        showTitleImgRight();
        ll_xl.setOnClickListener(this);
        ll_analysis.setOnClickListener(this);
        hideHomeLeft();
        re_text.setOnClickListener(this);
        View view = inflater.inflate(R.layout.fragment_analysis, null);
        // Must run before the helpers below, because it assigns scroll_view, which they receive.
        // Both helpers get the logged-in user's role id before their views are bound, so their
        // later setData calls start from that role. onActivityResult can later replace the
        // hospital helper's role id.
        initView(view);
        AnalysisHospitalTools.getInstance().setTargetRoleId(CtHelpApplication.getInstance().getUserInfo().getRole_id());
        AnalysisHospitalTools.getInstance().initView(view, this, mContext, scroll_view);
        AnalsisPharmacyTools.getInstance().setTargetRoleId(CtHelpApplication.getInstance().getUserInfo().getRole_id());
        AnalsisPharmacyTools.getInstance().initView(view, this, mContext, scroll_view);
        return view;
    }


    /**
     * Three alternative content containers, and the code shows one at a time: ll_old_analysis for
     * the pie pages, ll_new_analysis for display "2" and ll_new_analysis_otc for display "1".
     */
    private LinearLayout ll_new_analysis;
    /**
     * Last popup grid item picked. The rb_xs branch replays it in SalesFragment so both fragments
     * show the same module.
     */
    private View tempView;
    /**
     * Position of the last picked module. It starts at 0, which matches the first module that
     * initPopView selects on load, and onItemClick also uses it to find the submenu of the current
     * module.
     */
    private int tempPosition = 0;
    /**
     * False when itemClick gets the same position twice in a row. In that case the 112001 and
     * 112002 branches skip reloading and keep df.
     */
    private boolean isChange = true;
    private ScrollViewViewPager scroll_view;
    private LinearLayout ll_old_analysis;
    private LinearLayout ll_new_analysis_otc;

    /**
     * Binds the layout views and wires the summary rows and the help icon to onClick. The fragment
     * manager is kept for the rb_xs swap. rb_xs acts only as a button: after the swap the code
     * checks rb_xw again, both here and in onClick.
     */
    private void initView(View view) {
        viewPagerDate = (ViewPager) view.findViewById(R.id.view_pager);
        llPoint = (LinearLayout) view.findViewById(R.id.ll_point);

        gridViewFx = (MyGridView1) view.findViewById(R.id.fx_gridview);

        tvTaskFinishDesc = (TextView) view.findViewById(R.id.tvTaskFinishDesc);
        ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        llNothingDesc = (LinearLayout) view.findViewById(R.id.ll_nothing_desc);
        llVisitDesc = (LinearLayout) view.findViewById(R.id.ll_visit_desc);
        llNothingDesc.setOnClickListener(this);
        llVisitDesc.setOnClickListener(this);
        icon_question.setOnClickListener(this);
        tvNoFinishiDesc = (TextView) view.findViewById(R.id.tvNothingDesc);
        tvTaskFinishNumber = (TextView) view.findViewById(R.id.tvTaskFinishnumber);
        tvNoFinishNumber = (TextView) view.findViewById(R.id.tvNothingNumber);

        tvFinishUnit = (TextView) view.findViewById(R.id.tvTaskFinishnumberDesc);
        tvNoFinishUnit = (TextView) view.findViewById(R.id.tvNothingNumberDesc);
        tvAllUnit = (TextView) view.findViewById(R.id.tvAllNumberDesc);

        tvAllNumber = (TextView) view.findViewById(R.id.tvAllNumber);
        tvStatText = (TextView) view.findViewById(R.id.tv_stat_text);
        imgFinish = (ImageView) view.findViewById(R.id.img_finish);
        imgUnFinish = (ImageView) view.findViewById(R.id.img_un_finish);
        scroll_view = (ScrollViewViewPager) view.findViewById(R.id.scroll_view);

        ll_old_analysis = (LinearLayout) view.findViewById(R.id.ll_old_analysis);
        ll_new_analysis = (LinearLayout) view.findViewById(R.id.ll_new_analysis);
        ll_new_analysis_otc = (LinearLayout) view.findViewById(R.id.ll_new_analysis_otc);
        rb_xs.setOnClickListener(this);
        fm = getFragmentManager();
        rb_xw.setChecked(true);
    }

    /**
     * Builds the module picker from the top-level list, then preselects the first entry. Tapping
     * the popup background dismisses it, and dismissing hides ll_bg. Grid taps reach onItemClick
     * under module_gridview, which forwards them to itemClick. An empty list only ends the loading
     * dialog, so no statistics are requested and the content stays blank.
     */
    private void initPopView(ArrayList<HomeFun> list) {
        popView = mActivity.getLayoutInflater().inflate(R.layout.pop_asigh_view, null);
        GridView gridView = (GridView) popView.findViewById(R.id.module_gridview);
        gridView.setVerticalScrollBarEnabled(true);
        HomePage1Adapter myAdapter = new HomePage1Adapter(list, mContext, 0);
        popView.findViewById(R.id.module_bg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setOutsideTouchable(true);
        // The popup is focusable and gets a background drawable. Older PopupWindow versions honour
        // outside-touch dismissal only when a background is set.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.AnimationPreview);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ll_bg.setVisibility(View.GONE);
            }
        });

        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(myAdapter);
        hideGuoupTitle();


        // The first entry's fun_id sets the selection triple. For example 112002 gives mContorl
        // "1", mClass "2" and display "2", so the home request sends display=2 and initViewPager
        // hands the hospital layout to AnalysisHospitalTools. 112004 sets only display "4", and
        // mClass and mContorl keep the values they already held.
        if (list.size() != 0) {
            zsShowOrHideHelp(112001);
            switch (list.get(0).getFun_id()) {
                case 112001:
                    showNewAnalysis();
                    //医药代表
                    mContorl = "1";
                    mClass = "1";
                    display = "1";
                    // Scrolls back to the top so the helper's content starts at its head.
                    scroll_view.smoothScrollTo(0, 0);

                    break;
                case 112002:
                    showNewAnalysis();
                    //医药代表
                    mContorl = "1";
                    mClass = "2";
                    display = "2";
                    scroll_view.smoothScrollTo(0, 0);

                    break;
                case 112003:
                    mContorl = "1";
                    mClass = "3";
                    display = "3";
                    break;
                case 112004:
                    display = "4";
                    break;
                //非医药代表

                case 112005:
                    //商业
                    mContorl = "2";
                    mClass = "4";
                    display = "5";


                    break;
                case 112006:
                    mContorl = "2";
                    mClass = "1";
                    display = "6";

                    break;
                case 112007:
                    mContorl = "2";
                    mClass = "2";
                    display = "7";

                    break;
                case 112008:
                    mContorl = "2";
                    mClass = "3";
                    display = "8";

                    break;
                default:
                    break;
            }

            // Shows the first module's sub-functions with its name as the title. initHomeNav also
            // starts the statistics request, using the display value set just above.
            initHomeNav(list.get(0).getSubFuns(), list.get(0).getFun_name());
        } else {
            // No modules were returned. Only the loading dialog is closed and nothing else loads.
            endDialog();
        }
    }

    // 帮助
    private void zsShowOrHideHelp(int fun_id) {
        // The help icon is hidden when ScreenUtils.isOpen("12") returns true and shown otherwise.
        // The fun_id passed in plays no part in the choice.
        if (ScreenUtils.isOpen("12")) {
            icon_question.setVisibility(View.GONE);
        } else {
            icon_question.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the task page: a pie of task_all_finish against task_all_nothing, with task_all_rate
     * plus a percent sign in the centre. The chart is made unfocusable, disabled and stripped of
     * its touch and selection listeners, so it takes no input itself. For displays 1, 2, 3 and 5
     * to 8, Tools.setClickListener is called once while the page is built, not on a tap, and the
     * page opens the detail screen with type 1. Display 4 gets no tap action.
     */
    private void initTaskStatView() {
        // The response can arrive after the fragment is detached. Inflating needs the activity, so
        // the page is skipped in that case.
        if (getActivity() == null) {
            return;
        }

        View task = getActivity().getLayoutInflater().inflate(R.layout.item_fx_view_pager, null);
        PieChart pc_task = (PieChart) task.findViewById(R.id.circle_chat);
        pc_task.setFocusable(false);
        pc_task.setEnabled(false);
        pc_task.setOnTouchListener(null);
        pc_task.setOnChartValueSelectedListener(null);
        // With no statistics, a page is still added showing the no-data text, so the pager keeps
        // its page count.
        if (taskStat == null || taskStat.keySet().size() == 0) {
            //没有数据
            pc_task.setNoDataText("暂无数据");
            pc_task.invalidate();
            views.add(task);
            return;
        }
        // Each value goes through string concatenation and then Float.parseFloat, so numbers
        // parsed as Integer, Double or String all work. A missing key becomes the text "null" and
        // makes parseFloat throw NumberFormatException. Example: finish 12, nothing 8, rate 60
        // gives slices of 12 and 8 and "60%" in the centre.
        setChartData_bf(Float.parseFloat("" + taskStat.get("task_all_finish")), Float.parseFloat("" + taskStat.get("task_all_nothing")), pc_task, R.color.task_green, R.color.task_finish, "" + taskStat.get("task_all_rate") + "%");
        if ("1".equals(display) || "2".equals(display) || "3".equals(display)
                || "5".equals(display) || "6".equals(display) || "7".equals(display) || "8".equals(display)) {
            if ("1".equals(display)) {
                Tools.setClickListener(mActivity, "pharmacyDetail", "ID_1000087");//药店详情页
            }
            if ("2".equals(display)) {
                Tools.setClickListener(mActivity, "hospitalDetail", "ID_1000088");//医院详情页
            }
            if ("3".equals(display)) {
                Tools.setClickListener(mActivity, "businessDetail", "ID_1000089");//商业详情页
            }
            if ("5".equals(display)) {
                Tools.setClickListener(mActivity, "businessPerDetail", "ID_1000090");//商业详情页
            }
            if ("6".equals(display)) {
                Tools.setClickListener(mActivity, "outsidePharmacyDetail", "ID_1000091");//非药店详情页
            }
            if ("7".equals(display)) {
                Tools.setClickListener(mActivity, "outsideHospitalDetail", "ID_1000092");//非医院详情页
            }
            if ("8".equals(display)) {
                Tools.setClickListener(mActivity, "merchantsDetail", "ID_1000087");//商户详情页
            }
            // The listener reads display, mClass and mContorl when tapped, not when the page is
            // built.
            task.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StartActivityManager.startAnalysisDetailActivity(mActivity, display, mClass, mContorl, 1);

                }
            });
        }

        views.add(task);

    }

    /**
     * Adds the report page: a pie of report_all_finish against report_all_nothing, with the plain
     * report_all total in the centre and the product name and spec above it. The page can be
     * tapped only for display 1 to 3, which opens the detail with type 2. initViewPager calls this
     * method only for display "3".
     */
    private void initReportStatView() {

        if (getActivity() == null) {
            return;
        }
        View report = getActivity().getLayoutInflater().inflate(R.layout.item_fx_view_pager, null);
        PieChart pc_report = (PieChart) report.findViewById(R.id.circle_chat);

        pc_report.setOnTouchListener(null);
        pc_report.setOnChartValueSelectedListener(null);
        pc_report.setFocusable(false);
        pc_report.setEnabled(false);

        TextView tvGoods = (TextView) report.findViewById(R.id.tv_goods_name);

        // No report data: a no-data page is still added, and the product label stays in its layout
        // default state.
        if (reportStat == null || reportStat.keySet().size() == 0) {
            //没有数据
            pc_report.setNoDataText("暂无数据");
            pc_report.invalidate();
            views.add(report);
            return;
        }

        // goodsRow must be non-null here. A missing name or spec key is shown as the text "null".
        tvGoods.setText("" + this.goodsRow.get("name") + this.goodsRow.get("spec"));
        tvGoods.setVisibility(View.VISIBLE);

        setChartData_bf(Float.parseFloat("" + reportStat.get("report_all_finish")), Float.parseFloat("" + reportStat.get("report_all_nothing")), pc_report, R.color.char_report_finish, R.color.char_report_no_finish, "" + this.reportStat.get("report_all"));
        if ("1".equals(display) || "2".equals(display) || "3".equals(display)) {
            report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StartActivityManager.startAnalysisDetailActivity(mActivity, display, mClass, mContorl, 2);

                }
            });
        }

        views.add(report);

    }

    /**
     * Adds the single page used by display "4". ll_clear_tips is made INVISIBLE rather than GONE,
     * so it keeps its space and the page lays out like the other pages.
     */
    private void initActivityStatView() {

        if (getActivity() == null) {
            return;
        }
        View activity = getActivity().getLayoutInflater().inflate(R.layout.item_fx_view_pager, null);
        PieChart pc_activity = (PieChart) activity.findViewById(R.id.circle_chat);
        pc_activity.setOnTouchListener(null);
        pc_activity.setOnChartValueSelectedListener(null);
        pc_activity.setFocusable(false);
        pc_activity.setEnabled(false);

        activity.findViewById(R.id.ll_clear_tips).setVisibility(View.INVISIBLE);
        if (activityStat == null || activityStat.keySet().size() == 0) {
            //没有数据
            pc_activity.setNoDataText("暂无数据");
            pc_activity.invalidate();
            views.add(activity);
            return;
        }
        // The first slice is activity_plan and the second activity_finish, coloured green and
        // activity_plan. initPageSelect uses the same colours for the plan and finish numbers.
        // Example: plan 3, finish 5 gives slices of 3 and 5 with "5" in the centre.
        setChartData_bf(Float.parseFloat("" + this.activityStat.get("activity_plan")), Float.parseFloat("" + this.activityStat.get("activity_finish")), pc_activity, R.color.green, R.color.activity_plan, "" + this.activityStat.get("activity_finish"));

        views.add(activity);
    }

    /**
     * Rebuilds the pager for the current display. status is the response status string; only "0"
     * fills the summary row and lets page changes update it. Display "2" hands off to the hospital
     * helper and "1" to the pharmacy helper, with no pages added. "3" adds task and report pages,
     * "5" to "8" add the task page, and "4" adds the activity page. Any other value leaves the
     * pager empty.
     */
    private void initViewPager(final String status) {
        views = new ArrayList<View>();
        if ("1".equals(display) || "2".equals(display) || "3".equals(display)) {
            if ("2".equals(display)) {
                //医生统计
                scroll_view.smoothScrollTo(0, 0);
                AnalysisHospitalTools.getInstance().setData();
                showTitleDoctorRight();
                ll_old_analysis.setVisibility(View.GONE);
                ll_new_analysis.setVisibility(View.VISIBLE);
                ll_new_analysis_otc.setVisibility(View.GONE);
            } else if ("1".equals(display)) {
                //拜访统计
                scroll_view.smoothScrollTo(0, 0);
                AnalsisPharmacyTools.getInstance().setData();
                showTitleDoctorRight();
                ll_old_analysis.setVisibility(View.GONE);
                ll_new_analysis.setVisibility(View.GONE);
                ll_new_analysis_otc.setVisibility(View.VISIBLE);
            } else {
                initTaskStatView();
                initReportStatView();
            }
        } else if ("5".equals(display) || "6".equals(display) || "7".equals(display) || "8".equals(display)) {
            initTaskStatView();
        } else if ("4".equals(display)) {
            initActivityStatView();
        }
        // An adapter is set even when views is empty, as for display 1 and 2, so pages from the
        // previous module are removed from the pager.
        pagerAdapter = new ListPagerAdapter(views);
        viewPagerDate.setAdapter(pagerAdapter);
        // setOnPageChangeListener replaces the previous listener, so the status captured from an
        // older response no longer applies.
        viewPagerDate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                if ("0".equals(status)) {
                    initPageSelect(index);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // When the status is not "0", the dots and summary row keep their previous contents.
        if ("0".equals(status)) {
            initPageSelect(0);
        }

        viewPagerDate.setCurrentItem(0);

    }

    /**
     * Redraws the dots for the selected page, then fills the summary row. Display "4" shows
     * activity wording with the unit for sessions. Other displays show task figures on page 0 and
     * report figures on page 1, with units taken from goodsRow.
     */
    protected void initPageSelect(int index) {
        initpoint(mActivity, llPoint, imageViews, views.size(), index);
        if ("4".equals(display)) {
            if (activityStat == null) {
                return;
            }
            imgFinish.setImageResource(R.drawable.icon_sign_orange);
            imgUnFinish.setImageResource(R.drawable.icon_sign_green);
            tvTaskFinishDesc.setText("完成活动");
            tvNoFinishiDesc.setText("计划活动");

            tvTaskFinishNumber.setText("" + activityStat.get("activity_finish"));
            tvFinishUnit.setTextColor(getResources().getColor(R.color.activity_plan));
            tvTaskFinishNumber.setTextColor(getResources().getColor(R.color.activity_plan));

            tvNoFinishNumber.setTextColor(getResources().getColor(R.color.green));
            tvNoFinishUnit.setTextColor(getResources().getColor(R.color.green));


            tvNoFinishUnit.setText("场");
            tvAllUnit.setText("场");
            tvFinishUnit.setText("场");
            tvNoFinishNumber.setText("" + activityStat.get("activity_plan"));
            // The total is computed on the device as finish plus plan. For example finish 5 and
            // plan 3 show 8. Integer.parseInt throws on a value such as "5.0" or a missing key.
            tvAllNumber.setText("" + (Integer.parseInt("" + activityStat.get("activity_finish")) + Integer.parseInt("" + activityStat.get("activity_plan"))));
            tvStatText.setText("" + activityStat.get("stat_text"));
        } else {
            // Page 0 needs only taskStat, while later pages also need reportStat. If either is
            // missing the row is left unchanged.
            if (taskStat == null || (index != 0 && reportStat == null)) {
                return;
            }
            // Set from taskStat first; the report branch below overwrites it with reportStat's
            // text on page 1.
            tvStatText.setText("" + this.taskStat.get("stat_text"));
            if (index == 0) {
                tvTaskFinishDesc.setText("有拜访");
                tvTaskFinishNumber.setText("" + taskStat.get("task_all_finish"));
                tvNoFinishiDesc.setText("无拜访");
                tvNoFinishNumber.setText("" + taskStat.get("task_all_nothing"));
                tvAllNumber.setText("" + taskStat.get("client_all"));
                tvFinishUnit.setText("家");
                tvNoFinishUnit.setText("家");
                tvAllUnit.setText("家");
                imgFinish.setImageResource(R.drawable.icon_sign_green);
                imgUnFinish.setImageResource(R.drawable.icon_sign_pink);
                // Checked before getResources, which throws when the fragment is no longer
                // attached to its activity.
                if (getActivity() == null) {
                    return;
                }
                tvFinishUnit.setTextColor(getResources().getColor(R.color.task_green));
                tvTaskFinishNumber.setTextColor(getResources().getColor(R.color.task_green));
                tvNoFinishNumber.setTextColor(getResources().getColor(R.color.task_finish));
                tvNoFinishUnit.setTextColor(getResources().getColor(R.color.task_finish));
            } else {
                imgFinish.setImageResource(R.drawable.icon_sign_blue);
                imgUnFinish.setImageResource(R.drawable.icon_sign_yellow);
                tvStatText.setText("" + this.reportStat.get("stat_text"));
                tvTaskFinishDesc.setText("拜访进货");
                tvTaskFinishNumber.setText("" + this.reportStat.get("report_all_finish"));
                tvNoFinishiDesc.setText("无拜访进货");
                tvNoFinishNumber.setText("" + this.reportStat.get("report_all_nothing"));

                tvFinishUnit.setTextColor(getResources().getColor(R.color.char_report_finish));
                tvTaskFinishNumber.setTextColor(getResources().getColor(R.color.char_report_finish));
                tvNoFinishUnit.setTextColor(getResources().getColor(R.color.char_report_no_finish));
                tvNoFinishNumber.setTextColor(getResources().getColor(R.color.char_report_no_finish));

                // mClass "3" uses the product's pack_unit for all three units. Any other class
                // uses min_unit.
                if ("3".equals(mClass)) {
                    tvNoFinishUnit.setText("" + goodsRow.get("pack_unit"));
                    tvAllUnit.setText("" + goodsRow.get("pack_unit"));
                    tvFinishUnit.setText("" + goodsRow.get("pack_unit"));
                } else {
                    tvNoFinishUnit.setText("" + goodsRow.get("min_unit"));
                    tvAllUnit.setText("" + goodsRow.get("min_unit"));
                    tvFinishUnit.setText("" + goodsRow.get("min_unit"));
                }
                tvAllNumber.setText("" + reportStat.get("report_all"));
            }
        }
    }

    /**
     * Rebuilds the dot indicator from scratch: it empties the list and the container, then adds
     * one dot per page, giving the dot at position the current icon. Margins are plain pixels, 10
     * on each side. Example: size 2 and position 1 give an ordinary dot followed by the current
     * one. It uses the Activity passed in, not the field of the same name.
     */
    public void initpoint(Activity mActivity, LinearLayout iv_pager_back, ArrayList<ImageView> imageViews2, int size, int position) {
        // 需要根据页面的数量动态生成 小圆点 图片
        imageViews2.clear();
        iv_pager_back.setVisibility(View.VISIBLE);
        // 移除原有的小圆点
        iv_pager_back.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv_dot = new ImageView(mActivity);
            if (position == i) {
                iv_dot.setBackgroundResource(R.drawable.icon_switch_current);// 设置成亮的图片
            } else {
                iv_dot.setBackgroundResource(R.drawable.icon_switch);
            }
            // 设置线性布局参数
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            iv_pager_back.addView(iv_dot, params);
            imageViews2.add(iv_dot);
        }
        // A single page needs no indicator, so the container is hidden. With zero pages it stays
        // visible but empty.
        if (size == 1) {
            iv_pager_back.setVisibility(View.GONE);
        }
    }

    /**
     * 设置饼状图的数据
     */
    public void setChartData_bf(float a, float b, PieChart mChart, int goodColorId,
                                int badColorId, String centerText) {
        ArrayList<Entry> vals1 = new ArrayList<Entry>();
        if (a == 0 && b == 0) {
            //没有数据
            mChart.setNoDataText("暂无数据");
            return;
        }
        // 设置 第1个数值
        float mult = a;
        vals1.add(new Entry(mult, 0));
        // 设置 第2个数值
        float val3 = b;
        vals1.add(new Entry(val3, 1));

        // 设置饼图的标签
        ArrayList<String> xVals = new ArrayList<String>();
        // The x labels are never drawn, because slice text and the legend are switched off below.
        // The two labels pair with entries 0 and 1.
        xVals.add("wo");
        xVals.add("ni");

        PieDataSet dataSet = new PieDataSet(vals1, "");
        // Leaves a 5-unit gap between the two slices.
        dataSet.setSliceSpace(5f); // 饼状图中每个区块间隔

        // configure the Pie Colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(goodColorId));
        colors.add(getResources().getColor(badColorId));
        dataSet.setColors(colors);

        // This charting API takes the x labels and the data set together and matches them to the
        // entries' x indexes 0 and 1.
        PieData data = new PieData(xVals, dataSet);

        mChart.setData(data);// 设置数据
        mChart.setCenterText(centerText);// 饼状图中间显示的文本
        // Animates both axes for 900 ms. The styling calls that follow still apply before the
        // chart draws again.
        mChart.animateXY(900, 900); // 饼图动画

        mChart.setCenterTextSize(20f);
        mChart.setHoleColor(getResources().getColor(R.color.header_nav_color));// 中心圆的颜色
        // The hole radius is a percentage of the chart radius, so the ring is the outer 40
        // percent. The centre text is white on the header colour.
        mChart.setHoleRadius(60f);
        mChart.setOnTouchListener(null);
        mChart.setOnChartGestureListener(null);
        mChart.setCenterTextColor(getResources().getColor(R.color.white));
        mChart.getLegend().setEnabled(false);
        mChart.setDrawSliceText(false);

        // Reads back the data just set and turns off value labels on each data set. Only one data
        // set exists here, so only the ring itself is drawn.
        PieData pieData = mChart.getData();
        List<PieDataSet> list = pieData.getDataSets();
        for (PieDataSet set : list)
            set.setDrawValues(false);
        mChart.setDescription("");
        mChart.invalidate();
    }

    /**
     * 初始化主页导航
     */
    private void initHomeNav(ArrayList<HomeFun> listm, String name) {
        showDialog();
        setHomeTitle(name);
        gridViewFx.setVerticalScrollBarEnabled(true);
        adapter = new HomePage1Adapter(listm, mContext, 0);
        gridViewFx.setVerticalSpacing(0);
        gridViewFx.setHorizontalSpacing(0);
        gridViewFx.setOnItemClickListener(this);
        gridViewFx.setAdapter(adapter);
        rl_left.setVisibility(View.GONE);
        getHomeData();

        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View v) {
                if (moduleLists == null) {
                    getAnalysisFuncion();
                } else {
                    getHomeData();
                }
            }
        });
    }

    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    /**
     * Bundle for the filter screen. onActivityResult replaces it with the returned map, and the
     * rb_xs branch hands the same reference to SalesFragment.
     */
    public HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter values chosen on the filter screen. They are cleared when the user moves to pharmacy
     * or hospital from another display.
     */
    public HashMap<String, String> screenValue = new HashMap<>();
    private HashMap<String, Object> RoleList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * The selection triple. display takes "1" to "8", one value per top-level id 112001 to 112008.
     * mClass takes "1" to "4" and mContorl "1" or "2", and both are passed to every detail screen.
     * The fields are public so the rb_xs branch can copy them into SalesFragment.
     */
    public String mClass = "1";
    public String mContorl = "1";
    public String display = "1";
    //智能筛选
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        RoleList.put("class", "" + mClass);
        RoleList.put("display", "8");
        // The current filter values are kept in TimeList only when some exist.
        if (this.screenValue != null && this.screenValue.size() != 0) {
            TimeList.put("screenValue", this.screenValue);
        }

        allData.put("RoleList", RoleList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, this.screenValue);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles request code 1113 with a data intent. allData and screenValue are replaced by the
     * returned maps. A returned target_role_id is passed to the hospital helper. A role_name of
     * sales_representative hides its representative section, and any other value, including a
     * missing key, which becomes "null", shows it. The helper then reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1113 && data != null) {
            //智能筛选
            this.allData = (HashMap<String, Object>) data
                    .getSerializableExtra("all_data");
            this.screenValue = (HashMap<String, String>) data
                    .getSerializableExtra("screenValue");
            if (screenValue != null && screenValue.containsKey("target_role_id")) {
                AnalysisHospitalTools.getInstance().setTargetRoleId("" + screenValue.get("target_role_id"));
            }
            // Unlike the check above, this line reads screenValue directly, so the result must
            // include screenValue.
            if ("sales_representative".equals("" + screenValue.get("role_name"))) {
                AnalysisHospitalTools.getInstance().showRepresentative(false);
            } else {
                AnalysisHospitalTools.getInstance().showRepresentative(true);
            }
            AnalysisHospitalTools.getInstance().setData();


        }
    }

    /**
     * Loading starts with the module list; the statistics request follows once a module is
     * selected.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化数据
        getAnalysisFuncion();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_question:  //小问号
                Intent intent = new Intent(mContext, WebViewActivity.class);

                // The help page URL is built from the base server address, the company id, the
                // user's role id and the current mClass, so the help shown follows the selected
                // class.
                String base_server = P2PSURL.BASE_SERVER + "/wap/main.html#/ciidee/introduce/" + CtHelpApplication.getInstance().getCompany_id() + "/" + CtHelpApplication.getInstance().getUserInfo().getRole_id() + "/" + mClass;

                intent.putExtra("url", base_server);
                mContext.startActivity(intent);
                break;
            case R.id.ll_analysis://点击弹窗
            case R.id.ll_xl://点击弹窗
                // isCanClick gates the popup. It is shown under ll_head only once initPopView has
                // built it.
                if (isCanClick) {
                    ll_bg.setVisibility(View.VISIBLE);
                    if (popWindow != null && ll_head != null) {
                        popWindow.showAsDropDown(ll_head);
                    }
                }
                break;
            // Tools.setClickListener is called only when display is "2", with the name chosen by
            // mContorl and mClass. For any display other than "4", the no-visit screen opens with
            // type "2", and only while the label holds the page-0 wording. On the report page of
            // display "3" the label differs, so the tap does nothing.
            case R.id.ll_nothing_desc: {
                //无拜访
                if ("2".equals(display)) {
                    if ("1".equals(mContorl)) {
                        if ("1".equals(mClass)) {
                            Tools.setClickListener(mActivity, "pharmacyNoFinishiDesc", "ID_1000094");//药店无拜访
                        }
                        if ("2".equals(mClass)) {
                            Tools.setClickListener(mActivity, "hospitalNoFinishiDesc", "ID_1000095");//医院无拜访
                        }
                        if ("3".equals(mClass)) {
                            Tools.setClickListener(mActivity, "businessNoFinishiDesc", "ID_1000096");//商业无拜访
                        }

                    }
                    if ("2".equals(mContorl)) {
                        if ("1".equals(mClass)) {
                            Tools.setClickListener(mActivity, "outsidePharmacyNoFinishiDesc", "ID_1000098");//非药店无拜访
                        }
                        if ("2".equals(mClass)) {
                            Tools.setClickListener(mActivity, "outsideHospitalNoFinishiDesc", "ID_1000099");//非医院无拜访
                        }
                        if ("3".equals(mClass)) {
                            Tools.setClickListener(mActivity, "merchantsNoFinishiDesc", "ID_1000100");//新增商户无拜访
                        }
                        if ("4".equals(mClass)) {
                            Tools.setClickListener(mActivity, "businessPerNoFinishiDesc", "ID_1000097");//商业无拜访
                        }
                    }
                }
                if ("4".equals(display)) {
                } else {

                    if ("无拜访".equals(tvNoFinishiDesc.getText().toString())) {
                        StartActivityManager.startNoThingVisitDetailActivity(mActivity, mClass, "2", mContorl);
                    }
                }

                break;
            }
            // Mirrors the no-visit row: Tools.setClickListener is called only for display "1". The
            // visit screen opens with type "1" for any display other than "4", and only while the
            // label holds the page-0 wording.
            case R.id.ll_visit_desc:
                //有拜访
                if ("1".equals(display)) {
                    if ("1".equals(mContorl)) {
                        if ("1".equals(mClass)) {
                            Tools.setClickListener(mActivity, "pharmacyTaskFinish", "ID_1000101");//有拜访药店
                        }
                        if ("2".equals(mClass)) {
                            Tools.setClickListener(mActivity, "hospitalTaskFinish", "ID_1000102");//有拜访医院
                        }
                        if ("3".equals(mClass)) {
                            Tools.setClickListener(mActivity, "businessTaskFinish", "ID_1000103");//有拜访商业
                        }
                    }
                    if ("2".equals(mContorl)) {
                        if ("1".equals(mClass)) {
                            Tools.setClickListener(mActivity, "outsidePharmacyTaskFinish", "ID_1000105");//有拜访非药店
                        }
                        if ("2".equals(mClass)) {
                            Tools.setClickListener(mActivity, "outsideHospitalTaskFinish", "ID_1000106");//有拜访非医院
                        }
                        if ("3".equals(mClass)) {
                            Tools.setClickListener(mActivity, "merchantsTaskFinish", "ID_1000107");//有拜访商户
                        }
                        if ("4".equals(mClass)) {
                            Tools.setClickListener(mActivity, "businessPerTaskFinish", "ID_1000104");//有拜访-商业
                        }
                    }
                }
                if ("4".equals(display)) {
                } else {

                    if ("有拜访".equals(tvTaskFinishDesc.getText().toString())) {
                        StartActivityManager.startNoThingVisitDetailActivity(mActivity, mClass, "1", mContorl);
                    }
                }

                break;
            // Ignored when repeated within 2000 ms. The SalesFragment is created once, stored in
            // the application object and given the module lists. It is shown if already added and
            // otherwise added to realtabcontent, and this fragment is hidden in the same
            // transaction.
            case R.id.rb_xs: {
                if (Utility.isFastDoubleClick(2000)) {
                    return;
                }
                FragmentTransaction ft = fm.beginTransaction();

                if (df == null) {
                    df = new SalesFragment();
                    CtHelpApplication.getInstance().CtSalesFragment = df;
                    df.moduleLists = moduleLists;
                    df.moduleList = moduleList;
                }
                if (df.isAdded()) {
                    ft.hide(this).show(df).commit();
                } else {
                    ft.hide(this).add(R.id.realtabcontent, df).commit();
                }
                // The fields are copied after commit, so the copy does not wait for the
                // transaction. allData and screenValue are the same map objects, so clearing them
                // in itemClick also affects SalesFragment until either side assigns new maps.
                df.allData = this.allData;
                df.screenValue = this.screenValue;
                df.mClass = this.mClass;
                df.mContorl = this.mContorl;
                df.display = this.display;
                // Replays the last module picked in the popup, so SalesFragment opens on the same
                // module. Nothing is replayed when no module was picked yet.
                if (tempView != null) {
                    df.itemClick(tempView, tempPosition);
                }
                rb_xw.setChecked(true);
            }
            break;
            case R.id.re_text:
                show_pop();
                break;

            default:
                break;
        }
    }

    /**
     * Opens a small menu under re_text holding one entry. Width is 150 dp converted to pixels.
     * Tapping ll_1 or picking the entry dismisses it.
     */
    private void show_pop() {
        status_list = new ArrayList<String>();
        status_list.add("查看下级");

        popview = LayoutInflater.from(mContext).inflate(R.layout.show_top_popview, null);
        popWindow1 = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popview.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow1.dismiss();
            }
        });
        list_top = (ListView) popview
                .findViewById(R.id.list_top);
        list_top.setLayoutParams(new LinearLayout.LayoutParams(
                Utility.dp2px(mActivity, 150),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter_list_top = new ShowListTopPopViewAdapter(status_list, mActivity, null);
        list_top.setAdapter(adapter_list_top);
        popWindow1.setOutsideTouchable(true);
        popWindow1.setBackgroundDrawable(new BitmapDrawable());
        popWindow1.showAsDropDown(re_text);
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_list_top.setSeleted(i);

                // With a single entry, any pick opens the filter screen.
                if (status_list.size() == 1) {
                    //带搜索的
                    onScreenInside();
                }
                popWindow1.dismiss();
            }
        });

    }

    /**
     * Handles both grids after a fast-double-click check. fx_gridview items are sub-functions of
     * the current module and start detail screens. module_gridview items come from the popup and
     * go to itemClick.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (Utility.isFastDoubleClick())
            return;

        switch (adapterView.getId()) {
            case R.id.fx_gridview:
                //进入二级灰色栏目详情
                ArrayList<HashMap<String, Object>> module_list = (ArrayList<HashMap<String, Object>>) moduleLists.get(tempPosition).get("submenu");
                HashMap<String, Object> stringObjectHashMap = module_list.get(position);
                int anInt = Integer.parseInt("" + stringObjectHashMap.get("int"));
                // 11213 opens ClientAisalActivity with class and contorl and returns before the
                // switch.
                if (anInt == 11213) {
                    Intent intent = new Intent(mContext, ClientAisalActivity.class);
                    intent.putExtra("class", mClass);
                    intent.putExtra("contorl", mContorl);
                    startActivity(intent);
                    return;
                }
                // Each case calls Utility.upDataClickSize with the id, then Tools.setClickListener
                // with a name chosen by mContorl and mClass, and then opens its screen. Example:
                // "int" 11203 with mContorl "2" and mClass "4" uses
                // out_terminal_heat_of_businessPer and passes the entry's "str" value to the
                // terminal screen.
                switch (anInt) {
                    case 11201:
                        //代表拜访
                        Utility.upDataClickSize(anInt, mContext);
                        if ("1".equals(mContorl)) {

                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "representative_of_pharmacy", "ID_1000110");//药店代表拜访
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "representative_of_hospital", "ID_1000111");//医院代表拜访
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "representative_of_business", "ID_1000112");//商业代表拜访
                            }
                        }
                        if ("2".equals(mContorl)) {
                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_representative_of_pharmacy", "ID_1000114");//非药店代表拜访
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_representative_of_hospital", "ID_1000113");//非医院代表拜访
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_representative_of_business", "ID_1000115");//商户代表拜访
                            }
                            if ("4".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_representative_of_businessPer", "ID_1000126");//业务员代表拜访
                            }
                        }
                        StartActivityManager.startDelegatesVisitActivity(mActivity, mClass, mContorl);
                        break;
                    case 11202:
                        //跟从拜访
                        Utility.upDataClickSize(anInt, mContext);
                        if ("1".equals(mContorl)) {

                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "statistical_association_of_pharmacy", "ID_1000123");//药店从业统计
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "statistical_association_of_hospital", "ID_1000124");//医院从业统计
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "statistical_association_of_business", "ID_1000125");//商业从业统计
                            }
                        }
                        StartActivityManager.startFollowVisitCountListActivity(mActivity, mClass, mContorl);
                        break;
                    case 11203:
                        //终端热度
                        Utility.upDataClickSize(anInt, mContext);
                        if ("1".equals(mContorl)) {

                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "terminal_heat_of_pharmacy", "ID_1000127");//药店终端热度
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "terminal_heat_of_hospital", "ID_1000128");//医院终端热度
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "terminal_heat_of_business", "ID_1000129");//商业终端热度
                            }
                        }
                        if ("2".equals(mContorl)) {
                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_terminal_heat_of_pharmacy", "ID_1000130");//非药店终端热度
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_terminal_heat_of_hospital", "ID_1000131");//非医院终端热度
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_terminal_heat_of_business", "ID_1000132");//商户终端热度
                            }
                            if ("4".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_terminal_heat_of_businessPer", "ID_1000133");//业务员终端热度
                            }
                        }
                        StartActivityManager.startTerminalTempActivity(mActivity, mClass, mContorl, "" + stringObjectHashMap.get("str"));
                        break;

                    case 11204:
                        //区域拜访统计
                        Utility.upDataClickSize(anInt, mContext);
                        if ("1".equals(mContorl)) {

                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "area_visit_of_pharmacy", "ID_1000116");//有拜访药店
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "area_visit_of_hospital", "ID_1000117");//有拜访医院
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "area_visit_of_business", "ID_1000118");//有拜访商业
                            }
                        }
                        if ("2".equals(mContorl)) {
                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_area_visit_of_pharmacy", "ID_1000120");//有拜访非药店
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_area_visit_of_hospital", "ID_1000121");//有拜访非医院
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_area_visit_of_business", "ID_1000122");//有拜访商户
                            }
                            if ("4".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_area_visit_of_businessPer", "ID_1000119");//有拜访-商业
                            }
                        }
                        // Starts the ranking screen with an empty filter map.
                        StartActivityManager.startStatisticalAndRankActivity(mActivity, mClass, mContorl, new HashMap<String, String>());
                        break;
                    case 11205:
                        //医生终端
                        Utility.upDataClickSize(anInt, mContext);
                        Tools.setClickListener(mActivity, "doctorterminalactivity", "ID_1000134");//医生终端
                        // This screen gets only mContorl.
                        StartActivityManager.startDoctorTermActivity(mActivity, mContorl);
                        break;
                    case 11206:
                        //任务重点
                        Utility.upDataClickSize(anInt, mContext);
                        if ("1".equals(mContorl)) {

                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "task_focus_of_pharmacy", "ID_1000135");//药店任务重点
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "task_focus_of_hospital", "ID_1000136");//医院任务重点
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "task_focus_of_business", "ID_1000137");//商业任务重点
                            }
                        }
                        if ("2".equals(mContorl)) {
                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_task_focus_of_pharmacy", "ID_1000138");//非药店任务重点
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_task_focus_of_hospital", "ID_1000139");//非医院任务重点
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_task_focus_of_business", "ID_1000140");//商户任务重点
                            }
                            if ("4".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_task_focus_of_businessPer", "ID_1000141");//业务员任务重点
                            }
                        }
                        StartActivityManager.startTaskAttentionActivity(mActivity, mClass, mContorl, null);
                        break;
                    case 11207:
                        //代表积分率
                        Utility.upDataClickSize(anInt, mContext);
                        if ("1".equals(mContorl)) {
                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "score_ratio_of_pharmacy", "ID_1000142");//药店积分率
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "score_ratio_of_hospital", "ID_1000143");//医院积分率
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "score_ratio_of_business", "ID_1000144");//商业积分率
                            }
                        }
                        if ("2".equals(mContorl)) {
                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_score_ratio_of_pharmacy", "ID_1000145");//非药店积分率
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_score_ratio_of_hospital", "ID_1000146");//非医院积分率
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_score_ratio_of_business", "ID_1000147");//商户积分率
                            }
                            if ("4".equals(mClass)) {
                                Tools.setClickListener(mActivity, "out_score_ratio_of_businessPer", "ID_1000148");//业务员积分率
                            }
                        }
                        StartActivityManager.startScoreRatingActivity(mActivity, mClass, mContorl, null);
                        break;
                    case 11208:
                        //行为频率
                        Utility.upDataClickSize(anInt, mContext);
                        Tools.setClickListener(mActivity, "actionfrequencyactivity", "ID_1000109");//行为频率
                        StartActivityManager.ActionFrequencyActivity(mActivity, null);
                        break;
                    case 11211:
                        //勤奋标
                        Utility.upDataClickSize(anInt, mContext);
                        Tools.setClickListener(mActivity, "qinfenb", "ID_1000178");//勤奋标
                        Intent intent = new Intent(mActivity, DiligenceListActivity.class);
                        // Displays "5" to "8" send cls 4. Otherwise cls is mClass as an int, for
                        // example 3 for display "3". When Tools.isNull reports mClass as empty, no
                        // cls extra is sent.
                        if ("5".equals(display) || "6".equals(display) || "7".equals(display)
                                || "8".equals(display)
                                ) {
                            intent.putExtra("cls", 4);
                        } else {
                            if (!Tools.isNull(mClass)) {
                                intent.putExtra("cls", Integer.parseInt(mClass));
                            }
                        }
                        startActivity(intent);
                        break;
                    case 11209:
                        //代表效率
                        Utility.upDataClickSize(anInt, mContext);
                        if ("1".equals(mContorl)) {
                            if ("1".equals(mClass)) {
                                Tools.setClickListener(mActivity, "terminal_performance_of_pharmacy", "ID_1000149");//药店终端效能
                            }
                            if ("2".equals(mClass)) {
                                Tools.setClickListener(mActivity, "score_ratio_of_hospital", "ID_1000150");//医院终端效能
                            }
                            if ("3".equals(mClass)) {
                                Tools.setClickListener(mActivity, "score_ratio_of_business", "ID_1000151");//商业终端效能
                            }
                        }
                        StartActivityManager.startTerminalEfficiencyActivity(mActivity, mClass, mContorl);
                        break;
                    case 11210:
                        //行程排名
                        Utility.upDataClickSize(anInt, mContext);
                        Tools.setClickListener(mActivity, "schedulerankactivity", "ID_1000108");//行程排名
                        StartActivityManager.startScheduleRankActivity(mActivity);
                        break;
                    // Both sales ids open DataSalesActivity with only the class.
                    case 112010://关键字销售额
                    case 112011://KPI销售额
                        Intent i = new Intent(mContext, DataSalesActivity.class);
                        i.putExtra("class", mClass);
                        startActivity(i);
                        break;
                    default:
                        break;
                }

                break;
            case R.id.module_gridview:
                itemClick(view, position);
                break;

        }
    }

    /**
     * Handles a pick in the popup grid. The position is remembered, and a top-level id 112001 to
     * 112008 sets the selection triple, switches the content container, reloads and closes the
     * popup. A list entry can also be a function id such as 11201, which starts its screen
     * directly with the current triple, as onItemClick does.
     */
    public void itemClick(View view, int position) {
        // Example: picking position 0 twice makes isChange false, so the second pick of pharmacy
        // or hospital only resets the layout without a new request.
        if (tempPosition == position) {
            isChange = false;
        } else {
            isChange = true;
        }
        // Stored before the null check, so the rb_xs replay works even if the modules are not
        // loaded yet.
        tempView = view;
        tempPosition = position;
        hideGuoupTitle();

        // moduleList is null until the module response is processed. The pick is remembered but
        // nothing else happens.
        if (moduleList == null) {
            return;
        }
        HomeFun homeFun = moduleList.get(position);
        zsShowOrHideHelp(homeFun.getFun_id());
        switch (homeFun.getFun_id()) {
            case 112001:
                // Filters are cleared only when coming from another display, so picking pharmacy
                // again keeps the chosen filters. Both maps are cleared in place.
                if (!"1".equals(display)) {
                    if (allData != null) {
                        allData.clear();
                    }
                    if (screenValue != null) {
                        screenValue.clear();
                    }
                }
                Tools.setClickListener(mActivity, "pharmacyData", "ID_1000079");//药店数据
                mClass = "1";
                mContorl = "1";
                display = "1";
                // Only a real change reloads the sub-functions and statistics and drops the
                // SalesFragment. Repeating the pick keeps both.
                if (isChange) {
                    initHomeNav(homeFun.getSubFuns(), homeFun.getFun_name());
                    df = null;
                }
                scroll_view.smoothScrollTo(0, 0);
                showTitleDoctorRight();
                ll_old_analysis.setVisibility(View.GONE);
                ll_new_analysis.setVisibility(View.GONE);
                ll_new_analysis_otc.setVisibility(View.VISIBLE);
                // The pharmacy layout is made visible here, while the request started above
                // refills the helper through initViewPager.
                showNewAnalysis();
                // Closing the popup runs its dismiss listener, which hides ll_bg.
                popWindow.dismiss();

                break;
            case 112002:
                Tools.setClickListener(mActivity, "hospitalData", "ID_1000080");//医院数据
                if (!"2".equals(display)) {
                    if (allData != null) {
                        allData.clear();
                    }
                    if (screenValue != null) {
                        screenValue.clear();
                    }
                }
                mClass = "2";
                display = "2";
                mContorl = "1";
                if (isChange) {
                    initHomeNav(homeFun.getSubFuns(), homeFun.getFun_name());
                    df = null;
                }
                scroll_view.smoothScrollTo(0, 0);
                showTitleDoctorRight();
                ll_old_analysis.setVisibility(View.GONE);
                ll_new_analysis.setVisibility(View.VISIBLE);
                ll_new_analysis_otc.setVisibility(View.GONE);
                showNewAnalysis();
                popWindow.dismiss();
                break;
            // Unlike pharmacy and hospital, this branch and those below always reload and drop df
            // whether or not the position changed, and they leave the filters as they are. They
            // switch to the pie-page layout and hide the header item that showTitleDoctorRight
            // shows.
            case 112003:  //商业
                df = null;
                Tools.setClickListener(mActivity, "businessData", "ID_1000081");//商业数据
                display = "3";
                mClass = "3";
                mContorl = "1";
                initHomeNav(homeFun.getSubFuns(), homeFun.getFun_name());
                hideTitleDoctorRight();
                ll_old_analysis.setVisibility(View.VISIBLE);
                ll_new_analysis.setVisibility(View.GONE);
                ll_new_analysis_otc.setVisibility(View.GONE);
                popWindow.dismiss();
                break;

            // Only display changes to "4"; mClass and mContorl keep their previous values for the
            // screens opened from here.
            case 112004://其他 发现
                df = null;
                Tools.setClickListener(mActivity, "otherData", "ID_1000082");//发现数据
                display = "4";
                initHomeNav(homeFun.getSubFuns(), homeFun.getFun_name());
                hideTitleDoctorRight();
                ll_old_analysis.setVisibility(View.VISIBLE);
                ll_new_analysis.setVisibility(View.GONE);
                ll_new_analysis_otc.setVisibility(View.GONE);
                popWindow.dismiss();
                break;
            // Class "4" with control "2" appears only here and under 112005 in initPopView.
            // initTaskStatView and the diligence screen treat display "5" like "6" to "8".
            case 112005:
                //非医药代表 商业

                df = null;
                Tools.setClickListener(mActivity, "businessPer", "ID_1000082");//非医药代表商业数据
                display = "5";
                mClass = "4";
                mContorl = "2";
                initHomeNav(homeFun.getSubFuns(), homeFun.getFun_name());
                hideTitleDoctorRight();
                ll_old_analysis.setVisibility(View.VISIBLE);
                ll_new_analysis.setVisibility(View.GONE);
                ll_new_analysis_otc.setVisibility(View.GONE);

                popWindow.dismiss();
                break;


            case 112006:
                //非医药代表

                df = null;
                Tools.setClickListener(mActivity, "outsidePharmacyData", "ID_1000084");//非药店数据
                display = "6";
                mClass = "1";
                mContorl = "2";
                initHomeNav(homeFun.getSubFuns(), homeFun.getFun_name());
                hideTitleDoctorRight();
                ll_old_analysis.setVisibility(View.VISIBLE);
                ll_new_analysis.setVisibility(View.GONE);
                ll_new_analysis_otc.setVisibility(View.GONE);
                popWindow.dismiss();
                break;
            case 112007:
                //非医药代表
                df = null;
                Tools.setClickListener(mActivity, "outsideHospitalData", "ID_1000085");//非医院数据
                display = "7";
                mClass = "2";
                mContorl = "2";
                initHomeNav(homeFun.getSubFuns(), homeFun.getFun_name());
                hideTitleDoctorRight();
                ll_old_analysis.setVisibility(View.VISIBLE);
                ll_new_analysis.setVisibility(View.GONE);
                ll_new_analysis_otc.setVisibility(View.GONE);
                popWindow.dismiss();
                break;
            case 112008:
                //非医药代表
                df = null;
                Tools.setClickListener(mActivity, "business", "ID_1000086");//商户数据
                display = "8";
                mClass = "3";
                mContorl = "2";
                initHomeNav(homeFun.getSubFuns(), homeFun.getFun_name());
                hideTitleDoctorRight();
                ll_old_analysis.setVisibility(View.VISIBLE);
                ll_new_analysis.setVisibility(View.GONE);
                ll_new_analysis_otc.setVisibility(View.GONE);
                popWindow.dismiss();
                break;
            case 11213:
                Intent intent = new Intent(mContext, ClientAisalActivity.class);
                intent.putExtra("class", mClass);
                intent.putExtra("contorl", mContorl);
                startActivity(intent);
                break;
            case 11211:
                //勤奋标
                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                Tools.setClickListener(mActivity, "qinfenb", "ID_1000178");//勤奋标
                Intent pdIntent = new Intent(mActivity, DiligenceListActivity.class);
                // Same rule as in onItemClick: displays 5 to 8 send cls 4, and other displays send
                // mClass as an int when it is not empty.
                if ("5".equals(display) || "6".equals(display) || "7".equals(display)
                        || "8".equals(display)
                        ) {
                    pdIntent.putExtra("cls", 4);
                } else {
                    if (!Tools.isNull(mClass)) {
                        pdIntent.putExtra("cls", Integer.parseInt(mClass));
                    }
                }
                startActivity(pdIntent);
                break;


            case 11201:
                //代表拜访
                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                if ("1".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "representative_of_pharmacy", "ID_1000110");//药店代表拜访
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "representative_of_hospital", "ID_1000111");//医院代表拜访
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "representative_of_business", "ID_1000112");//商业代表拜访
                    }
                }
                if ("2".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_representative_of_pharmacy", "ID_1000114");//非药店代表拜访
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_representative_of_hospital", "ID_1000113");//非医院代表拜访
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_representative_of_business", "ID_1000115");//商户代表拜访
                    }
                    if ("4".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_representative_of_businessPer", "ID_1000126");//业务员代表拜访
                    }
                }
                StartActivityManager.startDelegatesVisitActivity(mActivity, mClass, mContorl);
                break;
            case 11202:
                //跟从拜访
                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                if ("1".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "statistical_association_of_pharmacy", "ID_1000123");//药店从业统计
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "statistical_association_of_hospital", "ID_1000124");//医院从业统计
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "statistical_association_of_business", "ID_1000125");//商业从业统计
                    }
                }
                StartActivityManager.startFollowVisitCountListActivity(mActivity, mClass, mContorl);
                break;
            case 11203:
                //终端热度
                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                if ("1".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "terminal_heat_of_pharmacy", "ID_1000127");//药店终端热度
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "terminal_heat_of_hospital", "ID_1000128");//医院终端热度
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "terminal_heat_of_business", "ID_1000129");//商业终端热度
                    }
                }
                if ("2".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_terminal_heat_of_pharmacy", "ID_1000130");//非药店终端热度
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_terminal_heat_of_hospital", "ID_1000131");//非医院终端热度
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_terminal_heat_of_business", "ID_1000132");//商户终端热度
                    }
                    if ("4".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_terminal_heat_of_businessPer", "ID_1000133");//业务员终端热度
                    }
                }
                // Passes the entry's fun_name, where onItemClick passes the submenu's "str" text.
                StartActivityManager.startTerminalTempActivity(mActivity, mClass, mContorl, homeFun.getFun_name());
                break;

            case 11204:
                //区域拜访统计
                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                if ("1".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "area_visit_of_pharmacy", "ID_1000116");//有拜访药店
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "area_visit_of_hospital", "ID_1000117");//有拜访医院
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "area_visit_of_business", "ID_1000118");//有拜访商业
                    }
                }
                if ("2".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_area_visit_of_pharmacy", "ID_1000120");//有拜访非药店
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_area_visit_of_hospital", "ID_1000121");//有拜访非医院
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_area_visit_of_business", "ID_1000122");//有拜访商户
                    }
                    if ("4".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_area_visit_of_businessPer", "ID_1000119");//有拜访-商业
                    }
                }
                StartActivityManager.startStatisticalAndRankActivity(mActivity, mClass, mContorl, new HashMap<String, String>());
                break;
            case 11205:
                //医生终端
                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                Tools.setClickListener(mActivity, "doctorterminalactivity", "ID_1000134");//医生终端
                StartActivityManager.startDoctorTermActivity(mActivity, mContorl);
                break;
            case 11206:
                //任务重点
                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                if ("1".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "task_focus_of_pharmacy", "ID_1000135");//药店任务重点
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "task_focus_of_hospital", "ID_1000136");//医院任务重点
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "task_focus_of_business", "ID_1000137");//商业任务重点
                    }
                }
                if ("2".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_task_focus_of_pharmacy", "ID_1000138");//非药店任务重点
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_task_focus_of_hospital", "ID_1000139");//非医院任务重点
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_task_focus_of_business", "ID_1000140");//商户任务重点
                    }
                    if ("4".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_task_focus_of_businessPer", "ID_1000141");//业务员任务重点
                    }
                }
                StartActivityManager.startTaskAttentionActivity(mActivity, mClass, mContorl, null);
                break;
            case 11207:
                //代表积分率
                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                if ("1".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "score_ratio_of_pharmacy", "ID_1000142");//药店积分率
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "score_ratio_of_hospital", "ID_1000143");//医院积分率
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "score_ratio_of_business", "ID_1000144");//商业积分率
                    }
                }
                if ("2".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_score_ratio_of_pharmacy", "ID_1000145");//非药店积分率
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_score_ratio_of_hospital", "ID_1000146");//非医院积分率
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_score_ratio_of_business", "ID_1000147");//商户积分率
                    }
                    if ("4".equals(mClass)) {
                        Tools.setClickListener(mActivity, "out_score_ratio_of_businessPer", "ID_1000148");//业务员积分率
                    }
                }
                StartActivityManager.startScoreRatingActivity(mActivity, mClass, mContorl, null);
                break;
            case 11208:
                //行为频率
                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                Tools.setClickListener(mActivity, "actionfrequencyactivity", "ID_1000109");//行为频率
                StartActivityManager.ActionFrequencyActivity(mActivity, null);
                break;
            case 11209:
                //代表效率
                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                if ("1".equals(mContorl)) {
                    if ("1".equals(mClass)) {
                        Tools.setClickListener(mActivity, "terminal_performance_of_pharmacy", "ID_1000149");//药店终端效能
                    }
                    if ("2".equals(mClass)) {
                        Tools.setClickListener(mActivity, "score_ratio_of_hospital", "ID_1000150");//医院终端效能
                    }
                    if ("3".equals(mClass)) {
                        Tools.setClickListener(mActivity, "score_ratio_of_business", "ID_1000151");//商业终端效能
                    }
                }
                StartActivityManager.startTerminalEfficiencyActivity(mActivity, mClass, mContorl);
                break;
            case 11210:
                //行程排名

                Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                Tools.setClickListener(mActivity, "schedulerankactivity", "ID_1000108");//行程排名
                StartActivityManager.startScheduleRankActivity(mActivity);
                break;
            default:
                break;
        }
    }


    /**
     * Posts the icon number as app_icon_number to APP_ICON_LOG. stop returns false, and the
     * callback parses the status without acting on either outcome.
     */
    private void upDataClickSize(int size) {
        HashMap<String, String> param = new HashMap<>();
        param.put("app_icon_number", size + "");
        FastHttp.ajax(P2PSURL.APP_ICON_LOG, param, new AjaxCallBack() {
            @Override
            public boolean stop(int arg0) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                if (entity.getStatus() == 0) {
                    String content = entity.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(content, mContext);
                    String retMsg = "" + map.get("status");
                    if ("0".equals(retMsg)) {
                    } else {
                    }
                }
            }
        });
    }

    /**
     * 获取分析栏目
     */
    public void getAnalysisFuncion() {
        HashMap<String, String> lists = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.ANALYSIS_MODULE, lists, new AjaxCallBack() {
            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {

                if (entity.getStatus() != 0) {
                    netError();
                    return;
                }
                String content = entity.getContentAsString();
                HashMap<String, Object> map = JsonUtil.parseJsonFinal(content, mContext);
                String retMsg = "" + map.get("status");
                if ("0".equals(retMsg)) {
                    HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");

                    moduleLists = (ArrayList<HashMap<String, Object>>) data
                            .get("moduleList");
                    // initPopView gets its own call to RoleUtil and reads only its argument. The
                    // moduleList field is assigned after it returns, so it is still null while
                    // initPopView runs.
                    initPopView(RoleUtil.getInstance().getHomeMenuData(moduleLists, 0));
                    moduleList = RoleUtil.getInstance().getHomeMenuData(moduleLists, 0);

                } else {
                    endDialog();
                }

            }
        });

    }

    /**
     * 获取主页统计数据
     */
    public void getHomeData() {
        HashMap<String, String> lists = new HashMap<String, String>();
        lists.put("display", display);
        FastHttp.ajax(P2PSURL.ANALYSIS_HOME, lists, new AjaxCallBack() {
            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog();
                if (entity.getStatus() != 0) {
                    netError();
                    return;
                }
                String content = entity.getContentAsString();
                HashMap<String, Object> map = JsonUtil.parseJsonFinal(content, mContext);
                String retMsg = "" + map.get("status");
                if ("0".equals(retMsg)) {
                    HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                    // Each map is replaced by the response's value and becomes null when its key
                    // is missing. The casts require the JSON objects to have been parsed as
                    // HashMap.
                    taskStat = (HashMap<String, Object>) data
                            .get("taskStat");
                    activityStat = (HashMap<String, Object>) data
                            .get("activityStat");
                    reportStat = (HashMap<String, Object>) data
                            .get("reportStat");
                    goodsRow = (HashMap<String, Object>) data
                            .get("goodsRow");
                }
                initViewPager(retMsg);

            }
        });
    }

    /**
     * When the fragment is shown again, displays "2" and "1" reload their helper. The pie displays
     * keep their pages without a new request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if ("2".equals(display)) {
                //医生统计
                AnalysisHospitalTools.getInstance().setData();

            } else if ("1".equals(display)) {
                //拜访统计
                AnalsisPharmacyTools.getInstance().setData();
            }
        }
    }

    public void scrollTo(HorizontalScrollView hsv, RadioGroup radioGroup, RadioButton rb) {
    }

}
