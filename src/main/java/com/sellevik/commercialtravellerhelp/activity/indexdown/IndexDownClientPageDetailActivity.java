/*
 * Shows one client's detail header and a list of KPI rows for one goods item, loaded from
 * BUS_SALE_CLIENT_DETAIL using the source, goods id, year and client id from the launching intent.
 * onCreate issues the request, then initView binds the views and builds the adapter over the
 * shared dataList. When the response arrives, the callback fills the header, saves the coordinates
 * used by the map screen, and refills dataList. Two popups rewrite year or source and send the
 * same request again. The map icon opens AuditLocationMapActivity with the values saved from the
 * last successful response.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.AuditLocationMapActivity;
import com.sellevik.commercialtravellerhelp.adapter.BusinessIndexClientDetailListAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class IndexDownClientPageDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The "" defaults are overwritten in onCreate by the intent extras, and those extras can be
     * null. Afterwards only the two popups change anything here: year is set from the year list,
     * and source is set to "1" or "2".
     */
    private String source = "", clientId = "", year = "", goodsId = "", nameSpec = "", cls = "", packUnit, genre = "";
    private TextView btnOk, tvClientName, tvClientNumber, tvBusinessLevelType, tvBusinessLevel, tvBusinessGenreType,
            tvBusinessGenre, tvLocationAddress, tvSearchTime, tvShowGoodsName, tvPackUnit;
    private ListView list_top, lvClientDetail;
    private ShowListTopPopViewAdapter adapter_list_top;
    private LinearLayout llData, llNodata;
    private PopupWindow popWindow;
    private ArrayList<String> status_list;
    /**
     * Backing list for the KPI adapter. The callback clears and refills this same instance, so
     * every adapter built in initData must wrap this object rather than a new list.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    private BusinessIndexClientDetailListAdapter adapter;
    private ImageView ivClientTypeIconView;
    private int type;
    private View popview;
    /**
     * lat, lng, location and address are copied from clientRow on each successful response and
     * stay null until one arrives; showMap reads them as they stand.
     */
    private String lat;
    private String lng;
    private String location;
    private String address;
    /**
     * Holds the list from the last response; dataList receives its elements through addAll.
     */
    private ArrayList<HashMap<String, Object>> clientKpiList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_index_down_client_page_detail);
        year = getIntent().getStringExtra("year");
        source = getIntent().getStringExtra("source");
        cls = getIntent().getStringExtra("class");
        clientId = getIntent().getStringExtra("client_id");
        goodsId = getIntent().getStringExtra("goods_id");
        nameSpec = getIntent().getStringExtra("name_spec");
        packUnit = getIntent().getStringExtra("pack_unit");
        genre = getIntent().getStringExtra("genre");
        // The right-hand label follows the source extra: "1" gives the first label, and any other
        // value, null included, gives the second. This matches the mapping in show_pop.
        if ("1".equals(source))
            setRight("自报数据", R.drawable.jt_down);
        else
            setRight("流向数据", R.drawable.jt_down);

        // The request is started before initView, but its callback writes to views and to the
        // adapter that initView creates, so it depends on the response arriving after initView has
        // run.
        showDialog(true, "");
        getSalesClientDetailKpiList();
        initView();

    }

    private void initView() {
        btnOk = (TextView) findViewById(R.id.btn_ok);
        llNodata = (LinearLayout) findViewById(R.id.ll_nodata);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        ivClientTypeIconView = (ImageView) findViewById(R.id.iv_client_type_icon);
        tvClientName = (TextView) findViewById(R.id.tv_client_detail_name);
        tvClientNumber = (TextView) findViewById(R.id.tv_client_number);
        tvBusinessLevelType = (TextView) findViewById(R.id.tv_business_level_type);
        tvBusinessLevel = (TextView) findViewById(R.id.tv_business_level);
        tvBusinessGenreType = (TextView) findViewById(R.id.tv_business_genre_type);
        tvBusinessGenre = (TextView) findViewById(R.id.tv_business_genre);
        tvLocationAddress = (TextView) findViewById(R.id.tv_location_address);
        tvShowGoodsName = (TextView) findViewById(R.id.tv_show_goods_name);
        tvPackUnit = (TextView) findViewById(R.id.tv_pack_unit);
        tvSearchTime = (TextView) findViewById(R.id.tv_search_time);
        lvClientDetail = (ListView) findViewById(R.id.lv_client_detail);
        findViewById(R.id.iv_lacation_address_map).setOnClickListener(this);
        // The year label shows the "year" extra used by the first request, or the current
        // calendar year when that extra is absent.
        tvSearchTime.setText(year != null ? year : Calendar.getInstance().get(Calendar.YEAR) + "");
        btnOk.setOnClickListener(this);
        tvSearchTime.setOnClickListener(this);
        lvClientDetail.setOnItemClickListener(this);

        // cls comes from the "class" extra, and "1", "2" and "3" each choose an icon, title and
        // level label. Only "3" shows the genre label. Because equals is called on cls, the extra
        // must be present.
        if (cls.equals("1")) {
            setTitle("药店销售指标");
            this.ivClientTypeIconView.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_shop));
            this.tvBusinessLevelType.setText("药店等级:");
            tvBusinessGenreType.setVisibility(View.INVISIBLE);
        }
        if (cls.equals("2")) {
            setTitle("医院销售指标");
            this.ivClientTypeIconView.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_hospital));
            this.tvBusinessLevelType.setText("医院等级:");
            tvBusinessGenreType.setVisibility(View.INVISIBLE);
        }
        if (cls.equals("3")) {
            setTitle("商务销售指标");
            this.ivClientTypeIconView.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_merchant));
            this.tvBusinessLevelType.setText("商户等级:");
            tvBusinessGenreType.setVisibility(View.VISIBLE);
        }
        // The adapter has to exist before the first response calls notifyDataSetChanged.
        initData();

        this.tvShowGoodsName.setText(nameSpec);
        // Example: packUnit "box" is shown as "(单位：box)".
        this.tvPackUnit.setText("(单位：" + packUnit + ")");
    }

    private void initData() {
        // The adapter receives genre and source when it is built, so after source changes,
        // show_pop calls this again to build an adapter that uses the new value.
        adapter = new BusinessIndexClientDetailListAdapter(mContext, dataList, genre, source);
        lvClientDetail.setAdapter(adapter);
    }

    /**
     * List rows have no click action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @SuppressWarnings("rawtypes")
    public void getSalesClientDetailKpiList() {

        HashMap<String, String> p = new HashMap<String, String>();
        p.put("source", source);
        p.put("goods_id", goodsId);
        p.put("year", year);
        p.put("client_id", clientId);

        // year is sent as it stands: the intent value, or the year picked in show_pop1.
        FastHttp.ajax(P2PSURL.BUS_SALE_CLIENT_DETAIL, p, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are closed before the result is checked, so the loading
                // dialog goes away whether it was opened with true or false.
                IndexDownClientPageDetailActivity.this.endDialog(false);
                IndexDownClientPageDetailActivity.this.endDialog(true);

                // A non-zero transport status shows the network-error dialog and returns, leaving
                // the current list and header unchanged.
                if (r.getStatus() != 0) {
                    IndexDownClientPageDetailActivity.this.NetErrorEndDialog(true);
                    return;
                } else {
                    HashMap map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // The server status is turned into text, so a numeric 0 and the string "0"
                    // both count as success.
                    if ("0".equals(map.get("status") + "")) {
                        final HashMap dataDetailMap = (HashMap) map.get("data");
                        IndexDownClientPageDetailActivity.this.llData.setVisibility(View.VISIBLE);
                        IndexDownClientPageDetailActivity.this.llNodata.setVisibility(View.GONE);
                        // Clearing first means repeated requests replace rows instead of appending
                        // to them.
                        dataList.clear();

                        HashMap clientMap = (HashMap) dataDetailMap.get("clientRow");
                        tvClientName.setText(clientMap.get("name") + "");
                        tvClientNumber.setText(clientMap.get("number") + "");
                        tvBusinessLevel.setText(clientMap.get("level") + "");
                        tvClientName.setText(clientMap.get("name") + "");
                        // location and address are joined with no separator; concatenating with ""
                        // turns a missing value into the text "null".
                        tvLocationAddress.setText(clientMap.get("location") + "" + clientMap.get("address") + "");
                        String newGenre = clientMap.get("genre") + "";
                        // Genre codes "1", "2" and "3" map to three labels; any other code leaves
                        // the previous text in place.
                        if (newGenre.equals("3")) {
                            tvBusinessGenre.setText("非协议");
                        } else if (newGenre.equals("1")) {
                            tvBusinessGenre.setText("协议");
                        } else if (newGenre.equals("2")) {
                            tvBusinessGenre.setText("潜在");
                        }
                        // Saved for showMap; the + "" turns a missing key into the string "null".
                        lat = clientMap.get("lat") + "";
                        lng = clientMap.get("lng") + "";
                        location = clientMap.get("location") + "";
                        address = clientMap.get("address") + "";

                        clientKpiList = (ArrayList<HashMap<String, Object>>) dataDetailMap.get("clientKpiList");
                        dataList.addAll(clientKpiList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-"0" status switches to the no-data panel without clearing
                        // dataList.
                        IndexDownClientPageDetailActivity.this.llData.setVisibility(View.GONE);
                        IndexDownClientPageDetailActivity.this.llNodata.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public boolean stop(int stopPercent) {
                // Forwards the progress value to baseHandler as the message code.
                IndexDownClientPageDetailActivity.this.baseHandler.sendEmptyMessage(stopPercent);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                show_pop();
                break;
            case R.id.tv_search_time:
                show_pop1();
                break;
            case R.id.iv_lacation_address_map:
                showMap();
                break;
            default:
                break;
        }

    }

    private void showMap() {
        Intent intent = new Intent(this, AuditLocationMapActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        // The location and address extras both receive the same combined string.
        intent.putExtra("location", location + address);
        intent.putExtra("address", location + address);

        startActivity(intent);
    }

    @SuppressLint("NewApi")
    private void show_pop1() {

        // Fixed list of seven years, 2015 to 2021. The tapped position indexes straight into this
        // list.
        status_list = new ArrayList<String>();
        status_list.add("2015");
        status_list.add("2016");
        status_list.add("2017");
        status_list.add("2018");
        status_list.add("2019");
        status_list.add("2020");
        status_list.add("2021");

        // Each call inflates a new popup and overwrites popWindow, list_top and adapter_list_top,
        // which show_pop also uses. The window is created focusable.
        popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview, null);
        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        list_top = (ListView) popview.findViewById(R.id.list_top);
        list_top.setLayoutParams(new LinearLayout.LayoutParams(Utility.dp2px(this, 150), LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter_list_top = new ShowListTopPopViewAdapter(status_list, this, null);
        list_top.setAdapter(adapter_list_top);
        popWindow.setContentView(popview);
        popWindow.setOutsideTouchable(true);
        // Gives the window a background, which PopupWindow needs for outside touches to dismiss it
        // on older platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        Context mContext = this.mContext;
        // w, pl and the local mContext are computed here but not used afterwards.
        int w = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int pl = popWindow.getWidth();
        popWindow.showAsDropDown(tvSearchTime);

        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_list_top.setSeleted(position);
                // Example: tapping position 3 sets year to "2018", updates the label, and requests
                // again with the current source, goods and client.
                year = status_list.get(position);
                tvSearchTime.setText(year);
                showDialog(true, "");
                getSalesClientDetailKpiList();
                popWindow.dismiss();
            }
        });

    }

    private void show_pop() {

        status_list = new ArrayList<String>();
        status_list.add("自报数据");
        status_list.add("流向数据");

        popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview, null);
        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Tapping the ll_1 area of the popup closes it without changing anything.
        popview.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        list_top = (ListView) popview.findViewById(R.id.list_top);
        list_top.setLayoutParams(new LinearLayout.LayoutParams(Utility.dp2px(this, 150), LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter_list_top = new ShowListTopPopViewAdapter(status_list, this, null);
        list_top.setAdapter(adapter_list_top);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(btnOk);

        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_list_top.setSeleted(position);
                // Position 0 sets source "1" and position 1 sets source "2", the same pairing
                // onCreate uses for the label.
                if (position == 0) {
                    setRight("自报数据", R.drawable.jt_down);
                    source = "1";
                } else if (position == 1) {
                    setRight("流向数据", R.drawable.jt_down);
                    source = "2";
                }
                // The list is emptied at once so old rows vanish while loading. initData then
                // rebuilds the adapter with the new source over the same dataList, which the
                // callback fills later.
                dataList.clear();
                showDialog(true, "");

                getSalesClientDetailKpiList();
                initData();
                popWindow.dismiss();
            }
        });

    }
}
