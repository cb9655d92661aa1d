/*
 * Shows industry coverage figures for the category passed in the "class" intent extra. Category
 * "1" gets pharmacy labels and green styling, and any other value gets hospital labels and blue
 * styling. onCreate reads the extra, initView binds and styles the views, and initData requests
 * CLIENT_COVERAGE. The callback fills the totals and the progress bar, then copies the
 * per-province list, and for categories other than "1" also the per-level list, into fields.
 * addDataView rebuilds the row container from whichever list isLeft selects, and the two radio
 * buttons switch that flag in onClick.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 行业数据覆盖分析
 */
public class DataSalesActivity extends BaseActivity {
    private MarqueeText tv_total;
    private TextView tv_hy_client, tv_hy_num, tv_qy_client, tv_qy_num, tv_fgl, tv_hy_text, tv_qy_text;
    private ProgressBar progress_bf;
    private RadioButton rd_area;
    private LinearLayout ll_color, ll_add_data;
    private RadioButton rd_client_level;
    /**
     * Per-province rows from the latest response; initData clears and refills this same list so
     * addDataView always reads current data.
     */
    private ArrayList<HashMap<String, Object>> pclientsList = new ArrayList<>();
    /**
     * Per-level rows, filled only when mClass is not "1"; for "1" it stays empty and its tab is
     * hidden.
     */
    private ArrayList<HashMap<String, Object>> levelcoverList = new ArrayList<>();
    private String mClass;
    private LinearLayout ll_top;
    private TextView tv_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_sales);
        setTitle("行业数据覆盖分析");
        hideRight();
        // Must be read before initView and initData, because both branch on it and initData sends
        // it as the "class" parameter.
        mClass = getIntent().getStringExtra("class");
        initView();
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", mClass);
        FastHttp.ajax(P2PSURL.CLIENT_COVERAGE, params, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Both dialog variants are closed before the outcome is checked, so the loading
                // dialog goes away on success, on a server-side error and on a network failure
                // alike.
                endDialog(true);
                endDialog(false);
                // Only a transport status of 0 leads to parsing; any other value goes to
                // NetErrorEndDialog.
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    // Status is compared as text; the "" + concatenation turns a missing value
                    // into "null", which falls through to the toast branch.
                    if ("0".equals("" + map.get("status"))) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                        tv_hy_num.setText("" + dataMap.get("industrynums"));
                        tv_qy_num.setText("" + dataMap.get("clientnums"));
                        tv_fgl.setText("覆盖率 : " + dataMap.get("clientcover"));
                        // The bar's maximum is the industry count and its progress is the client
                        // count, so it fills by their ratio: industrynums 200 and clientnums 50
                        // fill a quarter. Both values must be plain integer text, because
                        // Integer.parseInt throws on anything else, such as "12.0".
                        progress_bf.setMax(Integer.parseInt("" + dataMap.get("industrynums")));
                        progress_bf.setProgress(Integer.parseInt("" + dataMap.get("clientnums")));
                        ArrayList<HashMap<String, Object>> list1 = (ArrayList<HashMap<String, Object>>) dataMap.get("pclients");
                        pclientsList.clear();
                        pclientsList.addAll(list1);
                        // For category "1" the level tab is hidden and "levelcover" is never read,
                        // so levelcoverList keeps its previous contents, which are empty on first
                        // load.
                        if ("1".equals(mClass)) {
                            rd_client_level.setVisibility(View.GONE);
                            tv_hy_num.setTextColor(getResources().getColor(R.color.shedule_green));
                            tv_qy_num.setTextColor(getResources().getColor(R.color.shedule_green));
                        } else {
                            ArrayList<HashMap<String, Object>> list2 = (ArrayList<HashMap<String, Object>>) dataMap.get("levelcover");
                            levelcoverList.clear();
                            levelcoverList.addAll(list2);
                        }
                        // Draws the rows for whichever tab is currently selected, which is the
                        // province tab on first load.
                        addDataView();
                    } else {
                        ToastHelper.show(mContext, "" + map.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * True shows the province list (rd_area) and false shows the level list (rd_client_level). It
     * starts true, so the first draw after loading shows provinces.
     */
    private boolean isLeft = true;

    /**
     * Clears the container and inflates one item_datasales row per entry of the selected list.
     * Both branches fill the same four text views and differ only in the map keys they read.
     */
    private void addDataView() {
        ll_add_data.removeAllViews();
        if (isLeft) {
            for (int i = 0; i < pclientsList.size(); i++) {
                HashMap<String, Object> data = pclientsList.get(i);
                View view = View.inflate(mContext, R.layout.item_datasales, null);
                // These locals shadow the fields of the same names; they point into the inflated
                // row, and the activity's own header views are left untouched.
                LinearLayout ll_color = view.findViewById(R.id.ll_color);
                TextView tv_province = view.findViewById(R.id.tv_province);
                TextView tv_hy_text = view.findViewById(R.id.tv_hy_text);
                TextView tv_qy_text = view.findViewById(R.id.tv_qy_text);
                TextView tv_fgl = view.findViewById(R.id.tv_fgl);
                // Rows alternate backgrounds: even indexes 0, 2, 4 get white1 and odd indexes get
                // white.
                if (i % 2 == 0) {
                    ll_color.setBackgroundColor(getResources().getColor(R.color.white1));
                } else {
                    ll_color.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // A key missing from the row map is shown as the text "null", because of the "" +
                // concatenation.
                tv_province.setText("" + data.get("province_name"));
                tv_hy_text.setText("" + data.get("province_industry"));
                tv_qy_text.setText("" + data.get("province_clients"));
                tv_fgl.setText("" + data.get("province_cover"));
                ll_add_data.addView(view);
            }
        } else {
            for (int i = 0; i < levelcoverList.size(); i++) {
                HashMap<String, Object> data = levelcoverList.get(i);
                View view = View.inflate(mContext, R.layout.item_datasales, null);
                LinearLayout ll_color = view.findViewById(R.id.ll_color);
                TextView tv_province = view.findViewById(R.id.tv_province);
                TextView tv_hy_text = view.findViewById(R.id.tv_hy_text);
                TextView tv_qy_text = view.findViewById(R.id.tv_qy_text);
                TextView tv_fgl = view.findViewById(R.id.tv_fgl);
                if (i % 2 == 0) {
                    ll_color.setBackgroundColor(getResources().getColor(R.color.white1));
                } else {
                    ll_color.setBackgroundColor(getResources().getColor(R.color.white));
                }
                tv_province.setText("" + data.get("level"));
                tv_hy_text.setText("" + data.get("industryhoslevel"));
                tv_qy_text.setText("" + data.get("clientnums"));
                tv_fgl.setText("" + data.get("levelcover"));
                ll_add_data.addView(view);
            }
        }
    }

    private void initView() {
        tv_total = findViewById(R.id.tv_total);
        tv_hy_client = findViewById(R.id.tv_hy_client);
        tv_hy_num = findViewById(R.id.tv_hy_num);
        tv_qy_client = findViewById(R.id.tv_qy_client);
        tv_qy_num = findViewById(R.id.tv_qy_num);
        tv_fgl = findViewById(R.id.tv_fgl);
        tv_hy_text = findViewById(R.id.tv_hy_text);
        tv_qy_text = findViewById(R.id.tv_qy_text);
        progress_bf = findViewById(R.id.progress_bf);
        rd_area = findViewById(R.id.rd_area);
        ll_color = findViewById(R.id.ll_color);
        rd_client_level = findViewById(R.id.rd_client_level);
        // The activity itself handles these clicks; onClick tells the buttons apart by view id.
        rd_area.setOnClickListener(this);
        rd_client_level.setOnClickListener(this);
        ll_add_data = findViewById(R.id.ll_add_data);
        ll_top = findViewById(R.id.ll_top);
        tv_one = findViewById(R.id.tv_one);
        // Category "1" gets pharmacy wording and green colours, and only this branch changes
        // rd_area's background; any other value gets hospital wording and blue colours.
        if ("1".equals(mClass)) {
            tv_total.setText("数据来源于药监局发布的<2017年3月底全国零售药店数量>");
            tv_hy_client.setText("行业药店数");
            tv_qy_client.setText("企业药店数");
            tv_hy_text.setText("行业药店数");
            tv_qy_text.setText("企业药店数");
            ll_color.setBackgroundColor(getResources().getColor(R.color.zd_green));
            ll_top.setBackgroundColor(getResources().getColor(R.color.zd_green));
            progress_bf.setProgressDrawable(getResources().getDrawable(R.drawable.progress_color_goods_green));
            rd_area.setBackgroundResource(R.drawable.radio_screen_selector);
        } else {
            tv_total.setText("数据来源于国家卫生和计划生育委员会网站发布的<2018年9月底全国医院总数>");
            tv_hy_client.setText("行业医院数");
            tv_qy_client.setText("企业医院数");
            tv_hy_text.setText("行业医院数");
            tv_qy_text.setText("企业医院数");
            ll_color.setBackgroundColor(getResources().getColor(R.color.zd_blue));
            ll_top.setBackgroundColor(getResources().getColor(R.color.zd_blue));
            progress_bf.setProgressDrawable(getResources().getDrawable(R.drawable.progress_color));
        }
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first; then only the two tab ids are matched, and other ids are
        // ignored here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rd_area:
                // Switching tabs changes the first column heading and the flag, then redraws from
                // the stored list without a new request.
                tv_one.setText("省份");
                isLeft = true;
                addDataView();
                break;
            case R.id.rd_client_level:
                tv_one.setText("等级");
                isLeft = false;
                addDataView();
                break;
        }
    }
}
