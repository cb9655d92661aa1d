/*
 * Lets the user view, fill in and save one client's periodic report for one goods item, including
 * purchase, stock or sales, price, display fields and a competitor note, and attach display and
 * price photos. onCreate reads the launch extras, initView binds the views and both photo
 * adapters, and getData posts REPORT_EDIT and rebuilds the whole form from the reply, ending with
 * showOrHide, which applies the server's per-field show and required settings. saveSubmit
 * validates the visible required fields, then posts REPORT_SAVE. Statuses 7 and 8 open
 * showAlertPop, which collects a reason and calls saveSubmit again. Photos pass from
 * onActivityResult through the handler to uploadPic, and getDataPic then refreshes only the photo
 * grids. report_day_id, goods_id and posiontGoods, together with the flags isSave, ispop and
 * isBtn, decide what a successful save does next.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.adapter.LogAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ProductsTerminalAdapter;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交自报数据
 */
public class TerminalLogSubmitActivity extends MyMapActivity implements BaseActivity.TryAgin,
		AdapterView.OnItemClickListener {
	/**
	 * Id of the saved report row. It starts from the launch extra and is replaced by the server
	 * value in getData and after a save. It is set to empty after delReport, so the next getData
	 * loads a blank period.
	 */
	private String report_day_id;
	private String client_id;
	/**
	 * Goods currently shown. showpop changes it when the user picks another goods item, and each
	 * getData reply overwrites it with goodsRow's goods_id.
	 */
	private String goods_id;

	private ScrollGridView gv_photo;
	private LinearLayout ll_bg;
	/**
	 * Goods record from the last getData reply. It supplies the unit labels, the name for display
	 * and the photo upload "description". showAlertPop reads its unit, so a load must have
	 * finished before an alert can open.
	 */
	protected HashMap<String, Object> goodsRow;
	/**
	 * Data map behind the alert popup. It is set from the data of a status 7 or 8 save reply, or
	 * from the statement map when the loaded report already has a remark.
	 */
	protected HashMap<String, Object> errorData;
	private LinearLayout ll_addview;
	private RadioButton rb_yes, rb_no;
	/**
	 * eList and iList are parallel lists: the quantity input at index i belongs to the posm_id at
	 * index i. addview clears and refills both lists together so the indexes stay aligned.
	 */
	private ArrayList<EditText>eList=new ArrayList<EditText>();
	 private ArrayList<String>iList=new ArrayList<String>();
	/**
	 * Private "path" preferences hold the camera output path from the moment the camera is
	 * launched, and the CAMERA_RESULT branch reads it back instead of relying only on the static
	 * field.
	 */
	private SharedPreferences preferences;
	private ImageView img_jt;
	private TextView tv_sum;
	private TextView tv_goods_clear;
	private TextView tv_bz;
	private TextView tv_wz;



	/**
	 * Every extra that initView branches on, such as class_type, type, task_id and isTasking, is
	 * read before initView runs. getData only starts the request, so the form is filled later in
	 * its callback, and zsHideItem hides rows before that callback arrives.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terminallog_submit);
		report_day_id = getIntent().getStringExtra("report_day_id");
		client_id = getIntent().getStringExtra("client_id");
		goods_id = getIntent().getStringExtra("goods_id");
		task_id=getIntent().getStringExtra("task_id");
		type=getIntent().getStringExtra("type");
		signOutDate=getIntent().getStringExtra("signOutDate");
		signInDate=getIntent().getStringExtra("signInDate");
		isTask=getIntent().getBooleanExtra("isTask", false);
		date=getIntent().getStringExtra("date");

		// The screen height in pixels is kept so showpop can limit the goods dropdown to half the
		// screen.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ll_pic_show=(LinearLayout) findViewById(R.id.ll_pic_show);
		height = dm.heightPixels;
		value=getIntent().getStringExtra("value");
		name=getIntent().getStringExtra("name");
		control=getIntent().getStringExtra("control");
		year=getIntent().getStringExtra("year");
		isales=getIntent().getStringExtra("isales");
		month=getIntent().getStringExtra("month");
		natural_flow=getIntent().getStringExtra("natural_flow");
		class_type=getIntent().getStringExtra("class_type");
		isTasking=getIntent().getBooleanExtra("isTasking", false);
		mVisitType = getIntent().getStringExtra("visitType");

		ll_all_zb=(LinearLayout) findViewById(R.id.ll_all_zb);

		// reportList and linkList are per-field settings lists. showOrHide reads them by fixed
		// index, so their order matters.
		reportList=(ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("reportList");
		linkList=(ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("linkList");

		initView();
		
		showDialog(true, "");

		getData();

		zsHideItem();
	}



	/**
	 * When ScreenUtils switch "12" is open, hides the begin-stock row and the period rows. These
	 * hides run before the getData reply, which may show other rows afterwards.
	 */
	private void zsHideItem(){
		if(ScreenUtils.isOpen("12")){
			begin_sku_ll.setVisibility(View.GONE);
			findViewById(R.id.ll_benqi1).setVisibility(View.GONE);
			findViewById(R.id.ll_bq_sku).setVisibility(View.GONE);
			findViewById(R.id.ll_benqi2).setVisibility(View.GONE);
		}
	}


	/**
	 * Binds the views, sets click targets, and makes the first visibility decisions from
	 * class_type, isLink, the user's role and the ScreenUtils switches. getData and showOrHide
	 * later override many of these decisions.
	 */
	private void initView() {
		setTitle("自报数据");
		setRight("保存");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.ll_button1).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.tv_good_return).setOnClickListener(this);
		findViewById(R.id.ac_terminallog_submit_alert_edit).setOnClickListener(
				this);
		tv_zk_util = (TextView) findViewById(R.id.tv_zk_util);
		tv_zt_util = (TextView) findViewById(R.id.tv_zt_util);
		tv_dkc_util = (TextView) findViewById(R.id.tv_dkc_util);
		// Same preference file that the camera permission listener writes to and that
		// onActivityResult reads from.
		preferences = this.getSharedPreferences("path", Context.MODE_PRIVATE);
		findViewById(R.id.ll_goods).setOnClickListener(this);
		img_jt = (ImageView) findViewById(R.id.img_jt);
		findViewById(R.id.img_voice).setOnClickListener(this);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_goods_clear = (TextView) findViewById(R.id.tv_goods_clear);
		tv_goods_clear.setOnClickListener(this);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
		rb_yes = (RadioButton) findViewById(R.id.rb_yes);
		rb_no = (RadioButton) findViewById(R.id.rb_no);
		ed_display_count = (EditText) findViewById(R.id.ed_display_count);
		ed_category_count = (EditText) findViewById(R.id.ed_category_count);
		getIntent().getBooleanExtra("isBf", false);
		// isLink comes from the "isZs" extra. When Tools.isNull(isLink) is false the screen runs
		// in competitor mode: the title changes, the period rows are hidden and the competitor
		// note row appears.
		isLink=getIntent().getStringExtra("isZs");
		ed_dkc_sku=(EditText) findViewById(R.id.ed_dkc_sku);
		ed_zt_sku=(EditText) findViewById(R.id.ed_zt_sku);
		ed_zk_sku=(EditText) findViewById(R.id.ed_zk_sku);
		// Applies only with switch "17", class_type "1" and a task id. Each flag under "17" that
		// equals "1" unhides one row. The first-push row and the display-type row stay hidden for
		// type "5" and "6".
		if(ScreenUtils.isOpen("17")&&"1".equals(class_type)&&!Tools.isNull(task_id)){
			if("1".equals(""+ScreenUtils.getValue("17", "is_good_spot_open"))){
				findViewById(R.id.rl_wz).setVisibility(View.VISIBLE);
			}if("1".equals(""+ScreenUtils.getValue("17", "is_display_face_open"))){
				findViewById(R.id.ll_ms).setVisibility(View.VISIBLE);
			}if("1".equals(""+ScreenUtils.getValue("17", "is_first_push_open"))
				&&!"5".equals(type)&&!"6".equals(type)){
				findViewById(R.id.rl_st).setVisibility(View.VISIBLE);
			}if("1".equals(""+ScreenUtils.getValue("17", "is_display_open"))&&!"5".equals(type)&&!"6".equals(type)){
				findViewById(R.id.ll_wz).setVisibility(View.VISIBLE);
			}
		}

		mTv_circulation_price=(TextView) findViewById(R.id.tv_circulation_price);
		mTv_display_face=(TextView) findViewById(R.id.tv_display_face);
		TextView tv_product_display_pic=(TextView) findViewById(R.id.tv_product_display_pic);
		LinearLayout ll_pic_show_price=(LinearLayout) findViewById(R.id.ll_pic_show_price);

		ScrollGridView gv_photo_price =(ScrollGridView) findViewById(R.id.gv_photo_price);
		// Any cell of the price photo grid marks the next upload as reportType "2" and opens the
		// camera or assistant picker.
		gv_photo_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				reportType="2";
				showBtm();
			}
		});
		// The price adapter shares products_price and the data map. getData and getDataPic later
		// replace the adapter's data reference directly.
		mPriceAdapter = new ProductsTerminalAdapter(products_price, this,handler,"1",data);
		mPriceAdapter.setOnClick(new ProductsTerminalAdapter.AdapterClickLister() {

			// Opens the full-size viewer for price photos. The passed map is cleared and then
			// given a taskPhotoList built from the local products_price when it has entries.
			// Otherwise the list comes from the activity's data map under taskPhotoTwoList, which
			// is why the outer data is named explicitly here.
			@Override
			public void getBigPic(HashMap<String, Object> data, int position) {
				Intent it = new Intent(mActivity, BigPicActivity.class);
				if(data==null){
					data=new HashMap<String, Object>();
				}else{
					data.clear();
				}
				ArrayList<HashMap<String, Object>> photoArrayList;

				if(products_price!=null&&products_price.size()>0){
					photoArrayList=new ArrayList<>();
					for (int i = 0; i < products_price.size(); i++) {
						HashMap<String, Object> temp = null;
						temp = new HashMap<String, Object>();
						temp.put("description", products_price.get(i).getDesc());
						temp.put("shoot_date", products_price.get(i).getTime());
						temp.put("file_name", products_price.get(i).getPath());
						temp.put("position", products_price.get(i).getPosition());
						photoArrayList.add(temp);
					}
				}else{
					photoArrayList=(ArrayList<HashMap<String, Object>>) TerminalLogSubmitActivity.this.data.get("taskPhotoTwoList");
				}

				LogUtils.debug("photoArrayList="+photoArrayList);
				data.put("taskPhotoList", photoArrayList);
				it.putExtra("map", data);
				it.putExtra("isTerminal", true);
				it.putExtra("type", "1");
				it.putExtra("position", position);
				startActivity(it);
			}

			// Only photos that carry a server id are deleted. DeletePhoto then reloads the photo
			// lists from the server.
			@Override
			public void delete(int position, String id) {
				if (id != null) {
					DeletePhoto(id, position);
				}
			}
		});


		// With switch "12", the price photo section appears and the display-face and price labels
		// gain a leading asterisk. In competitor mode both photo sections are hidden again.
		if(ScreenUtils.isOpen("12")){
			tv_product_display_pic.setVisibility(View.VISIBLE);
			mTv_display_face.setText("*陈列面数");
			mTv_circulation_price.setText("*流通价");
			gv_photo_price.setAdapter(mPriceAdapter);
			if(!Tools.isNull(isLink)){
				ll_pic_show.setVisibility(View.GONE);
				ll_pic_show_price.setVisibility(View.GONE);
			}else{
				ll_pic_show_price.setVisibility(View.VISIBLE);
			}
		}else{
			tv_product_display_pic.setVisibility(View.GONE);
			ll_pic_show_price.setVisibility(View.GONE);
		}
		findViewById(R.id.ll_wz).setOnClickListener(this);
		rb_yes_st = (RadioButton) findViewById(R.id.rb_yes_st);
		rb_no_st = (RadioButton) findViewById(R.id.rb_no_st);
		tv_wz = (TextView) findViewById(R.id.tv_wz);
		 item_terminaldatadetail_ll=(LinearLayout) findViewById(R.id.item_terminaldatadetail_ll);
		tvBeginSkuDesc = (TextView) findViewById(R.id.tv_begin_sku_desc);
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_desc);
		tvSafeValue = (TextView) findViewById(R.id.tv_safe_value);
		tvGoodsUnit = (TextView) findViewById(R.id.tv_goods_unit);
		report_date_text = (TextView) findViewById(R.id.tv_search_desc);
		start_date = (TextView) findViewById(R.id.ac_terminallog_submit_start_date);
		end_date = (TextView) findViewById(R.id.ac_terminallog_submit_end_date);
		begin_sku_unit = (TextView) findViewById(R.id.ac_terminallog_submit_begin_sku_unit);
		tvSafeunit = (TextView) findViewById(R.id.ac_terminallog_submit_safe_value_unit);
		purchase_unit = (TextView) findViewById(R.id.ac_terminallog_submit_purchase_unit);
		sku_unit = (TextView) findViewById(R.id.ac_terminallog_submit_sku_unit);
		sales_unit = (TextView) findViewById(R.id.ac_terminallog_submit_sales_unit);
		sales = (TextView) findViewById(R.id.ac_terminallog_submit_sales);
		alert_info = (TextView) findViewById(R.id.ac_terminallog_submit_alert_info);
		price_title = (TextView) findViewById(R.id.ac_terminallog_submit_price_title);
		sales_title = (TextView) findViewById(R.id.ac_terminallog_submit_sales_title);
		begin_sku_edit = (EditText) findViewById(R.id.ac_terminallog_submit_begin_sku_edit);
		purchase_edit = (EditText) findViewById(R.id.ac_terminallog_submit_purchase_edit);
		sku_edit = (EditText) findViewById(R.id.ac_terminallog_submit_sku_edit);
		price_edit = (EditText) findViewById(R.id.ac_terminallog_submit_price_edit);
		rl_good_return = (LinearLayout) findViewById(R.id.rl_good_return);
		begin_sku_ll = (LinearLayout) findViewById(R.id.ac_terminallog_submit_begin_sku_ll);
		report_data_ll = (LinearLayout) findViewById(R.id.ac_terminallog_submit_report_data_ll);
		price_ll = (LinearLayout) findViewById(R.id.ac_terminallog_submit_price_ll);
		alert_ll = (LinearLayout) findViewById(R.id.ac_terminallog_submit_alert_ll);
		report_ll = (LinearLayout) findViewById(R.id.ac_terminallog_submit_report_ll);
		ac_terminallog_submit_return_ll = (LinearLayout) findViewById(R.id.ac_terminallog_submit_return_ll);
		ac_terminallog_submit_return = (TextView) findViewById(R.id.ac_terminallog_submit_return);
		ac_terminallog_submit_return_unit = (TextView) findViewById(R.id.ac_terminallog_submit_return_unit);
		ac_terminallog_submit_sku_title = (TextView) findViewById(R.id.ac_terminallog_submit_sku_title);
		findViewById(R.id.ll_bz).setOnClickListener(this);
		tv_bz = (TextView) findViewById(R.id.tv_bz);
		// For class_type "3", the price is read-only with a transparent background and the remarks
		// row (ll_bz) is shown. Other classes pass price_edit to setPricePoint.
		if ("3".equals(class_type)) {
			findViewById(R.id.ll_bz).setVisibility(View.VISIBLE);
			price_edit.setEnabled(false);
			price_edit.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}else{
			setPricePoint(price_edit);
		}
		
		// Class "3" shows the price and return-goods rows and hides the "more track" link. Every
		// other class shows the link instead.
		if ("3".equals(class_type)) {
			price_ll.setVisibility(View.VISIBLE);
			rl_good_return.setVisibility(View.VISIBLE);
findViewById(R.id.tv_more_track).setVisibility(View.GONE);
		} else {
			rl_good_return.setVisibility(View.GONE);
			findViewById(R.id.tv_more_track).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.tv_more_track).setOnClickListener(this);
		boolean isTp=isTasking;
		// Competitor mode hides both period rows, the begin-stock row and both photo sections, and
		// shows the competitor note row.
		if(!Tools.isNull(isLink)){
			setTitle("竞品上报");
			findViewById(R.id.ll_benqi1).setVisibility(View.GONE);
			findViewById(R.id.ll_benqi2).setVisibility(View.GONE);
			findViewById(R.id.ll_jp).setVisibility(View.VISIBLE);
			begin_sku_ll.setVisibility(View.GONE);
			tv_product_display_pic.setText("");
			ll_pic_show_price.setVisibility(View.GONE);
			ll_pic_show.setVisibility(View.GONE);
		}else{
			if(ScreenUtils.isOpen("12")){
				ll_pic_show_price.setVisibility(View.VISIBLE);
			}
		}

		// The roles "check_commissioner" and "check_manager" never see the period inputs, the
		// history or the report date. getData repeats part of this because its callback can show
		// these rows again.
		if ("check_commissioner".equals(CtHelpApplication.getInstance()
				.getRole_desc()) ||"check_manager".equals(CtHelpApplication.getInstance()
				.getRole_desc())) {//医药审核专员
			findViewById(R.id.ll_benqi1).setVisibility(View.GONE);
			findViewById(R.id.ll_benqi2).setVisibility(View.GONE);
			findViewById(R.id.ll_jp).setVisibility(View.GONE);
			begin_sku_ll.setVisibility(View.GONE);
			report_ll.setVisibility(View.GONE);
			findViewById(R.id.ac_terminallog_submit_report_date_text).setVisibility(View.GONE);
			findViewById(R.id.ll_date_show).setVisibility(View.INVISIBLE);
		}
		ed_jp = (EditText) findViewById(R.id.ed_jp);

		// The display photo section is shown for class "1" with switch "12" outside competitor
		// mode, or for class "1" with switch "38".
		if("1".equals(class_type)&&ScreenUtils.isOpen("12")&&Tools.isNull(isLink)){
			findViewById(R.id.ll_pic_show).setVisibility(View.VISIBLE);
		}
		if(ScreenUtils.isOpen("38")&&"1".equals(class_type)){
			findViewById(R.id.ll_pic_show).setVisibility(View.VISIBLE);
		}
		gv_photo = (ScrollGridView) findViewById(R.id.gv_photo);

		
		
		
		//陈列照片处理
		mDisplsyAdapter = new ProductsTerminalAdapter(products, this,handler,"1",data);
		// The activity itself is the item listener for this grid, so onItemClick handles taps
		// here, while the adapter callbacks below handle the viewer and delete actions.
		gv_photo.setAdapter(mDisplsyAdapter);
		gv_photo.setOnItemClickListener(this);
		mDisplsyAdapter.setOnClick(new ProductsTerminalAdapter.AdapterClickLister() {

			// Opens the full-size viewer for display photos. With switch "12", the map is expected
			// to hold a taskPhotoOneList entry. If that list is empty, it is rebuilt from the
			// local products list before being stored as taskPhotoList. Without the switch, the
			// map is passed on unchanged.
			@Override
			public void getBigPic(HashMap<String, Object> data, int position) {
				Intent it = new Intent(mActivity, BigPicActivity.class);
				
				if(ScreenUtils.isOpen("12")){
					ArrayList<HashMap<String, Object>> photoArrayList=	(ArrayList<HashMap<String, Object>>) data.get("taskPhotoOneList");

					if(photoArrayList.size()==0){
						photoArrayList = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < products.size(); i++) {
							HashMap<String, Object> temp = null;
							temp = new HashMap<String, Object>();
							temp.put("description", products.get(i).getDesc());
							temp.put("shoot_date", products.get(i).getTime());
							temp.put("file_name", products.get(i).getPath());
							temp.put("position", products.get(i).getPosition());
							photoArrayList.add(temp);
						}
					}
					data.put("taskPhotoList", photoArrayList);
					it.putExtra("map", data);
				}else{
					LogUtils.debug("data="+data);
					it.putExtra("map", data);
				}



				it.putExtra("isTerminal", true);
				it.putExtra("type", "1");
				it.putExtra("position", position);
				startActivity(it);
			}

			@Override
			public void delete(int position, String id) {
				if (id != null) {
					DeletePhoto(id, position);
				}
			}
		});
		

	}
	private PopupWindow popWindow;
	Dialog popWindowdialog;
	private View popview;

	/**
	 * Builds a new dialog on each call that shows the take_pic and take_zhus buttons, both handled
	 * in onClick. The dialog is dismissed once the camera has been launched or when the assistant
	 * starts.
	 */
	public void showBtm() {

		popWindowdialog = new Dialog(this, R.style.dialog);
		popview = LayoutInflater.from(this).inflate(
				R.layout.show_pic_ass, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popview.findViewById(R.id.take_pic).setOnClickListener(this);
		popview.findViewById(R.id.take_zhus).setOnClickListener(this);

		popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		popWindowdialog.show();

	}

	/**
	 * Asks the server to delete one photo by task_photo_id. On status "0" it calls getDataPic, so
	 * both grids reflect the server without touching the form inputs. Any other server status
	 * shows the server's msg.
	 */
	public void DeletePhoto(String task_photo_id, final int position) {
		showDialog(false, "删除中");
		HashMap<String, String> map = new HashMap<String, String>();
		String url = P2PSURL.TASK_PHOTO_DEL;
		map.put("task_photo_id", task_photo_id);
		FastHttp.ajax(url, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> jsonFinal = JsonUtil
							.parseJsonFinal(r.getContentAsString(), mActivity);
					String status = jsonFinal.get("status") + "";
					Tools.Log(r.getContentAsString());
					if ("0".equals(status)) {
						getDataPic();
					} else {
						ToastHelper.show(mActivity, jsonFinal.get("msg") + "");
					}
				}

			}

			@Override
			public boolean stop(int stopType) {
				return false;
			}
		});

	}
	/**
	 * Camera output file path. It is written by the permission listener and read again from
	 * preferences on the decode thread.
	 */
	private static String path;
	private boolean isHospital = false;
	private TextView alert_info;
	private boolean isTasking = false;

	private TextView ac_terminallog_submit_return;
	private TextView ac_terminallog_submit_sku_title;
	private TextView sku_unit;
	private String type;

	/**
	 * Returned to the caller as the "refresh" extra on every exit path. It becomes "1" when a save
	 * is sent or a delete succeeds.
	 */
	private String isRefresh = "0";

	private TextView ac_terminallog_submit_return_unit;
	private LinearLayout ac_terminallog_submit_return_ll;
	private TextView purchase_unit;
	private String mValue;
	private TextView sales_unit;
	/**
	 * Alarm reason sent as the "warning" parameter. It is loaded from the server row or typed into
	 * the alert popup.
	 */
	private String warning_info = "";

	/**
	 * Return-goods quantity. It is set from the return activity's result or from the server's
	 * "returned" value, and passed back into that activity when it is reopened.
	 */
	private String sku_return = "0";

	/**
	 * A non-OK result returns at once, so none of the branches below reads a null Intent. Request
	 * 100 is the return-goods activity and 520 is ReportDisplayActivity. The switch then handles
	 * the camera, the remarks editor and the assistant.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		} else if (requestCode == 100) {
			// A return count of "0" leaves the return row as it was. Any other value shows the row
			// with the count.
			sku_return = data.getStringExtra("count_return");
			if (!"0".equals(sku_return)) {
				ac_terminallog_submit_return_ll.setVisibility(View.VISIBLE);
				ac_terminallog_submit_return.setText(sku_return);
			}
		}
		// The display selection comes back as JSON for saving, plus the selected map and a count.
		// The count feeds the "已选择N类" label and the required check for display types.
		if (requestCode == 520) {
			displayJson = data.getStringExtra("json");
			HashMap<String,Object>hashMaps= (HashMap<String, Object>) data.getSerializableExtra("hashMap");
			hashMap.clear();
			hashMap.putAll(hashMaps);
			count=data.getStringExtra("count");
			tv_wz.setText("已选择" + data.getStringExtra("count") + "类");
		}

		switch (requestCode) {
		case CAMERA_RESULT://拍照
			// Decoding runs on a worker thread, and the result reaches the main thread through
			// handler message 6.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Tools.Log("onActivityResult");
					Tools.Log("path---" + path);
					// The path is re-read from preferences, so the file chosen before the camera
					// launched is used even if the static field changed.
					path = preferences.getString("path", "");
					Bitmap bm=null;
					// Switch "25" decodes at up to 2000 px, and otherwise at 500 px. The bitmap is
					// then rotated by the degree that Utils.readPictureDegree reads from the file,
					// and saved back over the same path.
					if(ScreenUtils.isOpen("25")){
						bm = PictureUtils.getSmallBitmap(path, 2000, 2000);

					}else{
						bm = PictureUtils.getSmallBitmap(path, 500, 500);
					}
					if (bm != null) {
						int readPictureDegree = Utils
								.readPictureDegree(path);
						bm = rotaingImageView(readPictureDegree, bm);
						Bitmap toTwo = bm;
						PictureUtils.saveBitmap(toTwo, path);
					}
					// isUpPic tells message 6 that a fresh camera file is waiting to be located
					// and uploaded.
					isUpPic = true;
					handler.sendEmptyMessage(6);
				}
			}).start();
			break;
		// Result from InputGtsyActivity (request 13): the remarks text.
		case 13:
			tv_bz.setText(data.getStringExtra("content"));
			break;
		// Photo returned by AssistantActivity (request 10). It arrives already carrying its
		// address, date and optional coordinates.
		case 10:
			Product product = new Product();
			String latlng = data.getStringExtra("latlng");
			// latlng must be exactly two comma-separated parts. For example, "30.1,120.2" gives
			// lat "30.1" and lng "120.2", and any other shape leaves the coordinates unset.
			if(!Tools.isNull(latlng)){
				String[] split = latlng.split(",");
				if(split.length==2){
					product.setLat(split[0]);
					product.setLng(split[1]);
				}
			}

			product.setPosition(data.getStringExtra("address"));
			product.setPath(data.getStringExtra("path").replace("file://", ""));
			product.setTime(data.getStringExtra("date"));
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String shoot_date=product.getTime();
			// ismeeting becomes "1" when the shoot time is at or after sign-in and, if a sign-out
			// exists, not after sign-out. With sign-in 09:00 and sign-out 10:00, a photo shot at
			// 09:30 gives "1" and one shot at 10:30 gives "0". A parse failure leaves "0".
			String ismeeting="0";
			if(!Tools.isNull(signInDate)||!Tools.isNull(signOutDate)){
				if(!Tools.isNull(signInDate)&&Tools.isNull(signOutDate)){
					try {
						Date date1=sdf2.parse(shoot_date);
						Date date2=sdf2.parse(signInDate);
						if(date1.getTime()<date2.getTime()){
							ismeeting="0";
						}else{
							ismeeting="1";
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else{
					try {
						Date date1=sdf2.parse(shoot_date);
						Date date2=sdf2.parse(signInDate);
						Date date3=sdf2.parse(signOutDate);
						if(date1.getTime()<date2.getTime()){
							ismeeting="0";
						}else if(date1.getTime()>date3.getTime()){
							ismeeting="0";
						}else{
							ismeeting="1";
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			}

			product.setTime(shoot_date);
			product.setIsmeeting(ismeeting);
			product.setType("1");
			product.setTask_id(task_id);
			product.setGuid(UUID.randomUUID().toString());

			product.setStatus("0");
			// Message 111 runs uploadPic on the main thread through the handler.
			Message msg=new Message();
			msg.what=111;
			isUpPic=true;
			msg.obj=product;
			handler.sendMessage(msg);
			break;
		}

	}


	/**
	 * Main-thread handler. Message 111 uploads a Product, 22 checks whether the camera actually
	 * opened, and 6 turns a freshly saved camera file into a Product.
	 */
	private Handler handler = new Handler() {


		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				Product pro = (Product) msg.obj;
				uploadPic(pro);
				break;
			// Sent 500 ms after the camera launch. If onPause has not set is_startOpenCarmea by
			// then, the camera screen never covered this activity, so a dialog with the
			// dialog_desc and dialog_title strings is shown.
			case 22:
				if(is_startOpenCarmea){

				}else{
					showDialog(getResources().getString(R.string.dialog_desc), getResources().getString(R.string.dialog_title));
				}
				break;

			case 6:
				Product product=new Product();
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String shoot_date=product.getTime();
				String ismeeting="0";
				date_pic=new Date();
				// The shoot time used for ismeeting is the device clock plus the application's
				// offset time, checked against sign-in and sign-out with the same rules as the
				// assistant branch.
				String format = Tools.formatDate1(System.currentTimeMillis()+CtHelpApplication.getInstance().getOffsetTime(), "yyyy-MM-dd HH:mm:ss");
				if(!Tools.isNull(signInDate)||!Tools.isNull(signOutDate)){
					if(!Tools.isNull(signInDate)&&Tools.isNull(signOutDate)){

						try {
							Date date2 = sdf2.parse(format);
							Date date1 = sdf2.parse(signInDate);
							if(date2.getTime()<date1.getTime()){
								ismeeting="0";
							}else{
								ismeeting="1";
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}else{

						try {
							Date date2 = sdf2.parse(format);
							Date date1 = sdf2.parse(signInDate);
							Date date3 = sdf2.parse(signOutDate);

							if(date2.getTime()<date1.getTime()){
								ismeeting="0";
							}else if(date2.getTime()>date3.getTime()){
								ismeeting="0";
							}else{
								ismeeting="1";
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

				}
				// The stored shoot time is date_pic, taken from the device clock without the
				// offset.
				product.setTime(sdf.format(date_pic));
				product.setIsmeeting(ismeeting);
				product.setPath(path);
				product.setType("1");
				product.setTask_id(task_id);
				product.setStatus("0");
				product.setGuid(UUID.randomUUID().toString());
				// Records the photo in the local chat table as a type 1, message type 6 entry with
				// a new guid. Once a location fix arrives, the same entity is updated with
				// "lat,lng" and the address.
				DBHelper db = new DBHelper(TerminalLogSubmitActivity.this);
				ChatMsgEntity entity = new ChatMsgEntity();
				entity.setType(1);
				entity.setSendId(task_id);
				entity.setSendSuccess("success");
				entity.setPhotoUrl(path);
				entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
				entity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
				entity.setMsgType(6);
				SimpleDateFormat sp=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String guid = UUID.randomUUID().toString();
				entity.setGuid(guid);
				entity.setDateTime(sp.format(new Date()));
				db.insertChat(entity);
				// Works only when the decode thread flagged a new file. The location callback
				// clears the flag, copies the coordinates and address only when erro is 0, and
				// always sends message 111, so the upload goes ahead without coordinates if
				// location fails.
				if(isUpPic){
					try{
						showDialog(false,"上传中..") ;
						requsetLocation();
						setLocationListenner(new MyMapActivity.SetLocationListenner() {
							@Override
							public void getLocationLatLng(BDLocation location, int erro) {
								isUpPic=false;
								try {
									if(erro==0){
										product.setLat(location.getLatitude()+"");
										product.setLng(location.getLongitude()+"");
										product.setPosition(location.getAddrStr());
										entity.setText(location.getLatitude()+","+location.getLongitude());
										entity.setBase64(location.getAddrStr());
										db.updateChat(entity);
									}
									Message msg=new Message();
									msg.what=111;
									msg.obj=product;
									handler.sendMessage(msg);
								} catch (Exception e) {
									endDialog(false);
								}
							}
						});
						
						
					}catch(Exception e){}
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * True between onPause and onResume. Message 22 uses it to tell whether the camera screen came
	 * up.
	 */
	private boolean is_startOpenCarmea=false;
	/**
	 * Each isRequired* field is "1" when showOrHide marks the field as required. It stays null
	 * otherwise, and "1".equals(null) is false, so the field counts as optional.
	 */
	private String isRequiredPhoto;
	private String isRequiredClw;
	private String isRequiredWz;
	private String isRequiredMs;
	private String isRequiredLlWz;
	private String isRequiredSt;
	private String isRequiredSku;
	private String isRequiredPrice;
	private String isRequiredZb;
	private String isRequiredJphd;

	/**
	 * Index in goodsLists of the goods being shown or just picked. getData sets it by matching
	 * goods_id, and saveSubmit uses it to switch goods after a save.
	 */
	private int posiontGoods=0;
	private TextView mTv_display_face;
	private TextView mTv_circulation_price;
	private ProductsTerminalAdapter mDisplsyAdapter;
	private ProductsTerminalAdapter mPriceAdapter;

	/**
	 * products holds the display photos and products_price the price photos. Both mirror the
	 * server lists and are rebuilt by initPhotoList and initPhotoTwoList.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private ArrayList<Product> products_price = new ArrayList<Product>();

	/**
	 * Which grid opened the picker: "1" for the display grid, "2" for the price grid. uploadPic
	 * sends it as report_type, and getData and getDataPic use it to choose which adapter gets the
	 * new data map.
	 */
	private String reportType="";

	private String value;
	private String name;
	private String mVisitType;

	private ArrayList<HashMap<String, Object>> reportList;
	private ArrayList<HashMap<String, Object>> linkList;
	private String signOutDate;
	private String signInDate;
	protected String remark;
	private LinearLayout alert_ll;
	private LinearLayout rl_good_return;
	private LinearLayout ll_pic_show;
	private RadioButton rb_yes_st;
	private RadioButton rb_no_st;


	/**
	 * Display selection JSON from ReportDisplayActivity, sent as the "json|display" parameter.
	 */
	private String displayJson = "";
	private PopupWindow pop1;

	private TextView tvGoodsUnit;
	private TextView tvSafeunit;
	private TextView tvSafeValue;
	private TextView tvGoodsName;
	private TextView tvBeginSkuDesc;
	private TextView tv_dkc_util;
	private TextView tv_zk_util;
	private TextView tv_zt_util;
	private LinearLayout report_ll;
	private String task_id;
	private EditText ed_dkc_sku;
	private EditText ed_zt_sku;
	private EditText ed_zk_sku;
	private LinearLayout ll_all_zb;
	private String class_type;
	private String date;
	private EditText ed_jp;

	private String report_task_id;
	private String isLink="0";

	private Boolean isTask=false;
	private String natural_flow;

	/**
	 * "1" selects the danger-stock layout of showAlertPop and stores the typed reason in remark.
	 * "0" selects the alarm layout and stores it in warning_info.
	 */
	private String isSafe="0";
	private String year;
	private String isales;
	private String month;
	private String control="";
	/**
	 * True when the statement's is_fill_begin_sku is anything other than "0". It enables the
	 * begin-stock input and makes that input required.
	 */
	boolean need_begin_sku = false;
	private TextView sales_title;
	private TextView sales;
	private View view1;
	/**
	 * Number of display types chosen, as text. Both null and "0" fail the required display-type
	 * check.
	 */
	private String count="0";
	/**
	 * Height computed by getTotalHeightofListView, compared against half the screen height.
	 */
	private float listviewHeight;
	private String report_setting_id="";
	private int height;
	/**
	 * Display selection handed to and from ReportDisplayActivity. It is cleared on each getData so
	 * the selection from a previous goods item does not carry over.
	 */
	private HashMap<String,Object>hashMap=new HashMap<>();
	/**
	 * Loads the report for the current report_day_id and goods_id. is_competing is sent only in
	 * competitor mode. The callback replaces data and goodsLists, refills every input, recomputes
	 * visibility in a fixed order and finishes with showOrHide, so every later visibility rule
	 * overrides an earlier one.
	 */
	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("report_day_id", report_day_id);
		params.put("client_id", client_id);
		params.put("class", class_type);
		params.put("goods_id", goods_id);
		params.put("task_id", task_id);
         if(!Tools.isNull(isLink)){
        	 params.put("is_competing", isLink);
         }
		System.out.println("api/reportEdit  parmas = " + params.toString());
		FastHttp.ajax(P2PSURL.REPORT_EDIT, params, new AjaxCallBack() {

			// Both endDialog calls close whichever loading dialog kind is open, because getData is
			// started after either kind of showDialog.
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> result = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					String status = result.get("status") + "";
					if ("0".equals(status)) {
						hashMap.clear();
						goodsLists.clear();
						// reportType "3" gives the new data to the price adapter, and any other
						// value gives it to the display adapter.
						data=(HashMap<String, Object>) result.get("data");
						if("3".equals(reportType)){
							mPriceAdapter.data=data;
						}else{
							mDisplsyAdapter.data=data;
						}
						// When report_style is "2", sku_edit holds the period sales and the sales
						// label shows stock. Otherwise the roles are the other way round. With
						// switch "12" and class "3", the stock row gives way to the new-business
						// rows (in stock, in transit, month-end).
						HashMap<String, Object> prevBmap = (HashMap<String, Object>) data.get("statement");
						reportStyle = prevBmap.get("report_style")+"";
						if ("2".equals(reportStyle)) {
							ac_terminallog_submit_sku_title.setText("本期销货量");
							sales_title.setText("即时库存量");
						} else {
							ac_terminallog_submit_sku_title.setText("即时库存量");
							sales_title.setText("本期销货量");
							if(ScreenUtils.isOpen("12")&&"3".equals(class_type)){
								findViewById(R.id.ll_new_business_sku).setVisibility(View.VISIBLE);
								findViewById(R.id.ll_bq_sku).setVisibility(View.GONE);
							}

						}
						
						// reportDayRow holds the saved values of this period: first push, display
						// types, note, the numeric fields, remark, warning and returns.
						HashMap<String, Object> prevBmap2 = (HashMap<String, Object>) data.get("reportDayRow");
					
						
						if(!Tools.isNull(isLink)){
							ed_jp.setText(prevBmap2.get("note")+"");
						}
						if (prevBmap2 != null) {
							if ("1".equals(prevBmap2.get("is_first_push") + "")) {
								rb_yes_st.setChecked(true);
							} else {
								rb_no_st.setChecked(true);
							}

							report_task_id=prevBmap2.get("report_task_id")+"";
							ArrayList<HashMap<String, Object>> reportTaskDisplayList=(ArrayList<HashMap<String, Object>>) prevBmap2.get("reportTaskDisplayList");
							if(reportTaskDisplayList!=null){
								tv_wz.setText("已选择" + reportTaskDisplayList.size() + "类");
								count= reportTaskDisplayList.size() + "";
							}
						}
						
						// The server sends four photo lists. Which ones reach the grids depends on
						// the switch, class and mode below.
						ArrayList<HashMap<String, Object>>goodsList=(ArrayList<HashMap<String, Object>>) data.get("goodsList");
						
						 ArrayList<HashMap<String, Object>> photoArrayList = (ArrayList<HashMap<String, Object>>) data
								.get("taskPhotoList");

						ArrayList<HashMap<String, Object>> photoArrayList2 = (ArrayList<HashMap<String, Object>>) data
								.get("taskPhotoOneList");
						ArrayList<HashMap<String, Object>> photoArrayList3_price = (ArrayList<HashMap<String, Object>>) data
								.get("taskPhotoTwoList");
						ArrayList<HashMap<String, Object>> photoArrayList4_price = (ArrayList<HashMap<String, Object>>) data
								.get("taskPhotoThreeList");
						LogUtils.debug("自报数据  class_type1="+class_type);
						// With switch "12" and class "1" outside competitor mode, the display grid
						// is built from taskPhotoOneList and the price grid from taskPhotoTwoList.
						// Otherwise only the display grid is built, from taskPhotoList. A null
						// list leaves its grid as it was.
						if(ScreenUtils.isOpen("12")&&"1".equals(class_type)&&Tools.isNull(isLink)){
							initPhotoList(photoArrayList2);
							initPhotoTwoList(photoArrayList3_price);
						}else{
							initPhotoList(photoArrayList);
						}

						
						

						if ("1".equals(prevBmap2.get("is_good_spot") + ""))
							rb_yes.setChecked(true);
						else
							rb_no.setChecked(true);

						ed_category_count.setText(prevBmap2.get(
								"conventional_category") + "");
						ed_display_count.setText(prevBmap2.get(
								"display_face_count") + "");

						// goodsLists was cleared above, so it is refilled fresh. posiontGoods
						// takes the first index whose goods_id string matches, and keeps its old
						// value when nothing matches.
						if (goodsList != null) {
							goodsLists.addAll(goodsList);
							for (int i = 0; i <goodsLists.size(); i++) {
								if(goods_id.equals(goodsLists.get(i).get("goods_id")+"")){
									posiontGoods=i;
									break;
								}
							}
						}
						ArrayList<HashMap<String, Object>> posmList = (ArrayList<HashMap<String, Object>>) data
								.get("posmList");
							// goods_id is replaced with the server's goods row id, so later saves
							// and uploads follow what the server returned.
							goodsRow =(HashMap<String, Object>) data
									.get("goodsRow");
							goods_id = goodsRow.get("goods_id") + "";
							year=prevBmap.get("year")+"";
							// Shows the total and filled counts. For example, a goods_count of 10
							// and a report_count of 3 display "共10已填3".
							tv_sum.setText("共"+prevBmap.get("goods_count")+"已填"+prevBmap.get("report_count"));
							initGoodsInfo(goodsRow);

							// When is_show_stock is "1", shows the safe-stock range as min~max,
							// each value passed through Tools.getValue1.
							if("1".equals(""+prevBmap.get("is_show_stock"))){
								findViewById(R.id.ll_is_safe_stock).setVisibility(View.VISIBLE);
								tvSafeValue.setText(Tools.getValue1(""+prevBmap.get("min_kpi"))
										+"~"+ Tools.getValue1(""+prevBmap.get("max_kpi")));
							}
							// Any value other than "0", including the string "null" produced when
							// the key is missing, makes begin stock editable and required.
							need_begin_sku = !"0".equals(prevBmap.get("is_fill_begin_sku") + "");
							if (!need_begin_sku) {
								begin_sku_edit.setEnabled(false);
								begin_sku_edit.setBackgroundColor(0);

							} else {
								begin_sku_edit.setEnabled(true);
								begin_sku_edit.setBackgroundResource(R.drawable.input_enter);
								tvBeginSkuDesc.setText("初始库存量");
							}

							String begin_sku = prevBmap2.get("begin_sku") + "";
							
							tv_bz.setText(prevBmap2.get("matter") + "");

							begin_sku_edit.setText(begin_sku);
							report_date_text_tip = prevBmap.get("report_period_text") + "";
							report_date_text.setText(report_date_text_tip);
							startDate = prevBmap2.get("start_date")+"";
							report_setting_id=Tools.getValue1(prevBmap2.get("report_setting_id")+"");
							report_day_id=Tools.getValue1(prevBmap2.get("report_day_id")+"");
							endDate = prevBmap2.get("end_date")+"";
							start_date.setText(Tools.formatDate(startDate,
									"yyyy-MM-dd", "MM-dd"));
							end_date.setText(Tools.formatDate(endDate,
									"yyyy-MM-dd", "MM-dd"));

							purchase_edit.setText(prevBmap2.get("purchase")
									+ "");

							sku_current = prevBmap2.get("sku") + "";
							last_sku = prevBmap2.get("last_sku")+"";
							sku_edit.setText(sku_current);

							price_edit.setText(prevBmap2.get("price") + "");
							mValue = prevBmap2.get("sales") + "";
							sales.setText(prevBmap2.get("sales") + "");
							// With no remark, a non-empty warning is shown as an alarm (isSafe
							// "0"). With a remark, the remark is shown, isSafe becomes "1" and
							// errorData points to the statement map, so reopening the alert uses
							// its min_kpi and max_kpi values.
							String remark = prevBmap2.get("remark") + "";
							if (Tools.isNull(remark)) {
								TerminalLogSubmitActivity.this.remark = "";
								warning_info = prevBmap2.get("warning") + "";
								if (!Tools.isNull(warning_info)) {
									// 直接警报
									isSafe="0";
									alert_ll.setVisibility(View.VISIBLE);
									alert_info.setText(warning_info);
								} else {
									alert_ll.setVisibility(View.GONE);
								}
							} else {
								warning_info = "";
								alert_ll.setVisibility(View.GONE);
								if (!Tools.isNull(remark)) {
									TerminalLogSubmitActivity.this.remark = remark;
									alert_ll.setVisibility(View.VISIBLE);
									errorData = prevBmap;
									isSafe="1";
									alert_info.setText(remark);
								} else {
									TerminalLogSubmitActivity.this.remark = "";
								}
							}
							// When the statement class is not "1", the price inputs and the
							// history are hidden. Class "3" shows the price again just below.
							isHospital = !"1".equals(prevBmap.get("class") + "");
							if (isHospital) {
								price_ll.setVisibility(View.GONE);
								price_title.setVisibility(View.GONE);

								report_ll.setVisibility(View.GONE);
							} else {
								
								price_ll.setVisibility(View.VISIBLE);
								price_title.setVisibility(View.VISIBLE);
								report_ll.setVisibility(isTasking?View.VISIBLE:View.GONE);
							}
							if ("3".equals(class_type)) {
								price_ll.setVisibility(View.VISIBLE);
								price_title.setVisibility(View.VISIBLE);
							}
							// A non-empty, non-"0" returns value shows the return row and seeds
							// sku_return. Otherwise the row is hidden and sku_return is set to
							// empty.
							String returns = prevBmap2.get("returned") + "";
							if (!Tools.isNull(returns)&&!"0".equals(returns)) {
								ac_terminallog_submit_return_ll
										.setVisibility(View.VISIBLE);
								ac_terminallog_submit_return.setText(prevBmap2
										.get("returned") + "");
								sku_return = returns;
							} else {
								ac_terminallog_submit_return_ll
										.setVisibility(View.GONE);
								ac_terminallog_submit_return.setText("");
								sku_return = "";
							}
							ed_zk_sku.setText(""+prevBmap2.get("sku_in_library"));
							ed_zt_sku.setText(""+prevBmap2.get("sku_on_way"));
							ed_dkc_sku.setText(""+prevBmap2.get("sku_end_month"));

							// With report_style "2", the loaded sales goes into sku_edit and the
							// saved sku into the sales label, matching how saveSubmit sends
							// sku_edit as "sales".
							if ("2".equals(reportStyle)) {
								sku_edit.setText(prevBmap2.get("sales") + "");
								sales.setText(sku_current);
							}

							// Class "3" offers return goods only when begin stock is not required.
							if ("3".equals(class_type)) {
								rl_good_return.setVisibility(need_begin_sku?View.GONE:View.VISIBLE);
							}

						// For classes other than "3", each entry in reportDayList becomes a
						// history row showing "start~end", purchase, sales, stock and, unless
						// isHospital, price. An empty or missing list hides the history block.
						if(!"3".equals(class_type)){
							ArrayList<HashMap<String, Object>> reportDayList = (ArrayList<HashMap<String, Object>>) data
									.get("reportDayList");
							if(reportDayList!=null&&reportDayList.size()!=0){
								report_ll.setVisibility(View.VISIBLE);
								report_data_ll.removeAllViews();
								for (int i = 0; i < reportDayList.size(); i++) {
									final HashMap<String, Object> map = reportDayList
											.get(i);
									View view = LayoutInflater.from(mContext).inflate(
											R.layout.item_terminallog_submit_history, null);
									TextView item_terminallog_submit_history_date = (TextView) view
											.findViewById(R.id.item_terminallog_submit_history_date);
									TextView item_terminallog_submit_history_purchase = (TextView) view
											.findViewById(R.id.item_terminallog_submit_history_purchase);
									TextView item_terminallog_submit_history_sales = (TextView) view
											.findViewById(R.id.item_terminallog_submit_history_sales);
									TextView item_terminallog_submit_history_sku = (TextView) view
											.findViewById(R.id.item_terminallog_submit_history_sku);
									TextView item_terminallog_submit_history_price = (TextView) view
											.findViewById(R.id.item_terminallog_submit_history_price);

									item_terminallog_submit_history_date.setText(map
											.get("start_date")
											+ "~"
											+ map.get("end_date"));

									// 处理是否显示叹号的问题，有数据就有叹号，如果没数据就没有叹号
									item_terminallog_submit_history_date.setTag(map
											.get("warning") + "");
									// A row's warning text is kept in the date view's tag. A
									// non-empty warning adds the alert icon and makes the date
									// open that text in a dialog.
									if (!Tools.isNull(map.get("warning") + "")) {
										Drawable alert = mActivity.getResources()
												.getDrawable(R.drawable.icon_alert);
										alert.setBounds(0, 0,
												alert.getIntrinsicWidth(),
												alert.getIntrinsicHeight());
										item_terminallog_submit_history_date
												.setCompoundDrawables(null, null, alert,
														null);
										item_terminallog_submit_history_date
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														showCustomDialog(v.getTag() + "",
																false, true, "确认");
													}
												});
									}
									item_terminallog_submit_history_purchase.setText(map
											.get("purchase") + "");
									item_terminallog_submit_history_sales.setText(map
											.get("sales") + "");
									item_terminallog_submit_history_sku.setText(map
											.get("sku") + "");
									if (isHospital) {
										item_terminallog_submit_history_price
												.setVisibility(View.GONE);
									} else {
										item_terminallog_submit_history_price
												.setVisibility(View.VISIBLE);
										item_terminallog_submit_history_price.setText(map
												.get("price") + "");

									}
									report_data_ll.addView(view);
								}
							}else{
								report_ll.setVisibility(View.GONE);
							}
						}
							
							// Repeats the role rule from initView because the steps above may have
							// shown these rows again.
							if ("check_commissioner".equals(CtHelpApplication.getInstance()
									.getRole_desc()) ||"check_manager".equals(CtHelpApplication.getInstance()
									.getRole_desc())) {//医药审核专员
								findViewById(R.id.ll_benqi1).setVisibility(View.GONE);
								findViewById(R.id.ll_benqi2).setVisibility(View.GONE);
								findViewById(R.id.ll_jp).setVisibility(View.GONE);
								begin_sku_ll.setVisibility(View.GONE);
								report_ll.setVisibility(View.GONE);
							}
						// Competitor mode and the switch "12" combinations hide rows after all the
						// server-driven steps, and showOrHide is still applied last.
						if(!Tools.isNull(isLink)){
							report_ll.setVisibility(View.GONE);
							begin_sku_ll.setVisibility(View.GONE);
						}
						if(ScreenUtils.isOpen("12")&&"3".equals(class_type)){
							price_ll.setVisibility(View.GONE);
							price_title.setVisibility(View.GONE);
							rl_good_return.setVisibility(View.GONE);
						}
						if(ScreenUtils.isOpen("12")&&"1".equals(class_type)){
							report_ll.setVisibility(View.GONE);

						}
						showOrHide();
					} else {
						// A non-zero status shows the no-data view and hides the save button.
						showNodata();
						hideRight();
					
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int stopType) {
				return false;
			}

		});
	}

	/**
	 * Applies the per-field settings in fixed index order. reportList needs at least 7 entries (0
	 * metrics block, 1 good spot, 2 display faces, 3 first push, 4 display types, 5 conventional
	 * categories, 6 photos). linkList needs at least 9 (0 competitor note, 1 stock, 2 price, 3
	 * good spot, 4 faces, 5 first push, 6 types, 7 categories, 8 photos). A shorter list is
	 * ignored entirely.
	 */
	private void showOrHide() {
		if(reportList!=null&&reportList.size()>=7){
			HashMap<String, Object> hashMap = reportList.get(0);
			// The metrics block is hidden only when is_show is "0", and its required flag is
			// recorded either way.
			if("0".equals(hashMap.get("is_show")+"")){
				ll_all_zb.setVisibility(View.GONE);
			}
			isRequiredZb=hashMap.get("is_required") + "";
			HashMap<String, Object> hashMap1 = reportList.get(1);
			if("1".equals(hashMap1.get("is_show")+"")){
				findViewById(R.id.rl_wz).setVisibility(View.VISIBLE);
				isRequiredWz=hashMap1.get("is_required") + "";
			}else{
				findViewById(R.id.rl_wz).setVisibility(View.GONE);
			}
			HashMap<String, Object> hashMap2 = reportList.get(2);
			if("1".equals(hashMap2.get("is_show")+"")){
				findViewById(R.id.ll_ms).setVisibility(View.VISIBLE);
				isRequiredMs=hashMap2.get("is_required") + "";
			}else{
				findViewById(R.id.ll_ms).setVisibility(View.GONE);
			}
			HashMap<String, Object> hashMap3 = reportList.get(3);
			if("1".equals(hashMap3.get("is_show")+"")){
				findViewById(R.id.rl_st).setVisibility(View.VISIBLE);
				isRequiredSt=hashMap3.get("is_required") + "";
			}else{
				findViewById(R.id.rl_st).setVisibility(View.GONE);
			}
			HashMap<String, Object> hashMap4 = reportList.get(4);
			if("1".equals(hashMap4.get("is_show")+"")){
				findViewById(R.id.ll_wz).setVisibility(View.VISIBLE);
				isRequiredLlWz=hashMap4.get("is_required") + "";
			}else{
				findViewById(R.id.ll_wz).setVisibility(View.GONE);
			}
			HashMap<String, Object> hashMap5 = reportList.get(5);
			if("1".equals(hashMap5.get("is_show")+"")){
				findViewById(R.id.ll_clw).setVisibility(View.VISIBLE);
				isRequiredClw=hashMap5.get("is_required") + "";
			}else{
				findViewById(R.id.ll_clw).setVisibility(View.GONE);
			}
			HashMap<String, Object> hashMap6= reportList.get(6);
			if("1".equals(hashMap6.get("is_show")+"")){
				// With switch "12", shown photos are always required, whatever is_required says.
				findViewById(R.id.ll_pic_show).setVisibility(View.VISIBLE);
				if(ScreenUtils.isOpen("12")){
					isRequiredPhoto="1";
					if(!Tools.isNull(isLink)){
						findView(R.id.ll_pic_show_price).setVisibility(View.VISIBLE);
					}

				}else{
					isRequiredPhoto=hashMap6.get("is_required") + "";
				}

			}else{
				findViewById(R.id.ll_pic_show).setVisibility(View.GONE);
				findView(R.id.ll_pic_show_price).setVisibility(View.GONE);
			}
		}
		// Apart from the photo entry, linkList entries only show rows and set required flags. They
		// never hide a row that earlier steps showed.
		if(linkList!=null&&linkList.size()>=9){
			
			HashMap<String, Object> hashMap = linkList.get(0);
			if("1".equals(hashMap.get("is_show")+"")){
				findViewById(R.id.ll_jp).setVisibility(View.VISIBLE);
				isRequiredJphd=hashMap.get("is_required") + "";
			}
			HashMap<String, Object> hashMap1 = linkList.get(1);
			if("1".equals(hashMap1.get("is_show")+"")){
				findViewById(R.id.ll_bq_sku).setVisibility(View.VISIBLE);
				isRequiredSku=hashMap1.get("is_required") + "";
			}
			HashMap<String, Object> hashMap2 = linkList.get(2);
			if("1".equals(hashMap2.get("is_show")+"")){
				price_ll.setVisibility(View.VISIBLE);
				isRequiredPrice=hashMap2.get("is_required") + "";
			}
			HashMap<String, Object> hashMap3 = linkList.get(3);
			if("1".equals(hashMap3.get("is_show")+"")){
				findViewById(R.id.rl_wz).setVisibility(View.VISIBLE);
				isRequiredWz=hashMap3.get("is_required") + "";
			}
			HashMap<String, Object> hashMap4= linkList.get(4);
			if("1".equals(hashMap4.get("is_show")+"")){
				findViewById(R.id.ll_ms).setVisibility(View.VISIBLE);
				isRequiredMs=hashMap4.get("is_required") + "";
			}
			HashMap<String, Object> hashMap5= linkList.get(5);
			if("1".equals(hashMap5.get("is_show")+"")){
				findViewById(R.id.rl_st).setVisibility(View.VISIBLE);
				isRequiredSt=hashMap5.get("is_required") + "";
			}
			HashMap<String, Object> hashMap6= linkList.get(6);
			if("1".equals(hashMap6.get("is_show")+"")){
				findViewById(R.id.ll_wz).setVisibility(View.VISIBLE);
				isRequiredLlWz=hashMap6.get("is_required") + "";
			}
			 HashMap<String, Object> hashMap7 = linkList.get(7);
			 // Conventional categories are taken from linkList only while switch "12" is closed.
			 if("1".equals(hashMap7.get("is_show")+"")&&!ScreenUtils.isOpen("12")){
				findViewById(R.id.ll_clw).setVisibility(View.VISIBLE);
					isRequiredClw=hashMap7.get("is_required") + "";
			
			 }
			 HashMap<String, Object> hashMap8= linkList.get(8);
			 if("1".equals(hashMap8.get("is_show")+"")){
				 findViewById(R.id.ll_pic_show).setVisibility(View.VISIBLE);
				 if(ScreenUtils.isOpen("12")){
				 	 isRequiredPhoto="1";
					 if(!Tools.isNull(isLink)){
						 findView(R.id.ll_pic_show_price).setVisibility(View.VISIBLE);
					 }
				 }else{
					 isRequiredPhoto=hashMap8.get("is_required") + "";
				 }

			}else{
				findViewById(R.id.ll_pic_show).setVisibility(View.GONE);
				findView(R.id.ll_pic_show_price).setVisibility(View.GONE);
			}
		
		}
		
		
	}

	/**
	 * Rebuilds products_price from the server's photo maps. A missing key becomes the text "null"
	 * through string concatenation. A null array leaves the list and the grid as they were.
	 */
	private void initPhotoTwoList(ArrayList<HashMap<String, Object>> array){
		if (array != null) {
			products_price.clear();
			for (int i = 0; i < array.size(); i++) {
				HashMap<String, Object> photoHashMap = array.get(i);
				Product product = new Product();
				product.setType(photoHashMap.get("type") + "");
				product.setPath(photoHashMap.get("file_name") + "");
				product.setDesc(photoHashMap.get("description") + "");
				product.setLat(photoHashMap.get("lat") + "");
				product.setLng(photoHashMap.get("lng") + "");
				product.setPosition(photoHashMap.get("position") + "");
				product.setIsmeeting(photoHashMap.get("is_meet") + "");
				product.setTime(photoHashMap.get("shoot_date") + "");
				product.setTask_photo_id(photoHashMap.get("task_photo_id") + "");
				products_price.add(product);
			}
			mPriceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same mapping as initPhotoTwoList, but for the display photo list and its adapter.
	 */
	private void initPhotoList(ArrayList<HashMap<String, Object>> array){
		if (array != null) {
			products.clear();
			for (int i = 0; i < array.size(); i++) {
				HashMap<String, Object> photoHashMap = array.get(i);
				Product product = new Product();
				product.setType(photoHashMap.get("type") + "");
				product.setPath(photoHashMap.get("file_name") + "");
				product.setDesc(photoHashMap.get("description") + "");
				product.setLat(photoHashMap.get("lat") + "");
				product.setLng(photoHashMap.get("lng") + "");
				product.setPosition(photoHashMap.get("position") + "");
				product.setIsmeeting(photoHashMap.get("is_meet") + "");
				product.setTime(photoHashMap.get("shoot_date") + "");
				product.setTask_photo_id(photoHashMap.get("task_photo_id") + "");
				products.add(product);
			}
			mDisplsyAdapter.notifyDataSetChanged();
		}

	}


	/**
	 * Sends the same request as getData but only refreshes the adapters' data and the photo grids,
	 * so inputs the user typed survive a photo upload or delete. Here the dual-grid case depends
	 * on mVisitType being non-empty rather than on competitor mode.
	 */
	private void getDataPic() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("report_day_id", report_day_id);
		params.put("client_id", client_id);
		params.put("class", class_type);
		params.put("goods_id", goods_id);
		params.put("task_id", task_id);
		if(!Tools.isNull(isLink)){
			params.put("is_competing", isLink);
		}
		FastHttp.ajax(P2PSURL.REPORT_EDIT, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> result = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					String status = result.get("status") + "";
					if ("0".equals(status)) {
						data=(HashMap<String, Object>) result.get("data");
						if("3".equals(reportType)){
							mPriceAdapter.data=data;
						}else{
							mDisplsyAdapter.data=data;
						}
						ArrayList<HashMap<String, Object>> photoArrayList = (ArrayList<HashMap<String, Object>>) data
								.get("taskPhotoList");
						ArrayList<HashMap<String, Object>> photoArrayList2 = (ArrayList<HashMap<String, Object>>) data
								.get("taskPhotoOneList");
						ArrayList<HashMap<String, Object>> photoArrayList3_price = (ArrayList<HashMap<String, Object>>) data
								.get("taskPhotoTwoList");
						ArrayList<HashMap<String, Object>> photoArrayList4 = (ArrayList<HashMap<String, Object>>) data
								.get("taskPhotoThreeList");
						LogUtils.debug("自报数据  class_type="+class_type);
						if(ScreenUtils.isOpen("12")&&"1".equals(class_type)&&!TextUtils.isEmpty(mVisitType)){
							initPhotoList(photoArrayList2);
							initPhotoTwoList(photoArrayList3_price);
						}else{
							initPhotoList(photoArrayList);

						}

					} else {
						ToastHelper.show(mContext, result.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int stopType) {
				return false;
			}

		});
	}

	/**
	 * Rebuilds the POSM rows from posmList. Both parallel lists are cleared first so that index i
	 * in eList and iList always refers to the same POSM item.
	 */
	private void addview(ArrayList<HashMap<String, Object>> posmList) {
		ll_addview.removeAllViews();
		eList.clear();
		iList.clear();
		
					for (int i = 0; i < posmList.size(); i++) {
						View view=View.inflate(TerminalLogSubmitActivity.this,R.layout.item_posm, null);
				          TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				          EditText ed_tian=(EditText) view.findViewById(R.id.ed_tian);
				          tv_name.setText(posmList.get(i).get("name")+"");
				          ed_tian.setText(posmList.get(i).get("quantity")+"");
				          eList.add(ed_tian);
				          iList.add(posmList.get(i).get("posm_id")+"");
				          ll_addview.addView(view);
					}
					
				

	}

	/**
	 * Previous period's stock from the loaded row, passed to the return-goods activity.
	 */
	private String last_sku;
	/**
	 * Copies the goods unit to every unit label and stores it in unit for the return-goods
	 * activity. The title is name followed directly by spec, prefixed with number and a space when
	 * ScreenUtils.isCompanyCode("is_taiji") is true.
	 */
	private void initGoodsInfo(HashMap<String, Object> goodsRow) {
		tv_dkc_util.setText(""+goodsRow.get("unit"));
		tv_zk_util.setText(""+goodsRow.get("unit"));
		tv_zt_util.setText(""+goodsRow.get("unit"));

		tvSafeunit.setText(goodsRow.get("unit") + "");
		begin_sku_unit.setText(goodsRow.get("unit") + "");
		ac_terminallog_submit_return_unit.setText(goodsRow.get("unit") + "");
		purchase_unit.setText(goodsRow.get("unit") + "");
		sku_unit.setText(goodsRow.get("unit") + "");
		sales_unit.setText(goodsRow.get("unit") + "");
		unit=goodsRow.get("unit") + "";
		if(ScreenUtils.isCompanyCode("is_taiji")){
			tvGoodsName
			.setText(goodsRow.get("number")+" "+goodsRow.get("name") + "" + goodsRow.get("spec"));
		}else{
			tvGoodsName
			.setText(goodsRow.get("name") + "" + goodsRow.get("spec"));
		}
		
		tvGoodsUnit.setText(goodsRow.get("unit") + "");
	}


	/**
	 * Current stock as loaded or as returned by a save. It is shown in the sales label when
	 * report_style is "2".
	 */
	private String sku_current;
	private LinearLayout price_ll;
	private TextView price_title;
	private TextView begin_sku_unit;
	private EditText purchase_edit;
	private EditText sku_edit;
	private EditText price_edit;
	protected LinearLayout report_data_ll;

	private String report_date_text_tip;
	private LinearLayout begin_sku_ll;
	private EditText begin_sku_edit;
	private TextView report_date_text;
	private TextView start_date;
	private TextView end_date;
	private String startDate;
	private String endDate;
	private EditText ed_display_count;
	private EditText ed_category_count;

	/**
	 * Request code for the camera intent. The same value is the case label in onActivityResult.
	 */
	private static final int CAMERA_RESULT = 0;
	private LinearLayout item_terminaldatadetail_ll;
	private String unit="";

	/**
	 * Routes every click registered in initView and showBtm. The save button is guarded against
	 * double taps within 1000 ms and sets isBtn, isSave and ispop so that saveSubmit validates
	 * and, on success, stays on the same goods item or finishes when tasking.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reopens the alert popup with the last alert data, the current sales text and the current
		// alert text.
		case R.id.ac_terminallog_submit_alert_edit:
			showAlertPop(errorData,sales.getText().toString(),alert_info.getText().toString());
			break;
		case R.id.btn_ok:
			if (Utility.isFastDoubleClick(1000)) {
				return;
			}
			isBtn=true;
			isSave=true;
			ispop=false;
			saveSubmit();

			break;
		// 标题栏的关闭按钮
		case R.id.ll_button1:
			Intent intent=new Intent();
			intent.putExtra("refresh", isRefresh);
			setResult(RESULT_OK, intent);
			TerminalLogSubmitActivity.this.finish();
		case R.id.button1:
			intent=new Intent();
			intent.putExtra("refresh", isRefresh);
			setResult(RESULT_OK, intent);

			TerminalLogSubmitActivity.this.finish();
			break;
		case R.id.img_voice:

			TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {
				@Override
				public void onResult(String text) {

					ed_jp.append(text);
					ed_jp.setSelection(ed_jp.length());

				}
			});
			break;
		case R.id.ll_bz:
			intent=new Intent(this,InputGtsyActivity.class);
			intent.putExtra("content", tv_bz.getText()+"");
			intent.putExtra("type", 2);
			startActivityForResult(intent, 13);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		// The arrow turns up while the dropdown is open, and pop1's dismiss listener turns it
		// back. setNull only warns about empty fields and does not block opening.
		case R.id.ll_goods:
			img_jt.setImageResource(R.drawable.jt_up);
			setNull();
			showpop();
			break;
		// Sends report_task_id and the current selection. The result comes back as request 520.
		case R.id.ll_wz:
			intent=new Intent(this,ReportDisplayActivity.class);
			intent.putExtra("task_id", report_task_id);
			intent.putExtra("hashMap", hashMap);

			startActivityForResult(intent, 520);
			break;
		// Camera permission uses request code 100. On success the listener launches the camera, so
		// this code 100 is separate from the return-goods activity result code.
		case R.id.take_pic://相机相应
			AndPermission.with(mActivity)
			.requestCode(100)
			.permission(Permission.CAMERA)
			.callback(listener)
			.start();
			break;
		// Starts AssistantActivity for request 10 with the task id and in_task set. The picker
		// dialog is closed at once.
		case R.id.take_zhus:
			intent = new Intent(this, AssistantActivity.class);
			intent.putExtra("task_id", task_id);
			intent.putExtra("type", "1");
			intent.putExtra("in_task", true);
			startActivityForResult(intent, 10);
			popWindowdialog.dismiss();
			break;
		// Return-goods activity for request 100, seeded with the period text, current returns,
		// last stock and unit.
		case R.id.tv_good_return:
			StartActivityManager.startReturnGoodsActivity(this,
					report_date_text_tip, sku_return, last_sku, unit, 100);
			break;
		case R.id.tv_goods_clear:
			new CustomTsDialog(mContext, "是否清空当前产品自报", "是", "否",
					new CustomTsDialog.ButtonClick() {

						@Override
						public void setonButtonClick(int index, String message) {
							// Index 1 is the "是" button. Begin stock, purchase and stock are
							// cleared when no report is saved yet, and the other inputs are always
							// cleared.
							if (index == 1) {
								// 清空数据
								if(need_begin_sku&&!Tools.isNull(begin_sku_edit.getText()+"")&&Tools.isNull(report_day_id)){
									begin_sku_edit.setText("");
								}
								if(Tools.isNull(purchase_edit.getText()+"")
										||Tools.isNull(report_day_id)){
									purchase_edit.setText("");
								}

								if(Tools.isNull(sku_edit.getText()+"")
										||Tools.isNull(report_day_id)){
									sku_edit.setText("");
								}


								price_edit.setText("");
								ed_jp.setText("");
								ed_display_count.setText("");
								ed_category_count.setText("");
								for (int i = 0; i < eList.size(); i++) {
									eList.get(i).setText("");
								}

								// 已上报的数据需在服务端删除
								if (!Tools.isNull(report_day_id)||"1".equals(isLink)||"check_commissioner".equals(CtHelpApplication.getInstance()
										.getRole_desc())||"check_manager".equals(CtHelpApplication.getInstance()
										.getRole_desc())) {
									// A saved report, competitor mode "1" or the two checking
									// roles also delete on the server. ispop is reset first, and
									// delReport reloads the form afterwards.
									ispop=false;
									delReport();
								}
							}
						}
					});
			break;
		// Opens the flow-track screen for this year, client and goods, using the user's role id.
		case R.id.tv_more_track:
			StartActivityManager.startReportFlowTrackActivity(
					mActivity, year, client_id, goods_id,
					CtHelpApplication.getInstance().getUserInfo()
							.getRole_id(), 1,class_type);


			break;
		}

	}

	/**
	 * Runs only when purchase, month-end stock or stock has text. It shows one toast per missing
	 * required field using the same field rules as checkEdit, but it never stops the dropdown from
	 * opening.
	 */
	private void setNull() {
		if(!Tools.isNull(purchase_edit.getText().toString())||
				!Tools.isNull(ed_dkc_sku.getText().toString())||
				!Tools.isNull(sku_edit.getText().toString())){


			if(Tools.isNull(isLink)
					&&!"check_commissioner".equals(CtHelpApplication.getInstance()
					.getRole_desc())&&!"check_manager".equals(CtHelpApplication.getInstance()
					.getRole_desc())&&Tools.isNull(purchase_edit.getText().toString())){
				ToastHelper.show(mContext, "本期进货量未填写");
			}
			if ("1".equals(reportStyle)) {
				if(ScreenUtils.isOpen("12")&&"3".equals(class_type) ){
					if(Tools.isNull(""+ed_dkc_sku.getText())){
						ToastHelper.show(mContext, "本月底库存未填写");
					}
				}else{
					if(Tools.isNull(sku_edit.getText().toString())){
						ToastHelper.show(mContext, ac_terminallog_submit_sku_title.getText()+"未填写");
					}
				}

			} else {
				if(Tools.isNull(sku_edit.getText().toString())){
					ToastHelper.show(mContext, "本期销货量未填写");
				}
			}

			if(need_begin_sku&& Tools.isNull(isLink)
					&&!"check_commissioner".equals(CtHelpApplication.getInstance()
					.getRole_desc())&&!"check_manager".equals(CtHelpApplication.getInstance()
					.getRole_desc())
					&& Tools.isNull(begin_sku_edit.getText().toString())){
				ToastHelper.show(mContext, "期初库存量未填写");
			}
		}
	}

	/**
	 * Clears the camera-open flag and closes any inherited alertDialog when the user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		is_startOpenCarmea=false;
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
	}

	/**
	 * Setting the flag here tells message 22 that the camera screen covered this activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		is_startOpenCarmea=true;
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
	}


	/**
	 * Device time of the last camera photo, used as its shoot time.
	 */
	private Date date_pic;
	/**
	 * Report style from the statement. "2" swaps the meaning of sku_edit and the sales label.
	 */
	String reportStyle="2";
	/**
	 * Latest "data" map from REPORT_EDIT. Each adapter is given this same reference on every
	 * reload.
	 */
	private HashMap<String, Object> data=new HashMap<>();
	private HashMap<String, Object> data2=new HashMap<>();
	/**
	 * Set when a new photo is waiting to be located and uploaded, and cleared in the location
	 * callback.
	 */
	private boolean isUpPic=false;

	/**
	 * Uploads one photo as a multipart form. Both callers shown create products with type "1", and
	 * the switch "12" branch ends by setting "1", so the type sent is "1". report_type carries
	 * reportType only when switch "12" is open and mVisitType is non-empty, and is empty
	 * otherwise.
	 */
	public void uploadPic(Product products) {
		String reportT="";
		if(ScreenUtils.isOpen("12")&&!TextUtils.isEmpty(mVisitType)){
			reportType=this.reportType;
			if("2".equals(reportType)){
				products.setType("1");
			}
			if("3".equals(reportType)){
				products.setType("1");
			}if(Tools.isNull(isLink)){
				if("1".equals(reportType)){
					products.setType("1");
				}products.setType(reportType);
			}
			products.setType("1");
			reportT=reportType;
		}
		LogUtils.debug(" product.getType=="+products.getType());
		HashMap<String, String> param = new HashMap<String, String>();
		HashMap<String, File> f=new HashMap<String, File>();
		f.put("file_name", new File(products.getPath()));
		String url=P2PSURL.TASK_PHOTO_ADD;
		param.put("task_id", task_id);
		param.put("report_type", reportT);
		param.put("type", products.getType());
		param.put("is_meet", products.getIsmeeting());
		param.put("lat", products.getLat());
		param.put("lng", products.getLng());
		param.put("position", products.getPosition());
		param.put("goods_id", goods_id);
		// The description is the goods row's name_spec and is sent only after a load has set
		// goodsRow.
		if(goodsRow!=null){
			param.put("description", ""+goodsRow.get("name_spec"));//产品名称
		}
		if(products!=null){
			param.put("display_mode", products.getDisplay_mode()==null?"":products.getDisplay_mode());//陈列形式
			param.put("display_location", products.getDiaplay_position()==null?"":products.getDiaplay_position());//陈列位置
		}
		param.put("company_template_detail_id", "");
		param.put("doctor_group_id", "");
		SimpleDateFormat inputFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat outputFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Parsing and formatting with the same pattern keeps only times in that exact form. On a
		// parse failure, shoot_date is left out of the parameters.
		try {
			param.put("shoot_date", outputFormat.format(inputFormat.parse(products.getTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		ToastHelper.show(mContext, "上传中。。");
		System.out.println("parmas = " + param);
		// On status "0" the photo grids are refreshed through getDataPic. A transport failure
		// shows a toast. stop forwards the stop type to baseHandler.
		FastHttp.ajaxForm(url, param, f, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> jsonFinal = JsonUtil
							.parseJsonFinal(r.getContentAsString(), mContext);
					String status = jsonFinal.get("status") + "";
					if ("0".equals(status)) {
						getDataPic();
					}
				} else {
					ToastHelper.show(mContext, "上传失败。。");
					endDialog(false);
				}

			}

			@Override
			public boolean stop(int stopType) {
				baseHandler.sendEmptyMessage(stopType);
				return false;
			}
		});
	}

	/**
	 * false after picking a different goods item, so the next successful non-tasking save loads
	 * the picked goods. The save button sets it back to true.
	 */
	boolean isBtn=true;
	/**
	 * The dropdown view is inflated once and reused, while the adapter is rebuilt on each open
	 * with the current goods highlighted. Picking a goods item either reloads it directly,
	 * discarding current inputs, or first saves the current goods and lets saveSubmit load the
	 * pick.
	 */
	private void showpop() {

		if (view1 == null) {
			view1 = View.inflate(this, R.layout.ac_listview, null);

		}
		ListView listview_good = (ListView) view1.findViewById(R.id.listview_good);
		final LogAdapter logAdapter = new LogAdapter(goodsLists);
		listview_good.setAdapter(logAdapter);
		logAdapter.setpro(posiontGoods);

		listview_good.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int arg2, long arg3) {
						// Picking the goods already shown only closes the list.
						if(posiontGoods ==arg2){
							pop1.dismiss();
							return;
						}
						isBtn=false;
						posiontGoods=arg2;
						// In competitor mode with a required competitor note left empty, the list
						// jumps to the new goods without saving.
						if(!Tools.isNull(isLink)){
							if("1".equals(isRequiredJphd)&&Tools.isNull(ed_jp.getText()+"")){
								logAdapter.setpro(posiontGoods);
								if(ScreenUtils.isCompanyCode("is_taiji")){
									tvGoodsName
									.setText(goodsLists.get(arg2).get("number")+" "+goodsLists.get(arg2).get("name") + ""
											+ goodsLists.get(arg2).get("spec"));
								}else{
									tvGoodsName.setText(goodsLists.get(arg2).get("name") + ""
											+ goodsLists.get(arg2).get("spec"));
								}
								goods_id= ""+goodsLists.get(arg2)
										.get("goods_id");
								report_day_id= ""+goodsLists.get(arg2).get("report_day_id");
								getData();
								pop1.dismiss();
								return;
							}

						}

							//判断各自子字段的判空
							if(( "1".equals(isRequiredMs)&&Tools.isNull(""+ed_display_count.getText()))
									||( "1".equals(isRequiredLlWz)&&(Tools.isNull(count) ||"0".equals(count)))
									||( "1".equals(isRequiredClw)&&Tools.isNull(""+ed_category_count.getText())&&!ScreenUtils.isOpen("12"))
									||( "1".equals(isRequiredPhoto)&&products.size()==0)){
								// Reached when a required display-face, display-type, category or
								// photo field is empty: the list switches goods and reloads
								// without saving.
								logAdapter.setpro(posiontGoods);
								if(ScreenUtils.isCompanyCode("is_taiji")){
									tvGoodsName
									.setText(goodsLists.get(arg2).get("number")+" "+goodsLists.get(arg2).get("name") + ""
											+ goodsLists.get(arg2).get("spec"));
								}else{
									tvGoodsName.setText(goodsLists.get(arg2).get("name") + ""
											+ goodsLists.get(arg2).get("spec"));
								}
								goods_id= ""+goodsLists.get(arg2)
										.get("goods_id");
								report_day_id= ""+goodsLists.get(arg2).get("report_day_id");
								getData();
								pop1.dismiss();
								return;
							}
						// Outside competitor mode, switch "12" with class "3" needs purchase and
						// month-end stock, types other than "5" and "6" need stock and purchase,
						// and types "5" and "6" need stock only. When something is missing, the
						// new goods loads unsaved. Otherwise the current goods is saved with
						// validation skipped (isSave false, ispop true).
						if(Tools.isNull(isLink)){
							if(ScreenUtils.isOpen("12")&&"3".equals(class_type) ){
								if (TextUtils.isEmpty(purchase_edit.getText()
										.toString())||Tools.isNull(""+ed_dkc_sku.getText())) {
									logAdapter.setpro(posiontGoods);
									tvGoodsName.setText(goodsLists.get(arg2).get("name") + ""
											+ goodsLists.get(arg2).get("spec"));
									goods_id= ""+goodsLists.get(arg2).get("goods_id");
									report_day_id= ""+goodsLists.get(arg2).get("report_day_id");
									getData();
								} else { 
									// goods_id still names the current goods here, so the save
									// applies to it. saveSubmit then switches to the goods at
									// posiontGoods after success.
									ispop=true;
									isSave=false;
									saveSubmit();
								}
							}else if(!"5".equals(type)&&!"6".equals(type)){
								if (TextUtils.isEmpty(sku_edit.getText()
										.toString())
										|| TextUtils.isEmpty(purchase_edit.getText()
												.toString())) {
									logAdapter.setpro(posiontGoods);
									if(ScreenUtils.isCompanyCode("is_taiji")){
										tvGoodsName.setText(goodsLists.get(arg2).get("number")+" "+goodsLists.get(arg2).get("name") + ""
												+ goodsLists.get(arg2).get("spec"));
									}else{
										tvGoodsName.setText(goodsLists.get(arg2).get("name") + ""
												+ goodsLists.get(arg2).get("spec"));
									}
									goods_id= ""+goodsLists.get(arg2).get("goods_id");
									report_day_id= ""+goodsLists.get(arg2).get("report_day_id");
									getData();
								} else { 
									ispop=true;
									isSave=false;
									saveSubmit();
								}
							}else{
								if (TextUtils.isEmpty(sku_edit.getText()
										.toString())) {
									logAdapter.setpro(posiontGoods);
									if(ScreenUtils.isCompanyCode("is_taiji")){
										tvGoodsName.setText(goodsLists.get(arg2).get("number")+" "+goodsLists.get(arg2).get("name") + ""
												+ goodsLists.get(arg2).get("spec"));
									}else{
										tvGoodsName.setText(goodsLists.get(arg2).get("name") + ""
												+ goodsLists.get(arg2).get("spec"));
									}
									goods_id= ""+goodsLists.get(arg2).get("goods_id");
									report_day_id= ""+goodsLists.get(arg2).get("report_day_id");
									getData();
								} else { 
									ispop=true;
									isSave=false;
									saveSubmit();
								}

							}
						}else{
							// In the competitor branch, required begin stock means all three
							// quantities must be filled to save. Otherwise it saves when either
							// stock or purchase has text.
							if(need_begin_sku){
								if (TextUtils.isEmpty(begin_sku_edit.getText()
										.toString())
										|| TextUtils.isEmpty(purchase_edit.getText()
												.toString())||TextUtils.isEmpty(sku_edit.getText()
														.toString())) {
									logAdapter.setpro(posiontGoods);
									if(ScreenUtils.isCompanyCode("is_taiji")){
										tvGoodsName.setText(goodsLists.get(arg2).get("number")+" "+goodsLists.get(arg2).get("name") + ""
												+ goodsLists.get(arg2).get("spec"));
									}else{
										tvGoodsName.setText(goodsLists.get(arg2).get("name") + ""
												+ goodsLists.get(arg2).get("spec"));
									}
									goods_id= ""+goodsLists.get(arg2).get("goods_id");
									report_day_id= ""+goodsLists.get(arg2).get("report_day_id");
									getData();
								} else { 
									ispop=true;
									isSave=false;
									saveSubmit();
								}
							}else{
								if (TextUtils.isEmpty(sku_edit.getText()
										.toString()) && TextUtils.isEmpty(purchase_edit.getText()
												.toString())) {
									logAdapter.setpro(posiontGoods);
									if(ScreenUtils.isCompanyCode("is_taiji")){
										tvGoodsName.setText(goodsLists.get(arg2).get("number")+" "+goodsLists.get(arg2).get("name") + ""
												+ goodsLists.get(arg2).get("spec"));
									}else{
										tvGoodsName.setText(goodsLists.get(arg2).get("name") + ""
												+ goodsLists.get(arg2).get("spec"));
									}
									goods_id= ""+goodsLists.get(arg2).get("goods_id");
									report_day_id= ""+goodsLists.get(arg2).get("report_day_id");
									getData();
								} else { 
									ispop=true;
									isSave=false;
									saveSubmit();
								}

							}
						}


						pop1.dismiss();
					}
				});
		LinearLayout ll_click=(LinearLayout) view1.findViewById(R.id.ll_click);
		view1.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop1.dismiss();

			}
		});
		// pop1 is created once. Below API 24 it fills the height, and from 24 on it wraps content.
		// Its dismiss listener restores the down arrow.
		if (pop1 == null) {
			if (Build.VERSION.SDK_INT < 24) {
				pop1 = new PopupWindow(view1, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, true);
			} else {
				pop1 = new PopupWindow(view1, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT, true);
			}
			pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					img_jt.setImageResource(R.drawable.jt_down);

				}
			});
		}
		pop1.setContentView(view1);
		pop1.setFocusable(true);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.showAsDropDown(item_terminaldatadetail_ll);


		// Measures the rows and caps the list at half the screen height. For example, with a
		// height of 1920 px, a 1200 px list is limited to 960 px.
		getTotalHeightofListView(listview_good);
		if(listviewHeight>(height*1/2)){
			listview_good.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height*1/2));
		}else{
			listview_good.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		}

	}
	/**
	 * Adds up each row's measured height with an unspecified spec, plus one divider between each
	 * pair of rows. Five 100 px rows with 2 px dividers give 500 + 2×4 = 508. The total is stored
	 * in listviewHeight and applied to the list.
	 */
	public void getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(
					MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED));

			totalHeight += mView.getMeasuredHeight();

		}

		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height =  totalHeight
				+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listviewHeight =  params.height;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}




	/**
	 * When true, saveSubmit runs field validation first. Saves started from the goods list set it
	 * to false.
	 */
	boolean isSave=false;

	/**
	 * Validation runs only when isSave is true and ispop is false. Competitor mode checks the
	 * note, stock and price. Other modes run checkEdit when the metrics block is required and
	 * visible. Parameters are then built from the inputs and REPORT_SAVE is posted, and each reply
	 * status is handled by its own check.
	 */
	private void saveSubmit() {
		//保存根据字段开关来提示，“xx字段”不能为空
		if(!ispop&&isSave){
			if(!Tools.isNull(isLink)){
				//竞品时候按钮的判空
				if(findViewById(R.id.ll_jp).getVisibility() == View.VISIBLE&&"1".equals(isRequiredJphd)&&Tools.isNull(""+ed_jp.getText())){
					ToastHelper.show(mContext, "请输入竞品活动");
					return;
				}
				if(findViewById(R.id.ll_bq_sku).getVisibility() == View.VISIBLE&&"1".equals(isRequiredSku)&&Tools.isNull(sku_edit.getText().toString())){
					ToastHelper.show(mContext, "请填写即时库存量");
					return;
				}
				if(price_ll.getVisibility() == View.VISIBLE&&"1".equals(isRequiredPrice)&&Tools.isNull(price_edit.getText().toString())){
					ToastHelper.show(mContext, "请填写流通价");
					return;
				}
			}else{
				// checkEdit shows its own toast and returns false at the first missing field.
				if("1".equals(isRequiredZb)&&ll_all_zb.getVisibility() == View.VISIBLE){
					if(!checkEdit()){
						endDialog(false);
						return;
					}
				}
			}

			// With switch "12", a visible price is always required, whatever isRequiredPrice says.
			if(ScreenUtils.isOpen("12")){
				LogUtils.debug("isRequiredPrice="+isRequiredPrice);
				if(price_ll.getVisibility() == View.VISIBLE&&Tools.isNull(price_edit.getText().toString())){
					ToastHelper.show(mContext, "请填写流通价");
					return;
				}
				if(findViewById(R.id.ll_ms).getVisibility() == View.VISIBLE&&"1".equals(isRequiredMs)&&Tools.isNull(""+ed_display_count.getText())){
					ToastHelper.show(mContext, "请输入陈列面数");
					return;
				}

				if(ScreenUtils.isOpen("12")){//陈列面数的最小值校验
					if(findViewById(R.id.ll_ms).getVisibility() == View.VISIBLE&&Tools.isNull(""+ed_display_count.getText())){
						ToastHelper.show(mContext, "请输入陈列面数");
						return;
					}
					// The display-face minimum depends on mVisitType: at least 3 for "1" and at
					// least 2 for "2". For example, entering 2 with visit type "1" stops the save.
					String s=ed_display_count.getText().toString().trim();
					if(findViewById(R.id.ll_ms).getVisibility() == View.VISIBLE){
						int parseInt = Integer.parseInt(s);
						if("1".equals(mVisitType)){
							if(parseInt<3){
								ToastHelper.show(mContext, "陈列面数最小为值3");
								return;
							}
						}else  if("2".equals(mVisitType)) {
							if(parseInt<2){
								ToastHelper.show(mContext, "陈列面数最小值为2");
								return;
							}
						}
					}
				}

			}

			// The display-type and category checks apply only while switch "12" is closed.
			if(findViewById(R.id.ll_wz).getVisibility() == View.VISIBLE&&"1".equals(isRequiredLlWz)&&(Tools.isNull(count) ||"0".equals(count))&&!ScreenUtils.isOpen("12")){
				ToastHelper.show(mContext, "请选择陈列物种类");
				return;
			}
			if(findViewById(R.id.ll_clw).getVisibility() == View.VISIBLE&&"1".equals(isRequiredClw)&&Tools.isNull(""+ed_category_count.getText())&&!ScreenUtils.isOpen("12")){
				ToastHelper.show(mContext, "请选择常规陈列物");
				return;
			}
			// With switch "12" and class "1", visit type "2" needs at least one display photo and
			// one price photo. Otherwise a visible, required display section needs at least one
			// photo.
			if(ScreenUtils.isOpen("12")&&"1".equals(class_type)) {
				if(findView(R.id.ll_pic_show).getVisibility() == View.VISIBLE&&products.size()==0&&"2".equals(mVisitType)){
					ToastHelper.show(mContext, "请添加产品陈列照片");
					return;
				}

				if(findView(R.id.ll_pic_show_price).getVisibility() == View.VISIBLE&&products_price.size()==0&&"2".equals(mVisitType)){
					ToastHelper.show(mContext, "请添加产品价格照片");
					return;
				}

			}else{
				if(findView(R.id.ll_pic_show).getVisibility() == View.VISIBLE&&"1".equals(isRequiredPhoto)&&products.size()==0){
					ToastHelper.show(mContext, "请添加照片");
					return;
				}
			}
		}

		showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("report_day_id",report_day_id);
		params.put("client_id", client_id);
		params.put("goods_id", goods_id);
		params.put("task_id", task_id);
		params.put("class", class_type);

		params.put("begin_sku", begin_sku_edit.getText().toString());

		params.put("purchase", purchase_edit.getText().toString());

		params.put("warning", warning_info);
		params.put("remark", this.remark);
		params.put("control",control);
		// With switch "12" and class "3", empty in-transit and in-stock values are sent as "0",
		// and month-end stock is sent as typed.
		if(ScreenUtils.isOpen("12")&&"3".equals(class_type)){
			params.put("sku_on_way",Tools.isNull(""+ed_zt_sku.getText())?"0":""+ed_zt_sku.getText());
			params.put("sku_in_library",Tools.isNull(""+ed_zk_sku.getText())?"0":""+ed_zk_sku.getText());
			params.put("sku_end_month",""+ed_dkc_sku.getText());
		}

		params.put("price", price_edit.getText().toString());
		params.put("start_date", startDate);
		params.put("end_date", endDate);
		if (rb_yes_st.isChecked()) {
			params.put("is_first_push", "1");
		} else {
			params.put("is_first_push", "0");
		}

		// The key "json|display" is sent literally, carrying the display JSON from
		// ReportDisplayActivity.
		params.put("json|display", displayJson);
		if(!Tools.isNull(isLink)){
			params.put("is_competing",isLink);
			params.put("note",ed_jp.getText().toString());
		}
		params.put("report_setting_id",report_setting_id);
		if (rb_yes.isChecked()) {
			params.put("is_good_spot", "1");
		} else {
			params.put("is_good_spot", "0");
		}
		params.put("display_face_count", ed_display_count.getText()
				.toString());
		// Only POSM rows whose quantity is not empty become JSON objects, keyed by the parallel
		// iList id.
		JSONArray array = new JSONArray();
		for (int i = 0; i <eList.size() ; i++) {
			JSONObject object = new JSONObject();
			try {
				if(!TextUtils.isEmpty(eList.get(i).getText().toString())){
					object.put("posm_id", iList.get(i));
					object.put("quantity", eList.get(i).getText().toString());
					array.put(object);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ("3".equals(class_type)) {
			params.put("returned", ac_terminallog_submit_return.getText()
					.toString());
			params.put("matter", tv_bz.getText()+"");
		}
		// Report style "2" sends sku_edit as "sales". Any other style sends it as "sku".
		if ("2".equals(reportStyle)) {
			params.put("sales", sku_edit.getText().toString());
		} else {
			params.put("sku", sku_edit.getText().toString());
		}
		// Set before the request, so the caller is told to refresh even if this save then fails.
		isRefresh = "1";
		System.out.println("api/reportSave  parmas = " + params.toString());
		FastHttp.ajax(P2PSURL.REPORT_SAVE, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> jsonFinal = JsonUtil
							.parseJsonFinal(r.getContentAsString(), mContext);
					String status = jsonFinal.get("status") + "";
					// On success, the sales colour and report_day_id come from the reply, and the
					// sales label shows sku for style "2" or sales otherwise. When tasking, a
					// button save finishes with the refresh flag and a list save loads the picked
					// goods. Otherwise getData always reloads, after switching goods when isBtn is
					// false.
					if ("0".equals(status)) {
						HashMap<String, Object> data = (HashMap<String, Object>) jsonFinal
								.get("data");
						checkSalesColor(data.get("font_color") + "");
						report_day_id = data.get("report_day_id") + "";
						if("3".equals(class_type)){
							sku_current = data.get("sku") + "";
						}
						if ("2".equals(reportStyle)) {
							sales.setText(data.get("sku") + "");
						} else {
							sales.setText(data.get("sales") + "");
						}

						if(isTasking){
							if(!ispop){
								Intent intent=new Intent();
								intent.putExtra("refresh", isRefresh);
								setResult(RESULT_OK, intent);
								TerminalLogSubmitActivity.this.finish();
							}else{
								tvGoodsName.setText(goodsLists.get(posiontGoods)
										.get("name") + ""
										+ goodsLists.get(posiontGoods)
												.get("spec"));
								// report_day_id switches only when the picked goods differs from
								// the one just saved, so re-saving the same goods keeps its new
								// row id.
								if(!goods_id.equals(""+goodsLists
										.get(posiontGoods)
										.get("goods_id")))
									report_day_id=""+goodsLists
											.get(posiontGoods).get("report_day_id");
								goods_id=  ""+goodsLists
										.get(posiontGoods)
										.get("goods_id");
								getData();
							}
							ispop=false;
						}else {
							// 切换商品时保存后加载所选商品
							if(!isBtn){
								tvGoodsName.setText(goodsLists.get(posiontGoods)
										.get("name") + ""
										+ goodsLists.get(posiontGoods)
												.get("spec"));
								goods_id=  ""+goodsLists
										.get(posiontGoods)
										.get("goods_id");
								report_day_id=""+goodsLists
										.get(posiontGoods).get("report_day_id");
							}
							getData();
						}
					} if("8".equals(status)){
						// 警报
						errorData = (HashMap<String, Object>) jsonFinal.get("data");
						// Status 8 is an alarm: isSafe "0", and the popup shows the computed sku
						// for style "2" or the computed sales otherwise, prefilled with the
						// server's warning.
						checkSalesColor(errorData.get("font_color")+"");
						isSafe="0";
						if ("2".equals(reportStyle)) {
							sku_current = errorData.get("sku") + "";
							sales.setText(errorData.get("sku") + "");
							showAlertPop(errorData, errorData.get("sku")+"", errorData.get("warning") + "");
						} else {
							sales.setText(errorData.get("sales") + "");
							showAlertPop(errorData, errorData.get("sales")+"", errorData.get("warning") + "");
						}

					} if("7".equals(status)){
						// Status 7 takes the danger-stock path: isSafe "1", and class "3" shows
						// the computed sku while other classes show sales.
						isSafe="1";
						// 警报
						errorData = (HashMap<String, Object>) jsonFinal.get("data");
						checkSalesColor(errorData.get("font_color")+"");
						if ("3".equals(class_type)) {
							sku_current = errorData.get("sku") + "";
							sales.setText(errorData.get("sku") + "");
							showAlertPop(errorData, errorData.get("sku")+"", errorData.get("warning") + "");
						} else {
							sales.setText(errorData.get("sales") + "");
							showAlertPop(errorData, errorData.get("sales")+"", errorData.get("warning") + "");
						}
					} if("1".equals(status)){
						// Status 1 only shows the server message.
						ToastHelper.show(mContext, jsonFinal.get("msg") + "");
					}
					// Status 3 offers to drop the change or to open the monthly detail for this
					// client and goods.
					if("3".equals(status)){
						showCustomDialog1("本月总销量  < 本月总估量", "放弃本次修改",
								"去修改医生估量", new BaseActivity.ButtonClick() {

									@Override
									public void onButtonClick(View v, int ways) {

										// ways 0 is the give-up button, which only closes. Any
										// other value opens the monthly detail screen.
										if (ways != 0) {
											// 月统计详情页面跳转
											StartActivityManager
													.StartTerminalMonthDetailValueActivity(
															TerminalLogSubmitActivity.this,
															name, client_id,
															goods_id, year,
															class_type, isales, natural_flow,
															month);

										}
									}
								});
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int stopType) {
				baseHandler.sendEmptyMessage(stopType);
				return false;
			}

		});
	}


 	/**
 	 * Deletes the saved report on the server. On status "0" it flags a refresh, sets report_day_id
 	 * to empty and reloads, so the form shows a blank period.
 	 */
 	private void delReport() {
		 showDialog(false, "清除中..");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("report_day_id", report_day_id);
		map.put("task_id", task_id);
		map.put("goods_id", goods_id);
		map.put("client_id", client_id);
		FastHttp.ajax(P2PSURL.REPORT_DEL, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> jsonFinal = JsonUtil
							.parseJsonFinal(r.getContentAsString(), mContext);
					String status = jsonFinal.get("status") + "";
					if ("0".equals(status)) {
						isRefresh = "1";
						report_day_id = "";
						getData();
					}
				}
			}

			@Override
			public boolean stop(int stopType) {
				return false;
			}

		});

	}

	/**
	 * "1" paints the sales title, value and unit green (101, 172, 49). Any other value paints them
	 * amber (242, 173, 8).
	 */
	private void checkSalesColor(String value) {
		if ("1".equals(value)) {
			sales_title.setTextColor(Color.rgb(101, 172, 49));
			sales.setTextColor(Color.rgb(101, 172, 49));
			sales_unit.setTextColor(Color.rgb(101, 172, 49));
		} else {
			sales_title.setTextColor(Color.rgb(242, 173, 8));
			sales.setTextColor(Color.rgb(242, 173, 8));
			sales_unit.setTextColor(Color.rgb(242, 173, 8));
		}
	}
/**
 * 判空
 * @return
 */
	private boolean checkEdit() {
		// Purchase is required only outside competitor mode, for roles other than the two checking
		// roles, and only while its row is visible.
		if(Tools.isNull(isLink)&&!"check_commissioner".equals(CtHelpApplication.getInstance()
				.getRole_desc())&&!"check_manager".equals(CtHelpApplication.getInstance()
				.getRole_desc())&&findView(R.id.ll_benqi1).getVisibility() == View.VISIBLE&&Tools.isNull(purchase_edit.getText().toString())){
			ToastHelper.show(mContext, "请填写本期进货量");
			return false;
		}
		// Style "1" needs month-end stock with switch "12" and class "3", and the stock field
		// otherwise. Other styles need the period sales when its row is visible.
		if ("1".equals(reportStyle)) {
			if(ScreenUtils.isOpen("12")&&"3".equals(class_type)){
				if(findView(R.id.ll_new_business_sku).getVisibility() == View.VISIBLE&&Tools.isNull(""+ed_dkc_sku.getText())){
					ToastHelper.show(mContext, "请填写本月底库存");
					return false;
				}
			}else if(Tools.isNull(sku_edit.getText().toString())){
				ToastHelper.show(mContext, "请填写"+ac_terminallog_submit_sku_title.getText());
				return false;
			}
		} else {
			if(findView(R.id.ll_bq_sku).getVisibility() == View.VISIBLE&&Tools.isNull(sku_edit.getText().toString())){
				ToastHelper.show(mContext, "请填写本期销货量");
				return false;
			}
		}

		if(need_begin_sku&& Tools.isNull(isLink)
				&&!"check_commissioner".equals(CtHelpApplication.getInstance()
				.getRole_desc())&&!"check_manager".equals(CtHelpApplication.getInstance()
				.getRole_desc())&&begin_sku_ll.getVisibility() == View.VISIBLE&& Tools.isNull(begin_sku_edit.getText().toString())){
			ToastHelper.show(mContext, "请填写期初库存量");
			return false;
		}
		return true;
	}

	/**
	 * Goods list from the last getData. Rows of showpop and posiontGoods index into it.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists=new ArrayList<>();
	/**
	 * Builds a new full-screen popup on each call. isSafe "1" shows the safe range, the computed
	 * value and the difference. Otherwise the alarm block is shown. Submitting requires a
	 * non-empty reason and then calls saveSubmit again with isSave true, so validation runs before
	 * the reason is sent.
	 */
	private void showAlertPop(HashMap<String, Object> errorData,
			String edit_text, String reason) {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_terminallogsubmit_alert, null);
		TextView tv_title_ts = (TextView) view.findViewById(R.id.tv_title_ts);
		TextView txt = (TextView) view
				.findViewById(R.id.pop_terminallogsubmit_txt);
		TextView tv_bussiness_safe_sku = (TextView) view.findViewById(R.id.tv_bussiness_safe_sku);
		TextView tv_bussiness_sku_unit = (TextView) view.findViewById(R.id.tv_bussiness_sku_unit);
		TextView tv_bussiness_sku = (TextView) view.findViewById(R.id.tv_bussiness_sku);
		TextView tv_bussiness_sku_diff = (TextView) view.findViewById(R.id.tv_bussiness_sku_diff);
		TextView tv_bussiness_sku_unit_diff = (TextView) view.findViewById(R.id.tv_bussiness_sku_unit_diff);
		if("1".equals(isSafe)){
			tv_title_ts.setText("危险库存提醒");
			tv_bussiness_safe_sku.setText(errorData.get("min_kpi")+"~"+errorData.get("max_kpi"));
			tv_bussiness_sku.setText(edit_text);
			// differ "1" prefixes "<", "2" prefixes ">", and any other value adds nothing. For
			// example, differ "1" with differ_value 5 shows "<5".
			tv_bussiness_sku_diff.setText(("1".equals(errorData.get("differ")+"")?"<":
				"2".equals(errorData.get("differ")+"")?">":"")+errorData.get("differ_value"));
			tv_bussiness_sku_unit_diff.setText(goodsRow.get("unit")+"");
			tv_bussiness_sku_unit.setText(goodsRow.get("unit")+"");
			view.findViewById(R.id.ll_safe_value_pop).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_jingbao).setVisibility(View.GONE);

		}else{
			view.findViewById(R.id.ll_safe_value_pop).setVisibility(View.GONE);
			view.findViewById(R.id.ll_jingbao).setVisibility(View.VISIBLE);

		}
		// The prefix "本期" plus a three-character word plus "计算为" is always 8 characters, so the
		// red span starts at index 8 and covers the value. For "120", that is indexes 8 to 11.
		String format = "本期" + ("2".equals(reportStyle) ? "库存量" : "销货量") + "计算为"
				+ edit_text + "，请核实所填数据。或填写理由说明，即可完成保存。";
		SpannableString style = new SpannableString(format);
		style.setSpan(new ForegroundColorSpan(Color.RED), 8, 8+
				edit_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txt.setText(style);
		final EditText pop_alert_edit = (EditText) view.findViewById(R.id.pop_terminallogsubmit_edit);
		if (!Tools.isNull(reason)) {
			pop_alert_edit.setText(reason);
			pop_alert_edit.setSelection(pop_alert_edit.length());
		}
		view.findViewById(R.id.pop_terminallogsubmit_cancel)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertPop.dismiss();
					}
				});
		view.findViewById(R.id.pop_terminallogsubmit_submit)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// In the danger-stock case the text becomes remark, sent as "remark". In
						// the alarm case it becomes warning_info, sent as "warning".
						if("1".equals(isSafe)){

							remark = pop_alert_edit.getText().toString();
							if(Tools.isNull(remark)){
								ToastHelper.show(mContext, "请填写危险库存说明！");
							}else{
								pop_alert_edit.setText("");
								alertPop.dismiss();
								//验证通过
								alert_ll.setVisibility(View.VISIBLE);
								alert_info.setText(warning_info);
								isSave=true;

								saveSubmit();
							}
						}else{

							warning_info = pop_alert_edit.getText().toString();
							if(Tools.isNull(warning_info)){
								ToastHelper.show(mContext, "请填写警报说明！");
							}else{
								pop_alert_edit.setText("");
								alertPop.dismiss();
								//验证通过
								alert_ll.setVisibility(View.VISIBLE);
								alert_info.setText(warning_info);
								isSave=true;
								saveSubmit();
							}
						}
					}
				});
		view.findViewById(R.id.pop_terminallogsubmit_sound)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TalkInputDialogManager.getInsatance().showTalkInputDialog(mContext,new TalkInputDialogManager.TalkInputListener() {
							@Override
							public void onResult(String text) {
								pop_alert_edit.append(text);
								pop_alert_edit.setSelection(pop_alert_edit.length());
							}
						});
					}
				});
		// The popup fills the screen, is focusable so the reason can be typed, and resizes for the
		// keyboard. It is anchored at the bottom of the root layout.
		alertPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		alertPop.setFocusable(true);
		alertPop.setOutsideTouchable(true);
		alertPop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		alertPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		alertPop.showAtLocation((View) findViewById(R.id.ac_terminallog_submit_layout),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Current alert popup. The cancel and submit buttons dismiss the popup created by the last
	 * showAlertPop call.
	 */
	PopupWindow alertPop;

	/**
	 * The retry action after a network error simply reloads the report.
	 */
	@Override
	public void onClickTryAgin(View v) {

		getData();

	}

	/**
	 * Back always returns RESULT_OK with the refresh flag, so the caller knows whether to reload.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.putExtra("refresh", isRefresh);
			setResult(RESULT_OK, intent);

			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Only the first cell of the display grid opens the picker, with reportType "1". Photo cells
	 * are handled by the adapter's callbacks.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			reportType="1";
			showBtm();
			break;
		default:
			break;
		}
	}

	/**
	 * true while a save was started by picking another goods item. It skips validation and, when
	 * tasking, makes success load the picked goods instead of finishing.
	 */
	private boolean ispop;

	/**
	 * Releases the shared voice input manager used by the note and alert reason fields.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TalkInputDialogManager.getInsatance().onDestroy();
	}

	/**
	 * Returns a new bitmap rotated by degree with filtering, sized to the rotated bounds of the
	 * whole source image.
	 */
	public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Tools.Log("angle2=" + degree);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	/**
	 * On a granted request 100, names the file as the current milliseconds, then the user's role
	 * id, then ".png". It needs mounted external storage, creates the cache folder if missing,
	 * stores the path in preferences before launching, and schedules message 22 after 500 ms.
	 */
	private PermissionListener listener=new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
			if (AndPermission.hasPermission(mContext, grantPermissions)) {
				if (requestCode == 100) {
					Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
					name = System.currentTimeMillis()
							+ CtHelpApplication.getInstance().getUserInfo().getRole_id()
							+ ".png";
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						ToastHelper.show(mContext, "无法获取到你的外部存储空间");
						return;
					}

					path = Tools.getCachePath("assist", "imgCache");
					File dir = new File(path);
					if (!dir.exists())
						dir.mkdirs();

					path = path + "/" + name;
					preferences.edit().putString("path", path).commit();
					it.putExtra("output",
							SystemUtil.getFileUri(mContext, new File(path)));
					// CAMERA_RESULT routes the result to the decode thread.
					startActivityForResult(it, CAMERA_RESULT);
					popWindowdialog.dismiss();
					handler.sendEmptyMessageDelayed(22, 500);
				}

			} else {
				ToastHelper.show(mContext, "请开启权限");
			}
		}

		// A denied camera request 100 only asks the user to enable the permission.
		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			if (requestCode == 100) {
				ToastHelper.show(mContext, "请开启权限");
			}
		}
	};
}
