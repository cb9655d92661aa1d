/*
 * Builds a rating form for one activity from the server's assessment list and posts the chosen
 * star counts back. initData requests the groups for activity_id, and AddView turns each group
 * into a titled section with one RatingBar per sub item. While doing so AddView fills three
 * parallel lists with one entry per sub item, all in the same order. saveStar then walks these
 * lists by index to build the JSON it sends. In detail mode the bars are disabled and the title's
 * right button is hidden, and a successful save finishes with RESULT_OK and a refulsh flag.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：活动评估
 */
public class AssessmentActivity extends BaseActivity  {
    /**
     * Read from the intent in initView, which onCreate runs before initData sends it.
     */
    private String activity_id;
    private LinearLayout ll_addview_assess;
    /**
     * True when the screen is opened to view existing ratings; the bars are then disabled and the
     * right button is hidden.
     */
    private boolean isDetail;
    /**
     * Index i of these three lists describes the same sub item, so they must always be cleared and
     * appended together to stay aligned.
     */
    private ArrayList<String> assessment_idList= new ArrayList<>();
    private ArrayList<String> titleList= new ArrayList<>();
    private ArrayList<RatingBar> RatingBarList= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);
        isDetail=getIntent().getBooleanExtra("isDetail", false);
        initView();
        initData();
        if (isDetail) { //详情是为true，详情列表的情况下hide
            hideRight();
        }
    }
    /**
     * Loads the assessment groups; only a zero transport status together with a body status of "0"
     * reaches AddView, and any other reply leaves the form as it was.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("activity_id", activity_id);
        FastHttp.ajax(P2PSURL.ASSESSMENT_LIST, map, new AjaxCallBack() {
            
            @Override
            public void callBack(ResponseEntity res) {
                endDialog(false);
                if (res.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mActivity);
                    if ("0".equals("" + map.get("status"))) {
                        ArrayList<HashMap<String,Object>>  assessmentList=(ArrayList<HashMap<String, Object>>) ((HashMap<String,Object>)map.get("data")).get("assessmentList");
                        AddView(assessmentList);
                    }
                }
            }

            @Override
            public boolean stop(int status) {
                baseHandler.sendEmptyMessage(status);
                return false;
            }
        });
    }

    private void AddView(ArrayList<HashMap<String, Object>> data) {
        // Everything is cleared before rebuilding, so a repeated load neither duplicates sections
        // nor shifts the indexes that saveStar relies on.
        ll_addview_assess.removeAllViews();
        assessment_idList.clear();
        RatingBarList.clear();
        titleList.clear();
        for (int i = 0; i < data.size(); i++) {
            HashMap<String, Object> map = data.get(i);
            View view_parent = View.inflate(this, R.layout.item_assess, null);
            TextView tv_title = (TextView) view_parent.findViewById(R.id.tv_title);
            final LinearLayout ll_addstar = (LinearLayout) view_parent.findViewById(R.id.ll_addstar);
            tv_title.setText("" + map.get("title"));
            // Only sub items are recorded in the parallel lists; the group title is shown but
            // never saved.
            ArrayList<HashMap<String, Object>> subdata = (ArrayList<HashMap<String, Object>>) map.get("subList");
            for (int j = 0; j < subdata.size(); j++) {
                HashMap<String, Object> map_star = subdata.get(j);
                View view_child = View.inflate(this, R.layout.item_star, null);
                TextView tv_name = (TextView) view_child.findViewById(R.id.tv_name);
                RatingBar score_pf = (RatingBar) view_child.findViewById(R.id.score_pf);
                //详情的情况下，五角星失去焦点
                if (isDetail) {
                    score_pf.setFocusable(false);
                    score_pf.setEnabled(false);
                }
                tv_name.setText("" + map_star.get("title"));
                assessment_idList.add(""+map_star.get("assessment_id"));
                titleList.add(""+map_star.get("title"));
                RatingBarList.add(score_pf);
                // value is parsed as a float; a row without a value keeps zero stars, and a
                // non-numeric value throws here. For example "4" shows four stars.
                Object value = map_star.get("value");
                if (value != null && !"".equals("" + value)) {
                    score_pf.setRating(Float.parseFloat("" + value));
                }
                ll_addstar.addView(view_child);
            }
            ll_addview_assess.addView(view_parent);
        }
    }

    private void initView() {
        setRight("确定");
        setTitle("活动评估");
        activity_id=getIntent().getStringExtra("activity_id");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        ll_addview_assess=(LinearLayout) findViewById(R.id.ll_addview_assess);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_ok:
            saveStar();
            break;

        default:
            break;
        }
        
    }
    private void saveStar() {
        HashMap<String, String> map =new HashMap<>();
        // One JSON object per recorded sub item, in the order the bars were added to the form.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < assessment_idList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("assessment_id", assessment_idList.get(i));
                jsonObject.put("title", titleList.get(i));
                // The rating is cast to int, dropping any fraction, so 3.5 stars is sent as "3"
                // and an untouched bar sends "0".
                jsonObject.put("value", ""+(int)RatingBarList.get(i).getRating());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole array is sent as one string under this key, together with activity_id.
        map.put("json|assessment", jsonArray.toString());
        map.put("activity_id", activity_id);    
        FastHttp.ajax(P2PSURL.ASSESSMENT_SAVE, map, new AjaxCallBack() {
            
            @Override
            public void callBack(ResponseEntity res) {
                endDialog(false);
                if (res.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mActivity);
                    if ("0".equals("" + map.get("status"))) {
                        // The refulsh extra tells the caller to reload; on a non-zero body status
                        // the screen stays open and shows no message.
                        Intent intent = new Intent();
                        intent.putExtra("refulsh",true);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }

            @Override
            public boolean stop(int status) {
                baseHandler.sendEmptyMessage(status);
                return false;
            }
        });
    }
}
