/*
 * Shows one day of a visit plan on a Baidu map. onCreate takes the day list and an index from the
 * intent, copies that day into itemData, and initView wires the views and map listeners. Once the
 * map has loaded, initData draws a numbered marker for each client of the day and a dotted line
 * through them. Tapping a marker fills the client panel and draws a highlighted marker over it,
 * and tapping the map hides the panel. The day-switch button opens a calendar under request code
 * 1429, whose result redraws the matching day, while the list button returns the shown date to the
 * caller.
 */
package com.sellevik.commercialtravellerhelp.activity.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskApprovalMapActivity extends BaseActivity {


    private LinearLayout llMapList;
    private ImageView imgList;

    private LinearLayout llClientInfo;
    private TextView tvClientAddress;
    private TextView tcClientLevel;
    private TextView tvClientName;
    private ImageView imgClient;

    private MapView mapViewTask;

    private TextView tvWeekly;
    private TextView tvMonth;
    private TextView tvQh;


    private BaiduMap bmap;
    /**
     * Last marker tapped; onMapClick reads its extra info to redraw a default-style marker at the
     * same point.
     */
    Marker currentMarker;// 点击标记记录
    /**
     * Highlighted overlay from the latest marker tap, kept so the next tap can remove it; reset to
     * null in initData because bmap.clear() has already taken it off the map.
     */
    private Marker selectedMarker;

    /**
     * All days from the caller's "map" extra, each holding plan_date, week_text and contentList;
     * onActivityResult searches it by date.
     */
    private ArrayList<HashMap<String, Object>> contentGroup = new ArrayList<HashMap<String, Object>>();
    private int position = 0;
    /**
     * The shown day; putAll copies only top-level keys, so contentList is the same list object
     * held in contentGroup, and the "p" values initData writes appear there too.
     */
    private HashMap<String, Object> itemData = new HashMap<String, Object>();
    private HashMap<String, String> selectedDataMap = new HashMap<String, String>();
    /**
     * Date of the shown day, set by initData and onActivityResult and returned by the list button.
     */
    String planDate ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView, so the MapView in the layout is inflated
        // after initialisation.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_task_approval_map);
        hideRight();
        setTitle("拜访计划");

        // The "map" extra must be present and hold a contentGroup list that position indexes;
        // otherwise the lookups below throw.
        position = getIntent().getIntExtra("position", 0);
        selectedDataMap = (HashMap<String, String>) getIntent().getSerializableExtra("selectedDataMap");
        HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        contentGroup = (ArrayList<HashMap<String, Object>>) map.get("contentGroup");
        itemData.putAll((HashMap<String, Object>) contentGroup.get(position));

        initView();
    }

    protected void initView() {
        llMapList = (LinearLayout) findViewById(R.id.ll_map_list);
        imgList = (ImageView) findViewById(R.id.img_map_list);
        llClientInfo = (LinearLayout) findViewById(R.id.ll_client_info);
        tvClientAddress = (TextView) findViewById(R.id.tv_show_client_address);
        tcClientLevel = (TextView) findViewById(R.id.tv_show_client_level);
        tvClientName = (TextView) findViewById(R.id.tv_show_client_name);
        imgClient = (ImageView) findViewById(R.id.icon_client);
        mapViewTask = (MapView) findViewById(R.id.bmapView_task);
        tvWeekly = (TextView) findViewById(R.id.tv_weekly);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvQh = (TextView) findViewById(R.id.tv_qh_day);

        // Returns the day currently shown as "dateValue" with RESULT_OK, so the caller
        // can switch to that day.
        llMapList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("dateValue",planDate);
                setResult(RESULT_OK,i);
                finish();
            }
        });

        // Zoom is set before any data is drawn; initData later centres on the first client without
        // changing zoom.
        bmap = mapViewTask.getMap();
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(11));
        mapViewTask.showZoomControls(false);
        // Draws a selected-style marker over the tapped one rather than replacing it; the tapped
        // marker stays on the map and the previous selected-style marker is removed.
        bmap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                currentMarker = marker;
                // The "info" map carries "p", the number initData wrote, so the highlighted marker
                // shows the same label as the tapped one.
                HashMap<String, Object> object = (HashMap<String, Object>) marker.getExtraInfo().getSerializable("info");
                // Location and address are joined with no separator; a missing key shows as the
                // text "null".
                tvClientAddress.setText("" + object.get("location") + object.get("address"));
                tvClientName.setText("" + object.get("name"));
                tcClientLevel.setText("" + object.get("level"));
                InvestmentViewTools.getInstance().initClientIcon(imgClient,object.get("class")+"",object.get("control")+"");
                llClientInfo.setVisibility(View.VISIBLE);

                // lat and lng are parsed from their string forms; a missing or non-numeric value
                // throws NumberFormatException.
                LatLng statusPoint = new LatLng(Double.parseDouble(object.get("lat")+""), Double.parseDouble(object.get("lng")+""));
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", object);

                if (selectedMarker != null) {
                    selectedMarker.remove();
                }
                selectedMarker = (Marker) bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getViewBitmapR(""+object.get("p"),R.drawable.icon_coordinate_green_selected,R.drawable.tv_notes_plan))).position(statusPoint).extraInfo(bundle));
                mapViewTask.refreshDrawableState();

                return false;
            }
        });
        bmap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // INVISIBLE keeps the panel's layout space, so the map area does not resize.
                llClientInfo.setVisibility(View.INVISIBLE);
                // Redraws a default-style marker at the last tapped point, reusing that marker's
                // extra-info bundle so tapping the new marker gives the same client data.
                if(currentMarker!=null){
                    Bundle extraInfo = currentMarker.getExtraInfo();
                    HashMap<String, Object> object = (HashMap<String, Object>) extraInfo.getSerializable("info");

                    LatLng statusPoint = new LatLng(Double.parseDouble(object.get("lat")+""), Double.parseDouble(object.get("lng")+""));
                    bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getViewBitmapR(""+object.get("p"),R.drawable.icon_coordinate_green_default,R.drawable.tv_notes_plan))).position(statusPoint).extraInfo(extraInfo));
                    mapViewTask.refreshDrawableState();
                }


            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // initData runs only once the map reports it has loaded, so overlays and the camera move
        // go to a ready map.
        bmap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                initData();
            }
        });
    }

    /**
     * Rebuilds the map for whatever itemData holds; called on first load and again after the
     * calendar returns a matching date.
     */
    public void initData() {
        tvWeekly.setText("" + itemData.get("week_text"));
        tvMonth.setText("" + itemData.get("plan_date"));
        planDate ="" + itemData.get("plan_date");
        // Removes every overlay from the previously shown day, including selectedMarker.
        bmap.clear();
        selectedMarker = null;

        // The listener is set again on each initData call, and it reads itemData when clicked, so
        // it always uses the shown day's date.
        tvQh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String planDate = itemData.get("plan_date")+"";
                // The result comes back in onActivityResult under request code 1429.
                StartActivityManager.startCalendarShowActivity(mActivity, selectedDataMap, null, null,planDate,true,1429,1);

            }
        });



        ArrayList<LatLng> latLngs = new ArrayList<>();
        // contentList must be non-null; an empty list draws nothing and leaves the camera where it
        // was.
        ArrayList<HashMap<String, Object>> itemArray = (ArrayList<HashMap<String, Object>>) itemData.get("contentList");
        for (int j = 0; j < itemArray.size(); j++) {
            HashMap<String, Object> object = itemArray.get(j);
            LatLng statusPoint = new LatLng(Double.parseDouble(object.get("lat")+""), Double.parseDouble(object.get("lng")+""));
            Bundle bundle = new Bundle();
            // p is the 1-based visit order, so for example the client at j = 2 is labelled "3"; it
            // is stored in the client map so marker taps can reuse it.
            object.put("p",j+1);
            bundle.putSerializable("info", object);
            bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getViewBitmapR(""+(j+1),R.drawable.icon_coordinate_green_default,R.drawable.tv_notes_plan))).position(statusPoint).extraInfo(bundle));
            latLngs.add(statusPoint);
            // Only the first client centres the camera.
            if (j == 0) {
                bmap.setMapStatus(MapStatusUpdateFactory.newLatLng(statusPoint));
            }
        }
        // A line needs at least two points; a day with one client gets only its marker.
        if (latLngs.size() > 1) {
            PolylineOptions ooPolyline = new PolylineOptions().dottedLine(true).points(latLngs).width(8).color(getResources().getColor(R.color.green1));
            bmap.addOverlay(ooPolyline);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel with null data, is ignored.
        if (RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            case 1429:
                // Days are matched by the string form of plan_date and the first match is drawn;
                // if none matches, the map is not redrawn.
                planDate = data.getStringExtra("dateValue");
                for (int i = 0; i < contentGroup.size(); i++) {
                    if(planDate.equals(""+contentGroup.get(i).get("plan_date"))){
                        position = i;
                        itemData.clear();
                        itemData.putAll((HashMap<String, Object>) contentGroup.get(i));
                        initData();
                        return;
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapViewTask.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapViewTask.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapViewTask.onDestroy();
    }


    /**
     * Renders the marker_point layout to a bitmap: num is drawn as text over the resTopId
     * background and resBottomId is shown as the image, giving one marker icon per state.
     */
    private Bitmap getViewBitmapR(String num,int resBottomId,int resTopId) {
        View view = LayoutInflater.from(this).inflate(R.layout.marker_point, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_map_marker_bottom);
        TextView textView = (TextView) view.findViewById(R.id.tv_map_marker_top);
        textView.setText("" + num);
        textView.setBackgroundResource(resTopId);
        imageView.setImageResource(resBottomId);
        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the view take its natural size; layout must follow measure so
        // buildDrawingCache has a non-zero area to draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // Copies the drawing cache into a new bitmap for the marker icon.
        return Bitmap.createBitmap(view.getDrawingCache());
    }


}
