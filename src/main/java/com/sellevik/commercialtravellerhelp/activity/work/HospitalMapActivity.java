/*
 * Shows a Baidu map of sign-in activity for a class of clients, drilling down from regional
 * head-count markers to one marker per person. Each finished camera move maps the zoom level to
 * regionLevel and calls getClientMap, which posts the visible bounds and that level to the server.
 * The reply rows go to initMapData, which builds marker icons on a worker thread and hands the
 * list to handler, which clears the map and draws it. Tapping a region marker zooms in, and the
 * zoom change starts the next request. Tapping a person marker fills the info panel from the
 * marker's row, and tapping the panel opens that person's work report for today.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/*
* 医院地图显示
* */
public class HospitalMapActivity extends MyMapActivity implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapDrawFrameCallback {

    private TextureMapView mMapView;
    private TextView tvLoading, tvAccountRealName, tvClientName, tvClientAddress, tvClientLevel, tvStatusImg, tvScreenStatus, tvScreenValue, tvRoleDescription;
    /**
     * regionLevel is set in onMapStatusChangeFinish from the zoom and decides both the server
     * query and which marker layout initMapData builds; mClass is replaced in initView by the
     * "class" intent extra.
     */
    private String regionLevel = "1", mClass = "1", mControl = "1", goodsId = "", status = "";
    /**
     * Starts true and is set false by handler on every delivery, so the worker's auto-centering on
     * the first person row can happen only before any marker set has been drawn.
     */
    private boolean isSearch = true;
    private LinearLayout reClientInfo, ll_bg;
    private String province_id = "";
    private ClearEditText edContent;
    private HashMap<String, Object> countRows = new HashMap<>();
    /**
     * Row of the most recently tapped marker; onClick reads it later to choose whose work report
     * to open.
     */
    HashMap<String, Object> itemData = new HashMap<>();
    String countAll = "0";// 地区的满足条件的数量
    private ImageView img_click, img_click2, img_sence, img_sence1;
    private TextView tv_top, tv_name, tv_desc, tv_client_name, tv_sign_date, tv_name1, tv_name2, tv_desc1, tv_desc2, tv_client_name1, tv_date_padding, tv_client_padding;
    private CircleImageView img_top;
    private String client_name;
    private String target_role_id;

    /*
     * 标记生成完成后刷新地图覆盖物
     * */
    Handler handler = new Handler() {
        // Runs on the main thread with the list built by initMapData's worker. It replaces every
        // overlay on the map with that list, so a later delivery fully replaces an earlier one. On
        // any failure it still hides the loading label and clears isloadmore so a new request can
        // start.
        public void handleMessage(Message msg) {
            isSearch = false;
            try {
                bMap.clear();
                markerOptions = (List<OverlayOptions>) msg.obj;
                bMap.addOverlays(markerOptions);
                isloadmore = false;
                tvLoading.setVisibility(View.GONE);
            } catch (Exception e) {
                isloadmore = false;
                tvLoading.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Rows of the last successful server reply; initMapData reads a snapshot of this list.
     */
    ArrayList<HashMap<String, Object>> geoList = new ArrayList<>();
    List<OverlayOptions> markerOptions = new ArrayList<>();// 装Mark的集合
    private HashMap<String, String> searchData = new HashMap<>();
    private HashMap<String, String> goodsMap = new HashMap<>();
    private int requestCode = 1001;
    /**
     * Today's date as it was when the activity was created, with month and day not zero-padded, so
     * the fifth of March gives month "3" and day "5"; sent to WorkReportActivity as selected_date.
     */
    private String year = "" + Calendar.getInstance().get(Calendar.YEAR),
            month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1),
            day = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
            selected_date = year + "-" + month + "-" + day;
    String shaixuan = "";

    private String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_hospital_map);
        // 得到成员id
        target_role_id = getIntent().getStringExtra("target_role_id");
        // 初始化
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        setTitle("工作地图");
        // Opens the list view of the same data for request code 110; onActivityResult closes this
        // screen when that list returns RESULT_OK.
        setRight("列表显示", new BaseActivity.TitleClick() {

            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(mContext, PeoplePageActivity.class);
                intent.putExtra("class", mClass);
                intent.putExtra("target_role_id", target_role_id);
                startActivityForResult(intent, 110);
            }
        });
        initView();
        // Runs after initView has already attached the map listeners.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards each lifecycle call to the map view so its rendering pauses, resumes and
        // releases with the activity.
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Read again here, after onCreate has already passed mClass to the list button's intent;
        // the button reads the field when clicked, so it sees this value.
        mClass = getIntent().getStringExtra("class");
        img_top = (CircleImageView) findViewById(R.id.img_top);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date_padding = (TextView) findViewById(R.id.tv_date_padding);
        tv_client_padding = (TextView) findViewById(R.id.tv_client_padding);
        tv_sign_date = (TextView) findViewById(R.id.tv_sign_date);
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        img_sence = (ImageView) findViewById(R.id.img_sence);
        img_sence1 = (ImageView) findViewById(R.id.img_sence1);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc1 = (TextView) findViewById(R.id.tv_desc1);
        tv_desc2 = (TextView) findViewById(R.id.tv_desc2);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_client_name1 = (TextView) findViewById(R.id.tv_client_name1);

        // 初始化地图组件
        // 实例化组件
        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        // 隐藏地图上的缩放组件
        bMap = mMapView.getMap();
        // Zoom 6 falls in the 3 to 7 band of onMapStatusChangeFinish, so the first load asks for
        // level "1" (province) data.
        mMapView.showZoomControls(false);
        bMap.setOnMapStatusChangeListener(this);// 设置地图监听
        bMap.setMapStatus(MapStatusUpdateFactory.zoomTo(6));
        // The first load is started when the map finishes loading. isloadmore is set before the
        // request so a repeated callback returns early; the request's callback clears it again.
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
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        reClientInfo = (LinearLayout) findViewById(R.id.ll_item);
        img_click2 = (ImageView) findViewById(R.id.img_click2);
        img_click = (ImageView) findViewById(R.id.img_click1);
        img_click.setOnClickListener(this);
        img_click2.setOnClickListener(this);
        reClientInfo.setOnClickListener(this);

        initClickClientInfo();

    }

    /**
     * Resets the info panel to hidden and installs the marker and map tap handlers. The filter
     * buttons img_click and img_click2 show only when the account's "screen" assignment allows it,
     * and only one of them is visible at a time: img_click with the map, img_click2 with the
     * panel.
     */
    public void initClickClientInfo() {
        reClientInfo.setVisibility(View.GONE);
        img_click2.setVisibility(View.GONE);
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            img_click.setVisibility(View.VISIBLE);
        }

        // Each marker carries its server row in its extra info under "clientInfo" (see
        // initMapData). Region markers zoom the camera in, and the resulting status-change
        // callback loads the next level. Person markers fill the info panel.
        bMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    // 弹出客户View和信息
                    Bundle bundle = marker.getExtraInfo();
                    // Stored before the level checks so that onClick can use it. A marker without
                    // extra info throws here and the tap is ignored by the catch below.
                    itemData = (HashMap<String, Object>) bundle.getSerializable("clientInfo");
                    // 区域的点击事件,放大地图，展示区域的自己内容
                    if ("1".equals(regionLevel)) {
                        isloadmore = false;
                        bMap.clear();
                        LatLng center = new LatLng(Double.parseDouble("" + itemData.get("region_lat")),
                                Double.parseDouble("" + itemData.get("region_lng")));
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(center, 8);
                        bMap.animateMapStatus(mapStatusUpdate);
                        return false;

                    } else if ("2".equals(regionLevel)) {
                        isloadmore = false;
                        bMap.clear();
                        LatLng center = new LatLng(Double.parseDouble("" + itemData.get("region_lat")),
                                Double.parseDouble("" + itemData.get("region_lng")));
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(center, 11);
                        bMap.animateMapStatus(mapStatusUpdate);
                        return false;

                    } else if ("3".equals(regionLevel)) {
                        bMap.clear();
                        isloadmore = false;
                        LatLng center = new LatLng(Double.parseDouble("" + itemData.get("region_lat")),
                                Double.parseDouble("" + itemData.get("region_lng")));
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(center, 15);
                        bMap.animateMapStatus(mapStatusUpdate);
                        return false;

                    }
                } catch (Exception e) {
                    return false;
                }
                // Level "4" rows have no region coordinates check above, so the try block only
                // records itemData and control reaches here.
                if ("4".equals(regionLevel)) {
                    // 终端级别，展示人员签到信息
                    if (tvLoading.getVisibility() == View.GONE) {

                        reClientInfo.setVisibility(View.VISIBLE);
                        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                            img_click2.setVisibility(View.VISIBLE);
                        }

                        img_click.setVisibility(View.GONE);

                        // A person without a head picture gets a coloured text badge made from the
                        // name instead of the image.
                        if (Tools.isNull("" + itemData.get("head_pic"))) {
                            tv_top.setVisibility(View.VISIBLE);
                            img_top.setVisibility(View.GONE);
                            String name = "" + itemData.get("realname");
                            tv_top.setText(Utility.getChatName(name));
                            tv_top.setBackgroundResource(Utility.initHeadBg("" + itemData.get("account_role_id")));
                        } else {
                            tv_top.setVisibility(View.GONE);
                            img_top.setVisibility(View.VISIBLE);
                            CtHelpApplication.getInstance().getImageLoader().displayImage("" + itemData.get("head_pic"), img_top, CtHelpApplication.getInstance().getOptions());
                        }
                        // The detailed layout is chosen only for class "1" (pharmacy icons) or "2"
                        // (hospital icons). For other classes the panel is shown with whatever the
                        // views already hold.
                        if ("1".equals(mClass) || "2".equals(mClass)) {
                            findViewById(R.id.ll_one).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_two).setVisibility(View.GONE);
                            findViewById(R.id.ll_three).setVisibility(View.GONE);
                            tv_client_padding.setVisibility(View.GONE);
                            tv_date_padding.setVisibility(View.GONE);
                            tv_sign_date.setVisibility(View.VISIBLE);
                            tv_client_name.setVisibility(View.VISIBLE);
                            tv_client_name1.setVisibility(View.GONE);
                            // Scene "1" with type "2" or "4" uses the two-person layout (ll_two
                            // and ll_three): tv_name2 shows the row's realname and tv_name1 shows
                            // synergy_realname. Every other scene uses the single-person layout
                            // ll_one.
                            if ("1".equals("" + itemData.get("scene"))) {// 门店三类
                                if ("2".equals("" + itemData.get("type")) || "4".equals("" + itemData.get("type"))) { // 多品会议
                                    findViewById(R.id.ll_one).setVisibility(View.GONE);
                                    findViewById(R.id.ll_two).setVisibility(View.VISIBLE);
                                    findViewById(R.id.ll_three).setVisibility(View.VISIBLE);
                                    if ("1".equals(mClass)) {
                                        img_sence1.setImageResource(R.drawable.icon_pharmacy_interview);// 药房约见
                                    } else {
                                        img_sence1.setImageResource(R.drawable.icon_hospital_interview);// 医院约见
                                    }
                                    tv_name2.setText(itemData.get("realname") + "");
                                    tv_name1.setText(itemData.get("synergy_realname") + "");
                                    // Whichever side is_sales marks ("1" is the executor,
                                    // otherwise the colleague) gets the latest sign date appended
                                    // to its description line.
                                    if ("1".equals(itemData.get("is_sales") + "")) {// 表示的是执行人,会议人修饰
                                        tv_desc2.setText(itemData.get("role_description") + " 最近签到 : " + itemData.get("sign_date"));
                                        tv_desc1.setText(itemData.get("synergy_description") + " ");
                                    } else { // 表示的是同事，会议人修饰
                                        tv_desc2.setText(itemData.get("role_description") + "");
                                        tv_desc1.setText(itemData.get("synergy_description") + " 最近签到 : " + itemData.get("sign_date"));
                                    }
                                    tv_client_name1.setVisibility(View.VISIBLE);
                                    tv_client_name1.setText("签到终端 : " + itemData.get("client_name"));
                                    tv_sign_date.setVisibility(View.GONE);
                                    tv_client_name.setVisibility(View.GONE);
                                } else {
                                    tv_sign_date.setText("最近签到 : " + itemData.get("sign_date"));
                                    if ("1".equals(mClass)) {
                                        img_sence.setImageResource(R.drawable.icon_pharmacy_visit); // 药房拜访
                                    } else {
                                        img_sence.setImageResource(R.drawable.icon_hospital_visit); // 医院拜访
                                    }
                                    tv_name.setText(itemData.get("realname") + "");
                                    tv_desc.setText(itemData.get("role_description") + "");
                                    tv_client_name.setText("签到终端 : " + itemData.get("client_name"));
                                }

                            } else if ("2".equals("" + itemData.get("scene"))) {// 活动
                                tv_sign_date.setText("最近签到 : " + itemData.get("sign_date"));
                                tv_client_name1.setText("");
                                img_sence.setImageResource(R.drawable.icon_event_visit);
                                tv_name.setText(itemData.get("realname") + "");
                                if (Tools.isNull(itemData.get("role_description") + "")) {
                                    tv_desc.setText("");
                                } else {
                                    tv_desc.setText(itemData.get("role_description") + "");
                                }
                                tv_client_name.setText("签到终端 : " + itemData.get("client_name"));
                            } else if ("3".equals("" + itemData.get("scene"))) {// 出差
                                tv_sign_date.setText("最近签到 : " + itemData.get("sign_date"));
                                tv_client_name1.setText("");
                                img_sence.setImageResource(R.drawable.icon_travel_record);
                                tv_name.setText(itemData.get("realname") + "");
                                if (Tools.isNull(itemData.get("role_description") + "")) {
                                    tv_desc.setText("");
                                } else {
                                    tv_desc.setText(itemData.get("role_description") + "");
                                }
                                tv_client_name.setText("签到终端 : " + itemData.get("client_name"));
                            } else if ("4".equals("" + itemData.get("scene"))) {// 考勤
                                tv_sign_date.setText("最近签到 : " + itemData.get("sign_date"));
                                tv_client_name1.setText("");
                                img_sence.setImageResource(R.drawable.icon_daily_attendance);
                                tv_name.setText(itemData.get("realname") + "");
                                if (Tools.isNull(itemData.get("role_description") + "")) {
                                    tv_desc.setText("");
                                } else {
                                    tv_desc.setText(itemData.get("role_description") + "");
                                }
                                // The attendance scene labels the place as a location rather than
                                // a terminal, and shows it with its own icon.
                                tv_client_name.setText("签到地点 : " + itemData.get("client_name"));
                            }

                        }
                        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                            img_click2.setVisibility(View.VISIBLE);
                        }
                        reClientInfo.setVisibility(View.VISIBLE);
                        img_click.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        bMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                // Tapping empty map closes the info panel and swaps the panel's filter button back
                // for the map's one.
                reClientInfo.setVisibility(View.GONE);
                if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                    img_click.setVisibility(View.VISIBLE);
                }
                img_click2.setVisibility(View.GONE);
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

        });
    }

    /**
     * 监听地图状态的改变
     */
    @Override
    public void onMapStatusChange(MapStatus arg0) {
        System.out.println("onMapStatusChange");
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Reads the zoom from the map's current status. Bands: 3 to 7 gives "1", above 7 up to 10
        // gives "2", and anything else gives "4". For example, zoom 9.5 gives "2" and zoom 13
        // gives "4".
        float zoom = bMap.getMapStatus().zoom;
        if (3 <= zoom && zoom <= 7) {// 省
            regionLevel = "1";

        } else if (7 < zoom && zoom <= 10) {// 市
            regionLevel = "2";

        } else if (10 < zoom && zoom <= 12) {// 区域
            regionLevel = "4";

        } else {// 终端
            regionLevel = "4";

        }
        // Every finished camera move, whether made by a gesture, a marker tap or the worker's
        // auto-centering, reloads the data for the new view.
        getClientMap();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        System.out.println("onMapStatusChangeStart");
    }

    /**
     * Builds the request from the current camera and level and sends it through FastHttp. A
     * successful reply is stored in geoList and countAll and then passed to initMapData.
     * Concurrent calls are not queued, so each reply simply redraws the map in turn.
     */
    public void getClientMap() {
        // 改变每次监听的时候，根据当前地图的大小，重新调用
        tvLoading.setVisibility(View.VISIBLE);
        Projection projection = bMap.getProjection();
        // Before the map has a projection there is nothing to query, so the call returns without
        // sending a request.
        if (projection == null)
            return;
        // The view's top-left and bottom-right pixels are converted to coordinates and sent as
        // lat1/lng1 and lat2/lng2 to bound the query.
        LatLng southwest = projection.fromScreenLocation(new Point(mMapView.getLeft(), mMapView.getTop()));
        LatLng northeast = projection.fromScreenLocation(new Point(mMapView.getRight(), mMapView.getBottom()));
        HashMap<String, String> map = new HashMap<>();
        // At province level the bounds are left out, so the server is asked about all regions
        // rather than only those in view.
        if (!"1".equals(regionLevel)) {
            map.put("lat1", southwest.latitude + "");
            map.put("lng1", southwest.longitude + "");
            map.put("lat2", northeast.latitude + "");
            map.put("lng2", northeast.longitude + "");
        }
        map.put("class", mClass);
        map.put("region_level", regionLevel);
        map.put("target_role_id", target_role_id);
        // The server call for this screen. The callback runs with the response, and stop forwards
        // an int code to baseHandler.
        FastHttp.ajax(P2PSURL.HOSPITAL_TODY_STAT_MAP, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Closes any progress dialog in both modes before the reply is handled.
                endDialog(true);
                endDialog(false);
                // A transport status of 0 means a response body arrived; the body's own "status"
                // of "0" means the query succeeded.
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        // Expects data.statement.count_all, e.g. 37 gives "当前共37条数据    ".
                        countAll = "当前共" + statement.get("count_all") + "条数据    ";
                        // Expects data.todayMap, a list of row maps; its keys are read in
                        // initMapData, the marker views and the click handler.
                        geoList = (ArrayList<HashMap<String, Object>>) data.get("todayMap");
                        initMapData();
                    } else {
                        // On a server-side error the old markers are removed and the server's msg
                        // text is toasted.
                        tvLoading.setVisibility(View.GONE);
                        bMap.clear();
                        isloadmore = false;
                        ToastHelper.show(mContext, "" + map.get("msg"));

                    }

                }
                // Runs for every outcome, so the loading label hides and isloadmore clears even
                // while initMapData's worker is still drawing; handler hides the label again when
                // the markers arrive.
                tvLoading.setVisibility(View.GONE);
                isloadmore = false;

            }

            @Override
            public boolean stop(int i) {
                // Passes the code to the base activity's handler and returns false.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });

    }

    /**
     * 初始化地图数据
     */
    public void initMapData() {
        // Each call fills its own list on the worker. The handler then swaps that whole set onto
        // the map in one pass.
        markerOptions.clear();// 清空Marker集合
        // The list, the rows and the level are captured here so that a newer reply replacing
        // geoList or a zoom changing regionLevel cannot alter this pass.
        final List<OverlayOptions> newMarkers = new ArrayList<>();
        // Level "4" rows place a person marker at lat/lng; other levels place a region marker at
        // region_lat/region_lng. A row with an empty coordinate is skipped.
        final ArrayList<HashMap<String, Object>> rows = geoList;
        final String level = regionLevel;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 创建LatLng对象，设置经纬度坐标
                for (int i = 0; i < rows.size(); i++) {
                    if ("4".equals(level)) {
                        try {
                            HashMap<String, Object> bean = rows.get(i);
                            String lat = bean.get("lat") + "";
                            String lon = bean.get("lng") + "";
                            if (Tools.isNull(lat) || Tools.isNull(lon))
                                continue;
                            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                            // Only the first row, and only while isSearch is still true, moves the
                            // camera to zoom 15. That camera move ends in onMapStatusChangeFinish
                            // and triggers another request.
                            if (i == 0 && isSearch) {
                                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 15);
                                bMap.animateMapStatus(mapStatusUpdate);
                            }
                            // 封装一条地理信息
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("clientInfo", bean);
                            BitmapDescriptor descriptor;
                            // getView reuses one view object for every row, so each descriptor is
                            // taken from the view before the next row rewrites it.
                            descriptor = BitmapDescriptorFactory.fromView(getView(bean));
                            OverlayOptions options = new MarkerOptions().icon(descriptor).position(latLng).extraInfo(bundle);
                            newMarkers.add(options);
                        } catch (Exception e) {
                            // On a bad row, the markers built so far are posted to the handler and
                            // the loop stops.
                            handler.obtainMessage(1, newMarkers).sendToTarget();
                            break;
                        }
                    } else {
                        try {
                            HashMap<String, Object> bean = rows.get(i);
                            String lat = bean.get("region_lat") + "";
                            String lon = bean.get("region_lng") + "";
                            if (Tools.isNull(lat) || Tools.isNull(lon))
                                continue;
                            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                            // 封装一条地理信息
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("clientInfo", bean);
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(getViewArea(bean));
                            OverlayOptions options = new MarkerOptions().icon(descriptor).position(latLng).extraInfo(bundle);
                            newMarkers.add(options);
                        } catch (Exception e) {
                            handler.obtainMessage(1, newMarkers).sendToTarget();
                            break;
                        }
                    }
                }
                // Posts the complete list; message what is 1, and the handler reads only obj.
                handler.obtainMessage(1, newMarkers).sendToTarget();
            }
        }).start();

    }

    /***
     * 复用的marker视图
     */
    private View view, viewArea;

    /**
     * Renders the client-name marker layout into a bitmap: the view is measured with unspecified
     * size specs, laid out at its measured size, and drawn into its drawing cache. The cache
     * bitmap is copied so that the recycled cache is not the one returned.
     */
    private Bitmap getViewClientBitmap(HashMap<String, Object> bean) {
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.marker_client_info_map_point, null);
        TextView mTvName = (TextView) view.findViewById(R.id.tv_client_name);
        mTvName.setText(bean.get("name") + "");
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Bitmap testBitmap = Bitmap.createBitmap(bitmap);
        bitmap.recycle();
        return testBitmap;// 要返回在Marker中使用的bitmap
    }

    /***
     * 生成人员头像的marker视图
     */
    private View getView(HashMap<String, Object> bean) {
        // Inflated once and kept in the field view with its holder as tag. Later calls only
        // rewrite the same views for the new row.
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.item_top_remark, null);
            holder = new ViewHolder();
            holder.tv_top = (TextView) view.findViewById(R.id.tv_top);
            holder.img_top = (CircleImageView) view.findViewById(R.id.img_top);
            holder.rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Class "2" uses the hospital background; other classes keep the layout's own background.
        if ("2".equals(mClass)) {
            holder.rl_top.setBackgroundResource(R.drawable.tv_coordinate_default);// 医院
        }
        if (Tools.isNull(bean.get("head_pic") + "")) {
            holder.tv_top.setVisibility(View.VISIBLE);
            holder.img_top.setVisibility(View.GONE);
            String real_name = bean.get("realname") + "";
            // When both role ids are present and equal, the badge uses synergy_realname. For
            // example, synergy_role_id "12" and execute_role_id "12" show the synergy name;
            // otherwise realname is used.
            if (!Tools.isNull(bean.get("synergy_role_id") + "") && !Tools.isNull(bean.get("execute_role_id") + "")) {// 协同或者执行
                if (("" + bean.get("synergy_role_id")).equals("" + bean.get("execute_role_id"))) {
                    real_name = "" + bean.get("synergy_realname");
                }
            }
            holder.tv_top.setText(Utility.getChatName(real_name));
            holder.tv_top.setBackgroundResource(Utility.initHeadBg("" + bean.get("account_role_id")));
        } else {
            holder.tv_top.setVisibility(View.GONE);
            holder.img_top.setVisibility(View.VISIBLE);
            // Fetches the image over the network by URL. This runs on initMapData's worker thread;
            // if it returns null, the image view keeps its previous bitmap.
            Bitmap bitmap = Utility.getHttpBitmap("" + bean.get("head_pic"));// 网络请求
            if (bitmap != null) {
                holder.img_top.setImageBitmap(bitmap);
            }
        }


        return view;
    }

    /***
     * 生成区域人数的marker视图
     */
    private View getViewArea(HashMap<String, Object> bean) {
        ViewHolder holder;
        // The same reuse scheme as getView, using the field viewArea for the region-count layout.
        if (viewArea == null) {
            viewArea = View.inflate(mActivity, R.layout.marker_client_map_point, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) viewArea.findViewById(R.id.tv_client_area);
            holder.llPopBg = (LinearLayout) viewArea.findViewById(R.id.ll_pop_bg);
            holder.mTvCount = (TextView) viewArea.findViewById(R.id.tv_client_count);
            holder.tv_client_unit = (TextView) viewArea.findViewById(R.id.tv_client_unit);
            viewArea.setTag(holder);
        } else {
            holder = (ViewHolder) viewArea.getTag();
        }
        // Class "1" gets the green badge and class "2" the blue one; any other class keeps the
        // colours from the last call.
        if ("1".equals(mClass)) {
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_green);// 终端和门店
            holder.mTvCount.setTextColor(mContext.getResources().getColor(R.color.circle_yw));// 字体颜色
        } else if ("2".equals(mClass)) {
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_blue);// 医院
            holder.mTvCount.setTextColor(mContext.getResources().getColor(R.color.orange));// 字体颜色
        }
        holder.mTvName.setText(bean.get("region_name") + "");// region_name 区域的名字
        // role_count is shown as a number of people ("人").
        holder.mTvCount.setText(bean.get("role_count") + "");
        holder.tv_client_unit.setText("人");// 显示单位信息
        return viewArea;
    }

    /**
     * One holder type is shared by both reused marker views; the person view fills tv_top, img_top
     * and rl_top, and the region view fills the other fields.
     */
    private static class ViewHolder {
        public RelativeLayout rl_top;
        public TextView mTvName, mTvCount, tv_client_unit, tv_top;
        public LinearLayout llPopBg;
        public CircleImageView img_top;
    }

    /**
     * 医院点击实现跳转函数
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both filter buttons open the same screen for the current class.
        switch (v.getId()) {
            case R.id.img_click1:
            case R.id.img_click2:
                Intent intent3 = new Intent(this, WorkNothingActivity.class);
                intent3.putExtra("class", mClass);
                startActivity(intent3);
                break;
            case R.id.ll_item:

                // Records the panel tap under the "work_map" event before opening the report.
                Tools.setClickListener(mActivity, "work_map", "ID_1000180");

                Intent intent = new Intent(mActivity, WorkReportActivity.class);
                // The report opens on the date captured when this activity was created.
                intent.putExtra("selected_date", selected_date);
                // Uses the row of the last tapped marker; is_sales "1" opens the executor's
                // report, anything else the colleague's.
                if ("1".equals(itemData.get("is_sales") + "")) {// 表示的是执行人,会议人修饰
                    intent.putExtra("target_role_id", itemData.get("execute_role_id") + "");
                } else { // 表示的是同事，会议人修饰
                    intent.putExtra("target_role_id", itemData.get("synergy_role_id") + "");
                }
                mActivity.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is handled; cancelled results leave the map open.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // 110 is the request code used by the "列表显示" button, so finishing here closes the map
            // too when the list screen returns OK.
            case 110:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Required by the draw-frame and status-change interfaces; this screen does no per-frame or
     * start-of-change work in these overloads.
     */
    @Override
    public void onMapDrawFrame(GL10 gl10, MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapDrawFrame(MapStatus mapStatus) {

    }
}
