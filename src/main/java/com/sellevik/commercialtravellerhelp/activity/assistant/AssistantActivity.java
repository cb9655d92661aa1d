/*
 * Runs a chat-style notebook screen where the user stores text, voice, photo and location messages
 * for a task. Each message is saved through DBHelper and also added to the in-memory list datas,
 * which backs ChatMsgViewAdapter. onCreate reads the intent extras, asks for storage permission
 * and loads stored messages (only type 7 in position mode). initview then wires the input bar, the
 * recorder, the Baidu location client and a two-page bottom pager whose buttons ask for camera,
 * location or SMS permission before acting. Results arrive through the shared PermissionListener,
 * onActivityResult and the Handler, which build ChatMsgEntity rows with msgType 5 for text, 6 for
 * photo, 7 for location and 8 for voice. The clear dialog feeds StateSelect, which turns a time
 * range and content checkboxes into database deletes and matching removals from datas.
 */
package com.sellevik.commercialtravellerhelp.activity.assistant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.activities.SecurityVerificationActivity;
import com.sellevik.commercialtravellerhelp.activity.enterprise.SelectEnterpriseNumberActivity;
import com.sellevik.commercialtravellerhelp.activity.map.AssistantMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyActivity;
import com.sellevik.commercialtravellerhelp.activity.yellowpagers.ChooseKdNumActivity;
import com.sellevik.commercialtravellerhelp.activity.yellowpagers.YellowPagerConfig;
import com.sellevik.commercialtravellerhelp.adapter.AssistantBottomAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ChatMsgViewAdapter;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.utils.FileSizeUtil;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.RecordButton;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on MyMapActivity, whose inherited members are used throughout without being defined here:
 * mContext, mActivity, setRight, hideRight, showDialog, showCustomDialog, requsetLocation,
 * setLocationListenner, endDialog, alertDialog and the base onClick.
 */
public class AssistantActivity extends MyMapActivity{
	// 聊天内容
	private EditText ed_content;
	// 图片 表情开关
	private RelativeLayout ll_bq_img;
	// 消息集合
	private List<ChatMsgEntity> datas = new ArrayList<ChatMsgEntity>();

	/**
	 * The adapter is created in initview over datas. Every add to or removal from datas below is
	 * followed by notifyDataSetChanged so the ListView redraws. Database writes are separate
	 * calls, so each change has to be made in both places.
	 */
	private ChatMsgViewAdapter adapter;
	// 发表
	private Button btn_send;
	// 语音
	private Button btn_voice;
	// 文字
	private Button btn_words;
	// 底部加号
	private Button btn_add;
	// 百度
	private LocationClient mLocClient;
	// 百度地图
	private MyLocationListenner listenner = new MyLocationListenner();
	/**
	 * Static, so one value is shared by every instance. onCreate overwrites it from the "home"
	 * extra, which defaults to false.
	 */
	public static boolean ishome=false;
	//消息列表
	private ListView listView;
	//数据库
	private DBHelper helper;
	//录音
	private RecordButton recordButton;
	//图片文字布局
	private LinearLayout re_msg;
	//音频布局
	private LinearLayout re_sound;
	/**
	 * Full file path of the photo being taken. tackPic sets it, the camera result reads it back
	 * from preferences, and handler message 1 uses it as the photo URL.
	 */
	private String path;
	/**
	 * Set from the "bool" extra; when true, onCreate opens the screen in the voice-input layout
	 * instead of the text layout.
	 */
	private boolean bool=false;
	/**
	 * Position mode flag from the "boolpostion" extra. It loads only type 7 messages, hides the
	 * right title button and makes btn_ok return RESULT_OK instead of opening the search/clear
	 * menu.
	 */
	private boolean boolpostion=false;
	private ChatMsgEntity lastEntity;
	private ChatMsgEntity entity;
	/**
	 * A second DBHelper instance built on mContext. StateSelect and its helpers use it for
	 * deletes, while inserts, updates and most queries go through helper.
	 */
	private DBHelper dbHelper;
	//底部弹框视图
	private View popview;
	//位置标签弹框
	private Dialog popWindowdialog;
	//标签输入
	EditText editText;
	// 图片 错误提示
	private RelativeLayout rl_pic_img_error;
	// 查询 清空菜单
	private RelativeLayout rl_rearch;
	// 1search, 2clear
	private TextView tv1s,tv2c;
	private ImageView img1s,img2c;
	private ImageView img_error_close;
	//查询清空菜单是否展开
	private boolean isOpen3;
	/**
	 * Holds the rows reread from the database in the all-types time-window branches of
	 * StateSelect.
	 */
	private List<ChatMsgEntity> queryChatMsg;
	private String size;
	
 
	//图片名称
	private String name;
	/**
	 * From the "task_id" extra. It is stored as each new message's sendId, passed to every query
	 * and forwarded to the search screen.
	 */
	private String  task_id;
	/**
	 * Optional extras. When either is empty, new messages get the type name 助手 and the class type
	 * "10" instead.
	 */
	private String TypeName,classType;
	/**
	 * When true, onCreate starts the camera at once, and the activity finishes as soon as the
	 * photo's location lookup reports back, whatever its error code.
	 */
	private boolean isTaskPhoto=false;
	//是否在当前任务
	public static boolean in_task=true;
	/**
	 * Private preferences file named "path". It is used only to carry the pending photo path
	 * across the camera round trip.
	 */
	private SharedPreferences preferences;
	/**
	 * Conversation type as a numeric string. Every new message parses it with Integer.parseInt,
	 * which is why onCreate replaces an empty or missing extra with "1".
	 */
	private String type="1";
	private String address1;
	
	//底部功能布局
	LinearLayout viewGroup;
	/**
	 * Bottom function pager. viewList holds its two inflated pages and imageViews holds one
	 * indicator dot per page, both in the same order.
	 */
	ViewPager viewPager;
	ArrayList<View> viewList;
	ImageView[] imageViews;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_assistant_main);
		helper=new DBHelper(this);
		// These extras shape every message created on this screen. A missing type falls back to
		// "1" just below because later parseInt calls need a number.
		TypeName=getIntent().getStringExtra("TypeName");
		classType=getIntent().getStringExtra("classType");
		type=getIntent().getStringExtra("type");
		if(TextUtils.isEmpty(type)){
			type="1";
		}
		
		// Storage permission uses request code 500. onSucceed has no branch for 500, so a grant
		// changes nothing; a denial shows a toast and closes the screen.
		AndPermission.with(this)
		.requestCode(500)
		.permission(Permission.STORAGE)
		.callback(listener).start();
		
		
		task_id=getIntent().getStringExtra("task_id");
		ishome=getIntent().getBooleanExtra("home", false);
		isTaskPhoto=getIntent().getBooleanExtra("isTaskPhoto", false);
		in_task=getIntent().getBooleanExtra("in_task", false);
		preferences =getSharedPreferences("path", MODE_PRIVATE);
		setTitle("我的助手");
		bool=getIntent().getBooleanExtra("bool", false);
		boolpostion=getIntent().getBooleanExtra("boolpostion", false);
		// dbHelper is a separate instance from helper but is built for the same purpose; see the
		// field comment.
		dbHelper=new DBHelper(mContext);
		// btn_ok is the title-bar button. What it does depends on isClear, which is set just
		// below.
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		List<ChatMsgEntity> query = null;
		// isClear picks btn_ok's behaviour: true opens the search/clear menu, false (position
		// mode) returns a result and closes the screen.
		isClear = true;
		if(boolpostion){
			// Position mode asks for type 7 rows of this task and user. The other mode asks by
			// conversation type and shows the add icon on the right.
			query=helper.queryChatMsgPostion(task_id, "7",CtHelpApplication.getInstance().getUserInfo().getUser_id());
			hideRight();
			isClear = false;
		}else{
			query=helper.queryChatMsg(task_id,type,CtHelpApplication.getInstance().getUserInfo().getUser_id());
			setRight("",R.drawable.add_zd);		
		}
		// Guarded because the query may return null. The adapter is created afterwards in initview
		// over this same list.
		if (query!=null) {
			datas.addAll(query);
		}
		initview();
		// Has to follow initview, because initview is where the adapter is created.
		adapter.setBoolpostion(boolpostion);
		// Switches the input bar to voice mode before the user sees the screen.
		if(bool){
			re_msg.setVisibility(View.GONE);
			re_sound.setVisibility(View.VISIBLE);
		}
		// Runs after initview so that the photo result, which adds to the list and scrolls it,
		// finds the adapter and views ready.
		if (isTaskPhoto) {
			tackPic();
		}
	}
	/**
	 * Set in onCreate and read in onClick for btn_ok; see the comment in onCreate.
	 */
	private boolean isClear ;//是否是清空
 
	/**
	 * One callback serves every permission request on this screen. requestCode tells which feature
	 * asked: 100 for the camera, 300 for the map picker, 400 for the balance query and 500 for
	 * storage.
	 */
	private PermissionListener listener=new PermissionListener() {

		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {

			// The granted list is checked again here. If the check fails, the user is asked to
			// enable the permission and nothing else happens.
			if (AndPermission.hasPermission(mActivity, grantedPermissions)) {
				
				if (requestCode == 100) {//相机

					tackPic();

				}
				
				if (requestCode == 300) {//地图
					
					Intent intent = new Intent(AssistantActivity.this, AssistantMapActivity.class);
					// The map picker answers through onActivityResult request 20 with "latlng",
					// "path" and "address1" extras.
					startActivityForResult(intent, 20);
				}
				
				if (requestCode == 400) {//余额查询
					
					TelephonyManager mTelephonyManager = (TelephonyManager) mContext
							.getSystemService(Context.TELEPHONY_SERVICE);						
						// If getSubscriberId returns nothing usable, the codes to send are shown
						// in a toast and an SMS compose screen opens with an empty body. Otherwise
						// the confirmation dialog is shown.
						String iMSI = mTelephonyManager.getSubscriberId();
						if (Tools.isNull(iMSI)) {
							ToastHelper.show(mContext, "因无法获取电话信息\n联通请发送101到10010\n移动请发送101到10001\n电信请发送102到10001", 1);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.putExtra("sms_body", "");
							intent.setType("vnd.android-dir/mms-sms");
							startActivity(intent);
							return;
						}
						showCxyeDialog(iMSI);
				}
			} else {
				ToastHelper.show(mContext, "请开启权限");
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			
			if(requestCode==100){
				ToastHelper.show(mContext, "请开启权限");
			}
			
			if(requestCode==300){
				ToastHelper.show(mContext, "请开启权限");
			}
			
			if(requestCode==400){
				ToastHelper.show(mContext, "请开启权限");
			}
			
			// Storage is required for this screen, so a denial closes it rather than only showing
			// a toast.
			if(requestCode==500){
				ToastHelper.show(mContext, "请开启手机存储权限");
				finish();
			}
			
		}
	};
	
	/**
	 * viewAddClick attaches this to every button on both bottom pager pages. Features that need a
	 * runtime permission go through AndPermission and continue in listener; the others start their
	 * screen directly.
	 */
	View.OnClickListener bottomItemClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			
			case R.id.btn_tupian://相机
				
				AndPermission.with(AssistantActivity.this)
				.requestCode(100)
				.permission(Permission.CAMERA)
				.callback(listener).start();
				break;
			case R.id.click_sys://扫码
				
				Intent intent3 = new Intent(mContext, CaptureActivity.class);
				// The scan result comes back through onActivityResult request 1122.
				startActivityForResult(intent3, 1122);
				break;
				
			case R.id.public_tel://公共热线
				
				StartActivityManager.startYellowPagerGroupActivity(AssistantActivity.this,YellowPagerConfig.PUBLIC_TEL, "公共热线");
				break;
			case R.id.btn_postion://位置
				AndPermission.with(AssistantActivity.this)
				.requestCode(300)
				.permission(Permission.LOCATION)//需要检测的权限数组
				.callback(listener).start();
				break;
				
			case R.id.search_hospital://医院
				
				StartActivityManager.startYellowPagerNearSearchListActivity(AssistantActivity.this,YellowPagerConfig.HOSPITAL_TYPE, "医院");
				break;
			case R.id.search_pharmacy://药店
				
				StartActivityManager.startYellowPagerNearSearchListActivity(AssistantActivity.this,YellowPagerConfig.PHARMACY_TYPE, "药店");
				break;
				
			case R.id.search_eat://美食
				
				StartActivityManager.startYellowPagerNearSearchListActivity(AssistantActivity.this,YellowPagerConfig.EAT_TYPE, "美食");
				break;
				
			case R.id.search_bank://银行
				
				StartActivityManager.startYellowPagerGroupActivity(AssistantActivity.this,YellowPagerConfig.BANK_TYPE, "银行");
				break;
				
			case R.id.save_key_icon://证书保存
				
				startActivity(SecurityVerificationActivity.class);
				break;
			
			case R.id.search_kd:
				Intent intent = new Intent(mContext, ChooseKdNumActivity.class);
				startActivity(intent);
				break;
			
			case R.id.talk_case://语音输入
				
				// Recognised speech is appended to whatever is already typed, then the cursor
				// moves to the end, so earlier text is kept.
				TalkInputDialogManager.getInsatance().showTalkInputDialog(AssistantActivity.this, new TalkInputDialogManager.TalkInputListener() {

					@Override
					public void onResult(String result) {

						ed_content.append(result);
						ed_content.setSelection((ed_content).length());
					}
				});
				
				break;
				
			case R.id.search_yu_e://余额查询
				AndPermission.with(AssistantActivity.this)
				.requestCode(400)
				.permission(Permission.SMS)//需要检测的权限数组
				.callback(listener).start();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Must run before anything touches adapter, listView, ed_content or ll_bq_img. onCreate calls
	 * it once, after datas has been filled.
	 */
	private void initview() {
		rl_pic_img_error=(RelativeLayout)findViewById(R.id.rl_pic_img_error);
		img_error_close=(ImageView)findViewById(R.id.img_error_close);
		// The picture error banner starts visible and is hidden only by img_error_close.
		rl_pic_img_error.setVisibility(View.VISIBLE);
		img_error_close.setOnClickListener(this);
		//1查询2清空
		rl_rearch=(RelativeLayout)findViewById(R.id.rl_rearch_clear);
		tv1s=(TextView)findViewById(R.id.tv_search1);
		tv2c=(TextView)findViewById(R.id.tv_clear1);
		tv1s.setOnClickListener(this);
		tv2c.setOnClickListener(this);
		img1s=(ImageView)findViewById(R.id.img_1search);
		img2c=(ImageView)findViewById(R.id.img_2clear);
		// 百度
		mLocClient = new LocationClient(this);
		// One LocationClient serves the screen and its results reach listenner, which only shows
		// toasts. The photo flow gets coordinates through requsetLocation and a separate callback.
		mLocClient.registerLocationListener(listenner);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
													
		option.setOpenGps(true);// 打开gps
		option.disableCache(true);// 禁止启用缓存定位
		// These options are set once here; this method does not start the client.
		option.setScanSpan(0);
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		re_msg=(LinearLayout)findViewById(R.id.layout_words);
		re_sound=(LinearLayout)findViewById(R.id.layout_voice);
		recordButton = (RecordButton) findViewById(R.id.chat_say);
		// Receives the recorded file and its length in milliseconds. Integer division by 1000
		// drops the fraction: 800 ms gives 0 and is rejected as too short, while 2500 ms is kept
		// and stored as the text "2".
		recordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String fileName, long time) {
				if(fileName!=null && time/1000 != 0){
				ChatMsgEntity entity = new ChatMsgEntity();
				entity.setText(""+time/1000);
				entity.setPhotoUrl(fileName);
				entity.setSendId(task_id);
				entity.setIsRead("true");
				entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
				entity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
				// Voice messages are msgType 8. The file path goes in photoUrl, the whole-second
				// length goes in text, and the timestamp comes from the device clock.
				entity.setType(Integer.parseInt(type));
				entity.setSendSuccess("success");
				entity.setGuid(UUID.randomUUID().toString());
				entity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				entity.setMsgType(8);
				if(Tools.isNull(TypeName)){
					entity.setTypeName("助手");
				}else{
					entity.setTypeName(TypeName);
				}
				if(Tools.isNull(classType)){
					entity.setClassType("10");
				}else{
					entity.setClassType(classType);
				}
				// Added to the list first, then stored. resetShow then clears the input and
				// scrolls to the new last row.
				datas.add(entity);
				helper.insertChat(entity);
				adapter.notifyDataSetChanged();
				resetShow();
				}else{
					ToastHelper.show(mContext, "录音时间太短");
				}
				
			}
		});
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_voice= (Button) findViewById(R.id.btn_voice);
		btn_words= (Button) findViewById(R.id.btn_words);
		ed_content = (EditText) findViewById(R.id.et_content);
		btn_voice.setOnClickListener(this);
		btn_words.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView_chat);
		ll_bq_img = (RelativeLayout) findViewById(R.id.ll_bq_img);
	
		
		adapter = new ChatMsgViewAdapter(this,datas);
		listView.setAdapter(adapter);
		// Scrolling is only tried when there is history. With TypeName set, the adapter is given
		// today's date, the type name and the list; otherwise the list simply jumps to the end.
		if(datas.size()!=0){
			
			if(!Tools.isNull(TypeName)){
			   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
			    String format = sdf.format(new Date());   
			    adapter.setTime(format,TypeName,listView);
			    // The one-second delay lets the adapter set position1 before it is read. A
			    // position1 of 0 falls back to scrolling to the end; any other value selects the
			    // row just above it.
			    new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					  
					    if(adapter.position1==0){ 
					    	resetShow();
					    }else{
					       listView.setSelection(adapter.position1-1);
					    } 
					}
			    },1000 );
			   
			}else{
				resetShow();
			}
			
		}
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		// Enter sends the text on key-down only, so one press sends once. Returning false lets the
		// event go on to the default handling.
		ed_content.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					sendMsg();
				}
				return false;
			}
		});
		ed_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The send and add buttons swap places: empty input shows add, any text shows
				// send. Because of this, resetShow clearing the field brings the add button back.
				if (Tools.isNull(s.toString())) {
					btn_send.setVisibility(View.GONE);
					btn_add.setVisibility(View.VISIBLE);
				} else {
					btn_add.setVisibility(View.GONE);
					btn_send.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		//底部功能块
		
		viewPager=(ViewPager)findViewById(R.id.viewPager);
		viewGroup=(LinearLayout)findViewById(R.id.viewGroup);
		viewList=new ArrayList<View>();
		LayoutInflater lf=LayoutInflater.from(mContext);
		
		// Each page is wired before being added, so every button on it reaches bottomItemClick.
		View item1 = lf.inflate(R.layout.layout_assistant_bottom_item1, null);
		viewAddClick(item1);
		viewList.add(item1);
		View item2 = lf.inflate(R.layout.layout_assistant_bottom_item2, null);
		viewAddClick(item2);
		viewList.add(item2);
		
		// One dot per page, 20 by 20 pixels with 2 pixels of right padding. The first dot starts
		// selected to match the pager's starting page.
		imageViews=new ImageView[viewList.size()];
		for(int i=0;i<viewList.size();i++){
			ImageView imageView=new ImageView(mContext);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
			imageView.setPadding(0, 0, 2, 0);
			imageViews[i]=imageView;
			if(i==0){
				imageViews[i].setBackgroundResource(R.drawable.radio_sel);
			}else{
				imageViews[i].setBackgroundResource(R.drawable.radio);
			}
			
			viewGroup.addView(imageViews[i]);
		}
		AssistantBottomAdapter bottomAdapter = new AssistantBottomAdapter(viewList);
		viewPager.setAdapter(bottomAdapter);
		//设置监听
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	
	/**
	 * Walks a fixed three-level LinearLayout tree (page root, rows, cells) and gives the first
	 * child of each cell the bottom click handler. A child at any of the three levels walked that
	 * is not a LinearLayout throws ClassCastException.
	 */
	private void viewAddClick(View item1) {
		LinearLayout ll1 = (LinearLayout) item1;
		for (int i = 0; i < ll1.getChildCount(); i++) {
			LinearLayout ll2 = (LinearLayout) ll1.getChildAt(i);
			for (int j = 0; j < ll2.getChildCount(); j++) {
				LinearLayout ll3 = (LinearLayout) ll2.getChildAt(j);
				ll3.getChildAt(0).setOnClickListener(bottomItemClick);
			}
		}
	}
	
	/**
	 * Keeps the indicator dots in step with the visible bottom page; the scroll callbacks are left
	 * empty.
	 */
	class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			for(int i=0;i<imageViews.length;i++){
				// The selected page's dot is set on every pass and every other dot is reset, so
				// exactly one dot looks selected. For page 1 of 2, dot 1 is selected and dot 0 is
				// reset.
				imageViews[arg0].setBackgroundResource(R.drawable.radio_sel);
				if(arg0!=i){
					imageViews[i].setBackgroundResource(R.drawable.radio);
				}
			}
		}
	}

	/**
	 * Starts the system camera writing to a new file in the assist image cache. The name is the
	 * current milliseconds followed by the role id and ".png"; for a millisecond count of 1000 and
	 * role id 3 it is 10003.png.
	 */
	public void tackPic(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id()+".png";
		// Without mounted external storage the camera is not started and a toast is shown instead.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			path = Tools.getCachePath("assist","imgCache");
			File file = new File(path);
			if(!file.exists()){
				file.mkdirs();
			}
			path=path+"/"+name;
			// The path is committed to preferences before the camera starts, and the result
			// handler reads it back from there rather than from the field.
			preferences.edit().putString("path", path).commit();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtil.getFileUri(mContext, new File(path)));
			startActivityForResult(intent, 0);
			// Message 22 checks half a second later whether the activity has paused. If it has
			// not, the camera is taken as not opened and a dialog is shown.
			handler.sendEmptyMessageDelayed(22, 500);
		} else {
			ToastHelper.show(mContext, "无法获取到你的外部存储空间");
		}
	}
	/**
	 * Filled by the map picker result (request 20). btn_sc refuses to save a position message
	 * while latlng is empty.
	 */
	private String latlng="";
	private String path_pic="";
	/**
	 * onResume resets the flag and onPause sets it, which lets message 22 tell whether the screen
	 * was left for the camera. Both methods also dismiss any open alertDialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		is_startOpenCarmea=false;
		if (alertDialog!=null&&alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}
	
	@Override
	protected void onPause() {
		// Marks that the activity went to the background, which message 22 reads as proof that the
		// camera opened.
		super.onPause();
		is_startOpenCarmea = true;
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}
	/**
	 * Only RESULT_OK is handled, so a cancelled camera, map, search or scan changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {		
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode!=RESULT_OK)
			return;
		switch (requestCode) {
		case 0:
			// Decoding, rotating and saving run off the main thread. Message 1 then builds the
			// photo message on the handler's thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					path=preferences.getString("path", "");
					Bitmap bitmap ;
						// The decode bound is 2000 by 2000 when ScreenUtils.isOpen("25") is true,
						// and 500 by 500 otherwise.
						if (ScreenUtils.isOpen("25")) {
							bitmap = PictureUtils.getSmallBitmap(path,2000,2000);
						} else {
							bitmap = PictureUtils.getSmallBitmap(path,500,500);
						}
						if (bitmap!=null) {
							// The rotated bitmap overwrites the original file, so the stored image
							// is upright by itself. If decoding fails, saving is skipped but
							// message 1 is still sent.
							PictureUtils.saveBitmap(rotaingImageView(Utils.readPictureDegree(path), bitmap), path);
						}
						handler.sendEmptyMessage(1);
				}
			}).start();
			break;
		case 20:

			// Keeps the map picker's result, then opens the label dialog. Half a second later the
			// soft keyboard is toggled for the label field.
			latlng = intent.getStringExtra("latlng");
			path_pic = intent.getStringExtra("path");
			address1 = intent.getStringExtra("address1");
			
			resetShow();
			showPostionDialog();
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 500);
			break;
		case 120:
			// data is the date-time of the chosen search hit. Each matching row is selected two
			// rows above itself for context, clamped at the top: a match at index 5 selects 3, a
			// match at index 1 selects 1. With several matches the last one wins.
			String data = intent.getStringExtra("data");
			for (int i = 0; i < datas.size() ; i++) {
				String datetime = datas.get(i).getDateTime();
				if(datetime.equals(data)){
					// Indexes 0 and 1 are selected as they are, so the minus-two offset never goes
					// below zero.
					if (i==0 || i==1) {
						listView.setSelection(i);
					}else {
						listView.setSelection(i-2);
					}
				}
			}
			break;
		case 1122:
			// The scan text must be JSON. Only operation "sweepCodeLogin" opens the login screen,
			// passing its "fd" value; any other operation shows a rescan toast. Invalid JSON or a
			// missing key throws JSONException, which is only printed.
			String result = intent.getStringExtra("result");
			try {
				JSONObject json = new JSONObject(result);
				String operation = json.get("operation")+"";
				if ("sweepCodeLogin".equals(operation)) {
					Intent intent2 = new Intent(mContext, SweepCodeLoginActivity.class);
					intent2.putExtra("fd",json.get("fd")+"");
					startActivity(intent2);
				}else {
					ToastHelper.show(AssistantActivity.this, "请重新扫码");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	/**
	 * Turns the EXIF orientation tag into a clockwise angle: rotate 90, 180 and 270 give those
	 * values. Every other tag value, and any read failure, gives 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	/**
	 * Stops and resets the adapter's media player only while it is playing. Any exception during
	 * this cleanup is swallowed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(adapter!=null && adapter.getMediaPlayer()!=null){
				if (adapter.getMediaPlayer().isPlaying()) {
					adapter.getMediaPlayer().stop();
					adapter.getMediaPlayer().reset();//重置播放器
				}
			}  
		} catch (Exception e) {}

	}
	/**
	 * Set to true by onPause and back to false by onResume; read by handler message 22.
	 */
	private boolean is_startOpenCarmea=false;
	/**
	 * Built along with the activity on the main thread, so messages sent from the photo thread run
	 * on the UI thread. Message 1 adds the photo message and message 22 checks that the camera
	 * opened.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Photo messages are msgType 6. Unlike text, voice and position messages, their
				// timestamp is the device clock plus the application's offset time.
				ChatMsgEntity entity =new ChatMsgEntity();
				entity.setType(Integer.parseInt(type));
				entity.setSendId(task_id);
				entity.setSendSuccess("success");
				entity.setPhotoUrl(path);
				entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
				entity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
				entity.setMsgType(6);
				entity.setGuid(UUID.randomUUID().toString());
				entity.setDateTime(Tools.formatDate1(System.currentTimeMillis()+CtHelpApplication.getInstance().getOffsetTime(),"yyyy-MM-dd HH:mm:ss"));
				if(Tools.isNull(TypeName)){
					entity.setTypeName("助手");
				}else{
					entity.setTypeName(TypeName);
				}
				if(Tools.isNull(classType)){
					entity.setClassType("10");
				}else{
					entity.setClassType(classType);
				}
				datas.add(entity);
				adapter.notifyDataSetChanged();
				helper.insertChat(entity);
				//定位并记录拍照位置
				try {
					// After the photo is stored, the current location is requested. On error code
					// 0 the text becomes latitude and longitude joined by a comma, the base64
					// field gets the address, and the row is updated. In task photo mode the
					// activity then finishes whatever the code.
					requsetLocation();
					setLocationListenner(new SetLocationListenner() {
						@Override
						public void getLocationLatLng(BDLocation location, int errorcode) {
							if(errorcode==0){
								entity.setText(location.getLatitude()+","+location.getLongitude());
								entity.setBase64(location.getAddrStr());
								helper.updateChat(entity);
							}
							if (isTaskPhoto) {
								finish();
							}
						}
					});
				} catch (Exception e) {
				}
				resetShow();
				break;
			case 22:
				//判断如果相机未启动
				if(!is_startOpenCarmea){
					// true means onPause ran after the camera intent, so no dialog is needed.
					showDialog(getResources().getString(R.string.dialog_desc), getResources().getString(R.string.dialog_title));
				}
				break;
			default:
				break;
			}
		};
	};
	private boolean isStart=false;
	//统计缓存大小
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			DecimalFormat df = new DecimalFormat("0.00");
			size = df.format(FileSizeUtil.getFileOrFilesSize(Tools.getCachePath("assist", ""), 3)
					+ FileSizeUtil.getFileOrFilesSize(Tools.getCachePath("chat", ""), 3)) + "MB";
			handler.sendEmptyMessageDelayed(2, 1000);
		}
	};

	//旋转图片
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap){
		// Returns a new bitmap rotated by angle degrees, with filtering. createBitmap sizes the
		// result to the rotated bounds, so a 90-degree turn swaps width and height.
		Matrix matrix = new Matrix();;
		matrix.postRotate(angle);
		Tools.Log("angle2="+angle);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Reports the result of a location request as a toast. Codes 61, 161, 66 and 68 show success,
	 * 62 and 167 show missing permission, 63 shows network trouble, and any other code shows
	 * nothing.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The progress dialog is closed first, so it goes away whatever the result, null
			// included.
			endDialog(false);
			if (location == null) {
				ToastHelper.show(AssistantActivity.this, "定位失败，请重试");
				return;
			}
			if(location.getLocType()==61||location.getLocType()==161||location.getLocType()==66||location.getLocType()==68){
				ToastHelper.show(AssistantActivity.this, "定位成功");
			}else if(location.getLocType()==62){
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			}else if(location.getLocType()==63){
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
			}else if(location.getLocType()==167){
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
		
	}

	/**
	 * Clears the input, jumps to the last row and then smooth-scrolls there, and hides the
	 * attachment panel. Clearing the input also switches the buttons back to add through the
	 * TextWatcher.
	 */
	protected void resetShow() {
		ed_content.setText("");
		listView.setSelection(listView.getCount() - 1);
		listView.smoothScrollToPosition(listView.getCount() - 1);
		if (ll_bq_img.getVisibility() == View.VISIBLE) {
			ll_bq_img.setVisibility(View.GONE);
		}
	}

	//位置标签弹框
	public void showPostionDialog() {
		// Builds a label dialog that cannot be cancelled by back or by touching outside. Its
		// buttons go to this activity's onClick as btn_fq (close) and btn_sc (save); editText is
		// kept so btn_sc can read the label.
		popWindowdialog=new Dialog(this,R.style.dialog);
		LayoutInflater inflate = LayoutInflater.from(this);
		popview = inflate.inflate(R.layout.dialog_position, null);
		popWindowdialog.setCancelable(false);
		popWindowdialog.setCanceledOnTouchOutside(false);
		popview.findViewById(R.id.btn_fq).setOnClickListener(this);
		popview.findViewById(R.id.btn_sc).setOnClickListener(this);
		editText=(EditText) popview.findViewById(R.id.bq_text);
		popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		popWindowdialog.show();
	}
	
	@Override
	public void onClick(View view) {
		// The superclass handler runs first for every click, then the cases below.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_ok:
			// In normal mode this toggles the search/clear menu and tracks its state in isOpen3.
			// In position mode it returns RESULT_OK to the caller and closes the screen.
			if (isClear) {
				if (!isOpen3) {
					isOpen3 = true;
					rl_rearch.setVisibility(View.VISIBLE);
				}else{
					isOpen3 = false;
					rl_rearch.setVisibility(View.GONE);
				}
			}else{
				Intent intent = new Intent(this, PharmacyActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.btn_send:
			if (TextUtils.isEmpty(ed_content.getText())) {
				ToastHelper.show(this, ""+ed_content.getHint());
				return;
			}
			// Unless R.string.code equals the literal checked here, a special trimmed text asks
			// whether to switch the enterprise library. The trigger is "#s" when baseurl contains
			// beta or alpha, and the longer phrase works in every build. Choosing button id 1
			// opens the selection screen, clears the app's activities and finishes. sendMsg still
			// runs right after, so the trigger text is stored as a message too.
			if(!"yiling".equals(getResources().getString(R.string.code))){
			String trim = ed_content.getText().toString().trim();
			String swic;
			if (getString(R.string.baseurl).contains("beta") || getString(R.string.baseurl).contains("alpha")) {
				swic = "#s";
			}else{
				swic = "神奇的销讯通";
			}
			if ("神奇的销讯通".equals(trim) || swic.equals(trim)) {
				showCustomDialog("您是否要切换企业库.", new BaseActivity.ButtonClick() {
					@Override
					public void onButtonClick(View view, int id) {
						if (id == 1) {
							startActivity(new Intent(mContext, SelectEnterpriseNumberActivity.class));
							CtHelpApplication.getInstance().clearActivity();
							finish();
						}
					}
				});
			}
			}
			
			sendMsg();
			break;
		case R.id.btn_add:
			// Toggles the attachment panel under the input bar.
			if (ll_bq_img.getVisibility() == View.VISIBLE) {
				ll_bq_img.setVisibility(View.GONE);
			} else {
				ll_bq_img.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_voice:
			// Shows the record button in place of the text bar and hides the keyboard tied to the
			// input's window.
			re_msg.setVisibility(View.GONE);
			re_sound.setVisibility(View.VISIBLE);
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ed_content.getWindowToken(),0);
			break;
		case R.id.btn_words:
			re_msg.setVisibility(View.VISIBLE);
			re_sound.setVisibility(View.GONE);
			break;
		case R.id.img_error_close:
			rl_pic_img_error.setVisibility(View.GONE);
			break;
		case R.id.tv_search1:
			isOpen3 = false;
			rl_rearch.setVisibility(View.GONE);
			// The search screen answers through request 120 with the date-time of the chosen
			// message.
			Intent intent = new Intent(this, AssistantSearchActivity.class);
			intent.putExtra("task_id", task_id);
			startActivityForResult(intent, 120);
			break;
		case R.id.tv_clear1:
			isOpen3 = false;
			rl_rearch.setVisibility(View.GONE);
			
			// Button id 0 is treated as cancel. Any other id passes the dialog's view to
			// StateSelect, which closes the dialog itself only when one of its branches matches.
			showCustomDialog2(new BaseActivity.ButtonClick1() {
				@Override
				public void onButtonClick1(View view, int id,Dialog dialog) {
					if (id != 0) {
						StateSelect(view,dialog);
					}
				}
			});
			break;
		case R.id.btn_fq:
			popWindowdialog.dismiss();
			break;
		case R.id.btn_sc:// 添加
			// A position message needs both a located point and a non-empty label; either missing
			// stops here with a toast and keeps the dialog open.
			if (TextUtils.isEmpty(latlng)) {
				ToastHelper.show(this, "请先定位!");
				return;
			}
			if (TextUtils.isEmpty(editText.getText())) {
				ToastHelper.show(this, "请先输入标签!");
				return;
			}
			ChatMsgEntity entity =new ChatMsgEntity();
			entity.setType(Integer.parseInt(type));
			entity.setSendId(task_id);
			entity.setSendSuccess("success");
			entity.setText(latlng+","+editText.getText());
			entity.setMsgType(7);
			entity.setPhotoUrl("file://"+path_pic);
			entity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
			entity.setGuid(UUID.randomUUID().toString());
			entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
			entity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if(Tools.isNull(TypeName)){
				entity.setTypeName("助手");
			}else{
				entity.setTypeName(TypeName);
			}
			if(Tools.isNull(classType)){
				entity.setClassType("10");
			}else{
				entity.setClassType(classType);
			}
			datas.add(entity);
			adapter.notifyDataSetChanged();
			helper.insertChat(entity);
			popWindowdialog.dismiss();
			resetShow();
			break;
		default:
			break;
		}
	}
	/**
	 * Turns the clear dialog's choices into deletes. rb1, rb2 and rb3 pick all time, the last 7
	 * days or the last 30 days; cb1 means every type, and cb2 to cb5 pick photo (6), text (5),
	 * voice (8) and position (7). Each branch needs one exact checkbox set. The empty-choice
	 * warnings do not return, and when no branch matches nothing is deleted and the dialog stays
	 * open.
	 */
	protected void StateSelect(View v, Dialog dialog) {
		RadioButton rb1= (RadioButton) v.findViewById(R.id.rb1);
		RadioButton rb2= (RadioButton) v.findViewById(R.id.rb2);
		RadioButton rb3= (RadioButton) v.findViewById(R.id.rb3);
		CheckBox check1=(CheckBox)v.findViewById(R.id.cb1);
		CheckBox check2=(CheckBox)v.findViewById(R.id.cb2);
		CheckBox check3=(CheckBox)v.findViewById(R.id.cb3);
		CheckBox check4=(CheckBox)v.findViewById(R.id.cb4);
		CheckBox check5=(CheckBox)v.findViewById(R.id.cb5);
		if (!rb1.isChecked()&&!rb2.isChecked()&&!rb3.isChecked()) {
			Toast.makeText(this,"请选择时间范围!", Toast.LENGTH_SHORT).show();
		}
		if (!check1.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check5.isChecked()) {
			Toast.makeText(this,"请选择内容范围!", Toast.LENGTH_SHORT).show();
		}
		if (rb1.isChecked()&&check1.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check5.isChecked()) {
			// The all-time full clear also deletes the assist image, assist voice and image-loader
			// cache folders. It passes only the user id to deleteall, then empties the list.
			FileSizeUtil.DeleteFile(Tools.getCachePath("assist", "imgCache"));
			FileSizeUtil.DeleteFile(Tools.getCachePath("assist", "voiceCache"));
			FileSizeUtil.DeleteFile(StorageUtils.getOwnCacheDirectory(getApplicationContext(),"p2p/ImgCache/Img").getAbsolutePath());
			dbHelper.deleteall(CtHelpApplication.getInstance().getUserInfo().getUser_id());
			datas.clear();
			adapter.notifyDataSetChanged();
			dialog.dismiss();
		}else if(rb1.isChecked()&&check2.isChecked()&&!check1.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check5.isChecked()){//---删除图片消息
			// Type-only deletes pass the type as a string to deleteMsg, then RemoveDatas makes the
			// same removal in the list.
			dbHelper.deleteMsg("6");
			RemoveDatas(dialog,6);
		}else if(rb1.isChecked()&&check3.isChecked()&&!check1.isChecked()&&!check2.isChecked()&&!check4.isChecked()&&!check5.isChecked()){//---删除文字消息
			dbHelper.deleteMsg("5");
			RemoveDatas(dialog,5);
		}else if(rb1.isChecked()&&check4.isChecked()&&!check1.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check5.isChecked()){//---删除语音消息
			dbHelper.deleteMsg("8");
			RemoveDatas(dialog,8);
		}else if(rb1.isChecked()&&check5.isChecked()&&!check1.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check2.isChecked()){//---删除位置消息
			dbHelper.deleteMsg("7");
			RemoveDatas(dialog,7);
		}else if(rb2.isChecked()&&check1.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check5.isChecked()){//---删除近一周的消息
			// Database side: rereads this task's rows and deletes, by date-time string, every row
			// younger than 7 days (604,800,000 ms, which still fits an int). A row 3 days old is
			// 259,200,000 ms old and is deleted.
			queryChatMsg=dbHelper.queryChatMsg(task_id,type,CtHelpApplication.getInstance().getUserInfo().getUser_id());
			for (int i = 0; i < queryChatMsg.size(); i++) {
				String time = queryChatMsg.get(i).getDateTime();
				long time2 = getTime(i,time);
				// getTime returns the row's age, so "less than the window" means newer than the
				// window; rows older than 7 days stay.
				if (time2<24*60*60*1000*7) {
					dbHelper.deleteMsgTime(time);
				}
			}
			// The in-memory list is filtered using the time of each entry in datas.
			for (int i = 0; i < datas.size(); i++) {
				long time2 = getTime(i,datas.get(i).getDateTime());
				if (time2<24*60*60*1000*7) {
					datas.remove(i);
					i--;
				}
			}
			adapter.notifyDataSetChanged();
			dialog.dismiss();
		}else if(rb2.isChecked()&&check2.isChecked()&&!check1.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check5.isChecked()){//------删除近一周的图片消息
			SelectPicture(dialog,6);
		}else if(rb2.isChecked()&&check3.isChecked()&&!check1.isChecked()&&!check2.isChecked()&&!check4.isChecked()&&!check5.isChecked()){//------删除近一周的文字消息
			SelectPicture(dialog,5);
		}else if(rb2.isChecked()&&check4.isChecked()&&!check1.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check5.isChecked()){//------删除近一周的语音消息
			SelectPicture(dialog,8);
		}else if(rb2.isChecked()&&check5.isChecked()&&!check1.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check4.isChecked()){//------删除近一周的位置消息
			SelectPicture(dialog,7);
		}
		
		else if(rb3.isChecked()&&check1.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check5.isChecked()){//-----删除近一个月的消息
			queryChatMsg=dbHelper.queryChatMsg(task_id,type,CtHelpApplication.getInstance().getUserInfo().getUser_id());
			for (int i = 0; i < queryChatMsg.size(); i++) {
				String time = queryChatMsg.get(i).getDateTime();
				long time2 = getTime(i,time);
				// The 30-day window needs the L suffix: 24*60*60*1000*30 is 2,592,000,000, which
				// is above the int maximum of 2,147,483,647, so the long literal keeps the product
				// from wrapping.
				if (time2<24L*60*60*1000*30) {
					dbHelper.deleteMsgTime(time);
				}
			}
			for (int i = 0; i < datas.size(); i++) {
				long time2 = getTime(i,datas.get(i).getDateTime());
				if (time2<24L*60*60*1000*30) {
					datas.remove(i);
					i--;
				}
			}
			adapter.notifyDataSetChanged();
			dialog.dismiss();
		}else if(rb3.isChecked()&&check2.isChecked()&&!check1.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check5.isChecked()){//-----删除近一个月的图片消息
			SelectPicture1(dialog,6);
		}else if(rb3.isChecked()&&check3.isChecked()&&!check1.isChecked()&&!check2.isChecked()&&!check4.isChecked()&&!check5.isChecked()){//-----删除近一个月的文字消息
			SelectPicture1(dialog,5);
		}else if(rb3.isChecked()&&check4.isChecked()&&!check1.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check5.isChecked()){//-----删除近一个月的语音消息
			SelectPicture1(dialog,8);
		}else if(rb3.isChecked()&&check5.isChecked()&&!check1.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check4.isChecked()){//-----删除近一个月的位置消息
			SelectPicture1(dialog,7);
		}
		
		
		
		
		
		
		
		else if(rb1.isChecked()&&check2.isChecked()&&check3.isChecked()&&!check4.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//--删除图片文字
			dbHelper.deleteMsg2("5","6");
			// RemoveDatas1 removes both types from the list whichever order they are passed in, so
			// the differing argument orders across these branches give the same list.
			RemoveDatas1(dialog,6,5);
		}else if(rb1.isChecked()&&check2.isChecked()&&check4.isChecked()&&!check3.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//--删除图片语音
			dbHelper.deleteMsg2("6","8");
			RemoveDatas1(dialog,8,6);
		}else if(rb1.isChecked()&&check2.isChecked()&&check5.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check1.isChecked()){//--删除图片位置
			dbHelper.deleteMsg2("6","7");
			RemoveDatas1(dialog,6,7);
		}else if(rb1.isChecked()&&check3.isChecked()&&check4.isChecked()&&!check2.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//--删除文字语音
			dbHelper.deleteMsg2("5","8");
			RemoveDatas1(dialog,8,5);
		}else if(rb1.isChecked()&&check3.isChecked()&&check5.isChecked()&&!check2.isChecked()&&!check4.isChecked()&&!check1.isChecked()){//--删除文字位置
			dbHelper.deleteMsg2("5","7");
			RemoveDatas1(dialog,7,5);
		}else if(rb1.isChecked()&&check4.isChecked()&&check5.isChecked()&&!check3.isChecked()&&!check2.isChecked()&&!check1.isChecked()){//---删除语音位置
			dbHelper.deleteMsg2("7","8");
			RemoveDatas1(dialog,8,7);
		}
		else if(rb2.isChecked()&&check2.isChecked()&&check3.isChecked()&&!check4.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//-----删除近一周图片文字
			// Two-type time-window clears: SelectPicture2 uses 7 days and SelectPicture3 uses 30
			// days.
			SelectPicture2(dialog,6,5);
		}else if(rb2.isChecked()&&check2.isChecked()&&check4.isChecked()&&!check3.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//-----删除近一周图片语音
			SelectPicture2(dialog,6,8);
		}else if(rb2.isChecked()&&check2.isChecked()&&check5.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check1.isChecked()){//----删除近一周图片位置
			SelectPicture2(dialog,6,7);
		}else if(rb2.isChecked()&&check3.isChecked()&&check4.isChecked()&&!check2.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//-----删除近一周文字语音
			SelectPicture2(dialog,8,5);
		}else if(rb2.isChecked()&&check3.isChecked()&&check5.isChecked()&&!check2.isChecked()&&!check4.isChecked()&&!check1.isChecked()){//-----删除近一周文字位置
			SelectPicture2(dialog,7,5);
		}else if(rb2.isChecked()&&check4.isChecked()&&check5.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check1.isChecked()){//-----删除近一周语音位置
			SelectPicture2(dialog,8,7);
		}
		else if(rb3.isChecked()&&check2.isChecked()&&check3.isChecked()&&!check4.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//--删除近一月的图片文字
			// These are the 30-day forms of the two-type branches above; the type numbers follow
			// the same checkbox mapping.
			SelectPicture3(dialog,6,5);
		}else if(rb3.isChecked()&&check2.isChecked()&&check4.isChecked()&&!check3.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//--删除近一月的图片语音
			SelectPicture3(dialog,6,8);
		}else if(rb3.isChecked()&&check2.isChecked()&&check5.isChecked()&&!check3.isChecked()&&!check4.isChecked()&&!check1.isChecked()){//--删除近一月的图片位置
			SelectPicture3(dialog,6,7);
		}else if(rb3.isChecked()&&check3.isChecked()&&check4.isChecked()&&!check2.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//--删除近一月的文字语音
			SelectPicture3(dialog,8,5);
		}else if(rb3.isChecked()&&check3.isChecked()&&check5.isChecked()&&!check2.isChecked()&&!check4.isChecked()&&!check1.isChecked()){//--删除近一月的文字位置
			SelectPicture3(dialog,7,5);
		}else if(rb3.isChecked()&&check4.isChecked()&&check5.isChecked()&&!check2.isChecked()&&!check3.isChecked()&&!check1.isChecked()){//---删除近一月的语音位置
			SelectPicture3(dialog,8,7);
		}
		
		
		
		
		
	
		
		
		
		
		else if(rb1.isChecked()&&check2.isChecked()&&check3.isChecked()&&check4.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//---删除图片文字语音
			// Three-type clears over all time: deleteMsg3 changes the database and RemoveDatas2
			// changes the list.
			dbHelper.deleteMsg3("6","8","5");
			RemoveDatas2(dialog,6,8,5);
		}else if(rb1.isChecked()&&check2.isChecked()&&check3.isChecked()&&check5.isChecked()&&!check4.isChecked()&&!check1.isChecked()){//---删除图片文字位置
			dbHelper.deleteMsg3("6","7","5");
			RemoveDatas2(dialog,6,7,5);
		}else if(rb1.isChecked()&&check2.isChecked()&&check4.isChecked()&&check5.isChecked()&&!check3.isChecked()&&!check1.isChecked()){//---删除图片语音位置
			dbHelper.deleteMsg3("6","8","7");
			RemoveDatas2(dialog,6,8,7);
		}else if(rb1.isChecked()&&check3.isChecked()&&check4.isChecked()&&check5.isChecked()&&!check2.isChecked()&&!check1.isChecked()){//---删除文字语音位置
			dbHelper.deleteMsg3("7","8","5");
			RemoveDatas2(dialog,7,8,5);
		}
		else if(rb2.isChecked()&&check2.isChecked()&&check3.isChecked()&&check4.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//---删除近一周图片文字语音
			// Three-type windowed clears: SelectPicture4 uses 7 days and SelectPicture5 uses 30
			// days.
			SelectPicture4(dialog,6,8,5);
		}else if(rb2.isChecked()&&check2.isChecked()&&check3.isChecked()&&check5.isChecked()&&!check4.isChecked()&&!check1.isChecked()){//---删除近一周图片文字位置
			SelectPicture4(dialog,6,7,5);
		}
		else if(rb2.isChecked()&&check2.isChecked()&&check5.isChecked()&&check4.isChecked()&&!check3.isChecked()&&!check1.isChecked()){//---删除近一周图片语音位置
			SelectPicture4(dialog,6,8,7);
		}
		else if(rb2.isChecked()&&check3.isChecked()&&check5.isChecked()&&check4.isChecked()&&!check2.isChecked()&&!check1.isChecked()){//---删除近一周文字语音位置
			SelectPicture4(dialog,7,8,5);
		}
		else if(rb3.isChecked()&&check2.isChecked()&&check3.isChecked()&&check4.isChecked()&&!check5.isChecked()&&!check1.isChecked()){//---删除近一月图片文字语音
			// The 30-day forms of the three-type branches; type numbers follow the same mapping.
			SelectPicture5(dialog,6,8,5);
		}else if(rb3.isChecked()&&check2.isChecked()&&check3.isChecked()&&check5.isChecked()&&!check4.isChecked()&&!check1.isChecked()){//---删除近一月图片文字位置
			SelectPicture5(dialog,6,7,5);
		}else if(rb3.isChecked()&&check2.isChecked()&&check5.isChecked()&&check4.isChecked()&&!check3.isChecked()&&!check1.isChecked()){//---删除近一月图片语音位置
			SelectPicture5(dialog,6,8,7);
		}
		else if(rb3.isChecked()&&check5.isChecked()&&check3.isChecked()&&check4.isChecked()&&!check1.isChecked()&&!check2.isChecked()){//---删除近一月文字语音位置
			SelectPicture5(dialog,7,8,5);
		}
		else if(rb1.isChecked()&&check5.isChecked()&&check3.isChecked()&&check4.isChecked()&&!check1.isChecked()&&check2.isChecked()){//---清空所有信息
			// All four content boxes without cb1 over all time perform the same full clear as cb1
			// alone, cache folders included.
			FileSizeUtil.DeleteFile(Tools.getCachePath("assist", "imgCache"));
			FileSizeUtil.DeleteFile(Tools.getCachePath("assist", "voiceCache"));
			FileSizeUtil.DeleteFile(StorageUtils.getOwnCacheDirectory(getApplicationContext(),"p2p/ImgCache/Img").getAbsolutePath());
			dbHelper.deleteall(CtHelpApplication.getInstance().getUserInfo().getUser_id());
			datas.clear();
			adapter.notifyDataSetChanged();
			dialog.dismiss();
		}
		else if(rb2.isChecked()&&check5.isChecked()&&check3.isChecked()&&check4.isChecked()&&!check1.isChecked()&&check2.isChecked()){//----删除近一周信息
			// All four content boxes with a window follow the cb1 path for that window, deleting
			// every type in the task, not filtering by type.
			queryChatMsg=dbHelper.queryChatMsg(task_id,type,CtHelpApplication.getInstance().getUserInfo().getUser_id());
			for (int i = 0; i < queryChatMsg.size(); i++) {
				String time = queryChatMsg.get(i).getDateTime();
				long time2 = getTime(i,time);
				if (time2<24*60*60*1000*7) {
					dbHelper.deleteMsgTime(time);
				}
			}
			for (int i = 0; i < datas.size(); i++) {
				long time2 = getTime(i,datas.get(i).getDateTime());
				if (time2<24*60*60*1000*7) {
					datas.remove(i);
					i--;
				}
			}
			adapter.notifyDataSetChanged();
			dialog.dismiss();
		}
		else if(rb3.isChecked()&&check5.isChecked()&&check3.isChecked()&&check4.isChecked()&&!check1.isChecked()&&check2.isChecked()){//----删除近一月信息
			// The 30-day form of the path above, using the long 30-day limit.
			queryChatMsg=dbHelper.queryChatMsg(task_id,type,CtHelpApplication.getInstance().getUserInfo().getUser_id());
			for (int i = 0; i < queryChatMsg.size(); i++) {
				String time = queryChatMsg.get(i).getDateTime();
				long time2 = getTime(i,time);
				if (time2<24L*60*60*1000*30) {
					dbHelper.deleteMsgTime(time);
				}
			}
			for (int i = 0; i < datas.size(); i++) {
				long time2 = getTime(i,datas.get(i).getDateTime());
				if (time2<24L*60*60*1000*30) {
					datas.remove(i);
					i--;
				}
			}
			adapter.notifyDataSetChanged();
			dialog.dismiss();
		}
	}

	/**
	 * Deletes messages of one type younger than 7 days. It first deletes the matching database
	 * rows by their date-time string, then removes them from datas, where the type is checked
	 * before the age so other types are kept. The index passed to getTime is ignored.
	 */
	private void SelectPicture(Dialog dialog, int i) {
		List<ChatMsgEntity> query=helper.queryChatMsgPostion(task_id, i+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		for (int j = 0; j < query.size(); j++) {
			String time = query.get(j).getDateTime();
			long time2 = getTime(j,time);
			if (time2<24*60*60*1000*7) {
				dbHelper.deleteMsgTime(time);
			}
		}
		// Stepping back after a removal makes the loop look again at the slot the next element
		// shifted into; without it, two matching neighbours would leave the second behind.
		for (int j = 0; j < datas.size(); j++) {
			if(datas.get(j).getMsgType()==i){
			long time2 = getTime(j,datas.get(j).getDateTime());
			if (time2<24*60*60*1000*7) {
				datas.remove(j);
				j--;
			 }
			}
		}
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	
	/**
	 * The two-type, 7-day form: each type is queried and cleaned in the database in turn, then the
	 * list drops entries of either type that are younger than 7 days.
	 */
	private void SelectPicture2(Dialog dialog, int i,int j) {
		List<ChatMsgEntity> query1=helper.queryChatMsgPostion(task_id, i+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		List<ChatMsgEntity> query2=helper.queryChatMsgPostion(task_id, j+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		for (int k = 0; k < query1.size(); k++) {
			String time = query1.get(k).getDateTime();
			long time2 = getTime(k,time);
			if (time2<24*60*60*1000*7) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int k = 0; k < query2.size(); k++) {
			String time = query2.get(k).getDateTime();
			long time2 = getTime(k,time);
			if (time2<24*60*60*1000*7) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int k = 0; k < datas.size(); k++) {
			if(datas.get(k).getMsgType() == i || datas.get(k).getMsgType() == j){
			long time2 = getTime(k,datas.get(k).getDateTime());
			if (time2<24*60*60*1000*7) {
				datas.remove(k);
				k--;
			 }
			}
		}
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	/**
	 * Same as SelectPicture2 but with the 30-day limit, written as a long.
	 */
	private void SelectPicture3(Dialog dialog, int i,int j) {
		List<ChatMsgEntity> query1=helper.queryChatMsgPostion(task_id, i+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		List<ChatMsgEntity> query2=helper.queryChatMsgPostion(task_id, j+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		for (int k = 0; k < query1.size(); k++) {
			String time = query1.get(k).getDateTime();
			long time2 = getTime(k,time);
			if (time2<24L*60*60*1000*30) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int k = 0; k < query2.size(); k++) {
			String time = query2.get(k).getDateTime();
			long time2 = getTime(k,time);
			if (time2<24L*60*60*1000*30) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int k = 0; k < datas.size(); k++) {
			if(datas.get(k).getMsgType() == i || datas.get(k).getMsgType() == j){
			long time2 = getTime(k,datas.get(k).getDateTime());
			if (time2<24L*60*60*1000*30) {
				datas.remove(k);
				k--;
			 }
			}
		}
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	/**
	 * The three-type, 7-day form: three database queries and clean-ups, then one pass over the
	 * list matching any of the three types.
	 */
	private void SelectPicture4(Dialog dialog, int i,int j,int k) {
		List<ChatMsgEntity> query1=helper.queryChatMsgPostion(task_id, i+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		List<ChatMsgEntity> query2=helper.queryChatMsgPostion(task_id, j+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		List<ChatMsgEntity> query3=helper.queryChatMsgPostion(task_id, k+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		for (int m = 0; m < query1.size(); m++) {
			String time = query1.get(m).getDateTime();
			long time2 = getTime(m,time);
			if (time2<24*60*60*1000*7) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int m = 0; m < query2.size(); m++) {
			String time = query2.get(m).getDateTime();
			long time2 = getTime(m,time);
			if (time2<24*60*60*1000*7) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int m = 0; m < query3.size(); m++) {
			String time = query3.get(m).getDateTime();
			long time2 = getTime(m,time);
			if (time2<24*60*60*1000*7) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int m = 0; m < datas.size(); m++) {
			if(datas.get(m).getMsgType() == i || datas.get(m).getMsgType() == j || datas.get(m).getMsgType() == k){
			long time2 = getTime(m,datas.get(m).getDateTime());
			if (time2<24*60*60*1000*7) {
				datas.remove(m);
				m--;
			 }
			}
		}
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	/**
	 * Same as SelectPicture4 but with the 30-day limit.
	 */
	private void SelectPicture5(Dialog dialog, int i,int j,int k) {
		List<ChatMsgEntity> query1=helper.queryChatMsgPostion(task_id, i+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		List<ChatMsgEntity> query2=helper.queryChatMsgPostion(task_id, j+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		List<ChatMsgEntity> query3=helper.queryChatMsgPostion(task_id, k+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		for (int m = 0; m < query1.size(); m++) {
			String time = query1.get(m).getDateTime();
			long time2 = getTime(m,time);
			if (time2<24L*60*60*1000*30) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int m = 0; m < query2.size(); m++) {
			String time = query2.get(m).getDateTime();
			long time2 = getTime(m,time);
			if (time2<24L*60*60*1000*30) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int m = 0; m < query3.size(); m++) {
			String time = query3.get(m).getDateTime();
			long time2 = getTime(m,time);
			if (time2<24L*60*60*1000*30) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int m = 0; m < datas.size(); m++) {
			if(datas.get(m).getMsgType() == i || datas.get(m).getMsgType() == j || datas.get(m).getMsgType() == k){
			long time2 = getTime(m,datas.get(m).getDateTime());
			if (time2<24L*60*60*1000*30) {
				datas.remove(m);
				m--;
			 }
			}
		}
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	/**
	 * The one-type, 30-day form of SelectPicture.
	 */
	private void SelectPicture1(Dialog dialog, int i) {
		List<ChatMsgEntity> query=helper.queryChatMsgPostion(task_id, i+"",CtHelpApplication.getInstance().getUserInfo().getUser_id());
		for (int j = 0; j < query.size(); j++) {
			String time = query.get(j).getDateTime();
			long time2 = getTime(j,time);
			if (time2<24L*60*60*1000*30) {
				dbHelper.deleteMsgTime(time);
			}
		}
		for (int j = 0; j < datas.size(); j++) {
			if(datas.get(j).getMsgType()==i){
			long time2 = getTime(j,datas.get(j).getDateTime());
			if (time2<24L*60*60*1000*30) {
				datas.remove(j);
				j--;
			 }
			}
		}
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

	
	//------------------------当前时间与消息时间之差-----------------------------------------------------------------------------
	private long getTime(int position,String datetime){
		 // Turns a "yyyy-MM-dd HH:mm:ss" string, read in the device time zone, into milliseconds
		 // since the epoch, then returns the current time minus that value. The position argument
		 // is not used. A string without a space, or with fewer than three date or time parts,
		 // throws an exception.
		 String[] date=datetime.split(" ");
		 String[] year=date[0].split("-");
		 String[] hour=date[1].split(":");
		 Calendar calendar=Calendar.getInstance();
		 // clear() resets every field, so the seconds given below are exact and the milliseconds
		 // are zero. Calendar months count from 0, which is why the month is reduced by one: a
		 // month field of 03 becomes 2.
		 calendar.clear();
		 //年 月 天 时 分 秒
		 calendar.set(Integer.parseInt(year[0]),Integer.parseInt(year[1])-1,Integer.parseInt(year[2]),Integer.parseInt(hour[0]),Integer.parseInt(hour[1]),Integer.parseInt(hour[2]));
		 // Positive for past times. A string from a later time gives a negative age, which is
		 // below any window and so counts as recent.
		 return System.currentTimeMillis()-calendar.getTimeInMillis();
	}
	//--------------------------删除消息-----------------------------------------------------
	private void RemoveDatas(Dialog dialog,int i){
		// Removes every list entry of one type; stepping back after each removal keeps adjacent
		// matches from being skipped. The caller has already changed the database.
		for (int j = 0; j < datas.size(); j++) {
			if (datas.get(j).getMsgType()==i) {
				datas.remove(j);
				j--;
			}
		}
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	/**
	 * Removes two types in one pass. After a removal at k the index moves back, so the second test
	 * looks at the earlier element, which has already passed both tests. The k != -1 guard stops
	 * get(-1) when the first element was the one removed.
	 */
	private void RemoveDatas1(Dialog dialog,int i,int j){
		for (int k = 0; k < datas.size(); k++) {
			if (datas.get(k).getMsgType()==i) {
				datas.remove(k);
				k--;
			}
			if(k!=-1){
			if (datas.get(k).getMsgType()==j) {
				datas.remove(k);
				k--;
			}
			}
		}
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	/**
	 * The three-type form of RemoveDatas1. The guard before each later test keeps the index from
	 * reaching -1 after the first element is removed.
	 */
	private void RemoveDatas2(Dialog dialog,int i,int j,int k){
		for (int m = 0; m < datas.size(); m++) {
			if (datas.get(m).getMsgType()==i) {
				datas.remove(m);
				m--;
			}
			if (m!=-1){
				if (datas.get(m).getMsgType()==j) {
					datas.remove(m);
					m--;
			}
			}
			if (m!=-1){
				if (datas.get(m).getMsgType()==k) {
				datas.remove(m);
				m--;
			}
			}
		}
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	/**
	 * Does nothing on empty input. Otherwise it hides the keyboard and stores the text as msgType
	 * 5 with a device-clock timestamp. Both the send button and Enter on the input call it.
	 */
	private void sendMsg() {
		if (TextUtils.isEmpty(ed_content.getText()))
			return;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
		ChatMsgEntity entity =new ChatMsgEntity();
		entity.setType(Integer.parseInt(type));
		entity.setSendId(task_id);
		entity.setSendSuccess("success");
		entity.setText(""+ed_content.getText());
		entity.setMsgType(5);
		entity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
		entity.setGuid(UUID.randomUUID().toString());
		entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
		entity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if(Tools.isNull(TypeName)){
			entity.setTypeName("助手");
		}else{
			entity.setTypeName(TypeName);
		}
		if(Tools.isNull(classType)){
			entity.setClassType("10");
		}else{
			entity.setClassType(classType);
		}
		datas.add(entity);
		adapter.notifyDataSetChanged();
		helper.insertChat(entity);
		if (ll_bq_img.getVisibility() == View.VISIBLE) {
			ll_bq_img.setVisibility(View.GONE);
		}
		resetShow();
	}
	/**
	 * Confirming sends one balance-query SMS whose number and body depend on the IMSI prefix. A
	 * prefix outside the three branches sends nothing, but the dialog still closes.
	 */
	public void showCxyeDialog(final String IMSI){
		final Dialog dialog = new Dialog(mContext,R.style.dialog);

		final View inflater = getLayoutInflater().inflate(R.layout.dialog_bd, null);
		TextView tv = (TextView) inflater.findViewById(R.id.bq_text);
		tv.setText("余额查询\n系统会向运营商发送一条短信查询余额");
		Button btn_qd = (Button) inflater.findViewById(R.id.btn_sc);
		btn_qd.setText("确定");
		btn_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sendTextMessage gets null sent and delivery intents, so the screen is never told
				// whether the message went out.
				SmsManager smsmanager = SmsManager.getDefault();
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {//中国移动 
					smsmanager.sendTextMessage("10086", null, "101", null, null);
					
				} else if (IMSI.startsWith("46001")) {//中国联通 
					smsmanager.sendTextMessage("10010", null, "101", null, null);
					
				}else if (IMSI.startsWith("46003")) {//中国电信  
					smsmanager.sendTextMessage("10001", null, "102", null, null);
				 
				}
				dialog.dismiss();
			}
		});
		
		Button btn_qx = (Button) inflater.findViewById(R.id.btn_fq);
		btn_qx.setText("取消");
		btn_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(inflater);
		// Touching outside does not close the dialog, so it ends only through one of its two
		// buttons or the back key.
		dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭
		dialog.show();
	}
}
