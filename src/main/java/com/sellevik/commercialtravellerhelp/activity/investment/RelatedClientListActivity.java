/*
 * Shows the entries linked to one client. It fetches them from P2PSURL.CLIENT_SUPERIOR_LIST and
 * displays them in an XListView through a PharmacyAdapter. onCreate reads the "client_id" and
 * "class" extras, initview wires the views and the adapter, and then getdata sends the request.
 * The response callback appends each entry to the shared dataAll list, tags it with an icon,
 * updates the count text, and switches between the list and the no-data view. loaddone runs after
 * every response and stops the list's refresh and load-more indicators. The try-again callback
 * simply reruns getdata.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.SDKInitializer;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PharmacyAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RelatedClientListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
        BaseActivity.TryAgin, BaseForHomeActivity.TryAgin1, AdapterView.OnItemLongClickListener {
    private XListView listView_ph;
    /**
     * Backing list shared with pharmacyAdapter, so changing it and calling notifyDataSetChanged
     * redraws the list; getdata appends to it and never replaces it.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    private RelativeLayout ll_nodata;// 空白页面
    private PharmacyAdapter pharmacyAdapter;
    private int page = 1;
    private String client_id;
    /**
     * 当是否是加载更多
     */
    private boolean isloadmore = false;
    private ImageView img_s1;
    private ImageView img_s2;
    private MarqueeText total1;
    private RelativeLayout re_list;
    private MarqueeText status_btn;
    private MarqueeText status_btn_client;
    private int pf_postion;
    HashMap<String, String> parmas;
    private String is_temporary = "";
    /**
     * Given to the XListView in initview; message 0 hides the ll_total bar and message 1 shows it,
     * and the list view decides when to send each.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    findViewById(R.id.ll_total).setVisibility(View.GONE);
                    break;
                case 1:
                    findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };
    String effectiveCount = "";
    private int item_postion = 0;
    String client_name = "";
    String shaixuan = "";
    private String mClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before setContentView, so it is ready before the layout is
        // inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.ac_pharmacy_search_list);
        client_id = getIntent().getStringExtra("client_id");
        // mClass must hold a decimal integer, because initview passes it to Integer.parseInt; a
        // missing or non-numeric extra makes that call throw.
        mClass = getIntent().getStringExtra("class");
        // Views and the adapter must exist before getdata, because its callback writes to total1,
        // re_list, ll_nodata and listView_ph.
        initview();
        setLeft("返回");
        hideHomeRight();
        findViewById(R.id.ll_info).setVisibility(View.GONE);

        getdata();
    }

    public void initview() {
        hideRight();
        img_s1 = (ImageView) findViewById(R.id.btn_search);
        img_s2 = (ImageView) findViewById(R.id.btn_search1);
        img_s1.setOnClickListener(this);
        img_s2.setOnClickListener(this);
        total1 = (MarqueeText) findViewById(R.id.total1);
        findViewById(R.id.re_btn_ok).setOnClickListener(this);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        re_list = (RelativeLayout) findViewById(R.id.re_list2);
        listView_ph = (XListView) findViewById(R.id.list_pharmacy2);
        listView_ph.setHandler(handler);
        status_btn = (MarqueeText) findViewById(R.id.status_btn);
        status_btn_client = (MarqueeText) findViewById(R.id.status_btn_client);
        status_btn.setOnClickListener(this);
        status_btn_client.setOnClickListener(this);
        // Pull-to-refresh is switched off, so the list is filled only by getdata, from onCreate
        // and from the try-again callback.
        listView_ph.setPullRefreshEnable(false);
        setTryAgin(this);
        // The adapter receives dataAll itself, so rows added in getdata reach the list once
        // notifyDataSetChanged runs.
        pharmacyAdapter = new PharmacyAdapter(dataAll, RelatedClientListActivity.this, Integer.parseInt(mClass));
        pharmacyAdapter.hideArrow();
        listView_ph.setAdapter(pharmacyAdapter);

        // A class of "1" selects the shop title here, and the shop icon and wording in getdata;
        // any other value selects the hospital variants.
        if (("1").equals(mClass)) {
            setTitle("已关联的外控药店");
        } else {
            setTitle("已关联的外控医院");

        }
        // The layout holds two list containers, and this screen always uses the second one,
        // re_list2.
        findViewById(R.id.re_list).setVisibility(View.GONE);
        findViewById(R.id.re_list2).setVisibility(View.VISIBLE);
    }

    public void getdata() {
        // Rebuilt on every call, so a retry sends the same client_id and class again.
        parmas = new HashMap<String, String>();
        parmas.put("client_id", client_id);
        parmas.put("class", mClass);

        FastHttp.ajax(P2PSURL.CLIENT_SUPERIOR_LIST, parmas, new AjaxCallBack() {
            @SuppressWarnings({"unchecked"})
            @Override
            public void callBack(ResponseEntity ent) {
                endDialog(true);
                // A non-zero transport status is treated as a network error; loaddone still runs
                // so the list indicators stop.
                if (ent.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    loaddone();
                } else {
                    HashMap<String, Object> hash = JsonUtil.parseJsonFinal(ent.getContentAsString(), mContext);
                    // Concatenating with "" lets the check match whether the parser returned the
                    // number 0 or the string "0"; a missing status becomes "null" and falls to the
                    // else branch.
                    if ("0".equals("" + hash.get("status"))) {

                        HashMap<String, Object> data = (HashMap<String, Object>) hash.get("data");
                        re_list.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        // The casts assume the payload holds a "data" object that contains a
                        // "superiorList" array.
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("superiorList");
                        for (int i = 0; i < list.size(); i++) {
                            HashMap<String, Object> map = list.get(i);
                            if ("1".equals(mClass)) {
                                // The running count is the size before the add plus one, so three
                                // entries added to an empty list show 1, 2 and then 3.
                                total1.setText("当前显示 " + (dataAll.size() + 1) + "家招商药店");
                                // Each entry gets an "img" key holding a drawable resource id for
                                // the adapter to show.
                                map.put("img", R.drawable.icon_zhaoshang_shop);
                            } else {
                                total1.setText("当前显示 " + (dataAll.size() + 1) + "家招商医院");
                                map.put("img", R.drawable.icon_zhaoshang_hospital);

                            }
                            dataAll.add(map);
                        }

                        // Load-more stays disabled after every response.
                        listView_ph.setPullLoadEnable(false);
                        if (pharmacyAdapter != null) {
                            pharmacyAdapter.notifyDataSetChanged();
                        }
                        if (("1").equals(mClass)) {
                            // Setting the text again after the loop also covers an empty
                            // superiorList, which shows 0, because the loop never ran.
                            total1.setText("当前显示 " + dataAll.size() + "家招商药店");
                        } else {
                            total1.setText("当前显示 " + dataAll.size() + "家招商医院");
                        }
                    } else {
                        // With isloadmore false, which is its starting value, a rejected response
                        // clears the rows and shows the no-data view instead of the list.
                        if (!isloadmore) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            re_list.setVisibility(View.GONE);
                            dataAll.clear();
                        }
                        if (pharmacyAdapter != null) {
                            pharmacyAdapter.notifyDataSetChanged();
                        }
                        listView_ph.setPullLoadEnable(false);
                    }
                    // Runs after both branches of a status-0 response, so the indicators stop
                    // whether or not data came back.
                    loaddone();
                }

            }

            @Override
            public boolean stop(int httpStatus) {
                // Forwards the HTTP status code to the inherited baseHandler as the message's
                // what.
                baseHandler.sendEmptyMessage(httpStatus);
                return false;
            }
        });
    }

    public void loaddone() {
        // Stops both list indicators and stamps the current time in yyyy-MM-dd HH:mm:ss form as
        // the refresh time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        listView_ph.stopRefresh();
        listView_ph.stopLoadMore();
        listView_ph.setRefreshTime(str);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClickTryAgin(View v) {
        getdata();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int index,
                                   long arg3) {
        // Stores the index minus one, so the row at index 1 becomes 0; returning false leaves the
        // long click unconsumed.
        item_postion = index - 1;
        return false;
    }

}
