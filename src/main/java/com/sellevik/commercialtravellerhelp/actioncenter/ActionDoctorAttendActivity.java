/*
 * Shows the doctors attached to one activity, lets the user toggle each doctor's attendance, and
 * hands attendance totals back to the caller on leaving. The activity id from the launching intent
 * drives both server calls. getDoctorList fills doctorList and the id-keyed doctorsMap, and
 * doctorIsAttend updates a single row in place. doctorsMap is passed to the doctor-picking screen,
 * and a successful return from that screen reloads the list. back() is where the result is set,
 * and the back key and both OK buttons all route through it.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActionDoctorAttendAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionDoctorAttendActivity extends BaseActivity {
    private TextView tvDoctorNumber;
    /**
     * Mutated in place with clear and addAll rather than reassigned, since this instance was
     * handed to the adapter before any data arrived.
     */
    private ArrayList<HashMap<String, Object>> doctorList = new ArrayList<HashMap<String, Object>>();
    private ListView listViewDoctor;
    private ActionDoctorAttendAdapter adapter;

    /**
     * Read-only mode: when true the add-doctor row is hidden and the flag is also passed to the
     * adapter.
     */
    private boolean isDetail = false;// 判断是否是查看详情状态
    /**
     * Maps each doctor_id string to its row map and is rebuilt from doctorList after each
     * successful load; a duplicate id keeps the last row.
     */
    private HashMap<String, Object> doctorsMap = new HashMap<String, Object>();
    private LinearLayout ll_title;
    private RelativeLayout ll_nodata;
    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_action_doctor_selected);
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        setTitle("活动医生");
        hideRight();
        activityId = getIntent().getStringExtra("activity_id");
        initView();
    }

    private void initView() {

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        // The selection block of the shared layout is always hidden on this screen.
        findViewById(R.id.ll_select_doctor).setVisibility(View.GONE);
        if (!isDetail) {
            findViewById(R.id.ll_add_doctor).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_add_doctor).setOnClickListener(this);
        } else {
            findViewById(R.id.ll_add_doctor).setVisibility(View.GONE);
        }
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        listViewDoctor = (ListView) findViewById(R.id.listview_doctor);
        tvDoctorNumber = (TextView) findViewById(R.id.tv_doctor_number);
        // The click callback receives the row's button, so doctorIsAttend can restyle it directly
        // without rebuilding the list.
        adapter = new ActionDoctorAttendAdapter(mContext, doctorList,
                new ActionDoctorAttendAdapter.AttendClick() {

                    @Override
                    public void onAttendClick(String doctor_id, Button btnAttend, int position) {
                        showDialog(false, "");
                        doctorIsAttend(doctor_id, btnAttend, position);
                    }
                }, isDetail);
        listViewDoctor.setAdapter(adapter);
        // The dialog opened here is closed by endDialog(true) in getDoctorList's callback; the
        // retry handler calls getDoctorList without reopening it.
        showDialog(true, "");
        getDoctorList();
        setTryAgin(new TryAgin() {

            @Override
            public void onClickTryAgin(View v) {
                getDoctorList();
            }
        });
    }

    /**
     * 获取所有活动医生列表
     * */
    public void getDoctorList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activity_id", activityId);
        FastHttp.ajax(P2PSURL.ACTION_DOCTOR_LIST, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity response) {
                endDialog(true);
                // There are two checks: the response entity status, then the status field inside
                // the parsed JSON; only when both are 0 is the list replaced.
                if (response.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext);
                    // The "" + prefix turns a missing status into "null", so a missing field
                    // counts as failure.
                    if ("0".equals("" + map.get("status"))) {
                        doctorList.clear();
                        // Expects data.activityDoctorList to be a list of maps; the old rows are
                        // dropped first, so repeated loads do not duplicate entries.
                        doctorList.addAll((ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map.get("data")).get("activityDoctorList"));
                        int length = doctorList.size();
                        // An empty result only hides the title bar's right button; the list and
                        // header keep their current visibility.
                        if (length == 0) {
                            hideRight();
                        } else {

                            listViewDoctor.setVisibility(View.VISIBLE);
                            ll_title.setVisibility(View.VISIBLE);

                        }
                        doctorsMap.clear();
                        // Example: rows with doctor_id 5 and 7 give the keys "5" and "7", each
                        // pointing at the same map object held in doctorList.
                        for (int i = 0; i < doctorList.size(); i++) {
                            HashMap<String, Object> map2 = doctorList.get(i);
                            doctorsMap.put("" + map2.get("doctor_id"), map2);
                        }
                        // Example: three rows show 共3个医生.
                        tvDoctorNumber.setText("共" + doctorList.size() + "个医生");
                        adapter.notifyDataSetChanged();
                    } else {
                        listViewDoctor.setVisibility(View.GONE);
                        ll_title.setVisibility(View.GONE);
                    }

                } else {
                    NetErrorEndDialog(true);
                }

            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    // 点击返回按钮，返回参与人数/计划参与人数
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key sends every back press through back(), so the caller receives the
        // counts instead of the default cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void back() {
        // Each row falls into exactly one bucket: is_attend "0" counts as absent, and any other
        // value, including a missing one, counts as attending. Example: "0","1","1" give attend 2,
        // no_attend 1 and count 3; count always equals doctorList.size().
        int attend = 0;
        int no_attend = 0;
        int count = 0;
        for (int i = 0; i < doctorList.size(); i++) {
            if ("0".equals("" + doctorList.get(i).get("is_attend"))) {
                no_attend++;
            } else {
                attend++;
            }
            count++;
        }
        Intent intent = new Intent();
        intent.putExtra("attend", attend);
        intent.putExtra("no_attend", no_attend);
        intent.putExtra("count", count);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
            case R.id.button1:
                back();
                break;
            case R.id.ll_add_doctor:// 添加活动医生
                Intent intent = new Intent(mActivity, ActionSelectDoctorActivity.class);
                intent.putExtra("display", 1);
                intent.putExtra("isGoing", true);
                intent.putExtra("activityId", activityId);
                // Passes the current id-keyed map so the picker receives the doctors already
                // attached; 1008 is the request code matched in onActivityResult.
                intent.putExtra("doctorsMap", doctorsMap);
                mActivity.startActivityForResult(intent, 1008);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1008:// 添加医生返回后重新获取列表
                showDialog(true, "");
                getDoctorList();
                break;
        }
    }

    /**
     * Toggles attendance for one doctor on the server and mirrors the returned is_attend into
     * doctorList at position and into the row's button. The position must still index the same
     * row, since the list is not reloaded between the click and the response.
     */
    public void doctorIsAttend(String doctor_id, final Button btnAttend, final int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activity_id", activityId);
        params.put("doctor_id", doctor_id);
        FastHttp.ajax(P2PSURL.ACTION_DOCTOR_ATTEND, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity response) {
                // Pairs with the showDialog(false, "") call made in the adapter click handler.
                endDialog(false);
                // On a failed request nothing changes, so the row keeps its previous state.
                if (response.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status"))) {
                        // The server's value is stored rather than flipped locally, so back()
                        // counts what the server reports.
                        String is_attend = "" + ((HashMap<String, String>) map.get("data")).get("is_attend");
                        doctorList.get(position).put("is_attend", is_attend);
                        // "0" gives the outlined gray button with green text; any other value
                        // gives the filled green button with white text.
                        if ("0".equals(is_attend)) {
                            btnAttend.setBackgroundResource(R.drawable.button_gray_line);
                            btnAttend.setTextColor(mContext.getResources().getColor(R.color.green));
                        } else {
                            btnAttend.setBackgroundResource(R.drawable.button_green);
                            btnAttend.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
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
}
