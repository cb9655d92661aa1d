/*
 * Shows the check-in record of one role in one activity: it fetches the check list for activity_id
 * and execute_role_id, fills the header from the first record, shows start, end and total time and
 * the error state, then lists every record. The isMap flag switches the title and decides whether
 * the punch summary, the status icon and the error row are shown. initView must run before
 * initData, since the response callback writes straight into the views it looks up.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.CheckAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

//打卡详情
public class CheckDetailsActivity extends BaseActivity {

    private XListView listview_check;
    private CheckAdapter adapter;
    private ArrayList<HashMap<String, Object>> checkLists = new ArrayList<>();
    private TextView tv_name, tv_top, sign_in_time, sign_out_time, sign_stop_time;
    private TextView tv_desc;
    /**
     * Read from the isMap extra, false if absent; set once in onCreate and read by both initView
     * and the response handler.
     */
    private boolean isMap;
    private TextView tv_error;
    private String activity_id;
    private String execute_role_id;
    private ImageView action_daka_error;
    private CircleImageView img_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_details);
        isMap = getIntent().getBooleanExtra("isMap", false);
        activity_id = getIntent().getStringExtra("activity_id");
        execute_role_id = getIntent().getStringExtra("execute_role_id");
        if (isMap) {
            setTitle("出勤人员");
        } else {
            setTitle("打卡详情");
        }
        hideRight();
        initView();
        // The dialog opened here is closed at the start of callBack, before the status is checked.
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("activity_id", activity_id);
        map.put("execute_role_id", execute_role_id);
        FastHttp.ajax(P2PSURL.ACTION_CHECK_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> map1 = (HashMap<String, Object>) map.get("data");
                        checkLists.clear();
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map1.get("checkList");
                        // Only index 0 does anything, so the header shows the first record; with
                        // an empty list the header keeps its layout defaults.
                        for (int i = 0; i < list.size(); i++) {
                            if (i==0){
                                tv_top.setVisibility(View.VISIBLE);
                                // The photo view is hidden and a text avatar is used instead: the
                                // name passed through Utility.getChatName, on a background that
                                // Utility.initHeadBg picks from execute_role_id.
                                img_top.setVisibility(View.GONE);
                                String top=list.get(i).get("realname") + "";
                                tv_top.setText(Utility.getChatName(top));
                                tv_top.setBackgroundResource(Utility.initHeadBg(list.get(i).get("execute_role_id")+""));
                                tv_name.setText(list.get(i).get("realname")+"");
                                tv_desc.setText(list.get(i).get("role_description")+"");
                            }
                        }
                        //画打卡
                        sign_in_time.setText(map1.get("startTime") + "");
                        sign_out_time.setText(map1.get("endTime") + "");
                        sign_stop_time.setText(map1.get("totalTime") + "");
                        // Concatenation turns a missing error into the text "null" rather than a
                        // Java null, so Tools.isNull always receives a string.
                        String error = map1.get("error") + "";
                        // The status icon is visible only in isMap mode, but its image is still
                        // set below in both modes.
                        if (isMap) {
                            action_daka_error.setVisibility(View.VISIBLE);
                        } else {
                            action_daka_error.setVisibility(View.GONE);
                        }
                        // No error: complete icon and error row hidden. Otherwise: abnormal icon
                        // and error text, with the row itself shown only in isMap mode.
                        if (Tools.isNull(error)) {
                            action_daka_error.setImageResource(R.drawable.icon_complete2);
                            findViewById(R.id.ll_error).setVisibility(View.GONE);
                        } else {
                            if (isMap) {
                                findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
                            }
                            action_daka_error.setImageResource(R.drawable.icon_abnormal2);
                            tv_error.setText(error);
                        }
                        // All records, including the one used for the header, also go into the
                        // list below it.
                        checkLists.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                // The code from FastHttp is relayed to baseHandler, whose handling lives in
                // BaseActivity.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });

    }

    private void initView() {
        listview_check = (XListView) findViewById(R.id.listview_check);
        adapter = new CheckAdapter(mContext, checkLists);
        listview_check.setAdapter(adapter);
        listview_check.setPullLoadEnable(false);
        listview_check.setPullRefreshEnable(false);

        // The punch summary block appears only in isMap mode; otherwise it keeps its layout
        // visibility.
        if (isMap) {
            findViewById(R.id.ll_show_dk).setVisibility(View.VISIBLE);
        }

        tv_top = (TextView) findViewById(R.id.tv_top);
        img_top = (CircleImageView) findViewById(R.id.img_top);
        sign_in_time = (TextView) findViewById(R.id.sign_in_time);
        sign_stop_time = (TextView) findViewById(R.id.sign_stop_time);
        sign_out_time = (TextView) findViewById(R.id.sign_out_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        action_daka_error = (ImageView) findViewById(R.id.action_daka_error);//图标
        tv_error = (TextView) findViewById(R.id.tv_error);//异常文字
    }
}
