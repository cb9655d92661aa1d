/*
 * Shows a month-by-month table of visit indicators for one target role, loaded from the business
 * or the doctor endpoint depending on the isBusiness intent flag. onCreate reads the role id, then
 * initView binds views, merges any incoming filter values and builds twelve fixed month rows, then
 * initData posts role id, year and filters. On a body status of "0" it rebuilds the data rows and
 * fills the person header. The filter button opens a filter screen, and its result in
 * onActivityResult replaces screenValue and calls initData again.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class IndexDoctorDetailActivity extends BaseActivity {
    /**
     * Read from the intent in onCreate and sent as "target_role_id" on every load, including
     * reloads after filtering.
     */
    private String targetRoleId = "";
    /**
     * Set in initView before the first request; it selects the endpoint, the title, the column
     * labels and whether AddDataView reads the *_client_* or the *_doctor_* keys.
     */
    private boolean isBusiness;
    /**
     * Holds only the rows of the latest successful response; initData clears it before refilling.
     */
    private ArrayList<HashMap<String,Object>> monthList = new ArrayList<HashMap<String, Object>>();
    private LinearLayout ll_addview1;
    private LinearLayout ll_addview2;
    /**
     * Default "year" parameter; a "year" entry in screenValue overrides it because the filters are
     * merged into the params afterwards.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR)+"";
    /**
     * Passed to the filter screen on each button tap; it is replaced by the "all_data" extra of
     * the filter result.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter keys merged into the request params; the filter result can set it to null, which the
     * checks in initData and onClick allow for.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private TextView tv_shaixuan;
    private HashMap<String, Object> OtherList = new HashMap<>();
    /**
     * Reused across taps: onClick clears it, sets the year-only flag and puts it into allData
     * under "TimeList".
     */
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();
    private ImageView img_top;
    private TextView tv_top;
    private TextView tv_name;
    private TextView tv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_doctor_detail);
        // Must run before initView, which chains straight into initData and sends this id.
        targetRoleId = getIntent().getStringExtra("target_role_id");
        initView();
        initData();
    }

    private void initData() {
        // The callback closes both dialog variants, so whichever one showDialog opened is
        // dismissed.
        showDialog(true,"");
        HashMap<String, String> params = new HashMap<>();
        params.put("target_role_id",targetRoleId);
        String url = isBusiness?P2PSURL.TASK_CLIENT_ROLE_DETAIL:P2PSURL.TASK_DOCTOR_ROLE_DETAIL;
        params.put("year",year);
        // Put after "year" so a filter value for "year" replaces the current-year default; a null
        // or empty map adds nothing.
        if (screenValue!=null&&screenValue.keySet().size() != 0){
            params.putAll(screenValue);
        }
        FastHttp.ajax(url, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                // A non-zero transport status shows the network-error dialog. A body status other
                // than "0" leaves the previous table and header as they are.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> responseHashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(responseHashMap.get("status") + "")) {
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) responseHashMap.get("data");
                        HashMap<String, Object> targetRow = (HashMap<String, Object>) hashMap.get("targetRoleRow");
                        monthList.clear();
                        monthList.addAll((ArrayList<HashMap<String, Object>>) hashMap.get("monthList"));
                        // The data rows are rebuilt before the header card is filled from
                        // targetRoleRow.
                        AddDataView(monthList);
                        getData(targetRow);
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                // Forwards the tag to baseHandler and returns false.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Builds the header from targetRow with string concatenation, so a missing key shows as
     * "null". When Tools.isNull reports head_pic empty, a text avatar from
     * Utility.getChatName(realname) is shown on a background chosen by account_role_id. Otherwise
     * the picture is loaded into img_top by the application image loader.
     */
    private void getData(HashMap<String, Object> targetRow) {
        tv_name.setText(targetRow.get("realname")+"");
        tv_desc.setText(targetRow.get("region_named")+" "+targetRow.get("role_description"));
        String headPic = targetRow.get("head_pic")+"";
        if (Tools.isNull(headPic)){
            tv_top.setVisibility(View.VISIBLE);
            img_top.setVisibility(View.GONE);
            String realname = targetRow.get("realname")+"";
            tv_top.setText(Utility.getChatName(realname));
            tv_top.setBackgroundResource(Utility.initHeadBg(targetRow.get("account_role_id")+""));
        }else{
            tv_top.setVisibility(View.GONE);
            img_top.setVisibility(View.VISIBLE);
            CtHelpApplication.getInstance().getImageLoader().displayImage(targetRow.get("head_pic")+"", img_top, CtHelpApplication.getInstance().getOptions());
        }
    }

    private void initView() {
        // Read here rather than in onCreate; since onCreate calls initView before initData, the
        // endpoint choice already sees it.
        isBusiness = getIntent().getBooleanExtra("isBusiness", false);
        setRight("筛选");
        if (isBusiness){
            setTitle("商务拜访指标");
        }else{
            setTitle("医生拜访指标");
        }
        SyncHorizontalScrollView hscroll1 = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
        SyncHorizontalScrollView hscroll2 = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
        // Each scroll view is handed the other, linking the month column with the data columns.
        hscroll1.setScrollView(hscroll2);
        hscroll2.setScrollView(hscroll1);

        ll_addview1 = (LinearLayout) findViewById(R.id.ll_addview1);
        ll_addview2 = (LinearLayout) findViewById(R.id.ll_addview2);

        img_top = (ImageView) findViewById(R.id.img_top);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        tv_shaixuan.setText(year+"年");
        // search_text is seeded as empty before putAll, so a caller's own search_text replaces it.
        // A non-empty "year" value is shown as-is, without the 年 suffix that the default label
        // gets.
        HashMap<String, String> s = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        if (s!=null&&s.size()!=0){
            screenValue.put("search_text","");
            screenValue.putAll(s);
            if (screenValue.containsKey("year") && !Tools.isNull(screenValue.get("year"))){
                tv_shaixuan.setText(""+screenValue.get("year"));
            }else{
                tv_shaixuan.setText(year + "年");
            }
        }

        TextView tv_yx = (TextView) findViewById(R.id.tv_yx);
        TextView tv_yaob = (TextView) findViewById(R.id.tv_yaob);
        TextView tv_yaox = (TextView) findViewById(R.id.tv_yaox);
        // Only business mode relabels these three headers; doctor mode keeps the layout's texts.
        if (isBusiness) {
            tv_yx.setText("商户数量");
            tv_yaob.setText("已拜访");
            tv_yaox.setText("覆盖率");
        }
        AddMonthView();
    }

    /**
     * Removes old rows first so a reload does not append duplicates, then inflates one item_data1
     * row per entry in list order. Counts are shown as received. Each rate gets "%" appended
     * unless it is "-", e.g. finish_task_rate 75 shows "75%" while "-" stays "-".
     */
    private void AddDataView(ArrayList<HashMap<String, Object>> monthList) {
        ll_addview2.removeAllViews();
        for (int i = 0;i<monthList.size();i++){
            HashMap<String, Object> hashMap = monthList.get(i);
            View view = View.inflate(this, R.layout.item_data1, null);
            TextView tv_bfzb = (TextView) view.findViewById(R.id.tv_bfzb);
            TextView tv_wcbf = (TextView) view.findViewById(R.id.tv_wcbf);
            TextView tv_wcl = (TextView) view.findViewById(R.id.tv_wcl);
            TextView tv_mbyss = (TextView) view.findViewById(R.id.tv_mbyss);
            TextView tv_bfyss = (TextView) view.findViewById(R.id.tv_bfyss);
            TextView tv_bffgl = (TextView) view.findViewById(R.id.tv_bffgl);
            TextView tv_zqbfs = (TextView) view.findViewById(R.id.tv_zqbfs);
            TextView tv_zqbfl = (TextView) view.findViewById(R.id.tv_zqbfl);
            tv_bfzb.setText(hashMap.get("kpi_task_value")+"");
            tv_wcbf.setText(hashMap.get("finish_task_value")+"");
            if ("-".equals(hashMap.get("finish_task_rate")+"")){
                tv_wcl.setText(hashMap.get("finish_task_rate")+"");
            } else{
                tv_wcl.setText(hashMap.get("finish_task_rate")+"%");
            }
            if (isBusiness) {
                tv_mbyss.setText(hashMap.get("total_client_value")+"");
                tv_bfyss.setText(hashMap.get("visit_client_value")+"");
                if ("-".equals(hashMap.get("visit_client_rate")+"")){
                    tv_bffgl.setText(hashMap.get("visit_client_rate")+"");
                } else{
                    tv_bffgl.setText(hashMap.get("visit_client_rate")+"%");
                }
                tv_zqbfs.setText(hashMap.get("finish_client_value")+"");
                if ("-".equals(hashMap.get("finish_client_rate")+"")){
                    tv_zqbfl.setText(hashMap.get("finish_client_rate")+"");
                } else{
                    tv_zqbfl.setText(hashMap.get("finish_client_rate")+"%");
                }
            } else {
                tv_mbyss.setText(hashMap.get("total_doctor_value")+"");
                tv_bfyss.setText(hashMap.get("visit_doctor_value")+"");
                if ("-".equals(hashMap.get("visit_doctor_rate")+"")){
                    tv_bffgl.setText(hashMap.get("visit_doctor_rate")+"");
                } else{
                    tv_bffgl.setText(hashMap.get("visit_doctor_rate")+"%");
                }
                tv_zqbfs.setText(hashMap.get("finish_doctor_value")+"");
                if ("-".equals(hashMap.get("finish_doctor_rate")+"")){
                    tv_zqbfl.setText(hashMap.get("finish_doctor_rate")+"");
                } else{
                    tv_zqbfl.setText(hashMap.get("finish_doctor_rate")+"%");
                }
            }
            // Rows pair with the twelve month labels of AddMonthView by position.
            ll_addview2.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only request code 1113 is handled. The label changes only when the new screenValue has
        // "showDetail"; otherwise it keeps its old text while the data reloads.
        if (requestCode == 1113) {// 筛选
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            if (screenValue!=null&&screenValue.containsKey("showDetail")){
                tv_shaixuan.setText(""+screenValue.get("showDetail"));
            }
            initData();
        }
    }

    /**
     * Builds twelve fixed labels, 1月 to 12月, independent of the response; called once from
     * initView.
     */
    private void AddMonthView() {
        ll_addview1.removeAllViews();
        for (int i = 1;i<13;i++){
            View view = View.inflate(this, R.layout.item_month, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_month);
            textView.setText(i+"月");
            ll_addview1.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {

            // Both maps are rebuilt on every tap. screenValue is nested under TimeList only when
            // non-null and non-empty, and is also passed to the filter screen as its own argument.
            functionMap.clear();
            functionMap.put("isNeedTime", true);

            TimeList.clear();
            TimeList.put("isYear", true);
            if (screenValue!=null&&screenValue.size() != 0){
                TimeList.put("screenValue", screenValue);
            }
            allData.put("TimeList", TimeList);
            allData.put("functionMap", functionMap);
            StartActivityManager.startFilterActivity(mActivity, allData,screenValue);
        }
    }
}
