/*
 * Static helpers for the dialer and SMS screens, photo rotation from EXIF, week and month dates
 * counted from today, relative message times, a two-decimal input filter and one shared loading
 * dialog. The week helpers start from mondayOfThisWeek, and all the date helpers keep the current
 * time of day. showDialog and endDialog share the static dialog field, so each endDialog closes
 * whatever showDialog opened last.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 打电话、发短信、照片角度、周计划日期、加载框等小工具。
 */
public class Utils {

	/** 打开拨号界面并填入号码 */
	public static void CallTel(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
		// NEW_TASK lets a non-Activity context, such as the application, start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 点击该文本视图时拨打其上显示的号码 */
	public static void CallTel(final Activity activity, View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view must be a TextView; its text is read at click time, so a number changed
				// after setup is still the one dialled.
				String tel = ((TextView) v).getText() + "";
				if (!Tools.isNull(tel)) {
					CallTel(activity, tel);
				}
			}
		});
	}

	/** 打开短信界面，收件人为 phone */
	public static void sendMsg(Activity activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone.trim())));
	}

	public static boolean isEmail(String email) {
		return Tools.validateEmail(email);
	}

	/** 照片的旋转角度（读 EXIF），读不到时为 0 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Flipped and transposed orientations fall to default and count as 0, as does a failed
			// read.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** 下周一 */
	public static Date getNextMonday() {
		Calendar c = mondayOfThisWeek();
		c.add(Calendar.DAY_OF_MONTH, 7);
		return c.getTime();
	}

	/** 下周五 */
	public static Date getFridayPlus() {
		return getFridayPlus(0);
	}

	/** 下周五再加 weeks 周，例如 -1 为本周五 */
	public static Date getFridayPlus(int weeks) {
		Calendar c = mondayOfThisWeek();
		// Example: weeks 0 adds 11 days to this Monday, landing on next Friday; weeks -1 adds 4,
		// landing on this Friday.
		c.add(Calendar.DAY_OF_MONTH, 7 * (1 + weeks) + 4);
		return c.getTime();
	}

	/** 下个月的最后一天 */
	public static Date getThisMonthPlus() {
		Calendar c = Calendar.getInstance();
		// Example on 15 January: this sets the 1st, then moves to 1 February, then to that month's
		// actual maximum, 28 or 29 February.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	private static Calendar mondayOfThisWeek() {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_WEEK);
		// 周一为一周的第一天：周日往回 6 天，其余往回 day-2 天
		c.add(Calendar.DAY_OF_MONTH, day == Calendar.SUNDAY ? -6 : Calendar.MONDAY - day);
		return c;
	}

	/**
	 * 消息时间：一分钟内 "刚刚"，一小时内 "n分钟前"，一天内 "n小时前"，更早显示 date（服务器给的日期）。
	 * timestamp 为秒。
	 */
	public static String getShortTime(long timestamp, String date) {
		// Both sides are in seconds; a timestamp in the future gives a negative diff and shows 刚刚.
		// Example: a diff of 7260 shows 2小时前, because the division drops the remainder.
		long diff = System.currentTimeMillis() / 1000 - timestamp;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		}
		return date;
	}

	/** 限制输入：整数部分最多 intLength 位，小数最多两位 */
	public static void setEditTwoPoint(final EditText editText, final int intLength) {
		editText.addTextChangedListener(new TextWatcher() {
			private int changeStart;
			private int changeCount;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changeStart = start;
				changeCount = count;
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Example with intLength 5: 12345.67 fits, while 123456 and 1.234 do not; empty
				// text is always allowed so the field can be cleared.
				if (!text.isEmpty() && !Pattern.matches("^\\d{0," + intLength + "}(\\.\\d{0,2})?$", text)) {
					// Text inserted into an existing value is taken out again; a whole new text
					// (setText) loses its last character, again on each pass until it fits.
					if (changeCount > 0 && changeCount < s.length()) {
						// changeStart and changeCount come from onTextChanged for the same edit,
						// so they point at just the inserted characters.
						s.delete(changeStart, changeStart + changeCount);
					} else {
						s.delete(s.length() - 1, s.length());
					}
				}
			}
		});
	}

	/**
	 * Holds only the latest dialog; a second showDialog replaces the reference, and endDialog can
	 * then close only the second one.
	 */
	private static Dialog dialog;

	/** 显示加载框，desc 为提示文字（空时显示默认文字） */
	public static Dialog showDialog(Context context, String desc) {
		dialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_loading, null);
		((TextView) view.findViewById(R.id.desc)).setText(Tools.isNull(desc) ? "正在连接您的网络..." : desc);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/** 关闭最近一次 showDialog 打开的加载框 */
	public static void endDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
