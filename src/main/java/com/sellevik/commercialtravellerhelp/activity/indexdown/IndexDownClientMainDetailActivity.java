/*
 * Shows indicator rows for one key hospital, whose id comes from the "client_id" intent extra.
 * initView binds a list to IndexDownDetailAdapter over dateList and sets up a time-only
 * ScreenPopWindow. It takes the popup's initial year, month and level, then calls
 * getKpiRoleDetail. That request fills the hospital header and replaces the list rows when the
 * body status is "0". Choosing in the popup and the retry action both reload with the current
 * values.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.IndexDownDetailAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexDownClientMainDetailActivity extends BaseActivity implements  View.OnClickListener,ScreenPopWindow.setOnItemClick {

    private ImageView imgClientIcon; // 标题头像
    private TextView tvDesc; // 筛选描述
    private TextView tvClientName; // 医院名称
    private TextView tvClientLevel; // 医院等级
    private ListView listViewIndex; // 指标数据listview

    //----------------- 筛选条件
    private String cls = "2";
    private ScreenPopWindow screenPopWindow;
    /**
     * level is taken from the popup only once in initView; later reloads refresh only year and
     * month.
     */
    private String year="",month="",clientId="",level="";
    private IndexDownDetailAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place and the adapter notified.
     */
    private ArrayList<HashMap<String, Object>>dateList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_index_down_client_main_detail);
        clientId=getIntent().getStringExtra("client_id");
        initView();
        setRight("筛选");
        // The first request has already been sent by initView when this listener is attached.
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setTitle("重点访院指标详情");
    }

    private void initView(){
        imgClientIcon=(ImageView) findViewById(R.id.img_client_icon);
        tvDesc=(TextView) findViewById(R.id.tv_screen_desc);
        tvClientName=(TextView) findViewById(R.id.tv_client_name);
        tvClientLevel=(TextView) findViewById(R.id.tv_client_level);
        listViewIndex=(ListView)findViewById(R.id.listview_index);
        adapter=new IndexDownDetailAdapter(mContext,dateList);
        listViewIndex.setAdapter(adapter);

        screenPopWindow = new ScreenPopWindow(mContext);
        screenPopWindow.setNeedArea(false);
        screenPopWindow.setNeedTime(true);
        screenPopWindow.setWeekly(false);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setNeedGood(false);
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setNeedHospital(false, cls, "1");
        // All the setNeed* flags are applied before initView; getScreen_value is read only after
        // setChecked(2), so the first request uses that selection's values.
        screenPopWindow.initView();
        screenPopWindow.setChecked(2);
        screenPopWindow.setOnItemClick(this);
        year=screenPopWindow.getScreen_value().get("year");
        month=screenPopWindow.getScreen_value().get("month");
        level=screenPopWindow.getScreen_value().get("level");
        tvDesc.setText(screenPopWindow.getScreenDesc());
        // The retry action reloads with whatever year, month and level are current.
        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View v) {
                getKpiRoleDetail();
            }
        });
        showDialog(true,"");
        getKpiRoleDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            // Opens the filter popup anchored at the re_head view provided by BaseActivity.
            screenPopWindow.show(re_head);
        }
    }

    /**
     * 获取医院详情数据
     */
    public void getKpiRoleDetail(){
        HashMap<String, String> params=new HashMap<>();
        params.put("client_id",clientId);
        params.put("year",year);
        // The month goes out under the key "dot|month", not "month".
        params.put("dot|month",month);
        params.put("level",level);
        FastHttp.ajax(P2PSURL.KPI_CLIENT_DETAIL, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are closed because the first load opens showDialog(true)
                // and filter reloads open showDialog(false).
                endDialog(false);
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> responseHashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(responseHashMap.get("status") + "")) {
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) responseHashMap.get("data");
                        HashMap<String, Object> userRow = (HashMap<String, Object>) hashMap.get("clientRow");
                        tvClientName.setText(userRow.get("name") + "");
                        // Shows the level, a slash, then the person in charge and their role
                        // description; missing keys print "null".
                        tvClientLevel.setText(userRow.get("level") + "/"+userRow.get("charge_realname")+" "+userRow.get("charge_role_description"));
                        ViewModularTools.getInstence().initTaskCode(mActivity, userRow.get("number") + "");
                        // Clear plus addAll keeps the adapter's list reference while replacing all
                        // rows.
                        dateList.clear();
                        dateList.addAll((ArrayList<HashMap<String, Object>>) hashMap.get("dateList"));
                        adapter.notifyDataSetChanged();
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
    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> list, View v, int childPostion, long i) {

    }

    @Override
    public void onItemClick(HashMap<String, String> list, String desc) {
        // Year and month are re-read from the popup through Tools.getValue1, and the passed desc
        // becomes the filter description before reloading.
        year=Tools.getValue1(screenPopWindow.getScreen_value().get("year"));
        month=Tools.getValue1(screenPopWindow.getScreen_value().get("month"));
        tvDesc.setText(desc);
        showDialog(false,"");
        getKpiRoleDetail();

    }
}
