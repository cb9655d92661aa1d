package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.entity.LocationInfo;
import com.sellevik.commercialtravellerhelp.service.LocationServices;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Activity for the task sign-in and sign-out flow.
 */
public class TaskInvestExcuteActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {

	public String lat, lng, nowLat, nowLng, deviation_radius;
	protected int cls = 1;
	/**
	 * This is static, so it is shared by every instance of this activity.
	 */
	private static String taskId="";
	public float sign_radius = 200;// 客户签到半径
	private String type;
	private boolean isSf = false;
	private boolean isClick = false;
	private ImageView imgSignIn;
	private ImageView imgSignOut;
	private String sign_abnormal_status = "";
	private TextView tvSignInTime;// 签到
	private TextView tvSignOutTime;// 签离
	public double distance;
	/**
	 * The values are "1" for sign-in and "2" for sign-out.
	 */
	private String operation;//操作 签到或者签离为 1或者2
	private String date;
	private BDLocation location;
	private String signOutDate;
	private TextView tv_frist;
	private TextView tv_center;
	private TextView tv_last;
	private LinearLayout ll_fzb;
	private String clientId = "";
	private String is_quick_edit_client;//是否快速维护客户
	private String clientAddressId="";//当前拜访客户位置id
	private ArrayList<HashMap<String, Object>> clientAddressList;//当前客户所有地址集合
	private String isNeedApr="1";//当前地址是否需要审批
	private HashMap<String, Object> taskRow,clientRow;
	private LocationClient mLocClient;
	private String positionAddress;
	private String jtLocation;
	private HashMap<String, Object> map=new HashMap<String, Object>();
	GeoCoder search ;
	private boolean isFzbAddress=false;//是否是分支部地址
	class ComparatorDate implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			// Each map is expected to hold exactly one entry; the loops read its distance value,
			// and with several entries the last one iterated wins. An empty map compares as
			// distance 0.
			HashMap<Integer, Double> hashMap0 = (HashMap<Integer, Double>) arg0;
			HashMap<Integer, Double> hashMap1 = (HashMap<Integer, Double>) arg1;
			double m = 0;
			double n = 0;
			for (int i : hashMap0.keySet()) {
				n = hashMap0.get(i);
			}
			for (int j : hashMap1.keySet()) {
				m = hashMap1.get(j);
			}
			// Equal distances return 1 rather than 0, so the order of ties depends on which
			// argument the sort passes first.
			if (n < m) {
				return -1;
			} else {
				return 1;
			}
		}

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation arg0) {
			System.out.println("onReceiveLocation" + isClick);
			// Any progress dialog is closed on every callback, whatever the result.
			endDialog(false);
			// The listed location types are treated as a usable fix. Other types only show an
			// error toast, or nothing at all.
			if (arg0 == null) {
				ToastHelper.show(mActivity, "定位失败，请重试");
			} else if (arg0.getLocType() == 61
					|| arg0.getLocType() == 161
					|| arg0.getLocType() == 66
					|| arg0.getLocType() == 68
					|| arg0.getLocType() == 67) {
				if("1".equals(operation)) {//签到操作进来
					// During sign-in, the target coordinates are taken from the client's address
					// list unless a branch address is in use.
					if(!isFzbAddress && clientAddressList != null && clientAddressList.size() != 0){
						ArrayList<HashMap<Integer, Double>> listOne = new ArrayList<HashMap<Integer, Double>>();
						// With one address, that address is used as is, even when it has no
						// coordinates.
						if(clientAddressList.size() == 1){//客户地址只有一个,默认选中此地址
							lat = "" + clientAddressList.get(0).get("lat");
							lng = "" + clientAddressList.get(0).get("lng");
							clientAddressId = "" + clientAddressList.get(0).get("client_address_id");
							if(clientRow != null){
								// Only keys already in clientRow are overwritten, so clientRow
								// never gains new fields here.
								if(clientRow.containsKey("lat")) clientRow.put("lat", lat);
								if(clientRow.containsKey("lng")) clientRow.put("lng", lng);
								if(clientRow.containsKey("name")) clientRow.put("name", ""+clientAddressList.get(0).get("name"));
								if(clientRow.containsKey("location")) clientRow.put("location", ""+clientAddressList.get(0).get("location"));
								if(clientRow.containsKey("address")) clientRow.put("address", ""+clientAddressList.get(0).get("address"));
							}
						}else {
							for (int i = 0; i < clientAddressList.size(); i++) {
								// Addresses with missing lat or lng are skipped, so they can never
								// be chosen as the nearest.
								if(!Tools.isNull(""+clientAddressList.get(i).get("lat")) && !Tools.isNull(""+clientAddressList.get(i).get("lng"))) {
									double distance = GetLongDistance(arg0.getLatitude(), arg0.getLongitude(),
											Double.parseDouble(""+clientAddressList.get(i).get("lat")),Double.parseDouble(""+clientAddressList.get(i).get("lng")));
									HashMap<Integer, Double> map3 = new HashMap<Integer, Double>();
									map3.put(i, distance);
									listOne.add(map3);
								}
							}
							// Each entry in listOne holds a single index-to-distance pair, so
							// after sorting, the first entry names the client address closest to
							// the current fix.
							Collections.sort(listOne, new ComparatorDate());
							// 选取距离最近的客户地址
							if (!listOne.isEmpty()) {
								for (int i : listOne.get(0).keySet()) {
									lat = "" + clientAddressList.get(i).get("lat");
									lng = "" + clientAddressList.get(i).get("lng");
									clientAddressId = "" + clientAddressList.get(i).get("client_address_id");
									if(clientRow != null){
										if(clientRow.containsKey("lat"))	clientRow.put("lat", lat);
										if(clientRow.containsKey("lng")) clientRow.put("lng", lng);
										if(clientRow.containsKey("name")) clientRow.put("name", ""+clientAddressList.get(i).get("name"));
										if(clientRow.containsKey("location")) clientRow.put("location", ""+clientAddressList.get(i).get("location"));
										if(clientRow.containsKey("address")) clientRow.put("address", ""+clientAddressList.get(i).get("address"));
										// The fence flag and polygon come from the chosen address,
										// so the range check below follows that address.
										if(clientRow.containsKey("is_sign_range")) clientRow.put("is_sign_range", clientAddressList.get(i).get("is_sign_range"));
										if(clientRow.containsKey("sign_range_list")) clientRow.put("sign_range_list", clientAddressList.get(i).get("sign_range_list"));
									}
									break;
								}
							}
						}
					}
				}
				// Without target coordinates no distance can be worked out, so the flow stops
				// before any sign action.
				if (Tools.isNull(lat) || Tools.isNull(lng)) {
					ToastHelper.show(mActivity, "获取该拜访地点位置失败");
					return;
				}
				// Location updates that arrive without a user tap refresh the target address but
				// go no further.
				if (isClick == false)
					return;
				//两点间距离
				distance = GetLongDistance(arg0.getLatitude(), arg0.getLongitude(),
						Double.parseDouble(lat),Double.parseDouble(lng));
				
				location=arg0;
				Tools.Log(distance+"--distance");
				nowLat = "" + arg0.getLatitude();
				nowLng = "" + arg0.getLongitude();
				LatLng inputLatlng=new LatLng(Double.parseDouble(nowLat),Double.parseDouble(nowLng));
				positionAddress = arg0.getAddrStr();
				// If the SDK gives no formatted address, one is built by joining province, city,
				// district, street and street number.
				if(Tools.isNull(positionAddress)){
					String province = arg0.getAddress().province;
					String city = arg0.getAddress().city;
					String area = arg0.getAddress().district;
					String street = arg0.getAddress().street + arg0.getAddress().streetNumber;
					positionAddress = province+city+area+street;
				}
				deviation_radius = "" + arg0.getRadius();//精确度
				float deviation_radiusa=arg0.getRadius();
				// Caps the accuracy allowance so that a very imprecise fix cannot widen the
				// sign-in circle by more than 1000 metres.
				if(deviation_radiusa>1000){
					deviation_radiusa=1000;
				}
				boolean judge_sign_status =false;//判断是否在签到（拜访）范围内
				boolean is_sign_range = false;//判断当前地址是否是电子围栏签到 true是使用电子围栏 false不是使用电子围栏
				// When the address uses an electronic fence, the current point must fall inside
				// the sign_range_list polygon, and the distance check is not used.
				if(clientRow != null && "1".equals(""+String.valueOf(clientRow.get("is_sign_range")))){
					is_sign_range = true;
					ArrayList<LatLng> pts = new ArrayList<LatLng>();
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) clientRow.get("sign_range_list");
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> map = list.get(i);
						LatLng position = new LatLng(Double.parseDouble(""+map.get("lat")), Double.parseDouble(""+map.get("lng")));
						pts.add(position);
					}
					judge_sign_status =SpatialRelationUtil.isPolygonContainsPoint(pts, inputLatlng);
				}else{
					// Without a fence, the allowed distance is the sign radius plus the fix's
					// accuracy radius, capped at 1000. For example, a sign_radius of 200 and an
					// accuracy of 1500 allow up to 1200 metres.
					if(TaskInvestExcuteActivity.this.distance <= (sign_radius+deviation_radiusa)){
						judge_sign_status =true;
					}
				}
				
				
				
				//特殊签到标志 1签到 2签离
				if ("1".equals(""+String.valueOf(taskRow.get("special_sign_tag")))){
					if("拜访开始".equals(""+tvSignInTime.getText())){
						operation="1";
						getQdOrQt("签到中..", ""+arg0.getLatitude(),""+arg0.getLongitude(), ""+distance);
						return;
					}
				}else if ("2".equals(""+String.valueOf(taskRow.get("special_sign_tag")))) {
					if("拜访开始".equals(""+tvSignOutTime.getText())){
						ToastHelper.show(mActivity, "请先签到");
						return;
					}
					operation="2";
					getQdOrQt("签离中..", ""+arg0.getLatitude(),""+arg0.getLongitude(), ""+distance);
					return;
				}
				// Types 3 and 4 may sign in or out from any distance.
				if (judge_sign_status || "3".equals(type) || "4".equals(type)) {// 在签到范围内
					// If the fix carries no province, the sign action waits for a reverse geocode
					// of the point instead of running here.
					if (Tools.isNull(arg0.getAddress().province)) {
						// 地理位置逆编码  异步记载数据
						search.reverseGeoCode(new ReverseGeoCodeOption().location(inputLatlng));
					} else {
						if("拜访开始".equals(""+tvSignInTime.getText())){
							operation="1";
							getQdOrQt("签到中..", ""+arg0.getLatitude(),""+arg0.getLongitude(), ""+distance);
						}else if ("拜访结束".equals(""+tvSignOutTime.getText())) {
							// This test can only pass if the sign-out label reads both texts at
							// once, so inside this branch it never stops the sign-out.
							if("拜访开始".equals(""+tvSignOutTime.getText())){
								ToastHelper.show(mActivity, "请先签到");
								return;
							}
							operation="2";
							getQdOrQt("签离中..", ""+arg0.getLatitude(),""+arg0.getLongitude(), ""+distance);
						}
					}
					
				}  else if(cls==3 || cls==4 || "5".equals(type) || "6".equals(type)){
					showFbbf(""+(int)distance);
				}else{
					LocationInfo info=CtHelpApplication.getInstance().getLocationInfo();
					// This offers the point recorded on the map page for this task as the sign-out
					// point. It applies only to sign-out, and only when that record has a time.
					if(info != null&&taskId.equals(info.getTask_id()) && "2".equals(operation)&&!Tools.isNull(info.getLocation_time())){//判断地图页面是否有此任务的记录点
						// The local is copied here so the dialog callback uses the fence flag as
						// it was when the dialog opened.
						boolean tempIsSignRange = is_sign_range;
						CustomTsDialog customTsDialog=new CustomTsDialog(mContext, "您与拜访地点相差"+(int)distance+"米，请核实地址坐标与您的位置", "是否使用记录坐标点作为签离点","进入地图页查看","使用", 3, new HashMap<String, Object>(), new CustomTsDialog.ButtonClick() {

							@Override
							public void setonButtonClick(int res, String mark) {
								if(res==0){
									HashMap<String, Object> params=new HashMap<String, Object>();
									params.put("task_id", info.getTask_id());
									params.put("lat", info.getLocation_lat());
									params.put("lng", info.getLocation_lng());
									params.put("distance", info.getDistance());
									params.put("deviation_radius", info.getRadius());
									params.put("operation", "2");
									// The sign date is built from today's date plus the recorded
									// time. The month is shifted by 1 because Calendar months
									// start at 0.
									params.put("sign_date", Calendar.getInstance().get(Calendar.YEAR)+"-"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"-"+Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+" "+info.getLocation_time());
									params.put("position", info.getPosition());
									FastHttp.ajax(P2PSURL.TASK_SIGN, params, new AjaxCallBack(){
										@Override
										public boolean stop(int flag) {
											return false;
										}

										@Override
										public void callBack(ResponseEntity responseEntity) {
											if(responseEntity.getStatus() == 0){
												HashMap<String, Object> resultMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);
												if ("0".equals(""+resultMap.get("status"))) {
													HashMap<String, Object> map = (HashMap<String, Object>) resultMap.get("data");
													tvSignOutTime.setTextColor(getResources().getColor(R.color.green_home));
													ToastHelper.show(mContext, "签离成功");
													// After a successful sign-out, the background
													// location service is stopped and all progress
													// markers turn to their finished state.
													stopService(new Intent(mActivity, LocationServices.class));
													tvSignOutTime.setText("拜访结束"+ "  "+map.get("clock"));
													signOutDate = date + " " + map.get("clock");
													tv_frist.setBackgroundResource(R.drawable.green_line);
													tv_center.setBackgroundResource(R.drawable.green_line);
													tv_last.setBackgroundResource(R.drawable.green_line);
													imgSignIn.setImageResource(R.drawable.diandao_icon_checked);
													ll_fzb.setVisibility(View.GONE);
													imgSignOut.setImageResource(R.drawable.diantui_icon_checked);
												}else{
													ToastHelper.show(mContext, resultMap.get("msg")+"");
												}
											}
										}
									});
								}else if(res==1){
									StartActivityManager.startMapJlRecordActivity(mActivity, lat, lng,
											taskId, clientId, "1", isNeedApr,true,tempIsSignRange);
								}
							}
						}, false);
					}else{
						if("拜访开始".equals(""+tvSignInTime.getText())){
							operation="1";
						}else if ("拜访结束".equals(""+tvSignOutTime.getText())) {
							operation="2";
						}
						if(clientRow != null){
							jtLocation = clientRow.get("location")+String.valueOf(clientRow.get("address"));
						}
						// For sign-in with a known address list, the user picks an address instead
						// of going to the map page.
						if("1".equals(operation) && !isFzbAddress && clientAddressList != null && clientAddressList.size() != 0){
							showClientAddressList();
						}else{
							if(is_sign_range){
								StartActivityManager.startMapJlRecordActivity2(mActivity, lat, lng,
										taskId, clientId, "1", isNeedApr,true,isSf,String.valueOf(taskRow.get("number")),String.valueOf(clientRow.get("name")),
										clientAddressId,deviation_radius,operation,positionAddress,sign_abnormal_status,""+sign_radius,jtLocation,is_quick_edit_client,is_sign_range,
										(ArrayList<HashMap<String, Object>>) clientRow.get("sign_range_list"));
							}else{
								StartActivityManager.startMapJlRecordActivity2(mActivity, lat, lng,
										taskId, clientId, "1", isNeedApr,true,isSf,String.valueOf(taskRow.get("number")),String.valueOf(clientRow.get("name")),
										clientAddressId,deviation_radius,operation,positionAddress,sign_abnormal_status,""+sign_radius,jtLocation,is_quick_edit_client,is_sign_range,
										new ArrayList<HashMap<String,Object>>());
							}
						}
						// Resets isClick so that later location callbacks return early until the
						// user taps again.
						isClick = false;
					}
					
				}
				// Location updates are stopped after a usable fix has been handled, so one tap
				// leads to one sign attempt.
				if (mLocClient != null && mLocClient.isStarted()) {
					mLocClient.stop();
				}
			} else if (arg0.getLocType() == 62) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			} else if (arg0.getLocType() == 63) {
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
			} else if (arg0.getLocType() == 167) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			}
		}
	}

}
