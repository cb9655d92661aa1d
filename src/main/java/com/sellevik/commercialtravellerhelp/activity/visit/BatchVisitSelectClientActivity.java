/*
 * Lets the user pick clients for batch visits from either a paged list or a Baidu map and keeps
 * the picks in one shared checked set. The caller's lists arrive as intent extras. getClientPage
 * fills clientList page by page, and map movements call getClientMap, which fetches region counts
 * or client points for the visible area. initMapData builds markers on a worker thread and passes
 * them to the handler for drawing. The list adapter, the checked-list adapter and the info-window
 * taps all update checkedMap and clientCheckedList together. btn_ok either returns both lists or,
 * in task-approval mode, opens a date picker whose result is posted by contentAdd.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ClientBatchCreatVisitList;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.Panel;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * @Description:创建拜访，选择终端
 */
public class BatchVisitSelectClientActivity extends MyMapActivity implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener , ScreenOutSideView.ScreenSelected{
    /**
     * Sliding panel that holds the checked list; its open and close callbacks swap the img_fx
     * arrow icon and hide the mask.
     */
    private Panel mDrawer;
	private XListView lvClientSelect;
    /**
     * 1-based page number for getClientPage; it goes up only after a successful load and is reset
     * to 1 on refresh, on clearing filters and on any new filter or search result.
     */
    private int page = 1;
    /**
     * Rows of the most recently loaded page, appended to clientList.
     */
    private ArrayList<HashMap<String, Object>> list;
    /**
     * adapter shows clientList and adapterChecked shows clientCheckedList; both are handed the
     * same checked map, so a row ticked in one list also shows as ticked in the other.
     */
    private ClientBatchCreatVisitList adapter, adapterChecked;
    private RelativeLayout rlSelectClient;
    private TextView tvBottom;
    private TextView tvShow;
    private MarqueeText key_ed;
    private LinearLayout llItem,ll_screen_view,ll_mask_view;
    /**
     * Request filters sent by getClientPage; onCreate overwrites mClass and control with intent
     * extras, and mClass chooses the title, the marker styles and which search screen opens.
     */
    private String mClass = "1",	control = "1", search_text = "", level = "", goods_id = "",	city = "", province = "";
    private String genre = "";//医生类别 /终端类型
    private String is_healthcare = "";//是否参与医保
    private String status = "";
    private String target_role_id = "";
    private String address;
    private String goods_name;
    private String soureText;
    /**
     * Map returned by the search screen; getClientPage reads custom_field_1 to custom_field_6 from
     * it, and clearing filters empties it.
     */
    private HashMap<String, String> searchdata = new HashMap<>();
    /**
     * Comma-joined client_id values of clientCheckedList, rebuilt by both checked callbacks; for
     * ids 5 and 9 the loop builds "5,9," and the trailing comma is then cut to give "5,9".
     */
    private String clientIdDot = "";
    private TextView tv_select_num, btnSearch, btnSearchContent;
    private ListView selectedListView;
    private ImageView imgMapList,img_fx;
    private View view;
    private View screenView;
    private View viewArea;
    private ImageView iv_clear;
    /**
     * When isTaskApproval is true, btn_ok needs at least one pick and goes to the date picker and
     * contentAdd instead of returning the lists.
     */
    private boolean isTaskApproval = false,isCheckRole=false;
    /**
     * Checked clients keyed by "" + client_id; the LinkedHashMap keeps insertion order, so a list
     * rebuilt from its keys keeps the order in which clients were ticked.
     */
    private HashMap<String, Object> checkedMap = new LinkedHashMap<>();
    /**
     * Positions in clientList whose rows were already checked when the activity opened, filled by
     * onCreate's id-matching loop.
     */
    private HashMap<Integer, Object> selectItem = new LinkedHashMap<>();
    /**
     * Selection mode from the intent, default 1, passed to the list adapter after every page load.
     */
    private int select_type;
    /**
     * onCreate replaces both lists with the ones the caller passed; outside task-approval mode
     * they are returned as they stand when btn_ok is pressed.
     */
    private ArrayList<HashMap<String,Object>> clientList = new ArrayList<>();
    private ArrayList<HashMap<String,Object>> clientCheckedList = new ArrayList<>();
    private ScreenOutSideView screenOutSideView;
    LocationClient mLocClient;
    /**
     * Bundle of filter configuration (screenList, functionMap, OtherList, GoodsList) handed to the
     * filter views and the filter screen.
     */
    HashMap<String,Object> allData=new HashMap<>();
    /**
     * Chosen filter key/value pairs; both request builders merge them into their parameters last,
     * so any key here overrides a same-named parameter.
     */
    HashMap<String,String> screenValue=new HashMap<>();
    /**
     * Switches that tell the filter views which sections to show; initScreenData sets a short set
     * and onScreenInside a longer one.
     */
    HashMap<String,Boolean> functionMap=new HashMap<>();
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();
    /**
     * Created during field initialisation on the UI thread, so its messages run on the main
     * thread; message 1 carries a marker list built by initMapData's worker thread, and messages
     * 10 and 11 insert a row at the top of the client list or the checked list.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clears the filter-search flag once its markers are drawn, so later map
                    // movements query by viewport again.
                    isSearch = false;
                    try {
                        // Clearing before adding makes each response replace the old markers
                        // instead of piling onto them.
                        bMap.clear();
                        markerOptions = (List<OverlayOptions>) msg.obj;
                        bMap.addOverlays(markerOptions);
                        // isloadmore doubles as the guard against overlapping map fetches;
                        // clearing it lets the next map movement fetch again, and the catch clears
                        // it too so a bad list cannot block later fetches.
                        isloadmore = false;
                    }catch (Exception e){
                        isloadmore = false;
                    }

                    break;
                case 10:
                    clientList.add(0, (HashMap<String, Object>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // Both insert cases refresh the count label from the checked list's size.
                    tvBottom.setText("已选择" + clientCheckedList.size() + "家");
                    break;
                case 11:
                    clientCheckedList.add(0, (HashMap<String, Object>) msg.obj);
                    adapterChecked.notifyDataSetChanged();
                    tvBottom.setText("已选择" + clientCheckedList.size() + "家");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_batch_visit_select_client);
        setRight("完成");
        // Task-approval mode decides what btn_ok does, as described at isTaskApproval.
        isTaskApproval = getIntent().getBooleanExtra("isTaskApproval", false);
        isCheckRole=getIntent().getBooleanExtra("isCheckRole", false);
        // mClass and control drive the titles below, the request parameters and the marker styles.
        mClass = getIntent().getStringExtra("class");
        select_type = getIntent().getIntExtra("select_type", 1);
        control = getIntent().getStringExtra("control");
        // Class "3" gets one title, every other class another, and class "4" with control "2"
        // overrides it with a third.
        if("3".equals(mClass)){
            setTitle("选择商户");
        }else {
            setTitle("选择终端");
            if("4".equals(mClass)&&"2".equals(control)){
                setTitle("选择招商个人");
            }
        }
        // The caller's lists replace the empty defaults, so anything ticked here changes the
        // caller's data when the lists are returned.
        clientList = (ArrayList<HashMap<String,Object>>) getIntent().getSerializableExtra("clientList");
        clientCheckedList = (ArrayList<HashMap<String,Object>>) getIntent().getSerializableExtra("clientCheckedList");
        target_role_id = getIntent().getStringExtra("target_role_id");
        // is_zd switches both request builders to send an empty is_task and is_zd "1".
        is_zd = getIntent().getBooleanExtra("is_zd",false);
        findViewById(R.id.btn_location).setOnClickListener(this);
        // initView must run before initData and initMapView because it creates the list views, the
        // panel, tvBottom and mLocClient that those methods use.
        initView();
        initData();
        initMapView();
        // With nothing checked yet the first page is fetched; otherwise the caller's lists are
        // shown as passed, with no fetch and pull-to-load turned off.
        if(clientCheckedList.size()==0){
            showDialog(true,"");
            getClientPage();
        }else {
            // Rebuilds checkedMap from the caller's checked rows and records where each appears in
            // clientList; a checked id 7 found at index 2 adds the entry 2 to selectItem.
            for (int i = 0; i <clientCheckedList.size() ; i++) {
                checkedMap.put(""+clientCheckedList.get(i).get("client_id"),clientCheckedList.get(i));
                for (int j = 0; j <clientList.size() ; j++) {
                    // equals on the raw client_id objects, so a match needs the same value type in
                    // both lists.
                    if(clientCheckedList.get(i).get("client_id").equals(clientList.get(j).get("client_id"))){
                        selectItem.put(j,clientList.get(j));
                    }
                }
            }
            lvClientSelect.setPullLoadEnable(false);
        }
        //开启定位
        if(mLocClient.isStarted()){
            mLocClient.requestLocation();
        }else {
            mLocClient.start();
        }
    }
    /**
     * Wires the map: zoom changes set regionLevel and trigger getClientMap, marker taps zoom in
     * one level or, at the deepest level, show an info window that can add the client to the
     * checked set.
     */
    private void initMapView() {
        imgMapList=(ImageView) findViewById(R.id.img_map_list);
        // The map/list toggle is only offered for class "1".
        if(!"1".equals(mClass)){
            imgMapList.setVisibility(View.GONE);
        }
        imgMapList.setOnClickListener(this);
        mMapView=(MapView)findViewById(R.id.mapview);
        // Close button of the rl_ts prompt that the marker tap shows.
        findViewById(R.id.img_error_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.rl_ts).setVisibility(View.GONE);
            }
        });
        /**
         * 获取地图控制器
         */
        bMap = mMapView.getMap();
        //地图状态监听
        bMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             */
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                //正在操作地图
            }

            /**
             * 地图状态变化中
             */
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            /**
             * 地图状态改变结束
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Maps the zoom to a region level, e.g. zoom 9.5 gives "2" and zoom 11 gives "3";
                // zooms below 3 or above 12 both fall to "4".
                float zoom = bMap.getMapStatus().zoom;//地图缩放级别
                if(3.0f<= zoom &&  zoom<=7.0f){
                    regionLevel = "1";
                }else if(7.0f<zoom&&zoom<=10.0f){
                    regionLevel = "2";
                }else if(10.0f<zoom&&zoom<=12.0f){
                    regionLevel = "3";
                }else {
                    regionLevel = "4";
                }
                //操作完地图，变化地图可视区域
                if(isloadmore){
                    return;
                }
                isloadmore = true;
                getClientMap();
            }
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });
        // Starts fully zoomed out, which the status listener maps to region level "1".
        bMap.setMapStatus(MapStatusUpdateFactory.zoomTo(3.0f));
        /**
         * 地图初始化监听
         */
        bMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                //百度地图加载完成之后调用
                if(isloadmore){
                    return;
                }
                isloadmore = true;
                getClientMap();
            }
        });

        /**
         * 地图渲染每一帧画面均会调用此回调
         */
        bMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {
            @Override
            public void onMapDrawFrame(MapStatus mapStatus) {
                //百度地图每一帧画面渲染都会调用
            }

            @Override
            public void onMapDrawFrame(GL10 gl10, MapStatus mapStatus) {

            }
        });

        /**
         * 地图Marker覆盖物点击事件监听
         */
        bMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                HashMap<String, Object> itemData;
                try {
                    // The row stored under "clientInfo" by initMapData; any failure reading it or
                    // parsing its coordinates ends the tap with false.
                    itemData = (HashMap<String, Object>) marker.getExtraInfo().getSerializable("clientInfo");
                    // Each region level zooms one step deeper: a province tap zooms to 8 (level
                    // "2" range), a city tap to 11 (level "3"), a district tap to 15 (level "4");
                    // clearing isloadmore lets the status-change listener fetch the new level when
                    // the animation ends.
                    if ("1".equals(regionLevel)) {//点击省圆点 跳到地图第二级别
                        isloadmore = false;
                        bMap.clear();
                        LatLng point = new LatLng(Double.parseDouble("" + itemData.get("region_lat")), Double.parseDouble("" + itemData.get("region_lng")));
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point, 8);
                        bMap.animateMapStatus(update);
                        // Returning false leaves the map's own marker handling in place.
                        return false;
                    } else if ("2".equals(regionLevel)) {//点击城市圆点 跳到地图第三级别
                        isloadmore = false;
                        bMap.clear();
                        LatLng point = new LatLng(Double.parseDouble("" + itemData.get("region_lat")), Double.parseDouble("" +itemData.get("region_lng")));
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point, 11);
                        bMap.animateMapStatus(update);
                        return false;
                    } else if ("3".equals(regionLevel)) {//点击区县圆点 跳到地图第四级别
                        bMap.clear();
                        isloadmore = false;
                        LatLng point = new LatLng(Double.parseDouble("" + itemData.get("region_lat")), Double.parseDouble("" + itemData.get("region_lng")));
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point, 15);
                        bMap.animateMapStatus(update);
                        return false;
                    }
                }catch (Exception e){
                    return false;
                }

                // Only at client level for class "1" does a tap show the client's info window
                // instead of zooming.
                if("4".equals(regionLevel)&&"1".equals(mClass)){
                    View inflate = View.inflate(mActivity, R.layout.info_window_client_info_map_point, null);
                    TextView viewLog = (TextView) inflate.findViewById(R.id.tv_client_name);
                    // The bubble background is chosen from the client's level by
                    // Tools.getInfoWindowRes.
                    int drawableId = Tools.getInfoWindowRes(""+itemData.get("level"));
                    viewLog.setBackgroundResource(drawableId);
                    viewLog.setText("" + itemData.get("name"));
                    final LatLng point = new LatLng(Double.parseDouble("" + itemData.get("lat")), Double.parseDouble("" + itemData.get("lng")));
                    Bitmap loc = BitmapFactory.decodeResource(getResources(), R.drawable.icon_coordinate_e);//将图标转换为bitmap
                    // The icon bitmap is decoded only to measure it; the negative height offset
                    // lifts the window above the marker icon.
                    InfoWindow mInfoWindow = new InfoWindow(inflate, point, -loc.getHeight());
                    // 显示InfoWindow
                    bMap.showInfoWindow(mInfoWindow);
                    if (loc != null) {
                        loc.recycle();
                    }
                    // Tapping the window adds the client once; the containsKey check stops a
                    // second tap from adding a duplicate row.
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(checkedMap!=null&&!checkedMap.containsKey(""+itemData.get("client_id"))){
                                checkedMap.put(""+itemData.get("client_id"),itemData);
                                clientCheckedList.add(itemData);
                                adapterChecked.setCheckedMap(checkedMap);
                                adapter.setCheckedMap(checkedMap);
                                adapter.notifyDataSetChanged();
                                adapterChecked.notifyDataSetChanged();
                                tvBottom.setText("已选择" + clientCheckedList.size() + "家");
                            }
                        }
                    });
                    // Shows the rl_ts prompt, which img_error_close hides again.
                    findViewById(R.id.rl_ts).setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        requsetLocation();
        // The listener passed here does nothing; map location handling is done by myListener.
        setLocationListenner(new MyMapActivity.SetLocationListenner() {
            @Override
            public void getLocationLatLng(BDLocation bdLocation, int indicator) {

            }
        });
    }

    /**
     * Binds the search bar, the client list, the filter strip, the checked-list panel and the
     * location client; it runs before initData, which attaches adapters to the views found here.
     */
    private void initView() {
    	
        findViewById(R.id.btn_ok).setOnClickListener(this);
        key_ed = (MarqueeText) findViewById(R.id.search_content);
        key_ed.setOnClickListener(this);
        // search_content is looked up twice, as MarqueeText and as TextView; both fields point at
        // the same view.
        btnSearchContent = (TextView) findViewById(R.id.search_content);
        btnSearchContent.setHint("输入名称筛选");
		btnSearch = (TextView) findViewById(R.id.btn_client_search);
		btnSearchContent.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
        iv_clear = (ImageView) findViewById(R.id.iv_clear_pharmacy);
        iv_clear.setOnClickListener(this);
        lvClientSelect = (XListView) findViewById(R.id.lv_client_select_list);
        lvClientSelect.setXListViewListener(this);
        lvClientSelect.setOnItemClickListener(this);
        // Pull to refresh calls onRefresh, pull to load calls onLoadMore.
        lvClientSelect.setPullLoadEnable(true);
        lvClientSelect.setPullRefreshEnable(true);
        img_fx=(ImageView)findViewById(R.id.img_fx);
        tvBottom = (TextView) findViewById(R.id.tv_lxb_count);
        ll_screen_view=(LinearLayout) findViewById(R.id.ll_screen_view);
        // initScreenData has to fill allData before putData passes it to the filter strip.
        initScreenData();
        screenOutSideView=new ScreenOutSideView(mActivity);
        screenView=screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData,screenValue);
        // The filter strip fills the width and takes weight 1 in ll_screen_view.
        ll_screen_view.addView(screenView,new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 1));
        mDrawer = (Panel) findViewById(R.id.panel);
         ll_mask_view=(LinearLayout) findViewById(R.id.ll_mask_view);
         // The empty listener makes the mask consume taps so they do not reach the views beneath
         // it while it is shown.
         ll_mask_view.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

             }
         });
        mDrawer.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelOpened(Panel panel) {
                img_fx.setImageResource(R.drawable.down_client);
            }

            @Override
            public void onPanelClosed(Panel panel) {
                ll_mask_view.setVisibility(View.GONE);
                img_fx.setImageResource(R.drawable.up_client);
            }
        });
        llItem = (LinearLayout) findViewById(R.id.panelHandle);
		llItem.setOnClickListener(this);
        selectedListView = (ListView) findViewById(R.id.list_checked);
        // Reads the caller-supplied list size here, so the count is right before any tap.
        tvBottom.setText("已选择" + clientCheckedList.size() + "家");

        // Registers myListener, which is already built because field initialisers run before
        // onCreate.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.disableCache(true);//缓存
        // A scan span of 0 asks for a single fix per start or requestLocation call rather than
        // periodic updates.
        option.setScanSpan(0);//定时定位
        option.setOpenGps(true);
        option.setAddrType("all");//返回的定位结果包含地址信息
        // bd09ll coordinates match the Baidu map, so the fixes can be placed on it without
        // conversion.
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        mLocClient.setLocOption(option);
    }
    //初始化地图筛选
    public void initScreenData(){
        functionMap.clear();
            functionMap.put("isNeedGoods",true);
            functionMap.put("isNeedGoodsSigle",true);
            functionMap.put("isNeedGoodsSigleAll",true);
            functionMap.put("isLevel",true);
            functionMap.put("isNeedArea",true);
        screenList.put("class" , "" + mClass);
        // The key is spelled "contorl" here and in OtherList; the filter views read whatever key
        // they expect, so renaming it on one side would break the pairing.
        screenList.put("contorl" , control);
        screenList.put("isAll" , true);//是否全部
        screenList.put("isNeedGoodsSigle" , true);//单品
        screenList.put("isNeedGoodsSigleAll" , true);//单品=全部
        allData.put("screenList",screenList);
        allData.put("functionMap",functionMap);
    }

	/**
	 * Creates the two adapters over clientList and clientCheckedList and wires their tick
	 * callbacks so both lists, the shared checked map, the count label and clientIdDot stay in
	 * step.
	 */
	private void initData() {
		adapter = new ClientBatchCreatVisitList(mActivity, clientList, mClass, control);
        adapterChecked = new ClientBatchCreatVisitList(mActivity, clientCheckedList, mClass, control);
		lvClientSelect.setAdapter(adapter);
        adapter.setFp(true);
        adapterChecked.setFp(true);
        adapterChecked.setCheckedMap(checkedMap);
        adapter.setCheckedMap(checkedMap);
        // Checked-list callback: the tick at checkedPosition is an untick, so that row is removed
        // from clientCheckedList; the size check keeps a stale position from throwing.
        adapterChecked.setItemChecked(new ClientBatchCreatVisitList.ItemChecked() {
            @Override
            public void onCheck(int checkedPosition, HashMap<String, Object> checkedMapList, boolean isChecked) {
                if(clientCheckedList.size()>checkedPosition){
                    clientCheckedList.remove(checkedPosition);
                }
                // Both adapters get the map from the callback so they agree on which rows are
                // ticked.
                adapter.setCheckedMap(checkedMapList);
                adapterChecked.setCheckedMap(checkedMapList);
                adapter.notifyDataSetChanged();
                adapterChecked.notifyDataSetChanged();
                tvBottom.setText("已选择" + clientCheckedList.size() + "家");
                // With nothing left checked the panel arrow goes back to its up icon.
                if(clientCheckedList.size() == 0){
                    img_fx.setImageResource(R.drawable.up_client);

                }
                clientIdDot = "";
                for (int i = 0; i < clientCheckedList.size(); i++) {
                    clientIdDot += clientCheckedList.get(i).get("client_id")+",";
                }
                if (!Tools.isNull(clientIdDot)) {
                    clientIdDot = clientIdDot.substring(0, clientIdDot.length() - 1);
                }
            }
        });
        // Main-list callback: clientCheckedList is rebuilt from the map's keys, so it follows the
        // map's order rather than list positions; the rebuild only runs when checkedPosition is
        // inside clientList.
        adapter.setItemChecked(new ClientBatchCreatVisitList.ItemChecked() {
            @Override
            public void onCheck(int checkedPosition, HashMap<String, Object> checkedMapList, boolean isChecked) {
                if(clientList.size()>checkedPosition){
                    clientCheckedList.clear();
                    Set<String> keySet = checkedMapList.keySet();
                    for (String k :keySet) {
                        clientCheckedList.add((HashMap<String, Object>) checkedMapList.get(k));
                    }
                }
                adapter.setCheckedMap(checkedMapList);
                adapterChecked.setCheckedMap(checkedMapList);
                adapter.notifyDataSetChanged();
                adapterChecked.notifyDataSetChanged();
                // The count comes from the callback's map here, while the checked-list callback
                // counts clientCheckedList.
                tvBottom.setText("已选择" + checkedMapList.keySet().size() + "家");
                clientIdDot = "";
                for (int i = 0; i < clientCheckedList.size(); i++) {
                    clientIdDot += clientCheckedList.get(i).get("client_id")+",";
                }
                if (!Tools.isNull(clientIdDot)) {
                    clientIdDot = clientIdDot.substring(0, clientIdDot.length() - 1);
                }
            }
        });
        // The panel starts closed, without animation.
        mDrawer.setOpen(false, false);
        selectedListView.setOnItemClickListener(this);
        selectedListView.setAdapter(adapterChecked);

    }

	/**
	 * Handles locate, done, map/list toggle, search and clear; MyMapActivity's handler runs first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
          case R.id.btn_location:
              // The progress dialog is closed by myListener when a fix or a failure arrives.
              showDialog(false, "定位中..");
              if(mLocClient.isStarted()){
                  mLocClient.requestLocation();
              }else {
                  mLocClient.start();
              }
              break;
			case R.id.btn_ok:
                // Task-approval mode needs at least one pick before the date picker opens.
                if(isTaskApproval) {
                    if (clientCheckedList.size() == 0) {
                        ToastHelper.show(mContext, "您还未选择拜访对象，请选择…");
                        return;
                    }
                    // Both dates fall in next month: for current month M, firstTiem is day 1 of
                    // M+1 and endTime its last day, e.g. 30 for a 30-day month; adding a month
                    // from month 12 rolls into month 1 of the next year.
                    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.MONTH, 1);
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    String firstTiem = dateFormat.format(c.getTime());
                    Calendar cd = Calendar.getInstance();
                    cd.add(Calendar.MONTH, 1);//增加一个月
                    // getActualMaximum is read after the month shift, so it gives the length of
                    // next month, not this one.
                    cd.set(Calendar.DATE, cd.getActualMaximum(Calendar.DAY_OF_MONTH));
                    String endTime = dateFormat.format(cd.getTime());
                    // 跳转到选择日期控件界面
                    StartActivityManager.startCalendarShowActivity(mActivity,
                            firstTiem, endTime, firstTiem, true, 1423, 1);
                }else {
                    Intent intent = new Intent();
                    // Both lists go back to the caller, which gets the current visible page as
                    // well as every pick.
                    intent.putExtra("clientList", clientList);
                    intent.putExtra("clientCheckedList", clientCheckedList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
				break;
            case R.id.img_map_list:
                // Map to list: shows the checked list and its arrow and hides the map and its
                // overlays; list to map reverses this.
                if(mMapView.getVisibility()==View.VISIBLE){
                    img_fx.setVisibility(View.VISIBLE);
                    imgMapList.setImageResource(R.drawable.btn_map_display);
        			selectedListView.setVisibility(View.VISIBLE);
                    mMapView.setVisibility(View.GONE);
                    findViewById(R.id.rl_ts).setVisibility(View.GONE);
                    findViewById(R.id.re_item).setVisibility(View.GONE);
                }else {
                    img_fx.setVisibility(View.GONE);
                    imgMapList.setImageResource(R.drawable.btn_list_display);
                    mMapView.setVisibility(View.VISIBLE);
                    selectedListView.setVisibility(View.GONE);
                    findViewById(R.id.re_item).setVisibility(View.VISIBLE);
                    }
                break;
            // Opens the business search screen for class "3" and the general one otherwise;
            // onActivityResult's case 12 reads the returned search map.
            case R.id.search_content:
            case R.id.btn_client_search:
                iv_clear.setVisibility(View.VISIBLE);
                if("3".equals(mClass)){
                    StartActivityManager.startScreenBusinessActivity(mActivity, mClass + "", control, 102, searchdata,new HashMap<String, String>(),12,false);
                }else {
                    StartActivityManager.startScreenActivity(mActivity,mClass,control,104,"",searchdata,12,false);
                }
				break;
            // Resets every filter and search field, restores the user's own role id, empties the
            // list and reloads from page 1.
            case R.id.iv_clear_pharmacy:
                page = 1;
                // Clearing isloadmore makes the reload replace the list instead of appending to
                // it.
                isloadmore = false;
                clientList.clear();
                adapter.notifyDataSetChanged();
                is_healthcare = "";
                search_text = "";
                level = "";
                goods_id = "";
                source="";
                iv_clear.setVisibility(View.GONE);
                shaixuan = "";
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                province = "";
                city = "";
                genre="";
                key_ed.setText("");
                searchdata.clear();
                showDialog(true, "");
                getClientPage();
                break;
            default:
                break;
		}
	}

    /**
     * Filter strip callback: on the map the filters are applied without viewport bounds, in the
     * list they reload page 1.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        if(mMapView.getVisibility()==View.VISIBLE){
            // isSearch makes getClientMap drop the viewport bounds and initMapData pan to the
            // first result.
            isSearch = true;
            getClientMap();
        }else {
            isloadmore = false;
            page = 1;
            page = 1;
            getClientPage();
        }

    }

    /**
     * Switches to the full set of filter sections and opens the filter screen with the current
     * allData and screenValue.
     */
    @Override
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedGoods",true);
        functionMap.put("isNeedGoodsSigle",true);
        functionMap.put("isNeedArea",true);
        functionMap.put("isNeedOther",true);
        functionMap.put("isNeedRole",true);
        functionMap.put("isLevel",true);
        functionMap.put("isClientGenre",true);
        functionMap.put("isHealthcare",true);
        functionMap.put("isBrand",true);
        functionMap.put("source",true);
        functionMap.put("client_custom_field",true);
        OtherList.put("class", ""+mClass);
        // OtherList always sends control "1" here, whatever control the activity received.
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");

        GoodsList.put("isNeedGoodsSigle" , true);//单品
        GoodsList.put("class", ""+mClass);

        allData.put("OtherList",OtherList);
        allData.put("GoodsList",GoodsList);
        allData.put("functionMap",functionMap);
        StartActivityManager.startFilterActivity(mActivity,allData,screenValue);
    }

    /**
     * 请求获取客户端
     */
    public void getClientPage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("class", "" + mClass);
        map.put("control", control);
        map.put("search_text", search_text);
        map.put("level", level);
        map.put("goods_id", goods_id);
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        map.put("area_id", area_id);
        map.put("source", source);
        // is_task "1" is sent unless is_zd is set, which blanks it and adds is_zd "1".
        map.put("is_task", "1");
        map.put("genre", genre);
        map.put("is_healthcare", is_healthcare);
        map.put("is_brand", is_brand);
        if(is_zd) {
            map.put("is_task", "");
            map.put("is_zd", "1");
        }
        // An empty target role falls back to the signed-in user's role id.
        map.put("target_role_id", TextUtils.isEmpty(target_role_id) ? ""+CtHelpApplication.getInstance().getUserInfo().getRole_id():target_role_id);
        map.put("custom_field_1", "" + searchdata.get("custom_field_1"));
        map.put("custom_field_2", "" + searchdata.get("custom_field_2"));
        map.put("custom_field_3", "" + searchdata.get("custom_field_3"));
        map.put("custom_field_4", "" + searchdata.get("custom_field_4"));
        map.put("custom_field_5", "" + searchdata.get("custom_field_5"));
        map.put("custom_field_6", "" + searchdata.get("custom_field_6"));
        // Applied last, so screenValue entries override same-named fields set above.
        if( screenValue!=null&&screenValue.keySet().size()!=0)
        {
            map.putAll(screenValue);
        }
        // Captures the mode now, so a change to isloadmore before the response arrives cannot turn
        // a refresh into an append or the reverse.
        final boolean loadMore = isloadmore;
        FastHttp.ajax(P2PSURL.TASK_CLIENT_PAGE,map,new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                endDialog(true);
                // A non-zero transport status shows the network error and leaves list and page
                // unchanged.
                if(re.getStatus() != 0){
                    NetErrorEndDialog(true);
                }else {
                    HashMap<String, Object> jsonFinalMap = JsonUtil.parseJsonFinal(re.getContentAsString(),mContext);
                    loadDone();
                    if ("0".equals("" + jsonFinalMap.get("status"))) {
                        if (!loadMore) {
                            clientList.clear();
                        }
                        HashMap<String, Object> data = (HashMap<String, Object>) jsonFinalMap.get("data");
                        // With pageCount "3", pages 1 and 2 append and keep loading on, page 3
                        // appends and then turns pull-to-load off, and page 4 would append
                        // nothing.
                        pageCount = data.get("pageCount")+"";
                        if(page<=Integer.parseInt(pageCount)){
                            if(!loadMore){
                                clientList.clear();
                            }
                            list = (ArrayList<HashMap<String, Object>>) data.get("clientPage");
                            clientList.addAll(list);
                            lvClientSelect.setPullLoadEnable(true);
                            adapter.notifyDataSetChanged();
                            if (page == Integer.parseInt(pageCount)) {
                                lvClientSelect.setPullLoadEnable(false);
                            }
                        }else {
                            lvClientSelect.setPullLoadEnable(false);
                        }

                        adapter.setSelectType(select_type);
                        adapter.notifyDataSetChanged();
                        // Centers the map on the first row, only when that row has coordinates; a
                        // first row without them means no centering.
                        for (int i = 0; i <clientList.size() ; i++) {
                            if(!Tools.isNull(""+clientList.get(i).get("lat"))&&!Tools.isNull(""+clientList.get(i).get("lng"))){
                                LatLng point = new LatLng(Double.parseDouble(""+clientList.get(i).get("lat")), Double.parseDouble(""+clientList.get(i).get("lng")));
                                if(i==0){
                                    MapStatusUpdate update = MapStatusUpdateFactory
                                            .newLatLng(point);
                                    bMap.setMapStatus(update);
                                }
                            }
                        }

                        // Only a status "0" response advances the page, so a failed load is
                        // retried with the same page number.
                        page++;
                    } else {
                        // Any other status empties the list and stops paging.
                        clientList.clear();
                        adapter.notifyDataSetChanged();
                        lvClientSelect.setPullLoadEnable(false);
                    }
                }
            }
            @Override
            public boolean stop(int what) {
                // stop passes its code to the base handler, as getClientMap's does.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });

    }

    /**
     * Ends both pull indicators and stamps the refresh time, whichever pull started the load.
     */
    public void loadDone() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        lvClientSelect.stopRefresh();
        lvClientSelect.stopLoadMore();
        lvClientSelect.setRefreshTime(df.format(date));
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
      // Refresh clears every filter held by allData and screenValue, resets the filter strip to
      // match, and reloads page 1.
      page = 1;
      isloadmore = false;
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData,screenValue);
      getClientPage();
    }

	// 上拉加载
	@Override
	public void onLoadMore() {
    // isloadmore true makes the response append the next page; the same flag also blocks map
    // fetches until a response clears it.
    isloadmore = true;
    getClientPage();
  }


    /**
     * Row taps do nothing here; ticking goes through the adapters' ItemChecked callbacks.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Caches the text and background views of the two marker layouts; mTvName is the name in one
     * and the region name in the other.
     */
    private static class ViewHolder {
        public TextView mTvName;
        public LinearLayout llPopBg;
        public TextView mTvCount;
    }
    /** 定位 */
    public BatchVisitSelectClientActivity.MyLocationListenner myListener = new BatchVisitSelectClientActivity.MyLocationListenner();
    /**
     * Page count from the last response, kept as text and parsed on each load.
     */
    private String pageCount = "";
    private String is_brand = "";
    /**
     * shaixuan collects the readable search summary shown in the search bar.
     */
    private String source = "", user_name, client_status, shaixuan;
    private String province_id = "";
    private String city_id = "";
    private String area_id = "";
    /**
     * True while a filter-driven map fetch is pending; getClientMap then sends no viewport bounds
     * and initMapData pans to the first result.
     */
    private boolean isSearch = false;
    private boolean is_zd;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Closes the dialog opened by btn_location, whether or not the fix succeeded.
            endDialog(false);
            if (location == null) {
                ToastHelper.show(BatchVisitSelectClientActivity.this.mContext,"定位失败，请重试");
                return;
            }
            // Only GPS, network and offline fixes are used; any other result type leaves point and
            // the map untouched.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                point = new LatLng(location.getLatitude(),
                        location.getLongitude());
                if (isfirst) {
                    MapStatusUpdate update = MapStatusUpdateFactory
                            .newLatLngZoom(point, 16);
                    bMap.animateMapStatus(update);
                    regionLevel = "4";
                    getClientMap();
                }
                // isfirst is set only by an accepted fix, so rejected results do not use up the
                // first one.
                isfirst = true;
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    /**
     * Region level "1" to "4" derived from the zoom; it is sent as region_level and selects which
     * coordinates and marker style initMapData uses.
     */
    private String regionLevel = "1";
    /**
     * Requests markers for the visible map area at the current region level; the map view's
     * corners are turned into coordinates for the lat1/lng1 and lat2/lng2 bounding box.
     */
    public void getClientMap(){
        //获取当前可视界面各点的点位
        Projection projection = bMap.getProjection();
        HashMap<String,String> map=new HashMap<>();
        map.put("class",mClass);
        if(projection!=null){
            LatLng latLng1 = projection.fromScreenLocation(new Point(mMapView.getLeft(), mMapView.getTop()));
            LatLng latLng2 = projection.fromScreenLocation(new Point(mMapView.getRight(), mMapView.getBottom()));
            // A filter-driven fetch drops the bounds, so results are not limited to the visible
            // area.
            if(!isSearch){//判断是否从筛选条件来
                map.put("lat1", "" + latLng1.latitude);
                map.put("lng1", "" + latLng1.longitude);
                map.put("lat2", "" + latLng2.latitude);
                map.put("lng2", "" + latLng2.longitude);
            }
        }
        map.put("region_level", regionLevel);
        map.put("target_role_id",TextUtils.isEmpty(target_role_id) ? ""+CtHelpApplication.getInstance().getUserInfo().getRole_id():target_role_id);
        if(is_zd) {
            map.put("is_task", "");
            map.put("is_zd", "1");
        }
        // screenValue is merged last, so its entries override the parameters above.
        if( screenValue!=null&&screenValue.keySet().size()!=0)
        {
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.CLIENT_MAP,map,new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                endDialog(false);
                if(re.getStatus()==0){
                    HashMap<String, Object> jsonFinalMap = JsonUtil.parseJsonFinal(re.getContentAsString(),mActivity);
                    if("0".equals(jsonFinalMap.get("status") + "")){
                        HashMap<String, Object> data = (HashMap<String, Object>) jsonFinalMap.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        // geoList is replaced by each response and read by initMapData's worker
                        // thread.
                        geoList = (ArrayList<HashMap<String, Object>>) data.get("clientMap");
                         initMapData();
                    }else {
                        // A non-"0" status removes all markers.
                        bMap.clear();
                        isloadmore = false;
                    }
                }
                // Cleared whatever the outcome, so a failed fetch cannot block later map
                // movements.
                isloadmore = false;
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }
    /**
     * Builds the name label for a client marker; one view is inflated once and refilled per call,
     * and BitmapDescriptorFactory.fromView renders it to a bitmap right away, so each marker keeps
     * its own label.
     */
    private View getView( HashMap<String, Object> item){
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.marker_client_info_map_point,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.mTvName = (TextView) view.findViewById(R.id.tv_client_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Label colour follows mClass: classes "1", "2" and "3" each have one, every other class
        // shares a fourth.
        if("1".equals(mClass)){
            viewHolder.mTvName
                    .setBackgroundResource(R.drawable.tv_terminal_name_green);
        }else if("2".equals(mClass)){
            viewHolder.mTvName
                    .setBackgroundResource(R.drawable.tv_terminal_name_blue);
        }else if("3".equals(mClass)){
            viewHolder.mTvName
                    .setBackgroundResource(R.drawable.tv_terminal_name_violet);
        }else {
            viewHolder.mTvName
                    .setBackgroundResource(R.drawable.tv_terminal_name_olivegreen);
        }
        viewHolder.mTvName.setText("" + item.get("name"));
        return view;
    }
    /**
     * Builds the region bubble with the region name and its client count, refilling one shared
     * view the same way getView does.
     */
    private View getViewArea( HashMap<String, Object> item){
        ViewHolder viewHolder;
        if (viewArea == null) {
            viewArea = View.inflate(mActivity, R.layout.marker_client_map_point,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.mTvName = (TextView) viewArea.findViewById(R.id.tv_client_area);
            viewHolder.llPopBg = (LinearLayout) viewArea.findViewById(R.id.ll_pop_bg);
            viewHolder.mTvCount = (TextView) viewArea.findViewById(R.id.tv_client_count);
            viewArea.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewArea.getTag();
        }
        if("1".equals(mClass)){
            viewHolder.llPopBg
                    .setBackgroundResource(R.drawable.tv_terminal_number_green);
        }else if("2".equals(mClass)){
            viewHolder.llPopBg
                    .setBackgroundResource(R.drawable.tv_terminal_number_blue);
        }else if("3".equals(mClass)){
            viewHolder.llPopBg
                    .setBackgroundResource(R.drawable.tv_terminal_number_violet);
        }else {
            viewHolder.llPopBg
                    .setBackgroundResource(R.drawable.tv_terminal_number_olivegreen);
        }
        viewHolder.mTvName.setText("" + item.get("region_name"));
        viewHolder.mTvCount.setText("" + item.get("count_client"));
        return viewArea;
    }
    /**
     * Rows from the last map response, either clients or region aggregates depending on
     * regionLevel.
     */
    ArrayList<HashMap<String,Object>> geoList=new ArrayList<HashMap<String, Object>>();
    /**
     * False until the first accepted location fix; see onReceiveLocation.
     */
    private boolean isfirst;
    /**
     * Last accepted location fix; initMapData draws it as the first marker.
     */
    private LatLng point;
    /**
     * Marker options last added to the map by handler message 1.
     */
    List<OverlayOptions> markerOptions = new ArrayList<>();
    /**
     * Marker options are built on a worker thread and then added on the UI thread by handler
     * message 1. Each run builds its own list, which message 1 stores in markerOptions, and
     * isSearch is reset when it is added.
     */
    public void initMapData(){
        // Each call fills its own list, so a slow older run cannot add rows to a newer one.
        final List<OverlayOptions> options = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //当前位置标记
                if(point!=null){
                    options.add(new MarkerOptions()
                            .icon(getViewBitmap()).position(point));
                }
                for (int i = 0; i < geoList.size(); i++) {
                    // Client level uses each row's lat/lng; region levels use
                    // region_lat/region_lng, and rows lacking coordinates are skipped.
                    if("4".equals(regionLevel)){
                        try {
                            HashMap<String, Object> hashMap = geoList.get(i);
                            String lat = "" + hashMap.get("lat");
                            String lng = "" + hashMap.get("lng");
                            if(!Tools.isNull(lat)&&!Tools.isNull(lng)){
                                LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                // Only a filter-driven fetch pans to its first client, and only
                                // when that row has coordinates.
                                if(i==0&&isSearch){
                                    MapStatusUpdate update = MapStatusUpdateFactory
                                            .newLatLng(point);
                                    bMap.animateMapStatus(update);
                                }
                                // The row is stored on the marker so the tap listener can read it
                                // back as "clientInfo".
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("clientInfo",hashMap);
                                BitmapDescriptor bd = null;
                                // Class "1" uses an icon chosen from the client's level and
                                // client_type; other classes render the name label.
                                if("1".equals(mClass)){
                                    int drawableId = Tools.getMarkersResLevel(""+hashMap.get("level"),""+hashMap.get("client_type"));
                                    bd = BitmapDescriptorFactory
                                            .fromResource(drawableId);
                                }else {
                                    bd = BitmapDescriptorFactory.fromView(getView(hashMap));
                                }
                                MarkerOptions opp = new MarkerOptions().icon(bd).position(point).extraInfo(bundle);
                                options.add(opp);
                            }
                        }catch (Exception e){
                            // On a failure, the markers built so far are posted and the loop
                            // stops.
                            handler.obtainMessage(1, options).sendToTarget();
                            break;
                        }
                    }else {
                        try {
                            HashMap<String, Object> hashMap = geoList.get(i);
                            String lat = "" +hashMap.get("region_lat");
                            String lng = ""+hashMap.get("region_lng");
                            if(!Tools.isNull(lat)&&!Tools.isNull(lng)){
                                LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("clientInfo",hashMap);
                                BitmapDescriptor bd = null;
                                // Region markers always use the count bubble, whatever the class.
                                bd = BitmapDescriptorFactory.fromView(getViewArea(hashMap));
                                MarkerOptions opp = new MarkerOptions().icon(bd).position(point).extraInfo(bundle);
                                options.add(opp);
                            }
                        }catch (Exception e){
                            handler.obtainMessage(1, options).sendToTarget();
                            break;
                        }
                    }
                }
                // Hands the finished list to the UI thread, where message 1 clears the map and
                // draws it.
                handler.obtainMessage(1, options).sendToTarget();
            }
        }).start();
    }
	/**
	 * Posts the checked clients with the picked plan date; on status "0" it ends with RESULT_OK,
	 * otherwise it shows the server's msg and stays open.
	 */
	public void contentAdd(String datetime) {
			String clientId = "";
        // Joins client ids with commas and cuts the last one, e.g. ids 3, 8 and 12 give "3,8,12".
        for (int i = 0; i < clientCheckedList.size(); i++) {
            clientId += clientCheckedList.get(i).get("client_id")+",";
        }
        if (!Tools.isNull(clientId)) {
            clientId = clientId.substring(0, clientId.length() - 1);
        }
        HashMap<String, String> map=  new HashMap<String, String>();
        map.put("plan_date", datetime);
        // The ids are sent under the key "dot|client_id" as one comma-joined string.
        map.put("dot|client_id", clientId);
        FastHttp.ajax(P2PSURL.TASK_CONTENT_ADD, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				// Closes the dialog opened before contentAdd in case 1423.
				endDialog(false);
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(re
						.getContentAsString(),mContext);
				if ("0".equals(map.get("status") + "")) {
					Intent intent = new Intent();
					BatchVisitSelectClientActivity.this.setResult(RESULT_OK,
							intent);
					finish();
				} else {
                    ToastHelper.show(BatchVisitSelectClientActivity.this.mContext, "" + map.get("msg"));
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled sub-screens leave all state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Filter-screen result: replaces allData and screenValue, syncs the filter strip, then
            // reloads the map or page 1 the same way onScreenSelected does.
            case 1113:
                allData= (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue= (HashMap<String, String>) data.getSerializableExtra("screenValue");
                screenOutSideView.onRefresh(allData,screenValue);
                if(mMapView.getVisibility()==View.VISIBLE){
                    isSearch = true;
                    getClientMap();
                }else {
                    isloadmore = false;
                    page = 1;
                    getClientPage();
                }
                break;
            // The picked date from the picker opened by btn_ok.
            case 1423:
                String datetime = data.getStringExtra("dateValue");
                showDialog(false, "");
                contentAdd(datetime);
                break;
            // Search result: rebuilds every search field from the returned map, adds a readable
            // summary to shaixuan and reloads page 1.
            case 12:
                shaixuan = "";
                searchdata.clear();
                searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                // Class "3" reads business keys (business_name, desc, client_status as genre);
                // other classes read client keys.
                if ("3".equals(mClass)) {
                    level = searchdata.get("level");
                    genre = "" + searchdata.get("client_status");
                    target_role_id = searchdata.get("user_id");
                    search_text = searchdata.get("business_name");
                    address = searchdata.get("desc");
                } else {
                    level = searchdata.get("level");
                    search_text = searchdata.get("client_name");
                    target_role_id = searchdata.get("user_id");
                    user_name = searchdata.get("user_name");
                    is_healthcare = searchdata.get("is_healthcare");
                    goods_id = "" + searchdata.get("goods_id");
                    goods_name = "" + searchdata.get("goods_name");
                    genre = "" + searchdata.get("genre");
                    client_status = "" + searchdata.get("client_status");
                    address = searchdata.get("address");
                    soureText = searchdata.get("name");
                }
                // The source label maps to a code: the self-created label gives "1", the "全部"
                // label gives "", and the third-party-match label gives "3"; any other label keeps
                // the previous source.
                if(Tools.isNull(soureText)){
                    source = "";
                }else if ("自己创建".equals(soureText)) {
                    source = "1";
                    shaixuan += "  来源:代表创建";
                }
                if ("全部".equals(soureText)) {
                    source = "";
                    shaixuan += "  来源:全部";
                }
                if ("已与第三方医院库匹配".equals(soureText)) {
                    source = "3";
                }

                // A non-empty address is added to the summary; null becomes "".
                if (address != null && !"".equals(address)) {
                    shaixuan += "  地区:" + address;
                } else {
                    address = "";
                }

                // Without a chosen user, the signed-in user's role id is the target.
                if (Tools.isNull(target_role_id)) {
                    target_role_id = CtHelpApplication
                            .getInstance().getUserInfo().getRole_id();
                }
                if (Tools.isNull(search_text)) {
                    search_text = "";
                } else {
                    shaixuan += "  关键字:" + search_text;
                }
                // "全部" or empty means no level filter.
                if (!Tools.isNull(level)&&!"全部".equals(level)) {
                    shaixuan += "  等级:" + level;
                } else {
                    level = "";
                }
                // The product name is shown only when a goods_id was chosen.
                if (Tools.isNull(goods_id)) {
                    goods_id = "";
                } else {
                    shaixuan += "  涉及产品:" + goods_name;
                }
                if (Tools.isNull(genre)) {
                    genre = "";
                }
                if (Tools.isNull(is_healthcare)) {
                    is_healthcare = "";
                } else {
                    // "0" reads as no, any other value as yes.
                    shaixuan += "  医保:" + (("0"
                            .equals(is_healthcare)) ? "否" : "是");
                }

                if (Tools.isNull(user_name)) {
                    user_name = "";
                } else {
                    shaixuan += "  销售代表:" + user_name;
                }
                // A client_status of "全部" clears genre but is still shown in the summary.
                if (!Tools.isNull(client_status)){
                    if("全部".equals(client_status)){
                        genre = "";
                    }
                    shaixuan += "  终端形态:" + client_status;
                }
                // The clear button shows only when there is a summary to clear.
                if (!Tools.isNull(shaixuan)) {
                    iv_clear.setVisibility(View.VISIBLE);
                }
                key_ed.setText(shaixuan);
                // A new search always replaces the list from page 1.
                isloadmore = false;
                page = 1;
                showDialog(true, "");
                getClientPage();
                break;
        }

    }

}
