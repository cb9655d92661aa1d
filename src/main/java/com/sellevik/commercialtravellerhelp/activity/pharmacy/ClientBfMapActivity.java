/*
 * Builds and edits a visit route of pharmacy clients on a Baidu map and in a paged, checkable
 * list. Map loads fetch either regional count bubbles or single clients for the visible area, at a
 * region level derived from zoom. Markers are built on a worker thread and handed to the handler,
 * and tapping a client marker adds it to or removes it from clientLists. Every route change goes
 * through getClientListJson and then LinkLine, which has the server sort the ids and redraws the
 * green line; from the list view the sorted route is saved through addClientLine. Recommended
 * routes, a first-run choice kept in preferences, and several filter screens all feed the same
 * shared lists, selectList and clientLists.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.ScreeningYdHosActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessScreeningYdHosActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.adapter.OtcClientLineAdapter;
import com.sellevik.commercialtravellerhelp.adapter.RecommedAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.RoundProgressBar;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;

// 拜访路线
public class ClientBfMapActivity extends MyMapActivity implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapDrawFrameCallback, ScreenOutSideView.ScreenSelected, XListView.IXListViewListener {
    /**
     * Map aggregation level sent as region_level: 1 to 3 show regional count bubbles, and 4 shows
     * single clients. onMapStatusChangeFinish recomputes it from zoom. Plotting a saved or
     * recommended route forces it to 4, so a later marker tap is handled as a client and not as a
     * region.
     */
    private String regionLevel = "1";
    private String mClass = "1", mControl = "1", area = "", city = "", province = "";
    /**
     * True when the screen shows an existing route. It hides the map/list toggle, keeps
     * regionLevel at 4, stops reloads on pan, and makes btn_ok reopen this screen in non-edit
     * mode.
     */
    private boolean isEdit;
    /**
     * Whether the user picks clients by hand instead of taking the first recommended route.
     * onMapLoaded sets it from the is_hand preference: only the value no gives false.
     * getRecommendLine reads it.
     */
    private boolean isHand;
    private boolean isShowList;
    private LinearLayout ll_screen_view, ll_bg, ll_total;
    private String genre = "", level = "", is_temporary = "", is_healthcare = "", goodsId = "", status = "";
    /**
     * Set when a filter has just been applied. getClientMap then leaves out the viewport bounds,
     * and initMapData jumps to the first result. The handler resets it once overlays are applied.
     */
    private boolean isSearch = false;
    /**
     * Clients currently chosen for the route. Both OtcClientLineAdapter instances are given this
     * same list object, so it is only cleared and refilled in place and never reassigned; the
     * adapters see every change without being handed a new list.
     */
    private ArrayList<HashMap<String, Object>> selectList = new ArrayList<HashMap<String, Object>>();
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private String task_course_id = "";
    /**
     * Route passed in through the clientList extra, or filled from the first recommended route. It
     * seeds selectList, clientLists and geoList when the map loads. It is null when no extra was
     * given, which the non-edit paths check before use.
     */
    private ArrayList<HashMap<String, Object>> clientListEdit = new ArrayList<HashMap<String, Object>>();
    private TextView tv_size, tv_linename;
    private XListView lv_client;
    private LinearLayout ll_listview;
    private EditText tv_desc;
    /**
     * True while the recommendation list shows only the first recommended route, false while it
     * shows all of them; img_roue toggles it.
     */
    private boolean isShowOne = true;
    private RoundProgressBar pb;
    private View view1;
    private String province_id = "", city_id = "";
    private HashMap<String, Object> countRows = new HashMap<String, Object>();
    private PopupWindow pop;
    private LinkedHashMap<String, Object> selectMap = new LinkedHashMap<String, Object>();
    private LinkedHashMap<String, Object> selectDrawMap = new LinkedHashMap<String, Object>();
    private OtcClientLineAdapter adapterDraw;
    private ImageView img_roue, tv_clickmap;
    private String name;
    private OtcClientLineAdapter adapter;
    private ClearEditText edContent;

    /**
     * Filter state bundle passed to and returned from the filter bar and the filter screen. The
     * keys screenList, functionMap, OtherList and GoodsList are filled before either is opened.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * 当前选中区域
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();

    /**
     * 将功能权限传入筛选页
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private TextView tvScreenStatus;
    private TextView tvScreenValue;
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    /**
     * Next page to request in getClientPage. It is reset to 1 on refresh or on a new filter, and
     * it is incremented after every successful reply.
     */
    private int page = 1;
    private String pageCount = "";
    /**
     * Route being edited on the map, in visit order once LinkLine has returned the server's sorted
     * courseList. getClientListJson serialises it, so its order is the order that is sent for
     * sorting and saving.
     */
    private ArrayList<HashMap<String, Object>> clientLists = new ArrayList<HashMap<String, Object>>();
    /**
     * Entries currently shown by the recommendation adapter: either the first entry of
     * recommendTempLists or all of it, depending on isShowOne.
     */
    private ArrayList<HashMap<String, Object>> recommendLists = new ArrayList<HashMap<String, Object>>();
    /**
     * Full list of recommended routes from the last TASK_COURSE_RECOMMEND reply; recommendLists is
     * always rebuilt from it.
     */
    private ArrayList<HashMap<String, Object>> recommendTempLists = new ArrayList<HashMap<String, Object>>();
    private ScreenOutSideView screenOutSideView;
    private RecommedAdapter recommedAdapter;
    private View screenView;
    private boolean isOpen = false;
    HashMap<String, Object> itemData = new HashMap<String, Object>();
    // 判断里面按钮是否是删除
    private boolean isDelete;
    /**
     * True while the map is visible and false while the client list is. tv_clickmap flips it, and
     * onCreate sets it false when isShowList is passed.
     */
    private boolean isMap = true;
    /**
     * JSON array of client ids built by getClientListJson. LinkLine and addClientLine send it as
     * client_list, so getClientListJson must run after each change to clientLists and before
     * either call.
     */
    private String JsonString = "";
    /**
     * Rows of the paged list view, filled by getClientPage. It is a separate list from
     * clientLists, which holds the route.
     */
    private ArrayList<HashMap<String, Object>> clientList = new ArrayList<HashMap<String, Object>>();
    private RelativeLayout reClientInfo;
    private TextView tvClientName;
    private TextView tvAccountRealName;
    private TextView tvClientAddress;
    private TextView tvClientLevel;
    private TextView tvStatusImg;
    private TextView tvLoading;
    private TextView tvRoleDescription;
    /**
     * Count prefix shown before the filter summary at region level 4; each map load rebuilds it
     * from statement.count_all.
     */
    String countAll = "0";

    /**
     * Receives the overlay list built by initMapData's worker thread and applies it on the main
     * thread; the handler is created together with the activity, so it uses the main looper.
     * Clearing the map also removes the route line, so shangse redraws the line after the markers
     * are added back.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            isSearch = false;
            // A message without an object keeps markerOptions as it is. initMapData has already
            // cleared that list, so such a message leaves only the route line on the map.
            if (msg.obj != null) {
                markerOptions = (List<OverlayOptions>) msg.obj;
            }
            try {

                bMap.clear();
                bMap.addOverlays(markerOptions);
                // Releases the load guard, so the next onMapStatusChangeFinish may call
                // getClientMap again.
                isloadmore = false;
                tvLoading.setVisibility(View.GONE);
                // In edit mode the counters show the size of the passed-in route; otherwise they
                // show the size of the current selection.
                if (isEdit) {
                    tv_size.setText("" + clientListEdit.size() + "家");
                    tv_linename.setText("已选择" + clientListEdit.size() + "家");
                    adapterDraw.notifyDataSetChanged();
                } else {
                    tv_size.setText("" + selectList.size() + "家");
                    tv_linename.setText("已选择" + selectList.size() + "家");
                }
                shangse();
            } catch (Exception e) {
                isloadmore = false;
                tvLoading.setVisibility(View.GONE);

            }

        }

        ;
    };
    /**
     * Zoom level passed as text by the caller. When a route is plotted, this value is used if it
     * is at least 13; otherwise 13 is used.
     */
    private String zoom;


    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bfclient_map);
        // The class and control extras replace the field defaults; getStringExtra gives null when
        // an extra is absent.
        mClass = getIntent().getStringExtra("class");
        mControl = getIntent().getStringExtra("control");
        shaixuan = getIntent().getStringExtra("shaixuan");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // position defaults to 4. addClientLine treats 1 as creating a route from a recommendation
        // and any other value as editing a course.
        position = getIntent().getIntExtra("position", 4);
        isShowList = getIntent().getBooleanExtra("isShowList", false);
        tv_clickmap = (ImageView) findViewById(R.id.tv_clickmap);
        // May be null. The edit-mode path in onMapLoaded iterates it without a check, so edit mode
        // needs this extra.
        clientListEdit = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("clientList");
        name = getIntent().getStringExtra("name");
        task_course_id = getIntent().getStringExtra("task_course_id");

        // Replaced by an empty map when absent, so getClientMap and the filter screens can read
        // keys without a null check.
        searchData = (HashMap<String, String>) getIntent().getSerializableExtra("searchdata");
        if (searchData == null) {
            searchData = new HashMap<String, String>();
        }

        zoom = getIntent().getStringExtra("zoom");
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        ll_total = (LinearLayout) findViewById(R.id.ll_total);
        tv_desc = (EditText) findViewById(R.id.ed_hint);

        setTitle("添加终端");
        // Edit mode hides the map/list toggle and labels the right button for editing; otherwise
        // the button saves.
        if (isEdit) {
            tv_clickmap.setVisibility(View.GONE);
            setRight("编辑");
        } else {
            setRight("保存");
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // listview_line must be bound before initView, which attaches the recommendation adapter
        // to it.
        listview_line = (ListView) findViewById(R.id.listview_line);
        initView();
        province_id = CtHelpApplication.getInstance().getUserInfo().getProvince();
        // isShowList opens the screen on the list view, and isMap follows so that the toggle knows
        // which way to switch.
        if (isShowList) {
            lv_client.setVisibility(View.VISIBLE);
            mMapView.setVisibility(View.GONE);
            isMap = false;
            tv_clickmap.setBackgroundResource(R.drawable.btn_map_display);
        }
        // The list loads at once; map data waits for onMapLoaded.
        getClientPage();

    }

    private void initData() {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("dot|province_id", province_id);
        dataMap.put("dot|city_id", city_id);
        FastHttp.ajax(P2PSURL.COVERAGE_RATE, dataMap, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {

                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                    if ("0".equals(hashMap.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        countRows.clear();
                        HashMap<String, Object> list = (HashMap<String, Object>) data.get("countRow");
                        countRows.putAll(list);

                    }
                }
            }
        });
    }

    /**
     * Fills allData with what the outside filter bar reads: which filter groups to show, and the
     * class and control to query. It must run before screenOutSideView.putData.
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        functionMap.put("isLevel", true);
        functionMap.put("isNeedArea", true);
        screenList.put("isAll", true);
        screenList.put("class", "" + mClass);

        // 不需要判断产品是否显示
        screenList.put("isNeedGoodsSigle", false);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);// 当前selectedType
        allData.put("functionMap", functionMap);
    }

    /**
     * Applies a selection made in the filter bar. It stores the new state, restarts paging at page
     * 1, and reloads both the map and the list; isSearch is set, so the map request carries no
     * viewport bounds.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        isSearch = true;
        page = 1;
        isloadmore = false;

        getClientMap();
        getClientPage();
    }

    /**
     * Requests one page of clients for the list. Defaults go in first and screenValue is merged
     * last, so a filter value overrides the empty region and product fields. On success, page goes
     * up by one. When isloadmore is false the rows replace clientList; otherwise they are appended
     * to it.
     */
    public void getClientPage() {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("page", "" + page);
        dataMap.put("class", mClass + "");
        dataMap.put("control", "1");
        dataMap.put("level", level);
        dataMap.put("goods_id", "");
        dataMap.put("province_id", "");
        dataMap.put("city_id", "");
        dataMap.put("area_id", "");
        // Falls back to the logged-in user's role when no salesperson has been chosen.
        dataMap.put("target_role_id", TextUtils.isEmpty(target_role_id) ? "" + CtHelpApplication.getInstance().getUserInfo().getRole_id() : target_role_id);

        if (screenValue != null && screenValue.keySet().size() != 0) {
            dataMap.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.TASK_CLIENT_PAGE, dataMap, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);

                if (r.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    loadDone();
                    if ("0".equals(hashMap.get("status") + "")) {
                        if (!isloadmore) {
                            clientList.clear();
                        }
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        pageCount = data.get("pageCount") + "";

                        // Example with pageCount 3: page 1 replaces the rows and keeps pull-up
                        // enabled, and page 3 appends its rows and then disables pull-up. A reply
                        // for a page beyond pageCount, such as page 1 with pageCount 0, only
                        // disables pull-up.
                        if (page <= Integer.parseInt(pageCount)) {
                            if (!isloadmore) {
                                clientList.clear();
                            }
                            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("clientPage");
                            clientList.addAll(list);

                            lv_client.setPullLoadEnable(true);
                            adapter.notifyDataSetChanged();

                            if (page == Integer.parseInt(pageCount)) {
                                lv_client.setPullLoadEnable(false);
                            }
                        } else {
                            lv_client.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();

                        // Advances even when no rows were added, so the next load-more asks for
                        // the following page.
                        page++;
                    } else {
                        // A non-zero status empties the list and stops pull-up loading.
                        clientList.clear();
                        adapter.notifyDataSetChanged();
                        lv_client.setPullLoadEnable(false);
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * Ends the pull-to-refresh and load-more animations and stamps the refresh time in yyyy-MM-dd
     * HH:mm:ss form.
     */
    public void loadDone() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        lv_client.stopRefresh();
        lv_client.stopLoadMore();
        lv_client.setRefreshTime(df.format(date));
    }

    /**
     * Opens the full filter screen with every filter group enabled. onActivityResult handles
     * request code 1113 by applying the returned all_data and screenValue in the same way as
     * onScreenSelected.
     */
    @Override
    public void onScreenInside() {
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
        OtherList.put("display", "1");
        OtherList.put("class", mClass + "");
        OtherList.put("contorl", mControl);
        GoodsList.put("class", mClass + "");
        allData.put("OtherList", OtherList);// 当前otherType
        allData.put("GoodsList", GoodsList);// 当前goodsType
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    /**
     * Recommendation list under the map, backed by recommendLists.
     */
    private ListView listview_line;
    /**
     * Last polyline options that shangse drew.
     */
    private OverlayOptions option;

    /**
     * Binds the views and registers every map, list, drawer and filter listener. The filter bar is
     * added only outside edit mode, and when a task_course_id is present its inner layout is
     * hidden. preferences is assigned here, so onMapLoaded can read it.
     */
    private void initView() {
        // 输入商户名称
        edContent = (ClearEditText) findViewById(R.id.ed_content);
        tvScreenStatus = (TextView) findViewById(R.id.tv_screen_status);
        TextView tvLevelDesc = (TextView) findViewById(R.id.tv_level_desc);
        tvScreenValue = (MarqueeText) findViewById(R.id.tv_screen_value);
        ImageView img_map = (ImageView) findViewById(R.id.imageView_map);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        screenOutSideView = new ScreenOutSideView(mActivity);

        screenView = screenOutSideView.initView();
        screenOutSideView.edContent.setFocusableInTouchMode(false);
        screenOutSideView.edContent.setFocusable(false);
        screenOutSideView.setScreenSelected(this);

        // Outside edit mode the filter bar is added; with no task id it is shown in full, and with
        // a task id its inner layout is hidden.
        if (!isEdit && Tools.isNull(task_course_id)) {
            initScreenData();
            screenOutSideView.putData(allData, screenValue);
            ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } else if (!isEdit) {
            screenOutSideView.llLayout.setVisibility(View.GONE);
            initScreenData();
            screenOutSideView.putData(allData, screenValue);
            ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        recommedAdapter = new RecommedAdapter(mContext, recommendLists);
        listview_line.setAdapter(recommedAdapter);
        // Called when a recommended route is chosen or cleared. A null list clears the route, the
        // line points and the selection, and then reloads the map. Otherwise the route's clients
        // become the selection, the map centers on one of them, and the ids are sent for sorting.
        recommedAdapter.setOnClickLiter(new RecommedAdapter.OnClickLiter() {

            @Override
            public void onClick(ArrayList<HashMap<String, Object>> clientListEdit) {
                if (clientListEdit == null) {
                    latLngs1.clear();
                    clientLists.clear();
                    geoList.clear();
                    selectList.clear();
                    tv_size.setText("" + selectList.size() + "家");
                    tv_linename.setText("已选择" + selectList.size() + "家");
                    adapterDraw.notifyDataSetChanged();
                    getClientMap();
                } else {
                    regionLevel = "4";
                    mClass = "1";
                    latLngs1.clear();
                    for (int i = 0; i < clientListEdit.size(); i++) {
                        LatLng llA = new LatLng(Double.parseDouble(clientListEdit.get(i).get("lat") + ""), Double.parseDouble(clientListEdit.get(i).get("lng") + ""));
                        // Centers on the client whose index equals the count mod 2. With 5 clients
                        // that is index 1; with 4 clients it is index 0.
                        if (i == clientListEdit.size() % 2) {
                            MapStatusUpdate u1 = null;

                            // With no zoom extra, or one below 13, the zoom is 13; for example 10
                            // becomes 13, while 15.5 is kept.
                            if (Tools.isNull(zoom)) {
                                u1 = MapStatusUpdateFactory.newLatLngZoom(llA, 13);

                            } else {
                                if (Float.parseFloat(zoom) < 13) {
                                    u1 = MapStatusUpdateFactory.newLatLngZoom(llA, 13);

                                } else {
                                    u1 = MapStatusUpdateFactory.newLatLngZoom(llA, Float.parseFloat(zoom));
                                }
                            }

                            bMap.animateMapStatus(u1);
                        }
                        //画线
                        latLngs1.add(llA);
                    }
                    // 调用拜访路线
                    clientLists.clear();
                    // The route, map rows and selection are reset before the refill, so the new
                    // route does not mix with the old one. getClientListJson must run before
                    // LinkLine so the new ids are sent.
                    geoList.clear();
                    selectList.clear();
                    clientLists.addAll(clientListEdit);
                    geoList.addAll(clientListEdit);
                    selectList.addAll(clientListEdit);
                    getClientListJson();
                    LinkLine();
                }
            }
        });
        img_roue = (ImageView) findViewById(R.id.img_roue);
        img_roue.setOnClickListener(this);
        // Holds isFirst, which says whether the recommendation dialog has been offered, and
        // is_hand, which is the user's manual or automatic choice.
        preferences = this.getSharedPreferences("isFirstJoinLine", MODE_PRIVATE);
        // 地图添加终端颜色
        InvestmentViewTools.getInstance().initClientIcon(img_map, mClass, mControl);
        // 等级代表
        InvestmentViewTools.getInstance().initClientLevel(tvLevelDesc, mClass);

        tvScreenStatus.setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.bmapView);
        bMap = mMapView.getMap();
        // 注册地图状态改变监听通知
        bMap.setOnMapStatusChangeListener(this);
        tv_linename = (TextView) findViewById(R.id.tv_linename);

        // Starts at zoom 6, which onMapStatusChangeFinish maps to region level 1.
        bMap.setMapStatus(MapStatusUpdateFactory.zoomTo(6));
        // 地图初始化成功回调
        bMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // isloadmore also guards against overlapping map loads. It is set here and
                // released when a later map load or overlay update finishes.
                if (isloadmore) {
                    return;
                }
                isloadmore = true;
                boolean isFirst = preferences.getBoolean("isFirst", false);
                // First run: fetch the recommendations; getRecommendLine then shows the choice
                // dialog.
                if (!isFirst) {
                    getRecommendLine();
                } else {
                    // Edit mode plots the passed route, hides the recommendation toggle, and
                    // always centers at zoom 13, ignoring the zoom extra.
                    if (isEdit) {
                        img_roue.setVisibility(View.GONE);
                        regionLevel = "4";
                        mClass = "1";
                        for (int i = 0; i < clientListEdit.size(); i++) {
                            LatLng llA = new LatLng(Double.parseDouble(clientListEdit.get(i).get("lat") + ""), Double.parseDouble(clientListEdit.get(i).get("lng") + ""));
                            if (i == clientListEdit.size() % 2) {
                                MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLngZoom(llA, 13);
                                bMap.animateMapStatus(u1);
                            }
                            //画线
                            latLngs1.add(llA);

                        }

                        // 调用拜访路线
                        selectList.addAll(clientListEdit);
                        geoList.addAll(clientListEdit);
                        clientLists.addAll(clientListEdit);
                        getClientListJson();
                        LinkLine();
                    } else {

                        // A route passed in outside edit mode is plotted the same way, but honors
                        // the zoom extra.
                        if (clientListEdit != null && clientListEdit.size() > 0) {
                            img_roue.setVisibility(View.GONE);
                            regionLevel = "4";
                            mClass = "1";
                            for (int i = 0; i < clientListEdit.size(); i++) {
                                LatLng llA = new LatLng(Double.parseDouble(clientListEdit.get(i).get("lat") + ""), Double.parseDouble(clientListEdit.get(i).get("lng") + ""));
                                if (i == clientListEdit.size() % 2) {
                                    MapStatusUpdate u1 = null;

                                    if (Tools.isNull(zoom)) {
                                        u1 = MapStatusUpdateFactory.newLatLngZoom(llA, 13);

                                    } else {
                                        if (Float.parseFloat(zoom) < 13) {
                                            u1 = MapStatusUpdateFactory.newLatLngZoom(llA, 13);

                                        } else {
                                            u1 = MapStatusUpdateFactory.newLatLngZoom(llA, Float.parseFloat(zoom));
                                        }
                                    }

                                    bMap.animateMapStatus(u1);
                                }
                                //画线
                                latLngs1.add(llA);
                            }

                            // 调用拜访路线
                            clientLists.addAll(clientListEdit);
                            geoList.addAll(clientListEdit);
                            selectList.addAll(clientListEdit);
                            getClientListJson();
                            LinkLine();
                        } else {
                             // No route was given. Recommendations are fetched in every case, and
                             // isHand decides in getRecommendLine whether the first one is
                             // applied.
                             if (Tools.isNull(preferences.getString("is_hand", ""))) {
                                isHand = true;
                                getRecommendLine();
                            } else if ("no".equals(preferences.getString("is_hand", ""))) {
                                isHand = false;
                                //查询推荐路线
                                getRecommendLine();
                            } else {
                                isHand = true;
                                getRecommendLine();
                            }
                        }
                    }
                }
            }
        });

        // 注册地图绘制完成回调事件
        bMap.setOnMapDrawFrameCallback(this);
        // 不在地图上显示默认的缩放控件
        mMapView.showZoomControls(false);

        // 监听输入框回车事件
        edContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key release reloads the map with the search text; returning true
                // consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // 收起键盘，加载数据
                    getClientMap();
                    return true;
                }
                return false;
            }
        });

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // Drawer adapter over selectList. Outside edit mode its rows are checkable, so they can be
        // marked for deletion.
        adapterDraw = new OtcClientLineAdapter(mContext, selectList);
        if (isEdit) {
            setTitle(name);
            findViewById(R.id.ll_delete).setVisibility(View.GONE);
            findViewById(R.id.tv_finish).setVisibility(View.GONE);
            tv_linename.setText("已选择" + selectList.size() + "家");
        } else {
            // A task id shows the route-name area; a name, when given, becomes the title and the
            // input's text.
            if (!Tools.isNull(task_course_id)) {
                ll_total.setVisibility(View.VISIBLE);
            }
            if (!Tools.isNull(name)) {
                setTitle(name);
                tv_desc.setText("" + name);
            }
            adapterDraw.setSelect(true);
        }
        findViewById(R.id.tv_finish).setOnClickListener(this);
        adapterDraw.setOnClick(new com.sellevik.commercialtravellerhelp.adapter.OtcClientLineAdapter.ClickItemLister() {

            @Override
            public void onClick() {

            }
        });
        mDrawerList.setAdapter(adapterDraw);

        ll_listview = (LinearLayout) findViewById(R.id.ll_listview);
        lv_client = (XListView) findViewById(R.id.lv_client);
        lv_client.setXListViewListener(this);
        tv_size = (TextView) findViewById(R.id.tv_size);

        lv_client.setPullLoadEnable(true);
        lv_client.setPullRefreshEnable(true);

        // List adapter over clientList with checkable rows. It shares selectList, and each tap
        // updates both counters.
        adapter = new OtcClientLineAdapter(mContext, clientList);
        adapter.setSelect(true);
        adapter.setSelectList(selectList);

        adapter.setOnClick(new com.sellevik.commercialtravellerhelp.adapter.OtcClientLineAdapter.ClickItemLister() {

            @Override
            public void onClick() {
                tv_size.setText("" + selectList.size() + "家");
                tv_linename.setText("已选择" + selectList.size() + "家");
            }
        });
        lv_client.setAdapter(adapter);
        ViewGroup.LayoutParams lp = ll_listview.getLayoutParams();
        // The drawer is two thirds of the screen wide, for example 720 px on a 1080 px screen.
        lp.width = Utility.getsW(mContext) * 2 / 3;
        ll_listview.setLayoutParams(lp);
        // The drawer stays hidden until tv_click opens it; the drawer listener hides it again on
        // close.
        mDrawerLayout.setVisibility(View.GONE);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.tv_click).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the drawer requires at least one selected client.
                if (selectList == null || selectList.size() == 0) {
                    ToastHelper.show(mContext, "暂无添加药店");
                    return;
                }
                mDrawerLayout.setVisibility(View.VISIBLE);

                adapterDraw.notifyDataSetChanged();
                mDrawerLayout.openDrawer(ll_listview);
            }
        });
        findViewById(R.id.tv_clickmap).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // List to map: the route is rebuilt from the list selection and sent for sorting,
                // and the recommendation list is restored with one entry when isShowOne is set, or
                // all of them otherwise.
                if (!isMap) {

                    if (selectList != null && selectList.size() > 0) {
                        latLngs1.clear();
                        clientLists.clear();
                        for (int i = 0; i < selectList.size(); i++) {
                            LatLng llA = new LatLng(Double.parseDouble(selectList.get(i).get("lat") + ""), Double.parseDouble(selectList.get(i).get("lng") + ""));

                            //画线
                            latLngs1.add(llA);

                        }
                        clientLists.addAll(selectList);
                    }
                    getClientListJson();

                    LinkLine();
                    tv_clickmap.setBackgroundResource(R.drawable.btn_list_display);
                    isMap = true;
                    recommendLists.clear();
                    // img_roue becomes visible only when at least one recommendation exists. With
                    // isShowOne, index 0 is added and the loop stops.
                    for (int i = 0; i < recommendTempLists.size(); i++) {
                        img_roue.setVisibility(View.VISIBLE);
                        if (isShowOne) {
                            recommendLists.add(recommendTempLists.get(0));
                            break;
                        } else {
                            recommendLists.add(recommendTempLists.get(i));
                        }
                    }
                    recommedAdapter.notifyDataSetChanged();
                    lv_client.setVisibility(View.GONE);
                    mMapView.setVisibility(View.VISIBLE);
                } else {
                    // Edit mode hands the route to EditLineNeiActivity under request 150; a
                    // RESULT_OK reply then finishes this screen too.
                    if (isEdit) {
                        Intent intent = new Intent(mActivity, EditLineNeiActivity.class);
                        intent.putExtra("clientList", clientListEdit);
                        intent.putExtra("task_course_id", task_course_id);
                        intent.putExtra("name", name);
                        startActivityForResult(intent, 150);
                    } else {
                        // Map to list: the route's clients are pre-checked in the list, keyed by
                        // client_id, so each client appears once.
                        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                        for (int i = 0; i < clientLists.size(); i++) {
                            map.put("" + clientLists.get(i).get("client_id"), clientLists.get(i));
                        }
                        adapter.setSelectMap(map);
                        adapter.notifyDataSetChanged();
                        isMap = false;
                        tv_clickmap.setBackgroundResource(R.drawable.btn_map_display);
                        img_roue.setVisibility(View.GONE);
                        recommendLists.clear();
                        recommedAdapter.notifyDataSetChanged();
                        lv_client.setVisibility(View.VISIBLE);
                        mMapView.setVisibility(View.GONE);
                    }

                }
            }
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int status) {

            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {

            }

            @Override
            public void onDrawerOpened(View arg0) {
                isOpen = true;
            }

            @Override
            public void onDrawerClosed(View arg0) {
                // Hiding the layout on close keeps it from covering the map.
                isOpen = false;
                mDrawerLayout.setVisibility(View.GONE);
            }
        });
        // 删除商户名称,级联商户列表界面
        edContent.setClearText(new ClearEditText.ClearTextListener() {
            @Override
            public void clearText() {
                // Clearing the search box also drops every filter value, resets the salesperson to
                // the current user, empties the summary and reloads the map.
                edContent.setText("");

                // 清空所有筛选条件
                searchData.clear();
                area = "";
                city = "";
                province = "";
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                genre = "";
                level = "";
                is_temporary = "";
                is_healthcare = "";
                goodsId = "";
                status = "";

                tvScreenValue.setText("");
                // 刷新数据
                getClientMap();
            }
        });
        tvClientName = (TextView) findViewById(R.id.textView1);
        tvClientAddress = (TextView) findViewById(R.id.textView6);
        tvClientLevel = (TextView) findViewById(R.id.textView5);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        tvRoleDescription = (TextView) findViewById(R.id.user_role_description);
        tvAccountRealName = (TextView) findViewById(R.id.user_name);
        reClientInfo = (RelativeLayout) findViewById(R.id.re_item);
        tvStatusImg = (TextView) findViewById(R.id.status);
        reClientInfo.setOnClickListener(this);
        // 初始化终端点击信息
        initClickClientInfo();
    }

    /**
     * Fetches the recommended routes and decides what to plot. On first run it stores isFirst and
     * offers the choice dialog. On later runs, in automatic mode the first route is plotted and
     * sorted, and in manual mode only the map is loaded. An empty reply or a non-zero status also
     * just loads the map.
     */
    private void getRecommendLine() {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.TASK_COURSE_RECOMMEND, dataMap, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);

                if (r.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    loadDone();
                    if ("0".equals(hashMap.get("status") + "")) {

                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");

                        ArrayList<HashMap<String, Object>> lineList = (ArrayList<HashMap<String, Object>>) data.get("clientList");

                        recommendLists.clear();
                        recommendTempLists.clear();
                        recommendTempLists.addAll(lineList);
                        // Only the first recommendation is shown at first: the loop adds index 0
                        // and nothing else.
                        for (int i = 0; i < recommendTempLists.size(); i++) {
                            if (i == 0) {
                                recommendLists.add(recommendTempLists.get(i));
                            }
                        }
                        if (recommendTempLists.size() != 0) {
                            boolean b = preferences.getBoolean("isFirst", false);
                            // isFirst is saved before the dialog appears, so the dialog is offered
                            // once even if it is closed without a choice.
                            if (!b) {
                                preferences.edit().putBoolean("isFirst", true).commit();
                                // 显示首次登录的dialog
                                showFirstLineDiaLog();
                            } else {
                                for (int i = 0; i < recommendLists.size(); i++) {
                                    // In automatic mode the first recommendation is marked in the
                                    // adapter and its clients are appended to clientListEdit.
                                    // recommendLists holds only that entry here, so the loop runs
                                    // once.
                                    if (!isHand) {
                                        recommedAdapter.map.put("" + recommendLists.get(0).get("recommend_id"), recommendLists.get(0));

                                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) recommendLists.get(0).get("recommend_list");
                                        if (clientListEdit == null) {
                                            clientListEdit = new ArrayList<HashMap<String, Object>>();
                                        }
                                        clientListEdit.addAll(list);
                                    }
                                }
                                recommedAdapter.notifyDataSetChanged();

                                if (clientListEdit != null && clientListEdit.size() > 0) {
                                    regionLevel = "4";
                                    mClass = "1";
                                    for (int i = 0; i < clientListEdit.size(); i++) {
                                        LatLng llA = new LatLng(Double.parseDouble(clientListEdit.get(i).get("lat") + ""), Double.parseDouble(clientListEdit.get(i).get("lng") + ""));
                                        if (i == clientListEdit.size() % 2) {
                                            MapStatusUpdate u1 = null;

                                            if (Tools.isNull(zoom)) {
                                                u1 = MapStatusUpdateFactory.newLatLngZoom(llA, 13);

                                            } else {
                                                if (Float.parseFloat(zoom) < 13) {
                                                    u1 = MapStatusUpdateFactory.newLatLngZoom(llA, 13);

                                                } else {
                                                    u1 = MapStatusUpdateFactory.newLatLngZoom(llA, Float.parseFloat(zoom));
                                                }
                                            }

                                            bMap.animateMapStatus(u1);
                                        }
                                        //画线
                                        latLngs1.add(llA);
                                    }

                                    // 调用拜访路线
                                    clientLists.addAll(clientListEdit);
                                    geoList.addAll(clientListEdit);
                                    selectList.addAll(clientListEdit);
                                }
                                // Manual mode only reloads the map; automatic mode sends the route
                                // for sorting, and the sort reply redraws the map.
                                if (isHand) {
                                    getClientMap();
                                } else {
                                    getClientListJson();

                                    LinkLine();
                                }


                            }
                        } else {
                            // No recommendations: hide the toggle, mark the first run as done, and
                            // just load the map.
                            img_roue.setVisibility(View.GONE);
                            boolean b = preferences.getBoolean("isFirst", false);
                            if (!b) {
                                preferences.edit().putBoolean("isFirst", true).commit();
                            }
                            getClientMap();
                        }
                    } else {
                        // A non-zero status still loads the map.
                        getClientMap();
                    }
                } else {
                    // A transport failure releases the load guard, so a later pan can retry.
                    isloadmore = false;
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * Asks whether to follow the first recommended route automatically or to pick clients by hand.
     * The choice is saved as is_hand: no for automatic, yes for manual, and yes when the dialog is
     * closed. onMapLoaded reads it on later visits. Back and outside taps cannot dismiss the
     * dialog.
     */
    private void showFirstLineDiaLog() {
        final Dialog d = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams layoutParams = d.getWindow().getAttributes();
        // The dialog is the screen width minus 40 dp.
        layoutParams.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        d.getWindow().setAttributes(layoutParams);
        d.getWindow().getDecorView().setPadding(15, 0, 15, 0);
        d.setCancelable(false);
        View view = this.getLayoutInflater().inflate(R.layout.first_join_bfmap, null);
        view.findViewById(R.id.tv_no_hand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //记录里面是否是手动
                preferences.edit().putString("is_hand", "no").commit();
                //是否自动
                for (int i = 0; i < recommendLists.size(); i++) {
                    // recommendLists holds only the first recommendation when the dialog opens, so
                    // this adds that route's clients once.
                    recommedAdapter.map.put("" + recommendLists.get(0).get("recommend_id"), recommendLists.get(0));

                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) recommendLists.get(0).get("recommend_list");
                    if (clientListEdit == null) {
                        clientListEdit = new ArrayList<HashMap<String, Object>>();
                    }
                    clientListEdit.addAll(list);
                }
                recommedAdapter.notifyDataSetChanged();
                if (clientListEdit != null && clientListEdit.size() > 0) {
                    regionLevel = "4";
                    mClass = "1";
                    for (int i = 0; i < clientListEdit.size(); i++) {
                        LatLng llA = new LatLng(Double.parseDouble(clientListEdit.get(i).get("lat") + ""), Double.parseDouble(clientListEdit.get(i).get("lng") + ""));
                        if (i == clientListEdit.size() % 2) {
                            MapStatusUpdate u1 = null;

                            if (Tools.isNull(zoom)) {
                                u1 = MapStatusUpdateFactory.newLatLngZoom(llA, 13);

                            } else {
                                if (Float.parseFloat(zoom) < 13) {
                                    u1 = MapStatusUpdateFactory.newLatLngZoom(llA, 13);

                                } else {
                                    u1 = MapStatusUpdateFactory.newLatLngZoom(llA, Float.parseFloat(zoom));
                                }
                            }

                            bMap.animateMapStatus(u1);
                        }
                        //画线
                        latLngs1.add(llA);
                    }
                    // 调用拜访路线
                    clientLists.addAll(clientListEdit);
                    geoList.addAll(clientListEdit);
                    selectList.addAll(clientListEdit);

                }
                // The sort runs even when the recommendation had no clients; LinkLine then only
                // clears the line points.
                getClientListJson();

                LinkLine();
                d.dismiss();
            }
        });
        view.findViewById(R.id.tv_hand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 是手动
                preferences.edit().putString("is_hand", "yes").commit();
                recommedAdapter.notifyDataSetChanged();
                getClientMap();
                d.dismiss();
            }
        });
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //是手动
                preferences.edit().putString("is_hand", "yes").commit();
                recommedAdapter.notifyDataSetChanged();
                getClientMap();
                d.dismiss();

            }
        });

        d.setContentView(view);
        // show() is skipped for an activity that is finishing.
        if (!this.isFinishing()) {
            d.show();
        }
    }

    /**
     * 终端点击事件
     */
    public void initClickClientInfo() {
        // Registers marker and map tap handling. On levels 1 to 3, a tap on a region bubble zooms
        // into it at 8, 11 or 13. When that move ends, onMapStatusChangeFinish derives the next
        // level: zoom 8 gives 2, 11 gives 3, and 13 gives 4. On level 4 the client card appears,
        // and for class 1 an info window with a join or delete button.
        reClientInfo.setVisibility(View.GONE);
        bMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    // Markers carry their data row under clientInfo. Any failure while reading it,
                    // such as a marker without extras, ends the tap handling.
                    Bundle bundle = marker.getExtraInfo();

                    itemData = (HashMap<String, Object>) bundle.getSerializable("clientInfo");
                    if ("1".equals(regionLevel)) {
                        // Releases the load guard, so the finish event of the zoom reloads the map
                        // at the new level.
                        isloadmore = false;
                        bMap.clear();
                        double lat = Double.parseDouble(itemData.get("region_lat") + "");
                        double lng = Double.parseDouble(itemData.get("region_lng") + "");

                        LatLng ll = new LatLng(lat, lng);
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 8);
                        bMap.animateMapStatus(u);
                        return false;
                    } else if ("2".equals(regionLevel)) {
                        isloadmore = false;
                        bMap.clear();
                        double lat = Double.parseDouble(itemData.get("region_lat") + "");
                        double lng = Double.parseDouble(itemData.get("region_lng") + "");

                        LatLng ll = new LatLng(lat, lng);
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 11);
                        bMap.animateMapStatus(u);
                        return false;
                    } else if ("3".equals(regionLevel)) {
                        // 地区
                        bMap.clear();
                        isloadmore = false;
                        double lat = Double.parseDouble(itemData.get("region_lat") + "");
                        double lng = Double.parseDouble(itemData.get("region_lng") + "");

                        LatLng ll = new LatLng(lat, lng);
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 13);
                        bMap.animateMapStatus(u);
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Client details appear only at level 4 and only while no load is showing its
                // label.
                if ("4".equals(regionLevel) && tvLoading.getVisibility() == View.GONE) {
                    if ("1".equals(mClass)) {
                        View v = View.inflate(mActivity, R.layout.item_bf_otc, null);
                        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                        final TextView tv_join = (TextView) v.findViewById(R.id.tv_join);
                        tv_name.setText(itemData.get("name") + "");
                        LatLng ll = new LatLng(Double.parseDouble(itemData.get("lat") + ""), Double.parseDouble(itemData.get("lng") + ""));
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_coordinate_e);
                        // The info window sits one icon height above the point, so it does not
                        // cover the pin. The bitmap is decoded only for that height and is
                        // recycled after the window is shown.
                        InfoWindow mInfoWindow = new InfoWindow(v, ll, -bitmap.getHeight());

                        if (isEdit) {
                            tv_join.setVisibility(View.GONE);
                        }
                        // The label comes from comparing the tapped client's coordinates with each
                        // route point. A match sets the delete label and stops; each non-match
                        // sets the join label. With no route points, the layout's label stays as
                        // it is.
                        for (int i = 0; i < latLngs1.size(); i++) {
                            if (Tools.isNull(itemData.get("lat") + "") || Tools.isNull(itemData.get("lng") + "") || Tools.isNull(latLngs1.get(i).latitude + "") || Tools.isNull(latLngs1.get(i).longitude + "")) {

                            } else {
                                if (Double.parseDouble(itemData.get("lat") + "") == Double.parseDouble(latLngs1.get(i).latitude + "") && Double.parseDouble(itemData.get("lng") + "") == Double.parseDouble(latLngs1.get(i).longitude + "")) {
                                    tv_join.setText("删除");
                                    tv_join.setBackgroundColor(getResources().getColor(R.color.task_finish));
                                    break;
                                } else {

                                    tv_join.setText("加入");
                                    tv_join.setBackgroundColor(getResources().getColor(R.color.green1));
                                }
                            }
                        }
                        tv_join.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Delete removes the first entry with the same client_id, and join
                                // appends the row. Either way the ids are serialised again and
                                // re-sorted, which redraws the line.
                                if ("删除".equals(tv_join.getText() + "")) {
                                    for (int i = 0; i < clientLists.size(); i++) {
                                        if ((itemData.get("client_id") + "").equals(clientLists.get(i).get("client_id") + "")) {
                                            clientLists.remove(i);
                                            break;
                                        }
                                    }
                                    getClientListJson();

                                    LinkLine();

                                } else {
                                    clientLists.add(itemData);
                                    getClientListJson();

                                    LinkLine();

                                }

                                bMap.hideInfoWindow();
                            }
                        });

                        bMap.showInfoWindow(mInfoWindow);

                        if (null != bitmap) {
                            bitmap.recycle();
                        }
                    }
                    tvClientName.setText(itemData.get("name") + "");
                    tvClientLevel.setText(itemData.get("level") + "");
                    tvClientAddress.setText(itemData.get("location") + "" + itemData.get("address") + "");
                    tvStatusImg.setText(itemData.get("status") + "");
                    findViewById(R.id.user_info_ll).setVisibility(View.VISIBLE);
                    tvRoleDescription.setText(itemData.get("charge_role_description") + "：");
                    tvAccountRealName.setText("" + itemData.get("charge_realname") + "");
                    // 终端状态显示，未操作 查看
                    InvestmentViewTools.getInstance().initClientStatus(tvStatusImg, itemData.get("status") + "", mClass);
                }
                return false;
            }
        });

        bMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                // A tap on empty map hides the client card; in edit mode it also hides the info
                // window.
                reClientInfo.setVisibility(View.GONE);
                if (isEdit) {
                    bMap.hideInfoWindow();
                }
            }
        });
    }

    /**
     * Serialises clientLists as a JSON array of client_id strings in list order; for example, ids
     * 12 and 7 give ["12","7"].
     */
    private void getClientListJson() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < clientLists.size(); i++) {
            array.put(clientLists.get(i).get("client_id") + "");
        }
        JsonString = array.toString();

    }

    /**
     * Sends JsonString to the sort service and replaces clientLists with the returned courseList.
     * While the map is showing, or after a drawer deletion, the sorted list becomes the selection
     * and the route line. While the list view is showing, the route is saved instead. An empty
     * route only clears the line points and sends nothing.
     */
    private void LinkLine() {
        if (clientLists.size() == 0) {
            latLngs1.clear();
            return;
        }
        showDialog(false, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client_list", JsonString);

        FastHttp.ajax(P2PSURL.CLIETN_SORT, map, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);

                if (r.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(hashMap.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        clientLists.clear();
                        ArrayList<HashMap<String, Object>> courseList = (ArrayList<HashMap<String, Object>>) data.get("courseList");
                        clientLists.addAll(courseList);

                        // isDelete is true only for calls from ll_delete, so a drawer deletion
                        // updates the selection even while the list is showing.
                        if (lv_client.getVisibility() != View.VISIBLE || isDelete) {
                            // 终端添加
                            selectList.clear();
                            selectList.addAll(clientLists);
                            // The list adapter's checked map is rebuilt from the sorted selection;
                            // being a LinkedHashMap, it keeps the sorted order.
                            LinkedHashMap<String, Object> map = adapter.getSelectMap();
                            map.clear();
                            for (int i = 0; i < selectList.size(); i++) {
                                map.put("" + selectList.get(i).get("client_id"), selectList.get(i));
                            }
                            latLngs1.clear();

                            for (int i = 0; i < clientLists.size(); i++) {
                                HashMap<String, Object> unit = clientLists.get(i);
                                String lat = unit.get("lat") + "";
                                String lng = unit.get("lng") + "";
                                // Clients without coordinates are skipped, so the line can have
                                // fewer points than the route has clients.
                                if (Tools.isNull(lat) || Tools.isNull(lng)) {
                                    continue;
                                }
                                LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                latLngs1.add(latLng);
                            }
                            // With a fixed route, in edit mode or with a task id, only the markers
                            // are rebuilt from geoList. Otherwise the whole map is reloaded for
                            // the viewport.
                            if (isEdit || !Tools.isNull(task_course_id)) {
                                if (clientListEdit != null && clientListEdit.size() > 0) {
                                    // 设置地图层级和中心点
                                    initMapData();
                                }
                            } else {

                                getClientMap();
                            }

                        } else {
                            // 返回该界面
                            getClientListJson();
                            if (!isEdit && !Tools.isNull(task_course_id)) {
                                //调用添加拜访路线
                                if (Tools.isNull(tv_desc.getText() + "")) {
                                    ToastHelper.show(mContext, "请填写路线名称");
                                    return;
                                }
                                addClientLine(tv_desc.getText() + "");
                            } else {
                                editLineName();
                            }
                        }
                    } else {
                        // The server's message is shown, and clientLists keeps its unsorted
                        // content.
                        ToastHelper.show(mContext, hashMap.get("msg") + "");
                    }
                }
            }
        });
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        System.out.println("onMapStatusChange");
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Derives regionLevel from zoom. 3 to 7 gives 1; above 7 up to 10 gives 2; above 10 up to
        // 12 gives 3; anything else, including below 3, gives 4. For example, zoom 9.5 gives level
        // 2. Edit mode stays at 4 and does not reload. Outside edit mode a reload starts only if
        // none is running.
        float zoom = bMap.getMapStatus().zoom;
        if (isEdit) {
            regionLevel = "4";

        } else {

            if (3 <= zoom && zoom <= 7) {
                regionLevel = "1";
            } else if (7 < zoom && zoom <= 10) {
                regionLevel = "2";
            } else if (10 < zoom && zoom <= 12) {
                regionLevel = "3";
            } else {
                regionLevel = "4";
            }
            System.out.println("onMapStatusChangeFinish--" + System.currentTimeMillis());
            if (isloadmore) {
                return;
            }
            isloadmore = true;
            // 获取拖拽地图其地理位置与层级
            getClientMap();

        }

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        System.out.println("onMapStatusChangeStart");
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

    }

    /**
     * 获取客户地图
     */
    public void getClientMap() {
        // Loads clients or regional counts for the current view. The map view's top-left and
        // bottom-right corners become lat1/lng1 and lat2/lng2, unless a filter was just applied.
        // Values from searchData are joined with empty text, so a missing key is sent as the text
        // null. target_role_id is put twice and the second value wins; screenValue is merged last
        // and overrides earlier keys.
        Projection projection = bMap.getProjection();
        // Without a projection the bounds cannot be computed, so nothing is requested.
        if (projection == null) {
            return;
        }
        // 获取当前地图界面内ll坐标转为地理坐标
        Point p1 = new Point(mMapView.getLeft(), mMapView.getTop());
        Point p2 = new Point(mMapView.getRight(), mMapView.getBottom());
        LatLng ll1 = projection.fromScreenLocation(p1);
        LatLng ll2 = projection.fromScreenLocation(p2);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("control", mControl);

        dataMap.put("class", mClass);

        if (!isSearch) {
            dataMap.put("lat1", ll1.latitude + "");
            dataMap.put("lng1", ll1.longitude + "");
            dataMap.put("lat2", ll2.latitude + "");
            dataMap.put("lng2", ll2.longitude + "");
        }
        dataMap.put("region_level", regionLevel);
        dataMap.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());

        dataMap.put("level", level);
        dataMap.put("search_text", edContent.getText() + "");
        dataMap.put("is_temporary", searchData.get("is_temporary") + "");
        dataMap.put("is_healthcare", searchData.get("is_healthcare") + "");
        dataMap.put("custom_field_1", searchData.get("custom_field_1") + "");
        dataMap.put("custom_field_2", searchData.get("custom_field_2") + "");
        dataMap.put("custom_field_3", searchData.get("custom_field_3") + "");
        dataMap.put("custom_field_4", searchData.get("custom_field_4") + "");
        dataMap.put("custom_field_5", searchData.get("custom_field_5") + "");
        dataMap.put("custom_field_6", searchData.get("custom_field_6") + "");
        dataMap.put("goods_id", goodsId);
        dataMap.put("screen_status", status);
        dataMap.put("area_id", searchData.get("area_id") + "");
        dataMap.put("city_id", searchData.get("city_id") + "");
        dataMap.put("source", searchData.get("source") + "");
        dataMap.put("province_id", searchData.get("province_id") + "");
        dataMap.put("target_role_id", TextUtils.isEmpty(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : target_role_id);
        dataMap.put("genre", searchData.get("genre") + "");
        if (screenValue != null && screenValue.keySet().size() != 0) {
            dataMap.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.CLIENT_MAP, dataMap, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
                    if ("0".equals(hashMap.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");

                        HashMap<String, Object> Statement = (HashMap<String, Object>) data.get("statement");
                        countAll = "当前共" + Statement.get("count_all") + "条数据    ";
                        // geoList is replaced by the new rows, and initMapData turns them into
                        // markers off the main thread.
                        geoList = (ArrayList<HashMap<String, Object>>) data.get("clientMap");
                        adapter.notifyDataSetChanged();
                        adapterDraw.notifyDataSetChanged();
                        initMapData();
                    } else {
                        // A non-zero status clears the map, resets the count text, releases the
                        // guard and shows the server's message.
                        tvLoading.setVisibility(View.GONE);
                        countAll = "当前共0条数据     ";
                        bMap.clear();
                        isloadmore = false;
                        ToastHelper.show(mContext, hashMap.get("msg") + "");
                    }
                    tvScreenValue.setVisibility(View.VISIBLE);
                    // At level 4 the status line shows the count followed by the filter summary.
                    // On region levels it shows only the summary, and it is hidden when the
                    // summary is empty.
                    if ("4".equals(regionLevel)) {
                        tvScreenValue.setText(countAll + shaixuan);
                    } else {
                        tvScreenValue.setText(shaixuan);
                        if (Tools.isNull(shaixuan)) {
                            tvScreenValue.setVisibility(View.GONE);
                        }
                    }
                }

                // Runs on every reply whatever its status, so the load guard is released here even
                // after a transport failure.
                tvLoading.setVisibility(View.GONE);
                isloadmore = false;
            }
        });
    }

    /**
     * Rows behind the map markers: clients at level 4 and regions otherwise. getClientMap
     * reassigns it, and it is extended in place when a route is plotted.
     */
    ArrayList<HashMap<String, Object>> geoList = new ArrayList<HashMap<String, Object>>();
    /**
     * Overlays last applied by the handler; initMapData clears this list before it builds a new
     * one.
     */
    List<OverlayOptions> markerOptions = new ArrayList<OverlayOptions>();

    /**
     * Builds marker options for geoList on a worker thread and posts them to handler. Level 4
     * places one marker per client at lat/lng, with a level icon for class 1 and a name label
     * otherwise. Other levels place a count bubble at region_lat/region_lng. Rows with missing
     * coordinates are skipped. If a row throws, an empty message is sent, the loop stops, and the
     * markers built so far are still posted.
     */
    public void initMapData() {
        markerOptions.clear();
        final List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < geoList.size(); i++) {

                    if ("4".equals(regionLevel)) {
                        try {
                            HashMap<String, Object> unit = geoList.get(i);
                            String lat = unit.get("lat") + "";
                            String lng = unit.get("lng") + "";
                            if (Tools.isNull(lat) || Tools.isNull(lng)) {
                                continue;
                            }
                            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                            // After a filter, the view jumps to the first client at zoom 15.
                            if (i == 0) {
                                if (isSearch) {
                                    MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLngZoom(latLng, 15);
                                    bMap.animateMapStatus(u1);
                                }

                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("clientInfo", unit);
                            // 跳转 以及颜色

                            BitmapDescriptor bitmap = null;
                            if ("1".equals(mClass)) {
                                int image = Tools.getMarkersRes(unit.get("level") + "");
                                bitmap = BitmapDescriptorFactory.fromResource(image);
                            } else {
                                View c1 = getView(unit);

                                bitmap = BitmapDescriptorFactory.fromView(c1);
                            }
                            MarkerOptions opt = new MarkerOptions().icon(bitmap).position(latLng).extraInfo(bundle);
                            options.add(opt);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(1);
                            break;
                        }
                    } else {
                        try {
                            HashMap<String, Object> unit = geoList.get(i);
                            String lat = unit.get("region_lat") + "";
                            String lng = unit.get("region_lng") + "";
                            if (Tools.isNull(lat) || Tools.isNull(lng)) {
                                continue;
                            }
                            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("clientInfo", unit);
                            // 跳转 以及颜色

                            BitmapDescriptor bitmap = null;
                            View c1 = getViewArea(unit);

                            bitmap = BitmapDescriptorFactory.fromView(c1);
                            // 设置图案
                            MarkerOptions opt = new MarkerOptions().icon(bitmap).position(latLng).extraInfo(bundle);
                            options.add(opt);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(1);
                            break;
                        }
                    }

                }
                handler.obtainMessage(1, options).sendToTarget();
            }
        }).start();

    }

    /**
     * Draws the route as a green polyline of width 8 through latLngs1; one point or none draws
     * nothing.
     */
    private void shangse() {

        if (latLngs1.size() > 1) {
            option = new PolylineOptions().points(latLngs1).width(8).color(getResources().getColor(R.color.green1));
            bMap.addOverlay(option);
        }
    }

    private Bitmap getViewClientBitmap(HashMap<String, Object> unit) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View root = mInflater.inflate(R.layout.marker_client_info_map_point, null);
        TextView tvName = (TextView) root.findViewById(R.id.tv_client_name);
        tvName.setText(unit.get("name") + "");

        root.setDrawingCacheEnabled(true);
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        root.buildDrawingCache();
        Bitmap bitmap = root.getDrawingCache();
        Bitmap drawingCache = Bitmap.createBitmap(bitmap);
        bitmap.recycle();
        return drawingCache;
    }

    private View view = null;
    private View viewArea = null;

    /**
     * Fills one shared marker view with the client's name and a background chosen by mClass. The
     * view is inflated once and reused for every marker, so each call overwrites the previous
     * content.
     */
    private View getView(HashMap<String, Object> unit) {

        ViewHolder holder = null;

        if (view == null) {
            view = View.inflate(mActivity, R.layout.marker_client_info_map_point, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) view.findViewById(R.id.tv_client_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if ("1".equals(mClass)) {
            // 绿
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_green);
        } else if ("2".equals(mClass)) {
            // 蓝
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_blue);
        } else if ("3".equals(mClass)) {
            // 紫
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_violet);
        } else {
            // 深绿
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_olivegreen);
        }
        holder.mTvName.setText(unit.get("name") + "");
        return view;
    }

    /**
     * Same reuse as getView, for region bubbles: the background follows mClass, and the text is
     * region_name with count_client below it.
     */
    private View getViewArea(HashMap<String, Object> unit) {
        ViewHolder holder = null;
        if (viewArea == null) {
            viewArea = View.inflate(mActivity, R.layout.marker_client_map_point, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) viewArea.findViewById(R.id.tv_client_area);
            holder.llPopBg = (LinearLayout) viewArea.findViewById(R.id.ll_pop_bg);
            holder.mTvCount = (TextView) viewArea.findViewById(R.id.tv_client_count);
            viewArea.setTag(holder);
        } else {
            holder = (ViewHolder) viewArea.getTag();
        }
        if ("1".equals(mClass)) {
            // 绿
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_green);
        } else if ("2".equals(mClass)) {
            // 蓝
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_blue);
        } else if ("3".equals(mClass)) {
            // 紫
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_violet);
        } else {
            // 深绿
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_olivegreen);
        }
        holder.mTvName.setText(unit.get("region_name") + "");
        holder.mTvCount.setText(unit.get("count_client") + "");
        return viewArea;
    }

    /**
     * Child views cached in the tag of each reused marker view; getView fills only mTvName.
     */
    private static class ViewHolder {
        public TextView mTvName, mTvCount;
        public LinearLayout llPopBg;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-down refresh drops all filters, including the filter bar's state, and reloads the
        // list from page 1.
        page = 1;
        isloadmore = false;
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        getClientPage();
    }

    /**
     * 上来加载
     */
    @Override
    public void onLoadMore() {
        // Requests page, which the previous reply already advanced; the rows are appended.
        isloadmore = true;
        getClientPage();
    }

    /**
     * Handles clicks on btn_ok, the recommendation toggle, drawer deletion, the client card, back,
     * drawer close and the filter button. isDelete is reset first, so only the deletion case marks
     * LinkLine's reply as a deletion.
     */
    @Override
    public void onClick(View v) {

        isDelete = false;
        switch (v.getId()) {
            case R.id.btn_ok:
                // Edit mode reopens this screen in non-edit mode with the same route, class, name,
                // position, task id and current zoom, under request 120; its RESULT_OK then
                // finishes this screen too.
                if (isEdit) {
                    Intent intent = new Intent(mActivity, ClientBfMapActivity.class);
                    intent.putExtra("clientList", clientListEdit);
                    intent.putExtra("class", mClass);
                    intent.putExtra("name", name);
                    intent.putExtra("position", position);
                    intent.putExtra("task_course_id", task_course_id);
                    intent.putExtra("zoom", bMap.getMapStatus().zoom + "");
                    startActivityForResult(intent, 120);
                } else {
                    // A route needs at least two clients.
                    if (selectList.size() <= 1) {
                        ToastHelper.show(mContext, "至少选择2家药店");
                        return;
                    }
                    // 传入列表
                    if (lv_client.getVisibility() == View.VISIBLE) {
                        // From the list, the checked rows replace clientLists and are sorted
                        // by the server. LinkLine's callback then saves the route.
                        clientLists.clear();
                        clientLists.addAll(selectList);
                        getClientListJson();

                        LinkLine();
                    } else {
                        // On the map the route is already sorted. Without a task id, the name
                        // dialog opens; with one, the name comes from the input field and the
                        // route is saved directly.
                        if (Tools.isNull(task_course_id)) {
                            getClientListJson();
                            editLineName();
                        } else {
                            //调用添加拜访路线
                            if (Tools.isNull(tv_desc.getText() + "")) {
                                ToastHelper.show(mContext, "请填写路线名称");
                                return;
                            }
                            getClientListJson();
                            addClientLine(tv_desc.getText() + "");
                        }
                    }

                }
                break;
            case R.id.img_roue:

                // Switches between showing only the first recommendation and showing all of them,
                // swapping the arrow image to match.
                if (isShowOne) {
                    isShowOne = false;
                    recommendLists.clear();
                    for (int i = 0; i < recommendTempLists.size(); i++) {
                        recommendLists.add(recommendTempLists.get(i));
                    }
                    img_roue.setBackgroundResource(R.drawable.btn_arrow_pull);
                } else {
                    img_roue.setBackgroundResource(R.drawable.btn_arrow_drop_down);
                    isShowOne = true;
                    recommendLists.clear();
                    if (recommendTempLists.size() > 0) {
                        recommendLists.add(recommendTempLists.get(0));
                    }
                }
                recommedAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_delete:
                // Removes the clients checked in the drawer. At least one must be checked and at
                // least one must remain; for example, with 5 selected and 2 checked, 3 stay. The
                // remaining clients are taken from the list adapter's checked map in its order,
                // the drawer checks are cleared, and the route is re-sorted.
                LinkedHashMap<String, Object> map = adapterDraw.getSelectMap();
                if (map == null || map.size() == 0) {
                    ToastHelper.show(mContext, "请选择药店");
                    return;
                }
                if (map.size() == selectList.size()) {
                    ToastHelper.show(mContext, "不能删除全部药店");
                    return;
                }

                LinkedHashMap<String, Object> mapDrawer = adapter.getSelectMap();

                Set<String> keySet = map.keySet();
                for (String key : keySet) {

                    mapDrawer.remove(key);
                }
                map.clear();

                selectList.clear();

                Set<String> keySetDrawer = mapDrawer.keySet();
                for (String key : keySetDrawer) {

                    selectList.add((HashMap<String, Object>) mapDrawer.get(key));
                }
                tv_size.setText("" + selectList.size() + "家");
                tv_linename.setText("已选择" + selectList.size() + "家");
                clientLists.clear();
                clientLists.addAll(selectList);
                isDelete = true;

                getClientListJson();

                LinkLine();
                adapter.notifyDataSetChanged();
                adapterDraw.notifyDataSetChanged();
                break;
            case R.id.re_item:
                // jump_display 1 opens the approval screen with the client's status, and 2 opens
                // the client detail; any other value does nothing.
                if (!Tools.isNull(itemData.get("jump_display") + "")) {
                    switch (Integer.parseInt(itemData.get("jump_display") + "")) {
                        case 1:
                            StartActivityManager.startApprovedActivity(mActivity, "" + mClass, Integer.parseInt("" + itemData.get("status")), "" + itemData.get("client_id"), itemData.get("jump_display") + "", mControl);

                            break;
                        case 2:
                            StartActivityManager.startClientDetailActivity(mActivity, mClass + "", itemData.get("client_id") + "", mControl);

                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.button1:
                // Back closes the drawer if it is showing; otherwise the screen closes, and in
                // edit mode it reports RESULT_OK to the caller.
                if (mDrawerLayout.getVisibility() == View.VISIBLE) {
                    mDrawerLayout.closeDrawer(ll_listview);
                } else {
                    if (isEdit) {
                        setResult(RESULT_OK);
                    }
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                }
                break;
            case R.id.tv_finish:
                mDrawerLayout.closeDrawer(ll_listview);
                break;
            case R.id.tv_screen_status:// 筛选
                // Class 1 and 2 use the terminal filter, 3 uses the business filter with goodsMap,
                // and 4 uses the investment filter. Each filter receives the current searchData
                // and replies under requestCode.
                if ("2".equals(mClass) || "1".equals(mClass)) {
                    Intent intent = new Intent(mActivity, ScreeningYdHosActivity.class);
                    intent.putExtra("class", mClass);
                    intent.putExtra("control", mControl);
                    intent.putExtra("type", 102);
                    intent.putExtra("screenType", 102);
                    intent.putExtra("isBatch", false);
                    intent.putExtra("isMap", true);
                    intent.putExtra("map", searchData);
                    mActivity.startActivityForResult(intent, requestCode);
                } else if ("3".equals(mClass)) {
                    Intent intent = new Intent(mActivity, BusinessScreeningYdHosActivity.class);
                    intent.putExtra("screenType", 102);
                    intent.putExtra("class", mClass);
                    intent.putExtra("isBatch", false);
                    intent.putExtra("isMap", true);
                    intent.putExtra("control", mControl);
                    intent.putExtra("map", searchData);
                    intent.putExtra("goodsmap", goodsMap);
                    mActivity.startActivityForResult(intent, requestCode);
                } else if ("4".equals(mClass)) {
                    StartActivityManager.startScreenInvestActivity(mActivity, mClass, mControl, 102, searchData, requestCode, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改线路名称
     */
    private void editLineName() {
        // Dialog that asks for the route name, prefilled with name. Submitting a blank name shows
        // a toast and keeps the dialog open. Otherwise the route is saved through addClientLine,
        // using JsonString as last serialised.
        final Dialog d = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams layoutParams = d.getWindow().getAttributes();
        layoutParams.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        d.getWindow().setAttributes(layoutParams);
        d.setCancelable(false);
        View view = this.getLayoutInflater().inflate(R.layout.editline, null);
        final EditText ed_line_name = (EditText) view.findViewById(R.id.ed_line_name);
        if (!Tools.isNull(name)) {
            ed_line_name.setText(name);
        }
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Tools.isNull(ed_line_name.getText() + "")) {
                    ToastHelper.show(mContext, "路线名称不能为空");
                } else {
                    addClientLine(ed_line_name.getText() + "");
                    d.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();
            }
        });
        d.setContentView(view);
        if (!this.isFinishing()) {
            d.show();
        }
    }

    /**
     * Saves the route named sort with the ids in JsonString. Without a task id it creates a route
     * with an empty recommend_id. With a task id, position 1 creates a route from that
     * recommendation id, and any other position edits the existing course. On success the caller
     * gets RESULT_OK, plus the name, the sorted clients and the zoom when a task id is set, and
     * the screen closes.
     */
    @SuppressWarnings("unchecked")
    private void addClientLine(final String sort) {
        showDialog(false, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", sort);

        map.put("class", "1");

        map.put("client_list", JsonString);
        String url = "";
        if (Tools.isNull(task_course_id)) {
            map.put("recommend_id", task_course_id);
            url = P2PSURL.CLIETN_SORT_ADD;
        } else {
            // 编辑
            if (position == 1) {
                map.put("recommend_id", task_course_id);
                url = P2PSURL.CLIETN_SORT_ADD;
            } else {
                map.put("task_course_id", task_course_id);
                url = P2PSURL.CLIETN_SORT_EDIT;
            }
        }
        FastHttp.ajax(url, map, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);

                if (r.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(hashMap.get("status") + "")) {

                        Intent intent = new Intent();
                        if (!Tools.isNull(task_course_id)) {
                            intent.putExtra("edit", true);

                            intent.putExtra("name", sort);
                            intent.putExtra("clientLists", clientLists);
                            intent.putExtra("zoom", bMap.getMapStatus().zoom + "");
                        }
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        ToastHelper.show(mContext, hashMap.get("msg") + "");
                    }
                }
            }
        });
    }

    private void showDialogDes() {

        if (view1 == null) {
            view1 = View.inflate(this, R.layout.pop_doctor, null);
        }
        pb = (RoundProgressBar) view1.findViewById(R.id.ac_security_verification_time_view);
        TextView tv_ykf = (TextView) view1.findViewById(R.id.tv_ykf);
        TextView tv_wkf = (TextView) view1.findViewById(R.id.tv_wkf);
        view1.findViewById(R.id.tv_go).setVisibility(View.VISIBLE);

        view1.findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClientBfMapActivity.this, PharmacySelectHospActivity.class);
                intent.putExtra("isThree", true);
                startActivity(intent);
                pop.dismiss();
            }
        });
        if (countRows.size() != 0) {
            pb.setProgress(Float.parseFloat("" + countRows.get("coverageRate")));
            tv_wkf.setText("未开发医院 : " + countRows.get("exploitableClientCount"));
            tv_ykf.setText("已开发医院 : " + (Integer.parseInt("" + countRows.get("linkedClientCount")) + Integer.parseInt("" + countRows.get("linkedExtenalClientCount"))));
        }
        pb.setTextSize(Tools.DPtoPX(14, mActivity));
        pb.setTextColor(getResources().getColor(R.color.black));
        pb.setRoundWidth(Tools.DPtoPX(2, mActivity));
        pb.setCricleColor(getResources().getColor(R.color.gray5));
        pb.setCricleProgressColor(getResources().getColor(R.color.green1));
        if (pop == null) {
            pop = new PopupWindow(view1, -1, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });
        }
        pop.setContentView(view1);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(ll_screen_view, Gravity.CENTER, 0, 0);
    }


    /**
     * Filter values gathered from the filter screens. putAll merges, so a key keeps its value
     * across results until the search box is cleared.
     */
    private HashMap<String, String> searchData = new HashMap<String, String>();
    private HashMap<String, String> goodsMap = new HashMap<String, String>();
    /**
     * Request code for the filter screens that tv_screen_status opens.
     */
    private int requestCode = 1001;

    /**
     * 跳转筛选后返回事件
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled. 120 and 150 come from the nested route screens and
        // close this one too. 1113 carries filter-bar state. requestCode carries a filter map,
        // which is merged into searchData and turned into the shaixuan summary before the map
        // reloads.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 120 || requestCode == 150) {
            setResult(RESULT_OK);
            finish();
            return;
        } else if (requestCode == 1113) {

            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");

            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");

            screenOutSideView.onRefresh(allData, screenValue);
            isSearch = true;
            page = 1;
            isloadmore = false;

            getClientMap();
            getClientPage();
            return;
        }

        // 医院(终端)筛选
        if (requestCode == this.requestCode) {// 筛选
            // The summary is rebuilt from scratch on each filter result.
            shaixuan = "";
            HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");
            searchData.putAll(map);

            level = searchData.get("level");
            province = searchData.get("pid");
            String goodsmap;
            // Class 3 reads the business keys goods, goodnames and business_name; other classes
            // read goods_id, goods_name and client_name.
            if ("3".equals(mClass)) {
                // 状态 类型 单位名称
                if (!Tools.isNull("" + searchData.get("statusValue"))) {
                    status = "" + searchData.get("statusValue");
                    shaixuan += "商户状态:" + searchData.get("statusPut");
                }
                goodsId = "" + searchData.get("goods");
                goodsmap = "" + searchData.get("goodnames");
                client_name = searchData.get("business_name");

            } else {
                if (!Tools.isNull("" + searchData.get("statusValue"))) {
                    status = "" + searchData.get("statusValue");
                    shaixuan += "终端状态:" + searchData.get("statusPut");
                }
                goodsId = "" + searchData.get("goods_id");
                goodsmap = "" + searchData.get("goods_name");
                client_name = searchData.get("client_name");

            }
            // 销售人员
            target_role_id = searchData.get("user_id");
            // With no salesperson chosen, the current user's role is used.
            if (Tools.isNull(target_role_id)) {
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
            }
            String desc = searchData.get("desc");
            // The region text decides whether the region ids are kept; without it, city, province
            // and area are cleared.
            if (Tools.isNull(desc)) {
                city = "";
                province = "";
                area = "";
            } else {
                shaixuan += "  区域:" + desc;
                city = Tools.getValue1(searchData.get("city_id"));
                province = Tools.getValue1(searchData.get("province_id"));
                area = Tools.getValue1(searchData.get("area_id"));
            }
            if (Tools.isNull(goodsId)) {
                goodsId = "";
            } else {
                shaixuan += "  涉及产品:" + goodsmap;
            }

            if (Tools.isNull(client_name)) {
                client_name = "";
            } else {
                shaixuan += "  关键字:" + client_name;
                edContent.setText(client_name);

            }
            String source_name = searchData.get("name");
            // The three known source names map to 1, 2 and 3; any other name leaves source
            // unchanged.
            if (!Tools.isNull(source_name)) {
                shaixuan += "  来源:" + source_name;
                if ("自己创建".equals(source_name)) {
                    source = "1";
                } else if ("第三方医院库创建".equals(source_name)) {
                    source = "2";
                } else if ("已与第三方医院库匹配".equals(source_name)) {
                    source = "3";
                }
            }

            genre = "" + searchData.get("class");
            String genretext = "" + searchData.get("client_status");
            if (!Tools.isNull(genretext)) {
                // The all label clears genre. The heading word in the summary depends on the
                // class.
                if ("全部".equals(genretext)) {
                    genre = "";
                }
                if ("4".equals(mClass)) {
                    shaixuan += "  个人形态:" + genretext;
                } else if ("3".equals(mClass)) {
                    shaixuan += "  商户形态:" + genretext;
                } else {
                    shaixuan += "  终端形态:" + genretext;

                }
            }

            if (Tools.isNull(genre)) {
                genre = "";
            }
            String address = searchData.get("address");
            if (!Tools.isNull(address)) {
                shaixuan += "  地区/代表:" + address;
            }
            is_healthcare = searchData.get("is_healthcare");
            // The healthcare part is shown only for class 1: empty shows all, 1 shows yes and 0
            // shows no.
            if ("1".equals(mClass)) {

                if (Tools.isNull(is_healthcare)) {
                    shaixuan += "  是否医保: 全部";
                } else {
                    if ("1".equals(is_healthcare)) {
                        shaixuan += "  是否医保: 是";
                    } else if ("0".equals(is_healthcare)) {
                        shaixuan += "  是否医保: 否";
                    }
                }
            }
            if (Tools.isNull(level) || "全部".equals(level)) {
                level = "";
            } else {
                shaixuan += "  等级:" + level;
                // A level containing the business suffix loses its last two characters, so a
                // 4-character value keeps its first 2 in the request while the summary keeps the
                // full text.
                if (level.contains("商户")) {
                    level = level.substring(0, level.length() - 2);
                }
            }
            // Each set custom field adds its configured label and option text for the class;
            // mClass must be numeric here, since it is parsed as an int.
            if (!Tools.isNull("" + searchData.get("custom_field_1"))) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_1", "1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_1", "" + searchData.get("custom_field_1"), "1");
            }
            if (!Tools.isNull("" + searchData.get("custom_field_2"))) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_2", "1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_2", "" + searchData.get("custom_field_2"), "1");
            }
            if (!Tools.isNull("" + searchData.get("custom_field_3"))) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_3", "1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_3", "" + searchData.get("custom_field_3"), "1");
            }
            if (!Tools.isNull("" + searchData.get("custom_field_4"))) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_4", "1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_4", "" + searchData.get("custom_field_4"), "1");
            }
            if (!Tools.isNull("" + searchData.get("custom_field_5"))) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_5", "1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_5", "" + searchData.get("custom_field_5"), "1");
            }
            if (!Tools.isNull("" + searchData.get("custom_field_6"))) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_6", "1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_6", "" + searchData.get("custom_field_6"), "1");
            }

            // Releases the load guard, updates the status line as getClientMap's reply would, and
            // reloads the map with the new filters.
            isloadmore = false;
            if ("4".equals(regionLevel)) {
                tvScreenValue.setText(countAll + shaixuan);
            } else {
                tvScreenValue.setText(shaixuan);
            }
            getClientMap();

        }

    }

    private String source = "", client_name;
    /**
     * Salesperson role sent to the services. It starts as the current user's role and falls back
     * to it whenever a filter leaves it empty.
     */
    private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
    /**
     * Filter summary shown in tvScreenValue. It starts from the intent extra and is rebuilt after
     * each filter result.
     */
    String shaixuan = "";
    /**
     * Points of the drawn route, in clientLists order after sorting. shangse draws them, and the
     * marker popup compares against them to choose between join and delete.
     */
    private List<LatLng> latLngs1 = new ArrayList<>();
    private int position;
    private String recommend_id = "";
    /**
     * Bound in initView before the map can load; holds isFirst and is_hand.
     */
    private SharedPreferences preferences;

    @Override
    public void onMapDrawFrame(MapStatus arg0) {

    }

    @Override
    public void onMapDrawFrame(GL10 arg0, MapStatus arg1) {

    }

}
