/*
 * Static helpers shared across the app: null-like text checks with fallback values, number and
 * date formatting, lookups into the dropdown and custom-field lists held by CtHelpApplication,
 * mappings from codes to labels and drawables, regular-expression input checks, and small view,
 * bitmap and package helpers. The fallbacks build on isNull, so they all treat the text "null" as
 * empty. The only state is the constant tables.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.KdInfo;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 公共工具：空值判断、取值、日期与数字格式、自定义字段、校验等。
 * <p>
 * 空值规则：null、去掉首尾空白后为 "" 或 "null" 都算空。接口数据常以 map.get(key) + "" 取出，
 * 缺少的键会变成文本 "null"，所以 "null" 也当作空。
 */
public class Tools {

	// ---------------------------------------------------------------- 空值与取值

	/** null、""、空白、"null" 都为空 */
	public static boolean isNull(Object value) {
		if (value == null) {
			return true;
		}
		// trim removes surrounding whitespace, so "  null " counts as empty while "0" does not.
		String str = value.toString().trim();
		return "".equals(str) || "null".equals(str);
	}

	/** 输入框/文本框的内容为空（字面量 null 也落到这里） */
	public static boolean isNull(TextView view) {
		// Also true when there is no view at all.
		return view == null || isNull(view.getText());
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 空值返回 ""，其余原样返回 */
	public static String getValue(Object value) {
		return isNull(value) ? "" : value.toString();
	}

	/** 空值返回 ""，其余原样返回 */
	public static String getValue1(Object value) {
		return isNull(value) ? "" : value.toString();
	}

	/** 空值显示为 "无" */
	public static String getValueOrNull(String value) {
		return isNull(value) ? "无" : value;
	}

	/** 按字段显示原值/提交值，空值显示为 "无" */
	public static String getValueOrNull(String key, String value) {
		return getValueOrNull(value);
	}

	/** 空值返回 ""（提交给接口的字段） */
	public static String isNullKong(String value) {
		return isNull(value) ? "" : value;
	}

	/** 空值返回 "0" */
	public static String isNullForZore(String value) {
		return isNull(value) ? "0" : value;
	}

	/** 空值返回 "0" */
	public static String isNullExchange0(String value) {
		return isNull(value) ? "0" : value;
	}

	/** 分数：空值显示 "0" */
	public static String getValueScore(String score) {
		return isNull(score) ? "0" : score;
	}

	// ---------------------------------------------------------------- 数字

	/**
	 * 数值达到一亿时以 "亿" 为单位显示两位小数，例如 "250000000" 显示为 "2.50亿"；
	 * 空值显示 "0"；不足一亿或不是数字时原样返回。
	 */
	public static String StringToYi(String value) {
		if (isNull(value)) {
			return "0";
		}
		double d;
		try {
			// Parses the trimmed text, so " 250000000 " works; non-numeric text is returned
			// unchanged.
			d = Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return value;
		}
		// The absolute value lets negatives convert too: -250000000 gives "-2.50亿", while 99999999
		// stays as given.
		if (Math.abs(d) >= 100000000d) {
			// String.format uses the default locale, so the decimal separator follows it.
			return String.format("%.2f", d / 100000000d) + "亿";
		}
		return value;
	}

	/** 四舍五入保留 scale 位小数 */
	public static double roundDouble(double value, int scale) {
		// Going through Double.toString rounds the shown decimal: 2.675 becomes 2.68, where the
		// double's binary value alone would round down to 2.67.
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 四舍五入保留 scale 位小数 */
	public static float roundFloat(float value, int scale) {
		return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/** 米数转显示：超过 1000 米显示为两位小数的公里，否则显示整数米 */
	public static String getKilometer(String meter) {
		// Null or non-numeric text throws.
		double value = Double.parseDouble(meter);
		// Exactly 1000 stays in metres; 1234.5 gives "1.23公里" and 999.9 gives "999米", since the
		// cast truncates.
		if (value > 1000) {
			return String.format("%.2f", value / 1000) + "公里";
		}
		return (int) value + "米";
	}

	public static int DPtoPX(int dp, Context context) {
		// The cast truncates rather than rounds.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	// ---------------------------------------------------------------- 日期

	/** "2024-3-5" 补零为 "2024-03-05" */
	public static String FormatDate(String date) {
		// Default SimpleDateFormat parsing is lenient and reads one or two digits for MM and dd,
		// so an unpadded date parses and is written back padded.
		return formatDate(date, "yyyy-MM-dd", "yyyy-MM-dd");
	}

	/** 把 fromPattern 格式的日期改写为 toPattern 格式，解析失败时原样返回 */
	public static String formatDate(String date, String fromPattern, String toPattern) {
		try {
			// New formatters on each call because SimpleDateFormat is not thread-safe; only
			// ParseException is caught, so date must not be null.
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** 毫秒时间按 pattern 格式化 */
	public static String formatDate1(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** 毫秒时间（文本）按 pattern 格式化，空值取当前时间 */
	public static String formatDateForHm(String millis, String pattern) {
		// Non-numeric millisecond text throws NumberFormatException.
		long time = isNull(millis) ? System.currentTimeMillis() : Long.parseLong(millis.trim());
		return formatDate1(time, pattern);
	}

	/** 解析 yyyy-MM-dd（其后的时间部分忽略）；为空或无法解析时取今天，日历以它为选中日 */
	public static Date formatDateParse(String date) {
		try {
			// parse(String) reads from the start and ignores trailing text; catching Exception
			// also covers a null date.
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (Exception e) {
			return new Date();
		}
	}

	/**
	 * 比较两个 yyyy-MM-dd 日期（月日补零与否都可）：前者晚返回 1，早返回 -1，相同或无法解析返回 0
	 */
	public static int compare_date(String date1, String date2) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// signum folds compareTo into -1, 0 or 1; the padded and unpadded forms of one day
			// compare as 0.
			return Integer.signum(format.parse(date1).compareTo(format.parse(date2)));
		} catch (Exception e) {
			return 0;
		}
	}

	/** yyyy-MM-dd 显示为 MM月dd日 */
	public static String timeFormatNoYear(String date) {
		return formatDate(date, "yyyy-MM-dd", "MM月dd日");
	}

	/** 0 为星期日，1~6 为星期一到星期六 */
	public static String changeWeekToHanzi(int week) {
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		// Only 0 to 6 are valid; other values throw ArrayIndexOutOfBoundsException.
		return weeks[week];
	}

	/** 首页标题：今天的日期和星期，例如 "03月05日 星期二" */
	public static String setTitleTime() {
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 fits the table.
		return new SimpleDateFormat("MM月dd日").format(c.getTime()) + " "
				+ changeWeekToHanzi(c.get(Calendar.DAY_OF_WEEK) - 1);
	}

	// ---------------------------------------------------------------- 自定义字段

	private static final String[] CLIENT_NO = { "One", "Two", "Three", "Four" };

	/**
	 * 自定义字段列表。type "1" 客户（按客户类型 cls 1~4），"2" 拜访（按 cls 1~4），"3" 医生。
	 * 返回的是登录时保存的列表本身，没有配置时为空列表。
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String, Object>> getCustomOptionList(int cls, String type) {
		Object list = null;
		// Doctor fields ignore cls.
		if ("3".equals(type)) {
			list = CtHelpApplication.getInstance().getDoctorCustomFiledDropdown();
		} else if (cls >= 1 && cls <= 4) {
			if ("1".equals(type)) {
				// CLIENT_NO[cls - 1] names the list key, so cls 2 with type "1" reads
				// "clientTwoFiledList".
				list = CtHelpApplication.getInstance().getClientCustomFiledDropdown().get("client" + CLIENT_NO[cls - 1] + "FiledList");
			} else if ("2".equals(type)) {
				list = CtHelpApplication.getInstance().getTaskCustomFiledDropdown().get("task" + CLIENT_NO[cls - 1] + "FiledList");
			}
		}
		// A missing key or a value of another type yields a new empty list that is not stored
		// anywhere.
		if (list instanceof ArrayList) {
			return (ArrayList<HashMap<String, Object>>) list;
		}
		return new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Linear search that returns the first item whose field matches, or null if none does.
	 */
	private static HashMap<String, Object> getCustomField(int cls, String field, String type) {
		for (HashMap<String, Object> item : getCustomOptionList(cls, type)) {
			// Compared as text, so a numeric field value still matches its string form.
			if (field.equals("" + item.get("field"))) {
				return item;
			}
		}
		return null;
	}

	/** 该自定义字段是否已配置 */
	public static boolean judgeStyleByField(int cls, String field, String type) {
		return getCustomField(cls, field, type) != null;
	}

	/** 自定义字段的名称，未配置时为 "" */
	public static String getMyStyleDescription(int cls, String field, String type) {
		HashMap<String, Object> item = getCustomField(cls, field, type);
		// A field without a description yields "null".
		return item == null ? "" : "" + item.get("description");
	}

	/** 自定义字段选项 key 对应的显示值，找不到时为 "" */
	@SuppressWarnings("unchecked")
	public static String getMyStyleOptionListValue(int cls, String field, String key, String type) {
		HashMap<String, Object> item = getCustomField(cls, field, type);
		// instanceof is false for a missing optionList, which then gives "".
		if (item != null && item.get("optionList") instanceof List) {
			for (HashMap<String, Object> option : (List<HashMap<String, Object>>) item.get("optionList")) {
				if (("" + option.get("key")).equals(key)) {
					return "" + option.get("val");
				}
			}
		}
		return "";
	}

	/** 客户自定义字段（type "1"）选项 key 对应的显示值，找不到时为 "" */
	public static String getMyStyleOptionListKey(int cls, String field, String key) {
		return getMyStyleOptionListValue(cls, field, key, "1");
	}

	// ---------------------------------------------------------------- 代码转文字

	/** 医生职务编码转名称（登录时下发的职务下拉），找不到时为 "" */
	public static String getDutyString(String duty) {
		// Keys are compared as text against duty.
		for (HashMap<String, Object> item : CtHelpApplication.getInstance().getDoctorDutyDropdown()) {
			if (("" + item.get("key")).equals(duty)) {
				return "" + item.get("val");
			}
		}
		return "";
	}

	/** 拜访类型：1、5 拜访，2、6 协访，3 院外拜访，4 院外协访 */
	public static String getDoctorType(String type) {
		if ("1".equals(type) || "5".equals(type)) {
			return "拜访";
		} else if ("2".equals(type) || "6".equals(type)) {
			return "协访";
		} else if ("3".equals(type)) {
			return "院外拜访";
		} else if ("4".equals(type)) {
			return "院外协访";
		}
		return "";
	}

	/** 行程类型名称（登录时下发的行程类型），找不到时为 "" */
	public static String getScheduleType(String type) {
		for (HashMap<String, Object> item : CtHelpApplication.getInstance().getScheduleOptionData()) {
			if (("" + item.get("type")).equals(type)) {
				return "" + item.get("str");
			}
		}
		return "";
	}

	/** 客户类型名称：control 为 "2" 是外控；class 1 药店，2 医院，3 商户，4 招商个人 */
	public static String getClientClassName(String cls, String control) {
		// control changes only the prefix; cls "4" has no name unless control is "2".
		boolean outside = "2".equals(control);
		if ("1".equals(cls)) {
			return (outside ? "外控" : "") + "药店";
		} else if ("2".equals(cls)) {
			return (outside ? "外控" : "") + "医院";
		} else if ("3".equals(cls)) {
			return (outside ? "招商" : "") + "商户";
		} else if ("4".equals(cls)) {
			return outside ? "招商个人" : "";
		}
		return "";
	}

	/** 药店地图标注：按等级 A/B/C/D 取颜色 */
	public static int getMarkersRes(String level) {
		int[] res = { R.drawable.icon_coordinate_orange_default, R.drawable.icon_coordinate_green_default,
				R.drawable.icon_coordinate_blue_default, R.drawable.icon_coordinate_violet_default };
		// "ABCD".indexOf also matches "" and "AB" at index 0, so the length check keeps only
		// single letters; a null level throws.
		int i = "ABCD".indexOf(level);
		return level.length() == 1 && i >= 0 ? res[i] : R.drawable.icon_coordinate_violet2_default;
	}

	/** client_type 为 "1" 的药店按等级取标注，其他终端用终端标注 */
	public static int getMarkersResLevel(String level, String clientType) {
		return "1".equals(clientType) ? getMarkersRes(level) : R.drawable.icon_coordinate_terminal;
	}

	/** 标注弹窗背景，颜色与 getMarkersRes 一致 */
	public static int getInfoWindowRes(String level) {
		int[] res = { R.drawable.map_pop_orange, R.drawable.map_pop_green, R.drawable.map_pop_blue,
				R.drawable.map_pop_violet };
		int i = "ABCD".indexOf(level);
		return level.length() == 1 && i >= 0 ? res[i] : R.drawable.map_pop_violet2;
	}

	/** 银行关键字、搜索名、小图标 */
	private static final Object[][] BANKS = {
			{ "建设", "建设银行", R.drawable.jsyh_bank_logo_f, R.drawable.jsyh_bank_logo_y },
			{ "农业", "农业银行", R.drawable.nyyh_bank_logo_f, R.drawable.nyyh_bank_logo_y },
			{ "工商", "工商银行", R.drawable.gsyh_bank_logo_f, R.drawable.gsyh_bank_logo_y },
			{ "邮政", "邮政储蓄银行", R.drawable.zgyz_bank_logo_f, R.drawable.zgyz_bank_logo_y },
			{ "招商", "招商银行", R.drawable.zsyh_bank_logo_f, R.drawable.zsyh_bank_logo_y },
			{ "交通", "交通银行", R.drawable.jtyh_bank_logo_f, R.drawable.jtyh_bank_logo_y },
			{ "银联", "中国银联", R.drawable.zgyl_bank_logo_f, R.drawable.zgyl_bank_logo_y },
			{ "广发", "广发银行", R.drawable.gfyh_bank_logo_f, R.drawable.gfyh_bank_logo_y },
			{ "中信", "中信银行", R.drawable.zxyh_bank_logo_f, R.drawable.zxyh_bank_logo_y },
			{ "光大", "光大银行", R.drawable.gdyh_bank_logo_f, R.drawable.gdyh_bank_logo_y },
			{ "民生", "民生银行", R.drawable.msyh_bank_logo_f, R.drawable.msyh_bank_logo_y },
			{ "兴业", "兴业银行", R.drawable.xyyh_bank_logo_f, R.drawable.xyyh_bank_logo_y },
			{ "浦发", "浦发银行", R.drawable.pdfzyh_bank_logo_f, R.drawable.pdfzyh_bank_logo_y },
			{ "浦东发展", "浦发银行", R.drawable.pdfzyh_bank_logo_f, R.drawable.pdfzyh_bank_logo_y },
			{ "华夏", "华夏银行", R.drawable.hxyh_bank_logo_f, R.drawable.hxyh_bank_logo_y },
			{ "北京银行", "北京银行", R.drawable.bjyh_bank_logo_f, R.drawable.bjyh_bank_logo_y },
			{ "中国银行", "中国银行", R.drawable.zgyh_bank_logo_f, R.drawable.zgyh_bank_logo_y } };

	/**
	 * Each BANKS row holds a keyword, a search name, an _f icon id and a _y icon id. This takes
	 * the first row whose keyword occurs in the name, so row order decides names that contain two
	 * keywords.
	 */
	private static Object[] findBank(String name) {
		for (Object[] bank : BANKS) {
			// A null name matches no row.
			if (name != null && name.contains((String) bank[0])) {
				return bank;
			}
		}
		return null;
	}

	/** 银行名称（可带支行等）转附近搜索用的银行名，不认识时原样返回 */
	public static String changeBankType(String name) {
		Object[] bank = findBank(name);
		// Unknown names, including null, come back unchanged.
		return bank == null ? name : (String) bank[1];
	}

	/** 银行图标：type 1 取 _y 图标，其他取 _f 图标；不认识的银行用通用银行图标 */
	public static int changeBankLogo(String name, int type) {
		Object[] bank = findBank(name);
		if (bank == null) {
			return R.drawable.near_bank_icon;
		}
		// Index 3 holds the _y icon and index 2 the _f icon, unboxed from Integer.
		return (Integer) bank[type == 1 ? 3 : 2];
	}

	/** 快递公司列表，编码以 * 开头的是常用公司（排在最前） */
	public static ArrayList<KdInfo> getKdList() {
		// The * stays part of the stored code.
		String[][] list = { { "顺丰速运", "*shunfeng" }, { "EMS", "*ems" }, { "圆通速递", "*yuantong" },
				{ "申通快递", "*shentong" }, { "中通快递", "*zhongtong" }, { "韵达快递", "*yunda" },
				{ "百世快递", "huitongkuaidi" }, { "天天快递", "tiantian" }, { "德邦物流", "debangwuliu" },
				{ "宅急送", "zhaijisong" }, { "邮政包裹", "youzhengguonei" }, { "京东物流", "jd" } };
		ArrayList<KdInfo> result = new ArrayList<KdInfo>();
		for (String[] item : list) {
			KdInfo kd = new KdInfo();
			kd.setName(item[0]);
			kd.setBm(item[1]);
			result.add(kd);
		}
		return result;
	}

	// ---------------------------------------------------------------- 校验

	/** 手机号：11 位数字，1 开头 */
	public static boolean validatePhone(String phone) {
		// A 1 followed by exactly ten digits passes; a country prefix or a ten-digit number fails.
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	/** 固话号码/分机号：只含数字 */
	public static boolean validatetel(String tel) {
		return tel != null && Pattern.matches("^\\d+$", tel);
	}

	/** 人员名称：只含汉字、英文与符号 . - */
	public static boolean validateName(String name) {
		// The range 4e00–9fa5 covers the common unified ideographs; spaces and a middle dot are
		// rejected.
		return name != null && Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z.\\-]+$", name);
	}

	/** 1-15 位中文字符 */
	public static boolean verificationChinese(String text) {
		return text != null && Pattern.matches("^[\\u4e00-\\u9fa5]{1,15}$", text);
	}

	/** 纯数字 */
	public static boolean validateNumber(String text) {
		return text != null && Pattern.matches("^\\d+$", text);
	}

	/** 纯英文字母 */
	public static boolean validateChar(String text) {
		return text != null && Pattern.matches("^[a-zA-Z]+$", text);
	}

	/** 地址：汉字、字母、数字与常见符号 - # ( ) （ ） */
	public static boolean validateClient(String address) {
		// Spaces and commas are rejected; both ASCII and full-width brackets are allowed.
		return address != null && Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9\\-#()（）]+$", address);
	}

	public static boolean validateEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	// ---------------------------------------------------------------- 其他

	/** 这条记录是否属于当前登录人（按记录中的角色 id 与当前角色比较） */
	public static boolean checkIsMe(HashMap<String, Object> row) {
		if (row == null || CtHelpApplication.getInstance().getUserInfo() == null) {
			return false;
		}
		String myRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		// The first key present decides: a row with both account_role_id and role_id is judged by
		// account_role_id alone.
		for (String key : new String[] { "account_role_id", "user_role_id", "execute_role_id", "role_id" }) {
			if (row.containsKey(key)) {
				// A null value becomes the text "null" before comparing.
				return ("" + row.get(key)).equals(myRoleId);
			}
		}
		return false;
	}

	/**
	 * 功能点击统计：记下功能的事件编号 id（Contants 里的 UMENG_* 编号）和功能名 tag。
	 * 首页图标的使用次数另由 Utility.upDataClickSize 累计并上报。
	 */
	public static void setClickListener(Context context, String tag, String id) {
		LogUtils.debug("click", id + " " + tag);
	}

	/** 缓存目录：外部缓存目录/p2p/root/sub */
	public static String getCachePath(String root, String sub) {
		// Built by string concatenation with '/' separators.
		return CtHelpApplication.getInstance().getExternalCacheDir() + "/p2p/" + root + "/" + sub;
	}

	/** 按角度旋转图片 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// filter smooths the rotated pixels; the result is sized to hold the rotated image, so 90
		// degrees swaps width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 魅族 SmartBar 的高度，其他机型为 0 */
	public static int getSmartBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("mz_action_button_min_height", "dimen", "android");
		// getIdentifier returns 0 when the resource doesn't exist.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 按 宽:高 = width:height 的比例，以屏幕宽度设置 view 的高度 */
	public static void setViewShowStyle(Activity activity, View view, int height, int width) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Integer math: screen width 1080 with height 9 and width 16 gives 9720 / 16 = 607; width
		// 0 throws ArithmeticException.
		params.height = dm.widthPixels * height / width;
		view.setLayoutParams(params);
	}

	/** 标题跟随列表：显示为 "原标题(n)"，n 为列表中的条数 */
	public static void setText(final TextView title, final LinearLayout list) {
		// The first call saves the bare title in the tag, so later calls and updates append a
		// count to the original text instead of stacking counts: "Orders" with 3 children reads
		// "Orders(3)". The tag must hold nothing else.
		if (title.getTag() == null) {
			title.setTag("" + title.getText());
		}
		title.setText(title.getTag() + "(" + list.getChildCount() + ")");
		// A ViewGroup keeps one hierarchy listener, so this replaces any earlier one on the list.
		list.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				title.setText(title.getTag() + "(" + list.getChildCount() + ")");
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
				title.setText(title.getTag() + "(" + list.getChildCount() + ")");
			}
		});
	}

	public static int getVerCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Gives 0 here and "" in getVerName when the package info can't be read.
		return info == null ? 0 : info.versionCode;
	}

	public static int getVerCodes(Context context) {
		return getVerCode(context);
	}

	public static String getVerName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void Toast(Context context, String text) {
		ToastHelper.show(context, text);
	}

	public static void Log(Object msg) {
		LogUtils.debug("" + msg);
	}

	public static void Log(Context context, Object msg) {
		// Uses the caller's simple class name as the tag.
		LogUtils.debug(context.getClass().getSimpleName(), "" + msg);
	}
}
