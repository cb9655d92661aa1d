/*
 * Shows a swipeable month calendar in which the user picks a day and edits that day's work plan
 * entry, a location plus a content text, then saves it to the server or deletes it there. onCreate
 * reads the target year and month from the Intent and posts the first build to the main thread.
 * CreateGirdView builds three month grids (previous, current, next) inside a ViewPager and calls
 * getData, which loads the month's date bounds and the days that already have entries. Swipes and
 * arrow taps shift mMonthViewCurrentMonth and mMonthViewCurrentYear and rebuild all three grids.
 * The grids share dateMap, calSelected and selectedDateMap, so every reload pushes the maps back
 * into all three adapters. dateDAta and workStatementDayId identify the day being edited; saveData
 * and DelData send them and then reload the month.
 */
package com.sellevik.commercialtravellerhelp.activity.workstatement;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.CalendarGridViewAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ListPagerAdapter;
import com.sellevik.commercialtravellerhelp.utils.CalendarUtil;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CalendarGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CalendarMonthActivity extends BaseActivity {

    /**
     * Id given to the pager and to each of the three grids, so all four views share one id.
     */
    private static final int CAL_LAYOUT_ID = 55;

    /**
     * Page index recorded at the last scroll state change. Being static, its value is shared by
     * every instance of this activity.
     */
    private static int preSelectedPage;

    /**
     * Day marks shown by the grids, keyed by the server's date string. getData stores "1" for days
     * with an entry, getDateList overwrites those with task counts, and both add one extra
     * year-month key with an empty value.
     */
    private LinkedHashMap<String, String> dateMap = new LinkedHashMap<String, String>();

    /**
     * Maps each date string to its work_statement_day_id. Lookups use yyyy-MM-dd strings, so a day
     * only counts as having a record when the server's date uses that same format.
     */
    private LinkedHashMap<String, String> dateMapId = new LinkedHashMap<String, String>();
    private TextView mDayMessage;
    private ImageView mPreMonthImg;
    private ImageView mNextMonthImg;
    private CalendarGridView firstGridView;
    private CalendarGridView currentGridView;
    private CalendarGridView lastGridView;
    private CalendarGridViewAdapter firstGridAdapter;
    private CalendarGridViewAdapter currentGridAdapter;
    private CalendarGridViewAdapter lastGridAdapter;
    private ViewPager viewFlipper;

    private ArrayList<View> views = new ArrayList<View>();
    GestureDetector mGesture = null;

    /**
     * Page last reported by onPageSelected; the pager starts on the middle page, index 1.
     */
    protected int position = 1;
    /**
     * Last state passed to onPageScrollStateChanged; 0 is ViewPager.SCROLL_STATE_IDLE.
     */
    protected int scrollState = 0;

    private Context mContext = this;

    private ListPagerAdapter adapter;
    private Calendar calStartDate = Calendar.getInstance();
    private Calendar calSelected = Calendar.getInstance();
    /**
     * Bounds of the plan period handed to each grid adapter. getData sets them from monthRow, or
     * sets them to null when the server sends an empty date.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private Calendar calToday = Calendar.getInstance();

    private TextView tv_date, tv_location, tv_content, tv_delect;
    /**
     * Zero-based month, matching Calendar.MONTH (0 to 11). Requests send it plus one.
     */
    private int mMonthViewCurrentMonth = 0;

    private int mMonthViewCurrentYear = 0;

    /**
     * Calendar.MONDAY is 2 in Calendar's numbering, where Sunday is 1; updateStartDateForMonth
     * depends on this value.
     */
    private int iFirstDayOfWeek = Calendar.MONDAY;
    private PopupWindow pop2;
    private View view2;
    private LinearLayout ll_bg;
    private String selectDate, startDate, endDate;
    private Handler handler = new Handler();

    private boolean isShowTask = false;
    private ArrayList<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    private int type = 0;
    private HashMap<String, String> selectedDateMap = new HashMap<String, String>();
    /**
     * Produces yyyy-MM-dd strings, the same form used as keys in dateMapId.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private String weekOfDate1;
    /**
     * One-shot flags. isfirst1 lets only the first getData response set the period bounds and
     * trigger a rebuild. isfirst lets only the first response load the detail of the preselected
     * day.
     */
    private boolean isfirst = true, isfirst1 = true;
    private String is_edit;
    /**
     * Set after any successful save or delete, so that leaving the screen returns RESULT_OK to the
     * caller.
     */
    private boolean isRefresh = false;
    /**
     * Accumulates the area picker's results and is passed back to the picker, so it opens with the
     * previous selection.
     */
    HashMap<String, String> searchdata = new HashMap<String, String>();
    /**
     * Date of the day currently being edited. saveData sends it as "date".
     */
    private String dateDAta = "";
    private String province_id = "";
    private String city_id = "";
    private String area_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_month);
        // Optional; a missing extra is replaced with an empty map so the adapters never receive
        // null.
        selectedDateMap = (HashMap<String, String>) getIntent().getSerializableExtra("selectedDataMap");
        if (selectedDateMap == null) {
            selectedDateMap = new HashMap<String, String>();
        }

//下一个月
        setTitle("月工作计划");
        setRight("提交");
        // Computes the first day of next month as the default start. For example, on 15 March this
        // yields 1 April, formatted as yyyy-MM-dd. getData replaces it once the server answers.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DATE, 1);
        date.add(Calendar.MONTH,1);
        startDate = format.format(date.getTime());
        weekOfDate1 = getWeekOfDate(date.getTime());
        findViewById(R.id.button1).setOnClickListener(this);
        tv_delect = (TextView) findViewById(R.id.tv_delect);
        tv_delect.setOnClickListener(this);

        // Both extras are required numeric strings. A missing or non-numeric value makes
        // Integer.parseInt throw, so the screen cannot open without them. The month arrives
        // one-based and is stored zero-based.
        mMonthViewCurrentYear = Integer.parseInt(getIntent().getStringExtra("year"));
        mMonthViewCurrentMonth = Integer.parseInt(getIntent().getStringExtra("month")) - 1;
        selectDate = startDate;
        isShowTask = getIntent().getBooleanExtra("isShowTask", false);
        int requestCode = getIntent().getIntExtra("requestCode", 0);
        type = getIntent().getIntExtra("type", 0);
        // Paired with endDialog(true) in getData's callback, which closes this dialog once the
        // first month response arrives.
        showDialog(true, "");
        initView();

        if (1425 == requestCode) {
            dataAll = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("dataAll");
        }
        // The background thread only posts back to handler, which was created on the main thread.
        // The first build therefore runs on the main thread after onCreate returns, once initView
        // has bound the views it uses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateStartDateForMonth();
                        generateContetView();
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the shown month's plan from the server, sending the year and the one-based month. The
     * response gives the plan period (monthRow) and the list of days that have entries. The
     * callback rewrites dateMap and dateMapId and pushes dateMap into all three adapters, which
     * CreateGirdView creates right after calling this method.
     */
    private void getData() {


        HashMap<String, String> data = new HashMap<String, String>();
        data.put("year", mMonthViewCurrentYear + "");
        data.put("month", mMonthViewCurrentMonth + 1 + "");

        FastHttp.ajax(P2PSURL.WORK_CALENDAR_LIST, data, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {


                endDialog(true);
                if (responseEntity.getStatus() == 0) {
                    String content = responseEntity.getContentAsString();
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(content, mContext);
                    String code = data.get("status") + "";

                    if ("0".equals(code)) {

                        HashMap<String, Object> data1 = (HashMap<String, Object>) data.get("data");

                        HashMap<String, Object> statement = (HashMap<String, Object>) data1.get("statement");
                        HashMap<String, Object> statement1 = (HashMap<String, Object>) statement.get("monthRow");

                        // The "" + concatenation turns a missing key into the text "null" rather
                        // than a null reference.
                        startDate = statement1.get("start_date") + "";
                        endDate = statement1.get("end_date") + "";
                        selectDate = startDate;
                        // Only the first response rebuilds the grids. The rebuild calls
                        // CreateGirdView, which calls getData again, and the cleared flag stops
                        // that second response from rebuilding once more.
                        if (isfirst1) {
                            isfirst1 = false;
                            dateDAta = selectDate;
                            // start_time is in seconds; multiplying by 1000 gives the milliseconds
                            // that Date expects.
                            weekOfDate1 = getWeekOfDate(new Date(Long.parseLong(statement1.get("start_time") + "") * 1000));
                            tv_date.setText(weekOfDate1 + "  " + startDate);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty end or start date is passed to the adapters as a
                                    // null bound.
                                    if (Tools.isNull(endDate)) {
                                        endCalendar = null;
                                    } else {
                                        endCalendar.setTime(Tools.formatDateParse(endDate));
                                    }
                                    if (Tools.isNull(startDate)) {
                                        startCalendar = null;
                                    } else {
                                        startCalendar.setTime(Tools.formatDateParse(startDate));
                                    }
                                    calSelected.setTime(Tools.formatDateParse(selectDate));
                                    updateStartDateForMonth();
                                    generateContetView();
                                }
                            });
                        }

                        ArrayList<HashMap<String, Object>> calendarList = (ArrayList<HashMap<String, Object>>) data1.get("calendarList");
                        // Clearing first drops days whose entries were deleted on the server. It
                        // also drops the task counts, which initCurrentDate below requests again.
                        dateMap.clear();
                        dateMapId.clear();
                        for (int i = 0; i < calendarList.size(); i++) {
                            dateMap.put(calendarList.get(i).get("date") + "", "1");
                            dateMapId.put(calendarList.get(i).get("date") + "", calendarList.get(i).get("work_statement_day_id") + "");
                        }
                        // Key is year and zero-based month, e.g. "2024-2" when calSelected falls
                        // in March 2024.
                        dateMap.put(calSelected.get(Calendar.YEAR) + "-" + calSelected.get(Calendar.MONTH), "");
                        firstGridAdapter.setDateMap(dateMap);
                        currentGridAdapter.setDateMap(dateMap);
                        lastGridAdapter.setDateMap(dateMap);
                        initCurrentDate();
                        // On the first load, if the default day already has a record, that
                        // record's detail is fetched and filled into the fields.
                        if (dateMapId != null && dateMapId.containsKey(selectDate) && isfirst) {
                            workStatementDayId = dateMapId.get(selectDate);
                            dateDAta = selectDate;
                            getDetail(dateMapId.get(selectDate));
                            isfirst = false;
                        }
                        // Re-syncs the id of the day being edited after each reload. After a save
                        // of a new entry, the next save then sends the new id instead of an empty
                        // one.
                        if (dateMapId.containsKey(dateDAta)) {
                            workStatementDayId = dateMapId.get(dateDAta);
                        }
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                return false;
            }

        });

    }

    /**
     * Adds per-day task counts into the shared dateMap. It runs only when isShowTask is set. It
     * does not clear dateMap, so its counts overwrite getData's "1" marks. getData requests the
     * counts again after each reload, so its clear does not drop them.
     */
    public void getDateList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("year", mMonthViewCurrentYear + "");
        params.put("month", (mMonthViewCurrentMonth + 1) + "");

        FastHttp.ajax(P2PSURL.TASK_STAT_CALENDAR, params, new AjaxCallBack() {
            @Override
            public boolean stop(int i) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                if (responseEntity.getStatus() == 0) {
                    String content = responseEntity.getContentAsString();
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(content, mContext);
                    String code = data.get("status") + "";
                    if ("0".equals(code)) {
                        HashMap<String, Object> data1 = (HashMap<String, Object>) data.get("data");
                        ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) data1.get("statCalendar");
                        for (int i = 0; i < arrayList.size(); i++) {
                            HashMap<String, Object> map = arrayList.get(i);
                            dateMap.put(map.get("date") + "", "" + map.get("count"));
                        }
                        dateMap.put(calSelected.get(Calendar.YEAR) + "-" + calSelected.get(Calendar.MONTH), "");
                        firstGridAdapter.setDateMap(dateMap);
                        currentGridAdapter.setDateMap(dateMap);
                        lastGridAdapter.setDateMap(dateMap);
                    }
                }
            }
        });
    }

    /**
     * Task counts are fetched only when the caller asked for them through the isShowTask extra.
     */
    public void initCurrentDate() {
        if (isShowTask) {
            getDateList();
        }
    }

    private void initView() {
        mDayMessage = (TextView) findViewById(R.id.day_message);
        viewFlipper = (ViewPager) findViewById(R.id.pic_pager);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        mPreMonthImg = (ImageView) findViewById(R.id.left_img);
        mNextMonthImg = (ImageView) findViewById(R.id.right_img);
        mPreMonthImg.setOnClickListener(onPreMonthClickListener);
        mNextMonthImg.setOnClickListener(onNextMonthClickListener);
    }

    private View.OnClickListener onPreMonthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setPrevViewItem();
        }
    };

    private View.OnClickListener onNextMonthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setNextViewItem();
        }
    };

    /**
     * button1 and the back key (onKeyDown) both close the screen and return RESULT_OK only when
     * something was saved or deleted.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button1:
                if (isRefresh) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_delect:
                // The delete prompt appears only when the location or the content has text.
                if (!Tools.isNull(tv_location.getText().toString()) || !Tools.isNull(tv_content.getText().toString())) {
                    showPop("取消", "确认", "确认删除本日工作计划", "", new PopClickListen() {
                        @Override
                        public void onSureClick() {
                            // With no server record for the day, deleting only clears the local
                            // fields and the area ids.
                            if (Tools.isNull(workStatementDayId)) {
                                tv_location.setText("");
                                area_id = "";
                                city_id = "";
                                province_id = "";
                                tv_content.setText("");
                            } else {
                                DelData(workStatementDayId);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }

                    }, null);
                }
                break;


            case R.id.ll_content:
                StartActivityManager.startActivityInput(mActivity, 45, tv_content.getText() + "");
                break;
            case R.id.btn_ok:
                saveData();
                break;
            case R.id.ll_location:
                // Request code 30 is handled in onActivityResult, which fills the location ids and
                // text.
                StartActivityManager.startAreaSelectActivity(mActivity, searchdata, "", "", false, 30);
                break;

            default:
                break;
        }
    }

    /**
     * Deletes a day's record on the server. On success it clears the id and the fields and reloads
     * the month, so the day's mark disappears from dateMap.
     */
    private void DelData(String id) {

        showDialog(false, "删除中..");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("work_statement_day_id", id);
        FastHttp.ajax(P2PSURL.WORK_CALENDAR_DEL, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals(data.get("status") + "")) {
                        // Cleared before the reload so that a save made in the meantime creates a
                        // new entry rather than addressing the deleted id.
                        workStatementDayId = "";
                        getData();
                        isRefresh = true;
                        tv_location.setText("");
                        area_id = "";
                        city_id = "";
                        province_id = "";
                        tv_content.setText("");
                        ToastHelper.show(CalendarMonthActivity.this, data.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                return false;
            }
        });
    }

    /**
     * Creates or updates the entry for dateDAta. An empty workStatementDayId is sent as is for a
     * day without a record. The request map is filled synchronously, so callers may change
     * dateDAta and workStatementDayId right after this call returns.
     */
    private void saveData() {
        showDialog(false, "提交中..");

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("work_statement_day_id", workStatementDayId);
        map.put("date", dateDAta);
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        map.put("area_id", area_id);
        map.put("content", tv_content.getText().toString());
        FastHttp.ajax(P2PSURL.WORK_CALENDAR_EDIT, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals(data.get("status") + "")) {
                        // Reloads the month so dateMap marks the day and dateMapId learns the id
                        // of a newly created entry.
                        getData();
                        isRefresh = true;
                        ToastHelper.show(CalendarMonthActivity.this, data.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                return false;
            }
        });
    }

    //加载浮窗
    private void showpop(final TextView tv_content) {
        // The view and the popup are created once and reused. The listeners are rebound on every
        // call so that they write to the TextView passed in this time.
        if (view2 == null) {
            view2 = View.inflate(this, R.layout.item_input, null);
        }
        TextView tv_cancle;
        TextView tv_submit;
        TextView title;
        // 取消
        tv_cancle = (TextView) view2.findViewById(R.id.tv_cancle);
        tv_submit = (TextView) view2.findViewById(R.id.tv_submit);
        title = (TextView) view2.findViewById(R.id.title);
        final EditText content = (EditText) view2.findViewById(R.id.content);
        content.setText(tv_content.getText().toString());
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pop2.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop2.dismiss();
                tv_content.setText(content.getText().toString());


            }
        });
        view2.findViewById(R.id.btn_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice input is appended at the cursor's end and the caret is moved after it.
                TalkInputDialogManager.getInsatance().showTalkInputDialog(CalendarMonthActivity.this, new TalkInputDialogManager.TalkInputListener() {
                    @Override
                    public void onResult(String result) {
                        content.append(result);
                        content.setSelection(content.length());
                    }
                });
            }
        });
        if (pop2 == null) {
            pop2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // ll_bg is hidden whenever the popup closes, whether through cancel, submit or
                    // an outside dismissal.
                    ll_bg.setVisibility(View.GONE);

                }
            });
        }
        pop2.setContentView(view2);
        pop2.setFocusable(true);
        pop2.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 防止虚拟软键盘被弹出菜单遮住
        pop2.setBackgroundDrawable(new BitmapDrawable());

        pop2.showAtLocation(tv_location, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Server id of the record for the day being edited; it is empty when that day has no record
     * yet.
     */
    String workStatementDayId = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results are ignored, so the fields keep their current values.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 30:
                // putAll merges into the previous selection. The ids pass through "" +, so a
                // missing key becomes the text "null".
                searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                province_id = "" + searchdata.get("province_id");
                city_id = "" + searchdata.get("city_id");
                area_id = "" + searchdata.get("area_id");
                tv_location.setText("" + searchdata.get("desc"));
                break;
            case 1005:  //工作内容
                tv_content.setText(data.getStringExtra("content"));
                break;
        }
    }

    /**
     * Resets calStartDate to the selected date through getCalendarStartDate and then rebuilds the
     * grids. It replaces any start date that updateStartDateForMonth computed just before.
     */
    private void generateContetView() {
        viewFlipper.setId(CAL_LAYOUT_ID);
        calStartDate = getCalendarStartDate();
        CreateGirdView();
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the
     * Sunday-first array. For example, Wednesday is 4, giving index 3.
     */
    private String getWeekOfDate(Date dt) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }


    /**
     * Rebuilds all three pages for the month held in calStartDate and reloads that month's data.
     * The previous and next grids are copies of calStartDate moved one month back and forward.
     * Only the middle grid reacts to day taps. The pager is then reset to the middle page, so
     * every month change starts from index 1 again.
     */
    private void CreateGirdView() {
        // The header shows year and month as yyyy-MM; the one-based month is padded to two digits.
        String d = calStartDate.get(Calendar.YEAR) + "-"
                + CalendarUtil.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1);

        mDayMessage.setText(d);
        // Both requests use mMonthViewCurrentYear and mMonthViewCurrentMonth, so callers must
        // update those before rebuilding.
        initCurrentDate();
        getData();
        Calendar calThisMonthStartDate = Calendar.getInstance();
        Calendar calCurrentMonthStartDate = Calendar.getInstance();
        Calendar calLastMonthStartDate = Calendar.getInstance();
        calThisMonthStartDate.setTime(calStartDate.getTime());
        calCurrentMonthStartDate.setTime(calStartDate.getTime());
        calLastMonthStartDate.setTime(calStartDate.getTime());
        firstGridView = new CalendarGridView(mContext);
        calThisMonthStartDate.add(Calendar.MONTH, -1);
        firstGridAdapter = new CalendarGridViewAdapter(this, calThisMonthStartDate, startCalendar, endCalendar);
        firstGridAdapter.setSelectedDataMap(selectedDateMap);
        firstGridAdapter.setSelectedDate(calSelected);
        firstGridAdapter.setDateMap(dateMap);
        firstGridView.setAdapter(firstGridAdapter);
        firstGridView.setId(CAL_LAYOUT_ID);
        firstGridAdapter.setMonth(true);

        currentGridView = new CalendarGridView(mContext);
        currentGridAdapter = new CalendarGridViewAdapter(this, calCurrentMonthStartDate, startCalendar, endCalendar);
        currentGridAdapter.setSelectedDate(calSelected);
        currentGridAdapter.setSelectedDataMap(selectedDateMap);
        currentGridAdapter.setDateMap(dateMap);
        currentGridView.setAdapter(currentGridAdapter);
        currentGridView.setId(CAL_LAYOUT_ID);
        currentGridAdapter.setMonth(true);
        currentGridAdapter.setViewClick(new CalendarGridViewAdapter.onViewClick() {
            @Override
            public void onViewClick(View v, int position, Date date) {
                // Saves the day being left before switching. This works because saveData builds
                // its request from dateDAta and workStatementDayId before the lines below
                // overwrite them.
                if (!Tools.isNull(tv_location.getText().toString()) || !Tools.isNull(tv_content.getText().toString())) {
                    saveData();
                }
                calSelected.setTime(date);
                String dateString = Tools.formatDateForHm(date.getTime() + "", "yyyy-MM-dd");
                dateDAta = dateString;
                // Reset first so a day without a record starts a new entry instead of reusing the
                // previous day's id.
                workStatementDayId = "";
                if (dateMapId != null && dateMapId.containsKey(dateString)) {
                    workStatementDayId = dateMapId.get(dateString);
                }
                String weekdata = getWeekOfDate(date);
                // Fields are cleared at once and refilled by getDetail only if the new day has a
                // record; otherwise the day starts empty.
                province_id = "";
                city_id = "";
                area_id = "";
                tv_location.setText("");
                tv_content.setText("");
                tv_date.setText(weekdata + "  " + dateDAta);
                if (!Tools.isNull(workStatementDayId)) {
                    getDetail(workStatementDayId);
                }
                // All three adapters share calSelected and are refreshed together, so the
                // selection highlight stays consistent when the user swipes to a neighbouring
                // page.
                currentGridAdapter.setSelectedDate(calSelected);
                currentGridAdapter.notifyDataSetChanged();

                firstGridAdapter.setSelectedDate(calSelected);
                firstGridAdapter.notifyDataSetChanged();

                lastGridAdapter.setSelectedDate(calSelected);
                lastGridAdapter.notifyDataSetChanged();

            }
        });

        lastGridView = new CalendarGridView(mContext);
        calLastMonthStartDate.add(Calendar.MONTH, 1);//后一月
        lastGridAdapter = new CalendarGridViewAdapter(this, calLastMonthStartDate, startCalendar, endCalendar);
        lastGridAdapter.setSelectedDataMap(selectedDateMap);
        lastGridAdapter.setSelectedDate(calSelected);
        lastGridAdapter.setDateMap(dateMap);
        lastGridView.setAdapter(lastGridAdapter);
        lastGridView.setId(CAL_LAYOUT_ID);
        lastGridAdapter.setMonth(true);

        views.clear();

        views.add(firstGridView);
        views.add(currentGridView);
        views.add(lastGridView);

        // This turns a swipe into a month change. Once the pager is settling on a new page (not while still
        // dragging), it compares the page it left, captured in onPageScrollStateChanged, with the
        // position being scrolled. If they are equal, it moves forward a month; otherwise it moves
        // back. Each move calls CreateGirdView, which rebuilds all three pages and snaps back to
        // the middle page.
        viewFlipper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                position = page;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffsetPixels != 0) {
                    if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                        if (scrollState == ViewPager.SCROLL_STATE_SETTLING && CalendarMonthActivity.this.position != preSelectedPage) {
                            if (preSelectedPage == position) {
                                setNextViewItem();
                            } else {
                                setPrevViewItem();
                            }
                        }
                    }
                }
            }

            // Records the page as it was when the state changed, for comparison in onPageScrolled.
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                preSelectedPage = position;

            }
        });
        adapter = new ListPagerAdapter(views);
        viewFlipper.setAdapter(adapter);
        // The middle page holds the current month; the pages on either side hold the previous and
        // next months.
        viewFlipper.setCurrentItem(1);


    }

    /**
     * Fetches one record and fills the location text, the content text and the area ids from
     * calendarRow. is_edit is read from statement.
     */
    private void getDetail(String id) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("work_statement_day_id", id);
        FastHttp.ajax(P2PSURL.WORK_CALENDAR_DETAIL, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals(data.get("status") + "")) {
                        HashMap<String, Object> data1 = (HashMap<String, Object>) data.get("data");
                        HashMap<String, Object> map = (HashMap<String, Object>) data1.get("statement");
                        is_edit = "" + map.get("is_edit");

                        HashMap<String, Object> map1 = (HashMap<String, Object>) data1.get("calendarRow");
                        city_id = "" + map1.get("city_id");
                        province_id = "" + map1.get("province_id");
                        area_id = "" + map1.get("area_id");
                        tv_location.setText("" + map1.get("location"));
                        tv_content.setText("" + map1.get("content"));
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press is handled, so the matching release does not act a second time. The event
        // is consumed so that the base class does not also close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isRefresh) {
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(0, R.anim.activity_close);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves back one month. January (0) wraps to December (11) of the previous year, e.g. 0/2024
     * becomes 11/2023.
     */
    private void setPrevViewItem() {
        mMonthViewCurrentMonth--;
        if (mMonthViewCurrentMonth == -1) {
            mMonthViewCurrentMonth = 11;
            mMonthViewCurrentYear--;
        }
        // Pinning the day to 1 keeps a start date such as the 31st from rolling into the following
        // month when the target month is shorter.
        calStartDate.set(Calendar.DAY_OF_MONTH, 1);
        calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
        CreateGirdView();
    }

    /**
     * Moves forward one month. December (11) wraps to January (0) of the next year, e.g. 11/2024
     * becomes 0/2025.
     */
    private void setNextViewItem() {
        mMonthViewCurrentMonth++;
        if (mMonthViewCurrentMonth == 12) {
            mMonthViewCurrentMonth = 0;
            mMonthViewCurrentYear++;
        }
        calStartDate.set(Calendar.DAY_OF_MONTH, 1);
        calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
        CreateGirdView();
    }


    /**
     * Sets the header to the selected year and the start month, then moves calStartDate back to
     * the week start on or before the first day of the month.
     */
    private void updateStartDateForMonth() {
        calStartDate.set(Calendar.DATE, 1);
        String d = calSelected.get(Calendar.YEAR) + "-"
                + CalendarUtil.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1);
        mDayMessage.setText(d);
        // step back to the Monday on or before the first day of the month
        int iDay = 0;
        int iMonthViewCurrentMonth = calStartDate.get(Calendar.DAY_OF_WEEK);
        // With Monday as 2, a month starting on Wednesday (4) gives -2, so the start moves back
        // two days. Sunday (1) gives 1, which becomes -6, meaning the Monday six days earlier.
        iDay = iFirstDayOfWeek - iMonthViewCurrentMonth;
        if (iDay == 1)
            iDay = -6;
        if (iDay > 0)
            iDay = iDay - 7;
        calStartDate.add(Calendar.DATE, iDay);
    }

    /**
     * Returns calStartDate set to the selected moment, or to now when calSelected holds time zero.
     * calToday is refreshed to the current time on each call.
     */
    private Calendar getCalendarStartDate() {
        calToday.setTimeInMillis(System.currentTimeMillis());
        calToday.setFirstDayOfWeek(iFirstDayOfWeek);
        if (calSelected.getTimeInMillis() == 0) {
            calStartDate.setTimeInMillis(System.currentTimeMillis());
            calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
        } else {
            calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
            calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
        }
        return calStartDate;
    }

    /**
     * When an animation using this listener finishes, the grids are rebuilt for the month in
     * calStartDate.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            CreateGirdView();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    private String year = "";
}
