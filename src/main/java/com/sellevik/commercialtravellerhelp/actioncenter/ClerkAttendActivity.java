/*
 * Shows the clerks registered for one activity and lets the user choose who attends, then sends
 * that choice to the server. initView reads the activity id and two mode flags from the Intent,
 * and getClerkList loads the clerk rows into activityClerkList. initData then draws one row per
 * clerk and seeds hashMapClerk with those already attending. Row buttons add or remove entries in
 * hashMapClerk. The save button calls saveData, which posts the keys of hashMapClerk and returns
 * the selected and total counts to the caller.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * isDetail makes the screen read-only: no save action, no row toggling, and a count label is
 * shown. isApproved only hides each row's toggle button.
 */
public class ClerkAttendActivity extends BaseActivity {
    private TextView tv_size;
    private String activity_id;
    private LinearLayout ll_addview_people;
    private boolean isApproved = false;
    private boolean isDetail;

    /**
     * Keyed by "" + activity_clerk_id, so an Integer 12 and a String "12" map to the same key
     * "12". Only the keys are sent on save.
     */
    private HashMap<String, Object> hashMapClerk = new HashMap<>();// 选择到的店员
    /**
     * Filled once from the server response. Its size becomes the "count" result.
     */
    private ArrayList<HashMap<String, Object>> activityClerkList = new ArrayList<>();//店员数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getClerkList, because the request body reads activity_id and
        // the callback reads isDetail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk_attend);
        initView();
        showDialog(true, "");
        getClerkList();
    }

    public void getClerkList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("activity_id", activity_id);

        // The callback stops the loading dialog and treats a non-zero transport status as a
        // network error. Only a payload "status" of "0" fills the list; any other value shows the
        // no-data view.
        FastHttp.ajax(P2PSURL.ACTION_CLERT_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(true);
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status"))) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> activityClerkL = (ArrayList<HashMap<String, Object>>) dataMap.get("activityClerkList");
                        // Appends rather than replaces, so each extra call of getClerkList would
                        // add the rows again.
                        activityClerkList.addAll(activityClerkL);
                        initData();
                        if (isDetail) {
                            // The label counts all loaded rows, not only the attending ones,
                            // because in detail mode nothing can be deselected.
                            tv_size.setText("已选择" + activityClerkList.size() + "人");
                        }
                    } else {
                        showNodata();
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                // Forwards the tag to baseHandler as an empty message and returns false.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }


    private void initData() {
        if (activityClerkList != null) {
            // Clears earlier rows so that a redraw never stacks duplicates.
            ll_addview_people.removeAllViews();

            for (int i = 0; i < activityClerkList.size(); i++) {
                final HashMap<String, Object> hashMap = activityClerkList.get(i);
                View view = View.inflate(ClerkAttendActivity.this, R.layout.item_attentclerk, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_job = (TextView) view.findViewById(R.id.tv_job);
                TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
                final Button img_doctor_check = (Button) view.findViewById(R.id.img_doctor_check);
                // The value is compared as text, so gender 1 and "1" both give 男. Any other value,
                // including a missing one (""+null is "null"), gives 女.
                if ("1".equals("" + hashMap.get("gender"))) {
                    tv_name.setText(hashMap.get("realname") + " 男");
                } else {
                    tv_name.setText(hashMap.get("realname") + " 女");
                }

                if ("1".equals("" + hashMap.get("is_attend"))) {
                    img_doctor_check.setBackgroundResource(R.drawable.button_green);
                    img_doctor_check.setTextColor(getResources().getColor(R.color.white));
                    // Pre-selection comes from is_attend, so a save made without any clicks sends
                    // back exactly the clerks who were already attending.
                    hashMapClerk.put("" + hashMap.get("activity_clerk_id"), hashMap);
                } else {
                    img_doctor_check.setBackgroundResource(R.drawable.button_gray_line);
                    img_doctor_check.setTextColor(getResources().getColor(R.color.green));
                }

                if (isApproved) {//核准过的不能编辑
                    img_doctor_check.setVisibility(View.GONE);
                }


                tv_job.setText(hashMap.get("client_name") + "/" + hashMap.get("job"));
                tv_photo.setText("" + hashMap.get("mobile"));
                if (!isDetail) {
                    // The listener is attached only when editable. It toggles membership in
                    // hashMapClerk and swaps the button between the green-filled and gray-outlined
                    // styles to match. Example: a clerk with id 7 starts attending, so the first
                    // click removes "7" and the second puts it back.
                    img_doctor_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击了是否参加
                            if (hashMapClerk.containsKey("" + hashMap.get("activity_clerk_id"))) {
                                hashMapClerk.remove("" + hashMap.get("activity_clerk_id"));
                                img_doctor_check.setBackgroundResource(R.drawable.button_gray_line);
                                img_doctor_check.setTextColor(getResources().getColor(R.color.green));

                            } else {
                                hashMapClerk.put("" + hashMap.get("activity_clerk_id"), hashMap);
                                img_doctor_check.setBackgroundResource(R.drawable.button_green);
                                img_doctor_check.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    });
                }


                ll_addview_people.addView(view);


            }
        }
    }

    private void initView() {
        activity_id = getIntent().getStringExtra("activity_id");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        isApproved = getIntent().getBooleanExtra("isApproved", false);
        if (isDetail) {
            hideRight();
        } else {
            setRight("保存");
        }

        setTitle("选择店员");
        findViewById(R.id.btn_ok).setOnClickListener(this);

        tv_size = (TextView) findViewById(R.id.tv_size);
        ll_addview_people = (LinearLayout) findViewById(R.id.ll_addview_people);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // A press that Utility.isFastDoubleClick(1000) flags is ignored, so a quick double
                // tap cannot post the selection twice.
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }

                saveData();

                break;
        }
    }

    private void saveData() {
        /**
         * activity_id 活动Id
         * json|activity_clerk 店员id数组 json 格式
         */

        HashMap<String, String> map = new HashMap<>();
        map.put("activity_id", activity_id);
        JSONArray jsonArr = new JSONArray();
        // HashMap key order is unspecified, so with keys "5" and "9" the body may be
        // [{"activity_clerk_id":"5"},{"activity_clerk_id":"9"}] or the reverse. An empty selection
        // sends "[]".
        Iterator<String> it = hashMapClerk.keySet().iterator();
        while (it.hasNext()) {
            String obj = it.next();
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("activity_clerk_id", obj);
                jsonArr.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        map.put("json|activity_clerk", jsonArr.toString());


        // Only a transport status of 0 is handled. A payload "status" of "0" closes the screen
        // with RESULT_OK, and any other value shows the server's "msg" as a toast.
        FastHttp.ajax(P2PSURL.CLERK_ATTEND, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);

                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> stringObjectHashMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mActivity);
                    if ("0".equals("" + stringObjectHashMap.get("status"))) {
                        Intent intent = new Intent();
                        // "attend" is the number of selected clerks and "count" is the number of
                        // loaded rows. For example, choosing 3 of 8 clerks returns attend=3 and
                        // count=8.
                        intent.putExtra("attend", hashMapClerk.size());
                        intent.putExtra("count", activityClerkList.size());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastHelper.show(mContext, "" + stringObjectHashMap.get("msg"));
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
