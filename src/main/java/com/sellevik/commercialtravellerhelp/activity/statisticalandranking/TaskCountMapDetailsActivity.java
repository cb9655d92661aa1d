/*
 * Shows task markers on a Baidu map for the target passed in the intent, over a chosen date range,
 * with task counts and a calendar for picking the range. onCreate wires a ScreeningView for
 * filters and the shared PopupCalendar. It then calls getMapData, whose api/workMap reply fills
 * the count labels and passes the markerPoint list to initMapData. initMapData draws the markers
 * and, for a one-day range, a line through the planned points in the order getMinMile returns.
 * Tapping a date label sets is_start or is_end and calls getCalendarTag, which marks the calendar
 * and shows it; the picked date returns through setCalendarDate, which sets sdate or edate and
 * reloads the map. The fields classs, sdate, edate, screenvalue and parmas carry state between
 * these requests.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.calendar.PopupCalendar;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.UserInfoUtil;
import com.sellevik.commercialtravellerhelp.view.KCalendar;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ScreeningView;
import com.sellevik.commercialtravellerhelp.view.TaskClientDetailScreeningView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TaskCountMapDetailsActivity extends MyMapActivity implements View.OnClickListener, TaskClientDetailScreeningView.setOnItemClick, PopupCalendar.setGetCalendarDate, com.sellevik.commercialtravellerhelp.view.ScreeningView.setOnItemClick, PopupCalendar.OnCalendarMonthChangeListener, MyMapActivity.SetLocationListenner {

    /**
     * The two labels show the picked range bounds and open the calendar when tapped; show_jt flips
     * their arrow and colour while the calendar is open.
     */
    private MarqueeText tv_taskcount_start_time, tv_taskcount_end_time;

    private LinearLayout ll_screen, ll_bfs;
    private TextView tv_task_done_count, tv_plan_task_all;

    private BaiduMap bmap;
    private MapView mapView;
    private View mPopupView, calender_main;
    private UserInfoUtil infoUtil;
    private String display;
    private HashMap<String, Object> user_data;
    PopupWindow window;
    private TextView tv_task_bf_count, tv_zd_desc;
    /**
     * Filter values read from the intent and sent with every request; classs is later overwritten
     * by getMapData when a screening selection supplies its own "class".
     */
    private String level_ji = "", is_healthcare = "", classs = "";
    // 弹窗形式显示详细信息
    private InfoWindow mInfoWindow;
    private PopupCalendar popupCalendar;
    private LatLng current_latlng;
    /**
     * Range bounds as yyyy-MM-dd text; an empty string means the bound is unset, and the route
     * line is drawn only when both are set and equal.
     */
    private String sdate = "", edate = "";
    private String target_id;

    /**
     * Reads the intent extras first because the title, the screening type and the first request
     * all depend on classs and the other filters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_taskcount_map);
        level_ji = getIntent().getStringExtra("level_ji");
        is_healthcare = getIntent().getStringExtra("is_healthcare");
        classs = getIntent().getStringExtra("class_type");
        target_id = getIntent().getStringExtra("target_id");
        @SuppressWarnings("unchecked")
        HashMap<String, String> clientType = (HashMap<String, String>) getIntent()
                .getSerializableExtra("screeningView");
        user_data = (HashMap<String, Object>) getIntent().getSerializableExtra("user_data");

        tv_taskcount_start_time = (MarqueeText) findViewById(R.id.tv_taskcount_start_time);
        ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
        ll_bfs = (LinearLayout) findViewById(R.id.ll_bfs);
        tv_task_done_count = (TextView) findViewById(R.id.tv_donetask_all);
        tv_task_bf_count = (TextView) findViewById(R.id.tv_task_bf_count);
        tv_zd_desc = (TextView) findViewById(R.id.tv_zd_desc);
        tv_plan_task_all = (TextView) findViewById(R.id.tv_plan_task_all);
        tv_taskcount_end_time = (MarqueeText) findViewById(R.id.tv_taskcount_end_time);
        tv_taskcount_start_time.setOnClickListener(this);
        tv_taskcount_end_time.setOnClickListener(this);

        // Class "3" gets screening type 2 and the merchant wording; every other class gets type 5
        // and the terminal title.
        ScreeningView sv = new ScreeningView(this);
        if ("3".equals(classs)) {
            sv.setScreentype(2);
            setTitle("商务日志");
            tv_zd_desc.setText("拜访商户数：");
        } else {
            sv.setScreentype(5);
            setTitle("终端日志");
        }
        hideRight();
        View titleview = sv.initview();
        sv.setClientType(clientType);
        sv.hideview(1);
        sv.hideview(2);
        sv.setOnItemClick(this);
        titleview.setLayoutParams(new LinearLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT));

        ll_screen.addView(titleview);
        // PopupCalendar is a shared instance, so this activity re-registers itself for month
        // changes and picked dates rather than owning a private calendar.
        popupCalendar = PopupCalendar.getInstance();
        // 监听月份改变
        popupCalendar.setOnCalendarMonthChangeListener(this);
        popupCalendar.show(this, findViewById(R.id.calender_main));
        // initMap must run before getMapData so that bmap and its listeners exist when the map
        // reply arrives.
        initMap();
        UserInfoUtil userInfoUtil = new UserInfoUtil(this);
        userInfoUtil.setDisplay("1");
        userInfoUtil.setHeadData(user_data);
        showDialog(true, "");
        // screenvalue is still null here, so the first request sends only the intent filters with
        // empty sdate and edate, which also means no route line on first load.
        getMapData(screenvalue);
        setLocationListenner(this);
        calender_main = findViewById(R.id.calender_main);
        // year and month start at the current month, with the zero-based Calendar.MONTH shifted by
        // one, so the first calendar request asks for this month.
        year = Calendar.getInstance().get(Calendar.YEAR) + "";
        month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
        requsetLocation();
    }

    private String year, month;

    // 网络获取日历标记
    public void getCalendarTag() {
        // Asks the server which days of year/month have tasks and shows the calendar only when the
        // reply arrives; the tap handlers and the month listener call it, so they never show the
        // calendar themselves.
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("r", "api/workCalendarFlag");
        parmas.put("version", Tools.getVerCode(this) + "");
        parmas.put("platform", "1");
        parmas.put("year", year);
        parmas.put("month", month);
        parmas.put("class", classs);
        parmas.put("level_ji", level_ji);
        parmas.put("is_healthcare", is_healthcare);
        parmas.put("target_role_id", target_id);
        InternetConfig config = new InternetConfig();
        config.setNeedRoleId(true);
        config.setNeedCompany_id(true);
        FastHttp.ajax(getString(R.string.serverurl), parmas, config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                // Both dialog kinds are closed because the callers open different ones
                // (showDialog(false) on taps and month changes).
                endDialog(false);
                endDialog(true);
                // On a network failure the calendar is still shown and wired for picking, just
                // without fresh marks.
                if (entity.getStatus() != 0) {
                    popupCalendar.show(TaskCountMapDetailsActivity.this, calender_main);
                    popupCalendar.window.showAtLocation(calender_main, Gravity.BOTTOM, 0, 0);
                    popupCalendar.setGetCalendarDate(TaskCountMapDetailsActivity.this);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                    // If the server status is not "0", the calendar is not shown at all, so the
                    // tap gives no picker.
                    if ("0".equals("" + map.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) data
                                .get("calendarData");

                        popupCalendar.show(TaskCountMapDetailsActivity.this, calender_main);
                        // Marks from the previous month or filter are cleared before the new ones
                        // are added, so a month with no entries shows a bare calendar.
                        popupCalendar.calendar.removeAllMarks();
                        for (int i = 0; i < list.size(); i++) {
                            HashMap<String, String> h = list.get(i);
                            // Parsing and re-formatting yields zero-padded yyyy-MM-dd text
                            // whatever padding the server sent; an unparseable date is logged and
                            // that entry skipped.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                if ("1".equals(h.get("flag"))) {// 有任务
                                    // Flag "1" gets the plan mark, "2" the done mark, and "3" and
                                    // any other value get no mark.
                                    popupCalendar.calendar.addMark(sdf.format(sdf.parse(h.get("date") + "")),
                                            Contants.TAG_TASK_PLAN);
                                } else if ("3".equals(h.get("flag"))) {// 有请假，不做标记
                                } else if ("2".equals(h.get("flag"))) {// 有完成任务

                                    popupCalendar.calendar.addMark(sdf.format(sdf.parse(h.get("date") + "")),
                                            Contants.TAG_TASK_DONE);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        // The listener is set again after showing because other code may have
                        // taken over the shared calendar's date callback.
                        popupCalendar.window.showAtLocation(calender_main, Gravity.BOTTOM, 0, 0);
                        popupCalendar.setGetCalendarDate(TaskCountMapDetailsActivity.this);

                    }
                }

            }

            // stop forwards the request's stop code to the base handler and returns false, the
            // same as in getMapData.
            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The start and end cases differ only in which flag they set and which label's arrow they
        // flip; the flags are read later by setCalendarDate to decide which bound the picked date
        // fills.
        switch (v.getId()) {
            case R.id.tv_taskcount_start_time:
                // The flags must be set before the user picks a date, since the pick arrives
                // asynchronously after the calendar request returns.
                is_start = true;
                is_end = false;
                show_jt(tv_taskcount_start_time, true);
                // The dismiss listener replaces any earlier one on the shared window, so only the
                // label tapped last gets its arrow reset.
                popupCalendar.window.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        show_jt(tv_taskcount_start_time, false);
                    }
                });
                showDialog(false, "");
                getCalendarTag();
                break;
            case R.id.tv_taskcount_end_time:
                // Here the request is sent before the flags are set; this is still ahead of the
                // reply, so the order does not affect which bound is filled.
                showDialog(false, "");
                getCalendarTag();
                show_jt(tv_taskcount_end_time, true);
                popupCalendar.setGetCalendarDate(this);
                popupCalendar.window.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        show_jt(tv_taskcount_end_time, false);
                    }
                });
                is_end = true;
                is_start = false;
                break;

            default:
                break;
        }

    }

    /**
     * Each entry needs lat and lng; a missing one becomes the text "null" and Double.parseDouble
     * throws NumberFormatException.
     */
    public void initMapData(final ArrayList<HashMap<String, Object>> list) {

        LatLng point = null;
        List<LatLng> points = new ArrayList<LatLng>();
        List<LatLng> temppoints = new ArrayList<LatLng>();
        // Clearing first makes every reload replace the old markers and line rather than stacking
        // on them.
        bmap.clear();

        for (int i = 0; i < list.size(); i++) {
            HashMap<String, Object> marker = list.get(i);
            String lat = "" + marker.get("lat");
            String lng = "" + marker.get("lng");
            // The Bundle stored as extraInfo is what onMarkerClick later hands to showInfoWindow,
            // so its keys must match the ones read there.
            point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            Bundle bundle = new Bundle();
            bundle.putString("ftask", marker.get("ftask") + "");
            bundle.putString("ptask", marker.get("ptask") + "");
            bundle.putString("name", marker.get("name") + "");
            bundle.putString("level", marker.get("level") + "");
            bundle.putString("last", marker.get("last") + "");
            bundle.putString("is_healthcare", marker.get("is_healthcare") + "");

            // Only status "1" points join the route list; status "2" and any other status use the
            // done icon and are left out of the line.
            if ("1".equals(marker.get("status") + "")) {
                bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_plan_big))
                        .position(point).extraInfo(bundle));
                points.add(point);

            } else if ("2".equals(marker.get("status") + "")) {
                bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_done_big))
                        .position(point).extraInfo(bundle));
            } else {
                bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_done_big))
                        .position(point).extraInfo(bundle));
            }

            // Only the first marker recenters the map; a later location fix in getLocationLatLng
            // can move the centre again.
            if (i == 0)
                bmap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));// 默认把第一个标点居中显示
        }

        // With no planned points getMinMile returns an empty list, and with one point a
        // one-element list, so neither passes the size check below.
        temppoints = getMinMile(points);

        // The line needs at least two points and fewer than 10000; with sdate equal to edate and
        // both set it covers a single day, e.g. both "…-05" draws it, while an empty start and end
        // (equal but unset) does not.
        if (temppoints.size() > 1 && temppoints.size() < 10000) {
            if (sdate.equals(edate)) {
                if (!Tools.isNull(sdate) && !Tools.isNull(edate)) {
                    OverlayOptions ooPolyline = new PolylineOptions().points(temppoints).width(4)
                            .color(getResources().getColor(R.color.blue_map_line));
                    bmap.addOverlay(ooPolyline);
                }

            }

        }

    }

    // 按最近邻贪心算法排列标点顺序
    private List<LatLng> getMinMile(List<LatLng> list) {
        // Keeps the ordering whose summed distance was smallest among all start points tried.
        List<LatLng> distanceMinList = new ArrayList<LatLng>(list.size());
        double distanceMin = 0;
        // Each pass uses list element i as the start, so for n points the greedy walk runs n
        // times, each scanning the remaining points repeatedly.
        for (int i = 0; i < list.size(); i++) {
            // 剩余待排序的点
            List<LatLng> temp = new ArrayList<LatLng>(list);
            // 按最近邻顺序排列的点
            List<LatLng> sortList = new ArrayList<LatLng>(temp.size());
            LatLng ll = temp.get(i);
            sortList.add(ll);
            temp.remove(ll);
            double distance = 0;
            // Walks from the current point to the closest remaining one, measured with
            // DistanceUtil.getDistance, until temp is empty.
            while (temp.size() > 0) {
                LatLng currentPoint = new LatLng(ll.latitude, ll.longitude);
                LatLng l = temp.get(0);
                boolean b = true;
                double d1 = 0;
                // distance adds every distance measured in the scan, not only the step taken, so
                // it is the value compared between start points.
                for (int j = 0; j < temp.size(); j++) {
                    LatLng p = temp.get(j);
                    double d = DistanceUtil.getDistance(currentPoint, new LatLng(p.latitude, p.longitude));
                    distance += d;
                    if (b) {
                        d1 = d;
                        l = p;
                        b = false;
                    }

                    // The >= test means that on equal distances the later point in temp wins.
                    if (d1 >= d) {
                        l = p;
                        d1 = d;
                    }
                }

                // Only the point being left is removed here; the newly chosen point stays in temp
                // until the next pass of the loop.
                temp.remove(ll);
                ll = l;
                sortList.add(ll);
            }

            // distanceMin keeps the smallest summed distance seen so far, so only a start point
            // with a smaller summed distance replaces the list kept so far.
            if (i == 0) {
                distanceMin = distance;
                distanceMinList = sortList;
            }

            if (distance < distanceMin) {
                distanceMin = distance;
                distanceMinList = sortList;
            }
        }
        return distanceMinList;
    }

    /**
     * Inflates the marker pop-up view once; showInfoWindow reuses this same view for every tapped
     * marker.
     */
    public void initMap() {
        mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_task_map, null);
        mapView = (MapView) findViewById(R.id.bmapView);
        bmap = mapView.getMap();
        // Zoom level 18 is the starting scale; later recentering keeps this zoom.
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));// 默认比例尺
        mapView.showZoomControls(true);// 缩放控件

        // A marker without extraInfo returns false without showing anything; otherwise its Bundle
        // from initMapData fills the pop-up.
        bmap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                final Bundle bundle = marker.getExtraInfo();
                if (bundle == null)
                    return false;
                final String name = bundle.getString("name");
                String count = bundle.getString("count");// 拜访次数
                String level_ji = bundle.getString("level");

                showInfoWindow(marker.getPosition(), bundle);
                return false;
            }
        });
        bmap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping the map shows ll_bfs only if it is hidden and starts the one-second
                // ticks that hide it again.
                if (ll_bfs.getVisibility() == View.GONE) {
                    ll_bfs.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(0, 1000);
                }

                if (mInfoWindow != null)
                    bmap.hideInfoWindow();
            }
        });

    }

    private void showInfoWindow(final LatLng pont, Bundle bundle) {
        // 展示popuwindow
        window = new PopupWindow(mPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        // Each call builds a new PopupWindow around the shared mPopupView, so the texts set below
        // replace those of the last marker.
        TextView tv_name = (TextView) mPopupView.findViewById(R.id.tv_client_name);
        TextView tv_task_bf_done_count = (TextView) mPopupView.findViewById(R.id.tv_client_bf_done_count);
        TextView tv_task_bf_plan_count = (TextView) mPopupView.findViewById(R.id.tv_client_bf_plan_count);
        TextView tv_task_bf_zb_count = (TextView) mPopupView.findViewById(R.id.tv_client_bf_zb_count);
        TextView tv_client_level = (TextView) mPopupView.findViewById(R.id.tv_client_level);
        TextView tv_client_level_desc = (TextView) mPopupView.findViewById(R.id.tv_client_level_desc);
        TextView tv_client_last_done_time = (TextView) mPopupView.findViewById(R.id.tv_client_bf_done_last_time);

        String name = bundle.getString("name");
        // Only class "1" adds the healthcare suffix to the name; other classes show the bare name.
        tv_name.setText("1".equals(classs) ? name + "(" + (("1".equals(bundle.getString("is_healthcare")) ? "医保"
                : "非医保")) + ")" : name);
        tv_task_bf_done_count.setText(bundle.getString("ftask") + "次");
        tv_task_bf_plan_count.setText(bundle.getString("ptask") + "次");
        tv_client_level.setText(bundle.getString("level"));
        tv_client_last_done_time.setText(bundle.getString("last"));
        mPopupView.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                window.dismiss();
            }
        });
        // The label follows the "class" of the last map request, which may come from the screening
        // selection rather than the intent.
        if ("1".equals(parmas.get("class") + "")) {
            tv_client_level_desc.setText("药店等级：");
        } else if ("2".equals(parmas.get("class") + "")) {
            tv_client_level_desc.setText("医院等级：");
        } else {
            tv_client_level_desc.setText("商户等级：");
            mPopupView.findViewById(R.id.ll_bf_zb).setVisibility(android.view.View.INVISIBLE);
        }

        // A background drawable is set so that outside touches reach the window and dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.PopupAnimation);
        window.setContentView(mPopupView);
        window.showAtLocation((View) findViewById(R.id.calender_main), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Holds the parameters of the latest map request; showInfoWindow reads its "class" entry.
     */
    HashMap<String, String> parmas;

    /**
     * parmas1 is the latest screening selection, or null when none has been made.
     */
    private void getMapData(HashMap<String, String> parmas1) {

        parmas = new HashMap<>();
        parmas.put("r", "api/workMap");
        parmas.put("version", Tools.getVerCode(this) + "");
        parmas.put("platform", "1");
        parmas.put("user_id", "");
        parmas.put("level_ji", level_ji);
        parmas.put("class", classs);
        parmas.put("is_healthcare", is_healthcare);
        parmas.put("sdate", sdate);
        parmas.put("edate", edate);
        parmas.put("target_role_id", target_id);

        // Screening values override the defaults of the same key, and classs follows the chosen
        // class so later calendar requests and marker labels match it.
        if (parmas1 != null) {
            parmas.putAll(parmas1);
            classs = parmas.get("class") + "";
        }

        InternetConfig config = new InternetConfig();
        // Unlike the calendar request, this one sends no role id and no company_id setting.
        config.setNeedRoleId(false);
        FastHttp.ajax(getString(R.string.serverurl), parmas, config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(true);
                endDialog(false);
                // On a network failure the old markers and counts stay on screen.
                if (entity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                    // Only a status of "0" updates the counts and redraws the map; other statuses
                    // leave the screen as it was.
                    if ("0".equals("" + map.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> taskMapData = (HashMap<String, Object>) data.get("taskMapData");

                        tv_task_done_count.setText(taskMapData.get("has_tcount") + "");
                        tv_task_bf_count.setText(taskMapData.get("all_ccount") + "");
                        tv_plan_task_all.setText(taskMapData.get("plan_tcount") + "");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) taskMapData
                                .get("markerPoint");
                        // markerPoint must be a list here; initMapData iterates it without a null
                        // check.
                        initMapData(list);
                    }

                }

            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });

    }

    /**
     * Counts the one-second ticks since ll_bfs was shown; reset to 0 when it is hidden.
     */
    int count = 0;
    /**
     * Posting also happens on the UI thread, so the view can be changed in handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    // A tap posts the first tick after one second, and ticks at counts 0 to 9 each
                    // repost, so ll_bfs hides on the eleventh tick, about eleven seconds after the
                    // tap.
                    if (count == 10) {
                        ll_bfs.setVisibility(View.GONE);
                        count = 0;
                    } else {
                        count++;
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void setOnCalendarMonthChange(final KCalendar cal, String type, String year, String month, String day) {
        // The "current" type is ignored, so only real month changes trigger a new marks request.
        if (!"current".equals(type)) {
            this.year = year;
            this.month = month;

            // The request gets the callback month plus one, e.g. a callback month of "4" is sent
            // as "5"; a non-numeric month throws NumberFormatException.
            this.month = (Integer.parseInt(this.month) + 1) + "";
            Tools.Log(this.month);
            // The calendar now on screen becomes the shared one, so the marks from getCalendarTag
            // land on the month the user sees.
            popupCalendar.calendar = cal;
            showDialog(false, "");
            getCalendarTag();
        }
    }

    /**
     * At most one of these is true after a date label tap; both are false before any tap.
     */
    private boolean is_start = false, is_end = false;

    /**
     * 时间回调
     */
    @Override
    public void setCalendarDate(String date) {

        // is_start and is_end decide which end of the range the date fills. If the order is
        // invalid, the return leaves the label unchanged and skips the reload. The rejected date
        // is not stored in sdate or edate.
        if (!Tools.isNull(date) && is_start) {

            // Dates are compared as yyyy-MM-dd; before() is strict, so a start equal to the end is
            // allowed, and a parse failure is only logged and the date accepted.
            if (!Tools.isNull(edate)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    if (sdf.parse(edate).before(sdf.parse(date))) {
                        ToastHelper.show(mContext, "开始日期不能晚于结束日期");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The start label shows the date converted by TaskCountDetailsActivity.dateToStr,
            // while sdate keeps the raw text sent to the server.
            sdate = date;
            tv_taskcount_start_time.setText(TaskCountDetailsActivity.dateToStr(sdate));
        }

        if (!Tools.isNull(date) && is_end) {

            if (!Tools.isNull(sdate)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Picking an end date one day before sdate shows the toast and keeps the old
                    // edate.
                    if (sdf.parse(date).before(sdf.parse(sdate))) {
                        ToastHelper.show(mContext, "结束日期不能早于开始日期");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            edate = date;
            tv_taskcount_end_time.setText(TaskCountDetailsActivity.dateToStr(edate));
        }

        // The reload reuses the last screening selection so a date change does not drop the
        // filters.
        showDialog(false, "加载中..");
        getMapData(screenvalue);

    }

    /**
     * 条件筛选回调
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id,
                            HashMap<String, String> screenvalue) {
        // Stored so later date picks resend the same filters.
        this.screenvalue = screenvalue;
        showDialog(false, "加载中..");
        getMapData(screenvalue);
    }

    /**
     * Latest screening selection; null until the first onItemClick.
     */
    HashMap<String, String> screenvalue;

    /**
     * tag true shows the up arrow in green while the calendar is open, false the down arrow in
     * black.
     */
    public void show_jt(MarqueeText tv, boolean tag) {
        Drawable drawable = null;
        if (tag) {
            drawable = mContext.getResources().getDrawable(R.drawable.up);
            tv.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.down);
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // setCompoundDrawables does not size the drawable, so its bounds are set first or it would
        // not be drawn at its intrinsic size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void getLocationLatLng(BDLocation location, int locType) {
        // Only locType 0 updates the map; any other code leaves the location layer and centre
        // unchanged.
        if (locType == 0) {
            bmap.setMyLocationEnabled(true);
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            // 设置定位数据
            bmap.setMyLocationData(locData);
            BitmapDescriptor mCurrentMarker = null;
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
            bmap.setMyLocationConfigeration(config);
            // 地图中心移到当前位置
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location
                    .getLongitude()));
            // This recenters on the user, so whichever arrives last, the location fix or the first
            // marker, decides the visible centre.
            bmap.setMapStatus(u);

            // Keeps the last fix.
            current_latlng = new LatLng(location.getLatitude(), location.getLongitude());

        }
    }

}
