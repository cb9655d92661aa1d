/*
 * Creates or edits one pharmacy (type 1) or hospital (type 2) client record on a single Android
 * screen, then submits it to the server. onCreate reads the launch extras and binds views in
 * initview. It then sets fields by type, control and company switches, and fills them from a
 * client record that is passed in or fetched, through RowDataEditInit. Child screens started for a
 * result send back names, addresses, products, flows, departments, photos and contacts;
 * onActivityResult writes these into shared fields such as province, lat, goodsData, json_relation
 * and picData. Submission runs createPharmacy, which validates and fills parmas, then clientRepeat
 * asks the server about duplicate names, and only then does ischeck post parmas.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.ClientCustonView;
import com.sellevik.commercialtravellerhelp.activity.investment.CustomTools;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.map.HospitalMapActivity;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.ResourseDoctorGoodsActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.adapter.RbAdapter;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick overrides a BaseActivity method, so every view registered with setOnClickListener(this)
 * ends up in the one switch in onClick. The OnCheckedChangeListener lets the 200 m and 500 m radio
 * buttons share one handler, which keeps sign_radius and the radio group background in step.
 */
public class PharmacyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private GeoCoder mSearch;
	/**
	 * Holds the genre read from clientRow when editing. The submitted genre does not come from
	 * this field: it is derived from cb_qz, '2' when checked and '1' otherwise. RowDataEditInit
	 * uses this value only to preset those two radio buttons.
	 */
	private String genre = "1";
	/**
	 * 1：连锁，0：非连锁
	 **/
	private String is_chain = "0";
	/** 品牌名称 **/
	private String brand = "";
	/** 科室 **/
	private String section = "";
	/** 等级 **/
	private String level = "";
	/** 省 **/
	private String province = "";
	/** 市id **/
	private String city = "";
	/** 县区id **/
	private String area = "";

	/**
	 * location holds the region text (province, city and area joined) and address the street part.
	 * The address label usually shows them concatenated, while createPharmacy sends them as
	 * separate 'location' and 'address' parameters.
	 */
	private String location = "",  address = "";
	/**
	 * 创建医院/药店的经纬度（lat1/lng1 用于取消主打坐标时恢复）
	 **/
	private String lat = "", lng = "", lat1 = "", lng1 = "";
	/**
	 * jt_ks and imgJtks are bound to the same view id, so hiding either hides the department
	 * arrow. imgDianzhang and imgGuizhang start the contact permission requests 600 and 700.
	 */
	private ImageView jt_ks, imgDianzhang, imgGuizhang, imgJtks;
	/** 创建界面中的编辑控件 **/
	private TextView tv_pic, tv_gl_object, tv_tel_code, tv_lxgl, tv_tel_code1, tv_m, tv_ks, yd_name, yd_address,
			yd_lv, hos_ks, tv_zszb, yd_xscp, yd_client_type, yd_headquarters_chain, yd_display_type, tv_ydqu, tv_kjbj;
	/**
	 * Remark label; tapping it opens InputGtsyActivity with request 15, and the returned text is
	 * sent as 'remark'.
	 */
	TextView yd_bz;
	private TextView tv_add_pic;
	/**
	 * ll_hosp opens the third-party hospital picker (request 99) and several launch modes hide it.
	 * ll_yd opens the store picker (request 520).
	 */
	private LinearLayout ll_hosp, ll_yd, ll_ks, ll_yyzj, ll_lxr, ll_yb, ll_add_pic, ll_radio, ll_assiant, ll_jl;
	/**
	 * Passed to HospitalMapActivity and replaced by the value it returns under request 11. It is
	 * also stored in phayClientsmap for temporary saves, but createPharmacy does not put it into
	 * parmas.
	 */
	private String location_a;
	/**
	 * （1：药店，2：医院）
	 **/
	private int type = 1;
	/**
	 * Level names offered by the yd_lv dialog. onCreate sets them by type, control and company
	 * switch '12', and the yd_lv click rebuilds them for pharmacies each time. checkedItemLevel is
	 * therefore an index into whatever array is current at that moment.
	 */
	private String[] levels = null;
	private EditText tv_yyzj, hos_name, ed_ydmj, ed_ydry, ed_yzbm, ed_jxs1, ed_jxs2, ed_jxs3, ed_khjc;
	private EditText yd_tel, dz_phone, gz_phone, yd_lxr, yd_zw;
	/**
	 * 医院等级细分
	 **/
	private String[] lvs = { "甲等", "乙等", "丙等" };
	/**
	 * Sub-grades offered only after the first hospital level is chosen; the next two levels use
	 * lvs instead. For example, picking levels[0] and then '甲等' stores '三级甲等' in level.
	 */
	private String[] lvs1 = { "特等", "甲等", "乙等", "丙等" };
	/**
	 * Radius options. Dropping the last character gives sign_radius, so '500米' becomes '500'.
	 */
	private String[] m1 = { "200米", "500米" };
	/**
	 * Set true by RowDataEditInit and forwarded as the 'isBj' extra each time the department and
	 * doctor screen opens.
	 */
	public boolean isBj1 = false;
	private TextView tv_name_src;
	/**
	 * Bound only when a third-party hospital is involved: source '3', a 'name' extra, or request
	 * 99. createPharmacy reads it only when non-null; otherwise the doctor_num taken from the
	 * intent is sent as associated_number.
	 */
	private EditText tv_nmb_hosp;
	private TextView tv_zlkxq;
	private TextView tv_xxhxq;
	/**
	 * Both builders are recreated on every level or radius click, so no dialog state carries over
	 * between openings except the checked indexes kept in fields.
	 */
	private AlertDialog.Builder yd_level_dialog;
	private AlertDialog.Builder yd_level_dialog1;
	private TextView tv_gylxq;
	private TextView tv_xzwkfz;
	private TextView tv_jylc;
	/**
	 * Decides is_healthcare on submit: '1' when cb_is_yb is checked, '0' otherwise.
	 * RowDataEditInit presets it from clientRow.
	 */
	private RadioButton cb_is_yb;
	private RadioButton cb_is_no_yb;
	private RadioButton dz_sex_nan;
	private RadioButton dz_sex_nv;
	private RadioButton gz_sex_nan;
	private RadioButton gz_sex_nv;
	/**
	 * cb_qz decides the submitted genre: checked gives '2', unchecked gives '1'.
	 */
	private RadioButton cb_zs;
	private RadioButton cb_qz;
	/**
	 * Both radius buttons report through onCheckedChanged. RowDataEditInit checks jl_200 only when
	 * sign_radius is exactly '200', and jl_500 in every other case, including an empty or 'null'
	 * value.
	 */
	private RadioButton jl_200;
	private RadioButton jl_500;
	private RadioGroup rg_jl;
	/**
	 * True when launched to edit an existing client. It selects CLIENT_EDIT over CLIENT_ADD, makes
	 * onCreate fetch details through getPhDetails, and keeps the store picker from being set up as
	 * for a new pharmacy.
	 */
	private boolean bj = false;
	/**
	 * 客户ID
	 */
	private String client_id = "";
	/**
	 * In edit mode, true shows the ll_yy row.
	 */
	private boolean reason = false;
	ArrayList<HashMap<String, Object>> myStyleList;
	/**
	 * Main row of the loaded client, taken from rowData by RowDataEditInit and null while
	 * creating. It is handed to the custom-field and label builders and to the multi-address
	 * screen, and request 1116 merges its returned row into it with putAll.
	 */
	HashMap<String, Object> clientRow;
	/**
	 * Prefilled store data and its parent row supplied by the caller. They are read only for
	 * pharmacies, and clientRows only takes effect when switch '12' is open.
	 */
	private HashMap<String, Object> clientRows;
	private HashMap<String, Object> clientSuperiorRows;
	/**
	 * Full client payload. It is either passed by the caller when creating from existing data, or
	 * replaced by the CLIENT_DETAIL response in edit mode. While it is non-null, department
	 * screens open with 'bj' true and the client_id.
	 */
	private HashMap<String, Object> rowData;
	/**
	 * Local address database; selectedAddress1("2", city) supplies the telephone area code for a
	 * city id.
	 */
	SqliteDao dao;
	/**
	 * Forwarded unchanged as the 'display' parameter of CLIENT_DETAIL.
	 */
	private String display = "2";
	/**
	 * client_item_id values of the existing store-manager and counter contacts, read from
	 * clientItemList. They are sent back in the '101' and '102' entries of json|client_item and
	 * stay empty when creating.
	 */
	private String client_relation_id_dz = "";
	private String client_relation_id_gz = "";
	private LinearLayout reason_ll;
	private TextView ised;
	// 品规
	private ArrayList<HashMap<String, Object>> goodsData = new ArrayList<HashMap<String, Object>>();
	/**
	 * These rows double as state: createPharmacy only validates and sends a field group while its
	 * row is visible. Showing or hiding a row therefore changes what is required and submitted.
	 */
	private RelativeLayout rl_zb, rl_lx, rl_md, rl_kh;
	private RadioButton cb_is_mendian, cb_no_mendian;
	// 全部品规
	private ArrayList<HashMap<String, Object>> goodsDataTem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Sent as 'control' and passed to child screens. '2' switches titles to the external wording
	 * and shows the associated-object row. '1' with switch '12' reveals the extra pharmacy rows.
	 * Temporary mode forces '3'.
	 */
	private String control = "1";
	private String msg = "";

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Set when the loaded client's nature is '3'. The customer-type popup then also toggles the
	 * ised notice when its choice changes.
	 */
	private boolean isEdit = false;
	/**
	 * Custom select TextViews keyed by field, first filled from CustomTools and then replaced by
	 * getCustomTextValue. createPharmacy validates each one and sends its tagged value.
	 */
	private HashMap<String, TextView> parmasText = new HashMap<>();
	private CustomTools custom = new CustomTools();

	/**
	 * Associated number from the intent, shown in tv_nmb_hosp for source '3'.
	 */
	private String associated_number;
	/**
	 * Province of the chosen chain brand (request 13) or of the loaded client. createPharmacy
	 * rejects a chain store whose address province differs from it.
	 */
	private String province_id;
	/**
	 * Region names and ids for the map screen. They start from the intent or a third-party
	 * hospital. Once request 11 returns a non-empty address the names are cleared, so later map
	 * launches send the saved address instead.
	 */
	private String province2 = "";
	private String city2 = "";
	private String provinceId = "";
	private String cityId = "";
	/**
	 * Products chosen on the PharmacyXjGoodsActivity path (request 320), handed back to that
	 * screen as 'list' when it is reopened.
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * Product rows sent to the department screen as 'goodsLists'. When the ll_goods_yiling row is
	 * visible, an empty list keeps that screen from opening.
	 */
	private ArrayList<HashMap<String, Object>> dataLists = new ArrayList<>();

	@Override
	protected void onCreate(Bundle arg0) {
		// Runs in a fixed order: initview binds the views every later step uses, extras are read,
		// each type branch is set up, and then the client data is loaded. In edit mode the client
		// arrives later through the asynchronous getPhDetails. Anything filled here from
		// developMap or marchMap can therefore be overwritten when RowDataEditInit runs on the
		// response.
		super.onCreate(arg0);
		setContentView(R.layout.ac_pharmacy_create);
		type = getIntent().getIntExtra("type", 1);
		is_approved = getIntent().getStringExtra("is_approved");
		getIntent().getBooleanExtra("isFromThree", false);
		developMap = (HashMap<String, Object>) getIntent().getSerializableExtra("developMap");
		bj = getIntent().getBooleanExtra("bj", false);
		isMarch = getIntent().getBooleanExtra("isMarch", false);
		isMarchNoMap = getIntent().getBooleanExtra("isMarchNoMap", false);
		marchMap = (HashMap<String, Object>) getIntent().getSerializableExtra("marchMap");
		// Must come before the blocks below, which call methods on views it binds, such as ll_yd,
		// tv_pic, hos_ks and tv_add_pic.
		initview();

		isTemp = getIntent().getBooleanExtra("isTemp", false);

		isDai = getIntent().getBooleanExtra("isDai", false);
		province2 = getIntent().getStringExtra("province");
		city2 = getIntent().getStringExtra("city");
		provinceId = getIntent().getStringExtra("provinceId");
		// province and city start as the same ids passed as provinceId and cityId, so a screen
		// opened with a preset region already has ids to submit.
		province = getIntent().getStringExtra("provinceId");
		cityId = getIntent().getStringExtra("cityId");
		city = getIntent().getStringExtra("cityId");
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		boolean isCreate = getIntent().getBooleanExtra("isCreate", false);
		control = getIntent().getStringExtra("control");//外控
		// A saveMap extra prefills the pharmacy from a picked store and keeps the store picker row
		// visible. If it has a 'path' entry, setYdData uploads that file as a photo straight away.
		HashMap<String, Object> saveMapExtra = (HashMap<String, Object>) getIntent().getSerializableExtra("saveMap");
		if(saveMapExtra != null) {
			saveMap.putAll(saveMapExtra);
			setYdData();
			ll_yd.setVisibility(View.VISIBLE);
			ll_yd.setOnClickListener(this);
		}
		//暂存
		if(isTemp) {
			// Temporary saves are submitted with control '3'. The later isTemp block assigns it
			// again.
			control = "3";
		}

		HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");// 仅获取图片信息
		if (map != null) {
			// Only the 'imageNameList' in this extra is used; it becomes the initial photo list.
			getPic(map);
		}

		ll_hosp = (LinearLayout) findViewById(R.id.ll_hosp);
		ll_hosp.setOnClickListener(this);
		display = getIntent().getStringExtra("display");
		hos_ks.setOnClickListener(this);
		String title = getIntent().getStringExtra("title");
		rl_zb = (RelativeLayout) findViewById(R.id.rl_zb);
		rl_lx = (RelativeLayout) findViewById(R.id.rl_lx);
		rl_md = (RelativeLayout) findViewById(R.id.rl_md);
		rl_kh = (RelativeLayout) findViewById(R.id.rl_kh);
		findViewById(R.id.img_question).setOnClickListener(this);
		cb_is_mendian = (RadioButton) findViewById(R.id.cb_is_mendian);
		cb_no_mendian = (RadioButton) findViewById(R.id.cb_no_mendian);
		yd_client_type = (TextView) findViewById(R.id.yd_client_type);
		yd_headquarters_chain = (TextView) findViewById(R.id.yd_headquarters_chain);
		yd_display_type = (TextView) findViewById(R.id.yd_display_type);
		// The five hospital-need rows appear only for hospitals when isKaHosp holds.
		// createPharmacy uses the same condition to send them.
		if(ScreenUtils.isKaHosp() && 2 == type) {
			findViewById(R.id.ll_ka_hosp).setVisibility(View.VISIBLE);
		}
		tv_zlkxq = (TextView) findViewById(R.id.tv_zlkxq);// 肿瘤科需求
		tv_xxhxq = (TextView) findViewById(R.id.tv_xxhxq);// 消化需求
		tv_gylxq = (TextView) findViewById(R.id.tv_gylxq);// 供应链需求
		tv_xzwkfz = (TextView) findViewById(R.id.tv_xzwkfz);// 心脑外科发展
		tv_jylc = (TextView) findViewById(R.id.tv_jylc);// 用药流程
		tv_zlkxq.setOnClickListener(this);
		tv_xxhxq.setOnClickListener(this);
		tv_gylxq.setOnClickListener(this);
		tv_xzwkfz.setOnClickListener(this);
		tv_jylc.setOnClickListener(this);
		if(1 == type) {
			tv_pic.setText("药店实景图片");
		}else if(2 == type) {
			tv_pic.setText("医院实景图片");
		}
		if (1 == type) {// 如果是药店
			if(title == null) {
				title = getString(R.string.yd_cjyd);
			}
			setTitle(title);
			// With switch '12' the pharmacy levels are A to C; otherwise D and the
			// individual-clinic level are added.
			if (ScreenUtils.isOpen("12")) {
				levels = new String[] { "A", "B", "C"};
			}else{
				levels = new String[] { "A", "B", "C", "D", "个人诊所"};
			}
			// The store picker row appears only when creating without a preselected store and the
			// company flag is set. Its click listener is attached whenever the first two
			// conditions hold.
			if (!bj && saveMapExtra == null) {
				if(ScreenUtils.isCompanyCode("is_show_third_party")) {
					ll_yd.setVisibility(View.VISIBLE);
				}
				ll_yd.setOnClickListener(this);
			}
			ll_radio.setVisibility(View.GONE);// 医院签到范围
			hos_name.setVisibility(View.GONE);
			yd_name.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_jl).setVisibility(View.GONE);
			rl_zb.setOnClickListener(this);
			rl_lx.setOnClickListener(this);
			rl_md.setOnClickListener(this);
			rl_kh.setOnClickListener(this);
			// Paying-store choice. Checking cb_is_mendian hides the paid-display row and its
			// divider, so createPharmacy sends an empty pay_type. The other choice shows the row
			// and makes a display type mandatory.
			cb_is_mendian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						rl_md.setVisibility(View.GONE);
						mActivity.findViewById(R.id.v_md).setVisibility(View.GONE);
					} else {
						rl_md.setVisibility(View.VISIBLE);
						mActivity.findViewById(R.id.v_md).setVisibility(View.VISIBLE);
					}
				}
			});
			clientRows = (HashMap<String, Object>) getIntent().getSerializableExtra("clientRows");
			clientSuperiorRows = (HashMap<String, Object>) getIntent().getSerializableExtra("clientSuperiorRows");
			// Maps stored codes to popup indexes: nature '1' to '6' selects arr[0..5], pay_type
			// '1' to '3' selects arr2, trench '1' to '6' selects arr3, and shelf '1' to '3'
			// selects arr4. Each mendian field copies its label so createPharmacy can map it back.
			// For example, nature '3' shows the small-chain store label, sets pro to 2 and reveals
			// the headquarters row.
			if (ScreenUtils.isOpen("12") && clientRows != null) {
				if ("1".equals("" + clientRows.get("nature"))) {
					yd_client_type.setText(arr[0]);
					pro = 0;
				} else if ("2".equals("" + clientRows.get("nature"))) {
					yd_client_type.setText(arr[1]);
					pro = 1;
				} else if ("3".equals("" + clientRows.get("nature"))) {
					yd_client_type.setText(arr[2]);
					pro = 2;
					rl_zb.setVisibility(View.VISIBLE);
					isEdit = true;
				} else if ("4".equals("" + clientRows.get("nature"))) {
					pro = 3;
					yd_client_type.setText(arr[3]);
				} else if ("5".equals("" + clientRows.get("nature"))) {
					pro = 4;
					yd_client_type.setText(arr[4]);
				} else if ("6".equals("" + clientRows.get("nature"))) {
					pro = 5;
					yd_client_type.setText(arr[5]);
				}
				mendian = yd_client_type.getText().toString();
				// is_pay '0' checks cb_is_mendian, which hides the paid-display row through its
				// listener. '1' shows the row and checks the other button.
				if ("0".equals("" + clientRows.get("is_pay"))) {
					cb_is_mendian.setChecked(true);
				} else if ("1".equals("" + clientRows.get("is_pay"))) {
					rl_md.setVisibility(View.VISIBLE);
					cb_no_mendian.setChecked(true);
				}
				if ("1".equals("" + clientRows.get("pay_type"))) {
					yd_display_type.setText(arr2[0]);
					pro2 = 0;
				} else if ("2".equals("" + clientRows.get("pay_type"))) {
					pro2 = 1;
					yd_display_type.setText(arr2[1]);
				} else if ("3".equals("" + clientRows.get("pay_type"))) {
					pro2 = 2;
					yd_display_type.setText(arr2[2]);
				}
				mendian2 = yd_display_type.getText().toString();
				if ("1".equals("" + clientRows.get("trench"))) {
					tv_ydqu.setText(arr3[0]);
					pro3 = 0;
				} else if ("2".equals("" + clientRows.get("trench"))) {
					tv_ydqu.setText(arr3[1]);
					pro3 = 1;
				} else if ("3".equals("" + clientRows.get("trench"))) {
					tv_ydqu.setText(arr3[2]);
					pro3 = 2;
				} else if ("4".equals("" + clientRows.get("trench"))) {
					tv_ydqu.setText(arr3[3]);
					pro3 = 3;
				} else if ("5".equals("" + clientRows.get("trench"))) {
					tv_ydqu.setText(arr3[4]);
					pro3 = 4;
				} else if ("6".equals("" + clientRows.get("trench"))) {
					tv_ydqu.setText(arr3[5]);
					pro3 = 5;
				}
				mendian3 = tv_ydqu.getText().toString();
				if ("1".equals("" + clientRows.get("shelf"))) {
					tv_kjbj.setText(arr4[0]);
					pro4 = 0;
				} else if ("2".equals("" + clientRows.get("shelf"))) {
					pro4 = 1;
					tv_kjbj.setText(arr4[1]);
				} else if ("3".equals("" + clientRows.get("shelf"))) {
					pro4 = 2;
					tv_kjbj.setText(arr4[2]);
				}
				mendian4 = tv_kjbj.getText().toString();
				ed_ydmj.setText("" + clientRows.get("acreage"));
				ed_ydry.setText("" + clientRows.get("people_number"));
				ed_yzbm.setText("" + clientRows.get("zip"));
				ed_jxs1.setText("" + clientRows.get("dealer_1"));
				ed_jxs2.setText("" + clientRows.get("dealer_2"));
				ed_jxs3.setText("" + clientRows.get("dealer_3"));
				ed_khjc.setText("" + clientRows.get("name_abbreviation"));
			}
			// A parent row fills the headquarters label and parent_client_id. createPharmacy
			// requires parent_client_id whenever the headquarters row is visible.
			if (clientSuperiorRows != null) {
				if (!Tools.isNull("" + clientSuperiorRows.get("name"))) {
					yd_headquarters_chain.setText("" + clientSuperiorRows.get("name"));
				}
				parent_client_id = "" + clientSuperiorRows.get("parent_client_id");
			}
			if("2".equals(control)) {
				setTitle("创建外控药店");
			}else if("1".equals(control)) {
				// Under control '1' the pharmacy level list is narrowed to A, B and C, overriding
				// the switch-based choice above. Switch '12' additionally reveals the customer
				// type, payment, short name, channel, shelf, area, staff and dealer rows.
				levels = new String[] { "A", "B", "C" };
				if (ScreenUtils.isOpen("12")) {
					rl_kh.setVisibility(View.VISIBLE);
					rl_lx.setVisibility(View.VISIBLE);
					findViewById(R.id.ll_khjc).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_ydqd).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_ydqd).setOnClickListener(this);
					findViewById(R.id.ll_kjbj).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_kjbj).setOnClickListener(this);
					findViewById(R.id.ll_ydmj).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_ydry).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_jxs1).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_jxs2).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_jxs3).setVisibility(View.VISIBLE);
					findViewById(R.id.v_s2).setVisibility(View.VISIBLE);
					findViewById(R.id.v_s3).setVisibility(View.VISIBLE);
					findViewById(R.id.v_s4).setVisibility(View.VISIBLE);
					findViewById(R.id.v_s6).setVisibility(View.VISIBLE);
					findViewById(R.id.v_s7).setVisibility(View.VISIBLE);
					findViewById(R.id.v_khjc).setVisibility(View.VISIBLE);
					findViewById(R.id.v_ydxz).setVisibility(View.VISIBLE);
					findViewById(R.id.v_lx).setVisibility(View.VISIBLE);
					findViewById(R.id.v_ydqd).setVisibility(View.VISIBLE);
					findViewById(R.id.v_kjbj).setVisibility(View.VISIBLE);
				}
			}
			ll_hosp.setVisibility(View.GONE);
		} else {
			// Hospital branch: the department and phone rows replace the contact and insurance
			// rows. levels lists tiered grades; the first three open a sub-grade dialog and the
			// rest are stored as is.
			ll_ks.setVisibility(View.VISIBLE);
			ll_yyzj.setVisibility(View.VISIBLE);
			jt_ks.setVisibility(View.INVISIBLE);
			hos_name.setVisibility(View.VISIBLE);
			ll_yb.setVisibility(View.GONE);
			ll_lxr.setVisibility(View.GONE);
			yd_name.setVisibility(View.GONE);
			levels = new String[] { "三级", "二级", "一级", "乡镇卫生", "村卫生室", "个人诊所", "其他" };
			if(title == null) {
				title = getString(R.string.yd_cjhos);
			}
			setTitle(title);
			if("2".equals(control)) {
				setTitle("创建外控医院");
			}

			//按公司配置判断是否显示三方医院
			if(!ScreenUtils.isCompanyCode("is_show_third_party")) {
				ll_hosp.setVisibility(View.GONE);
			}

			// source '3' marks a third-party hospital. Its intro and associated-number rows are
			// shown and filled from the extras.
			source = getIntent().getStringExtra("source");
			id = getIntent().getStringExtra("third_party_id");
			introduction = getIntent().getStringExtra("introduction");
			associated_number = getIntent().getStringExtra("associated_number");
			if ("3".equals(source)) {
				findViewById(R.id.ll_intro).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_people).setVisibility(View.VISIBLE);
				findViewById(R.id.view_line1).setVisibility(View.VISIBLE);
				findViewById(R.id.view_line2).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_intro).setOnClickListener(this);
				tv_name_src = (TextView) findViewById(R.id.yd_name_src);
				tv_nmb_hosp = (EditText) findViewById(R.id.tv_nmb_hosp);
				if (!Tools.isNull(introduction)) {
					tv_name_src.setText(introduction);
				}
				tv_nmb_hosp.setText(associated_number);
			}
		}

		if(isTemp) {
			// Temporary mode blanks the required-field hints and hides the third-party, relation
			// and photo rows. createPharmacy then skips contact and phone checks and only requires
			// products.
			yd_lxr.setHint(" ");
			yd_zw.setHint(" ");
			yd_tel.setHint(" ");
			tv_yyzj.setHint(" ");
			control = "3";
			ll_hosp.setVisibility(View.GONE);
			findViewById(R.id.ll_gllx).setVisibility(View.GONE);
			ll_add_pic.setVisibility(View.GONE);
		}

		if(isDai) {
			ll_hosp.setVisibility(View.GONE);
		}

		if(!isCreate) {
			// The third-party hospital row stays visible only for a creating launch (isCreate)
			// that is not temporary or isDai, and only when the company flag checked again below
			// is set.
			ll_hosp.setVisibility(View.GONE);
		}

		findViewById(R.id.ll_intro).setOnClickListener(this);

		setRight("提交审核");

		// The pharmacy level is hidden unless level type '39' is on. createPharmacy uses the same
		// test to decide whether an empty level blocks submission.
		if (!ScreenUtils.isLevelType("39") && type == 1) {
			findViewById(R.id.view_level).setVisibility(View.GONE);
			findViewById(R.id.rl_level).setVisibility(View.GONE);
		}
		yd_lv.setOnClickListener(this);
		yd_xscp.setOnClickListener(this);
		yd_address.setOnClickListener(this);
		yd_xscp.setOnClickListener(this);
		yd_lxr.setOnClickListener(this);
		yd_zw.setOnClickListener(this);
		yd_tel.setOnClickListener(this);

		yd_bz.setOnClickListener(this);
		dao = new SqliteDao(this);

		if (!Tools.isNull(tel_code)) {
			tv_tel_code1.setText(tel_code);
		}


		if (!Tools.isNull(tel_code)) {
			findViewById(R.id.tv_quhaoline).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_quhaoline2).setVisibility(View.GONE);
			findViewById(R.id.tv_dhqh).setVisibility(View.GONE);
		}

		tv_tel_code.setText(tel_code);

		rowData = (HashMap<String, Object>) getIntent().getSerializableExtra("rowData");
		isBj = false;
		// Edit mode takes client_id from the extra, or from rowData when the extra is missing. The
		// extra is joined to an empty string first, so a missing value becomes the text 'null'
		// before the Tools.isNull test.
		if (bj) {// 编辑
			client_id = "" + getIntent().getStringExtra("client_id");
			if (Tools.isNull(client_id)) {
				client_id = "" + rowData.get("client_id");
			}
			// Requests the full record from CLIENT_DETAIL. RowDataEditInit runs later on the
			// response, not here.
			getPhDetails(client_id, display);
			reason = getIntent().getBooleanExtra("reason", false);

			if (reason) {
				reason_ll.setVisibility(View.VISIBLE);
			}
			isBj = true;
			if(ScreenUtils.isCompanyCode("is_yiling")) {
				findViewById(R.id.ll_goods_yiling).setVisibility(View.GONE);
			}
		} else {// 创建
			// Creating from existing data: rowData is already present, so the form is filled
			// synchronously and isBj marks it as an existing client for the success message and
			// the product path.
			if (rowData != null) {
				client_id = "" + getIntent().getStringExtra("client_id");
				if (Tools.isNull(client_id)) {
					client_id = "" + rowData.get("client_id");
				}

				if(ScreenUtils.isCompanyCode("is_yiling")) {
					findViewById(R.id.ll_goods_yiling).setVisibility(View.GONE);
				}
				RowDataEditInit();
				isBj = true;
			} else {
				// Fresh creation builds the custom select fields without a client row and collects
				// their TextViews into parmasText for validation in createPharmacy.
				custom.initTaskCustomSelect(mActivity, type + "", new InvestmentViewTools.ViewClick() {

					@Override
					public void onViewClickValue(HashMap<String, String> map) {

					}

					@Override
					public void onViewClick(HashMap<String, TextView> map) {
						for (String key : map.keySet()) {
							parmasText.put(key, map.get(key));
						}
					}
				}, clientRow, 0);
				parmasText = custom.getCustomTextValue();
			}
		}
		if("2".equals(control)) {
			// External-control clients show the associated-object picker (request 1002) instead of
			// the relation row.
			findViewById(R.id.ll_gl_object).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_gllx).setVisibility(View.GONE);
		}
		// Runs after the client data above. When the intent carries a hospital name it opens the
		// department screen straight away.
		initView();

		if(developMap != null) {
			// A development record prefills name, address, region ids, coordinates, level and
			// products. Its goodsList becomes goodsData and is normalised by readFlowGoods, which
			// also fills goods_ids.
			HashMap<String, Object> developMap2 = (HashMap<String, Object>) developMap.get("development");
			hos_name.setText("" + developMap2.get("name"));
			yd_address.setText(developMap2.get("location") + " " + developMap2.get("address"));
			location = "" + developMap2.get("location");
			address = "" + developMap2.get("address");
			lat = "" + developMap2.get("lat");
			lng = "" + developMap2.get("lng");
			province = "" + developMap2.get("province_id");
			city = "" + developMap2.get("city_id");
			area = "" + developMap2.get("area_id");

			level = "" + developMap2.get("level");
			yd_lv.setText(level);

			goodsData = (ArrayList<HashMap<String, Object>>) this.developMap.get("goodsList");
			if(dataLists != null) {
				dataLists.clear();
				dataLists.addAll(goodsData);
			}
			readFlowGoods(goodsData);
		}

		//初始化标签
		//创建或者编辑时
		ClientCustonView.getInstance().createOrEditClientLabelView(mActivity, type + "", clientRow);

		//按公司配置判断是否显示三方医院
		if(!ScreenUtils.isCompanyCode("is_show_third_party")) {
			ll_hosp.setVisibility(View.GONE);
		}

		//编辑时门店部分信息不可修改
		if(bj && ScreenUtils.isCompanyCode("is_jichuan") && 1 == type ) {
			// For this company flag an edited pharmacy's name, level, products and address are
			// locked by removing their click listeners.
			yd_name.setOnClickListener(null);
			yd_lv.setOnClickListener(null);
			yd_xscp.setOnClickListener(null);
			yd_address.setOnClickListener(null);
		}

		// A matched record locks the name fields through setMarchData and hides both the
		// third-party hospital and store pickers.
		if(isMarch) {
			if(marchMap != null) {
				setMarchData();
				ll_hosp.setVisibility(View.GONE);
				ll_yd.setVisibility(View.GONE);
			}
		}
	}

	private void setMarchData() {
		// Copies a matched record into the form and disables both name fields. Pharmacies take all
		// region ids and coordinates as they are. Hospitals copy each id only when its key is
		// present, and split a phone such as '0571-8888' into area code '0571' and number '8888'.
		// Values are built by concatenation, so missing keys become the text 'null'.
		yd_name.setEnabled(false);
		hos_name.setEnabled(false);
		if(type == 1) {
			yd_name.setText(marchMap.get("name") + "");
			yd_lv.setText(marchMap.get("level") + "");

			province = marchMap.get("province_id") + "";
			city = marchMap.get("city_id") + "";
			area = marchMap.get("area_id") + "";
			lat = marchMap.get("lat") + "";
			lng = marchMap.get("lng") + "";

			yd_tel.setText(marchMap.get("tel") + "");
			address = marchMap.get("address") + "";
			// The region text joins province, city and area with no separator; the address label
			// shows it followed by the street address.
			location = marchMap.get("province") + "" + marchMap.get("city") + "" + marchMap.get("area");
			yd_address.setText(location + address);
		}else if(type == 2) {
			String name = marchMap.get("name") + "";
			String marchAddress = marchMap.get("address") + "";
			level = marchMap.get("level") + "";
			hos_name.setText(name);
			if(!Tools.isNull(marchMap.get("tel") + "")) {
				if((marchMap.get("tel") + "").contains("-")) {
					findViewById(R.id.tv_quhaoline).setVisibility(View.VISIBLE);
					String[] split = (marchMap.get("tel") + "").split("-");
					tv_tel_code1.setText(split[0]);
					tv_yyzj.setText(split[1]);
					tel_code = split[0];
				}

			}
			yd_lv.setText(level);
			location = marchMap.get("province") + "" + marchMap.get("city") + "" + marchMap.get("area");
			address = marchAddress;
			yd_address.setText(location + address);
			if(marchMap.containsKey("province_id")) {
				province = marchMap.get("province_id") + "";
			}
			if(marchMap.containsKey("city_id")) {
				city = marchMap.get("city_id") + "";
			}
			if(marchMap.containsKey("area_id")) {
				area = marchMap.get("area_id") + "";
			}
			if(marchMap.containsKey("lat")) {
				lat = marchMap.get("lat") + "";
			}
			if(marchMap.containsKey("lng")) {
				lng = marchMap.get("lng") + "";
			}
		}
	}
	/**
	 * 已有图片信息
	 */
	private void getPic(HashMap<String, Object> map) {
		// Turns 'imageNameList' server file names into picData rows. File and thumbnail paths get
		// the P2PSURL.BASE_SERVER prefix, and every row gets the current time as create_date. Rows
		// are appended to picData, then the count label and json_client_pic are refreshed. A map
		// without the key changes nothing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		if (map != null && map.containsKey("imageNameList")) {
			ArrayList<String> imageNameList = (ArrayList<String>) map.get("imageNameList");
			for (int i = 0; i < imageNameList.size(); i++) {
				HashMap<String, Object> hashMap = new HashMap<>();
				hashMap.put("file_path", P2PSURL.BASE_SERVER + imageNameList.get(i));
				hashMap.put("thumbnail_path", P2PSURL.BASE_SERVER + imageNameList.get(i));
				hashMap.put("file_name", imageNameList.get(i));
				hashMap.put("thumbnail_name", imageNameList.get(i));
				hashMap.put("create_date", sdf.format(date));
				picData.add(hashMap);
			}
			tv_add_pic.setText(picData.size() + "张");
			jsonPicData(picData);
		}
	}
	//赋值
	private void setYdData() {
		// Fills name, street address and telephone from saveMap and copies its region ids,
		// coordinates and id. The id is later sent as third_party_id. When saveMap has a 'path',
		// that local file is uploaded at once through uploadPic.
		yd_name.setText("" + saveMap.get("name"));
		yd_address.setText("" + saveMap.get("address"));
		yd_tel.setText("" + saveMap.get("telephone"));

		province = "" + saveMap.get("province_id");
		city = "" + saveMap.get("city_id");
		area = "" + saveMap.get("area_id");
		lat = "" + saveMap.get("lat");
		lng = "" + saveMap.get("lng");
		address = "" + saveMap.get("address");
		location = saveMap.get("province") + "" + saveMap.get("city") + "" + saveMap.get("area");
		id = "" + saveMap.get("id");
		if(saveMap.containsKey("path")) {
			uploadPic(new File(saveMap.get("path") + "") + "");
		}
	}

	public void saveFile(Bitmap bmp, String fileName) {
		// Writes the bitmap as a PNG at quality 100 into the app's p2ps directory, creating the
		// directory when needed and replacing any file of the same name. It then posts message
		// 1001 with the absolute path so the handler uploads it. Any exception posts 1002 instead,
		// which the handler ignores.
		String path = CtHelpApplication.getInstance().getp2ps_path();
		File dirfile = new File(path);
		if (!dirfile.exists()) {
			dirfile.mkdirs();
		}
		File file = new File(path, fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//将要存储的图片压缩
		BufferedOutputStream bos;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			handler.sendMessage(handler.obtainMessage(1001, file.getAbsolutePath()));
		} catch (Exception e) {
			handler.sendEmptyMessage(1002);
			e.printStackTrace();
		}
	}

	/**
	 * Created on the UI thread, so posted messages run there. 1001 carries the saved path to
	 * uploadPic; 1002 falls through to default and does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					/** 文件保存成功 */
					uploadPic(new File("" + msg.obj).getAbsolutePath());
					break;
				case 1002:
					/** 文件保存失败 */
				default:
					break;

			}
		}
	};
	/**
	 * 图片上传
	 */
	public void uploadPic(String path) {
		// Sends one file as multipart field 'file_name' to CLIENT_PHOTO_ADD. With transport status
		// 0 and JSON status '0', the server's 'data' map is appended to picData, so each success
		// adds exactly one photo and the count label and json_client_pic follow. Errors only reach
		// baseHandler through stop.
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("file_name", new File(path));
		FastHttp.ajaxForm(P2PSURL.CLIENT_PHOTO_ADD, params, files, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity res) {
				endDialog(false);
				int status = res.getStatus();
				if (status == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
					String status1 = "" + map.get("status");
					if ("0".equals(status1)) {
						HashMap<String, Object> picMap = new HashMap<>();
						picMap = (HashMap<String, Object>) map.get("data");
						picData.add(picMap);
						tv_add_pic.setText(picData.size() + "张");
						jsonPicData(picData);
					}
				}
			}

			@Override
			public boolean stop(int status) {
				baseHandler.sendEmptyMessage(status);
				return false;
			}
		});
	}

	/**
	 * Static, so the value is shared by every instance of this screen and is visible to other
	 * classes. onCreate resets it to false, and it becomes true when editing or when prefilled
	 * from rowData. It chooses the success wording, whether a temporary save returns the new
	 * client_id, and the product picker path.
	 */
	public static boolean isBj = false;
	private boolean iserfectP;
	/**
	 * Photo JSON sent as json|client_photo. jsonPicData rebuilds it after every change to picData;
	 * it is null until the first rebuild.
	 */
	private String json_client_pic;

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Always copies level, hospital_info, doctor_num and, when id is empty, id from the
		// extras. With a non-empty 'name' extra it also shows the intro and doctor-count rows,
		// fills name, address and level, and at once opens the department screen under request 33.
		String hospName = getIntent().getStringExtra("name");
		String hospAddress = getIntent().getStringExtra("address");
		level = getIntent().getStringExtra("level");
		hospital_info = getIntent().getStringExtra("hospital_info");
		doctor_num = getIntent().getStringExtra("doctor_num");
		if (Tools.isNull(id)) {
			id = getIntent().getStringExtra("id");
		}
		if (!TextUtils.isEmpty(hospName)) {
			findViewById(R.id.ll_people).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_intro).setVisibility(View.VISIBLE);
			findViewById(R.id.view_line2).setVisibility(View.VISIBLE);
			findViewById(R.id.view_line1).setVisibility(View.VISIBLE);
			tv_name_src = (TextView) findViewById(R.id.yd_name_src);
			if (!Tools.isNull(hospital_info)) {
				tv_name_src.setText(hospital_info);
			}
			tv_nmb_hosp = (EditText) findViewById(R.id.tv_nmb_hosp);
			tv_nmb_hosp.setText(doctor_num);

			hos_name.setText(hospName);
			yd_address.setText(hospAddress);
			yd_lv.setText(level);

			ll_ks.setVisibility(View.VISIBLE);


			// address is also placed in parmas directly. createPharmacy removes it and puts it
			// back from the address field before sending.
			parmas.put("address", hospAddress);
			address = hospAddress;
			Intent intent = new Intent(mActivity, DictAndDoctorCreatListActivity.class);
			if (rowData != null) {
				intent.putExtra("bj", true);
				intent.putExtra("client_id", client_id);
			}
			intent.putExtra("control", control + "");
			intent.putExtra("id", id);
			intent.putExtra("source", source);
			intent.putExtra("map", dictss);
			intent.putExtra("province_id", province);
			intent.putExtra("isBj", isBj1);
			intent.putExtra("isKeShi", true);
			intent.putExtra("isThree", true);
			startActivityForResult(intent, 33);
			overridePendingTransition(0, 0);
		}

	}

	private void initview() {
		// Binds every fixed view and listener, clears the four shared dictionary collections on
		// CtHelpApplication so department and doctor data start empty for this screen, and picks
		// the configured sign-in radius.
		imgGuizhang = (ImageView) findViewById(R.id.img_guizhang_tlzx);
		imgDianzhang = (ImageView) findViewById(R.id.img_tlzx);
		imgGuizhang.setVisibility(View.VISIBLE);
		imgDianzhang.setVisibility(View.VISIBLE);
		imgGuizhang.setOnClickListener(this);
		imgDianzhang.setOnClickListener(this);
		tv_add_pic = (TextView) findViewById(R.id.tv_add_pic);
		tv_pic = (TextView) findViewById(R.id.tv_pic);
		ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);
		ll_add_pic.setOnClickListener(this);
		yd_name = (TextView) findViewById(R.id.yd_name);
		tv_gl_object = (TextView) findViewById(R.id.tv_gl_object);
		tv_tel_code = (TextView) findViewById(R.id.tv_dhqh);
		tv_lxgl = (TextView) findViewById(R.id.yd_lxgl);
		tv_lxgl.setOnClickListener(this);
		tv_tel_code1 = (TextView) findViewById(R.id.tv_yyqh);
		rg_jl = (RadioGroup) findViewById(R.id.rg_jl);
		tv_m = (TextView) findViewById(R.id.bf_radio);
		tv_yyzj = (EditText) findViewById(R.id.tv_yyzj);
		tv_ks = (TextView) findViewById(R.id.tv_ks);
		yd_address = (TextView) findViewById(R.id.yd_address);
		yd_lv = (TextView) findViewById(R.id.yd_lv);
		hos_ks = (TextView) findViewById(R.id.hos_ks);
		tv_zszb = (TextView) findViewById(R.id.tv_zszb);
		ll_radio = (LinearLayout) findViewById(R.id.ll_radio);
		ll_assiant = (LinearLayout) findViewById(R.id.ll_assiant);
		ll_assiant.setOnClickListener(this);
		ll_radio.setOnClickListener(this);
		yd_xscp = (TextView) findViewById(R.id.yd_xscp);
		reason_ll = (LinearLayout) findViewById(R.id.ll_yy);
		ll_lxr = (LinearLayout) findViewById(R.id.ll_lxr);
		ll_yb = (LinearLayout) findViewById(R.id.re_yb);
		ll_ks = (LinearLayout) findViewById(R.id.ll_ks);
		ll_yyzj = (LinearLayout) findViewById(R.id.ll_yyzj);
		ll_jl = (LinearLayout) findViewById(R.id.ll_jl);
		cb_is_yb = (RadioButton) findViewById(R.id.cb_is_yb);
		cb_is_no_yb = (RadioButton) findViewById(R.id.cb_no_yb);
		dz_sex_nan = (RadioButton) findViewById(R.id.dz_sex_nan);
		dz_sex_nv = (RadioButton) findViewById(R.id.dz_sex_nv);
		gz_sex_nan = (RadioButton) findViewById(R.id.gz_sex_nan);
		gz_sex_nv = (RadioButton) findViewById(R.id.gz_sex_nv);
		yd_lxr = (EditText) findViewById(R.id.yd_lxr);
		yd_zw = (EditText) findViewById(R.id.yd_zw);
		jt_ks = (ImageView) findViewById(R.id.jt_ks);
		hos_name = (EditText) findViewById(R.id.hos_name);
		yd_name.setOnClickListener(this);
		imgJtks = (ImageView) findViewById(R.id.jt_ks);
		dz_phone = (EditText) findViewById(R.id.dz_phone);
		gz_phone = (EditText) findViewById(R.id.gz_phone);

		yd_tel = (EditText) findViewById(R.id.yd_tel);
		yd_bz = (TextView) findViewById(R.id.yd_bz);
		cb_qz = (RadioButton) findViewById(R.id.cb_qz);
		cb_zs = (RadioButton) findViewById(R.id.cb_zs);
		jl_200 = (RadioButton) findViewById(R.id.radio_200);
		jl_500 = (RadioButton) findViewById(R.id.radio_500);
		ised = (TextView) findViewById(R.id.tv_isedit);
		tv_ydqu = (TextView) findViewById(R.id.tv_ydqu);
		tv_kjbj = (TextView) findViewById(R.id.tv_kjbj);
		ed_ydmj = (EditText) findViewById(R.id.ed_ydmj);
		ed_ydry = (EditText) findViewById(R.id.ed_ydry);
		ed_yzbm = (EditText) findViewById(R.id.ed_yzbm);
		ed_jxs1 = (EditText) findViewById(R.id.ed_jxs1);
		ed_jxs2 = (EditText) findViewById(R.id.ed_jxs2);
		ed_jxs3 = (EditText) findViewById(R.id.ed_jxs3);
		ed_khjc = (EditText) findViewById(R.id.ed_khjc);
		ll_yd = (LinearLayout) findViewById(R.id.ll_yd);

		CtHelpApplication.getInstance().dictMap.clear();
		CtHelpApplication.getInstance().tempDictMap.clear();
		CtHelpApplication.getInstance().doctorMap.clear();
		CtHelpApplication.getInstance().dict_data_list.clear();
		//临时去掉必填提示，提交时再判断
		if(isTemp) {
			yd_lxr.setHint("");// 店长名
			yd_zw.setHint("");// 柜长名
			yd_tel.setHint("");
			tv_yyzj.setHint("");// 医院电话
		}

		// Radius settings keep the pharmacy entry at index 0 and the hospital entry at index 1.
		// When an entry's scene is not '1', its value replaces the default '200', and for
		// hospitals the radius row is hidden. Fewer than two entries leave the default.
		ArrayList<HashMap<String, Object>> taskSettingSignRadius = CtHelpApplication.getInstance()
				.getTaskSettingSignRadius();
		if (taskSettingSignRadius != null && taskSettingSignRadius.size() > 1) {
			if (type == 1) {
				HashMap<String, Object> map = taskSettingSignRadius.get(0);
				if (!"1".equals(map.get("scene") + "")) {
					sign_radius = map.get("value") + "";
				}
			} else {
				HashMap<String, Object> map = taskSettingSignRadius.get(1);
				if (!"1".equals(map.get("scene") + "")) {
					sign_radius = map.get("value") + "";
					ll_jl.setVisibility(View.GONE);
				}
			}
		}

		tv_xianju_gz_gander = (TextView) findViewById(R.id.tv_xianju_gz_gander);
		tv_xianju_gz_name = (TextView) findViewById(R.id.tv_xianju_gz_name);
		tv_xianju_gz_phone = (TextView) findViewById(R.id.tv_xianju_gz_phone);
		// Switch '25' relabels the counter contact as counter or key person and marks both mobiles
		// required. createPharmacy enforces this in its switch '25' branch and drops the store
		// phone requirement there.
		if(ScreenUtils.isOpen("25")){
			tv_xianju_gz_gander.setText("柜长/关键人性别");
			tv_xianju_gz_name.setText("柜长/关键人");
			tv_xianju_gz_phone.setText("柜长/关键人手机");
			dz_phone.setHint("*必填");
			gz_phone.setHint("*必填");
			yd_tel.setHint("");
		}

		jl_200.setOnCheckedChangeListener(this);
		jl_500.setOnCheckedChangeListener(this);

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		ll_ks.setOnClickListener(this);
		ll_yyzj.setOnClickListener(this);
		addActivity(this);
	}

	private void showStyleDialog(final TextView mTextView, final String[] levels, final String[] levels_value,
								 String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		int tem = 0;
		for (int i = 0; i < levels.length; i++) {
			if (mTextView.getText().toString().equals(levels[i])) {
				tem = i;
			}
		}
		builder.setSingleChoiceItems(levels, tem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTextView.setText(levels[which]);
				mTextView.setTag(R.string.key1, levels_value[which]);
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 给控件赋值
	 */
	private void RowDataEditInit() {
		// Fills every field from rowData: clientRow, statement, clientSuperiorRow,
		// clientAddressList, clientInfo, clientGoodsFlowList, clientDoctorList, clientPhotoList
		// and clientItemList. It runs synchronously from onCreate when rowData is passed, or from
		// the CLIENT_DETAIL callback in edit mode. It finishes by rebuilding the custom select
		// fields with clientRow.
		clientRow = (HashMap<String, Object>) rowData.get("clientRow");
		HashMap<String, Object> statementRow = (HashMap<String, Object>) rowData.get("statement");
		// '1' means the client has several addresses. The address label then shows a count, and
		// tapping it opens the multi-address list instead of the map.
		isTriage = "" + statementRow.get("is_triage");
		is_sign_range = "" + clientRow.get("is_sign_range");

		isBj1 = true;
		genre = "" + clientRow.get("genre");
		brand = "" + clientRow.get("brand");
		// A non-empty brand marks the store as a chain, which later limits its levels and enables
		// the province check in createPharmacy.
		if (Tools.isNull(brand)) {
			is_chain = "0";
		} else {
			is_chain = "1";
		}
		location_a = "" + clientRow.get("location_a");

		section = "" + clientRow.get("section");
		province = "" + clientRow.get("province_id");
		province_id = "" + clientRow.get("province_id");
		city = "" + clientRow.get("city_id");
		area = "" + clientRow.get("area_id");
		lat = "" + clientRow.get("lat");
		lng = "" + clientRow.get("lng");
		// Snapshot of the loaded coordinates, restored by request 44 when the main marker is
		// cancelled.
		lat1 = "" + clientRow.get("lat");
		lng1 = "" + clientRow.get("lng");

		// When the statement forbids name edits, both name fields stop taking focus and the arrow
		// is hidden.
		if("0".equals("" + statementRow.get("is_edit_name"))) {
			yd_name.setEnabled(false);
			hos_name.setEnabled(false);
			yd_name.setFocusable(false);
			hos_name.setFocusable(false);
			imgJtks.setVisibility(View.INVISIBLE);
		}
		HashMap<String, Object> clientSuperiorRow = (HashMap<String, Object>) rowData.get("clientSuperiorRow");
		clientAddressList = (ArrayList<HashMap<String, Object>>) rowData.get("clientAddressList");
		// Only a non-empty parent id overwrites parent_client_id and the two headquarters labels.
		if (!Tools.isNull("" + clientSuperiorRow.get("parent_client_id"))) {
			parent_client_id = "" + clientSuperiorRow.get("parent_client_id");
			tv_gl_object.setText("" + clientSuperiorRow.get("name"));
			yd_headquarters_chain.setText("" + clientSuperiorRow.get("name"));
		}

		// The stored radius applies unless the company setting for this type overrides it; an
		// override also hides the ll_wc row.
		sign_radius = "" + clientRow.get("sign_radius");
		ArrayList<HashMap<String, Object>> taskSettingSignRadius = CtHelpApplication.getInstance()
				.getTaskSettingSignRadius();
		if (taskSettingSignRadius != null && taskSettingSignRadius.size() > 1) {
			if (type == 1) {
				HashMap<String, Object> map = taskSettingSignRadius.get(0);
				if (!"1".equals(map.get("scene") + "")) {
					sign_radius = map.get("value") + "";
					findViewById(R.id.ll_wc).setVisibility(View.GONE);
				}
			} else {
				HashMap<String, Object> map = taskSettingSignRadius.get(1);
				if (!"1".equals(map.get("scene") + "")) {
					sign_radius = map.get("value") + "";
					findViewById(R.id.ll_wc).setVisibility(View.GONE);
				}
			}
		}

		address = "" + clientRow.get("address");
		location = "" + clientRow.get("location");
		level = "" + clientRow.get("level");
		// Looks up the stored level in the current levels array so the level dialog opens on it. A
		// tiered hospital level such as '三级甲等' matches no entry and leaves checkedItemLevel
		// unchanged.
		for (int i = 0; i < levels.length; i++) {
			if (level.equals(levels[i])) {
				checkedItemLevel = i;
				break;
			}
		}
		HashMap<String, Object> clientInfoRow = (HashMap<String, Object>) rowData.get("clientInfo");
		if (clientInfoRow != null) {
			tv_zlkxq.setText("" + clientInfoRow.get("tumour_need"));// 肿瘤科需求
			tv_xxhxq.setText("" + clientInfoRow.get("information_need"));// 消化需求
			tv_gylxq.setText("" + clientInfoRow.get("supply_need"));// 供应链需求
			tv_xzwkfz.setText("" + clientInfoRow.get("heart_need"));// 心脑外科发展
			tv_jylc.setText("" + clientInfoRow.get("medicine_process"));// 用药流程
		}

		// Same code-to-label mapping as in onCreate, applied to clientRow, but only for control
		// '1' pharmacies with switch '12'.
		if (ScreenUtils.isOpen("12") && "1".equals(control) && "1".equals("" + type)) {
			if ("1".equals("" + clientRow.get("nature"))) {
				yd_client_type.setText(arr[0]);
				pro = 0;
			} else if ("2".equals("" + clientRow.get("nature"))) {
				yd_client_type.setText(arr[1]);
				pro = 1;
			} else if ("3".equals("" + clientRow.get("nature"))) {
				yd_client_type.setText(arr[2]);
				pro = 2;
				rl_zb.setVisibility(View.VISIBLE);
				mActivity.findViewById(R.id.v_isedit).setVisibility(View.VISIBLE);
				isEdit = true;
			} else if ("4".equals("" + clientRow.get("nature"))) {
				pro = 3;
				yd_client_type.setText(arr[3]);
			} else if ("5".equals("" + clientRow.get("nature"))) {
				pro = 4;
				yd_client_type.setText(arr[4]);
			} else if ("6".equals("" + clientRow.get("nature"))) {
				pro = 5;
				yd_client_type.setText(arr[5]);
			}
			mendian = yd_client_type.getText().toString();
			if ("0".equals("" + clientRow.get("is_pay"))) {
				cb_is_mendian.setChecked(true);
			} else if ("1".equals("" + clientRow.get("is_pay"))) {
				rl_md.setVisibility(View.VISIBLE);
				cb_no_mendian.setChecked(true);
			}
			if ("1".equals("" + clientRow.get("pay_type"))) {
				yd_display_type.setText(arr2[0]);
				pro2 = 0;
			} else if ("2".equals("" + clientRow.get("pay_type"))) {
				pro2 = 1;
				yd_display_type.setText(arr2[1]);
			} else if ("3".equals("" + clientRow.get("pay_type"))) {
				pro2 = 2;
				yd_display_type.setText(arr2[2]);
			}
			mendian2 = yd_display_type.getText().toString();
			if ("1".equals("" + clientRow.get("trench"))) {
				tv_ydqu.setText(arr3[0]);
				pro3 = 0;
			} else if ("2".equals("" + clientRow.get("trench"))) {
				tv_ydqu.setText(arr3[1]);
				pro3 = 1;
			} else if ("3".equals("" + clientRow.get("trench"))) {
				tv_ydqu.setText(arr3[2]);
				pro3 = 2;
			} else if ("4".equals("" + clientRow.get("trench"))) {
				tv_ydqu.setText(arr3[3]);
				pro3 = 3;
			} else if ("5".equals("" + clientRow.get("trench"))) {
				tv_ydqu.setText(arr3[4]);
				pro3 = 4;
			} else if ("6".equals("" + clientRow.get("trench"))) {
				tv_ydqu.setText(arr3[5]);
				pro3 = 5;
			}
			mendian3 = tv_ydqu.getText().toString();
			if ("1".equals("" + clientRow.get("shelf"))) {
				tv_kjbj.setText(arr4[0]);
				pro4 = 0;
			} else if ("2".equals("" + clientRow.get("shelf"))) {
				pro4 = 1;
				tv_kjbj.setText(arr4[1]);
			} else if ("3".equals("" + clientRow.get("shelf"))) {
				pro4 = 2;
				tv_kjbj.setText(arr4[2]);
			}
			mendian4 = tv_kjbj.getText().toString();
			ed_ydmj.setText("" + clientRow.get("acreage"));
			ed_ydry.setText("" + clientRow.get("people_number"));
			ed_yzbm.setText("" + clientRow.get("zip"));
			ed_jxs1.setText("" + clientRow.get("dealer_1"));
			ed_jxs2.setText("" + clientRow.get("dealer_2"));
			ed_jxs3.setText("" + clientRow.get("dealer_3"));
			ed_khjc.setText("" + clientRow.get("name_abbreviation"));
		}
		tv_zszb.setText("");
		yd_name.setText("" + clientRow.get("name"));
		hos_name.setText("" + clientRow.get("name"));
		// Shows the radius with a prefix and unit, e.g. sign_radius '500' gives '<500米'.
		tv_m.setText("<" + sign_radius + "米");
		if ("200".equals(sign_radius)) {
			jl_200.setChecked(true);
			rg_jl.setBackgroundResource(R.drawable.radi_check);
		} else {
			rg_jl.setBackgroundResource(R.drawable.radi_un_check);
			jl_500.setChecked(true);
		}
		yd_lv.setText("" + clientRow.get("level"));
		yd_address.setText(location + address);

		// For a multi-address client the label counts the extra addresses plus the main one, e.g.
		// two list entries give '已有3个地址'.
		if ("1".equals(isTriage)) {
			yd_address.setText("已有" + (clientAddressList.size() + 1) + "个地址");
		}

		// Splits the stored phone on '-'. '0571-1234567' gives code '0571' and number '1234567'.
		// '0571-' splits to one element, but the '-' check keeps it as a code only. A phone with
		// no '-' fills just the number.
		String tel = "" + clientRow.get("tel");
		if (!Tools.isNull(tel)) {
			String[] split = tel.split("-");
			if (split.length != 0) {
				if (split.length > 1) {
					tel_code = split[0];
					if (!Tools.isNull(split[0])) {
						tv_tel_code1.setText(split[0]);
					}

					tv_tel_code.setText(split[0]);
					yd_tel.setText(split[1]);
					tv_yyzj.setText(split[1]);
				} else if (tel.indexOf("-") != -1) {
					if (!Tools.isNull(split[0])) {
						tv_tel_code1.setText(split[0]);
					}
					tv_tel_code.setText(split[0]);
				} else {
					yd_tel.setText(split[0]);
					tv_yyzj.setText(split[0]);
				}
			}

		}

		// When the city's area code is found in the local table, it replaces the code parsed from
		// tel. An empty result throws on get(0) and, like any other exception, keeps the parsed
		// code.
		if (!Tools.isNull(city)) {
			try {
				List<Map<String, String>> list = dao.selectedAddress1("2", city);
				tel_code = list.get(0).get("tel_code");
				tv_tel_code1.setText(tel_code);
				tv_tel_code.setText(tel_code);
			} catch (Exception e) {

			}
		}

		findViewById(R.id.tv_quhaoline).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_quhaoline2).setVisibility(View.GONE);
		findViewById(R.id.tv_dhqh).setVisibility(View.GONE);

		hos_ks.setText(section);
		// The product flows list also seeds dataLists, which the department screen receives as
		// 'goodsLists'.
		goodsData = (ArrayList<HashMap<String, Object>>) rowData.get("clientGoodsFlowList");
		if(dataLists != null) {
			dataLists.clear();
			dataLists.addAll(goodsData);
		}
		// Rebuilds the shape the department screen expects: one map per department with
		// dict_section_id, section_name and a doctorData list of Doctor objects. It is serialised
		// into json_relation and stored in dictss under 'dict_doctors'. For example, three
		// departments show '您已添加3个科室'.
		clientDoctorList = (ArrayList<HashMap<String, Object>>) rowData.get("clientDoctorList");
		if (clientDoctorList != null) {
			if (clientDoctorList.size() != 0) {
				ArrayList<HashMap<String, Object>> dictData = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < clientDoctorList.size(); i++) {
					HashMap<String, Object> map = new HashMap<>();
					HashMap<String, Object> dictRows = clientDoctorList.get(i);
					map.put("dict_section_id", "" + dictRows.get("department_id"));// 科室ID
					map.put("section_name", "" + dictRows.get("name"));// 科室名称

					ArrayList<HashMap<String, Object>> list2 = (ArrayList<HashMap<String, Object>>) dictRows
							.get("doctorList");
					ArrayList<Doctor> listes = new ArrayList<Doctor>();
					iserfectP = false;
					for (int j = 0; j < list2.size(); j++) {
						Doctor info = new Doctor();

						HashMap<String, Object> doctorRow = list2.get(j);
						info.setClient_relation_id("" + doctorRow.get("doctor_id"));
						info.setthird_party_id("" + doctorRow.get("third_party_id"));
						info.setEmail("" + doctorRow.get("email"));
						info.setDoctor_birthday("" + doctorRow.get("birthday"));
						info.setDoctor_bz("" + doctorRow.get("remark"));

						info.setDoctor_name("" + doctorRow.get("realname"));

						info.setBed_num("" + doctorRow.get("bedspace"));
						info.setOutpatient_service("" + doctorRow.get("day_outpatient"));
						info.setNewLevel("" + doctorRow.get("doctor_level_name"));
						info.setActualKs("" + doctorRow.get("actual_dept"));
						info.setIsExpert("" + doctorRow.get("is_expert"));

						//标签
						HashMap<String, Object> customeMap = new HashMap<>();
						if(doctorRow.containsKey("custom_field_1")){
							customeMap.put("custom_field_1",doctorRow.get("custom_field_1"));
						}
						if(doctorRow.containsKey("custom_field_2")){
							customeMap.put("custom_field_2",doctorRow.get("custom_field_2"));
						}
						if(doctorRow.containsKey("custom_field_3")){
							customeMap.put("custom_field_3",doctorRow.get("custom_field_3"));
						}
						if(doctorRow.containsKey("custom_field_4")){
							customeMap.put("custom_field_4",doctorRow.get("custom_field_4"));
						}
						if(doctorRow.containsKey("custom_field_5")){
							customeMap.put("custom_field_5",doctorRow.get("custom_field_5"));
						}
						if(doctorRow.containsKey("custom_field_6")){
							customeMap.put("custom_field_6",doctorRow.get("custom_field_6"));
						}

						//自定义下拉医生
						HashMap<String, String> customDoctormap = new HashMap<>();
						// Every configured doctor dropdown field gets an entry, with the doctor's
						// value or an empty string when the row lacks that field.
						for(int k =0;k<CtHelpApplication.getInstance().getDoctorCustomDropdown().size();k++){
							String value = "";
							if(doctorRow.containsKey("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(k).get("field"))){
								value = doctorRow.get("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(k).get("field")) + "";
							}
							customDoctormap.put(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(k).get("field") + "", value);
						}

						info.setDoctorCustomFiled(customDoctormap);
						info.setCustomFiled(customeMap);
						ArrayList<HashMap<String, Object>> listes2 = (ArrayList<HashMap<String, Object>>) doctorRow
								.get("goodsList");
						info.setRankList((ArrayList<HashMap<String, Object>>) doctorRow.get("rankList"));
						info.setNumber("" + doctorRow.get("number"));
						info.setProduct(listes2);
						info.setGender("" + doctorRow.get("gender"));// 性别
						info.setDoctor_phone("" + doctorRow.get("mobile"));// 电话
						info.setDoctor_tel("" + doctorRow.get("extension"));// 座机
						info.setDoctor_zw("" + doctorRow.get("job"));// 职务
						info.setDuty("" + doctorRow.get("duty"));
						info.setLevel("" + doctorRow.get("level"));
						listes.add(info);

					}
					map.put("doctorData", listes);
					dictData.add(map);
				}
				json_relation = JsonUtil.ObjectToJson(dictData);
				dictss.put("dict_doctors", dictData);

				tv_ks.setText("您已添加" + clientDoctorList.size() + "个科室");
			} else {
				json_relation = "";
				dictss.clear();
				tv_ks.setText("请添加科室");
			}
		}

		readFlowGoods(goodsData);

		// Photos from the record replace picData wholesale before the count and photo JSON are
		// refreshed.
		picData = (ArrayList<HashMap<String, Object>>) rowData.get("clientPhotoList");
		tv_add_pic.setText(picData.size() + "张");
		jsonPicData(picData);

		ArrayList<HashMap<String, Object>> clientItemList = (ArrayList<HashMap<String, Object>>) rowData
				.get("clientItemList");
		// Contact items matter only for pharmacies. Type '102' fills the counter contact and any
		// other type the store-manager contact. Gender '1' checks the male button and any other
		// value the female one. dictss is cleared whenever at least one item exists.
		if (clientItemList != null && clientItemList.size() > 0) {
			dictss.clear();
			for (int i = 0; i < clientItemList.size(); i++) {
				HashMap<String, Object> hashMap = clientItemList.get(i);
				if (type == 1) {// 药店
					HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
					if ("102".equals("" + hashMap.get("type"))) {// 柜长
						client_relation_id_gz = "" + hashMap.get("client_item_id");
						if (Tools.isNull(client_relation_id_gz)) {
							client_relation_id_gz = "";
						}
						gz_phone.setText("" + data.get("mobile"));
						yd_zw.setText("" + data.get("realname"));
						if ("1".equals("" + data.get("gender"))) {
							gz_sex_nan.setChecked(true);
						} else {
							gz_sex_nv.setChecked(true);
						}
					} else {
						client_relation_id_dz = "" + hashMap.get("client_item_id");
						if (Tools.isNull(client_relation_id_dz)) {
							client_relation_id_dz = "";
						}
						dz_phone.setText("" + data.get("mobile"));
						yd_lxr.setText("" + data.get("realname"));
						if ("1".equals("" + data.get("gender"))) {
							dz_sex_nan.setChecked(true);
						} else {
							dz_sex_nv.setChecked(true);
						}
					}
				}
			}
		}

		yd_bz.setText("" + clientRow.get("remark"));
		// genre '1' checks cb_zs and anything else cb_qz, which createPharmacy turns back into '1'
		// or '2'.
		if ("1".equals("" + this.genre)) {
			cb_zs.setChecked(true);
			cb_qz.setChecked(false);
		} else {
			cb_qz.setChecked(true);
			cb_zs.setChecked(false);
		}
		try {
			if ("1".equals("" + clientRow.get("is_healthcare"))) {
				cb_is_yb.setChecked(true);
				cb_is_no_yb.setChecked(false);

			} else {
				cb_is_no_yb.setChecked(true);
				cb_is_yb.setChecked(false);
			}
		} catch (Exception e) {

		}
		if (type == 1) {//药店
			setTitle("编辑药店");
			if("2".equals(control)) {
				setTitle("编辑外控药店");
			}
		} else {
			setTitle("编辑医院");
			if("2".equals(control)) {
				setTitle("编辑外控医院");
			}
		}
		custom.initTaskCustomSelect(mActivity, type + "", new InvestmentViewTools.ViewClick() {

			@Override
			public void onViewClickValue(HashMap<String, String> map) {

			}

			@Override
			public void onViewClick(HashMap<String, TextView> map) {
				for (String key : map.keySet()) {
					parmasText.put(key, map.get(key));
				}
			}
		}, clientRow, 0);
		parmasText = custom.getCustomTextValue();
	}

	private void readFlowGoods(ArrayList<HashMap<String, Object>> goodsData) {
		// Normalises raw product rows into goodsData. Each row gets name_spec (name, a space,
		// spec) when missing; its goods_id is appended to goods_ids with a trailing comma and
		// mapped to name_spec in goodsmap; a non-empty flowList is kept as flowData. The new list
		// is fully built before this.goodsData is cleared, because callers often pass that same
		// list. For example, ids 12 and 15 leave goods_ids ending in '12,15,'.
		flows_count = 0;

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < goodsData.size(); i++) {// 初始化关联品规流向
			HashMap<String, Object> map = goodsData.get(i);
			if(!map.containsKey("name_spec")) {
				map.put("name_spec", map.get("name") + " " + map.get("spec"));
			}
			HashMap<String, Object> map1 = new HashMap<>();
			map1.put("name_spec", map.get("name_spec") + "");
			map1.put("goods_id", map.get("goods_id") + "");
			map1.put("name", map.get("name") + "");
			map1.put("spec", map.get("spec") + "");

			goods_ids += map.get("goods_id") + ",";
			goodsmap.put(map.get("goods_id") + "", map.get("name_spec") + "");

			ArrayList<HashMap<String, Object>> flowlist = (ArrayList<HashMap<String, Object>>) map.get("flowList");
			if (flowlist != null && flowlist.size() != 0) {
				// Provisional only: getFlowGoods below resets flows_count and sums the flows of
				// all products, and the label uses that sum.
				flows_count = flowlist.size();
				map1.put("flowData", flowlist);
			}
			list.add(map1);
		}
		if (this.goodsData != null) {
			this.goodsData.clear();
		}

		this.goodsData.addAll(list);
		goodsDataTem.clear();
		// goodsDataTem keeps the flows so a later product reselection can restore them.
		goodsDataTem.addAll(this.goodsData);
		getFlowGoods(this.goodsData);
		if (list != null && list.size() != 0) {
			yd_xscp.setText("您选择了" + list.size() + "个产品");
		}

		if (flows_count == 0) {
			tv_lxgl.setText("请选择流向");
		} else {
			tv_lxgl.setText("您关联了" + flows_count + "个流向");
		}
	}

	/**
	 * Total flows across goodsData as last counted by getFlowGoods or readFlowGoods; drives the
	 * flow label.
	 */
	int flows_count = 0;

	/**
	 * Serialises goodsData into flow_data for the client_goods_flow field and counts every flow
	 * across all goods. For example, goods with 2 and 3 flows give "您关联了5个流向". An empty list
	 * clears flow_data and resets the label.
	 */
	private void getFlowGoods(ArrayList<HashMap<String, Object>> goodsData) {
		flows_count = 0;

		JSONArray arr = new JSONArray();
		if (goodsData.size() == 0) {
			flow_data = "";
			tv_lxgl.setText("请选择流向");
		} else {
			for (int i = 0; i < goodsData.size(); i++) {
				HashMap<String, Object> map1 = goodsData.get(i);
				JSONObject jsonObj = new JSONObject();
				JSONArray arry2 = new JSONArray();
				// With switch '25', an existing client and a hospital, each product entry also
				// carries its is_jy value.
				if(ScreenUtils.isOpen("25") && isBj && 2 == type) {
					try {
						jsonObj.put("is_jy", map1.get("is_jy") + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A product with flows sends flow_id and name for each flow, with its name_spec
				// field taken from the row's 'name'. A product without flows sends name_spec,
				// name, spec and an empty flowList.
				if (map1.get("flowData") != null) {
					ArrayList<HashMap<String, Object>> flowList = (ArrayList<HashMap<String, Object>>) map1
							.get("flowData");
					try {
						for (int j = 0; j < flowList.size(); j++) {
							HashMap<String, Object> map2 = flowList.get(j);
							JSONObject jsonObj2 = new JSONObject();
							jsonObj2.put("flow_id", map2.get("flow_id") + "");
							jsonObj2.put("name", map2.get("name") + "");
							arry2.put(jsonObj2);
							flows_count++;
						}

						jsonObj.put("goods_id", map1.get("goods_id") + "");
						jsonObj.put("name_spec", map1.get("name") + "");
						jsonObj.put("flowList", arry2);
						arr.put(jsonObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					try {
						jsonObj.put("goods_id", map1.get("goods_id") + "");
						jsonObj.put("name_spec", map1.get("name_spec") + "");
						jsonObj.put("name", map1.get("name") + "");
						jsonObj.put("spec", map1.get("spec") + "");
						jsonObj.put("flowList", arry2);
						arr.put(jsonObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			flow_data = arr.toString();

			if (flows_count == 0) {
				tv_lxgl.setText("请选择流向");
			} else {
				tv_lxgl.setText("您关联了" + flows_count + "个流向");
			}
		}

	}

	/**
	 * 根据客户ID获取信息以及品规列表
	 */
	public void getPhDetails(String client_id, String display) {
		// Fetches CLIENT_DETAIL for the client with the given display value behind a blocking
		// dialog. A transport failure shows the network error state. JSON status '0' replaces
		// rowData with the response 'data' and fills the form through RowDataEditInit; any other
		// status shows the server message.
		showDialog(true, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("display", display);
		params.put("client_id", client_id);
		FastHttp.ajax(P2PSURL.CLIENT_DETAIL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity res) {
				endDialog(true);
				if (res.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						rowData = (HashMap<String, Object>) map.get("data");
						RowDataEditInit();
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}

				}
			}

			@Override
			public boolean stop(int errorType) {
				baseHandler.sendEmptyMessage(errorType);
				return false;
			}
		});
	}

	/**
	 * 创建或修改客户
	 */
	public void ischeck() {


		// Last step of submission, reached after the duplicate-name check passes or the user
		// chooses to go on. Label custom fields are checked first: tag key4 '3' marks an input and
		// '1' a dropdown, key3 '1' means required, key2 is the display name, key1 the parameter
		// name and key5 the chosen value. A missing required value stops before any request is
		// sent.
		HashMap<String, Object> customMap =  ClientCustonView.getInstance().getEdValue();
		//先判断必填
		if(null != customMap && 0 < customMap.keySet().size()){
			for(String key:customMap.keySet()){
				TextView ed = (TextView) customMap.get(key);
				if("3".equals(ed.getTag(R.string.key4) + "")){//输入框
					if("1".equals(ed.getTag(R.string.key3)+"") && Tools.isNull(ed.getText() + "")){
						ToastHelper.show(mActivity, "请填写"+ed.getTag(R.string.key2));
						return;
					}
					parmas.put(ed.getTag(R.string.key1) +"",ed.getText() + "");
				}
				if("1".equals(ed.getTag(R.string.key4) + "")){//下拉框
					if("1".equals(ed.getTag(R.string.key3)+"") && Tools.isNull(ed.getTag(R.string.key5)+"")){
						ToastHelper.show(mActivity, "请选择"+ed.getTag(R.string.key2));
						return;
					}
					parmas.put(ed.getTag(R.string.key1) +"",ed.getTag(R.string.key5) + "");
				}
			}
		}

		// flow_data and json_client_pic are added last. parmas is then copied into parma so that a
		// status '2' reply can hand the exact parameters of this attempt to the resource-goods
		// screen.
		parmas.put("json|client_goods_flow", flow_data);
		parmas.put("json|client_photo", json_client_pic);
		parma.clear();
		parma.putAll(parmas);
		// url was set by createPharmacy: CLIENT_EDIT when bj is true, CLIENT_ADD otherwise.
		FastHttp.ajax(url, parmas, new AjaxCallBack() {

			@Override
			public boolean stop(int errorType) {
				baseHandler.sendEmptyMessage(errorType);
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity res) {
				endDialog(false);
				if (res.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
					String status = "" + map.get("status");
					if ("0".equals(status)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

						// A temporary save returns RESULT_OK at once. For a new client it also
						// returns the server's client_id inside phayClientsmap, together with any
						// location stored from request 11.
						if(isTemp) {
							Intent intent = new Intent();
							if(!isBj){
								HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
								phayClientsmap.put("client_id",data.get("client_id") + "");
								intent.putExtra("phayClientsmap",phayClientsmap);
							}
							setResult(Activity.RESULT_OK, intent);
							finish();
						}else {
							if (isBj) {
								// nature '4' is the small-chain headquarters type, whose success
								// message also asks the user to create its member stores.
								if("4".equals(nature)){
									builder.setMessage("编辑成功，已重新提交。\n审核通过后\n请创建并完善旗下的小连锁门店");
								}else {
									builder.setMessage("编辑成功，已重新提交。");
								}
							} else {
								if("4".equals(nature)){
									builder.setMessage("创建成功，正在等待审核中。。\n审核通过后\n请创建并完善旗下的小连锁门店");
								}else {
									builder.setMessage("创建成功，正在等待审核中。。");
								}
							}
						}
						if(isKsDetail) {
							Intent intent = new Intent();
							setResult(Activity.RESULT_OK, intent);
							finish();
						}else {
							// The confirmation cannot be cancelled or dismissed by touching
							// outside, so RESULT_OK is returned only after the user taps confirm.
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent = new Intent();
									setResult(Activity.RESULT_OK, intent);
									finish();

								}
							});
							builder.setCancelable(false);
							AlertDialog show = builder.show();
							show.setCanceledOnTouchOutside(false);
						}

					}else if("2".equals(status)) {
						// Status '2' opens ResourseDoctorGoodsActivity with the returned goodsList
						// and the submitted parameters. When it reports RESULT_OK under request
						// 620, this screen finishes as well.
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
						Intent intent = new Intent(mContext, ResourseDoctorGoodsActivity.class);
						intent.putExtra("parmas", parma);
						intent.putExtra("goodsList", goodsList);
						intent.putExtra("is_edit", bj);
						intent.putExtra("isResourse", false);
						startActivityForResult(intent, 620);
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}
			}
		});
	}

	/**
	 * Coordinates of the assistant's main marker from requests 43 and 44. When both are set they
	 * are submitted instead of lat and lng.
	 */
	private String pp_lat = "";
	private String pp_lng = "";
	/**
	 * Request parameters built by createPharmacy and ischeck. The map is a field that is never
	 * cleared here, so keys from an earlier attempt stay until the next attempt overwrites them.
	 */
	HashMap<String, String> parmas = new HashMap<String, String>();
	HashMap<String, String> parma = new HashMap<String, String>();
	/**
	 * Endpoint chosen on every createPharmacy call and used by ischeck.
	 */
	private String url;
	/**
	 * Comma-terminated product ids. Any non-empty value satisfies the product check; request 12
	 * replaces it with the 'good_ids' extra, while readFlowGoods appends to it.
	 */
	private String goods_ids = "";
	/**
	 * Sign-in radius in metres as text, default '200'. It is changed by the radio buttons, the m1
	 * dialog, the loaded client and the company setting.
	 */
	private String sign_radius = "200";
	/**
	 * Area code submitted as tel_code + '-' + number, e.g. '0571' and '1234567' give
	 * '0571-1234567'. An empty code gives '-1234567'.
	 */
	private String tel_code = "";

	/**
	 * Parent client id, set from the headquarters picker (1110), the associated-object picker
	 * (1002) or the loaded record. createPharmacy blanks it for control '1' pharmacies whose
	 * headquarters row is hidden.
	 */
	private String parent_client_id = "";
	/**
	 * Approval state from the intent, handed back to the caller when request 22 returns.
	 */
	private String is_approved;
	/**
	 * 级别的选择选中项
	 **/
	private int checkedItemLevel;
	/**
	 * Sub-grade index used to preselect the lvs and lvs1 dialogs; only a choice in the lvs dialog
	 * updates it.
	 */
	private int checkedItem1;
	/**
	 * Index preselected in the radius dialog, updated on each choice.
	 */
	private int checkedItem2 = 0;
	/** 是否保存 **/
	private boolean isSave = true;
	private HashMap<String, Object> marchMap;
	private HashMap<String, Object> developMap;
	private boolean isMarch;
	/**
	 * Selects CLIENT_REPEAT_RESOURCE for the duplicate check and, on a match, the dialog showing
	 * the matching resource row.
	 */
	private boolean isMarchNoMap;

	private String introduction = "";

	/**
	 * Third-party or store id sent as third_party_id. It comes from saveMap, the intent, the 'id'
	 * extra in initView or the chosen hospital.
	 */
	private String id = "";

	/**
	 * Doctor count of a third-party hospital, sent as associated_number unless tv_nmb_hosp is
	 * bound.
	 */
	private String doctor_num = "";

	private String hospital_info = "";

	private String third_party_id = "";

	private TextView tv_xianju_gz_gander, tv_xianju_gz_name, tv_xianju_gz_phone;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches child-screen results by request code and ignores anything that is not
		// RESULT_OK. Codes 1110 to 99 are independent checks; from 33 onward they form one else-if
		// chain. Every branch writes into fields that createPharmacy reads later.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Headquarters picker: a non-empty name or id replaces the label or parent_client_id. The
		// "" + concatenation turns a missing extra into 'null' before the Tools.isNull check.
		if (requestCode == 1110) {// 选择总部
			String name = "" + data.getStringExtra("name");
			String clientId = "" + data.getStringExtra("client_id");
			if (!Tools.isNull(name)) {
				yd_headquarters_chain.setText(name);
			}
			if (!Tools.isNull(clientId)) {
				parent_client_id = clientId;
			}
		}
		if (requestCode == 620) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
		// Multi-address result. The region and coordinates come from the returned main row, which
		// is merged into clientRow. The area code is looked up locally when the row has none, and
		// the label counts the extra addresses plus the main one, e.g. 2 entries show '已有3个地址'.
		if (requestCode == 1116) {
			HashMap<String, Object> clientRow2 = (HashMap<String, Object>) data.getSerializableExtra("clientRow");
			clientAddressList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("clientAddressList");
			province = "" + clientRow2.get("province_id");
			city = "" + clientRow2.get("city_id");
			area = "" + clientRow2.get("area_id");

			location = "" + clientRow2.get("location");
			address = "" + clientRow2.get("address");
			tel_code = "" + clientRow2.get("tel_code");
			if (!Tools.isNull(city) && Tools.isNull(tel_code)) {
				try {
					List<Map<String, String>> list = dao.selectedAddress1("2", city);
					tel_code = list.get(0).get("tel_code");
				} catch (Exception e) {

				}
			}

			lat = "" + clientRow2.get("lat");
			lng = "" + clientRow2.get("lng");
			clientRow.putAll(clientRow2);
			tv_tel_code.setText(tel_code);
			if (!Tools.isNull(tel_code)) {
				tv_tel_code1.setText(tel_code);
			}

			yd_address.setText("已有" + (clientAddressList.size() + 1) + "个地址");
		}

		if (requestCode == 91) {
			String size = "" + data.getStringExtra("size");
			// The picker returns the whole photo list, which replaces picData instead of being
			// added to it.
			picData = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("picData");
			tv_add_pic.setText(picData.size() + "张");
			jsonPicData(picData);
		}

		if (requestCode == 199) {
			hospital_info = data.getStringExtra("intro");
			if (!Tools.isNull(hospital_info)) {
				tv_name_src.setText(hospital_info);
			}
		}

		if (requestCode == 520) {
			// Store picked in PharmacyHdActivity. It refills the same fields as setYdData, but
			// replaces id only with a non-empty value and uploads the store photo when a path is
			// given.
			saveMap = (HashMap<String, Object>) data.getSerializableExtra("saveMap");
			yd_name.setText("" + saveMap.get("name"));
			yd_address.setText("" + saveMap.get("address"));
			province = "" + saveMap.get("province_id");
			city = "" + saveMap.get("city_id");
			area = "" + saveMap.get("area_id");
			lat = "" + saveMap.get("lat");
			lng = "" + saveMap.get("lng");
			yd_tel.setText("" + saveMap.get("telephone"));
			address = "" + saveMap.get("address");
			location = saveMap.get("province") + "" + saveMap.get("city") + "" + saveMap.get("area");
			if (!Tools.isNull("" + saveMap.get("id"))) {
				id = "" + saveMap.get("id");
			}
			if(saveMap.containsKey("path")) {
				uploadPic(new File(saveMap.get("path") + "") + "");
			}

		}

		if (requestCode == 110) {
			// Store-manager contact from the system picker. The display name goes to yd_lxr, and
			// the first phone number, with spaces and hyphens removed, goes to dz_phone: '138
			// 1234-5678' becomes '13812345678'. Any failure clears both fields and shows a toast.
			ContentResolver reContentResolverol = getContentResolver();
			try {
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				//得到联系人ID
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				//得到联系人电话号码
				Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
				if (phone.moveToNext()) {
					String usernumber = phone.getString(phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					yd_lxr.setText(username);
					dz_phone.setText(usernumber.replaceAll(" ", "").replace("-", ""));

				}
			} catch (Exception e) {
				yd_lxr.setText("");
				dz_phone.setText("");
				ToastHelper.show(mContext, "获取失败");
			}

		}
		if (requestCode == 111) {
			// Same lookup as request 110, but it fills the counter contact's name and mobile.
			ContentResolver reContentResolverol = getContentResolver();
			try {
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				//得到联系人ID
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				//得到联系人电话号码
				Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
				if (phone.moveToNext()) {
					String usernumber = phone.getString(phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					yd_zw.setText(username);
					gz_phone.setText(usernumber.replaceAll(" ", "").replace("-", ""));

				}
			} catch (Exception e) {
				yd_zw.setText("");
				gz_phone.setText("");
				ToastHelper.show(mContext, "获取失败");
			}
		}

		if(requestCode == 99){//三方医院
			// Third-party hospital result; without a hospitalRow nothing changes.
			boolean isMarch = data.getBooleanExtra("isMarch", false);
			HashMap<String, Object> hospitalRow = (HashMap<String, Object>) data.getSerializableExtra("hospitalRow");
			HashMap<String, Object> titleMap = (HashMap<String, Object>) data.getSerializableExtra("data");
			if(hospitalRow == null){
				return;
			}
			String name = hospitalRow.get("name") + "";
			String hospAddress = hospitalRow.get("address") + "";
			level = hospitalRow.get("level") + "";
			// A match result fills only name, level, address and whichever region ids and
			// coordinates are present, then stops without opening the department screen.
			if(isMarch) {
				hos_name.setText(name);
				yd_lv.setText(level);
				location = hospitalRow.get("province") + "" + hospitalRow.get("city") + "" + hospitalRow.get("area");
				address = hospAddress;
				yd_address.setText(location + address);
				if(hospitalRow.containsKey("province_id")) {
					province = hospitalRow.get("province_id") + "";
				}
				if(hospitalRow.containsKey("city_id")) {
					city = hospitalRow.get("city_id") + "";
				}
				if(hospitalRow.containsKey("area_id")) {
					area = hospitalRow.get("area_id") + "";
				}
				if(hospitalRow.containsKey("lat")) {
					lat = hospitalRow.get("lat") + "";
				}
				if(hospitalRow.containsKey("lng")) {
					lng = hospitalRow.get("lng") + "";
				}

				return;
			}
			// Non-match path: keeps the hospital's intro, doctor count, id and region names, adds
			// any images to picData, and then opens the department screen.
			hospital_info = hospitalRow.get("hospital_info") + "";
			doctor_num = hospitalRow.get("doctor_num") + "";
			id = hospitalRow.get("id") + "";

			province2 = hospitalRow.get("province") + "";
			city2 = hospitalRow.get("city") + "";
			provinceId = hospitalRow.get("provinceId") + "";
			cityId = hospitalRow.get("cityId") + "";

			if (!TextUtils.isEmpty(name)) {
				findViewById(R.id.ll_people).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_intro).setVisibility(View.VISIBLE);
				findViewById(R.id.view_line2).setVisibility(View.VISIBLE);
				findViewById(R.id.view_line1).setVisibility(View.VISIBLE);
				tv_name_src = (TextView) findViewById(R.id.yd_name_src);
				if (!Tools.isNull(hospital_info)) {
					tv_name_src.setText(hospital_info);
				}
				tv_nmb_hosp = (EditText) findViewById(R.id.tv_nmb_hosp);
				tv_nmb_hosp.setText(doctor_num);
				if(hospitalRow != null) {
					if(hospitalRow.containsKey("province_id")) {
						province = hospitalRow.get("province_id") + "";
					}
					if(hospitalRow.containsKey("city_id")) {
						city = hospitalRow.get("city_id") + "";
					}
					if(hospitalRow.containsKey("lat")) {
						lat = hospitalRow.get("lat") + "";
					}
					if(hospitalRow.containsKey("lng")) {
						lng = hospitalRow.get("lng") + "";
					}
				}

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date();
				if (titleMap != null && titleMap.containsKey("imageNameList")) {
					ArrayList<String> imageNameList = (ArrayList<String>) titleMap.get("imageNameList");
					for (int i = 0; i < imageNameList.size(); i++) {
						HashMap<String, Object> hashMap = new HashMap<>();
						hashMap.put("file_path", P2PSURL.BASE_SERVER + imageNameList.get(i));
						hashMap.put("thumbnail_path", P2PSURL.BASE_SERVER + imageNameList.get(i));
						hashMap.put("file_name", imageNameList.get(i));
						hashMap.put("thumbnail_name", imageNameList.get(i));
						hashMap.put("create_date", sdf.format(date));
						picData.add(hashMap);
					}
					tv_add_pic.setText(picData.size() + "张");
					jsonPicData(picData);
				}

				hos_name.setText("" + name);
				yd_address.setText("" + hospAddress);
				yd_lv.setText("" + level);
				ll_ks.setVisibility(View.VISIBLE);

				parmas.put("address", hospAddress);
				address = hospAddress;
				// With the product row visible and no products chosen, the department screen is
				// not opened.
				if (findViewById(R.id.ll_goods_yiling).getVisibility() == View.VISIBLE) {
					if (dataLists != null && dataLists.size() == 0) {
						return;
					}
				}

				Intent intent = new Intent(mActivity, DictAndDoctorCreatListActivity.class);
				if (rowData != null) {
					intent.putExtra("bj", true);
					intent.putExtra("client_id", client_id);
				}
				intent.putExtra("goodsLists", dataLists);
				intent.putExtra("goodsData", goodsData);

				intent.putExtra("control", control + "");
				intent.putExtra("id", id);
				intent.putExtra("source", source);
				// The department map is shared through CtHelpApplication.dictMap instead of the
				// intent.
				CtHelpApplication.getInstance().dictMap = dictss;
				intent.putExtra("province_id", province);
				intent.putExtra("isBj", isBj1);
				intent.putExtra("isKeShi", true);
				intent.putExtra("isThree", true);
				startActivityForResult(intent, 33);
				overridePendingTransition(0, 0);

			}
		}
		if (requestCode == 33) {
			// size is the number of departments returned. A non-zero size puts
			// CtHelpApplication.dict_data_list into dictss and keeps the returned json_relation,
			// or serialises that list when none is given. Zero clears json_relation, which a
			// non-temporary hospital submission then rejects.
			HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("map");
			int size = data.getIntExtra("size", 0);
			perfect.clear();
			if (size != 0) {
				dictss.clear();
				dictss.put("dict_doctors", CtHelpApplication.getInstance().dict_data_list);
				if (!Tools.isNull(data.getStringExtra("json_relation"))) {
					json_relation = data.getStringExtra("json_relation");
				} else {
					json_relation = JsonUtil.ObjectToJson(CtHelpApplication.getInstance().dict_data_list);
				}
				tv_ks.setText("您已添加" + size + "个科室");
			} else {
				json_relation = "";
				dictss.clear();
				tv_ks.setText("");
				tv_ks.setHint("请添加科室");
			}
			if(isKsDetail) {
				createPharmacy();
			}
		} else if (requestCode == 22) {
			Intent intent = new Intent();
			intent.putExtra("is_approved", "" + is_approved);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (requestCode == 15) {
			// The focus moves before the remark text is set.
			ll_lxr.setFocusable(true);
			ll_lxr.setFocusableInTouchMode(true);
			ll_lxr.requestFocus();
			ll_yyzj.setFocusable(true);
			ll_yyzj.setFocusableInTouchMode(true);
			ll_yyzj.requestFocus();
			yd_bz.setText(data.getStringExtra("content"));
		}else if (requestCode == 45) {
			// Requests 45 to 49 each write one hospital-need text, matching the request code used
			// in onClick.
			tv_zlkxq.setText(data.getStringExtra("content"));
		}else if (requestCode == 46) {
			tv_xxhxq.setText(data.getStringExtra("content"));
		}else if (requestCode == 47) {
			tv_gylxq.setText(data.getStringExtra("content"));
		}else if (requestCode == 48) {
			tv_xzwkfz.setText(data.getStringExtra("content"));
		}else if (requestCode == 49) {
			tv_jylc.setText(data.getStringExtra("content"));
		}
		else if (requestCode == 11) {//地点
			// Location from HospitalMapActivity. Region ids, texts and coordinates replace the
			// current ones, and an empty tel_code is filled from the local table for the city.
			// Temporary mode also records them and the current name in phayClientsmap.
			HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");

			province = map.get("province");
			city = map.get("city");
			area = map.get("area");
			location = map.get("location");
			address = map.get("address");
			// Clearing the region names makes the next map launch send the saved address instead
			// of the caller's region.
			if(!"".equals(address)) {
				province2 = "";
				city2 = "";
			}
			location_a = map.get("location_a");
			lat = map.get("lat");
			lng = map.get("lng");
			tel_code = map.get("tel_code");
			if (!Tools.isNull(city) && Tools.isNull(tel_code)) {
				try {
					List<Map<String, String>> list = dao.selectedAddress1("2", city);
					tel_code = list.get(0).get("tel_code");
				} catch (Exception e) {

				}
			}
			if(isTemp) {
				//暂存用
				phayClientsmap.put("location_a",location_a);
				phayClientsmap.put("address",address);
				phayClientsmap.put("location",location);
				phayClientsmap.put("province",province);
				phayClientsmap.put("city",city);
				phayClientsmap.put("area",area);
				phayClientsmap.put("lat",lat);
				phayClientsmap.put("lng",lng);
				phayClientsmap.put("tel_code",tel_code);
				phayClientsmap.put("name",type == 2 ? ""+hos_name.getText() :""+yd_name.getText());
			}
			if (!Tools.isNull(tel_code)) {
				tv_tel_code1.setText(tel_code);
			}


			findViewById(R.id.tv_quhaoline).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_quhaoline2).setVisibility(View.GONE);
			findViewById(R.id.tv_dhqh).setVisibility(View.GONE);
			tv_tel_code.setText(tel_code);
			yd_address.setText(location + address);
		} else if (requestCode == 12) {
			// Product selection. goodsmap and goods_ids are replaced by the returned values, and
			// dataLists by 'dataList' when present. Each product whose goods_id matches one in
			// goodsDataTem gets its earlier flowData back before goodsData is rebuilt, so a kept
			// product keeps its linked flows.
			goods_ids = data.getStringExtra("good_ids");
			ArrayList<String> goods = data.getStringArrayListExtra("goods_name");
			goodsmap.clear();
			goodsmap = (HashMap<String, String>) data.getSerializableExtra("map");
			HashMap<String, Object> goodsmap2 = (HashMap<String, Object>) data.getSerializableExtra("goodsmap");
			ArrayList<HashMap<String, Object>> goodsDatas = (ArrayList<HashMap<String, Object>>) goodsmap2.get("data");

			ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("dataList");

				if (dataList != null) {
					dataLists.clear();
					dataLists.addAll(dataList);
				}

				for (int i = 0; i < dataLists.size(); i++) {
					for (int j = 0; j < goodsDataTem.size(); j++) {
						if ((dataLists.get(i).get("goods_id")+"").equals(goodsDataTem.get(j).get("goods_id")+"")) {
							dataLists.get(i).put("flowData", goodsDataTem.get(j).get("flowData"));
							break;
						}
					}
				}

				goodsData.clear();
				goodsData.addAll(dataLists);

			getFlowGoods(goodsData);
			String desc = "";
			for (int i = 0; i < goods.size(); i++) {
				desc += goods.get(i) + ",";
			}
			// The label counts the returned names, e.g. three names show '您选择了3个产品'; an empty list
			// clears it.
			if (goods.size() != 0) {
				desc.substring(0, desc.length() - 1);
				yd_xscp.setText("您选择了" + goods.size() + "个产品");
			} else {
				yd_xscp.setText("");
			}
			flow_ids = exFlow_id;
			clientsmap.clear();
			clientsmap.putAll(exClientsmap);
			if (flow_ids.length() > 0) {
				flow_ids = flow_ids.substring(0, flow_ids.length() - 1);
				String[] flow_idss = flow_ids.split(",");
				if (flow_idss.length > 0) {
					tv_lxgl.setText("您关联了" + flow_idss.length + "个流向");
				} else {
					tv_lxgl.setText("");
				}
			}

		} else if (requestCode == 320) {
			// Same flow carry-over as request 12, for the PharmacyXjGoodsActivity path; the
			// returned list is also kept in list for the next opening.
			ArrayList<HashMap<String, Object>> arrgoodsData = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("list");
			list.clear();
			list.addAll(arrgoodsData);
			for (int i = 0; i < arrgoodsData.size(); i++) {
				for (int j = 0; j < goodsDataTem.size(); j++) {
					if ((arrgoodsData.get(i).get("goods_id")+"").equals(goodsDataTem.get(j).get("goods_id")+"")) {
						arrgoodsData.get(i).put("flowData", goodsDataTem.get(j).get("flowData"));
						break;
					}
				}
			}
			goodsData.clear();
			goodsData.addAll(arrgoodsData);
			getFlowGoods(goodsData);
			if (arrgoodsData.size() != 0) {
				yd_xscp.setText("您选择了" + arrgoodsData.size() + "个产品");
			} else {
				yd_xscp.setText("");
			}
		} else if (requestCode == 13) {
			// Name chosen in PharmacyNameActivity. A chain brand cannot keep the individual-clinic
			// level, so that level is cleared and its index reset when a chain store is picked.
			yd_name.setText(data.getStringExtra("ydmc"));
			is_chain = data.getStringExtra("is_chain");
			province_id = data.getStringExtra("province_id");
			if ("1".equals(is_chain)) {
				brand = data.getStringExtra("ppmc");
				if ("个人诊所".equals(yd_lv.getText() + "")) {
					yd_lv.setText("");
					checkedItemLevel = 0;
				}
			} else {
				brand = "";
			}
		}else if (requestCode == 14) {//科室
			HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");
			// Department picked for a hospital; only its name is shown.
			hos_ks.setText("" + map.get("name"));
		} else if (requestCode == 43) {//主打定位
			// The marker position replaces both pp_ and plain coordinates, and its address appears
			// in tv_zszb, which is sent as helper_marker.
			pp_lat = data.getStringExtra("lat");
			pp_lng = data.getStringExtra("lng");
			lat = data.getStringExtra("lat");
			lng = data.getStringExtra("lng");
			tv_zszb.setText(data.getStringExtra("address"));
		} else if (requestCode == 44) {//主打取消
			// Cancelling the marker, shown by an empty lat, restores the coordinates saved from
			// the loaded client in lat1 and lng1; when creating these are empty strings.
			if (Tools.isNull(data.getStringExtra("lat"))) {
				pp_lat = "";
				pp_lng = "";
				lat = lat1;
				lng = lng1;
				tv_zszb.setText("");
			} else {
				pp_lat = data.getStringExtra("lat");
				pp_lng = data.getStringExtra("lng");
				lat = data.getStringExtra("lat");
				lng = data.getStringExtra("lng");
				tv_zszb.setText(data.getStringExtra("address"));
			}
		} else if (requestCode == 62) {//关联流向
			// Flow linking returns the full product list with flowData. It replaces goodsData and
			// goodsDataTem and rebuilds flow_data and the flow count.
			flow_ids = data.getStringExtra("flow_ids");
			HashMap<String, Object> goodsmap = (HashMap<String, Object>) data.getSerializableExtra("map");
			goodsData = (ArrayList<HashMap<String, Object>>) goodsmap.get("flow_data");
			goodsDataTem.clear();
			goodsDataTem.addAll(goodsData);
			getFlowGoods(goodsData);
		}else if(requestCode ==1002){
			// Associated object for external control: its name is shown and its client_id becomes
			// parent_client_id.
			HashMap<String,Object> map = (HashMap<String, Object>) data.getSerializableExtra("client");
			tv_gl_object.setText(Tools.getValueOrNull(map.get("name")+""));
			parent_client_id = map.get("client_id")+"";
		}
	}

	/**
	 * 图片数据
	 */
	private ArrayList<HashMap<String, Object>> picData = new ArrayList<HashMap<String, Object>>();

	/**
	 * JSON array sent as json|client_goods_flow; an empty string when no products are selected.
	 */
	private String flow_data = "";

	private String exFlow_id = "";

	/**
	 * goods_id to name_spec map, passed to ClientGoodsSelectedActivity as 'map' and replaced by
	 * its result.
	 */
	private HashMap<String, String> goodsmap = new HashMap<String, String>();
	private HashMap<String, String> clientsmap = new HashMap<String, String>();
	private HashMap<String, String> exClientsmap = new HashMap<String, String>();
	/**
	 * Values returned to the caller after a temporary save: the location fields from request 11,
	 * and client_id for a new client.
	 */
	private HashMap<String, String> phayClientsmap = new HashMap<String, String>();//新增返回值
	private String flow_ids = "";

	/**
	 * For pharmacies, the contact array that createPharmacy builds (json|client_item); for
	 * hospitals, the department and doctor array (json|client_doctor).
	 */
	private String json_relation = "";


	ArrayList<String> perfect = new ArrayList<>();

	/**
	 * Department data under 'dict_doctors'. This same map object is assigned to
	 * CtHelpApplication.dictMap before the department screen opens.
	 */
	private HashMap<String, Object> dictss = new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>> clientDoctorList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Extra addresses of a multi-address client, serialised by getClientAddress when editing.
	 */
	ArrayList<HashMap<String, Object>> clientAddressList = new ArrayList<HashMap<String, Object>>();

	/**
	 * 实景图信息
	 */
	private void jsonPicData(ArrayList<HashMap<String, Object>> picData) {
		// Each photo becomes client_photo_id, file_name, thumbnail_name and create_date. The id
		// and date are sent as '' when Tools.isNull reports them empty.
		JSONArray jsonPic = new JSONArray();
		for (int i = 0; i < picData.size(); i++) {
			HashMap<String, Object> map = picData.get(i);
			JSONObject picJson = new JSONObject();
			try {
				picJson.put("client_photo_id", Tools.isNull("" + map.get("client_photo_id")) ? "" : "" + map.get("client_photo_id"));
				picJson.put("file_name", "" + map.get("file_name"));
				picJson.put("thumbnail_name", "" + map.get("thumbnail_name"));
				picJson.put("create_date", Tools.isNull("" + map.get("create_date")) ? "" : "" + map.get("create_date"));
				jsonPic.put(picJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		json_client_pic = jsonPic.toString();

	}

	/**
	 * 地址信息
	 */
	private String getClientAddress() {
		// Builds json|client_address for edits, passing each field through Tools.getValue1. An
		// empty list yields '' rather than '[]'.
		JSONArray jsonPic = new JSONArray();
		for (int i = 0; i < clientAddressList.size(); i++) {
			HashMap<String, Object> map = clientAddressList.get(i);
			JSONObject picJson = new JSONObject();
			try {
				picJson.put("client_address_id", Tools.getValue1(("" + map.get("client_address_id"))));
				picJson.put("location", Tools.getValue1("" + map.get("location")));
				picJson.put("address", Tools.getValue1("" + map.get("address")));
				picJson.put("name", Tools.getValue1("" + map.get("name")));
				picJson.put("province_id", Tools.getValue1("" + map.get("province_id")));
				picJson.put("city_id", Tools.getValue1("" + map.get("city_id")));
				picJson.put("area_id", Tools.getValue1("" + map.get("area_id")));
				picJson.put("lat", Tools.getValue1("" + map.get("lat")));
				picJson.put("lng", Tools.getValue1("" + map.get("lng")));
				jsonPic.put(picJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (jsonPic.length() > 0) {
			return jsonPic.toString();
		}
		return "";
	}

	/**
	 * '3' marks a third-party hospital; it is forwarded to the department screen.
	 */
	private String source;

	/**
	 * Temporary-save mode, read from the intent after initview. control becomes '3', contact and
	 * phone checks are skipped, and success returns to the caller at once.
	 */
	private boolean isTemp = false;
	/**
	 * Hides the third-party hospital row.
	 */
	private boolean isDai = false;
	/**
	 * 科室是否是详情而进
	 */
	private boolean isKsDetail;

	/**
	 * 新增暂存部分map
	 */
	private HashMap<String, Object> saveMap = new HashMap<>();
	/**
	 * 多地址id切换
	 */
	private String isTriage = "0";//默认为0，编辑的时候赋值
	/**
	 * Forwarded to HospitalMapActivity; loaded from clientRow in RowDataEditInit.
	 */
	private String is_sign_range;
	public void createPharmacy() {
		// First step of submission. It picks the endpoint, fills parmas from the form and
		// validates, stopping at the first failure with a toast. Rows hidden by configuration are
		// neither validated nor sent. Only when every check passes does it call clientRepeat,
		// which continues asynchronously to ischeck.
		if (bj) {// 编辑
			url = P2PSURL.CLIENT_EDIT;
			parmas.put("client_id", client_id);
			parmas.put("json|client_address", getClientAddress());
		} else {// 新增
			url = P2PSURL.CLIENT_ADD;
		}
		// The label chosen in the popup maps back to a code by its position in arr plus one, e.g.
		// '小连锁总部' at index 3 gives nature '4'. A label outside arr, including empty, blocks
		// submission.
		if (rl_kh.getVisibility() == View.VISIBLE) {
			if (arr[0].equals(mendian)) {
				nature = "1";
			} else if (arr[1].equals(mendian)) {
				nature = "2";
			} else if (arr[2].equals(mendian)) {
				nature = "3";
			} else if (arr[3].equals(mendian)) {
				nature = "4";
			} else if (arr[4].equals(mendian)) {
				nature = "5";
			} else if (arr[5].equals(mendian)) {
				nature = "6";
			} else {
				ToastHelper.show(this, "请选择药店性质");
				return;
			}
			parmas.put("nature", nature);
		}
		if (rl_lx.getVisibility() == View.VISIBLE) {
			// is_pay is '1' only when cb_no_mendian is checked, otherwise '0'.
			if (!cb_no_mendian.isChecked()) {
				parmas.put("is_pay", "0");
			} else if (cb_no_mendian.isChecked()) {
				parmas.put("is_pay", "1");
			}
		}

		// A visible paid-display row requires one of the three types ('1' to '3'); a hidden row
		// sends an empty pay_type.
		if (rl_md.getVisibility() == View.VISIBLE) {
			if (arr2[0].equals(mendian2)) {
				parmas.put("pay_type", "1");
			} else if (arr2[1].equals(mendian2)) {
				parmas.put("pay_type", "2");
			} else if (arr2[2].equals(mendian2)) {
				parmas.put("pay_type", "3");
			} else {
				ToastHelper.show(this, "请选择付费陈列门店类型");
				return;
			}
		} else {
			parmas.put("pay_type", "");
		}

		// The headquarters row is visible for small-chain stores, and then a parent must be
		// chosen.
		if (rl_zb.getVisibility() == View.VISIBLE) {// 小连锁总部
			if (Tools.isNull(parent_client_id)) {
				ToastHelper.show(this, "请选择连锁总部");
				return;
			}
		}
		// Channel codes follow the arr3 position plus one. Staff, zip and dealer fields are sent
		// only while this row is visible.
		if (findViewById(R.id.ll_ydqd).getVisibility() == View.VISIBLE) {
			if (arr3[0].equals(mendian3)) {
				trench = "1";
			} else if (arr3[1].equals(mendian3)) {
				trench = "2";
			} else if (arr3[2].equals(mendian3)) {
				trench = "3";
			} else if (arr3[3].equals(mendian3)) {
				trench = "4";
			} else if (arr3[4].equals(mendian3)) {
				trench = "5";
			} else if (arr3[5].equals(mendian3)) {
				trench = "6";
			} else {
				ToastHelper.show(this, "请选择药店渠道");
				return;
			}
			parmas.put("trench", trench);
			parmas.put("people_number", ed_ydry.getText().toString());
			parmas.put("zip", ed_yzbm.getText().toString());
			parmas.put("dealer_1", ed_jxs1.getText().toString());
			parmas.put("dealer_2", ed_jxs2.getText().toString());
			parmas.put("dealer_3", ed_jxs3.getText().toString());
		}
		if (findViewById(R.id.ll_khjc).getVisibility() == View.VISIBLE) {
			if (Tools.isNull(ed_khjc.getText().toString())) {
				ToastHelper.show(this, "请填写客户简称");
				return;
			} else {
				parmas.put("name_abbreviation", ed_khjc.getText().toString());
			}
		}
		if (findViewById(R.id.ll_kjbj).getVisibility() == View.VISIBLE) {
			if (arr4[0].equals(mendian4)) {
				parmas.put("shelf", "1");
			} else if (arr4[1].equals(mendian4)) {
				parmas.put("shelf", "2");
			} else if (arr4[2].equals(mendian4)) {
				parmas.put("shelf", "3");
			} else {
				ToastHelper.show(this, "请选择开架/闭架");
				return;
			}
		}
		if (findViewById(R.id.ll_ydmj).getVisibility() == View.VISIBLE) {
			if (Tools.isNull(ed_ydmj.getText().toString())) {
				ToastHelper.show(this, "请填写店面面积");
				return;
			} else {
				parmas.put("acreage", ed_ydmj.getText().toString());
			}
		}

		//科室需求
		if(ScreenUtils.isKaHosp() && "2".equals(type + "")){
			parmas.put("tumour_need",tv_zlkxq.getText() + "");
			parmas.put("information_need",tv_xxhxq.getText() + "");
			parmas.put("supply_need",tv_gylxq.getText() + "");
			parmas.put("heart_need",tv_xzwkfz.getText() + "");
			parmas.put("medicine_process",tv_jylc.getText() + "");
		}
		parmas.put("class", type + "");// 1：药店，2：医院
		parmas.put("control", control);
		// Derived from cb_qz on every submit, not from the genre field.
		parmas.put("genre", "" + (cb_qz.isChecked() ? "2" : "1"));

		if (type == 1) {// 药店
			// Pharmacy contacts always go out as two entries: '101' for the store manager and
			// '102' for the counter contact. Each carries its existing client_item_id, a fixed job
			// text, the name, gender ('1' male, '2' otherwise) and the mobile.
			JSONArray arr = new JSONArray();
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonObjGz = new JSONObject();
			JSONObject json_sub = new JSONObject();
			JSONObject json_subGz = new JSONObject();
			try {
				jsonObj.put("type", "101");// 店长
				jsonObj.put("client_item_id", client_relation_id_dz);// client_item_id
				json_sub.put("job", "店长");
				json_sub.put("realname", yd_lxr.getText() + "");// 联系人姓名
				json_sub.put("gender", dz_sex_nan.isChecked() ? "1" : "2");
				json_sub.put("mobile", dz_phone.getText() + "");// 联系人电话
				jsonObj.put("data", json_sub);

				jsonObjGz.put("type", "102");// 柜长
				jsonObjGz.put("client_item_id", client_relation_id_gz);// client_item_id
				json_subGz.put("job", "柜长");
				json_subGz.put("realname", yd_zw.getText() + "");// 联系人姓名
				json_subGz.put("gender", gz_sex_nan.isChecked() ? "1" : "2");
				json_subGz.put("mobile", gz_phone.getText() + "");// 联系人电话
				jsonObjGz.put("data", json_subGz);
				arr.put(jsonObj);
				arr.put(jsonObjGz);
				json_relation = arr.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			parmas.put("tel", this.tel_code + "-" + yd_tel.getText());
			parmas.put("json|client_item", json_relation);
		} else {
			// Hospitals send the area code with the tv_yyzj number and the department JSON from
			// request 33 or the loaded record.
			parmas.put("tel", this.tel_code + "-" + tv_yyzj.getText());
			parmas.put("json|client_doctor", json_relation);
		}
		parmas.put("is_healthcare", cb_is_yb.isChecked() ? "1" : "0");
		// The brand '无' is sent as an empty brand.
		parmas.put("brand", "无".equals(brand) ? "" : brand);
		parmas.put("name", type == 2 ? "" + hos_name.getText() : "" + yd_name.getText());
		parmas.put("level", level);
		parmas.put("province_id", province);
		parmas.put("city_id", city);
		parmas.put("area_id", area);
		parmas.put("sign_radius", sign_radius);
		parmas.put("third_party_id", id);
		parmas.put("introduction", hospital_info);
		if (tv_nmb_hosp != null) {
			doctor_num = tv_nmb_hosp.getText().toString();
		}
		parmas.put("associated_number", doctor_num);// 编号
		parmas.put("location", location);
		// Replaces any address stored earlier, such as the third-party hospital address, with the
		// current field.
		if (parmas.containsKey("address")) {
			parmas.remove("address");
		}
		parmas.put("address", address);
		parmas.put("helper_marker", tv_zszb.getText() + "");// 主打标识
		parmas.put("remark", yd_bz.getText() + "");

		parmas.put("parent_client_id", parent_client_id);
		// Main-marker coordinates win only when both are set; otherwise the address coordinates
		// are sent.
		if (!Tools.isNull(pp_lat) && !Tools.isNull(pp_lng)) {
			parmas.put("lat", pp_lat);
			parmas.put("lng", pp_lng);
		} else {
			parmas.put("lat", lat);
			parmas.put("lng", lng);
		}

		// The name is checked after parmas is filled: it must not be empty and must be at most 50
		// characters, so a 51-character name is rejected.
		if (Tools.isNull(parmas.get("name"))) {
			ToastHelper.show(this, 2 == type ? "请填写医院名称" : "请填写药店名称");
			return;
		}
		if (parmas.get("name").length() < 1) {
			ToastHelper.show(this, 2 == type ? "医院名内容不得为空" : "药店名内容不得为空");
			return;
		}
		if (parmas.get("name").length() > 50) {
			ToastHelper.show(this, 2 == type ? "医院名超过长度要求，请重新填写" : "药店名超过长度要求，请重新填写");
			return;
		}
		if (Tools.isNull(parmas.get("address"))) {
			ToastHelper.show(this, "请选择地区");
			return;
		}
		// An empty level blocks submission for hospitals, or for pharmacies under level type '39',
		// and only when the level label is also empty.
		if (Tools.isNull(parmas.get("level")) && (ScreenUtils.isLevelType("39") || type != 1)) {
			if(TextUtils.isEmpty(yd_lv.getText().toString())) {
				ToastHelper.show(this, getString(R.string.jb_ts));
				return;
			}
		}
		if (!isTemp) {
			if (type == 1) {
				if (Tools.isNull(yd_lxr.getText() + "")) {
					ToastHelper.show(this, "请填写店长姓名");
					return;
				}
				if(ScreenUtils.isOpen("25")){
					if (Tools.isNull(yd_zw.getText() + "")) {
						ToastHelper.show(this, "请填写柜长/关键人姓名");
						return;
					}
				}else {
					if (Tools.isNull(yd_zw.getText() + "")) {
						ToastHelper.show(this, "请填写柜长姓名");
						return;
					}
				}

				// A non-empty mobile must have exactly 11 characters; an empty one passes here.
				if (!Tools.isNull(dz_phone.getText() + "") && (dz_phone.getText() + "").length() != 11) {
					ToastHelper.show(this, "店长手机号为11位数字");
					return;
				}
				if (Tools.isNull(goods_ids)) {
					ToastHelper.show(this, "请选择涉及产品");
					return;
				}
				if (!Tools.isNull(gz_phone.getText() + "") && (gz_phone.getText() + "").length() != 11) {
					ToastHelper.show(this, "柜长手机号为11位数字");
					return;
				}
				if(!ScreenUtils.isOpen("25")){
					if (Tools.isNull(yd_tel.getText() + "")) {
						ToastHelper.show(this, "药店电话不能为空");
						return;
					}
					// Without switch '25' the store phone is required and must be 7 to 12
					// characters; '123456' is rejected and '1234567' passes.
					int length = yd_tel.getText().length();
					if (length < 7 || length > 12) {
						ToastHelper.show(this, "请填写7-12位号码");
						return;
					}
				}else {
					// With switch '25', both mobiles become required instead of the store phone,
					// and each must be 11 characters.
					if (Tools.isNull(dz_phone.getText() + "")) {
						ToastHelper.show(this, "店长手机不能为空");
						return;
					}
					if (!Tools.isNull(dz_phone.getText() + "") && (dz_phone.getText() + "").length() != 11) {
						ToastHelper.show(this, "店长手机号为11位数字");
						return;
					}

					if (Tools.isNull(gz_phone.getText() + "")) {
						ToastHelper.show(this, "柜长/关键人手机不能为空");
						return;
					}
					if (!Tools.isNull(gz_phone.getText() + "") && (gz_phone.getText() + "").length() != 11) {
						ToastHelper.show(this, "柜长/关键人手机号为11位数字");
						return;
					}
				}

				if (!Tools.isNull(parmas.get("email")) && !Tools.validateEmail(parmas.get("email"))) {
					ToastHelper.show(this, "邮箱格式错误！");
					return;
				}
			} else {
				if (Tools.isNull(goods_ids)) {
					ToastHelper.show(this, "请选择涉及产品");
					return;
				}
				if (Tools.isNull(json_relation)) {
					ToastHelper.show(this, "请添加科室医生");
					return;
				}
			}
		} else {
			yd_lxr.setHint("");// 店长名
			yd_zw.setHint("");// 柜长名
			yd_tel.setHint("");
			tv_yyzj.setHint("");// 医院电话
			if(Tools.isNull(goods_ids)) {
				ToastHelper.show(this, "请选择涉及产品");
				return;
			}
		}


		// 品牌连锁的省份与地址所在省是否一致
		if("1".equals(is_chain) && !province.equals(province_id)){
			// A chain brand chosen for one province cannot be submitted with an address in
			// another.
			ToastHelper.show(mActivity, "品牌连锁区域与地址所在省不一致，请调整");
			return;
		}

		// With switch '12', a control '1' pharmacy whose headquarters row is hidden drops any
		// parent_client_id. pay_type is blanked unless the paying-store option is checked.
		if(ScreenUtils.isOpen("12")) {
			if(rl_zb.getVisibility() == View.GONE && "1".equals(control) && type == 1) {
				if(!Tools.isNull(parent_client_id)) {//如果总部id有值
					parent_client_id = "";
					parmas.put("parent_client_id", parent_client_id);
				}
			}

			//非付费门店不提交付费陈列类型
			if(!cb_no_mendian.isChecked()){
				parmas.put("pay_type", "");
			}

		}

		//校验字段的必填
		for(String key : parmasText.keySet()){
			// Each custom select TextView keeps its required flag in tag key3, its value in key1
			// and its label in key4. The plain getTag() is the parameter name.
			TextView ed = parmasText.get(key);
			if("1".equals(ed.getTag(R.string.key3)+"") && Tools.isNull(ed.getTag(R.string.key1) + "")){
				ToastHelper.show(mContext, "请选择" + ed.getTag(R.string.key4));
				return;
			}
			parmas.put(ed.getTag() + "",ed.getTag(R.string.key1) + "");
		}

		// clientRepeat returns before the server answers, so isSave is set while the check is
		// still pending.
		clientRepeat();
		isSave = true;
	}

	/**
	 * 是否重复
	 */
	public void clientRepeat() {
		// Checks the name against clients of the same class and control, excluding client_id.
		// Status '0' continues to ischeck. Status '1' either shows the matching resource row
		// (isMarchNoMap) or a dialog whose second button continues anyway. Other statuses show the
		// server message.
		showDialog(false, "", true);
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("name", (type == 2 ? hos_name.getText() : yd_name.getText()) + "");
		params.put("client_id", client_id);
		params.put("class", type + "");
		params.put("control", control);
		String reuslt = P2PSURL.CLIENT_REPEAT;
		if(isMarchNoMap) {
			reuslt = P2PSURL.CLIENT_REPEAT_RESOURCE;
		}
		FastHttp.ajax(reuslt, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity res) {
				if (res.getStatus() != 0) {
					endDialog(false);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
					String status = map.get("status") + "";
					if ("0".equals(status)) {
						ischeck();
					} else if ("1".equals(status)) {//重复
						endDialog(false);
						if(isMarchNoMap) {
							HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");

							// The resource check returns the matching row under
							// data.resourceClientRow; its number, address and name fill the
							// dialog.
							showSameNameDialog((HashMap<String, Object>) data.get("resourceClientRow"));
						}else {
							CustomTsDialog customTsDialog = new CustomTsDialog(mContext, "" + map.get("msg"), "继续添加",
									"取消", new CustomTsDialog.ButtonClick() {
								@Override
								public void setonButtonClick(int buttonId, String clientId) {
									if (buttonId == 0) {

									} else if (buttonId == 1) {
										showDialog(false, "");
										ischeck();
									}
								}
							});
						}
					}else{
						endDialog(false);
						ToastHelper.show(mContext,"" + map.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int errorType) {
				baseHandler.sendEmptyMessage(errorType);
				return false;
			}
		});
	}

	public void showSameNameDialog(HashMap<String, Object> data) {
		// Shows the matching record's number, address and name, at screen width minus 40 dp.
		// Submit continues to ischeck; cancel shows the notice that duplicate names are not
		// allowed.
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		View view1 = null;
		view1 = getLayoutInflater().inflate(R.layout.dialog_same_name, null);
		TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
		TextView tv_address = (TextView) view1.findViewById(R.id.tv_address);
		TextView tv_num = (TextView) view1.findViewById(R.id.tv_num);
		tv_num.setText(data.get("number") + "");
		tv_address.setText(data.get("address") + "");
		tv_name.setText(data.get("name") + "");
		view1.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(false,"");
				ischeck();
				dialog.dismiss();
			}
		});
		view1.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomDialog();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view1);
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 重名提示dialog
	 */
	@Override
	public void showCustomDialog(){
		// Single-button notice that duplicate terminal names are not allowed; the cancel button is
		// hidden.
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		View view1 = null;
		view1 = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
		TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
		Button btn_cancal = (Button) view1.findViewById(R.id.btn_cancal);
		Button btn_submit = (Button) view1.findViewById(R.id.btn_submit);
		tv_name.setText("系统内不允许出现重名的终端，请修改名称后再提交");
		btn_submit.setText("确定");
		btn_cancal.setVisibility(View.GONE);
		view1.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view1.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.setContentView(view1);
		if (!isFinishing()) {
			dialog.show();
		}
	}

	public void invokingBD() {
		Intent intent = null;
		try {

			intent = Intent.getIntent("intent://map/direction?" +
					"origin=latlng:31.24098,121.45544|name:我的位置111" +
					"&destination=示例市示例区示例小区" +
					"&mode=drivingion=" + "城市" +
					"&referer=Autohome|GasStation#Intent;" +
					"scheme=bdapp;package=com.baidu.BaiduMap;end");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// The map intent is started only when that package is installed; otherwise a toast reports
		// the app as missing.
		if(isAvilible(mActivity,"com.baidu.BaiduMap")){//传入指定应用包名
			startActivity(intent); //启动调用
		}else{//未安装
			Toast.makeText(mContext, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 唤起高德客户端
	 */
	public void invokingGD() {
		Intent intent = new Intent("android.intent.action.VIEW",Uri.parse("androidamap://navi?sourceApplication="+"应用名称"+"&lat=" +""+ "&dev="+0));
		intent.setPackage("com.autonavi.minimap");
		intent.setData(Uri.parse("androidamap://poi?sourceApplication=softname&keywords=示例市示例区示例小区"));
		// Same installed-package check as invokingBD, for the second map app.
		if(isAvilible(mActivity,"com.autonavi.minimap")){//传入指定应用包名
			startActivity(intent); //启动调用
		}else{//未安装
			Toast.makeText(mContext, "没有安装高德地图客户端", Toast.LENGTH_SHORT).show();
		}

	}

	private void getWeb() {
		double my_lat = 34.264642646862;
		double my_lng = 108.95108518068;
		double des_lat = 31.24098;
		double des_lng = 121.45544;
		String my_address = "我去你的位置";
		String des_address = "示例市示例区示例小区";

		StringBuffer stringBuffer = new StringBuffer().append("http://api.map.baidu.com/direction?origin=latlng:").append(my_lat).append(",").append(my_lng)
				.append("|name:").append(my_address).append("&destination=latlng:").append(des_lat).append(",").append(des_lng).append("|name:")
				.append(des_address).append("&mode=driving" + "ion=").append("P2PS").append("&output=html");

		Uri uri = Uri.parse(stringBuffer.toString());
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

	}

	/**
	 * 检查包是否存在
	 *
	 * @param packageName
	 * @return
	 */
	private boolean isAvilible(Context context, String packageName) {
		// Collects every installed package name and tests membership, so the cost grows with the
		// number of installed apps.
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
		//从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE

	}

	@Override
	public void onClick(View v) {
		// Single dispatcher for every view registered with this activity. Most cases open a child
		// screen whose result returns through onActivityResult under the request code used here.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.yd_address:
				// A multi-address client opens the address list. Otherwise a 3-second double-click
				// guard applies and the location permission is requested with code 300, whose
				// grant opens the map.
				if("1".equals(isTriage)) {
					StartActivityManager.startMultAddressListActivity(mActivity, clientRow, clientAddressList);
				}else {
					if (Utility.isFastDoubleClick(3000)) {
						return;
					}
					AndPermission.with(mActivity)
							.requestCode(300)
							.permission(Permission.LOCATION)
							.callback(listener)
							.start();
				}
				break;
			case R.id.yd_xscp:
				isSave = false;
				// An existing hospital with switch '25' uses PharmacyXjGoodsActivity (request
				// 320); every other case uses ClientGoodsSelectedActivity (request 12).
				if(ScreenUtils.isOpen("25") && isBj && 2 == type){
					intent = new Intent(mContext, PharmacyXjGoodsActivity.class);
					intent.putExtra("client_id",client_id);
					intent.putExtra("control",control);
					intent.putExtra("list",list);
					startActivityForResult(intent,320);
				}else {
					intent = new Intent(mActivity, ClientGoodsSelectedActivity.class);
					intent.putExtra("map", goodsmap);
					intent.putExtra("isCreate", true);
					intent.putExtra("class", type + "");// 1.药店，2，医院
					intent.putExtra("control", "" + control);
					intent.putExtra("client_id", client_id);
					intent.putExtra("is_search", true);
					startActivityForResult(intent, 12);
				}
				break;
			case R.id.yd_name:// 名称
				// A matched record's name stays fixed, so the name picker is not opened.
				if (isMarch && marchMap != null){

				}else {
					isSave = false;
					intent = new Intent(mActivity, PharmacyNameActivity.class);
					intent.putExtra("name", yd_name.getText());
					intent.putExtra("ppmc", brand);
					intent.putExtra("province", province_id);
					startActivityForResult(intent, 13);
				}

				break;
			case R.id.ll_ks:// 添加科室
				startDictDoctor();
				break;
			case R.id.yd_bz:
				findViewById(R.id.ll_yd_zj).setFocusable(true);
				findViewById(R.id.ll_yd_zj).setFocusableInTouchMode(true);
				findViewById(R.id.ll_yd_gh).setFocusable(true);
				findViewById(R.id.ll_yd_gh).setFocusableInTouchMode(true);
				intent = new Intent(mActivity, InputGtsyActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("content", yd_bz.getText());
				startActivityForResult(intent, 15);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.ll_radio:// 医院签到范围
				yd_level_dialog1 = new AlertDialog.Builder(mActivity);
				yd_level_dialog1.setTitle("请选择签到距离");
				// Choosing e.g. '500米' shows it and stores '500' as sign_radius.
				yd_level_dialog1.setSingleChoiceItems(m1, checkedItem2, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						tv_m.setText(m1[item]);
						sign_radius = m1[item].substring(0, m1[item].length() - 1);
						checkedItem2 = item;
						dialog.dismiss();
					}
				});
				yd_level_dialog1.show();
				break;
			case R.id.img_guizhang_tlzx:
			// Contacts permission with code 700 leads to the counter-contact picker (request 111).
			AndPermission.with(mActivity)
					.requestCode(700)
					.permission(Permission.CONTACTS)
					.callback(listener)
					.start();
				break;
			case R.id.ll_assiant:// 助理主打坐标
				intent = new Intent(mActivity, AssistantActivity.class);
				intent.putExtra("boolpostion", true);
				// With no marker set, the assistant screen opens to set one (43); otherwise it
				// opens with 'qxpp' to cancel or change it (44).
				if (TextUtils.isEmpty(pp_lat)) {
					startActivityForResult(intent, 43);
				} else {
					intent.putExtra("qxpp", true);
					startActivityForResult(intent, 44);
				}
				break;
			case R.id.btn_ok:
				// Ignored while the base loading layer is showing or within 3 seconds of the last
				// tap; otherwise submission starts only after the user confirms.
				if(ll_dialog != null && ll_dialog.getVisibility() == View.VISIBLE){
					return;
				}
				if (Utility.isFastDoubleClick(3000)) {
					return;
				}
				showCustomDialog("是否提交审核?",new ButtonClick() {
					@Override
					public void onButtonClick(View v, int buttonId) {
						if(buttonId == 1){
							createPharmacy();
						}
					}
				});
				break;
			case R.id.ll_intro:
				Intent titleIntent = new Intent(this, HospIntroActivity.class);
				titleIntent.putExtra("intro", "" + tv_name_src.getText().toString());
				startActivityForResult(titleIntent, 199);
				break;
			case R.id.img_question:
				startActivityForResult(new Intent(this, FeedBackQuestionActivity.class), 123);
				break;
			case R.id.img_tlzx:
			// Contacts permission with code 600 leads to the store-manager picker (request 110).
			AndPermission.with(mActivity)
					.requestCode(600)
					.permission(Permission.CONTACTS)
					.callback(listener)
					.start();
				break;
			case R.id.hos_ks:// 选择科室
				intent = new Intent(mActivity, PharmacyYdNameActivity.class);
				intent.putExtra("type", 2);
				startActivityForResult(intent, 14);
				break;
			case R.id.ll_hosp://三方医院
				startActivityForResult(new Intent(this, PharmacySelectHospActivity.class), 99);
				break;
			case R.id.ll_gl_object:
				// The dialog's chosen button id is passed on as the client type to select, and the
				// result returns under request 1002.
				new CustomTsDialog(mContext, new CustomTsDialog.ButtonClick() {
					@Override
					public void setonButtonClick(int buttonId, String clientId) {
						StartActivityManager.startActivitSelectClient(mActivity, 1002, buttonId);
					}
				});
				break;
			case R.id.ll_yyzj:
				isSave = false;
				break;
			case R.id.radio_200:
				sign_radius = "200";
				break;
			case R.id.radio_500:
				sign_radius = "500";
				break;
			case R.id.ll_ydqd:
				showpop3();
				break;
			case R.id.rl_kh:
				showpop();
				break;
			case R.id.rl_md:
				showpop2();
				break;
			case R.id.ll_kjbj:
				showpop4();
				break;
			case R.id.ll_yd://一码多提门店
				intent = new Intent(this, PharmacyHdActivity.class);
				intent.putExtra("isCreate",true);
				intent.putExtra("saveMap",saveMap);
				startActivityForResult(intent,520);
				break;
			case R.id.button1:// 取消

				// With both name fields empty there is nothing to lose, so the screen closes
				// without asking.
				if (Tools.isNull(hos_name.getText() + "") && Tools.isNull(yd_name.getText() + "")) {
					finish();
					overridePendingTransition(0, R.anim.base_slide_right_out);
					return;
				}
				showCustomDialog("是否放弃创建/编辑操作？");
				setButtonClick(new ButtonClick() {
					@Override
					public void onButtonClick(View v, int buttonId) {
						if(buttonId == 0){

						}else if(buttonId == 1){
							isSave = true;
							finish();
							overridePendingTransition(0, R.anim.base_slide_right_out);
						}
					}
				});
				break;
			case R.id.tv_gylxq:
				// All five need fields open the same editor with type 45. The request code, 45 to
				// 49, decides which field the result fills.
				intent = new Intent(mActivity, InputGtsyActivity.class);
				intent.putExtra("type", 45);
				intent.putExtra("content", tv_gylxq.getText());
				startActivityForResult(intent, 47);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.tv_xzwkfz:
				intent = new Intent(mActivity, InputGtsyActivity.class);
				intent.putExtra("type", 45);
				intent.putExtra("content", tv_xzwkfz.getText());
				startActivityForResult(intent, 48);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.tv_jylc:
				intent = new Intent(mActivity, InputGtsyActivity.class);
				intent.putExtra("type", 45);
				intent.putExtra("content", tv_jylc.getText());
				startActivityForResult(intent, 49);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.tv_xxhxq:
				intent = new Intent(mActivity, InputGtsyActivity.class);
				intent.putExtra("type", 45);
				intent.putExtra("content", tv_xxhxq.getText());
				startActivityForResult(intent, 46);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.tv_zlkxq:
				intent = new Intent(mActivity, InputGtsyActivity.class);
				intent.putExtra("type", 45);
				intent.putExtra("content", tv_zlkxq.getText());
				startActivityForResult(intent, 45);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.yd_lxgl://关联多个流向
				// Flow linking needs an address and at least one product first. Products go to
				// GoodFlowActivity inside a map under 'data', and the result returns under request
				// 62.
				if (Tools.isNull(yd_address.getText() + "")) {
					ToastHelper.show(mContext, "请先填写地点");
					return;
				}
				if (goodsData == null || goodsData.size() == 0) {
					ToastHelper.show(mContext, "请先选择涉及产品");
					return;
				}
				intent = new Intent(mActivity, GoodFlowActivity.class);
				HashMap<String, Object> goodsmap = new HashMap<String, Object>();
				goodsmap.put("data", goodsData);
				intent.putExtra("map", goodsmap);
				intent.putExtra("type", type);// 1.药店，2，医院
				intent.putExtra("province", province);
				startActivityForResult(intent, 62);

				break;
			case R.id.ll_add_pic:
				// The photo picker gets the current picData and returns the full updated list
				// under request 91.
				intent = new Intent(this, PharmacySelectPicActivity.class);
				intent.putExtra("task_id", "");
				intent.putExtra("client_id", "");
				intent.putExtra("date", "");
				intent.putExtra("signInDate", "");
				intent.putExtra("signOutDate", "");
				intent.putExtra("isTask", true);
				intent.putExtra("type", type + "");
				intent.putExtra("picData", picData);

				startActivityForResult(intent, 91);
				break;
			case R.id.yd_lv:// 级别
				// Level picker. Pharmacies need a name first, and chain stores get no
				// individual-clinic option. Hospitals pick a tier first: an index above 2 is
				// stored as is, index 0 opens the lvs1 sub-grades, and indexes 1 and 2 open lvs.
				// For example, '二级' then '乙等' stores '二级乙等'.
				isSave = false;
				yd_level_dialog = new AlertDialog.Builder(this);
				if (type == 2) {
					yd_level_dialog.setTitle("请选择医院等级");
				} else {
					if (Tools.isNull(yd_name.getText() + "")) {
						ToastHelper.show(mContext, "请先填写药店名称");
						return;
					}

					if ("1".equals(is_chain)) {//连锁
						if(ScreenUtils.isOpen("12")){
							levels = new String[] { "A", "B", "C"};
						}else{
							levels = new String[] { "A", "B", "C", "D"};
						}
					} else {
						if(ScreenUtils.isOpen("12")){
							levels = new String[] { "A", "B", "C"};
						}else{
							levels = new String[] { "A", "B", "C", "D", "个人诊所"};
						}
					}
					yd_level_dialog.setTitle("请选择药店等级");
				}
				yd_level_dialog.setSingleChoiceItems(levels, checkedItemLevel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						checkedItemLevel = item;
						if (type == 2) {
							dialog.dismiss();
							if (checkedItemLevel > 2) {
								yd_lv.setText(levels[item]);
								level = levels[item];
							} else {
								if (checkedItemLevel == 0) {
									yd_level_dialog1 = new AlertDialog.Builder(mActivity);
									yd_level_dialog1.setTitle("请选择医院等级");
									yd_level_dialog1.setSingleChoiceItems(lvs1, checkedItem1,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int item) {
													yd_lv.setText(levels[checkedItemLevel] + lvs1[item]);
													level = levels[checkedItemLevel] + lvs1[item];
													dialog.dismiss();
												}
											});
								} else {
									yd_level_dialog1 = new AlertDialog.Builder(mActivity);
									yd_level_dialog1.setTitle("请选择医院等级");
									yd_level_dialog1.setSingleChoiceItems(lvs, checkedItem1,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int item) {
													checkedItem1 = item;
													yd_lv.setText(levels[checkedItemLevel] + lvs[checkedItem1]);
													level = levels[checkedItemLevel] + lvs[checkedItem1];
													dialog.dismiss();
												}
											});
								}
								yd_level_dialog1.show();

							}
						} else {
							dialog.dismiss();
							yd_lv.setText(levels[item]);
							level = levels[item];
						}
					}
				});
				yd_level_dialog.show();
				break;
			case R.id.rl_zb://小连锁总部
					// Headquarters picker for small-chain stores; the result returns under request
					// 1110.
					startActivityForResult(new Intent(this, ChainListActivity.class), 1110);
				break;
			default:
				break;
		}
	}

	private void startDictDoctor(){
		// Opens the department and doctor screen (request 33). It first checks that a region is
		// chosen when switch '12' is on and, when the product row is visible, that products are
		// chosen. Departments travel through CtHelpApplication.dictMap instead of the intent.
		if (ScreenUtils.isOpen("12") && Tools.isNull(province)) {
			ToastHelper.show(mContext, "请选择地点");
			return;
		}

		if (findViewById(R.id.ll_goods_yiling).getVisibility() == View.VISIBLE) {
			if (dataLists != null && dataLists.size() == 0) {
				ToastHelper.show(mContext, "请选择产品");
				return;
			}
		}


		Intent intent = new Intent(mActivity, DictAndDoctorCreatListActivity.class);
		if (rowData != null) {
			intent.putExtra("bj", true);
			intent.putExtra("client_id", client_id);
		}
		intent.putExtra("goodsLists", dataLists);
		intent.putExtra("goodsData", goodsData);

		intent.putExtra("control", "" + control);
		intent.putExtra("id", id);
		intent.putExtra("source", source);
		CtHelpApplication.getInstance().dictMap = dictss;
		intent.putExtra("isMarch", isMarch);
		if(marchMap != null) {
			intent.putExtra("marchMap", marchMap);
		}
		intent.putExtra("province_id", province);
		intent.putExtra("city_id", city);
		intent.putExtra("isKsDetail", isKsDetail);
		intent.putExtra("isBj", isBj1);
		intent.putExtra("isKeShi", true);
		startActivityForResult(intent, 33);
	}

	@Override
	public void onBackPressed() {
		// Same close rule as the cancel button: leave at once when both names are empty, otherwise
		// ask first.
		if (Tools.isNull(hos_name.getText() + "") && Tools.isNull(yd_name.getText() + "")) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			return;
		}
		showCustomDialog("是否放弃创建/编辑操作？");
		setButtonClick(new ButtonClick() {
			@Override
			public void onButtonClick(View v, int buttonId) {
				if(buttonId == 0){

				}else if(buttonId == 1){
					isSave = true;
					finish();
					overridePendingTransition(0, R.anim.base_slide_right_out);
				}
			}
		});
	}

	//客户性质
	private String[] arr = { "KA门店", "LKA门店", "小连锁门店", "小连锁总部", "单店", "诊所" };
	/**
	 * Index of the chosen customer type in arr, -1 for none. RbAdapter uses it to mark the checked
	 * row.
	 */
	private int pro = -1;
	private String mendian = "";// 客户性质名
	private PopupWindow pop1;
	private View view1;
	private PopupWindow pop3;
	private View view3;
	/**
	 * Code '1' to '6' derived from mendian in createPharmacy. '4' changes the success message.
	 */
	private String nature = "";// 客户性质

	// 渠道
	private String[] arr3 = { "医保小药店", "非医保小药店", "中型药店", "传统大药房", "药品大卖场", "药妆店" };
	/**
	 * Channel index in arr3, -1 for none. mendian3 keeps the label that createPharmacy maps back
	 * to trench.
	 */
	private int pro3 = -1;
	private String mendian3 = "";// 渠道名
	private String trench = "";// 渠道
	private String shelf = "";// 开架/闭架

	// 付费陈列门店类型
	private String[] arr2 = { "旗舰店", "标准店", "普通店" };
	/**
	 * Paid-display index in arr2, -1 for none. mendian2 keeps the label that maps to pay_type '1'
	 * to '3'.
	 */
	private int pro2 = -1;
	private String mendian2 = "";
	private PopupWindow pop2;
	private View view2;

	// 开架/闭架
	private String[] arr4 = { "开架", "闭架", "开架/闭架" };
	/**
	 * Shelf index in arr4, -1 for none. mendian4 keeps the label that maps to shelf '1' to '3'.
	 */
	private int pro4 = -1;
	private String mendian4 = "";
	private PopupWindow pop4;
	private View view4;

	private void showpop() {
		// Customer-type popup. The view and popup are created once and reused. Picking an item
		// stores its index and label and dismisses the popup. The dismiss listener copies the
		// label and shows the headquarters row only for the small-chain store type. Tapping the
		// outer area also dismisses and keeps the previous choice.
		if (view1 == null) {
			view1 = View.inflate(this, R.layout.item_khxz, null);
		}
		ListView lv_rb = (ListView) view1.findViewById(R.id.lv_rb);
		final RbAdapter adapter = new RbAdapter(arr);
		adapter.setpro(pro);
		lv_rb.setAdapter(adapter);
		lv_rb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pro = position;
				mendian = arr[position];
				adapter.setpro(pro);
				adapter.notifyDataSetChanged();
				pop1.dismiss();
			}
		});
		view1.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop1.dismiss();
			}
		});
		if (pop1 == null) {
			// Width and height -1 fill the parent, and the popup takes focus.
			pop1 = new PopupWindow(view1, -1, -1, true);
			pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					yd_client_type.setText(mendian);
					if ("小连锁门店".equals(mendian)) {
						rl_zb.setVisibility(View.VISIBLE);
						mActivity.findViewById(R.id.v_isedit).setVisibility(View.VISIBLE);
						if (isEdit) {
							ised.setVisibility(View.GONE);
						}

					} else {
						rl_zb.setVisibility(View.GONE);
						mActivity.findViewById(R.id.v_isedit).setVisibility(View.GONE);
						if (isEdit) {
							ised.setVisibility(View.VISIBLE);
							mActivity.findViewById(R.id.v_isedit).setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
		pop1.setContentView(view1);
		pop1.setFocusable(true);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.showAtLocation(rl_kh, Gravity.CENTER, 0, 0);
	}

	private void showpop3() {
		// Channel popup; the dismiss listener shows the chosen channel label.
		if (view3 == null) {
			view3 = View.inflate(this, R.layout.item_khxz, null);
		}
		ListView lv_rb = (ListView) view3.findViewById(R.id.lv_rb);
		final RbAdapter adapter = new RbAdapter(arr3);
		adapter.setpro(pro3);
		TextView tv_name = (TextView) view3.findViewById(R.id.tv_name);
		tv_name.setText("请选择药店渠道");
		lv_rb.setAdapter(adapter);
		lv_rb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pro3 = position;
				mendian3 = arr3[position];
				adapter.setpro(pro3);
				adapter.notifyDataSetChanged();
				pop3.dismiss();
			}
		});
		view3.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop3.dismiss();
			}
		});
		if (pop3 == null) {
			pop3 = new PopupWindow(view1, -1, -1, true);
			pop3.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					tv_ydqu.setText(mendian3);
				}
			});
		}
		pop3.setContentView(view3);
		pop3.setFocusable(true);
		pop3.setBackgroundDrawable(new BitmapDrawable());
		pop3.showAtLocation(rl_kh, Gravity.CENTER, 0, 0);
	}

	private void showpop2() {
		// Paid-display popup; the dismiss listener shows the chosen display type.
		if (view2 == null) {
			view2 = View.inflate(this, R.layout.item_khxz, null);
		}
		ListView lv_rb = (ListView) view2.findViewById(R.id.lv_rb);
		final RbAdapter adapter = new RbAdapter(arr2);
		adapter.setpro(pro2);
		TextView tv_name = (TextView) view2.findViewById(R.id.tv_name);
		tv_name.setText("请选择付费门店陈列类型");
		lv_rb.setAdapter(adapter);
		lv_rb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pro2 = position;
				mendian2 = arr2[position];
				adapter.setpro(pro2);
				adapter.notifyDataSetChanged();
				pop2.dismiss();
			}
		});
		view2.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		if (pop2 == null) {
			pop2 = new PopupWindow(view1, -1, -1, true);
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					yd_display_type.setText(mendian2);
				}
			});
		}
		pop2.setContentView(view2);
		pop2.setFocusable(true);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.showAtLocation(rl_kh, Gravity.CENTER, 0, 0);
	}

	private void showpop4() {
		// Shelf popup; the dismiss listener shows the chosen shelf option.
		if (view4 == null) {
			view4 = View.inflate(this, R.layout.item_khxz, null);
		}
		ListView lv_rb = (ListView) view4.findViewById(R.id.lv_rb);
		final RbAdapter adapter = new RbAdapter(arr4);
		adapter.setpro(pro4);
		TextView tv_name = (TextView) view4.findViewById(R.id.tv_name);
		tv_name.setText("请选择开架/闭架");
		lv_rb.setAdapter(adapter);
		lv_rb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pro4 = position;
				mendian4 = arr4[position];
				adapter.setpro(pro4);
				adapter.notifyDataSetChanged();
				pop4.dismiss();
			}
		});
		view4.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop4.dismiss();
			}
		});
		if (pop4 == null) {
			pop4 = new PopupWindow(view1, -1, -1, true);
			pop4.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					tv_kjbj.setText(mendian4);
				}
			});
		}
		pop4.setContentView(view4);
		pop4.setFocusable(true);
		pop4.setBackgroundDrawable(new BitmapDrawable());
		pop4.showAtLocation(rl_kh, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts: 200 also sets the checked background, 500 the
		// unchecked one.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.radio_200:
					sign_radius = "200";
					rg_jl.setBackgroundResource(R.drawable.radi_check);
					sign_radius = "200";
					break;
				case R.id.radio_500:
					sign_radius = "500";
					rg_jl.setBackgroundResource(R.drawable.radi_un_check);
					sign_radius = "500";
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Handles the three permission requests. Code 300 (location) opens HospitalMapActivity for
	 * request 11. Codes 600 and 700 (contacts) open the system contact picker for the store
	 * manager (110) or the counter contact (111). Grants are checked again with hasPermission
	 * before acting; a refusal shows a toast pointing to settings.
	 */
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
			if(AndPermission.hasPermission(mContext, grantPermissions)) {
				if(requestCode == 300){
					isSave = false;
					//获取成功
					Intent intent = new Intent(mActivity, HospitalMapActivity.class);
					// With no region names from the caller or a third-party hospital, the map gets
					// the saved address. Otherwise it gets the names, their ids and the current
					// address label.
					if (TextUtils.isEmpty(province2) && TextUtils.isEmpty(city2)) {
						intent.putExtra("address", address);
					} else {
						intent.putExtra("city1", city2);
						intent.putExtra("province1", province2);
						intent.putExtra("provinceId", provinceId);
						intent.putExtra("cityId", cityId);
						intent.putExtra("address1", yd_address.getText().toString());
					}
					intent.putExtra("location_a", location_a);
					intent.putExtra("location", location);
					intent.putExtra("province", province);
					intent.putExtra("cid", city);
					intent.putExtra("is_sign_range", is_sign_range);
					intent.putExtra("aid", area);
					intent.putExtra("lat", lat + "");
					intent.putExtra("lng", lng + "");
					intent.putExtra("tel_code", tel_code + "");
					startActivityForResult(intent,11);
				}
				if(requestCode == 600){
					startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 110);
				}
				if(requestCode == 700){
					startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 111);
				}

			}else{
				if(requestCode == 300){
					ToastHelper.show(mContext,"请在设置中开启定位权限");
				}
				if(requestCode == 600){
					ToastHelper.show(mContext,"请在设置中开启通讯录权限");
				}
				if(requestCode == 700){
					ToastHelper.show(mContext,"请在设置中开启通讯录权限");
				}

			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			if(requestCode == 300){
				ToastHelper.show(mContext,"请在设置中开启定位权限");
			}
			if(requestCode == 600){
				ToastHelper.show(mContext,"请在设置中开启通讯录权限");
			}
			if(requestCode == 700){
				ToastHelper.show(mContext,"请在设置中开启通讯录权限");
			}
		}
	};
}
