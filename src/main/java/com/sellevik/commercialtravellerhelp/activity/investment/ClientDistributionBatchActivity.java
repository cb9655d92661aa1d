/*
 * Lets the user pick clients from a paged server list, check with the server that they can be
 * assigned, and then either pass their ids on to a personnel-selection screen or return their flow
 * ids to the caller. getClienList loads pages into clientList using the filter state held in
 * searchdata, screenValue, search_text, genre, level and source. Taps, checkboxes and the
 * select-all button move entries into clientCheckedList, while checkedMap, shared by both
 * adapters, holds the tick state keyed by client id. After each change to the picked list,
 * clientIdDot is rebuilt as the comma-joined client ids. Filter screens report back through
 * onActivityResult or onScreenSelected, and each of these resets page to 1 and reloads.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodFlowActivity;
import com.sellevik.commercialtravellerhelp.adapter.PushClientAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.Panel;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 分配终端
 */


public class ClientDistributionBatchActivity extends BaseActivity implements
        XListView.IXListViewListener, BaseActivity.TryAgin, AdapterView.OnItemClickListener,
        ScreenOutSideView.ScreenSelected {
    private XListView clientListView;
    private Button btnFp;
    private RelativeLayout ll_nodata;
    /**
     * Rows of the main list. getClienList replaces or extends it one page at a time, and item
     * clicks move rows between it and clientCheckedList.
     */
    private ArrayList<HashMap<String, Object>> clientList = new ArrayList<HashMap<String, Object>>();
    private PushClientAdapter adapter;
    /**
     * Comma-joined distinct flow ids. It is built only when btn_ok is pressed and is returned to
     * the caller in the result intent.
     */
    private String flow_ids = "";

    /**
     * When true, the next successful load appends to clientList instead of clearing it first. Only
     * onLoadMore sets it to true.
     */
    private boolean isloadmore = false;// 加载更多
    /**
     * Next page number to request. Every successful server reply increments it, even a reply for a
     * page past pageCount, and each fresh search or filter change resets it to 1.
     */
    private int page = 1;
    private ImageView btnClear;
    private TextView searchBtnClient;
    /**
     * Taken from the launching intent in initview; goods_ids_old is copied at the same moment, and
     * btn_ok reports whether the two are still equal.
     */
    private String goods_ids = "";
    private String goods_ids_old = "";

    private PushClientAdapter adapterChecked;
    /**
     * Picked clients, newest first. It is the source of clientIdDot and of the flow data that
     * btn_ok returns.
     */
    private ArrayList<HashMap<String, Object>> clientCheckedList = new ArrayList<HashMap<String, Object>>();
    private ListView selectedListView;
    private LinearLayout llItem;
    private TextView tv_count;

    /**
     * Inserts the client map from msg.obj at the top of one list: what 10 goes to clientList and
     * what 11 to clientCheckedList. Both cases refresh the count label, but only the adapter of
     * the list that changed is notified. Other what values are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    clientList.add(0, (HashMap<String, Object>) msg.obj);
                    adapter.notifyDataSetChanged();
                    tv_count.setText("已选择" + clientCheckedList.size() + "家");
                    break;
                case 11:
                    clientCheckedList.add(0, (HashMap<String, Object>) msg.obj);
                    adapterChecked.notifyDataSetChanged();
                    tv_count.setText("已选择" + clientCheckedList.size() + "家");
                    break;
            }
        }

        ;
    };

    /**
     * Client class. onCreate replaces it from the intent and falls back to 1 only when it is
     * missing. It is later passed to Integer.parseInt for the adapters, the custom-field labels
     * and the filter switch, so it must be a numeric string.
     */
    private String mClass = "1";
    /**
     * Replaced by the intent extra "control" with no fallback. The value 1 hides the client
     * description view.
     */
    private String mControl = "2";
    /**
     * Sent as target_role_id. It starts as the logged-in user's role and is replaced by the
     * user_id from the 1003 filter result, going back to the user's own role when that is empty.
     */
    private String targetRoleId = CtHelpApplication.getInstance().getUserInfo()
            .getRole_id();
    /**
     * Tick state shared by both adapters, keyed by the client id as text. Because it is a
     * LinkedHashMap, select-all gets its keys back in insertion order when joining them.
     */
    private HashMap<String, Object> checkedMap = new LinkedHashMap<String, Object>();
    /**
     * Filter values from the launching intent or from the 1003 filter screen. getClienList reads
     * many keys from it, and btn_fp adds dot|client_id before handing it on.
     */
    private HashMap<String, String> searchdata = new LinkedHashMap<String, String>();
    private HashMap<String, String> goodsmap = new LinkedHashMap<String, String>();
    /**
     * genre, level and source are derived from searchdata in the 1003 result and sent as request
     * fields. Each keeps its previous value when its matching filter entry is absent.
     */
    private String genre = "";
    /**
     * client_id values of clientCheckedList joined in list order, for example "12,7". btn_fp
     * refuses to continue while it is empty.
     */
    private String clientIdDot = "";
    private String level = "";
    /**
     * Text sent as search_text. It comes from the search box, or from business_name in the 1003
     * result, where an empty business_name resets it to "".
     */
    private String search_text = "";
    private String source = "";
    /**
     * OtherList, GoodsList and RoleList are filled by onScreenInside; screenList is filled by
     * initScreenData. All of them end up as entries of allData.
     */
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();

    /**
     * Configuration handed to the filter views. initScreenData fills screenList and functionMap,
     * onScreenInside adds the other lists, and both the 1113 result and onScreenSelected replace
     * the whole map.
     */
    public HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Selected filter values. getClienList copies every entry into the request last, so an entry
     * here overrides a field of the same name.
     */
    public HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private EditText search_content;
    private EditText search_content_index;
    private TextView tv_screen_value;
    private Panel mDrawer;
    private ImageView img_status;
    /**
     * Select-all toggle state, mirrored by the img_status picture.
     */
    private boolean isAll = false;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_client_distribution_batch);
        searchdata = (HashMap<String, String>) getIntent().getSerializableExtra("searchdata");
        if (searchdata == null) {
            searchdata = new LinkedHashMap<String, String>();
        }
        // mClass must be settled before initview runs, because initview parses it for both
        // adapters and initScreenData branches on it.
        mClass = getIntent().getStringExtra("class");
        mControl = getIntent().getStringExtra("control");
        if (Tools.isNull(mClass)) {
            mClass = "1";
        }
        if ("1".equals(mControl)) {
            findViewById(R.id.tv_client_desc).setVisibility(View.GONE);
        }

        initview();
        hideRight();
        llItem = (LinearLayout) findViewById(R.id.panelHandle);
        llItem.setOnClickListener(this);
        // Releasing Enter starts a fresh search from page 1 with the typed text. Returning false
        // lets the key event continue to the view's own handling.
        search_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果输入的是回车键
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    isloadmore = false;
                    page = 1;
                    showDialog(false, "搜索中.");
                    search_text = search_content.getText() + "";
                    getClienList();
                }
                return false;
            }
        });
        // Gaining focus switches the button label to 搜索 so that search_btn_client runs a search
        // rather than opening the filter screen.
        search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchBtnClient.setText("搜索");
                    btnClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // This has to come after initview, because adapter is created there.
        clientListView.setAdapter(adapter);
        clientListView.setPullLoadEnable(true);
        clientListView.setPullRefreshEnable(true);
        clientListView.setXListViewListener(this);
        setTitle("批量分配");
        setTryAgin(this);
        // Initial load. The dialog shown here is closed by endDialog in the getClienList callback.
        showDialog(true, "");
        getClienList();
        selectedListView.setAdapter(adapterChecked);

    }

    private void initview() {
        // goods_ids_old takes the same reference now, so the equality check in btn_ok compares
        // against the launching value.
        goods_ids = getIntent().getStringExtra("goods_ids");
        goods_ids_old = goods_ids;
        findViewById(R.id.tv_search).setOnClickListener(this);
        // search_content_index is bound to the view with id search_conten, and search_content to
        // the view with id search_content_index. The Enter, focus and clear logic act on
        // search_content; the tv_search button reads search_content_index.
        search_content_index = (EditText) findViewById(R.id.search_conten);
        search_content = (EditText) findViewById(R.id.search_content_index);
        searchBtnClient = (TextView) findViewById(R.id.search_btn_client);
        btnClear = (ImageView) findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(this);

        // Runs before putData so the outside filter view receives the class-specific flags in
        // functionMap.
        initScreenData();
        ll_screen_view = (LinearLayout) this.findViewById(R.id.ll_screen_view);
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        tv_screen_value = (MarqueeText) findViewById(R.id.tv_search_desc);

        mDrawer = (Panel) findViewById(R.id.panel);
        mDrawer.setOnPanelListener(new Panel.OnPanelListener() {

            @Override
            public void onPanelOpened(Panel panel) {

            }

            @Override
            public void onPanelClosed(Panel panel) {
            }
        });
        findViewById(R.id.search_btn_client).setOnClickListener(this);
        tv_count = (TextView) findViewById(R.id.tv_lxb_count);
        clientListView = (XListView) findViewById(R.id.client_flow_list);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        btnFp = (Button) findViewById(R.id.btn_fp);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        // Both adapters get the same checkedMap, so a tick made in either list shows in the other
        // after a notify.
        adapter = new PushClientAdapter(this, clientList, Integer
                .parseInt(mClass));
        adapterChecked = new PushClientAdapter(this, clientCheckedList, Integer
                .parseInt(mClass));
        adapter.setFp(true);
        adapterChecked.setFp(true);
        adapterChecked.setCheckedMap(checkedMap);
        adapter.setCheckedMap(checkedMap);

        // Tapping a checkbox in the picked list drops that row from clientCheckedList and then
        // refreshes both lists, the count and clientIdDot.
        adapterChecked.setItemChecked(new PushClientAdapter.ItemChecked() {
            @Override
            public void onCheck(int position, HashMap<String, Object> checkedMap, boolean isChecked) {
                // Bounds guard: a position beyond the list size removes nothing but still
                // refreshes everything.
                if (clientCheckedList.size() > position) {
                    clientCheckedList.remove(position);
                }

                adapter.setCheckedMap(checkedMap);
                adapterChecked.setCheckedMap(checkedMap);

                adapter.notifyDataSetChanged();

                tv_count.setText("已选择" + clientCheckedList.size() + "家");

                adapterChecked.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                // Rebuilds the id list and trims the trailing comma; ids 12 and 7 give "12,7", and
                // an empty list leaves "".
                clientIdDot = "";
                for (int i = 0; i < clientCheckedList.size(); i++) {
                    clientIdDot += clientCheckedList.get(i)
                            .get("client_id")
                            + ",";
                }
                if (!Tools.isNull(clientIdDot)) {
                    clientIdDot = clientIdDot.substring(0,
                            clientIdDot.length() - 1);
                }
            }
        });


        // Checkbox callback of the main list. Unticking removes the client from the picked list
        // locally, while ticking asks the server first.
        adapter.setItemChecked(new PushClientAdapter.ItemChecked() {
            @Override
            public void onCheck(final int position, HashMap<String, Object> checkedMap, final boolean isChecked) {
                if (!isChecked) {
                    //减
                    tv_count.setText("已选择" + checkedMap.keySet().size() + "家");
                    for (int i = 0; i < clientCheckedList.size(); i++) {
                        // Ids are compared as text, so a number 7 and a string "7" match. Only the
                        // first matching picked entry is removed.
                        if (("" + clientCheckedList.get(i).get("client_id")).equals(""
                                + clientList.get(position).get("client_id"))) {
                            clientCheckedList.remove(i);
                            adapterChecked.notifyDataSetChanged();
                            break;
                        }
                    }
                    clientIdDot = "";
                    for (int i = 0; i < clientCheckedList.size(); i++) {
                        clientIdDot += clientCheckedList.get(i).get("client_id") + ",";
                    }
                    return;
                }
                // checkSelectedClient adds the row to clientCheckedList only if the server accepts
                // it; on rejection it removes the id from checkedMap again.
                showDialog(false, "", true);
                checkSelectedClient("" + clientList.get(position).get("client_id"), position);
            }
        });

        selectedListView = (ListView) findViewById(R.id.list_checked);
        // The drawer with the picked list starts closed, without animation.
        mDrawer.setOpen(false, false);
        clientListView.setOnItemClickListener(this);
        selectedListView.setOnItemClickListener(this);
        btnFp.setOnClickListener(this);
        img_status = (ImageView) findViewById(R.id.img_status);
        img_status.setOnClickListener(this);
    }

    /**
     * Builds the flags for the outside filter view. isNeedGoods and isTerminalState are always
     * set, and exactly one level flag is set depending on mClass and ScreenUtils.isOpen.
     */
    public void initScreenData() {
        allData.clear();
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        // Class 3 gets isLevelSecond when key 12 is open, and isLevel otherwise.
        if ("3".equals("" + mClass)) {
            if (ScreenUtils.isOpen("12")) {
                functionMap.put("isLevelSecond", true);
            } else {
                functionMap.put("isLevel", true);
            }
        } else {
            // For other classes, key 38 open together with class 2 gives isBYlevel; every
            // remaining case gets isLevel.
            if (ScreenUtils.isOpen("38")) {
                if ("2".equals("" + mClass)) {
                    functionMap.put("isBYlevel", true);
                } else {
                    functionMap.put("isLevel", true);
                }
            } else {
                functionMap.put("isLevel", true);
            }
        }

        functionMap.put("isTerminalState", true);
        screenList.put("class", "" + mClass);
        screenList.put("isNeedGoodsSigle", false);
        screenList.put("isTextColor", "1");
        screenList.put("isAllGoods", true);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Select-all toggle. Turning it off clears both the picked list and checkedMap;
            // turning it on rebuilds them from the loaded rows and then asks the server about all
            // of them at once.
            case R.id.img_status:
                if (isAll) {
                    img_status.setImageResource(R.drawable.btn_select_box_default);
                    isAll = false;
                    clientCheckedList.clear();
                    checkedMap.clear();
                    adapter.setCheckedMap(checkedMap);
                    adapterChecked.setCheckedMap(checkedMap);
                    adapter.notifyDataSetChanged();
                    adapterChecked.notifyDataSetChanged();
                    tv_count.setText("已选择" + clientCheckedList.size() + "家");
                } else {
                    isAll = true;
                    img_status.setImageResource(R.drawable.btn_select_box_pressed);
                    clientCheckedList.clear();
                    checkedMap.clear();
                    // At most the first 50 loaded rows are picked: with 120 rows loaded, 50 are
                    // picked, and with 30 loaded, all 30. Rows sharing a client_id collapse to one
                    // key in checkedMap, but each is still added to clientCheckedList.
                    if (clientList.size() > 50) {
                        for (int i = 0; i < 50; i++) {
                            HashMap<String, Object> map = clientList.get(i);
                            checkedMap.put(map.get("client_id") + "", map);
                            clientCheckedList.add(map);
                        }
                    } else {
                        for (int i = 0; i < clientList.size(); i++) {
                            HashMap<String, Object> map = clientList.get(i);
                            checkedMap.put(map.get("client_id") + "", map);
                            clientCheckedList.add(map);
                        }
                    }
                    String details = "";
                    // Joins the checkedMap keys in insertion order, for example "3,8,11", and
                    // drops the last comma.
                    Iterator iter = checkedMap.keySet().iterator();
                    while (iter.hasNext()) {
                        details += iter.next() + ",";
                    }
                    if (details.endsWith(",")) {
                        details = details.substring(0, details.length() - 1);
                    }
                    showDialog(false, "", true);
                    // -100 tells checkSelectedClient that this is a bulk check of the whole picked
                    // list rather than one row.
                    checkSelectedClient(details, -100);
                }
                break;
            case R.id.btn_clear:
                // With an empty box only the button state is reset; otherwise onRefresh reloads
                // page 1 without search text.
                if ("".equals(search_content.getText() + "")) {
                    btnClear.setVisibility(View.GONE);
                    searchBtnClient.setText("筛选");
                } else {
                    search_content.setText("");
                    search_text = "";
                    btnClear.setVisibility(View.GONE);
                    searchBtnClient.setText("筛选");
                    showDialog(false, "");
                    onRefresh();
                }
                search_content.clearFocus();
                break;
            // Fresh load from page 1 with the current filters, showing the list in case the
            // no-data view was visible.
            case R.id.btn_search:
                page = 1;
                isloadmore = false;
                ll_nodata.setVisibility(View.GONE);
                clientListView.setVisibility(View.VISIBLE);
                showDialog(false, "");
                getClienList();
                break;
            case R.id.btn_fp:// 分配终端
                // Nothing has been picked, so only a prompt is shown.
                if (Tools.isNull(clientIdDot)) {
                    ToastHelper.show(mContext, "请选择");
                    return;
                }
                String role = "";
                // Role passed to the personnel screen: classes 1 and 2 map to "1", class 3 to "2",
                // and any other class to "4".
                if ("1".equals(mClass)
                        || "2".equals(mClass)) {
                    role = "1";
                } else if ("3".equals(mClass)) {
                    role = "2";
                } else {
                    role = "4";
                }
                // The picked ids travel inside searchdata under dot|client_id, and this also
                // overwrites any earlier value in this activity's map.
                searchdata.put("dot|client_id", clientIdDot);
                StartActivityManager.startSelectPerSonnalActivity(
                        mActivity, mClass, mControl, role, "", "",
                        "", searchdata, true);
                break;
            case R.id.btn_ok:// 选择推送流向
                // Ignores a second tap that arrives too soon after the previous one.
                if (Utility.isFastDoubleClick()) return;
                flow_ids = "";
                ArrayList<HashMap<String, String>> flowList = new ArrayList<>();
                LinkedHashMap<String, String> goods_name_map = new LinkedHashMap<>();
                // flowList keeps one entry per picked row, while goods_name_map keeps one per
                // flow_id. Picks with flow ids 5, 8, 5 give three flowList entries, but the ids
                // "5,8" and size "2".
                for (int i = 0; i < clientCheckedList.size(); i++) {
                    HashMap<String, String> m = new HashMap<>();
                    m.put("flow_id", "" + clientCheckedList.get(i).get("flow_id"));
                    m.put("name", "" + clientCheckedList.get(i).get("name"));
                    flowList.add(m);

                    goods_name_map.put("" + clientCheckedList.get(i).get("flow_id"), "" + clientCheckedList.get(i).get("name"));
                }
                Set<String> goodsKeySet = goods_name_map.keySet();
                for (String s : goodsKeySet) {
                    flow_ids += s + ",";
                }
                if (!"".equals(flow_ids)) {
                    flow_ids = flow_ids.substring(0, flow_ids.length() - 1);
                }

                HashMap<String, ArrayList<HashMap<String, String>>> flow_list_map = new HashMap<>();
                flow_list_map.put("flow_data", flowList);
                Intent intent = new Intent(this, GoodFlowActivity.class);
                intent.putExtra("size", "" + goods_name_map.keySet().size());
                intent.putExtra("flow_ids", flow_ids);
                intent.putExtra("goods_map", goods_name_map);
                intent.putExtra("flow_map", flow_list_map);
                // True while goods_ids still equals the value received at launch.
                intent.putExtra("is_change", goods_ids.equals(goods_ids_old));
                // Hands the flow selection back to the launching screen and closes this one.
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.search_content_index:
                searchBtnClient.setText("搜索");
                btnClear.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_search:
                search_text = search_content_index.getText() + "";
                isloadmore = false;
                page = 1;
                getClienList();
                break;
            case R.id.search_btn_client:// 筛选
                // The label decides the action. The search branch does not change the label, so at
                // most one of the two branches runs per tap.
                if ("搜索".equals(searchBtnClient.getText())) {
                    search_text = search_content.getText().toString();
                    btnClear.setVisibility(View.VISIBLE);
                    isloadmore = false;
                    page = 1;
                    showDialog(true, "");
                    getClienList();
                }
                if ("筛选".equals(searchBtnClient.getText())) {
                    // Classes 1 and 2 open the same screen; class 3 also passes goodsmap; class 4
                    // opens the invest screen. Any other class does nothing. 1003 is the code that
                    // onActivityResult handles as a filter result.
                    switch (Integer.parseInt(mClass)) {
                        case 1:
                            StartActivityManager.startScreenActivity(
                                    mActivity, "" + mClass, mControl, 102, "",
                                    searchdata, 1003, true);
                            break;
                        case 2:
                            StartActivityManager.startScreenActivity(
                                    mActivity, "" + mClass, mControl, 102, "",
                                    searchdata, 1003, true);
                            break;
                        case 3:
                            StartActivityManager
                                    .startScreenBusinessActivity(mActivity, ""
                                            + mClass, mControl, 102,
                                            searchdata, goodsmap, 1003, true);
                            break;
                        case 4:
                            StartActivityManager
                                    .startScreenInvestActivity(mActivity,
                                            "" + mClass, mControl, 102,
                                            searchdata, 1003, true);
                            break;
                    }
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            // A 1113 result carries all_data and screenValue. It refreshes the outside filter view
            // and reloads from page 1.
            if (requestCode == 1113) {
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                screenOutSideView.onRefresh(allData, screenValue);
                page = 1;
                isloadmore = false;
                getClienList();
            } else if (requestCode == 1003) {
                searchdata = (HashMap<String, String>) data
                        .getSerializableExtra("map");
                // An empty user_id falls back to the logged-in user's own role.
                targetRoleId = searchdata.get("user_id");
                if (Tools.isNull(targetRoleId)) {
                    targetRoleId = CtHelpApplication.getInstance()
                            .getUserInfo().getRole_id();
                }
                // 星级
                String descr = "";
                // The description shows the star label, while the request uses starValue through
                // level, which getClienList sends only for class 4.
                if (!Tools.isNull(searchdata.get("star"))) {
                    descr += "  星级： " + searchdata.get("star");
                    level = searchdata.get("starValue");
                }

                // 状态
                if (!Tools.isNull(searchdata.get("status"))) {
                    descr += "  状态： " + searchdata.get("status");
                }
                // 商户状态
                if (!Tools.isNull(searchdata.get("statusPut"))) {
                    descr += "  商户状态： " + searchdata.get("statusPut");
                }
                // 商户形态
                if (!Tools.isNull(searchdata.get("shape"))) {
                    descr += "  形态： " + searchdata.get("shape");
                }
                // 终端形态
                if (!Tools.isNull("" + searchdata.get("class"))) {
                    if ("4".equals(mClass)) {
                        genre = "" + searchdata.get("shapeValue");
                        client_status = "" + searchdata.get("shape");
                    } else {
                        genre = "" + searchdata.get("class");
                        client_status = "" + searchdata.get("client_status");
                    }
                    if (!Tools.isNull(client_status)) {
                        // 全部 is still shown in the description, but it clears genre so no form
                        // restriction is sent.
                        if ("全部".equals(client_status)) {
                            genre = "";
                        }
                        descr += "  终端形态:" + client_status;
                    }
                    if (Tools.isNull(genre)) {
                        genre = "";
                    }
                }
                // 来源
                String source_name = searchdata.get("name");
                if (!Tools.isNull(source_name)) {
                    descr += "  来源:" + source_name;
                    if ("自己创建".equals(source_name)) {
                        source = "1";
                    } else if ("第三方医院库创建".equals(source_name)) {
                        source = "2";
                    } else if ("已与第三方医院库匹配".equals(source_name)) {
                        source = "3";
                    }
                }
                // 扩展字段
                if (!Tools.isNull("" + searchdata.get("custom_field_1"))) {
                    descr += "  "
                            + Tools.getMyStyleDescription(Integer
                            .parseInt(mClass), "custom_field_1", "1")
                            + ":"
                            + Tools.getMyStyleOptionListValue(Integer
                            .parseInt(mClass),
                            "custom_field_1",
                            "" + searchdata.get("custom_field_1"),
                            "1");
                }
                if (!Tools.isNull("" + searchdata.get("custom_field_2"))) {
                    descr += "  "
                            + Tools.getMyStyleDescription(Integer
                            .parseInt(mClass), "custom_field_2", "1")
                            + ":"
                            + Tools.getMyStyleOptionListValue(Integer
                            .parseInt(mClass),
                            "custom_field_2",
                            "" + searchdata.get("custom_field_2"),
                            "1");
                }
                if (!Tools.isNull("" + searchdata.get("custom_field_3"))) {
                    descr += "  "
                            + Tools.getMyStyleDescription(Integer
                            .parseInt(mClass), "custom_field_3", "1")
                            + ":"
                            + Tools.getMyStyleOptionListValue(Integer
                            .parseInt(mClass),
                            "custom_field_3",
                            "" + searchdata.get("custom_field_3"),
                            "1");
                }
                if (!Tools.isNull("" + searchdata.get("custom_field_4"))) {
                    descr += "  "
                            + Tools.getMyStyleDescription(Integer
                            .parseInt(mClass), "custom_field_4", "1")
                            + ":"
                            + Tools.getMyStyleOptionListValue(Integer
                            .parseInt(mClass),
                            "custom_field_4",
                            "" + searchdata.get("custom_field_4"),
                            "1");
                }
                if (!Tools.isNull("" + searchdata.get("custom_field_5"))) {
                    descr += "  "
                            + Tools.getMyStyleDescription(Integer
                            .parseInt(mClass), "custom_field_5", "1")
                            + ":"
                            + Tools.getMyStyleOptionListValue(Integer
                            .parseInt(mClass),
                            "custom_field_5",
                            "" + searchdata.get("custom_field_5"),
                            "1");
                }
                if (!Tools.isNull("" + searchdata.get("custom_field_6"))) {
                    descr += "  "
                            + Tools.getMyStyleDescription(Integer
                            .parseInt(mClass), "custom_field_6", "1")
                            + ":"
                            + Tools.getMyStyleOptionListValue(Integer
                            .parseInt(mClass),
                            "custom_field_6",
                            "" + searchdata.get("custom_field_6"),
                            "1");
                }

                // 等级
                if (!Tools.isNull(searchdata.get("level"))) {
                    descr += "  等级： " + searchdata.get("level");
                    // 全部 is shown in the description, then stored as "" so the request asks for
                    // all levels.
                    if (("全部").equals(searchdata.get("level"))) {
                        searchdata.put("level", "");
                    }
                }
                // 涉及产品
                if (!Tools.isNull(searchdata.get("goodnames"))) {
                    descr += "  涉及产品： " + searchdata.get("goodnames");
                }
                // 地区/代表
                String client_name = searchdata.get("address");
                if (!Tools.isNull(client_name)) {
                    descr += "  地区/代表:" + client_name;
                }
                // business_name doubles as the search text, so choosing a filter replaces whatever
                // was typed in the box.
                search_text = searchdata.get("business_name");
                if (Tools.isNull(search_text)) {
                    search_text = "";
                } else {
                    descr += "  商户:" + search_text;
                }
                // 区域
                String area_desc = searchdata.get("desc");
                if (!Tools.isNull(area_desc)) {
                    descr += "  区域:" + area_desc;
                }
                // An empty description hides the filter summary line.
                if (Tools.isNull(descr)) {
                    tv_screen_value.setVisibility(View.GONE);
                } else {
                    tv_screen_value.setText(descr);
                    tv_screen_value.setVisibility(View.VISIBLE);
                }
                isloadmore = false;
                page = 1;
                getClienList();
                showDialog(true, "");
            } else {
                // Any other RESULT_OK reply closes this screen with RESULT_OK as well.
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    /**
     * Label of the chosen client form, used only while building the description in the 1003
     * result.
     */
    private String client_status;

    /**
     * 检查所选终端能否分配
     */
    public void checkSelectedClient(String clientId, final int position) {
        // Asks the server whether the comma-joined ids in clientId can be assigned. position is
        // either a row of clientList or -100 for a bulk check, and the reply decides which picks
        // are kept.
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("dot|client_id", clientId);
        FastHttp.ajax(P2PSURL.CLIENT_CHECK_SELECTED_CLIENT, maps, new AjaxCallBack() {

            @Override
            public boolean stop(int stopId) {
                // Returning false leaves the request's stop signal unhandled here.
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                // Nothing changes unless the transport succeeded; in that case only the dialog is
                // closed.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> response = JsonUtil
                            .parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + response.get("status"))) {
                        // Bulk success: the picks made by select-all stand, and the views, count
                        // and clientIdDot are synced to them.
                        if (-100 == position) {
                            adapter.setCheckedMap(checkedMap);
                            adapterChecked.setCheckedMap(checkedMap);
                            adapter.notifyDataSetChanged();
                            adapterChecked.notifyDataSetChanged();
                            tv_count.setText("已选择" + clientCheckedList.size() + "家");
                            clientIdDot = "";
                            for (int i = 0; i < clientCheckedList.size(); i++) {
                                clientIdDot += clientCheckedList.get(i).get("client_id") + ",";
                            }
                            if (!Tools.isNull(clientIdDot)) {
                                clientIdDot = clientIdDot.substring(0, clientIdDot.length() - 1);
                            }
                        } else {
                            // Single success: the row is put at the top of the picked list if the
                            // position is still inside clientList.
                            if (clientList.size() > position) {
                                clientCheckedList.add(0,
                                        clientList.get(position));
                            }
                            adapter.setCheckedMap(checkedMap);
                            adapterChecked.setCheckedMap(checkedMap);
                            adapter.notifyDataSetChanged();
                            adapterChecked.notifyDataSetChanged();
                            tv_count.setText("已选择" + clientCheckedList.size() + "家");
                            clientIdDot = "";
                            for (int i = 0; i < clientCheckedList.size(); i++) {
                                clientIdDot += clientCheckedList.get(i).get("client_id") + ",";
                            }
                            if (!Tools.isNull(clientIdDot)) {
                                clientIdDot = clientIdDot.substring(0, clientIdDot.length() - 1);
                            }
                        }
                    } else {
                        // Bulk rejection relies on data.errorList. Without that key the selection
                        // stays exactly as select-all built it.
                        if (-100 == position) {
                            HashMap<String, Object> data = (HashMap<String, Object>) response.get("data");
                            if (data.containsKey("errorList")) {
                                ArrayList<HashMap<String, Object>> errorList = (ArrayList<HashMap<String, Object>>) data.get("errorList");
                                for (int i = 0; i < errorList.size(); i++) {
                                    HashMap<String, Object> map = errorList.get(i);
                                    if (checkedMap.containsKey("" + map.get("client_id"))) {
                                        checkedMap.remove("" + map.get("client_id"));
                                    }
                                }
                                // Drops every picked row whose id is no longer in checkedMap; i--
                                // compensates for the index shift after each removal.
                                for (int i = 0; i < clientCheckedList.size(); i++) {
                                    HashMap<String, Object> map = clientCheckedList.get(i);
                                    if (!checkedMap.containsKey("" + map.get("client_id"))) {
                                        clientCheckedList.remove(i);
                                        i--;
                                    }
                                }
                                clientIdDot = "";
                                for (int i = 0; i < clientCheckedList.size(); i++) {
                                    clientIdDot += clientCheckedList.get(i).get("client_id") + ",";
                                }
                                if (!Tools.isNull(clientIdDot)) {
                                    clientIdDot = clientIdDot.substring(0, clientIdDot.length() - 1);
                                }
                                tv_count.setText("已选择" + clientCheckedList.size() + "家");
                                adapter.setCheckedMap(checkedMap);
                                adapterChecked.setCheckedMap(checkedMap);
                                adapter.notifyDataSetChanged();
                                adapterChecked.notifyDataSetChanged();
                                // With 50 picked and three rejected, 47 remain and the message
                                // reports 3.
                                ToastHelper.show(mContext, "选择对象中含有" + errorList.size() + "家无法分配的终端");
                            }
                        } else {
                            // Single rejection: only the tick is undone, since the row was never
                            // added to the picked list.
                            checkedMap.remove(clientId);
                            adapter.setCheckedMap(checkedMap);
                            adapter.notifyDataSetChanged();
                            ToastHelper.show(mContext, "选择对象中含有1家无法分配的终端");
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取终端列表
     */
    public void getClienList() {
        // Loads the current page with all filter fields. The reply either replaces clientList or
        // appends to it according to isloadmore, and it advances page.
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("page", page + "");
        maps.put("class", mClass);
        maps.put("control", mControl);
        maps.put("is_effective", "1");
        maps.put("target_role_id", targetRoleId);
        maps.put("page", page + "");
        // Class 4 sends the star value held in level; other classes send the level from
        // searchdata.
        if ("4".equals(mClass)) {
            maps.put("level", level);
        } else {
            maps.put("level", searchdata.get("level"));// 等级，空字符串为全部
        }
        maps.put("is_healthcare", searchdata.get("is_healthcare"));// 医保定点
        // Concatenation turns a missing custom field into the text "null" instead of leaving it
        // out.
        maps.put("custom_field_1", "" + searchdata.get("custom_field_1"));
        maps.put("custom_field_2", "" + searchdata.get("custom_field_2"));
        maps.put("custom_field_3", "" + searchdata.get("custom_field_3"));
        maps.put("custom_field_4", "" + searchdata.get("custom_field_4"));
        maps.put("custom_field_5", "" + searchdata.get("custom_field_5"));
        maps.put("custom_field_6", "" + searchdata.get("custom_field_6"));
        maps.put("goods_id", searchdata.get("goods_id"));// 涉及产品
        maps.put("area_id", searchdata.get("area_id"));// 区域
        maps.put("city_id", searchdata.get("city_id"));// 市
        maps.put("province_id", searchdata.get("province_id"));// 省
        maps.put("search_text", search_text);// 搜索内容
        maps.put("genre", genre);// 终端形态
        maps.put("source", source);// 来源
        maps.put("is_healthcare", searchdata.get("is_healthcare"));
        // Added last, so screen filter values override any same-named field set above.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            maps.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.CLIENT_MONE_PAGE, maps, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are closed and isloading is cleared before the reply is
                // examined, so a failed load does not block later loads.
                endDialog(true);
                endDialog(false);
                isloading = false;
                loaddone();
                if (r.getStatus() == 0) {
                    HashMap<String, Object> response = JsonUtil
                            .parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + response.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) response
                                .get("data");
                        String pageCount = data.get("pageCount") + "";
                        // A page inside the range is shown. With pageCount 3 and page 3, the rows
                        // are appended, load-more is switched off, and page becomes 4.
                        if (page <= Integer.parseInt(pageCount)) {
                            ll_nodata.setVisibility(View.GONE);
                            clientListView.setVisibility(View.VISIBLE);
                            if (!isloadmore) {
                                clientList.clear();
                            }
                            @SuppressWarnings("unchecked")
                            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
                                    .get("clientPage");
                            clientList.addAll(list);
                            adapterChecked.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                            clientListView.setPullLoadEnable(true);
                            if (page == Integer.parseInt(pageCount)) {
                                clientListView.setPullLoadEnable(false);
                            }
                        } else {
                            clientListView.setPullLoadEnable(false);
                            ToastHelper.show(mActivity,
                                    getString(R.string.loaddone));
                        }
                        page++;

                    } else {
                        // A server-side error clears the list and shows the no-data view only for
                        // a fresh load; on load-more the loaded rows stay.
                        if (!isloadmore) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            clientListView.setVisibility(View.GONE);
                            clientList.clear();
                        }
                        adapter.notifyDataSetChanged();
                        ToastHelper.show(mActivity, "" + response.get("msg"));
                    }
                } else {
                    // Transport failure is passed to the base class's network error handling.
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int stopId) {
                // Forwards the stop id to baseHandler of the base class.
                baseHandler.sendEmptyMessage(stopId);
                return false;
            }
        });
    }

    /**
     * Ends both pull animations and stamps the refresh time with the current date and time, for
     * example 2024-05-01 09:30:00 in yyyy-MM-dd HH:mm:ss form.
     */
    public void loaddone() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        clientListView.stopRefresh();
        clientListView.stopLoadMore();
        clientListView.setRefreshTime(sdf.format(date));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops the typed search text but keeps the searchdata and screenValue
        // filters, then reloads page 1.
        search_content.setText("");
        search_text = "";
        btnClear.setVisibility(View.GONE);
        searchBtnClient.setText("筛选");
        search_content.clearFocus();
        isloadmore = false;
        isloading = false;
        page = 1;
        getClienList();
    }

    /**
     * Set while a load-more request is running, so repeated pull-up events start only one request.
     */
    private boolean isloading = false;

    @Override
    public void onLoadMore() {
        // isloadmore makes the reply append, using the page already advanced by the previous
        // reply.
        if (!isloading) {
            isloading = true;
            isloadmore = true;
            getClienList();
        }
    }

    @Override
    public void onClickTryAgin(View v) {
        // Restarts from page 1 after an error.
        isloading = false;
        page = 1;
        getClienList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A tap moves a row between the lists, refreshes both lists and the count, and rebuilds
        // clientIdDot.
        switch (parent.getId()) {
            case R.id.list_checked:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                // A tap in the picked list moves that row back to the top of clientList and makes
                // the main list visible again.
                view.setVisibility(View.VISIBLE);
                clientListView.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
                if (clientCheckedList.size() > position) {
                    clientList.add(0, clientCheckedList.get(position));
                    clientCheckedList.remove(position);
                }
                adapter.notifyDataSetChanged();
                tv_count.setText("已选择" + clientCheckedList.size() + "家");
                adapterChecked.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                clientIdDot = "";
                for (int i = 0; i < clientCheckedList.size(); i++) {
                    clientIdDot += clientCheckedList.get(i)
                            .get("client_id")
                            + ",";
                }
                if (!Tools.isNull(clientIdDot)) {
                    clientIdDot = clientIdDot.substring(0,
                            clientIdDot.length() - 1);
                }
                break;

            case R.id.client_flow_list:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                // The main list is offset by one row for its header, so position - 1 is the
                // clientList index. A row whose is_lock equals the string "1" cannot be picked.
                if ("1".equals(clientList.get(position - 1).get("is_lock"))) {
                    return;
                }

                view.setVisibility(View.VISIBLE);
                // Moves the row from the main list to the top of the picked list when the index is
                // in range.
                if (clientList.size() > position - 1) {
                    clientCheckedList.add(0, clientList.get(position - 1));
                    clientList.remove(position - 1);
                }
                adapter.notifyDataSetChanged();
                adapterChecked.notifyDataSetChanged();
                tv_count.setText("已选择" + clientCheckedList.size() + "家");
                clientIdDot = "";
                for (int i = 0; i < clientCheckedList.size(); i++) {
                    clientIdDot += clientCheckedList.get(i).get("client_id") + ",";
                }
                if (!Tools.isNull(clientIdDot)) {
                    clientIdDot = clientIdDot.substring(0, clientIdDot.length() - 1);
                }
                break;
        }
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // Callback from the outside filter view: it takes the new configuration and values and
        // reloads from page 1.
        this.allData = allData;
        this.screenValue = screenValue;
        page = 1;
        isloadmore = false;
        getClienList();

    }

    @Override
    public void onScreenInside() {
        // functionMap is cleared and refilled in place before launching the full filter screen. It
        // is the same object that initScreenData put into allData, so the earlier flags are
        // replaced.
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        functionMap.put("isAllGoods", true);
        functionMap.put("isNeedArea", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("isHealthcare", true);
        functionMap.put("isBrand", true);
        functionMap.put("isLevel", true);
        functionMap.put("isTerminalState", true);
        functionMap.put("isClientGenre", true);
        functionMap.put("isMain", true);
        functionMap.put("source", true);
        functionMap.put("client_custom_field", true);
        // Key 12 adds four extra flags for class 1 only, and key 25 adds isHospRecipe for class 2
        // only.
        if (ScreenUtils.isOpen("12")) {
            if (("" + mClass).equals("1")) {
                functionMap.put("isNature", true);
                functionMap.put("ispay", true);
                functionMap.put("istrench", true);
                functionMap.put("ispaytape", true);
            }
        }
        if (ScreenUtils.isOpen("25"))// 模块权限
        {
            if ("2".equals(mClass)) {
                functionMap.put("isHospRecipe", true);
            }
        }

        // Each list records the class, and RoleList also records the control, so the filter screen
        // can scope its choices.
        GoodsList.put("class", "" + mClass);
        OtherList.put("display", "1");
        OtherList.put("class", "" + mClass);
        OtherList.put("contorl", "1");
        RoleList.put("class", "" + mClass);
        RoleList.put("control", "" + mControl);
        GoodsList.put("class", "" + mClass);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        allData.put("RoleList", RoleList);
        // Opens the full filter screen with the current configuration and values.
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }
}
