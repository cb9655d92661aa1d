/*
 * A year-and-month range picker shown as a fragment. Two text fields hold the start and end as
 * "year/month". Tapping a field swaps the range row for a year list and a month list, with that
 * field's current values highlighted. Picking a month writes the working year and month back into
 * that field and swaps back. putData reads "start_year_month"/"end_year_month" strings of the form
 * "year-month" from the "screenValue" map, and getData writes the displayed fields back in that
 * form. initView must run before initData. Values loaded by putData only reach the text fields if
 * putData runs before initData.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.Calendar;
import java.util.HashMap;

public class TimeMonthFragment extends BaseScreenFragment implements AdapterView.OnItemClickListener {
    /**
     * Year labels for lv_year. proYear is an index into this array, and onClick matches displayed
     * years against these strings.
     */
    private String[] arr1 = CtHelpApplication.getInstance().getYears();// 年

    /**
     * Month labels with the 月 suffix, so month number n sits at index n-1, the same offset
     * Calendar.MONTH uses.
     */
    private String[] arr3 = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};// 月
    private View view;
    private ListView lv_year;// 年listview
    private ListView lv_mouth;

    private TimeAdapterYear yAdapter;
    private TimeAdapterMonth mAdapter;
    private LinearLayout ll_start_end_time, ll_year_month;
    private TextView tv_start_date;
    private TextView tv_end_date;

    /**
     * True while the start field is being edited; it decides which text field a month pick writes
     * to.
     */
    private boolean isStart = true;
    /**
     * Working year for whichever field is open. onClick reloads it from the tapped field's text,
     * and a month pick writes it out.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";// 年
    /**
     * End year, read only when initData first fills the end field.
     */
    private String endyear = Calendar.getInstance().get(Calendar.YEAR) + "";// 年
    private HashMap<String, Object> allData = new HashMap<>();//筛选大容器
    private HashMap<String, String> screenValue = new HashMap<>();//选择后容器

    /**
     * Index into arr1 of the highlighted year row. initFragmentData and onClick move it onto the
     * matching year when one is found.
     */
    private int proYear = 4;// 年选中
    /**
     * Highlighted month row, starting at the current month; Calendar.MONTH is zero-based, so May
     * gives 4.
     */
    private int proMonth = Calendar.getInstance().get(Calendar.MONTH);// 月选中
    /**
     * Month number as text without the suffix, so May is "5", hence the +1.
     */
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private String endmonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";// 月
    private int proWeek = -1;
    private String start_date = "", end_date = "";
    private boolean isNextWeek = false;

    @Override
    public void setClear() {

    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        // The root is kept because initData finds every child view through it.
        view = layoutInflater.inflate(R.layout.ac_time_month_item, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        lv_year = (ListView) view.findViewById(R.id.lv_year);
        lv_mouth = (ListView) view.findViewById(R.id.lv_month);
        ll_start_end_time = (LinearLayout) view.findViewById(R.id.ll_start_end_time);
        ll_year_month = (LinearLayout) view.findViewById(R.id.ll_year_month);
        yAdapter = new TimeAdapterYear();
        lv_year.setAdapter(yAdapter);
        lv_year.setOnItemClickListener(this);
        mAdapter = new TimeAdapterMonth();
        lv_mouth.setAdapter(mAdapter);
        lv_mouth.setOnItemClickListener(this);
        tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
        // Both fields start as "year/month", for example "2024/5". getData and onClick split on
        // that single "/".
        tv_start_date.setText(year + "/" + month);
        tv_end_date.setText(endyear + "/" + endmonth);
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);

    }

    @Override
    public void putData(HashMap<String, Object> data) {
        if (data != null) {
            allData = data;
            screenValue = (HashMap<String, String>) allData.get("screenValue");
            if (screenValue != null) {
                String s = screenValue.get("start_year_month");
                if (!Tools.isNull(s)) {
                    // Only values containing "-" are split, so "2023-11" gives year "2023" and
                    // month "11". Any other value leaves the current-month defaults.
                    if (s.contains("-")) {
                        String[] startParts = s.split("-");
                        year = startParts[0];
                        month = startParts[1] ;
                    }
                }

                String e = screenValue.get("end_year_month");
                if (!Tools.isNull(e)) {
                    if (e.contains("-")) {
                        String[] endParts = e.split("-");
                        endyear = endParts[0];
                        endmonth = endParts[1] ;
                    }
                }
            }
        }

    }

    @Override
    public HashMap<String, Object> getData() {

        if(tv_start_date!=null){
            String start = tv_start_date.getText() + "";
            String end = tv_end_date.getText() + "";
            String[] s = start.split("/");
            String[] e = end.split("/");
            if (screenValue == null) {
                screenValue = new HashMap<>();
            }
            // Turns "2024/5" into "2024-5", the form putData parses.
            screenValue.put("start_year_month", s[0]  + "-" + s[1] );
            screenValue.put("end_year_month", e[0] + "-" + e[1] );

            // Stored again so that a screenValue created just above also ends up in allData.
            allData.put("screenValue", screenValue);

        }

        return allData;
    }


    class TimeAdapterYear extends BaseAdapter {

        @Override
        public int getCount() {
            return arr1.length;
        }

        @Override
        public Object getItem(int arg0) {
            return arr1[arg0];
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Inflates a new row on every call instead of reusing arg1. The row at proYear is coloured
         * green1 and every other row opaque black.
         */
        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View v = View.inflate(arg2.getContext(), R.layout.item_shijian, null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(arr1[arg0]);
            if (proYear == arg0) {
                tv.setTextColor(getResources().getColor(R.color.green1));
            } else {
                tv.setTextColor(0xff000000);
            }

            return v;
        }

    }


    class TimeAdapterMonth extends BaseAdapter {

        @Override
        public int getCount() {
            return arr3.length;
        }

        @Override
        public Object getItem(int arg0) {
            return arr3[arg0];
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View v = View.inflate(arg2.getContext(), R.layout.item_shijian, null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(arr3[arg0]);
            // Same highlighting rule as the year list, keyed on proMonth.
            if (proMonth == arg0) {
                tv.setTextColor(getResources().getColor(R.color.green1));
            } else {
                tv.setTextColor(0xff000000);
            }

            return v;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (adapterView.getId()) {
            case R.id.lv_year:
                proYear = position;
                year = arr1[position];
                yAdapter.notifyDataSetChanged();
                break;


            case R.id.lv_month:
                proMonth = position;
                month = arr3[position];
                // Drops the trailing 月, so "10月" becomes "10".
                month = month.substring(0, (month.length() - 1));
                mAdapter.notifyDataSetChanged();
                ll_start_end_time.setVisibility(View.VISIBLE);
                ll_year_month.setVisibility(View.GONE);

                // Both branches use the shared year, which onClick loaded from the tapped field
                // before the lists were shown.
                if (isStart) {
                    tv_start_date.setText(year + "/" + month);
                } else {
                    tv_end_date.setText(year + "/" + month);

                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
                isStart = true;
                String sStart = tv_start_date.getText() + "";
                String[] split = sStart.split("/");
                year = split[0];
                for (int i = 0; i < arr1.length; i++) {
                    if (arr1[i].equals(split[0])) {
                        proYear = i;
                        break;
                    }
                }
                for (int i = 0; i < arr3.length; i++) {
                    // Matches the field's month plus 月. A value such as "05" matches no entry, so
                    // proMonth stays as it was.
                    if (arr3[i].equals(split[1] + "月")) {
                        proMonth = i;
                        break;
                    }
                }
                yAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                ll_start_end_time.setVisibility(View.GONE);
                ll_year_month.setVisibility(View.VISIBLE);

                break;

            case R.id.tv_end_date:
                isStart = false;
                String sEnd = tv_end_date.getText() + "";
                String[] split1 = sEnd.split("/");
                year = split1[0];
                for (int i = 0; i < arr1.length; i++) {
                    if (arr1[i].equals(split1[0])) {
                        proYear = i;
                        break;
                    }
                }
                for (int i = 0; i < arr3.length; i++) {
                    if (arr3[i].equals(split1[1] + "月")) {
                        proMonth = i;
                        break;
                    }
                }
                yAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                ll_start_end_time.setVisibility(View.GONE);
                ll_year_month.setVisibility(View.VISIBLE);

                break;

        }
    }

    @Override
    public void initFragmentData(HashMap<String, Object> hashMap) {
        for (int i = 0; i < arr1.length; i++) {
            if (year.equals(arr1[i])) {
                proYear = i;
                break;
            }
        }
        if (hashMap != null && hashMap.containsKey("screenValue")) {
            HashMap<String, String> hash = (HashMap<String, String>) hashMap.get("screenValue");
            if (hash.containsKey("proYear")) {
                // Integer.parseInt throws NumberFormatException if the stored index is not a plain
                // integer.
                proYear = Integer.parseInt(hash.get("proYear"));
            }

            if (hash.containsKey("proMonth")) {
                proMonth = Integer.parseInt(hash.get("proMonth"));
            }

            if (hash.containsKey("year")) {
                year = hash.get("year");
            }

            if (hash.containsKey("month")) {
                month = hash.get("month");
            }
        }

    }
}
