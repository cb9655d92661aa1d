/*
 * Shows the work report for one month: a summary row for the month and one inflated row per week,
 * each with an icon and colour taken from its create_status. initData posts the selected year and
 * month to the server, and its callback refills dateLists and monthRanges, shows or hides the
 * co-visit entry, and calls AddView to rebuild the week rows. The month row and the week rows open
 * WeekhtmlActivity with request code 555, and onActivityResult reloads when that code returns. A
 * popup edits year and month: picking a month reloads at once, while picking a year only changes
 * the stored year until a month is picked.
 */
package com.sellevik.commercialtravellerhelp.activity.workstatement;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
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
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.work.AddTodayWorkActivity;
import com.sellevik.commercialtravellerhelp.adapter.TimeStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 工作报告
 *
 * @ClassName: WorkStatementActivity
 */
public class WorkStatementActivity extends BaseActivity {

    private LinearLayout ll_date;
    private ImageView img_ok;
    private TextView tv_date;

    /**
     * Taken from the device calendar when the activity is constructed; Calendar.MONTH is
     * zero-based, so adding one gives "1" to "12" with no leading zero, the form showpop compares
     * against and WorkPeopleActivity parses.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1)
            + "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_statement);

        initView();

        initData();
    }


    private ArrayList<HashMap<String, Object>> dateLists = new ArrayList<HashMap<String, Object>>();
    private HashMap<String, Object> monthRanges = new HashMap<String, Object>();

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("year", year);
        params.put("month", month);
        FastHttp.ajax(P2PSURL.WORK_INDEX, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Updates happen only when both the transport status and the server status are 0;
                // otherwise the previous rows stay and no message is shown.
                endDialog(false);
                if (r.getStatus() == 0) {
                    final String str_json = r.getContentAsString();
                    HashMap<String, Object> mapJson = JsonUtil.parseJsonFinal(
                            str_json, mActivity);
                    String status = "" + mapJson.get("status");
                    if ("0".equals(status)) {
                        // Both collections are cleared before refilling so a reload replaces the
                        // weeks instead of adding duplicates.
                        dateLists.clear();
                        monthRanges.clear();
                        HashMap<String, Object> data = (HashMap<String, Object>) (mapJson
                                .get("data"));
                        HashMap<String, Object> monthRow = (HashMap<String, Object>) (data
                                .get("monthRow"));
                        HashMap<String, Object> statement = (HashMap<String, Object>) (data
                                .get("statement"));

                        // Only the string "1" shows the co-visit entry; any other value, including
                        // a missing key (which concatenates to "null"), hides it.
                        if ("1".equals("" + statement.get("is_score_record"))) {//有协访报告
                            findViewById(R.id.ll_xf).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_xf).setVisibility(View.GONE);
                        }
                        //设置月报总结
                        monthRanges.putAll(monthRow);
                        ArrayList<HashMap<String, Object>> weekList = (ArrayList<HashMap<String, Object>>) (data
                                .get("weekList"));
                        dateLists.addAll(weekList);
                        // Called last because AddView reads dateLists and monthRanges, which must
                        // already be refilled.
                        AddView(statement);
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    private void AddView(HashMap<String, Object> statement) {
        // Removes the week rows from the previous load so each reload rebuilds the list from
        // scratch.
        ll_addview.removeAllViews();
        // tv_week is the tv_week_num view of the summary row, so the summary shows the month
        // number, for example "3".
        tv_week.setText("" + month);
        tv_numble.setText(monthRanges.get("start_date_text") + "~"
                + monthRanges.get("end_date_text"));
        /**
         * 月的
         */
        if (null != statement) {
            // A create_status other than "1", "2" or "3" leaves the summary icon as the layout or
            // an earlier load set it.
            if ("1".equals(""+statement.get("create_status"))) {//草稿
                img_go.setImageResource(R.drawable.icon_generate);
            } else if ("2".equals(""+statement.get("create_status"))) {//计划中
                img_go.setImageResource(R.drawable.icon_conduct);
            } else if ("3".equals(""+statement.get("create_status"))) {//完成
                img_go.setImageResource(R.drawable.icon_plan2);
            }
        }



        for (int i = 0; i < dateLists.size(); i++) {
            final HashMap<String, Object> dateList = dateLists.get(i);
            // Each week gets a freshly inflated row; the local tv_numble and img_go shadow the
            // fields, so the calls below change this row and not the summary.
            View view = View.inflate(this, R.layout.ac_item_month, null);
            TextView tv_week_show = (TextView) view
                    .findViewById(R.id.tv_week_show);
            TextView tv_week_num = (TextView) view
                    .findViewById(R.id.tv_week_num);
            TextView tv_numble = (TextView) view.findViewById(R.id.tv_numble);
            ImageView img_go = (ImageView) view.findViewById(R.id.img_go);
            tv_week_num.setText("" + dateList.get("week_text"));
            LinearLayout ll_click = (LinearLayout) view
                    .findViewById(R.id.ll_click);
            // Each status sets both the icon and the row background; any other value leaves the
            // inflated row's defaults.
            if ("1".equals(""+dateList.get("create_status"))) {//草稿
                img_go.setImageResource(R.drawable.icon_generate);
                ll_click.setBackgroundColor(getResources().getColor(R.color.blue1));
            } else if ("2".equals(""+dateList.get("create_status"))) {//计划中
                img_go.setImageResource(R.drawable.icon_conduct);
                ll_click.setBackgroundColor(getResources().getColor(R.color.qiangreen1));
            } else if ("3".equals(""+dateList.get("create_status"))) {//完成
                img_go.setImageResource(R.drawable.icon_plan2);
                ll_click.setBackgroundColor(getResources().getColor(R.color.white1));
            }
            if ("1".equals(""+dateList.get("is_current_week"))) {
            }
            tv_numble.setText(dateList.get("start_date_text") + "~"
                    + dateList.get("end_date_text"));

            // dateList is final and captured per iteration, so each row's listener sends the
            // extras of its own week.
            view.findViewById(R.id.ll_click).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


							Tools.setClickListener(mActivity,
									"week_three","ID_1000174");
							Intent intent = new Intent(WorkStatementActivity.this, WeekhtmlActivity.class);
                            intent.putExtra("start_time", dateList.get("start_time") + "");
                            intent.putExtra("end_time", dateList.get("end_time") + "");
                            intent.putExtra("year", year);
                            intent.putExtra("month", month);
                            // The whole week list is sent through the Serializable overload of
                            // putExtra.
                            intent.putExtra("dateLists", dateLists);
                            intent.putExtra("start_date", dateList.get("start_date") + "");
                            intent.putExtra("end_date", dateList.get("end_date") + "");
                            intent.putExtra("time", dateList.get("start_date_text") + "~" + dateList.get("end_date_text"));
                            intent.putExtra("week_text", dateList.get("week_text") + "");
                            // Shares request code 555 with the month row, so returning from either
                            // reloads the report.
                            startActivityForResult(intent, 555);
                        }
                    });
            ll_addview.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is; request 111 from the add-work screen does not
        // trigger a reload here.
        if (requestCode == 555) {
            initData();
        }
    }

    private LinearLayout ll_bg;
    private ImageView img_date;
    private TextView tv_week;
    private TextView tv_numble;
    private LinearLayout ll_addview;
    private TextView tv_week_show;

    private void initView() {
        hideRight();
        setTitle("工作报告");
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        // Clicks are routed to this activity's onClick, which dispatches on the view id.
        findViewById(R.id.ll_date).setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // The year and month labels are kept in separate fields so a pick in the popup can replace
        // one half of tv_date and keep the other.
        sYear = year + "年";
        sMonth = month + "月";
        tv_date.setText(sYear + sMonth);

        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        img_ok = (ImageView) findViewById(R.id.img_ok);
        img_ok.setVisibility(View.VISIBLE);
        img_ok.setImageResource(R.drawable.add_zd);
        img_ok.setOnClickListener(this);

        img_go = (ImageView) findViewById(R.id.img_go);
        img_date = (ImageView) findViewById(R.id.img_date);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_week = (TextView) findViewById(R.id.tv_week_num);
        tv_week_show = (TextView) findViewById(R.id.tv_week_show);
        tv_numble = (TextView) findViewById(R.id.tv_numble);
        ll_addview = (LinearLayout) findViewById(R.id.ll_addview);

        findViewById(R.id.ll_month).setOnClickListener(this);
        findViewById(R.id.ll_xf).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch below only acts on this screen's
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_ok:
                Intent addTodayWork = new Intent(this, AddTodayWorkActivity.class);
                addTodayWork.putExtra("isWorkStatement", true);
                startActivityForResult(addTodayWork, 111);
                break;
            case R.id.ll_month:
                Tools.setClickListener(mActivity,
                        "week_one","ID_1000172");
                Intent intent = new Intent(this, WeekhtmlActivity.class);
                intent.putExtra("year", year);
                // Unlike a week row, the month row sends isMonth true and omits the start and end
                // time extras.
                intent.putExtra("isMonth", true);
                intent.putExtra("dateLists", dateLists);
                intent.putExtra("time", monthRanges.get("start_date_text") + "~" + monthRanges.get("end_date_text"));
                intent.putExtra("month", month);
                // For the month row week_text is the month with its suffix, for example "3月".
                intent.putExtra("week_text", month + "月");
                startActivityForResult(intent, 555);
                break;
            case R.id.ll_date:

                Tools.setClickListener(mActivity,
                        "week_two", "ID_1000173");
                showpop();
                // The arrow turns up while the popup is open; the popup's dismiss listener turns
                // it back down.
                img_date.setImageResource(R.drawable.jt_up);
                break;
            case R.id.ll_xf:
                Intent intent1 = new Intent(mContext, WorkPeopleActivity.class);
                intent1.putExtra("year", year);
                intent1.putExtra("month", month);
                startActivity(intent1);
                break;
        }
    }

    private View view2;
    private PopupWindow pop2;
    private TimeStateAdapter adapter;
    private TimeStateAdapter adapter1;
    private String[] arr = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
            "9月", "10月", "11月", "12月"};
    /**
     * Sized from the year list when the activity is constructed and filled on the first showpop
     * call.
     */
    private String[] arr1 = new String[CtHelpApplication.getInstance().getYears().length];

    private String sYear = "";
    private String sMonth = "";

    private void showpop() {

        // The popup view and both adapters are built on the first open and reused afterwards.
        if (view2 == null) {
            view2 = View.inflate(this, R.layout.layout_time, null);
            adapter = new TimeStateAdapter(arr);
            for (int i = 0; i < CtHelpApplication.getInstance().getYears().length; i++) {
                arr1[i] = CtHelpApplication.getInstance().getYears()[i] + "年";
            }
            adapter1 = new TimeStateAdapter(arr1);
        }

        // Preselects the year matching the current year string; if none matches, adapter1.pro
        // keeps its previous value.
        for (int i = 0; i < CtHelpApplication.getInstance().getYears().length; i++) {
            if (year.equals(CtHelpApplication.getInstance().getYears()[i])) {
                adapter1.pro = i;
                break;
            }
        }
        // Maps month "1" to "12" onto list index 0 to 11, for example "3" to 2; any other string
        // leaves the selection unchanged.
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
        ListView lv_time = (ListView) view2.findViewById(R.id.lv_year);
        ListView lv_month = (ListView) view2.findViewById(R.id.lv_month);
        view2.findViewById(R.id.textView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop2.dismiss();
                    }
                });

        lv_month.setAdapter(adapter);
        lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2,
                                    long arg3) {
                adapter.pro = arg2;
                adapter.notifyDataSetChanged();
                // Picking "10月" stores "10月" for the label and "10" as month, then reloads with
                // the current year and that month.
                sMonth = arr[arg2];
                if (arr[arg2].endsWith("月")) {
                    month = arr[arg2].substring(0, arr[arg2].length() - 1);
                }
                pop2.dismiss();
                tv_date.setText(sYear + sMonth);
                initData();
            }
        });
        lv_time.setAdapter(adapter1);
        lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2,
                                    long arg3) {
                // A year pick does not dismiss the popup, update tv_date or reload; picking
                // "2016年" sets year to "2016", which takes effect on the next month pick.
                adapter1.pro = arg2;
                adapter1.notifyDataSetChanged();
                sYear = arr1[arg2];

                if (arr1[arg2].endsWith("年")) {
                    year = arr1[arg2].substring(0, arr1[arg2].length() - 1);
                }

            }
        });

        // Created once, so the dismiss listener that restores the down arrow is attached only
        // once.
        if (pop2 == null) {
            pop2 = new PopupWindow(view2, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    img_date.setImageResource(R.drawable.jt_down);
                }
            });
        }
        pop2.setContentView(view2);
        pop2.setFocusable(true);
        // A background drawable is set because older Android versions need one before a touch
        // outside dismisses the popup.
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.showAsDropDown(ll_date);
    }

    /**
     * Status icon of the summary row, set in initView and changed by AddView from the month's
     * create_status.
     */
    private ImageView img_go;
}
