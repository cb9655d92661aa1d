/*
 * Builds and runs a full-screen filter popup. Callers set the feature flags and the client class
 * through the setters, call initView to build every enabled section with its defaults, then call
 * show or showPopWindow to display it. Each tab's radio button switches the visible panel and
 * loads its data, in some cases through FastHttp requests whose callbacks refill shared lists and
 * adapters. Every pick writes two things: a request parameter in screen_value, and a chip label in
 * dataListMap that initScreenData redraws as rows of three chips and joins into screenDesc. Submit
 * passes screen_value and the joined description to the setOnItemClick listener and dismisses the
 * window.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.adapter.ActionDxSelectedAdapter;
import com.sellevik.commercialtravellerhelp.adapter.FristClientAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAddressAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SubWeeklyTimeAdapter;
import com.sellevik.commercialtravellerhelp.entity.WeeklyTime;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registered as the click, item-click and checked-change listener for many of its own views.
 * onClick, onItemClick and onCheckedChanged each switch on the view id, so any new control wired
 * to this object needs a case in the matching switch or its events are silently dropped.
 */
public class ScreenPopWindow implements OnClickListener, OnItemClickListener, OnCheckedChangeListener {
	/**
	 * Root view inflated once in the constructor. Every findViewById in the class searches it, and
	 * both show methods reuse it as the window content, so the same view tree and its selections
	 * carry over between showings.
	 */
	private View view;
	private LayoutInflater inflater;
	private Context context;
	private LinearLayout llHosGener, llPhGener, ll_screen_layout, llSchedule, llGenre, ll_key_hospital,
			ll_listview_second;
	private ListView listView_frist, listView_second, listView_third, listview_four, listview_five, listview_position1,
			listview_position2;
	/**
	 * A new window is created by each show or showPopWindow call. The submit handler dismisses it
	 * without a null check, so submit can only work after one of those calls.
	 */
	private PopupWindow popupWinddow;
	private RadioButton rd_client, rd_area, rd_time, rd_weekly_time, rd_goods, rd_hospital, rd_doctor_type, rd_action_type, rd_attendance,rd_call_object;
	private Button btn_clear, btn_submit;
	ScrollView ll_attendance;
	private TextView tv_weikaoq, tv_yichang, tv_zhengchang, tv_attendance, tv_health_all, tv_health_yes, tv_health_no,
			tv_level_all, tv_level_a, tv_level_b, tv_level_c, tv_level_d, tv_level_personal, tv_new_hospital_all,
			tv_new_hospital_san, tv_new_hospital_er, tv_new_hospital_yi, tv_new_hospital_xz, tv_new_hospital_cw,
			tv_new_hospital_grzs, tv_new_hospital_qt, tv_business_all, tv_business_xy, tv_business_no_xy, tv_business_qz,
			tv_business_all_lx, tv_business_third, tv_business_second, tv_business_first, tv_business_lszb, tv_key_all,
			tv_key_yes, tv_key_no, tvInvestLv1, tvInvestLv2, tvInvestLv3, tvInvestLv4, tvInvestLvAll;
	// 自定义相关
	private LinearLayout ll_my_style, ll_style1, ll_style2, ll_style3, ll_style4, ll_style5, ll_style6;
	private TextView tv_style1, tv_style2, tv_style3, tv_style4, tv_style5, tv_style6, tv_style_value1,
			tv_style_value2, tv_style_value3, tv_style_value4, tv_style_value5, tv_style_value6;
	/**
	 * Receives the result on submit. onClick calls it without a null check, so it must be set
	 * before the user can press submit.
	 */
	private setOnItemClick onItemClick;
	/**
	 * Chip model for the top of the panel. It maps a section key such as "time", "area" or
	 * "hospital" to a map holding "value" (the label) and "key" (a Boolean, true once the user
	 * changed the section, drawn highlighted). As a LinkedHashMap, insertion order is chip order,
	 * and putting an existing key again keeps its place. initScreenData casts "key" to Boolean, so
	 * every entry needs that key.
	 */
	private HashMap<String, HashMap<String, Object>> dataListMap = new LinkedHashMap<String, HashMap<String, Object>>();

	/**
	 * Request parameters handed to the listener on submit, such as year, month, level_ji,
	 * is_healthcare, genre and account_role_id. show(View, HashMap) swaps in the caller's map, so
	 * picks then write straight into that object.
	 */
	private HashMap<String, String> screen_value = new HashMap<String, String>();
	/**
	 * Client-class tree. Each entry's "int" is the class code and "option" is a list of level
	 * entries with a "str" label and an "int" value. setScreentype replaces this list with a
	 * filtered copy.
	 */
	private ArrayList<HashMap<String, Object>> permissionClientData = CtHelpApplication.getInstance().getScreen_fun();
	/**
	 * One map per time group, filled in initView. The group's label from time2_data keys the
	 * display array, and the group index as text keys the matching id array.
	 */
	private ArrayList<HashMap<String, Object>> time_data2 = new ArrayList<HashMap<String, Object>>();// 年月数据
	/**
	 * Second-level options of the client class at postion1, shared by the client and hospital
	 * second lists and refilled whenever the class changes.
	 */
	private ArrayList<HashMap<String, Object>> ph_hos_data = new ArrayList<HashMap<String, Object>>();
	private SelectTimeAdapter adapter_list_day;

	private Sub2Adapter adapter_list_top2;
	private Sub2Adapter adapter_list_top3;
	private FristClientAdapter adapter_list_top;

	/**
	 * postion1 and postion2 index the client class and its option, postion3 the product row and
	 * postion4 the task-type row. Adapters are built with them, so the highlight survives
	 * reopening a tab.
	 */
	private int postion1 = 0;
	private int postion2 = 0;
	private int postion3 = 0;

	private int postion4 = 0;

	private String[] years;
	/**
	 * Indexes into the year list, the time group and the item within that group. They are public,
	 * and getYearPostionAndValue also exposes them as text.
	 */
	public int postion_year, postion_month, postion_day;
	public int postion_week;
	private String month_ph;
	private String year_ph;
	private String nowWeek;
	private ArrayList<HashMap<String, Object>> ph_hos_product_data = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> ph_hos_product_data1 = new ArrayList<HashMap<String, Object>>();

	/**
	 * Flat list of weeks filled by getWeeklyTimeList and shared with mWeeklyTimeAdapter. The week
	 * click handler indexes it by row position, so its order must match the adapter's rows.
	 */
	private ArrayList<WeeklyTime> ph_weekly_time_data = new ArrayList<WeeklyTime>();
	private SubWeeklyTimeAdapter mWeeklyTimeAdapter;
	private Sub2Adapter adapter_list_top4;
	private ImageView iv_weekly_time_open;
	// 保存客户类型
	private ArrayList<TextView> newHealth = new ArrayList<TextView>();
	/**
	 * Button groups of the client-type panel, filled in initView according to mClass.
	 * refreshButton indexes each list in step with its current* index and its value array, so each
	 * list's order must match the order of its array.
	 */
	private ArrayList<TextView> newLevel = new ArrayList<TextView>();
	private ArrayList<TextView> newHospitalLevel = new ArrayList<TextView>();
	private ArrayList<TextView> newBusinessLevel = new ArrayList<TextView>();
	private ArrayList<TextView> newInvestLevel = new ArrayList<TextView>();
	private ArrayList<TextView> newBusinessType = new ArrayList<TextView>();
	private ArrayList<TextView> newKeyVisitingType = new ArrayList<TextView>();
	private ArrayList<TextView> newScheduleType = new ArrayList<TextView>();
	private String class_type = "";// 传1表示为医药
	private String is_healthcare = "";// 是否医保
	private String level = "";// 级别

	protected String goods_id = "";// 产品selected id
	protected String goods_id1 = "";

	// 客户类型结束
	protected int type;
	private String screenDesc = "";
	/**
	 * Client class code set through setNeedHospital. The values "1", "2" and "4" select the
	 * pharmacy, hospital and grade panels; any other value selects the business panel. It is also
	 * sent as the class parameter of the product, account and custom-field lookups.
	 */
	private String mClass = "";
	public String isKey = "0";
	private String control = "";// 筛选哪个控件
	private String mDisplay = "1";

	// 保存时候用到的变量
	private int currentHealth;
	private int currentLevel;
	private int currentHosLevel;
	private int currentBusiness;
	private int currentBusinessType;
	private int currentHosLevelType;
	private int currentKey;
	private int currentInvestType;
	private int currentScheduleType;
	/**
	 * Set to true before the weekly-time request and cleared when its reply is parsed.
	 */
	public boolean isFirstInitWeeklyTime = true;

	public String getmDisplay() {
		return mDisplay;
	}

	public void setmDisplay(String mDisplay) {
		this.mDisplay = mDisplay;
	}

	private boolean isGenre = false;

	public void setGenre(boolean isGenre) {
		this.isGenre = isGenre;
	}

	private boolean isNeedCallType = false;
	private boolean isNeedCallObject = false;

	/**
	 * 是否需要拜访类型
	 * 
	 * @param isNeedCallType
	 */
	public void setCallType(boolean isNeedCallType) {
		this.isNeedCallType = isNeedCallType;
	}
	/**
	 * 是否自定义领域筛选
	 * 
	 * @param isNeedCallObject
	 * 
	 */
	public void setCallObject(boolean isNeedCallObject) {
		this.isNeedCallObject = isNeedCallObject;
	}
	/**
	 * 是否自定义筛选
	 * 
	 * @param isNeedDoctorCustom
	 * 
	 */
	private boolean isNeedDoctorCustom = false;
	
	public void setDoctorCustomFiled(boolean isNeedDoctorCustom) {
		this.isNeedDoctorCustom = isNeedDoctorCustom;
	}

	private boolean isHealth = true;

	public void setHealth(boolean isHealth) {
		this.isHealth = isHealth;
	}

	private boolean isMain = false;

	public void setMain(boolean isMain) {
		this.isMain = isMain;
	}

	public boolean isNeedAction() {
		return isNeedAction;
	}

	public void setNeedAction(boolean isNeedAction) {
		this.isNeedAction = isNeedAction;
	}

	public boolean isNeedSchedule() {
		return isNeedSchedule;
	}

	public void setNeedSchedule(boolean isNeedSchedule) {
		this.isNeedSchedule = isNeedSchedule;
	}

	public void setNeedSales(boolean isNeedSales) {
		this.isNeedSales = isNeedSales;
	}

	public void setDoctor(boolean isDoctor) {
		this.isDoctor = isDoctor;
	}

	public boolean isNeedGood() {
		return isNeedGood;
	}

	public void setNeedAttendance(boolean isNeedAttendance) {
		this.isNeedAttendance = isNeedAttendance;
	}

	public boolean isNeedAttendance() {
		return isNeedAttendance;
	}

	public void setNeedGood(boolean isNeedGood) {
		this.isNeedGood = isNeedGood;
	}

	public boolean isNeedHospital() {
		return isNeedHospital;
	}

	/**
	 * Sets the client class and control together with the hospital flag. getData also sends both
	 * with every area request, so they matter even when the hospital tab is off.
	 */
	public void setNeedHospital(boolean isNeedHospital, String mClass, String control) {
		this.isNeedHospital = isNeedHospital;
		this.mClass = mClass;
		this.control = control;
	}

	public boolean isNeedClient() {
		return isNeedClient;
	}

	public void setNeedClient(boolean isNeedClient) {
		this.isNeedClient = isNeedClient;
	}

	public void setEfficiency(boolean isEfficiency) {
		this.isEfficiency = isEfficiency;
	}

	public boolean isNeedArea() {
		return isNeedArea;
	}

	public void setNeedArea(boolean isNeedArea) {
		this.isNeedArea = isNeedArea;
	}

	public boolean isNeedTime() {
		return isNeedTime;
	}

	public void setNeedWeeklyTime(boolean isNeedWeeklyTime) {
		this.isNeedWeeklyTime = isNeedWeeklyTime;
	}

	public boolean isNeedWeeklyTime() {
		return isNeedWeeklyTime;
	}

	public void setNeedTime(boolean isNeedTime) {
		this.isNeedTime = isNeedTime;
	}

	/**
	 * Feature flags read by initView and the panel builders, so they take effect only if set
	 * before initView runs. Goods, client, area, time, weekly time, hospital and sales default to
	 * on. isWeekly, isEfficiency, isDoctor, schedule, attendance and action default to off.
	 */
	private boolean isNeedGood = true;
	private boolean isNeedClient = true;
	private boolean isNeedArea = true;
	private boolean isNeedTime = true;
	private boolean isNeedWeeklyTime = true;

	private boolean isNeedHospital = true;
	private boolean isWeekly = false;
	private boolean isNeedSales = true;
	private boolean haveAllGoods = true;// 是否包含全部产品
	private boolean isEfficiency = false;// 是否默认按当月筛选
	private boolean isDoctor = false;// 是否包含医生相关

	private boolean isNeedSchedule = false;
	private boolean isNeedAttendance = false;

	private boolean isNeedAction = false;

	/**
	 * Label and value arrays are parallel. The button at index i shows label i and sends value i;
	 * for example, index 1 shows 医保 and sends is_healthcare "1", and index 0 sends an empty
	 * string.
	 */
	private String[] newHealthStr = { "全部", "医保", "非医保" };
	private String[] newHealthValue = { "", "1", "0" };

	private String[] newLevelStr = { "全部等级", "A级", "B级", "C级", "D级", "个人诊所" };
	private String[] newLevelValue = { "", "A", "B", "C", "D", "个人诊所" };
	/**
	 * Parallel by index: 协议 sends genre "1", 非协议 sends "3", 潜在 sends "2" and 全部类型 sends an empty
	 * string. The values are not in label order, so they must be kept aligned by hand.
	 */
	private String[] busineessTypeStr = { "全部类型", "协议", "非协议", "潜在" };
	private String[] busineessTypeValue = { "", "1", "3", "2" };
	// 医院级别
	private String[] newHospitalLevelValue = { "", "三级", "二级", "一级", "乡镇卫生", "村卫生室", "个人诊所", "其他" };

	// 商户级别
	private String[] newBusinessLevelValue = { "一级", "二级", "三级", "连锁总部", "" };

	// 商户级别
	private String[] newBusinessLevelString = { "一级商户", "二级商户", "三级商户", "连锁总部", "全部等级" };
	/**
	 * Indexed by the row position of the task-type list and by the grade button index. Index 0
	 * sends an empty string and indices 1 to 4 send "1" to "4".
	 */
	private String[] doctorValue = { "", "1", "2", "3", "4" };
	private String[] investValue = { "", "1", "2", "3", "4" };

	// 保存筛选条件
	private HashMap<String, Object> classMap = new LinkedHashMap<String, Object>();
	/**
	 * Chip entries for each section, stored in dataListMap. Each section reuses its own map
	 * object, so updating the map and putting it again changes the chip in place without moving
	 * it.
	 */
	private HashMap<String, Object> areaMap = new LinkedHashMap<String, Object>();
	private HashMap<String, Object> goodsMap = new LinkedHashMap<String, Object>();
	private HashMap<String, Object> doctorMap = new LinkedHashMap<String, Object>();
	public HashMap<String, Object> timesMap = new LinkedHashMap<String, Object>();
	private HashMap<String, Object> weektimesMap = new LinkedHashMap<String, Object>();
	private HashMap<String, Object> hospitalMap = new LinkedHashMap<String, Object>();
	private HashMap<String, Object> scheduleMap = new LinkedHashMap<String, Object>();

	private ArrayList<TextView> TextView = new ArrayList<TextView>();

	/**
	 * Cache of account lists keyed by the role id they were requested for. getData fills it, and
	 * the listView1 handler reads it to move up or down a level without a new request.
	 */
	private LinkedHashMap<String, ArrayList<HashMap<String, Object>>> dataMap = new LinkedHashMap<String, ArrayList<HashMap<String, Object>>>();
	/**
	 * Records the parent role id of each row clicked in the parent area list, keyed by that row's
	 * own role id.
	 */
	private HashMap<String, String> targetRoleIdMap = new LinkedHashMap<String, String>();
	/**
	 * Current year as text, compared with the entries of the year arrays to preselect the current
	 * year.
	 */
	private String now_year = Calendar.getInstance().get(Calendar.YEAR) + "";
	private String targetRoleId;

	private Dialog dialog2;
	protected int currentGenerType;

	private boolean isNeedGener = true;

	public boolean isNeedGener() {
		return isNeedGener;
	}

	public void setNeedGener(boolean isNeedGener) {
		this.isNeedGener = isNeedGener;
	}

	boolean onlyprovince = false;
	private int tag = 0;
	private String parentRoleId;
	private ArrayList<HashMap<String, Object>> dataParent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataChild = new ArrayList<HashMap<String, Object>>();
	private SubAddressAdapter adapterParent, adapterChild;
	private String parent_role_id;
	private ArrayList<Integer> positionList = new ArrayList<Integer>();
	private int positionParent;
	private int positionChild;
	private ArrayList<Object> dataList = new ArrayList<Object>();
	private ArrayList<HashMap<String, Object>> myStyleList;
	private int position6 = 0;
	private int position4 = 0;

	/**
	 * Passed to the action-type adapter. The adapter's callback returns a map whose keys are
	 * joined to form the chosen value.
	 */
	private HashMap<String, String> neirong_map = new HashMap<String, String>();
	private ArrayList<String> levels = new ArrayList<String>();// 内容种类
	private ActionDxSelectedAdapter adapter_level;
	private boolean isCallObject = false;// 是否已打开自定义领域
	List<TextView> textAList = new ArrayList<TextView>();// 保存控件
	private ArrayList<TextView> newGenerType = new ArrayList<TextView>();

	protected HashMap<String, Object> generMap = new HashMap<String, Object>();

	/**
	 * Client nature labels with parallel genre values. With three entries, initGener lays them out
	 * as one row.
	 */
	private String[] newGenerString= {"全部","正式","潜在"};
	private String[] newGenerValue= {"","1","2"};



	/**
	 * Only inflates the layout. No view is looked up or wired until initView, so the flag and
	 * class setters must be called before initView and before any show call.
	 */
	public ScreenPopWindow(final Context context) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.pop_screen_new, null);

	}

	/**
	 * Adds the "默认选择：" prefix and drops the last character through subString, which removes the
	 * trailing slash left by initScreenData. When screenDesc is empty, the colon is cut instead
	 * and the result is "默认选择".
	 */
	public String getScreenDesc() {
		return subString("默认选择：" + screenDesc);
	}

	/**
	 * Drops the final character; for example, "a/b/" becomes "a/b". Strings of length 0 or 1
	 * return "", and a null argument throws.
	 */
	public String subString(String text) {
		if (text.length() > 1) {
			return text.substring(0, text.length() - 1);
		}
		return "";

	}
	public void setScreenDesc(String screenDesc) {
		this.screenDesc = screenDesc;
	}

	public setOnItemClick getOnItemClick() {
		return onItemClick;
	}

	public void setOnItemClick(setOnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public PopupWindow getPopupWinddow() {
		return popupWinddow;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public void setDisplay(String mDisplay) {
		this.mDisplay = mDisplay;
	}

	/**
	 * permissionClientData starts as the list returned by getScreen_fun. It is replaced by a new
	 * list that holds the filtered content, so the shared source list is left intact.
	 */
	public void setScreentype(int type) {
		this.type = type;
		ScreenUtils utils = new ScreenUtils();
		permissionClientData = new ArrayList<HashMap<String, Object>>();// 避免重复添加
		permissionClientData.addAll(utils.screenData(CtHelpApplication.getInstance().getScreen_fun(), type));

	}

	public String getClass_type() {
		return class_type;
	}

	public void setClass_type(String class_type) {
		this.class_type = class_type;
	}

	/**
	 * Returns is_healthcare for class "1" and level otherwise, matching how the option handlers
	 * fill exactly one of the two and clear the other.
	 */
	public String getLevel() {
		if ("1".equals(class_type)) {
			return is_healthcare;
		}
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Stores the caller's list by reference. When haveAllGoods is false, initView labels the
	 * product chip with the first product's "name", or 产品 when the list is empty.
	 */
	public void setNoAllGoods(ArrayList<HashMap<String, Object>> ph_hos_product_data, boolean haveAllGoods) {
		this.ph_hos_product_data = ph_hos_product_data;
		this.haveAllGoods = haveAllGoods;
	}

	public void setWeekly(boolean isWeekly) {
		this.isWeekly = isWeekly;
	}

	/**
	 * Looks up all views and wires the listeners, then builds each enabled section in a fixed
	 * order. Each section writes its default chip into dataListMap and its default parameters into
	 * screen_value, and the chips are drawn at the end. btn_clear calls this again to restore
	 * defaults, so every section overwrites its map entries rather than adding new keys. Chip
	 * order stays as it was when each key was first put.
	 */
	@SuppressWarnings("unchecked")
	public void initView() {

		llHosGener = (LinearLayout) view.findViewById(R.id.ll_hos_gener);
		llPhGener = (LinearLayout) view.findViewById(R.id.ll_ph_gener);

		ll_screen_layout = (LinearLayout) view.findViewById(R.id.ll_screen_layout);
		llSchedule = (LinearLayout) view.findViewById(R.id.ll_schedule_item_layout);
		llGenre = (LinearLayout) view.findViewById(R.id.ll_genre);
		ll_key_hospital = (LinearLayout) view.findViewById(R.id.ll_key_hospital);
		ll_listview_second = (LinearLayout) view.findViewById(R.id.ll_listview_second);
		ll_attendance = (ScrollView) view.findViewById(R.id.ll_attendance);

		rd_client = (RadioButton) view.findViewById(R.id.rd_client);
		rd_area = (RadioButton) view.findViewById(R.id.rd_area);
		rd_time = (RadioButton) view.findViewById(R.id.rd_time);
		rd_doctor_type = (RadioButton) view.findViewById(R.id.rd_doctor_type);
		rd_goods = (RadioButton) view.findViewById(R.id.rd_goods);
		rd_weekly_time = (RadioButton) view.findViewById(R.id.rd_weekly_time);
		rd_hospital = (RadioButton) view.findViewById(R.id.rd_hospital);
		rd_action_type = (RadioButton) view.findViewById(R.id.rd_action_type);
		rd_attendance = (RadioButton) view.findViewById(R.id.rd_attendance);
		rd_call_object = (RadioButton) view.findViewById(R.id.rd_call_object);

		listView_frist = (ListView) view.findViewById(R.id.listview_frist);
		listView_second = (ListView) view.findViewById(R.id.listview_second);
		listView_third = (ListView) view.findViewById(R.id.listview_thrid);
		listview_four = (ListView) view.findViewById(R.id.listview_four);
		listview_five = (ListView) view.findViewById(R.id.listview_five);

		tv_key_all = (TextView) view.findViewById(R.id.tv_key_all);
		tv_key_yes = (TextView) view.findViewById(R.id.tv_key_yes);
		tv_key_no = (TextView) view.findViewById(R.id.tv_key_no);

		// 投资变更
		tvInvestLv1 = (TextView) view.findViewById(R.id.tv_invest_1);
		tvInvestLv2 = (TextView) view.findViewById(R.id.tv_invest_2);
		tvInvestLv3 = (TextView) view.findViewById(R.id.tv_invest_3);
		tvInvestLv4 = (TextView) view.findViewById(R.id.tv_invest_4);
		tvInvestLvAll = (TextView) view.findViewById(R.id.tv_invest_all);

		// 考勤状态
		tv_attendance = (TextView) view.findViewById(R.id.tv_attendance);
		tv_weikaoq = (TextView) view.findViewById(R.id.tv_weikaoq);
		tv_yichang = (TextView) view.findViewById(R.id.tv_yichang);
		tv_zhengchang = (TextView) view.findViewById(R.id.tv_zhengchang);

		// The four attendance buttons are collected for initTextColor, which turns the clicked one
		// green and the others black.
		TextView.add(tv_attendance);

		TextView.add(tv_weikaoq);

		TextView.add(tv_yichang);

		TextView.add(tv_zhengchang);

		tv_health_all = (TextView) view.findViewById(R.id.tv_health_all);
		tv_health_yes = (TextView) view.findViewById(R.id.tv_health_yes);
		tv_health_no = (TextView) view.findViewById(R.id.tv_health_no);

		tv_level_all = (TextView) view.findViewById(R.id.tv_level_all);
		tv_level_a = (TextView) view.findViewById(R.id.tv_level_a);
		tv_level_b = (TextView) view.findViewById(R.id.tv_level_b);
		tv_level_c = (TextView) view.findViewById(R.id.tv_level_c);
		tv_level_d = (TextView) view.findViewById(R.id.tv_level_d);
		tv_level_personal = (TextView) view.findViewById(R.id.tv_level_personal);

		tv_new_hospital_all = (TextView) view.findViewById(R.id.tv_new_hospital_all);
		tv_new_hospital_san = (TextView) view.findViewById(R.id.tv_new_hospital_san);
		tv_new_hospital_er = (TextView) view.findViewById(R.id.tv_new_hospital_er);
		tv_new_hospital_yi = (TextView) view.findViewById(R.id.tv_new_hospital_yi);
		tv_new_hospital_xz = (TextView) view.findViewById(R.id.tv_new_hospital_xz);
		tv_new_hospital_cw = (TextView) view.findViewById(R.id.tv_new_hospital_cw);
		tv_new_hospital_grzs = (TextView) view.findViewById(R.id.tv_new_hospital_grzs);
		tv_new_hospital_qt = (TextView) view.findViewById(R.id.tv_new_hospital_qt);

		tv_business_all = (TextView) view.findViewById(R.id.tv_business_all);
		tv_business_xy = (TextView) view.findViewById(R.id.tv_business_xy);
		tv_business_no_xy = (TextView) view.findViewById(R.id.tv_business_no_xy);
		tv_business_qz = (TextView) view.findViewById(R.id.tv_business_qz);
		tv_business_all_lx = (TextView) view.findViewById(R.id.tv_business_all_lx);
		tv_business_third = (TextView) view.findViewById(R.id.tv_business_third);
		tv_business_second = (TextView) view.findViewById(R.id.tv_business_second);
		tv_business_first = (TextView) view.findViewById(R.id.tv_business_first);
		tv_business_lszb = (TextView) view.findViewById(R.id.tv_business_lszb);

		// 自定义
		ll_my_style = (LinearLayout) view.findViewById(R.id.ll_my_style);
		ll_style1 = (LinearLayout) view.findViewById(R.id.ll_style1);
		ll_style2 = (LinearLayout) view.findViewById(R.id.ll_style2);
		ll_style3 = (LinearLayout) view.findViewById(R.id.ll_style3);
		ll_style4 = (LinearLayout) view.findViewById(R.id.ll_style4);
		ll_style5 = (LinearLayout) view.findViewById(R.id.ll_style5);
		ll_style6 = (LinearLayout) view.findViewById(R.id.ll_style6);

		tv_style1 = (TextView) view.findViewById(R.id.tv_style1);
		tv_style2 = (TextView) view.findViewById(R.id.tv_style2);
		tv_style3 = (TextView) view.findViewById(R.id.tv_style3);
		tv_style4 = (TextView) view.findViewById(R.id.tv_style4);
		tv_style5 = (TextView) view.findViewById(R.id.tv_style5);
		tv_style6 = (TextView) view.findViewById(R.id.tv_style6);

		tv_style_value1 = (TextView) view.findViewById(R.id.tv_style_value1);
		tv_style_value2 = (TextView) view.findViewById(R.id.tv_style_value2);
		tv_style_value3 = (TextView) view.findViewById(R.id.tv_style_value3);
		tv_style_value4 = (TextView) view.findViewById(R.id.tv_style_value4);
		tv_style_value5 = (TextView) view.findViewById(R.id.tv_style_value5);
		tv_style_value6 = (TextView) view.findViewById(R.id.tv_style_value6);

		btn_clear = (Button) view.findViewById(R.id.btn_clear);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);

		btn_clear.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// 投资变更
		tvInvestLv1.setOnClickListener(this);
		tvInvestLv2.setOnClickListener(this);
		tvInvestLv3.setOnClickListener(this);
		tvInvestLv4.setOnClickListener(this);
		tvInvestLvAll.setOnClickListener(this);

		tv_weikaoq.setOnClickListener(this);
		tv_yichang.setOnClickListener(this);
		tv_zhengchang.setOnClickListener(this);
		tv_attendance.setOnClickListener(this);

		rd_client.setOnCheckedChangeListener(this);
		rd_area.setOnCheckedChangeListener(this);
		rd_time.setOnCheckedChangeListener(this);
		rd_goods.setOnCheckedChangeListener(this);
		rd_weekly_time.setOnCheckedChangeListener(this);
		rd_hospital.setOnCheckedChangeListener(this);
		rd_doctor_type.setOnCheckedChangeListener(this);
		rd_action_type.setOnCheckedChangeListener(this);
		rd_attendance.setOnCheckedChangeListener(this);
		rd_call_object.setOnCheckedChangeListener(this);


		// Action, schedule and attendance all share scheduleMap, the "schedule" chip and the
		// schedule_type parameter. When several are enabled, the later block in this method
		// overwrites the earlier one, so attendance wins over schedule, which wins over action.
		if (isNeedAction) {
			rd_action_type.setVisibility(View.VISIBLE);
			listview_five.setVisibility(View.VISIBLE);
			listView_frist.setVisibility(View.GONE);
			// 保存筛选数据
			scheduleMap.put("value", "全部形式");
			scheduleMap.put("key", false);
			screen_value.put("schedule_type", "");
			dataListMap.put("schedule", scheduleMap);

		} else {
			listview_five.setVisibility(View.GONE);
			rd_action_type.setVisibility(View.GONE);
		}

		if (isNeedSchedule) {
			view.findViewById(R.id.ll_schedule_type).setVisibility(View.VISIBLE);
			view.findViewById(R.id.rd_schedule_type).setVisibility(View.VISIBLE);
			((RadioButton) view.findViewById(R.id.rd_schedule_type)).setOnCheckedChangeListener(this);
			// 保存筛选数据
			scheduleMap.put("value", "全部");
			scheduleMap.put("key", true);
			screen_value.put("schedule_type", "");
			dataListMap.put("schedule", scheduleMap);

			// The option list is a leading 全部 entry with an empty value, followed by the
			// application's schedule options. Each entry holds a "str" label and an "int" value.
			HashMap<String, Object> hmo = new HashMap<String, Object>();
			hmo.put("str", "全部");
			hmo.put("int", "");
			ArrayList<HashMap<String, Object>> scheduleOptionData = new ArrayList<HashMap<String, Object>>();
			scheduleOptionData.add(0, hmo);
			scheduleOptionData.addAll(CtHelpApplication.getInstance().getScheduleOptionData());

			// 每行三个选项
			int totalRow;
			// Rounds up to whole rows of three. For example, 6 entries give 2 full rows, and 7
			// entries give 3 rows with only the first button of the last row in use.
			if (scheduleOptionData.size() % 3 > 0) {
				totalRow = scheduleOptionData.size() / 3 + 1;
			} else {
				totalRow = scheduleOptionData.size() / 3;
			}
			llSchedule.removeAllViews();
			// Each button carries its label as text, its value as the plain tag and its overall
			// index under key1. The click handlers read the index into currentScheduleType, and
			// refreshButton(6) highlights by position in newScheduleType, so buttons must be
			// appended to that list in index order.
			for (int i = 0; i < totalRow; i++) {
				View scheduleView = inflater.inflate(R.layout.item_schedule_screen, null);
				TextView tv_screen_schedule_type_1 = (TextView) scheduleView.findViewById(R.id.tv_schedule_1);
				TextView tv_screen_schedule_type_2 = (TextView) scheduleView.findViewById(R.id.tv_schedule_2);
				TextView tv_screen_schedule_type_3 = (TextView) scheduleView.findViewById(R.id.tv_schedule_3);
				if (i < totalRow - 1) {
					tv_screen_schedule_type_1.setVisibility(View.VISIBLE);
					tv_screen_schedule_type_2.setVisibility(View.VISIBLE);
					tv_screen_schedule_type_3.setVisibility(View.VISIBLE);
					tv_screen_schedule_type_1.setText(scheduleOptionData.get(i * 3).get("str") + "");
					tv_screen_schedule_type_1.setTag(scheduleOptionData.get(i * 3).get("int") + "");
					tv_screen_schedule_type_1.setTag(R.string.key1, i * 3);
					tv_screen_schedule_type_2.setTag(R.string.key1, i * 3 + 1);
					tv_screen_schedule_type_3.setTag(R.string.key1, i * 3 + 2);
					tv_screen_schedule_type_2.setText(scheduleOptionData.get(i * 3 + 1).get("str") + "");
					tv_screen_schedule_type_2.setTag(scheduleOptionData.get(i * 3 + 1).get("int") + "");
					tv_screen_schedule_type_3.setText(scheduleOptionData.get(i * 3 + 2).get("str") + "");
					tv_screen_schedule_type_3.setTag(scheduleOptionData.get(i * 3 + 2).get("int") + "");
					newScheduleType.add(tv_screen_schedule_type_1);
					newScheduleType.add(tv_screen_schedule_type_2);
					newScheduleType.add(tv_screen_schedule_type_3);
				} else if (i == totalRow - 1) {// 处理最后一行
					// In the last row, a remainder of 1 shows only the first button and a
					// remainder of 2 shows the first two. The spare buttons are INVISIBLE, which
					// still takes up their space, so columns stay aligned with the full rows. For
					// example, with 5 entries the second row shows entries 3 and 4.
					if (scheduleOptionData.size() % 3 == 1) {
						tv_screen_schedule_type_1.setVisibility(View.VISIBLE);
						tv_screen_schedule_type_1.setTag(R.string.key1, i * 3);
						tv_screen_schedule_type_1.setText(scheduleOptionData.get(i * 3).get("str") + "");
						tv_screen_schedule_type_1.setTag(scheduleOptionData.get(i * 3).get("int") + "");
						tv_screen_schedule_type_2.setVisibility(View.INVISIBLE);
						tv_screen_schedule_type_3.setVisibility(View.INVISIBLE);

						newScheduleType.add(tv_screen_schedule_type_1);

					}
					if (scheduleOptionData.size() % 3 == 2) {
						tv_screen_schedule_type_1.setVisibility(View.VISIBLE);
						tv_screen_schedule_type_1.setText(scheduleOptionData.get(i * 3).get("str") + "");
						tv_screen_schedule_type_1.setTag(scheduleOptionData.get(i * 3).get("int") + "");
						tv_screen_schedule_type_2.setText(scheduleOptionData.get(i * 3 + 1).get("str") + "");
						tv_screen_schedule_type_2.setTag(scheduleOptionData.get(i * 3 + 1).get("int") + "");
						tv_screen_schedule_type_2.setVisibility(View.VISIBLE);
						tv_screen_schedule_type_1.setTag(R.string.key1, i * 3);
						tv_screen_schedule_type_2.setTag(R.string.key1, i * 3 + 1);
						tv_screen_schedule_type_3.setVisibility(View.INVISIBLE);

						newScheduleType.add(tv_screen_schedule_type_1);
						newScheduleType.add(tv_screen_schedule_type_2);
					}
					if (scheduleOptionData.size() % 3 == 0) {
						tv_screen_schedule_type_1.setVisibility(View.VISIBLE);
						tv_screen_schedule_type_2.setVisibility(View.VISIBLE);
						tv_screen_schedule_type_3.setVisibility(View.VISIBLE);
						tv_screen_schedule_type_1.setText(scheduleOptionData.get(i * 3).get("str") + "");
						tv_screen_schedule_type_1.setTag(scheduleOptionData.get(i * 3).get("int") + "");
						tv_screen_schedule_type_1.setTag(R.string.key1, i * 3);
						tv_screen_schedule_type_2.setTag(R.string.key1, i * 3 + 1);
						tv_screen_schedule_type_3.setTag(R.string.key1, i * 3 + 2);
						tv_screen_schedule_type_2.setText(scheduleOptionData.get(i * 3 + 1).get("str") + "");
						tv_screen_schedule_type_2.setTag(scheduleOptionData.get(i * 3 + 1).get("int") + "");
						tv_screen_schedule_type_3.setText(scheduleOptionData.get(i * 3 + 2).get("str") + "");
						tv_screen_schedule_type_3.setTag(scheduleOptionData.get(i * 3 + 2).get("int") + "");
						newScheduleType.add(tv_screen_schedule_type_1);
						newScheduleType.add(tv_screen_schedule_type_2);
						newScheduleType.add(tv_screen_schedule_type_3);
					}
				}
				// The three handlers are identical. Each stores the clicked index and value,
				// relabels the schedule chip as a user choice, and calls refreshButton(6), which
				// recolors the group and redraws the chips.
				tv_screen_schedule_type_1.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						currentScheduleType = Integer.parseInt(view.getTag(R.string.key1) + "");
						String levelString = view.getTag() + "";
						// 保存筛选数据
						scheduleMap.put("value", ((TextView) view).getText() + "");
						scheduleMap.put("key", true);
						screen_value.put("schedule_type", levelString + "");
						dataListMap.put("schedule", scheduleMap);
						refreshButton(6);

					}
				});
				tv_screen_schedule_type_2.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						currentScheduleType = Integer.parseInt(view.getTag(R.string.key1) + "");
						String levelString = view.getTag() + "";
						// 保存筛选数据
						scheduleMap.put("value", ((TextView) view).getText() + "");
						scheduleMap.put("key", true);
						screen_value.put("schedule_type", levelString + "");
						dataListMap.put("schedule", scheduleMap);
						refreshButton(6);
					}
				});
				tv_screen_schedule_type_3.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						currentScheduleType = Integer.parseInt(view.getTag(R.string.key1) + "");
						String levelString = view.getTag() + "";
						// 保存筛选数据
						scheduleMap.put("value", ((TextView) view).getText() + "");
						scheduleMap.put("key", true);
						screen_value.put("schedule_type", levelString + "");
						dataListMap.put("schedule", scheduleMap);
						refreshButton(6);
					}
				});
				llSchedule.addView(scheduleView);

			}
			// Highlights index 0, the leading 全部 entry, because currentScheduleType starts at 0.
			refreshButton(6);
		} else {
			view.findViewById(R.id.ll_schedule_type).setVisibility(View.GONE);
			view.findViewById(R.id.rd_schedule_type).setVisibility(View.GONE);
		}

		// Weekly mode hides the time, area, attendance and call-object panels and opens the
		// hospital tab directly. Otherwise doctor mode opens the task-type tab, and the default
		// opens the client tab.
		if (isWeekly) {
			view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
			view.findViewById(R.id.pop_area).setVisibility(View.GONE);
			ll_attendance.setVisibility(View.GONE);
			view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);

			// If this changes the checked state, onCheckedChanged also runs initHospitalData, so
			// the direct call below can run it a second time.
			rd_hospital.setChecked(true);
			initHospitalData();
		} else if (isDoctor) {
			rd_doctor_type.setVisibility(View.VISIBLE);

			// The task-type rows are fixed here, and their positions line up with doctorValue; for
			// example, row 2, 协访任务, sends type "2".
			ph_hos_product_data1.clear();
			HashMap<String, Object> hm_doctor = new HashMap<String, Object>();
			hm_doctor.put("str", "全部类型");

			HashMap<String, Object> hm_general_task = new HashMap<String, Object>();
			hm_general_task.put("str", "普通任务");

			HashMap<String, Object> co_visit_task = new HashMap<String, Object>();
			co_visit_task.put("str", "协访任务");

			HashMap<String, Object> hm_out_task = new HashMap<String, Object>();
			hm_out_task.put("str", "院外拜访");

			HashMap<String, Object> co_outvisit_task = new HashMap<String, Object>();
			co_outvisit_task.put("str", "院外协访");

			ph_hos_product_data1.add(hm_doctor);
			ph_hos_product_data1.add(hm_general_task);
			ph_hos_product_data1.add(co_visit_task);
			ph_hos_product_data1.add(hm_out_task);
			ph_hos_product_data1.add(co_outvisit_task);
			// 默认选"全部"
			screen_value.put("type", "");
			// The label comes from the row at postion4, which is 全部类型 until a task type has been
			// picked, matching the empty type parameter set above.
			classMap.put("value", ph_hos_product_data1.get(postion4).get("str") + "");
			classMap.put("key", false);
			dataListMap.put("doctorMap", classMap);

			rd_doctor_type.setChecked(true);
			initDoctorData();
			rd_client.setVisibility(View.GONE);
		} else {
			rd_client.setChecked(true);
		}

		// Seeds class, level_ji and is_healthcare from the first class and its first option: class
		// "1" fills is_healthcare and any other class fills level. Any exception from a missing or
		// wrongly typed entry is caught and ignored, which leaves the earlier values in place.
		try {
			if (permissionClientData != null && permissionClientData.size() > 0) {
				class_type = permissionClientData.get(0).get("int") + "";
				if ("1".equals(class_type)) {
					is_healthcare = ((ArrayList<HashMap<String, Object>>) permissionClientData.get(0).get("option"))
							.get(0).get("int") + "";
				} else {
					level = ((ArrayList<HashMap<String, Object>>) permissionClientData.get(0).get("option")).get(0)
							.get("int") + "";

				}
				screen_value.put("level_ji", level);
				screen_value.put("class", class_type);
				screen_value.put("is_healthcare", is_healthcare);
			}
		} catch (Exception e) {

		}

		// The array is expected to hold five group labels, because only indices 0 to 4 are given
		// display and id arrays that initTimeData can read.
		time2_data = context.getResources().getStringArray(R.array.time_data2);
		for (int i = 0; i < time2_data.length; i++) {
			HashMap<String, Object> maph = new HashMap<String, Object>();
			if (i == 0) {
				maph.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_dy));
				maph.put(i + "", context.getResources().getStringArray(R.array.time_data_dy_id));
			} else if (i == 1) {
				maph.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_sy));
				maph.put(i + "", context.getResources().getStringArray(R.array.time_data_sy_id));
			} else if (i == 2) {
				maph.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_jd));
				maph.put(i + "", context.getResources().getStringArray(R.array.time_data_jd_id));
			} else if (i == 3) {
				maph.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_bn));
				maph.put(i + "", context.getResources().getStringArray(R.array.time_data_bn_id));
			} else if (i == 4) {
				maph.put(time2_data[i], context.getResources().getStringArray(R.array.time_data_qn));
				maph.put(i + "", context.getResources().getStringArray(R.array.time_data_qn_id));
			}
			time_data2.add(maph);
		}
		// Labels the client chip from ph_hos_data at postion2, so ph_hos_data must already hold
		// that entry. initClentData fills it from permissionClientData.
		if (isNeedClient) {
			classMap.put("value", ph_hos_data.get(postion2).get("str") + "");
			classMap.put("key", false);
			dataListMap.put("class", classMap);
		} else {
			rd_client.setVisibility(View.GONE);
		}
		// The area tab appears only when the account has the "screen" assignment. Role 4 is
		// labelled 全国, other roles by name, location and role description, and the user's own role
		// id becomes the default account_role_id.
		if (isNeedArea) {
			if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
				areaMap.put("key", false);
				// 全国
				if (CtHelpApplication.getInstance().getUserInfo().getRole() == 4) {
					areaMap.put("value", "全国");
				} else {
					areaMap.put("value",
							CtHelpApplication.getInstance().getUserInfo().getRealname() + "  " + getLocation() + "  "
									+ CtHelpApplication.getInstance().getUserInfo().getRole_description());
				}
				screen_value.put("account_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
				screen_value.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
				screen_value.put("region_named", getLocation());
				screen_value.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
				dataListMap.put("area", areaMap);

			} else {
				rd_area.setVisibility(View.GONE);
			}

		} else {
			rd_area.setVisibility(View.GONE);
		}
		// With haveAllGoods the chip shows the generic 产品 label and no goods_id is set until a
		// product is picked.
		if (isNeedGood) {
			if (haveAllGoods) {
				goodsMap.put("value", "产品");
				goodsMap.put("key", false);
				dataListMap.put("good", goodsMap);
			} else {
				// Without an "all products" entry, the first supplied product is the default
				// label; with no product supplied the label reads "产品".
				goodsMap.put("value", ph_hos_product_data.isEmpty() ? "产品" : ph_hos_product_data.get(0).get("name"));
				goodsMap.put("key", false);
				dataListMap.put("good", goodsMap);
			}

		} else {
			rd_goods.setVisibility(View.GONE);
		}
		if (isNeedTime) {

			// isEfficiency preselects the current month and sends it as month. Calendar.MONTH
			// counts from 0, hence the +1 (March gives "3"). Otherwise the whole year is selected,
			// shown as "…年全年", and month is sent as an empty string.
			if (isEfficiency) {
				timesMap.put("value", Calendar.getInstance().get(Calendar.YEAR) + "年"
						+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
				timesMap.put("key", false);
				dataListMap.put("time", timesMap);
				screen_value.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
				screen_value.put("month", (Calendar.getInstance().get(Calendar.MONTH) + 1) + "");
				screen_value.put("timeTile", Calendar.getInstance().get(Calendar.YEAR) + "年"
						+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
			} else {
				timesMap.put("value", Calendar.getInstance().get(Calendar.YEAR) + "年全年");
				timesMap.put("key", false);
				dataListMap.put("time", timesMap);
				screen_value.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
				screen_value.put("month", "");
				screen_value.put("timeTile", Calendar.getInstance().get(Calendar.YEAR) + "年全年");

			}

		} else {
			rd_time.setVisibility(View.GONE);
		}
		// Each branch fills its button lists before calling refreshButton, which indexes those
		// lists by fixed counts. It also resets the group index, so the first button is
		// highlighted and its value is written to level_ji or is_healthcare. For business, index 4
		// (全部等级) maps to the first button.
		if (isNeedHospital) {

			if ("1".equals(mClass)) {// 药品全部/全部等级

				newHealth.add(tv_health_all);
				newHealth.add(tv_health_yes);
				newHealth.add(tv_health_no);

				newLevel.add(tv_level_all);
				newLevel.add(tv_level_a);
				newLevel.add(tv_level_b);
				newLevel.add(tv_level_c);
				newLevel.add(tv_level_d);
				newLevel.add(tv_level_personal);

				currentHealth = 0;
				currentLevel = 0;

				refreshButton(1);
				refreshButton(2);

				hospitalMap.put("value", "全部/全部等级");
				hospitalMap.put("key", false);
				dataListMap.put("hospital", hospitalMap);

			} else if ("2".equals(mClass)) {// 医院

				newHospitalLevel.add(tv_new_hospital_all);
				newHospitalLevel.add(tv_new_hospital_san);
				newHospitalLevel.add(tv_new_hospital_er);
				newHospitalLevel.add(tv_new_hospital_yi);

				newHospitalLevel.add(tv_new_hospital_xz);
				newHospitalLevel.add(tv_new_hospital_cw);
				newHospitalLevel.add(tv_new_hospital_grzs);
				newHospitalLevel.add(tv_new_hospital_qt);

				currentHosLevel = 0;
				refreshButton(3);

				// 增加重点拜访商户
				newKeyVisitingType.add(tv_key_all);
				newKeyVisitingType.add(tv_key_yes);
				newKeyVisitingType.add(tv_key_no);
				currentHosLevelType = 0;
				refreshButton(5);
				hospitalMap.put("value", "全部医院");
				hospitalMap.put("key", false);
				dataListMap.put("hospital", hospitalMap);

			} else if ("4".equals(mClass)) {// 等级
				newInvestLevel.add(tvInvestLvAll);
				newInvestLevel.add(tvInvestLv1);
				newInvestLevel.add(tvInvestLv2);
				newInvestLevel.add(tvInvestLv3);
				newInvestLevel.add(tvInvestLv4);
				currentInvestType = 0;

				refreshButton(7);

				hospitalMap.put("value", "全部等级");
				hospitalMap.put("key", false);
				dataListMap.put("hospital", hospitalMap);

			} else {// 全部等级/全部类型

				newBusinessLevel.add(tv_business_all);
				newBusinessLevel.add(tv_business_third);
				newBusinessLevel.add(tv_business_second);
				newBusinessLevel.add(tv_business_first);
				newBusinessLevel.add(tv_business_lszb);
				newBusinessType.add(tv_business_all_lx);

				newBusinessType.add(tv_business_xy);
				newBusinessType.add(tv_business_no_xy);
				newBusinessType.add(tv_business_qz);
				// 4 is the index of 全部等级 in newBusinessLevelValue and newBusinessLevelString.
				// refreshButton(4) maps it to the first button of the row and sends an empty
				// level_ji.
				currentBusiness = 4;

				refreshButton(4);

				hospitalMap.put("value", "全部等级/全部类型");
				hospitalMap.put("key", false);
				dataListMap.put("hospital", hospitalMap);

			}
			// 客户性质筛选
			if (isNeedGener) {
				// Client nature hides the time, area, attendance and call-object panels, then goes
				// into the pharmacy or hospital container depending on mClass. initGener adds the
				// genre chip and sets genre to an empty string.
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				ll_attendance.setVisibility(View.GONE);
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);

				if ("1".equals(mClass)) {// 药品
					View pnhInflater = inflater.inflate(R.layout.layout_client_ph, null);
					llPhGener.removeAllViews();
					llPhGener.addView(pnhInflater);
					initGener((LinearLayout) pnhInflater.findViewById(R.id.ll_gener));
				} else {
					View hosInflater = inflater.inflate(R.layout.layout_client_gener, null);
					llHosGener.removeAllViews();
					llHosGener.addView(hosInflater);
					initGener((LinearLayout) hosInflater.findViewById(R.id.ll_gener));
				}
			}
		} else {
			rd_hospital.setVisibility(View.GONE);
		}
		screen_value.put("is_main", "");
		if (isNeedWeeklyTime) {
			// If the current year is missing from the week years, postion_year keeps its previous
			// value, which is 0 the first time.
			years = CtHelpApplication.getInstance().getYearsWeek();

			for (int i = 0; i < years.length; i++) {
				if ((now_year + "").equals(years[i])) {
					postion_year = i;
				}
			}
			year_ph = years[postion_year] + "";
			rd_weekly_time.setVisibility(View.VISIBLE);

			// The adapter starts with no selection (-1) and wraps the shared ph_weekly_time_data
			// list, so getWeeklyTimeList only has to refill that list and notify.
			mWeeklyTimeAdapter = new SubWeeklyTimeAdapter(ph_weekly_time_data, context, -1);

			listview_four.setAdapter(mWeeklyTimeAdapter);
			isFirstInitWeeklyTime = true;
			// The first load passes true, so the week chip appears unhighlighted until the user
			// picks a week or a year.
			getWeeklyTimeList(Calendar.getInstance().get(Calendar.YEAR) + "", true);

		} else {
			rd_weekly_time.setVisibility(View.GONE);
		}

		// Attendance opens its own tab and resets the schedule chip to 全部 with an empty
		// schedule_type, overriding whatever the schedule or action sections set.
		if (isNeedAttendance) {
			ll_attendance.setVisibility(View.VISIBLE);
			rd_attendance.setVisibility(View.VISIBLE);
			scheduleMap.put("value", "全部");
			scheduleMap.put("key", false);
			screen_value.put("schedule_type", "");
			dataListMap.put("schedule", scheduleMap);
			rd_attendance.setChecked(true);
		} else {
			ll_attendance.setVisibility(View.GONE);
			rd_attendance.setVisibility(View.GONE);
		}

		if(isNeedCallObject||isNeedCallType){
			view.findViewById(R.id.ll_show_call_object).setVisibility(View.VISIBLE);
			rd_call_object.setVisibility(View.VISIBLE);
		}else{
			rd_call_object.setVisibility(View.GONE);
			view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);
		}
		// Draws the chip rows from all entries put above and rebuilds screenDesc.
		initScreenData();
	}

	/**
	 * Shows the two-level client class picker: the first list holds the classes, and the second
	 * holds the options of the class at postion1. Picking an option stores its "int" as
	 * is_healthcare for class "1" and as level otherwise, clearing the other field. With screen
	 * type 5 the value always goes to level.
	 */
	@SuppressWarnings("unchecked")
	public void initClentData() {
		adapter_list_top = new FristClientAdapter(context, permissionClientData, postion1);

		listView_frist.setAdapter(adapter_list_top);
		ph_hos_data.clear();
		if (permissionClientData != null && permissionClientData.size() != 0) {
			ph_hos_data.addAll((ArrayList<HashMap<String, Object>>) permissionClientData.get(postion1).get("option"));
		}

		view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);

		view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);

		adapter_list_top2 = new Sub2Adapter(context, ph_hos_data, postion2);
		adapter_list_top2.notifyDataSetChanged();
		listView_second.setAdapter(adapter_list_top2);

		listView_frist.setVisibility(View.VISIBLE);
		ll_listview_second.setVisibility(View.VISIBLE);
		listView_second.setVisibility(View.VISIBLE);
		ll_key_hospital.setVisibility(View.GONE);
		listView_third.setVisibility(View.GONE);
		listview_four.setVisibility(View.GONE);

		// Switching class refills ph_hos_data and rebuilds the option adapter with row 0
		// highlighted. No parameter changes until an option is picked in the second list.
		listView_frist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				postion1 = position;
				adapter_list_top.setFoodpoition(postion1);
				ph_hos_data.clear();
				ph_hos_data.addAll(
						(ArrayList<HashMap<String, Object>>) permissionClientData.get(postion1).get(("option")));
				adapter_list_top2 = new Sub2Adapter(context, ph_hos_data, postion2);

				adapter_list_top2.setFoodpoition(0);
				adapter_list_top2.notifyDataSetChanged();

				listView_second.setAdapter(adapter_list_top2);

			}
		});
		listView_second.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chip is redrawn before class_type and the parameters are updated; only the
				// chip label depends on the redraw.
				postion2 = position;
				adapter_list_top2.setFoodpoition(postion2);

				classMap.put("value", ph_hos_data.get(postion2).get("str") + "");
				classMap.put("key", true);
				dataListMap.put("class", classMap);

				initScreenData();

				class_type = permissionClientData.get(postion1).get("int") + "";

				// The "1".equals check uses trim, so a class code with surrounding spaces still
				// counts as class "1".
				if (type != 5) {
					if ("1".equals(class_type.trim())) {
						level = "";
						is_healthcare = ph_hos_data.get(postion2).get("int") + "";
					} else {
						is_healthcare = "";
						level = ph_hos_data.get(postion2).get("int") + "";
					}
				} else {
					is_healthcare = "";
					level = ph_hos_data.get(postion2).get("int") + "";
				}
				screen_value.put("level_ji", level);
				screen_value.put("class", class_type);
				screen_value.put("is_healthcare", is_healthcare);

			}
		});

	}

	/**
	 * Shows the button panel that matches mClass and makes this object the click listener of its
	 * buttons, so onClick records each pick. The key-visit row appears only for hospitals when
	 * isMain is set. The list listeners below follow the same rules as in initClentData but write
	 * the hospital chip instead of the client chip.
	 */
	@SuppressWarnings("unchecked")
	public void initHospitalData() {
		listView_frist.setVisibility(View.GONE);

		ph_hos_data.clear();
		if ("2".equals(mClass)) {
			if (isMain) {
				ll_key_hospital.setVisibility(View.VISIBLE);
			} else {
				ll_key_hospital.setVisibility(View.GONE);
			}

			rd_hospital.setText("医院级别");
			ll_listview_second.setVisibility(View.VISIBLE);
			listView_second.setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);
			tv_new_hospital_all.setOnClickListener(this);
			tv_new_hospital_san.setOnClickListener(this);
			tv_new_hospital_er.setOnClickListener(this);
			tv_new_hospital_yi.setOnClickListener(this);
			tv_new_hospital_xz.setOnClickListener(this);
			tv_new_hospital_cw.setOnClickListener(this);
			tv_new_hospital_grzs.setOnClickListener(this);
			tv_new_hospital_qt.setOnClickListener(this);

			tv_key_all.setOnClickListener(this);
			tv_key_no.setOnClickListener(this);
			tv_key_yes.setOnClickListener(this);

		} else if ("1".equals(mClass)) {
			// isHealth only hides the healthcare row; the level buttons stay, so level_ji can
			// still be chosen while is_healthcare keeps its default.
			if (isHealth) {
				view.findViewById(R.id.ll_is_health).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.ll_is_health).setVisibility(View.GONE);
			}

			ll_key_hospital.setVisibility(View.GONE);

			rd_hospital.setText("药店类型");
			ll_listview_second.setVisibility(View.GONE);
			listView_second.setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);
			tv_health_all.setOnClickListener(this);
			tv_health_yes.setOnClickListener(this);
			tv_health_no.setOnClickListener(this);

			tv_level_all.setOnClickListener(this);
			tv_level_a.setOnClickListener(this);
			tv_level_b.setOnClickListener(this);
			tv_level_c.setOnClickListener(this);
			tv_level_d.setOnClickListener(this);
			tv_level_personal.setOnClickListener(this);

		} else if ("4".equals(mClass)) {// 等级
			ll_key_hospital.setVisibility(View.GONE);
			rd_hospital.setText("等级");
			ll_listview_second.setVisibility(View.GONE);
			listView_second.setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_invest).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);

		} else {

			// isGenre decides whether the business genre row is visible inside the business panel.
			if (isGenre) {
				llGenre.setVisibility(View.VISIBLE);
			} else {
				llGenre.setVisibility(View.GONE);
			}

			ll_key_hospital.setVisibility(View.GONE);
			rd_hospital.setText("商户类型");
			ll_listview_second.setVisibility(View.GONE);
			listView_second.setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_business_type).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
			tv_business_all.setOnClickListener(this);
			tv_business_first.setOnClickListener(this);
			tv_business_second.setOnClickListener(this);
			tv_business_third.setOnClickListener(this);
			tv_business_lszb.setOnClickListener(this);
			tv_business_all_lx.setOnClickListener(this);
			tv_business_xy.setOnClickListener(this);
			tv_business_no_xy.setOnClickListener(this);
			tv_business_qz.setOnClickListener(this);

		}

		listView_third.setVisibility(View.GONE);
		listview_four.setVisibility(View.GONE);

		listView_frist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				postion1 = position;
				adapter_list_top.setFoodpoition(postion1);
				ph_hos_data.clear();
				ph_hos_data.addAll(
						(ArrayList<HashMap<String, Object>>) permissionClientData.get(postion1).get(("option")));
				adapter_list_top2 = new Sub2Adapter(context, ph_hos_data, postion2);

				adapter_list_top2.setFoodpoition(0);
				adapter_list_top2.notifyDataSetChanged();

				listView_second.setAdapter(adapter_list_top2);

			}
		});
		listView_second.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				postion2 = position;
				adapter_list_top2.setFoodpoition(postion2);
				hospitalMap.put("value", ph_hos_data.get(postion2).get("str") + "");
				hospitalMap.put("key", true);
				dataListMap.put("hospital", hospitalMap);
				class_type = permissionClientData.get(postion1).get("int") + "";
				if (type != 5) {
					if ("1".equals(class_type.trim())) {
						level = "";
						is_healthcare = ph_hos_data.get(postion2).get("int") + "";
					} else {
						is_healthcare = "";
						level = ph_hos_data.get(postion2).get("int") + "";
					}
				} else {
					is_healthcare = "";
					level = ph_hos_data.get(postion2).get("int") + "";
				}
				screen_value.put("level_ji", level);
				screen_value.put("class", class_type);
				screen_value.put("is_healthcare", is_healthcare);
				initScreenData();
			}
		});

	}

	/**
	 * Three cascading lists: years, time groups and the items of the chosen group. The selection
	 * is reset on every call. isEfficiency selects group 0 and the current month's index
	 * (Calendar.MONTH, counted from 0); otherwise group 4, item 0 is selected. The year is set to
	 * the current year when it is listed.
	 */
	public void initTimeData() {

		listView_frist.setVisibility(View.VISIBLE);
		listView_second.setVisibility(View.VISIBLE);
		ll_listview_second.setVisibility(View.GONE);
		ll_key_hospital.setVisibility(View.GONE);
		listView_third.setVisibility(View.VISIBLE);
		listview_four.setVisibility(View.GONE);
		final String[] years = CtHelpApplication.getInstance().getYears();
		postion_year = 0;

		view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);
		if (isEfficiency) {
			postion_month = 0;
			postion_day = Calendar.getInstance().get(Calendar.MONTH);
		} else {
			postion_month = 4;
			postion_day = 0;
		}

		for (int i = 0; i < years.length; i++) {
			if ((now_year + "").equals(years[i])) {
				postion_year = i;
			}
		}
		year_ph = years[postion_year] + "";

		// month_ph comes from the id array (keyed by the group index as text), while the labels
		// come from the display array, so both arrays of a group must line up by index.
		month_ph = ((String[]) time_data2.get(postion_month).get(postion_month + ""))[postion_day];
		final SelectTimeAdapter adapter_list_top = new SelectTimeAdapter(years, context, postion_year);
		final SelectTimeAdapter adapter_list_month = new SelectTimeAdapter(time2_data, context, postion_month);
		adapter_list_day = new SelectTimeAdapter((String[]) time_data2.get(postion_month).get(time2_data[postion_month]),
				context, postion_day);
		listView_frist.setAdapter(adapter_list_top);
		listView_second.setAdapter(adapter_list_month);
		listView_third.setAdapter(adapter_list_day);
		// Year and group clicks only move the highlight. Parameters and the chip change only when
		// an item is picked in the third list.
		listView_frist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				postion_year = position;
				adapter_list_top.setPostion(postion_year);
			}
		});

		listView_second.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int num_pos, long id) {

				postion_month = num_pos;
				adapter_list_month.setPostion(postion_month);
				// Rebuilds the item list for the new group and keeps postion_day as the
				// highlighted index.
				adapter_list_day = new SelectTimeAdapter(
						(String[]) time_data2.get(num_pos).get(time2_data[num_pos]), context, postion_day);
				listView_third.setAdapter(adapter_list_day);

			}
		});

		// Applies the whole selection from the same three indices: the year and month_ph
		// parameters, the three positions as text, timeTile and the chip. For example, year entry
		// "X" with item label "L" gives the title "X年L".
		listView_third.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				postion_day = pos;
				adapter_list_day.setPostion(postion_day);
				String time = years[postion_year] + "年";

				time += ((String[]) time_data2.get(postion_month).get(time2_data[postion_month]))[postion_day];
				year_ph = years[postion_year] + "";
				month_ph = ((String[]) time_data2.get(postion_month).get(postion_month + ""))[postion_day];
				screen_value.put("year", year_ph + "");
				screen_value.put("month", month_ph + "");

				screen_value.put("position_year", postion_year + "");
				screen_value.put("position_month", postion_month + "");
				screen_value.put("position_day", postion_day + "");

				screen_value.put("timeTile", time);
				timesMap.put("value", years[postion_year] + "年"
						+ ((String[]) time_data2.get(postion_month).get(time2_data[postion_month]))[postion_day]);
				timesMap.put("key", true);
				dataListMap.put("time", timesMap);
				initScreenData();
			}
		});

	}

    /**
     * Lists ph_hos_product_data in the first list. A click stores the row's goods_id and labels
     * the product chip with its name. Products are fetched only when the list is empty, so a list
     * supplied through setNoAllGoods is used as it is.
     */
    public void initGoodsData() {
		listView_frist.setVisibility(View.VISIBLE);
		view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);
		listView_frist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// postion3 also seeds the adapter below, so the last pick stays highlighted each
				// time the tab is reopened.
				postion3 = position;
				goods_id = ph_hos_product_data.get(position).get("goods_id") + "";
				screen_value.put("goods_id", goods_id);
				goodsMap.put("value", ph_hos_product_data.get(position).get("name") + "");
				goodsMap.put("key", true);
				dataListMap.put("good", goodsMap);
				adapter_list_top3.setFoodpoition(postion3);
				initScreenData();
			}
		});

		ll_listview_second.setVisibility(View.GONE);
		listView_second.setVisibility(View.GONE);
		ll_key_hospital.setVisibility(View.GONE);
		listView_third.setVisibility(View.GONE);
		listview_four.setVisibility(View.GONE);
		adapter_list_top3 = new Sub2Adapter(context, ph_hos_product_data, postion3);
		adapter_list_top3.setCountDetail(true);

		listView_frist.setAdapter(adapter_list_top3);
		if (ph_hos_product_data.size() == 0) {
			getProductList();
		}

	}

	/**
	 * Lists the fixed task types built in initView. The row position picks the type parameter from
	 * doctorValue and labels the chip stored under "doctorMap".
	 */
	public void initDoctorData() {
		listView_frist.setVisibility(View.VISIBLE);
		view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);
		listView_frist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				postion4 = position;

				// Position indexes doctorValue directly, so the list must not have more than five
				// rows.
				goods_id1 = doctorValue[position];
				screen_value.put("type", goods_id1);

				doctorMap.put("value", ph_hos_product_data1.get(position).get("str") + "");
				doctorMap.put("key", true);
				dataListMap.put("doctorMap", doctorMap);

				adapter_list_top4.setFoodpoition(postion4);
				initScreenData();
			}
		});

		ll_listview_second.setVisibility(View.GONE);
		listView_second.setVisibility(View.GONE);
		ll_key_hospital.setVisibility(View.GONE);
		listView_third.setVisibility(View.GONE);
		listview_four.setVisibility(View.GONE);
		adapter_list_top4 = new Sub2Adapter(context, ph_hos_product_data1, postion4);
		listView_frist.setAdapter(adapter_list_top4);

	}

	/**
	 * Year list plus week list. Picking a year tells the adapter which year is shown and fetches
	 * that year's weeks. Picking a week sets the chip to year/week and sends the plan_stime to
	 * plan_etime range.
	 */
	public void initWeeklyTimeData() {
		ll_listview_second.setVisibility(View.GONE);
		ll_key_hospital.setVisibility(View.GONE);
		listView_second.setVisibility(View.GONE);
		listView_third.setVisibility(View.GONE);
		listview_four.setVisibility(View.VISIBLE);
		listView_frist.setVisibility(View.VISIBLE);
		view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
		view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);
		final SelectTimeAdapter adapter_list_top = new SelectTimeAdapter(years, context, postion_year);
		listView_frist.setAdapter(adapter_list_top);

		listView_frist.setSelection(postion_year);
		listView_frist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Year picks fetch with isFrist false, so the refreshed week chip shows as a user
				// choice.
				postion_year = pos;
				adapter_list_top.setPostion(postion_year);
				if (mWeeklyTimeAdapter != null) {
					mWeeklyTimeAdapter.setYearSelect(years[pos]);
				}
				getWeeklyTimeList(years[pos], false);
			}
		});

		if (mWeeklyTimeAdapter != null) {
			mWeeklyTimeAdapter.notifyDataSetChanged();
		}

		listview_four.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				// postion_week is public so callers can read the chosen row after submit.
				postion_week = pos;

				mWeeklyTimeAdapter.setPostion(postion_week);

				weektimesMap.put("value", years[postion_year] + "年/" + ph_weekly_time_data.get(pos).getWeek() + "周");
				weektimesMap.put("key", true);
				dataListMap.put("weektime", weektimesMap);

				boolean dayIs = false;
				// 日的比较，开始日期晚于结束日期时结束日期在下一年
				SimpleDateFormat simpim = new SimpleDateFormat("yyyy-MM-dd");
				// Parsing needs the day texts in MM-dd form after the "yyyy-" prefix. If parsing
				// fails, the exception is printed, dayIs stays false, and both ends use the
				// selected year.
				try {
					Date date1 = simpim.parse(years[postion_year] + "-" + ph_weekly_time_data.get(pos).getDay1());
					Date date2 = simpim.parse(years[postion_year] + "-" + ph_weekly_time_data.get(pos).getDay2());

					dayIs = date1.after(date2);

				} catch (ParseException e) {
					e.printStackTrace();
				}
				screen_value.put("plan_stime", (years[postion_year] + "-" + ph_weekly_time_data.get(pos).getDay1()));
				screen_value.put("jump_display", (ph_weekly_time_data.get(pos).getJump_display()));
				// The selected year must be numeric text, because it is parsed to add one for a
				// week that ends in the next year.
				screen_value.put("plan_etime", dayIs ? ((Integer.parseInt(years[postion_year]) + 1) + "") + "-"
						+ ph_weekly_time_data.get(pos).getDay2()
						: years[postion_year] + "-" + ph_weekly_time_data.get(pos).getDay2());
				initScreenData();

			}
		});

	}

	/**
	 * Requests the work weeks of a year. On status 0 it sets the week chip to the current week
	 * from data.statement.now_week and redraws the chips. It then flattens data.monthList: each
	 * month's weekList becomes WeeklyTime entries in order. start_data and end_data lose their
	 * first five characters, which must leave the month-day text that the week click handler
	 * parses after adding the year.
	 */
	public void getWeeklyTimeList(final String year, final boolean isFrist) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("year", year);
		FastHttp.ajax(P2PSURL.WORK_WEEK_LIST, map, new AjaxCallBack() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void callBack(ResponseEntity entity) {
				if (entity.getStatus() == 0) {
					ArrayList<HashMap<String, Object>> list = null;
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), context);
					// status is compared as text, so both a String "0" and a numeric 0 pass.
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> obj = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> obj2 = (HashMap<String, Object>) obj.get("statement");

						nowWeek = obj2.get("now_week") + "";
						weektimesMap.put("value", year + "年/" + obj2.get("now_week") + "周");
						// Highlighted unless this is the first load started from initView.
						weektimesMap.put("key", !isFrist);
						dataListMap.put("weektime", weektimesMap);
						isFirstInitWeeklyTime = false;
						initScreenData();

						list = (ArrayList<HashMap<String, Object>>) obj.get("monthList");

						if (list != null) {
							if (ph_weekly_time_data != null) {
								ph_weekly_time_data.clear();
							}
							for (int i = 0; i < list.size(); i++) {
								// month and week are parsed with Integer.parseInt, so a
								// non-numeric value in the reply throws inside the callback.
								int month = Integer.parseInt((list.get(i).get("month") + ""));

								ArrayList<HashMap<String, Object>> list2 = (ArrayList<HashMap<String, Object>>) list
										.get(i).get("weekList");
								for (int j = 0; j < list2.size(); j++) {
									String day1 = list2.get(j).get("start_data") + "";
									String day2 = list2.get(j).get("end_data") + "";
									String jumpDisplay = (list2.get(j).get("jump_display") + "");
									int week = Integer
											.parseInt(list2.get(j).get("week") + "");

									WeeklyTime weeklyTime;
									// The true flag marks the first week of each month; later
									// weeks in the same month get false.
									if (j == 0) {
										weeklyTime = new WeeklyTime(true, month, week, day1.substring(5),
												day2.substring(5), jumpDisplay);
									} else {
										weeklyTime = new WeeklyTime(false, month, week, day1.substring(5),
												day2.substring(5), jumpDisplay);
									}
									ph_weekly_time_data.add(weeklyTime);
								}
							}
						}
						if (mWeeklyTimeAdapter != null) {
							mWeeklyTimeAdapter.setCurrentWeek(nowWeek);
							// Clears the week highlight after a reload; the current week is marked
							// separately through setCurrentWeek.
							mWeeklyTimeAdapter.setPostion(-1);
							mWeeklyTimeAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			public boolean stop(int what) {
				return false;
			}
		});

	}

	/**
	 * Appends each returned goods entry to ph_hos_product_data after rewriting its name as name
	 * followed directly by spec; for example, name "A" and spec "5g" give "A5g". The reply's
	 * entries are modified in place. The adapter is then notified so the product list redraws.
	 */
	public void getProductList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "");
		map.put("class", mClass);
		FastHttp.ajax(P2PSURL.GOODS_SCREEN_LIST, map, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity entity) {
				if (entity.getStatus() == 0) {
					ArrayList<HashMap<String, Object>> list = null;
					HashMap<String, Object> maps = JsonUtil.parseJsonFinal(entity.getContentAsString(), context);
					if ("0".equals(maps.get("status") + "")) {
						HashMap<String, Object> dataMap = (HashMap<String, Object>) maps.get("data");
						list = (ArrayList<HashMap<String, Object>>) dataMap.get("goodsList");
						if (list != null) {
							HashMap<String, Object> hm = new HashMap<String, Object>();
							for (int i = 0; i < list.size(); i++) {
								hm = list.get(i);
								hm.put("name", hm.get("name") + "" + hm.get("spec"));
								ph_hos_product_data.add(hm);
							}
						}
						// adapter_list_top3 is created by initGoodsData, the shown caller, before
						// it starts this request.
						adapter_list_top3.notifyDataSetChanged();
					}
				}

			}

			@Override
			public boolean stop(int what) {
				return false;
			}

		});
	}

	/**
	 * Non-focusable window that accepts outside touches, shown at the bottom of floatLayout. Each
	 * call creates a new PopupWindow around the same content view.
	 */
	public void showPopWindow(View marginView, View floatLayout) {
		popupWinddow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWinddow.setAnimationStyle(R.style.PopupAnimation);

		popupWinddow.setOutsideTouchable(true);
		// A non-null background drawable is what lets the window react to outside touches on older
		// platform versions.
		popupWinddow.setBackgroundDrawable(new BitmapDrawable());

		popupWinddow.showAtLocation(floatLayout, Gravity.BOTTOM, 0, 0);
		popupWinddow.update();
	}

	/**
	 * Focusable window shown below borderView with outside touches turned off, so it closes only
	 * through submit or the back key.
	 */
	public void show(View borderView) {
		popupWinddow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWinddow.setContentView(view);
		popupWinddow.setAnimationStyle(R.style.AnimationPreview);
		popupWinddow.setOutsideTouchable(false);
		popupWinddow.setBackgroundDrawable(new BitmapDrawable());
		popupWinddow.showAsDropDown(borderView);

	}

	/**
	 * Same as show(View), then replaces screen_value with the caller's map. Later picks and submit
	 * write into that same object, so the caller sees changes even without the callback.
	 */
	public void show(View borderView, HashMap<String, String> hashMap) {
		popupWinddow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWinddow.setContentView(view);
		popupWinddow.setAnimationStyle(R.style.AnimationPreview);
		popupWinddow.setOutsideTouchable(false);
		popupWinddow.setBackgroundDrawable(new BitmapDrawable());
		popupWinddow.showAsDropDown(borderView);
		screen_value = hashMap;

	}

	// 点击事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reset: clears all parameters and rebuilds the defaults through initView. It then blanks
		// each custom value view remembered in textAList and removes the parameter named by that
		// view's plain tag. setChecked(tag) reopens the tab last chosen through setChecked.
		case R.id.btn_clear:
			// 先清除缓存，保存状态
			screen_value.clear();
			currentGenerType = 0;
			// 初始化弹框
			initView();

			for (int i = 0; i < textAList.size(); i++) {
				TextView textView = textAList.get(i);
				textView.setText("");
				textView.setTag(R.string.key1, null);
				if (screen_value.containsKey(textView.getTag())) {
					screen_value.remove(textView.getTag());
				}

			}
			setChecked(tag);

			break;
		case R.id.btn_submit:// 提交，所有的筛选条件获取后，初始化数据做后续操作
			// Custom client fields are copied only if their panel was opened. Each visible slot
			// contributes custom_field_n, taken from the option key that showStyleDialog stored
			// under key1.
			if (isCallObject) {
				if (ll_style1.getVisibility() == View.VISIBLE) {
					if (!Tools.isNull("" + tv_style_value1.getTag(R.string.key1))) {
						screen_value.put("custom_field_1", "" + tv_style_value1.getTag(R.string.key1));
					}
				}

				if (ll_style2.getVisibility() == View.VISIBLE) {
					if (!Tools.isNull("" + tv_style_value2.getTag(R.string.key1))) {
						screen_value.put("custom_field_2", "" + tv_style_value2.getTag(R.string.key1));
					}
				}
				if (ll_style3.getVisibility() == View.VISIBLE) {
					if (!Tools.isNull("" + tv_style_value3.getTag(R.string.key1))) {
						screen_value.put("custom_field_3", "" + tv_style_value3.getTag(R.string.key1));
					}
				}
				if (ll_style4.getVisibility() == View.VISIBLE) {
					if (!Tools.isNull("" + tv_style_value4.getTag(R.string.key1))) {
						screen_value.put("custom_field_4", "" + tv_style_value4.getTag(R.string.key1));
					}
				}
				if (ll_style5.getVisibility() == View.VISIBLE) {
					if (!Tools.isNull("" + tv_style_value5.getTag(R.string.key1))) {
						screen_value.put("custom_field_5", "" + tv_style_value5.getTag(R.string.key1));
					}
				}
				if (ll_style6.getVisibility() == View.VISIBLE) {
					if (!Tools.isNull("" + tv_style_value6.getTag(R.string.key1))) {
						screen_value.put("custom_field_6", "" + tv_style_value6.getTag(R.string.key1));
					}
				}

				if (!Tools.isNull("" + tv_style_value6.getTag(R.string.key1))) {
					screen_value.put("custom_field_6", "" + tv_style_value6.getTag(R.string.key1));
				}

			}

			// timeValue carries the time chip text. The description passed on is the chip labels
			// joined with "/", with the trailing slash removed.
			screen_value.put("timeValue", timesMap.get("value") + "");
			onItemClick.onItemClick(screen_value, "已选择：" + subString(screenDesc));

			// Dismisses the window this object created; the chip and parameter state stays in the
			// fields for the next showing.
			popupWinddow.dismiss();

			break;
		case R.id.iv_weekly_time_open:// 定义按钮的点击
			// Toggles isKey between "0" and "1", swaps the icon, and sends the new value as
			// is_main.
			if (isKey.equals("0")) {
				iv_weekly_time_open.setImageResource(R.drawable.btn_open1);
				isKey = "1";
			} else {
				iv_weekly_time_open.setImageResource(R.drawable.btn_close1);
				isKey = "0";
			}
			screen_value.put("is_main", isKey);
			break;
		// Hospital level buttons: the index picks the level_ji value from newHospitalLevelValue
		// inside refreshButton(3), and the chip shows the button's own text.
		case R.id.tv_new_hospital_all:
			currentHosLevel = 0;
			hospitalMap.put("value", tv_new_hospital_all.getText().toString());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(3);
			break;
		case R.id.tv_new_hospital_san:
			currentHosLevel = 1;
			hospitalMap.put("value", tv_new_hospital_san.getText().toString());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(3);
			break;
		case R.id.tv_new_hospital_er:
			currentHosLevel = 2;
			hospitalMap.put("value", tv_new_hospital_er.getText().toString());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(3);
			break;
		case R.id.tv_new_hospital_yi:
			currentHosLevel = 3;
			hospitalMap.put("value", tv_new_hospital_yi.getText().toString());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(3);
			break;
		case R.id.tv_new_hospital_xz:
			currentHosLevel = 4;
			hospitalMap.put("value", tv_new_hospital_xz.getText().toString());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(3);
			break;
		case R.id.tv_new_hospital_cw:
			currentHosLevel = 5;
			hospitalMap.put("value", tv_new_hospital_cw.getText().toString());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(3);
			break;
		case R.id.tv_new_hospital_grzs:
			currentHosLevel = 6;
			hospitalMap.put("value", tv_new_hospital_grzs.getText().toString());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(3);
			break;
		case R.id.tv_new_hospital_qt:
			currentHosLevel = 7;
			hospitalMap.put("value", tv_new_hospital_qt.getText().toString());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(3);
			break;
		// Healthcare and level buttons share one chip labelled health/level. For example,
		// currentHealth 1 with currentLevel 2 gives "医保/B级". refreshButton(1) writes is_healthcare
		// and refreshButton(2) writes level_ji.
		case R.id.tv_health_all:
			currentHealth = 0;
			hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(1);
			break;
		case R.id.tv_health_yes:
			currentHealth = 1;
			hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(1);
			break;
		case R.id.tv_health_no:
			currentHealth = 2;
			hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(1);
			break;
		case R.id.tv_level_all:
			currentLevel = 0;
			hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(2);
			break;
		case R.id.tv_level_a:
			currentLevel = 1;
			hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(2);
			break;
		case R.id.tv_level_b:
			currentLevel = 2;
			hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(2);
			break;
		case R.id.tv_level_c:
			currentLevel = 3;
			hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(2);
			break;
		case R.id.tv_level_d:
			currentLevel = 4;
			hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(2);
			break;
		case R.id.tv_level_personal:
			currentLevel = 5;
			hospitalMap.put("value", newHealthStr[currentHealth] + "/" + newLevelStr[currentLevel]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(2);
			break;

		// Business type and level share the chip "level/type", with currentBusiness indexing
		// newBusinessLevelString. For example, level 2 with type 1 gives "三级商户/协议".
		// refreshButton(4) writes both level_ji and genre.
		case R.id.tv_business_xy:
			currentBusinessType = 1;
			hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/"
					+ busineessTypeStr[currentBusinessType]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(4);
			break;

		case R.id.tv_business_all_lx:
			currentBusinessType = 0;
			hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/"
					+ busineessTypeStr[currentBusinessType]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(4);
			break;
		case R.id.tv_business_no_xy:
			currentBusinessType = 2;
			hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/"
					+ busineessTypeStr[currentBusinessType]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(4);
			break;
		case R.id.tv_business_qz:
			currentBusinessType = 3;
			hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/"
					+ busineessTypeStr[currentBusinessType]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(4);
			break;

		case R.id.tv_business_all:
			currentBusiness = 4;
			hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/"
					+ busineessTypeStr[currentBusinessType]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(4);
			break;
		case R.id.tv_business_third:

			currentBusiness = 2;
			hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/"
					+ busineessTypeStr[currentBusinessType]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(4);
			break;
		case R.id.tv_business_second:
			currentBusiness = 1;
			hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/"
					+ busineessTypeStr[currentBusinessType]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(4);
			break;
		case R.id.tv_business_first:
			currentBusiness = 0;
			hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/"
					+ busineessTypeStr[currentBusinessType]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(4);
			break;
		case R.id.tv_business_lszb:
			currentBusiness = 3;
			hospitalMap.put("value", newBusinessLevelString[currentBusiness] + "/"
					+ busineessTypeStr[currentBusinessType]);
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(4);
			break;
		// Key-visit buttons only set is_main ("" for all, "1" for yes, "0" for no) and recolor the
		// row; they do not change any chip.
		case R.id.tv_key_all:
			currentHosLevelType = 0;
			screen_value.put("is_main", "");
			refreshButton(5);
			break;
		case R.id.tv_key_yes:
			currentHosLevelType = 1;
			screen_value.put("is_main", "1");
			refreshButton(5);
			break;
		case R.id.tv_key_no:
			currentHosLevelType = 2;
			screen_value.put("is_main", "0");
			refreshButton(5);
			break;

		// Grade buttons store their own text as the chip value. refreshButton(7) sends investValue
		// at the chosen index as level_ji.
		case R.id.tv_invest_all:
			currentInvestType = 0;
			hospitalMap.put("value", tvInvestLvAll.getText());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(7);
			break;
		case R.id.tv_invest_1:
			currentInvestType = 1;

			hospitalMap.put("value", tvInvestLv1.getText());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(7);
			break;
		case R.id.tv_invest_2:
			currentInvestType = 2;

			hospitalMap.put("value", tvInvestLv2.getText());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(7);
			break;
		case R.id.tv_invest_3:
			currentInvestType = 3;

			hospitalMap.put("value", tvInvestLv3.getText());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(7);
			break;
		case R.id.tv_invest_4:
			currentInvestType = 4;

			hospitalMap.put("value", tvInvestLv4.getText());
			hospitalMap.put("key", true);
			dataListMap.put("hospital", hospitalMap);
			refreshButton(7);
			break;

		// Attendance buttons send schedule_type "" for 全部, "0" for 未考勤, "2" for 异常 and "1" for 正常.
		// Each marks the chip as a user choice and colors the chosen button.
		case R.id.tv_attendance:// 出勤
			// 保存筛选数据
			scheduleMap.put("value", "全部");
			scheduleMap.put("key", true);
			screen_value.put("schedule_type", "");
			dataListMap.put("schedule", scheduleMap);
			initScreenData();
			initTextColor(tv_attendance);
			break;
		case R.id.tv_weikaoq:
			// 保存筛选数据
			scheduleMap.put("value", "未考勤");
			scheduleMap.put("key", true);
			screen_value.put("schedule_type", "0");
			dataListMap.put("schedule", scheduleMap);
			initScreenData();
			initTextColor(tv_weikaoq);
			break;
		case R.id.tv_yichang:
			// 保存筛选数据
			scheduleMap.put("value", "异常");
			scheduleMap.put("key", true);
			screen_value.put("schedule_type", "2");
			dataListMap.put("schedule", scheduleMap);
			initScreenData();
			initTextColor(tv_yichang);
			break;
		case R.id.tv_zhengchang:
			// 保存筛选数据
			scheduleMap.put("value", "正常");
			scheduleMap.put("key", true);
			screen_value.put("schedule_type", "1");
			dataListMap.put("schedule", scheduleMap);
			initScreenData();
			initTextColor(tv_zhengchang);
			break;
		}

	}

	// 判断是不是当前点击的TV
	void initTextColor(TextView textView) {
		// Compares by identity against the four attendance buttons held in the list field named
		// TextView. A view outside that list is never turned green, and all four are turned black.
		for (int i = 0; i < TextView.size(); i++) {
			TextView textView2 = TextView.get(i);
			if (textView2 == textView) {
				textView.setTextColor(context.getResources().getColor(R.color.green));
			} else {
				textView2.setTextColor(context.getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * 改变按钮背景，设置背景后恢复原来的内边距
	 */
	@SuppressWarnings("deprecation")
	private void refreshButton(int type) {
		// type selects the button group: 1 healthcare, 2 level, 3 hospital level, 4 business level
		// and type, 5 key visit, 6 schedule, 7 grade, 8 client nature. Groups 1 to 5 loop over
		// fixed counts, so their lists must hold at least that many views. The highlighted
		// button's value is written to screen_value where the group has a parameter, and the chips
		// are redrawn at the end.
		if (1 == type) {// 医保
			for (int i = 0; i < 3; i++) {
				TextView tv = newHealth.get(i);
				// pl holds the bottom padding and pll the left padding. setPadding takes left,
				// top, right, bottom, so the call below restores all four after
				// setBackgroundResource, which can replace them with the drawable's own padding.
				int pl = tv.getPaddingBottom(), pt = tv.getPaddingTop(), pr = tv.getPaddingRight(),
						pll = tv.getPaddingLeft();
				if (currentHealth == i) {// 高亮
					screen_value.put("is_healthcare", newHealthValue[i] + "");
					tv.setBackgroundResource(R.drawable.button_green);
					tv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tv.setBackgroundResource(R.drawable.button_gray);
					tv.setTextColor(context.getResources().getColor(R.color.black));
				}
				tv.setPadding(pll, pt, pr, pl);
			}
		} else if (2 == type) {// 级别
			for (int i = 0; i < 6; i++) {
				TextView tv = newLevel.get(i);
				int pl = tv.getPaddingBottom(), pt = tv.getPaddingTop(), pr = tv.getPaddingRight(),
						pll = tv.getPaddingLeft();
				if (currentLevel == i) {// 高亮
					screen_value.put("level_ji", newLevelValue[i] + "");
					tv.setBackgroundResource(R.drawable.button_green);
					tv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tv.setBackgroundResource(R.drawable.button_gray);
					tv.setTextColor(context.getResources().getColor(R.color.black));
				}
				tv.setPadding(pll, pt, pr, pl);
			}
		} else if (3 == type) {// 医院级别
			for (int i = 0; i < 8; i++) {
				TextView tv = newHospitalLevel.get(i);
				int pl = tv.getPaddingBottom(), pt = tv.getPaddingTop(), pr = tv.getPaddingRight(),
						pll = tv.getPaddingLeft();
				if (currentHosLevel == i) {// 高亮
					screen_value.put("level_ji", newHospitalLevelValue[i] + "");
					tv.setBackgroundResource(R.drawable.button_green);
					tv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tv.setBackgroundResource(R.drawable.button_gray);
					tv.setTextColor(context.getResources().getColor(R.color.black));
				}
				tv.setPadding(pll, pt, pr, pl);
			}
		} else if (4 == type) {// 商户的级别和类型
			// Index into newBusinessLevelValue for each button in newBusinessLevel order.
			int[] levelIndex = { 4, 2, 1, 0, 3 };
			// For example, currentBusiness 4 matches button 0 (全部) and sends an empty level_ji,
			// while currentBusiness 2 matches button 1 (the third-level button) and sends "三级".
			for (int i = 0; i < 5; i++) {
				TextView tv = newBusinessLevel.get(i);
				int pl = tv.getPaddingBottom(), pt = tv.getPaddingTop(), pr = tv.getPaddingRight(),
						pll = tv.getPaddingLeft();
				if (currentBusiness == levelIndex[i]) {// 高亮
					screen_value.put("level_ji", newBusinessLevelValue[levelIndex[i]] + "");
					tv.setBackgroundResource(R.drawable.button_green);
					tv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tv.setBackgroundResource(R.drawable.button_gray);
					tv.setTextColor(context.getResources().getColor(R.color.black));
				}
				tv.setPadding(pll, pt, pr, pl);
			}

			// The type row uses the index directly, so tv_business_no_xy at index 2 sends genre
			// "3".
			for (int i = 0; i < 4; i++) {
				TextView tv = newBusinessType.get(i);
				int pl = tv.getPaddingBottom(), pt = tv.getPaddingTop(), pr = tv.getPaddingRight(),
						pll = tv.getPaddingLeft();
				if (currentBusinessType == i) {// 高亮
					screen_value.put("genre", busineessTypeValue[i] + "");
					tv.setBackgroundResource(R.drawable.button_green);
					tv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tv.setBackgroundResource(R.drawable.button_gray);
					tv.setTextColor(context.getResources().getColor(R.color.black));
				}
				tv.setPadding(pll, pt, pr, pl);
			}
		} else if (5 == type) {// 重点拜访商户
			for (int i = 0; i < 3; i++) {
				TextView tv = newKeyVisitingType.get(i);
				int pl = tv.getPaddingBottom(), pt = tv.getPaddingTop(), pr = tv.getPaddingRight(),
						pll = tv.getPaddingLeft();
				if (currentHosLevelType == i) {// 高亮
					tv.setBackgroundResource(R.drawable.button_green);
					tv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tv.setBackgroundResource(R.drawable.button_gray);
					tv.setTextColor(context.getResources().getColor(R.color.black));
				}
				tv.setPadding(pll, pt, pr, pl);
			}
		} else if (6 == type) {// 日报
			// Uses the list size, so any number of schedule rows works. The compared index is the
			// position in newScheduleType, which equals the key1 index set in initView.
			for (int i = 0; i < newScheduleType.size(); i++) {
				TextView tv = newScheduleType.get(i);
				int pl = tv.getPaddingBottom(), pt = tv.getPaddingTop(), pr = tv.getPaddingRight(),
						pll = tv.getPaddingLeft();
				if (currentScheduleType == i) {// 高亮
					tv.setBackgroundResource(R.drawable.button_green);
					tv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tv.setBackgroundResource(R.drawable.button_gray);
					tv.setTextColor(context.getResources().getColor(R.color.black));
				}
				tv.setPadding(pll, pt, pr, pl);
			}
		} else if (7 == type) {// 等级
			for (int i = 0; i < newInvestLevel.size(); i++) {
				TextView tv = newInvestLevel.get(i);
				int pl = tv.getPaddingBottom(), pt = tv.getPaddingTop(), pr = tv.getPaddingRight(),
						pll = tv.getPaddingLeft();
				if (currentInvestType == i) {// 高亮
					screen_value.put("level_ji", investValue[i] + "");
					tv.setBackgroundResource(R.drawable.button_green);
					tv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tv.setBackgroundResource(R.drawable.button_gray);
					tv.setTextColor(context.getResources().getColor(R.color.black));
				}
				tv.setPadding(pll, pt, pr, pl);
			}
		} else if (8 == type) {// 正式/潜在
			// Loops over the three labels, so newGenerType must hold three views, which
			// initGener's single row provides.
			for (int i = 0; i < newGenerString.length; i++) {
				TextView tv = newGenerType.get(i);
				int pl = tv.getPaddingBottom(), pt = tv.getPaddingTop(), pr = tv.getPaddingRight(),
						pll = tv.getPaddingLeft();
				if (currentGenerType == i) {// 高亮
					tv.setBackgroundResource(R.drawable.button_green);
					tv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					tv.setBackgroundResource(R.drawable.button_gray);
					tv.setTextColor(context.getResources().getColor(R.color.black));
				}
				tv.setPadding(pll, pt, pr, pl);
			}
		}
		// Every group change redraws the chips, so the caller only has to update the section map
		// before calling.
		initScreenData();
	}

	public HashMap<String, String> getScreen_value() {
		return screen_value;
	}

	/**
	 * Replaces the parameter map by reference; later picks write into the given object.
	 */
	public void setScreen_value(HashMap<String, String> screen_value) {
		this.screen_value = screen_value;

	}

	/**
	 * tv's tag is the section key that initScreenData sets on each chip, so this drops that
	 * section's chip. The parameters in screen_value are not touched.
	 */
	public void removeScreen(View tv) {
		dataListMap.remove(tv.getTag() + "");
		initScreenData();
	}

	/**
	 * Rebuilds the chip rows from dataListMap in insertion order. Entry i (counting from 1) goes
	 * to slot i % 3 of a row that is inflated when i % 3 is 1, and the row is added once it is
	 * full or after the last entry. For example, four entries give one full row and a second row
	 * with only its first slot set. screenDesc is rebuilt as each value followed by "/".
	 */
	public void initScreenData() {
		ll_screen_layout.removeAllViews();
		int i = 0;
		screenDesc = "";
		TextView tv1 = null, tv2 = null, tv3 = null;
		View view = null;
		// The keySet iterator follows insertion order because dataListMap is a LinkedHashMap.
		for (Iterator<String> iterator = dataListMap.keySet().iterator(); iterator.hasNext();) {
			i++;
			String key = iterator.next();
			int i3 = i % 3;
			if (i3 == 1) {
				view = LayoutInflater.from(context).inflate(R.layout.item_screen_layout, null);
				tv1 = (TextView) view.findViewById(R.id.tv_1);
				tv2 = (TextView) view.findViewById(R.id.tv_2);
				tv3 = (TextView) view.findViewById(R.id.tv_3);
			}
			// 第一行第一个
			if (i3 == 1) {
				TextView tvView = tv1;
				tvView.setTag(key);
				tvView.setVisibility(View.VISIBLE);
				tvView.setText(dataListMap.get(key).get("value") + "");
				// Each chip gets its section key as tag for removeScreen. The "key" flag selects
				// the highlighted frame and green text, or the default frame.
				if ((Boolean) dataListMap.get(key).get("key")) {
					tvView.setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
					tvView.setTextColor(context.getResources().getColor(R.color.green));
				} else {
					tvView.setBackgroundResource(R.drawable.tv_screen_frame_default720);
					tvView.setTextColor(context.getResources().getColor(R.color.btn_dj_f));
				}
			}
			// 第二个
			if (i3 == 2) {
				TextView tvView = tv2;
				tvView.setVisibility(View.VISIBLE);
				tvView.setText(dataListMap.get(key).get("value") + "");
				if ((Boolean) dataListMap.get(key).get("key")) {
					tvView.setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
					tvView.setTextColor(context.getResources().getColor(R.color.green));
				} else {
					tvView.setBackgroundResource(R.drawable.tv_screen_frame_default720);
					tvView.setTextColor(context.getResources().getColor(R.color.btn_dj_f));
				}
				tvView.setTag(key);
			}
			// 第三个
			if (i3 == 0) {
				TextView tvView = tv3;
				tvView.setVisibility(View.VISIBLE);
				tvView.setText(dataListMap.get(key).get("value") + "");
				tvView.setTag(key);
				if ((Boolean) dataListMap.get(key).get("key")) {
					tvView.setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
					tvView.setTextColor(context.getResources().getColor(R.color.green));
				} else {
					tvView.setBackgroundResource(R.drawable.tv_screen_frame_default720);
					tvView.setTextColor(context.getResources().getColor(R.color.btn_dj_f));
				}
			}
			// 一行满三个或到最后一个时添加该行
			if (i3 == 0 || dataListMap.keySet().size() == i) {
				// view is the row being filled. The size check adds a partial last row; for
				// example, with four entries the fourth entry adds its row here.
				ll_screen_layout.addView(view);
			}
			// Every entry adds its label and a slash, so the result always ends in "/" when
			// non-empty; getScreenDesc and submit trim it.
			screenDesc += dataListMap.get(key).get("value") + "/";
		}
	}

	public void setHaveOnlyProvince() {
		onlyprovince = true;
	}

	/**
	 * Returns the user's location text, or "" when it is null, so chip labels never show "null".
	 */
	public String getLocation() {
		// 获取地区
		return CtHelpApplication.getInstance().getUserInfo().getLocation_pc() == null ? ""
				: CtHelpApplication.getInstance().getUserInfo().getLocation_pc();
	}

	// 任务自定义字段对应的筛选键
	private String taskTag;

	/**
	 * Binds the two area lists to dataParent and dataChild with this object as item listener, then
	 * loads the user's own level into the parent list. That first reply is cached in dataMap under
	 * the user's role id, which the listView1 handler reads later.
	 */
	public void initAreaData() {
		listview_position1 = (ListView) view.findViewById(R.id.listView1);
		listview_position2 = (ListView) view.findViewById(R.id.listView2);
		adapterParent = new SubAddressAdapter(context, dataParent, position6);
		listview_position1.setAdapter(adapterParent);
		adapterChild = new SubAddressAdapter(context, dataChild, position4);
		listview_position2.setAdapter(adapterChild);
		listview_position1.setSelection(position6);
		listview_position2.setSelection(position6);
		listview_position2.setOnItemClickListener(this);
		listview_position1.setOnItemClickListener(this);
		parent_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		getData(parent_role_id, true);

	}

	/**
	 * Cancelable loading dialog. getData's reply dismisses it if it is still showing.
	 */
	public void showDailog(String mess) {
		dialog2 = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_loading, null);
		TextView desc = (TextView) view.findViewById(R.id.desc);
		desc.setText(mess);
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(false);
		dialog2.setContentView(view);
		dialog2.show();
	}

	/**
	 * Requests the accounts under parent_role_id with the current control, class and display
	 * values. The reply's screenList is cached in dataMap under that id and fills the parent list
	 * when isparent is true, or the child list otherwise, with the highlight reset to row 0.
	 */
	public void getData(final String parent_role_id, final boolean isparent) {

		HashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("target_role_id", parent_role_id);
		map.put("control", control);
		map.put("class", mClass);
		map.put("display", mDisplay);
		FastHttp.ajax(P2PSURL.ACCOUNT_SCREEN, map, new AjaxCallBack() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void callBack(ResponseEntity entity) {

				// Closes a dialog opened by showDailog before the status checks, so it goes away
				// even when the request fails.
				if (dialog2 != null && dialog2.isShowing()) {
					dialog2.dismiss();
				}

				if (entity.getStatus() == 0) {
					ArrayList<HashMap<String, Object>> list = null;
					HashMap<String, Object> maps = JsonUtil.parseJsonFinal(entity.getContentAsString(), context);
					// The status object must equal the String "0" here; the other callbacks
					// compare its text form instead.
					if ("0".equals(maps.get("status"))) {
						HashMap<String, Object> obj = (HashMap<String, Object>) maps.get("data");
						list = (ArrayList<HashMap<String, Object>>) obj.get("screenList");
						// The reply is cached for either pane, so revisiting a level in the
						// listView1 handler reads it from dataMap instead of sending a new
						// request.
						dataMap.put(parent_role_id, list);
						if (isparent) {
							dataParent.clear();
							dataParent.addAll(list);

							adapterParent.setFoodpoition(0);
							adapterParent.notifyDataSetChanged();
						} else {
							adapterChild.setFoodpoition(0);
							dataChild.clear();
							dataChild.addAll(list);
							adapterChild.notifyDataSetChanged();
						}
					}
				}
			}

			public boolean stop(int what) {
				return false;
			}
		});

	}

	/**
	 * Returns the last index in list whose account_role_id equals the parent_role_id of listP's
	 * second entry, or 0 when none matches. listP needs at least two entries.
	 */
	private int countPosition(ArrayList<HashMap<String, Object>> list, ArrayList<HashMap<String, Object>> listP) {
		int post = 0;
		String roleIdP = "";
		roleIdP = listP.get(1).get("parent_role_id") + "";
		for (int i = 0; i < list.size(); i++) {
			if (roleIdP.equals(list.get(i).get("account_role_id"))) {
				post = i;
			}
		}
		return post;
	}

	/**
	 * Snapshot of the time selection as text. setYearPostionAndValue parses the three position
	 * keys with Integer.parseInt, so they must hold numbers.
	 */
	public HashMap<String, String> getYearPostionAndValue() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("postion_year", postion_year + "");
		map.put("postion_month", postion_month + "");
		map.put("postion_day", postion_day + "");
		map.put("year_ph", year_ph + "");
		map.put("month_ph", month_ph + "");
		return map;
	}

	public void setYearPostionAndValue(HashMap<String, String> yearMap) {
		postion_year = Integer.parseInt(yearMap.get("postion_year"));
		postion_month = Integer.parseInt(yearMap.get("postion_month"));
		postion_day = Integer.parseInt(yearMap.get("postion_day"));
		String value = yearMap.get("value");
		initTimeData();
	}

	/**
	 * Snapshot of the client class selection. setClientType reads the same keys back into the
	 * fields without touching screen_value, the chips or the adapters.
	 */
	public HashMap<String, String> getClientType() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("postion1", postion1 + "");
		map.put("postion2", postion2 + "");
		map.put("client_type", class_type + "");
		map.put("level", level + "");
		map.put("is_healthcare", is_healthcare + "");
		return map;
	}

	public void setClientType(HashMap<String, String> typeMap) {
		postion1 = Integer.parseInt(typeMap.get("postion1"));
		postion2 = Integer.parseInt(typeMap.get("postion2"));
		class_type = typeMap.get("client_type");
		level = typeMap.get("level");
		is_healthcare = typeMap.get("is_healthcare");
		String value = typeMap.get("value");
	}

	/**
	 * Opens a tab from code and remembers id in tag for btn_clear. id is first compared with the
	 * call-object radio id; otherwise 1 to 9 select client type, time, product, area, task type,
	 * week, schedule, action and attendance. Any other value only records the tag.
	 */
	public void setChecked(int id) {
		tag = id;
		if (id != R.id.rd_call_object) {
			switch (id) {
			case 1:// 客户类型
				rd_hospital.setChecked(true);
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);
				initHospitalData();
				break;
			case 2:// 时间
				rd_time.setChecked(true);
				view.findViewById(R.id.ll_time_tip).setVisibility(View.VISIBLE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);
				initTimeData();
				break;
			case 3:// 产品
				rd_goods.setChecked(true);
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);

				initGoodsData();

				break;
			case 4:// 区域
				rd_area.setChecked(true);
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.VISIBLE);
				view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);
				view.findViewById(R.id.ll_schedule_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);

				initAreaData();

				break;
			case 5:// 任务类型
				rd_doctor_type.setChecked(true);
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);
				initDoctorData();
				break;
			case 6:// 周
				rd_weekly_time.setChecked(true);
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);
				initWeeklyTimeData();
				break;
			// Sets the schedule chip to 全部 as a user choice and clears schedule_type; the chips
			// show this on the next initScreenData.
			case 7:// 日报
				((RadioButton) view.findViewById(R.id.rd_schedule_type)).setChecked(true);
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);

				listView_frist.setVisibility(View.GONE);
				listView_second.setVisibility(View.GONE);
				listView_third.setVisibility(View.GONE);
				listview_four.setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);

				ll_key_hospital.setVisibility(View.GONE);
				view.findViewById(R.id.ll_schedule_type).setVisibility(View.VISIBLE);
				// 保存筛选数据
				scheduleMap.put("value", "全部");
				scheduleMap.put("key", true);
				screen_value.put("schedule_type", "");
				dataListMap.put("schedule", scheduleMap);

				break;
			case 8:// 活动类型
				((RadioButton) view.findViewById(R.id.rd_action_type)).setChecked(true);
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);

				listView_frist.setVisibility(View.GONE);
				listView_second.setVisibility(View.GONE);
				listView_third.setVisibility(View.GONE);
				listview_four.setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);

				ll_listview_second.setVisibility(View.GONE);
				ll_key_hospital.setVisibility(View.GONE);
				listview_five.setVisibility(View.VISIBLE);
				ll_attendance.setVisibility(View.GONE);
				ll_listview_second.setVisibility(View.GONE);
				initActionData();
				break;
			// Uses listview_position1 and listview_position2, which are assigned in initAreaData,
			// so that method must have run first.
			case 9:// 考勤
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				listview_position1.setVisibility(View.GONE);
				listview_position2.setVisibility(View.GONE);
				listView_second.setVisibility(View.GONE);
				listView_third.setVisibility(View.GONE);
				listview_four.setVisibility(View.GONE);
				listview_five.setVisibility(View.GONE);
				ll_listview_second.setVisibility(View.GONE);
				ll_key_hospital.setVisibility(View.GONE);
				listView_second.setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);

				ll_attendance.setVisibility(View.VISIBLE);
				initAttendance();
				break;
			default:
				break;
			}
		} else {
			// 拜访领域
			view.findViewById(R.id.ll_show_call_object).setVisibility(View.VISIBLE);
			listview_position1.setVisibility(View.GONE);
			listview_position2.setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);
			view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
			view.findViewById(R.id.pop_area).setVisibility(View.VISIBLE);
			listView_frist.setVisibility(View.GONE);
			listView_second.setVisibility(View.GONE);
			listView_third.setVisibility(View.GONE);
			listview_four.setVisibility(View.GONE);
			listview_five.setVisibility(View.GONE);
			ll_listview_second.setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
			view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
			ll_key_hospital.setVisibility(View.GONE);
			ll_attendance.setVisibility(View.GONE);
			initCallObject();
		}
	}

	/**
	 * Starts the type request, then binds listview_five to levels, the same list getTypeList
	 * refills, so the reply only needs a notify. The adapter's callback joins all keys of the map
	 * it returns into one value, in HashMap iteration order; for example, keys "x" and "y" give
	 * "xy". That value is used as both the chip label and schedule_type.
	 */
	private void initActionData() {
		getTypeList();
		adapter_level = new ActionDxSelectedAdapter(levels, context, neirong_map);
		listview_five.setAdapter(adapter_level);
		// 设置点击事件
		listview_five.setOnItemClickListener(this);
		// 点击事件回调
		adapter_level.setOnClick(new ActionDxSelectedAdapter.myOnClickListener() {
			@Override
			public void myOnClickListener(HashMap<String, String> map) {
				String value = "";
				for (String key : map.keySet()) {
					value += key;
				}
				// 保存筛选数据
				scheduleMap.put("value", value);
				scheduleMap.put("key", true);
				screen_value.put("schedule_type", value);
				dataListMap.put("schedule", scheduleMap);
				initScreenData();
			}
		});
	}

	/*
	 * 得到类型列表
	 */
	@SuppressWarnings("unchecked")
	public void getTypeList() {
		// 进行网络请求
		FastHttp.ajax(P2PSURL.ACTION_TYPELIST, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				// On success, rebuilds levels as 全部形式 followed by each typeList entry's "type".
				// The adapter may not exist yet when the reply arrives, so it is checked for null.
				if (entity.getStatus() == 0) {
					HashMap<String, Object> maps = JsonUtil.parseJsonFinal(entity.getContentAsString(), context);
					if ("0".equals(maps.get("status") + "")) {
						HashMap<String, Object> map = (HashMap<String, Object>) maps.get("data");
						levels.clear();
						ArrayList<HashMap<String, Object>> types = (ArrayList<HashMap<String, Object>>) map
								.get("typeList");
						levels.add("全部形式");
						for (int i = 0; i < types.size(); i++) {
							levels.add(types.get(i).get("type") + "");
						}
						if (adapter_level != null) {
							adapter_level.notifyDataSetChanged();
						}
					}
				}
			}

			public boolean stop(int what) {
				return false;
			}
		});
	}

	/**
	 * Reacts only when a button becomes checked; the previous tab's uncheck event also arrives and
	 * is ignored. The schedule panel is hidden first, and only the schedule case shows it again.
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if (isChecked) {
			// 暂时隐藏不需要筛选的区域
			view.findViewById(R.id.ll_schedule_type).setVisibility(View.GONE);
			switch (arg0.getId()) {
			case R.id.rd_time:

				// 暂时隐藏不需要筛选的区域
				view.findViewById(R.id.ll_time_tip).setVisibility(View.VISIBLE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				ll_attendance.setVisibility(View.GONE);
				listview_five.setVisibility(View.GONE);
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);

				// 开始加载数据
				initTimeData();
				break;
			// The client tab only hides the other panels; its lists are shown by initClentData.
			case R.id.rd_client:
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				ll_attendance.setVisibility(View.GONE);
				break;
			case R.id.rd_action_type:
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);

				listView_frist.setVisibility(View.GONE);
				listView_second.setVisibility(View.GONE);
				listView_third.setVisibility(View.GONE);
				listview_four.setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);

				ll_key_hospital.setVisibility(View.GONE);
				listview_five.setVisibility(View.VISIBLE);
				ll_attendance.setVisibility(View.GONE);
				initActionData();
				break;

			case R.id.rd_schedule_type:
				// 暂时隐藏不需要筛选的区域
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);

				listView_frist.setVisibility(View.GONE);
				listView_second.setVisibility(View.GONE);
				listView_third.setVisibility(View.GONE);
				listview_four.setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);

				ll_key_hospital.setVisibility(View.GONE);
				view.findViewById(R.id.ll_schedule_type).setVisibility(View.VISIBLE);
				ll_attendance.setVisibility(View.GONE);

				break;
			case R.id.rd_goods:
				// 暂时隐藏不需要筛选的区域
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				ll_attendance.setVisibility(View.GONE);
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);
				// 开始加载数据
				initGoodsData();
				break;
			case R.id.rd_hospital:
				// 暂时隐藏不需要筛选的区域
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				ll_attendance.setVisibility(View.GONE);
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);
				// 开始加载数据
				initHospitalData();
				break;
			case R.id.rd_attendance:
				// 暂时隐藏不需要筛选的区域
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.ll_is_health).setVisibility(View.GONE);
				ll_key_hospital.setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				listView_second.setVisibility(View.GONE);
				listView_third.setVisibility(View.GONE);
				listview_four.setVisibility(View.GONE);
				listview_five.setVisibility(View.GONE);
				ll_listview_second.setVisibility(View.GONE);
				ll_key_hospital.setVisibility(View.GONE);
				listView_second.setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);

				ll_attendance.setVisibility(View.VISIBLE);
				// 开始加载数据
				initAttendance();

				break;
			case R.id.rd_doctor_type:
				// 暂时隐藏不需要筛选的区域
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				ll_attendance.setVisibility(View.GONE);
				// 开始加载数据
				initDoctorData();
				break;
			case R.id.rd_weekly_time:
				// 暂时隐藏不需要筛选的区域
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.GONE);
				ll_attendance.setVisibility(View.GONE);
				initWeeklyTimeData();
				break;
			// Area data is loaded only once. Later visits keep the parent and child lists with
			// their selection and cached levels.
			case R.id.rd_area:
				// 暂时隐藏不需要筛选的区域
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.VISIBLE);
				listView_frist.setVisibility(View.GONE);
				listView_second.setVisibility(View.GONE);
				listView_third.setVisibility(View.GONE);
				listview_four.setVisibility(View.GONE);
				listview_five.setVisibility(View.GONE);

				ll_listview_second.setVisibility(View.GONE);

				view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);

				ll_key_hospital.setVisibility(View.GONE);
				ll_attendance.setVisibility(View.GONE);
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.GONE);
				// 开始加载数据
				if (dataParent.size() < 1) {
					initAreaData();
				}
				break;
			case R.id.rd_call_object: {
				// 暂时隐藏不需要筛选的区域
				view.findViewById(R.id.ll_show_call_object).setVisibility(View.VISIBLE);
				view.findViewById(R.id.ll_new_invest).setVisibility(View.GONE);
				view.findViewById(R.id.ll_time_tip).setVisibility(View.GONE);
				view.findViewById(R.id.pop_area).setVisibility(View.VISIBLE);
				listView_frist.setVisibility(View.GONE);
				listView_second.setVisibility(View.GONE);
				listView_third.setVisibility(View.GONE);
				listview_four.setVisibility(View.GONE);
				listview_five.setVisibility(View.GONE);
				ll_listview_second.setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_pharmacy_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_hospital_type).setVisibility(View.GONE);
				view.findViewById(R.id.ll_new_business_type).setVisibility(View.GONE);
				ll_key_hospital.setVisibility(View.GONE);
				ll_attendance.setVisibility(View.GONE);
				// 开始加载数据
				initCallObject();
			}
				break;
			default:
				break;
			}

		}
	}

	// 初始化自定义领域
	@SuppressWarnings("unchecked")
	private void initCallObject() {
		// Marks the custom panel as opened so submit copies its values. mClass "1" to "4" chooses
		// which client custom field list to use; for any other class, myStyleList keeps its
		// earlier value.
		isCallObject = true;

		// 开始加载数据
		if (isNeedCallObject) {
			HashMap<String, Object> notesDropdown = CtHelpApplication.getInstance().getClientCustomFiledDropdown();

			if ("1".equals(mClass)) {
				myStyleList = (ArrayList<HashMap<String, Object>>) notesDropdown.get("clientOneFiledList");

			}
			if ("2".equals(mClass)) {
				myStyleList = (ArrayList<HashMap<String, Object>>) notesDropdown.get("clientTwoFiledList");
			}
			if ("3".equals(mClass)) {
				myStyleList = (ArrayList<HashMap<String, Object>>) notesDropdown.get("clientThreeFiledList");
			}
			if ("4".equals(mClass)) {
				myStyleList = (ArrayList<HashMap<String, Object>>) notesDropdown.get("clientFourFiledList");

			}
		}

		// 自定义
		if (myStyleList != null && myStyleList.size() > 0) {
			ll_my_style.setVisibility(View.VISIBLE);
			final LinearLayout[] layouts = new LinearLayout[] { ll_style1, ll_style2, ll_style3, ll_style4, ll_style5,
					ll_style6 };
			final TextView[] views = new TextView[] { tv_style1, tv_style2, tv_style3, tv_style4, tv_style5, tv_style6 };
			final TextView[] textValueArray = new TextView[] { tv_style_value1, tv_style_value2, tv_style_value3,
					tv_style_value4, tv_style_value5, tv_style_value6 };
			for (int i = 0; i < myStyleList.size(); i++) {
				// The last character of the field name gives the slot. For example,
				// "custom_field_3" fills slot index 2, so names must end in a digit from 1 to 6.
				final String field = myStyleList.get(i).get("field") + "";

				// 字段名最后一位为序号
				final int mPosition = Integer
						.parseInt(field.substring(field.length() - 1, field.length())) - 1;
				HashMap<String, Object> mStyleMap = myStyleList.get(i);

				layouts[mPosition].setVisibility(View.VISIBLE);
				textValueArray[mPosition].setHint("");
				// A value already in screen_value under the field name is shown as its option
				// label, so a reopened panel reflects earlier picks.
				if (!Tools.isNull(screen_value.get(field))) {
					textValueArray[mPosition].setText(Tools.getMyStyleOptionListValue(Integer.parseInt(mClass), field,
							screen_value.get(field), "1"));
				}
				final String description = mStyleMap.get("description") + "";
				views[mPosition].setText(mStyleMap.get("description") + "");
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) mStyleMap
						.get("optionList");
				// Option labels ("val") and keys ("key") are kept in parallel arrays; the dialog
				// shows the labels and stores the key.
				final String[] levels = new String[list.size()];
				final String[] levels_value = new String[list.size()];
				for (int j = 0; j < list.size(); j++) {
					HashMap<String, Object> po = list.get(j);
					levels[j] = po.get("val") + "";
					levels_value[j] = po.get("key") + "";
				}
				// The plain tag is the field name, which showStyleDialog receives as the
				// screen_value key and btn_clear uses to remove the parameter.
				textValueArray[mPosition].setTag(field);
				layouts[mPosition].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String tag = textValueArray[mPosition].getTag() + "";
						// Each opening adds the view to textAList so btn_clear can blank it;
						// repeated openings add the same view again, and blanking it twice is
						// harmless.
						textAList.add(textValueArray[mPosition]);

						showStyleDialog(context, textValueArray[mPosition], levels, levels_value,
								"请选择" + description, tag);
					}
				});

			}
		}
		// 拜访领域 
		if(isNeedCallType){
			// Copies screen_value so the task rows can show values chosen earlier;
			// initTaskCustomSelect looks up keys of the form "task_" plus the field name.
			HashMap<String,Object> map=new HashMap<String, Object>();
			for (String key : screen_value.keySet()) {
				map.put(key, screen_value.get(key));
			}
			view.findViewById(R.id.ll_task_custom_screening).setVisibility(View.VISIBLE);
			// isNeedDoctorCustom uses the doctor field list (type 3) and maps custom_field_1 to 6
			// onto task_custom_field_1 to 6. Otherwise the task list for mClass is used (type 1),
			// where custom_field_1 maps to task_custom_field_1 and every other field to
			// task_custom_field_2.
			if(isNeedDoctorCustom){
				initTaskCustomSelect(context, mClass, new InvestmentViewTools.ViewClick() {
					
					@Override
					public void onViewClickValue(HashMap<String, String> hashMap) {
							// The map holds one key, so its keySet text is "[key]" and cutting the
							// brackets yields the key; for example, "[custom_field_2]" gives
							// "custom_field_2". Both callers of onViewClickValue pass one-key
							// maps.
							String orginal=hashMap.keySet()+"";
							String realKey=orginal.substring(1, orginal.length()-1);
							String value=hashMap.get(realKey)+"";
							if("custom_field_1".equals(realKey)){
								screen_value.put("task_custom_field_1", value);
							}
							if("custom_field_2".equals(realKey)){
								screen_value.put("task_custom_field_2", value);
							}
							if("custom_field_3".equals(realKey)){
								screen_value.put("task_custom_field_3", value);
							}
							if("custom_field_4".equals(realKey)){
								screen_value.put("task_custom_field_4", value);
							}
							if("custom_field_5".equals(realKey)){
								screen_value.put("task_custom_field_5", value);
							}
							if("custom_field_6".equals(realKey)){
								screen_value.put("task_custom_field_6", value);
							}
					}

					@Override
					public void onViewClick(HashMap<String, TextView> hashMap) {
					}
				}, map, 3);
			}else{
				initTaskCustomSelect(context, mClass, new InvestmentViewTools.ViewClick() {
					
					@Override
					public void onViewClickValue(HashMap<String, String> hashMap) {
						String orginal=hashMap.keySet()+"";
						String realKey=orginal.substring(1, orginal.length()-1);
						String value=hashMap.get(realKey);
						if("custom_field_1".equals(realKey)){
							screen_value.put("task_custom_field_1", value);
						}else{
							screen_value.put("task_custom_field_2", value);
						}
						
					}

					@Override
					public void onViewClick(HashMap<String, TextView> hashMap) {
					}
				}, map, 1);
			}
			
		}
		

	}

	/**
	 * Preselects the option whose label equals the current text; the last match wins, and row 0 is
	 * used when nothing matches. A choice sets the label, stores the key under key1 for submit,
	 * and writes it to screen_value under tag.
	 */
	private void showStyleDialog(Context context, final TextView mTextView, final String[] levels,
			final String[] levels_value, String title, final String tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		int position = 0;
		for (int i = 0; i < levels.length; i++) {
			if (mTextView.getText().toString().equals(levels[i])) {
				position = i;
			}
		}
		builder.setSingleChoiceItems(levels, position, new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTextView.setText(levels[which]);
				mTextView.setTag(R.string.key1, levels_value[which]);
				screen_value.put(tag, levels_value[which]);
				dialog.dismiss();
			}
		});

		builder.show();
	}


	/**
	 * Rebuilds the task custom rows from the task list for mClass (type 1, where mClass must parse
	 * as 1 to 4) or from the doctor list (any other type). Each row shows the field description
	 * and opens a dialog of its options. The type parameter here shadows the screen-type field.
	 */
	@SuppressWarnings("unchecked")
	public void initTaskCustomSelect(final Context context, String mClass,final InvestmentViewTools.ViewClick viewClick, HashMap<String,Object> lastCustomValue, int type) {
		LinearLayout llTaskCustom = (LinearLayout) view.findViewById(R.id.ll_task_custom);
		ArrayList<HashMap<String, Object>> taskCustomFiledList = null;
		if(type==1){
			HashMap<String, Object> taskCustomfiledDropdown = CtHelpApplication.getInstance().getTaskCustomFiledDropdown();
			taskCustomFiledList = new ArrayList<HashMap<String, Object>>();
			switch (Integer.parseInt(mClass)) {
			case 1:
				taskCustomFiledList = (ArrayList<HashMap<String, Object>>) taskCustomfiledDropdown
						.get("taskOneFiledList");
				break;
			case 2:
				taskCustomFiledList = (ArrayList<HashMap<String, Object>>) taskCustomfiledDropdown
				.get("taskTwoFiledList");
				break;
			case 3:
				taskCustomFiledList = (ArrayList<HashMap<String, Object>>) taskCustomfiledDropdown
				.get("taskThreeFiledList");
				break;
			case 4:
				taskCustomFiledList = (ArrayList<HashMap<String, Object>>) taskCustomfiledDropdown
				.get("taskFourFiledList");
				break;
			}
		}else{
			taskCustomFiledList = CtHelpApplication.getInstance().getDoctorCustomFiledDropdown();
		}
		// Only an empty list hides the container; a non-empty list shows it.
		if(taskCustomFiledList!=null&&taskCustomFiledList.size()==0){
			llTaskCustom.setVisibility(View.GONE);
		}else{
			llTaskCustom.setVisibility(View.VISIBLE);
		}
		llTaskCustom.removeAllViews();
		for (int i = 0; i < taskCustomFiledList.size(); i++) {
			final HashMap<String, Object> item = taskCustomFiledList.get(i);
			View taskCustomView = View.inflate(context, R.layout.item_task_custom, null);
			TextView tvCustomName = (TextView) taskCustomView.findViewById(R.id.tv_task_custom_name);
			final TextView tvCustomValue = (TextView) taskCustomView.findViewById(R.id.tv_task_custom_value);
			View viewLine = taskCustomView.findViewById(R.id.view_line);
			tvCustomName.setText(item.get("description") + "");
			ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
			// 选项显示文字
			final String[] value = new String[optionList.size()];
			// 选项对应的ID
			final String[] key = new String[optionList.size()];
			// The last row drops its divider line.
			if (i == taskCustomFiledList.size() - 1) {
				viewLine.setVisibility(View.GONE);
			}
			for (int j = 0; j < optionList.size(); j++) {
				key[j] = optionList.get(j).get("key") + "";
				value[j] = optionList.get(j).get("val") + "";
				if(lastCustomValue!=null){
					//如果有缓存
					for (String checkKey : lastCustomValue.keySet())  {
						// A cached value is matched by its option key, in the cache entry stored
						// under this field's task key. The matching option's label is shown
						// and reported through viewClick as if the user had picked it.
						if(key[j].equals(lastCustomValue.get(checkKey)+"")&&checkKey.equals("task_"+item.get("field"))){
							HashMap<String,String> selectValue=new HashMap<String, String>();
							selectValue.put(item.get("field")+"", key[j]);
							viewClick.onViewClickValue(selectValue);
							tvCustomValue.setText(value[j]);
							if("custom_field_1".equals(item.get("field"))){
								taskTag="task_custom_field_1";
							}
							if("custom_field_2".equals(item.get("field"))){
								taskTag="task_custom_field_2";
							}
							if("custom_field_3".equals(item.get("field"))){
								taskTag="task_custom_field_3";
							}
							if("custom_field_4".equals(item.get("field"))){
								taskTag="task_custom_field_4";
							}
							if("custom_field_5".equals(item.get("field"))){
								taskTag="task_custom_field_5";
							}
							if("custom_field_6".equals(item.get("field"))){
								taskTag="task_custom_field_6";
							}
							tvCustomValue.setTag(taskTag);
							textAList.add(tvCustomValue);
							
						}
					}
				}
			}
			
			// This replaces the task key set during a cache match, so each row's plain tag ends up
			// as the field name. The second showStyleDialog sends that name as the callback key,
			// and the listener maps it to a task_ parameter.
			tvCustomValue.setTag(item.get("field") + "");
			tvCustomValue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showStyleDialog(context, tvCustomValue, value, key, item.get("description") + "", viewClick);
				}
			});
			llTaskCustom.addView(taskCustomView);
		}
	}
	/**
	 * Uses the same preselection as the other overload, but reports the choice through viewClick
	 * as a one-key map of plain tag to option key, instead of writing screen_value itself.
	 */
	private void showStyleDialog(Context context, final TextView mTextView, final String[] levels,
			final String[] levels_value, String title, final InvestmentViewTools.ViewClick viewClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		int position = 0;
		for (int i = 0; i < levels.length; i++) {
			if (mTextView.getText().toString().equals(levels[i])) {
				position = i;
			}
		}
		builder.setSingleChoiceItems(levels, position, new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTextView.setText(levels[which]);
				mTextView.setTag(R.string.key1, levels_value[which]);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put(mTextView.getTag()+"", levels_value[which]);
				viewClick.onViewClickValue(hashMap);
				dialog.dismiss();
			}
		});

		builder.show();
	}

	@SuppressWarnings("unused")
	private void initAttendance() {
		ArrayList<String> attendanceDataList = new ArrayList<String>();
		attendanceDataList.add("全部");// 0
		attendanceDataList.add("未考勤");// 1
		attendanceDataList.add("异常");// 2
		attendanceDataList.add("正常");// 3

	}

	/**
	 * Group labels of the time picker, loaded in initView; their positions line up with the maps
	 * in time_data2.
	 */
	String[] time2_data;

	/**
	 * Handles the two area lists. Each pick updates the area chip and the four account parameters.
	 * Parent clicks move up a level or across it, and child clicks move down when the row has
	 * jump_display "1".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		int viewId = arg0.getId();
		switch (viewId) {
		case R.id.listView1:// 这是区域里面的父类数据
			targetRoleId = dataParent.get(arg2).get("account_role_id") + "";
			parentRoleId = dataParent.get(arg2).get("parent_role_id") + "";
			targetRoleIdMap.put(targetRoleId, parentRoleId);

			// 第一级区域，跟自己相关
			if (arg2 == 0) {// 最上级
				// Row 0 of the parent list stands for the level above. If it is the first row of
				// the user's own initial list, the selection resets to the user and the method
				// returns early. Otherwise the child list takes the current parent rows, and the
				// parent list moves to the list under parentRoleId, from cache or by request. This
				// path needs dataMap to hold the user's own list from initAreaData.
				positionParent = 0;
				positionChild = 0;
				if (!(targetRoleId.equals(CtHelpApplication.getInstance().getUserInfo().getRole_id()))) {
					if (targetRoleId.equals(dataMap.get(CtHelpApplication.getInstance().getUserInfo().getRole_id())
							.get(0).get("account_role_id") + "")) {

						dataChild.clear();
						adapterChild.notifyDataSetChanged();
						adapterParent.setFoodpoition(positionParent);
						areaMap.put("value",
								CtHelpApplication.getInstance().getUserInfo().getRealname() + " "
										+ CtHelpApplication.getInstance().getUserInfo().getLocation_pc() + " "
										+ CtHelpApplication.getInstance().getUserInfo().getRole_description());

						screen_value.put("account_role_id",
								CtHelpApplication.getInstance().getUserInfo().getRole_id());
						screen_value.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
						screen_value.put("region_named",
								CtHelpApplication.getInstance().getUserInfo().getLocation_pc());
						screen_value.put("role_description",
								CtHelpApplication.getInstance().getUserInfo().getRole_description());
						areaMap.put("key", true);
						dataListMap.put("area", areaMap);
						initScreenData();
						return;
					} else {

						dataChild.clear();
						dataChild.addAll(dataParent);
						adapterChild.setFoodpoition(positionChild);

					}
				} else {
					dataChild.clear();
					adapterChild.notifyDataSetChanged();
				}
				// When the level above is cached, the parent list is swapped at once and the row
				// of targetRoleId is highlighted; the first matching row is used.
				if (dataMap.containsKey(parentRoleId)) {// 跟当前值没关系，所以要精确
					dataParent.clear();
					dataParent.addAll(dataMap.get(parentRoleId));
					for (int i = 0; i < dataParent.size(); i++) {
						HashMap<String, Object> mapi = dataParent.get(i);
						if (targetRoleId.equals(mapi.get("account_role_id"))) {
							positionParent = i;
							break;
						}
					}
					adapterParent.setFoodpoition(positionParent);
				} else {
					if (!targetRoleId
							.equals(dataMap.get(CtHelpApplication.getInstance().getUserInfo().getRole_id()).get(0)
									.get("account_role_id") + "")) {
						getData(parentRoleId, true);
					} else {
						adapterParent.setFoodpoition(positionParent);
					}
				}
			} else {// 向下级移动
				// Other rows show their children in the child list, from dataMap when cached and
				// otherwise by request, which fills the list when it returns.
				positionParent = arg2;
				adapterParent.setFoodpoition(positionParent);
				if (dataMap.containsKey(targetRoleId)) {
					dataChild.clear();
					dataChild.addAll(dataMap.get(targetRoleId));
					adapterChild.notifyDataSetChanged();
					positionChild = 0;
					adapterChild.setFoodpoition(positionChild);
				} else {
					getData(targetRoleId, false);
				}
			}

			// Parent row 0 labels the chip with the user's own name, location and role; other rows
			// use the row's realname, region_named and role_description.
			if (positionParent == 0) {
				areaMap.put("value",
						CtHelpApplication.getInstance().getUserInfo().getRealname() + " "
								+ CtHelpApplication.getInstance().getUserInfo().getLocation_pc() + " "
								+ CtHelpApplication.getInstance().getUserInfo().getRole_description());
				screen_value.put("account_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
				screen_value.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
				screen_value.put("region_named", CtHelpApplication.getInstance().getUserInfo().getLocation_pc());
				screen_value.put("role_description",
						CtHelpApplication.getInstance().getUserInfo().getRole_description());
			} else {
				areaMap.put("value",
						dataParent.get(positionParent).get("realname") + " "
								+ dataParent.get(positionParent).get("region_named") + " "
								+ dataParent.get(positionParent).get("role_description"));
				screen_value.put("account_role_id", dataParent.get(positionParent).get("account_role_id") + "");
				screen_value.put("realname", dataParent.get(positionParent).get("realname") + "");
				screen_value.put("region_named", dataParent.get(positionParent).get("region_named") + "");
				screen_value.put("role_description", dataParent.get(positionParent).get("role_description") + "");
			}

			areaMap.put("key", true);
			dataListMap.put("area", areaMap);
			initScreenData();
			break;
		case R.id.listView2:// 这是区域里面的二级数据
			// 如果有下级继续往下数据
			if (("" + dataChild.get(arg2).get("jump_display")).equals("1")) {
				dataParent.clear();
				dataParent.addAll(dataChild);
				positionParent = arg2;
				adapterParent.setFoodpoition(positionParent);
				positionChild = 0;
				getData(dataChild.get(arg2).get("account_role_id") + "", false);
			} else {
				positionChild = arg2;
				adapterChild.setFoodpoition(positionChild);
			}

			if (positionChild == 0) {// 最上级
				areaMap.put("value",
						dataParent.get(positionParent).get("realname") + " "
								+ dataParent.get(positionParent).get("region_named") + " "
								+ dataParent.get(positionParent).get("role_description"));
				areaMap.put("key", true);
				dataListMap.put("area", areaMap);
				initScreenData();

				screen_value.put("account_role_id", dataParent.get(positionParent).get("account_role_id") + "");
				screen_value.put("realname", dataParent.get(positionParent).get("realname") + "");
				screen_value.put("region_named", dataParent.get(positionParent).get("region_named") + "");
				screen_value.put("role_description", dataParent.get(positionParent).get("role_description") + "");

			} else {// 向下级移动
					// 保存筛选数据
				areaMap.put("value",
						dataChild.get(positionChild).get("realname") + " "
								+ dataChild.get(positionChild).get("region_named") + " "
								+ dataChild.get(positionChild).get("role_description"));
				areaMap.put("key", true);
				dataListMap.put("area", areaMap);
				initScreenData();
				screen_value.put("account_role_id", dataChild.get(positionChild).get("account_role_id") + "");
				screen_value.put("realname", dataChild.get(positionChild).get("realname") + "");
				screen_value.put("region_named", dataChild.get(positionChild).get("region_named") + "");
				screen_value.put("role_description", dataChild.get(positionChild).get("role_description") + "");
			}
			break;

		}

	}

	/**
	 * 筛选结果回调
	 */
	public interface setOnItemClick {

		public void onItemClick(ArrayList<HashMap<String, Object>> list, View v, int position, long arg3);

		/**
		 * Called by submit with the parameter map and "已选择：" followed by the joined chip text.
		 */
		public void onItemClick(HashMap<String, String> screen_value, String screenDesc);


	}

	// 初始化客户性质选择
	public void initGener(LinearLayout llGener) {
		// Adds the genre chip (全部 with an empty genre) and lays newGenerString out in rows of
		// three, like the schedule rows. Each button is tagged with its value and with its index
		// under key1. With three labels there is one row, handled by the remainder-0 branch.
		// Clicks set currentGenerType, genre and the chip, then refreshButton(8) recolors the
		// buttons.
		int length = newGenerString.length;
		generMap.put("value", "全部");
		generMap.put("key",false);
		screen_value.put("genre", "");
		dataListMap.put("genre", generMap);

		// Cleared because the buttons are inflated again on each call, and refreshButton(8)
		// indexes this list from 0.
		newGenerType.clear();

		// 计算行数
		int totalRow;
		if (length % 3 > 0) {
			totalRow = length / 3 + 1;
		} else {
			totalRow = length / 3;
		}
		llGener.removeAllViews();
		for (int i = 0; i < totalRow; i++) {
			View generView = inflater.inflate(R.layout.item_schedule_screen, null);
			TextView generType1 = (TextView) generView.findViewById(R.id.tv_schedule_1);
			TextView generType2 = (TextView) generView.findViewById(R.id.tv_schedule_2);
			TextView generType3 = (TextView) generView.findViewById(R.id.tv_schedule_3);
			if (i < totalRow - 1) {
				generType1.setVisibility(View.VISIBLE);
				generType2.setVisibility(View.VISIBLE);
				generType3.setVisibility(View.VISIBLE);
				generType1.setText(newGenerString[i * 3]);
				generType1.setTag(newGenerValue[i * 3]);
				generType1.setTag(R.string.key1, i * 3);
				generType2.setTag(R.string.key1, i * 3 + 1);
				generType3.setTag(R.string.key1, i * 3 + 2);
				generType2.setText(newGenerString[i * 3]);
				generType2.setTag(newGenerValue[i * 3 + 1]);
				generType3.setText(newGenerString[i * 3 + 2]);
				generType3.setTag(newGenerValue[i * 3 + 2]);
				newGenerType.add(generType1);
				newGenerType.add(generType2);
				newGenerType.add(generType3);
			} else if (i == totalRow - 1) {// 处理最后一行
				if (newGenerString.length % 3 == 1) {
					generType1.setVisibility(View.VISIBLE);
					generType1.setTag(R.string.key1, i * 3);
					generType1.setText(newGenerString[i * 3]);
					generType1.setTag(newGenerValue[i * 3]);
					generType2.setVisibility(View.INVISIBLE);
					generType3.setVisibility(View.INVISIBLE);

					newGenerType.add(generType1);

				}
				if (newGenerString.length % 3 == 2) {
					generType1.setVisibility(View.VISIBLE);
					generType1.setText(newGenerString[i * 3]);
					generType1.setTag(newGenerValue[i * 3]);
					generType2.setText(newGenerString[i * 3 + 1]);
					generType2.setTag(newGenerValue[i * 3 + 1]);
					generType2.setVisibility(View.VISIBLE);
					generType1.setTag(R.string.key1, i * 3);
					generType2.setTag(R.string.key1, i * 3 + 1);
					generType3.setVisibility(View.INVISIBLE);

					newGenerType.add(generType1);
					newGenerType.add(generType2);
				}
				if (newGenerString.length % 3 == 0) {
					generType1.setVisibility(View.VISIBLE);
					generType2.setVisibility(View.VISIBLE);
					generType3.setVisibility(View.VISIBLE);
					generType1.setText(newGenerString[i * 3]);
					generType1.setTag(newGenerValue[i * 3]);
					generType1.setTag(R.string.key1, i * 3);
					generType2.setTag(R.string.key1, i * 3 + 1);
					generType3.setTag(R.string.key1, i * 3 + 2);
					generType2.setText(newGenerString[i * 3 + 1]);
					generType2.setTag(newGenerValue[i * 3 + 1]);
					generType3.setText(newGenerString[i * 3 + 2]);
					generType3.setTag(newGenerValue[i * 3 + 2]);
					newGenerType.add(generType1);
					newGenerType.add(generType2);
					newGenerType.add(generType3);
				}
			}
			generType1.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					currentGenerType = Integer.parseInt(view.getTag(R.string.key1) + "");
					String genreString = view.getTag() + "";
					// 保存筛选数据
					generMap.put("value", ((TextView) view).getText() + "");
					generMap.put("key", true);
					screen_value.put("genre", genreString + "");
					dataListMap.put("genre", generMap);
					refreshButton(8);

				}
			});
			generType2.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					currentGenerType = Integer.parseInt(view.getTag(R.string.key1) + "");
					String genreString = view.getTag() + "";
					// 保存筛选数据
					generMap.put("value", ((TextView) view).getText() + "");
					generMap.put("key", true);
					screen_value.put("genre", genreString + "");
					dataListMap.put("genre", generMap);
					refreshButton(8);
				}
			});
			generType3.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					currentGenerType = Integer.parseInt(view.getTag(R.string.key1) + "");
					String genreString = view.getTag() + "";

					generMap.put("value", ((TextView) view).getText() + "");
					generMap.put("key", true);
					screen_value.put("genre", genreString + "");
					dataListMap.put("genre", generMap);
					refreshButton(8);
				}
			});
			llGener.addView(generView);

		}
		// Highlights currentGenerType, which btn_clear resets to 0 before initView calls this
		// again.
		refreshButton(8);
	}


}
