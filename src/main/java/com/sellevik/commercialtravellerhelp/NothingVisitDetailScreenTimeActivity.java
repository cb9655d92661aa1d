/*
 * Year and month picker. Two lists show the application's year values and the months 1 to 12,
 * highlight the chosen rows, and on OK return a time map as the result extra time. The map holds
 * the year and month values under the keys year and month, and stores each chosen index under the
 * value itself, so a map passed back in restores the same rows.
 */
package com.sellevik.commercialtravellerhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class NothingVisitDetailScreenTimeActivity extends BaseActivity {


    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private ListView listview_zd;
    private ListView list_type;
    private SubYearAdapter adapter_list_top;
    private SubYearAdapter adapter_list_month;
    /**
     * Chosen year row; initData treats 0 as "not yet chosen".
     */
    private int postion4 = 0;
    /**
     * Chosen month row, from 0 to 11.
     */
    private int postion3 = 0;
    private ArrayList<HashMap<String, Object>> year_data = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> month_data = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_show_time);
        time = (HashMap<String, String>) getIntent().getSerializableExtra("time");
        if (time == null) time = new HashMap<String, String>();
        if (time != null && time.keySet().size() != 0 && !Tools.isNull("" + time.get("year"))){

            // Looks up the index stored under the year value, so {year=y, y=2, month=5, 5=4} gives
            // rows 2 and 4. A missing index entry makes Integer.valueOf throw.
            postion4 = Integer.valueOf(time.get(time.get("year")));
            postion3 = Integer.valueOf(time.get(time.get("month")));
        }
        setTitle("时间");
        // initView must run first, because initData calls setFoodpoition on the adapters that
        // initView creates.
        initView();
        initData();
    }

    private HashMap<String, String> time = new HashMap<String, String>();

    private void initData() {
        // year and month start at today to pick default rows; they are then taken from the
        // selected indexes before the map is written.
        year = Calendar.getInstance().get(Calendar.YEAR) + "";
        month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
        for (int i = 0; i < CtHelpApplication.getInstance().getYears().length; i++) {
            HashMap<String, Object> ho = new HashMap<String, Object>();
            ho.put("year", CtHelpApplication.getInstance().getYears()[i]);
            // Today's year is used only when no row was restored; a restored row 0 cannot be told
            // apart from none, so it is replaced too.
            if (year.equals(CtHelpApplication.getInstance().getYears()[i]) && postion4 == 0) {
                postion4 = i;
            }
            year_data.add(ho);
        }
        for (int i = 0; i < 12; i++) {
            HashMap<String, Object> h = new HashMap<String, Object>();
            h.put("year", i + 1 + "月");
            // Months follow the same default rule, so a restored January (row 0) becomes row 4
            // when the current month is May.
            if (month.equals(i + 1 + "") && postion3 == 0) {
                postion3 = i;
            }
            month_data.add(h);
        }
        // If the year list is not longer than the index, year keeps today's value.
        if (postion4 < CtHelpApplication.getInstance().getYears().length) {
            year = "" + CtHelpApplication.getInstance().getYears()[postion4];
        }
        month = (postion3 + 1) + "";
        time.put("year", year);
        time.put(year, postion4 + "");
        time.put("month", month);
        time.put(month, postion3 + "");

        adapter_list_top.setFoodpoition(postion4);
        adapter_list_month.setFoodpoition(postion3);
    }

    private void initView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        list_type = (ListView) findViewById(R.id.listview_time);
        listview_zd = (ListView) findViewById(R.id.listview_zd);
        listview_zd.setVisibility(View.VISIBLE);
        adapter_list_top = new SubYearAdapter(mContext, year_data, postion4);
        adapter_list_month = new SubYearAdapter(mContext, month_data, postion3);
        list_type.setAdapter(adapter_list_top);
        listview_zd.setAdapter(adapter_list_month);
        list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                year = year_data.get(i).get("year")+"";

                postion4 = i;
                adapter_list_top.setFoodpoition(postion4);
                time.put("year", year);
                // The index is stored under the year value itself, which is where onCreate reads
                // it back.
                time.put(year, i + "");
            }
        });
        listview_zd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Month labels end in one suffix character; dropping it turns 12月 into 12.
                month = month_data.get(i).get("year")+"";
                month = month.substring(0,month.length()-1);
                postion3 = i;
                adapter_list_month.setFoodpoition(postion3);
                time.put("month", month);
                time.put(month, i + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                // The map holds every year and month index key written so far, not only the
                // current ones.
                intent.putExtra("time", time);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }


}
