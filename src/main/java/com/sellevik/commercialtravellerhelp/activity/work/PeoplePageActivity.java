/*
 * Fetches today's work list for a role from HOSPITAL_TODAY_LIST and shows it in a ListView through
 * WorkPeopleMapAdapter. The role comes from the "target_role_id" extra, or from the logged-in user
 * when that extra is empty. The adapter and the request callback share todayLists, which the
 * callback refills in place before calling notifyDataSetChanged. Tapping a row opens
 * WorkReportActivity with today's date and a role taken from that row.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkPeopleMapAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 已工作人员
 */
public class PeoplePageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listview_people;
    private String target_role_id;
    /**
     * Handed to the adapter at construction and refilled in place by the request callback, which
     * then calls notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> todayLists = new ArrayList<>();
    private WorkPeopleMapAdapter adapter;
    private String year;// 获取年
    private String month;// 获取月份
    private String day;// 获取日
    private String selected_date;
    private String mClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_page);
        setTitle("已工作人员");
        // The right-hand title button only closes this screen.
        setRight("地图显示", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                finish();
            }
        });
        target_role_id = getIntent().getStringExtra("target_role_id");
        mClass = getIntent().getStringExtra("class");
        // Calendar.MONTH is zero-based, hence the + 1. The parts are not zero-padded, so month 3,
        // day 5 joins as year-3-5.
        year = "" + Calendar.getInstance().get(Calendar.YEAR);// 获取年
        month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);// 获取月份
        day = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        selected_date = year + "-" + month + "-" + day;
        listview_people = (ListView) findViewById(R.id.listview_people);
        findViewById(R.id.img_click).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        // The adapter is given the same category that is sent to the server.
        adapter = new WorkPeopleMapAdapter(mContext, todayLists);
        adapter.setClass(mClass);
        listview_people.setAdapter(adapter);
        listview_people.setOnItemClickListener(this);
        showDialog(true, "");
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_click:
                Intent intent = new Intent(PeoplePageActivity.this, WorkNothingActivity.class);
                intent.putExtra("class", mClass);
                startActivity(intent);
                break;
            case R.id.button1:
                // RESULT_OK tells the caller this screen was left by the button.
                setResult(RESULT_OK);
                finish();
                // Called after finish so that the closing screen slides out to the right, with no
                // enter animation.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("class", mClass);
        // Falls back to the logged-in user's role_id when Tools.isNull reports the extra as empty.
        params.put("target_role_id", Tools.isNull(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : target_role_id);
        FastHttp.ajax(P2PSURL.HOSPITAL_TODAY_LIST, params, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Both dialog variants are closed whatever the outcome, including on network
                // failure.
                endDialog(true);
                endDialog(false);
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status"))) {
                        // The no_data view is hidden on success and shown, with a toast, on a
                        // server-side error; a transport failure leaves it unchanged.
                        no_data.setVisibility(View.GONE);
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> today = (ArrayList<HashMap<String, Object>>) dataMap.get("todayList");
                        todayLists.clear();
                        todayLists.addAll(today);
                        adapter.notifyDataSetChanged();
                    } else {
                        no_data.setVisibility(View.VISIBLE);
                        ToastHelper.show(mContext, "" + map.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selected_date is the date fixed in onCreate, not the moment of the tap.
        Intent intent = new Intent(mActivity, WorkReportActivity.class);
        intent.putExtra("selected_date", selected_date);
        // A row whose is_sales is "1" opens the report for execute_role_id; any other value,
        // including a missing one, uses synergy_role_id.
        if ("1".equals("" + todayLists.get(position).get("is_sales"))) {
            intent.putExtra("target_role_id", todayLists.get(position).get("execute_role_id") + "");
        } else {
            intent.putExtra("target_role_id", todayLists.get(position).get("synergy_role_id")
                    + "");
        }
        mActivity.startActivity(intent);
    }
}
