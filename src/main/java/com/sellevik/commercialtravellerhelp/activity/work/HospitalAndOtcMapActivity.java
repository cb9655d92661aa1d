/*
 * Shows clients on a Baidu map, fetched from the server for the area on screen and drawn at one of
 * four detail levels picked from the zoom: province, city and district bubbles with counts, or
 * single client markers. Loads start when the map first loads, after a camera move ends, on an
 * Enter key in the search box, or when a filter screen returns. Each load runs getClientMap to
 * build the request, then its callback stores geoList and calls initMapData, which builds marker
 * options on a worker thread and hands them to the handler to draw. The isloadmore flag keeps a
 * second load from starting while one runs. Tapping a bubble zooms one level deeper, and tapping a
 * client marker fills the info card, whose own tap opens a client screen.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.clusterutil.clustering.ClusterItem;
import com.clusterutil.clustering.ClusterManager;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.ScreeningYdHosActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessScreeningYdHosActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.RoundProgressBar;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The map status listener drives reloads when a move ends, the draw-frame callbacks are left
 * empty, and ScreenSelected receives choices made in the outer filter view.
 */
public class HospitalAndOtcMapActivity extends MyMapActivity implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapDrawFrameCallback, ScreenOutSideView.ScreenSelected {
    private PopupWindow pop;
    private LinearLayout ll_bg;
    private TextView tvLoading;

    private RelativeLayout reClientInfo;
    private ClearEditText edContent;

    private ClusterManager<MyItem> mClusterManager;

    private LinearLayout ll_screen_view;
    private View screenView;
    private ScreenOutSideView screenOutSideView;

    private TextView tvScreenStatus,tvScreenValue,tvClientName,tvClientAddress,tvClientLevel,tvRoleDescription,tvAccountRealName,tvStatusImg;
    private ImageView imageView_map;
    private View view,view1,viewArea;
    private RoundProgressBar pb;

    /**
     * Recomputed from the zoom in onMapStatusChangeFinish and sent as region_level. It also
     * decides whether markers and taps read region_lat/region_lng (levels 1 to 3) or lat/lng
     * (level 4).
     */
    private String regionLevel = "1";//1：省区域展示 2：市区域展示 3：区域展示 4：终端点展示

    /**
     * Both are replaced in onCreate by the class and control intent extras. They pick icons,
     * marker backgrounds, which filter screen opens and the request fields.
     */
    private String mClass = "";
    private String mControl = "1";

    /**
     * These filter values are reset by the search box's clear listener and rebuilt in
     * onActivityResult. target_role_id is read from the user info while the activity is
     * constructed, so that info must already be set.
     */
    private String area = "",city="", province = "",target_role_id =  CtHelpApplication.getInstance().getUserInfo().getRole_id(),genre = "",level="",is_temporary = "",is_healthcare = "",goodsId = "",status = "";

    /**
     * Set by the filter callbacks. While true, getClientMap leaves out the viewport bounds and a
     * level-4 worker animates to the first client. The handler sets it back to false when it
     * draws.
     */
    private boolean isSearch = false;

    private String province_id = "",city_id ="",client_name;
    /**
     * Filled by initData from the coverage reply. showDialogDes fills its popup only when this map
     * is not empty.
     */
    private HashMap<String, Object> countRows = new HashMap<String, Object>();

    /**
     * allData, screenValue and functionMap are handed to the filter view and filter screen, and
     * both filter callbacks replace allData and screenValue as whole objects.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();

    /**
     * The client map of the last tapped marker, taken from its extra info. The re_item click reads
     * jump_display, status and client_id from it.
     */
    HashMap<String, Object> itemData = new HashMap<String, Object>();
    /**
     * Count text kept from the last good reply and put in front of the filter summary only at
     * level 4.
     */
    String countAll = "0";
    /**
     * Created on the thread that builds the activity, so overlay changes from the marker worker
     * land back on the main thread here. A worker's list is drawn only while it is the latest one;
     * a worker of an earlier reply that ends later draws nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != markerOptions)
                return;
            isSearch = false;
            try {
                // Clearing first removes the previous load's markers before the new list is added,
                // so overlays never pile up across loads.
                bMap.clear();
                bMap.addOverlays(markerOptions);

                // Both the normal and the failing path release isloadmore and hide the label, so a
                // draw error cannot block later camera moves from loading.
                isloadmore = false;
                tvLoading.setVisibility(View.GONE);
            } catch (Exception e) {
                isloadmore = false;
                tvLoading.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Replaced by each successful reply. initMapData and addMarkers both read it.
     */
    ArrayList<HashMap<String, Object>> geoList = new ArrayList<HashMap<String, Object>>();
    /**
     * Points to the list of the most recent initMapData. The handler compares message objects to
     * this field by identity.
     */
    List<OverlayOptions> markerOptions = new ArrayList<OverlayOptions>();

    private HashMap<String, String> searchData = new HashMap<String, String>();
    private HashMap<String, String> goodsMap = new HashMap<String, String>();

    /**
     * Request code for the screening screens opened from tv_screen_status. onActivityResult tells
     * it apart from the outer filter's 1113.
     */
    private int requestCode = 1001;
    /**
     * Readable summary of the active filters. onActivityResult rebuilds it from scratch and it is
     * shown in tvScreenValue.
     */
    String shaixuan = "";
    private String source = "";// 来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_client_map);

        mClass = getIntent().getStringExtra("class");
        mControl = getIntent().getStringExtra("control");
        shaixuan = getIntent().getStringExtra("shaixuan");
        // When the extra is absent, searchData becomes an empty map, so later get and putAll calls
        // always have a map to work on.
        searchData = (HashMap<String, String>) getIntent().getSerializableExtra("searchdata");
        if (searchData == null){
            searchData = new HashMap<>();
        }
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);

        setTitle("地图");
        hideRight();
        // The coverage button and right label appear only for class "2" with the
        // is_show_third_party company option on.
        if ("2".equals(mClass) && ScreenUtils.isCompanyCode("is_show_third_party")){
            findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
            setRight("覆盖率");
        }

        initView();
        province_id = CtHelpApplication.getInstance().getUserInfo().getProvince();
        // Coverage data is fetched under the same option that shows the button whose popup
        // displays it.
        if (ScreenUtils.isCompanyCode("is_show_third_party")){
            initData();
        }
    }

    /**
     * Posts the user's province id and city_id, which stays empty in this code. When both the HTTP
     * status and the JSON status are 0, countRows is replaced by the reply's data.countRow. Any
     * other reply leaves the old counts.
     */
    private void initData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("dot|province_id",province_id);
        data.put("dot|city_id",city_id);
        FastHttp.ajax(P2PSURL.COVERAGE_RATE,data, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> allData = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                    if ("0".equals(allData.get("status")+"")){
                        HashMap<String, Object> data1 = (HashMap<String, Object>) allData.get("data");
                        countRows.clear();
                        HashMap<String, Object> countRow = (HashMap<String, Object>) data1.get("countRow");
                        countRows.putAll(countRow);
                    }
                }
            }

            @Override
            public boolean stop(int errorNo) {

                return false;
            }
        });
    }

    /**
     * Prepares the short feature list for the outer filter view: goods, level and terminal state
     * only. initView calls it before putData, so the view gets these maps.
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        functionMap.put("isLevel", true);
        functionMap.put("isTerminalState", true);


        screenList.put("class", mClass+"");
        screenList.put("isNeedGoodsSigle", false);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue  = screenValue;
        isSearch = true;
        getClientMap();
    }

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
        // 请求
        OtherList.put("display", "1");
        OtherList.put("class", mClass+"");
        OtherList.put("contorl", mControl);

        // 请求
        GoodsList.put("class", mClass+"");


        // 所有请求的数据
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);

    }

    /**
     * The filter view is built only after initScreenData has filled allData, and the map listeners
     * are set before any load can start. The info-card views are looked up at the end, before
     * initClickClientInfo hides the card.
     */
    private void initView() {

        edContent = (ClearEditText) findViewById(R.id.ed_content);

        tvScreenStatus = (TextView) findViewById(R.id.tv_screen_status);
        TextView tvLevelDesc = (TextView) findViewById(R.id.tv_level_desc);
        tvScreenValue = (MarqueeText) findViewById(R.id.tv_screen_value);
        imageView_map = (ImageView) findViewById(R.id.imageView_map);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData,screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        InvestmentViewTools.getInstance().initClientIcon(imageView_map,mClass,mControl);
        InvestmentViewTools.getInstance().initClientLevel(tvLevelDesc,mClass);
        tvScreenStatus.setOnClickListener(this);



        mMapView = (MapView) findViewById(R.id.bmapView);
        bMap = mMapView.getMap();


        bMap.setOnMapStatusChangeListener(this);
        // A zoom of 6 falls in the 3 to 7 band, which matches the default regionLevel "1", so the
        // first load asks for province bubbles.
        bMap.setMapStatus(MapStatusUpdateFactory.zoomTo(6f));
        // The first load starts once the map has loaded, guarded by isloadmore just like the
        // move-finished path.
        bMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                if (isloadmore)
                    return;
                isloadmore = true;
                getClientMap();
            }
        });
        bMap.setOnMapDrawFrameCallback(this);

        edContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the Enter key being released, so one press triggers a single
                // load, and returns true so the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    getClientMap();
                    return true;
                }
                return false;
            }
        });

        // Empties the search text, the screening map and every filter field, restores the user's
        // own role, clears the summary label and reloads.
        edContent.setClearText(new ClearEditText.ClearTextListener() {
            @Override
            public void clearText() {
                edContent.setText("");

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
                getClientMap();
            }
        });

        tvClientName = (TextView) findViewById(R.id.textView1);
        tvClientAddress = (TextView) findViewById(R.id.textView6);
        tvClientLevel = (TextView) findViewById(R.id.textView5);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        tvRoleDescription = findViewById(R.id.user_role_description);
        tvAccountRealName = findViewById(R.id.user_name);
        reClientInfo = findViewById(R.id.re_item);
        tvStatusImg = findViewById(R.id.status);

        reClientInfo.setOnClickListener(this);
        initClickClientInfo();

    }



    /**
     * Turns each geoList entry into a cluster item at its lat/lng. The text is parsed with
     * Double.parseDouble, so a value that is not a number throws and stops the loop.
     */
    public void addMarkers(){
        List<MyItem> myItemList = new ArrayList<>();
        for (int i = 0; i < geoList.size(); i++) {
            HashMap<String, Object> item = geoList.get(i);
            String lat = item.get("lat") + "";
            String lng = item.get("lng") + "";
            LatLng p1 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            MyItem myItem = new MyItem(p1);
            myItemList.add(myItem);
        }
        mClusterManager.addItems(myItemList);
    }


    /**
     * A cluster item with a fixed position. Each getBitmapDescriptor call makes a new descriptor
     * from the icon_gcoding resource.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;

        public MyItem(LatLng latLng) {
            mPosition = latLng;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_gcoding);
        }

    }

    /**
     * The card starts hidden. Marker taps either zoom into a region or, at level 4, show the
     * client, and a plain map tap hides the card again.
     */
    public void initClickClientInfo() {
        reClientInfo.setVisibility(View.GONE);
        bMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                try {
                    // The bundle is the extra info initMapData attached under the key clientInfo.
                    // A marker without it throws here, and the catch returns false.
                    Bundle bundle = marker.getExtraInfo();
                    itemData = (HashMap<String, Object>) bundle.getSerializable("clientInfo");
                    // Each bubble tap zooms one band deeper. Level 1 goes to zoom 8, in the 7 to
                    // 10 band (level 2), level 2 goes to 11 (level 3), and level 3 goes to 15
                    // (level 4). Clearing isloadmore lets the move-finished callback load the new
                    // level.
                    if ("1".equals(regionLevel)) {//省级
                        isloadmore = false;
                        bMap.clear();
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(itemData.get("region_lat") + ""), Double.parseDouble(itemData.get("region_lng") + "")), 8f);
                        bMap.animateMapStatus(update);
                    } else if ("2".equals(regionLevel)) {//市级
                        isloadmore = false;
                        bMap.clear();
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(itemData.get("region_lat") + ""), Double.parseDouble(itemData.get("region_lng") + "")), 11f);
                        bMap.animateMapStatus(update);
                    } else if ("3".equals(regionLevel)) {
                        bMap.clear();
                        isloadmore = false;
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(itemData.get("region_lat") + ""), Double.parseDouble(itemData.get("region_lng") + "")), 15f);
                        bMap.animateMapStatus(update);
                    }
                } catch (Exception e) {
                    return false;
                }
                // Client details are shown only while no load is running, which the hidden loading
                // label signals.
                if ("4".equals(regionLevel)) {//客户点展示
                    if (tvLoading.getVisibility() == View.GONE) {
                        if ("1".equals(mClass)) {

                            View infoView = View.inflate(mActivity, R.layout.info_window_client_info_map_point, null);
                            TextView tvName = infoView.findViewById(R.id.tv_client_name);
                            tvName.setBackgroundResource(Tools.getInfoWindowRes("" + itemData.get("level")));
                            tvName.setText("" + itemData.get("name"));
                            LatLng point = new LatLng(Double.parseDouble("" + itemData.get("lat")), Double.parseDouble("" + itemData.get("lng")));
                            // The info window is lifted by the coordinate icon's height so it sits
                            // above the marker. The bitmap is used only for that height and is
                            // recycled afterwards.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_coordinate_e);
                            InfoWindow mInfoWindow = new InfoWindow(infoView, point, -bitmap.getHeight());
                            bMap.showInfoWindow(mInfoWindow);
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                        reClientInfo.setVisibility(View.VISIBLE);
                        // Class "1" with option 38 open picks the card icon from client_type 2, 3
                        // or 4, with the shop icon for any other value.
                        if ("1".equals(mClass)&&ScreenUtils.isOpen("38")){
                            if ("2".equals(itemData.get("client_type")+"")) {
                                imageView_map.setImageResource(R.drawable.icon_immune_station);
                            }else if ("3".equals(itemData.get("client_type")+"")) {
                                imageView_map.setImageResource(R.drawable.icon_kindergarten);
                            }else if ("4".equals(itemData.get("client_type")+"")) {
                                imageView_map.setImageResource(R.drawable.icon_school_woman);
                            }else {
                                imageView_map.setImageResource(R.drawable.icon_shop);
                            }
                        }
                        tvClientName.setText("" + itemData.get("name"));
                        tvClientLevel.setText("" + itemData.get("level"));
                        tvClientAddress.setText(itemData.get("location") + "" + itemData.get("address"));
                        tvStatusImg.setText(itemData.get("status") + "");
                        findViewById(R.id.user_info_ll).setVisibility(View.VISIBLE);
                        tvRoleDescription.setText(itemData.get("charge_role_description")+"：");
                        tvAccountRealName.setText(itemData.get("charge_realname")+"");
                        InvestmentViewTools.getInstance().initClientStatus(tvStatusImg,itemData.get("status") + "", mClass);
                        reClientInfo.setVisibility(View.VISIBLE);
                    }
                }

                return false;
            }
        });

        // A tap on empty map hides the card. A tap on a POI returns false and does nothing else
        // here.
        bMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                reClientInfo.setVisibility(View.GONE);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
        System.out.println("onMapStatusChange");
    }

    /**
     * The zoom picks the level: 3 to 7 gives "1", above 7 to 10 gives "2", and above 10 to 14
     * gives "3". Anything else, including a zoom below 3, gives "4". For example, zoom 12.5 gives
     * "3".
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        float zoom = bMap.getMapStatus().zoom;

        if (3f <= zoom && zoom <= 7f) {
            //省
            regionLevel = "1";
        } else if (7f < zoom && zoom <= 10f) {
            //市
            regionLevel = "2";
        } else if (10f < zoom && zoom <= 14f) {
            //地市
            regionLevel = "3";
        } else {
            //个人
            regionLevel = "4";
        }



        System.out.println("onMapStatusChangeFinish--" + System.currentTimeMillis());
        // regionLevel changes even while a load is running. A worker reads the field as it runs,
        // so a move during marker building changes which coordinates the remaining items use.
        if (isloadmore)
            return;
        isloadmore = true;
        getClientMap();
    }

    /**
     * Both draw-frame callbacks belong to OnMapDrawFrameCallback and do nothing.
     */
    @Override
    public void onMapDrawFrame(GL10 gl, MapStatus mapStatus) {

    }

    @Override
    public void onMapDrawFrame(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
        System.out.println("onMapStatusChangeStart");
    }

    /**
     * The start callback with a reason code is also left empty. Only the one-argument form logs.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * The loading label is shown before the projection check, so an early return hides it again
     * and clears isloadmore, leaving the next move free to load.
     */
    public void getClientMap() {
        tvLoading.setVisibility(View.VISIBLE);
        Projection p = bMap.getProjection();
        if (p == null) {
            tvLoading.setVisibility(View.GONE);
            isloadmore = false;
            return;
        }
        // The view's top-left and bottom-right pixels are projected to map coordinates and sent as
        // lat1/lng1 and lat2/lng2 to bound the query.
        LatLng southwest = p.fromScreenLocation(new Point(mMapView.getLeft(), mMapView.getTop()));
        LatLng northeast = p.fromScreenLocation(new Point(mMapView.getRight(), mMapView.getBottom()));
        // northeast:纬度（南北），经度（东西）
        // southwest:纬度（南北），经度（东西）
        HashMap<String, String> data = new HashMap<String, String>();

        data.put("control",mControl);
        data.put("class",mClass);
        // During a filter search the bounds are left out, so the query is not limited to the area
        // on screen.
        if (!isSearch) {
            data.put("lat1", southwest.latitude + "");
            data.put("lng1", southwest.longitude + "");
            data.put("lat2", northeast.latitude + "");
            data.put("lng2", northeast.longitude + "");
        }

        data.put("region_level", regionLevel);
        // target_role_id is put again further down, and that later put wins. The request carries
        // the filter's role, or the user's own role when the field is empty.
        data.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        data.put("level",level);
        data.put("search_text",edContent.getText()+"");

        data.put("is_temporary", searchData.get("is_temporary")+"");
        data.put("is_healthcare",searchData.get("is_healthcare")+"");

        data.put("custom_field_1", searchData.get("custom_field_1")+"");
        data.put("custom_field_2", searchData.get("custom_field_2")+"");
        data.put("custom_field_3", searchData.get("custom_field_3")+"");
        data.put("custom_field_4", searchData.get("custom_field_4")+"");
        data.put("custom_field_5", searchData.get("custom_field_5")+"");
        data.put("custom_field_6", searchData.get("custom_field_6")+"");

        data.put("goods_id",goodsId);
        data.put("screen_status", status);
        data.put("area_id", searchData.get("area_id")+"");
        data.put("city_id", searchData.get("city_id")+"");
        data.put("source",searchData.get("source")+"");
        data.put("province_id", searchData.get("province_id")+"");
        data.put("target_role_id", TextUtils.isEmpty(target_role_id)?CtHelpApplication.getInstance().getUserInfo().getRole_id():target_role_id);
        data.put("genre", genre);

        // screenValue is merged last, so any of its keys replaces the same key set above. For
        // example, a screenValue level overrides the level field.
        if (screenValue!=null && screenValue.keySet().size()!=0){
            data.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.CLIENT_MAP, data, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(true);
                endDialog(false);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> allData = JsonUtil.parseJsonFinal(entity.getContentAsString(), mActivity);
                    if ("0".equals(allData.get("status")+"")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) allData.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object> ) data.get("statement");
                        // Keeps the server's total as display text for the level-4 summary.
                        countAll = "当前共" + statement.get("count_all") + "条数据    ";
                        // The list is replaced, not merged; each marker worker keeps the list it
                        // was started with.
                        geoList = (ArrayList<HashMap<String, Object>>) data.get("clientMap");
                        // The worker draws later through the handler. The lines after this block
                        // hide the label and free isloadmore as soon as the reply is handled, so
                        // another move can start a load while markers are still being built.
                        initMapData();
                    } else {
                        tvLoading.setVisibility(View.GONE);
                        countAll = "当前共0条数据     ";
                        bMap.clear();
                        isloadmore = false;
                        ToastHelper.show(mContext,allData.get("msg")+"");
                    }
                    // The count prefix appears only at client level. Other levels show the bare
                    // summary and hide the label when it is empty.
                    if ("4".equals(regionLevel)) {
                        tvScreenValue.setText(countAll+shaixuan);
                        tvScreenValue.setVisibility(View.VISIBLE);
                    } else {
                        tvScreenValue.setText(shaixuan);
                        if (Tools.isNull(shaixuan)) {
                            tvScreenValue.setVisibility(View.GONE);
                        } else {
                            tvScreenValue.setVisibility(View.VISIBLE);
                        }
                    }
                }
                tvLoading.setVisibility(View.GONE);
                isloadmore = false;
            }

            @Override
            public boolean stop(int errorNo) {
                // Forwards the error number to baseHandler and leaves the map as it is.
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });

    }

    public void initMapData() {
        // Each worker builds its own marker list from the reply it was started for; the field
        // names the latest list, the one the handler draws.
        final ArrayList<HashMap<String, Object>> geoList = this.geoList;
        final List<OverlayOptions> markerOptions = new ArrayList<OverlayOptions>();
        this.markerOptions = markerOptions;
        new Thread(
                new Runnable() {
                    public void run() {
                        // Entries with an empty lat or lng are skipped, so the marker list can be
                        // shorter than geoList.
                        for (int i = 0; i < geoList.size(); i++) {
                            if ("4".equals(regionLevel)) {//个人
                                try {
                                    HashMap<String, Object> item = geoList.get(i);
                                    String lat = item.get("lat") + "";
                                    String lng = item.get("lng") + "";
                                    if (Tools.isNull(lat) || Tools.isNull(lng)) {
                                        continue;
                                    }
                                    LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                    // The search jump happens only for index 0. If the first entry
                                    // is skipped for missing coordinates, the map does not move.
                                    if (i == 0 && isSearch) {
                                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point, 15f);
                                        bMap.animateMapStatus(update);
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("clientInfo", item);
                                    //绘制Marker覆盖物
                                    BitmapDescriptor descriptor ;
                                    // Class "1" uses a resource icon chosen from level and
                                    // client_type. Other classes render the shared name view into
                                    // a bitmap.
                                    if ("1".equals(mClass)) {
                                        //绘制Marker覆盖物
                                        descriptor = BitmapDescriptorFactory.fromResource(Tools.getMarkersResLevel("" + item.get("level"),"" + item.get("client_type")));
                                    } else {
                                        // The shared label view is drawn by one worker at a time.
                                        synchronized (HospitalAndOtcMapActivity.this) {
                                            descriptor = BitmapDescriptorFactory.fromView(getView(item));
                                        }
                                    }
                                    MarkerOptions markerOption = new MarkerOptions()
                                            .icon(descriptor) //设置Marker覆盖物的图标
                                            .position(point) //设置Marker覆盖物的位置坐标
                                            .extraInfo(bundle);
                                    markerOptions.add(markerOption);
                                } catch (Exception e) {
                                    // On any error, the markers built so far are posted and the
                                    // loop stops. The post after the loop then sends the same list
                                    // again, and the handler draws it a second time.
                                    handler.obtainMessage(1, markerOptions).sendToTarget();
                                    break;
                                }
                            } else {
                                // Levels 1 to 3 draw a region bubble at region_lat/region_lng
                                // showing region_name and count_client.
                                try {
                                    HashMap<String, Object> item = geoList.get(i);
                                    String lat = item.get("region_lat") + "";
                                    String lng = item.get("region_lng") + "";
                                    if (Tools.isNull(lat) || Tools.isNull(lng)) {
                                        continue;
                                    }
                                    LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("clientInfo", item);
                                    //绘制Marker覆盖物
                                    BitmapDescriptor descriptor;
                                    synchronized (HospitalAndOtcMapActivity.this) {
                                        descriptor = BitmapDescriptorFactory.fromView(getViewArea(item));
                                    }
                                    MarkerOptions markerOption = new MarkerOptions()
                                            .icon(descriptor) //设置Marker覆盖物的图标
                                            .position(point) //设置Marker覆盖物的位置坐标
                                            .extraInfo(bundle);
                                    markerOptions.add(markerOption);
                                } catch (Exception e) {
                                    handler.obtainMessage(1, markerOptions).sendToTarget();
                                    break;
                                }
                            }
                        }
                        // Posts the finished list. The handler draws it only if it is still the
                        // latest list.
                        handler.obtainMessage(1, markerOptions).sendToTarget();
                    }
                }).start();
    }


    /**
     * Renders the client-name layout off screen: measuring with UNSPECIFIED gives its natural
     * size, layout applies that size, and the cached drawing is copied before the cache bitmap is
     * recycled, so the returned bitmap stays usable.
     */
    private Bitmap getViewClientBitmap(HashMap<String, Object> item) {
        View view = LayoutInflater.from(this).inflate(R.layout.marker_client_info_map_point, null);
        TextView tvName = view.findViewById(R.id.tv_client_name);
        tvName.setText("" + item.get("name"));
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Bitmap b = Bitmap.createBitmap(bitmap);
        bitmap.recycle();

        return b;
    }

    /**
     * Holds the text views looked up once for each shared marker view through setTag. mTvCount and
     * llPopBg are set only for the area view.
     */
    private static class ViewHolder {
        public TextView mTvName;
        public TextView mTvCount;
        public LinearLayout llPopBg;
    }

    /**
     * One view is inflated the first time and reused for every marker. Callers turn it into a
     * descriptor at once while holding the activity lock, so two workers never relabel it at the
     * same time. The background colour follows mClass "1" to "3", with a fallback colour for any
     * other class.
     */
    private View getView(HashMap<String, Object> item) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.marker_client_info_map_point, null);
            holder = new ViewHolder();
            holder.mTvName = view.findViewById(R.id.tv_client_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if ("1".equals(mClass)) {
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_green);
        } else if ("2".equals(mClass)) {
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_blue);
        } else if ("3".equals(mClass)) {
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_violet);
        } else {
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_olivegreen);
        }
        holder.mTvName.setText("" + item.get("name"));

        return view;
    }
    /**
     * Same reuse pattern as getView, for the region bubble: the background goes on the outer
     * layout, and the name and count come from region fields.
     */
    private View getViewArea(HashMap<String, Object> item) {
        ViewHolder holder;
        if (viewArea == null) {
            viewArea = View.inflate(mActivity, R.layout.marker_client_map_point, null);
            holder = new ViewHolder();
            holder.mTvName = viewArea.findViewById(R.id.tv_client_area);
            holder.llPopBg = viewArea.findViewById(R.id.ll_pop_bg);
            holder.mTvCount = viewArea.findViewById(R.id.tv_client_count);
            viewArea.setTag(holder);
        } else {
            holder = (ViewHolder) viewArea.getTag();
        }
        if ("1".equals(mClass)) {
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_green);
        } else if ("2".equals(mClass)) {
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_blue);
        } else if ("3".equals(mClass)) {
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_violet);
        } else {
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_olivegreen);
        }
        holder.mTvName.setText("" + item.get("region_name"));
        holder.mTvCount.setText("" + item.get("count_client"));

        return viewArea;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.re_item: {
                // jump_display 1 opens the approval screen with the client's status parsed as an
                // int, and 2 opens client details. Any other number, or an empty value, does
                // nothing.
                if(!Tools.isNull("" + itemData.get("jump_display"))){
                    int jumpDisplay = Integer.parseInt("" + itemData.get("jump_display"));
                    switch (jumpDisplay) {
                        case 1:
                            StartActivityManager.startApprovedActivity(mActivity, "" + mClass, Integer.parseInt("" + itemData.get("status")), "" + itemData.get("client_id"),"" + itemData.get("jump_display"), mControl);
                            break;
                        case 2:
                            StartActivityManager.startClientDetailActivity(mActivity, "" + mClass, "" + itemData.get("client_id"), mControl);
                            break;
                        default:
                            break;
                    }
                }

                break;
            }
            case R.id.btn_ok:
                // The dim background layer is shown together with the popup and hidden by the
                // popup's dismiss listener.
                showDialogDes();
                ll_bg.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_screen_status: {
                // Classes "1" and "2" open the hospital screening screen, "3" the business one
                // with goodsMap, and "4" the investment screen. All of them pass searchData and
                // answer on requestCode.
                if ("2".equals(mClass) || "1".equals(mClass)) {
                    Intent intent = new Intent(mActivity, ScreeningYdHosActivity.class);
                    intent.putExtra("class", mClass);
                    intent.putExtra("control", mControl);
                    intent.putExtra("type", 102);
                    intent.putExtra("screenType", 102);
                    intent.putExtra("isBatch", false);
                    intent.putExtra("isMap", true);
                    intent.putExtra("map", searchData);

                    mActivity. startActivityForResult(intent, requestCode);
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
                    StartActivityManager.startScreenInvestActivity(mActivity,mClass,mControl,102,searchData,requestCode,false);
                }
            }
            break;

        }
    }

    /**
     * The content view and the popup are created once and reused, and the progress ring is styled
     * again on each call.
     */
    private void showDialogDes() {
        if (view1 == null) {
            view1 = View.inflate(this, R.layout.pop_doctor, null);
        }
        pb = view1.findViewById(R.id.ac_security_verification_time_view);

        TextView tvYkf = view1.findViewById(R.id.tv_ykf);
        TextView tvWkf = view1.findViewById(R.id.tv_wkf);
        view1.findViewById(R.id.tv_go).setVisibility(View.VISIBLE);
        view1.findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
            }
        });

        // With no coverage data loaded, the ring and texts keep whatever they showed before.
        if (countRows.size() != 0){
            pb.setProgress(Float.parseFloat(""+countRows.get("coverageRate")));
            tvWkf.setText("未开发医院 : "+countRows.get(("exploitableClientCount")));
            // Developed hospitals are linked plus linked-external counts. For example, 12 and 3
            // show 15.
            tvYkf.setText("已开发医院 : "+(Integer.parseInt(""+countRows.get(("linkedClientCount"))) + Integer.parseInt(""+countRows.get(("linkedExtenalClientCount")))));

        }

        pb.setTextSize(Tools.DPtoPX(14,mActivity));
        pb.setTextColor(getResources().getColor(R.color.black));
        pb.setRoundWidth(Tools.DPtoPX(2,mActivity));
        pb.setCricleColor(getResources().getColor(R.color.gray5));// 未完成
        pb.setCricleProgressColor(getResources().getColor(R.color.green1));// 完成

        if (pop == null) {
            pop = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
        // A non-null background lets the focusable popup close on outside touches and Back on
        // older platform releases.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(ll_screen_view, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        // 1113 is the outer filter screen (startFilterActivity); the screening screens answer on
        // the field's 1001.
        if (requestCode == 1113){
            // The outer filter's answer replaces both maps, refreshes the filter view and reloads
            // as a search.
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData,screenValue);
            isSearch = true;
            getClientMap();
        }else if (requestCode == this.requestCode) {
            // The summary is rebuilt from scratch. putAll merges the reply into searchData, so
            // keys the reply leaves out keep their earlier values.
            shaixuan = "";
            searchData.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
            level = searchData.get("level");
            province = searchData.get("pid");
            String goodnames;
            // The business screen for class "3" uses its own key names (goods, goodnames,
            // business_name) and labels the status as merchant status.
            if ("3".equals(mClass)) {
                if (!Tools.isNull("" + searchData.get("statusValue"))) {
                    status = "" + searchData.get("statusValue");
                    shaixuan += "商户状态:" + searchData.get("statusPut");
                }
                goodsId = "" + searchData.get("goods");
                goodnames = "" + searchData.get("goodnames");
                client_name = searchData.get("business_name");
            } else {
                if (!Tools.isNull("" + searchData.get("statusValue"))) {
                    status = "" + searchData.get("statusValue");
                    shaixuan += "终端状态:" + searchData.get("statusPut");
                }
                goodsId = "" + searchData.get("goods_id");
                goodnames = "" + searchData.get("goods_name");
                client_name = searchData.get("client_name");
            }
            // An empty user_id falls back to the user's own role, like the clear listener does.
            target_role_id = searchData.get("user_id");
            if (Tools.isNull(target_role_id)){
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
            }

            String desc = searchData.get("desc");
            // Without a region description, province, city and area are reset. Otherwise they take
            // the ids through Tools.getValue1, and the description is added to the summary.
            if (Tools.isNull(desc)) {
                province = "";
                city = "";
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
                shaixuan += "  涉及产品:" + goodnames;
            }

            if (Tools.isNull(client_name)) {
                client_name = "";
            } else {
                shaixuan += "  关键字:" + client_name;
                edContent.setText(client_name);
            }


            // Only the three known source labels set source to 1, 2 or 3. Any other label is still
            // added to the summary but leaves source unchanged.
            String searchSource = searchData.get("name");
            if (!Tools.isNull(searchSource)) {

                shaixuan += "  来源:" + searchSource;
                if ("自己创建".equals(searchSource)) {
                    source = "1";
                } else if ("第三方医院库创建".equals(searchSource)) {
                    source = "2";
                } else if ("已与第三方医院库匹配".equals(searchSource)) {
                    source = "3";
                }
            }



            //筛选项目全部
            genre = "" + searchData.get("class");

            String client_status = "" + searchData.get("client_status");
            // The "全部" form clears genre, so the request sends no genre filter. The summary label
            // wording depends on the class.
            if (!Tools.isNull(client_status)) {
                if ("全部".equals(client_status)) {
                    genre = "";
                }
               if ("4".equals(mClass)){
                   shaixuan += "  个人形态:" + client_status;
               }else if("3".equals(mClass)){
                    shaixuan += "  商户形态:" + client_status;
                }else {
                    shaixuan += "  终端形态:" + client_status;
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
            // The insurance line is added only for class "1", where an empty value reads as all.
            if ("1".equals(mClass)) {
                //医院筛选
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

            //主要等级
            if (Tools.isNull(level) || "全部".equals(level)) {
                level = "";
            } else {
                shaixuan += "  等级:" + level;
                if (level.contains("商户")){
                    level = level.substring(0,level.length()-2);
                }
            }

            // Each of the six custom fields with a value adds "label:option" to the summary. Both
            // lookups parse mClass as an int.
            String custom_field_1 = "" + searchData.get("custom_field_1");
            if (!Tools.isNull(custom_field_1)) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_1", "1")
                        + ":"
                        + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_1", ""
                        + searchData.get("custom_field_1"), "1");
            } else {
                shaixuan += "";
            }

            String custom_field_2 = "" + searchData.get("custom_field_2");
            if (!Tools.isNull(custom_field_2)) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_2", "1")
                        + ":"
                        + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_2", ""
                        + searchData.get("custom_field_2"), "1");
            } else {
                shaixuan += "";
            }

            String custom_field_3 = "" + searchData.get("custom_field_3");
            if (!Tools.isNull(custom_field_3)) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_3", "1")
                        + ":"
                        + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_3", ""
                        + searchData.get("custom_field_3"), "1");
            } else {
                shaixuan += "";
            }
            String custom_field_4 = "" + searchData.get("custom_field_4");
            if (!Tools.isNull(custom_field_4)) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_4", "1")
                        + ":"
                        + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_4", ""
                        + searchData.get("custom_field_4"), "1");
            } else {
                shaixuan += "";
            }

            String custom_field_5 = "" + searchData.get("custom_field_5");
            if (!Tools.isNull(custom_field_5)) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_5", "1")
                        + ":"
                        + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_5", ""
                        + searchData.get("custom_field_5"), "1");
            } else {
                shaixuan += "";
            }
            String custom_field_6 = "" + searchData.get("custom_field_6");
            if (!Tools.isNull(custom_field_6)) {
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass), "custom_field_6", "1")
                        + ":"
                        + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), "custom_field_6", ""
                        + searchData.get("custom_field_6"), "1");
            } else {
                shaixuan += "";
            }

            // Freeing isloadmore lets this reload run. The label shows the count prefix only at
            // level 4, the same rule the load callback uses.
            isloadmore = false;
            if ("4".equals(regionLevel)){
                tvScreenValue.setText(countAll+shaixuan);
            }else {
                tvScreenValue.setText(shaixuan);
            }
            getClientMap();
        }
    }
}
