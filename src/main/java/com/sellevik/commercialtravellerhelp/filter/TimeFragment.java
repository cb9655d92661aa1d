/*
 * Lets the user pick a time range in one of four modes: all periods, a whole year, a single month,
 * or a week. The choice is kept in shared index fields and a month string, and getData hands it
 * back as strings. initFragmentData sets the mode flag and earlier indexes, and putData can
 * restore a saved screenValue map. initView and initData then build the year, period-type and
 * detail lists for that mode, and onItemClick updates the fields on each tap. Week mode loads its
 * rows from a server call per year, and setClear resets everything to the current year and month.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.TimeAdapterWeek;
import com.sellevik.commercialtravellerhelp.entity.WeeklyTimeA;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 时间点击的item
 *
 */
 public class TimeFragment extends BaseScreenFragment implements AdapterView.OnItemClickListener {

    private View view;
    private LinearLayout ll_year, ll_month, ll_day;
    private ListView lv_year, lv_mouth, lv_day;
    /**
     * proYear indexes these labels, and a tap on the year list stores the first four characters of
     * the chosen label as year.
     */
    private String arr1[] = CtHelpApplication.getInstance().getYears();// 年份
    /**
     * In all mode proMonth indexes this list, and that index also picks which of arr3 to arr7
     * fills the detail list.
     */
    private String arr2[] = {"单月", "双月", "季度", "半年", "全年"};
    private String arr3[] = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月",
            "10月", "11月", "12月"};// 0
    private String arr4[] = {"1~2月", "3~4月", "5~6月", "7~8月", "9~10月", "11~12月"};// 1
    private String arr5[] = {"一季度", "二季度", "三季度", "四季度"};// 2
    private String arr6[] = {"1~6月", "7~12月"};// 3
    private String arr7[] = {"全年"};// 4


    private TimeAdapterYear yAdapter;
    private TimeAdapterMonth mAdapter;
    private TimeAdapterDay dAdapter;
    private TimeAdapterWeek wAdapter;

    private String year = ""+Calendar.getInstance().get(Calendar.YEAR);//全部也显示加载当前年
    /**
     * Fixed when the fragment is built; setClear resets year to it and looks it up in arr1.
     */
    private String newYear = "" +  Calendar.getInstance().get(Calendar.YEAR);//某一年加载一开始的年
    /**
     * The current week number as the server sends it, stored as a string and passed into every
     * week row.
     */
    private String nowWeek = "";

    /**
     * One flat list of week rows across all months of the loaded year; proWeek and, in week mode,
     * proDay are row indexes into it.
     */
    private ArrayList<WeeklyTimeA> ph_weekly_time_data = new ArrayList<WeeklyTimeA>();

    private HashMap<String, Object> allData = new HashMap<String, Object>();// 选中的头部和尾部
    private HashMap<String, String> screenValue = new HashMap<String, String>();// 封装成的数据

    /**
     * Index into arr1. It starts at 1 until initFragmentData or setClear finds a matching year
     * label.
     */
    private int proYear = 1;
    /**
     * Starts at 4, the 全年 row of arr2. In month mode a detail tap stores the tapped month's index
     * here instead.
     */
    private int proMonth = 4;
    /**
     * Index of the highlighted detail row, starting at the current zero-based month, so January
     * gives 0.
     */
    private int proDay = Calendar.getInstance().get(Calendar.MONTH);
    private int clearpro = Calendar.getInstance().get(Calendar.MONTH);// 某一年的清除的月份
    /**
     * Filled as a side effect of TimeAdapterDay.getView when it draws the highlighted row.
     */
    private String mSelect = "";// 选中的天数
    private boolean isClickYear = false;// 用来判别是否点击了年
    private boolean isClickMonth = false;// 用来判别是否点击了月
    /**
     * One-based month, or a comma list such as "1,2,3" for periods longer than a month.
     */
    private String month =""+(Calendar.getInstance().get(Calendar.MONTH)+1);//选中的月
    /**
     * Zero-based row index into ph_weekly_time_data; -1 means no week.
     */
    private int proWeek = -1;//选中的周
    /**
     * Copied from the chosen week row and written out by gettime in week mode.
     */
    private String start_date = "",end_date = "";
    private boolean isNextWeek = false;

    /**
     * 单月
     */
    private boolean isMonth,isGetWeek;
    /**
     * 年
     */
    private boolean isYear;
    /**
     * 全部
     */
    private boolean isAll;
    /**
     * 周
     */
    private boolean isWeek;


    /**
     * The layout is inflated without a parent. initData looks up every view in it, so this must
     * run first.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.ac_timeitem, null);
        return view;
    }

    /**
     * The mode flags are set only in initFragmentData, so they shape these lists only if that call
     * came before this one.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 获取对象
        ll_year = (LinearLayout) view.findViewById(R.id.ll_year);
        ll_month = (LinearLayout) view.findViewById(R.id.ll_month);
        ll_day = (LinearLayout) view.findViewById(R.id.ll_day);
        lv_year = (ListView) view.findViewById(R.id.lv1);
        lv_mouth = (ListView) view.findViewById(R.id.lv2);
        lv_day = (ListView) view.findViewById(R.id.lv7);

        // 根据情况初始化内容
        if (isYear) {
            // Year mode shows only the year column.
            ll_month.setVisibility(View.GONE);
            ll_day.setVisibility(View.GONE);
        }
        // 年列表
        yAdapter = new TimeAdapterYear();
        lv_year.setAdapter(yAdapter);
        lv_year.setOnItemClickListener(this);
        // The detail list follows the restored period type. For example, proMonth 2 shows the four
        // quarters of arr5.
        if (isAll) {// 全部
            mAdapter = new TimeAdapterMonth();
            if (proMonth == 0) {
                dAdapter = new TimeAdapterDay(arr3);
            } else if (proMonth == 1) {
                dAdapter = new TimeAdapterDay(arr4);
            } else if (proMonth == 2) {
                dAdapter = new TimeAdapterDay(arr5);
            } else if (proMonth == 3) {
                dAdapter = new TimeAdapterDay(arr6);
            } else if (proMonth == 4) {
                dAdapter = new TimeAdapterDay(arr7);
            }
            lv_mouth.setAdapter(mAdapter);
            lv_day.setAdapter(dAdapter);
            lv_mouth.setOnItemClickListener(this);
            lv_day.setOnItemClickListener(this);
        }
        // Month mode hides the period-type column, and the detail column lists the twelve months.
        if (isMonth) {// 单月
            dAdapter = new TimeAdapterDay(arr3);
            ll_month.setVisibility(View.GONE);
            lv_day.setAdapter(dAdapter);
            lv_day.setOnItemClickListener(this);
        }
        if (isWeek) {// 周
            wAdapter = new TimeAdapterWeek(ph_weekly_time_data);
            wAdapter.year = year;
            // The week adapter is given the one-based week, while proWeek stays zero-based.
            wAdapter.proWeek = proWeek + 1;

            // Both columns wrap their content, so the weights split the spare width 2:1 between
            // the year and week columns.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
            ll_year.setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            ll_day.setLayoutParams(layoutParams);

            ll_month.setVisibility(View.GONE);
            lv_day.setAdapter(wAdapter);
            lv_day.setOnItemClickListener(this);
            // The fetch runs asynchronously; the week rows stay as they are until its callback
            // refills them.
            getWeeklyTimeList(year);
            // 布局完成后滚动到选中的周附近
            ViewTreeObserver vto2 = lv_day.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(
                    new ViewTreeObserver
                            .OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (lv_day.getHeight() > 0) {
                                lv_day.setSelection(proWeek - 2);
                                lv_day.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
        }
    }


    /**
     * 获取周的时间列表
     */
    public void getWeeklyTimeList(String selectedYear){
        // Both the transport status and the payload status must be 0; otherwise nothing in the
        // fragment changes.
        final HashMap<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("year",selectedYear);
        FastHttp.ajax(P2PSURL.WORK_WEEK_LIST, paramMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                if(r.getStatus()==0){
                    final HashMap <String,Object> data = JsonUtil.parseJsonFinal(r.getContentAsString(), getActivity());
                    if("0".equals(data.get("status")+"")){
                        HashMap <String,Object> info = (HashMap) data.get("data");
                        HashMap <String,Object> statement = (HashMap) info.get("statement");
                        // now_week is one-based, so "12" gives proWeek 11. This happens only when
                        // putData did not restore a week. parseInt throws if the value is not
                        // numeric.
                        nowWeek = statement.get("now_week")+"";
                        if(!isGetWeek){
                            proWeek = Integer.parseInt(nowWeek) - 1;
                        }
                        ArrayList<HashMap <String,Object>> dataList = (ArrayList)info.get("monthList");
                        if(dataList!=null){
                            // The list is emptied and refilled in place, so the field keeps the
                            // same object.
                            if(ph_weekly_time_data!=null){
                                ph_weekly_time_data.clear();
                            }
                            for(int i=0;i<dataList.size();i++){
                                WeeklyTimeA model = null;
                                int month = Integer.parseInt(dataList.get(i).get("month")+"");
                                ArrayList<HashMap <String,Object>> weekList = (ArrayList)dataList.get(i).get("weekList");
                                // Each row carries its month, week number, text, the end date
                                // without its first five characters, jump_display, nowWeek, and
                                // the full start and end dates.
                                for(int j=0;j<weekList.size();j++){
                                    String start_data = weekList.get(j).get("start_data")+"";
                                    String end_data = weekList.get(j).get("end_data")+"";
                                    String jump_display = weekList.get(j).get("jump_display")+"";
                                    int week = Integer.parseInt(weekList.get(j).get("week")+"");
                                    String text = weekList.get(j).get("text")+"";
                                    // Only the first week of each month gets true, which marks
                                    // where that month's rows begin.
                                    if(j==0){
                                        model = new WeeklyTimeA(true,month,week,text,end_data.substring(5),jump_display,nowWeek,start_data,end_data);
                                    }else{
                                        model = new WeeklyTimeA(false,month,week,text,end_data.substring(5),jump_display,nowWeek,start_data,end_data);
                                    }
                                    ph_weekly_time_data.add(model);
                                }
                             }
                            // The dates follow the week at proWeek (restored, current or tapped) in
                            // the list just loaded, the week that timeName names.
                            if(proWeek>=0&&proWeek<ph_weekly_time_data.size()){
                                start_date = ph_weekly_time_data.get(proWeek).start;
                                end_date = ph_weekly_time_data.get(proWeek).end;
                            }
                            wAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public boolean stop(int tag) {
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void putData(HashMap<String, Object> data) {
        // Nothing is restored if either the data or its screenValue is missing (getData then starts
        // a new screenValue). Once screenValue is present, all four pro* keys must be there and
        // numeric, or parseInt throws.
        if(data==null)return;
        allData = data;
        screenValue = (HashMap<String, String>) allData.get("screenValue");
        if(screenValue==null)return;
        proYear= Integer.parseInt(screenValue.get("proYear"));
        proMonth= Integer.parseInt(screenValue.get("proMonth"));
        proDay= Integer.parseInt(screenValue.get("proDay"));
        proWeek= readWeek(screenValue.get("proWeek"));
        // Taken as stored, with no lookup in arr1. initFragmentData matches it against arr1 to set
        // proYear.
        year = screenValue.get("year");
        // The current month is kept unless the saved month is present and Tools.isNull does not
        // reject it.
        if(screenValue.containsKey("month") && !Tools.isNull(screenValue.get("month"))){
            month = screenValue.get("month");
        }
        // Once set, isGetWeek stops later week fetches from replacing the restored week with the
        // server's current week.
        if(proWeek!=-1){
            isGetWeek  = true;
        }
    }

    /**
     * Turns the stored one-based week back into a row index, so "5" gives 4, and "0" or anything
     * lower gives -1.
     */
    private int readWeek(String value) {
        int week = Integer.parseInt(value);
        return week > 0 ? week - 1 : -1;
    }

    /**
     * Writes the index fields into screenValue as strings, adds the mode-specific entries through
     * gettime, and returns allData.
     */
    @Override
    public HashMap<String,Object> getData(){
        if (screenValue == null) {
            screenValue = new HashMap<String, String>();
        }
        screenValue.put("proYear", "" + proYear);
        screenValue.put("proMonth", "" + proMonth);
        screenValue.put("proDay", "" + proDay);
        // The week is written one higher than the row index held in proWeek, and putData and
        // initFragmentData take the one off again when reading it back.
        screenValue.put("proWeek", "" + (proWeek+1));
        // year is overwritten only after a year tap or setClear. Otherwise it is written only if
        // missing, so a restored year survives.
        if (isClickYear) {
            screenValue.put("year", year);
        } else {
            if(!screenValue.containsKey("year"))screenValue.put("year",year);
        }
        gettime();

        // allData is the same map object that putData received, when there was one, so that map
        // itself gains this entry.
        allData.put("screenValue", screenValue);
        return allData;
    }

    /**
     * Only the first true flag in the order all, year, month, week decides which entries are
     * written.
     */
    private void gettime() {
        if (isAll) {
            // Month keys are written only after a tap or setClear, so a restored month is
            // otherwise left alone.
            if (isClickMonth) {
                screenValue.put("dot|month", month);
                screenValue.put("month", month);
            }
            // mSelect holds the label of the last highlighted detail row that was drawn. If that
            // label is "3~4月", the name ends in "年3~4月".
            screenValue.put("timeName",
                    arr1[proYear] + "年" + mSelect);
        } else if (isYear) {
            screenValue.put("timeName",
                    arr1[proYear] + "年");
        } else if (isMonth) {
            // The month label comes from proDay, so proDay 2 gives "3月".
            screenValue.put("timeName",
                    arr1[proYear] + "年" + arr3[proDay]);
            if (isClickMonth) {
                screenValue.put("month", month);
            }
            // If month is still empty, it is filled with the current month. Calendar months start
            // at 0, so January is stored as "1".
            if(Tools.isNull(screenValue.get("month"))) {
                screenValue.put("month", Calendar.getInstance().get(Calendar.MONTH)+1+"");
            }
        } else if (isWeek) {
            screenValue.put("start_date", start_date);
            screenValue.put("end_date", end_date);
            // The week number is the row index plus one, so proWeek 11 gives "第12周".
            screenValue.put("timeName",
                    arr1[proYear] + "年,第" +(proWeek + 1) + "周");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int proPosition,
                            long index) {
        // The three lists share this listener and are told apart by their view id.
        switch (parent.getId()) {
            case R.id.lv1:
                isClickYear = true;
                year = arr1[proPosition].substring(0,4);
                // In week mode a new year reloads its week rows, and the adapter is told the year
                // right away.
                if(isWeek){
                    getWeeklyTimeList(year);
                    wAdapter.year = year  ;
                    wAdapter.notifyDataSetChanged();
                }
                proYear = proPosition;
                yAdapter.notifyDataSetChanged();
                break;
            case R.id.lv2:
                isClickMonth = true;
                // Tapping the current period type again keeps the detail list and proDay. A new
                // type swaps the list, selects its first row and sets month to that row. For
                // example, 季度 (position 2) gives "1,2,3".
                if (proMonth != proPosition) {
                    if (proPosition == 0) {
                        dAdapter = new TimeAdapterDay(arr3);
                        month = "1";
                    } else if (proPosition == 1) {
                        dAdapter = new TimeAdapterDay(arr4);
                        month = "1,2";
                    } else if (proPosition == 2) {
                        dAdapter = new TimeAdapterDay(arr5);
                        month = "1,2,3";
                    } else if (proPosition == 3) {
                        dAdapter = new TimeAdapterDay(arr6);
                        month = "1,2,3,4,5,6";
                    } else if (proPosition == 4) {
                        dAdapter = new TimeAdapterDay(arr7);
                        month = "1,2,3,4,5,6,7,8,9,10,11,12";
                    }
                    proDay = 0;
                    lv_day.setAdapter(dAdapter);
                }
                proMonth = proPosition;
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.lv7:
                // A detail tap also sets isClickMonth, so gettime writes the month keys.
                isClickMonth = true;
                proDay = proPosition;
                if(isWeek){
                    wAdapter.proDay = proDay;
                    // In week mode the tapped row becomes the chosen week, and its dates are
                    // copied for gettime.
                    proWeek = proDay;
                    wAdapter.notifyDataSetChanged();
                    WeeklyTimeA model = ph_weekly_time_data.get(proDay);
                    start_date = model.start;
                    end_date = model.end;
                }else{
                    dAdapter.notifyDataSetChanged();
                }
             if (isMonth) {
                    // The addition happens before the string is joined, so position 2 gives "3".
                    month = proPosition + 1+"";
                    proMonth = proPosition;
                }

                // Maps the tapped row of the current period type to its months. For example,
                // proMonth 2 with position 1 gives "4,5,6".
                if (isAll) {
                    if (proMonth == 0) {
                        if (proPosition == 0) {
                            month = "1";
                        } else if (proPosition == 1) {
                            month = "2";
                        } else if (proPosition == 2) {
                            month = "3";
                        } else if (proPosition == 3) {
                            month = "4";
                        } else if (proPosition == 4) {
                            month = "5";
                        } else if (proPosition == 5) {
                            month = "6";
                        } else if (proPosition == 6) {
                            month = "7";
                        } else if (proPosition == 7) {
                            month = "8";
                        } else if (proPosition == 8) {
                            month = "9";
                        } else if (proPosition == 9) {
                            month = "10";
                        } else if (proPosition == 10) {
                            month = "11";
                        } else if (proPosition == 11) {
                            month = "12";
                        }
                    } else if (proMonth == 1) {
                        if (proPosition == 0) {
                            month = "1,2";
                        } else if (proPosition == 1) {
                            month = "3,4";
                        } else if (proPosition == 2) {
                            month = "5,6";
                        } else if (proPosition == 3) {
                            month = "7,8";
                        } else if (proPosition == 4) {
                            month = "9,10";
                        } else if (proPosition == 5) {
                            month = "11,12";
                        }
                    } else if (proMonth == 2) {
                        if (proPosition == 0) {
                            month = "1,2,3";
                        } else if (proPosition == 1) {
                            month = "4,5,6";
                        } else if (proPosition == 2) {
                            month = "7,8,9";
                        } else if (proPosition == 3) {
                            month = "10,11,12";
                        }
                    } else if (proMonth == 3) {
                        if (proPosition == 0) {
                            month = "1,2,3,4,5,6";
                        } else if (proPosition == 1) {
                            month = "7,8,9,10,11,12";
                        }
                    } else if (proMonth == 4) {
                        // The full-year list has one row, so any tap gives all twelve months.
                        month = "1,2,3,4,5,6,7,8,9,10,11,12";
                    }
                }
                break;
        }
    }

    /**
     * Each of the three adapters inflates a fresh row on every getView call without reusing the
     * passed view, and colours the row at the selected index green1.
     */
    class TimeAdapterYear extends BaseAdapter {

        @Override
        public int getCount() {
            return arr1.length;
        }

        @Override
        public Object getItem(int position) {
            return arr1[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = View.inflate(parent.getContext(), R.layout.item_shijian, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(arr1[position]);
            if (proYear == position) {
                tv.setTextColor(getResources().getColor(R.color.green1));
            } else {
                tv.setTextColor(Color.BLACK);
            }
            return view;
        }

    }

    class TimeAdapterMonth extends BaseAdapter {

        @Override
        public int getCount() {
            return arr2.length;
        }

        @Override
        public Object getItem(int position) {
            return arr2[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = View.inflate(parent.getContext(), R.layout.item_shijian, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(arr2[position]);
            if (proMonth == position) {
                tv.setTextColor(getResources().getColor(R.color.green1));
            } else {
                tv.setTextColor(Color.BLACK);
            }
            return view;
        }

    }

    /**
     * The label list is fixed per adapter, so a new period type needs a new adapter.
     */
    class TimeAdapterDay extends BaseAdapter {
        private String arr[];

        public TimeAdapterDay(String arr[]) {
            this.arr = arr;
        }

        @Override
        public int getCount() {
            return arr.length;
        }

        @Override
        public Object getItem(int position) {
            return arr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = View.inflate(parent.getContext(), R.layout.item_shijian, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(arr[position]);
            if (proDay == position) {
                tv.setTextColor(getResources().getColor(R.color.green1));
                // Remembering the label here is how gettime gets mSelect for the all-mode name.
                mSelect = arr[position];
            } else {
                tv.setTextColor(Color.BLACK);
            }
            return view;
        }

    }

    @Override
    public void setClear() {
        // 初始化头部显示，年，月，日
        for (int i = 0; i < arr1.length; i++) {
            // If no label equals newYear, proYear keeps its value.
            if (newYear.equals(arr1[i])) {
                proYear = i;
                break;
            }
        }
        year = newYear;
        // clearpro is zero-based, so +1 gives the calendar month.
        month = "" + (clearpro + 1);
        // Both flags are set so that the next getData writes the reset year and month.
        isClickYear = true;
        isClickMonth = true;
        if (isAll) {
            // All mode returns to 单月 with the current month selected.
            proMonth = 0;
            proDay = clearpro;
            // These adapters exist only after initData has run in all mode; before that, only the
            // fields are reset.
            if (yAdapter != null && mAdapter != null && dAdapter != null) {
                yAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                // A new month adapter is set, because the detail list may still hold another
                // period type.
                dAdapter = new TimeAdapterDay(arr3);
                lv_day.setAdapter(dAdapter);
            }
        } else if (isYear) {
            if (yAdapter != null)
                yAdapter.notifyDataSetChanged();
        } else if (isMonth) {
            proDay = clearpro;
            if (yAdapter != null && dAdapter != null) {
                yAdapter.notifyDataSetChanged();
                dAdapter.notifyDataSetChanged();
            }
        } else if(isWeek){
            if (yAdapter != null)
                yAdapter.notifyDataSetChanged();
            if (wAdapter != null){
                wAdapter.year = Calendar.getInstance().get(Calendar.YEAR)+"";
                // proWeek is left as is. The fetch replaces it with the current week only while
                // isGetWeek is false.
                getWeeklyTimeList(Calendar.getInstance().get(Calendar.YEAR)+"");
            }
        }
    }

    @Override
    public void initFragmentData(HashMap<String, Object> data) {
        // 初始化头部显示，年，月，日
        for (int i = 0; i < arr1.length; i++) {
            // If no label equals year, proYear stays unchanged until a saved proYear below
            // overrides it.
            if (year.equals(arr1[i])) {
                proYear = i;
                break;
            }
        }
       if(data!=null){
           // Only the first of these keys found, in the order shown, sets its flag; the isNextWeek
           // key sets nothing.
           if(data.containsKey("isAll")){
               isAll = (boolean)data.get("isAll");
           }else if(data.containsKey("isWeek")){
               isWeek = (boolean)data.get("isWeek");
           }else if(data.containsKey("isYear")){
               isYear = (boolean)data.get("isYear");
           }else if(data.containsKey("isMonth")){
               isMonth = (boolean)data.get("isMonth");
           }else if(data.containsKey("isNextWeek")){

           }
           // Unlike putData, each saved key here is optional, and a missing one leaves its field
           // unchanged.
           if(data.containsKey("screenValue")){
               HashMap<String,String> screenParam = (HashMap<String,String>)data.get("screenValue");
               if(screenParam.containsKey("proYear"))proYear = Integer.parseInt(screenParam.get("proYear"));
               if(screenParam.containsKey("proMonth"))proMonth = Integer.parseInt(screenParam.get("proMonth"));
               if(screenParam.containsKey("proDay"))proDay = Integer.parseInt(screenParam.get("proDay"));
               if(screenParam.containsKey("proWeek"))proWeek = readWeek(screenParam.get("proWeek"));

               if(screenParam.containsKey("year"))year = screenParam.get("year");
               if(screenParam.containsKey("month"))month = screenParam.get("month");
           }
       }
    }
}
