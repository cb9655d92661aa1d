/*
 * Lets the user pick a business address from three inputs: a region chosen in popup lists backed
 * by SqliteDao, a typed street address, and a map point. The point can come from Baidu geocoding,
 * a device location fix or an assistant screen. The chosen point lives in geo, and once set it
 * follows the map's target point on every drawn frame, so panning the map moves the pick. Region
 * picks fill cid, pid, aid and tel_code. The OK button checks that an area, an address and a point
 * exist, then a confirm dialog returns them in a HashMap extra named "map" with RESULT_OK and
 * finishes. When opened with an address extra the page is prefilled and centred on the passed
 * coordinates; otherwise a location request starts.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyActivity;
import com.sellevik.commercialtravellerhelp.adapter.Sub1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class BusinessMapActivity extends MyMapActivity implements AdapterView.OnItemClickListener{
	private enum E_BUTTON_TYPE {
		LOC,
		COMPASS,
		FOLLOW
	}
	private EditText et_address;
	private String add;
	private LatLng geo1;
	private String location_a;
	private LinearLayout btn_search;
	private ImageView client_location_mark;
	/**
	 * Receives location fixes. It is registered on mLocClient in onCreate and unregistered in
	 * onDestroy.
	 */
	public BusinessMapActivity.MyLocationListenner myListener = new BusinessMapActivity.MyLocationListenner();
	private TextView popupText = null;
	private View viewCache = null;
	MapView mMapView = null;
	private BaiduMap mMap = null;
	private HashMap<String, String> map = new HashMap<String, String>();
	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	Button requestLocButton = null;
	boolean isRequest = false;
	boolean isFirstLoc = true;
	private PopupWindow popWindow;
	private View popview;
	private String cid;
	Button btn_qu;
	SubAdapter adapter;
	SubAdapter adapter1;
	SubAdapter adapter2;
	private Sub2Adapter adapter_list_top2;
	private Sub1Adapter adapter_list_top1;
	private SubAdapter adapter_list_top;
	ArrayList<Map<String, String>> maps;
	ArrayList<Map<String, String>> maps1;
	ArrayList<Map<String, String>> maps2;
	private String city;
	private String aid;
	private int position1;
	private int position2;
	private int position3;
	private int position4;
	private String city_name;
	private String pid;
	private TextView povince_city;
	private String address;
	private LatLng geo;
	private LinearLayout ll_show_dialog;
	SqliteDao dao;
	/**
	 * Geocoder whose results go to listener; each geocode call opens a progress dialog that the
	 * result callback closes.
	 */
	GeoCoder search;
	/**
	 * Index into data of the selected city; it defaults to 0, so the first city is used until one
	 * is matched or picked.
	 */
	private int postion1=0;
	/**
	 * Index into mapqs of the highlighted area; -1 means no area row is highlighted in the area
	 * popup.
	 */
	private int postion2=-1;
	private ArrayList<HashMap<String,Object>> ph_hos_data=new ArrayList<HashMap<String,Object>>();
	/**
	 * One row per city, zipped by index from the comma-separated city_name, cid and, in the region
	 * popup, province lists.
	 */
	ArrayList<Map<String,String>>data=new ArrayList<Map<String,String>>();
	LocationClient mLocClient;
	/**
	 * Message 1 is sent after a geocode recentre with the address string in obj, and as an empty
	 * message after an assistant result, so obj may be null.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					String adress = (String) msg.obj;
					break;
			}
		};
	};
	private ListView list_type;
	private ListView list_zd;
	/**
	 * Area rows of the current city from SqliteDao, read by the keys region_id, name and tel_code.
	 */
	private ArrayList<Map<String, String>> mapqs = new ArrayList<Map<String, String>>();
	private boolean isDw = true;
	private ListView list_top;
	private String tel_code = "";
	/**
	 * Set once OK passes the area check; together with issearch it decides whether a geocode
	 * result finishes the page.
	 */
	private boolean isnull = false;
	private boolean isjz = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationoverlay);
		dao=new SqliteDao(this);
		cid =getIntent().getStringExtra("cid");
		city_name=getIntent().getStringExtra("city_name");
		// Loads areas for the whole cid extra as passed; the branch below reloads them for the
		// matched city when an address was supplied.
		mapqs = dao.selectedAddress("3",cid);
		mMapView = (MapView) findViewById(R.id.bmapView);
		btn_qu = (Button) findViewById(R.id.btn_dq1);
		btn_qu.setOnClickListener(this);
		btn_qu.setText("请选择地区");
		location_a = getIntent().getStringExtra("location_a");
		povince_city = (TextView) findViewById(R.id.address);
		client_location_mark = (ImageView) findViewById(R.id.client_location_mark);
		povince_city.setOnClickListener(this);
		findViewById(R.id.ll_assiant).setOnClickListener(this);
		mMap = mMapView.getMap();
		// Zoom level 18 is set before any centring, so later newLatLng updates only move the
		// centre and keep this zoom.
		mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
		//显示级别
		mMapView.showZoomControls(true);
		search = GeoCoder.newInstance();
		search.setOnGetGeoCodeResultListener(listener);
		btn_search = (LinearLayout) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		et_address = (EditText) findViewById(R.id.search_content);
		final String address =getIntent().getStringExtra("address");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		mMap.setMyLocationEnabled(true);//允许获取自己位置
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.disableCache(true);
		// With a scan span of 0 the client reports a single fix for each start or requestLocation
		// call instead of periodic updates.
		option.setScanSpan(0);
		option.setAddrType("all");
		// bd09ll coordinates match the Baidu map and geocoder, so fixes can be fed to LatLng
		// without conversion.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
        // A non-empty address extra means an existing address is being edited: fields are
        // prefilled and no location request is made.
        if(!TextUtils.isEmpty(address)){
            tel_code=getIntent().getStringExtra("tel_code");
            String po_ci=getIntent().getStringExtra("location");
            povince_city.setText(po_ci);
            aid=getIntent().getStringExtra("aid");
			String[] split = city_name.split(",");
			String[] split1 = cid.split(",");
			for(int i = 0;i<split.length;i++){
                HashMap<String,String> mapq = new HashMap<>();
                mapq.put("name",split[i]);
				// Each city id is compared with the whole cid extra. With city_name "A" and cid
				// "7" there is one row and postion1 becomes 0; without a match it stays 0.
				if(split1[i].equals(cid)){
					postion1=i;
				}

                mapq.put("city",split1[i]);
                data.add(mapq);
            }
			// The province is taken from the user's province list at the matched city, as the
			// region popup does.
			String[] split2 = CtHelpApplication.getInstance().getUserInfo().getProvince().split(",");
			// The bound check keeps a short province list from throwing; pid then stays null.
			if (postion1 < split2.length) {
				pid = split2[postion1];
			}
			mapqs = dao.selectedAddress("3",data.get(postion1).get("city"));

			for (int i=0;i<mapqs.size();i++){
				// Finds the passed area among the city's areas so the area popup highlights it; it
				// stays -1 when aid is not found.
				if (mapqs.get(i).get("region_id").equals(aid))
				{
					postion2=i;
					break;
				}
			}

			et_address.setText(address);
			// Missing lat or lng makes parseDouble throw, and a non-numeric one also throws;
			// either is swallowed, leaving geo null and the markers hidden, so OK will ask for a
			// search first.
			try{
                String lat = getIntent().getStringExtra("lat");
                String lng = getIntent().getStringExtra("lng");
                geo = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
                client_location_mark.setVisibility(View.VISIBLE);
                findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
                MapStatusUpdate update=MapStatusUpdateFactory.newLatLng(geo);
                mMap.setMapStatus(update);
            }catch (Exception e){}
		}else{
			// Only a fresh address starts positioning; the listener closes the dialog and centres
			// the map on the fix.
			mLocClient.start();
		}
		this.setTitle("选择地址");

		mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// The frame callback is installed only after the map has loaded, so getProjection
				// is available when it runs.
				mMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {
					@Override
					public void onMapDrawFrame(MapStatus status) {

					}
					@Override
					public void onMapDrawFrame(GL10 gl10, final MapStatus status) {
						// geo is tracked only once some source has set it. From then on it becomes
						// the point under the map's target screen position on each frame, so the
						// confirmed coordinates are wherever the map was panned to.
						if (null != geo) {
							geo = mMap.getProjection().fromScreenLocation(status.targetScreen);
						}
					}
				});
			}


		});
		findViewById(R.id.activit_location_boot_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MapBootpageActivity.class);
			}
		});
		// Shows the guide page on first use, while the create_map_alert preference is still unset
		// according to Tools.isNull.
		if(Tools.isNull(SharedPreferencesManager.getInstance(mContext).get("create_map_alert"))){
			startActivity(MapBootpageActivity.class);
		}
	}

	//选择城市区域的POP
	public void show_pop_location() {
		popview = LayoutInflater.from(BusinessMapActivity.this).inflate(
				R.layout.pop_show_type, null);
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout ll = (LinearLayout) popview.findViewById(R.id.ll1);
		ll.setBackgroundResource(R.drawable.pop_bg3);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		list_type = (ListView) popview.findViewById(R.id.listview_type);
		ll_show_dialog = (LinearLayout) popview.findViewById(R.id.ll_show_dialog);
		list_zd = (ListView) popview.findViewById(R.id.listview_zd);
		list_type.setOnItemClickListener(this);//一级地区出发事件
		list_zd.setOnItemClickListener(this);//二级地区触发事件
		// Rebuilds data on each open. For example, city_name "A,B", cid "1,2" and province "10,20"
		// give rows {A,1,10} and {B,2,20}; each list needs at least as many entries as city_name.
		data = new ArrayList<Map<String,String>>();
		data.clear();
		mapqs.clear();
		String[] split = city_name.split(",");
		String[] split1 = cid.split(",");
		String[] split2 = CtHelpApplication.getInstance().getUserInfo().getProvince().split(",");
		for(int i = 0;i<split.length;i++){
			HashMap<String,String> mapq = new HashMap<String, String>();
			mapq.put("name",split[i]);
			mapq.put("city",split1[i]);
			mapq.put("province",split2[i]);
			data.add(mapq);
		}
        // The arrow on the region text points up while the popup is open, and the dismiss listener
        // below turns it back down.
        show_jt(povince_city,true);
		adapter_list_top1 = new Sub1Adapter(this, data, postion1);
		mapqs = dao.selectedAddress("3",data.get(postion1).get("city"));
		adapter_list_top = new SubAdapter(this, mapqs, postion2);//第二季
		list_type.setAdapter(adapter_list_top1); //第一季
		list_zd.setAdapter(adapter_list_top);//第二季
		list_type.setOnItemClickListener(this);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// On API 24 and up the popup is rebuilt at full screen width and placed by absolute
		// offset. For example, a 1920 px screen with a 200 px header and a 60 px status bar gives
		// a 1660 px tall popup shown at y = 260.
		if (Build.VERSION.SDK_INT >= 24) {
			int headHeight = povince_city.getHeight()+re_head.getHeight(); //获取状态头部的高度
			popWindow = new PopupWindow(popview, Utility.getsW(mContext), Utility.getsH(mContext)-headHeight-Utility.getStatusBarHeight(mContext), true);
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			popWindow.setOutsideTouchable(true);
			popWindow.showAtLocation(povince_city, Gravity.NO_GRAVITY,0,headHeight+Utility.getStatusBarHeight(mContext));
		} else {
			popWindow.showAsDropDown(povince_city);
		}
        // The listener is set on whichever popup is finally shown, since popWindow may have been
        // replaced above.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                show_jt(povince_city,false);
            }
        });
	}
    /**
     * Sets the right-hand compound drawable to an up arrow when isUp is true and a down arrow
     * otherwise; setBounds is needed because setCompoundDrawables does not size the drawable
     * itself.
     */
    public void show_jt(TextView v,boolean isUp){
        Drawable drawable;
		if(isUp){
			drawable = getResources().getDrawable(R.drawable.btn_pack_up);
		}else{
			drawable = getResources().getDrawable(R.drawable.btn_drop_down_green);
		}
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        v.setCompoundDrawables(null, null, drawable, null);
    }

	/**
	 * Starts an asynchronous geocode of add within city and shows a progress dialog; the result
	 * arrives in listener.onGetGeoCodeResult, which closes the dialog.
	 */
	public void geocode(String add,String city) {
		showDialog(false,"定位中..");
		search.geocode(new GeoCodeOption().city(city).address(add));
	}

	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		// 地理编码查询结果回调函数
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			endDialog(false);
			// A null result or any error code keeps the previous geo and only shows a toast.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastHelper.show(BusinessMapActivity.this, "定位失败，请确定地址是否正确");
			} else {
				add = result.getAddress();
				geo = result.getLocation();
				client_location_mark.setVisibility(View.VISIBLE);
				findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
				// Search sets issearch, so its own results only recentre the map. A result that
				// arrives after OK has set isnull and cleared issearch returns the data directly,
				// as the confirm dialog does.
				if(isnull && !issearch){
					HashMap<String,String> map=new HashMap<>();
					// pid is filled by picking from the area list, or in onCreate when the page
					// opened with an address.
					map.put("province", pid);
					map.put("city", cid);
					map.put("area", aid);
					map.put("location", povince_city.getText()+"");
					map.put("address", et_address.getText()+"");
					map.put("lat", geo.latitude+"");
					map.put("lng", geo.longitude+"");
					map.put("location_a", btn_qu.getText()+"");
					map.put("tel_code", tel_code);
					Intent intent =new Intent(BusinessMapActivity.this,PharmacyActivity.class);
					intent.putExtra("map", map);
					setResult(RESULT_OK,intent);
					finish();
				}else{
					// On a search result the map is centred on the found point. The frame callback
					// then keeps geo in step with later panning.
					Message message = new Message();
					message.what = 1;
					message.obj = add;
					MapStatusUpdate update=MapStatusUpdateFactory.newLatLng(geo);
					mMap.setMapStatus(update);
					mHandler.sendMessage(message);
				}
			}
		}
		// 反地理编码查询结果回调函数
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null) {
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				}
			}
		}
	};
	/**
	 * Sets isRequest and asks the already-started client for a new fix; the result also arrives in
	 * MyLocationListenner.
	 */
	public void requestLocClick() {
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(this, "正在定位……", Toast.LENGTH_SHORT).show();
	}
	//二级区域弹窗
	public void show_pop() {
		popview = LayoutInflater.from(BusinessMapActivity.this).inflate(
				R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview, btn_qu.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		 list_top = (ListView) popview.findViewById(R.id.list_top);
		adapter_list_top = new SubAdapter(this, mapqs, position4);
		list_top.setAdapter(adapter_list_top);
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int poaition, long id) {
				position4 = poaition;
				popWindow.dismiss();
				btn_qu.setText(""+mapqs.get(poaition).get("name"));
				aid=""+mapqs.get(poaition).get("region_id");
				tel_code =""+mapqs.get(poaition).get("tel_code");
			}
		});
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(btn_qu);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.address:
				show_pop_location();
				break;
			case R.id.btn_dq1:
				show_pop();
				break;
			case R.id.btn_location:
				showDialog(false,"定位中..");
				if(mLocClient.isStarted()) {
					mLocClient.requestLocation();
				} else {
					mLocClient.start();
				}
				break;
			// Checks run in order: area, then address, then point. isnull is set before the
			// address check, and issearch is cleared before the point check, so a pending geocode
			// result can finish the page even if a later check fails.
			case R.id.btn_ok:
				//点击“确定”按钮
				if(Tools.isNull(aid)){
					ToastHelper.show(BusinessMapActivity.this, "请选择地区");
					return;
				}
				isnull = true;
				if (TextUtils.isEmpty(et_address.getText())) {
					ToastHelper.show(BusinessMapActivity.this, "请输入具体地址");
					return ;
				}
				isDw = true;
				issearch = false;
				if(geo==null){
					ToastHelper.show(BusinessMapActivity.this, "请点击“搜索”，在地图中查找已输入的地址");
					return ;
				}
				showTsDialog();
				break;
			case R.id.btn_search:
				if (TextUtils.isEmpty(et_address.getText())) {
					ToastHelper.show(BusinessMapActivity.this, "请输入具体地址");
					return ;
				}
				// The region text still holding the prompt means no city and area have been
				// chosen, so the geocode would have no usable prefix.
				if("请选择地区".equals(povince_city.getText())){
					ToastHelper.show(BusinessMapActivity.this,"请选择地区");
					return;
				}
				issearch = true;
				isDw = true;
				// The query is the region text followed by the typed address, for example "AB"
				// plus "C" gives "ABC", scoped to the name of the city at postion1.
				geocode("" + povince_city.getText() + et_address.getText(),data.get(postion1).get("name"));
				break;

			case R.id.ll_assiant://跳转助手页面
				Intent intent2=new Intent(mContext, AssistantActivity.class);
				intent2.putExtra("boolpostion", true);
				// Request code 43 opens the assistant; any RESULT_OK reply is read in
				// onActivityResult as lat and lng extras.
				startActivityForResult(intent2,43);
				break;
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();// 退出时销毁定位
		}
		// Unregistering and destroying the map view release the SDK resources tied to this
		// activity before it goes away.
		mLocClient.unRegisterLocationListener(myListener); // 注销掉监听
		mMapView.onDestroy();
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			endDialog(false);
			if (location == null) {
				ToastHelper.show(BusinessMapActivity.this, "定位失败，请重试");
				return;
			}
			// Only these four location types carry usable coordinates; the permission, network and
			// server cases below only show a toast, and other types are ignored.
			if (location.getLocType() == BDLocation.TypeGpsLocation ||
					location.getLocType() == BDLocation.TypeNetWorkLocation ||
					location.getLocType() == BDLocation.TypeOffLineLocation ||
					location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mMap.setMyLocationData(locData);
				// The my-location layer uses NORMAL mode with the direction shown and
				// getViewBitmap as the marker icon.
				MyLocationConfiguration configuration=new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,true, getViewBitmap());
				mMap.setMyLocationConfigeration(configuration);
				// A fix replaces geo only when a point already exists, so a fix never enables
				// frame tracking by itself; the map is recentred in either case.
				if(geo!=null){
					geo= new LatLng(location.getLatitude(),location.getLongitude());
					client_location_mark.setVisibility(View.VISIBLE);
					findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
				}
				MapStatusUpdate update=MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),location.getLongitude()));
				mMap.setMapStatus(update);
				isFirstLoc = false;
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	//第一季POP点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch (parent.getId()) {
			case R.id.listview_type:
				postion1 = position;
				// mapqs is cleared and refilled in place rather than reassigned, so it stays the
				// same list object that was given to adapter_list_top in show_pop_location before
				// that adapter is notified.
				mapqs.clear();
				mapqs.addAll(dao.selectedAddress("3",data.get(postion1).get("city")));
                adapter_list_top1.setFoodpoition(postion1);
                adapter_list_top.notifyDataSetChanged();
				break;
			case R.id.listview_zd:
				postion2=position;
				aid=""+mapqs.get(postion2).get("region_id");
				// The region text becomes city name followed by area name, and cid is narrowed to
				// that single city id.
				povince_city.setText(data.get(postion1).get("name")+mapqs.get(postion2).get("name"));
				cid=""+data.get(postion1).get("city");
				pid=""+data.get(postion1).get("province");
				//查询tel_code
				tel_code=(String) ((Map) dao.selectedAddress1("2", data.get(postion1).get("city")).get(0)).get("tel_code");
				popWindow.dismiss();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed replies leave geo and the map unchanged. A RESULT_OK reply must
		// carry numeric lat and lng extras, or parseDouble throws.
		if (resultCode != RESULT_OK) {
			return;
		}
//			收集参数 百度地图坐标
		String lat = data.getStringExtra("lat");
		String lng = data.getStringExtra("lng");
		geo =new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
		if(geo!=null){
			client_location_mark.setVisibility(View.VISIBLE);
			findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
			MapStatusUpdate update=MapStatusUpdateFactory.newLatLng(new LatLng(geo.latitude,geo.longitude));
			mMap.setMapStatus(update);
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Confirm dialog. Confirming packs city, area, province, region text, address, current geo
	 * coordinates, area button text and tel_code into "map", sets RESULT_OK and finishes; the
	 * other button only closes the dialog.
	 */
	public void showTsDialog(){
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_ts_point, null);
		view.findViewById(R.id.btn_sc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				HashMap<String,String> map=new HashMap<>();
				map.put("city", cid);
				map.put("area", aid);
				map.put("province", pid);
				map.put("location", povince_city.getText()+"");
				map.put("address", et_address.getText()+"");
				// geo is read when confirm is tapped, so it reflects any panning done after OK
				// passed its checks.
				map.put("lat", geo.latitude+"");
				map.put("lng", geo.longitude+"");
				map.put("location_a", btn_qu.getText()+"");
				map.put("tel_code", tel_code);
				Intent intent =new Intent(BusinessMapActivity.this,PharmacyActivity.class);
				intent.putExtra("map", map);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		view.findViewById(R.id.btn_fq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything keeps the options menu empty.
		return true;
	}

	/**
	 * True after a search starts and false after OK passes its address check; it keeps search
	 * results from finishing the page.
	 */
	public boolean issearch = false;
}
