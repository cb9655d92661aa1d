/*
 * Static helpers used across the app: dp-to-pixel and screen metrics, tap throttling, text
 * avatars, conversions between date strings and timestamps in seconds, regex checks, device and
 * network queries, the enterprise-code check and file copying. The only mutable state here is
 * lastClickTime, shared by every isFastDoubleClick call; click counts live in the list held by
 * CtHelpApplication. confimCode posts the code to the server and, inside the response callback,
 * saves the company fields with SharedPreferencesManager, starts the next screen and finishes the
 * calling activity. Millisecond values are divided by 1000, and several results are cast to int
 * seconds.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.enterprise.SelectEnterpriseNumberActivity;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 公共工具：屏幕尺寸、防重复点击、头像文字、时间戳（秒）、网络、文件等。
 */
public class Utility {

	// ---------------------------------------------------------------- 屏幕

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
		// plus 0.5 gives 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽度（像素） */
	public static int getsW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getsH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// If the platform has no status_bar_height dimension, getIdentifier returns 0, and the
		// method returns 0 instead of throwing.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	// ---------------------------------------------------------------- 点击

	private static long lastClickTime;

	/** 距上次调用不足 1 秒算重复点击 */
	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(1000);
	}

	/** 距上次调用不足 time 毫秒返回 true（同一毫秒内的再次判断不算）；每次调用都记下本次时间 */
	public static boolean isFastDoubleClick(int time) {
		long now = System.currentTimeMillis();
		long gap = now - lastClickTime;
		// The gap must be positive, so a repeat check in the same millisecond (gap 0) returns
		// false. lastClickTime starts at 0, so the first call's gap is the whole epoch time and
		// returns false. The time is stored even on fast calls, so taps 500ms apart keep returning
		// true with time 1000.
		boolean fast = 0 < gap && gap < time;
		lastClickTime = now;
		return fast;
	}

	/**
	 * 首页功能图标使用次数：按功能编号累加，存于 CtHelpApplication 的点击列表，
	 * 由首页批量上报（app_icon_number / use_count）后清空。
	 */
	public static void upDataClickSize(int funId, Context context) {
		// Each map in the list holds a single entry, keyed by the function id as a string.
		String key = "" + funId;
		ArrayList<HashMap<String, Object>> list = CtHelpApplication.getInstance().getClickCountList();
		for (HashMap<String, Object> map : list) {
			if (map.containsKey(key)) {
				// The stored value is parsed through its string form, so a stored Integer or
				// numeric String both count up.
				map.put(key, Integer.parseInt("" + map.get(key)) + 1);
				CtHelpApplication.getInstance().setClickCountList(list);
				return;
			}
		}
		// No map held this id yet, so a new single-entry map starting at 1 is appended.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(key, 1);
		list.add(map);
		CtHelpApplication.getInstance().setClickCountList(list);
	}

	// ---------------------------------------------------------------- 头像

	/** 文字头像：取姓名的后两个字，例如 "欧阳小明" 显示 "小明" */
	public static String getChatName(String name) {
		if (Tools.isNull(name)) {
			return "";
		}
		// Trimming happens before the length check, so " 小明 " yields "小明" and not " 小明" with its
		// space.
		name = name.trim();
		return name.length() > 2 ? name.substring(name.length() - 2) : name;
	}

	private static final int[] HEAD_BG = { R.drawable.img_circular_background_blue, R.drawable.shape_green,
			R.drawable.shape_orange, R.drawable.shape_red };

	/** 文字头像背景：同一个 id 总是同一种颜色 */
	public static int initHeadBg(String id) {
		// Prefixing "" turns a null id into "null" instead of throwing. hashCode can be negative,
		// so the remainder is in -3..3 and abs maps it to 0..3. A hash of -6 gives -2, then 2,
		// which is shape_orange.
		return HEAD_BG[Math.abs(("" + id).hashCode() % HEAD_BG.length)];
	}

	/** 医生等级标签：显示等级文字，背景色按等级序号 */
	public static void setBackLevelColor(TextView view, String text, String sort) {
		int[] colors = { Color.parseColor("#F25B5B"), Color.parseColor("#FF9C33"), Color.parseColor("#3CB878"),
				Color.parseColor("#4A90E2") };
		view.setText(text);
		int i;
		try {
			// A sort of "1" selects index 0 (#F25B5B) and "4" selects the last colour. "0", "5" or
			// any non-number fall outside 0..3 and get gray #999999.
			i = Integer.parseInt(sort.trim()) - 1;
		} catch (NumberFormatException e) {
			i = -1;
		}
		view.setBackgroundColor(i >= 0 && i < colors.length ? colors[i] : Color.parseColor("#999999"));
	}

	/** 停止图片上的加载动画 */
	public static void stopAnim(ImageView image) {
		image.clearAnimation();
		Drawable drawable = image.getDrawable();
		// Only an AnimationDrawable needs stopping. Any other drawable is left as it is.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
	}

	/** 停止加载动画并显示加载好的图片 */
	public static void stopAnim(ImageView image, Bitmap bitmap) {
		stopAnim(image);
		image.setImageBitmap(bitmap);
	}

	/** 下载网络图片，须在子线程调用，失败返回 null */
	public static Bitmap getHttpBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			InputStream is = conn.getInputStream();
			// decodeStream gives null for data it can't decode, so a non-image response also
			// returns null.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- 时间（秒级时间戳）

	private static long parse(String date, String pattern) {
		try {
			// Failure returns 0, which callers can't tell apart from the epoch itself. The default
			// time zone is used.
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 今天零点的时间戳（秒），离线计划的 plan_time */
	public static int dateToStamp() {
		Calendar c = Calendar.getInstance();
		// Zeroing every field below the day gives local midnight today.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return (int) (c.getTimeInMillis() / 1000);
	}

	/** "yyyy-MM-dd HH:mm" 转时间戳（秒），无法解析时为 0 */
	public static int dateToStamp(String date) {
		return (int) (parse(date, "yyyy-MM-dd HH:mm") / 1000);
	}

	/** 明天零点的时间戳（秒） */
	public static int dateToNextStamp() {
		// 86400 is 24 × 60 × 60 seconds.
		return dateToStamp() + 86400;
	}

	/** 今天零点加 second 秒的时间戳，例如 -86400 为昨天零点 */
	public static int dateToNextStamp(int second) {
		return dateToStamp() + second;
	}

	/** "yyyy-MM-dd" 转时间戳（秒），无法解析时为 0 */
	public static long dateToStampNYR(String date) {
		return parse(date, "yyyy-MM-dd") / 1000;
	}

	/** 时间戳（秒）转 "yyyy-MM-dd"，无法解析时为 "" */
	public static String stampToLastDate(String stamp) {
		try {
			// Seconds are multiplied by 1000 to get the milliseconds Date expects. Text that isn't
			// a number gives "".
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(stamp.trim()) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** 秒数显示为 时:分:秒，例如 3725 显示 "01:02:05" */
	public static String getHMS(int second) {
		// Hours aren't capped, so 90000 gives "25:00:00".
		return String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
	}

	/** 时间戳（秒）显示为当天的 时:分:秒 */
	public static String getHMSs(long stamp) {
		// The date part is dropped. Only the local time of day is shown.
		return new SimpleDateFormat("HH:mm:ss").format(new Date(stamp * 1000));
	}

	/** "yyyy-MM-dd" 对应的星期，例如 "星期一"；无法解析时为 "" */
	public static String getWeek(String date) {
		long time = parse(date, "yyyy-MM-dd");
		// 0 is parse's failure value.
		if (time == 0) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the value passed on is 0 for Sunday
		// through 6 for Saturday.
		return Tools.changeWeekToHanzi(c.get(Calendar.DAY_OF_WEEK) - 1);
	}

	/** 某年某月（1~12）第一天，"yyyy-MM-dd" */
	public static String getFirstDayOfMonth1(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are 0-based, so month 1 becomes JANUARY. Calendar is lenient by default,
		// so month 13 rolls over into January of the next year.
		c.set(year, month - 1, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** 某年某月（1~12）最后一天，"yyyy-MM-dd" */
	public static String getLastDayOfMonth1(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// getActualMaximum depends on the year, so February gives 29 in a leap year and 28
		// otherwise.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	// ---------------------------------------------------------------- 校验

	private static final String SPECIAL = "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]";

	/** 含有特殊字符 */
	public static boolean isSpecialChar(String str) {
		// find() succeeds if any single character from the class appears. Space, '-', '_' and '"'
		// are not in it, so "a b_c-d" is not special. Null returns false, so hasRight(null)
		// returns true.
		return str != null && Pattern.compile(SPECIAL).matcher(str).find();
	}

	/** 不含特殊字符 */
	public static boolean hasRight(String str) {
		return !isSpecialChar(str);
	}

	/** 含有数字 */
	public static boolean hasDigit(String str) {
		return str != null && Pattern.compile("\\d").matcher(str).find();
	}

	/** 只由字母和数字组成 */
	public static boolean hasNumbleAndEnglish(String str) {
		// The + needs at least one character, so "" returns false.
		return str != null && Pattern.matches("^[A-Za-z0-9]+$", str);
	}

	/** 整数或小数 */
	public static boolean isNumeric1(String str) {
		// "-3" and "3.14" match. "+3", ".5" and "3." do not.
		return str != null && Pattern.matches("^-?\\d+(\\.\\d+)?$", str);
	}

	public static boolean isNullOrEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof java.util.Collection) {
			return ((java.util.Collection<?>) obj).isEmpty();
		}
		if (obj instanceof java.util.Map) {
			return ((java.util.Map<?, ?>) obj).isEmpty();
		}
		// Any other type, such as an array or a number, counts as not empty.
		return false;
	}

	// ---------------------------------------------------------------- 设备与网络

	/** 是否安装了包名为 packageName 的应用 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// A NameNotFoundException from the lookup is read as "not installed".
			return false;
		}
	}

	public static boolean isHaveNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager or no active network, the result is false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 应用是否在前台 */
	public static boolean isAppOnForeground() {
		Context context = CtHelpApplication.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only a process named exactly as the package counts, and only at
			// IMPORTANCE_FOREGROUND. A visible but lower-importance state returns false.
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/** SIM 卡运营商：0 无/未知，1 移动，2 联通，3 电信 */
	public static int getSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		if (op == null) {
			return 0;
		}
		if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
			return 1;
		} else if (op.equals("46001") || op.equals("46006")) {
			return 2;
		} else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return 3;
		}
		// Any code not listed above, including an empty string, falls through to 0.
		return 0;
	}

	/** GPS 未开启时提示去系统设置里打开 */
	public static void setGpsMethod(final Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Nothing is shown when there is no LocationManager or GPS is already on.
		if (lm == null || lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage("请打开GPS定位，以便准确记录位置")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 百度地图网页版的驾车路线地址（未安装地图应用时用浏览器打开） */
	public static String getWebBaiduMapUri(String originLat, String originLng, String originName, String destLat,
			String destLng, String destName, String region, String appName) {
		// The origin and destination are each sent as "latlng:lat,lng|name:name". The values are
		// inserted exactly as passed, with the mode fixed to driving and the output to html.
		return "http://api.map.baidu.com/direction?origin=latlng:" + originLat + "," + originLng + "|name:"
				+ originName + "&destination=latlng:" + destLat + "," + destLng + "|name:" + destName
				+ "&mode=driving&region=" + region + "&output=html&src=" + appName;
	}

	// ---------------------------------------------------------------- 企业代码

	/**
	 * 包内置了企业代码时，向服务器确认该代码：有效则像选择企业后确认一样保存企业信息（不清当前身份，
	 * 每次启动都会走这里），再进入解锁或登录；无效则提示并转到手动输入企业代码页面。
	 */
	public static void confimCode(final Activity activity, String code) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("code", code);
		InternetConfig config = new InternetConfig();
		config.setNeedRoleId(false);
		config.setNeedUserId(false);
		FastHttp.ajax(P2PSURL.COMPANY_DETAIL, param, config, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				// A transport status other than 0 skips parsing and takes the invalid-code branch,
				// as does a body whose status field isn't "0".
				HashMap<String, Object> retMap = r.getStatus() == 0
						? JsonUtil.parseJsonFinal(r.getContentAsString(), activity) : null;
				if (retMap != null && "0".equals("" + retMap.get("status"))) {
					// The company fields are read from data.companyRow. Because of the + "", a
					// missing field is saved as the text "null".
					HashMap<String, Object> rsData = (HashMap<String, Object>) ((HashMap<String, Object>) retMap
							.get("data")).get("companyRow");
					SharedPreferencesManager spm = SharedPreferencesManager.getInstance(activity);
					spm.save("enterprise_id_1", rsData.get("company_id") + "");
					spm.save("enterprise_code", rsData.get("code") + "");
					spm.save("enterprise_name", rsData.get("name") + "");
					spm.save("enterprise_logo", rsData.get("logo_path") + "");
					// 与选择企业后相同：已登录且设置了手势密码的用户去解锁，否则去登录
					UserInfo user = CtHelpApplication.getInstance().getUserInfo();
					// The gesture-unlock screen opens only when CtHelpApplication holds a user and
					// SqliteDao.selectfirst returns "1" for that user's id.
					if (user != null && "1".equals(new SqliteDao(activity).selectfirst(user.getUser_id()))) {
						activity.startActivity(new Intent(activity, UnlockGesturePasswordActivity.class));
					} else {
						activity.startActivity(new Intent(activity, LoginFristActivity.class));
					}
				} else {
					ToastHelper.show(activity, "企业代码无效，请联系管理员核实");
					activity.startActivity(new Intent(activity, SelectEnterpriseNumberActivity.class));
				}
				// This runs on both branches, so the calling activity closes after the next screen
				// is started.
				activity.finish();
			}
		});
	}

	// ---------------------------------------------------------------- 文件

	/** 文件扩展名（小写），例如 "a/b.MP4" 为 "mp4" */
	public static String getFileType(String path) {
		int i = path.lastIndexOf('.');
		// With no dot the result is "". A trailing dot, as in "name.", also gives "".
		return i < 0 ? "" : path.substring(i + 1).toLowerCase();
	}

	/** 文件大小（字节） */
	public static long getFileSizes(File file) {
		// A missing file reports 0, the same as an empty file.
		return file.exists() ? file.length() : 0;
	}

	/** 复制文件；失败时抛出 IOException，由调用方处理 */
	public static void copyFile(File source, File target) throws IOException {
		InputStream in = new FileInputStream(source);
		// FileOutputStream creates the target or truncates an existing one before copying.
		OutputStream out = new FileOutputStream(target);
		byte[] buf = new byte[8192];
		int len;
		// read returns -1 at end of stream, which ends the loop. Bytes are moved in 8KB chunks.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}
}
