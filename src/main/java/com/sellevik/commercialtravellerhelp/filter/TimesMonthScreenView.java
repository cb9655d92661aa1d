/*
 * A popup-style time filter with the same year-and-month range picker, driven through the
 * BaseScreenView hooks. onClickView installs the year and month lists and fills the start and end
 * fields from their own separate year and month fields. Tapping a field opens the lists, and
 * picking a month writes only to the field being edited. onMutiClick either resets both ends to
 * the current month or checks that start is not after end. Either path writes
 * "start_year_month"/"end_year_month" as "year-month" into screenValue and reports it to listener
 * under key.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.Calendar;
import java.util.HashMap;

public class TimesMonthScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

    /**
     * Year labels; proYear indexes this array.
     */
    private String[] arr1 = CtHelpApplication.getInstance().getYears();//年
    private String[] arr3 = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};//月

    /**
     * Start and end each keep their own year and month, so picking for one field never changes the
     * other.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";// 年
    private String endyear = Calendar.getInstance().get(Calendar.YEAR) + "";// 年

    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private String endmonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";// 月

    private TimeAdapterYear yAdapter;
    private TimeAdapterMonth mAdapter;
    /**
     * Chooses which pair of fields the list picks update.
     */
    private boolean isStart = true;


    /**
     * Highlight indexes shared by both fields; onClick resets them from whichever field is tapped.
     */
    private int proYear = 4;//年选中
    private int proMonth = Calendar.getInstance().get(Calendar.MONTH);//月选中


    public TimesMonthScreenView(Activity activity, HashMap<String, Object> allData) {
        super(activity, allData);
    }

    @Override
    public void initView() {
        super.initView();
        // Sent along with every listener.selectItem call from this view.
        key = "isNeedMonthTime";
        setSeletedText("时间筛选");
    }

    @Override
    public void putData(HashMap<String, Object> data, HashMap<String, String> screenValue1) {

    }

    @Override
    public HashMap<String, Object> getData() {
        return null;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_date:
                isStart = true;
                String sStart = tv_start_date.getText() + "";
                String[] split = sStart.split("/");
                for (int i = 0; i < arr1.length; i++) {
                    if (arr1[i].equals(split[0])) {
                        proYear = i;
                        break;
                    }
                }
                for (int i = 0; i < arr3.length; i++) {
                    // The field's month plus 月 must equal a label exactly; if not, proMonth keeps
                    // its previous value.
                    if (arr3[i].equals(split[1] + "月")) {
                        proMonth = i;
                        break;
                    }
                }
                yAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                ll_start_end_time.setVisibility(View.GONE);
                ll_year_month.setVisibility(View.VISIBLE);

                llMuti.setVisibility(View.GONE);
                break;

            case R.id.tv_end_date:
                isStart = false;
                String sEnd = tv_end_date.getText() + "";
                String[] split1 = sEnd.split("/");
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
                llMuti.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (adapterView.getId()) {
            case R.id.lv_year:
                proYear = position;
                if (isStart) {
                    year = arr1[position];
                } else {
                    endyear = arr1[position];

                }
                yAdapter.notifyDataSetChanged();


                break;


            case R.id.lv_month:
                proMonth = position;

                if (isStart) {
                    month = arr3[position];
                    month = month.substring(0, (month.length() - 1));
                } else {
                    endmonth = arr3[position];
                    endmonth = endmonth.substring(0, (endmonth.length() - 1));
                }
                mAdapter.notifyDataSetChanged();
                ll_start_end_time.setVisibility(View.VISIBLE);
                ll_year_month.setVisibility(View.GONE);
                llMuti.setVisibility(View.VISIBLE);
                if (isStart) {
                    tv_start_date.setText(year + "/" + month);
                } else {
                    tv_end_date.setText(endyear + "/" + endmonth);
                }
                break;

        }
    }

    @Override
    public void onClickView() {
        ll_list.setVisibility(View.GONE);
        inculd.setVisibility(View.VISIBLE);
        llMuti.setVisibility(View.VISIBLE);


        yAdapter = new TimeAdapterYear();
        lv_year.setAdapter(yAdapter);
        lv_year.setOnItemClickListener(this);
        mAdapter = new TimeAdapterMonth();
        lv_mouth.setAdapter(mAdapter);
        lv_mouth.setOnItemClickListener(this);
        tv_start_date.setText(year + "/" + month);
        tv_end_date.setText(endyear + "/" + endmonth);
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
    }

    @Override
    public void onMutiClick(int status) {
        switch (status) {
            case 0:
                // Both fields become the current month, for example "2025/3", and the four fields
                // are reset to match.
                tv_start_date.setText(Calendar.getInstance().get(Calendar.YEAR) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
                tv_end_date.setText(Calendar.getInstance().get(Calendar.YEAR) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
                year = Calendar.getInstance().get(Calendar.YEAR) + "";
                endyear = year;
                month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
                endmonth = month;
                String sStart = tv_start_date.getText() + "";
                String sEnd = tv_end_date.getText() + "";
                String[] s1 = sStart.split("/");
                String[] s2 = sEnd.split("/");
                // Converts the texts to "2025-3" form before reporting.
                screenValue.put("start_year_month", s1[0] + "-" + s1[1]);
                screenValue.put("end_year_month", s2[0] + "-" + s2[1]);
                // With no listener, screenValue is still updated but nothing is reported.
                if (listener != null) {
                    listener.selectItem(allData, screenValue, key);
                    setSeletedText("时间筛选");
                }

                break;
            case 1:
                String sStart1 = tv_start_date.getText() + "";
                String sEnd1 = tv_end_date.getText() + "";
                String[] s11 = sStart1.split("/");
                String[] s21 = sEnd1.split("/");
                // Cleared first, and left true only when the range check fails.
                isNoDisMiss = false;
                // Compares years first, then months only on equal years. "2024/11" to "2025/2"
                // passes on the year, while "2025/3" to "2025/2" fails because 3 > 2 and returns
                // before anything is written.
                if (Integer.parseInt(s11[0]) > Integer.parseInt(s21[0])) {
                    ToastHelper.show(mActivity, "开始时间大于结束时间");
                    isNoDisMiss =  true;
                    return;
                } else if (Integer.parseInt(s11[0]) == Integer.parseInt(s21[0])) {
                    if (Integer.parseInt(s11[1]) > Integer.parseInt(s21[1])) {
                        ToastHelper.show(mActivity, "开始时间大于结束时间");
                        isNoDisMiss =  true;
                        return;
                    }
                }

                // Reached only when start is not after end.
                screenValue.put("start_year_month", s11[0] + "-" + s11[1]);
                screenValue.put("end_year_month", s21[0] + "-" + s21[1]);
                allData.put("screenValue", screenValue);
                if (listener != null) {
                    listener.selectItem(allData, screenValue, key);
                    setSeletedText("时间筛选");
                }
                break;
        }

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

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Inflates a new row on every call. The row at proYear is green1 and the others opaque
            // black, using mActivity for resources.
            View v = View.inflate(arg2.getContext(), R.layout.item_shijian, null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(arr1[arg0]);
            if (proYear == arg0) {
                tv.setTextColor(mActivity.getResources().getColor(R.color.green1));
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
            // Same highlighting rule for months, keyed on proMonth.
            View v = View.inflate(arg2.getContext(), R.layout.item_shijian, null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(arr3[arg0]);
            if (proMonth == arg0) {
                tv.setTextColor(mActivity.getResources().getColor(R.color.green1));
            } else {
                tv.setTextColor(0xff000000);
            }

            return v;
        }

    }
}
