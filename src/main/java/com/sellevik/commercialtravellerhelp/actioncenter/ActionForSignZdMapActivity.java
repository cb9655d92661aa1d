/*
 * Shows the check-in records of one activity on a Baidu map. onCreate reads the activity and role
 * ids from the intent, wires the map listeners, then getData requests the check list. The
 * response's centerPoint centers the map and gets a terminal icon plus a ground overlay. Each
 * checkList entry becomes a marker whose icon is drawn from one reused avatar view and whose
 * Bundle carries the name, phone and time text. Tapping a marker fills a shared popup into an info
 * window, tapping that window dials the stored callPhone, and tapping the map hides it.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionForSignZdMapActivity extends MyMapActivity {
    /**
     * Taken from mMapView in initMap(), so it is null until onCreate has found the view and called
     * initMap().
     */
    private BaiduMap mMap;
    private MapView mMapView;
    /**
     * Set on the first marker tap and never reset, so a non-null value means a window has been
     * shown at some point, not that one is open now.
     */
    InfoWindow mInfoWindow;
    private TextView abnormality;       //有无异常
    private String execute_role_id;
    private String activity_id;
    /**
     * Replaced by the checkList of each successful response; each entry needs realname,
     * role_description, mobile, time, lat and lng.
     */
    ArrayList<HashMap<String, Object>> points;
    private ArrayList<HashMap<String, Object>> checkLists = new ArrayList<>();
    /**
     * Inflated once and reused for every info window; showInfoWindow rewrites its texts, then
     * snapshots it as a bitmap.
     */
    private View mPopupView;
    /**
     * Single cached marker view shared by every point; each marker icon is rendered from it before
     * the next point's data overwrites it.
     */
    private View view;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.ac_action_sign_map_layout);
        // Inflated without a parent because it is only ever drawn into a bitmap, never attached to
        // a window.
        mPopupView = LayoutInflater.from(ActionForSignZdMapActivity.this).inflate(
                R.layout.layout_action_sign_map_popup, null);
        execute_role_id = getIntent().getStringExtra("execute_role_id");
        activity_id = getIntent().getStringExtra("activity_id");
        abnormality = (TextView) findViewById(R.id.ac_action_sign_abnormality);
        abnormality.setVisibility(View.GONE);
        mMapView = (MapView) findViewById(R.id.ac_action_sign_map_mapView);
        // Listeners are installed before getData so markers added by the response are clickable at
        // once.
        initMap();
        setTitle("签到详情");
        setRight("列表");
        // Passes the same ids plus isMap=true to the details list.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, CheckDetailsActivity.class);
                intent.putExtra("execute_role_id", execute_role_id);
                intent.putExtra("activity_id", activity_id);
                intent.putExtra("isMap", true);
                startActivity(intent);
            }
        });
        // Runs last so mMap exists by the time the callback calls initMap(rap).
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lifecycle calls are forwarded to the MapView, which the Baidu SDK requires for its
        // rendering and resources.
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    private void initMap() {
        mMap = mMapView.getMap();
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // The center marker is added without extraInfo, so its Bundle is null and no info
                // window opens for it.
                Bundle mBundle = marker.getExtraInfo();
                if (mBundle == null) {
                    return false;
                }
                String name = mBundle.getString("name");
                // The "phone" key holds the record's mobile value, set in initMap(rap).
                String number = mBundle.getString("phone");
                String typeTime = mBundle.getString("typeTime");
                showInfoWindow(marker.getPosition(), name, number, typeTime);
                return false;
            }
        });
        mMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
                /**
                 * 隐藏之前的 infowindow
                 */
                if (mInfoWindow != null) {
                    mMap.hideInfoWindow();
                }
            }

            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
    }

    private void getData() {
        showDialog(true, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activity_id", activity_id);
        // Falls back to the logged-in user's role id when Tools.isNull reports the intent value
        // empty.
        map.put("execute_role_id", Tools.isNull(execute_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : execute_role_id);
        FastHttp.ajax(P2PSURL.ACTION_CHECK_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // Status 0 only means the transport succeeded; a server "status" other than "0" is
                // dropped silently, with the dialog already closed.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(map.get("status").toString())) {
                        HashMap<String, Object> rap = (HashMap<String, Object>) map.get("data");
                        initMap(rap);
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int what) {
                // Hands the stop code to the base handler, which owns the dialog and error
                // handling.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Builds the icon view for one record, reusing this.view and its ViewHolder tag after the
     * first call.
     */
    private View getView(HashMap<String, Object> hashMap) {
        ViewHolder viewHolder;
        View convertView = this.view;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_top_remark, null);
            this.view = convertView;
            viewHolder = new ViewHolder();
            viewHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
            viewHolder.img_top = (CircleImageView) convertView.findViewById(R.id.img_top);
            viewHolder.rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the string "1" selects the red background; any other value, including a missing
        // key, gives green.
        if ("1".equals(hashMap.get("error"))) {       //1 异常   0正常
            viewHolder.rl_top.setBackgroundResource(R.drawable.tv_coordinate_red);
        } else {
            viewHolder.rl_top.setBackgroundResource(R.drawable.tv_coordinate_green_default);
        }
        // The concatenation turns a missing head_pic into the text "null", and that text is what
        // Tools.isNull checks.
        if (Tools.isNull("" + hashMap.get("head_pic"))) {
            viewHolder.tv_top.setVisibility(View.VISIBLE);
            viewHolder.img_top.setVisibility(View.GONE);
            String realname = "" + hashMap.get("realname");
            viewHolder.tv_top.setText(Utility.getChatName(realname));
            viewHolder.tv_top.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            viewHolder.tv_top.setVisibility(View.GONE);
            viewHolder.img_top.setVisibility(View.VISIBLE);
            // If the download returns null, img_top keeps whatever bitmap the shared view held for
            // the previous point.
            Bitmap head = Utility.getHttpBitmap("" + hashMap.get("head_pic"));
            if (head != null) {
                viewHolder.img_top.setImageBitmap(head);
            }
        }
        return convertView;
    }

    private void initMap(HashMap<String, Object> rap) {
        // centerPoint must be present in the response; a missing one makes the next line throw.
        HashMap<String, Object> centerPoint = (HashMap<String, Object>) rap.get("centerPoint");

        // Without a center latitude nothing is drawn: no markers, center icon or ground overlay.
        if (Tools.isNull("" + centerPoint.get("lat"))) {
            return;
        }
        // Both values go through toString and parseDouble, so lng must be present and numeric too.
        LatLng clientPosition = new LatLng(Double.parseDouble(centerPoint.get("lat").toString()),
                Double.parseDouble(centerPoint.get("lng").toString()));
        mMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(clientPosition, 18));    //帮我们实现了地图的缩放比例
        mMapView.showZoomControls(true);        //升缩控制图标
        //start add marker
        points = (ArrayList<HashMap<String, Object>>)rap.get("checkList");
        for (int i = 0; i < points.size(); i++) {
            // For example, realname "A" and role_description "B" give the popup title "A B".
            String name = points.get(i).get("realname").toString()+" "+points.get(i).get("role_description").toString();
            Bundle extraInfo = new Bundle();
            extraInfo.putString("error", "" + points.get(i).get("error"));      //""+转换原来的字符串类型
            extraInfo.putString("name", name);
            extraInfo.putString("phone", points.get(i).get("mobile").toString());
            // time is parsed as a long and formatted by Utility.getHMSs, after a fixed
            // check-in-time label.
            extraInfo.putString("typeTime","打卡时间："+ Utility.getHMSs(Long.parseLong("" + points.get(i).get("time"))));
            BitmapDescriptor bitmapMap =  BitmapDescriptorFactory.fromView(getView(points.get(i)));

            /**
             * 添加Maker覆盖物的时候传入extraInfo
             */
            OverlayOptions option = new MarkerOptions().icon(bitmapMap).position(
                    new LatLng(Double.parseDouble("" + points.get(i).get("lat")),
                            Double.parseDouble("" + points.get(i).get("lng")))).extraInfo(extraInfo);
            mMap.addOverlay(option);
        }
        //中心点标记
        OverlayOptions everyBitmap = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_coordinate_terminal))
                .position(clientPosition);
        mMap.addOverlay(everyBitmap);
        // add ground
        OverlayOptions groundOption = new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromResource(R.drawable.center_ground))
                .position(clientPosition).dimensions(400);
        mMap.addOverlay(groundOption);
    }

    /**
     * Writes the record into the shared popup, snapshots it, and shows it with a y offset of -60
     * so it sits above the marker.
     */
    private void showInfoWindow(LatLng location, String name, String number, String typeTime) {
        ((TextView) mPopupView.findViewById(R.id.sign_map_pop_name)).setText(name);
        ((TextView) mPopupView.findViewById(R.id.sign_map_pop_phone)).setText(number);
        // Kept in a field because the click listener reads it later; it holds the number of the
        // most recently shown window.
        callPhone = number;
        ((TextView) mPopupView.findViewById(R.id.sign_map_pop_typetime)).setText(typeTime);
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mPopupView),
                location, -60, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                mMap.hideInfoWindow();
                Utils.CallTel(mContext, callPhone);
            }
        });
        mMap.showInfoWindow(mInfoWindow);
    }


    String callPhone = "";

    /**
     * Holds the marker layout's views as the cached view's tag, so getView skips findViewById
     * after the first inflate.
     */
    private static class ViewHolder {
        public TextView mTvName;
        public LinearLayout llPopBg;
        public TextView mTvCount;
        public CircleImageView img_top;
        public TextView tv_top;
        public TextView tv_client_unit;
        public RelativeLayout rl_top;

    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at that
     * size, and returns its drawing cache.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
