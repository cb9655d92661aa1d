/*
 * Base activity for map screens. onCreate sets up the Baidu map SDK, a one-shot high-accuracy
 * location client and a POI search. Location fixes go to the SetLocationListenner with a type
 * flag. City keyword searches fill a popup list, and the PoiInfo the user picks goes to the
 * KeyWordCallBack. Subclasses must call setLocationListenner before requsetLocation, and must pass
 * the popup view through setWordKey or setWordKeyScdule before a search result arrives, because
 * both callbacks use these fields without a null check. Helper methods render layouts into marker
 * bitmaps and hand a destination name to external map apps or to a web map.
 */
package com.sellevik.commercialtravellerhelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MyMapActivity extends BaseActivity {
    /**
     * Left null here; the lifecycle methods forward to the map view only after a subclass assigns
     * it.
     */
    protected MapView mMapView = null;
    protected BaiduMap bMap = null;
    private LocationClient mLocClient;
    /**
     * Destination coordinates, which getWeb sends as the route end.
     */
    public double lat, lng;
    private boolean isBd;
    private boolean isGd;

    public SetLocationListenner getLocationListenner() {
        return locationListenner;
    }

    public void setLocationListenner(SetLocationListenner locationListenner) {
        this.locationListenner = locationListenner;
    }

    /**
     * Receives every location callback without a null check, so it must be set before
     * requsetLocation is called.
     */
    private SetLocationListenner locationListenner;

    /**
     * Created with the activity and registered on the location client in onCreate.
     */
    private MyLocationListenner listenner = new MyLocationListenner();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug("地图");
        super.onCreate(savedInstanceState);

        // 百度地图
        SDKInitializer.initialize(getApplicationContext());
        // The client is configured here but not started; requsetLocation starts it, and
        // onReceiveLocation stops it after a successful fix.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(listenner);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度

        option.setOpenGps(true);
// 设置使用gps

        option.setCoorType("bd09ll");
//设置返回经纬度坐标类型：bd09ll 百度经纬度坐标

        option.setIsNeedAddress(true);
//发起定位请求时生成逆地理信息

        option.disableCache(true);
//禁用缓存定位

        option.setScanSpan(0);
//设置发起定位请求的间隔，0 代表单次定位
        mLocClient.setLocOption(option);
        /**
         * 搜索范围
         */
        mPoiSearch = PoiSearch.newInstance();
        // Results from both search methods below arrive in poiListener.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mPoiSearch.destroy();
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Starts the client when it is idle, which triggers a fix, or asks a running client for a
     * fresh fix; the result comes back through MyLocationListenner.
     */
    public void requsetLocation() {
        if (mLocClient.isStarted()) {
            mLocClient.requestLocation();
        } else {
            mLocClient.start();
        }
    }

    /**
     * Does nothing when the client was never created or is already stopped.
     */
    public void stopLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    public class MyLocationListenner extends BDAbstractLocationListener {
        public void onReceivePoi(BDLocation bdLocation) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // This call comes before the null check, so it runs on every callback, including one
            // with a null location.
            endDialog(false);
            if (location == null)
                return;

            // 61 GPS、161 网络、66 离线、68 网络失败时的离线定位视为定位成功
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == 68) {
                // Type 0 marks a usable fix; the client is then stopped, so no further fixes
                // arrive until requsetLocation starts it again.
                locationListenner.getLocationLatLng(location, 0);
                if (mLocClient != null && mLocClient.isStarted()) {
                    mLocClient.stop();
                }
            } else {
                // Type 1 marks any other result code; the client is left started, so the next
                // requsetLocation calls requestLocation instead of start.
                locationListenner.getLocationLatLng(location, 1);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            super.onConnectHotSpotMessage(s, i);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        }


    }

    /**
     * Shared by setWordKey and setWordKeyScdule, which both store the popup view this listener
     * writes to.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult result) {
            // A null POI list hides the popup; a non-null but empty list still shows it, with no
            // rows.
            if (result.getAllPoi() == null) {
                popview.setVisibility(View.GONE);
            } else {

                List<PoiInfo> list = result.getAllPoi();
                showAddressInfo(list);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult arg0) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

        }


    };

    /**
     * Origin place name passed to the web route by getWeb.
     */
    public String positionAddress1;
    private View popview;
    private PoiSearch mPoiSearch;
    /**
     * Current position as text, used as the route origin by getWeb and invokingBD.
     */
    public String nowLat, nowLng;
    private SuggestionSearch mSuggestionSearch = null;
    /**
     * Holds the option from the last setWordKeyScdule call.
     */
    private PoiCitySearchOption poiCitySearchOption = null;
    public KeyWordCallBack keyWordCallBack;

    public interface KeyWordCallBack {
        public void callBack(PoiInfo poiInfo);
    }

    /**
     * Runs a city POI search for the keyword on the first page; the result reaches showAddressInfo
     * through poiListener. An empty city or key, or any exception while starting the search, hides
     * the popup instead.
     */
    public void setWordKey(View popview, String key, String city, KeyWordCallBack keyWordCallBack1) {
        try {
            this.popview = popview;
            keyWordCallBack = keyWordCallBack1;
            if (!Tools.isNull(city) && !Tools.isNull(key)) {

                // pageNum(0) is the page index asked for, not a page size.
                mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key).pageNum(0));
            } else {
                this.popview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            this.popview.setVisibility(View.GONE);
        }

    }

    /**
     * Like setWordKey, but it also sends a suggestion request for the same keyword and city,
     * creating the suggestion search on first use. It asks for the default page and stores the POI
     * option in poiCitySearchOption.
     */
    public void setWordKeyScdule(View popview, String key, String city, KeyWordCallBack keyWordCallBack1) {
        if (mSuggestionSearch == null) {
            mSuggestionSearch = SuggestionSearch.newInstance();
        }
        try {
            this.popview = popview;
            keyWordCallBack = keyWordCallBack1;
            if (!Tools.isNull(city) && !Tools.isNull(key)) {
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(key).city(city));
                poiCitySearchOption = new PoiCitySearchOption().city(city).keyword(key);
                mPoiSearch.searchInCity(poiCitySearchOption);
            } else {
                this.popview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            this.popview.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the popup and rebuilds its list from data on every call, replacing the adapter and
     * both click listeners.
     */
    public void showAddressInfo(final List<PoiInfo> data) {

        popview.setVisibility(View.VISIBLE);
        ListView popList = (ListView) popview.findViewById(R.id.list_top);
        popview.setBackgroundResource(R.drawable.item_bg);
        popList.setDivider(getResources().getDrawable(R.drawable.line_w));
        popList.setDividerHeight(1);

        popList.setAdapter(new AddressInfoAdapter(mActivity, data));
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index maps straight into data, so the callback gets the PoiInfo shown in
                // that row; the popup then closes.
                keyWordCallBack.callBack(data.get(i));
                popview.setVisibility(View.GONE);

            }
        });

        // A tap on the popup view itself, rather than on a row, closes it without calling back.
        popview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popview.setVisibility(View.GONE);
            }
        });
    }

    class AddressInfoAdapter extends MyBaseAdapter<PoiInfo> {

        public AddressInfoAdapter(Activity activity, List<PoiInfo> data) {
            super(activity, data);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call instead of reusing view, then fills the name and
            // address from the PoiInfo at i.
            view = getLayoutInflater().inflate(R.layout.item_address_name_map, null);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            PoiInfo poiInfo = data.get(i);
            tv_name.setText(poiInfo.name);
            tv_address.setText(poiInfo.address);

            return view;
        }
    }

    /**
     * Renders the location-mark layout unchanged into a marker icon.
     */
    public BitmapDescriptor getViewBitmap() {
        BitmapDescriptor bitmap = null;
        View view = LayoutInflater.from(this).inflate(R.layout.item_location_mark, null);
        bitmap = BitmapDescriptorFactory.fromView(view);

        return bitmap;
    }

    /**
     * Builds a marker icon from the location layout; the label text is set only when client_name
     * is non-empty, otherwise the layout's own text stays.
     */
    public BitmapDescriptor getViewOther(String client_name) {
        BitmapDescriptor bitmap = null;
        View view = LayoutInflater.from(this).inflate(R.layout.item_location_location, null);
        if (!Tools.isNull(client_name)) {
            TextView tv = (TextView) view.findViewById(R.id.client_location_mark_1);
            tv.setText(client_name);
        }
        bitmap = BitmapDescriptorFactory.fromView(view);
        return bitmap;
    }

    /**
     * Uses the same layout as getViewBitmap(); passing true hides the people icon and its text,
     * and false leaves the layout unchanged.
     */
    public BitmapDescriptor getViewBitmap(boolean person) {
        BitmapDescriptor bitmap = null;
        View view = LayoutInflater.from(this).inflate(R.layout.item_location_mark, null);
        if (person) {
            view.findViewById(R.id.iv_coordinate_people).setVisibility(View.GONE);
            view.findViewById(R.id.tv_coordinate_people).setVisibility(View.GONE);
        }

        bitmap = BitmapDescriptorFactory.fromView(view);
        return bitmap;
    }

    /**
     * type is 0 for a GPS, network or offline fix and 1 for any other location code.
     */
    public interface SetLocationListenner {
        public void getLocationLatLng(BDLocation loccation, int type);
    }

    /**
     * Navigation chooser in which each button hands name to its map app and then closes the
     * dialog. The dialog is shown only while the activity is not finishing, which avoids adding a
     * window to an activity that is going away.
     */
    public void showCustomDialogDh(final String name) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40.0F);
        dialog.getWindow().setAttributes(lp);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_dh, null);

        dialogLayout.findViewById(R.id.gd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokingGD(name);
                dialog.dismiss();
            }
        });
        dialogLayout.findViewById(R.id.bd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokingBD(name);
                dialog.dismiss();
            }
        });


        dialog.setContentView(dialogLayout);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Lists all installed packages and checks for an exact name match; a null list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();//用于存储所有已安装程序的包名
//从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
//判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    public void invokingGD(String name) {
        Intent intent = new Intent("android.intent.action.VIEW",
                android.net.Uri.parse("androidamap://navi?sourceApplication=P2PS&lat=&dev=0"));
        intent.setPackage("com.autonavi.minimap");
        // setData replaces the navi URI given to the constructor, so the app receives a POI
        // keyword search for name.
        intent.setData(Uri.parse("androidamap://poi?sourceApplication=softname&keywords=" + name));
        // The activity is started only when that package is installed, as reported by isAvilible.
        if (isAvilible(this, "com.autonavi.minimap")) {
            startActivity(intent);
        }
    }

    /**
     * Builds a web map route URI from the current position and name to lat and lng, then opens it
     * with any handler for ACTION_VIEW. String.valueOf turns an unset nowLat or nowLng into the
     * text null.
     */
    public void getWeb(String name) {
        Uri mUri = Uri.parse(Utility.getWebBaiduMapUri(String.valueOf(nowLat), String.valueOf(nowLng), positionAddress1, String.valueOf(lat), String.valueOf(lng), name, name, "P2PS"));
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        startActivity(mIntent);
    }

    /**
     * Parses an intent: URI aimed at the Baidu map package, with a driving route from
     * nowLat,nowLng to name. A parse failure or a missing app is only printed, so in either case
     * nothing opens.
     */
    public void invokingBD(String name) {
        Intent intent = null;
        try {
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + nowLat + "," + nowLng + "|name:" + "我的位置" +
                    "&destination=" + name + "" +
                    "&mode=driving" +
                    "ion=城市" +
                    "&referer=Autohome|GasStation" +
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders the location layout with its default text, unlike getViewOther(String).
     */
    public BitmapDescriptor getViewOther() {
        return BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.item_location_location, null));
    }


}
