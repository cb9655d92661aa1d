/*
 * Date helpers built on Calendar and SimpleDateFormat in the device's default time zone. They
 * format epoch millis and yyyy-MM-dd strings, label a day relative to today, shift dates by days
 * or months, bound the length of a date range and list years. The relative-day checks share one
 * per-thread formatter from getDateFormat, while the other methods create a new SimpleDateFormat
 * on each call. Several methods print a parse failure and fall back to a default value.
 * JudgmentDay, the Is... checks, stringToLong and stringToDate throw ParseException instead.
 */
package com.sellevik.commercialtravellerhelp.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DayUtils {
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance instead of one
	 * shared static formatter.
	 */
	private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();
	private static final int TODAY = 0;
	private static final int TOMORROWDAT = 1;
	/**
	 * Sentinel returned by JudgmentDay for any day outside yesterday, today and tomorrow; it lies
	 * far from the -1..1 differences.
	 */
	private static final int OTHER_DAY = 10000;
	private static final int YESTERDY = -1;

	public static final String DF_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final String DF_MM_DD = "MM/dd";
	public static final String DF_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DF_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static final String DF_HH_MM_SS = "HH:mm:ss";
	public static final String DF_HH_MM = "HH:mm";
	public static final String YEAR = "year";
	public static final String MONTH = "month";
	public static final String DAY = "day";
	public static final String HOUR = "hour";
	public static final String MIN = "min";
	/**
	 * Fixed-length spans in milliseconds: MIN_LONG is 60000, HOUR_LONG is 3600000 and DAY_LONG is
	 * 86400000.
	 */
	public static final long MIN_LONG = 60 * 1000;
	public static final long HOUR_LONG = 60 * MIN_LONG;
	public static final long DAY_LONG = 24 * HOUR_LONG;

	/**
	 * Marker annotation with no members, placed on format parameters; it is not checked at compile
	 * or run time.
	 */
	public @interface FORMAT_SIZE {
	}


	/**
	 * @Method: getBeforeDate 相对今天偏移若干天的日期, 格式 yyyy-MM-dd
	 * 
	 * @param dayNum 偏移的天数
	 * @return String 时间
	 */

	public static String getBeforeDate(int dayNum) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date dt = new Date();
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(dt);
		rightNow.add(Calendar.DATE, dayNum);
		dt = rightNow.getTime();
		return dateFormat.format(dt);

	}

	public static String getCurrDate() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(new Date());
	}

	/**
	 * 比较两个日期大小, DATE1 晚于 DATE2 时返回 true
	 *
	 * @param DATE1
	 * @param DATE2
	 */
	public static boolean compareTo(String DATE1, String DATE2) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date dt1 = null;
		Date dt2 = null;

		try {
			dt1 = df.parse(DATE1);
			dt2 = df.parse(DATE2);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (dt1 != null && dt2 != null) {
			// Date.compareTo returns 1 only when dt1 is strictly later, so equal dates give false.
			// If either string fails to parse, the null check below also gives false.
			if (dt1.compareTo(dt2) == 1) {
				return true;
			}
		}
		return false;
	}

	public static SimpleDateFormat getDateFormat() {
		// Lazily creates this thread's formatter on first use; later calls on the same thread
		// reuse it.
		if (null == DateLocal.get()) {
			DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
		}
		return DateLocal.get();
	}

	public static String getTitleDay(long timeStamp) {
		String titleDay = "";
		try {
			String timeString = formatTOString(timeStamp, DF_YYYY_MM_DD);

			// The checks run in order today, yesterday, tomorrow, and any other day falls through
			// to the catch-all label. A ParseException leaves titleDay as the empty string.
			if (IsToday(timeString)) {
				titleDay = "今天";
			} else if (IsYesterday(timeString)) {
				titleDay = "1天前";
			} else if (IsTomorrowday(timeString)) {
				titleDay = "明天";
			} else {
				titleDay = "更多";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return titleDay;
	}

	/**
	 * 将字符串时间跟当前时间比较
	 * 
	 * @param timeString
	 * @return -1是昨天 0 今天 1 明天
	 * @throws ParseException
	 */
	public static int JudgmentDay(String timeString) throws ParseException {
		Calendar today = Calendar.getInstance();
		today.setTime(new Date(System.currentTimeMillis()));

		Calendar timeDay = Calendar.getInstance();
		timeDay.setTime(getDateFormat().parse(timeString));

		// Only days in the same calendar year are compared, so the last day of one year against
		// the first day of the next gives OTHER_DAY, not YESTERDY or TOMORROWDAT, even though they
		// are adjacent.
		if (timeDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			// Example: if today is day 100 of the year and timeString is day 101, diffDay is 1 and
			// TOMORROWDAT is returned.
			int diffDay = timeDay.get(Calendar.DAY_OF_YEAR)
					- today.get(Calendar.DAY_OF_YEAR);
			if (diffDay == YESTERDY) {
				return YESTERDY;
			} else if (diffDay == TODAY) {
				return TODAY;
			} else if (diffDay == TOMORROWDAT) {
				return TOMORROWDAT;
			}
		}

		return OTHER_DAY;
	}

	/**
	 * 是否是昨天的日期
	 * 
	 * @param timeString
	 * @throws ParseException
	 */
	public static boolean IsYesterday(String timeString) throws ParseException {

		Calendar today = Calendar.getInstance();
		today.setTime(new Date(System.currentTimeMillis()));

		Calendar timeDay = Calendar.getInstance();
		timeDay.setTime(getDateFormat().parse(timeString));
		if (timeDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			int diffDay = timeDay.get(Calendar.DAY_OF_YEAR)
					- today.get(Calendar.DAY_OF_YEAR);
			// Same same-year rule as JudgmentDay: day of year 99 against today's 100 gives -1 and
			// true.
			if (diffDay == -1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 
	 * 是否是今天的日期
	 * 
	 * @param timeString
	 * @throws ParseException
	 */
	public static boolean IsToday(String timeString) throws ParseException {

		Calendar today = Calendar.getInstance();
		today.setTime(new Date(System.currentTimeMillis()));

		Calendar timeDay = Calendar.getInstance();
		timeDay.setTime(getDateFormat().parse(timeString));
		if (timeDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			int diffDay = timeDay.get(Calendar.DAY_OF_YEAR)
					- today.get(Calendar.DAY_OF_YEAR);
			if (diffDay == 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 
	 * 是否是明天的日期
	 * 
	 * @param timeString
	 * @throws ParseException
	 */
	public static boolean IsTomorrowday(String timeString) throws ParseException {

		Calendar today = Calendar.getInstance();
		today.setTime(new Date(System.currentTimeMillis()));

		Calendar timeDay = Calendar.getInstance();
		timeDay.setTime(getDateFormat().parse(timeString));
		if (timeDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			int diffDay = timeDay.get(Calendar.DAY_OF_YEAR)
					- today.get(Calendar.DAY_OF_YEAR);
			if (diffDay == 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @Method: formatTOString @Description: 格式化时间戳为字符串
	 * @param time
	 * @param format
	 * @return String
	 */
	public static String formatTOString(long time, @FORMAT_SIZE String format) {

		SimpleDateFormat df = new SimpleDateFormat(format);
		// Boxing to Long lets DateFormat.format(Object) treat the value as epoch millis.
		Long timestamp = time;
		String timeString = df.format(timestamp);

		return timeString;
	}

	public static String formatTOString(String timeString,
			@FORMAT_SIZE String format) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sdf.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing fails, time stays 0 and the result is the epoch instant formatted in the
		// local zone, not the input string.
		long time = 0;
		if (null != date) {
			time = date.getTime();
		}
		result = formatTOString(time, format);
		return result;
	}

	public static Map<String, Integer> formatTOMap(long time) {
		return formatTOMap(formatTOString(time,DF_YYYY_MM_DD));
	}

	/**
	 * Parses the string, re-formats it as yyyy-MM-dd and splits on '-' into year, month and day
	 * integers, so leading zeros are dropped: a month of "03" is stored as 3.
	 */
	public static Map<String, Integer> formatTOMap(String timeString) {
		SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM_DD);
		String result = "";
		Date date = null;
		try {
			date = sdf.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time = 0;
		if (null != date) {
			time = date.getTime();
		}
		result = formatTOString(time, DF_YYYY_MM_DD);
		Map<String, Integer> map = new HashMap<String, Integer>();
		while (result.contains("-")) {
			try {
				String[] t = result.split("-");
				map.put(YEAR, Integer.parseInt(t[0]));
				map.put(MONTH, Integer.parseInt(t[1]));
				map.put(DAY, Integer.parseInt(t[2]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing result ends the loop after one pass, so the while acts as a single
			// if-contains check.
			result = "";
		}
		return map;
	}

	public static String getAddDay(String timeString, int day) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM_DD);
		try {
			date = sdf.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Adding to DAY_OF_YEAR carries into the year: day 365 of a non-leap year plus 1 gives day
		// 1 of the next year, and negative values go backwards.
		calendar.add(Calendar.DAY_OF_YEAR, day);
		return sdf.format(calendar.getTime());
	}

	public static String getAddMonth(String timeString, int month) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(DF_YYYY_MM_DD);
		try {
			date = sdf.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar clamps the day when the target month is shorter, so the 31st plus one month
		// lands on that month's last day.
		calendar.add(Calendar.MONTH, month);
		return sdf.format(calendar.getTime());
	}

	/**
	 *
	 * @param start
	 *            开始日期
	 * @param end
	 *            结束日期
	 * @param param
	 *         日期相差多少天
	 * @return 开始日期晚于结束日期或相差大于param天返回false
	 */
	public static boolean compareDate(String start, String end,
			int param) {
		long endTime;
		long startTime;
		try {
			endTime = stringToLong(end, DF_YYYY_MM_DD);
			startTime = stringToLong(start, DF_YYYY_MM_DD);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// A start later than end fails at once; equal dates give 0 and pass.
		if (startTime > endTime) {
			return false;
		}
		long between_days = (endTime - startTime);
		// param is widened to long before multiplying, so large values do not overflow int.
		// Example: with param 7 the limit is 604800000 ms, so a range of exactly seven days passes
		// and eight days fails.
		if (between_days > param * DAY_LONG) {
			return false;
		}
		return true;
	}


	public static long stringToLong(String strTime, @FORMAT_SIZE String format)
			throws ParseException {
		Date date = stringToDate(strTime, format);
		// A non-null date is passed to dateToLong, and a null date yields 0 instead; unparseable
		// text throws ParseException from stringToDate instead.
		if (date == null) {
			return 0;
		} else {
			return dateToLong(date);
		}
	}

	public static Date stringToDate(String strTime, String format)
			throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date date = null;
		date = formatter.parse(strTime);
		return date;
	}


	public static long dateToLong(Date date) {
		return date.getTime();
	}

    public static String[] getArrYear(){
        int current = Calendar.getInstance().get(Calendar.YEAR);
        //最大年份为明年
        int max = current + 1;
        // There is one slot for each year from 2014 through max inclusive, which is max - 2013
        // entries; for a current year Y the array holds Y - 2012 labels, the last being Y + 1.
        String[] years = new String[max-2013];
        int index = 0;
        for (int i = 2014;i <= max;i++){

            // Each entry is the year number followed by the 年 suffix, in ascending order.
            years[index] = i+"年";
            index ++;
        }
        return years;
    }

}
